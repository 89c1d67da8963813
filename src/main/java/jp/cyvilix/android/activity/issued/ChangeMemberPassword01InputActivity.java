/*
 * First step of the member login password change. On creation it fills the current-password field
 * from NAppStateDto when a password is stored. On button press it trims both fields, validates
 * them, and forwards to ChangeMemberPassword02ConfirmActivity with an NMemberInputDto holding the
 * old and new passwords. No request is sent here; the confirm screen reads the DTO under the same
 * intent key.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.EditText;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * 券面設定：会員ログインパスワード変更 入力
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_change_member_password_01_input,
        contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class ChangeMemberPassword01InputActivity extends CloudMenuActivity {

    /** 利用者情報変更（入力）>新しい会員ログインパスワード */
    @NActivityViewBinding(id=R.id.member_new_password)
    public EditText memberNewPasswordInputView;

    /** 利用者情報変更（入力）>現在の会員ログインパスワード */
    @NActivityViewBinding(id=R.id.member_old_password)
    public EditText memberOldPasswordInputView;


    @Override
    protected void innerOnCreatePostExecute() {

        // 会員ログイン情報を AppState から取得
        NAppStateDto appStateDto = NAppStateDto.loadInstance();

        // ログインパスワードが保存されている場合は表示する
        if (appStateDto.getMemberPassword() != null) {
            // The field is written only when the stored password is non-null; otherwise it is left
            // as laid out.
            memberOldPasswordInputView.setText(appStateDto.getMemberPassword());
        }
    }


    @Override
    protected void innerExecEvent(int viewId) {
        // Any id other than the input button throws IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_change_member_password_input:
            onClickButtonChangeMemberPasswordInput();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * [POST] OnClick - 会員ログインパスワード設定 入力 確認
     */
    private void onClickButtonChangeMemberPasswordInput() {

        // getMemberInputDtoIntent is evaluated before forwardPage is called, so if a validation
        // call throws, no navigation happens.
        getActivityManager().forwardPage(ChangeMemberPassword02ConfirmActivity.class, false, getMemberInputDtoIntent());
    }


    /**
     * Builds the parameter for the next screen. The key must match the one
     * ChangeMemberPassword02ConfirmActivity reads; otherwise that screen gets null and throws when
     * confirm is pressed.
     */
    private NActivityManager.NActivityParam getMemberInputDtoIntent() {

        // 画面から入力値を取得
        String inputMemberOldPassword = memberOldPasswordInputView.getText().toString().trim();
        String inputMemberNewPassword = memberNewPasswordInputView.getText().toString().trim();

        // 入力チェック
        NValidateUtil.checkMemberOldPassword(this, inputMemberOldPassword);
        // The old password is checked before the new one, so if both are invalid and the checks
        // throw, the old-password check is the one reported.
        NValidateUtil.checkMemberNewPassword(this, inputMemberNewPassword);

        // オブジェクトの作成
        NMemberInputDto memberInputDto = new NMemberInputDto();
        memberInputDto.memberPassword = inputMemberOldPassword;
        // memberPassword holds the old password and memberNewPassword the new one. Both were
        // trimmed, so leading and trailing spaces are not passed on.
        memberInputDto.memberNewPassword = inputMemberNewPassword;

        // Intent に手渡す
        return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", memberInputDto);
    }
}
