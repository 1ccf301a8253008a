/*
 * Holds a static Context set by a(Context) and writes log lines through a(String, String), which
 * uses a level fixed at INFO.
 */
package com.baidu.trace.c;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;

public final class q
{
  private static Context a;
  private static s c = null;
  private static s d = null;
  private static final SimpleDateFormat b = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS");

  static
  {
    new SimpleDateFormat("yyyy-MM-dd");
  }

  public static void a()
  {
  }

  public static void a(Context context)
  {
    a = context;
  }

  public static void a(String tag, String message) {
    // Because the level is fixed at INFO, only the Log.i branch runs.
    t level = t.INFO;
    switch (level)
    {
    case DEBUG:
      Log.d(tag, message);
      break;
    case INFO:
      Log.i(tag, message);
      break;
    case WARNING:
      Log.w(tag, message);
      break;
    case ERROR:
      Log.e(tag, message);
    }

    "Error".equals(tag);
  }
}
