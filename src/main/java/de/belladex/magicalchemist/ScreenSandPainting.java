/*
 * Sand-painting screen that, once the transition ends, shows an info question on the first visit
 * and otherwise offers background 4 for purchase in the springtime edition.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;

public class ScreenSandPainting extends ScreenSandPaintingAbstract {
    public final Singleton singleton2;

    public ScreenSandPainting(GameAbstract game) {
        super(game);
        singleton2 = Singleton.getInstance();
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // The hint flag is stored before the question is asked, so the info shows only once for a
        // given set of prefs.
        if (!singleton2.getPrefs().hints.get(Prefs.HintsEntries.FIRSTSANDPAINTING)) {
            singleton2.getPrefs().hints.put(Prefs.HintsEntries.FIRSTSANDPAINTING, true);
            singleton.getMessageBox().askQuestionThree("sandpainting_info");
        } else {
            showBuyMessage();
        }
    }

    @Override
    public void showBuyMessage() {
        // Only SPRINGTIME has a case, so every other edition shows no purchase offer here.
        switch (SingletonAbstract.gameEdition) {
            case SPRINGTIME -> {
                if (!singleton2.getPurchases().getPurchaseBackground(4)) {
                    pendingBuy = 4;
                    updateBuyTimer();
                }
            }
        }
    }
}
