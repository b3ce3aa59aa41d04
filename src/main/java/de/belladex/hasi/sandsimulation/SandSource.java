/*
 * Source cell behaviour: each update writes one cell of the stored material and colour next to the
 * source whenever that cell is free. Fields are stored row-major, so a neighbour in the row above
 * or below is width cells away.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

/**
 * A source cell. It emits the material and colour stored in its field when it was painted into
 * the air next to it: below, or above for gas.
 */
public class SandSource extends SandSimMaterial {
    public final SandSimPainting painting;

    public SandSource(SandSimPainting painting, SandSimAbstract.Materials type, Color color) {
        // Sources stand any temperature the painting reaches, so they never melt.
        super(type, 16, -273, 2000, 1f, 1f, color);
        this.painting = painting;
    }

    public void update(int index) {
        SandField field = painting.fields[index];
        // A source without a stored material emits nothing.
        if (field.sourceMaterial == null) {
            return;
        }
        // With width 100 and index 5050, gas goes to 5150 and every other material to 4950.
        int target = field.sourceMaterial == SandSimAbstract.Materials.GAS ? index + painting.width : index - painting.width;
        if (painting.isEmptyOf(SandSimAbstract.Materials.AIR, target)) {
            // Target % width gives x and target / width gives y; 4950 becomes (50, 49).
            painting.tools.setFadePixel(field.sourceMaterial, field.sourceIndex, target % painting.width, target / painting.width);
            painting.fields[target].visible = true;
        }
    }
}
