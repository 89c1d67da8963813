/*
 * Completion screen for reissue, with the back key disabled and every option menu shut, so the
 * completion button is the only way on. That button sends the app back to the initial screen
 * through the activity manager, and creation does no extra work.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;

@NActivityContent(cloudContentViewId = R.layout.layout_unissued_reissue_04_complete, rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu)
@NActivityHardwareKeyState(keyBackState = KeyBackState.DISABLED, optionMenuState = OptionMenuState.ALL_DISABLED)
public class Reissue04CompleteActivity extends CloudMenuActivity {

	@Override
	protected void innerOnCreatePostExecute() {
	}

	@Override
	protected void innerExecEvent(int viewId) {
		// Although the default is written first, it runs only when no case matches, so any id
		// other than the completion button throws IllegalArgumentException.
		switch (viewId) {
		default:
			throw new IllegalArgumentException();
		case R.id.btn_reissue_complete:
			onClickButtonReissueComplete();
			break;
		}
	}

	private void onClickButtonReissueComplete() {
		// 初期起動画面へ遷移
		getActivityManager().forwardInitPage();
	}

}
