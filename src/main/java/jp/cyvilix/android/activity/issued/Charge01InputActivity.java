/*
 * Charge amount input screen. On creation, when card info is enabled, it shows the money balance
 * from the card info and a point figure from NMoneyUtil; on recovery it refills the amount and
 * password from the stored NMemberInputDto. Pressing the button reads and validates both inputs,
 * puts them into a new NMemberInputDto and forwards it to Charge02ConfirmActivity without sending
 * any request.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.EditText;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NMoneyUtil;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * チャージ金額入力：メイン
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_charge_01_input,
        contentHeaderIconId = R.drawable.menu_icon_charge, contentHeaderTitleId = R.string.header_charge)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Charge01InputActivity extends CloudMenuActivity {


    /** チャージ金額入力 > 現在の残高 行 >  残高 */
    @NActivityViewBinding(id=R.id.current_money_balance)
    public TextView currentMoneyBalanceView;

    /** チャージ金額入力 > 現在の残高 行 > ポイント */
    @NActivityViewBinding(id=R.id.current_point_balance)
    public TextView currentPointBalanceView;

    /** チャージ金額入力 > チャージ金額入力欄 */
    @NActivityViewBinding(id=R.id.charge_amount)
    public EditText chargeAmountInputView;

    /** チャージ金額入力 > クレジットカードのサイン用パスワード入力欄 */
    @NActivityViewBinding(id=R.id.charge_password)
    public EditText chargePasswordInputView;


    @Override
    protected void innerOnCreatePostExecute() {

        // 現在の残高を表示
        if (NApplication.isCardInfoEnabled()) {

            NCardInfo cardInfo = NApplication.getCardInfo();
            // The balance comes already formatted from NCardInfo, so no formatMoney call is needed
            // here.
            currentMoneyBalanceView.setText(cardInfo.getFormattedMoneyBalance());
            // Points come from NMoneyUtil.getEnablePointForAll, not from cardInfo, and are
            // formatted like money. When card info is not enabled, neither balance view is set.
            currentPointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
        }

        // リカバリーの場合
        if (getActivityManager().isActivityRecoverState()) {
            // Recovery restores both fields from the stored NMemberInputDto, using the same
            // chargeAmount and chargePassword fields that getMemberInputDtoIntent fills.
            NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();
            chargeAmountInputView.setText(memberInputDto.chargeAmount);
            chargePasswordInputView.setText(memberInputDto.chargePassword);
        }
    }


    @Override
    protected void innerExecEvent(int viewId) {
        switch (viewId) {
        // Any id other than the charge button throws IllegalArgumentException.
        case R.id.btn_charge_input:
            onClickButtonChargeInput();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * [POST] OnClick - チャージ入力
     */
    private void onClickButtonChargeInput() {

        // Activity 遷移
        getActivityManager().forwardPage(Charge02ConfirmActivity.class, false, getMemberInputDtoIntent());
    }


    /**
     * Builds the forward parameter, and its validation runs before forwardPage, so if a check
     * throws, the screen stays. The amount is trimmed and passed through NDataUtil.suppressZero
     * before validation, so the checked string is the same one stored in the DTO.
     */
    private NActivityManager.NActivityParam getMemberInputDtoIntent() {

        // 画面から入力値を取得
        String inputChargeAmount = NDataUtil.suppressZero(chargeAmountInputView.getText().toString().trim());
        String inputChargePassword = chargePasswordInputView.getText().toString().trim();

        // 入力チェック
        NValidateUtil.checkChargeAmount(this, inputChargeAmount);
        // The amount is checked before the password, so if both are invalid and the checks throw,
        // the amount error is the one reported.
        NValidateUtil.checkCreditPassword(this, inputChargePassword);

        // オブジェクトの作成
        NMemberInputDto memberInputDto = new NMemberInputDto();
        memberInputDto.chargeAmount = inputChargeAmount;
        // The DTO travels under the MemberInputDto intent key, which Charge02ConfirmActivity must
        // read with the same string.
        memberInputDto.chargePassword = inputChargePassword;

        // Intent に手渡す
        return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", memberInputDto);
    }
}
