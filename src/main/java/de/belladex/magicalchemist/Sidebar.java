/*
 * Builds a column of twelve pooled form objects, each with a score label beside it, sized from the
 * sidebar position, and lays them out by the list status stored in Prefs. Objects move and
 * recolour through actions, so every change animates over the given duration, and a duration of 0
 * places them at once. The colour test reads the maxform of the current mode's playfield data. The
 * zoom movement comes from the screen's score layer, which must exist before the sidebar is built.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;

/**
 * The list beside the playfield: the twelve forms from the bottom up, the reached ones in colour,
 * with the points of each form. A tap on the score cycles it through images with points, images
 * only and hidden. While zoomed it waits out of view.
 */
public class Sidebar extends Group {

	public enum PointsListStatus {
		IMAGES_AND_POINTS, IMAGES, NONE
	}

	public final Singleton singleton = Singleton.getInstance();
	public final ScreenGameBase screen;
	/** Everything the list shows; it slides inside the sidebar. */
	public final Group list = new Group();
	/**
	 * Index form minus one holds the object of that form; highlightInfoObject relies on this
	 * order.
	 */
	public final Array<AlchemistObject> objects = new Array<>(12);
	public final Array<ExtendedLabel> points = new Array<>(12);
	public final Group listPanel = new Group();
	public final Image listBackground;
	public float defaultScale = 1;
	private static final Color UNREACHED = new Color(0, 0, 0, 0.35f);

	public Sidebar(ScreenGameBase screen) {
		this.screen = screen;
		PositionsLevel.PosValueWithSize pos = singleton.getPositions().getSidebar();
		setBounds(pos.normal().x, pos.normal().y, pos.sizeNormal().x, pos.sizeNormal().y);
		setTouchable(Touchable.disabled);
		setTransform(false);
		// Twelve rows fill the height, and an object is at most one row high and half the width
		// wide: 600 by 100 pixels gives rows of 50 and a size of 50.
		float rowHeight = getHeight() / 12f;
		float size = Math.min(rowHeight, getWidth() / 2f);

		listBackground = new Image(singleton.getAssets().getRegion("white"));
		// The backing covers only the points column, which starts right of the object column.
		listBackground.setBounds(size, 0, getWidth() - size, getHeight());
		listBackground.setColor(0, 0, 0, 0.25f);
		list.setTransform(false);
		addActor(list);
		list.addActor(listBackground);
		list.addActor(listPanel);
		// The points shown come from the standard playfield data and are set only here.
		int[] scores = singleton.getPlayfieldDataStd().getAlchemistScores();
		for (int form = 1; form <= 12; form++) {
			AlchemistObject object = AlchemistObject.obtain(size, AlchemistObject.Choices.SIDEBAR, form, 0, form - 1);
			object.changeTexture();
			objects.add(object);
			list.addActor(object);
			// Labels start at 1.1 times the object size, leaving a gap after the objects, and are
			// fitted to 0.6 of a row and centred in their row.
			ExtendedLabel label = ExtendedLabel.fitSize(String.valueOf(scores[form - 1]), singleton.getFonts().getScoreTextStyle(), getWidth() - size * 1.1f, rowHeight * 0.6f, false);
			label.fitFontSize();
			label.setPosition(size * 1.1f, (form - 1) * rowHeight + rowHeight / 2f - label.getHeight() / 2f);
			points.add(label);
			listPanel.addActor(label);
		}
		// Both run with duration 0 so the list starts in place; zoom needs screen.layerScore to be
		// built already.
		layoutList(0);
		zoom(0);
	}

	/** Reached forms in colour, the others as dark shapes. */
	public void updateObject(AlchemistObject object, float duration) {
		object.addAction(Actions.color(getColor(object), duration));
	}

	private Color getColor(AlchemistObject object) {
		return object.form <= singleton.getPlayfieldData().getMaxform() ? Color.WHITE : UNREACHED;
	}

	/** Next state of the list: images with points, images only, hidden. */
	public void changeObjectListStatus() {
		// Steps the ordinal modulo three: 0 to 1, 1 to 2, 2 back to 0. The status lives in Prefs,
		// so every sidebar reads the same value.
		Prefs.pointsListStatus = PointsListStatus.values()[(Prefs.pointsListStatus.ordinal() + 1) % PointsListStatus.values().length];
		layoutList(0.3f);
	}

	public void layoutList(float duration) {
		float rowHeight = getHeight() / 12f;
		boolean withPoints = Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS;
		listPanel.setVisible(withPoints);
		listBackground.setVisible(withPoints);
		for (AlchemistObject object : objects) {
			object.setVisible(Prefs.pointsListStatus != PointsListStatus.NONE);
			// With points the objects stay in the left column; otherwise they are centred, so a
			// width of 100 and an object of 40 give x 30.
			float x = withPoints ? 0 : getWidth() / 2f - object.getWidth() / 2f;
			// Each object is centred in its row: with rows of 50 and an object 40 high, form 3
			// gets y 100 + 5 = 105.
			object.addAction(Actions.moveTo(x + object.posShift.x, (object.form - 1) * rowHeight + (rowHeight - object.getHeight()) / 2f, duration));
			updateObject(object, duration);
		}
	}

	/** Zooming in, the list moves out with the score layer's enter actions; zooming out it comes back with its exit actions. */
	public void zoom(float duration) {
		// Clearing both action lists first keeps a half-run earlier zoom from fighting the new
		// one; the first action moves the sidebar, the second moves the list inside it.
		setTouchable(Touchable.disabled);
		clearActions();
		list.clearActions();
		Action[] actions = Prefs.zoomed ? screen.layerScore.createEnterActions(duration) : screen.layerScore.createExitActions(duration);
		addAction(actions[0]);
		list.addAction(actions[1]);
	}

	/** The newest forms of the list come in after the delay. */
	public void slideInNewObjectDetails(float delay) {
		for (AlchemistObject object : objects)
			object.addAction(Actions.delay(delay, Actions.color(getColor(object), 0.5f)));
	}

	/**
	 * The entry of the form pulses; a new highest form is coloured in, and the big object flies from
	 * the fusion through the middle of the screen into its entry.
	 */
	public void highlightInfoObject(int form, AlchemistObject fusionObject, boolean newImago) {
		// form must lie from 1 to 12.
		AlchemistObject object = objects.get(form - 1);
		if (newImago) {
			updateObject(object, 0.5f);
			ExtendedGroup group = screen.bigObject.groups.first();
			AlchemistObject bigObject = screen.bigObject.objects.first();
			bigObject.form = form;
			bigObject.changeTexture();
			bigObject.setScreenPosition();
			// Clearing actions and resetting scale and rotation keep an earlier flight from
			// carrying on into this one.
			group.clearActions();
			group.setScale(1);
			group.setRotation(0);
			Vector2 from = fusionObject.localToStageCoordinates(new Vector2(fusionObject.getWidth() / 2f, fusionObject.getHeight() / 2f));
			Vector2 to = object.localToStageCoordinates(new Vector2(object.getWidth() / 2f, object.getHeight() / 2f)).sub(group.getWidth() / 2f, group.getHeight() / 2f);
			Vector2 middle = new Vector2(SingletonAbstract.worldWidth / 2f - group.getWidth() / 2f, SingletonAbstract.worldHeight / 2f - group.getHeight() / 2f);
			group.setPosition(from.x - group.getWidth() / 2f, from.y - group.getHeight() / 2f);
			group.setVisible(true);
			// The path runs from the fusion centre to the world middle, then across at that height
			// to above or below the entry, then into it. The end scale makes the group as wide as
			// the entry's object.
			screen.bigObject.animateObject(bigObject, group, new Vector2[] { middle, new Vector2(to.x, middle.y), to }, object.getWidth() * object.defaultScale.x / group.getWidth());
		}
		object.setOrigin(Align.center);
		// The pulse grows to 1.4 times the default scale in 0.2 s and returns in 0.3 s, around the
		// centre set just before.
		object.addAction(Actions.sequence(Actions.scaleTo(object.defaultScale.x * 1.4f, object.defaultScale.y * 1.4f, 0.2f),
				Actions.scaleTo(object.defaultScale.x, object.defaultScale.y, 0.3f)));
	}

	public void dispose() {
		// Only the form objects are returned to the asset pool.
		singleton.getAssets().pool.freeAll(objects);
	}
}
