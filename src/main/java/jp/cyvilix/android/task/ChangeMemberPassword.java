/*
 * Changes the member password through the gateway, resuming with saved input when the stored app
 * state is DOING. Otherwise the state is reset and the input persisted. DOING is set before the
 * request and reset after success or a business error. The new password is persisted only on
 * success.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.ChangeMemberPasswordRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.response.ChangeMemberPasswordResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

/**
 * 会員パスワード変更システム機能
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.NONE)
public class ChangeMemberPassword extends _NTask {

    /** 会員パスワード変更リクエストヘッダDto */
    private final HeaderRequestDto changeMemberPasswordRequestHeaderDto = new HeaderRequestDto();

    /** 会員パスワード変更リクエストボディDto */
    private final ChangeMemberPasswordRequestDto changeMemberPasswordRequestBodyDto = new ChangeMemberPasswordRequestDto();

    /** 会員パスワード変更レスポンスヘッダDto */
    private final HeaderResponseDto changeMemberPasswordResponseHeaderDto = new HeaderResponseDto();

    /** 会員パスワード変更レスポンスボディDto */
    private final ChangeMemberPasswordResponseDto changeMemberPasswordResponseBodyDto = new ChangeMemberPasswordResponseDto();

    /**
     * コンストラクタ
     * @param memberInputDto 内部処理に用いるDto{@link NMemberInputDto}
     */
    public ChangeMemberPassword(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    @Override
    public void execute() {
        NAppState appState;
        NGwRequestType gwRequestType;
        appState = gwRequestManager.currentAppState();
        switch (appState) {
        // DOING means an earlier run did not finish, so both the current and new passwords are
        // reloaded from saved input rather than taken from this call.
        case DOING:
            loadMemberInputDto();
            break;

        default:
            appState = gwRequestManager.resetAppState(true);
            persistMemberInputDto();
            break;
        }
        gwRequestType = NGwRequestType.CHANGE_MEMBER_PASSOWRD;
        // Same as state below DOING: true on a fresh run, false on a resume.
        gwRequestManager.bindHeaderData(gwRequestType, changeMemberPasswordRequestHeaderDto,
                appState.getState() >= NAppState.DOING.getState() ? false : true);
        gwRequestManager.bindCommonBodyData(gwRequestType, changeMemberPasswordRequestBodyDto);
        // Depends on bindHeaderData having already filled XCID, so the header and the body carry
        // the same value.
        changeMemberPasswordRequestBodyDto.CID = changeMemberPasswordRequestHeaderDto.XCID;
        changeMemberPasswordRequestBodyDto.PASS = memberInputDto.memberPassword;
        // PASS gets the current password and CLPW the new one.
        changeMemberPasswordRequestBodyDto.CLPW = memberInputDto.memberNewPassword;

        // Set before connecting, so an interruption mid-request leaves DOING for the next execute
        // to resume.
        gwRequestManager.changeAppState(NAppState.DOING);
        gwConnectionManager.bindData(gwRequestType, changeMemberPasswordRequestHeaderDto, changeMemberPasswordRequestBodyDto,
                changeMemberPasswordResponseHeaderDto, changeMemberPasswordResponseBodyDto);

        try {
            gwConnectionManager.connect();
        } catch (NGwBizSystemException e) {
            handleTaskInterrupted(e);
            // On a business error the state is reset and the exception rethrown, so
            // persistMemberPassword below is never reached.
            gwRequestManager.resetAppState(false);
            throw e;
        }
        gwConnectionManager.unbindData();
        handleTaskInterrupted();

        // The new password is stored only after the gateway accepted the change.
        gwRequestManager.persistMemberPassword(memberInputDto.memberNewPassword);

        gwRequestManager.resetAppState(false);
    }

}
