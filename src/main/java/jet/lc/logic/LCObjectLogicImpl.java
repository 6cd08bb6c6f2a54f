/*
 * Builds, converts and inspects LC object trees. New trees get a content part (body, data source,
 * optional print page) and aid objects, and blank ones also get a configuration panel with OK,
 * Cancel and a checkbox. Other methods turn an LC object into a report set by moving the children
 * of a named duplicate into a blank report, or build an LC object from report components by
 * duplicating only the supported ones and pointing their references at the duplicates. Parameter
 * controls in the configuration are kept in step with the parameters that the body's data
 * containers use, and a tree walk lists the external files and reports an LC object depends on.
 * Duplication passes an old-to-new Hashtable and a list of pending reference properties through
 * its helpers, and references are redirected only after all copies exist; the only mutable shared
 * state is a lazily built static set of property names that copying skips.
 */
package jet.lc.logic;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.ReportEnv;
import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetFont;
import jet.controls.JetImgProperty;
import jet.controls.JetImgVector;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetReferences;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.formula.ParamDesc;
import jet.icontrols.QueryInfo;
import jet.ireport.IReport;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.lc.LCAidObjects;
import jet.lc.LCBody;
import jet.lc.LCConfiguration;
import jet.lc.LCContent;
import jet.lc.LCDataSource;
import jet.lc.LCObject;
import jet.lc.LCPrintPage;
import jet.lc.impl.JetLCAidObjects;
import jet.lc.impl.JetLCBody;
import jet.lc.impl.JetLCConfiguration;
import jet.lc.impl.JetLCContent;
import jet.lc.impl.JetLCDataSource;
import jet.lc.impl.JetLCObject;
import jet.lc.impl.JetLCPrintPage;
import jet.naming.EnumerationConstant;
import jet.naming.ReportConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.chart.JetChartDefinition;
import jet.report.chart.JetRptChartConditionCtrlProp;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartLineNodePattern;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValConditionalCtrl;
import jet.report.chart.JetRptChartShValConditionalItem;
import jet.report.chart.JetRptChartShValFillColorFunction;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.chart.JetRptChartShowValueFuncContainer;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.filter.JetFilterExpression;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.lc.JetRptConfig;
import jet.report.lc.JetRptTitleBar;
import jet.report.mode.JetRptMode;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.ole.JetRptOLEObject;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.specialFuncImpl.grpByRange.JetRptGrpByRangeFunc;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRow;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.EventActionLogic;
import jet.reportLogic.objectLogic.ModeRendererLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptExtendsDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;
import jet.util.FontSets;
import jet.util.NLSResourceBundle;
import jet.util.TreeIterater;
import jet.util.VersionTools;

/**
 * Holds no instance state; apart from the static name set near the end, each call works only on
 * the objects passed to it.
 */
class LCObjectLogicImpl implements LCObjectLogic {

	/**
	 * Gap between the configuration's bottom edge and its row of buttons: 12 pixels converted into
	 * layout units.
	 */
	private static final int DEF_TB_DELTA = Unit.convertPixelToUnit(12, 96);

	/**
	 * Horizontal gap in layout units, used once between the right edge and Cancel and again
	 * between Cancel and OK.
	 */
	private static final int DEF_LR_DELTA = Unit.convertPixelToUnit(12, 96);

	/**
	 * Width of the OK and Cancel buttons in layout units (80 pixels).
	 */
	private static final int DEF_FLD_WIDTH = Unit.convertPixelToUnit(80, 96);

	/**
	 * Height shared by both buttons and the checkbox (22 pixels).
	 */
	private static final int DEF_FLD_HEIGHT = Unit.convertPixelToUnit(22, 96);


	/**
	 * Creates a complete blank tree: content with a print page, a configuration and empty aid
	 * objects. The content is built first because the configuration places its buttons from the
	 * content width. The naming system is created only after all three parts are attached, and
	 * afterNewTree runs last on the finished tree, so any new part added here belongs before those
	 * two calls.
	 */
	public LCObject createBlankLCObject(String titleText) {
		JetLCObject retLC = new JetLCObject();
		retLC.setTitle(titleText);
		JetLCAidObjects aidObjs = new JetLCAidObjects();
		JetLCContent content = createEmptyContent(true);
		JetLCConfiguration config = createEmptyConfiguration(aidObjs, content
				.getWidthInUnit());
		retLC.add(content);
		retLC.add(config);
		retLC.add(aidObjs);
		retLC.createNamingSystem();
		JetLCObject.afterNewTree(retLC);
		return retLC;
	}

	/**
	 * Builds the configuration's own controls: OK and Cancel buttons and a checkbox on one bottom
	 * row. The checkbox starts 0.16 inch from the left, and the buttons are laid out from the
	 * right edge given by contentWidthUnit. The fields go into one paragraph, while their modes go
	 * into a mode container placed in aidObjs, which the caller must attach to the same tree.
	 */
	private JetLCConfiguration createEmptyConfiguration(JetLCAidObjects aidObjs,
			int contentWidthUnit) {
		JetLCConfiguration config = new JetLCConfiguration();
		// The renderer casts a few lines down require these calls to give OK and Cancel a button
		// renderer and the third field a checkbox renderer; the buttons are then marked with
		// special ids 1 and 2 and the checkbox with 1.
		JetRptTextField okBtn = (JetRptTextField) ObjectLogicFactory
				.getSimpleComponentLogic().createSimpleField("OK",
						9, 11);
		JetRptTextField ccBtn = (JetRptTextField) ObjectLogicFactory
				.getSimpleComponentLogic().createSimpleField("Cancel",
						9, 11);
		JetRptTextField chkbox = (JetRptTextField) ObjectLogicFactory
				.getSimpleComponentLogic().createSimpleField("Show the panel by default",
						9, 6);

		((JetRptButtonRender) okBtn.getCurrentUsedRenderer()).specialId.set(1);
		((JetRptButtonRender) ccBtn.getCurrentUsedRenderer()).specialId.set(2);
		((JetRptChkBoxRender) chkbox.getCurrentUsedRenderer()).specialId.set(1);

		okBtn.position.set(EnumerationConstant.FLOW_POSITION[2]);
		ccBtn.position.set(EnumerationConstant.FLOW_POSITION[2]);
		chkbox.position.set(EnumerationConstant.FLOW_POSITION[2]);
		okBtn.width.setUnitValue(DEF_FLD_WIDTH);
		okBtn.height.setUnitValue(DEF_FLD_HEIGHT);
		ccBtn.width.setUnitValue(DEF_FLD_WIDTH);
		ccBtn.height.setUnitValue(DEF_FLD_HEIGHT);
		chkbox.width.setUnitValue(Unit.convertInchToUnit(1.67));
		chkbox.height.setUnitValue(DEF_FLD_HEIGHT);
		// Each y is the configuration height minus the bottom gap and the field height, so all
		// three bottom edges sit one gap above the configuration's bottom. The height is read now,
		// so a later height change does not move them.
		ccBtn.y
				.setUnitValue(config.getHeightInUnit() - DEF_TB_DELTA
						- DEF_FLD_HEIGHT);
		okBtn.y
				.setUnitValue(config.getHeightInUnit() - DEF_TB_DELTA
						- DEF_FLD_HEIGHT);
		chkbox.y
				.setUnitValue(config.getHeightInUnit() - DEF_TB_DELTA
						- DEF_FLD_HEIGHT);
		// Worked example with content width W, gap D and button width F: Cancel starts at W-D-F,
		// so its right edge is one gap inside W; OK starts at W-2D-2F, so its right edge is
		// W-2D-F, exactly one gap left of Cancel.
		ccBtn.x
				.setUnitValue(contentWidthUnit - DEF_LR_DELTA - DEF_FLD_WIDTH);
		okBtn.x
				.setUnitValue(contentWidthUnit - 2 * DEF_LR_DELTA - 2
						* DEF_FLD_WIDTH);
		chkbox.x.setUnitValue(Unit.convertInchToUnit(.16));
		// Both buttons get border value 1 on all four sides and the same alignment values; the
		// checkbox keeps what createSimpleField gave it.
		okBtn.top.set(Integer.valueOf(1));
		okBtn.right.set(Integer.valueOf(1));
		okBtn.bottom.set(Integer.valueOf(1));
		okBtn.left.set(Integer.valueOf(1));
		ccBtn.top.set(Integer.valueOf(1));
		ccBtn.right.set(Integer.valueOf(1));
		ccBtn.bottom.set(Integer.valueOf(1));
		ccBtn.left.set(Integer.valueOf(1));
		okBtn.HAlignment.set(Integer.valueOf(2));
		okBtn.VAlignment.set(Integer.valueOf(0));
		ccBtn.HAlignment.set(Integer.valueOf(2));
		ccBtn.VAlignment.set(Integer.valueOf(0));
		ccBtn.displayName.set("Cancel");
		okBtn.displayName.set("OK");
		// All three controls share one paragraph, each wrapped in its own editable replace
		// element, added in the order OK, Cancel, checkbox.
		JetRptParagraph para = ObjectLogicFactory.getParagraphLogic()
				.createParagraphObject();

		JetRptParaReplaceElement rep1 = new JetRptParaReplaceElement();
		rep1.setEditable();
		rep1.add(okBtn);

		JetRptParaReplaceElement rep2 = new JetRptParaReplaceElement();
		rep2.setEditable();
		rep2.add(ccBtn);

		JetRptParaReplaceElement rep3 = new JetRptParaReplaceElement();
		rep3.setEditable();
		rep3.add(chkbox);

		para.add(rep1);
		para.add(rep2);
		para.add(rep3);
		config.add(para);
		// The modes the fields reference through refMode are collected in a new editable mode
		// container held by the aid objects, not by the configuration.
		JetRptModeContainer mc = new JetRptModeContainer();
		mc.setEditable();
		aidObjs.add(mc);
		mc.add((JetObject) okBtn.refMode.getObject());
		mc.add((JetObject) ccBtn.refMode.getObject());
		mc.add((JetObject) chkbox.refMode.getObject());
		return config;
	}

	/**
	 * The body and data source are always added; hasPageSettings only decides whether a print page
	 * is added too, which is what later lets convertToJetRptReportSet build a page panel.
	 */
	private JetLCContent createEmptyContent(boolean hasPageSettings) {
		JetLCContent content = new JetLCContent();
		content.add(new JetLCBody());
		content.add(new JetLCDataSource());
		if (hasPageSettings) {
			content.add(new JetLCPrintPage());
		}
		return content;
	}

	/**
	 * Unlike createBlankLCObject, this tree has no configuration and its content has no print
	 * page; only content and aid objects are attached before naming.
	 */
	public LCObject createEmptyLCObject(String titleText) {
		JetLCObject retLC = new JetLCObject();
		retLC.setTitle(titleText);
		JetLCAidObjects aidObjs = new JetLCAidObjects();
		JetLCContent content = createEmptyContent(false);
		retLC.add(content);
		retLC.add(aidObjs);
		retLC.createNamingSystem();
		JetLCObject.afterNewTree(retLC);
		return retLC;
	}

	/**
	 * Works on a named deep duplicate, so the moves below leave lcObj untouched. The duplicate's
	 * body children, data sets, aid objects and configuration children are moved, not copied, into
	 * a blank report set, in that order; the note further down explains why aid objects precede
	 * the configuration. Naming is rebuilt for the whole report set only at the end.
	 */
	public JetRptReportSet convertToJetRptReportSet(LCObject lcObj) {
		BasicComponentLogic bcLogic = ObjectLogicFactory
				.getBasicComponentLogic();
		LCObject dupLCObj = lcObj.deepDupWithName();
		LCContent content = dupLCObj.getContent();
		LCDataSource dupDS = dupLCObj.getContent().getDataSource();
		LCDataSource lcDS = lcObj.getContent().getDataSource();
		// The duplicate's data sets get the source's current universe by position, so both data
		// sources must list their data sets in the same order.
		int sz = dupDS.getDataSetsCount();
		for (int i = 0; i < sz; i++) {
			dupDS.getChildAt(i).setCurrentUniverse(
					lcDS.getChildAt(i).getCurrentUniverse());
		}

		JetRptReportSet rptset = ObjectLogicFactory.getReportSetLogic()
				.createBlankReportSet();
		JetRptReport report = rptset.getCurReport();
		JetRptReportBody rptBody = report.getRptBody();
		// The report body takes the content's size, then the LC body's margins, borders, paddings,
		// background and data set.
		rptBody.width.setUnitValue(content.getWidthInUnit());
		rptBody.height.setUnitValue(content.getHeightInUnit());
		copyAttributesToBody(rptBody, content.getBody());

		// The title bar is built from the duplicate's title bar settings and title and inserted at
		// index 0, ahead of the report's existing children.
		JetRptTitleBar rptTitle = new JetRptTitleBar(dupLCObj
				.getTitleBarSettings(), dupLCObj.getTitle());
		bcLogic.add(report, rptTitle, 0);
		// With a print page, a page start and a page end that both point to the new page panel are
		// added around the moved body children: start first, children next, end last, so the two
		// bracket everything that came from the LC body.
		JetRptPagePanel rptPage = convertToPagePanel(content
				.getPrintPageSetting());
		if (rptPage != null) {
			bcLogic.add(report, rptPage);
			JetRptPageStart pps = new JetRptPageStart();
			pps.setEditable();
			pps.setPagePanel(rptPage);
			JetRptPageEnd ppe = new JetRptPageEnd();
			ppe.setEditable();
			ppe.setPagePanel(rptPage);
			bcLogic.add(rptBody, pps);
			moveChildrenTo(content.getBody(), rptBody, false);
			bcLogic.add(rptBody, ppe);
		} else {
			moveChildrenTo(content.getBody(), rptBody, false);
		}
		// The report set's data set container takes the LC data source's instance name before the
		// data sets are moved into it.
		rptset.getDataSets().setInstNameDirectly(
				content.getDataSource().getInstNameDirectly());
		moveChildrenTo(content.getDataSource(), rptset.getDataSets(), false);
		LCAidObjects aidObjs = dupLCObj.getAidObjects();
		// With the class check on, a report child of the same class as a moved aid object is
		// removed first, so the aid object replaces it instead of adding a second one. Moved
		// before the configuration is added, so that adding it finds its fields' modes in the
		// report's container and keeps them (else it copies them into the container replaced here).
		moveChildrenTo(aidObjs, report, true);
		// The configuration is wrapped in a JetRptConfig sized by the content width, keeps its
		// instance name, receives the configuration's children by move and is added to the report
		// last.
		LCConfiguration lcConfig = dupLCObj.getConfigration();
		JetRptConfig rptConfig = new JetRptConfig(lcConfig, content
				.getWidthInUnit());
		rptConfig.setInstNameDirectly(lcConfig.getInstNameDirectly());
		moveChildrenTo(lcConfig, rptConfig, false);
		bcLogic.add(report, rptConfig);
		// Conditional formatting is cleared on the report before naming is rebuilt across the
		// whole report set.
		report.clearConditionalFormattingManager();
		rptset.createNamingSystem();
		return rptset;
	}

	/**
	 * Copies the LC body's box settings onto the report body. Each array is read by index in the
	 * order 0 top, 1 right, 2 bottom, 3 left, so every getter must return at least four entries.
	 * The body stops inheriting data and is bound to the LC body's own data set.
	 */
	private void copyAttributesToBody(JetRptReportBody rptBody, LCBody lcBody) {
		rptBody.setInstNameDirectly(lcBody.getInstNameDirectly());
		int[] margins = lcBody.getMarginsInUnit();
		rptBody.topMargin.setUnitValue(margins[0]);
		rptBody.rightMargin.setUnitValue(margins[1]);
		rptBody.bottomMargin.setUnitValue(margins[2]);
		rptBody.leftMargin.setUnitValue(margins[3]);

		int[] borderStls = lcBody.getBorderStyles();
		rptBody.top.setValue(Integer.valueOf(borderStls[0]));
		rptBody.right.setValue(Integer.valueOf(borderStls[1]));
		rptBody.bottom.setValue(Integer.valueOf(borderStls[2]));
		rptBody.left.setValue(Integer.valueOf(borderStls[3]));

		int[] borderWidths = lcBody.getBorderWidthsInUnit();
		rptBody.topBorderWidth.setValue(borderWidths[0]);
		rptBody.rightBorderWidth.setValue(borderWidths[1]);
		rptBody.bottomBorderWidth.setValue(borderWidths[2]);
		rptBody.leftBorderWidth.setValue(borderWidths[3]);

		Color[] borderClrs = lcBody.getBorderColors();
		rptBody.topBorderColor.set(borderClrs[0]);
		rptBody.rightBorderColor.set(borderClrs[1]);
		rptBody.bottomBorderColor.set(borderClrs[2]);
		rptBody.leftBorderColor.set(borderClrs[3]);

		int[] paddings = lcBody.getPaddingsInUnit();
		rptBody.topPadding.setUnitValue(paddings[0]);
		rptBody.rightPadding.setUnitValue(paddings[1]);
		rptBody.bottomPadding.setUnitValue(paddings[2]);
		rptBody.leftPadding.setUnitValue(paddings[3]);

		rptBody.backColor.set(lcBody.getBackground());

		rptBody.dataInherit.set(false);
		rptBody.dataSet.setObject(lcBody.getSelfUsedDataSet());
	}

	/**
	 * Returns null when the LC content has no print page; the caller then adds no page start or
	 * end. Otherwise the panel copies page type, size, orientation and margins, with margins in
	 * the same top, right, bottom, left order.
	 */
	private JetRptPagePanel convertToPagePanel(LCPrintPage lcPage) {
		if (lcPage != null) {
			JetRptPagePanel page = new JetRptPagePanel();
			page.setEditable();
			page.setInstNameDirectly(lcPage.getInstNameDirectly());
			page.pageType.set(Integer.valueOf(lcPage.getPageType()));
			page.width.setUnitValue(lcPage.getWidthInUnit());
			page.height.setUnitValue(lcPage.getHeightInUnit());
			page.pageOrient.set(Integer.valueOf(lcPage.getPageOrient()));
			int[] margins = lcPage.getMarginsInUnit();
			page.topmargin.setUnitValue(margins[0]);
			page.rightmargin.setUnitValue(margins[1]);
			page.bottommargin.setUnitValue(margins[2]);
			page.leftmargin.setUnitValue(margins[3]);
			return page;
		}
		return null;
	}

	/**
	 * Moves every child from srcParent to destParent in order by editing the two child lists and
	 * calling setParentDirectly, rather than going through the destination's add method. With
	 * chkSameClazz, a destination child of the same class as a moved child is removed through
	 * BasicComponentLogic first, so the moved one takes its place at the end of the list.
	 */
	private void moveChildrenTo(JetContainable srcParent,
			JetContainable destParent, boolean chkSameClazz) {
		List srcChildren = srcParent.getChildren();
		List<JetObject> destChildren = destParent.getChildren();
		if (chkSameClazz) {
			// The map keeps one destination child per class; if several share a class, the one
			// seen last in the list is the one that gets replaced.
			Map<Class<?>, JetObject> dClz2Obj = new HashMap<Class<?>, JetObject>(
					destChildren.size());
			for (JetObject obj : destChildren) {
				if (obj == null) {
					continue;
				}
				dClz2Obj.put(obj.getClass(), obj);
			}
			// the current child is removed each pass, so the index stays at the head
			for (int i = 0, srcSize = srcChildren.size(); i < srcSize;) {
				JetObject obj = (JetObject) srcChildren.get(i);
				srcChildren.remove(obj);
				srcSize--;
				Class<?> clz = obj.getClass();
				if (dClz2Obj.containsKey(clz)) {
					JetObject dObj = dClz2Obj.get(clz);
					ObjectLogicFactory.getBasicComponentLogic().remove(dObj);
				}
				destChildren.add(obj);
				obj.setParentDirectly(destParent);
			}
		} else {
			for (int i = 0, srcSize = srcChildren.size(); i < srcSize;) {
				JetObject obj = (JetObject) srcChildren.get(i);
				srcChildren.remove(obj);
				srcSize--;
				destChildren.add(obj);
				obj.setParentDirectly(destParent);
			}
		}
	}

	/**
	 * Returns parameters grouped by catalog name and then by data source name. Example: catalog C
	 * with p1 and p2 from data source d1 and p3 from d2 gives {C: {d1: [p1, p2], d2: [p3]}}. When
	 * includeAnonymousParameter is false, cascading parameters that are not set as parameters are
	 * dropped before grouping. A catalog whose list ends up empty still gets an empty inner table.
	 */
	public Hashtable<String, Hashtable<String, List<ParamDesc>>> getBodyUsedParameters(
			LCObject lcObj, boolean includeAnonymousParameter) {
		boolean includingQueryParameter = true;
		boolean needReferencedResouce = true;
		Hashtable<String, List<ParamDesc>> allC2Descs = new Hashtable<String, List<ParamDesc>>();
		collectAvailableOnBody(lcObj, allC2Descs, new Hashtable<String, JetUUniverse>(),
				includingQueryParameter, needReferencedResouce);
		if (!includeAnonymousParameter) {
			for (List<ParamDesc> descs : allC2Descs.values()) {
				// In-place removal: the index advances only when the entry is kept and sz shrinks
				// with each removal, so no entry is skipped.
				for (int i = 0, sz = descs.size(); i < sz;) {
					ParamDesc paramDesc = descs.get(i);
					if (paramDesc.isCascading()
							&& !paramDesc.isSetAsParameter()) {
						descs.remove(i);
						sz--;
					} else {
						i++;
					}
				}
			}
		}
		Hashtable<String, Hashtable<String, List<ParamDesc>>> retTbl = new Hashtable<String, Hashtable<String, List<ParamDesc>>>();
		for (Map.Entry<String, List<ParamDesc>> allEntry : allC2Descs
				.entrySet()) {
			String catName = allEntry.getKey();
			List<ParamDesc> descs = allEntry.getValue();
			Hashtable<String, List<ParamDesc>> tbl = retTbl.get(catName);
			if (tbl == null) {
				tbl = new Hashtable<String, List<ParamDesc>>();
				retTbl.put(catName, tbl);
			}
			for (ParamDesc desc : descs) {
				String ds = desc.getDataSource();
				List<ParamDesc> list = tbl.get(ds);
				if (list == null) {
					list = new Vector<ParamDesc>();
					tbl.put(ds, list);
				}
				list.add(desc);
			}
			// The flat lists are emptied once their entries are in the grouped table; retTbl holds
			// the same ParamDesc objects.
			descs.clear();
		}
		allC2Descs.clear();
		allC2Descs = null;
		return retTbl;
	}

	/**
	 * Lists each data set of the LC data source that serves the body. A data set is added at most
	 * once, as soon as one of its referencing objects lies inside the body or is the content's own
	 * body; references from elsewhere, such as the configuration, are passed over. Data sets with
	 * no reference list are never added, and order follows the data source.
	 */
	public List<DataSet> getBodyCurrentUsedDataSets(LCObject lcObj) {
		LCDataSource datasource = lcObj.getContent().getDataSource();
		int cSize = datasource.getDataSetsCount();
		JetRptDataSet ds;
		List<JetObject> refObjs = null;
		JetObject refObj;
		List<DataSet> retList = new Vector<DataSet>();
		for (int cIdx = 0; cIdx < cSize; cIdx++) {
			ds = (JetRptDataSet) datasource.getChildAt(cIdx);
			refObjs = ds.getRefObjects();
			if (refObjs != null) {
				for (Iterator it = refObjs.iterator(); it.hasNext();) {
					refObj = (JetObject) it.next();
					if (isObjectInBody(refObj)) {
						retList.add(ds);
					} else {
						if (refObj == lcObj.getContent().getBody()) {
							retList.add(ds);
							break;
						}
						continue;
					}
					break;
				}
			}
		}
		return retList;
	}

	/**
	 * Same test as getBodyCurrentUsedDataSets, but on a given data source and accepting a
	 * reference from any LCBody instead of one particular content's body.
	 */
	public List<DataSet> getBodyCurrentUsedDataSetsIn(LCDataSource datasource) {
		int cSize = datasource.getDataSetsCount();
		JetRptDataSet ds;
		List<JetObject> refObjs = null;
		JetObject refObj;
		List<DataSet> retList = new Vector<DataSet>();
		for (int cIdx = 0; cIdx < cSize; cIdx++) {
			ds = (JetRptDataSet) datasource.getChildAt(cIdx);
			refObjs = ds.getRefObjects();
			if (refObjs != null) {
				for (Iterator it = refObjs.iterator(); it.hasNext();) {
					refObj = (JetObject) it.next();
					if (isObjectInBody(refObj)) {
						retList.add(ds);
					} else {
						if (refObj instanceof LCBody) {
							retList.add(ds);
							break;
						}
						continue;
					}
					break;
				}
			}
		}
		return retList;
	}

	/**
	 * Rebuilds the configuration's parameter controls from the parameters of one catalog. If the
	 * body uses any data set, the universe stored under the empty catalog name in cat2Unv is used
	 * when present, else the first used data set's universe and catalog. With no used data set
	 * allParams stays null, which removes every existing parameter control. This call only ever
	 * raises the configuration height.
	 */
	public void refreshParamCtrlsInConfiguration(LCObject lcObj) {
		LCConfiguration configuration = lcObj.getConfigration();
		Hashtable<String, List<ParamDesc>> allD2Descs = new Hashtable<String, List<ParamDesc>>();
		Hashtable<String, JetUUniverse> cat2Unv = new Hashtable<String, JetUUniverse>();
		collectAvailableOnBody(lcObj, allD2Descs, cat2Unv, true, true);
		int curHeight = configuration.getHeightInUnit();
		int newHeight = curHeight;
		LCConfiguration subConfiguration = configuration;
		Hashtable<String, JetRptRefParameterField> existedFlds = new Hashtable<String, JetRptRefParameterField>();
		collectExistedOnSubConfiguration(subConfiguration, existedFlds);
		List<DataSet> allAvi = getBodyCurrentUsedDataSets(lcObj);
		JetUUniverse usedUnv = null;
		List<ParamDesc> allParams = new Vector<ParamDesc>();
		if (allAvi.size() != 0) {
			usedUnv = cat2Unv.get("");
			if (usedUnv == null) {
				usedUnv = allAvi.get(0).getCurrentUniverse();
				// This lookup gives null when the first used data set is referenced only by the
				// body itself while no direct body child inherits data, since
				// collectAvailableOnBody then made no entry for that catalog; null again clears
				// all controls.
				allParams = allD2Descs.get(allAvi.get(0).getCatalogName());
			} else {
				allParams = allD2Descs.get("");
			}
		} else {
			allParams = null;
		}
		newHeight = refreshParamCtrlsInSubConfiguration(configuration,
				usedUnv, allParams, existedFlds);
		// refreshParamCtrlsInSubConfiguration returns 0 when it removed every control and added
		// none; 0 is never greater, so the height stays as it was.
		if (newHeight > curHeight) {
			configuration.setHeightInUnit(newHeight);
		}
	}

	/**
	 * Tells whether refreshParamCtrlsInConfiguration would change the controls, using the same
	 * catalog choice. With no used data set the list is empty rather than null, so a refresh is
	 * needed exactly when any control exists. Otherwise counts are compared, then each parameter's
	 * upper-cased name is removed from the existing set and any leftover means a mismatch.
	 * Example: controls A and B with parameters a and c have equal counts, but B remains, so true.
	 */
	public boolean isNeedRefreshParamCtrlsInConfiguration(LCObject lcObj) {
		LCConfiguration configuration = lcObj.getConfigration();
		Hashtable<String, List<ParamDesc>> allD2Descs = new Hashtable<String, List<ParamDesc>>();
		Hashtable<String, JetUUniverse> cat2Unv = new Hashtable<String, JetUUniverse>();
		collectAvailableOnBody(lcObj, allD2Descs, cat2Unv, true, true);
		LCConfiguration subConfiguration = configuration;
		List<DataSet> allAvi = getBodyCurrentUsedDataSets(lcObj);
		JetUUniverse usedUnv = null;
		List<ParamDesc> allParams = new Vector<ParamDesc>();
		if (allAvi.size() != 0) {
			usedUnv = cat2Unv.get("");
			if (usedUnv == null) {
				usedUnv = allAvi.get(0).getCurrentUniverse();
				allParams = allD2Descs.get(allAvi.get(0).getCatalogName());
			} else {
				allParams = allD2Descs.get("");
			}
			// A catalog without an entry yields an empty list here, not null as in the refresh.
			if (allParams == null) {
				allParams = new Vector<ParamDesc>();
			}
		}
		Hashtable<String, JetRptRefParameterField> existedFlds = new Hashtable<String, JetRptRefParameterField>();
		collectExistedOnSubConfiguration(subConfiguration, existedFlds);
		boolean isNeed = existedFlds.size() != allParams.size();
		if (isNeed) {
			return true;
		}
		for (ParamDesc paramDesc : allParams) {
			existedFlds.remove(paramDesc.getName().toUpperCase());
		}
		isNeed = existedFlds.size() != 0;
		return isNeed;
	}

	/**
	 * Matches existing controls to parameters by upper-cased name. Matched parameters are removed
	 * from allParams, which is the caller's list, and from existParams; what is left of
	 * existParams is deleted and what is left of allParams is inserted. A null allParams deletes
	 * every control. Returns 0 when nothing is inserted and every control was deleted, the current
	 * height when nothing is inserted but some controls stay, otherwise the height computed while
	 * inserting.
	 */
	private int refreshParamCtrlsInSubConfiguration(LCConfiguration subConfig,
			JetUUniverse unv, List<ParamDesc> allParams,
			Hashtable<String, JetRptRefParameterField> existParams) {
		// existCount is taken before the matching loop trims existParams, so comparing it with
		// fieldsToDelete later tells whether every control was removed.
		int existCount = existParams.size();

		Vector<JetRptRefParameterField> fieldsToDelete = new Vector<JetRptRefParameterField>();
		List<ParamDesc> fieldsToInsert = new Vector<ParamDesc>();
		if (allParams == null) {
			fieldsToDelete.addAll(existParams.values());
		} else {
			if (existParams != null) {
				for (int aIdx = 0, allSize = allParams.size(); aIdx < allSize;) {
					ParamDesc aDesc = allParams.get(aIdx);
					String pName = aDesc.getName().toUpperCase();
					if (existParams.containsKey(pName)) {
						allParams.remove(aIdx);
						allSize--;
						existParams.remove(pName);
					} else {
						aIdx++;
					}
				}
				fieldsToDelete.addAll(existParams.values());
			}
			fieldsToInsert.addAll(allParams);
		}
		BasicComponentLogic bcLogic = ObjectLogicFactory
				.getBasicComponentLogic();
		ParagraphLogic prLogic = ObjectLogicFactory.getParagraphLogic();
		// Each control sits in a replace element inside a paragraph, which the casts require. When
		// that paragraph's length is 1 the whole paragraph is removed, otherwise only the
		// control's replace element.
		for (JetRptRefParameterField fld : fieldsToDelete) {
			JetRptParaReplaceElement parent = (JetRptParaReplaceElement) fld
					.getParent();
			JetRptParagraph paragraph = (JetRptParagraph) parent.getParent();
			if (paragraph.length() == 1) {
				bcLogic.remove(paragraph);
			} else {
				prLogic.deleteParagraphReplaceElement(paragraph, parent);
			}
		}
		if (fieldsToInsert.size() == 0) {
			if (existCount == fieldsToDelete.size()) {
				return 0;
			}
			return subConfig.getHeightInUnit();
		}
		// Cascading parameters are reordered to follow the earlier levels they depend on before
		// anything is created.
		sortFieldsInsert(fieldsToInsert);
		return createAndInsertParamCtrls(subConfig, unv, fieldsToInsert);
	}

	/**
	 * Reorders the list in place so a cascading parameter comes after those of its previous levels
	 * that are in the list. Trace with [C (previous B), A, B (previous A)]: C is placed, B is
	 * pulled in before C, then A before B, giving [A, B, C]; A and B leave the input so they are
	 * not visited again. Previous levels are looked up by exact name among entries not yet placed,
	 * and a level missing from the list ends the chain.
	 */
	private void sortFieldsInsert(List<ParamDesc> fieldsToInsert) {
		int size = fieldsToInsert.size();
		List<ParamDesc> retList = new Vector<ParamDesc>(size);
		Map<String, ParamDesc> sortMap = new Hashtable<String, ParamDesc>(size);
		for (ParamDesc field : fieldsToInsert) {
			sortMap.put(field.getName(), field);
		}
		// size shrinks as previous levels are taken out; those always lie after idx, because
		// entries at or before idx have already left sortMap, so removing them never shifts the
		// next entry to visit.
		for (int idx = 0; idx < size; idx++) {
			ParamDesc curFld = fieldsToInsert.get(idx);
			int curIdx = retList.size();
			retList.add(curFld);
			sortMap.remove(curFld.getName());
			if (curFld.isCascading()) {
				for (;;) {
					String prevStr = curFld.getPreviousLevel();
					ParamDesc prev = sortMap.get(prevStr);
					if (prev != null) {
						fieldsToInsert.remove(prev);
						size--;
						sortMap.remove(prevStr);
						// Inserting each previous level at curIdx, where the chain's first
						// parameter sits, puts the most distant level first.
						retList.add(curIdx, prev);
						curFld = prev;
					} else {
						break;
					}
				}
			}
		}
		fieldsToInsert.clear();
		fieldsToInsert.addAll(retList);
		return;
	}

	/**
	 * Collects every reference parameter field anywhere under the configuration, keyed by its
	 * parameter name in upper case; if two fields name the same parameter, the one found last is
	 * kept.
	 */
	private void collectExistedOnSubConfiguration(LCConfiguration lcConfig,
			Hashtable<String, JetRptRefParameterField> fldsTbl) {
		List<JRObjectTemplate> allEles = lcConfig.getAllElements();
		JRObjectTemplate obj;
		String pName;
		JetRptRefParameterField fld;
		for (Iterator it = allEles.iterator(); it.hasNext();) {
			obj = (JRObjectTemplate) it.next();
			if (obj instanceof JetRptRefParameterField) {
				fld = (JetRptRefParameterField) obj;
				pName = fld.param.get();
				pName = pName.toUpperCase();
				fldsTbl.put(pName, fld);
			}
		}
	}

	/**
	 * Fills cat2Desc with the parameters used by body data containers, keyed by data set catalog
	 * name, and unvMap with the first universe seen for each catalog. A data set counts when a
	 * referencing object is inside the body, which must then be a data container, or when it is
	 * referenced by an LCBody whose direct children inherit data. Containers of all data sets with
	 * one catalog are pooled, so each parameter name appears once per catalog. Every caller passes
	 * new, empty maps.
	 */
	private void collectAvailableOnBody(LCObject lcObj, Hashtable<String, List<ParamDesc>> cat2Desc,
			Hashtable<String, JetUUniverse> unvMap, boolean includingQueryParameter, boolean needReferencedResouce) {
		List<JetRptDataContainer> dcs;
		Hashtable<String, List<JetRptDataContainer>> unv2DCs = new Hashtable<String, List<JetRptDataContainer>>();
		LCDataSource datasource = lcObj.getContent().getDataSource();
		int cSize = datasource.getDataSetsCount();

		JetRptDataSet ds;
		JetUUniverse unv;
		List<JetObject> referedObjs = null;
		String cataName;
		JetObject obj;
		for (int cIdx = 0; cIdx < cSize; cIdx++) {
			ds = (JetRptDataSet) datasource.getChildAt(cIdx);
			unv = ds.getCurrentUniverse();
			cataName = ds.getCatalogName();
			referedObjs = ds.getRefObjects();
			if (referedObjs != null) {
				for (Iterator it = referedObjs.iterator(); it.hasNext();) {
					obj = (JetObject) it.next();
					if (isObjectInBody(obj)) {
						if (!unvMap.containsKey(cataName)) {
							unvMap.put(cataName, unv);
						}
						if (!cat2Desc.containsKey(cataName)) {
							cat2Desc.put(cataName,
									new Vector<ParamDesc>());
						}
						dcs = unv2DCs.get(cataName);
						if (dcs == null) {
							dcs = new Vector<JetRptDataContainer>();
							unv2DCs.put(cataName, dcs);
						}
						dcs.add((JetRptDataContainer) obj);
					} else {
						// A reference from the body itself brings in the body's direct children
						// that inherit data; if none do, the catalog gets no entry from this
						// reference.
						if (obj instanceof LCBody) {
							dcs = collectInheritFromBody((LCBody) obj);
							if (dcs.size() > 0) {
								if (!unvMap.containsKey(cataName)) {
									unvMap.put(cataName, unv);
								}
								if (!cat2Desc.containsKey(cataName)) {
									cat2Desc.put(cataName,
											new Vector<ParamDesc>());
								}
								List<JetRptDataContainer> dcsE = unv2DCs
										.get(cataName);
								if (dcsE == null) {
									// With no list yet, the list from collectInheritFromBody is
									// stored as it is, so later containers for this catalog are
									// added to that same list.
									unv2DCs.put(cataName, dcs);
								} else {
									dcsE.addAll(dcs);
								}
							}
							continue;
						}
					}
				}
			}
		}
		List pnames;

		// Each catalog in unvMap got its cat2Desc list and unv2DCs list in the same step above, so
		// neither lookup is null while the maps started empty.
		for (Map.Entry<String, JetUUniverse> unvEntry : unvMap.entrySet()) {
			pnames = cat2Desc.get(unvEntry.getKey());
			Hashtable<String, ParamDesc> usedTbl = getParameters(
					unvEntry.getValue(),
					lcObj, unv2DCs.get(unvEntry.getKey()), includingQueryParameter, needReferencedResouce);
			pnames.addAll(usedTbl.values());
			usedTbl.clear();
			usedTbl = null;
		}
		unv2DCs.clear();
		unv2DCs = null;
	}

	/**
	 * Only direct children of the body are examined, and only data containers whose dataInherit
	 * flag is true are kept.
	 */
	private List<JetRptDataContainer> collectInheritFromBody(LCBody bodyObj) {
		Vector<JetRptDataContainer> list = new Vector<JetRptDataContainer>();
		Vector<?> children = bodyObj.getChildren();
		for (Object child : children) {
			if (child instanceof JetRptDataContainer
					&& ((JetRptDataContainer) child).dataInherit.booleanValue()) {
				list.add((JetRptDataContainer) child);
			}
		}
		return list;
	}

	/**
	 * Walks up from obj itself and stops at the first ancestor that is an LCBody (true), an
	 * LCConfiguration or LCContent (false), or when parents run out (false). The body itself is
	 * excluded by the first test, so an object counts only if it lies strictly inside a body.
	 */
	private boolean isObjectInBody(JetObject obj) {
		JetObject parent = obj;
		if (obj instanceof LCBody) {
			return false;
		} else {
			do {
				if (parent instanceof LCBody) {
					return true;
				}
				if (parent instanceof LCConfiguration) {
					return false;
				}
				if (parent instanceof LCContent) {
					return false;
				}
				parent = (JetObject) parent.getParent();
			} while (parent != null);
			return false;
		}
	}


	/**
	 * Gathers, per data container, its parameters, BL reference parameters, data set parameters
	 * and the parameters of its other queries into one table keyed by name; a later putAll
	 * overwrites an earlier entry of the same name. With needReferencedResouce false, it also
	 * drops cascading parameters whose name is neither a mapping name nor a direct query parameter
	 * kept by getValidDirectQueryParameters.
	 */
	private Hashtable<String, ParamDesc> getParameters(JetUUniverse unv,
			IReport report, List<? extends JetRptDataContainer> sameUnvDCs,
			boolean includingQueryParameter, boolean needReferencedResouce) {
		if (needReferencedResouce) {
			Hashtable<String, ParamDesc> allParas = new Hashtable<String, ParamDesc>();
			Map<String, ParamDesc> temp;
			Map<QueryInfo, Map<String, ParamDesc>> others;
			for (JetRptDataContainer datacontainer : sameUnvDCs) {
				DataContainerInfo info = DataContainerInfoFactory
						.newInstance().createDataContainerInfo(unv, report,
								datacontainer, true, false, true);
				temp = info.getParameters(true,
						includingQueryParameter);
				if (temp != null) {
					allParas.putAll(temp);
				}
				temp = info.getBLRefParamters(true);
				if (temp != null) {
					allParas.putAll(temp);
				}
				temp = info.getDataSetParameters(true);
				if (temp != null) {
					allParas.putAll(temp);
				}
				others = info.getOtherQueryParameters(true);
				for (Map.Entry<QueryInfo, Map<String, ParamDesc>> entry : others
						.entrySet()) {
					allParas.putAll(entry.getValue());
				}
			}
			return allParas;
		} else {
			Hashtable<String, ParamDesc> allParas = new Hashtable<String, ParamDesc>();
			Hashtable<String, ParamDesc> directQParams = new Hashtable<String, ParamDesc>();
			Vector<String> rscNames = new Vector<String>();
			Map<QueryInfo, Map<String, ParamDesc>> others;
			for (JetRptDataContainer datacontainer : sameUnvDCs) {
				DataContainerInfo info = DataContainerInfoFactory
						.newInstance().createDataContainerInfo(unv, report,
								datacontainer, true, false, true);
				allParas.putAll(info.getParameters(true,
						includingQueryParameter, true));
				allParas.putAll(info.getBLRefParamters(true));
				allParas.putAll(info.getDataSetParameters(true));
				rscNames.addAll(info.getMappingNames(true));
				directQParams.putAll(getValidDirectQueryParameters(info.getQueryParameters(info, true),
						info.getDirectQueryParameters(info, true)));
				others = info.getOtherQueryParameters(true);
				for (Map.Entry<QueryInfo, Map<String, ParamDesc>> entry : others
						.entrySet()) {
					allParas.putAll(entry.getValue());
				}
			}
			// Keys are gathered first and removed after the walk, because removing from allParas
			// during iteration would make its fail-fast iterator throw
			// ConcurrentModificationException.
			List<String> delKeys = new Vector<String>();
			for (Map.Entry<String, ParamDesc> allEntry : allParas.entrySet()) {
				if (allEntry.getValue().isCascading()
						&& !rscNames.contains(allEntry.getKey())
						&& !directQParams.containsKey(allEntry.getKey())) {
					delKeys.add(allEntry.getKey());
				}
			}
			for (String delKey : delKeys) {
				allParas.remove(delKey);
			}
			return allParas;
		}
	}

	/**
	 * Removes in place every cascading parameter whose name is not a key of directParams and
	 * returns the same table; parameters that are not cascading always stay.
	 */
	private Hashtable<String, ParamDesc> getValidDirectQueryParameters(
			Hashtable<String, ParamDesc> allParams, Hashtable<String, ?> directParams) {
		List<String> delKeys = new Vector<String>();
		for (Map.Entry<String, ParamDesc> allEntry : allParams.entrySet()) {
			if (allEntry.getValue().isCascading()
					&& !directParams.containsKey(allEntry.getKey())) {
				delKeys.add(allEntry.getKey());
			}
		}
		for (String delKey : delKeys) {
			allParams.remove(delKey);
		}
		return allParams;
	}

	/**
	 * True when the table is empty or all of its lists are empty; the loop stops at the first
	 * non-empty list.
	 */
	private boolean isAvailableTableEmpty(
			Hashtable<String, List<ParamDesc>> all2DCs) {
		boolean isEmpty = true;
		for (Map.Entry<String, List<ParamDesc>> dcEntry : all2DCs.entrySet()) {
			isEmpty = dcEntry.getValue().isEmpty();
			if (!isEmpty) {
				break;
			}
		}
		return isEmpty;
	}

	/**
	 * Creates a label and a reference parameter field for each parameter, in list order, and
	 * inserts them into the configuration. First it records taken rows: for each y, the tallest
	 * component with position 2 that starts left of the parameter column's right edge. New
	 * controls all go into the first paragraph of the configuration, or each into a new paragraph
	 * if there is none; adjustYOfInsertedFields then sets their y values and its result, the
	 * needed height, is returned.
	 */
	private int createAndInsertParamCtrls(LCConfiguration subConfig,
			JetUUniverse unv, List<ParamDesc> inrDescs) {
		ParagraphLogic prLogic = ObjectLogicFactory.getParagraphLogic();
		BasicComponentLogic bcLogic = ObjectLogicFactory
				.getBasicComponentLogic();
		List<?> children = subConfig.getChildren();
		Hashtable<Integer, JRObjectTemplate> notOverlaps = new Hashtable<Integer, JRObjectTemplate>();
		List<JRObjectTemplate> allEles = subConfig.getAllElements();
		// Right edge of the parameter column; a component starting at or beyond it cannot collide
		// with the new controls and is ignored.
		int PFW = ReportConstant.PF_PARAM_DEFXPOS
				+ ReportConstant.PF_PARAM_DEFWIDTH;
		for (JRObjectTemplate comp : allEles) {
			// Components with equal y share a key and the taller one is kept, since it decides how
			// far down that row is taken.
			if (comp.position.intValue() == 2
					&& comp.x.getUnit() < PFW) {
				Integer yKey = comp.y.getUnit();
				JRObjectTemplate exist = notOverlaps
						.get(yKey);
				if (exist != null) {
					if (exist.height.getUnit() < comp.height
							.getUnit()) {
						notOverlaps.put(yKey, comp);
					}
				} else {
					notOverlaps.put(yKey, comp);
				}
			}
		}
		List<JetRptField[]> inrFlds = new Vector<JetRptField[]>();
		// cSize is taken before the loop, so paragraphs added past the end are not revisited: once
		// insertIdx passes the original children, every further parameter gets a new paragraph.
		int insertIdx = 0, cSize = children.size();
		SimpleComponentLogic scLogic = ObjectLogicFactory
				.getSimpleComponentLogic();
		for (ParamDesc desc : inrDescs) {
			String text = desc.getPrompt();
			// A blank prompt falls back to the parameter name.
			if (text == null || text.trim().length() == 0) {
				text = desc.getName();
			}
			// A label is left out only when the chosen text is empty and the parameter is
			// cascading and not set as a parameter; its slot in inrFlds is then null.
			boolean hasLabel = !(text.length() == 0 && desc.isCascading() && !desc
					.isSetAsParameter());
			JetRptTextField label = null;
			JetRptParaReplaceElement repLbl = null;
			if (hasLabel) {
				label = (JetRptTextField) scLogic.createSimpleField(text, 9);
				label.position.set(new Integer(2));
				label.x.setUnitValue(0);
				label.width.setUnitValue(ReportConstant.PF_LBL_DEFWIDTH);
				label.height.setUnitValue(ReportConstant.PF_FIELD_DEFHEIGHT);
				repLbl = prLogic.createReplaceElement(label);
			}
			// The field is named after the parameter and its data source, gets its format and
			// other settings from the universe, then sits at the parameter column's x with a white
			// background, border value 1 on each side, and an action that sets the parameter from
			// it.
			JetRptRefParameterField paramFld = (JetRptRefParameterField) scLogic
					.createRefParameterField(desc.getName(), desc
							.getDataSource());
			setInitPropsOfRefParamFld(unv, desc, paramFld);
			paramFld.position.set(new Integer(2));
			paramFld.x.setUnitValue(ReportConstant.PF_PARAM_DEFXPOS);
			paramFld.width.setUnitValue(ReportConstant.PF_PARAM_DEFWIDTH);
			paramFld.height.setUnitValue(ReportConstant.PF_FIELD_DEFHEIGHT);
			paramFld.backColor.set(Color.WHITE);
			paramFld.top.set(Integer.valueOf(1));
			paramFld.right.set(Integer.valueOf(1));
			paramFld.bottom.set(Integer.valueOf(1));
			paramFld.left.set(Integer.valueOf(1));
			paramFld.setDataSourceName(desc.getDataSource());
			setActionToParameterControl(subConfig, paramFld, unv);
			JetRptParaReplaceElement repFld = prLogic
					.createReplaceElement(paramFld);
			// Each pair is label, possibly null, and field, kept in insertion order for placing y
			// values.
			inrFlds.add(new JetRptField[] { label, paramFld });
			boolean inserted = false;
			// Scans forward from insertIdx for a paragraph and steps over other children.
			// insertIdx does not advance after adding to an existing paragraph, so later
			// parameters go into the same one.
			for (; !inserted;) {
				if (insertIdx >= cSize) {
					JetRptParagraph paragraph = prLogic
							.createParagraphObject();
					if (hasLabel) {
						bcLogic.add(paragraph, repLbl);
					}
					bcLogic.add(paragraph, repFld);
					bcLogic.add(subConfig, paragraph);
					insertIdx++;
					inserted = true;
				} else {
					JetObject obj = (JetObject) children.get(insertIdx);
					if (obj instanceof JetRptParagraph) {
						if (hasLabel) {
							bcLogic.add((JetRptParagraph) obj, repLbl);
						}
						bcLogic.add((JetRptParagraph) obj, repFld);
						inserted = true;
					} else {
						insertIdx++;
					}
				}
			}
		}
		return adjustYOfInsertedFields(notOverlaps, subConfig.getHeightInUnit(),
				inrFlds);
	}

	/**
	 * With no universe, or no universe parameter of this name in the parameter's data source, the
	 * format is the default for SQL type 0. Otherwise the universe parameter's properties are
	 * copied, and a blank format is replaced by the default for its column's SQL type, or for 0
	 * when the column description cannot be read.
	 */
	private void setInitPropsOfRefParamFld(JetUUniverse unv,
			ParamDesc paramDesc, JetRptRefParameterField refParamFld) {
		if (unv == null) {
			refParamFld.format.set(DataTypeUtils
					.getDefaultFormat(0));
			return;
		}
		JetUDatabase usedDB = unv
				.getDatabase(paramDesc.getDataSource());
		JetUParameter param = usedDB.getParameterByResourceName(paramDesc
				.getName());
		if (param == null) {
			refParamFld.format.set(DataTypeUtils
					.getDefaultFormat(0));
		} else {
			JetRptParameterField.copyProperties(refParamFld, param);
			String format = refParamFld.format.get();
			if (format == null || format.trim().length() == 0) {
				DbColDesc dbcol = null;
				// Any exception while reading the column description is treated as having no
				// column.
				try {
					dbcol = param.getColDesc();
				} catch (Exception e) {
				}
				int sqlType;
				sqlType = (dbcol == null) ? 0 : dbcol
						.getSqlType();
				refParamFld.format.set(DataTypeUtils.getDefaultFormat(sqlType));
			}
		}
	}

	/**
	 * Gives the field an action with one custom step that sets the parameter, named by its display
	 * name, from this field. The step is attached under event 17 when the universe parameter is
	 * Boolean with no value list and no column, and under 16 otherwise, including when there is no
	 * universe or no matching parameter.
	 */
	private void setActionToParameterControl(LCConfiguration lcConfig,
			JetRptRefParameterField field, JetUUniverse fldUsedUnv) {
		EventActionLogic eaLogic = ObjectLogicFactory.getEventActionLogic();
		CustomActionParam[] actParams = { eaLogic
				.createCustomSetParamActParam(eaLogic
						.createConstArgExp(field.param.getDispName()),
						eaLogic.createJRObjArgExp(field)) };
		CustomAtomicAction atomic = eaLogic.createCustomAction(
				3,
				"",
				eaLogic
						.createConstArgExp("Other in report..."),
				1, null, null, actParams);
		atomic.setFunctionName("*Parameter");
		RptAction action = eaLogic.createAction(new CustomAtomicAction[] { atomic });

		JetUDatabase database = fldUsedUnv == null ? null : fldUsedUnv
				.getDatabase(field.getDataSourceName());
		JetUParameter uParam = database == null ? null : database
				.getParameterByResourceName(field.param.get());
		if (uParam != null
				&& (uParam.getValues() == null || uParam.getValues().size() == 0)
				&& (uParam.column.get() == null || uParam.column.get()
						.length() == 0)
				&& uParam.getType().equals("Boolean")) {
			ObjectLogicFactory.getModeRendererLogic()
					.addEventActionToCurrentRenderer(field,
							17, new int[0], action);
		} else {
			ObjectLogicFactory.getModeRendererLogic()
					.addEventActionToCurrentRenderer(field,
							16, new int[0], action);
		}
	}

	/**
	 * Assigns y values to the new controls and returns the configuration height they need. Taken
	 * rows, sorted by y, leave gaps: from 0 to the first row, between the end of one row and the
	 * start of the next, and a last gap from the end of the final row. Each gap holds its size
	 * divided by the row height, field height plus spacing, and gaps fill in order; the rest stack
	 * from the start of the last gap and the y just below them is returned. If all fit, the
	 * current height is returned.
	 */
	private int adjustYOfInsertedFields(
			Hashtable<Integer, JRObjectTemplate> notOverlaps, int curCfgHeight, List<JetRptField[]> inrFlds) {
		int inrSize = inrFlds.size();
		if (inrSize == 0) {
			return curCfgHeight;
		}
		int nolSize = notOverlaps.size();
		Vector<Integer> keys = new Vector<Integer>(
				notOverlaps.keySet());
		Collections.sort(keys);
		List<int[]> yblanks = new Vector<int[]>(nolSize);
		int[] lastBlank;
		// Example with row height 30 and taken rows at y 0 (height 20) and y 100 (height 20): gaps
		// are [0, 0] and [20, 100] and the last starts at 120. Three new controls land at 20, 50
		// and 120, and 150 is returned.
		if (nolSize > 0) {
			JRObjectTemplate comp = notOverlaps.get(keys.firstElement());
			int nY = comp.y.getUnit();
			yblanks.add(new int[] { 0, nY });
			nY += comp.height.getUnit();
			for (int n = 1; n < nolSize; n++) {
				comp = notOverlaps.get(keys.get(n));
				int h2 = comp.y.getUnit();
				yblanks.add(new int[] { nY, h2 });
				nY = h2 + comp.height.getUnit();
			}
			lastBlank = new int[] { nY, curCfgHeight };
		} else {
			lastBlank = new int[] { 0, curCfgHeight };
		}
		int inrHeight = ReportConstant.PF_FIELD_DEFHEIGHT
				+ ReportConstant.PF_BSPACE;
		int inrIdx = 0;
		for (int ybIdx = 0; ybIdx < nolSize && inrIdx < inrSize; ybIdx++) {
			int[] blank = yblanks.get(ybIdx);
			// Integer division drops a partial row; overlapping rows give a zero or negative size
			// and so take no controls.
			int inrCnt = (blank[1] - blank[0]) / inrHeight;
			for (int i = 0, y = blank[0]; i < inrCnt && inrIdx < inrSize;) {
				JetRptField[] flds = inrFlds.get(inrIdx++);
				if (flds[0] != null) {
					flds[0].y.setUnitValue(y);
				}
				flds[1].y.setUnitValue(y);
				i++;
				y += inrHeight;
			}
		}
		// Controls that fit no gap stack downward from the last gap with no upper bound, which is
		// why the caller grows the configuration with the returned value.
		if (inrIdx < inrSize) {
			int y = lastBlank[0];
			for (; inrIdx < inrSize; inrIdx++) {
				JetRptField[] flds = inrFlds.get(inrIdx);
				if (flds[0] != null) {
					flds[0].y.setUnitValue(y);
				}
				flds[1].y.setUnitValue(y);
				y += inrHeight;
			}
			return y;
		} else {
			return curCfgHeight;
		}
	}

	/**
	 * Prepares a tree for saving: data sets that no object references are removed from the data
	 * source, the mode container is regrouped, and conditional formatting formulas are compiled.
	 * An IOException from compiling is caught and not reported.
	 */
	public void beforeSavingLCObject(LCObject lcObj) {
		BasicComponentLogic bcLogic = ObjectLogicFactory
				.getBasicComponentLogic();
		JetObject ds;
		List<?> beRefered;
		LCDataSource dss = lcObj.getContent().getDataSource();
		// The index advances only when the data set stays; after a removal the next data set has
		// moved into slot i.
		for (int i = 0, size = dss.getDataSetsCount(); i < size;) {
			ds = (JetObject) dss.getChildAt(i);
			beRefered = ds.getRefObjects();
			if (beRefered == null || beRefered.size() == 0) {
				bcLogic.remove(ds);
				size--;
			} else {
				i++;
			}
		}
		ObjectLogicFactory.getModeRendererLogic()
				.regroupModeContainer(lcObj.getModeContainer());
		try {
			lcObj.getConditionalFormattingManager().compileCfFormula();
		} catch (IOException e) {
		}
	}

	/**
	 * Lists the charts under lcObj whose bound data container name cannot be used. A name that
	 * resolves to no object maps the chart to that name string; a resolved container that
	 * ChartComponentLogic reports as not boundable maps it to the container itself, so callers
	 * must tell the two value types apart. Charts with no binding and charts whose binding is
	 * accepted are left out.
	 */
	public Hashtable<JetRptChartPlatform, ?> getUnmatchedChartBindDataContainerList(LCObject lcObj) {
		List<JetRptChartPlatform> charts = new ArrayList<JetRptChartPlatform>();
		Hashtable<JetRptChartPlatform, Object> result = new Hashtable<JetRptChartPlatform, Object>();

		ObjectLogicFactory.getBasicComponentLogic()
						.getAllPosterityComponentByClass((JetObject) lcObj, JetRptChartPlatform.class, charts);

		JetRptDataContainer dataContainer = null;
		for (Iterator<JetRptChartPlatform> it = charts.iterator(); it.hasNext();) {
			JetRptChartPlatform chart = it.next();
			String dataContainerInstName = chart.boundDataContainer.get();
			if (dataContainerInstName != null
					&& !dataContainerInstName.equals("")) {
				// The cast requires any object found under that name to be a data container. In
				// the check below, the last argument to isBoundable is true when the chart sits
				// inside a section object or a new table.
				dataContainer = (JetRptDataContainer) lcObj
						.nameToObject(dataContainerInstName);
				if (dataContainer == null) {
					result.put(chart, dataContainerInstName);
					continue;
				} else if (ObjectLogicFactory.getChartComponentLogic()
				.isBoundable(chart, dataContainer,
						ObjectLogicFactory.getBasicComponentLogic()
								.getAncestorComponentByClass(
										chart,
										new Class[] {
												JetRptSectionObject.class,
												JetRptNewTable.class }) != null)) {
					continue;
				}
				result.put(chart, dataContainer);
			}
		}
		return result;
	}

	/**
	 * A component may go straight onto the LC body only if it passes the top-level rule with full
	 * definition, which limits it to the kinds named in isSupportComponent's notes.
	 */
	public boolean isCanInsertToLCBodyDirectly(JRObjectTemplate jetObject) {
		return isSupportComponent(true, jetObject, false);
	}

	/**
	 * Finds the data set an object draws from its surroundings, or null. A plain object needs its
	 * parent's data when any property is driven by formatting, BL or another object; a data
	 * container needs it when it inherits data or a driven property has data control type 0. The
	 * answer is then the data set used by the data container bound to the object's parent.
	 * Otherwise containers that are not data containers search child by child and the first
	 * non-null answer wins; data containers never search their children.
	 */
	private DataSet getParentDataSetUsage(JetRptObject rptObject) {
		boolean needParentDataSet = false;
		boolean needCheckChildren = true;
		if (!(rptObject instanceof JetRptDataContainer)) {
			for (Iterator<JetProperty> it = rptObject.getProperties().values()
					.iterator(); it.hasNext();) {
				JetProperty prop = it.next();
				if (prop.isChagneByFmtt() || prop.isChangeByBL()
						|| prop.isChangeByOther()) {
					needParentDataSet = true;
					break;
				}
			}
			// A plain object that is not containable has no children, so the search ends with
			// null.
			needCheckChildren = (rptObject instanceof JetContainable);
		} else {
			JetRptDataContainer dc = (JetRptDataContainer) rptObject;
			if (dc.dataInherit.booleanValue()) {
				needParentDataSet = true;
			} else {
				for (Iterator<JetProperty> it = rptObject.getProperties().values()
						.iterator(); it.hasNext();) {
					JetProperty prop = it.next();
					if ((prop.isChagneByFmtt() || prop.isChangeByBL() || prop
							.isChangeByOther())
							&& ObjectLogicFactory.getDataContainerLogic()
									.getDataControlType(dc, prop.getName()) == 0) {
						needParentDataSet = true;
						break;
					}
				}
				needCheckChildren = false;
			}
		}
		if (needParentDataSet) {
			JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic()
					.getBindDataContainer((JetObject) rptObject.getParent());
			return ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(
					dc);
		} else if (needCheckChildren) {
			for (Iterator it = ((JetContainable) rptObject).getChildren()
					.iterator(); it.hasNext();) {
				Object child = it.next();
				if (child instanceof JetRptObject) {
					DataSet ds = getParentDataSetUsage((JetRptObject) child);
					if (ds != null) {
						return ds;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

    /**
     * Builds an LC object from report components in three passes over those that pass the
     * top-level rule. The first duplicates each into the body, grows the content to fit data
     * containers and wraps some object types in a paragraph; the second redirects references to
     * duplicates and gives each data container its own copy of its data set; the third copies the
     * fly formula measure sets of the components' reports. Duplicates made for references are then
     * attached where they belong, and parameter controls are refreshed last.
     */
    public LCObject createLCObject(List<JRObjectTemplate> components, String lcTitle) {
        LCObject lcObj = this.createBlankLCObject(lcTitle);
        LCBody body = lcObj.getContent().getBody();
        int maxW = lcObj.getContent().getWidthInUnit();
        int maxH = lcObj.getContent().getHeightInUnit();
        Hashtable<JetObject, JetObject> oldToNew = new Hashtable<JetObject, JetObject>();
        DataSet curDataSet;
        DataSet bodyDataSet;
        DataSet bodyUsedDataSet;
        DataSet bodiesNewOrgDataSet = null;
        List<JetProperty> allReferProps = new Vector<JetProperty>();
        for (JRObjectTemplate component : components) {
            if (!isSupportComponent(true, component, false)) {
                continue;
            }
            // bodyDataSet is re-read from the body on every pass; the body's own data set is set
            // only after this loop, from bodiesNewOrgDataSet.
            bodyDataSet = body.getSelfUsedDataSet();
            curDataSet = getParentDataSetUsage(component);
            // A component is skipped when the body already has a data set and the component's
            // parent data set is a different one that DataSetLogic does not treat as uniform with
            // it.
            if (bodyDataSet != null) {
                if (curDataSet != null
                        && curDataSet != bodyDataSet
                        && !ObjectLogicFactory.getDataSetLogic()
                                .isUniformDataSet(bodyDataSet, curDataSet)) {
                    continue;
                }
            } else if (curDataSet != null) {
                // While the body reports no data set, each component with a parent data set
                // overwrites bodiesNewOrgDataSet, so the latest such component decides.
                bodiesNewOrgDataSet = curDataSet;
                bodyDataSet = curDataSet;
            }

            JRObjectTemplate newComp = (JRObjectTemplate) this.getTheDuppedComponentThatRemovedUnsupport(true, component,
                    oldToNew, allReferProps);
            // Data containers widen or lengthen the content so their right and bottom edges fit;
            // the content starts at the blank object's default size.
            if (component instanceof JetRptDataContainer) {
                maxW = Math.max(maxW, newComp.x.getUnit() + newComp.width.getUnit());
                maxH = Math.max(maxH, newComp.y.getUnit()+ newComp.height.getUnit());
            } else {
                // Duplicates of these object types are wrapped in a new editable paragraph and
                // replace element before going into the body, instead of being added bare.
                int type = component.getObjectType();
                if (type == 257
                        || type == 128
                        || type == 262184
                        || type == 262185
                        || type == 65540
                        || type == 65542) {
                    JetRptParagraph para = new JetRptParagraph();
                    para.setEditable();
                    JetRptParaReplaceElement rep = new JetRptParaReplaceElement();
                    rep.setEditable();
                    para.add(rep);
                    rep.add(newComp);

                    newComp = para;
                }
            }
            body.add(newComp);
        }
        lcObj.getContent().setWidthInUnit(maxW);
        lcObj.getContent().setHeightInUnit(maxH);

        // allOldtoNew starts as a copy of the component duplicates; duplicates made for references
        // and data sets are added to it, and the original component keys are removed later so only
        // those extra duplicates remain to be attached.
        Hashtable<JetObject, JetObject> allOldtoNew = new Hashtable<JetObject, JetObject>(
                oldToNew);
        // The body reuses an existing duplicate of the same data set when there is one, so body
        // and containers share one copy.
        if (bodiesNewOrgDataSet != null) {
            bodyUsedDataSet = (DataSet) allOldtoNew.get(bodiesNewOrgDataSet);
            if (bodyUsedDataSet == null) {
                bodyUsedDataSet = this.dupDataSet(true, bodiesNewOrgDataSet, allOldtoNew);
                allOldtoNew.put((JetObject) bodiesNewOrgDataSet, (JetObject) bodyUsedDataSet);
            }
            body.setSelfUsedDataSet(bodyUsedDataSet);
        }

        for (JRObjectTemplate component : components) {
            if (!isSupportComponent(true, component, false)) {
                continue;
            }

            // Each call works only on the references still pending in allReferProps and returns
            // the duplicates it made, which are merged so later lookups find them.
            allOldtoNew.putAll(this.fillReferPropertyValue(true, allReferProps, allOldtoNew));

            // A data container that had a data set gets that set's duplicate, made now if no
            // reference produced one, and stops inheriting from the body.
            if (component instanceof JetRptDataContainer) {
                JetRptDataContainer newComp = (JetRptDataContainer) allOldtoNew.get(component);
                JetRptDataSet dataset = ((JetRptDataContainer) component).getDataSet();
                if (dataset != null) {
                    JetRptDataSet newDataset = (JetRptDataSet) allOldtoNew.get(dataset);
                    if (newDataset == null) {
                        newDataset = this.dupDataSet(true, dataset, allOldtoNew);
                    }
                    newComp.dataSet.setObject(newDataset);
                    newComp.dataInherit.set(false);
                }
                maxW = Math.max(maxW, newComp.x.getUnit() + newComp.width.getUnit());
                maxH = Math.max(maxH, newComp.y.getUnit()+ newComp.height.getUnit());
            }
        }

        // Removing the original keys drops the component duplicates, which are already in the body
        // tree.
        for (Iterator<JetObject> oldToNewKeyit = oldToNew.keySet().iterator(); oldToNewKeyit.hasNext();) {
            allOldtoNew.remove(oldToNewKeyit.next());
        }
        // Only modes, data sets and conditional format lists are attached, to the mode container,
        // the data source and the conditional format set; other duplicates left in the map belong
        // to a copied subtree.
        for (Iterator<JetObject> addOldToNewValueIt = allOldtoNew.values().iterator(); addOldToNewValueIt.hasNext();) {
            JetObject jObj = addOldToNewValueIt.next();
            if (jObj instanceof JetRptMode) {
                lcObj.getModeContainer().add(jObj);
            } else if (jObj instanceof JetRptDataSet) {
                lcObj.getContent().getDataSource().add(jObj);
            } else if (jObj instanceof JetRptConditionalFormatList) {
                lcObj.getConditionalFormatSet().add(jObj);
            }
        }

        // Each report holding a supported component is visited once, and a deep duplicate of every
        // fly formula measure set among its direct children is added to the LC object.
        List<JetRptReport> rpts = new Vector<JetRptReport>();
        JetRptReport rpt;
        for (JRObjectTemplate component : components) {
            if (!this.isSupportComponent(true, component, false)) {
                continue;
            }

            rpt = JetRptReport.getReport(component);
            if (rpt != null && !rpts.contains(rpt)) {
                rpts.add(rpt);
            }
        }
        for (JetRptReport report : rpts) {
            List children = report.getChildren();
            for (Object child : children) {
                if (child instanceof JetRptFlyFormulaMeasureSet) {
                    lcObj.addFlyFormulaMeasureSet((JetRptFlyFormulaMeasureSet) ((JetRptFlyFormulaMeasureSet) child)
                            .deepDup());
                }
            }
        }
        ((JetLCObject) lcObj).createNamingSystem();
        // Naming and afterNewTree run only after all parts are attached; the parameter refresh
        // comes last because it reads which data sets the body uses.
        JetLCObject.afterNewTree((JetLCObject) lcObj);

        this.refreshParamCtrlsInConfiguration(lcObj);

        return lcObj;
    }

    /**
     * Instantiates through the no-argument constructor and marks the instance editable; any
     * exception, such as a missing or inaccessible constructor, leaves null as the result.
     */
    private <T extends JetObject> T reflectAnInstance(Class<T> classInst) {
        T ret = null;
        try {
            ret = classInst.newInstance();
            ret.setEditable();
        } catch (Exception e) {}
        return ret;
    }

	/**
	 * Loads the file without initialising it, in editable mode, and lists its resources resolved
	 * against the environment's folders. The result has one entry per category in this order: 0
	 * subreports, 1 linked reports, 2 detail reports, 3 image files, 4 OLE resources, 5 NLS files,
	 * 6 font files, 7 style files, 8 map data files; an empty category becomes a null entry. A
	 * file that loads as null gives an empty list.
	 */
	public List<List<String>> getInternalResource(File lcObjFile) throws ReadFailureException {
		List<List<String>> retList = new Vector<List<String>>();
		LoaderNoCache loader = new LoaderNoCache(lcObjFile.getAbsolutePath());
		loader.setEditable(true);
		LCObject lcObj = (LCObject) loader.loadNoInit();
		if (lcObj == null) {
			return retList;
		}
		// The two null arguments give cusFolders two null entries, so no custom folder is used.
		List<String>[] formattedResults = getInternalResourceActual(lcObj, lcObjFile, true, null, null);
		for (List<String> resultItem : formattedResults) {
			if (resultItem.size() == 0) {
				retList.add(null);
			} else {
				retList.add(resultItem);
			}
		}

		return retList;
	}

	/**
	 * Same result shape as the file-based variant, for an object already loaded. The environment's
	 * folders are used only when no custom folders are passed; otherwise they are read by
	 * position: fonts, styles, map data.
	 */
	public List<List<String>> getInternalResource(LCObject lcObj, File lcObjFile, File... cusFolders) {
		List<List<String>> retList = new Vector<List<String>>();
		boolean useEnv = cusFolders == null || cusFolders.length == 0;
		List<String>[] formattedResults = getInternalResourceActual(lcObj, lcObjFile, useEnv, cusFolders);
		for (List<String> resultItem : formattedResults) {
			if (resultItem.size() == 0) {
				retList.add(null);
			} else {
				retList.add(resultItem);
			}
		}
		return retList;
	}

	/**
	 * Walks the whole tree and sorts resource names into the nine lists, adding each name at most
	 * once per list. Data mapping NLS files are looked up only when the report's folder holds NLS
	 * property files. Subreports, maps and OLE objects end their node's handling early and the OLE
	 * object's subtree is skipped; every other node also has its static properties scanned.
	 */
	private List<String>[] getInternalResourceActual(IReport ireport, File iRptFile,
			boolean useEnv, File... cusFolders) {
		File cusFontFolder = cusFolders != null && cusFolders.length >= 1 ? cusFolders[0]
				: null;
		File cusStlFolder = cusFolders != null && cusFolders.length >= 2 ? cusFolders[1]
				: null;
		File cusGisFolder = cusFolders != null && cusFolders.length >= 3 ? cusFolders[2]
				: null;

		// The report's own folder is the fallback for styles, fonts and map data when the
		// environment is not used, and the folder searched for NLS files.
		File defaultFolder = iRptFile.getParentFile();
		File[] allNlsFiles = defaultFolder.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {
						boolean accepted = false;
						File file = new File(dir, name);
						if (file.isDirectory()) {
							accepted = false;
						} else {
							accepted = name
									.endsWith(NLSResourceBundle.PROPS_FILE_EXTENSION);
						}
						return accepted;
					}
				});


		// Nine lists, one per category, indexed as listed for getInternalResource.
		@SuppressWarnings("unchecked")
		List<String>[] result = new Vector[9];
		for (int i = 0; i < 9; i++) {
			result[i] = new Vector<String>();
		}

        collectLCRootNLS(iRptFile, result[5]);

		// listFiles returns null when the folder cannot be listed, which counts as no NLS files.
		boolean isNLS = allNlsFiles != null && allNlsFiles.length > 0;
		TreeIterater iter = new TreeIterater((JetObject) ireport, false);
		JetObject node;
		while ((node = (JetObject) iter.next()) != null) {
			if (node instanceof JetRptSubReport) {
				apppendToResult(((JetRptSubReport) node).report.get(),
						result[0]);
				continue;
			} else if (node instanceof JetRptOLEObject) {
				// The OLE object's own resources are collected and its subtree is skipped.
				collectOLEResource((JetRptOLEObject) node, result[4]);
				iter.skipBranch();
				continue;
			} else if (node instanceof JetRptGMap) {
				// The map data path is resolved against the environment's GIS folder, else the
				// custom map folder or the report folder, and listed only when the file exists.
				File file = new File(useEnv ? new File(Env.gisinfoPath)
						: (cusGisFolder == null ? defaultFolder : cusGisFolder),
						((JetRptGMap) node).getGeographicdata());
				if (file.exists()) {
					apppendToResult(file.getAbsolutePath(), result[8]);
				}
				continue;
			} else if (isNLS && node instanceof JetRptDBField) {
				collectDatamappingNLS(((JetRptDBField) node).dataMappingFile
						.get(), allNlsFiles, result[5]);
			} else if (isNLS && node instanceof JetRptParameterField) {
				collectDatamappingNLS(
						((JetRptParameterField) node).dataMappingFile.get(),
						allNlsFiles, result[5]);
			} else if (node instanceof JetRptParaTextSegment) {
				// The text segment's font face is collected with a style built from its Bold (bit
				// 1) and Italic (bit 2) flags; flags driven by another object count as off.
				Hashtable<String, JetProperty> props = node
						.getProperties();
				JetString prop = (JetString) props.get("FontFace");
				int style = 0;
				JetBoolean flag = (JetBoolean) props.get("Bold");
				if (flag != null && !flag.isChangeByOther()
						&& flag.booleanValue()) {
					style |= 1;
				}
				flag = (JetBoolean) props.get("Italic");
				if (flag != null && !flag.isChangeByOther()
						&& flag.booleanValue()) {
					style |= 2;
				}
				collectFontResource(prop.get(), style,
						defaultFolder, useEnv, cusFontFolder, result[6]);
			} else if (node instanceof JetRptChartPlatform) {
				deployChartLinkedReport(
						((JetRptChartPlatform) node).hyperlink.get(),
						result[1]);
				deployChartLinkedReport(
						((JetRptChartPlatform) node).xhyperlink.get(),
						result[1]);
			}

			// Properties driven by formatting, BL or another object have no constant value, so
			// they contribute nothing.
			Hashtable<String, JetProperty> props = node.getProperties();
			for (Iterator<JetProperty> pIt = props.values().iterator(); pIt.hasNext();) {
				JetProperty prop = pIt.next();
				if (prop.isChagneByFmtt() || prop.isChangeByBL()
						|| prop.isChangeByOther()) {
					continue;
				}else if (prop instanceof JetImgProperty) {
					// Embedded images need no external file.
					if(!((JetImgProperty)prop).isImageEmbed()){
						tryAppendFileResource(((JetImgProperty) prop).get(),
							result[3]);
					}
				} else if (prop instanceof JetFont) {
					int style = 0;
					JetBoolean flag = (JetBoolean) props.get("Bold");
					if (flag != null && !flag.isChangeByOther()
							&& flag.booleanValue()) {
						style |= 1;
					}
					flag = (JetBoolean) props.get("Italic");
					if (flag != null && !flag.isChangeByOther()
							&& flag.booleanValue()) {
						style |= 2;
					}
					collectFontResource(((JetFont) prop).get(), style,
							defaultFolder, useEnv, cusFontFolder, result[6]);
				} else if (prop instanceof JetLink) {
					JetLink linkProp = (JetLink) prop;
					// Only links of type 0 or 2 name a report file; the first element of
					// parseRptName is kept.
					if (linkProp.getLinkType() != 0
							&& linkProp.getLinkType() != 2) {
						continue;
					}
					String fileName = ((JetLink) prop).getReportName();
					if (fileName != null && fileName.trim().length() > 0) {
						fileName = JetRptField.parseRptName(fileName)[0];
						apppendToResult(fileName,
								result[1]);
					}

				} else if (prop instanceof JetImgVector) {
					boolean isEmbed = ((JetImgVector)prop).isEmbed();
					if(!isEmbed){
						Vector<?> vec = ((JetImgVector)prop).getImgNameList();
						for(int i=0;i<vec.size();i++){
							tryAppendFileResource((String)vec.elementAt(i),result[3]);
						}
					}
				}else if (prop.getName().equals("StyleFile")) {
					// Values ending in *.css in any case are skipped as a pattern rather than a
					// file. A style group is looked up in the environment's style folder or the
					// report folder, and in the custom style folder only when that file is
					// missing; the path is listed even if neither exists.
					String stlgrp = ((JetString) prop).get();
					boolean depstl = stlgrp != null
							&& stlgrp.trim().length() > 0
							&& !stlgrp.toLowerCase().endsWith("*.css");
					if (depstl) {
						String sGrpName = ((JetString) prop).get();
						File sGrpFile = null;
						if (useEnv) {
							sGrpFile = new File(ReportEnv.stylePath, sGrpName);
						} else {
							sGrpFile = new File(defaultFolder, sGrpName);
						}
						if (!sGrpFile.exists() && cusStlFolder != null) {
							sGrpFile = new File(cusStlFolder, sGrpName);
						}
						apppendToResult(sGrpFile.getAbsolutePath(), result[7]);
					}
				} else if (prop.getName().equals("StyleList")) {
					// Each style name is resolved the same way as a style group file, one path per
					// entry.
					Vector<?> stls = ((JetVector) prop).get();
					for (int i = 0; i < stls.size(); i++) {
						String stlname = (String) stls.get(i);
						File stlFile = null;
						if (useEnv) {
							stlFile = new File(ReportEnv.stylePath, stlname);
						} else {
							stlFile = new File(defaultFolder, stlname);
						}
						String stlFileStr = stlFile.getAbsolutePath();
						if (!stlFile.exists() && cusStlFolder != null) {
							stlFile = new File(cusStlFolder, stlname);
							stlFileStr = stlFile.getAbsolutePath();
						}
						apppendToResult(stlFileStr, result[7]);
					}
				} else if (prop.getName().equals("DetailReport")) {
					// A detail report name is reduced to the first element of parseRptName and
					// trimmed.
					String fileName = ((JetString) prop).get();
					if (fileName != null && fileName.trim().length() > 0) {
						fileName = JetRptField.parseRptName(fileName)[0].trim();
						apppendToResult(fileName, result[2]);
					}
				}
			}
		}
		return result;
	}


	/**
	 * Adds NLS files for the LC file itself: files in the LCNLS subfolder beside it whose names
	 * start with the LC file's name minus its last three characters. Example: for sales.lc, any
	 * name starting with sales and ending in the NLS extension matches. Entries are relative
	 * paths, LCNLS plus separator plus file name, and a missing or empty subfolder adds nothing.
	 */
	private void collectLCRootNLS(File lcObjFile, List<String> result) {
        File nlsResFdr = lcObjFile.getParentFile();
        String nlsPrefix = lcObjFile.getName();
        nlsPrefix = nlsPrefix.substring(0, nlsPrefix.length() -
                                        ".lc".length());
        nlsResFdr = new File(nlsResFdr, "LCNLS");
        File[] allNLSIn = nlsResFdr.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                boolean accepted = false;
                File file = new File(dir, name);
                if (file.isDirectory()) {
                    accepted = false;
                } else {
                    accepted = name.endsWith(NLSResourceBundle.PROPS_FILE_EXTENSION);
                }
                return accepted;
            }
        });
        if (allNLSIn == null || allNLSIn.length == 0) {
            return;
        }
        for (File nlsIn : allNLSIn) {
            if (nlsIn.getName().startsWith(nlsPrefix)) {
                result.add("LCNLS" + File.separator +
                           nlsIn.getName());
            }
        }
    }

	/**
	 * Adds the NLS files of one data mapping prefix. The part of a name between the prefix and the
	 * NLS extension decides: empty means the base file, added once; starting with the concat
	 * character, the text up to the next concat character, or to the end, must be an ISO language
	 * code; any other remainder is ignored. A blank prefix adds nothing.
	 */
	private void collectDatamappingNLS(String nlsFilePrefix, File[] allNLSFile,
			List<String> result) {
		if (nlsFilePrefix.trim().length() == 0) {
			return;
		}
		String name;
		String lang, fName;
		for (File nlsFile : allNLSFile) {
			name = nlsFile.getName();
			if (name.startsWith(nlsFilePrefix)) {
				fName = name.substring(nlsFilePrefix.length(),
						name.length()
								- NLSResourceBundle.PROPS_FILE_EXTENSION
										.length());
				if (fName.length() == 0) {
					if (!result.contains(name)) {
						result.add(name);
					}
				} else if (fName
						.startsWith(NLSResourceBundle.FILENAME_CONCAT_CHAR)) {
					lang = "";
					int idx1 = fName.indexOf(
							NLSResourceBundle.FILENAME_CONCAT_CHAR, 1);
					if (idx1 > 0) {
						lang = fName.substring(1, idx1);
					} else {
						lang = fName.substring(1);
					}
					if (!isLanguage(lang)) {
						continue;
					}
					apppendToResult(name, result);
				}
			}
		}
	}

	/**
	 * Compares, ignoring case, with the language codes Locale.getISOLanguages returns.
	 */
	private static boolean isLanguage(String language) {
		String[] allLangs = Locale.getISOLanguages();
		for (int i = 0; i < allLangs.length; i++) {
			if (allLangs[i].equalsIgnoreCase(language)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For one particular class id, the archive is listed when set, otherwise the Code property,
	 * added directly without the blank, duplicate or path checks. For any other class id, the
	 * archive and each extra parameter that looks like a file name go through
	 * tryAppendFileResource, and parameters driven by another object are skipped.
	 */
	private void collectOLEResource(JetRptOLEObject oleObj, List<String> oleVec) {
		if (oleObj.classid.get().equals("CAFEEFAC-0014-0001-0000-ABCDEFFEDCBA")) {
			String code = ((JetString) oleObj.nameToProperty("Code")).get();
			String archive = oleObj.archive.get();
			if (archive != null && archive.length() > 0) {
				oleVec.add(archive);
			} else {
				oleVec.add(code);
			}
		} else {
			tryAppendFileResource(oleObj.archive.get(), oleVec);
			JetString prop;
			String value;
			for (int i = 0, size = oleObj.getExtraParamSize(); i < size; i++) {
				prop = oleObj.getExtraParamToJetString(i);
				if (prop.isChangeByOther()) {
					continue;
				}
				value = prop.get();
				// A value looks like a file name when its last dot comes after its last separator.
				// Example with separator /: lib/a.jar qualifies, v1.2/dir does not; with no
				// separator the index is -1, so any dot qualifies.
				if (value.lastIndexOf('.') > value
						.lastIndexOf(File.separator)) {
					tryAppendFileResource(value, oleVec);
				}
			}
		}
	}

	private void tryAppendFileResource(String fileRes, List<String> result) {
		if (fileRes == null || fileRes.trim().length() == 0) {
			return;
		}
		try {
			// only values that are not URLs are treated as file resources
			new URL(fileRes);
		} catch (MalformedURLException e) {
			File temp = new File(fileRes.trim());
			if (!temp.isAbsolute() && !temp.isDirectory()) {
				apppendToResult(fileRes, result);
			}
		}
	}

	/**
	 * Two candidates are collected: the file for the face mapped with the style, and the file for
	 * the plain face; null results are dropped by apppendToResult.
	 */
	private void collectFontResource(String fontFace, int style,
			File rptFolder, boolean useEnv, File cusFolder,
			List<String> fontVec) {
		String fontRes = getFontFile(fontFace, style, rptFolder, useEnv,
				cusFolder);
		apppendToResult(fontRes, fontVec);
		fontRes = getFontFile(fontFace, rptFolder, useEnv, cusFolder);
		apppendToResult(fontRes, fontVec);
	}

	/**
	 * Only face names starting with * resolve to a file. With the environment,
	 * FontSets.getFontPath gets the full name; otherwise the report folder is searched with the *
	 * removed. A null or empty result falls back to the custom font folder, and any other name
	 * gives null.
	 */
	private String getFontFile(String name, File rptFolder, boolean useEnv,
			File cusFolder) {
		String fileName = null;
		if (name != null && name.startsWith("*")) {
			if (useEnv) {
				fileName = FontSets.getFontPath(name);
			} else if (rptFolder != null) {
				fileName = FontSets.getUserFontPath(rptFolder
						.getAbsolutePath(), name.substring(1));
			}
			if ((fileName == null || fileName.length() == 0)
					&& cusFolder != null) {
				fileName = FontSets.getUserFontPath(cusFolder
						.getAbsolutePath(), name.substring(1));
			}
		}
		return fileName;
    }

	/**
	 * The face is mapped through FontSets.getMapFontNameForUser with the style bits and then
	 * resolved like a plain face, so a file is found only if the mapped name still starts with *.
	 */
	private String getFontFile(String name, int style, File rptFolder,
			boolean useEnv, File cusFolder) {
		if (name != null && name.startsWith("*")) {
			name = FontSets.getMapFontNameForUser(name, style);
			return getFontFile(name, rptFolder, useEnv, cusFolder);
		}
		return null;
	}

	/**
	 * Adds a non-blank string once, keeping first-seen order.
	 */
	private void apppendToResult(String result, List<String> resultList) {
		if (result == null || result.trim().length() == 0) {
			return;
		}
		if (resultList.contains(result)) {
			return;
		} else {
			resultList.add(result);
		}
	}

	/**
	 * Only hyperlinks starting with { are parsed as a LinkDef; text that fails to parse is
	 * ignored, and a non-blank linked report is added once.
	 */
	private void deployChartLinkedReport(String hyperlink, List<String> result) {
		if (hyperlink.startsWith("{")) {
			try {
				LinkDef linkDef = LinkDef.parse(hyperlink);
				String rpt = linkDef.getLinkedReportName();
				if (rpt != null && rpt.trim().length() > 0
						&& !result.contains(rpt)) {
					result.add(rpt);
				}
			} catch (JSONException e) {
			}
		}
	}

    /**
     * Collects the tables, crosstabs, charts and maps under the named report and keeps those the
     * converter says can be converted. Results come grouped by class in the Hashtable's iteration
     * order, not in document order.
     */
    public List<JetRptDataContainer> getCanConvertToLCCDataContainers( JetRptReportSet reportset , String rptInstName ){
        JetRptReport report = reportset.getReport( rptInstName );
        Vector<Class<? extends JetRptDataContainer>> clazz = new Vector<Class<? extends JetRptDataContainer>>();
        clazz.add( JetRptNewTable.class );
        clazz.add( JetRptCTCrossTab.class );
        clazz.add( JetRptChartPlatform.class );
        clazz.add( JetRptGMap.class );
        Map<Class<? extends JetRptDataContainer>, List<JetRptDataContainer>> returnValue = new Hashtable<Class<? extends JetRptDataContainer>, List<JetRptDataContainer>>();
        ObjectLogicFactory.getBasicComponentLogic()
            .getAllPosterityComponentByClass( report, clazz, returnValue );

          {
            Vector<JetRptDataContainer> retVec = new Vector<JetRptDataContainer>();
            Iterator<List<JetRptDataContainer>> it = returnValue.values().iterator();
            DataContainerConvertor dc = DataContainerConvertor.getConvertInstant();
            while ( it.hasNext() ){
              Iterator<JetRptDataContainer> it2 = it.next().iterator();
              while ( it2.hasNext() ){
                JetRptDataContainer dataContainer = it2.next();
                if ( dc.isCanConvertDataContainerToBV( dataContainer, clazz, true ) ){
                    retVec.add( dataContainer );
                }
              }
            }
            return retVec;
          }
    }


    /**
     * Builds an LC object around one data container. The container is duplicated without full
     * definition, its references redirected, and given its own copy of its data set; the converter
     * then decides. On success a blank LC object gets the duplicate in its body, the body's data
     * set, the extra duplicates and a matching fly formula measure set, and its parameter controls
     * are refreshed; on failure every duplicate is destroyed and null returned. With system
     * property saveTemplate set to true, the duplicate is also saved through VersionTools first.
     */
    public LCObject createLCObject(JetRptReport report,
                                   JetRptDataContainer dataContainer) {
        JRLog.trace(6, "LC: Try use DataContainer to create LC: datacontainer:" +
                    dataContainer.getInstNameDirectly());
        Hashtable<JetObject, JetObject> oldToNew = new Hashtable<JetObject, JetObject>();
        List<JetProperty> allReferProps = new Vector<JetProperty>();
        JetRptDataContainer dupDC = (JetRptDataContainer) getTheDuppedComponentThatRemovedUnsupport(
                false, dataContainer, oldToNew, allReferProps);
        // The returned map replaces oldToNew, so from here on it holds only duplicates made for
        // references, not the copied component tree.
        oldToNew = fillReferPropertyValue(false, allReferProps, oldToNew);
        JRLog.trace(6, "LC: Based LCC definition and limitations, remove unsupportted Components Finish.");

        try {
            JetRptDataSet dataset = dataContainer.getDataSet();
            if (dataset != null) {
                // Reuses a duplicate of the data set made while redirecting references, if there
                // is one.
                JetRptDataSet newDataset = (JetRptDataSet) oldToNew.get(dataset);
                if (newDataset == null) {
                    newDataset = this.dupDataSet(false, dataset, oldToNew);
                }
                dupDC.dataSet.setObject(newDataset);
                dupDC.dataInherit.set(false);
            }
            if (System.getProperty("saveTemplate") != null && System.getProperty("saveTemplate").equals("true")) {
                VersionTools.saveTemplate(dupDC);
            }
            boolean bRet = DataContainerConvertor.getConvertInstant()
                    .doConvertDataContainerToBV(dupDC);
            if (bRet) {
                JRLog.trace(6, "LC: DataContainer Can convert to BV, fill LC contents & return");
                JetRptFlyFormulaMeasureSet set = null;
                JetRptDataSet newDataset = (JetRptDataSet) dupDC.dataSet.getObject();
                if (newDataset != null) {
                    // The data set read back from the converted container is registered under the
                    // original data set, so the loop below attaches it to the data source.
                    oldToNew.put(dataset, newDataset);
                    String catName = newDataset.getCatalogName();
                    String dsName = newDataset.getDataSourceName();
                    String rcName = newDataset.getBlName();
                    String queryName = newDataset.getQueryName();
                    // The fly formula set is looked up on the source report by the new data set's
                    // catalog, data source, BL name, query name and data resource type.
                    set = report.getFlyFormulaMeasureSet(catName, dsName,
                            rcName, queryName, newDataset.getDataResourceType());
                }
                LCObject lcObj = createBlankLCObject("");
                LCBody body = lcObj.getContent().getBody();
                body.add(dupDC);
                // The body's data set comes from the original container's surroundings, is always
                // duplicated afresh here and is registered so the loop attaches it.
                dataset = (JetRptDataSet) this.getParentDataSetUsage(dataContainer);
                if (dataset != null) {
                    newDataset = this.dupDataSet(false, dataset, oldToNew);
                    body.setSelfUsedDataSet(newDataset);
                    oldToNew.put(dataset, newDataset);
                }

                // Only modes, data sets and conditional format lists are attached; the container
                // itself is already in the body.
                for (Iterator<JetObject> jetObjIt = oldToNew.values().iterator(); jetObjIt.hasNext();) {
                    JetObject jObj = jetObjIt.next();
                    if (jObj instanceof JetRptMode) {
                        lcObj.getModeContainer().add(jObj);
                    } else if (jObj instanceof JetRptDataSet) {
                        lcObj.getContent().getDataSource().add(jObj);
                    } else if (jObj instanceof JetRptConditionalFormatList) {
                        lcObj.getConditionalFormatSet().add(jObj);
                    }
                }

                if (set != null) {
                    lcObj.getAidObjects().add(set.deepDup());
                }
                ((JetLCObject) lcObj).createNamingSystem();
                JetLCObject.afterNewTree((JetLCObject) lcObj);
                refreshParamCtrlsInConfiguration(lcObj);
                return lcObj;
            } else {
                JRLog.trace(6, "LC: DataContainer Can not convert to BV, on current definition, can not create LC");
                // On failure the duplicate and every extra duplicate are destroyed.
                dupDC.fullDestory();
				dupDC = null;
				for (Iterator<JetObject> jetObjIt = oldToNew.values()
						.iterator(); jetObjIt.hasNext();) {
					JetObject jObj = jetObjIt.next();
					jObj.fullDestory();
				}
				return null;
			}
		} finally {
			// Runs on both paths, emptying the working collections.
			allReferProps.clear();
			allReferProps = null;
			oldToNew.clear();
			oldToNew = null;
		}
	}

    /**
     * Redirects copied reference properties from originals to duplicates and returns the
     * duplicates it makes itself. First, single references whose target already has a duplicate in
     * inerOldToNew point at it, and every multi-reference property is either handled by
     * removeKeyProperty or reset to an empty array. Then two passes cover the rest: modes and data
     * sets are duplicated, and with full definition conditional format lists are deep-duplicated;
     * other targets are left on the first pass and cleared on the second. Resolved properties
     * leave allReferProps.
     */
    private Hashtable<JetObject, JetObject> fillReferPropertyValue(
            boolean isFullDefinition,
            List<JetProperty> allReferProps,
            Hashtable<JetObject, JetObject> inerOldToNew) {
        // Same in-place removal pattern: the index advances only for entries left in the list.
        int size = allReferProps.size();
        for (int i = 0; i < size; ) {
            JetProperty referProp = allReferProps.get(i);
            if (referProp instanceof JetReference) {
                JetObject srcObj = (JetObject) ((JetReference) referProp).getObject();
                JetObject destObj = inerOldToNew.get(srcObj);
                if (destObj != null) {
                    ((JetReference) referProp).setObject(destObj);
                    allReferProps.remove(referProp);
                    size--;
                } else {
                    i++;
                }
            } else {
                if (isKeyReferProperty(referProp)) {
                    removeKeyProperty(referProp);
                } else {
                    ((JetReferences) referProp).set(new String[0]);
                }
                allReferProps.remove(referProp);
                size--;
            }
        }

        // The second pass is needed because duplicating a data set registers its whole subtree in
        // addOldToNew; a reference to an object inside a data set duplicated later in the first
        // pass is found by the lookup on the second pass. Anything still unmatched then is
        // cleared.
        JetReference referProp;
        Hashtable<JetObject, JetObject> addOldToNew = new Hashtable<JetObject, JetObject>();
        for (int loopId = 0; loopId <= 1; loopId++) {
            boolean isClearTime = (loopId == 1);
            for (int i = 0, size1 = allReferProps.size(); i < size1;) {
                referProp = (JetReference) allReferProps.get(i);
                JetObject srcObj = (JetObject) referProp.getObject();
                // Targets already duplicated in this call are reused, so several properties
                // pointing at one mode or data set share one copy.
                JetObject destObj = addOldToNew.get(srcObj);
                if (destObj != null) {
                    referProp.setObject(destObj);
                    allReferProps.remove(referProp);
                    size1--;
                    continue;
                }
                // A mode is duplicated together with its owner, the object holding the property,
                // since the owner's kind decides the new renderer.
                if (srcObj instanceof JetRptMode) {
                    JetRptMode newMode = dupModeRender(isFullDefinition, referProp.getParent(),
                                           (JetRptMode) srcObj, addOldToNew);
                    referProp.setObject(newMode);
                    allReferProps.remove(referProp);
                    size1--;
                } else if (srcObj instanceof JetRptDataSet) {
                    destObj = dupDataSet(isFullDefinition, (JetRptDataSet) srcObj, addOldToNew);
                    referProp.setObject(destObj);
                    allReferProps.remove(referProp);
                    size1--;
                } else if (isFullDefinition) {
                    if (srcObj instanceof JetRptConditionalFormatList) {
                        destObj = ((JetRptConditionalFormatList) srcObj).deepDup();
                        addOldToNew.put(srcObj, destObj);
                        referProp.setObject(destObj);
                        allReferProps.remove(referProp);
                        size1--;
                    } else if (isClearTime) {
                        referProp.set((String) null);
                        if (isKeyReferProperty(referProp)) {
                            removeKeyProperty(referProp);
                        } else {
                            referProp.set((String) null);
                        }
                        allReferProps.remove(referProp);
                        size1--;
                    } else {
                        i++;
                    }
                } else {
                    if (isClearTime) {
                        referProp.set((String) null);
                        if (isKeyReferProperty(referProp)) {
                            removeKeyProperty(referProp);
                        } else {
                            referProp.set((String) null);
                        }
                        allReferProps.remove(referProp);
                        size1--;
                    } else {
                        i++;
                    }
                }
            }
        }
        // These duplicates are in no tree yet; callers must merge or attach them.
        return addOldToNew;
    }

    private boolean isKeyReferProperty(JetProperty referProp) {
        return false;
    }

    private void removeKeyProperty(JetProperty referProp) {

    }

    /**
     * Duplicates a data set with its whole subtree and current universe. An extending data set is
     * unwrapped to its base, recursively, so the copy and the map entry stand for the base.
     * References inside the data set are not followed: they are cleared and an error is logged. A
     * new copy is made on every call, so callers look in oldToNew first.
     */
    private JetRptDataSet dupDataSet(boolean isFullDefinition, DataSet orginalDataset,
                             Hashtable<JetObject, JetObject> oldToNew) {
        if (orginalDataset instanceof JetRptExtendsDataSet) {
            return dupDataSet(isFullDefinition, ((JetRptExtendsDataSet) orginalDataset).getBasedDataSet(), oldToNew);
        } else if (orginalDataset == null) {
            return null;
        } else {

            Vector<JetProperty> referProps = new Vector<JetProperty>();
            JetRptDataSet retDs = (JetRptDataSet) dupObjectWithoutCheck(isFullDefinition,
                    (JetRptDataSet)orginalDataset, oldToNew, referProps);
            retDs.setCurrentUniverse(((JetRptDataSet) orginalDataset).getCurrentUniverse());
            if (referProps.size() > 0) {
                JRLog.error(1, "LC:UNSUPPORTTED DATASET references");
                for (JetProperty referProp : referProps) {
                    if (referProp instanceof JetReference) {
                        ((JetReference) referProp).set((String) null);
                    } else if (referProp instanceof JetReferences) {
                        ((JetReferences) referProp).set(new String[0]);
                    }
                }
            }
            oldToNew.put((JetRptDataSet)orginalDataset, retDs);
            return retDs;
        }
    }

	/**
	 * Creates a new mode for srcMode with a renderer type chosen by the owner. Reference parameter
	 * fields, multi-value containers and navigation items keep the type; parameter fields keep
	 * only 8, 9 and 3; other fields keep 11 to 13 only inside a parameter form, and 3 only when
	 * its FromURL flag is false; any other field gets 0, and an unknown owner is logged and gets
	 * 16. Renderer properties are copied only when the type is kept; otherwise the new renderer
	 * keeps its defaults.
	 */
	private JetRptMode dupModeRender(boolean isFullDefinition,
							JetObject modeOwner, JetRptMode srcMode,
                            Hashtable<JetObject, JetObject> oldToNew) {
        ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
        RptRenderer srcRender = srcMode.getCurrentRender();
        int renderType = srcRender.getRenderType();
        int newRenderType = -1;
        if (modeOwner instanceof JetRptField) {
            if (modeOwner instanceof JetRptRefParameterField) {
                newRenderType = renderType;
            } else if (modeOwner instanceof JetRptParameterField) {
                if (renderType == 8
                        || renderType == 9
                        || renderType == 3) {
                    newRenderType = renderType;
                } else {
                    newRenderType = 0;
                }
            } else if (renderType == 11
                    || renderType == 12
                    || renderType == 13) {
                // For a field in a replace element the check moves two levels further up, past its
                // paragraph, so both a direct child of the form and a field in a paragraph of the
                // form count.
                JetObject parent = (JetObject) modeOwner.getParent();
                if (parent instanceof JetRptParaReplaceElement) {
                    parent = (JetObject) parent.getParent();
                    parent = (parent == null) ? null : (JetObject) parent
                            .getParent();
                }
                if (parent instanceof JetRptParamForm) {
                    newRenderType = renderType;
                } else {
                    newRenderType = 0;
                }
            } else if (renderType == 3) {
                JetBoolean b = (JetBoolean) srcRender
                        .getRenderPropertyByName("FromURL");
                if (b.booleanValue()) {
                    newRenderType = 0;
                } else {
                    newRenderType = 3;
                }
            } else {
                newRenderType = 0;
            }
        } else if (modeOwner instanceof JetRptMultiValueContainer
                || modeOwner instanceof JetRptNavigationItem) {
            newRenderType = renderType;
        } else {
            JRLog.error(1,
                    "CAN NOT SUPPORT THIS MODE OWNER:",
                    new UnsupportedOperationException(modeOwner == null ? "NULL"
                            : modeOwner.getClass().getName()));
            newRenderType = 16;
        }

        RptMode destMode = mrLogic.createMode(newRenderType);
        RptRenderer destRender = destMode.getCurrentRender();
        if (newRenderType == renderType) {
            // An empty vector is passed for referProps, so references on the renderer are copied
            // pointing at their original targets and not queued for redirection.
            this.copyProperties(isFullDefinition, (JetObject) destRender, (JetObject) srcRender, new Vector<JetProperty>());
            attributeCopy((JetObject) destRender, (JetObject) srcRender);
        }

        oldToNew.put(srcMode, (JetRptMode) destMode);
        return (JetRptMode) destMode;
    }

    /**
     * Duplicates an object and every descendant without support checks, registering each original
     * in oldToNew before its children are copied, and collects copied references in referProps.
     */
    private JetObject dupObjectWithoutCheck(
            boolean isFullDefinition,
            JetObject srcObj,
            Hashtable<JetObject, JetObject> oldToNew,
            Vector<JetProperty> referProps) {
        JetObject retTemp = reflectAnInstance(srcObj.getClass());
        oldToNew.put(srcObj, retTemp);
        copyProperties(isFullDefinition, retTemp, srcObj, referProps);
        attributeCopy(retTemp, srcObj);
        if (srcObj instanceof JetContainable) {
            Vector children = ( (JetContainable) srcObj).getChildren();
            for (int i = 0; i < children.size(); i++) {
                JetObject child = (JetObject) children.elementAt(i);
                ( (JetContainable) retTemp).add(dupObjectWithoutCheck(isFullDefinition, child,
                    oldToNew, referProps));
            }
        }
        return retTemp;
    }


    /**
     * Like dupObjectWithoutCheck, but children are filtered by appendChildren, so unsupported
     * parts are left out of the copy.
     */
    private JetObject getTheDuppedComponentThatRemovedUnsupport(
                                              boolean isFullDefinition,
                                              JetObject template,
                                              Hashtable<JetObject, JetObject> oldToNew,
                                              List<JetProperty> referProps) {
        JetObject retTemp = reflectAnInstance(template.getClass());
        oldToNew.put(template, retTemp);
        copyProperties(isFullDefinition, retTemp, template, referProps);
        attributeCopy(retTemp, template);
        if (template instanceof JetContainable) {
            appendChildren(isFullDefinition, (JetContainable) retTemp, (JetContainable) template, oldToNew,
                           referProps);
        }
        return retTemp;
    }

    /**
     * Copies every property that destObj also has under the same name, except names in the link
     * property set. Single references are copied pointing at the original target and queued in
     * referProps when not null; multi-references are set element by element and queued if any
     * element is not null. Chart definitions are copied by object. Everything else goes through
     * toUnitString and setUnitValue, along with a column name's display name, an image's path, URL
     * and resource id, and any formatting, BL or other-object driver.
     */
    private void copyProperties(boolean fullDefinition,
                                JetObject destObj, JetObject orginalObj,
                                List<JetProperty>  referProps) {
        JetObject srcRef;
        JetObject[] srcRefs;
        for (Iterator<JetProperty> srcPropIt = orginalObj.getProperties().values().iterator();
                        srcPropIt.hasNext(); ) {
            JetProperty srcProp = srcPropIt.next();
            String propName = srcProp.getName();
            JetProperty destProp = destObj.nameToProperty(propName);
            if (destProp == null) {
                continue;
            }
            if (isIgnoredLinkProperty(srcProp)) {
                continue;
            }
            if (destProp instanceof JetReference) {
                JetReference srcRefer = (JetReference) srcProp;
                JetReference destRefer = (JetReference) destProp;
                srcRef = (JetObject)srcRefer.getObject();
                destRefer.setObject(srcRef);
                if (srcRef != null) {
                    referProps.add(destProp);
                }
            } else if (destProp instanceof JetReferences) {
                JetReferences srcRefers = (JetReferences) srcProp;
                JetReferences destRefers = (JetReferences) destProp;
                srcRefs = srcRefers.get();
                boolean isEmpty = true;
                for (JetObject srcRef1 : srcRefs) {
                    destRefers.set(srcRef1);
                    if (isEmpty && srcRef1 != null) {
                        isEmpty = false;
                    }
                }
                if (!isEmpty) {
                    referProps.add(destProp);
                }
            } else if (destProp instanceof JetChartDefinition) {
                ((JetChartDefinition) destProp)
                        .setChartDefinition(((JetChartDefinition) srcProp).getChartDefinition());
            } else {
                if (srcProp instanceof JetColumnName) {
                    ((JetColumnName) destProp).setDispName(((JetColumnName) srcProp).getDispName());
                }
                if(srcProp instanceof JetImgProperty) {
                    ((JetImgProperty) destProp).setPath(((JetImgProperty) srcProp).getPath());
                    ((JetImgProperty) destProp).setURL(((JetImgProperty) srcProp).getURL());
                    ((JetImgProperty) destProp).setResourceID(((JetImgProperty) srcProp).getResourceID());
                }
                destProp.setUnitValue(srcProp.toUnitString());
                if (srcProp.isChagneByFmtt()) {
                    destProp.setChangeByFmtt(srcProp.getChangeByFmtt());
                }
                if (srcProp.isChangeByBL()) {
                    destProp.setChangeByBL(srcProp.getChangeByBL());
                }
                if (srcProp.isChangeByOther()) {
                    destProp.setChangeByObject(srcProp.getChangeByObject());
                }
            }
        }
    }

    /**
     * Carries state that is not held in properties: a data set's current universe and a database
     * field's saved flag.
     */
    private void attributeCopy(JetObject destObj, JetObject srcObj) {
        if (srcObj instanceof DataSet) {
            ((DataSet) destObj).setCurrentUniverse(((DataSet) srcObj).getCurrentUniverse());
        } else if (srcObj instanceof JetRptDBField) {
            ((JetRptDBField) destObj).setSaved(((JetRptDBField) srcObj).canSaved());
		}

	}

	/**
	 * Names of properties that copyProperties never copies, so duplicates keep their defaults for
	 * them; built on first use.
	 */
	private static volatile HashSet<String> linkPropNames = null;

	/**
	 * The set is filled in a local variable and stored in the volatile field only once complete,
	 * and the field is checked again inside the lock before building.
	 */
	private boolean isIgnoredLinkProperty(JetProperty prop) {
		if (linkPropNames == null) {
			synchronized (this) {
				if (linkPropNames == null) {
					HashSet<String> linkPropNames = new HashSet<String>();
					linkPropNames.add("DetailReport");
					linkPropNames.add("DetailJoin");
					linkPropNames.add("JoinOP");
					linkPropNames.add("MasterJoin");
					linkPropNames.add("DetailCols");
					linkPropNames.add("Operators");
					linkPropNames.add("MasterCols");
					linkPropNames.add("Logics");
					linkPropNames.add("ParaInDetail");
					linkPropNames.add("ParaValueInMaster");

					linkPropNames.add("BLDetailJoin");
					linkPropNames.add("BLMasterJoin");
					linkPropNames.add("BLDetailCols");
					linkPropNames.add("BLMasterCols");

					linkPropNames.add("DetailTargetComponent");
					linkPropNames.add("DetailTargetFrame");
					LCObjectLogicImpl.linkPropNames = linkPropNames;
				}
			}
		}
		return linkPropNames.contains(prop.getName());
	}

    /**
     * Copies only the children that pass the child rule of isSupportComponent; replace elements
     * are rebuilt by specialOnReplaceElement, which drops them by returning null when their
     * content is not supported.
     */
    private void appendChildren(
            boolean isFullDefinition,
            JetContainable destObj, JetContainable orginalObj,
            Hashtable<JetObject, JetObject> oldToNew,
            List<JetProperty> referProps) {
        Vector<JetObject> srcChildren = orginalObj.getChildren();
        for (Iterator<JetObject> srcIt = srcChildren.iterator(); srcIt.hasNext(); ) {
            JetObject srcChild = srcIt.next();
            boolean isSupport = isSupportComponent(isFullDefinition, srcChild, true);
            if (isSupport) {
                if (srcChild instanceof JetRptParaReplaceElement) {
                    JetRptParaReplaceElement destChild = specialOnReplaceElement(isFullDefinition,
                        (JetRptParaReplaceElement) srcChild, oldToNew, referProps);
                    if (destChild != null) {
                        destObj.add(destChild);
                    }
                } else {
                    JetObject destChild = getTheDuppedComponentThatRemovedUnsupport(isFullDefinition,
                        srcChild, oldToNew, referProps);
                    destObj.add(destChild);
                }
            }
        }
    }

    /**
     * Support rules; asChild false means placement directly on the LC body. At top level only
     * tables, crosstabs, charts, maps, navigation and filter controls pass. Parts of tables and
     * charts pass only as children. In full-definition mode the top-level kinds may also be
     * nested. A filter expression passes only under a chart fill color function with no data
     * container in between. As children, fields pass except parameter fields, reference parameter
     * fields and system fields other than type 9; pictures never pass. A kind is judged by the
     * rules that name it, whichever of data container, container or plain object its class is
     * here (a field or table column is a container in this tree): the others fall through to the
     * next rules.
     */
    private boolean isSupportComponent(boolean isFullDefinition, JetObject jetObject, boolean asChild) {
        if (jetObject instanceof JetRptDataContainer) {
            boolean retTag = jetObject instanceof JetRptNewTable
                         || jetObject instanceof JetRptCTCrossTab
                         || jetObject instanceof JetRptChartPlatform
                         || jetObject instanceof JetRptGMap;
            if (asChild) {
                boolean retTag2 = jetObject instanceof JetRptChartLabel
                          || jetObject instanceof JetRptChartPaper
                          || jetObject instanceof JetRptChartLegend
                          || jetObject instanceof JetRptParaReplaceElement
                          || jetObject instanceof JetRptTableCell
                          || jetObject instanceof JetRptTableRowObject
                          || jetObject instanceof JetRptParagraph;
                if (isFullDefinition ? retTag || retTag2 : retTag2) {
                    return true;
                }
            } else if (retTag) {
                return true;
            }
        }
        if (jetObject instanceof JetContainable) {
            if (jetObject instanceof JetFilterExpression) {
                boolean bOK = false;
                JetObject parent = (JetObject) jetObject.getParent();
                for (; parent != null; parent = (JetObject) parent.getParent()) {
                    if (parent instanceof JetRptChartShValFillColorFunction) {
                        bOK = true;
                        break;
                    } else if (parent instanceof JetRptDataContainer) {
                        break;
                    }
                }
                return bOK;
            } else {
                boolean retTag = jetObject instanceof JetRptNavigation
                         || jetObject instanceof JetRptFilterControl;
                if (asChild) {
                    boolean retTag2 = jetObject instanceof JetRptTableGroup
                          || jetObject instanceof JetRptTableColGroup
                          || jetObject instanceof JetRptTableRowGroup
                          || jetObject instanceof JetRptTableGrid
                          || jetObject instanceof JetRptGMarker
                          || jetObject instanceof JetRptChartShowValueFuncContainer
                          || jetObject instanceof JetRptChartShowValueFunc
                          || jetObject instanceof JetRptChartShValFillColorFunction
                          || jetObject instanceof JetRptChartShValConditionalCtrl
                          || jetObject instanceof JetRptChartShValConditionalItem;
                    if (isFullDefinition ? retTag || retTag2 : retTag2) {
                        return true;
                    }
                } else if (retTag) {
                    return true;
                }
            }
        }
        { // plain objects, and the kinds above that their rules leave
            if (asChild) {
                if (jetObject instanceof JetRptField) {
                    if (jetObject instanceof JetRptParameterField) {
                        return false;
                    } else if (jetObject instanceof JetRptRefParameterField) {
                        return false;
                    } else if (jetObject instanceof JetRptSystemField) {
                        return ( ( (JetRptSystemField) jetObject).getFieldType() == 9);
                    } else {
                        return true;
                    }
                } else if (jetObject instanceof JetRptPicture) {
                    return false;
                } else {
                    return (jetObject instanceof JetRptNavigationItem
                            || jetObject instanceof JetRptGrpByRangeFunc
                            || jetObject instanceof JetRptChartLineNodePattern
                            || jetObject instanceof JetRptCTAggInfo
                            || jetObject instanceof JetRptTableColumn
                            || jetObject instanceof JetRptTableRow
                            || jetObject instanceof JetRptGroupFilter
                            || jetObject instanceof JetRptChartConditionCtrlProp);
                }
            } else {
                return false;
            }
        }
    }


    /**
     * Rebuilds a replace element only when it wraps a field or picture that passes the child rule
     * of isSupportComponent; pictures never pass it, so in effect only supported fields survive.
     * The content is duplicated first, then a new element with the copied properties wraps it and
     * is registered under the original. Returns null to drop the element.
     */
    private JetRptParaReplaceElement specialOnReplaceElement(
        boolean isFullDefinition,
        JetRptParaReplaceElement replaceElement, Hashtable<JetObject, JetObject> oldToNew,
        List<JetProperty> referProps) {
        JetObject rptObj = replaceElement.getObject();
        if (rptObj == null) {
            return null;
        }

        boolean isSupport = rptObj instanceof JetRptField
                            || rptObj instanceof JetRptPicture;
        // The support check always uses false for full definition, whatever the caller's mode,
        // while the copy below uses the caller's mode.
        isSupport = isSupport && isSupportComponent(false, rptObj, true);
        if (isSupport) {
            JetObject newObj = getTheDuppedComponentThatRemovedUnsupport(isFullDefinition, rptObj, oldToNew,
                referProps);
            JetRptParaReplaceElement retObj = new JetRptParaReplaceElement();
            oldToNew.put(replaceElement, retObj);
            copyProperties(isFullDefinition, retObj, replaceElement, referProps);
            attributeCopy(retObj, replaceElement);
            retObj.add(newObj);
            return retObj;
        }
        return null;
    }

}
