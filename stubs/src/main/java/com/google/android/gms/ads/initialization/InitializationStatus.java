// Stand-in for the Google Mobile Ads SDK's InitializationStatus: what initialisation reports (nothing here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
