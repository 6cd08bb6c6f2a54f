/*
 * Holds the per-run state of one named data-container instance while a report runs. The name, data
 * source, query, data-set type and scope getters read from the direct-info object. Most other
 * fields start null, are filled through setters by the caller, and are handed back as the same
 * objects. The "dataset add" section collects extra database fields, formulas and parameters, and
 * the `get*` methods at the end merge them after the base values that the full-info object
 * supplies. Only additions not already present are appended, and field and parameter names are
 * upper-cased first.
 */
package jet.rptservice.pub;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.util.HashVector;

public class DataContainerRunInfo {
	private String dcInstName = null;
	private JavaFormulaContainer javaFormula = null;
	private JavaFormula catJavaFormula = null ;
	private JavaFormula rptJavaFormula = null ;
	private boolean bGetQuery = false;
	/**
	 * Created once and returned by `getUsedColDescs` as this same table, so callers fill it in
	 * place; the same holds for `specFormulas`, `specFormulasGName` and `vUTF8Col`.
	 */
	private Hashtable usedColDescs = new Hashtable();
	private Vector specFormulas = new Vector();
	private Vector specFormulasGName = new Vector();
	private GroupModel groupModel = null;
	/**
	 * -1 until `setInheritGroupIdx` is called.
	 */
	private int inheritGroupIdx = -1;
	private Hashtable groupables  = null;
	private Hashtable nameToParallelNames ;
	private Vector branchNames = null;
	private GroupStructionInfo groupInfo ;
	private LeafGroupList groupable = null;
	private Hashtable fmlToBranch;
	private FormulaQueue fQueue = null;
	private HashVector frmlsBuff ;
	private Vector<String> dbFields_self = null;
	private Vector inheritColDescs = null;
	private Vector vUTF8Col =  new Vector();
	private RecordModelInfo recordModelInfo = null;

	/**
	 * Base source for the merged getters: database fields, the formula queue and the parameter
	 * buffer all come from here and are combined with the added items below.
	 */
	private final DataContainerFullInfo fullInfo;
	/**
	 * Answers `getDataSourceName`, `getQueryName`, `getBLName`, `getDataSetType` and `getSopeType`
	 * by direct delegation; it is never replaced after construction.
	 */
	private final DataContainerDirectInfo directInfo;
	
	public DataContainerRunInfo(String dcInstName,DataContainerFullInfo fInfo,DataContainerDirectInfo dInfo){
		this.fullInfo = fInfo;
		this.directInfo = dInfo;
		this.dcInstName = dcInstName;
	}
	
	public String getDataSourceName(){
		return directInfo.getDataSourceName();
	}
	
	public String getQueryName(){
		return directInfo.getQueryName();
	}
	
	public String getBLName(){
		return directInfo.getBLName();
	}
	
	public int getDataSetType(){
		return directInfo.getDataSetType();
	}
	
	public int getSopeType(){
		return directInfo.getScopeType();
	}
	
	
	//data container instance name
	public String getInstName(){
		return dcInstName;
	}
	//java formula container
	public JavaFormulaContainer getJavaFormula(){
		return javaFormula;
	}
	public void setJavaFormula(JavaFormulaContainer javaFormula){
		this.javaFormula = javaFormula;
	}
	//可否得到查询语句
	public void setGetQuery(boolean bGetQuery){
		this.bGetQuery = bGetQuery;
	}
	public boolean canGetQuery(){
		return this.bGetQuery;
	}
	public Hashtable getUsedColDescs(){
		return usedColDescs;
	}
	public Vector getSpecFormulas(){
		return specFormulas;
	}
	public Vector getSpecFormulasGName(){
		return specFormulasGName;
	}
	public GroupModel getGroupModel(){
		return groupModel;
	}
	public void setGroupModel(GroupModel groupModel){
		this.groupModel = groupModel;
	}
	public void setInheritGroupIdx(int idx){
		this.inheritGroupIdx =idx;
	}
	public int getInheritGroupIdx(){
		return inheritGroupIdx;
	}
	
	public Hashtable getNameToParallelNames() {
		return nameToParallelNames;
	}
	public void setNameToParallelNames(Hashtable nameToParallelNames) {
		this.nameToParallelNames = nameToParallelNames;
	}
	
	public Hashtable getGroupables(){
		return groupables;
	}
	public void setGroupables(Hashtable groupables){
		this.groupables = groupables;
	}
	
	public Vector getBranchNames() {
		return branchNames;
	}
	public void setBranchNames(Vector branchNames) {
		this.branchNames = branchNames;
	}
	public GroupStructionInfo getGroupInfo() {
		return groupInfo;
	}
	public void setGroupInfo(GroupStructionInfo groupInfo) {
		this.groupInfo = groupInfo;
	}
	public LeafGroupList getGroupable() {
		return groupable;
	}
	public void setGroupable(LeafGroupList groupable) {
		this.groupable = groupable;
	}
	public Hashtable getFmlToBranch() {
		return fmlToBranch;
	}
	public void setFmlToBranch(Hashtable fmlToBranch) {
		this.fmlToBranch = fmlToBranch;
	}
	
	public FormulaQueue getFormulaQueue() {
		return fQueue;
	}
	public void setFormulaQueue(FormulaQueue fq) {
		fQueue = fq;
	}
	
	public HashVector getFrmlsBuff() {
		return frmlsBuff;
	}
	public void setFrmlsBuff(HashVector frmlsBuff) {
		this.frmlsBuff = frmlsBuff;
	}
	
	public void setDbFields_self(Vector<String> ht){
		this.dbFields_self = ht;
	}
	public Vector<String> getDbFields_self(){
		return dbFields_self;
	}
	
	public Vector getInheritColDescs(){
		return this.inheritColDescs;
	}
	public void setInheritColDescs(Vector inheritColDescs){
		this.inheritColDescs = inheritColDescs;
	}
	
	/**
	 * There is no setter, so the only way to change this list is to mutate the returned vector.
	 */
	public Vector getVUTF8Col(){
		return vUTF8Col;
	}
	
	public RecordModelInfo getRecordModelInfo() {
		return recordModelInfo;
	}
	public void setRecordModelInfo(RecordModelInfo recordModelInfo) {
		this.recordModelInfo = recordModelInfo;
	}


	
	//////////////////////////// for dataset add/////////////////////////////////
	private Vector<String> addDbFields = new Vector<String>();
	/**
	 * Keyed by the upper-cased name, so a later put under "Total" replaces an earlier one under
	 * "TOTAL".
	 */
	private Hashtable<String, JetUFormula> addFlyFormulas = new Hashtable<String, JetUFormula>();
	private Vector<JetRptFormula> addPass1Formulas = new Vector<JetRptFormula>();
	private Vector<JetRptFormula> addConstFormulas = new Vector<JetRptFormula>();
	private Vector<JetRptFormula> addGlobalFormulas = new Vector<JetRptFormula>();
	private Vector<String> addParameters = new Vector<String>();

	/**
	 * The name is upper-cased before both the duplicate test and the insert, so adding "cust_id"
	 * and then "CUST_ID" stores one entry, "CUST_ID".
	 */
	public void addDbField(String name){
		if(!addDbFields.contains(name.toUpperCase())){
			addDbFields.add(name.toUpperCase());
		}
	}

	public void addFlyFormula(String name, JetUFormula f){
		addFlyFormulas.put(name.toUpperCase(), f);
	}

	/**
	 * Duplicate detection relies on `Vector.contains`, so it uses the formula's `equals`; the
	 * const and global adders below follow the same rule.
	 */
	public void addPass1Formula(JetRptFormula f){
		if(!addPass1Formulas.contains(f)){
			addPass1Formulas.add(f);
		}
	}
	public void addConstFormula(JetRptFormula f){
		if(!addConstFormulas.contains(f)){
			addConstFormulas.add(f);
		}
	}
	public void addGlobalFormula(JetRptFormula f){
		if(!addGlobalFormulas.contains(f)){
			addGlobalFormulas.add(f);
		}
	}
	public void addParameter(String paramName){
		if(!addParameters.contains(paramName.toUpperCase())){
			addParameters.add(paramName.toUpperCase());
		}
	}

	/**
	 * Order of the result: the full-info fields, then this container's own mapping names, then the
	 * added fields, each merged through `ReportTools.addMappingNames`.
	 */
	public Vector<String> getAllDbFields(){
		Vector tabFldsBuff = fullInfo.getDbFields();
		Vector<String> allDbFlds = null;
		if(tabFldsBuff != null){
			// Cloned so that merging into the result does not change the vector held by the
			// full-info object; `Vector.clone` copies only the list, not the strings.
			allDbFlds = (Vector<String>) tabFldsBuff.clone();
		}
		Vector<String> dbFields_self = getDbFields_self();
		if(dbFields_self != null){
			for(String mappingname: dbFields_self){
				ReportTools.addMappingNames(allDbFlds, mappingname);
			}
		}

		// Gives the added fields a target when neither the full info nor `dbFields_self` produced
		// a list, so the caller always gets a non-null vector.
		if(allDbFlds == null){
			allDbFlds = new Vector<String>();
		}

		for(String mappingname: addDbFields){
			ReportTools.addMappingNames(allDbFlds, mappingname);
		}
		return allDbFlds;
	}



	/**
	 * Only pass 0 receives the added pass-1 formulas, appended after the queue's entries when not
	 * already present; any other pass returns the queue's list, or an empty one when there is no
	 * queue or no list.
	 */
	public Vector<JetRptFormula> getByRecordFormulas(int pass){
		FormulaQueue fq = fullInfo.getFormulaQueue();
		Vector<JetRptFormula> v = fq == null?null:fq.getByRecordQueue(pass);
		if(v == null)v = new Vector();
		if(pass == 0){
			for(JetRptFormula f: addPass1Formulas){
				if(!v.contains(f))v.add(f);
			}
		}
		return v;
	}

	/**
	 * Added constant formulas are appended after the queue's constant list, skipping ones already
	 * in it; with no queue the result holds only the additions.
	 */
	public Vector<JetRptFormula> getConstFormulas(){
		FormulaQueue fq = fullInfo.getFormulaQueue();
		Vector<JetRptFormula> v = fq == null?null:fq.getConstFmlQueue();
		if(v == null)v = new Vector();
		for(JetRptFormula f: addConstFormulas){
			if(!v.contains(f))v.add(f);
		}
		return v;
	}

	/**
	 * Unlike the other getters, nothing added is merged here, and the result is null when the full
	 * info has no formula queue.
	 */
	public Hashtable getCFFormulas(){
		FormulaQueue fq = fullInfo.getFormulaQueue();
		if(fq != null){
			return fq.getCFFormulas();
		}
		return null;
	}

	public Hashtable getFlyFormulas(){
		Hashtable flyFormulas = null;
		FormulaQueue fq = fullInfo.getFormulaQueue();
		if(fq != null){
			flyFormulas =fq.getFlyFormulas();
		}
		if(flyFormulas == null)flyFormulas = new Hashtable();
		// `putAll` lets an added fly formula overwrite a queue entry under the same key; the added
		// keys are upper-case.
		flyFormulas.putAll(addFlyFormulas);
		return flyFormulas;
	}

	/**
	 * Result order is H-sum queue 0, F-sum queue 0, D-sum queue, then added global formulas not
	 * already present. Without a formula queue only the added global formulas are returned.
	 */
	public Vector<JetRptFormula> getGlobalFormulas(){
		Vector<JetRptFormula> ret = new Vector<JetRptFormula>();

		FormulaQueue formulaQueue = fullInfo.getFormulaQueue();
		if (formulaQueue == null) {
			ret.addAll(addGlobalFormulas);
			return ret;
		}

		// The three queue lists are copied in without a duplicate check; only the added global
		// formulas are checked against what is already in `ret`.
		Vector vecGDSum = formulaQueue.getGlobalHSumQueue(0);
		if (vecGDSum != null) {
			for (int i = 0; i < vecGDSum.size(); i++) {
				JetRptFormula jetRptFormula = (JetRptFormula) vecGDSum.elementAt(i);
				ret.addElement(jetRptFormula);
			}
		}

		vecGDSum = formulaQueue.getGlobalFSumQueue(0);
		if (vecGDSum != null) {
			for (int i = 0; i < vecGDSum.size(); i++) {
				JetRptFormula jetRptFormula = (JetRptFormula) vecGDSum.elementAt(i);
				ret.addElement(jetRptFormula);
			}
		}

		vecGDSum = formulaQueue.getGlobalDSumQueue();
		if (vecGDSum != null) {
			for (int i = 0; i < vecGDSum.size(); i++) {
				JetRptFormula jetRptFormula = (JetRptFormula) vecGDSum.elementAt(i);
				ret.addElement(jetRptFormula);
			}
		}
		
		for(JetRptFormula f: addGlobalFormulas){
			if(!ret.contains(f))ret.add(f);
		}

		return ret;
	}

	public Vector<String> getParameterNames(){
		// The parameter buffer must be non-null, because `keys()` is called on it directly; the `e
		// != null` test does not guard that.
		Hashtable paramBuff = fullInfo.getParamBuff();
		Vector<String> ret = new Vector<String>();
		Enumeration e = null;
		e = paramBuff.keys();
		while(e != null && e.hasMoreElements()){
			// Keys come out in the hashtable's enumeration order, so the order of the base names
			// is not fixed.
			ret.addElement(e.nextElement().toString().toUpperCase());
		}

		// Added parameter names follow the base names in insertion order, and only those not
		// already present are appended.
		for(String p: addParameters){
			if(!ret.contains(p))ret.add(p);
		}
		return ret;
	}

}
