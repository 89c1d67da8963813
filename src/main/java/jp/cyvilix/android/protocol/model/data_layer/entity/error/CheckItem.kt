/*
 * Names, as a closed set of singleton objects, the input item that a validation error points at.
 * Being Parcelable, an item can travel in a Bundle or in saved state together with the error that
 * carries it.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The input item a validation error is about (CardIssueUseCaseValidationError,
 * MemberAuthUseCaseValidationError).
 */
sealed class CheckItem : Parcelable {
    @Parcelize object name : CheckItem()
    @Parcelize object givenName : CheckItem()
    @Parcelize object fullName : CheckItem()
    @Parcelize object kanaName : CheckItem()
    @Parcelize object kanaGivenName : CheckItem()
    @Parcelize object kanaFullName : CheckItem()
    @Parcelize object birthdayDate : CheckItem()
    @Parcelize object postalNum : CheckItem()
    @Parcelize object prefecture : CheckItem()
    @Parcelize object municipality : CheckItem()
    @Parcelize object addressDetail : CheckItem()
    @Parcelize object telNumber : CheckItem()
    @Parcelize object email : CheckItem()
    @Parcelize object password : CheckItem()
    @Parcelize object menuPasswordNew : CheckItem()
    @Parcelize object menuPasswordOld : CheckItem()
    @Parcelize object menuPasswordSetting : CheckItem()
    @Parcelize object creditChargePassword : CheckItem()
}
