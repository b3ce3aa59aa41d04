/*
 * Runnable driven by a timer for LayerAds. It keeps no state apart from its final target and type,
 * so one instance can be scheduled again and again.
 */
package de.belladex.hasi;

/**
 * Timer steps of the in-house banner: 0 hides it once the platform banner has loaded or ads were
 * bought away, 1 shows the next in-house ad.
 */
public final class AdCycleAction implements Runnable {
    public final LayerAds layerAds;
    public final int type;

    public AdCycleAction(LayerAds layerAds, int type) {
        this.layerAds = layerAds;
        this.type = type;
    }

    @Override
    public void run() {
        // Any type other than 0 goes to the default branch, so type 2 would also show the next
        // in-house ad.
        switch (type) {
            case 0:
                // If the platform banner has not loaded and ads have not been bought away, the
                // in-house banner stays up.
                if (layerAds.singleton.getAdHandler().adLoadStatus() == AdHandler.AdLoadingstatus.LOADED
                        || layerAds.singleton.getPurchases().isAdfree()) {
                    layerAds.hideAd();
                }
                break;
            default:
                layerAds.showNextAd();
        }
    }
}
