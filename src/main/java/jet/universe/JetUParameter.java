package jet.universe;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDefinition;
import jet.formula.ParamDesc;
import jet.formula.DataTypeDef;
import jet.formula.SymbolInfo;
import jet.parameter.definition.BindColumn;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.gui.MappingSQLType;

/**
 * A catalog parameter: its type, prompt, default value, value list, format, the column its value
 * list is bound to, and its place among cascading parameters. Reports get its description and
 * value as a ParamDesc.
 */
public class JetUParameter extends JetUResourceField {

	public JetString type;
	public JetString prompt;
	public JetString defaultValue;
	public JetString format;
	public JetNumber operation;
	public JetNumber defaultIndex;
	public JetVector limit;
	public JetVector values;
	/** The column the value list is bound to. */
	public JetString column;
	/** The columns shown for the value list. */
	public JetVector columns;
	public JetString binding;
	public JetBoolean distinct;
	public JetBoolean isCascading;
	public JetString previousLevel;
	public JetString nextLevel;
	public JetString chainID;
	public JetString securityEntry;

	/** The name of the built-in query the parameter's value list comes from at run time. */
	private String runTimeRefedQueryName;

	public JetUParameter() {
	}

	public JetUParameter(String strName, String strDesc, String strPrompt, String strType, String strValue) {
		super(strName, strDesc);
		prompt.set(strPrompt);
		type.set(strType);
		defaultValue.set(strValue);
	}

	void init() {
		super.init();
		type = new JetString(this, "Type");
		prompt = new JetString(this, "Prompt");
		defaultValue = new JetString(this, "DefaultValue");
		format = new JetString(this, "Format", "");
		operation = new JetNumber(this, "Operation");
		defaultIndex = new JetNumber(this, "DefaultIndex");
		limit = new JetVector(this, "Limit");
		values = new JetVector(this, "Values");
		column = new JetString(this, "BindColumn");
		columns = new JetVector(this, "DisplayColumns");
		binding = new JetString(this, "Binding");
		distinct = new JetBoolean(this, "Distinct");
		isCascading = new JetBoolean(this, "IsCascading");
		previousLevel = new JetString(this, "PreviousLevel");
		nextLevel = new JetString(this, "NextLevel");
		chainID = new JetString(this, "ChainID");
		securityEntry = new JetString(this, "SecurityEntry");
	}

	public String getType() {
		return type.get();
	}

	public String getPrompt() {
		return prompt.get();
	}

	public String getFormat() {
		return format.get();
	}

	public int getOperation() {
		return operation.get();
	}

	public int getDefaultIndex() {
		return defaultIndex.get();
	}

	/** The limits of the value (texts). */
	public Vector getLimit() {
		return limit.get();
	}

	/** The value list (texts). */
	public Vector getValues() {
		return values.get();
	}

	public String getBinding() {
		return binding.get();
	}

	public String getSecurityEntry() {
		return securityEntry.get();
	}

	/** The SQL type of the parameter type. */
	public int getSqlType() {
		return getParamDesc().getColDesc().getSqlType();
	}

	public DbColDesc getColDesc() {
		DbColDesc desc = getParamDesc().getColDesc();
		desc.setColName(getResourceName());
		return desc;
	}

	/** The description of the parameter, with its default value as the value, in the data source it belongs to. */
	public ParamDesc getParamDesc() {
		Vector vals = getValues() == null ? new Vector() : new Vector(getValues());
		int index = getDefaultIndex();
		String def = defaultValue.get();
		if (def != null && def.length() > 0 && (index < 0 || index >= vals.size())) {
			int at = vals.indexOf(def);
			if (at == -1) {
				vals.add(def);
				at = vals.size() - 1;
			}
			index = at;
		}
		ParamDesc pd = new ParamDesc(getResourceName(), getType(), getPrompt(), getLimit() == null ? new Vector() : new Vector(getLimit()), vals,
				getFormat(), getOperation(), index, 0, getDatabase() == null ? null : getDatabase().name.get(), column.get(), null, binding.get(), distinct.get(), false, false, false);
		return pd;
	}

	/** The description of the parameter, for a value that is not checked against the limits. */
	public ParamDesc getNoRangeCheckParamDesc() throws InvalidParameterException {
		ParamDesc pd = getParamDesc();
		pd.setLimit(new Vector(), null);
		return pd;
	}

	/** The current value of the parameter: its default value. */
	public DbValue getValue() {
		return getParamDesc().getValue();
	}

	/** Takes the type, prompt, format, limits, values and default of the description. */
	public void setParameter(ParamDesc pd) {
		type.set(pd.getType());
		prompt.set(pd.getPrompt());
		format.set(pd.getFormat());
		operation.set(pd.getOperation());
		defaultIndex.set(pd.getDefaultIndex());
		// An empty (null) slot of the min and max pair sets no limit; it stays empty, so the other keeps its place.
		Vector l = new Vector();
		for (int i = 0; i < pd.getLimit().size(); i++)
			l.add(pd.getLimit().elementAt(i) == null ? "" : pd.getLimit().elementAt(i).toString());
		limit.set(l);
		Vector v = new Vector();
		for (int i = 0; i < pd.getValues().size(); i++)
			v.add(pd.getValues().elementAt(i).toString());
		values.set(v);
		defaultValue.set(pd.getDefaultValue());
	}

	/**
	 * Checks that the default value, the value list and the limits are values of the parameter's
	 * type (in its format); throws InvalidParameterException naming those that are not.
	 */
	public void checkParameter(Locale locale) throws InvalidParameterException {
		Vector texts = new Vector();
		if (defaultValue.get() != null && defaultValue.get().length() > 0)
			texts.add(defaultValue.get());
		if (getValues() != null)
			texts.addAll(getValues());
		if (getLimit() != null)
			texts.addAll(getLimit());
		String[] all = new String[texts.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = String.valueOf(texts.elementAt(i));
		String[] bad = getParamDesc().detectInvalidValues(all, locale);
		if (bad != null)
			throw new InvalidParameterException(getResourceName() + ": " + java.util.Arrays.asList(bad));
	}

	/** The type information of the parameter for the formula parser. */
	public SymbolInfo getInfo() {
		return new SymbolInfo(getResourceName(), this,
				DataTypeDef.SqlToFml(MappingSQLType.mergeParamTypeToSQLType(getType()), false), 0, 0, 0, false);
	}

	/** The name of the built-in query of a cascading parameter, "" when it has none. */
	public String getCascadParamBindQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Makes the built-in query that gives the value list of a cascading parameter. */
	public JetUParamBuildInUQuery createCascadParamRefedQuery(JetUParameter param) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRunTimeRefedQueryName() {
		return runTimeRefedQueryName;
	}

	public void setRunTimeRefedQueryName(String name) {
		runTimeRefedQueryName = name;
	}

	/** True when the value list refers to other parameters. */
	public boolean isReferPara() {
		return getParamDesc().isReferOther();
	}

	/** Puts the parameters this one refers to, directly or not, in the table by name. */
	public void getAllReferP(JetUUniverse unvs, String dataSourceName, String queryName, Hashtable referUParam) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Binds the description to the built-in query of the bound column (and the display columns):
	 * a query of the columns' table, distinct when the parameter is, made in the parameter's data
	 * source once (its name kept as the run-time referred query name). The catalog gives the
	 * columns' table: the connection (the caller's to free) is not read.
	 */
	public synchronized void bindQueryToParameter(ParamDesc pd, Connection con) {
		JetUDatabase db = getDatabase();
		Vector names = new Vector();
		names.add(column.get());
		if (columns.get() != null)
			names.addAll(columns.get());
		if (runTimeRefedQueryName == null || db.getQueriableByResourceName(runTimeRefedQueryName) == null) {
			RptPsqlQuery psql = new RptPsqlQuery();
			psql.setUniverse(db.getUniverse(), db.getResourceName());
			Vector tables = new Vector();
			for (int i = 0; i < names.size(); i++) {
				JetUField fld = (JetUField) db.getMapTable().getResourceByName(names.get(i).toString().toUpperCase());
				if (!tables.contains(fld.getTable())) {
					tables.add(fld.getTable());
					psql.addPsqlTable(RptPsqlTools.UTableToPsqlTable(fld.getTable(), true));
				}
				psql.addUFieldByName(names.get(i).toString());
			}
			psql.setDistinct(distinct.get());
			String name = getResourceName() + "_BindColumn";
			for (int i = 1; db.IsQueryNameExist(name); i++)
				name = getResourceName() + "_BindColumn" + i;
			db.addQuery(new JetUParamBuildInUQuery(name, psql));
			runTimeRefedQueryName = name;
		}
		pd.setDefinition(new ParamDefinition(new BindColumn(runTimeRefedQueryName, 0, (String[]) names.toArray(new String[names.size()]))));
	}

	/** A new parameter with the same properties. */
	public JetUParameter createNew() {
		JetUParameter p = new JetUParameter();
		copyProperties(p, this);
		return p;
	}

	public String getInstancePrefix() {
		return "Parameter";
	}
}
