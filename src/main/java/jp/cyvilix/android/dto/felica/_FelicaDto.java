package jp.cyvilix.android.dto.felica;

import jp.cyvilix.android.dto._NPersistentDto;

/**
 * FeliCaから取得するデータのDTO親クラスです。
 */
public abstract class _FelicaDto extends _NPersistentDto {
	// Private Const Field
	private static final long serialVersionUID = -3970418972795094981L;
}
