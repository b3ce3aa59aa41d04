/*
 * Handles the second step of the consent flow, after AndroidUMP has asked for fresh consent
 * information. Success marks the information as updated and asks the messaging platform to show
 * its form if required, passing this object as the dismiss listener. The dismiss callback then
 * writes the status into the shared AndroidUMP object and starts the ads through AndroidAdHandler.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * After a fresh consent request: shows the consent form where it is required, then sets the status
 * and starts the ads once they may be requested.
 */
public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentForm.OnConsentFormDismissedListener {

    public final AndroidUMP ump;
    public final Activity activity;
    public final AndroidAdHandler handler;

    public ConsentUpdateSuccessListener(AndroidUMP ump, Activity activity, AndroidAdHandler handler) {
        this.ump = ump;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ump.consentInfoUpdated = true;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, this);
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Gdx.app.log(":::::", ":::consentFormError: " + String.format("%s: %s",
                    formError.getErrorCode(),
                    formError.getMessage()));
            ump.umpStatus = AdHandler.UMPStatus.ERROR;
        } else {
            ump.umpStatus = AdHandler.UMPStatus.GREAT;
        }
        // This check also runs after a form error, since consent given earlier can still allow ads
        // to be requested.
        if (ump.consentInformation.canRequestAds()) {
            handler.init(false);
        }
    }
}
