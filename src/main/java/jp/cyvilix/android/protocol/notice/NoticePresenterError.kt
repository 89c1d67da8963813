/*
 * Wraps errors raised while the notice screen loads data. Its single case holds a
 * MemberAppealUseCaseError and forwards both the description and title lookups to it unchanged.
 */
package jp.cyvilix.android.protocol.notice

import android.content.Context
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAppealUseCaseError
import kotlinx.parcelize.Parcelize

sealed class NoticePresenterError : LocalizedTitledError {

    @Parcelize
    data class memberAppealUseCaseError(
        val error: MemberAppealUseCaseError
    ) : NoticePresenterError(), Parcelable

    /**
     * The when needs no else branch because the sealed class has one subclass, and adding a case
     * makes both overrides fail to compile until they handle it.
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is memberAppealUseCaseError -> error.errorDescription(context)
    }

    override fun title(context: Context): String? = when (this) {
        is memberAppealUseCaseError -> error.title(context)
    }
}
