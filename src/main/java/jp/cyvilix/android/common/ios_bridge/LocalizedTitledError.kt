package jp.cyvilix.android.common.ios_bridge

import android.content.Context

/**
 * タイトルと、エラー詳細に、文字列リソースを使用できる TitledError の拡張
 */
interface LocalizedTitledError : TitledError {
    /**
     * エラーメッセージ
     */
    fun errorDescription(context: Context): String?
}
