/*
 * Pairs an integer value with a required expiration date, unlike the nullable record fields.
 */
package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

data class CyvilixPoint(val value: Int, val expiration: Date)
