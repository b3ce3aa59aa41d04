/*
 * The base of an object style. It maps an object id to an atlas region, or to an animation built
 * from atlas frames. It also gives styles the hooks that AlchemistObject.changeTexture calls in
 * turn: data, texture, top image, then shift. The counts table can cut an animation short for each
 * type.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DataAbstractStyles;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.ExtendedImage;

/**
 * One object style. Object ids are group * 100 + type (type 1 to 12); the still texture of an id is
 * the atlas region "objekt" with that index, its frames are the regions "objekt_<id>_anim". The hooks
 * are called by AlchemistObject; a style overrides them and calls super where it extends them.
 */
public abstract class DataAbstractLocalStyles extends DataAbstractStyles {

	public final Singleton singleton = Singleton.getInstance();
	public final int group;
	/**
	 * Frame count per type (index type - 1); 0 takes all frames found.
	 */
	public final int[] counts = new int[12];

	public DataAbstractLocalStyles(int group) {
		this.group = group;
	}

	/**
	 * Adjusts the object (its size) before it is textured.
	 */
	public void getAlchemistObjectData(AlchemistObject alchemistObject) {
	}

	/**
	 * Gives the object the texture of the id, or its animation when animation is asked and the id
	 * has frames.
	 */
	public void AlchemistObjectSetTexture(boolean animation, AlchemistObject alchemistObject, int id) {
		// With animations off, or for an id without frames, the still region is used.
		Animation<TextureAtlas.AtlasRegion> objectAnimation = animation ? getObjectAnimation(id) : null;
		if (objectAnimation != null)
			alchemistObject.setAnim(objectAnimation);
		else
			alchemistObject.setRegion(singleton.getAssets().getRegion("objekt", id));
	}

	public void AlchemistObjectAddTopImage(boolean allowTop, AlchemistObject alchemistObject) {
	}

	public void setTopImageShift(AlchemistObject alchemistObject) {
	}

	/**
	 * Shadow of an object drawn as a group.
	 */
	public void getGroupShadow(ExtendedGroup group) {
	}

	public AnimData getAnimationData(int id) {
		return new AnimData();
	}

	/**
	 * Frames of the id: the regions "objekt_<id>_anim", or one such region cut into the grid of the
	 * AnimData; null when the id has none.
	 */
	public Animation<TextureAtlas.AtlasRegion> getObjectAnimation(int id) {
		Array<TextureAtlas.AtlasRegion> regions = singleton.getAssets().getRegions("objekt_" + id + "_anim");
		if (regions == null || regions.size == 0)
			return null;
		AnimData animData = getAnimationData(id);
		// A grid of more than one cell cuts the first region into columns x rows frames, row by
		// row. A 256 x 128 sheet with 4 columns and 2 rows gives eight 64 x 64 frames, and any
		// further regions are ignored.
		if (animData.columns * animData.rows > 1) {
			TextureAtlas.AtlasRegion sheet = regions.first();
			int width = sheet.getRegionWidth() / animData.columns, height = sheet.getRegionHeight() / animData.rows;
			regions = new Array<>(true, animData.columns * animData.rows, TextureAtlas.AtlasRegion.class);
			for (int y = 0; y < animData.rows; y++)
				for (int x = 0; x < animData.columns; x++)
					regions.add(new TextureAtlas.AtlasRegion(sheet.getTexture(), sheet.getRegionX() + x * width, sheet.getRegionY() + y * height, width, height));
		}
		// The type is taken back from the id, so 307 in group 3 is type 7. An id outside types 1
		// to 12 of its group gets count 0 and keeps every frame.
		int type = id - group * 100;
		int count = type > 0 && type <= counts.length ? counts[type - 1] : 0;
		// A count equal to or above the number of frames keeps them all. A smaller count works on
		// a copy that is truncated to that many frames.
		if (count > 0 && count < regions.size) {
			regions = new Array<>(regions);
			regions.truncate(count);
		}
		return new Animation<>(animData.frameDuration, regions, animData.playMode);
	}

	public abstract ExtendedImage getGravityBackground();
}
