/*
 * Builds the member-settings submenu, which the support menu opens, from four page entries that
 * each forward to a settings screen. getMenuArray fills the four public item fields and returns
 * them in the order password, external link setting, member info, withdrawal. innerExecEvent
 * accepts no view id.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * サポートメニュー（ニコ会員情報設定）画面
 *
 */
@NActivityContent(
        rootContentViewId = R.layout.layout_issued_abstract_list_menu,
        contentHeaderIconId = R.drawable.menu_icon_support,
        contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class MenuMemberActivity extends ListMenuActivity {

    /** ニコ会員パスワード変更MenuItem DTO */
    public PageMenuItem menuChangeMemberPasswordItem;

    /** twitter連携設定Menu Item DTO */
    public PageMenuItem menuTwitterSettingItem;

    /** ニコ会員情報変更MenuItem DTO */
    public PageMenuItem menuChangeMemberInfoItem;

    /** 退会MenuItem DTO */
    public PageMenuItem menuSecessionItem;

    /**
     * Recreates all four PageMenuItem objects on each call. The withdrawal entry is the only one
     * passed true as its first flag; the other three pass false for both flags, so copying one of
     * those as a template copies those flags too.
     */
    @Override
    protected MenuItem[] getMenuArray() {
        // ニコ会員パスワード変更MenuItemを生成して返却する
        menuChangeMemberPasswordItem = new PageMenuItem(this,
                R.string.menu_change_member_password, ChangeMemberPassword01InputActivity.class, false, false);

        // twitter連携設定Menu Item DTOを初期化
        menuTwitterSettingItem = new PageMenuItem(this,
                R.string.menu_twitter_setting, TwitterSettingActivity.class, false, false);

        // ニコ会員情報変更MenuItemを生成して返却する
        menuChangeMemberInfoItem = new PageMenuItem(this,
                R.string.menu_change_member_info, ChangeMemberInfoActivity.class, false, false);

        // 退会メニューを生成して返却する
        menuSecessionItem = new PageMenuItem(this,
                R.string.menu_secession, Secession01InputActivity.class, true, false);

        return new MenuItem[] {
                menuChangeMemberPasswordItem, menuTwitterSettingItem, menuChangeMemberInfoItem, menuSecessionItem
        };
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Every view id throws IllegalArgumentException; a clickable view added to this screen
        // needs handling here.
        throw new IllegalArgumentException();
    }
}
