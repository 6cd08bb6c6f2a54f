package jet.reportLogic.objectLogic;

import jet.report.gmap.JetRptGMap;
import jet.reportLogic.objectInfo.GMapInfo;

/**
 * Operations on Google map objects and their markers.
 */
public interface GMapLogic extends DataContainerLogic {

	public GMapInfo getGMapInfo(JetRptGMap gmap);

	public JetRptGMap createGMap(GMapInfo gInfo);

	public void formatGMap(JetRptGMap gmap, GMapInfo gInfo);

}
