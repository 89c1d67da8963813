/*
 * Screen for changing member info that does no local editing. Its single button opens the URL held
 * by NWebToType.CYVILIX_LOGIN through the activity manager's webTo, and the back key is enabled.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.state.NWebToType;

/**
 * 券面情報：ユーザ情報変更
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_change_member_info,
        contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class ChangeMemberInfoActivity extends CloudMenuActivity {

    /**
     * Left empty because the screen shows only layout content.
     */
    @Override
    protected void innerOnCreatePostExecute() {
    }

    @Override
    protected void innerExecEvent(int viewId) {
        // Any id other than the change button throws IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_change_member_info:
            onClickButtonChangeMemberInfo();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * OnClick - ユーザ情報変更
     */
    private void onClickButtonChangeMemberInfo() {

        // The change itself happens at that URL, so nothing is validated, stored or sent from this
        // screen.
        getActivityManager().webTo(NWebToType.CYVILIX_LOGIN.getUrl());
    }
}
