package chart.util;

/**
 * Places components of given sizes one after another in a rectangular space, left to right in
 * rows, starting a new row below when a component no longer fits in the width of the current
 * row. A row is as high as its highest component.
 */
public class ChartSpaceManger {

	private final float width;
	private final float height;

	/** left of the next component in the current row */
	private float curX = 0;

	/** top of the current row */
	private float rowTop = 0;

	/** height of the current row so far */
	private float rowHeight = 0;

	/** left and bottom of the last component placed */
	private final float[] componentXY = new float[2];

	/**
	 * @param width width of the space
	 * @param height height of the space
	 */
	public ChartSpaceManger(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Places a component of the given size; getComponentXY then gives its left and bottom.
	 * A component wider than what is left of the row goes to the start of a new row, unless it
	 * is the first of its row.
	 *
	 * @return true when the space is used up: the component reaches below the bottom of the
	 *         space, so no further component can be placed
	 */
	public boolean addComponent(float w, float h) {
		if (curX > 0 && curX + w > width) {
			rowTop += rowHeight;
			curX = 0;
			rowHeight = 0;
		}
		componentXY[0] = curX;
		componentXY[1] = rowTop + h;
		curX += w;
		if (h > rowHeight)
			rowHeight = h;
		return rowTop + h > height;
	}

	/**
	 * Left and bottom of the last component placed.
	 */
	public float[] getComponentXY() {
		return componentXY;
	}
}
