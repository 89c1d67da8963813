/*
 * Input screen for sync. The password field is prefilled from the saved NMemberInputDto during
 * recovery, or from the stored app password otherwise. Pressing the sync button trims and checks
 * the password, wraps it in a new NMemberInputDto and hands it straight to NGwTaskManager.sync().
 * There is no separate confirm screen.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.EditText;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * 同期(1)-入力画面クラス.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_sync_01_input, contentHeaderIconId = R.drawable.menu_icon_sync, contentHeaderTitleId = R.string.header_sync)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class Sync01InputActivity extends CloudMenuActivity {

	/** 会員パスワード入力View. */
	@NActivityViewBinding(id = R.id.member_password)
	public EditText memberPasswordInputView;

	@Override
	protected void innerOnCreatePostExecute() {

		// The saved member input wins during recovery. Otherwise the field is filled only when the
		// app state holds a non-null password.
		if (getActivityManager().isActivityRecoverState()) {
			NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();
			memberPasswordInputView.setText(memberInputDto.memberPassword);
		} else {
			NAppStateDto appStateDto = NAppStateDto.loadInstance();
			if (appStateDto.getMemberPassword() != null) {
				// パスワードをset
				memberPasswordInputView.setText(appStateDto.getMemberPassword());
			}
		}
	}

	/**
	 * 同期実行ボタンの押下イベント.
	 */
	private void onClickButtonSyncInput() {

		// パスワード入力値の検証
		String memberPasswordStr = memberPasswordInputView.getText().toString().trim();
		// Unlike withdrawal, which calls checkMemberOldPassword, this step uses
		// checkMemberPassword on the trimmed value.
		NValidateUtil.checkMemberPassword(this, memberPasswordStr);

		// 同期
		NMemberInputDto memberInputDto = new NMemberInputDto();
		memberInputDto.memberPassword = memberPasswordStr;
		// A new DTO carries only the trimmed password into the task manager, and sync() is called
		// on it.
		NGwTaskManager gwTaskManager = new NGwTaskManager(this, memberInputDto);
		gwTaskManager.sync();
	}

	/**
	 * The single sync button is dispatched, and any other id throws.
	 */
	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_sync_input:
			onClickButtonSyncInput();
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

}
