/*
 * Keeps one process-wide binding to the FSC service and runs FSC commands over it. connect binds
 * the service and reports through a stored callback once onServiceConnected has set the fsc field
 * and status. startFscCommand must follow a successful connect, since it uses fsc. It opens the
 * Felica, hands it with a listener to fsc, and suspends until the listener reports an error or a
 * finish, closing the Felica on either path. disconnect marks the status Disconnected and unbinds.
 */
package jp.cyvilix.android.felica_networks.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.felicanetworks.mfc.DeviceList
import com.felicanetworks.mfc.FSC
import com.felicanetworks.mfc.FSCEventListener
import com.felicanetworks.mfc.Felica
import jp.cyvilix.android.felica_networks_protocol.ConnectStatus
import jp.cyvilix.android.felica_networks_protocol.StartFscCommandReason
import jp.cyvilix.android.felica_networks_protocol.common.DLog
import jp.cyvilix.android.felica_networks_protocol.common.FelicaNetworksResult
import jp.cyvilix.android.felica_networks_protocol.common.toHexString
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// MARK: - FSCServiceConnection with Shared

@Suppress("KotlinConstantConditions")
internal class FSCServiceConnection private constructor(private val appContext: Context) : ServiceConnection {
    companion object {
        private val tag = FSCServiceConnection::class.java.simpleName

        @Volatile
        private var inst: FSCServiceConnection? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock stops two threads from creating two instances. Only the
         * context from the first call is kept; later contexts are ignored.
         */
        fun instance(c: Context): FSCServiceConnection =
                inst ?: synchronized(this) { inst ?: FSCServiceConnection(c).also { inst = it } }

        private fun closeFelicaAfterCommand(felica: Felica) {
            felica.close()
            DLog(tag, "Start FSC Command, Finally. FeliCa Is Closed")
        }
    }

    /**
     * Assigned only in onServiceConnected; using it before then throws, because it is lateinit.
     */
    private lateinit var fsc: FSC
    private var didConnectedCallback: ((connectStatus: FelicaNetworksResult<ConnectStatus>) -> Unit)? = null

    var status: ConnectStatus = ConnectStatus.Unknown

    private fun isConnected(): Boolean = (status == ConnectStatus.Connected)

    fun connect(
            complete: ((connectStatus: FelicaNetworksResult<ConnectStatus>) -> Unit)? = null,
    ): Unit {
        DLog(tag, "FSC Connect With Context: $appContext")

        // Stored even when already connected, so the next onServiceConnected reports to the newest
        // caller.
        didConnectedCallback = complete

        // return already connected
        if (isConnected()) {
            complete?.invoke(FelicaNetworksResult.Success(ConnectStatus.Connected))
            return
        }

        DLog(tag, "FSC Connect Run Service")

        try {
            Intent().apply {
                setClass(appContext, FSC::class.java)
            }.also {
                val isSuccess = appContext.bindService(it, this, Context.BIND_AUTO_CREATE)
                // A false return means the bind was refused; on true the result arrives later
                // through onServiceConnected.
                if (!isSuccess) complete?.invoke(FelicaNetworksResult.Failure(FelicaNetworksError.FscServiceConnectError))
            }
        } catch (e: Exception) {
            DLog(tag, "FSC Connect, Exception: $e")
            complete?.invoke(FelicaNetworksResult.Failure(FelicaNetworksError.handleException(e)))
        }
    }

    fun disconnect() {
        DLog(tag, "FSC Disconnect With Context: $appContext")

        // Only a Disconnected status returns early. From Unknown the unbind still runs and may hit
        // the not-bound case caught below.
        if (status == ConnectStatus.Disconnected) return

        status = ConnectStatus.Disconnected
        try {
            appContext.unbindService(this)
        } catch (e: IllegalArgumentException) {
            DLog(tag, "FSC Disconnect, Not Bound: $e")
        }
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The cast expects an FSC.LocalBinder; any other binder throws ClassCastException here.
        this.fsc = (service as FSC.LocalBinder).instance
        this.status = ConnectStatus.Connected

        val msg = "[FSC: $fsc] [STATUS: $status] [ComponentName: $name, Service: $service]"
        DLog(tag, "FSC Connect, On Service Connected, $msg")
        didConnectedCallback?.invoke(FelicaNetworksResult.Success(status))
    }

    // ログ出力のみ行う
    override fun onServiceDisconnected(name: ComponentName) {
        DLog(tag, "FSC Disconnect, On Service Disconnected, [ComponentName: $name]")
    }

    suspend fun startFscCommand(reason: StartFscCommandReason, felica: Felica, urlString: String): FelicaNetworksResult<Unit> =
            suspendCoroutine { cont ->
                DLog(tag, "Start FSC Command With [reason: $reason, felica: $felica, urlString: $urlString]")

                val fscEventListener = object : FSCEventListener {
                    override fun errorOccurred(type: Int, msg: String?) {
                        // Closing before resuming means the Felica is already closed when the
                        // caller continues.
                        closeFelicaAfterCommand(felica)
                        DLog(tag, "Start FSC Command, Error Occurred: [type: $type, msg: $msg]")
                        return cont.resume(FelicaNetworksResult.Failure(FelicaNetworksError.handleErrorOccurred(type, msg)))
                    }

                    override fun finished(status: Int) {
                        closeFelicaAfterCommand(felica)
                        DLog(tag, "Start FSC Command, Finished: [status: $status]")
                        val error = FelicaNetworksError.handleFinishStatus(status)
                        // handleFinishStatus returns null for a status treated as success, and
                        // otherwise returns the error to report.
                        if (error == null) cont.resume(FelicaNetworksResult.Success(Unit))
                        else cont.resume(FelicaNetworksResult.Failure(error))
                    }

                    override fun operationRequested(deviceID: Int, param: String, data: ByteArray?): ByteArray {
                        DLog(tag, "Start FSC Command, Operation Requested: [deviceID: $deviceID, param: $param, data: ${data?.toHexString()}]")
                        // 要求内容によらず固定値 "01" を返す
                        return "01".toByteArray()
                    }
                }

                // Tracks whether open succeeded, so the catch closes only a Felica that this call
                // opened.
                var isOpened = false
                try {
                    felica.open()
                    isOpened = true
                    // The listener, device list and Felica are all set before start(urlString)
                    // launches the command.
                    fsc.setFSCEventListener(fscEventListener)
                    fsc.setDeviceList(DeviceList())
                    fsc.setFelica(felica)
                    fsc.start(urlString)
                    // Returning here leaves the coroutine suspended until a listener callback
                    // resumes it.
                    DLog(tag, "Start FSC Command, Waiting...")
                } catch (e: Exception) {
                    DLog(tag, "Start FSC Command, Exception: $e")
                    // runCatching keeps a failing close from stopping the resume below.
                    if (isOpened) runCatching { closeFelicaAfterCommand(felica) }
                    cont.resume(FelicaNetworksResult.Failure(FelicaNetworksError.handleException(e)))
                }
            }
}
