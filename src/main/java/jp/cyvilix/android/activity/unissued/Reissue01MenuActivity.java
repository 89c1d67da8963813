/*
 * First screen of the reissue flow: the only handled event, the menu button, forwards to the
 * reissue input screen, and every other id raises IllegalArgumentException.
 */
package jp.cyvilix.android.activity.unissued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * nanacoカード（再発行）のメニュー画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_reissue_01_menu,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.ENABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Reissue01MenuActivity extends CloudMenuActivity{
	/**
	 * No state is prepared at creation; the layout supplies the content.
	 */
	@Override
	protected void innerOnCreatePostExecute() {
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
		case R.id.btn_reissue_menu:
			onClickButtonReissueMenu();
			return;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The second argument is the same false passed by every forwardPage call in these screens.
	 */
	private void onClickButtonReissueMenu() {
		getActivityManager().forwardPage(Reissue02InputActivity.class, false);
	}
}
