package jet.util;

/**
 * A property holding an image, which also knows the path the image was loaded from.
 */
public interface ImagePropertiable {
	/** The path of the image, or null. */
	public String get();
}
