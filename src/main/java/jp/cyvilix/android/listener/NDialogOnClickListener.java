/*
 * Handles a simple dialog button while events are enabled. It runs preButtonOnClick, closes the
 * current normal dialog through the activity manager, then runs postButtonOnClick; a Throwable
 * from any step goes to handleError.
 */
package jp.cyvilix.android.listener;

import android.view.View;

import jp.cyvilix.android.activity._NActivity;

// シンプルなダイアログのボタン押下イベントリスナー
public abstract class NDialogOnClickListener extends _NViewPartListener implements View.OnClickListener {

    public NDialogOnClickListener(_NActivity activity) {
        super(activity);
    }

    @Override
    public final void onClick(View v) {
        boolean dialogClosed = false;
        try {
            if (getActivity().getActivityManager().isEventEnabled()) {
                preButtonOnClick();
                // 既存のダイアログを閉じる
                getActivity().getActivityManager().closeNormalDialog();
                // Set only once closeNormalDialog has returned, so handleError learns whether the
                // dialog was already closed when the failure happened.
                dialogClosed = true;
                postButtonOnClick();
            }
        } catch (Throwable e) {
            getActivity().getActivityManager().handleError(e, dialogClosed);
        }
    }

    /**
     * 閉じる処理呼び出し前に行う処理を記述する
     */
    protected abstract void preButtonOnClick();

    /**
     * 閉じる処理呼び出し後に行う処理を記述する
     */
    protected abstract void postButtonOnClick();

}
