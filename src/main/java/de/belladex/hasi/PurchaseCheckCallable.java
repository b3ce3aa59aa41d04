/*
 * Handles three purchase buttons on the purchase screen by type: 0 and 1 check the two
 * subscription options, and any other value leads to the ad-free purchase. Each returns true when
 * the scroll pane was panning or a subscription is already held, and false otherwise.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

public final class PurchaseCheckCallable implements Callable {

    public final ScreenPurchaseAbstract screen;
    public final int type;

    public PurchaseCheckCallable(ScreenPurchaseAbstract screen, int type) {
        this.type = type;
        this.screen = screen;
    }

    @Override
    public Object call() {
        if (type == 0) {
            if (!screen.scrollPane.isPanning()) {
                SingletonAbstract singleton = screen.singleton;
                if (!singleton.getPurchases().isAboBought() && !singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ABO)) {
                    // The hint key is chosen by platform, giving message_menu_abohint_ios or
                    // message_menu_abohint_android, with receiver abo6hint.
                    singleton.getMessageBox().showInfoOkWithReceiver("message_menu_abohint_" + ((Gdx.app.getType() == Application.ApplicationType.iOS)  ? "ios" : "android"), "abo6hint");
                    return false;
                }
            }
            return true;
        } else if (type == 1) {
            if (!screen.scrollPane.isPanning()) {
                SingletonAbstract singleton = screen.singleton;
                if (!singleton.getPurchases().isAboBought() && !singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR)) {
                    singleton.getMessageBox().showInfoOkWithReceiver("message_menu_abohint_" + ((Gdx.app.getType() == Application.ApplicationType.iOS) ? "ios" : "android"), "abo12hint");
                    return false;
                }
            }
            return true;
        } else {
            if (!screen.scrollPane.isPanning()) {
                SingletonAbstract singleton = screen.singleton;
                if (!singleton.getPurchases().isAboBought()) {
                    // Without a subscription, a user who is already ad-free gets no new request,
                    // but the call still returns false.
                    if (!singleton.getPurchases().isAdfree()) {
                        singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.ADFREE);
                    }
                    return false;
                }
            }
            return true;
        }
    }
}
