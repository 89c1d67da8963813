/*
 * Keeps the notice screen's state: the current loading step, the loaded notices (null until set)
 * and a badge flag, all parcelable.
 */
package jp.cyvilix.android.protocol.notice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class NoticeViewControllerState(
    val step: Step = Step.initial,
    val newNoticeInfos: List<NewNoticeInfo>? = null,
    val badge: Boolean = false
) : ViewControllerState, Parcelable {

    /**
     * Only failed carries data, the NoticePresenterError it holds; the other steps are singleton
     * objects.
     */
    sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        object loading : Step()

        @Parcelize
        object completed : Step()

        @Parcelize
        data class failed(val error: NoticePresenterError) : Step()
    }
}
