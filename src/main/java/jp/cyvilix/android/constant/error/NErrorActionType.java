/*
 * Lists the error actions the app can take, each bound at construction to one NErrorHandleType
 * that says how the error is presented. The constant prefix matches that binding in every case:
 * DIALOG_ constants carry DIALOG, TOAST_ constants carry TOAST and PAGE_TO_ constants carry
 * PAGE_TO. A caller can therefore branch first on getErrorHandleType and then on the specific
 * action.
 */
package jp.cyvilix.android.constant.error;

public enum NErrorActionType {

    // #######################################################################

    // Dialog
    DIALOG_DO_RETRY_OR_TERMINATE(NErrorHandleType.DIALOG),
    DIALOG_DO_TERMINATE(NErrorHandleType.DIALOG),
    DIALOG_DO_DEVICE_LIST_OR_TERMINATE(NErrorHandleType.DIALOG),
    DIALOG_DO_NOTHING(NErrorHandleType.DIALOG),
    DIALOG_DO_REINPUT_OFFLINE(NErrorHandleType.DIALOG),
    DIALOG_DO_REINPUT_ONLINE(NErrorHandleType.DIALOG),
    DIALOG_DO_REINPUT_PASSWORD(NErrorHandleType.DIALOG),
    DIALOG_DO_VERSION_UP(NErrorHandleType.DIALOG),
    DIALOG_DO_CANCEL_BY_INTERRUPTED(NErrorHandleType.DIALOG),
    DIALOG_DO_SKIP_EXCHANGE_SYNC(NErrorHandleType.DIALOG),
    DIALOG_DO_CHARGE_PRE_SETTING(NErrorHandleType.DIALOG),
    DIALOG_DO_AFTER_RELEASE_OF_CHARGE_PRE_SETTING(NErrorHandleType.DIALOG),
    DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_REINPUT(NErrorHandleType.DIALOG),
    DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_CHARGE_MENU(NErrorHandleType.DIALOG),
    DIALOG_DO_AUTO_CHARGE_PRE_SETTING(NErrorHandleType.DIALOG),
    DIALOG_DO_AUTO_CHARGE_UNSUPPORTED_CARD(NErrorHandleType.DIALOG),
    DIALOG_DO_AUTO_CHARGE_NOT_YET_ENABLED(NErrorHandleType.DIALOG),

    // Toast
    TOAST_DO_NOTHING(NErrorHandleType.TOAST),
    TOAST_DO_TERMINATE(NErrorHandleType.TOAST),

    // Page To
    PAGE_TO_INIT_MENU(NErrorHandleType.PAGE_TO),
    PAGE_TO_INTERRUPTED_CHARGE_A(NErrorHandleType.PAGE_TO),
    PAGE_TO_INTERRUPTED_CHARGE_B(NErrorHandleType.PAGE_TO),
    PAGE_TO_INTERRUPTED_SYNC_A(NErrorHandleType.PAGE_TO),
    PAGE_TO_INTERRUPTED_SYNC_B(NErrorHandleType.PAGE_TO),

    // #######################################################################
    ;

    /**
     * Fixed per constant, and not null for any constant declared here, since each one passes a
     * literal handle type.
     */
    private final NErrorHandleType errorHandleType;

    private NErrorActionType(NErrorHandleType errorHandleType) {
        this.errorHandleType = errorHandleType;
    }

    /**
     * Lets a caller group actions by how they are presented; for example DIALOG_DO_TERMINATE
     * returns DIALOG and TOAST_DO_TERMINATE returns TOAST.
     */
    public NErrorHandleType getErrorHandleType() {
        return errorHandleType;
    }

}
