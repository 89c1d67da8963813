package jp.cyvilix.android.protocol.view_model

import java.util.Date
import jp.cyvilix.android.common.ios_bridge.UIImage

/**
 * A campaign shown to the member: its banner, where a tap leads and when it is shown.
 */
interface Campaign {
    val id: String
    val name: String
    val image: UIImage
    val link: String
    val isOpenBrowser: Boolean?
    val from: Date?
    val to: Date?
}
