package chart.chart3d;

/**
 * 3D affine transform matrix with an optional perspective, used by the 3D chart painting.
 * A point (x, y, z) maps to
 * <pre>
 *   x' = xx*x + xy*y + xz*z + xo
 *   y' = yx*x + yy*y + yz*z + yo
 *   z' = zx*x + zy*y + zz*z + zo
 * </pre>
 * Every operation (shift, scale, rotations, mul) applies after the transform already held.
 * Angles are in degrees. The visual effect (see setVisualEffect) puts the eye on the z axis at
 * the given distance in front of the screen point (cx, cy); points with a larger z are nearer
 * and project larger.
 */
public class ChartMatrix {

	float xx, xy, xz, xo;
	float yx, yy, yz, yo;
	float zx, zy, zz, zo;

	/** centre of the perspective on the screen */
	float cx, cy;

	/** distance of the eye from the screen; 0 means no perspective */
	float distance;

	/**
	 * Creates the unit matrix.
	 */
	public ChartMatrix() {
		unit();
	}

	/**
	 * Resets to the unit matrix, without perspective.
	 */
	public void unit() {
		xx = 1; xy = 0; xz = 0; xo = 0;
		yx = 0; yy = 1; yz = 0; yo = 0;
		zx = 0; zy = 0; zz = 1; zo = 0;
		cx = 0;
		cy = 0;
		distance = 0;
	}

	/**
	 * Sets the affine part from the 12 values that getMatrix returns; a null or too short array
	 * gives the unit matrix. The perspective stays as it is.
	 */
	public void reset(float[] m) {
		if (m == null || m.length < 12) {
			float d = distance, x = cx, y = cy;
			unit();
			distance = d;
			cx = x;
			cy = y;
			return;
		}
		xx = m[0]; xy = m[1]; xz = m[2]; xo = m[3];
		yx = m[4]; yy = m[5]; yz = m[6]; yo = m[7];
		zx = m[8]; zy = m[9]; zz = m[10]; zo = m[11];
	}

	/**
	 * Returns the affine part as 12 values, row by row: xx, xy, xz, xo, yx, ... zo.
	 */
	public float[] getMatrix() {
		return new float[] { xx, xy, xz, xo, yx, yy, yz, yo, zx, zy, zz, zo };
	}

	/**
	 * Sets the perspective: the eye looks at the screen point (cx, cy) from the given distance.
	 */
	public void setVisualEffect(float cx, float cy, float distance) {
		this.cx = cx;
		this.cy = cy;
		this.distance = distance;
	}

	/**
	 * Translates by (x, y, z).
	 */
	public void shift(float x, float y, float z) {
		xo += x;
		yo += y;
		zo += z;
	}

	/**
	 * Scales by (sx, sy, sz); the translation is scaled too.
	 */
	public void scale(float sx, float sy, float sz) {
		xx *= sx; xy *= sx; xz *= sx; xo *= sx;
		yx *= sy; yy *= sy; yz *= sy; yo *= sy;
		zx *= sz; zy *= sz; zz *= sz; zo *= sz;
	}

	/**
	 * Sets the matrix to the screen mirror: y turns upside down (screen y grows downwards).
	 */
	public void mirror() {
		unit();
		yy = -1;
	}

	/**
	 * Sets the matrix to the benchmark mirror for charts whose X dimension runs along the height:
	 * x goes up the screen and y goes to the right.
	 */
	public void benchmarkmirror() {
		unit();
		xx = 0;
		xy = 1;
		yx = -1;
		yy = 0;
	}

	/**
	 * Rotates around the x axis by theta degrees, turning y towards z: y' = y cos + z sin,
	 * z' = z cos - y sin.
	 */
	public void xrot(double theta) {
		theta = theta * (Math.PI / 180);
		float ct = (float) Math.cos(theta);
		float st = (float) Math.sin(theta);

		float Nyx = yx * ct + zx * st;
		float Nyy = yy * ct + zy * st;
		float Nyz = yz * ct + zz * st;
		float Nyo = yo * ct + zo * st;

		float Nzx = zx * ct - yx * st;
		float Nzy = zy * ct - yy * st;
		float Nzz = zz * ct - yz * st;
		float Nzo = zo * ct - yo * st;

		yx = Nyx; yy = Nyy; yz = Nyz; yo = Nyo;
		zx = Nzx; zy = Nzy; zz = Nzz; zo = Nzo;
	}

	/**
	 * Rotates around the x axis by theta degrees the other way than xrot, turning z towards y:
	 * y' = y cos - z sin, z' = y sin + z cos. A positive angle shows the top of the chart.
	 */
	public void _xrot(double theta) {
		xrot(-theta);
	}

	/**
	 * Rotates around the y axis by theta degrees: x' = x cos + z sin, z' = z cos - x sin.
	 */
	public void yrot(double theta) {
		theta = theta * (Math.PI / 180);
		float ct = (float) Math.cos(theta);
		float st = (float) Math.sin(theta);

		float Nxx = xx * ct + zx * st;
		float Nxy = xy * ct + zy * st;
		float Nxz = xz * ct + zz * st;
		float Nxo = xo * ct + zo * st;

		float Nzx = zx * ct - xx * st;
		float Nzy = zy * ct - xy * st;
		float Nzz = zz * ct - xz * st;
		float Nzo = zo * ct - xo * st;

		xx = Nxx; xy = Nxy; xz = Nxz; xo = Nxo;
		zx = Nzx; zy = Nzy; zz = Nzz; zo = Nzo;
	}

	/**
	 * Rotates around the z axis by theta degrees: x' = x cos - y sin, y' = x sin + y cos.
	 */
	public void zrot(double theta) {
		theta = theta * (Math.PI / 180);
		float ct = (float) Math.cos(theta);
		float st = (float) Math.sin(theta);

		float Nyx = yx * ct + xx * st;
		float Nyy = yy * ct + xy * st;
		float Nyz = yz * ct + xz * st;
		float Nyo = yo * ct + xo * st;

		float Nxx = xx * ct - yx * st;
		float Nxy = xy * ct - yy * st;
		float Nxz = xz * ct - yz * st;
		float Nxo = xo * ct - yo * st;

		yx = Nyx; yy = Nyy; yz = Nyz; yo = Nyo;
		xx = Nxx; xy = Nxy; xz = Nxz; xo = Nxo;
	}

	/**
	 * Applies rhs after this transform: this = rhs * this. The perspective of this matrix stays.
	 */
	public void mul(ChartMatrix rhs) {
		float lxx = rhs.xx * xx + rhs.xy * yx + rhs.xz * zx;
		float lxy = rhs.xx * xy + rhs.xy * yy + rhs.xz * zy;
		float lxz = rhs.xx * xz + rhs.xy * yz + rhs.xz * zz;
		float lxo = rhs.xx * xo + rhs.xy * yo + rhs.xz * zo + rhs.xo;

		float lyx = rhs.yx * xx + rhs.yy * yx + rhs.yz * zx;
		float lyy = rhs.yx * xy + rhs.yy * yy + rhs.yz * zy;
		float lyz = rhs.yx * xz + rhs.yy * yz + rhs.yz * zz;
		float lyo = rhs.yx * xo + rhs.yy * yo + rhs.yz * zo + rhs.yo;

		float lzx = rhs.zx * xx + rhs.zy * yx + rhs.zz * zx;
		float lzy = rhs.zx * xy + rhs.zy * yy + rhs.zz * zy;
		float lzz = rhs.zx * xz + rhs.zy * yz + rhs.zz * zz;
		float lzo = rhs.zx * xo + rhs.zy * yo + rhs.zz * zo + rhs.zo;

		xx = lxx; xy = lxy; xz = lxz; xo = lxo;
		yx = lyx; yy = lyy; yz = lyz; yo = lyo;
		zx = lzx; zy = lzy; zz = lzz; zo = lzo;
	}

	/**
	 * Transforms nvert points of v (rows of x, y, z) into screen points of tv (rows of x, y),
	 * with the perspective applied.
	 */
	public void transform(float[][] v, float[][] tv, int nvert) {
		for (int i = 0; i < nvert; i++) {
			project(v[i], tv[i]);
		}
	}

	/**
	 * Like transform, but also keeps the depth: tv rows get the screen x, y and the transformed
	 * z (larger is nearer to the eye).
	 */
	public void transform2(float[][] v, float[][] tv, int nvert) {
		for (int i = 0; i < nvert; i++) {
			tv[i][2] = project(v[i], tv[i]);
		}
	}

	/** Writes the screen x, y of p into t and returns the transformed z. */
	private float project(float[] p, float[] t) {
		float x = p[0], y = p[1], z = p[2];
		float nx = xx * x + xy * y + xz * z + xo;
		float ny = yx * x + yy * y + yz * z + yo;
		float nz = zx * x + zy * y + zz * z + zo;
		if (distance != 0 && distance != nz) {
			float f = distance / (distance - nz);
			nx = cx + (nx - cx) * f;
			ny = cy + (ny - cy) * f;
		}
		t[0] = nx;
		t[1] = ny;
		return nz;
	}

	/**
	 * Returns the angles {x, y, z} in degrees of the rotation held by m, as made by _xrot(x),
	 * then yrot(y), then zrot(z) from the unit matrix.
	 */
	public static double[] getAngle(ChartMatrix m) {
		double sb = -m.zx;
		if (sb > 1)
			sb = 1;
		else if (sb < -1)
			sb = -1;
		double b = Math.asin(sb);
		double a, c;
		if (Math.abs(Math.cos(b)) > 1e-6) {
			a = Math.atan2(m.zy, m.zz);
			c = Math.atan2(m.yx, m.xx);
		} else {
			// looking straight along y: only the sum of x and z angles is known, z is taken as 0
			c = 0;
			a = Math.atan2(sb * m.xy, sb * m.xz);
		}
		return new double[] { Math.toDegrees(a), Math.toDegrees(b), Math.toDegrees(c) };
	}
}
