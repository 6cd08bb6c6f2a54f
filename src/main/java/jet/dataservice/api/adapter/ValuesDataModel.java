/*
 * Serializable result holding values, values flagged unavailable, and a list of integer indexes of
 * available entries.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface ValuesDataModel extends Serializable{

	public List<WDbValue> getValues();
	
	public List<WDbValue> getUnAvailableValues();

	public List<Integer> getAvailableIndexs();
}
