/*
 * Runs an auto-charge against the gateway in two requests, resuming with saved input when the
 * stored app state is AUTO_CHARGE_01. The first AUTO_CHARGE request is built from member input and
 * card data read from Felica. When its result code is one of two success codes, a Felica command
 * is started from the returned URL. The app state is then reset before an AUTO_CHARGE_RESULT
 * request reports the outcome, and a failure there is only logged. After execute, the getters
 * expose fields of the first response.
 */
package jp.cyvilix.android.task;

import java.text.ParseException;
import java.util.Date;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.AutoChargeRequestDto;
import jp.cyvilix.android.dto.gw.request.AutoChargeResultRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.response.AutoChargeResponseDto;
import jp.cyvilix.android.dto.gw.response.AutoChargeResultResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.error.exception.NFelicaException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

/**
 * オートチャージシステム機能
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.MANUAL)
public class AutoCharge extends _NTask {

    /** オートチャージ種別フラグ 適用(0) */
    private static final String FLAG_APPLY = "0";

    /** オートチャージ種別フラグ 見込み確認(1) */
    private static final String FLAG_CHECK = "1";

    /** オートチャージリクエストヘッダDto */
    private final HeaderRequestDto autoChargeRequestHeaderDto = new HeaderRequestDto();

    /** オートチャージリクエストボディDto */
    private final AutoChargeRequestDto autoChargeRequestBodyDto = new AutoChargeRequestDto();

    /** オートチャージレスポンスヘッダDto */
    private final HeaderResponseDto autoChargeResponseHeaderDto = new HeaderResponseDto();

    /** オートチャージレスポンスボディDto */
    private final AutoChargeResponseDto autoChargeResponseBodyDto = new AutoChargeResponseDto();

    /** オートチャージ結果リクエストヘッダDto */
    private final HeaderRequestDto autoChargeResultRequestHeaderDto = new HeaderRequestDto();

    /** オートチャージ結果リクエストボディDto */
    private final AutoChargeResultRequestDto autoChargeResultRequestBodyDto = new AutoChargeResultRequestDto();

    /** オートチャージ結果レスポンスヘッダDto */
    private final HeaderResponseDto autoChargeResultResponseHeaderDto = new HeaderResponseDto();

    /** オートチャージ結果レスポンスボディDto */
    private final AutoChargeResultResponseDto autoChargeResultResponseBodyDto = new AutoChargeResultResponseDto();

    /** ApPayフラグ */
    private boolean isAppay = false;

    /**
     * コンストラクタ
     * 
     * @param memberInputDto 内部処理に用いるDto{@link NMemberInputDto}
     */
    public AutoCharge(NMemberInputDto memberInputDto) {
        // Leaves isAppay false, so execute sends FLAG_CHECK in ACSC.
        super(memberInputDto);
    }

    /**
     * コンストラクタ
     * 
     * @param memberInputDto 内部処理に用いるDto{@link NMemberInputDto}
     * @param isAppay ApPayフラグ(true:ApPay用、false:普通預り用)
     */
    public AutoCharge(NMemberInputDto memberInputDto, boolean isAppay) {
        super(memberInputDto);
        // true makes execute send FLAG_APPLY in ACSC instead of FLAG_CHECK.
        this.isAppay = isAppay;
    }

    @Override
    public void execute() {
        NAppState appState;
        NGwRequestType gwRequestType;
        appState = gwRequestManager.currentAppState();
        // AUTO_CHARGE_01 means an earlier run reached the first request, so its saved member input
        // is reloaded. Any other state starts fresh, resetting the state and persisting input and
        // Felica data for a later resume.
        switch (appState) {
        case AUTO_CHARGE_01:
            loadMemberInputDto();
            break;

        default:
            appState = gwRequestManager.resetAppState(true);
            persistMemberInputDto();
            gwRequestManager.persistFelica();
            break;
        }
        
        // カード情報をFelicaから読み込む
        felicaManager.useFelica(true);
        // Card info is reloaded from Felica on every run, fresh or resumed, before any request
        // data is bound.
        NApplication.getCardInfo().loadFelica(felicaManager);
        
        gwRequestType = NGwRequestType.AUTO_CHARGE;

        // The last flag is true only on a fresh run, where the state is below AUTO_CHARGE_01; on a
        // resume it is false.
        gwRequestManager.bindHeaderData(gwRequestType, autoChargeRequestHeaderDto, appState.getState() < NAppState.AUTO_CHARGE_01.getState());
        gwRequestManager.bindCommonBodyData(gwRequestType, autoChargeRequestBodyDto);
        if (isAppay) {
            // ApPay オートチャージ
            autoChargeRequestBodyDto.ACSC = FLAG_APPLY;
        } else {
            // 普通預り オートチャージ
            autoChargeRequestBodyDto.ACSC = FLAG_CHECK;
        }
        // On a resume this is the reloaded charge password, not a newly entered one.
        autoChargeRequestBodyDto.CPW = memberInputDto.chargePassword;
        gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, autoChargeRequestBodyDto);
        // Moved to AUTO_CHARGE_01 before connecting, so if the task stops during or after the
        // request, the next execute takes the resume branch.
        if (appState.getState() < NAppState.AUTO_CHARGE_01.getState()) {
            gwRequestManager.changeAppState(NAppState.AUTO_CHARGE_01);
        }
        gwConnectionManager.bindData(gwRequestType, autoChargeRequestHeaderDto, autoChargeRequestBodyDto, autoChargeResponseHeaderDto,
                autoChargeResponseBodyDto);

        try {
            gwConnectionManager.connect();
        } catch (NGwBizSystemException e) {
            // Called for every business exception before the response type is classified.
            handleTaskInterrupted(e);

            boolean isIgnoreThrow = false;
            NGwResponseType gwResponseType = e.getGwResponseType();
            switch (gwResponseType) {
            case ERROR_SYSTEM_BIZ_1110:
            case ERROR_SYSTEM_BIZ_1210:
            case ERROR_SYSTEM_BIZ_1310:
            case ERROR_SYSTEM_BIZ_1311:
            case ERROR_SYSTEM_BIZ_1312:
            case ERROR_SYSTEM_BIZ_1313:
            case ERROR_SYSTEM_BIZ_1340:
            case ERROR_SYSTEM_BIZ_1351:
            case ERROR_SYSTEM_BIZ_1361:
            case ERROR_SYSTEM_BIZ_1370:
            case ERROR_SYSTEM_BIZ_1372:
            case ERROR_SYSTEM_BIZ_1373:
            case ERROR_SYSTEM_BIZ_1374:
            case ERROR_SYSTEM_BIZ_1376:
            case ERROR_SYSTEM_BIZ_1377:
            case ERROR_SYSTEM_BIZ_1378:
            case ERROR_SYSTEM_BIZ_1379:
            case ERROR_SYSTEM_BIZ_1380:
            case ERROR_SYSTEM_BIZ_1810:
            case ERROR_SYSTEM_BIZ_1811:
            case ERROR_SYSTEM_BIZ_1812:
            case ERROR_SYSTEM_BIZ_1813:
                // For these listed business errors the state is reset so the next run starts
                // fresh; the exception is still rethrown below.
                gwRequestManager.resetAppState(false);
                break;
                
            // Both warning types are swallowed, so execution goes on to the Felica write check
            // with the response body as received.
            case WARN_AUTO_CHARGE_ENABLED:
                // オートチャージ利用対象 エラーは例外として送出しない
                isIgnoreThrow = true;
                break;
                
            case WARN_AUTO_CHARGE_DISABLED:
                // オートチャージ利用対象外 エラーは例外として送出しない
                isIgnoreThrow = true;
                break;

            // Any other business error keeps the AUTO_CHARGE_01 state and is rethrown, so the next
            // execute resumes.
            default:
                break;
            }
            // For ERROR_SYSTEM_BIZ_1377 with a judge date in the response, the date is parsed with
            // DATE_FORMAT_yyyyMMddHHmmss and reformatted with the printable auto-charge format
            // into the exception's message parts. If parsing fails, setMessageParts is skipped and
            // the exception is thrown without them.
            if (gwResponseType == NGwResponseType.ERROR_SYSTEM_BIZ_1377
                    && autoChargeResponseBodyDto.RAutoChrgLeadtimeJudgeDate != null) {
                try {
                    Date autochargeJudgeDate = NConst.DATE_FORMAT_yyyyMMddHHmmss
                            .parse(autoChargeResponseBodyDto.RAutoChrgLeadtimeJudgeDate);
                    e.setMessageParts(NConst.DATE_FORMAT_AUTO_CHARGE_PRINTABLE.format(autochargeJudgeDate));
                } catch (ParseException ignore) {
                }
            }
            if (!isIgnoreThrow) {
                throw e;
            }
        }
        // Reached on success or after one of the two swallowed warnings.
        gwConnectionManager.unbindData();
        handleTaskInterrupted();

        // Only the two success result codes lead to the settlement checks and the FSC command;
        // otherwise the flow goes straight to the result notification.
        if (isWrittenFelica()) {
            // 前回の中断された決済の確認
            gwRequestManager.checkInterruptedSettlement(gwRequestType, autoChargeRequestHeaderDto.XCID);
            // オートチャージ 未完了チェック
            gwRequestManager.checkInterruptedSettlementForAutoCharge(gwRequestType, autoChargeRequestHeaderDto.XCID);

            // Felicaコマンド実行
            String rProcStartUrl = autoChargeResponseBodyDto.RProcStartUrl;
            try {
                // A Felica failure resets the state before rethrowing, so a retry starts fresh
                // rather than resuming.
                felicaManager.startFscCommand(rProcStartUrl);
            } catch (NFelicaException e) {
                gwRequestManager.resetAppState(false);
                throw e;
            }
        }
        handleTaskInterrupted();

        // チャージ完了通知
        gwRequestManager.resetAppState(false);

        // The state has already been reset here, so nothing in the result request can make a later
        // run resume this charge.
        gwRequestType = NGwRequestType.AUTO_CHARGE_RESULT;
        gwRequestManager.bindHeaderData(gwRequestType, autoChargeResultRequestHeaderDto, true);
        // The result body is bound with the AUTO_CHARGE type and the first response's
        // RCntrProcDate. It then gets that response's possibility and amount flags.
        gwRequestManager.bindCommonResultBodyData(NGwRequestType.AUTO_CHARGE, autoChargeResultRequestBodyDto,
                autoChargeResponseBodyDto.RCntrProcDate);
        autoChargeResultRequestBodyDto.ACFL = autoChargeResponseBodyDto.RAutoChrgPsbtyFlg;
        autoChargeResultRequestBodyDto.ACMF = autoChargeResponseBodyDto.RAutoChrgAmtFlg;

        gwConnectionManager.bindData(gwRequestType, autoChargeResultRequestHeaderDto, autoChargeResultRequestBodyDto,
                autoChargeResultResponseHeaderDto, autoChargeResultResponseBodyDto);

        try {
            // Any exception is logged as a warning and swallowed, so execute still returns
            // normally once the charge step has passed.
            gwConnectionManager.connect();
        } catch (Exception e) {
            LOGGER.warn(e, "ChargeResult");
        }
        gwConnectionManager.unbindData();
    }

    /**
     * 処理済みかどうかの判定
     * 
     * @return true : 書き込み対象の処理結果、false : それ以外
     */
    public boolean isWrittenFelica() {

        String rCntrProcRsltCd = autoChargeResponseBodyDto.RCntrProcRsltCd;
        // A null or empty code returns false without any comparison.
        if (rCntrProcRsltCd == null || rCntrProcRsltCd.length() == 0) {
            return false;
        }

        boolean isWrittenFelica;
        // True only when the code equals the system result code of SUCCESS_AUTO_CHARGE_ENABLE or
        // SUCCESS_AUTO_CHARGE_DISABLE; any other value gives false.
        if (NGwResponseType.SUCCESS_AUTO_CHARGE_ENABLE.getSystemResultCode().equals(rCntrProcRsltCd)
                || NGwResponseType.SUCCESS_AUTO_CHARGE_DISABLE.getSystemResultCode().equals(rCntrProcRsltCd)) {
            isWrittenFelica = true;
        } else {
            isWrittenFelica = false;
        }
        return isWrittenFelica;
    }

    /**
     * 自動チャージ利用可否フラグを取得
     * 
     * @return 自動チャージ利用可否フラグ
     */
    public String getAutoChargeEnableFlag() {
        // Like the getters below, this reads the first request's response body directly and
        // returns the raw gateway string, so it reflects the most recent execute.
        return autoChargeResponseBodyDto.RAutoChrgPsbtyFlg;
    }

    /**
     * 自動チャージ利用判定金額を取得
     * 
     * @return 自動チャージ利用判定金額
     */
    public String getAutoChargeJudgeAmount() {
        return autoChargeResponseBodyDto.RAutoChrgJudgeAmt;
    }

    /**
     * 自動チャージ利用可能金額を取得
     * 
     * @return 自動チャージ利用可能金額
     */
    public String getAutoChargeAmount() {
        return autoChargeResponseBodyDto.RAutoChrgAmt;
    }

    /**
     * クレジットチャージメールアドレスを取得
     * 
     * @return クレジットチャージメールアドレス
     */
    public String getCreditChargeEmail() {
        return autoChargeResponseBodyDto.RCrdtChrgEmail;
    }

    /**
     * 表示用クレジットカード番号を取得
     * 
     * @return クレジットカード番号
     */
    public String getDisplayCreditCardNo() {
        return autoChargeResponseBodyDto.RDispCrdtCardNo;
    }

    /**
     * メール送信有無を取得
     * 
     * @return メール送信有無
     */
    public String getMailSendFlag() {
        return autoChargeResponseBodyDto.RMailSndFlg;
    }

}
