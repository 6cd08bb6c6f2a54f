package chart.chart2d;

/**
 * 2D affine transform matrix used by the chart painting.
 */
public class Chart2DMatrix {
	
	/**
	 * horizontal scale factor
	 */
	float xx = 1;

	/**
	 * horizontal shear factor
	 */
	float xy;

	/**
	 * x origin
	 */
	float xo;

	/**
	 * vertical shear factor
	 */
	float yx;

	/**
	 * vertical scale factor
	 */
	float yy = 1;

	/**
	 * y origin
	 */
	float yo;

	/**
	 * homogeneous row of the matrix
	 */
	float hx;

	float hy;

	float hh = 1;
	
	public Chart2DMatrix() {
	}
	
	/** 
	 * set transform matrix according offsets
	 * @param tx x offsets
	 * @param ty y offsets
	 */
	public void shift(float tx, float ty) {
		xo += tx;
		yo += ty;
	}
	
	/** 
	 * scale the transform matrix
	 * @param sx x scale factor
	 * @param sy y scale factor
	 */
	public void scale(float sx, float sy) {
		// The translation is scaled too, so the scale applies after the existing transform.
		// Identity, then shift(10, 0), then scale(2, 1) gives xo = 20.
		xx *= sx;
		xy *= sx;
		xo *= sx;
		yx *= sy;
		yy *= sy;
		yo *= sy;
	}
	
	/** 
	 * rotate the transform matrix
	 * @param theta rotate angle -- degree value
	 */
	public void rotate(double theta) {
		// Degrees to radians. rotate(90) on the identity gives xx ≈ 0, xy = -1, yx = 1 and yy ≈ 0,
		// sending (1, 0) to (0, 1).
		theta = theta * (Math.PI / 180.f);
		float ct = (float)Math.cos(theta);
		float st = (float)Math.sin(theta);
		// New values go into temporaries first, because each row reads the other row's old values.
		float Nyx = yx * ct + xx * st;
		float Nyy = yy * ct + xy * st;
	    float Nyo = yo * ct + xo * st;
		float Nxx = xx * ct - yx * st;
		float Nxy = xy * ct - yy * st;
	    float Nxo = xo * ct - yo * st;
		
	    yo = Nyo;
	    yx = Nyx;
	    yy = Nyy;
	    xo = Nxo;
		xx = Nxx;
		xy = Nxy;
	}
	
	/** 
	 * compositeTransformation. Transform elements according to given values  
	 * @param tx x translation value
	 * @param ty y translation value
	 * @param sx scale factor in x
	 * @param sy scale factor in y
	 * @param theta x rotate angle -- degree value
	 * @param ox x fixed point-- screen coordinate
	 * @param oy y fixed point -- screen coordiante
	 */
	public void compositeTransformation(float tx, float ty, float sx, float sy,
			float theta, float ox,
			float oy) {
		theta = (float)(theta * (Math.PI / 180.f));
	    float cos = (float) Math.cos(theta);
	    float sin = (float) Math.sin(theta);

	    // Overwrites the six affine terms instead of composing with them. With theta 0 and sx = sy
	    // = 1 it is a plain shift by (tx, ty).
	    xx = sx*cos;
	    xy = -sy*sin;
	    xo = ox*(1-sx*cos) + (oy*sy*sin) + tx;
	    yx = sx*sin;
	    yy = sy*cos;
	    yo = oy*(1-sy*cos) - (ox*sx*sin) + ty;
	}
	
	/** 
	 * multiply this matrix with the given matrix
	 * @param rhs the matrix applied after this one
	 */
	public void  mul(Chart2DMatrix rhs) {
		 // The result maps a point through this matrix first, then through rhs.
		 float lxx = xx * rhs.xx + yx * rhs.xy;				  
		 float lxy = xy * rhs.xx + yy * rhs.xy;			  
		 float lxo = xo * rhs.xx + yo * rhs.xy + rhs.xo;
		 float lyx = xx * rhs.yx + yx * rhs.yy;
		 float lyy = xy * rhs.yx + yy * rhs.yy;
		 float lyo = xo * rhs.yx + yo * rhs.yy + rhs.yo;
		
	     xx = lxx;
	     xy = lxy;
	     xo = lxo;
	     yx = lyx;
	     yy = lyy;
	     yo = lyo;
	}
	
	/** 
	 * set transform as xy(x, y) -> xy(y, -x)  
	 */
	public void bench1() {
		xx = 0;
		xy = 1;
		xo = 0;
		yx = -1;
		yy = 0;
		yo = 0;
		hx = 0;
		hy = 0;
		hh = 1;
	}
	
	/** 
	 * set transform as xy(x, y) -> xy(-y, x)
	 */
	public void bench2() {
		xx = 0;
		xy = -1;
		xo = 0;
		yx = 1;
		yy = 0;
		yo = 0;
		hx = 0;
		hy = 0;
		hh = 1;
	}

	/** 
	 * set transform as xy(x, y) -> xy(x, -y)
	 */
	public void xmirror() {
		xx = 1;
		xy = 0;
		xo = 0;
		yx = 0;
		yy = -1;
		yo = 0;
		hx = 0;
		hy = 0;
		hh = 1;
	}
	
	/** 
	 * set the identity transform
	 */
	public void unit() {
		xx = 1;
		xy = 0;
		xo = 0;
		yx = 0;
		yy = 1;
		yo = 0;
		hx = 0;
		hy = 0;
		hh = 1;
	}
	
	/** 
	 * transform the given points with this matrix
	 * @param p original point to be transformed
	 * @param tp transformed point
	 */
	public void transform(float[][] p, float[][] tp) {
		if (tp.length < p.length) {
			tp = new float[p.length][2];
		}
		for (int i = 0; i < p.length; i++) { 
			// Both x and y are computed before row i is written, so p and tp may be the same
			// array.
			float x = p[i][0] * xx + p[i][1] * xy + xo; 
			float y = p[i][0] * yx + p[i][1] * yy + yo; 
			tp[i][0] = x;
			tp[i][1] = y;
		}
	}
}
