/*
 * Builds a sparser variant of the standard springtime background. The constructor detaches the
 * violet flower, the poppies and their blurs, then resizes and moves the remaining blurred flowers
 * next to the playfield. It re-inserts them after the far grass so they are drawn in a fixed
 * order. loadGrassLayers replaces all three grass layers with blurred regions and lays out their
 * copies.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;

public class GameBackgroundSpringtimeSimple extends GameBackgroundSpringtimeStandard {

	public GameBackgroundSpringtimeSimple() {
		super();

		// The detached actors remain fields; they are only removed from the group.
		violetFlower.remove();
		violetFlowerBlur.remove();
		poppies.remove();
		poppyBlur.remove();

		yellowFlowerBlur.setSize(SingletonAbstract.unit * 16, SingletonAbstract.unit * 28);
		yellowFlowerBlur.setOrigin(Align.bottom);
		// Centres the yellow blur 14 units right of the blue flower and raises it by an eighth of
		// its own height.
		yellowFlowerBlur.setPosition(blueFlower.getX() + SingletonAbstract.unit * 14 - yellowFlowerBlur.getWidth() / 2f, yellowFlowerBlur.getHeight() / 8f);

		blueFlowerBlur.setRegion(singleton.getAssets().getRegion("flower_blue_blur"));
		blueFlowerBlur.setSize(SingletonAbstract.unit * 24, SingletonAbstract.unit * 16);
		blueFlowerBlur.setOrigin(Align.bottom);
		blueFlowerBlur.setScale(1f, 1f);
		// Uses x = playfield right edge - width / 1.4, so the blue blur overhangs that edge by
		// about 29 percent of its width.
		blueFlowerBlur.setPosition(singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x - blueFlowerBlur.getWidth() / 1.4f, blueFlowerBlur.getHeight() / 8f);

		poppyBlurBack.setSize(SingletonAbstract.unit * 20, SingletonAbstract.unit * 18);
		poppyBlurBack.setOrigin(Align.center);
		// Sits two thirds of its width left of the playfield's centre and is raised by a fifth of
		// its height.
		poppyBlurBack.setPosition(singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x / 2f - poppyBlurBack.getWidth() / 1.5f, poppyBlurBack.getHeight() / 5f);
		// A negative x scale mirrors poppyBlurBack around its centre origin.
		poppyBlurBack.setScale(-1f, 1f);

		// The flowers are re-added right after grassFar in this order, so poppyBlurBack is drawn
		// on top.
		yellowFlowerBlur.remove();
		blueFlowerBlur.remove();
		poppyBlurBack.remove();

		addActorAfter(grassFar, yellowFlowerBlur);
		addActorAfter(yellowFlowerBlur, blueFlowerBlur);
		addActorAfter(blueFlowerBlur, poppyBlurBack);
	}

	@Override
	public final void loadGrassLayers(float playfieldY) {
		grassFar = new ExtendedImage(singleton.getAssets().getRegion("grass_blur1"));
		grassNear = new ExtendedImage(singleton.getAssets().getRegion("grass_blur1"));
		grassBlur = new ExtendedImage(singleton.getAssets().getRegion("grass_blur_simple"));

		float grassHeightStd = SingletonAbstract.worldHeight / 10f;
		float grassHeightMain = SingletonAbstract.worldHeight / 6f;
		float grassHeightSimple = SingletonAbstract.worldHeight / 3.514f * 1.2f;

		float screenWidth = SingletonAbstract.screenWidth;

		float grassMargin = SingletonAbstract.unit;

		float grassY = 0;

		grassFar.actorValues.copies.addCopies(true, layoutCopies(grassFar, playfieldY - grassHeightStd / 8f, grassHeightStd, screenWidth / grassHeightStd, grassMargin, grassY));
		grassNear.actorValues.copies.addCopies(true, layoutCopies(grassNear, grassY, grassHeightMain, screenWidth / grassHeightMain * 2f, grassMargin, SingletonAbstract.screenWidth * 1.2f));
		grassBlur.actorValues.copies.addCopies(true, layoutCopies(grassBlur, grassY, grassHeightSimple, screenWidth / grassHeightSimple, grassMargin, 0));
	}

}
