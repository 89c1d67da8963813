/*
 * Reissue confirm screen: it keeps the NMemberInputDto passed by the reissue input screen and, on
 * the confirm button, starts the reissue task with it. Nothing from the DTO is displayed by this
 * class.
 */
package jp.cyvilix.android.activity.unissued;

import android.content.Intent;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;

/**
 * nanacoカード（再発行）の確認画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_reissue_03_confirm,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.ENABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Reissue03ConfirmActivity extends CloudMenuActivity{
	/**
	 * Read from the intent at creation; stays null if the extra is missing.
	 */
	private NMemberInputDto memberInputDto;

	@Override
	protected void innerOnCreatePostExecute() {
		// インテントから入力情報DTO取得。
		Intent intent = getIntent();
		memberInputDto = (NMemberInputDto)intent.getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
		case R.id.btn_reissue_confirm:
			onClickButtonReissueConfirm();
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	private void onClickButtonReissueConfirm() {
		// A missing DTO raises NAppException with LOW_MEMORY_WARNING, so reissue is never called
		// with null.
		if(memberInputDto == null) {
			throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
		}

		// 入力情報DTOで再発行処理を呼び出し。
		new NGwTaskManager(this, memberInputDto).reissue();
	}
}
