/*
 * Boots the game and drives its PurchasesAbstract from outside: each test starts a purchase
 * request and then checks that no purchase flag, unlock or open request is left afterwards. The
 * first test also reads the game's message box to check that the localized failure text is shown,
 * and that restorePurchases adds nothing.
 */
package de.belladex.hasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.magicalchemist.MagicAlchemistSpringtime;

/**
 * The products the game registers go to the store; a purchase counts only
 * when the store reports it.
 */
public class PurchasesTest {
	/**
	 * Assigned in boot() from the singleton of the game booted for that test.
	 */
	private PurchasesAbstract purchases;

	@Before
	public void boot() {
		MagicAlchemistSpringtime game = GdxTestSupport.bootGame();
		purchases = game.getSingleton().getPurchases();
	}

	@Test
	public void aPurchaseEndsUnpaidAndUnlocksNothing() {
		purchases.startRequestPurchase(PurchaseOptions.ADFREE);
		assertFalse(purchases.purchaseActive());
		assertFalse(purchases.getPurchase(PurchaseOptions.ADFREE));
		assertFalse(purchases.isAdfree());
		MessageStageAbstract box = GdxTestSupport.game().getSingleton().getMessageBox();
		assertTrue(box.showing);
		assertEquals(box.gameSingleton.getLocalString("message_purchase_failed"), box.textLabel.getText().toString());
		// nor does a restore find anything
		purchases.restorePurchases();
		assertFalse(purchases.isAdfree());
	}

	@Test
	public void aProductTheStoreDoesNotKnowCannotBeBought() {
		// no shop id is registered for the subscription in this version
		purchases.startRequestPurchase(PurchaseOptions.ABO);
		// Both checks matter: the request must leave neither a bought subscription nor a purchase
		// still counted as active.
		assertFalse(purchases.isAboBought());
		assertFalse(purchases.purchaseActive());
	}
}
