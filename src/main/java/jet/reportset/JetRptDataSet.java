package jet.reportset;

import jet.report.JetRptDataContainer;

import jet.controls.JetBoolean;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.ConditionException;
import jet.controls.JetNumber;
import jet.universe.businesslogic.BLNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import com.mirevo.interfaces.query.RecordSecurity;
import java.util.Vector;
import jet.controls.JetObject;
import jet.acl.JetAcl;
import jet.controls.JetString;
import jet.report.JetRptContainer;
import jet.report.filter.JetFilterExpression;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

public class JetRptDataSet extends JetRptContainer implements DataSet {
	/** The catalog the data set is resolved in while a report runs or is designed. */
	private transient JetUUniverse currentUniverse;

	private JetString dataSourceName = new JetString(this, "DataSourceName");

	private JetString queryName = new JetString(this, "QueryName");

	private JetNumber dataResourceType = new JetNumber(this, "DataResourceType", 0);

	private JetString blName = new JetString(this, "BlName");

	private JetString catalogName = new JetString(this, "CatalogName");

	private JetNumber mappingListType = new JetNumber(this, "MappingListType", 0);

	public JetNumber maxPageNumber = new JetNumber(this, "MaxPageNumber");

	public JetNumber recordsPerPage = new JetNumber(this, "RecordsPerPage");

	public JetNumber maxRecords = new JetNumber(this, "MaxRecords", -1);

	public JetString secuName = new JetString(this, "SecuName");

	public String getDataSourceName() {
		return dataSourceName.get();
	}

	public String getQueryName() {
		return queryName.get();
	}

	public JetUUniverse getCurrentUniverse() {
		return currentUniverse;
	}

	public int getDataResourceType() {
		return dataResourceType.get();
	}

	/**
	 * The catalog's resource (column, formula, summary, ...) of the name in the data set's query of
	 * its data source, else among the data source's own; null without a catalog.
	 */
	public JetUResourceEntity getResourceByName(String name) {
		JetUUniverse unv = getCurrentUniverse();
		return unv == null || name == null ? null : unv.getResourceByName(getDataSourceName(), getQueryName(), name);
	}

	public String getBlName() {
		return blName.get();
	}

	public String getName() {
		return getInstName();
	}

	public String getCatalogName() {
		return catalogName.get();
	}

	public int getMappingListType() {
		return mappingListType.get();
	}

	public boolean isExtends() {
		return this instanceof JetRptExtendsDataSet;
	}

	public void setDataSourceName(String name) {
		dataSourceName.set(name);
	}

	public void setCatalogName(String name) {
		catalogName.set(name);
	}

	public IExpression getPreIExpression(boolean forceConvertFromJetExpression) throws ConditionException {
		// converted each time from the filter the data set keeps
		return jet.reportLogic.objectLogic.JetFilterExpressionToolKit.convertToIExpression(this, getPreFilterExp());
	}

	public boolean hasRecSec() {
		// a data set under record security names its security
		String s = secuName.get();
		return s != null && s.length() > 0;
	}

	public JetAcl getAcl() throws JSecurityEntryException {
		// a data set under no security has none
		if (!hasRecSec())
			return null;
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataResourceType(int type) {
		dataResourceType.set(type);
	}

	public int getMappingListSrc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAdditionMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDatasetType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setQueryName(String name) {
		queryName.set(name);
	}

	public void setBlName(String name) {
		blName.set(name);
	}

	public IExpression getIExpression(boolean forceConvertFromJetExpression) throws ConditionException {
		// converted each time from the filter the data set keeps
		return jet.reportLogic.objectLogic.JetFilterExpressionToolKit.convertToIExpression(this, getFilterExp());
	}

	public RecordSecurity getRecordSecurity() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFunc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIExpression(Object expression) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the pre-filter of an IExpressionInfo or IExpression (the data set action gives the former); null removes it. */
	public void setPreIExpression(Object expression) throws ConditionException {
		IExpression exp = expression instanceof IExpressionInfo ? ((IExpressionInfo) expression).getIExp() : (IExpression) expression;
		JetFilterExpression filter = jet.reportLogic.objectLogic.JetFilterExpressionFactory.createFromIExression(exp);
		for (Object o : new Vector(getChildren()))
			if (o instanceof jet.report.filter.JetRptTypedFilterExpression)
				remove((JetObject) o);
		if (filter != null) {
			jet.report.filter.JetRptTypedFilterExpression typed = new jet.report.filter.JetRptTypedFilterExpression();
			typed.add(filter);
			add(typed);
		}
	}

	public void setMappingListType(int type) {
		mappingListType.set(type);
	}

	public Vector getAdditionalNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The mapping name (the query's resource) that the element of the qualified name refers to in
	 * the data set's business view or logic; on a query the name itself when the query holds it;
	 * null when there is none.
	 */
	public String getRefMappingName(String qualifyName) {
		if (getDataResourceType() == 0)
			return getResourceByName(qualifyName) == null ? null : qualifyName;
		BLNode node = getRefDataElement(qualifyName);
		return node instanceof jet.universe.businesslogic.DataElementInfo ? ((jet.universe.businesslogic.DataElementInfo) node).getRefMappingName() : null;
	}

	public boolean isHDS() {
		return this instanceof JetRptHDSDataSet;
	}

	public IExpression getIExpression() throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetFilterExpression getFilterExp() {
		// the data filter is a filter child, as a data container keeps its own
		for (Object o : getChildren())
			if (o instanceof JetFilterExpression)
				return (JetFilterExpression) o;
		return null;
	}

	public JetFilterExpression getPreFilterExp() {
		// the pre-filter is kept typed, apart from the data filter
		for (Object o : getChildren())
			if (o instanceof jet.report.filter.JetRptTypedFilterExpression)
				return ((jet.report.filter.JetRptTypedFilterExpression) o).getJetFilterExpression();
		return null;
	}

	public Vector getDHTMLViews() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean fromBl() {
		String bl = getBlName();
		return bl != null && bl.length() > 0;
	}

	public boolean hasDisplayName() {
		return getResourceAttrs() != null;
	}

	/** The column attributes (display names) of the data set's first columns child; null when it has none. */
	public Vector getResourceAttrs() {
		return getColAttrs(this);
	}

	/** The column attributes of the first columns child of the object; null when it has none. */
	private static Vector getColAttrs(jet.controls.JetObject object) {
		for (Object o : object.getChildren())
			if (o instanceof jet.report.JetRptColumns) {
				Vector attrs = new Vector();
				for (Object a : ((jet.report.JetRptColumns) o).getChildren())
					if (a instanceof jet.report.JetRptColAttr)
						attrs.add(a);
				return attrs;
			}
		return null;
	}

	/** Whether the data container has display names of its own (for the data set's columns). */
	public boolean hasDisplayName(JetRptDataContainer dc) {
		return getResourceAttrs(dc) != null;
	}

	/** The column attributes (display names) of the data container's own first columns child; null when it has none. */
	public Vector getResourceAttrs(JetRptDataContainer dc) {
		return dc instanceof jet.controls.JetObject ? getColAttrs((jet.controls.JetObject) dc) : null;
	}

	public JetBoolean isAlphabeticOrder = new JetBoolean(this, "IsAlphabeticOrder");

	public void setCurrentUniverse(JetUUniverse universe) {
		currentUniverse = universe;
	}

	/** The element of the qualified name in the data set's business view or logic; null on a query. */
	public BLNode getRefDataElement(String qualifyName) {
		return jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getRefDataElement(this, qualifyName);
	}

	public void addDHTMLView(JetRptDHTMLView view) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAlphabeticOrder() {
		return isAlphabeticOrder.get();
	}

	public IExpressionInfo getPreIExpressionWithName(boolean forceConvertFromJetExpression) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
