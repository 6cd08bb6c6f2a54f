/*
 * Builds a box of twice the given sizes from six face centres and eight corners, then works out
 * which faces of a transformed chart frame show. transform projects the points and sorts face
 * indices by centre z; shownFace, max and adjustDistance read that state, so they reflect the
 * current view only after transform.
 */
package chart.chart3d;

import chart.data.ChartTypeInfo;

public class ChartCompass {
	private int chartType;
	public static final int visible = 1;
	public static final int brightness = 128;
	/**
	 * Face indices 0-5 are kept sorted by the ascending transformed z of their centre vertex, so
	 * the last entry has the largest z.
	 */
	private int[] order = {4, 0, 1, 2, 3, 5};
	public float[][] tvert = new float[14][3];
	private float[][] vert = new float[14][3];
	/**
	 * Scratch buffer: row 0 holds x and row 1 holds y of one face's four projected corners.
	 */
	private float[][] face = new float[2][4];

	public ChartCompass(final float width, final float height, final float depth, final int chartType) {
		this.chartType = chartType;
		//vertices 0-5: centres of the six box faces, 6-13: box corners
		vert[0][0] = (int)width << 1;
		vert[0][1] = (int)height;
		vert[0][2] = (int)depth;
		vert[1][0] = 0;
		vert[1][1] = (int)height;
		vert[1][2] = (int)depth;

		vert[2][0] = (int)width;
		vert[2][1] = (int)height << 1;
		vert[2][2] = (int)depth;
		vert[3][0] = (int)width;
		vert[3][1] = 0;
		vert[3][2] = (int)depth;

		vert[4][0] = (int)width;
		vert[4][1] = (int)height;
		vert[4][2] = (int)depth << 1;
		vert[5][0] = (int)width;
		vert[5][1] = (int)height;
		vert[5][2] = 0;

		vert[6][0] = 0;
		vert[6][1] = 0;
		vert[6][2] = 0;
		vert[7][0] = (int)width << 1;
		vert[7][1] = 0;
		vert[7][2] = 0;

		vert[8][0] = (int)width << 1;
		vert[8][1] = 0;
		vert[8][2] = (int)depth << 1;
		vert[9][0] = 0;
		vert[9][1] = 0;
		vert[9][2] = (int)depth << 1;

		vert[10][0] = 0;
		vert[10][1] = (int)height << 1;
		vert[10][2] = 0;
		vert[11][0] = (int)width << 1;
		vert[11][1] = (int)height << 1;
		vert[11][2] = 0;

		vert[12][0] = (int)width << 1;
		vert[12][1] = (int)height << 1;
		vert[12][2] = (int)depth << 1;
		vert[13][0] = 0;
		vert[13][1] = (int)height << 1;
		vert[13][2] = (int)depth << 1;
	}

	public synchronized void transform(final ChartMatrix m) {
		boolean swap = false;
		m.transform2(vert, tvert, vert.length);
		// Bubble sort over the six centre z values; order keeps its arrangement between calls.
		do {
			swap = false;
			for (int i = 0; i < 5; i++) {
				final float v0 = tvert[order[i]][2];
				final float v1 = tvert[order[i + 1]][2];
				if (v0 > v1) {
					final int t = order[i + 1];
					order[i + 1] = order[i];
					order[i] = t;
					swap = true;
				}
			}
		}
		while (swap);
	}

	public int shownFace(float[][] tvert, int idx) {
		int shownface = 0;
		float C = 0;
		
		for (int i = 0; i < 6; i++) {
			getFace(tvert,idx, i, face);
			final float x0 = face[0][0];
			final float x1 = face[0][1];
			final float x2 = face[0][2];
			final float y0 = face[1][0];
			final float y1 = face[1][1];
			final float y2 = face[1][2];
			// Twice the signed area of the triangle formed by the first three corners; its sign
			// gives the winding.
			C = x0 * (y1 - y2) + x1 * (y2 - y0) + x2 * (y0 - y1);
			int primType = ChartTypeInfo.getPrimType(chartType);
			if (primType == 1) {
				if (C > 0) {
					shownface |= 1 << i;
				}
			} else {
				if (C <= 0) {
					shownface |= 1 << i;
				}
			}
		}
		
		// Among visible faces, the one with the largest z gets brightness shifted by its index,
		// which is bit 7+index, e.g. face 2 adds 512, clear of the visibility bits 0-5.
		for (int i = order.length - 1; i >=0; i--) {
			if ((shownface >> order[i] & 1) == 1) {
				shownface |= (brightness << order[i]) ;
				break;
			}
		}
		return shownface;
	}

	/**
	 * Returns whichever of the two faces comes later in order, meaning larger z; returns -1 if
	 * neither is in 0-5.
	 */
	public int max(int face1, int face2) {
		for (int i = 5; i >=0; i--) {
			if (order[i] == face1) {
				return face1;
			}
			if (order[i] == face2) {
				return face2;
			}
		}
		return -1;
	}

	public float adjustDistance(float maxX, float minX, float maxY, float minY) {
		float z = 0;
		// Takes the largest z among transformed points outside the rectangle, floored at 0, and
		// quarters it; e.g. outside z values 8 and 20 give 5.
		for (int i = 0; i < tvert.length; i++) {
			float x = tvert[i][0]; 
			float y = tvert[i][1];
			if (x > maxX || x < minX || y > maxY || y < minY) {
				z = Math.max(tvert[i][2], z);
			}
		}
		return z / 4.0f;
	}
	
	private void getFace(float[][] tvert, int idx, int faceidx,float[][] face) {
		int j = 0;
		// With idx 6, face i takes the corners around centre vertex i, e.g. case 0 reads corners
		// 7, 8, 12 and 11.
		switch (faceidx) {
			case 0:
				j = idx + 1;
				face[0][0] = tvert[j][0];
				face[1][0] = tvert[j++][1];
				face[0][1] = tvert[j][0];
				face[1][1] = tvert[j][1];
				j += 4;
				face[0][2] = tvert[j][0];
				face[1][2] = tvert[j--][1];
				face[0][3] = tvert[j][0];
				face[1][3] = tvert[j][1];
				break;
			case 1:
				j = idx;
				face[0][0] = tvert[j][0];;
				face[1][0] = tvert[j][1];
				j += 4;
				face[0][1] = tvert[j][0];;
				face[1][1] = tvert[j][1];
				j += 3;
				face[0][2] = tvert[j][0];;
				face[1][2] = tvert[j][1];
				j -= 4;
				face[0][3] = tvert[j][0];;
				face[1][3] = tvert[j][1];
				break;
			case 2:
				j = idx + 4;
				for (int k = 0; k < 4; k++) {
					face[0][k] = tvert[j][0];;
					face[1][k] = tvert[j][1];
					j++;
				}
				break;
			case 3:
				j = idx + 3;
				for (int k = 0; k < 4; k++) {
					face[0][k] = tvert[j][0];;
					face[1][k] = tvert[j][1];
					j--;
				}
				break;
			case 4:
				j = idx + 2;
				face[0][0] = tvert[j][0];;
				face[1][0] = tvert[j++][1];
				face[0][1] = tvert[j][0];;
				face[1][1] = tvert[j][1];
				j += 4;
				face[0][2] = tvert[j][0];;
				face[1][2] = tvert[j][1];
				j--;
				face[0][3] = tvert[j][0];;
				face[1][3] = tvert[j][1];
				break;
			case 5:
				j = idx;
				face[0][0] = tvert[j][0];;
				face[1][0] = tvert[j++][1];
				face[0][1] = tvert[j][0];;
				face[1][1] = tvert[j][1];
				j += 4;
				face[0][2] = tvert[j][0];;
				face[1][2] = tvert[j--][1];
				face[0][3] = tvert[j][0];;
				face[1][3] = tvert[j][1];
				break;

		}
	}
	
	public int shownFace() {
		// Corners start at index 6 in tvert.
		return shownFace(this.tvert, 6);
	}
	
	public int[] getOrder() {
		// Returns the live array, not a copy.
		return order;
	}
}
