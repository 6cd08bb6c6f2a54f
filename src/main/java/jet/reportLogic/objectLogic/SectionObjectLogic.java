/*
 * Interface, extending DataContainerLogic, for building and reshaping banded report objects:
 * creating section objects, group and detail panels and fields, often from info objects; inserting
 * them at int positions; moving, pivoting and removing group panels; and drilling groups to
 * another mapping. Most mutating methods return a JetRptSectionObject. Three getters map a
 * JetRptObject to a group panel, detail panel or section object, and info getters return
 * SectionObjectInfo, GroupInfo and DisplayFieldInfo, the types the create methods accept.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportset.DataSet;

/**
 * Operations on banded objects (section objects): their panels, groups, display fields and summaries.
 */
public interface SectionObjectLogic extends DataContainerLogic {

	public JetRptSectionObject createSectionObject();

	/**
	 * Takes the SectionObjectInfo type that getSectionObjectInfo returns, so info read from one
	 * object can be passed here.
	 */
	public JetRptSectionObject createSectionObject(SectionObjectInfo sectionObjectInfo);

	public JetRptDetailPanel createDetailPanel(DetailInfo info);

	public JetRptField createField(DisplayFieldInfo fieldInfo);

	/**
	 * Both arguments are raw Maps whose key and value types this signature does not fix.
	 */
	public void setPropertiesFromMap(JetRptObject obj, Map props,Map marks);

	/**
	 * Needs the DataSet as well as the GroupInfo, as setSystemFieldStyle and getGroupInfo also do.
	 */
	public JetRptGroupPanel createGroupPanel(GroupInfo info,DataSet dataset);

	public void setSystemFieldStyle(JetRptGroupPanel group,DataSet dataset);

	public JetRptSectionObject addGroupPanel(JetRptSectionObject sectionObject, JetRptGroupPanel groupPanel, int pos);

	/**
	 * Each add method has an overload with a trailing applyStyle flag; the shorter form does not
	 * expose that choice.
	 */
	public JetRptSectionObject addGroupPanel(JetRptSectionObject sectionObject, JetRptGroupPanel groupPanel, int pos,boolean applyStyle);

	/**
	 * direction is a plain int, as in pivotGroupPanel; its valid values are not defined here.
	 */
	public JetRptSectionObject insertGroupPanel(JetRptGroupPanel destGroupPanel, JetRptGroupPanel srcGroupPanel ,int direction);

	public JetRptSectionObject removeGroupPanel(JetRptGroupPanel groupPanel, boolean removeAllChildren);

	public Hashtable getIndentSize(JetRptSectionObject section,SectionObjectInfo info);

	/**
	 * Indent sizes come back in a raw Hashtable, whether from a SectionObjectInfo or from a given
	 * int size.
	 */
	public Hashtable getIndentSize(JetRptSectionObject section,int indentSize);

	public JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int pos);

	public JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int pos,boolean applyStyle);

	public JetRptSectionObject removeDetailPanel(JetRptDetailPanel detailPanel);

	public JetRptGroupPanel getGroupPanel(JetRptObject posterity);

	public JetRptDetailPanel getDetailPanel(JetRptObject posterity);

	/**
	 * addDetailPanel accepts either a group panel or a section object as the parent, each with and
	 * without applyStyle.
	 */
	public JetRptSectionObject addDetailPanel(JetRptSectionObject sectionObject, JetRptDetailPanel detailPanel, int pos);

	public JetRptSectionObject addDetailPanel(JetRptSectionObject sectionObject, JetRptDetailPanel detailPanel, int pos,boolean applyStyle);

	/**
	 * For nesting, the parent here is a group panel rather than a section object.
	 */
	public JetRptSectionObject addGroupPanel(JetRptGroupPanel parentGroupPanel, JetRptGroupPanel childGroupPanel, int pos);

	public JetRptSectionObject addGroupPanel(JetRptGroupPanel parentGroupPanel, JetRptGroupPanel childGroupPanel, int pos, boolean applyStyle);

	public JetRptGroupPanel createGroupPanel();

	public JetRptDetailPanel createDetailPanel();

	/**
	 * Drill methods are overloaded on the group as a JetRptSystemField or a JetRptGroupPanel; the
	 * ByValue forms add a value string, and all take a target mapping name and business logic
	 * name.
	 */
	public JetRptSectionObject drillTo(JetRptSystemField groupName, String toMappingName, String toBLName);

	public JetRptSectionObject drillToByValue(JetRptSystemField groupName, String toMappingName, String toBLName, String value);

	public JetRptSectionObject getSectionObject(JetRptObject posterity);

	/**
	 * Builds a group panel from names alone, a business logic name and a group mapping name, plus
	 * a createGroupName flag.
	 */
	public JetRptGroupPanel createGroupPanel(String blName, String groupMappingName, boolean createGroupName);

	public JetRptSectionObject pivotGroupPanel(JetRptGroupPanel srcGroupPanel, JetRptGroupPanel destGroupPanel, int direction);

	/**
	 * This insertGroupPanel overload targets a detail panel instead of a group panel and takes no
	 * direction.
	 */
	public JetRptSectionObject insertGroupPanel(JetRptDetailPanel detailPanel, JetRptGroupPanel groupPanel);

	public JetRptSectionObject drillTo(JetRptGroupPanel groupPanel, String toMappingName, String toBLName);

	public JetRptSectionObject addSectionHeader(JetRptSectionObject sectionObject, JetRptSectionHeader header, int pos);

	public JetRptSectionObject addSectionFooter(JetRptSectionObject sectionObject, JetRptSectionFooter footer, int pos);

	public JetRptSectionObject addGroupHeader(JetRptGroupPanel groupPanel, JetRptGroupHeaderPanel groupHeaderPanel, int pos);

	public JetRptSectionObject addGroupFooter(JetRptGroupPanel groupPanel, JetRptGroupFooterPanel groupFooterPanel, int pos);

	public JetRptSectionObject drillToByValue(JetRptGroupPanel groupPanel, String toMappingName, String toBLName, String value);

	/**
	 * The isParallel variants sit beside the no-argument creators; the three first-level parallel
	 * node methods each take a section object.
	 */
	public JetRptGroupPanel createGroupPanel(boolean isParallel);

	public JetRptDetailPanel createDetailPanel(boolean isParallel);

	public Vector getBranchNamesInFirstLevelParallelNode(JetRptSectionObject sectionObject);

	/**
	 * Takes an untyped Object and returns a raw Vector.
	 */
	public Vector getFirstLevelParallelNode(JetRptSectionObject sectionObject, Object obj);

	public boolean hasFirstLevelParallelNode(JetRptSectionObject sectionObject);

	public SectionObjectInfo getSectionObjectInfo(JetRptSectionObject sectionObject);

	public DisplayFieldInfo getDisplayFieldInfo(JetRptField field ,DataSet dataset);

	/**
	 * Returns an int SQL type, like DataSetLogic.getDataSqlType.
	 */
	public int getFieldSqlType(DataSet dataset,JetRptField field);

	public GroupInfo getGroupInfo(JetRptGroupPanel panel,DataSet dataset);

	/**
	 * Looks up by the group panel's instance name string rather than by the panel object.
	 */
	public String getGroupByName(JetRptSectionObject sectionObj, String groupPanelInstName);

	/**
	 * Width and height come back in one int array whose index order this signature does not fix.
	 */
	public int[] getSectionObjectWidthHeight(JetRptSectionObject s);

	/**
	 * The creating flag is what this overload adds to the two-argument count; both take an info
	 * object and return void, so any result must be written into the info or elsewhere.
	 */
	public void count(SectionObjectInfo info, boolean countGroup, boolean creating);

	public void count(SectionObjectInfo info, boolean countGroup);
}
