/*
 * Builds the point menu from two page entries and a help dialog entry. One page entry opens the
 * exchange-to-money input and the other opens PointPeriodActivity; the help entry is built from a
 * title and a dialog layout. The public fields are null until getMenuArray assigns them.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.ListMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NAlertDialogType;
import jp.cyvilix.android.dto.dialog.InfoDialogDto;

/**
 * ポイントメニュー画面
 *
 */
@NActivityContent(
        rootContentViewId = R.layout.layout_issued_abstract_list_menu,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point)
@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class MenuPointActivity extends ListMenuActivity {
    /** マネーに繰入（対面）MenuItem DTO */
    public PageMenuItem menuExchangeMoneyItem;

    /** ポイント有効期限MenuItem DTO */
    public PageMenuItem menuPointPeriodItem;

    /** マネーに繰入とはMenuItem DTO */
    public DialogMenuItem menuAboutExchangMoneyItem;

    /**
     * Of the two page entries, only the point-period one passes true as its first flag. The help
     * dialog carries NAlertDialogType.HELP with its own title and layout, so its content lives in
     * that layout rather than in a message string.
     */
    @Override
    protected MenuItem[] getMenuArray() {
        // マネーに繰入（対面）MenuItemを生成して返却する
        menuExchangeMoneyItem = new PageMenuItem(this,
                R.string.menu_exchange_money, ExchangeSync01InputActivity.class, false, false);

        // ポイントの有効期限MenuItemを生成して返却する
        menuPointPeriodItem = new PageMenuItem(this,
                R.string.menu_point_period, PointPeriodActivity.class, true, false);

        // ポイントの「マネー」繰入とはMenuItemを生成して返却する
        menuAboutExchangMoneyItem = new DialogMenuItem(this, R.string.menu_about_exchange_money,
                new InfoDialogDto(NAlertDialogType.HELP,
                        R.string.title_issued_about_exchange_money, R.layout.dialog_about_exchange_money));

        // Three entries, in the order exchange, period, help.
        return new MenuItem[] { menuExchangeMoneyItem, menuPointPeriodItem, menuAboutExchangMoneyItem };
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // No id is handled; any view id throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }
}
