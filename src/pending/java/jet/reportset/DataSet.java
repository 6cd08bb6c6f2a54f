package jet.reportset;

import java.util.Vector;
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

	JetAcl getAcl();

	Vector getAdditionMappingNames();

	int getDatasetType();

	Object getIExpression();

	JetFilterExpression getFilterExp();

	Object getPreFilterExp();

	Object getDHTMLViews();

	boolean fromBl();

	boolean hasDisplayName();

	Vector getResourceAttrs();

}
