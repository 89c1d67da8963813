/*
 * Forwards every focus change to the subclass's nButtonOnFocusChange and sends any Throwable to
 * the activity manager's handleError. Unlike the click wrapper, it does not check isEventEnabled
 * first.
 */
package jp.cyvilix.android.listener;

import android.view.View;

import jp.cyvilix.android.activity._NActivity;

public abstract class NButtonOnFocusChangeListener extends _NViewPartListener implements
        View.OnFocusChangeListener {

    public NButtonOnFocusChangeListener(_NActivity activity) {
        super(activity);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            nButtonOnFocusChange(v, hasFocus);
        } catch (Throwable e) {
            getActivity().getActivityManager().handleError(e);
        }
    }

    protected abstract void nButtonOnFocusChange(View v, boolean hasFocus);

}
