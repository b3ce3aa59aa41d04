/*
 * Builds one Group per purchasable product into a Table inside a scroll pane, skipping products
 * with no shop id, and records each row in purchaseGroups by option. show() uses the static
 * selectedSet, selectedBackground and preselectedProduct to scroll once to a given row and then
 * resets them. Dialog answers arrive through messageReceiver, which turns the three known "#OK"
 * answers into purchase requests.
 */
package de.belladex.hasi;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.concurrent.Callable;

/**
 * The shop: one row per product with its name, the store's price and a buy button, in a scroll
 * pane, and a restore button. The subscription rows and ad-free ask PurchaseCheckCallable first;
 * an answered hint ("<receiver>#OK") starts the purchase.
 */
public abstract class ScreenPurchaseAbstract extends ScreenAbstract {

    /** The style set, background or (sand painting) background number to show first; -1: none. */
    public static int selectedSet = -1, selectedBackground = -1, preselectedProduct = -1;

    public ScrollPane scrollPane;
    public final Table list = new Table();
    /**
     * Holds only the options that got a row, which is why show() checks containsKey before
     * scrolling.
     */
    public final ObjectMap<PurchasesAbstract.PurchaseOptions, Group> purchaseGroups = new ObjectMap<>();

    public ScreenPurchaseAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_PURCHASE);
        scrollPane = new ScrollPane(list);
        // The pane starts 1.5 button sizes from the bottom, above the home and restore buttons
        // placed at a quarter button size, and leaves one button size free at the top.
        scrollPane.setBounds(0, ButtonsAbstract.buttonSize * 1.5f, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight - ButtonsAbstract.buttonSize * 2.5f);
        stage.addActor(scrollPane);
        // The codes 0, 1 and 2 choose the PurchaseCheckCallable case for the monthly subscription,
        // the yearly one and ad-free.
        addRow(PurchasesAbstract.PurchaseOptions.ABO, new PurchaseCheckCallable(this, 0));
        addRow(PurchasesAbstract.PurchaseOptions.ABOYEAR, new PurchaseCheckCallable(this, 1));
        addRow(PurchasesAbstract.PurchaseOptions.ADFREE, new PurchaseCheckCallable(this, 2));
        // the free first set and background are not sold
        for (DataSet set : singleton.purchasesData.getSets(DataSet.Modus.STYLE)) {
            // Only sets with priority above 0 get a row.
            if (set.priority > 0)
                addRow(set.purchaseOptions, new PurchaseStyleCallable(this, set, 0));
        }
        for (DataSet background : singleton.purchasesData.getSets(DataSet.Modus.BACKGROUND)) {
            if (background.priority > 0)
                addRow(background.purchaseOptions, new PurchaseStyleCallable(this, background, 1));
        }

        final ExtendedButtonLabel restore = singleton.getButtons().createLabelButton(singleton.getLocalString("purchase_restore"), ButtonsAbstract.buttonSize, () -> {
            singleton.getPurchases().restorePurchases();
            return false;
        });
        final ExtendedButton home = singleton.getButtons().getHomeButton();
        stage.addActor(restore);
        stage.addActor(home);
        // Places home and restore across the full width, a quarter button size above the bottom.
        ButtonsAbstract.distributeButtons(0, SingletonAbstract.worldWidth, ButtonsAbstract.buttonSize / 4, home, restore);
    }

    /**
     * Scrolls to the product chosen on the way here (a style set, a background), once.
     */
    @Override
    public void show() {
        // The set number wins over the background number, and that wins over preselectedProduct.
        // Set and background numbers are 0-based (set 0 means STYLE1), while preselectedProduct is
        // used as it is (3 means BACKGROUND3). A name with no matching constant makes valueOf
        // throw.
        PurchasesAbstract.PurchaseOptions option = selectedSet >= 0 ? PurchasesAbstract.PurchaseOptions.valueOf("STYLE" + (selectedSet + 1))
                : selectedBackground >= 0 ? PurchasesAbstract.PurchaseOptions.valueOf("BACKGROUND" + (selectedBackground + 1))
                : preselectedProduct >= 0 ? PurchasesAbstract.PurchaseOptions.valueOf("BACKGROUND" + preselectedProduct) : null;
        // Reset before scrolling, so a later show() does not scroll again.
        selectedSet = selectedBackground = preselectedProduct = -1;
        if (option != null && purchaseGroups.containsKey(option)) {
            // The layout has to be done first; otherwise the row's Y in the table is not yet set
            // and the scroll lands in the wrong place.
            scrollPane.layout();
            list.validate();
            Group row = purchaseGroups.get(option);
            // Scrolls so that the row is centred vertically, without horizontal centring.
            scrollPane.scrollTo(0, row.getY(), 1, row.getHeight(), false, true);
        }
    }

    /**
     * A row of the list; its buy button runs the callable. A product the store is not given in
     * this version gets none.
     */
    public final Group addRow(PurchasesAbstract.PurchaseOptions option, Callable<Boolean> buy) {
        // Returns null without adding anything; the constructor ignores the result.
        if (singleton.getPurchases().getShopId(option) == null)
            return null;
        final float width = SingletonAbstract.worldWidth * 0.9f, height = ButtonsAbstract.buttonSize * 1.2f;
        final Information info = singleton.getPurchases().getInformation(option);
        // The price comes from the store's information, and the localized "unavailable" text is
        // shown when there is none.
        final String price = info.getLocalPricing() != null ? info.getLocalPricing() : singleton.getLocalString("purchase_unavailable");
        final ExtendedButtonLabel button = singleton.getButtons().createLabelButton(price, ButtonsAbstract.buttonSize, buy);
        // The name takes the row width left of the button minus one unit, wrapping if needed.
        final ExtendedLabel name = new ExtendedLabel(singleton.getLocalString("purchase_" + option), singleton.getFonts().getStandardTextStyle(),
                width - button.getWidth() - SingletonAbstract.unitSize, height, true);
        name.setAlignment(Align.left);
        name.setTouchable(Touchable.disabled);
        button.setPosition(width - button.getWidth(), (height - button.getHeight()) / 2);

        final Group row = new Group();
        row.setSize(width, height);
        row.addActor(name);
        row.addActor(button);
        // Each product is one table row of fixed width and height, in call order.
        list.add(row).size(width, height).row();
        purchaseGroups.put(option, row);
        return row;
    }

    @Override
    public void messageReceiver(String message) {
        // Only these exact messages start a purchase; any other message is ignored.
        if (message.equals("abo6hint#OK")) {
            singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.ABO);
        } else if (message.equals("abo12hint#OK")) {
            singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR);
        } else if (message.equals("undo#OK")) {
            singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.UNDO);
        }
    }
}
