/*
 * Runs the subclass's nButtonOnClick only while the activity manager reports events enabled. Any
 * Throwable it raises goes to the manager's handleError rather than propagating to the view.
 */
package jp.cyvilix.android.listener;

import android.view.View;

import jp.cyvilix.android.activity._NActivity;

public abstract class NButtonOnClickListener extends _NViewPartListener implements View.OnClickListener {

    public NButtonOnClickListener(_NActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        try {
            if (getActivity().getActivityManager().isEventEnabled()) {
                nButtonOnClick(v);
            }
        } catch (Throwable e) {
            getActivity().getActivityManager().handleError(e);
        }
    }

    protected abstract void nButtonOnClick(View v);

}
