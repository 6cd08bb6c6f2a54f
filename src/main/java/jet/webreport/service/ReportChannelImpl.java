/*
 * Binds one user's DHTML report set to a channel and serves that channel's sheet, page, component
 * and action requests. The constructor resolves the report set, its current sheet, a result path
 * and an idle timeout, then registers the channel with the active report service. Most public
 * calls first refresh the last-access time in channelInfo, so the timeout counts from the latest
 * call. getFilterableComponents and getSortableComponents cache each component's columns by name,
 * and getColumnValues and getObject later read those caches. close tears everything down once, in
 * a fixed order.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLSession;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.ChannelListener;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.UserInfo;
import jet.webreport.beans.Expression;
import jet.webreport.beans.FieldName;
import jet.webreport.service.action.ActionFactory;
import jet.webreport.util.Tools;

public final class ReportChannelImpl
	implements ReportChannel, ActionEnv {

	private ChannelListener listener;
	private UserInfo userInfo;
	private Locale locale;
	private boolean derivate;
	private String channel_id;
	private ReportChannelInfoImpl channelInfo;
	private String rptset_id;
	private ReportInfoImpl rptsetInfo;
	private String sheet_id;
	private ActiveReportServiceImpl ARService;
	private DHTMLService service;
	private DHTMLRptSet rptset;
	private String rptset_name;
	private String catalg_name;
	private String resultpath;

	private boolean isClosed = false;

	/**
	 * Maps each component name to a HashMap from column name to FieldName, built by listToMap. The
	 * filter pass also puts the locale and encoding entries into the same inner map.
	 * getColumnValues and the getObject filter lookup need getFilterableComponents to have loaded
	 * the component first.
	 */
	private HashMap filter_compcolumns = new HashMap();
	// Filter组件名和字段对应表

	private HashMap sort_compcolumns = new HashMap();
	// Sort组件名和字段对应表

	private int pageIndex = 1;
	/**
	 * The user's customized preferences, read once at construction.
	 */
	private Properties prefer;

	public ReportChannelImpl(UserInfo userInfo,
		String channel_id,
		String rptset_id,
		boolean derivate){
		this.userInfo = userInfo;
		// The locale is built from the user's language and country, and is later put into every
		// column map handed to expression conversion.
		this.locale = new Locale(userInfo.getLanguage(),
			userInfo.getCountry());
		this.derivate = derivate;
		this.channel_id = channel_id;

		this.ARService =
			(ActiveReportServiceImpl) ActiveReportServiceImpl.getInstance();
		this.service = DHTMLService.getInstance();

		this.rptset_id = rptset_id;
		this.rptset = service.getDHTMLRptSet(channel_id, rptset_id);

		JetRptReportSet jetRptSet =
			service.ds.getReportSetById(rptset_id);
		// The channel starts on whichever sheet the report set marks as current; activeSheet moves
		// it later.
		sheet_id = jetRptSet.getCurReportId();

		resultpath =
			ResourceKit.getResultTempPath(
				userInfo.getUserID(),
				channel_id,
				rptset_id,
				sheet_id);

		prefer = userInfo.getAllCustomizedPreferences();
		String user_id = userInfo.getUserID();
		// A user preference wins, and PreferenceKit fills in when it is absent or blank. A null or
		// non-numeric value makes parseInt throw, which yields -1, and isExpired treats -1 as
		// never expiring. For example, "900" gives a 900-second idle limit.
		String stimeout = prefer.getProperty("dhtml.reportset.timeout");
		if (stimeout == null || stimeout.trim().length() == 0)
			stimeout = PreferenceKit.getPreferenceValue(user_id,
				"dhtml.reportset.timeout");
		int timeout = -1;
		try{
			timeout=Integer.parseInt(stimeout);
		}
		catch(NumberFormatException e){
			timeout = -1;
		}

		this.channelInfo = new ReportChannelInfoImpl(channel_id);
		this.channelInfo.setOwner(user_id);
		this.channelInfo.setTimeOut(timeout);

		// This must run after rptset and sheet_id are assigned, because it dereferences both.
		this.rptset.reportSetTimeOut = -1;
		this.rptset.reportTimeOut = -1;
		this.rptset.getDHTMLRptSheet(this.sheet_id).reportTimeOut = -1;

		// Registration comes last, so the service only ever receives a channel whose fields are
		// all set.
		ARService.addReportChannel(this);
	}

	// private inner class
	private class ReportChannelInfoImpl implements ReportChannelInfo, java.io.Serializable{

		private static final long serialVersionUID = -8431266510586684724L;

		private String channel_id;
		private String user_id;
		private long created;
		private long lastAccess;
		private int timeout = -1;

		public ReportChannelInfoImpl(String channel_id){
			this.channel_id = channel_id;
			this.created = System.currentTimeMillis();
			this.lastAccess = this.created;
		}

		public String getChannelID(){
			return channel_id;
		}

		public long getCreatedTime(){
			return created;
		}

		public long getLastAccessTime(){
			return lastAccess;
		}

		public String getOwner(){
			return user_id;
		}

		public void setOwner(String user_id){
			this.user_id = user_id;
		}

		public void setTimeOut(int timeout){
			this.timeout = timeout;
		}

		/**
		 * For example, with timeout 600 and lastAccess 601 seconds ago, lapsed is 601, which is
		 * greater than 600, so the channel is expired. At exactly 600 seconds it is not. A timeout
		 * of zero or less never expires.
		 */
		public boolean isExpired(){
			if (timeout <= 0) return false;

			long current = System.currentTimeMillis();
			int lapsed = (int)((current - lastAccess)/1000);

			return (lapsed > timeout);
		}

		public void update(){
			this.lastAccess = System.currentTimeMillis();
		}
	}

	public void registerListener(ChannelListener listener){
		this.listener = listener;
	}

	public ReportChannelInfo getChannelInfo(){
		return this.channelInfo;
	}

	public String getChannelID() {
		return channelInfo.getChannelID();
	}

	public boolean isDerivative() {
		channelInfo.update();
		return derivate;
	}

	public String getResultFilePath(){
		channelInfo.update();
		return resultpath;
	}

	/**
	 * The ReportInfoImpl is built once, copying rptset_name and catalg_name at that moment, so
	 * setReportName and setCatalogName must be called before the first call. Its sheet list is
	 * rebuilt from the runtime sheet infos on every call. Runtime status 0 maps to 3 (active) for
	 * the channel's current sheet and to 1 (opened) for the others. Status 1 maps to 0 (closed),
	 * and any other status keeps the default 0.
	 */
	public synchronized ReportInfo getReportInfo() {
		channelInfo.update();

		if (rptsetInfo==null){
			JetRptReportSet jetRptSet =
				service.ds.getReportSetById(rptset_id);
			rptsetInfo = new ReportInfoImpl(rptset_id);
			rptsetInfo.setReportName(rptset_name);
			rptsetInfo.setCatalogName(catalg_name);

			String rptPath = jetRptSet.getFullFileName();
			String catPath = jetRptSet.getUniverse().getFullFileName();
			rptsetInfo.setReportRealPath(rptPath);
			rptsetInfo.setCatalogRealPath(catPath);
		}
		// Callers get the same shared object on each call, so a sheet list they hold is replaced
		// the next time this method runs.
		rptsetInfo.clear();

		jet.bean.ReportInfo[] rptInfos =
			service.ds.getRuntimeReportSheetInfo(rptset_id);
		for (int i=0; i<rptInfos.length; i++){
			jet.bean.ReportInfo info = rptInfos[i];
			String sheetId = info.getRptName();
			ReportSheetInfoImpl sheet = new ReportSheetInfoImpl(sheetId);
			sheet.setReportSheetName(info.getRptDisplayName());
			sheet.setReportSheetDescription(info.getRptDescription());

			switch (info.getRptStatus()){
				case 0:
					if (sheetId.equals(sheet_id)){
						sheet.setReportSheetStatus(3);
					}
					else {
						sheet.setReportSheetStatus(1);
					}
					break;
				case 1:
					sheet.setReportSheetStatus(0);
					break;
				default:
					break;
			}

			rptsetInfo.addSheet(sheet);
		}

		return rptsetInfo;
	}

	/**
	 * Returns an empty list if the report cannot be loaded. For each component it caches the
	 * columns first, then converts that component's filter expressions using the cached column map
	 * plus the locale and encoding.
	 */
	public synchronized Collection getFilterableComponents(String subKey) {
		channelInfo.update();

		List list = new ArrayList();

		JetRptReport report;
		try {
			report = service.ds.getReport(rptset_id, sheet_id, subKey);

		} catch (JRScheduleException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			return list;
		}
		DHTMLSession session = service.getDHTMLSession(channel_id);
		int sort = session.getFilterDisplayNameSortType();

		list = ComponentKit.getFilterableComponents(list, report);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			FilterableInfoImpl filter = (FilterableInfoImpl) it.next();
			String compName = filter.getName();

			List columns = DataKit.getFilterableColumns(service.ds,
				rptset_id,
				sheet_id,
				subKey,
				compName,
				sort);
			// Saving here must come before getFilterableColumns below reads the same entry.
			saveFilterableColumns(filter.getName(), columns);
			filter.setColumnNames(columns);

			List exps =
				ExpressionKit.getFilterExpression(
					service.ds,
					report,
					rptset_id,
					sheet_id,
					subKey,
					compName);
			int size = exps.size();
			// A component with no filter expressions keeps its column names but skips the map
			// update and conversion.
			if (size == 0)
				continue;
			Map map = getFilterableColumns(compName);
			map.put("jrd.param.locale", locale);
			map.put("jrd.param.encoding", userInfo.getEncoding());

			for (int i = 0; i < size; i++) {
				IExpression exp = (IExpression) exps.get(i);

				Expression _exp = ExpressionKit.transIExpression(exp, map);
				filter.addExpression(_exp);
			}
		}

		return list;
	}

	/**
	 * Works like the filter pass, but drops some components. It removes group panels whose dataset
	 * is HDS, and group panels whose type is 2. If a component lookup fails, the list built so far
	 * is returned, and the components after it keep no columns or expressions.
	 */
	public synchronized Collection getSortableComponents(String subKey) {
		channelInfo.update();

		List list = new ArrayList();

		JetRptReport report;
		try {
			report = service.ds.getReport(rptset_id, sheet_id, subKey);
		} catch (JRScheduleException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			return list;
		}
		DHTMLSession session = service.getDHTMLSession(channel_id);
		int sort = session.getSortDisplayNameSortType();

		list = ComponentKit.getSortableComponents(list, report);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			SortableInfoImpl sorter = (SortableInfoImpl) it.next();
			String compName = sorter.getName();
			try{
				JetRptObject comp = service.ds.getObjectByInstName(rptset_id,
					sheet_id, compName, subKey);
				DataSet dataset = DataKit.getDataSetByJetRptObject(comp);
				boolean isHDS =
					(dataset == null ? false : dataset.isHDS());
				boolean isGroupPanel = (comp instanceof JetRptGroupPanel);
				boolean isSpecOrder = false;
				if (isGroupPanel){
					int type =
						ReportTools.getGroupPanelType((JetRptGroupPanel) comp);
					isSpecOrder = (type == 2);
				}
				if ((isGroupPanel && isHDS)
					|| isSpecOrder){
					// Removing through the iterator keeps the traversal valid while the list
					// shrinks.
					it.remove();
					continue;
				}
			}
			catch(JRScheduleException e){
				if (JDLog.isError(2))
					JDLog.error(2, e);
				return list;
			}

			List columns = DataKit.getSortableColumns(service.ds, rptset_id,
				sheet_id, subKey, compName, sort);
			saveSortableColumns(sorter.getName(), columns);
			sorter.setColumnNames(columns);

			// The locale and encoding are added before getSortExpression, because this call passes
			// the map in directly.
			Map map = getSortableColumns(compName);
			map.put("jrd.param.locale", locale);
			map.put("jrd.param.encoding", userInfo.getEncoding());

			List exps =
				ExpressionKit.getSortExpression(service.ds, report, rptset_id,
					sheet_id, subKey, compName, map);

			int size = exps.size();
			if (size == 0)
				continue;
			for (int i = 0; i < size; i++) {
				Expression exp = (Expression) exps.get(i);
				sorter.addExpression(exp);
			}
		}

		return list;
	}

	/**
	 * The display-name sort type is fixed at 0 here instead of being read from the session. A
	 * component stays in the list only when DataKit.convertToBC returns true for it, and then it
	 * receives its drill-to dimensions.
	 */
	public synchronized Collection getDrillableComponents(String subKey) {
		channelInfo.update();

		List list = new ArrayList();

		JetRptReport report;
		try {
			report = service.ds.getReport(rptset_id, sheet_id, subKey);
		} catch (JRScheduleException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			return list;
		}
		int sort = 0;

		list = ComponentKit.getDrillableComponents(list, report);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			DrillableInfoImpl drill = (DrillableInfoImpl) it.next();

			String compName = drill.getName();

			// 是否是Business Cube
			boolean isBC =
				DataKit.convertToBC(
					service.ds,
					rptset_id,
					sheet_id,
					subKey,
					compName);
			if (!isBC) {
				it.remove();
				continue;
			}

			List drillto =
				DataKit.getDrillToDimensions(
					service.ds,
					rptset_id,
					sheet_id,
					subKey,
					compName,
					sort);
			drill.setDrillToDimensions(drillto);
		}

		return list;
	}

	/**
	 * The sheet's own encoding is preferred, falling back to the user's. The column is resolved
	 * from the filter cache. A name missing from that cache is logged and yields an empty list
	 * instead of a query.
	 */
	public synchronized Collection getColumnValues(String subKey,
		String compName,
		String colName,
		int index,
		int size,
		boolean isCurrent) {
		channelInfo.update();

		DHTMLRptSheet sheet = service.getDHTMLRptSheet(channel_id, rptset_id,
			sheet_id);
		String encoding = sheet.encoding;
		encoding = (encoding == null ? userInfo.getEncoding() : encoding);

		List list = null;
		FieldName col = getFilterableColumnName(compName, colName);
		if (col != null) {
			list =
				DataKit.getColumnValues(
					service.ds,
					rptset_id,
					sheet_id,
					subKey,
					compName,
					col,
					locale,
					encoding,
					index,
					size,
					isCurrent);
		} else {
			if (JDLog.isError(2))
				JDLog.error(
					2,
					new RuntimeException("Can not found column: " + colName));
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * Updates the report set's current id and the data service before switching sheet_id. The page
	 * index is reset to 1, so the next page reads start on the new sheet's first page.
	 */
	public synchronized ActionResult activeSheet(String sheet_id) {
		channelInfo.update();

		JetRptReportSet jetRptSet =
			service.ds.getReportSetById(rptset_id);
		jetRptSet.setCurReportId(sheet_id);

		service.ds.activeReportSheet(this.rptset_id, sheet_id);

		this.sheet_id = sheet_id;
		this.pageIndex = 1;

		ActionResultImpl result = new ActionResultImpl(0);
		result.setErrorCode(0);

		return result;
	}

	/**
	 * Closes the given sheet in the DHTML service without touching the channel's own sheet_id or
	 * its access time.
	 */
	public synchronized ActionResult closeSheet(String sheet_id) {
		ActionResultImpl result = new ActionResultImpl(0);

		service.closeRptSheet(this.channel_id, this.rptset_id, sheet_id);

		result.setErrorCode(0);
		return result;
	}

	public synchronized ActionResult openSheet(String sheet_id) {
		channelInfo.update();

		ActionResultImpl result = new ActionResultImpl(0);
		result.setErrorCode(-1);
		return result;
	}

	public synchronized ActionResult deleteSheet(String sheet_id) {
		channelInfo.update();

		ActionResultImpl result = new ActionResultImpl(0);
		result.setErrorCode(-1);
		return result;
	}

	/**
	 * The action is built by ActionFactory with this channel as its environment, and its result is
	 * cast to ActionResultImpl. A ClassNotFoundException becomes error -1 with "No such action
	 * [name]". Any other exception becomes error -1 carrying that exception's message.
	 */
	public synchronized ActionResult doAction(ActionParameter params) {
		channelInfo.update();

		ActionResultImpl result = null;
		try {
			Action action = ActionFactory.createAction(params, this);
			result = (ActionResultImpl) action.doAction(params);
		} catch (java.lang.ClassNotFoundException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			result = new ActionResultImpl(0);
			result.setErrorCode(-1);
			result.setErrorMessage("No such action [" + params.getActionName()
				+ "]");
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			result = new ActionResultImpl(0);
			result.setErrorCode(-1);
			result.setErrorMessage(e.getMessage());
		}

		return result;
	}

	public ActionResult refresh() {
		ActionResultImpl result = new ActionResultImpl(0);
		channelInfo.update();

		result.setChannelID(channel_id);
		result.setErrorCode(0);
		return result;
	}

	/**
	 * Creating, exporting and saving all go through doAction, so the action name in params chooses
	 * the behavior.
	 */
	public ActionResult createSheet(ActionParameter params){
		return doAction(params);
	}

	public ActionResult exportSheet(ActionParameter params){
		return doAction(params);
	}

	public ActionResult saveResult(ActionParameter params){
		return doAction(params);
	}

	public int getPagesNumber(){
		channelInfo.update();

		// Counts pages of the channel's current sheet only.
		return rptset.getDHTMLRptSheet(sheet_id).getTotalPageNum();
	}

	public int getPageIndex(){
		channelInfo.update();

		return pageIndex;
	}

	/**
	 * The index is stored and then passed on unchanged to the DHTML sheet, keeping pageIndex and
	 * the sheet's current page in step.
	 */
	public synchronized void setPageIndex(int index){
		channelInfo.update();

		this.pageIndex = index;
		rptset.getDHTMLRptSheet(this.sheet_id).setCurPageNum(index);

		if (JDLog.isTrace(5)){
			StringBuffer buf = new StringBuffer("DHTML--SetPageIndex ");
			buf.append("channel="+this.channel_id).append(" ");
			buf.append("report="+this.rptset_id).append(" ");
			buf.append("index=" + index);
			JDLog.trace(5, buf.toString());
		}
	}

	/**
	 * A second call returns at once. The column caches are cleared before the report set is
	 * destroyed, its catalog unregistered from the data service and the channel deregistered.
	 */
	public synchronized void close() {
		if (this.isClosed) return;

		// The flag is set before any teardown, so a re-entrant call from the same thread returns
		// at once.
		this.isClosed = true;

		clear();
		rptset.destroy();
		ResourceKit.unRegisterCatalog(rptset_id);
		service.expire(channel_id);

		ARService.removeReportChannel(this.channel_id);
		// Releasing the service comes after this channel has been removed from it.
		ActiveReportServiceImpl.release();

		if (JDLog.isTrace(5)){
			StringBuffer buf = new StringBuffer("DHTML--CloseReportAction");
			buf.append(" channel=").append(this.channel_id);
			buf.append(" report=").append(this.rptset_id);

			// The caller two frames up is recorded in the trace line.
			Class o = Tools.getCallerClass(2);
			buf.append(" caller=").append(o.getName());
			JDLog.trace(5, buf.toString());
		}
	}

	public void setReportName(String rptset_name) {
		this.rptset_name = rptset_name;
	}

	public void setCatalogName(String catalg_name) {
		this.catalg_name = catalg_name;
	}

	public String getReportID() {
		return rptset_id;
	}

	public String getActiveSheetID(){
		return sheet_id;
	}

	// for dhtml
	public Object getObject(String key) {
		if ("DHTMLService".equals(key))
			return service;
		if ("UserInfo".equals(key))
			return userInfo;
		if ("rptset_name".equals(key))
			return rptset_name;
		if ("catalg_name".equals(key))
			return catalg_name;

		int p = key.indexOf("filter_compcolumns");
		if (p == 0) {
			key = key.substring("filter_compcolumns".length());

			Map map = getFilterableColumns(key);
			if (! map.containsKey("jrd.param.locale")){
				map.put("jrd.param.locale", locale);
				String encoding = userInfo.getEncoding();
				map.put("jrd.param.encoding", encoding);
			}
			return map;
		}
		p = key.indexOf("sort_compcolumns");
		if (p == 0) {
			key = key.substring("sort_compcolumns".length());

			Map map = getSortableColumns(key);
			if (! map.containsKey("jrd.param.locale")){
				map.put("jrd.param.locale", locale);
				String encoding = userInfo.getEncoding();
				map.put("jrd.param.encoding", encoding);
			}
			return map;
		}
		return null;
	}

	private FieldName getFilterableColumnName(String compName, String colName) {
		return (FieldName) getFilterableColumns(compName).get(colName);
	}

	private Map getFilterableColumns(String compName) {
		return (Map) filter_compcolumns.get(compName);
	}

	private void saveFilterableColumns(String compName, List columns) {
		Map map = listToMap(columns);
		filter_compcolumns.put(compName, map);
	}

	private FieldName getSortableColumnName(String compName, String colName) {
		return (FieldName) getSortableColumns(compName).get(colName);
	}

	private Map getSortableColumns(String compName) {
		return (Map) sort_compcolumns.get(compName);
	}

	private void saveSortableColumns(String compName, List columns) {
		Map map = listToMap(columns);
		sort_compcolumns.put(compName, map);
	}

	/**
	 * Keys each FieldName by its name. If two columns share a name, the later one replaces the
	 * earlier.
	 */
	private Map listToMap(List columns) {
		HashMap map = new HashMap();
		Iterator it = columns.iterator();
		while (it.hasNext()) {
			FieldName col = (FieldName) it.next();
			map.put(col.getName(), col);
		}
		return map;
	}

	/**
	 * Inner maps are emptied before their entries are removed, so a map already handed out through
	 * getObject is emptied too. Removal goes through the iterator, which avoids a
	 * ConcurrentModificationException on the key set.
	 */
	private void clear(){
		Iterator it = filter_compcolumns.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();

			((HashMap)filter_compcolumns.get(name)).clear();

			it.remove();
		}

		it = sort_compcolumns.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();

			((HashMap)sort_compcolumns.get(name)).clear();

			it.remove();
		}
	}

	/**
	 * Delegates to Tools.getUniqueID.
	 */
	public static String makeChannleID(){
		return Tools.getUniqueID();
	}
}
