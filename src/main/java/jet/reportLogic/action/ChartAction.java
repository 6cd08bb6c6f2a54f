/*
 * Records, applies, undoes and redoes one change to a report chart: creating a chart, changing its
 * format, resizing it, or adding or removing a chart label. A caller first picks a prepareTo
 * method, which sets the action type and packs the data that action needs into params. It then
 * runs doAtomicAction, which sends type 1 to create and type 4 to edit. Format edits keep both the
 * old and the new chart state as TransferChartObjectInfo objects, so edit applies params[2] and
 * undo applies params[1] through the same setter steps. The isUndoable and isRedoable flags switch
 * between true and false as edit, undo and redo run.
 */
package jet.reportLogic.action;

import chart.ChartDefinition;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPlatformProperties;
import chart.properties.ChartPropertiesable;

import java.awt.Rectangle;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TransferChartObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.DataSet;

/**
 * A single action object holds one prepared operation at a time; each prepareTo call replaces the
 * state left by the previous one.
 */
public class ChartAction extends AtomicAction 
	implements Creatable, Editable, UndoRedoable {

	/**
	 * Edit subtypes stored in editType; edit and undo switch on these values when actionType is 4.
	 */
	public static final int EDIT_CHART_FORMAT = 0x73;
	public static final int EDIT_CHART_RESIZE = 0x74;
	public static final int EDIT_CHART_ADD_LABEL = 0x75;
	public static final int EDIT_CHART_DEL_LABEL = 0x76;
	
	/**
	 * Optional title field for a created chart; it is set only by the creation overloads that take
	 * a DisplayFieldInfo.
	 */
	private DisplayFieldInfo compTitle;
	private ViewLogic vLogic;
	private IReport report;
	private JetContainable parent;
	private JetRptChartPlatform chart;
	/**
	 * Layout depends on the prepareTo method: short create is {definition, category, series}; long
	 * create is {definition, css name, URL flag, category, series, inherit flag, motion}; format
	 * is {target object, old info, new info}; resize is {old rectangle, new rectangle}; the label
	 * actions are {label, index}.
	 */
	private Object[] params;
	
	private int editType;
	private boolean isUndoable;
	private boolean isRedoable;

	/**
	 * When true, format edit and undo also write the chart's dataset and its inherit flag;
	 * otherwise they leave both alone.
	 */
	private boolean setDataset = false;

	/**
	 * Depth setting saved when a format edit forces depth off; undo restores it only when this is
	 * non-null, then sets it back to null.
	 */
	private String oldUseDepth;

	/**
	 * Starts with action type -1, which doAtomicAction and undo treat as doing nothing until a
	 * prepareTo method is called.
	 */
	public ChartAction() {
		super(-1);
	}
	
	/**
	 * Resets both flags, so a freshly prepared action can be neither undone nor redone until it
	 * has run.
	 */
	private void prepare(int actionType) {
		this.actionType = actionType;
		this.vLogic = ObjectLogicFactory.getViewLogic();
		this.isRedoable = false;     		
		this.isUndoable = false;
	}
	
	/**
	 * Short creation form with no title; it passes null to the overload below.
	 */
	public void prepareToCreate(ChartDefinition cd,GroupInfo categoryGpInfo,GroupInfo seriesGpInfo) {
		prepareToCreate(cd,categoryGpInfo,seriesGpInfo,null);
	}
	
	/**
	 * Builds the three-element params array; because its length is not more than 3, create skips
	 * the group, motion and style handling.
	 */
	public void prepareToCreate(ChartDefinition cd,GroupInfo categoryGpInfo,GroupInfo seriesGpInfo,DisplayFieldInfo compTitle) {
		prepare(1);
		this.params = new Object[] { cd,categoryGpInfo,seriesGpInfo };
		this.compTitle=compTitle;
		
	}
	
	public void prepareToCreate(ChartDefinition cd,GroupInfo categoryGpInfo,GroupInfo seriesGpInfo,String cssName,boolean isURL) {
		prepareToCreate(cd,categoryGpInfo,seriesGpInfo,null,null,cssName,isURL,false);
	}
	public void prepareToCreate(ChartDefinition cd,GroupInfo categoryGpInfo,GroupInfo seriesGpInfo,DisplayFieldInfo compTitle,String cssName,boolean isURL) {
		prepareToCreate(cd,categoryGpInfo,seriesGpInfo,null,compTitle,cssName,isURL,false);
	}
	public void prepareToCreate(ChartDefinition cd,GroupInfo categoryGpInfo,GroupInfo seriesGpInfo,String cssName,boolean isURL,boolean inheritStyle) {
		prepareToCreate(cd,categoryGpInfo,seriesGpInfo,null,null,cssName,isURL,inheritStyle);
	}
	
	/**
	 * Builds the seven-element params array that the other style-aware overloads forward to; the
	 * Boolean objects are unwrapped again in create.
	 */
	public void prepareToCreate(ChartDefinition cd,GroupInfo categoryGpInfo,GroupInfo seriesGpInfo,GroupInfo motionGpInfo,DisplayFieldInfo compTitle,String cssName,boolean isURL,boolean inheritStyle) {
		prepare(1);
		this.params = new Object[] { cd,cssName,new Boolean(isURL),categoryGpInfo,seriesGpInfo,new Boolean(inheritStyle),motionGpInfo };
		this.compTitle=compTitle;
		
	}
	/**
	 * Marks the action as an edit (type 4) and keeps the report, which edit and undo pass to
	 * getOriginalObject.
	 */
	private void prepareToEdit(int editType, IReport report) {
		prepare(4);
		this.editType = editType;
		this.report = report;
	}
	
	/**
	 * Format edit without a dataset change; setDataset keeps its default of false unless an
	 * earlier call on this object set it to true.
	 */
	public void prepareToFormat(IReport report,Object chartObj, Object oldProps, Object newProps,
	        		ChartDefinition oldDef, ChartDefinition newDef,
        			GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, 
        			GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo) {
		
		prepareToEdit(EDIT_CHART_FORMAT, report);
		JetRptObject obj = (JetRptObject) chartObj;
		// Walks up the parents until it reaches the chart platform, so chartObj must be a platform
		// or lie below one; a paper, legend or label resolves to the chart that contains it.
		while (!(obj instanceof JetRptChartPlatform)) {
			obj = (JetRptObject) obj.getParent();
		}
		this.chart = (JetRptChartPlatform) obj;
		
		// The old and new states are recorded in the same shape so undo can replay the old one
		// through the same setter steps edit uses.
		TransferChartObjectInfo oldChartInfo = new TransferChartObjectInfo(oldDef);
		oldChartInfo.setChartObjectProps((ChartPropertiesable) oldProps);
		oldChartInfo.setCategoryGpInfo(oldCategoryGpInfo);
		oldChartInfo.setSeriesGpInfo(oldSeriesGpInfo);
		
		TransferChartObjectInfo newChartInfo = new TransferChartObjectInfo(newDef);
		newChartInfo.setChartObjectProps((ChartPropertiesable) newProps);
		newChartInfo.setCategoryGpInfo(newCategoryGpInfo);
		newChartInfo.setSeriesGpInfo(newSeriesGpInfo);
		
		this.params = new Object[] {chartObj, oldChartInfo, newChartInfo};
	}
	
	
	/**
	 * Same as the overload above, but it also swaps the chart's dataset.
	 */
	public void prepareToFormat(IReport report,Object chartObj, Object oldProps, Object newProps,
	        		ChartDefinition oldDef, ChartDefinition newDef,
        			GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, 
        			GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo,DataSet dataset,boolean datasetInherit) {
		
		prepareToEdit(EDIT_CHART_FORMAT, report);
		JetRptObject obj = (JetRptObject) chartObj;
		while (!(obj instanceof JetRptChartPlatform)) {
			obj = (JetRptObject) obj.getParent();
		}
		this.chart = (JetRptChartPlatform) obj;
		// Turns on the dataset writes in edit and undo for this action.
		this.setDataset=true;
		TransferChartObjectInfo oldChartInfo = new TransferChartObjectInfo(oldDef);
		oldChartInfo.setChartObjectProps((ChartPropertiesable) oldProps);
		oldChartInfo.setCategoryGpInfo(oldCategoryGpInfo);
		oldChartInfo.setSeriesGpInfo(oldSeriesGpInfo);
		// The current dataset and inherit flag are read from the live chart, so undo puts back
		// exactly what was there before the edit.
		oldChartInfo.setUsedDataset((DataSet)this.chart.dataSet.getObject());
		oldChartInfo.setInheritDataSet(this.chart.dataInherit.get());
		TransferChartObjectInfo newChartInfo = new TransferChartObjectInfo(newDef);
		newChartInfo.setChartObjectProps((ChartPropertiesable) newProps);
		newChartInfo.setCategoryGpInfo(newCategoryGpInfo);
		newChartInfo.setSeriesGpInfo(newSeriesGpInfo);
		newChartInfo.setUsedDataset(dataset);
		newChartInfo.setInheritDataSet(datasetInherit);
		this.params = new Object[] {chartObj, oldChartInfo, newChartInfo};
	}
	
	/**
	 * Builds the old state from the chart itself rather than from the caller, including the motion
	 * group information that the other format overloads do not record.
	 */
	public void prepareToFormat(IReport report,Object chartObj,TransferChartObjectInfo chartInfo) {
		
		prepareToEdit(EDIT_CHART_FORMAT, report);
		JetRptObject obj = (JetRptObject) chartObj;
		while (!(obj instanceof JetRptChartPlatform)) {
			obj = (JetRptObject) obj.getParent();
		}
		this.chart = (JetRptChartPlatform) obj;
		
		// Must run after this.chart has been set by the loop above, because every old value is
		// read from it.
		TransferChartObjectInfo oldChartInfo = new TransferChartObjectInfo(this.chart.getChartDefinition());
		oldChartInfo.setChartObjectProps(getChartObjProperties(this.chart,chartObj));
		oldChartInfo.setCategoryGpInfo(this.chart.getCategoryGropInfo());
		oldChartInfo.setSeriesGpInfo(this.chart.getSeriesGropInfo());
		oldChartInfo.setMotionGpInfo(this.chart.getMotionGropInfo());
		oldChartInfo.setUsedDataset((DataSet)this.chart.dataSet.getObject());
		oldChartInfo.setInheritDataSet(this.chart.dataInherit.get());
		// Dataset writes happen only if the new info carries a dataset; for example, a chartInfo
		// with a null used dataset leaves the chart's dataset untouched on both edit and undo.
		this.setDataset = chartInfo.getUsedDataset()!=null;
		this.params = new Object[] {chartObj, oldChartInfo, chartInfo};
	}
	
	/**
	 * Returns the property object that matches the runtime type of chartObj, or null for any other
	 * type. For a platform it reads from chart; this is the same object, because the parent walk
	 * stops at once when chartObj is already a platform.
	 */
	private ChartPropertiesable getChartObjProperties(JetRptChartPlatform chart,Object chartObj) {
		if (chartObj instanceof JetRptChartPlatform) {
			return chart.getChartPlatformProperties();
		} else if (chartObj instanceof JetRptChartPaper) {
			return ((JetRptChartPaper) chartObj).getChartCoordinatePaperProperties();
		} else if (chartObj instanceof JetRptChartLegend) {
			return ((JetRptChartLegend) chartObj).getChartLegendProperties();
		} else if (chartObj instanceof JetRptChartLabel) {
			return ((JetRptChartLabel) chartObj).getChartLabelProperties();
		}
		
		return null;
	}
	
	/**
	 * Forwards to the ten-argument form, and only the shared arguments are passed on.
	 */
	public void prepareToFormat(IReport report,Object chartObj, Object oldProps, Object newProps,
	        		ChartDefinition oldDef, ChartDefinition newDef,
        			GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, 
        			GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo,
        			String cssName, boolean isURL, boolean isInherit,boolean replaceCurrentStyle) {
		
		this.prepareToFormat(report,chartObj, oldProps, newProps,
        		oldDef, newDef, 
    			oldCategoryGpInfo, newCategoryGpInfo, 
    			oldSeriesGpInfo, newSeriesGpInfo);
	}
	
	public void prepareToFormat(IReport report,Object chartObj, Object oldProps, Object newProps,
	        		ChartDefinition oldDef, ChartDefinition newDef,
        			GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, 
        			GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo,
        			String cssName, boolean isURL, boolean isInherit,boolean replaceCurrentStyle,DataSet dataset,boolean datasetInherit) {
		
		this.prepareToFormat(report,chartObj, oldProps, newProps,
        		oldDef, newDef, 
    			oldCategoryGpInfo, newCategoryGpInfo, 
    			oldSeriesGpInfo, newSeriesGpInfo,dataset,datasetInherit);
	}
	
	/**
	 * Only the width and height of each rectangle are used later; edit applies the new size and
	 * undo applies the old one.
	 */
	public void prepareToResize(IReport report,JetRptChartPlatform chart, Rectangle oldRectangle, Rectangle newRectangle) {
		prepareToEdit(EDIT_CHART_RESIZE, report);
		this.chart = chart;
		params = new Object[] {oldRectangle, newRectangle};
	}
	
	/**
	 * The index is boxed into params and unboxed again as the insertion position in edit and in
	 * undo of a removal.
	 */
	public void prepareToInsertLabel(
			IReport report, JetRptChartPlatform chart, JetRptChartLabel label, int index) {
		
		prepareToEdit(EDIT_CHART_ADD_LABEL, report);
		this.chart = chart;
		params = new Object[] {label, new Integer(index)};
	}
	
	/**
	 * Records where the label currently sits among the chart's children, so undo can reinsert it
	 * at the same position.
	 */
	public void prepareToRemoveLabel(
			IReport report, JetRptChartPlatform chart, JetRptChartLabel label) {
		
		prepareToEdit(EDIT_CHART_DEL_LABEL, report);
		this.chart = chart;
		params = new Object[] {label, new Integer(label.getIndexInChildren())};
	}

    /**
     * Only edits (type 4) mark the action as undoable here; creation leaves isUndoable false. It
     * returns the chart, which is null after a creation only if create failed before assigning it.
     */
    protected Object doAtomicAction() {
        switch (actionType) {
	        case -1:
	            break;
	        case 1:
	            create();
	            break;
	        case 4:
	            edit();
	            isUndoable = true;
	            break;
        }

        return chart;
	    }
	
    /**
     * Builds a new chart platform from the definition in params[0], finishes building it, and then
     * applies any groups, style and title that were supplied.
     */
    public void create() {
    	
    	chart = new JetRptChartPlatform((ChartDefinition)this.params[0]);
    	// The children are created before setEditable and afterWholeBuild, so those calls and
    	// resetGoToDetail act on the full chart tree.
    	chart.createChildren();
        chart.setEditable();
		chart.afterWholeBuild();        
		ObjectLogicFactory.getChartComponentLogic().resetGoToDetail(chart);
		// The length check separates the seven-element form from the three-element one, which has
		// no index 4 or 6; null group slots leave the chart's existing groups in place.
		if (this.params.length>3) {
			if (this.params[3]!=null)
			chart.setCagegoryGroupInfo((GroupInfo)this.params[3]);
			if (this.params[4]!=null)
			chart.setSeriesGroupInfo((GroupInfo)this.params[4]);
			if (this.params[6]!=null)
				chart.setMotionGroupInfo((GroupInfo)this.params[6]);
		}
		
		// only the long parameter form carries a style name and inherit flag
		if (this.params.length>3&&this.params[1]!=null) {
			boolean styleInherit = false;
			if (this.params[5]!=null)
				styleInherit = ((Boolean)this.params[5]).booleanValue();
			chart.styleInherit.set(styleInherit);
			String stl = (String)this.params[1];
			
			// A style name that is not blank and does not contain the marker is applied and added
			// to the style list. For example, "sales.css" is applied, while "None*.css" falls to
			// the else branch.
			if (stl!=null&&stl.trim().length()>0&&stl.indexOf("None*.css")<0) {
				chart.styleName.set(stl);
				chart.styleList.add(stl);
			} else {
				// In this branch stl is not null, so the marker is set only when stl is non-blank,
				// which means it contains the marker. A whitespace-only name such as "  " leaves
				// styleName unchanged.
				if (stl==null||stl.trim().length()!=0)
				chart.styleName.set("None*.css");
		}
		}
		
		
		// The title field is built by the simple component logic, attached to the chart, and given
		// the chart as its owner.
		if(this.compTitle!=null){
			JetRptTitleTextField field=(JetRptTitleTextField) ObjectLogicFactory.getSimpleComponentLogic().createField(this.compTitle);
			chart.setTitleObject(field);
			field.setBelongTo(chart);
		}
    }

	public Object getCreation(){
		return chart;
	}
	
	/**
	 * Every branch first asks getOriginalObject for the object that matches the stored one. It
	 * applies the change to that object, and when the result is a different instance it calls
	 * vLogic.refreshObject with both.
	 */
	public void edit() {
		
		switch (this.editType) {
	        case EDIT_CHART_FORMAT:
	        {
	        	// params[0] is the object the user formatted, which may be a paper, legend or
	        	// label rather than the platform, so the branch below depends on its real type.
	        	Object realObj = getOriginalObject(report, params[0]);
	        	
	        	TransferChartObjectInfo chartinfo = (TransferChartObjectInfo)params[2];
	        	if (realObj instanceof JetRptChartPlatform) {
	        		if (chartinfo.getChartObjectProps()!=null)
	        		((JetRptChartPlatform)realObj).setChartPlatformProperties((ChartPlatformProperties) chartinfo.getChartObjectProps());
		        	if (chartinfo.getCategoryGpInfo()!=null)
		        		((JetRptChartPlatform)realObj).setCagegoryGroupInfo(chartinfo.getCategoryGpInfo());
		        	if (chartinfo.getSeriesGpInfo()!=null)
		        		((JetRptChartPlatform)realObj).setSeriesGroupInfo(chartinfo.getSeriesGpInfo());
		        	if (chartinfo.getMotionGpInfo()!=null)
		        		((JetRptChartPlatform)realObj).setMotionGroupInfo(chartinfo.getMotionGpInfo());
		        	if (chartinfo.getChartDefinition()!=null)
			        	((JetRptChartPlatform)realObj).setDefinition(chartinfo.getChartDefinition());
		        	// Dataset and inherit flag are written together, so a null used dataset is
		        	// stored as null when setDataset is true.
		        	if(this.setDataset){
		        		((JetRptChartPlatform)realObj).dataSet.setObject(chartinfo.getUsedDataset());
		        		((JetRptChartPlatform)realObj).dataInherit.set(chartinfo.isInheritDataSet());
		        		}
		        	// Runs only after the new definition has been applied; if that definition
		        	// cannot use depth, the paper's current depth value is saved as a unit string
		        	// and depth is turned off.
		        	if (chartinfo.getChartDefinition()!=null&&!JetRptChartPaper.isCanUseDepth(chartinfo.getChartDefinition()))
		        	{
		        		JetRptChartPaper paper=((JetRptChartPlatform)realObj).getPaper();
		        		oldUseDepth = paper.useDepth.toUnitString();
		        		paper.useDepth.set(false);
		        		ObjectLogicFactory.getViewLogic().setProperty(paper,paper.useDepth,oldUseDepth);
		        	}
	        	} else if (realObj instanceof JetRptChartPaper) {
	        		if (chartinfo.getChartObjectProps()!=null)
	        		((JetRptChartPaper) realObj).setChartCoordinatePaperProperties((ChartCoordinatePaperProperties)chartinfo.getChartObjectProps());
	        	} else if (realObj instanceof JetRptChartLegend) {
	        		if (chartinfo.getChartObjectProps()!=null)
	        		((JetRptChartLegend) realObj).setChartLegendProperties((ChartLegendProperties)chartinfo.getChartObjectProps());
	        	} else if (realObj instanceof JetRptChartLabel) {
	        		if (chartinfo.getChartObjectProps()!=null)
	        		((JetRptChartLabel) realObj).setChartLabelProperties((ChartLabelProperties)chartinfo.getChartObjectProps());
	        	}
	        	
	        	// Identity comparison; refreshObject is only needed when the object that was
	        	// changed is not the one held in params.
	        	if (realObj != params[0]) {
	        		vLogic.refreshObject((JetRptObject) realObj, (JetRptObject) params[0]);
	        	}
	        		
	        	break;
	        }
	        // Uses params[1], the new rectangle; x and y are ignored.
	        case EDIT_CHART_RESIZE:
	        {
	        	JetRptChartPlatform realChart = (JetRptChartPlatform) getOriginalObject(report, chart);
	        	
	        	if (realChart != chart) {
	        		realChart.resize(((Rectangle) params[1]).width, ((Rectangle) params[1]).height);
		        	vLogic.refreshObject(realChart, chart);
	        	} else {
	        		chart.resize(((Rectangle) params[1]).width, ((Rectangle) params[1]).height);
	        	}
	        	
	        	break;
	        }
	        case EDIT_CHART_ADD_LABEL:
	        {
	        	JetRptChartPlatform realChart = (JetRptChartPlatform) getOriginalObject(report, chart);
	        	
	        	if (realChart != chart) {
	        		realChart.add((JetRptChartLabel) params[0], ((Integer) params[1]).intValue());
		        	vLogic.refreshObject(realChart, chart);
	        	} else {
	        		chart.add((JetRptChartLabel) params[0], ((Integer) params[1]).intValue());
	        	}
	        	
	        	break;
	        }
	        case EDIT_CHART_DEL_LABEL:
	        {
	        	JetRptChartPlatform realChart = (JetRptChartPlatform) getOriginalObject(report, chart);
	        	
	        	if (realChart != chart) {
	        		realChart.remove((JetRptChartLabel) params[0]);
		        	vLogic.refreshObject(realChart, chart);
	        	} else {
	        		chart.remove((JetRptChartLabel) params[0]);
	        	}
	        	
	        	break;
	        }
        }
	}
	
	/**
	 * Replays the recorded old state for edits and then flips the flags so the action can be
	 * redone. Actions of type -1, or type 1 creations, skip the switch and return parent, which no
	 * method in this class assigns.
	 */
	public Object undo() {
        switch (actionType) {
            case -1:
                break;
            case 4:
		        switch (this.editType) {
			        case EDIT_CHART_FORMAT:
			        {
			        	// Mirrors the format branch of edit, but applies params[1], the state
			        	// captured before the edit.
			        	Object realObj = getOriginalObject(report, params[0]);
			        	TransferChartObjectInfo chartinfo = (TransferChartObjectInfo)params[1];
			        	if (realObj instanceof JetRptChartPlatform) {
			        		if (chartinfo.getChartObjectProps()!=null)
			        		((JetRptChartPlatform) realObj).setChartPlatformProperties((ChartPlatformProperties) chartinfo.getChartObjectProps());
				        	if (chartinfo.getCategoryGpInfo()!=null)
				        		((JetRptChartPlatform)realObj).setCagegoryGroupInfo(chartinfo.getCategoryGpInfo());
				        	if (chartinfo.getSeriesGpInfo()!=null)
				        		((JetRptChartPlatform)realObj).setSeriesGroupInfo(chartinfo.getSeriesGpInfo());
				        	if (chartinfo.getMotionGpInfo()!=null)
				        		((JetRptChartPlatform)realObj).setMotionGroupInfo(chartinfo.getMotionGpInfo());
				        	if (chartinfo.getChartDefinition()!=null)
					        	((JetRptChartPlatform) realObj).setDefinition(chartinfo.getChartDefinition());
				        	if (this.setDataset) {
				        		((JetRptChartPlatform) realObj).dataSet.setObject(chartinfo.getUsedDataset());
				        		((JetRptChartPlatform) realObj).dataInherit.set(chartinfo.isInheritDataSet());
				        	}
				        	// Restores depth only if edit turned it off; clearing the field
				        	// afterwards keeps a second undo from applying the value again.
				        	if (oldUseDepth != null) {
				        		JetRptChartPaper paper = ((JetRptChartPlatform) realObj).getPaper();
				        		paper.useDepth.set(oldUseDepth);
				        		ObjectLogicFactory.getViewLogic().setProperty(paper, paper.useDepth, oldUseDepth);
				        		oldUseDepth = null;
				        	}
			        	} else if (realObj instanceof JetRptChartPaper) {
			        		if (chartinfo.getChartObjectProps()!=null)
			        		((JetRptChartPaper) realObj).setChartCoordinatePaperProperties((ChartCoordinatePaperProperties)chartinfo.getChartObjectProps());
			        	} else if (realObj instanceof JetRptChartLegend) {
			        		if (chartinfo.getChartObjectProps()!=null)
			        		((JetRptChartLegend) realObj).setChartLegendProperties((ChartLegendProperties)chartinfo.getChartObjectProps());
			        	} else if (realObj instanceof JetRptChartLabel) {
			        		if (chartinfo.getChartObjectProps()!=null)
			        		((JetRptChartLabel) realObj).setChartLabelProperties((ChartLabelProperties)chartinfo.getChartObjectProps());
			        	}
			        	
			        	if (realObj!=params[0]) vLogic.refreshObject((JetRptObject)realObj,(JetRptObject)params[0]);
			        	break;
			        }
			        case EDIT_CHART_RESIZE:
			        {
			        	JetRptChartPlatform realChart = (JetRptChartPlatform) getOriginalObject(report, chart);
			        	
			        	if (realChart != chart) {
			        		realChart.resize(((Rectangle) params[0]).width, ((Rectangle) params[0]).height);
				        	vLogic.refreshObject(realChart, chart);
			        	} else {
			        		chart.resize(((Rectangle) params[0]).width, ((Rectangle) params[0]).height);
			        	}
			             
			        	break;
			        }
			        // Undoing an insertion removes the same label object that edit added.
			        case EDIT_CHART_ADD_LABEL:
			        {
			        	JetRptChartPlatform realChart = (JetRptChartPlatform) getOriginalObject(report, chart);
			        	
			        	if (realChart != chart) {
			        		realChart.remove((JetRptChartLabel) params[0]);
				        	vLogic.refreshObject(realChart, chart);
			        	} else {
			        		chart.remove((JetRptChartLabel) params[0]);
			        	}
			        	
			        	break;
			        }
			        // Undoing a removal puts the label back at the index recorded by
			        // prepareToRemoveLabel.
			        case EDIT_CHART_DEL_LABEL:
			        {
			        	JetRptChartPlatform realChart = (JetRptChartPlatform) getOriginalObject(report, chart);
			        	
			        	if (realChart != chart) {
			        		realChart.add((JetRptChartLabel) params[0], ((Integer) params[1]).intValue());
				        	vLogic.refreshObject(realChart, chart);
			        	} else {
			        		chart.add((JetRptChartLabel) params[0], ((Integer) params[1]).intValue());
			        	}
			        	
			        	break;
			        }
		        }
	            
	            // After an edit is undone, the action can only be redone.
	            this.isUndoable = false;
	            this.isRedoable = true;
	            return chart;
        }
        
        this.isUndoable = false;
        this.isRedoable = true;
        return parent;
	}


	/**
	 * Runs the prepared action again through doAtomicAction, so edits reapply params[2] or the new
	 * size or label change, and then the flags are reversed.
	 */
	public Object redo() {
		Object o = this.doAtomicAction();
		this.isUndoable = true;
		this.isRedoable = false;
		return o;
	}
	
	/**
	 * No converse action is provided; the undo work is done in place by undo.
	 */
	public AtomicAction getConverse(){
		return null;
	}

	/**
	 * These flags only reflect the most recent run, undo or redo, and both are false right after
	 * any prepareTo call.
	 */
	public boolean isUndoable() { return isUndoable; }
	public boolean isRedoable() { return isRedoable; }

}
