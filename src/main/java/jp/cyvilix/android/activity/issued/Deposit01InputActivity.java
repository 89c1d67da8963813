/*
 * Collects the member password for a deposit and forwards it to Deposit02ConfirmActivity inside a
 * new NMemberInputDto. On creation the field is prefilled: from the saved NMemberInputDto when the
 * activity manager reports a recover state, otherwise from the password kept in NAppStateDto if
 * one exists. Pressing next trims and validates the input before the DTO is built, so an invalid
 * password stops the transition inside getMemberInputDtoIntent.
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
 * [発行済入金情報入力画面]のActivity<br>
 * 
 * <p>
 * アプリアクセス引数：なし<br>
 * <ul>
 * <li>cloudContentViewId = 発行済入金入力画面</li>
 * <li>contentHeaderIconId = 入金メニューアイコン</li>
 * <li>contentHeaderTitle = 入金入力Txt</li>
 * <li>keyBackEnabled = 戻る押下可</li>
 * <li>optionMenuEnabled = 説明表示不可</li>
 * </ul>
 * </p>
 * 
 */
@NActivityContent(
        cloudContentViewId = R.layout.layout_issued_deposit_01_input,
        rootContentViewId = R.layout.layout_issued_abstract_cloud_menu,
        contentHeaderIconId = R.drawable.menu_icon_deposit,
        contentHeaderTitleId = R.string.header_deposit)

@NActivityHardwareKeyState(
        keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED,
        optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)

public class Deposit01InputActivity extends CloudMenuActivity {

    /* ==============================================================================
     * ViewBinding要素
     * ============================================================================== */
    /** 会員パスワード入力領域(会員パスワード指定) */
    @NActivityViewBinding(id = R.id.member_password)
    public EditText memberPasswordInputView;

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerOnCreatePostExecute()
     */
    @Override
    protected void innerOnCreatePostExecute() {

        // 復帰時の再構成
        if (getActivityManager().isActivityRecoverState()) {
            // 保存された入力情報からの再設定
            NMemberInputDto dto = NMemberInputDto.loadInstance();
            // In recover state the saved input DTO's password is written straight back into the
            // field, replacing any value from the app state.
            memberPasswordInputView.setText(dto.memberPassword);


            // 保存済み会員パスワードの再設定
        } else {
            // Outside recover state, a password kept in the app state is prefilled. When none is
            // stored, the field keeps the layout's text.
            NAppStateDto savedStateDtoImpl = NAppStateDto.loadInstance();
            if (savedStateDtoImpl.getMemberPassword() != null) {
                memberPasswordInputView.setText(savedStateDtoImpl.getMemberPassword());
            }
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.cyvilix.android.activity.AbstractNActivityTemplate#innerExecEvent(int)
     */
    @Override
    protected void innerExecEvent(int elementId) {
        // Only the next button is routed; any other element id throws IllegalArgumentException.
        switch (elementId) {
            case R.id.btn_deposit_input:
                onClickButtonDepositInput();
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * [次へ]ボタン押下時イベント
     */
    private void onClickButtonDepositInput() {
        // 確認画面への遷移(NMemberInputDtoの生成を含む)
        getActivityManager().forwardPage(Deposit02ConfirmActivity.class, true, getMemberInputDtoIntent());
    }

    /**
     * 入力された会員パスワードを検査し、確認画面へ送出するNActivityParamを生成する。<br>
     * 
     * @exception NAppException 入力値が不正な場合
     * @return {NActivityParam}
     */
    private NActivityManager.NActivityParam getMemberInputDtoIntent() {
        // Bindingされたビューから要素を取得
        String memberPassword = memberPasswordInputView.getText().toString().trim();


        // 会員パスワードの入力値検査
        NValidateUtil.checkMemberPassword(this, memberPassword);


        // NMemberInputDtoのインスタンス生成とプロパティ設定
        NMemberInputDto inputDto = new NMemberInputDto();
        // Only the password is set on the fresh DTO. It is the trimmed value that was validated: "
        // abc1 " is checked and sent as "abc1".
        inputDto.memberPassword = memberPassword;


        // 確認画面へ送出するNActivityParamを生成
        return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", inputDto);
    }
}
