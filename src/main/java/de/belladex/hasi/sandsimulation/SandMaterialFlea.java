/*
 * Drives flea cells in the shared painting grid. update first drifts a flea sideways by its
 * velocityX, decaying that speed and snapping back to its home column when the target cell is
 * blocked. It then reacts to the cell at index - width: water makes it step sideways or try a
 * diagonal move, a solid-type cell gives it a random jump plus a reaction chosen by its colour and
 * that cell's material, and anything else lets it swap into the cell at its x, y position.
 * bounceOff and flee raise count on each jump until the flea becomes sand or gas.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.HasiRandom;

public class SandMaterialFlea extends SandSimMaterial {
    public final SandSimPainting painting;

    public SandMaterialFlea(SandSimPainting painting) {
        super(SandSimAbstract.Materials.FLEAS,
                20, -40, 40, 1f, .2f, new Color[]{DefinedColors.FLEA, DefinedColors.FLEA_VARIANT,
                        DefinedColors.FLEA_BURNT, DefinedColors.FLEA_SCORCHED, DefinedColors.EMBER,
                        DefinedColors.FLEA_FROZEN, DefinedColors.FLEA_SANDED});
        this.painting = painting;
    }

    /**
     * Weak jump with a random sideways sign; once count exceeds 4 after the increment (e.g. 4
     * becomes 5) the cell becomes sand shown with this material's seventh colour value, and count
     * starts again at 0 because setMaterial resets it.
     */
    public final void bounceOff(int index) {
        SandField[] fields = painting.fields;
        fields[index].density = HasiRandom.getFloat(1f, 2f);
        fields[index].velocityX = 0.4f * HasiRandom.getRandomSign();
        fields[index].velocityY = -1f;
        fields[index].count++;
        // turns into sand after too many jumps
        if (fields[index].count > 4) {
            fields[index].setMaterial(painting.sandMaterial);
            fields[index].colorIndex = colorValues.get(6);
        }
    }

    /**
     * Strong upward jump. A count of 4 gives variant 3, a count of 5 gives variant 4, and a count
     * of 6 or more turns the cell into gas.
     */
    public final void flee(int index) {
        SandField[] fields = painting.fields;
        fields[index].density = HasiRandom.getFloat(2f, 3f);
        fields[index].velocityX = 0.2f * HasiRandom.getRandomSign();
        fields[index].velocityY = -5f;
        // The count is compared after the increment, and the gas conversion goes through
        // setMaterial, which also clears count and velocities.
        fields[index].count = fields[index].count + 1;
        if (fields[index].count > 5) {
            fields[index].setMaterial(painting.gas);
        } else if (fields[index].count > 4) {
            fields[index].colorIndex = colorValues.get(4);
        } else if (fields[index].count > 3) {
            fields[index].colorIndex = colorValues.get(3);
        }
    }

    /**
     * Same conversion as the end of bounceOff, without changing count or velocity first.
     */
    public final void convertToSand(int index) {
        painting.fields[index].setMaterial(painting.sandMaterial);
        painting.fields[index].colorIndex = colorValues.get(6);
    }

    public void update(int index) {
        SandField[] fields = painting.fields;

        SandField field = fields[index];

        // vX is read once, so the decay takes one percent of the starting value: 1.0 becomes 0.99
        // per call.
        float vX = field.velocityX;
        int width = painting.width;

        if (vX != 0f) {
            field.x += vX;
            field.velocityX -= vX / 100f;
            // A vertical speed below 0.5 in size is raised to 0.5 keeping its sign, with 0 treated
            // as positive.
            if (Math.abs(field.velocityY) < 0.5f) {
                fields[index].velocityY =
                        fields[index].velocityY >= 0 ? 0.5f : -0.5f;
            }

            // The target comes from the truncated x and y, e.g. x 5.7 and y 3.2 on a width of 100
            // give 305.
            int targetIndex = (int) fields[index].x + width * (int) fields[index].y;

            // bounce back from anything that is neither air nor another flea
            if (index != targetIndex &&
                    !painting.isEmptyOf(SandSimAbstract.Materials.AIR, targetIndex)) {
                if (fields[targetIndex].material != SandSimAbstract.Materials.FLEAS) {
                    // Only x is reset and the sideways speed reversed; y and the vertical speed
                    // stay as they are.
                    fields[index].x = fields[index].homeX;
                    fields[index].velocityX *= -1f;
                }
            }
        }

        // The drift above runs even when isUpdated reports this index; only the reactions below
        // are skipped.
        if (painting.isUpdated(index))
            return;

        if (fields[index - width].material == SandSimAbstract.Materials.WATER) {
            if (HasiRandom.getChance(50)) {
                if (fields[index + fields[index].direction].material == SandSimAbstract.Materials.AIR) {
                    // With even odds the flea steps sideways in its stored direction if that cell
                    // is air, with y reset to its home row first; otherwise it tries the diagonal
                    // move.
                    fields[index].y = fields[index].homeY;
                    painting.swapFields(index, index + fields[index].direction);
                }
            } else {
                painting.tryMoveUpDiagonal(index, SandSimAbstract.Materials.AIR, SandSimAbstract.Materials.WATER);
            }
        } else if (fields[index - width].material == SandSimAbstract.Materials.SAND ||
                fields[index - width].material == SandSimAbstract.Materials.WALL ||
                fields[index - width].material == SandSimAbstract.Materials.STONE ||
                fields[index - width].material == SandSimAbstract.Materials.BORDER ||
                fields[index - width].material == SandSimAbstract.Materials.LAVA ||
                fields[index - width].material == SandSimAbstract.Materials.ICE ||
                fields[index - width].material == SandSimAbstract.Materials.STREAMSOURCE ||
                fields[index - width].material == SandSimAbstract.Materials.RAINSOURCE ||
                fields[index - width].material == SandSimAbstract.Materials.SNOW) {
            // Each landing on one of these materials sets fresh random motion: sideways 0.5 to 1.5
            // with a random sign, vertical -1 to -5, density 0.5 to 2.
            fields[index].velocityX = HasiRandom.getFloat(.5f, 1.5f) * HasiRandom.getRandomSign();
            fields[index].velocityY = -HasiRandom.getFloat(1f, 5f);
            fields[index].density = HasiRandom.getFloat(.5f, 2f);

            // Colour values 2 to 4 are set only on the fleeing path and 5 only on the bouncing
            // path, so a flea keeps reacting the way it first did; with any other colour only hot
            // lava or ice start a reaction, else only the random motion applies.
            if (fields[index].colorIndex == colorValues.get(2) ||
                    fields[index].colorIndex == colorValues.get(3) ||
                    fields[index].colorIndex == colorValues.get(4)) {
                flee(index);
            } else if (fields[index].colorIndex == colorValues.get(5)) {
                bounceOff(index);
            } else if (fields[index - width].material == SandSimAbstract.Materials.LAVA &&
                    fields[index - width].temperature > painting.lava.hotThreshold) {
                fields[index].colorIndex = colorValues.get(2);
                flee(index);
            } else if (fields[index - width].material == SandSimAbstract.Materials.ICE) {
                fields[index].colorIndex = colorValues.get(5);
                bounceOff(index);
            }
        } else {
            painting.swapFields(index, (int) fields[index].x + width * (int) fields[index].y);
        }
    }
}
