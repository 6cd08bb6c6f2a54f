package jet.report.mode.actions.argExp;

import jet.controls.JetNumber;
import jet.report.JetRptObject;
import jet.report.mode.common.argExpression.AtomicParamKeywordArgExp;

/**
 * An argument of an atomic action given as a keyword, by its number.
 */
public class JetRptAtomicParamKwdArgExp extends JetRptObject implements AtomicParamKeywordArgExp {

	private JetNumber keyword = new JetNumber(this, "Keyword");

	public JetRptAtomicParamKwdArgExp() {
	}

	public JetRptAtomicParamKwdArgExp(int keyword) {
		this.keyword.set(keyword);
	}

	public int getKeywordInt() {
		return keyword.get();
	}
}
