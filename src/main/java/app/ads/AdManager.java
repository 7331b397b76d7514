/*
 * Loads, paces and displays interstitial and app-open ads and builds adaptive banners, through one
 * shared instance. getInstance creates that instance once, starts SDK initialization at most once
 * and starts both full-screen loads. InterstitialLoadCallback and AppOpenLoadCallback then either
 * store each loaded ad, or clear it and schedule a growing retry on the main-thread handler.
 * showInterstitial and onStart hand a stored ad the activity after attaching a
 * FullScreenContentCallback, which sets the showing flags and, on dismissal, clears the ad and
 * reloads it. The activity callbacks supply currentActivity for onStart.
 */
package app.ads;

import adclient.AdsInitializer;
import adclient.BannerListener;
import adclient.ContentCallbackHost;
import adclient.ContentCallbackWrapper;
import adclient.FlagRegistry;
import adclient.InitListener;
import adclient.InitTask;

import adsdk.BannerSize;
import adsdk.BannerView;
import adsdk.ConsentInfo;
import adsdk.LoadRequest;

import adutil.AdExecutors;
import adutil.AdLog;
import adutil.AdRuntime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import callbacks.ImportCallback;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.Fa;
import com.google.android.gms.internal.ads.H7;
import com.google.android.gms.internal.ads.Ut;
import com.google.android.gms.internal.ads.ba;
import com.google.android.gms.internal.ads.e6;
import com.google.android.gms.internal.ads.f8;

import interstitial.InterstitialLoader;

import base.HostActivity;

public final class AdManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
  public static AdManager instance;

  /**
   * Both hold the last loaded ad. Each is null before the first load completes, after a failed
   * load and after a dismissal.
   */
  public ba interstitialAd;
  public e6 appOpenAd;
  /**
   * Last activity created or resumed other than AdActivity. onStart passes it to appOpenAd and
   * skips the ad while it is still null.
   */
  public Activity currentActivity;
  public ContextWrapper context;

  /**
   * Times in milliseconds when a show was last permitted. Each check passes only 138000 ms (138 s)
   * after the stored time.
   */
  public long lastInterstitialTime;
  public long lastAppOpenTime;

  /**
   * Set by FullScreenContentCallback.onShown and cleared in onDismissed, so a second display is
   * refused while one ad is on screen.
   */
  public boolean interstitialShowing;
  public boolean appOpenShowing;

  public long interstitialRetryDelay;
  public long appOpenRetryDelay;

  public Handler handler;
  public Object interstitialLock;
  public Object appOpenLock;

  /**
   * Only the first call builds the instance and uses the context. Later calls return the existing
   * instance and ignore their argument.
   */
  public static AdManager getInstance(ContextWrapper context) {
    if (instance == null) {
      instance = new AdManager();

      instance.lastInterstitialTime = 0;
      instance.lastAppOpenTime = 0;
      instance.interstitialShowing = false;
      instance.appOpenShowing = false;
      instance.interstitialRetryDelay = 0;
      instance.appOpenRetryDelay = 0;
      instance.handler = new Handler(Looper.getMainLooper());
      instance.interstitialLock = new Object();
      instance.appOpenLock = new Object();

      instance.context = context;

      // Start the ads SDK unless it is already starting or started
      AdsInitializer initializer = AdsInitializer.getInstance();
      // Breaking out of this block skips only the SDK start; the timestamps and loads below still
      // run.
      initialize: {
        // The flags are checked and initStarted is set under initLock, so only one caller gets
        // past this point.
        synchronized (initializer.initLock) {
          if (initializer.initStarted || initializer.initDone) {
            break initialize;
          }
          initializer.initStarted = true;
        }
        synchronized (initializer.settingLock) {
          try {
            initializer.prepareClient(context);
            initializer.client.registerListener(new InitListener(initializer, 0));
            initializer.client.registerProvider(new Fa());
          } catch (RemoteException e) {
            AdLog.error("MobileAdsSettingManager initialization failed", e);
          }
          H7.a(context);
          C7 flag = H7.Na;
          // Two switches, each paired with the same registry flag, choose the background executor
          // or the worker executor. Otherwise initialization runs synchronously on the calling
          // thread.
          if ((Boolean) f8.a.p() && (Boolean) FlagRegistry.instance.flags.read(flag)) {
            AdLog.debug("Initializing on bg thread");
            AdExecutors.background.execute(new InitTask(initializer, context, 0));
          } else if ((Boolean) f8.b.p() && (Boolean) FlagRegistry.instance.flags.read(flag)) {
            AdExecutors.worker.execute(new InitTask(initializer, context, 1));
          } else {
            AdLog.debug("Initializing on calling thread");
            initializer.startInit(context);
          }
        }
      }

      // Stamping the current time instead of keeping 0 makes the first interstitial and app-open
      // checks fail until 138 s after creation.
      instance.lastInterstitialTime = System.currentTimeMillis();
      instance.lastAppOpenTime = System.currentTimeMillis();

      instance.loadInterstitialAd();
      instance.loadAppOpenAd();
    }
    return instance;
  }

  /**
   * Returns true at most once per 138 s and restarts the window when it does. With the last time
   * at 0, a call at 100000 ms returns false, while one at 140000 returns true and stores 140000.
   */
  public final boolean shouldShowInterstitial() {
    boolean canShow = false;

    long currentTime = System.currentTimeMillis();
    if ((currentTime - lastInterstitialTime) >= 138000L) {
      lastInterstitialTime = currentTime;
      canShow = true;
    }

    return canShow;
  }

  /**
   * Builds, sizes and attaches a banner only when adView is null. Otherwise the given banner is
   * reused, and either way a fresh load request is issued.
   */
  public final BannerView loadBanner(HostActivity activity, BannerView adView) {
    BannerView banner = adView;
    if (banner == null) {
      banner = new BannerView(activity);
      banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

      float density = banner.getContext().getResources().getDisplayMetrics().density;
      float adWidthPixels = banner.getContext().getResources().getDisplayMetrics().widthPixels;
      // Width in dp, truncated: 1080 px at density 2.625 gives 411.
      int adWidth = (int) (adWidthPixels / density);

      BannerSize size = BannerSize.DEFAULT;
      Ut runtime = AdRuntime.current;

      // Screen height in dp, or -1 when it can't be read
      int screenHeight = -1;
      // The application context is preferred when present. Height stays -1 if the context,
      // resources, metrics or configuration are missing.
      Context context = banner.getContext();
      if (context != null) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
          context = applicationContext;
        }
        Resources resources = context.getResources();
        if (resources != null) {
          DisplayMetrics displayMetrics = resources.getDisplayMetrics();
          if (displayMetrics != null && resources.getConfiguration() != null) {
            screenHeight = Math.round((float) displayMetrics.heightPixels / displayMetrics.density);
          }
        }
      }

      if (screenHeight == -1) {
        size = BannerSize.INVALID;
      }
      else {
        // Height is capped at 15% of the screen height and at 90. For an 891 dp screen that is
        // min(90, 134) = 90.
        int maxHeight = Math.min(90, Math.round(0.15F * (float) screenHeight));
        int adHeight;
        // Width bands scale the 728:90, 468:60 and 320:50 ratios, with fixed heights between them.
        // 411 dp falls in the last band and gives round(64.22) = 64.
        if (adWidth > 655) {
          adHeight = Math.round((float) adWidth / 728.0F * 90.0F);
        }
        else if (adWidth > 632) {
          adHeight = 81;
        }
        else if (adWidth > 526) {
          adHeight = Math.round((float) adWidth / 468.0F * 60.0F);
        }
        else if (adWidth > 432) {
          adHeight = 68;
        }
        else {
          adHeight = Math.round((float) adWidth / 320.0F * 50.0F);
        }

        // The floor of 50 is applied last and wins over the cap: on a 300 dp tall screen the cap
        // is 45, but the height becomes 50.
        adHeight = Math.max(Math.min(adHeight, maxHeight), 50);

        size = new BannerSize(adWidth, adHeight);
      }

      size.adaptive = true;

      banner.setAdSize(size);

      View decorView = activity.getWindow().getDecorView();
      View rootViewInDecorView = decorView.getRootView();
      // container in the app layout that hosts the banner
      ViewGroup content = rootViewInDecorView.findViewById(2131361862);
      content.addView(banner);
    }

    // The listener is attached only when none is set, so reloading a reused banner keeps its
    // existing listener.
    if (banner.getAdListener() == null) {
      BannerListener listener = new BannerListener(this, activity, banner);
      banner.setAdListener(listener);
    }

    ImportCallback callback = new ImportCallback(12);
    LoadRequest request = new LoadRequest(callback);
    banner.load(request);

    return banner;
  }

  /**
   * The result arrives later in AppOpenLoadCallback, which stores the ad or schedules the next
   * attempt.
   */
  public final void loadAppOpenAd() {
    ContextWrapper context = this.context;
    ImportCallback callback = new ImportCallback(12);
    LoadRequest request = new LoadRequest(callback);
    AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(this);
    e6.a(context, "YOUR_APP_OPEN_AD_UNIT_ID", request, loadCallback);
  }

  public final void loadInterstitialAd() {
    ContextWrapper context = this.context;
    ImportCallback callback = new ImportCallback(12);
    LoadRequest request = new LoadRequest(callback);
    InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(this);
    InterstitialLoader.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, loadCallback);
  }

  /**
   * Does nothing while interstitialShowing is set or interstitialAd is null, and applies no time
   * check of its own.
   */
  public final void showInterstitial(HostActivity activity) {
    if (!interstitialShowing && interstitialAd != null) {
      FullScreenContentCallback callback = new FullScreenContentCallback(this, 0);
      ba ad = interstitialAd;
      try {
        ContentCallbackHost fullScreenCallback = ad.c;
        // The type-0 callback is installed only when the ad has a callback host. Otherwise
        // interstitialAd.b(activity) still runs without it, so neither the showing flag nor the
        // reload is driven by this callback.
        if (fullScreenCallback != null) {
          fullScreenCallback.setCallback(new ContentCallbackWrapper(callback));
        }
      } catch (RemoteException e) {
        AdLog.warn("#007 Could not call remote method.", e);
      }
      interstitialAd.b(activity);
    }
  }

  // Activity life cycle ------------------------------------------------------------------------
  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {
    // AdActivity is skipped so that an ad's own activity never becomes the host passed by onStart.
    if (activity instanceof AdActivity)
      return;
    currentActivity = activity;
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {}

  @Override
  public final void onActivityPaused(Activity activity) {}

  @Override
  public final void onActivityResumed(Activity activity) {
    if (activity instanceof AdActivity)
      return;
    currentActivity = activity;
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public final void onActivityStarted(Activity activity) {}

  @Override
  public final void onActivityStopped(Activity activity) {}


  // DefaultLifecycleObserver interface -----------------------------------------------------------
  @Override
  public final void onStart(LifecycleOwner owner) {
    // Uses the same 138 s window as shouldShowInterstitial, kept separately in lastAppOpenTime.
    // The window is consumed even when no ad is then passed the activity.
    boolean canShow = false;

    long currentTime = System.currentTimeMillis();
    if ((currentTime - lastAppOpenTime) >= 138000L) {
      lastAppOpenTime = currentTime;
      canShow = true;
    }

    if (!canShow)
      return;

    if (!appOpenShowing) {
      if (appOpenAd != null && currentActivity != null) {
        FullScreenContentCallback callback = new FullScreenContentCallback(this, 1);
        e6 ad = appOpenAd;
        // The type-1 callback is set before ad.b(currentActivity) runs, so appOpenShowing and the
        // reload follow that ad.
        ad.b.g = callback;
        ad.b(currentActivity);
      } else {
        Log.d("AdManager", "appOpenAd == null || currentActivity == null");
      }
    }

    Log.d("AdManager", "can show AppOpenAd");
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
    Log.d("AdManager", "app go to background");
  }

  // Consent --------------------------------------------------------------------------------------
  /** Whether a consent form can be shown; the stand-in consent state offers none by default. */
  public final boolean isFormAvailable() {
    return ConsentInfo.formAvailable;
  }

  public final void showForm(Activity activity) {
    ConsentInfo.showForm(activity);
  }
}
