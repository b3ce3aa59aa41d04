/*
 * Springtime asset set layered on Assets. It supplies three particle colour tables, loads the
 * standard font up front, adds the springtime particle effects and a Butterflies instance, and
 * sets up the highscore effects. getHighscoreFireWork builds five rockets in a fixed order and
 * attaches launch and burst sound tasks to them by index. It then adds them as a Firework actor to
 * the given screen and starts it.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.firework.Firework;
import de.belladex.hasi.firework.FireworkRocketAbstract;
import de.belladex.hasi.firework.FireworkRocketGoldRain;

public class AssetsSpringtime extends Assets {

	/**
	 * Each table holds 16 colours starting with opaque black; all three are built once when the
	 * class loads.
	 */
	public static final Color[] particleColorsA = { new Color(0, 0, 0, 1), new Color(1, 0.82f, 0.23f, 1),
			new Color(0.46f, 0.84f, 0.13f, 1), new Color(1, 0.81f, 0.31f, 1), new Color(0.76f, 0.69f, 0.87f, 1),
			new Color(0.93f, 0.67f, 0.62f, 1), new Color(0.97f, 1, 0.56f, 1), new Color(1, 1, 1, 1),
			new Color(0.36f, 0.54f, 0.63f, 1), new Color(1.0f, 1.0f, 0.4f, 1), new Color(0.2f, 0.37f, 0.53f, 1),
			new Color(1.0f, 0.74f, 0.67f, 1), new Color(1.0f, 0.0f, 0.0f, 1), new Color(0.7f, 0.5f, 0.1f, 1),
			new Color(1.0f, 1.0f, 1.0f, 1), new Color(0.5f, 0.5f, 0.5f, 1) };

	public static final Color[] particleColorsB = { new Color(0, 0, 0, 1), new Color(1, 1, 1, 1),
			new Color(1.0f, 0.0f, 0.0f, 1), new Color(0.8f, 1.0f, 0.0f, 1), new Color(0.8f, 0.5f, 0.1f, 1),
			new Color(1.0f, 1.0f, 0.0f, 1), new Color(0.6f, 0.7f, 1.0f, 1), new Color(0.5f, 0.95f, 1.0f, 1),
			new Color(0.7f, 0.7f, 0.7f, 1), new Color(0.0f, 1.0f, 0.0f, 1), new Color(1.0f, 0.92f, 0.88f, 1),
			new Color(1.0f, 0.5f, 1.0f, 1), new Color(1.0f, 0.6f, 0.0f, 1), new Color(1.0f, 1.0f, 1.0f, 1),
			new Color(0.7f, 0.5f, 0.1f, 1), new Color(1.0f, 1.0f, 1.0f, 1) };

	public static final Color[] particleColorsC = { new Color(0, 0, 0, 1), new Color(1, 1, 1, 1),
			new Color(1.0f, 0.0f, 0.0f, 1), new Color(DefinedColors.orange), new Color(DefinedColors.yellow),
			new Color(DefinedColors.burlyWood), new Color(DefinedColors.white), new Color(DefinedColors.darkSlateBlue),
			new Color(DefinedColors.lime), new Color(DefinedColors.wheat), new Color(DefinedColors.hotPink),
			new Color(DefinedColors.darkSeaGreen), new Color(DefinedColors.indigo), new Color(DefinedColors.red),
			new Color(0.7f, 0.5f, 0.1f, 1), new Color(1.0f, 1.0f, 1.0f, 1) };

	public Butterflies butterflies;

	public AssetsSpringtime() {
		super();
	}

	@Override
	public void loadStartAssets() {
		// The font is only queued here, so finishLoading blocks until it is ready, before
		// setStdFont uses it.
		singleton.getFonts().loadStdFont();
		assetManager.finishLoading();
		singleton.getFonts().setStdFont();
	}

	@Override
	public void getAssets() {
		super.getAssets();
		butterflies = new Butterflies();
	}

	@Override
	public void loadParticle(Array<String> particles) {
		// The game's six particle effects are added to the passed ones.
		Array<String> list = new Array<String>(particles);
		list.add("menuheadline", "gamebutterfly", "gameseeds", "last");
		list.add("water", "firework_butterfly");
		super.loadParticle(list);
	}

	@Override
	public final Emitter createHighscoreEmitter() {
		Emitter emitter = new Emitter("highscores");
		// Passes the screen centre and a square size of one sixth of the screen width.
		emitter.setBounds(SingletonAbstract.screenWidth / 2.0f, SingletonAbstract.screenHeight / 2.0f,
				SingletonAbstract.screenWidth / 6.0f, SingletonAbstract.screenWidth / 6.0f);
		return emitter;
	}

	@Override
	public void getHighscoreFireWork(ScreenAbstract screen, float senderX, float senderY) {
		// The burst area is inset by 2.5 margin units on the left and right and starts 1.5 button
		// sizes up. Its height subtracts 2.25 button sizes in all: with 100 px buttons, y is 150
		// and height is screenHeight - 225.
		float x = SingletonAbstract.marginUnit * 2.5f;
		float y = ButtonsAbstract.buttonSize * 1.5f;
		float width = SingletonAbstract.screenWidth - 2 * x;
		float height = SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize - y / 1.2f;
		// Five rockets are added, so the array grows past its initial capacity of 3. The setSounds
		// calls below rely on this order: butterflies, gold rain, gold rain, butterflies, gold
		// rain.
		Array<FireworkRocketAbstract> rockets = new Array<FireworkRocketAbstract>(3);
		rockets.add(new FireworkRocketButterflies(false));
		rockets.add(new FireworkRocketGoldRain(), new FireworkRocketGoldRain());
		rockets.add(new FireworkRocketButterflies(false));
		rockets.add(new FireworkRocketGoldRain());
		// One launch task is shared by all rockets; the butterfly rockets get the sparkles task
		// and the gold rain rockets get the explosion task.
		AssetsSoundTask launch = new AssetsSoundTask(this, 0);
		AssetsSoundTask sparkles = new AssetsSoundTask(this, 2);
		AssetsSoundTask explosion = new AssetsSoundTask(this, 1);
		rockets.get(0).setSounds(launch, sparkles);
		rockets.get(1).setSounds(launch, explosion);
		rockets.get(2).setSounds(launch, explosion);
		rockets.get(3).setSounds(launch, sparkles);
		rockets.get(4).setSounds(launch, explosion);
		Firework firework = new Firework(senderX, senderY, x, y, width, height, rockets);
		screen.addActor(firework);
		firework.start(0.5f, true);
	}

}
