/*
 * Creates and edits OLE report objects. createOLEObject chooses presets from the file extension
 * and stores the file name as a child parameter. A named parameter is looked up
 * case-insensitively, first among the child OLE parameters and then in the object's property
 * table. Setting, reading and removing all keep that order, so a child parameter hides a property
 * of the same name. A name found in neither place becomes a new child parameter. Every child
 * addition and removal goes through the shared basic component logic.
 */
package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.ole.JetRptOLEObject;
import jet.report.ole.JetRptOLEParam;
import jet.report.ole.OLEObjectConstant;

class OLEObjectLogicImpl implements OLEObjectLogic {
	BasicComponentLogic bcLogic = ObjectLogicFactory.getBasicComponentLogic();
	public JetRptOLEObject createOLEObject(String SrcOrCodeFileName) {
		JetRptOLEObject retObj = new JetRptOLEObject();
		retObj.setEditable();
		JetRptOLEParam param;
		// The extension is the text after the last dot, lowercased. A name with no dot, or only a
		// leading dot, returns null; a trailing dot gives an empty extension that falls to the
		// last branch.
		int pos = SrcOrCodeFileName.lastIndexOf('.');
		if (pos > 0) {
			String strExt = SrcOrCodeFileName.substring(pos + 1)
					.toLowerCase();
			// Each known extension group sets class id, type, a default size and one child
			// parameter holding the file name: Src here and for REAL, Code for APPLET, FileName
			// for MEDIA.
			if (isType(strExt,OLEObjectConstant.FLASH_SUPPORT_EXTENSION)) {
				retObj.classid
						.set("D27CDB6E-AE6D-11CF-96B8-444553540000");
				retObj.codebase
						.set("http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,29,0");
				retObj.type.set("application/x-shockwave-flash");
				retObj.width.setUnitValue(18000);
				retObj.height.setUnitValue(10200);
				param = new JetRptOLEParam(
						"Src",
						SrcOrCodeFileName, false);
				param.setEditable();
				bcLogic.add(retObj, param);
			} else if (isType(strExt,OLEObjectConstant.APPLET_SUPPORT_EXTENSION)) {
				retObj.classid
						.set("CAFEEFAC-0014-0001-0000-ABCDEFFEDCBA");
				retObj.codebase
						.set("http://java.sun.com/products/plugin/autodl/jinstall-1_4_1-windows-i586.cab#Version=1,4,1,0");
				retObj.type.set("application/x-java-applet");
				retObj.width.setUnitValue(100 * 24);
				retObj.height.setUnitValue(100 * 24);
				param = new JetRptOLEParam(
						"Code",
						SrcOrCodeFileName, false);
				param.setEditable();
				bcLogic.add(retObj, param);
			} else if (isType(strExt,OLEObjectConstant.REAL_SUPPORT_EXTENSION)) {
				retObj.classid
						.set("CFCDAA03-8BE4-11CF-B84B-0020AFBBCCFA");
				retObj.width.setUnitValue(18000);
				retObj.type.set("audio/x-pn-realaudio-plugin");
				retObj.height.setUnitValue(10800);
				param = new JetRptOLEParam(
						"Src",
						SrcOrCodeFileName, false);
				param.setEditable();
				bcLogic.add(retObj, param);
			} else if (isType(strExt,OLEObjectConstant.MEDIA_SUPPORT_EXTENSION)) {
				retObj.classid
						.set("22D6F312-B0F6-11D0-94AB-0080C74C7E95");
				retObj.codebase
						.set("http://activex.microsoft.com/activex/controls/mplayer/en/nsmp2inf.cab#Version=6,4,5,715");
				retObj.type.set("application/x-mplayer2");
				retObj.width.setUnitValue(18000);
				retObj.height.setUnitValue(10800);
				param = new JetRptOLEParam(
						"FileName",
						SrcOrCodeFileName, false);
				param.setEditable();
				bcLogic.add(retObj, param);
			} else { // 扩展名不是上面指定的几种情形的代码文件
				// Extensions outside the known groups get only a 2400 by 2400 size and a FileName
				// parameter, with no class id or type.
				retObj.width.setUnitValue(100 * 24);
				retObj.height.setUnitValue(100 * 24);
				param = new JetRptOLEParam("FileName",
						SrcOrCodeFileName, false);
				param.setEditable();
				bcLogic.add(retObj, param);
			}
			return retObj;
		}
		return null;
	}
	private boolean isType(String extension,String[] supportArray){
		// The match is exact and case-sensitive, so only lowercase entries in a support array can
		// match the lowercased extension.
		for(int i=0;i<supportArray.length;i++){
			String item = supportArray[i];
			if(item.equals(extension))
				return true;
		}
		return false;
	}
	
	// consider to add the property to the OLEObject's property table or use
	// EXTRA_PARAM_OBJECT
	public JetRptOLEObject setOLEObjectParameter(JetRptOLEObject aObject, String paramName, Object newValue, boolean isChangeBy) {
		// An existing child parameter takes precedence over a property; a new child parameter is
		// added only when neither exists.
		JetRptOLEParam param=getExistedExtraParam(aObject,paramName);
		if(param!=null){
			param.resetParamValue(newValue,isChangeBy);
		}else{
			JetProperty prop=getExistedOleProperty(aObject,paramName);
			if(prop==null){
				param=new JetRptOLEParam(paramName,newValue,isChangeBy);
				param.setEditable();
				bcLogic.add(aObject, param);
			}else {
				// With isChangeBy the value is stored as the change-by object and the current
				// value is kept. Otherwise change-by is cleared and the value applied: strings to
				// unit numbers through setUnitValue, other strings through set, non-strings
				// through setObject.
				if(isChangeBy){
					prop.setChangeByObject(newValue);
				}else{
					prop.setChangeByObject(null);
					if(newValue instanceof String){
						if(prop instanceof JetUnitNumber){
							((JetUnitNumber) prop).setUnitValue((String)newValue);
						}else prop.set((String)newValue);
					}else prop.setObject(newValue);
				}
			}
		}
		return aObject;
	}
	
	protected JetProperty getExistedOleProperty(JetRptOLEObject aObject,String paramName){
		Hashtable props=aObject.getProperties();
		Enumeration props_enum=props.keys();
		while(props_enum.hasMoreElements()){
			String cur=(String)props_enum.nextElement();
			// Keys come in Hashtable order, so if two keys differ only by case, either may be
			// returned.
			if(cur.equalsIgnoreCase(paramName)) {
				return (JetProperty)props.get(cur);
			}
		}
		return null;
	}
	
	protected JetRptOLEParam getExistedExtraParam(JetRptOLEObject aObject,
			String paramName){
		Vector vec = aObject.getChildren();
		int nSize = vec.size();
		for (int i = 0; i < nSize; i++) {
			// Every child is cast to JetRptOLEParam; a child of another type throws
			// ClassCastException.
			JetRptOLEParam param = (JetRptOLEParam) vec.get(i);
			if (param.getParamName().equalsIgnoreCase(paramName)) {
				return param;
			}
		}
		return null;
	}

	public JetProperty getOLEObjectParameter(JetRptOLEObject aObject,
			String paramName) {
		// 先从EXTRA_PARAM_OBJECT中获取相应的值，没有找到就从属性表中查找。
		JetRptOLEParam param=getExistedExtraParam(aObject,paramName);
		if (param != null) {
			// A child parameter is returned as a JetString built from it, not as the parameter
			// object itself.
			JetString retProp = param.toJetString();
			return retProp;
		}
		return getExistedOleProperty(aObject,paramName);
	}

	public JetRptOLEObject removeOLEObjectExtraParam(JetRptOLEObject aObject,
			String paramName) {
		JetRptOLEParam param=getExistedExtraParam(aObject,paramName);
		if(param!=null){
			// Only child parameters are removed; a property of that name stays, and an unknown
			// name changes nothing.
			bcLogic.remove(param);
		}
		return aObject;
	}

	public Hashtable getOLEObjectParameters(JetRptOLEObject aObject) {
		Hashtable outProp;

		Hashtable oldProp = aObject.getProperties();
		// Hashtable.clone is shallow: adding parameters here leaves the object's own table alone,
		// but the property objects are shared.
		outProp = (Hashtable) oldProp.clone();
		int nSize = aObject.getExtraParamSize();
		for (int i = 0; i < nSize; i++) {
			JetString tempParam = aObject.getExtraParamToJetString(i);
			// Extra parameters go in under their exact names and replace a property entry only
			// when the key matches case for case.
			outProp.put(tempParam.getName(), tempParam);
		}
		return outProp;
	}

	/**
	 * 获得当前OLEObjectTool的所有的只包含属性的扩展参数
	 * 
	 * @param aObject
	 * @return the extra parameters
	 */
	public Hashtable getOLEObjectExtraParams(JetRptOLEObject aObject) {
		Hashtable outProp = new Hashtable();
		int nSize = aObject.getExtraParamSize();
		for (int i = 0; i < nSize; i++) {
			JetString tempParam = aObject.getExtraParamToJetString(i);
			outProp.put(tempParam.getName(), tempParam);
		}
		return outProp;
	}
}
