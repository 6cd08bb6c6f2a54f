/*
 * Builds and edits a multi-value container whose children are report fields. Creation pairs the
 * container with a new mode from the shared mode/renderer logic. Insert, move, remove, relabel and
 * revalue work on the container's children vector, addressed by field or by index, and an index
 * out of range returns the container unchanged. Adding and removing go through the inherited
 * basicComponentLogic, while moving reorders the children vector directly.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptTextField;
import jet.report.mode.JetRptMode;

class MultiValueContainerLogicImpl extends DataContainerLogicImpl implements
		MultiValueContainerLogic {
	
	/**
	 * Taken from the factory when this object is built, so it is non-null only if the factory
	 * created its mode/renderer logic first.
	 */
	ModeRendererLogic mrLogic=ObjectLogicFactory.getModeRendererLogic();

	public JetRptMultiValueContainer createMultiValueContainer(int renderType) {
		// Only render types 9 and 8 are accepted; any other value returns null instead of a
		// container.
		if(renderType!=9&&renderType!=8) return null;
		JetRptMultiValueContainer retObj = new JetRptMultiValueContainer();
		retObj.setEditable();
		// The result is cast to JetRptMode, so createMode must return that class for these two
		// types or this throws ClassCastException.
		JetRptMode mode = (JetRptMode)mrLogic.createMode(renderType);
		retObj.refMode.setObject(mode);
		retObj.exportToPDF.set(false);
		return retObj;
	}

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName,
			int fieldType) {
		return insertAField(aObject, fieldName, fieldType, 0,-1);
	}

	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName,
			int fieldType, int fieldRenderType) {
		return insertAField(aObject, fieldName, fieldType, fieldRenderType,-1);
	}
	
	public JetRptMultiValueContainer insertAField(JetRptMultiValueContainer aObject, String fieldName,
								int fieldType, int fieldRenderType, int position){
		// 这几种类型的字段不插入
		switch (fieldType) {
		// Field types 60, 59 and 323 are skipped: no field is created and the container comes back
		// unchanged.
		case 60:
		case 59:
		case 323:
			break;
		default:
			JetRptField field = simpleComponentLogic.createSimpleField(fieldName,
					fieldType, fieldRenderType);
			// A negative position, or one at or past the child count (5 with 5 children), appends
			// through index -1; otherwise the field goes in at that index.
			if (position < 0 || position >= aObject.getChildren().size())
				basicComponentLogic.add(aObject, field, -1);
			else
				basicComponentLogic.add(aObject, field, position);
		}
		return aObject;
	}

	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer aObject, JetRptField field,
			int newPosition) {
		// The field's own index is taken as its place in this container; a negative index means
		// nothing moves.
		int pos = field.getIndexInChildren();
		if (pos < 0)
			return aObject;
		if (newPosition == pos)
			return aObject;
		// 下面开始往下移动，将当前对象删除并且插入到一个合适的位置
		// 调整了位置之后，该对象的序号也发生变化了
		Vector vec1 = aObject.getChildren();
		int size1 = vec1.size();
		// The field is inserted first and its old slot deleted after, so it ends at newPosition.
		// With 5 children and the field at 1, newPosition 3 inserts at 4, removing 1 leaves it at
		// 3; newPosition 4 or -1 appends it last.
		if (newPosition < 0 || newPosition + 1 >= size1) {
			vec1.addElement(field);
		} else if (newPosition < pos) {
			vec1.insertElementAt(field, newPosition);
			// Inserting before the old slot shifts the original one place right, hence the
			// increment: moving from 3 to 1 inserts at 1 and removes 4.
			pos++;
		} else {
			// Inserting at newPosition + 1 leaves the old slot in place, and removing it pulls the
			// field back to newPosition.
			vec1.insertElementAt(field, newPosition + 1);
		}
		vec1.remove(pos);
		return aObject;
	}

	public JetRptMultiValueContainer moveField(JetRptMultiValueContainer aObject, int oldPosition,
			int newPosition) {
		if (oldPosition < 0)
			return aObject;
		if (oldPosition == newPosition)
			return aObject;
		// 下面开始往下移动，将当前对象删除并且插入到一个合适的位置
		// 调整了位置之后，该对象的序号也发生变化了
		Vector vec1 = aObject.getChildren();
		int size1 = vec1.size();
		// oldPosition must be below the child count, or Vector.get throws
		// ArrayIndexOutOfBoundsException.
		JetRptField field = (JetRptField) vec1.get(oldPosition);
		if (newPosition < 0 || newPosition + 1 >= size1) {
			vec1.addElement(field);
		} else if (newPosition < oldPosition) {
			vec1.insertElementAt(field, newPosition);
			oldPosition++;
		} else {
			vec1.insertElementAt(field, newPosition + 1);
		}
		vec1.remove(oldPosition);
		return aObject;
	}

	public JetRptMultiValueContainer removeAField(JetRptMultiValueContainer aObject, JetRptField field) {
		basicComponentLogic.remove(field);
		return aObject;
	}

	public JetRptMultiValueContainer removeAField(JetRptMultiValueContainer aObject, int indexPos) {
		Vector vecFields = aObject.getChildren();
		int nSize = vecFields.size();
		if (indexPos < 0 || indexPos >= nSize)
			return aObject;
		JetRptField field = (JetRptField) vecFields.get(indexPos);
		basicComponentLogic.remove(field);
		return aObject;
	}

	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer aObject, JetRptField field,
			String newLabel) {
		// Text fields keep their label in the render property DispTextInfo, set with bChangeBy
		// false; other fields take the label as their format.
		if (field instanceof JetRptTextField){
			mrLogic.setRenderProperty(field,
					"DispTextInfo", newLabel,false);
		}else field.format.set(newLabel);
		return aObject;
	}

	public JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer aObject, int indexPos,
			String newLabel) {
		Vector vecFields = aObject.getChildren();
		int nSize = vecFields.size();
		if (indexPos < 0 || indexPos >= nSize)
			return aObject;
		JetRptField field = (JetRptField) vecFields.get(indexPos);
		return changeFieldLabel(aObject,field, newLabel);
	}

	// only some of Field are allow to be changed option a new value
	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer aObject, JetRptField field,
			String newValue) {
		// Only text fields take a new value; other field types are left as they are and no error
		// is raised.
		if (field instanceof JetRptTextField){
			((JetRptTextField) field).text.set(newValue);
		}
		return aObject;
	}

	public JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer aObject, int indexPos,
			String newValue) {
		Vector vecFields = aObject.getChildren();
		int nSize = vecFields.size();
		if (indexPos < 0 || indexPos >= nSize)
			return aObject;
		JetRptField field = (JetRptField) vecFields.get(indexPos);
		return changeFieldValue(aObject,field, newValue);
	}

	public Vector formatMultiValueContainer(JetRptMultiValueContainer aObject, Vector vecAllFields) {
		Vector vecRet = new Vector();
		Vector vecFields=aObject.getChildren();
		int nSize=vecFields.size();
		for(int i=0;i<nSize;i++){
			// nSize is read before the loop and index 0 is taken on each pass; every removed child
			// is collected so the caller gets the old fields back.
			vecRet.add(vecFields.get(0));
			basicComponentLogic.remove((JetRptField)vecFields.get(0));
		}
		nSize=vecAllFields.size();
		for (int i = 0; i < nSize; i++) {
			Object obj = vecAllFields.get(i);
			if (obj instanceof JetRptField)
				basicComponentLogic.add(aObject,(JetRptField) obj);
		}
		return vecRet;
	}

	// 这三个参数必须一一对应，不能出现对照缺省的情况
	public JetRptMultiValueContainer formatMultiValueContainer(JetRptMultiValueContainer aObject,
			Vector labels, Vector values, Vector fieldTypes) {
		// A null vector counts as size 0. If the three sizes differ, the container is returned
		// before any child is removed; three nulls pass and just clear it.
		int nSize1 = labels == null ? 0 : labels.size();
		int nSize2 = values == null ? 0 : values.size();
		int nSize3 = fieldTypes == null ? 0 : fieldTypes.size();
		if (nSize1 != nSize2 || nSize2 !=nSize3)
			return aObject;

		// 下面先清除原有的条目
		Vector vecFields=aObject.getChildren();
		int nSize=vecFields.size();
		for(int i=0;i<nSize;i++){
			basicComponentLogic.remove((JetRptField)vecFields.get(0));
		}
		for (int i = 0; i < nSize1; i++) {
			// Each fieldTypes entry must be an Integer. The value becomes the name argument and
			// the label follows the changeFieldLabel rule.
			int fieldType = ((Integer)fieldTypes.get(i)).intValue();
			switch (fieldType) {
			case 60:
			case 59:
			case 323:
				break;
			default:
				JetRptField field = simpleComponentLogic.createSimpleField((String) values.get(i),
						fieldType);
				if (field instanceof JetRptTextField){
					mrLogic.setRenderProperty(field,
							"DispTextInfo", (String) labels.get(i),false);
				}else field.format.set((String) labels.get(i));
				
				basicComponentLogic.add(aObject,field);
			}
		}
		return aObject;
	}
	
	/**
	 * 一个JetRptField加入到一个JetRptMultiValueContainer中之后的参数设置
	 * 
	 * @param field
	 */
	public void hookOfFieldInMultivalueContainer(JetRptField field){
		
	}
}
