/*
 * Base game class for every version. The constructor copies the version and the platform and
 * version parts onto the shared singleton, and initSingleton then hands this game to the
 * singleton's init. Scene changes pass through setNewScreen, which ends a style try when a game
 * screen is left, before the parent's transition runs. setOtherScreen builds a fresh screen
 * through createScreen, which falls back to the Springtime menu.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.AssetsFonts;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.GetLocale;
import de.belladex.hasi.NativeTextView;
import de.belladex.hasi.ParentalGate;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenInterstitial;
import de.belladex.hasi.SingletonAbstract;

/**
 * The game of every version: hands the version's parts to the singleton and maps each scene to
 * its screen.
 */
public abstract class MagicAlchemist extends GameAbstract {

	public MagicAlchemist(SingletonAbstract.GameVersions gameVersion, GetLocale operatingSystemLocale, AdHandler adHandler,
			NativeTextView nativeTextView, Purchases purchases, ScreenHelper helper, Assets assets,
			StylesAbstractLocal styles, Positions positions, AssetsSounds sounds, AssetsFonts fonts) {
		// The parent constructor runs before the assignments below, so anything it reaches sees
		// the singleton without this version's parts.
		super(Singleton.getInstance());
		// gameVersion is static on SingletonAbstract, so it holds for the whole process.
		SingletonAbstract.gameVersion = gameVersion;
		Singleton s = Singleton.getInstance();
		s.operatingSystemLocale = operatingSystemLocale;
		s.adHandler = adHandler;
		s.nativeTextView = nativeTextView;
		s.purchases = purchases;
		s.helper = helper;
		s.assets = assets;
		s.styles = styles;
		s.positions = positions;
		s.sounds = sounds;
		s.fonts = fonts;
	}

	@Override
	public void initSingleton() {
		Singleton.getInstance().init(this);
	}

	/**
	 * A style's try ends when its game is left for another scene; undo and rotation only build the
	 * game again.
	 */
	@Override
	public void setNewScreen(ScreenAbstract.SceneType newScene, boolean instantly) {
		// The try ends only when a ScreenGameBase is left for a scene other than SCENE_GAME; going
		// from a game to a game keeps the try.
		if (currentScreen instanceof ScreenGameBase && newScene != ScreenAbstract.SceneType.SCENE_GAME)
			ScreenStyles.endTryGame();
		super.setNewScreen(newScene, instantly);
	}

	@Override
	public Runnable setNewScreenRunnable(ScreenAbstract.SceneType newScene) {
		// The runnable carries the target scene, and action code 3 selects what NavigationRunnable
		// does with it.
		return new NavigationRunnable(3, this, newScene);
	}

	@Override
	public void setOtherScreen(ScreenAbstract.SceneType newScene) {
		// A new screen object is built on every switch; none is reused.
		setScreen(createScreen(newScene));
	}

	/**
	 * The screens of the other scenes.
	 */
	public ScreenAbstract createScreen(ScreenAbstract.SceneType newScene) {
		switch (newScene) {
			case SCENE_CHECKSCORES:
				return new ScreenCheckScores(this);
			case SCENE_HIGHSCORE:
				return new ScreenHighscores(this);
			case SCENE_INTERSTITIAL:
				return new ScreenInterstitial(this);
			case SCENE_PARENTALGATE:
				return new ParentalGate(this);
			case SCENE_OPTIONS:
				return new ScreenOptions(this);
			case SCENE_CREDITS:
				return new ScreenCredits(this);
			case SCENE_TIPS:
				return new ScreenTips(this);
			case SCENE_CONSENT:
				return new ScreenConsent(this);
			case SCENE_TEST:
				return new ScreenTestBackgroundSpringtime(this);
			case SCENE_PURCHASE:
				return new ScreenPurchase(this);
			case SCENE_STYLES:
				return new ScreenStyles(this);
			case SCENE_PROMOTION:
				return new ScreenPromotion(this);
			case SCENE_TRIAL:
				return new ScreenTrial(this);
			case SCENE_SANDPAINTING:
				return new ScreenSandPainting(this);
			default:
				// Every unlisted scene, the menu included, gets the Springtime menu; the cast
				// requires this game to be a MagicAlchemistSpringtime.
				return new ScreenMenuSpringtime((MagicAlchemistSpringtime) this);
		}
	}
}
