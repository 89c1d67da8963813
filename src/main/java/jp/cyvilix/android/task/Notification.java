/*
 * Sends a NOTIFICATION request reporting whether FeliCa is issued and, if it is, the current
 * FeliCa data. It then stores the returned notification flags and the notification date. The state
 * is DOING during the call and is reset both on success and on a business system error; a stored
 * DOING is resumed with false passed to bindHeaderData.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.NotificationRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.NotificationResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.OFFLINE)
public class Notification extends _NTask {

	private final HeaderRequestDto notificationRequestHeaderDto = new HeaderRequestDto();
	private final NotificationRequestDto notificationRequestBodyDto = new NotificationRequestDto();
	private final HeaderResponseDto notificationResponseHeaderDto = new HeaderResponseDto();
	private final NotificationResponseDto notificationResponseBodyDto = new NotificationResponseDto();

	public Notification() {
		super(null);
	}

	@Override
	public void execute() {

		NAppState now = gwRequestManager.currentAppState();
		switch (now) {
		case DOING:
			break;
		default:
			now = gwRequestManager.resetAppState(true);
			break;
		}

		NGwRequestType gwRequestType = NGwRequestType.NOTIFICATION;
		gwRequestManager.bindHeaderData(
			gwRequestType, notificationRequestHeaderDto, now.getState() < NAppState.DOING.getState());
		gwRequestManager.bindCommonBodyData(gwRequestType, notificationRequestBodyDto);
		// IFFL is "1" when issued and "0" otherwise; current FeliCa data is bound only in the
		// issued case.
		notificationRequestBodyDto.IFFL = gwRequestManager.isFelicaIssued() ? "1" : "0";
		if ( gwRequestManager.isFelicaIssued() ) {
			gwRequestManager.bindCurrentFelicaBodyData(gwRequestType, notificationRequestBodyDto);
		}

		// DOING is set unconditionally, even when it was already the resumed state.
		gwRequestManager.changeAppState(NAppState.DOING);

		gwConnectionManager.bindData(gwRequestType,
				notificationRequestHeaderDto, notificationRequestBodyDto, notificationResponseHeaderDto, notificationResponseBodyDto);

		// Any business system error resets the state before being rethrown, so no response type
		// leaves DOING stored.
		try {
			gwConnectionManager.connect();
		} catch ( NGwBizSystemException e ) {
			handleTaskInterrupted(e);
			gwRequestManager.resetAppState(false);
			throw e;
		}
		gwConnectionManager.unbindData();

		handleTaskInterrupted();

		gwRequestManager.setNotification(
			notificationResponseBodyDto.RCntrStkEmExistsFlg, notificationResponseBodyDto.RCntrStkPtExistsFlg);
		gwRequestManager.persistLastNotificationDate();

		gwRequestManager.resetAppState(false);

	}

}
