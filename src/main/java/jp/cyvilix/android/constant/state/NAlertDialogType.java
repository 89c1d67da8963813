/*
 * Picks the title look of an alert dialog by kind: each constant holds the id of a drawable
 * resource for the dialog title shape, and value() returns that id.
 */
package jp.cyvilix.android.constant.state;

import jp.cyvilix.android.R;

public enum NAlertDialogType {

    INFORMATION(R.drawable.dialog_title_information_shape),

    HELP(R.drawable.dialog_title_help_shape),

    ERROR_INPUT_OFFLINE(R.drawable.dialog_title_error_input_offline_shape),

    ERROR_INPUT_ONLINE(R.drawable.dialog_title_error_input_online_shape),

    ERROR_OTHER(R.drawable.dialog_title_error_other_shape),

    ;

    // ########################################################################

    private final int id;

    private NAlertDialogType(int id) {
        this.id = id;
    }

    public int value() {
        return id;
    }

}
