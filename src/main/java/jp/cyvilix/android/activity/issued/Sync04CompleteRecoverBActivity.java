/*
 * Completion screen for the recover-B sync path. The back key and option menus are disabled, so
 * leaving happens only through the complete button, which returns to the stacked top page.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * 同期復元(4-B)-完了画面クラス.
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_sync_04_complete_recover_b, contentHeaderIconId = R.drawable.menu_icon_sync, contentHeaderTitleId = R.string.header_sync)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.DISABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED)
public class Sync04CompleteRecoverBActivity extends CloudMenuActivity {

	/**
	 * The layout is static, so there is nothing to fill in.
	 */
	@Override
	protected void innerOnCreatePostExecute() {
		// do nothing
	}

	/**
	 * 完了ボタンの押下イベント.
	 */
	private void onClickButtonSyncComplete() {

		// TOP画面へ戻る
		getActivityManager().forwardStackedTopPage();
	}

	/**
	 * Only the complete button is dispatched. Other ids throw IllegalArgumentException.
	 */
	@Override
	protected void innerExecEvent(int contentViewId) {
		switch (contentViewId) {
		case R.id.btn_sync_complete:
			onClickButtonSyncComplete();
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

}
