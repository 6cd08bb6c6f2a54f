package guitools;

/**
 * Constants of the drawing of report shapes.
 */
public interface PainterConstants {
	/** The width of a shadow, in units (4800 to the inch): 4 screen pixels at 96 to the inch. */
	public static final int DEFAULT_SHADOW_WIDTH = 200;
}
