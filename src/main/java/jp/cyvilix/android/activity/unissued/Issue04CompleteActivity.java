/*
 * Final screen of the issue flow: the hardware back key is disabled, and the complete button, the
 * only handled event, sends the user to the initial page with forwardInitPage instead of back
 * through the flow.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * nanacoカード（未発行）の発行完了画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_issue_04_complete,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.DISABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Issue04CompleteActivity extends CloudMenuActivity{
	/**
	 * No setup is needed at creation; all content comes from the annotated layouts.
	 */
	@Override
	protected void innerOnCreatePostExecute() {
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
			case R.id.btn_issue_complete:
				onClickButtonIssueComplete();
				return;
			default:
				throw new IllegalArgumentException();
		}
	}

	private void onClickButtonIssueComplete() {
		getActivityManager().forwardInitPage();
	}
}
