/*
 * Refers to another report file through a path and a file name. It loads that report once and
 * keeps it, and it can save the kept report back. loadReport reads from the universe's file path
 * joined with fileName, not from path. It upgrades a report set or report panel to a report set
 * and binds the universe to that set and to each of its data sets. save writes the kept set into
 * path, under fileName with its report-type suffix cut off.
 */
package jet.universe;

import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.upgrade.JUpgradeNotSupportedException;
import jet.upgrade.UpgradeUtil;

public class RefReport extends JetObject
{
	private String fileName;
	
	private String path;
	
	public RefReport(String strPath, String strFileName)
	{
		path = strPath;
		fileName = strFileName;
	}
	
	/**
	 * Gets the relative name of the Reference Report.
	 * 
	 * @return java.lang.String
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * Gets the Reference Report absolute name. This is derived by concatenating path and
	 * fileName.
	 * 
	 * @return java.lang.String
	 */
	public String getFullName()
	{
		// Joined with no separator, so path must end with its own separator. For example,
		// "reports/" + "a.cls" gives "reports/a.cls".
		return path + fileName;
	}
	
	/**
	 * Gets the path of the Reference Report.
	 * 
	 * @return java.lang.String
	 */
	public String getPath()
	{
		return path;
	}
	
	/**
	 * Gets the name used to refer to this instance.
	 * 
	 * @return java.lang.String
	 */
	public String toString()
	{
		return fileName;
	}
	
	private JetRptReportSet reportSet = null;
	
	public JetRptReportSet loadReport(JetUUniverse uni) throws RefResourceException
	{
		// Only the first call loads. Later calls return the kept set even when a different
		// universe is passed. setReport can replace the kept set.
		if (reportSet == null)
		{
			String name = uni.getFilePath() + fileName;
			ReportLoader reportloader = new ReportLoader(name);
			JetObject object = null;
			try
			{
				object = reportloader.load();
			}
			catch (ReadFailureException e)
			{
				throw new RefResourceException("Load report failed: "+name,e);
			}
			
			if (object instanceof JetRptReportSet
				|| object instanceof JetRptReportPanel)
			{
				try
				{
					// Upgrade report set.
					object = UpgradeUtil.upgradeRpt(
						(JetRptObject)object, uni);
				}
				catch (JUpgradeNotSupportedException e1)
				{
					throw new RefResourceException("Load report failed: "+name+" can't be upgrade to report set",e1);
				}
				reportSet = (JetRptReportSet) object;
				reportSet.setUniverse(uni); 
				jet.reportset.DataSet[] dataSets = reportSet.getAllDataSet();
				for (int i = 0; i < dataSets.length; i++)
					dataSets[i].setCurrentUniverse(uni);
			}
			else
			{
				// A loaded object that is neither a report set nor a report panel is rejected.
				throw new RefResourceException("Load report failed: "+name+"is not a report set file");
			}
		}
		return reportSet;
		
	}
	
	/**
	 * setReport
	 * 
	 * @param rpt
	 */
	public void setReport(JetRptReportSet rpt)
	{
		reportSet = rpt;
	}
	
	/**
	 * getReport
	 * 
	 * @return jet.report.JetRptReportSet
	 */
	public JetRptReportSet getReport()
	{
		return reportSet;
	}
	
	/**
	 * save
	 */
	public void save() throws RefResourceException
	{
		if (reportSet == null)
		{
			// Saving needs a report set, whether loaded earlier or given through setReport.
			throw new RefResourceException("report set is null, can not save: "+fileName);
		}
		String rptName = getReportName(fileName);
		try
		{
			ReportLoader.save(reportSet, rptName, path);
		}
		catch (WriteFailureException e)
		{
			throw new RefResourceException("Save report failed:" + path +" "+ fileName);
		}
	}
	
	/**
	 * Checks the supported report types in order and compares the suffix without regard to case.
	 * The first type that matches is cut from the name. A name that ends in none of them throws
	 * RefResourceException.
	 */
	private String getReportName(String fileNameWithSuffix) throws RefResourceException {
		String[] rptTypes = ReferTool.supportReportType;
		for (int i = 0; i < rptTypes.length; i++) {
			String type = rptTypes[i];
			if (fileNameWithSuffix.toLowerCase().endsWith(type.toLowerCase())) {
				return ReferTool.getInstance().cutStringTail(fileNameWithSuffix, type);
			}
		}
		throw new RefResourceException("Can not get ReportName: " + fileNameWithSuffix);
	}
}
