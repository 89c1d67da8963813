/*
 * Takes the member password for a linked-point sync. On creation it pre-fills the field from
 * either the recovered input DTO or the saved app state. The button validates the trimmed
 * password, puts it into a new NMemberInputDto and starts NGwTaskManager.exchangeSync.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.EditText;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.KeyBackState;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState.OptionMenuState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NValidateUtil;

@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_exchange_sync_01_input,
        contentHeaderIconId = R.drawable.menu_icon_point,
        contentHeaderTitleId = R.string.header_point,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu)
@NActivityHardwareKeyState(
        keyBackState = KeyBackState.ENABLED,
        optionMenuState = OptionMenuState.UPDATE_DISABLED)
public class ExchangeSync01InputActivity extends CloudMenuActivity {

    @NActivityViewBinding(id = R.id.member_password)
    public EditText memberPasswordInputView;

    @Override
    protected void innerOnCreatePostExecute() {

        // In recover state the password comes from the stored input DTO. Otherwise it comes from
        // the app state.
        if (getActivityManager().isActivityRecoverState()) {
            NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();
            memberPasswordInputView.setText(memberInputDto.memberPassword);
        } else {
            NAppStateDto appStateDto = NAppStateDto.loadInstance();
            // The null check leaves the field as laid out when no password is saved.
            if (appStateDto.getMemberPassword() != null) {
                memberPasswordInputView.setText(appStateDto.getMemberPassword());
            }
        }
    }

    @Override
    protected void innerExecEvent(int id) {
        // Only the sync button is handled, and any other id throws IllegalArgumentException.
        switch (id) {
        case R.id.btn_exchange_sync_input:
            onClickButtonExchangeSyncInput();
            break;
        default:
            throw new IllegalArgumentException();
        }

    }

    /* ================================================================
     * Local Event
     * ================================================================ */
    private void onClickButtonExchangeSyncInput() {
        // Surrounding spaces are trimmed before both the check and the request.
        String memberPassword = memberPasswordInputView.getText().toString().trim();

        // 入力チェック
        NValidateUtil.checkMemberPassword(this, memberPassword);

        // 次画面へマッピング
        NMemberInputDto memberInputDto = new NMemberInputDto();
        // The DTO is freshly built, so the password is the only field set here. The validation
        // call above runs before it is built.
        memberInputDto.memberPassword = memberPassword;

        // 連携ポイント交換
        new NGwTaskManager(this, memberInputDto).exchangeSync();
    }
}
