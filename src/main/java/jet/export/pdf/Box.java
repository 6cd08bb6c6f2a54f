package jet.export.pdf;

/**
 * A rectangle on a PDF page, in points: left, top, width and height.
 */
public class Box {

	public float x;
	public float y;
	public float width;
	public float height;

	public Box() {
	}

	public Box(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** A copy of the box. */
	public Box(Box box) {
		this(box.x, box.y, box.width, box.height);
	}
}
