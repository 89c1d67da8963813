/*
 * Input screen for withdrawal that collects the succeedNumber and the member password, checks
 * both, and passes them to the confirmation screen in a member input DTO. When the screen is
 * recovered from another screen, both fields are refilled from the DTO's loaded instance;
 * otherwise they start empty. The withdraw button is the only event handled.
 */
package jp.cyvilix.android.activity.unissued;

import android.widget.EditText;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NValidateUtil;

@NActivityContent(cloudContentViewId = R.layout.layout_unissued_withdraw_02_input, rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu)
@NActivityHardwareKeyState(keyBackState = KeyBackState.ENABLED, optionMenuState = OptionMenuState.ALL_DISABLED)
public class Withdraw02InputActivity extends CloudMenuActivity {

	@NActivityViewBinding(id = R.id.succeed_number)
	public EditText succeedNumberInputView;

	@NActivityViewBinding(id = R.id.member_password)
	public EditText memberPasswordInputView;

	@Override
	protected void innerOnCreatePostExecute() {
		// 他画面からの回復時、テキスト項目を再表示
		if (getActivityManager().isActivityRecoverState()) {
			// The stored DTO is read only in the recovery state, so text entered before leaving
			// the screen shows again.
			NMemberInputDto dto = NMemberInputDto.loadInstance();
			succeedNumberInputView.setText(dto.succeedNumber);
			memberPasswordInputView.setText(dto.memberPassword);
		}
	}

	@Override
	protected void innerExecEvent(int viewId) {
		switch (viewId) {
		default:
			throw new IllegalArgumentException();
		case R.id.btn_withdraw_input:
			onClickButtonWithdrawInput();
			break;
		}
	}

	private void onClickButtonWithdrawInput() {
		// 入力値を検証しつつ、遷移先へ引き渡すDTOを生成
		NActivityManager.NActivityParam param = getMemberInputDtoIntent();
		// 確認画面へ遷移
		getActivityManager().forwardPage(Withdraw03ConfirmActivity.class, false, param);
	}

	private NActivityManager.NActivityParam getMemberInputDtoIntent() {
		// 入力値取得
		String succeedNumber = succeedNumberInputView.getText().toString().trim();
		String memberPassword = memberPasswordInputView.getText().toString().trim();
		// 入力値検証
		NValidateUtil.checkWithdrawSucceedNumber(this, succeedNumber);
		// Both checks run before the DTO is built, so it is filled only after both have returned.
		NValidateUtil.checkMemberOldPassword(this, memberPassword);
		// DTOを生成
		NMemberInputDto dto = new NMemberInputDto();
		dto.succeedNumber = succeedNumber;
		dto.memberPassword = memberPassword;
		// This key must match the one Withdraw03ConfirmActivity reads from its intent, or that
		// screen receives null.
		return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", dto);
	}

}
