package jp.cyvilix.android.dto.dialog;

import jp.cyvilix.android.error.NErrorDefinition;

/**
 * エラーダイアログ表示用DTOです。
 */
public class ErrorDialogDto extends _DialogDto {
	// Private Const Field
	private static final long serialVersionUID = 1075844593775575375L;

	// Public Field
	public final NErrorDefinition errorDef;

	// Public Constructor
	public ErrorDialogDto(NErrorDefinition errorDef) {
		// Stored as given with no null check, and fixed once the dialog DTO is built.
		this.errorDef = errorDef;
	}

}
