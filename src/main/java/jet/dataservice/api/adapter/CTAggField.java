/*
 * Serializable aggregate value with an integer id plus extra values looked up by name or taken as
 * a map.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.Map;

public interface CTAggField extends Serializable{
	public WDbValue getValue();
	public int getId();
	public WDbValue getCFValue(String name);
	public Map<String , WDbValue> getCFValues();
}
