/*
 * Base for errors returned by the GW device API. The constructor stores the header code, system
 * code and system subcode, then classifies them once by matching against the response table that
 * the subclass supplies. defineError then routes on the category of the matched type. Header
 * errors are built here as terminate dialogs whose titles are the subclass's code prefix plus a
 * fixed code. Business and warning errors are left to the subclass through defineBizError.
 */
package jp.cyvilix.android.error.exception;

import java.text.MessageFormat;

import jp.cyvilix.android.R;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseResultType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * GW連携エラー例外クラス
 */
public abstract class _NGwException extends _NException {

	private static final long serialVersionUID = 3451816019786535915L;

	/** GW処理要求種別 */
	protected final NGwRequestType gwRequestType;

	/** GW処理応答種別 */
	protected final NGwResponseType gwResponseType;

	/** カードID */
	protected final String cardId;

	/** ヘッダーエラーコード */
	protected final String headerErrorCd;

	/** システム応答コード */
	protected final String systemErrorCd;

	/** システム応答サブコード */
	protected final String systemErrorSubCd;

	/** GWエラーメッセージ */
	protected final String gwErrorMessage;


	/**
	 * コンストラクタ
	 * @param cardId カードID
	 * @param gwRequestType GW処理要求種別
	 * @param headerErrorCode デバイスAPIレスポンスヘッダー部のレスポンスコード
	 * @param systemErrorCode デバイスAPIレスポンス業務部のシステム応答コード
	 * @param systemErrorSubCode デバイスAPIレスポンス業務部のシステム応答サブコード
	 * @param gwErrorMessage GWエラーメッセージ
	 */
	public _NGwException(String cardId, NGwRequestType gwRequestType, String headerErrorCode, String systemErrorCode, String systemErrorSubCode, String gwErrorMessage) {
		super();
		// The card ID is stored already formatted, with "-" given to formatCardId as its fallback,
		// so getMessage logs the formatted form.
		this.cardId = NMoneyUtil.formatCardId(cardId, "-");
		this.gwRequestType = gwRequestType;
		this.headerErrorCd = headerErrorCode;
		this.systemErrorCd = systemErrorCode;
		this.systemErrorSubCd = systemErrorSubCode;
		this.gwErrorMessage = gwErrorMessage;
		// This must run last, after the codes it compares are set. It calls the subclass's
		// getReponseErrors before the subclass constructor body or field initializers have run, so
		// that method must not rely on subclass instance fields.
		this.gwResponseType = defineResponseError();
	}

	/**
	 * GW処理応答種別に対応する {@link NGwResponseType} を特定します。<br/>
	 * @return {@link NGwResponseType}
	 */
	protected final NGwResponseType defineResponseError() {
		NGwResponseType errorType = null;
		// Entries are tried in array order and the first full match wins, so a more specific entry
		// must come before any broader one that would also match.
		for (NGwResponseType errorListType : getReponseErrors()) {
			// A null code in a table entry matches anything. equals is called on the entry's code,
			// so a null code received from the API simply fails to match a non-null entry. For
			// example, an entry with only a system code of "X" matches any header and subcode
			// whenever systemErrorCd is "X".
			boolean isHeaderMatch = (errorListType.getHeaderErrorCode() == null || errorListType.getHeaderErrorCode().equals(headerErrorCd));
			boolean isResultCodeMatch = (errorListType.getSystemResultCode() == null || errorListType.getSystemResultCode().equals(systemErrorCd));
			boolean isSubCodeMatch = (errorListType.getSystemResultSubCode() == null || errorListType.getSystemResultSubCode().equals(systemErrorSubCd));
			if (isHeaderMatch && isResultCodeMatch && isSubCodeMatch) {
				errorType = errorListType;
				break;
			}
		}
		// When nothing matches, the type falls back to ERROR_UNKNOWN, so gwResponseType is never
		// null after construction.
		if (errorType == null) {
			errorType = NGwResponseType.ERROR_UNKNOWN;
		}
		return errorType;
	}

	/* (非 Javadoc)
	 * @see jp.cyvilix.android.error.exception._NException#defineError()
	 */
	@Override
	public final NErrorDefinition defineError() {
		NErrorDefinition errorDefinition;
		// Dispatch uses the matched type's category, not the type itself. Categories outside the
		// four handled here, such as whatever ERROR_UNKNOWN belongs to, yield null, which callers
		// must allow for.
		switch (gwResponseType.getType()) {
			case ERROR_HEADER:
				errorDefinition = defineHeaderError();
				break;
			case ERROR_CARD_BIZ:
			case WARN:
			case ERROR_SYSTEM_BIZ:
				errorDefinition = defineBizError();
				break;
			default:
				errorDefinition = null;
				break;
		}
		return errorDefinition;
	}

	/**
	 * デバイスAPIのヘッダー部のエラーを定義します。
	 * @return エラー定義
	 */
	private NErrorDefinition defineHeaderError() {
		// Every header error ends in a terminate dialog, and the definition carries no activity or
		// view ID.
		NErrorActionType actionType = NErrorActionType.DIALOG_DO_TERMINATE;
		String errorCdPrefix = getErrorCdPrefix();

		String title;
		String message;

		switch (gwResponseType) {
			case ERROR_HEADER_SEQ:
				// The title code is the subclass prefix plus a fixed code. If getErrorCdPrefix
				// returned "AB", a sequence error would show "ABSYE14".
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE14");
				message = getResourceString(R.string.msg_err_hdr_xxx);
				break;
			case ERROR_HEADER_INVALID_DATA:
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE15");
				message = getResourceString(R.string.msg_err_hdr_xxx);
				break;
			case ERROR_HEADER_INPUT:
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE16");
				message = getResourceString(R.string.msg_err_hdr_xxx);
				break;
			case ERROR_HEADER_BIZ:
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE17");
				message = getResourceString(R.string.msg_err_hdr_xxx);
				break;
			// Busy and closed are the only header cases with their own messages; the other five
			// share the generic header text.
			case ERROR_HEADER_BUSY:
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE18");
				message = getResourceString(R.string.msg_err_hdr_901);
				break;
			case ERROR_HEADER_CLOSE:
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE19");
				message = getResourceString(R.string.msg_err_hdr_902);
				break;
			case ERROR_HEADER_SYSTEM:
				title = getResourceString(R.string.title_error_server, errorCdPrefix + "SYE20");
				message = getResourceString(R.string.msg_err_hdr_xxx);
				break;
			// A header-category type not listed here returns null rather than a generic
			// definition.
			default:
				return null;
		}
		return new NErrorDefinition(actionType, title, message);
	}

	/**
	 * 業務エラーを定義します。
	 * @return エラー定義
	 */
	protected abstract NErrorDefinition defineBizError();

	/**
	 * GW処理応答種別の定義を取得します。<br/>
	 * @return GW処理応答種別の定義
	 */
	protected abstract NGwResponseType[] getReponseErrors();

	/**
	 * エラーコードの接頭辞を取得します。<br/>
	 * @return エラーコード接頭辞
	 */
	protected abstract String getErrorCdPrefix();

	/**
	 * {@link NGwResponseType} を取得します。<br/>
	 * @return GW処理応答種別
	 */
	public final NGwResponseType getGwResponseType() {
		return gwResponseType;
	}

	@Override
	public String getMessage() {
		// All seven values go into one line for logging. The fields are strings or enums, so
		// MessageFormat applies no number formatting, and null fields print as "null".
		String message = MessageFormat.format("gwRequestType={0}, gwResponseType={1}, cardId={2}, headerErrorCd={3}, systemErrorCd={4}, systemErrorSubCd={5}, gwErrorMessage={6}",
				gwRequestType, gwResponseType, cardId, headerErrorCd, systemErrorCd, systemErrorSubCd, gwErrorMessage);
		return message;
	}
}
