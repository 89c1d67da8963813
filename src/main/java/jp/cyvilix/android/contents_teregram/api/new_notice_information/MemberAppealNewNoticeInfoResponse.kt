/*
 * Wraps a single Payload as the notice information response body.
 */
package jp.cyvilix.android.contents_teregram.api.new_notice_information

data class MemberAppealNewNoticeInfoResponse(
    var payload: Payload,
)
