/*
 * Turns a gateway error from card registration into an error definition that sends the user back
 * to the input screen. It overrides three hooks of _NGwException: the response types to match, the
 * code prefix, and how a matched response type becomes a definition. The definition names the
 * screen and the field to re-enter. It uses the inherited gwResponseType, gwRequestType and
 * gwErrorMessage.
 */
package jp.cyvilix.android.error.exception;

import jp.cyvilix.android.R;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.constant.view.NInputActivityType;
import jp.cyvilix.android.constant.view.NInputPropertyType;
import jp.cyvilix.android.constant.view.NInputViewType;
import jp.cyvilix.android.error.NErrorDefinition;

/**
 * GW カード登録関連のエラー
 */
public class NGwBizCardException extends _NGwException {
	private static final long serialVersionUID = 2074597486165894456L;

	/**
	 * Hands every argument to the superclass unchanged; this class keeps no state of its own.
	 */
	public NGwBizCardException(String message, NGwRequestType argRequestType,
			String argResponseErrorCode, String argResponseErrorInfoCode,
			String argGwErrorMessage, String argGwErrorCode) {
		super(message, argRequestType, argResponseErrorCode,
				argResponseErrorInfoCode, argGwErrorMessage, argGwErrorCode);
	}


	/**
	 * Picks the input field from the response type's code group, so J08000 leads to GENDER and
	 * J01090 to MAIL_ADDRESS. Every case leads to the same reinput dialog; only the focused view
	 * differs.
	 */
	@Override
	protected NErrorDefinition defineBizError() {
		// 判定できないエラーコードの場合は UNKNOWN のまま
		NInputPropertyType property = NInputPropertyType.UNKNOWN;
		// A switch on an enum throws NullPointerException if gwResponseType is null, so a response
		// type must be set before this runs.
		switch (gwResponseType) {
		case ERROR_CARD_BIZ_1110_J04010:
		case ERROR_CARD_BIZ_1110_J04011:
		case ERROR_CARD_BIZ_1110_J04020:
			property = NInputPropertyType.FAMILY_NAME_KANJI;
			break;
		case ERROR_CARD_BIZ_1110_J06010:
		case ERROR_CARD_BIZ_1110_J06011:
		case ERROR_CARD_BIZ_1110_J06020:
		case ERROR_CARD_BIZ_1110_J61100:
			property = NInputPropertyType.FAMILY_NAME_KANA;
			break;
		case ERROR_CARD_BIZ_1110_J08000:
			property = NInputPropertyType.GENDER;
			break;
		case ERROR_CARD_BIZ_1110_J09010:
		case ERROR_CARD_BIZ_1110_J09011:
		case ERROR_CARD_BIZ_1110_J09090:
		case ERROR_CARD_BIZ_1110_J09091:
			property = NInputPropertyType.BIRTHDAY;
			break;
		case ERROR_CARD_BIZ_1110_J21010:
		case ERROR_CARD_BIZ_1110_J21011:
		case ERROR_CARD_BIZ_1110_J21012:
			property = NInputPropertyType.JOB;
			break;
		case ERROR_CARD_BIZ_1110_J12010:
		case ERROR_CARD_BIZ_1110_J12011:
		case ERROR_CARD_BIZ_1110_J12020:
		case ERROR_CARD_BIZ_1110_J12021:
			property = NInputPropertyType.ZIP_CODE;
			break;
		case ERROR_CARD_BIZ_1110_J13090:
			property = NInputPropertyType.PREFECTURE;
			break;
		case ERROR_CARD_BIZ_1110_J14010:
		case ERROR_CARD_BIZ_1110_J14011:
		case ERROR_CARD_BIZ_1110_J14020:
		case ERROR_CARD_BIZ_1110_J14021:
			property = NInputPropertyType.ADDRESS_1;
			break;
		case ERROR_CARD_BIZ_1110_J18010:
		case ERROR_CARD_BIZ_1110_J18011:
		case ERROR_CARD_BIZ_1110_J18020:
			property = NInputPropertyType.PHONE_NUMBER;
			break;
		case ERROR_CARD_BIZ_1110_J02010:
		case ERROR_CARD_BIZ_1110_J02011:
		case ERROR_CARD_BIZ_1110_J02020:
		case ERROR_CARD_BIZ_1110_J02021:
		case ERROR_CARD_BIZ_1110_J02030:
			property = NInputPropertyType.MEMBER_PASSWORD;
			break;
		case ERROR_CARD_BIZ_1110_J01010:
		case ERROR_CARD_BIZ_1110_J01011:
		case ERROR_CARD_BIZ_1110_J01020:
		case ERROR_CARD_BIZ_1110_J01090:
		case ERROR_CARD_BIZ_1110_J01091:
		case ERROR_CARD_BIZ_1110_J01092:
		case ERROR_CARD_BIZ_1110_J01093:
			property = NInputPropertyType.MAIL_ADDRESS;
			break;
		case ERROR_CARD_BIZ_1110_J22010:
		case ERROR_CARD_BIZ_1110_J22011:
		case ERROR_CARD_BIZ_1110_J22012:
			property = NInputPropertyType.DM;
			break;
		// Codes not listed keep UNKNOWN, and UNKNOWN is still passed to NInputViewType.getViewId
		// below.
		default:
			break;
		}
		// The title comes from a string resource filled with the response's system result
		// sub-code.
		final String errorTitle = getResourceString(
				R.string.title_error_input,
				gwResponseType.getSystemResultSubCode());
		final NErrorActionType errorAction = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
		// The screen follows the request type, not the response type; the view id is then looked
		// up for that screen and field.
		final Class activity = NInputActivityType
				.getActivity(gwRequestType);
		final Integer viewId = NInputViewType.getViewId(activity, property);
		return new NErrorDefinition(errorAction, errorTitle,
				gwErrorMessage, activity, viewId);
	}

	/**
	 * Returns the card error set that NGwResponseType defines.
	 */
	@Override
	protected NGwResponseType[] getReponseErrors() {
		return NGwResponseType.getCardErrors();
	}

	/**
	 * "J" matches the J-numbered card codes handled in defineBizError.
	 */
	@Override
	protected String getErrorCdPrefix() {
		return "J";
	}
}
