/*
 * Keeps the consent state for ads. The constructor fetches the consent information and starts an
 * update request, and the outcome is written back into the public fields through
 * UmpTextFieldListener. The static helpers read consent strings in which each character is a '0'
 * or '1' flag.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

/**
 * Consent through the User Messaging Platform. The consent info is requested at start;
 * AndroidAdHandler.showUMP asks again and shows the form.
 */
public class AndroidUMP {
    // The app asks for consent where GDPR applies, so elsewhere ads need no TCF check.
    public boolean needsConsent = true;
    public AdHandler.UMPStatus umpStatus = AdHandler.UMPStatus.NOTSET;
    public boolean consentInfoUpdated = false;
    public final ConsentInformation consentInformation;
    public final ConsentRequestParameters consentParameters;

    public AndroidUMP(Activity activity) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The request parameters are built with the builder's defaults and no options set.
        consentParameters = new ConsentRequestParameters.Builder().build();
        UmpTextFieldListener listener = new UmpTextFieldListener(this);
        // The same listener object serves as both the success and the failure listener.
        consentInformation.requestConsentInfoUpdate(activity, consentParameters, listener, listener);
    }

    /**
     * index is 1-based, as in the IAB TCF strings.
     */
    public static boolean isBitSet(int index, String bits) {
        // index must be at least 1. Example: index 3 with "1101" gives length 4 ≥ 3 and charAt(2)
        // = '0', so the result is false. A string shorter than index gives false rather than
        // throwing.
        return bits.length() >= index && bits.charAt(index - 1) == '1';
    }

    /**
     * Every listed purpose must be set before the vendor flag is even considered. With an empty
     * list the result is simply hasVendorConsent.
     */
    public static boolean checkPurposeConsents(String purposeConsents, boolean hasVendorConsent, List<Integer> purposes) {
        for (int purpose : purposes) {
            if (!isBitSet(purpose, purposeConsents)) return false;
        }
        return hasVendorConsent;
    }
}
