package settings

/**
 * The keys of the settings kept in the LocalConfig table; value is the key stored.
 */
enum class LocalConfigKey(val value: String) {
    appPIN("appPIN")
}
