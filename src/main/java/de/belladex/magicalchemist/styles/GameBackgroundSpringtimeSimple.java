package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;

/**
 * Variant of the standard background with the decorations dropped and three flowers resized and
 * repositioned.
 */
public class GameBackgroundSpringtimeSimple extends GameBackgroundSpringtimeStandard {

	public GameBackgroundSpringtimeSimple() {
		super();

		decoration1.remove();
		decoration2.remove();
		decoration3.remove();
		decoration4.remove();

		flower1.setSize(SingletonAbstract.unit * 16, SingletonAbstract.unit * 28);
		flower1.setOrigin(Align.bottom);
		flower1.setPosition(flowerBase.getX() + SingletonAbstract.unit * 14 - flower1.getWidth() / 2f, flower1.getHeight() / 8f);

		flower2.setRegion(singleton.getAssets().getRegion("flower_blue_blur"));
		flower2.setSize(SingletonAbstract.unit * 24, SingletonAbstract.unit * 16);
		flower2.setOrigin(Align.bottom);
		flower2.setScale(1f, 1f);
		flower2.setPosition(singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x - flower2.getWidth() / 1.4f, flower2.getHeight() / 8f);

		flower3.setSize(SingletonAbstract.unit * 20, SingletonAbstract.unit * 18);
		flower3.setOrigin(Align.center);
		flower3.setPosition(singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x / 2f - flower3.getWidth() / 1.5f, flower3.getHeight() / 5f);
		// A negative x scale mirrors flower3 around its centre origin.
		flower3.setScale(-1f, 1f);

		// The flowers are re-added right after grassLayer1 in the order 1, 2, 3, so flower3 is
		// drawn on top.
		flower1.remove();
		flower2.remove();
		flower3.remove();

		addActorAfter(grassLayer1, flower1);
		addActorAfter(flower1, flower2);
		addActorAfter(flower2, flower3);
	}

	@Override
	public final void loadGrassLayers(float heightCorrector) {
		grassLayer1 = new ExtendedImage(singleton.getAssets().getRegion("grass_blur1"));
		grassLayer2 = new ExtendedImage(singleton.getAssets().getRegion("grass_blur1"));
		grassLayer3 = new ExtendedImage(singleton.getAssets().getRegion("grass_blur_simple"));

		float grassHeightStd = SingletonAbstract.worldHeight / 10f;
		float grassHeightMain = SingletonAbstract.worldHeight / 6f;
		// For worldHeight 160 this gives about 160 / 3.514 * 1.2 ≈ 54.6.
		float grassHeightSimple = SingletonAbstract.worldHeight / 3.514f * 1.2f;

		float screenWidth = SingletonAbstract.screenWidth;

		float grassYStd = SingletonAbstract.unit;

		float grassY = 0;

		grassLayer1.tiling.copies.addCopies(true, layoutCopies(grassLayer1, heightCorrector - grassHeightStd / 8f, grassHeightStd, screenWidth / grassHeightStd, grassYStd, grassY));
		grassLayer2.tiling.copies.addCopies(true, layoutCopies(grassLayer2, grassY, grassHeightMain, screenWidth / grassHeightMain * 2f, grassYStd, SingletonAbstract.screenWidth * 1.2f));
		grassLayer3.tiling.copies.addCopies(true, layoutCopies(grassLayer3, grassY, grassHeightSimple, screenWidth / grassHeightSimple, grassYStd, 0));
	}

}
