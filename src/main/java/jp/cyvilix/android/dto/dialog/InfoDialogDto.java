/*
 * Holds an alert type, a title resource id and a message resource id for an information dialog,
 * plus an optional parameter id or parameter text for the message.
 */
package jp.cyvilix.android.dto.dialog;

import jp.cyvilix.android.constant.state.NAlertDialogType;

/**
 * 情報ダイアログ表示用DTOです。
 */
public class InfoDialogDto extends _DialogDto {
	// Private Const Field
	private static final long serialVersionUID = -3201653104694767391L;

	// Public Field
	public final NAlertDialogType dialogType;
	public final int titleId;
	public final int messageViewId;
	/**
	 * Null when the three-argument constructor is used.
	 */
	public final Integer messageViewParamId;
	public final String messageViewParam;

	// Public Constructor
	public InfoDialogDto(NAlertDialogType dialogType, int titleId, int messageViewId) {
		// Passes null for both message parameters, for messages that need none.
		this(dialogType, titleId, messageViewId, null, null);
	}

	public InfoDialogDto(NAlertDialogType dialogType, int titleId, int messageViewId, Integer messageViewParamId, String messageViewParam) {
		this.dialogType = dialogType;
		this.titleId = titleId;
		this.messageViewId = messageViewId;
		this.messageViewParamId = messageViewParamId;
		this.messageViewParam = messageViewParam;
	}

}
