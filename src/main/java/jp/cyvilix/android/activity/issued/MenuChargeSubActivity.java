/*
 * Defines the auto-charge submenu as a list menu built in getMenuArray from one web entry, two
 * page entries that open the same input screen, and one help dialog entry. Layout, header and
 * hardware key behaviour come from the class annotations. The public item fields stay null until
 * getMenuArray runs, and then hold the same objects it returned.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;
import jp.cyvilix.android.helper.NActivityManager;

/**
 * チャージメニュー（子）画面
 *
 */
@NActivityContent(
        rootContentViewId = R.layout.layout_issued_abstract_list_menu,
        contentHeaderIconId = R.drawable.menu_icon_charge,
        contentHeaderTitleId = R.string.header_charge)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class MenuChargeSubActivity extends ListMenuActivity {

    /** オートチャージ設定MenuItem DTO */
    public WebMenuItem menuAutoChargeSettingItem;

    /** オートチャージ申込MenuItem DTO */
    public PageMenuItem menuAutoChargeApplyItem;

    /** オートチャージ確認・変更MenuItem DTO */
    public PageMenuItem menuAutoChargeCheckItem;

    /** オートチャージとはMenuItem DTO */
    public DialogMenuItem menuAboutChargeItem;

    /**
     * Creates a new set of items on every call and reassigns the fields, so the fields and the
     * returned array always refer to the same objects. The apply and check entries both open
     * AutoCharge01InputActivity with identical flags. The only difference between them is the
     * NActivityParam on the apply entry, whose key ends in autoChargeApply and whose value is
     * true.
     */
    @Override
    protected MenuItem[] getMenuArray() {
        // オートチャージ設定MenuItemを生成して返却する
        menuAutoChargeSettingItem = new WebMenuItem(this,
                R.string.menu_auto_charge_setting, NWebToType.AUTO_CHARGE_SETTING);

        // オートチャージ申込MenuItemを生成して返却する
        menuAutoChargeApplyItem = new PageMenuItem(this,
                R.string.menu_auto_charge_apply, AutoCharge01InputActivity.class, true, false,
                new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.autoChargeApply", true));

        // オートチャージ確認・変更MenuItemを生成して返却する
        menuAutoChargeCheckItem = new PageMenuItem(this,
                R.string.menu_auto_charge_check, AutoCharge01InputActivity.class, true, false);

        // オートチャージとはMenuItemを生成して返却する
        menuAboutChargeItem = new DialogMenuItem(this, R.string.menu_about_auto_charge,
                new InfoDialogDto(NAlertDialogType.HELP,
                        R.string.title_issued_about_auto_charge,
                        R.layout.dialog_about_auto_charge));

        // The array order is setting, apply, check, help.
        return new MenuItem[] {
                menuAutoChargeSettingItem, menuAutoChargeApplyItem, menuAutoChargeCheckItem, menuAboutChargeItem
        };
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // No view id is accepted: every call throws IllegalArgumentException, so a clickable view
        // added to this screen needs its own case here first.
        throw new IllegalArgumentException();
    }
}
