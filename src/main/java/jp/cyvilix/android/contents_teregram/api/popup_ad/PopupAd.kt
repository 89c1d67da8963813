/*
 * Declares the suspending contract for fetching popup ads as a wrapped result.
 */
package jp.cyvilix.android.contents_teregram.api.popup_ad

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface PopupAd {
    /**
     * ポップアップ広告を取得するsuspend関数.
     */
    suspend fun getPopupAd(
    ): ContentsTeregramResult<MemberAppealPopupAdResponse>
}
