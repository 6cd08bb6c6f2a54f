/*
 * Builds two layers of report-set metadata. The direct layer wraps a JetRptReportSet, records its
 * data set names and caches per-report ReportDirectInfo from ReportTemplateDirectParseTool,
 * parsing any miss on demand. The full layer wraps a direct info and builds a DataSetFullInfo for
 * each data set. It caches uppercased query parameter names per data source and query pair, and
 * full-parses every report. A full info needs a finished direct info, and it delegates the plain
 * lookups to it. Cloning and direct-level refreshes are rejected on the full layer.
 */
package jet.rptservice.api;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.util.MemoryCacheQueryParameterProvider;
import jet.rptservice.util.QueryParameterProvider;
import jet.rptservice.util.ReportTemplateDirectParseTool;
import jet.rptservice.util.ReportTemplateFullParseTool;
import jet.universe.JetUUniverse;

public class RptSetInfoFactory {
	public static final RptSetDirectInfo createRptSetDirectInfo(JetRptReportSet rptSet)
	        throws JRScheduleException {
		return new RptSetDirectInfoImpl(rptSet);
	}

	public static final RptSetFullInfo createRptSetFullInfo(RptSetDirectInfo rptSetDirInfo,
	        JetUUniverse unv) throws JRScheduleException {
		return new RptSetFullInfoImpl(rptSetDirInfo, unv);
	}

	/**
	 * Holds the report set plus caches derived from it; clearMem drops the set, after which most
	 * methods fail.
	 */
	private static class RptSetDirectInfoImpl implements RptSetDirectInfo {
		private JetRptReportSet rptSet;
		/**
		 * Snapshot of the set's data set ids, rebuilt in place by refreshDataSetInfo.
		 */
		private Vector<String> vDataSetName;
		private Vector<String> vReportName;
		/**
		 * Cache of direct parse results by report name; may be null until the first report is
		 * parsed.
		 */
		private Hashtable<String, ReportDirectInfo> htReportInfo;

		// Used by cloneIt(), which fills the fields itself.
		private RptSetDirectInfoImpl() {
		}

		/**
		 * Data set names are read first, then every report is parsed eagerly. When the set has no
		 * reports, htReportInfo stays null and getReportDirectInfo creates it on demand.
		 */
		private RptSetDirectInfoImpl(JetRptReportSet rptSet) throws JRScheduleException {
			this.rptSet = rptSet;
			refreshDataSetInfo();
			String[] rptNames = rptSet.getAllReportsName();
			if (rptNames != null && rptNames.length > 0) {
				vReportName = new Vector<String>();
				vReportName.addAll(Arrays.asList(rptNames));

				htReportInfo = new Hashtable<String, ReportDirectInfo>();
				for (int i = 0; i < rptNames.length; i++) {
					rptSet.getReport(rptNames[i]);
					htReportInfo.put(rptNames[i], generateReportInfo(this, rptNames[i]));
				}
			}
		}

		/**
		 * Runs the direct parse for one report, passing this set info so the tool can look up
		 * set-level data; parse errors propagate unchanged.
		 */
		private ReportDirectInfo generateReportInfo(RptSetDirectInfo rptSetDirInfo, String rptName)
		        throws JRTemplateParseException {
			ReportTemplateDirectParseTool tool = new ReportTemplateDirectParseTool(rptSetDirInfo,
			        rptName);
			tool.directParse();
			ReportDirectInfo info = tool.getReportDirectInfo();
			return info;
		}

		/**
		 * Builds an independent copy: the report set is deep-duplicated, the name lists go into
		 * new vectors, and each cached ReportDirectInfo is cloned against the new info. The copies
		 * are therefore bound to the clone rather than to this object.
		 */
		public RptSetDirectInfo cloneIt() {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "RptSetDirectInfoImpl.cloneIt()..., this: " + this);
			}
			RptSetDirectInfoImpl info = new RptSetDirectInfoImpl();
			info.rptSet = (JetRptReportSet) this.rptSet.deepDupWithName();
			// The duplicate gets the original's full file name and a naming system before any
			// report info is cloned against it.
			info.rptSet.setFullFileName(this.rptSet.getFullFileName());
			info.rptSet.createNamingSystem();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "clone report set, ori rptSet: " + this.rptSet + " newRptSet: "
				        + info.rptSet);
			}
			if (this.vDataSetName != null) {
				info.vDataSetName = new Vector<String>();
				info.vDataSetName.addAll(this.vDataSetName);
			}
			if (this.vReportName != null) {
				info.vReportName = new Vector<String>();
				info.vReportName.addAll(this.vReportName);
			}
			// A null table stays null in the clone and an empty one stays empty, mirroring the
			// source.
			if (this.htReportInfo != null) {
				info.htReportInfo = new Hashtable<String, ReportDirectInfo>();
				if (!this.htReportInfo.isEmpty()) {
					Iterator<String> it = this.htReportInfo.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						ReportDirectInfo rptInfo = this.htReportInfo.get(key);
						info.htReportInfo.put(key, rptInfo.cloneIt(info));
					}
				}
			}
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of RptSetDirectInfoImpl.cloneIt(), return: " + info);
			}
			return info;
		}

		public String getCurrentReportName() {
			return this.rptSet.getCurReportId();
		}

		/**
		 * refreshDataSetInfo always creates the vector at construction, so a set without data sets
		 * yields an empty array here, not null.
		 */
		public String[] getDataSetNames() {
			return this.vDataSetName == null ? null : this.vDataSetName
			        .toArray(new String[vDataSetName.size()]);
		}

		/**
		 * Served from the cache when present. On a miss, a report the set does not contain returns
		 * null and nothing is cached; otherwise the report is parsed and stored, so a second call
		 * for the same name does no parsing.
		 */
		public ReportDirectInfo getReportDirectInfo(String rptName)
		        throws JRTemplateParseException {
			ReportDirectInfo rptInfo = this.htReportInfo == null ? null
			        : this.htReportInfo.get(rptName);
			if (rptInfo == null) {
				JetRptReport rpt = this.rptSet.getReport(rptName);
				if (rpt == null) {
					return null;
				} else {
					if (this.htReportInfo == null) {
						this.htReportInfo = new Hashtable<String, ReportDirectInfo>();
					}
					rptInfo = generateReportInfo(this, rptName);
					this.htReportInfo.put(rptName, rptInfo);
				}
			}
			return rptInfo;
		}

		/**
		 * Unlike getReportDirectInfo, this always re-parses and overwrites any cached entry.
		 */
		public void refreshReportDirectInfo(String rptName) throws JRTemplateParseException {
			if (this.htReportInfo == null) {
				this.htReportInfo = new Hashtable<String, ReportDirectInfo>();
			}
			this.rptSet.getReport(rptName);
			ReportDirectInfo rptInfo = generateReportInfo(this, rptName);
			this.htReportInfo.put(rptName, rptInfo);
		}

		/**
		 * Reuses the same Vector instance and replaces its contents with the set's current data
		 * set ids.
		 */
		public void refreshDataSetInfo() {
			String[] dataSetNames = this.rptSet.getDataSetIds();
			if (this.vDataSetName == null) {
				this.vDataSetName = new Vector<String>();
			} else {
				vDataSetName.clear();
			}
			if (dataSetNames != null && dataSetNames.length > 0) {
				vDataSetName.addAll(Arrays.asList(dataSetNames));
			}
		}

		/**
		 * Read live from the report set, not from vReportName.
		 */
		public String[] getReportNames() {
			return this.rptSet.getAllReportsName();
		}

		public JetRptReportSet getReportSet() {
			return this.rptSet;
		}

		public int getStatus(String rptName) {
			JetRptReport rpt = this.rptSet.getReport(rptName);
			return rpt.getStatus();
		}

		/**
		 * Gathers distinct data set names over all containers of the given reports, in first-seen
		 * order. Reports A (DS1, DS2) and B (DS2) give [DS1, DS2]; null input gives an empty
		 * array. Uncached reports are parsed on the way through getReportDirectInfo.
		 */
		public String[] getUsedDataSetNames(String[] rptNames) throws JRTemplateParseException {
			ArrayList<String> al = new ArrayList<String>();
			if (rptNames != null) {
				for (int i = 0; i < rptNames.length; i++) {
					ReportDirectInfo rptInfo = getReportDirectInfo(rptNames[i]);
					String[] dcNames = rptInfo.getAllDataContainerName();
					if (dcNames != null) {
						for (int j = 0; j < dcNames.length; j++) {
							DataContainerDirectInfo dcInfo = rptInfo
							        .getContainerDirectInfo(dcNames[j]);
							if (dcInfo != null) {
								String dataSetName = dcInfo.getDataSetName();
								if (dataSetName != null && !al.contains(dataSetName)) {
									al.add(dataSetName);
								}
							}
						}
					}
				}
			}
			return al.toArray(new String[al.size()]);
		}

		/**
		 * Empties all caches and nulls rptSet, so calls that read the report set fail afterwards;
		 * this should be the last call on the object.
		 */
		public void clearMem() {
			if (this.htReportInfo != null) {
				Iterator<String> it = this.htReportInfo.keySet().iterator();
				while (it.hasNext()) {
					String rptName = it.next();
					ReportDirectInfo rptInfo = this.htReportInfo.get(rptName);
				}
				this.htReportInfo.clear();
			}
			if (this.vReportName != null) {
				this.vReportName.clear();
			}
			if (this.vDataSetName != null) {
				this.vDataSetName.clear();
			}
			this.rptSet = null;
		}
	}

	/**
	 * Adds fully parsed report and data set info on top of a direct info. It delegates every
	 * direct-level query to that info.
	 */
	private static class RptSetFullInfoImpl implements RptSetFullInfo {
		private RptSetDirectInfo dirInfo;
		private Hashtable<String, DataSetFullInfo> htDataSetInfo;
		private Hashtable<String, ReportFullInfo> htReportInfo;
		/**
		 * Uppercased parameter names per data source and query pair; a pair whose provider
		 * returned null is not stored.
		 */
		private Hashtable<KeyDataSourceQuery, String[]> htQueryParameters;
		/**
		 * Per-instance caching provider, shared by the data set refresh and every full parse tool
		 * this object creates.
		 */
		private MemoryCacheQueryParameterProvider queryParamProvider = new MemoryCacheQueryParameterProvider(
		        new QueryParameterProvider(null, false));

		/**
		 * Data sets and query parameters are filled before any report is full-parsed. Each
		 * report's direct info comes from dirInfo, which may parse it on demand.
		 */
		public RptSetFullInfoImpl(RptSetDirectInfo info, JetUUniverse unv)
		        throws JRScheduleException {
			this.dirInfo = info;
			refreshDataSetInfos(unv);
			String[] rptNames = getReportNames();
			if (rptNames != null && rptNames.length > 0) {
				this.htReportInfo = new Hashtable<String, ReportFullInfo>();
				for (int i = 0; i < rptNames.length; i++) {
					ReportDirectInfo rptDirInfo = this.dirInfo
					        .getReportDirectInfo(rptNames[i]);
					ReportFullInfo rptFullInfo = generateReportInfo(unv, rptNames[i], rptDirInfo);
					this.htReportInfo.put(rptNames[i], rptFullInfo);
				}
			}
		}

		/**
		 * Returns a new array with nulls kept, using the default locale; {"id", null} becomes
		 * {"ID", null}.
		 */
		private String[] toUpperCase(String[] ss) {
			if (ss == null) {
				return null;
			} else {
				String[] ret = new String[ss.length];
				for (int i = 0; i < ss.length; i++) {
					ret[i] = ss[i] == null ? null : ss[i].toUpperCase();
				}
				return ret;
			}
		}

		/**
		 * Feeds the report from the set, its direct info from dirInfo, a fresh environment table
		 * and the shared provider into the full parse tool. Pass one must run before pass two,
		 * which gets its own new empty table.
		 */
		private ReportFullInfo generateReportInfo(JetUUniverse unv, String rptName,
		        ReportDirectInfo rptDirInfo) throws JRScheduleException {
			Hashtable htEnv = new Hashtable();
			ReportTemplateFullParseTool tool = new ReportTemplateFullParseTool(unv, this.dirInfo
			        .getReportSet().getReport(rptName), this.dirInfo.getReportDirectInfo(rptName),
			        htEnv, queryParamProvider);
			tool.fullParseOne();
			tool.fullParseTwo(new Hashtable());
			return tool.getreportFullInfo();
		}

		/**
		 * Always throws; only the direct layer supports cloning.
		 */
		public RptSetDirectInfo cloneIt() {
			throw new UnsupportedOperationException();
		}

		public DataSetFullInfo getDataSetInfo(String dataSetName) {
			return this.htDataSetInfo == null ? null : this.htDataSetInfo
			        .get(dataSetName);
		}

		/**
		 * Returns null when no data set was ever refreshed or when the pair has no stored names.
		 * Returned names are uppercase.
		 */
		public String[] getQueryParamNames(String dataSourceName, String queryName) {
			String ret[] = null;
			if (this.htQueryParameters != null) {
				KeyDataSourceQuery key = new KeyDataSourceQuery(dataSourceName, queryName);
				ret = this.htQueryParameters.get(key);
			}
			return ret;
		}

		public ReportFullInfo getReportFullInfo(String rptName) {
			return this.htReportInfo == null ? null : this.htReportInfo
			        .get(rptName);
		}

		/**
		 * Re-parses one report and overwrites its entry. The direct info is whatever dirInfo
		 * currently returns, which for RptSetDirectInfoImpl is the cached entry, so a changed
		 * template needs refreshReportDirectInfo on the direct info first.
		 */
		public void refreshReportFullInfo(String rptName, JetUUniverse unv)
		        throws JRScheduleException {
			if (this.htReportInfo == null) {
				this.htReportInfo = new Hashtable<String, ReportFullInfo>();
			}
			ReportDirectInfo rptDirInfo = this.dirInfo.getReportDirectInfo(rptName);
			ReportFullInfo rptFullInfo = generateReportInfo(unv, rptName, rptDirInfo);
			this.htReportInfo.put(rptName, rptFullInfo);
		}

		/**
		 * Both tables are created only when at least one data set name exists. Each data set's
		 * info is created or refreshed. Parameter names are fetched once per distinct data source
		 * and query pair: pairs already stored are skipped, while pairs that returned null are
		 * asked again on the next refresh.
		 */
		public void refreshDataSetInfos(JetUUniverse unv) throws JRScheduleException {
			String[] dataSetNames = getDataSetNames();
			if (dataSetNames != null && dataSetNames.length > 0) {
				if (this.htDataSetInfo == null) {
					this.htDataSetInfo = new Hashtable<String, DataSetFullInfo>();
				}
				if (this.htQueryParameters == null) {
					this.htQueryParameters = new Hashtable<KeyDataSourceQuery, String[]>();
				}
				JetRptReportSet rptSet = this.dirInfo.getReportSet();
				for (int i = 0; i < dataSetNames.length; i++) {
					JetRptDataSet dataSet = rptSet.getDataSet(dataSetNames[i]);
					DataSetFullInfo dataSetInfo = this.htDataSetInfo
					        .get(dataSetNames[i]);
					if (dataSetInfo == null) {
						dataSetInfo = new DataSetFullInfo(dataSet, unv);
						this.htDataSetInfo.put(dataSetNames[i], dataSetInfo);
					} else {
						// Existing entries are refreshed in place, so references already handed
						// out see the new state.
						dataSetInfo.refresh(dataSet, unv);
					}
					String dataSourceName = dataSetInfo.getDataSourceName();
					String queryName = dataSetInfo.getQueryName();
					KeyDataSourceQuery key = new KeyDataSourceQuery(dataSourceName, queryName);
					if (!this.htQueryParameters.containsKey(key)) {
						String[] paramNames = null;
						try {
							paramNames = this.queryParamProvider.getQueryParamNames(unv,
							        dataSourceName, queryName);
						} catch (DSException e) {
							// A provider failure stops the whole refresh; the data source and
							// query names go into the exception as its arguments.
							JRScheduleException exp = new JRScheduleException(
							        224001, new String[] {
							                dataSourceName, queryName }, e);
							throw exp;
						}
						if (paramNames != null) {
							paramNames = toUpperCase(paramNames);
							this.htQueryParameters.put(key, paramNames);
						}
					}
				}
			}
		}

		/**
		 * This and the getters below pass straight through to the wrapped direct info.
		 */
		public String getCurrentReportName() {
			return this.dirInfo.getCurrentReportName();
		}

		public String[] getDataSetNames() {
			return this.dirInfo.getDataSetNames();
		}

		public ReportDirectInfo getReportDirectInfo(String rptName)
		        throws JRTemplateParseException {
			return this.dirInfo.getReportDirectInfo(rptName);
		}

		public String[] getReportNames() {
			return this.dirInfo.getReportNames();
		}

		public JetRptReportSet getReportSet() {
			return this.dirInfo.getReportSet();
		}

		public int getStatus(String rptName) {
			return this.dirInfo.getStatus(rptName);
		}

		public String[] getUsedDataSetNames(String[] rptNames) throws JRTemplateParseException {
			return this.dirInfo.getUsedDataSetNames(rptNames);
		}

		/**
		 * Direct-level refreshes belong to the wrapped info; on this layer use
		 * refreshReportFullInfo or refreshDataSetInfos.
		 */
		public void refreshReportDirectInfo(String rptName) throws JRTemplateParseException {
			throw new UnsupportedOperationException();
		}

		public void refreshDataSetInfo() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Only resets the query parameter cache; the report and data set tables and dirInfo are
		 * kept.
		 */
		public void clearMem() {
			this.queryParamProvider.reset();
		}
	}
}
