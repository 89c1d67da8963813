/*
 * Performs a withdrawal as two gateway exchanges. Withdraw message 1 (WITHDRAW) returns a
 * process-start URL that drives an FSC command on FeliCa. The WITHDRAW_RESULT message then reports
 * the outcome. Progress is kept in the app state held by gwRequestManager so that an interrupted
 * run can resume: in state WITHDRAW_01 the member input is reloaded from storage, and in any other
 * state the state is reset and the input saved. Each exchange binds its DTOs to
 * gwConnectionManager, connects and unbinds. A failed result message is only logged, and the state
 * is reset when the task ends.
 */
package jp.cyvilix.android.task;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.WithdrawRequestDto;
import jp.cyvilix.android.dto.gw.request.WithdrawResultRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.WithdrawResponseDto;
import jp.cyvilix.android.dto.gw.response.WithdrawResultResponseDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;

@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.ONLINE)
public class Withdraw extends _NTask {
    
    /**
     * Each exchange has its own request and response header/body DTOs. The message-1 response body
     * supplies RProcStartUrl, RCntrProcDate and RFixedLmt, which the later steps read.
     */
    private final HeaderRequestDto  withdrawRequestHeaderDto  = new HeaderRequestDto();
    private final WithdrawRequestDto withdrawRequestBodyDto   = new WithdrawRequestDto();
    
    private final HeaderResponseDto  withdrawResponseHeaderDto = new HeaderResponseDto();
    private final WithdrawResponseDto withdrawResponseBodyDto  = new WithdrawResponseDto();
    
    private final HeaderRequestDto       withdrawResultRequestHeaderDto  = new HeaderRequestDto();
    private final WithdrawResultRequestDto withdrawResultRequestBodyDto   = new WithdrawResultRequestDto();
    
    private final HeaderResponseDto       withdrawResultResponseHeaderDto = new HeaderResponseDto();
    private final WithdrawResultResponseDto withdrawResultResponseBodyDto  = new WithdrawResultResponseDto();
    
    public Withdraw(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    @Override
    public void execute() {
        // felica発行済みの状態では本タスクは実行できない。
        if (this.gwRequestManager.isFelicaIssued()) {
            // 引数エラー
            throw new IllegalArgumentException();
        }

        // 前回出金処理が中断されていた場合に備えて、出金処理状態を取得する.
        // 中断されていた場合は 出金電文１から復旧する.
        NAppState currentState = gwRequestManager.currentAppState();
        // Only WITHDRAW_01 counts as a resumable interruption. Every other state is reset, and the
        // state returned by the reset decides whether message 1 is sent.
        switch (currentState) {
        case WITHDRAW_01:
            // 出金電文１へ移行する場合は、入力情報をファイルから復旧する.
            loadMemberInputDto();
            break;
        default:
            // 状態リセットを行う.
            currentState = gwRequestManager.resetAppState(true);
            // 出金電文１へ移行する場合は、入力情報をファイルに保存する.
            persistMemberInputDto();
            break;
        }
        
        // 現在の処理状態が出金電文１に移行するまでは処理を行う.
        if (currentState.getState() <= NAppState.WITHDRAW_01.getState()) {
            // 出金電文１の電文データを設定する.
            NGwRequestType withdrawGwRequestType = NGwRequestType.WITHDRAW;
            
            // The flag is true only on a fresh run (state below WITHDRAW_01) and false when
            // resuming from WITHDRAW_01.
            gwRequestManager.bindHeaderData(
                    withdrawGwRequestType,
                    withdrawRequestHeaderDto,
                    (currentState.getState() < NAppState.WITHDRAW_01.getState()));
            
            gwRequestManager.bindCommonBodyData(withdrawGwRequestType, withdrawRequestBodyDto);
            
            // succeedNumber goes through padZero with width 9; the result message uses the same
            // call, so both messages carry the same value.
            withdrawRequestBodyDto.SUNO = gwRequestManager.padZero(memberInputDto.succeedNumber, 9);
            withdrawRequestBodyDto.OLPW = memberInputDto.memberPassword;
            
            // 状態を変更する.
            if (currentState.getState() < NAppState.WITHDRAW_01.getState()) {
                // The state moves to WITHDRAW_01 before connecting. If the run stops during or
                // after the send, the next run finds WITHDRAW_01 and resumes with the saved input
                // instead of starting fresh.
                gwRequestManager.changeAppState(NAppState.WITHDRAW_01);
            }
            
            // 出金電文１の電文データを通信管理クラスに設定する.
            this.gwConnectionManager.bindData(
                    withdrawGwRequestType,
                    withdrawRequestHeaderDto,
                    withdrawRequestBodyDto,
                    withdrawResponseHeaderDto,
                    withdrawResponseBodyDto);
            
            // 出金電文１を通信する.
            try {
                gwConnectionManager.connect();
            } catch (NGwBizSystemException e) {
                // If the task was cancelled, this throws NTaskInterruptedException with e as its
                // cause, so the state reset below is skipped and the state is kept.
                handleTaskInterrupted(e);
                // 以下のサーバ結果コードの場合は出金処理状態をリセットする.
                NGwResponseType gwResponseType = e.getGwResponseType();
                // These four response types clear the state, so the next run starts fresh. Any
                // other type leaves WITHDRAW_01, and the next run resends message 1 with the saved
                // input. The error is rethrown in every case.
                switch (gwResponseType) {
                case ERROR_SYSTEM_BIZ_1610:
                case ERROR_SYSTEM_BIZ_1620:
                case ERROR_SYSTEM_BIZ_1645:
                case ERROR_SYSTEM_BIZ_1820:
                    // 状態リセットを行う.
                    gwRequestManager.resetAppState(false);
                    break;
                default:
                    // 処理なし.
                    break;
                }
                throw e;
            }
            
            // 通信管理クラスの設定を破棄する.
            this.gwConnectionManager.unbindData();
            
            // Checked after message 1 succeeds, before the password is saved and FeliCa is
            // touched.
            handleTaskInterrupted();
            
            // 次の処理のためにメンバーパスワードを保存する.
            gwRequestManager.persistMemberPassword(memberInputDto.memberPassword);
            
            // 応答の処理開始URLでFSCコマンドを開始する.
            String procStartUrl = withdrawResponseBodyDto.RProcStartUrl;
            this.felicaManager.startFscCommand(procStartUrl);
            
            // The FSC command must leave FeliCa issued. If it does not, the task fails with
            // FELICA_CARD_ID_ZERO tagged as a WITHDRAW error. This is the reverse of the entry
            // check, which rejects a card that is already issued.
            if (!gwRequestManager.isFelicaIssued()) {
                throw new NAppException(
                        NAppErrorType.FELICA_CARD_ID_ZERO, 
                        withdrawGwRequestType, null);
            }
            
            handleTaskInterrupted();
        }
        
        NGwRequestType withdrawResultGwRequestType = NGwRequestType.WITHDRAW_RESULT;
        
        // 出金結果電文の電文データを設定する.
        gwRequestManager.bindHeaderData(
                withdrawResultGwRequestType,
                withdrawResultRequestHeaderDto,
                true);
        
        // The result body is built with the WITHDRAW type and the RCntrProcDate from the message-1
        // response, which links the result to that message.
        gwRequestManager.bindCommonResultBodyData(
                NGwRequestType.WITHDRAW,
                withdrawResultRequestBodyDto,
                withdrawResponseBodyDto.RCntrProcDate);
        
        withdrawResultRequestBodyDto.SUNO = gwRequestManager.padZero(memberInputDto.succeedNumber, 9);
        // FLMT echoes RFixedLmt from the message-1 response.
        withdrawResultRequestBodyDto.FLMT = withdrawResponseBodyDto.RFixedLmt;
        
        this.gwConnectionManager.bindData(
                withdrawResultGwRequestType,
                withdrawResultRequestHeaderDto,
                withdrawResultRequestBodyDto,
                withdrawResultResponseHeaderDto,
                withdrawResultResponseBodyDto);
        
        // Any failure of the result message is logged and swallowed, so the unbind and the final
        // state reset still run and the task ends normally.
        try {
            gwConnectionManager.connect();
        } catch (Exception e) {
            // 出金結果電文のエラーはログ出力のみ実行する.
            LOGGER.warn(e, "WithdrawResult");
        }
        
        // Runs whether the result message succeeded or failed.
        this.gwConnectionManager.unbindData();
        
        // 出金処理トランザクション完了.
        // 出金処理状態をリセットする.
        gwRequestManager.resetAppState(false);
        
    }

}
