/*
 * Confirm step of the member password change. innerOnCreatePostExecute stores the NMemberInputDto
 * that the input screen put in the intent, and the confirm click hands that field to
 * NGwTaskManager.changeMemberPassword. The other button calls backTo.
 */
package jp.cyvilix.android.activity.issued;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;

/**
 * 券面設定：会員ログインパスワード変更 確認
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_change_member_password_02_confirm,
        contentHeaderIconId = R.drawable.menu_icon_support, contentHeaderTitleId = R.string.header_support)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class ChangeMemberPassword02ConfirmActivity extends CloudMenuActivity {

    /** 会員情報 DTO クラス */
    private NMemberInputDto memberInputDto;


    /**
     * The cast gives null if the extra is absent. That case is not handled here but only when the
     * confirm button is pressed.
     */
    @Override
    protected void innerOnCreatePostExecute() {

        // Intent からパラメータを取得
        memberInputDto = (NMemberInputDto) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
    }


    @Override
    protected void innerExecEvent(int viewId) {
        // Two ids are handled, confirm and back to input; any other throws
        // IllegalArgumentException.
        switch (viewId) {
        case R.id.btn_change_member_password_confirm:
            onClickButtonChangeMemberPasswordConfirm();
            break;
        case R.id.btn_change_member_password_input:
            onClickButtonChangeMemberPasswordInput();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * OnClick - 会員パスワード設定 確認
     */
    private void onClickButtonChangeMemberPasswordConfirm() {

        // MemberInputDto が null の場合はエラー
        if (memberInputDto == null) {
            // A null DTO, for example when the intent carried no MemberInputDto extra, raises
            // NAppException with LOW_MEMORY_WARNING before any task is created.
            throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
        }

        // タスク実行
        new NGwTaskManager(this, memberInputDto).changeMemberPassword();
    }


    /**
     * OnClick - 会員パスワード設定 入力に戻る
     */
    private void onClickButtonChangeMemberPasswordInput() {

        // 前の画面に戻る
        getActivityManager().backTo();
    }
}
