package jp.cyvilix.android.felica_networks_protocol.common

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Two lowercase hex digits per byte, e.g. [0x0A, 0xFF] gives "0aff"; empty gives "".
 */
internal fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }

/**
 * Each byte gives its high then low nibble in decimal, e.g. 0x12 gives "12"; a nibble above 9
 * prints as two digits.
 */
internal fun ByteArray.decodeBCD(): String {
    val s = StringBuilder()
    (0 until size).forEach {
        s.append(((this[it].toInt() shr 4) and 0x0f))
        s.append(((this[it].toInt() and 0x0f).toByte()))
    }
    return s.toString()
}

internal fun ByteArray.toInt(isChangeByteOrder: Boolean): Int {
    require(size <= 4)
    // Shorter arrays are zero-padded at the front, so [0x01, 0x02] read big-endian gives 0x0102 =
    // 258.
    val b = if (size != 4) {
        val temp = ByteArray(4)
        System.arraycopy(this, 0, temp, 4 - size, size)
        temp
    } else {
        this
    }

    var i = 0x0
    repeat(4) { idx ->
        val index = idx.takeIf { isChangeByteOrder } ?: (3 - idx)
        i = i or ((b[idx].toInt() and 0xFF) shl (index * 8))
    }
    return i
}

internal fun ByteArray.toDateWithYMD(): Date? {
    require(size == 2)

    // The masks below clear the sign extension from toInt.
    val highInt = this[0].toInt()
    val lowInt = this[1].toInt()
    val year = (highInt and 0xfe) ushr 1 // byte0の上位7bit
    val month = ((highInt and 0x01) shl 3) or ((lowInt and 0xe0) ushr 5) // byte0の最下位bitとbyte1の上位3bitを連結
    val day = lowInt and 0x1f // byte1の下位5bit

    // All-zero bits mean no date is stored.
    if (year == 0x00 && month == 0x00 && day == 0x00) return null

    // Year is 2000 plus 0 to 127. Calendar is lenient, so an out-of-range month or day rolls over
    // instead of failing.
    val calendar = Calendar.getInstance(TimeZone_ASIA_TOKYO, Locale.JAPAN).apply {
        set(Calendar.YEAR, 2000 + year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}

internal fun ByteArray.toDateWithYMDHM(): Date? {
    require(size == 4)

    val highInt = this[0].toInt()
    val midInt = this[1].toInt()
    val midInt2 = this[2].toInt()
    val lowInt = this[3].toInt()

    // The top 4 bits of byte0 are ignored. Year, month, day, hour and minute take 7, 4, 5, 6 and 6
    // bits.
    val year = ((highInt and 0x0f) shl 3) or ((midInt and 0xe0) ushr 5) // byte0の下位4bitとbyte1の上位3bitを連結
    val month = (midInt and 0x1e) ushr 1 // byte1のbit1~4
    val day = ((midInt and 0x01) shl 4) or ((midInt2 and 0xf0) ushr 4) // byte1の最下位bitとbyte2の上位4bitを連結
    val hour = ((midInt2 and 0x0f) shl 2) or ((lowInt and 0xc0) ushr 6) // byte2の下位4bitとbyte3の上位2bitを連結
    val minute = (lowInt and 0x3f)  // byte3の下位6bit

    if (year == 0x00 && month == 0x00 && day == 0x00 && hour == 0x00 && minute == 0x00) return null

    val calendar = Calendar.getInstance(TimeZone_ASIA_TOKYO, Locale.JAPAN).apply {
        set(Calendar.YEAR, 2000 + year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}
