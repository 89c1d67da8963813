/*
 * Encodes an Int into 1 to 4 bytes, most significant first, or in reversed order.
 */
package jp.cyvilix.android.felica_networks_protocol.common

internal fun Int.toByteArray(length: Int, isChangeByteOrder: Boolean): ByteArray {
    require(length in 1..4)
    // Rejects values that need more bytes; a negative Int has eight hex digits, so it passes only
    // when length is 4.
    require(Integer.toHexString(this).length <= length * 2)

    val direction = if (isChangeByteOrder) -1 else 1
    // Example: 0x1234 with length 2 gives [0x12, 0x34]; reversed, index starts at 1 and steps
    // down, giving [0x34, 0x12].
    var index = if (isChangeByteOrder) length - 1 else 0
    val byteArray = ByteArray(length)

    if (length >= 4) {
        byteArray[index] = (this ushr 24 and 0xff).toByte()
        index += direction
    }

    if (length >= 3) {
        byteArray[index] = (this ushr 16 and 0xff).toByte()
        index += direction
    }

    if (length >= 2) {
        byteArray[index] = (this ushr 8 and 0xff).toByte()
        index += direction
    }

    if (length >= 1) {
        byteArray[index] = (this and 0xff).toByte()
    }
    return byteArray
}
