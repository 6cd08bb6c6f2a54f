package guitools;

/**
 * Constants of the drawing of report shapes. The values are not written yet: reading one throws.
 */
public interface PainterConstants {
	/** The width of a shadow, in units. */
	public static final int DEFAULT_SHADOW_WIDTH = size("DEFAULT_SHADOW_WIDTH");

	private static int size(String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
