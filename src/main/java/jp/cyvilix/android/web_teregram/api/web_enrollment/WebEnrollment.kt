package jp.cyvilix.android.web_teregram.api.web_enrollment

import jp.cyvilix.android.web_teregram.common.WebTeregramResult

/**
 * メンバーシップ登録-APIからAPIレスポンス情報を取得し業務ロジックに返す
 */
interface WebEnrollment {
    /**
     * メンバーシップ登録-APIにCPからNCに対しての処理要求を行うためのインタフェース
     *
     * @param request メンバーシップ登録-APIリクエスト情報のデータモデル
     * @return メンバーシップ登録-APIのレスポンス取得結果
     */
    suspend fun postWebEnrollment(request: ApiWebEnrollmentRequest):
            WebTeregramResult<String>
}
