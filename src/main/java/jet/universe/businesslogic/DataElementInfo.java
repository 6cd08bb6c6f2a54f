package jet.universe.businesslogic;

/**
 * A business logic node that refers to a catalog resource by its mapping name.
 */
public interface DataElementInfo extends BLNode {

	void setPrompt(String prompt);

	String getPrompt();

	void setRefMappingName(String mappingName);

	String getRefMappingName();
}
