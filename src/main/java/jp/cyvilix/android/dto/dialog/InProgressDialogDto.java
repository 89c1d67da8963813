/*
 * Carries what a progress dialog shows: a fixed communicating title and a message resource id
 * chosen by the caller.
 */
package jp.cyvilix.android.dto.dialog;

import jp.cyvilix.android.R;

public class InProgressDialogDto extends _DialogDto {
	// Private Const Field
	private static final long serialVersionUID = -7369093189758702988L;

	// Public Field
	public final Integer titleId = R.string.title_communicating;
	/**
	 * Boxed, so it may be null.
	 */
	public final Integer messageId;

	// Public Constructor
	public InProgressDialogDto(Integer messageId) {
		this.messageId = messageId;
	}

}
