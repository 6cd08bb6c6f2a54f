package jet.universe;

/**
 * A document of the catalog's document tree.
 */
public interface DocObject {

	String getName();

	/** The path of the document in the document tree. */
	String getPath();

	/** The path of the document's folder. */
	String getParent();

	boolean exists();
}
