/*
 * Reports the unzoomed standard object size and builds scaled sizes. getObjectSize refills one
 * shared ObjectSize on every call, so callers must copy w and h before calling again.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;

/**
 * Sizes of the alchemist objects: the unzoomed standard object and the scale factors of a style.
 */
public final class ObjectScales {

	/** Width (w) and height (h) of an object. */
	public static final class ObjectSize {
		public float w, h;
	}

	private static final ObjectSize objectSize = new ObjectSize();

	/** The unzoomed size of the standard object of the current level. */
	public static ObjectSize getObjectSize(Singleton singleton) {
		// normal() ignores the zoom pref, so the size is the same whether zoomed or not.
		Vector2 normal = singleton.getPositions().getStdObj().normal();
		objectSize.w = normal.x;
		objectSize.h = normal.y;
		return objectSize;
	}

	/** The aspect of an image (width, height), each corrected by its factor. */
	public static Vector2 createScale(float width, float height, float factorX, float factorY) {
		// Each call returns a new Vector2; for example, 100 by 50 with factors 1.2 and 0.8 gives
		// 120 by 40.
		return new Vector2(width * factorX, height * factorY);
	}
}
