/*
 * Input form for the member data needed to issue a card. Fields bound to layout views are read and
 * trimmed into an NMemberInputDto by getMemberInputDto, validated, and then handed to the confirm
 * screen as an intent parameter. The zip-code search button checks only the zip code and sends the
 * same DTO to NGwTaskManager, and innerOnActivityResult copies a returned address back into the
 * form. In a recover state the form is refilled from NMemberInputDto.loadInstance at creation.
 */
package jp.cyvilix.android.activity.unissued;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity.CloudMenuActivity;
import jp.cyvilix.android.activity.KeyValuePairArrayAdapter;
import jp.cyvilix.android.annotation.NActivityContent;
import jp.cyvilix.android.annotation.NActivityHardwareKeyState;
import jp.cyvilix.android.annotation.NActivityViewBinding;
import jp.cyvilix.android.constant.value.NMemberDmType;
import jp.cyvilix.android.constant.value.NMemberGenderType;
import jp.cyvilix.android.constant.value.NMemberJobType;
import jp.cyvilix.android.constant.view.NInputViewType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.value.NAddressDto;
import jp.cyvilix.android.helper.NActivityManager;
import jp.cyvilix.android.helper.NGwTaskManager;
import jp.cyvilix.android.util.NValidateUtil;

/**
 * nanacoカード（未発行）の入力画面。
 * 
 */
@NActivityContent(
		cloudContentViewId = R.layout.layout_unissued_issue_02_input,
		rootContentViewId  = R.layout.layout_unissued_abstract_cloud_menu
)
@NActivityHardwareKeyState(
		keyBackState    = NActivityHardwareKeyState.KeyBackState.ENABLED,
		optionMenuState = NActivityHardwareKeyState.OptionMenuState.ALL_DISABLED
)
public class Issue02InputActivity extends CloudMenuActivity {
	/**
	 * Each bound field holds the view with the given id and is used from innerOnCreatePostExecute
	 * onward without being assigned in this class.
	 */
	@NActivityViewBinding(id = R.id.member_family_name_kanji)
    public EditText memberFamilyNameKanjiInputView;

	@NActivityViewBinding(id = R.id.member_first_name_kanji)
	public EditText memberFirstNameKanjiInputView;

	@NActivityViewBinding(id = R.id.member_family_name_kana)
	public EditText memberFamilyNameKanaInputView;

	@NActivityViewBinding(id = R.id.member_first_name_kana)
	public EditText memberFirstNameKanaInputView;

	/**
	 * Gender is a radio group; getMemberInputDto reads the label of the checked button, not a
	 * stored code.
	 */
	@NActivityViewBinding(id = R.id.member_gender)
	public RadioGroup memberGenderInputView;

	@NActivityViewBinding(id = R.id.member_birthday)
	public EditText memberBirthdayInputView;

	/**
	 * The job spinner is backed by JobAdapter, whose item keys are job type codes.
	 */
	@NActivityViewBinding(id = R.id.member_job)
	public Spinner memberJobInputView;

	@NActivityViewBinding(id = R.id.member_zip_code)
	public EditText memberZipCodeInputView;

	@NActivityViewBinding(id = R.id.member_prefecture)
	public EditText memberPrefectureInputView;

	@NActivityViewBinding(id = R.id.member_address_1)
	public EditText memberAddress1InputView;

	@NActivityViewBinding(id = R.id.member_address_2)
	public EditText memberAddress2InputView;

	@NActivityViewBinding(id = R.id.member_phone_number)
	public EditText memberPhoneNumberInputView;

	@NActivityViewBinding(id = R.id.member_password)
	public EditText memberPasswordInputView;

	@NActivityViewBinding(id = R.id.member_mail_address)
	public EditText memberMailAddressInputView;

	@NActivityViewBinding(id = R.id.member_dm)
	public RadioGroup memberDmInputView;

	@Override
	protected void innerOnCreatePostExecute() {
		// 入力項目のフォーカス遷移の制御。
		memberFamilyNameKanjiInputView.setNextFocusDownId(R.id.member_first_name_kanji);
		// Down-focus links are set only for the first three name fields; the rest keep the
		// layout's default focus order.
		memberFirstNameKanjiInputView .setNextFocusDownId(R.id.member_family_name_kana);
		memberFamilyNameKanaInputView .setNextFocusDownId(R.id.member_first_name_kana);

		// The adapter is attached before the recover branch because restoring the job selection
		// looks up a position in it.
		JobAdapter jobAdapter = new JobAdapter(this);
		memberJobInputView.setAdapter(jobAdapter);

		if(getActivityManager().isActivityRecoverState()) {
			// In a recover state the form is refilled field by field from the stored input DTO.
			NMemberInputDto memberInputDto = NMemberInputDto.loadInstance();

			memberFamilyNameKanjiInputView.setText(memberInputDto.familyNameKanji);
			memberFirstNameKanjiInputView .setText(memberInputDto.firstNameKanji);
			memberFamilyNameKanaInputView .setText(memberInputDto.familyNameKana);
			memberFirstNameKanaInputView  .setText(memberInputDto.firstNameKana);

			// A code that maps to no radio button gives null, and the group is then left
			// unchanged.
			Integer genderViewId = NMemberGenderType.divToViewId(memberInputDto.genderDiv);
			if(genderViewId != null) {
				memberGenderInputView.check(genderViewId);
			}
			memberBirthdayInputView .setText(memberInputDto.birthday);
			// The position comes from the adapter's lookup of the stored job code among the job
			// types it lists.
			memberJobInputView      .setSelection(jobAdapter.getPosition(memberInputDto.jobDiv));

			memberZipCodeInputView   .setText(memberInputDto.zipCode);
			memberPrefectureInputView.setText(memberInputDto.prefecture);
			memberAddress1InputView  .setText(memberInputDto.address1);
			memberAddress2InputView  .setText(memberInputDto.address2);

			memberPhoneNumberInputView .setText(memberInputDto.phoneNumber);
			memberPasswordInputView    .setText(memberInputDto.memberPassword);
			memberMailAddressInputView .setText(memberInputDto.mailAddress);

			Integer dmViewId = NMemberDmType.divToViewId(memberInputDto.dmDiv);
			if(dmViewId != null) {
				memberDmInputView.check(dmViewId);
			}

			changeFocus(NInputViewType.ISSUE_MAIL_ADDRESS.getViewId());
		}
	}

	@Override
	protected void innerOnActivityResult(Intent intent) {
		// 郵便番号から住所を検索した場合の結果を入力項目にセット。
		NAddressDto addressDto = (NAddressDto)intent.getSerializableExtra("jp.cyvilix.android.INTENT_PARAM.AddressDto");
		// With no address in the result, the form and focus stay as they were; address 2 is never
		// overwritten by a lookup.
		if(addressDto != null) {
			memberPrefectureInputView.setText(addressDto.prefecture);
			memberAddress1InputView  .setText(addressDto.address1);

			// 住所１をセットした時点でフォーカス移動。
			changeFocus(NInputViewType.ISSUE_ADDRESS_2.getViewId());
		}
	}

	@Override
	protected void innerExecEvent(int btnId) {
		switch(btnId) {
			case R.id.btn_search_address:
				onClickButtonSearchAddress(btnId);
				return;
			case R.id.btn_issue_input:
				onClickButtonIssueInput(btnId);
				return;
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * 住所検索ボタン押下時の処理。
	 * 
	 */
	private void onClickButtonSearchAddress(int btnId) {
		// The whole form is read but only the zip code is checked here; the search task is started
		// only after that check returns, with the full DTO.
		changeFocus(btnId);

		// 入力データからチェック対象を取得。
		NMemberInputDto memberInputDto = getMemberInputDto();

		// 入力チェック。
		checkSearchAddress(memberInputDto);

		new NGwTaskManager(this, memberInputDto).searchAddress();
	}

	/**
	 * 入力完了ボタン押下時の処理。
	 * 
	 */
	private void onClickButtonIssueInput(int btnId) {
		// Reading, validating and building the parameter all happen inside
		// getMemberInputDtoIntent, so navigation is reached only after every check in
		// checkIssueInput has returned.
		changeFocus(btnId);

		NActivityManager.NActivityParam intent = getMemberInputDtoIntent();

		// エラーがなければ確認画面に遷移。
		getActivityManager().forwardPage(Issue03ConfirmActivity.class, false, intent);
	}

	/**
	 * The key string must match the one Issue03ConfirmActivity passes to getSerializableExtra, or
	 * the confirm screen gets null and refuses to issue.
	 */
	private NActivityManager.NActivityParam getMemberInputDtoIntent() {
		NMemberInputDto memberInputDto = getMemberInputDto();
		checkIssueInput(memberInputDto);
		return new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", memberInputDto);
	}

	/**
	 * Collects the form into a new DTO without validating it. Text fields are trimmed, so a blank
	 * field yields an empty string, while a radio group with nothing checked or a spinner with no
	 * selection leaves its local value null.
	 */
	private NMemberInputDto getMemberInputDto() {
		// 選択されている各データの取得。
		RadioButton memberGenderInputButton = (RadioButton)findViewById(memberGenderInputView.getCheckedRadioButtonId());
		KeyValuePairArrayAdapter.KeyValuePair memberJobInputButton = (KeyValuePairArrayAdapter.KeyValuePair)memberJobInputView.getSelectedItem();
		RadioButton memberDmInputButton     = (RadioButton)findViewById(memberDmInputView.getCheckedRadioButtonId());

		// 未選択の項目はnullのまま。
		String memberFamilyNameKanji = memberFamilyNameKanjiInputView.getText().toString().trim();
		String memberFirstNameKanji  = memberFirstNameKanjiInputView .getText().toString().trim();
		String memberFamilyNameKana  = memberFamilyNameKanaInputView .getText().toString().trim();
		String memberFirstNameKana   = memberFirstNameKanaInputView  .getText().toString().trim();
		// Gender and DM come from the checked button's displayed text and are converted by
		// setGenderByPrintable and setDmByPrintable, so changing a button label in the layout
		// changes what these setters receive.
		String memberGender     = null; if(memberGenderInputButton   != null) memberGender     = memberGenderInputButton.getText().toString().trim();
		String memberBirthday   = memberBirthdayInputView.getText().toString().trim();
		// The job value is the item's key, which is the getDiv value of the chosen NMemberJobType,
		// not its display name.
		String memberJob        = null; if(memberJobInputButton      != null) memberJob        = memberJobInputButton.getKey();
		String memberZipCode    = memberZipCodeInputView.getText().toString().trim();
		String memberPrefecture = memberPrefectureInputView.getText().toString().trim();
		String memberAddress1   = memberAddress1InputView.getText().toString().trim();
		String memberAddress2   = memberAddress2InputView.getText().toString().trim();
		String memberPhoneNumber   = memberPhoneNumberInputView  .getText().toString().trim();
		String memberPassword      = memberPasswordInputView     .getText().toString().trim();
		String memberMailAddress   = memberMailAddressInputView  .getText().toString().trim();
		String memberDm            = null; if(memberDmInputButton          != null) memberDm            = memberDmInputButton         .getText().toString().trim();

		// 入力データを入力用DTOに設定。
		NMemberInputDto memberInputDto = new NMemberInputDto();
		memberInputDto.familyNameKanji = memberFamilyNameKanji;
		memberInputDto.firstNameKanji  = memberFirstNameKanji;
		memberInputDto.familyNameKana  = memberFamilyNameKana;
		memberInputDto.firstNameKana   = memberFirstNameKana;
		memberInputDto.setGenderByPrintable(memberGender);
		memberInputDto.birthday = memberBirthday;
		memberInputDto.jobDiv   = memberJob;

		memberInputDto.zipCode    = memberZipCode;
		memberInputDto.prefecture = memberPrefecture;
		memberInputDto.address1   = memberAddress1;
		memberInputDto.address2   = memberAddress2;

		memberInputDto.phoneNumber    = memberPhoneNumber;
		memberInputDto.memberPassword = memberPassword;
		memberInputDto.mailAddress    = memberMailAddress;
		memberInputDto.setDmByPrintable(memberDm);
		return memberInputDto;
	}

	private void checkSearchAddress(NMemberInputDto memberInputDto) {
		NValidateUtil.checkZipCode(this, memberInputDto.zipCode);
	}

	/**
	 * Checks run in the order the fields appear on the form; gender, job and DM are checked
	 * through their codes, and the password goes through checkMemberNewPassword.
	 */
	private void checkIssueInput(NMemberInputDto memberInputDto) {
		NValidateUtil.checkNameKanji(this, memberInputDto.familyNameKanji, memberInputDto.firstNameKanji);
		NValidateUtil.checkNameKana(this, memberInputDto.familyNameKana, memberInputDto.firstNameKana);
		NValidateUtil.checkGenderDiv(this, memberInputDto.genderDiv);
		NValidateUtil.checkBirthday(this, memberInputDto.birthday);
		NValidateUtil.checkJobDiv(this, memberInputDto.jobDiv);

		NValidateUtil.checkZipCode(this, memberInputDto.zipCode);
		NValidateUtil.checkPrefecture(this, memberInputDto.prefecture);
		NValidateUtil.checkAddress1(this, memberInputDto.address1);
		NValidateUtil.checkAddress2(this, memberInputDto.address2);

		NValidateUtil.checkPhoneNumber(this, memberInputDto.phoneNumber);
		NValidateUtil.checkMemberNewPassword(this, memberInputDto.memberPassword);
		NValidateUtil.checkMailAddress(this, memberInputDto.mailAddress);
		NValidateUtil.checkDmDiv(this, memberInputDto.dmDiv);
	}

	/**
	 * Spinner adapter listing every NMemberJobType as a key-value pair; the closed view uses the
	 * platform's simple spinner item, the open list uses item_spinner_content.
	 */
	private static class JobAdapter extends KeyValuePairArrayAdapter {
		public JobAdapter(Activity activity) {
			super(activity, android.R.layout.simple_spinner_item, getJobs());
			setDropDownViewResource(R.layout.item_spinner_content);
		}

		/**
		 * One pair per job type in declaration order, with the div as key and the name as label;
		 * for example the second enum constant becomes spinner position 1.
		 */
		private static List<KeyValuePair> getJobs() {
			List<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>();
			for(NMemberJobType jobType : NMemberJobType.values()) {
				keyValuePairs.add(new KeyValuePair(jobType.getDiv(), jobType.getName()));
			}
			return keyValuePairs;
		}
	}
}
