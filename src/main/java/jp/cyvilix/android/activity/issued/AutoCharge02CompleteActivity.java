/*
 * Completion screen for the auto-charge setting, filled entirely in innerOnCreatePostExecute from
 * intent extras and, when card info is enabled, from NApplication's card info. Each text view gets
 * either a value or a fixed message, and "-" is shown for an empty or missing string extra. The
 * status, judge amount and charge amount rows are set only when NApplication.isCardInfoEnabled()
 * is true; otherwise those views keep their layout content. The single button forwards to the
 * stacked top page.
 */
package jp.cyvilix.android.activity.issued;

import android.text.TextUtils;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * 券面設定：自動チャージ設定 完了
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_auto_charge_02_complete,
        contentHeaderIconId = R.drawable.menu_icon_charge, contentHeaderTitleId = R.string.header_charge)
@NActivityHardwareKeyState(keyBackIntent = TopMenuActivity.class, keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class AutoCharge02CompleteActivity extends CloudMenuActivity {

    /** 自動チャージ設定（完了）> 自動チャージ設定 完了説明文言 */
    @NActivityViewBinding(id=R.id.auto_charge_complete_description)
    public TextView autoChargeCompleteDesctriptionView;

    /** 自動チャージ設定（完了）> 自動チャージ サービス */
    @NActivityViewBinding(id=R.id.auto_charge_status)
    public TextView autoChargeStatusView;

    /** 自動チャージ設定（完了）> 自動チャージ 判定金額 */
    @NActivityViewBinding(id=R.id.auto_charge_judge_amount)
    public TextView autoChargeJudgeAmountView;

    /** 自動チャージ設定（完了）> 自動チャージ 充当金額 */
    @NActivityViewBinding(id=R.id.auto_charge_amount)
    public TextView autoChargeAmountView;

    /** 自動チャージ設定（完了）> 自動チャージ 登録メールアドレス */
    @NActivityViewBinding(id=R.id.regist_mail_address)
    public TextView registMailAddressView;

    /** 自動チャージ設定（完了）> 自動チャージ 自動チャージ実行メール設定 */
    @NActivityViewBinding(id=R.id.execute_auto_charge_send_mail_setting)
    public TextView executeAutoChargeSendMailSettingView;

    /** 自動チャージ設定（完了）> 自動チャージ 登録クレジットカード番号 */
    @NActivityViewBinding(id=R.id.regist_credit_card)
    public TextView registCreditCardView;



    @Override
    protected void innerOnCreatePostExecute() {

        // Intent から渡されたパラメータを判断

        // FeliCa 書き込み完了フラグ
        Boolean writtenFelica = ((Boolean) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.writtenFelica"));
        // A null or absent writtenFelica extra counts as not written, which selects the second
        // description message, msg_acs_03_01_02.
        boolean isFelicaWritten = (writtenFelica != null && writtenFelica);

        // 自動チャージ設定のテキスト
        if (isFelicaWritten) {
            autoChargeCompleteDesctriptionView.setText(getString(R.string.msg_acs_03_01_01));
        } else {
            autoChargeCompleteDesctriptionView.setText(getString(R.string.msg_acs_03_01_02));
        }

        // カード情報を取得
        // カード情報：自動チャージサービス

        // カード情報：自動チャージ 判定金額
        // カード情報：自動チャージ 充当金額
        if (NApplication.isCardInfoEnabled()) {
            // Card info is fetched only inside the enabled check. The status row follows the
            // autoChargeEnableFlg of the card's FeliCa DTO, as judged by NMoneyUtil.isTrue.
            NCardInfo cardInfo = NApplication.getCardInfo();

            if (NMoneyUtil.isTrue(cardInfo.getCardInfoFelicaDto().autoChargeEnableFlg)) {
                autoChargeStatusView.setText(getString(R.string.msg_acs_03_02_01));
            } else {
                autoChargeStatusView.setText(getString(R.string.msg_acs_03_02_02));
            }

            // 判定金額
            String judgeAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.autoChargeJudgeAmount");
            // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one
            // both show "-". A non-empty value goes through NMoneyUtil.formatMoney.
            if (!TextUtils.isEmpty(judgeAmount)) {
                autoChargeJudgeAmountView.setText(NMoneyUtil.formatMoney(judgeAmount));
            } else {
                autoChargeJudgeAmountView.setText("-");
            }

            // 充当金額
            String autoChargeAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.autoChargeAmount");
            // Same rule as the judge amount: an empty or missing value shows "-", and anything
            // else is formatted as money.
            if (!TextUtils.isEmpty(autoChargeAmount)) {
                autoChargeAmountView.setText(NMoneyUtil.formatMoney(autoChargeAmount));
            } else {
                autoChargeAmountView.setText("-");
            }
        }

        // 登録メールアドレス
        String creditChargeEmail = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.creditChargeEmail");
        // The address is shown as given, without formatting, and an empty or missing value shows
        // "-". Unlike the amounts, this row is set whether or not card info is enabled.
        if (!TextUtils.isEmpty(creditChargeEmail)) {
            registMailAddressView.setText(creditChargeEmail);
        } else {
            registMailAddressView.setText("-");
        }

        // 自動チャージ実行メール設定
        String isMailSetting = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.mailSendFlag");
        // mailSendFlag is read as a string rather than a Boolean and is judged by
        // NMoneyUtil.isTrue; if the extra is missing, null is what gets passed in.
        if (NMoneyUtil.isTrue(isMailSetting)) {
            executeAutoChargeSendMailSettingView.setText(getString(R.string.msg_acs_03_03_01));
        } else {
            executeAutoChargeSendMailSettingView.setText(getString(R.string.msg_acs_03_03_02));
        }

        // 登録クレジットカード番号
        String creditCardNoDisplayString = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.displayCreditCardNo");
        if (!TextUtils.isEmpty(creditCardNoDisplayString)) {
            // The display string from the intent is appended directly after the msg_acs_03_04
            // text, with no separator added here.
            registCreditCardView.setText(getString(R.string.msg_acs_03_04) + creditCardNoDisplayString);
        } else {
            registCreditCardView.setText("-");
        }
    }


    @Override
    protected void innerExecEvent(int viewId) {
        switch (viewId) {
        // Only the complete button is handled; any other id throws IllegalArgumentException.
        case R.id.btn_auto_charge_complete:
            onClickButtonAutoChargeComplete();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * OnClick - 自動チャージ設定 完了
     */
    private void onClickButtonAutoChargeComplete() {

        // Leaves the flow by forwarding to the stacked top page. The hardware back key instead
        // rolls back, with TopMenuActivity as the target given in the class annotation.
        getActivityManager().forwardStackedTopPage();
    }
}
