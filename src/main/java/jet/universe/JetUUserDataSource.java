package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetString;

import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;
import toolkit.db.DataSourceInfo;

/**
 * A user data source: a class that gives a result set for a parameter string.
 */
public class JetUUserDataSource extends JetUQueriable {

	public JetUUserDataSource() {
		super();
	}

	/** A data source of the description: its name, class, parameter string and columns (fields named by the columns). */
	public JetUUserDataSource(DataSourceInfo dsInfo) {
		super();
		setResourceName(dsInfo.getDSName());
		setDesc(dsInfo.getDescription());
		className.set(dsInfo.getClassName());
		parameter.set(dsInfo.getParameter());
		specifyMetaData.set(dsInfo.isSpecifyMetaData());
		Vector cols = dsInfo.getColumns();
		for (int i = 0; cols != null && i < cols.size(); i++) {
			ColumnInfo col = (ColumnInfo) cols.elementAt(i);
			addColumn(new JetUUDSField(col.getName(), "", ColumnInfoTree.strRoot, col));
		}
	}

	public JetString className = new JetString(this, "ClassName");
	public JetString parameter = new JetString(this, "Parameter");
	public JetBoolean specifyMetaData = new JetBoolean(this, "SpecifyMetaData");

	/** The name of the data source. */
	public String getUDSName() {
		return getResourceName();
	}

	public String getUDSClassName() {
		return className.get();
	}

	/** The parameter string given to the data source class. */
	public String getParameter() {
		return parameter.get();
	}

	public void setParameter(String s) {
		parameter.set(s);
	}

	/** True when the columns are given in the catalog, not taken from the result set. */
	public boolean isSpecifyMetaData() {
		return specifyMetaData.get();
	}

	/** The columns (JetUUDSField). */
	public Vector getColumns() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUUDSField)
				ret.add(children.elementAt(i));
		return ret;
	}

	public void addColumn(JetUUDSField field) {
		add(field);
	}

	/** The column at the given one-based index, null if there is none. */
	public JetUUDSField getFieldByMappingIndex(int index) {
		Vector cols = getColumns();
		return index >= 1 && index <= cols.size() ? (JetUUDSField) cols.elementAt(index - 1) : null;
	}

	/** The column of the given column name (ignoring case), null if there is none. */
	public JetUUDSField getFieldByPathString(String path) {
		Vector cols = getColumns();
		for (int i = 0; i < cols.size(); i++) {
			JetUUDSField f = (JetUUDSField) cols.elementAt(i);
			if (f.getFldName() != null && f.getFldName().equalsIgnoreCase(path))
				return f;
		}
		return null;
	}

	/** The mapping name for a column of the given name. */
	public String getMappingName(String columnName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Called once the data source has been added to the catalog. */
	public void AfterAdd() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A copy of the data source with copies of its columns. */
	public JetUUserDataSource cloneEntity() {
		return (JetUUserDataSource) deepDup();
	}
}
