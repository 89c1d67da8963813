/*
 * Decodes raw card bytes into bit-packed dates as Tokyo-time Date values, hex strings, Ints in
 * either byte order from up to four bytes, and BCD digit strings. The functions are independent of
 * each other; the date decoders rely on the shared Tokyo time zone.
 */
package jp.cyvilix.android.felica_networks_protocol.common

import java.util.Calendar
import java.util.Date
import java.util.Locale

fun ByteArray.toDateWithYMD(): Date? {
    require(size == 2)
    val b1: Int = get(0).toInt()
    val b2: Int = get(1).toInt()
    // Two bytes pack a 7-bit year counted from 2000, a 4-bit month and a 5-bit day, so bytes 0x32
    // 0x8F give year 25, month 4, day 15.
    val year: Int = (b1 and 0xfe) shr 1
    val month: Int = ((b1 and 0x01) shl 3) or ((b2 and 0xe0) shr 5)
    val day: Int = b2 and 0x1f

    return if (year == 0 && month == 0 && day == 0) {
        null // 日付なし
    } else {
        val cal = Calendar.getInstance(TimeZone_ASIA_TOKYO, Locale.JAPAN)
        cal.set(year + 2000, month - 1, day, 0, 0, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.time
    }
}

fun ByteArray.toDateWithYMDHM(): Date? {
    require(size == 4)
    val b1: Int = get(0).toInt()
    val b2: Int = get(1).toInt()
    val b3: Int = get(2).toInt()
    val b4: Int = get(3).toInt()
    // The first byte's upper nibble is ignored; the remaining 28 bits pack a 7-bit year, 4-bit
    // month, 5-bit day, 6-bit hour and 6-bit minute.
    val year: Int     = ((b1 and 0x0f) shl 3) or ((b2 and 0xe0) shr 5)
    val month: Int    = ((b2 and 0x1e) shr 1)
    val day: Int      = ((b2 and 0x01) shl 4) or ((b3 and 0xf0) shr 4)
    val hour: Int     = ((b3 and 0x0f) shl 2) or ((b4 and 0xc0) shr 6)
    val minute: Int   = b4 and 0x3f

    return if (year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0) {
        null // 日付なし
    } else {
        val cal = Calendar.getInstance(TimeZone_ASIA_TOKYO, Locale.JAPAN)
        cal.set(year + 2000, month - 1, day, hour, minute, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.time
    }
}

fun ByteArray.toHexString(): String {
    return joinToString(separator = "") { "%02x".format(it) }
}

fun ByteArray.toInt(isChangeByteOrder: Boolean): Int {
    // サイズが4以下であること
    require(this.size <= 4)

    // 必ず4バイトとなるよう配列を延長
    val bytes = when (size) {
        4 -> {
            this
        }
        else -> {
            // Shorter input is zero-padded at the front, so [0x01, 0x02] reads as 258 in
            // big-endian order but as 0x02010000 when the order is changed.
            val a = ByteArray(4)
            System.arraycopy(this, 0, a, 4 - size, size)
            a
        }
    }

    var result: Int = 0
    for (i in 0..3) {
        val shift = if (isChangeByteOrder) { i } else { 3 - i }
        result = result or ((bytes[i].toInt() and 0xFF) shl (8 * shift))
    }
    return result
}

fun ByteArray.decodeBCD(): String {
    val sb = StringBuilder()
    for (i in 0..(size - 1)) {
        // The high nibble comes first, so 0x12 0x34 gives "1234"; a nibble above 9 appends its
        // two-digit decimal value.
        sb.append((this[i].toInt() ushr 4) and 0x0f)
        sb.append((this[i].toInt() and 0x0f).toByte())
    }
    return sb.toString()
}
