package jet.reportset;

import jet.universe.businesslogic.BLNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import java.util.Vector;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.acl.JetAcl;
import jet.report.filter.JetFilterExpression;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

public interface DataSet {

	String getDataSourceName();

	String getQueryName();

	JetUUniverse getCurrentUniverse();

	int getDataResourceType();

	JetUResourceEntity getResourceByName(String arg0);

	String getBlName();

	String getName();

	String getCatalogName();

	int getMappingListType();

	Vector getAdditionalNames();

	String getRefMappingName(String arg0);

	boolean isExtends();

	Object getPreIExpression(boolean arg0);

	boolean isHDS();

	boolean hasRecSec();

	JetAcl getAcl() throws JSecurityEntryException;

	Vector getAdditionMappingNames();

	int getDatasetType();

	Object getIExpression();

	JetFilterExpression getFilterExp();

	Object getPreFilterExp();

	Object getDHTMLViews();

	boolean fromBl();

	boolean hasDisplayName();

	Vector getResourceAttrs();

	void setCurrentUniverse(JetUUniverse arg0);

	BLNode getRefDataElement(String arg0);

	void addDHTMLView(JetRptDHTMLView arg0);

	boolean isAlphabeticOrder();

	IExpressionInfo getPreIExpressionWithName(boolean arg0);

	int getMappingListSrc();
}
