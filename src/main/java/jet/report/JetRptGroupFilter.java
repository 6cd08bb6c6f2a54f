/*
 * Describes one filter condition on a group as properties: a function, an operator, two
 * expressions, a database field, the BlDBField and BlExp1 variants, a More string and a Not flag.
 * MIN, MAX and EXIST are the function names func may hold.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;

public class JetRptGroupFilter extends JetRptObject {

	/** Names of the group filter functions (func), compared without case. */
	public static final String MIN = "Min";

	public static final String MAX = "Max";

	public static final String EXIST = "Exist";

	public JetString exp2 = new JetString(this, "Exp2");

	public JetBoolean not = new JetBoolean(this, "Not");

	public JetString dbField = new JetString(this, "DbField");

	public JetString exp1 = new JetString(this, "Exp1");

	public JetString oper = new JetString(this, "Oper");

	public JetString func = new JetString(this, "Func");

	public JetString more = new JetString(this, "More");

	public JetString blDBField = new JetString(this, "BlDBField");

	public JetString blExp1 = new JetString(this, "BlExp1");
}
