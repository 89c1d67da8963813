/*
 * Agreement screen at the start of the issue flow: the only handled event, the agree button,
 * forwards to the input screen, and any other id raises IllegalArgumentException.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * nanacoカード（未発行）の同意条件画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_issue_01_agreement,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.ENABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Issue01AgreementActivity extends CloudMenuActivity{
	/**
	 * Nothing is prepared at creation; the screen's content comes entirely from the layouts named
	 * in the class annotation.
	 */
	@Override
	protected void innerOnCreatePostExecute() {
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
			case R.id.btn_issue_agree:
				onClickButtonIssueAgree();
				return;
			default:
				throw new IllegalArgumentException();
		}
	}

	private void onClickButtonIssueAgree() {
		getActivityManager().forwardPage(Issue02InputActivity.class, false);
	}
}
