/*
 * Stores a card's values as a Realm object. Reference fields are nullable and start as null.
 * stateValue and lastChargeAmount are non-null Ints starting at 0, so they read 0 rather than null
 * until set. Dates appear as strings; the times ending in "Timestamp" are Longs.
 */
package jp.cyvilix.android.common.realm_db.tables

import io.realm.kotlin.types.RealmObject

/**
 * One card held by the app: the fields the *Property references read and write.
 */
class Card : RealmObject {
    var cardID: String? = null
    var cardIDLastFour: String? = null
    var idm: String? = null
    var icCode: String? = null
    var containerIssueInformation: String? = null
    var brandIdentification: String? = null
    var stateValue: Int = 0
    var centerPointSavedValue: Int? = null
    var lastChargeAmount: Int = 0
    var lastChargeMethodValue: Int? = null
    var creditCardRegistStatus: String? = null
    var dispCreditCardNo: String? = null
    var nextPointReceivedSummaryUpdateDate: String? = null
    var nextPointTransactionsUpdateDate: String? = null
    var fragilePointsConfirmedDateTimestamp: Long? = null
    var shouldSuggestResetOfCooperationServices: Boolean? = null
    var shouldSuggestSettingOfCooperationServices: Boolean? = null
    var createdAtTimestamp: Long? = null
    var updatedAtTimestamp: Long? = null
}
