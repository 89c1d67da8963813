/*
 * Maps a gateway system or business error response to an NErrorDefinition, whose action type names
 * a dialog or a page move. The superclass holds the response type, request type, card id and
 * server message. defineBizError reads these and picks a title, a message, an action and the input
 * property the user should correct. It then resolves the input activity and view id from the
 * request type and that property. Response types without a case, and a cannot-sync warning on an
 * unhandled request type, yield null, while setMessageParts stores extra text that only the 1377
 * case reads, at index 0.
 */
package jp.cyvilix.android.error.exception;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.constant.error.NErrorActionType;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.constant.view.NInputActivityType;
import jp.cyvilix.android.constant.view.NInputPropertyType;
import jp.cyvilix.android.constant.view.NInputViewType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.error.NErrorDefinition;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * GW例外クラス(システム/業務エラー)
 */
public class NGwBizSystemException extends _NGwException {

    /**
     * Kept fixed so that serialized instances of this exception stay compatible across builds of
     * the class, as long as the value is unchanged.
     */
    private static final long serialVersionUID = -7913871875794654727L;

    /**
     * Extra message text supplied by the caller through setMessageParts. It is null until set and
     * is read only by the ERROR_SYSTEM_BIZ_1377 branch of defineBizError, through
     * getMessageParts(0).
     */
    private String[] messageParts;


    /**
     * Passes every argument unchanged to the superclass and adds no state of its own, so
     * messageParts stays null until setMessageParts is called.
     */
    public NGwBizSystemException(String type, NGwRequestType requestType, String cardNo, String printBarcode, String txNo, String txDateTime) {
        super(type, requestType, cardNo, printBarcode, txNo, txDateTime);
    }

    /**
     * Builds the definition in two stages. The switch fills the title, message, action and
     * property to correct, and the shared tail after it turns the request type and property into
     * the input activity and view id. A null return means this class has no definition for the
     * current response, or for the request type in the cannot-sync case.
     */
    @Override
    protected NErrorDefinition defineBizError() {

        // These are defaults that branches leave alone when they do not need them. For example,
        // the 1510/1520/1530 branch sets no title, so its definition carries an empty one.
        String errTitle = "";
        String errMsg = "";
        NErrorActionType actionType = null;
        // UNKNOWN stays whenever no field on an input screen is to be corrected, which is true of
        // most terminate branches. It is still passed to NInputViewType.getViewId at the end.
        NInputPropertyType targetProperty = NInputPropertyType.UNKNOWN;

        // Switches on the response type held by the superclass. Each case must end in break so
        // that the shared tail builds the definition; the two return-null paths skip the tail
        // entirely.
        switch (this.gwResponseType) {

			/////////////////////////////////////////////
            // インライン再入力(即時再入力)
			/////////////////////////////////////////////
            case ERROR_SYSTEM_BIZ_1830_S01010:
            case ERROR_SYSTEM_BIZ_1830_S01011:
            case ERROR_SYSTEM_BIZ_1830_S01020:
            case ERROR_SYSTEM_BIZ_1830_S01090:
            case ERROR_SYSTEM_BIZ_1830_S01091:
            case ERROR_SYSTEM_BIZ_1830_S01092:
            case ERROR_SYSTEM_BIZ_1830_S01093:
            case ERROR_SYSTEM_BIZ_1830_S02010:
            case ERROR_SYSTEM_BIZ_1830_S02011:
            case ERROR_SYSTEM_BIZ_1830_S02020:
            case ERROR_SYSTEM_BIZ_1830_S02030:
                // These eleven codes show the server's own message text rather than a local
                // resource. The response type's sub code is passed with the input-error title
                // resource.
                errTitle = this.getResourceString(
                        R.string.title_error_input, this.gwResponseType.getSystemResultSubCode());
                errMsg = this.gwErrorMessage;
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;

                // A second switch over the same value only splits the group by field: the S010xx
                // codes listed here point at the mail address input, and the S020xx/S02030 codes
                // listed here point at the member password input.
                switch (this.gwResponseType) {
                    case ERROR_SYSTEM_BIZ_1830_S01010:
                    case ERROR_SYSTEM_BIZ_1830_S01011:
                    case ERROR_SYSTEM_BIZ_1830_S01020:
                    case ERROR_SYSTEM_BIZ_1830_S01090:
                    case ERROR_SYSTEM_BIZ_1830_S01091:
                    case ERROR_SYSTEM_BIZ_1830_S01092:
                    case ERROR_SYSTEM_BIZ_1830_S01093:
                        targetProperty = NInputPropertyType.MAIL_ADDRESS;
                        break;
                    case ERROR_SYSTEM_BIZ_1830_S02010:
                    case ERROR_SYSTEM_BIZ_1830_S02011:
                    case ERROR_SYSTEM_BIZ_1830_S02020:
                    case ERROR_SYSTEM_BIZ_1830_S02030:
                        targetProperty = NInputPropertyType.MEMBER_PASSWORD;
                        break;
                    default:
                        break;
                }
                break;

            //////////////////////////////
            // 以下システムエラー
            //////////////////////////////

            case WARN_CANNOT_SYNC:
                // 要求種別ごとのダイアログ
                switch (this.gwRequestType) {
                    // CHARGE and SYNC share one interrupted-service dialog. A fixed code string is
                    // passed with the title resource, and the message resource takes no arguments.
                    case CHARGE:
                    case SYNC:
                        errTitle = this.getResourceString(R.string.title_error_interrupt_service, "SSYE27");
                        errMsg = this.getResourceString(R.string.msg_err_15_01);
                        actionType = NErrorActionType.DIALOG_DO_CANCEL_BY_INTERRUPTED;
                        break;

                    // An exchange sync gets a service-time notice title with no code string,
                    // paired with the skip-exchange-sync action type.
                    case EXCHANGE_SYNC:
                        errTitle = this.getResourceString(R.string.title_issued_about_service_time);
                        errMsg = this.getResourceString(R.string.msg_err_16_01);
                        actionType = NErrorActionType.DIALOG_DO_SKIP_EXCHANGE_SYNC;
                        break;

                    // Any other request type hitting the cannot-sync warning returns null at once,
                    // so no activity or view lookup happens for it.
                    default:
                        // 該当なし (対処不要)
                        return null;
                }
                break;

            // 183
            case ERROR_SYSTEM_BIZ_1830_S02021:
                // Uses the same input-error title and server message as the S01/S02 group above,
                // but the action depends on the request. DEPOSIT and SECESSION get the password
                // re-input dialog with the property left UNKNOWN. Every other request re-enters
                // online on the member password field.
                errTitle = this.getResourceString(
                        R.string.title_error_input, this.gwResponseType.getSystemResultSubCode());
                errMsg = this.gwErrorMessage;
                switch (this.gwRequestType) {
                    case DEPOSIT:
                    case SECESSION:
                        actionType = NErrorActionType.DIALOG_DO_REINPUT_PASSWORD;
                        break;
                    default:
                        actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                        targetProperty = NInputPropertyType.MEMBER_PASSWORD;
                        break;
                }
                break;

            // 1110. （入会処理リカバリ処理）
            case ERROR_SYSTEM_BIZ_1110:
                // 1110 and the 1210/1220/1230 group below use the same message resource and differ
                // only in the code string. The message receives, in order, the task name for the
                // request type, the card id, the code string and the phone_to_number_inquery
                // resource.
                errTitle = this.getResourceString(R.string.title_error_server, "S19090");
                errMsg = this.getResourceString(R.string.msg_err_input_1909x,
                        this.getTaskName(this.gwRequestType), this.cardId, "S19090", this
                                .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1210. （初回チャージリカバリ処理）
            // 1220. （サインアップリカバリ処理）
            // 1230. （会員紐付けリカバリ処理）
            case ERROR_SYSTEM_BIZ_1210:
            case ERROR_SYSTEM_BIZ_1220:
            case ERROR_SYSTEM_BIZ_1230:
                errTitle = this.getResourceString(R.string.title_error_server, "S19091");
                errMsg = this.getResourceString(R.string.msg_err_input_1909x,
                        this.getTaskName(this.gwRequestType), this.cardId, "S19091", this
                                .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1240. サーバ内エラー（ＤＢ関連エラー）
            case ERROR_SYSTEM_BIZ_1240:
                // A terminating server error. Its message receives the card id, the same code
                // string used in the title, and the phone_to_number_inquery resource.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE22");
                errMsg = this.getResourceString(R.string.msg_err_sys_1240, this.cardId, "SSYE22", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1250. サーバ混雑中（トランザクションアウト）
            case ERROR_SYSTEM_BIZ_1250:
                // Unlike most server errors here, this one uses the interrupted-service title and
                // the cancel-by-interrupted action instead of terminate. Its message names the
                // task for the current request type.
                errTitle = this.getResourceString(R.string.title_error_interrupt_service, "SSYE23");
                errMsg = this.getResourceString(R.string.msg_err_sys_1250, this.getTaskName(this.gwRequestType));
                actionType = NErrorActionType.DIALOG_DO_CANCEL_BY_INTERRUPTED;
                break;

            // 1310. チャージパスワードの不正
            case ERROR_SYSTEM_BIZ_1310:
                // 1310 to 1313 all point at the charge password field. 1310 and 1311 re-enter
                // online, while 1312 and 1313 use the change-password-or-charge-menu action.
                errTitle = this.getResourceString(R.string.title_error_server, "S65100");
                errMsg = this.getResourceString(R.string.msg_err_input_65100);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.CHARGE_PASSWORD;
                break;

            // 1311. チャージパスワードのロック
            case ERROR_SYSTEM_BIZ_1311:
                errTitle = this.getResourceString(R.string.title_error_server, "S65101");
                errMsg = this.getResourceString(R.string.msg_err_input_65101);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.CHARGE_PASSWORD;
                break;

            // 1312. チャージパスワードの変更（期限超過）
            case ERROR_SYSTEM_BIZ_1312:
                errTitle = this.getResourceString(R.string.title_error_server, "S65200");
                errMsg = this.getResourceString(R.string.msg_err_input_65200);
                actionType = NErrorActionType.DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_CHARGE_MENU;
                targetProperty = NInputPropertyType.CHARGE_PASSWORD;
                break;

            // 1313. チャージパスワードの変更（期限未到達）
            case ERROR_SYSTEM_BIZ_1313:
                errTitle = this.getResourceString(R.string.title_error_server, "S65201");
                errMsg = this.getResourceString(R.string.msg_err_input_65201);
                actionType = NErrorActionType.DIALOG_DO_CHANGE_CHARGE_PASSWORD_OR_CHARGE_MENU;
                targetProperty = NInputPropertyType.CHARGE_PASSWORD;
                break;

            // 1322. クレジットカードのセキュリティコード入力ミス
            case ERROR_SYSTEM_BIZ_1322:
                // The security code case also targets CHARGE_PASSWORD, so the view lookup at the
                // end uses the same property as the charge password cases above.
                errTitle = this.getResourceString(R.string.title_error_server, "S30182");
                errMsg = this.getResourceString(R.string.msg_err_input_30182);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.CHARGE_PASSWORD;
                break;


            // 1330. サーバ内エラー（カード不一致）
            case ERROR_SYSTEM_BIZ_1330:
                // 1330 through 1361 are plain terminating server errors: a fixed code string with
                // the title, and a message resource with no arguments.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE34");
                errMsg = this.getResourceString(R.string.msg_err_sys_1330);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1331. サーバ内エラー（ポイント不一致）
            case ERROR_SYSTEM_BIZ_1331:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE35");
                errMsg = this.getResourceString(R.string.msg_err_sys_1331);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1332. サーバ内エラー（チャージ上限到達）
            case ERROR_SYSTEM_BIZ_1332:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE41");
                errMsg = this.getResourceString(R.string.msg_err_sys_1332);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1340. サーバ内エラー（カード一覧不一致）
            case ERROR_SYSTEM_BIZ_1340:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE36");
                errMsg = this.getResourceString(R.string.msg_err_sys_1340);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1350. MasterExt不一致（致命的）
            case ERROR_SYSTEM_BIZ_1350:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE37");
                errMsg = this.getResourceString(R.string.msg_err_sys_1350);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1351. MasterExt  MajorVer差異あり
            case ERROR_SYSTEM_BIZ_1351:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE43");
                errMsg = this.getResourceString(R.string.msg_err_sys_1351);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;


            // 1361. 資料番号重複
            case ERROR_SYSTEM_BIZ_1361:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE33");
                errMsg = this.getResourceString(R.string.msg_err_sys_1361);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;


            // 1370. チャージ準備中
            case ERROR_SYSTEM_BIZ_1370:
                // The charge pre-setting notice has its own title with no code string, and a
                // message made of two resource strings joined by a newline.
                errTitle = this.getResourceString(R.string.title_issued_charge_pre_setting);
                errMsg = String.format("%s\n%s",
                        this.getResourceString(R.string.msg_chr_06_01),
                        this.getResourceString(R.string.msg_chr_06_02));
                actionType = NErrorActionType.DIALOG_DO_CHARGE_PRE_SETTING;
                break;

            // 1371. チャージ準備中
            case ERROR_SYSTEM_BIZ_1371:
                // 1371 and 1374 terminate, while 1372 and 1373 use the
                // after-release-of-charge-pre-setting action. All four keep the UNKNOWN property.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE28");
                errMsg = this.getResourceString(R.string.msg_err_sys_1371);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1372. チャージ準備中
            case ERROR_SYSTEM_BIZ_1372:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE29");
                errMsg = this.getResourceString(R.string.msg_err_sys_1372);
                actionType = NErrorActionType.DIALOG_DO_AFTER_RELEASE_OF_CHARGE_PRE_SETTING;
                break;

            // 1373. チャージ準備中
            case ERROR_SYSTEM_BIZ_1373:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE30");
                errMsg = this.getResourceString(R.string.msg_err_sys_1373);
                actionType = NErrorActionType.DIALOG_DO_AFTER_RELEASE_OF_CHARGE_PRE_SETTING;
                break;

            // 1374. チャージ準備中
            case ERROR_SYSTEM_BIZ_1374:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE31");
                errMsg = this.getResourceString(R.string.msg_err_sys_1374);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1376.
            case ERROR_SYSTEM_BIZ_1376:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE44");
                // The message arguments are the card id, the same code string as the title, and
                // the phone_to_number_inquery resource.
                errMsg = this.getResourceString(R.string.msg_err_sys_1376, this.cardId, "SSYE44", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1377. 自動チャージ未設定
            case ERROR_SYSTEM_BIZ_1377:
                // メッセージは設定済みの動的引数を利用
                errTitle = this.getResourceString(R.string.title_issued_auto_charge_not_yet_enabled);
                // This is the only branch that reads messageParts. If setMessageParts was never
                // called, or was called with no arguments, the message becomes an empty string
                // rather than null.
                errMsg = this.getMessageParts(0);
                actionType = NErrorActionType.DIALOG_DO_AUTO_CHARGE_NOT_YET_ENABLED;
                break;

            // 1378. 自動チャージ非対応カード
            case ERROR_SYSTEM_BIZ_1378:
                // 1378 and 1379 show notices with their own titles and action types, and no code
                // string.
                errTitle = this.getResourceString(R.string.title_issued_auto_charge_unsupported_card);
                errMsg = this.getResourceString(R.string.msg_err_sys_1378);
                actionType = NErrorActionType.DIALOG_DO_AUTO_CHARGE_UNSUPPORTED_CARD;
                break;

            // 1379. 自動チャージ準備中
            case ERROR_SYSTEM_BIZ_1379:
                errTitle = this.getResourceString(R.string.title_issued_auto_charge_pre_setting);
                errMsg = this.getResourceString(R.string.msg_err_sys_1379);
                actionType = NErrorActionType.DIALOG_DO_AUTO_CHARGE_PRE_SETTING;
                break;

            // 1380.
            case ERROR_SYSTEM_BIZ_1380:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE48");
                // Unlike 1376, this message gets only the card id and the code string, without the
                // phone_to_number_inquery resource.
                errMsg = this.getResourceString(R.string.msg_err_sys_1380, this.cardId, "SSYE48");
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1510. / 1520. / 1530. 初期メニューへ遷移
            case ERROR_SYSTEM_BIZ_1510:
            case ERROR_SYSTEM_BIZ_1520:
            case ERROR_SYSTEM_BIZ_1530:
                // A page move only: the title and message stay empty and the property stays
                // UNKNOWN. The tail still resolves the activity and view for the request type.
                actionType = NErrorActionType.PAGE_TO_INIT_MENU;
                errMsg = "";
                break;

            // 1610.
            case ERROR_SYSTEM_BIZ_1610:
                // 1610, 1620 and 1645 send the user back to the SUCCEED_NUMBER field. 1630, which
                // sits between them, terminates, and its message takes the code string and the
                // phone_to_number_inquery resource but no card id.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE02");
                errMsg = this.getResourceString(R.string.msg_err_sys_1610);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.SUCCEED_NUMBER;
                break;

            // 1620.
            case ERROR_SYSTEM_BIZ_1620:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE03");
                errMsg = this.getResourceString(R.string.msg_err_sys_1620);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.SUCCEED_NUMBER;
                break;

            // 1630.
            case ERROR_SYSTEM_BIZ_1630:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE04");
                errMsg = this.getResourceString(R.string.msg_err_sys_1630, "SSYE04", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1645.
            case ERROR_SYSTEM_BIZ_1645:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE05");
                errMsg = this.getResourceString(R.string.msg_err_sys_1645);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.SUCCEED_NUMBER;
                break;

            // 1760. サーバ内エラー
            case ERROR_SYSTEM_BIZ_1760:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE06");
                errMsg = this.getResourceString(R.string.msg_err_sys_1760);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 17XX.
            case ERROR_SYSTEM_BIZ_1710:
                // 1710, 1750 and 1751 share the 17xx message resource, which takes the card id,
                // the code string and the phone_to_number_inquery resource. Only the code string
                // changes between them.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE24");
                errMsg = this.getResourceString(R.string.msg_err_sys_17xx, this.cardId, "SSYE24", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 1720. 交換ポイント数が最大値を超過
            case ERROR_SYSTEM_BIZ_1720:
                errTitle = this.getResourceString(R.string.title_error_server, "S30201");
                // The limit shown in the message comes from the stored member input data. For
                // example, a null maximum gives the text "-", so the user still sees the message,
                // with a placeholder in place of the number.
                errMsg = this.getResourceString(R.string.msg_err_input_30201, this.getExchangeableMaxPoint());
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.EXCHANGE_POINT_AMOUNT;
                break;

            // 1740. 交換ポイント数が最小値未満
            case ERROR_SYSTEM_BIZ_1740:
                errTitle = this.getResourceString(R.string.title_error_server, "S30202");
                // Mirrors 1720, using the minimum instead: a null minimum also shows as "-", and
                // the user is sent back to the same exchange point amount field.
                errMsg = this.getResourceString(R.string.msg_err_input_30202, this.getExchangeableMinPoint());
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.EXCHANGE_POINT_AMOUNT;
                break;

            // 17XX.
            case ERROR_SYSTEM_BIZ_1750:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE25");
                errMsg = this.getResourceString(R.string.msg_err_sys_17xx, this.cardId, "SSYE25", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 17XX.
            case ERROR_SYSTEM_BIZ_1751:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE26");
                errMsg = this.getResourceString(R.string.msg_err_sys_17xx, this.cardId, "SSYE26", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 2110.
            case ERROR_SYSTEM_BIZ_2110:
                // 2110 and 2210 to 2240 share the 2xxx message resource and all terminate. As with
                // the 17xx group, only the code string differs between them.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE07");
                errMsg = this.getResourceString(R.string.msg_err_sys_2xxx, this.cardId, "SSYE07", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 22XX.
            case ERROR_SYSTEM_BIZ_2210:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE09");
                errMsg = this.getResourceString(R.string.msg_err_sys_2xxx, this.cardId, "SSYE09", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 22XX.
            case ERROR_SYSTEM_BIZ_2220:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE10");
                errMsg = this.getResourceString(R.string.msg_err_sys_2xxx, this.cardId, "SSYE10", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 22XX.
            case ERROR_SYSTEM_BIZ_2230:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE11");
                errMsg = this.getResourceString(R.string.msg_err_sys_2xxx, this.cardId, "SSYE11", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 22XX.
            case ERROR_SYSTEM_BIZ_2240:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE12");
                errMsg = this.getResourceString(R.string.msg_err_sys_2xxx, this.cardId, "SSYE12", this
                        .getResourceString(R.string.phone_to_number_inquery));
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;


            // 1770.
            case ERROR_SYSTEM_BIZ_1770:
                // 1770 and 1773 return the user to the charge amount field. Here the action is set
                // before the message, which makes no difference because nothing is read until the
                // tail.
                errTitle = this.getResourceString(R.string.title_error_server, "S30183");
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                errMsg = this.getResourceString(R.string.msg_err_sys_1770);
                targetProperty = NInputPropertyType.CHARGE_AMOUNT;
                break;
            // 1773.
            case ERROR_SYSTEM_BIZ_1773:
                errTitle = this.getResourceString(R.string.title_error_server, "S30184");
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                errMsg = this.getResourceString(R.string.msg_err_sys_1773);
                targetProperty = NInputPropertyType.CHARGE_AMOUNT;
                break;

            // 1810. バージョンエラー
            case ERROR_SYSTEM_BIZ_1810:
                errTitle = this.getResourceString(R.string.title_error_version_up);
                // The version notice joins two message resources with a newline and shows them
                // with the version-up action and a title that takes no code string.
                errMsg = String.format("%s\n%s",
                        this.getResourceString(R.string.msg_err_03_01),
                        this.getResourceString(R.string.msg_err_03_02));
                actionType = NErrorActionType.DIALOG_DO_VERSION_UP;
                break;

            // 1811. MasterExtバージョン不一致
            case ERROR_SYSTEM_BIZ_1811:
                // 1811 to 1813 share the device-list-or-terminate action, each with its own code
                // string and message resource.
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE38");
                errMsg = this.getResourceString(R.string.msg_err_sys_1811);
                actionType = NErrorActionType.DIALOG_DO_DEVICE_LIST_OR_TERMINATE;
                break;

            // 1812. MasterExtバージョン不一致
            case ERROR_SYSTEM_BIZ_1812:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE39");
                errMsg = this.getResourceString(R.string.msg_err_sys_1812);
                actionType = NErrorActionType.DIALOG_DO_DEVICE_LIST_OR_TERMINATE;
                break;

            // 1813. MasterExtバージョン不一致
            case ERROR_SYSTEM_BIZ_1813:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE40");
                errMsg = this.getResourceString(R.string.msg_err_sys_1813);
                actionType = NErrorActionType.DIALOG_DO_DEVICE_LIST_OR_TERMINATE;
                break;

            // 1820. オンライン認証エラー(パスワード不一致)
            case ERROR_SYSTEM_BIZ_1820:
                errTitle = this.getResourceString(R.string.title_error_server, "S62100");
                // Password mismatch handling depends on the request. DEPOSIT and SECESSION use the
                // password re-input dialog with no target field. CHANGE_MEMBER_PASSOWRD shows the
                // 01 message on the member password field, and any other request shows the 02
                // message on that field.
                switch (this.gwRequestType) {
                    case DEPOSIT:
                    case SECESSION:
                        errMsg = this.getResourceString(R.string.msg_err_input_62100_02);
                        actionType = NErrorActionType.DIALOG_DO_REINPUT_PASSWORD;
                        break;
                    case CHANGE_MEMBER_PASSOWRD:
                        errMsg = this.getResourceString(R.string.msg_err_input_62100_01);
                        actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                        targetProperty = NInputPropertyType.MEMBER_PASSWORD;
                        break;
                    default:
                        errMsg = this.getResourceString(R.string.msg_err_input_62100_02);
                        actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                        targetProperty = NInputPropertyType.MEMBER_PASSWORD;
                        break;
                }
                break;

            // 1821. オンライン認証エラー
            case ERROR_SYSTEM_BIZ_1821:
                // 1821 and 1831 always re-enter online on the member password field, whatever the
                // request type.
                errTitle = this.getResourceString(R.string.title_error_server, "S62200");
                errMsg = this.getResourceString(R.string.msg_err_input_62200);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.MEMBER_PASSWORD;
                break;

            // 1831. オンライン認証エラー
            case ERROR_SYSTEM_BIZ_1831:
                errTitle = this.getResourceString(R.string.title_error_server, "S62201");
                errMsg = this.getResourceString(R.string.msg_err_input_62201);
                actionType = NErrorActionType.DIALOG_DO_REINPUT_ONLINE;
                targetProperty = NInputPropertyType.MEMBER_PASSWORD;
                break;

            // 1900.
            case ERROR_SYSTEM_BIZ_1900:
                errTitle = this.getResourceString(R.string.title_error_server, "SSYE13");
                errMsg = this.getResourceString(R.string.msg_err_sys_1900);
                actionType = NErrorActionType.DIALOG_DO_TERMINATE;
                break;

            // 該当なし
            default:
                // Response types without a case produce no definition, and the tail is skipped.
                return null;
        }

        // This tail is reached by every case that breaks. The input activity comes from the
        // request type alone, so the same property can map to different view ids depending on
        // which activity handles the request.
        Class<? extends _NActivity> targetInputActivity = NInputActivityType.getActivity(this.gwRequestType);
        Integer targetViewId = NInputViewType.getViewId(targetInputActivity, targetProperty);
        // The definition carries the action, title and message chosen above, plus the resolved
        // activity and view id.
        return new NErrorDefinition(actionType, errTitle, errMsg, targetInputActivity, targetViewId);
    }

    /**
     * @return 交換可能最大pt数
     */
    private String getExchangeableMaxPoint() {
        // Reads the stored member input data on each call rather than caching it in this
        // exception, so the value reflects whatever instance loadInstance returns when the
        // definition is built.
        NMemberInputDto data = NMemberInputDto.loadInstance();
        // A null maximum is shown as "-". Otherwise NMoneyUtil formats the value for display in
        // the 1720 message.
        return (data.exchangableMaxPoint == null) ? "-" : NMoneyUtil.formatMoney(data.exchangableMaxPoint);
    }

    /**
     * @return 交換可能最小pt数
     */
    private String getExchangeableMinPoint() {
        // Works the same way as getExchangeableMaxPoint, but reads the minimum for the 1740
        // message.
        NMemberInputDto data = NMemberInputDto.loadInstance();
        // A null minimum is shown as "-". Otherwise the value goes through the same NMoneyUtil
        // formatting as the maximum.
        return (data.exchangableMinPoint == null) ? "-" : NMoneyUtil.formatMoney(data.exchangableMinPoint);
    }

    /** {@inheritDoc} */
    @Override
    protected NGwResponseType[] getReponseErrors() {
        // Supplies the response types this class covers, taken from
        // NGwResponseType.getSystemErrors.
        return NGwResponseType.getSystemErrors();
    }

    /**
     * メッセージパラメータを格納
     *
     * @param messageParts パラメータ
     */
    public void setMessageParts(String... messageParts) {
        // Stores the array reference as given. Calling with no arguments stores an empty array,
        // which getMessageParts treats the same as null and answers with "".
        this.messageParts = messageParts;
    }

    /**
     * メッセージパラメータ取得
     *
     * @param index パラメータインデックス (ゼロベース)
     * @return パラメータ
     */
    public String getMessageParts(int index) {
        // Index 0 needs a length of at least 1. For example, with parts {"a"}, index 0 returns
        // "a", while index 1 fails the check (1 >= 2 is false) and returns "". The index is
        // expected to be zero or more.
        if (messageParts != null && messageParts.length >= index + 1) {
            return this.messageParts[index];
        } else {
            return "";
        }
    }

    @Override
    protected String getErrorCdPrefix() {
        // Returns the fixed prefix "S" for the error codes of this class.
        return "S";
    }

}
