package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * nanacoポイント入金インターフェース応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 7)
public class DepositResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 1904906758540098633L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 6.引継番号 */
    @NDtoFieldOrder(order = 6)
    public String RSucceedNo;

}
