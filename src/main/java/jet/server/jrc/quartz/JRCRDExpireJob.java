/*
 * Quartz job that deletes one cached result through the report server's CRD manager. The key is
 * built from four entries in the firing trigger's task properties: catalog, data source name,
 * query type and query name.
 */
package jet.server.jrc.quartz;

import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.api.http.HttpUtil;
import jet.server.crd.ExtCRDManager;
import jet.server.jrserver.JRRptServer;
import jet.server.log.ServiceLogger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class JRCRDExpireJob implements Job {
	private String catalog = null;
	private String dataSource = null;
	private int queryType = 0;
	private String queryName = null;
	
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		JRTrigger trigger = (JRTrigger)context.getTrigger();
		Properties ht = trigger.getTask();
		catalog = (String)ht.get("jrs.catalog");
		dataSource = (String)ht.get("jrs.data_source_name");
		// A missing or non-numeric query type falls back to 0.
		queryType = CSUtil.parseInt((String)ht.get("jrs.query_type"), 0);
		queryName = (String)ht.get("jrs.query_name");
		
		JRRptServer srv = (JRRptServer)HttpUtil.getHttpRptServer();
		ExtCRDManager crdmgr = srv.getCRDManager();
		CRDInfoKey key = new CRDInfoKey(catalog, dataSource, queryType, queryName);
		try {
			// A failed delete is only logged; the job does not throw, so Quartz sees a normal
			// completion.
			crdmgr.deleteCRDResult(key);
		} catch (CRDManageException e) {
			ServiceLogger.logError(e.getMessage());
		}
	}

}
