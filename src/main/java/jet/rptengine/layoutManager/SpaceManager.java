package jet.rptengine.layoutManager;

/**
 * The room a flow layout manager lays its children out in: the container (its position and
 * size, in units), how far the flow has come, and the box the children laid out take.
 */
public class SpaceManager {

	private int x;

	private int y;

	private int containerWidth;

	private int containerHeight;

	/** How far the flow has come, from the top of the container. */
	private int flowPosition;

	/** The right and bottom edges of the children laid out, from the container's origin. */
	private int maxX;

	private int maxY;

	/** Sets the container: its position and size. */
	public void init(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.containerWidth = width;
		this.containerHeight = height;
		flowPosition = 0;
		maxX = 0;
		maxY = 0;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getContainerWidth() {
		return containerWidth;
	}

	public int getContainerHeight() {
		return containerHeight;
	}

	/** How far the flow has come in the container. */
	public int getFlowPosition() {
		return flowPosition;
	}

	public void setFlowPosition(int position) {
		flowPosition = position;
	}

	/** The room left below the flow. */
	public int getLeftHeight() {
		return containerHeight - flowPosition;
	}

	/** Takes a child laid out at x, y with the size w, h: the box grows to its edges. */
	public void take(int x, int y, int w, int h) {
		maxX = Math.max(maxX, x + w);
		maxY = Math.max(maxY, y + h);
	}

	/** The width and height ({w, h}) of the box the children laid out take. */
	public int[] getMaxBox() {
		return new int[] { maxX, maxY };
	}

	/** Gives back the room taken beyond the given position. */
	public void rollbackSpace(int maxX, int maxY) {
		this.maxX = Math.min(this.maxX, maxX);
		this.maxY = Math.min(this.maxY, maxY);
		flowPosition = Math.min(flowPosition, maxY);
	}
}
