/*
 * Collects device and platform details, runs small numeric checks, measures the surface distance
 * between two LatLng points, compares successive Wi-Fi scans and keeps the last position fix so it
 * can be returned as a TraceLocation. All state is static and shared. a(double, double, double,
 * int, float, float) must run before f(), because f() reads the f and g fields it sets. e(Context)
 * keeps the latest scan in c and a baseline scan in d from one call to the next.
 */
package com.baidu.trace.c;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.trace.TraceJniInterface;
import com.baidu.trace.TraceLocation;
import com.baidu.trace.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class g
{
  /**
   * Latitude and longitude from the last a(double, ...) call; both stay null until that call has
   * run.
   */
  private static Double f;
  private static Double g;
  /**
   * h (speed), i (direction), j (altitude), k (satellite count) and l_2 (timestamp text) are all
   * overwritten together by a(double, ...).
   */
  private static double h;
  private static float i;
  private static float j;
  private static int k;
  private static String l_2 = "";
  /**
   * Created on the first e(Context) call and reused after that.
   */
  private static WifiManager e;
  public static boolean a;
  public static int b;
  /**
   * c holds the newest scan results and d holds the baseline scan that later scans are compared
   * against.
   */
  private static List c;
  private static List d;

  /**
   * Returns null for null or empty text, and also when split throws because the pattern is
   * invalid, so callers must check for null. For example, a("x,y", ",") gives {"x", "y"}.
   */
  public static String[] a(String text, String regex)
  {
    String[] parts = null;
    if (!TextUtils.isEmpty(text))
      try {
        parts = text.split(regex);
      }
      catch (Exception ignored)
      {
      }
    return parts;
  }

  public static String b()
  {
    return "android" + Build.VERSION.RELEASE;
  }

  public static String c()
  {
    return "2.1.16";
  }

  public static String d()
  {
    return Build.BRAND + "-" + Build.MODEL;
  }

  public static String e()
  {
    return Build.CPU_ABI;
  }

  /**
   * Any exception, including the NullPointerException from a null context, gives "".
   */
  public static String d(Context context)
  {
    try
    {
      return context.getPackageName(); } catch (Exception ignored) {
    }
    return "";
  }

  /**
   * Gives "" when the lookup throws, but if getDeviceId itself returns null, that null is passed
   * on to the caller.
   */
  public static String a(Context context)
  {
    String deviceId = "";
    try {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
      deviceId = telephonyManager.getDeviceId();
    } catch (Exception ignored) {
    }
    return deviceId;
  }

  /**
   * Never returns null: a missing service, a null serial and any exception all give "".
   */
  public static String b(Context context)
  {
    try {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
      if (telephonyManager != null)
      {
        if (telephonyManager.getSimSerialNumber() == null) {
          return ""; }
        return telephonyManager.getSimSerialNumber();
      }
      return "";
    }
    catch (Exception ignored) {
    }
    return "";
  }

  public static String c(Context context)
  {
    try {
      // Any exception from l.a is turned into "".
      return l.a(context); } catch (Exception ignored) {
    }
    return "";
  }

  /**
   * Treats the value as zero when it lies strictly within ±0.000001. For example, 5e-7 gives true
   * and 1e-6 gives false.
   */
  public static boolean a(double value) {
    return (value < 1.E-006D) && (value > -1.E-006D);
  }

  /**
   * Both bounds are inclusive.
   */
  public static boolean a(int value, int min, int max) {
    return (value >= min) && (value <= max);
  }

  private static double b(double degrees) {
    return 3.141592653589793D * degrees / 180.0D;
  }

  /**
   * Converts both points to radians, finds the central angle between them and scales it by the
   * radius 6378.137 km. Multiplying by 10000, rounding and then dividing by 10 as a long gives
   * metres. Example: an angle of 0.0001 rad gives 6378.137, which rounds to 6378 and divides to
   * 637.
   */
  public static double a(LatLng from, LatLng to) {
    double fromLat = b(from.getLatitude());
    double toLat = b(to.getLatitude());
    double fromLng = b(from.getLongitude());
    double toLng = b(to.getLongitude());

    // Haversine form: the angle is 2·asin(√(sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlng/2))).
    double angle = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin((fromLat - toLat) / 2.0D), 2.0D) + Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin((fromLng - toLng) / 2.0D), 2.0D)));

    // whole meters, truncated
    return Math.round(angle * 6378.137D * 10000.0D) / 10L;
  }

  /**
   * Returns true when the new scan shares enough BSSIDs with the baseline d. Otherwise the new
   * scan becomes the baseline and the method returns false. On Android, startScan runs
   * asynchronously, so getScanResults may still return an earlier scan.
   */
  public static boolean e(Context context)
  {
    if (e == null) {
      e = (WifiManager)context.getSystemService("wifi");
    }
    e.startScan();

    c = e.getScanResults();

    // With no baseline yet, the method stores this scan and returns false.
    if ((d != null) && (d.size() != 0))
    {
      boolean similar = a(c, d);

      // After a match, d is left as it was, so later scans are still compared with the same
      // baseline.
      if (similar) {
        return true;
      }

      d = null;
    }
    d = c;
    return false;
  }

  /**
   * Counts the entries of first whose BSSID also appears in second, counting each entry at most
   * once. Entries with a null BSSID are skipped. Null or empty lists give false.
   */
  public static boolean a(List first, List second) {
    if ((first == null) || (second == null)) {
      return false;
    }
    int firstSize = first.size();
    int secondSize = second.size();
    int matches = 0;
    int total = firstSize + secondSize;
    if ((firstSize == 0) || (secondSize == 0)) {
      return false;
    }
    for (int n = 0; n < firstSize; n++) {
      ScanResult result = (ScanResult)first.get(n);
      String bssid = result.BSSID;
      if (bssid != null)
      {
        for (int m = 0; m < secondSize; m++) {
          ScanResult other = (ScanResult)second.get(m);
          if (bssid.equals(other.BSSID))
          {
            matches++;
            break;
          }
        }
      }
    }
    // True when twice the match count equals the combined size. For example, sizes 4 and 4 with 4
    // matches give 8 == 8.
    if ((matches << 1) == total) {
      return true;
    }

    // Half of the combined size, truncated toward zero.
    int half = (int)(total * 0.5F);

    // If either list has 5 or fewer entries, the equality test is repeated here, which returns
    // false. Otherwise twice the match count must exceed half. For example, sizes 10 and 12 give
    // half 11, and 6 matches give 12 > 11, so the result is true.
    return (firstSize <= 5) || (secondSize <= 5) ? (matches << 1) == total : matches << 1 > half;
  }

  /**
   * Passes the stored coordinates to the native transCoordinate. A two-element result is used with
   * the value 2. Any other result falls back to the raw f and g with the value 1, and unboxing
   * those needs a prior a(double, ...) call.
   */
  public static TraceLocation f() {
    double[] converted = TraceJniInterface.transCoordinate(f, g);

    if ((converted != null) && (2 == converted.length)) {
      return new TraceLocation("", "", "", converted[0], converted[1], 2, h, i, j, k, l_2);
    }

    return new TraceLocation("", "", "", f.doubleValue(), g.doubleValue(), 1, h, i, j, k, l_2);
  }

  /**
   * The timestamp records when this method is called, not when the fix was taken. It is formatted
   * as yyyy-MM-dd HH:mm:ss in the default time zone.
   */
  public static void a(double latitude, double longitude, double speed, int satelliteCount, float direction, float altitude) {
    f = Double.valueOf(latitude);
    g = Double.valueOf(longitude);
    h = speed;
    k = satelliteCount;
    i = direction;
    j = altitude;
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    l_2 = format.format(calendar.getTime());
  }

  public static int a() {
    // Whole seconds since the epoch, truncated to an int.
    return (int)(System.currentTimeMillis() / 1000L);
  }
}
