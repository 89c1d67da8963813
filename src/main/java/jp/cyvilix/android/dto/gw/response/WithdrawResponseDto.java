package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * カード出金合算払出インターフェース応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 12)
public class WithdrawResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -5947988569952950545L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理日時 */
    @NDtoFieldOrder(order = 4)
    public String RCntrProcDate;

    /** 8.限度額 */
    @NDtoFieldOrder(order = 8)
    public String RFixedLmt;

    /** 11.処理開始URL */
    @NDtoFieldOrder(order = 11)
    public String RProcStartUrl;

    /** 12.再認証終了コード */
    @NDtoFieldOrder(order = 12)
    public String RAuthReqEndCd;

}
