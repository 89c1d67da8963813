package jp.cyvilix.android.dto.dialog;

/**
 * ツイートダイアログ表示用DTOです。
 */
public class TweetDialogDto extends _DialogDto {
	// Private Const Field
	private static final long serialVersionUID = -3089294738091146901L;

	// Public Field
	public final String defaultValue;

	// Public Constructor
	public TweetDialogDto(String defaultValue) {
		// Kept exactly as passed; null is not replaced with an empty value.
		this.defaultValue = defaultValue;
	}

}
