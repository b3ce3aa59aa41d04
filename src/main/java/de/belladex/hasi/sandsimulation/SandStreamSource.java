/*
 * A sand source preset to the stream-source material and its defined color.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandStreamSource extends SandSource {

	public SandStreamSource(SandSimPainting painting) {
		super(painting, SandSimAbstract.Materials.STREAMSOURCE, DefinedColors.streamSource);
	}
}
