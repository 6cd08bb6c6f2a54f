package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * The specified groups of a grouping (SpecifieldDesc) and whether the records in none of them are kept, under a name.
 */
public class SpecifieldOption {

	private Vector specifieldDescs = new Vector();
	private boolean keepOthers;
	private String otherName;

	/**
	 * @param otherName the name of the group of the other records
	 */
	public SpecifieldOption(String otherName) {
		this.otherName = otherName;
	}

	public void setKeepOthers(boolean keepOthers) {
		this.keepOthers = keepOthers;
	}

	/** Sets whether the others are kept from its text ("true"). */
	public void setKeepOthers(String keepOthers) {
		this.keepOthers = Boolean.valueOf(keepOthers).booleanValue();
	}

	public Vector getSpecifieldDescs() {
		return specifieldDescs;
	}

	public void setSpecifieldDescs(Vector specifieldDescs) {
		this.specifieldDescs = specifieldDescs;
	}

	public boolean isKeepOthers() {
		return keepOthers;
	}

	public String getOtherName() {
		return otherName;
	}

}
