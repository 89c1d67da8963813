/*
 * Completion screen of the member password change with no setup. Its button forwards to the
 * stacked MenuSupportActivity page, and the back key rolls back toward the same class.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;

/**
 * 券面設定：会員ログインパスワード変更 完了
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_change_member_password_03_complete,
        contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackIntent = MenuSupportActivity.class, keyBackState = NActivityHardwareKeyState.KeyBackState.ROLL_BACK, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class ChangeMemberPassword03CompleteActivity extends CloudMenuActivity {

	/**
	 * Left empty because the screen needs no intent data or view setup.
	 */
	@Override
    protected void innerOnCreatePostExecute() {
    }


    @Override
    protected void innerExecEvent(int viewId) {
        // Any id other than the complete button throws IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_change_member_password_complete:
            onClickButtonChangeMemberPasswordComplete();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * OnClick - 会員ログインパスワード設定 完了
     */
    private void onClickButtonChangeMemberPasswordComplete() {

        // The target class matches keyBackIntent in the class annotation, so the button and the
        // back key both aim at the support menu rather than the top page.
        getActivityManager().forwardStackedPage(MenuSupportActivity.class);
    }

}
