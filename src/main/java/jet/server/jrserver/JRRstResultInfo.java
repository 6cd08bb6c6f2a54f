/*
 * Lazily loads the report sheets of one rst result. The first call asks JRTUtil for ReportInfo
 * objects and wraps each in a JRReportSheetInfo, and later calls reuse that Vector.
 */
package jet.server.jrserver;

import java.util.Vector;

import jet.bean.ReportInfo;
import jet.server.api.RptServerException;
import jet.server.api.RstResultInfo;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.JRTUtil;

public class JRRstResultInfo implements RstResultInfo {
	private String rst;
	private Vector vReportSheets=null;
	private boolean isChecked=false;
	public JRRstResultInfo( String rst )
	{
		this.rst=rst;
	}
	public Vector getReportSheetInfos()throws RptServerException
	{
		checkSheetInfos();
		return vReportSheets;
	}
	/**
	 * isChecked is set only after a successful load, so a failure is retried on the next call; a
	 * null or empty load leaves vReportSheets null.
	 */
	private void checkSheetInfos( )throws RptServerException
	{
		if(!isChecked)
		{
			Vector sheets=null;
			try{
				sheets=JRTUtil.getRstResultInfos( rst );
			}catch(Exception e)
			{
				ServiceLogger.logError(e);
				throw new RptServerException(e);
			}
			if(sheets != null && sheets.size() > 0)
			{
					int sz = sheets.size();
					vReportSheets = new Vector(sz);
					for(int i=0;i<sz;i++)
					{
						ReportInfo rinfo = (ReportInfo)sheets.elementAt(i);
						vReportSheets.addElement(new JRReportSheetInfo( rinfo ));
					}
			}
			isChecked=true;
		}
	}
}
