/*
 * Withdraws the member in up to two gateway exchanges with a chip command between them. States
 * SECESSION_01 to SECESSION_04 record progress, so a resumed run reloads the saved input and skips
 * finished steps. When the chip is issued and the state is at most SECESSION_02, a member
 * authentication request runs, chip data is persisted and the chip command from the auth response
 * is started. A stored card status check then decides whether the SECESSION request is sent, and
 * the state is truncated at the end.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.AuthMemberRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.SecessionRequestDto;
import jp.cyvilix.android.dto.gw.response.AuthMemberResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.SecessionResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

/**
 * 退会処理を行うクラスです。
 * 
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class Secession extends _NTask {

    /**
     * コンストラクタです。
     * 
     * @param memberInputDto
     *        入力項目の内容
     */
    public Secession(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    private final HeaderRequestDto authMemberRequestHeaderDto = new HeaderRequestDto();

    private final AuthMemberRequestDto authMemberRequestBodyDto = new AuthMemberRequestDto();

    private final HeaderResponseDto authMemberResponseHeaderDto = new HeaderResponseDto();

    private final AuthMemberResponseDto authMemberResponseBodyDto = new AuthMemberResponseDto();

    private final HeaderRequestDto secessionRequestHeaderDto = new HeaderRequestDto();

    private final SecessionRequestDto secessionRequestBodyDto = new SecessionRequestDto();

    private final HeaderResponseDto secessionResponseHeaderDto = new HeaderResponseDto();

    private final SecessionResponseDto secessionResponseBodyDto = new SecessionResponseDto();

    @Override
    public void execute() {

        // 状態を復元
        NAppState firstAppState = gwRequestManager.currentAppState();
        // Any of the four secession states marks an interrupted run, so its saved input is
        // reloaded; otherwise the state is reset and this run's input is saved.
        switch (firstAppState) {
            case SECESSION_01:
            case SECESSION_02:
            case SECESSION_03:
            case SECESSION_04:
                this.loadMemberInputDto();
                break;
            default:
                firstAppState = gwRequestManager.resetAppState(true);
                this.persistMemberInputDto();
                break;
        }

        // 退会で行う処理

        NAppState currentAppState = firstAppState;

        // Each state change is guarded, so a resume repeats only what is needed. From SECESSION_02
        // the auth request is resent with false as the header flag, persistFelica is skipped, and
        // the chip command runs again before the state moves to SECESSION_03.
        if (currentAppState.getState() <= NAppState.SECESSION_02.getState()) {

            // Without an issued chip, the auth and chip steps are skipped and the flow goes
            // straight to the card status check.
            if (gwRequestManager.isFelicaIssued()) {

                // A01 MT会員認証
                NGwRequestType gwRequestType = NGwRequestType.AUTH_MEMBER_SECESSION;

                gwRequestManager.bindHeaderData(gwRequestType, this.authMemberRequestHeaderDto,
                        currentAppState.getState() < NAppState.SECESSION_01.getState());
                gwRequestManager.bindCommonBodyData(gwRequestType, this.authMemberRequestBodyDto);

                this.authMemberRequestBodyDto.PASS = this.memberInputDto.memberPassword;

                // currentAppState takes the returned state so that the later stage checks compare
                // against the new stage.
                if (currentAppState.getState() < NAppState.SECESSION_01.getState()) {
                    currentAppState = gwRequestManager.changeAppState(NAppState.SECESSION_01);
                }

                this.gwConnectionManager.bindData(gwRequestType,
                        this.authMemberRequestHeaderDto, this.authMemberRequestBodyDto,
                        this.authMemberResponseHeaderDto, this.authMemberResponseBodyDto);
                // Errors 1376 and 1820 reset the state, while other codes keep the stage for a
                // resume. All of them are rethrown.
                try {
                    this.gwConnectionManager.connect();
                } catch (NGwBizSystemException e) {
                    handleTaskInterrupted(e);
                    switch (e.getGwResponseType()) {
                        case ERROR_SYSTEM_BIZ_1376:
                        case ERROR_SYSTEM_BIZ_1820:
                            gwRequestManager.resetAppState(false);
                            break;
                        default:
                            break;
                    }
                    throw e;
                }
                this.gwConnectionManager.unbindData();

                handleTaskInterrupted();

                // 　非接触ICチップ登録
                if (currentAppState.getState() < NAppState.SECESSION_02.getState()) {
                    gwRequestManager.persistFelica();

                    currentAppState = gwRequestManager.changeAppState(NAppState.SECESSION_02);
                }

                // 非接触ICチップ可変
                final String procStartUrl = this.authMemberResponseBodyDto.RProcStartUrl;
                this.felicaManager.startFscCommand(procStartUrl);

                if (currentAppState.getState() < NAppState.SECESSION_03.getState()) {
                    currentAppState = gwRequestManager.changeAppState(NAppState.SECESSION_03);
                }

                handleTaskInterrupted();
            }
        }

        // 保存済みのカード状態により退会を実行するか判定する
        boolean execForSE01 = gwRequestManager.checkPersistentCardStatus();

        if (!execForSE01) {
            LOGGER.warn("[Secession] will be Skipped.");
        }

        // When the check fails, the withdrawal request is skipped and only the truncation runs.
        if (execForSE01) {

            // The header flag passed below is true only while the state is under SECESSION_04, so
            // a resend after a stop at SECESSION_04 passes false.
            NGwRequestType gwRequestType = NGwRequestType.SECESSION;

            // A02 退会
            gwRequestManager.bindHeaderData(gwRequestType, this.secessionRequestHeaderDto,
                    currentAppState.getState() < NAppState.SECESSION_04.getState());
            gwRequestManager.bindCommonBodyData(gwRequestType, this.secessionRequestBodyDto);

            this.secessionRequestBodyDto.PASS = this.memberInputDto.memberPassword;

            gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, this.secessionRequestBodyDto);

            if (currentAppState.getState() < NAppState.SECESSION_04.getState()) {
                gwRequestManager.changeAppState(NAppState.SECESSION_04);
            }

            this.gwConnectionManager.bindData(gwRequestType, this.secessionRequestHeaderDto,
                    this.secessionRequestBodyDto, this.secessionResponseHeaderDto,
                    this.secessionResponseBodyDto);
            // Errors 2110, 2210, 2220, 2230 and 2240 are logged and dropped, so the run finishes
            // and truncates the state. Errors 1820 and 1830_S02021 first set SECESSION_03 and then
            // fall through to rethrow. The next run then skips the auth block (03 is above 02) and
            // resends the withdrawal with true as the header flag. Other codes rethrow with
            // SECESSION_04 kept.
            try {
                this.gwConnectionManager.connect();
            } catch (NGwBizSystemException e) {
                boolean doesDiscardExceptionNow;
                handleTaskInterrupted(e);
                switch (e.getGwResponseType()) {
                    case ERROR_SYSTEM_BIZ_2110:
                    case ERROR_SYSTEM_BIZ_2210:
                    case ERROR_SYSTEM_BIZ_2220:
                    case ERROR_SYSTEM_BIZ_2230:
                    case ERROR_SYSTEM_BIZ_2240:
                        doesDiscardExceptionNow = true;
                        break;
                    case ERROR_SYSTEM_BIZ_1820:
                    case ERROR_SYSTEM_BIZ_1830_S02021:
                        gwRequestManager.changeAppState(NAppState.SECESSION_03);

                        //$FALL-THROUGH$
                    default:
                        doesDiscardExceptionNow = false;
                        break;
                }
                if (doesDiscardExceptionNow) {
                    LOGGER.warn(e, "Secession");
                } else {
                    throw e;
                }
            }
            this.gwConnectionManager.unbindData();

            handleTaskInterrupted();
        }
        // Reached on success, on a dropped error or when the request was skipped; rethrown errors
        // leave the state for the next run.
        gwRequestManager.truncateAppState();
    }
}
