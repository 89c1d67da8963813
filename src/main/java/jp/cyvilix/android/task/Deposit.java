/*
 * Runs a resumable deposit in two gateway steps, with progress saved as DEPOSIT_01 to DEPOSIT_05
 * through gwRequestManager. When the FeliCa is issued and the state is at most DEPOSIT_02, a
 * member authentication call returns a URL whose FeliCa command is run, and the state advances to
 * DEPOSIT_03. The card status is then checked and the deposit call is sent at DEPOSIT_04. On
 * success the saved state is truncated, the succeed number persisted and the state set to
 * DEPOSIT_05.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.AuthMemberRequestDto;
import jp.cyvilix.android.dto.gw.request.DepositRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.response.AuthMemberResponseDto;
import jp.cyvilix.android.dto.gw.response.DepositResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class Deposit extends _NTask {

    private final HeaderRequestDto authMemberRequestHeaderDto = new HeaderRequestDto();
    private final AuthMemberRequestDto authMemberRequestBodyDto = new AuthMemberRequestDto();
    private final HeaderResponseDto authMemberResponseHeaderDto = new HeaderResponseDto();
    private final AuthMemberResponseDto authMemberResponseBodyDto = new AuthMemberResponseDto();

    private final HeaderRequestDto depositRequestHeaderDto = new HeaderRequestDto();
    private final DepositRequestDto depositRequestBodyDto = new DepositRequestDto();
    private final HeaderResponseDto depositResponseHeaderDto = new HeaderResponseDto();
    private final DepositResponseDto depositResponseBodyDto = new DepositResponseDto();

    public Deposit(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    @Override
    public void execute() {

        // Check app state
        final NAppState appState = gwRequestManager.currentAppState();
        NAppState currentAppState = appState;
        switch (currentAppState) {
            // A rerun at DEPOSIT_01 to DEPOSIT_04 reloads the earlier input. DEPOSIT_05, which is
            // set after a finished deposit, falls to the default branch and starts a fresh run.
            case DEPOSIT_01:
            case DEPOSIT_02:
            case DEPOSIT_03:
            case DEPOSIT_04:
                loadMemberInputDto();
                break;
            default:
                // FeliCa data is not persisted on this path; that happens only after the
                // authentication call succeeds.
                currentAppState = gwRequestManager.resetAppState(true);
                persistMemberInputDto();
                break;
        }

        // Both conditions must hold. A rerun already at DEPOSIT_03 or DEPOSIT_04, or a FeliCa that
        // is not issued, skips authentication and the FeliCa command and goes straight to the card
        // status check.
        if (currentAppState.getState() <= NAppState.DEPOSIT_02.getState()
                && gwRequestManager.isFelicaIssued()) {

            // Bind data
            final NGwRequestType gwRequestType = NGwRequestType.AUTH_MEMBER_DEPOSIT;
            // True only on a fresh run below DEPOSIT_01.
            gwRequestManager.bindHeaderData(gwRequestType, authMemberRequestHeaderDto,
                    currentAppState.getState() < NAppState.DEPOSIT_01.getState());
            gwRequestManager.bindCommonBodyData(gwRequestType, authMemberRequestBodyDto);
            authMemberRequestBodyDto.PASS = memberInputDto.memberPassword;

            // Check status
            if (currentAppState.getState() < NAppState.DEPOSIT_01.getState()) {
                currentAppState = gwRequestManager.changeAppState(NAppState.DEPOSIT_01);
            }

            // Connect
            gwConnectionManager.bindData(gwRequestType, authMemberRequestHeaderDto,
                    authMemberRequestBodyDto, authMemberResponseHeaderDto, authMemberResponseBodyDto);
            try {
                gwConnectionManager.connect();
            } catch (final NGwBizSystemException e) {
                handleTaskInterrupted(e);

                final NGwResponseType gwResponseType = e.getGwResponseType();
                switch (gwResponseType) {
                    case ERROR_SYSTEM_BIZ_1376:
                    case ERROR_SYSTEM_BIZ_1820:
                        // Only these two types reset the saved state. Every error is rethrown, and
                        // any other type leaves the state where it is so a rerun resumes.
                        gwRequestManager.resetAppState(false);
                        break;
                    default:
                        break;
                }

                throw e;
            }
            gwConnectionManager.unbindData();
            handleTaskInterrupted();

            // Save data
            if (currentAppState.getState() < NAppState.DEPOSIT_02.getState()) {
                // FeliCa data is persisted only the first time authentication succeeds; a rerun
                // resumed at DEPOSIT_02 skips this.
                gwRequestManager.persistFelica();
                currentAppState = gwRequestManager.changeAppState(NAppState.DEPOSIT_02);
            }

            // Execute Felica command
            final String absoluteUrl = authMemberResponseBodyDto.RProcStartUrl;
            felicaManager.startFscCommand(absoluteUrl);

            // The state moves to DEPOSIT_03 only after the FeliCa command returns. If the command
            // throws, the state stays at DEPOSIT_02 and a rerun repeats authentication.
            if (currentAppState.getState() < NAppState.DEPOSIT_03.getState()) {
                currentAppState = gwRequestManager.changeAppState(NAppState.DEPOSIT_03);
            }
            handleTaskInterrupted();
        }

        // Felica status
        if ( ! gwRequestManager.checkPersistentCardStatus()) {
            // A failed card status check truncates the saved state and aborts with the stored card
            // id before any deposit request is bound.
            final String currentCardId = gwRequestManager.getPersistentCardId();
            gwRequestManager.truncateAppState();
            throw new NAppException(NAppErrorType.FELICA_INVALID_DOING_DEPOSIT,
                    NGwRequestType.AUTH_MEMBER_DEPOSIT, currentCardId);
        }

        // Bind data
        final NGwRequestType gwRequestType = NGwRequestType.DEPOSIT;
        // True only when this run has not yet reached DEPOSIT_04.
        gwRequestManager.bindHeaderData(gwRequestType, depositRequestHeaderDto,
                currentAppState.getState() < NAppState.DEPOSIT_04.getState());
        gwRequestManager.bindCommonBodyData(gwRequestType, depositRequestBodyDto);
        depositRequestBodyDto.PASS = memberInputDto.memberPassword;
        gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, depositRequestBodyDto);

        // Check status
        if (currentAppState.getState() < NAppState.DEPOSIT_04.getState()) {
            currentAppState = gwRequestManager.changeAppState(NAppState.DEPOSIT_04);
        }

        // Connect
        gwConnectionManager.bindData(gwRequestType, depositRequestHeaderDto, depositRequestBodyDto,
                depositResponseHeaderDto, depositResponseBodyDto);
        try {
            gwConnectionManager.connect();
        } catch (final NGwBizSystemException e) {
            handleTaskInterrupted(e);

            final NGwResponseType gwResponseType = e.getGwResponseType();
            switch (gwResponseType) {
                case ERROR_SYSTEM_BIZ_1820:
                case ERROR_SYSTEM_BIZ_1821:
                case ERROR_SYSTEM_BIZ_1830_S02021:
                    // These types roll the state back to DEPOSIT_03. A rerun then skips
                    // authentication and the FeliCa command, which need DEPOSIT_02 or lower, and
                    // resends the deposit with a true header flag. Other types leave the state at
                    // DEPOSIT_04.
                    gwRequestManager.changeAppState(NAppState.DEPOSIT_03);
                    break;
                default:
                    break;
            }

            throw e;
        }
        gwConnectionManager.unbindData();
        handleTaskInterrupted();

        // Persist data
        gwRequestManager.truncateAppState();
        gwRequestManager.persistDepositSucceedNumber(depositResponseBodyDto.RSucceedNo);
        gwRequestManager.changeAppState(NAppState.DEPOSIT_05);
    }
}
