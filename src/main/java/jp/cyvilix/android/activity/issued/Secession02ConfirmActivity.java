/*
 * Confirm step of withdrawal. It reads the NMemberInputDto extra sent by the input screen. The
 * back button returns with backTo. The execute button rejects a missing DTO with an NAppException
 * and otherwise passes the DTO to NGwTaskManager.secession().
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;

/**
 * 退会(2)-確認画面クラス.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_secession_02_confirm, contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Secession02ConfirmActivity extends CloudMenuActivity {

	/** 会員退会情報. */
	private NMemberInputDto memberInputDto;

	/**
	 * The field is null when the intent carries no such extra, and that case is handled only when
	 * the execute button is pressed.
	 */
	@Override
	protected void innerOnCreatePostExecute() {

		// フィールド取得
		memberInputDto = (NMemberInputDto) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
	}

	/**
	 * 戻るボタンの押下イベント.
	 */
	private void onClickButtonSecessionInput() {

		// 入力画面へ戻る
		getActivityManager().backTo();
	}

	/**
	 * 実行ボタンの押下イベント.
	 */
	private void onClickButtonSecessionConfirm() {

		// A missing DTO raises NAppException of type LOW_MEMORY_WARNING before any task manager is
		// created.
		if (memberInputDto == null) {
			// フィールド検証
			throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
		}

		// 退会
		NGwTaskManager gwTaskManager = new NGwTaskManager(this, memberInputDto);
		// This activity and the password DTO are handed to the task manager, and secession()
		// starts the withdrawal.
		gwTaskManager.secession();
	}

	/**
	 * Two buttons are dispatched here, and any other id throws.
	 */
	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_secession_input:
			onClickButtonSecessionInput();
			break;
		case R.id.btn_secession_confirm:
			onClickButtonSecessionConfirm();
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

}
