/*
 * Takes the number of points to convert into money balance. On creation it shows the card's
 * current money and point balances. When the intent carries an NMemberInputDto, it also shows that
 * DTO's maximum exchangeable point count. Pressing convert requires the DTO, normalizes the
 * entered points and validates them against the DTO's max and min. It then stores them in that
 * same DTO and forwards it to ExchangeMoney02ConfirmActivity. The back key rolls back to
 * MenuPointActivity per the annotation.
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
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NMoneyUtil;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * [発行済ポイント→nanaco残高変換情報入力画面]のActivity<br>
 *
 *
 * <p>
 * アプリアクセス引数：DTO<br>
 * <ul>
 * <li>cloudContentViewId = 発行済ポイント→nanaco残高変換情報入力画面</li>
 * <li>contentHeaderIconId = ポイントメニューアイコン</li>
 * <li>contentHeaderTitle = 《変換Txt》</li>
 * <li>keyBackEnabled = ポイント情報確認画面</li>
 * <li>optionMenuEnabled = 説明表示不可</li>
 * </ul>
 * </p>
 *
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_exchange_money_01_input,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point)

@NActivityHardwareKeyState(
        keyBackIntent = MenuPointActivity.class,
        keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)

public class ExchangeMoney01InputActivity extends CloudMenuActivity {

    /* ==============================================================================
     * ViewBinding要素
     * ============================================================================== */
    /** 現在nanaco残高領域 */
    @NActivityViewBinding(id = R.id.current_money_balance)
    public TextView currentMoneyBalanceView;

    /** 現在nanacoポイント領域 */
    @NActivityViewBinding(id = R.id.current_point_balance)
    public TextView currentPointBalanceView;

    /** 変換可能ポイント領域 */
    @NActivityViewBinding(id = R.id.can_exchange_point)
    public TextView currentExchangePointView;

    /** 変換ポイント入力領域(nanaco残高変換ポイント指定) */
    @NActivityViewBinding(id = R.id.exchange_point)
    public EditText exchangePointInputView;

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
            // Balances are filled only while card info is enabled; otherwise those views keep
            // their layout text.
            NCardInfo info = NApplication.getCardInfo();

            this.currentMoneyBalanceView.setText(info.getFormattedMoneyBalance());
            // As on the other screens, the point figure comes from
            // NMoneyUtil.getEnablePointForAll, not from the card info object.
            this.currentPointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
        }


        // 会員情報のIntent取得
        this.memberInputDto = (NMemberInputDto) this.getIntent().getSerializableExtra(
                "jp.cyvilix.android.INTENT_PARAM.MemberInputDto");


        // ポイント→nanaco残高変換可能最大ポイント
        if (this.memberInputDto != null) {
            // Without a DTO this view keeps its layout text, and the convert button later refuses
            // to proceed.
            this.currentExchangePointView.setText(NMoneyUtil.formatMoney(this.memberInputDto.exchangableMaxPoint));
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Only the convert button is routed; any other element id throws IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_exchange_money_input:
                onClickButtonExchangeMoneyInput();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [変換]ボタン押下時イベント
     */
    private void onClickButtonExchangeMoneyInput() {
        // 引数として受けとるDTOオブジェクトはNull不可
        if (this.memberInputDto == null) {
            // This check must come first, because getMemberInputDtoIntent dereferences the DTO for
            // its max and min limits and for storing the points.
            throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
        }

        // 確認画面へ遷移
        this.getActivityManager().forwardPage(
                ExchangeMoney02ConfirmActivity.class, false, this.getMemberInputDtoIntent());
    }


    /**
     * ポイント値を検査し、確認画面へ送出するNActivityParamを生成する。<br>
     * @exception NAppException 入力値が不正な場合
     *
     * @return {NActivityParam}
     */
    private NActivityManager.NActivityParam getMemberInputDtoIntent() {
        // Bindingされたビューから要素を取得
        String exchangePoint = this.exchangePointInputView.getText().toString().trim();
        // The trimmed input passes through NDataUtil.suppressZero, and that result, not the raw
        // text, is what gets validated and stored. The received DTO itself is then updated and
        // forwarded. The confirm screen therefore gets exchangePointAmount in the same object as
        // the exchangeable limits.
        exchangePoint = NDataUtil.suppressZero(exchangePoint);


        // 入力値検査
        NValidateUtil.checkExchangePoint(this, exchangePoint, this.memberInputDto.exchangableMaxPoint, this.memberInputDto.exchangableMinPoint);


        // ポイント値プロパティ設定
        this.memberInputDto.exchangePointAmount = exchangePoint;


        // 確認画面へ送出するNActivityParamを生成
        return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", this.memberInputDto);
    }
}
