package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * The crossing of headers a summary field of a crosstab stands at: the mapping names of its column headers and of its row headers. Two keys with the same names are equal.
 */
public class AggFieldKey {

	private Vector colMappingNames;
	private Vector rowMappingNames;

	public AggFieldKey(Vector colMappingNames, Vector rowMappingNames) {
		this.colMappingNames = colMappingNames == null ? new Vector() : colMappingNames;
		this.rowMappingNames = rowMappingNames == null ? new Vector() : rowMappingNames;
	}

	public boolean equals(Object o) {
		if (!(o instanceof AggFieldKey))
			return false;
		AggFieldKey k = (AggFieldKey) o;
		return colMappingNames.equals(k.colMappingNames) && rowMappingNames.equals(k.rowMappingNames);
	}

	public int hashCode() {
		return colMappingNames.hashCode() * 31 + rowMappingNames.hashCode();
	}

}
