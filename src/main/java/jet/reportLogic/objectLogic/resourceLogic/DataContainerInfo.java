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

	private final JetRptObject dataContainer;
	private final DataSet dataSet;
	private final DataContainerInfo parent;
	/** The infos of the data containers inside this one, when they are counted. */
	final Vector children = new Vector();
	/** The names the container's own objects refer to (column names and the names that drive properties). */
	final Vector mappingNames = new Vector();
	/** The sub columns of the sub links in the container. */
	final Vector subLinkMappingNames = new Vector();
	/** The business view columns the container's own objects name. */
	final Vector blColumnNames = new Vector();

	DataContainerInfo(JetRptObject dataContainer, DataSet dataSet, DataContainerInfo parent) {
		this.dataContainer = dataContainer;
		this.dataSet = dataSet;
		this.parent = parent;
	}

	public Vector getAllResourcNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The parameters that the business view columns the container names refer to (a formula's by its
	 * formula details), each of its data set's catalog; with those of the children's columns when arg0.
	 */
	public Hashtable<String, ParamDesc> getBLRefParamters(boolean arg0) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		if (dataSet != null) {
			jet.universe.JetUUniverse unv = dataSet.getCurrentUniverse();
			Vector names = ResourceTool.getParameterNames(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), true, blColumnNames);
			ret.putAll(ResourceTool.getParameters(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), false, names));
		}
		for (int i = 0; arg0 && i < children.size(); i++)
			ret.putAll(((DataContainerInfo) children.elementAt(i)).getBLRefParamters(true));
		return ret;
	}

	/** The business view columns the container names (with those of its children when arg0). */
	public Vector getBlColumnNames(boolean arg0) {
		Vector ret = new Vector(blColumnNames);
		for (int i = 0; arg0 && i < children.size(); i++) {
			Vector names = ((DataContainerInfo) children.elementAt(i)).getBlColumnNames(true);
			for (int j = 0; j < names.size(); j++)
				if (!ret.contains(names.elementAt(j)))
					ret.add(names.elementAt(j));
		}
		return ret;
	}

	public Vector getChildren() {
		return children;
	}

	public Object getComponentFmlNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptObject getDataContainer() {
		return dataContainer;
	}

	/** The mapping names the container refers to (with those of its children when arg0). */
	public List getDataContainerReferencedMappingFlds(boolean arg0) {
		return getMappingNames(arg0);
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	/** The db fields the data set itself uses (its filters and formulas). */
	public List getDataSetDbFields(boolean arg0) {
		return jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getUsedDBFildNames(dataSet);
	}

	/** The formulas the data set itself uses (its filters). */
	public List getDataSetFmlNames(boolean arg0) {
		return jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getUsedFormulaNames(dataSet);
	}

	/** The parameters the data set itself uses (its filters and formulas), with those of the children's data sets when arg0. */
	public Map<String,ParamDesc> getDataSetParameters(boolean arg0) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		if (dataSet != null)
			ret.putAll(jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getParametersInDataset(dataSet, false));
		for (int i = 0; arg0 && i < children.size(); i++)
			ret.putAll(((DataContainerInfo) children.elementAt(i)).getDataSetParameters(true));
		return ret;
	}

	/** The names the container refers to (with those of its children when arg0) that are db fields of its data set. */
	public Vector<String> getDbFields(boolean arg0) {
		Vector<String> fields = new Vector<String>();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().classifyMappingNames(dataSet, getMappingNames(arg0), fields,
				new Vector(), new Vector());
		return fields;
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

	/** The names the container refers to (with those of its children when arg0) that are formulas of its data set's catalog. */
	public Vector getFmlNames(boolean arg0) {
		Vector formulas = new Vector();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().classifyMappingNames(dataSet, getMappingNames(arg0), new Vector(),
				formulas, new Vector());
		return formulas;
	}

	public Vector getMappingNames(boolean arg0) {
		Vector ret = new Vector(mappingNames);
		for (int i = 0; arg0 && i < children.size(); i++) {
			Vector names = ((DataContainerInfo) children.elementAt(i)).getMappingNames(true);
			for (int j = 0; j < names.size(); j++)
				if (!ret.contains(names.elementAt(j)))
					ret.add(names.elementAt(j));
		}
		return ret;
	}

	public List getMeasureNames(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map<QueryInfo, Map<String, ParamDesc>> getOtherQueryParameters(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The names, upper-cased, of the main report's columns that the return values of the sub-reports in the
	 * container set (those in the children's too when arg0): the parameters they fill are not asked.
	 */
	public Vector getParamNamesInReturnValue(boolean arg0) {
		Vector ret = new Vector();
		collectReturnValues(dataContainer, ret, arg0);
		return ret;
	}

	private void collectReturnValues(jet.controls.JetObject obj, Vector names, boolean includingChildren) {
		if (!(obj instanceof jet.controls.JetContainable))
			return;
		Vector objs = ((jet.controls.JetContainable) obj).getChildren();
		for (int i = 0; i < objs.size(); i++) {
			Object o = objs.elementAt(i);
			if (o instanceof jet.report.JetRptSubReturnValue && ((jet.report.JetRptSubReturnValue) o).sNMainColumn != null
					&& !names.contains(((jet.report.JetRptSubReturnValue) o).sNMainColumn.toUpperCase()))
				names.add(((jet.report.JetRptSubReturnValue) o).sNMainColumn.toUpperCase());
			// a child container with data of its own counts only with the children
			if (includingChildren || !isChild(o))
				collectReturnValues((jet.controls.JetObject) o, names, includingChildren);
		}
	}

	private boolean isChild(Object o) {
		for (int i = 0; i < children.size(); i++)
			if (((DataContainerInfo) children.elementAt(i)).getDataContainer() == o)
				return true;
		return false;
	}

	/**
	 * The parameters among the names the container refers to and those their formulas refer to, a business
	 * view column's by the element it names (of the children's too when arg0), each of its data set's catalog;
	 * with arg1 also those of the data set's query.
	 */
	public Hashtable getParameters(boolean arg0, boolean arg1) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		if (dataSet != null) {
			jet.universe.JetUUniverse unv = dataSet.getCurrentUniverse();
			Vector names = ResourceTool.getParameterNames(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), false, mappingNames);
			ret.putAll(ResourceTool.getParameters(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), false, names));
			ret.putAll(getBLRefParamters(false));
			if (arg1)
				ret.putAll(jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getParametersInDataset(dataSet, true));
		}
		for (int i = 0; arg0 && i < children.size(); i++)
			ret.putAll(((DataContainerInfo) children.elementAt(i)).getParameters(true, arg1));
		return ret;
	}

	public Hashtable<String, ParamDesc> getParameters(boolean arg0, boolean arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerInfo getParent() {
		return parent;
	}

	public Hashtable<String, ParamDesc> getQueryParameters(DataContainerInfo arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Collection getSubLinkMappingNames() {
		return subLinkMappingNames;
	}

}
