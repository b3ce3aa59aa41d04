/*
 * Keeps the normal game's playfield as a fixed grid of pooled AlchemistObjects whose forms change
 * in place, plus the pair in play and the next pair. The screen's controls move, rotate and drop
 * the pair. A drop stores an undo state, writes the pieces into the lowest free cells and runs
 * fusionTask once they have fallen. fusionCheckRunnable closes gaps with updateColumns and runs
 * fusionTask again; markFusionObjects and animateFusion serve the fusions. load and save copy the
 * forms to and from the shared playfield data.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * The objects of the normal game: the playfield (one object per cell, row by row from the bottom),
 * the pair in play (previewObjects) and the next pair (newPreviewObjects). The playfield and the
 * pair lie in groups at the playfield that carry the zoom as their scale; the next pair waits at
 * its slots in stage coordinates.
 */
public class LayerObjects extends LayerObjectsAbstract {

	/**
	 * Each row of fall adds 0.04 s, so nine rows take 0.36 s.
	 */
	public static final float FALL_TIME_PER_ROW = 0.04f;

	public final ScreenGame screenGame;
	public final int columns, rows;
	public final AlchemistObject[] playfieldObjects;
	public final boolean[] fusionMarks;
	public final AlchemistObject[] previewObjects = new AlchemistObject[2];
	public final AlchemistObject[] newPreviewObjects = new AlchemistObject[2];
	/** Parent of the pair in play. */
	public final Group previewLayer;
	public final Vector2 positionHelper = new Vector2();
	public final PlayfieldTask fusionTask;
	/** Lets the objects fall into the gaps of a fusion and then looks for the next fusion. */
	public final Runnable fusionCheckRunnable = new Runnable() {
		@Override
		public void run() {
			// All columns are compacted. fusionTask then runs on the stage once the longest fall,
			// kept in fallTime, is over.
			updateColumns(0, columns - 1);
			screenGame.stage.addAction(sequence(delay(fallTime), Actions.run(fusionTask)));
		}
	};
	/** How long the objects of the last updateColumns fall. */
	public float fallTime;

	public LayerObjects(ScreenGame screenGame) {
		this.screenGame = screenGame;
		columns = Difficulty.getCurrentData().size.x;
		rows = Difficulty.getCurrentData().size.y;
		playfieldObjects = new AlchemistObject[columns * rows];
		fusionMarks = new boolean[columns * rows];
		fusionTask = new PlayfieldTask(this, 0);
		float cellSize = singleton.getPositions().getStdObj().normal().x;

		// Transform is on so the group's zoom scale reaches the objects. previewLayer gets the
		// same position and scale, so both groups share one coordinate space.
		objectGroup.setTransform(true);
		addActor(objectGroup);
		previewLayer = new Group();
		addActor(previewLayer);
		for (int i = 0; i < playfieldObjects.length; i++) {
			// Cell i lies at column i % columns and row i / columns. With 6 columns, i = 13 is
			// cell (1, 2).
			playfieldObjects[i] = AlchemistObject.obtain(cellSize, AlchemistObject.Choices.GAME, 0, i % columns, i / columns);
			objectGroup.addActor(playfieldObjects[i]);
		}
		for (int p = 0; p < 2; p++) {
			previewObjects[p] = AlchemistObject.obtain(cellSize, AlchemistObject.Choices.NEWOBJECT, 0, 0, 0);
			previewLayer.addActor(previewObjects[p]);
			// The next pair uses the size of its slots, not the cell size.
			newPreviewObjects[p] = AlchemistObject.obtain(singleton.getPositions().getPreviewObject(p).sizeNormal().x, AlchemistObject.Choices.NEWOBJECT, 0, 0, 0);
			addActor(newPreviewObjects[p]);
		}
		// A duration of 0 places everything at once.
		zoom(0);
	}

	/** Takes the game from the playfield data; a new game gets its first two pairs. */
	public void load() {
		PlayfieldData data = singleton.getPlayfieldDataStd();
		for (int i = 0; i < playfieldObjects.length; i++) {
			Integer form = data.playfield.get(i);
			// A cell missing from the data counts as empty.
			playfieldObjects[i].form = form == null ? 0 : form;
			playfieldObjects[i].changeTexture();
			playfieldObjects[i].setScreenPosition();
		}
		for (int p = 0; p < 2; p++) {
			// A pair missing from the data gets random forms. Both pairs stay hidden until they
			// are shown.
			previewObjects[p].form = data.current.containsKey(p) ? data.current.get(p) : data.getRandomForm();
			newPreviewObjects[p].form = data.preview.containsKey(p) ? data.preview.get(p) : data.getRandomForm();
			previewObjects[p].setVisible(false);
			newPreviewObjects[p].setVisible(false);
		}
		// Saving at once puts any random forms into the data, so they stay the same on the next
		// load.
		save();
	}

	/** Writes the objects into the playfield data. */
	@Override
	public void save() {
		PlayfieldData data = singleton.getPlayfieldDataStd();
		data.playfieldSize.set(columns, rows);
		for (int i = 0; i < playfieldObjects.length; i++)
			data.playfield.put(i, playfieldObjects[i].form);
		for (int p = 0; p < 2; p++) {
			data.current.put(p, previewObjects[p].form);
			data.preview.put(p, newPreviewObjects[p].form);
		}
	}

	/** The pair comes in from its slots, as after every move (after any fusion the game holds). */
	@Override
	public void showNewObjects() {
		// Runs fusionCheckRunnable: the columns are compacted, then fusionTask follows.
		fusionCheckRunnable.run();
	}

	@Override
	public Actor[] getNewObject() {
		return previewObjects;
	}

	/** The pair can be steered while it is shown (not between a drop and the next pair). */
	private boolean controllable() {
		// A hidden piece 0 marks the time between a drop and the next pair.
		return !screenGame.gameOver && previewObjects[0].isVisible();
	}

	@Override
	public void controlMoveNewObjects(float delta) {
		if (!controllable())
			return;
		int left = Math.min(previewObjects[0].gridPosition.x, previewObjects[1].gridPosition.x);
		int right = Math.max(previewObjects[0].gridPosition.x, previewObjects[1].gridPosition.x);
		// delta is cut to a whole number and kept inside the board. With 6 columns and the pair on
		// columns 1 and 2, delta -3 becomes -1 and delta 5 becomes 3. A fraction such as 0.7
		// becomes 0.
		int move = (int) Math.max(-left, Math.min(columns - 1 - right, delta));
		if (move == 0)
			return;
		for (AlchemistObject object : previewObjects)
			object.gridPosition.x += move;
		movePair();
	}

	/** Turns the pair clockwise around piece 0; the pair stays in the two top rows. */
	@Override
	public void controlRotateNewObjects() {
		if (!controllable())
			return;
		AlchemistObject first = previewObjects[0], second = previewObjects[1];
		int dx = second.gridPosition.x - first.gridPosition.x, dy = second.gridPosition.y - first.gridPosition.y;
		// The offset (dx, dy) of piece 1 becomes (dy, -dx). So right of piece 0 turns to below,
		// below turns to left, and left turns to above.
		second.gridPosition.set(first.gridPosition.x + dy, first.gridPosition.y - dx);
		// A piece off the board pushes the pair back in. Piece 0 at column 0 with piece 1 turned
		// to column -1 gives shiftX 1, which puts them on columns 1 and 0.
		int shiftX = Math.max(0, -Math.min(first.gridPosition.x, second.gridPosition.x)) - Math.max(0, Math.max(first.gridPosition.x, second.gridPosition.x) - (columns - 1));
		// The higher piece always ends on the top row. With 12 rows, piece 0 at (0, 10) and piece
		// 1 turned to (0, 9) give shiftY 1.
		int shiftY = rows - 1 - Math.max(first.gridPosition.y, second.gridPosition.y);
		for (AlchemistObject object : previewObjects)
			object.gridPosition.add(shiftX, shiftY);
		movePair();
	}

	private void movePair() {
		for (AlchemistObject object : previewObjects) {
			object.getCellPosition(object.gridPosition.x, object.gridPosition.y, object.targetPosition);
			// Old moves are dropped and the scale reset, so a quick second input starts from where
			// the piece is and never leaves it half scaled.
			object.clearActions();
			object.setScale(object.defaultScale.x, object.defaultScale.y);
			object.addAction(moveTo(object.targetPosition.x, object.targetPosition.y, 0.1f));
		}
		singleton.getSounds().playMoveSound();
	}

	/**
	 * Drops the pair: the state before is kept for undo, each piece falls to the lowest free cell of
	 * its column (the lower piece first), the next pair moves up, then the fusions are checked.
	 */
	@Override
	public void controlDownNewObjects() {
		if (!controllable())
			return;
		PlayfieldData data = singleton.getPlayfieldDataStd();
		save();
		// save() runs first, so the saved string matches the objects and holds the board before
		// the pair lands.
		data.undoSystem.savedState = data.toSaveString();
		// Touch is turned off for the fall, and this method does not turn it back on.
		screenGame.setScreenTouchable(false);

		float time = 0.1f;
		// The lower piece lands first. In a shared column it takes the lower cell and the other
		// piece stacks on it.
		int first = previewObjects[0].gridPosition.y <= previewObjects[1].gridPosition.y ? 0 : 1;
		for (int p = first, n = 0; n < 2; p = 1 - p, n++) {
			AlchemistObject piece = previewObjects[p];
			int row = 0;
			// Searches upward from row 0 for the first empty cell of the column, going no higher
			// than the top row.
			while (row < rows - 1 && playfieldObjects[row * columns + piece.gridPosition.x].form > 0)
				row++;
			AlchemistObject cell = playfieldObjects[row * columns + piece.gridPosition.x];
			cell.form = piece.form;
			cell.changeTexture();
			// The cell starts where the piece is drawn. Both groups share position and scale, so
			// the same coordinates fit.
			cell.setPosition(piece.getX(), piece.getY());
			// A fall from row 11 to row 2 takes 0.36 s. A fall of two rows or less takes the
			// minimum of 0.1 s.
			float fall = Math.max(0.1f, (piece.gridPosition.y - row) * FALL_TIME_PER_ROW);
			cell.getCellPosition(cell.gridPosition.x, cell.gridPosition.y, positionHelper);
			cell.addAction(moveTo(positionHelper.x, positionHelper.y, fall));
			time = Math.max(time, fall);
			piece.setVisible(false);
		}
		for (int p = 0; p < 2; p++) {
			// The next pair becomes the pair in play and a new next pair is drawn, with both left
			// hidden here.
			previewObjects[p].form = newPreviewObjects[p].form;
			newPreviewObjects[p].form = data.getRandomForm();
			newPreviewObjects[p].setVisible(false);
		}
		singleton.getSounds().playNewObjectsFallSound();
		screenGame.topBar.undoButtonAlpha();
		// fusionTask runs after the longest fall, which is at least 0.1 s.
		screenGame.stage.addAction(sequence(delay(time), run(fusionTask)));
	}

	/**
	 * Marks the objects of the form connected to x, y (left, right, up, down) and returns how many
	 * are marked.
	 */
	public int markFusionObjects(int x, int y, int form) {
		// Off-board cells, cells already marked and cells of another form add nothing. Marks are
		// not cleared here, so a cell marked by an earlier search counts 0.
		if (x < 0 || y < 0 || x >= columns || y >= rows)
			return 0;
		int index = y * columns + x;
		if (fusionMarks[index] || playfieldObjects[index].form != form)
			return 0;
		fusionMarks[index] = true;
		// A depth-first flood fill. An L of three equal forms, started from its corner, gives 1 +
		// 1 + 1 = 3.
		return 1 + markFusionObjects(x - 1, y, form) + markFusionObjects(x + 1, y, form) + markFusionObjects(x, y - 1, form) + markFusionObjects(x, y + 1, form);
	}

	/** The emptied object flies into the fusion target (0.3 s) and goes back to its cell, hidden. */
	public void animateFusion(AlchemistObject from, AlchemistObject into) {
		from.toFront();
		// The flight, the half scale and the fade run together. The object must already be
		// emptied, because changeTexture at the end then hides it.
		from.addAction(sequence(parallel(moveTo(into.getX(), into.getY(), 0.3f), Actions.scaleTo(from.defaultScale.x * 0.5f, from.defaultScale.y * 0.5f, 0.3f), Actions.fadeOut(0.3f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						from.changeTexture();
						from.setScreenPosition();
						from.getColor().a = 1;
					}
				})));
	}

	/** Every filled cell of the playfield with its distance from the cell column, row. */
	public ObjectMap<Integer, Float> getGameOverDelays(int column, int row) {
		ObjectMap<Integer, Float> delays = new ObjectMap<>();
		for (int i = 0; i < playfieldObjects.length; i++) {
			if (playfieldObjects[i].form > 0)
				delays.put(i, Vector2.dst(column, row, i % columns, i / columns));
		}
		return delays;
	}

	/** Lets the objects of the columns fall into the empty cells below them. */
	public void updateColumns(int fromColumn, int toColumn) {
		fallTime = 0;
		for (int x = fromColumn; x <= toColumn; x++) {
			// free is the lowest row of this column not yet filled, and each filled object moves
			// down to it.
			int free = 0;
			for (int y = 0; y < rows; y++) {
				AlchemistObject object = playfieldObjects[y * columns + x];
				if (object.form <= 0)
					continue;
				// For example, forms in rows 0, 2 and 3 move the one at row 2 to row 1 and the one
				// at row 3 to row 2, each falling for 0.14 s.
				if (y != free) {
					AlchemistObject target = playfieldObjects[free * columns + x];
					target.form = object.form;
					target.changeTexture();
					// The target starts at the source's drawn place and slides down, so the form
					// seems to fall.
					target.setPosition(object.getX(), object.getY());
					target.getCellPosition(x, free, positionHelper);
					float fall = (y - free) * FALL_TIME_PER_ROW + 0.1f;
					target.addAction(moveTo(positionHelper.x, positionHelper.y, fall));
					fallTime = Math.max(fallTime, fall);
					// The source cell is emptied and hidden at its own place.
					object.form = 0;
					object.changeTexture();
					object.setScreenPosition();
				}
				free++;
			}
		}
	}

	/** Moves the playfield and the pair to the layout of the zoom state. */
	@Override
	public void zoom(float duration) {
		PositionsLevel.PosValueWithSize playfield = singleton.getPositions().getPlayfield();
		float scale = singleton.getPositions().getZoomValue();
		for (Group group : new Group[]{objectGroup, previewLayer}) {
			// A duration of 0 jumps at once. Otherwise both groups move and scale together, so
			// they stay aligned.
			if (duration <= 0) {
				group.setPosition(playfield.pos().x, playfield.pos().y);
				group.setScale(scale);
			} else
				group.addAction(parallel(moveTo(playfield.pos().x, playfield.pos().y, duration), Actions.scaleTo(scale, scale, duration)));
		}
		for (int p = 0; p < 2; p++) {
			Vector2 slot = singleton.getPositions().getPreviewObject(p).pos();
			AlchemistObject object = newPreviewObjects[p];
			if (duration <= 0)
				object.initPreviewObjectsPosition(slot);
			else
				object.addAction(moveTo(slot.x + (object.cellSize - object.size) / 2f + object.posShift.x, slot.y + (object.cellSize - object.size) / 2f + object.posShift.y, duration));
		}
	}

	@Override
	public void dispose() {
		// Pool.free calls reset, which removes each object from its group.
		for (AlchemistObject object : playfieldObjects)
			singleton.getAssets().pool.free(object);
		singleton.getAssets().pool.freeAll(new Array<>(previewObjects));
		singleton.getAssets().pool.freeAll(new Array<>(newPreviewObjects));
	}
}
