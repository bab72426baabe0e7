/*
 * Collects stateless helpers that parse and format times, durations and dates, and that derive age
 * checks from birth dates. Duration helpers split "H:mm:ss" strings or second counts into parts,
 * round leftover seconds above 30 up to the next minute, and join the parts with localized unit
 * strings taken from the application context. Date helpers build a fresh SimpleDateFormat on every
 * call, so no formatter is shared between threads. Each date parser catches ParseException and
 * returns a fallback instead, such as an empty string, 0, -1 or true.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Parses a local "yyyy-MM-dd'T'HH:mm:ss" string and prints hours 00-11 with a lowercase
     * marker; 13:05, for example, gives 01:05 pm. Input that cannot be parsed gives an empty
     * string.
     */
    public static String formatTime12h(String dateTime) {
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            Date date = inFormat.parse(dateTime);
            DateFormat time12h = new SimpleDateFormat("KK:mm a", Locale.ENGLISH);
            String time = time12h.format(date).toLowerCase();
            // "KK" yields 00 for noon and midnight; show 12 instead
            if (time.startsWith("00")) {
                time = time.replaceFirst("00", "12");
            }
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same input pattern as formatTime12h and prints the same fields with a space instead
     * of the T. A parse failure gives an empty string.
     */
    public static String formatIsoToDateTime(String dateTime) {
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            Date date = inFormat.parse(dateTime);
            DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatTimeString(String durationStr) {
        // Expects exactly three colon-separated numeric parts. For example, "01:05:45" rounds to 1
        // hour 6 minutes. Any other shape falls through to a one-minute label, and non-numeric
        // parts throw NumberFormatException.
        if (!TextUtils.isEmpty(durationStr) && durationStr.contains(":")) {
            String[] split = durationStr.split(":");
            if (split.length == 3) {
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                int second = Integer.parseInt(split[2]);
                if (second > 30) {
                    minute++;
                }
                return formatHoursMinutes(hour, minute);
            }
        }
        return "1" + MyApplication.getAppContext().getString(R.string.m);
    }

    public static long parseHmsToSeconds(String durationStr) {
        long seconds = 0;
        if (!TextUtils.isEmpty(durationStr) && durationStr.contains(":")) {
            String[] split = durationStr.split(":");
            if (split.length == 3) {
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                int second = Integer.parseInt(split[2]);
                // For example, "01:02:03" gives 3600 + 120 + 3 = 3723. Input that is not three
                // parts gives 0.
                seconds = hour * 3600 + minute * 60 + second;
            }
        }
        return seconds;
    }

    /**
     * Parses "HH:mm:ss:SSS" into milliseconds, 0 if the format does not match.
     */
    public static long parseTimestampMillis(String timestamp) {
        long millis = 0;
        if (!TextUtils.isEmpty(timestamp) && timestamp.contains(":")) {
            String[] split = timestamp.split(":");
            if (split.length == 4) {
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                int second = Integer.parseInt(split[2]);
                int mil = Integer.parseInt(split[3]);
                // For example, "00:01:02:500" gives 60000 + 2000 + 500 = 62500 ms.
                millis = hour * 3600 * 1000 + minute * 60 * 1000 + second * 1000 + mil;
            }
        }
        return millis;
    }

    public static String formatDurationLocalized(int seconds, Context context) {
        // Minutes and hours are truncated. 150 minutes gives 2 with the hours label, and 119
        // minutes gives 1 with the hour label. Anything under two minutes, zero included, shows 1
        // with the singular minute label.
        int totalTime = seconds / 60;
        int hour = totalTime / 60;
        if (totalTime < 60) {
            return totalTime > 1 ? totalTime + context.getString(R.string.minutes) : 1 + context.getString(R.string.minute);
        } else {
            return hour > 1 ? hour + context.getString(R.string.hours) : hour + context.getString(R.string.hour);
        }
    }

    public static String formatTimeToMinutes(String time) {
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] split = time.split(":");
            if (split.length == 3) {
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                int second = Integer.parseInt(split[2]);
                // Hours fold into the minute count, so "01:02:45" gives 62 + 1 = 63 minutes with
                // the m label. The result is never below 1.
                if (hour > 0) {
                    minute = minute + hour * 60;
                }
                if (second > 30) {
                    minute++;
                }
                minute = Math.max(minute, 1);
                return minute + MyApplication.getAppContext().getString(R.string.m);
            }
        }
        return 1 + MyApplication.getAppContext().getString(R.string.m);
    }

    public static int parseHmsToSecondsOrOne2(String durationStr) {
        // Unlike parseHmsToSeconds, a string that is not three colon-separated parts yields 1
        // instead of 0.
        int seconds = 1;
        if (!TextUtils.isEmpty(durationStr) && durationStr.contains(":")) {
            String[] split = durationStr.split(":");
            if (split.length == 3) {
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                int second = Integer.parseInt(split[2]);
                seconds = hour * 3600 + minute * 60 + second;
            }
        }
        return seconds;
    }

    public static String formatMillisHms(long millis) {
        // Builds a zero-padded H:MM:SS string from elapsed milliseconds; 3725000 ms, for example,
        // gives 01:02:05. Minutes and seconds wrap at 60, while hours keep counting.
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hour = minutes / 60;
        String h = String.valueOf(hour);
        String m = String.valueOf(minutes % 60);
        String s = String.valueOf(seconds % 60);

        return addZero(h) + ":" + addZero(m) + ":" + addZero(s);
    }

    private static String addZero(String string) {
        // Puts a zero in front and keeps only the last two characters, so "5" becomes "05" and
        // "12" stays "12".
        return ("0" + string).substring(("0" + string).length() - 2);
    }

    public static String formatMillisDmy(long millis) {
        // The Calendar only carries the instant. The formatter's UTC zone decides which day is
        // printed, not the device zone.
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        calendar.setTimeInMillis(millis);
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        dateFormat.setTimeZone(timeZone);
        String time = dateFormat.format(calendar.getTime());
        return time;
    }

    public static String formatDateDmy(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    public static String formatMillisIsoWithMillis(long millis) {
        // The trailing Z is a literal, and it matches the output because the formatter is fixed to
        // UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String formatMillisYmd(long millis) {
        // This method and formatMillisIso both print in the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatMillisIso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isRestrictedProfile(@NonNull ProfileResp profileInfo) {
        boolean isRestricted = false;
        // A profile is restricted only when a contact message exists with parental control set to
        // the string "true". In that case, a missing birth date or an age under 21 restricts it.
        ProfileResp.ContactMessageBean contactMessage = profileInfo.getContactMessage();
        if (contactMessage != null && "true".equals(profileInfo.getContactMessage().getParentalControl())) {
            String dateOfBirth = profileInfo.getContactMessage().getDateOfBirth();
            if (TextUtils.isEmpty(dateOfBirth) || isBelowAdultAge(dateOfBirth)) {
                isRestricted = true;
            }
        }
        return isRestricted;
    }

    /**
     * @param time date of birth in milliseconds; "0" or empty counts as below age
     */
    public static boolean isBelowAdultAge(String time) {
        // The value is read as epoch milliseconds in the device zone. Age is the difference in
        // years, minus one when this year's birthday has not come yet. For example, in the birth
        // month, with today's day before the birth day, 21 becomes 20, which counts as below age.
        if (!"0".equals(time) && !TextUtils.isEmpty(time)) {
            boolean isBelowAdultAge;

            Calendar calendar = toCalendar(Long.parseLong(time));

            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            int currentMonth = now.get(Calendar.MONTH) + 1;
            int currentDay = now.get(Calendar.DAY_OF_MONTH);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            int age = currentYear - year;
            if (currentMonth > month) {
            } else if (currentMonth == month) {
                if (currentDay < day) {
                    age--;
                }
            } else {
                age--;
            }
            if (age >= 21) {
                isBelowAdultAge = false;
            } else {
                isBelowAdultAge = true;
            }
            return isBelowAdultAge;
        }
        return true;
    }

    /**
     * @param date date of birth as "ddMMyyyy" or "dd/MM/yyyy"
     */
    public static boolean isBelowAdultAgeFormatted(String date) {
        // Slashes are removed so both layouts become ddMMyyyy before the fixed positions are read.
        // A shorter string throws StringIndexOutOfBoundsException.
        if (date.contains("/")) {
            date = date.replace("/", "");
        }

        int year = Integer.parseInt(date.substring(4, 8));
        int month = Integer.parseInt(date.substring(2, 4));
        int day = Integer.parseInt(date.substring(0, 2));

        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);

        // Uses the same birthday rule and 21-year threshold as isBelowAdultAge, but works from the
        // parsed day, month and year instead of a timestamp.
        int age = currentYear - year;
        if (currentMonth > month) {
        } else if (currentMonth == month) {
            if (currentDay < day) {
                age--;
            }
        } else {
            age--;
        }
        if (age >= 21) {
            return false;
        }
        return true;
    }

    public static long parseIsoMillisOrZero(String dateTime) {
        // Unlike parseIsoMillisOrMinusOne, this uses the default locale and returns 0 on failure.
        // Both read the string in the device's time zone.
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = inFormat.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseIsoMillisOrMinusOne(String dateTime) {
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            Date date = inFormat.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String formatMinutes(int seconds) {
        // Rounds to the nearest minute: 89 seconds is 1.48 and gives 1, while 90 seconds is 1.5
        // and gives 2. Zero still shows 1.
        int min = Math.round(seconds / 60.f);
        min = Math.max(min, 1);
        return min + MyApplication.getAppContext().getString(R.string.m);
    }

    public static String formatMinutesHm(int seconds) {
        int totalTime = seconds / 60;
        int h = totalTime / 60;
        int m = totalTime % 60;
        // Leftover seconds above 30 add a minute. For example, 3725 seconds is 1 h 2 min with 5 s
        // left, giving 1, the h label, 2 and the m label.
        if (seconds % 60 > 30) {
            m++;
        }
        if (h > 0) {
            return h + MyApplication.getAppContext().getString(R.string.h_lower_case) + m
                    + MyApplication.getAppContext().getString(R.string.m_lower_case);
        } else {
            m = Math.max(m, 1);
            return m + MyApplication.getAppContext().getString(R.string.m_lower_case);
        }
    }

    public static String formatDurationMins(int seconds) {
        int totalTime = seconds / 60;
        int h = totalTime / 60;
        int m = totalTime % 60;
        if (seconds % 60 > 30) {
            m++;
        }
        if (h > 0) {
            return h + MyApplication.getAppContext().getString(R.string.h_lower_case) + m
                    + MyApplication.getAppContext().getString(R.string.m_lower_case);
        } else {
            // Only this under-an-hour branch differs from formatMinutesHm: it uses the mins label
            // and keeps a floor of 1.
            m = Math.max(m, 1);
            return m + MyApplication.getAppContext().getString(R.string.mins);
        }
    }

    public static String formatDuration(int seconds) {
        int totalTime = seconds / 60;
        int h = totalTime / 60;
        int m = totalTime % 60;
        // For example, 1830 seconds is 30 min with 30 s left. 30 is not above 30, so the result
        // stays 30 minutes.
        if (seconds % 60 > 30) {
            m++;
        }
        return formatHoursMinutes(h, m);
    }

    private static String formatHoursMinutes(int h, int m) {
        // When there are hours, the minutes are printed as they are, even 0. Without hours, the
        // value is raised to at least 1.
        if (h > 0) {
            return h + MyApplication.getAppContext().getString(R.string.h) + " " + m
                    + MyApplication.getAppContext().getString(R.string.m);
        } else {
            m = Math.max(m, 1);
            return m + MyApplication.getAppContext().getString(R.string.m);
        }
    }

    public static long nowMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static boolean containsToday(String dateTime) {
        // This is a substring match against the local date in yyyy-MM-dd, so any string that
        // contains today's date in that form matches, an ISO date-time for example.
        return dateTime.contains(getDayOffsetIso(0));
    }

    public static boolean containsTomorrow(String dateTime) {
        return dateTime.contains(getTomorrowIso());
    }

    public static boolean containsDayAfterTomorrow(String dateTime) {
        return dateTime.contains(getDayAfterTomorrow());
    }

    private static String formatDayOffsetIso(int daysToAdd) {
        // Shifts the current local date by the given number of days. Calendar rolls over month and
        // year ends, so -1 on the first of a month gives the last day of the previous month.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, daysToAdd);
        Date date = now.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String pointTime = dateFormat.format(date);
        return pointTime;
    }

    private static String formatDayOffsetDisplay(int daysToAdd) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, daysToAdd);
        Date date = now.getTime();

        // Month names come from the default locale, so this display text changes with the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        String pointTime = dateFormat.format(date);
        return pointTime;
    }

    public static String getTodayUsFormat() {
        Calendar now = Calendar.getInstance();

        Date date = now.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String pointTime = dateFormat.format(date);
        return pointTime;
    }

    public static String getDayOffsetIso(int daysToAdd) {
        return formatDayOffsetIso(daysToAdd);
    }

    public static long parseDayMonthYear(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Parses ddMMyyyy as midnight UTC and returns its epoch milliseconds. Empty input or input
        // that cannot be parsed gives 0.
        DateFormat inFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
        inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            calendar.setTime(inFormat.parse(date));
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDayAfterTomorrow() {
        return formatDayOffsetIso(2);
    }

    public static String getDayAfterTomorrowDisplay() {
        return formatDayOffsetDisplay(2);
    }

    public static String getTomorrowIso() {
        return formatDayOffsetIso(1);
    }

    public static String getYesterdayIso() {
        return formatDayOffsetIso(-1);
    }

    public static String getTomorrowDisplayUpper() {
        return formatDayOffsetDisplay(1).toUpperCase();
    }

    private static boolean isLeapYear(int year) {
        // Follows the Gregorian rule: a year divisible by 400 is a leap year, and otherwise one
        // divisible by 4 but not by 100 is, so 2000 is a leap year and 1900 is not.
        if (year % 400 == 0)
            return true;
        else if (year % 4 == 0) {
            if (year % 100 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the month and year from the ddMMyyyy positions. Any month outside the 30-day and
     * 31-day sets is treated as February.
     */
    private static Integer getDaysInMonth(String date) {
        int year = Integer.parseInt(date.substring(4, 8));
        int month = Integer.parseInt(date.substring(2, 4));
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                month == 10 || month == 12) {
            return 31;
        }
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        } else {
            if (isLeapYear(year)) {
                return 29;
            } else {
                return 28;
            }
        }
    }

    /**
     * A date is invalid if it is not 8 characters after removing slashes, the month is outside
     * 1-12, the day is outside 1 to that month's length, or the year is before 1900. Non-digit characters throw
     * NumberFormatException.
     */
    public static boolean isInvalidDate(String date) {
        boolean isInvalid = false;
        if (date.contains("/")) {
            date = date.replace("/", "");
        }
        if (date.length() != 8) {
            isInvalid = true;
            return isInvalid;
        }
        int year = Integer.parseInt(date.substring(4, 8));
        int month = Integer.parseInt(date.substring(2, 4));
        int day = Integer.parseInt(date.substring(0, 2));

        // The month range must be checked before getDaysInMonth, which would give February's
        // length to any month out of range.
        if (month > 12 || month < 1) {
            isInvalid = true;
            return isInvalid;
        }

        Integer daysInMonth = getDaysInMonth(date);
        if (day > daysInMonth || day < 1) {
            isInvalid = true;
            return isInvalid;
        }

        if (year < 1900) {
            isInvalid = true;
            return isInvalid;
        }
        return isInvalid;
    }

    public static Calendar toCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    /**
     * True if playback started yesterday and would still be running now.
     */
    public static boolean isRecentlyPlayed(String playTimeStr, String videoTotalDuration) {
        boolean isRecentlyPlayed = false;
        // playTimeStr must contain yesterday's local date in yyyy-MM-dd form. For example,
        // playback that started yesterday at 23:00 with a total of 02:00:00 would end at 01:00
        // today, so the result is true only while now is before that.
        if (playTimeStr.contains(getYesterdayIso()) && !TextUtils.isEmpty(playTimeStr)
                && !TextUtils.isEmpty(videoTotalDuration)) {
            long endTime = nowMillis();
            long startTime = parseIsoMillisOrZero(playTimeStr);
            long watchedTime = TimeUtil.parseHmsToSeconds(videoTotalDuration) * 1000;
            if (startTime + watchedTime > endTime) {
                isRecentlyPlayed = true;
            }
        }
        return isRecentlyPlayed;
    }

    public static boolean isWithinLast30Days(String startTime) {
        // The flag starts as true, so a start time that cannot be parsed counts as inside the
        // window. Otherwise the start is compared with now minus 30 days.
        boolean within30Days = true;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            Date startDate = format.parse(startTime);

            Calendar start = Calendar.getInstance(Locale.ENGLISH);
            start.setTime(startDate);
            long startMillis = start.getTimeInMillis();

            Calendar now = Calendar.getInstance(Locale.ENGLISH);
            now.add(Calendar.DAY_OF_MONTH, -30);
            long nowMillis = now.getTimeInMillis();

            if (startMillis < nowMillis) {
                within30Days = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return within30Days;
    }
}
