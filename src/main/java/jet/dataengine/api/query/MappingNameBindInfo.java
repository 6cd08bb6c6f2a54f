package jet.dataengine.api.query;

/** Binds a mapping name of a query to the index of its field in the result. */
public class MappingNameBindInfo {
	private final String mappingName;
	private final int fieldIndex;

	public MappingNameBindInfo(String mappingName, int fieldIndex) {
		this.mappingName = mappingName;
		this.fieldIndex = fieldIndex;
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public String getMappingName() {
		return mappingName;
	}
}
