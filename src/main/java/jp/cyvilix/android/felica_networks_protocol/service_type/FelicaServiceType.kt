/*
 * Maps each request kind to the card blocks to read and to the model class for each block. A
 * private services table lists FelicaService entries per constant, and the combined constants
 * concatenate the basic constants' tables. blockList and dataModelClasses are both derived from
 * that table in the same order, so position i in the BlockList lines up with class i in the array.
 * Every access rebuilds the arrays and the BlockList.
 */
package jp.cyvilix.android.felica_networks_protocol.service_type

import com.felicanetworks.mfc.Block
import com.felicanetworks.mfc.BlockList

import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassManagementCardInfo
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassManagementInfo
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassMoneyBalanceInfo
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassMoneyUsageInfo
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassPointsBalanceInfo
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassPointsUsageInfo
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassTransactionInfo

import kotlin.reflect.KClass

enum class FelicaServiceType {
    /**
     * None reads nothing, and BalanceAndPointsInfo and AllInfo are unions of the other tables, not
     * separate lists.
     */
    ManagementInfo, BalanceInfo, PointsInfo, TransactionsInfo, BalanceAndPointsInfo, AllInfo, None;

    /**
     * Recomputed on every get and returns a new array; the entry order here fixes the order of
     * blockList and dataModelClasses.
     */
    private val services: Array<FelicaService>
        get() = when (this) {
            // Two blocks of one service code, indices 0 and 1, each mapped to a different model
            // class.
            ManagementInfo -> arrayOf(
                FelicaService(
                    Block(SERVICE_CODE_558B, 0),
                    CyvilixPassManagementInfo::class,
                    FelicaService.FelicaServiceResponseType.Random
                ),
                FelicaService(
                    Block(SERVICE_CODE_558B, 1),
                    CyvilixPassManagementCardInfo::class,
                    FelicaService.FelicaServiceResponseType.Random
                )
            )
            // The only entry typed Purse; the second block comes from a different service code.
            BalanceInfo -> arrayOf(
                FelicaService(
                    Block(SERVICE_CODE_5597, 0),
                    CyvilixPassMoneyBalanceInfo::class,
                 FelicaService.FelicaServiceResponseType.Purse
                ),
                FelicaService(
                    Block(SERVICE_CODE_55CB, 0),
                    CyvilixPassMoneyUsageInfo::class,
                    FelicaService.FelicaServiceResponseType.Random
                )
            )
            PointsInfo -> arrayOf(
                FelicaService(
                    Block(SERVICE_CODE_560B, 0),
                    CyvilixPassPointsUsageInfo::class,
                    FelicaService.FelicaServiceResponseType.Random
                ),
                FelicaService(
                    Block(SERVICE_CODE_560B, 1),
                    CyvilixPassPointsBalanceInfo::class,
                    FelicaService.FelicaServiceResponseType.Random
                )
            )
            // Indices 0 to 4 of one service, all Cyclic and all mapped to the same model class, so
            // that class appears five times in dataModelClasses.
            TransactionsInfo -> arrayOf(
                FelicaService(
                    Block(SERVICE_CODE_564F, 0),
                    CyvilixPassTransactionInfo::class,
                    FelicaService.FelicaServiceResponseType.Cyclic
                ),
                FelicaService(
                    Block(SERVICE_CODE_564F, 1),
                    CyvilixPassTransactionInfo::class,
                    FelicaService.FelicaServiceResponseType.Cyclic
                ),
                FelicaService(
                    Block(SERVICE_CODE_564F, 2),
                    CyvilixPassTransactionInfo::class,
                    FelicaService.FelicaServiceResponseType.Cyclic
                ),
                FelicaService(
                    Block(SERVICE_CODE_564F, 3),
                    CyvilixPassTransactionInfo::class,
                    FelicaService.FelicaServiceResponseType.Cyclic
                ),
                FelicaService(
                    Block(SERVICE_CODE_564F, 4),
                    CyvilixPassTransactionInfo::class,
                    FelicaService.FelicaServiceResponseType.Cyclic
                )
            )
            // Balance entries stay first, giving 2 + 2 = 4 entries.
            BalanceAndPointsInfo -> BalanceInfo.services + PointsInfo.services
            // The order Management, Balance, Points, Transactions gives 2 + 2 + 2 + 5 = 11
            // entries, so index 6 is the first transaction block.
            AllInfo -> ManagementInfo.services + BalanceInfo.services + PointsInfo.services + TransactionsInfo.services
            // Yields an empty BlockList and an empty class array.
            None -> emptyArray()
        }

    /**
     * Builds a fresh BlockList on each access, adding blocks in services order; keep the result if
     * one stable instance is needed.
     */
    val blockList: BlockList get() {
        val blockList = BlockList()
        services.forEach { service: FelicaService -> blockList.add(service.block) }
        return blockList
    }

    /**
     * Parallels blockList in length and order, so the block at position i maps to the class at
     * position i.
     */
    val dataModelClasses: Array<KClass<*>>
        get() = services.map { felicaService -> felicaService.mappingDataModelClass }.toTypedArray()

    /**
     * Raw service codes used only to build the Blocks above.
     */
    companion object {
        private const val SERVICE_CODE_558B = 0x558B
        private const val SERVICE_CODE_5597 = 0x5597
        private const val SERVICE_CODE_55CB = 0x55CB
        private const val SERVICE_CODE_560B = 0x560B
        private const val SERVICE_CODE_564F = 0x564F
    }
}
