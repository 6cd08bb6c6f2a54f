package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;

/**
 * A banded object (section object) as information: its data set and filter, its headers and footers (report and page ones), its children (groups and details), its sorts, size, layout and style.
 */
public class SectionObjectInfo extends AbstractObjectInfo {

	private JetRptDataSet dataSet;
	private IExpression filter;
	private AdvanceOption advOption;
	private int width;
	private int height;
	private boolean horizontal;
	private boolean inheritDataSet;
	private boolean alignSummaryVertically;
	/** whether the information is still the one first taken */
	private boolean initialInfo = true;
	private String style;
	private boolean styleInherit;
	/** whether the current style is cleared before the new one is applied */
	private boolean clearCurStyle;
	private PageInfo pageInfo;

	/**
	 * The width of the separator drawn between two sections of a banded object, in units (0 when
	 * no separator is drawn).
	 */
	public static int separatorWidth = 0;

	/** Whether invisible sections count in the size of a banded object. */
	public static boolean countInvisibleSection = false;

	protected Vector headerInfos = new Vector();

	protected Vector footerInfos = new Vector();

	protected Vector pageHeaderInfos = new Vector();

	protected Vector pageFooterInfos = new Vector();

	protected Vector children = new Vector();

	protected Vector sortInfos = new Vector();

	public SectionObjectInfo() {
	}

	/** The room the separators of the shown (neither invisible nor suppressed) sections take. */
	public static int getAllSeparatorWidth(JetRptSectionObject sectionObject) {
		int sl = 0;
		Vector sections = sectionObject.getSections();
		for (int j = 0, l = sections.size(); j < l; j++) {
			JetRptSection s = (JetRptSection) sections.get(j);
			if (!(s.invisible.booleanValue() || s.suppressed.booleanValue()))
				sl += separatorWidth;
		}
		return sl;
	}

	/** The information of the banded object, as the section object logic takes it. */
	public static SectionObjectInfo getSectionObjectInfo(JetRptSectionObject sectionObject) {
		return ObjectLogicFactory.getSectionObjectLogic().getSectionObjectInfo(sectionObject);
	}

	public JetRptDataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(JetRptDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}

	/** Sets whether the style is inherited from its text ("true"). */
	public void setStyleInherit(String styleInherit) {
		this.styleInherit = Boolean.valueOf(styleInherit).booleanValue();
	}

	public Vector getHeaderInfos() {
		return headerInfos;
	}

	public void setHeaderInfos(Vector headerInfos) {
		this.headerInfos = adoptAll(headerInfos, 1);
	}

	public void addHeaderInfo(HeaderInfo header) {
		headerInfos.add(header);
		adopt(header, 1);
	}

	public Vector getFooterInfos() {
		return footerInfos;
	}

	public void setFooterInfos(Vector footerInfos) {
		this.footerInfos = adoptAll(footerInfos, 1);
	}

	public void addFooterInfo(FooterInfo footer) {
		footerInfos.add(footer);
		adopt(footer, 1);
	}

	public Vector getPageHeaderInfos() {
		return pageHeaderInfos;
	}

	public void setPageHeaderInfos(Vector pageHeaderInfos) {
		this.pageHeaderInfos = adoptAll(pageHeaderInfos, 0);
	}

	public void addPageHeaderInfo(HeaderInfo header) {
		pageHeaderInfos.add(header);
		adopt(header, 0);
	}

	public Vector getPageFooterInfos() {
		return pageFooterInfos;
	}

	public void setPageFooterInfos(Vector pageFooterInfos) {
		this.pageFooterInfos = adoptAll(pageFooterInfos, 0);
	}

	public void addPageFooterInfo(FooterInfo footer) {
		pageFooterInfos.add(footer);
		adopt(footer, 0);
	}

	/** The groups and details of the object, in order. */
	public Vector getChildren() {
		return children;
	}

	public Object getChild(int index) {
		return children.get(index);
	}

	public void setChildren(Vector children) {
		this.children = adoptAll(children, 2);
	}

	public void addChild(Object child) {
		children.add(child);
		adopt(child, 2);
	}

	public void addChild(GroupInfo child) {
		addChild((Object) child);
	}

	public void addChild(DetailInfo child) {
		addChild((Object) child);
	}

	public void removeChild(GroupInfo child) {
		if (children.remove(child) && child.getParent() == this)
			child.setParent(null);
	}

	/** The sorts of the records (SortInfo), in order. */
	public Vector getSortInfos() {
		return sortInfos;
	}

	public void setSortInfos(Vector sortInfos) {
		this.sortInfos = sortInfos == null ? new Vector() : sortInfos;
	}

	public SortInfo getSortInfo(int index) {
		return (SortInfo) sortInfos.get(index);
	}

	/** All the groups of the object, nested ones included, in the order they are laid out. */
	public Vector getGroupInfos() {
		Vector ret = new Vector();
		collectGroups(children, ret);
		return ret;
	}

	private static void collectGroups(Vector children, Vector ret) {
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof GroupInfo) {
				ret.add(o);
				collectGroups(((GroupInfo) o).getChildren(), ret);
			}
		}
	}

	/**
	 * The rows of the object in the order they are laid out: the headers, then for each child its
	 * group headers, children and group footers (or the detail), then the footers.
	 */
	public Vector getRowInfo() {
		Vector ret = new Vector();
		ret.addAll(headerInfos);
		collectRows(children, ret);
		ret.addAll(footerInfos);
		return ret;
	}

	private static void collectRows(Vector children, Vector ret) {
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof GroupInfo) {
				GroupInfo g = (GroupInfo) o;
				ret.addAll(g.getHeaderInfos());
				collectRows(g.getChildren(), ret);
				ret.addAll(g.getFooterInfos());
			} else
				ret.add(o);
		}
	}

	/**
	 * Makes this object the parent of the information; a header or footer gets the given type
	 * (0 page, 1 report).
	 */
	protected void adopt(Object o, int headerFooterType) {
		if (o instanceof HeaderInfo && headerFooterType != 2)
			((HeaderInfo) o).setHeaderType(headerFooterType);
		if (o instanceof FooterInfo && headerFooterType != 2)
			((FooterInfo) o).setFooterType(headerFooterType);
		if (o instanceof AbstractObjectInfo)
			((AbstractObjectInfo) o).setParent(this);
	}

	private Vector adoptAll(Vector v, int headerFooterType) {
		if (v == null)
			v = new Vector();
		for (int i = 0; i < v.size(); i++)
			adopt(v.get(i), headerFooterType);
		return v;
	}

	public IExpression getFilter() {
		return filter;
	}

	public void setFilter(IExpression filter) {
		this.filter = filter;
	}

	public AdvanceOption getAdvOption() {
		return advOption;
	}

	public void setAdvOption(AdvanceOption advOption) {
		this.advOption = advOption;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isInheritDataSet() {
		return inheritDataSet;
	}

	public void setInheritDataSet(boolean inheritDataSet) {
		this.inheritDataSet = inheritDataSet;
	}

	public boolean isAlignSummaryVertically() {
		return alignSummaryVertically;
	}

	public void setAlignSummaryVertically(boolean alignSummaryVertically) {
		this.alignSummaryVertically = alignSummaryVertically;
	}

	public boolean isInitialInfo() {
		return initialInfo;
	}

	public void setInitialInfo(boolean initialInfo) {
		this.initialInfo = initialInfo;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public boolean isStyleInherit() {
		return styleInherit;
	}

	public void setClearCurStyle(boolean clearCurStyle) {
		this.clearCurStyle = clearCurStyle;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
