package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * ステータス変更（解約）応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 6)
public class SecessionResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 1117472443178379825L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理結果詳細 */
    @NDtoFieldOrder(order = 4)
    public String RCntrProcRsltSbCd;

    /** 6.エラー原因 */
    @NDtoFieldOrder(order = 6)
    public String RErrCause;

}
