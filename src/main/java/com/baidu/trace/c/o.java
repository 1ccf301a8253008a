/*
 * Holds an identity made of a and b, plus a version c that defaults to 2. It reads and writes this
 * as JSON under the keys deviceid, imei and ver, and b() joins the two parts into a single key
 * string.
 */
package com.baidu.trace.c;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class o
{
  public String a;
  public String b;
  private int c = 2;

  private o() {
  }

  o(byte marker) {
    this();
  }

  /**
   * Returns null for empty input, for a missing key or a non-integer ver (the JSONException is
   * passed to m.access$4900), for an empty deviceid and for a null imei.
   */
  public static o a(String json) {
    if (TextUtils.isEmpty(json))
      return null;
    try
    {
      JSONObject object = new JSONObject(json);
      String deviceId = object.getString("deviceid");
      String imei = object.getString("imei");
      int version = object.getInt("ver");

      if ((TextUtils.isEmpty(deviceId)) || (imei == null)) {
        return null;
      }
      o identity = new o();
      identity.a = deviceId;
      identity.b = imei;
      identity.c = version;
      return identity; } catch (JSONException e) {
      m.access$4900(e);
    }
    return null;
  }

  /**
   * Returns null if building the JSON throws.
   */
  public final String a()
  {
    try {
      JSONObject object = new JSONObject();
      object.put("deviceid", this.a).put("imei", this.b).put("ver", this.c);
      return object.toString(); } catch (JSONException e) {
      m.access$4900(e);
    }
    return null;
  }

  /**
   * Joins a, "|" and b reversed, with "0" used for an empty b. Example: a = "d1" and b = "123"
   * give "d1|321".
   */
  public final String b()
  {
    String imei = this.b;
    if (TextUtils.isEmpty(imei)) {
      imei = "0";
    }
    String reversed = new StringBuffer(imei).reverse().toString();
    return this.a + "|" + reversed;
  }
}
