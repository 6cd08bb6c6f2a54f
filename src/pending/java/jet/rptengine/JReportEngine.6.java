package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ContainerRunInfo;
import jet.rptservice.util.DataBufferRunInfo;
import jet.rptservice.util.DataBufferRunInfoImpl;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.RptViewEngineRunInfo;
import jet.rptservice.util.SubLinkProcessor;
import jet.util.DbValueComparer;
import jet.util.IntVector;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine,
		Runnable, EngineInfo, tokenChecker {

	private List<LinkInfo> linkInfos = null;

	private JSubLinkContainer linkContainer = null;

	private MasterDetailInfo masterDetailnfo = null;

	private JDetailContainer detailContainer = null;

	protected SubLinkProcessor subLinkProcessor = null;

	protected GTAccessor gtAccessor = null;

	Hashtable paramsBuff;

	/**
	 * Collects group and raw buffer sizes and counts per data container for run-info reporting. It
	 * throws at once if the engine is stopping. rIds is read and extended in place.
	 */
	protected RptViewEngineRunInfo getEngineDataBufferInfo(IntVector rIds)
			throws JRScheduleException, JRStopEngineException {
		if (isStopping()) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, name()
						+ " STOP In JReportEngine.getEngineDataBufferInfo().");
			throw new JRStopEngineException(
					225026,
					new String[] { "engine is stopped when get engine data buffer information." },
					null);
		}

		RptViewEngineRunInfo info = new RptViewEngineRunInfo(getRptSetName(),
				rptReport.getInstName(), rptReport.getDisplayName());

		if (rptViewCenter != null) {
			String[] conInstName = rptViewCenter.getAllDataContainerNames();

			List queryIds = null;

			JQuery query = null;
			int rid = -1;
			int gid = -1;

			ContainerInfo containerInfo = null;
			JetRptDataContainer rptDataContainer = null;
			DataBufferRunInfo dataRunInfo = null;
			JetRptDataSet dataSet = null;
			ContainerRunInfo containerRunInfo = null;

			Vector vecConRunInfo = new Vector();

			for (int i = 0; i < conInstName.length; i++) {
				String containerName = conInstName[i];
				containerInfo = rptViewCenter.getContainerInfo(containerName);
				rptDataContainer = containerInfo.getContainer();
				// get data buffer size and number of datacontainer.

				int gBufferSize = 0;
				int rBufferSize = 0;
				int gBufferNum = 0;
				int rBufferNum = 0;

				// Containers that cannot give a query, or have no query ids, are left out of the
				// result entirely.
				if (containerInfo.canGetQuery()) {
					if (gtAccessor != null) {
						// queryIds stays null while gtAccessor is null, so no container then gets
						// a ContainerRunInfo.
						queryIds = getCurQueryIds(rptDataContainer);
					}

					if (queryIds != null) {
						for (int j = 0; j < queryIds.size(); j++) {
							gid = ((Integer) queryIds.get(j)).intValue();
							boolean bCache = isCached(containerInfo, gid);

							// On a DSException the group is logged and skipped. Any size already
							// added for it stays: if only the raw lookup fails, the group buffer
							// is still counted.
							try {
								gBufferSize += getDataService().getDataCacheInfo(
										gid).getUsedMemory();
								gBufferNum++;

								// raw buffer of an uncached group query is counted via its root raw query
								if (!bCache) {
									query = getDataService().getQuery(gid);
									if (query instanceof JGroupQuery) {
										int compId = ((JGroupQuery) query)
												.getOriginalBaseId();
										rid = ((JComponentFilterQuery) getDataService()
												.getQuery(compId)).getBaseId();

										JRawDataQuery rQuery = ReportTools
												.getRootRawQuery(rid,
														getDataService());
										rid = rQuery.getQueryId();

										rBufferSize += getDataService().getDataCacheInfo(
												rid).getUsedMemory();
										rBufferNum++;
									}
								}
							} catch (DSException dse) {
								if (JRLog.isError(2))
									JRLog
											.error(
													2,
													"get data buffer information (gid: " + gid
															+ " ; rid: " + rid
															+ " ) error! ",
													dse);
							}
						}

						IntVector rptSetRIds = containerInfo.getRptSetRQueryIds();
						if (rptSetRIds != null) {
							for (int k = 0; k < rptSetRIds.size(); k++) {
								rid = rptSetRIds.elementAt(k);

								// rIds is shared by the caller across all containers, so a
								// report-set raw query id is counted once across the whole report.
								// Only these ids are added to it. Root raw queries reached through
								// uncached group queries are not recorded here.
								if (!rIds.contains(rid)) {
									try {
										rBufferSize += getDataService().getDataCacheInfo(
												rid).getUsedMemory();
										rBufferNum++;
									} catch (DSException dse) {
										if (JRLog.isError(2))
											JRLog
													.error(
															2,
															"get data buffer information (rid: "
																	+ rid
																	+ " ) error! ",
															dse);
									}
									rIds.addElement(rid);
								}
							}

						}

						// -1 means no released raw buffer size is recorded. Otherwise the size is
						// added as one more buffer. For example, rBufferSize 1000 with rBufferNum
						// 2 and getMaxRSize 500 gives 1500 and 3.
						int sizeRReleased = containerInfo.getMaxRSize();
						if (sizeRReleased != -1) {
							rBufferSize += sizeRReleased;
							rBufferNum++;
						}

						// Same rule as the raw size: -1 adds nothing, any other value adds its
						// size and one to the group buffer count.
						int sizeGReleased = containerInfo.getMaxGSize();
						if (sizeGReleased != -1) {
							gBufferSize += sizeGReleased;
							gBufferNum++;
						}

						dataSet = (JetRptDataSet) ReportTools
								.getDataSet(rptDataContainer);
						dataRunInfo = new DataBufferRunInfoImpl(
								dataSet.getName(), dataSet.getDisplayName());

						dataRunInfo.setMaxPageNumber(dataSet.maxPageNumber
								.get());
						dataRunInfo.setRecordsPerPage(dataSet.recordsPerPage
								.get());
						dataRunInfo.setMaxGroupBufferSize(gBufferSize);
						dataRunInfo.setMaxGroupBufferNum(gBufferNum);
						dataRunInfo.setMaxRawBufferSize(rBufferSize);
						dataRunInfo.setMaxRawBufferNum(rBufferNum);

						containerRunInfo = new ContainerRunInfo(containerName,
								rptDataContainer.getDisplayName(),
								ReportTools.isRealDataInherit(rptDataContainer),
								dataRunInfo);

						vecConRunInfo.addElement(containerRunInfo);

						if (JRLog.isTrace(5)) {
							JRLog
									.trace(5, name()
											+ "\tJReportEngine collect data buffer information...");
							JRLog.indent("PrintDataBufferInformation");
							JRLog.trace(5,
									"\t\tdatacontainer = " + containerName
											+ ", (disName: "
											+ rptDataContainer.getDisplayName()
											+ ")");
							JRLog.trace(5, "\t\t" + dataRunInfo);
							JRLog.deIndent("PrintDataBufferInformation");
						}
					}
				}
			}

			// With no collected containers, the container info on the result is never set.
			if (vecConRunInfo.size() > 0) {
				info
						.setDataContainersInfo((ContainerRunInfo[]) ((ContainerRunInfo[]) vecConRunInfo
								.toArray(new ContainerRunInfo[0])));
			}
		}

		return info;
	}

	@Override
	protected Vector parseRptFilter(JetRptDataContainer rptDataContainer) {
		Vector mappingNames = null;

		// Type 1 takes its filter from link infos and type 2 from master-detail info. Any other
		// type has no report filter and returns null.
		if (getType() == 1) {
			mappingNames = parseLinkFilter(rptDataContainer);
		} else if (getType() == 2) {
			mappingNames = parseMasterDetailFilter(rptDataContainer);
		}

		return mappingNames;
	}

	private Vector parseLinkFilter(JetRptDataContainer rptDataContainer) {
		Vector mappingNames = null;

		if (hasLinkFilter(rptDataContainer)) {
			Scope scope = null;
			DataSet dst = rptDataContainer.getDataSet();
			int dsType = -1;
			if (dst != null) {
				dsType = dst.getDataResourceType();
				// A Scope is built only for data resource types 1 and 2. Every other type passes a
				// null scope and -1 as the type.
				if (dsType == 2
						|| dsType == 1) {
					scope = new Scope(rptReport, universe, dst
							.getDataSourceName(), dst.getQueryName(), dst
							.getBlName(), dsType);
				}
			}

			String key = rptDataContainer.getInstName();

			// One column-name map per container instance is created on first use and then kept in
			// linkSubColNameMap for later calls.
			Hashtable<String, String> htBlMappingNameMap = linkSubColNameMap
					.get(key);
			if (htBlMappingNameMap == null) {
				htBlMappingNameMap = new Hashtable<String, String>();
				linkSubColNameMap.put(key, htBlMappingNameMap);
			}

			Vector<LinkInfo> vecUsedLinkInfos = getLinkFilter(rptDataContainer);
			mappingNames = new Vector<String>();
			for (LinkInfo linkInfo : vecUsedLinkInfos) {
				try {
					Vector<String> tempMappingNames = getMappingNameInSubLinks(
							linkInfo.getSubLinks(key), htBlMappingNameMap,
							scope, dsType);
					for (String mappingName : tempMappingNames) {
						ReportTools.addMappingNames(mappingNames, mappingName);
					}
				} catch (JRScheduleException jse) {
					if (JRLog.isError(2))
						JRLog
								.error(
										2,
										"Parse mappingName of link report's linkInfo error on DataContainer ["
												+ key + "] .", jse);
				}
			}
		}

		return mappingNames;
	}

	/**
	 * Gathers the detail join, detail columns and detail parameters as mapping names. It returns
	 * null unless this container is a master-detail target.
	 */
	private Vector parseMasterDetailFilter(JetRptDataContainer rptDataContainer) {
		Vector mappingNames = null;

		if (hasMasterDetailFilter(rptDataContainer)) {
			mappingNames = new Vector();
			ReportTools.addMappingNames(mappingNames, masterDetailnfo
					.getDetailJoin());

			Vector v = masterDetailnfo.getDetailCols();
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					ReportTools.addMappingNames(mappingNames, (String) v
							.elementAt(i));
				}
			}

			v = masterDetailnfo.getParaInDetail();
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					ReportTools.addMappingNames(mappingNames, (String) v
							.elementAt(i));
				}
			}
		}

		return mappingNames;
	}

	protected boolean hasRptFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		if (getType() == 1) {
			ret = hasLinkFilter(rptDataContainer);
		} else if (getType() == 2) {
			ret = hasMasterDetailFilter(rptDataContainer);
		}

		return ret;
	}

	/**
	 * True as soon as any link info lists this container among its target names.
	 */
	private boolean hasLinkFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		String containerName = rptDataContainer.getInstName();

		if (linkInfos != null && linkInfos.size() > 0) {
			for (LinkInfo linkInfo : linkInfos) {
				Vector names = linkInfo.getTargetName();
				if (names != null) {
					ret = names.contains(containerName);
					if (ret)
						break;
				}
			}
		}

		return ret;
	}

	/**
	 * Returns every link info that targets the container. The vector is empty, never null, when
	 * there are none.
	 */
	private Vector<LinkInfo> getLinkFilter(JetRptDataContainer rptDataContainer) {
		Vector<LinkInfo> ret = new Vector<LinkInfo>();

		String containerName = rptDataContainer.getInstName();

		if (linkInfos != null && linkInfos.size() > 0) {

			for (LinkInfo linkInfo : linkInfos) {
				Vector names = linkInfo.getTargetName();
				if (names != null && names.contains(containerName))
					ret.addElement(linkInfo);
			}
		}

		return ret;
	}

	private boolean hasMasterDetailFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		String containerName = rptDataContainer.getInstName();

		if (masterDetailnfo != null) {
			Vector names = masterDetailnfo.getTargetCompName();
			if (names != null)
				ret = names.contains(containerName);
		}

		return ret;
	}

	protected IExpression getRptFilter(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		IExpression ie = null;

		if (getType() == 1) {
			ie = ReportTools.getIExpression(rptDataContainer, linkContainer,
					subLinkProcessor, getUniverse());
		} else if (getType() == 2) {
			ie = getIExpression_Detail(rptDataContainer);
		}

		return ie;
	}

	protected void refreshParamValuesUsingRptFilter() {
		if (getType() == 1) {
			refreshParamValueUsingRptFilter(linkContainer);
		} else if (getType() == 2) {
			refreshParamValueUsingRptFilter(detailContainer);
		}
	}

	void refreshParamValueUsingRptFilter(JSubLinkContainer subLinkContainer) {
		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JSubLinkContainer) begin...subLinkContainer = "
									+ subLinkContainer + ", paramsBuff = "
									+ paramsBuff);

		if (subLinkContainer != null) {
			List list = subLinkContainer.getSubLinks();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					DbValueComparer opt = (DbValueComparer) list.get(i);
					String colName = opt.getColumnName();
					// Parameters are looked up by the upper-cased column name. A sublink column
					// with no matching parameter is only traced. If two sublinks name the same
					// column, the later one sets the parameter last.
					ParamDesc p = getParameter(colName.toUpperCase());
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										name()
												+ "\t***deal paramBuffer***get parameter from subLinks is: "
												+ colName.toUpperCase()
												+ ", value = "
												+ opt.getValue());
					if (p != null) {
						p.set(opt.getValue());
						if (JRLog.isTrace(5))
							JRLog
									.trace(
											5,
											name()
													+ "\t***deal paramBuffer***set parameter is: "
													+ p.getName()
													+ ", value = "
													+ p.getValue());
					} else {
						if (JRLog.isTrace(5))
							JRLog.trace(5, "Parameter" + colName
									+ "in sublink have not used in report");
					}
				}
			}

		}

		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JSubLinkContainer) end. paramsBuff = "
									+ getParameters());
	}

	void refreshParamValueUsingRptFilter(JDetailContainer detailContainer) {
		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JDetailContainer) begin...detailContainer = "
									+ detailContainer + ", paramsBuff = "
									+ paramsBuff);

		if (detailContainer != null) {
			Map params = detailContainer.getParamValues();
			if (params != null && params.size() > 0) {
				String[] pNames = (String[]) ((String[]) params.keySet()
						.toArray(new String[0]));
				for (int i = 0; i < pNames.length; i++) {
					String colName = pNames[i];
					// The parameter is found by the upper-cased name, but the value is read with
					// the original map key.
					ParamDesc p = getParameter(colName.toUpperCase());
					if (p != null) {
						DbValue value = (DbValue) params.get(colName);
						if (JRLog.isTrace(5))
							JRLog
									.trace(
											5,
											name()
													+ "\t***deal paramBuffer***get parameter from detailContainer is: "
													+ colName + ", value = "
													+ value);
						p.set(value);
						if (JRLog.isTrace(5))
							JRLog
									.trace(
											5,
											name()
													+ "\t***deal paramBuffer***set parameter is: "
													+ p.getName()
													+ ", value = "
													+ p.getValue());
					} else {
						if (JRLog.isTrace(5))
							JRLog.trace(5, "Parameter" + colName
									+ "in sublink have not used in report");
					}
				}
			}
		}

		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JDetailContainer) end. paramsBuff = "
									+ getParameters());
	}

	public boolean hasFilterInfoForAction(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		// True only when the dataset's center applies browse filters and a browse filter is
		// registered for this container instance.
		if (isApplyBrowserFilter(rptDataContainer)) {
			if (rptViewCenter.getBrowseFilter(rptDataContainer.getInstName()) != null)
				ret = true;
		}

		return ret;
	}

	/**
	 * False when the container has no dataset or its dataset has no DataSetCenter.
	 */
	public boolean isApplyBrowserFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		DataSet dataSet = ReportTools.getDataSet(rptDataContainer);

		if (dataSet != null) {
			String dataSetName = dataSet.getName();

			DataSetCenter dataSetCenter = getReportSetCenter().getDataSetCenter(
					dataSetName);

			if (dataSetCenter != null) {
				ret = dataSetCenter.isApplyBrowseFilter();
			}
		}

		return ret;
	}

	public IExpression getIExpressionInFilter(
			JetRptDataContainer container, int type,
			ContainerInfo pContainerInfo) throws JRScheduleException {
		IExpression ret = null;

		IExpression ieForSelf = null;

		try {
			if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
				ieForSelf = getRptFilter(container);
			} else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION) {
				ieForSelf = ReportTools.getDataContainerLogic(container)
						.getIExpression(container);
			} else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL) {
				ieForSelf = ReportTools.getDataContainerLogic(container)
						.getDrillIExpression(container);
			} else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER) {
				ieForSelf = rptViewCenter.getBrowseFilter(container
						.getInstName());
			} else {
				return ret;
			}

			IExpression ieForInherit = null;

			if (pContainerInfo != null) {
				ieForInherit = (IExpression) pContainerInfo
						.getFilterInfo(type);
			}

			// The parent's filter is ANDed in only when it is a boolean expression. Any other
			// inherited value is ignored and the container's own filter is used alone.
			if (ieForInherit instanceof IBooleanExpression) {
				ret = ReportTools.getAndExpression(ieForSelf,
						(IBooleanExpression) ieForInherit);
			} else {
				ret = ieForSelf;
			}
		} catch (ConditionException ce) {
			throw new JRScheduleException(
					225002,
					new String[] { " DataContainer [" + container.getInstName()
							+ "]" }, ce);
		}

		return ret;
	}

	public Hashtable getBranchToFilter(JetRptDataContainer container,
			int type, ContainerInfo pContainerInfo) throws JRScheduleException {
		Hashtable ret = null;

		Hashtable filterForSelf = null;
		// Only the report filter type has branch filters. Other types return null.
		if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
			filterForSelf = getBranchToFilter(container);
		} else {
			return ret;
		}

		Hashtable filterForInherit = null;
		if (pContainerInfo != null) {
			filterForInherit = (Hashtable) pContainerInfo.getFilterInfo(type);
		}

		ret = ReportTools.mergeBranchToFilter(filterForSelf, filterForInherit);

		return ret;
	}

	public Hashtable getBranchToFilter(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		Hashtable branchToFilter = null;
		// Branch filters exist only for link reports with a link container. Otherwise this returns
		// null, not an empty table.
		if (getType() == 1
				&& linkContainer != null) {
			branchToFilter = new Hashtable();
			String dataContainerName = rptDataContainer.getInstName();
			ContainerInfo containerInfo = getContainerInfo(dataContainerName);

			// A container without ContainerInfo still gets a table, built with null field and
			// formula maps.
			Hashtable fldToBranch = (containerInfo == null) ? null : containerInfo.fldToBranch;

			Hashtable fmlToBranch = (containerInfo == null) ? null : containerInfo.getFmlToBranch();

			ReportTools.getBranchToFilter(dataContainerName, fldToBranch,
					fmlToBranch, linkContainer, branchToFilter, getParameters(),
					getUniverse());
		}
		return branchToFilter;
	}

	private IExpression getIExpression_Detail(
			JetRptDataContainer rptDataContainer) throws JRScheduleException {
		IExpression ret = null;
		if (masterDetailnfo != null && detailContainer != null) {
			String dataContainerName = rptDataContainer.getInstName();
			Vector names = masterDetailnfo.getTargetCompName();
			// Null unless this container is one of the master-detail target components.
			if (names != null && names.contains(dataContainerName)) {
				try {
					ret = ReportTools.getExpression(detailContainer,
							getUniverse());
				} catch (ConditionException ce) {
					throw new JRScheduleException(
							225002,
							new String[] { " DataContainer ["
									+ rptDataContainer.getInstName() + "]" },
							ce);
				}
			}
		}
		return ret;
	}

	@Override
	protected boolean hasFilterInfo(JetRptDataContainer rptDataContainer) {
		if (super.hasFilterInfo(rptDataContainer)) {
			return true;
		}
		// report filters are not applied by sub report engines
		if (!(this instanceof JSubReportEngine)) {
			return hasRptFilter(rptDataContainer);
		}
		return false;
	}

	public ContainerInfo getContainerInfo(String containerName) {
		ContainerInfo ret = null;

		if (rptViewCenter != null)
			ret = rptViewCenter.getContainerInfo(containerName);

		return ret;
	}

	/**
	 * Serialised on the engine. It checks for stop first and needs gtAccessor to be set, since it
	 * is dereferenced without a null check.
	 */
	public synchronized Group getGroupTree(JetRptDataContainer rptDataContainer,JSubLinkContainer subLinkContainer, boolean bCached)throws JRScheduleException, JRStopEngineException {
		if (isStopping()) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, name()
						+ " STOP In JReportEngine.getGroupTree().");
			throw new JRStopEngineException(
					225026,
					new String[] { "engine is stopped when getting group  tree." },
					null);
		}

		return gtAccessor.getGroupTree(rptDataContainer, subLinkContainer,bCached);
	}

	public Group getGroupTree(JetRptDataContainer rptDataContainer,
			int queryIndex) throws JRScheduleException, JRStopEngineException {
		Group ret = null;

		// Returns null when checkDataContainer gives no matching container. Unlike the overload
		// above, this does no stop check and is not synchronized.
		JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);

		if (fitContainer != null) {
			ret = gtAccessor.getGroupTree(fitContainer, queryIndex);
		}

		return ret;
	}
}
