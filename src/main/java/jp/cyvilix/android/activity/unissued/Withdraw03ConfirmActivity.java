/*
 * Confirmation screen for withdrawal. On creation it takes the member input DTO from the intent.
 * The confirm button hands that DTO, together with this activity, to a gateway task manager that
 * sends the withdrawal request.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;

@NActivityContent(cloudContentViewId = R.layout.layout_unissued_withdraw_03_confirm, rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu)
@NActivityHardwareKeyState(keyBackState = KeyBackState.ENABLED, optionMenuState = OptionMenuState.ALL_DISABLED)
public class Withdraw03ConfirmActivity extends CloudMenuActivity {

	private NMemberInputDto memberInputDto;

	@Override
	protected void innerOnCreatePostExecute() {
		// The field stays null when the extra is absent, and the click handler checks for that
		// case.
		memberInputDto = (NMemberInputDto) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
	}

	@Override
	protected void innerExecEvent(int viewId) {
		switch (viewId) {
		default:
			throw new IllegalArgumentException();
		case R.id.btn_withdraw_confirm:
			onClickButtonWithdrawConfirm();
			break;
		}
	}

	private void onClickButtonWithdrawConfirm() {
		// Without the DTO there is nothing to send, so the click raises the app exception of type
		// LOW_MEMORY_WARNING instead of starting the request.
		if (memberInputDto == null) {
			throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
		}
		// 脱会リクエスト送信
		new NGwTaskManager(this, memberInputDto).withdraw();
	}

}
