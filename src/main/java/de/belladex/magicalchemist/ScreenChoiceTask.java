/*
 * Callable that serves two screens by mode: mode 0 passes a menu choice to a ScreenMenu, and any
 * other mode starts a purchase on a ScreenPromotion. The enum must match the mode:
 * ScreenMenu.Choices for mode 0, PurchaseOptions otherwise.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

public final class ScreenChoiceTask implements Callable{
	public final int mode;
	public final ScreenAbstract screen;
	public final Enum choice;
	public ScreenChoiceTask(ScreenAbstract screenIn, Enum choiceIn, int modeIn) {
		mode = modeIn;
		screen = screenIn;
		choice = choiceIn;
	}
	
	@Override
	public final Object call() {
		switch (mode) {
		case 0:ScreenMenu menu = (ScreenMenu)screen;ScreenMenu.Choices choiceEnum = (ScreenMenu.Choices)choice;
			// Every choice except CONTINUE plays the button sound.
			if(choiceEnum != ScreenMenu.Choices.CONTINUE)
				menu.singletonAbstract.getSounds().playButtonSound();
			menu.choose(choiceEnum);
			return false;
		}ScreenPromotion promo = (ScreenPromotion)screen;PurchasesAbstract.PurchaseOptions options = (PurchasesAbstract.PurchaseOptions)choice;
		// Until the promotion question is answered, only a reminder is shown and no purchase
		// starts. This path returns true, while the menu path returns false.
		if(!promo.questionAnswered)
			promo.singletonAbstract.getMessageBox().showInfoOk("promotion_not_answered");
		else
			promo.singletonAbstract.getPurchases().startRequestPurchase(options);
		return true;
	}

}
