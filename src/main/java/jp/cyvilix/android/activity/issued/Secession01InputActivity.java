/*
 * First step of the member withdrawal flow. If card info is available, it shows the current money
 * and point balances. The password field is prefilled from the saved NMemberInputDto when the
 * activity is being recovered, and otherwise from the stored app state. The input button trims and
 * checks the password, wraps it in a new NMemberInputDto and forwards it to
 * Secession02ConfirmActivity. The second button goes to PointPeriodActivity.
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
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NMoneyUtil;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * 退会(1)-入力画面クラス.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_secession_01_input, contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Secession01InputActivity extends CloudMenuActivity {

	/** 現在金額残高表示View. */
	@NActivityViewBinding(id = R.id.money_balance)
	public TextView moneyBalanceView;

	/** 現在ポイント残高表示View. */
	@NActivityViewBinding(id = R.id.point_balance)
	public TextView pointBalanceView;

	/** 会員パスワード入力View. */
	@NActivityViewBinding(id = R.id.member_password)
	public EditText memberPasswordInputView;

	@Override
	protected void innerOnCreatePostExecute() {

		// Without card info, both balance views keep their layout defaults.
		if (NApplication.isCardInfoEnabled()) {
			NCardInfo cardInfo = NApplication.getCardInfo();
			moneyBalanceView.setText(cardInfo.getFormattedMoneyBalance());
			pointBalanceView.setText(NMoneyUtil.formatMoney(NMoneyUtil.getEnablePointForAll()));
		}

		// In recovery, the last entered value is restored from NMemberInputDto. Otherwise the
		// stored app password is used only when it is non-null, so the field can stay empty.
		if (getActivityManager().isActivityRecoverState()) {
			NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();
			memberPasswordInputView.setText(memberInputDto.memberPassword);
		} else {
			NAppStateDto appStateDto = NAppStateDto.loadInstance();
			if (appStateDto.getMemberPassword() != null) {
				memberPasswordInputView.setText(appStateDto.getMemberPassword());
			}
		}
	}

	/**
	 * 「入力開始」ボタンの押下イベント.
	 */
	private void onClickButtonSecessionInput() {

		// The parameter is built before navigating, so the password check runs before the confirm
		// screen is opened.
		NActivityManager.NActivityParam memberInputDtoIntent = getMemberInputDtoIntent();

		// 確認画面へ遷移
		getActivityManager().forwardPage(Secession02ConfirmActivity.class, false, memberInputDtoIntent);
	}

	/**
	 * 「ポイント・退会」ボタンの押下イベント.
	 */
	private void onClickButtonPointPeriod() {

		// ポイント・退会ページに戻る
		getActivityManager().forwardPage(PointPeriodActivity.class, true);
	}

	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_secession_input:
			onClickButtonSecessionInput();
			break;
		case R.id.btn_point_period:
			onClickButtonPointPeriod();
			break;
		default:
			// Only the two buttons above are dispatched, and any other id raises
			// IllegalArgumentException.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 会員情報入力DTOパラメータの取得.
	 * @return 会員情報入力DTOのパラメータ
	 */
	private NActivityManager.NActivityParam getMemberInputDtoIntent() {

		// パスワード入力値の検証
		String memberPasswordStr = memberPasswordInputView.getText().toString().trim();
		// The value is trimmed before the check, so " abc " is both validated and sent as "abc".
		NValidateUtil.checkMemberOldPassword(this, memberPasswordStr);

		NMemberInputDto newMemberInputDto = new NMemberInputDto();
		newMemberInputDto.memberPassword = memberPasswordStr;

		// This extra key must match the one Secession02ConfirmActivity passes to
		// getSerializableExtra.
		return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", newMemberInputDto);
	}

}
