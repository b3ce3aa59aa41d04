/*
 * Holds the state and flow shared by both game screens. The constructor creates gameGroup, the
 * effect and playfield groups and the headline. The subclass then sets layerObjects, layerScore,
 * border and background before calling initGame, which adds the sidebar and top bar and lays
 * everything out, because updateLayout uses all of them. When the transition ends the daily reward
 * is checked, new objects are shown and ads start. Leaving by back, an orientation change or pause
 * saves the game unless it is over, and dispose releases the layers and stops the ads.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayerAds;
import de.belladex.hasi.ScreenAbstract;

/**
 * What both game screens (normal and gravity) share: the layers in gameGroup, the top bar and the
 * sidebar, zoom, the new-highest-form effects and the way out to the menu or the scores. The
 * subclass builds the layers, adds them to gameGroup and then runs initGame.
 */
public abstract class ScreenGameBase extends ScreenAbstract implements ScreenGameInterface {

	public final Singleton singleton;
	public LayerScore layerScore;
	public LayerEmitter layerEmitter;
	public LayerObjectsAbstract layerObjects;
	public BigObject bigObject;
	public GameBackgroundAbstract background;
	public Group border;
	public final Group gameGroup, headline, effectLayer, playfieldLayer;
	public TopBar topBar;
	/** The object list beside the playfield. */
	public Sidebar layerInfoImago;
	public final Vector2 posBackground = new Vector2();
	public boolean gameOver;
	public boolean inputBlocked;
	public LayerAds layerAds;
	/** Leads to the scores once the game-over wave has ended. */
	public final Runnable gameOverRunnable = new Runnable() {
		@Override
		public void run() {
			leaveScreen(SceneType.SCENE_CHECKSCORES);
		}
	};

	public ScreenGameBase(GameAbstract game, SceneType sceneType) {
		super(game, sceneType);
		singleton = Singleton.getInstance();
		gameGroup = new Group();
		// Without transform the group draws its children without its own transform matrix, which
		// is cheaper, but its own scale and rotation are ignored; updateLayout therefore zooms
		// each layer and scales border separately.
		gameGroup.setTransform(false);
		headline = singleton.getHelper().getHeadlineGame();
		headline.setPosition(singleton.getPositions().getHeadline().pos().x, singleton.getPositions().getHeadline().pos().y);
		effectLayer = new Group();
		effectLayer.setTransform(false);
		playfieldLayer = new Group();
		playfieldLayer.setTransform(false);
		stage.addActor(gameGroup);
	}

	/** Runs once the subclass has built its layers. */
	public void initGame() {
		layerInfoImago = new Sidebar(this);
		topBar = new TopBar(game, this);
		playfieldLayer.addActor(layerInfoImago);
		playfieldLayer.addActor(topBar);
		background.playfieldToBlack(false, true);
		sizeSun(false);
		updateLayout(null, 0);
	}

	/** Saves the game of this screen; flush writes it to the device at once. */
	public abstract void saveGameData(boolean flush);

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();
		topBar.checkDailyReward(false);
		layerObjects.showNewObjects();
		layerAds = new LayerAds(this);
		layerAds.startMoneyMaking(false);
	}

	/** After the explanation of the daily undo bonus, the bonus is given. */
	@Override
	public void messageReceiver(String message) {
		// The daily-undo hint is marked as seen before checkDailyReward(true), so the explanation
		// is not asked for again.
		if (message.equals("DAILYREWARD#OK")) {
			singleton.getPrefs().hints.put(Prefs.HintsEntries.DAILYREWARDUNDO, true);
			topBar.checkDailyReward(true);
		} else if (message.equals("TESTPHASE#OK")) {
			// the try of a style is over: back to the styles
			leaveScreen(SceneType.SCENE_STYLES);
		}
	}

	/** Touch comes back after the delay. */
	public void iAmNotBusyAnymore(float delay) {
		// The stage runs the ScreenActionRunnable with 7 once delay seconds have passed in its act
		// loop.
		stage.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new ScreenActionRunnable(this, 7))));
	}

	/** Lays the layers out for the zoom state. */
	public void updateLayout(Vector2 wheelOrigin, float duration) {
		PositionsLevel.PosValueWithSize playfield = singleton.getPositions().getPlayfield();
		float zoom = singleton.getPositions().getZoomValue();
		layerObjects.zoom(duration);
		layerInfoImago.zoom(duration);
		layerScore.zoom(duration);
		topBar.zoom();
		// With the origin at the lower-left corner, that corner stays at the moveTo target while
		// the border scales.
		border.setOrigin(0, 0);
		// Clearing first lets a new zoom replace one that is still running, so the two do not
		// fight.
		border.clearActions();
		border.addAction(Actions.parallel(Actions.moveTo(singleton.getPositions().getBorder().pos().x, singleton.getPositions().getBorder().pos().y, duration),
				Actions.scaleTo(zoom, zoom, duration)));
		background.zoomAnimation(duration, playfield.pos());
	}

	@Override
	public void zoomPlayfield(boolean immediately) {
		// Touch comes back after the same duration, 0.5 seconds or at once, so no input arrives
		// during the animation.
		float duration = immediately ? 0 : 0.5f;
		updateLayout(null, duration);
		iAmNotBusyAnymore(duration);
	}

	public void sizeSun(boolean addSpecial) {
	}

	/** A new highest form: the background shows the progress, the sun grows. */
	public void playfieldToBlack(boolean smooth, boolean immediately) {
		background.playfieldToBlack(smooth, immediately);
		sizeSun(true);
	}

	public void showFusionSpecial(boolean newImago, float x, float y, int mergeCount, int newForm, int objectId, float waitTime) {
		background.showFusionSpecial(newImago, x, y, mergeCount, newForm, objectId, waitTime);
	}

	public void showHeadlineEmitter(int form) {
		background.showHeadlineEmitter(form);
	}

	@Override
	public void render(float delta) {
		// The shader is drawn before the stage, so it lies behind all actors; it is skipped while
		// background is not yet set.
		if (background != null && stage.getBatch() != null)
			background.renderShader(stage.getBatch(), delta);
		super.render(delta);
	}

	/** Home and back save the game on the way to the menu. */
	@Override
	public void goBack() {
		if (!gameOver) {
			// The flush here and in pause writes at once, since the app may not come back;
			// changeOrientation skips the flush because the screen is rebuilt right away.
			saveGameData(true);
			singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.GOHOME);
		}
		super.goBack();
	}

	/** The screen is built again for the new size, from the saved game. */
	@Override
	public void changeOrientation(SceneType type) {
		if (!gameOver)
			saveGameData(false);
		super.changeOrientation(type);
	}

	@Override
	public void pause() {
		if (!gameOver)
			saveGameData(true);
	}

	@Override
	public void dispose() {
		// layerAds is created only when a transition into the screen ends, so it can still be null
		// here.
		if (layerAds != null)
			layerAds.stopMoneyMaking();
		layerObjects.dispose();
		layerInfoImago.dispose();
		bigObject.dispose();
		background.dispose();
		super.dispose();
	}

	@Override
	public LayerScore getLayerScore() {
		return layerScore;
	}

	@Override
	public LayerEmitter getLayerEmitter() {
		return layerEmitter;
	}

	@Override
	public Sidebar getSidebar() {
		return layerInfoImago;
	}

	@Override
	public TopBar getTopbar() {
		return topBar;
	}

	@Override
	public Actor getBorderActor() {
		return border;
	}

	@Override
	public Vector2 getPosBackground() {
		return posBackground;
	}
}
