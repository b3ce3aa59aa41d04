/*
 * Drives the game through the in-app shop, the styles screen, the trial screen and the promotion
 * screen. Each test boots the game fresh and reaches its scene either by tapping a menu button or
 * by asking the game for the scene directly. The tests share Singleton state: the message box,
 * whose label they read and whose first answer they tap, and the Purchases, whose flags they check
 * after every buy. Assertions compare the box text with localized strings looked up by key, never
 * with literal wording, except for the price label.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PrefsAbstract.StyleOptions;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.stubs.StoreStandIn;

/**
 * The shop, the styles screen with its try, the trial and the promotion screens, each
 * from its entry; nothing is unlocked but by the store.
 */
public class ShopTest {
	private MagicAlchemistSpringtime game;
	/**
	 * The shared message box; tests read its label and tap its first answer button to confirm
	 * dialogs.
	 */
	private MessageStage box;
	/**
	 * Flags read after each buy; they must stay false unless the purchase manager reports the
	 * product bought.
	 */
	private Purchases purchases;

	@Before
	public void boot() {
		game = GdxTestSupport.bootGame();
		box = Singleton.getInstance().getMessageBox();
		purchases = Singleton.getInstance().getPurchases();
		// Hides whatever the boot left showing, so the first box text a test reads comes from its
		// own action.
		box.hide();
		// 1.5 s covers the menu buttons' slide-in, so taps on them land where the buttons come to
		// rest.
		GdxTestSupport.act(1.5f);
	}

	/**
	 * Taps menuButton, or requests the transition directly when it is null, then steps with a
	 * limit of 4 until that scene is current. The unchecked cast means a wrong T fails only at the
	 * caller's assignment.
	 */
	private <T> T open(SceneType scene, Actor menuButton) {
		if (menuButton != null)
			GdxTestSupport.tap(menuButton);
		else
			game.showNewScreenWithTransition(scene);
		assertTrue(GdxTestSupport.runUntilScene(scene, 4));
		@SuppressWarnings("unchecked")
		T screen = (T) game.currentScreen;
		return screen;
	}

	/** The button of a list row with the text of the key (null: the row has none). */
	private ExtendedButtonLabel button(Group row, String key) {
		for (Actor actor : row.getChildren()) {
			// Matching is on the localized label, so a row whose buttons show other texts, or a
			// row with no button, yields null.
			if (actor instanceof ExtendedButtonLabel && ((ExtendedButtonLabel) actor).label.getText().toString().equals(Singleton.getInstance().getLocalString(key)))
				return (ExtendedButtonLabel) actor;
		}
		return null;
	}

	/** Scrolls the row into view and taps its button. */
	private void tapInList(ScrollPane pane, Actor button) {
		// The button's parent is its row; the row's y and height give the area to bring into view.
		pane.scrollTo(0, button.getParent().getY(), 1, button.getParent().getHeight());
		// updateVisualScroll jumps the visible position to the target at once instead of
		// animating, so the tap after one step hits the button where it is drawn.
		pane.updateVisualScroll();
		GdxTestSupport.step();
		GdxTestSupport.tap(button);
	}

	private void answerBox() {
		// The waits on both sides give the box time to appear and to react to the tap before the
		// next read.
		GdxTestSupport.act(0.5f);
		GdxTestSupport.tap(box.answerButtons.first());
		GdxTestSupport.act(0.5f);
	}

	private String boxText() {
		return box.textLabel.getText().toString();
	}

	private String text(String key) {
		return Singleton.getInstance().getLocalString(key);
	}

	@Test
	public void theShopListsTheProductsWithPricesAndABuyEndsUnpaid() {
		ScreenPurchase shop = open(SceneType.SCENE_PURCHASE, ScreenMenu.inAppPurchasesButton);
		// what this version sells, with the store's price; not the free first style, not the subscriptions
		for (PurchaseOptions option : new PurchaseOptions[] { PurchaseOptions.ADFREE, PurchaseOptions.UNDO, PurchaseOptions.STYLE2, PurchaseOptions.STYLE8, PurchaseOptions.BACKGROUND4 })
			assertNotNull(option.toString(), shop.purchaseGroups.get(option));
		assertFalse(shop.purchaseGroups.containsKey(PurchaseOptions.STYLE1) || shop.purchaseGroups.containsKey(PurchaseOptions.ABO));
		Group undo = shop.purchaseGroups.get(PurchaseOptions.UNDO);
		// The price button is the last ExtendedButtonLabel in the row, because the loop keeps
		// overwriting undoBuy and the last match wins.
		ExtendedButtonLabel undoBuy = null;
		for (Actor actor : undo.getChildren())
			if (actor instanceof ExtendedButtonLabel)
				undoBuy = (ExtendedButtonLabel) actor;
		// The button shows the store's price string, not a generic buy label.
		assertEquals("0.99 EUR", undoBuy.label.getText().toString());

		// undo explains itself first; its OK asks the store, which takes no payment
		tapInList(shop.scrollPane, undoBuy);
		assertEquals(text("message_menu_purchase_undo"), boxText());
		answerBox();
		assertEquals(text("message_purchase_failed"), boxText());
		// Both the undo flag and purchaseActive stay false after the failed buy.
		assertFalse(purchases.getPurchase(PurchaseOptions.UNDO) || purchases.purchaseActive());

		// ad-free asks the store at once
		box.hide();
		// peek returns the row's last child, which is the buy button.
		tapInList(shop.scrollPane, shop.purchaseGroups.get(PurchaseOptions.ADFREE).getChildren().peek());
		assertEquals(text("message_purchase_failed"), boxText());
		assertFalse(purchases.isAdfree());
		// the back key leads to the menu
		box.hide();
		GdxTestSupport.key(Input.Keys.BACK);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
	}

	@Test
	public void aStyleTheStoreReportsBoughtUnlocksThatStyleOnly() {
		((StoreStandIn) purchases.purchaseManager).markBought("origami");
		ScreenPurchase shop = open(SceneType.SCENE_PURCHASE, ScreenMenu.inAppPurchasesButton);
		Actor buy = shop.purchaseGroups.get(PurchaseOptions.STYLE2).getChildren().peek();
		tapInList(shop.scrollPane, buy);
		assertEquals(text("message_purchase_done"), boxText());
		// Every option is checked. Only STYLE2 may read true, which shows that one bought product
		// unlocks nothing else.
		for (PurchaseOptions option : PurchaseOptions.values())
			assertEquals(option.toString(), option == PurchaseOptions.STYLE2, purchases.getPurchase(option));

		// bought, its row leads to the styles, where it can be used and the others still only tried
		box.hide();
		// The same button, now on a bought product, switches to the styles screen.
		GdxTestSupport.tap(buy);
		// A failed wait yields null, so the next line fails with a NullPointerException rather
		// than a cast error.
		ScreenStyles styles = (ScreenStyles) (GdxTestSupport.runUntilScene(SceneType.SCENE_STYLES, 4) ? game.currentScreen : null);
		// Index 1 is the second style; its label turns gold once the style is bought.
		assertEquals(DefinedColors.gold, styles.setLabels.get(1).getColor());
		Group origami = styles.setLabels.get(1).getParent();
		assertNull(button(origami, "styles_buy"));
		tapInList(styles.scrollPane, button(origami, "styles_apply"));
		// Applying stores the style's index, 1, under IMAGO in the shared style settings.
		assertEquals(1, (int) PrefsAbstract.styleSettings.get(StyleOptions.IMAGO));
		// The next style still offers buy, and the second background offers no apply, since
		// neither is bought.
		assertNotNull(button(styles.setLabels.get(2).getParent(), "styles_buy"));
		assertNull(button(styles.backgroundLabels.get(1).getParent(), "styles_apply"));
	}

	@Test
	public void aPaidStyleIsTriedInANewGameUntilTheTryEnds() {
		ScreenStyles styles = open(SceneType.SCENE_STYLES, ((ScreenMenu) game.currentScreen).stylesButton);
		// the player's game, to come back after the try
		PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
		// Builds a recognisable game: one form-2 piece in the first cell, form-1 preview and
		// current pairs, and a score of 40.
		for (int i = 0; i < data.playfieldSize.x * data.playfieldSize.y; i++)
			data.playfield.put(i, i == 0 ? 2 : 0);
		for (int i = 0; i < 2; i++) {
			data.preview.put(i, 1);
			data.current.put(i, 1);
		}
		data.score = 40;
		// The save string is kept so the later checks can compare both the stored save and the
		// rebuilt game with it.
		String savedGame = Singleton.getInstance().getPlayfieldDataStd().toSaveString();
		Singleton.getInstance().getPrefs().getPreferences().putString(PlayfieldData.SAVE_KEY, savedGame);
		// the free one is applied
		tapInList(styles.scrollPane, button(styles.backgroundLabels.get(0).getParent(), "styles_apply"));
		assertEquals(0, (int) PrefsAbstract.styleSettings.get(StyleOptions.BACKGROUND));
		assertEquals(DefinedColors.gold, styles.backgroundLabels.get(0).getColor());

		// a paid background is tried after the countdown
		tapInList(styles.scrollPane, button(styles.backgroundLabels.get(3).getParent(), "styles_try"));
		assertEquals(text("message_try_styles").replace("%SECONDS%", "3"), boxText());
		// The box counts down from 3; a little over one second later it shows 2.
		GdxTestSupport.act(1.05f);
		assertEquals(text("message_try_styles").replace("%SECONDS%", "2"), boxText());
		// The limit of 6 leaves room for the rest of the countdown plus the transition.
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 6));
		// During the try, testPhase is set, background 3 is active, and the game starts empty with
		// score 0 rather than the player's 40.
		assertTrue(SingletonAbstract.testPhase);
		assertEquals(3, (int) PrefsAbstract.styleSettings.get(StyleOptions.BACKGROUND));
		assertEquals(0, Singleton.getInstance().getPlayfieldDataStd().getScore());
		// undo builds the try's game again: the last drop goes back and the try goes on
		ScreenGame tryGame = (ScreenGame) game.currentScreen;
		GdxTestSupport.act(0.5f);
		box.hide();
		// Drops the current pair with the down key, then waits for it to land.
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(1.5f);
		// Cell index x lies in row 0, the row a dropped piece lands in, so this is the bottom cell
		// under the first preview piece.
		int cell = ((LayerObjects) tryGame.layerObjects).previewObjects[0].gridPosition.x;
		assertTrue(((LayerObjects) tryGame.layerObjects).playfieldObjects[cell].form > 0);
		// Undo replaces the screen with a new one, so identity is compared and the cell is read
		// again from the new screen's objects.
		GdxTestSupport.tap(tryGame.topBar.undoButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 3));
		GdxTestSupport.act(1f);
		assertNotSame(tryGame, game.currentScreen);
		assertEquals(0, ((LayerObjects) ((ScreenGame) game.currentScreen).layerObjects).playfieldObjects[cell].form);
		assertTrue(SingletonAbstract.testPhase);
		assertEquals(3, (int) PrefsAbstract.styleSettings.get(StyleOptions.BACKGROUND));
		// a stop in between keeps the player's own background and game
		game.pause();
		// The default of -1 makes a missing key fail the check instead of passing as 0.
		assertEquals(0, Singleton.getInstance().getPrefs().getPreferences().getInteger("style_BACKGROUND", -1));
		assertEquals(savedGame, Singleton.getInstance().getPrefs().getPreferences().getString(PlayfieldData.SAVE_KEY, ""));

		// the game's end of the try leads back to the styles: all as before
		game.currentScreen.messageReceiver("TESTPHASE#OK");
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_STYLES, 4));
		assertFalse(SingletonAbstract.testPhase);
		assertEquals(0, (int) PrefsAbstract.styleSettings.get(StyleOptions.BACKGROUND));
		// The standard playfield data is rebuilt from the player's save, equal string for string.
		assertEquals(savedGame, Singleton.getInstance().getPlayfieldDataStd().toSaveString());

		// buy leads to the shop on that background, where the store takes no payment
		styles = (ScreenStyles) game.currentScreen;
		tapInList(styles.scrollPane, button(styles.backgroundLabels.get(3).getParent(), "styles_buy"));
		ScreenPurchase shop = (ScreenPurchase) (GdxTestSupport.runUntilScene(SceneType.SCENE_PURCHASE, 4) ? game.currentScreen : null);
		// A positive scroll means the shop opened scrolled down to the background's row rather
		// than at the top.
		assertTrue(shop.scrollPane.getScrollY() > 0);
		tapInList(shop.scrollPane, shop.purchaseGroups.get(PurchaseOptions.BACKGROUND4).getChildren().peek());
		assertEquals(text("message_purchase_failed"), boxText());
		assertFalse(purchases.getPurchaseBackground(4));
	}

	@Test
	public void theTrialCountsDownThenLetsTheGameStart() {
		ScreenTrial trial = open(SceneType.SCENE_TRIAL, null);
		GdxTestSupport.tap(trial.button);
		// The first tap only starts the countdown; no transition runs.
		assertFalse(game.transitionRunning);
		// While counting, the button label is a positive number.
		assertTrue(Integer.parseInt(trial.button.label.getText().toString()) > 0);
		// Five seconds of game time run the countdown out, after which the label shows the
		// new-game text.
		GdxTestSupport.act(5);
		assertEquals(text("menu_newgame"), trial.button.label.getText().toString());
		GdxTestSupport.tap(trial.button);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 4));
	}

	@Test
	public void thePromotionAsksForTheAnswerBeforeItsBuyButtons() {
		ScreenPromotion promotion = open(SceneType.SCENE_PROMOTION, null);
		// The ad-free button is the stage actor added right after the question group; passing true
		// makes indexOf compare by identity.
		Actor adfree = promotion.stage.getActors().get(promotion.stage.getActors().indexOf(promotion.questionGroup, true) + 1);
		GdxTestSupport.tap(adfree);
		assertEquals(text("promotion_not_answered"), boxText());
		box.hide();

		// 8 followed by a newline submits a wrong answer.
		type("8\n");
		assertEquals(text("promotion_question_wrong"), boxText());
		answerBox();
		// the question comes back for another try
		assertTrue(promotion.questionGroup.isVisible());
		assertEquals("", promotion.answerField.getText());
		GdxTestSupport.tap(adfree);
		assertEquals(text("promotion_not_answered"), boxText());
		box.hide();

		// The word nine, ended by a carriage return, is accepted as the right answer.
		type("nine\r");
		// The success text has %VERSION% replaced by the app_string value.
		assertEquals(text("promotion_questions_right").replace("%VERSION%", text("app_string")), boxText());
		answerBox();
		assertTrue(promotion.questionAnswered);
		GdxTestSupport.tap(adfree);
		assertEquals(text("message_purchase_failed"), boxText());
		assertFalse(purchases.isAdfree());
	}

	private void type(String keys) {
		// Feeds each character as a keyTyped event through the game's input multiplexer, then
		// steps one frame so the text field and the screen react.
		for (char c : keys.toCharArray())
			GdxTestSupport.game().inputMultiplexer.keyTyped(c);
		GdxTestSupport.step();
	}
}
