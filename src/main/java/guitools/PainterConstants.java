package guitools;

/**
 * Constants of the drawing of report shapes.
 */
public interface PainterConstants {
	/** The width of a shadow, in units. */
	public static final int DEFAULT_SHADOW_WIDTH = 240;
}
