/*
 * Confirms a deposit. It shows the card's current money and point balances when card info is
 * enabled, and keeps the NMemberInputDto sent by the input screen in a field. The deposit button
 * hands that DTO to NGwTaskManager.deposit(). When the intent carried no DTO, the balances still
 * show, but the button raises an NAppException with LOW_MEMORY_WARNING instead of starting the
 * task.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * [発行済入金情報確認画面]のActivity<br>
 * 
 * <p>
 * アプリアクセス引数：DTO<br>
 * <ul>
 * <li>cloudContentViewId = 発行済入金確認画面</li>
 * <li>contentHeaderIconId = 入金メニューアイコン</li>
 * <li>contentHeaderTitle = 入金確認Txt</li>
 * <li>keyBackEnabled = 戻る押下可</li>
 * <li>optionMenuEnabled = 説明表示不可</li>
 * </ul>
 * </p>
 * 
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_deposit_02_confirm,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_deposit,
        contentHeaderTitleId = R.string.header_deposit)

@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)

public class Deposit02ConfirmActivity extends CloudMenuActivity {

    /* ==============================================================================
     * ViewBinding要素
     * ============================================================================== */
    /** 現在nanaco残高領域 */
    @NActivityViewBinding(id = R.id.current_money_balance)
    public TextView currentMoneyBalanceView;

    /** 現在nanacoポイント領域 */
    @NActivityViewBinding(id = R.id.current_point_balance)
    public TextView currentPointBalanceView;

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
        // cardInfoの初期表示
        if (NApplication.isCardInfoEnabled()) {
            // Card info is read only while enabled; otherwise both balance views keep their layout
            // text.
            NCardInfo info = NApplication.getCardInfo();

            this.currentMoneyBalanceView.setText(info.getFormattedMoneyBalance());
            // The point balance is computed by NMoneyUtil.getEnablePointForAll, not read from the
            // card info object, and then formatted.
            this.currentPointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
        }

        // 入力情報の取得
        memberInputDto = (NMemberInputDto) this.getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Only the deposit button is routed; any other element id throws IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_deposit_confirm:
                onClickButtonDepositConfirm();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [入金]ボタン押下時イベント
     */
    private void onClickButtonDepositConfirm() {
        // 引数として受けとるDTOオブジェクトはNull不可
        if (this.memberInputDto == null) {
            // Checked on press rather than on creation, so a screen without a DTO still opens and
            // shows balances.
            throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
        }

        // The manager gets this activity and the DTO exactly as received from the input screen.
        NGwTaskManager manager = new NGwTaskManager(this, memberInputDto);
        manager.deposit();
    }
}
