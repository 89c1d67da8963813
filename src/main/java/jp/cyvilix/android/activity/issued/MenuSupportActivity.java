/*
 * Builds the top support menu from six entries of three kinds: web entries mapped to NWebToType
 * destinations, page entries, and a dialog showing the app version. One page entry opens the
 * nested MenuMemberActivity list. The version text is formatted once, while getMenuArray runs. The
 * public fields hold the same item objects as the returned array.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;
import jp.cyvilix.android.util.NDeviceUtil;

/**
 * サポートメニュー画面
 *
 */
@NActivityContent(
        rootContentViewId = R.layout.layout_issued_abstract_list_menu,
        contentHeaderIconId = R.drawable.menu_icon_support,
        contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class MenuSupportActivity extends ListMenuActivity {

    /** ニコ会員パスワード設定MenuItem DTO */
    public WebMenuItem menuMemberPasswordSettingItem;

    /** ニコ会員情報設定MenuItem DTO */
    public PageMenuItem menuMemberInfoSettingItem;

    /** nanacoの利用方法MenuItem DTO */
    public WebMenuItem menuHowToItem;

    /** nanacoを利用する上でのご注意MenuItem DTO */
    public WebMenuItem menuAttentionItem;

    /** 商品や技術に関するお問い合わせPage MenuItem DTO */
    public PageMenuItem menuInquiryItem;

    /** バージョン情報MenuItem DTO */
    public DialogMenuItem menuVersionItem;

    /**
     * The member-info entry forwards to MenuMemberActivity, itself a ListMenuActivity, so member
     * settings form a second menu level below this one; both page entries pass false for both
     * flags. Unlike the HELP dialogs on the other menus, the version dialog is INFORMATION type.
     * It uses the generic dialog_default layout and places its message into R.id.dialog_message.
     * That message is val_app_version filled with NDeviceUtil.getPrintableAppVersion(), evaluated
     * during this call rather than when the dialog opens.
     */
    @Override
    protected MenuItem[] getMenuArray() {
        // ニコ会員パスワード設定MenuItemを生成して返却する
        menuMemberPasswordSettingItem = new WebMenuItem(this,
                R.string.menu_member_password_setting, NWebToType.MEMBER_PASSWORD_SETTING);

        // ニコ会員情報設定MenuItemを生成して返却する
        menuMemberInfoSettingItem = new PageMenuItem(this,
                R.string.menu_member_info_setting, MenuMemberActivity.class, false, false);

        // nanacoの利用方法MenuItemを生成して返却する
        menuHowToItem = new WebMenuItem(this,
                R.string.menu_how_to_use_this, NWebToType.HOW_TO_USE_THIS);

        // nanacoを利用する上でのご注意MenuItemを生成して返却する
        menuAttentionItem = new WebMenuItem(this,
                R.string.menu_attention_in_use_this, NWebToType.ATTENTION_IN_USE_THIS);

        // 商品や技術に関するお問い合わせPage MenuItemを生成して返却する
        menuInquiryItem = new PageMenuItem(this, R.string.menu_inquiry, InquiryActivity.class, false, false);

        // バージョン情報MenuItemを生成して返却する
        menuVersionItem = new DialogMenuItem(this,
                R.string.menu_version, new InfoDialogDto(NAlertDialogType.INFORMATION,
                        R.string.title_issued_app_version, R.layout.dialog_default, R.id.dialog_message,
                        getResourceString(R.string.val_app_version, NDeviceUtil.getPrintableAppVersion())));

        // Six entries, in the order password setting, member info, how-to, attention, inquiry,
        // version.
        return new MenuItem[] {
                menuMemberPasswordSettingItem, menuMemberInfoSettingItem,
                menuHowToItem, menuAttentionItem, menuInquiryItem, menuVersionItem
        };
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // No view id is handled; every call throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }
}
