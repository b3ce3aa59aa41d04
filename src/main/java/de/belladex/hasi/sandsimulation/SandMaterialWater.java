/*
 * Moves water cells through the shared painting.fields grid, where each water cell carries a
 * compression count. update first lets compressed cells flow down, sideways or into sand, then
 * tries to spread the cell sideways or diagonally upward, reversing its direction after repeated
 * failures. canFlowInto chooses targets, moveOrSwap and mergeInto transfer compression, and
 * refreshColors recolors both cells. refreshColors also sets their state to CHECK, so
 * SandSimAbstract.act, which repaints cells whose state differs from their material, picks them
 * up.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialWater extends SandSimMaterial {

    /**
     * Grid that every method here reads and writes, together with its width, airMaterial and
     * water.
     */
    public final SandSimPainting painting;

    public SandMaterialWater(SandSimPainting painting) {
        // The last argument is a 7-step gradient, matching the clamp to 0..6 in refreshColors.
        super(SandSimAbstract.Materials.WATER, 20, 0, 100, .2f, 2f, DefinedColors.createGradient(DefinedColors.WATER_FROM, DefinedColors.WATER_TO, 7));
        this.painting = painting;
    }

    /**
     * True for any air target, or for a water target with strictly lower compression: 3 into 2 is
     * allowed, 2 into 2 is not. Every other material refuses.
     */
    public final boolean canFlowInto(int from, int to) {
        SandField[] fields = painting.fields;
        if (fields[to].material == SandSimAbstract.Materials.AIR) {
            return true;
        }
        if (fields[to].material == SandSimAbstract.Materials.WATER) {
            return fields[from].compressed > fields[to].compressed;
        }
        return false;
    }

    public final boolean mergeInto(int from, int to) {
        SandField[] fields = painting.fields;

        // The extra one counts the moving cell itself: compressions 2 and 1 give 4, so the merge
        // succeeds, while 3 and 2 give 6 and are refused.
        int totalCompressed = fields[from].compressed + fields[to].compressed + 1;
        if (fields[to].material == SandSimAbstract.Materials.WATER && totalCompressed <= 5) {
            fields[to].compressed = totalCompressed;
            // The source becomes air only when the merge succeeds; on refusal both cells are left
            // untouched.
            fields[from].setMaterial(painting.airMaterial);
            painting.fields[from].visible = true;
            refreshColors(from, to);
            return true;
        }
        return false;
    }

    /**
     * Makes room at from: the water steps into air at to, or merges into the water there.
     */
    public final boolean tryFlow(int from, int to) {
        // isEmptyOf also requires compression 0, so a compressed air cell falls through to
        // mergeInto.
        if (painting.isEmptyOf(SandSimAbstract.Materials.AIR, to)) {
            painting.swapFields(from, to);
            return true;
        }
        return mergeInto(from, to);
    }

    public final void moveOrSwap(int from, int to) {
        SandSimPainting sim = painting;
        SandField[] f = sim.fields;

        // Into air, the target becomes water and the source gives up one unit of compression.
        if (f[to].material == SandSimAbstract.Materials.AIR) {
            f[to].setMaterial(sim.water);
            f[from].visible = true;
            f[from].compressed--;
            refreshColors(from, to);
        } else {
            // Into water, only the compression counts are exchanged and both materials stay the
            // same. canFlowInto admits water only when it holds less, so the source ends with the
            // lower count.
            int tempCompressed = f[to].compressed;
            f[to].compressed = f[from].compressed;
            f[from].visible = true;
            f[from].compressed = tempCompressed;
            refreshColors(from, to);
        }
    }


    public final void refreshColors(int from, int to) {
        // Compression is clamped to the 7 gradient entries, so 9 shows as entry 6. A cell that is
        // no longer water, such as a merged source, keeps its old colorIndex.
        if (painting.fields[from].material == SandSimAbstract.Materials.WATER) {
            painting.fields[from].colorIndex = colorValues.get(
                    MathUtils.clamp(painting.fields[from].compressed, 0, 6)
            );
        }
        if (painting.fields[to].material == SandSimAbstract.Materials.WATER) {
            painting.fields[to].colorIndex = colorValues.get(
                    MathUtils.clamp(painting.fields[to].compressed, 0, 6)
            );
        }

        painting.fields[to].state = painting.fields[from].state = SandSimAbstract.Materials.CHECK;
    }

    public void update(int position) {
        SandSimPainting sim = this.painting;
        SandField[] f = sim.fields;

        // The first phase handles only compressed cells whose visible flag is clear.
        if (f[position].compressed != 0 && !f[position].visible) {

            // Adding one row width in the row-major array gives the cell directly below.
            int below = sim.width + position;
            boolean canDown = canFlowInto(position, below);

            // Below air always goes straight down. Otherwise a possible downward flow still goes
            // straight down when getChance(30) passes, and every other case tries sideways first.
            if (f[below].material != SandSimAbstract.Materials.AIR && (!canDown || !HasiRandom.getChance(30))) {

                // try to flow sideways first, then down
                int side = f[position].direction + position;
                // direction is +1 or -1 (readRecord defaults it to 1, and the flip below negates
                // it), so side is the right or left neighbour.
                if (canFlowInto(position, side)) {
                    moveOrSwap(position, side);
                } else if (canDown) {
                    moveOrSwap(position, below);
                } else {
                    // sink into sand when enough sand is around
                    if (f[below].material == SandSimAbstract.Materials.SAND && f[position].compressed <= 5) {

                        // below is already known to be sand, so matches starts effectively at one.
                        // For example, sand to the left and below gives 2, which lets the water
                        // swap down into the sand.
                        int matches = 0;
                        if (f[position + 1].material == SandSimAbstract.Materials.SAND) {
                            matches++;
                        }
                        if (f[position - 1].material == SandSimAbstract.Materials.SAND) {
                            matches++;
                        }
                        if (f[position - sim.width].material == SandSimAbstract.Materials.SAND) {
                            matches++;
                        }
                        if (f[below].material == SandSimAbstract.Materials.SAND) {
                            matches++;
                        }

                        if (matches > 1) {
                            sim.swapFields(position, below);
                        }
                    }
                }

            } else {
                moveOrSwap(position, below);
            }
        }


        // The second phase, spreading sideways, is skipped for cells the subclass reports as
        // already updated this step.
        if (sim.isUpdated(position)) {
            return;
        }

        int i = (sim.fields[position].direction);
        int upPosition = position - sim.width;
        // -1 means no destination was found.
        int checkPosition = -1;

        // only move if the side cell is free
        if (sim.isEmptyOfEither(position + i, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
            // check path to the cell diagonally above
            int upCheck = upPosition + i;
            if (sim.isEmptyOfEither(upCheck, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER)) {
                // When the diagonal cell holds water rather than air, the search looks one cell
                // further along the upper row, which must be uncompressed air.
                if (sim.fields[upCheck].material != SandSimAbstract.Materials.AIR) {
                    upCheck = upPosition + i * 2;
                    if (!sim.isEmptyOf(SandSimAbstract.Materials.AIR, upCheck)) {
                        upCheck = -1;
                    }
                }
            } else {
                upCheck = -1;
            }

            // An upward diagonal target wins. The plain sideways move is tried only when the cell
            // on the opposite side has its visible flag clear.
            if (upCheck != -1) {
                checkPosition = upCheck;
            } else if (!f[position - i].visible) {
                // check the side cell, or one step further if it holds water
                checkPosition = position + i;
                if (sim.fields[checkPosition].material != SandSimAbstract.Materials.AIR) {
                    checkPosition = position + i * 2;
                    if (!sim.isEmptyOf(SandSimAbstract.Materials.AIR, checkPosition)) {
                        checkPosition = -1;
                    }
                }
            }
        }


        //move to position
        if (checkPosition != -1) {
            // A successful move resets the failure counter.
            f[position].count = 0;
            sim.swapFields(position, checkPosition);
        } else {
            // change Direction
            if (++sim.fields[position].count > 2) {
                f[position].count = 0;
                f[position].direction = -f[position].direction;
            }
        }

    }
}
