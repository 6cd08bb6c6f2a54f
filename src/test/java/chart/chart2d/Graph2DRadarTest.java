package chart.chart2d;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A radar graph puts category j on a spoke turned counter-clockwise from twelve o'clock, at a distance from the centre that grows with its value. */
class Graph2DRadarTest {

	static boolean background(int c) {
		return c == 0xffffff || c == 0xbebebe || c == 0;
	}

	@Test
	void eachCategorySitsOnItsSpokeAtTheDistanceOfItsValue() {
		double[] values = { 10, 40, 20, 30 };
		BufferedImage img = Graph2DLineAreaTest.render("Radar 2-D", List.of("A", "B", "C", "D"), null, new double[][] { values });
		// the centre is where the (black) spokes cross
		int[] cols = new int[img.getWidth()], rows = new int[img.getHeight()];
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) == 0) {
					cols[x]++;
					rows[y]++;
				}
		int cx = 0, cy = 0;
		for (int x = 0; x < cols.length; x++)
			if (cols[x] > cols[cx])
				cx = x;
		for (int y = 0; y < rows.length; y++)
			if (rows[y] > rows[cy])
				cy = y;
		// how far the drawing (polygon and its node marks) reaches along each spoke: up, left, down, right
		int[][] dirs = { { 0, -1 }, { -1, 0 }, { 0, 1 }, { 1, 0 } };
		int[] reach = new int[4];
		for (int j = 0; j < 4; j++)
			for (int d = 1; cx + d * dirs[j][0] >= 0 && cx + d * dirs[j][0] < img.getWidth() && cy + d * dirs[j][1] >= 0 && cy + d * dirs[j][1] < img.getHeight(); d++) {
				int x = cx + d * dirs[j][0], y = cy + d * dirs[j][1];
				// the spoke itself is black: look beside it
				int c = img.getRGB(x + Math.abs(dirs[j][1]), y + Math.abs(dirs[j][0])) & 0xffffff;
				if (!background(c))
					reach[j] = d;
			}
		// each reach is the value's distance plus the same half node mark
		double unit = (reach[1] - reach[0]) / (values[1] - values[0]);
		assertTrue(unit > 1, "a value unit spans some pixels: " + java.util.Arrays.toString(reach));
		for (int j = 0; j < 4; j++)
			assertTrue(Math.abs(reach[0] + unit * (values[j] - values[0]) - reach[j]) <= 2,
					"category " + j + " expected at about " + (reach[0] + unit * (values[j] - values[0])) + " px but was " + reach[j]);
		double half = reach[0] - unit * values[0];
		assertTrue(half >= 0 && half <= 8, "the first category lies at its value's distance: " + half);
	}
}
