package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.icontrols.QueryInfo;
import jet.universe.JetUResourceEntity;

public class DataContainerInfo {

	public Vector getAllResourcNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable<String, ParamDesc> getBLRefParamters(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getBlColumnNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getChildren() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getComponentFmlNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptObject getDataContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getDataContainerReferencedMappingFlds(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSet getDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getDataSetDbFields(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getDataSetFmlNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map<String,ParamDesc> getDataSetParameters(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<String> getDbFields(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getDetailInfoNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getDimensionNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable<String, ParamDesc> getDirectQueryParameters(DataContainerInfo arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<JetUResourceEntity> getEntityForDbFields(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFmlNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getMappingNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getMeasureNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map<QueryInfo, Map<String, ParamDesc>> getOtherQueryParameters(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getParamNamesInReturnValue(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getParameters(boolean arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable<String, ParamDesc> getParameters(boolean arg0, boolean arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerInfo getParent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable<String, ParamDesc> getQueryParameters(DataContainerInfo arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Collection getSubLinkMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

}
