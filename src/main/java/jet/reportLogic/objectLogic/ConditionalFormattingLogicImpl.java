/*
 * Converts an object's conditional formats to and from ConditionalFormatInfo values, and replaces
 * or temporarily detaches the format list a report object holds. getConditionalFormatting copies
 * each format into an info. setConditionalFormatting drops the old list and its compile unit from
 * the report's ConditionalFormattingManager. It then builds a new list from infos that have an
 * expression, attaches it to the report's format set and registers a fresh compile unit.
 * removeConditionalFormatList saves the current list on the object before clearing it, and
 * addConditionalFormatList reattaches whatever list the object has saved.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.ireport.IReport;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;

public final class ConditionalFormattingLogicImpl implements ConditionalFormattingLogic {

	ConditionalFormattingLogicImpl(){
	}

	public Vector getConditionalFormatting(ConditionalFormatable obj) throws ConditionException {
		// An object without a list yields an empty Vector rather than null. Every child is cast to
		// JetRptConditionalFormat.
		JetRptConditionalFormatList list = obj.getConditionalFormatList();
		if(list == null)
			return new Vector(0);
		
		Vector children = list.getChildren();
		Vector ret = new Vector(children.size());
		for(int i = 0; i < children.size(); i++){
			JetRptConditionalFormat f = (JetRptConditionalFormat)children.get(i);
			ConditionalFormatInfo info = new ConditionalFormatInfo(
				f.getIExpression(true),
				f.getImageWidth(), f.getImageHeight(),
				f.getShadowWidth(), f.getShadowHeight(),
				f.getImageUrl(), f.getShadowImageUrl(), f.isImageConstrainProportion(),
				f.getTopBorder(), f.getBottomBorder(), f.getLeftBorder(), f.getRightBorder(),
				f.getFontFace(), f.getFontSize(), f.isBold(), f.isItalic(), f.isUnderline(), f.getFontColor(),
				f.getBgColor()
			);
			ret.add(info);
		}
		return ret;
	}
	
	public void setConditionalFormatting(ConditionalFormatable obj, Vector cfInfos) throws ConditionException {
		// This check runs before anything is changed, so an unsupported object is left untouched.
		if(!obj.canDoConditionalFormatting())
			throw new UnsupportedOperationException("obj does not support conditional formatting operation");
		
		BasicComponentLogic bcLogic = ObjectLogicFactory.getBasicComponentLogic();
		IReport iReport =  bcLogic.getIReportOf((JetObject)obj);
		// Runs on every call, including calls that only clear the formats.
		iReport.removeAllJetUFormulaAndClass();
		ConditionalFormattingManager manager = iReport.getConditionalFormattingManager();

		//步骤1：删除原有的条件格式，停止编译。
		if( obj.hasConditionalFormat() ){
			//删除原有的编译单元
			manager.removeCompileUnit( obj.getDataSet().getDataSourceName(), obj.getConditionalFormatList() );
			//删除原有的条件格式
			bcLogic.remove(obj.getConditionalFormatList() );
			obj.setConditionalFormatList(null);
		}
		
		// An empty input only clears: by this point the old list and its compile unit are already
		// gone.
		if( cfInfos.size() == 0 )
			return;
		
		JetRptConditionalFormatList list = new JetRptConditionalFormatList();
		JetRptConditionalFormat f;
		ConditionalFormatInfo info;
		// Infos whose expression is null are skipped. If every one is null, nothing is attached
		// and the object ends with no list, the same as for empty input.
		boolean bEmpty = true;
		for(int i = 0; i < cfInfos.size(); i++){
			info = (ConditionalFormatInfo)cfInfos.get(i);
			if( info.getIExpression() != null ){
				bEmpty = false;
				f = new JetRptConditionalFormat(
					info.getIExpression(), 
					info.getImageWidth(), info.getImageHeight(),
					info.getShadowWidth(), info.getShadowHeight(), 
					info.getImageUrl(), info.getShadowImageUrl(), info.isImageConstrainProportion(), 
					info.getTopBorder(), info.getBottomBorder(), info.getLeftBorder(), info.getRightBorder(),
					info.getFontFace(), info.getFontSize(), info.isBold(),
					info.isItalic(), info.isUnderline(), info.getFontColor(), info.getBgColor(),
					obj.getDataSet().getCurrentUniverse(), obj.getDataSet().getDataSourceName(), 
					obj.getDataSet().getQueryName()
				);
				ObjectLogicFactory.getBasicComponentLogic().add(list, f);
			}
		}
		if(!bEmpty){
			// The list is first added to the report's format set and set on the object, and only
			// then registered with the manager as a compile unit.
			bcLogic.add(iReport.getConditionalFormatSet(), list);
			obj.setConditionalFormatList(list);
			manager.addCompileUnit( 
					obj, 
					obj.getDataSet().getDataSourceName(),
					list );
		}
	}

	public void removeConditionalFormatList(ConditionalFormatable obj) { 
		// The list is saved before it is cleared so that addConditionalFormatList can put it back
		// later.
		if( obj.hasConditionalFormat() )
			obj.saveTemporaryConditionalFormatList(obj.getConditionalFormatList());
	    try {
            // A ConditionException is printed and swallowed. The old list may already have been
            // removed when it is thrown.
            setConditionalFormatting(obj,new Vector(0));
        } catch (ConditionException e) {
            e.printStackTrace();
        }
	}
	
	public void addConditionalFormatList(ConditionalFormatable obj) { 	
		if(obj.getSavedTemporaryConditionalFormatList() != null) {
			IReport irpt = ObjectLogicFactory.getBasicComponentLogic().getIReportOf((JetObject)obj);
			JetRptConditionalFormatSet conditionFormatSet = irpt.getConditionalFormatSet();
			// The list returned by add is the one stored on the object and registered for
			// compiling.
			JetRptConditionalFormatList cfList = (JetRptConditionalFormatList)ObjectLogicFactory.getBasicComponentLogic().add(conditionFormatSet, obj.getSavedTemporaryConditionalFormatList() );
			obj.setConditionalFormatList(cfList);
		    ConditionalFormattingManager manager = irpt.getConditionalFormattingManager();
			manager.addCompileUnit( 
					obj, 
					obj.getDataSet().getDataSourceName(),
					cfList );  
		}    
	}	
}
