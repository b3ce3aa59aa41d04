/*
 * Computes the layout rectangles of one level from the scene size, the insets and the level's cell
 * grid. The constructor derives one square object size that fits the field columns plus the
 * sidebar across, and the rows between headline and bottom. Every part is then placed twice, once
 * unzoomed and once scaled by zoomValue. pos() and size() read the static Prefs.zoomed on each
 * call, so toggling zoom switches every value without recomputing.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * The positions of one level in one game mode. Every value is kept unzoomed ("normal") and zoomed;
 * pos() and size() answer the one the zoom pref selects.
 */
public class PositionsLevel {

	/** Width of the sidebar in objects. */
	public static final float SIDEBAR_OBJECTS = 1.6f;
	/** Size of a preview object in objects. */
	public static final float PREVIEW_SCALE = 0.75f;

	/**
	 * position holds the unzoomed value and positionZoomed the zoomed one; pos() picks one by the
	 * current pref, while normal() always answers unzoomed.
	 */
	public static class PosValue {
		public final Vector2 position = new Vector2();
		public final Vector2 positionZoomed = new Vector2();

		public Vector2 pos() {
			return Prefs.zoomed ? positionZoomed : position;
		}

		public Vector2 normal() {
			return position;
		}
	}

	public static class PosValueWithSize extends PosValue {
		public final Vector2 size = new Vector2();
		public final Vector2 sizeZoomed = new Vector2();

		/**
		 * Only the size is scaled here; the zoomed position comes in ready-made. For example, a
		 * width of 100 with zoom 1.2 gives a zoomed width of 120.
		 */
		PosValueWithSize set(float x, float y, float w, float h, float zoomX, float zoomY, float zoom) {
			position.set(x, y);
			size.set(w, h);
			positionZoomed.set(zoomX, zoomY);
			sizeZoomed.set(w * zoom, h * zoom);
			return this;
		}

		public Vector2 size() {
			return Prefs.zoomed ? sizeZoomed : size;
		}

		public Vector2 sizeNormal() {
			return size;
		}

		/**
		 * The flag is a parameter rather than the pref, so either right edge can be asked for
		 * regardless of the current zoom.
		 */
		public float getRight(boolean zoomed) {
			return zoomed ? positionZoomed.x + sizeZoomed.x : position.x + size.x;
		}
	}

	public final PosValueWithSize playfield = new PosValueWithSize(), border = new PosValueWithSize(), labelScore = new PosValueWithSize(),
			sidebar = new PosValueWithSize(), topBar = new PosValueWithSize(), headline = new PosValueWithSize(),
			physicsBorderBottom = new PosValueWithSize(), physicsBorderLeft = new PosValueWithSize(), physicsBorderRight = new PosValueWithSize();
	public final PosValueWithSize[] previewObjects = new PosValueWithSize[]{new PosValueWithSize(), new PosValueWithSize()};
	public final PosValue buttonsTop = new PosValue(), stdObj = new PosValue(), topObjectMove = new PosValue();
	public float zoomValue;
	public float borderTopNewObjectsGap;

	/**
	 * From the top: banner, top bar (buttons and score), headline, then sidebar and playfield side
	 * by side down to the bottom. Zoomed, the playfield grows over the sidebar and the headline.
	 */
	public PositionsLevel(Singleton.GAMEMODE mode, Difficulty.LEVEL level) {
		GridPoint2 cells = Difficulty.getLevel(level).size;
		float margin = SingletonAbstract.unit;
		// The scene is centred on the screen, and the usable area starts after the left inset.
		float left = SingletonAbstract.screenWidth / 2f - SingletonAbstract.sceneWidth / 2f + SingletonAbstract.insetLeft;
		float width = SingletonAbstract.sceneWidth - SingletonAbstract.insetLeft - SingletonAbstract.insetRight;
		float top = SingletonAbstract.sceneHeight - Positions.topMargin;
		// The bottom lies one unit above the bottom inset.
		float bottom = SingletonAbstract.insetBottom + margin;

		float barHeight = ButtonsAbstract.buttonSize;
		topBar.set(left, top - barHeight, width, barHeight, left, top - barHeight, 1);
		// This x is relative to left, not absolute; it leaves room for three buttons and a margin
		// at the right end of the bar, in both zoom states.
		buttonsTop.position.set(width - ButtonsAbstract.buttonSize * 3 - ButtonsAbstract.buttonMargin, 0);
		buttonsTop.positionZoomed.set(buttonsTop.position);
		// The width is clamped to at least one margin, so a crowded bar never gives a negative
		// width.
		labelScore.set(left + margin, top - barHeight, Math.max(buttonsTop.position.x - margin * 2, margin), barHeight,
				left + margin, top - barHeight, 1);

		// the headline leaves room for the undo button hanging below the bar
		float headlineHeight = ButtonsAbstract.buttonSize * 1.25f;
		float areaTop = top - barHeight - headlineHeight;
		// This is the largest square that fits both ways. With 700 across, 8×10 cells and an area
		// 900 high, it gives min(700/9.6, 90), about 72.9.
		float size = Math.min((width - margin * 2) / (cells.x + SIDEBAR_OBJECTS), (areaTop - bottom) / cells.y);
		float blockWidth = size * (cells.x + SIDEBAR_OBJECTS);
		// in landscape the banner sits right of the playfield
		float blockX = SingletonAbstract.landscape ? left + margin : left + (width - blockWidth) / 2f;
		float fieldWidth = size * cells.x, fieldHeight = size * cells.y;
		float sidebarWidth = size * SIDEBAR_OBJECTS;

		// The field grows until it fills the block width or absorbs the headline height, whichever
		// comes first, and never drops below 1. With 8 columns the width ratio is 9.6/8 = 1.2; a
		// field 729 high under a 120 headline gives 849/729 ≈ 1.165, which wins.
		zoomValue = Math.max(1, Math.min(blockWidth / fieldWidth, (fieldHeight + headlineHeight) / fieldHeight));
		float fieldX = blockX + sidebarWidth;
		// The zoomed field is centred within the block.
		float fieldZoomX = blockX + (blockWidth - fieldWidth * zoomValue) / 2f;
		playfield.set(fieldX, bottom, fieldWidth, fieldHeight, fieldZoomX, bottom, zoomValue);
		// zoomed, the playfield takes the room of the sidebar, which waits a slide width further left
		sidebar.set(blockX, bottom, sidebarWidth, fieldHeight - size * (mode == Singleton.GAMEMODE.GRAVITY ? 0 : 2), blockX - SingletonAbstract.slideWidth, bottom, 1);
		// The zoomed border starts one zoomed sidebar width left of the zoomed field, so it still
		// frames both.
		border.set(blockX, bottom, blockWidth, fieldHeight, fieldZoomX - sidebarWidth * zoomValue, bottom, zoomValue);
		// the headline stays in place behind a zoomed playfield
		float headlineWidth = Math.min(fieldWidth, left + buttonsTop.position.x + ButtonsAbstract.buttonSize * (3 - 1.25f) - fieldX);
		headline.set(fieldX, bottom + fieldHeight, headlineWidth, headlineHeight, fieldX, bottom + fieldHeight, 1);

		stdObj.position.set(size, size);
		stdObj.positionZoomed.set(size * zoomValue, size * zoomValue);
		borderTopNewObjectsGap = size / 4f;
		// One object height is the vertical step, scaled by zoomValue when zoomed.
		topObjectMove.position.set(0, size);
		topObjectMove.positionZoomed.set(0, size * zoomValue);

		// the next pair waits at the top of the sidebar, or zoomed in the free top left corner of the playfield
		float previewSize = size * PREVIEW_SCALE;
		for (int i = 0; i < previewObjects.length; i++) {
			// The two previews sit side by side, centred in the sidebar and centred vertically in
			// the top object row. Zoomed, their offsets from the field origin are scaled by
			// zoomValue. With size 72, a preview is 54 and sits 9 above the top row's bottom.
			previewObjects[i].set(blockX + (sidebarWidth - previewSize * 2) / 2f + previewSize * i, bottom + fieldHeight - size + (size - previewSize) / 2f,
					previewSize, previewSize,
					fieldZoomX + previewSize * zoomValue * i, bottom + (fieldHeight - size + (size - previewSize) / 2f) * zoomValue, zoomValue);
		}

		// The physics walls are one margin thick, just outside the bottom, left and right of the
		// field; the right wall follows the zoomed field's right edge.
		physicsBorderBottom.set(fieldX, bottom - margin, fieldWidth, margin, fieldZoomX, bottom - margin, zoomValue);
		physicsBorderLeft.set(fieldX - margin, bottom, margin, fieldHeight, fieldZoomX - margin, bottom, zoomValue);
		physicsBorderRight.set(fieldX + fieldWidth, bottom, margin, fieldHeight, fieldZoomX + fieldWidth * zoomValue, bottom, zoomValue);
	}
}
