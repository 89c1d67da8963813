/*
 * Wraps one required Payload value, which has no default and must be supplied.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

data class MemberAppealAccumulatePointsResponse(
    var payload: Payload
)
