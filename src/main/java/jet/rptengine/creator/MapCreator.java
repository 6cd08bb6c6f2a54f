/*
 * Builds the output map object for one map template: init records the parent layout manager and,
 * when the engine allows a group query, fetches a group tree, and doLayout then turns that tree
 * into a DSMap with its image, labels, lines and one area per matching subgroup. The group tree
 * comes from a query bound to the map itself, which may be driven by its first sublink, or else
 * from the parent's group tree. Page-level formulas are run through mapFormula into
 * calculatingRecord, and each area's record is copied into that record before its values are read.
 * The fields curRecord, calculatingRecord, mapFormula, rootGroup, boundDataForSelf and
 * existPLFormula are shared by the helpers, so init must run before doLayout. Inside doLayout,
 * setMapProperties must run before labels, lines and areas are built, because it computes the zoom
 * factors they use.
 */
package jet.rptengine.creator;

import com.mirevo.dataservice.map.MapTools;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSArea;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSContainable;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMapTextField;
import jet.datastream.DSPolyLine;
import jet.datastream.DSSubStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMap;
import jet.report.JetRptPolyLine;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptTextField;
import jet.report.SubReportLinks;
import jet.rptengine.JCommunicator;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.RecordWithoutBuffer;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.BitmapReader;
import jet.util.ImageLoader;
import jet.util.JRInterruptedException;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;

/**
 *
 * The creator of DataStream object: DSMap corresponding to JetRptMap.
 */

public class MapCreator extends ContainerCreator
{
	/**
	 * Execution environment used for the engine, TOC nodes and group-tree lookups.
	 */
	private ExecuteEnv env;
	private JetRptMap template;
	private JReportEngine mainEngine;
	private LayoutManager parentFLM;
	private Group rootGroup;
	/**
	 * Record the map and its children read values from; getGroupTree, doLayout and
	 * prepareFormulaValue all reassign it, so its value depends on which of those steps ran last.
	 */
	private JRecord curRecord;
	/**
	 * Record that formulas write into: either curRecord itself or a RecordWithoutBuffer with one
	 * column per distinct page-level formula name.
	 */
	private JRecord calculatingRecord;
	private JavaFormula mapFormula;
	/**
	 * boundDataForSelf is true when the map has its own query, canGetGroup comes from the engine,
	 * and existPLFormula is set by initFormulas when page-level formulas exist, which makes
	 * getRecordFromSubG copy each record into calculatingRecord.
	 */
	private boolean
		boundDataForSelf = false,
		canGetGroup = false,
		existPLFormula = false;

	/**
	 * The constructor only stores its arguments, and any data fetch waits for init; each creator
	 * gets its own flow layout manager, whose space manager supplies the map position in doLayout.
	 */
	MapCreator(JetRptMap template, ExecuteEnv env) {
		this.env = env;
		this.template = template;
		layoutManager = new BasicFlowLayoutManager();
	}

	@Override
	public JRObjectTemplate getTemplate() {
		return template;
	}

	@Override
	public final void init(LayoutManager parentFLM)
		throws JRStopEngineException, JRScheduleException {
		// Sets stateCode to 3, the same value doLayout sets again when it defers the map for lack
		// of space.
		stateCode = 3;
		this.parentFLM = parentFLM;
		mainEngine = parentFLM.getEngine();
		// The TOC node is created against both layout managers before any data is fetched;
		// doLayout later fills it through setTOCNodeInfo.
		env.createTOCNode(parentFLM, layoutManager, template);
		canGetGroup = mainEngine.canGetGroupQuery(template);
		if(JRLog.isTrace(5)){
			JRLog.trace(5, 5300063, new Object[]{Boolean.valueOf(canGetGroup)});
		}
		// Without a group query rootGroup stays null, and doLayout then skips formulas, the
		// dataset image and all areas, emitting only the map, its labels and its lines.
		if (canGetGroup)
			rootGroup = getGroupTree();
		else
			rootGroup = null;
		if(JRLog.isTrace(5)){
			JRLog.trace(5, 5300064, new Object[]{rootGroup});
		}
	}

	/**
	 * Fetches the map's group tree and sets boundDataForSelf; it also sets curRecord on the
	 * parent-tree path and registers iteration info on both paths.
	 */
	private Group getGroupTree()
		throws JRScheduleException, JRStopEngineException {
		Group groupTree = null;
		JetRptSubLink link;
		boundDataForSelf = mainEngine.canGetQueryForSelf(template);
		if(JRLog.isTrace(5)){
			JRLog.trace(5, 5300065, new Object[]{Boolean.valueOf(boundDataForSelf)});
		}
		// For a self-bound map only the first JetRptSubLink child is used, initialised from the
		// parent's current record; the last fetch argument is true exactly when no sublink child
		// was found.
		if (boundDataForSelf) {
			Vector children = template.getChildren();
			int iSize = children.size();
			JSubLinkContainer jSubLinkContainer = null;
			for (int i = 0; i < iSize;i++) {
				Object child = children.get(i);
				if (child instanceof JetRptSubLink) {
					link = (JetRptSubLink)child;
					jSubLinkContainer = new JSubLinkContainer(template);
					jSubLinkContainer.initialSubLinks(env.engine, link, parentFLM.getCurrentRecord());
					break;
				}
			}
			groupTree = env.engine.fetch(
				template, false, jSubLinkContainer, false, jSubLinkContainer == null);
		} else {
			// Otherwise the map shares the parent's group tree and takes the parent's current
			// record as its own.
			groupTree = env.getGroupTree(template, false, null, parentFLM);
	        curRecord = parentFLM.getCurrentRecord();
		}
        env.registerIterateInfo(template, isIterateLastTime());
		return groupTree;
	}

	@Override
	public JRVisiableResult doLayout(boolean bPrep)
		throws UserException, DSException, JRStopEngineException, JRScheduleException {
		// With CLS enabled, a map that touches a denied field is marked done and produces no
		// output.
		if (mainEngine.getDoCLS()) {
			//deal with CLS security
			if (existCLS()) {
				stateCode = 0; // completed already
				return null;
			}
		}
		// A map taller than the space left in its container but shorter than a page is deferred,
		// unless its parent is a section; e.g. height 500, container 300 and page 800 defers it,
		// while height 900 cannot fit any page and is laid out anyway.
		int height = template.iNHeight;
		int availableHeightOfPage = env.engine.communicator.getCurPage().getAvailableHeight();
		int containerHeight = layoutManager.spaceManager.getContainerHeight();
		if (height > containerHeight && height < availableHeightOfPage && !parentIsSection()) {
			stateCode = 3;
			return null;
		}
        // The DSMap comes from the engine's recycler keyed by object type, so every field the
        // output uses is set explicitly below.
        DSMap curDSMap = (DSMap)mainEngine.getRecycler().recycleADSObject(template.getObjectType());
        curDSMap.setTemplate(template);
        curDSMap.setTemplateIndex(template.getTemplateIndex());
		if (rootGroup != null) {
			// Blocks until the whole group tree is fetched, before any record is read from it.
			rootGroup.waitWholeReady();
			if (boundDataForSelf) {
				curRecord = rootGroup.getDbBuffer().createRecord();
				// Loads the first available row into curRecord; when the group has none, the
				// record is only positioned at 1.
				boolean existFirstRecord = rootGroup.peekFirstAvailRecord(curRecord);
				if (existFirstRecord) {
					curRecord.refresh(false);
				} else {
					curRecord.setPosition(1);
				}
			}
			// mapFormula must be fetched before initFormulas, because initSystemVariables and
			// calculate write through it.
			mapFormula = env.engine.getJavaFormula(template);
	        initFormulas();
            // From here on curRecord is the calculating record, so property reads and component
            // values see the page-level formula columns.
            curRecord = calculatingRecord;
            this.updateFormulaValues(curDSMap, (JRObjectTemplate)template);
		}
        // Sets name, image and the wZoom/hZoom factors; labels, polylines and areas below scale
        // their coordinates with these factors.
        setMapProperties(curDSMap);
        createMapLabel(curDSMap, template, curRecord);
        //add map line
        createMapPolyLine(curDSMap, template, curRecord);
		if (rootGroup != null) {
			Vector subgroups = null;
			if(rootGroup instanceof Group) {
				// When the map groups by the root group's own by-name, the root is the single
				// subgroup; otherwise its child groups become the areas' data.
				if(template.groupBy.get().equals(rootGroup.getGroupByName())) {
					subgroups = new Vector(1);
					subgroups.add(rootGroup);
				} else subgroups = rootGroup.getSubgroups();
			}
			// The name map stays empty for data maps, which instead use the subgroups list
			// directly.
			Hashtable groups = createNameToGroupMap(subgroups);
			int size = (subgroups == null ? 0 : subgroups.size());
			JetRptArea[] areas = template.getAreas(false);
			// Areas are built only when there is at least one subgroup and the template defines at
			// least one area.
			if ((subgroups != null) && (size > 0) && (areas.length > 0)) {
				groupToArea(curDSMap, subgroups, groups);
			}
		}
		//deal with MapWidth & MapHeight
        curDSMap.setWidth(template.iNWidth);
        curDSMap.setHeight(template.iNHeight);
        // The position comes from the layout manager's space manager, not from the template.
        curDSMap.setX(layoutManager.spaceManager.getX());
        curDSMap.setY(layoutManager.spaceManager.getY());
   		// curRecord at this point is the calculating record or, after any areas were built, the
   		// last area's record, since prepareFormulaValue reassigns it.
   		env.setTOCNodeInfo(layoutManager, curDSMap, curRecord);
		stateCode = 0; // completed already
		if(JRLog.isTrace(5)) {
			JRLog.trace(5, "Return DSMap Object: " + curDSMap);
		}
        return curDSMap;
	}

	/**
	 * Returns true when the engine denies all fields, when any DBField child's runtime column is
	 * denied, or when an area's name, boundary color or fill color is bound to a denied column.
	 */
	private boolean existCLS() {
		boolean existCls = false;

		if(mainEngine.getIsDenyAll()){
			existCls = true;
			return existCls;
		}

		Vector cilds = template.getChildren();
		JetRptDBField fld;
		JetRptArea area;
		String mappingName = null;

		for(int i = 0; i<cilds.size();i++){
			JetObject cld = (JetObject)cilds.elementAt(i);
			if(cld instanceof JetRptDBField){
				fld = (JetRptDBField)cld;
				mappingName = fld.runtimeColumnName.get();
				if(mainEngine.getDeniedFlds().contains(mappingName)){
					existCls = true;
					return existCls;
				}
			} else if(cld instanceof JetRptArea){
				area = (JetRptArea)cld;
				if(area.name.isChangeByOther())
					mappingName = area.name.getChangeByObjectName();
				if(mappingName!=null&&mainEngine.getDeniedFlds().contains(mappingName)){
					existCls = true;
					return existCls;
				}
				if(area.boundaryColor.isChangeByOther())
					mappingName = area.boundaryColor.getChangeByObjectName();
				if(mappingName!=null&&mainEngine.getDeniedFlds().contains(mappingName)){
					existCls = true;
					return existCls;
				}
				if(area.fillColor.isChangeByOther())
					mappingName = area.fillColor.getChangeByObjectName();
				if(mappingName!=null&&mainEngine.getDeniedFlds().contains(mappingName)){
					existCls = true;
					return existCls;
				}
			}
		}
		return existCls;
	}

	/** parse line, just like area, their parent is PolyLineContainor.
	 *@param dsMap
	 *@param jetMap
	 *@param record
	 */
	private void createMapPolyLine(DSMap dsMap, JetRptMap jetMap, JRecord record)
		throws UserException{
		// Each top-level polyline gets a recycled DSPolyLine whose properties are resolved against
		// the record and whose "x,y,..." coordinates are scaled by the map's zoom.
		JetRptPolyLine[] jetPolyLineArray = jetMap.getMapPolyline();
		JetRptPolyLine jetPolyLine = null;
		if(jetPolyLineArray != null){
			for(int i = 0; i < jetPolyLineArray.length;i++){
				jetPolyLine = jetPolyLineArray[i];
				DSPolyLine polyLine = (DSPolyLine)mainEngine.getRecycler().recycleADSObject(jetPolyLine.getObjectType());
		        polyLine.setTemplate(jetPolyLine);
		        polyLine.setTemplateIndex(jetPolyLine.getTemplateIndex());
		       	setPolyLineProperties(jetPolyLine, polyLine, record);
		       	String coords = (String)jetPolyLine.getPropertyByName("Coordinates").getObject();
		        parseDSAreaSonLine(polyLine, dsMap.getWZoom(), dsMap.getHZoom(), coords);
		        dsMap.add(polyLine);
			}
		}
	}

	/** create the map labels, their parent is the map.
	 *@param dsMap
	 *@param jetMap
	 *@param record
	 */
	private void createMapLabel(
		DSMap dsMap, JetRptMap jetMap, JRecord record) throws UserException, DSException,
	    JRStopEngineException, JRScheduleException{
		JetRptTextField[] jetMapLabelArray = jetMap.getMapLabels();
		JetRptTextField label = null;
		if(jetMapLabelArray != null){
			for(int i = 0; i < jetMapLabelArray.length; i++){
				label = jetMapLabelArray[i];
				// Labels go through the generic result factory and are then rescaled from template
				// coordinates by the map zoom.
				DSMapTextField dsLabel = (DSMapTextField)JRObjectResultCreater.createJRObjectResult(
					mainEngine, label
					, record, dsMap, parentFLM, 0);
				dsLabel.setTemplate(label);
				dsLabel.setTemplateIndex(label.getTemplateIndex());
				parseDSAreaSonShape(dsLabel, dsMap.getWZoom(), dsMap.getHZoom());
		        dsMap.add(dsLabel);
				// With a record, each column named in the label's component properties is cloned
				// into the label's values; columns the record lacks are skipped.
				if(record != null){
					List fList = RunTimeTools.parseComponentProperty(label,env);
					if(fList != null){
						int size = fList.size();
						for(int j = 0;j < size;j++){
							String fName = (String) fList.get(j);
							DbValue cell = record.getCell(fName);
							DbValue dbValue = cell == null ? null : (DbValue) cell.clone();
							if(dbValue != null)
							dsLabel.addCompLevelValue(fName,dbValue);
						}
					}
				}
			}
		}
	}

	/**
	 * Turns subgroups into DSArea children in one of two modes, chosen by the template's isData
	 * flag.
	 */
	private void groupToArea(DSMap curDSMap, Vector subgroups, Hashtable groups)
		throws UserException, DSException, JRStopEngineException, JRScheduleException {
		JetRptArea[] areas = template.getAreas(false);
		boolean isDataArea = template.isData.get();
		// In a non-data map each template area is matched by its upper-cased name to a subgroup;
		// e.g. area "Texas" matches group "TEXAS", areas with no matching group produce nothing,
		// and the loop stops at the first area with a null name.
		if (!isDataArea) {
			for (int i = 0; i < areas.length; i++) {
				JetRptArea area = areas[i];
				String name = area.name.get();
				if (name == null)
					break;
				Group subGroup = (Group)groups.get(name.toUpperCase());
				String coords = (String)area.getPropertyByName("Coordinates").getObject();
				if(subGroup != null){
					JRecord record = getRecordFromSubG(subGroup);
					DSArea dsArea = createDSArea(
						mainEngine, area
						, record, curDSMap, parentFLM, false, subGroup, curDSMap.getWZoom(), curDSMap.getHZoom());

					curDSMap.add(dsArea);
					prepareFormulaValue(area, dsArea, record);
				}
			}
			// The name map is cleared once every area has been matched.
			groups.clear();
			return;
    	}
		// In a data map only the first area template is used, once per subgroup, and only when its
		// Name equals the first subgroup's group-by name, ignoring case.
		JetRptArea area = areas[0];
		String name = (String)area.getPropertyByName("Name").getObject();
		if(name.equalsIgnoreCase(((Group)subgroups.firstElement()).getGroupByName())) {
			for(int i = 0; i < subgroups.size();i++) {
				Group subGroup = (Group)subgroups.elementAt(i);
	            // Descends through nested groups by their first element until it reaches a record,
	            // which supplies the area's coordinates and values.
	            Object o = subGroup.peek(0);
	            while (!(o instanceof JRecord)) {
	            	o = ((Group) o).peek(0);
	            }
				if(o instanceof JRecord) {
					JRecord temp = (JRecord)o;
					// Here Coordinates holds a column name, and the row's value in that column is
					// the coordinate string; rows whose value prints as "null" get no area added.
					String colName = (String)area.getPropertyByName("Coordinates").getObject();
					if(colName != null && colName.length() > 0) {
						DSArea dsArea = createDSArea(
							mainEngine, area
							, temp, curDSMap, parentFLM, true, subGroup, curDSMap.getWZoom(), curDSMap.getHZoom());
						String coords = (temp.getCell(colName)).toString();
						if(!coords.equalsIgnoreCase("null")){
							curDSMap.add(dsArea);
                            // Centres the area's label and summary fields inside the area bounds.
                            handleAreaSonsXY(dsArea);
							prepareFormulaValue(area, dsArea, temp);
						}
					}
				}
			}
			Group subGroup = mainEngine.getCurrentGroup();
            Object o = subGroup.peek(0);
            while (!(o instanceof JRecord)) {
            	o = ((Group) o).peek(0);
            }
		}
	}

	/**
	 * Stores every column of the record, or of calculatingRecord after a formula merge, in the
	 * area as cloned values keyed by column name; a null name is keyed "null", and a later column
	 * with the same name replaces an earlier one.
	 */
	private void prepareFormulaValue(JetRptArea area, DSArea dsArea, JRecord record) {
        curRecord = record;
        Hashtable dd;
        DbValue v;
        if (calculatingRecord != null) {
            FormulaQueue fq = env.engine.getFormulaQueue(area);
            if (fq != null) {
                Vector containerQ = fq.getPageLevelFormular();
                if ((containerQ != null) && (containerQ.size() > 0)) {
                    // When the area has page-level formulas, the record is first copied into
                    // calculatingRecord, which then becomes the source of the values.
                    curRecord = addFormulaValue(record);
                }
            }
        }
        int size = curRecord.columnCount();
        dd = new Hashtable();
        for (int i = 0; i < size; i++) {
        	v = (DbValue)curRecord.getCell(i).clone();
            // For a map that does not own its query, the column descriptor is cloned as well.
            if (!boundDataForSelf) {
				DbColDesc desc = (DbColDesc)v.getColDesc().clone();
				v.setColDesc(desc);
            }

            String key = v.getColDesc().getColName();
            if(key == null){
            	key = "null";
            }

            dd.put(key, v);
        }
        dsArea.setAllCompLevelValues(dd);
	}

	/**
	 * Copies each column of record into the calculatingRecord cell with the same descriptor and
	 * skips columns it has no cell for; it returns the shared calculatingRecord, so it always
	 * holds the most recently copied record.
	 */
	private JRecord addFormulaValue(JRecord record) {
		int size = record.columnCount();
        DbValue v;
        DbColDesc desc;
        for (int i = 0; i < size; i++) {
        	v = record.getCell(i);
        	desc = v.getColDesc();
        	if (calculatingRecord.getCell(desc) != null)
        		calculatingRecord.getCell(desc).set(v);
        }
        return calculatingRecord;
	}

    /**
     * Gets a group's first record from its buffer when it has one, otherwise by branch index,
     * falling back to index 0 when the branch index is -1.
     */
    private JRecord getRecordFromSubG(Group group) throws DSException {
        JRecord record = null;
        if (group.getDbBuffer() != null) {
            record = group.getDbBuffer().createRecord();
            group.peekFirstRecord(record);
            record.refresh(false);
        } else if (group.getBranchIdx() != -1)
			record = group.peekFirstRecord(group.getBranchIdx());
		else
			record = group.peekFirstRecord(0);
		if (existPLFormula) {
        	record = addFormulaValue(record);
        }
        return record;
    }

	/**
	 * Builds one DSArea: its shape, properties, group-name label, summary fields with optional
	 * connector lines, alt text, anchor, links and, for maps without their own query, the group
	 * path.
	 */
	private DSArea createDSArea(
		JReportEngine engine, JetRptArea area, JRecord record, DSContainable parent, LayoutManager parentPageFLM
		, boolean isDataArea, Group group
		, float wZoom, float hZoom) throws UserException, DSException, JRStopEngineException, JRScheduleException {
		JetRptMap map = (JetRptMap)area.getParent();
		int altType = map.altContentType.intValue();
		JetRptAreaText label = area.getAreaText();
		JetRptAreaDBText[] summaries = area.getAllAreaDBTexts();
		String groupName = group.getGroupName().toString();

        DSArea dsArea = (DSArea)engine.getRecycler().recycleADSObject(area.getObjectType());
        dsArea.setTemplate(area);
        dsArea.setTemplateIndex(area.getTemplateIndex());
		dsArea.setParent(parent);

        // For a data area the Coordinates property names a column holding the coordinate string; a
        // value of "null" leaves the shape unset.
        if (isDataArea) {//dataMap
        	String areaCoords = (record.getCell((String)area.getPropertyByName("Coordinates").getObject())).toString();
			if(!areaCoords.equalsIgnoreCase("null"))
				parseDSAreaShape(dsArea, true, areaCoords);
		} else {
			String areaCoords = (String)area.getPropertyByName("Coordinates").getObject();
			parseDSAreaShape(dsArea, false, areaCoords);
		}
	    setAreaProperties(area, dsArea, record, groupName, altType);
		DSAreaLabel areaLabel;
		JetRptPolyLine jetPolyLine;
		String coords;
		DSPolyLine polyLine;
		// The label's text is always replaced by the group name.
		areaLabel = (DSAreaLabel)JRObjectResultCreater.createJRObjectResult(engine, label
        		, record, dsArea, parentPageFLM, 0);
		if (areaLabel != null) {
			areaLabel.setText(groupName);
			// With AutoConnector on, the label's first child is taken as its connector polyline,
			// and it is scaled with the same zoom.
			Boolean autoConnector = ((Boolean)(RunTimeTools.getPropertyByNameWithDefault(
				label, "AutoConnector", record)).getObject()).booleanValue();
			if(autoConnector){
				jetPolyLine = (JetRptPolyLine)label.getChildren().get(0);
				polyLine = (DSPolyLine) engine.getRecycler().recycleADSObject(jetPolyLine.getObjectType());
				polyLine.setTemplate(jetPolyLine);
				polyLine.setTemplateIndex(jetPolyLine.getTemplateIndex());
				setPolyLineProperties(jetPolyLine, polyLine, record);
				coords = (String)jetPolyLine.getPropertyByName("Coordinates").getObject();
				parseDSAreaSonLine(polyLine, wZoom, hZoom, coords);
				areaLabel.add(polyLine);
			}
			parseDSAreaSonShape(areaLabel, wZoom, hZoom);
			dsArea.add(areaLabel);
		}
		// With altType 1 the alt text is the summary values joined by commas, replacing the alt
		// set earlier; e.g. values 10 and 20 give "10,20" once the trailing comma is cut.
		String alt = "";
		boolean isValue = altType == 1;
		DSAreaDBField areaDBField = null;
        for (int k = 0; k < summaries.length; k++) {
			areaDBField = (DSAreaDBField)JRObjectResultCreater.createJRObjectResult(
									engine, summaries[k], record, dsArea, parentPageFLM, 0);
			if (areaDBField != null) {
            	// Each summary shows the group-level value for its runtime column, not the value
            	// in the record.
            	DbValue value = group.getGroupLevelValue(summaries[k].runtimeColumnName.toUnitString());
				areaDBField.setValue(value);
				Boolean autoConnector = ((Boolean)(RunTimeTools.getPropertyByNameWithDefault(
					summaries[k], "AutoConnector", record)).getObject()).booleanValue();
				if(autoConnector){
					jetPolyLine = (JetRptPolyLine)summaries[k].getChildren().get(0);
					polyLine = (DSPolyLine) engine.getRecycler().recycleADSObject(jetPolyLine.getObjectType());
					polyLine.setTemplate(jetPolyLine);
					polyLine.setTemplateIndex(jetPolyLine.getTemplateIndex());
					setPolyLineProperties(jetPolyLine, polyLine, record);
					coords = (String)jetPolyLine.getPropertyByName("Coordinates").getObject();
					parseDSAreaSonLine(polyLine, wZoom, hZoom, coords);
					areaDBField.add(polyLine);
				}
				parseDSAreaSonShape(areaDBField, wZoom, hZoom);
				dsArea.add(areaDBField);
				if(isValue) alt += value.toString() + ',';
            }
		}
		if(isValue) dsArea.setAlt(alt.endsWith(",") ? alt.substring(0, alt.length() - 1) : alt);
        // anchor
        String name = group.getGroupName().toString();
		Group par = group.getParent();
		char delim = 0x10;
        while (par != null && par.getGroupName() != null)
        {
            name = par.getGroupName().toString() + delim + name;
            par = par.getParent();
        }
        dsArea.setAnchor(name);
		//set link. context into map Object; link report into another objectResult.
		setLink(engine, area, dsArea, record, parentPageFLM);
		setLinkReportValues(engine, area, dsArea, record);

        if (!boundDataForSelf)
        	dsArea.setGrouppathindex(group.getGroupPath(true));

        // After the area is built, the area's page-level formulas are recalculated into
        // calculatingRecord.
        FormulaQueue fq = env.engine.getFormulaQueue(area);
        if (fq != null) {
            Vector containerQ = fq.getPageLevelFormular();
            if ((containerQ != null) && (containerQ.size() > 0) && (calculatingRecord != null))
                this.updateRecord(0, false, containerQ);
        }
		return dsArea;
	}

	/**
	 * Registers either a linked report or a URL link with the communicator and stores the returned
	 * index on the result object.
	 */
	private void setLink(JReportEngine engine, JRObjectTemplate rpt, JRObjectResult dsObj, JRecord record,LayoutManager parentPageFLM)
		throws JRStopEngineException {
		boolean isLinkable = RunTimeTools.isLinkable(rpt);

		if (isLinkable && !engine.isPipe()) {
			//set url context into map Object;
			//set link report into another objectResult.
			String reportSetName = null;
			int infoIdx, idx, comparerIdx[];
			try {
				JetProperty lprop = RunTimeTools.getLinkProperty(rpt);
				if (lprop != null && (lprop instanceof JetLink)){
					SubReportLinks l = ((JetLink) lprop).getValue();
					if (((JetLink)lprop).linkReport()) {
						// A report link is registered only for a non-empty report name outside
						// DHTML; the communicator fills comparerIdx[0], which goes into the third
						// link slot.
						if (l.rptName != null && l.rptName.length() != 0 && engine.isDHTML == false) {
							reportSetName = JetRptField.parseRptName(((JetLink)lprop).getReportName())[0];
							comparerIdx = new int[1];
							idx = ((JCommunicator)engine.getCommunicator()).getLinkedReport(rpt, record, engine, comparerIdx);
							dsObj.setLink(idx, -1, comparerIdx[0]);
						}
					} else {
						// A URL link stores the info index in the third slot and -1 in the other
						// two.
						String info = l.urlValue;
						if(info != null && info.length() > 0){
							infoIdx = ((JCommunicator)engine.getCommunicator()).setLinkedInfo((JetLink)lprop, record, engine);
							dsObj.setLink(-1, -1, infoIdx);
						}
					}
				}
			}
		    catch (JRStopEngineException e) {
	    		throw e;
		    }
			catch (JRInterruptedException e) {
				if(JRLog.isError(2)){
					JRLog.error(2, "get JRInterruptedException ", e);
				}
	    		throw e;
		    }
			catch (Exception e) {
				if(JRLog.isError(2)){
					JRLog.error(2, e);
				}
				if (reportSetName != null && !((JCommunicator)engine.getCommunicator())
					.getErrSubReport().contains(reportSetName)){
					((JCommunicator)engine.getCommunicator()).getErrSubReport().add(reportSetName);
					if(parentPageFLM.getEnv().getRptListener() != null){
						parentPageFLM.getEnv().getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * In DHTML only, each sublink's main column, upper-cased, is cloned from the record into the
	 * area's values; columns the record lacks are skipped.
	 */
	private void setLinkReportValues(JReportEngine engine, JRObjectTemplate rpt, DSArea dsArea, JRecord record) {
		if(engine.isDHTML) {
			boolean isLinkable = RunTimeTools.isLinkable(rpt);
			if (isLinkable) {

				JetProperty lprop = RunTimeTools.getLinkProperty(rpt);

				if (lprop != null && (lprop instanceof JetLink)) {

					List vSubLinkContainer = ((JetRptArea) rpt).getSubLinkContainers();
					JetRptSubLinkContainer subLinkContainer;
					List vSublinks = null;
					JetRptSubLink jetRptSubLink = null;
					String mapName = null;
					DbValue dbv = null;
					if (vSubLinkContainer != null) {
						for (int i = 0; i < vSubLinkContainer.size(); i++)	//each SubLinkContainer
						{
							subLinkContainer = (JetRptSubLinkContainer) vSubLinkContainer.get(i);

							//get sublinks
							vSublinks = subLinkContainer.getSubLinks();
							for (int j = 0; j < vSublinks.size(); j++) {
								//get mapping column.
								jetRptSubLink = (JetRptSubLink) vSublinks.get(j);
								mapName = jetRptSubLink.sNMainColumn.toUpperCase();
								dbv = record.getCell(mapName);
								if (dbv != null)
									dsArea.addCompLevelValue(mapName,(DbValue)dbv.clone());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A null LineColor marks the line colour as transparent instead of setting an RGB value.
	 */
	private void setPolyLineProperties(JetRptPolyLine jetPolyLine, DSPolyLine dsPolyLine, Record record) {
        Propertiable prop = RunTimeTools.getPropertyByNameWithDefault(
        	jetPolyLine, "LineColor", record);
        Color color = (Color)prop.getObject();
        if (color != null) {
        	dsPolyLine.setLineColor(color.getRGB());
        	dsPolyLine.setLineColorTrans(false);
        } else
		   dsPolyLine.setLineColorTrans(true);

        prop = RunTimeTools.getPropertyByNameWithDefault(
        	jetPolyLine, "LineStyle", record);
        dsPolyLine.setLineStyle(((Integer)prop.getObject()).intValue());
        prop = RunTimeTools.getPropertyByNameWithDefault(
        	jetPolyLine, "LineWidth", record);
        dsPolyLine.setLineWidth(((Integer)prop.getObject()).intValue());
	}

	/**
	 * Scales a child's template box by the map zoom and rounds it; e.g. x 100 with wZoom 1.5
	 * becomes 150.
	 */
	private void parseDSAreaSonShape(JRVisiableResult dsAreaSon, float wZoom, float hZoom) throws UserException{
		dsAreaSon.setX(Math.round(dsAreaSon.getX() * wZoom));
		dsAreaSon.setY(Math.round(dsAreaSon.getY() * hZoom));
		dsAreaSon.setWidth(Math.round(dsAreaSon.getWidth() * wZoom));
		dsAreaSon.setHeight(Math.round(dsAreaSon.getHeight() * hZoom));
	}

	/**
	 * Reads comma-separated integers as x,y pairs and scales them; e.g. "10,20,30,40" with wZoom 2
	 * and hZoom 1 gives points (20,20) and (60,40).
	 */
	private void parseDSAreaSonLine(DSPolyLine dsPolyLine, float wZoom, float hZoom, String coords) throws UserException{
		int res = Unit.getResolution();
		int x,y;
		int ck;

		//too thin to be seen, increase to at least 1 pixel width
		int def = Unit.convertPixelToUnit(1, res);
		def += def / 2;//增大1/2个pixel
		StringTokenizer st = new StringTokenizer(coords, new String(","));
		int length = st.countTokens();
		int[] polygon = new int[length];
		String s;
		try {
			for (int k = 0; k < length; k++) {
				s = st.nextToken();
				polygon[k] = (new Integer(s.trim())).intValue();
			}
		} catch (NumberFormatException e) {
			if(JRLog.isError(2)){
				JRLog.error(2, e);
			}
		}

		// An odd trailing value is dropped by the integer division.
		int nPoints = length / 2;
		int[][] points = new int[nPoints][2];
		for (int k = 0; k < nPoints; k++) {
			ck = 2 * k;

			x = Math.round(polygon[ck] * wZoom);
			y = Math.round(polygon[ck+1] * hZoom);
			points[k][0] = x;
			points[k][1] = y;
		}

		dsPolyLine.setPolygon(points);
	}

	/**
	 * Keys are upper-cased group names, so a later group with the same name replaces an earlier
	 * one; data maps get an empty table.
	 */
	private Hashtable createNameToGroupMap(Vector subgroups) {
		   Hashtable groups = new Hashtable();
		   int size = (subgroups == null ? 0 : subgroups.size());
		   boolean isDataArea = template.isData.get();
		   if (!isDataArea) {
			   for (int i = 0; i < size;i++) {
				   Group temp = (Group)subgroups.elementAt(i);
				   groups.put(temp.getGroupName().toString().toUpperCase(), temp);
			   }
		   }
		   return groups;
	}

	private boolean parentIsSection() {
		JetContainable parent = template.getParent();
		if ((parent instanceof JetRptSectionObject)
			|| (parent instanceof JetRptSection))
			return true;
        return false;
	}

	/**
	 * Resolves the map's name, formula-driven position and size, and image, then computes zoom as
	 * output size over template size.
	 */
	private void setMapProperties(DSMap curDSMap) throws JRScheduleException, JRStopEngineException {
		DbValue groupValue;
		if (rootGroup != null) {
			Propertiable prop = curDSMap.getPropertyByName("FromDatabase");
	        boolean isData = ((Boolean)prop.getObject()).booleanValue();
	        if (isData) {
	        	curDSMap.setHasDataset();
	            String colName = (String)curDSMap.getPropertyByName("ColumnName").getObject();
	            // An empty ColumnName returns before the name, position, image and zoom are set.
	            if (colName.equals(""))
	                return;
	            DbBinary value = (DbBinary)curRecord.getCell(colName);
	            if(value != null)
	            	curDSMap.setImageValue(value);
				else
					value = (DbBinary)curRecord.getCell(colName);
	        }
	        if(mainEngine.isDHTML){
				int queryId = mainEngine.getQueryId(template);
				curDSMap.setGroupTreeIDX(mainEngine.getQueryIndex(mainEngine.checkDataContainer(template),queryId));
			}
		}
        // The group name is appended to the template name; e.g. "Map1" with group "East" becomes
        // "Map1_East" and value "East".
        groupValue = (rootGroup == null ? null : rootGroup.getGroupName());
        String name = template.name.get();
        if (groupValue != null) {
        	name = name + "_" + groupValue;
            curDSMap.setValue(groupValue.toString());
        }
        curDSMap.setName(name);
        // position/size
		if (template.bFX)
			curDSMap.setX(template.getX(curDSMap, curRecord));
		if (template.bFY)
			curDSMap.setY(template.getY(curDSMap, curRecord));
		if (template.bFWidth)
			curDSMap.setWidth(template.getWidth(curDSMap, curRecord));
		if (template.bFHeight)
			curDSMap.setHeight(template.getHeight(curDSMap, curRecord));

        Image picture = null;
        Canvas canv = new Canvas();
		boolean isDataArea = template.isData.get();
        // A data map reads its image bytes from the named binary column and chooses a decoder by
        // the detected picture format.
        if (isDataArea) {
			Propertiable prop = curDSMap.getPropertyByName("ColumnName");
            String colName = (String)prop.getObject();
            if (colName != null && colName.length() > 0) {
                DbBinary value = (DbBinary)curRecord.getCell(colName);
                if (value != null && !value.isNull()) {
                    byte[] bytes = value.get();
					int mdtype = -1;
					if(bytes != null && bytes.length > 0)
						mdtype = PictureFileFormatDetector.getPictureFileType(bytes);
					MediaTracker tracker = new MediaTracker(canv);
					if(mdtype == 4) {// for jpeg
						picture = java.awt.Toolkit.getDefaultToolkit().createImage(bytes);
						curDSMap.setImageType(4);
					} else if(mdtype == 0) {//for gif
						picture = java.awt.Toolkit.getDefaultToolkit().createImage(bytes);
						curDSMap.setImageType(0);
					} else if(mdtype == 3) {//for png
						picture = java.awt.Toolkit.getDefaultToolkit().createImage(bytes);
						curDSMap.setImageType(3);
					} else if(mdtype == 1) {// for bmp
						BitmapReader reader = BitmapReader.loadFromBMP(
						new DataInputStream(new ByteArrayInputStream(bytes)));
            	    	if (reader != null)
            	    		picture = canv.createImage(reader.getMemImgSrc());
						curDSMap.setImageType(1);
					}
	                // The MediaTracker wait makes sure the image is fully loaded before use; an
	                // interrupt is logged and the image is used as it stands.
	                if(picture != null){
						tracker.addImage(picture, 0); // ImageID = 0
	                	try {
	                		tracker.waitForID(0);
	                	} catch(InterruptedException e) {
							if(JRLog.isError(2)){
								JRLog.error(2, e);
							}
	                	}
                    }
                }
            }
        }
        // Without a dataset image the ImageSource property is used, and failing that a default
        // image is generated from the template.
        if(picture == null){
			Propertiable prop = curDSMap.getPropertyByName("ImageSource");
            picture = (Image)prop.getObject();
			MediaTracker tracker = new MediaTracker(canv);
	        if (picture != null) {
				tracker.addImage(picture, 0); // ImageID = 0
				try {
					tracker.waitForID(0);
				} catch(InterruptedException e) {
					if(JRLog.isError(2)){
						JRLog.error(2, e);
					}
				}
            	curDSMap.setDefaultImage(false);
            	curDSMap.setImageType(ImageLoader.getImageType(picture));
            } else {
            	curDSMap.setImageType(0);
            	curDSMap.setDefaultImage(true);
				try {
        			curDSMap.setDefaultImageData(MapTools.createMapImage(template));
        		} catch(IOException e) {
					if(JRLog.isError(2)){
						JRLog.error(2, e);
					}
        		}
            }
        }
        int mapHeight = curDSMap.getHeight();
        int mapWidth = curDSMap.getWidth();
        float wZoom = 1;
        float hZoom = 1;
        int width = template.getActualWidth();
        int height = template.getActualHeight();
        // Zoom is output size over template size; e.g. output width 600 with an actual width of
        // 400 gives wZoom 1.5.
        wZoom = (new Integer(mapWidth).floatValue()) / (new Integer(width).floatValue());
        hZoom = (new Integer(mapHeight).floatValue()) / (new Integer(height).floatValue());
        curDSMap.setWZoom(wZoom);
        curDSMap.setHZoom(hZoom);
	}

	/**
	 * Splits a comma-separated list into ints; on a bad number it logs, and the remaining entries
	 * stay 0.
	 */
	private int[] parseCoord(String coords) {
		StringTokenizer st = new StringTokenizer(coords, new String(","));
		int length = st.countTokens();
		int[] polygon = new int[length];
		String s;
		try {
			for (int k = 0; k < length; k++) {
				s = st.nextToken();
				polygon[k] = (new Integer(s.trim())).intValue();
			}
		} catch (NumberFormatException e) {
			if(JRLog.isError(2)){
				JRLog.error(2, e);
			}
		}
		return polygon;
	}

	/**
	 * Sets the area's shape type and bounds from its coordinates, scaled by the parent map's zoom.
	 */
	private void parseDSAreaShape(DSArea dsArea, boolean isDataArea, String coords) throws UserException {
		JetRptArea area = (JetRptArea)dsArea.getTemplate();
		DSMap dsMap = (DSMap)dsArea.getParent();
		int res = Unit.getResolution();
		//too thin to be seen, increase to at least 1 pixel width
		int def = Unit.convertPixelToUnit(1, res);
		float wZoom = dsMap.getWZoom();
		float hZoom = dsMap.getHZoom();

		def += def / 2;//增大1/2个pixel
		int[] polygon = parseCoord(coords);
		int length = polygon.length;
		int type = area.type.intValue();
		// For data areas the shape is inferred from the count: 3 numbers give a circle, 4 give a
		// rectangle and any other count a polygon; template areas keep their own type.
		if (isDataArea)
			if (length == 3)
				type = 2;
			else if (length == 4)
				type = 1;
			else
				type = 3;

		dsArea.setShapeType(type);
		switch(type) {
		case 1: // x, y, width, height
			for (int k = 0; k < polygon.length / 2; k++) {
				int ck = 2 * k;
				// Data coordinates are scaled and then converted from pixels to units; template
				// coordinates are only scaled.
				polygon[ck] = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[ck] * wZoom), res) : Math.round(polygon[ck] * wZoom);
				polygon[ck+1] = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[ck+1] * hZoom), res) : Math.round(polygon[ck+1] * hZoom);
			}
			dsArea.setX(polygon[0]);
			dsArea.setY(polygon[1]);
			dsArea.setWidth(polygon[2]);
			dsArea.setHeight(polygon[3]);
			break;
		case 2: // center x, center y, radius
			{
			// The radius uses the smaller zoom so the circle stays round; e.g. centre (100,100)
			// and radius 20 at zoom 1 give x 80, y 80 and a 40 by 40 box.
			float zoom = wZoom;
			if(hZoom < zoom) zoom = hZoom;
			polygon[0] = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[0] * wZoom), res) : Math.round(polygon[0] * wZoom);
			polygon[1] = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[1] * hZoom), res) : Math.round(polygon[1] * hZoom);
			polygon[2] = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[2] * zoom), res) : Math.round(polygon[2] * zoom);
			int w = polygon[2] * 2;
			dsArea.setX(polygon[0] - polygon[2]);
			dsArea.setY(polygon[1] - polygon[2]);
			dsArea.setWidth(w);
			dsArea.setHeight(w);
			}
			break;
		case 3: // list of points
		case 4:
			int ck;
			int nPoints = length / 2;
			int[][] points = new int[nPoints][2];
			int minX = Integer.MAX_VALUE;
			int minY = minX;
			int maxX = Integer.MIN_VALUE;
			int maxY = maxX;
			for (int k = 0; k < nPoints; k++) {
				ck = 2 * k;
				int x = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[ck] * wZoom), res) : Math.round(polygon[ck] * wZoom);
				int y = isDataArea ? Unit.convertPixelToUnit(Math.round(polygon[ck+1] * hZoom), res) : Math.round(polygon[ck+1] * hZoom);
				points[k][0] = x;
				points[k][1] = y;
				minX = Math.min(minX, x);
				minY = Math.min(minY, y);
				maxX = Math.max(maxX, x);
				maxY = Math.max(maxY, y);
			}
			// Points are shifted so the bounding box starts at 0; e.g. (10,10) and (30,50) become
			// (0,0) and (20,40), with the area at x 10, y 10.
			for (int k = 0; k < nPoints; k++) {
				points[k][0] -= minX;
				points[k][1] -= minY;
			}
			dsArea.setPolygon(points);
			dsArea.setX(minX);
			dsArea.setY(minY);
			// Width and height gain def, about 1.5 pixels in units, so flat or thin polygons keep
			// a visible size.
			dsArea.setWidth((maxX - minX) + def);
			dsArea.setHeight((maxY - minY) + def);
			// Type 4 also reads CoordParts, which are passed to the area unscaled.
			if(type == 4) {
				String coordParts = (String)area.getPropertyByName("CoordParts").getObject();
				int[] coordPart = parseCoord(coordParts);
				dsArea.setCoordParts(coordPart);
			}
			break;
		default:
			break;
		}
	}

    /**
     * Centres each child horizontally in the area, narrowing any that are wider, and stacks the
     * children vertically with 5-pixel gaps.
     */
    private void handleAreaSonsXY(DSArea dsArea) {
        int res = Unit.getResolution();
        Rectangle r = dsArea.getUnitBounds();
        Vector children = dsArea.getChildren();
        if ((r != null) && (children != null) && (children.size() > 0)) {
            int csize = children.size();
            int fht = 0;
            int[] fh = new int[csize];
            int w = r.width;
            int h = r.height;
            for (int k = 0; k < csize; k++) {
                DSField field = (DSField)children.elementAt(k);
                int fw = field.getWidth();
                fh[k] = field.getHeight();
                fht += fh[k];
                field.setX((w > fw ? (w - fw) / 2 : 0) + r.x);
                if (w < fw)
                    field.setWidth(w);
            }
            int begin = 0;
            boolean big = false;
            int interval = Unit.convertPixelToUnit(5, res);
            // When the stack fits it is centred; e.g. height 100 with two fields of 20 and a gap
            // of 5 gives begin 27 and fields at 27 and 52; otherwise the fields start at the top
            // with no gaps.
            if (h >= fht + interval * (csize - 1)) {
                begin = (h - fht - interval * (csize - 1)) / 2; // center
                big = true;
            }
            for (int k = 0; k < csize; k++) {
                DSField field = (DSField)children.elementAt(k);
                field.setY(begin + r.y);
                begin += fh[k] + (big ? interval : 0);
            }
        }
    }

	/**
	 * Sets up calculatingRecord and the system variables, then runs the page-level formulas once
	 * when any exist and marks existPLFormula.
	 */
	private void initFormulas() throws DSException, JRStopEngineException {
        if (boundDataForSelf)
            calculatingRecord = getCalculatingRecord();
        else
            calculatingRecord = curRecord;
        this.initSystemVariables();
		FormulaQueue fq = env.engine.getFormulaQueue(template);
		if (fq != null) {
			Vector containerQ = fq.getPageLevelFormular();
            if ((containerQ != null) && (containerQ.size() > 0)) {
            	existPLFormula = true;
                if (calculatingRecord != null)
                   this.updateRecord(0, false, containerQ);
			}
		}
    }

    /**
     * Builds one column per distinct formula name, keeping the first formula's descriptor renamed
     * to that name; column order follows the hashtable enumeration, and curRecord is returned when
     * there is no formula queue.
     */
    private JRecord getCalculatingRecord() throws DSException {
        FormulaQueue formulaQ = env.engine.getFormulaQueue(template);
        Vector containerQueue = formulaQ == null ? null : formulaQ.getPageLevelFormular();
        Hashtable pageLevelF = new Hashtable();
        DbColDesc[] dbColdescs = null;
        if (containerQueue != null) {
        	Vector vf = new Vector();
	        int formulaSize = containerQueue.size();
	        JetRptFormula f;
	        String fn;
	        DbColDesc desc;
	        for (int i=0; i < formulaSize; i++) {
				f = (JetRptFormula)containerQueue.elementAt(i);
				fn = f.getName();
				desc = (DbColDesc)pageLevelF.get(fn);
				if (desc == null) {
					vf.addElement(f);
					desc = f.getColDesc();
					desc.setColName(fn);
					pageLevelF.put(fn, desc);
				}
			}
			int existSize = 0;
			dbColdescs = new DbColDesc[pageLevelF.size()];
			Enumeration e = pageLevelF.keys();
			while(e.hasMoreElements()){
				dbColdescs[existSize] = (DbColDesc)pageLevelF.get(e.nextElement());
				existSize++;
			}
			JRecord calculatingRec = new RecordWithoutBuffer(curRecord, dbColdescs);
	        return calculatingRec;
        } else
        	return curRecord;
    }

    /**
     * Each system variable is set and then passed back to its setter; fetch and modified dates are
     * set only when present, and the print date comes from data stream 0.
     */
    private final void initSystemVariables() throws JRStopEngineException {
        mapFormula.__sys__USERNAME().set(env.engine.getSystemVariable().getUserName());
        mapFormula.__sys__USERNAME(mapFormula.__sys__USERNAME());
        if(env.engine.getSystemVariable().getFetchDate() != null){
        	mapFormula.__sys__FETCHDATE().set(env.engine.getSystemVariable().getFetchDate().getTime());
        	mapFormula.__sys__FETCHDATE(mapFormula.__sys__FETCHDATE());
        	mapFormula.__sys__FETCHTIME().set(env.engine.getSystemVariable().getFetchDate().getTime());
        	mapFormula.__sys__FETCHTIME(mapFormula.__sys__FETCHTIME());
        }
        if(env.engine.getSystemVariable().getModifiedDate() != null){
        	mapFormula.__sys__MODIFIEDDATE().set(env.engine.getSystemVariable().getModifiedDate().getTime());
        	mapFormula.__sys__MODIFIEDDATE(mapFormula.__sys__MODIFIEDDATE());
        	mapFormula.__sys__MODIFIEDTIME().set(env.engine.getSystemVariable().getModifiedDate().getTime());
        	mapFormula.__sys__MODIFIEDTIME(mapFormula.__sys__MODIFIEDTIME());
        }
        DSSubStream stream = (DSSubStream)env.engine.getCommunicator().getDataStream(0);
        mapFormula.__sys__PRINTDATE().set(stream.getPrintDate().getTime());
        mapFormula.__sys__PRINTDATE(mapFormula.__sys__PRINTDATE());
        mapFormula.__sys__PRINTTIME().set(stream.getPrintDate().getTime());
        mapFormula.__sys__PRINTTIME(mapFormula.__sys__PRINTTIME());
        mapFormula.__sys__PAGENUMBER().set(env.engine.communicator.getCurPageNum());
        mapFormula.__sys__PAGENUMBER(mapFormula.__sys__PAGENUMBER());
    }

    /**
     * Locks calculatingRecord while the formulas run and returns that shared record.
     */
    JRecord updateRecord(int curRecordIdx, boolean withoutGroup, List formulas) {
        synchronized (calculatingRecord) {
        	calculate(formulas, curRecordIdx);
        }
        return calculatingRecord;
    }

    /**
     * Sets RECORDNUMBER to the number of record indexes in rootGroup, then runs every formula not
     * flagged next/prev, in list order, against calculatingRecord.
     */
    private void calculate(List formulas, int curRecIdx) {
        if (formulas == null)
            return;
        int size = formulas.size();
        synchronized (mapFormula) {
            mapFormula.setRecord(calculatingRecord);
            //set recNum
            mapFormula.__sys__RECORDNUMBER().set(rootGroup.getRecordIndexs().size());
            mapFormula.__sys__RECORDNUMBER(mapFormula.__sys__RECORDNUMBER());
            for (int i = 0; i < size; i++) {
                JetRptFormula formula = (JetRptFormula)formulas.get(i);
                if (formula.isNextPrev())
                    continue;
                formula.exec(mapFormula);
            }
        }
    }

	/**
	 * Names in the first list are read from the parent's current record and the rest from
	 * curRecord; names that are report parameters are skipped.
	 */
	private void updateFormulaValues(JRVisiableResult dsObj, JRObjectTemplate jetTemplate) {
        ArrayList[] temp = RunTimeTools.parseChartComponentProperty(jetTemplate, env);
        ArrayList formulaNamesWithParent = temp[0];
        ArrayList formulaNames = temp[1];
        String formulaName;
        for (int i=0; i < formulaNamesWithParent.size(); i++) {
        	formulaName = (String)formulaNamesWithParent.get(i);
            if (!RunTimeTools.checkParameterName(env.engine, formulaName))
                dsObj.addCompLevelValue(formulaName, parentFLM.getCurrentRecord().getCell(formulaName));
        }
        for (int i=0; i < formulaNames.size(); i++) {
            formulaName = (String)formulaNames.get(i);
            if (!RunTimeTools.checkParameterName(env.engine, formulaName))
                dsObj.addCompLevelValue(formulaName, curRecord.getCell(formulaName));
        }
    }

	/**
	 * The area name comes from a bound column when Name is changed by another object, otherwise
	 * from the group; alt is the group name for altType 0, the Alt property for 2, and empty for
	 * any other value.
	 */
	private void setAreaProperties(JetRptArea jetArea, DSArea dsArea, Record record, String groupName, int altType) {
        Propertiable prop = jetArea.getPropertyByName("Name");
		String colName;
        if (prop.isChangeByOther()) {
        	colName = (String)prop.getObject();
			dsArea.setName(record.getCell(colName).toString());
        } else
            dsArea.setName(groupName);
        String propvalue = "";
        if(altType == 0) {
        	propvalue = groupName;
        } else if (altType == 2) {
			prop = RunTimeTools.getPropertyByNameWithDefault(jetArea, "Alt", record);
			propvalue = (String)prop.getObject();
		}
        dsArea.setAlt(propvalue);

        // A null colour makes the fill or boundary transparent instead of setting an RGB value.
        prop = RunTimeTools.getPropertyByNameWithDefault(jetArea, "FillColor", record);
        Color color = (Color)prop.getObject();
        if (color != null) {
        	dsArea.setFillColor(color.getRGB());
        	dsArea.setFillColorTrans(false);
        } else
        	dsArea.setFillColorTrans(true);

        prop = RunTimeTools.getPropertyByNameWithDefault(jetArea, "BoundaryColor", record);
        color = (Color)prop.getObject();
        if (color != null) {
        	dsArea.setBoundaryColor(color.getRGB());
        	dsArea.setBoundaryColorTrans(false);
        } else
		   dsArea.setBoundaryColorTrans(true);

        prop = RunTimeTools.getPropertyByNameWithDefault(jetArea, "BoundaryStyle", record);
        dsArea.setBoundaryStyle(((Integer)prop.getObject()).intValue());
        prop = RunTimeTools.getPropertyByNameWithDefault(jetArea, "BoundaryWidth", record);
        dsArea.setBoundaryWidth(((Integer)prop.getObject()).intValue());
	}
}
