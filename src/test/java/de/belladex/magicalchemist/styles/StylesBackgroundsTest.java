/*
 * Checks that every object style and game background picked in the preferences boots into a
 * running game scene, and that each background reacts to a new highest form, headline swarms and
 * fusions. The before step boots the game for each test. The after step puts the style and
 * background choices back to index 0, so each test starts from the defaults. startGame sets the
 * highest form to 1, writes the two preference indices and only then switches to the game scene,
 * so the scene is built from those settings. Later asserts raise maxform, call playfieldToBlack so
 * the background picks up the change, then advance time with act before reading the result.
 */
package de.belladex.magicalchemist.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.DataSet;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.Butterflies;
import de.belladex.magicalchemist.MagicAlchemistSpringtime;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Prefs;
import de.belladex.magicalchemist.ScreenGameSpringtime;
import de.belladex.magicalchemist.Singleton;

/**
 * The object styles and game backgrounds chosen in the preferences, in a running game,
 * and the menu background's day.
 */
public class StylesBackgroundsTest {
	/**
	 * Indexed by the background preference: 0 standard, 1 seasons, 2 simple, 3 love, as
	 * everyStyleAndBackgroundRunsInAGame compares the class of screen.background against the entry
	 * at that index.
	 */
	private static final Class<?>[] BACKGROUNDS = { GameBackgroundSpringtimeStandard.class, GameBackgroundSpringtimeSeasons.class,
			GameBackgroundSpringtimeSimple.class, GameBackgroundSpringtimeLove.class };

	private MagicAlchemistSpringtime game;
	private Singleton singleton;

	@Before
	public void boot() {
		game = GdxTestSupport.bootGame();
		singleton = Singleton.getInstance();
	}

	@After
	public void defaults() {
		// PrefsAbstract.styleSettings is static, so without this reset one test's style and
		// background would carry into the next.
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.IMAGO, 0);
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.BACKGROUND, 0);
	}

	private ScreenGameSpringtime startGame(int style, int background) {
		// The background tests assert maxform 1 right after the switch, so it is set before the
		// scene is shown, not after.
		setMaxform(1);
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.IMAGO, style);
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.BACKGROUND, background);
		game.showNewScreenWithTransition(SceneType.SCENE_GAME);
		// A false result means the game scene did not become current within the limit passed, and
		// it fails here rather than at the cast below.
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 5));
		return (ScreenGameSpringtime) game.currentScreen;
	}

	private void setMaxform(int form) {
		singleton.getPlayfieldDataStd().maxform = form;
	}

	@Test
	public void everyStyleAndBackgroundRunsInAGame() {
		for (int style = 0; style < 8; style++) {
			// Eight styles share four backgrounds: style 5 runs with background 5 % 4 = 1, the
			// seasons, so each background is started twice.
			int background = style % 4;
			ScreenGameSpringtime screen = startGame(style, background);
			assertSame(BACKGROUNDS[background], screen.background.getClass());
			// The background must hang inside gameGroup, not on the stage root.
			assertSame(screen.gameGroup, screen.background.getParent());
			GdxTestSupport.act(2);
			// a fusion, then a new highest form
			screen.showFusionSpecial(false, 100, 100, 3, 3, 0, 0.3f);
			// Raising maxform by 3 before playfieldToBlack sends each style and background through
			// its new-highest-form path.
			setMaxform(singleton.getPlayfieldDataStd().getMaxform() + 3);
			screen.playfieldToBlack(true, false);
			screen.showHeadlineEmitter(3);
			screen.showFusionSpecial(true, 100, 100, 3, 4, 0, 0.3f);
			GdxTestSupport.act(5);
		}
		// the last one leaves a game and lays its background away
		game.showNewScreenWithTransition(SceneType.SCENE_MENU);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 5));
	}

	/**
	 * Forms whose object (or its top image) a style sets moving in the game.
	 */
	private TreeSet<Integer> animatedForms(int style) {
		// The style is only written to the preferences; each object below picks it up in
		// changeTexture.
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.IMAGO, style);
		TreeSet<Integer> forms = new TreeSet<>();
		for (int form = 1; form <= 12; form++) {
			// Each object goes back to the assets pool at the end of the loop.
			AlchemistObject object = AlchemistObject.obtain(100, AlchemistObject.Choices.GAME, form, 0, 0);
			object.changeTexture();
			assertNotNull(object.getDrawable());
			// A form counts as animated if the object or its top image holds at least one action
			// right after changeTexture.
			if (object.getActions().size > 0 || object.topImage.getActions().size > 0)
				forms.add(form);
			// Twenty steps of 0.1 s run the actions for 2 s before the object is freed, so an
			// action that throws while running shows up here.
			for (int i = 0; i < 20; i++)
				object.act(0.1f);
			singleton.getAssets().pool.free(object);
		}
		return forms;
	}

	@Test
	public void eachStyleAnimatesItsObjects() {
		Prefs.animationsEnabled = true;
		TreeSet<Integer> twelve = new TreeSet<>(Arrays.asList(12));
		TreeSet<Integer> all = new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
		// Only ornament spheres and flowers animate all twelve forms; the other six animate form
		// 12 alone.
		assertEquals(twelve, animatedForms(ObjectStylesSpringtime.StyleNames.STANDARD.index));
		assertEquals(twelve, animatedForms(ObjectStylesSpringtime.StyleNames.ORIGAMI.index));
		assertEquals(twelve, animatedForms(ObjectStylesSpringtime.StyleNames.HORNOFPLENTY.index));
		assertEquals(all, animatedForms(ObjectStylesSpringtime.StyleNames.ORNAMENTSPHERES.index));
		assertEquals(twelve, animatedForms(ObjectStylesSpringtime.StyleNames.FLUFFYANDCUTE.index));
		assertEquals(all, animatedForms(ObjectStylesSpringtime.StyleNames.FLOWERS.index));
		assertEquals(twelve, animatedForms(ObjectStylesSpringtime.StyleNames.CATSANDDOGS.index));
		assertEquals(twelve, animatedForms(ObjectStylesSpringtime.StyleNames.GARDEN.index));
		// the animated types play their frames: the spheres' 12 from the still frame, the garden's
		// flower closed
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.IMAGO, ObjectStylesSpringtime.StyleNames.GARDEN.index);
		// A fresh form-12 object under the garden style, checked for a frame animation rather than
		// plain actions.
		AlchemistObject flower = AlchemistObject.obtain(100, AlchemistObject.Choices.GAME, 12, 0, 0);
		flower.changeTexture();
		assertTrue(flower.isAnimation());
		for (int i = 0; i < 80; i++)
			flower.act(0.1f);
		// After 80 steps of 0.1 s = 8 s, a blue channel below 0.9 is what this test takes as the
		// flower having closed.
		assertTrue(flower.getColor().b < 0.9f);
	}

	@Test
	public void theSimpleBackgroundIsTheStandardWithoutDecorations() {
		// registered again, as on a new start of the application, SIMPLE keeps its own group
		singleton.getStyles().setPurchaseNames();
		// Still four backgrounds after the names are registered a second time, so the second call
		// adds no duplicates.
		assertEquals(4, singleton.purchasesData.backgrounds.size);
		DataSet simple = singleton.purchasesData.getSetByName(DataSet.Modus.BACKGROUND, "SIMPLE");
		assertEquals("background-simple", simple.group);
		// SIMPLE keeps its own group while reusing the standard's style class.
		assertEquals("background-standard", simple.styleClass);
		GameBackgroundSpringtimeSimple background = (GameBackgroundSpringtimeSimple) startGame(0, 2).background;
		// The blurred grass uses the simple region, and the poppies are never added as a child.
		assertEquals("grass_blur_simple", ((TextureAtlas.AtlasRegion) background.grassBlur.getRegion()).name);
		assertFalse(background.getChildren().contains(background.poppies, true));
		// With the decorations left out, grassFar sits directly below yellowFlowerBlur in the
		// child order.
		assertSame(background.grassFar, background.getChildren().get(background.getChildren().indexOf(background.yellowFlowerBlur, true) - 1));
	}

	@Test
	public void theStandardBackgroundColoursUpWithTheHighestForm() {
		GameBackgroundSpringtimeStandard background = (GameBackgroundSpringtimeStandard) startGame(0, 0).background;
		// the game starts at form 1: the scene shows 0.2 + 1 * 0.0889 of its colour
		assertEquals(1, singleton.getPlayfieldData().getMaxform());
		Color plant = DefinedColors.PLANT_TINT;
		// At form 1 the factor is 0.2 + 1 * 0.0889 = 0.2889 of the plant tint's green, within
		// 0.01.
		assertEquals(plant.g * 0.2889f, background.grassNear.getColor().g, 0.01f);
		setMaxform(5);
		background.playfieldToBlack(true, false);
		// The colour change started by playfieldToBlack is read 3.1 s later.
		GdxTestSupport.act(3.1f);
		// Form 5 gives 0.2 + 5 * 0.0889 = 0.6445 of the green.
		assertEquals(plant.g * (0.2f + 5 * 0.0889f), background.grassNear.getColor().g, 0.01f);
		// targetColors holds the sky's full colour, which the same factor scales.
		Color sky = background.targetColors.get(background.sky);
		assertEquals(sky.b * (0.2f + 5 * 0.0889f), background.sky.getColor().b, 0.01f);
		// from form 10 on the sky turns to the neutral tint, fully at 11
		setMaxform(11);
		background.playfieldToBlack(true, false);
		GdxTestSupport.act(3.1f);
		// At form 11 the sky's blue equals the neutral tint's, with no factor applied.
		assertEquals(DefinedColors.NEUTRAL_TINT.b, background.sky.getColor().b, 0.01f);
	}

	@Test
	public void theSeasonsLayersPanWithTheHighestFormAndTheCloudsReturn() {
		GameBackgroundSpringtimeSeasons background = (GameBackgroundSpringtimeSeasons) startGame(0, 1).background;
		setMaxform(6);
		background.playfieldToBlack(true, false);
		GdxTestSupport.act(4.1f);
		// Each layer is shifted left by five elevenths of its overhang past the world width at
		// form 6: a layer 200 wider than the world sits at -200 / 11 * 5 ≈ -90.9, within 0.5.
		for (Actor layer : background.layers)
			assertEquals(-(layer.getWidth() - SingletonAbstract.worldWidth) / 11f * 5, layer.getX(), 0.5f);
		// a swarm of butterflies ends with its last butterfly
		background.showHeadlineEmitter(5);
		assertTrue(background.butterflies.isActive());
		// After 12 s every butterfly of the swarm started with 5 has finished, so the swarm
		// reports itself inactive.
		GdxTestSupport.act(12);
		assertFalse(background.butterflies.isActive());
		// a cloud that has crossed comes back on the right
		Actor cloud = background.clouds.first();
		// Clearing the cloud's actions first keeps its running move from changing x after
		// animateCloud sets it.
		cloud.clearActions();
		background.animateCloud(0, false);
		// animateCloud(0, false) puts cloud 0 back at the right edge, x equal to the world width.
		assertEquals(SingletonAbstract.worldWidth, cloud.getX(), 0.01f);
	}

	@Test
	public void theLoveTreeRaisesItsHeartsWithTheHighestForm() {
		GameBackgroundSpringtimeLove background = (GameBackgroundSpringtimeLove) startGame(0, 3).background;
		assertEquals(1, singleton.getPlayfieldData().getMaxform());
		// the start shows 24 hearts of level 1
		for (int i = 0; i < 64; i++)
			assertEquals("heart " + i, i < 24 ? 1 : 0, (int) background.heartLevels.get(i));
		// a new highest form raises the next 16 only
		setMaxform(2);
		// One step of maxform, from 1 to 2, lifts only hearts 24 to 39: the first 24 + 16 = 40
		// stand at level 1 and the rest at 0.
		background.playfieldToBlack(true, false);
		for (int i = 0; i < 64; i++)
			assertEquals("heart " + i, i < 40 ? 1 : 0, (int) background.heartLevels.get(i));
		// all of them at once, up to level 3, which shows as two more copies
		setMaxform(12);
		// With the second argument true every heart is raised at once, all 64 to level 3, instead
		// of the next batch of 16.
		background.playfieldToBlack(true, true);
		for (int i = 0; i < 64; i++)
			assertEquals(3, (int) background.heartLevels.get(i));
		// After 3.5 s at least 20 of hearts 40 to 63 must be ready and drawn with two extra
		// copies, the look of level 3.
		GdxTestSupport.act(3.5f);
		int clusters = 0;
		for (int i = 40; i < 64; i++)
			if (background.heartStates.get(i) == GameBackgroundSpringtimeLove.Modus.isReady
					&& ((ExtendedImage) background.heartImages.get(i)).actorValues.copies.getDrawCopiesCount() == 2)
				clusters++;
		assertTrue(clusters >= 20);
		// a fusion of 3 sends hearts away until their levels add up to 6: two hearts of level 3
		int ready = readyHearts(background);
		// A fusion of 3 asks for levels adding up to 6; with every heart at level 3, exactly two
		// ready hearts leave.
		background.showFusionSpecial(false, 0, 0, 3, 3, 0, 0.3f);
		assertEquals(ready - 2, readyHearts(background));
		// the tree sways
		Group tree = background.treeImage.getParent();
		// A rotation only shows when the tree's group applies its transform.
		assertTrue(tree.isTransform());
		GdxTestSupport.act(2);
		assertTrue(tree.getRotation() != 0);
	}

	private int readyHearts(GameBackgroundSpringtimeLove background) {
		// Counts the hearts in the isReady state across all 64 slots.
		int ready = 0;
		for (int i = 0; i < 64; i++)
			if (background.heartStates.get(i) == GameBackgroundSpringtimeLove.Modus.isReady)
				ready++;
		return ready;
	}

	@Test
	public void theMenuBackgroundHasItsDay() {
		// Taken from the stage root's children; if none is found, the loop over its children below
		// fails with a NullPointerException.
		MenuBackgroundSpringtime background = null;
		for (Actor actor : game.stage.getRoot().getChildren())
			if (actor instanceof MenuBackgroundSpringtime)
				background = (MenuBackgroundSpringtime) actor;
		Actor dog = null;
		// Steps up to 30 * 60 = 1800 frames until a visible ExtendedImage playing a frame
		// animation, the dog, shows among the background's children.
		for (int i = 0; i < 30 * 60 && dog == null; i++) {
			GdxTestSupport.step();
			for (Actor actor : background.getChildren())
				if (actor.isVisible() && actor instanceof ExtendedImage && ((ExtendedImage) actor).isAnimation())
					dog = actor;
		}
		assertNotNull("the dog runs by", dog);
		GdxTestSupport.act(0.5f);
		// day has broken: the sky is neutral, the butterflies fly and a flare rises
		assertEquals(1, background.sky.getColor().b, 0.01f);
		assertTrue(background.butterflies.isActive());
		// a second swarm while the first flies takes free butterflies along their own paths
		Butterflies butterflies = background.butterflies;
		// The first swarm is still flying, so the free butterfly found must lie past index 0.
		int free = SingletonAbstract.getFreeActor(butterflies.butterflies);
		assertTrue(free > 0);
		// Copied into a new Vector2, so the check after startMenu compares against the value from
		// before the second swarm.
		Vector2 flying = new Vector2(butterflies.paths.get(0).get(0).points.get(1));
		butterflies.startMenu(123);
		assertEquals(flying, butterflies.paths.get(0).get(0).points.get(1));
		// The free butterfly starts at the y passed to startMenu, 123.
		assertEquals(123, butterflies.butterflies.get(free).getY(), 0.01f);
		Array<ExtendedImage> flares = background.flareSprites;
		boolean rising = false;
		// At least one flare sprite must be visible.
		for (ExtendedImage flare : flares)
			rising |= flare.isVisible();
		assertTrue(rising);
		GdxTestSupport.act(5);
		// Five seconds later the dog has run off and been removed from the background.
		assertFalse(background.getChildren().contains(dog, true));
	}
}
