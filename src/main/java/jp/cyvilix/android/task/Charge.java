/*
 * Runs a resumable money charge onto the FeliCa card through a gateway. The app state saved
 * through gwRequestManager records how far a charge got, so a rerun at CHARGE_01 or CHARGE_02
 * reloads the earlier input instead of starting over. execute sends the charge request, moves the
 * state to CHARGE_01 and then CHARGE_02, and runs the FeliCa command at the URL the gateway
 * returns. It then resets the state and posts a result call whose failure is only logged. A credit
 * limit warning is the one gateway error that lets the charge continue, and the getters read the
 * charge response once execute has filled it.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.ChargeRequestDto;
import jp.cyvilix.android.dto.gw.request.ChargeResultRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.response.ChargeResponseDto;
import jp.cyvilix.android.dto.gw.response.ChargeResultResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;
import jp.cyvilix.android.util.NMoneyUtil;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.MANUAL)
public class Charge extends _NTask {

    /**
     * Request and response pair for the charge call. The response body is kept in a field because
     * the getters below read it after execute returns, and its RCntrProcDate also feeds the result
     * call.
     */
    private final HeaderRequestDto chargeRequestHeaderDto = new HeaderRequestDto();
    private final ChargeRequestDto chargeRequestBodyDto = new ChargeRequestDto();
    private final HeaderResponseDto chargeResponseHeaderDto = new HeaderResponseDto();
    private final ChargeResponseDto chargeResponseBodyDto = new ChargeResponseDto();

    /**
     * Request and response pair for the follow-up result call; its response is filled only through
     * gwConnectionManager and is not read elsewhere in this class.
     */
    private final HeaderRequestDto chargeResultRequestHeaderDto = new HeaderRequestDto();
    private final ChargeResultRequestDto chargeResultRequestBodyDto = new ChargeResultRequestDto();
    private final HeaderResponseDto chargeResultResponseHeaderDto = new HeaderResponseDto();
    private final ChargeResultResponseDto chargeResultResponseBodyDto = new ChargeResultResponseDto();

    public Charge(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    
    @Override
    public void execute() {
    	
    	// Check app state
        final NAppState appState = gwRequestManager.currentAppState();
        // Copied into a mutable local because the state moves as steps complete. Each
        // changeAppState and resetAppState call returns the new state, which the later comparisons
        // use.
        NAppState currentAppState = appState;
        switch (currentAppState) {
            case CHARGE_01:
            case CHARGE_02:
                loadMemberInputDto();
                break;
            default:
                // Any state other than CHARGE_01 or CHARGE_02 means a fresh run. The state is
                // reset and the current input and FeliCa data are persisted, so a later rerun from
                // a saved charge state can load them back.
                currentAppState = gwRequestManager.resetAppState(true);
                persistMemberInputDto();
                gwRequestManager.persistFelica();
                break;
        }

        // Use Felica
        felicaManager.useFelica(true);
        NApplication.getCardInfo().loadFelica(felicaManager);

        // Resumed runs at CHARGE_01 or CHARGE_02 also enter this block; inside it, comparisons
        // against CHARGE_01 and CHARGE_02 skip the steps a resumed run has already done.
        if (currentAppState.getState() <= NAppState.CHARGE_02.getState()) {

            // Bind data
            final NGwRequestType gwRequestType = NGwRequestType.CHARGE;
            // The last argument is true only on a fresh run below CHARGE_01; a resume from
            // CHARGE_01 or CHARGE_02 passes false.
            gwRequestManager.bindHeaderData(gwRequestType, chargeRequestHeaderDto,
                    currentAppState.getState() < NAppState.CHARGE_01.getState());
            gwRequestManager.bindCommonBodyData(gwRequestType, chargeRequestBodyDto);
            chargeRequestBodyDto.CPW = memberInputDto.chargePassword;
            // The entered amount gets three zeros appended, so an input of "5" is sent as "5000".
            // The same string is parsed back to 5000 for the chargeable-amount calculation, and a
            // non-numeric input makes that parse throw NumberFormatException.
            chargeRequestBodyDto.CCAM = memberInputDto.chargeAmount + "000";
            chargeRequestBodyDto.RCAM = Integer.toString(NMoneyUtil.calcChargeableAmount(
                    gwRequestManager.getPersistentMoneyBalance(), Integer
                            .parseInt(chargeRequestBodyDto.CCAM)));
            gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, chargeRequestBodyDto);

            // Check status
            if (currentAppState.getState() < NAppState.CHARGE_01.getState()) {

                // Done only on a fresh run, before the state is first advanced to CHARGE_01; a
                // resumed run skips this check.
                gwRequestManager.checkInterruptedSettlement(gwRequestType,
                        chargeRequestHeaderDto.XCID);
                currentAppState = gwRequestManager.changeAppState(NAppState.CHARGE_01);
            }

            // Connect
            gwConnectionManager.bindData(gwRequestType, chargeRequestHeaderDto,
                    chargeRequestBodyDto, chargeResponseHeaderDto, chargeResponseBodyDto);
            try {
                // Cleared before each attempt so a credit limit warning from an earlier run does
                // not carry over; only the WARN_CREDIT_LIMIT branch sets it again.
                NApplication.getCardInfo().setCreditClosing(false);
                gwConnectionManager.connect();
            } catch (NGwBizSystemException e) {
                handleTaskInterrupted(e);
                final NGwResponseType gwResponseType = e.getGwResponseType();
                // Only the credit limit warning lets the charge go on
                boolean largeChargedMoneyWarn = false;
                switch (gwResponseType) {
                    case WARN_CREDIT_LIMIT:
                        NApplication.getCardInfo().setCreditClosing(true);
                        largeChargedMoneyWarn = true;
                        break;
                    case WARN_CANNOT_SYNC:
                    case ERROR_SYSTEM_BIZ_1110:
                    case ERROR_SYSTEM_BIZ_1220:
                    case ERROR_SYSTEM_BIZ_1230:
                    case ERROR_SYSTEM_BIZ_1240:
                    case ERROR_SYSTEM_BIZ_1250:
                    case ERROR_SYSTEM_BIZ_1310:
                    case ERROR_SYSTEM_BIZ_1311:
                    case ERROR_SYSTEM_BIZ_1312:
                    case ERROR_SYSTEM_BIZ_1313:
                    case ERROR_SYSTEM_BIZ_1322:
                    case ERROR_SYSTEM_BIZ_1330:
                    case ERROR_SYSTEM_BIZ_1331:
                    case ERROR_SYSTEM_BIZ_1332:
                    case ERROR_SYSTEM_BIZ_1340:
                    case ERROR_SYSTEM_BIZ_1350:
                    case ERROR_SYSTEM_BIZ_1361:
                    case ERROR_SYSTEM_BIZ_1370:
                    case ERROR_SYSTEM_BIZ_1371:
                    case ERROR_SYSTEM_BIZ_1372:
                    case ERROR_SYSTEM_BIZ_1373:
                    case ERROR_SYSTEM_BIZ_1374:
                    case ERROR_SYSTEM_BIZ_1376:
                    case ERROR_SYSTEM_BIZ_1710:
                    case ERROR_SYSTEM_BIZ_1770:
                    case ERROR_SYSTEM_BIZ_1773:
                        // These types reset the saved state before the rethrow. Any other type
                        // leaves it at CHARGE_01, or CHARGE_02 on a resume, so the next run
                        // reloads the input and resumes.
                        currentAppState = gwRequestManager.resetAppState(false);
                        break;
                    default:
                        break;
                }

                // Every response type except WARN_CREDIT_LIMIT is rethrown. For WARN_CREDIT_LIMIT
                // the exception is swallowed, and the code below unbinds and continues as after a
                // normal connect.
                if (largeChargedMoneyWarn == false) {
                    throw e;
                }

            }
            gwConnectionManager.unbindData();
            handleTaskInterrupted();

            // Persist data
            gwRequestManager.setNotification(chargeResponseBodyDto.RCntrStkEmExistsFlg,
                    chargeResponseBodyDto.RCntrStkPtExistsFlg);
            // Checked again with the trade type and sequence number from the response; the boolean
            // is true only when this run has not yet reached CHARGE_02.
            gwRequestManager.checkInterruptedSettlement(chargeResponseBodyDto.RDcidTradeType,
                    chargeResponseBodyDto.REmTradeSeqno, currentAppState.getState() < NAppState.CHARGE_02
                            .getState(), gwRequestType, chargeRequestHeaderDto.XCID);
            if (currentAppState.getState() < NAppState.CHARGE_02.getState()) {

                currentAppState = gwRequestManager.changeAppState(NAppState.CHARGE_02);
            }

            // Execute felica command
            final String absoluteUrl = chargeResponseBodyDto.RProcStartUrl;
            // The state is already CHARGE_02 here, so if this command throws, a rerun resumes at
            // CHARGE_02 and resends the charge request with the header flag false.
            felicaManager.startFscCommand(absoluteUrl);
            handleTaskInterrupted();
        }
        // Reached whether or not the charge block ran. The state is reset before the result call,
        // which never rethrows.
        gwRequestManager.resetAppState(false);

        // Call result API
        final NGwRequestType gwRequestResultType = NGwRequestType.CHARGE_RESULT;
        gwRequestManager.bindHeaderData(gwRequestResultType, chargeResultRequestHeaderDto, true);
        // The body is built for the CHARGE type with the processing date from the charge response,
        // while the header above uses CHARGE_RESULT.
        gwRequestManager.bindCommonResultBodyData(NGwRequestType.CHARGE, chargeResultRequestBodyDto,
                chargeResponseBodyDto.RCntrProcDate);
        gwConnectionManager.bindData(gwRequestResultType, chargeResultRequestHeaderDto,
                chargeResultRequestBodyDto, chargeResultResponseHeaderDto, chargeResultResponseBodyDto);
        // The result call is best effort: any exception is logged and dropped, so once the FeliCa
        // command has run the task ends normally.
        try {
            gwConnectionManager.connect();
        } catch (Exception e) {
            LOGGER.warn(e, "ChargeResult");
        }
        gwConnectionManager.unbindData();
    }

    /**
     * Returns "0" instead of null or an empty string when the response has no credit charge
     * amount.
     */
    public String getChargedMoneyAmount() {
        final String chargedMoneyAmount = chargeResponseBodyDto.RCrdtChrgAmt;
        return (chargedMoneyAmount == null || chargedMoneyAmount.length() == 0) ? "0"
                : chargedMoneyAmount;
    }

    public String getReflectMoneyAmount() {
        final String reflectMoneyAmount = chargeResponseBodyDto.REmCntrStkProcAmt;
        return (reflectMoneyAmount == null || reflectMoneyAmount.length() == 0) ? "0"
                : reflectMoneyAmount;
    }

    /**
     * Sums the three point amount fields and skips null or empty ones, so "120", "" and null give
     * "120". A non-numeric value throws NumberFormatException.
     */
    public String getReflectPointAmount() {

        final String[] reflectPointAmountStrings = new String[] {chargeResponseBodyDto.RCntrStkPtProcAmt1,
                chargeResponseBodyDto.RCntrStkPtProcAmt2, chargeResponseBodyDto.RCntrStkPtProcAmt3};

        int reflectPointAmount = 0;
        for (String str : reflectPointAmountStrings) {
            if (str != null && str.length() != 0) {
                reflectPointAmount += Integer.parseInt(str);
            }
        }
        return Integer.toString(reflectPointAmount);
    }
}
