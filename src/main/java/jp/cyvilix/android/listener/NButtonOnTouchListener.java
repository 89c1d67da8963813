/*
 * Passes each touch event to nButtonOnTouch with no isEventEnabled check, and routes any Throwable
 * to the activity manager's handleError.
 */
package jp.cyvilix.android.listener;

import android.view.MotionEvent;
import android.view.View;

import jp.cyvilix.android.activity._NActivity;

public abstract class NButtonOnTouchListener extends _NViewPartListener implements View.OnTouchListener {

    public NButtonOnTouchListener(_NActivity activity) {
        super(activity);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            nButtonOnTouch(v, event);
        } catch (Throwable e) {
            getActivity().getActivityManager().handleError(e);
        }
        // Always false, so under View.OnTouchListener the event is not consumed and the view's own
        // touch and click handling still runs.
        return false;
    }

    protected abstract void nButtonOnTouch(View v, MotionEvent event);

}
