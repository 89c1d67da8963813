/*
 * Immutable value holding one transaction's tradeDiv, amount, balance, date and serialNumber.
 */
package jp.cyvilix.android.felica_networks_protocol.data

import java.math.BigDecimal
import java.util.Date

data class CyvilixTransaction(
    val tradeDiv: String,
    val amount: BigDecimal,
    val balance: BigDecimal,
    val date: Date,
    val serialNumber: String
)
