/*
 * Defines the contract for a client that connects to FeliCa and FSC, reports each link's state,
 * and runs nanaco operations over them. Connect and disconnect target both links unless a
 * ConnectDestinationType is given. The suspend calls wrap their outcome in FelicaNetworksResult,
 * while disconnect returns nothing. startFscCommand takes a StartFscCommandReason, whose
 * felicaCardInfoType and needsGetFelicaCardInfo describe the card data that operation involves.
 * syncFelicaData defaults to a Normal reason with AllInfo, and the two FSC calls yield a nullable
 * CyvilixPass.
 */
package jp.cyvilix.android.felica_networks_protocol

import jp.cyvilix.android.felica_networks_protocol.common.FelicaNetworksResult
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPass
import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType

/**
 * isProcessing is the only var member, so callers can set it; every other property is read-only.
 */
interface FelicaNetworksProtocol {

    /**
     * FeliCaとFSCを接続する。
     *
     * @param destinationType 接続先
     */
    suspend fun connect(destinationType: ConnectDestinationType = ConnectDestinationType.Both): FelicaNetworksResult<ConnectStatus>

    /**
     * FeliCaとFSCを切断する。
     *
     * @param destinationType 接続先
     */
    fun disconnect(destinationType: ConnectDestinationType = ConnectDestinationType.Both)

    /**
     * FeliCaの接続状態
     */
    val felicaConnectStatus: ConnectStatus

    /**
     * FSCの接続状態
     */
    val fscConnectStatus: ConnectStatus

    /**
     * MFCのバージョン
     */
    val mfcVersion: String?

    /**
     * FeliCaのサポート状況
     */
    val isFelicaSupported: Boolean

    /**
     * 処理中か
     */
    var isProcessing: Boolean

    /**
     * nanacoの発行状況
     */
    suspend fun isIssued(): FelicaNetworksResult<Boolean>

    /**
     * FeliCaとFSCをやり取りし、渡したURLでnanacoを更新して払い出す。
     *
     * @param reason 通信理由
     * @param urlString 呼び出すurl
     */
    suspend fun startFscCommand(reason: StartFscCommandReason, urlString: String): FelicaNetworksResult<CyvilixPass?>

    /**
     * FeliCaとFSCのデータを同期して払い出す。
     *
     * @param reason 同期理由
     * @param type felica送信種別
     */
    suspend fun syncFelicaData(
        reason: SyncFelicaDataReason = SyncFelicaDataReason.Normal,
        type: FelicaServiceType = FelicaServiceType.AllInfo
    ): FelicaNetworksResult<CyvilixPass?>
}
