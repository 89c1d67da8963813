/*
 * Wraps a bound Android service that hands out a FeliCa chip handle, and reads card data through
 * it. Callers get the shared instance, call connect, and wait for the callback that
 * onServiceConnected fires once the binder delivers the Felica object. After that, activateFelica,
 * readFelicaData, isIssued and inactivateFelica all use that handle. Each read opens the chip,
 * selects a system code, reads blocks and closes the chip again. Results and errors come back as
 * FelicaNetworksResult values rather than thrown exceptions.
 */
package jp.cyvilix.android.felica_networks.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.felicanetworks.mfc.AppInfo
import com.felicanetworks.mfc.Felica
import com.felicanetworks.mfc.FelicaEventListener

import jp.cyvilix.android.R
import jp.cyvilix.android.felica_networks_protocol.ConnectStatus
import jp.cyvilix.android.felica_networks_protocol.common.FelicaNetworksResult
import jp.cyvilix.android.felica_networks_protocol.common.DLog
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPass
import jp.cyvilix.android.felica_networks_protocol.error.FelicaNetworksError
import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FelicaServiceConnection private constructor(private var appContext: Context) : ServiceConnection {

    companion object {
        // Shared connection instance
        @Volatile private var inst: FelicaServiceConnection? = null
        private val TAG = FelicaServiceConnection::class.java.simpleName

        /**
         * Double-checked locking: the volatile field is read without a lock, then checked again
         * inside synchronized, so only one instance is ever built. The context passed on the first
         * call is the one kept; contexts passed on later calls are ignored.
         */
        fun instance(c: Context) : FelicaServiceConnection = inst ?: synchronized(this) {
            inst ?: FelicaServiceConnection(c).also {
                inst = it
            }
        }
    }

    /**
     * Set only in onServiceConnected; touching it before that throws, because it is lateinit.
     */
    private lateinit var felica: Felica
    // System code selected before reading the card
    private val felicaSystemCode = 0xFE00
    /**
     * Called from onServiceConnected when the binding completes; each connect call replaces it.
     */
    private var didConnectedCallback: ((FelicaNetworksResult<ConnectStatus>) -> Unit)? = null
    var status: ConnectStatus = ConnectStatus.Unknown

    fun connect(complete: ((FelicaNetworksResult<ConnectStatus>) -> Unit)? = null) {
        DLog(TAG, "FeliCa Connect With Context: $appContext")
        // The callback is stored even when already connected, so a later onServiceConnected would
        // call it again.
        didConnectedCallback = complete
        if (isConnected()) {
            complete?.invoke(FelicaNetworksResult.Success(ConnectStatus.Connected))
            return
        }
        DLog(TAG, "FeliCa Connect Run Service")
        try {
            val intent = Intent()
            intent.setClass(appContext, Felica::class.java).let {
                // A true result only means binding started; success is reported later through
                // onServiceConnected, and BIND_AUTO_CREATE starts the service if needed.
                val result = appContext.bindService(intent, this, Context.BIND_AUTO_CREATE)

                if (!result) {
                    complete?.invoke(
                        FelicaNetworksResult.Failure(
                            FelicaNetworksError.FelicaServiceConnectError
                        )
                    )
                }
            }
        } catch (lowException: Exception) {
            DLog(TAG, "FeliCa Connect, Exception: $lowException")
            complete?.invoke(
                FelicaNetworksResult.Failure(
                    FelicaNetworksError.handleException(lowException)
                )
            )
        }
    }

    fun disconnect() {
        DLog(TAG, "FeliCa Disconnect With Context: $appContext")
        // The status starts as Unknown, so a disconnect before any connect still tries to unbind
        // and lands in the catch below.
        if (status == ConnectStatus.Disconnected) { return }
        try {
            appContext.unbindService(this)
        } catch (lowException: IllegalArgumentException) {
            DLog(TAG, "FeliCa Disconnect, Exception: $lowException")
        }
        status = ConnectStatus.Disconnected
    }

    fun isIssued(): FelicaNetworksResult<Boolean> {
        // Reads the management-info blocks and passes on only their issued flag, keeping any read
        // failure unchanged.
        return when(val data = this.readFelicaData(FelicaServiceType.ManagementInfo)) {
            is FelicaNetworksResult.Success -> FelicaNetworksResult.Success(data.data.isIssued)
            is FelicaNetworksResult.Failure -> FelicaNetworksResult.Failure(data.error)
        }
    }

    fun getMFCVersion() : String? {
        return try {
            DLog(TAG, "Get MFC Version, Context: $appContext")
            Felica.getMFCVersion(appContext).also {
                DLog(TAG, "Get MFC Version, Version: $it")
            }
        } catch (lowException: Exception) {
            DLog(TAG, "Get MFC Version, Exception: $lowException")
            null
        }
    }

    fun isFelicaSupported() : Boolean {
        return Felica.isFelicaSupported().also {
            DLog(TAG, "Is Felica Supported: $it")
        }
    }

    /**
     * Suspends until the listener reports, so exactly one of the three resume paths below should
     * run for each call.
     */
    suspend fun activateFelica() : FelicaNetworksResult<Unit?> = suspendCoroutine { continuation ->
        DLog(TAG, "Activate Felica Usage Start")
        val listener = object : FelicaEventListener {
            override fun errorOccurred(id: Int, msg: String?, appInfo: AppInfo?) {
                DLog(TAG, "Activate Felica, Error Occurred, [id: $id, msg: $msg, " +
                        "appInfo: $appInfo]")
                continuation.resume(FelicaNetworksResult.Failure(
                    FelicaNetworksError.handleActivateFelicaError(id, msg, appInfo)
                ))
            }
            override fun finished() {
                DLog(TAG, "Activate Felica, Finished")
                continuation.resume(FelicaNetworksResult.Success(null))
            }
        }

        try {
            // Requires a completed connect, since felica is lateinit. The permit strings are taken
            // from an app resource array.
            felica.activateFelica(getPermits(), listener)
            DLog(TAG, "Activate Felica, Waiting...")
        } catch (lowException: Exception) {
            DLog(TAG, "Activate Felica, Failure, Exception: $lowException")
            continuation.resume(FelicaNetworksResult.Failure(
                FelicaNetworksError.handleException(lowException)
            ))
        }
    }

    fun inactivateFelica() {
        try {
            DLog(TAG, "Inactivate Felica")
            felica.inactivateFelica()
        } catch (lowException: Exception) {
            DLog(TAG, "Inactivate Felica, Exception: $lowException")
        } finally {
            DLog(TAG, "Inactivate Felica, Finished")
        }
    }

    fun readFelicaData(type: FelicaServiceType): FelicaNetworksResult<CyvilixPass> {
        DLog(TAG, "Read Felica Data With Type: $type")
        return try {
            felica.open()
            // The chip must be opened before select, and select before read; the finally block
            // closes it on every path.
            felica.select(felicaSystemCode)
            val readData = felica.read(type.blockList)
            val icCode = felica.icCode
            val idm = felica.iDm
            val containerIssueInformation = felica.containerIssueInformation
            val info = CyvilixPass(type, icCode, idm, containerIssueInformation, readData)
            DLog(TAG, "Read Felica Data Success, [Cyvilix Pass: $info]")

            // When the parsed pass has no card id, the pass is built again from the chip
            // identifiers alone, with null block data.
            if (info.cardId.isNullOrBlank()) {
                DLog(TAG, "Read Felica Data Success, Because card id is null.")
                val otherInfo = CyvilixPass(type, felica.icCode, felica.iDm, felica.containerIssueInformation, null)
                DLog(TAG, "Read Felica Data Success, [Cyvilix Pass: $otherInfo]")
                FelicaNetworksResult.Success(otherInfo)
            } else {
                FelicaNetworksResult.Success(info)
            }
        } catch (lowException: Exception) {
            DLog(TAG, "Read Felica Data Failure, Exception: $lowException")

            when (val netError = FelicaNetworksError.handleException(lowException)) {
                is FelicaNetworksError.ServiceNotFound -> {
                    val pass = CyvilixPass(type, felica.icCode, felica.iDm, felica.containerIssueInformation)
                    FelicaNetworksResult.Success(pass)
                }
                else -> FelicaNetworksResult.Failure(netError)
            }
        } finally {
            felica.close()
            DLog(TAG, "Read Felica Data Finally, Felica Is Closed")
        }
    }

    fun getCurrentFelica() : Felica? {
        return try {
            // Reading an uninitialised lateinit property throws, so this returns null until the
            // service has connected.
            felica
        } catch (exception: Exception) {
            null
        }
    }

    private fun getPermits() : Array<String> {
        return appContext.resources.getStringArray(R.array.ASDF)
    }

    private fun isConnected() : Boolean {
        return status == ConnectStatus.Connected
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The binder is cast to the library's local binder, which only works for the in-process
        // Felica service bound in connect.
        felica = (service as Felica.LocalBinder).instance
        status = ConnectStatus.Connected

        DLog(TAG, "FeliCa Connect, On Service Connected, " +
                "[Felica: $felica] " +
                "[STATUS: $status] " +
                "[ComponentName: $name, Service: $service]")
        // Fires the callback stored by the latest connect call, which is how asynchronous connect
        // results reach the caller.
        didConnectedCallback?.invoke(FelicaNetworksResult.Success(status))
    }

    /**
     * Only logs; status stays Connected and the stale handle is kept until disconnect is called.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        DLog(TAG, "FeliCa Disconnect, On Service Disconnected, " +
                "[ComponentName: $name]")
    }
}
