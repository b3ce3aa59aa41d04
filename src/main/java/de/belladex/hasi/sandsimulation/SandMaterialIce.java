/*
 * Defines ice with a 256-step gradient from ICE to ICE_LIGHT in place of its single base colour,
 * and precomputes the index offsets of the four direct neighbours: left, right and one row either
 * way.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

public class SandMaterialIce extends SandSimMaterial {
    public final SandSimPainting painting;
    public final int[] neighborOffsets;

    public SandMaterialIce(SandSimPainting painting) {
        super(SandSimAbstract.Materials.ICE, -273, -273, 1, 1f,
                1f, new Color[]{DefinedColors.ICE});
        this.painting = painting;

        setColors(DefinedColors.createGradient(DefinedColors.ICE, DefinedColors.ICE_LIGHT, 256));

        neighborOffsets = new int[]{-1, 1, painting.width, -painting.width};
    }
}
