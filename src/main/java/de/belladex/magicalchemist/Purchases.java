/*
 * Picks the one purchase manager the parent works with.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.pay.PurchaseManager;

import de.belladex.hasi.PurchasesAbstract;

/**
 * The purchases of Magic Alchemist. The in-app store pmIAP does the purchases; pmOS, the store of
 * the operating system, stands in where there is no in-app store.
 */
public class Purchases extends PurchasesAbstract {

	public Purchases(PurchaseManager pmIAP, PurchaseManager pmOS, String applicationName) {
		// pmIAP is used when it is not null, otherwise pmOS, which may itself be null.
		super(pmIAP != null ? pmIAP : pmOS);
	}
}
