package jp.cyvilix.android.protocol.model.common

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * アプリのバージョン情報。
 * @param minimumVersion 最低バージョン。
 * @param latestVersion 最新バージョン。
 * @param updateUrl アップデート表示用リンク。
 * @param date アップデートの日付。
 * @param checkedDate チェックを行った日時。
 * @constructor プライマリコンストラクタ。
 */
@Parcelize
data class AppVersionInfo(
    val minimumVersion: String,
    val latestVersion: String,
    val updateUrl: String,
    val date: Date,
    val checkedDate: Date
): Parcelable
