// Stand-in for the Google Mobile Ads SDK's AdRequest: holds the network extras given to its builder.
// There is no ad server here; the request only carries what the app put into it.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
    /** Error code of a request the SDK refuses, e.g. one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    static final String DOMAIN = "com.google.android.gms.ads";

    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    /** Null when the request can be served, else the error the SDK reports for it. */
    public static LoadAdError check(String adUnitId) {
        // The SDK's AdRequest has no such method.
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id", DOMAIN);
        }
        return null;
    }
}
