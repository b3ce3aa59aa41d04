/*
 * Builds a SandSimPainting with the arguments 48, 48, 2 and 0.04f, paints rectangles of material
 * through its tools, runs actSand for a fixed number of passes and checks the grid. The checks
 * count cells of a material, find its highest row, or read single cells, and mostly use bounds on
 * counts, heights and spreads rather than exact layouts. Tests that check a second setup build a
 * new simulation in place of the first.
 */
package de.belladex.hasi.sandsimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.sandsimulation.SandSimAbstract.Materials;

/**
 * The rules of the materials on a small grid (24 x 24 cells, interior 2..21, row 0 at the bottom).
 */
public class SandRulesTest {
	private SandSimPainting sim;

	@Before
	public void setUp() {
		GdxTestSupport.bootGame();
		sim = new SandSimPainting(48, 48, 2, 0.04f);
	}

	/**
	 * Fills the inclusive rectangle x0..x1, y0..y1 with the material's first color; for example
	 * 11,12 to 11,19 paints one column of 8 cells.
	 */
	private void paint(Materials m, int x0, int y0, int x1, int y1) {
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x <= x1; x++)
				sim.tools.setFadePixel(m, sim.materialMap.get(m).colorValues.get(0), x, y);
	}

	private Materials at(int x, int y) {
		// Fields are stored row by row, so cell (x, y) sits at index y * width + x.
		return sim.fields[y * sim.width + x].material;
	}

	private int count(Materials m) {
		int n = 0;
		for (SandField f : sim.fields)
			if (f.material == m) n++;
		return n;
	}

	/**
	 * Returns the highest homeY of any cell of that material, or -1 when none is left.
	 */
	private int highest(Materials m) {
		int top = -1;
		for (SandField f : sim.fields)
			if (f.material == m) top = Math.max(top, f.homeY);
		return top;
	}

	private void run(int passes) {
		for (int i = 0; i < passes; i++)
			sim.actSand(0);
	}

	@Test
	public void sandFallsAndPiles() {
		paint(Materials.SAND, 11, 12, 11, 19);
		run(300);
		assertEquals(8, count(Materials.SAND));
		// a heap, lower than the column was
		assertTrue(highest(Materials.SAND) < 2 + 7);
		int bottom = 0;
		for (int x = 2; x <= 21; x++) if (at(x, 2) == Materials.SAND) bottom++;
		assertTrue(bottom > 1);
		for (SandField f : sim.fields)
			if (f.material == Materials.SAND) assertNotEquals(Materials.AIR, at(f.homeX, f.homeY - 1));
	}

	@Test
	public void waterFlowsAndFreezesNextToIce() {
		paint(Materials.WATER, 3, 15, 5, 17);
		run(400);
		// The painted block is 3 x 3 = 9 cells; the count shows no water was lost or created while
		// it flowed.
		assertEquals(9, count(Materials.WATER));
		// down to the floor and along it
		assertTrue(highest(Materials.WATER) <= 3);
		int left = 21, right = 2;
		for (SandField f : sim.fields)
			if (f.material == Materials.WATER) { left = Math.min(left, f.homeX); right = Math.max(right, f.homeX); }
		// A spread of at least 6 columns shows the 9 cells lie wider along the floor than the 3
		// columns they started in.
		assertTrue(right - left >= 5);

		sim = new SandSimPainting(48, 48, 2, 0.04f);
		paint(Materials.ICE, 2, 2, 21, 5);
		paint(Materials.WATER, 2, 6, 21, 6);
		run(300);
		// most of the water froze
		assertTrue(count(Materials.WATER) < 10);
		// The ice block is 20 x 4 = 80 cells and the water row 20 cells, so at least 90 ice means
		// at least 10 water cells froze.
		assertTrue(count(Materials.ICE) >= 90);
	}

	@Test
	public void lavaMeltsIceAndBoilsWaterToGas() {
		paint(Materials.STONE, 2, 2, 21, 2);
		paint(Materials.ICE, 8, 3, 10, 4);
		paint(Materials.LAVA, 6, 5, 12, 7);
		run(100);
		assertEquals(0, count(Materials.ICE));
		assertTrue(count(Materials.GAS) > 0);

		sim = new SandSimPainting(48, 48, 2, 0.04f);
		paint(Materials.STONE, 2, 2, 21, 2);
		paint(Materials.WATER, 2, 3, 21, 4);
		paint(Materials.LAVA, 10, 8, 13, 10);
		run(200);
		assertTrue(count(Materials.GAS) > 5);
		// the gas rose to the top
		assertTrue(highest(Materials.GAS) >= 20);
	}

	@Test
	public void fleasJumpWallsAndStoneStay() {
		paint(Materials.STONE, 2, 2, 21, 2);
		paint(Materials.WALL, 5, 12, 9, 13);
		paint(Materials.STONE, 14, 12, 18, 13);
		paint(Materials.FLEAS, 10, 3, 12, 3);
		// The highest row is taken after every single pass, since the fleas fall back between
		// jumps; they start on row 3.
		int jump = 0;
		for (int i = 0; i < 200; i++) {
			run(1);
			jump = Math.max(jump, highest(Materials.FLEAS));
		}
		assertTrue(jump >= 6);
		// The wall's lower row and the stone's upper row are checked, so a stone block that fell
		// or a wall that moved would fail here.
		for (int x = 5; x <= 9; x++) assertEquals(Materials.WALL, at(x, 12));
		for (int x = 14; x <= 18; x++) assertEquals(Materials.STONE, at(x, 13));
	}

	@Test
	public void sourcesEmitTheirMaterialAndStay() {
		// The color is set before painting, so the sand the source emits carries colorValues index
		// 3, which the loop below checks on every sand cell.
		sim.tools.setSourceColor(Materials.SAND, sim.sandMaterial.colorValues.get(3));
		paint(Materials.RAINSOURCE, 6, 18, 10, 18);
		sim.tools.setSourceColor(Materials.GAS, sim.gas.colorValues.get(0));
		paint(Materials.STREAMSOURCE, 15, 6, 16, 6);
		run(200);
		// Painted as 5 and 2 cells; the same counts afterwards show the sources were not
		// overwritten by what they emit.
		assertEquals(5, count(Materials.RAINSOURCE));
		assertEquals(2, count(Materials.STREAMSOURCE));
		assertTrue(count(Materials.SAND) > 20);
		for (SandField f : sim.fields)
			if (f.material == Materials.SAND) assertEquals(sim.sandMaterial.colorValues.get(3), f.colorIndex);
		assertTrue(count(Materials.GAS) > 5);
		assertTrue(highest(Materials.GAS) > 6);
	}
}
