package jp.cyvilix.android.common.realm_db.tables

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date

class Transactions : RealmObject {

    /**
     * Primary key, so the table holds at most one row per cardID.
     */
    @PrimaryKey
    var cardID: String = ""

    var idm: String = ""

    var queryId: String = ""

    var trnId: String = ""

    /**
     * Null until a date is set.
     */
    var updatedAtTimestamp: Long? = null

    // Stores the date as epoch milliseconds, or null when no date is given.
    fun setUpdatedAtTimestamp(date: Date?) {
        updatedAtTimestamp = date?.time
    }

    var createdAtTimestamp: Long? = null
}
