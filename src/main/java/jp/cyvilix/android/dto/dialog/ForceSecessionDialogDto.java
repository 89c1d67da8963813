package jp.cyvilix.android.dto.dialog;

/**
 * 強制退会ダイアログ表示用DTOです。
 */
public class ForceSecessionDialogDto extends _DialogDto {
	// Private Const Field
	private static final long serialVersionUID = 163120870994711295L;

	// Public Constructor
	public ForceSecessionDialogDto() {
	}

}
