/*
 * Carries one aggregate field value with an integer id, a depth, and an optional table of
 * calculated-field values keyed by formula name. The table is shared by reference with whoever set
 * it, and getCfValues and getCFValues both return that same table.
 */
package jet.dataservice.impl.adapter;

import java.util.Hashtable;
import java.util.Map;

import jet.dataservice.api.adapter.CTAggField;
import jet.dataservice.api.adapter.WDbValue;

public class CTAggFieldImpl implements CTAggField {

	private WDbValue value;
	private int id;
	private int depth =0;
	private Hashtable<String, WDbValue> cfValues =null;
	public WDbValue getValue() {
		return value;
	}
	public void setValue(WDbValue value) {
		this.value = value;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getDepth() {
		return depth;
	}


	public void setDepth(int depth) {
		this.depth = depth;
	}


	public Hashtable<String, WDbValue> getCfValues() {
		return cfValues;
	}


	public void setCfValues(Hashtable<String, WDbValue> cfValues) {
		this.cfValues = cfValues;
	}
	
	/**
	 * Returns null both when no table has been set and when the formula name is absent, so callers
	 * cannot tell the two cases apart.
	 */
	public WDbValue getCFValue(String formulaName)
	{
		WDbValue cfValue =null;
		if(	this.cfValues!=null && cfValues.containsKey(formulaName))
		{
			cfValue= cfValues.get(formulaName);
		}
		return cfValue;
	}
	
	public Map<String, WDbValue> getCFValues()
	{
		return cfValues;
	}
	
}
