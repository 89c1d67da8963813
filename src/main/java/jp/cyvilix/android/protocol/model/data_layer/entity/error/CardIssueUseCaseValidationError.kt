/*
 * Turns the outcome of a card-issue input check into a localized error description. Each failing
 * case wraps an ErrorType that pairs a kind of check failure with a CheckItem. errorDescription
 * unwraps that pair, picks a message code by kind and then by item, and passes the code with the
 * Context to ErrorMapper.errorMessage. The two success cases return an empty description before
 * any lookup, and every case has an empty title.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper
import kotlinx.parcelize.Parcelize

sealed class CardIssueUseCaseValidationError: LocalizedTitledError {
    /**
     * Final and constant, so no case can supply its own title.
     */
    final override fun title(context: Context): String = ""

    final override fun errorDescription(context: Context): String {
        // This when is used as an expression, so it must cover every subclass; a new case fails to
        // compile until it is added here.
        val type = when (this) {
            is name -> this.type
            is detail -> this.type
            is contact -> this.type
            is other -> this.type
            is password -> this.type
            // Successful outcomes carry no description
            is succeedNoInvalid -> return ""
            is reissueSucceedNoInvalid -> return ""
        }
        // The code is chosen by kind first, then by item. For example, digits(postalNum) gives
        // "R12010" and empty(postalNum) gives "R12000". Every other pairing, including items not
        // listed, falls to an empty code.
        val code = when (type) {
            is ErrorType.empty -> {
                when (type.item) {
                    // Entries written with `is` match any instance of that CheckItem subtype,
                    // while the others compare by equality against one value, following how
                    // CheckItem declares each item.
                    CheckItem.name, CheckItem.givenName, is CheckItem.kanaName, is CheckItem.kanaGivenName, CheckItem.birthdayDate -> {
                        ""
                    }
                    CheckItem.postalNum -> {
                        "R12000"
                    }
                    is CheckItem.prefecture, is CheckItem.municipality, is CheckItem.addressDetail, CheckItem.telNumber, CheckItem.email -> {
                        ""
                    }
                    CheckItem.password -> {
                        ""
                    }
                    else -> {
                        ""
                    }
                }
            }
            is ErrorType.policy -> {
                when (type.item) {
                    CheckItem.name, CheckItem.givenName, CheckItem.fullName, is CheckItem.kanaName, is CheckItem.kanaGivenName, CheckItem.kanaFullName, is CheckItem.prefecture, is CheckItem.municipality, is CheckItem.addressDetail, CheckItem.email -> {
                        ""
                    }
                    CheckItem.password -> {
                        ""
                    }
                    else -> {
                        ""
                    }
                }
            }
            is ErrorType.digits -> {
                when (type.item) {
                    CheckItem.postalNum -> {
                        "R12010"
                    }
                    CheckItem.telNumber -> {
                        ""
                    }
                    else -> {
                        ""
                    }
                }
            }
            is ErrorType.validity -> {
                when (type.item) {
                    CheckItem.name, CheckItem.givenName -> {
                        ""
                    }
                    is CheckItem.kanaName, is CheckItem.kanaGivenName -> {
                        ""
                    }
                    CheckItem.birthdayDate -> {
                        ""
                    }
                    is CheckItem.prefecture, is CheckItem.municipality, is CheckItem.addressDetail -> {
                        ""
                    }
                    CheckItem.telNumber -> {
                        ""
                    }
                    CheckItem.email -> {
                        ""
                    }
                    else -> {
                        ""
                    }
                }
            }
        }
        // The empty code also reaches ErrorMapper, so the text for those pairings is whatever
        // ErrorMapper returns for it.
        return ErrorMapper.errorMessage(context, code, false)
    }

    /**
     * The kind of failure for one checked item; the same item can appear under several kinds, as
     * postalNum does under empty and digits.
     */
    sealed class ErrorType: Parcelable {
        @Parcelize
        data class empty(val item: CheckItem): ErrorType()

        @Parcelize
        data class policy(val item: CheckItem): ErrorType()

        @Parcelize
        data class digits(val item: CheckItem): ErrorType()

        @Parcelize
        data class validity(val item: CheckItem): ErrorType()
    }

    /**
     * The outer case does not affect the text: name(empty(postalNum)) and
     * contact(empty(postalNum)) resolve to the same code.
     */
    @Parcelize
    data class name (val type: ErrorType): CardIssueUseCaseValidationError()

    @Parcelize
    data class detail (val type: ErrorType): CardIssueUseCaseValidationError()

    @Parcelize
    data class contact (val type: ErrorType): CardIssueUseCaseValidationError()

    @Parcelize
    data class other (val type: ErrorType): CardIssueUseCaseValidationError()

    @Parcelize
    data class password (val type: ErrorType): CardIssueUseCaseValidationError()

    /**
     * Success cases still carry an ErrorType, but errorDescription returns before reading it.
     */
    @Parcelize
    data class succeedNoInvalid (val type: ErrorType): CardIssueUseCaseValidationError()

    @Parcelize
    data class reissueSucceedNoInvalid (val type: ErrorType): CardIssueUseCaseValidationError()
}
