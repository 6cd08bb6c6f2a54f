package jet.reportLogic.objectLogic;

import java.util.Vector;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;

/**
 * Operations on multi-value containers (list, drop down, check box and radio groups).
 */
public interface MultiValueContainerLogic extends DataContainerLogic {

	public JetRptMultiValueContainer createMultiValueContainer(int renderType);

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName, int fieldType);

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName, int fieldType, int fieldRenderType);

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName, int fieldType, int fieldRenderType, int position);

	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer aObject, JetRptField field, int newPosition);

	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer aObject, int oldPosition, int newPosition);

	public JetRptMultiValueContainer removeAField(JetRptMultiValueContainer aObject, JetRptField field);

	public JetRptMultiValueContainer removeAField(JetRptMultiValueContainer aObject, int indexPos);

	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer aObject, JetRptField field, String newLabel);

	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer aObject, int indexPos, String newLabel);

	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer aObject, JetRptField field, String newValue);

	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer aObject, int indexPos, String newValue);

	public Vector formatMultiValueContainer(JetRptMultiValueContainer aObject, Vector vecAllFields);

	public JetRptMultiValueContainer formatMultiValueContainer(JetRptMultiValueContainer aObject, Vector labels, Vector values, Vector fieldTypes);

	public void hookOfFieldInMultivalueContainer(JetRptField field);

}
