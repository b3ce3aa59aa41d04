/*
 * Links the game's purchase flags to the store. install() builds a map from shop id to option and
 * offers every registered product. The store's callbacks turn reported transactions into flags,
 * and each flag is written to the preferences at once. requestedPurchase holds the single purchase
 * in progress: it is set before the store is asked and cleared on every outcome. Without a
 * PurchaseManager, or before it is installed, information is unavailable and every purchase fails.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.ItemAlreadyOwnedException;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The purchases of the game, done through a gdx-pay PurchaseManager: install() registers the
 * products of the shop registry, startRequestPurchase() asks the store, and an item counts as
 * bought only when the store reports it (purchase or restore) or a code unlocks it.
 */
public abstract class PurchasesAbstract implements PurchaseObserver {

    public enum PurchaseOptions {
        ADFREE, ABO, ABOYEAR, UNDO,
        STYLE1, STYLE2, STYLE3, STYLE4, STYLE5, STYLE6, STYLE7, STYLE8, STYLE9, STYLE10,
        BACKGROUND1, BACKGROUND2, BACKGROUND3, BACKGROUND4
    }

    public final PurchaseManager purchaseManager;
    /**
     * The constructor seeds every option with false, so get() never yields null and the unboxing
     * in getPurchase cannot fail.
     */
    public final ObjectMap<PurchaseOptions, Boolean> purchases = new ObjectMap<>();
    /**
     * Maps shop id to option and is filled only by install(), so shop ids changed in PurchasesData
     * afterwards are not seen here.
     */
    public final ObjectMap<String, PurchaseOptions> products = new ObjectMap<>();
    public PurchaseOptions requestedPurchase;
    public boolean trial;

    public PurchasesAbstract(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
        for (PurchaseOptions option : PurchaseOptions.values()) {
            purchases.put(option, false);
        }
    }

    private static SingletonAbstract getSingleton() {
        return ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    }

    /**
     * Registers every product of the shop registry (its shop id) with the store; the store then
     * restores what was bought before.
     */
    public void install() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        PurchasesData data = getSingleton().purchasesData;
        for (DataSet.Modus modus : new DataSet.Modus[]{DataSet.Modus.STD, DataSet.Modus.STYLE, DataSet.Modus.BACKGROUND}) {
            for (DataSet dataSet : data.getSets(modus)) {
                // Sets with no option are not sold and stay out of the map.
                if (dataSet.purchaseOptions == null)
                    continue;
                products.put(dataSet.text, dataSet.purchaseOptions);
                // Only ABO and ABOYEAR are offered as subscriptions; every other product is an
                // entitlement.
                config.addOffer(new Offer().setType(dataSet.purchaseOptions == PurchaseOptions.ABO || dataSet.purchaseOptions == PurchaseOptions.ABOYEAR
                        ? OfferType.SUBSCRIPTION : OfferType.ENTITLEMENT).setIdentifier(dataSet.text));
            }
        }
        // A null manager leaves the map filled but installs no store.
        if (purchaseManager != null)
            purchaseManager.install(this, config, true);
    }

    public String getShopId(PurchaseOptions option) {
        // Linear search; if two shop ids map to the same option, whichever the map yields first
        // wins.
        for (ObjectMap.Entry<String, PurchaseOptions> entry : products) {
            if (entry.value == option)
                return entry.key;
        }
        return null;
    }

    /**
     * The store's information (price, name) of the product, Information.UNAVAILABLE if the store
     * has none.
     */
    public Information getInformation(PurchaseOptions option) {
        String shopId = getShopId(option);
        if (shopId == null || purchaseManager == null || !purchaseManager.installed())
            return Information.UNAVAILABLE;
        return purchaseManager.getInformation(shopId);
    }

    public boolean getPurchase(PurchaseOptions option) {
        return purchases.get(option);
    }

    public boolean getPurchaseBackground(int number) {
        // The number counts from 1, so 2 gives BACKGROUND2; a number with no such option makes
        // valueOf throw IllegalArgumentException.
        return getPurchase(PurchaseOptions.valueOf("BACKGROUND" + number));
    }

    /**
     * Kept in the game's preferences at once; PrefsAbstract.load reads it back at the next start.
     */
    public void setPurchase(PurchaseOptions option, boolean bought) {
        purchases.put(option, bought);
        // Written and flushed at once instead of waiting for the next save().
        getSingleton().getPrefs().getPreferences().putBoolean("purchase_" + option, bought).flush();
    }

    /**
     * By the name of the option; a name that is no option changes nothing.
     */
    public void setPurchase(String option, boolean bought) {
        for (PurchaseOptions purchaseOption : PurchaseOptions.values()) {
            if (purchaseOption.toString().equals(option))
                setPurchase(purchaseOption, bought);
        }
    }

    public boolean isAboBought() {
        return getPurchase(PurchaseOptions.ABO) || getPurchase(PurchaseOptions.ABOYEAR);
    }

    public boolean isAdfree() {
        return getPurchase(PurchaseOptions.ADFREE) || isAboBought();
    }

    public boolean isTrial() {
        return trial;
    }

    public int getPurchasesStyleSize() {
        return getSingleton().purchasesData.getSets(DataSet.Modus.STYLE).size;
    }

    public int getPurchasesBackgroundSize() {
        return getSingleton().purchasesData.getSets(DataSet.Modus.BACKGROUND).size;
    }

    /**
     * True while the store handles a purchase.
     */
    public boolean purchaseActive() {
        return requestedPurchase != null;
    }

    public void startRequestPurchase(PurchaseOptions option) {
        String shopId = getShopId(option);
        // Fails at once, with the user's message, if a purchase is already running, the option has
        // no shop id, or no store is installed.
        if (purchaseActive() || shopId == null || purchaseManager == null || !purchaseManager.installed()) {
            purchaseFailed(option);
            return;
        }
        // Set before the store is asked, so the callbacks can tell which option was requested.
        requestedPurchase = option;
        purchaseManager.purchase(shopId);
    }

    public void restorePurchases() {
        if (purchaseManager != null && purchaseManager.installed())
            purchaseManager.purchaseRestore();
    }

    /**
     * A transaction the store reports as purchased marks its product bought.
     */
    public boolean handleTransaction(Transaction transaction) {
        // A transaction for an unknown shop id, or one not in the purchased state, changes
        // nothing.
        PurchaseOptions option = products.get(transaction.getIdentifier());
        if (option == null || !transaction.isPurchased())
            return false;
        setPurchase(option, true);
        return true;
    }

    /**
     * Tells the user that the purchase did not go through.
     */
    public void purchaseFailed(PurchaseOptions option) {
        getSingleton().getMessageBox().showInfoOk("message_purchase_failed");
    }

    public void purchaseDone(PurchaseOptions option) {
        getSingleton().getMessageBox().showInfoOk("message_purchase_done");
    }

    @Override
    public void handleInstall() {
        // Restores right after every install, so earlier purchases are marked bought on each
        // start.
        restorePurchases();
    }

    @Override
    public void handleInstallError(Throwable e) {
        SingletonAbstract.errorMessage("store install: " + e.getMessage());
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
        for (Transaction transaction : transactions) {
            // Each transaction is checked on its own; those that handleTransaction rejects are
            // skipped without a message.
            handleTransaction(transaction);
        }
    }

    @Override
    public void handleRestoreError(Throwable e) {
        SingletonAbstract.errorMessage("store restore: " + e.getMessage());
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        // Cleared before any message shows, so a new purchase can start at once.
        PurchaseOptions option = requestedPurchase;
        requestedPurchase = null;
        if (handleTransaction(transaction))
            purchaseDone(products.get(transaction.getIdentifier()));
        else
            purchaseFailed(option);
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        PurchaseOptions option = requestedPurchase;
        requestedPurchase = null;
        // The store reports the item as already owned, so it is restored instead; handleRestore
        // then marks it bought and no failure message shows.
        if (e instanceof ItemAlreadyOwnedException) {
            restorePurchases();
            return;
        }
        SingletonAbstract.errorMessage("store purchase: " + e.getMessage());
        purchaseFailed(option);
    }

    @Override
    public void handlePurchaseCanceled() {
        // A cancel shows no message.
        requestedPurchase = null;
    }
}
