/*
 * Sync result screen. It shows the current money and point balances when card info is available.
 * It also shows the reflected money and point amounts passed as string extras, each formatted with
 * NMoneyUtil.formatMoney. The back key is set to ROLL_BACK with MenuSyncActivity as its target.
 * The complete button returns to the stacked top page.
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
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * 同期(2)-完了画面クラス.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_sync_02_complete, contentHeaderIconId = R.drawable.menu_icon_sync, contentHeaderTitleId = R.string.header_sync)
@NActivityHardwareKeyState(keyBackIntent = MenuSyncActivity.class, keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Sync02CompleteActivity extends CloudMenuActivity {

	/** 現在金額残高表示View. */
	@NActivityViewBinding(id = R.id.money_balance)
	public TextView moneyBalanceView;

	/** 現在ポイント残高表示View. */
	@NActivityViewBinding(id = R.id.point_balance)
	public TextView pointBalanceView;

	/** 反映金額表示View. */
	@NActivityViewBinding(id = R.id.reflect_money_amount)
	public TextView reflectMoneyAmountView;

	/** 反映ポイント表示View. */
	@NActivityViewBinding(id = R.id.reflect_point_amount)
	public TextView reflectPointAmountView;

	@Override
	protected void innerOnCreatePostExecute() {

		// Without card info, the balance views keep their layout defaults, while the reflected
		// amounts below are still applied.
		if (NApplication.isCardInfoEnabled()) {
			NCardInfo cardInfo = NApplication.getCardInfo();
			moneyBalanceView.setText(cardInfo.getFormattedMoneyBalance());
			pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
		}

		// フィールド取得
		String reflectMoneyAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount");
		// Both amounts arrive as strings rather than numbers and are formatted from the string
		// form.
		String reflectPointAmount = getIntent().getStringExtra("jp.cyvilix.android.INTENT_PARAM.reflectPointAmount");

		// Each amount is handled on its own. A missing extra leaves only that view unchanged, so
		// money can show while points keep the layout text.
		if (reflectMoneyAmount != null) {
			// 金額フォーマット
			reflectMoneyAmountView.setText(NMoneyUtil.formatMoney(reflectMoneyAmount));
		}
		if (reflectPointAmount != null) {
			// ポイントフォーマット
			reflectPointAmountView.setText(NMoneyUtil.formatMoney(reflectPointAmount));
		}
	}

	/**
	 * 完了ボタンの押下イベント.
	 */
	private void onClickButtonSyncComplete() {

		// TOP画面へ戻る
		getActivityManager().forwardStackedTopPage();
	}

	/**
	 * The complete button is the only accepted id, and any other throws.
	 */
	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_sync_complete:
			onClickButtonSyncComplete();
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

}
