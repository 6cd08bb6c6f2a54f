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

	/** Sets the container: its position and size. */
	public void init(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.containerWidth = width;
		this.containerHeight = height;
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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFlowPosition(int position) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The width and height ({w, h}) of the box the children laid out take. */
	public int[] getMaxBox() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Gives back the room taken beyond the given position. */
	public void rollbackSpace(int maxX, int maxY) {
		throw new UnsupportedOperationException("not written yet");
	}
}
