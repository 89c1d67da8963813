/*
 * First withdrawal screen, where the back key returns to the previous screen and all option menus
 * are disabled. Its single button moves forward to the withdrawal input screen.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;

@NActivityContent(cloudContentViewId = R.layout.layout_unissued_withdraw_01_menu, rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu)
@NActivityHardwareKeyState(keyBackState = KeyBackState.ENABLED, optionMenuState = OptionMenuState.ALL_DISABLED)
public class Withdraw01MenuActivity extends CloudMenuActivity {

	@Override
	protected void innerOnCreatePostExecute() {
	}

	@Override
	protected void innerExecEvent(int viewId) {
		// Only the withdraw menu button is handled; the default branch, though written first, runs
		// for every other id and throws IllegalArgumentException.
		switch (viewId) {
		default:
			throw new IllegalArgumentException();
		case R.id.btn_withdraw_menu:
			onClickButtonWithdrawMenu();
			break;
		}
	}

	private void onClickButtonWithdrawMenu() {
		// 入力画面へ遷移
		getActivityManager().forwardPage(Withdraw02InputActivity.class, false);
	}

}
