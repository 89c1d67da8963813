package jp.cyvilix.android.dto.dialog;

import jp.cyvilix.android.dto._NDto;

/**
 * ダイアログ表示用DTOの抽象クラスです。
 */
public abstract class _DialogDto extends _NDto {
	// Private Const Field
	private static final long serialVersionUID = -7139006355249699798L;

}
