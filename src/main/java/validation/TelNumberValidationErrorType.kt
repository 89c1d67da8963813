package validation

/**
 * Why a telephone number failed its check, in the order of its message codes (R18000, R18010,
 * R18011, R18020, R18021: MemberOtherInfoValidationError picks them by ordinal).
 */
enum class TelNumberValidationErrorType {
    empty,
    tooShort,
    tooLong,
    characterType,
    format
}
