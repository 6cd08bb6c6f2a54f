/*
 * Holds a page of column values as wrapped DbValues, an optional list of unavailable values, and
 * the page offsets of values flagged available; each list is stored and returned as given and
 * stays null until set.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.WDbValue;

public class ValuesDataModelImpl implements ValuesDataModel,DataFragment{
	
	private static final long serialVersionUID = -599160028473775047L;
	
	private List<WDbValue> values;
	private List<WDbValue> unValues;
	private List<Integer>  availIndexs;

	@Override
	public List<WDbValue> getValues() {
		return values;
	}
	
	public void setValues(List<WDbValue> values){
		this.values=values;
	}

	@Override
	public List<WDbValue> getUnAvailableValues() {
		return this.unValues;
	}
	
	public void setUnAvailableValues(List<WDbValue> unValues){
		this.unValues = unValues;
	}

	@Override
	public List<Integer> getAvailableIndexs() {
		return this.availIndexs;
	}

	
	public void setAvailableIndexs( List<Integer> availIndexs ){
		this.availIndexs = availIndexs;
	}
}
