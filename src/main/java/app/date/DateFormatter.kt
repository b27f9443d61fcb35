/*
 * Converts between "yyyy-MM-dd'T'HH:mm:ss" strings, epoch millis and display text, and maps
 * Calendar weekday and month constants to string resources. Each method builds a fresh formatter
 * per call, so no formatter state is shared between calls or threads. Most string-based methods
 * return an empty string, or 0 for millis, on blank input or any parse failure instead of
 * throwing; parseLocalDateTime does throw. formatRelativeDate uses millisToDays and weekdayName to
 * choose between today, yesterday, a weekday name or a full date.
 */
package app.date

import android.content.Context
import app.resources.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    /**
     * Both calendars use the device's default time zone, so the day and year compared are local
     * ones, not UTC ones.
     */
    fun isSameDay(millis1: Long, millis2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = millis1

        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = millis2

        return cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR] &&
                cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
    }

    /**
     * The input is parsed in the default time zone because no zone is set on the parser, then
     * rendered in the default locale's medium date and short time style; text after the seconds is
     * ignored by parse.
     */
    fun formatDateTime(input: String?): String {
        if (input.isNullOrBlank()) return ""
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val date = sdf.parse(input)
            val formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            formatter.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Writes the instant in the device's default zone, not the calendar's own zone, since the
     * formatter's zone is never set from calendar.timeZone.
     */
    fun formatIso(calendar: Calendar): String {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            sdf.format(calendar.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Example: "2024-03-05T14:07:00" becomes "Mar 05, 2024 02:07 PM", always in US English.
     */
    fun formatShortDateTime(input: String?): String {
        if (input.isNullOrBlank()) return ""
        return try {
            val locale = Locale.US
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale)
            val date = parser.parse(input)

            val formatter = SimpleDateFormat("MMM dd, yyyy hh:mm a", locale)
            formatter.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Only the pattern of the device's 12- or 24-hour time format is kept. The US-locale formatter
     * that uses it runs in the default zone, so the GMT zone set on sdf does not carry over. A
     * failed cast also ends in "".
     */
    fun formatTime(millis: Long, context: Context): String {
        return try {
            val date = Date(millis)
            val sdf = android.text.format.DateFormat.getTimeFormat(context) as SimpleDateFormat
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val pattern = sdf.toLocalizedPattern()

            val formatter = SimpleDateFormat(pattern, Locale.US)
            formatter.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun formatDayOfMonth(input: String?): String {
        if (input.isNullOrBlank()) return ""
        return try {
            val locale = Locale.US
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale)
            val date = parser.parse(input)

            // The day is zero-padded, so "2024-03-05T08:00:00" gives "05".
            val formatter = SimpleDateFormat("dd", locale) // Output "19"
            formatter.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Expects Calendar's constants, SUNDAY = 1 through SATURDAY = 7; null or any other value gives
     * "".
     */
    fun weekdayName(weekday: Int?, context: Context): String {
        return when (weekday) {
            Calendar.SUNDAY -> context.getString(R.string.label_weekday_sunday)
            Calendar.MONDAY -> context.getString(R.string.label_weekday_monday)
            Calendar.TUESDAY -> context.getString(R.string.label_weekday_tuesday)
            Calendar.WEDNESDAY -> context.getString(R.string.label_weekday_wednesday)
            Calendar.THURSDAY -> context.getString(R.string.label_weekday_thursday)
            Calendar.FRIDAY -> context.getString(R.string.label_weekday_friday)
            Calendar.SATURDAY -> context.getString(R.string.label_weekday_saturday)
            else -> ""
        }
    }

    /**
     * Unlike the other parsers, this throws DateTimeParseException on malformed input, rejects
     * trailing text, and returns a value with no zone.
     */
    fun parseLocalDateTime(date: String): LocalDateTime {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        return LocalDateTime.parse(date, formatter)
    }

    /**
     * Reads the string as UTC, while the other parsers use the device zone. For example,
     * "1970-01-02T00:00:00" gives 86,400,000. The 0L fallback cannot be told apart from the epoch
     * itself.
     */
    fun parseUtcMillis(input: String?): Long {
        if (input.isNullOrBlank()) return 0L
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(input)
            date?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Calendar months are zero-based, JANUARY = 0 through DECEMBER = 11, so 12 gives "".
     */
    fun monthName(month: Int?, context: Context): String {
        return when (month) {
            Calendar.JANUARY -> context.getString(R.string.label_month_january)
            Calendar.FEBRUARY -> context.getString(R.string.label_month_february)
            Calendar.MARCH -> context.getString(R.string.label_month_march)
            Calendar.APRIL -> context.getString(R.string.label_month_april)
            Calendar.MAY -> context.getString(R.string.label_month_may)
            Calendar.JUNE -> context.getString(R.string.label_month_june)
            Calendar.JULY -> context.getString(R.string.label_month_july)
            Calendar.AUGUST -> context.getString(R.string.label_month_august)
            Calendar.SEPTEMBER -> context.getString(R.string.label_month_september)
            Calendar.OCTOBER -> context.getString(R.string.label_month_october)
            Calendar.NOVEMBER -> context.getString(R.string.label_month_november)
            Calendar.DECEMBER -> context.getString(R.string.label_month_december)
            else -> ""
        }
    }

    fun formatMonthAbbrev(input: String?): String {
        if (input.isNullOrBlank()) return ""
        return try {
            val locale = Locale.US
            val parser = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale)
            val date = parser.parse(input)

            // "MMM" pattern automatically gives 3-letter abbreviations (Jan, Feb, etc)
            val formatter = java.text.SimpleDateFormat("MMM", locale)
            formatter.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Integer division truncates toward zero: 129,600,000 ms (1.5 days) gives 1, and -43,200,000
     * gives 0.
     */
    fun millisToDays(millis: Long): Int {
        return (millis / (1000 * 60 * 60 * 24)).toInt()
    }

    fun formatRelativeDate(messageTime: Long, context: Context): String {
        val formatter = SimpleDateFormat("E, dd MMM yyyy", Locale.US)

        // Both calendars are pinned to noon of their own local day so their difference counts
        // calendar days. For example, a message sent at 23:50 yesterday, read now at 00:10,
        // differs by 86,400,000 ms, which is 1 day, so it shows as yesterday.
        val now = Calendar.getInstance()
        now.set(Calendar.HOUR_OF_DAY, 12)
        now.set(Calendar.MINUTE, 0)
        now.set(Calendar.SECOND, 0)
        now.set(Calendar.MILLISECOND, 0)

        val messageDate = Calendar.getInstance()
        messageDate.timeInMillis = messageTime
        messageDate.set(Calendar.HOUR_OF_DAY, 12)
        messageDate.set(Calendar.MINUTE, 0)
        messageDate.set(Calendar.SECOND, 0)
        messageDate.set(Calendar.MILLISECOND, 0)

        val diffTime = now.timeInMillis - messageDate.timeInMillis
        val diffDays = millisToDays(diffTime)

        // A message dated in the future gives a negative count and falls to the full date, as does
        // any message 7 or more days old.
        return when {
            diffDays == 0 -> {
                context.resources.getString(R.string.label_today)
            }
            diffDays == 1 -> {
                context.resources.getString(R.string.label_yesterday)
            }
            diffDays in 2..6 -> {
                // Within 2 to 6 days back, each weekday name occurs only once, so the name alone
                // identifies the day.
                weekdayName(messageDate[Calendar.DAY_OF_WEEK], context)
            }
            else -> {
                // Formats the unpinned millis, which DateFormat accepts as a Number, for example
                // "Tue, 05 Mar 2024".
                formatter.format(messageTime)
            }
        }
    }

}
