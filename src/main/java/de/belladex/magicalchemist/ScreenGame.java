/*
 * Runs the normal game mode on top of the shared game screen: initGame loads the objects and
 * creates the touch controls, and keys and touches are passed on to those controls. Saving writes
 * the playfield data to the preferences; undo rolls the data back before the game rebuilds the
 * screen.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.GameAbstract;

/**
 * The normal game: pairs fall into the playfield, steered by the arrow keys, space and swipes.
 */
public class ScreenGame extends ScreenGameBase {

	/**
	 * Null until initGame runs, so every input handler checks it first.
	 */
	public TouchControls touchControls;
	/**
	 * Reused for every touch when converting screen to stage coordinates, so no vector is
	 * allocated per event.
	 */
	private final Vector2 touchPosition = new Vector2();

	public ScreenGame(GameAbstract game) {
		super(game, SceneType.SCENE_GAME);
	}

	@Override
	public void initGame() {
		super.initGame();
		((LayerObjects) layerObjects).load();
		touchControls = new TouchControls(this);
	}

	/** The objects go into the playfield data, the data into the prefs. */
	@Override
	public void saveGameData(boolean flush) {
		PlayfieldData data = singleton.getPlayfieldDataStd();
		// Objects are written into the data only while the game runs; after game over the data is
		// left as it is.
		if (!gameOver)
			layerObjects.save();
		// the game of a style's try is not kept: the saved game stays the player's
		if (ScreenStyles.stylesBeforeTry == null)
			singleton.getPrefs().getPreferences().putString(PlayfieldData.SAVE_KEY, data.toSaveString());
		if (flush)
			singleton.getPrefs().getPreferences().flush();
	}

	/** The state before the last drop comes back through the undo transition. */
	@Override
	public void undo() {
		// Touch stays off while the screen is rebuilt from the rolled-back data.
		setScreenTouchable(false);
		singleton.getPlayfieldDataStd().undoSystem.undo();
		game.undoGamescreen(SceneType.SCENE_GAME);
	}

	@Override
	public boolean keyDown(int keycode) {
		// A key is always reported as handled, even when it is ignored during game over or while
		// the screen is not touchable.
		if (touchControls != null && isTouchable() && !gameOver)
			touchControls.handleKeyDown(keycode);
		return true;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.screenToStageCoordinates(touchPosition.set(x, y));
		return touchControls != null && touchControls.touchDown(touchPosition.x, touchPosition.y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.screenToStageCoordinates(touchPosition.set(x, y));
		return touchControls != null && touchControls.touchDragged(touchPosition.x, touchPosition.y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return touchControls != null && touchControls.touchUp(pointer);
	}
}
