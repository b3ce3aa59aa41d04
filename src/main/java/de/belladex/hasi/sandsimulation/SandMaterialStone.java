/*
 * Defines stone from its type, fixed numeric parameters and one stone colour, adding no behaviour.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

public class SandMaterialStone extends SandSimMaterial {
    public SandMaterialStone() {
        super(SandSimAbstract.Materials.STONE,
                16, -273, 273, 1f, 1f, new Color[]{DefinedColors.STONE});
    }
}
