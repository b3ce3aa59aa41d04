/*
 * Computes the screen layout: init sets the shared button metrics from the unit size and insets,
 * builds one PositionsLevel per difficulty for both the normal and gravity modes, and records the
 * rightmost playfield edge across all of them. Every accessor reads the PositionsLevel for the
 * game mode current at call time and for either a given level or the stored level. The maps are
 * empty until init has run, so it must come before any accessor. changeLevel reruns init only when
 * the level really changes.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.PositionsAbstract;
import de.belladex.hasi.SingletonAbstract;

public class Positions extends PositionsAbstract {

	/**
	 * Bottom inset plus the banner height; in landscape the banner height is left out.
	 */
	public static float topMargin;
	public Difficulty.LEVEL level;
	public final Singleton singleton;
	/**
	 * x is the largest playfield right edge over all levels, both modes and both getRight
	 * variants; y is the playfield y of the entry that set it.
	 */
	public final Vector2 rightExtent;
	public final ObjectMap<Difficulty.LEVEL, PositionsLevel> arrayPositionsNormal, arrayPositionsGravity;

	public Positions() {
		super();
		singleton = Singleton.getInstance();
		rightExtent = new Vector2();
		arrayPositionsNormal = new ObjectMap<>(Difficulty.LEVEL.values().length);
		arrayPositionsGravity = new ObjectMap<>(Difficulty.LEVEL.values().length);
	}

	/** Initializes the button sizes and the positions of all levels. */
	@Override
	public void init() {
		// Example with unit 10: buttonSize 70, gap 15, height 70 / 1.8 ≈ 38.9, margin 20; in
		// landscape the height becomes 35 * buttonScale instead.
		ButtonsAbstract.buttonSize = SingletonAbstract.unit * 7;
		ButtonsAbstract.buttonGap = SingletonAbstract.unit * 1.5f;
		ButtonsAbstract.buttonHeight = ButtonsAbstract.buttonSize / 1.8f;
		ButtonsAbstract.buttonMargin = SingletonAbstract.unit * 2;
		ButtonsAbstract.buttonWidth = ButtonsAbstract.buttonSize;
		if (SingletonAbstract.landscape) ButtonsAbstract.buttonHeight = ButtonsAbstract.buttonSize / 2 * SingletonAbstract.buttonScale;
		// x is the left edge of the centered scene plus the left inset and margin; width drops
		// both insets and 1.25 margins. buttonAreaInner starts at the origin and is one gap
		// narrower.
		ButtonsAbstract.buttonArea.set(SingletonAbstract.screenWidth / 2f - SingletonAbstract.sceneWidth / 2f + SingletonAbstract.insetLeft + ButtonsAbstract.buttonMargin, SingletonAbstract.insetBottom,
				SingletonAbstract.sceneWidth - SingletonAbstract.insetLeft - SingletonAbstract.insetRight - ButtonsAbstract.buttonMargin * 1.25f, SingletonAbstract.sceneHeight);
		ButtonsAbstract.buttonAreaInner.set(0, 0, ButtonsAbstract.buttonArea.width - ButtonsAbstract.buttonGap, ButtonsAbstract.buttonArea.height);

		// A level set earlier, e.g. by changeLevel, is kept; only a null level is taken from the
		// prefs.
		if (level == null)
			level = singleton.getPrefs().difficulty;
		topMargin = SingletonAbstract.insetBottom + (SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight());

		// Clearing and zeroing lets a repeated init rebuild everything from the current screen
		// values instead of keeping stale entries.
		arrayPositionsNormal.clear();
		arrayPositionsGravity.clear();
		rightExtent.setZero();
		for (Difficulty.LEVEL l : Difficulty.LEVEL.values()) {
			arrayPositionsNormal.put(l, new PositionsLevel(Singleton.GAMEMODE.NORMAL, l));
			arrayPositionsGravity.put(l, new PositionsLevel(Singleton.GAMEMODE.GRAVITY, l));
			// The strict comparison keeps the first entry found when two right edges are equal.
			if (arrayPositionsNormal.get(l).playfield.getRight(false) > rightExtent.x)
				rightExtent.set(arrayPositionsNormal.get(l).playfield.getRight(false), arrayPositionsNormal.get(l).playfield.position.y);
			if (arrayPositionsNormal.get(l).playfield.getRight(true) > rightExtent.x)
				rightExtent.set(arrayPositionsNormal.get(l).playfield.getRight(true), arrayPositionsNormal.get(l).playfield.position.y);
			if (arrayPositionsGravity.get(l).playfield.getRight(false) > rightExtent.x)
				rightExtent.set(arrayPositionsGravity.get(l).playfield.getRight(false), arrayPositionsGravity.get(l).playfield.position.y);
			if (arrayPositionsGravity.get(l).playfield.getRight(true) > rightExtent.x)
				rightExtent.set(arrayPositionsGravity.get(l).playfield.getRight(true), arrayPositionsGravity.get(l).playfield.position.y);
		}
		// for each level execute local data
		for (Difficulty.LEVEL levels : Difficulty.LEVEL.values()) {
			localData(arrayPositionsNormal.get(levels));
			localData(arrayPositionsGravity.get(levels));
		}
	}

	/** Empty here; subclasses may override it to add version-specific data to a PositionsLevel. */
	public void localData(PositionsLevel localData) {}

	public final PositionsLevel levelPositions(Difficulty.LEVEL difficulty) {
		// The mode is read on each call, so switching Singleton.gameMode changes the results
		// without another init.
		return Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? arrayPositionsGravity.get(difficulty) : arrayPositionsNormal.get(difficulty);
	}

	/** Unscaled height of the playfield minus two rows; in gravity mode nothing is subtracted. */
	public final float getPlayfieldHeightNormalMinusRows() {
		// In normal mode two object heights are removed: with a height of 600 and an object height
		// of 50 the result is 500.
		return getPlayfield().sizeNormal().y - ObjectScales.getObjectSize(singleton).h * (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? 0 : 2);
	}

	/** Sets the used LEVEL. */
	public void changeLevel(Difficulty.LEVEL difficulty) {
		// Calling it with the current level does nothing, so layout is not recomputed then.
		if (level != difficulty) {
			level = difficulty;
			init();
		}
	}

	public PositionsLevel.PosValueWithSize getBorder(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).border;
	}

	public PositionsLevel.PosValueWithSize getLabelScore(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).labelScore;
	}

	public PositionsLevel.PosValueWithSize getSidebar(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).sidebar;
	}

	public PositionsLevel.PosValueWithSize getTopBar(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).topBar;
	}

	/** Returns zoom value */
	public float getZoomValue(Difficulty.LEVEL difficulty) {
		// When Prefs.zoomed is false the result is 1 for every level.
		return Prefs.zoomed ? levelPositions(difficulty).zoomValue : 1;
	}

	/** In landscape the banner is placed on the right of the playfield. */
	@Override
	public Rectangle getBannerAdPosition() {
		// In portrait the superclass rectangle is returned unchanged.
		Rectangle rectangle = super.getBannerAdPosition();
		if (SingletonAbstract.landscape)
			rectangle.setPosition(SingletonAbstract.insetLeft + rightExtent.x + SingletonAbstract.unit, SingletonAbstract.insetBottom + rightExtent.y)
					.setSize(SingletonAbstract.sceneRight - rectangle.x, SingletonAbstract.sceneHeight - rectangle.y - ButtonsAbstract.buttonHeight * 2.5f);
		return rectangle;
	}

	public float getBorderTopNewObjectsGap() {
		return levelPositions(level).borderTopNewObjectsGap;
	}

	public PositionsLevel.PosValue getButtonsTop(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).buttonsTop;
	}

	public PositionsLevel.PosValueWithSize getHeadline() {
		return levelPositions(level).headline;
	}

	public float getObjectSize() {
		// Width of the standard object at normal scale multiplied by the zoom value.
		return getStdObj().normal().x * getZoomValue();
	}

	public PositionsLevel.PosValueWithSize getPhysicsBorderBottom(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).physicsBorderBottom;
	}

	public PositionsLevel.PosValueWithSize getPhysicsBorderLeft(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).physicsBorderLeft;
	}

	public PositionsLevel.PosValueWithSize getPhysicsBorderRight(Difficulty.LEVEL difficulty) {
		return levelPositions(difficulty).physicsBorderRight;
	}

	public PositionsLevel.PosValueWithSize getPlayfield() {
		return levelPositions(level).playfield;
	}

	/** Offers height of playfield minus two object rows; in gravity mode nothing is subtracted. */
	public float getPlayfieldHeightMinusRows() {
		// Zoomed counterpart of getPlayfieldHeightNormalMinusRows, using the scaled playfield size
		// and object size.
		return getPlayfield().size().y - getObjectSize() * (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? 0 : 2);
	}

	/**
	 * The overloads without a level use the stored level.
	 */
	public PositionsLevel.PosValueWithSize getPhysicsBorderBottom() {
		return getPhysicsBorderBottom(level);
	}

	public PositionsLevel.PosValueWithSize getPhysicsBorderLeft() {
		return getPhysicsBorderLeft(level);
	}

	public PositionsLevel.PosValueWithSize getPhysicsBorderRight() {
		return getPhysicsBorderRight(level);
	}

	public PositionsLevel.PosValueWithSize getPreviewObject(int pos) {
		// pos indexes the previewObjects array directly, so a value outside it throws.
		return levelPositions(level).previewObjects[pos];
	}

	public PositionsLevel.PosValueWithSize getBorder() {
		return getBorder(level);
	}

	public PositionsLevel.PosValueWithSize getLabelScore() {
		return getLabelScore(level);
	}

	public PositionsLevel.PosValueWithSize getSidebar() {
		return getSidebar(level);
	}

	public PositionsLevel.PosValue getStdObj() {
		return levelPositions(level).stdObj;
	}

	public PositionsLevel.PosValueWithSize getTopBar() {
		return getTopBar(level);
	}

	public PositionsLevel.PosValue getTopObjectMove() {
		return levelPositions(level).topObjectMove;
	}

	public float getZoomValue() {
		return getZoomValue(level);
	}

	public PositionsLevel.PosValue getButtonsTop() {
		return getButtonsTop(level);
	}
}
