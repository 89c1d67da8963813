/*
 * Describes how a failure is shown to the user: a follow-up action, a dialog title and message,
 * and optionally a screen class and view id to return to for re-entry. The AMBE code constants are
 * passed as arguments to the title resources so the code appears in the dialog. The exception
 * classes build instances from their own switch logic. Two static factories cover the unknown and
 * interrupted cases, and both end in a terminate dialog.
 */
package jp.cyvilix.android.error;

import java.io.Serializable;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.util.NAppUtil;

public class NErrorDefinition implements Serializable {

	private static final long serialVersionUID = -6625065254075978417L;

	// 通信エラー "サーバーと通信できませんでした。"
	public static final String ERROR_CODE_AMBE02 = "AMBE02";
	// 通信エラー "サーバーとの接続を中断しました。"
	public static final String ERROR_CODE_AMBE11 = "AMBE11";
	// システムエラー "端末の操作が中断されました。"
	public static final String ERROR_CODE_AMBE18 = "AMBE18";
	// 端末エラー "認証を行うことができませんでした。"
	public static final String ERROR_CODE_AMBE20 = "AMBE20";
	// 端末エラー "認証を行うことができませんでした。"
	public static final String ERROR_CODE_AMBE21 = "AMBE21";
	// 端末エラー "認証を行うことができませんでした。"
	public static final String ERROR_CODE_AMBE22 = "AMBE22";
	// 端末エラー "FeliCa機能が動作しません。"
	public static final String ERROR_CODE_AMBE40 = "AMBE40";
	// 端末エラー "ICカードがロックされています。"
	public static final String ERROR_CODE_AMBE41 = "AMBE41";
	// 端末エラー "ICカードが初期化されていません。"
	public static final String ERROR_CODE_AMBE42 = "AMBE42";
	// 端末エラー "ICカードがサービス中に使用されました。"
	public static final String ERROR_CODE_AMBE43 = "AMBE43";
	// 端末エラー "FeliCa機能が動作しません。"
	public static final String ERROR_CODE_AMBE44 = "AMBE44";
	// 端末エラー "FeliCa機能が動作しません。"
	public static final String ERROR_CODE_AMBE45 = "AMBE45";
	// 端末エラー "FeliCa機能が動作しません。"
	public static final String ERROR_CODE_AMBE46 = "AMBE46";
	// 端末エラー "FeliCa機能が動作しません。"
	public static final String ERROR_CODE_AMBE47 = "AMBE47";
	// 端末エラー "端末の処理を継続することができません。 "
	public static final String ERROR_CODE_AMBE10 = "AMBE10";

	/**
	 * エラー発生後の動作
	 */
	public final NErrorActionType errorActionType;

	/**
	 * エラーダイアログのタイトル
	 */
	public final String errorTitle;

	/**
	 * エラーダイアログのメッセージ
	 */
	public final String errorMessage;

	/**
	 * 再入力可能エラー時に遷移する照会・入力画面
	 */
	public final Class<? extends _NActivity> inputActivity;

	/**
	 * 再入力可能エラー時に遷移する照会・入力画面のインプットタイプ
	 */
	public final Integer inputViewId;

	/**
	 * エラーダイアログのオブジェクトを生成します。
	 */
	public NErrorDefinition(NErrorActionType errorActionType, String errorTitle,
			String errorMessage) {
		// Delegates with both re-entry fields null, so definitions made this way carry no screen
		// to return to.
		this(errorActionType, errorTitle, errorMessage, null, null);
	}

	/**
	 * エラーダイアログのオブジェクトを生成します。
	 */
	public NErrorDefinition(NErrorActionType errorActionType, String errorTitle,
			String errorMessage, Class<? extends _NActivity> inputActivity, Integer inputViewId) {
		// Values are stored as given with no null checks, so a null action type or message is
		// accepted here.
		this.errorActionType = errorActionType;
		this.errorTitle = errorTitle;
		this.errorMessage = errorMessage;
		this.inputActivity = inputActivity;
		this.inputViewId = inputViewId;
	}

	/**
	 * 不明エラーのタイトルとメッセージを定義します。
	 */
	public static final NErrorDefinition defineUnknouwnError() {

		// AMBE20:不明エラー
		String title = NAppUtil.getResourceString(R.string.title_error_device, ERROR_CODE_AMBE20);
		// The title resource is formatted with the code AMBE20 as its argument, while the message
		// resource takes no arguments.
		String message = NAppUtil.getResourceString(R.string.msg_err_ambe_20);

		// Uses the three-argument constructor, so inputActivity and inputViewId stay null.
		return new NErrorDefinition(NErrorActionType.DIALOG_DO_TERMINATE, title, message);
	}

	/**
	 * 中断エラーのタイトルとメッセージを定義します。
	 */
	public static final NErrorDefinition defineInterruptedError() {

		// AMBE11:中断エラー
		String title = NAppUtil.getResourceString(R.string.title_error_connect, ERROR_CODE_AMBE11);
		// Follows the same pattern as the unknown case, but with the connection-error title and
		// the code AMBE11.
		String message = NAppUtil.getResourceString(R.string.msg_err_ambe_11);

		// Like the unknown error, this ends in a terminate dialog with no re-entry screen.
		return new NErrorDefinition(NErrorActionType.DIALOG_DO_TERMINATE, title, message);
	}

}
