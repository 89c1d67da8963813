/*
 * Registers a member and issues the FeliCa card in up to three gateway steps, resuming from a
 * stored app state. REGIST_MEMBER runs at or before ISSSUE_01 and stores the returned subscriber
 * form number. ISSUE runs at or before ISSSUE_02, sending that number and the password, then runs
 * the FeliCa command from the returned URL and checks that the card is now issued. ISSUE_RESULT
 * follows, and the state is reset.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseResultType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.IssueRequestDto;
import jp.cyvilix.android.dto.gw.request.IssueResultRequestDto;
import jp.cyvilix.android.dto.gw.request.RegistMemberRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.IssueResponseDto;
import jp.cyvilix.android.dto.gw.response.IssueResultResponseDto;
import jp.cyvilix.android.dto.gw.response.RegistMemberResponseDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.error.exception.NGwBizCardException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class Issue extends _NTask {

	private final HeaderRequestDto registMemberRequestHeaderDto = new HeaderRequestDto();
	private final RegistMemberRequestDto registMemberRequestBodyDto = new RegistMemberRequestDto();
	private final HeaderResponseDto registMemberResponseHeaderDto = new HeaderResponseDto();
	private final RegistMemberResponseDto registMemberResponseBodyDto = new RegistMemberResponseDto();
	private final HeaderRequestDto issueRequestHeaderDto = new HeaderRequestDto();
	private final IssueRequestDto issueRequestBodyDto = new IssueRequestDto();
	private final HeaderResponseDto issueResponseHeaderDto = new HeaderResponseDto();
	private final IssueResponseDto issueResponseBodyDto = new IssueResponseDto();
	private final HeaderRequestDto issueResultRequestHeaderDto = new HeaderRequestDto();
	private final IssueResultRequestDto issueResultRequestBodyDto = new IssueResultRequestDto();
	private final HeaderResponseDto issueResultResponseHeaderDto = new HeaderResponseDto();
	private final IssueResultResponseDto issueResultResponseBodyDto = new IssueResultResponseDto();

	public Issue(NMemberInputDto memberInputDto) {
		super(memberInputDto);
	}

	@Override
	public void execute() {

		// An already issued card is rejected before any state is read or changed.
		if ( gwRequestManager.isFelicaIssued() ) {
			throw new IllegalArgumentException();
		}

		// Either ISSSUE state reloads the saved input, which carries the form number from
		// registration. Other states reset and store the current input.
		NAppState now = gwRequestManager.currentAppState();
		switch (now) {
		case ISSSUE_01:
		case ISSSUE_02:
			loadMemberInputDto();
			break;
		default:
			now = gwRequestManager.resetAppState(true);
			persistMemberInputDto();
			break;
		}

		// For example, a run resumed at ISSSUE_02 skips registration and uses the reloaded
		// subscriberFormNumber.
		if ( now.getState() <= NAppState.ISSSUE_01.getState() ) {

			NGwRequestType gwRequestType = NGwRequestType.REGIST_MEMBER;
			gwRequestManager.bindHeaderData(
				gwRequestType, registMemberRequestHeaderDto, now.getState() < NAppState.ISSSUE_01.getState());
			gwRequestManager.bindCommonBodyData(gwRequestType, registMemberRequestBodyDto);
			registMemberRequestBodyDto.CNM = memberInputDto.getNameKanji();
			registMemberRequestBodyDto.CKNM = memberInputDto.getNameKana();
			registMemberRequestBodyDto.PNUM = memberInputDto.zipCode;
			registMemberRequestBodyDto.CADR1 = memberInputDto.prefecture;
			registMemberRequestBodyDto.CADR2 = memberInputDto.address1;
			registMemberRequestBodyDto.CADR3 = memberInputDto.address2;
			registMemberRequestBodyDto.CTEL = memberInputDto.phoneNumber;
			registMemberRequestBodyDto.CSEX = memberInputDto.genderDiv;
			registMemberRequestBodyDto.CBIR = memberInputDto.birthday;
			registMemberRequestBodyDto.COCD = memberInputDto.jobDiv;
			registMemberRequestBodyDto.DMFLG = memberInputDto.dmDiv;
			registMemberRequestBodyDto.MADR = memberInputDto.mailAddress;
			registMemberRequestBodyDto.PWD = memberInputDto.memberPassword;

			// Updating `now` makes the next block see ISSSUE_01. That is below ISSSUE_02, so the
			// next block binds its header with true and advances to ISSSUE_02.
			if ( now.getState() < NAppState.ISSSUE_01.getState() ) {
				now = gwRequestManager.changeAppState(NAppState.ISSSUE_01);
			}

			gwConnectionManager.bindData(gwRequestType,
					registMemberRequestHeaderDto, registMemberRequestBodyDto, registMemberResponseHeaderDto, registMemberResponseBodyDto);

			// Only card business errors whose result type is ERROR_CARD_BIZ reset the state.
			// Others keep ISSSUE_01, and the exception is always rethrown.
			try {
				gwConnectionManager.connect();
			} catch ( NGwBizCardException e ) {
				handleTaskInterrupted(e);
				if (e.getGwResponseType().getType() == NGwResponseResultType.ERROR_CARD_BIZ) {
					gwRequestManager.resetAppState(false);
				}
				throw e;
			}
			gwConnectionManager.unbindData();

			handleTaskInterrupted();

			// The form number is persisted at once, so a resume at ISSSUE_02 can send it.
			memberInputDto.subscriberFormNumber = registMemberResponseBodyDto.RSubscFrmNo;
			persistMemberInputDto();

		}

		if ( now.getState() <= NAppState.ISSSUE_02.getState() ) {

			NGwRequestType gwRequestType = NGwRequestType.ISSUE;
			gwRequestManager.bindHeaderData(
				gwRequestType, issueRequestHeaderDto, now.getState() < NAppState.ISSSUE_02.getState());
			gwRequestManager.bindCommonBodyData(gwRequestType, issueRequestBodyDto);
			issueRequestBodyDto.FRNO = memberInputDto.subscriberFormNumber;
			issueRequestBodyDto.PASS = memberInputDto.memberPassword;

			if ( now.getState() < NAppState.ISSSUE_02.getState() ) {
				gwRequestManager.changeAppState(NAppState.ISSSUE_02);
			}

			gwConnectionManager.bindData(gwRequestType,
					issueRequestHeaderDto, issueRequestBodyDto, issueResponseHeaderDto, issueResponseBodyDto);

			// Codes 1510, 1520, 1530 and 1820 reset the state. Other business errors keep
			// ISSSUE_02 for a resume. The exception is always rethrown.
			try {
				gwConnectionManager.connect();
			} catch ( NGwBizSystemException e ) {
				handleTaskInterrupted(e);
				switch ( e.getGwResponseType() ) {
				case ERROR_SYSTEM_BIZ_1510:
				case ERROR_SYSTEM_BIZ_1520:
				case ERROR_SYSTEM_BIZ_1530:
					gwRequestManager.resetAppState(false);
					break;
				case ERROR_SYSTEM_BIZ_1820:
					gwRequestManager.resetAppState(false);
					break;
				default:
					break;
				}
				throw e;
			}
			gwConnectionManager.unbindData();

			handleTaskInterrupted();

			String url = issueResponseBodyDto.RProcStartUrl;
			felicaManager.startFscCommand(url);

			// After the FeliCa command the card must report as issued. Otherwise
			// FELICA_CARD_ID_ZERO is thrown with the ISSUE type and the state stays at ISSSUE_02.
			if ( ! gwRequestManager.isFelicaIssued() ) {
				throw new NAppException(NAppErrorType.FELICA_CARD_ID_ZERO, gwRequestType, null);
			}

			handleTaskInterrupted();

		}

		// The result is bound with ISSUE as the common type, the issue response's processing date
		// and fixed limit, and the form number. Failures are logged and not rethrown.
		NGwRequestType gwRequestType = NGwRequestType.ISSUE_RESULT;
		gwRequestManager.bindHeaderData(gwRequestType, issueResultRequestHeaderDto, true);
		gwRequestManager.bindCommonResultBodyData(NGwRequestType.ISSUE, issueResultRequestBodyDto, issueResponseBodyDto.RCntrProcDate);
		issueResultRequestBodyDto.FRNO = memberInputDto.subscriberFormNumber;
		issueResultRequestBodyDto.FLMT = issueResponseBodyDto.RFixedLmt;
		gwConnectionManager.bindData(gwRequestType,
				issueResultRequestHeaderDto, issueResultRequestBodyDto, issueResultResponseHeaderDto, issueResultResponseBodyDto);
		try {
			gwConnectionManager.connect();
		} catch ( Exception e ) {
			LOGGER.warn(e, "IssueResult");
		}
		gwConnectionManager.unbindData();

		// The final reset runs even if the result report failed.
		gwRequestManager.resetAppState(false);

	}

}
