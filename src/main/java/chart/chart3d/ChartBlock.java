/*
 * Collects 3D vertices in a growable array and passes them, with a reused two-column output
 * buffer, to a ChartMatrix.
 */
package chart.chart3d;

public class ChartBlock {
	//vertex array [vertex_number][3(x,y,z)]
	public float[][] vertex = new float[10][3];
	public float[][] tVertex;
	public int vCount = 0;
	public ChartBlock() {
	}
	
	public synchronized void transform(final ChartMatrix m) {
		// The buffer is reallocated only when it is too short, so clearing and refilling reuses
		// it.
		if ((tVertex == null) || (tVertex.length < vCount)) {
			tVertex = new float[vCount][2];
		}
		m.transform(vertex, tVertex, vCount);
	}
	
	public void addVertex(float x, float y, float z) {
		// When the array is full, its row count doubles, e.g. from 10 to 20.
		if (vCount >= vertex.length) {
			float[][] tmp = new float[vertex.length*2][3];
			System.arraycopy(vertex, 0, tmp, 0, vertex.length);
			vertex = tmp;
			vertex[vCount][0] = x;
			vertex[vCount][1] = y;
			vertex[vCount][2] = z;
		}
		else {
			vertex[vCount][0] = x;
			vertex[vCount][1] = y;
			vertex[vCount][2] = z;
		}
		vCount++;
	}
	
	public void clear() {
		vCount = 0;
	}
}
