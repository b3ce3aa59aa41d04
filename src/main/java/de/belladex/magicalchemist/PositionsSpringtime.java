package de.belladex.magicalchemist;

/**
 * The Springtime layout: the border reaches up to the two rows of new objects.
 */
public class PositionsSpringtime extends Positions {

	@Override
	public float getDisplayHeight() {
		return getPlayfieldHeightNormalMinusRows();
	}
}
