/*
 * Origami variant of the springtime object styles. After the base texture setup it adds shadow
 * effects chosen by the saved background setting, trims object size by 4 in game and new-object
 * views, and for object type 12 with specials on attaches a fire top image that sways forever
 * together with the object. Gravity mode gets an origami plate tinted antique white.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectScales;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

/**
 * Origami style
 *
 */
public class StylesSpringtimeOrigami extends DataAbstractLocalStyles {

	public StylesSpringtimeOrigami(int styleNumber) {
		super(styleNumber);
	}

	/**
	 * On the style screen, or with any background other than SEASONS or LOVE, only the 0.5 effect
	 * is created. Otherwise createFour, sized from ObjectScales.getObjectSize(singleton).h / 120, is added first; an h
	 * of 1200 gives 10.
	 */
	@Override
	public void AlchemistObjectSetTexture(boolean animation, AlchemistObject actor, int objectID) {
		super.AlchemistObjectSetTexture(animation, actor, objectID);
		// The background index is read from the style settings on each call, so the effect follows
		// the current preference.
		int background = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
		if (actor.choice == AlchemistObject.Choices.STYLESCREEN ||
				background != ObjectStylesSpringtime.BackgroundNames.SEASONS.index && background != ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
			actor.actorValues.shadow.create(0.5f);
		} else {
			float inner = ObjectScales.getObjectSize(singleton).h / 120f;
			actor.actorValues.shadow.createFour(inner,inner, true, 1);
			actor.actorValues.shadow.create(0.5f);
		}

	}

	@Override
	public void getAlchemistObjectData(AlchemistObject actor) {
		// Only GAME and NEWOBJECT views shrink; other choices keep the size already set.
		if (actor.choice == AlchemistObject.Choices.NEWOBJECT || actor.choice == AlchemistObject.Choices.GAME) {
			actor.size -= 4;
		}
	}

	@Override
	public void AlchemistObjectAddTopImage(boolean displaySpecials, AlchemistObject alchemistObject) {
		if (!displaySpecials) return;
		if (alchemistObject.objectType != 12)
			return;

		TextureAtlas.AtlasRegion bauble = singleton.getAssets().getRegion("origami_fire");
		AlchemistObjectTopImage image= alchemistObject.topImage;
		image.init(bauble, true);
		image.setSize(alchemistObject.size / 4, alchemistObject.size / 2);
		// X is 1/64 of the object width minus half the image width, Y is 358/512 of the height; a
		// 512-wide object with a 128-wide image gives x = 8 - 64 = -56.
		image.position.set(alchemistObject.getWidth() * 0.125f * 0.125f - image.getWidth() / 2, alchemistObject.getHeight() * 358f / 512f);
		image.setOrigin(Align.bottom);
		image.setRotation(110);

		final float offsetX = alchemistObject.getWidth() / 30f;
		final float offsetY = alchemistObject.getHeight() / 20f;
		// Each two-second cycle brings the image to front, turns the object itself by -4 degrees
		// while the image moves by (width/30, height/20) and stretches, then turns and moves back,
		// so the net shift per cycle is zero.
		image.addAction(Actions.forever(Actions.sequence(
				ExtendedActions.actionToFront(),
				Actions.parallel(Actions.targeting(alchemistObject, Actions.rotateBy(-4, 1, Interpolation.swingOut)),
						Actions.moveBy(offsetX, offsetY, 1f, Interpolation.swingOut),
						Actions.scaleTo(0.9f,1.2f, 1f, Interpolation.swingOut)),
				Actions.parallel(Actions.targeting(alchemistObject, Actions.rotateBy(4, 1, Interpolation.swingOut)),
						Actions.moveBy(-offsetX, -offsetY, 1f, Interpolation.swingOut),
						Actions.scaleTo(0.7f,1.8f, 1f, Interpolation.swingOut)))));
	}

	@Override
	public ExtendedImage getGravityBackground() {
		ExtendedImage image = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_origami"));
		image.setColor(DefinedColors.antiqueWhite);
		return image;
	}
}
