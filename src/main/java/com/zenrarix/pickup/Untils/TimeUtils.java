/*
 * Converts between date-time strings and epoch milliseconds using SimpleDateFormat, choosing the
 * parse pattern from the length of the input string. The two parsers fix the time zone to UTC or
 * GMT+8, while the formatters use the device's default zone and locale. convertDateFormat parses a
 * compact timestamp and formats it again with a pattern the caller supplies. Every call builds its
 * own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.zenrarix.pickup.Untils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static long convertToUTCMillisecond(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat;
        // Inputs of length 8 and 14 each get their own pattern; any other length is parsed as
        // ISO-8601 with a literal 'Z'. Because of that literal, offsets such as +08:00 are
        // rejected, and UTC comes only from setTimeZone.
        if (time.length() == 8) {
            simpleDateFormat = new SimpleDateFormat("");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else if (time.length() == 14) {
            simpleDateFormat = new SimpleDateFormat("");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // parse throws ParseException when the start of the text does not match, and ignores any
        // text left over after a match.
        Date parsedDate = simpleDateFormat.parse(time);

        return parsedDate.getTime();
    }

    public static long convertToGMTMillisecond(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = null;
        // This if is separate from the chain below, but a 4-character input matches none of the
        // later branches, so it keeps this pattern. Lengths other than 4, 8, 12 and 14 leave the
        // formatter null, and the parse call then throws NullPointerException.
        if (time.length() == 4) {
            simpleDateFormat = new SimpleDateFormat("");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        if (time.length() == 8) {
            simpleDateFormat = new SimpleDateFormat("");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        } else if (time.length() == 12) {
            simpleDateFormat = new SimpleDateFormat("");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        } else if (time.length() == 14) {
            simpleDateFormat = new SimpleDateFormat("");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return simpleDateFormat.parse(time).getTime();
    }


    public static String convertMillisecondToLocale(long time) {
        return convertMillisecondToLocale("yyyy/MM/dd HH:mm:ss", time);
    }


    public static String convertUTCMillisecondToLocaleDate(long time) {
        return convertMillisecondToLocale("yyyy/MM/dd", time);
    }

    public static String convertUTCMillisecondToUseDate(long time) {
        return convertMillisecondToLocale("", time);
    }

    /**
     * Formats in the device's default time zone and locale; the epoch value carries no zone of its
     * own, so the output changes with the device setting.
     */
    public static String convertMillisecondToLocale(String format, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String convertDateFormat(String source, String formatType) throws ParseException {
        StringBuffer resultDate = new StringBuffer();
        SimpleDateFormat df;
        df = new SimpleDateFormat(formatType);
        // The no-argument constructor uses the locale's default pattern, which stays in place for
        // any length not listed below.
        SimpleDateFormat sdf = new SimpleDateFormat();
        // Lengths 4 and 6 use separate ifs; this is safe because only one length test can match
        // any input.
        if (source.length() == 4) {
            sdf = new SimpleDateFormat("");
        }
        if (source.length() == 6) {
            sdf = new SimpleDateFormat("");
        }
        if (source.length() == 8) {
            sdf = new SimpleDateFormat("yyyyMMdd");
        } else if (source.length() == 12) {
            sdf = new SimpleDateFormat("");
        } else if (source.length() == 14) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        // Both formatters use the same default time zone, so the wall-clock fields pass through
        // unchanged. For example, a 14-digit input formatted with "HH:mm" keeps the hour and
        // minute digits it was given.
        resultDate.append(df.format(sdf.parse(source)));
        return resultDate.toString();
    }
}
