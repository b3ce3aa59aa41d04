/*
 * Registers the springtime edition's purchasable items with the shared purchase data: the ad-free
 * and undo options, eight object styles and four backgrounds, each under its enum name, enum index
 * and a shop reference. setPurchaseNames runs the superclass setup first, then the registrations,
 * then adjusts the SIMPLE background's entry, and on iOS overwrites the shop references
 * afterwards. getGameBackground is the reverse path, turning a stored background index back into a
 * concrete background object.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.belladex.hasi.DataSet;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundSpringtimeLove;
import de.belladex.magicalchemist.styles.GameBackgroundSpringtimeSeasons;
import de.belladex.magicalchemist.styles.GameBackgroundSpringtimeSimple;
import de.belladex.magicalchemist.styles.GameBackgroundSpringtimeStandard;
import de.belladex.magicalchemist.styles.StylesSpringtimeCatsAndDogs;
import de.belladex.magicalchemist.styles.StylesSpringtimeFlowers;
import de.belladex.magicalchemist.styles.StylesSpringtimeFluffyAndCute;
import de.belladex.magicalchemist.styles.StylesSpringtimeGarden;
import de.belladex.magicalchemist.styles.StylesSpringtimeHornOfPlenty;
import de.belladex.magicalchemist.styles.StylesSpringtimeOrigami;
import de.belladex.magicalchemist.styles.StylesSpringtimeOrnamentSpheres;
import de.belladex.magicalchemist.styles.StylesSpringtimeStandard;

public class ObjectStylesSpringtime extends StylesAbstractLocal {

	/**
	 * The explicit index, not ordinal(), is what applyBackground stores and getGameBackground
	 * compares against, so changing a number changes which background an existing stored value
	 * selects.
	 */
	public enum BackgroundNames {
		STANDARD(0), SEASONS(1), SIMPLE(2), LOVE(3);

		public final int index;

		BackgroundNames(int index) {
			this.index = index;
		}
	}

	/**
	 * Each index is passed both to the style object's constructor and to changeStyleShopId, so one
	 * number identifies a style in both places.
	 */
	public enum StyleNames {
		STANDARD(0), ORIGAMI(1), HORNOFPLENTY(2), ORNAMENTSPHERES(3), FLUFFYANDCUTE(4), FLOWERS(5), CATSANDDOGS(6),
		GARDEN(7);

		public final int index;

		StyleNames(int index) {
			this.index = index;
		}
	}

	/**
	 * The enum name becomes the entry's lookup name, which getSetByName later searches for, and
	 * index becomes its numeric id.
	 */
	public final void applyBackground(BackgroundNames bn, String ref) {
		singleton.purchasesData.setBackground(bn.toString(), bn.index, ref);
	}

	/**
	 * The enum name is passed twice, as the entry name and again as the fourth argument; objects
	 * is expected to be built with the same index.
	 */
	public final void applyStyle(StyleNames sn, String ref, DataAbstractLocalStyles objects) {
		singleton.purchasesData.setStyle(sn.toString(), sn.index, ref, sn.toString(), objects);
	}

	@Override
	public void setPurchaseNames() {
		super.setPurchaseNames();

		// These are the default shop ids; on iOS they are replaced further down.
		singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.ADFREE, "adfree");
		singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.UNDO, "undospringtime");

		applyStyle(StyleNames.STANDARD, "standard", new StylesSpringtimeStandard(StyleNames.STANDARD.index));
		applyStyle(StyleNames.ORIGAMI, "origami", new StylesSpringtimeOrigami(StyleNames.ORIGAMI.index));
		applyStyle(StyleNames.HORNOFPLENTY, "cornucopia",
				new StylesSpringtimeHornOfPlenty(StyleNames.HORNOFPLENTY.index));
		applyStyle(StyleNames.ORNAMENTSPHERES, "ornamentspheres",
				new StylesSpringtimeOrnamentSpheres(StyleNames.ORNAMENTSPHERES.index));
		applyStyle(StyleNames.FLUFFYANDCUTE, "pastell_animals",
				new StylesSpringtimeFluffyAndCute(StyleNames.FLUFFYANDCUTE.index));
		applyStyle(StyleNames.FLOWERS, "flowers", new StylesSpringtimeFlowers(StyleNames.FLOWERS.index));

		applyStyle(StyleNames.CATSANDDOGS, "catsanddogs",
				new StylesSpringtimeCatsAndDogs(StyleNames.CATSANDDOGS.index));
		applyStyle(StyleNames.GARDEN, "garden", new StylesSpringtimeGarden(StyleNames.GARDEN.index));

		// All backgrounds must be registered before the two statements below, because they look up
		// SIMPLE and STANDARD by name.
		applyBackground(BackgroundNames.SIMPLE, "simple");
		applyBackground(BackgroundNames.STANDARD, "standard");
		applyBackground(BackgroundNames.SEASONS, "seasons");
		applyBackground(BackgroundNames.LOVE, "springtimebackgroundlove");

		// Order matters: SIMPLE's group first takes SIMPLE's own styleClass, and only then is its
		// styleClass replaced by STANDARD's; swapping the statements would put STANDARD's
		// styleClass into both fields.
		singleton.purchasesData.getSetByName(DataSet.Modus.BACKGROUND, BackgroundNames.SIMPLE.toString()).group = singleton.purchasesData
				.getSetByName(DataSet.Modus.BACKGROUND, BackgroundNames.SIMPLE.toString()).styleClass;
		singleton.purchasesData.getSetByName(DataSet.Modus.BACKGROUND, BackgroundNames.SIMPLE.toString()).styleClass = singleton.purchasesData
				.getSetByName(DataSet.Modus.BACKGROUND, BackgroundNames.STANDARD.toString()).styleClass;

		// This block must stay after the registrations above, since it only changes ids that
		// already exist; other platforms keep the references given above.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			singleton.purchasesData.changeStdShopId(PurchasesAbstract.PurchaseOptions.ADFREE, "adfreespringtime");
			singleton.purchasesData.changeStdShopId(PurchasesAbstract.PurchaseOptions.UNDO, "undospringtimefv");
			singleton.purchasesData.changeStyleShopId(StyleNames.STANDARD.index, "standardfv");
			singleton.purchasesData.changeStyleShopId(StyleNames.ORIGAMI.index, "origamifv");
			singleton.purchasesData.changeStyleShopId(StyleNames.HORNOFPLENTY.index, "cornucopiafv");
			singleton.purchasesData.changeStyleShopId(StyleNames.ORNAMENTSPHERES.index, "ornamentspheresfv");
			singleton.purchasesData.changeStyleShopId(StyleNames.FLUFFYANDCUTE.index, "pastell_animalsfv");
			singleton.purchasesData.changeStyleShopId(StyleNames.FLOWERS.index, "flowersfv");
			singleton.purchasesData.changeStyleShopId(StyleNames.CATSANDDOGS.index, "catsanddogsfv");
			singleton.purchasesData.changeStyleShopId(StyleNames.GARDEN.index, "gardenfv");
		}
	}

	@Override
	public GameBackgroundAbstract getGameBackground(int value, ScreenAbstract screen) {
		// SEASONS is the only background given the screen, cast to ScreenGameInterface, so a
		// screen without that interface fails only for SEASONS.
		if (value == BackgroundNames.STANDARD.index)
			return new GameBackgroundSpringtimeStandard();
		else if (value == BackgroundNames.SEASONS.index)
			return new GameBackgroundSpringtimeSeasons((ScreenGameInterface) screen);
		else if (value == BackgroundNames.SIMPLE.index)
			return new GameBackgroundSpringtimeSimple();
		else if (value == BackgroundNames.LOVE.index)
			return new GameBackgroundSpringtimeLove();
		// Any value outside the four indices yields null.
		return null;
	}
}
