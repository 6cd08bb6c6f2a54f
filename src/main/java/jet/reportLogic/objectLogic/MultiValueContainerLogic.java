/*
 * Interface, extending DataContainerLogic, for editing the fields of a multi-value container:
 * inserting a field by name and type, moving a field, and changing its label or value. Each edit
 * returns a JetRptMultiValueContainer.
 */
package jet.reportLogic.objectLogic;

import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;

/**
 * Operations on multi-value containers (list, drop down, check box and radio groups).
 */
public interface MultiValueContainerLogic extends DataContainerLogic {

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName, int fieldType);

	/**
	 * Successive overloads add a render type and then an insert position to name and type.
	 */
	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName, int fieldType, int fieldRenderType);

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName, int fieldType, int fieldRenderType, int position);

	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer aObject, JetRptField field, int newPosition);

	/**
	 * Move, label and value edits each accept the field either as an object or by its int index.
	 */
	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer aObject, int oldPosition, int newPosition);

	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer aObject, JetRptField field, String newLabel);

	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer aObject, int indexPos, String newLabel);

	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer aObject, JetRptField field, String newValue);

	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer aObject, int indexPos, String newValue);
}
