/*
 * Builds, edits and reads back section-object report trees. A section object holds section headers
 * and footers plus one page panel. The page holds page headers and footers around a body of group
 * panels and detail panels, which in turn hold headers, footers, group filters and fields.
 * createSectionObject turns a SectionObjectInfo description into such a tree, getSectionObjectInfo
 * turns a tree back into a description, and the count methods rewrite the positions and sizes of
 * fields and titles inside a description. Other public methods move, pivot, wrap and remove group
 * and detail panels, drill a group to another column with an added filter, and compute indent
 * changes for group name fields. Insertion and removal go through the inherited
 * basicComponentLogic, and fields are made by simpleComponentLogic.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.formula.FormulaInfo;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;

/**
 * SectionObjectLogic on top of DataContainerLogicImpl. Apart from the constant below it keeps no
 * state of its own. Attaching, detaching and creating components is done by the inherited
 * basicComponentLogic and simpleComponentLogic, so each method here decides what to create and
 * where it goes. Most mutators answer with the enclosing section object, found by walking up the
 * parents with getSectionObject.
 */
class SectionObjectLogicImpl extends DataContainerLogicImpl implements SectionObjectLogic {
	private static final boolean hideHeaderFooterIfNoDisplayInfo = true ;

	/**
	 * Creates a bare, editable section object whose only child is an editable page panel sized to
	 * the first paper from guitools Unit. Every later method that calls getPage() relies on this
	 * panel being present. No headers, footers, groups or details are added here.
	 */
	public JetRptSectionObject createSectionObject() {

		JetRptSectionObject result = new JetRptSectionObject();
		result.setEditable();
		JetRptSectionPagePanel pagePanel = new JetRptSectionPagePanel();
		pagePanel.setEditable();
		// the page of the first paper, as a new page panel has (PagePanelAction.create)
		pagePanel.pageType.set(guitools.toolkit.Unit.getPaperNames()[0]);
		java.awt.Dimension size = guitools.toolkit.Unit.getUnitPaperSize(0, 0);
		pagePanel.width.setUnitValue(size.width);
		pagePanel.height.setUnitValue(size.height);
		// The page is attached through basicComponentLogic rather than set directly, so it is
		// linked into the component tree like every other child added by this class.
		basicComponentLogic.add(result, pagePanel);
		return result;
	}

	/**
	 * Builds the whole tree from the info in a fixed order: orientation flags, sort keys, advance
	 * option, data set and filter, section headers, page settings, page headers, body groups and
	 * details, page footers, section footers, and style. Header infos, footer infos and children
	 * may be null. Page header and page footer infos are read without a null check, so they must
	 * be at least empty vectors.
	 */
	public JetRptSectionObject createSectionObject(SectionObjectInfo sectionObjectInfo) {
		// create SectionObject
		JetRptSectionObject sectionObj = createSectionObject();
		// The two edit flags swap with the orientation. A horizontal section gets 0 on width and 2
		// on height, a vertical one gets 2 on width and 0 on height.
		if (sectionObjectInfo.isHorizontal()) {
			sectionObj.width.setEditFlag(0);
			sectionObj.height.setEditFlag(2);
		} else {
			sectionObj.width.setEditFlag(2);
			sectionObj.height.setEditFlag(0);
		}
		// The boolean is passed as the string "true" or "false" because setProperty parses text
		// according to the property's class.
		setProperty(sectionObj.horizontal, "" + sectionObjectInfo.isHorizontal());
		//set advance option
		AdvanceOption advOption = sectionObjectInfo.getAdvOption();
		// Each SortInfo appends one entry to each of the three parallel vectors sortBy, sortOrder
		// and branch, so index i in all three describes the same sort key. getSortInfos reads them
		// back by that shared index, so the three vectors must stay the same length.
		Vector v = sectionObjectInfo.getSortInfos();
		int len1 = v == null ? 0 : v.size();
		if (len1 > 0) {
			for (int i = 0; i < len1; i++) {
				SortInfo sortInfo = (SortInfo)v.get(i);
				addPropertyValue(sectionObj.sortBy,sortInfo.getFieldName());
				int sortType = sortInfo.getSortType();
				String sSortType = GroupConstant.getStringForOrder(sortType);
				addPropertyValue(sectionObj.sortOrder, sSortType);
				String branch = sortInfo.getBranch();
				addPropertyValue(sectionObj.branch,branch);
			}
		}
		// A null advance option leaves the select properties as the new section object created
		// them.
		setAdvanceOption(sectionObj,advOption);

		// The data set object is stored as given. dataInherit records whether the section takes
		// its data set from its container instead.
		DataSet dataSet = sectionObjectInfo.getDataSet();
		sectionObj.dataSet.setObject(dataSet);
		sectionObj.dataInherit.set(sectionObjectInfo.isInheritDataSet());
		// set iexpression
		IExpression expression = sectionObjectInfo.getFilter();
		// With no filter in the info nothing is written, so the new section has no filter
		// expression.
		if (expression != null) {
			setIExpression(sectionObj, expression);
		}
		// add header
		v = sectionObjectInfo.getHeaderInfos();
		// Section headers are added at position -1 in the info's order. addHeader, which is not
		// defined in this class, decides the actual slot.
		if (v != null) {
			int len = v.size();
			for (int num = 0; num < len; num++) {
				JetRptSectionHeader header = createSectionHeader((HeaderInfo) v.get(num));
				addSectionHeader(sectionObj, header, -1);
			}
		}
		//set properties for PageInfo
		PageInfo pageInfo = sectionObjectInfo.getPageInfo();

		// getPage() returns the panel made by createSectionObject(); page headers, footers and the
		// body all go into it.
		JetRptSectionPagePanel page = sectionObj.getPage();

		// Page settings are copied only when both the info and the page exist. Otherwise the page
		// keeps the first-paper size set by createSectionObject().
		if (pageInfo != null && page != null) {
			setPropertyEnumeration(page.pageType, pageInfo.getPageType());
			setPropertyEnumeration(page.pageOrient, pageInfo.getOrientation());
			setPropertyUnitValue(page.height, pageInfo.getHeight());
			setPropertyUnitValue(page.width, pageInfo.getWidth());
			setPropertyUnitValue(page.leftmargin, pageInfo.getLeftMargin());
			setPropertyUnitValue(page.rightmargin, pageInfo.getRightMargin());
			setPropertyUnitValue(page.topmargin, pageInfo.getTopMargin());
			setPropertyUnitValue(page.bottommargin, pageInfo.getBottomMargin());

		}

		// add page header
		v = sectionObjectInfo.getPageHeaderInfos();
		// No null check here: getPageHeaderInfos must return a vector, even an empty one.
		int len = v.size();
		for (int i = 0; i < len; i++) {
			HeaderInfo headerInfo = (HeaderInfo) v.get(i);
			JetRptSectionPageHeader header = createSectionPageHeader(headerInfo);
			basicComponentLogic.add(sectionObj.getPage(), header);
		}
		//add groupPanel
		v = sectionObjectInfo.getChildren();
		// Body children are processed in info order. A GroupInfo becomes a group panel built
		// recursively with its own children, a DetailInfo becomes a detail panel, and any other
		// object is ignored. Both kinds are added at -1, which getAvailabelBodyPos maps to a body
		// slot among the page's headers and footers.
		for (int i = 0; v != null && i < v.size(); i++) {
			Object e = v.get(i);
			if (e instanceof GroupInfo) {
				//create groupPanel
				JetRptGroupPanel groupPanel = createGroupPanel((GroupInfo) e, dataSet);
			    addGroupPanel(sectionObj, groupPanel, -1);
			    // setSystemFieldStyle looks for the group's type-9 system field in its header or
			    // footer and applies the data set's default style and format for the grouped
			    // column. With a null data set it only sets bold and alignment. Nested groups get
			    // this call only through createGroupPanel when they create a group name.
			    setSystemFieldStyle(groupPanel, sectionObjectInfo.getDataSet());
			} else if (e instanceof DetailInfo) {
				JetRptDetailPanel detailPanel = createDetailPanel((DetailInfo) e);
				addDetailPanel(sectionObj, detailPanel, -1);
			}
		}
		//Add section page footer
		v = sectionObjectInfo.getPageFooterInfos();
		// Like the page headers, getPageFooterInfos must not return null.
		int len2 = v.size();
		for (int i = 0; i < len2; i++) {
			FooterInfo footerInfo = (FooterInfo) v.get(i);
			JetRptSectionPageFooter footer = createSectionPageFooter(footerInfo);
			basicComponentLogic.add(sectionObj.getPage(), footer);
		}
		//add footer
		v = sectionObjectInfo.getFooterInfos();
		// Section footers are optional; a null list adds none.
		if (v != null) {
			int len3 = v.size();

			for (int num = 0; num < len3; num++) {
				JetRptSectionFooter footer = createSectionFooter((FooterInfo) v.get(num));
				addSectionFooter(sectionObj, footer, -1);
			}
		}

		//set styleInherent
		sectionObj.styleInherit.set(sectionObjectInfo.isStyleInherit());
		// Style rules, traced: "a.css" is stored as is. null, or any value containing "None*.css",
		// stores "None*.css". A non-null blank value such as "  " fails both tests, so styleFile
		// is left untouched.
		String stl = sectionObjectInfo.getStyle();
		if (stl != null && stl.trim().length() > 0 && stl.indexOf("None*.css") < 0)
			sectionObj.styleFile.set(stl);
		else if (stl == null || stl.trim().length() != 0)
			sectionObj.styleFile.set("None*.css");
		//return result
		return sectionObj;
	}

	/**
	 * Copies an advance option onto a section object; a null option changes nothing. The
	 * group-panel overload below also copies the others name and keep-others flag.
	 */
	private void setAdvanceOption(JetRptSectionObject sectionObj, AdvanceOption advanceOption) {
		if (advanceOption == null) {
			return;
		}
		setProperty(sectionObj.selectType, advanceOption.getSelectType());
		// The start position is written only when the select type just stored reads back as 3. For
		// other types the property keeps its current value.
		if (sectionObj.selectType.intValue() == 3) {
			setProperty(sectionObj.selectStartPosition, "" + advanceOption.getSelectStartPosition());
		}
		//set selectN
		String param = advanceOption.getParameterNameForSelectN();
		// A parameter name for selectN wins over the numeric value: the property is bound to the
		// named object by setChangeByObject, and getSelectN is not read.
		if (param != null) {
			sectionObj.selectN.setChangeByObject(param);
		} else {
			int iSelectN = advanceOption.getSelectN();
			setProperty(sectionObj.selectN,"" + iSelectN);
		}
	}

	/**
	 * Builds a page footer from its info. Map properties come first and the explicit height and
	 * width after, so the info's getHeight and getWidth win over same-named map entries. Each
	 * display info becomes a field, with default size capped by the footer's size.
	 */
	private JetRptSectionPageFooter createSectionPageFooter(FooterInfo footerInfo) {
		JetRptSectionPageFooter footer = new JetRptSectionPageFooter();
		footer.setEditable();
		setPropertiesFromMap(footer, footerInfo.getProperties(),null);
		int height = footerInfo.getHeight();
		setPropertyUnitValue(footer.height, height);
		int width = footerInfo.getWidth();
		setPropertyUnitValue(footer.width, width);
		Vector v = footerInfo.getDisplayInfos();

		// A null or empty display list gives a footer with no fields.
		if (v == null || v.size() == 0)
			return footer;
		int len = v.size();
		for (int i = 0; i < len; i++) {
			DisplayFieldInfo fi = (DisplayFieldInfo) v.get(i);
			// The default size handed to createField is the smaller of 6000 and the footer width,
			// and of 1037 and the footer height. A 4000-wide footer gives 4000; a 9000-wide one
			// gives 6000. The defaults are used only for a field whose own width or height is
			// exactly 0.
			int dw = 6000 < footer.width.getUnit() ? 6000 : footer.width.getUnit();
			int dh = 1037 < footer.height.getUnit() ? 1037 :footer.height.getUnit();
			JetRptField f = createField(fi, dw, dh);
			basicComponentLogic.add(footer, f);

		}
		return footer;
	}

	/**
	 * Page-header counterpart of createSectionPageFooter, with the same property order, empty-list
	 * handling and capped default field size.
	 */
	private JetRptSectionPageHeader createSectionPageHeader(HeaderInfo headerInfo) {
		JetRptSectionPageHeader header = new JetRptSectionPageHeader();
		header.setEditable();
		setPropertiesFromMap(header, headerInfo.getProperties(),null);
		int height = headerInfo.getHeight();
		setPropertyUnitValue(header.height, height);
		int width = headerInfo.getWidth();
		setPropertyUnitValue(header.width, width);
		Vector v = headerInfo.getDisplayInfos();

		if (v == null || v.size() == 0)
			return header;
		int len = v.size();
		for (int i = 0; i < len; i++) {
			DisplayFieldInfo fi = (DisplayFieldInfo) v.get(i);
			int dw = 6000 < header.width.getUnit() ? 6000 : header.width.getUnit();
			int dh = 1037 < header.height.getUnit() ? 1037 :header.height.getUnit();
			JetRptField f = createField(fi, dw, dh);
			basicComponentLogic.add(header, f);
		}
		return header;
	}

	/**
	 * Builds a detail panel: parallel or plain, then map properties, then the info's size, which
	 * replaces the default height of 1037 set by createDetailPanel(boolean). The tile flags are
	 * written as "true" or "false" strings.
	 */
	public JetRptDetailPanel createDetailPanel(DetailInfo info) {

		JetRptDetailPanel detailPanel = createDetailPanel(info.isParallel());

		setPropertiesFromMap(detailPanel, info.getProperties(),null);
		int width = info.getWidth();
		int height = info.getHeight();
		setPropertyUnitValue(detailPanel.height, height);
		setPropertyUnitValue(detailPanel.width, width);
		setProperty(detailPanel.tileHorizontal, "" + info.isTileHorizontal());
		setProperty(detailPanel.tileDetail, "" + info.isTileDetail());

		// Unlike the header and footer builders, this one reads getDisplayInfos without a null
		// check, so a detail info must carry at least an empty vector.
		Vector v = info.getDisplayInfos();
		int len = v.size();

		for (int i = 0; i < len; i++) {
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo) v.get(i);
			int dw = 6000 < detailPanel.width.getUnit() ? 6000 : detailPanel.width.getUnit();
			int dh = 1037 < detailPanel.height.getUnit() ? 1037 : detailPanel.height.getUnit();
			JetRptField field = createField(fieldInfo, dw, dh);
			basicComponentLogic.add(detailPanel, field);
		}
		return detailPanel;
	}
	/**
	 * Public entry for one field. A width or height that is 0 or negative is replaced by 6000 or
	 * 1037 before the private builder runs; that builder itself replaces only values of exactly 0.
	 */
	public JetRptField createField(DisplayFieldInfo fieldInfo) {
		int dw = fieldInfo.getWidth() > 0 ? fieldInfo.getWidth() : 6000;
		int dh = fieldInfo.getHeight() > 0 ? fieldInfo.getHeight() : 1037;
		return createField(fieldInfo, dw, dh);
	}
	/**
	 * Creates a field through simpleComponentLogic, then writes geometry and properties. Default
	 * position and alignment come first, then x, y, width and height, then the property map with
	 * its marks. A later map entry therefore overrides any of the earlier settings.
	 */
	private JetRptField createField(DisplayFieldInfo fieldInfo, int dWidth, int dHeight) {
		JetRptField field = null;
		String fieldName = fieldInfo.getFieldName();
		String blName = fieldInfo.getBLName();
		int fieldType = fieldInfo.getFieldType();
		int renderType = fieldInfo.getRenderType();
		String displayName = fieldInfo.getDisplayName();

		// a group name field is created from its display name
		field = simpleComponentLogic.createSimpleField(fieldType == 9 ? displayName : fieldName, blName,fieldType, renderType);
		// For type 9 the field was created from the display name, so no separate display name is
		// set.
		if(fieldType != 9)
			field.setDisplayName(displayName);
		
		int x = fieldInfo.getX();
		int y = fieldInfo.getY();
		int width = fieldInfo.getWidth();
		int height = fieldInfo.getHeight();
		if (width == 0)
			width = dWidth;
		if (height == 0)
			height = dHeight;
		//set default position flow!
		setPropertyEnumeration(field.position, 2);
		// Position 2 and HAlignment 0 are written before the property map, so a position or
		// alignment entry in the map replaces them.
		setPropertyEnumeration(field.HAlignment, 0);
		setPropertyUnitValue(field.x, x);
		setPropertyUnitValue(field.y, y);
		setPropertyUnitValue(field.width, width);
		setPropertyUnitValue(field.height, height);
		// set fonts
		Hashtable props = fieldInfo.getProperties();
		// Marks name properties whose map value is the name of an object to bind to rather than a
		// literal; setPropertiesFromMap binds those with setChangeByObject.
		setPropertiesFromMap(field, props, fieldInfo.getMarks());
		// gotoDetail is set only for a summary that names a non-blank break field. Group headers
		// and footers below set it for every summary.
		if(fieldInfo.isSummary() && fieldInfo.getBreakFieldName() != null && fieldInfo.getBreakFieldName().trim().length() != 0 ){
			field.gotoDetail.set(true);
		}
		return field;
	}
	/**
	 * Snapshot of an object's properties as name-to-unit-string pairs. This is the form that
	 * setPropertiesFromMap reads back when the info is turned into components again.
	 */
	private Hashtable getPropertiesToMap(JetRptObject obj ){
		Hashtable ret = new Hashtable();
		Map props = obj.getProperties();
		if (props != null) {
			Iterator it = props.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				String propName = (String) e.getKey();
				Object p = e.getValue();
				if (p instanceof JetProperty) {
					String propValue = ((JetProperty) p).toUnitString();
					// Hashtable rejects null values, so a property whose unit string is null is
					// left out rather than stored.
					if (propValue != null)
						ret.put(propName, propValue);
				}
			}
		}
		return ret;
	}

	/**
	 * Applies name-to-value pairs to an object. A value may be a JetProperty, converted with
	 * toUnitString, or a String; any other value type is skipped. Names the object does not know
	 * are ignored.
	 */
	public void setPropertiesFromMap(JetRptObject obj, Map props,Map marks) {
		if (props != null) {
			Iterator it = props.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				String propName = (String) e.getKey();
				Object oo = e.getValue();
				String propValue;
				if (oo instanceof JetProperty)
					propValue = ((JetProperty) oo).toUnitString();
				else if (oo instanceof String)
					propValue = (String) oo;
				else
					continue;

				JetProperty prop = obj.nameToProperty(propName);

				// Column-bound and reference properties and the name "refMode" are never copied
				// from a map, even when the object has them.
				if (prop != null && (!(prop instanceof JetColumnable) && !(prop instanceof JetReference)) && !propName.equals("refMode")) {
					if (marks != null){
						// With marks present, a property is bound by object name only when its
						// mark is Boolean true. A missing mark falls back to a literal set.
						Boolean changeby = (Boolean)marks.get(propName);
						if(changeby != null && changeby.booleanValue())
							prop.setChangeByObject(propValue);							
						else 
							setProperty(prop, propValue);
					}else{
						setProperty(prop, propValue);
					}
				}
			}
		}
	}

	/**
	 * Builds a group panel without default header or footer, then by group type writes the
	 * ordering: type 1 writes sort keys and advance option, type 2 writes the spec option, and any
	 * other type writes groupOrder and the advance option. Headers, nested children and footers
	 * follow, then the group-by column, an optional group name field and the group filters. The
	 * last step stores the info's group type. Header, children, footer and filter infos must be
	 * non-null vectors.
	 */
	public JetRptGroupPanel createGroupPanel(GroupInfo info,DataSet dataset) {

		String groupBy = info.getGroupFieldName();
		JetRptGroupPanel groupPanel = createGroupPanelWithOutHeaderFooter(info.isParallel());
		setPropertiesFromMap(groupPanel, info.getProperties(),null);
		groupPanel.setSpecialFunction(info.getSpecialFunction());
		// Type 1 writes the sort keys into the three parallel vectors exactly as
		// createSectionObject does for the section.
		if(info.getGroupType() == 1) {
			Vector v = info.getSortInfos();
			int len = v == null ? 0 : v.size();
			if (len > 0) {
				for (int i = 0; i < v.size(); i++) {
					SortInfo sortInfo = (SortInfo)v.get(i);
					addPropertyValue(groupPanel.sortBy,sortInfo.getFieldName());
					int sortType = sortInfo.getSortType();
					String sSortType = GroupConstant.getStringForOrder(sortType);
					addPropertyValue(groupPanel.sortOrder, sSortType);
					String branch = sortInfo.getBranch();
					addPropertyValue(groupPanel.branch,branch);
				}
			}
			AdvanceOption advanceOption = info.getAdvOption();
			setAdvanceOption(groupPanel, advanceOption);

		} else if (info.getGroupType() == 2) {
			SpecifieldOption specifieldOption = info.getSpecOption();
			setSpecifieldOption(groupPanel, specifieldOption);
		}else{
			// For types other than 1 and 2, groupType is set to "0" here. The final step of this
			// method then overwrites it with the info's own type.
			int groupBySortType = info.getSortType();
			String sGroupBySortType = GroupConstant.getStringForOrder(groupBySortType);
			setProperty(groupPanel.groupOrder, sGroupBySortType);
			setProperty(groupPanel.groupType, "0");
			AdvanceOption advanceOption = info.getAdvOption();
			setAdvanceOption(groupPanel, advanceOption);
		}
		// add group header
		Vector v = info.getHeaderInfos();
		// Each header info becomes an editable group header panel: map properties, then size, then
		// one field per display info with capped default size.
		int len = v.size();
		for (int i = 0; i < len; i++) {
			HeaderInfo headerInfo = (HeaderInfo) v.get(i);
			JetRptGroupHeaderPanel headerPanel = new JetRptGroupHeaderPanel();
			headerPanel.setEditable();
			setPropertiesFromMap(headerPanel, headerInfo.getProperties(),null);
			// header size
			setPropertyUnitValue(headerPanel.width, headerInfo.getWidth());
			setPropertyUnitValue(headerPanel.height, headerInfo.getHeight());
			Vector f = headerInfo.getDisplayInfos();

			if (v != null && v.size() != 0) {
				Vector objs = headerPanel.getChildren();
				getMaxX(objs);
				for (int k = 0; k < f.size(); k++) {
					DisplayFieldInfo fi = (DisplayFieldInfo) f.get(k);

					int dw = 6000 < headerPanel.width.getUnit() ? 6000 : headerPanel.width.getUnit();
					int dh = 1037 < headerPanel.height.getUnit() ? 1037 : headerPanel.height.getUnit();
					JetRptField field = createField(fi, dw, dh);
					// In group headers and footers every summary field gets gotoDetail, whether or
					// not it names a break field; createField sets it only when a break field is
					// present.
					if(fi.isSummary()){
						field.gotoDetail.set(true);
					}
					basicComponentLogic.add(headerPanel, field);
				}
			}

			// Headers are added at -1 in info order through addHeader.
			addGroupHeader(groupPanel, headerPanel, -1);
		}
		// Nested GroupInfos recurse with the same data set; DetailInfos go into this group's body.
		// Both are added at -1, which is translated to a body slot.
		v = info.getChildren();
		len = v.size();
		for (int i = 0; i < len; i++) {
			Object e = v.get(i);

			if (e instanceof GroupInfo) {
				JetRptGroupPanel groupPanel1 = createGroupPanel((GroupInfo) e,dataset);
				addGroupPanel(groupPanel, groupPanel1, -1);

			} else if (e instanceof DetailInfo) {
				JetRptDetailPanel detailPanel = createDetailPanel((DetailInfo) e);
				addDetailPanel(groupPanel, detailPanel, -1);
			}
		}
		// Footer infos are handled like headers and added after the body through addFooter.
		v = info.getFooterInfos();
		len = v.size();
		for (int i = 0; i < len; i++) {
			FooterInfo footerInfo = (FooterInfo) v.get(i);
			JetRptGroupFooterPanel footerPanel = new JetRptGroupFooterPanel();
			footerPanel.setEditable();
			setPropertiesFromMap(footerPanel, footerInfo.getProperties(),null);
			setPropertyUnitValue(footerPanel.height, footerInfo.getHeight());
			setPropertyUnitValue(footerPanel.width, footerInfo.getWidth());
			Vector f = footerInfo.getDisplayInfos();

			if (v != null && v.size() != 0) {
				for (int k = 0; k < f.size(); k++) {
					DisplayFieldInfo fi = (DisplayFieldInfo) f.get(k);
					int dw = 6000 < footerPanel.width.getUnit() ? 6000 : footerPanel.width.getUnit();
					int dh = 1037 < footerPanel.height.getUnit() ? 1037 : footerPanel.height.getUnit();
					JetRptField field = createField(fi, dw, dh);
					if(fi.isSummary()){
						field.gotoDetail.set(true);
					}
					basicComponentLogic.add(footerPanel, field);
				}
			}
			addGroupFooter(groupPanel, footerPanel, -1);
		}

		//set groupby
		setGroupBy(groupPanel, groupBy, info.getBLName());
		//create group field

		if (info.doseCreateWithGroupName()) {
			// setGroupBy has just run after the headers and footers were added, because it appends
			// the "(label)" suffix only to header and footer panels already among the children. A
			// header created below for the group name therefore gets no suffix. If the
			// presentation name lookup fails, the field is created with an empty name and the
			// error is traced.
			String fldName = "";
			try {
				fldName = JetRptSystemField.getPresentationName(9);
			} catch (JRUnSupportedSpecialTypeException e1) {
				JRLog.trace(2, e1);
			}
			// The group name system field takes position, geometry and marked properties from the
			// group's field info.
			JetRptSystemField groupName = (JetRptSystemField) simpleComponentLogic.createSimpleField(fldName, 37);
			groupName.position.set(EnumerationConstant.FLOW_POSITION[2]);
			groupName.x.setUnitValue(info.getGroupFieldInfo().getX());
			groupName.y.setUnitValue(info.getGroupFieldInfo().getY());
			groupName.width.setUnitValue(info.getGroupFieldInfo().getWidth());
			groupName.height.setUnitValue(info.getGroupFieldInfo().getHeight());
			setPropertiesFromMap(groupName, info.getGroupFieldInfo().getProperties(),info.getGroupFieldInfo().getMarks());

			JetRptGroupHeaderPanel headerPanel = groupPanel.getHeader();
			// A group built without header infos has no header, so one is created and placed at
			// child index 0, ahead of the body, to hold the field.
			if (headerPanel == null) {
				headerPanel = new JetRptGroupHeaderPanel();
				headerPanel.setEditable();

				basicComponentLogic.add(groupPanel,  headerPanel,0);
			}

			basicComponentLogic.add(headerPanel, groupName);
			setSystemFieldStyle(groupPanel, dataset);
		}
		// Each FilterInfo becomes a group filter child, added after headers, body and footers.
		v = info.getGroupFilterInfos();
		len = v.size();
		for (int i = 0; i < len; i++) {
			FilterInfo filterInfo = (FilterInfo) v.get(i);
			JetRptGroupFilter filter = createGroupFilter(filterInfo);
			basicComponentLogic.add(groupPanel, filter);
		}
		// Written last, so the stored type is always the info's. For a type-2 group whose spec
		// descriptions were all rejected, setSpecifieldOption did not set 2, but this line still
		// does.
		setProperty(groupPanel.groupType,""+info.getGroupType());
		return groupPanel;

	}

	/**
	 * Public form with no explicit field properties; the data set supplies style and format.
	 */
	public void setSystemFieldStyle(JetRptGroupPanel group,DataSet dataset){
		setSystemFieldStyle(group,dataset,null);
	}

	/**
	 * Styles the group's name field. A null data set only makes the field bold and sets alignment.
	 * Otherwise the mapping name is the groupBy value, or, when a BL column is set, the BL node's
	 * mapping name, and measure nodes also give their aggregate function so the default format
	 * fits the aggregate.
	 */
	private void setSystemFieldStyle(JetRptGroupPanel group,DataSet dataset,Hashtable gpFieldInfo){
		JetRptField field = getGroupName(group);
		if(dataset == null){
			setGroupNameSpecialProps((JetRptSystemField)field);
			return ;
		}
		if(field != null){
			String blColumnName = group.blColumnName.get();
			String mappingName = group.groupBy.get();
			String funcStr = null;
			// If the BL column does not resolve to a DataElementInfo, the method returns without
			// styling the field.
			if(blColumnName != null && blColumnName.trim().length() != 0 ){
				BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, blColumnName);
				if(!(node instanceof DataElementInfo) )
					return ;
				mappingName = ((DataElementInfo)node).getRefMappingName();
				if(node instanceof MeasureInfo)
					funcStr = ((MeasureInfo)node).getAggFunction();
			}
			setFieldDefaultProps(field, dataset, mappingName, funcStr, gpFieldInfo);
		}
	}

	/**
	 * Fills a field's style and format. Given properties are applied first, and a default format
	 * is added only when they carry no non-blank format. Without given properties the data set
	 * supplies both style and format. System fields then always get bold and alignment, last, so
	 * those two override anything set before.
	 */
	private void setFieldDefaultProps(JetRptField field,DataSet dataset,String mappingName,String funstr,Hashtable gpFieldProps){
		if (field != null) {
			if(gpFieldProps != null){
				setPropertiesFromMap(field,gpFieldProps,null);
				String formatStr = (String)gpFieldProps.get(field.format.getName());
				if(formatStr == null || formatStr.trim().length() == 0 ){
					field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataset, mappingName,funstr));
				}
			}else if(dataset != null){
				ObjectLogicFactory.getDataSetLogic().setFieldStyle(dataset, mappingName, field);
				field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataset, mappingName,funstr));
			}
			if(field instanceof JetRptSystemField)
				setGroupNameSpecialProps((JetRptSystemField)field);
		}
	}

	/**
	 * Bold and HAlignment 0 for a group name field; a null field is ignored.
	 */
	private void setGroupNameSpecialProps(JetRptSystemField field){
		if(field != null){
			field.bold.set(true);
			field.HAlignment.set(new Integer(0));
		}
	}

	/**
	 * Finds the group name field of one group: the first system field of type 9 in the group's
	 * direct header or footer panels, in child order. Nested groups are not searched, and null
	 * comes back when none is found.
	 */
	private JetRptField getGroupName(JetRptGroupPanel group){
		Vector objs = group.getChildren() ;
		JetRptSystemField groupName = null ;

		for(int i = 0;i<objs.size();i++){
			Object o = objs.get(i);
			if(o instanceof JetRptGroupHeaderPanel ||o instanceof JetRptGroupFooterPanel   ){
				Vector flds  = ((JetContainable)o).getChildren() ;
				for(int j = 0 ;j<flds.size();j++){
					Object fld = flds.get(j);
					// fieldType must hold an Integer; the cast assumes that.
					if(fld instanceof JetRptSystemField && ((Integer)((JetRptSystemField)fld).fieldType.get()).intValue() == 9 ){
						groupName = (JetRptSystemField) fld;
						break ;
					}
				}
				if(groupName != null)
					return groupName ;
			}

		}
		return groupName ;
	}

	/**
	 * Largest x + width among the template children in unit values; 0 for an empty list or one
	 * with no templates.
	 */
	private int getMaxX(Vector  objs){
		int x = 0 ;
		for(int i = 0;i<objs.size();i++){
			Object o = objs.elementAt(i);
			if(o instanceof JRObjectTemplate){
				int t = ((JRObjectTemplate)o).x.getUnit() + ((JRObjectTemplate)o).width.getUnit();
				if( t > x ){
					x = t ;
				}
			}
		}
		return x ;
	}

	/**
	 * Stores the group-by mapping name and BL column, then appends "(label)" to the label of every
	 * header and footer panel already among the group's children. The label is the BL name when
	 * non-empty; otherwise it is the mapping name. For example, a BL name "Sales" gives "(Sales)".
	 */
	private void setGroupBy(JetRptGroupPanel groupPanel, String groupBy,String blName) {
		setProperty(groupPanel.groupBy, groupBy);
		setProperty(groupPanel.blColumnName, blName);
		String label = ((blName != null)&&(!blName.equals("")))?blName : groupBy;
		Vector children = groupPanel.getChildren();
		int i=children.size();
		while(i-->0) {
			Object o = children.get(i);
			if(o instanceof JetRptHeaderPanel) {
				setProperty(((JetRptHeaderPanel) o).label, ((JetRptHeaderPanel) o).label+"("+label+")");
			} else if(o instanceof JetRptFooterPanel) {
				setProperty(((JetRptFooterPanel) o).label, ((JetRptFooterPanel) o).label+"("+label+")");
			}
		}
	}

	/**
	 * Copies a FilterInfo into a new group filter: first field name into dbField, second into
	 * exp1, operator into oper, value into exp2, plus not, function and more. getGroupFilterInfo
	 * performs the reverse mapping.
	 */
	private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
		boolean not = filterInfo.isNot();
		String fieldname1 = filterInfo.getFieldName1();
		String fieldname2 = filterInfo.getFieldName2();
		String func = filterInfo.getFunction();
		String more = filterInfo.getMore();
		String operator = filterInfo.getOperator();
		String value = filterInfo.getValue();
		JetRptGroupFilter filter = new JetRptGroupFilter();
		filter.setEditable();
		setProperty(filter.not, "" + not);
		setProperty(filter.dbField, fieldname1);
		setProperty(filter.exp1, fieldname2);
		setProperty(filter.oper, operator);
		setProperty(filter.exp2, value);
		setProperty(filter.func, func);
		setProperty(filter.more, more);
		return filter;

	}

	/**
	 * Group-panel form of setAdvanceOption. It also writes the others name and keep-others flag,
	 * then applies the same select-type and selectN rules as the section form. A null option
	 * changes nothing.
	 */
	private void setAdvanceOption(JetRptGroupPanel groupPanel, AdvanceOption advanceOption) {
		if (advanceOption == null) {
			return;
		}
		setProperty(groupPanel.othersName,advanceOption.getOtherName());
		setProperty(groupPanel.keepOthers,"" + advanceOption.isKeepOthers());
		setProperty(groupPanel.selectType,advanceOption.getSelectType());
		if(groupPanel.selectType.intValue() == 3) {
			setProperty(groupPanel.selectStartPosition,"" + advanceOption.getSelectStartPosition());
		}
		//set selectN
		String param = advanceOption.getParameterNameForSelectN();
		if (param != null) {
			groupPanel.selectN.setChangeByObject(param);
		} else {
			int iSelectN = advanceOption.getSelectN();
			setProperty(groupPanel.selectN,"" + iSelectN);
		}
	}

	/**
	 * Writes range-group descriptions into four parallel vectors. Only descriptions whose operator
	 * has a presentation name and that carry at least one operand are kept. For example, A with
	 * operands x and y, and B with operand z, give specNames [A, B], specOpNum ["2", "1"] and
	 * specOprands [x, y, z]. getSpecOption splits the operands back using those counts.
	 */
	private void setSpecifieldOption(JetRptGroupPanel groupPanel,SpecifieldOption specifieldOption) {
		if(specifieldOption == null)
			return ;
		String other = specifieldOption.getOtherName();
		if(other != null)
			setProperty(groupPanel.othersName, other);
		setProperty(groupPanel.keepOthers,"" + specifieldOption.isKeepOthers());
		Vector v = specifieldOption.getSpecifieldDescs() ;
		Vector optionVec = new Vector();
		// Every description's operand vector must be non-null, since its size is read without a
		// check.
		int len = v == null ? 0 : v.size() ;
		for(int i = 0 ; i < len; i++) {
			SpecifieldDesc desc = (SpecifieldDesc)v.get(i);
			int operator = desc.getOperator();
			String sOperator = RangGroupBreaker.getPresentationName(operator);
			Vector operands = desc.getOperands();
			int operandsNum = operands.size();
			if(sOperator != null && operandsNum > 0)
				optionVec.add(desc);
		}

		// The old vectors are cleared and groupType becomes "2" only when at least one description
		// passes. Otherwise existing spec values stay as they were.
		if(optionVec.size() > 0){
			groupPanel.specNames.clear();
			groupPanel.specOperators.clear();
			groupPanel.specOpNum.clear();
			groupPanel.specOprands.clear();

			int len1 = optionVec.size();
			for(int i = 0 ;i < len1 ; i++) {
				SpecifieldDesc desc = (SpecifieldDesc)optionVec.get(i);
				int operator = desc.getOperator();
				String sOperator = RangGroupBreaker.getPresentationName(operator);
				Vector operands = desc.getOperands();
				int operandsNum = operands.size();
				addPropertyValue(groupPanel.specNames,desc.getGroupName());
				addPropertyValue(groupPanel.specOperators,sOperator);
				addPropertyValue(groupPanel.specOpNum,""+operandsNum);
				for(int k = 0; k < operandsNum; k++){
					addPropertyValue(groupPanel.specOprands,operands.get(k).toString());
				}
			}
			setProperty(groupPanel.groupType,"2");
		}
	}

	/**
	 * Section footer built like the page footer: map properties, then size, then fields with
	 * capped defaults. A null or empty display list gives no fields.
	 */
	private JetRptSectionFooter createSectionFooter(FooterInfo info) {
		JetRptSectionFooter o = new JetRptSectionFooter();
		o.setEditable();
		setPropertiesFromMap(o, info.getProperties(),null);
		setPropertyUnitValue(o.width, info.getWidth());
		setPropertyUnitValue(o.height, info.getHeight());
		Vector v = info.getDisplayInfos();
		if (v == null || v.size() == 0)
			return o;
		for (int i = 0; i < v.size(); i++) {
			DisplayFieldInfo fi = (DisplayFieldInfo) v.get(i);
			int dw = 6000 < o.width.getUnit() ? 6000 : o.width.getUnit();
			int dh = 1037 < o.height.getUnit() ? 1037 : o.height.getUnit();
			JetRptField f = createField(fi, dw, dh);
			basicComponentLogic.add(o, f);
		}
		return o;
	}

	/**
	 * Section header counterpart of createSectionFooter.
	 */
	private JetRptSectionHeader createSectionHeader(HeaderInfo info) {
		JetRptSectionHeader o = new JetRptSectionHeader();
		o.setEditable();
		setPropertiesFromMap(o, info.getProperties(),null);
		setPropertyUnitValue(o.width, info.getWidth());
		setPropertyUnitValue(o.height, info.getHeight());
		Vector v = info.getDisplayInfos();
		if (v == null || v.size() == 0)
			return o;
		for (int i = 0; i < v.size(); i++) {
			DisplayFieldInfo fi = (DisplayFieldInfo) v.get(i);
			int dw = 6000 < o.width.getUnit() ? 6000 : o.width.getUnit();
			int dh = 1037 < o.height.getUnit() ? 1037 : o.height.getUnit();
			JetRptField f = createField(fi, dw, dh);
			basicComponentLogic.add(o, f);
		}
		return o;
	}

	/**
	 * Removes the whole section object enclosing the given descendant and returns what
	 * basicComponentLogic.remove gives back. Returns null when the object is not inside a section
	 * object.
	 */
	public JetRptSectionObject removeSectionObject(JetRptObject posterity) {

		JetRptSectionObject sectionObject = getSectionObject(posterity);
		if (sectionObject != null)
			return (JetRptSectionObject) basicComponentLogic.remove(sectionObject);

		return null;
	}

	/**
	 * Adds a group to the section's page with style applied.
	 */
	public JetRptSectionObject addGroupPanel(JetRptSectionObject sectionObject, JetRptGroupPanel groupPanel, int pos) {
		return addGroupPanel(sectionObject,groupPanel,pos,true);
	}

	/**
	 * pos is translated by the inherited getAvailabelBodyPos, using the page's header and footer
	 * positions, before the insertion.
	 */
	public JetRptSectionObject addGroupPanel(JetRptSectionObject sectionObject, JetRptGroupPanel groupPanel, int pos,boolean applyStyle){

		JetRptSectionPagePanel pagePanel = sectionObject.getPage();
		int[] headerFooterPos = getHeaderFooterPostion(pagePanel);
		basicComponentLogic.add(pagePanel, groupPanel, getAvailabelBodyPos(headerFooterPos,pos),applyStyle);
		return sectionObject;
	}

	/**
	 * Nests two group panels. For the two direction codes 99 and 97, the source takes the
	 * destination's slot in its parent and the destination is moved inside the source, making the
	 * source the outer group. For any other direction the source goes into the destination's body
	 * and then takes over all of the destination's other body groups and details.
	 */
	public JetRptSectionObject insertGroupPanel(JetRptGroupPanel destGroupPanel, JetRptGroupPanel srcGroupPanel ,int direction) {

		// The source is inserted at the destination's index before the destination is removed.
		// Removing first would shift that index.
		if (direction == 99 || direction == 97) {
			JetContainable parent = destGroupPanel.getParent();
			Vector children = parent.getChildren();
			int pos = children.indexOf(destGroupPanel);
			basicComponentLogic.add(parent, srcGroupPanel, pos);
			JetObject temp1 = basicComponentLogic.remove(destGroupPanel);
			addGroupPanel(srcGroupPanel, (JetRptGroupPanel) temp1, -1,false);
		} else {
			// Moved panels are re-added with applyStyle false; only the newly added source uses
			// true.
			addGroupPanel(destGroupPanel, srcGroupPanel, -1);
			Vector children = destGroupPanel.getChildren();
			int i = children.size();
			// The body is walked backward and each panel is inserted at 0. Children [G1, D1] are
			// visited D1 then G1, so the source ends with G1 before D1, keeping the original
			// order. Headers, footers and the source itself are skipped.
			while (i-- > 0) {
				JetRptObject o = (JetRptObject) children.get(i);
				if (o != srcGroupPanel && !(o instanceof JetRptGroupFooterPanel) && !(o instanceof JetRptGroupHeaderPanel))
					if (o instanceof JetRptGroupPanel) {
						addGroupPanel(srcGroupPanel, (JetRptGroupPanel) basicComponentLogic.remove(o), 0, false );
					} else if (o instanceof JetRptDetailPanel) {
						addDetailPanel(srcGroupPanel, (JetRptDetailPanel) basicComponentLogic.remove(o), 0, false);
					}
			}
		}
		return getSectionObject(destGroupPanel);
	}
	/**
	 * Removes a group panel from its section; returns null when the group is not inside a section
	 * object.
	 */
	public JetRptSectionObject removeGroupPanel(JetRptGroupPanel groupPanel, boolean removeAllChildren) {

		JetRptSectionObject sectionObject = getSectionObject(groupPanel);
		if (sectionObject == null)
			return null;
		// With removeAllChildren false, the group's body panels are lifted into its parent at the
		// group's old slot before the group goes. With true, the group is removed together with
		// its subtree.
		if (!removeAllChildren)
			removeGroupPanel(groupPanel);
		else
			basicComponentLogic.remove(groupPanel);
		basicComponentLogic.remove(groupPanel);
		return sectionObject;
	}

	/**
	 * Works out, without changing the tree, which properties must change to indent the group name
	 * of each top-level group. It returns a map from JetProperty to the new unit string. The i-th
	 * group panel is paired with the i-th GroupInfo, so the two lists must line up. Horizontal
	 * sections work on y and height, vertical ones on x and width.
	 */
	public Hashtable getIndentSize(JetRptSectionObject section,SectionObjectInfo info){
		Hashtable modifiedProps = new Hashtable();
		if (section.horizontal.get()) {
			int sectionH = section.height.getUnit();
			Vector grps = section.getGroupPanels();
			Vector grpInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			int indentSize = 0;
			// A running offset and a reversed flag are threaded through the groups in order, each
			// call starting from the previous call's result.
			for (int i = 0; i < grps.size(); i++) {
				JetRptGroupPanel panel = (JetRptGroupPanel) grps.get(i);
				GroupInfo gpInfo = (GroupInfo)grpInfos.get(i);
				indentSize = gpInfo.getIndentSize();
				// A group that does not indent its name advances the offset by 1037, the default
				// name height, instead of its indent size.
				if (!gpInfo.isIndentGroupName())
					indentSize = 1037;
				indentInfo = getHIndentSize(panel, indentInfo.indentSize, indentSize, indentInfo.reverseLayout,sectionH,modifiedProps);
			}
		} else {
			int sectionW = section.width.getUnit();
			Vector grps = section.getGroupPanels();
			Vector grpInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < grps.size(); i++) {
				JetRptGroupPanel panel = (JetRptGroupPanel) grps.get(i);
				GroupInfo gpInfo = (GroupInfo)grpInfos.get(i);
				int indentSize = gpInfo.getIndentSize();
				if(!gpInfo.isIndentGroupName()){
					indentSize = 6000;
				}
				indentInfo = getIndentSize(panel, indentInfo.indentSize, indentSize, indentInfo.reverseLayout,sectionW,modifiedProps);
			}
		}
		return modifiedProps;
	}

	/**
	 * Same walk as above, with one indent size for every group. A negative size leaves the offset
	 * unchanged and records nothing.
	 */
	public Hashtable getIndentSize(JetRptSectionObject section,int indentSize) {
		Hashtable modifiedProps = new Hashtable();
		if (section.horizontal.get()) {
			int sectionH = section.height.getUnit();
			Vector grps = section.getGroupPanels();
			IndentInfo info = new IndentInfo();
			for (int i = 0; i < grps.size(); i++) {
				JetRptGroupPanel panel = (JetRptGroupPanel) grps.get(i);
				info = getHIndentSize(panel, info.indentSize, indentSize, info.reverseLayout,sectionH,modifiedProps);
			}
		} else {
			int sectionW = section.width.getUnit();
			Vector grps = section.getGroupPanels();
			IndentInfo info = new IndentInfo();
			for (int i = 0; i < grps.size(); i++) {
				JetRptGroupPanel panel = (JetRptGroupPanel) grps.get(i);
				info = getIndentSize(panel, info.indentSize, indentSize, info.reverseLayout,sectionW,modifiedProps);
			}
		}
		return modifiedProps;
	}
	/**
	 * Running state of the indent walk: the next offset and whether the layout has flipped, after
	 * which the offset stops advancing.
	 */
	private  class IndentInfo {
		private int indentSize = 0;
		private boolean reverseLayout = false;
	}

	/**
	 * One vertical-section step. With no group name field the name's x is taken as -1 and its
	 * width as 6000. The name is moved only when the panel's IndentX equals the name's x. Trace
	 * with section width 10000, indent 3000 and name width 6000: offsets 0, 3000 and 6000 are
	 * tried. 6000 + 6000 exceeds 10000, so the third name goes to 4000, the flag is set, and every
	 * later group also gets 4000.
	 */
	private IndentInfo getIndentSize(JetRptGroupPanel panel, int startX, int indentSize, boolean vLayout,int sectionW,Hashtable modifiedProps) {
		if (indentSize < 0) {
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startX;
			ret.reverseLayout = vLayout;
			return ret;
		}
		JetRptSystemField groupName = (JetRptSystemField) getGroupName(panel);
		int groupNameX = -1;
		int groupNameW = 6000;

		if(groupName != null){
			groupNameX =  groupName.x.getUnit() ;
			groupNameW = groupName.width.getUnit();
		}

		// The name is moved only when the panel's IndentX equals the name's x; a name placed
		// elsewhere is left alone but the offset still advances.
		if (panel.getIndentX() == groupNameX) {
			// On the first overflow the offset is pulled back so the name ends at the section
			// edge, clamped at 0, and the reversed flag stops all further advancing.
			if (!vLayout && startX + groupNameW > sectionW) {
				startX = sectionW - groupNameW;
				if (startX < 0)
					startX = 0;
				vLayout = true;
			}
			if (startX != groupNameX){
				if(groupName != null){
					JetProperty p = groupName.nameToProperty("X");
					modifiedProps.put(p,String.valueOf(startX));
				}
				modifiedProps.put(panel.nameToProperty("IndentX"),String.valueOf(startX));

			}
		}
		// The offset advances by the indent size only while the layout has not flipped.
		if (!vLayout)
			startX += indentSize;
		IndentInfo ret = new IndentInfo();
		ret.indentSize = startX;
		ret.reverseLayout = vLayout;
		return ret;
	}

	/**
	 * Horizontal-section counterpart of the step above, working on y and height with a default
	 * name height of 1037. It compares the panel's IndentX with the name's y and writes the new
	 * value under "IndentX" as well as "Y".
	 */
	private IndentInfo getHIndentSize(JetRptGroupPanel panel, int startY, int indentSize, boolean hLayout,int sectionH,Hashtable modifiedProps) {
		if (indentSize < 0) {
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startY;
			ret.reverseLayout = hLayout;
			return ret;
		}
		JetRptSystemField groupName = (JetRptSystemField) getGroupName(panel);
		int groupNameY = -1;
		int groupNameH = 1037;

		if(groupName != null){
			groupNameY =  groupName.y.getUnit() ;
			groupNameH = groupName.height.getUnit();
		}

		if (panel.getIndentX() == groupNameY) {
			if (!hLayout && startY + groupNameH > sectionH) {
				startY = sectionH - groupNameH;
				if (startY < 0)
					startY = 0;
				hLayout = true;
			}
			if (startY != groupNameY){
				if(groupName != null){
					JetProperty p = groupName.nameToProperty("Y");
					modifiedProps.put(p,String.valueOf(startY));
				}
				modifiedProps.put(panel.nameToProperty("IndentX"),String.valueOf(startY));

			}
		}
		if (!hLayout)
			startY += indentSize;
		IndentInfo ret = new IndentInfo();
		ret.indentSize = startY;
		ret.reverseLayout = hLayout;
		return ret;
	}

	/**
	 * Dissolves a group panel. Its body groups and details move into its parent at the group's
	 * index, then the group itself is removed and returned. Headers, footers and filters leave
	 * with the group. Walking backward and inserting each at the same index keeps order: children
	 * [G1, D1] become G1, D1, and then the group, in the parent.
	 */
	private JetRptGroupPanel removeGroupPanel(JetRptGroupPanel groupPanel) {
		JetContainable parent = groupPanel.getParent();
		int pos = parent.getChildren().indexOf(groupPanel);
		Vector children = groupPanel.getChildren();
		int i = children.size();
		while (i-- > 0) {
			JetRptObject obj = (JetRptObject) children.get(i);
			if (obj instanceof JetRptGroupPanel || obj instanceof JetRptDetailPanel) {
				JetObject obj1 = basicComponentLogic.remove(obj);
				basicComponentLogic.add(parent, obj1, pos, false);
			}
		}
		JetObject removedObj = basicComponentLogic.remove(groupPanel);
		return (JetRptGroupPanel) removedObj;
	}

	/**
	 * Adds a detail to a group body with style applied, at the slot getAvailabelBodyPos gives for
	 * pos.
	 */
	public JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int pos) {
		return addDetailPanel(groupPanel,detailPanel,pos,true);
	}

	public JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int pos,boolean applyStyle) {
		int[] headerFooterPos = getHeaderFooterPostion(groupPanel);
		basicComponentLogic.add(groupPanel, detailPanel, getAvailabelBodyPos(headerFooterPos,pos),applyStyle);
		return getSectionObject(groupPanel);
	}
	/**
	 * Removes the highest panel that can go without emptying the page, and returns the section it
	 * was in. Returns null and removes nothing when no such panel exists.
	 */
	public JetRptSectionObject removeDetailPanel(JetRptDetailPanel detailPanel) {
		JetRptSectionObject sectionObject = null ;
		JetRptObject o = getRemovableObject(detailPanel);
		if(o != null){
			sectionObject = getSectionObject(o);
			basicComponentLogic.remove(o);
		}
		return sectionObject ;
	}
	/**
	 * Climbs from the detail through group panels that have no other child, since a group left
	 * with no children would be empty. Child counts include headers and footers, so a group
	 * holding a header and the detail keeps its header and only the detail goes. Example: page
	 * [G1], G1 [D] gives candidate G1 and a page with one child, so null comes back.
	 */
	private JetRptObject getRemovableObject(JetRptDetailPanel detailPanel) {
		JetRptObject p = (JetRptObject) detailPanel.getParent();
		JetRptObject result = detailPanel;
		while(p instanceof JetRptGroupPanel) {
			if(p.getChildren().size() > 1)
				return result;
			result = p;
			p = (JetRptObject) p.getParent();
		}
		// At the page the candidate is removable only when the page has another child; the same
		// holds when the climb stops at any non-group parent.
		if(p instanceof JetRptSectionPagePanel && p.getChildren().size() > 1)
			return result;
		return null;
	}

	/**
	 * Nearest ancestor-or-self that is a group panel; null when none is found before the root.
	 */
	public JetRptGroupPanel getGroupPanel(JetRptObject posterity) {
		while (posterity != null && !(posterity instanceof JetRptGroupPanel))
			posterity = (JetRptObject) posterity.getParent();
		return posterity == null ? null : (JetRptGroupPanel) posterity;
	}

	/**
	 * Delegates to the inherited getDataContainer with container code 519.
	 */
	public JetRptDetailPanel getDetailPanel(JetRptObject posterity) {
		return (JetRptDetailPanel) getDataContainer(posterity, 519);
	}

	public JetRptSectionObject addDetailPanel(JetRptSectionObject sectionObject, JetRptDetailPanel detailPanel, int pos) {
		return addDetailPanel(sectionObject, detailPanel, pos, true);
	}

	/**
	 * Adds a detail to the section's page body, at the slot getAvailabelBodyPos gives for pos.
	 */
	public JetRptSectionObject addDetailPanel(JetRptSectionObject sectionObject, JetRptDetailPanel detailPanel, int pos,boolean applyStyle) {

		JetRptSectionPagePanel pagePanel = sectionObject.getPage();
		int[] headerFooterPos = getHeaderFooterPostion(pagePanel);
		basicComponentLogic.add(pagePanel, detailPanel, getAvailabelBodyPos(headerFooterPos,pos),applyStyle);
		return null;
	}

	public JetRptSectionObject addGroupPanel(JetRptGroupPanel parentGroupPanel, JetRptGroupPanel childGroupPanel, int pos) {
		return addGroupPanel(parentGroupPanel, childGroupPanel, pos, true);
	}

	/**
	 * Nests a child group in a parent group's body at the translated slot and returns the
	 * enclosing section.
	 */
	public JetRptSectionObject addGroupPanel(JetRptGroupPanel parentGroupPanel, JetRptGroupPanel childGroupPanel, int pos, boolean applyStyle) {
		int[] headerFooterPos = getHeaderFooterPostion(parentGroupPanel);
		basicComponentLogic.add(parentGroupPanel, childGroupPanel, getAvailabelBodyPos(headerFooterPos,pos), applyStyle);
		return getSectionObject(parentGroupPanel);

	}
	/**
	 * Plain group with a default header and footer, each 1037 high.
	 */
	public JetRptGroupPanel createGroupPanel() {
		return createGroupPanel(false);
	}
	public JetRptDetailPanel createDetailPanel() {
		return createDetailPanel(false);
	}
	/**
	 * Drills the group that encloses the given group name field; returns null when the field is
	 * not inside a group.
	 */
	public JetRptSectionObject drillTo(JetRptSystemField groupName, String toMappingName, String toBLName) {
		JetRptGroupPanel groupPanel = getGroupPanel(groupName);
		if (groupPanel == null)
			return null;
		return drillTo(groupPanel, toMappingName, toBLName);
	}

	public JetRptSectionObject drillToByValue(JetRptSystemField groupName, String toMappingName, String toBLName, String value) {
		JetRptGroupPanel groupPanel = getGroupPanel(groupName);
		if (groupPanel == null)
			return null;
		return drillToByValue(groupPanel, toMappingName, toBLName, value);
	}
	/**
	 * Delegates to the inherited getDataContainer with container code 45.
	 */
	public JetRptSectionObject getSectionObject(JetRptObject posterity) {
		return (JetRptSectionObject) getDataContainer(posterity, 45);
	}

	/**
	 * Creates a plain group with default header and footer, sets its group-by column, whose label
	 * suffix is applied to that header and footer, and optionally adds a group name field to the
	 * header. The name field gets bold and alignment but no geometry, unlike the info-driven
	 * builder.
	 */
	public JetRptGroupPanel createGroupPanel(String blName, String groupMappingName, boolean createGroupName) {
		JetRptGroupPanel groupPanel = createGroupPanel();
		setGroupBy(groupPanel, groupMappingName, blName);
		if (createGroupName) {
			String fldName = "";
			try {
				fldName = JetRptSystemField.getPresentationName(9);
			} catch (JRUnSupportedSpecialTypeException e1) {
				JRLog.trace(2, e1);
			}
			JetRptSystemField groupName = (JetRptSystemField) simpleComponentLogic.createSimpleField(fldName, 37);
			groupName.position.set(EnumerationConstant.FLOW_POSITION[2]);
			
			setGroupNameSpecialProps(groupName);
			

			// createGroupPanel() has already made a header, so this branch only runs if getHeader
			// finds none.
			JetRptGroupHeaderPanel headerPanel = groupPanel.getHeader();
			if (headerPanel == null) {
				headerPanel = new JetRptGroupHeaderPanel();
				headerPanel.setEditable();

				basicComponentLogic.add(groupPanel, headerPanel,0);
			}

			basicComponentLogic.add(headerPanel, groupName);

		}
		return groupPanel;
	}

	/**
	 * Moves one group panel relative to another in the same section. It returns null when both are
	 * the same panel, when either is outside a section, or when they are in different sections.
	 * The source is dissolved first, so its own body stays where it was and only the source panel,
	 * with its header, footer and filters, is moved by insertGroupPanel.
	 */
	public JetRptSectionObject pivotGroupPanel(JetRptGroupPanel srcGroupPanel, JetRptGroupPanel destGroupPanel, int direction) {
		if (srcGroupPanel == destGroupPanel)
			return null;

		JetRptSectionObject srcSectionObject = getSectionObject(srcGroupPanel);
		if (srcSectionObject == null)
			return null;
		JetRptSectionObject destSectionObject = getSectionObject(destGroupPanel);
		if (destSectionObject == null)
			return null;

		if (srcSectionObject != destSectionObject)
			return null;

		JetRptGroupPanel srcobj1 = removeGroupPanel(srcGroupPanel);
		insertGroupPanel(destGroupPanel, srcobj1, direction);
		return destSectionObject;
	}

	/**
	 * Reorders two sibling sections. The source is removed before the destination's index is read,
	 * so the index reflects the shortened list. With [A, B, C] and A moved after C: removal gives
	 * [B, C], C is at 1, and A is inserted at 2, giving [B, C, A]. Directions 99 and 97 insert
	 * before the destination instead.
	 */
	public JetRptSectionObject pivotRptSection(JetRptSection srcRptSection, JetRptSection destRptSection, int direction) {
		if (!basicComponentLogic.isSibling(srcRptSection, destRptSection))
			return null;
		JetRptSectionObject destSectionObject = getSectionObject(destRptSection);
		JetObject o = basicComponentLogic.remove(srcRptSection);
		JetContainable p = destRptSection.getParent();
		int pos = p.getChildren().indexOf(destRptSection);
		basicComponentLogic.add(p, o, direction != 99 && direction != 97 ? pos + 1 : pos);
		return destSectionObject;
	}

	/**
	 * Wraps a detail panel in a group. The group takes the detail's index in its parent, then the
	 * detail is moved into the group's body with applyStyle false.
	 */
	public JetRptSectionObject insertGroupPanel(JetRptDetailPanel detailPanel, JetRptGroupPanel groupPanel) {

		JetContainable parent = detailPanel.getParent();
		Vector children = parent.getChildren();
		int pos = children.indexOf(detailPanel);

		basicComponentLogic.add(parent, groupPanel, pos);
		JetObject temp1 = basicComponentLogic.remove(detailPanel);
		addDetailPanel(groupPanel, (JetRptDetailPanel) temp1, -1,false);
		return getSectionObject(groupPanel);
	}

	/**
	 * Regroups a group panel on another column. GroupBy always takes the new mapping name, while
	 * the BL column changes only when a non-empty BL name is given, otherwise the old one stays.
	 * The group name field's format is then reset to the data set default for the resolved mapping
	 * name.
	 */
	public JetRptSectionObject drillTo(JetRptGroupPanel groupPanel, String toMappingName, String toBLName) {

		JetProperty prop = groupPanel.getPropertyByName("GroupBy");
		prop.set(toMappingName);
		// With a BL name, the mapping used for the format comes from the data set's mapping for
		// that BL column, not from toMappingName.
		if(toBLName != null && !toBLName.equals("")){
			groupPanel.blColumnName.set(toBLName);
		}
		JetRptField field = getGroupName(groupPanel);
		DataSet usedDataset = getUsedDataSet(getDataContainer(groupPanel, true));
		String mappingName = toMappingName;
		if(toBLName != null  && !toBLName.equals(""))
			mappingName = usedDataset.getRefMappingName(toBLName);
		// a column the view does not hold has no format; the run refuses it
		if (field != null && mappingName != null) {
			String strFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(usedDataset, mappingName, null);
			field.format.set(strFormat);
		}
		JetRptSectionObject result = getSectionObject(groupPanel);
		return result;
	}
	public JetRptSectionObject addSectionHeader(JetRptSectionObject sectionObject, JetRptSectionHeader header, int pos) {
		addHeader(sectionObject, header, pos);
		return sectionObject;
	}

	public JetRptSectionObject addSectionFooter(JetRptSectionObject sectionObject, JetRptSectionFooter footer, int pos) {
		addFooter(sectionObject, footer, pos);
		return sectionObject;
	}
	/**
	 * Page header and footer adders return null when the section has no page, and add nothing.
	 */
	public JetRptSectionObject addSectionPageHeader(JetRptSectionObject sectionObject, JetRptSectionPageHeader pageHeader, int pos) {
		JetRptSectionPagePanel page = sectionObject.getPage();
		if (page == null)
			return null;
		addHeader(page, pageHeader, pos);
		return sectionObject;
	}

	public JetRptSectionObject addSectionPageFooter(JetRptSectionObject sectionObject, JetRptSectionPageFooter pageFooter, int pos) {
		JetRptSectionPagePanel page = sectionObject.getPage();
		if (page == null)
			return null;
		addFooter(page, pageFooter, pos);
		return sectionObject;
	}

	public JetRptSectionObject addGroupHeader(JetRptGroupPanel groupPanel, JetRptGroupHeaderPanel groupHeaderPanel, int pos) {
		addHeader(groupPanel, groupHeaderPanel, pos);
		return getSectionObject(groupPanel);
	}

	public JetRptSectionObject addGroupFooter(JetRptGroupPanel groupPanel, JetRptGroupFooterPanel groupFooterPanel, int pos) {
		addFooter(groupPanel, groupFooterPanel, pos);
		return getSectionObject(groupPanel);
	}

	/**
	 * Filters the section to one group value and then drills the group. The filter must be built
	 * first, because it reads the group's current groupBy and group type, and drillTo changes
	 * groupBy. Returns null, doing nothing, when the group is not inside a section.
	 */
	public JetRptSectionObject drillToByValue(JetRptGroupPanel groupPanel, String toMappingName, String toBLName, String value) {

		JetRptSectionObject sectionObject = getSectionObject(groupPanel);
		if (sectionObject == null)
			return null;

		buildDrillToFilter(sectionObject, groupPanel, value);
		return drillTo(groupPanel, toMappingName, toBLName);
	}

	/**
	 * Builds a condition that keeps only the rows of one group value and combines it with the
	 * section's existing filter. Range groups (type 2) rebuild the condition of the description
	 * whose group name equals the value; other groups compare the group column with the value.
	 * value must be non-null.
	 */
	private void buildDrillToFilter(JetRptSectionObject sectionObject, JetRptGroupPanel groupPanel, String value) {

		JetFilterExpression filter = null;
		JetFilterExpression oldFilter = getJetFilterExpression(sectionObject);

		String groupBy = groupPanel.groupBy.get();
		int groupType = groupPanel.groupType.get();
		// Only the first description whose name equals the value is used; the loop stops there.
		if(groupType == 2) {	// range group
			SpecifieldOption sp = getSpecOption(groupPanel);
			List l = sp.getSpecifieldDescs();
			for(int i = 0, len = l.size(); i < len; i++) {
				SpecifieldDesc spDesc = (SpecifieldDesc)l.get(i);
				if(value.equals(spDesc.getGroupName())) {
					int op = spDesc.getOperator();
					List oprands = spDesc.getOperands();
					String oprand1 = (String)oprands.get(0);
					// One pair of surrounding double quotes is stripped: "\"East\"" becomes East,
					// and East stays East.
					oprand1 = (oprand1.startsWith("\"") && oprand1.endsWith("\"")) ? oprand1.substring(1, oprand1.length() - 1) : oprand1;
					JetFilterExpression exp1 = JetFilterExpressionFactory.createReferenceExpression(groupBy, groupBy);
					JetFilterExpression exp2 = JetFilterExpressionFactory.createConstantExpression(oprand1, oprand1);
					String oprand2;
					JetFilterExpression exp3;

					// Two operator codes take a second operand and build a three-operand
					// condition; the others compare the group column with the first operand only.
					// An operator outside these cases leaves filter null, so no filter is added
					// and the range settings are kept.
					switch(op) {
						case -2147483648:
							oprand2 = (String)oprands.get(1);
							oprand2 = (oprand2.startsWith("\"") && oprand2.endsWith("\"")) ? oprand2.substring(1, oprand2.length() - 1) : oprand2;
							exp3 = JetFilterExpressionFactory.createConstantExpression(oprand2, oprand2);
							filter = JetFilterExpressionFactory.createTripleConditionExpression(1093664770, exp1, exp2, exp3);
							break;
						case -2147483646:
							filter = JetFilterExpressionFactory.createBinaryConditionExpression(556794368, exp1, exp2);
							break;
						case -2147483645:
							filter = JetFilterExpressionFactory.createBinaryConditionExpression(556793984, exp1, exp2);
							break;
						case -2147483644:
							filter = JetFilterExpressionFactory.createBinaryConditionExpression(556793888, exp1, exp2);
							break;
						case 0:
							oprand2 = (String)oprands.get(1);
							oprand2 = (oprand2.startsWith("\"") && oprand2.endsWith("\"")) ? oprand2.substring(1, oprand2.length() - 1) : oprand2;
							exp3 = JetFilterExpressionFactory.createConstantExpression(oprand2, oprand2);
							filter = JetFilterExpressionFactory.createTripleConditionExpression(1093664769, exp1, exp2, exp3);
							break;
						case 2:
							filter = JetFilterExpressionFactory.createBinaryConditionExpression(556793920, exp1, exp2);
							break;
						case 3:
							filter = JetFilterExpressionFactory.createBinaryConditionExpression(556794112, exp1, exp2);
							break;
						case 4:
							filter = JetFilterExpressionFactory.createBinaryConditionExpression(556793872, exp1, exp2);
							break;
						default:
							break;
					}
					break;
				}
			}
			// Once a filter exists, the group stops being a range group, so drilling works on
			// plain values.
			if(filter != null)
				resetSpecifieldOption(groupPanel);
		} else
			filter = createFilterExpression(groupBy, value);

		if(filter != null) {
			// With no earlier filter the new condition is used alone. Otherwise both are joined by
			// createBinaryLogicExpression with its fixed operator code.
			JetFilterExpression newFilter = (oldFilter == null) ? filter : JetFilterExpressionFactory.createBinaryLogicExpression(-2125463550, oldFilter, filter);
			setJetFilterExpresstion(sectionObject, newFilter);
		}
	}

	/**
	 * Applies only to type-2 groups: empties the spec vectors, zeroes the count and sets groupType
	 * to "0". Other groups are untouched.
	 */
	private void resetSpecifieldOption(JetRptGroupPanel groupPanel) {
		if(groupPanel.groupType.get() == 2) {
			setProperty(groupPanel.specNames, "");
			setProperty(groupPanel.specOperators, "");
			setProperty(groupPanel.specOprands, "");
			setProperty(groupPanel.specOpNum, "0");
			setProperty(groupPanel.groupType, "0");
		}
	}

	/**
	 * Condition comparing the referenced column with a constant value, both expressions named
	 * after their own text.
	 */
	private JetFilterExpression createFilterExpression(String mappingName, String value) {
		JetFilterExpression o = JetFilterExpressionFactory.createReferenceExpression(mappingName, mappingName);
		JetFilterExpression v = JetFilterExpressionFactory.createConstantExpression(value, value);
		JetFilterExpression result = JetFilterExpressionFactory.createBinaryConditionExpression(556793872, o, v);
		return result;
	}
	/**
	 * The casts hold because createGroupPanel(true) and createDetailPanel(true) construct the
	 * parallel subclasses.
	 */
	public JetRptParallelGroupPanel createParallelGroupPanel(){
		return (JetRptParallelGroupPanel)createGroupPanel(true);
	}
	public JetRptParallelDetailPanel createParallelDetailPanel(){
		return (JetRptParallelDetailPanel)createDetailPanel(true);
	}

	/**
	 * Group panel with an editable header and footer, each 1037 high, added through addGroupHeader
	 * and addGroupFooter.
	 */
	public JetRptGroupPanel createGroupPanel(boolean isParallel){
		JetRptGroupPanel groupPanel = createGroupPanelWithOutHeaderFooter(isParallel);
		JetRptGroupHeaderPanel headerPanel = new JetRptGroupHeaderPanel();
		headerPanel.setEditable();
		headerPanel.height.setUnitValue(1037);
		JetRptGroupFooterPanel footerPanel = new JetRptGroupFooterPanel();
		footerPanel.setEditable();
		footerPanel.height.setUnitValue(1037);
		addGroupHeader(groupPanel, headerPanel, -1);
		addGroupFooter(groupPanel, footerPanel, -1);
		return groupPanel;
	}
	private JetRptGroupPanel createGroupPanelWithOutHeaderFooter(boolean isParallel) {
		JetRptGroupPanel groupPanel ;
		if(isParallel){
			groupPanel= new JetRptParallelGroupPanel();
		}else{
			groupPanel= new JetRptGroupPanel();
		}
		groupPanel.setEditable();
		return groupPanel ;
	}
	/**
	 * Detail panel, parallel or plain, with a default height of 1037.
	 */
	public JetRptDetailPanel createDetailPanel(boolean isParallel) {
		JetRptDetailPanel detailPanel ;
		if(isParallel){
			detailPanel= new JetRptParallelDetailPanel();
		}else{
			detailPanel= new JetRptDetailPanel();
		}
		detailPanel.setEditable();
		detailPanel.height.setUnitValue(1037);
		return detailPanel;
	}

	/**
	 * Distinct branch names of the parallel panels directly under the page, in first-seen order. A
	 * parallel detail counts only when it holds section fields; a parallel group always counts.
	 */
	public Vector getBranchNamesInFirstLevelParallelNode(JetRptSectionObject sectionObject){
		Vector ret = new Vector();
		Vector children_R = sectionObject.getPage().getChildren();
		int iSize = children_R.size();
		for (int i = 0; i < iSize; i++) {
			Object child = children_R.elementAt(i);
			if(child instanceof JetRptParallelDetailPanel){
				Vector fields = ((JetRptParallelDetailPanel)child).getSectionFields();
				int iFSize = fields.size();
				if(iFSize>0){
					String name = ((JetRptParallelDetailPanel)child).branchName.get() ;
					if(!ret.contains(name))ret.add(name);
				}
			}else if(child instanceof JetRptParallelGroupPanel){
				String name = ((JetRptParallelGroupPanel)child).branchName.get() ;
				if(!ret.contains(name))ret.add(name);
			}
		}
		return ret ;
	}
	/**
	 * Get the first level parallelGroupPanel and parallelDetailPanel from section object,
	 * one for each distinct branchName.
	 * @param sectionObject
	 * @param obj the node that is searched from.
	 * @return the first level parallelGroupPanel and parallelDetailPanel
	 */
	public Vector getFirstLevelParallelNode(JetRptSectionObject sectionObject, Object obj){
		// When obj is null or not a page child, indexOf gives -1 and the scan starts at 0, the
		// same as a null obj. Otherwise it starts just after obj.
		Vector ret = new Vector();
		Vector names = new Vector();
		Vector temp = sectionObject.getPage().getChildren();
		int index = 0;
		if(obj !=null ) index = temp.indexOf(obj)+1;
		for(int i =index; i<temp.size(); i++){
			Object child = temp.elementAt(i);
			if(child instanceof JetRptParallelDetailPanel || child instanceof JetRptParallelGroupPanel){
				String name;
				if(child instanceof JetRptParallelDetailPanel)name = ((JetRptParallelDetailPanel)child).branchName.get();
				else name = ((JetRptParallelGroupPanel)child).branchName.get();
				if(!names.contains(name)){
					names.addElement(name);
					ret.addElement(child);
				}
			}
		}
		return ret;
	}
	/**
	 * check whether there is parallel group / parallel detail if first level
	 * @param sectionObject
	 * @return whether there is parallel group / parallel detail if first level
	 */
	public boolean hasFirstLevelParallelNode(JetRptSectionObject sectionObject){
		// Returns true only when the first-level parallel panels carry at least two different
		// branch names. No parallel panels, or panels that share one name, give false.
		boolean ret = false;
		String firstname = null ;
		Vector children_R = sectionObject.getPage().getChildren();
		int iSize = children_R.size();
		for (int i = 0; i < iSize; i++) {
			Object child = children_R.elementAt(i);
			if(child instanceof JetRptParallelDetailPanel){
				String name = ((JetRptParallelDetailPanel)child).branchName.get() ;
				if(firstname == null)firstname = name;
				else if(!firstname.equals(name)) {
				    ret = true;
				    break;
				}
			}else if(child instanceof JetRptParallelGroupPanel){
				String name = ((JetRptParallelGroupPanel)child).branchName.get() ;
                if(firstname == null)firstname = name;
                else if(!firstname.equals(name)) {
                    ret = true;
                    break;
                }
			}
		}
		return ret;
	}

	/**
	 * Sets a property from text, dispatched on its class: unit numbers and enumerations parse the
	 * text through setUnitValue, and any other property gets set(value). Each path does nothing
	 * for a property with no parent object.
	 */
	private void setProperty(JetProperty prop, String value) {
		if (prop instanceof JetUnitNumber) {
			setPropertyUnitValue((JetUnitNumber) prop, value);
		} else if (prop instanceof JetEnumeration) {
			setPropertyEnumeration((JetEnumeration) prop, value);
		} else {
			JetObject p = prop.getParent();
			if (p == null)
				return;
			prop.set(value);
		}
	}

	/**
	 * Unit-number setters for string and int values; both skip a property with no parent.
	 */
	private void setPropertyUnitValue(JetUnitNumber prop, String v) {
		JetObject p = prop.getParent();
		if (p == null)
			return;
		prop.setUnitValue(v);
	}
	private void setPropertyUnitValue(JetUnitNumber prop, int v) {
		JetObject p = prop.getParent();
		if (p == null)
			return;
		prop.setUnitValue(v);
	}
	/**
	 * Stores the key as an Integer, while the string overload below hands the text to setUnitValue
	 * for parsing.
	 */
	private void setPropertyEnumeration(JetEnumeration prop, int intKey) {
		JetObject p = prop.getParent();
		if (p == null)
			return;
		prop.set(new Integer(intKey));
	}

	private void setPropertyEnumeration(JetEnumeration prop, String key) {
		JetObject p = prop.getParent();
		if (p == null)
			return;
		prop.setUnitValue(key);
	}
	private void addPropertyValue(JetVector prop,String v){
		prop.add(v) ;
	}

	/**
	 * Reverse of createSectionObject: reads a section tree into a SectionObjectInfo. Section
	 * headers and footers come from the section's direct children; page headers, footers, groups
	 * and details come from the page's children, in child order. Other children are ignored.
	 */
	public SectionObjectInfo getSectionObjectInfo(JetRptSectionObject sectionObject) {
		SectionObjectInfo sectionObjectInfo = new SectionObjectInfo();
		// getUsedDataSet's result is cast to JetRptDataSet, so it must be that class or null.
		DataSet dataset = (JetRptDataSet) getUsedDataSet(sectionObject);
		sectionObjectInfo.setDataSet((JetRptDataSet) dataset);
		sectionObjectInfo.setInheritDataSet(sectionObject.dataInherit.get());
		// A filter that cannot be read as an IExpression is logged, and the info gets a null
		// filter instead of failing.
		try {
			sectionObjectInfo.setFilter(getIExpression(sectionObject));
		} catch (ConditionException e) {
			JRLog.error(3, e);
			sectionObjectInfo.setFilter(null);
		}

		sectionObjectInfo.setHeight(sectionObject.height.get());
		sectionObjectInfo.setWidth(sectionObject.width.get());
		sectionObjectInfo.setHorizontal(sectionObject.horizontal.get());
		sectionObjectInfo.setAdvOption(getAdvOption(sectionObject));
		sectionObjectInfo.setSortInfos(getSortInfos(sectionObject));
		//construct the property map;
		Vector children = null;

		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector l = sectionObject.getChildren();
		int len = l.size();
		// get all headers and footers and construct theirs value.
		for (int i = 0; i < len; i++) {
			Object o = l.get(i);
			if (o instanceof JetRptSectionHeader) {
				headers.add(getHeaderInfo((JetRptSectionHeader) o, dataset));
			} else if (o instanceof JetRptSectionFooter) {
				footers.add(getFooterInfo((JetRptSectionFooter) o, dataset));
			}
		}

		sectionObjectInfo.setHeaderInfos(headers);
		sectionObjectInfo.setFooterInfos(footers);
		// get pageInfo value
		JetRptSectionPagePanel page = sectionObject.getPage();
		PageInfo pageInfo = new PageInfo();
		pageInfo.set(page);
		sectionObjectInfo.setPageInfo(pageInfo);
		headers = new Vector();
		footers = new Vector();
		children = new Vector();
		// The page's groups and details go into one children vector, keeping their mixed order for
		// rebuilding.
		l = page.getChildren();
		int len1 = l.size();
		for (int i = 0; i < len1; i++) {
			Object o = l.get(i);
			if (o instanceof JetRptSectionPageHeader) {
				headers.add(getHeaderInfo((JetRptSectionPageHeader) o,dataset));
			} else if (o instanceof JetRptSectionPageFooter) {
				footers.add(getFooterInfo((JetRptSectionPageFooter) o,dataset));
			} else if (o instanceof JetRptGroupPanel) {
				children.add(getGroupInfo((JetRptGroupPanel) o,dataset));
			} else if (o instanceof JetRptDetailPanel) {
				children.add(getDetailInfo((JetRptDetailPanel) o,dataset));
			}
		}

		sectionObjectInfo.setPageFooterInfos(footers);
		sectionObjectInfo.setPageHeaderInfos(headers);
		sectionObjectInfo.setChildren(children);
		sectionObjectInfo.setStyle(sectionObject.styleFile.get());
		sectionObjectInfo.setStyleInherit(sectionObject.styleInherit.get());
		return sectionObjectInfo;
	}

	/**
	 * Detail description: parallel flag, tile flags, field descriptions, property snapshot, size
	 * and instance name.
	 */
	private DetailInfo getDetailInfo(JetRptDetailPanel panel,DataSet dataset) {
		boolean isParallel = (panel instanceof JetRptParallelDetailPanel);
		boolean isTileDetail = panel.tileDetail.get();
		boolean isTileHorizontal = panel.tileHorizontal.get();
		Vector l = panel.getChildren();
		Vector displayInfos = getDisplayInfos(l,dataset);
		DetailInfo info = new DetailInfo(displayInfos, isParallel, isTileDetail, isTileHorizontal);
		info.setProperties(getPropertiesToMap(panel));
		info.setHeight(panel.height.getUnit());
		info.setWidth(panel.width.getUnit());
		info.setObjectInstName(panel.getInstName());
		return info;
	}
	/**
	 * Field descriptions of the JetRptField children, skipping fields whose object type is 4096;
	 * other children are ignored.
	 */
	private Vector getDisplayInfos(Vector l, DataSet dataset) {
		Vector displayInfos = new Vector();
		int len = l.size();
		for (int i = 0; i < len; i++) {
			Object o = l.get(i);
			if ((o instanceof JetRptField)&&(((JetRptField)o).getObjectType() != 4096)){
				DisplayFieldInfo fieldInfo = getDisplayFieldInfo((JetRptField) o, dataset);
				displayInfos.add(fieldInfo);
			}
		}
		return displayInfos;
	}
	/**
	 * Describes one field. Name sources depend on the class: a system field stores its class name
	 * as title-attaching place, a text field gives its text as display name, and DB and parameter
	 * fields give their column or parameter names. SQL type, summary or formula info, component
	 * type, render type (0 when no renderer) and a property map follow.
	 */
	public DisplayFieldInfo getDisplayFieldInfo(JetRptField field ,DataSet dataset) {
		String blName = null;
		String fieldName = null;
		String displayName = null;
		Object titleAttachingPlace = null;

		int x = field.x.getUnit();
		int y = field.y.getUnit();
		int width = field.width.getUnit();
		int height = field.height.getUnit();

		// Only the four field classes listed set names; any other field keeps null names and a
		// null attaching place.
		if (field instanceof JetRptSystemField) {
			titleAttachingPlace = field.getClass().getName();
		} else if (field instanceof JetRptTextField) {
			displayName = ((JetRptTextField) field).text.get();
		} else if (field instanceof JetRptDBField) {
			fieldName = ((JetRptDBField) field).columnName.getDispName();
			blName = ((JetRptDBField) field).blColumnName.get();
			displayName = ((JetRptDBField) field).getDisplayName() ;
		} else if (field instanceof JetRptParameterField) {
			fieldName = ((JetRptParameterField) field).param.getDispName();
			displayName = ((JetRptParameterField) field).getDisplayName() ;
		}
		DisplayFieldInfo info = new DisplayFieldInfo(blName,fieldName,displayName, titleAttachingPlace, width, height, x, y);
		if (field instanceof JetRptSystemField) {
			info.setSystemFieldType(((JetRptSystemField) field).getFieldType());
		}
		info.setSqlType(getFieldSqlType(dataset,field));
		if (field instanceof JetRptDBField)
			setFieldTypeInfo(info, (JetRptDBField) field,dataset);
		int fieldType = simpleComponentLogic.getSimpleComponentType(field);
		info.setFieldType(fieldType);
		
		// Render type stays 0 when the mode renderer logic finds no current renderer for the
		// field.
		int renderType = 0;
		RptRenderer fRender = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(field);
		if(fRender != null) renderType = fRender.getRenderType() ;
		info.setRenderType(renderType);
		
		Hashtable props = field.getProperties();
		if (props != null) {
			Iterator it = props.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				String key = (String) e.getKey();
				JetProperty p = (JetProperty) e.getValue();
				String value = p.toUnitString();
				// A bound property is stored by its bound object name and marked true, and
				// BL-bound ones also get flag 2. createField passes those marks to
				// setPropertiesFromMap, which binds the name again with setChangeByObject, so the
				// binding survives a round trip.
				if(p.isChangeByOther() || p.isChangeByBL()){
					info.setMark(key,true);
					if(p.isChangeByBL()){
						info.setFlag(key,2);
					}
					value = p.getChangeByObjectName();						
				}
				if (key != null && value != null)
					info.setProperty(key, value);
			}
		}
		info.setInstName(field.getInstName());
		info.setActionStatus(0);
		return info;
	}

	/**
	 * SQL type of a DB or parameter field as reported by the data set logic; -26803 for other
	 * fields or a null data set. When the resource is a summary, the type is replaced by the one
	 * its aggregate function yields.
	 */
	public int getFieldSqlType(DataSet dataset,JetRptField field){
		int sqlType = -26803;
		if(dataset == null)
			return sqlType ;
		Object o = null ;
		if (field instanceof JetRptDBField){
			sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(), false, ((JetRptDBField) field).columnName.get());
			o = dataset.getResourceByName(((JetRptDBField) field).columnName.get()) ;
		}else if(field instanceof JetRptParameterField){
			sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(), false, ((JetRptParameterField) field).param.get());
			o = dataset.getResourceByName(((JetRptParameterField) field).param.get());
		}
		// The lookup by name uses the field's stored column or parameter name, not its display
		// name.
		if(o instanceof JetUSummary){
			JetUSummary sum = (JetUSummary)o;
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(sum.getFunction(), sqlType);
		}
		return sqlType ;
	}

	/**
	 * Marks summary and formula columns in the description: summaries also record function, break
	 * field and summed field. Nothing is done without a data set.
	 */
	private void  setFieldTypeInfo(DisplayFieldInfo info, JetRptDBField field,DataSet dataset) {
		if(dataset == null)
			return ;

		Object o = dataset.getResourceByName(field.columnName.get());
		if(o instanceof JetUSummary){
			JetUSummary sum = (JetUSummary)o;
			info.setSummaryInfo(true,sum.getFunction(),sum.getGroupByFld());
			info.setSumOnFieldName(sum.getFieldName());
		}
		if(o instanceof JetUFormula)
			info.setFormula(true);
	}

	/**
	 * Reverse of createGroupPanel. groupBy must be a JetColumnName; a bound groupBy is stored by
	 * its bound object name, otherwise its display name is stored. Children are read in order into
	 * headers, footers, body and filters, recursing into nested groups.
	 */
	public GroupInfo getGroupInfo(JetRptGroupPanel panel,DataSet dataset) {
		String sGroupBy = null;
		JetString groupBy = panel.groupBy;
		if (groupBy.getChangeBy() != null) {
			sGroupBy = ((JetColumnName) groupBy).getChangeByObjectName();
		} else {
			sGroupBy = ((JetColumnName) groupBy).getDispName();
		}
		String sBLColumnName = panel.blColumnName.get();
		int groupType = panel.groupType.get();
		String order = panel.groupOrder.get();
		// Type 2 forces order -1, which selects the spec option below; every other type stores the
		// advance option.
		int iOrder = groupType == 2 ?-1:GroupConstant.getOrderForString(order);
		GroupInfo info = new GroupInfo(sBLColumnName,sGroupBy, iOrder);
		info.setGroupType(groupType);
		info.setProperties(getPropertiesToMap(panel));
		info.setParallel( panel instanceof JetRptParallelGroupPanel);
		info.setSpecialFunction(panel.getSpecialFunction());

		if(iOrder != -1) {
			info.setAdvOption(getAdvOption(panel));
		} else {
			info.setSpecOption(getSpecOption(panel));
		}
		info.setSortInfos(getSortInfos(panel));

		//construct the property map;
		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector children = new Vector();
		Vector groupFilters = new Vector();
		Vector l = panel.getChildren();
		HeaderInfo headerInfo = null;
		FooterInfo footerInfo = null;
		GroupInfo groupInfo = null;
		DetailInfo detailInfo = null;
		FilterInfo filterInfo = null;
		int len = l.size();
		for (int i = 0; i < len; i++) {
			Object o = l.get(i);
			if (o instanceof JetRptGroupHeaderPanel) {
				headerInfo = getHeaderInfo((JetRptGroupHeaderPanel) o,dataset);
				headers.add(headerInfo);
			} else if (o instanceof JetRptGroupFooterPanel) {
				footerInfo = getFooterInfo((JetRptGroupFooterPanel) o, dataset);
				footers.add(footerInfo);
			} else if (o instanceof JetRptGroupPanel) {
				groupInfo = getGroupInfo((JetRptGroupPanel) o,dataset);
				children.add(groupInfo);
			} else if (o instanceof JetRptDetailPanel) {
				detailInfo = getDetailInfo((JetRptDetailPanel) o,dataset);
				children.add(detailInfo);
			} else if (o instanceof JetRptGroupFilter) {
				filterInfo = getGroupFilterInfo((JetRptGroupFilter) o);
				groupFilters.add(filterInfo);
			}
		}
		// move gp into GroupFieldInfo
		DisplayFieldInfo groupNameInfo = null;
		// The group name field description (type 37, system type 9) is taken out of the headers so
		// it travels as the group's field info. Every header is scanned; in each, the first match
		// is removed, and the last one taken is kept. Footers are searched only when no header had
		// one.
		if(headers.size() > 0){
			for (int j = 0; j < headers.size(); j++) {
				HeaderInfo tinfo = (HeaderInfo) headers.get(j);
				Vector dInfos = tinfo.getDisplayInfos();
				for (int i = 0; dInfos != null && i < dInfos.size(); i++) {
					DisplayFieldInfo fInfo = (DisplayFieldInfo) dInfos.get(i);
					if (fInfo.getFieldType() == 37 && fInfo.getSystemFieldType() == 9) {
						groupNameInfo = fInfo;
						tinfo.removeDisplayInfo(fInfo);
						break;
					}
				}
			}
		}
		if(groupNameInfo == null && footers.size() > 0 ){
			for (int j = 0; j < footers.size(); j++) {
				FooterInfo tinfo = (FooterInfo) footers.get(j);
				Vector dInfos = tinfo.getDisplayInfos();
				for (int i = 0; dInfos != null && i < dInfos.size(); i++) {
					DisplayFieldInfo fInfo = (DisplayFieldInfo) dInfos.get(i);
					if (fInfo.getFieldType() == 37 && fInfo.getSystemFieldType() == 9) {
						groupNameInfo = fInfo;
						tinfo.removeDisplayInfo(fInfo);
						break;
					}
				}
			}
		}
		// The group field name read before setGroupFieldInfo is written back after it, so the name
		// from the constructor is kept whatever setGroupFieldInfo does to it.
		if(groupNameInfo != null){
			info.getGroupFieldInfo();
			String gpName = info.getGroupFieldName();
			info.setGroupFieldInfo(groupNameInfo);
			info.setGroupFieldName(gpName);
		}

		info.setFooterInfos(footers);
		info.setHeaderInfos(headers);
		info.setChildren(children);
		info.setGroupFilterInfos(groupFilters);
		info.setActionStatus(0);
		info.setInstName(panel.getInstName());
		return info;
	}

	/**
	 * Reverse of createGroupFilter: dbField, exp1, oper and exp2 become the two field names,
	 * operator and value.
	 */
	private FilterInfo getGroupFilterInfo(JetRptGroupFilter filter) {
		boolean not = filter.not.get();
		String filedName1 = filter.dbField.get();
		String filedName2 = filter.exp1.get();
		String operator = filter.oper.get();
		String value = filter.exp2.get();
		String func = filter.func.get();
		String more = filter.more.get();
		FilterInfo filterInfo = new FilterInfo(not, func, filedName1, filedName2, operator, value, more);
		return filterInfo;
	}

	/**
	 * Header description: field descriptions, property snapshot, size and the instance name read
	 * through getInstNameDirectly.
	 */
	private HeaderInfo getHeaderInfo(JetRptHeaderPanel header,DataSet dataset) {

		Vector l = header.getChildren();
		Vector displayInfos = getDisplayInfos(l,dataset);
		HeaderInfo headerInfo = new HeaderInfo(displayInfos);
		headerInfo.setProperties(getPropertiesToMap(header));
		headerInfo.setHeight(header.height.getUnit());
		headerInfo.setWidth(header.width.getUnit());
		headerInfo.setInstName(header.getInstNameDirectly());
		return headerInfo;
	}

	/**
	 * Rebuilds range descriptions from the four parallel vectors. For each name, specOpNum gives
	 * how many entries of specOprands belong to it, starting where the previous one stopped. With
	 * counts ["2", "1"] and operands [x, y, z], the first name gets x and y and the second gets z.
	 * The others name is kept only when keepOthers is set.
	 */
	private SpecifieldOption getSpecOption(JetRptGroupPanel panel) {
		String other = null;
		if(panel.keepOthers.get()) {
			other = panel.othersName.get();
		}
		SpecifieldOption specifieldOption = new SpecifieldOption(other);
		specifieldOption.setKeepOthers(panel.keepOthers.get());
		Vector specNames = panel.specNames.get();
		Vector specOperators = panel.specOperators.get();
		Vector specNums = panel.specOpNum.get();
		Vector operands = panel.specOprands.get();
		Vector v = new Vector();

		int startIndex = 0;
		for(int i = 0, len = specNames.size(); i < len; i++) {
			String groupName = (String)specNames.get(i);
			String sOp = (String)specOperators.get(i);
			int operator = RangGroupBreaker.getOperatorByName(sOp);
			// Counts are stored as text and parsed here; a non-numeric entry throws
			// NumberFormatException.
			int num = Integer.parseInt((String)specNums.get(i));
			Vector operand = new Vector();
			for(int k = 0; k < num; k++) {
				operand.add(operands.get(startIndex + k));
			}
			startIndex += num;
			SpecifieldDesc specifieldDesc = new SpecifieldDesc(groupName, operator, operand);
			v.add(specifieldDesc);
		}
		specifieldOption.setSpecifieldDescs(v);
		return specifieldOption;
	}

	/**
	 * Rebuilds sort keys from the parallel vectors. sortOrder must be at least as long as sortBy,
	 * while branch may be shorter or null; missing branches are left unset.
	 */
	private Vector getSortInfos(JetRptGroupPanel panel) {
		Vector sortInfos = new Vector();
		Vector sortBy = panel.sortBy.get();
		Vector sortOrder = panel.sortOrder.get();
		Vector branches = panel.branch.get();
		int len = sortBy.size();
		for(int i = 0; i < len; i++) {
			String sortName = (String)sortBy.get(i);
			String order = (String)sortOrder.get(i);
			int iOrder = GroupConstant.getOrderForString(order);
			SortInfo info = new SortInfo(sortName,iOrder);
			if(branches != null && i < branches.size()) {
				String branch = (String)branches.get(i);
				info.setBranch(branch);
			}
			sortInfos.add(info);
		}
		return sortInfos;
	}

	/**
	 * Section-object twin of the group sort reader, with the same length rules.
	 */
	private Vector getSortInfos(JetRptSectionObject panel) {
		Vector sortInfos = new Vector();
		Vector sortBy = panel.sortBy.get();
		Vector sortOrder = panel.sortOrder.get();
		Vector branches = panel.branch.get();
		int len = sortBy.size();
		for(int i = 0; i < len; i++) {
			String sortName = (String)sortBy.get(i);
			String order = (String)sortOrder.get(i);
			int iOrder = GroupConstant.getOrderForString(order);
			SortInfo info = new SortInfo(sortName,iOrder);
			if(branches != null && i < branches.size()) {
				String branch = (String)branches.get(i);
				info.setBranch(branch);
			}
			sortInfos.add(info);
		}
		return sortInfos;
	}
	/**
	 * Reads a group's advance option. The others name is copied only when keepOthers is set, and
	 * selectN is stored either as a parameter name, when bound, or as its number.
	 */
	private AdvanceOption getAdvOption(JetRptGroupPanel panel) {
		AdvanceOption advanceOption = new AdvanceOption();
		String otherName =  panel.othersName.get();
		advanceOption.setKeepOthers(panel.keepOthers.get());
		if(advanceOption.isKeepOthers()){
			advanceOption.setOtherName(otherName);
		}
		advanceOption.setSelectType(panel.selectType.getCurKey());
		advanceOption.setSelectStartPosition(panel.selectStartPosition.get());
		JetNumber selectN = panel.selectN;
		String param = null ;
		if(selectN.isChangeByOther()) {
			param = selectN.getChangeByObjectName();
			advanceOption.setParameterNameForSelectN(param);
		} else {
			advanceOption.setSelectN(selectN.get()) ;
		}
		return advanceOption;
	}

	/**
	 * Section counterpart of getAdvOption, without the others name and keep-others flag.
	 */
	private AdvanceOption getAdvOption(JetRptSectionObject panel) {
		AdvanceOption advanceOption = new AdvanceOption();
		advanceOption.setSelectType(panel.selectType.getCurKey());
		advanceOption.setSelectStartPosition(panel.selectStartPosition.get());
		JetNumber selectN = panel.selectN;
		String param = null ;
		if(selectN.isChangeByOther()) {
			param = selectN.getChangeByObjectName();
			advanceOption.setParameterNameForSelectN(param);
		} else {
			int iSelectN = selectN.get();
			advanceOption.setSelectN(iSelectN);
		}
		return advanceOption;
	}
	/**
	 * Footer description built the same way as getHeaderInfo.
	 */
	private FooterInfo getFooterInfo(JetRptFooterPanel footer,DataSet dataset) {

		Vector l = footer.getChildren();
		Vector displayInfos = getDisplayInfos(l,dataset);
		FooterInfo footerInfo = new FooterInfo(displayInfos);
		footerInfo.setProperties(getPropertiesToMap(footer));
		footerInfo.setHeight(footer.height.getUnit());
		footerInfo.setWidth(footer.width.getUnit());
		footerInfo.setInstName(footer.getInstNameDirectly());
		return footerInfo;
	}

	/**
	 * Instance names of the section's group panels, in the order getGroupPanels returns them.
	 */
	public Vector getGroupPanelInstNames(JetRptSectionObject sectionObj) {
		Vector groupPanels = sectionObj.getGroupPanels();
		Vector names = new Vector();
		for (int i = 0; i < groupPanels.size(); i++) {
			JetRptGroupPanel gp = (JetRptGroupPanel) groupPanels.elementAt(i);
			names.add(gp.getInstName());
		}
		return names;
	}

	/**
	 * Looks up a group panel by instance name and returns the name it groups by. A data container
	 * of type 2 gives the BL column name, any other type gives the groupBy mapping name. A name
	 * that is not a group panel, or is a report panel, is traced and gives null.
	 */
	public String getGroupByName(JetRptSectionObject sectionObj, String groupPanelInstName) {
		Object o = sectionObj.nameToObject(groupPanelInstName);
		if (!(o instanceof JetRptGroupPanel) || o instanceof JetRptReportPanel) {
			//  get groupBy's value.
			JRLog.trace(6, "get groupBy's value.");
			JRLog.trace(6, 3215010);
			return null;
		}
		boolean fromBl = false ;
		if( ObjectLogicFactory.getDataContainerLogic().getDataContainerType(sectionObj) == 2 ){
			fromBl = true;
		}
		String byName = null;
		JetRptGroupPanel gp = (JetRptGroupPanel) o;
		if(fromBl){
			byName = gp.blColumnName.get();
		}else{
			byName = gp.groupBy.get();
		}
		return byName;
	}

	/**
	 * Returns {width, height} in units. Sections add up along the flow direction, while the
	 * section object's own size is used across it. Invisible sections count as 0 unless
	 * SectionObjectInfo.countInvisibleSection is set. Vertical example with heights 1000, 2000
	 * (invisible) and 500: the flag off gives 1500, on gives 3500.
	 */
	public int[] getSectionObjectWidthHeight(JetRptSectionObject s) {
		Vector sections = s.getSections();
		int w = 0;
		int h = 0;
		if (s.horizontal.booleanValue()) {
			int l = sections.size();
			for (int i = 0; i < l; i++) {
				JetRptSection section = (JetRptSection) sections.get(i);
				w += section.invisible.booleanValue() && !SectionObjectInfo.countInvisibleSection ? 0 : section.width.getUnit();
			}
			h = s.height.getUnit();
		} else {
			int l = sections.size();
			for (int i = 0; i < l; i++) {
				JetRptSection section = (JetRptSection) sections.get(i);
				h += section.invisible.booleanValue() && !SectionObjectInfo.countInvisibleSection ? 0 : section.height.getUnit();
			}
			w = s.width.getUnit();
		}
		return (new int[] { w, h });
	}

	/**
	 * Same as count(info, countGroup); the creating flag is not used.
	 * @param info
	 * @param countGroup
	 * @param creating
	 */
	 public void count(SectionObjectInfo info, boolean countGroup, boolean creating) {
	 	// The creating flag is dropped.
	 	count(info, countGroup) ;
	 }

	/**
	 * Lays out a description before it is built, changing the positions and sizes of its field
	 * descriptions and adding title descriptions. All header, footer and detail infos are first
	 * gathered into one flat list, groups included depth-first. Details are processed first, then
	 * headers and footers. With countGroup the group names are placed and summaries linked;
	 * without it only new fields are placed below existing ones.
	 */
	public void count(SectionObjectInfo info, boolean countGroup) {
		// get all children info
		Vector sections = new Vector();
		// Order of gathering: section headers, section footers, page headers, page footers, then
		// each group's headers, footers and body through copyChildren.
		copyVector(sections, info.getHeaderInfos());
		copyVector(sections, info.getFooterInfos());
		copyVector(sections, info.getPageHeaderInfos());
		copyVector(sections, info.getPageFooterInfos());
		copyChildren(sections, info.getChildren());

		Hashtable fieldsMap = new Hashtable();
		Vector detailInfoFields = new Vector();
		//count detail panelInfo first.
		Vector titles = new Vector(0) ;
		// titles and detailInfoFields are replaced for every DetailInfo met, so only the last
		// detail's titles and fields reach the header and footer pass below.
		for (int i = 0, l = sections.size(); i < l; i++) {
			Object child = sections.get(i);
			if (child instanceof DetailInfo) {
				if(countGroup)
					titles = countDetaiInfo(info, (DetailInfo) child, fieldsMap);
				else
					titles = countFormatDetaiInfo(info, (DetailInfo) child, fieldsMap);
				detailInfoFields = getFieldofDetailInfo((DetailInfo) child);
			}
		}
		// count other panels.
		if (countGroup) {
			// Headers and footers use the vertical-summary layout when the info aligns summaries
			// vertically, otherwise the row layout fitted to the detail fields.
			for (int i = 0, l = sections.size(); countGroup && i < l; i++) {
				Object child = sections.get(i);
				if (child instanceof DetailInfo) continue ;
				else if (child instanceof HeaderInfo) {
					if (info.isAlignSummaryVertically())
						countVHeaderInfo(info, (HeaderInfo) child, fieldsMap,titles);
					else
						countHeaderInfo(info, (HeaderInfo) child, fieldsMap,detailInfoFields,titles);
				} else if(child instanceof FooterInfo) {
					// Footers of type 0 are left untouched in this pass.
					if (((FooterInfo)child).getFooterType() != 0 )
						if (info.isAlignSummaryVertically())
							countVFooterInfo(info, (FooterInfo) child, fieldsMap,titles);
						else{
							countFooterInfo(info, (FooterInfo) child, fieldsMap,detailInfoFields,titles);
						}
				}
			}
			if (countGroup){
				formatGroups(info, info.getChildren(), fieldsMap, 0);
				checkSummaries(info, fieldsMap);
			}
		} else {
			//Just set fomat of every dispinfo.
			for (int i = 0, l = sections.size(); i < l; i++) {
				Object child = sections.get(i);
				if (child instanceof DetailInfo) continue ;
				else if (child instanceof HeaderInfo) {
					// A group header starts below its group name field, so the name's height is
					// the lowest start for new fields.
					DisplayFieldInfo groupname = null ;
					Object parent = ((HeaderInfo) child).getParent();
					if(parent instanceof GroupInfo)
						groupname =  ((GroupInfo)parent).getGroupFieldInfo();
					int newY = countHFDispInfos(info,((HeaderInfo) child).getDisplayInfos(),groupname);
					// Heights only grow, and only in vertical sections.
					if(!info.isHorizontal() && newY > 0 && newY > ((HeaderInfo) child).getHeight())
						((HeaderInfo) child).setHeight(newY);
				} else if(child instanceof FooterInfo){
					int newY = countHFDispInfos(info,((FooterInfo) child).getDisplayInfos(),null);
					if(!info.isHorizontal() && newY > 0 && newY > ((FooterInfo) child).getHeight())
						((FooterInfo) child).setHeight(newY);
				}

			}
		}
	}
	/**
	 * Places fields of type 10 or 45 with action status 1 below everything else and returns the
	 * resulting bottom. Example: a group name 300 high, A at y 0 with height 400, C at y 500 with
	 * height 300, and a new field B 200 high. The bottom is 800, so B goes to y 800 and 1000 is
	 * returned.
	 */
	private int countHFDispInfos(SectionObjectInfo info,Vector dispInfos,DisplayFieldInfo groupName){
		int starty = 0 ;
		if(groupName != null)
			starty = groupName.getHeight();
		Vector fields = new Vector(0);
		for(int i = 0;i < dispInfos.size() ; i++){
			DisplayFieldInfo field = (DisplayFieldInfo)dispInfos.get(i);
			// New fields are collected first and placed only after the bottom of all other fields
			// is known.
			if((field.getFieldType() == 10 || field.getFieldType() == 45) && field.getActionStatus() == 1) {
				// placed below all other fields afterwards
				fields.add(field);
			} else if(field.getY() + field.getHeight() > starty){
				starty = field.getY() + field.getHeight() ;
			}

		}
		for(int i = 0; i < fields.size(); i++){
			DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
			field.setY(starty);
			starty += field.getHeight() ;
		}
		return starty ;
	}
	/**
	 * Header and footer both use the same vertical summary layout.
	 */
	private void countVHeaderInfo(SectionObjectInfo info,HeaderInfo header,Hashtable fieldsMap,Vector titles) {
        countVLayoutSumDisplayFlds(info, header, fieldsMap,titles);
	}
	private void countVFooterInfo(SectionObjectInfo info,FooterInfo footer,Hashtable fieldsMap,Vector titles) {
        countVLayoutSumDisplayFlds(info,footer , fieldsMap,titles);
	}
	/**
	 * Lays out the summaries of a header or footer in vertical layout: every summary
	 * gets its own title, fields are stacked from top to bottom and the parent's
	 * height is adjusted.
	 * @param info
	 * @param parent HeaderInfo|FooterInfo
	 * @param fieldsMap
	 * @param titles titles already created for detail fields, skipped here
	 */
	private void countVLayoutSumDisplayFlds(SectionObjectInfo info, Object parent, Hashtable fieldsMap, Vector titles) {
		// The parent must be a HeaderInfo or FooterInfo; anything else returns at once.
		HeaderInfo header = null;
		FooterInfo footer = null;
		Vector fields = new Vector(0);
		boolean isHeader = true ;
		if(parent instanceof HeaderInfo){
			header = (HeaderInfo)parent ;
			fields = header.getDisplayInfos() ;
		}else if(parent instanceof FooterInfo){
			footer = (FooterInfo)parent ;
			fields = footer.getDisplayInfos() ;
			isHeader = false ;
		}else
			return;
		//1.collect the summaries and drop their old titles.
		Vector summary = countSummaryFlds(fields);


		//2.from top to bottom,construct all items and panel's||height||;
		int startx = 0;
		int starty = 0;

		fields = isHeader? header.getDisplayInfos() :footer.getDisplayInfos() ;
    	Vector labels = new Vector();
		// Fields that are titles from the detail pass are skipped. Other plain fields are stacked
		// from y 0 downward in list order.
		for(int i = 0; i < fields.size(); i++){
			DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
			if(titles.contains(field))
				continue;
			// A summary, or a field whose title attaches to this panel, gets a fresh title at x 0
			// on the current row, and the field is put to its right on the same row.
			if(!summary.contains(field) && !(field.getTitleAttachingPlace() != null && field.getTitleAttachingPlace() == parent)){
				if(labels.contains(field))
					continue ;
				field.setY(starty);
				starty += field.getHeight() ;
			}else{
				// startx restarts at 0 for each summary row. After a row of width 1500 it is 3000,
				// because it advances by the width both before and after placing the field.
				startx = 0 ;
				//create label for every summary;
				int fw = field.getWidth();
				int fh = field.getHeight() ;

				DisplayFieldInfo title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,startx,starty) ;
				labels.add(title);
				title.setFieldType(9);
				title.setProperties(getTitleProps(field));
				if(isHeader)	header.addDisplayInfo(title);
				else footer.addDisplayInfo(title) ;
				field.setTitle(title);
				startx += fw;
				field.setX(startx);
				field.setY(starty);
				starty +=  fh ;
				startx += fw;
			}
		}
		// A horizontal section takes the last startx as the new height, a vertical one the stacked
		// starty. A result of 0 leaves the height unchanged. The display list is then reordered so
		// each title precedes its field.
		if(info.isHorizontal()){
			if(startx != 0){
				if(isHeader)
					header.setHeight(startx);
				else
					footer.setHeight(startx);
			}
		}else{
			if(starty != 0){
				if(isHeader)
					header.setHeight(starty);
				else
					footer.setHeight(starty);
			}
		}
		if(isHeader){
			reorder(header.getDisplayInfos());
		}else{
			reorder(footer.getDisplayInfos());
		}
	}
	/**
	 * Collects the summary fields in order and removes each one's existing title from the header,
	 * footer or detail that holds the field. The title stays referenced from the field.
	 */
	private Vector countSummaryFlds(Vector fields){
		Vector v = new Vector(0) ;
		for(int i = 0; i < fields.size(); i++){
			DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
			if(field.isSummary() ){
				if(field.getTitle() != null){
					Object parent = field.getParent() ;
					if(parent instanceof HeaderInfo)
						((HeaderInfo)parent).removeDisplayInfo(field.getTitle());
					else if(parent instanceof FooterInfo)
						((FooterInfo)parent).removeDisplayInfo(field.getTitle());
					else if(parent instanceof DetailInfo)
						((DetailInfo)parent).removeDisplayInfo(field.getTitle());
				}
				v.add(field);
			}
		}
		return v ;
	}
	/**
	 * Shallow copy of a detail's field descriptions; empty for a null detail.
	 */
	private Vector getFieldofDetailInfo(DetailInfo detail){
		Vector v = new Vector(0) ;
		if(detail != null){
			Vector flds = detail.getDisplayInfos() ;
			for(int i = 0;i<flds.size();i++){
				DisplayFieldInfo field = (DisplayFieldInfo)flds.get(i) ;
				v.add(field) ;
			}
		}
		return v ;
	}
	/**
	 * Index in flds of the summary that matches a detail field, or -1. Only detail fields of type
	 * 10 match. A named field is compared with each summary's summed field name, and an unnamed
	 * one with its BL name. The names read from flds must be non-null.
	 */
	private int indexOfField(Vector flds , DisplayFieldInfo field){
		if(field.getFieldType() != 10)
			return -1 ;
		String fldName = field.getFieldName() ;
		String fldName2 = null ;
		if(fldName != null && fldName.trim().length() != 0 ){
			for(int i = 0 ; i < flds.size(); i++){
				DisplayFieldInfo fld = (DisplayFieldInfo)flds.get(i);
				fldName2 = fld.getSumOnFieldName();
				if(fldName2.equals(fldName) ){
					int index = flds.indexOf(fld) ;
					return index ;
				}
			}
		}else{
			for(int i = 0 ; i < flds.size(); i++){
				DisplayFieldInfo fld = (DisplayFieldInfo)flds.get(i);
				fldName2 = fld.getBLName();
				if(fldName2.equals(field.getBLName()) ){
					int index = flds.indexOf(fld) ;
					return index ;
				}
			}
		}
		return -1;
	}
	/**
	 * Lays out one footer: titles are moved in front of their fields, then the row layout for
	 * horizontal sections or the detail-aligned layout for vertical ones runs. Titles are then
	 * created for fields whose title belongs to another panel. Named fields are recorded in
	 * fieldsMap.
	 */
	private void countFooterInfo(SectionObjectInfo info, FooterInfo footer, Hashtable fieldsMap, Vector detailInfoFlds, Vector titles){
		DisplayFieldInfo title = null ;
		Vector fields = footer.getDisplayInfos();
		if(fields == null || fields.size() == 0)
			return ;
		// reorder puts each title just before its field, so the layout sees title and field next
		// to each other.
		reorder(fields);

		// length is read before the layout, which may insert titles into fields, so the loop below
		// visits the first length entries of the updated list.
		int length = fields.size() ;

		if(info.isHorizontal()){
		    countHHLayoutSumDisplayFlds(info,footer, fields,titles);
		}else{
	        countVHLayoutSumDisplayFlds(info,footer, fields,detailInfoFlds);
		}
		for (int j = 0; j < length; j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
				int fw = field.getWidth();
				int fh = field.getHeight();

				// A field whose title belongs to this footer was already given a title by the
				// layout; others get a new title only when they name a place and have none yet.
				if ( field.getTitleAttachingPlace() != footer) {
					title = field.getTitle() ;
					if(title == null && field.getTitleAttachingPlace() != null)
					{
						title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
						title.setProperties(getTitleProps(field));
						addLabelTo(info,field.getTitleAttachingPlace(),title) ;
					}
				}
				if (title != null)
					title.setFieldType(9);
				// Fields are keyed by name; a later field with the same name replaces the earlier
				// entry.
				if (field.getFieldName() != null)
					fieldsMap.put(field.getFieldName(), field);

		}
	}
	/**
	 * For count output display info of horizontal footer.
	 * @param info
	 * @param parent
	 * @param fields
	 * @param titles
	 */
	private void countHHLayoutSumDisplayFlds(SectionObjectInfo info, Object parent, Vector fields,Vector titles){
		// Parent size is taken from a HeaderInfo or FooterInfo; any other parent returns without
		// change.
		HeaderInfo header = null;
		FooterInfo footer = null;

		int parentWidth = 0 , parentHeight = 0;
		if (parent instanceof HeaderInfo) {
			header = (HeaderInfo) parent;
			parentWidth = header.getWidth() ;
			parentHeight = header.getHeight() ;
		} else if (parent instanceof FooterInfo) {
			footer = (FooterInfo) parent;
			parentWidth = footer.getWidth() ;
			parentHeight = footer.getHeight() ;
		}else
			return ;
		// reGroupFields splits the fields into three groups: summaries by aggregate function, the
		// title of each function's summaries, and all remaining fields.
		Object[] groupedFields = reGroupFields(info, fields) ;
		Hashtable summaryMap = (Hashtable)groupedFields[0] ;
		Hashtable labelMap = (Hashtable)groupedFields[1] ;
		Vector ephonField = (Vector)groupedFields[2] ;

		Vector cacuFields = new Vector(0) ;
		Enumeration keys = summaryMap.keys() ;

		int footerWidth = 0 ;
		int starty = 0 ;
		// Each plain field forms its own row. Then each aggregate function forms a row of its
		// title and summaries, in the Hashtable's key order.
		while(ephonField.size() > 0 || keys.hasMoreElements()){
			cacuFields.clear() ;

			// Plain fields that are detail titles are dropped. A type-10 field gets a new title,
			// inserted into fields just before it, on the same row.
			if(ephonField.size() > 0){
				DisplayFieldInfo dInfo = (DisplayFieldInfo)ephonField.get(0);
				if(titles.contains(dInfo)){
					ephonField.remove(0);
					continue;
				}
				if(dInfo.getFieldType() == 10){
					DisplayFieldInfo newField = new DisplayFieldInfo(null,null,dInfo.getDisplayName(),null,dInfo.getWidth(),dInfo.getHeight(),dInfo.getX(),dInfo.getY());
					newField.setFieldType(9);
					newField.setProperties(getTitleProps(dInfo));
					cacuFields.add(newField) ;
					fields.add(fields.indexOf(dInfo),newField);
				}
				cacuFields.add(dInfo) ;
				ephonField.remove(0);
			}else{
				String funcstr = (String)keys.nextElement() ;
				Object o = labelMap.get(funcstr) ;
				if(o != null)
					cacuFields.add(o);
				cacuFields.addAll((Vector)summaryMap.get(funcstr)) ;
			}

			for(int j = 0 ; j < cacuFields.size(); j++){
				DisplayFieldInfo field = (DisplayFieldInfo)cacuFields.get(j);
				field.setY(field.getY() + starty) ;
			}
			// Rows are sized without doubling for titles, and each row is shifted down by the rows
			// above it.
			int[] totalWidthHeight = calculateTotalWidthHeight(parent,cacuFields,false);
			// Heights in a row are scaled by parent height over row height, at most 1. A parent
			// 500 high and a row 1000 high give 0.5, so a field 800 high becomes 400. Fields in
			// the row then run left to right from x 0.
			double percentageHeight =  calculatePercentage(parentHeight,totalWidthHeight[1]);
			if(footerWidth < totalWidthHeight[0]) footerWidth = totalWidthHeight[0] ;
			int startx = 0 ;
			for(int j = 0 ; j < cacuFields.size(); j++){
				DisplayFieldInfo field = (DisplayFieldInfo)cacuFields.get(j);
				int fh = (int)(field.getHeight() * percentageHeight );
				int fw = field.getWidth() ;
				field.setHeightValue(fh);

				field.setX(startx);
				startx +=  fw;
			}
			// Rows advance by their unscaled height.
			starty += totalWidthHeight[1] ;
		}
		// The panel only widens, to the widest row's total width.
		if(parentWidth < footerWidth ){
			if(footer != null)footer.setWidth(footerWidth);
			else if(header != null)header.setWidth(footerWidth) ;
		}
	}
	/**
	 * For count output display info of vertical footer.
	 * @param info
	 * @param parent
	 * @param fields
	 * @param detailInfoFlds
	 */
	private void countVHLayoutSumDisplayFlds(SectionObjectInfo info, Object parent, Vector fields, Vector detailInfoFlds) {
		// Page headers and footers (type 0) are marked, since their plain fields are laid out as
		// one row. For a group header or footer the group field info is read here.
		HeaderInfo header = null;
		FooterInfo footer = null;

		int parentWidth = 0 , parentHeight = 0;
		DisplayFieldInfo groupField = null;
		boolean isPageHF = false ;
		if (parent instanceof HeaderInfo) {
			header = (HeaderInfo) parent;
			if(header.getHeaderType() == 0 ) isPageHF = true;
			parentWidth = header.getWidth() ;
			parentHeight = header.getHeight() ;
			if(header.getParent() instanceof GroupInfo) groupField = ((GroupInfo)header.getParent()).getGroupFieldInfo();
		} else if (parent instanceof FooterInfo) {
			footer = (FooterInfo) parent;
			if(footer.getFooterType() == 0 ) isPageHF = true;
			parentWidth = footer.getWidth() ;
			parentHeight = footer.getHeight() ;
			if(footer.getParent() instanceof GroupInfo) groupField = ((GroupInfo)footer.getParent()).getGroupFieldInfo();
		}else
			return ;
		// re-grouped the fields : 1.Summary 2.Fields that has the same summary.
		Object[] groupedFields = reGroupFields(info, fields) ;
		// Same three-way split as the row layout.
		Hashtable summaryMap = (Hashtable)groupedFields[0] ;
		Hashtable labelMap = (Hashtable)groupedFields[1] ;
		Vector ephonField = (Vector)groupedFields[2] ;
		//adjust the seq. of summary fields to the detail fields
		Hashtable fldMap = adjustIndex(fields, summaryMap,detailInfoFlds) ;

		//regroup the fields after reordering.
		groupedFields = reGroupFields(info, fields) ;
		// After adjustIndex moves summaries, the grouping is redone for the summary map only; the
		// title map and the plain-field list from the first split stay in use.
		summaryMap = (Hashtable)groupedFields[0] ;

		Vector cacuFields = new Vector(0) ;
		Enumeration keys = summaryMap.keys() ;

		int footerHeight = 0 ;
		Vector specialLayoutdispInfos = new Vector(0) ;
		// Special-layout fields are moved into a list of their own and laid out as one row after
		// the plain fields. Scanning backward and inserting at 0 keeps their order.
		for (int i = ephonField.size() - 1; i >= 0; i--) {
			DisplayFieldInfo tinfo = (DisplayFieldInfo) ephonField.get(i);
			if (tinfo.isSpecialLayout()) {
				specialLayoutdispInfos.add(0, tinfo);
				ephonField.remove(tinfo);
			}
		}
		// Row order: plain fields (all in one row for page sections, one per row otherwise), then
		// the special-layout row, then one row per aggregate function.
		while(specialLayoutdispInfos.size() > 0 ||ephonField.size() > 0 || keys.hasMoreElements()){
			cacuFields.clear() ;
			DisplayFieldInfo label = null ;
			if(isPageHF){
				cacuFields.addAll(ephonField) ;
				ephonField.clear();
			}else if(ephonField.size() > 0){
				// A type-10 field titled to this panel gets a new title, inserted into fields just
				// before it, on the same row.
				DisplayFieldInfo dInfo = (DisplayFieldInfo)ephonField.get(0);
				if(dInfo.getFieldType() == 10 && dInfo.getTitleAttachingPlace() == parent){
					DisplayFieldInfo newField = new DisplayFieldInfo(null,null,dInfo.getDisplayName(),null,dInfo.getWidth(),dInfo.getHeight(),dInfo.getX(),dInfo.getY());
					newField.setFieldType(9);
					newField.setProperties(getTitleProps(dInfo));
					cacuFields.add(newField) ;
					fields.add(fields.indexOf(dInfo),newField);
				}
				cacuFields.add(dInfo) ;
				ephonField.remove(0);
			}else if(specialLayoutdispInfos.size() > 0){
				cacuFields.addAll(specialLayoutdispInfos);
				specialLayoutdispInfos.clear();
			}else{
				// A function row holds its title, when one was found, followed by its summaries.
				String funcstr = (String)keys.nextElement() ;
				Object o = labelMap.get(funcstr) ;
				if(o != null)
					cacuFields.add(o);
				cacuFields.addAll((Vector)summaryMap.get(funcstr)) ;
			}
			for(int j = 0 ; j < cacuFields.size(); j++){
				DisplayFieldInfo field = (DisplayFieldInfo)cacuFields.get(j);
				field.setY(field.getY() + footerHeight) ;
			}

			int[] totalWidthHeight = calculateTotalWidthHeight(parent,cacuFields,false);
			// Widths in a row are scaled by parent width over row width, at most 1. A parent 8000
			// wide and a row 10000 wide give 0.8, so a field 2000 wide becomes 1600.
			double percentageWidth =  calculatePercentage(parentWidth,totalWidthHeight[0]);

			footerHeight += totalWidthHeight[1] ;

			// label is never set in this loop, so each row starts at x 0.
			int startx = (label != null)?label.getX() + label.getWidth() : 0 ;
			for(int j = 0 ; j < cacuFields.size(); j++){
				DisplayFieldInfo field = (DisplayFieldInfo)cacuFields.get(j);
				// A summary matched to a detail field jumps forward to that field's x, keeping it
				// under the column it summarizes.
				if(fldMap.containsKey(field) && startx < field.getX())
					startx = field.getX();
				int fw = (int)(field.getWidth() * percentageWidth) ;
				field.setWidthValue(fw);
				// setWidthValue may keep a different width, so the stored width is read back to
				// advance x.
				if(field.getWidth() != fw)
					fw = field.getWidth() ;
				field.setX(startx) ;
				startx += fw ;
			}
		}
		// The panel only grows, to the total height of all rows.
		if(parentHeight < footerHeight){
			if(footer != null){
				footer.setHeight(footerHeight) ;
			}else if(header != null)header.setHeight(footerHeight) ;
		}
	}
	/**
	 * Re-orders the summary fields of a vertical footer in the same order
	 * as the detail fields they summarize.
	 * @param fields   has been ordered from left to right for horizontal
	 * @param summaryMap
	 * @param usedFlds the detail fields
	 * @return map from summary field to its detail field
	 */
	private Hashtable adjustIndex(Vector fields, Hashtable summaryMap, Vector usedFlds){

		// Each aggregate function's summaries are placed in the same order as the detail fields
		// they summarize, starting from the list position of that function's first summary.
		Hashtable ret = new Hashtable() ;
		Enumeration keys = summaryMap.keys() ;
		while (keys.hasMoreElements()) {
			String funcStr = (String) keys.nextElement();
			Vector sums = (Vector)summaryMap.get(funcStr);
			if(sums.size() <= 0) continue ;

			int startIndex = fields.indexOf(sums.get(0));
			int newSumIndex = 0 ;
			// Detail fields are walked from index 1, so the first one is never matched.
			// newSumIndex counts the detail fields visited, and a summary matching the k-th one is
			// moved towards startIndex + k in fields.
			for(int j = 1; j < usedFlds.size(); j++){
				DisplayFieldInfo rfld = (DisplayFieldInfo)usedFlds.get(j);
				int index = indexOfField(sums,rfld) ;
				if(index  >= 0){
					DisplayFieldInfo fld = (DisplayFieldInfo)sums.get(index);
					if( sums.size() <= usedFlds.size() - 1)
						setFieldXY(fld,rfld.getX(),fld.getY());
					int newIndex = startIndex + newSumIndex  ;
					int oldIndex = fields.indexOf(fld);
					// Moving forward inserts first and then removes the old index, which is
					// unaffected. Moving backward inserts before the old position, which shifts it
					// by one, hence oldIndex + 1.
					if(newSumIndex > sums.size() - 1){
						newIndex = startIndex + sums.size();
						fields.add(newIndex,fld);
						fields.remove(oldIndex);
					} else if(newSumIndex > sums.indexOf(fld)){
						newIndex = startIndex + newSumIndex + 1;
						fields.add(newIndex,fld);
						fields.remove(oldIndex);
					}else if(newSumIndex < sums.indexOf(fld)){
						fields.add(newIndex , fld);
						fields.remove(oldIndex + 1);
					}
					ret.put(fld,rfld);
				}

				newSumIndex ++ ;
			}
		}
		return ret ;
	}
	/**
	 * Lays out the summaries of a header and creates the titles that are
	 * attached to other panels.
	 * @param info input info.
	 * @param header only for header.
	 */
	private void countHeaderInfo(SectionObjectInfo info, HeaderInfo header, Hashtable fieldsMap,Vector usedFlds,Vector titles) {
		// Header counterpart of countFooterInfo: same title ordering, layout choice, title
		// creation for other panels and fieldsMap recording.
		DisplayFieldInfo title = null ;
		Vector fields = header.getDisplayInfos();

		if(fields == null || fields.size() == 0)
			return ;
		// Titles are moved before their fields ahead of the layout, as in the footer pass.
		reorder(fields);
		int length = fields.size() ;

		// Construct display info
		if(info.isHorizontal()){
		    countHHLayoutSumDisplayFlds(info,header, fields,titles);
		}else{
	        countVHLayoutSumDisplayFlds(info,header, fields,usedFlds);
		}
		int eh = 0, ew = 0;
		for (int j = 0; j < length; j++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
			int fw = field.getWidth();
			int fh = field.getHeight();

			if ( field.getTitleAttachingPlace() != header) {
					title = field.getTitle() ;
					if(title == null && field.getTitleAttachingPlace() != null)
					{
						title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
						title.setProperties(getTitleProps(field));
						addLabelTo(info,field.getTitleAttachingPlace(),title) ;
					}
			}
			if (title != null)
				title.setFieldType(9);
			if (field.getFieldName() != null)
				fieldsMap.put(field.getFieldName(), field);
		}
	}

	/**
	 * Set available size of detail panel to all field in.
	 *
	 * @param info SectionObjectInfo(will be changed),
	 * @param detail DetailInfo(will be changed),not null.
	 * @return titles
	 */
	private Vector countDetaiInfo(SectionObjectInfo info, DetailInfo detail, Hashtable fieldsMap) {
		// fields must be non-null, because reorder reads it before the emptiness check.
		Vector titles = new Vector(0) ;
		DisplayFieldInfo title = null ;
		Vector fields = detail.getDisplayInfos();
		reorder(fields);
		if(fields == null || fields.size() == 0)
			return titles ;
		int length = fields.size() ;
		// Tile mode sizes the panel for one column of fields. Widths 1000, 2000 and 3000, each
		// field 500 high, with furthest extents 4000 and 600, give an average width of 2000,
		// raised to 4000. The height becomes 500 × 3 + 600 = 2100. The panel becomes 2100 plus the
		// vertical gap high and, unless its width is 0, 4000 plus the horizontal gap wide.
		if (detail.isTileDetail()) {
			// tile detail
			int  [] basedWH = getMaxWidthHeight(detail,fields);
			int[] totalWidthHeight = calculateTotalWidthHeight(detail,fields,false);
			if(fields.size() != 0)
				totalWidthHeight[0] /= fields.size();
			if(totalWidthHeight[0] < basedWH[0]) totalWidthHeight[0] = basedWH[0];
			totalWidthHeight[1] = totalWidthHeight[1] * fields.size() + basedWH[1];

			if(totalWidthHeight[1] != 0)
				detail.setHeight(totalWidthHeight[1] + detail.getVerticalGap()) ;
			if(detail.getWidth() != 0)
				detail.setWidth(totalWidthHeight[0] + detail.getHorizontalGap());
		}else if(info.isHorizontal()){
			//Fit all heights to detail.height by percent.
			int[] totalWidthHeight = calculateTotalWidthHeight(detail,fields,true);
			// Horizontal sections stack fields, so heights are scaled to fit the detail height,
			// with titles attached here counted twice. Fields wider than the detail are cut to its
			// width. Sizes the user marked as changed are left alone.
			double percentageHeight =  calculatePercentage(detail.getHeight(),totalWidthHeight[1]);

			for(int j = 0; j < length; j++){
				DisplayFieldInfo field = (DisplayFieldInfo)fields.get(j) ;
				if(field.getWidth() > detail.getWidth() && !isChangeBy(field, "Width"))
					field.setWidthValue(detail.getWidth()) ;
				int fh = (int)(field.getHeight() * percentageHeight );
				if(!isChangeBy(field, "Height"))
					field.setHeightValue(fh);
			}
		}else{
			//Fit all widths to detail.width by percent. And change height.
			int[] totalWidthHeight = calculateTotalWidthHeight(detail,fields,false);
			// Vertical sections put fields side by side, so widths are scaled to fit the detail
			// width and the detail grows to the tallest field. User-marked widths are left alone.
			double percentageWidth =  calculatePercentage(detail.getWidth(),totalWidthHeight[0]);
			if(detail.getHeight() < totalWidthHeight[1])
				detail.setHeight(totalWidthHeight[1]) ;
			for(int j = 0; j < length; j++){
				DisplayFieldInfo field = (DisplayFieldInfo)fields.get(j) ;
				int fw = (int)(field.getWidth() * percentageWidth);
				if(!isChangeBy(field, "Width"))
					field.setWidthValue(fw);
			}
		}
		// Placement: tile and horizontal modes stack fields at x 0, and vertical mode lines them
		// up at y 0. Titles (type 9) are skipped.
		int eh = 0, ew = 0;
		for (int j = 0; j < length; j++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
			if(field.getFieldType() == 9)continue ;

			int fw = field.getWidth();
			int fh = field.getHeight();
			//Set field x.
			if(detail.isTileDetail()) {
				// In tile mode the detail also grows to contain the stack.
				setFieldXY(field,0, eh);
				eh += fh ;
				if(detail.getHeight() < eh) detail.setHeight(eh);
			}else if(info.isHorizontal()) {
				setFieldXY(field,0, eh);
				eh += fh ;
			} else {
				// ew advances by the full width before any title split, so each field keeps its
				// whole slot. A field 3000 wide titled here becomes a 1500 title at x 0 and a 1500
				// field at x 1500, and the next field starts at 3000.
				setFieldXY(field,ew , 0);
				ew += fw ;
			}
			// label the field,and insert the title.
			if(field.getTitleAttachingPlace() == detail ){
				// In tile mode the field is cut to at most half the detail width, and its title
				// takes the same width to its left.
				if(detail.isTileDetail()){
					// half of it
					if ( fw * 2 > detail.getWidth())
						fw = detail.getWidth() / 2 ;
					field.setWidthValue(fw);
					if(field.getWidth() != fw)
						fw = field.getWidth() ;
					title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
					title.setProperties(getTitleProps(field));
					field.setX(field.getX() + fw);
				}else{
					// Outside tile mode the field is halved and its title takes the left half.
					// setWidthValue may keep another width, so the stored one is read back.
					fw /= 2 ;
					field.setWidthValue(fw);
					if(field.getWidth() != fw)
						fw = field.getWidth() ;
					title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;

					title.setProperties(getTitleProps(field));
					field.setX(field.getX() + fw);
				}
				if (title != null){
					title.setActionStatus(field.getActionStatus());
					detail.addDisplayInfo(title);
				}
			}else{
				// A title belonging to another panel is created only when the field has none yet.
				// It is added to that panel, which grows to fit it.
				title = field.getTitle() ;
				if(title == null && field.getTitleAttachingPlace() != null)
				{
					title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
					title.setProperties(getTitleProps(field));
					title.setActionStatus(field.getActionStatus());
					Object titlePlace = field.getTitleAttachingPlace();
					addLabelTo(info,titlePlace,title) ;
					enlargePanelHeight(titlePlace, title.getY() + title.getHeight()) ;
				}
			}
			// Every title met or made here is typed 9 and returned, so the header and footer pass
			// can skip them.
			if (title != null){
				title.setFieldType(9);
				titles.add(title) ;
			}
			if (field.getFieldName() != null)
				fieldsMap.put(field.getFieldName(), field);
		}

		return titles ;
	}
	/**
	 * Variant used when groups are not recounted. Only fields from the first one with action
	 * status 1 onward are moved (see countFields); the rest keep their places and only push the
	 * cursor past themselves. Sizes are changed only in tile mode.
	 */
	private Vector countFormatDetaiInfo(SectionObjectInfo info, DetailInfo detail, Hashtable fieldsMap) {
		Vector titles = new Vector(0) ;
		DisplayFieldInfo title = null ;
		Vector fields = detail.getDisplayInfos();
		reorder(fields);
		// countFields is called before the emptiness check, so fields must be non-null.
		Vector countFlds = countFields(fields) ;
		if(fields == null || fields.size() == 0)
			return titles ;
		int length = fields.size() ;
		// Tile mode sizes the panel as in countDetaiInfo, but averages only the new fields and
		// takes the furthest extents from the fields kept in place.
		if (detail.isTileDetail()) {
			// tile detail
			Vector basedFields = new Vector() ;
			for(int k = 0; k < fields.size(); k++){
				if(!countFlds.contains(fields.elementAt(k)))
					basedFields.add(fields.elementAt(k));
			}
			int  [] basedWH = getMaxWidthHeight(detail,basedFields);
			int[] totalWidthHeight = calculateTotalWidthHeight(detail,countFlds,false);
			if(countFlds.size() != 0)
				totalWidthHeight[0] /= countFlds.size();
			if(totalWidthHeight[0] < basedWH[0]) totalWidthHeight[0] = basedWH[0];
			totalWidthHeight[1] = totalWidthHeight[1] * countFlds.size() + basedWH[1];

			if(totalWidthHeight[1] != 0)
				detail.setHeight(totalWidthHeight[1] + detail.getVerticalGap()) ;
			if(detail.getWidth() != 0)
				detail.setWidth(totalWidthHeight[0] + detail.getHorizontalGap());
		}
		int eh = 0, ew = 0;
		for (int j = 0; j < length; j++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
			if(field.getFieldType() == 9)continue ;

			int fw = field.getWidth();
			int fh = field.getHeight();
			//Set field x.
			if(detail.isTileDetail()) {
				// In tile mode a new field is placed at the cursor, while a kept field only moves
				// the cursor down by its height.
				if(countFlds.contains(field)){
					setFieldXY(field,0, eh);
					eh += fh ;
				}else {
					eh += fh ;
				}
				if(detail.getHeight() < eh) detail.setHeight(eh);
			}else if(info.isHorizontal()){
				if(countFlds.contains(field)){
					setFieldXY(field,0, eh);
					eh += fh ;
				}else {
					// In horizontal mode the cursor jumps to the bottom of a kept field, so the
					// next new field goes just below it. A kept field at y 200 with height 300
					// puts the next one at y 500.
					eh = field.getY() + field.getHeight();
				}
			}else{
				if(countFlds.contains(field)) {
					setFieldXY(field,ew , 0);
					ew += fw ;
				} else {
					// Vertical mode does the same along x with the right edge of a kept field.
					ew = field.getX() + field.getWidth() ;
				}
			}
			// label the field,and insert the title.
			if(field.getTitleAttachingPlace() == detail ){
				if(detail.isTileDetail()){
					//half of it.
					//Fld..........Title   is ok.
					//Title.........Fld	not ok. so the title must set to a right position.
					if(countFlds.contains(field)){
						if ( fw * 2 > detail.getWidth())
							fw = detail.getWidth() / 2 ;
						field.setWidthValue(fw);
						if(field.getWidth() != fw)
							fw = field.getWidth() ;
						title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
						title.setProperties(getTitleProps(field));
						field.setX(field.getX() + fw);
					}else{
						// A title for a kept tile field goes to its left, clamped at x 0, and the
						// field is not moved.
						title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX() - fw >0 ? field.getX() - fw : 0,field.getY()) ;
						title.setProperties(getTitleProps(field));
					}
				}else{
					fw /= 2 ;
					field.setWidthValue(fw);
					if(field.getWidth() != fw)
						fw = field.getWidth() ;
					title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
					title.setProperties(getTitleProps(field));
					field.setX(field.getX() + fw);
				}
				if (title != null){
					title.setActionStatus(field.getActionStatus());
					detail.addDisplayInfo(title);
				}
			}else{
				title = field.getTitle() ;
				if(title == null && field.getTitleAttachingPlace() != null)
				{
					title = new DisplayFieldInfo(null,null,field.getDisplayName(),null,fw,fh,field.getX(),field.getY()) ;
					title.setProperties(getTitleProps(field));
					title.setActionStatus(field.getActionStatus());
					Object titlePlace = field.getTitleAttachingPlace();
					addLabelTo(info,titlePlace,title) ;
					enlargePanelHeight(titlePlace, title.getY() + title.getHeight()) ;
				}
			}
			if (title != null){
				title.setFieldType(9);
				titles.add(title) ;
			}
			if (field.getFieldName() != null)
				fieldsMap.put(field.getFieldName(), field);
		}

		return titles ;
	}
	/**
	 * whether the property with propName of DisplayFieldInfo field is moved,resized,
	 * lengthened or shortened.
	 * @param field DisplayFieldInfo
	 * @param propName the name of property.
	 * @return true if it is change, otherwise, return false.
	 */
	private boolean isChangeBy(DisplayFieldInfo field, String propName){
		// A property is treated as changed only when its mark is Boolean true; no marks, or no
		// entry, mean unchanged.
		Hashtable marks = field.getMarks();
		if(marks != null) {
			Boolean mark = (Boolean)marks.get(propName);
			return mark == null ? false : mark.booleanValue();
		}
		return false ;
	}
	/**
	 * Grows a header, footer or detail to the given height; it never shrinks, and other objects
	 * are ignored.
	 */
	private void enlargePanelHeight(Object panel, int newHeight){
		if(panel instanceof HeaderInfo){
			if(((HeaderInfo)panel).getHeight() < newHeight)
				((HeaderInfo)panel).setHeight(newHeight);
		}else if(panel instanceof FooterInfo){
			if(((FooterInfo)panel).getHeight() < newHeight)
				((FooterInfo)panel).setHeight(newHeight);
		}else if(panel instanceof DetailInfo){
			if(((DetailInfo)panel).getHeight() < newHeight)
				((DetailInfo)panel).setHeight(newHeight);
		}
	}
	/**
	 * New fields are the first field with action status 1 and every later field that is not a
	 * title. For [A status 0, B status 1, C, title T, D] the result is [B, C, D].
	 */
	private Vector countFields(Vector fields){
		Vector v = new Vector(0) ;
		boolean hasCountFields = false ;
		for(int i = 0; i < fields.size(); i++){
			DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
			if(hasCountFields && field.getFieldType() != 9){
				v.add(field) ;
			}else if(field.getActionStatus() == 1 && field.getFieldType() != 9)	{
				hasCountFields = true ;
				v.add(field) ;
			}
		}

		return v ;
	}
	/**
	 * Returns {summary map by aggregate function, title map by function, remaining fields}, or
	 * null for a null list. Titles (type 9) are never grouped as summaries.
	 */
	private Object[] reGroupFields(SectionObjectInfo info,Vector fields){
		if(fields == null)
			return null ;
		Object[] groupedFields = new Object[3];
		Hashtable summaryMap = new Hashtable(0) ;// from funcStr to summary fields which is used to count summary
		Hashtable labelMap = new Hashtable(0) ;// from funcStr to title of repeated summary
		Vector ephonField = new Vector(0) ;

		for(int i=0;i<fields.size();i++)
		{
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			// A summary with a BL name is marked special layout, with its title, and is not
			// grouped by function, so it ends up among the remaining fields.
			if(field.getFieldType() != 9 && field.isSummary() ){
				if(field.getBLName() != null && field.getBLName().trim().length() != 0){
					field.setSpecialLayout(true );
					if(field.getTitle() != null)
						field.getTitle().setSpecialLayout(true);
				}else{
					// checkSummaryInfo fills the aggregate function from the data set before the
					// function is used as the key.
					checkSummaryInfo(info.getDataSet(), field) ;
					String funcstr = field.getAggFunc();
					Vector value = (Vector) summaryMap.get(funcstr);

					if (value == null) {
						value = new Vector(0);
						summaryMap.put(funcstr, value);
					}
					// A function's title is recorded only when it is in this same list; with
					// several, the last one wins.
					value.add(field);

					if (field.getTitle() != null && fields.contains(field.getTitle()))
						labelMap.put(funcstr, field.getTitle());
				}
			}
		}

		// Remaining fields are all fields that are neither a recorded title nor a grouped summary,
		// in list order.
		for(int i=0;i<fields.size();i++)
		{
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if(labelMap.containsValue(field) ||containSummary(summaryMap,field))
			continue ;

			ephonField.add(field) ;
		}
		groupedFields[0] = summaryMap ;
		groupedFields[1] = labelMap ;
		groupedFields[2] = ephonField ;
		return groupedFields ;
	}
	/**
	 * Moves each field's title to just before the field, once per title. [F1, T1], where T1 is
	 * F1's title, becomes [T1, F1]. When the scan reaches F1 again, T1 is already ordered and is
	 * not moved twice.
	 */
	private void reorder(Vector fields){
		Vector orderedTitle = new Vector(0) ;
		for(int i=0;i<fields.size();i++)
		{
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			DisplayFieldInfo title = field.getTitle() ;
			if(title != null && !orderedTitle.contains(title)){
				fields.remove(title) ;
				fields.add(fields.indexOf(field),title) ;
				orderedTitle.add(title) ;
			}
		}
	}
	/**
	 * True when any function's summary list holds the field.
	 */
	private boolean containSummary(Hashtable summaryMap,Object field){
		Enumeration keys = summaryMap.keys() ;
		while(keys.hasMoreElements()){
			if(((Vector)summaryMap.get(keys.nextElement())).contains(field))
				return true ;
		}
		return false ;
	}
	/**
	 * Appends src to dest in order; a null or empty src adds nothing.
	 */
	private void copyVector(Vector dest, Vector src) {
		if (src == null || src.size() == 0)
			return;
		for (int i = 0; i < src.size(); i++) {
			dest.add(src.get(i));
		}
	}

	/**
	 * calculate numerator / denominator, at most 1.
	 *
	 * @param numerator
	 * @param denominator
	 * @return
	 */
	private double  calculatePercentage(double numerator, double denominator) {
		// Edge cases: a numerator of 0 gives 0. A positive numerator over 0 gives infinity, which
		// is capped to 1. 0 over 0 gives NaN, which casts to a size of 0 when multiplied into an
		// int.
		double percentage = numerator / denominator;
		if (percentage > 1)
			percentage = 1;
		return percentage;
	}

	/**
	 * calculate the total width and height of given fields.
	 *
	 * @param parent the parent of fields.
	 * @param fields
	 * @param isHorizontal
	 * @return int[0] is total width,int[1] is total height.
	 */
	private int[] calculateTotalWidthHeight(Object parent, Vector fields, boolean isHorizontal) {
		// A field whose title attaches to the same parent counts twice along the flow direction,
		// leaving room for the title. In vertical mode two fields 1000 and 2000 wide, the second
		// titled here, total 5000.
		int totalWidth = 0;
		int totalHeight = 0;
		int length = fields.size();
		for (int i = 0; i < length; i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (isHorizontal) {
				totalWidth = field.getWidth() > totalWidth ? field.getWidth() : totalWidth;
				totalHeight += field.getHeight();
				if (field.getTitleAttachingPlace() == parent)
					totalHeight += field.getHeight();
			} else {
				totalWidth += field.getWidth();
				totalHeight = field.getHeight() > totalHeight ? field.getHeight() : totalHeight;
				if (field.getTitleAttachingPlace() == parent)
					totalWidth += field.getWidth();
			}
		}
		return new int[] { totalWidth, totalHeight };
	}

	/**
	 * @param parent
	 * @param fields
	 * @return int[0] is x + width maximum,int[1] is y + height maximum.
	 */
	private int[] getMaxWidthHeight(Object parent, Vector fields) {
		// Extents are measured from the origin, so a field at x 3000 that is 1000 wide gives a
		// width of 4000.
		int maxWidth = 0;
		int maxHeight = 0;
		int length = fields.size();
		for (int i = 0; i < length; i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (field.getX() + field.getWidth() > maxWidth)
				maxWidth = field.getX() + field.getWidth();
			if (field.getY() + field.getHeight() > maxHeight)
				maxHeight = field.getY() + field.getHeight();
		}
		return new int[] { maxWidth, maxHeight };
	}

	private void setFieldXY(DisplayFieldInfo field, int x, int y) {
		field.setX(x);
		field.setY(y);
	}

	/**
	 * Adds a title to a header, footer or detail. Only in vertical sections does the panel grow to
	 * the title's height. Other parents are ignored.
	 */
	private void addLabelTo(SectionObjectInfo info,Object parent, DisplayFieldInfo label) {
		if (parent instanceof HeaderInfo) {
			HeaderInfo header = (HeaderInfo) parent;
			header.addDisplayInfo(label);
			if (!info.isHorizontal() && header.getHeight() < label.getHeight())
				header.setHeight(label.getHeight());
		} else if (parent instanceof FooterInfo) {
			FooterInfo footer = (FooterInfo) parent;
			footer.addDisplayInfo(label);
			if (!info.isHorizontal() && footer.getHeight() < label.getHeight())
				footer.setHeight(label.getHeight());
		} else if (parent instanceof DetailInfo){
			DetailInfo detail = (DetailInfo)parent ;
			detail.addDisplayInfo(label);
			if(!info.isHorizontal() && detail.getHeight() < label.getHeight()){
				detail.setHeight(label.getHeight());
			}
		}
	}

	/**
	 * Positions the group name fields of the groups, recursively, indenting
	 * every nested group.
	 *
	 * @param sectionObjInfo
	 * @param children the children of a GroupInfo (not recursive)
	 * @param fieldsMap
	 * @param dispersion position to put the next group name at
	 */
	private void formatGroups(SectionObjectInfo sectionObjInfo, Vector children, Hashtable fieldsMap, int dispersion) {
		// Non-detail children are cast to GroupInfo. The running position is the loop's own
		// parameter, so a sibling group starts where the previous sibling and its subtree left it.
		JetRptDataSet dataset = sectionObjInfo.getDataSet();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof DetailInfo) {
				continue;
			}
			// Only groups with at least one header place a name field; the first header holds it.
			if (((GroupInfo) child).getHeaderInfos().size() > 0) {
				HeaderInfo header = (HeaderInfo) ((GroupInfo) child).getHeaderInfos().get(0);
				DisplayFieldInfo groupField = ((GroupInfo) child).getGroupFieldInfo();
				if(dataset != null) {
					// The group column's universe properties are copied onto the name field. The
					// column is looked up by field name, or by the data set's mapping of the BL
					// name when there is no field name.
					Object dbField = dataset.getCurrentUniverse().getResourceByName( groupField.getFieldName()  == null ? dataset.getRefMappingName(groupField.getBLName()) : groupField.getFieldName());
					if (dbField instanceof JetUResourceEntity) {
						Enumeration e = (((JetUResourceEntity) dbField).getProperties()).keys();
						while (e.hasMoreElements()) {
							String propName = (String) e.nextElement();
							String value = (((JetUResourceEntity) dbField).nameToProperty(propName)).toUnitString();
							groupField.setProperty(propName, value);
						}
					}
				}

				int hw = header.getWidth();
				int hh = header.getHeight();

				// Horizontal sections place names down the header: the width is cut to the header
				// width. A name that would run past the header height is bottom-aligned there and
				// the position does not advance. Otherwise it goes at the position, which then
				// advances by its height.
				if (sectionObjInfo.isHorizontal()) {
					int y = dispersion;

					if (hw > 0 && hw <  groupField.getWidth() ) {
						groupField.setWidthValue(hw);
					}

					if ( hh > 0 && hh < y + groupField.getHeight()) {
						groupField.setY(hh - groupField.getHeight() );
					}else{
						groupField.setY(dispersion);
						dispersion += groupField.getHeight();
					}
				} else {
					int x = dispersion;

					// Vertical sections place names across. With header width 10000, position 0
					// and a name 2000 wide, the name goes at x 0 and the position becomes 2000. A
					// header shorter than the name is raised to its height.
					if ( hw > 0 && hw < x + groupField.getWidth() ) {
						groupField.setX(hw - groupField.getWidth()) ;
					}else{
						groupField.setX(dispersion) ;
						dispersion += groupField.getWidth();
					}
					if (hh > 0 && hh <  groupField.getHeight()) {
						header.setHeight(groupField.getHeight()) ;
					}
				}


				// The name field is recorded under its field name, or its BL name, unless that key
				// is already taken.
				String gpFieldName = groupField.getFieldName();
				if(gpFieldName == null) gpFieldName = groupField.getBLName() ;
				if (!fieldsMap.containsKey(gpFieldName))
						fieldsMap.put(gpFieldName, groupField);

				int width = groupField.getWidth();
				groupField.getHeight();
				// The header fields start after the name: below it in horizontal sections, and to
				// its right at position + name width in vertical ones.
				if (sectionObjInfo.isHorizontal()) {
					processGroupHF(sectionObjInfo, (GroupInfo) child, 0, dispersion);
				} else {
					processGroupHF(sectionObjInfo, (GroupInfo) child, dispersion + width, 0);
				}
			}
			// An indented group moves the position on by its indent size less the name's own size.
			// Position 2000 with indent 2500 and a name 2000 wide becomes 2500 for the children.
			if (((GroupInfo) child).isIndentGroupName()) {
				DisplayFieldInfo groupField = ((GroupInfo) child).getGroupFieldInfo();
				if (sectionObjInfo.isHorizontal() ) {
										dispersion = dispersion
											+ ((GroupInfo) child).getIndentSize()
											- groupField.getHeight();
				} else {
										dispersion = dispersion
											+ ((GroupInfo) child).getIndentSize()
											- groupField.getWidth();
				}
			}

			// Children are handled with the updated position, which carries on to later siblings.
			formatGroups(sectionObjInfo, ((GroupInfo) child).getChildren(), fieldsMap, dispersion);
		}
	}

	/**
	 * Adjusts a group's header fields around its name field; footers are left alone. Only groups
	 * that create a group name are touched. The name's y (horizontal) or x (vertical) is stored as
	 * the group's IndentX.
	 */
	private void processGroupHF(SectionObjectInfo tInfo, GroupInfo info, int startX, int startY) {
		Vector sections = new Vector();
		copyVector(sections, info.getHeaderInfos());
		copyVector(sections, info.getFooterInfos());
		for (int i = 0; i < sections.size(); i++) {
			Object child = sections.get(i);
			if (child instanceof HeaderInfo) {
				if (info.doseCreateWithGroupName()) {
					if (tInfo.isHorizontal()){
						Vector fields = ((HeaderInfo)child).getDisplayInfos();
						processGHGFFields(tInfo, info, startX, startY, fields);
						info.setProperty("IndentX", String.valueOf(info.getGroupFieldInfo().getY()));
					}else{
						Vector fields = ((HeaderInfo)child).getDisplayInfos();
						processGHGFFields(tInfo, info, startX, startY, fields);
						// In vertical sections a header with fields grows by the name field's
						// height, since the fields are pushed down by that much.
						if(fields.size() > 0)
							((HeaderInfo) child).setHeight(((HeaderInfo) child) .getHeight() + info.getGroupFieldInfo().getHeight());
						info.setProperty("IndentX", String.valueOf(info.getGroupFieldInfo().getX()));
					}
				}
			} else if (child instanceof FooterInfo) {
			}
		}
	}
	/**
	 * Shifts header fields past the name field. In horizontal sections fields move down by startY
	 * and are shrunk when they would pass the section height. Vertical sections only move them
	 * down by the name's height.
	 */
	private void processGHGFFields(SectionObjectInfo tInfo, GroupInfo info, int startX, int startY,Vector fields) {
		float compressPercentage = 1 ;
		if( fields == null || fields.size() == 0 ) return ;
		if(tInfo.isHorizontal()){
			// Compression example: section height 4000, startY 1000 and fields totalling 4000 give
			// a factor of 3000/4000 = 0.75, so a field 2000 high becomes 1500. A non-positive
			// section size turns compression off.
			int fieldsHeight = getFieldsHeitht(fields,info.getGroupFieldInfo());
			if (tInfo.getHeight() > 0 && startY + fieldsHeight> tInfo.getHeight())
				compressPercentage = ((float) (tInfo.getHeight() - startY)) / fieldsHeight;
		}else{
			int fieldsWidth = getFieldsWidth(fields,info.getGroupFieldInfo());
			if (tInfo.getWidth() > 0  && startX + fieldsWidth > tInfo.getWidth())
				compressPercentage =  ((float) (tInfo.getWidth() - startX)) / fieldsWidth;

		}
		if(tInfo.isHorizontal()){
			int y = startY;
			for (int j = 0; j < fields.size(); j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
				field.getWidth();
				int h = field.getHeight();
				int x = field.getX();
				y = field.getY() + startY ;
				if( compressPercentage != 1 ) h = (int)(field.getHeight() * compressPercentage);
				setFieldXY(field, x, y);
				field.setHeightValue(h);
			}
		}else{
			// The vertical branch applies no compression; each field moves down by the name
			// field's height.
			for (int j = 0; j < fields.size(); j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
				field.setY(field.getY() + info.getGroupFieldInfo().getHeight()) ;
			}
		}
	}
	/**
	 * Sum of field widths other than exceptF, with 6000 for a non-positive width. A null exceptF
	 * skips every field and gives 0.
	 */
	private int getFieldsWidth(Vector fields,DisplayFieldInfo exceptF){
		int fieldW = 0;
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (exceptF != null && field != exceptF){
				fieldW += field.getWidth() > 0 ? field.getWidth() : 6000 ;
			}
		}
		return fieldW ;
	}

	/**
	 * Height counterpart of getFieldsWidth, with 1037 for a non-positive height and 0 for a null
	 * exceptF.
	 */
	private int getFieldsHeitht(Vector fields,DisplayFieldInfo exceptF){
		int fieldH = 0;
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (exceptF != null && field != exceptF){
				fieldH += field.getHeight() > 0 ? field.getHeight() : 1037 ;
			}
		}
		return fieldH ;
	}

	/**
	 * For each recorded field that is a universe summary, follows the chain of summaries down to
	 * the first non-summary name. The displayed summary is linked to that name only when a field
	 * of that name was also recorded. Nothing happens without a data set.
	 */
	private void checkSummaries(SectionObjectInfo sectionObjInfo,Hashtable fieldsMap){
		JetRptDataSet dataset = sectionObjInfo.getDataSet();
		if(dataset == null)
			return ;
		Enumeration e = fieldsMap.keys() ;
		while(e.hasMoreElements()){
			String fieldName  = (String) e.nextElement() ;
			DisplayFieldInfo smr = (DisplayFieldInfo)fieldsMap.get(fieldName) ;
			// The first step looks the name up in the universe; the rest of the chain uses the
			// data set's resources.
			Object dbSmr = dataset.getCurrentUniverse().getResourceByName(fieldName);
			if(dbSmr instanceof JetUSummary ) {
				fieldName = ((JetUSummary)dbSmr).getFieldName() ;
				dbSmr = dataset.getResourceByName(fieldName);
				while(dbSmr instanceof JetUSummary ){
					fieldName = ((JetUSummary)dbSmr).getFieldName() ;
					dbSmr = dataset.getResourceByName(fieldName);
				}
				DisplayFieldInfo field = (DisplayFieldInfo)fieldsMap.get(fieldName);
				if(field != null)
					smr.setSumOnFieldName(fieldName);
			}
		}
	}
	/**
	 * Fills summary details on a field description. A named field that is a universe summary gets
	 * its function, an empty break field and the base name at the end of its summary chain. An
	 * unnamed field uses its BL node, and element type 5 is read as a measure with an aggregate
	 * function.
	 */
	private void checkSummaryInfo(DataSet dataset,DisplayFieldInfo dispInfo){
		String fieldName = dispInfo.getFieldName() ;
		if(fieldName != null) {
			Object dbSmr = dataset.getCurrentUniverse().getResourceByName(fieldName);
			if(dbSmr instanceof JetUSummary ) {
				fieldName = ((JetUSummary)dbSmr).getFieldName() ;
				dispInfo.setSummaryInfo(true,((JetUSummary)dbSmr).getFunction(),"");
				dbSmr = dataset.getResourceByName(fieldName);
				while(dbSmr instanceof JetUSummary ){
					fieldName = ((JetUSummary)dbSmr).getFieldName() ;
					dbSmr = dataset.getResourceByName(fieldName);
				}
				dispInfo.setSumOnFieldName(fieldName);
			}
		}else {
			String blColName = dispInfo.getBLName() ;
			if(blColName != null) {
				// getRefDataElement must return a node for a non-null BL name, since its element
				// type is read without a check.
				BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, blColName) ;
				if(node.getElementType() == 5 ){
					dispInfo.setSummaryInfo(true,((MeasureInfo)node).getAggFunction(),null);
				}
			}
		}
	}
	/**
	 * Titles take only the field's font face, font size, and horizontal and vertical alignment;
	 * missing properties are left out.
	 */
	private Hashtable getTitleProps(DisplayFieldInfo field) {
		Hashtable titleProps = new Hashtable() ;
		if(field.getProperty("FontFace") != null)
			titleProps.put("FontFace",field.getProperty("FontFace"));
		if(field.getProperty("FontSize") != null)
			titleProps.put("FontSize", field.getProperty("FontSize"));
		if(field.getProperty("HorizontalAlignment") != null)
			titleProps.put("HorizontalAlignment", field.getProperty("HorizontalAlignment"));
		if(field.getProperty("VerticalAlignment") != null)
			titleProps.put("VerticalAlignment", field.getProperty("VerticalAlignment"));
		return titleProps ;
	}

	/**
	 * Depth-first flattening: details are added themselves, and each group adds its headers,
	 * footers, then its own children.
	 */
	private void copyChildren(Vector sections, Vector children) {
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof DetailInfo) {
				sections.add(child);
			} else {
				copyVector(sections, ((GroupInfo) child).getHeaderInfos());
				copyVector(sections, ((GroupInfo) child).getFooterInfos());
				copyChildren(sections, ((GroupInfo) child).getChildren());
			}
		}
	}
	/**
	 * Lists the names a conditional format on this field may compare against. It returns null
	 * unless the field is bound to a section object, and the field's parent must be a
	 * JetRptSection. Without BL, valid resource names are returned in upper case. With BL, valid
	 * BL column names, all measures, valid on-the-fly formulas and all on-the-fly measures are
	 * returned.
	 */
	public List getAvailableRscListForConditionFM(JetRptField field, boolean fromBl) {
		Object dc = getBindDataContainer(field);
		if( !(dc instanceof JetRptSectionObject) ) return null;
		List result = new Vector();
		DataSet dataset = getUsedDataSet((JetRptSectionObject)dc);
		Vector rscs = dataset.getCurrentUniverse().getAvailableResourceEntitys(dataset.getDataSourceName(), dataset.getQueryName());
		if (!fromBl) {
			for (int i = 0; i < rscs.size(); i++) {
				JetUResourceEntity en = (JetUResourceEntity)rscs.get(i);
				if (isValid(dataset, en, (JetRptSection)field.getParent())) {
					result.add(en.getResourceNameInUpperCase());
				}
			}
		} else {
			JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataset);
			TreeIterater iterater = new TreeIterater(bl, false);
			Object o;
			while ((o = iterater.next()) != null) {
				if (!(o instanceof BLNode)) continue;
				BLNode obj = (BLNode)o;
				// BL elements of type 4 or 7 count only when their mapped resource is among the
				// query's available ones and passes isValid. Type-5 elements are added without
				// checks.
				if (obj.getElementType() == 4 || obj.getElementType() == 7) {
					String refMappingName = ((DataElementInfo)obj).getRefMappingName();
					String blColName = ((DataElementInfo)obj).getBLQualifyName();
					JetUResourceEntity en = dataset.getResourceByName(refMappingName);
					if (rscs.contains(en) && isValid(dataset, en, (JetRptSection)field.getParent())) result.add(blColName);
				} else if (obj.getElementType() == 5) {
					String blColName = ((DataElementInfo)obj).getBLQualifyName();
					result.add(blColName);
				}
			}
			// On-the-fly formulas are resolved into resource entities for the report and data set
			// before validation; on-the-fly measures are added without checks.
			IReport report = basicComponentLogic.getIReportOf(field);
			Scope scope = new Scope(report, dataset);
			OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
			Vector flyFmls = logic.getJetRptFlyFormulaList(scope);
			for (int i = 0; i < flyFmls.size(); i++) {
				JetRptFlyFormula fml = (JetRptFlyFormula)flyFmls.elementAt(i);
				JetUResourceEntity en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), fml);
				if (isValid(dataset, en, (JetRptSection)field.getParent())) {
					result.add(fml.getBLQualifyName());
				}
			}
			Vector flyMeas = logic.getJetRptFlyMeasureList(scope);
			for (int i = 0; i < flyMeas.size(); i++) {
				JetRptFlyMeasure mea = (JetRptFlyMeasure)flyMeas.elementAt(i);
				result.add(mea.getBLQualifyName());
			}
		}
		return result;
	}
	/**
	 * A resource qualifies only with a comparable SQL type. Then DB fields pass, parameters fail,
	 * summaries and formulas follow their own rules, and anything else fails.
	 */
	private boolean isValid(DataSet dataset, JetUResourceEntity en, JetRptSection panel) {
		int sqltype = en.getColDesc().getSqlType();
		if (!DataTypeUtils.isCompareAble(sqltype)) return false;
		if (en instanceof JetUDBField) return true;
		if (en instanceof JetUParameter) return false;
		if (en instanceof JetUSummary) {
			if (isValid((JetUSummary)en, panel)) return true;
		} else if (en instanceof JetUFormula) {
			if (isValid(dataset, (JetUFormula)en, panel)) return true;
		}
		return false;
	}
	/**
	 * Dynamic summaries keep a level number as their break field. 0 is valid anywhere. A negative
	 * -n needs the panel to sit in a group whose nesting level plus one is at least n: "-2" in a
	 * group nested once gives 1 + 1 = 2, which passes. Positive levels fail. parseInt throws on a
	 * non-numeric break field.
	 */
	private boolean isValid(JetUSummary sum, JetRptSection panel) {
		String bkFld = sum.getGroupByFld();
		if (ReportTools.isUseDynamicSummary(sum)) {
			int gplevel = Integer.parseInt(bkFld);
			if (gplevel == 0) return true;
			else if (gplevel < 0) {
				gplevel = -gplevel;
				JetRptObject p = (JetRptObject)panel.getParent();
				if (p instanceof JetRptGroupPanel) {
					int grouplevel = getGroupLevel(((JetRptGroupPanel)p)) + 1;
					if (grouplevel >= gplevel) return true;
					else return false;
				} else {
					return false;
				}
			}
			else return false;
		}
		// Non-dynamic summaries never qualify in a detail panel.
		if (panel instanceof JetRptDetailPanel) return false;
		// In a group header or footer the summary must break on the group's own column, ignoring
		// case, or both values must be absent. Elsewhere it qualifies only with no break field.
		if (panel instanceof JetRptGroupFooterPanel || panel instanceof JetRptGroupHeaderPanel){
			String gpFld = ((JetRptGroupPanel)panel.getParent()).groupBy.get();
			if (gpFld != null && bkFld != null) {
				if (bkFld.equalsIgnoreCase(gpFld)) {
					return true;
				}
			} else if (gpFld == null && (bkFld == null || bkFld.trim().length() == 0)) {
				return true;
			} else {
				return false;
			}
		} else if (bkFld == null
				|| bkFld.trim().length() == 0) return true;
		return false;
	}
	/**
	 * Number of group-panel ancestors; a group directly under a non-group parent is level 0.
	 */
	private int getGroupLevel(JetRptGroupPanel group) {
		int i = 0;
		while (group.getParent() instanceof JetRptGroupPanel) {
			i++;
			group = (JetRptGroupPanel) group.getParent();
		}
		return i;
	}
	/**
	 * A formula qualifies only when it parsed and each reference is a DB field, a summary valid in
	 * this panel, or a formula of type 100. A reference that resolves to nothing disqualifies it.
	 */
	private boolean isValid(DataSet dataset, JetUFormula fml, JetRptSection panel) {
		FormulaInfo formulainfo = fml.getFormulaInfo();
		if (formulainfo.parseOK) {
			Vector refFmls = formulainfo.refFormula;
			for (int i = 0; refFmls != null && i < refFmls.size(); i++) {
				String key = (String)refFmls.elementAt(i);
				JetUResourceEntity en = dataset.getResourceByName(key);
				if (en instanceof JetUDBField) continue;
				else if (en instanceof JetUSummary) {
					if (!isValid((JetUSummary)en, panel)) return false;
				} else if (en instanceof JetUFormula) {
					int fmlType = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), (JetUFormula)en);
					if (fmlType != 100) return false;
				} else {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
