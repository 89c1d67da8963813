/*
 * Input screen for the auto-charge setting. On creation it reads two boolean intent extras, uses
 * one of them to pick the title and summary texts, and refills the sign password from the stored
 * NMemberInputDto during recovery. Pressing the button trims the password, validates it, puts it
 * into a new NMemberInputDto and passes that DTO, together with the apply flag, to
 * NGwTaskManager.autoCharge. Both flags are kept in fields, so the click handler and the public
 * getters can read them after creation.
 */
package jp.cyvilix.android.activity.issued;

import android.widget.EditText;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * 券面設定：自動チャージ設定 入力
 */
@NActivityContent(rootContentViewId = R.layout.layout_issued_abstract_cloud_menu, cloudContentViewId = R.layout.layout_issued_auto_charge_01_input,
        contentHeaderIconId = R.drawable.menu_icon_charge, contentHeaderTitleId = R.string.header_charge)
@NActivityHardwareKeyState(keyBackState = NActivityHardwareKeyState.KeyBackState.ENABLED, optionMenuState = NActivityHardwareKeyState.OptionMenuState.UPDATE_DISABLED)
public class AutoCharge01InputActivity extends CloudMenuActivity {

    /** 自動チャージ設定 > タイトルテキスト */
    @NActivityViewBinding(id=R.id.text_auto_charge_input_title)
    public TextView autoChargeInputTitleTextView;

    /** 自動チャージ設定 > サマリーテキスト */
    @NActivityViewBinding(id=R.id.text_auto_charge_input_summary)
    public TextView autoChargeInputSummaryTextView;

    /** 自動チャージ設定 > クレジットカードのサイン用パスワード入力欄 */
    @NActivityViewBinding(id=R.id.charge_password)
    public EditText chargePasswordInputView;

    /** フラグ：非クラウド下でのリクエストかどうか（ホーム画面からの） */
    private boolean isFromTopPage;

    /** フラグ：自動チャージの設定かどうか */
    private boolean isAutoChargeApply;


    @Override
    protected void innerOnCreatePostExecute() {

        // Intent から渡されたパラメータを判断

        // 非クラウド下でのリクエストかどうか
        Boolean isFromTopPage = ((Boolean) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.fromTopPage"));
        // A missing extra comes back as null, so the null check before unboxing makes an absent
        // value count as false; unboxing the Boolean directly would throw NullPointerException
        // when the extra is not set.
        this.isFromTopPage = (isFromTopPage != null && isFromTopPage);

        // 自動チャージを申し込む状態かどうか
        Boolean isAutoChargeApply = ((Boolean) getIntent().getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.autoChargeApply"));
        // Same null-safe conversion. This flag chooses the texts below and is later passed to
        // autoCharge as its argument.
        this.isAutoChargeApply = (isAutoChargeApply != null && isAutoChargeApply);

        // 自動チャージ設定のテキスト
        if (this.isAutoChargeApply) {
            // Apply mode shows the apply title with msg_acs_01_01_01; otherwise the check title
            // and msg_acs_01_01_02 are shown.
            autoChargeInputTitleTextView.setText(R.string.title_issued_auto_charge_input_apply);
            autoChargeInputSummaryTextView.setText(R.string.msg_acs_01_01_01);
        } else {
            autoChargeInputTitleTextView.setText(R.string.title_issued_auto_charge_input_check);
            autoChargeInputSummaryTextView.setText(R.string.msg_acs_01_01_02);
        }


        // リカバリーの場合
        if (getActivityManager().isActivityRecoverState()) {
            // On recovery the password comes from the stored NMemberInputDto instance, not from
            // the intent; on a normal start the field keeps its initial content.
            NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();

            // クレジットカードのサイン用パスワード
            chargePasswordInputView.setText(memberInputDto.chargePassword);
        }
    }


    @Override
    protected void innerExecEvent(int viewId) {
        // Only the register button is handled. Any other view id reaches the default branch and
        // throws IllegalArgumentException, so a new clickable view needs its own case here.
        switch (viewId) {
        case R.id.btn_auto_charge_input:
            onClickButtonAutoChargeInput();
            break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * [POST] OnClick - 自動チャージ設定 登録
     */
    private void onClickButtonAutoChargeInput() {

        // View 内容の取得
        String chargePassword = chargePasswordInputView.getText().toString().trim();

        // 入力チェック
        NValidateUtil.checkCreditPassword(this, chargePassword);

        // オブジェクトの作成
        NMemberInputDto memberInputDto = new NMemberInputDto();
        // Only chargePassword is set on the new DTO, and the other fields keep their defaults. The
        // validation call runs first, so if it throws, no DTO is built and autoCharge is never
        // called.
        memberInputDto.chargePassword = chargePassword;

        // 自動チャージ申込
        new NGwTaskManager(this, memberInputDto).autoCharge(isAutoChargeApply);
    }


    /**
     * Returns the flag read from the fromTopPage extra; it stays false until
     * innerOnCreatePostExecute has run.
     */
    public boolean isFromTopPage() {
        return isFromTopPage;
    }

    /**
     * Returns the same value that is passed to autoCharge; it is false before creation or when the
     * extra is absent.
     */
    public boolean isAutoChargeApply() {
        return isAutoChargeApply;
    }
}
