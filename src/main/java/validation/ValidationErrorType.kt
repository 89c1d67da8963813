package validation

/**
 * Why an input field failed its check. code() is the last two digits of the message code: a
 * field's prefix followed by it names the message ("R120" + "00": postal number empty).
 */
enum class ValidationErrorType(private val code: String) {
    empty("00"),
    tooShort("10"),
    tooLong("11"),
    characterType("20");

    fun code(): String = code
}
