// Stand-in for the User Messaging Platform (the consent service is not rebuilt). The consent state is
// read from the IAB TCF values in the default SharedPreferences, where a consent platform stores them:
// GDPR not applying means consent is not required, GDPR applying needs a stored TC string. No consent
// form can be shown here, so a required form is reported as a form error. Callbacks arrive on the main
// thread, as with the SDK.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
    private static final int INTERNAL_ERROR = 1;
    private static StoredConsent consent;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (consent == null || consent.context != app) consent = new StoredConsent(app);
        return consent;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StoredConsent info = (StoredConsent) getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                info.status == REQUIRED ? new FormError(INTERNAL_ERROR, "No consent form is available.") : null));
    }

    private static final class StoredConsent implements ConsentInformation {
        final Context context;
        int status = UNKNOWN;

        StoredConsent(Context context) {
            this.context = context;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            // The failure listener is never called here, while the SDK calls it when the update
            // fails, for instance without a network connection.
            new Handler(Looper.getMainLooper()).post(() -> {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) {
                    status = NOT_REQUIRED;
                } else {
                    status = prefs.getString("IABTCF_TCString", "").isEmpty() ? REQUIRED : OBTAINED;
                }
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() {
            return status == NOT_REQUIRED || status == OBTAINED;
        }

        /** Forgets the consent given; where GDPR applies is kept. */
        @Override
        public void reset() {
            status = UNKNOWN;
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .remove("IABTCF_TCString").remove("IABTCF_PurposeConsents").remove("IABTCF_PurposeLegitimateInterests")
                    .remove("IABTCF_VendorConsents").remove("IABTCF_VendorLegitimateInterests").apply();
        }
    }
}
