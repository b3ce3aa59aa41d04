package de.belladex.hasi.sandsimulation;

import org.junit.Test;
import de.belladex.GdxTestSupport;
import de.belladex.hasi.sandsimulation.SandSimAbstract.Materials;

public class SandScratchTest {
	static void paint(SandSimPainting s, Materials m, int x0, int y0, int x1, int y1) {
		for (int y = y0; y <= y1; y++) for (int x = x0; x <= x1; x++)
			s.tools.setFadePixel(m, s.materialMap.get(m).colorValues.get(0), x, y);
	}
	static void dump(SandSimPainting s) {
		StringBuilder b = new StringBuilder();
		for (int y = 10; y >= 2; y--) {
			for (int x = 2; x < 16; x++) {
				SandField f = s.fields[y * s.width + x];
				Materials m = f.material;
				b.append(m == Materials.AIR ? "  .  " : String.format("%c%4d", m.name().charAt(0) , (int) f.temperature));
			}
			b.append('\n');
		}
		System.out.println(b);
	}
	static int count(SandSimPainting s, Materials m) { int n=0; for (SandField f : s.fields) if (f.material==m) n++; return n; }
	@Test
	public void explore() {
		GdxTestSupport.bootGame();
		for (int c = 0; c < 3; c++) {
		SandSimPainting s = new SandSimPainting(48, 48, 2, 0.04f);
		paint(s, Materials.STONE, 2, 2, 21, 2);
		if (c == 0) { paint(s, Materials.ICE, 8, 3, 10, 4); paint(s, Materials.LAVA, 6, 5, 12, 7); }
		if (c == 1) { paint(s, Materials.STONE, 2, 3, 2, 6); paint(s, Materials.STONE, 11, 3, 11, 6); paint(s, Materials.ICE, 3, 3, 4, 5); paint(s, Materials.LAVA, 5, 3, 10, 5); }
		if (c == 2) { paint(s, Materials.ICE, 3, 3, 8, 5); paint(s, Materials.LAVA, 9, 3, 11, 5); }
		StringBuilder b = new StringBuilder("case " + c + ":");
		for (int k = 0; k < 10; k++) { for (int i = 0; i < 30; i++) s.actSand(0); b.append(" i").append(count(s, Materials.ICE)).append("/w").append(count(s, Materials.WATER)).append("/g").append(count(s, Materials.GAS)).append("/l").append(count(s, Materials.LAVA)); }
		System.out.println(b);
		}
	}
}
