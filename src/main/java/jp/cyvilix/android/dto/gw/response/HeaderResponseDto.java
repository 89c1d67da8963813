package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 共通ヘッダー部応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 11)
public class HeaderResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 5312555010595600100L;

    /** 11.ヘッダーエラーコード */
    @NDtoFieldOrder(order = 11)
    public String RHDRERRCD;

}
