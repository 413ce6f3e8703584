/*
 * Gives AdMob consent handling on top of the shared consent status: getExtra turns the stored
 * status into AdMob network extras, and setConsent queues a consent-information request and then
 * stores the status. The request and the dialog share a ConsentInformation object taken from the
 * context's ConsentComponent. setConsent sets its requested flag under lock, and showConsentDialog
 * reads that flag under the same lock. The dialog only builds and loads a form when the saved
 * consent status is neither 1 nor 3, and it must run on the main thread.
 */
package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import ir.tapsell.plus.CachedProvider;
import ir.tapsell.plus.ConsentComponent;
import ir.tapsell.plus.ConsentErrorListener;
import ir.tapsell.plus.ConsentForm;
import ir.tapsell.plus.ConsentFormManager;
import ir.tapsell.plus.ConsentInfoRequest;
import ir.tapsell.plus.ConsentInfoUpdateListener;
import ir.tapsell.plus.ConsentInformation;
import ir.tapsell.plus.ConsentParams;
import ir.tapsell.plus.ConsentParamsBuilder;
import ir.tapsell.plus.ConsentSettings;
import ir.tapsell.plus.DelegateProvider;
import ir.tapsell.plus.FormComponentSource;
import ir.tapsell.plus.FormError;
import ir.tapsell.plus.FormErrorCallback;
import ir.tapsell.plus.FormException;
import ir.tapsell.plus.FormLoadedCallback;
import ir.tapsell.plus.FormLoader;
import ir.tapsell.plus.FormLoaderFactory;
import ir.tapsell.plus.FormViewFactory;
import ir.tapsell.plus.FormViewProvider;
import ir.tapsell.plus.InstanceProvider;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.Provider;
import ir.tapsell.plus.ScopedProviderFactory;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.ThreadChecker;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;

import java.util.concurrent.Executor;

public class AdmobGdprManager extends GeneralGdprManager<AdRequest> {
    private static final String TAG = "AdmobGdprManager";
    /**
     * Built once in the constructor with restricted set to false, and reused by every
     * consent-information request this manager sends.
     */
    private final ConsentParams consentParams;

    public AdmobGdprManager() {
        ConsentParamsBuilder builder =
                new ConsentParamsBuilder(0);
        builder.restricted= false;
        consentParams = new ConsentParams(
                builder);
    }

    // Called by the consent listeners
    public static void logSetConsentError(FormError consentError) {
        // The error is dereferenced without a null check, so callers must pass a non-null
        // FormError.
        String error = "Error requesting consent form:" + consentError.message;
        Logger.setTag(TAG);
        Logger.log(Log.ERROR, error);
    }

    public static void logConsentDialogError(FormError consentError) {
        // A null error returns quietly; showConsentDialog passes null when a consent status is
        // already saved, so that case logs nothing.
        if (consentError == null) {
            return;
        }
        String errorMessage = "Error requesting consent form:"
                + consentError.message;
        Logger.setTag(TAG);
        Logger.log(Log.ERROR, errorMessage);
    }

    public static void displayConsentDialog(AdmobGdprManager manager, Context context) {
        // The context is cast straight to Activity, so any other Context type throws
        // ClassCastException here.
        manager.showConsentDialog((Activity) context);
    }

    /**
     * @return an ad request carrying the gdpr extras
     */
    @Override
    public AdRequest getExtra() {
        Bundle extras = new Bundle();
        // The "npa" extra asks AdMob for non-personalized ads. After setGdprStatus(false) the
        // status is "0", so the bundle holds npa="1"; after setGdprStatus(true) the status is "1"
        // and the bundle stays empty.
        if (TextUtils.equals(getGDPR_STATUS(), DECLINE_STATUS)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class,
                        extras)
                .build();
    }

    /**
     * request the consent information and update the consent state
     *
     * @param context - the activity or application context
     * @param consent - the consent state
     */
    @Override
    public void setConsent(@Nullable Context context, boolean consent) {
        // When the AdMob class is missing, the method returns before setGdprStatus, so the stored
        // status keeps its earlier value.
        if (!SdkUtils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            Logger.setTag(TAG);
            Logger.log(Log.ERROR, "admob imp error");
            return;
        }
        // A null or non-Activity context skips the request but still reaches setGdprStatus below,
        // so the status is stored either way.
        if (context instanceof Activity) {
            ConsentInformation consentInformation = (ConsentInformation) ((CachedProvider)
                    ConsentComponent.from(context).consentInformationProvider).get();
            Activity activity = (Activity) context;
            ConsentParams consentParams = this.consentParams;
            ConsentInfoUpdateListener successListener = new ConsentInfoUpdateListener(this, context);
            ConsentErrorListener failureListener = new ConsentErrorListener();
            // The flag is set under consentInformation.lock, the same lock showConsentDialog holds
            // when it reads the flag.
            synchronized (consentInformation.lock) {
                consentInformation.requested = true;
            }
            ConsentComponent component = consentInformation.component;
            component.getClass();
            // The request runs on the component's executor and reports to the success and failure
            // listeners later, so this method does not wait for the result.
            ConsentInfoRequest request = new ConsentInfoRequest(component, activity, consentParams, successListener, failureListener, 3);
            ((Executor) component.executor).execute(request);
        } else {
            Logger.setTag(TAG);
            Logger.log(Log.ERROR,
                    "Error requesting consent form: Activity instance is required");
        }
        // The status is stored at once, before the queued request finishes, so getExtra reflects
        // the given consent right away.
        super.setGdprStatus(consent);
    }

    /**
     * check the state of gdpr
     *
     * @return true if the gdpr is approved
     * false if the gdpr is not approved
     */
    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    private void showConsentDialog(Activity activity) {
        ConsentErrorListener dismissListener =
                new ConsentErrorListener();
        ConsentInformation consentInformation = (ConsentInformation) ((CachedProvider) ConsentComponent.from(activity).consentInformationProvider).get();
        boolean canCollectPersonalInformation;
        synchronized (consentInformation.lock) {
            canCollectPersonalInformation =
                    consentInformation.requested;
        }
        // The status stays 0 when no request has been made, so the saved preference is not read
        // and the form path goes on.
        int consentStatus = 0;
        if (canCollectPersonalInformation) {
            consentStatus = consentInformation.store.preferences.getInt("consent_status", 0);
        }
        // A saved status of 1 or 3 ends the method without building a form.
        if (consentStatus == 1 || consentStatus == 3) {
            logConsentDialogError(null);
            return;
        }
        ConsentFormManager formManager = (ConsentFormManager) ((CachedProvider) ConsentComponent.from(activity).formManagerProvider).get();
        // Form lookup and loading below must run on the main thread.
        ThreadChecker.ensureMainThread();
        FormLoadedCallback loadedCallback = new FormLoadedCallback(8, activity,
                dismissListener);
        FormErrorCallback errorCallback =
                new FormErrorCallback(dismissListener, 18);
        formManager.getClass();
        ThreadChecker.ensureMainThread();
        ConsentForm consentForm = (ConsentForm) formManager.availableForm.get();
        // With no form available, the error callback gets a FormError built from a FormException
        // and nothing is loaded.
        if (consentForm == null) {
            FormError formError = new FormException(3, "No available form can be built.").toFormError();
            errorCallback.onFormError(formError);
        } else {
            FormComponentSource componentSource = (FormComponentSource) formManager.componentSourceProvider.get();
            componentSource.getClass();
            ConsentComponent component = componentSource.component;
            InstanceProvider contextProvider = (InstanceProvider) component.contextProvider;
            CachedProvider scopedProvider =
                    CachedProvider.of(new ScopedProviderFactory(contextProvider, 17));
            InstanceProvider formProvider = new InstanceProvider(consentForm);
            DelegateProvider loaderDelegate =
                    new DelegateProvider(25);
            CachedProvider loaderProvider = CachedProvider.of(new FormLoaderFactory((InstanceProvider) component.contextProvider, (CachedProvider) component.storeProvider, scopedProvider, (CachedProvider) component.executor, formProvider, new FormViewProvider(scopedProvider, new FormViewFactory((InstanceProvider) component.contextProvider, scopedProvider, (CachedProvider) component.loaderProvider, (ConsentSettings) component.settings, loaderDelegate, (CachedProvider) component.executor))));
            // loaderDelegate is handed to FormViewFactory before it has a target, which lets the
            // loader and view factory refer to each other. It must still be unset here, and a
            // second wiring throws IllegalStateException.
            if (((Provider) loaderDelegate.delegate) != null) {
                throw new IllegalStateException();
            }
            loaderDelegate.delegate = loaderProvider;
            // The loader reports through loadedCallback or errorCallback, and both callbacks share
            // the same dismissListener.
            FormLoader loader = (FormLoader) loaderDelegate.get();
            loader.load(loadedCallback, errorCallback);
        }
    }
}
