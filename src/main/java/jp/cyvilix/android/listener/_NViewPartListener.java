/*
 * Base for the view listeners; it holds the activity given at construction, which subclasses reach
 * only through the final getActivity.
 */
package jp.cyvilix.android.listener;

import jp.cyvilix.android.activity._NActivity;

public abstract class _NViewPartListener {

    private final _NActivity activity;

    public _NViewPartListener(_NActivity activity) {
        this.activity = activity;
    }

    protected final _NActivity getActivity() {
        return activity;
    }
}
