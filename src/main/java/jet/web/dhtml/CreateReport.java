/*
 * Builds a new report through the Designer API from a Hashtable of request parameters, then lays
 * out one component chosen by the "comp" parameter: a banded section, a crosstab, a table, a chart
 * or a tabular. The public createReport keeps an optional BCFilterScene and delegates to the
 * private createReport. That method creates or reuses a report set, adds a uniquely named report
 * with one page, and sizes the page header and footer to the page's content width. It then adds a
 * dataset when a query is given, places a title label at the top, and calls the matching builder.
 * The builders read instance state that createReport fills in first: the designer, dataset handle,
 * business view, data source and page widths. Most failures return null or false and leave the
 * cause in errMsg and ex; the indent, summary-alignment and increasePanel setters must be called
 * before createReport to have any effect.
 */
package jet.web.dhtml;

import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.api.APITools;
import jet.api.BLFilterInformation;
import jet.api.BLNodeInformation;
import jet.api.CTAggFieldInfo;
import jet.api.CTRowColFieldInfo;
import jet.api.CatalogAPI;
import jet.api.ChartInfo;
import jet.api.CrossTabInfo;
import jet.api.Designer;
import jet.api.DesignerErrorException;
import jet.api.DisplayFieldInfo;
import jet.api.GroupInfo;
import jet.api.SortInfo;
import jet.api.TableDetailInfo;
import jet.api.TableGroupInfo;
import jet.api.TableHeaderFooterInfo;
import jet.api.TableTemplateInfo;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUResourceContainer;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

public class CreateReport 
{
	/**
	 * Last error text; set on failure paths so the caller can read it after a null or false
	 * result.
	 */
	public String errMsg = null;
	/**
	 * Cause of the last failure, either a caught exception or one built from errMsg.
	 */
	public Throwable ex = null;
	/**
	 * Name the report gets inside the set; createReport makes it unique among the set's existing
	 * reports.
	 */
	public String rptSheetName = null;
	public String rptSetName = null;
	/**
	 * Holds the unescaped value of the "bv" parameter; insertField and getRefHandleByBlname use it
	 * as the parent handle for catalog lookups.
	 */
	private String bv = null;
	private Designer designer = null;
    private String dataSource = null;
	
    /**
     * Fallback size in inches for a field whose catalog mapping gives no width; converted once
     * from 6000 units.
     */
    private static double DbFieldWidth = Unit.convertUnitToInch(6000);
	/**
	 * Fallback height in inches, used the same way as DbFieldWidth.
	 */
	private static double DbFieldHeight = Unit.convertUnitToInch(1037);
	/**
	 * Stays -1 until createReport reads the inserted page's Width property.
	 */
	private double PageWidth = -1;
	/**
	 * Page width minus left and right margins, in inches; tables, titles and banded objects are
	 * fitted to it.
	 */
	private double PageContentWidth = -1;
	/**
	 * Static, yet assigned in the constructor, so every instance shares the value most recently
	 * set.
	 */
	private static double TitleFontSize = -1;
	private double TitleWidth = -1;
	/**
	 * Title height in inches; each builder sets its component's Y to this so the component starts
	 * below the title.
	 */
	private static double TitleHeight = 0.35;
	/**
	 * Width given to the banded object, its bands and the tabular header; equals PageContentWidth
	 * once createReport has run.
	 */
	private double BandedPageWidth = -1;
	private static double BandedPageHeight = 0.18;
	private static double groupHeaderFooterHeight = 0.18;
	
	/**
	 * Set only by the public createReport, and only when the scene passed in is a BCFilterScene.
	 */
	BCFilterScene bcFilterScene = null;
	/**
	 * Passed to Designer.insertTable; when false, insertTable first fixes the table width to
	 * PageContentWidth.
	 */
	private boolean increasePanel = false;
	
	/**
	 * Handle of the report set, returned by createReport on success.
	 */
	private String rptSet = null;
	private String rptPanelHandler = null;
	private String rptBody = null;
	
    /**
     * Handle of the added dataset; stays null when no "query" parameter is given, and the builders
     * then receive null.
     */
    private String dataset = null;
    
	/**
	 * Built by createTableTemplateInfo, measured by createReport and then inserted by insertTable.
	 */
	private TableTemplateInfo tableTemplateInfo = null;

	/**
	 * When true, each section group is offset by indentSize rather than by its field width, and
	 * table groups are marked as indent groups.
	 */
	private boolean isIndent = false;
	private boolean isAlignSummariesVertically = false;
	private float indentSize = 0;
	
	/**
	 * Package-private; sets the default sheet and set names and the shared title font size of 24
	 * pixels in inches.
	 */
	CreateReport(){
		rptSheetName = "report1";
		rptSetName = "ReportSet";
		TitleFontSize = Unit.convertPixelToInch(24);
	}

	/**
	 * Runs the steps in a fixed order: set, report, page, header and footer widths, dataset, body,
	 * title, component. Each later step uses handles produced by the earlier ones. It returns the
	 * report set handle, the string "table_exceed_pagesize" when a table would be wider than the
	 * page content, or null on failure.
	 */
	private String createReport(Hashtable param, Designer designer, JetRptReportSet JetRptSet) throws DesignerErrorException, JSONException {
		CatalogAPI catalog = designer.getCatalogAPI();
		this.designer = designer;
		rptSetName = (String) param.get("rptSetName");
		if (rptSetName == null) {
			rptSetName = "ReportSet";
		}
		String reportName = (String) param.get("rptInstName");
		if (reportName == null) {
			reportName = "report";
		}
		// The display name is unescaped and falls back to the instance name when absent or blank.
		String rptDispName = (String)param.get("rptName");
		if(rptDispName != null){
			rptDispName = DHTMLUtil.unescape(rptDispName);
		}
		if(rptDispName == null || rptDispName.trim().equals("")){
			rptDispName = reportName;
		}
		// Names are tried as reportName, reportName2, reportName3 and so on; i is incremented
		// before use, so no suffix 1 is ever produced. With "report" taken, the sheet becomes
		// "report2".
		if(JetRptSet != null){
			int i = 1;
			rptSheetName = reportName;
			while(JetRptSet.getReport(rptSheetName) != null){
				i++;
				rptSheetName = reportName + i;
			}
			
		}
		// Writes the final sheet name back into param, so the caller sees the name that was
		// actually used.
		param.put("rptInstName", rptSheetName);
		String dataSource = (String) param.get("ds");
		dataSource = DHTMLUtil.unescape(dataSource);
		this.dataSource = dataSource;
		// The "query" parameter supplies the business logic handle and "bv" supplies the view
		// handle, which is kept in the local query and in the field bv.
		String bvName = (String)param.get("query");
		String query = (String)param.get("bv");
		query = DHTMLUtil.unescape(query);
		if(bvName != null){
			// Replaces the handle with the name of the BusinessLogic object stored in the catalog;
			// addDataset receives this name.
			bvName = ((BusinessLogic)catalog.getObj(bvName)).getName();
		}
		bv = query;
		if(JetRptSet != null){
			rptSet = designer.setObject(JetRptSet);
		}
		else{
			// Appends counters cumulatively: if "ReportSet" and "ReportSet1" both exist, the next
			// try is "ReportSet12", because each suffix is added to the already suffixed name.
			int i = 1;
			while(designer.isReportExist(rptSetName)){
				rptSetName = rptSetName + i++;
			}
			rptSet = designer.createReportSet(rptSetName);
		}
		// Each Designer call below reports failure by returning null; the text comes from
		// designer.getError().
		if (null == rptSet) {
			this.errMsg = "DesignerAPI error:" + designer.getError();
			this.ex = new Exception(errMsg);
			return null;
		}
		rptPanelHandler = designer.addReport(rptSet, rptSheetName);
		if (null == rptPanelHandler) {
			this.errMsg = "DesignerAPI error:" + designer.getError();
			this.ex = new Exception(errMsg);
			return null;
		}
		
		designer.set(rptPanelHandler, "DisplayName", rptDispName);
		String page = designer.insertPage(rptPanelHandler);
		if (null == page) {
			this.errMsg = "DesignerAPI error:" + designer.getError();
			this.ex = new Exception(errMsg);
			return null;
		}
		
		JetObject pageObj = designer.getObj(page);
		JetProperty pageWidth = pageObj.nameToProperty("Width");
		JetProperty pageLeftMargin = pageObj.nameToProperty("LeftMargin");
		JetProperty pageRightMargin = pageObj.nameToProperty("RightMargin");
		
		// Margins and width are read as unit strings, parsed as integers and converted to inches.
		// For example, a width of 8.5 in with 0.25 in margins gives PageContentWidth 8.0.
		double leftMargin = Unit.convertUnitToInch(Integer.parseInt(((JetNumber)pageLeftMargin).toUnitString()));
		double rightMargin = Unit.convertUnitToInch(Integer.parseInt(((JetNumber)pageRightMargin).toUnitString()));
		
		PageWidth = Unit.convertUnitToInch(Integer.parseInt(((JetNumber)pageWidth).toUnitString()));
		PageContentWidth = PageWidth - leftMargin - rightMargin;
		TitleWidth = PageContentWidth;
		BandedPageWidth = PageContentWidth;
		
		// The first child handle of the page is treated as the page header and the second as the
		// page footer.
		String pageHeader = designer.getHandles(page)[0];
		JetObject pageHeaderObj = designer.getObj(pageHeader);
		JetProperty pWidth = pageHeaderObj.nameToProperty("Width");
		// The Width property's edit flag is switched to 2 only for this set and restored right
		// after, so the property's normal edit behavior is left as it was.
		int editFlag = pWidth.getEditFlag();
		pWidth.setEditFlag(2);
		designer.set(pageHeader, "Width", PageContentWidth);
		pWidth.setEditFlag(editFlag);
		
		String pageFooter = designer.getHandles(page)[1];
		JetObject pageFooterObj = designer.getObj(pageFooter);
		JetProperty fWidth = pageFooterObj.nameToProperty("Width");
		editFlag = fWidth.getEditFlag();
		fWidth.setEditFlag(2);
		designer.set(pageFooter, "Width", PageContentWidth);
		fWidth.setEditFlag(editFlag);
		
		// add dataset
		if (bvName != null) {
			// Dataset names are tried as dataset1, dataset2 and so on, until the set has no
			// dataset of that name.
			String datasetName = "dataset1";
			// Reloads the set object from its handle, because JetRptSet is null when a new set was
			// just created.
			JetRptSet = (JetRptReportSet) designer.getObj(rptSet);
			int i = 1;
			while (JetRptSet.getDataSet(datasetName) != null) {
				i++;
				datasetName = "dataset" + i;
			}
			// The dataset type is 1 unless the view handle matches one of the data source's view
			// handles of kind 25, compared ignoring case; a match gives 4.
			int type = 1;
			// The query name passed to addDataset is the name of the view's parent container in
			// the catalog.
			String queryName = ((JetUResourceContainer)catalog.getObj(catalog.getParent(query))).name.get();

			String[] bcHandles = catalog.getBLViewHandles(dataSource,25);
			for(int n = 0; n < bcHandles.length; n++){
				if(bcHandles[n].equalsIgnoreCase(query)){
					type = 4;
					break;
				}
			}
			dataset = designer.addDataset(rptSet, dataSource, queryName, datasetName, bvName, type);
			if (dataset == null) {
				this.errMsg = "DesignerAPI error:" + designer.getError();
				this.ex = new Exception(errMsg);
				return null;
			}
			// The scene's filter is attached only when its business view equals this report's
			// view. A failure here returns null with ex set but errMsg left as it was.
			if(bcFilterScene != null){
				try{
					Object obj = bcFilterScene.getBCFilterInfo();
					if(obj instanceof BLFilterInformation ){
						BLFilterInformation filterInfo = ((BLFilterInformation)bcFilterScene.getBCFilterInfo());
						if(filterInfo != null){
							//insert a filter into the dataset
							if(bcFilterScene.getBV().equals(bv)){
								try {
									designer.setDatasetBLFilter(dataset, filterInfo);
								} catch (Throwable e) {
									e.printStackTrace();
									this.ex = e;
									return null;
								}
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					this.ex = e;
					return null;
				}
			}
		}
		// The report body is the first handle of kind 66 under the report; the page start and end
		// are inserted into it before any component.
		rptBody = designer.getHandles(rptPanelHandler, 66, -1)[0];
		designer.insertPageStartEnd(page, rptBody, 0, 0);
		
		// insert title
		String rptTitle = (String) param.get("rptTitle");
		if (rptTitle != null) {
			rptTitle = DHTMLUtil.unescape(rptTitle);
		}
		// The title label is placed at the top left across the full content width; its Text is set
		// even when no "rptTitle" was given.
		String title = insertField(designer, rptBody, null, 10);
		designer.set(title, "position", "absolute");
		designer.set(title, "Width", TitleWidth);
		designer.set(title, "Height", TitleHeight);
		designer.set(title, "X", 0);
		designer.set(title, "Y", 0);
		designer.set(title, "FontSize", TitleFontSize);
		designer.set(title, "HorizontalAlignment", "Left");
		designer.set(title, "Text", rptTitle);

		boolean rst = true;
		// "comp" must be present, because equals is called on it. An unmatched value leaves rst
		// true, so the set is returned with only the title.
		String comp = (String)param.get("comp");
		if(comp.equals("section")){
			rst = createGroup(param, rptPanelHandler, rptBody, designer, dataset);
		}
		else if(comp.equals("crosstab")){
			rst = createCrosstab(param, rptPanelHandler, rptBody, designer, dataset);
		}
		else if(comp.equals("table")){
			// The table template is built and measured before insertion, so an oversized table
			// returns early. The report and dataset already created stay in the set.
			createTableTemplateInfo(dataset, param);
			double tableWidth = designer.getTableWidth(rptBody, tableTemplateInfo);
			if(tableWidth > PageContentWidth)
			{
				//Table exceed pagesize.
				return "table_exceed_pagesize";
			}
			rst = insertTable(rptBody, rptPanelHandler, tableTemplateInfo, param);
		}
		else if(comp.equals("chart")){
			rst = createChart(param, rptPanelHandler, rptBody, designer, dataset);
		}
		else if(comp.equals("tabular")){
			rst = createTabular(param, rptPanelHandler, rptBody, designer, dataset);
		}
		// A builder that set errMsg gets a new exception from it; otherwise any ex the builder
		// stored is kept.
		if(!rst){
			if(this.errMsg != null){
				this.ex = new Exception(errMsg);
			}
			return null;
		}
		return rptSet;
	}

	/**
	 * Inserts a banded object under parent, binds it to the dataset and fits every band to
	 * BandedPageWidth. It returns {banded object, banded page header, banded footer}, or null with
	 * errMsg and ex set. Within the child handles, objs[1]'s first and third children are the
	 * banded page header and footer, and objs[2] is the banded footer.
	 */
	String[] _createSectionObj(Hashtable param, String parent){
		String sectionObj;
		try {
			sectionObj = designer.insertBandedObject(parent, true, true, true);
		} catch (DesignerErrorException e) {
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			this.ex = e;
			return null;
		}

		if(sectionObj == null){
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			this.ex = new Exception(errMsg);
			return null;
		}
		//binddataset
		this.designer.bindDataSet(sectionObj, dataset);
		String[] objs = this.designer.getHandles(sectionObj);
		for(int i=0; i<objs.length; i++)
			this.designer.set(objs[i], "Width", this.BandedPageWidth);
		String bandedPageHeader  = this.designer.getHandles(objs[1])[0];
		String bandedFooter  = objs[2];
		JetObject pageHeaderObj = this.designer.getObj(bandedPageHeader);
		JetProperty pWidth = pageHeaderObj.nameToProperty("Width");
		int	editFlag = pWidth.getEditFlag();
		pWidth.setEditFlag(2);
		this.designer.set(bandedPageHeader, "Width", this.BandedPageWidth);
		this.designer.set(bandedPageHeader, "Height", this.BandedPageHeight);
		pWidth.setEditFlag(editFlag);
		
		String bandedPageFooter = this.designer.getHandles(objs[1])[2];
		JetObject bandedPageFooderObj = this.designer.getObj(bandedPageFooter);
		pWidth = bandedPageFooderObj.nameToProperty("Width");
		editFlag = pWidth.getEditFlag();
		pWidth.setEditFlag(2);
		this.designer.set(bandedPageFooter, "Width", this.BandedPageWidth);
		this.designer.set(bandedPageFooter, "Height", this.BandedPageHeight);
		pWidth.setEditFlag(editFlag);
		this.designer.set(sectionObj, "Width", this.BandedPageWidth);
		// Y equals TitleHeight, so the section begins right under the title label placed at Y 0.
		this.designer.set(sectionObj, "Y", this.TitleHeight);
		this.designer.set(sectionObj, "dataInherit", false);
		String isInheritStyle = (String) param.get("isInheritStyle");
		boolean isInherit = true;
		// Style inheritance is on only when "isInheritStyle" is exactly "true"; a missing value
		// turns it off.
		if(!"true".equals(isInheritStyle)){
			isInherit = false;
		}
		designer.set(sectionObj, "styleInherit", isInherit);
		return new String[]{sectionObj, bandedPageHeader,bandedFooter};
	}
	
	/**
	 * Inserts a section group under parents[level], places its group-name field at indentVal and
	 * appends the new group to parents, so a group at the next level nests inside it. It returns
	 * the indent for the next level, or null on failure.
	 */
	Float _createGroup(String field, int level, Vector parents, float indentVal, int sort){
		float[] wh = getWHbyBlName(field);
		wh[0] = (float) (wh[0] < 0.0000001 ? DbFieldWidth : wh[0]);
		float fieldW = wh[0];
		// fieldW keeps the real field width for the overflow check, while wh[0], which becomes the
		// step to the next indent, is replaced by indentSize.
		if(isIndent){
			wh[0] = indentSize;
		}
		String pComp = (String) parents.get(level);
		GroupInfo group = new GroupInfo("",sort);
		group.setBLName(field);
		String comp = null;
		try {
			comp = this.designer.insertSectionGroup(pComp, group);
		} catch (DesignerErrorException e) {
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			this.ex = e;
			return null;
		}
		// In this null case only errMsg is set; ex is left as it was.
		if(comp == null){
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			return null;
		}
		Designer designer = this.designer;
		// The first handle of kind 25 under the group is taken as its group-name field and
		// receives the X offset.
		String[] groupName = designer.getHandles(comp, 25, 2);
		this.designer.set(comp, "Width", this.BandedPageWidth);
		String groupHeader = this.designer.getHandles(comp, 7, 0)[0];
		String groupFooter = this.designer.getHandles(comp, 8, 0)[0];
		this.designer.set(groupHeader, "Height", this.groupHeaderFooterHeight);
		this.designer.set(groupFooter, "Height", this.groupHeaderFooterHeight);
		// The widths are compared as BigDecimal built from their decimal strings, which avoids
		// float-to-double rounding noise.
		BigDecimal componentWidth = new BigDecimal(Double.toString(this.BandedPageWidth));
		BigDecimal indentWidth = new BigDecimal(Float.toString(indentVal + fieldW));
		// If indent plus field width exceeds the band, the field is pulled back so it ends at the
		// right edge. For example, band 8.0, indent 7.5 and field 1.0 give 8.5, so the indent
		// becomes 7.0.
		if(indentWidth.compareTo(componentWidth) == 1){
			BigDecimal fieldWidth = new BigDecimal(Float.toString(fieldW));
			indentVal = componentWidth.subtract(fieldWidth).floatValue();
		}
		this.designer.set(groupName[0], "X", indentVal);
		this.designer.set(comp, "IndentX", indentVal);
		indentVal +=  wh[0];
		parents.add(comp);
		return new Float(indentVal);
	}
	/**
	 * Takes the first handle of kind 9 under parents[level] as the detail band and fits it to the
	 * banded width. It appends the band to parents and resets the running x offset for this level
	 * to 0. The returned level becomes createGroup's detailLevel.
	 */
	int _createDetail(Vector parents, int level, Hashtable offsetX){
		String pComp = (String) parents.get(level);
		String[] comps =  designer.getHandles(pComp,
				9,-1);
		this.designer.set(comps[0], "Width", this.BandedPageWidth);
		this.designer.set(comps[0], "Height", this.BandedPageHeight);
		parents.add(comps[0]);
		offsetX.put(String.valueOf(level), new Double(0));
		return level;
	}
	
	/**
	 * Places a column label in the banded page header and the data field in the detail band, both
	 * at the running x offset stored under level - 1. It then advances that offset by the field
	 * width. This relies on _createDetail having stored a key for level - 1, so detail fields must
	 * sit one level below the "DR" entry. For example, two 1.5-wide fields land at x 0 and 1.5,
	 * and the offset ends at 3.0.
	 */
	boolean _createDetailField(int level, Vector parents, String field, Hashtable offsetX, String displayName, String bandedPageHeader, Hashtable details){
		String pComp = (String) parents.get(level);
		float[] wh = getWHbyBlName(field);
		wh[0] = (float) (wh[0] < 0.0000001 ? DbFieldWidth : wh[0]);
		wh[1] = (float) (wh[1] < 0.0000001 ? DbFieldHeight : wh[1]);
		double offsetLeft = ((Double)offsetX.get(String.valueOf(level - 1))).doubleValue();
		double offsetTop = 0;
		
		String comp = null;
		try {
			comp = insertField(designer,
					bandedPageHeader, null, 10);
		} catch (DesignerErrorException e) {
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			this.ex = e;
			return false;
		}
		if(comp == null){
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			return false;
		}
		this.setLableAttribute(comp, field);
		designer.set(comp, "Width", wh[0]);
		designer.set(comp, "Height", wh[1]);
		designer.set(comp, "X", offsetLeft);
		designer.set(comp, "Y", offsetTop);
		designer.set(comp, "position", "absolute");
		designer.set(comp, "Text", displayName);
		
		try {
			comp = insertField(designer, pComp, field,
					11);
			// Records each label's x position under its display name; a repeated display name
			// overwrites the earlier entry.
			details.put(displayName, new Double(offsetLeft));
		} catch (DesignerErrorException e) {
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			this.ex = e;
			return false;
		}
		if(comp == null){
			this.errMsg = "DesignerAPI error:" + this.designer.getError();
			return false;
		}
		designer.set(comp, "Width", wh[0]);
		designer.set(comp, "Height", wh[1]);
        designer.set(comp, "X", offsetLeft);
        designer.set(comp, "Y", offsetTop);
		designer.set(comp, "position", "absolute");
		// The offset is advanced only after both inserts succeed, so a failed field leaves the
		// next one at the same x.
		offsetX.put(String.valueOf(level - 1), new Double(offsetLeft + wh[0]));
		return true;
	}
	
	/**
	 * Queues a {field, displayName, type} entry under its level key, creating the Vector on first
	 * use; _buildGroupfooter lays out these entries later.
	 */
	void _preCheckGroupFooterField(String type, int level, String field, String displayName, Hashtable footerDMs){
		Vector dms = (Vector) footerDMs.get(String.valueOf(level));
		if(dms == null){
			dms = new Vector();
			footerDMs.put("" + level, dms);
		}
		dms.add(new String[]{field, displayName, type});
	}
	
	/**
	 * Lays out one row per entry: an optional label, then the value to its right. offsetTop grows
	 * by each field's height, and offsetLeft resets to 0 after every row, so the passed offsetLeft
	 * affects only the first row. Heights 0.2 and 0.25 starting at 0 return 0.45.
	 */
	double _buildGroupFooterVerticalDM(Vector dms, String groupFooter, double offsetLeft, double offsetTop) throws DesignerErrorException{
		for(int i = 0; i < dms.size(); i++){
			String[] ns = (String[])dms.get(i);
			String field = ns[0];
			String displayName = ns[1];
			String type = ns[2];

			float[] wh = getWHbyBlName(field);
			wh[0] = (float) (wh[0] < 0.0000001 ? DbFieldWidth : wh[0]);
			wh[1] = (float) (wh[1] < 0.0000001 ? DbFieldHeight : wh[1]);
			if(!(displayName == null || displayName.equals(""))){
				String label = insertField(designer, groupFooter, null, 10);
				setLableAttribute(label,field);
				designer.set(label, "Width", wh[0]);
				designer.set(label, "Height", wh[1]);
				designer.set(label, "X", offsetLeft);
				designer.set(label, "Y", offsetTop);
				designer.set(label, "position", "absolute");
				designer.set(label, "Text", displayName);
				offsetLeft += wh[0];
			}
			String comp = insertField(designer, groupFooter, field,
					11);
			designer.set(comp, "Width", wh[0]);
			designer.set(comp, "Height", wh[1]);
			designer.set(comp, "X", offsetLeft);
			designer.set(comp, "Y", offsetTop);
			designer.set(comp, "position", "absolute");
			offsetTop += wh[1];
			offsetLeft = 0;
		}
		return offsetTop;
	}
	double maxDouble(double a, double b){
		return a > b ? a : b;
	}
	/**
	 * Lays out all entries on one row from left to right, each an optional label followed by its
	 * value, and returns offsetTop plus the tallest field height. A field whose measure function
	 * cannot be resolved throws DesignerErrorException with errMsg set.
	 */
	private double _buildGroupFooterHorizontalM(Vector dms, String groupFooter, double offsetLeft, double offsetTop) throws DesignerErrorException{
		double maxFieldHeight = 0;
		for(int i = 0; i < dms.size(); i++){
			String[] ns = (String[]) dms.get(i);
			String field = ns[0];
			String displayName = ns[1];
			String type = ns[2];
			float[] wh = getWHbyBlName(field);
			wh[0] = (float) (wh[0] < 0.0000001 ? DbFieldWidth : wh[0]);
			wh[1] = (float) (wh[1] < 0.0000001 ? DbFieldHeight : wh[1]);
			maxFieldHeight = maxDouble(maxFieldHeight, wh[1]);
			// The handle may be null when no reference node matches the field; it is passed on to
			// getMeasureFunction as is.
			String measureHandle = getRefHandleByBlname(field);
			String func = APITools.getMeasureFunction(designer.getCatalogAPI(), dataSource, measureHandle);
			if(func == null){
				errMsg = "DesignerAPI error:" + designer.getError();
				throw new DesignerErrorException("" + errMsg);
			}
			String label = null;
			if(!(displayName == null || displayName.equals(""))){
				label = insertField(designer, groupFooter, null, 10);
				setLableAttribute(label,field);
				designer.set(label, "Width", wh[0]);
				designer.set(label, "Height", wh[1]);
				designer.set(label, "X", offsetLeft);
				designer.set(label, "Y", offsetTop);
				designer.set(label, "position", "absolute");
				designer.set(label, "Text", displayName);
				// A label shifts its value by the label width; for example, a 1.0 label and a 1.0
				// value start the next entry at 2.0.
				offsetLeft +=  (double)wh[0];
			}
			else{
				label = "";
			}
			
			String comp = insertField(designer, groupFooter, field,
					11);
			designer.set(comp, "Width", wh[0]);
			designer.set(comp, "Height", wh[1]);
			designer.set(comp, "X", offsetLeft);
			designer.set(comp, "Y", offsetTop);
			designer.set(comp, "position", "absolute");
			offsetLeft +=  (double)wh[0];
		}
		return offsetTop + maxFieldHeight;
	}
	
	/**
	 * Keeps every entry except type "M" and lays them out vertically; entries whose type is
	 * neither "D" nor "M" pass this filter and _buildGroupFooterM's too.
	 */
	double _buildGroupFooterD(Vector dms, String groupFooter, double offsetLeft, double offsetTop) throws DesignerErrorException{
		Vector _dms = new Vector();
		for(int i = 0; i < dms.size(); i++){
			String[] ns = (String[])dms.get(i);
			String field = ns[0];
			String displayName = ns[1];
			String type = ns[2];
			if(type.equals("D")){
				_dms.add((String[])dms.get(i));
			}
			else if(type.equals("M")){
			}
			else{
				_dms.add((String[])dms.get(i));
			}
		}
		offsetTop = _buildGroupFooterVerticalDM(_dms, groupFooter, offsetLeft, offsetTop);
		return offsetTop;
	}
	
	/**
	 * Keeps every entry except type "D" and lays them out vertically or horizontally, as
	 * isAlignSummariesVertically selects.
	 */
	double _buildGroupFooterM(Vector dms, String groupFooter, double offsetLeft, double offsetTop) throws DesignerErrorException{
		Vector _dms = new Vector();
		for(int i = 0; i < dms.size(); i++){
			String[] ns = (String[])dms.get(i);
			String field = ns[0];
			String displayName = ns[1];
			String type = ns[2];
			if(type.equals("D")){
			}
			else if(type.equals("M")){
				_dms.add((String[])dms.get(i));
			}
			else{
				_dms.add((String[])dms.get(i));
			}
		}
		if(this.isAlignSummariesVertically){
			offsetTop = _buildGroupFooterVerticalDM(_dms, groupFooter, offsetLeft, offsetTop);
		}
		else{
			offsetTop = _buildGroupFooterHorizontalM(_dms, groupFooter, offsetLeft, offsetTop);
		}
		return offsetTop;
	}
	
	/**
	 * For each queued level, takes the footer of kind 8 under parents[level]. It lays out
	 * dimension rows first and measure rows below them, then sets the footer height to the final
	 * top. Levels are visited in the Hashtable's own key order, which is harmless because each
	 * level writes to its own footer.
	 */
	void _buildGroupfooter(Vector parents, Hashtable footerDMs) throws DesignerErrorException{
		Enumeration e = footerDMs.keys();
		while(e.hasMoreElements()){
			String level_key = (String)e.nextElement();
			Vector dms = (Vector)footerDMs.get(level_key);
			int level = Integer.parseInt(level_key);
			String pComp = (String) parents.get(level);
			String groupFooter = this.designer.getHandles(pComp,
					8, 0)[0];
			double offsetTop = 0;
	        double offsetLeft = 0;
			offsetTop = _buildGroupFooterD(dms, groupFooter, offsetLeft, offsetTop);
			offsetTop = _buildGroupFooterM(dms, groupFooter, offsetLeft, offsetTop);
			designer.set(groupFooter, "Height", offsetTop);
		}
	}
	
	/**
	 * Only the measure filter runs here, so "D" entries in the band footer list are not placed. An
	 * empty footer gets a default height of 1037 units in inches, not 0.
	 */
	void _buildFooter(Vector dms, String footer) throws DesignerErrorException{
		double offsetTop = 0;
        double offsetLeft = 0;
		offsetTop = _buildGroupFooterM(dms, footer, offsetLeft, offsetTop);
		designer.set(footer, "Height", (offsetTop == 0 ? Unit.convertUnitToInch(1037) : offsetTop));
	}
	/**
	 * Reads "fs" entries F0..Fn-1, each {field, type, level, extra}. Type "G" makes a nested group
	 * whose extra is the sort, "DR" makes the detail band, and "D" or "M" become detail columns
	 * below the detail level or group-footer summaries otherwise. Group footers are built next,
	 * then the band footer from the "FT" entries, then the style and default format.
	 */
	boolean createGroup(Hashtable param, String rpt, String parent, Designer designer, String dataset){
		String comp = null;
		Vector parents = new Vector();
		String[] comps = _createSectionObj(param, parent);
		if(comps == null)
			return false;
		String sectionObj = comps[0];
		String bandedPageHeader = comps[1];
		String bandedFooter = comps[2];
		String pComp = sectionObj;
		// parents is indexed by level: index 0 is the section, and each group and the detail band
		// append the next index.
		parents.add(pComp);
		Hashtable offsetX = new Hashtable();
		Hashtable details = new Hashtable();
		Hashtable footerDMs = new Hashtable();
		int detailLevel = -1;
		float indentVal = 0;

		int fieldSize = Integer.parseInt((String)param.get("fs"));
		for(int i = 0; i < fieldSize; i++){
			String[] gInfo = (String[])param.get("F" + i);
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			String displayName = null;
			int sort = 0;
			if(gInfo.length > 3){
				if(type.equals("G")){
					sort = Integer.parseInt(gInfo[3]);
				}
				else{
					displayName = DHTMLUtil.unescape(gInfo[3]);
				}
			}
			if(type.equals("G")){
				Float f = _createGroup(field, level, parents, indentVal, sort);
				if(f == null){
					return false;
				}
				indentVal = f.floatValue();
			}
			else if(type.equals("DR")){
				detailLevel = _createDetail(parents, level, offsetX);
			}
			else if((type.equals("D") || type.equals("M")) && detailLevel != -1 && level > detailLevel){
				boolean ok = _createDetailField(level, parents, field, offsetX, displayName, bandedPageHeader, details);
				if(!ok){
					return false;
				}
			}
			else if((type.equals("D") || type.equals("M")) && ((detailLevel != -1 && level <= detailLevel) || detailLevel == -1)){
				_preCheckGroupFooterField(type, level, field, displayName, footerDMs);
			}
		}
		try {
			_buildGroupfooter(parents, footerDMs);
			// "fts" is required here; parseInt on a missing value throws NumberFormatException,
			// which this catch does not handle.
			int ftFieldSize = Integer.parseInt((String)param.get("fts"));
			Vector bandFooterDMs = new Vector();
			for(int i = 0; i < ftFieldSize; i++){
				String[] gInfo = (String[])param.get("FT" + i);
				String field = gInfo[0];
				String type = gInfo[1];
				int level = Integer.parseInt(gInfo[2]);
				String displayName = DHTMLUtil.unescape(gInfo[3]);
				bandFooterDMs.add(new String[]{field, displayName, type});
			}
			_buildFooter(bandFooterDMs, bandedFooter);
		} catch (DesignerErrorException e) {
			// fillInStackTrace returns the same exception, so ex is the caught exception with its
			// trace refreshed to this point.
			this.ex = e.fillInStackTrace();
			this.errMsg = designer.getError();
			return false;
		}
		String styleName = (String) param.get("cstyle");
		// The style is applied only when "cstyle" resolves to a non-null file path.
		styleName = DHTMLUtil.getStyleFilePath(styleName);
		if(styleName != null){
			if(!designer.setStyle(rpt, new String[]{sectionObj}, styleName, false)){
				this.errMsg = designer.getError();
				return false;
			}
		}
		designer.setDefaultFormat(sectionObj);
		return true;
	}

	/**
	 * Type 10 inserts an unbound label. Type 11 resolves blName to a business logic node under
	 * dataSource and bv, then inserts a field named after that node. LONGVARBINARY and BLOB
	 * columns use kind 57 with 3; other SQL types use kind 11. Any other type returns null.
	 */
	private String insertField(Designer designer,String parentHandler,
			String blName,int type) throws DesignerErrorException {
		switch (type) {
			case 10:
				return designer.insertField(parentHandler, null, null,
						10, 0);
			case 11:
				String blHandler = APITools.getBLNodeHandle(
						designer.getCatalogAPI(), dataSource, bv, blName);
				BLNodeInformation info = designer.getCatalogAPI()
						.getBLNodeInformation(blHandler);
				int sqltype = info.getSqlType();
				switch (sqltype) {
					case java.sql.Types.LONGVARBINARY:
					case java.sql.Types.BLOB:
						return designer.insertField(parentHandler, null, info
								.getName(), 57, 3);
					default:
						return designer.insertField(parentHandler, null, info
								.getName(), 11, 0);
				}
		}
		return null;
	}
	
	/**
	 * Builds a TableTemplateInfo from the same "F" entries as createGroup and inserts it at once.
	 * Each "G" becomes a child of the previous group, forming a single chain, and the detail is
	 * attached to the last group.
	 */
	boolean createTable(Hashtable param, String rpt, String parent, Designer designer, String dataset){
		TableGroupInfo tableGroup = null;
		TableGroupInfo tableSubGroup = null;
		TableDetailInfo tdInfo = null;
		Vector tableDetail = null;
		Vector parents = new Vector();
		Vector header = new Vector();
		int fieldSize = Integer.parseInt((String)param.get("fs"));
		int detailLevel = 0;
		for(int i = 0; i < fieldSize; i++){
			String[] gInfo = (String[])param.get("F" + i);
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			String displayName = null;
			if(gInfo.length > 3){
				displayName = DHTMLUtil.unescape(gInfo[3]);
			}
			if(displayName == null){
				displayName = field;
			}
			if(type.equals("G")){
				TableGroupInfo group = new TableGroupInfo(field, null, 0, -1);
				Vector dField = new Vector();
		          TableHeaderFooterInfo _th = new TableHeaderFooterInfo(dField);
		          TableHeaderFooterInfo _tf = new TableHeaderFooterInfo(new Vector());
		          // The header's vertical-to-detail flag is on only when "VERTICAL_TO_DETAIL" is
		          // "true".
		          if(param.get("VERTICAL_TO_DETAIL") != null && param.get("VERTICAL_TO_DETAIL").equals("true"))
		          {
		        	  _th.setVerticalToDetail(true);
		          }
		          else
		          {
		        	  _th.setVerticalToDetail(false);
		          }
				_th.setHeight(1037);
				_tf.setHeight(1037);
				group.addHeaderInfo(_th);
				group.addFooterInfo(_tf);
				if(tableGroup == null){
					tableGroup = group;
				}
				if(tableSubGroup != null){
					tableSubGroup.addChild(group);
				}
				tableSubGroup = group;
				parents.add(group);
			}
			else if(type.equals("DR")){
				tableDetail = new Vector();
				detailLevel = level;
			}
			else if(type.equals("D") || type.equals("M")){
				DisplayFieldInfo dfInfo = new DisplayFieldInfo(field, null, displayName, null);
				dfInfo.setWidth(2);
				// Summaries at or above the detail level go to the footer of the group at index
				// level - 1, so such entries need level 1 or more. A "DR" entry must come before
				// any detail field, because tableDetail is created only there.
				if(level <= detailLevel){
					((TableGroupInfo)parents.get(level - 1)).getFooterInfo(0).addDisplayInfo(dfInfo);
				}
				else{
					DisplayFieldInfo tt = new DisplayFieldInfo(field, null, displayName, null);
					tt.setFieldType(9);
					header.add(tt);
					tableDetail.add(dfInfo);
				}
			}
		}
		TableHeaderFooterInfo th = new TableHeaderFooterInfo(header);
        TableHeaderFooterInfo tf = new TableHeaderFooterInfo(new Vector());
        th.setHeight(1037);
        tf.setHeight(1037);
		if(tableDetail != null){
			tdInfo = new TableDetailInfo(tableDetail, false, false, false);
			tdInfo.setHeight(1037);
			if(tableSubGroup != null){
				tableSubGroup.addChild(tdInfo);
			}
		}
		Vector child = new Vector();

		if(tableGroup != null){
			child.add(tableGroup);
		}else if(tableDetail != null){
			child.add(tdInfo);
		}
		TableTemplateInfo tableInfo = new TableTemplateInfo(dataset, th, tf, child, false);
		String isInhert = (String) param.get("isInheritStyle");
		String isReplace = (String) param.get("isReplaceCurrent");
		tableInfo.setStyleInherit("true".equals(isInhert));
		tableInfo.setClearCurStyle("true".equals(isReplace));
		try {
			String tableObj = designer.insertTable(parent, tableInfo, increasePanel);
			if(tableObj == null){
				this.errMsg = "DesignerAPI error:" + designer.getError();
				return false;
			}
			designer.setDefaultFormat(tableObj);
			designer.set(tableObj, "dataInherit", false);
			designer.set(tableObj, "Y", this.TitleHeight);
			String styleName = (String) param.get("cstyle");
			styleName = DHTMLUtil.getStyleFilePath(styleName);
			if(styleName != null){
				if(!designer.setStyle(rpt, new String[]{tableObj}, styleName, false)){
					this.errMsg = designer.getError();
					return false;
				}
			}
		} catch (DesignerErrorException e) {
			this.ex = e.fillInStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the table layout and stores it in tableTemplateInfo for createReport to measure and
	 * insertTable to insert. A missing or unrecognised "tableType" keeps layout 2.
	 */
	void createTableTemplateInfo(String dataset, Hashtable param)
	{
		// 0: group above, 1: group left, 2: group left above, 3: summary
		int tableType = 2;
		if(param.containsKey("tableType")){
			String _tableType = (String) param.get("tableType");
			if(_tableType.equals("table_group_above"))
				tableType = 0;
			else if(_tableType.equals("table_group_left"))
				tableType = 1;
			else if(_tableType.equals("table_group_left_above"))
				tableType = 2;
			else if(_tableType.equals("table_summary"))
				tableType = 3;
		}
		
		TableGroupInfo tableGroup = null;
		TableGroupInfo tableSubGroup = null;
		TableDetailInfo tdInfo = null;
		Vector tableDetail = null;
		Vector parents = new Vector();
		Vector header = new Vector();
		Vector footer = new Vector();
		int fieldSize = Integer.parseInt((String)param.get("fs"));
		int detailLevel = 0;
		for(int i = 0; i < fieldSize; i++){
			String[] gInfo = (String[])param.get("F" + i);
			String field = gInfo[0];
			String type = gInfo[1];
			int level = Integer.parseInt(gInfo[2]);
			String displayName = null;
			int sort = 0;
			if(gInfo.length > 3){
				if(type.equals("G")){
					sort = Integer.parseInt(gInfo[3]);
					// A "G" entry with extra data must carry five elements: the sort at index 3
					// and the display name at index 4.
					displayName = DHTMLUtil.unescape(gInfo[4]);
				}else{
					displayName = DHTMLUtil.unescape(gInfo[3]);
				}
				
			}
			if(displayName == null){
				displayName = field;
			}
			if(type.equals("G")){
				TableGroupInfo group = new TableGroupInfo(field, null, sort, -1);
				group.getGroupFieldInfo().setDisplayName(displayName);
				// In the group-left layout the group field is not repeated.
				if(tableType == 1)
				{
					group.getGroupFieldInfo().setPropertyValue("Repeat", false);
				}
				TableHeaderFooterInfo _th = new TableHeaderFooterInfo(new Vector());
				TableHeaderFooterInfo _tf = new TableHeaderFooterInfo(new Vector());
				if(param.get("VERTICAL_TO_DETAIL") != null && param.get("VERTICAL_TO_DETAIL").equals("true"))
		        {
		        	  _th.setVerticalToDetail(true);
		        }
		        else
		        {
		        	  _th.setVerticalToDetail(false);
		        }
		        _th.setHeight(Unit.convertUnitToInch(1037));
		        _tf.setHeight(Unit.convertUnitToInch(1037));
				group.addHeaderInfo(_th);
				group.addFooterInfo(_tf);
				if(isIndent){
					group.setIndentGroup(true);
					group.setIndentInterval(indentSize);
				}
				if(tableGroup == null){
					tableGroup = group;
				}
				if(tableSubGroup != null){
					tableSubGroup.addChild(group);
				}
				tableSubGroup = group;
				parents.add(group);
			}
			else if(type.equals("DR")){
				tableDetail = new Vector();
				detailLevel = level;
			}
			else if(type.equals("D") || type.equals("M")){
				DisplayFieldInfo dfInfo = new DisplayFieldInfo(field, null, displayName, null);
				dfInfo.setWidth(2);
				if(level <= detailLevel){
					// Each layout picks where the summary shows: layouts 3 and 2 use column mode 0
					// and layout 0 uses 1, all in the group footer. Layout 1 uses mode 2 with an
					// explicit column, and its row must be "Header" or "Footer"; any other row
					// adds the field nowhere.
					if(tableType == 3)
					{
						 dfInfo.setShowSummaryColumnIn(0);
						 ((TableGroupInfo)parents.get(level - 1)).getFooterInfo(0).addDisplayInfo(dfInfo);
					}
					else if(tableType == 1)
					{
						String row = gInfo[4];
						String column = gInfo[5];
						dfInfo.setShowSummaryColumnIn(2);
						dfInfo.setDetailColumnIndex(Integer.parseInt(column));
						if(row.equals("Header"))
							((TableGroupInfo)parents.get(level - 1)).getHeaderInfo(0).addDisplayInfo(dfInfo);
						else if(row.equals("Footer"))
							((TableGroupInfo)parents.get(level - 1)).getFooterInfo(0).addDisplayInfo(dfInfo);
					}
					else if(tableType == 0)
					{
						dfInfo.setShowSummaryColumnIn(1);
						((TableGroupInfo)parents.get(level - 1)).getFooterInfo(0).addDisplayInfo(dfInfo);
					}
					else if(tableType == 2)
					{
						dfInfo.setShowSummaryColumnIn(0);
						((TableGroupInfo)parents.get(level - 1)).getFooterInfo(0).addDisplayInfo(dfInfo);
					}
				}
				else{
					// Every detail column also gets a header cell of field type 9 with the same
					// display name, so the header and detail vectors grow in step.
					DisplayFieldInfo tt = new DisplayFieldInfo(field, null, displayName, null);
					tt.setFieldType(9);
					header.add(tt);
					tableDetail.add(dfInfo);
				}
			}
		}
		TableHeaderFooterInfo th = new TableHeaderFooterInfo(header);
        TableHeaderFooterInfo tf = new TableHeaderFooterInfo(footer);
        // "fts" is optional here, unlike in createGroup. Report-level summaries go to the table
        // header or footer by row in layout 1, and to the footer in every other layout.
        if(param.containsKey("fts"))
        {
	        int ftFieldSize = Integer.parseInt((String)param.get("fts"));
			for(int i = 0; i < ftFieldSize; i++){
				String[] gInfo = (String[])param.get("FT" + i);
				String field = gInfo[0];
				String type = gInfo[1];
				int level = Integer.parseInt(gInfo[2]);
				String displayName = DHTMLUtil.unescape(gInfo[3]);
				String row = gInfo[4];
				String column = gInfo[5];
				DisplayFieldInfo fieldInfo = new DisplayFieldInfo(field, null, displayName, null);
				if(tableType == 1)
				{
					if(row.equals("Header"))
					{
						th.addDisplayInfo(fieldInfo);
						fieldInfo.setShowSummaryColumnIn(2);
						fieldInfo.setDetailColumnIndex(Integer.parseInt(column));
					}
					else if(row.equals("Footer"))
					{
						tf.addDisplayInfo(fieldInfo);
						fieldInfo.setShowSummaryColumnIn(2);
						fieldInfo.setDetailColumnIndex(Integer.parseInt(column));
					}
				}
				else{
					if(tableType == 3)
					{
						 fieldInfo.setShowSummaryColumnIn(0);
					}
					else if(tableType == 0)
					 {
						fieldInfo.setShowSummaryColumnIn(1);
					 }
					else if(tableType == 2)
					{
						 fieldInfo.setShowSummaryColumnIn(0);
					}
					tf.addDisplayInfo(fieldInfo);
				}
			}
        }
        th.setHeight(Unit.convertUnitToInch(1037));
        tf.setHeight(Unit.convertUnitToInch(1037));
		if(tableDetail != null){
			tdInfo = new TableDetailInfo(tableDetail, false, false, false);
			if(tableSubGroup != null){
				tableSubGroup.addChild(tdInfo);
			}
		}
		Vector child = new Vector();

		// The top group is the table's only child when a group exists; otherwise the bare detail
		// is.
		if(tableGroup != null){
			child.add(tableGroup);
		}else if(tableDetail != null){
			child.add(tdInfo);
		}
	
		tableTemplateInfo = new TableTemplateInfo(dataset, th, tf, child, false);
		String isInhert = (String) param.get("isInheritStyle");
		String isReplace = (String) param.get("isReplaceCurrent");
		tableTemplateInfo.setStyleInherit("true".equals(isInhert));
		tableTemplateInfo.setClearCurStyle("true".equals(isReplace));
		tableTemplateInfo.setAlignSummaryVertically(isAlignSummariesVertically);
		tableTemplateInfo.setTableType(tableType);
		
	}
	
	/**
	 * Inserts the prepared template under parent, with rpt as the report handle for styling.
	 * Unless increasePanel is set, the table width is first fixed to the page content width.
	 */
	boolean insertTable(String parent, String rpt, TableTemplateInfo tableInfo, Hashtable param)
	{
		try {
			if(!increasePanel)
				tableInfo.setWidth(this.PageContentWidth);
			String tableObj = designer.insertTable(parent, tableInfo, increasePanel);
			if(tableObj == null){
				this.errMsg = "DesignerAPI error:" + designer.getError();
				return false;
			}
			this.designer.setDefaultFormat(tableObj);
			designer.set(tableObj, "dataInherit", false);
			designer.set(tableObj, "Y", this.TitleHeight);
			String styleName = (String) param.get("cstyle");
			styleName = DHTMLUtil.getStyleFilePath(styleName);
			if(styleName != null){
				if(!designer.setStyle(rpt, new String[]{tableObj}, styleName, false)){
					this.errMsg = designer.getError();
					return false;
				}
			}
		} catch (DesignerErrorException e) {
			this.ex = e.fillInStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reads "cs" column entries C0.. and "rs" row entries R0.., each {field, display, sort}. Sort
	 * 1 maps to type 0, 2 to 1 and anything else to 3. "as" aggregate entries A0.. are {field,
	 * display} and are numbered in input order. All three counts are required.
	 */
	boolean createCrosstab(Hashtable param, String rpt, String parent, Designer designer, String dataset){
		Vector cols = new Vector();
      	Vector rows = new Vector();
      	Vector aggs = new Vector();
      	int colSize = Integer.parseInt((String)param.get("cs"));
      	for(int i = 0; i < colSize; i++){
      		String[] cInfo = (String[])param.get("C" + i);
      		String field = cInfo[0];
      		String display = DHTMLUtil.unescape(cInfo[1]);
      		int sort = Integer.parseInt(cInfo[2]);
      		int sortType = 3;
      		if(sort == 1){
      			sortType = 0;
      		}else if(sort == 2){
      			sortType = 1;
      		}
      		CTRowColFieldInfo colInfo = new CTRowColFieldInfo(display, "", sortType, display);
      		colInfo.setBlName(field);
      		cols.add(colInfo);
      	}
      	int rowSize = Integer.parseInt((String)param.get("rs"));
      	for(int i = 0; i < rowSize; i++){
      		String[] rInfo = (String[])param.get("R" + i);
      		String field = rInfo[0];
      		String display = DHTMLUtil.unescape(rInfo[1]);
      		int sort = Integer.parseInt(rInfo[2]);
      		int sortType = 3;
      		if(sort == 1){
      			sortType = 0;
      		}else if(sort == 2){
      			sortType = 1;
      		}
      		CTRowColFieldInfo rowInfo = new CTRowColFieldInfo(display, "", sortType, display);
      		rowInfo.setBlName(field);
      		rows.add(rowInfo);
      	}
      	int aggSize = Integer.parseInt((String)param.get("as"));
      	for(int i = 0; i < aggSize; i++){
      		String[] aInfo = (String[])param.get("A" + i);
      		String field = aInfo[0];
      		String display = DHTMLUtil.unescape(aInfo[1]);
      		CTAggFieldInfo aggInfo = new CTAggFieldInfo(display, "", -1, i, display);
      		aggInfo.setBlName(field);
      		aggs.add(aggInfo);
      	}
      	// The crosstab does not inherit its dataset, and dataInherit is later set false, so it
      	// uses the dataset handle passed in.
      	CrossTabInfo info = new CrossTabInfo(dataset, cols, rows, aggs, -1, false);
      	info.setInheritDataSet(false);
      	String isInhert = (String) param.get("isInheritStyle");
      	String isReplace = (String) param.get("isReplaceCurrent");
      	try {
			info.setStyleInherit("true".equals(isInhert));
			String crosstab = designer.insertCrossTab(parent, info);
			if(crosstab == null){
				this.errMsg = "DesignerAPI error:" + designer.getError();
				return false;
			}
			designer.setDefaultFormat(crosstab);
			designer.set(crosstab, "Y", this.TitleHeight);
			designer.set(crosstab, "dataInherit", false);
			String style = (String) param.get("cstyle");
	    	style = DHTMLUtil.getStyleFilePath(style);
			if(style != null){
				if(!designer.setStyle(rpt, new String[]{crosstab}, style, false)){
					this.errMsg = designer.getError();
					return false;
				}
			}
		} catch (DesignerErrorException e) {
			this.ex = e.fillInStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Binds the dataset to parent itself and sets the chart's dataInherit to true, unlike the
	 * other builders. "pa" and "sa" each name the primary and secondary chart types as a single
	 * String or a String[], and each type's values come from "pa_<type>" or "sa_<type>". A missing
	 * "isDetail" throws NullPointerException.
	 */
	boolean createChart(Hashtable param, String rpt, String parent, Designer designer, String dataset) throws JSONException{
		designer.bindDataSet(parent, dataset);
		String isDetail = (String)param.get("isDetail");
		String bulletData = (String) param.get("bulletData");
		String XAxis = (String) param.get("X");
		String ZAxis = (String) param.get("Z");
		ChartInfo chartInfo = new ChartInfo(XAxis, ZAxis);
		Object pa = param.get("pa");
		String[] paTypes = new String[]{};
		if(pa instanceof String){
			paTypes = new String[1];
			paTypes[0] = (String)pa;
		}
		else if(pa instanceof String[]){
			paTypes = (String[])pa;
		}
		Object sa = param.get("sa");
		String[] saTypes = new String[]{};
		if(sa instanceof String){
			saTypes = new String[1];
			saTypes[0] = (String)sa;
		}
		else if(sa instanceof String[]){
			saTypes = (String[])sa;
		}
		// Primary types are added with the secondary flag false and secondary types with it true;
		// a type with no values adds an empty list.
		for(int i = 0; i < paTypes.length; i++){
			Vector list = new Vector();
			Object paValues = param.get("pa_" + paTypes[i]);
			if(paValues instanceof String){
				list.add((String)paValues);
			}
			else if(paValues instanceof String[]){
				String[] tems = (String[])paValues;
				for(int j = 0; j < tems.length; j++){
					list.add(tems[j]);
				}
			}
			chartInfo.addType(paTypes[i], DHTMLAssembler.ConvertChartValues(list), false, -1);
		}
		for(int i = 0; i < saTypes.length; i++){
			Vector list = new Vector();
			Object saValues = param.get("sa_" + saTypes[i]);
			if(saValues instanceof String){
				list.add((String)saValues);
			}
			else if(saValues instanceof String[]){
				String[] tems = (String[])saValues;
				for(int j = 0; j < tems.length; j++){
					list.add(tems[j]);
				}
			}
			chartInfo.addType(saTypes[i], DHTMLAssembler.ConvertChartValues(list), true, -1);
		}
		chartInfo.setDetail(isDetail.equalsIgnoreCase("true"));
		chartInfo.setBVData(true);
		if(bulletData != null && !bulletData.equals("")){
			chartInfo.setDataSplitSize(bulletData);
		}
		// Category and series grouping are each optional and are applied only when "<prefix>order"
		// is present.
		GroupInfo groupInfo = getGroupInfo(param, true);
		if(groupInfo != null){
			chartInfo.setCategoryGroupInfo(groupInfo);
		}
		groupInfo = getGroupInfo(param, false);
		if(groupInfo != null){
			chartInfo.setSeriesGroupInfo(groupInfo);
		}
		String isInhert = (String) param.get("isInheritStyle");
    	String isReplace = (String) param.get("isReplaceCurrent");
		chartInfo.setStyleInherit("true".equals(isInhert));
		chartInfo.setClearCurStyle("true".equals(isReplace));
    	try {
			String chart = designer.insertChart(parent, chartInfo);
			if(chart == null){
				this.errMsg = "DesignerAPI error:" + designer.getError();
				return false;
			}
			designer.set(chart, "dataInherit", true);
			designer.set(chart, "Y", this.TitleHeight);
			String styleName = (String) param.get("cstyle");
			styleName = DHTMLUtil.getStyleFilePath(styleName);
			if(styleName != null){
				if(!designer.setStyle(rpt, new String[]{chart}, styleName, false)){
					this.errMsg = designer.getError();
					return false;
				}
			}
		} catch (DesignerErrorException e) {
			this.ex = e.fillInStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Inserts a 2 by 2 tabular named "tabularname", fits its header to the banded width and places
	 * it below the title. The width passed on is the page content width minus the tabular's
	 * current width in inches, and the height is four fifths of that: content 8.0 and current 2.0
	 * give 6.0 and 4.8.
	 */
	boolean createTabular(Hashtable param, String rpt, String parent, Designer designer, String dataset){
		String tabularObj;
		try {
			tabularObj = designer.insertTabular(parent, "tabularname", 2, 2);
		} catch (DesignerErrorException e) {
			this.errMsg = "DesignerAPI error:" + designer.getError();
			this.ex = e;
			return false;
		}
		if(tabularObj == null){
			this.errMsg = "DesignerAPI error:" + designer.getError();
			this.ex = new Exception(errMsg);
			return false;
		}
		String tabularHeader = designer.getHandles(tabularObj)[0];
		designer.set(tabularHeader, "Width", this.BandedPageWidth);
		designer.set(tabularHeader, "Height", this.BandedPageHeight);
		designer.set(tabularObj, "Y", this.TitleHeight);
		JetRptTabular tabular = (JetRptTabular)designer.getObj(tabularObj);
		try{
			double w = PageContentWidth - Unit.convertUnitToInch(tabular.width.getUnit());
			double h = w * 4 / 5;
			designer.changeTabularWidth(tabularObj, w);
			designer.changeTabularHeight(tabularObj, h);
		}
		catch(DesignerErrorException e){
			this.errMsg = "DesignerAPI error:" + designer.getError();
			this.ex = e;
			return false;
		}
		tabular.dataInherit.set(false);
		return true;
	}
	
	/**
	 * Searches bv's catalog children of kinds 18, 19, 20 and 22 in that order and returns the
	 * first handle whose qualified name equals field, ignoring case. It returns null when none
	 * match.
	 */
	private String getRefHandleByBlname(String field){
		CatalogAPI cat = designer.getCatalogAPI();
		String[] cs = cat.getHandles(bv, 18 , -1);
		if(cs != null){
			for(int i = 0; i < cs.length; i++){
				String blName = cat.getBLNodeQualifyName(cs[i]);
				if(blName.equalsIgnoreCase(field)){
					return cs[i];
				}
			}
		}
		cs = cat.getHandles(bv, 19, -1);
		if(cs != null){
			for(int i = 0; i < cs.length; i++){
				String blName = cat.getBLNodeQualifyName(cs[i]);
				if(blName.equalsIgnoreCase(field)){
					return cs[i];
				}
			}
		}
		cs = cat.getHandles(bv, 20, -1);
		if(cs != null){
			for(int i = 0; i < cs.length; i++){
				String blName = cat.getBLNodeQualifyName(cs[i]);
				if(blName.equalsIgnoreCase(field)){
					return cs[i];
				}
			}
		}
		cs = cat.getHandles(bv, 22, -1);
		if(cs != null){
			for(int i = 0; i < cs.length; i++){
				String blName = cat.getBLNodeQualifyName(cs[i]);
				if(blName.equalsIgnoreCase(field)){
					return cs[i];
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Follows the reference node's "RefMappingName" to the catalog handle of kind 4 with that
	 * name; returns null when the reference itself is not found.
	 */
	private String getCatalogMappingHandle(String blName){
		CatalogAPI cat = designer.getCatalogAPI();
		String ref = getRefHandleByBlname(blName);
		if(ref == null){
			return null;
		}
		String mappingName = cat.getString(ref, "RefMappingName");
		String refHandle = cat.getHandle(mappingName, 4);
		return refHandle;
	}
	
	/**
	 * Returns {Width, Height} from the catalog mapping, or {0, 0} when there is none. Callers
	 * treat values below 0.0000001 as missing and substitute DbFieldWidth and DbFieldHeight.
	 */
	private float[] getWHbyBlName(String blName){
		CatalogAPI cat = designer.getCatalogAPI();
		String refHandle = getCatalogMappingHandle(blName);
		if(refHandle == null){
			return new float[]{0, 0};
		}
		return new float[]{cat.getFloat(refHandle, "Width"), 
				cat.getFloat(refHandle, "Height")};
	}
	
	/**
	 * Copies only the font size and the two alignments from the catalog mapping, skipping a zero
	 * size or an empty string; nothing is set when no mapping exists.
	 */
	private void setLableAttribute(String comp, String blName){
		CatalogAPI cat = designer.getCatalogAPI();
		String ref = getCatalogMappingHandle(blName);
		if(ref == null){
			return ;
		}
		float fontSize =  ((Float)cat.getFloat(ref, "FontSize")).floatValue();
		if(fontSize != 0)
			designer.set(comp, "FontSize", fontSize);
		String verticalAlignment = cat.getString(ref, "VerticalAlignment");
		if(!verticalAlignment.equals("")){
			designer.set(comp, "VerticalAlignment", verticalAlignment);
		}
		String horizontalAlignment = cat.getString(ref, "HorizontalAlignment");
		if(!horizontalAlignment.equals("")){
			designer.set(comp, "HorizontalAlignment", horizontalAlignment);
		}
	}
	
	/**
	 * Copies the mapping's display properties onto comp. Booleans are always written, while
	 * strings, colors and numbers are written only when non-empty, non-null or non-zero.
	 */
	private void setCatalogAttribute(String comp, String blName){
		CatalogAPI cat = designer.getCatalogAPI();
		String ref = getCatalogMappingHandle(blName);
		if(ref == null){
			return ;
		}
		String fontFace = cat.getString(ref, "FontFace");
		if(!fontFace.equals("")){
			designer.set(comp, "FontFace", fontFace);	
		}
			
		float fontSize =  ((Float)cat.getFloat(ref, "FontSize")).floatValue();
		if(fontSize != 0){
			designer.set(comp, "FontSize", fontSize);		
		}
		
		boolean bold = ((Boolean)cat.getBool(ref, "Bold")).booleanValue();		
		designer.set(comp, "Bold", bold);		
		
		boolean italic = ((Boolean)cat.getBool(ref, "Italic")).booleanValue();		
		designer.set(comp, "Italic", italic);		
		
		boolean strikethrough = ((Boolean)cat.getBool(ref, "StrikeOut")).booleanValue();		
		designer.set(comp, "StrikeOut", strikethrough);		
		
		boolean underline = ((Boolean)cat.getBool(ref, "Underline")).booleanValue();		
		designer.set(comp, "Underline", underline);		
		
		String format = cat.getString(ref, "Format");
		if(!format.equals("")){
			designer.set(comp, "Format", format);	
		}
		
		boolean autofit = ((Boolean)cat.getBool(ref, "AutoFit")).booleanValue();	
		designer.set(comp, "AutoFit", autofit);		
		
		boolean wordWrap = ((Boolean)cat.getBool(ref, "WordWrap")).booleanValue();
		designer.set(comp, "WordWrap", wordWrap);
		
		String verticalAlignment = cat.getString(ref, "VerticalAlignment");
		if(!verticalAlignment.equals("")){
			designer.set(comp, "VerticalAlignment", verticalAlignment);	
		}
		
		String horizontalAlignment = cat.getString(ref, "HorizontalAlignment");
		if(!horizontalAlignment.equals("")){
			designer.set(comp, "HorizontalAlignment", horizontalAlignment);	
		}
		
		Color backGround = cat.getColor(ref, "Background");
		if(backGround != null){
			designer.set(comp, "Background", backGround);	
		}
		
		Color foreGround = cat.getColor(ref, "Foreground");
		if(foreGround != null){
			designer.set(comp, "Foreground", foreGround);	
		}
		
		float borderThickness = ((Float)cat.getFloat(ref, "BorderWidth")).floatValue();
		if(borderThickness != 0.0){
			designer.set(comp, "BorderWidth", borderThickness);	
		}
		
		String topLine = cat.getString(ref, "TopLine");
		if(!topLine.equals("")){
			designer.set(comp, "TopLine", topLine);	
		}
		
		String bottomLine = cat.getString(ref, "BottomLine");
		if(!bottomLine.equals("")){
			designer.set(comp, "BottomLine", bottomLine);	
		}
		
		String leftLine = cat.getString(ref, "LeftLine");
		if(!leftLine.equals("")){
			designer.set(comp, "LeftLine", leftLine);	
		}
		
		String rightLine = cat.getString(ref, "RightLine");
		if(!rightLine.equals("")){
			designer.set(comp, "RightLine", rightLine);
		}
		
		boolean shadow = ((Boolean)cat.getBool(ref, "Shadow")).booleanValue();	
		designer.set(comp, "Shadow", shadow);	
		
		Color borderColor = cat.getColor(ref, "BorderColor");
		if(borderColor != null){			
			designer.set(comp, "BorderColor", borderColor);	
		}
		
		Color shadowColor = cat.getColor(ref, "ShadowColor");
		if(shadowColor != null){			
			designer.set(comp, "ShadowColor", shadowColor);	
		}
		
		Color patternColor = cat.getColor(ref, "PatternColor");
		if(patternColor != null){			
			designer.set(comp, "PatternColor", patternColor);	
		}
		
		String patternStyle = cat.getString(ref, "PatternStyle");
		if(!patternStyle.equals("")){
			designer.set(comp, "PatternStyle", patternStyle);	
		}
	}
	/**
	 * Builds a chart grouping from parameters prefixed "category" or "series"; returns null when
	 * "<prefix>order" is absent.
	 */
	public static GroupInfo getGroupInfo(Hashtable param, boolean isCategory){
		String prefix = isCategory?"category":"series";
		Object order = param.get(prefix + "order");
    	if(order == null){
    		return null;
    	}
    	// Order ascending maps to 0, descending to 1, nosort to 3 and anything else to -1.
    	int sort = ((String)order).equals("ascending")?0:
    		((String)order).equals("descending")?1:
    		((String)order).equals("nosort")?3:-1;
    		GroupInfo group = new GroupInfo(null, sort);
    		// Once an order is given, "selectntype" and a numeric "selectnvalue" must also be
    		// present; the select type All maps to 0, Top to 1, Bottom to 2, anything else to -1.
    		String selectType = (String)param.get(prefix + "selectntype");
    		int sType = selectType.equals("All")?0
    				:selectType.equals("Top")?1
    						:selectType.equals("Bottom")?2:-1;
    						group.setSelectType(sType);
    						String n = (String)param.get(prefix + "selectnvalue");
    						group.setSelectN(Integer.parseInt(n));
    						// Boolean.valueOf gives false for a missing value, so the based-on
    						// sort is skipped.
    						boolean isBaseon = Boolean.valueOf((String)param.get(prefix + "is_baseon"));
    						if(isBaseon){
    							String baseon = (String)param.get(prefix + "baseon");
    							String baseonorder = (String)param.get(prefix + "baseonorder");
    							// The based-on order maps ascending to 0, descending to 1 and
    							// anything else to 3.
    							int bsort = baseonorder.equals("ascending")?0:
    								baseonorder.equals("descending")?1:3;
    								SortInfo sortInfo = new SortInfo(baseon, bsort);
    								group.addSortInfo(sortInfo);
    						}
    						// The group keeps an "others" bucket named by "<prefix>other" only
    						// when "is_other" is "true".
    						boolean isOther = Boolean.valueOf((String)param.get(prefix + "is_other"));
    						group.setKeepOthers(isOther);
    						if(isOther){
    							String other = (String)param.get(prefix + "other");
    							group.setOtherName(other);
    						}
    						return group;
	}
	
	/**
	 * Public entry point; the scene is used only for its dataset filter, and any other scene type
	 * is ignored.
	 */
	public String createReport(Hashtable params, Designer designerApi, JetRptReportSet reportSet,UIScene scene) throws DesignerErrorException, JSONException
	{
		// destroy runs whether or not createReport throws.
		if(scene != null && scene instanceof BCFilterScene)
			this.bcFilterScene = (BCFilterScene)scene;
		try {
			return this.createReport(params, designerApi, reportSet);
		} finally {
			if(this.bcFilterScene != null)
				bcFilterScene.destroy();
		}
	}
	/**
	 * Must be called before createReport to affect table insertion.
	 */
	void setIncreasePanel(boolean increasePanel)
	{
		this.increasePanel = increasePanel;
	}
	String getRptPanelHandler()
	{
		return this.rptPanelHandler;
	}	
	String getRptBody()
	{
		return this.rptBody;
	}
	
	String getRptSet()
	{
		return this.rptSet;
	}
	
	TableTemplateInfo getTableTemplateInfo()
	{
		return tableTemplateInfo;
	}
	
	Designer getDesigner()
	{
		return this.designer;
	}
	/**
	 * Read by _createGroup and createTableTemplateInfo, so it must be set before createReport.
	 */
	void setIndent(boolean isIndent){
		this.isIndent = isIndent;
	}
	/**
	 * Indent step in inches used between nested groups when indenting is on.
	 */
	void setIndentSize(float indentSize){
		this.indentSize = indentSize;
	}
	/**
	 * Chooses a vertical rather than horizontal layout for footer summaries and is passed on to
	 * the table template.
	 */
	void setAlignSummariesVertically(boolean isAlignSummariesVertically){
		this.isAlignSummariesVertically = isAlignSummariesVertically;
	}
}
