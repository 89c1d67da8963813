/*
 * Wraps one _NActivity to handle screen moves, dialogs, task tracking and event throttling.
 * Forward moves start the next screen with startActivityForResult. Backward moves finish the
 * current screen with a custom result code, and activityOnTruncate maps each of those codes back
 * onto the same step, so a truncation repeats one screen further down whenever a parent feeds a
 * returned code into it. The lifecycle hooks keep the resumed and initialized flags that
 * handleTaskInterrupted and isActivityRecoverState read. currentTask, set by startTask, gates
 * isEventEnabled and is what activityOnPause cancels.
 */
package jp.cyvilix.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.TopMenuActivity;
import jp.cyvilix.android.activity.other.LaunchActivity;
import jp.cyvilix.android.activity.other.RecoverActivity;
import jp.cyvilix.android.activity.unissued.InitMenuActivity;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.dialog.NDialogFragment;
import jp.cyvilix.android.dto.dialog.ErrorDialogDto;
import jp.cyvilix.android.dto.dialog._DialogDto;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.task.FelicaLoad;
import jp.cyvilix.android.task._NTask;

/**
 * 各画面で使用するユーティリティ・メソッド 等をまとめたヘルパ・クラス。
 */
public class NActivityManager extends _NContextManager {

    /** 標準 */
    private static final String N_DIALOG_SHOW_NORMAL_TAG = "jp.cyvilix.android.N_DIALOG_SHOW_NORMAL_TAG";
    /** プログレス・ダイアログ */
    private static final String N_DIALOG_SHOW_IN_PROGRESS_TAG = "jp.cyvilix.android.N_DIALOG_SHOW_IN_PROGRESS_TAG";


    /**
     * Bundle key written by activityOnSaveInstanceState and read back by
     * activityOnRestoreInstanceState, so a recreated screen knows it was already set up.
     */
    private static final String N_ACTIVITY_INITIALIZED = "jp.cyvilix.android.N_INITIALIZED";

    /*
     * 指定画面まで戻る際に、遷移先の画面クラスとFocus対象IDを渡すキー。
     */
    private static final String N_RESULT_PART_TRUNCATE_KEY = "jp.cyvilix.android.N_RESULT_PART_TRUNCATE_KEY";
    /**
     * The focus id travels as a string; activityOnTruncate parses it back and falls back to
     * R.id.null_id when it is absent.
     */
    private static final String N_RESULT_PART_TARGET_ID_KEY = "jp.cyvilix.android.N_RESULT_PART_TARGET_ID_KEY";

    /**
     * Request code for every forwardPage launch. The truncation codes are 10001, 10002 and 10003,
     * so none of them equals Activity.RESULT_OK (-1), which backTo uses.
     */
    private static final int N_RESULT_OK = 10000;
    /** 全画面終了 */
    private static final int N_RESULT_ALL_TRUNCATE = N_RESULT_OK + 1;
    /**
     * 10002: set by forwardStackedPage so the previous screen keeps unwinding toward a target
     * class.
     */
    private static final int N_RESULT_ROLLBACK_TRUNCATE = N_RESULT_ALL_TRUNCATE + 1;
    /**
     * 10003: set by forwardInitPage so unwinding continues until LaunchActivity is reached.
     */
    private static final int N_RESULT_INIT_TRUNCATE = N_RESULT_ROLLBACK_TRUNCATE + 1;

    /**
     * The single activity every call acts on: the Context for intents, the host of the fragment
     * manager, and the sender of results.
     */
    private final _NActivity activity;

    /** 現在Activityが可視状態かどうかを保持するフラグ */
    private boolean isActivityResumed = false;

    /** Activityが初期化状態かどうかを保持するフラグ */
    private boolean isActivityInitialized;

    /** 最後にEventを有効とした時間 */
    private long lastEventExpiredTime;

    /** 有効な処理 */
    private _NTask currentTask;


    /**
     * コンストラクタ。
     * @param activity 呼び出し元のActivity。
     */
    public NActivityManager(_NActivity activity) {
        super();

        this.activity = activity;
    }


    /**
     * 次画面遷移。
     * @param nextActivity 遷移先Activity
     * @param doFelicaLoad 遷移前にFeliCa読み込みを行うか。
     */
    public void forwardPage(final Class<? extends _NActivity> nextActivity, boolean doFelicaLoad) {
        // A null param means the next screen gets no extras.
        forwardPage(nextActivity, doFelicaLoad, null);
    }


    /**
     * 次画面遷移。
     * @param nextActivity 遷移先Activity
     * @param doFelicaLoad 遷移前にFeliCa読み込みを行うか。
     * @param param 遷移先に渡すパラメータ
     */
    public void forwardPage(final Class<? extends _NActivity> nextActivity, boolean doFelicaLoad, final NActivityParam param) {
        _NTask task = null;

        // With a FeliCa read, the move is deferred to the task handler's innerFinished. The return
        // stops the screen from also being opened at once.
        if (doFelicaLoad) {
            task = new FelicaLoad(true);
            // startTask records the read as currentTask, so isEventEnabled rejects events until it
            // finishes.
            startTask(task, new _NTask.NTaskHandler(activity, null) {
                @Override
                public void innerFinished() {
                    // The qualified this reaches the private two-argument overload and not this
                    // three-argument one.
                    NActivityManager.this.forwardPage(nextActivity, param);
                }
            });
            return;
        }

        forwardPage(nextActivity, param);
    }

    private void forwardPage(Class<? extends _NActivity> nextActivity, NActivityParam param) {
        Intent intent = new Intent(activity, nextActivity);
        if (param != null) {
            param.setParamToIntent(intent);
        }
        // Launched for a result so the codes the next screen passes to setResult come back to this
        // screen.
        activity.startActivityForResult(intent, N_RESULT_OK);
    }


    /**
     * 復旧画面(A/B)への異常終了からの復旧に伴う画面遷移。
     * <p>復旧パラメータ内の情報を基に分岐。
     * {@link RecoverActivity.NRecoverParam#doRecover()} が復旧することを示してない場合は何もしない。
     */
    public void forwardRecoverPage(RecoverActivity.NRecoverParam param) {
        // Does nothing when param is null or doRecover is false.
        if (param == null || !param.doRecover()) {
            return;
        }

        // Stored under the same key that getRecoverData reads, so the next screen can detect
        // recovery through isActivityRecoverState.
        forwardPage(param.nextActivity(), new NActivityParam("jp.cyvilix.android.INTENT_PARAM.recoverActivityStack", param));
    }

    /**
     * 前画面へ戻り、指定画面まで遷移。(任意ターゲットFocus)
     * <p>遷移先画面は<b>同一アプリ</b>内の有効画面であること。(有効画面 <=> スタックしてる画面)
     */
    public void forwardStackedPage(Class<? extends _NActivity> targetClass) {
        // R.id.null_id means that no focus change is made on arrival.
        forwardStackedPage(targetClass, R.id.null_id);
    }

    /**
     * 前画面へ戻り、指定画面まで遷移、及びFocusを指定のターゲットへ移す。
     * <p>遷移先画面は<b>同一アプリ</b>内の有効画面であること。(有効画面 <=> スタックしてる画面)
     */
    public void forwardStackedPage(Class<? extends _NActivity> targetClass, int targetId) {
        // An exact class match stops the unwinding. Example: with Top→A→B, B calls
        // forwardStackedPage(Top, id) and finishes with 10002. If A passes the result to
        // activityOnTruncate, A is not Top and finishes too, and Top then only moves focus to id.
        if (activity.getClass() == targetClass) {
            if (targetId != R.id.null_id) {
                activity.changeFocus(targetId, true);
            }
        } else {
            Intent intent = new Intent();
            // A Class object is Serializable, so it can travel as an extra.
            intent.putExtra(N_RESULT_PART_TRUNCATE_KEY, targetClass);
            intent.putExtra(N_RESULT_PART_TARGET_ID_KEY, Integer.toString(targetId));
            activity.setResult(N_RESULT_ROLLBACK_TRUNCATE, intent);
            activity.finish();
        }
    }


    /**
     * 任意のActivityから初期(起動時)画面へ遷移します。
     */
    public void forwardInitPage() {
        // Only LaunchActivity picks the initial menu. Every other screen finishes with 10003 so
        // that the chain unwinds back to it.
        if (activity.getClass() == LaunchActivity.class) {
            // An issued card leads to TopMenuActivity; otherwise InitMenuActivity.
            Class<? extends _NActivity> nextActivity =
                    NApplication.getCardInfo().isIssued() ?
                            TopMenuActivity.class : // 発行済み
                                InitMenuActivity.class; // 未発行

            forwardPage(nextActivity, false);
        } else {
            Intent intent = new Intent();
            activity.setResult(N_RESULT_INIT_TRUNCATE, intent);
            activity.finish();
        }
    }

    /**
     * スタックしてるTopMenu画面まで戻る。
     */
    public void forwardStackedTopPage() {
        forwardStackedPage(TopMenuActivity.class);
    }

    /**
     * 全画面終了。
     */
    public void finishAllActivity() {
        Intent intent = new Intent();
        // activityOnTruncate answers 10001 by calling this method again, so each screen that
        // routes its result there finishes in turn.
        activity.setResult(N_RESULT_ALL_TRUNCATE, intent);

        activity.finish();
    }

    /**
     * 渡されたURLをACTION_VIEWで開きます。
     * @param url URL
     */
    public void webTo(String url) {
        // A null URL is ignored without starting anything.
        if (url == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 本アプリのマーケットページを開き、全画面終了。
     */
    public void marketTo() {
        // The market page is started first, and then the screen stack is unwound.
        webTo("market://details?id=" + getPackageName());
        finishAllActivity();
    }


    /**
     * 問い合わせ先へ電話。
     */
    public void inqueryTo() {
        String phonetNum = getResourceString(R.string.phone_to_number_inquery);
        // "tel:" is added only when the resource lacks it: "123" becomes "tel:123", while
        // "tel:123" is kept as it is.
        Uri uri = Uri.parse((phonetNum.startsWith("tel:") ? "" : "tel:" ) + phonetNum);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL , uri);
        activity.startActivity(intent);
    }


    /**
     * 前画面へ戻る。
     */
    public void backTo() {
        backTo(null);
    }


    /**
     * 前画面へ戻る。
     * @param param 返却パラメータ。<code>null</code>あり。
     */
    public void backTo(NActivityParam param) {
        Intent intent = new Intent();
        if (param != null) {
            param.setParamToIntent(intent);
        }
        // RESULT_OK is not a truncation code, so activityOnTruncate returns false for it and the
        // previous screen just resumes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    /**
     * イベント許可されているかどうかを判定します。
     * <ol>
     * <li>Taskが実行中の場合は無効。</li>
     * <li>Task完了後750ms以内の場合は無効。</li>
     * <li>前回イベント許可から500ms以内の場合は無効。</li>
     * </ol>
     * 時間が逆行している場合は有効とする。
     * @return 許可されているなら<code>true</code>
     */
    public boolean isEventEnabled() {
        // Example: a task finished at 1000 ms. An event at 1500 ms gives 500 < 750 and is
        // rejected; one at 1800 ms passes that check. If the last accepted event was at 1400 ms,
        // the gap is 400 < 500, so it is still rejected. Negative durations, where the clock moved
        // backward, pass both checks.
        long currentTime = System.currentTimeMillis();
        boolean isEnabled = true;

        // The field is read once, so both checks see the same task.
        _NTask localTask = currentTask;
        if (isEnabled && localTask != null) {
            if (localTask.isFinished()) {
                long finishedTime = localTask.getFinishedTime();
                long duration = currentTime - finishedTime;

                if (duration < 750 && duration >= 0) {
                    isEnabled = false;
                }
            } else {
                // A task that has not finished blocks every event.
                isEnabled = false;
            }
        }

        if (isEnabled) {
            long duration = currentTime - lastEventExpiredTime;
            if (duration < 500 && duration >= 0) {
                isEnabled = false;
            }
        }

        // Only accepted events restart the 500 ms window, so rejected taps do not extend it.
        if (isEnabled) {
            lastEventExpiredTime = currentTime;
        }

        return isEnabled;
    }


    /**
     * 後続画面から返却された結果コードに応じて画面スタックを整理します。
     * @param requestCode 後続Activityから返却されたコード
     * @param data 後続Activityから返却されたデータ
     * @return 処理した場合<code>true</code>
     */
    public boolean activityOnTruncate(int requestCode, Intent data) {
        // Compared with the codes that finishAllActivity, forwardStackedPage and forwardInitPage
        // pass to setResult.
        switch (requestCode) {
        /* 全画面終了 */
        case N_RESULT_ALL_TRUNCATE:
            finishAllActivity();
            break;
        /* 任意位置まで復旧 */
        case N_RESULT_ROLLBACK_TRUNCATE:
            {
                String strId = data.getStringExtra(N_RESULT_PART_TARGET_ID_KEY);
                // Unchecked cast of the Class that forwardStackedPage stored as a Serializable.
                Class<? extends _NActivity> targetClass = (Class<? extends _NActivity>)data.getSerializableExtra(N_RESULT_PART_TRUNCATE_KEY);
                // forwardStackedPage always writes Integer.toString, so the parse reverses it; a
                // missing id means no focus change.
                int targetId = strId == null ? R.id.null_id : Integer.parseInt(strId);

                // Repeats the same step on this screen: it either is the target or finishes and
                // passes the request on.
                forwardStackedPage(targetClass, targetId);
                break;
            }
        /* 推奨復旧位置(起動時)まで復旧 */
        case N_RESULT_INIT_TRUNCATE:
            forwardInitPage();
            break;
        default:
            // false tells the caller that the result was not a truncation.
            return false;
        }
        return true;
    }

    /**
     * Activityのライフサイクルにおける<code>onResume</code>Event。
     */
    public void activityOnResume() {
        // Once resumed, the screen counts as initialized, so isActivityRecoverState returns false
        // from then on.
        isActivityInitialized = true;
        isActivityResumed = true;

        // isActivityResumed must already be true here, because handleTaskInterrupted only acts
        // while resumed. A progress dialog left over from a cancelled task is replaced by the
        // interruption error.
        handleTaskInterrupted();
    }


    /**
     * Activityのライフサイクルにおける<code>onPause</code>Event。
     */
    public void activityOnPause() {
        // Repeated pauses without a resume in between are ignored.
        if (!isActivityResumed) {
            return;
        }

        // The flag is cleared before cancelTask, so handleTaskInterrupted shows nothing during the
        // pause; the error dialog is left for activityOnResume.
        isActivityResumed = false;

        /* 実行中のタスクをキャンセルする。 */
        cancelTask();
    }


    /**
     * Activityのライフサイクルにおける<code>onSaveInstanceState</code>Event。
     */
    public void activityOnSaveInstanceState(Bundle outState) {
        isActivityInitialized = true;
        // The restored screen reads true, so a recreated screen never reports a recovery state.
        outState.putBoolean(N_ACTIVITY_INITIALIZED, true);
    }


    /**
     * Activityのライフサイクルにおける<code>onRestoreInstanceState</code>Event。
     */
    public void activityOnRestoreInstanceState(Bundle savedInstanceState) {
        // getBoolean yields false when the key is absent.
        isActivityInitialized= savedInstanceState.getBoolean(N_ACTIVITY_INITIALIZED);
    }


    /**
     * 非同期処理の開始。
     * <p>この非同期処理の実行中はEventが無効化される。
     */
    public void startTask(_NTask task, _NTask.NTaskHandler handler) {
        // Replaces any earlier task reference, so only the latest task is tracked and cancelled.
        task.start(handler);
        currentTask = task;
    }


    /**
     * 現在実行中の非同期処理をキャンセルします。
     */
    public void cancelTask() {
        _NTask localTask = currentTask;

        if (localTask != null) {
            // The interruption is handled only when cancel reports that it actually cancelled the
            // task.
            if (localTask.cancel()) {
                LOGGER.warn("The task has been canceled.({0})", activity.getClass().getSimpleName());

                handleTaskInterrupted();
            }
        }
    }


    /**
     * エラー処理
     */
    public void handleError(Throwable th) {
        handleError(th, true);
    }

    /**
     * エラー処理
     */
    public void handleError(Throwable th, boolean isActivity) {

        // Creating the manager logs the throwable and resolves its error definition.
        NErrorManager mgr = new NErrorManager(th);
        /*
         * isActivityがfalseの場合はトースト表示のみで処理する。
         */
        if (isActivity) {
            mgr.handleActivityError(activity);
        } else {
            // Toast-only path; the actions are chosen by the ordinal of the action type.
            mgr.handleForceToastError(activity);
        }
    }


    /**
     * 予期せぬ非同期タスクの中断に対するハンドリング。
     */
    private void handleTaskInterrupted() {
        // Example: a task is cancelled on pause and the progress dialog remains. Nothing happens
        // now, but the next activityOnResume finds the dialog and shows the error.
        if (isActivityResumed && hasProgressDialog()) {
            closeInProgressDialog();
            // The error dialog takes the place of the progress dialog.
            showNormalDialog(new ErrorDialogDto(NErrorDefinition.defineInterruptedError()));
        }
    }


    /**
     * 標準ダイアログ表示処理。
     */
    public void showNormalDialog(_DialogDto dialogInfo) {
        showDialog(dialogInfo, N_DIALOG_SHOW_NORMAL_TAG);
    }


    /**
     * 処理画面ダイアログの表示。
     * @param dialogInfo ダイアログ情報
     */
    public void showInProgressDialog(_DialogDto dialogInfo) {
        showDialog(dialogInfo, N_DIALOG_SHOW_IN_PROGRESS_TAG);
    }


    /**
     * ダイアログの表示。
     * @param dialogInfo ダイアログ情報
     * @param tag TAG
     */
    private void showDialog(_DialogDto dialogInfo, String tag) {
        /* 終了中のActivityではダイアログを表示しない。 */
        if (activity.isFinishing()) {
            // A finishing activity gets no dialog.
            return;
        }

        NDialogFragment newFragment = new NDialogFragment();
        newFragment.setDialogInfo(dialogInfo);

        // The tag lets hasNormalDialog, hasProgressDialog and closeDialog find this fragment
        // through findFragmentByTag.
        newFragment.show(activity.getSupportFragmentManager(), tag);
    }


    /**
     * 標準ダイアログを閉じます。
     */
    public void closeNormalDialog() {
        closeDialog(N_DIALOG_SHOW_NORMAL_TAG);
    }


    /**
     * 処理中ダイアログを閉じます。
     */
    public void closeInProgressDialog() {
        closeDialog(N_DIALOG_SHOW_IN_PROGRESS_TAG);
    }


    /**
     * TAGに紐付いたダイアログを閉じます。
     * @param tag TAG
     */
    private void closeDialog(String tag) {
        NDialogFragment fragment = getNDialogFragment(tag);
        if (fragment != null) {
            /* Resume中でなければ状態の喪失を許容して閉じる。 */
            if (fragment.isResumed()) {
                // dismiss() throws IllegalStateException once state has been saved, so the else
                // branch is used for non-resumed fragments.
                fragment.dismiss();
            } else {
                fragment.dismissAllowingStateLoss();
            }
        }
    }


    /**
     * 標準ダイアログを保持してるかどうか。
     * @return 保持状態ならば<code>true</code>
     */
    public boolean hasNormalDialog() {
        NDialogFragment fragment = getNDialogFragment(N_DIALOG_SHOW_NORMAL_TAG);
        // Presence depends on the fragment manager, not on any field, so it survives recreation of
        // the activity.
        return fragment != null;
    }


    /**
     * 処理画面ダイアログをを保持してるかどうか。
     * @return 保持状態ならば<code>true</code>
     */
    public boolean hasProgressDialog() {
        NDialogFragment fragment = getNDialogFragment(N_DIALOG_SHOW_IN_PROGRESS_TAG);
        return fragment != null;
    }


    private NDialogFragment getNDialogFragment(String tag) {
        // Both tags are used only by showDialog, which always adds an NDialogFragment.
        return (NDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }


    /**
     * スクリーンONします。
     */
    public void screenOn() {
        // Keeps the screen on only while this window is shown; screenOff clears the same flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * スクリーンOFFにします。
     */
    public void screenOff() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * True after resume or save, or when a restored bundle carried the flag.
     */
    public boolean isActivityInitialized() {
        return isActivityInitialized;
    }


    public boolean isActivityRecoverState() {
        // An initialized screen never reports recovery, so the recover param only matters when the
        // screen is first created.
        if(isActivityInitialized()) {
            return false;
        }

        RecoverActivity.NRecoverParam param = getRecoverData();
        return param != null && param.doRecover();
    }


    /**
     * 復旧用のパラメータ取得
     */
    public RecoverActivity.NRecoverParam getRecoverData() {
        // Same key as forwardRecoverPage; returns null when the intent has no such extra.
        return (RecoverActivity.NRecoverParam) activity.getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.recoverActivityStack");
    }


    /**
     * 画面遷移時に使用するパラメータを管理するクラス。
     *
     * <p>Androidのインテントで渡せる {@link Object} は{@link Serializable}
     * によるシリアライズが可能だが、コンテキストに依存するオブジェクトや重すぎるものは避けるべき。
     * @see Intent#putExtra(String, java.io.Serializable)
     */
    public static class NActivityParam {
        /**
         * The two maps are separate. If one key is in both, setParamToIntent writes the string
         * last, so the string value ends up in the intent.
         */
        private final Map<String, Serializable> serializableParams = new HashMap<String, Serializable>();
        private final Map<String, String> stringParams = new HashMap<String, String>();

        /**
         * デフォルトコンストラクター。
         */
        public NActivityParam() {
        }


        /**
         * 第1パラメータをパラメーターとしてセットするコンストラクター。
         * @param key キー。
         * @param serializable シリアライズ可能オブジェクトパラメータ
         */
        public NActivityParam(String key, Serializable serializable) {
            putSerializableParam(key, serializable);
        }


        /**
         * 第1パラメータをパラメーターとしてセットするコンストラクター。
         * @param key キー。
         * @param param 文字列パラメータ
         */
        public NActivityParam(String key, String param) {
            putStringParam(key, param);
        }


        /**
         * パラメータセット。
         * @param key キー。
         * @param serializable シリアライズ可能オブジェクトパラメータ
         */
        public void putSerializableParam(String key, Serializable serializable) {
            // A repeated key replaces its earlier value.
            serializableParams.put(key, serializable);
        }


        /**
         * パラメータセット。
         * @param key キー。
         * @param param 文字列パラメータ
         */
        public void putStringParam(String key, String param) {
            stringParams.put(key, param);
        }

        /**
         * Serializable values are copied first and string values second.
         */
        public void setParamToIntent(Intent intent) {
            for (String key : serializableParams.keySet()) {
                intent.putExtra(key, serializableParams.get(key));
            }
            for (String key : stringParams.keySet()) {
                intent.putExtra(key, stringParams.get(key));
            }
        }
    }
}
