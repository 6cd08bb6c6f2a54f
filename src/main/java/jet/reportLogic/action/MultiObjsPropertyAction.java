package jet.reportLogic.action;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.report.JetRptObject;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.JetRptReport;
import jet.util.IntVector;

/**
 * 可以将一批组件中的属性修改作为一个Atomic Action
 * 使用方法: 
 * 1, 调用构造方法 
 * 2, 调用 prepareEditProperty 准备属性值
 * 3, 执行 doAtomicAction()
 * 
 */

public class MultiObjsPropertyAction extends AtomicAction implements Editable,
		UndoRedoable {
	
	/*---------------------------------------------------------------------
	 * Property Value Type
	 *---------------------------------------------------------------------*/
	public static final int VALUE_CHGBYOTHER = 0;
	public static final int VALUE_CHGBYFMTT = 1;
	public static final int VALUE_CHGBYBL = 2;
	public static final int VALUE_NORMAL = -1;
	
	/*---------------------------------------------------------------------
	 * Edit Action Type
	 *---------------------------------------------------------------------*/
	
	private static final int EDIT_FULL = 0; 
	private static final int EDIT_FLAG = 1;
	private static final int EDIT_VALUE = 2;
	
	/*---------------------------------------------------------------------
	 * Attributions
	 *---------------------------------------------------------------------*/
	
	private JetRptObject ancestor; //修改组件共同的父组件
	private List editObjs; //需要修改的组件
	private Hashtable editProps; //要修改的属性 HashTable if String,String 
	private Hashtable editMarks; //修改的属性是否是ChgByOther Value is VALUE_NORMAL/VALUE_CHGBYOTHER/VALUE_CHGBYFMTT/VALUE_CHGBYBL
	private Hashtable editFlags; //要修改的属性的EDITFLAG, if String,int. -1 表示不不修改
	private Hashtable backupInfo; //编辑对象列表
	private Hashtable backupEdLv; //原始编辑层次
	private ViewLogic viewLogic;
	
	/*---------------------------------------------------------------------
	 * Property level
	 *---------------------------------------------------------------------*/
	public static int PROPERTY_LEVEL_DEFAULT = 0;
	public static int PROPERTY_LEVEL_USER = 1;

	private int curActionType = EDIT_FULL;
	private boolean redoEnable;
	private boolean undoEnable;
	
	public MultiObjsPropertyAction() {
		super(-1);
		viewLogic = ObjectLogicFactory.getViewLogic();
	}
	
	private void reInit(JetRptObject ancestor) {
		this.ancestor = ancestor;
		curActionType = EDIT_FULL;

		editObjs = new Vector();
		editProps = new Hashtable();
		editMarks = new Hashtable();
		editFlags = new Hashtable();
		
		backupInfo = new Hashtable();
		backupEdLv = new Hashtable();
	}
	
	private void fillAndBackupEditObjects(List objs) {
		for(Iterator it = objs.listIterator(); it.hasNext(); ) {
			JetRptObject obj = (JetRptObject)it.next();
			editObjs.add(obj);
			int[] objPosKey = checkPos(obj); //记录组件在ancestor下的位置, 方便undo/redo
			backupInfo.put(convertIntArrayToStr(objPosKey), new Vector());
			JetRptReport view = JetRptReport.getReport(obj);
			if(view != null) {
				Hashtable viewCompProps = viewLogic.getViewCompProps(view, view.getCurViewName());
				if(viewCompProps.containsKey(obj)) {
					Hashtable viewProps = (Hashtable)viewCompProps.get(obj);

					for(Iterator pIt = editProps.keySet().iterator(); pIt.hasNext(); ) {
						String pName = (String)pIt.next();
						JetProperty prop = obj.nameToProperty(pName);
						if(prop != null && viewProps.contains(prop.toUnitString())) {
							backupEdLv.put(buildEdLvKey(objPosKey, pName), new Integer(PROPERTY_LEVEL_USER));
						}
					}
				}
			}
			
		}
	}
	
	public void prepareEditProperty(JetRptObject ancestor, List objs, 
			Hashtable pValues, Hashtable pvTypes, Hashtable editFlags) {
		reInit(ancestor);
		editProps.putAll(pValues);
		editMarks.putAll(pvTypes);
		this.editFlags.putAll(editFlags);
		
		fillAndBackupEditObjects(objs);
	}
	
	public void prepareEditProperty(JetRptObject ancestor, List objs, 
			String pName, String strVal, int valType) {
		prepareEditProperty(ancestor, objs, pName, strVal, valType, -1);
	}
	
	public void prepareEditProperty(JetRptObject ancestor, List objs, 
			String pName, String pvalue, int valChgType, int editFlg) {
		reInit(ancestor);
		editProps.put(pName, pvalue);
		if(valChgType >= 0)
			editMarks.put(pName, new Integer(valChgType));
		if(editFlg > 0)
			editFlags.put(pName, new Integer(editFlg));
		
		fillAndBackupEditObjects(objs);
	}

	/*
	 * Edit 属性EditFlag 标志
	 */
	public void prepareEditEditFlag(JetRptObject ancestor, List objs, 
			List<String> propNames, int edFlag) {
		reInit(ancestor);
		curActionType = EDIT_FLAG;
		for(String propName : propNames)
			editFlags.put(propName, edFlag);
		
		fillAndBackupEditObjects(objs);
	}

	@Override
	public Object doAtomicAction() {
		edit();
		return editObjs;
	}

	@Override
	public Object undo() {
		if(curActionType == EDIT_FLAG)
			undoChangePropeyEditFlag();
		else
			undoFullPropertyEdit();
		return editObjs;
	}
	
	private void undoFullPropertyEdit() {
		for(Iterator oIt = backupInfo.entrySet().iterator(); oIt.hasNext(); ) {
			Map.Entry e = (Map.Entry)oIt.next();
			int[] objPosKey = convertStrToIntArray((String)e.getKey());
			JetRptObject obj = (JetRptObject)getObjAtPos(ancestor, objPosKey);
			List bInfos = (List)e.getValue();
			for(Iterator pIt = bInfos.listIterator(); pIt.hasNext(); ) {
				String[] info = parseProperyInfo((String)pIt.next());
				JetProperty prop = obj.nameToProperty(info[0]);
				prop.setEditFlag(Integer.parseInt(info[1]));
				if(Boolean.valueOf(info[2]).booleanValue()) {
					prop.loadFullChangeBy(info[3]);
				}
				else {
					if(prop.isChangeByOther())
						prop.setChangeByObject(null);
					if(prop.isChagneByFmtt())
						prop.setChangeByFmtt(null);
					if(prop.isChangeByBL())
						prop.setChangeByBL(null);

					prop.setUnitValue(info[3]);
				}
				
				Integer inv = (Integer)backupEdLv.get(buildEdLvKey(objPosKey, info[0]));
				int oldEdLv = inv==null?PROPERTY_LEVEL_DEFAULT:inv.intValue();
				if(oldEdLv == PROPERTY_LEVEL_USER)
					viewLogic.setProperty(obj, prop);
				else
					viewLogic.removeViewProperty(obj, prop);
			}
		}
		undoEnable = false;
		redoEnable = true;
	}
	
	private void undoChangePropeyEditFlag() {
		for(Iterator oIt = backupInfo.entrySet().iterator(); oIt.hasNext(); ) {
			Map.Entry e = (Map.Entry)oIt.next();
			int[] objPosKey = convertStrToIntArray((String)e.getKey());
			JetRptObject obj = (JetRptObject)getObjAtPos(ancestor, objPosKey);
			List bInfos = (List)e.getValue();
			for(Iterator pIt = bInfos.listIterator(); pIt.hasNext(); ) {
				String[] info = parseProperyInfo((String)pIt.next());
				JetProperty prop = obj.nameToProperty(info[0]);
				prop.setEditFlag(Integer.parseInt(info[1]));
			}
		}
		undoEnable = false;
		redoEnable = true;
	}
	
	private String buildProperyInfo(JetProperty prop) {
		StringBuffer bufs = new StringBuffer();
		bufs.append(prop.getName()).append("\u0007");
		bufs.append(prop.getEditFlag()).append("\u0007");
		if(prop.isChagneByFmtt() || prop.isChangeByBL() ||prop.isChangeByOther()) {
			bufs.append(Boolean.TRUE).append("\u0007");	
			bufs.append(prop.saveFullChangeBy());
		}
		else {
			bufs.append(Boolean.FALSE).append("\u0007");
			bufs.append(prop.toUnitString());
		}

		return bufs.toString();
	}
	
	private String[] parseProperyInfo(String infoText) {
		int idx = infoText.indexOf("\u0007");
		String name = infoText.substring(0, idx);
		infoText = infoText.substring(idx + "\u0007".length());
		idx = infoText.indexOf("\u0007");
		String flag = infoText.substring(0, idx);
		infoText = infoText.substring(idx + "\u0007".length());
		idx = infoText.indexOf("\u0007");
		String valFlg = infoText.substring(0, idx);
		infoText = infoText.substring(idx + "\u0007".length());
		
		return new String[] {name, flag, valFlg, infoText};
	}

	@Override
	protected int[] checkPos(JetRptObject obj) {
		JetRptObject p = (JetRptObject)obj.getParent();
		IntVector id = new IntVector();
		while(p != null) {
			if(obj instanceof JetRptTabularCell)
				id.addElement(((JetRptTabularCell)obj).cellId.get());
			else
				id.addElement(obj.getIndexInChildren());
			obj = p;
			if(p == ancestor)
				break;
			p = (JetRptObject) obj.getParent();
		}
		
		int[] idarray = new int[id.size()];
		int l = idarray.length - 1;
		for(int i = 0; i<=l; i++, l--) {
			idarray[i] = id.elementAt(l);
			idarray[l] = id.elementAt(i);
		}

		return idarray;
	}
	
	private String buildEdLvKey(int[] edObjPos, String pName) {
		StringBuffer bufs = new StringBuffer();
		for(int i = 0; i<edObjPos.length; i++) {
			bufs.append(edObjPos[i]).append(",");
		}
		bufs.append(pName);
		return bufs.toString();
	}
	
	private String convertIntArrayToStr(int[] edObjPos) {
		StringBuffer bufs = new StringBuffer();
		bufs.append(edObjPos.length).append("\u0007");
		for(int i = 0; i<edObjPos.length; i++) {
			bufs.append(edObjPos[i]);
			if(i < edObjPos.length - 1)
				bufs.append(",");
		}
		
		return bufs.toString();
	}
	
	private int[] convertStrToIntArray(String infoText) {
		int idx = infoText.indexOf("\u0007");
		int len = Integer.parseInt(infoText.substring(0, idx));
		int[] ret = new int[len];
		infoText = infoText.substring(idx + "\u0007".length());
		StringTokenizer st = new StringTokenizer(infoText, ",");
		int i = 0;
		while(st.hasMoreTokens()) {
			ret[i] = Integer.parseInt(st.nextToken());
			i++;
		}

		return ret;
	}
	
	/*---------------------------------------------------------------------
	 * Editable methods
	 *---------------------------------------------------------------------*/
	
	private void setProperty(JetProperty prop, String newVal, int valType, int editFlg) {
		switch(valType) {
			case VALUE_CHGBYOTHER:
				prop.setChangeByObject(newVal);
				break;
			case VALUE_CHGBYFMTT:
				prop.setChangeByFmtt(newVal);
				break;
			case VALUE_CHGBYBL:
				prop.setChangeByBL(newVal);
				break;
			default:
				prop.setChangeByObject(null); //当更改ChangeBy属性, 这里保证后续ChangeBy被清除
				prop.setUnitValue(newVal);
				break;
		}
		if(editFlg != -1)
			prop.setEditFlag(editFlg);
	}
	
	@Override
	public void edit() {
		if(curActionType == EDIT_FLAG)
			changePropeyEditFlag();
		else
			fullPropertyEdit();
	}
	
	/**
	 * 
	 * 编辑组件属性
	 * 属性编辑内容包括属性值类型以及属性Edit Flag
	 */
	private void fullPropertyEdit() {
		for(Iterator oIt = editObjs.listIterator(); oIt.hasNext(); ) {
			JetRptObject editObj = (JetRptObject)oIt.next();
			
			List eFlgKeys = new Vector(editFlags.keySet());
			for(Iterator pIt = editProps.entrySet().iterator(); pIt.hasNext(); ) {
				Map.Entry e = (Map.Entry)pIt.next();
				String name = (String)e.getKey();
				if(editFlags.containsKey(name))
					eFlgKeys.remove(name);
				
				JetProperty prop = editObj.nameToProperty(name);
				if(prop == null)
					continue;

				//方便undo时候恢复属性
				((List)backupInfo.get(convertIntArrayToStr(checkPos(editObj)))).add(buildProperyInfo(prop));

				int chgType = VALUE_NORMAL;
				if(editMarks.containsKey(name))
					chgType = ((Integer)editMarks.get(name)).intValue();
				int editFlg = -1;
				if(editFlags.containsKey(name))
					editFlg = ((Integer)editFlags.get(name)).intValue();
				setProperty(prop, (String)e.getValue(), chgType, editFlg);
				viewLogic.setProperty(editObj, prop);
			}
			
			for(Iterator pIt = eFlgKeys.listIterator(); pIt.hasNext(); ) {
				String name = (String)pIt.next();
				JetProperty prop = editObj.nameToProperty(name);
				if(prop == null) 
					continue;
				
				//方便undo时候恢复属性
				((List)backupInfo.get(convertIntArrayToStr(checkPos(editObj)))).add(buildProperyInfo(prop));

				int editFlg = ((Integer)editFlags.get(name)).intValue();
				prop.setEditFlag(editFlg);
			}
		}
		undoEnable = true;
		redoEnable = false;
	}
	
	private void changePropeyEditFlag() {
		for(Iterator oIt = editObjs.listIterator(); oIt.hasNext(); ) {
			JetRptObject editObj = (JetRptObject)oIt.next();
			
			for(Iterator pIt = editFlags.entrySet().iterator(); pIt.hasNext(); ) {
				Map.Entry e = (Map.Entry)pIt.next();
				String name = (String)e.getKey();
				
				JetProperty prop = editObj.nameToProperty(name);
				if(prop == null) 
					continue;
				
				//方便undo时候恢复属性
				((List)backupInfo.get(convertIntArrayToStr(checkPos(editObj)))).add(buildProperyInfo(prop));
				
				prop.setEditFlag(((Integer)e.getValue()).intValue());
			}
		}
		undoEnable = true;
		redoEnable = false;
	}
	
	/*---------------------------------------------------------------------
	 * UndoRedoable methods
	 *---------------------------------------------------------------------*/

	@Override
	public AtomicAction getConverse() {
		return null;
	}

	@Override
	public boolean isRedoable() {
		return redoEnable;
	}

	@Override
	public boolean isUndoable() {
		return undoEnable;
	}

	@Override
	public Object redo() {
		return doAtomicAction();
	}
}
