/*
 * Final withdrawal screen. The back key and all option menus are disabled, so its only exit is the
 * complete button, which finishes every activity through the activity manager.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * 退会(3)-完了画面クラス.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_secession_03_complete, contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class Secession03CompleteActivity extends CloudMenuActivity {

	/**
	 * The layout is static, so no data is loaded here.
	 */
	@Override
	protected void innerOnCreatePostExecute() {
		// do nothing
	}

	/**
	 * 完了ボタンの押下イベント.
	 */
	private void onClickButtonSecessionComplete() {

		// すべてのアクティビティ終了
		getActivityManager().finishAllActivity();
	}

	/**
	 * The complete button is the only accepted id. Anything else throws IllegalArgumentException.
	 */
	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_secession_complete:
			onClickButtonSecessionComplete();
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

}
