/*
 * Springtime variant of the game: it registers its version, hands the springtime helpers to the
 * superclass and drives an overlay stage that animates screen changes. createTransitionStage
 * builds the overlay once, and resizeTransitionStage, which does nothing until that has happened,
 * rebuilds its layout and fills in each flower's target angle. fadeOut sweeps the flowers up to
 * those angles while the overlay darkens, then runs the screen switch. fadeIn turns the flowers on
 * past those angles and clears the overlay. undoGamescreen plays an emitter, a pink flash and a
 * mirrored sweep instead. Each of the three sets transitionRunning.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.GetLocale;
import de.belladex.hasi.NativeTextView;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

public class MagicAlchemistSpringtime extends MagicAlchemist {
	public static final int initialValue = 0;

	static {
		// Runs on class initialization, so the version is set before any instance is constructed
		// or the superclass constructor runs.
		SingletonAbstract.gameVersion = SingletonAbstract.GameVersions.SPRINGTIME;
	}

	public TransitionFlowers transitionFlowers;
	public Image whiteImage;
	public Image fadeImage;
	public Emitter undoEmitter;

	public MagicAlchemistSpringtime(GetLocale operatingSystemLocale, final AdHandler adHandler, NativeTextView nativeTextView,
									PurchaseManager pmIAP, PurchaseManager pmOS, String applicationName) {
		super(SingletonAbstract.GameVersions.SPRINGTIME, operatingSystemLocale, adHandler, nativeTextView,
				new Purchases(pmIAP, pmOS, applicationName), new ScreenHelperSpringtime(), new AssetsSpringtime(),
				new ObjectStylesSpringtime(), new PositionsSpringtime(), new AssetsSoundsSpringtime(),
				new AssetsFontsSpringtime());
	}

	@Override
	public final void createTransitionStage() {
		// Makes creation idempotent, so the existing actors and their running actions survive a
		// second call.
		if (transitionStage != null)
			return;

		// Sharing the main stage's viewport and batch keeps the overlay in the same coordinates as
		// the game.
		transitionStage = new Stage(stage.getViewport(), stage.getBatch());
		undoEmitter = new Emitter("undo", true);
		transitionFlowers = new TransitionFlowers();

		// draws the fade image a second time, mirrored by its rotation
		fadeImage = new Image(singleton.getAssets().getRegion("fade")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The rotation is restored after the second draw, so actions keep working on the
				// original angle; for example, 30 degrees draws at 30 and at 330.
				float rot = this.getRotation();
				this.setRotation(360 - rot);
				super.draw(batch, parentAlpha);
				this.setRotation(rot);
			}
		};
		whiteImage = new Image(singleton.getAssets().getRegion("white"));

		// Lays out the new actors at once so they have sizes and target angles before any
		// transition starts.
		resizeTransitionStage();
	}

	@Override
	public void fadeIn(ScreenAbstract.SceneType newScene) {
		float duration = 0.5f;
		float delay = 0;
		for (int i = 0; i < transitionFlowers.flowerImages.length; i++) {
			// The delay grows by 0.04 s per flower, so flower i ends after 0.04*(i+1)+0.5 s, and
			// the value left after the loop belongs to the last flower.
			delay += 0.04f;
			transitionFlowers.flowerImages[i].clearActions();
			// Starts from the target angle written by resizeTransitionStage and turns 128 degrees
			// further before hiding.
			transitionFlowers.flowerImages[i].setRotation(transitionFlowers.scaleRanges[i][0]);
			transitionFlowers.flowerImages[i].setVisible(true);
			transitionFlowers.flowerImages[i].addAction(sequence(show(),
					rotateBy(128, delay + duration, Interpolation.pow2In), hide()));
		}

		whiteImage.setColor(DefinedColors.black);
		whiteImage.addAction(Actions.fadeOut(duration));

		// Stage.addAction puts actions on the root, so clearing them cancels a scene runnable
		// still pending from an earlier transition.
		transitionStage.getRoot().clearActions();
		// Timed to the last flower's end, so the finish runnable fires only after every flower has
		// hidden.
		transitionStage.addAction(sequence(delay(delay + duration), run(fadeInFinishedRunnable)));
		fadeImage.setVisible(false);
		undoEmitter.setVisible(false);
		transitionRunning = true;

	}

	@Override
	public void fadeOut(ScreenAbstract.SceneType newScene) {
		float duration = 0.8f;

		float delay = 0;
		for (int i = 0; i < transitionFlowers.flowerImages.length; i++) {
			// Flower i starts after 0.1*(i+1) s, which gives a staggered fan.
			delay += 0.1f;
			transitionFlowers.flowerImages[i].clearActions();
			transitionFlowers.flowerImages[i].setColor(transitionFlowers.colors[i]);
			// The integer expression is -120 degrees, the common starting angle for every flower.
			transitionFlowers.flowerImages[i].setRotation(-720 / 6);
			// For the score scene, red becomes half of blue and blue takes the old red, e.g. (0.8,
			// _, 0.4) becomes (0.2, _, 0.8).
			if (newScene == ScreenAbstract.SceneType.SCENE_CHECKSCORES) {
				float red = transitionFlowers.flowerImages[i].getColor().r;
				transitionFlowers.flowerImages[i].getColor().r = transitionFlowers.flowerImages[i].getColor().b / 2;
				transitionFlowers.flowerImages[i].getColor().b = red;
			}
			// Alpha starts at 0 and fades in over a quarter of the duration, 0.2 s, while the
			// rotation takes the full 0.8 s.
			transitionFlowers.flowerImages[i].getColor().a = 0;
			transitionFlowers.flowerImages[i]
					.addAction(sequence(delay(delay), show(),
							parallel(rotateTo(transitionFlowers.scaleRanges[i][0], duration, Interpolation.pow2In),
									Actions.fadeIn(duration / 4, Interpolation.pow2In))));

		}

		whiteImage.setColor(DefinedColors.transparentBlack);
		// Darkening starts at 0.3 s and ends at 1.1 s.
		whiteImage.addAction(sequence(delay(0.3f), Actions.fadeIn(duration)));

		transitionStage.getRoot().clearActions();
		transitionStage.addAction(sequence(delay(delay + duration), run(setNewScreenRunnable(newScene))));
		fadeImage.setVisible(false);
		undoEmitter.setVisible(false);
		transitionRunning = true;
	}

	@Override
	public void resizeTransitionStage() {
		// Resize can come before createTransitionStage, when none of these actors exist yet.
		if (transitionStage == null)
			return;
		// Every actor is removed and then added again below, so repeated resizes never stack
		// duplicates.
		transitionStage.clear();

		undoEmitter.setBounds(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight / 2f,
				SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		Vector2 fadeSize = new Vector2(SingletonAbstract.screenHeight / 1.4f, SingletonAbstract.screenHeight * 1.2f);
		if (SingletonAbstract.sizeByWidth) {
			fadeSize.set(SingletonAbstract.screenWidth / 1.1f, SingletonAbstract.screenWidth * 1.2f);
		}

		fadeImage.setColor(0.94f, 0.62f, 0.75f, 1);

		fadeImage.setSize(fadeSize.x, fadeSize.y);
		// Centred horizontally and sunk a tenth of its height below the bottom; the bottom origin
		// makes both mirrored copies pivot there.
		fadeImage.setPosition(SingletonAbstract.screenWidth / 2f - fadeImage.getWidth() / 2,
				-fadeImage.getHeight() / 10);
		fadeImage.setOrigin(Align.bottom);
		fadeImage.setVisible(false);

		whiteImage.setSize(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

		// transitionFlowers
		float angleDeg = new Vector2(SingletonAbstract.screenWidth, SingletonAbstract.screenHeight).angleDeg();
		// Indices 0 to 6 are reset on every resize, so the subtraction of 90 below never
		// accumulates for them. After it, 90 means straight up and 0 points right from the
		// bottom-left corner.
		transitionFlowers.scaleRanges[0][0] = 90;
		transitionFlowers.scaleRanges[1][0] = 45;
		transitionFlowers.scaleRanges[2][0] = 0;
		transitionFlowers.scaleRanges[3][0] = angleDeg + 30;
		transitionFlowers.scaleRanges[4][0] = angleDeg;
		transitionFlowers.scaleRanges[5][0] = angleDeg - 30;
		transitionFlowers.scaleRanges[6][0] = angleDeg;

		for (int i = 0; i < transitionFlowers.flowerImages.length; i++) {
			transitionFlowers.scaleRanges[i][0] -= 90;

			transitionFlowers.flowerImages[i].setSize(32 * SingletonAbstract.sizeUnit / 1.7f, 32 * SingletonAbstract.sizeUnit);
			transitionFlowers.flowerImages[i].setOrigin(Align.bottom);
			// Column 1 of scaleRanges is used as a uniform scale.
			transitionFlowers.flowerImages[i].setScale(transitionFlowers.scaleRanges[i][1],
					transitionFlowers.scaleRanges[i][1]);
			// Puts each flower's bottom-centre pivot at x = 0, a tenth of its height below the
			// bottom edge.
			transitionFlowers.flowerImages[i].setPosition(-transitionFlowers.flowerImages[i].getWidth() / 2,
					-transitionFlowers.flowerImages[i].getHeight() / 10);
			transitionFlowers.flowerImages[i].setVisible(false);

			// Added in reverse order, so flower 0 is drawn last and lies on top.
			transitionStage.addActor(transitionFlowers.flowerImages[transitionFlowers.flowerImages.length - 1 - i]);
		}

		transitionStage.addActor(whiteImage);
		transitionStage.addActor(fadeImage);

		// After both calls whiteImage is backmost, fadeImage sits just above it and the flowers
		// are above both.
		fadeImage.toBack();
		whiteImage.toBack();
	}

	@Override
	public void setGameScreen() {
		setScreen(new ScreenGameSpringtime(this));
	}

	@Override
	public void setGameScreenPhysics() {
		setScreen(new ScreenGameSpringtimePhysics(this));
	}

	// new screens______________________________________________________
	@Override
	public void setMenuScreen() {
		setScreen(new ScreenMenuSpringtime(this));
	}

	@Override
	public void setLoadingScreen() {
		setScreen(new ScreenLoadingSpringtime(this));
	}

	@Override
	public void setTutorialScreen() {
		// Presets the shared playfield's preview and current entries before the tutorial screen is
		// built.
		PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
		data.preview.put(0, 1);
		data.preview.put(1, 1);
		data.current.put(0, 1);
		data.current.put(1, 2);

		setScreen(new ScreenTutorialSpringtime(this));

	}

	@Override
	public final void setScreenShotTitleScreen() {
		setScreen(new ScreenShotTitleSpringtime(this));
	}

	@Override
	public void undoGamescreen(final ScreenAbstract.SceneType newScene) {

		// all Flowers invisible
		for (Image i : transitionFlowers.flowerImages) {
			i.setVisible(false);
		}

		// emitter
		undoEmitter.setDuration(1200);
		undoEmitter.setPosition(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight / 2f);
		undoEmitter.start();
		// The emitter stays on the overlay until the next resize clears the stage.
		transitionStage.addActor(undoEmitter);

		// whiteImage
		whiteImage.setColor(DefinedColors.withAlpha(DefinedColors.lightPink, 0));

		// The screen is fully pink after 0.6 s, when the navigation runnable fires under cover;
		// the flash then fades for 0.6 s before the final runnable.
		whiteImage.addAction(sequence(show(), alpha(1, 0.6f, Interpolation.pow2Out),
				run(new NavigationRunnable(3, this, newScene)),
				Actions.fadeOut(0.6f, Interpolation.pow2Out), run(new ScreenActionRunnable(this, 5))));

		// fadeImage Rotate
		fadeImage.clearActions();
		fadeImage.getColor().a = 0;
		// Sweeps from -120 to 120 degrees over 1.2 s, matched by the 0.1 + 1.0 + 0.1 s fade
		// sequence. The draw override mirrors it, so two beams cross.
		fadeImage.setRotation(-720 / 6);
		fadeImage.setVisible(true);

		fadeImage.addAction(parallel(show(),
				rotateTo(720 / 6, 1.2f, Interpolation.linear),
				sequence(Actions.fadeIn(0.1f), delay(1.0f), Actions.fadeOut(0.1f), hide())));

		transitionRunning = true;
	}

}
