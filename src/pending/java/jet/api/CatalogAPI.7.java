package jet.api;

import java.util.Locale;
import java.util.Vector;
import jet.controls.JetObject;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.summary.JetUSpecFuncDateTime;
import jet.universe.summary.JetUSpecFuncInfo;
import jet.universe.summary.JetUSpecFuncNum;
import jet.universe.summary.JetUSpecFuncString;
import jet.universe.summary.JetUSpecFuncValChan;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlUnion;

/**
 * Catalog-level editing API. Public methods clear the message first, report failures through
 * setError and return false or null, and call notifyReference after changing an object.
 */
public class CatalogAPI extends API {

	JetUUniverse cat;
	
	/**
	 * Add a table or query to union row for a specified query.
	 * 
	 * <PRE>
	 * Example:
	 * 
	 * if (catAPI.set("Query1", uinfo))
	 * 		System.out.println("Add union " + uinfo + " on query " + "Query1");
	 * else
	 * 		System.out.println("Error occurs: " + catAPI.getMessage());
	 * </PRE>
	 * 
	 * @param qryName the name of the query
	 * @param unionInfo contains information from union formula form .
	 * 
	 * @return boolean Return TRUE if add union SUCCESSFUL, FALSE on ERROR. 
	 * If FALSE, use getMessage()
	 * to obtain the error description.
	 * 
	 * @see UnionInfo
	 * @see #set(String,String,UnionInfo)
	 */
	public boolean set(String qryName, UnionInfo unionInfo)
	{
		clearMsg();
		JetUQuery qry = cat.getDatabase().GetQueryByResourceName(qryName);
		if(qry != null)
			return set(qry, unionInfo.getQueryName(), unionInfo.getUnionStatus());
		else
		{
			setError("set(\"" + qryName + "\",\"" + unionInfo
				+ "\"):void query name.");
			return false;
		}
	}

	/**
	 * Add a table or query to union row for specified query of the specified data source.
	 * 
	 * @param dataSourceName String, the name of the data source to which the query
	 *						belongs
	 * @see #set(String, UnionInfo)
	 */
	public boolean set(String dataSourceName, String qryName, UnionInfo unionInfo)
	{
		clearMsg();
		// An unknown data source leaves qry null and is reported as a void query name.
		JetUDatabase db = getDatabase(dataSourceName, cat);
		JetUQuery qry = null;
		if(db != null)
			qry = db.GetQueryByResourceName(qryName);
		if(qry != null)
			return set(dataSourceName, qry, unionInfo.getQueryName(), unionInfo.getUnionStatus());
		else
		{
			setError("set(\"" + qryName + "\",\"" + unionInfo
				+ "\"):void query name.");
			return false;
		}
	}

	/**
	 * Sets an unionInfo for the specified query
	 */
	boolean set(JetUQuery obj, String queryname, boolean unionAll) {
		boolean bRet = false;
		// A null or empty union query name is rejected before the query is touched.
		if(queryname == null|| queryname.length() <= 0){
			setError("set(\"" + queryname + "\",\"" + unionAll + "\"):void union query name.");
			return bRet;
		}
		RptPsqlQuery sqlqry = obj.getPsqlQuery();
		Vector unions = sqlqry.getUnionVector();
		PsqlUnion temp = null;		
		// Union queries match by name, ignoring case. An existing entry only has its union-all
		// flag updated; otherwise a new entry is appended, so the same name is never added twice.
		for (int i=0;i<unions.size();i++){
			temp = (PsqlUnion)unions.elementAt(i);			
			if (temp.getUnionQuery().equalsIgnoreCase(queryname)){
				((PsqlUnion)unions.elementAt(i)).setUnionAll(unionAll);
				bRet = true;				
				notifyReference(obj, 2);				
				break;
			}
		}		
		if (!bRet) {
			PsqlUnion union = new PsqlUnion(queryname, unionAll);
			unions.addElement(union);	
			notifyReference(obj, 2);				
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Creates or modifies an and expression of the specified query.
	 * 
	 * @param qryName   the name of the query. Scope: Query name 
	 * @param andInfo	And expression information
	 * 
	 * @return TRUE if SUCCESSFUL. FALSE on ERROR. If FALSE, use getMessage() to obtain
	 * the error description.
	 *  
	 * @see AndInfo
	 * 
	 * @see #set(JetUQuery, String, String, String, String)
	 */
	public boolean set(String qryName, AndInfo andInfo) {
		return set(qryName, andInfo.getExpression1(), andInfo.getOperator(), andInfo
				.getExpression2(), andInfo.getLogic());
	}
	
	/**
	* Creates or modifies an And expression of the specified query
	* 
	* @see #set(JetUQuery, String, String, String, String)
	*/
	public boolean set(String dataSourceName, String qryName, AndInfo andInfo)
	{
		return set(dataSourceName, qryName, andInfo.getExpression1(), andInfo.getOperator(), andInfo
				.getExpression2(), andInfo.getLogic());
	}
	/**
	* Sets the condition for the specifed query
	*/
	public boolean set(String qryName, String sExpression1, String sOperator, String sExpression2, String sLogic) {
		clearMsg();
		// Makes this catalog the current universe before the query is resolved and its conditions
		// parsed.
		JetUUniverse.setUniverse(cat);
		return set(cat.getDatabase().GetQueryByResourceName(qryName), sExpression1, sOperator, sExpression2, sLogic);
	}

	/**
	* Sets the condition for the specifed query in the specifed data source
	*/
	public boolean setCondition(String dataSourceName, String qryName, String sExpression1, String sOperator, String sExpression2, String sLogic) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQuery obj = null;
		JetUDatabase db = getDatabase(dataSourceName, cat);
		if(db != null)
			obj = db.GetQueryByResourceName(qryName);
		// A missing data source or query returns false without setting an error message.
		return (obj == null) ? false:set(obj, sExpression1, sOperator, sExpression2, sLogic);
	}

	/**
	 * Sets the condition for the specifed query
	*/
	boolean set(JetUQuery obj, String sExpression1, String sOperator, String sExpression2, String sLogic) {
		boolean bRet = false;
		if (obj != null) {
			RptPsqlQuery sqlqry = obj.getPsqlQuery();
			// this field may be null
			if (sqlqry.vSCGrps == null)
				sqlqry.vSCGrps = new Vector();
			// Each call appends one four-element row {expression1, operator, expression2, logic}
			// directly to vSCGrps, so earlier conditions are kept.
			sqlqry.vSCGrps.addElement(new String[] { sExpression1, sOperator, sExpression2, sLogic });
			// The saved reference is written back after the call, so vSCGrps keeps the raw rows
			// even if setSearchConditionGroups replaces the field.
			Vector temp = sqlqry.vSCGrps;
			try {
				sqlqry.setSearchConditionGroups(RptPsqlQuery.scGroup2scExpression(sqlqry.vSCGrps));
				sqlqry.vSCGrps = temp;
			}
			catch (Exception e) {
				setError(e);
				setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\"" + sExpression2
						+ "\"):void sql statement.");
			}
			// The query is re-resolved and true is returned whenever the query exists, even when
			// the conversion above threw; in that case only the error message shows the failure.
			sqlqry.setResolved(false);
			sqlqry.resolveAll(obj.getDatabase().getUniverse());
			notifyReference(obj, 2);
			bRet = true;
		}
		else{
			setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\""
				+ sExpression2 + "\"):void qryName.");
		}
		return bRet;
	}

	/**
	* Sets the condition at the given index of the specified query
	*/
	boolean set(JetUQuery obj, AndInfo andInfo, int index) {
		return set(obj, andInfo.getExpression1(), andInfo.getOperator(), andInfo
				.getExpression2(), andInfo.getLogic(), index);
	}

	/**
	 * Creates or modifies an and expression of the specified query
	 *
	 * @see #set(String, AndInfo)
	*/
	boolean set(JetUQuery obj, String sExpression1, String sOperator, String sExpression2, String sLogic, int index) {
		boolean bRet = false;
		if (obj != null) {
			RptPsqlQuery sqlqry = obj.getPsqlQuery();
			if (sqlqry.vSCGrps == null)
			{
				sqlqry.vSCGrps = new Vector();
				sqlqry.vSCGrps.addElement(new Vector());
			}

			if(sqlqry.vSCGrps.size() == 0)
				sqlqry.vSCGrps.addElement(new Vector());
			Vector vExpressions = null;
			if (sqlqry.vSCGrps.size() > 0) {
				
				// Indexed conditions always go into the first group; the lines above guarantee it
				// exists.
				vExpressions = (Vector) sqlqry.vSCGrps.elementAt(0);
			}
			else
			{
				vExpressions = new Vector();
				sqlqry.vSCGrps.addElement(vExpressions);
			}
			
			// An index inside the list replaces that row. Any index at or past the end appends, so
			// with 3 rows index 5 lands at position 3. A negative index is rejected.
			if (index >= 0) {
				if(index < vExpressions.size())
					vExpressions.setElementAt(new String[] { sExpression1, sOperator, sExpression2, sLogic }, index);
				else
					vExpressions.addElement(new String[] { sExpression1, sOperator, sExpression2, sLogic });
				sqlqry.setResolved(false);
				sqlqry.resolveAll(obj.getDatabase().getUniverse());
				notifyReference(obj, 2);				
				bRet = true;
			}
			else{
				setError("set(\"" + sLogic + "\",\"" + sExpression1
					+ "\",\"" + sOperator + "\",\"" + sExpression2
					+ "\"):void qryName.");
			}
		}
		else{
			setError("set(\"" + sLogic + "\",\"" + sExpression1 + "\",\"" + sOperator + "\",\""
				+ sExpression2 + "\"):void qryName.");
		}
		return bRet;
	}

	/**
	 * Creates or modifies a comparison operator for specified column of the specified table
	 * 
	 * @param obj JetUQuery
	 * @param tablename String, the tableName
	 * @param columnname String, column name
	 * @param expression String, expression
	 * @param index int, index
	 */
	boolean set(JetUQuery obj, String tablename, String columnname, String expression, int index) {
		boolean bRet = false;
		if(obj == null){
			setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression
				+ "\",\"" + index + "\"):void query Name.");
			return bRet;
		}
		if(tablename == null || columnname == null){
			setError("set(\"" + tablename + "\",\"" + columnname + "\",\"" + expression
				+ "\",\"" + index + "\"):void QBE info.");
			return bRet;
		}

		RptPsqlQuery sqlqry = obj.getPsqlQuery();

		Vector vcolumns = sqlqry.getSelColsVector();
		PsqlSelColumn col;

		int i = vcolumns.size();
		// The loop runs from the last column to the first. Calculated columns match by name only;
		// other columns match by table and name. An in-range index replaces and returns at the
		// first match. Any other index, including a negative one, appends to every matching
		// column.
		while (--i >= 0) {
			col = (PsqlSelColumn) vcolumns.elementAt(i);
			if (col.isCompCol() && col.getName().equalsIgnoreCase(columnname)) {
				if (index >= 0 && index < col.getConditionsVector().size()) {
					col.vConditions.setElementAt(expression, index);
					notifyReference(obj, 2);
					return true;
				}
				else {
					col.vConditions.addElement(expression);
					bRet = true;
				}
			}
			else if (!col.isCompCol()) {
				if (col.getTableName().equalsIgnoreCase(tablename) && col.getName().equalsIgnoreCase(columnname)) {
					if (index >= 0 && index < col.getConditionsVector().size()) {
						col.vConditions.setElementAt(expression, index);
						notifyReference(obj, 2);
						return true;
					}
					else {
						col.vConditions.addElement(expression);
						sqlqry.setResolved(false);
						sqlqry.resolveAll(obj.getDatabase().getUniverse());
						notifyReference(obj, 2);
						bRet = true;
					}
				}
			}
		}

		return bRet;
	}
	
	/**
	* Creates or changes a parameter formula.
	* 
	* @param handle the object handle.
	* @param info a parameter formula interface. It contains a formula's name and description, the formula 
	* prompt and formula range and default values.
	* 
	* @return true on success; false if error occurs.
	* @see ParameterInfo
	* @see #getParameterInfo(String)
	* @see #getParameterInfo(JetObject)
	*/
	public boolean set(String handle, ParameterInfo info)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		if(obj != null){
			return set(obj, info);
		}
		else{
			setError("set parameter info error: illegal handle " + handle);
			return false;
		}
	}
	boolean set(JetObject obj, ParameterInfo info) {
		boolean bRet = false;
		if(obj != null && (obj instanceof JetUParameter))	{
			Vector<String> values = new Vector<String>();
			Vector<String> limits = new Vector<String>();
			
			// Only the first valueLength entries of info.values are copied.
			for (int i = 0; i < info.valueLength; i++) {
				values.add(info.values[i]);
			}
			
			//2 for min and max 
			for (int i = 0; i < 2; i++) {
				limits.add(info.limits[i]);
			}
			ParamDesc pd = new ParamDesc(info.getName(), info.getType(), info.getPrompt(), 
					limits, values, info.getFormat(), 1,info.getIndex());			
			pd.setWhenOutOfRange(1);
			// The descriptor is built before the check, but the parameter is changed only when
			// checkParam passes.
			if(checkParam(info)){
				//need to check first
				((JetUParameter) obj).setParameter(pd);
				//at this moment, obj.mapping name is not changed
				if(!((JetUParameter) obj).getDatabase().IsMappingNameExist(info.getName()) || ((JetUParameter) obj).getResourceName().equalsIgnoreCase(info.getName())){
					//no need to check return, because it has pre-checked
					((JetUParameter) obj).setResourceName(info.getName());
				}
				((JetUParameter) obj).InitAfterCreate();
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	* Checks the parameter object.
	* 
	* @param info a parameter formula interface. It contains a formula's name and description, the formula 
	* prompt and formula range and default values.
	* 
	* @return true if success on check. Else,false.
	* @see ParameterInfo
	* @see #getParameterInfo(String)
	* @see #getParameterInfo(JetObject)
	* @see #set(JetObject,ParameterInfo)
	*/
	public boolean checkParam(ParameterInfo info)
	{
		boolean bRet = true;
		Locale locale = Locale.getDefault();
		String strType = info.getType();
		String strFormat = info.getFormat();
		if(strFormat == null)
			strFormat = "";
		// This is a scratch descriptor used only for validation. A null format is checked as "".
		ParamDesc pd1 = new ParamDesc(info.getName(), strType, "", (Vector)null, (Vector)null, strFormat, 1, info.getIndex());
		Vector vLim = new Vector();
		// Limits are checked only when the operator is 1. Otherwise setLimit gets an empty vector.
		if(info.getOperator() == 1)
		{
			String strMin = info.limits[0];
			String strMax = info.limits[1];
			vLim.insertElementAt(strMin, 0);	
			vLim.insertElementAt(strMax, 1);

		}
		// Errors are collected instead of returned early, so one message lists every bad limit and
		// value.
		StringBuffer error = new StringBuffer(64);
		try
		{
			pd1.setLimit(vLim, locale);
		}
		catch (InvalidParameterException e)
		{
			error.append(e.getMessage());
			bRet = false;
		}
		if(strType.equals("Parameters"))
		{
			for (int i = 0; i < info.valueLength; i++) {
				try
				{
					checkParametersParam(info.values[i]);
				}
				catch(InvalidParameterException e)
				{
					error.append("\n " + e.getMessage());
					bRet = false;
				}
			}
		}
		Vector vValues = new Vector();
		for (int i = 0; i < info.valueLength; i++) {
			vValues.add(info.values[i]);
		}
		
		try
		{
			pd1.setValues(vValues, locale);
		}
		catch(InvalidParameterException e)
		{
			error.append("\n " + e.getMessage());
			bRet = false;
		}
		if(!bRet){
			setError("check parameter error:\n " + error.toString());
		}
		return bRet;
	}
	private void checkParametersParam(String val) throws InvalidParameterException {
		String err = "Invalid parameter value: " + val + ", the valid format should be '@parameter,...'.";
		if (!val.startsWith("@"))
			throw new InvalidParameterException(err);

		if (val.indexOf(",") == -1) {
			// Without a comma, the value must have a name after "@" and no second "@".
			if (val.length() <= 1 || val.substring(1).indexOf("@") != -1)
				throw new InvalidParameterException(err);
			return;
		}

		String[] parametersTypeValue = getEachParametersValue(val);
		for (int i = 0; i < parametersTypeValue.length; i++) {
			String validValue = parametersTypeValue[i].trim();
			if (!validValue.startsWith("@") || validValue.substring(1).indexOf("@") != -1)
				throw new InvalidParameterException(err);
		}
	}
	private String[] getEachParametersValue(String val) {
		int length = val.length();
		int count = 0;

		for (int i = 0; i < length; i++) {
			if (val.charAt(i) == ',')
				count++;
		}

		String[] parametersTypeValue = new String[count + 1];
		String string = val;
		int num = 0;

		while (string.indexOf(",") != -1) {
			parametersTypeValue[num] = string.substring(0, string.indexOf(","));
			string = string.substring(string.indexOf(",") + 1, string.length());
			num++;
		}
		parametersTypeValue[num] = string;
		return parametersTypeValue;
	}

	/**
	* Gets the parameter formula information.
	* 
	* @param handle the object handle.
	* @return the parameter formula information or null if error (use getMessage() to find details)
	* 
	* @see ParameterInfo 
	* @see #getParameterInfo(JetObject)
	*/
	public ParameterInfo getParameterInfo(String handle) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		if(obj != null){
			return getParameterInfo(obj);
		}
		else{
			setError("Get parameter info error: illegal handle " + handle);
			return null;
		}
	}

	ParameterInfo getParameterInfo(JetObject obj) {
		if(obj != null && (obj instanceof JetUParameter)){
			JetUParameter param = (JetUParameter) obj;
			// Default values are returned formatted for the default locale, matching the locale
			// checkParam uses for parsing.
			Vector values = param.getParamDesc().getDisplayValues(Locale.getDefault());
			Vector limits = param.getLimit();
			ParameterInfo pinfo = new ParameterInfo(param.name.get(), param.desc.get(), param.type.get(), param
					.getPrompt(), param.getFormat(), param.getOperation(),param.getDefaultIndex());
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					pinfo.setDefaultValue((String) values.elementAt(i)); 
				}
			}
			
			// Limits are copied only when there are exactly two, min and max.
			if(limits != null && limits.size() == 2){
				for (int i = 0; i < limits.size(); i++) {
					pinfo.setLimit((String) limits.elementAt(i),i);
				}
			}

			return pinfo;
		}
		else{
			return null;
		}
	}

	/**
	* Gets the summary information.
	* 
	* @param handle the object handle.
	* @return the summary information or null if error (use getMessage() to find details)
	* 
	* @see SummaryInfo 
	* @see #getSummaryInfo(JetObject)
	*/
	public SummaryInfo getSummaryInfo(String handle)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		if(obj != null){
			return getSummaryInfo(obj);
		}
		else{
			setError("Get summary info error: illegal handle " + handle);
			return null;
		}
	}
	protected SummaryInfo getSummaryInfo(JetObject obj) {
		if(obj != null){
			if(obj instanceof JetUSummary){
				JetUSummary sum = (JetUSummary)obj;
				SummaryInfo sinfo = new SummaryInfo(sum.name.get()
					,sum.desc.get(),sum.function.get(),sum.fldName.get(), sum.groupbyFld.get());
					
				Vector children = sum.getChildren();
				int size = (null == children) ? 0 : children.size();
				for(int i = 0; i < size; i++){
					if(children.get(i) instanceof JetUSpecFuncInfo)
						sinfo.setSpecFuncInfo(convertSpecFuncInfo((JetUSpecFuncInfo)children.get(i)));
				}
				return sinfo;
			}
			else{
				setError("Get summary info error: illegal handle: " + 
					obj.getQualifyName() + ", this object is not a summary");
				return null;
			}
		}
		else{
			setError("Get summary info error: illegal handle ");
			return null;
		}
	
	}
		
	/**
	 * Returns null for an unknown handle or a non-formula object without setting an error message.
	 */
	public FormulaInfo getFormulaInfo(String handle)
	{
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetObject obj = getObj(handle);
		return getFormulaInfo(obj);
	}

	FormulaInfo getFormulaInfo(JetObject obj)
	{
		// Summaries are excluded here; they are read through getSummaryInfo.
		if(obj != null && (obj instanceof JetUFormula) && !(obj instanceof JetUSummary))
		{
			JetUFormula fml = (JetUFormula)obj;
			FormulaInfo finfo = new FormulaInfo(fml.name.get(), fml.desc.get(), fml.expr.get());
			return finfo;
		}
		else
		{
			return null;
		}
	}
	
	/**
	* Creates or changes a summary.
	* 
	* @param handle the object handle.
	* @param info a summary interface. It contains a summary's name and description, summary 
	*    function, summary field or groupby field and others.
	* 
	* @return true on success; false if error occurs.
	* @see SummaryInfo
	* @see #getSummaryInfo(String)
	*/
	public boolean set(String handle, SummaryInfo info)
	{
		clearMsg();
		JetObject obj = getObj(handle);
		if(obj != null){
			return set(obj, info, cat);
		}
		setError("set(" + handle + ", \"SummaryInfo\")illegal handle: " + handle);
		return false;
	}
	
	/**
	* Creates or changes a summary.
	* 
	* @param obj the summary object.
	* @param info a summary interface. It contains a summary's name and description, summary 
	*    function, summary field or groupby field and others.
	* @param tmpCat summary universe in which the summary belongs to.
	* @return true on success; false if error occurs.
	* @see SummaryInfo
	* @see #getSummaryInfo(JetObject)
	*/
	boolean set(JetObject obj, SummaryInfo info, JetUUniverse tmpCat) {
		// The universe is switched to tmpCat first, so the mapping-name checks and parsing below
		// run against it.
		JetUUniverse.setUniverse(tmpCat);
		
		boolean bRet;
		if(obj instanceof JetUSummary) {
			StringBuffer error = new StringBuffer(64);
			JetUSummary sum = (JetUSummary)obj;
			JetUDatabase db = sum.getDatabase();
			String prop;
			SpecFuncInfo sInfo = null;
			bRet = true;
			
			prop = info.getField();
			// The "Sum On" field must be non-empty and an existing mapping name.
			if(prop != null && prop.length() != 0 && db.IsMappingNameExist(prop))
			{
				sum.setFieldName(prop);
			}
			else
			{
				error.append("\nset summary info error: illegal \"Sum On\" field name " + prop);
				bRet = false;
			}
			prop= info.getGroupBy();
			if(prop != null && prop.length() > 0)
			{
				// Special function info is considered only when a group-by field is given, and is
				// added only if that field exists.
				sInfo = info.getSpecFuncInfo();
				if(!db.IsMappingNameExist(prop))
				{
					error.append("\nset summary info error: illegal \"GroupBy\" field name " + prop);
					bRet = false;
				}
				else
				{
					if(sInfo != null){
						JetUSpecFuncInfo usInfo = convertUSpecFuncInfo(sInfo);
						if(usInfo != null){
							sum.add(usInfo);
						}
						else{
							error.append("\nset summary info error: illegal \"SpecFuncInfo\" " + sInfo);
							bRet = false;
						}
					}
				}
			}
			// The group-by value is stored even when it was rejected above, or when it is null or
			// empty.
			sum.setGroupByFld(prop);
			prop = info.getFunction();
			if(prop != null && prop.length() != 0)
			{
				if(bRet)
					sum.setFunction(prop);					
			}
			else
			{
				error.append("\nset summary info error: illegal \"Function\" name " + prop);
				bRet = false;
			}
			prop = info.getName();
			// The name is accepted if no mapping uses it, or if it is the summary's own current
			// name (case-insensitive), so keeping the same name is allowed.
			if(prop != null && prop.length() != 0 && !(db.IsMappingNameExist(prop) && !prop.equalsIgnoreCase(sum.getResourceName())))
			{
				if(bRet)
					sum.setResourceName(prop);					
			}
			else
			{
				error.append("\nset summary info error: illegal summary name " + prop);
				bRet = false;
			}
			// Field name, group-by and special function are applied as each is checked; function,
			// name and description are applied only when every earlier check passed, so a failed
			// call can leave the summary partly changed.
			if(bRet) {
				sum.desc.set(info.getDescription());
				db.setFormulaModified(true);
				try{
					// A parse failure sets the message, but the method still returns true.
					db.parseSummary(sum);
				}
				catch(ParseFormulaFailedException e){
					setError(e.getMessage());
				}					
				notifyReference(obj, 2);
			}
			else{
				setError(error.toString());
			}
		}
		else{
			setError("set summary info error: illegal handle: " + 
				obj.getQualifyName() + ", this object is not a summary");
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Types 1 to 4 map to the string, date-time, value-change and numeric special functions. Any
	 * other type returns null, which the caller reports as an error. The casts require sInfo's
	 * class to match its type, otherwise a ClassCastException is thrown.
	 */
	private JetUSpecFuncInfo convertUSpecFuncInfo(SpecFuncInfo sInfo) {
		JetUSpecFuncInfo uInfo = null;
		int type = sInfo.getType();
		switch(type){
		case 1:
			uInfo = new JetUSpecFuncString();
			uInfo.setOtherName(sInfo.getOtherName());
			uInfo.setDesc(sInfo.getDesc());
			uInfo.setInterNum(sInfo.getInterNum());
			((JetUSpecFuncString)uInfo).setDirection(((SpecFuncStringInfo)sInfo).getDirection());
			((JetUSpecFuncString)uInfo).setCaseSensitive(((SpecFuncStringInfo)sInfo).getCaseSensitive());
			((JetUSpecFuncString)uInfo).setConvertGroupName(((SpecFuncStringInfo)sInfo).getConvertGroupName());
			break;
		case 2:
			uInfo = new JetUSpecFuncDateTime();
			uInfo.setOtherName(sInfo.getOtherName());
			uInfo.setDesc(sInfo.getDesc());
			uInfo.setInterNum(sInfo.getInterNum());
			((JetUSpecFuncDateTime)uInfo).setUnit(((SpecFuncDateTimeInfo)sInfo).getUnit());
			((JetUSpecFuncDateTime)uInfo).setBenchPoint(((SpecFuncDateTimeInfo)sInfo).getBenchPoint());
			((JetUSpecFuncDateTime)uInfo).setfirstDayOfWeek(((SpecFuncDateTimeInfo)sInfo).getFirstDayOfWeek());
			break;
		case 3:
			uInfo = new JetUSpecFuncValChan();
			((JetUSpecFuncValChan)uInfo).setOtherName(sInfo.getOtherName());
			((JetUSpecFuncValChan)uInfo).setDesc(sInfo.getDesc());
			((JetUSpecFuncValChan)uInfo).setInterNum(sInfo.getInterNum());
			((JetUSpecFuncValChan)uInfo).setIncrease(((SpecFuncValueChangeInfo)sInfo).getIsIncrease());
			break;
		case 4:
			uInfo = new JetUSpecFuncNum();
			uInfo.setOtherName(sInfo.getOtherName());
			uInfo.setDesc(sInfo.getDesc());
			uInfo.setInterNum(sInfo.getInterNum());
			break;
		default:
			break;
		}
		
		return uInfo;
	}
	

}
