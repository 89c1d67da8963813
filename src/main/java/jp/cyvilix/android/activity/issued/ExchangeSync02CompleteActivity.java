/*
 * Shows the outcome of a linked-point sync. It shows current balances from card info and the money
 * and point amounts passed as optional string extras. The member input DTO from the intent is kept
 * so the completion button can pass it on to ExchangeMoney01InputActivity.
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
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NMoneyUtil;

@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_exchange_sync_02_complete,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu)
@NActivityHardwareKeyState(
        keyBackIntent = MenuPointActivity.class,
        keyBackState = KeyBackState.ROLL_BACK,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class ExchangeSync02CompleteActivity extends CloudMenuActivity {

    /**
     * Used only to pass on to the next screen, not for display. It is null when the extra is
     * missing.
     */
    private NMemberInputDto memberInputDto;

    @NActivityViewBinding(id = R.id.money_balance)
    public TextView moneyBalanceView;
    @NActivityViewBinding(id = R.id.point_balance)
    public TextView pointBalanceView;
    @NActivityViewBinding(id = R.id.reflect_money_amount)
    public TextView reflectMoneyAmountView;
    @NActivityViewBinding(id = R.id.reflect_point_amount)
    public TextView reflectPointAmountView;

    @Override
    protected void innerOnCreatePostExecute() {

        // Without card info the balance views keep their layout text.
        if (NApplication.isCardInfoEnabled()) {
            NCardInfo cardInfo = NApplication.getCardInfo();
            moneyBalanceView.setText(cardInfo.getFormattedMoneyBalance());
            pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
        }

		Intent intent = getIntent();
		// Read under the same key the sync input flow uses for its DTO. The object is held in the
		// field until the button is pressed.
		memberInputDto = (NMemberInputDto) intent
				.getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
		String reflectMoneyAmount = intent
				.getStringExtra("jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount");
		String reflectPointAmount = intent
				.getStringExtra("jp.cyvilix.android.INTENT_PARAM.reflectPointAmount");
        
        // Both reflected amounts are optional, and each is formatted only when present.
        if (reflectMoneyAmount != null) {
            reflectMoneyAmountView.setText(NMoneyUtil.formatMoney(reflectMoneyAmount));
        }
        if (reflectPointAmount != null) {
            reflectPointAmountView.setText(NMoneyUtil.formatMoney(reflectPointAmount));
        }
    }

    @Override
    protected void innerExecEvent(int id) {
        // Only the completion button is handled, and any other id throws IllegalArgumentException.
        switch (id) {
        case R.id.btn_exchange_sync_complete:
            onClickButtonExchangeSyncComplete();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /* ================================================================
     * Local Event
     * ================================================================ */
    private void onClickButtonExchangeSyncComplete() {

        // Stops here with an app error rather than forwarding without the DTO.
        if (memberInputDto == null) {
            // ワークデータなし
            throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
        }
        // Reuses the extra key this screen read on creation, so the DTO travels under the same
        // name.
        NActivityManager.NActivityParam activityParam = new NActivityManager.NActivityParam(
                "jp.cyvilix.android.INTENT_PARAM.MemberInputDto", memberInputDto);
        // Moves on to the money exchange input screen, carrying the DTO.
        getActivityManager().forwardPage(ExchangeMoney01InputActivity.class, false, activityParam);
    }
}
