/*
 * Turns the raw results of a FeliCa read into typed card records when the object is built, then
 * derives card-level values from them. In init, each element of dataArray is paired by index with
 * serviceType.dataModelClasses. Random and cyclic blocks are decoded by reflection over
 * FelicaMeta-annotated properties. Purse blocks are copied into a money balance record. The raw
 * bytes of each element are also kept for isDeepEquals. Getters then search responseInfo by type
 * and turn missing or unparsable values into defaults.
 */
package jp.cyvilix.android.felica_networks_protocol.data

import com.felicanetworks.mfc.CyclicData
import com.felicanetworks.mfc.Data
import com.felicanetworks.mfc.PurseData
import com.felicanetworks.mfc.RandomData

import java.io.ByteArrayInputStream
import java.math.BigDecimal
import java.util.Date

import jp.cyvilix.android.felica_networks_protocol.common.DLog
import jp.cyvilix.android.felica_networks_protocol.common.decodeBCD
import jp.cyvilix.android.felica_networks_protocol.common.toByteArray
import jp.cyvilix.android.felica_networks_protocol.common.toDateWithYMD
import jp.cyvilix.android.felica_networks_protocol.common.toDateWithYMDHM
import jp.cyvilix.android.felica_networks_protocol.common.toHexString
import jp.cyvilix.android.felica_networks_protocol.common.toInt
import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType

import kotlin.reflect.KClass

/*
 * CYVILIX PASS INFO
 */
data class CyvilixPass(
    private val serviceType: FelicaServiceType,
    private val icCodeByteArray: ByteArray,
    private val iDmByteArray: ByteArray,
    private val containerIssueInformationByteArray: ByteArray,
    private val dataArray: Array<Data>? = null
) {
    // Debug Tag
    companion object {
        /**
         * Tag passed to every DLog call in this class.
         */
        private const val tag = "CyvilixPass"
    }

    // Getter
    val icCode: String
        get() { return icCodeByteArray.toHexString() }
    val idm: String
        get() { return iDmByteArray.toHexString() }
    val containerIssueInformation: String
        get() { return containerIssueInformationByteArray.toHexString() }
    /**
     * Set only in init, with one entry per dataArray element in the same order; null when
     * dataArray is null.
     */
    var responseInfo: Array<CyvilixPassResponseInfo>? = null
        private set
    /**
     * Raw bytes per dataArray element, in the same order as responseInfo; isDeepEquals compares
     * only these.
     */
    var responseInfoBytes: Array<ByteArray>? = null
        private set
    /**
     * Each of these private lookups returns the first responseInfo entry of its exact type, or
     * null when there is none or responseInfo is null.
     */
    private val managementInfo: CyvilixPassManagementInfo?
        get() { return responseInfo?.filterIsInstance<CyvilixPassManagementInfo>()?.firstOrNull() }
    private val managementCardInfo: CyvilixPassManagementCardInfo?
        get() { return responseInfo?.filterIsInstance<CyvilixPassManagementCardInfo>()?.firstOrNull() }
    private val moneyBalanceInfo: CyvilixPassMoneyBalanceInfo?
        get() { return responseInfo?.filterIsInstance<CyvilixPassMoneyBalanceInfo>()?.firstOrNull() }
    private val moneyUsageInfo: CyvilixPassMoneyUsageInfo?
        get() { return responseInfo?.filterIsInstance<CyvilixPassMoneyUsageInfo>()?.firstOrNull() }
    private val pointsBalanceInfo: CyvilixPassPointsBalanceInfo?
        get() { return responseInfo?.filterIsInstance<CyvilixPassPointsBalanceInfo>()?.firstOrNull() }
    private val pointsUsageInfo: CyvilixPassPointsUsageInfo?
        get() { return responseInfo?.filterIsInstance<CyvilixPassPointsUsageInfo>()?.firstOrNull() }
    /**
     * Collects every transaction record rather than the first; the array can be empty.
     */
    private val transactionInfos: Array<CyvilixPassTransactionInfo>?
        get() { return responseInfo?.filterIsInstance<CyvilixPassTransactionInfo>()?.toTypedArray() }
    /**
     * Sorts newest useDate first, then drops dated-less entries. Each record maps to a
     * CyvilixTransaction with tradeDiv cut to 3 characters, amounts that fail to parse as 0, and
     * serial "0" when it is missing.
     */
    val transactions: List<CyvilixTransaction>
        get() { return transactionInfos?.sortedWith { preInfo, postInfo ->
            when {
                // A null date on either side pushes that entry toward the end; such entries are
                // removed by the mapNotNull below anyway.
                preInfo?.useDate == null -> 1
                postInfo?.useDate == null -> -1
                else -> postInfo.useDate!!.compareTo(preInfo.useDate!!)
            }
        }?.mapNotNull { info ->
            if (info.useDate == null) {
                null
            } else {
                CyvilixTransaction(info.tradeDiv?.take(3) ?: "", info.tradeAmount?.toBigDecimalOrNull() ?: 0.toBigDecimal(), info.moneyBalance?.toBigDecimalOrNull() ?: 0.toBigDecimal(), info.useDate, info.serialNumber ?: "0")
            }
        } ?: emptyList() }
    /**
     * Null when the decoded card ID is blank or made only of '0' characters, e.g.
     * "0000000000000000" gives null but "0000000000000012" is kept.
     */
    val cardId: String?
        get() = managementInfo?.cardId.takeIf {
            !it.isNullOrBlank() && it.any { character ->
                character.toString() != "0"
            }
        }
    /**
     * 0 when the record is missing or the BIN string does not parse as an Int.
     */
    val cardStatus: Int
        get() { return managementCardInfo?.cardStatus?.toIntOrNull() ?: 0 }
    /**
     * BIN fields hold the decimal string of the integer, so only a stored byte value of 1 counts
     * as enabled.
     */
    val cardEnableFlg: Boolean
        get() { return managementCardInfo?.cardEnableFlg == "1" }
    /**
     * A missing balance becomes 0 and a missing expiry becomes Date(0), the epoch; point2 and
     * point3 follow the same rule.
     */
    val point1: CyvilixPoint
        get() { return CyvilixPoint(
            pointsBalanceInfo?.pointBalance1?.toIntOrNull() ?: 0,
            pointsBalanceInfo?.pointExp1 ?: Date(0)
        ) }
    val point2: CyvilixPoint
        get() { return CyvilixPoint(
            pointsBalanceInfo?.pointBalance2?.toIntOrNull() ?: 0,
            pointsBalanceInfo?.pointExp2 ?: Date(0)
        ) }
    val point3: CyvilixPoint
        get() { return CyvilixPoint(
            pointsBalanceInfo?.pointBalance3?.toIntOrNull() ?: 0,
            pointsBalanceInfo?.pointExp3 ?: Date(0)
        ) }
    /**
     * Always three entries, in slot order 1, 2, 3.
     */
    val points: List<CyvilixPoint>
        get() { return listOf(point1, point2, point3) }
    val sumOfLocalPoints: Int
        get() { return points.sumOf { cyvilixPoint -> cyvilixPoint.value } }
    /**
     * Null unless a PurseData slot produced a money balance record.
     */
    val balance: BigDecimal?
        get() { return moneyBalanceInfo?.balance }
    /**
     * This repeats the checks made in cardId, so it is true exactly when cardId is non-null.
     */
    val isIssued: Boolean
        get() { return !cardId.isNullOrBlank() && cardId.toString().any { it.toString() != "0" } }
    /**
     * Both conditions must hold: status parses to 1 and the enable flag string is "1".
     */
    val isValid: Boolean
        get() { return cardStatus == 1 && cardEnableFlg }

    /**
     * Element i of dataArray is decoded with serviceType.dataModelClasses[i], so that list needs
     * an entry for every index of dataArray.
     */
    init {
        // Mapping Response Data
        DLog(tag, "FeliCa Result Data Parse Start.")
        // A null byte array becomes an empty one, so each element still gets a slot and indexes
        // stay aligned with responseInfo.
        val bytes = dataArray?.map { data ->
            when (data) {
                is RandomData -> data.bytes ?: byteArrayOf()
                is CyclicData -> data.bytes ?: byteArrayOf()
                is PurseData -> {
                    // toByte keeps only the low 8 bits, e.g. a purse value of 300 is stored as 44.
                    val moneyCash = data.purseData.toByte()
                    val backCash = data.cashBackData.toByte()
                    val serialNumber = data.execID.toByte()
                    byteArrayOf(moneyCash, backCash, serialNumber)
                }

                else -> byteArrayOf()
            }
        }
        val infos = dataArray?.mapIndexed { index, data ->
            val clazz = serviceType.dataModelClasses[index]
            when (data) {
                is RandomData -> {
                    // A null payload yields a bare base record, which keeps the position but
                    // matches none of the typed lookups.
                    val array = data.bytes ?: return@mapIndexed CyvilixPassResponseInfo()
                    DLog(tag, "Init RandomData With Class: ${clazz}, Byte Array: ${array.asList()}")
                    generateRandomDataOrCyclicData(clazz, array.inputStream())
                }
                is CyclicData -> {
                    val array = data.bytes ?: return@mapIndexed CyvilixPassResponseInfo()
                    DLog(tag, "Init CyclicData With Class: ${clazz}, Byte Array: ${array.asList()}")
                    generateRandomDataOrCyclicData(clazz, array.inputStream())
                }
                is PurseData -> {
                    DLog(tag, "Init PurseData With Class: $clazz, Purse Data: $data")
                    // Only CyvilixPassMoneyBalanceInfo works here; see the cast in
                    // generatePurseData.
                    generatePurseData(clazz, data)
                }
                else -> CyvilixPassResponseInfo()
            }
        }
        DLog(tag, "FeliCa Result Data Parse Done. Response Info: $infos, Data Bytes: ${bytes}")
        responseInfo = infos?.toTypedArray()
        responseInfoBytes = bytes?.toTypedArray()
    }

    // Parser
    private fun generateRandomDataOrCyclicData(forDataModelClass: KClass<*>, stream: ByteArrayInputStream): CyvilixPassResponseInfo {
        // Genarate Response Info
        DLog(tag, "Generate RandomData Or CyclicData Parseing With Class: $forDataModelClass Stream: $stream")
        // The fields are then written by Java reflection, which sets the private backing fields of
        // the val properties directly.
        val generatedInfo = generateResponseInfo(forDataModelClass)
        // Generate Dynamic Response Info
        forDataModelClass.members.filter { kCallable ->
            kCallable.annotations.any { annotation ->
                annotation is FelicaMeta
            }
        }.sortedBy { kCallable ->
            kCallable.annotations.filterIsInstance<FelicaMeta>().firstOrNull()?.order
        }.forEach { kCallable ->
            // Set Property
            val annotation = kCallable.annotations.filterIsInstance<FelicaMeta>().firstOrNull() ?: return@forEach
            // Annotated properties are read in ascending order, and each takes size bytes from the
            // stream. CyvilixPassManagementInfo therefore reads 8+1+2+2+3 = 16 bytes, and
            // CyvilixPassManagementCardInfo reads 1+2+1+1+1+1+9 = 16 bytes.
            val bytes = ByteArray(annotation.size)
            // getDeclaredField finds only fields declared in that class itself, so annotated
            // properties have to be declared there and not inherited.
            val field = forDataModelClass.java.getDeclaredField(kCallable.name)
            field.isAccessible = true
            // The count returned by read is ignored. When the block is shorter than the layout,
            // the unread bytes stay zero, and at end of stream the whole buffer stays zero.
            stream.read(bytes)
            when (annotation.dataType) {
                FelicaMeta.DataType.DATE_YMD -> {
                    field.set(generatedInfo, bytes.toDateWithYMD())
                }
                FelicaMeta.DataType.DATE_YMDHM -> {
                    field.set(generatedInfo, bytes.toDateWithYMDHM())
                }
                FelicaMeta.DataType.BCD -> {
                    field.set(generatedInfo, bytes.decodeBCD())
                }
                FelicaMeta.DataType.BIN -> {
                    // Stores the integer returned by toInt(false) as a decimal string, e.g. a
                    // single byte 0x01 becomes "1".
                    field.set(generatedInfo, bytes.toInt(false).toString())
                }
                FelicaMeta.DataType.FREE_SPACE -> {
                    // The bytes are still taken from the stream so later fields stay aligned; only
                    // the stored value is empty.
                    field.set(generatedInfo, "")
                }
            }
        }
        // Return Response Info
        DLog(tag, "Generate RandomData Or CyclicData Parse With Response Info: $generatedInfo")
        return generatedInfo
    }

    /**
     * Copies the purse and cash-back ints into BigDecimal. The execution ID is turned into a
     * 2-byte array and back to an Int through the shared helpers.
     */
    private fun generatePurseData(forDataModelClass: KClass<*>, data: PurseData): CyvilixPassResponseInfo {
        // Genarate Response Info
        DLog(tag, "Generate PurseData Parseing With Class: $forDataModelClass")
        // A PurseData slot must map to CyvilixPassMoneyBalanceInfo, or this cast throws
        // ClassCastException.
        val generatedInfo = (generateResponseInfo(forDataModelClass) as CyvilixPassMoneyBalanceInfo).apply {
            balance = BigDecimal(data.purseData)
            cashBackBalance = BigDecimal(data.cashBackData)
            executeId = data.execID.toByteArray(2, true).toInt(false)
        }
        // Return Response Info
        DLog(tag, "Generate PurseData Parse With Response Info: $generatedInfo")
        return generatedInfo
    }

    /**
     * Every class used in dataModelClasses must be listed here. Otherwise a plain
     * CyvilixPassResponseInfo is returned, and setting the other class's fields on it fails.
     */
    private fun generateResponseInfo(clazz: KClass<*>): CyvilixPassResponseInfo {
        // Matches the exact class; a class not listed here falls through to the bare base record.
        return when (clazz) {
            CyvilixPassManagementInfo::class -> CyvilixPassManagementInfo()
            CyvilixPassManagementCardInfo::class -> CyvilixPassManagementCardInfo()
            CyvilixPassMoneyBalanceInfo::class -> CyvilixPassMoneyBalanceInfo()
            CyvilixPassMoneyUsageInfo::class -> CyvilixPassMoneyUsageInfo()
            CyvilixPassPointsBalanceInfo::class -> CyvilixPassPointsBalanceInfo()
            CyvilixPassPointsUsageInfo::class -> CyvilixPassPointsUsageInfo()
            CyvilixPassTransactionInfo::class -> CyvilixPassTransactionInfo()
            else -> CyvilixPassResponseInfo()
        }
    }

    // Equals
    fun isDeepEquals(pass: CyvilixPass?): Boolean {
        // Only the raw block bytes are compared; the IDm, IC code and issue information are not.
        // It is also true when both byte arrays are null.
        return responseInfoBytes.contentDeepEquals(pass?.responseInfoBytes)
    }

    // String
    override fun toString(): String {
        // Card details are printed only when isIssued is true. Otherwise cardId is shown, which is
        // always null in that branch.
        return """
            
            [CYVILIX PASS INFO]
            
                IDm: $idm
                IcCode: $icCode
                ContainerIssueInformation: $containerIssueInformation
                
                Is Issued: $isIssued
        ${
            if (isIssued) """
                Card ID: $cardId
                Balance: $balance
                Point1: ${point1.expiration} / ${point1.value} P
                Point2: ${point2.expiration} / ${point2.value} P
                Point3: ${point3.expiration} / ${point3.value} P
                Card Status: $cardStatus
                Card Enable Flg: $cardEnableFlg
                Is Valid: $isValid
                Money Usage Info: ${moneyUsageInfo?.serialNumber}
                Points Usage Info: ${pointsUsageInfo?.serialNumber}
                Transactions: $transactions
            """
            else """
                Card Info: $cardId 
            """
        }

        """.trimIndent()
    }
}

/**
 * These public extensions repeat the private lookups for callers outside the class; inside the
 * class, the private members take precedence over them.
 */
val CyvilixPass.managementInfo: CyvilixPassManagementInfo?
    get() = responseInfo?.filter { it is CyvilixPassManagementInfo }
        ?.map { it as CyvilixPassManagementInfo }?.firstOrNull()

val CyvilixPass.moneyBalanceInfo: CyvilixPassMoneyBalanceInfo?
    get() = responseInfo?.filter { it is CyvilixPassMoneyBalanceInfo }
        ?.map { it as CyvilixPassMoneyBalanceInfo }?.firstOrNull()

val CyvilixPass.pointsBalanceInfo: CyvilixPassPointsBalanceInfo?
    get() = responseInfo?.filter { it is CyvilixPassPointsBalanceInfo }
        ?.map { it as CyvilixPassPointsBalanceInfo }?.firstOrNull()

val CyvilixPass.transactionInfos: Array<CyvilixPassTransactionInfo>?
    get() = responseInfo?.filter { it is CyvilixPassTransactionInfo }
        ?.map { it as CyvilixPassTransactionInfo }
        ?.toTypedArray()

val CyvilixPass.managementCardInfo: CyvilixPassManagementCardInfo?
    get() = responseInfo?.filter { it is CyvilixPassManagementCardInfo }
        ?.map { it as CyvilixPassManagementCardInfo }?.firstOrNull()

val CyvilixPass.pointsUsageInfo: CyvilixPassPointsUsageInfo?
    get() = responseInfo?.filter { it is CyvilixPassPointsUsageInfo }
        ?.map { it as CyvilixPassPointsUsageInfo }?.firstOrNull()

val CyvilixPass.moneyUsageInfo: CyvilixPassMoneyUsageInfo?
    get() = responseInfo?.filter { it is CyvilixPassMoneyUsageInfo }
        ?.map { it as CyvilixPassMoneyUsageInfo }?.firstOrNull()
