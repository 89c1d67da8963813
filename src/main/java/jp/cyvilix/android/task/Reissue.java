/*
 * Reissues the card through two gateway exchanges, REISSUE then REISSUE_RESULT, with a chip
 * command run between them. The saved app state lets an interrupted run resume. REISSUE_01 reloads
 * the stored member input, and any other state resets the state and stores the current input. The
 * reissue response supplies the start URL for the chip command. It also supplies the process date
 * and fixed limit that are copied into the result request. Failures of the result exchange are
 * only logged, and the state is reset once both steps finish.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.ReissueRequestDto;
import jp.cyvilix.android.dto.gw.request.ReissueResultRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.ReissueResponseDto;
import jp.cyvilix.android.dto.gw.response.ReissueResultResponseDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

/**
 * カード再発行処理を行うクラスです。
 * 
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class Reissue extends _NTask {

    /**
     * コンストラクタです。
     * 
     * @param memberInputDto
     *        入力項目の内容
     */
    public Reissue(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    private final HeaderRequestDto reissueRequestHeaderDto = new HeaderRequestDto();

    private final ReissueRequestDto reissueRequestBodyDto = new ReissueRequestDto();

    private final HeaderResponseDto reissueResponseHeaderDto = new HeaderResponseDto();

    private final ReissueResponseDto reissueResponseBodyDto = new ReissueResponseDto();

    private final HeaderRequestDto reissueResultRequestHeaderDto = new HeaderRequestDto();

    private final ReissueResultRequestDto reissueResultRequestBodyDto = new ReissueResultRequestDto();

    private final HeaderResponseDto reissueResultResponseHeaderDto =
            new HeaderResponseDto();

    private final ReissueResultResponseDto reissueResultResponseBodyDto =
            new ReissueResultResponseDto();

    @Override
    public void execute() {

        // Precondition: the chip must not be issued yet; if it already is, the task stops with
        // IllegalArgumentException before any state is read or changed.
        if (gwRequestManager.isFelicaIssued()) {
            throw new IllegalArgumentException();
        }

        // 状態を復元
        NAppState firstAppState = gwRequestManager.currentAppState();
        // REISSUE_01 means an earlier run got as far as sending the reissue request, so the input
        // saved by that run is loaded; any other state starts over and saves this run's input for
        // a later resume.
        switch (firstAppState) {
            case REISSUE_01:
                this.loadMemberInputDto();
                break;
            default:
                firstAppState = gwRequestManager.resetAppState(true);
                this.persistMemberInputDto();
                break;
        }

        // カード再発行で行う処理

        NAppState currentAppState = firstAppState;

        if (currentAppState.getState() <= NAppState.REISSUE_01.getState()) {

            NGwRequestType gwRequestType = NGwRequestType.REISSUE;

            // The last argument is true only on a fresh run below REISSUE_01, and false when the
            // request is resent after a resume.
            gwRequestManager.bindHeaderData(gwRequestType, this.reissueRequestHeaderDto,
                    currentAppState.getState() < NAppState.REISSUE_01.getState());
            gwRequestManager.bindCommonBodyData(gwRequestType, this.reissueRequestBodyDto);

            this.reissueRequestBodyDto.SUNO =
                    gwRequestManager.padZero(this.memberInputDto.succeedNumber, 9); // 9桁に拡張

            // The state moves to REISSUE_01 before connecting, so if the run stops during the
            // exchange the next execute takes the resume branch.
            if (currentAppState.getState() < NAppState.REISSUE_01.getState()) {
                gwRequestManager.changeAppState(NAppState.REISSUE_01);
            }

            this.gwConnectionManager.bindData(gwRequestType, this.reissueRequestHeaderDto,
                    this.reissueRequestBodyDto, this.reissueResponseHeaderDto,
                    this.reissueResponseBodyDto); // リクエスト／レスポンス設定
            // Business errors 1610, 1620 and 1645 reset the state so the next run starts fresh;
            // other codes keep REISSUE_01 for a resume. The exception is rethrown in every case.
            try {
                this.gwConnectionManager.connect();
            } catch (NGwBizSystemException e) {
                handleTaskInterrupted(e);
                switch (e.getGwResponseType()) {
                    case ERROR_SYSTEM_BIZ_1610:
                    case ERROR_SYSTEM_BIZ_1620:
                    case ERROR_SYSTEM_BIZ_1645:
                        gwRequestManager.resetAppState(false);
                        break;
                    default:
                        break;
                }
                throw e;
            }
            this.gwConnectionManager.unbindData(); // リクエスト／レスポンス設定削除

            handleTaskInterrupted();

            final String procStartUrl = this.reissueResponseBodyDto.RProcStartUrl;
            this.felicaManager.startFscCommand(procStartUrl);

            // 非接触ICチップが発行されていない場合はエラー
            if (!gwRequestManager.isFelicaIssued()) {
                throw new NAppException(NAppErrorType.FELICA_CARD_ID_ZERO, gwRequestType, null);
            }

            handleTaskInterrupted();
        }

        // カード再発行結果で行う処理

        NGwRequestType gwRequestType = NGwRequestType.REISSUE_RESULT;

        // The result header always gets true as its last argument, and the common body is built
        // under REISSUE with the process date taken from the reissue response.
        gwRequestManager.bindHeaderData(gwRequestType, this.reissueResultRequestHeaderDto, true);
        gwRequestManager.bindCommonResultBodyData(NGwRequestType.REISSUE,
                this.reissueResultRequestBodyDto, this.reissueResponseBodyDto.RCntrProcDate);

        this.reissueResultRequestBodyDto.SUNO = gwRequestManager
                .padZero(this.memberInputDto.succeedNumber, 9); // 9桁に拡張
        this.reissueResultRequestBodyDto.FLMT = this.reissueResponseBodyDto.RFixedLmt;

        this.gwConnectionManager.bindData(gwRequestType, this.reissueResultRequestHeaderDto,
                this.reissueResultRequestBodyDto, this.reissueResultResponseHeaderDto,
                this.reissueResultResponseBodyDto);
        // Any exception here is logged and swallowed, so execute still unbinds and resets the
        // state after a failed result exchange.
        try {
            this.gwConnectionManager.connect();
        } catch (Exception e) {
            LOGGER.warn(e, "ReissueResult");
        }
        this.gwConnectionManager.unbindData();
        gwRequestManager.resetAppState(false);
    }

}
