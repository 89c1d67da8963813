/*
 * Builds the error dialog for the NErrorDefinition carried in ErrorDialogDto. createDialog
 * switches on the definition's action type, picks a body layout and NAlertDialogType, and attaches
 * buttons or links whose NDialogOnClickListener callbacks navigate through the activity manager,
 * call the activity's retryEvent, or save data. Most cases build the body with
 * getDefaultErrorDialog, which places the definition's message in the default layout; the others
 * use their own layouts. The charge-related handlers share isFromTopPageForAutoCharge to choose
 * how they reach the charge menu.
 */
package jp.cyvilix.android.dialog.factory;

import android.app.Dialog;
import android.util.SparseArray;
import android.widget.EditText;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.AutoCharge01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeMoney01InputActivity;
import jp.cyvilix.android.activity.issued.MenuChargeActivity;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dialog.NAlertDialog;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.dialog.ErrorDialogDto;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.helper.NPersistentManager;
import jp.cyvilix.android.listener.NDialogOnClickListener;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * エラー発生時に表示するダイアログを生成します。
 */
public class NErrorDialogFactory extends _NDialogFactory<ErrorDialogDto> {

    /**
     * Hands the DTO to the base class; createDialog later reads it back through the inherited
     * dialogDto field.
     */
    public NErrorDialogFactory(ErrorDialogDto dialogDto) {
        super(dialogDto);
    }

    /**
     * Reads every value from dialogDto.errorDef before building anything. inputActivity and
     * inputViewId are final so the anonymous listeners can capture them. A null errorActionType
     * makes the enum switch throw NullPointerException, and a type with no case throws
     * IllegalArgumentException, so each new action type needs its own case here.
     */
    @Override
    public Dialog createDialog(final _NActivity activity) {

        NErrorDefinition errorDef = dialogDto.errorDef;
        // The action type alone chooses the layout, the dialog type and the set of buttons and
        // links; title and message only fill text.
        NErrorActionType errorActionType = errorDef.errorActionType;
        String title = errorDef.errorTitle;
        String message = errorDef.errorMessage;
        final Class inputActivity = errorDef.inputActivity;
        // May be null. The re-input handlers check it before refocusing or forwarding with a view
        // id.
        final Integer inputViewId = errorDef.inputViewId;

        NAlertDialog dialog;
        switch (errorActionType) {

        // The version-up body is dialog_error_05 with no parameters, so errorDef.errorMessage is
        // not shown here and only the title comes from the definition.
        case DIALOG_DO_VERSION_UP:
            dialog = new NAlertDialog(activity, title, NAlertDialogType.ERROR_INPUT_OFFLINE);
            dialog.addMessage(R.layout.dialog_error_05, null);
            dialog.addButton(getResourceString(R.string.btn_version_up), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    // The single button's only effect is the activity manager's marketTo call.
                    getActivity().getActivityManager().marketTo();
                }
            });
            break;

        // Device list opens the DEVICE_LIST URL and then finishes every activity. Terminate only
        // finishes every activity, so both choices close the app's screens.
        case DIALOG_DO_DEVICE_LIST_OR_TERMINATE:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_OTHER, title, message);
            dialog.addButton(getResourceString(R.string.btn_device_list), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().webTo(NWebToType.DEVICE_LIST.getUrl());
                    getActivity().getActivityManager().finishAllActivity();
                }
            });
            dialog.addButton(getResourceString(R.string.btn_terminate), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().finishAllActivity();
                }
            });
            break;

        case DIALOG_DO_TERMINATE:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_OTHER, title, message);
            dialog.addButton(getResourceString(R.string.btn_terminate), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().finishAllActivity();
                }
            });
            break;

        // Retry hands control back to the calling activity through retryEvent, and Terminate
        // finishes every activity.
        case DIALOG_DO_RETRY_OR_TERMINATE:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_OFFLINE, title, message);
            dialog.addButton(getResourceString(R.string.btn_retry), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().retryEvent();
                }
            });
            dialog.addButton(getResourceString(R.string.btn_terminate), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().finishAllActivity();
                }
            });
            break;

        // Offline re-input keeps the user on the current screen. Back moves focus to inputViewId
        // only when the definition names a view; otherwise the handler does nothing.
        case DIALOG_DO_REINPUT_OFFLINE:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_OFFLINE, title, message);
            dialog.addButton(getResourceString(R.string.btn_back), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (inputViewId != null) {
                        getActivity().changeFocus(inputViewId);
                    }
                }
            });
            break;

        // Online re-input leaves the current screen and forwards to the stacked inputActivity page
        // instead of refocusing locally.
        case DIALOG_DO_REINPUT_ONLINE:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_ONLINE, title, message);
            dialog.addButton(getResourceString(R.string.btn_back), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (inputViewId == null) {
                        // With no view id, only the target class is passed. With an id, the
                        // overload that also receives inputViewId is used.
                        getActivity().getActivityManager().forwardStackedPage(inputActivity);
                    } else {
                        getActivity().getActivityManager().forwardStackedPage(inputActivity, inputViewId);
                    }
                }
            });
            break;

        // The top-page button reads card info and routes on whether the card has been issued.
        case DIALOG_DO_CANCEL_BY_INTERRUPTED:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_OTHER, title, message);
            dialog.addButton(getResourceString(R.string.btn_top_page), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    // Card info is read only when isCardInfoEnabled is true. An issued card
                    // returns to the stacked top page; no card, or a card not yet issued, finishes
                    // every activity.
                    NCardInfo cardInfo = NApplication.isCardInfoEnabled() ? NApplication.getCardInfo() : null;
                    if (cardInfo != null && cardInfo.isIssued()) {
                        getActivity().getActivityManager().forwardStackedTopPage();
                    } else {
                        getActivity().getActivityManager().finishAllActivity();
                    }
                }
            });
            break;

        // Password re-entry uses dialog_error_09, with the message bound to R.id.error_09, instead
        // of the default layout.
        case DIALOG_DO_REINPUT_PASSWORD:
            dialog = new NAlertDialog(activity, title, NAlertDialogType.ERROR_INPUT_OFFLINE);
            SparseArray<String> paramError09 = new SparseArray<String>();
            paramError09.put(R.id.error_09, message);
            dialog.addMessage(R.layout.dialog_error_09, paramError09);
            // Final alias so the listener below can find the password EditText inside this
            // particular dialog.
            final NAlertDialog passwordDialog = dialog;
            dialog.addButton(getResourceString(R.string.btn_retry), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {
                    // The field text is trimmed before it is validated and saved, so leading and
                    // trailing spaces never reach storage.
                    EditText et = (EditText) passwordDialog.findViewById(R.id.error_09_password);
                    String password = et.getText().toString().trim();
                    // Validation runs before anything is written. What happens to a value that
                    // fails is decided inside checkMemberOldPassword.
                    NValidateUtil.checkMemberOldPassword(getActivity(), password);

                    /* 保存 */
                    NPersistentManager pm = new NPersistentManager();
                    // Loads the stored member input, replaces only memberPassword, writes it back
                    // and commits. The finally block closes the manager even if load, register or
                    // commit throws; a throw before commit leaves the change uncommitted.
                    try {
                        pm.open();
                        NMemberInputDto memberInputDto = new NMemberInputDto();
                        pm.loadDto(memberInputDto);
                        memberInputDto.memberPassword = password;
                        pm.registDto(memberInputDto);
                        pm.commit();
                    }
                    finally {
                        pm.close();
                    }
                }
                @Override
                protected void postButtonOnClick() {
                    // Retries the activity's event once the new password has been stored.
                    getActivity().retryEvent();
                }
            });
            break;

        // Auto-charge pre-setting: the link opens the AUTO_CHARGE_SETTING URL and then heads for
        // the charge menu, and the button goes to the charge menu directly. Both pick the route
        // with isFromTopPageForAutoCharge. True finishes this activity and forwards with
        // forwardPage(..., false); false forwards to the stacked MenuChargeActivity.
        case DIALOG_DO_AUTO_CHARGE_PRE_SETTING:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_OFFLINE, title, message);
            dialog.addLink(R.layout.item_link_auto_charge_setting_short, R.id.link_auto_charge_setting, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().webTo(NWebToType.AUTO_CHARGE_SETTING.getUrl());
                    /* リンク先から戻ってきたときにチャージメニューに遷移させる */
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        // The calling activity is finished first, so the auto-charge input screen
                        // opened from the top page is not left beneath the charge menu.
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            dialog.addButton(getResourceString(R.string.btn_charge_menu), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    // Same routing as the link above, without opening any URL.
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            break;

        // Like the auto-charge pre-setting case, but the body is the fixed dialog_chr_06 layout
        // with no parameters, so errorDef.errorMessage is not shown. The link opens
        // CHARGE_PRE_SETTING.
        case DIALOG_DO_CHARGE_PRE_SETTING:
            dialog = new NAlertDialog(activity, title, NAlertDialogType.ERROR_INPUT_OFFLINE);
            dialog.addMessage(R.layout.dialog_chr_06, null);
            dialog.addLink(R.layout.item_link_charge_pre_setting, R.id.link_charge_pre_setting, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().webTo(NWebToType.CHARGE_PRE_SETTING.getUrl());
                    // After the URL request, this uses the same top-page test as every charge-menu
                    // handler in this factory.
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            dialog.addButton(getResourceString(R.string.btn_charge_menu), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            break;

        // Three choices. The card-list link opens TARGET_CREDIT_CARD_LIST, the change-card link
        // opens CHARGE_POST_SETTING, and the button opens no URL. All three end with the same
        // charge-menu routing.
        case DIALOG_DO_AUTO_CHARGE_UNSUPPORTED_CARD:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_OFFLINE, title, message);
            dialog.addLink(R.layout.item_link_target_credit_card_list, R.id.link_target_credit_card_list, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().webTo(NWebToType.TARGET_CREDIT_CARD_LIST.getUrl());
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            // Despite the change-card layout and id, the URL opened here is CHARGE_POST_SETTING.
            dialog.addLink(R.layout.item_link_change_credit_card_short, R.id.link_change_credit_card, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().webTo(NWebToType.CHARGE_POST_SETTING.getUrl());
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            dialog.addButton(getResourceString(R.string.btn_charge_menu), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            break;

        // The Close button has two empty callbacks, so this dialog starts no navigation, retry or
        // save.
        case DIALOG_DO_NOTHING:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_OFFLINE, title, message);
            dialog.addButton(getResourceString(R.string.btn_close), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {}
            });
            break;

        // The change-password link routes to the charge menu first and only then opens the
        // CHARGE_MENU URL, the opposite order from the other link handlers. Back refocuses
        // inputViewId when it is set, as in the offline re-input case.
        case DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_REINPUT:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_INPUT_OFFLINE, title, message);
            dialog.addLink(R.layout.item_link_change_charge_password, R.id.link_change_charge_password, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                    // Runs after the forward call, on whatever getActivity() returns at that
                    // point.
                    getActivity().getActivityManager().webTo(NWebToType.CHARGE_MENU.getUrl());
                }
            });
            dialog.addButton(getResourceString(R.string.btn_back), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (inputViewId != null) {
                        getActivity().changeFocus(inputViewId);
                    }
                }
            });
            break;

        // Same link as the previous case, but with ERROR_OTHER as the dialog type and a
        // charge-menu button in place of Back.
        case DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_CHARGE_MENU:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.ERROR_OTHER, title, message);
            dialog.addLink(R.layout.item_link_change_charge_password, R.id.link_change_charge_password, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                    // As in the previous case, the URL is opened after the charge-menu navigation.
                    getActivity().getActivityManager().webTo(NWebToType.CHARGE_MENU.getUrl());
                }
            });
            dialog.addButton(getResourceString(R.string.btn_charge_menu), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            break;

        // Informational dialog whose Next button continues to the exchange input screen without
        // stacking it.
        case DIALOG_DO_SKIP_EXCHANGE_SYNC:
            dialog = getDefaultErrorDialog(activity, NAlertDialogType.INFORMATION, title, message);
            dialog.addButton(getResourceString(R.string.btn_next), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    // The member input loaded by NMemberInputDto.loadInstance() travels under this
                    // literal intent key.
                    NActivityManager.NActivityParam param = new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", NMemberInputDto.loadInstance());
                    getActivity().getActivityManager().forwardPage(ExchangeMoney01InputActivity.class, false, param);
                }
            });
            break;

        // Same link and button as DIALOG_DO_CHARGE_PRE_SETTING. Only the fixed body differs
        // (dialog_error_20), and the definition's message is again not shown.
        case DIALOG_DO_AFTER_RELEASE_OF_CHARGE_PRE_SETTING:
            dialog = new NAlertDialog(activity, title, NAlertDialogType.ERROR_INPUT_OFFLINE);
            dialog.addMessage(R.layout.dialog_error_20, null);
            dialog.addLink(R.layout.item_link_charge_pre_setting, R.id.link_charge_pre_setting, new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    getActivity().getActivityManager().webTo(NWebToType.CHARGE_PRE_SETTING.getUrl());
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            dialog.addButton(getResourceString(R.string.btn_charge_menu), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    if (isFromTopPageForAutoCharge(activity)) {
                        /* 自動チャージトップから遷移した場合 */
                        activity.finish();
                        getActivity().getActivityManager().forwardPage(MenuChargeActivity.class, false);
                    }
                    else {
                        /* 自動チャージ以外から遷移した場合 */
                        getActivity().getActivityManager().forwardStackedPage(MenuChargeActivity.class);
                    }
                }
            });
            break;

        case DIALOG_DO_AUTO_CHARGE_NOT_YET_ENABLED:
            /* 指定時刻に有効化する旨通知ダイアログ内で有効化日時を文言中にセットする */
            dialog = new NAlertDialog(activity, title, NAlertDialogType.ERROR_INPUT_OFFLINE);
            SparseArray<String> paramAutoChargeStartNotify = new SparseArray<String>();
            // The definition's message is bound into the single auto_charge_enable_time view of
            // dialog_acs_07, not used as the whole body text.
            paramAutoChargeStartNotify.put(R.id.auto_charge_enable_time, message);
            dialog.addMessage(R.layout.dialog_acs_07, paramAutoChargeStartNotify);
            dialog.addButton(getResourceString(R.string.btn_top_page), new NDialogOnClickListener(activity) {
                @Override
                protected void preButtonOnClick() {}
                @Override
                protected void postButtonOnClick() {
                    // Unlike the interrupted case, this goes to the stacked top page without
                    // checking whether the card is issued.
                    getActivity().getActivityManager().forwardStackedTopPage();
                }
            });
            break;

        default:
            throw new IllegalArgumentException();
        }
        // Every path that reaches this return has assigned dialog, because the default case
        // throws.
        return dialog;
    }

    /**
     * ダイアログの呼び出し元が、トップページから遷移した自動チャージ入力画面であるかを判定します。
     * @param activity ダイアログの呼び出し元画面
     * @return トップページから遷移した自動チャージ入力画面ならtrue
     */
    private boolean isFromTopPageForAutoCharge(_NActivity activity) {
        // Null, or any activity other than AutoCharge01InputActivity, yields false, which selects
        // the stacked-forward route. For example, a call from MenuChargeActivity returns false,
        // and a call from an AutoCharge01InputActivity whose isFromTopPage() is true returns true.
        if (activity != null) {
            if (activity instanceof AutoCharge01InputActivity) {
                AutoCharge01InputActivity autoCharge01InputActivity = (AutoCharge01InputActivity) activity;
                return autoCharge01InputActivity.isFromTopPage();
            }
        }
        return false;
    }

    /**
     * Builds the shared body: dialog_default with the message bound to R.id.dialog_message.
     * Callers add their own buttons and links to the returned dialog.
     */
    private NAlertDialog getDefaultErrorDialog(_NActivity activity, NAlertDialogType alertDlgType, String title, String message) {
        NAlertDialog dialog;
        dialog = new NAlertDialog(activity, title, alertDlgType);
        SparseArray<String> params = new SparseArray<String>();
        // A null message is still put into the array; the layout receives whatever errorDef held.
        params.put(R.id.dialog_message, message);
        dialog.addMessage(R.layout.dialog_default, params);
        return dialog;
    }

}
