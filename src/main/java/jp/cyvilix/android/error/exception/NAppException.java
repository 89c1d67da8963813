/*
 * Wraps an application-level failure type, optionally with the gateway request in progress and a
 * card id, and turns it into an NErrorDefinition. defineError picks the follow-up action, title
 * and message from the error type. For interrupted money updates it also looks at the request
 * type, and it throws IllegalArgumentException for request types that have no mapping. getMessage
 * renders the three fields as one line of text.
 */
package jp.cyvilix.android.error.exception;

import java.text.MessageFormat;

import jp.cyvilix.android.R;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * アプリ例外の内容を格納します。
 */
public class NAppException extends _NException {

	private static final long serialVersionUID = 6872689760401291990L;

	/**
	 * These fields are final and fixed at construction, and defineError rebuilds its result from
	 * them on every call.
	 */
	private final String cardId;
	private final NAppErrorType appErrorType;
	private final NGwRequestType gwRequestType;

	/**
	 * Use this for errors not tied to a request or card. The MONEY_UPDATE_INTERRUPTED types need a
	 * request type, because switching on a null enum throws NullPointerException.
	 */
	public NAppException(NAppErrorType type) {
		this(type, null, null);
	}

	public NAppException(NAppErrorType type, NGwRequestType request, String cardId) {
		super();
		this.appErrorType = type;
		this.gwRequestType = request;
		// The card id is stored already formatted by NMoneyUtil.formatCardId with "-" as the
		// argument, and that stored form is what the AMBE22 message and getMessage show.
		this.cardId = NMoneyUtil.formatCardId(cardId, "-");
	}

	@Override
	public final NErrorDefinition defineError() {

		// These are the defaults: the toast cases keep an empty title, and any type not listed
		// below yields an empty title and message with a null action type.
		String title = "";
		String message = "";
		NErrorActionType actionType = null;

		switch (this.appErrorType) {

		// Timeout, HTTP status error and a disconnected network all share the AMBE02 connection
		// dialog, which offers retry or terminate.
		case ONLINE_HTTP_TIME_OUT:		// "サーバーと通信できませんでした。"
		case ONLINE_HTTP_STATUS_ERROR:	// "サーバーと通信できませんでした。"
		case ONLINE_NETWORK_DISCONNECTED:
			actionType = NErrorActionType.DIALOG_DO_RETRY_OR_TERMINATE;
			title = getResourceString(R.string.title_error_connect, NErrorDefinition.ERROR_CODE_AMBE02);
			message = getResourceString(R.string.msg_err_ambe_02);
			break;

		// Toast-only errors set a message but no title.
		case ONLINE_RSS_ERROR:
			actionType = NErrorActionType.TOAST_DO_NOTHING;
			message = getResourceString(R.string.msg_err_ambe_49);
			break;

		case ONLINE_TWITTER_ERROR:
			actionType = NErrorActionType.TOAST_DO_NOTHING;
			message = getResourceString(R.string.msg_err_ambe_48);
			break;

		case MONEY_UPDATE_INTERRUPTED_A:
			actionType = NErrorActionType.DIALOG_DO_CANCEL_BY_INTERRUPTED;

			// CHARGE, AUTO_CHARGE and EXCHANGE_MONEY use msg_err_sys_1250, and EXCHANGE_SYNC uses
			// msg_err_ambe_18, each formatted with the task name. Any other request type throws.
			switch (this.gwRequestType) {

			case CHARGE:
			case AUTO_CHARGE:
			case EXCHANGE_MONEY:
				title = getResourceString(R.string.title_error_interrupt_service, NErrorDefinition.ERROR_CODE_AMBE18);
				message = getResourceString(R.string.msg_err_sys_1250, getTaskName(this.gwRequestType));
				break;

			case EXCHANGE_SYNC:// "端末の操作が中断されました。"
				title = getResourceString(R.string.title_error_interrupt_service, NErrorDefinition.ERROR_CODE_AMBE18);
				message = getResourceString(R.string.msg_err_ambe_18, getTaskName(this.gwRequestType));
				break;

			default:
				throw new IllegalArgumentException();
			}
			break;

		case MONEY_UPDATE_INTERRUPTED_B:
			actionType = NErrorActionType.DIALOG_DO_CANCEL_BY_INTERRUPTED;

			// The B variant accepts only CHARGE and SYNC, and both show the AMBE18 message with
			// the task name.
			switch (this.gwRequestType) {

			case CHARGE: // "端末の操作が中断されました。"
			case SYNC:
				title = getResourceString(R.string.title_error_interrupt_service, NErrorDefinition.ERROR_CODE_AMBE18);
				message = getResourceString(R.string.msg_err_ambe_18, getTaskName(this.gwRequestType));
				break;

			default:
				throw new IllegalArgumentException();
			}
			break;

		// The C and D variants set no title or message. The action type alone selects an
		// interrupted-charge or interrupted-sync page.
		case MONEY_UPDATE_INTERRUPTED_C:
			switch(this.gwRequestType) {
			case CHARGE: actionType = NErrorActionType.PAGE_TO_INTERRUPTED_CHARGE_A; break;
			case SYNC  : actionType = NErrorActionType.PAGE_TO_INTERRUPTED_SYNC_A;   break;
			default:
				throw new IllegalArgumentException();
			}
			break;

		case MONEY_UPDATE_INTERRUPTED_D:
			switch(this.gwRequestType) {
			case CHARGE: actionType = NErrorActionType.PAGE_TO_INTERRUPTED_CHARGE_B; break;
			case SYNC  : actionType = NErrorActionType.PAGE_TO_INTERRUPTED_SYNC_B;   break;
			default:
				throw new IllegalArgumentException();
			}
			break;

		case FELICA_CARD_ID_ZERO: // "認証を行うことができませんでした。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_device, NErrorDefinition.ERROR_CODE_AMBE21);
			message = getResourceString(R.string.msg_err_ambe_21);
			break;

		case FELICA_INVALID_DOING_DEPOSIT: // "認証を行うことができませんでした。"
			actionType = NErrorActionType.DIALOG_DO_TERMINATE;
			title = getResourceString(R.string.title_error_device, NErrorDefinition.ERROR_CODE_AMBE22);
			// The message takes three arguments in this order: the formatted card id, the code
			// AMBE22, and the inquiry phone number resource.
			message = getResourceString(R.string.msg_err_ambe_22,
					  this.cardId
					, NErrorDefinition.ERROR_CODE_AMBE22
					, getResourceString(R.string.phone_to_number_inquery));
			break;

		// Low memory is shown as a terminating toast, without a title.
		case LOW_MEMORY_WARNING: // "端末のメモリ容量が少なくなっています。"
			actionType = NErrorActionType.TOAST_DO_TERMINATE;
			message = getResourceString(R.string.msg_warn_low_memory);
			break;

		// Unlisted types fall through here and keep the defaults set above.
		default:
		}

		// Only the action, title and message are set, so the re-entry fields are null for every
		// definition built here.
		return new NErrorDefinition(actionType, title, message);
	}

	/**
	 * アプリ例外の種類を返します。<br />
	 *
	 * @return アプリ例外の種類
	 */
	public final NAppErrorType getErrorType() {
		return this.appErrorType;
	}

	@Override
	public String getMessage() {
		// MessageFormat prints null fields as the text null. For example, the one-argument
		// constructor always gives gwRequestType=null.
		return MessageFormat.format("appErrorType={0}, gwRequestType={1}, cardId={2}"
				, this.appErrorType, this.gwRequestType, this.cardId);
	}
}
