package jet.universe.summary;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.universe.JetUTreeNode;

/**
 * The special function of a catalog summary's group-by field: its type, description, interval
 * and the name of the group of other values.
 */
public class JetUSpecFuncInfo extends JetUTreeNode {

	public JetNumber type = new JetNumber(this, "Type");
	public JetString desc = new JetString(this, "Description");
	public JetString interNum = new JetString(this, "Interval");
	public JetString otherName = new JetString(this, "OtherName");

	public JetUSpecFuncInfo() {
		super();
	}

	public int getType() {
		return type.get();
	}

	public String getDesc() {
		return desc.get();
	}

	public void setDesc(String s) {
		desc.set(s);
	}

	/** The interval, as text. */
	public String getInterNum() {
		return interNum.get();
	}

	public void setInterNum(String s) {
		interNum.set(s);
	}

	/** The name of the group of the values outside the groups. */
	public String getOtherName() {
		return otherName.get();
	}

	public void setOtherName(String s) {
		otherName.set(s);
	}
}
