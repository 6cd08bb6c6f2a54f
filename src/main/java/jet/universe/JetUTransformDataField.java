package jet.universe;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A field of a table of the relational form of an XML connection.
 */
public class JetUTransformDataField extends JetUTreeNode {

	public JetUTransformDataField() {
		super();
	}

	public JetString fldName = new JetString(this, "FieldName");
	/** The data type (a transform data type code). */
	public JetNumber dataType = new JetNumber(this, "DataType");
	/** The element data type of an array field. */
	public JetNumber baseDataType = new JetNumber(this, "BaseDataType");
	public JetNumber precision = new JetNumber(this, "Precision");
	public JetNumber scale = new JetNumber(this, "Scale");
	public JetNumber nullable = new JetNumber(this, "Nullable");
	public JetBoolean currency = new JetBoolean(this, "Currency");

	public String getFldName() {
		return fldName.get();
	}

	public int getDataType() {
		return dataType.get();
	}

	public int getBaseDataType() {
		return baseDataType.get();
	}

	public int getPrecision() {
		return precision.get();
	}

	public int getScale() {
		return scale.get();
	}

	public int getNullable() {
		return nullable.get();
	}

	public boolean isCurrency() {
		return currency.get();
	}
}
