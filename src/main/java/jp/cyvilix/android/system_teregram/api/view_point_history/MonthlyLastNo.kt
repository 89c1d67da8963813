/*
 * Pairs a year-month string with its last record number, and either may be null.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history

data class MonthlyLastNo(
    var yearAndMonth: String?,
    var lastRecordNo: String?,
)
