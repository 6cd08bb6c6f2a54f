/*
 * Collects the detailed per-data-container state that the report engine builds up: group
 * parameters, formula tables, mapping fields, runtime column names, the row-level security
 * container, the parse engine and the formula queue. Most members are plain getters that return
 * the live collections, so callers fill them in place. The add methods upper-case their names and
 * skip repeats, so lookups must also use upper case. getParamBuff and getDbFields read through the
 * parse engine and fall back to empty results when no engine is set.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.formula.FormulaQueue;
import jet.rptengine.MappingFldsParseTool;
import jet.universe.JetUFormula;
import jet.util.IntKeyHashtable;

public class DataContainerFullInfo
{
	private String dcInstName = null;
	
	private Vector groupParams = new Vector();

	private Hashtable htNameToRptUFmls = new Hashtable();

	private Hashtable htCTAggInfoToBLNode = new Hashtable();
	
	private Hashtable htDynamicSummarys = new Hashtable();

	private Hashtable fmlWithoutSecInstName = new Hashtable();
	private Hashtable formulaToSecInstName = new Hashtable();

	private Vector mappingFlds = new Vector();
	
	private Hashtable htSourceDescToRuntimeColName = new Hashtable();

	private Vector addMappFlds = new Vector();
	
	private Hashtable htNameToFlyUFmls = null;

	private JRecordSecurityContainer rlsContainer = null;

	private Vector deniedFlds = new Vector();

	private boolean isDenyAll = false;

	private boolean doCLS = false;
	
	private MappingFldsParseTool parseEngine = null;
	
	private FormulaQueue fq = null;

	private Hashtable htSpeKeyToRuntimeColNames = new Hashtable();
	
	private Hashtable fldToBranch;
	
	/**
	 * Maps an integer key to a Vector of qualified names.
	 */
	private IntKeyHashtable usedBVQualifiedNames = new IntKeyHashtable();
	/**
	 * Creates the key's Vector on first use, then appends the name only if it is not already
	 * present. Each call is traced at JRLog level 6 with the container name, key and name.
	 */
	public void addUsedBVQualifiedName(int key, String dimBVQualifyName)
	{
		if(!usedBVQualifiedNames.contains(key))
			usedBVQualifiedNames.put(key, new Vector<String>());
		
		Vector<String> dimensions = (Vector)usedBVQualifiedNames.get(key);
		if(!dimensions.contains(dimBVQualifyName))
			dimensions.add(dimBVQualifyName);

		JRLog.trace(6,"[CollectDataContainerUsedBVQualifiedNames] : for:"+dcInstName+"; key="+key+"; qualifiedName="+dimBVQualifyName);
	}
	/**
	 * Returns the live Vector for that key, so changes made by the caller stay in this object.
	 */
	public Vector<String> getUsedBVElements(int key)
	{
		return (Vector)usedBVQualifiedNames.get(key);
	}
	
	
	public DataContainerFullInfo(String dcInstName)
	{
		this.dcInstName = dcInstName;
	}

	public String getInstName()
	{
		return dcInstName;
	}

	public Vector getGroupParams()
	{
		return groupParams;
	}

	public Hashtable getRptUFmls()
	{
		return htNameToRptUFmls;
	}
	
	public Hashtable getCTAggInfoToBLNode()
	{
		return htCTAggInfoToBLNode;
	}

	public Hashtable getDynamicSummarys()
	{
		return htDynamicSummarys;
	}

	public Hashtable getFmlWithoutSecInstName()
	{
		return fmlWithoutSecInstName;
	}

	public Hashtable getFormulaToSecInstName()
	{
		return formulaToSecInstName;
	}

	public Vector getMappingFlds()
	{
		return mappingFlds;
	}

	public Hashtable getSourceDescToRuntimeColName()
	{
		return htSourceDescToRuntimeColName;
	}

	public Vector getAddMappFlds()
	{
		return addMappFlds;
	}

	public Hashtable getFlyUFmls()
	{
		return htNameToFlyUFmls;
	}

	public void setFlyUFmls(Hashtable htNameToFlyUFmls)
	{
		this.htNameToFlyUFmls = htNameToFlyUFmls;
	}

	public JRecordSecurityContainer getRLSContainer()
	{
		return rlsContainer;
	}

	public void setRLSContainer(JRecordSecurityContainer rlsContainer)
	{
		this.rlsContainer = rlsContainer;
	}

	public MappingFldsParseTool getParseEngine()
	{
		return parseEngine;
	}

	public void setParseEngine(MappingFldsParseTool parseEngine)
	{
		this.parseEngine = parseEngine;
	}
	
	/**
	 * Without a parse engine, a fresh empty Hashtable is returned on each call, so anything put
	 * into it is not kept.
	 */
	public Hashtable getParamBuff()
	{
		if(parseEngine != null)
			return parseEngine.getParamsBuff();
		else
			return new Hashtable();
	}
	
	/**
	 * Builds a new Vector on each call from the parse engine's db-field keys, upper-cased in
	 * Hashtable enumeration order. The result is empty when no engine is set.
	 */
	public Vector getDbFields()
	{
		Vector ret = new Vector();

		if(parseEngine != null)
		{
			Hashtable htDbFields = parseEngine.getHtDbFields();

			String key = null;
			for(Enumeration e = htDbFields.keys(); e.hasMoreElements();)
			{
				key = (String)e.nextElement();
				ret.addElement(key.toUpperCase());
			}
		}

		return ret;
	}	

	public FormulaQueue getFormulaQueue()
	{
		return fq;
	}

	public void setFormulaQueue(FormulaQueue fq)
	{
		this.fq = fq;
	}

	public Hashtable getSpeKeyToRuntimeColNames()
	{
		return htSpeKeyToRuntimeColNames;
	}

	public Hashtable getFldToBranch()
	{
		return fldToBranch;
	}
	
	/***************** formulas referencing dynamic summaries *****************************/
	private Hashtable<String,JetUFormula> htRefDymSumFormulaMappingNameWithEntity = new Hashtable<String,JetUFormula>();
	/**
	 * Keys are upper-cased and the first formula stored under a name is kept. For example, adding
	 * Total and then TOTAL keeps the first formula under TOTAL.
	 */
	public void addRefDymSumFormulaMappingNameWithEntity(String formulaMappingName, JetUFormula formula){
		if(!htRefDymSumFormulaMappingNameWithEntity.containsKey(formulaMappingName.toUpperCase()))
			htRefDymSumFormulaMappingNameWithEntity.put(formulaMappingName.toUpperCase(), formula);
	}
	public Hashtable<String,JetUFormula> getRefDymSumFormulaMappingNameWithEntity(){
		return htRefDymSumFormulaMappingNameWithEntity;
	}
	
	private Hashtable<String,JetUFormula> htRefDymSumFormulaRuntimeNameWithEntity = new Hashtable<String,JetUFormula>();
	/**
	 * Same rule as the mapping-name table, keyed by runtime column name: upper-cased, first entry
	 * wins.
	 */
	public void addRefDymSumFormulaRuntimeNameWithEntity(String runtimeColName, JetUFormula formula){
		if(!htRefDymSumFormulaRuntimeNameWithEntity.containsKey(runtimeColName.toUpperCase()))
			htRefDymSumFormulaRuntimeNameWithEntity.put(runtimeColName.toUpperCase(), formula);
	}
	public Hashtable<String,JetUFormula> getRefDymSumFormulaRuntimeNameWithEntity(){
		return htRefDymSumFormulaRuntimeNameWithEntity;
	}
	
	//all used runtime columns, stored upper-cased
	private Vector<String> allUsedRuntimeColumns = new Vector<String>();
	public Vector<String> getAllUsedRuntimeColumnNames(){
		return allUsedRuntimeColumns;
	}
	/**
	 * For example, adding col1 and then COL1 leaves one entry, COL1. A null name throws from
	 * toUpperCase.
	 */
	public void addUsedRuntimeColumnName(String runtimeColName){
		if(!allUsedRuntimeColumns.contains(runtimeColName.toUpperCase()))
			allUsedRuntimeColumns.add(runtimeColName.toUpperCase());
	}
	
	private Hashtable formulaToBreakContainerInstName = new Hashtable();
	public Hashtable getFormulaToBreakContainerInstName()
	{
		return formulaToBreakContainerInstName;
	}

	private Hashtable<String,Vector<MappingNamesourceDesc>> htMappingNameDescs_addFormulaRefDynamicSummary = new Hashtable<String,Vector<MappingNamesourceDesc>>();

	public Hashtable<String,Vector<MappingNamesourceDesc>> getHtMappingNameDescs_addFormulaRefDynamicSummary() {
		return htMappingNameDescs_addFormulaRefDynamicSummary;
	}
	
	private Vector<String> vecEnhanceMeasure = null;
	/**
	 * The Vector is created on the first call, and names are stored upper-cased without repeats.
	 */
	public void addEnhanceMeasure(String formulaName)
	{
		if(vecEnhanceMeasure == null)
			vecEnhanceMeasure = new Vector<String>();
		
		if(!vecEnhanceMeasure.contains(formulaName.toUpperCase()))
			vecEnhanceMeasure.add(formulaName.toUpperCase());
	}
	/**
	 * Returns null until addEnhanceMeasure has been called at least once, so callers must check.
	 */
	public Vector<String> getEnhanceMeasure() {		
		return vecEnhanceMeasure;
	}
}
