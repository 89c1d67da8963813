package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 状態変更認証処理応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 10)
public class AuthMemberResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -2204094879911343500L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理結果詳細 */
    @NDtoFieldOrder(order = 4)
    public String RCntrProcRsltSbCd;

    /** 6.エラー原因 */
    @NDtoFieldOrder(order = 6)
    public String RErrCause;

    /** 9.処理開始URL */
    @NDtoFieldOrder(order = 9)
    public String RProcStartUrl;

    /** 10.再認証終了コード */
    @NDtoFieldOrder(order = 10)
    public String RAuthReqEndCd;

}
