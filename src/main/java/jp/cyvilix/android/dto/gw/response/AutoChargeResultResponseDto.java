package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 自動CBD登録/変更/削除結果応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 4)
public class AutoChargeResultResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = -8580952265963342218L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

}
