package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 初回発行応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 11)
public class IssueResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -2924294664737812460L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理日時 */
    @NDtoFieldOrder(order = 4)
    public String RCntrProcDate;

    /** 8.限度額 */
    @NDtoFieldOrder(order = 8)
    public String RFixedLmt;

    /** 10.処理開始URL */
    @NDtoFieldOrder(order = 10)
    public String RProcStartUrl;

    /** 11.再認証終了コード */
    @NDtoFieldOrder(order = 11)
    public String RAuthReqEndCd;

}
