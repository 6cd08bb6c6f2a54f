package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IReference;
import jet.ireport.IReport;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic {

	private String getMappingName(String blQualifyName, JetRptObject crosstab) {
		IReport report = this.basicComponentLogic.getIReportOf(crosstab);
		DataSet dataset = ReportTools.getDataSet(crosstab);
		Scope scope = new Scope(report, dataset);
		
		BLNode node = scope.getBLNodeByBLQualifyName(blQualifyName);
		// Fails with a ClassCastException when the node is not a DataElementInfo.
		return ((DataElementInfo) node).getRefMappingName();
	}

	private String getAggFunction(String blQualifyName, JetRptObject crosstab) {
		try {
			IReport report = this.basicComponentLogic.getIReportOf(crosstab);
			DataSet dataset = ReportTools.getDataSet(crosstab);
			Scope scope = new Scope(report, dataset);
			
			BLNode node = scope.getBLNodeByBLQualifyName(blQualifyName);
			// Any failure, including a node that is not a measure, yields null.
			return ((MeasureInfo) node).getAggFunction();
		} catch (Exception x) {
			return null;
		}
	}
	
	/**
	 * This function returns the replacement of the old name in the available list.
	 */
	private String getReplaceName(String refName, List availableList) {
		return getReplaceName(refName, availableList, true);
	}
    
	/**
	 * Rebuild the conditional format list with new names of fields
	 */
	private Vector generateNewCFInfos(JetRptConditionalFormatList cfList, List availableList) throws ConditionException {
		Vector retCfInfos = new Vector(0);
		
		Vector children = cfList.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptConditionalFormat f = (JetRptConditionalFormat) children.get(i);
			
			// Works on a clone, so renaming references leaves the stored expression untouched
			// until the new list is set.
			IExpression exp = ExpressionToolKit.cloneExpression(f.getIExpression(false));
			Vector formulas = ExpressionToolKit.getFormulaChildren(exp);
			Vector refs = ExpressionToolKit.getRefChildren(exp);
			Vector references = new Vector();
			
			if (refs != null)
				references.addAll(refs);
			
			if (formulas != null)
				references.addAll(formulas);
			
			for (int j = 0; j < references.size(); j++) {
				Object obj = references.get(j);
				
				if (obj instanceof IReference) {
					IReference ref = (IReference) obj;
					String refName = ref.getName().trim();
					String replaceName = this.getReplaceName(refName, availableList, false);
					// One unresolved name discards every format of the list; the caller then sets
					// an empty list, which clears conditional formatting on the field.
					if (replaceName == null)
						return new Vector(0);
					
					ExpressionToolKit.rename(ref, replaceName);
				} else if (obj instanceof IFormula) {
					IFormula ref = (IFormula) obj;
					String refName = ref.getName().trim();
					String replaceName = this.getReplaceName(refName, availableList, false);
					if (replaceName == null)
						return new Vector(0);
					
					ExpressionToolKit.rename(ref, replaceName);
				} else {
					// Any child that is neither a reference nor a formula also clears the whole
					// list.
					return new Vector(0);
				}
			}
			
			ConditionalFormatInfo info = new ConditionalFormatInfo(exp, 
				f.getTopBorder(), f.getBottomBorder(), f.getLeftBorder(), 
				f.getRightBorder(), f.getFontFace(), f.getFontSize(), 
				f.isBold(), f.isItalic(), f.isUnderline(), f.getFontColor(), 
				f.getBgColor());
			retCfInfos.add(info);
		}
		
		return retCfInfos;
	}
		
	/**
	 * Names match after trimming and ignoring case. Anything other than a reference or formula
	 * never matches, and every list entry must be a String.
	 */
	private boolean referenceExistsInAvailableList(Object obj, List availableList) throws ConditionException {
		String refName = null;
		if (obj instanceof IReference) {
			IReference ref = (IReference) obj;
			refName = ref.getName().trim();	
		} else if (obj instanceof IFormula) {
			IFormula ref = (IFormula) obj;
			refName = ref.getName().trim();
		}
		
		if (refName != null) {
			for (int k = 0; k < availableList.size(); k++) {
				String availableName = (String) availableList.get(k);
				if (availableName.trim().equalsIgnoreCase(refName))
					return true;
			}
		}
		
		return false;
	}
	
	private boolean conditionalFormatListIsValid(JetRptConditionalFormatList cfList, List availableList) throws ConditionException {
		Vector children = cfList.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptConditionalFormat f = (JetRptConditionalFormat) children.get(i);
			
			IExpression exp = ExpressionToolKit.cloneExpression(f.getIExpression(false));
			Vector formulas = ExpressionToolKit.getFormulaChildren(exp);
			Vector refs = ExpressionToolKit.getRefChildren(exp);
			Vector references = new Vector();
			
			if (refs != null)
				references.addAll(refs);
			
			if (formulas != null)
				references.addAll(formulas);
			
			for (int j = 0; j < references.size(); j++) {
				Object obj = references.get(j);
				
				if (this.referenceExistsInAvailableList(obj, availableList) == false)
					return false;
			}
		}
		
		return true;
	}
	
	/** 
	 * Conditional format on fields of contentarea may be effected during
	 * geometry changing of crosstab. the functon fix this problem.
	 */
	private Vector processConditionalFormat(JetRptCTCrossTab crosstab) {
		Vector children = crosstab.getChildren();
		Vector removedConditionalObjectAndCFList=new Vector();
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		DataContainerLogic dcLogic=ObjectLogicFactory.getDataContainerLogic();
		boolean fromBl = false;
		if(dcLogic.getDataContainerType(crosstab)==2) {
			fromBl=true;
		}
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			
			if (o instanceof ConditionalFormatable) {
				ConditionalFormatable cf = (ConditionalFormatable) o;
				if (cf.hasConditionalFormat()) {
					List availableList = getAvailableRscListForConditionFM ((JetRptField)cf,fromBl);
					int j = availableList.size() / 2;
					for (int k=0;k<j;k++) {
						availableList.remove(k);
					}
					
					JetRptConditionalFormatList cfList = cf.getConditionalFormatList();
					
					try {
						if (this.conditionalFormatListIsValid(cfList, availableList) == false) {
							// The field and its prior formatting are saved as a pair before
							// replacement, so undoDrill2 can reapply them.
							removedConditionalObjectAndCFList.add(cf);
							removedConditionalObjectAndCFList.add(cfLogic.getConditionalFormatting(cf));
							Vector cfInfos = this.generateNewCFInfos(cfList, availableList);
							
							cfLogic.removeConditionalFormatList(cf);
							cfLogic.setConditionalFormatting(cf, cfInfos);
						}
					} catch (ConditionException e) {
						JRLog.error(2, e);
						// On failure the field is left with no conditional formatting.
						cfLogic.removeConditionalFormatList(cf);
					}
				}
			}
		}
		// Flat pairs of field and prior format info, walked two at a time by undoDrill2.
		return removedConditionalObjectAndCFList;
	}
	
	@Override
	public Vector doDrill2(JetRptCTCrossTab crosstab, boolean onColumn, String blColumnName, String format, int pos) {		
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) o;
				// Only the first header on the given axis at the given depth is changed.
				if (field.isXheader.get() == onColumn && field.depth.get() == pos) {
					field.format.set(format);
					field.blColumnName.set(blColumnName);
					
					break;
				}
			}
		}
		
		Vector removedConditionalObjectAndCFList=this.processConditionalFormat(crosstab);
		return removedConditionalObjectAndCFList;
	}

	@Override
	public void undoDrill2(JetRptCTCrossTab crosstab, boolean onColumn, String blColumnName, String format, int pos, Vector cfPairs) {		
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) o;
				if (field.isXheader.get() == onColumn && field.depth.get() == pos) {
					field.format.set(format);
					field.blColumnName.set(blColumnName);
					break;
				}
			}
		}
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		// Each saved pair is reapplied; a pair that no longer fits the drilled headers is dropped
		// rather than left half applied.
		for(int i=0;i<cfPairs.size();i+=2){
			ConditionalFormatable cf=(ConditionalFormatable)cfPairs.get(i);
			Vector v=(Vector)cfPairs.get(i+1);
			try {
				cfLogic.setConditionalFormatting(cf,v);
			} catch (ConditionException e) {
				JRLog.error(2, "[undoDrill on Crosstab] " + e.getMessage());
				cfLogic.removeConditionalFormatList(cf); 
			}
		}
		
	}
	
	@Override
	public Vector removeAggregation2(JetRptCTCrossTab crosstab, int pos) {		
        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
	
		Vector ret = new Vector(0);
		
		//get crosstab children
		Vector children = crosstab.getChildren();
		
		//get summaryfield info from crosstab
		CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = info.getSummaryFldInfos();
		int deleteIndex=(int)pos;
		/**
		 * if the aggregation that will be deleted is the only base aggregation,
		 * just set it to be blank.
		 */
		if(pos == 0 && sumInfos.size() == 1) {
			CTSumFldInfo sumInfo = (CTSumFldInfo)sumInfos.get(0);
			// Already blank, so an empty result is returned and undoRemoveAggregation2 does
			// nothing.
			if(sumInfo.get_aggFunc().equals("")) {
				return ret;
			}
			ret.add(sumInfo);
			//iterate crosstab children to set aggInfo to be blank (because there is only one aggregation remain)
			for(int i=0;i<children.size();i++){
				Object obj = children.get(i);
				if (obj instanceof JetRptCTAggInfo) {
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					aggInfo.aggFunc.set("");
					aggInfo.field.set("");
					aggInfo.blColumnName.set("");
					aggInfo.mDMName.set("");
				}
				else if (obj instanceof JetRptCTAggField) {
					JetRptCTAggField aggField = (JetRptCTAggField) obj;
					ConditionalFormatable cf = (ConditionalFormatable) aggField;
					
					if(cf.hasConditionalFormat()){
						Vector cfInfoList=new Vector(0);
						try {
							//back up conditional format in aggfield before removing
							cfInfoList = cfLogic.getConditionalFormatting(aggField);
							ret.add(aggField);
							ret.add(cfInfoList);
						} catch (ConditionException e) {
							if(JRLog.isError(2)){
								JRLog.error(2,e);
							}
						}
						// The format is removed even when backing it up failed; in that case no
						// pair is recorded and undo cannot bring it back.
						cfLogic.removeConditionalFormatList(cf);
					}
					
				}
			}
			return ret;
		}
		
		
		//record the index of delete aggregation and all other remained aggregations
		Vector deletedIndexOfAggInfo=new Vector();
		Vector remainedIndexOfAggInfo=new Vector();
		deletedIndexOfAggInfo.add(new Integer(deleteIndex));
		//iterate all aggregation info to get delete aggregation index list
		for(int i=0;i<sumInfos.size();i++){
			CTSumFldInfo inf=(CTSumFldInfo)sumInfos.get(i);
			//special summary field deleted
			if(inf instanceof CTSpecialFldInfo){
				CTSpecialFldInfo spInfo = (CTSpecialFldInfo)inf;
				if(spInfo.get_referIndex()==deleteIndex){
					deletedIndexOfAggInfo.add(new Integer(i));
					continue;
				}
			}
			if(i!=deleteIndex)
				remainedIndexOfAggInfo.add(new Integer(i));
		}
	
		//iterate all crosstab children to get list of object already deleted and relative conditional format list
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
	
			if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) obj;
				if(deletedIndexOfAggInfo.contains(new Integer(aggField.index.get()))){
					Vector cfInfoList=new Vector(0);
					try {
						//back up conditional format in aggfield before removing
						cfInfoList = cfLogic.getConditionalFormatting(aggField);
						ret.add(aggField);
						ret.add(cfInfoList);
					} catch (ConditionException e) {
						if(JRLog.isError(2)){
							JRLog.error(2,e);
						}
					}
				}
			} else if (obj instanceof JetRptCTAggInfo) {
				JetRptCTAggInfo aggInfo = (JetRptCTAggInfo) obj;
				if(deletedIndexOfAggInfo.contains(new Integer(aggInfo.index.get()))){
					ret.add(aggInfo);
					// Aggregation infos and labels carry no conditional format, but an empty list
					// keeps the object and list pairs aligned for the step-by-2 loops.
					ret.add(new Vector(0));
				}
			}else if(obj instanceof JetRptCTHdLabelField){
				JetRptCTHdLabelField label = (JetRptCTHdLabelField)obj;
				if(deletedIndexOfAggInfo.contains(new Integer(label.index.get()))){
					ret.add(label);
					ret.add(new Vector(0));
				}
			}
		}
		
		//remove the objs from crosstab
		BasicComponentLogic bcl=ObjectLogicFactory.getBasicComponentLogic();
		for(int i=0;i<ret.size();i+=2){
			bcl.remove((JetObject)ret.get(i));
		}
		
		//renumber all remained aggInfos, aggfields and labels in order
		Collections.sort(remainedIndexOfAggInfo);
		for(int i=0;i<remainedIndexOfAggInfo.size();i++){
			int oldIndex=((Integer)remainedIndexOfAggInfo.get(i)).intValue();
			int newIndex=i;
			if(oldIndex==newIndex)
				continue;
			//search the Crosstab to chang the sumfields position and aggInfo Index
			for(int j=0;j<children.size();j++){
				Object obj=children.get(j);
				if(obj instanceof JetRptCTAggField){
					JetRptCTAggField aggField=(JetRptCTAggField)obj;
					if(aggField.index.get()==oldIndex){
						aggField.index.set(newIndex);
					}
					if(aggField instanceof JetRptCTAggSpecialField){
						JetRptCTAggSpecialField spcAggField=(JetRptCTAggSpecialField)aggField;
						if(spcAggField.referIndex.get()==oldIndex){
							spcAggField.referIndex.set(newIndex);
						}
					}
		
				}else if(obj instanceof JetRptCTAggInfo){
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					if(aggInfo.index.get()==oldIndex){
						aggInfo.index.set(newIndex);
					}
				}else if(obj instanceof JetRptCTHdLabelField){
					JetRptCTHdLabelField label = (JetRptCTHdLabelField)obj;
					if(label.index.get()==oldIndex){
						label.index.set(newIndex);
					}
				}
			}
		}
		
		//update conditional formatting and refresh the crosstab geometry
		this.processConditionalFormatting(crosstab);
		
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
		crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
		
		Vector v=new Vector(2);
		v.add(remainedIndexOfAggInfo);
		v.add(ret);
		// Result shape is [sorted surviving old indexes, flat pairs of removed object and its
		// saved conditional format list]; undoRemoveAggregation2 relies on exactly this layout.
		return v;
	}
	
	@Override
	public void undoRemoveAggregation2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		// An empty record means nothing was removed.
		if(undoInfo.size()==0)
			return;
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		Object firstElement=(Object)undoInfo.get(0);
		Vector children = crosstab.getChildren();
		
		/**
		 * if the only base aggregation was set to be blank,
		 * restore it.
		 */
		if(firstElement instanceof CTSumFldInfo){
			CTSumFldInfo info = (CTSumFldInfo)firstElement;
			for(int i=0;i<children.size();i++){
				Object obj = children.get(i);
				if(obj instanceof JetRptCTAggInfo) {
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					aggInfo.aggFunc.set(info.get_aggFunc());
					aggInfo.field.set(info.get_relativeField());
					aggInfo.blColumnName.set(info.get_blColumnName());
					aggInfo.mDMName.set(info.get_MDMName());
					// Only the first aggregation info is restored.
					break;
				}
			}
			
			//reset conditional format for crosstab
			for(int i=1;i<undoInfo.size();i+=2){
				ConditionalFormatable	cf		=	(ConditionalFormatable)undoInfo.get(i);
				Vector cfInfoList		=	(Vector)undoInfo.get(i+1);
				try {
					cfLogic.setConditionalFormatting(cf,cfInfoList);
				} catch (ConditionException e) {
					if(JRLog.isError(2)){
						JRLog.error(2,e);
					}
				}
			}
			return;
		}
			
		Vector Indexes=(Vector)undoInfo.get(0);
		Vector deletedObjAndCF=(Vector)undoInfo.get(1);
		//iterate all crosstab children and remap all aggInfo/sumfield index 
		for(int i=Indexes.size()-1;i>=0;i--){
			int newIndex=((Integer)Indexes.get(i)).intValue();
			int oldIndex=i;
			if(oldIndex==newIndex)
				continue;
	
			for(int j=0;j<children.size();j++){
				Object obj=children.get(j);
				if(obj instanceof JetRptCTAggField){
					JetRptCTAggField aggField=(JetRptCTAggField)obj;
					if(aggField.index.get()==oldIndex){
						aggField.index.set(newIndex);
					}
					if(aggField instanceof JetRptCTAggSpecialField){
						JetRptCTAggSpecialField spcAggField=(JetRptCTAggSpecialField)aggField;
						if(spcAggField.referIndex.get()==oldIndex){
							spcAggField.referIndex.set(newIndex);
						}
					}
				
				}else if(obj instanceof JetRptCTAggInfo){
					JetRptCTAggInfo aggInfo=(JetRptCTAggInfo)obj;
					if(aggInfo.index.get()==oldIndex){
						aggInfo.index.set(newIndex);
					}
				}else if(obj instanceof JetRptCTHdLabelField){
					JetRptCTHdLabelField label = (JetRptCTHdLabelField)obj;
					if(label.index.get()==oldIndex){
						label.index.set(newIndex);
					}
				}
			}
		}
		
		//add deleted obj and conditional format into crosstab
		BasicComponentLogic bcl=ObjectLogicFactory.getBasicComponentLogic();
		// Deleted objects are added back only after the remap above, so they keep their original
		// indexes instead of being shifted with the survivors.
		for(int i=0;i<deletedObjAndCF.size();i+=2){
			JetObject jobj = (JetObject)deletedObjAndCF.get(i);
			bcl.add(crosstab,jobj);
			if(jobj instanceof ConditionalFormatable){
				ConditionalFormatable cf = (ConditionalFormatable)jobj;
				Vector cfInfoList = (Vector)deletedObjAndCF.get(i+1);
				//reset conditional format for crosstab
				if(cfInfoList.size()>0){
					try {
						cfLogic.setConditionalFormatting(cf,cfInfoList);
					} catch (ConditionException e) {
						if(JRLog.isError(2)){
							JRLog.error(2,e);
						}
					}
				}
			}
		}
		
	
		//update conditional formatting
		this.processConditionalFormatting(crosstab);
		//refresh the crosstab geometry
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
		crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
	}

	private boolean isBlankAgg(Vector sumInfos) {
		boolean ret = false;
		String temp = null;
		
		// Blank only when there is a single summary with neither an aggregation function nor a
		// column name.
		if(sumInfos.size() == 1) {
			temp = ((CTSumFldInfo)sumInfos.get(0)).get_aggFunc();
			if(temp == null || temp.length() ==0) {
				temp = ((CTSumFldInfo)sumInfos.get(0)).get_blColumnName();
				if(temp == null || temp.length() == 0) {
					ret = true;
				}
			}
		}
		
		return ret;
	}
}
