/*
 * Rain source: a SandSource built with the RAINSOURCE material and its color, adding nothing else.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandRainSource extends SandSource {

    public SandRainSource(SandSimPainting painting) {
        super(painting, SandSimAbstract.Materials.RAINSOURCE, DefinedColors.RAINSOURCE);
    }

}
