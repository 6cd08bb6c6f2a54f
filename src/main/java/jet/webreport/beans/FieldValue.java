package jet.webreport.beans;

import java.io.Serializable;

/**
 * A value of a column or parameter: its real values and the values shown for them.
 */
public class FieldValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String[] realValues;
	private String[] dispValues;

	public String[] getMultiRealValue() {
		return realValues;
	}

	public void setMultiRealValue(String[] realValues) {
		this.realValues = realValues;
	}

	public String[] getMultiDispValue() {
		return dispValues;
	}

	public void setMultiDispValue(String[] dispValues) {
		this.dispValues = dispValues;
	}
}
