/*
 * Builds the HTML fragment of a report's parameter form and returns it as bytes. getParameterPanel
 * first works out the catalog, the versions, the result type and the engine id from the request
 * properties and the user preferences, then loads the ReportInfo. collectParams narrows the
 * parameter list to the parameter named in change_value, sortParams orders the list, and
 * filterBySheets trims it to the parameters that sheets use. Each parameter becomes a table row
 * holding a select, a text input or both, and hidden fields carry the request context back on
 * submit. Required inputs are gathered in requiredParams, which feeds the generated judgeRequired
 * script and is cleared after it is written.
 */
package jet.ws.xfire.server.impl;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.cs.util.APIUtil;
import jet.server.api.ParamInfo;
import jet.server.api.PathInfo;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;

class ReportParameters {
	/**
	 * Assigned at the start of each getParameterPanel call. message, messageArg and messageArgs
	 * all dereference it, so calling any of them before that assignment throws
	 * NullPointerException.
	 */
	private PropertyMessageResourcesFactory messages = null;

	/**
	 * Maps a text input id such as "pval_3" to the label shown in its alert. It is filled while
	 * rows are written and cleared once judgeRequired is emitted, so it holds state for a single
	 * call even though it lives on the instance.
	 */
	private Hashtable requiredParams = new Hashtable();

	/**
	 * Default CSS width. computeWidth returns it for short option lists, and text inputs are reset
	 * to it on blur.
	 */
	private String paramWidth = "20em";
	
	private String message(String key)
	{
		return messages.getMessage(key);
	}
	
	private String messageArg(String key, Object arg)
	{
		return messages.getMessage(key, new Object[]{arg});
	}
	
	private String messageArgs(String key, Object[] args)
	{
		return messages.getMessage(key, args);
	}
	
	private static String jsString(String value)
	{
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_' || c == '.'
					|| c == '-' || c == '$') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Fetches the parameters, narrowed by the changed value when one applies, plus the report's
	 * preferred order, and passes both to sortParams keyed by name. Failures are logged, not
	 * thrown. If filterByChangedValue throws, both stay null, the map is empty and an empty Vector
	 * comes back. If only getOrderOfParams throws, the map's key order is used. Two parameters
	 * with the same name collapse to the last one.
	 */
	private Vector collectParams(Hashtable miscTable, ReportInfo ri,
			String engineId, int resultType) {

		Vector vector = null;
		Vector orderOfParams = null;

		try {

			vector = filterByChangedValue(miscTable, ri, engineId, resultType);
			orderOfParams = ri.getOrderOfParams();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}

		// Properties serves only as a name-to-ParamInfo map here. sortParams clones it and removes
		// entries from the clone as they are placed.
		Properties map = new Properties();
		if (vector != null) {
			for (int i = 0; i < vector.size(); ++i) {
				ParamInfo pi = (ParamInfo) vector.get(i);
				map.put(pi.getName(), pi);
			}
		}
		return sortParams(map, orderOfParams);

	}

	/**
	 * When the form was resubmitted because a parameter changed (its name is in "change_value"),
	 * asks ReportInfo.getParamInfosByValue for the list that fits that parameter's submitted
	 * value. The full list comes back unchanged when there are no parameters, no change name, no
	 * parameter by that name, or when the named parameter neither is referred to by others nor
	 * isParameters.
	 */
	private Vector filterByChangedValue(Hashtable miscTable, ReportInfo ri,
			String engineId, int resultType) throws Exception {
		Vector paramInfos = ri.getParamInfos(resultType);
		if (paramInfos == null || paramInfos.isEmpty()) {
			return paramInfos;
		}

		ParamInfo changedParamInfo = null;
		// changedName may be null. pi.getName().equals(null) is just false, so the loop then finds
		// nothing and the guard below returns the full list.
		String changedName = (String) miscTable.get("change_value");

		for (int i = 0; i < paramInfos.size(); ++i) {
			ParamInfo pi = (ParamInfo) paramInfos.elementAt(i);
			if (pi.getName().equals(changedName)) {
				changedParamInfo = pi;
				break;
			}
		}
		if (changedName == null || changedName.length() <= 0
				|| changedParamInfo == null
				|| (!changedParamInfo.isReferedBy() && !changedParamInfo
						.isParameters())) {

			return paramInfos;
		}

		// Drops the submitted values of the parameters that depend on the changed one. Their old
		// choices may not fit the new value, and getParameterPanel falls back to each one's
		// default value when it finds no submitted value.
		if (changedParamInfo.isReferedBy()) {
			Vector refList = changedParamInfo.getReferedBy();
			for (int i = 0; i < refList.size(); ++i) {
				miscTable.remove("jrs.param$" + refList.get(i));
			}
		}

		String oldValue;
		Object valObj = miscTable.get("jrs.param$" + changedParamInfo.getName());
		// A multi-valued submission arrives as String[] or List. A List is converted to String[]
		// and the array overload is used. Any other value is cast to String, so an object of
		// another type throws ClassCastException, which collectParams logs.
		if (valObj instanceof String[] || valObj instanceof List) {
			String[] vals;
			if (valObj instanceof List) {
				vals = (String[]) ((List) valObj).toArray(new String[0]);
			} else {
				vals = (String[]) valObj;
			}
			// The engine id comes from ri for this result type, not from the engineId argument.
			return ri.getParamInfosByValue(changedParamInfo.getName(), vals, ri
					.getParamEngineId(resultType), resultType);

		} else {
			oldValue = (String) valObj;
		}

		return ri.getParamInfosByValue(changedParamInfo.getName(), oldValue, ri
				.getParamEngineId(resultType), resultType);
	}


	/**
	 * Keeps only the parameters whose names are listed for at least one non-bursting sheet, and
	 * removes the rest from the given vector in place. A null sheet map leaves the vector
	 * untouched. When every sheet is bursting or has no names, every parameter is removed. The
	 * vector must not be null when a map exists.
	 */
	private Vector filterBySheets(ReportInfo reportinfo, Vector vector,
			int flag) throws RptServerException {
		java.util.Map map = reportinfo.getSheetParamNames(flag);
		if (map != null) {
			Vector allowedParamNames = new Vector();
			Vector vector1 = reportinfo.getReportSheetInfos();
			for (int i = 0; i < vector1.size(); i++) {
				ReportSheetInfo reportsheetinfo = (ReportSheetInfo) vector1
						.elementAt(i);
				if (reportsheetinfo.isBurstingReport()) {
					continue;
				}
				Vector vector3 = (Vector) map.get(reportsheetinfo.getName());
				if (vector3 != null && vector3.size() > 0) {
					allowedParamNames.addAll(vector3);
				}
			}

			for (Iterator iter = vector.iterator(); iter.hasNext();) {
				ParamInfo pi = (ParamInfo) iter.next();
				if (!allowedParamNames.contains(pi.getName())) {
					iter.remove();
				}
			}
		}
		return vector;
	}

	/**
	 * Orders the eligible parameters by orderByList, or by the map's key order when no list is
	 * given. A non-cascading parameter is placed directly. For a cascading one, the code walks up
	 * getPreviousLevel to the highest level still unplaced, then emits the chain down
	 * getNextLevel, so the chain lands in one contiguous block from top to bottom. Example: order
	 * [B, X] with cascade A->B->C gives A, B, C, X. Names missing from eligible are skipped, and
	 * anything left unplaced is appended at the end.
	 */
	private Vector sortParams(Properties eligible, Vector orderByList) {
		if (eligible == null)
			return null;
		String[] orderByKeys = null;
		if (orderByList == null || orderByList.isEmpty()) {
			orderByKeys = eligible.keySet().toArray(
					new String[eligible.size()]);
		} else {
			orderByKeys = (String[]) orderByList.toArray(new String[orderByList
					.size()]);
		}

		Vector results = new Vector();
		// Clones the map so that removals mark parameters as placed without touching the caller's
		// map. Removing from temp also keeps any parameter from being added twice.
		Properties temp = (Properties) eligible.clone();
		for (int i = 0; i < orderByKeys.length; i++) {
			ParamInfo parent = (ParamInfo) temp.get(orderByKeys[i]);
			if (parent == null) {
				continue;
			}
			if (!parent.isCascading()) {
				results.add(parent);
				temp.remove(parent.getName());
				continue;
			}
			// The walk up stops at a level that is absent from temp, because it was never eligible
			// or is already placed.
			while (parent.getPreviousLevel() != null
					&& temp.get(parent.getPreviousLevel()) != null) {
				parent = (ParamInfo) temp.get(parent.getPreviousLevel());
			}
			// The walk down stops when there is no next level or when the next level is not in
			// temp. Levels below such a gap are placed later, on their own.
			while (parent != null) {
				results.add(parent);
				temp.remove(parent.getName());
				if (parent.getNextLevel() == null) {
					parent = null;
				} else {
					parent = (ParamInfo) temp.get(parent.getNextLevel());
				}
			}
		}
		// Leftovers come from Hashtable.values(), whose order is unspecified.
		if (temp.size() > 0) {
			results.addAll(temp.values());
		}
		return results;
	}

	/**
	 * A null vector becomes an empty array, which yields paramWidth.
	 */
	private String widthFor(Vector valueOptions, Vector displayValues) {
		return computeWidth(valueOptions == null ? new Object[0] : valueOptions
				.toArray(), displayValues == null ? new Object[0]
				: displayValues.toArray());
	}

	/**
	 * Takes the longest display text, using the value itself when there is no display entry at
	 * that index. The result stays paramWidth until length*5/9 reaches 20, in integer math. For
	 * example, 35 chars gives 175/9 = 19, so paramWidth; 36 gives 20, so "auto". Elements are cast
	 * to String.
	 */
	private String computeWidth(Object[] valueOptions, Object[] displayValues) {
		int maxLen = 0;
		for (int i = 0; valueOptions != null && i < valueOptions.length; i++) {
			String value = (String) valueOptions[i];
			String dvalue = (displayValues != null && displayValues.length > i) ? (String) displayValues[i]
					: value;
			maxLen = dvalue != null ? Math.max(maxLen, dvalue.length()) : maxLen;
		}
		if (maxLen * 5 / 9 < 20) {
			return paramWidth;
		} else {
			return "auto";
		}
	}

	/**
	 * Writes the whole form. The returned bytes come from a PrintWriter over a
	 * ByteArrayOutputStream, so they use the platform default charset. Values read from properties
	 * are echoed into hidden fields, and entries such as jrs.engine_id and dependent parameter
	 * values are changed in properties itself.
	 */
	public byte[] getParameterPanel(String userName,
			Properties properties) throws RptServerException,
			UnsupportedEncodingException {
		// Must run before any message lookup below.
		this.messages = new NlsClientResource(XFireContextUtil.getRequest()).getServerResourceFactory();
		
		HttpRptServer izHTTP = HttpUtil.getHttpRptServer();
		// The flag's name is used inside this.form['...'] in the generated handlers, so it is
		// escaped with jsString. A missing property becomes the name "null".
		String refreshFlag = jsString(properties.getProperty("jrs.is_refresh_parameter"));
		String jrurl = "/jreport";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(bos);

		String catalog = properties.getProperty("jrs.catalog");
		String report = properties.getProperty("jrs.report");
		// With no catalog given, uses the folder part of the report path, so "/a/b.cls" becomes
		// "/a", and takes the first catalog found there. The report path must be present and must
		// contain "/", otherwise substring throws.
		if (catalog == null || catalog.length() == 0) {
			String sourceCatalog = report.substring(0,
					report.lastIndexOf("/"));
			Vector catalogs = izHTTP.getResourceManager().getCatalogsInPath(
					userName,sourceCatalog);
			if (catalogs.size() > 0) {
				catalog = ((PathInfo) catalogs.get(0)).getPath();
			}
		}
		boolean useSection508HTML = APIUtil.getBoolean(properties
				.getProperty("useSection508"));

		// A missing version defaults to the latest version number of the path, as a string. The
		// catalog version stays null when no catalog could be found.
		String catalogVersion = (properties.getProperty("jrs.cat_version"));
		if (catalogVersion == null) {
			if (catalog != null) {
				catalogVersion = izHTTP.getResourceManager().getPathInfo(
						userName,catalog).getLatestVersionNumber()
						+ "";
			}
		}

		String reportVersion = (properties.getProperty("jrs.rpt_version"));
		if (reportVersion == null)

			reportVersion = izHTTP.getResourceManager().getPathInfo(userName,
					report).getLatestVersionNumber()
					+ "";

		Properties defaultProperties = izHTTP.getUserPreferenceManager()
				.getUserPreference(userName);

		// Fallback order: the request value, then the user's "default_view_format", then 1.
		String resultTypeStr = (properties.getProperty("jrs.result_type"));
		if (resultTypeStr == null) {
			resultTypeStr = defaultProperties.getProperty("default_view_format");
		}
		if (resultTypeStr == null) {
			resultTypeStr = String.valueOf(1);
		}
		
		// This is the same object as properties, so every put and remove through miscTable,
		// including those in filterByChangedValue, changes the caller's Properties.
		Properties miscTable = properties;
		
		String defaultEngineId = (String) miscTable.get("jrs.engine_id");


		// If several keys start with "jrs.report_sheet", the last one enumerated wins, and
		// Hashtable order is unspecified.
		String burstingReportSheetName = null;
		Enumeration enu = miscTable.keys();
		while (enu.hasMoreElements()) {
			String key = (String) enu.nextElement();
			if (key.startsWith("jrs.report_sheet")) {
				burstingReportSheetName = key;
			}
		}

		// Only the connection settings present in the request are passed on to getReportInfo.
		Properties dbprop = new Properties();
		String jdbc_url = (String) miscTable.get("jrs.jdbc_url");
		String db_user = (String) miscTable.get("jrs.db_user");
		String db_pswd = (String) miscTable.get("jrs.db_pswd");
		String jdbc_driver = (String) miscTable.get("jrs.jdbc_driver");
		if (jdbc_url != null) {
			dbprop.put("jrs.jdbc_url", jdbc_url);
		}
		if (db_user != null) {
			dbprop.put("jrs.db_user", db_user);
		}
		if (db_pswd != null) {
			dbprop.put("jrs.db_pswd", db_pswd);
		}
		if (jdbc_driver != null) {
			dbprop.put("jrs.jdbc_driver", jdbc_driver);
		}
		if (defaultEngineId != null) {
			dbprop.put("jrs.engine_id", defaultEngineId);
		}

		int resultType = APIUtil.parseInt(resultTypeStr);

		// Result type 8 selects parameter set 1 in collectParams and filterBySheets, and every
		// other type uses set 0.
		boolean isChart = (resultType == 8);

		ReportInfo reportinfo = izHTTP.getReportInfo(userName,
				catalog, APIUtil.parseInt(catalogVersion), report,
				APIUtil.parseInt(reportVersion), dbprop);

		// If the report's engine id differs from the requested one, the requested engine is
		// removed from reportinfo and the report's id takes its place, both locally and in
		// miscTable, so the hidden jrs.engine_id field carries it. When no id was requested,
		// equals(null) is false, so the report's id is adopted.
		if (!reportinfo.getParamEngineId().equals(defaultEngineId)) {
			if (defaultEngineId != null)
				reportinfo.removeParamEngineById(defaultEngineId);

			defaultEngineId = reportinfo.getParamEngineId();
			miscTable.put("jrs.engine_id", defaultEngineId);
		}
		Vector paramInfos = collectParams(miscTable, reportinfo, defaultEngineId,
				isChart ? 1 : 0);

		paramInfos = filterBySheets(reportinfo, paramInfos,
				isChart ? 1 : 0);

		int row = 0;

		// Dynamic date values are computed against this time. A "currTime" property that is
		// missing or cannot be parsed is ignored, and the current clock is kept.
		long currTime = System.currentTimeMillis();
		try {
			currTime = Long.parseLong(properties
					.getProperty("currTime"));
		} catch (Throwable t) {
		}

		if (defaultEngineId == null || defaultEngineId.length() == 0) {
			defaultEngineId = reportinfo.getParamEngineId();
		}

		String rowIdsParamsStr = null;
		String rptCountry = properties.getProperty("jrs.rpt_country");
		String rptLanguage = properties.getProperty("jrs.rpt_language");
		pw
				.write("  <!-- hidden fields, those server does not care(handle), just pass through them. -->\r\n");
		pw.write("  <!--for preview dhtml from designer(dhtml need it)-->\r\n");
		pw.write("  <input type=\"hidden\" name=\"");
		pw.print("ispreviewfordesigner");
		pw.write("\" \r\n");
		pw.write("    value=\"");
		String previewForDesigner = properties.getProperty("ispreviewfordesigner");
		pw.print(previewForDesigner == null ? null : APIUtil.escapeHtmlSpecialChars(previewForDesigner));
		pw.write("\" />\r\n");
		pw.write("<!--out table-->    \r\n");
		pw
				.write("<table id=\"contentTbl\" width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"16\">\r\n");
		pw.write("<tr><td align=\"left\" valign=\"top\">\r\n");
		pw
				.write("      <div style=\"font-size:1.5em;font-weight:bold;height:35px;\">&nbsp;&nbsp;&nbsp;");
		pw.print(message("2221690"));
		pw.write(":</div>\r\n");
		pw.write("    \r\n");
		pw.write("      <!--main table-->  \r\n");
		pw
				.write("      <table width=\"100%\" height=\"100\"  border=\"0\" cellpadding=\"16\" cellspacing=\"0\">\r\n");
		pw.write("      <tr><td valign=\"top\">\r\n");
		pw
				.write("            <table id=\"paramTable\" width=\"100%\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\"><!--param table-->\r\n");

		// One row per parameter. The loop index i forms the element ids pval_i and vopt_i, which
		// keeps them unique within the form.
		if (paramInfos != null && paramInfos.size() > 0) {
			StringBuffer rowIdsTemp = new StringBuffer();
			int paramCount = paramInfos.size();
			for (int i = 0; i < paramCount; i++) {
				ParamInfo pi = (ParamInfo) paramInfos.elementAt(i);
				String pval = (String) miscTable.get("jrs.param$"
						+ pi.getName());
				if (pval == null) {
					pval = pi.getDefaultValue();
				}
				String paramPrompt = pi.getPrompt();
				String showName = paramPrompt != null && paramPrompt.length() > 0 ? paramPrompt
						: ServerUtil.escapeHTML(pi.getName());
				// A hidden row still writes its select, so the single value is still submitted.
				// This requires the flag to be set, a column-based parameter, no reference links
				// in either direction and exactly one option.
				boolean singleValue = pi.isHideParameterWhenSingleValueReturn()
						&& pi.isColumn()
						&& !pi.isReferedBy()
						&& !pi.isReferOther()
						&& (pi.getValueOptions(null).size() == 1);
				pw.write("\r\n");
				pw
						.write("      <tr><!--each parameter one row-->\r\n");
				pw.write("\t    <td valign=\"top\" width=\"20%\">\r\n");
				pw.write("\t      <div style=\"min-width:80px;");
				pw.print(singleValue ? "display:none;" : "");
				pw.write("\" >\r\n");
				pw.write("\t         ");
				pw.print(showName);
				pw.write("  \r\n");
				pw.write("\t      </div>\r\n");
				pw.write("\t    </td>\r\n");
				pw.write("\t    \r\n");
				pw
						.write("\t    <td><!--value td--><div style=\"");
				pw.print(singleValue ? "display:none;" : "");
				pw.write("\" >\r\n");
				// Four layouts. isParameters gives a select that always resubmits on change.
				// isColumn gives a select that resubmits only if others depend on it. isReferedBy
				// gives an optional select plus a text input and a Refresh button. Any other
				// parameter gets an optional helper select and a text input, with extra fields for
				// dates.
				if (pi.isParameters()) {
					Vector vals = pi
							.getValueOptions(java.util.Locale.getDefault());
					Vector descs = pi.getDisplayValues(java.util.Locale
							.getDefault());
					pw.write("\r\n");
					pw.write("\t\t<select name=\"");
					pw.print("jrs.param$"
							+ ServerUtil.escapeHTML(pi.getName()));
					pw.write("\" size=\"1\"\r\n");
					pw.write("\t\t    style=\"width:");
					pw.print(widthFor(vals, descs));
					pw.write(";\"\r\n");
					// On change the handler stores this parameter's name in change_value, sets the
					// refresh flag to true and submits. filterByChangedValue then reads
					// change_value on the next request.
					pw.write("\t\t    onchange=\"this.form.change_value.value='");
					pw.print(ServerUtil.escapeHTML(pi
									.getName()));
					pw.write("';\r\n");
					pw.write(" this.form['" + refreshFlag
							+ "'].value=true;");
					pw.write(" this.form.submit();\">\r\n");

					int cnt = vals.size();
					for (int j = 0; j < cnt; ++j) {
						String val = (String) vals.elementAt(j);
						// With no display values the option text is empty. Otherwise descs is
						// indexed by j, so it needs at least as many entries as vals.
						String desc = "";
						if (!descs.isEmpty())
							desc = (String) descs.elementAt(j);

						pw.write("\r\n");
						pw.write("\t\t<option ");
						// Selection ignores case here. The isReferedBy branch below uses exact
						// equals.
						pw.print(val.equalsIgnoreCase(pval) ? "selected" : "");
						pw.write("\r\n");
						pw.write("\t\t\tvalue=\"");
						pw.print(APIUtil.escapeHtmlSpecialChars(val));
						pw.write("\"");
						pw.write(">");
						pw
								.print(APIUtil
										.escapeHtmlSpecialChars(desc));
						pw.write("</option>\r\n");
					}
					pw.write("\r\n");
					pw.write("\t\t</select>\r\n");

				}

				else if (pi.isColumn()) {
					Vector vals = pi
							.getValueOptions(java.util.Locale.getDefault());
					Vector descs = pi.getDisplayValues(java.util.Locale
							.getDefault());
					pw.write("\r\n");
					pw.write("\t\t<select name=\"");
					pw.print("jrs.param$"
							+ ServerUtil.escapeHTML(pi.getName()));
					pw.write("\" size=\"1\"\r\n");
					pw.write("\t\t    style=\"width:");
					pw.print(widthFor(vals, descs));
					pw.write(";\" \r\n");
					if (pi.isReferedBy()) {
						pw.write("\r\n");
						pw.write("\t\t\t  onchange=\"this.form.change_value.value='");
						pw.print(ServerUtil.escapeHTML(pi.getName()));
						pw.write("';\r\n");
						pw.write(" this.form['" + refreshFlag
								+ "'].value=true;");
						pw.write(" this.form.submit();\"\r\n");
					}
					pw.write("\r\n");
					pw.write("        >\r\n");

					int cnt = vals.size();
					for (int j = 0; j < cnt; ++j) {
						String val = (String) vals.elementAt(j);
						String desc = "";
						if (!descs.isEmpty())
							desc = (String) descs.elementAt(j);

						pw.write("\r\n");
						pw.write("\t\t<option ");
						pw.print(val.equalsIgnoreCase(pval) ? "selected" : "");
						pw.write("\r\n");
						pw.write("\t\t\tvalue=\"");
						pw.print(APIUtil.escapeHtmlSpecialChars(val));
						pw.write("\"");
						pw.write(">");
						pw
								.print(APIUtil
										.escapeHtmlSpecialChars(desc));
						pw.write("</option>\r\n");
					}
					pw.write("\r\n");
					pw.write("\t\t</select>\r\n");
				} else if (pi.isReferedBy()) {

					String pvalId = ("pval_" + String.valueOf(i));
					String voptId = ("vopt_" + String.valueOf(i));

					// A parameter is required when its prompt ends with "*" or isRequired is true.
					// The entry is keyed by the text input's id, so judgeRequired checks that
					// input's value.
					if ((paramPrompt != null && paramPrompt.endsWith("*")) || pi.isRequired()) {
						requiredParams.put(pvalId, paramPrompt != null ? paramPrompt : pi.getName());
					}

					Vector vals = pi
							.getValueOptions(java.util.Locale.getDefault());
					Vector descs = pi.getDisplayValues(java.util.Locale
							.getDefault());
					if (vals.size() > 0) {
						pw.write("\r\n");
						pw.write("\t\t\t<select name=\"");
						// The "*" keeps this select's value under a different key from the text
						// input. Its onchange handler copies the choice into pval_i before
						// submitting.
						pw.print("jrs.param$*"
								+ ServerUtil.escapeHTML(pi.getName()));
						pw.write("\" size=\"1\"\r\n");
						pw.write("\t\t\t    style=\"width:");
						pw.print(widthFor(vals, descs));
						pw.write(";\"\r\n");
						pw
								.write("\t\t\t    onchange=\"document.getElementById('");
						pw.print(pvalId);
						pw.write("').value = this.value;\r\n");
						pw.write("\t\t\t    this.form.change_value.value='");
						pw.print(ServerUtil.escapeHTML(pi
										.getName()));
						pw.write("';\r\n");
						pw.write(" this.form['" + refreshFlag
								+ "'].value=true;");
						pw.write(" this.form.submit(); \">\r\n");

						int cnt = vals.size();
						for (int j = 0; j < cnt; ++j) {
							String val = (String) vals.elementAt(j);
							String desc = "";
							if (!descs.isEmpty())
								desc = (String) descs.elementAt(j);

							pw.write("\r\n");
							pw.write("\t\t\t<option ");
							pw.print(val.equals(pval) ? "selected" : "");
							pw.write("\r\n");
							pw.write("\t\t\tvalue=\"");
							pw.print(APIUtil.escapeHtmlSpecialChars(val));
							pw.write("\"");
							pw.write(">");
							pw
									.print(APIUtil
											.escapeHtmlSpecialChars(desc));
							pw.write("</option>\r\n");
						}
						pw.write("\r\n");
						pw.write("\t\t\t</select><br>\r\n");
					}
					pw.write("\t\t\t\t\t\r\n");
					pw
							.write("\t\t\t<input type=\"text\" name=\"");
					pw.print("jrs.param$"
							+ ServerUtil.escapeHTML(pi.getName()));
					pw.write("\"\r\n");
					pw.write("\t\t\t   style=\"width:");
					pw.print(this.paramWidth);
					pw
							.write(";\" onfocus=\"resizeParamInput(this);\" onblur=\"this.style.width='");
					pw.print(this.paramWidth);
					pw.write("';\"\r\n");

					pw.write("\t\t\t   value=\"");
					pw.print(APIUtil.escapeHtmlSpecialChars(pval));
					pw.write("\" id=\"");
					pw.print(pvalId);
					pw.write("\" >\r\n");
					// The button only stores the name in change_value and calls checkEnter(). It
					// does not set the refresh flag itself.
					pw
							.write("\t\t\t<input type=\"button\" name =\"checkButton\" class=\"portlet-form-button\" value =\"Refresh\" \r\n");
					pw
							.write("\t\t\tonClick=\"this.form.change_value.value='");
					pw.print(ServerUtil.escapeHTML(pi.getName()));
					pw.write("';checkEnter();\">\r\n");
				} else {
					String pvalId = ("pval_" + String.valueOf(i));
					if ((paramPrompt != null && paramPrompt.endsWith("*")) || pi.isRequired()) {
						requiredParams.put(pvalId, paramPrompt != null ? paramPrompt : pi.getName());
					}

					// dynamic date parameters get no value list
					if (!pi.getType().equals("DateTime")
							&& !pi.getType().equals("Date")
							&& !pi.getType().equals("Time")
							|| !pi.isDynamicDateParameter()) {
						Vector vals = pi
								.getValueOptions(java.util.Locale.getDefault());
						Vector descs = pi.getDisplayValues(java.util.Locale
								.getDefault());

						// A helper select appears only for more than one option. Its onChange
						// handler refers to the text input by its id as a global name, which
						// browsers expose for elements that have ids.
						if (vals != null && vals.size() > 1) {
							String voptId = "vopt_" + String.valueOf(i);

							pw.write("\r\n");
							pw
									.write("\t    \t<select name=\"");
							pw.print(voptId);
							pw
									.write("\" onChange=\"");
							pw.print(pvalId + ".value=this.value");
							pw.write("\"\r\n");
							pw.write("\t    \t    style=\"width:");
							pw.print(widthFor(vals, descs));
							pw.write(";\" >\r\n");
							pw.write("\t    \t    \r\n");

							int valsCnt = vals.size();
							for (int j = 0; j < valsCnt; ++j) {
								String val = (String) vals.elementAt(j);
								String desc = "";
								if (!descs.isEmpty())
									desc = (String) descs.elementAt(j);

								pw.write("\r\n");
								pw.write("\t\t\t<option ");
								pw.print(val.equalsIgnoreCase(pval) ? "selected" : "");
								pw.write("\r\n");
								pw.write("\t\t\tvalue=\"");
								pw.print(APIUtil.escapeHtmlSpecialChars(val));
								pw.write("\"");
								pw.write(">");
								pw.print(APIUtil.escapeHtmlSpecialChars(desc));
								pw.write("</option>\r\n");
							}
							pw.write("\r\n");
							pw.write("\t\t\t</select><br>\r\n");
						}
					}
					pw.write("\r\n");
					pw.write("\t\t  <input type=\"text\" name=\"");
					pw.print("jrs.param$"
							+ ServerUtil.escapeHTML(pi.getName()));
					pw.write("\"\r\n");
					pw.write("\t\t        style=\"width:");
					pw.print(this.paramWidth);
					pw
							.write(";\" onfocus=\"resizeParamInput(this);\" onblur=\"this.style.width='");
					pw.print(this.paramWidth);
					pw.write("';\"\r\n");

					String inputValue = null;
					// Same test as above. A dynamic date input shows getDynamicDisplayValue at
					// currTime in place of the submitted or default value.
					if (!pi.getType().equals("DateTime")
							&& !pi.getType().equals("Date")
							&& !pi.getType().equals("Time")
							|| !pi.isDynamicDateParameter()) {
						pw.write("\t\t\t\t\t\t\t\r\n");
						pw.write("\t\t    value=\"");
						pw.print(APIUtil.escapeHtmlSpecialChars(pval));
						pw.write("\" id=\"");
						pw.print(pvalId);
						pw.write("\">&nbsp;\r\n");
					} else {
						inputValue = pi.getDynamicDisplayValue(currTime,
								java.util.Locale.getDefault());								
						pw.write("\t\t\t\t\t\r\n");
						pw
								.write("\t\t\t\tvalue=\"");
						pw.print(APIUtil
								.escapeHtmlSpecialChars(inputValue));
						pw.write("\" id=\"");
						pw.print(pvalId);
						pw.write("\">&nbsp;\r\n");
					}

					// A Date parameter also gets a hidden "_uf" field holding its user format and
					// an "_isd" marker, submitted next to the value.
					if (pi.getType().equals("Date")) {
						String userFormat = pi.getUserFormat();
						pw.write("\r\n");
						pw
								.write("\t\t<input type=\"hidden\" name=\"");
						pw.print("jrs.param$"
								+ ServerUtil.escapeHTML(pi.getName()));
						pw.write("_uf\" value=\"");
						pw.print(userFormat);
						pw.write("\" id=\"");
						pw.print(pvalId);
						pw.write("_userFormat\">\r\n");
						
						pw
								.write("\t        <input type=\"hidden\" name=\"");
						pw.print("jrs.param$"
								+ ServerUtil.escapeHTML(pi.getName()));
						pw.write("_isd\" value=\"true\" id=\"isDateParameter\">\r\n");
						pw.write("\t        <input type=\"hidden\" name=\"currentCalendar\" value=\"\" id=\"currentCalendar\">\r\n");
						
						// In Section 508 mode a format hint is printed: one message when no user
						// format is set, and a message built with the format otherwise.
						if (useSection508HTML) {
							if (userFormat == null
									|| userFormat.length() == 0) {
								pw.write("\r\n");
								pw.write("\t\t\t\t");
								pw.print(message("2221698"));
								pw.write("\r\n");
							} else {
								pw.write(" \r\n");
								
								pw.write("\t\t\t");
								pw
										.print(messageArgs(
														"2221697",
														new Object[]{userFormat != null
																		&& userFormat
																				.length() != 0 ? userFormat
																		: "MM/DD/YYYY"}));
								pw.write("\r\n");
							}
						}
					}

				}
				pw.write("\r\n");
				pw
						.write("        </div></td><!--end of value-->\r\n");
				pw.write("      </tr>\r\n");
			}
		}
		// The submit button runs judgeRequired and stops when it returns true. Otherwise it sets
		// the refresh flag to false and submits, so this is a real run rather than a parameter
		// refresh.
		pw.write(" \r\n");
		pw.write("              <tr>\r\n");
		pw.write("                <td width=\"20%\">&nbsp;</td>\r\n");
		pw.write("                <td></td>\r\n");
		pw.write("              </tr>\r\n");
		pw.write("              <tr>\r\n");
		pw.write("                <td width=\"20%\">&nbsp;</td>    \r\n");
		pw.write("                <td> \r\n");
		pw.write("                    <!--How to run report?\r\n");
		pw.write("                        form1.action=runReport.jsp, form1.submit;\r\n");
		pw.write("                    --->    \r\n");
		pw
				.write("                    <input type=\"button\" class=\"portlet-form-button\" value=\"");
		pw.print(message("2130059"));
		pw.write("\" name=\"Submit_Btn2\" onClick=\"\r\n");
		pw.write("                        if (judgeRequired() == true) {\r\n");
		pw.write("                            return false;\r\n");
		pw.write("                        }\r\n");
		pw.write(" this.form['" + refreshFlag
				+ "'].value=false; this.form.submit();");
		pw
				.write("                        \">&nbsp;&nbsp;&nbsp;&nbsp;\r\n");
		pw
				.write("                    <input type=\"reset\" class=\"portlet-form-button\" value=\"");
		pw.print(message("91000020"));
		pw.write("\" name=\"B2\">\r\n");
		pw.write("                </td>\r\n");
		pw.write("              </tr>\r\n");
		pw
				.write("          </table><!--param table-->\r\n");
		pw.write("      </td></tr></table><!--main table-->\r\n");
		pw.write("\r\n");
		// change_value starts empty. Only the onchange and Refresh handlers above fill it.
		pw.write("\t\t\t<input type=hidden name=change_value value=\"\">\r\n");
		pw
				.write("            <input type=hidden name=\"");
		pw.print("jrs.cmd");
		pw.write("\" value=\"");
		pw.print("jrs.web_vw");
		pw.write("\">\r\n");
		pw.write("\t\t\t<input type=hidden name=\"is_direct_run\" value=\"true\">\r\n");
		// Hidden fields echo the request context for the next submit. PrintWriter.print(String)
		// writes a null value as the text "null", so that is what appears when report or
		// catalogVersion is null.
		if (catalog != null) {
			pw.write("\r\n");
			pw
					.write("            <input type=hidden name=\"");
			pw.print("jrs.catalog");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(catalog));
			pw.write("\">\r\n");
		}
		pw.write("\r\n");
		pw.write("            <input type=hidden name=\"");
		pw.print("jrs.report");
		pw.write("\" value=\"");
		pw.print(report == null ? null : APIUtil.escapeHtmlSpecialChars(report));
		pw.write("\">\r\n");
		pw.write("            <input type=hidden name=\"");
		pw.print("jrs.path");
		pw.write("\" value=\"");
		pw.print(report == null ? null : APIUtil.escapeHtmlSpecialChars(report));
		pw.write("\">\r\n");
		pw.write("            <input type=hidden name=\"");
		pw.print("jrs.cat_version");
		pw.write("\" value=\"");
		pw.print(catalogVersion == null ? null : APIUtil.escapeHtmlSpecialChars(catalogVersion));
		pw.write("\">\r\n");
		pw.write("            <input type=hidden name=\"");
		pw.print("jrs.rpt_version");
		pw.write("\" value=\"");
		pw.print(APIUtil.escapeHtmlSpecialChars(reportVersion));
		pw.write("\">\r\n");
		pw.write("            <input type=hidden name=\"");
		pw.print("jrs.result_type");
		pw.write("\" value=\"");
		// The result type is written back in its parsed integer form.
		pw.print(APIUtil.parseInt(resultTypeStr));
		pw.write("\">\r\n");
		pw.write("            <input type=hidden name=\"");
		pw.print("jrs.engine_id");
		pw.write("\" value=\"");
		pw.print(APIUtil.escapeHtmlSpecialChars(defaultEngineId));
		pw.write("\">\r\n");

		pw
				.write("            <input type=hidden name=\"flag\" id=\"flag\" value=\"dropdown\">\r\n");

		pw.write("\r\n");
		if (rptCountry != null) {
			pw.write("\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.rpt_country");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(rptCountry));
			pw.write("\">\r\n");
		}
		if (rptLanguage != null) {
			pw.write("\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.rpt_language");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(rptLanguage));
			pw.write("\">\r\n");
		}

		if (jdbc_url != null) {
			pw.write("\r\n");
			pw
					.write("            <input type=hidden name=\"");
			pw.print("jrs.jdbc_url");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(jdbc_url));
			pw.write("\">\r\n");
		}
		if (db_user != null) {
			pw.write("\r\n");
			pw.write("            <input type=hidden name=\"");
			pw.print("jrs.db_user");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(db_user));
			pw.write("\">\r\n");
		}
		if (db_pswd != null) {
			pw.write("\r\n");
			pw.write("            <input type=hidden name=\"");
			pw.print("jrs.db_pswd");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(db_pswd));
			pw.write("\">\r\n");
		}
		if (jdbc_driver != null) {
			pw.write("\r\n");
			pw.write("            <input type=hidden name=\"");
			pw.print("jrs.jdbc_driver");
			pw.write("\" value=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(jdbc_driver));
			pw.write("\">\r\n");
		}
		// The bursting sheet key is echoed back as a field name with the value true.
		if (burstingReportSheetName != null) {
			pw.write("\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print(APIUtil.escapeHtmlSpecialChars(burstingReportSheetName));
			pw.write("\" value=\"");
			pw.print(true);
			pw.write("\">\r\n");
		}
		// Section 508 mode adds fixed output flags to the request.
		if (useSection508HTML) {
			pw.write("\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.use_section508_output");
			pw.write("\" value=\"");
			pw.print(true);
			pw.write("\">\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.use_html_table");
			pw.write("\" value=\"");
			pw.print(true);
			pw.write("\">\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.relative_font_size");
			pw.write("\" value=\"true\">\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.is_applet_chart");
			pw.write("\" value=\"false\">\r\n");
			pw
					.write("\t\t\t<input type=hidden name=\"");
			pw.print("jrs.format_chart");
			pw.write("\" value=\"0\">\r\n");
		}
		pw.write("\r\n");
		pw.write("\r\n");
		// judgeRequired gets one empty-value check per requiredParams entry, in Hashtable order,
		// and each alert is built with jsString for a single-quoted literal. Clearing the map
		// afterwards lets the next call on this instance start fresh.
		pw.write("<script type=text/javascript>\r\n");
		pw.write("function judgeRequired() {\r\n");
		pw.write("    var disable = false;\r\n");
		if (!requiredParams.isEmpty()) {
			Enumeration en = requiredParams.keys();
			while (en.hasMoreElements()) {
				String ckey = (String) en.nextElement();
				pw.write("\r\n");
				pw.write("\tif (document.getElementById('");
				pw.print(ckey);
				pw.write("').value == '') {\r\n");
				pw.write("\t\talert('");
				pw.print(jsString(messageArgs("2150310",new Object[]{
						requiredParams.get(ckey)})));
				pw.write("');\r\n");
				pw.write("    \tdisable = true;\r\n");
				pw.write("    }\t\r\n");
			}
			requiredParams.clear();
		}

		pw.write("\r\n");
		pw.write("\treturn disable;\r\n");
		pw.write("}\r\n");
		pw.write("\r\n");
		// Sets the width to length*5/9 em, clamped to the range 20 to 40. For example, 54 chars
		// gives 30em. JavaScript uses real division here, unlike the integer math in computeWidth.
		pw
				.write("\tfunction resizeParamInput(obj){\r\n");
		pw.write("\t   var w = obj.value.length * 5/9;\r\n");
		pw.write("\t   w = Math.min(w, 40);\r\n");
		pw.write("\t   w = Math.max(w, 20);\r\n");
		pw.write("\t   obj.style.width = \"\"+ w +\"em\";\r\n");
		pw.write("\t}\r\n");
		pw.write("\t\r\n");
		pw.write("</script>\r\n");
		pw.write("\r\n");
		pw
				.write("</td></tr></table><!--out table-->\r\n");

		// PrintWriter buffers its output, so without this flush the byte array could miss the tail
		// of the form.
		pw.flush();
		return bos.toByteArray();
	}

}
