/*
 * Synchronises the member's data with one SYNC gateway exchange. When the response reports trade
 * type "094", it also runs a chip command and a SYNC_RESULT exchange. A fresh run resets the state
 * and saves the input and chip data, while SYNC_01 or SYNC_02 resumes with the saved input. The
 * sync response sets notification flags, the saved password and didReflect. didReflect gates the
 * chip command, the result exchange and the amounts the getters return. The state is reset before
 * the result exchange, whose failures are only logged.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.SyncRequestDto;
import jp.cyvilix.android.dto.gw.request.SyncResultRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.SyncResponseDto;
import jp.cyvilix.android.dto.gw.response.SyncResultResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * 同期処理を行うクラスです。
 * 
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class Sync extends _NTask {

    /**
     * コンストラクタです。
     * 
     * @param memberInputDto
     *        入力項目の内容
     */
    public Sync(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    private final HeaderRequestDto syncRequestHeaderDto = new HeaderRequestDto();

    private final SyncRequestDto syncRequestBodyDto = new SyncRequestDto();

    private final HeaderResponseDto syncResponseHeaderDto = new HeaderResponseDto();

    private final SyncResponseDto syncResponseBodyDto = new SyncResponseDto();

    private final HeaderRequestDto syncResultRequestHeaderDto = new HeaderRequestDto();

    private final SyncResultRequestDto syncResultRequestBodyDto = new SyncResultRequestDto();

    private final HeaderResponseDto syncResultResponseHeaderDto = new HeaderResponseDto();

    private final SyncResultResponseDto syncResultResponseBodyDto = new SyncResultResponseDto();

    /**
     * Set from the sync response's trade type; it stays false when the sync block does not run or
     * the type is not "094".
     */
    private boolean didReflect = false;

    @Override
    public void execute() {

        // 状態を復元
        NAppState firstAppState = gwRequestManager.currentAppState();
        // SYNC_01 or SYNC_02 marks an interrupted run; any other state starts over and saves both
        // the input and the chip data, so persistFelica is not repeated on resume.
        switch (firstAppState) {
            case SYNC_01:
            case SYNC_02:
                this.loadMemberInputDto();
                break;
            default:
                firstAppState = gwRequestManager.resetAppState(true);
                this.persistMemberInputDto();
                gwRequestManager.persistFelica();
                break;
        }

        // 同期で行う処理

        NAppState currentAppState = firstAppState;

        // A resume from SYNC_01 or SYNC_02 resends the request with false as the header flag and
        // skips the move to SYNC_01.
        if (currentAppState.getState() <= NAppState.SYNC_02.getState()) {

            NGwRequestType gwRequestType = NGwRequestType.SYNC;

            gwRequestManager.bindHeaderData(gwRequestType, this.syncRequestHeaderDto,
                    currentAppState.getState() < NAppState.SYNC_01.getState());
            gwRequestManager.bindCommonBodyData(gwRequestType, this.syncRequestBodyDto);

            this.syncRequestBodyDto.PASS = this.memberInputDto.memberPassword;
            // RCAM is the chargeable amount that NMoneyUtil computes from the stored balance and
            // 0, sent as a decimal string.
            this.syncRequestBodyDto.RCAM =
                    Integer.toString(NMoneyUtil.calcChargeableAmount(
                            gwRequestManager.getPersistentMoneyBalance(), 0));
            this.syncRequestBodyDto.XPT = "";
            this.syncRequestBodyDto.XMAM = "";
            this.syncRequestBodyDto.XFPT = "";
            this.syncRequestBodyDto.VPBD = "";

            gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, this.syncRequestBodyDto);

            if (currentAppState.getState() < NAppState.SYNC_01.getState()) {
                currentAppState = gwRequestManager.changeAppState(NAppState.SYNC_01);
            }

            this.gwConnectionManager.bindData(gwRequestType, this.syncRequestHeaderDto,
                    this.syncRequestBodyDto, this.syncResponseHeaderDto, this.syncResponseBodyDto);
            // Twelve listed business errors reset the state so the next run starts fresh.
            // WARN_CANNOT_SYNC also resets it and saves the password. Other codes keep the current
            // stage for a resume, and every exception is rethrown.
            try {
                this.gwConnectionManager.connect();
            } catch (NGwBizSystemException e) {
                handleTaskInterrupted(e);
                switch (e.getGwResponseType()) {
                    case ERROR_SYSTEM_BIZ_1110:
                    case ERROR_SYSTEM_BIZ_1220:
                    case ERROR_SYSTEM_BIZ_1230:
                    case ERROR_SYSTEM_BIZ_1240:
                    case ERROR_SYSTEM_BIZ_1250:
                    case ERROR_SYSTEM_BIZ_1710:
                    case ERROR_SYSTEM_BIZ_1720:
                    case ERROR_SYSTEM_BIZ_1740:
                    case ERROR_SYSTEM_BIZ_1750:
                    case ERROR_SYSTEM_BIZ_1751:
                    case ERROR_SYSTEM_BIZ_1820:
                    case ERROR_SYSTEM_BIZ_1821:
                        gwRequestManager.resetAppState(false);
                        break;
                    case WARN_CANNOT_SYNC:
                        gwRequestManager.resetAppState(false);
                        gwRequestManager.persistMemberPassword(this.memberInputDto.memberPassword);
                        break;
                    default:
                        break;
                }
                throw e;
            }
            this.gwConnectionManager.unbindData();

            handleTaskInterrupted();

            // 通知状態を保存する
            gwRequestManager.setNotification(this.syncResponseBodyDto.RCntrStkEmExistsFlg,
                    this.syncResponseBodyDto.RCntrStkPtExistsFlg);

            // パスワード保存
            gwRequestManager.persistMemberPassword(this.memberInputDto.memberPassword);

            // 取引種別が "094" の場合は反映あり
            this.didReflect = "094".equals(this.syncResponseBodyDto.RDcidTradeType);

            // The fourth argument is true only before SYNC_02 is reached, so a resumed run that
            // already passed this point calls the check with false.
            if (this.didReflect) {
                gwRequestManager.checkInterruptedSettlement(
                        this.syncResponseBodyDto.RDcidTradeType,
                        this.syncResponseBodyDto.REmTradeSeqno,
                        currentAppState.getState() < NAppState.SYNC_02.getState(),
                        gwRequestType, this.syncRequestHeaderDto.XCID);
            }

            // SYNC_02 is set after the settlement check but before the chip command, so a stop
            // during the command resumes with the check flag false.
            if (currentAppState.getState() < NAppState.SYNC_02.getState()) {
                gwRequestManager.changeAppState(NAppState.SYNC_02);
            }

            if (this.didReflect) {
                final String procStartUrl = this.syncResponseBodyDto.RProcStartUrl;
                this.felicaManager.startFscCommand(procStartUrl);
            }

            handleTaskInterrupted();
        }

        // The state is reset before the result exchange, so that exchange is never resumed on a
        // later run.
        gwRequestManager.resetAppState(false);

        // 反映があった場合、同期結果へ
        if (this.didReflect) {

            NGwRequestType gwRequestType = NGwRequestType.SYNC_RESULT;

            gwRequestManager.bindHeaderData(gwRequestType, this.syncResultRequestHeaderDto, true);
            gwRequestManager.bindCommonResultBodyData(NGwRequestType.SYNC,
                    this.syncResultRequestBodyDto, this.syncResponseBodyDto.RCntrProcDate);

            this.gwConnectionManager.bindData(gwRequestType, this.syncResultRequestHeaderDto,
                    this.syncResultRequestBodyDto, this.syncResultResponseHeaderDto,
                    this.syncResultResponseBodyDto);
            // Any result-exchange exception is logged and swallowed; didReflect and the getters
            // are unaffected.
            try {
                this.gwConnectionManager.connect();
            } catch (Exception e) {
                LOGGER.warn(e, "SyncResult");
            }
            this.gwConnectionManager.unbindData(); // リクエスト／レスポンス設定削除
        }
    }

    /**
     * Returns the response amount string unchanged, or "0" when nothing was reflected or the field
     * is null or empty.
     */
    public String getReflectMoneyAmount() {

        if (!this.didReflect) {
            return "0";
        }

        final String amount = this.syncResponseBodyDto.REmCntrStkProcAmt;
        if (amount == null || amount.length() == 0) {
            return "0";
        }

        return amount;
    }

    /**
     * Sums the three point fields, skipping null or empty ones: "10", "" and "5" give "15". A
     * non-numeric field throws NumberFormatException from Integer.parseInt, which is not caught
     * here.
     */
    public String getReflectPointAmount() {

        if (!this.didReflect) {
            return "0";
        }

        String[] pointAmounts = new String[] { this.syncResponseBodyDto.RCntrStkPtProcAmt1,
                this.syncResponseBodyDto.RCntrStkPtProcAmt2,
                this.syncResponseBodyDto.RCntrStkPtProcAmt3 };

        int totalPointAmount = 0;
        for (String pointAmount : pointAmounts) {
            if (pointAmount == null || pointAmount.length() == 0) {
                continue;
            }

            totalPointAmount += Integer.parseInt(pointAmount);
        }

        return Integer.toString(totalPointAmount);
    }

    /**
     * True only after a sync response in this run carried trade type "094".
     */
    public boolean didReflect() {
        return this.didReflect;
    }
}
