/*
 * Shows the confirmation screen for turning points into money, with the balances as they will
 * stand after the exchange. On creation it reads the member input DTO from the intent. It then
 * computes the commission and the money amount through NMoneyUtil and fills the balance and detail
 * views. The confirm button sends the same DTO to NGwTaskManager.exchangeMoney, so the DTO field
 * links the creation hook to the click handler.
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
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NMoneyUtil;

@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_exchange_money_02_confirm,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu)
@NActivityHardwareKeyState(
        keyBackState = KeyBackState.ENABLED,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class ExchangeMoney02ConfirmActivity extends CloudMenuActivity {

    /**
     * Stays null when the intent carries no DTO under the expected key. The confirm handler checks
     * for that before starting the exchange.
     */
    private NMemberInputDto memberInputDto;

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
		Intent intent = getIntent();
        // The Serializable extra is cast straight to NMemberInputDto. A missing extra gives null,
        // and then every view below keeps its layout text.
        memberInputDto = (NMemberInputDto) intent.getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");

        // Both card info and the DTO are needed before anything is filled in.
        if (NApplication.isCardInfoEnabled() && memberInputDto != null) {

            final NCardInfo cardInfo = NApplication.getCardInfo();
            final String moneyBalance = cardInfo.getMoneyBalance();
            // The point balance comes from NMoneyUtil.getEnablePointForAll, not from the card info
            // used for money.
            final String pointBalance = NMoneyUtil.getEnablePointForAll();
            final String exchangePoint = memberInputDto.exchangePointAmount;

            // ポイント計算
            double exchangeCommissionRate = Double.parseDouble(memberInputDto.exchangeCommissionRate);
            // The rate and the point amount must be numeric strings. Double.parseDouble and
            // Integer.parseInt throw on null or non-numeric values.
            int exchangePointInt = Integer.parseInt(exchangePoint);

            // 手数料
            long exchangeCommission = NMoneyUtil.calcExchangeCommissionPoint(
                    exchangePointInt, exchangeCommissionRate);
            // 円計算
            int exchangeChargeAmount = NMoneyUtil.calcExchangeChargeMoneyAmount(exchangePointInt);
            /*
             * 集計
             */
            int sumMoney = moneyBalance == null ? 0 : Integer.parseInt(moneyBalance);
            // A null balance counts as zero. The point balance is parsed as an int and then
            // widened, so it must fit int range. Example: points 500, exchange 300, commission 15
            // gives 500 - 300 - 15 = 185 shown.
            long sumPoint = pointBalance == null ? 0 : Integer.parseInt(pointBalance);
            // 円合計
            sumMoney = sumMoney + exchangeChargeAmount;
            // ポイント合計
            sumPoint = sumPoint - exchangePointInt - exchangeCommission;
            /*
             * ビューにセット、フォーマット整形
             */
            moneyBalanceView.setText(NMoneyUtil.formatMoney(Integer.toString(sumMoney)));
            // The money view shows the card balance plus the money from the exchange, not the
            // current balance.
            pointBalanceView.setText(NMoneyUtil.formatMoney(Long.toString(sumPoint)));
            // ポイント交換額
            exchangePointView.setText(NMoneyUtil.formatMoney(exchangePoint));
            // 手数料
            exchangeComissionView.setText(NMoneyUtil.formatMoney(Long.toString(exchangeCommission)));
            // 円計算
            exchangeChargeAmountView.setText(NMoneyUtil.formatMoney(Integer.toString(exchangeChargeAmount)));

            // 注意書きに反映
            propExchangeCommission.setText(getResourceString(R.string.prop_exchange_commission_add_value,
                    NMoneyUtil.formatExchangeCommissionRate(exchangeCommissionRate)));
        }
    }

    @Override
    protected void innerExecEvent(int id) {
        // Only the confirm button is handled, and any other id throws IllegalArgumentException.
        switch (id) {
        case R.id.btn_exchange_money_confirm:
            onClickButtonExchangeMoneyConfirm();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /* ================================================================
     * Local Event
     * ================================================================ */
    private void onClickButtonExchangeMoneyConfirm() {
        // Raises the app's own error type so NGwTaskManager is never built with a null DTO.
        if (memberInputDto == null) {
            // ワークデータなし
            throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
        }
        // ポイント交換
        new NGwTaskManager(this, memberInputDto).exchangeMoney();
    }
}
