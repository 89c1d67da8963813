/*
 * Sends a member mail address change to the gateway, resuming with saved input when the stored app
 * state is DOING. Otherwise the state is reset and the input persisted. DOING is set before
 * connecting, and the state is reset again after success or a business error. On success, the
 * member password that was sent is persisted.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.ChangeMemberMailAddressRequestDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.response.ChangeMemberMailAddressResponseDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

/**
 * 会員メールアドレス変更システム機能
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.NONE)
public class ChangeMemberMailAddress extends _NTask {

    /** 会員メールアドレス変更リクエストヘッダDto */
    private final HeaderRequestDto changeMemberMailAddressRequestHeaderDto = new HeaderRequestDto();

    /** 会員メールアドレス変更リクエストボディDto */
    private final ChangeMemberMailAddressRequestDto changeMemberMailAddressRequestBodyDto = new ChangeMemberMailAddressRequestDto();

    /** 会員メールアドレス変更レスポンスヘッダDto */
    private final HeaderResponseDto changeMemberMailAddressResponseHeaderDto = new HeaderResponseDto();

    /** 会員メールアドレス変更レスポンスボディDto */
    private final ChangeMemberMailAddressResponseDto changeMemberMailAddressResponseBodyDto = new ChangeMemberMailAddressResponseDto();

    /**
     * コンストラクタ
     * 
     * @param memberInputDto 内部処理に用いるDto{@link NMemberInputDto}
     */
    public ChangeMemberMailAddress(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    @Override
    public void execute() {
        NAppState appState;
        NGwRequestType gwRequestType;
        appState = gwRequestManager.currentAppState();
        // DOING means an earlier run set the state and did not finish, so its saved member input
        // is reloaded instead of persisting the current one.
        switch (appState) {
        case DOING:
            loadMemberInputDto();
            break;

        default:
            appState = gwRequestManager.resetAppState(true);
            persistMemberInputDto();
            break;
        }
        gwRequestType = NGwRequestType.CHANGE_MEMBER_MAIL_ADDRESS;

        // Same as state below DOING: true on a fresh run, false on a resumed one.
        gwRequestManager.bindHeaderData(gwRequestType, changeMemberMailAddressRequestHeaderDto,
                appState.getState() >= NAppState.DOING.getState() ? false : true);
        gwRequestManager.bindCommonBodyData(gwRequestType, changeMemberMailAddressRequestBodyDto);
        // Copies XCID only after bindHeaderData has filled the header, so the header and the body
        // carry the same value.
        changeMemberMailAddressRequestBodyDto.CID = changeMemberMailAddressRequestHeaderDto.XCID;
        changeMemberMailAddressRequestBodyDto.PASS = memberInputDto.memberPassword;
        changeMemberMailAddressRequestBodyDto.CMAD = memberInputDto.mailAddress;

        // Set before connecting, so an interruption during the request leaves DOING for the next
        // run to resume.
        gwRequestManager.changeAppState(NAppState.DOING);
        gwConnectionManager.bindData(gwRequestType, changeMemberMailAddressRequestHeaderDto, changeMemberMailAddressRequestBodyDto,
                changeMemberMailAddressResponseHeaderDto, changeMemberMailAddressResponseBodyDto);

        try {
            gwConnectionManager.connect();
        } catch (NGwBizSystemException e) {
            handleTaskInterrupted(e);
            // A business error resets the state before rethrowing, so the next attempt starts
            // fresh and persists new input.
            gwRequestManager.resetAppState(false);
            throw e;
        }
        gwConnectionManager.unbindData();
        handleTaskInterrupted();
        
        // Reached only after the gateway accepted the request; the value stored is the current
        // password that was sent as PASS.
        gwRequestManager.persistMemberPassword(memberInputDto.memberPassword);
        
        gwRequestManager.resetAppState(false);

    }

}
