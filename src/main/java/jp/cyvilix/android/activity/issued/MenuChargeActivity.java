/*
 * Builds the charge menu as a list screen. getMenuArray creates six items: two page links, three
 * web links and one help dialog. It stores each item in a public field and returns them as an
 * array. The activity has no button events of its own, so innerExecEvent rejects every id.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.constant.state.NWebToType;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;

/**
 * No cloudContentViewId is given. The list menu root layout supplies the content.
 */
@NActivityContent(
        contentHeaderIconId = R.drawable.menu_icon_charge,
        contentHeaderTitleId = R.string.header_charge,
        rootContentViewId = R.layout.layout_issued_abstract_list_menu)
@NActivityHardwareKeyState(
        keyBackState = KeyBackState.ENABLED,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class MenuChargeActivity extends ListMenuActivity {

    /**
     * These fields are reassigned with new objects on each call to getMenuArray.
     */
    public PageMenuItem menuChargeItem;
    public PageMenuItem menuAutoChargeMenuItem;
    public WebMenuItem menuChargePreSettingItem;
    public WebMenuItem menuChargeHistoryItem;
    public WebMenuItem menuChargeSupportItem;
    public DialogMenuItem menuAboutChargeItem;

    @Override
    protected MenuItem[] getMenuArray() {

        // Only this item passes true as the first boolean flag.
        this.menuChargeItem = new PageMenuItem(this,
                R.string.menu_charge, Charge01InputActivity.class, true, false);
        this.menuAutoChargeMenuItem = new PageMenuItem(this,
                R.string.menu_auto_charge_menu, MenuChargeSubActivity.class, false, false);
        this.menuChargePreSettingItem = new WebMenuItem(this,
                R.string.menu_charge_pre_setting, NWebToType.CHARGE_PRE_SETTING);
        this.menuChargeHistoryItem = new WebMenuItem(this,
                R.string.menu_charge_history, NWebToType.CHARGE_HISTORY);
        this.menuChargeSupportItem = new WebMenuItem(this,
                R.string.menu_charge_support, NWebToType.CHARGE_MENU);
        // The help dialog uses the HELP type with its own title and layout resource.
        this.menuAboutChargeItem = new DialogMenuItem(this,
                R.string.menu_about_charge, new InfoDialogDto(
                        NAlertDialogType.HELP,
                        R.string.title_issued_about_charge,
                        R.layout.dialog_about_charge));

        // The array order is the sequence handed back to ListMenuActivity.
        return new MenuItem[] {
                menuChargeItem,
                menuAutoChargeMenuItem,
                menuChargePreSettingItem,
                menuChargeHistoryItem,
                menuChargeSupportItem,
                menuAboutChargeItem
        };
    }

    @Override
    protected void innerExecEvent(int id) {
        // The switch has only a default case, so every id throws IllegalArgumentException.
        switch (id) {
        default:
            throw new IllegalArgumentException();
        }
    }
}
