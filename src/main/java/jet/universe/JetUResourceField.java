package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import jet.controls.JetProperty;
import jet.naming.EnumerationConstant;

/**
 * A resource entity that holds one value: a formula, summary, parameter, or field. The
 * properties of a subclass are made in {@link #init()}, which the constructors call.
 */
public class JetUResourceField extends JetUResourceEntity {

	public JetUResourceField() {
		super();
		init();
	}

	public JetUResourceField(String strName, String strDesc) {
		super(strName, strDesc);
		init();
	}

	/** Makes the properties of the field; subclasses call super.init() first. */
	void init() {
	}

	/**
	 * Sets the horizontal alignment to the default of values of the SQL type, when the field has
	 * a HorizontalAlignment property.
	 */
	protected void setHAlignmentDefault(int sqlType) {
		JetProperty p = nameToProperty("HorizontalAlignment");
		if (p != null)
			p.setObject(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(sqlType)]);
	}

	/**
	 * Sets the vertical alignment to the default of values of the SQL type, when the field has a
	 * VerticalAlignment property.
	 */
	protected void setVAlignmentDefault(int sqlType) {
		JetProperty p = nameToProperty("VerticalAlignment");
		if (p != null)
			p.setObject(EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(sqlType)]);
	}
}
