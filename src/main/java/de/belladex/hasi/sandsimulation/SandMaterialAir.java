/*
 * Defines the air material from its type, fixed numeric parameters and one air colour.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.graphics.Color;

import de.belladex.hasi.DefinedColors;

public class SandMaterialAir extends SandSimMaterial {
    public SandMaterialAir() {
        super(SandSimAbstract.Materials.AIR,
                16, 1, 300, 1f, 1f, new Color[]{DefinedColors.AIR});
    }
}
