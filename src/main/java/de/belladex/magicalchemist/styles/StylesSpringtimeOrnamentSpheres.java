/*
 * Ornament-sphere variant of the springtime object styles. Animated objects get an endless swing
 * whose play mode flips on each half swing; object type 12 with specials on gets a butterfly top
 * image that floatObject keeps sending to random points, restarting the object's animation per
 * leg. Sizes shrink slightly, frame rates are randomised, and object 312 uses a ping-pong frame
 * list.
 */
package de.belladex.magicalchemist.styles;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionSetPlaymode;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectScales;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Prefs;
import de.belladex.magicalchemist.Singleton;

/**
 * Ornament spheres style
 */
public class StylesSpringtimeOrnamentSpheres extends DataAbstractLocalStyles {

	@Override
	public void AlchemistObjectSetTexture(boolean animation, AlchemistObject alchemistObject, int objectID) {
		super.AlchemistObjectSetTexture(animation, alchemistObject, objectID);
		int background = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
		if (alchemistObject.choice == AlchemistObject.Choices.STYLESCREEN ||
				background != ObjectStylesSpringtime.BackgroundNames.SEASONS.index && background != ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
			alchemistObject.actorValues.shadow.create(0.5f);
		} else {
			float inner = ObjectScales.getObjectSize(singleton).h / 120f;
			alchemistObject.actorValues.shadow.createFour(inner, inner, true, 1);
			alchemistObject.actorValues.shadow.create(0.5f);
		}

		if (alchemistObject.isAnimation()) {
			float animDuration = alchemistObject.getAnimDuration();
			// MathUtils.random on ints includes both ends, so the swing reaches 2 or 3 degrees.
			float angle = MathUtils.random(2, 3);
			// the swing back uses a smaller angle in the first column when the flag is set
			float backAngle = angle;
			if (alchemistObject.gridPosition.x == 0 && Prefs.animationsEnabled)
				backAngle = 1;

			if (alchemistObject.objectType != 12) {
				// One opening turn goes to -backAngle; the loop then swings to +angle and back,
				// each leg lasting one animation duration, with REVERSED play on the back leg and
				// NORMAL before the next forward leg.
				alchemistObject.addAction(sequence(rotateTo(-backAngle, animDuration, Interpolation.sine), forever(sequence(
						rotateTo(angle, animDuration, Interpolation.sine),
						actionSetPlaymode(PlayMode.REVERSED, true),
						rotateTo(-backAngle, animDuration, Interpolation.sine),
						actionSetPlaymode(PlayMode.NORMAL, true)
						)
				)));
			}
		}
	}

	public final void floatObject(AlchemistObject alchemistObject) {
		// The target is a random point on a circle of radius halfWidth; size 300 with a 100-wide
		// image gives halfWidth 100 and x from getX() to getX() + 200.
		float halfWidth = (alchemistObject.size - alchemistObject.topImage.getWidth()) / 2;
		float angleInDegrees = MathUtils.random(360);
		float x = alchemistObject.getX() + halfWidth + MathUtils.sinDeg(angleInDegrees) * (halfWidth);
		float y = alchemistObject.getY() + halfWidth + MathUtils.cosDeg(angleInDegrees) * (halfWidth);
		// scaleTo(direction, 1) mirrors the image when the target lies left of its current x.
		float direction = alchemistObject.topImage.getX() < x ? 1 : -1;
		float delay = MathUtils.random(2f, 5f);
		// After a random 2–5 s wait the image glides 6 s to the target, then calls floatObject
		// again, so floating never ends.
		alchemistObject.topImage.addAction(sequence(
				delay(delay),
				parallel(
						actionSetPlaymode(PlayMode.LOOP, true, 0.1f),
						Actions.scaleTo(direction, 1, 0.3f),
						moveTo(x, y, 6f, Interpolation.sine)
				),
				actionSetPlaymode(PlayMode.NORMAL, true, 0.2f),
				Actions.run(() -> floatObject(alchemistObject))
		));
		// The object's animation is stopped and rewound, then replayed after the same delay, so it
		// starts with each float leg.
		alchemistObject.stopAnimation();
		alchemistObject.resetAnimationTimer();
		alchemistObject.addAction(sequence(
				delay(delay),
				ExtendedActions.actionPlayAnimation()
		));
	}

	public StylesSpringtimeOrnamentSpheres(int styleNumber) {
		super(styleNumber);
		counts[0] = 16;
		counts[1] = 16;
		counts[2] = 16;
		counts[3] = 16;
		counts[4] = 16;
		counts[5] = 16;
		counts[6] = 16;
		counts[7] = 16;
		counts[8] = 16;
		counts[9] = 16;
		counts[10] = 16;
		counts[11] = 15;
	}

	@Override
	public void AlchemistObjectAddTopImage(boolean displaySpecials, AlchemistObject alchemistObject) {
		if (!displaySpecials) return;
		if (alchemistObject.objectType != 12) return;

		Animation<TextureAtlas.AtlasRegion> animation = new Animation<>(0.1f, singleton.getAssets().getRegions("butterfly_balls"), Animation.PlayMode.NORMAL);
		AlchemistObjectTopImage image = alchemistObject.topImage;
		image.init(animation);
		image.setSize(alchemistObject.size / 3, alchemistObject.size / 3);
		image.setOrigin(Align.center);
		image.stopAnimation();

		// The image starts centred: size 300 with a 100-wide image gives offset 100 on both axes.
		float offset = (alchemistObject.size - image.getWidth()) / 2;
		image.position.set(offset, offset);

		floatObject(alchemistObject);

	}

	@Override
	public void getAlchemistObjectData(AlchemistObject alchemistObject) {
		if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY)
			return;

		if (alchemistObject.choice != AlchemistObject.Choices.GAME &&
				alchemistObject.choice != AlchemistObject.Choices.NEWOBJECT)
			return;

		int background = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
		// SEASONS or LOVE shrink by 1/30, others by 1/32; size 960 loses 32 versus 30.
		if (alchemistObject.choice != AlchemistObject.Choices.STYLESCREEN &&
				(background == ObjectStylesSpringtime.BackgroundNames.SEASONS.index || background == ObjectStylesSpringtime.BackgroundNames.LOVE.index)) {
			alchemistObject.size -= alchemistObject.size / 30;
		} else {
			alchemistObject.size -= alchemistObject.size / 32;
		}
	}

	@Override
	public AnimData getAnimationData(int objectID) {
		AnimData data = new AnimData();
		// Each call draws its own duration, so objects play at slightly different speeds.
		data.frameDuration = MathUtils.random(0.06f, 0.08f);
		data.playMode = PlayMode.NORMAL;
		return data;
	}

	@Override
	public ExtendedImage getGravityBackground() {
		return null;
	}

	@Override
	public Animation<TextureAtlas.AtlasRegion> getObjectAnimation(int objectID) {
		if (objectID == 312) {
			Array<TextureAtlas.AtlasRegion> allRegions = singleton.getAssets().getRegions("objekt_312_anim");
			// The capacity matches the final count: still frame, frames forward, frames reversed,
			// still frame.
			Array<TextureAtlas.AtlasRegion> regions = new Array<>(false, allRegions.size * 2 + 2, TextureAtlas.AtlasRegion.class);

			regions.add(singleton.getAssets().getRegion("objekt", 312));
			regions.addAll(allRegions);

			// append the frames once more in reverse order
			for (int i = 0; i < allRegions.size; i++) {
				// Frames a, b, c become still, a, b, c, c, b, a, still: eight frames, 0.8 s at 0.1
				// s each.
				regions.add(allRegions.get(allRegions.size - i - 1));
			}
			regions.add(singleton.getAssets().getRegion("objekt", 312));

			return new Animation<>(0.1f, regions, Animation.PlayMode.NORMAL);
		}
		return super.getObjectAnimation(objectID);
	}
}
