/*
 * Declares the suspending contract that turns a one-time password into web view session
 * information, wrapped in a SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.session

import jp.cyvilix.android.protocol.webview.WebViewSessionInfo
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

public interface Session {
    /**
     * セッションデータを取得
     *
     * @return nanaco共通モジュールの実行結果
     */
    public suspend fun getSessionData(otp: String): SystemTeregramResult<WebViewSessionInfo>
}
