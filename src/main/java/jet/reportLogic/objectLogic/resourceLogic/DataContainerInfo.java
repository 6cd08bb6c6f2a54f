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

	public Vector getAllResourcNames(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The parameters that the business view columns the container names refer to (a formula's by its
	 * formula details), each of its data set's catalog; with those of the children's columns when includingChildren.
	 */
	public Hashtable<String, ParamDesc> getBLRefParamters(boolean includingChildren) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		if (dataSet != null) {
			jet.universe.JetUUniverse unv = dataSet.getCurrentUniverse();
			Vector names = ResourceTool.getParameterNames(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), true, blColumnNames);
			ret.putAll(ResourceTool.getParameters(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), false, names));
		}
		for (int i = 0; includingChildren && i < children.size(); i++)
			ret.putAll(((DataContainerInfo) children.elementAt(i)).getBLRefParamters(true));
		return ret;
	}

	/** The business view columns the container names (with those of its children when includingChildren). */
	public Vector getBlColumnNames(boolean includingChildren) {
		Vector ret = new Vector(blColumnNames);
		for (int i = 0; includingChildren && i < children.size(); i++) {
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

	public Object getComponentFmlNames(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptObject getDataContainer() {
		return dataContainer;
	}

	/** The mapping names the container refers to (with those of its children when includingChildren). */
	public List getDataContainerReferencedMappingFlds(boolean includingChildren) {
		return getMappingNames(includingChildren);
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	/** The db fields the data set itself uses (its filters and formulas). */
	public List getDataSetDbFields(boolean includingChildren) {
		return jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getUsedDBFildNames(dataSet);
	}

	/** The formulas the data set itself uses (its filters). */
	public List getDataSetFmlNames(boolean includingChildren) {
		return jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getUsedFormulaNames(dataSet);
	}

	/** The parameters the data set itself uses (its filters and formulas), with those of the children's data sets when includingChildren. */
	public Map<String,ParamDesc> getDataSetParameters(boolean includingChildren) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		if (dataSet != null)
			ret.putAll(jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getParametersInDataset(dataSet, false));
		for (int i = 0; includingChildren && i < children.size(); i++)
			ret.putAll(((DataContainerInfo) children.elementAt(i)).getDataSetParameters(true));
		return ret;
	}

	/** The names the container refers to (with those of its children when includingChildren) that are db fields of its data set. */
	public Vector<String> getDbFields(boolean includingChildren) {
		Vector<String> fields = new Vector<String>();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().classifyMappingNames(dataSet, getMappingNames(includingChildren), fields,
				new Vector(), new Vector());
		return fields;
	}

	public List getDetailInfoNames(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getDimensionNames(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable<String, ParamDesc> getDirectQueryParameters(DataContainerInfo info, boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<JetUResourceEntity> getEntityForDbFields(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names the container refers to (with those of its children when includingChildren) that are formulas of its data set's catalog. */
	public Vector getFmlNames(boolean includingChildren) {
		Vector formulas = new Vector();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().classifyMappingNames(dataSet, getMappingNames(includingChildren), new Vector(),
				formulas, new Vector());
		return formulas;
	}

	public Vector getMappingNames(boolean includingChildren) {
		Vector ret = new Vector(mappingNames);
		for (int i = 0; includingChildren && i < children.size(); i++) {
			Vector names = ((DataContainerInfo) children.elementAt(i)).getMappingNames(true);
			for (int j = 0; j < names.size(); j++)
				if (!ret.contains(names.elementAt(j)))
					ret.add(names.elementAt(j));
		}
		return ret;
	}

	public List getMeasureNames(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map<QueryInfo, Map<String, ParamDesc>> getOtherQueryParameters(boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The names, upper-cased, of the main report's columns that the return values of the sub-reports in the
	 * container set (those in the children's too when includingChildren): the parameters they fill are not asked.
	 */
	public Vector getParamNamesInReturnValue(boolean includingChildren) {
		Vector ret = new Vector();
		collectReturnValues(dataContainer, ret, includingChildren);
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
	 * view column's by the element it names (of the children's too when includingChildren), each of its data set's catalog;
	 * with includingQueryParameter also those of the data set's query.
	 */
	public Hashtable getParameters(boolean includingChildren, boolean includingQueryParameter) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		if (dataSet != null) {
			jet.universe.JetUUniverse unv = dataSet.getCurrentUniverse();
			Vector names = ResourceTool.getParameterNames(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), false, mappingNames);
			ret.putAll(ResourceTool.getParameters(unv, dataSet.getDataSourceName(), dataSet.getQueryName(), false, names));
			ret.putAll(getBLRefParamters(false));
			if (includingQueryParameter)
				ret.putAll(jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getParametersInDataset(dataSet, true));
		}
		for (int i = 0; includingChildren && i < children.size(); i++)
			ret.putAll(((DataContainerInfo) children.elementAt(i)).getParameters(true, includingQueryParameter));
		return ret;
	}

	public Hashtable<String, ParamDesc> getParameters(boolean includingChildren, boolean includingQueryParameter, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerInfo getParent() {
		return parent;
	}

	public Hashtable<String, ParamDesc> getQueryParameters(DataContainerInfo info, boolean includingChildren) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Collection getSubLinkMappingNames() {
		return subLinkMappingNames;
	}

}
