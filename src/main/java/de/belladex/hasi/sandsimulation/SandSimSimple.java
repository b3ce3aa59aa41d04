/*
 * Advances a falling-sand grid each frame. actSand walks the cells from loopStart to loopEnd and
 * updates sand grains through sandMaterial, skipping any grain flagged visible. It then counts
 * down and runs the automatic sand sources, and every 121 calls it flags sand below the lowest
 * open row. isUpdated moves one cell vertically by its clamped velocity, and swapFields carries
 * the moving state into the target cell while each cell keeps its own row. addSandSources sets
 * both the count and the list that actSand and startSources iterate.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

public class SandSimSimple extends SandSimAbstract {

	public int sourceCount;
	public Array<SandAutoSource> sources;

	public SandSimSimple(int sceneWidth, int sceneHeight, float cellSize, float gravity) {
		super(sceneWidth, sceneHeight, cellSize, gravity);
	}

	@Override
	public void actSand(float delta) {
		final int loopStart = this.loopStart, loopEnd = this.loopEnd;
		for (int i = loopStart; i < loopEnd; i++) {
			final SandField field = fields[i];
			// Non-sand, isolated and visible cells are skipped, so a grain flagged visible is not
			// updated here again.
			if (field.material != Materials.SAND || field.isolated || field.visible) {
				continue;
			}
			// check neighbors above and bottom
			if (fields[i + width].material != Materials.AIR && fields[i - width].visible) {
				// A grain whose upper neighbour is not air and whose lower neighbour is already
				// flagged counts consecutive frames. On the 61st such frame it is flagged visible
				// and dropped from later passes, and any frame without that support resets the
				// counter.
				if (++field.count > 60) {
					field.visible = true;
					continue;
				}
			} else {
				field.count = 0;
			}
			sandMaterial.update(i);
		}

		for (int i = 0; i < sourceCount; i++) {
			// remaining drops by one per call, regardless of delta, before the source acts.
			sources.get(i).remaining -= 1.f;
			sources.get(i).act(delta, 0);
		}

		// make static sand visible again
		if (++tick > 120) {
			tick = 0;
			setHeighestSandY();
		}
	}

	@Override
	public final boolean isUpdated(int index) {

		SandField current = fields[index];
		// Gravity scaled by density is added each call and the result is held between -1 and 5, so
		// a cell moves at most five rows one way or one row the other; positive velocity lowers y.
		current.velocityY = MathUtils.clamp(current.velocityY + gravity * current.density, -1f, 5f);

		int startPixel = (int) fields[index].x;
		// The move is split into max unit steps: velocity 2.5 gives max 3 and a step of about
		// 0.83, so each step crosses at most one row and no cell is jumped over.
		float max = MathUtils.ceil(Math.abs(fields[index].velocityY));

		float step = fields[index].velocityY / max;
		int targetIndex = (int) fields[index].y * width + startPixel;
		for (int i = 0; i < max; i++) {
			current = fields[index];
			current.y -= step;

			int checkIndex = (int) current.y * width + startPixel;
			// Steps that stay in the row already reached need no check.
			if (checkIndex == targetIndex) {
				continue;
			}

			Materials next = fields[checkIndex].material;
			// A border stops the cell and puts y back to homeY, but the cell still moves to the
			// last free row reached.
			if (next == Materials.BORDER) {
				current.velocityY = 0f;
				current.y = current.homeY;
				break;

			} else if (next != Materials.AIR) {
				// Any other non-air cell shares velocity as the sum of both divided by 2.1, so 4
				// and 0 give about 1.9.
				current.velocityY = (fields[index].velocityY + fields[checkIndex].velocityY) / 2.1f;
				current.y = current.homeY;
				break;
			} else {
				targetIndex = checkIndex;
			}
		}
		// No free row was reached, so there is nothing to swap.
		if (index == targetIndex) {
			return false;
		}
		swapFields(index, targetIndex);
		return true;
	}

	/**
	 * Swap two fields, each field keeps its own row in y
	 */
	@Override
	public final void swapFields(int index, int target) {
		// create buffer
		SandField src = fields[index];
		SandField trg = fields[target];

		Materials srcMaterial = src.material;
		int srcColorIndex = src.colorIndex;
		float srcY = src.y, srcVelocityY = src.velocityY;
		int srcDir = src.direction;
		int srcCount = src.count;

		src.material = trg.material;
		src.colorIndex = trg.colorIndex;
		src.velocityY = trg.velocityY;
		src.direction = trg.direction;
		src.count = trg.count;
		// The fraction of y moves with the content while the integer part is set to the cell's own
		// row: a trg.y of 7.4 swapped into row 9 gives 9.4. x, homeY, visible and isolated are not
		// touched and stay with the cell.
		src.y = trg.y - ((int) trg.y) + index / width;

		trg.material = srcMaterial;
		trg.colorIndex = srcColorIndex;
		trg.velocityY = srcVelocityY;
		trg.direction = srcDir;
		trg.count = srcCount;
		trg.y = srcY - ((int) srcY) + target / width;

		src.state = trg.state = Materials.CHECK;
	}

	public void setHeighestSandY() {
		// Stays 0 when no air or isolated cell is found, which gives a negative limit so nothing
		// is flagged.
		int firstAir = 0;

		// loop up until the first air or isolated field
		for (int i = width * 2, max = fields.length - width * 2; i < max; i++) {
			if (fields[i].material == Materials.AIR || fields[i].isolated) {
				firstAir = i / width;
				break;
			}
		}
		// The two rows below the first open row are excluded: first air in row 10 flags sand in
		// rows 2 to 7.
		firstAir -= 2;

		// mark all sand below that row as visible
		final int solidLimit = firstAir * width;
		for (int i = width * 2; i < solidLimit; i++) {
			if (fields[i].material == Materials.SAND) {
				fields[i].visible = true;
			}
		}
	}

	public void addSandSources(int sourceCount, float refreshRate, float minDuration, float maxDuration) {
		this.sourceCount = sourceCount;
		// Capacity is kept at 1 or more, even for a count of 0.
		sources = new Array<>(Math.max(1, sourceCount));

		for (int i = 0; i < this.sourceCount; i++) {
			sources.add(new SandAutoSource(this, i, refreshRate, width, height, minDuration, maxDuration));
		}
	}

	public void startSources() {
		for (int i = 0; i < sourceCount; i++) {
			// Every source is reset before its delayed start is scheduled.
			sources.get(i).reset();
			final int index = i;
			// Source i starts after i * 5 seconds, so the starts are staggered; the final copy of
			// i lets the lambda capture it.
			SequenceAction sa = Actions.sequence(Actions.delay(i * 5),
					Actions.run(() -> sources.get(index).start()));
			addAction(sa);
		}
	}
}
