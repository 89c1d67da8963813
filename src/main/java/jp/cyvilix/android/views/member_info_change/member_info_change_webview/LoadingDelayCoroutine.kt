/*
 * Raises the parent model's loading flag after a short pause. Cancelling during the pause skips
 * it, and so does a missing parent.
 */
package jp.cyvilix.android.views.member_info_change.member_info_change_webview

import kotlinx.coroutines.delay

/**
 * 100ms 待ってから親モデルの loadingState を true にする
 */
class LoadingDelayCoroutine(private val subModel: MemberInfoChangeSubWebviewModel) {
    suspend fun execute() {
        delay(100)

        subModel.webviewModel?.loadingState?.value = true

    }
}
