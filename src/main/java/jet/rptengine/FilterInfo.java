/*
 * Holds one filter: a type fixed at construction, a condition expression, a branch-to-filter table
 * and mapping names. clone copies each part, so the copy can be changed without affecting the
 * original.
 */
package jet.rptengine;

import java.util.Hashtable;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;

class FilterInfo{
	/**
	 * -1 is only a field default; the only constructor always overwrites it.
	 */
	private int type = -1;
	private IExpression exp;
	private Hashtable branchToFilter = null;
	private String[] mappingNames;
	
	
	public Object clone(){
		FilterInfo ret = new FilterInfo(type);
		if(mappingNames!=null)
			ret.mappingNames = mappingNames.clone();
		try {
			ret.exp = ExpressionToolKit.cloneExpression(exp);
		} catch (ConditionException ef) {
			// If the expression cannot be cloned, the copy has no expression rather than sharing
			// the original's.
			ret.exp = null;
		}
		if(branchToFilter!=null){
			// Copies the entries into a new table, so puts and removes on the copy do not reach
			// the original, although the keys and values are shared.
			ret.branchToFilter = new Hashtable();
			ret.branchToFilter.putAll(branchToFilter);
		}
		return ret;
	}
	
	public FilterInfo(int type){
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public IExpression getExpression() {
		return exp;
	}
	public void setExpression(IExpression exp) {
		this.exp = exp;
	}
	public Hashtable getBranchToFilter() {
		return branchToFilter;
	}
	public void setBranchToFilter(Hashtable filter) {
		branchToFilter = filter;
	}
	public String[] getMappingNames() {
		return mappingNames;
	}
	public void setMappingNames(String[] mappingNames) {
		this.mappingNames = mappingNames;
	}
	
	
}
