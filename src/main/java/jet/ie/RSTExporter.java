package jet.ie;

import java.util.Map;

/**
 * Saves a report result into a result (RST) file.
 */
public interface RSTExporter {

	public void setFileName(String rstFileName);

	public void setReportInfos(Map mapInfo);

	public void setReportAttachInfos(Map attachInfo);

	public void setCatalogPath(String cPath);

	public void zipRST( boolean isZipRst );

	public void clear();

}
