package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.DefinedColors;

public class SandStreamSource extends SandSource {

	/**
	 * A source cell that uses the stream source material and color.
	 */
	public SandStreamSource(SandSimPainting head) {
		super(head, SandSimAbstract.Materials.STREAMSOURCE, DefinedColors.streamSource);
	}
}
