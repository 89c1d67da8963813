package validation

/**
 * Why a hand-over number failed its check (CardReissueValidationError).
 */
enum class ValidationErrorCode {
    invalidLength,
    invalidESpace,
    invalidCharLabel,
    banWords
}
