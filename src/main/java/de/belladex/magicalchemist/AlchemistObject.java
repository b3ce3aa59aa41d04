/*
 * A pooled scene2d image that shows one form of an alchemist object through the object style the
 * player has picked. Callers obtain it from the asset pool and set its form and grid position.
 * They then call changeTexture, which lets the style size it, texture it and attach its top image,
 * and place it with setScreenPosition or getCellPosition from cellSize, size and posShift. reset
 * brings it back to a plain state when the pool takes it back.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import de.belladex.hasi.DataSet;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;

/**
 * One alchemist object of any kind: a cell of the playfield, a piece of the pair, a preview, an
 * entry of the sidebar, a sample on the style screen or the big flying object. It draws its form
 * in the chosen object style; form 0 is an empty cell.
 */
public class AlchemistObject extends ExtendedImage implements Pool.Poolable {

	public enum Choices {
		GAME, NEWOBJECT, BIGOBJECT, STYLESCREEN, SIDEBAR
	}

	public final Singleton singleton = Singleton.getInstance();
	public Choices choice = Choices.GAME;
	/** 0 = empty, 1..12. */
	public int form;
	/** The form before the object was emptied. */
	public int lastForm;
	/** The type shown and its id in the style (group * 100 + type). */
	public int objectType, objectId;
	/** The type a style falls back to when the shown one has no own image. */
	public int fallbackType;
	public final GridPoint2 gridPosition = new GridPoint2();
	public final Vector2 defaultScale = new Vector2(1, 1);
	public final Vector2 posShift = new Vector2();
	public final Vector2 stageHelper = new Vector2();
	public final Vector2 targetPosition = new Vector2();
	/** The size of the cell, and the size of the object after the style has adjusted it. */
	public float cellSize, size;
	public final AlchemistObjectTopImage topImage;

	public AlchemistObject() {
		topImage = new AlchemistObjectTopImage(this);
	}

	/**
	 * cellSize and size start equal, and only changeTexture lets the style change size.
	 */
	public static AlchemistObject obtain(float size, Choices choice, int form, int x, int y) {
		AlchemistObject object = Singleton.getInstance().getAssets().pool.obtain();
		object.cellSize = size;
		object.size = size;
		object.choice = choice;
		object.form = form;
		object.gridPosition.set(x, y);
		return object;
	}

	/** The style the player has chosen. */
	public DataAbstractLocalStyles getStyle() {
		// Looks up the style set by the IMAGO setting. An index without a set falls back to the
		// style at index 0.
		DataSet set = singleton.purchasesData.getSetByIndex(DataSet.Modus.STYLE, PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.IMAGO));
		if (set == null)
			set = singleton.purchasesData.getSetByIndex(DataSet.Modus.STYLE, 0);
		return (DataAbstractLocalStyles) set.styleSet;
	}

	/** Shows the current form through the chosen style; an empty cell is hidden. */
	public void changeTexture() {
		// Everything a previous form or animation left behind is undone first. A cell that changes
		// form or becomes empty therefore keeps no old actions, decoration, rotation or tint.
		clearActions();
		topImage.delete();
		setRotation(0);
		setColor(1, 1, 1, 1);
		if (form <= 0) {
			setVisible(false);
			return;
		}
		objectType = form;
		fallbackType = form;
		DataAbstractLocalStyles style = getStyle();
		// For example, group 3 and form 7 give id 307.
		objectId = style.group * 100 + objectType;
		// size, posShift and defaultScale are reset before getAlchemistObjectData runs, so the
		// style's adjustments never pile up over repeated calls.
		size = cellSize;
		posShift.setZero();
		defaultScale.set(1, 1);
		style.getAlchemistObjectData(this);
		// setSize and the centred origin follow the size the style chose, so rotation and scale
		// act around the middle of the adjusted image.
		setSize(size, size);
		setOrigin(Align.center);
		animation = null;
		style.AlchemistObjectSetTexture(Prefs.animationsEnabled, this, objectId);
		// Only playfield objects and the pieces of the pair in play may get a top image.
		style.AlchemistObjectAddTopImage(choice == Choices.GAME || choice == Choices.NEWOBJECT, this);
		style.setTopImageShift(this);
		// The scale comes last, after the style hooks may have changed defaultScale through
		// setScaleFactor.
		setScale(defaultScale.x, defaultScale.y);
		setVisible(true);
	}

	public void setPosShift(float x, float y) {
		posShift.set(x, y);
	}

	public void setScaleFactor(float x, float y) {
		defaultScale.set(x, y);
		setScale(x, y);
	}

	/** Places the object in its cell of the playfield (in the coordinates of the playfield). */
	public void setScreenPosition() {
		// The object is centred in its cell. With cellSize 100, size 80, no shift and cell (2, 3),
		// it sits at (210, 310).
		setPosition(gridPosition.x * cellSize + (cellSize - size) / 2f + posShift.x, gridPosition.y * cellSize + (cellSize - size) / 2f + posShift.y);
	}

	/** The place of the cell, as setScreenPosition gives it. */
	public Vector2 getCellPosition(int x, int y, Vector2 out) {
		return out.set(x * cellSize + (cellSize - size) / 2f + posShift.x, y * cellSize + (cellSize - size) / 2f + posShift.y);
	}

	public void fadeIn(float delay, float duration) {
		addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(duration)));
	}

	/** Places a preview at its slot (stage coordinates). */
	public void initPreviewObjectsPosition(Vector2 slot) {
		setPosition(slot.x + (cellSize - size) / 2f + posShift.x, slot.y + (cellSize - size) / 2f + posShift.y);
	}

	/**
	 * A piece of the new pair: piece 0 starts left of the middle of the top row, piece 1 right of
	 * it. targetPosition is the place of that cell.
	 */
	public void setPreviewIndex(int index) {
		Difficulty.Data data = Difficulty.getCurrentData();
		// Integer division centres the pair on the top row. 6 columns give column 2 for piece 0
		// and 3 for piece 1, and 5 columns also give 2 and 3.
		gridPosition.set((data.size.x - 1) / 2 + index, data.size.y - 1);
		getCellPosition(gridPosition.x, gridPosition.y, targetPosition);
	}

	public void startAnimationNormal() {
		setPlayMode(Animation.PlayMode.NORMAL);
		resetAnimationTimer();
		playAnimation();
	}

	public void startAnimationReverse() {
		setPlayMode(Animation.PlayMode.REVERSED);
		resetAnimationTimer();
		playAnimation();
	}

	public float getAnimDuration() {
		// Returns 0 for a still image, so callers can wait on the duration without a null check.
		return animation == null ? 0 : animation.getAnimationDuration();
	}

	@Override
	public void reset() {
		clearActions();
		topImage.delete();
		// The object leaves its parent group, so one taken from the pool again must be added to a
		// group anew.
		remove();
		form = lastForm = 0;
		animation = null;
		defaultScale.set(1, 1);
		posShift.setZero();
		setScale(1);
		setRotation(0);
		setColor(1, 1, 1, 1);
		setVisible(true);
	}
}
