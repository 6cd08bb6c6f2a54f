package jet.reportset;

import jet.controls.JetNumber;
import jet.controls.JetReference;

/**
 * A data set bound to one data container, based on another data set: based type 1 when the
 * container inherited its data, 2 when it was bound to the based data set itself.
 */
public class JetRptExtendsDataSet extends JetRptDataSet {

	private JetReference basedOn = new JetReference(this, "BasedOn");

	private JetNumber basedType = new JetNumber(this, "BasedType", 0);

	/** The data set this one is based on, or null. */
	public DataSet getBasedDataSet() {
		Object o = basedOn.getObject();
		return o instanceof DataSet ? (DataSet) o : null;
	}

	public int getBasedType() {
		return basedType.get();
	}

	public void setBasedOnDataSet(DataSet dataSet, int type) {
		basedOn.setReference(dataSet);
		basedType.set(type);
	}

	/** How the data set extends its base: 1 inheriting, 2 bound (the based type). */
	public int getExtendsType() {
		return getBasedType();
	}

}
