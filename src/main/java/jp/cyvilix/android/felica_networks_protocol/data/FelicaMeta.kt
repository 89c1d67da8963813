/*
 * Runtime-retained annotation that gives each property its decoding type, read position and byte
 * width, for reflective parsing.
 */
package jp.cyvilix.android.felica_networks_protocol.data

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
@Suppress("SpellCheckingInspection")
annotation class FelicaMeta(val dataType: DataType, val order: Int, val size: Int) {

    enum class DataType {
        BIN,
        BCD,
        DATE_YMD,
        DATE_YMDHM,
        FREE_SPACE
    }
}
