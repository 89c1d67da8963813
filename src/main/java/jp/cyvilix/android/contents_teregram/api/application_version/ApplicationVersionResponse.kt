/*
 * Top-level shape of the version JSON, whose payload field holds an Item.
 */
package jp.cyvilix.android.contents_teregram.api.application_version

data class ApplicationVersionResponse(
        var payload: Item
)
