/*
 * Abstract base for every request class here; it adds only its own serialVersionUID over _NDto.
 */
package jp.cyvilix.android.dto.gw.request;

import jp.cyvilix.android.dto._NDto;

/**
 * リクエストDtoの基底クラス
 */
public abstract class _RequestDto extends _NDto {
	private static final long serialVersionUID = -3709353720126396083L;
}
