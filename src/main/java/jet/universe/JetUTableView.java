package jet.universe;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;
import toolkit.db.TableInfo;

/**
 * A table, view, alias or synonym of a catalog connection (type JetUUniverse.TYPE_*), with its
 * name parts and its fields.
 */
public class JetUTableView extends JetUResourceContainer {

	public JetString tableName;
	public JetString qualifier;
	public JetString owner;
	public JetNumber tableType;
	public JetString correlationName;

	public JetUTableView() {
		super();
		initProperties();
	}

	/** The columns (DbColDesc) of the table read from the database, until InitAfterCreate makes the fields. */
	private transient Vector columns;

	/** A table view of the table read from the database meta data, with a field for each of its columns. */
	public JetUTableView(String strName, String strDesc, TableInfo table) {
		this(strName, strDesc, table.getTableType(), table.getQualifierName(), table.getOwnerName(),
				table.getTableName());
		columns = table.getColumns();
	}

	public JetUTableView(String strName, String strDesc, int iTableType, String strQlf, String strOwner,
			String strRealTableName) {
		super(strName, strDesc);
		initProperties();
		tableType.set(iTableType);
		qualifier.set(strQlf);
		owner.set(strOwner);
		tableName.set(strRealTableName);
	}

	private void initProperties() {
		tableName = new JetString(this, "TableName");
		qualifier = new JetString(this, "Qualifier");
		owner = new JetString(this, "Owner");
		tableType = new JetNumber(this, "TableType");
		correlationName = new JetString(this, "CorrelationName");
	}

	/**
	 * Prepares a new table view: adds a field for each column of the table it was made from. A
	 * field's mapping name is the column name, or the table name, c and the column name when c is
	 * given; a name already taken in the data source gets a number appended.
	 */
	public void InitAfterCreate(Character c) {
		InitAfterCreate();
		JetUDatabase db = getDatabase();
		for (int i = 0; columns != null && i < columns.size(); i++) {
			DbColDesc col = (DbColDesc) columns.elementAt(i);
			String strName = c == null ? col.getColName() : getResourceName() + c + col.getColName();
			JetUField fld = new JetUField(db == null ? strName : db.hintColumnMappingNameOK(strName), "");
			fld.colName.set(col.getColName());
			fld.sqlType.set(col.getSqlType());
			fld.precision.set(col.getPrecision());
			fld.scale.set(col.getScale());
			fld.nullable.set(col.getNullable());
			fld.currency.set(col.isCurrency());
			fld.array.set(col.isArray());
			addField(fld);
		}
		columns = null;
	}

	public String getTableName() {
		return tableName.get();
	}

	public String getName() {
		return tableName.get();
	}

	public int getTableType() {
		return tableType.get();
	}

	public String getQualifier() {
		return qualifier.get();
	}

	public void setQualifier(String s) {
		qualifier.set(s);
	}

	public String getOwner() {
		return owner.get();
	}

	public void setOwner(String s) {
		owner.set(s);
	}

	public String getCorrelationName() {
		return correlationName.get();
	}

	public boolean isTable() {
		return (getTableType() & JetUUniverse.TYPE_TABLE) != 0;
	}

	public boolean isView() {
		return (getTableType() & JetUUniverse.TYPE_VIEW) != 0;
	}

	public boolean isAlias() {
		return (getTableType() & JetUUniverse.TYPE_ALIAS) != 0;
	}

	public boolean isSynonym() {
		return (getTableType() & JetUUniverse.TYPE_SYNONYM) != 0;
	}

	/** The fields (JetUField) of the table. */
	public Vector getFields() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUField)
				ret.add(children.elementAt(i));
		return ret;
	}

	public void addField(JetUField field) {
		add(field);
	}

	public void removeField(JetUField field) {
		remove(field);
	}

	/** The field of the given column name (ignoring case), null if there is none. */
	public JetUField getFieldByFieldName(String strFldName) {
		Vector fields = getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUField f = (JetUField) fields.elementAt(i);
			if (f.getFldName() != null && f.getFldName().equalsIgnoreCase(strFldName))
				return f;
		}
		return null;
	}

	/** The field of the given resource name (ignoring case), null if there is none. */
	public JetUField getFieldByResourceName(String strName) {
		Vector fields = getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUField f = (JetUField) fields.elementAt(i);
			if (f.getResourceName() != null && f.getResourceName().equalsIgnoreCase(strName))
				return f;
		}
		return null;
	}

	/** A new table view with the same properties (without the fields). */
	public JetUTableView createNew() {
		JetUTableView t = new JetUTableView();
		copyProperties(t, this);
		return t;
	}
}
