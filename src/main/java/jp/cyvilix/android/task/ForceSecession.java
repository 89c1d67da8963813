/*
 * Performs a forced secession. When FeliCa is issued it sends AUTH_MEMBER_FORCE_SECESSION with an
 * empty password and runs the FeliCa command at the returned URL, then truncates the app state in
 * every completed run. A stored FORCE_SECESSION_01 is resumed; any other state is reset first.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.gw.request.AuthMemberRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.response.AuthMemberResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class ForceSecession extends _NTask {

	private final HeaderRequestDto authMemberRequestHeaderDto = new HeaderRequestDto();
	private final AuthMemberRequestDto authMemberRequestBodyDto = new AuthMemberRequestDto();
	private final HeaderResponseDto authMemberResponseHeaderDto = new HeaderResponseDto();
	private final AuthMemberResponseDto authMemberResponseBodyDto = new AuthMemberResponseDto();

	public ForceSecession() {
		super(null);
	}

	@Override
	public void execute() {

		NAppState now = gwRequestManager.currentAppState();
		switch (now) {
		case FORCE_SECESSION_01:
			break;
		default:
			now = gwRequestManager.resetAppState(true);
			break;
		}

		// Without an issued card, execute skips straight to truncating the state.
		if ( gwRequestManager.isFelicaIssued() ) {

			NGwRequestType gwRequestType = NGwRequestType.AUTH_MEMBER_FORCE_SECESSION;
			gwRequestManager.bindHeaderData(
				gwRequestType, authMemberRequestHeaderDto, now.getState() < NAppState.FORCE_SECESSION_01.getState());
			gwRequestManager.bindCommonBodyData(gwRequestType, authMemberRequestBodyDto);
			authMemberRequestBodyDto.PASS = "";

			// The state advances only after the request is built and before connecting, so an
			// interrupted run resumes here and binds the header with false.
			if ( now.getState() < NAppState.FORCE_SECESSION_01.getState() ) {
				gwRequestManager.changeAppState(NAppState.FORCE_SECESSION_01);
			}

			gwConnectionManager.bindData(gwRequestType,
					authMemberRequestHeaderDto, authMemberRequestBodyDto, authMemberResponseHeaderDto, authMemberResponseBodyDto);

			// Only ERROR_SYSTEM_BIZ_1376 resets the state. Other business errors keep
			// FORCE_SECESSION_01 stored, and the exception is always rethrown.
			try {
				gwConnectionManager.connect();
			} catch ( NGwBizSystemException e ) {
				handleTaskInterrupted(e);
				switch ( e.getGwResponseType() ) {
				case ERROR_SYSTEM_BIZ_1376:
					gwRequestManager.resetAppState(false);
					break;
				default:
					break;
				}
				throw e;
			}
			gwConnectionManager.unbindData();

			handleTaskInterrupted();

			String url = authMemberResponseBodyDto.RProcStartUrl;
			felicaManager.startFscCommand(url);
			handleTaskInterrupted();

		}

		// Runs both after the FeliCa command and when no card was issued.
		gwRequestManager.truncateAppState();

	}

}
