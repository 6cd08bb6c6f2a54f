package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

import jet.universe.JetUFormula;

/**
 * The formulas of a data container sorted by when they are computed: per record (by pass), per
 * group (summaries by pass, group and level), per page, per container, constants, where
 * formulas, and the formulas of each section.
 */
public class FormulaQueue {

	private int groupSize;
	/** Per-record formulas, by pass. */
	private Vector byRecordQueues = new Vector();
	/** Summary formulas: key "pass,group" to Vector. */
	private Hashtable sumFmlQueues = new Hashtable();
	/** Summary functions: key "pass,group" to Vector. */
	private Hashtable sumFuncQueues = new Hashtable();
	private Hashtable globalHSum = new Hashtable();
	private Hashtable globalFSum = new Hashtable();
	private Vector globalDSum = new Vector();
	private Vector constFmls = new Vector();
	private Vector containerQueue = new Vector();
	private Vector pageLevel = new Vector();
	private Vector fWhere = new Vector();
	/** Formula to the sections it is in. */
	private Hashtable sectionQueue = new Hashtable();
	/** Formula to the index of its group. */
	private Hashtable fmlToGroupIdx = new Hashtable();
	private Hashtable cfFormulas = new Hashtable();
	private Hashtable flyFormulas = new Hashtable();
	private boolean hasSummaryReferncedFml;

	public FormulaQueue() {
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	private static Vector at(Vector queues, int i) {
		while (queues.size() <= i)
			queues.add(new Vector());
		return (Vector) queues.elementAt(i);
	}

	private static Vector at(Hashtable queues, String key) {
		Vector v = (Vector) queues.get(key);
		if (v == null) {
			v = new Vector();
			queues.put(key, v);
		}
		return v;
	}

	/** Adds a formula computed for each record in the given pass. */
	public void addByRecordFormula(JetRptFormula formula, int pass) {
		at(byRecordQueues, pass).add(formula);
	}

	/** The formulas computed for each record in the given pass. */
	public Vector getByRecordQueue(int pass) {
		return at(byRecordQueues, pass);
	}

	/** Adds a summary formula of the given pass, group and level. */
	public void addSumFormula(JetRptFormula formula, int pass, int group, int level) {
		at(sumFmlQueues, pass + "," + group).add(formula);
	}

	/** The summary formulas of the given pass and group. */
	public Vector getSumFmlQueue(int pass, int group) {
		return at(sumFmlQueues, pass + "," + group);
	}

	/** The aggregations computed in the given pass for the given group. */
	public Vector getSumFuncQueue(int pass, int group) {
		return at(sumFuncQueues, pass + "," + group);
	}

	/** Adds a global formula computed at the header of the given group. */
	public void addGlobalHSumQueue(JetRptFormula formula, int group, int pass) {
		at(globalHSum, String.valueOf(group)).add(formula);
	}

	public Vector getGlobalHSumQueue(int group) {
		return at(globalHSum, String.valueOf(group));
	}

	/** Adds a global formula computed at the footer of the given group. */
	public void addGlobalFSumQueue(JetRptFormula formula, int group, int pass) {
		at(globalFSum, String.valueOf(group)).add(formula);
	}

	public Vector getGlobalFSumQueue(int group) {
		return at(globalFSum, String.valueOf(group));
	}

	/** Adds a global formula computed for each detail record. */
	public void addGlobalDSumQueue(JetRptFormula formula) {
		globalDSum.add(formula);
	}

	public Vector getGlobalDSumQueue() {
		return globalDSum;
	}

	public void addConstFmlQueue(JetRptFormula formula) {
		constFmls.add(formula);
	}

	public Vector getConstFmlQueue() {
		return constFmls;
	}

	public void addContainerQueue(JetRptFormula formula) {
		containerQueue.add(formula);
	}

	public Vector getContainerQueue() {
		return containerQueue;
	}

	public Vector getPageLevelFormular() {
		return pageLevel;
	}

	/** The names of the formulas computed once per page. */
	public Vector getPageLevelFormulaNames() {
		Vector ret = new Vector();
		for (int i = 0; i < pageLevel.size(); i++)
			ret.add(((JetRptFormula) pageLevel.elementAt(i)).getName());
		return ret;
	}

	/** Adds a formula used in a where condition. */
	public void addFWhere(JetRptFormula formula) {
		fWhere.add(formula);
	}

	/** Keeps the sections the formula is in (formula to sections table). */
	public void putSectionQueue(JetRptFormula formula, Hashtable formulaToSection) {
		Object sections = formulaToSection.get(formula);
		if (sections != null)
			sectionQueue.put(formula, sections);
	}

	public Hashtable getSectionQueue() {
		return sectionQueue;
	}

	public void addFmlToGroupIdx(JetRptFormula formula, int groupIdx) {
		fmlToGroupIdx.put(formula, Integer.valueOf(groupIdx));
	}

	/** Adds a conditional formatting formula. */
	public void addCFFormulas(String name, JetUFormula formula) {
		cfFormulas.put(name, formula);
	}

	public Hashtable getCFFormulas() {
		return cfFormulas;
	}

	/** Adds an on-the-fly formula. */
	public void addFlyFormulas(String name, JetUFormula formula) {
		flyFormulas.put(name, formula);
	}

	public Hashtable getFlyFormulas() {
		return flyFormulas;
	}

	public boolean hasSummaryReferncedFml() {
		return hasSummaryReferncedFml;
	}

	public void setHasSummaryReferncedFml(boolean b) {
		hasSummaryReferncedFml = b;
	}

	/** Adds an aggregation computed in the given pass for the given group and level. */
	public void addSumFunction(Aggregation agg, int pass, int group, int level) {
		at(sumFuncQueues, pass + "," + group).add(agg);
	}
}
