package jet.bean;

/**
 * A custom print attribute; each kind names its category.
 */
public abstract class CustomMedia {
	/** Returns the category name of this attribute. */
	public abstract String getAttributeCategory();
}
