/*
 * Turns a failed input check into an error definition that points back at the input screen. The
 * constructor records the error type, the class of the activity that raised it, and the view ID
 * that NInputViewType gives for that class and the error's input property. defineError later
 * combines these with a dialog action, a title carrying the error code and a message resource
 * chosen per error type. The two exchange-point messages read their limits from the stored
 * NMemberInputDto at the moment the definition is built, not when the exception is thrown.
 */
package jp.cyvilix.android.error.exception;

import java.text.MessageFormat;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.error.NInputErrorType;
import jp.cyvilix.android.constant.view.NInputViewType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * 入力チェックエラー例外クラス
 */
public class NInputValidateException extends _NException {

	private static final long serialVersionUID = -8959882978235079867L;

	/** 入力チェックエラー種別 */
	private final NInputErrorType inputErrorType;

	/** 入力画面アクティビティ */
	private final Class<? extends _NActivity> inputActivity;

	/** 入力フィールドViewID */
	private final Integer inputViewId;


	/**
	 * コンストラクタ
	 * @param inputErrorType 入力エラー種別
	 * @param inputActivity 入力アクティビティ
	 */
	public NInputValidateException(_NActivity inputActivity, NInputErrorType inputErrorType) {
		super();
		this.inputErrorType = inputErrorType;
		// Only the activity's class is kept, not the instance, so the exception holds no reference
		// to a live screen. A null activity or error type throws a NullPointerException here.
		this.inputActivity = inputActivity.getClass();
		// The view ID is looked up once from the activity class and the error's property type, and
		// later passed unchanged into the error definition so the field can be targeted again.
		this.inputViewId = NInputViewType.getViewId(this.inputActivity, inputErrorType.getInputPropertyType());
	}

	/* (非 Javadoc)
	 * @see jp.cyvilix.android.error.exception._NException#defineError()
	 */
	@Override
	public final NErrorDefinition defineError() {
		// Every type uses the offline reinput dialog except the two charge-password cases below,
		// which replace it.
		NErrorActionType actionType = NErrorActionType.DIALOG_DO_REINPUT_OFFLINE;
		// Every title is the same input-error template filled with this error type's own code, so
		// two types that share a message still show different titles.
		String title = getResourceString(R.string.title_error_input, inputErrorType.getErrorCd());
		String message;
		switch (inputErrorType) {
			case ERROR_JOB_01:
				message = getResourceString(R.string.msg_err_input_2101x);
				break;
			case ERROR_ZIP_CODE_01:
				message = getResourceString(R.string.msg_err_input_120xx);
				break;
			case ERROR_PREFECTURE_01:
				message = getResourceString(R.string.msg_err_input_13090);
				break;
			case ERROR_ADDRESS_1_01:
				message = getResourceString(R.string.msg_err_input_14010_01);
				break;
			case ERROR_ADDRESS_1_02:
				message = getResourceString(R.string.msg_err_input_14011);
				break;
			case ERROR_ADDRESS_1_03:
				message = getResourceString(R.string.msg_err_input_14020);
				break;
			case ERROR_ADDRESS_1_04:
				message = getResourceString(R.string.msg_err_input_14021);
				break;
			case ERROR_ADDRESS_2_01:
				message = getResourceString(R.string.msg_err_input_14010_02);
				break;
			case ERROR_ADDRESS_2_02:
				message = getResourceString(R.string.msg_err_input_14011);
				break;
			case ERROR_ADDRESS_2_03:
				message = getResourceString(R.string.msg_err_input_14020);
				break;
			case ERROR_ADDRESS_2_04:
				message = getResourceString(R.string.msg_err_input_14021);
				break;
			case ERROR_BIRTHDAY_01:
				message = getResourceString(R.string.msg_err_input_0901x);
				break;
			case ERROR_BIRTHDAY_02:
				message = getResourceString(R.string.msg_err_input_09090);
				break;
			case ERROR_SUCCEED_NUMBER_01:
				message = getResourceString(R.string.msg_err_input_2001x_01);
				break;
			case ERROR_SUCCEED_NUMBER_02:
				message = getResourceString(R.string.msg_err_input_2001x_02);
				break;
			// Several pairs such as these share one message, while the second address line has its
			// own 01 text but reuses the first line's texts for 02 to 04.
			case ERROR_SUCCEED_NUMBER_03:
			case ERROR_SUCCEED_NUMBER_04:
				message = getResourceString(R.string.msg_err_input_2009x);
				break;
			case ERROR_CHARGE_PASSWORD_01:
				message = getResourceString(R.string.msg_err_input_26010);
				break;
			// These two cases are the only ones that change the dialog action, offering a
			// charge-password change besides reinput.
			case ERROR_CHARGE_PASSWORD_02:
			case ERROR_CHARGE_PASSWORD_03:
				actionType = NErrorActionType.DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_REINPUT;
				message = getResourceString(R.string.msg_err_input_260xx);
				break;
			case ERROR_FAMILY_NAME_KANA_01:
			case ERROR_FAMILY_NAME_KANA_03:
				message = getResourceString(R.string.msg_err_input_060xx);
				break;
			case ERROR_FAMILY_NAME_KANA_02:
				message = getResourceString(R.string.msg_err_input_06011);
				break;
			case ERROR_FIRST_NAME_KANA_01:
			case ERROR_FIRST_NAME_KANA_03:
				message = getResourceString(R.string.msg_err_input_060xx);
				break;
			case ERROR_FIRST_NAME_KANA_02:
				message = getResourceString(R.string.msg_err_input_06011);
				break;
			case ERROR_GENDER_01:
				message = getResourceString(R.string.msg_err_input_08000);
				break;
			case ERROR_MAIL_ADDRESS_01:
				message = getResourceString(R.string.msg_err_input_010xx);
				break;
			case ERROR_MAIL_ADDRESS_02:
				message = getResourceString(R.string.msg_err_input_01090);
				break;
			case ERROR_MAIL_ADDRESS_03:
				message = getResourceString(R.string.msg_err_input_01091);
				break;
			case ERROR_MAIL_ADDRESS_04:
				message = getResourceString(R.string.msg_err_input_01092);
				break;
			case ERROR_MAIL_ADDRESS_05:
				message = getResourceString(R.string.msg_err_input_01093);
				break;
			case ERROR_DM_01:
				message = getResourceString(R.string.msg_err_input_22000);
				break;
			case ERROR_CHARGE_AMOUNT_01:
			case ERROR_CHARGE_AMOUNT_02:
			case ERROR_CHARGE_AMOUNT_03:
				message = getResourceString(R.string.msg_err_input_300xx);
				break;
			case ERROR_FAMILY_NAME_KANJI_01:
				message = getResourceString(R.string.msg_err_input_04010_01);
				break;
			case ERROR_FAMILY_NAME_KANJI_02:
				message = getResourceString(R.string.msg_err_input_04011_01);
				break;
			case ERROR_FAMILY_NAME_KANJI_03:
				message = getResourceString(R.string.msg_err_input_04020);
				break;
			case ERROR_FIRST_NAME_KANJI_01:
				message = getResourceString(R.string.msg_err_input_04010_02);
				break;
			case ERROR_FIRST_NAME_KANJI_02:
				message = getResourceString(R.string.msg_err_input_04011_02);
				break;
			case ERROR_FIRST_NAME_KANJI_03:
				message = getResourceString(R.string.msg_err_input_04020);
				break;
			case ERROR_MEMBER_PASSWORD_01:
				message = getResourceString(R.string.msg_err_input_020xx);
				break;
			case ERROR_MEMBER_OLD_PASSWORD_01:
				message = getResourceString(R.string.msg_err_input_020xx_old);
				break;
			case ERROR_MEMBER_NEW_PASSWORD_01:
				message = getResourceString(R.string.msg_err_input_020xx_new);
				break;
			case ERROR_EXCHANGE_POINT_AMOUNT_01:
				message = getResourceString(R.string.msg_err_input_302xx);
				break;
			case ERROR_EXCHANGE_POINT_AMOUNT_02:
				// 交換上限ポイントを表示する。
				message = getResourceString(R.string.msg_err_input_30201, getExchangeableMaxPoint());
				break;
			case ERROR_EXCHANGE_POINT_AMOUNT_03:
				// 交換下限ポイントを表示する。
				message = getResourceString(R.string.msg_err_input_30202, getExchangeableMinPoint());
				break;
			case ERROR_PHONE_NUMBER_01:
				message = getResourceString(R.string.msg_err_input_180xx);
				break;
			// Types not listed here get an empty message but still produce a definition with the
			// title, action, activity and view ID.
			default:
				message = "";
				break;
		}
		// Unlike the header errors in the GW exceptions, this definition also carries the activity
		// class and view ID.
		return new NErrorDefinition(actionType, title, message, inputActivity, inputViewId);
	}

	/**
	 * 交換可能ポイントの上限値を取得します。<br/>
	 * NMemberInputDTO に保存された交換可能ポイントを取得します。<br/>
	 * @return 交換可能ポイントの上限値
	 */
	private String getExchangeableMaxPoint() {
		// The DTO is loaded on each call, so the limit shown is whatever is stored when
		// defineError runs.
		NMemberInputDto input = NMemberInputDto.loadInstance();
		// A missing limit is shown as "-" so the message placeholder is still filled; only
		// non-null values go through formatMoney.
		return (input.exchangableMaxPoint == null) ? "-" :NMoneyUtil.formatMoney(input.exchangableMaxPoint);
	}

	/**
	 * 交換可能ポイントの下限値を取得します。<br/>
	 * NMemberInputDTO に保存された交換可能ポイントを取得します。<br/>
	 * @return 交換可能ポイントの下限値
	 */
	private String getExchangeableMinPoint() {
		NMemberInputDto input = NMemberInputDto.loadInstance();
		return (input.exchangableMinPoint == null) ? "-" : NMoneyUtil.formatMoney(input.exchangableMinPoint);
	}

	@Override
	public String getMessage() {
		// The view ID is turned into a string first because MessageFormat formats a Number with
		// the locale's grouping, which would print 12345 as "12,345". The class's simple name and
		// the ID become null when they are absent.
		String message = MessageFormat.format("inputErrorType={0}, inputActivity={1}, inputViewId={2}",
				inputErrorType, (inputActivity != null ? inputActivity.getSimpleName() : null), (inputViewId != null ? Integer.toString(inputViewId) : null));
		return message;
	}
}
