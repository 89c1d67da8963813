/*
 * Builds the addresses of web pages the app opens, each constant pairing a host kind, a path, and
 * whether the path needs the current card id. The constructor resolves the host from a string
 * resource chosen by WebToHostType and sets the scheme from the ssl_disabled resource, both at
 * class initialization. getUrl joins scheme, host and path on each call. For card pages it also
 * fills the card id into the path's %s placeholder.
 */
package jp.cyvilix.android.constant.state;

import jp.cyvilix.android.R;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.util.NAppUtil;

public enum NWebToType {

    // #######################################################################


    /** チャージ・設定 事前設定画面 */
    CHARGE_PRE_SETTING(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_CRDT_REG?CID=%s", true),

    /** チャージ・設定 事後設定画面 */
    CHARGE_POST_SETTING(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_CRDT_CHNG?CID=%s", true),

    /** クレジットチャージ履歴画面 */
    CHARGE_HISTORY(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_CRDT_HISTORY?CID=%s", true),

    /** チャージメニュー画面 */
    CHARGE_MENU(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_CRDT_TRADE_MENU?CID=%s", true),

    /** 会員パスワード設定画面 */
    MEMBER_PASSWORD_SETTING(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB4501_Control/SCBS_PCB4501/ACBS_do_PWD_SETUP?CID=%s", true),

    /** マネー利用・チャージ履歴画面 */
    MONEY_HISTORY(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_TRADE_HISTORY?CID=%s", true),

    /** カード残高・ステータス照会画面 */
    ABOUT_SYNC(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_CNTR_STK_HISTORY?CID=%s", true),

    // #######################################################################

    /** モバイルnanacoトップ画面（共通メニュー無し） */
    CYVILIX_TOP(WebToHostType.CYVILIX_SITE, false, "/?utm_source=cyvilix_android&utm_medium=app", false),

    /** 携帯でnanacoを使用時の注意事項画面 */
    ATTENTION_IN_USE_THIS(WebToHostType.CYVILIX_SITE, false, "/entry/smp_notice.html?utm_source=cyvilix_android&utm_medium=app", false),

    /** 端末を換えると、nanacoがお引っ越しできます画面 */
    ABOUT_DEPOSIT(WebToHostType.CYVILIX_SITE, false, "/support/change/?utm_source=cyvilix_android&utm_medium=app", false),

    /** 携帯でnanacoの使い方画面 */
    HOW_TO_USE_THIS(WebToHostType.CYVILIX_SITE, false, "/how-to/nanacomobile_howto.html?utm_source=cyvilix_android&utm_medium=app", false),

    /** nanacoをもっていたスマートフォンが故障したときの回収方法画面 */
    ABOUT_REISSUE(WebToHostType.CYVILIX_SITE, false, "/support/rescue.html?utm_source=cyvilix_android&utm_medium=app", false),

    /** sdカードが初期化されてしまったときの回収方法画面 */
    ABOUT_WITHDRAW(WebToHostType.CYVILIX_SITE, false, "/support/rescue.html?utm_source=cyvilix_android&utm_medium=app#transfer", false),

    // #######################################################################

    /** cyvilix dm */
    CYVILIX_DM(WebToHostType.CYVILIX_SITE_DM, false, "/cp/mailmagazine/?utm_source=cyvilix_android&utm_medium=app", false),

    /** cyvilix Tweet */
    CYVILIX_TWEET(WebToHostType.TWITTER_SITE, false, "/cyvilixPR", false),

    /** cyvilix FAQ */
    CYVILIX_FAQ(WebToHostType.OKWAVE_SITE, false, "/7card/?site_domain=cyvilix", false),

    // #######################################################################

    /** cyvilix app login */
    CYVILIX_LOGIN(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_JCB_MEMBER_ATTR_REG?CID=%s", true),

    /** 現在のサービスご利用端末一覧画面 */
    DEVICE_LIST(WebToHostType.CYVILIX_SITE, false, "/entry/mobile_list.html?utm_source=cyvilix_android&utm_medium=app", false),

    /** 自動チャージ設定画面 */
    AUTO_CHARGE_SETTING(WebToHostType.SYSTEM_CENTER, true, "/BS_PCB1001_Control/SCBS_PCB1002/ACBS_do_AUTO_CHRG_CHNG?CID=%s", true),

    /** 自動チャージ対象クレジットカード一覧 */
    TARGET_CREDIT_CARD_LIST(WebToHostType.CYVILIX_SITE, false, "/how-to/autocharge/?utm_source=cyvilix_android&utm_medium=app#creditcard", false),

    // #######################################################################
    ;

    /**
     * Selects which string resource supplies the host in the constructor's switch.
     */
    public enum WebToHostType {
        SYSTEM_CENTER,
        CYVILIX_SITE,
        CYVILIX_SITE_DM,
        TWITTER_SITE,
        OKWAVE_SITE
        ;
    }

    // #######################################################################

    private final boolean isSsl;

    /**
     * Host text read once from a resource. getUrl appends the path, which starts with a slash,
     * right after it, so the resource should hold only the host with no trailing slash.
     */
    private final String host;

    /**
     * Path and query, sometimes with a fragment as in ABOUT_WITHDRAW, appended verbatim after the
     * host.
     */
    private final String uri;

    /**
     * True for every SYSTEM_CENTER page here and false for every other one. When true, the path
     * must contain exactly one %s for String.format, as each CID=%s path does. When false, the
     * path is returned without formatting, so any % in it is left alone.
     */
    private final boolean needCardId;

    // #######################################################################

    private NWebToType(WebToHostType type, boolean ssl, String uri, boolean needCardId) {
        // SSLフラグがOFFならHTTP
        this.isSsl = NAppUtil.getResourceBoolean(R.bool.ssl_disabled) ? false : true;

        // All five host kinds have a case, so every constant declared above gets its host string
        // from resources.
        switch (type) {
            case SYSTEM_CENTER:
                this.host = NAppUtil.getResourceString(R.string.web_to_url_host_system_center);
                break;
            case CYVILIX_SITE:
                this.host = NAppUtil.getResourceString(R.string.web_to_url_host_cyvilix_site);
                break;
            case CYVILIX_SITE_DM:
                this.host = NAppUtil.getResourceString(R.string.web_to_url_host_cyvilix_dm);
                break;
            case TWITTER_SITE:
                this.host = NAppUtil.getResourceString(R.string.web_to_url_host_twitter);
                break;
            case OKWAVE_SITE:
                this.host = NAppUtil.getResourceString(R.string.web_to_url_host_okwave);
                break;
            default:
                this.host = null;
                break;
        }
        this.uri = uri;
        this.needCardId = needCardId;
    }

    // #######################################################################

    public final String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(isSsl ? "https://" : "http://");
        sb.append(host);
        sb.append(uri);

        // For card pages the whole joined URL is passed to String.format, so a % anywhere in the
        // host or path would also be read as a format specifier. The value of
        // getNonFormattedCardId() is fetched from NApplication.getCardInfo() on each call rather
        // than stored.
        return needCardId ? String.format(sb.toString(), NApplication.getCardInfo().getNonFormattedCardId()) : sb.toString();
    }

}
