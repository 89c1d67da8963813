package jp.cyvilix.android.protocol.charge

/**
 * What broke off a charge's write to the chip (ChargeExecutionError.ChipError.interrupted).
 */
enum class ChipInterruptionType {
    cardInterrupted,
    readerInterrupted
}
