package guitools.toolkit;

/**
 * A displacement from an origin: dx to the right, dy down.
 */
public class Offset {
	public int dx;
	public int dy;

	public Offset(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/** The offset of base moved by x and y. */
	public Offset(Offset base, int x, int y) {
		this(base.dx + x, base.dy + y);
	}
}
