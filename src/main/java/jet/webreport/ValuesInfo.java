package jet.webreport;

import java.util.Iterator;

import jet.webreport.beans.FieldName;

/**
 * The values of a column.
 */
public interface ValuesInfo {
	public Iterator getAllValues();

	public FieldName getFieldName();
}
