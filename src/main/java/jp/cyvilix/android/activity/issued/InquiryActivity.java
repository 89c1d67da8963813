/*
 * Support screen that needs no setup on creation. Its one button opens the FAQ URL from
 * NWebToType.CYVILIX_FAQ through the activity manager.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.constant.state.NWebToType;

@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_inquiry,
        contentHeaderIconId = R.drawable.menu_icon_support,
        contentHeaderTitleId = R.string.header_support,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu)
@NActivityHardwareKeyState(
        keyBackState = KeyBackState.ENABLED,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class InquiryActivity extends CloudMenuActivity {

    /**
     * Left empty because the annotated layout needs no data filled in.
     */
    @Override
    protected void innerOnCreatePostExecute() {
    }

    @Override
    protected void innerExecEvent(int id) {
        // Only the inquiry button is handled, and any other id throws IllegalArgumentException.
        switch (id) {
        case R.id.btn_inquiry:
            onClickButtonInquiry();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /* ================================================================
     * Local Event
     * ================================================================ */
    private void onClickButtonInquiry() {
        // The URL comes from the enum constant, so changing the link means changing NWebToType.
        String url = NWebToType.CYVILIX_FAQ.getUrl();
        getActivityManager().webTo(url);
    }
}
