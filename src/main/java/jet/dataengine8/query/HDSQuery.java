/*
 * Keeps the catalog and its catalog key, each set and read through its own pair of methods; beyond
 * AQuery's id and manager, these are the only state the class holds. Unlike DataSourceQuery and
 * DemandQuery, it extends AQuery directly, so it inherits no filters, formulas or parameter values
 * from the raw data query.
 */
package jet.dataengine8.query;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.ParallelRecordModel;
import jet.dataengine.api.query.HDSBranchDescription;
import jet.dataengine.api.query.HDSQueryOption;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

public class HDSQuery extends AQuery implements JHDSQuery {
	private JetUUniverse catalog;
	private CatalogKey catalogID;

	public HDSBranchDescription[] getBranchDescriptions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	/**
	 * Returns the key given to setCatalogID as it is; nothing here derives it from the catalog.
	 */
	public CatalogKey getCatalogID() {
		return catalogID;
	}

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public FormulaQueue getFormulaQueue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getGroupModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getInputStremFactory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JavaFormula getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
	}

	public HDSQueryOption getOption() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParameterValueList getParameterValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getQueryType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParallelRecordModel getRecordModel() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public SecurityContext getSecurityContext() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSecurityPolicy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecialFields getSpecialFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void setCatalogID(CatalogKey catalogKey) {
		this.catalogID = catalogKey;
	}
}
