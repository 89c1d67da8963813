/*
 * Classifies FeliCa failures into an NFelicaErrorType and, where a remote status is known, keeps
 * that number as well. Each constructor handles one source: a thrown exception, an activation
 * failure event, a command failure event, a finish event, or a status string. API exceptions are
 * logged and mapped by id and type, while remote statuses are bucketed by numeric range.
 * defineError then maps the type to a dialog, reading the current card from application state at
 * that moment. Every listed type terminates except the retryable in-use case.
 */
package jp.cyvilix.android.error.exception;

import com.felicanetworks.mfc.FelicaException;

import java.io.IOException;
import java.text.MessageFormat;

import jp.cyvilix.android.R;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.error.NFelicaErrorType;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.log.NLogger;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NFelicaListenerEvent;

/**
 * FeliCa例外の内容を格納します。
 */
public class NFelicaException extends _NException {

	private static final long serialVersionUID = 6872689760401291990L;

	/**
	 * Set only by the finish-event and status-string constructors. It stays null for the other
	 * sources, which makes onlineStatus null in defineError.
	 */
	private final Integer felicaOnlineStatus;
	private final NFelicaErrorType felicaErrorType;

	/**
	 * The cause is passed to the superclass, so the original exception stays attached; a null
	 * cause fails every instanceof test and becomes FELICA_UNKNOWN.
	 */
	public NFelicaException(Throwable ex) {
		super(ex);

		this.felicaOnlineStatus = null;
		// A FelicaException carries an id and a type, which are mapped below. Its two status flags
		// are only logged.
		if (ex instanceof FelicaException) {
			FelicaException felicaEx = (FelicaException) ex;
			new NLogger(getClass()).warn(felicaEx, "[FelicaException] is occurred.(id={0}, type={1}, flag1={2}, flag2={3})"
					, felicaEx.getID(), felicaEx.getType(), felicaEx.getStatusFlag1(), felicaEx.getStatusFlag2());

			this.felicaErrorType = this.handleFelicaApiError(felicaEx.getID(), felicaEx.getType());

		} else if (ex instanceof IOException) {
			// Any other IOException is treated as the FeliCa runtime being offline.
			this.felicaErrorType = NFelicaErrorType.FELICA_RUNTIME_OFFLINE;

		} else {
			this.felicaErrorType = NFelicaErrorType.FELICA_UNKNOWN;
		}
	}

	public NFelicaException(NFelicaListenerEvent.ActivateFelicaFailEventInfo active, boolean isRetry) {

		this.felicaOnlineStatus = null;
		switch (active.id) {
		case 3:
			this.felicaErrorType = NFelicaErrorType.FELICA_RUNTIME_OFFLINE;
			break;

		case 4:
		case 8:
		case 9:
			this.felicaErrorType = NFelicaErrorType.FELICA_VERSION_INCORRECT;
			break;

		case 7:
			// For id 7 the caller decides whether the conflict may be retried. When isRetry is
			// true, the resulting type is shown with DIALOG_DO_NOTHING instead of terminating.
			this.felicaErrorType = isRetry ?
					NFelicaErrorType.FELICA_USE_COMPETED_RETRYABLE : NFelicaErrorType.FELICA_USE_COMPETED_ABEND;
			break;

		default:
			this.felicaErrorType = NFelicaErrorType.FELICA_UNKNOWN;
		}
	}

	public NFelicaException(NFelicaListenerEvent.FscCommandFailEventInfo failed) {

		this.felicaOnlineStatus = null;
		// The switch has only a default branch, so every command failure type maps to
		// FELICA_RUNTIME_ONLINE.
		switch (failed.type) {
		default:
			this.felicaErrorType = NFelicaErrorType.FELICA_RUNTIME_ONLINE;
		}
	}

	public NFelicaException(NFelicaListenerEvent.FscFinishEventInfo finish) {
		// The finish event's status is both kept for display and classified by range.
		this.felicaOnlineStatus = finish.status;
		this.felicaErrorType = this.handleRemoteError(this.felicaOnlineStatus);
	}

	public NFelicaException(String status) {
		// A null or empty status counts as 0, which maps to FELICA_REMOTE_0000. Non-numeric text
		// makes Integer.parseInt throw NumberFormatException. For example, "1125" becomes 1125 and
		// then FELICA_REMOTE_112X.
		this.felicaOnlineStatus = (status == null || status.length() == 0) ? 0 : Integer.parseInt(status);
		this.felicaErrorType = this.handleRemoteError(this.felicaOnlineStatus);
	}

	/**
	 * FeliCa APIのエラーIDと種別からエラーの種類を決定します。
	 */
	private NFelicaErrorType handleFelicaApiError(int apiErrorId, int errorType) {

		// Only ids 1, 2, 3, 5 and 8 are recognised. For ids 5 and 8, an unmatched type breaks out
		// to the FELICA_UNKNOWN fallback at the end.
		switch (apiErrorId) {
		case 1:
			// For id 1, type 47 means FeliCa is not installed, and any other type counts as an
			// abnormal state.
			return errorType == 47 ?
					NFelicaErrorType.FELICA_NOT_INSTALLED : NFelicaErrorType.FELICA_ABNORMAL_STATE;

		case 2:
			return errorType == 42 ?
					NFelicaErrorType.FELICA_RUNTIME_OFFLINE : NFelicaErrorType.FELICA_UNKNOWN;

		case 3:
			return NFelicaErrorType.FELICA_RUNTIME_OFFLINE;

		case 5:
			switch (errorType) {
			case 11:
			case 12:
				return NFelicaErrorType.FELICA_SERVICE_NOT_FOUND;
			case 14:
				return NFelicaErrorType.FELICA_RUNTIME_OFFLINE;
			}
			break;

		case 8:
			switch (errorType) {
			case 31:
				return NFelicaErrorType.FELICA_NOT_FORMATTED;
			case 55:
				return NFelicaErrorType.FELICA_LOCKED;
			}
			break;
		}

		return NFelicaErrorType.FELICA_UNKNOWN;
	}

	private NFelicaErrorType handleRemoteError(int statusCode) {

		// Order matters here. The narrow ranges and exact codes must be tested before the
		// thousand-wide statusCode / 1000 checks; otherwise 1125 would become FELICA_REMOTE_1XXX
		// instead of 112X.
		if (1000 <= statusCode && statusCode <= 1009) {
			return NFelicaErrorType.FELICA_REMOTE_100X;

		} else if (1060 <= statusCode && statusCode <= 1069) {
			return NFelicaErrorType.FELICA_REMOTE_106X;

		} else if (1070 <= statusCode && statusCode <= 1079) {
			return NFelicaErrorType.FELICA_REMOTE_107X;

		} else if (1100 <= statusCode && statusCode <= 1109) {
			return NFelicaErrorType.FELICA_REMOTE_110X;

		} else if (1120 <= statusCode && statusCode <= 1129) {
			return NFelicaErrorType.FELICA_REMOTE_112X;

		} else if (1130 <= statusCode && statusCode <= 1139) {
			return NFelicaErrorType.FELICA_REMOTE_113X;

		} else if (1150 <= statusCode && statusCode <= 1159) {
			return NFelicaErrorType.FELICA_REMOTE_115X;

		} else if (1160 <= statusCode && statusCode <= 1169) {
			return NFelicaErrorType.FELICA_REMOTE_116X;

		} else if (statusCode == 1170) {
			return NFelicaErrorType.FELICA_REMOTE_1170;

		} else if (statusCode / 1000 == 1) {
			// Remaining 1xxx codes, such as 1010 or 1140, land here, since integer division gives
			// 1140 / 1000 == 1.
			return NFelicaErrorType.FELICA_REMOTE_1XXX;

		} else if (statusCode / 1000 == 2) {
			return NFelicaErrorType.FELICA_REMOTE_2XXX;

		} else if (4000 <= statusCode && statusCode <= 4009) {
			return NFelicaErrorType.FELICA_REMOTE_400X;

		} else if (statusCode == 4102) {
			return NFelicaErrorType.FELICA_REMOTE_4102;

		} else if (statusCode / 1000 == 4) {
			// Codes 4000–4009 and 4102 were caught above, so other 4xxx codes such as 4500 land
			// here.
			return NFelicaErrorType.FELICA_REMOTE_4XXX;

		} else if (statusCode / 1000 == 8) {
			return NFelicaErrorType.FELICA_REMOTE_8XXX;

		} else if (statusCode == 9101) {
			return NFelicaErrorType.FELICA_REMOTE_9101;

		} else if (statusCode == 9201) {
			return NFelicaErrorType.FELICA_REMOTE_9201;

		} else if (statusCode == 9301) {
			return NFelicaErrorType.FELICA_REMOTE_9301;

		} else if (statusCode == 9401) {
			return NFelicaErrorType.FELICA_REMOTE_9401;

		} else if (statusCode == 0) {
			// Zero needs an exact match, because 1–999 also divide to 0 but fall through to XXXX.
			return NFelicaErrorType.FELICA_REMOTE_0000;

		} else {
			// Everything unmatched ends here, including 1–999, 3xxx, 5xxx–7xxx, 9xxx codes other
			// than the four above, negative values and values of 10000 and up.
			return NFelicaErrorType.FELICA_REMOTE_XXXX;
		}
	}

	@Override
	public final NErrorDefinition defineError() {

		String title = "";
		String message = "";
		NErrorActionType actionType = null;

		// Card info is read at display time, not when the exception was created. With no enabled
		// or issued card, the id shows as "-".
		NCardInfo card = NApplication.isCardInfoEnabled() ?
				NApplication.getCardInfo() : null;
		String cardId = (card != null && card.isIssued()) ?
						 card.getFormattedCardId() : "-";
		// The status gets the FNS_ prefix after NDataUtil.padZero with width 4. Remote types only
		// arise from the status constructors, so for them this value is never null.
		String onlineStatus = this.felicaOnlineStatus == null ?
				null : "FNS_" + NDataUtil.padZero(Integer.toString(this.felicaOnlineStatus.intValue()), 4);

		switch (this.felicaErrorType) {

		// Generic remote statuses share the server-error title and the fns_XXXX message, formatted
		// with the card id and the FNS status.
		case FELICA_REMOTE_0000:
		case FELICA_REMOTE_100X:
		case FELICA_REMOTE_106X:
		case FELICA_REMOTE_107X:
		case FELICA_REMOTE_110X:
		case FELICA_REMOTE_113X:
		case FELICA_REMOTE_116X:
		case FELICA_REMOTE_1XXX: // "その他のエラーが発生しました。"
		case FELICA_REMOTE_8XXX:
		case FELICA_REMOTE_XXXX:
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_server, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_XXXX, cardId, onlineStatus);
			break;

		// 112X and 400X use the same message as above, but with the application-error title.
		case FELICA_REMOTE_112X: // "その他のエラーが発生しました。"
		case FELICA_REMOTE_400X:
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_appli, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_XXXX, cardId, onlineStatus);
			break;

		case FELICA_REMOTE_1170: // "カードブロックに失敗しました。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_server, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_1170, cardId, onlineStatus);
			break;

		case FELICA_REMOTE_4102: // "その他のエラーが発生しました。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_appli, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_4102, cardId, onlineStatus);
			break;

		case FELICA_REMOTE_2XXX: // "その他のエラーが発生しました。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_server, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_2XXX, cardId, onlineStatus);
			break;

		case FELICA_REMOTE_115X: // "このカードを使ってnanacoを利用することはできません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_115X, cardId, onlineStatus);
			break;

		case FELICA_REMOTE_4XXX: // "カードの状態に問題があり、利用ができません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, onlineStatus);
			// Unlike most remote cases, this message takes no card id or status; only the title
			// shows the status. 9101, 9201 and 9301 behave the same way.
			message = getResourceString(R.string.msg_err_fns_4XXX);
			break;

		case FELICA_REMOTE_9101: // "現在、システム障害のためお客様の照会に対応することができません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_server, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_9101);
			break;

		case FELICA_REMOTE_9201: // "現在、システム障害のためお客様の照会に対応することができません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_server, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_9201);
			break;

		case FELICA_REMOTE_9301: // "不正なカードです。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, onlineStatus);
			message = getResourceString(R.string.msg_err_fns_9301);
			break;

		case FELICA_REMOTE_9401: // "不正なカードです。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, onlineStatus);
			// 9401 adds the inquiry phone number as a third message argument.
			message = getResourceString(R.string.msg_err_fns_9401, cardId, onlineStatus
					, getResourceString(R.string.phone_to_number_inquery));
			break;

		// Local FeliCa types put a fixed AMBE code in the title instead of an FNS status.
		case FELICA_NOT_INSTALLED: // "FeliCa機能が動作しません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_appli, NErrorDefinition.ERROR_CODE_AMBE40);
			message = getResourceString(R.string.msg_err_ambe_40);
			break;

		case FELICA_LOCKED: // "ICカードがロックされています。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE41);
			message = getResourceString(R.string.msg_err_ambe_41);
			break;

		case FELICA_NOT_FORMATTED: // "ICカードが初期化されていません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE42);
			message = getResourceString(R.string.msg_err_ambe_42);
			break;

		case FELICA_USE_COMPETED_ABEND:
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE43);
			message = getResourceString(R.string.msg_err_ambe_43_01);
			break;

		case FELICA_USE_COMPETED_RETRYABLE:
			// This is the only case that does not terminate; the dialog leaves the user free to
			// try again.
			actionType = NErrorActionType.DIALOG_DO_NOTHING;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE43);
			message = getResourceString(R.string.msg_err_ambe_43_02);
			break;

		case FELICA_RUNTIME_OFFLINE: // "FeliCa機能が動作しません。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE44);
			message = getResourceString(R.string.msg_err_ambe_44);
			break;

		case FELICA_RUNTIME_ONLINE:
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE45);
			message = getResourceString(R.string.msg_err_ambe_45);
			break;

		case FELICA_SERVICE_NOT_FOUND: // "FeliCa機能が動作しません。"
		// Service not found, abnormal state and unknown all share code AMBE46.
		case FELICA_ABNORMAL_STATE:
		case FELICA_UNKNOWN:
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE46);
			message = getResourceString(R.string.msg_err_ambe_46);
			break;

		case FELICA_VERSION_INCORRECT:
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_ic_card, NErrorDefinition.ERROR_CODE_AMBE47);
			message = getResourceString(R.string.msg_err_ambe_47);
			break;
		}

		// The switch has no default, so a type not listed above would give a null action with an
		// empty title and message. Re-entry fields are always null here.
		return new NErrorDefinition(actionType, title, message);
	}

	@Override
	public String getMessage() {
		// Integer.toString keeps MessageFormat from applying number formatting, so 1125 prints as
		// 1125 rather than 1,125 in locales that group digits.
		return MessageFormat.format("felicaErrorType={0}, felicaOnlineStatus={1}"
				, this.felicaErrorType, this.felicaOnlineStatus == null ? null : Integer.toString(this.felicaOnlineStatus));
	}
}
