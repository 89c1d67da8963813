/*
 * Realm object keyed by a string id that stores creation and update times as nullable
 * epoch-millisecond longs, with Date helpers converting both ways.
 */
package jp.cyvilix.android.common.realm_db.tables

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date

class PopupAd : RealmObject {

    @PrimaryKey
    var id: String = ""

    var updatedAtTimestamp: Long? = null

    var createdAtTimestamp: Long? = null

    /**
     * This property has no backing field, so Realm stores only createdAtTimestamp, and a null
     * timestamp reads back as a null Date.
     */
    var createdAt: Date?
        get() = createdAtTimestamp?.let { Date(it) }
        set(value) {
            createdAtTimestamp = value?.time
        }

    fun setUpdatedAt(updatedAt: Date?) {
        updatedAtTimestamp = updatedAt?.time
    }
}
