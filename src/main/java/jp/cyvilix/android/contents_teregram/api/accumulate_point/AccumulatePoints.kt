/*
 * Declares the contract for fetching point-accumulation info as a suspendable result that may
 * fail.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface AccumulatePoints {
    suspend fun getAccumulatePointsInfo(): ContentsTeregramResult<MemberAppealAccumulatePointsResponse>
}
