package jp.cyvilix.android.felica_networks_protocol.data

/**
 * Returns the first matching entry; null when responseInfo is null or holds no such entry. The
 * single-value accessors below behave the same.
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

/**
 * Keeps every transaction entry in list order; null only when responseInfo is null, empty array
 * when none match.
 */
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
