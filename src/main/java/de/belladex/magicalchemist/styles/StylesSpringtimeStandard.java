/*
 * Standard-sphere variant of the springtime object styles. After the base texture setup every
 * object gets the 0.5 shadow effect, plus the four-way effect on SEASONS or LOVE backgrounds
 * outside the style screen, and fit scaling; animated objects with ID 12 pulse forever. Objects
 * shrink by 4 in game and new-object views, and gravity mode gets a standard plate tinted antique
 * white.
 */
package de.belladex.magicalchemist.styles;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.Difficulty;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

/**
 * Standard spheres style
 *
 */
public class StylesSpringtimeStandard extends DataAbstractLocalStyles {

	public StylesSpringtimeStandard(int styleNumber) {
		super(styleNumber);
	}

	@Override
	public void AlchemistObjectSetTexture(boolean animation, AlchemistObject alchemistObject, int objectID) {
		super.AlchemistObjectSetTexture(animation, alchemistObject, objectID);

		int background = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
		if (alchemistObject.choice != AlchemistObject.Choices.STYLESCREEN &&
				(background == ObjectStylesSpringtime.BackgroundNames.SEASONS.index || background == ObjectStylesSpringtime.BackgroundNames.LOVE.index)) {
			alchemistObject.actorValues.shadow.createFour();
		}		alchemistObject.actorValues.shadow.create(0.5f);
		// Scaling.fit is applied after the effects for every object.
		alchemistObject.setScaling(Scaling.fit);

		if (animation && objectID == 12){
			// Each pulse grows to 1.2 over 0.3 s, shrinks back to 1 over 0.3 s, then waits.
			ScaleToAction grow = Actions.scaleTo(1.2f, 1.2f, 0.3f);
			ScaleToAction shrink = Actions.scaleTo(1f, 1f, .3f);
			// The wait is the row-major grid index over 10, using size.x of the current difficulty
			// level as row width: with size.x 6, cell (2, 1) waits (1*6 + 2)/10 = 0.8 s, so later
			// cells pause longer and the pulses drift apart.
			GridPoint2 gridPosition = alchemistObject.gridPosition;
			// pulse delay depends on the grid position
			Action repeat = forever(sequence(grow, shrink,
			delay((gridPosition.y * Difficulty.getLevel(singleton.getPrefs().difficulty).size.x + gridPosition.x) / 10f)));
			alchemistObject.addAction(repeat);
		}
	}

	@Override
	public void getAlchemistObjectData(AlchemistObject alchemistObject) {
		// Only GAME and NEWOBJECT views shrink; a size of 100 becomes 96.
		if (alchemistObject.choice == AlchemistObject.Choices.NEWOBJECT || alchemistObject.choice == AlchemistObject.Choices.GAME) {
			alchemistObject.size -= 4;
		}
	}

	@Override
	public ExtendedImage getGravityBackground() {
		ExtendedImage image = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_std"));
		image.setColor(DefinedColors.antiqueWhite);
		return image;
	}
}
