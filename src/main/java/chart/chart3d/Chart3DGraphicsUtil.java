/*
 * Helpers for drawing the 3D chart box. drawHighlightBorder marks polygon corners with small green
 * squares. getFace picks four projected vertices of an eight-vertex block as one face, staging
 * them in the shared static x and y arrays before copying them into new points.
 */
package chart.chart3d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;

public class Chart3DGraphicsUtil {
	
	public static final ChartPenStyle HighlightPen = new ChartPenStyle(1,
			new ChartColorPattern("Green"));
	/**
	 * Scratch buffers shared by every getFace call. Each call overwrites them before copying, and
	 * an unknown face index leaves the previous call's values in place.
	 */
	static float[] x= new float[4];
	static float[] y= new float[4];
	/**
	 * 지점을 굵은 점으로 칠함.
	 */
	public static void drawHighlightBorder(Graphics2D g2, Polygon poly) {
		g2.setColor(HighlightPen.getPenColor().getColor());	
		int[] x = poly.xpoints;
		int[] y = poly.ypoints;
		// Each mark is a 4x4 square centred on the vertex. Indices 0 to 3 are read directly, so
		// the polygon's arrays need at least four entries.
		g2.fillRect(x[0]-2, y[0]-2, 4, 4);
		g2.fillRect(x[1]-2, y[1]-2, 4, 4);
		g2.fillRect(x[2]-2, y[2]-2, 4, 4);
		g2.fillRect(x[3]-2, y[3]-2, 4, 4);
	}
	
	/**
	 * With idx as the block's first vertex, faces use offsets 0: 1,2,6,5; 1: 0,3,7,4; 2: 4 to 7;
	 * 3: 0 to 3; 4: 2,3,7,6; 5: 0,1,5,4. So tvert needs rows up to idx+7.
	 */
	static public Point2D.Float[] getFace(float[][] tvert,int idx, int faceidx) {
		int j;

		switch (faceidx) {
		case 0:
			j=idx+1;
	 		x[0] = tvert[j][0]; y[0] = tvert[j++][1];
			x[1] = tvert[j][0]; y[1] = tvert[j][1];
	 		j+=4;
			x[2] = tvert[j][0]; y[2] = tvert[j--][1];
			x[3] = tvert[j][0]; y[3] = tvert[j][1];
			break;
		case 1:
			j=idx;
	 		x[0] = tvert[j][0]; y[0] = tvert[j][1];
			j+=3;
			x[1] = tvert[j][0]; y[1] = tvert[j][1];
			j+=4;
			x[2] = tvert[j][0]; y[2] = tvert[j][1];
			j-=3;
			x[3] = tvert[j][0]; y[3] = tvert[j][1];
			break;
		case 2:
			j = idx+4;
			for (int k =0; k<4; k++){
				x[k] =tvert[j][0];
				y[k] =tvert[j][1];
				j++;
			}
			break;
		case 3:
			j=idx;
			for (int k =0; k<4; k++){
				x[k] =tvert[j][0];
				y[k] =tvert[j][1];
				j++;
			}
			break;
		case 4:
			j=idx+2;
	  		x[0] = tvert[j][0]; y[0] = tvert[j++][1];
			x[1] = tvert[j][0]; y[1] = tvert[j][1];
	 		j+=4;
			x[2] = tvert[j][0]; y[2] = tvert[j--][1];
			x[3] = tvert[j][0]; y[3] = tvert[j][1];
			break;
		case 5:
			j=idx;
	 		x[0] = tvert[j][0]; y[0] = tvert[j++][1];
			x[1] = tvert[j][0]; y[1] = tvert[j][1];
			j+=4;
			x[2] = tvert[j][0]; y[2] = tvert[j--][1];
			x[3] = tvert[j][0]; y[3] = tvert[j][1];
			break;
		}
		Point2D.Float[] point = new Point2D.Float[4];
		for(int i=0;i<4;i++) point[i] = new Point2D.Float(x[i],y[i]);
		// 공유변수이므로 복사한 것을 returm한다.
		return point;
	}
}
