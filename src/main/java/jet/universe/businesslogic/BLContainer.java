package jet.universe.businesslogic;

/**
 * A business logic node that holds other nodes.
 */
public interface BLContainer extends BLNode {

	BLNode[] getBLChildren();

	boolean isUsedName(String name);

	BLNode getChildByName(String name);

	BLNode getChildByDisplayName(String displayName);

	BLNode removeChildByName(String name);

	boolean isUsedDisplayName(String displayName);

	/** A display name made from the given one that no child uses yet. */
	String getRecommendedDisplayName(String displayName);
}
