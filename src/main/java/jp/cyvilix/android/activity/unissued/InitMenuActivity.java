/*
 * Entry menu for a card that has not been issued yet. Its three buttons lead to the issue,
 * withdraw and reissue flows, and on a fresh start it fires a notification task before any button
 * is pressed. Startup and button events share one dispatcher, innerExecEvent, which switches on
 * the view id.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.helper.NGwTaskManager;

/**
 * nanacoカード（未発行）の初期メニュー画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_init_menu,
		rootContentViewId = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.TERMINATE,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class InitMenuActivity extends CloudMenuActivity {

	@Override
	protected void innerOnCreatePostExecute() {
		// The notification runs only when the activity manager reports neither an initialized
		// activity nor a recover state, so restoring or re-entering the screen does not repeat it.
		if((getActivityManager().isActivityInitialized() == false) &&
				(getActivityManager().isActivityRecoverState()   == false)) {
			execEvent(R.id.regular_notification_event, true);
		}
	}

	@Override
	protected void innerExecEvent(int actId) {
		switch(actId) {
			case R.id.regular_notification_event:
				new NGwTaskManager(this).notification(false);
				return;
			case R.id.btn_issue_start:
				onClickButtonIssueStart();
				return;
			case R.id.btn_withdraw_start:
				onClickButtonWithdrawStart();
				return;
			case R.id.btn_reissue_start:
				onClickButtonReissueStart();
				return;
			default:
				throw new IllegalArgumentException();
		}
	}

	private void onClickButtonIssueStart() {
		getActivityManager().forwardPage(Issue01AgreementActivity.class, false);
	}

	private void onClickButtonWithdrawStart() {
		getActivityManager().forwardPage(Withdraw01MenuActivity.class, false);
	}

	private void onClickButtonReissueStart() {
		getActivityManager().forwardPage(Reissue01MenuActivity.class, false);
	}
}
