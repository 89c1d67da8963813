/*
 * Shows the confirmation step of a charge. On creation it reads the member input DTO from the
 * launching intent, adds the requested charge to the card's current money balance, and shows both
 * amounts formatted. The DTO is kept in a field so the charge button can hand it to
 * NGwTaskManager.charge(). If the intent carried no DTO, the amount views keep their layout text
 * and the button raises an NAppException instead of starting the task.
 */
package jp.cyvilix.android.activity.issued;

import android.content.Intent;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.felica.MoneyBalanceFelicaDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * [発行済チャージ確認画面]のActivity<br>
 * 
 * <p>
 * アプリアクセス引数：DTOオブジェクト<br>
 * <ul>
 * <li>cloudContentViewId = 確認画面</li>
 * <li>contentHeaderIconId = チャージメニューアイコン</li>
 * <li>contentHeaderTitle = 《チャージ　チャージ確認Txt》</li>
 * <li>keyBackEnabled = 戻る押下可</li>
 * <li>optionMenuEnabled = 説明表示不可</li>
 * </ul>
 * </p>
 * 
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_charge_02_confirm,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_charge,
        contentHeaderTitleId = R.string.header_charge)

@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Charge02ConfirmActivity extends CloudMenuActivity {

    /* ==============================================================================
     * ViewBinding要素
     * ============================================================================== */
    /** チャージ金額指定要素(チャージ額情報) */
    @NActivityViewBinding(id = R.id.charge_amount)
    public TextView chargeAmountView;

    /** チャージ後残高表示要素(チャージ後金額情報) */
    @NActivityViewBinding(id = R.id.charged_money_balance)
    public TextView chargedMoneyBalance;

    /* ==============================================================================
     * private
     * ============================================================================== */
    private NMemberInputDto memberInputDto;

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerOnCreatePostExecute()
     */
    @Override
    protected void innerOnCreatePostExecute() {
        // チャージ入力時の会員パスワード・チャージ額情報を再設定
        Intent intent = getIntent();
        // getSerializableExtra returns null when the intent lacks this key. The display check
        // below and the button handler both test for that null.
        memberInputDto = (NMemberInputDto) intent.getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");


        // チャージ情報の初期表示
        if (NApplication.isCardInfoEnabled() && memberInputDto != null) {
            // The card's balance is read only after card info is confirmed enabled. It is held as
            // a string and parsed as an int below.
            MoneyBalanceFelicaDto mbfDto = NApplication.getCardInfo().getMoneyBalanceFelicaDto();
            // The stored charge amount is scaled by 1000 by appending three zeros as text: "5"
            // becomes "5000", and with a balance of "1200" the post-charge figure is 6200. Either
            // parse throws NumberFormatException for a string that is not a plain int.
            String chargeAmount = memberInputDto.chargeAmount + "000";

            // チャージ後残高を再計算
            String chargedMoneyBalanceAmount = Integer.toString(Integer.parseInt(chargeAmount)
                    + Integer.parseInt(mbfDto.moneyBalance));

            // Both views get the raw digit strings passed through NMoneyUtil.formatMoney. The
            // charge shown is the scaled value, not the DTO's own field.
            chargeAmountView.setText(NMoneyUtil.formatMoney(chargeAmount));
            chargedMoneyBalance.setText(NMoneyUtil.formatMoney(chargedMoneyBalanceAmount));
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Only the confirm button is routed here. Any other element id reaches the default branch
        // and throws IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_charge_confirm:
                onClickButtonChargeConfirm();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [チャージ]ボタン押下時イベント
     */
    private void onClickButtonChargeConfirm() {
        // 引数として受けとるDTOオブジェクトはNull不可
        if (memberInputDto == null) {
            // A missing DTO is reported with the LOW_MEMORY_WARNING error type, and no task
            // manager is created.
            throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
        }

        // The manager gets this activity and the DTO exactly as received, with its charge amount
        // still in the unscaled form.
        NGwTaskManager manager = new NGwTaskManager(this, memberInputDto);
        manager.charge();
    }
}
