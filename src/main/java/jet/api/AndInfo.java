/*
 * Holds one condition term: a logic word plus an "expression operator expression" triple, all as
 * strings. `equals` compares the four fields case-insensitively through
 * `GuiUtil.areEqualIgnoreCase`. `hashCode` combines `SubQueryInfo.hashIgnoreCase` of the same
 * fields.
 */
package jet.api;

import guitools.GuiUtil;

/**
 * Represent operators "And" and "Or"
 *
 */
public class AndInfo {
	String sLogic;
	String sExpression1;
	String sOperator;
	String sExpression2;

	public AndInfo() {
	}

	public AndInfo(String sLogic,
			String sExpression1,
			String sOperator,
			String sExpression2) {
		this.sLogic = sLogic;
		this.sExpression1 = sExpression1;
		this.sOperator = sOperator;
		this.sExpression2 = sExpression2;
	}

	public String getLogic() {
		return sLogic;
	}

	public String getExpression1() {
		return sExpression1;
	}

	public String getOperator() {
		return sOperator;
	}

	public String getExpression2() {
		return sExpression2;
	}

	public void setLogic(String sLogic) {
		this.sLogic = sLogic;
	}

	public void setExpression1(String sExpression1) {
		this.sExpression1 = sExpression1;
	}

	public void setOperator(String sOperator) {
		this.sOperator = sOperator;
	}

	public void setExpression2(String sExpression2) {
		this.sExpression2 = sExpression2;
	}

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (obj instanceof AndInfo) {
      AndInfo ai = (AndInfo) obj;
      // All four fields must match ignoring case; how nulls compare is left to
      // `GuiUtil.areEqualIgnoreCase`.
      return GuiUtil.areEqualIgnoreCase(ai.sLogic, sLogic) &&
          GuiUtil.areEqualIgnoreCase(ai.sExpression1, sExpression1) &&
          GuiUtil.areEqualIgnoreCase(ai.sOperator, sOperator) &&
          GuiUtil.areEqualIgnoreCase(ai.sExpression2, sExpression2);
    }

    return false;
  }

  public int hashCode() {
    // Combines the four hashes in field order with multiplier 31; for hashes a, b, c, d the result
    // is ((31a+b)*31+c)*31+d.
    return 31 * (31 * (31 * SubQueryInfo.hashIgnoreCase(sLogic) + SubQueryInfo.hashIgnoreCase(sExpression1))
        + SubQueryInfo.hashIgnoreCase(sOperator)) + SubQueryInfo.hashIgnoreCase(sExpression2);
  }
}
