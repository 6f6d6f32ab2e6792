/*
 * Background job that fetches the ad configuration with the common device parameters and has the
 * manager parse and apply it. It then clears the manager's fetchTask slot only if the slot still
 * refers to this task, so a newer task is left in place.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.NagaAds;

/**
 * An ads network client to pull the configuration from network.
 */
public class ConfigFetchTask implements Runnable {
  public final ConfigManager manager;

  public ConfigFetchTask(ConfigManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    try {
      String configJson;
      String uri = "https://ws2.adconfig.example/adx/config";
      String uriWithParam = NagaUtils.appendUrlParams(uri, NagaUtils.getCommonParams(NagaAds.appContext));
      configJson = NagaUtils.fetchText(uriWithParam);
      ConfigStore configStore = manager.parseConfig(configJson);
      manager.updateConfig(configStore);
    } catch (Throwable e) {
      // Errors are swallowed, and the slot is released the same way as on success.
      if (manager.fetchTask == this) {
        manager.fetchTask = null;
      }
      return;
    }
    if (manager.fetchTask != this) {
      return;
    }
    manager.fetchTask = null;
  }
}
