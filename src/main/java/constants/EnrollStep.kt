package constants

/**
 * The resend division of a web entry telegram header (XRTY): "0" for the first send of a
 * request, "1" for the same request sent again.
 */
enum class EnrollStep(val code: String) {
    FIRST("0")
}
