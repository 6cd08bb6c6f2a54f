/*
 * Copies property values between an AbstractObjectInfo and a JetObject, in both directions.
 * fillPropertiesToObject takes each stored string and its mark from the info and applies them to
 * the object's property of the same name. fillPropertiesToInfo reads each JetProperty and writes
 * back a value, a changed-by flag and a type code. Both directions use the same codes: 0 for
 * ChangeByObject, 1 for ChangeByFmtt and 2 for ChangeByBL.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jet.controls.JetCustomerProperty;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.reportLogic.objectInfo.AbstractObjectInfo;

abstract class AbstractObjectLogicImpl {
	
	protected void fillPropertiesToObject(AbstractObjectInfo absObjInfo,JetObject rptObj){
		Hashtable<String,String> properties = absObjInfo.getProperties();
		Hashtable<String,Integer> propmarks = absObjInfo.getPropMarks();
		Iterator<Map.Entry<String,String>> it = properties.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String,String> entry = it.next();
			String unitStr = entry.getValue();
			String pName = entry.getKey();
			// valTag is null when no mark is stored for this name.
			Integer valTag = propmarks.get(pName);
			JetProperty prop =  rptObj.nameToProperty(pName);
			setJetProperty(unitStr, valTag, prop);
		}
	}
	
	/**
	 * Used by <code>fillPropertiesToObject</code> to apply one stored value to a property.
	 * The tens digit of <code>valTag</code> tells what the value is changed by.
	 */
	private void setJetProperty(String unitStr, Integer valTag, JetProperty prop) {
		if(isIngoreProperty(prop))
			return;
		// With no mark, all three changed-by sources are cleared and the string becomes the plain
		// unit value.
		if (valTag == null) {
			prop.setChangeByBL(null);
			prop.setChangeByFmtt(null);
			prop.setChangeByObject(null);
			prop.setUnitValue(unitStr);
		} else {
			// The tens digit picks the source. For example, valTag 21 gives chgByType 2, so the
			// string goes to setChangeByBL. A tens digit above 2 matches no case, and the property
			// is left as it was.
			int chgByType = valTag.intValue() / 10;
			int fmlType = valTag.intValue() % 10;
			switch (chgByType) {
			case 0:
				prop.setChangeByObject(unitStr);
				prop.setChangeByBL(null);
				prop.setChangeByFmtt(null);
				break;
			case 1:
				prop.setChangeByFmtt(unitStr);
				prop.setChangeByBL(null);
				prop.setChangeByObject(null);
				break;
			case 2:
				prop.setChangeByBL(unitStr);
				prop.setChangeByFmtt(null);
				prop.setChangeByObject(null);
				break;
			}
		}
	}

	protected void fillPropertiesToInfo(AbstractObjectInfo info,Hashtable properties) {
		Iterator<Map.Entry<?,?>> it = properties.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<?,?> entry = (Map.Entry<?, ?>) it.next();
			String pName =  (String) entry.getKey();
			JetProperty prop =  (JetProperty) entry.getValue();
			Object[] pVals = buildPropertyValue(prop);
			if(pVals==null)
				continue;
			info.setPropertyValue(pName, (String)pVals[0],((Boolean)pVals[1]).booleanValue(),((Integer)pVals[2]).intValue());
		}
	}
	
	private Object[] buildPropertyValue(JetProperty prop) {
		if(isIngoreProperty(prop))
			return null;
		String value = prop.toUnitString();
		boolean isChgBy = false;
		int chgByType = -1;
		// The order of these checks sets the priority when more than one source is reported: Fmtt
		// is checked before BL, and BL before other.
		if (prop.isChagneByFmtt()) {
			value = String.valueOf(prop.getChangeByFmtt());
			isChgBy = true;
			chgByType = 1;
		} else if (prop.isChangeByBL()) {
			value = String.valueOf(prop.getChangeByBL());
			isChgBy = true;
			chgByType = 2;
		} else if (prop.isChangeByOther()) {
			value = String.valueOf(prop.getChangeByObject());
			isChgBy = true;
			chgByType = 0;
		}
		
		// fillPropertiesToInfo unpacks this array by position. A chgByType of -1 with isChgBy
		// false means the plain unit string.
		return new Object[]{value,isChgBy,chgByType};
	}
	
	/**
	 * Null properties and these three kinds are skipped in both directions.
	 */
	protected boolean isIngoreProperty(JetProperty prop){
		return prop == null || prop instanceof JetReference
				|| prop instanceof JetCustomerProperty|| prop instanceof JetMappingTable;
	}
	
}
