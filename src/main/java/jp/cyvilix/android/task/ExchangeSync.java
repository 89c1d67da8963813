/*
 * Runs a money-exchange sync with the gateway, resuming from a stored app state, and may then
 * report a result. execute reloads or stores the member input depending on the stored state. While
 * the state is at or before EXCHANGE_MONEY_02 it sends EXCHANGE_SYNC, and when the response trade
 * type is "094" it starts a FeliCa command from the returned URL and later sends SYNC_RESULT. The
 * response DTOs live on the instance, so the getters only return meaningful values after execute
 * has filled them.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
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

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class ExchangeSync extends _NTask {

	private final HeaderRequestDto syncRequestHeaderDto = new HeaderRequestDto();
	private final SyncRequestDto syncRequestBodyDto = new SyncRequestDto();
	private final HeaderResponseDto syncResponseHeaderDto = new HeaderResponseDto();
	private final SyncResponseDto syncResponseBodyDto = new SyncResponseDto();
	private final HeaderRequestDto syncResultRequestHeaderDto = new HeaderRequestDto();
	private final SyncResultRequestDto syncResultRequestBodyDto = new SyncResultRequestDto();
	private final HeaderResponseDto syncResultResponseHeaderDto = new HeaderResponseDto();
	private final SyncResultResponseDto syncResultResponseBodyDto = new SyncResultResponseDto();
	/**
	 * Set only from a successful sync response; it stays false when the sync block is skipped, so
	 * the result request and both reflect amounts are skipped too.
	 */
	private boolean didReflect = false;

	public ExchangeSync(NMemberInputDto memberInputDto) {
		super(memberInputDto);
	}

	@Override
	public void execute() {

		// Picks resume or fresh start. Either EXCHANGE_MONEY state reloads the saved input. Any
		// other state is reset, and the current input and FeliCa data are stored so that a later
		// resume can reload them.
		NAppState now = gwRequestManager.currentAppState();
		switch (now) {
		case EXCHANGE_MONEY_01:
		case EXCHANGE_MONEY_02:
			loadMemberInputDto();
			break;
		default:
			now = gwRequestManager.resetAppState(true);
			persistMemberInputDto();
			gwRequestManager.persistFelica();
			break;
		}

		// A state below EXCHANGE_MONEY_01 passes true as the last bindHeaderData argument. A
		// resumed EXCHANGE_MONEY_01 or EXCHANGE_MONEY_02 passes false and sends the sync again.
		if ( now.getState() <= NAppState.EXCHANGE_MONEY_02.getState() ) {

			NGwRequestType gwRequestType = NGwRequestType.EXCHANGE_SYNC;
			gwRequestManager.bindHeaderData(
				gwRequestType, syncRequestHeaderDto, now.getState() < NAppState.EXCHANGE_MONEY_01.getState());
			gwRequestManager.bindCommonBodyData(gwRequestType, syncRequestBodyDto);
			syncRequestBodyDto.PASS = memberInputDto.memberPassword;
			// The chargeable amount is computed from the persisted balance with 0 as the second
			// argument and sent as a decimal string.
			syncRequestBodyDto.RCAM = Integer.toString(
				NMoneyUtil.calcChargeableAmount(gwRequestManager.getPersistentMoneyBalance(), 0));
			syncRequestBodyDto.XPT = "";
			syncRequestBodyDto.XMAM = "";
			syncRequestBodyDto.XFPT = "";
			syncRequestBodyDto.VPBD = "";
			gwRequestManager.bindPersistentFelicaBodyData(gwRequestType, syncRequestBodyDto);

			// Advancing after the request is built but before connecting means an interrupted
			// connect resumes in EXCHANGE_MONEY_01 with the stored input. `now` is updated so the
			// check further down sees the new state.
			if ( now.getState() < NAppState.EXCHANGE_MONEY_01.getState() ) {
				now = gwRequestManager.changeAppState(NAppState.EXCHANGE_MONEY_01);
			}

			gwConnectionManager.bindData(gwRequestType,
					syncRequestHeaderDto, syncRequestBodyDto, syncResponseHeaderDto, syncResponseBodyDto);

			// handleTaskInterrupted(e) runs first, then the stored state is adjusted by response
			// type. WARN_CANNOT_SYNC stores the EXCHANGE_MONEY_03 defaults and the password. The
			// listed codes reset the state. Any other type keeps the current state for a resume.
			// The exception is always rethrown.
			try {
				gwConnectionManager.connect();
			} catch ( NGwBizSystemException e ) {
				handleTaskInterrupted(e);
				switch ( e.getGwResponseType() ) {
				case WARN_CANNOT_SYNC:
					persistDefaultAppStateForExchangeMoney();
					gwRequestManager.persistMemberPassword(memberInputDto.memberPassword);
					break;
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
				default:
					break;
				}
				throw e;
			}
			gwConnectionManager.unbindData();

			handleTaskInterrupted();

			gwRequestManager.setNotification(
				syncResponseBodyDto.RCntrStkEmExistsFlg, syncResponseBodyDto.RCntrStkPtExistsFlg);
			gwRequestManager.persistMemberPassword(memberInputDto.memberPassword);

			// Comparing the constant first means a null trade type simply yields false.
			didReflect = "094".equals(syncResponseBodyDto.RDcidTradeType);
			if ( didReflect ) {
				gwRequestManager.checkInterruptedSettlement(gwRequestType, syncRequestHeaderDto.XCID);
			}

			// The check uses <=, so a run resumed at EXCHANGE_MONEY_02 re-enters the sync block.
			if ( now.getState() < NAppState.EXCHANGE_MONEY_02.getState() ) {
				gwRequestManager.changeAppState(NAppState.EXCHANGE_MONEY_02);
			}

			if ( didReflect ) {
				String url = syncResponseBodyDto.RProcStartUrl;
				felicaManager.startFscCommand(url);
			}

			handleTaskInterrupted();

		}

		// Reached after the sync block or when it was skipped. It resets the state to
		// EXCHANGE_MONEY_03 and stores the exchange limits read from the sync response.
		persistDefaultAppStateForExchangeMoney();

		// Uses EXCHANGE_SYNC as the type for the common result body, along with the sync
		// response's processing date. Any failure is only logged, so a failed report does not fail
		// the task.
		if ( didReflect ) {
			NGwRequestType syncResultGwRequestType = NGwRequestType.SYNC_RESULT;
			gwRequestManager.bindHeaderData(syncResultGwRequestType, syncResultRequestHeaderDto, true);
			gwRequestManager.bindCommonResultBodyData(
				NGwRequestType.EXCHANGE_SYNC, syncResultRequestBodyDto, syncResponseBodyDto.RCntrProcDate);
			gwConnectionManager.bindData(syncResultGwRequestType,
					syncResultRequestHeaderDto, syncResultRequestBodyDto, syncResultResponseHeaderDto, syncResultResponseBodyDto);
			try {
				gwConnectionManager.connect();
			} catch ( Exception e ) {
				LOGGER.warn(e, "ExchangeSyncResult");
			}
			gwConnectionManager.unbindData();
		}

	}

	/**
	 * Also called from the WARN_CANNOT_SYNC branch. The four values pass through the getters, so
	 * empty response fields are stored as null.
	 */
	private NAppState persistDefaultAppStateForExchangeMoney() {
		NAppState now = gwRequestManager.resetAppState(NAppState.EXCHANGE_MONEY_03, false);
		memberInputDto.pointPeriodBaseDate = getPointPeriodBaseDate();
		memberInputDto.exchangableMaxPoint = getExchangableMax();
		memberInputDto.exchangableMinPoint = getExchangableMin();
		memberInputDto.exchangeCommissionRate = getExchangeCommissionRate();
		persistMemberInputDto();
		return now;
	}

	/**
	 * Returns "0" unless the reflect path ran and the amount is non-empty; the amount text is
	 * returned unparsed.
	 */
	public String getReflectMoneyAmount() {
		String result = "0";
		if ( didReflect ) {
			String amount = syncResponseBodyDto.REmCntrStkProcAmt;
			if ( amount != null && amount.length() != 0 ) {
				result = amount;
			}
		}
		return result;
	}

	/**
	 * Sums the three point fields, skipping null or empty ones; for example "10", "", "5" gives
	 * "15". Non-numeric text makes Integer.parseInt throw NumberFormatException.
	 */
	public String getReflectPointAmount() {
		if ( didReflect ) {
			int result = 0;
			String[] amounts = {
					syncResponseBodyDto.RCntrStkPtProcAmt1,
					syncResponseBodyDto.RCntrStkPtProcAmt2,
					syncResponseBodyDto.RCntrStkPtProcAmt3
				};
			for ( String amount : amounts ) {
				if ( amount != null && amount.length() != 0 ) {
					result += Integer.parseInt(amount);
				}
			}
			return Integer.toString(result);
		} else {
			return "0";
		}
	}

	public boolean didReflect() {
		return didReflect;
	}

	/**
	 * This and the three getters below map both null and empty strings to null, so callers check
	 * one absent value.
	 */
	public String getPointPeriodBaseDate() {
		String s = syncResponseBodyDto.RReqTgmRcvDay;
		return ( s == null || s.length() == 0 ) ? null : s;
	}

	public String getExchangableMax() {
		String s = syncResponseBodyDto.RExchgPsblPtAmt;
		return ( s == null || s.length() == 0 ) ? null : s;
	}

	public String getExchangableMin() {
		String s = syncResponseBodyDto.RMinExchgPsblPtAmt;
		return ( s == null || s.length() == 0 ) ? null : s;
	}

	public String getExchangeCommissionRate() {
		String s = syncResponseBodyDto.RPtExchgFeeRate;
		return ( s == null || s.length() == 0 ) ? null : s;
	}

}
