/*
 * Defines the border material from its type and one border colour.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandMaterialBorder extends SandSimMaterial {
    public SandMaterialBorder() {
        super(SandSimAbstract.Materials.BORDER, DefinedColors.BORDER);
    }
}
