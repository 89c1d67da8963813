package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 各種通知インターフェース応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 6)
public class NotificationResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 550526943232231026L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 5.制御・センター電子マネー残高有無フラグ */
    @NDtoFieldOrder(order = 5)
    public String RCntrStkEmExistsFlg;

    /** 6.制御・センターnanacoポイント残高有無フラグ */
    @NDtoFieldOrder(order = 6)
    public String RCntrStkPtExistsFlg;

}
