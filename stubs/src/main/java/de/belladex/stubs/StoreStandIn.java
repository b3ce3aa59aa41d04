/*
 * Stand-in for a store's gdx-pay PurchaseManager (Google Play, App Store...), which cannot be had
 * here. It lists the products the game installs it with, each with a price, but takes no payment:
 * every purchase ends unpaid (reported as a purchase error) and a restore finds nothing. Only a
 * test's own call of markBought() makes the store report a product as bought.
 */
package de.belladex.stubs;

import java.util.Date;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InvalidItemException;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class StoreStandIn implements PurchaseManager {

	public static final String STORE_NAME = "StoreStandIn";

	private PurchaseObserver observer;
	private final ObjectMap<String, Offer> offers = new ObjectMap<>();
	private final Array<String> bought = new Array<>();

	public StoreStandIn() {
	}

	@Override
	public String storeName() {
		return STORE_NAME;
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		offers.clear();
		for (int i = 0; i < config.getOfferCount(); i++) {
			Offer offer = config.getOffer(i);
			offers.put(offer.getIdentifier(), offer);
		}
		// The autoFetchInformation argument is ignored, since prices are known at once, and
		// handleInstall arrives within install itself, while store-backed managers usually report
		// it later, after reaching the store.
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	/**
	 * Subscriptions cost 1.99, all other products 0.99 (EUR).
	 */
	private int priceInCents(Offer offer) {
		return offer.getType() == OfferType.SUBSCRIPTION ? 199 : 99;
	}

	@Override
	public Information getInformation(String identifier) {
		Offer offer = offers.get(identifier);
		if (offer == null)
			return Information.UNAVAILABLE;
		int cents = priceInCents(offer);
		return Information.newBuilder().localName(identifier).localDescription(identifier)
				.localPricing(String.format(java.util.Locale.US, "%.2f EUR", cents / 100f)).priceInCents(cents)
				.priceAsDouble(cents / 100d).priceCurrencyCode("EUR").build();
	}

	@Override
	public void purchase(String identifier) {
		if (!offers.containsKey(identifier)) {
			observer.handlePurchaseError(new InvalidItemException(identifier));
		} else if (bought.contains(identifier, false)) {
			observer.handlePurchase(transaction(identifier));
		} else {
			observer.handlePurchaseError(new GdxPayException("not paid: " + identifier));
		}
	}

	@Override
	public void purchaseRestore() {
		Array<Transaction> transactions = new Array<>(Transaction.class);
		for (String identifier : bought) {
			transactions.add(transaction(identifier));
		}
		observer.handleRestore(transactions.toArray());
	}

	/**
	 * For tests only: the store reports the product as bought from now on.
	 */
	public void markBought(String identifier) {
		bought.add(identifier);
	}

	/**
	 * No receipt or signature data is set, unlike transactions that come from a real store.
	 */
	private Transaction transaction(String identifier) {
		Transaction transaction = new Transaction();
		transaction.setIdentifier(identifier);
		transaction.setStoreName(STORE_NAME);
		transaction.setOrderId("standin-" + identifier);
		transaction.setPurchaseTime(new Date());
		transaction.setPurchaseCost(priceInCents(offers.get(identifier)));
		transaction.setPurchaseCostCurrency("EUR");
		return transaction;
	}
}
