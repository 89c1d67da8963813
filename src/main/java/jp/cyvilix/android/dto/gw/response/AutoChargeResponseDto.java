package jp.cyvilix.android.dto.gw.response;

import jp.cyvilix.android.annotation.NDtoFieldOrder;
import jp.cyvilix.android.annotation.NGwResposeMeta;

/**
 * 自動CBD登録/変更/削除応答.
 * GWから返される応答データを保持、コントローラに返しまし処理します。
 */
@NGwResposeMeta(itemSize = 23)
public class AutoChargeResponseDto extends _ResponseDto {

    /** Serial Version UID */
    private static final long serialVersionUID = 414525270931319362L;

    /** 3.処理結果 */
    @NDtoFieldOrder(order = 3)
    public String RCntrProcRsltCd;

    /** 4.処理日時 */
    @NDtoFieldOrder(order = 4)
    public String RCntrProcDate;

    /** 7.状態フラグ */
    @NDtoFieldOrder(order = 7)
    public String RStFlg;

    /** 8.nanacoカード発行日 */
    @NDtoFieldOrder(order = 8)
    public String RCardIssueDay;

    /** 9.電子マネー事前認証実施済フラグ */
    @NDtoFieldOrder(order = 9)
    public String REmActFlg;

    /** 10.チャージ金額フラグ */
    @NDtoFieldOrder(order = 10)
    public String RChrgAmtFlg;

    /** 11.CBD（チャージ）可/不可 */
    @NDtoFieldOrder(order = 11)
    public String RAutoChrgPsbtyFlg;

    /** 12.CBD（チャージ）金額フラグ */
    @NDtoFieldOrder(order = 12)
    public String RAutoChrgAmtFlg;

    /** 13.CBD（チャージ）可能判定金額 */
    @NDtoFieldOrder(order = 13)
    public String RAutoChrgJudgeAmt;

    /** 14.CBD（チャージ）実施金額 */
    @NDtoFieldOrder(order = 14)
    public String RAutoChrgAmt;

    /** 15.クレカチャージ用メールアドレス */
    @NDtoFieldOrder(order = 15)
    public String RCrdtChrgEmail;

    /** 16.入力マスク後クレカ情報 */
    @NDtoFieldOrder(order = 16)
    public String RDispCrdtCardNo;

    /** 17.メール送信要フラグ */
    @NDtoFieldOrder(order = 17)
    public String RMailSndFlg;

    /** 18.CBD（チャージ）リードタイム判定日 */
    @NDtoFieldOrder(order = 18)
    public String RAutoChrgLeadtimeJudgeDate;

    /** 20.電子マネー電文通番 */
    @NDtoFieldOrder(order = 20)
    public String REmTradeSeqno;

    /** 22.処理開始URL */
    @NDtoFieldOrder(order = 22)
    public String RProcStartUrl;

    /** 23.再認証終了コード */
    @NDtoFieldOrder(order = 23)
    public String RAuthReqEndCd;

}
