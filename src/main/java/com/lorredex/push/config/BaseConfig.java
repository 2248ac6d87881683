/*
 * Holds the push client's settings for one environment, four strings and two flags, which a
 * subclass fills in its loadConfig while the constructor runs. Subclasses read named app string
 * resources through readResource and pass the encoded ones through decodeValue. A missing resource
 * surfaces as an IllegalStateException from the constructor.
 */
package com.lorredex.push.config;

import android.content.Context;
import android.content.res.Resources;

import java.io.UnsupportedEncodingException;

import app.push.internal.Base64Codec;

public abstract class BaseConfig {
  public String accessKeyAy = "";
  public String appId = "";
  public String userEndpoint = "";
  public String pushEndpoint = "";
  public boolean reconnectEnabled = false;
  public boolean pushNotifyEnabled = false;

  /**
   * loadConfig runs before any subclass constructor body, but the fields it sets are declared
   * here, so their initializers have already run and the loaded values are kept.
   */
  public BaseConfig() {
    try {
      loadConfig();
    } catch (Resources.NotFoundException ex) {
      throw new IllegalStateException(
          "AdpPushClient not initialized, Make sure to put the json files in root of your project. Please see http://docs.example/push-setup");
    }
  }

  public abstract void loadConfig();

  public abstract String getEnvironment();

  // The string resource of this name; throws Resources.NotFoundException when there is none.
  public static String readResource(Context context, String name) {
    return context.getString(
        context.getResources().getIdentifier(name, "string", context.getPackageName()));
  }

  // Base64-decodes the value, then reads the result as pairs of hex digits, one character each.
  public static String decodeValue(String value) {
    try {
      value = new String(Base64Codec.decode(value.getBytes("UTF-8"), 2));
      final StringBuilder builder = new StringBuilder();

      // Expects an even number of hex digits. An odd length makes the last substring throw, and a
      // non-hex pair throws NumberFormatException. Example: decoded text "4869" gives 0x48 'H' and
      // 0x69 'i', so "Hi".
      for (int i = 0; i < value.length(); i += 2) {
        final String str = value.substring(i, i + 2);
        builder.append((char) Integer.parseInt(str, 16));
      }

      value = builder.toString();
    } catch (final UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return value;
  }
}
