/*
 * Animates a pool of 20 butterfly images, each flying along its own two-segment quadratic Bezier
 * path, with one particle emitter that hops between the butterflies in flight. init resets the
 * pool for a mode. One of the start methods then calls beginEmission, fills the paths of free
 * butterflies and hands each to flyButterfly, which scripts the fade-in, both path segments, a
 * flip and a final hide. Each finished flight calls flightFinished, which shrinks activeIndices;
 * once it is empty, that clears active and stops the emitter. draw reads activeIndices and
 * currentIndex every frame to place the emitter.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

import util.CurveMath;

public class Butterflies extends Group {
	/**
	 * Tints handed out by init in turn: butterfly i gets entry i % 7, so with 20 butterflies
	 * entries 0 to 5 are used three times each and entry 6 twice.
	 */
	public static final Color[] BASE_COLORS = new Color[]{
			new Color(1.f, 0.5f, 0.4f, 1f),
			DefinedColors.BASE_SECOND,
			DefinedColors.BASE_THIRD,
			DefinedColors.BASE_FOURTH,
			DefinedColors.BASE_FIFTH,
			DefinedColors.BASE_SIXTH,
			new Color(1.f, 0.4f, 1.f, 1.f)
	};

	/**
	 * MENU's count is the menu swarm size. STANDARD's and SEASONS' counts cap and scale the counts
	 * derived from the playfield's max form. LOVE's count only spaces the start delays in
	 * startLove. All stay within the pool of 20.
	 */
	public enum Modus {
		MENU(12), STANDARD(18), SEASONS(18), LOVE(18);
		public final int count;
		Modus(int count) {
			this.count = count;
		}
	}

	public final Singleton singleton;

	/**
	 * Palettes for startSeasons bands 1 to 3; band 0 uses a single season colour instead.
	 */
	public final Color[] firstColors = new Color[]{
			DefinedColors.PALETTE_ONE_FIRST, DefinedColors.PALETTE_ONE_SECOND, DefinedColors.PALETTE_ONE_THIRD
	};
	public final Color[] secondColors = new Color[]{
			DefinedColors.BASE_FOURTH, DefinedColors.PALETTE_TWO_SECOND, DefinedColors.PALETTE_TWO_THIRD, DefinedColors.PALETTE_TWO_FOURTH
	};
	public final Color[] thirdColors = new Color[]{
			DefinedColors.PALETTE_THREE_FIRST, DefinedColors.PALETTE_THREE_SECOND, DefinedColors.PALETTE_THREE_THIRD, DefinedColors.PALETTE_THREE_FOURTH
	};
	/**
	 * startLove picks one entry at random per butterfly.
	 */
	public final Color[] loveColors = new Color[]{
			DefinedColors.PALETTE_ONE_FIRST, DefinedColors.LOVE_SECOND, DefinedColors.LOVE_THIRD, DefinedColors.PALETTE_ONE_THIRD, DefinedColors.PALETTE_ONE_SECOND
	};
	/**
	 * Pool indices of the butterflies in flight: flyButterfly appends, flightFinished removes.
	 */
	public final Array<Integer> activeIndices;

	/**
	 * Position in activeIndices, not a pool index, of the butterfly the emitter follows; draw
	 * advances it each frame and wraps it to 0.
	 */
	public int currentIndex;
	/**
	 * Set by beginEmission and cleared when the last flight ends; draw moves the emitter only
	 * while it is true.
	 */
	public boolean active;
	/**
	 * One pair of three-point curves per pool slot, with the same index as butterflies: segment 0
	 * is the climb, segment 1 the exit. The start methods overwrite these points in place for each
	 * flight instead of allocating new curves.
	 */
	public final Array<Array<Bezier<Vector2>>> paths;
	public final Emitter emitter;
	public final Array<ExtendedImage> butterflies;

	/**
	 * Builds all paths and butterflies once. The emitter is added first, so it is drawn beneath
	 * the butterflies.
	 */
	public Butterflies() {
		singleton = Singleton.getInstance();
		activeIndices = new Array<>(20);
		paths = new Array<>(20);
		for (int i = 0; i < 20; i++) {
			Array<Bezier<Vector2>> path = new Array<>(2);
			path.add(new Bezier<>(new Vector2(), new Vector2(), new Vector2()),
					new Bezier<>(new Vector2(), new Vector2(), new Vector2()));
			paths.add(path);
		}

		emitter = new Emitter("gamebutterfly");
		addActor(emitter);

		butterflies = new Array<>(20);
		for (int i = 0; i < 20; i++) {
			butterflies.add(new ExtendedImage(singleton.getAssets().getRegion("butterfly", 1)));
			addActor(butterflies.get(i));
		}

		// Sizes the new actors at once; being public, it can be called again later to rescale
		// them.
		resizeButterflies();
	}

	public void init(Modus modus) {
		active = false;
		// Drops all tracked flights; their pending flightFinished calls cannot fire because each
		// butterfly's actions are cleared below.
		activeIndices.setSize(0);

		emitter.clearActions();
		emitter.setVisible(false);
		emitter.stop();

		for (int i = 0; i < butterflies.size; i++) {
			int colorIndex = i % BASE_COLORS.length;
			// Colour indices 0 and 1 keep the coloured texture, and the rest use the white one so
			// the tint shows. For example, i = 8 gives colorIndex 1 and the coloured texture.
			String region = colorIndex == 0 || colorIndex == 1 ? "butterfly" : "butterfly_white";
			// SEASONS and LOVE recolour every butterfly per flight, so they use only the white
			// texture.
			if (modus == Modus.SEASONS || modus == Modus.LOVE) {
				region = "butterfly_white";
			}

			ExtendedImage img = butterflies.get(i);
			img.clearActions();
			img.setVisible(false);
			// A random frame time between 0.055 and 0.065 s keeps the wings from flapping in step.
			img.setAnim(new Animation<>(MathUtils.random(0.055f, 0.065f), singleton.getAssets().getRegions(region), Animation.PlayMode.LOOP));
			img.setScale(1f);
			img.setColor(BASE_COLORS[colorIndex]);
		}

		emitter.setScale(1f);
		if (modus == Modus.SEASONS || modus == Modus.LOVE) {
			emitter.setScale(0.8f);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// the emitter jumps to the next flying butterfly on every frame
		if (active && emitter.isVisible() && emitter.isUpdate()) {
			// The index advances before it is read, so with several flights the first frame after
			// beginEmission follows slot 1 of activeIndices.
			currentIndex++;
			if (currentIndex >= activeIndices.size) {
				currentIndex = 0;
			}

			ExtendedImage actor = butterflies.get(activeIndices.get(currentIndex));
			// A mirrored butterfly has a negative x scale, so its scaled width can be negative.
			// The horizontal terms keep that sign, keeping the emitter on the same spot of the
			// body, while the vertical terms use its absolute value.
			float width = SingletonAbstract.getScaledWidth(actor);
			float imageOffsetX = (actor.getWidth() - width) / 2f;
			float imageOffsetY = (actor.getHeight() - Math.abs(width)) / 2f;
			// Particles take the tint of the butterfly they currently follow.
			emitter.setEmitterColor(0, actor.getColor());
			// Both divisors apply to the width because the sprite is square; they fix the emitter
			// at constant fractions of the body.
			emitter.setPosition(actor.getX() + imageOffsetX + width / 2.3171f, actor.getY() + imageOffsetY + Math.abs(width) / 3.0645f);
		}
	}

	public final void resizeButterflies() {
		// Covering the whole world makes child coordinates world coordinates; with transform off,
		// children are drawn straight in the parent's space.
		setBounds(0f, 0f, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
		setTransform(false);

		// Square sprites of 3.5 units. The centre origin makes the negative x scales used for
		// flipping mirror in place.
		float targetWidth = SingletonAbstract.unitSize * 3.5f;
		for (ExtendedImage actor : butterflies) {
			actor.setSize(targetWidth, targetWidth);
			actor.setOrigin(Align.center);
		}
	}

	/**
	 * Sends the 12 menu butterflies up from lastRowY in evenly spaced columns across the safe
	 * area. Each swings sideways twice and leaves above the top edge in its own column.
	 */
	public void startMenu(float lastRowY) {
		int count = Modus.MENU.count;
		beginEmission(count);
		for (int i = 0; i < count; i++) {
			int index = SingletonAbstract.getFreeActor(butterflies);
			if (index == -1) {
				break;
			}

			float scale = MathUtils.random(0.6f, 1f);
			float width = butterflies.get(index).getWidth() * scale;
			float minX = SingletonAbstract.safeOrigin.x;
			float maxX = SingletonAbstract.safeWidth + minX - width;
			// Column step. For example, safeWidth 100 and width 7 give left = 93 / 12 = 7.75, so i
			// = 3 starts at minX + 23.25.
			float left = (SingletonAbstract.safeWidth - width) / Modus.MENU.count;
			float startX = left * i + minX;

			// Butterflies in the right half swing left, and those in the left half swing right.
			// Both control X values are clamped to [width, maxX] to keep the swing on screen.
			int side = startX > SingletonAbstract.worldWidth / 2f ? -1 : 1;
			float controlX1 = MathUtils.clamp(MathUtils.random(8f, 16f) * SingletonAbstract.unitSize * side + startX, width, maxX);
			float controlX2 = MathUtils.clamp(MathUtils.random(8f, 16f) * SingletonAbstract.unitSize * side + startX, width, maxX);
			float controlY = MathUtils.random(SingletonAbstract.worldHeight / 3f, SingletonAbstract.worldHeight / 1.5f);
			// Ends one sprite width above the world, so the butterfly is fully gone before it
			// hides.
			float endY = SingletonAbstract.worldHeight + width;

			paths.get(index).get(0).points.get(0).set(startX, lastRowY);
			paths.get(index).get(0).points.get(1).set(controlX1, controlY / 2);
			paths.get(index).get(0).points.get(2).set(startX, controlY);

			paths.get(index).get(1).points.get(0).set(startX, controlY);
			paths.get(index).get(1).points.get(1).set(controlX2, endY / 2);
			paths.get(index).get(1).points.get(2).set(startX, endY);

			// Starts facing -side and flips to side when the exit segment begins. The delay of 2 /
			// 12 * i releases the whole swarm within two seconds.
			butterflies.get(index).setScale(-side * scale, scale);
			flyButterfly(index, scale * side, 2f / count * i, 0f, MathUtils.random(4f, 8f), MathUtils.random(6f, 10f));
		}
	}

	/**
	 * Launches a swarm upward from height y inside the playfield. Each butterfly climbs with a
	 * sideways bulge, then turns off the nearer side edge.
	 */
	public void startStandard(float y) {
		Modus modus = Modus.STANDARD;
		// Swarm size scales with the max form: for example, max form 5 gives round(1.8 * 5) = 9.
		// The clamp keeps it within 3..18.
		int count = Math.round(modus.count / 10f * singleton.getPlayfieldData().getMaxform());
		count = MathUtils.clamp(count, 3, modus.count);

		beginEmission(count);
		Vector2 screenMin = new Vector2();
		Vector2 screenMax = new Vector2();
		for (int i = 0; i < count; i++) {
			int index = SingletonAbstract.getFreeActor(butterflies);
			if (index == -1) {
				break;
			}

			float scale = MathUtils.random(0.6f, 1f);
			float width = butterflies.get(index).getWidth() * scale;
			int side = MathUtils.randomSign();
			Actor borderActor = ((ScreenGameInterface) ((GameAbstract) Gdx.app.getApplicationListener()).currentScreen).getBorderActor();

			borderActor.localToStageCoordinates(screenMin.set(ObjectScales.getObjectSize(singleton).w, 0f));
			borderActor.localToStageCoordinates(screenMax.set(borderActor.getWidth() - SingletonAbstract.unitSize, borderActor.getHeight()));
			// The playfield gives the horizontal range and the height available above y;
			// screenMax.x leaves room for the sprite width.
			screenMin.set(singleton.getPositions().getPlayfield().pos().x, y);
			float playfieldBottom = singleton.getPositions().getPlayfield().pos().y;
			screenMax.set(singleton.getPositions().getPlayfield().pos().x + singleton.getPositions().getPlayfield().size().x - width,
					singleton.getPositions().getPlayfieldHeightMinusRows() + playfieldBottom);

			float area = screenMax.y - screenMin.y;
			float minY = area / 4f;
			// Extra lift drawn in whole steps from 0 to count and scaled by the max form, so
			// butterflies end at staggered heights.
			float maxY = minY / 12f * singleton.getPlayfieldData().getMaxform() / (count - 0.5f) * MathUtils.random(0, count);

			float startX = MathUtils.random(screenMin.x + SingletonAbstract.unitSize * 3f, screenMax.x - SingletonAbstract.unitSize * 3f);
			float controlX1 = MathUtils.random(SingletonAbstract.unitSize * 3f, SingletonAbstract.unitSize * 6f) * side;
			// The end height lies between a fifth of the area and the area minus its quarter,
			// measured above y, plus the lift.
			float endY = MathUtils.random(area / 5f, area - minY) + y + maxY;

			// Exit toward the nearer edge: the left half leaves two widths past the left edge, the
			// right half one width past the right edge.
			int afterEndDirection = startX < SingletonAbstract.worldWidth / 2f ? -1 : 1;
			float controlX2 = afterEndDirection == -1 ? -width * 2f : width + SingletonAbstract.worldWidth;
			float controlY2 = MathUtils.random(SingletonAbstract.unitSize, SingletonAbstract.unitSize * 2f) + endY;
			paths.get(index).get(0).points.get(0).set(startX, y);
			paths.get(index).get(0).points.get(1).set(controlX1 + startX, endY - (endY - y) / 2f);
			paths.get(index).get(0).points.get(2).set(startX, endY);

			paths.get(index).get(1).points.get(0).set(startX, endY);
			paths.get(index).get(1).points.get(1).set(CurveMath.controlPoint(controlX2, startX, 2f, startX), controlY2);
			paths.get(index).get(1).points.get(2).set(controlX2, controlY2);

			butterflies.get(index).setScale(side * scale, scale);
			// Ends facing the exit direction; start delays are 0.5 s apart.
			flyButterfly(index, scale * afterEndDirection, i * 0.5f, 0, 6f, MathUtils.random(2f, 3f));
		}
	}

	/**
	 * Sends a swarm from the upper part of the given area in random love palette colours. After a
	 * short climb, each butterfly crosses to the other side and leaves above the world.
	 */
	public void startLove(float areaX, float areaY, float areaWidth, float areaHeight) {
		Modus modus = Modus.STANDARD;
		// Same size formula as startStandard, including STANDARD's cap.
		int count = Math.round(modus.count / 10f * singleton.getPlayfieldData().getMaxform());
		count = MathUtils.clamp(count, 3, modus.count);
		beginEmission(count);

		// For example, areaHeight 38 gives heightEnd 20 and startYrange 9, so starts fall between
		// areaY + 20 and areaY + 29.
		float heightEnd = areaHeight / 1.9f;
		float startYmax = areaY + heightEnd;
		float startYrange = (areaHeight - heightEnd) * 0.5f;

		for (int i = 0; i < count; i++) {
			int index = SingletonAbstract.getFreeActor(butterflies);
			if (index == -1) {
				break;
			}

			float scale = MathUtils.random(0.6f, 0.7f);
			int side = MathUtils.randomSign();
			float width = butterflies.get(index).getWidth() * scale;
			float minX = SingletonAbstract.safeOrigin.x + SingletonAbstract.safeWidth - width;

			float startX = MathUtils.random(SingletonAbstract.unitSize * 3f + areaX, areaX + areaWidth - SingletonAbstract.unitSize * 5f);
			float startY = MathUtils.random(startYmax, startYmax + startYrange);
			float controlX2 = MathUtils.random(SingletonAbstract.unitSize * 3f, SingletonAbstract.unitSize * 6f) * side + startX;
			float endY = MathUtils.random(2f, 6f) * SingletonAbstract.unitSize + startY;
			// The exit lies 8 to 16 units opposite the first swing, clamped between one width and
			// minX, which is the safe area's right edge less one width.
			float endX = MathUtils.random(8f, 16f) * SingletonAbstract.unitSize * -side + startX;
			endX = MathUtils.clamp(endX, width, minX);
			float minYplus = SingletonAbstract.worldHeight + width;
			// Places the exit control point behind the start by half the exit offset, so the curve
			// first bends away from where it ends.
			float controlX1 = startX - (endX - startX) / 2f;

			paths.get(index).get(0).points.get(0).set(startX, startY);
			paths.get(index).get(0).points.get(1).set(controlX2, endY - (endY - startY) / 2f);
			paths.get(index).get(0).points.get(2).set(startX, endY);

			paths.get(index).get(1).points.get(0).set(startX, endY);
			paths.get(index).get(1).points.get(1).set(controlX1, minYplus);
			paths.get(index).get(1).points.get(2).set(endX, minYplus);

			butterflies.get(index).setScale(side * scale, scale);
			Color butterflyColor = loveColors[MathUtils.random(0, loveColors.length - 1)];
			butterflies.get(index).setColor(butterflyColor);
			// The final x scale is always negative; delays are 5 / 18 s apart.
			flyButterfly(index, -1 * scale, (5f / Modus.LOVE.count) * i, 0, 6f, MathUtils.random(3f, 4f));
		}
	}

	/**
	 * A count of zero or less derives the swarm size the same way startStandard does.
	 */
	public void startSeasons(int count, float areaX, float areaWidth, float areaY) {
		if (count <= 0) {
			count = Math.round(Modus.SEASONS.count / 10f * singleton.getPlayfieldData().getMaxform());
			count = MathUtils.clamp(count, 3, Modus.SEASONS.count);
		}
		beginEmission(count);

		// Five boundaries split areaWidth into four bands shifted by areaX. A band is usable only
		// if it is wider than 4 units, and band i picks palette i.
		float[] bandBounds = new float[]{0f, areaWidth * 0.2783203f, areaWidth * 0.5175781f, areaWidth * 0.6933594f, areaWidth};
		float minX = singleton.getPositions().getPlayfield().pos().x;
		float maxX = singleton.getPositions().getPlayfield().pos().x + singleton.getPositions().getPlayfield().size().x - 3f * SingletonAbstract.unitSize;

		Array<Integer> areas = new Array<>(4);
		for (int i = 0; i < bandBounds.length; i++) {
			// Clamping to the playfield can shrink or collapse bands; collapsed bands fail the
			// width test below.
			bandBounds[i] = MathUtils.clamp(bandBounds[i] + areaX, minX, maxX);
		}

		for (int i = 0; i < bandBounds.length - 1; i++) {
			if (bandBounds[i + 1] > minX && bandBounds[i] < maxX && bandBounds[i + 1] - bandBounds[i] > 4f * SingletonAbstract.unitSize) {
				areas.add(i);
			}
		}

		for (int i = 0; i < count; i++) {
			int index = SingletonAbstract.getFreeActor(butterflies);
			if (index == -1) {
				break;
			}

			// Picks one of the usable bands for this butterfly; its index also selects the colour.
			int cloudIndex = areas.random();
			float scaleStart = 0.4f;
			// Scale grows with the pool index, not with the loop counter. For example, count 10
			// and index 5 give 0.02 * 5 + 0.4 = 0.5.
			float scale = 0.2f / count * index + scaleStart;
			float width = butterflies.get(index).getWidth() * scale;
			// Starts one sprite width below areaY.
			float startY = areaY - width;
			float startX = MathUtils.random(bandBounds[cloudIndex], bandBounds[cloudIndex + 1]);
			switch (cloudIndex) {
				case 0:
					butterflies.get(index).setColor(DefinedColors.SEASON_START);
					break;
				case 1:
					butterflies.get(index).setColor(firstColors[MathUtils.random(0, firstColors.length - 1)]);
					break;
				case 2:
					butterflies.get(index).setColor(secondColors[MathUtils.random(0, secondColors.length - 1)]);
					break;
				case 3:
					butterflies.get(index).setColor(thirdColors[MathUtils.random(0, thirdColors.length - 1)]);
					break;
			}

			float offsetX = MathUtils.random(3f, 6f) * SingletonAbstract.unitSize * MathUtils.randomSign();
			// keep the swing inside the butterfly's own area
			float swingX = startX + offsetX;
			if (swingX < bandBounds[cloudIndex] || swingX > bandBounds[cloudIndex + 1]) {
				// The offset is mirrored once; the mirrored swing is not checked again.
				offsetX = -offsetX;
			}
			float controlX2 = offsetX + startX;
			// Climbs between 20 and 20 + count / 2 units, so larger swarms can climb higher.
			float endY = MathUtils.random(20f, count / 2f + 20f) * SingletonAbstract.unitSize + startY;
			float endX;
			// Only butterflies in the right half outside band 0 leave to the right; all others
			// leave past the left edge.
			if (!(startX < SingletonAbstract.worldWidth / 2f) && cloudIndex != 0) {
				endX = SingletonAbstract.worldWidth + width;
			} else {
				endX = -width;
			}
			float controlY = MathUtils.random(SingletonAbstract.unitSize, SingletonAbstract.unitSize * 2f) + endY;
			float controlX1 = CurveMath.controlPoint(endX, startX, 2f, startX);

			paths.get(index).get(0).points.get(0).set(startX, startY);
			paths.get(index).get(0).points.get(1).set(controlX2, endY / 2f);
			paths.get(index).get(0).points.get(2).set(startX, endY);

			paths.get(index).get(1).points.get(0).set(startX, endY);
			paths.get(index).get(1).points.get(1).set(controlX1, controlY);
			paths.get(index).get(1).points.get(2).set(endX, controlY);

			// Faces its first swing, then turns to dir. Butterflies are released 0.1 s apart and
			// fade in over 0.05 s.
			int swingDir = controlX2 < startX ? -1 : 1;
			int dir = startX < SingletonAbstract.worldWidth / 2f ? -1 : 1;
			ExtendedImage actor = butterflies.get(index);
			actor.setScale(swingDir * scale, scale);
			flyButterfly(index, scale * dir, i * 0.1f, 0.05f, 6f, MathUtils.random(2f, 3f));
		}
	}

	/**
	 * Schedules one butterfly's whole flight on path slot butterflyIndex and records it as active.
	 * scale is the final signed x scale, and its absolute value becomes the y scale.
	 * scaleWaitDuration and scaleDuration are the times for the climb and exit segments.
	 */
	public final void flyButterfly(int butterflyIndex, float scale, float visibleDelay, float visibleDuration, float scaleWaitDuration, float scaleDuration) {
		ExtendedImage butterfly = butterflies.get(butterflyIndex);
		butterfly.clearActions();
		butterfly.setVisible(true);
		// Placing it at the path start while alpha is 0 keeps it from showing at its last
		// position.
		butterfly.setPosition(paths.get(butterflyIndex).get(0).points.get(0).x, paths.get(butterflyIndex).get(0).points.get(0).y);
		butterfly.setAlpha(0f);
		// The climb eases out and the exit eases in, with the 0.3 s flip at the start of the exit.
		// The hide comes before flightFinished, so activeIndices shrinks only after the sprite is
		// gone.
		butterfly.addAction(Actions.sequence(Actions.delay(visibleDelay),
				Actions.parallel(Actions.alpha(1f, visibleDuration), ExtendedActions.actionMoveAlong(paths.get(butterflyIndex).get(0), scaleWaitDuration, Interpolation.pow2Out)),
				Actions.parallel(Actions.scaleTo(scale, Math.abs(scale), 0.3f), ExtendedActions.actionMoveAlong(paths.get(butterflyIndex).get(1), scaleDuration, Interpolation.pow2In)),
				Actions.hide(),
				Actions.run(() -> flightFinished(butterflyIndex))
		));
		activeIndices.add(butterflyIndex);
	}

	/**
	 * The swarm ends with its last butterfly: the emitter stops and the next swarm may start.
	 */
	public final void flightFinished(int butterflyIndex) {
		// Removes the first entry equal to the index; once nothing is left, the swarm is over.
		activeIndices.removeValue(butterflyIndex, false);
		if (activeIndices.size == 0) {
			active = false;
			emitter.stop();
		}
	}

	/**
	 * Readies the emitter for butterflyCount butterflies by setting the high emission to 6 per
	 * butterfly: for example, 9 butterflies give 54. It then restarts following from slot 0.
	 */
	public final void beginEmission(int butterflyCount) {
		emitter.clearActions();
		emitter.setVisible(false);
		emitter.getEmitter(0).getEmission().setHigh(butterflyCount * 6);
		active = true;
		currentIndex = 0;

		// The emitter starts half a second after the swarm is set up.
		emitter.addAction(Actions.sequence(Actions.delay(0.5f), ExtendedActions.actionStartEmitter()));
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Toggles both update and visibility; draw needs both, so hiding the emitter also stops it
	 * from following.
	 */
	public void setEmitterVisible(boolean visible) {
		emitter.setUpdate(visible);
		emitter.setVisible(visible);
	}
}
