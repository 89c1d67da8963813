/*
 * Shows the result of a points-to-money exchange. Current balances come from card info. The
 * exchanged points, commission, money amount and commission rate come from four string extras, and
 * each one is shown only when present. The back key rolls back toward MenuPointActivity, and the
 * completion button returns to the stacked top page.
 */
package jp.cyvilix.android.activity.issued;

import android.content.Intent;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * Back uses ROLL_BACK with MenuPointActivity as its target, while the confirm screen only enables
 * back.
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_exchange_money_03_complete,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu)
@NActivityHardwareKeyState(
        keyBackIntent = MenuPointActivity.class,
        keyBackState = KeyBackState.ROLL_BACK,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class ExchangeMoney03CompleteActivity extends CloudMenuActivity {

    @NActivityViewBinding(id = R.id.money_balance)
    public TextView moneyBalanceView;
    @NActivityViewBinding(id = R.id.point_balance)
    public TextView pointBalanceView;
    @NActivityViewBinding(id = R.id.exchange_point)
    public TextView exchangePointView;
    @NActivityViewBinding(id = R.id.exchange_commission)
    public TextView exchangeComissionView;

    @NActivityViewBinding(id = R.id.exchange_charge_amount)
    public TextView exchangeChargeAmountView;

    @NActivityViewBinding(id = R.id.prop_exchange_commission)
    public TextView propExchangeCommission;

    @Override
    protected void innerOnCreatePostExecute() {

        // Balances are read fresh from card info rather than computed as on the confirm screen.
        // Without card info they keep the layout text.
        if (NApplication.isCardInfoEnabled()) {
            NCardInfo cardInfo = NApplication.getCardInfo();
            moneyBalanceView.setText(cardInfo.getFormattedMoneyBalance());
            pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
        }

        Intent intent = getIntent();
        String exchangePointAmount = intent.getStringExtra("jp.cyvilix.android.INTENT_PARAM.exchangePointAmount");
        String exchangeCommission = intent.getStringExtra("jp.cyvilix.android.INTENT_PARAM.exchangeCommission");
        String exchangeChargeMoneyAmount = intent.getStringExtra("jp.cyvilix.android.INTENT_PARAM.exchangeChargeMoneyAmount");
        String exchangeCommissionRate = intent.getStringExtra("jp.cyvilix.android.INTENT_PARAM.exchangeCommissionRate");

        // Each extra is checked on its own, so a missing one leaves only its view unchanged.
        if (exchangePointAmount != null) {
            exchangePointView.setText(NMoneyUtil.formatMoney(exchangePointAmount));
        }
        if (exchangeCommission != null) {
            exchangeComissionView.setText(NMoneyUtil.formatMoney(exchangeCommission));
        }
        if (exchangeChargeMoneyAmount != null) {
            exchangeChargeAmountView.setText(NMoneyUtil.formatMoney(exchangeChargeMoneyAmount));
        }
        // The rate arrives as a string. Double.valueOf throws NumberFormatException if it is not
        // numeric.
        if (exchangeCommissionRate != null) {
            propExchangeCommission.setText(getResourceString(
                    R.string.prop_exchange_commission_add_value,
                    NMoneyUtil.formatExchangeCommissionRate(Double.valueOf(exchangeCommissionRate).doubleValue())));
        }
    }

    @Override
    protected void innerExecEvent(int id) {
        // Only the completion button is handled, and any other id throws IllegalArgumentException.
        switch (id) {
        case R.id.btn_exchange_money_complete:
            onClickButtonExchangeMoneyComplete();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /* ================================================================
     * Local Event
     * ================================================================ */
    private void onClickButtonExchangeMoneyComplete() {
        // Leaves the result screen by going to the page the activity manager holds at the top of
        // its stack.
        getActivityManager().forwardStackedTopPage();
    }
}
