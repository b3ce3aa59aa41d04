/*
 * Runs the gravity mode on top of the shared game screen: arrow keys and a single finger steer the
 * hanging new object through the physics object layer, and letting go, down or space drops it.
 * Touch works in three steps: touchDown decides whether the gesture is accepted and sets touching,
 * and touchDragged and touchUp act only while it is set. Saving and undo use the gravity playfield
 * data, while the undo counter and its label belong to the standard playfield data.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.GameAbstract;
import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.PlayfieldData;
import de.belladex.magicalchemist.ScreenGameBase;
import de.belladex.magicalchemist.UndoSystem;

/**
 * The gravity game: the new object hangs at the top, follows the finger (or the arrow keys) and
 * falls where it is let go (or with down and space). It keeps its own saved game and undo state;
 * the undo counter is the one of the normal game.
 */
public class ScreenGamePhysics extends ScreenGameBase {

	/** The prefs key of the saved gravity game. */
	public static final String SAVE_KEY = "playfieldGravity";

	/**
	 * Reused scratch vector that each touch handler overwrites with screen, then stage, then
	 * object-group coordinates, so its value only means something within one call.
	 */
	private final Vector2 touchPosition = new Vector2();
	/**
	 * True only between an accepted touchDown and the matching touchUp; it keeps a gesture that
	 * started on the top bar, or while input was blocked, from moving or dropping the object.
	 */
	public boolean touching;

	public ScreenGamePhysics(GameAbstract game) {
		super(game, SceneType.SCENE_GAME_GRAVITY);
	}

	@Override
	public void initGame() {
		// The gravity layer restores its own state after the common setup; the cast throws a
		// ClassCastException if layerObjects is not a LayerObjectsPhysics.
		super.initGame();
		((LayerObjectsPhysics) layerObjects).load();
	}

	/** The bodies go into the gravity playfield data, the data into the prefs. */
	@Override
	public void saveGameData(boolean flush) {
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		// Once the game is over the layer is not written back, so the stored string keeps the data
		// as it last stood; the data is put into the prefs either way.
		if (!gameOver)
			layerObjects.save();
		singleton.getPrefs().getPreferences().putString(SAVE_KEY, data.toSaveString());
		// Without flush the value stays only in the in-memory preferences until a later flush
		// writes it out.
		if (flush)
			singleton.getPrefs().getPreferences().flush();
	}

	/** The game before the last drop comes back through the undo transition. */
	@Override
	public void undo() {
		// Input is disabled and the simulation stopped before the data is swapped, so no body
		// moves and no drop happens while the older state loads and the transition runs.
		setScreenTouchable(false);
		((LayerObjectsPhysics) layerObjects).running = false;
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		data.load(data.undoSystem.savedState);
		data.undoSystem.undoPerformed = true;
		// The saved state is cleared right after loading, so the same state cannot be loaded a
		// second time.
		data.undoSystem.savedState = "";
		UndoSystem counter = singleton.getPlayfieldDataStd().undoSystem;
		// When isAboBought() is false the shared counter drops by one, e.g. from 3 to 2; otherwise
		// it stays the same, and the label is refreshed in both cases.
		if (!singleton.getPurchases().isAboBought())
			counter.undoCounter--;
		counter.counterLabel.setText(String.valueOf(counter.undoCounter));
		singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.UNDO);
		game.undoGamescreen(SceneType.SCENE_GAME_GRAVITY);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (!isTouchable() || gameOver)
			return true;
		switch (keycode) {
			case Input.Keys.RIGHT:
				// Each arrow press moves the object by 0.5, in the same units follow passes
				// (pixels divided by pixels per meter).
				layerObjects.controlMoveNewObjects(0.5f);
				break;
			case Input.Keys.LEFT:
				layerObjects.controlMoveNewObjects(-0.5f);
				break;
			case Input.Keys.UP:
				layerObjects.controlRotateNewObjects();
				break;
			case Input.Keys.DOWN:
			// Down falls through to space, so both keys drop the object.
			case Input.Keys.SPACE:
				layerObjects.controlDownNewObjects();
				break;
			default:
				break;
		}
		return true;
	}

	/** Moves the hanging object under the finger. */
	private void follow(float x, float y) {
		LayerObjectsPhysics objects = (LayerObjectsPhysics) layerObjects;
		// The stage point is mapped into the object group's local space so that it can be compared
		// with newObjectGroup's x.
		objects.objectGroup.stageToLocalCoordinates(touchPosition.set(x, y));
		// The pixel offset is divided by pixels per meter to give physics units: with 100 pixels
		// per meter, a finger 50 pixels to the right of the object moves it by 0.5.
		objects.controlMoveNewObjects((touchPosition.x - objects.newObjectGroup.getX()) / LayerObjectsPhysics.getPixelsPerMeter());
		layerEmitter.setTouchEmitter(x, y);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The screen point is mapped to stage coordinates first, because the top bar limit and the
		// emitter both work in stage space.
		stage.screenToStageCoordinates(touchPosition.set(x, y));
		// Cleared before the checks, so a rejected touch also ends any earlier gesture.
		touching = false;
		// Only the first pointer counts, and touches above the top bar's lower edge are ignored;
		// returning false lets later input processors handle them.
		if (pointer > 0 || touchPosition.y > topBar.getY() || inputBlocked || !isTouchable() || !isScreenTransitionFinish() || gameOver)
			return false;
		touching = true;
		layerEmitter.startTouchEmitter(touchPosition.x, touchPosition.y);
		follow(touchPosition.x, touchPosition.y);
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Drags from other pointers, or from a gesture touchDown rejected, are ignored.
		if (!touching || pointer > 0)
			return false;
		stage.screenToStageCoordinates(touchPosition.set(x, y));
		follow(touchPosition.x, touchPosition.y);
		return true;
	}

	/** Letting go drops the object. */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!touching || pointer > 0)
			return false;
		// Reset before the drop, so a repeated touchUp from the same gesture cannot drop a second
		// time.
		touching = false;
		layerEmitter.stopTouchEmitter();
		layerObjects.controlDownNewObjects();
		return true;
	}
}
