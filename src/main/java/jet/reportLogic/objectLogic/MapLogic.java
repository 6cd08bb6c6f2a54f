/*
 * Declares the map operations that an implementation must provide on top of DataContainerLogic.
 * These cover building maps and areas from MapInfo and AreaInfo and reading that info back,
 * getting and setting conditional settings and group info, and listing, appending and removing
 * areas. Some of these calls can also reach sub-level areas.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;

import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptMap;
import jet.report.JetRptMapDBField;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.AreaInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectInfo.MapInfo;
import jet.util.HashVector;

public interface MapLogic extends DataContainerLogic
{

	public void setConditionalSettings( JetRptMap map, HashVector vecExps, Hashtable hashLists )
			throws ConditionException;
	public Object[] getConditionalSettings( JetRptMap map ) throws ConditionException;
	public Hashtable<String, List<JetRptArea>> getSameNameAreas( JetRptMap map );
	public JetRptMap createMapObject( );
	public JetRptArea createDefaultArea( );
	public JetRptMap createMapObject( MapInfo mapInfo );
	public JetRptArea createAreaObject( AreaInfo areaInfo );
	public AreaInfo getAreaInfo( JetRptArea area );
	public MapInfo getMapInfo( JetRptMap map );
	
	public void formatMap( JetRptMap map, MapInfo mapInfo );
	public void setGroupInfo(MapGroupInfo groupInfo, JetRptMap map);
	public MapGroupInfo getGroupInfo(JetRptMap map);
	
	/**
	 * appendAllAreas and both removeAllAreas overloads return an int. The one-argument
	 * removeAllAreas gives no sub-level flag, while the other lets the caller choose.
	 */
	public int appendAllAreas(JetRptMap map, List<JetRptArea> areaList);
	public List<JetRptArea> getAllAreas(JetRptMap map, boolean includeSubLevel);
	public int removeAllAreas(JetRptMap map);
	public int removeAllAreas(JetRptMap map, boolean includeSubLevel);
	public boolean canGoToDetail(JetRptMap map);
	public Hashtable[] getDefaultSettingsOn(JetRptObject object);
	public List<JetRptAreaDBText> getAreaDBTextsForSummary( JetRptMap map, JetRptMapDBField field );
	public List<JetRptAreaText> getAreaTextsUsedInMap( JetRptMap map );
}
