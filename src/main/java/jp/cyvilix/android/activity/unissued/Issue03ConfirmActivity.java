/*
 * Confirm screen of the issue flow. At creation it reads the NMemberInputDto that the input screen
 * put into the intent, keeps it in a field and shows its values; the confirm button then starts
 * the issue task with that same DTO, while the input button goes back. Name, gender, birthday,
 * job, password and DM are shown through the DTO's formatting getters rather than raw fields.
 */
package jp.cyvilix.android.activity.unissued;

import android.content.Intent;
import android.widget.TextView;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.helper.NGwTaskManager;

/**
 * nanacoカード（未発行）の確認画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_issue_03_confirm,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.ENABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Issue03ConfirmActivity extends CloudMenuActivity {
	/**
	 * Read-only text views filled from the DTO; each name view shows the family and first name
	 * pair through getNameKanji or getNameKana.
	 */
	@NActivityViewBinding(id = R.id.member_name_kanji)
    public TextView memberNameKanjiView;

	@NActivityViewBinding(id = R.id.member_name_kana)
	public TextView memberNameKanaView;

	@NActivityViewBinding(id = R.id.member_gender)
	public TextView memberGenderView;

	@NActivityViewBinding(id = R.id.member_birthday)
	public TextView memberBirthdayView;

	@NActivityViewBinding(id = R.id.member_job)
	public TextView memberJobView;

	@NActivityViewBinding(id = R.id.member_zip_code)
	public TextView memberZipCodeView;

	@NActivityViewBinding(id = R.id.member_prefecture)
	public TextView memberPrefectureView;

	@NActivityViewBinding(id = R.id.member_address_1)
	public TextView memberAddress1View;

	@NActivityViewBinding(id = R.id.member_address_2)
	public TextView memberAddress2View;

	@NActivityViewBinding(id = R.id.member_phone_number)
	public TextView memberPhoneNumberView;

	@NActivityViewBinding(id = R.id.member_password)
	public TextView memberPasswordView;

	@NActivityViewBinding(id = R.id.member_mail_address)
	public TextView memberMailAddressView;

	@NActivityViewBinding(id = R.id.member_dm)
	public TextView memberDmView;

	/**
	 * Set once at creation from the intent; null when the extra is missing, which the confirm
	 * handler treats as an error.
	 */
	private NMemberInputDto memberInputDto;

	@Override
	protected void innerOnCreatePostExecute() {
		// インテントから入力情報DTOを取得。
		Intent intent = getIntent();
		memberInputDto = (NMemberInputDto)intent.getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.MemberInputDto");
		// Without the DTO the text views keep their layout contents.
		if(memberInputDto != null) {
			// 取得したデータを画面の該当項目のテキストビューにセット。
			memberNameKanjiView   .setText(memberInputDto.getNameKanji());
			memberNameKanaView    .setText(memberInputDto.getNameKana());
			memberGenderView      .setText(memberInputDto.getGenderByPrintable());
			memberBirthdayView    .setText(memberInputDto.getBirthdayByPrintable());
			memberJobView         .setText(memberInputDto.getJobByPrintable());
			memberZipCodeView     .setText(memberInputDto.zipCode);
			memberPrefectureView  .setText(memberInputDto.prefecture);
			memberAddress1View    .setText(memberInputDto.address1);
			memberAddress2View    .setText(memberInputDto.address2);
			memberPhoneNumberView .setText(memberInputDto.phoneNumber);
			// The password is shown only through getMemberPasswordByPrintable, not as the raw
			// field.
			memberPasswordView    .setText(memberInputDto.getMemberPasswordByPrintable());
			memberMailAddressView .setText(memberInputDto.mailAddress);
			memberDmView          .setText(memberInputDto.getDmByPrintable());
		}
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
			case R.id.btn_issue_confirm:
				onClickButtonIssueConfirm();
				return;
			case R.id.btn_issue_input:
				onClickButtonIssueInput();
				return;
			default:
				throw new IllegalArgumentException();
		}
	}

	private void onClickButtonIssueConfirm() {
		// A missing DTO stops the issue with NAppException carrying LOW_MEMORY_WARNING instead of
		// calling the task with null.
		if(memberInputDto == null) {
			throw new NAppException(NAppErrorType.LOW_MEMORY_WARNING);
		}

		// 入力情報DTOで発行処理を呼び出し。
		new NGwTaskManager(this, memberInputDto).issue();
	}

	/**
	 * 入力画面へ戻るボタン押下時の処理。
	 * 
	 */
	private void onClickButtonIssueInput() {
		// Returns through backTo instead of forwarding a new input screen.
		getActivityManager().backTo();
	}
}
