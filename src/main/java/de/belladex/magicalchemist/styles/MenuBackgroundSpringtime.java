/*
 * Menu variant of the springtime background. It builds the standard scene with shearDuration 10
 * and no foreground clearing, switches the butterflies to MENU mode and retargets the sky to
 * NEUTRAL_TINT. Above blueFlower it adds an additively blended group holding a particle emitter
 * and four hidden flare sprites that startFlare reuses. menuDay starts the day fades, sends a dog
 * across the grass and schedules a flare every 5 seconds, and startMenuBackgroundEmitter starts
 * the emitter separately.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Butterflies;

public class MenuBackgroundSpringtime extends GameBackgroundSpringtimeStandard {

    /**
     * Alpha each flare starts with before it fades in.
     */
    public static final int FLARE_START_ALPHA = 0;
	
	/**
	 * Fixed pool of four sprites; startFlare uses only one that getFreeActor reports.
	 */
	public final Array<ExtendedImage> flareSprites;
	public final Emitter emitter;

	public MenuBackgroundSpringtime(float brightness) {
		super(10, brightness,false);
		butterflies.init(Butterflies.Modus.MENU);

		// Replaces the sky target set by the parent, while originalColors keeps the parent's
		// scaled start color.
		targetColors.put(sky, DefinedColors.NEUTRAL_TINT);

		Group flares = new Group() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Additive blending for the flares and emitter. The usual alpha blending is
				// restored so actors drawn after the group are not affected.
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		};
		flares.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		// No transform matrix is applied; the group covers the whole screen from 0, 0.
		flares.setTransform(false);
		// Drawn just above blueFlower and behind the butterflies.
		addActorAfter(blueFlower, flares);

		float screenHalf = SingletonAbstract.screenWidth / 2;
		emitter = new Emitter("menubackground");
		// Spans the middle half of the screen, from a quarter to three quarters of its width, at
		// the near grass centre line, two units high.
		emitter.setBounds(screenHalf / 2, grassNear.getY() + grassNear.getHeight() / 2, SingletonAbstract.screenWidth / 2,
				2 * SingletonAbstract.unitSize);
		emitter.clearCleanupBlend(false);
		if (SingletonAbstract.wideScreen) {
			emitter.setGravity(0, 32.0f, 58.0f / SingletonAbstract.scale);
		}
		flares.addActor(emitter);

		flareSprites = new Array<ExtendedImage>(4);
		for (int s = 0; s < 4; s++) {
			ExtendedImage flareSprite = new ExtendedImage(singleton.getAssets().getRegion("emitter_round"));
			flareSprite.setVisible(false);
			flareSprites.add(flareSprite);
			flares.addActor(flareSprite);
		}
		if (!SingletonAbstract.wideScreen) {
			// On narrow screens the poppies strip is scaled to 46 by 30 units and mirrored by the
			// negative x scale. dx / 2 shifts it by half the width it gained.
			float poppiesScaleX = 46 * SingletonAbstract.unitSize / poppies.getWidth(), poppiesScaleY = 30 * SingletonAbstract.unitSize / poppies.getHeight();
			float dx = (poppies.getWidth() * poppiesScaleX) - poppies.getWidth();
			poppies.setScale(-poppiesScaleX, poppiesScaleY);
			poppies.setPosition(dx / 2, grassNear.getY() + SingletonAbstract.unitSize);
		}
	}

	/**
	 * Every actor fades to its target over swapBackgroundTime. The dog appears after 18 -
	 * hideMenuTime - swapBackgroundTime seconds, for example 18 - 2 - 3 = 13. A flare starts every
	 * 5 seconds from then on. Each call adds another dog and another flare loop.
	 */
	public void menuDay(float hideMenuTime, float swapBackgroundTime) {
		for (ObjectMap.Entry<ExtendedActor, Color> e : targetColors) {
			Color a = originalColors.get(e.key);
			Color b = e.value;
			// fade from the current color to b
			tempColor.set(b.r - a.r + a.r, b.g - a.g + a.g, b.b - a.b + a.b, 1);
			e.key.addAction(Actions.color(tempColor, swapBackgroundTime, Interpolation.linear));
		}
		float dogHeight = grassNear.getHeight() / 1.5f;

		ExtendedImage dog = new ExtendedImage(
				new Animation<TextureAtlas.AtlasRegion>(0.08f, singleton.getAssets().getRegions("dog"), Animation.PlayMode.LOOP));
		// Scales the width by the same factor as the height to keep the frame's aspect ratio.
		dog.setSize(dogHeight / dog.getHeight() * dog.getWidth(), dogHeight);
		// Starts hidden just off the left edge, centred on the near grass line.
		dog.setPosition(-dog.getWidth(), grassNear.getY() + grassNear.getHeight() / 2 - dogHeight / 2);
		dog.setVisible(false);
		// After the delay the dog is shown, crosses to the right screen edge in 4 seconds and
		// removes itself.
		dog.addAction(Actions.sequence(Actions.delay(18 - hideMenuTime - swapBackgroundTime), Actions.show(),
				Actions.run(new MenuButterflyStartRunnable(this,dog, dogHeight)), Actions.moveTo(SingletonAbstract.screenWidth, dog.getY(), 4f), Actions.removeActor()));
		addActorAfter(butterflies, dog);
		
		addAction(Actions.forever(Actions.sequence(
				Actions.delay(5),
				Actions.run(() -> startFlare()))));
	}

	/**
	 * Sends one free flare from below the screen to its top over 20 to 30 seconds, fading alpha
	 * from 0 to 0.1 in the first second, then hides it. Its random RGB, each channel 0.5 to 1, is
	 * also passed to the emitter. Nothing starts when getFreeActor returns -1.
	 */
	public void startFlare() {
		Array<ExtendedImage> children = flareSprites;
		int index = SingletonAbstract.getFreeActor(children);
		if (index==-1) {
			return;
		}
		
		float flareSize = MathUtils.random(14.4f, 18f) * SingletonAbstract.unitSize;
		// Keeps the flare at least one size from the left edge and two sizes from the right edge.
		float x = MathUtils.random(flareSize, SingletonAbstract.screenWidth - flareSize * 2);
		// random(-5, 5) is the int overload, so the drift is a whole number of units.
		float tox = x + MathUtils.random(-5, 5) * SingletonAbstract.unitSize;
		float dur = MathUtils.random(20f, 30f);
		
		ExtendedImage flare = children.get(index);
		float r = 0.5f + MathUtils.random() / 2;
		float g = 0.5f + MathUtils.random() / 2;
		float b = 0.5f + MathUtils.random() / 2;
		flare.setColor(r, g, b, FLARE_START_ALPHA);
		emitter.setEmitterColor(0, r, g, b);

		flare.setBounds(x, -flareSize, flareSize, flareSize);
		flare.setVisible(true);
		flare.addAction(Actions.sequence(
				Actions.parallel(Actions.alpha(0.1f, 1f), Actions.moveTo(tox, SingletonAbstract.screenHeight, dur, Interpolation.linear)),
				Actions.hide()));
		
	}
	
	public void startMenuBackgroundEmitter() {
		emitter.start();
	}

}
