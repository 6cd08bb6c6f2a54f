/*
 * Builds the undoable action for formatting a chart element: one ChartAction, then title
 * formatting actions if the transfer info says the title changed, then CSS style actions, all
 * queued in that order. The constructors decide which format data is used: explicit old and new
 * properties, definitions and group infos (optionally with a data set, a CSS style, or both), or a
 * single TransferChartObjectInfo that sets useInfo. build walks up from the chart object to its
 * chart platform, which the title steps need.
 */
package jet.reportLogic.builder;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.css.JCSSException;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ChartAction;
import jet.reportLogic.action.FieldAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TransferChartObjectInfo;
import jet.reportset.DataSet;

public class FormatChartObjectBuilder extends EditingActionBuilder{
	private IReport report;
	private JetRptObject chartObj;
	private Object oldProps;
	private Object newProps;
	private ChartDefinition oldDef;
	private ChartDefinition newDef;
	private GroupInfo oldCategoryGpInfo;
	private GroupInfo newCategoryGpInfo;
	private GroupInfo oldSeriesGpInfo;
	private GroupInfo newSeriesGpInfo;
	private boolean formatStyle = false;
	/**
	 * Read only when formatStyle is true.
	 */
	private String cssName = "";//$NON-NLS-1$
	private boolean isURL;
	private boolean isInherit;
	private boolean replaceCurrentStyle;
	private DataSet dataset = null;
	private boolean datasetInherit = false;
	private TransferChartObjectInfo chartInfo;
	/**
	 * Set only by the TransferChartObjectInfo constructor; it makes build ignore the old/new
	 * property, definition and group fields.
	 */
	private boolean useInfo = false;

	/**
	 * Without style or data set: formatStyle stays false and dataset null, so build uses the
	 * ten-argument format call. A null report stays null; any other report must be an IReport.
	 */
	public FormatChartObjectBuilder(Object report, Object chartObj, Object oldProps, Object newProps, ChartDefinition oldDef, ChartDefinition newDef, GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo) {
		this.report = report == null ? null : (IReport)report;
		this.chartObj = (JetRptObject)chartObj;
		this.oldProps = oldProps;
		this.newProps = newProps;
		this.oldDef = oldDef;
		this.newDef = newDef;
		this.oldCategoryGpInfo = oldCategoryGpInfo;
		this.newCategoryGpInfo = newCategoryGpInfo;
		this.oldSeriesGpInfo = oldSeriesGpInfo;
		this.newSeriesGpInfo = newSeriesGpInfo;
	}

	/**
	 * Adds a data set; build passes it and datasetInherit on only when dataset is non-null.
	 */
	public FormatChartObjectBuilder(Object report, Object chartObj, Object oldProps, Object newProps, ChartDefinition oldDef, ChartDefinition newDef, GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo, DataSet dataset, boolean datasetInherit) {
		this.report = report == null ? null : (IReport)report;
		this.chartObj = (JetRptObject)chartObj;
		this.oldProps = oldProps;
		this.newProps = newProps;
		this.oldDef = oldDef;
		this.newDef = newDef;
		this.oldCategoryGpInfo = oldCategoryGpInfo;
		this.newCategoryGpInfo = newCategoryGpInfo;
		this.oldSeriesGpInfo = oldSeriesGpInfo;
		this.newSeriesGpInfo = newSeriesGpInfo;
		this.dataset = dataset;
		this.datasetInherit = datasetInherit;
	}

	/**
	 * Turns on CSS styling: after the chart format, build applies cssName to the chart object with
	 * the given URL, inherit and replace flags.
	 */
	public FormatChartObjectBuilder(Object report, Object chartObj, Object oldProps, Object newProps, ChartDefinition oldDef, ChartDefinition newDef, GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo, String cssName, boolean isURL, boolean isInherit, boolean replaceCurrentStyle) {
		this.report = report == null ? null : (IReport)report;
		this.chartObj = (JetRptObject)chartObj;
		this.oldProps = oldProps;
		this.newProps = newProps;
		this.oldDef = oldDef;
		this.newDef = newDef;
		this.oldCategoryGpInfo = oldCategoryGpInfo;
		this.newCategoryGpInfo = newCategoryGpInfo;
		this.oldSeriesGpInfo = oldSeriesGpInfo;
		this.newSeriesGpInfo = newSeriesGpInfo;
		this.formatStyle = true;
		this.cssName = cssName;
		this.isURL = isURL;
		this.isInherit = isInherit;
		this.replaceCurrentStyle = replaceCurrentStyle;
	}

	//specifies both css style and dataset
	public FormatChartObjectBuilder(Object report, Object chartObj, Object oldProps, Object newProps, ChartDefinition oldDef, ChartDefinition newDef, GroupInfo oldCategoryGpInfo, GroupInfo newCategoryGpInfo, GroupInfo oldSeriesGpInfo, GroupInfo newSeriesGpInfo, String cssName, boolean isURL, boolean isInherit, boolean replaceCurrentStyle, DataSet dataset, boolean datasetInherit) {
		this.report = report == null ? null : (IReport)report;
		this.chartObj = (JetRptObject)chartObj;
		this.oldProps = oldProps;
		this.newProps = newProps;
		this.oldDef = oldDef;
		this.newDef = newDef;
		this.oldCategoryGpInfo = oldCategoryGpInfo;
		this.newCategoryGpInfo = newCategoryGpInfo;
		this.oldSeriesGpInfo = oldSeriesGpInfo;
		this.newSeriesGpInfo = newSeriesGpInfo;
		this.formatStyle = true;
		this.cssName = cssName;
		this.isURL = isURL;
		this.isInherit = isInherit;
		this.replaceCurrentStyle = replaceCurrentStyle;
		this.dataset = dataset;
		this.datasetInherit = datasetInherit;
	}

	/**
	 * Style formatting is off only when the info's CSS name equals "nullStyle*.css"; isInherit and
	 * replaceCurrentStyle stay false for this path.
	 */
	public FormatChartObjectBuilder(Object report, Object chartObj, TransferChartObjectInfo chartInfo){
		this.report = report == null ? null : (IReport)report;
		this.chartObj = (JetRptObject)chartObj;
		formatStyle = !"nullStyle*.css".equals(chartInfo.getCssName());
		this.cssName = chartInfo.getCssName();
		this.isURL = chartInfo.isURLCSSName();
		this.chartInfo = chartInfo;
		useInfo = true;
		
	}
	/**
	 * Returns the shared action with the ChartAction first, then any title actions, then the CSS
	 * actions.
	 */
	public Action build(){
		ChartAction cAction = new ChartAction();
		if(useInfo)
			cAction.prepareToFormat(report,chartObj,chartInfo);
		else
			if(dataset != null)
				cAction.prepareToFormat(report, chartObj, oldProps, newProps, oldDef, newDef, oldCategoryGpInfo, newCategoryGpInfo, oldSeriesGpInfo, newSeriesGpInfo, dataset, datasetInherit);
			else
				cAction.prepareToFormat(report, chartObj, oldProps, newProps, oldDef, newDef, oldCategoryGpInfo, newCategoryGpInfo, oldSeriesGpInfo, newSeriesGpInfo);
		getAction().addAtomicAction(cAction);

		JetRptObject obj = chartObj;
		// Precondition: chartObj is a JetRptChartPlatform or lies inside one; otherwise the walk
		// runs past the root and fails.
		while(!(obj instanceof JetRptChartPlatform)){
			obj = (JetRptObject)obj.getParent();
		}
		JetRptChartPlatform chart = (JetRptChartPlatform)obj;
		
		//if title object is updated, formatting them too
		if(useInfo && chartInfo.isTitleObjInfoUpdated()){
			DisplayFieldInfo titleInfo = chartInfo.getTitleObjInfo();
			FieldAction action = new FieldAction();
			// format the title object in chart element
			action.prepareToFormatComponentTitle(chart, titleInfo);
			this.getAction().addAtomicAction(action);	
			// format the title object in sheet device
			Object realObj = getOriginalObject(report, chart);
			// When getOriginalObject gives back a different object, the title is formatted there
			// too, so the chart element and that object both get the same title settings.
			if(realObj != chart){
				action = new FieldAction();
				action.prepareToFormatComponentTitle((JRObjectTemplate)realObj, titleInfo);
				this.getAction().addAtomicAction(action);		
			}		
		}		
		
		// The style builder gets a one-element Vector holding the chart object, not the chart
		// platform.
		if (formatStyle) {
			Vector objs = new Vector(0);
			objs.add(chartObj);
			Action action = null;
			try {
				action = new ApplyCSSStyleActionBuilder(report, objs, cssName, isURL, isInherit, replaceCurrentStyle).build();
			} catch (JCSSException e1) {			
				// A CSS error is only traced; action stays null and no style actions are added,
				// while the chart and title actions already queued stay in place.
				JRLog.trace(6, e1);
			}
			for (int i = 0; action != null && i < action.getAtomicActionCount(); i ++)
				getAction().appendAtomicAction(action.getAtomicAction(i));
		}

		return getAction();
	}
}
