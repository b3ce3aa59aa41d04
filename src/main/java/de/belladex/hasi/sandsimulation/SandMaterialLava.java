/*
 * Defines lava, coloured by a 256-step gradient from dark grey to LAVA, and moves hot lava
 * sideways. update hands a cell cooler than hotThreshold to the sand material's update; hotter
 * lava flows in its stored direction, preferring the diagonal cell at index - width, turns round
 * when that side is blocked, and otherwise stays put.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

public class SandMaterialLava extends SandSimMaterial {
    public final SandSimPainting painting;
    public final short hotThreshold;

    public SandMaterialLava(SandSimPainting painting) {
        super(SandSimAbstract.Materials.LAVA, 2000, -100, 2000, 1f,
                1f, new Color[]{DefinedColors.LAVA, DefinedColors.EMBER});
        this.painting = painting;

        hotThreshold = 373;

        setColors(DefinedColors.createGradient(new Color(0.28f,0.25f,0.25f,1f),DefinedColors.LAVA,256));
    }

    public void update(int index) {
        // cooled lava behaves like sand
        if (painting.fields[index].temperature < hotThreshold) {
            painting.sandMaterial.update(index);
            return;
        }

        // Hot lava moves on two of every three ticks: remainders 0 and 1 pass, 2 is skipped.
        if (painting.isUpdated(index) || painting.tick % 3 >= 2)
            return;

        int direction = painting.fields[index].direction;
        int newIndex;

        if (painting.isEmptyOf(SandSimAbstract.Materials.AIR, index + direction)) {
            if (painting.isEmptyOf(SandSimAbstract.Materials.AIR,
                    index - painting.width + direction)) {
                newIndex = index - painting.width + direction;
            } else {
                newIndex = index + direction;
            }
        } else if (!painting.fields[index - direction].visible &&
                painting.isEmptyOf(SandSimAbstract.Materials.AIR, index - direction)) {
            // The reversal is stored in the cell, so later updates flow the new way; it needs the
            // opposite cell to be air and not visible.
            painting.fields[index].direction *= -1;
            if (painting.isEmptyOf(SandSimAbstract.Materials.AIR,
                    index - painting.width - direction)) {
                newIndex = index - painting.width - direction;
            } else {
                newIndex = index - direction;
            }
        } else {
            newIndex = -1;
        }

        if (newIndex != -1) {
            painting.swapFields(index, newIndex);
        }
    }
}
