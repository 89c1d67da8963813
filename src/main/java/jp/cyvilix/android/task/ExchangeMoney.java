/*
 * Exchanges points for money on the FeliCa card through one sync gateway call, resumable from the
 * saved state EXCHANGE_MONEY_04. Each run computes the money and commission from the entered point
 * amount and rate, along with a chargeable amount derived from the stored balance. It then runs
 * the FeliCa command at the URL the gateway returns, resets the state and posts a result call
 * whose failure is only logged. Every sync error is rethrown, and some types first move the state
 * back to EXCHANGE_MONEY_03 or reset it. The getters read the sync response after execute.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.SyncRequestDto;
import jp.cyvilix.android.dto.gw.request.SyncResultRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.SyncResponseDto;
import jp.cyvilix.android.dto.gw.response.SyncResultResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;
import jp.cyvilix.android.util.NMoneyUtil;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.MANUAL)
public class ExchangeMoney extends _NTask {

    private final HeaderRequestDto syncRequestHeaderDto = new HeaderRequestDto();
    private final SyncRequestDto syncRequestBodyDto = new SyncRequestDto();
    private final HeaderResponseDto syncResponseHeaderDto = new HeaderResponseDto();
    private final SyncResponseDto syncResponseBodyDto = new SyncResponseDto();

    private final HeaderRequestDto syncResultRequestHeaderDto = new HeaderRequestDto();
    private final SyncResultRequestDto syncResultRequestBodyDto = new SyncResultRequestDto();
    private final HeaderResponseDto syncResultResponseHeaderDto = new HeaderResponseDto();
    private final SyncResultResponseDto syncResultResponseBodyDto = new SyncResultResponseDto();

    public ExchangeMoney(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    @Override
    public void execute() {

        // Check app state
        final NAppState appState = gwRequestManager.currentAppState();
        NAppState currentAppState = appState;
        switch (currentAppState) {
            // Only EXCHANGE_MONEY_04 resumes. Every other state, EXCHANGE_MONEY_03 included, goes
            // to resetAppState with EXCHANGE_MONEY_03 and persists fresh input and FeliCa data.
            case EXCHANGE_MONEY_04:
                loadMemberInputDto();
                break;
            default:
                currentAppState = gwRequestManager.resetAppState(NAppState.EXCHANGE_MONEY_03, true);
                persistMemberInputDto();
                gwRequestManager.persistFelica();
                break;
        }

        // Use Felica
        felicaManager.useFelica(true);
        NApplication.getCardInfo().loadFelica(felicaManager);

        // Bind data
        final NGwRequestType gwRequestType = NGwRequestType.EXCHANGE_MONEY;
        // True on a fresh run and false when resuming from EXCHANGE_MONEY_04.
        gwRequestManager.bindHeaderData(gwRequestType, syncRequestHeaderDto,
                currentAppState.getState() < NAppState.EXCHANGE_MONEY_04.getState());
        gwRequestManager.bindCommonBodyData(gwRequestType, syncRequestBodyDto);
        final String exchangePointAmountString = memberInputDto.exchangePointAmount;
        final String exchangeCommissionRateString = memberInputDto.exchangeCommissionRate;
        // Both inputs are parsed directly. A null or non-numeric point amount throws
        // NumberFormatException, and a null rate makes Double.parseDouble throw
        // NullPointerException, before the state reaches EXCHANGE_MONEY_04 or any gateway call is
        // made.
        final int exchangePointAmount = Integer.parseInt(exchangePointAmountString);
        final int exchangeChargeMoneyAmount = NMoneyUtil
                .calcExchangeChargeMoneyAmount(exchangePointAmount);
        // The commission is a long computed from the point amount and the rate. It is sent as XFPT
        // beside the points in XPT and the converted money in XMAM.
        final long exchangeCommissionPoint = NMoneyUtil.calcExchangeCommissionPoint(
                exchangePointAmount, Double.parseDouble(exchangeCommissionRateString));
        final String exchangeCommissionPointString = Long.toString(exchangeCommissionPoint);
        final String exchangeChargeMoneyAmountString = Integer.toString(exchangeChargeMoneyAmount);
        syncRequestBodyDto.PASS = "";
        // Derived from the stored balance and the money the points convert to, the same
        // calculation the charge task applies to its charge amount.
        syncRequestBodyDto.RCAM = Integer.toString(NMoneyUtil.calcChargeableAmount(
                gwRequestManager.getPersistentMoneyBalance(), exchangeChargeMoneyAmount));
        syncRequestBodyDto.XPT = memberInputDto.exchangePointAmount;
        syncRequestBodyDto.XMAM = exchangeChargeMoneyAmountString;
        syncRequestBodyDto.XFPT = exchangeCommissionPointString;
        syncRequestBodyDto.VPBD = memberInputDto.pointPeriodBaseDate;
        gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, syncRequestBodyDto);

        // Check status
        gwRequestManager.checkInterruptedSettlement(gwRequestType, syncRequestHeaderDto.XCID);
        if (currentAppState.getState() < NAppState.EXCHANGE_MONEY_04.getState()) {
            currentAppState = gwRequestManager.changeAppState(NAppState.EXCHANGE_MONEY_04);
        }

        // Connect
        gwConnectionManager.bindData(gwRequestType, syncRequestHeaderDto, syncRequestBodyDto,
                syncResponseHeaderDto, syncResponseBodyDto);
        try {
            gwConnectionManager.connect();
        } catch (final NGwBizSystemException e) {
            handleTaskInterrupted(e);

            final NGwResponseType gwResponseType = e.getGwResponseType();
            switch (gwResponseType) {
                case ERROR_SYSTEM_BIZ_1720:
                case ERROR_SYSTEM_BIZ_1740:
                    // These two types move the state to EXCHANGE_MONEY_03, the other listed types
                    // reset it, and all are rethrown. Any unlisted type leaves EXCHANGE_MONEY_04,
                    // so the next run reloads the input and resends the exchange with a false
                    // header flag.
                    gwRequestManager.changeAppState(NAppState.EXCHANGE_MONEY_03);
                    break;
                case WARN_CANNOT_SYNC:
                case ERROR_SYSTEM_BIZ_1110:
                case ERROR_SYSTEM_BIZ_1220:
                case ERROR_SYSTEM_BIZ_1230:
                case ERROR_SYSTEM_BIZ_1240:
                case ERROR_SYSTEM_BIZ_1250:
                case ERROR_SYSTEM_BIZ_1710:
                case ERROR_SYSTEM_BIZ_1750:
                case ERROR_SYSTEM_BIZ_1751:
                case ERROR_SYSTEM_BIZ_1820:
                case ERROR_SYSTEM_BIZ_1821:
                    gwRequestManager.resetAppState(false);
                    break;
                default:
                    break;
            }

            throw e;
        }
        gwConnectionManager.unbindData();
        handleTaskInterrupted();

        // Persist data
        gwRequestManager.setNotification(syncResponseBodyDto.RCntrStkEmExistsFlg,
                syncResponseBodyDto.RCntrStkPtExistsFlg);
        gwRequestManager.checkInterruptedSettlement(gwRequestType, syncRequestHeaderDto.XCID);

        // Execute felica command
        final String absoluteUrl = syncResponseBodyDto.RProcStartUrl;
        felicaManager.startFscCommand(absoluteUrl);
        handleTaskInterrupted();
        // The state is reset only after the second check and the FeliCa command succeed. If either
        // throws, the state stays EXCHANGE_MONEY_04 and a rerun repeats the sync request.
        gwRequestManager.resetAppState(false);

        // Call result API
        final NGwRequestType gwRequestResultType = NGwRequestType.SYNC_RESULT;
        gwRequestManager.bindHeaderData(gwRequestResultType, syncResultRequestHeaderDto, true);
        // The body uses the SYNC type with the processing date from the sync response, while the
        // header uses SYNC_RESULT and the exchange itself used EXCHANGE_MONEY.
        gwRequestManager.bindCommonResultBodyData(NGwRequestType.SYNC, syncResultRequestBodyDto,
                syncResponseBodyDto.RCntrProcDate);
        gwConnectionManager.bindData(gwRequestResultType, syncResultRequestHeaderDto,
                syncResultRequestBodyDto, syncResultResponseHeaderDto, syncResultResponseBodyDto);
        // Best effort: any exception from the result call is logged and dropped.
        try {
            gwConnectionManager.connect();
        } catch (final Exception e) {
            LOGGER.warn(e, "SyncResult");
        }
        gwConnectionManager.unbindData();

    }

    /**
     * Sums the three point fields, skipping null or empty ones, then subtracts the commission. For
     * example, "100", "50" and null with a fee of "5" give "145".
     */
    public String getExchangePointAmount() {

        final String[] exchangePointAmountStrings = new String[] {syncResponseBodyDto.RPtProcAmt1,
                syncResponseBodyDto.RPtProcAmt2, syncResponseBodyDto.RPtProcAmt3};

        int exchangePointAmount = 0;
        for (String str : exchangePointAmountStrings) {
            if (str != null && str.length() != 0) {
                exchangePointAmount += Integer.parseInt(str);
            }
        }
        final int exchangeCommissionPointAmount = Integer.parseInt(getExchangeCommissionPoint());
        exchangePointAmount -= exchangeCommissionPointAmount;
        return Integer.toString(exchangePointAmount);
    }

    public String getExchangeCommissionPoint() {
        final String exchangeCommissionPoint = syncResponseBodyDto.RFeePt;
        return (exchangeCommissionPoint == null || exchangeCommissionPoint.length() == 0) ? "0"
                : exchangeCommissionPoint;
    }

    public String getExchangeChargeMoneyAmount() {
        final String chargeMoneyAmount = syncResponseBodyDto.RExchgEmChrgAmt;
        return (chargeMoneyAmount == null || chargeMoneyAmount.length() == 0) ? "0"
                : chargeMoneyAmount;
    }

    /**
     * Unlike the other getters, this returns null rather than "0" when the rate is missing.
     */
    public String getExchangeCommissionRate() {
        final String exchangeCommissionRate = syncResponseBodyDto.RPtExchgFeeRate;
        return (exchangeCommissionRate == null || exchangeCommissionRate.length() == 0) ? null
                : exchangeCommissionRate;
    }
}
