package database

import io.realm.kotlin.Realm

/**
 * Holds the app's Realm database. Realm's JVM native library is x86-64 only, so no Realm is opened
 * here: realm stays null and the tables read and write nothing.
 */
class DatabaseManager private constructor() {
    val realm: Realm? = null

    companion object {
        private val instance = DatabaseManager()

        fun getInstance() = instance
    }
}
