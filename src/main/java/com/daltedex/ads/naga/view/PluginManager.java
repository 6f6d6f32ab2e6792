package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.ads.plg.api.Plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide plugin loader, reached through InstanceHolder; its handler posts to the main
 * thread.
 */
public class PluginManager {
   public Handler handler = new Handler(Looper.getMainLooper());
   public Runnable startTask = new PluginTask(this);
   public Map<String, Plugin> plugins;
   public PluginStorage storage;
   public AdEventListener config;

   /**
    * Holder class, so the single instance is created on first access.
    */
   public static class InstanceHolder {
      public static final PluginManager INSTANCE = new PluginManager();
   }

   /**
    * Only the first call with a non-null context and config takes effect, because plugins stays
    * non-null afterwards. Nothing is loaded when the storage has no plugin configs.
    */
   public void start(Context context, AdEventListener config) {
      if (context != null && config != null) {
         if (this.plugins == null) {
            this.plugins = new HashMap<>();
            this.config = config;
            this.storage = new PluginStorage(context);
            if (this.storage.getPluginConfigs().size() != 0) {
               StartTask loadTask = new StartTask(context, config, new PluginInstallCallback(this));
               NagaOptions options = NagaAds.options;
               // Without a token the plugins are loaded after a delay.
               if (options != null && !TextUtils.isEmpty(options.getToken())) {
                  // With a token the load starts right away on its own thread rather than waiting
                  // on the main looper.
                  new Thread(new PluginLoadTask(loadTask.context, loadTask.config, loadTask.callback)).start();
               } else {
                  // Waits 10 seconds before the load task starts its own load thread.
                  this.handler.postDelayed(loadTask, 10000L);
               }
            }
         }

      }
   }

   /**
    * Does nothing before start has run. Removing the pending task first keeps at most one retry
    * queued, and each call pushes it 10 seconds out again.
    */
   public void scheduleRetry() {
      if (this.plugins != null && this.config != null) {
         this.handler.removeCallbacks(this.startTask);
         this.handler.postDelayed(this.startTask, 10000L);
      }
   }

   // Sends "call" to every plugin not called recently and stores the call time.
   public static void notifyPlugins(PluginManager manager) {
      // Null plugins means start has not run yet.
      Map<String, Plugin> plugins = manager.plugins;
      if (plugins != null) {
         for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            String name = entry.getKey();
            Plugin plugin = entry.getValue();
            if (plugin != null) {
               PluginStorage storage = manager.storage;
               if (storage != null && !storage.hasCalledRecently(name)) {
                  plugin.postMessage("call");
                  PluginStorage callStorage = manager.storage;
                  String key = callStorage.getCallTimeKey(name);
                  // The call time is written only after the message is sent, so the next
                  // hasCalledRecently check skips this plugin.
                  callStorage.preferences.edit().putLong(key, System.currentTimeMillis()).apply();
               }
            }
         }
      }
   }

   private PluginManager() {
   }

   /**
    * Holds what the delayed load needs; run starts the load on a new thread so it stays off the
    * main thread.
    */
   private static class StartTask implements Runnable {
      public Context context;
      public AdEventListener config;
      public PluginInstallListener callback;

      public StartTask(Context context, AdEventListener config, PluginInstallListener callback) {
         this.context = context;
         this.config = config;
         this.callback = callback;
      }

      @Override
      public void run() {
         (new Thread(new PluginLoadTask(this.context, this.config, this.callback))).start();
      }
   }
}
