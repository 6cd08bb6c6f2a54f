package jet.report;

import jet.connect.DbColDesc;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.naming.EnumerationConstant;

public class JetRptSystemField extends JetRptField {

	/** Of the kind of object a special field is (the creators and results tell it by 260). */
	public JetRptSystemField() {
		setObjectType(260);
	}


	/** Which system field it is: one of EnumerationConstant.SYSTEM_FIELD_TYPE, set by name or number. */
	public JetNumber fieldType = new JetEnumeration(this, "FieldType");
	{
		for (int i = 0; i < EnumerationConstant.SYSTEM_FIELD_TYPE.length; i++)
			((JetEnumeration) fieldType).add(EnumerationConstant.SYSTEM_FIELD_TYPE[i], Integer.valueOf(i));
		fieldType.set(0);
	}

	public int iNFieldType;

	/**
	 * Of a group name: which group it shows (EnumerationConstant.DATA_EVALUATION_SETTING_NAMES):
	 * Default (0) the group of its group column, Always (1) the group of the row it stands in (the
	 * table logic sets it so for a name in a header row or with no group column).
	 */
	public JetEnumeration dataEvaluationSetting = new JetEnumeration(this, "DataEvaluationSetting");
	{
		for (int i = 0; i < EnumerationConstant.DATA_EVALUATION_SETTING_NAMES.length; i++)
			dataEvaluationSetting.add(EnumerationConstant.DATA_EVALUATION_SETTING_NAMES[i], Integer.valueOf(i));
		dataEvaluationSetting.set(0);
	}

	public int getFieldType() {
		return fieldType.get();
	}

	/** The name of the system field of the type (EnumerationConstant.SYSTEM_FIELD_TYPE). */
	public static String getPresentationName(int type) throws JRUnSupportedSpecialTypeException {
		if (type < 0 || type >= EnumerationConstant.SYSTEM_FIELD_TYPE.length)
			throw new JRUnSupportedSpecialTypeException("system field type " + type);
		return EnumerationConstant.SYSTEM_FIELD_TYPE[type];
	}

	public static DbColDesc getColDescForType(int type) throws JRUnSupportedSpecialTypeException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getFormatType(String typeName) throws JRUnSupportedSpecialTypeException {
		throw new UnsupportedOperationException("not written yet");
	}
}
