/*
 * Runs an ad mediation waterfall for each zone, and also acts as a callback for many unrelated
 * callers: the int type chosen at construction picks the branch, and each method casts target to
 * the object it expects. runWaterfall uses a cached waterfall when one parses and otherwise waits
 * for a server fetch. chooseAdNetworkToRequest then tries networks one at a time in waterfall
 * order, and runWaterfallForShowAd picks a filled network to show. The zone states, trackers and
 * request states are shared through AdStateStore, keyed by the zone's local id. When the waterfall
 * runs out, an event report is posted and the caller gets its error or result on the UI thread.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.internal.util.zzbb;
import com.google.android.gms.ads.internal.util.zzca;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzbwa;
import com.google.android.gms.internal.ads.zzbxc;
import com.telrozo.latife.BlockedUsersAdapter;
import com.telrozo.latife._02_chat;
import com.telrozo.latife._04_pm;
import com.telrozo.latife._06_mahrom;
import com.telrozo.latife._10_find;
import com.telrozo.latife._16_masdodan;
import com.telrozo.latife.gardoone_b1;
import com.telrozo.latife.poolaki.poolaki;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallPrivacySettings;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.WaterfallViewInfo;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdWaterfallDispatcher
  implements ConnectionProgressCallbacks, ResultCallback, InstanceConstructor, Callback, DisplayHandler,
        ServiceConnectionCallbacks, ConsentInitializer, ResponseListener, InitializationCompleteCallback,
        MediaViewHandler, PayloadFactory, MotionEventListener, ResultDispatcher, ResettableHandler, ViewTreeProcessor
{

  /**
   * Picks the branch taken in resetState, reportError, handleServerResponse, dispatchResult and
   * handleValue. Methods with no switch ignore it and rely only on what target holds.
   */
  public final int type;
  /**
   * Holds the one object this instance works on, and each method casts it to a different type. The
   * type and target passed in must match the methods that will be called, or those casts throw
   * ClassCastException.
   */
  public Object target;

  /**
   * For type 10, target stays null. For any other type, target becomes a new HashMap.
   * chooseAdNetworkToRequest reads that map as per-zone debug details keyed by zone id.
   */
  public AdWaterfallDispatcher(int type)
  {
    this.type = type;
    switch (type)
    {
      case 10:
        return;
      default:
        target = new HashMap<>();
        return;
    }
  }

  /**
   * Stores the given target unchanged. The waterfall methods cast target to HashMap only in the
   * branch where the waterfall has run out.
   */
  public AdWaterfallDispatcher(Object target, int type)
  {
    this.type = type;
    this.target = target;
  }


  public void runWaterfall(Activity activity, AdRequestParameters context)
  {
    SdkLogger.setTag("WaterfallManager");
    SdkLogger.log(3, "runWaterfall() Called.");
    // The server zone id also serves as the preference key under which the cached waterfall JSON
    // is stored.
    final String requestId2 = context.getZoneId();
    SdkLogger.setTag("WaterfallManager");
    SdkLogger.log(3, "getWaterfallFromCache() Called.");
    List<ZoneModel> waterfalls = null;
    WaterfallModel waterfallModel = null;
    // Any failure while reading or converting the cached string is swallowed and leaves
    // waterfallModel null, which sends the request down the server branch instead.
    try
    {
      String cachedJson = PreferenceStore.getInstance().getString(requestId2);
      waterfallModel = (WaterfallModel) new com.google.gson.a().b(WaterfallModel.class, cachedJson);
    }
    catch (Exception ignored)
    {}
    // Cached branch: a server fetch still starts so a newer waterfall can arrive, but its
    // EmptyWaterfallCallback is not tied to this request, so this request goes ahead with the
    // cached model right away.
    if (waterfallModel != null)
    {
      SdkLogger.setTag("WaterfallManager");
      SdkLogger.log(3, "fetchWaterfallFromServer() Called.");
      fetchWaterfallFromServer(activity, context, new EmptyWaterfallCallback());
      AdStateStore doboostStorage = AdStateStore.getInstance();
      String zoneId = context.getZoneId();
      String zoneLocalId = context.getZoneLocalId();
      doboostStorage.getClass();
      // The new ZoneState replaces any earlier state for the same local id, so trackers from a
      // previous run of this zone are dropped.
      ZoneState zoneState = new ZoneState(zoneId, waterfallModel);
      HashMap linkedHashMap = (HashMap) doboostStorage.zoneStates;
      linkedHashMap.put(zoneLocalId, zoneState);
      ZoneStateHelper oldStorage = AdStateStore.getStateHelper();
      // Reads back the state that was just stored, so storedModel is normally the cached waterfall
      // parsed above.
      ZoneState storedState = doboostStorage.getZoneState(zoneLocalId);
      oldStorage.getClass();
      WaterfallModel storedModel;
      if (storedState != null)
        storedModel = storedState.waterfall;
      else
        storedModel = null;
      if (storedModel != null)
      {
        waterfalls = storedModel.getWaterfall();
      }
      if (waterfalls != null)
      {
        // Adds one tracker per waterfall entry, keyed by the network's zone id, into the
        // LinkedHashMap in waterfall order, and that order decides which network is tried first.
        // If a zone id appears twice, the later entry replaces the tracker but keeps the first
        // entry's position.
        for (ZoneModel waterfall : waterfalls)
        {
          final String networkZoneId = waterfall.getZoneId();
          final AdNetworkEnum name = waterfall.getName();
          if (linkedHashMap.containsKey(zoneLocalId))
          {
            ZoneStateHelper newStorage = AdStateStore.getTrackerHelper();
            ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
            newStorage.getClass();
            if (doboostModel != null)
            {
              ZoneModelTracker zoneModelTracker = new ZoneModelTracker(name);
              doboostModel.trackers.put(networkZoneId, zoneModelTracker);
            }
          }
        }
      }
      // The request is marked IN_REQUEST before the first network is picked. finishWithError later
      // moves it to FINISHED.
      setRequestState(context.getZoneLocalId(), RequestStateEnum.IN_REQUEST);
      chooseAdNetworkToRequest(activity, context);
    } else
    {
      // No usable cache: nothing is requested yet. The callback keeps this dispatcher, the
      // activity and the parameters so the flow can go on once the server's waterfall arrives.
      fetchWaterfallFromServer(activity, context, new ServerWaterfallCallback(this, activity, context));
    }
  }


  public void fetchWaterfallFromServer(Context context, AdRequestParameters requestInfo, WaterfallCallback callback)
  {
    SdkLogger.setTag("WaterfallManager");
    SdkLogger.log(3, "getWaterfallFromServer() Called.");
    StackTraceHolder stackTraceHolder = StackTraceHolder.getInstance();
    stackTraceHolder.getClass();
    SdkConfigurationModel configuration = SdkConfigHolder.getConfiguration();
    String stackTrace = "";
    // A stack trace is sent only when a configuration exists and enables it; otherwise the request
    // carries an empty string.
    if (configuration != null && SdkConfigHolder.getConfiguration().isStackTraceEnabled())
    {
      String storedStackTrace = stackTraceHolder.stackTrace;
      if (storedStackTrace != null)
        stackTrace = storedStackTrace;
    }
    String appId = (String) AppInfoStore.getInstance().packageName;
    int i = AppInfoStore.getInstance().versionCode;
    AppInfoStore appInfo = AppInfoStore.getInstance();
    boolean advertisingIdMissing = SdkUtils.isEmpty((String) appInfo.advertisingId);
    String size2 = null;
    // When the store has no advertising id, the one saved in preferences is used and written back
    // into the store, so later calls skip the preference read.
    if (advertisingIdMissing)
      appInfo.advertisingId = PreferenceStore.getInstance().getPreferences().getString("advertising-client-id", null);
    String advertisingId = (String) appInfo.advertisingId;
    String versionName = (String) AppInfoStore.getInstance().getIntegrationInfo().name;
    int j = AppInfoStore.getInstance().getIntegrationInfo().kind;
    String t;
    // Integration kind 2 is sent as "developer" and 1 as "app"; any other value sends null.
    if (j == 2)
      t = "developer";
    else if (j == 1)
      t = "app";
    else
      t = null;

    PrivacySettingsManager waterfallPrivacySettings = PrivacySettingsManager.getInstance();

    // The settings object is created once and then reused. Consent status, SDK consent and
    // installation source are overwritten on every call, so the request always carries the latest
    // values.
    if ((WaterfallPrivacySettings) waterfallPrivacySettings.privacySettings == null)
      waterfallPrivacySettings.privacySettings = new WaterfallPrivacySettings();

    UserConsentStatus userConsentStatus = PrivacySettingsManager.getUserConsentStatus();
    boolean sdkConsentStatus = waterfallPrivacySettings.isSdkConsentGranted(context);

    AppInfoStore.getInstance().getClass();
    String installationSource = AppInfoStore.getInstallationSource(context);

    ((WaterfallPrivacySettings)waterfallPrivacySettings.privacySettings).setUserConsentStatus(userConsentStatus);
    ((WaterfallPrivacySettings)waterfallPrivacySettings.privacySettings).setSdkConsentStatus(sdkConsentStatus);
    ((WaterfallPrivacySettings)waterfallPrivacySettings.privacySettings).setInstallationSource(installationSource);

    Objects.toString(userConsentStatus);

    WaterfallRequestModel waterfallRequestModel = new WaterfallRequestModel(stackTrace, appId, i, advertisingId, versionName, t, (WaterfallPrivacySettings)waterfallPrivacySettings.privacySettings);
    // A size is sent only for standard banner requests. For example, BANNER_300x250 maps to
    // "300*250", while a banner type not listed leaves the size null.
    if (requestInfo instanceof StandardBannerAdRequestParameters)
    {
      TapsellPlusBannerType bannerType = ((StandardBannerAdRequestParameters)requestInfo).getBannerType();
      switch (bannerType)
      {
        case BANNER_320x50:
          size2 = "320*50";
          break;
        case BANNER_468x60:
          size2 = "468*60";
          break;
        case BANNER_728x90:
          size2 = "728*90";
          break;
        case BANNER_250x250:
          size2 = "250*250";
          break;
        case BANNER_300x250:
          size2 = "300*250";
          break;
        case BANNER_320x100:
          size2 = "320*100";
          break;
        case BANNER_160x600:
          size2 = "160*600";
          break;
        default:
          break;
      }
      waterfallRequestModel.setSize(size2);
    }
    AppInfoStore appIdStore = AppInfoStore.getInstance();
    // The app id and, further down, the user id are loaded lazily from preferences the first time
    // they are missing, and then kept in AppInfoStore.
    if ((String) appIdStore.appId == null)
      appIdStore.appId = PreferenceStore.getInstance().getString("PREF_APP_ID");
    String appId1 = (String) appIdStore.appId;
    String zoneId = requestInfo.getZoneId();
    WaterfallResponseCallback requestCallback = new WaterfallResponseCallback(this, requestInfo, callback);

    SdkLogger.setTag("WebServices");

    SdkLogger.log(4, "get water fall");

    // Both placeholders are filled in by plain string replacement; for example, appId "A1" and
    // zoneId "Z9" give the path waterfall/A1/Z9.
    Request.Builder requestBuilder = new Request.Builder().url("https://plus.tapsell.ir/" + "waterfall/{appId}/{zoneId}".replace("{appId}", appId1).replace("{zoneId}", zoneId));
    AppInfoStore userIdStore = AppInfoStore.getInstance();
    if ((String) userIdStore.userId == null)
      userIdStore.userId = PreferenceStore.getInstance().getString("PREF_USER_ID");
    String userId = (String) userIdStore.userId;
    Request.Builder headerBuilder = requestBuilder.header("user-id", userId)
            .header("sdk-version-name", "2.3.0")
            .header("sdk-version-code", String.valueOf(200300099));
    // The request model is turned into the JSON body through the helper and posted with the shared
    // JSON media type.
    String bodyJson = new com.google.gson.a().g(waterfallRequestModel);
    Request requestBody = headerBuilder.post(RequestBody.create(WebServiceClient.jsonMediaType, bodyJson)).build();
    // The call is queued to run asynchronously. WaterfallResponseCallback receives the response
    // together with the original request parameters and the caller's callback.
    WebServiceClient.getHttpClient().newCall(requestBody).enqueue(requestCallback);
  }

  public void chooseAdNetworkToRequest(final Activity context, final AdRequestParameters     request2)
  {
    SdkLogger.setTag("WaterfallManager");
    SdkLogger.log(3, "chooseAdNetworkToRequest() Called.");
    AdStateStore doboostStorage = AdStateStore.getInstance();
    String zoneLocalId = request2.getZoneLocalId();
    String nextZoneId = null;
    ZoneModel zoneModel = null;
    // Without a state for this local id, zoneModel stays null and the request goes straight to the
    // exhausted branch below.
    if (((HashMap) doboostStorage.zoneStates).containsKey(zoneLocalId))
    {
      ZoneStateHelper doboostUtil = AdStateStore.getTrackerHelper();
      ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
      doboostUtil.getClass();
      if (doboostModel != null)
      {
        LinkedHashMap trackers = doboostModel.trackers;
        if (trackers != null)
        {
          // first ad network of the waterfall that has not been requested yet
          for (Map.Entry entry : (Set<Map.Entry>) trackers.entrySet())
          {
            if (!((ZoneModelTracker) entry.getValue()).hasTriedToRequest())
            {
              nextZoneId = (String) entry.getKey();
              break;
            }
          }
        }
      }
      // A null result here means no network is left to try, and the else branch ends the request.
      zoneModel = doboostStorage.findZoneModel(zoneLocalId, nextZoneId);
    }
    if (zoneModel != null)
    {
      String zoneId = request2.getZoneLocalId();
      String adNetworkZoneId = zoneModel.getZoneId();
      AdStateStore trackerStorage = AdStateStore.getInstance();
      // The tracker is marked as tried, with a timestamp, before the ad is requested. When this
      // request fails and the method runs again, it moves on to the next network instead of
      // retrying this one.
      if (((HashMap) trackerStorage.zoneStates).containsKey(zoneId))
      {
        ZoneStateHelper trackerUtil = AdStateStore.getTrackerHelper();
        ZoneState trackerModel = trackerStorage.getZoneState(zoneId);
        if (trackerModel != null)
        {
          trackerUtil.getClass();
          ZoneModelTracker tracker = ZoneStateHelper.findTracker(trackerModel, adNetworkZoneId);
          if (tracker != null)
          {
            tracker.setHasTriedToRequest(true);
            tracker.setRequestTimestamp(System.currentTimeMillis());
          }
        } else
        {
          trackerUtil.getClass();
        }
      }
      AdNetworkManager adNetworkManager = AdNetworkProvider.getManager();
      context.getApplication();
      AdRequestCallback tmCallback = new AdRequestCallback(this, context, request2);
      adNetworkManager.getClass();
      SdkLogger.setTag("AdNetworkManager");
      SdkLogger.log(3, "request ad");
      AdNetworkImp adNetwork = adNetworkManager.getAdNetwork(zoneModel.getName());

      // An unknown network is reported through an ErrorReportTask with code 25 on the UI thread,
      // carrying the callback and the zone model, so the failure is delivered asynchronously.
      if (adNetwork == null){
        UiThreadRunner.post(new ErrorReportTask(25 ,tmCallback ,zoneModel));
      }else {
        SdkLogger.setTag("AdNetworkImp");
        SdkLogger.log(3, "requestAd() Called.");

        // A requester is registered lazily, keyed by the zone's local id, and only once the
        // network is initialized. The later lookup uses the same local id.
        boolean isReady = adNetwork.isInitialized() ;
        if (isReady) {
          if (adNetwork.getZoneRequester(request2.getZoneLocalId()) == null) {
            adNetwork.registerZone(request2.getAdType(), request2.getZoneLocalId());
          }

          // The params carry the network's own zone id and extra parameters, while the requester
          // is found by the local id. Both ids are needed for one request.
          GeneralAdRequestParams generalAdRequestParams =   request2.createGeneralAdRequestParams(context, zoneModel.getZoneId(), request2.getAdType(), tmCallback, zoneModel.getExtraParams());
          String adNetworkZoneIdToRequest = request2.getZoneLocalId();
          String message2 = "requestAdFromAdNetwork() Called! " + adNetwork.networkName;
          SdkLogger.setTag("AdNetworkImp");
          SdkLogger.log(3, message2);

          ZoneAdRequester stateWrapper = adNetwork.getZoneRequester(adNetworkZoneIdToRequest);
          if (stateWrapper != null) {
            // The listener gets the network, the local id and the same params, so the outcome can
            // be matched back to this zone.
            stateWrapper.requestAd(generalAdRequestParams, new AdRequestListener(adNetwork, 3, adNetworkZoneIdToRequest, generalAdRequestParams));
          }else{
            // This covers the case where no requester is found right after registration: it posts
            // an ErrorReportTask with code 22 on the UI thread instead of requesting.
            UiThreadRunner.post(new ErrorReportTask(22 ,adNetwork,generalAdRequestParams));
          }
        }else {
          // An uninitialized network is reported through NetworkNotInitializedTask on the UI
          // thread, with the callback and the zone model.
          UiThreadRunner.post(new NetworkNotInitializedTask(adNetwork, 5,  tmCallback,  zoneModel));
        }
      }
    }
    else
    {
      // Waterfall exhausted: the request report is sent first, while the trackers still hold every
      // network's outcome, and then the caller gets the error.
      sendRequestReport(request2.getZoneLocalId());
      boolean isDebug = SdkLogger.debugEnabled;
      HashMap requestsInfoTemp = (HashMap) target;
      String error = "All Ad Networks Returned Error!";
      if (isDebug)
      {
        try
        {
          // Debug mode only: the zone's entry from the target map is added as JSON, for example
          // "All Ad Networks Returned Error! - {...}". If the conversion fails or gives an empty
          // string, the plain message is kept.
          Map requestInfo = (Map)requestsInfoTemp.get(request2.getZoneId());
          String mapJson = new com.google.gson.a().g(requestInfo);
          if (mapJson != null && !mapJson.isEmpty())
          {
            StringBuilder sb = new StringBuilder();
            sb.append(error);
            sb.append(" - ");
            sb.append(mapJson);
            error = sb.toString();
          }
        }
        catch (Exception ignored)
        {}

      }
      finishWithError(request2, error);
      // The zone's debug entry is removed after finishing, so a later request for the same zone
      // starts without old details.
      requestsInfoTemp.remove(request2.getZoneId());
    }
  }

  public void runWaterfallForShowAd(final Activity activity, final ShowParameter context)
  {
    SdkLogger.setTag("WaterfallManager");
    SdkLogger.log(3, "runWaterfallForShowAd() Called.");
    AdStateStore doboostStorage = AdStateStore.getInstance();
    String zoneLocalId = context.getZoneLocalId();
    String noZoneId = null;
    ZoneModel zoneModel;
    // Unlike the request path, this picks the first tracker in waterfall order that is filled and
    // not yet shown. A missing state gives no candidate.
    if (((HashMap) doboostStorage.zoneStates).containsKey(zoneLocalId))
    {
      ZoneStateHelper doboostUtil = AdStateStore.getTrackerHelper();
      ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
      doboostUtil.getClass();
      String nextZoneId = null;
      if (doboostModel != null)
      {
        LinkedHashMap trackers = doboostModel.trackers;
        if (trackers != null)
        {
          // first filled ad network of the waterfall that has not been shown yet
          for (Map.Entry entry : (Set<Map.Entry>) trackers.entrySet())
          {
            ZoneModelTracker tracker = (ZoneModelTracker) entry.getValue();
            if (tracker.hasFilled() && !tracker.hasTriedToShow())
            {
              nextZoneId = (String) entry.getKey();
              break;
            }
          }
        }
      }
      zoneModel = doboostStorage.findZoneModel(zoneLocalId, nextZoneId);
    }
    else
    {
      zoneModel = null;
    }
    AdStateStore zoneIdStorage = AdStateStore.getInstance();
    String zoneLocalId1 = context.getZoneLocalId();
    // The show parameters get the server zone id kept in the zone state. When the local id has no
    // state, they get null.
    context.setZoneId(((HashMap) zoneIdStorage.zoneStates).containsKey(zoneLocalId1) ? zoneIdStorage.getZoneState(zoneLocalId1).zoneId : noZoneId);
    if (zoneModel != null)
    {
      String zoneId = context.getZoneLocalId();
      String adNetworkZoneId = zoneModel.getZoneId();
      AdStateStore trackerStorage = AdStateStore.getInstance();
      // The tracker is marked as shown, with a timestamp, before showing. A failed show that runs
      // this method again then picks the next filled network.
      if (((HashMap) trackerStorage.zoneStates).containsKey(zoneId))
      {
        ZoneStateHelper trackerUtil = AdStateStore.getTrackerHelper();
        ZoneState trackerModel = trackerStorage.getZoneState(zoneId);
        if (trackerModel != null)
        {
          trackerUtil.getClass();
          ZoneModelTracker tracker = ZoneStateHelper.findTracker(trackerModel, adNetworkZoneId);
          if (tracker != null)
          {
            tracker.setHasTriedToShow(true);
            tracker.setShowTimestamp(System.currentTimeMillis());
          }
        } else
        {
          trackerUtil.getClass();
        }
      }
      ShowParameter request2 = context;
      ZoneModel model = zoneModel;
      // The chosen zone model is stored on the parameters, and the network id, zone id and ad type
      // below are read back from them.
      request2.setZoneModel(model);
      AdNetworkManager adNetworkManager = AdNetworkProvider.getManager();
      activity.getApplication();
      AdNetworkEnum adNetworkEnum = request2.getZoneModel().getName();
      String zoneId1 = request2.getZoneModel().getZoneId();
      AdTypeEnum adType = request2.getAdType();
      ShowAdCallback callback = new ShowAdCallback(this, request2, activity, 4, false);
      adNetworkManager.getClass();
      SdkLogger.setTag("AdNetworkManager");
      SdkLogger.log(3, "show ad");
      AdNetworkImp adNetwork = adNetworkManager.getAdNetwork(adNetworkEnum);
      if (adNetwork == null) {
        // An unknown network is reported through ShowNetworkMissingTask with code 3 on the UI
        // thread instead of showing.
        UiThreadRunner.post(new ShowNetworkMissingTask(adNetworkManager, adNetworkEnum, zoneId1, callback, 3));
      } else {
        adNetwork.showAd(activity, request2, zoneId1, adType, callback);
      }
    }
    else
    {
      // Nothing left to show: the request is marked FINISHED, the show report is posted, and a
      // ResultTask for these parameters goes to the UI thread.
      setRequestState(context.getZoneLocalId(), RequestStateEnum.FINISHED);
      sendShowReport(context.getZoneLocalId());
      UiThreadRunner.post(new ResultTask(context));
    }
  }

  /**
   * Does nothing when the local id has no state or its state is null.
   */
  public static void setRequestState(String zoneLocalId, RequestStateEnum requestState)
  {
    AdStateStore doboostStorage = AdStateStore.getInstance();
    final HashMap linkedHashMap = (HashMap) doboostStorage.zoneStates;
    if (linkedHashMap.containsKey(zoneLocalId))
    {
      ZoneStateHelper doboostUtil = AdStateStore.getStateHelper();
      ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
      doboostUtil.getClass();
      if (doboostModel != null)
      {
        doboostModel.requestState = requestState;
      }
    }
  }

  /**
   * Marks the tracker for the given network zone id as the winner and records the time. A missing
   * zone or tracker is ignored. The dispatcher argument is only dereferenced, so it must not be
   * null.
   */
  public static void setTrackerWin(AdWaterfallDispatcher dispatcher, String zoneLocalId, String adNetworkZoneId)
  {
    dispatcher.getClass();
    AdStateStore doboostStorage = AdStateStore.getInstance();
    final HashMap linkedHashMap = (HashMap) doboostStorage.zoneStates;
    if (linkedHashMap.containsKey(zoneLocalId))
    {
      ZoneStateHelper doboostStorageUtil = AdStateStore.getTrackerHelper();
      ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
      doboostStorageUtil.getClass();
      if (doboostModel != null)
      {
        ZoneModelTracker tracker = ZoneStateHelper.findTracker(doboostModel, adNetworkZoneId);
        if (tracker != null)
        {
          tracker.setHasWin(true);
          long currentTimeMillis = System.currentTimeMillis();
          tracker.setWinTimestamp(currentTimeMillis);
        }
      }
    }
  }

  /**
   * Builds one report item per non-null tracker in waterfall order. Status and event time come
   * from WaterfallStatusHelper, and each item carries that tracker's request error message and
   * code.
   */
  public static void sendRequestReport(String zoneLocalId)
  {
    AdStateStore doboostStorage = AdStateStore.getInstance();
    final HashMap linkedHashMap = (HashMap) doboostStorage.zoneStates;
    LinkedHashMap trackers;
    if (linkedHashMap.containsKey(zoneLocalId))
    {
      ZoneStateHelper doboostUtil = AdStateStore.getTrackerHelper();
      ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
      doboostUtil.getClass();
      if (doboostModel != null)
        trackers = doboostModel.trackers;
      else
        trackers = null;
    }
    else
    {
      trackers = null;
    }
    String requestId = getRequestIdForZone(zoneLocalId);
    SdkLogger.setTag("RequestReportManager");
    SdkLogger.log(3, "sendReport() Called.");
    ArrayList<WaterfallViewInfo> waterfallItemList = new ArrayList<>();
    if (trackers != null)
    {
      for (Map.Entry zoneModelTracker : (Set<Map.Entry>) trackers.entrySet())
      {
        ZoneModelTracker trackerDetail = (ZoneModelTracker)zoneModelTracker.getValue();
        if (trackerDetail != null)
        {
          WaterfallItemStatus itemStatus = WaterfallStatusHelper.getStatus(trackerDetail);
          waterfallItemList.add(WaterfallViewInfo.WaterfallViewInfoBuilder.aWaterfallViewInfo(WaterfallStatusHelper.getEventTime(trackerDetail, itemStatus), trackerDetail.getAdNetworkEnum(), itemStatus).withMessage(trackerDetail.getRequestErrorMessage()).withErrorCode(trackerDetail.getRequestErrorCode()).build());
        }
      }
    }
    WaterfallReportModel model = new WaterfallReportModel(waterfallItemList);
    String requestIdFinal;
    // An unknown request id becomes an empty string, so the report still goes out, to a path
    // ending in "event/request/".
    if (requestId == null)
      requestIdFinal = "";
    else
      requestIdFinal = requestId;

    SdkLogger.setTag("WebServices");
    SdkLogger.log(4, "sendRequestEvents() Called.");
    String urlFormat = "https://plus.tapsell.ir/" + "event/request/{requestId}".replace("{requestId}", requestIdFinal);
    Request.Builder builder = new Request.Builder().url(urlFormat);
    String json = new com.google.gson.a().g(model);
    Request request = builder.post(RequestBody.create(WebServiceClient.jsonMediaType, json)).build();
    // Sent without waiting: the shared ignoring callback drops the response and any failure.
    WebServiceClient.getHttpClient().newCall(request).enqueue(WebServiceClient.ignoreCallback);
  }

  /**
   * Same report as sendRequestReport, except that each item carries the show error message and
   * code and the report goes to the impression path.
   */
  public static void sendShowReport(String zoneLocalId)
  {
    AdStateStore doboostStorage = AdStateStore.getInstance();
    final HashMap linkedHashMap = (HashMap) doboostStorage.zoneStates;
    LinkedHashMap trackers;
    if (linkedHashMap.containsKey(zoneLocalId))
    {
      ZoneStateHelper doboostUtil = AdStateStore.getTrackerHelper();
      ZoneState doboostModel = doboostStorage.getZoneState(zoneLocalId);
      doboostUtil.getClass();
      if (doboostModel != null)
        trackers = doboostModel.trackers;
      else
        trackers = null;
    }
    else
    {
      trackers = null;
    }
    String requestId = getRequestIdForZone(zoneLocalId);
    SdkLogger.setTag("ShowReportManager");
    SdkLogger.log(3, "sendReport() Called.");
    ArrayList<WaterfallViewInfo> waterfallItemList = new ArrayList<>();
    if (trackers != null)
    {
      for (Map.Entry tracker : (Set<Map.Entry>) trackers.entrySet())
      {
        ZoneModelTracker trackerDetail = (ZoneModelTracker)tracker.getValue();
        if (trackerDetail != null)
        {
          WaterfallItemStatus itemStatus = WaterfallStatusHelper.getStatus(trackerDetail);
          waterfallItemList.add(WaterfallViewInfo.WaterfallViewInfoBuilder.aWaterfallViewInfo(WaterfallStatusHelper.getEventTime(trackerDetail, itemStatus), trackerDetail.getAdNetworkEnum(), itemStatus).withMessage(trackerDetail.getShowErrorMessage()).withErrorCode(trackerDetail.getShowErrorCode()).build());
        }
      }
    }
    WaterfallReportModel model = new WaterfallReportModel(waterfallItemList);
    String requestIdFinal;
    if (requestId == null)
      requestIdFinal = "";
    else
      requestIdFinal = requestId;

    SdkLogger.setTag("WebServices");
    SdkLogger.log(4, "send report");
    String urlFormat = "https://plus.tapsell.ir/" + "event/impression/{requestId}".replace("{requestId}", requestIdFinal);
    Request.Builder builder = new Request.Builder().url(urlFormat);
    String json = new com.google.gson.a().g(model);
    Request request = builder.post(RequestBody.create(WebServiceClient.jsonMediaType, json)).build();
    WebServiceClient.getHttpClient().newCall(request).enqueue(WebServiceClient.ignoreCallback);
  }

  @Override
  public void onConnected(Bundle bundle2)
  {
    // Runs under the connection's lock. notifyAll wakes threads waiting on that lock whether or
    // not the service was obtained.
    synchronized (((CacheServiceConnection) this.target).lock)
    {
      try
      {
        CacheServiceConnection connection = (CacheServiceConnection) this.target;
        RemoteServiceClient cacheManager = connection.client;
        if (cacheManager != null)
        {
          connection.service = (CacheService)cacheManager.getService();
        }
      }
      catch (DeadObjectException e)
      {
        // A dead remote object disconnects the connection, and the service field keeps whatever it
        // held before.
        AdsLogger.warn("Unable to obtain a cache service instance.", e);
        CacheServiceConnection.disconnect((CacheServiceConnection) this.target);
      }
      ((CacheServiceConnection) this.target).lock.notifyAll();
    }
  }

  @Override
  public void onConnectionResult(ConnectionResult connectionResult)
  {
    // Only SUCCESS counts as success. Every other status code goes to the failure listener, if one
    // is set.
    int statusCode = connectionResult.b;
    boolean isSuccess;
    if (statusCode == ConnectionResult.SUCCESS)
      isSuccess = true;
    else
      isSuccess = false;
    RemoteServiceClient client = (RemoteServiceClient) this.target;
    if (isSuccess)
    {
      // On success, the remote service is requested with the client's own scopes and a null first
      // argument.
      client.getRemoteService(null, client.getScopes());
    } else
    {
      ConnectionFailedListener connectionCallbacks = client.connectionFailedListener;
      if (connectionCallbacks != null)
        connectionCallbacks.onConnectionFailed(connectionResult);
    }
  }

  @Override
  public void onMotionEvent(MotionEvent motionEvent)
  {
  }

  @Override
  public JSONObject getDeviceInfo(View globalVisibleRect)
  {
    // Starts from a view-state object with a zero rectangle; the view passed in is not read.
    JSONObject jSONObject = ViewJsonUtils.createViewState(0,0,0,0);
    UiModeManager uiModeManager = WaterfallCallback.uiModeManager;
    DeviceCategory deviceType;
    if (uiModeManager != null)
    {
      int currentModeType = uiModeManager.getCurrentModeType();
      // Normal UI mode counts as mobile and television mode as CTV. Any other mode, or a missing
      // UiModeManager, counts as other.
      if (currentModeType == Configuration.UI_MODE_TYPE_NORMAL)
      {
        deviceType = DeviceCategory.MOBILE;
      } else
      {
        if (currentModeType == Configuration.UI_MODE_TYPE_TELEVISION)
        {
          deviceType = DeviceCategory.CTV;
        } else
        {
          deviceType = DeviceCategory.OTHER;
        }
      }
    } else
    {
      deviceType = DeviceCategory.OTHER;
    }
    int jx;
    // Non-CTV devices use 2, giving ordinal 1 and noOutputDevice false. On CTV the stored state
    // decides; for example, a state of 1 gives ordinal 0 and noOutputDevice true.
    if (deviceType != DeviceCategory.CTV)
      jx = 2;
    else
      jx = OutputDeviceState.ctvState;
    int ordinal = jx - 1;
    // A state of 0 leaves the method through a NullPointerException, before any key is written.
    if (jx == 0) {
      throw null;
    }
    try
    {
      boolean noOutputDevice = ordinal == 0;
      jSONObject.put("noOutputDevice", noOutputDevice);
    }
    catch (JSONException e)
    {
    }
    return jSONObject;
  }

  @Override
  public void resetState()
  {
    // Type 11 does nothing, and type 15 notifies the forwarder's listener. Every other type clears
    // the active query under the QueryState monitor, the same monitor handleValue holds while it
    // sets and starts a query.
    switch (this.type)
    {
      case 11:
        break;
      case 15:
        ((AdEventForwarder) this.target).listener.notifyEvent();
        break;
      default:
        synchronized (((QueryState) this.target))
        {
          ((QueryState) this.target).activeQuery = null;
          return;
        }
    }
  }

  @Override
  public void clearVideoView()
  {
    // Does nothing when no view host exists. Otherwise the media view entry is removed while
    // holding the host's monitor.
    NativeAdViewHost videoSdkView = ((NativeAdController) this.target).viewHost;
    if (videoSdkView != null)
    {
      synchronized (videoSdkView)
      {
        videoSdkView.viewRegistry.unregister("_videoMediaView");
      }
    }
  }

  @Override
  public void reportError(Throwable th) {
    switch (this.type) {
      case 14:
        // The throwable is passed on with a fixed label through the ads SDK's internal reporter.
        zzt.zzo().h("DefaultGmsgHandlers.attributionReportingManager", th);
        return;
      case 23:
        // Holds this dispatcher's monitor, as reportMobileAdsReady does, so success and failure
        // are not recorded at the same time.
        synchronized (this) {
          MobileAdsInitializer initializer = (MobileAdsInitializer) this.target;
          initializer.initialized = true;
          ((SystemClockSource) zzt.zzB()).getClass();
          // Records the adapter as failed with its elapsed time. For example, a startTime of 1000
          // with the clock at 1350 records 350 ms. The init future is then failed, so anyone
          // waiting on it sees an exception.
          initializer.recordAdapterStatus("com.google.android.gms.ads.MobileAds", (int) (SystemClock.elapsedRealtime() - ((MobileAdsInitializer) this.target).startTime), "Internal Error.", false);
          ((MobileAdsInitializer) this.target).initFuture.setException(new Exception());
          return;
        }
      default:
        // Any other type forwards the converted throwable to the file transfer callback. If that
        // callback is unreachable, a RemoteException is only logged.
        try {
          ((FileTransferCallback) this.target).onTransferError(zzbb.zzb(th));
        } catch (RemoteException e) {
          zze.zzb("Service can't call client", e);
        }
        return;
    }
  }

  @Override
  public void setConsent(boolean value, Context context, AdapterInitListener listener) throws AdapterInitException {
    ConsentClientHolder holder = (ConsentClientHolder) this.target;
    // The client is enabled first and then initialized with the context. Any throwable from
    // initialization is wrapped in ConsentClientException. The outer catch then rethrows it as
    // AdapterInitException carrying the original cause.
    try {
      ((ConsentClient) holder.client).setEnabled(value);
      ConsentClient client = (ConsentClient) holder.client;
      client.getClass();
      try {
        client.service.initialize(new ContextHandle(context));
        return;
      } catch (Throwable e) {
        throw new ConsentClientException(e);
      }
    } catch (ConsentClientException rtException) {
      throw new AdapterInitException(rtException.getCause());
    }
  }

  /**
   * Returns the request id of the waterfall stored for this local id. It returns null when there
   * is no state or no waterfall, and both report methods turn that null into an empty string.
   */
  public static String getRequestIdForZone(String zoneLocalId)
  {
    AdStateStore oldStore = AdStateStore.getInstance();
    HashMap linkedHashMap = (HashMap) oldStore.zoneStates;
    WaterfallModel model = null;
    if (linkedHashMap.containsKey(zoneLocalId))
    {
      ZoneStateHelper doboost = AdStateStore.getStateHelper();
      ZoneState doboostModel = oldStore.getZoneState(zoneLocalId);
      doboost.getClass();
      if (doboostModel != null)
      {
        model = doboostModel.waterfall;
      }
    }
    if (model != null)
      return model.getRequestId();
    else
      return null;

  }

  @Override
  public void handleServerResponse(Object obj)
  {
    String response1 = (String) obj;
    // Each type casts target to a different screen and reads a JSON object with an "error" flag,
    // except type 7, which expects a JSON array.
    switch (this.type)
    {
      case 3:
        {
          _02_chat myContext = (_02_chat) this.target;
          try {

            // The send state is reset to "0" before parsing, so the screen can send again even
            // when the response is malformed.
            myContext.sendState = "0";
            JSONObject jobj = new JSONObject(response1);

            boolean error = jobj.getBoolean("error");

            if (!error) {
              myContext.pendingText = "";
              myContext.sendState = "0";
            } else {
              String errorMsg = jobj.getString("error_msg");
              // Codes are matched by substring, and "01" is checked first: an error_msg containing
              // both "01" and "02" gets the first message. Any other text is shown as the server
              // sent it.
              if (errorMsg.contains("01"))
                errorMsg = "\u0644\u0637\u0641\u0627 \u0648\u0631\u0648\u062f\u06cc \u0647\u0627\u06cc \u062e\u0648\u062f \u0631\u0627 \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0646\u06cc\u062f!";
              else if (errorMsg.contains("02"))
                errorMsg = "\u062a\u06a9\u0631\u0627\u0631\u06cc \u0627\u0633\u062a";

              Toast.makeText( myContext, errorMsg , Toast.LENGTH_LONG).show();
            }
          } catch (JSONException e) {
            // A response that is not valid JSON, or lacks "error", shows a fixed message instead.
            Toast.makeText( myContext, "chat_39999", Toast.LENGTH_LONG).show();
          }
          return;}
      case 4:{
        _04_pm myContext = (_04_pm) this.target;
        try {

          myContext.sendState = "0";
          JSONObject jobj = new JSONObject(response1);

          boolean error = jobj.getBoolean("error");

          // Success also resets refreshState to "0". Malformed JSON is only printed, with no
          // toast.
          if (!error) {
            myContext.sendState = "0";
            myContext.refreshState = "0";
          } else {
            String errorMsg = jobj.getString("error_msg");
            if (errorMsg.contains("01")) {
              Toast.makeText( myContext,
                      "\u0644\u0637\u0641\u0627 \u0648\u0631\u0648\u062f\u06cc \u0647\u0627\u06cc \u062e\u0648\u062f \u0631\u0627 \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0646\u06cc\u062f!", Toast.LENGTH_LONG)
                      .show();
            } else if (errorMsg.contains("02")) {
              Toast.makeText( myContext, "\u062a\u06a9\u0631\u0627\u0631\u06cc \u0627\u0633\u062a",
                      Toast.LENGTH_LONG).show();
            }else{
              Toast.makeText( myContext, errorMsg,
                      Toast.LENGTH_LONG).show();
            }
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
        return;}
      case 5:{
        Context myContext = (_06_mahrom) this.target;
        try {
        JSONObject jObj = new JSONObject(response1);
        boolean  error = jObj.getBoolean("error");
        if (!error) {
          // Type 5 toasts through the application context, so the message is shown even if the
          // screen itself is closing.
          Toast.makeText( myContext.getApplicationContext(),
                  "\u0627\u0646\u062c\u0627\u0645 \u0634\u062f", Toast.LENGTH_LONG).show();
        } else {
          String errorMsg = jObj.getString("error_msg");
          if (errorMsg.contains("01")) {
            Toast.makeText( myContext.getApplicationContext(),
                    "\u0644\u0637\u0641\u0627 \u0648\u0631\u0648\u062f\u06cc \u0647\u0627\u06cc \u062e\u0648\u062f \u0631\u0627 \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0646\u06cc\u062f!", Toast.LENGTH_LONG)
                    .show();
          } else if (errorMsg.contains("02")) {
            Toast.makeText( myContext.getApplicationContext(), "\u062a\u06a9\u0631\u0627\u0631\u06cc \u0627\u0633\u062a",
                    Toast.LENGTH_LONG).show();
          }else {
            Toast.makeText( myContext.getApplicationContext(), errorMsg,
                    Toast.LENGTH_LONG).show();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
        return;}
      case 6:{
        Context myContext = (_10_find) this.target;
        try {
        JSONObject jObj = new JSONObject(response1);
        boolean  error = jObj.getBoolean("error");
        if (!error) {
          Toast.makeText( myContext.getApplicationContext(),
                  "\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u06cc\u0627\u0641\u062a", Toast.LENGTH_LONG).show();
        } else {
          String errorMsg = jObj.getString("error_msg");
          if (errorMsg.contains("01")) {
            Toast.makeText( myContext.getApplicationContext(),
                    "\u0644\u0637\u0641\u0627 \u0648\u0631\u0648\u062f\u06cc \u0647\u0627\u06cc \u062e\u0648\u062f \u0631\u0627 \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0646\u06cc\u062f!", Toast.LENGTH_LONG)
                    .show();
          } else if (errorMsg.contains("02")) {
            Toast.makeText( myContext.getApplicationContext(), "\u062a\u06a9\u0631\u0627\u0631\u06cc \u0627\u0633\u062a",
                    Toast.LENGTH_LONG).show();
          }else {
            // Unlike the other types, an unrecognized error here shows a fixed message instead of
            // the server's text.
            Toast.makeText( myContext.getApplicationContext(),
                    "\u0627\u06cc\u0646 \u06a9\u062f \u0645\u0627\u0644 \u06a9\u0633\u06cc \u062f\u06cc\u06af\u0631 \u0627\u0633\u062a", Toast.LENGTH_LONG).show();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
        return;}
      case 7:{
        _16_masdodan myContext = (_16_masdodan) this.target;
        try {
          // Every array is sized to the number of entries. For example, a 3-entry array gives
          // 3-slot arrays and a count text ending in "3".
          JSONArray arr = new JSONArray(response1);
          int length = arr.length();
          myContext.blockedCount = length;
          myContext.ids = new String[length];
          myContext.s1Values = new String[length];
          myContext.s4Values = new String[length];
          myContext.s3Values = new String[length];
          myContext.s4Copies = new String[length];
          myContext.s5Values = new String[length];
          myContext.s6Values = new String[length];
          myContext.s7Values = new String[length];
          myContext.s8Values = new String[length];
          myContext.s9Values = new String[length];
          myContext.s10Values = new String[length];
          myContext.s11Values = new String[length];
          myContext.s12Values = new String[length];
          myContext.s13Values = new String[length];
          myContext.s14Values = new String[length];
          myContext.s15Values = new String[length];
          myContext.s16Values = new String[length];
          for (int i = 0; i < arr.length(); i++) {
            // Each entry must hold id and s1 through s16, s2 included. A missing key throws, which
            // skips the rest and shows the error toast.
            JSONObject obj1 = arr.getJSONObject(i);
            myContext.currentId = obj1.getString("id");
            myContext.currentS1 = obj1.getString("s1");
            obj1.getString("s2");
            myContext.currentS3 = obj1.getString("s3");
            myContext.currentS4 = obj1.getString("s4");
            myContext.currentS5 = obj1.getString("s5");
            myContext.currentS6 = obj1.getString("s6");
            myContext.currentS7 = obj1.getString("s7");
            myContext.currentS8 = obj1.getString("s8");
            myContext.currentS9 = obj1.getString("s9");
            myContext.currentS10 = obj1.getString("s10");
            myContext.currentS11 = obj1.getString("s11");
            myContext.currentS12 = obj1.getString("s12");
            myContext.currentS13 = obj1.getString("s13");
            myContext.currentS14 = obj1.getString("s14");
            myContext.currentS15 = obj1.getString("s15");
            String s16 = obj1.getString("s16");
            myContext.ids[i] = myContext.currentId;
            myContext.s1Values[i] = myContext.currentS1;
            // s4 is stored in two arrays, s4Values and s4Copies.
            myContext.s4Values[i] = myContext.currentS4;
            myContext.s3Values[i] = myContext.currentS3;
            myContext.s4Copies[i] = myContext.currentS4;
            myContext.s5Values[i] = myContext.currentS5;
            myContext.s6Values[i] = myContext.currentS6;
            myContext.s7Values[i] = myContext.currentS7;
            myContext.s8Values[i] = myContext.currentS8;
            myContext.s9Values[i] = myContext.currentS9;
            myContext.s10Values[i] = myContext.currentS10;
            myContext.s11Values[i] = myContext.currentS11;
            myContext.s12Values[i] = myContext.currentS12;
            myContext.s13Values[i] = myContext.currentS13;
            myContext.s14Values[i] = myContext.currentS14;
            myContext.s15Values[i] = myContext.currentS15;
            myContext.s16Values[i] = s16;
          }
          myContext.setListAdapter(new BlockedUsersAdapter(myContext));
          myContext.countText.setText("\u0645\u0633\u062f\u0648\u062f\u0634\u062f\u06af\u0627\u0646 : " + String.valueOf(myContext.blockedCount));
          // The loading layout is both hidden and given 0 by 0 params, so it takes no space in the
          // screen.
          myContext.loadingLayout.setVisibility(View.INVISIBLE);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  0,
                  0);
          myContext.loadingLayout.setLayoutParams(params);

        } catch (JSONException e) {
          Toast.makeText( myContext, "inbox_17", Toast.LENGTH_LONG).show();
        }
        return;}
      default:{
        JSONObject jObj;
        boolean  error;
        // Default type: a response that cannot be parsed, or has no "error" flag, returns silently
        // with no toast.
        try {
          jObj = new JSONObject(response1);
          error = jObj.getBoolean("error");
        } catch (JSONException e) {
          e.printStackTrace();
          return;
        }
        gardoone_b1 myContext = (gardoone_b1) this.target;
        try {
        if (!error) {
          // On success, the text shows the user object's fields "1" and "8". A missing field
          // throws and is only printed.
          JSONObject user = jObj.getJSONObject("user");
          myContext.infoText.setText("\u062a\u0639\u062f\u0627\u062f \u0628\u0644\u06cc\u062a \u0647\u0627\u06cc \u0634\u0645\u0627 : " + user.getString("1")
                  + "\n\u0645\u0642\u0627\u0645 \u0634\u0645\u0627 : " + user.getString("8"));
        } else {
          String errorMsg = jObj.getString("error_msg");
          if (errorMsg.contains("01")) {
            Toast.makeText( myContext,
                    "\u0644\u0637\u0641\u0627 \u0648\u0631\u0648\u062f\u06cc \u0647\u0627\u06cc \u062e\u0648\u062f \u0631\u0627 \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0646\u06cc\u062f!", Toast.LENGTH_LONG)
                    .show();
          } else if (errorMsg.contains("02")) {
            Toast.makeText( myContext, "\u062a\u06a9\u0631\u0627\u0631\u06cc \u0627\u0633\u062a",
                    Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText( myContext, errorMsg,
                    Toast.LENGTH_LONG).show();
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
        return;}
    }

  }

  @Override
  public void applyDefaultDisplay(DisplayRequest request)
  {
    // Passes the window manager's default display to the tracker that owns the request.
    Display defaultDisplay = ((WindowManager) this.target).getDefaultDisplay();
    DisplayMetricsTracker.updateDisplay((DisplayMetricsTracker) request.owner, defaultDisplay);
  }

  public int getMediaType()
  {
    // media_type 0 maps to 2 and 1 maps to 1. Any other value, or a missing key, which optInt
    // turns into -1, maps to 3.
    int optInt = ((JSONObject) this.target).optInt("media_type", -1);
    if (optInt == 0)
      return 2;
    if (optInt != 1)
      return 3;
    return 1;
  }

  @Override
  public JSONObject getNullJsonObject()
  {
    return null;
  }

  @Override
  public JSONObject getEmptyJson()
  {
    return null;
  }

  @Override
  public void clearCacheService(int cacheType)
  {
    // The cache type is not used. The service is cleared under the lock and waiters are woken,
    // just as onConnected does when it sets the service.
    synchronized (((CacheServiceConnection) this.target).lock)
    {
      CacheServiceConnection connection = (CacheServiceConnection) this.target;
      connection.service = null;
      connection.lock.notifyAll();
    }
  }

  @Override
  public AdPayload createPayload()
  {
    // Wraps the byte array held in target as a payload.
    return new ByteArrayPayload((byte[]) this.target);
  }

  @Override
  public void dispatchResult(Object obj)
  {
    // Type 19 reports the init failure as error code 12 with its message, and type 20 passes on
    // the info object. Any other type delivers the reward item.
    switch (this.type)
    {
      case 19:
        ((AdErrorCallback)obj).onError(SdkUtils.buildError(12, ((AdapterInitException) this.target).getMessage(), null));
        return;
      case 20:
        ((AdInfoCallback)obj).onInfo((zzbwa) this.target);
        return;
      default:
        ((RewardItemCallback)obj).onReward((zzbxc) this.target);
        return;
    }

  }

  @Override
  public void handleValue(Object obj)
  {
    switch (this.type)
    {
      case 14:
        {
          String value = (String) obj;
          AdWebView webView = (AdWebView) this.target;
          // Builds a helper from the web view's context, its SDK version string and the given
          // value, and runs it.
          new zzca(webView.getContext(), webView.getVersionInfo().sdkVersion, value).zzb();
          return;
        }
      case 23:
        reportMobileAdsReady(obj);
        return;
      case 24:
        {
          ParcelFileDescriptor descriptor = (ParcelFileDescriptor) obj;
          try
          {
            ((FileTransferCallback) this.target).onFileReady(descriptor);
          }
          catch (RemoteException e)
          {
            zze.zzb("Service can't call client", e);
          }
          return;
        }
      default:
        {
          QueryState queryState = (QueryState) this.target;
          PendingQuery query = (PendingQuery) obj;
          // The query is stored and started while holding the QueryState monitor, so a resetState
          // call waits until start returns.
          synchronized (queryState)
          {
            ((QueryState) this.target).activeQuery = query;
            query.start();
            return;
          }
        }
    }
  }

  @Override
  public Object construct()
  {
    // For example, EnumMap<Color, String> yields new EnumMap(Color.class).
    Type enumMapType = (Type) this.target;
    if (!(enumMapType instanceof ParameterizedType))
    {
      // A raw EnumMap type has no type arguments to read, so it is rejected.
      throw new InvalidTypeException("Invalid EnumMap type: " + enumMapType.toString());
    }
    Type keyType = ((ParameterizedType) enumMapType).getActualTypeArguments()[0];
    // A key type that is not a plain class, such as a type variable, is rejected because EnumMap
    // needs the enum class.
    if (!(keyType instanceof Class))
    {
      throw new InvalidTypeException("Invalid EnumMap type: " + enumMapType.toString());
    }
    return new EnumMap<>((Class) keyType);
  }

  @Override
  public void processViews(View view, JSONObject object, ViewTreeCallback callback, boolean z, boolean z1)
  {
    ArrayList list = new ArrayList<>();
    AdSessionRegistry registry = AdSessionRegistry.instance;
    if (registry != null)
    {
      Collection collection = Collections.unmodifiableCollection(registry.sessions);
      int size = collection.size();
      // Sized at 2n+3 for n sessions; the map holds each root view only once, compared by
      // identity.
      IdentityHashMap seenRoots = new IdentityHashMap<>(size + size + 3);
      sessions:
      for (AdSessionEntry entry : (Collection<AdSessionEntry>) collection)
      {
        View adView = (View) entry.viewRef.get();
        if (adView != null && adView.isAttachedToWindow() && adView.isShown())
        {
          // skip views hidden by a fully transparent ancestor
          View current = adView;
          while (current != null)
          {
            // A fully transparent view or ancestor skips the whole session, and the walk up stops
            // at the first parent that is not a View.
            if (current.getAlpha() == 0.0F)
            {
              continue sessions;
            }
            ViewParent parent = current.getParent();
            if (parent instanceof View)
            {
              current = (View) parent;
              continue;
            }
            current = null;
          }
          View rootView = adView.getRootView();
          if (rootView != null && !seenRoots.containsKey(rootView))
          {
            seenRoots.put(rootView, rootView);
            float rootZ = rootView.getZ();
            // keep the root views ordered by their z value
            int index = list.size();
            // Insertion sort by Z, lowest first. Equal Z values keep first-seen order; for
            // example, roots at Z 0 and 2 followed by one at Z 1 give [0, 1, 2].
            while (index > 0 && ((View) list.get(index - 1)).getZ() > rootZ)
            {
              index--;
            }
            list.add(index, rootView);
          }
        }
      }
    }
    int count = list.size();
    // Roots go to the walker lowest Z first, each with target as the processor and the last flag.
    for (int i = 0; i < count; i++)
    {
      View rootView = (View) list.get(i);
      ViewTreeProcessor processor = (ViewTreeProcessor) this.target;
      ((ViewTreeWalker) callback).processView(rootView, processor, object, z1);
    }
  }

  @Override
  public void onFailure(Call call, IOException e)
  {
    poolaki activity = (poolaki) this.target;
    // The failure is handed to the activity's UI thread, since this callback runs on the HTTP
    // client's thread.
    activity.runOnUiThread(new RequestFailureTask(activity, e, 0));
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException
  {
    boolean successful = response.isSuccessful();
    poolaki activity = (poolaki) this.target;
    if (successful)
    {
      // The body is read here on the HTTP thread, and only the resulting string goes to the UI
      // thread. A missing body becomes an empty string.
      ResponseBody body = response.body();
      String bodyText;
      if (body == null || (bodyText = body.string()) == null)
      {
        bodyText = "";
      }
      activity.runOnUiThread(new ResponseSuccessTask(bodyText, activity));
    }
    else
    {
      // A non-success status posts ResultTask with the raw response instead of reading the body.
      activity.runOnUiThread(new ResultTask(0, activity, response));
    }
  }

  @Override
  public void onInitializationFailed(String error)
  {
    // A RemoteException from the remote callback is only logged, with an empty message.
    try
    {
      ((InitializationCallback) this.target).notifyFailed(error);
    }
    catch (RemoteException e)
    {
      AdsLogger.warn("", e);
    }
  }

  @Override
  public void onInitializationSucceeded()
  {
    // Success is forwarded the same way, and a RemoteException is again only logged.
    try
    {
      ((InitializationCallback) this.target).notifyCompleted();
    }
    catch (RemoteException e)
    {
      AdsLogger.warn("", e);
    }
  }

  public static void finishWithError(AdRequestParameters context, String errorMessage) {
    // The state is set to FINISHED before the error task is posted, so a state check made while
    // the error is delivered already sees the request as finished.
    setRequestState(context.getZoneLocalId(), RequestStateEnum.FINISHED);

    UiThreadRunner.post(new RequestErrorTask(context, errorMessage, 0));
  }

  private final void doNothing() {
  }

  private final void reportMobileAdsReady(Object obj) {
    String str = (String) obj;
    // Same steps as the failure branch of reportError, except the adapter is recorded as ready
    // with an empty message. The follow-up DeferredTask is handed to the initializer's executor
    // while the lock is held, but it runs later, outside the lock.
    synchronized (this) {
      MobileAdsInitializer initializer = (MobileAdsInitializer) this.target;
      initializer.initialized = true;
      ((SystemClockSource) zzt.zzB()).getClass();
      initializer.recordAdapterStatus("com.google.android.gms.ads.MobileAds", (int) (SystemClock.elapsedRealtime() - ((MobileAdsInitializer) this.target).startTime), "", true);
      ((MobileAdsInitializer) this.target).executor.execute(new DeferredTask(8, this, str));
    }
  }
}
