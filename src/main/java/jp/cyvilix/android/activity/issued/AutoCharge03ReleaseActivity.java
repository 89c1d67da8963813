/*
 * Release screen of the auto-charge flow. Nothing is read or set on creation, and its single
 * button forwards to the stacked top page without sending any request; the back key rolls back
 * toward TopMenuActivity.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * 券面設定：自動チャージ設定 解除
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_auto_charge_03_release,
        contentHeaderIconId = R.drawable.menu_icon_charge, contentHeaderTitleId = R.string.header_charge)
@NActivityHardwareKeyState(keyBackIntent = TopMenuActivity.class, keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class AutoCharge03ReleaseActivity extends CloudMenuActivity {

	/**
	 * Left empty because this screen needs no intent data or view setup.
	 */
	@Override
    protected void innerOnCreatePostExecute() {
    }


    @Override
    protected void innerExecEvent(int viewId) {
        // Any id other than the release button throws IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_auto_charge_release:
            onClickButtonAutoChargeRelease();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * OnClick - 自動チャージ解除
     */
    private void onClickButtonAutoChargeRelease() {

        // Only navigates; no DTO is built and no task is started here.
        getActivityManager().forwardStackedTopPage();
    }

}
