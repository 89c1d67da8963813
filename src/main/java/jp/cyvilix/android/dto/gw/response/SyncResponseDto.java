package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * カード出金・加盟店入金インターフェース応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 45)
public class SyncResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 555290083347635076L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理日時 */
    @NDtoFieldOrder(order = 4)
    public String RCntrProcDate;

    /** 7.要求取引種別 */
    @NDtoFieldOrder(order = 7)
    public String RReqTradeType;

    /** 8.電文取引種別 */
    @NDtoFieldOrder(order = 8)
    public String RDcidTradeType;

    /** 9.電子マネーチャージ可能金額 */
    @NDtoFieldOrder(order = 9)
    public String RExchgEmChrgAmt;

    /** 10.nanacoポイント利用可能残高 */
    @NDtoFieldOrder(order = 10)
    public String RExchgPsblPtAmt;

    /** 11.nanacoポイント最低利用可能残高 */
    @NDtoFieldOrder(order = 11)
    public String RMinExchgPsblPtAmt;

    /** 12.手数料ポイント */
    @NDtoFieldOrder(order = 12)
    public String RFeePt;

    /** 14.ポイント交換手数料 */
    @NDtoFieldOrder(order = 14)
    public String RPtExchgFeeRate;

    /** 17.制御・センター電子マネー残高有無フラグ */
    @NDtoFieldOrder(order = 17)
    public String RCntrStkEmExistsFlg;

    /** 18.制御・センターnanacoポイント残高有無フラグ */
    @NDtoFieldOrder(order = 18)
    public String RCntrStkPtExistsFlg;

    /** 19.要求電文受信日 */
    @NDtoFieldOrder(order = 19)
    public String RReqTgmRcvDay;

    /** 21.電子マネー金額 */
    @NDtoFieldOrder(order = 21)
    public String REmAmt;

    /** 23.電子マネー電文通番 */
    @NDtoFieldOrder(order = 23)
    public String REmTradeSeqno;

    /** 25.電子マネー制御・センター引落額 */
    @NDtoFieldOrder(order = 25)
    public String REmCntrStkProcAmt;

    /** 26.nanacoポイント最終利用日 */
    @NDtoFieldOrder(order = 26)
    public String RPtLastUseDay;

    /** 27.nanacoポイント電文通番 */
    @NDtoFieldOrder(order = 27)
    public String RPtTradeSeqno;

    /** 28.nanacoポイント処理金額1 */
    @NDtoFieldOrder(order = 28)
    public String RPtProcAmt1;

    /** 29.nanacoポイント処理金額2 */
    @NDtoFieldOrder(order = 29)
    public String RPtProcAmt2;

    /** 30.nanacoポイント処理金額3 */
    @NDtoFieldOrder(order = 30)
    public String RPtProcAmt3;

    /** 31.nanacoポイント処理後金額1 */
    @NDtoFieldOrder(order = 31)
    public String RPtProcFollAmt1;

    /** 32.nanacoポイント処理後金額2 */
    @NDtoFieldOrder(order = 32)
    public String RPtProcFollAmt2;

    /** 33.nanacoポイント処理後金額3 */
    @NDtoFieldOrder(order = 33)
    public String RPtProcFollAmt3;

    /** 40.センターnanacoポイント処理金額1 */
    @NDtoFieldOrder(order = 40)
    public String RCntrStkPtProcAmt1;

    /** 41.センターnanacoポイント処理金額2 */
    @NDtoFieldOrder(order = 41)
    public String RCntrStkPtProcAmt2;

    /** 42.センターnanacoポイント処理金額3 */
    @NDtoFieldOrder(order = 42)
    public String RCntrStkPtProcAmt3;

    /** 43.処理開始URL */
    @NDtoFieldOrder(order = 43)
    public String RProcStartUrl;

    /** 44.再認証終了コード */
    @NDtoFieldOrder(order = 44)
    public String RAuthReqEndCd;

}
