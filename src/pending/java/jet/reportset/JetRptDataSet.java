package jet.reportset;

import com.mirevo.interfaces.query.RecordSecurity;
import java.util.Vector;
import jet.acl.JetAcl;
import jet.controls.JetString;
import jet.report.JetRptContainer;
import jet.report.filter.JetFilterExpression;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

public class JetRptDataSet extends JetRptContainer implements DataSet {

	public JetString maxPageNumber = new JetString(this, "MaxPageNumber");

	public JetString recordsPerPage = new JetString(this, "RecordsPerPage");

	public JetString maxRecords = new JetString(this, "MaxRecords");

	public JetString secuName = new JetString(this, "SecuName");

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCurrentUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDataResourceType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUResourceEntity getResourceByName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBlName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCatalogName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMappingListType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isExtends() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataSourceName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCatalogName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getPreIExpression(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasRecSec() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetAcl getAcl() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataResourceType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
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

	public void setQueryName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBlName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getIExpression(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RecordSecurity getRecordSecurity() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFunc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIExpression(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPreIExpression(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMappingListType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAdditionalNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRefMappingName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isHDS() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetFilterExpression getFilterExp() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getPreFilterExp() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDHTMLViews() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean fromBl() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getResourceAttrs() {
		throw new UnsupportedOperationException("not written yet");
	}

}
