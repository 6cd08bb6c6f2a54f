/*
 * Draws a series of points as a connected curve: a straight polyline, piecewise quadratics or
 * cubics fitted by Cramer's rule, or a parametric cubic spline. paint swaps each point's two
 * coordinates when isBench is false, so the fitting always treats [0] as the independent variable.
 * It then swaps them back, so tpoint1 ends as it began. Each drawing method fills equations or k,
 * then steps the independent variable one unit at a time, adding lineTo calls to the shared path.
 */
package chart.chart2d;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Graph2DScatterCurve {
	/**
	 * Reused by every drawing method, which resets it before building a curve.
	 */
	protected GeneralPath path = new GeneralPath();
	public int row; // row of the data
	/**
	 * Count of leading tpoint1 entries used; paint draws nothing when it is 1.
	 */
	public int col; // column of the data
	/**
	 * Each entry holds two coordinates, swapped in place during a non-bench paint.
	 */
	public float[][] tpoint1; // point of data fix
	/**
	 * equations[p][s] is coefficient p, highest power first, of segment s.
	 */
	protected float[][] equations;		//Polynomial coefficient
	public boolean isBench; // whether draw bench chart
	/**
	 * k[i][p][0] and k[i][p][1] are coefficient p of segment i's x and y cubics in the parameter
	 * t.
	 */
	protected float[][][] k;	//cubic spline equation
	protected float[] lineL;	//length of the line
	
	/**
	 * Type 1 draws a polyline. Type 2 draws a piecewise polynomial: cubic for col >= 4, quadratic
	 * for 3, polyline for 2. Type 3 draws the parametric spline, and any other type draws nothing.
	 * The first and last mirrorTransform calls must stay paired.
	 */
	public void paint(Graphics2D g2,int type) {
		mirrorTransform();
		if(col!=1){
			switch(type){
			case 1:
				drawCurve1(g2);
				break;
			case 2:
				if(col>=4){
					drawCurve3(g2);
				}else if(col==3){
					drawCurve2(g2);
				}else{
					drawCurve1(g2);
				}
				break;
			case 3:
				// The spline treats both coordinates alike, so the swap is undone for it and
				// redone afterwards to keep the pairing.
				mirrorTransform();
				drawCurve(g2,tpoint1);
				mirrorTransform();
				break;
			default:
				break;
			}
		}
		mirrorTransform();
	}
	
	/**
	 * Column 0 covers points 0 to 3 and column j covers point j+2 to j+3; when col > 4 the final
	 * span uses the quadratic column col-4. The non-bench branch walks from the last point to the
	 * first with the coordinate rising, so it expects that coordinate to fall as the index rises;
	 * the bench branch expects the reverse. A span whose start is not below its end adds nothing.
	 */
	private void drawCurve3(Graphics2D g2) {
		if(!isBench){
			setTheEquation3();
			path.reset();
			// After the swap, [1] holds the original first coordinate, so points are written in
			// screen order.
			path.moveTo(tpoint1[col - 1][1], tpoint1[col - 1][0]);
			if(col>4)
			{
				for (int x=(int)tpoint1[col - 1][0];x<(int)tpoint1[col - 2][0];x++) {
					path.lineTo(equations[0][col - 4] * x * x + equations[1][col - 4] * x
							+ equations[2][col - 4], x);
				}
			}else{
				for (int x=(int)tpoint1[col - 1][0];x<(int)tpoint1[col - 2][0];x++) {
					path.lineTo(equations[0][0] * x * x *x + equations[1][0] * x*x
							+ equations[2][0] * x+ equations[3][0], x);
				}
			}
			for (int i=col-5;i>=0;i--) {
				for (int x=(int)tpoint1[i+3][0];x<(int)tpoint1[i+2][0];x++) {
					path.lineTo(equations[0][i] * x * x * x + equations[1][i] * x * x
							+ equations[2][i] * x + equations[3][i], x);
				}
			}
			for (int x=(int)tpoint1[2][0];x<(int)tpoint1[0][0];x++) {
				path.lineTo(equations[0][0] * x * x *x + equations[1][0] * x*x
						+ equations[2][0] * x+ equations[3][0], x);
			}
			g2.draw(path);
		}else{
			setTheEquation3();
			path.reset();
			path.moveTo(tpoint1[0][0], tpoint1[0][1]);
			for (int x=(int)tpoint1[0][0];x<(int)tpoint1[2][0];x++) {
				path.lineTo(x,equations[0][0] * x * x * x + equations[1][0] * x * x
					+equations[2][0]*x + equations[3][0]);
			}
			for(int i=0;i<col-4;i++)
			{
				for (int x=(int)tpoint1[i+2][0];x<(int)tpoint1[i+3][0];x++) {
					path.lineTo(x,equations[0][i] * x * x * x + equations[1][i] * x * x
							+equations[2][i]*x + equations[3][i]);
				}
			}
			if(col>4)
			{
				for (int x=(int)tpoint1[col - 2][0];x<(int)tpoint1[col - 1][0];x++) {
					path.lineTo(x,equations[0][col - 4] * x * x
							+equations[1][col - 4]*x + equations[2][col - 4]);
				}
				// The integer loop stops short of the last x, so a final lineTo reaches the actual
				// last point unless the quadratic already hits it exactly.
				if((equations[0][col - 4] * tpoint1[col - 1][0]*tpoint1[col - 1][0]
						+equations[1][col - 4]*tpoint1[col - 1][0]
								+equations[2][col - 4])!=tpoint1[col - 1][1])
				{
					path.lineTo(tpoint1[col - 1][0],tpoint1[col - 1][1]);
				}
			}else{
				// With col == 4, column 0's cubic also draws the span from point 2 to point 3.
				for (int x=(int)tpoint1[col - 2][0];x<(int)tpoint1[col - 1][0];x++) {
					path.lineTo(x,equations[0][col - 4] * x * x *x
							+equations[1][col - 4]*x*x + equations[2][col - 4]*x
								+ equations[3][col - 4]);
				}
				if((equations[0][col - 4] * tpoint1[col - 1][0]*tpoint1[col - 1][0]*tpoint1[col - 1][0]
						+equations[1][col - 4]*tpoint1[col - 1][0]*tpoint1[col - 1][0]
								+equations[2][col - 4]*tpoint1[col - 1][0] + equations[3][col - 4])!=tpoint1[col - 1][1])
				{
					path.lineTo(tpoint1[col - 1][0],tpoint1[col - 1][1]);
				}
			}
			
			g2.draw(path);
		}
	}

	/**
	 * Called only when col is 3, so the single quadratic through the three points draws both span
	 * 0 to 1 and span 1 to 2.
	 */
	private void drawCurve2(Graphics2D g2) {
		if(!isBench){
			setTheEquation2();
			path.reset();
			path.moveTo(tpoint1[col - 1][1], tpoint1[col - 1][0]);
			for (int i=col-3;i>=0;i--) {
				for (int x=(int)tpoint1[i+2][0];x<(int)tpoint1[i+1][0];x++) {
					path.lineTo(equations[0][i] * x * x + equations[1][i] * x
							+ equations[2][i], x);
				}
			}
			for (int x=(int)tpoint1[1][0];x<(int)tpoint1[0][0];x++) {
				path.lineTo(equations[0][0] * x * x + equations[1][0] * x
					+ equations[2][0], x);
			}
			g2.draw(path);
		}else{
			setTheEquation2();
			path.reset();
			path.moveTo(tpoint1[0][0], tpoint1[0][1]);
			for (int x=(int)tpoint1[0][0];x<(int)tpoint1[1][0];x++) {
				path.lineTo(x, equations[0][0] * x * x + equations[1][0] * x
					+ equations[2][0]);
			}
			for (int i=0;i<col-2;i++) {
				for (int x=(int)tpoint1[i+1][0];x<(int)tpoint1[i+2][0];x++) {
				path.lineTo(x, equations[0][i] * x * x + equations[1][i] * x
						+ equations[2][i]);
				}
			}
	
			g2.draw(path);
		}
	}

	/**
	 * Straight segments through the first col points, written in screen order in either
	 * orientation.
	 */
	private void drawCurve1(Graphics2D g2) {
		
		if(!isBench){
			path.reset();
			path.moveTo(tpoint1[0][1], tpoint1[0][0]);
			for (int i = 0; i < col; i++) {
				path.lineTo(tpoint1[i][1], tpoint1[i][0]);
			}
			g2.draw(path);
		}else{
			path.reset();
			path.moveTo(tpoint1[0][0], tpoint1[0][1]);
			for (int i = 0; i < col; i++) {
				path.lineTo(tpoint1[i][0], tpoint1[i][1]);
			}
			g2.draw(path);
		}
	}
	/**
	 * Draws each segment i as its own path sampled at n = 0, 1, ... below lineL[i], so the point
	 * at the full chord length is not sampled; a single point draws nothing.
	 */
	public void drawCurve(Graphics2D g2,float[][] tt) {
		calculateMethod(tt);
		for(int i=0;i<tt.length-1;i++)
		{
			path.reset();
			path.moveTo(tt[i][0], tt[i][1]);
			for(int n=0;n<(int)lineL[i];n++){
				path.lineTo(k[i][0][0]*n*n*n+k[i][1][0]*n*n+k[i][2][0]*n+k[i][3][0], 
						k[i][0][1]*n*n*n+k[i][1][1]*n*n+k[i][2][1]*n+k[i][3][1]);
					}
			g2.draw(path);
		}
	}
	/**
	 * Like setTheEquation3, but every later column is a cubic tied to the previous column at point
	 * j+2 by a second-derivative row and a slope row.
	 */
	private void setTheEquation3_1() {
		equations = new float[4][col - 3];
		float[] v = new float[4];
		v = getValue3(tpoint1[0][0]*tpoint1[0][0]*tpoint1[0][0], tpoint1[0][0]*tpoint1[0][0], tpoint1[0][0],1, tpoint1[0][1], 
				tpoint1[1][0]*tpoint1[1][0]*tpoint1[1][0], tpoint1[1][0]*tpoint1[1][0], tpoint1[1][0], 1, tpoint1[1][1],
				tpoint1[2][0]*tpoint1[2][0]*tpoint1[2][0], tpoint1[2][0]*tpoint1[2][0], tpoint1[2][0], 1, tpoint1[2][1],
				tpoint1[3][0]*tpoint1[3][0]*tpoint1[3][0], tpoint1[3][0]*tpoint1[3][0], tpoint1[3][0], 1, tpoint1[3][1]);
		equations[0][0] = v[0];
		equations[1][0] = v[1];
		equations[2][0] = v[2];
		equations[3][0] = v[3];
		for (int j = 1; j < col - 3; j++) {
			v = getValue3(6*tpoint1[j+2][0], 2, 0, 0, -6*equations[0][j-1] * tpoint1[j+2][0] - 2 * equations[1][j-1]
					, 3*tpoint1[j+2][0] * tpoint1[j+2][0], 2*tpoint1[j+2][0], 1, 0, 3*equations[0][j-1]*tpoint1[j+2][0]*tpoint1[j+2][0]
					+2*equations[1][j-1]*tpoint1[j+2][0] + equations[2][j-1],
					tpoint1[j+2][0]*tpoint1[j+2][0]*tpoint1[j+2][0], tpoint1[j+2][0]*tpoint1[j+2][0], tpoint1[j+2][0],1, tpoint1[j+2][1],
					tpoint1[j+3][0]*tpoint1[j+3][0]*tpoint1[j+3][0], tpoint1[j+3][0]*tpoint1[j+3][0], tpoint1[j+3][0], 1, tpoint1[j+3][1]);
			equations[0][j] = v[0];
			equations[1][j] = v[1];
			equations[2][j] = v[2];
			equations[3][j] = v[3];
		}
	}
	/**
	 * Column 0 is the cubic through points 0 to 3. For col >= 5, each column j from 1 to col-5 is
	 * the cubic through points j+2, j+3 and j+4 whose slope at point j+2 matches column j-1.
	 * Column col-4 is a quadratic through the last two points with the same slope match, its row 3
	 * set to 0. Example: col = 6 gives cubic columns 0 and 1 and quadratic column 2.
	 */
	private void setTheEquation3() {
		equations = new float[4][col - 3];
		float[] v = new float[4];
		float[] v1 = new float[3];
		v = getValue3(tpoint1[0][0]*tpoint1[0][0]*tpoint1[0][0], tpoint1[0][0]*tpoint1[0][0], tpoint1[0][0],1, tpoint1[0][1], 
				tpoint1[1][0]*tpoint1[1][0]*tpoint1[1][0], tpoint1[1][0]*tpoint1[1][0], tpoint1[1][0], 1, tpoint1[1][1],
				tpoint1[2][0]*tpoint1[2][0]*tpoint1[2][0], tpoint1[2][0]*tpoint1[2][0], tpoint1[2][0], 1, tpoint1[2][1],
				tpoint1[3][0]*tpoint1[3][0]*tpoint1[3][0], tpoint1[3][0]*tpoint1[3][0], tpoint1[3][0], 1, tpoint1[3][1]);
		equations[0][0] = v[0];
		equations[1][0] = v[1];
		equations[2][0] = v[2];
		equations[3][0] = v[3];
		if(col>=5){
			for (int j = 1; j < col - 4; j++) {
				v = getValue3(3*tpoint1[j+2][0]*tpoint1[j+2][0], 2*tpoint1[j+2][0], 1, 0,
						3*equations[0][j-1]*tpoint1[j+2][0]*tpoint1[j+2][0]
						+2*equations[1][j-1]*tpoint1[j+2][0] + equations[2][j-1],
						tpoint1[j+2][0]*tpoint1[j+2][0]*tpoint1[j+2][0], tpoint1[j+2][0]*tpoint1[j+2][0], tpoint1[j+2][0],1, tpoint1[j+2][1],
						tpoint1[j+3][0]*tpoint1[j+3][0]*tpoint1[j+3][0], tpoint1[j+3][0]*tpoint1[j+3][0], tpoint1[j+3][0], 1, tpoint1[j+3][1],
						tpoint1[j+4][0]*tpoint1[j+4][0]*tpoint1[j+4][0], tpoint1[j+4][0]*tpoint1[j+4][0], tpoint1[j+4][0],1, tpoint1[j+4][1]);
				equations[0][j] = v[0];
				equations[1][j] = v[1];
				equations[2][j] = v[2];
				equations[3][j] = v[3];
			}
				v1 = getValue2(2*tpoint1[col - 2][0], 1, 0, 3 * equations[0][col - 5] *tpoint1[col - 2][0]*tpoint1[col - 2][0]
						+ 2 * equations[1][col - 5]*tpoint1[col - 2][0]+ equations[2][col - 5], tpoint1[col - 2][0]*tpoint1[col - 2][0], tpoint1[col - 2][0], 1, 
					tpoint1[col - 2][1], tpoint1[col - 1][0]*tpoint1[col - 1][0], tpoint1[col - 1][0], 1, tpoint1[col - 1][1]);
			equations[0][col - 4] = v1[0];
			equations[1][col - 4] = v1[1];
			equations[2][col - 4] = v1[2];
			equations[3][col - 4] = 0;
		}
	}
	/**
	 * Column 0 is the quadratic through points 0 to 2. Each later column j passes through points
	 * j+1 and j+2, and its slope 2*a*x + b at point j+1 matches column j-1.
	 */
	private void setTheEquation2() {
		equations = new float[3][col - 2];
		float[] v = new float[3];
		v = getValue2(tpoint1[0][0]*tpoint1[0][0], tpoint1[0][0],1,tpoint1[0][1],tpoint1[1][0]*tpoint1[1][0],tpoint1[1][0],1,tpoint1[1][1],
				tpoint1[2][0]*tpoint1[2][0],tpoint1[2][0],1,tpoint1[2][1]);
		equations[0][0] = v[0];
		equations[1][0] = v[1];
		equations[2][0] = v[2];
		for (int j = 1; j < col - 2; j++) {
			v = getValue2(2*tpoint1[j+1][0], 1, 0, 2*equations[0][j-1]*tpoint1[j+1][0]+equations[1][j-1],
					tpoint1[j+1][0]*tpoint1[j+1][0], tpoint1[j+1][0],1, tpoint1[j+1][1],
					tpoint1[j+2][0]*tpoint1[j+2][0], tpoint1[j+2][0], 1, tpoint1[j+2][1]);
			equations[0][j] = v[0];
			equations[1][j] = v[1];
			equations[2][j] = v[2];
		}
	}

	/**
	 * Determinant by cofactor expansion along the first row.
	 */
	private float getValueOfMatrix4(float x00, float x01, float x02, float x03,
			float x10, float x11, float x12, float x13, float x20, float x21,
			float x22, float x23, float x30, float x31, float x32,
			float x33) {
		return x00
				* getValueOfMatrix3(x11, x12, x13, x21, x22, x23, x31, x32, x33)
				- x01
				* getValueOfMatrix3(x10, x12, x13, x20, x22, x23, x30, x32, x33)
				+ x02
				* getValueOfMatrix3(x10, x11, x13, x20, x21, x23, x30, x31, x33)
				- x03
				* getValueOfMatrix3(x10, x11, x12, x20, x21, x22, x30, x31, x32);
	}

	private float getValueOfMatrix3(float x00, float x01, float x02,
			float x10, float x11, float x12, float x20, float x21, float x22) {
		return x00 * getValueOfMatrix2(x11, x12, x21, x22) - x01
				* getValueOfMatrix2(x10, x12, x20, x22) + x02
				* getValueOfMatrix2(x10, x11, x20, x21);
	}

	private float getValueOfMatrix2(float x00, float x01, float x10, float x11) {
		return x00 * x11 - x10 * x01;
	}

	/**
	 * Cramer's rule for four equations, where row r reads x_r0*y0 + x_r1*y1 + x_r2*y2 + x_r3*y3 =
	 * x_r4. y[k] is the determinant with column k replaced by the right-hand side, divided by the
	 * coefficient determinant; when that determinant is exactly zero the numerators are returned
	 * undivided.
	 */
	private float[] getValue3(float x00, float x01, float x02,
			float x03, float x04,
			float x10, float x11, float x12, float x13, float x14,
			float x20, float x21, float x22, float x23, float x24,
			float x30, float x31, float x32, float x33, float x34) {
		float y[] = new float[4];	
		if (getValueOfMatrix4(x00, x01, x02,x03, x10, x11, x12,x13,x20, x21, x22, x23,x30, x31, x32, x33) == 0)
		{
			y[0] = getValueOfMatrix4(x04, x01, x02, x03, x14, x11,x12,x13, x24,x21, x22, x23, x34,x31, x32, x33);
			y[1] = getValueOfMatrix4(x00, x04, x02, x03, x10, x14,x12,x13, x20,x24, x22, x23, x30,x34, x32, x33);
			y[2] = getValueOfMatrix4(x00, x01, x04, x03, x10, x11,x14,x13, x20,x21, x24, x23, x30,x31, x34, x33);
			y[3] = getValueOfMatrix4(x00, x01, x02, x04, x10, x11,x12,x14, x20,x21, x22, x24, x30,x31, x32, x34);
			return y;
		}
		y[0] = getValueOfMatrix4(x04, x01, x02, x03, x14, x11,x12,x13, x24,x21, x22, x23, x34,x31, x32, x33)
				/ getValueOfMatrix4(x00, x01, x02,x03, x10, x11, x12,x13,x20, x21, x22, x23,x30, x31, x32, x33);
		y[1] = getValueOfMatrix4(x00, x04, x02, x03, x10, x14,x12,x13, x20,x24, x22, x23, x30,x34, x32, x33)
				/ getValueOfMatrix4(x00, x01, x02,x03, x10, x11, x12,x13,x20, x21, x22, x23,x30, x31, x32, x33);
		y[2] = getValueOfMatrix4(x00, x01, x04, x03, x10, x11,x14,x13, x20,x21, x24, x23, x30,x31, x34, x33)
				/ getValueOfMatrix4(x00, x01, x02,x03, x10, x11, x12,x13,x20, x21, x22, x23,x30, x31, x32, x33);
		y[3] = getValueOfMatrix4(x00, x01, x02, x04, x10, x11,x12,x14, x20,x21, x22, x24, x30,x31, x32, x34)
				/ getValueOfMatrix4(x00, x01, x02,x03, x10, x11, x12,x13,x20, x21, x22, x23,x30, x31, x32, x33);
		return y;
	}

	/**
	 * Three-equation form of getValue3, with the right-hand side ending each row. Example: rows
	 * (1,0,0,2), (0,1,0,3), (0,0,1,4) have determinant 1 and give {2, 3, 4}.
	 */
	private float[] getValue2(float x00, float x01, float x02, float x03,
			float x10, float x11, float x12, float x13,
			float x20, float x21, float x22, float x23) {
		float y[] = new float[3];
		if (getValueOfMatrix3(x00, x01, x02, x10, x11, x12, x20, x21, x22) == 0) {
			y[0] = getValueOfMatrix3(x03, x01, x02, x13, x11, x12, x23, x21, x22);
			y[1] = getValueOfMatrix3(x00, x03, x02, x10, x13, x12, x20, x23, x22);
			y[2] = getValueOfMatrix3(x00, x01, x03, x10, x11, x13, x20, x21, x23);
			return y;
		}
		y[0] = getValueOfMatrix3(x03, x01, x02, x13, x11, x12, x23, x21, x22)
				/ getValueOfMatrix3(x00, x01, x02, x10, x11, x12, x20, x21, x22);
		y[1] = getValueOfMatrix3(x00, x03, x02, x10, x13, x12, x20, x23, x22)
				/ getValueOfMatrix3(x00, x01, x02, x10, x11, x12, x20, x21, x22);
		y[2] = getValueOfMatrix3(x00, x01, x03, x10, x11, x13, x20, x21, x23)
				/ getValueOfMatrix3(x00, x01, x02, x10, x11, x12, x20, x21, x22);
		return y;
	}

	/**
	 * Acts only when isBench is false; two calls restore the points.
	 */
	private void mirrorTransform() {
		if (!isBench){
			for (int j = 0; j < col; j++) {
				float tempPoint = tpoint1[j][0];
				tpoint1[j][0] = tpoint1[j][1];
				tpoint1[j][1] = tempPoint;
			}
		}
	}

	private void mirrorTransform(int i, int n) {
		for (int j = i; j < n; j++) {
			float tempPoint = tpoint1[j][0];
			tpoint1[j][0] = tpoint1[j][1];
			tpoint1[j][1] = tempPoint;
		}
	}
	/**
	 * For each consecutive pair, fits x and y cubics in t from 0 to the chord length L. Each cubic
	 * starts at the first point and ends at the second. At each end its slope is the unit
	 * direction from that point's previous neighbour to its next one.
	 */
	private void calculateMethod(float[][] tt) {
		int length=tt.length;
		k=new float[length-1][4][2];
		float[][] tt1=new float[length+2][2];
		float[] temp=new float[4];
		float[] temp1=new float[4];
		lineL=new float[length-1];
		float[] len=new float[length];
		// End points are repeated so each end serves as its own missing neighbour.
		tt1[0][0]=tt[0][0];
		tt1[0][1]=tt[0][1];
		tt1[length+1][0]=tt[length-1][0];
		tt1[length+1][1]=tt[length-1][1];
		for(int i=0;i<length;i++)
		{
			tt1[i+1][0]=tt[i][0];
			tt1[i+1][1]=tt[i][1];
		}
		for(int i=0;i<length-1;i++)
		{
			lineL[i]=(float) java.lang.Math.sqrt((tt[i+1][0]-tt[i][0])*(tt[i+1][0]-tt[i][0])+(tt[i+1][1]-tt[i][1])*(tt[i+1][1]-tt[i][1]));
		}
		for(int i=0;i<length;i++)
		{
			len[i]=(float) java.lang.Math.sqrt((tt1[i+2][0]-tt1[i][0])*(tt1[i+2][0]-tt1[i][0])+(tt1[i+2][1]-tt1[i][1])*(tt1[i+2][1]-tt1[i][1]));
			// Coincident neighbours would divide 0 by 0; using 1 makes that tangent zero instead.
			if(len[i]==0){len[i]=1;};
		}
		for(int i=0;i<length-1;i++)
		{
			// The rows give d = start, a*L^3 + b*L^2 + c*L = end minus start, c = start tangent,
			// and 3*a*L^2 + 2*b*L + c = end tangent. Example: (0,0) to (3,4) alone has L = 5 and
			// both x tangents 0.6, so a = b = 0 and x(t) = 0.6t.
			temp=getValue3(0,0,0,1,tt1[i+1][0],lineL[i]*lineL[i]*lineL[i],lineL[i]*lineL[i],lineL[i],0,tt1[i+2][0]-tt1[i+1][0],
					0, 0, 1, 0,(tt1[i+2][0]-tt1[i][0])/len[i],3*lineL[i]*lineL[i],2*lineL[i], 1, 0,(tt1[i+3][0]-tt1[i+1][0])/len[i+1]);
			for(int j=0;j<4;j++)
			{
				k[i][j][0]=temp[j];
			}
			temp1=getValue3(0,0,0,1,tt1[i+1][1],lineL[i]*lineL[i]*lineL[i],lineL[i]*lineL[i],lineL[i],0,tt1[i+2][1]-tt1[i+1][1],
					0, 0, 1, 0, (tt1[i+2][1]-tt1[i][1])/len[i], 3*lineL[i]*lineL[i],2*lineL[i], 1, 0,(tt1[i+3][1]-tt1[i+1][1])/len[i+1]);
			for(int j=0;j<4;j++)
			{
				k[i][j][1]=temp1[j];
			}
		}
	} 
}
