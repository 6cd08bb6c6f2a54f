/*
 * Turns report template objects into runtime result objects for one record. createJRObjectResult
 * switches on the template's numeric object type and hands the work to field, section, sub-report,
 * cross-tab and text creators, to the engine's recycler, or to dynamically loaded
 * user-defined-object creators. Container results such as tables, multi-value containers,
 * parameter forms, navigation controls and UDO containers are filled by calling the dispatcher
 * again for each child template. When the engine's doCLS flag is on, many types return null if a
 * field name they refer to is in the engine's denied list, or if deny-all is set. Every result
 * that survives gets its template index, its parent, any TOC node hung under the layout manager's
 * current node, and a final suppression test; the layout manager also supplies the execute
 * environment that the helpers share.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupEnd;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSChartPlatformChild;
import jet.datastream.DSColumn;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGroup;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParameterField;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSlider;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetLink;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptColumn;
import jet.report.JetRptControl;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptForm;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptQueryFloat;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTOC;
import jet.report.JetRptTable;
import jet.report.JetRptTextField;
import jet.report.JetRptTextObject;
import jet.report.OnScreenFilter;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartPlatform;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptQueryDataSet;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.creator.JFieldCreator;
import jet.rptengine.creator.ParagraphCreator;
import jet.rptengine.creator.SimpleComponentCreator;
import jet.rptengine.creator.TOCNodeCreator;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.JSectionObjectHorizonFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.udo.ChartInterface;
import jet.udo.JRObjectRender;
import jet.udo.JRObjectResultCreator;
import jet.udo.JRObjectResultCreatorExt;
import jet.udo.UDODesc;
import jet.udo.UDOManager;
import jet.udos.JHyperLinkTmpl;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUFormula;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

public class JRObjectResultCreater {
	
	static final Object LOCK = new Object();

	/**
	 * Passes a null layout manager, an xPos of Integer.MIN_VALUE, no column-security info and a
	 * backDSToParentBreaker of true to the full overload.
	 */
	public final static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate rpt, JRecord record, DSContainable parent) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		return createJRObjectResult(engine,rpt,record,parent,null,Integer.MIN_VALUE,null,true);
	}

	/**
	 * Uses the same defaults as the shortest form but with a layout manager; the recursive calls
	 * for child objects, table columns, navigation buttons and parameter-form fields all come
	 * through here.
	 */
	public final static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate rpt, JRecord record, DSContainable parent,LayoutManager parentFLM) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		return createJRObjectResult(engine,rpt,record,parent,parentFLM,Integer.MIN_VALUE,null,true);
	}

	/**
	 * Keeps the default xPos and null column info but lets the caller choose
	 * backDSToParentBreaker, which the full overload only forwards to SectionPanelCreator.init for
	 * section types.
	 */
	public final static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate rpt, JRecord record, DSContainable parent,LayoutManager parentPageFLM,boolean backDSToParentBreaker) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		return createJRObjectResult(engine,rpt,record,parent,parentPageFLM,Integer.MIN_VALUE, null, backDSToParentBreaker);
	}

	/**
	 * xPos is forwarded to the field creators; the multi-value container passes 0 here when it
	 * builds its option fields.
	 */
	public final static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate rpt, JRecord record, DSContainable parent,LayoutManager parentPageFLM, int xPos) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		return createJRObjectResult(engine,rpt,record,parent,parentPageFLM,xPos, null, true);
	}

	/**
	 * When clsInfo is not null, table columns use it instead of the engine's settings: its first
	 * element is the Vector of denied names and its last a Boolean telling whether to check at
	 * all.
	 */
	public final static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate rpt, JRecord record, DSContainable parent,LayoutManager parentPageFLM, int xPos, Vector clsInfo) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		return createJRObjectResult(engine,rpt,record,parent,parentPageFLM,xPos,clsInfo,true);
	}

	public final static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate rpt, JRecord record, DSContainable parent,LayoutManager parentPageFLM, int xPos, Vector clsInfo, boolean backDSToParentBreaker) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		JRObjectResult dsObj = null;
		JFieldCreator fc = null;
		String strField = null;
		JetUDBTreeNode node = null;
		Object objs = null;
		boolean doCLS = engine.getDoCLS();
		TOCNode tocNode = null;
        String mappingName = null;
		int type = rpt.getObjectType();
		
		// With no records, a template flagged to hide on empty data is dropped before any work.
		// Types with bit 0x200 set (0x200 is 512, so the test means "bit clear") are exempt and go
		// on to their own creators.
		if (parentPageFLM.getEnv().isNoRecord() && rpt.bNSuppressedIfNoRecords && ((type & 0x200) != 512)) {
			return null;
		}
		
        // A template suppressed by a static flag rather than a formula is dropped at once. Types
        // with bit 0x200 are exempt here, and the final suppression check at the end of the method
        // skips them too.
        if (((rpt.getObjectType() & 0x200) == 0) && !rpt.bFSuppressed && rpt.bNSuppressed) {
            return null;
        }

		// Each case fills dsObj and sometimes tocNode. A return inside a case skips the shared
		// post-processing after the switch: template index, parent, TOC node and the formula-based
		// suppression test.
		switch (type)
		{
		case 260:
			// For this system-field type only field type 9 is checked against column security. It
			// is refused under deny-all, or when the current group's group-by name is in the
			// denied list.
			if (doCLS) {
				JetRptSystemField sfld = (JetRptSystemField)rpt;				
				if (sfld.getFieldType() == 9) {
					if (engine.getIsDenyAll()) {
						return null;
					} else if (engine.getDeniedFlds().contains(engine.getCurrentGroup().getGroupByName())) {
						return null;
					}
				}
			}
			// A field whose parent section layout manager reports getBEmpty() == 1 is built
			// without a buffer. Formula value storage must be initialised before
			// createJRObjectResult, and the formula values are then prepared from the built result
			// and the record, so the two calls have to bracket the creation call.
			fc = (JFieldCreator) CreatorFactory.getCreator(rpt,parentPageFLM.getEnv());
			if(parentPageFLM instanceof JSectionObjectFLM && ((JSectionObjectFLM)parentPageFLM).getBEmpty() == 1){
				fc.setNoBuffer(true);
				fc.env.initialFormulaValueStorage(fc,parentPageFLM);
			}
			dsObj = fc.createJRObjectResult(engine, record, xPos);
			if(fc.getNoBuffer()){
				fc.env.prepareFormulaValue(fc, (JRVisiableResult)dsObj,record);
			}
			tocNode = fc.getTOCNode();
			// An unsupported special field type is logged and leaves an empty presentation name,
			// so such a field is never flagged dirty by the pipe check below.
			String fieldtype = null;
			try {
				JetRptSystemField field = (JetRptSystemField)rpt;
				fieldtype = JetRptSystemField.getPresentationName(((JetRptSystemField)rpt).iNFieldType);
			} catch (JRUnSupportedSpecialTypeException e) {
				fieldtype = "";
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}
			// In pipe mode, results showing TotalGroupNumber, TotalPageNumber or PageNofM are
			// flagged dirty.
			if (engine.isPipe() && (fieldtype.equals("TotalGroupNumber") ||
					                fieldtype.equals("TotalPageNumber") ||
					                fieldtype.equals("PageNofM")))
				dsObj.setDirty(true);
			break;
		case 16:
		case 18:
		case 19:
		case 20:
		case 22:
		case 23:
		case 65541:
			// These types need no per-record work here: a recycled result object just takes the
			// template and its index.
			dsObj = engine.getRecycler().recycleADSObject(type);
			setTemplate(dsObj,rpt);
			break;
        case 33:
			// A new sub-report creater is made for each call and is given both the layout manager
			// and the parent result.
			JSubReportCreater subCreater = new JSubReportCreater();
			dsObj = subCreater.createJRObjectResult(engine,(JetRptSubReport)rpt,record,parentPageFLM,parent);
		    break;
		case 34: {
			// Under column security a cross-tab is refused if any DB-field child's runtime column
			// name, or any aggregate child's relative field name, is denied; other kinds of child
			// are not checked.
			if (doCLS) {
				if (engine.getIsDenyAll()) {
					return null;
				}
				JetRptCTCrossTab cross = (JetRptCTCrossTab)rpt;
				Vector clds = cross.getChildren();
				for (int i = 0; i < clds.size(); i++) {
					JetObject cld = (JetObject)clds.elementAt(i);
					if (cld instanceof JetRptDBField) {
						JetRptDBField fld = (JetRptDBField)cld;
						mappingName = fld.runtimeColumnName.get();
						if (engine.getDeniedFlds().contains(mappingName)) {
							return null;
						}
					} else if (cld instanceof JetRptCTAggInfo) {
						mappingName = ((JetRptCTAggInfo)cld).sNRelativeField;
						if (engine.getDeniedFlds().contains(mappingName)) {
							return null;
						}
					}
				}
			}
			// The cross-tab creater is looked up from the communicator by template, not made here.
			JCrossTabCreater ctCreater = (JCrossTabCreater)engine.communicator.getObjectCreater(rpt);
			dsObj = ctCreater.createJRObjectResult(engine,(JetRptCTCrossTab)rpt,record);
			break;
		}
		case 36:
			// The text-object creater also comes from the communicator and receives the parent
			// result directly.
			JTextObjCreater txtobjCreater = engine.communicator.getTextObjCreater((JetRptTextObject)rpt);
			dsObj = txtobjCreater.createJRObjectResult(engine,(JetRptTextObject)rpt,record,parent);
			break;
		case 69:
		case 70:
		case 72:
		case 74:
		case 75:
			// Built like the simple recycled types, but in pipe mode the result is flagged dirty
			// and the current group's group-by name is registered with the communicator as dirty.
			dsObj = engine.getRecycler().recycleADSObject(type);
			setTemplate(dsObj,rpt);
			if (engine.isPipe()){
				dsObj.setDirty(true);
				engine.communicator.addDirtyInfo(engine.getCurrentGroup().getGroupByName());
			}
			break;

		case 71:
			JetRptChartPlatform chartPlat = (JetRptChartPlatform)rpt;
			// Chart mapping names are upper-cased before the denied lookup, so only upper-case
			// entries in the denied list can match.
			if (doCLS) {				
				if (engine.getIsDenyAll()) {
					return null;
				} else {
					String[] flds = chartPlat.getMappingNames();
					for (int i = 0; i < flds.length; i++) {
						mappingName = flds[i].toUpperCase();
						if (engine.getDeniedFlds().contains(mappingName)) {
							return null;
						}
					}
				}
			}
			DSChartPlatform platform = (DSChartPlatform) engine.getRecycler().recycleADSObject(type);
			setTemplate(platform, rpt);
			platform.setCategoryAndSeriesDisplayName(chartPlat.getCategoryAndSeriesDisplayName());
			Vector children = chartPlat.getChildren();
			int iSize = children.size();
			//need to deal with the ParameterField in the Category and Series
			RunTimeTools.checkCategoryAndSeries(engine.getParameters(), platform);
			// The qualify-value names are checked against the chart definition of the template
			// just set on the platform, so setTemplate must run first.
			RunTimeTools.CheckQualifyValueNames(((JetRptChartPlatform)platform.getTemplate()).getChartDefinition(), platform);
			boolean bounddataForSelf = engine.canGetQueryForSelf(chartPlat);
			JRecord curRecord = null;
			ArrayList formulaNames = null;
			Group curGroup = engine.getCurrentGroup();
			// bParallel is true only when the current group exists, has a parallel buffer, and
			// that buffer's record model reports parallel; a true value rules out the on-demand
			// branch below.
			JParallelDbBuffer parallelBuffer = null;
			if(curGroup != null){
				parallelBuffer = curGroup.getParaDbBuffer();
			}
			boolean bParallel = false;
			if(parallelBuffer != null){
				bParallel = parallelBuffer.getRecordModel().isParallel();
			}
			// A chart with a query of its own is checked again against its chart-specific denied
			// list. The first sub-link child, if any, links that query to the current record, and
			// engine.fetch then builds the chart's own group tree; the last fetch argument is true
			// exactly when there is no sub-link.
			if(bounddataForSelf){
				if(engine.getDoCLS(chartPlat)){
					Vector deniedFlds = engine.getDeniedFlds(chartPlat);
					String[] maps = chartPlat.getMappingNames();
					for(int i = 0; i < maps.length; i++){
						if(deniedFlds.contains(maps[i].toUpperCase())){
							return null;
						}
					}
				}
				JSubLinkContainer subLinkContainer = null;
				for(int i = 0; i < iSize; i++){
					Object child = children.get(i);
					if (child instanceof JetRptSubLink) {
						JetRptSubLink jetRptSubLink = (JetRptSubLink) child;
						subLinkContainer = new JSubLinkContainer(chartPlat);
						subLinkContainer.initialSubLinks(engine, jetRptSubLink, record);
						break;
					}
				}
				Group root = engine.fetch(chartPlat,
						false,
						subLinkContainer,
						false,
						subLinkContainer == null);//fetch the first record and get the formulales as well as the resource map 
				// A null root means nothing could be fetched; the chart is traced and no result is
				// produced.
				if(root == null){
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, 5300062, new Object[]{chartPlat});
                    }
					return null;
				}
				// The data loader is reset before makechartdata fills it from the group tree. The
				// first available record is then peeked and refreshed so that formulas can be
				// initialised and read from it.
				platform.getDataLoader().init();
				RunTimeTools.makechartdata(root, platform);
				curRecord = root.getDbBuffer().createRecord();
				root.peekFirstAvailRecord(curRecord);
				curRecord.refresh(false);
				curRecord = RunTimeTools.initFormulas(root,curRecord,engine,chartPlat);
				// Formula names used by the chart's own properties are copied from that first
				// record as component-level values, leaving out names that checkParameterName
				// accepts.
				formulaNames = RunTimeTools.parseComponentProperty(chartPlat,parentPageFLM.getEnv());
				for(int i = 0; i < formulaNames.size(); i++){
					String formulaName = (String)formulaNames.get(i);
					if (!RunTimeTools.checkParameterName(engine, formulaName)){
						platform.addCompLevelValue(formulaName,curRecord.getCell(formulaName));
					}
				}
			}else if(engine.isDhtmlOnDemand() && !bParallel) {
				Group root = engine.getCurrentGroup();
				platform.setOnDemandAndInherit(true);
				platform.getDataLoader().init();
				RunTimeTools.makechartdata(root, platform);
				JDbBufferCursor buff = root.getDbBuffer();
				if(buff == null){
					JParallelDbBuffer buff1 = root.getParaDbBuffer();
					try {
						buff = buff1.getBuffers()[0];
					} catch (DSException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, e);
						}
						throw e;
					}
				}
				curRecord = buff.createRecord();
				root.peekFirstAvailRecord(curRecord);
				curRecord.refresh(false);
				curRecord = RunTimeTools.initFormulas(root,curRecord,engine,chartPlat);
				formulaNames = RunTimeTools.parseComponentProperty(chartPlat,parentPageFLM.getEnv());
				for(int i = 0; i < formulaNames.size(); i++){
					String formulaName = (String)formulaNames.get(i);
					if (!RunTimeTools.checkParameterName(engine, formulaName)){
						platform.addCompLevelValue(formulaName,curRecord.getCell(formulaName));
					}
				}
            }
			// This indent/deIndent pair only brackets log output and builds nothing.
			JRLog.indent("new DSChartPlatform");
			JRLog.deIndent("return DSChartPlatform");
			// Every template child becomes a DSChartPlatformChild and other children are skipped.
			// curRecord is read only when the chart has its own data, which is the one branch
			// where it is set.
			for(int i = 0; i < iSize; i++)
			{
				Object child = children.elementAt(i);
				if(child instanceof JRObjectTemplate)
				{
					DSChartPlatformChild dsChartChild = new DSChartPlatformChild();
					JRObjectTemplate jetSon = (JRObjectTemplate)child;
					setTemplate(dsChartChild,jetSon);
					if(bounddataForSelf){
						formulaNames = RunTimeTools.parseComponentProperty(jetSon,parentPageFLM.getEnv());
						for(int j = 0; j < formulaNames.size(); j++){
							String formulaName = (String)formulaNames.get(j);
							platform.addCompLevelValue(formulaName,curRecord.getCell(formulaName));
						}
					}
					//DSChartPlatformChild share the dirty with DSChartPlatform
					if(engine.isPipe()){
						dsChartChild.setDirty(true);
					}
					platform.add(dsChartChild);
				}
			}
		
			dsObj = platform;
			

			//DSChartPlatform share the dirty with DSChartPlatformChild
			if(engine.isPipe()){
				dsObj.setDirty(true);
				engine.communicator.addDirtyInfo(engine.getCurrentGroup().getGroupByName());
			}
			// If TOCAnchor is driven by a formula, it is evaluated for this record and a node is
			// made only when it comes out true. Otherwise TOCNodeCreator decides from the template
			// alone. In both paths the display value is set only when AnchorDispValue is
			// formula-driven.
			if (rpt.getPropertyByName("TOCAnchor").isChangeByOther()){
				boolean tocAnchor = false;
				tocAnchor = ((JetBoolean)dsObj.getPropertyByName("TOCAnchor", record)).get();
				if(tocAnchor ){
						tocNode = new TOCNode();
						tocNode.setTocAnchor(tocAnchor);
						String displayValue = "";
						if(rpt.getPropertyByName("AnchorDispValue").isChangeByOther()){
							displayValue = ((JetString)dsObj.getPropertyByName("AnchorDispValue",record)).get();
							tocNode.setNodeDisplayValue(displayValue);
						}
				}
			}else{
				String displayValue = "";
				tocNode = TOCNodeCreator.creatorTocNode(rpt);
				if(rpt.getPropertyByName("AnchorDispValue").isChangeByOther() && tocNode != null){
					displayValue = ((JetString)dsObj.getPropertyByName("AnchorDispValue",record)).get();
					tocNode.setNodeDisplayValue(displayValue);
				}
			}
			break;	
		case 128:
			dsObj = engine.getRecycler().recycleADSObject(type);
			setTemplate(dsObj,rpt);
			// A formula-driven picture name is upper-cased. Depending on the template type test,
			// it is either registered with the environment as a formula name, or looked up in this
			// record with the cell's text registered as a picture name.
			if (rpt.getPropertyByName("PictureName").isChangeByOther()) {
				String formulaName = (rpt.getPropertyByName("PictureName").getObject().toString()).toUpperCase();
				
				int objType = dsObj.getTemplate().getObjectType();
				if ((objType & 0x207) == 519
						|| (objType & 0x203) == 515
						|| (objType & 0x206) == 518
						|| (objType & 0xa01) == 2561
						|| (objType & 0xa02) == 2562
						|| (objType & 0xa04) == 2564
				
				) {
					parentPageFLM.getEnv().addFormulaName(formulaName);
				} else {
					parentPageFLM.getEnv().addPicName(record.getCell(formulaName).toString());
				}
			}
			if (rpt.getPropertyByName("TOCAnchor").isChangeByOther()){
				boolean tocAnchor = false;
				tocAnchor = ((JetBoolean)dsObj.getPropertyByName("TOCAnchor", record)).get();
				if(tocAnchor ){
						tocNode = new TOCNode();
						tocNode.setTocAnchor(tocAnchor);
						String displayValue = "";
						if(rpt.getPropertyByName("AnchorDispValue").isChangeByOther()){
							displayValue = ((JetString)dsObj.getPropertyByName("AnchorDispValue",record)).get();
							tocNode.setNodeDisplayValue(displayValue);
						}
				}
			}else{
				String displayValue = "";
				tocNode = TOCNodeCreator.creatorTocNode(rpt);
				if(rpt.getPropertyByName("AnchorDispValue").isChangeByOther() && tocNode != null){
					displayValue = ((JetString)dsObj.getPropertyByName("AnchorDispValue",record)).get();
					tocNode.setNodeDisplayValue(displayValue);
				}
			}
			// Only formula-driven geometry is recomputed for this record; static X, Y, width and
			// height stay as the recycled object had them after setTemplate.
			if (rpt.bFX)
				((DSPicture)dsObj).setX(rpt.getX(dsObj, record));
			if (rpt.bFY)
				((DSPicture)dsObj).setY(rpt.getY(dsObj, record));
			if (rpt.bFWidth)
				((DSPicture)dsObj).setWidth(rpt.getWidth(dsObj, record));
			if (rpt.bFHeight)
				((DSPicture)dsObj).setHeight(rpt.getHeight(dsObj, record));
			
			//the link information is registered with the communicator, the picture keeps only its index
			if (rpt.isLinkable() && !engine.isPipe()) {
				String reportSetName = null;
				try{
					JetProperty lprop = rpt.getLinkProperty();
					if(lprop != null && lprop instanceof JetLink){
						SubReportLinks l = ((JetLink)lprop).getValue();
						if (((JetLink)lprop).linkReport()){
							if(l.rptName != null && l.rptName.length() != 0 && !engine.isDHTML){
								// reportSetName is set before the communicator call, so a failure
								// from that call onward can be blamed on this report set in the
								// catch below.
								reportSetName = JetRptField.parseRptName(((JetLink)lprop).getReportName())[0];
								int[] comparerIdx = new int[1];
								// comparerIdx is a one-element out parameter: getLinkedReport
								// fills its first slot, which becomes the third link index beside
								// the returned report index.
								int idx = ((JCommunicator)engine.getCommunicator()).getLinkedReport(rpt,record,engine,comparerIdx);
								dsObj.setLink(idx, -1, comparerIdx[0]);
							}
						}else{
						    String info = l.urlValue;
						    if (info != null && info.length() > 0) {
							  int infoIdx = ((JCommunicator)engine.getCommunicator()).setLinkedInfo((JetLink)lprop,record,engine);
                              dsObj.setLink(-1, -1, infoIdx);
                            }
						}
					}
				}catch(JRStopEngineException e){
					throw e;
				}catch(JRInterruptedException e){
					if (JRLog.isError(2)) {
						JRLog.error(2,"get JRInterruptedException ",e);
					}
					throw e;
				}catch(Exception e){
					if (JRLog.isError(2)) {
						JRLog.error(2,e);
					}
					if (reportSetName != null && !((JCommunicator)engine.getCommunicator()).getErrSubReport().contains(reportSetName)){
						((JCommunicator)engine.getCommunicator()).getErrSubReport().add(reportSetName);
						if (parentPageFLM.getEnv().getRptListener() != null) {
		        	    	 parentPageFLM.getEnv().getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
							
		                } 
					}
				}
				
				
			}
			break;
		case 257:
		case 261:
		case 265:
		case 393473:
			// Which name is checked depends on the template class: a parameter field's parameter
			// name, a referenced parameter's param value, or a text field's formula name. A null
			// name passes.
			if (doCLS) {				
				if (rpt instanceof JetRptParameterField) {
					if (engine.getIsDenyAll()) {
						return null;
					}					
					JetRptParameterField paramfld = (JetRptParameterField)rpt;
					mappingName = paramfld.sNParameter;
					if(mappingName != null){
						if (engine.getDeniedFlds().contains(mappingName)){
							return null;
						}
					}
				} else if (rpt instanceof JetRptRefParameterField) {
					if (engine.getIsDenyAll()) {
						return null;
					}					
					JetRptRefParameterField paramfld = (JetRptRefParameterField)rpt;
					mappingName = paramfld.param.get();
					if(mappingName != null){
						if (engine.getDeniedFlds().contains(mappingName)){
							return null;
						}
					}
				} else if (rpt instanceof JetRptTextField) {
					JetRptTextField txtfld = (JetRptTextField)rpt;
					boolean bChanged = false;
					bChanged = txtfld.bFText;
					if (bChanged) {
						if (engine.getIsDenyAll()) {
							return null;
						} else {
							mappingName = txtfld.cFText;
							if(mappingName != null){
								if (engine.getDeniedFlds().contains(mappingName)){
									return null;
								}
							}
						}
					}
				}
			}
			// The same no-buffer bracketing as for system fields applies to these field types.
			fc = (JFieldCreator) CreatorFactory.getCreator(rpt,parentPageFLM.getEnv());
			if(parentPageFLM instanceof JSectionObjectFLM && ((JSectionObjectFLM)parentPageFLM).getBEmpty() == 1){
				fc.setNoBuffer(true);
				fc.env.initialFormulaValueStorage(fc,parentPageFLM);
			}
			dsObj = fc.createJRObjectResult(engine, record, xPos);
			if(fc.getNoBuffer()){
				fc.env.prepareFormulaValue(fc, (JRVisiableResult)dsObj,record);
			}
			tocNode = fc.getTOCNode();
			break;
		case 393513:
			if (doCLS) {				
				// This map-area label type checks parameter and text fields like the plain field
				// types, but not referenced parameter fields.
				if (rpt instanceof JetRptParameterField) {
					if (engine.getIsDenyAll()) {
						return null;
					}					
					JetRptParameterField paramfld = (JetRptParameterField)rpt;
					mappingName = paramfld.sNParameter;
					if(mappingName != null){
						if (engine.getDeniedFlds().contains(mappingName)){
							return null;
						}
					}
				} else if (rpt instanceof JetRptTextField) {
					JetRptTextField txtfld = (JetRptTextField)rpt;
					boolean bChanged = false;
					bChanged = txtfld.bFText;
					if (bChanged) {
						if (engine.getIsDenyAll()) {
							return null;
						} else {
							mappingName = txtfld.cFText;
							if(mappingName != null){
								if (engine.getDeniedFlds().contains(mappingName)){
									return null;
								}
							}
						}
					}
				}
			}
			fc = (JFieldCreator) CreatorFactory.getCreator(rpt,parentPageFLM.getEnv());
			if(parentPageFLM instanceof JSectionObjectFLM && ((JSectionObjectFLM)parentPageFLM).getBEmpty() == 1){
				fc.setNoBuffer(true);
				fc.env.initialFormulaValueStorage(fc,parentPageFLM);
			}
			// The parent must be a DSArea: its width and name are passed so the label is laid out
			// inside the area.
			dsObj = fc.createMapAreaLabel(engine, record, xPos, ((DSArea)parent).getWidth(), ((DSArea)parent).getName());
			if(fc.getNoBuffer()){
				fc.env.prepareFormulaValue(fc, (JRVisiableResult)dsObj,record);
			}
			tocNode = fc.getTOCNode();
			break;
		case 258:	
		case 264:
		case 266:
		case 393514:
			if (doCLS) {				
				if (engine.getIsDenyAll()) {
					return null;
				}
				// The DB field is refused under deny-all or when its runtime column name is
				// denied.
				JetRptDBField dbfld = (JetRptDBField)rpt;
				mappingName = dbfld.runtimeColumnName.get();
				if (engine.getDeniedFlds().contains(mappingName)){
					return null;
				}
			}
			fc = (JFieldCreator) CreatorFactory.getCreator(rpt,parentPageFLM.getEnv());
			if(parentPageFLM instanceof JSectionObjectFLM && ((JSectionObjectFLM)parentPageFLM).getBEmpty() == 1){
				fc.setNoBuffer(true);
				fc.env.initialFormulaValueStorage(fc,parentPageFLM);
			}
			// The map-area DB field type is sized against its parent area's width, so its parent
			// must also be a DSArea.
			if (type == 393514) {
				dsObj = fc.createJRObjectResult(engine, record, xPos, ((DSArea)parent).getWidth());
			} else {
				dsObj = fc.createJRObjectResult(engine, record, xPos);
			}
			if(fc.getNoBuffer()){
				fc.env.prepareFormulaValue(fc, (JRVisiableResult)dsObj, record);
			}
			tocNode = fc.getTOCNode();
			// In pipe mode a DB field whose column is a formula in the query's universe may force
			// the current group to be registered as dirty.
			if(rpt instanceof JetRptDBField && engine.isPipe()) {
				strField = ((JetRptDBField)rpt).runtimeColumnName.toUnitString();
				DataSet dataSource = ReportTools.getDataSet(rpt);
				if (dataSource instanceof JetRptQueryDataSet) {
					JetRptQueryDataSet queryDS = (JetRptQueryDataSet)dataSource;
					node = engine.universe.getResourceByName(queryDS.getDsName(), queryDS.getQueryName(),strField);
				}
                // Only universe formulas are looked at; a plain column, or a dataset that is not a
                // query dataset, leaves node null and adds nothing.
                if (node instanceof JetUFormula){
				   JetRptFormula formula = ((JetUFormula)node).createNewJetRptFmlInstance();
                   // A summary formula in the detail panel always registers the group. In a group
                   // header, group footer or report header it registers only when it is not
                   // global.
                   if (formula.isSumFormula()){
                      objs = rpt.getParent();
                      //If the field is in the detail, we need to add it in the dirty list as well.
                      if (objs instanceof JetRptDetailPanel) { 
                          engine.communicator.addDirtyInfo(engine.getCurrentGroup().getGroupByName());
                      } else {
	                      if ((!formula.isGlobal()) && 
	                    		  (objs instanceof JetRptGroupHeaderPanel || 
	                    		   objs instanceof JetRptGroupFooterPanel ||
	                    		   objs instanceof JetRptReportHeaderPanel)){
	                    	  engine.communicator.addDirtyInfo(engine.getCurrentGroup().getGroupByName());
	                      }
                      }
                   } else if (formula.formulainfo.isGroupby){
                	   engine.communicator.addDirtyInfo(engine.getCurrentGroup().getGroupByName());
                   }
				}
			}
			break;
		case 513:
		case 514:
		case 515:
		case 516:
		case 517:
		case 518:
		case 519:
		case 2561:
		case 2562:
		case 2563:
		case 2564:
			SectionPanelCreator creator = null;
			// The section creator must be initialised with the full context before getResult is
			// called.
			creator = (SectionPanelCreator) CreatorFactory.getCreator(rpt,parentPageFLM.getEnv());
			creator.init(engine, record, parent, parentPageFLM, type,backDSToParentBreaker);
			DSSection sec = creator.getResult();
			// Group information is stamped only for sections laid out by section layout managers
			// while a current group exists; in other cases the section keeps whatever the creator
			// gave it.
			if ((parentPageFLM instanceof JSectionObjectFLM || parentPageFLM instanceof JSectionObjectHorizonFLM) && (engine.getCurrentGroup() != null)) {
				Group group = engine.getCurrentGroup();
				sec.groupValue = group.getGroupName();
				DbValue fullGroupValue;
				// A missing or non-DbChar group name becomes an empty DbChar, and the source's
				// encoding is copied when it has one. A DbChar name is cloned, so the setValue
				// below changes the copy rather than the group's own name.
				if ((group.getGroupName()==null) || !(group.getGroupName() instanceof DbChar) ){
					fullGroupValue = new DbChar("");
					if ((group.getGroupName()!=null) && (group.getGroupName().getColDesc() != null) 
							   && (group.getGroupName().getColDesc().getEncodingName()!=null)){
						DbColDesc DbColDesc1 = new DbColDesc(null,12,0,0,2);  
						DbColDesc1.setEncodingName(group.getGroupName().getColDesc().getEncodingName());
						fullGroupValue.setColDesc(DbColDesc1);
					}
					
				}else{
					fullGroupValue = (DbValue)  group.getGroupName().clone();
				}
				// groupLevel counts the ancestor groups. For type 515 only, temp is also built as
				// ancestor names joined by "_" from the outermost one down, with "NULL" for a null
				// name.
				int groupLevel = 0;
				Group pGroup = group.getParent();
				String temp = group.getGroupName()!=null?group.getGroupName().toString():"NULL";
				while (pGroup != null) {
				   groupLevel++;
				   if (type == 515) {
					   temp = (pGroup.getGroupName()==null?"NULL":pGroup.getGroupName().toString()) + "_" + temp;
				   }
				   pGroup = pGroup.getParent();
				}
				if (type == 515) {
					// For example, group "East" under "North" under a top group with a null name
					// gives "NULL_North_East", and dropping five characters leaves "North_East".
					// Only a top-level name of exactly five characters plus its "_" is removed
					// cleanly this way.
					fullGroupValue.setValue(temp.substring(5));
					sec.fullGroupValue = fullGroupValue;
				}
				// Type 519 sections get one level more than their ancestor count.
				sec.groupLevel = groupLevel + (rpt.getObjectType()==519?1:0);
			}
			dsObj = sec;
			break;
		case 16385:
			// A table is always newly built, not recycled; its column results are made by the
			// recursive call below.
			DSTable dsTable = new DSTable();
			setTemplate(dsTable,rpt);
			Vector columns = ( (JetContainable) rpt).getChildren();
			JetRptColumn jchild;
			for (int i = 0; i < columns.size(); i++) {
				Object child = columns.elementAt(i);
				if (child instanceof JetRptColumn) {
					jchild = (JetRptColumn) child;
					boolean deny = false;
					JetObject[] clds = null;
					// Each column reads the denied list and check flag from clsInfo when given,
					// otherwise from the engine.
					Vector denyFlds = (clsInfo != null) ? (Vector)clsInfo.firstElement() : engine.getDeniedFlds();
					boolean process = (clsInfo != null) ? ((Boolean)clsInfo.lastElement()).booleanValue() : doCLS;
	
					if (process) {
						JetRptDBField fld = null;
						JetObject cld = null;		
						clds = jchild.refers.get();
						
						// A column is denied as soon as any DB field among its refers has a denied
						// runtime column name; deny-all denies every column when checking is on.
						for (int j = 0; j < clds.length; j++) {
							cld = clds[j];
							if (cld instanceof JetRptDBField) {
								fld = (JetRptDBField)cld;
								
								mappingName = fld.runtimeColumnName.get();
								
								if (denyFlds.contains(mappingName)) {
									deny = true;
									break;
								}
							} 
						}
	
						deny = deny || engine.getIsDenyAll();
					}
					
					// With formula suppression, the column shows when the upper-cased formula cell
					// in this record is false, and deny is not consulted on that path. Otherwise
					// it shows only when it is neither statically suppressed nor denied.
					if (jchild.bFSuppressed ?
							!((DbBit) record.getCell(jchild.cFSuppressed.toUpperCase())).get() :
							!jchild.bNSuppressed && !deny){
						// With engine.fldToX set, a column is skipped only when every one of its
						// refers maps to -1; the loop stops at the first other value. A column
						// with no refers is kept.
						if(engine.fldToX != null){
							boolean needContinue = false;
							Hashtable referFields = engine.fldToX;
							Object[] referFs = jchild.refers.get();
							if(referFs != null){
								int tempL = referFs.length;
								int count = 0;
	                            while(count < tempL){
	                            	if(referFields.get(referFs[count]).equals(new Integer(-1))){
	                            		needContinue = true;	
	                            	}else{
	                            		needContinue = false;
	                            		break;
	                            	}
	                            	count ++;
	                            } 
							}
		                   if(needContinue){
		                	   continue;
		                   }
						}
						// The recursive call takes the column type's case below, with the table as
						// parent.
						DSColumn dsComp = (DSColumn)createJRObjectResult(engine, jchild, record, dsTable,parentPageFLM);
						dsTable.add(dsComp);
					}
				}
			}
			dsObj = dsTable;
			break;
		case 16386:
			dsObj = new DSColumn();
			setTemplate(dsObj,rpt);
			int width = -1;
			JetRptTable rptTbl = (JetRptTable)rpt.getParent(); 
			// Column widths are looked up by the parent table's hashCode. The first Vector holds
			// runtime column names and the second the matching widths at the same positions; the
			// last DB-field refer found decides the width.
			Vector[] showColWds =(Vector[])engine.getColsInRptTable().get(rptTbl.hashCode());
			if (showColWds != null && showColWds[0].size() > 0) {
				JetObject[] clds = ((JetRptColumn)rpt).refers.get();
				for (int j = 0; j < clds.length; j++)
				{
					JetObject cld = clds[j];
					if (cld instanceof JetRptDBField) {
						JetRptDBField fld = (JetRptDBField)cld;
						mappingName = fld.runtimeColumnName.get();
						width = ((Integer)showColWds[1].elementAt(showColWds[0].indexOf(mappingName))).intValue();
					} 
				}
			}
			// A width of -1 means no override, and the column keeps its template width.
			if (width != -1) {
			    ((DSColumn)dsObj).setWidth(width);
			}
			
			break;
	    case 65537: 
	    case 65538: 
	    case 65539:
			dsObj = createDSControl(engine, (JetRptControl)rpt, record, parent,parentPageFLM);
			break;
		case 65540:
			dsObj = createFilterControl(engine, (JetRptFilterControl)rpt, record, parent, parentPageFLM);
			break; 
		case 262183:
			dsObj = createMultivalueContainer(engine, (JetRptMultiValueContainer)rpt, record, parent,parentPageFLM);
			// After the container is built, it is tagged with the index of the form it belongs to,
			// if any.
			JRVisiableResult dsObj1 = setFormInfo((JRVisiableResult)dsObj, rpt, parentPageFLM.getEnv());
			dsObj = dsObj1;
			break;
		case 262184:
			dsObj = createParameterForm(engine, (JetRptParamForm)rpt, record, parent,parentPageFLM);
			break;
		case 1048577:
			// A form result returns straight away, so it gets no TOC node and no final suppression
			// check.
			FormCreator formCreator = CreatorFactory.getFormCreator(parentPageFLM.getEnv());
			dsObj = formCreator.getNewDSForm((JetRptForm) rpt);
			setTemplate(dsObj,(JetRptForm) rpt);
		    if (parent != null)
	        	dsObj.setParent(parent);
		    return dsObj; 
		case 1048578:
			dsObj = engine.getRecycler().recycleADSObject(type);
			setTemplate(dsObj,rpt);
			break;
		case 65542:
			dsObj = createSlider(engine, rpt, record, parent,parentPageFLM);
			break;
		case 262185:
			dsObj = createNavigateControl(engine, (JetRptNavigation) rpt, record, parent,parentPageFLM);
			break;
		default:
			// Only types with bit 0x1000 set are handled as user-defined objects; any other
			// unknown type leaves dsObj null, and the method returns null.
			try{
//				 checking on UDO.		        
		        if ((type & 0x1000) != 0) {
					// A hyperlink object is refused under column security when its display value
					// is driven by a non-blank formula name that is denied, or when deny-all is
					// set.
					if (doCLS && rpt instanceof JHyperLinkTmpl) {
						JHyperLinkTmpl hlt = (JHyperLinkTmpl)rpt;
						if (hlt.displayValue.isChangeByOther()) {
							String display = hlt.displayValue.getChangeByObjectName().toUpperCase().trim();
							if (display.length() > 0) {
								if (engine.getIsDenyAll()){
									return null;
								} else if (engine.getDeniedFlds().contains(display)) {
				        			return null;
				        		} 
							}
						}						
					}
					UDODesc udesc = null;
					JRObjectResultCreator udoc = null;
					// The UDO's creator class is loaded by name through DynamicClassManager and
					// instantiated. Its result and render class names are written back onto the
					// template's UDOResultName and UDORenderName properties.
					udesc = UDOManager.getUDO(rpt.getUDOName());
					udoc = (JRObjectResultCreator)DynamicClassManager.getInstance().getClass(udesc.getJRObjectResultCreator()).newInstance();
					rpt.nameToProperty("UDOResultName").set(udesc.getResultObject());
					rpt.nameToProperty("UDORenderName").set(udesc.getRenderObject());
					// The extended creator interface also gets the engine; the plain one sees only
					// the template and the record.
					if (udoc instanceof JRObjectResultCreatorExt) {
						dsObj = ((JRObjectResultCreatorExt)udoc).createJRObjectResult(rpt, record, engine);
					} else {
						dsObj = udoc.createJRObjectResult(rpt, record);
					}					
					setTemplate(dsObj,rpt);
		            if (dsObj != null && parent != null)
		                dsObj.setParent(parent);
		            // Chart-capable UDO results get their data filled by a UDOChartTransfer.
		            if (dsObj instanceof ChartInterface) {
		            	new UDOChartTransfer().transportData(engine, (ChartInterface)dsObj);
		            }
					// Container results get their children through createChildren, which calls
					// this dispatcher for each template child.
					if(dsObj instanceof DSContainer)
						createChildren(engine,(JetContainable)rpt,record,(DSContainer)dsObj,parentPageFLM);
					// When the template asks for it, a render instance is sized to the result's
					// bounds and laid out. Its preferred size, converted from pixels to units, can
					// only enlarge the result's width or height, never shrink them.
					if(rpt.isGetPreferredSizeFromRender() && (dsObj instanceof JRVisiableResult))
					{						
						udesc = UDOManager.getUDO(rpt.getUDOName());
						JRObjectRender render = (JRObjectRender)DynamicClassManager.getInstance().getClass(udesc.getRenderObject()).newInstance();
						rpt.nameToProperty("UDORenderName").set(udesc.getRenderObject());
						((Component)render).setBounds(((JRVisiableResult)dsObj).getBounds());
						try{
							if(render instanceof Container){
								((Container)render).doLayout();
							}
						}catch(JRInterruptedException e){
							if (JRLog.isError(2)) {
								JRLog.error(2,"get JRInterruptedException ",e);
							}
							throw e;
						}catch(Exception e){
							// a failed layout is logged and the report goes on
							if (JRLog.isError(2)) {
								JRLog.error(2,e);
							}
						}
						Dimension dim =render.getPreferredSize();
						if(dim.width > Unit.convertUnitToPixel(rpt.iNWidth)){
							((JRVisiableResult)dsObj).setWidth(Unit.convertPixelToUnit(dim.width));
						}
						if(dim.height > Unit.convertUnitToPixel(rpt.iNHeight)){
							((JRVisiableResult)dsObj).setHeight(Unit.convertPixelToUnit(dim.height));
						}
					}
		        }
			
			} catch (JRStopEngineException e){
				throw e;
			} catch (JRInterruptedException e){
				if (JRLog.isError(2)) {
					JRLog.error(2,"get JRInterruptedException ",e);
            	}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2,e);
            	}
				if ((parentPageFLM.getEnv().getRptListener() != null) &&
						(e instanceof JRScheduleException ||
						e instanceof UserException ||
						e instanceof DSException )) {
                    parentPageFLM.getEnv().getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
                }
			}
			break;
	 	}
		
		if (dsObj != null) {
			// Every result that reaches this point gets the template index and parent, even those
			// whose case already set them.
			dsObj.setTemplateIndex(rpt.getTemplateIndex());
	        if (parent != null)
	        	dsObj.setParent(parent);
	        // The TOC node takes its properties from the result, the current page number and the
	        // record, and is hung under the layout manager's current node when there is one.
	        if (tocNode != null) {
				TOCNodeCreator.setTOCNodeProperties(dsObj,engine.communicator.getCurPageNum(),tocNode,record);
				if(parentPageFLM.currentNode != null){
					parentPageFLM.currentNode.add(tocNode);
				}
			}
			

	        // This is the formula-aware suppression test, evaluated against the built result: a
	        // hit returns null after the object has already been made. Types with bit 0x200 and
	        // the table-column type are never dropped here.
	        if (((rpt.getObjectType() & 0x200) == 0) && rpt.getObjectType() != 16386) {
	        	if (rpt.getSuppressed(dsObj, record) || (parentPageFLM.getEnv().isNoRecord() && rpt.getSuppressedIfNoRecords(dsObj, record))) {
                    return null;
                }
            }
		}
		
		return dsObj;
	}
	
	/**
	 * Finds the form index for a multi-value container. A template already known to the form
	 * creator uses its recorded index; otherwise the owning form is found through the form logic,
	 * registered with the template, and its index used. A template with no form keeps -1 and is
	 * left unchanged.
	 */
	private static JRVisiableResult setFormInfo(JRVisiableResult dsObj, JRObjectTemplate template, ExecuteEnv env) {
		int dsFormIndex = -1;
		FormCreator formCreator =  CreatorFactory.getFormCreator(env);
		if (formCreator.isContainRpt(template)) {
			dsFormIndex = formCreator.getDSFormIndex(template);
		}
		else {
			JetRptForm jrForm = ObjectLogicFactory.getFormLogic().getObjectBelongFrom(template);
			if (jrForm != null) {
				formCreator.addRpt(template, jrForm);
			    dsFormIndex = formCreator.getDSFormIndex(jrForm);
				
			}
		}
		if (dsFormIndex != -1) {
			((DSMultiValueContainer)dsObj).setFormIndex(dsFormIndex);
		}
		return dsObj;
	}

	/**
	 * Rebuilds the two parallel lists keyed by the real values. Duplicate real values keep their
	 * last display text, and both lists come back in ascending String order of the real value.
	 * disps must not be longer than real.
	 */
	private static void distinctAndSort(List<String> disps, List<String> real) {

		HashMap<String, String> mp = new HashMap<String, String>();

		for (int i = 0, size = disps.size(); i < size; i++) {
			mp.put(real.get(i), disps.get(i));
		}

		List<String> sortKey = new ArrayList<String>();
		for (String k : mp.keySet()) {
			sortKey.add(k);
		}

		Collections.sort(sortKey);

		disps.clear();
		real.clear();

		for (String k : sortKey) {
			real.add(k);
			disps.add(mp.get(k));
		}

	}

	private static DSMultiValueContainer createMultivalueContainer(JReportEngine engine,
			JetRptMultiValueContainer multiValueContainer, JRecord record, DSContainable parent,
			LayoutManager parentPageFLM) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {

		// Recycled by the container's own object type, so the recycler hands back a
		// DSMultiValueContainer.
		DSMultiValueContainer dsMultiValueContainer = (DSMultiValueContainer) engine
				.getRecycler().recycleADSObject(multiValueContainer.getObjectType());
		setTemplate(dsMultiValueContainer, multiValueContainer);

		Vector children = multiValueContainer.getChildren();
		Propertiable prop;
		String hasAll = null;
		String hasAllValue = null;
		
		// Position and size are recomputed for this record only where the template drives them by
		// formula.
		prop = multiValueContainer.getPropertyByName("X");
		if (prop.isChangeByOther()) {
			dsMultiValueContainer.setX(((Integer) dsMultiValueContainer.getPropertyByName("X",
					record).getObject()).intValue());
		}
		prop = multiValueContainer.getPropertyByName("Y");
		if (prop.isChangeByOther()) {
			dsMultiValueContainer.setY(((Integer) dsMultiValueContainer.getPropertyByName("Y",
					record).getObject()).intValue());
		}
		prop = multiValueContainer.getPropertyByName("Width");
		if (prop.isChangeByOther()) {
			dsMultiValueContainer.setWidth(((Integer) dsMultiValueContainer.getPropertyByName(
					"Width", record).getObject()).intValue());
		}
		prop = multiValueContainer.getPropertyByName("Height");
		if (prop.isChangeByOther()) {
			dsMultiValueContainer.setHeight(((Integer) dsMultiValueContainer.getPropertyByName(
					"Height", record).getObject()).intValue());
		}
		boolean inheritDateItSelf = multiValueContainer.dataInherit.get();

		Group group = null;
		JSubLinkContainer subLinkContainer = null;
		int tempSize = children.size();

		// Only the first sub-link child is used; it links the container's data to the layout
		// manager's current record.
		for (int i = 0; i < tempSize; i++) {
			if (children.get(i) instanceof JetRptSubLink) {
				JetRptSubLink linkObj = (JetRptSubLink) children.get(i);
				subLinkContainer = new JSubLinkContainer(multiValueContainer);
				subLinkContainer.initialSubLinks(engine, linkObj, parentPageFLM
						.getCurrentRecord());
				break;
			}
		}
		try {
			// The environment builds the container's group tree; without one, the engine's current
			// group is used. A JRScheduleException is logged and reported, and group stays null,
			// so DB-field children then add nothing.
			group = parentPageFLM.getEnv().getGroupTree(multiValueContainer, false, subLinkContainer,parentPageFLM);
			if(group == null && engine != null && engine.getCurrentGroup() !=null){
				group = engine.getCurrentGroup();
			}
		} catch (JRScheduleException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2,e);
        	}
			if (parentPageFLM.getEnv().getRptListener() != null) {
    	    	 parentPageFLM.getEnv().getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
				
            } 
		}
		// originalValues removes duplicates across all children by their string value or text, so
		// a value already added by an earlier child is skipped later.
		HashSet originalValues = new HashSet();
		DbValue dbvalue = null;
		JetRptField rptField;
		String value = "";
		String text = "";
		int recordPosition;
		JRecord tempRecord = record;
		Vector<String> specialTexts = new Vector<String>();
		if (children.size() != 0) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) instanceof JetRptSubLink) {
					continue;
				}
				rptField = (JetRptField) children.get(i);
				
				if (rptField instanceof JetRptDBField) {
					if (group != null) {
						try {
							// An inheriting container inside a section walks the group tree from
							// peekOut. The record's position is saved and restored, with a
							// refresh, so the caller's record is unchanged afterwards.
							if (inheritDateItSelf && getSectionParent(multiValueContainer)) {
								recordPosition = record.getPosition();
								String s = peekRecordToMultiValueContainer(group, engine, rptField,
										record, dsMultiValueContainer,parentPageFLM);
								if (s != null) {
									hasAll = "All";
									hasAllValue = s;
								}
								record.setPosition(recordPosition);
								record.refresh();
							} else {
								// Otherwise the whole group buffer is scanned from its start. From
								// here on, record refers to a new cursor record, and later
								// children and the SelectedValue step below read from it.
								JDbBufferCursor dbBuffer = group.getDbBuffer();
								dbBuffer.beforeFirst();
								record = dbBuffer.createRecord();				
							    // A formula-driven SelectedValues property is copied as a
							    // component-level value from the new record before the first
							    // next() is called.
							    Propertiable result = multiValueContainer.getPropertyByName("SelectedValues");
							    if(result != null && result.isChangeByOther()){
							    	Object changeBy = result.getObject();
									String fName = changeBy.toString().toUpperCase();
									dsMultiValueContainer.addCompLevelValue(fName, record.getCell(fName));
							    }
								while (dbBuffer.next()) {
									record.setPosition(dbBuffer.getPosition());
									record.refresh();
									if (!inheritDateItSelf) {
										SimpleComponentCreator simpleCreator = (SimpleComponentCreator) CreatorFactory.getCreator(multiValueContainer,
												parentPageFLM.getEnv());
										// A non-inheriting container reruns its own formulas on
										// each row; calculatePLFormula may return a different
										// record, which replaces the current one.
										record = ExecuteEnv.calculatePLFormula(engine, record, multiValueContainer, simpleCreator);
										record.columnCount();
									}
									// Rows are told apart by the string form of the field's
									// runtime column. A repeated value is skipped before any field
									// result is built for it.
									String temp = record.getCell(((JetRptDBField) rptField).runtimeColumnName.get()).toString();
									if(originalValues.contains(temp)){
										continue;
									}
									originalValues.add(temp);
									DSField dsField = (DSField) createJRObjectResult(engine, rptField,
											record, dsMultiValueContainer,parentPageFLM,0);
									// A null field is skipped early only for non-inheriting
									// containers; otherwise it reaches
									// addFieldtoDSMultiValueContainer, which ignores it.
									if (dsField == null && !inheritDateItSelf) {
		                                continue;
									}
									String s = addFieldtoDSMultiValueContainer(dsMultiValueContainer, 
									dsField);
									if (s != null) {
										hasAll = "All";
										hasAllValue = s;
									}
								}
							}
						} catch (DSException e) {
							if (JRLog.isError(2)) {
								JRLog.error(2,e);
							}
						}
					}
				} else if (rptField instanceof JetRptParameterField || rptField instanceof JetRptRefParameterField) {
					DSParameterField dsField = (DSParameterField) createJRObjectResult(engine, rptField,
							record, dsMultiValueContainer,parentPageFLM,0);
					if (dsField != null) {
						// A parameter field with several texts adds each non-empty one that is not
						// already present. An "All" text sets hasAll instead of being added.
						Vector v = dsField.getMutiTexts();
						if(v != null){
                            int size = v.size();
							for(int count = 0; count < size; count++){
								String singleV = (String)v.get(count);
								if(originalValues.contains(singleV)){
									continue;
								}
								if(singleV.length() > 0){
									if(singleV.equals("All")){
										hasAll = "All";
										hasAllValue = value;
									}else{
										dsMultiValueContainer.add(singleV);
									}
								}
							}
						}else{
							// With a single selection, only the first selected value is used; an
							// empty value is recorded as seen but not added.
							Vector values = dsField.getSelectedValues();
						if (values != null && values.size() > 0) {
							value = (String) values.get(0);
						}

						if (originalValues.contains(value)) {
							continue;
						}
                        originalValues.add(value);
						if (value.length() > 0) {
							if (value.equals("All")) {
								hasAll = "All";
								hasAllValue = value;
							} else {
								dsMultiValueContainer.add(value);
							}
						 }
						}  
					}
				} else if (rptField instanceof JetRptTextField) {
					DSField dsField = (DSField) createJRObjectResult(engine, rptField, record, dsMultiValueContainer,parentPageFLM,0);
					if (dsField != null) {
						// For text fields, a non-empty DispTextInfo property gives the display
						// text and the template's text gives the value. Otherwise both come from
						// the template text. Duplicates are judged by the display text.
						Propertiable displayTextP = dsField.getPropertyByName("DispTextInfo");
						boolean isMVSpecial = false;
						JetBoolean isSpecial = (JetBoolean) rptField
								.getPropertyByName("IsMVSpecial");
						if(isSpecial == null){
							isMVSpecial = false;
						}else{
							isMVSpecial = isSpecial.get();
						}
						if(displayTextP != null && !displayTextP.getObject().equals("")){
							text = (String)displayTextP.getObject();
						}else{
							text = dsField.getTemplate().getText(dsField,record);
						}
						value = dsField.getTemplate().getText(dsField,record);
						if(originalValues.contains(text)){
							continue;
						}
                        originalValues.add(text);
						if(value.length() > 0 || text.length() > 0){
							// Texts flagged IsMVSpecial are collected so their positions can be
							// marked after the list is final.
							if(isMVSpecial){
								specialTexts.add(text);
							}
							if(text.equals("All")){
								hasAll = text;
								hasAllValue = value;
							}else{
								dsMultiValueContainer.addValue(value);
								dsMultiValueContainer.addText(text);
							}
						}
					}
				} 
			}
		}
		// A non-inheriting container copies a formula-driven SelectedValue from the last record in
		// use as a component-level value.
		if(!inheritDateItSelf){	
		  prop = multiValueContainer.getPropertyByName("SelectedValue");
		  if (prop != null && prop.isChangeByOther() && record != null) {
			((JetString) dsMultiValueContainer.getPropertyByName("SelectedValue", record)).get();
			String fName = prop.getObject().toString().toUpperCase();
			dsMultiValueContainer.addCompLevelValue(fName, record.getCell(fName));
		   }
		}
		// When any child produced "All", it is put first in both the values and the texts lists,
		// whatever order the children came in.
		if (hasAll != null) {
			dsMultiValueContainer.getValues().insertElementAt(hasAllValue, 0);
			dsMultiValueContainer.getTexts().insertElementAt(hasAll, 0);
		}
		// Special texts are located only after "All" is inserted, so the indices given to
		// addNothingIndex match the final list. A text that was never added is ignored.
		Vector tempTexts = dsMultiValueContainer.getTexts();
		for (int i = 0, size = specialTexts.size(); i < size; i++) {
			String s = specialTexts.elementAt(i);
			int index = tempTexts.indexOf(s);
			if(index >= 0){
				dsMultiValueContainer.addNothingIndex(index);
			}
		}

		return dsMultiValueContainer;
	}
	
	/**
	 * A formula decides suppression when one is set, otherwise the static flag does. Only if that
	 * gives false and there are no records does the if-no-records rule apply, in the same
	 * formula-or-flag way. For example, with no formula, bNSuppressed false, noRec true and
	 * bNSuppressedIfNoRecords true, the result is true.
	 */
	public final static boolean isSuppressed(JRObjectTemplate rpt, JRVisiableResult dsComp, JRecord record, boolean noRec) {
		boolean bSupp = false;
        if (!rpt.bFSuppressed) {
            bSupp = rpt.bNSuppressed;
        } else {
            bSupp = rpt.getSuppressed(dsComp, record);
        }

        if (!bSupp && noRec) {
            if (!rpt.bFSuppressedIfNoRecords) {
                bSupp = rpt.bNSuppressedIfNoRecords;
            } else {
                bSupp = rpt.getSuppressedIfNoRecords(dsComp, record);
            }
        }
        
        return bSupp;
	}
	
	/**
	 * Builds each template child through the dispatcher and adds it to the parent. Suppressed or
	 * denied children come back null and are left out; children that are not templates are
	 * ignored.
	 */
	private static void createChildren(JReportEngine engine,JetContainable rpt,JRecord record,DSContainable parent,LayoutManager parentPageFLM) throws UserException, DSException,JRStopEngineException,JRScheduleException{
		JRVisiableResult dsComp;

		Vector children = rpt.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (child instanceof JRObjectTemplate) {
				
				dsComp = (JRVisiableResult) createJRObjectResult(engine, (JRObjectTemplate) child,
						record, parent,parentPageFLM);
				if (dsComp != null) {
					parent.add(dsComp);
				}
			}
		}
	}

	/**
	 * A TOC result needs only its template and index; it takes no record data.
	 */
	public static DSTOC createDSTOC(JetRptTOC toc) throws UserException{
		DSTOC dsTOC = new DSTOC();
		setTemplate(dsTOC,toc);
		return dsTOC;
	}
	
	/**
	 * setTemplate is called even when rpt is null, but the template index is set only for a real
	 * template.
	 */
	public static DSGroup createJRObjectResult(JetRptGroupPanel rpt, DSContainable parent)throws UserException {
		DSGroup dsObj = new DSGroup();
		dsObj.setTemplate(rpt);
		if(rpt != null){
			dsObj.setTemplateIndex(rpt.getTemplateIndex());
		}
        if (dsObj != null && parent != null)
            dsObj.setParent(parent);
		return dsObj;
	}
	/**
	 * Same as the group-panel form, for a query float template.
	 */
	public static DSGroup createJRObjectResult(JetRptQueryFloat rpt, DSContainable parent)throws UserException {
		DSGroup dsObj = new DSGroup();
		dsObj.setTemplate(rpt);
		if(rpt != null){
			dsObj.setTemplateIndex(rpt.getTemplateIndex());
		}
        if (dsObj != null && parent != null)
            dsObj.setParent(parent);
		return dsObj;
	}
	private static JRVisiableResult createDSControl(JReportEngine engine, JetRptControl control, JRecord record,
		DSContainable parent,Object parentPageFLM) throws UserException {		
		// Recycled by the control's type; only formula-driven X, Y, width and height are
		// recomputed for this record.
		JRVisiableResult dsControls =  (JRVisiableResult)engine.getRecycler().recycleADSObject(control.getObjectType());
	    dsControls.setTemplate(control);
	    if (control.bFX)
			dsControls.setX(control.getX(dsControls, record));
	    if (control.bFY)
			dsControls.setY(control.getY(dsControls, record));
	    if (control.bFWidth)
			dsControls.setWidth(control.getWidth(dsControls, record));
	    if (control.bFHeight)
			dsControls.setHeight(control.getHeight(dsControls, record));
		return dsControls;
	}

	private static JRObjectResult createFilterControl(
			JReportEngine engine, JetRptFilterControl control, JRecord record,
			DSContainable parent, LayoutManager parentPageFLM)
			throws JRScheduleException,JRStopEngineException {
		// A sub-report engine flagged as a component engine is swapped for its main engine, so the
		// recycler and the title lookup come from the main report.
		if (engine instanceof JSubReportEngine) {
			boolean isCpEngine = ((JSubReportEngine) engine).isCompEngine();
			if (isCpEngine) {
				engine = ((JSubReportEngine) engine).getMainEngine();
			}
		}
		DSFilterControl dsFilterControl = (DSFilterControl) engine.getRecycler().recycleADSObject(control.getObjectType());
		String runtimeColumnName = null;
		List<OnScreenFilter.OSFEntry> list = control.getFilterEntries();
		if(list != null && list.size() > 0){
			runtimeColumnName = list.get(0).getRuntimeColumnName();
		}
		setTemplate(dsFilterControl, control);
		JDbBufferData bufferData = null;
		boolean isTitleMapName = false;
		String title = null;
		// When TitleMapName is set, the title is the engine's display name for the control;
		// otherwise it is the static TitleText.
		isTitleMapName = ((JetBoolean)control.getPropertyByName("TitleMapName")).booleanValue();
		title = null;
		if(isTitleMapName)
	         	title = engine.getFilterControlDisplayName(control);
	    else
	         title = ((JetString)control.getPropertyByName("TitleText")).get();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "layout create FilterControl finished." + dsFilterControl);
		}
		dsFilterControl.setBufferData(bufferData);
		dsFilterControl.setShowTitle(((JetBoolean)control.getPropertyByName("IsShowTitle")).booleanValue());	
		dsFilterControl.setTitleText(title);
		return dsFilterControl;
	}
	
	private static JRObjectResult createParameterForm(
			JReportEngine engine, JetRptParamForm form, JRecord record,
			DSContainable parent,LayoutManager parentPageFLM)
			throws UserException, JRScheduleException,DSException,JRStopEngineException {
		DSParameterForm dsParameterForm = 
			(DSParameterForm)engine.getRecycler().recycleADSObject(form.getObjectType());
		Vector rptChildren = form.getChildren();
		int size = rptChildren.size();
		setTemplate(dsParameterForm, form);
		
		// The parameter list comes from the form's parameter environment, looked up by instance
		// name; a null list becomes empty so parameter fields can still be built.
		ParamDesc[] pdList = new ParamDesc[0];
		JRObjectTemplate template;
		int addedH = 0;
		ParameterFormEnv	pEnv = engine.getParameterFormEnv(form.getInstName());
		pdList = pEnv.getAllParameters();
		if(pdList == null){
			pdList = new ParamDesc[0];
		}
		boolean showTitle = ((JetBoolean)form.getPropertyByName("IsShowTitle")).get();
		// When the title is shown, every child is moved down by the title height, and the form's
		// height grows by the same amount at the end.
		if(showTitle){
			addedH = dsParameterForm.getTitleHeight();
		}
		
		for(int i=0; i < size; i++)
		{
			template = (JRObjectTemplate)rptChildren.get(i);
			JRVisiableResult dsChild = null;	
			// Paragraph children are laid out by a ParagraphCreator. The fields inside their
			// replace elements are then built and added as direct children of the form, shifted
			// like the rest.
			if(template.getObjectType() == 262178){
				ParagraphCreator pCreator = (ParagraphCreator)CreatorFactory.getCreator(template,parentPageFLM.getEnv());
				pCreator.init(parentPageFLM);
				dsChild = pCreator.doLayout(false);
				Vector rpElementChildren = template.getChildren();
				int size1 = rpElementChildren.size();
				JetRptObject jetObj;
				for(int count = 0; count < size1; count++){
					jetObj = (JetRptObject)rpElementChildren.get(count);
					if(jetObj instanceof JetRptParaReplaceElement){
						Vector fieldChildren = jetObj.getChildren();
						int size2 = fieldChildren.size();
						JetRptField rptField;
						DSField dsField;
						for(int j = 0; j < size2; j++){
							rptField = (JetRptField)fieldChildren.get(j);
							dsField = null;
							int type = rptField.getObjectType();
							// Fields of this type are built from the recycler and filled by
							// JFieldCreater.createParameterField with the form's parameter list;
							// every other field type goes through the dispatcher.
							if(type == 261){
								dsField = (DSField)engine.getRecycler().recycleADSObject(type);
								setTemplate(dsField,rptField);
								JFieldCreater.createParameterField(engine,rptField,record,dsField,pdList);
							}else{
								dsField = (DSField)createJRObjectResult(engine,rptField,record,dsParameterForm,parentPageFLM);			
							}
							dsField.setY(dsField.getY()+addedH);
							dsParameterForm.add(dsField);		
						}
					}
				}			
			}
			dsChild.setY(dsChild.getY()+addedH);
			dsParameterForm.add(dsChild);
		}
		
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "layout create ParameterFormControl finished." + dsParameterForm);
		}
		
		dsParameterForm.setHeight(dsParameterForm.getHeight() + addedH);
		return dsParameterForm;
	}
	
	/**
	 * A null result is ignored, which lets callers pass the output of a recycler or creator
	 * without checking it first.
	 */
	private static void setTemplate(JRObjectResult obj, JRObjectTemplate rpt)
	{
		if (obj != null){
			obj.setTemplate(rpt);
			obj.setTemplateIndex(rpt.getTemplateIndex());
		}
	}

	
	/**
	 * Walks the group's entries by index until a GroupEnd, adding each record's field to the
	 * container and descending into nested groups that report isAvail. The last "All" value found
	 * at any depth is returned, or null if none.
	 */
	private static String peekRecordToMultiValueContainer(Group g, JReportEngine engine,
			JRObjectTemplate rptField, JRecord record, DSContainable dsMultiValueContainer,LayoutManager parentPageFLM)
			throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		Object o = null;
		int index = 0;
		String s = null;
		DSField dsField;
		for (;;) {

			o = g.peekOut(index++);
			if (o instanceof JRecord) {
				dsField = null;
				// If building the field from a peeked record fails with anything other than an
				// interrupt, the field is built again from the caller's record.
				try {
					dsField = (DSField) JRObjectResultCreater.createJRObjectResult(engine, rptField,
							(JRecord) o, dsMultiValueContainer,parentPageFLM,0);
				} catch (JRInterruptedException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2,"get JRInterruptedException ",e);
					}
					throw e;
				}catch (Exception e) {
					dsField = (DSField) JRObjectResultCreater.createJRObjectResult(engine, rptField,
							record, dsMultiValueContainer,parentPageFLM,0);
				}

				String tempS = addFieldtoDSMultiValueContainer(
						(DSMultiValueContainer) dsMultiValueContainer, dsField);
				if (tempS != null)
					s = tempS;
			} else if (o instanceof GroupEnd) {
				return s;
			} else if (o instanceof Group) {
				if (((Group) o).isAvail()) {
					String tempS = peekRecordToMultiValueContainer((Group) o, engine, rptField,
							record, dsMultiValueContainer,parentPageFLM);
					if (tempS != null) {
						s = tempS;
					}
				}
			}
		}
	}

	/**
	 * Returns the field's value when its text is "All" and adds nothing in that case. Otherwise
	 * the value and text are added together when either one is non-empty, and null is returned. A
	 * null container or field adds nothing.
	 */
	private static String addFieldtoDSMultiValueContainer(
			DSMultiValueContainer dsMultiValueContainer, DSField dsField) {
		if (dsMultiValueContainer == null || dsField == null) {
			return null;
		} else {
			String value;
			String text;
			text = ((DSDBField) dsField).getText();
			
			DbValue dbvalue = ((DSDBField) dsField).getValue();

			value = dbvalue.toString();
			if (text.equals("All"))
				return value;
			if (value.length() > 0 || text.length() > 0) {
				dsMultiValueContainer.addValue(value);

				dsMultiValueContainer.addText(text);
			}
		}
		return null;
	}

	/**
	 * Walks up the parent chain and returns true at the first JetRptSection. It returns false on
	 * reaching a null parent or a JetRptReportBody.
	 */
	private static boolean getSectionParent(JetRptDataContainer multiValueContainer) {
		boolean b = false;
		JetRptDataContainer tempParent = (JetRptDataContainer)multiValueContainer.getParent();
		if(tempParent instanceof JetRptSection){
			b = true;
			return true;
		}else{
			if(b){
				return true;
			}else{
				if(tempParent != null && !(tempParent instanceof JetRptReportBody)){
					return getSectionParent(tempParent);
				}else{
					return false;
				}
			}
		}
	}
	
	private static JRObjectResult createNavigateControl(JReportEngine engine,JetRptNavigation navigation, JRecord record,
			DSContainable parent,LayoutManager parentPageFLM)
	                                           throws UserException, DSException,JRStopEngineException,JRScheduleException{
		// Each navigation item is built through the dispatcher with the control as parent, then
		// given its template and index again before being added.
		DSNavigateControl dsNavigateControl = (DSNavigateControl)engine.getRecycler().recycleADSObject(navigation.getObjectType());
		setTemplate(dsNavigateControl,navigation);
		JetRptNavigationItem rptButton;
		DSNavigateButton dsNavigateButton;
		Vector rptChildren = navigation.getChildren();
		int size = rptChildren.size();
		
		for(int i = 0; i < size; i++){
			rptButton = (JetRptNavigationItem)rptChildren.get(i);
			dsNavigateButton = (DSNavigateButton)createJRObjectResult(engine,rptButton,record,dsNavigateControl,parentPageFLM);
			setTemplate(dsNavigateButton,rptButton);
			dsNavigateControl.add(dsNavigateButton);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "layout create NavigateControl finished." + dsNavigateControl);
		}
		return dsNavigateControl;
	}
	
	private static JRObjectResult createSlider(JReportEngine engine,
			JRObjectTemplate rpt, JRecord record, DSContainable parent,LayoutManager parentPageFLM ) {
		// As with filter controls, a component sub-report engine is replaced by its main engine
		// before the slider is taken from the recycler.
		if (engine instanceof JSubReportEngine) {
			boolean isCpEngine = ((JSubReportEngine) engine).isCompEngine();
			if (isCpEngine) {
				engine = ((JSubReportEngine) engine).getMainEngine();
			}
		}
		DSSlider  dsSlider = (DSSlider) engine.getRecycler().recycleADSObject(rpt.getObjectType());
		setTemplate(dsSlider, rpt);
		return dsSlider;
	}

	 
}
