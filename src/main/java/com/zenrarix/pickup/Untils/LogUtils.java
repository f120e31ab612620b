package com.zenrarix.pickup.Untils;

import android.util.Log;

public class LogUtils {
  /**
   * Every method logs under this prefix; the tagged variants form tags like "pick_up - Scan".
   */
  private static String TAG = "pick_up";

  /**
   * Keeps the bare prefix as the tag and puts " - " in front of the message instead.
   */
  public static void vd(String message) {
    Log.d(TAG, " - " + message);
  }

  public static void d(String tag, String message) {
    Log.d(TAG + " - " + tag, message);
  }

  public static void e(String tag, String message) {
    Log.e(TAG + " - " + tag, message);
  }

  public static void i(String tag, String message) {
    Log.i(TAG + " - " + tag, message);
  }

  public static void w(String tag, String message) {
    Log.w(TAG + " - " + tag, message);
  }

  public static int w(String tag, Throwable tr) {
    return Log.w(TAG + " - " + tag, tr);
  }

  /**
   * Joins msg and the throwable's toString with a newline, so only its one-line description is
   * logged; the two-argument w above logs the full stack trace.
   */
  public static int w(String tag, String msg, Throwable tr) {
    return Log.w(TAG + " - " + tag, msg + "\n" + tr);
  }
}
