/*
 * Base for gateway response DTOs; constructing any subclass without the NGwResposeMeta annotation
 * throws IllegalArgumentException.
 */
package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NGwResposeMeta;
import jp.cyvilix.android.dto._NDto;

/**
 * GWから返す応答処理を行う上位DTOです。
 * どのDTOも、NGwResposeMetaをつけてください。つけていない場合はIllegalArgumentExceptionとなります。
 */
public abstract class _ResponseDto extends _NDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -5655117776237882041L;
    
    public _ResponseDto() {
        // getClass() returns the concrete subclass being built, so each response DTO must carry
        // the annotation itself.
        if (!this.getClass().isAnnotationPresent(NGwResposeMeta.class)) {
            throw new IllegalArgumentException();
        }
    }
}
