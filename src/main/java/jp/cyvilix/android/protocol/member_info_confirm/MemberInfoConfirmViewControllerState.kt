/*
 * A parcelable snapshot of the confirmation screen: the member's entered info, an optional form
 * number and card id, and the current step.
 */
package jp.cyvilix.android.protocol.member_info_confirm

import android.os.Parcelable
import jp.cyvilix.android.protocol.member_info_input.MemberAllInfo
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class MemberInfoConfirmViewControllerState(
    val memberInfo: MemberAllInfo,
    val applicationFormNumber: String?,
    val step: Step,
    val cardId: String?,
) : ViewControllerState, Parcelable {
    /**
     * Only failed carries data; it holds the presenter error, which is why that error must be
     * Parcelable.
     */
    sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        object isEnrolling : Step()

        @Parcelize
        object isIssuing : Step()

        @Parcelize
        object completed : Step()

        @Parcelize
        data class failed(val error: MemberInfoConfirmPresenterError) : Step()
    }
}
