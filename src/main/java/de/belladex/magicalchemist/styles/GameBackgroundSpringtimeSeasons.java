/*
 * Builds a layered springtime backdrop of sky, a faded rear tree, a bush and a front tree, with
 * drifting clouds, butterflies and a water emitter, and mirrors it as a water reflection through
 * an offscreen frame buffer. The constructor sizes and stacks every child once. Each draw first
 * paints the children normally, then drawReflection periodically hides the reflection, squashes
 * the group and renders it into the frame buffer before restoring it. The remaining overrides
 * start butterfly flights or slide every layer sideways according to the playfield's max form.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AssetsSpringtime;
import de.belladex.magicalchemist.Butterflies;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundSpringtimeSeasons extends GameBackgroundAbstract {

	public static final int defaultIndex = 0;
	public final Array<Image> clouds;
	public final Image tree;
	public final ExtendedImage bush;
	public final Image reflection;
	public final FrameBuffer fb;
	public final ScreenGameInterface screen;
	public final Array<Actor> layers;
	public final Butterflies butterflies;
	public int frameCounter;

	public GameBackgroundSpringtimeSeasons(ScreenGameInterface screen) {
		this.screen = screen;

		// The group is a quarter of the world shorter than the world and is lifted by that amount
		// through getPosBackground, which leaves the bottom strip for the reflection and the
		// water.
		float heightCorrector = SingletonAbstract.worldHeight / 4f;
		setBounds(0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight - heightCorrector);

		float treeHeight = SingletonAbstract.worldHeight / 1.5f;
		float treeWidth = treeHeight * 2;
		// On wide screens the tree spans 1.2 world widths, with its height capped at half that
		// width or at the world height divided by 1.1.
		if (SingletonAbstract.wideScreen) {
			treeWidth = 1.2f * SingletonAbstract.worldWidth;
			treeHeight = Math.min(treeWidth / 2, SingletonAbstract.worldHeight / 1.1f);
		}

		float groundHeight = getHeight();
		float skyHeight = groundHeight + SingletonAbstract.unit;
		float skyWidth = treeWidth;

		Image sky = new Image(singleton.getAssets().getRegion("sky"));
		sky.setBounds(0, 0, skyWidth, skyHeight);

		// layer sizes are derived from the base tree height
		float tree1Height = treeHeight / 2.9049644f;
		tree = new Image(singleton.getAssets().getRegion("tree1"));
		tree.setBounds(0, 0, 5.809929f * tree1Height, tree1Height);

		float bushHeight = treeHeight / 8.192f;
		bush = new ExtendedImage(singleton.getAssets().getRegion("bush"));
		bush.setBounds(0, 0, 14.6285715f * bushHeight, bushHeight);

		float tree2Height = treeHeight / 3.107739f;
		Image tree2 = new Image(singleton.getAssets().getRegion("tree2"));
		tree2.setBounds(0, 0, 6.215478f * tree2Height, tree2Height);
		tree2.setColor(1, 1, 1, 0.6f);

		// clouds
		clouds = new Array<>(4);
		// The array grows past its initial capacity of 4; i % 6 + 1 cycles through regions 1 to 6,
		// so clouds 7 and 8 reuse regions 1 and 2.
		for (int i = 0; i < 8; i++) {
			clouds.add(new Image(singleton.getAssets().getRegion("cloud", i % 6 + 1)));
		}

		layers = new Array<>(4);
		layers.add(sky);
		layers.add(tree2);
		layers.add(bush);
		layers.add(tree);

		// Layers listed later are drawn in front and are scaled larger (sky 1, tree2 1.2, bush
		// 1.4, tree 1.6), so playfieldToBlack moves them different distances, which gives the
		// parallax; every y is 0, so y times scale stays 0.
		float[] scales = {1, 1.2f, 1.4f, 1.6f};
		// First prepare all sizes
		int i = 0;
		for (Actor actor : layers) {
			float sizeX = actor.getWidth() * scales[i];
			float sizeY = actor.getHeight() * scales[i];
			actor.setBounds(actor.getX(), actor.getY() * scales[i], sizeX, sizeY);
			i++;
		}
		// Then add all to background
		for (Actor actor : layers) {
			addActor(actor);
		}

		butterflies = ((AssetsSpringtime) singleton.getAssets()).butterflies;
		butterflies.init(Butterflies.Modus.SEASONS);
		// Inserting before the bush draws the butterflies behind the bush and the front tree.
		addActorBefore(bush, butterflies);

		// Each cloud goes directly after the sky, so every cloud is drawn behind tree2 and each
		// new cloud lands behind the earlier ones.
		for (int j = 0; j < clouds.size; j++) {
			animateCloud(j, true);
			addActorAfter(sky, clouds.get(j));
		}

		screen.getPosBackground().set(0, heightCorrector);
		float reflecHeight = screen.getPosBackground().y;
		// For example, with scale 512 a wide screen gets a 1024 by 256 buffer; otherwise it is 512
		// by 512.
		int scale = SingletonAbstract.screenWidth < 800 ? 256 : 512;
		int fboWidth = scale;
		int fboHeight = scale;
		if (SingletonAbstract.wideScreen) {
			fboHeight = scale / 2;
			fboWidth = scale * 2;
		}
		fb = new FrameBuffer(Pixmap.Format.RGB888, fboWidth, fboHeight, false);

		TextureRegion fbRegion = new TextureRegion(fb.getColorBufferTexture());
		fbRegion.setRegionY(0);
		// only the lower half of the frame buffer is used
		fbRegion.setRegionHeight(fb.getHeight() / 2);

		reflection = new Image(fbRegion);
		// The reflection hangs below the group's origin and is as tall as the lift, so it fills
		// the bottom strip once the group is raised.
		reflection.setBounds(0, -reflecHeight, SingletonAbstract.worldWidth, reflecHeight);
		reflection.setTouchable(Touchable.disabled);
		// A top origin makes the endless 1.01 by 1.05 wobble stretch downward from the waterline.
		reflection.setOrigin(Align.top);
		reflection.setColor(new Color(0.678f, 0.847f, 0.96f, 1f));
		reflection.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.01f, 1.05f, 4, Interpolation.sine), Actions.scaleTo(1, 1, 3, Interpolation.sine))));
		addActor(reflection);

		Emitter water = new Emitter("water");
		water.setBounds(SingletonAbstract.worldWidth / 2f, -heightCorrector / 2f, SingletonAbstract.worldWidth, heightCorrector);
		water.start();
		addActor(water);
	}

	/**
	 * Redraws the frame buffer every 2nd call while butterflies are active and every 6th call
	 * otherwise, or at once when forceUpdate is set.
	 */
	public final void drawReflection(Batch batch, boolean forceUpdate) {
		int modulo = butterflies.isActive() ? 2 : 6;

		if (++frameCounter >= modulo || forceUpdate) {
			frameCounter = 0;

			// A running batch is ended before the frame buffer is bound and restarted afterwards,
			// so sprites already queued go to the screen and not into the buffer.
			boolean isDrawing = batch.isDrawing();
			if (isDrawing) {
				batch.end();
			}

			// Hiding the reflection keeps it from drawing into its own source.
			reflection.setVisible(false);
			butterflies.setEmitterVisible(false);
			// Transform must be on for the 0.8 vertical scale to reach the children; y is reset to
			// 0 so the scene starts at the bottom of the buffer.
			setTransform(true);
			setY(0);
			setScale(1f, 0.8f);
			fb.begin();
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			// Calling super.draw draws only the children and does not re-enter drawReflection.
			super.draw(batch, getColor().a);
			batch.end();
			fb.end();
			reflection.setVisible(true);
			setTransform(false);
			setScale(1f, 1f);
			setY(screen.getPosBackground().y);
			butterflies.setEmitterVisible(true);
			if (isDrawing) {
				batch.begin();
			}
		}
	}

	/**
	 * Gives the cloud a random size, then moves it to the left edge. The duration is proportional
	 * to its start x: with worldWidth 100, cloudX 50 and a random 55, it takes 27.5 s. After a 1
	 * to 3 s pause it respawns at the right edge. Only the first call scatters the cloud across
	 * the width.
	 */
	public final void animateCloud(int index, boolean first) {
		Image cloud = clouds.get(index);
		float cloudWidth = MathUtils.random(8f, 14f) * SingletonAbstract.unit;
		float cloudHeight = MathUtils.random(4f, 6f) * SingletonAbstract.unit;
		cloud.setSize(cloudWidth, cloudHeight);

		float cloudX = SingletonAbstract.worldWidth;
		// Clouds stay above the front tree and at least 8 units below the group's top.
		float cloudY = MathUtils.random(tree.getTop(), getHeight() - cloudHeight - SingletonAbstract.unit * 8);
		if (first) {
			cloudX = MathUtils.random(0, SingletonAbstract.worldWidth) - (cloudWidth / 2f);
		}

		float moveDuration = MathUtils.random(50f, 60f) / SingletonAbstract.worldWidth * cloudX;

		cloud.clearActions();
		cloud.setPosition(cloudX, cloudY);
		cloud.addAction(Actions.sequence(Actions.moveTo(-cloudWidth, cloudY, moveDuration, Interpolation.linear), Actions.delay(MathUtils.random(1f, 3f)), Actions.run(() -> animateCloud(index, false))));
	}

	@Override
	public void dispose() {
		if (fb != null)
			fb.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		drawReflection(batch, false);
	}

	@Override
	public void showHeadlineEmitter(int emitterIndex) {
		// Uses the same offset that playfieldToBlack gives a layer, so the butterflies span the
		// bush where it has slid to.
		float x = -(bush.getWidth() - SingletonAbstract.worldWidth) / 11f * (singleton.getPlayfieldData().getMaxform() - 1);
		float width = bush.getWidth();
		float y = bush.getY() + bush.getHeight() / 2f;
		butterflies.startSeasons(defaultIndex, x, width, y);
	}

	@Override
	public void showFusionSpecial(boolean newImago, float posX, float posY, int mergeCount, int newForm, int objectId, float waitTime) {
		// A running flight is left alone; otherwise flight index 2 starts over the bush's current
		// position.
		if (!butterflies.isActive()) {
			int index = 2;
			float x = bush.getX();
			float width = bush.getWidth();
			float y = bush.getY() + bush.getHeight() / 2f;
			butterflies.startSeasons(index, x, width, y);
		}
	}

	@Override
	public void playfieldToBlack(boolean black, boolean instant) {
		// Slides each layer to -(width - worldWidth) / 11 * (maxform - 1). Max form 1 gives 0, and
		// max form 12 lines the layer's right edge up with the world's right edge. The black flag
		// is not read.
		float duration = instant ? 0 : 4f;
		for (int i = 0; i < layers.size; i++) {
			float newx = -(layers.get(i).getWidth() - SingletonAbstract.worldWidth) / 11f * (singleton.getPlayfieldData().getMaxform() - 1);
			layers.get(i).addAction(Actions.moveTo(newx, layers.get(i).getY(), duration, Interpolation.sine));
		}
	}

	@Override
	public void zoomAnimation(float delay, Vector2 position) {
		// After the delay the layers slide over 4 s; position is ignored.
		addAction(Actions.sequence(Actions.delay(delay), Actions.run(() -> playfieldToBlack(false, false))));
	}

}
