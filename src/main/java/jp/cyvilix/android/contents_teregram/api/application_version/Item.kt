/*
 * Payload fields: the minimum and latest versions, the update URL and the date, all kept as
 * strings.
 */
package jp.cyvilix.android.contents_teregram.api.application_version

data class Item(
        var minimumVersion: String,
        var latestVersion: String,
        var updateUrl: String,
        var date: String
)
