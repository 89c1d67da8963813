package jp.cyvilix.android.common.ios_bridge

import android.content.Context

/**
 * タイトルを定義する Error の拡張
 */
interface TitledError : Error {

    /**
     * タイトル
     */
    fun title(context: Context): String?
}
