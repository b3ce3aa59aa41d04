/*
 * Gas cell behaviour: every update pushes the cell upward through its vertical velocity. Once the
 * painting reports the cell as not updated, the cell tries one sideways step in its current
 * direction and reverses that direction when blocked.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

/**
 * Gas rises and spreads sideways under whatever stops it.
 */
public class SandMaterialGas extends SandSimMaterial {
    public final SandSimPainting painting;

    public SandMaterialGas(SandSimPainting painting) {
        super(SandSimAbstract.Materials.GAS, 100, -273, 2000, 1f,
                1f, new Color[]{DefinedColors.gasFirst, DefinedColors.gasSecond});
        this.painting = painting;
    }

    public void update(int index) {
        SandField field = painting.fields[index];
        // Lift of twice its weight, so it rises as fast as matter falls.
        field.velocityY -= 2f * field.density * painting.gravity;

        // While isUpdated holds for the cell, the sideways step is skipped.
        if (painting.isUpdated(index)) {
            return;
        }

        // stopped: spread to the side, or turn round
        field.count = 0;
        // The neighbour is index plus direction; after a blocked try the direction is flipped, so
        // the next update tries the other side.
        int side = index + field.direction;
        if (painting.isEmptyOf(SandSimAbstract.Materials.AIR, side)) {
            painting.swapFields(index, side);
        } else {
            field.direction = -field.direction;
        }
    }
}
