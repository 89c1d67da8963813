package util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date helpers of the Kotlin layers (the device's time zone).
 */
object CalendarUtils {
    fun year(date: Date): Int = calendar(date).get(Calendar.YEAR)

    /** 1 to 12. */
    fun month(date: Date): Int = calendar(date).get(Calendar.MONTH) + 1

    /** The date str spells in pattern (SimpleDateFormat), or null when it does not. */
    fun parse(str: String, pattern: String): Date? = try {
        SimpleDateFormat(pattern, Locale.JAPAN).apply { isLenient = false }.parse(str)
    } catch (e: ParseException) {
        null
    }

    /** date spelt in pattern (SimpleDateFormat). */
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.JAPAN).format(date)

    private fun calendar(date: Date) = Calendar.getInstance().apply { time = date }
}
