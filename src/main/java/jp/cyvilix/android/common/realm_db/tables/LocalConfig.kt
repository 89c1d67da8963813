/*
 * Stores string settings in Realm as key/value rows, keyed by a LocalConfigKey's name, with
 * creation and update times in epoch milliseconds. saveLocalConfig inserts or updates a row inside
 * a blocking write transaction, and selectLocalConfigByKey reads the first row whose key matches.
 * Both get the Realm from the DatabaseManager singleton; when it is null, saving does nothing and
 * lookup returns null.
 */
package jp.cyvilix.android.common.realm_db.tables

import database.DatabaseManager

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmObject

import java.util.Date

import logging.Logger

import settings.LocalConfigKey

class LocalConfig : RealmObject {
    var createdAtTimestamp: Long? = null
    var updatedAtTimestamp: Long? = null

    var key: String = ""

    var value: String = ""

    companion object {
        fun saveLocalConfig(k: LocalConfigKey, v: String) {
            val realm: Realm? = DatabaseManager.getInstance().realm
            realm?.writeBlocking {
                // Rows are matched by k.name, so the stored key changes whenever that name
                // changes.
                query<LocalConfig>("key==$0", k.name).find().let {
                    if (it.isEmpty()) {
                        copyToRealm(LocalConfig().apply {
                            this.key = k.name
                            this.value = v
                            this.updatedAtTimestamp = Date().time
                            this.createdAtTimestamp = Date().time
                        })
                    }
                    else {
                        // 既に登録済みの場合は更新
                        it.first().also { selectedItem ->
                            selectedItem.key = k.name
                            // Changes to this managed object are saved when the write block
                            // returns, and createdAtTimestamp keeps its first value.
                            selectedItem.value = v
                            selectedItem.updatedAtTimestamp = Date().time
                        }
                    }
                }
            }
        }

        fun selectLocalConfigByKey(key: LocalConfigKey): LocalConfig? {
            Logger.debug(logLabel, "start LocalConfig.selectLocalConfigByKey key: ${key.name}")

            val realm: Realm? = DatabaseManager.getInstance().realm
            // first() limits the query to one row, and find() gives null when no row matches.
            val localConfig: LocalConfig? = realm?.query<LocalConfig>("key == $0", key.name)?.first()?.find()

            Logger.debug(logLabel, "end LocalConfig.selectLocalConfigByKey result: ${localConfig?.key}, ${localConfig?.value}")
            return localConfig
        }

        private const val logLabel = "LocalConfig"
    }
}
