/*
 * Holds one notice item: its id, title, link, text, publication date and a nullable browser flag.
 */
package jp.cyvilix.android.protocol.notice

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewNoticeInfo(
    val id: String,
    val title: String,
    val link: String,
    val description: String,
    val pubDate: Date,
    val isOpenBrowser: Boolean?
) : Parcelable
