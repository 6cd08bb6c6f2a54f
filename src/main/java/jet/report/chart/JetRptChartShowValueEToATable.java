/*
 * Keeps JetRptChartShowValueEToAEntry children for one chart type and converts between them and a
 * list of ChartMessageProperties. Reading builds one properties object for each entry that has
 * supported events. Writing keeps the first properties object for each key that belongs to this
 * chart type, then updates entries whose key matches, removes entries with no match and adds new
 * entries for the rest. Every child is cast to the entry type, so the container must hold only
 * such entries.
 */
package jet.report.chart;

import chart.properties.ChartMessageProperties;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.report.JetRptContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShowValueEToATable extends JetRptContainer {
	
	private JetNumber forType;

	public JetRptChartShowValueEToATable() {
		super();
		removePropertiesAndGroups();
		// The chart type is -1 until it is passed to the other constructor or to setForChartType.
		forType = new JetNumber(this, "ForChartType", -1); //chart type
		forType.enableAllChangeBys(false);
	}

	public JetRptChartShowValueEToATable(int chartType) {
		super();
		removePropertiesAndGroups();
		forType = new JetNumber(this, "ForChartType", chartType); //chart type
		forType.enableAllChangeBys(false);
	}
	
	public void setForChartType(int chartType) {
		forType.set(chartType);
	}
	
	public int getForChartType() {
		return forType.intValue();
	}

	protected Vector<ChartMessageProperties> getValuesEventToActionAsList() {
		Vector<?> entries = getChildren();
		Vector<ChartMessageProperties> msgProps = new Vector<ChartMessageProperties>(entries.size());
		for (Object obj : entries) {
			JetRptChartShowValueEToAEntry obj1 = (JetRptChartShowValueEToAEntry) obj;
			String valueName = obj1.getShowValueName();
			// Entries with no mode or no supported events yield nothing, so the returned list can
			// be shorter than the children list.
			Vector<?> valueE2As = obj1.getEventToActionList();
			if (valueE2As == null)
				continue;
			
			ChartMessageProperties msgProp = new ChartMessageProperties(ChartMessageProperties.MESSAGE_TYPE_VALUE, forType.intValue(), valueName, valueE2As);
			// Original names are stored as type, display name, value name, the order that
			// buildChartMessagePropertiesKey and setShowValueName read back.
			msgProp.setOrignValueNames(new String[]{String.valueOf(obj1.getShowValueType()), obj1.getShowValueDisp(), valueName});
			msgProps.add(msgProp);
		}

		return msgProps;
	}

	protected void setValuesEventToActionAsList(Vector<ChartMessageProperties> valMsgPropList) {
		Hashtable<String, ChartMessageProperties> allSameValueMsgPropTbl = new Hashtable<String, ChartMessageProperties>();
		for (ChartMessageProperties msgProp : valMsgPropList) {
			// Properties for other chart types are ignored, so they neither update nor create
			// entries here.
			if (msgProp.getChartType() != forType.intValue())
				continue;
			
			String valName = JetRptChartShowValueEToAEntry.buildChartMessagePropertiesKey(msgProp);
			// When two properties give the same key, the first one in list order wins.
			if (allSameValueMsgPropTbl.containsKey(valName))
				continue;
			
			allSameValueMsgPropTbl.put(valName, msgProp);
		}
		
		// Works on a copy of the children so that removing entries inside the loop does not change
		// the list being walked.
		Vector<JetRptChartShowValueEToAEntry> existE2AEntries = new Vector<JetRptChartShowValueEToAEntry>();
		Vector<?> entries = getChildren();
		for (Object obj : entries) {
			existE2AEntries.add((JetRptChartShowValueEToAEntry) obj);
		}
		
		while (!existE2AEntries.isEmpty()) {
			JetRptChartShowValueEToAEntry existedOne = existE2AEntries.remove(0);
			String existedName = existedOne.buildChartShowValueEToAEntryKey();
			// Taking matched keys out of the table leaves only the unmatched properties for the
			// creation loop below.
			ChartMessageProperties msgProp = allSameValueMsgPropTbl.remove(existedName);
			if (msgProp == null) {
				// 没有，删除
				ObjectLogicFactory.getBasicComponentLogic().remove(existedOne);
			} else {
				existedOne.setMessageProperties(msgProp);
			}
		}

		// Each remaining properties object becomes a new entry; the order of creation follows
		// Hashtable iteration, not the input order.
		for (Map.Entry<String, ChartMessageProperties> sameValueMsgPropTblEntry : allSameValueMsgPropTbl.entrySet()) {
			ChartMessageProperties newMsgProp = sameValueMsgPropTblEntry.getValue();
			JetRptChartShowValueEToAEntry newEntry = new JetRptChartShowValueEToAEntry();
			// The names are set first so that the entry's key equals the properties key; otherwise
			// setMessageProperties would return without applying them.
			newEntry.setShowValueName(newMsgProp.getOrignValueNames());
			newEntry.setMessageProperties(newMsgProp);
			ObjectLogicFactory.getBasicComponentLogic().add(this, newEntry);
		}
	}
	
	public boolean canBeBrowse() {
		return false;
	}

	private static volatile HashMap<String, Integer> nameIdx = null;
	
	public HashMap<String, Integer> getIndecialMap() {
		if(nameIdx==null) {
			synchronized(this.getClass()) {
				if(nameIdx==null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();				
					tempIdx.put("ForChartType", 0);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
	
	public String getInstancePrefix() {
		return "ChartShowValueE2ATable";
	}
}
