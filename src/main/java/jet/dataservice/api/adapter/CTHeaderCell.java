/*
 * Serializable crosstab header node holding a value, a total flag, nested child header cells and
 * extra values looked up by name.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface CTHeaderCell extends Serializable{
	public WDbValue getValue();
	public boolean isTotal();
	public List<CTHeaderCell> getChildHeaderCells();
	public WDbValue getCFValue(String name);
	public Map<String , WDbValue> getCFValues();
}
