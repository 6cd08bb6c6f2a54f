/*
 * Describes a report data set for the code that resolves and filters its data: its source, query,
 * catalog and business-logic names, resource type, filters as expressions, record security and
 * display names. In JetRptDataSet, name lookups go through the universe given by
 * setCurrentUniverse and return null before one is set.
 */
package jet.reportset;

import jet.universe.businesslogic.BLNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.acl.JetAcl;
import jet.report.filter.JetFilterExpression;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.report.JetRptDataContainer;

public interface DataSet {

	String getDataSourceName();

	String getQueryName();

	JetUUniverse getCurrentUniverse();

	int getDataResourceType();

	JetUResourceEntity getResourceByName(String name);

	String getBlName();

	String getName();

	String getCatalogName();

	int getMappingListType();

	Vector getAdditionalNames();

	/**
	 * In JetRptDataSet, on resource type 0 this is the name itself when the query holds it, else
	 * the referred element's mapping name; null when there is none.
	 */
	String getRefMappingName(String qualifyName);

	boolean isExtends();

	/**
	 * The pre-filter, kept apart from the data filter that getIExpression converts.
	 */
	IExpression getPreIExpression(boolean forceConvertFromJetExpression) throws ConditionException;

	boolean isHDS();

	boolean hasRecSec();

	/**
	 * JetRptDataSet returns null when hasRecSec is false.
	 */
	JetAcl getAcl() throws JSecurityEntryException;

	Vector getAdditionMappingNames();

	int getDatasetType();

	IExpression getIExpression() throws ConditionException;

	IExpression getIExpression(boolean forceConvertFromJetExpression) throws ConditionException;

	JetFilterExpression getFilterExp();

	JetFilterExpression getPreFilterExp();

	Vector getDHTMLViews();

	boolean fromBl();

	boolean hasDisplayName();

	/** Whether the data set has display-name attributes for the data container. */
	boolean hasDisplayName(JetRptDataContainer dc);

	Vector getResourceAttrs();

	/** The display-name attributes of the data container. */
	Vector getResourceAttrs(JetRptDataContainer dc);

	void setCurrentUniverse(JetUUniverse universe);

	BLNode getRefDataElement(String qualifyName);

	void addDHTMLView(JetRptDHTMLView view);

	boolean isAlphabeticOrder();

	IExpressionInfo getPreIExpressionWithName(boolean forceConvertFromJetExpression) throws ConditionException;

	int getMappingListSrc();
}
