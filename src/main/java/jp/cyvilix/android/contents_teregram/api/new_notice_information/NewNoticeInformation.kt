/*
 * Declares one suspending call that returns the notice response wrapped in ContentsTeregramResult,
 * so callers must run it from a coroutine.
 */
package jp.cyvilix.android.contents_teregram.api.new_notice_information

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface NewNoticeInformation {
    /**
     * 最新のお知らせ・キャンペーンを取得する
     */
    suspend fun getNewNoticeInfo(): ContentsTeregramResult<MemberAppealNewNoticeInfoResponse>
}
