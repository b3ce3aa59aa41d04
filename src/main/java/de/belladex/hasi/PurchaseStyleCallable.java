/*
 * Handles a tap on a style set (type 0) or a background (any other type) on the purchase screen.
 * Unless the scroll pane is panning, an item neither bought nor covered by a subscription starts
 * its purchase. An owned item is stored as the styles screen's selection before that screen opens.
 * It returns true only while panning.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class PurchaseStyleCallable implements Callable {

    public final ScreenPurchaseAbstract screen;
    public final DataSet dataSet;
    public final int type;

    public PurchaseStyleCallable(ScreenPurchaseAbstract screen, DataSet dataSet, int type) {
        this.type = type;
        this.screen = screen;
        this.dataSet = dataSet;
    }

    @Override
    public Object call() {
        if (type == 0) {
            if (!screen.scrollPane.isPanning()) {
                SingletonAbstract singleton = screen.singleton;
                // An active subscription leads to the selection branch, just like owning the item.
                if (!singleton.getPurchases().getPurchase(dataSet.purchaseOptions) && !singleton.getPurchases().isAboBought()) {
                    singleton.getPurchases().startRequestPurchase(dataSet.purchaseOptions);
                } else {
                    // The set is selected by its priority value.
                    ScreenStylesAbstract.selectedSet = dataSet.priority;
                    screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
                }
                return false;
            }
            return true;
        } else {
            if (!screen.scrollPane.isPanning()) {
                SingletonAbstract singleton = screen.singleton;
                if (!singleton.getPurchases().getPurchase(dataSet.purchaseOptions) && !singleton.getPurchases().isAboBought()) {
                    singleton.getPurchases().startRequestPurchase(dataSet.purchaseOptions);
                } else {
                    ScreenStylesAbstract.selectedBackground = dataSet.priority;
                    screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
                }
                return false;
            }
            return true;
        }
    }
}
