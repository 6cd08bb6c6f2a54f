package jet.universe.businesslogic;

/**
 * A node of a business logic (business view): category, dimension, measure, detail, group,
 * aggregation, hierarchy or filter. Element types: 1 business logic, 3 category, 4 dimension or
 * group, 5 measure or aggregation, 7 detail, 9 hierarchy, 15 hierarchy container, 16 business
 * view filter, 17 prefilter.
 */
public interface BLNode {

	String getName();

	void setName(String name) throws BLDupleNameException, BLIlegalNameException;

	String getDisplayName();

	void setDisplayName(String name) throws BLDupleNameException, BLIlegalNameException;

	String getDesc();

	void setDesc(String strDesc);

	void setDescription(String description);

	String getComment();

	/** The qualified name: the names from the top container down to this node. */
	String getBLQualifyName();

	/** The qualified display name. */
	String getQualifyDisplayName();

	BLContainer getBLParent();

	void setBLParent(BLContainer parent);

	int getElementType();

	/** The business logic this node belongs to. */
	JBusinessLogic getBusinessLogic();

	void clear();

	boolean isSimilar(BLNode node);

	BLNode getNextNode();

	BLNode getPreviousNode();

	void setNextNode(BLNode next);

	void setPreviousNode(BLNode previous);
}
