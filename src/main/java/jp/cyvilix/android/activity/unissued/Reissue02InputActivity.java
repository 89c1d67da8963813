/*
 * Input screen of the reissue flow with a single field, the succeed number. The input button trims
 * and validates it, wraps it in a new NMemberInputDto and forwards that to the reissue confirm
 * screen under the same intent key the issue flow uses. In a recover state the field is refilled
 * from the stored DTO.
 */
package jp.cyvilix.android.activity.unissued;

import android.widget.EditText;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * nanacoカード（再発行）の入力画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_reissue_02_input,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.ENABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Reissue02InputActivity extends CloudMenuActivity {
	@NActivityViewBinding(id = R.id.succeed_number)
    public EditText succeedNumberInputView;

	@Override
	protected void innerOnCreatePostExecute() {
		// Only the succeed number is restored; no other DTO field is used by this screen.
		if(getActivityManager().isActivityRecoverState()) {
			NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();

			succeedNumberInputView.setText(memberInputDto.succeedNumber);
		}
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
			case R.id.btn_reissue_input:
				onClickButtonReissueInput();
				return;
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * 入力完了ボタン押下時の処理。
	 * 
	 */
	private void onClickButtonReissueInput() {
		// 入力データからIntentを取得。
		NActivityManager.NActivityParam intent = getMemberInputDtoIntent();

		// エラーがなければ確認画面に遷移。
		getActivityManager().forwardPage(Reissue03ConfirmActivity.class, false, intent);
	}

	private NActivityManager.NActivityParam getMemberInputDtoIntent() {
		String succeedNumber = succeedNumberInputView.getText().toString().trim();
		// The check runs before the DTO exists, so navigation in onClickButtonReissueInput happens
		// only after it returns; the DTO carries nothing but succeedNumber.
		NValidateUtil.checkReissueSucceedNumber(this, succeedNumber);

		NMemberInputDto memberInputDto = new NMemberInputDto();
		memberInputDto.succeedNumber = succeedNumber;
		return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", memberInputDto);
	}
}
