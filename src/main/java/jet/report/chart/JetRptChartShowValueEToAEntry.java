/*
 * Holds one chart value's event-to-action settings as four properties: a numeric value type, a
 * display name, a value name and a reference to a mode. The owning table fills an entry through
 * setShowValueName and setMessageProperties, and reads back its name, its type and the events
 * supported by the referenced mode's current render. Entries are matched to incoming message
 * properties by a key made of the value type and the lowercased value name. A properties object is
 * applied only when its key equals this entry's key, ignoring case.
 */
package jet.report.chart;

import chart.properties.ChartMessageProperties;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.mode.common.RptMode;

public class JetRptChartShowValueEToAEntry extends JetRptObject {

	private JetNumber showValType;

	private JetString showValName;
	
	private JetString showValDisp;

	private JetQualifyReference showValMode;

	public JetRptChartShowValueEToAEntry() {
		super();
		removePropertiesAndGroups();
		// The value type starts at 0 until setShowValueName stores one.
		showValType = new JetNumber(this, "ShowValueType", 0); //value type
		showValName = new JetString(this, "ShowValueName"); //value name
		showValDisp = new JetString(this, "ShowValueDisp"); //value display name
		showValMode = new JetQualifyReference(this, "ShowValueMode"); //mode
		showValName.enableAllChangeBys(false);
		showValMode.enableAllChangeBys(false);
	}

	public String getShowValueName() {
		return showValName.get();
	}
	
	public String getShowValueDisp() {
		return showValDisp.get();
	}
	
	public int getShowValueType() {
		return showValType.intValue();
	}
	
	/**
	 * Expects an array of at least three items ordered type, display name, value name, the order
	 * the table writes with setOrignValueNames; index 0 is a string that is stored in the numeric
	 * property.
	 */
	public void setShowValueName(String[] valueName) {
		showValType.set(valueName[0]);
		showValDisp.set(valueName[1]);
		showValName.set(valueName[2]);
	}
	
	public JetQualifyReference getShowValueModeProperty() {
		return showValMode;
	}
	
	/**
	 * Returns null both when no mode is referenced and when the mode's current render supports no
	 * events, so callers need only one null check to skip the entry.
	 */
	protected Vector getEventToActionList() {
		RptMode mode = (RptMode)showValMode.getObject();
		if (mode == null)
			return null;
		
		Vector e2alist = mode.getCurrentRender().getSupportEvents();
		int sz = e2alist.size();
		if (sz == 0)
			return null;

		return e2alist;
	}

	protected void setMessageProperties(ChartMessageProperties props) {
		String name0 = JetRptChartShowValueEToAEntry.buildChartMessagePropertiesKey(props);
		String name1 = buildChartShowValueEToAEntryKey();
		// Skips properties meant for another value: an entry of type 1 named "Sales" has key
		// "1;sales", and properties whose original names are {"1", disp, "SALES"} also give
		// "1;sales" and are applied.
		if (!name0.equalsIgnoreCase(name1))
			return;
		
		JetRptChartPlatform.setMessageProperties(showValMode, this, props);
	}
	
	protected String buildChartShowValueEToAEntryKey() {
		StringBuffer x = new StringBuffer();
		x.append(showValType.intValue()).append(";").append(showValName.get().toLowerCase());
		return x.toString();
	}

	protected static String buildChartMessagePropertiesKey(ChartMessageProperties msgProp) {
		String[] datas = msgProp.getOrignValueNames();
		StringBuffer x = new StringBuffer();
		x.append(datas[0]).append(";").append(datas[2].toLowerCase());
		return x.toString();
	}

	public boolean canBeBrowse() {
		return false;
	}

	/**
	 * Shared by all instances and built once by double-checked locking; the volatile field lets
	 * other threads see only the fully filled map.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;
	
	/**
	 * Maps each property name to its position, for example ShowValueDisp to 1 and ShowValueMode to
	 * 3.
	 */
	public HashMap<String, Integer> getIndecialMap() {
		if(nameIdx==null) {
			synchronized(this.getClass()) {
				if(nameIdx==null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();				
					tempIdx.put("ShowValueType", 0);
					tempIdx.put("ShowValueDisp", 1);
					tempIdx.put("ShowValueName", 2);
					tempIdx.put("ShowValueMode", 3);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
	
	public String getInstancePrefix() {
		return "ChartShowValueE2AEntry";
	}
}
