/*
 * Collects where-clause conditions as four-string records {expression1, operator, expression2,
 * logic}, grouped in vectors. The first record always opens a group; each later record opens a new
 * group only when bNewGroup is true, and otherwise joins the last group. getWherePortion returns
 * the live list of groups.
 */
package jet.api;

import java.util.Vector;

public class WherePortionInfo {
	Vector vExpression = new Vector();
	String sLogic;
	String sExpression1;
	String sOperator;
	String sExpression2;
	Vector scgrp ;
	
	
	public void add(String sExpression1, String sOperator, String sExpression2, String sLogic, boolean bNewGroup) {
		String rec[];
		
		if (vExpression.size() == 0) {
			rec = new String[] { sExpression1, sOperator, sExpression2, sLogic };
			
			Vector scgrp = new Vector();

			scgrp.add(rec);
			vExpression.add(scgrp);

		}
		else {
			rec = new String[] { sExpression1, sOperator, sExpression2, sLogic };
			
			if (bNewGroup) {
				Vector scgrp = new Vector();

				scgrp.add(rec);
				vExpression.add(scgrp);
			}
			else {
				((Vector)vExpression.lastElement()).add(rec);				
			}
		}
	}

	Vector getWherePortion() {
		return vExpression;
	}
}
