/*
 * Captures a report data set's name, data source, query and type, plus its mapping names sorted
 * into categories: database fields, constant, global and pass-1 formulas, and the data set's own
 * parameters. The constructor records the name and calls `refresh`, which reads the data set and
 * the universe to fill these lists. `getMappingNames` then returns one category as an upper-case
 * `String` array chosen by a numeric mapping type.
 */
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.formula.JetRptFormula;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;

public class DataSetFullInfo {
	private String dataSetName;
	private String dataSourceName;
	private String queryName;
	private int type;
	/**
	 * Controls which field list `refresh` builds: 0 reads every field of the query from the
	 * universe, 2 sorts only the additional mapping names, and any other value builds no field
	 * list.
	 */
	private int mappingListType;

	private Vector vDbFieldAll ;
	private Vector vDbFieldAdditional ;
	private Vector vConstantFormula ;
	private Vector vGlobalFormula ;
	private Vector vPass1Formula ;
	/**
	 * The category lists start null and are created only when a first name is added, so a category
	 * can stay null after `refresh`.
	 */
	private Vector vSelfParam;

	public DataSetFullInfo(JetRptDataSet dataSet, JetUUniverse unv){
		dataSetName = dataSet.getName();
		refresh(dataSet, unv);
	}

	/**
	 * Can be called again on the same object; the lists built in case 2 and the parameter list are
	 * kept, and new names are merged in without duplicates, while case 0 replaces `vDbFieldAll`
	 * outright.
	 */
	public void refresh(JetRptDataSet dataSet, JetUUniverse unv){
		this.dataSourceName = dataSet.getDataSourceName();
		this.queryName = dataSet.getQueryName();
		this.type = dataSet.getDatasetType();
		this.mappingListType = dataSet.getMappingListType();

		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		switch(mappingListType){
		// all fields of the query
		case 0:
			vDbFieldAll = UniverseTools.getFieldResourceNames(unv, dataSourceName,queryName);
			break;
		// only the additional mapping names
		case 2:
			  Vector v = dataSet.getAdditionMappingNames();
			  if(v != null && !v.isEmpty()){
				  for(int i=0; i<v.size(); i++){
					  String s = (String)v.elementAt(i);
					  // A name that resolves to no resource gives null here; `instanceof` is false
					  // for null, so that name is filed as an additional database field.
					  JetUResourceEntity r = dataSet.getResourceByName(s);
					  if(r instanceof JetUFormula){
						  JetRptFormula rptFormula=((JetUFormula) r).getRptFormula();
						  // Constant is tested before global, so a formula that reports both is
						  // filed only as constant; a formula that is neither counts as pass-1.
						  if(rptFormula.isConstant()){
							  if(vConstantFormula == null)vConstantFormula=new Vector();
							  addToUpperCaseDistinct(vConstantFormula, s);
						  }else if(rptFormula.isGlobal()){
							  if(vGlobalFormula == null)vGlobalFormula=new Vector();
							  addToUpperCaseDistinct(vGlobalFormula, s);
						  }else{
							  if(vPass1Formula == null)vPass1Formula=new Vector();
							  addToUpperCaseDistinct(vPass1Formula, s);
						  }
					  }else{
						  if(vDbFieldAdditional == null)vDbFieldAdditional = new Vector();
						  addToUpperCaseDistinct(vDbFieldAdditional, s);
					  }
				  }
			  }
			  break;
		default:
			break;
		}
		// Parameters are collected for every mapping list type, not just case 2.
		Hashtable ht = ObjectLogicFactory.getDataSetLogic().getParametersInDataset(dataSet, false);
		if(ht != null && !ht.isEmpty()){
			if(vSelfParam == null)vSelfParam = new Vector();
			addToUpperCaseDistinct(vSelfParam,(String [])ht.keySet().toArray(new String[0]));
		}
	}

	private void addToUpperCaseDistinct(List dest, String s){
		if(s == null)return;
		String s1 = s.toUpperCase();
		if(!dest.contains(s1))dest.add(s1);
	}

	/**
	 * Each element must be non-null, since `toUpperCase` is called on it without a check.
	 */
	private void addToUpperCaseDistinct(List dest, String [] ss){
		if(ss == null || ss.length == 0)return;
		for(int i=0; i<ss.length; i++){
			String s = ss[i].toUpperCase();
			if(!dest.contains(s))dest.add(s);
		}
	}

	public String getDataSetName(){
		return dataSetName;
	}

	public int getDataSetType(){
		return type;
	}

	public String getDataSourceName(){
		return dataSourceName;
	}

	public String getQueryName(){
		return queryName;
	}

	/**
	 * Mapping type 0 depends on the mapping list type: 2 gives the additional fields, 0 gives all
	 * fields, 1 gives an empty array and any other value gives null. Types 1 to 4 give the
	 * parameters, pass-1, constant and global formulas. An unknown mapping type gives null.
	 */
	public String [] getMappingNames(int mappingType){
		Vector v = new Vector();
		// Starts as an empty array so that list type 1 falls through to the copy loop and yields
		// an empty result rather than null.
		Vector [] vMappingName = new Vector[0];
		switch(mappingType){
		// db fields
		case 0:
			switch(mappingListType){
			case 2:
				vMappingName = new Vector[]{vDbFieldAdditional};
				break;
			case 0:
				vMappingName = new Vector[]{vDbFieldAll};
				break;
			case 1:
				break;
			default:
				return null;
			}
			break;
		// global formulas
		case 4:
			vMappingName = new Vector[]{vGlobalFormula};
			break;
		// pass 1 formulas
		case 2:
			vMappingName = new Vector[]{vPass1Formula};
			break;
		// constant formulas
		case 3:
			vMappingName = new Vector[]{vConstantFormula};
			break;
		// parameters of the data set itself
		case 1:
			vMappingName = new Vector[]{vSelfParam};
			break;
		default:
			return null;
		}
		if(vMappingName != null){
			for(int i=0; i< vMappingName.length; i++){
				// A category that was never created is skipped, so the caller gets an empty array,
				// not null. For example, type 3 with no constant formulas returns a zero-length
				// array.
				if(vMappingName[i] != null)v.addAll(vMappingName[i]);
			}
		}
		return (String [])v.toArray(new String[v.size()]);
	}
}
