/*
 * Describes each request the app sends to its gateways: the host it goes to, the path, a telegram
 * division and an optional trade division. The host and scheme are resolved from app resources
 * inside the constructor, which runs when the enum class is first initialized, so the values read
 * then stay fixed. getUrl joins scheme, host and path on each call. Several constants share a path
 * and telegram division and differ only in trade division, for example the three 1401
 * authentication requests.
 */
package jp.cyvilix.android.constant.state;

import jp.cyvilix.android.R;
import jp.cyvilix.android.util.NAppUtil;

public enum NGwRequestType {

    // #######################################################################

    /**
     * データキャリア住所検索要求
     */
    SEARCH_ADDRESS(false, true, "/CGI/mbap/zip_search.cgi", "0001", "001"),

    /**
     * データキャリアモバイル会員登録要求
     */
    REGIST_MEMBER(false, true, "/CGI/mbap/entry.cgi", "0003", "002"),

    /**
     * 初回発行要求（3102）
     */
    ISSUE(true, true, "/FG_FMT3102_Control/3102/ACFG_doSendTgm", "3102", "012"),

    /**
     * 初回発行結果要求（5302）
     */
    ISSUE_RESULT(true, true, "/FG_FMT5302_Control/5302/ACFG_doSendTgm", "5302", null),

    /**
     * 初回再発行要求（3103）
     */
    REISSUE(true, true, "/FG_FMT3103_Control/3103/ACFG_doSendTgm", "3103", "017"),

    /**
     * 初回再発行結果要求（5303）
     */
    REISSUE_RESULT(true, true, "/FG_FMT5303_Control/5303/ACFG_doSendTgm", "5303", null),

    /**
     * 取り出し再発行要求（3501）
     */
    WITHDRAW(true, true, "/FG_FMT3501_Control/3501/ACFG_doSendTgm", "3501", "014"),

    /**
     * 取り出し再発行結果要求（5701）
     */
    WITHDRAW_RESULT(true, true, "/FG_FMT5701_Control/5701/ACFG_doSendTgm", "5701", null),

    /**
     * 状態変更認証処理要求（1401）
     * ※解約イベント用
     */
    AUTH_MEMBER_SECESSION(true, true, "/FG_FMT1401_Control/1401/ACFG_doSendTgm", "1401", "031"),

    /**
     * 状態変更認証処理要求（1401）
     * ※払戻イベント用
     */
    AUTH_MEMBER_DEPOSIT(true, true, "/FG_FMT1401_Control/1401/ACFG_doSendTgm", "1401", "033"),

    /**
     * 状態変更認証処理要求（1401）
     * ※強制解約イベント用
     */
    AUTH_MEMBER_FORCE_SECESSION(true, true, "/FG_FMT1401_Control/1401/ACFG_doSendTgm", "1401", "038"),

    /**
     * ステータス変更（解約）要求（3202）
     */
    SECESSION(true, true, "/FG_FMT3202_Control/3202/ACFG_doSendTgm", "3202", "031"),

    /**
     * ステータス変更（払戻）要求（3203）
     */
    DEPOSIT(true, true, "/FG_FMT3203_Control/3203/ACFG_doSendTgm", "3203", "033"),

    /**
     * 同期要求（4102）
     */
    SYNC(true, true, "/FG_FMT4102_Control/4102/ACFG_doSendTgm", "4102", "091"),

    /**
     * 交換同期要求（4102）
     */
    EXCHANGE_SYNC(true, true, "/FG_FMT4102_Control/4102/ACFG_doSendTgm", "4102", "093"),

    /**
     * 商品交換要求（4102）
     */
    EXCHANGE_MONEY(true, true, "/FG_FMT4102_Control/4102/ACFG_doSendTgm", "4102", "133"),

    /**
     * 同期結果要求（5502）
     */
    SYNC_RESULT(true, true, "/FG_FMT5502_Control/5502/ACFG_doSendTgm", "5502", null),

    /**
     * チャージ要求（4103）
     */
    CHARGE(true, true, "/FG_FMT4103_Control/4103/ACFG_doSendTgm", "4103", "115"),

    /**
     * チャージ結果要求（5503）
     */
    CHARGE_RESULT(true, true, "/FG_FMT5503_Control/5503/ACFG_doSendTgm", "5503", null),

    /**
     * お知らせ通知要求（4201）
     */
    NOTIFICATION(true, true, "/FG_FMT4201_Control/4201/ACFG_doSendTgm", "4201", null),

    /**
     * 会員パスワード変更要求（6302）
     */
    CHANGE_MEMBER_PASSOWRD(true, true, "/FG_FMT6302_Control/6302/ACFG_doSendTgm", "6302", null),

    /**
     * 会員メールアドレス変更要求（6303）
     */
    CHANGE_MEMBER_MAIL_ADDRESS(true, true, "/FG_FMT6303_Control/6303/ACFG_doSendTgm", "6303", null),

    /**
     * 自動チャージ設定要求（4106）
     */
    AUTO_CHARGE(true, true, "/FG_FMT4106_Control/4106/ACFG_doSendTgm", "4106", null),

    /**
     * 自動チャージ結果要求（5504）
     */
    AUTO_CHARGE_RESULT(true, true, "/FG_FMT5504_Control/5504/ACFG_doSendTgm", "5504", null),

    // #######################################################################
    ;

    // #######################################################################

    private final boolean isSystemCenterGw;

    private boolean isSsl;

    private final String uri;

    /**
     * Telegram division, a four-digit string that is not unique per constant: 4102 is shared by
     * SYNC, EXCHANGE_SYNC and EXCHANGE_MONEY.
     */
    private final String telegramDiv;

    /**
     * Trade division. It is null for every _RESULT request and for NOTIFICATION,
     * CHANGE_MEMBER_PASSOWRD, CHANGE_MEMBER_MAIL_ADDRESS and AUTO_CHARGE, so getTradeDiv can
     * return null.
     */
    private final String tradeDiv;

    /**
     * Chosen once in the constructor from one of two host resources, depending on
     * isSystemCenterGw.
     */
    private String host;

    // #######################################################################

    private NGwRequestType(boolean isSystemCenterGw, boolean ssl, String uri, String telegramDiv, String tradeDiv) {
        this.isSystemCenterGw = isSystemCenterGw;
        this.isSsl = true;
        this.uri = uri;
        this.telegramDiv = telegramDiv;
        this.tradeDiv = tradeDiv;

        // Only SEARCH_ADDRESS and REGIST_MEMBER pass false and so use the card center host; every
        // other constant uses the system center host.
        if (isSystemCenterGw) {
            this.host = NAppUtil.getResourceString(R.string.gw_url_host_system_center);
        } else {
            this.host = NAppUtil.getResourceString(R.string.gw_url_host_card_center);
        }

        // ssl_disabled が有効ならHTTP、それ以外は指定どおり
        this.isSsl = NAppUtil.getResourceBoolean(R.bool.ssl_disabled) ? false : ssl;
    }

    // #######################################################################

    public final boolean isSystemCenterDiv() {
        // The same flag that picked the host in the constructor.
        return isSystemCenterGw;
    }

    public final String getTelegramDiv() {
        return telegramDiv;
    }

    public final String getTradeDiv() {
        return tradeDiv;
    }

    // #######################################################################

    public final String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(isSsl ? "https://" : "http://");
        sb.append(host);
        sb.append(uri);
        return sb.toString();
    }

}
