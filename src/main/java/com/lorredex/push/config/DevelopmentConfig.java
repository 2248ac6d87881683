/*
 * Fills the BaseConfig fields from the app's string resources whose names start with "D_", read
 * through the push client's context. Four values go through decodeValue and two through
 * Boolean.parseBoolean, and getEnvironment labels this set "development".
 */
package com.lorredex.push.config;

import com.lorredex.push.AdpPushClient;

public final class DevelopmentConfig extends BaseConfig {
  @Override
  public void loadConfig() {
    accessKeyAy =
        decodeValue(
            readResource(
                AdpPushClient.getContext(), "D_S_AY"));
    appId =
        decodeValue(
            readResource(
                AdpPushClient.getContext(), "D_S_AD"));
    userEndpoint =
        decodeValue(
            readResource(
                AdpPushClient.getContext(), "D_S_UE"));
    pushEndpoint =
        decodeValue(
            readResource(
                AdpPushClient.getContext(), "D_S_PD"));
    // Boolean.parseBoolean yields true only for "true" in any letter case; any other text gives
    // false.
    reconnectEnabled =
        Boolean.parseBoolean(
            readResource(
                AdpPushClient.getContext(), "D_N_RE"));
    pushNotifyEnabled =
        Boolean.parseBoolean(
            readResource(
                AdpPushClient.getContext(), "D_N_PN"));
  }

  @Override
  public String getEnvironment() {
    return "development";
  }
}
