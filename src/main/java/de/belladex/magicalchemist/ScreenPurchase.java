/*
 * Adds the undo product to the engine's shop as an extra row; the class comment says its
 * TutorialOrPurchaseCallable asks before buying.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenPurchaseAbstract;

/**
 * The shop of Springtime: the engine's products and the undo option, which asks first.
 */
public class ScreenPurchase extends ScreenPurchaseAbstract {

	public ScreenPurchase(GameAbstract game) {
		super(game);
		addRow(PurchasesAbstract.PurchaseOptions.UNDO, new TutorialOrPurchaseCallable(this, 1));
	}
}
