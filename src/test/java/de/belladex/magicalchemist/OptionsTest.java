/*
 * Walks from the menu into the options, consent, credits, tips and game scenes and back, and
 * checks that settings survive a restart made by GdxTestSupport.restartGame. The open helper taps
 * a menu button, runs frames until the target scene is current, hides whatever box that scene
 * showed and returns the screen cast to the caller's type. Several tests swap in Mockito spies for
 * the ad handler or Gdx.net, and Prefs keeps some settings in static fields, so the tests set or
 * restore these statics themselves.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.AdHandler;
import de.belladex.hasi.DesktopAdHandler;
import de.belladex.hasi.ExtendedButtonSlider;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.ScreenConsentAbstract;
import de.belladex.hasi.UpdateMessages;

/**
 * Options, consent, credits and tips opened from the menu; the settings stored and read
 * back; the update badge; achievements and the in-house ad.
 */
public class OptionsTest {
	private MagicAlchemistSpringtime game;
	private MessageStage box;

	@Before
	public void boot() {
		game = GdxTestSupport.bootGame();
		box = Singleton.getInstance().getMessageBox();
		box.hide();
		GdxTestSupport.act(1.5f);
	}

	/**
	 * Read anew on each call, because a restart or scene change replaces game.currentScreen.
	 */
	private ScreenMenu menu() {
		return (ScreenMenu) game.currentScreen;
	}

	/**
	 * The unchecked cast relies on the caller passing the scene that matches T; a mismatch fails
	 * only where the result is used.
	 */
	private <T> T open(Actor menuButton, SceneType scene) {
		GdxTestSupport.tap(menuButton);
		assertTrue(GdxTestSupport.runUntilScene(scene, 4));
		// The new scene may open with a box of its own; hiding it and acting half a second keeps
		// it from catching the next tap.
		box.hide();
		GdxTestSupport.act(0.5f);
		@SuppressWarnings("unchecked")
		T screen = (T) game.currentScreen;
		return screen;
	}

	@Test
	public void settingsChangedInTheOptionsTakeEffectAndStayAfterARestart() {
		ScreenOptions options = open(menu().optionsButton, SceneType.SCENE_OPTIONS);
		// One tap on each control steps its setting once; the asserts below expect kids
		// difficulty, high sensitivity, zoom on, border hidden and animations off.
		for (String key : new String[] { "option_difficulty", "option_sensitivity", "option_zoom", "option_border", "option_animations" }) {
			GdxTestSupport.tap(options.controls.get(key));
		}
		((ExtendedButtonSlider) options.controls.get("option_music")).slider.setValue(20);
		assertEquals(Difficulty.LEVEL.KIDS, Singleton.getInstance().getPrefs().difficulty);
		assertEquals(0.2f, Singleton.getInstance().getSounds().musicVolume, 0.001f);
		assertTrue(Prefs.zoomed && Prefs.hideBorder && !Prefs.animationsEnabled);

		// read back at the next start
		Prefs.zoomed = Prefs.hideBorder = false;
		Prefs.animationsEnabled = true;
		// restartGame returns a new game, so the field is reassigned and menu() reads the new
		// screen.
		game = GdxTestSupport.restartGame();
		Prefs prefs = Singleton.getInstance().getPrefs();
		assertEquals(Difficulty.LEVEL.KIDS, prefs.difficulty);
		assertTrue(prefs.highSensitivity && Prefs.zoomed && Prefs.hideBorder && !Prefs.animationsEnabled);
		assertEquals(0.2f, Singleton.getInstance().getSounds().musicVolume, 0.001f);

		// and the game plays by them: a kids board, short swipes, no border
		Singleton.getInstance().getMessageBox().hide();
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(menu().startButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 4));
		ScreenGame screen = (ScreenGame) game.currentScreen;
		// The kids board is expected to be 5 wide.
		assertEquals(5, Difficulty.getCurrentData().size.x);
		// With high sensitivity the horizontal swipe threshold is expected to be 1.5 units.
		assertEquals(de.belladex.hasi.SingletonAbstract.unitSize * 1.5f, screen.touchControls.horizontalThreshold, 0.01f);
		GdxTestSupport.act(0.5f);
		// After half a second the border's third child has alpha 0, which is how the hidden border
		// shows.
		assertEquals(0, screen.border.getChildren().get(2).getColor().a, 0.01f);
	}

	@Test
	public void theCountryIsChosenFromItsListAndTheBackButtonLeadsToTheMenu() {
		ScreenOptions options = open(menu().optionsButton, SceneType.SCENE_OPTIONS);
		Singleton.getInstance().getCountryManager().setOptionCountryString("FR", false, false, false);
		// the list opens at the country set
		GdxTestSupport.tap(options.controls.get("option_country"));
		GdxTestSupport.act(0.6f);
		assertTrue(options.countryLayer.isVisible());
		// Rows carry their country code as user object; the loop keeps the FR row and leaves
		// france null if no row matches.
		Actor france = null;
		for (Actor row : ((com.badlogic.gdx.scenes.scene2d.Group) options.countryLayer.countryScroll.getActor()).getChildren().toArray(Actor.class)) {
			if ("FR".equals(row.getUserObject()))
				france = row;
		}
		GdxTestSupport.tap(france);
		// Picking the row stores the code under the "country" preference key.
		assertEquals("FR", Singleton.getInstance().getPrefs().getPreferences().getString("country"));
		// The layer is closed directly so the back button can be reached.
		options.countryLayer.setCoutryLayerVisible(false);
		GdxTestSupport.act(0.6f);
		GdxTestSupport.tap(options.backButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
	}

	@Test
	public void theConsentEntryAsksForTheConsentFormAndLeadsBack() {
		// The spy keeps the desktop handler's behaviour while letting verify check that showUMP
		// was called.
		AdHandler ads = spy(new DesktopAdHandler());
		Singleton.getInstance().adHandler = ads;
		ScreenOptions options = open(menu().optionsButton, SceneType.SCENE_OPTIONS);
		// nextScene is preset to another scene so the assertion below can see the consent entry
		// set it to the menu.
		ScreenConsentAbstract.nextScene = SceneType.SCENE_GAME;
		GdxTestSupport.tap(options.controls.get("option_consent"));
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_CONSENT, 4));
		assertEquals(SceneType.SCENE_MENU, ScreenConsentAbstract.nextScene);
		verify(ads).showUMP();
		// Two more frames before the consent screen's state is read.
		GdxTestSupport.step(2);
		ScreenConsent consent = (ScreenConsent) game.currentScreen;
		// the desktop allows no ads: the rows show with the box that says so
		assertEquals(1, consent.consentGroup.getColor().a, 0);
		assertTrue(box.showing);
		assertEquals(Singleton.getInstance().getLocalString("consent-message-noads"), box.textLabel.getText().toString());
		box.hide();
		GdxTestSupport.act(0.5f);
		// Child 1 of infoGroup is tapped and expected to lead back to the menu.
		GdxTestSupport.tap(consent.infoGroup.getChild(1));
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
	}

	@Test
	public void theCodeFieldSendsTheCodeOnEnter() {
		ScreenOptions options = open(menu().optionsButton, SceneType.SCENE_OPTIONS);
		// Keys go through the input multiplexer, so the field must hold keyboard focus first.
		options.stage.setKeyboardFocus(options.codeField);
		// After "ab" the '\r' acts as enter: the code is sent, the field is emptied and the
		// invalid-code box shows.
		for (char c : "ab\r".toCharArray()) {
			game.inputMultiplexer.keyTyped(c);
		}
		assertEquals("", options.codeField.getText());
		assertTrue(box.showing);
		assertEquals(Singleton.getInstance().getLocalString("message_code_invalid"), box.textLabel.getText().toString());
	}

	@Test
	public void creditsSharePutsTheStoreLinkOnTheClipboard() {
		ScreenCredits credits = open(menu().creditsButton, SceneType.SCENE_CREDITS);
		assertTrue(credits.creditsLabel.getText().toString().contains("Magic Alchemist"));
		GdxTestSupport.tap(credits.shareButton);
		// The share tap is checked through the desktop clipboard, which must hold the store
		// address.
		assertEquals("https://play.google.com/store/apps/details?id=de.belladex.springtime", Gdx.app.getClipboard().getContents());
		GdxTestSupport.tap(credits.backButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
	}

	@Test
	public void tipsShowTheTipsOfTheLocalStrings() {
		ScreenTips tips = open(menu().tipsButton, SceneType.SCENE_TIPS);
		// Six tips are expected, the first showing the tip_1 string.
		assertEquals(6, tips.tips.size);
		assertEquals(Singleton.getInstance().getLocalString("tip_1"), ((ExtendedLabel) tips.tips.first()).getText().toString());
		GdxTestSupport.tap(tips.backButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
	}

	/**
	 * The badge is a label child of the credits button with the newupdate text; acting 2.5 seconds
	 * first gives the menu time to add it.
	 */
	private boolean updateBadge() {
		GdxTestSupport.act(2.5f);
		for (Actor child : menu().creditsButton.getChildren()) {
			if (child instanceof ExtendedLabel && ((ExtendedLabel) child).getText().toString().equals(Singleton.getInstance().getLocalString("newupdate")))
				return true;
		}
		return false;
	}

	@Test
	public void theUpdateAndNewStyleBadgesShowAfterAnUpdate() {
		assertFalse(updateBadge());
		Singleton.getInstance().getPrefs().updateMessages.messages.put(UpdateMessages.Mode.UPDATE, "an older update");
		Singleton.getInstance().getPrefs().updateMessages.messages.put(UpdateMessages.Mode.NEWSTYLE, "1");
		// Pausing saves the prefs, so the restarted game reads the two update entries stored
		// above.
		game.pause();
		game = GdxTestSupport.restartGame();
		Singleton.getInstance().getMessageBox().hide();
		assertTrue(updateBadge());
		// The new-style badge is expected as the last child of the styles button.
		assertTrue(menu().stylesButton.getChildren().peek() instanceof ExtendedLabel);
		// Opening the credits marks the update as seen, which the restart below reads back.
		open(menu().creditsButton, SceneType.SCENE_CREDITS);
		game.pause();
		game = GdxTestSupport.restartGame();
		// seen: the next menu adds no badge
		assertTrue(Singleton.getInstance().getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, false));
	}

	@Test
	public void achievementsAreStoredWithTheirUnlocks() {
		Achievements achievements = Singleton.getInstance().getAchievements();
		achievements.add(Achievements.REQUIREMENTLOCAL.UNDO, 12);
		game.pause();
		GdxTestSupport.restartGame();
		// The achievement added before the pause is found in the serialized text after the
		// restart.
		assertTrue(Singleton.getInstance().getAchievements().serialize().contains("UNDO:12:1,10,§"));
	}

	@Test
	public void aTapOnTheInHouseAdOpensTheStorePageOfThatGame() {
		AdHandler ads = spy(new DesktopAdHandler());
		// The spy reports a banner height of 120 for any width, so the ad layer has a non-zero
		// height to lay out.
		doReturn(120).when(ads).getBannerAdHeight(anyFloat());
		Singleton.getInstance().adHandler = ads;
		// launchCount at the banner threshold meets the condition for showing the banner.
		PrefsAbstract.launchCount = PrefsAbstract.ADCONDS.SHOW_BANNER.threshold;
		Net net = spy(Gdx.net);
		// openURI is stubbed to return true, so no browser opens and verify can check the address
		// asked for.
		doReturn(true).when(net).openURI(anyString());
		Gdx.net = net;
		try {
			ScreenGame screen = open(menu().startButton, SceneType.SCENE_GAME);
			assertNotNull(screen.layerAds.adImage);
			GdxTestSupport.act(2.5f);
			// The region shown after 2.5 seconds names the game; its store address is the local
			// string under region plus "-Desktop".
			String region = screen.layerAds.adRegionNames.get(screen.layerAds.adIndex);
			GdxTestSupport.tap(screen.layerAds.adImage);
			verify(net).openURI(Singleton.getInstance().getLocalString(region + "-Desktop"));
		} finally {
			// Gdx.net is global, so the headless application's own Net is put back even when an
			// assertion fails.
			Gdx.net = ((com.badlogic.gdx.backends.headless.HeadlessApplication) GdxTestSupport.app()).getNet();
		}
	}
}
