/*
 * Handles a tap either in the tutorial (mode 0) or on the purchase screen (any other mode),
 * casting o to the matching screen and returning a Boolean. In the tutorial it finishes the
 * current step with a button sound, then leaves after the last step or moves on and shows the next
 * one. On the purchase screen it returns true while panning or when isAboBought holds. Otherwise
 * it returns false, and first shows an undo message if undo is not bought and its group is fully
 * visible.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.PurchasesAbstract;

import java.util.concurrent.Callable;

public final class TutorialOrPurchaseCallable implements Callable {

    public final Object o;
    public final int mode;

    public TutorialOrPurchaseCallable(Object o, int mode) {
        this.mode = mode;
        this.o = o;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                LayerTutorial layerTutorial = (LayerTutorial) o;

                layerTutorial.finishStep(false);
                layerTutorial.singleton.getSounds().playButtonSound();
                if (layerTutorial.isLastStep()) {
                    layerTutorial.leaveTutorial();
                    return true;
                }
                // Steps advance in enum declaration order; e.g. a step with ordinal 3 moves to the
                // constant at index 4.
                layerTutorial.currentStep = LayerTutorial.Steps.values()[layerTutorial.currentStep.ordinal() + 1];

                layerTutorial.showCurrentStep();
                return true;
            default:
                ScreenPurchase purchase = (ScreenPurchase) o;

                //still panning: do nothing
                if (purchase.scrollPane.isPanning()) {
                    // A tap that ends a pan is ignored and reported as true.
                    return true;
                }

                PurchasesAbstract p = purchase.singleton.getPurchases();

                if (!p.isAboBought()) {
                    if (!p.getPurchase(PurchasesAbstract.PurchaseOptions.UNDO)) //undo not bought
                    {
                        // Alpha under 0.9 counts as not fully shown, so the message appears only
                        // at 0.9 or above.
                        if (!(((Group) purchase.purchaseGroups.get(PurchasesAbstract.PurchaseOptions.UNDO)).getColor().a < 0.9f)) //undo option fully visible
                        {
                            //show msg
                            purchase.singleton.getMessageBox().showInfoOkWithReceiver("message_menu_purchase_undo", "undo");
                        }
                    }

                    return false;
                } else {
                    return true;
                }
        }
    }
}
