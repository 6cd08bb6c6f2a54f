package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import jet.connect.Record;
import jet.crosstab.CrosstabDataAdapter;
import jet.dataengine.api.Group;

/**
 * Holds the compiled formula classes of a report run (catalog, report and on-the-fly formulas)
 * and the mapping of formula names to them. The engine uses the container as one formula class:
 * the record, parameters, system variables and run settings given to it are handed on to every
 * formula class it holds.
 */
public class JavaFormulaContainer extends JavaFormula {

	private Vector javaFormulas = new Vector();

	public JavaFormulaContainer() {
	}

	public void addJavaFormula(ExecutableJavaFormula formula) {
		if (formula != null && !javaFormulas.contains(formula))
			javaFormulas.add(formula);
	}

	/** A copy of the container holding copies of the formula classes held. */
	public Object clone() {
		JavaFormulaContainer c = (JavaFormulaContainer) super.clone();
		c.javaFormulas = new Vector();
		for (int i = 0; i < javaFormulas.size(); i++) {
			Object o = javaFormulas.elementAt(i);
			c.javaFormulas.add(o instanceof JavaFormula ? ((JavaFormula) o).clone() : o);
		}
		return c;
	}

	/** The formula classes held that are JavaFormulas, in the order added. */
	private Vector<JavaFormula> held() {
		Vector<JavaFormula> v = new Vector<JavaFormula>();
		for (int i = 0; i < javaFormulas.size(); i++) {
			Object o = javaFormulas.elementAt(i);
			if (o instanceof JavaFormula)
				v.add((JavaFormula) o);
		}
		return v;
	}

	/** The formula class held that has the method (of no arguments), null if none has it. */
	JavaFormula getHolder(String method) {
		for (JavaFormula f : held()) {
			try {
				f.getClass().getMethod(method);
				return f;
			} catch (NoSuchMethodException e) {
				// not this one
			}
		}
		return null;
	}

	/** Formula names to the class and method names that compute them. */
	public void setNameMapping(Hashtable<String, String[]> nameMapping) {
		super.setNameMapping(nameMapping);
		for (JavaFormula f : held())
			f.setNameMapping(nameMapping);
	}

	public void setRecord(Record record) {
		super.setRecord(record);
		for (JavaFormula f : held())
			f.setRecord(record);
	}

	public void setRecord(CrosstabDataAdapter record) {
		super.setRecord(record);
		for (JavaFormula f : held())
			f.setRecord(record);
	}

	public void setParameters(Hashtable parameters) {
		super.setParameters(parameters);
		for (JavaFormula f : held())
			f.setParameters(parameters);
	}

	public void setNoRecord(boolean b) {
		super.setNoRecord(b);
		for (JavaFormula f : held())
			f.setNoRecord(b);
	}

	public void setSecurityContext(DbSecurityContext context) {
		super.setSecurityContext(context);
		for (JavaFormula f : held())
			f.setSecurityContext(context);
	}

	public void setAggObject(Group group) {
		super.setAggObject(group);
		for (JavaFormula f : held())
			f.setAggObject(group);
	}

	public void setScope(int which, IGlobalVariableScope scope) {
		super.setScope(which, scope);
		for (JavaFormula f : held())
			f.setScope(which, scope);
	}

	public void setIsRunningBursting(boolean b) {
		super.setIsRunningBursting(b);
		for (JavaFormula f : held())
			f.setIsRunningBursting(b);
	}

	public void setCurrentBurstingSchema(Object schema) {
		super.setCurrentBurstingSchema(schema);
		for (JavaFormula f : held())
			f.setCurrentBurstingSchema(schema);
	}

	public void REPORT_NAME(String name) {
		super.REPORT_NAME(name);
		for (JavaFormula f : held())
			f.REPORT_NAME(name);
	}

	public void LOCAL_LANGUAGE(String language) {
		super.LOCAL_LANGUAGE(language);
		for (JavaFormula f : held())
			f.LOCAL_LANGUAGE(language);
	}

	public void __sys__RECORDNUMBER(DbInteger v) {
		super.__sys__RECORDNUMBER(v);
		for (JavaFormula f : held())
			f.__sys__RECORDNUMBER(v);
	}

	public void __sys__PAGENUMBER(DbInteger v) {
		super.__sys__PAGENUMBER(v);
		for (JavaFormula f : held())
			f.__sys__PAGENUMBER(v);
	}

	public void __sys__GLOBALPAGENUMBER(DbInteger v) {
		super.__sys__GLOBALPAGENUMBER(v);
		for (JavaFormula f : held())
			f.__sys__GLOBALPAGENUMBER(v);
	}

	public void __sys__TOTALRECORDS(DbInteger v) {
		super.__sys__TOTALRECORDS(v);
		for (JavaFormula f : held())
			f.__sys__TOTALRECORDS(v);
	}

	public void __sys__TOTALFETCHEDRECORDS(DbInteger v) {
		super.__sys__TOTALFETCHEDRECORDS(v);
		for (JavaFormula f : held())
			f.__sys__TOTALFETCHEDRECORDS(v);
	}

	public void __sys__USERNAME(DbChar v) {
		super.__sys__USERNAME(v);
		for (JavaFormula f : held())
			f.__sys__USERNAME(v);
	}

	public void __sys__FETCHDATE(DbDate v) {
		super.__sys__FETCHDATE(v);
		for (JavaFormula f : held())
			f.__sys__FETCHDATE(v);
	}

	public void __sys__FETCHTIME(DbTime v) {
		super.__sys__FETCHTIME(v);
		for (JavaFormula f : held())
			f.__sys__FETCHTIME(v);
	}

	public void __sys__PRINTDATE(DbDate v) {
		super.__sys__PRINTDATE(v);
		for (JavaFormula f : held())
			f.__sys__PRINTDATE(v);
	}

	public void __sys__PRINTTIME(DbTime v) {
		super.__sys__PRINTTIME(v);
		for (JavaFormula f : held())
			f.__sys__PRINTTIME(v);
	}

	public void __sys__MODIFIEDDATE(DbDate v) {
		super.__sys__MODIFIEDDATE(v);
		for (JavaFormula f : held())
			f.__sys__MODIFIEDDATE(v);
	}

	public void __sys__MODIFIEDTIME(DbTime v) {
		super.__sys__MODIFIEDTIME(v);
		for (JavaFormula f : held())
			f.__sys__MODIFIEDTIME(v);
	}
}
