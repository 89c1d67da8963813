/*
 * A process-wide singleton that puts two service connections, felicaConnection and fscConnection,
 * behind FelicaNetworksProtocol. Each public operation that does work first runs
 * checkCircumstances and returns its error unchanged on failure. connect turns the callback-based
 * connect of each connection into a suspend call, and disconnect releases the connections in the
 * same order. isIssued, startFscCommand and syncFelicaData share the isProcessing flag: each
 * returns Busy while the flag is set, then sets it, activates Felica, does its query, read or
 * command, and clears the flag on each return after that point.
 */
package jp.cyvilix.android.felica_networks

import android.content.Context
import android.net.ConnectivityManager

import jp.cyvilix.android.felica_networks.service.FSCServiceConnection
import jp.cyvilix.android.felica_networks.service.FelicaServiceConnection
import jp.cyvilix.android.felica_networks_protocol.ConnectDestinationType
import jp.cyvilix.android.felica_networks_protocol.ConnectStatus
import jp.cyvilix.android.felica_networks_protocol.FelicaNetworksProtocol
import jp.cyvilix.android.felica_networks_protocol.StartFscCommandReason
import jp.cyvilix.android.felica_networks_protocol.SyncFelicaDataReason
import jp.cyvilix.android.felica_networks_protocol.common.FelicaNetworksResult
import jp.cyvilix.android.felica_networks_protocol.common.DLog
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPass
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError
import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * FelicaNetworksProtocol
 * @see [FelicaNetworksProtocol]
 * @param context Context of System
 * @see [Context]
 */
class FelicaNetworks private constructor(context: Context) : FelicaNetworksProtocol {

    /**
     * 接続先の種別に応じてフェリカ、FSCへ接続し、接続結果を返す。
     * Both の場合は、フェリカ, FSCの順に接続される。
     * @return FelicaNetworksResult<ConnectStatus>
     */
    override suspend fun connect(destinationType: ConnectDestinationType): FelicaNetworksResult<ConnectStatus> {
        DLog(tag, "Felica Networks Connect Start, Destination Type: $destinationType")
        // The environment check runs before suspending, so a device without support or without an
        // MFC version fails at once and neither service is contacted.
        when (val result = checkCircumstances()) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                return FelicaNetworksResult.Failure(result.error)
            }
        }
        DLog(tag, "Felica Networks Connect, Run Service")
        // The coroutine stays suspended until one of the connect helpers passes a result to
        // continuation.resume from a connection callback; the try block only covers starting the
        // connection, not the callback itself.
        return suspendCoroutine { continuation ->
            try {
                when (destinationType) {
                    ConnectDestinationType.Fsc -> {
                        connectToFSC(this, continuation)
                    }
                    // フェリカへ接続
                    ConnectDestinationType.Felica -> {
                        connectToFelica(this, continuation)
                    }
                    ConnectDestinationType.Both -> {
                        // For Both, the FSC connection is started only after the Felica callback
                        // reports Success, and the caller receives the FSC status; a Felica
                        // failure is returned directly and FSC is never contacted.
                        connectToBoth(this, continuation)
                    }
                }
            } catch (e: Exception) {
                DLog(tag, "Felica Networks Connect, Exception: $e")
                // If starting a connection throws, the same destination type is disconnected so
                // that a partly made connection is released, and the exception is mapped to a
                // FelicaNetworksError by handleException.
                disconnect(destinationType)
                continuation.resume(FelicaNetworksResult.Failure(FelicaNetworksError.handleException(e)))
            }
        }
    }

    /**
     * 接続先の種別に応じてフェリカ、FSCから切断する。
     * Both の場合は、フェリカ, FSCの順に切断される。
     * @return なし
     */
    override fun disconnect(destinationType: ConnectDestinationType) {
        DLog(tag, "Felica Networks Disconnect Start, Destination Type: $destinationType")
        // Exceptions are only logged, so disconnect never throws to its caller; for Both, a throw
        // from felicaConnection.disconnect skips fscConnection.disconnect.
        try {
            DLog(tag, "Felica Networks Disconnect, Disconnect Service")
            when (destinationType) {
                ConnectDestinationType.Fsc -> {
                    fscConnection.disconnect()
                }
                ConnectDestinationType.Felica -> {
                    felicaConnection.disconnect()
                }
                ConnectDestinationType.Both -> {
                    felicaConnection.disconnect()
                    fscConnection.disconnect()
                }
            }
        } catch (e: Exception) {
            DLog(tag, "Felica Networks Disconnect, Exception: $e")
        }
    }

    /**
     * フェリカ接続の現在のステータスを取得します。
     * @return ConnectStatus
     */
    override val felicaConnectStatus: ConnectStatus get() {
        // Read from the connection on each access, so the value reflects the connection at the
        // time of the call.
        return felicaConnection.status
    }

    /**
     * FSC接続の現在のステータスを取得します。
     * @return ConnectStatus
     */
    override val fscConnectStatus: ConnectStatus get() {
        return fscConnection.status
    }

    /**
     * モバイルフレームワークのバージョンを取得します。
     * @return MFCVersion
     */
    override val mfcVersion: String? get() {
        // A null value here makes checkCircumstances fail with MfcVersionError.
        return felicaConnection.getMFCVersion()
    }

    /**
     * フェリカが起動可能か判定します。
     * @return Boolean
     */
    override val isFelicaSupported: Boolean get() {
        return felicaConnection.isFelicaSupported()
    }

    /**
     * 発行されているか否かを判定します。
     * @return 発行されているか否か
     */
    override suspend fun isIssued(): FelicaNetworksResult<Boolean> {
        DLog(tag, "Is Issued Start, Check Circumstances")
        when (val result = checkCircumstances()) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                isProcessing = false
                DLog(tag, "Is Issued, Failure. Check Circumstances Is Failure")
                return FelicaNetworksResult.Failure(result.error)
            }
        }
        // The Busy check comes after the environment check, so on an unsupported device the caller
        // gets that error rather than Busy.
        if (isProcessing) {
            DLog(tag, "Is Issued, Failure. Busy")
            // 他処理中
            return FelicaNetworksResult.Failure(FelicaNetworksError.Busy)
        }
        DLog(tag, "Is Issued, Start. isProcessing: $isProcessing")
        isProcessing = true
        DLog(tag, "Is Issued, Processing. isProcessing: $isProcessing")

        // Felica must be active before the issued state is queried; if activation fails, the flag
        // is cleared and inactivateFelica is not called.
        val activateResult = felicaConnection.activateFelica()
        DLog(tag, "Is Issued, Processing. Activate Felica Result: ${activateResult.description}")
        when (activateResult) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                isProcessing = false
                DLog(tag, "Is Issued, Failure.")
                return FelicaNetworksResult.Failure(activateResult.error)
            }
        }
        // The query result is kept before inactivating, so Felica is released whether the query
        // succeeded or failed, and that result is returned unchanged.
        val isIssuedResult = felicaConnection.isIssued()
        felicaConnection.inactivateFelica()

        isProcessing = false
        DLog(tag, "Is Issued, Success. Is Issued Result: ${isIssuedResult.description}")
        return isIssuedResult
    }

    /**
     * FSCコマンドを実行します。
     * @param reason 起動理由（必須）
     * @param urlString 起動するメニューのURL
     * @return FelicaNetworksResult<CyvilixPass?>
     */
    override suspend fun startFscCommand(
        reason: StartFscCommandReason,
        urlString: String
    ): FelicaNetworksResult<CyvilixPass?> {
        DLog(tag, "Start FSC Command Start, Check Circumstances")
        when (val result = checkCircumstances()) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                isProcessing = false
                DLog(tag, "Start FSC Command, Failure. Check Circumstances Is Failure")
                return FelicaNetworksResult.Failure(result.error)
            }
        }
        // The internet and Felica checks come before the Busy check and leave isProcessing
        // untouched when they fail.
        if (!isConnectedToInternet()) {
            DLog(tag, "Start FSC Command, Failure. Isn't Connect To Internet")
            return FelicaNetworksResult.Failure(FelicaNetworksError.NotConnectedToInternetError)
        }
        // The current Felica object is taken before activation and later passed to the FSC
        // command; if it is null, the generic Unknown error is returned.
        val felica = felicaConnection.getCurrentFelica()
        if (felica == null) {
            DLog(tag, "Start FSC Command, Failure. Not Felica service")
            // フェリカの取得に失敗しました。
            return FelicaNetworksResult.Failure(FelicaNetworksError.Unknown)
        }
        if (isProcessing) {
            DLog(tag, "Start FSC Command, Failure. Busy")
            // 他処理中
            return FelicaNetworksResult.Failure(FelicaNetworksError.Busy)
        }
        DLog(tag, "Start FSC Command Start, [Reason: $reason, urlString: $urlString, isProcessing: $isProcessing]")
        isProcessing = true
        DLog(tag, "Start FSC Command, Processing. Felica: ${felica} isProcessing: $isProcessing")
        // フェリカ接続
        val activateResult = felicaConnection.activateFelica()
        DLog(tag, "Start FSC Command, Processing. Activate Felica Result: ${activateResult.description}")
        when(activateResult) {
            is FelicaNetworksResult.Success -> {
            }
            is FelicaNetworksResult.Failure -> {
                isProcessing = false
                DLog(tag, "Start FSC Command, Failure.")
                return FelicaNetworksResult.Failure(activateResult.error)
            }
        }
        // The command runs with the reason, the Felica object and the URL; on failure Felica is
        // inactivated and the flag cleared before the error goes back to the caller.
        val startResult = fscConnection.startFscCommand(reason, felica, urlString)
        DLog(tag, "Start FSC Command, Processing. Start FSC Command Result: ${startResult.description}")
        when(startResult) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                felicaConnection.inactivateFelica()
                isProcessing = false
                DLog(tag, "Start FSC Command, Failure. Error: ${startResult.error}")
                return FelicaNetworksResult.Failure(startResult.error)
            }
        }
        // フェリカデータ読み取り
        if (reason.needsGetFelicaCardInfo) {
            // Felica stays active through the command only because the reason may ask for a card
            // read; the read uses reason.felicaCardInfoType and Felica is inactivated right after
            // it.
            val readFelicaDataResult = felicaConnection.readFelicaData(reason.felicaCardInfoType)
            felicaConnection.inactivateFelica()
            isProcessing = false
            DLog(tag, "Start FSC Command, Success. Read Felica Data, Cyvilix Pass: ${readFelicaDataResult.description}")
            // A failed read is returned as Success(null), the same value as the branch that skips
            // reading, so once the FSC command has succeeded the caller always gets Success.
            return when (readFelicaDataResult) {
                is FelicaNetworksResult.Success -> {
                    readFelicaDataResult
                }
                is FelicaNetworksResult.Failure -> {
                    FelicaNetworksResult.Success(null)
                }
            }
        } else {
            // When the reason needs no card info, Felica is released straight after the command.
            felicaConnection.inactivateFelica()
            isProcessing = false
            DLog(tag, "Start FSC Command, Success. Need Not Read Felica Data Of Cyvilix Pass")
            // フェリカデータ読み取りは行わずnullを返す。
            return FelicaNetworksResult.Success(null)
        }
    }

    /**
     * フェリカからデータを取得して、nanacoサーバーの情報と同期します。
     * @param reason フェリカデータ同期の起動理由の種別
     * @param type 読み取るフェリカサービスの種別
     * @return FelicaNetworksResult<CyvilixPass?>
     */
    override suspend fun syncFelicaData(
        reason: SyncFelicaDataReason,
        type: FelicaServiceType
    ): FelicaNetworksResult<CyvilixPass?> {
        DLog(tag, "Sync Felica Data Start, Check Circumstances")
        when (val result = checkCircumstances()) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                isProcessing = false
                DLog(tag, "Sync Felica Data, Failure. Check Circumstances Is Failure")
                return FelicaNetworksResult.Failure(result.error)
            }
        }
        if (isProcessing) {
            DLog(tag, "Sync Felica Data, Failure. Busy")
            // 他処理中
            return FelicaNetworksResult.Failure(FelicaNetworksError.Busy)
        }
        DLog(tag, "Sync Felica Data, Start. [Type: $type, isProcessing: $isProcessing]")
        isProcessing = true
        DLog(tag, "Sync Felica Data, Processing. isProcessing: $isProcessing")
        // Unlike startFscCommand, syncFelicaData needs no internet check or current Felica object
        // before it activates Felica.
        val activateResult = felicaConnection.activateFelica()
        DLog(tag, "Sync Felica Data, Processing. Activate Felica Result: ${activateResult.description}")
        when(activateResult) {
            is FelicaNetworksResult.Success -> {

            }
            is FelicaNetworksResult.Failure -> {
                isProcessing = false
                DLog(tag, "Sync Felica Data, Failure.")
                // An activation conflict becomes retryable only when the reason allows retries;
                // for example, ConflictsWithOtherApp with a reason whose isRetryAvailability() is
                // true returns ConflictsWithOtherAppRetryable, and every other error passes
                // through unchanged.
                return if (activateResult.error == FelicaNetworksError.ConflictsWithOtherApp) {
                    if (reason.isRetryAvailability()) {
                        FelicaNetworksResult.Failure(FelicaNetworksError.ConflictsWithOtherAppRetryable)
                    } else {
                        FelicaNetworksResult.Failure(activateResult.error)
                    }
                } else {
                    FelicaNetworksResult.Failure(activateResult.error)
                }
            }
        }
        // The read result, success or failure, is returned as it is, after Felica is inactivated
        // and the flag is cleared.
        val readFelicaDataResult = felicaConnection.readFelicaData(type)
        felicaConnection.inactivateFelica()
        isProcessing = false
        DLog(tag, "Sync Felica Data, Success. Felica Data Result: ${readFelicaDataResult.description}")
        return readFelicaDataResult
    }

    /**
     * プロパティ
     */
    private var appContext: Context
    /**
     * Both connections come from their own instance(context) factories, and this object keeps the
     * one it got at construction for its whole life.
     */
    private var felicaConnection: FelicaServiceConnection
    private var fscConnection: FSCServiceConnection

    /**
     * This flag is shared by the three Felica operations; it is declared by the protocol as a var,
     * so code outside this class can also read or set it.
     */
    override var isProcessing: Boolean

    init {
        appContext = context
        felicaConnection = FelicaServiceConnection.instance(context)
        fscConnection = FSCServiceConnection.instance(context)
        // Starts false, so the first operation after construction is never refused as Busy.
        this.isProcessing = false
    }

    /**
     *  ライブラリ使用のために行う共通の環境確認
     */
    private fun checkCircumstances(): FelicaNetworksResult<FelicaNetworksError?> {
        DLog(tag, "Check Circumstances")
        // Support is checked first, so the MFC version is only read on a device that reports
        // Felica support.
        if (!isFelicaSupported) {
            DLog(tag, "Check Circumstances, isFelicaSupported: ${this.isFelicaSupported}")
            // フェリカが非対応
            return FelicaNetworksResult.Failure(FelicaNetworksError.NotSupported)
        }
        if (mfcVersion == null) {
            DLog(tag, "Check Circumstances, MFCVersion Failure")
            // モバイルフレームワークのバージョンエラーが起きた。=取得に失敗した。
            return FelicaNetworksResult.Failure(FelicaNetworksError.MfcVersionError)
        }
        DLog(tag, "Check Circumstances, Finished")
        // The Success payload is always null; callers only look at whether the result is Success
        // or Failure.
        return FelicaNetworksResult.Success(null)
    }

    companion object {
        /**
         * Shared log tag for every DLog call in the class.
         */
        private val tag: String = FelicaNetworks::class.java.simpleName

        // Singleton instance
        @Volatile
        private var instance: FelicaNetworks? = null

        /**
         * Double-checked locking: the Volatile read avoids taking the lock once an instance
         * exists, and the second check inside synchronized stops two threads from both
         * constructing it; only the context of the first call is ever used.
         */
        fun instance(c: Context): FelicaNetworks =
            instance ?: synchronized(this) {
                instance ?: FelicaNetworks(c).also { instance = it }
            }

        // Felica -> FSC の順で接続
        private fun connectToBoth(felicaNetworks: FelicaNetworks, continuation: Continuation<FelicaNetworksResult<ConnectStatus>>) {
            // Chains the two connects: the FSC connect starts from inside the Felica callback, so
            // the continuation is resumed either with the Felica failure or with the FSC result.
            felicaNetworks.felicaConnection.connect { connectStatus ->
                when(connectStatus) {
                    is FelicaNetworksResult.Success -> {
                        connectToFSC(felicaNetworks, continuation)
                    }
                    is FelicaNetworksResult.Failure -> {
                        continuation.resume(connectStatus)
                    }
                }
            }
        }
        /**
         * Resumes the caller's continuation with whatever status the FSC connection reports.
         */
        private fun connectToFSC(felicaNetworks: FelicaNetworks, continuation: Continuation<FelicaNetworksResult<ConnectStatus>>) {
            // FSCサービスへ接続
            felicaNetworks.fscConnection.connect { connectStatus ->
                continuation.resume(connectStatus)
            }
        }
        /**
         * Resumes the caller's continuation with whatever status the Felica connection reports.
         */
        private fun connectToFelica(felicaNetworks: FelicaNetworks, continuation: Continuation<FelicaNetworksResult<ConnectStatus>>) {
            // フェリカへ接続
            felicaNetworks.felicaConnection.connect { connectStatus ->
                continuation.resume(connectStatus)
            }
        }
    }
    private fun isConnectedToInternet(): Boolean {
        // The system ConnectivityManager is looked up from the stored application context on each
        // call.
        val manager = appContext.getSystemService(ConnectivityManager::class.java)!!
        // The device counts as online whenever the active network has a capabilities object,
        // whatever that object contains; no individual capability is checked.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return capabilities != null
    }
}
