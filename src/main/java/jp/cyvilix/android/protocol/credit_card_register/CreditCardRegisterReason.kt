package jp.cyvilix.android.protocol.credit_card_register

/**
 * Why the credit card registration screen was opened. Nothing in the tree names a value yet.
 */
enum class CreditCardRegisterReason
