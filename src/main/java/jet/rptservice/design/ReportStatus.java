package jet.rptservice.design;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** 
 * This class contains the status information of the current report or report view.<br>
 * It contains the validity of the current report or view and a list of invalid components, which are invalid because of dataset refreshing.<br>
 * 
 */
public class ReportStatus {
	private String rptName;
	private String viewName;
	private boolean bValid;
	private HashMap hmCompName;
	
	ReportStatus() {
		bValid = true;
		hmCompName = new HashMap();
	}
	
	/** 
	 * Indicates whether the current report or report view is valid or not.
	 * @return boolean
	 */
	public boolean isValid() {
		return bValid;
	}
	
	/**
	 * Returns the dataset names that key the refresh map. Order follows HashMap iteration and is
	 * not fixed; the array is empty when nothing was refreshed.
	 */
	public String[] getRefreshedDataSetNames() {
		Vector v = new Vector();
		Iterator it = hmCompName.keySet().iterator();
		while (it.hasNext()) {
			v.addElement(it.next());
		}
		return (String[])v.toArray(new String[v.size()]);
	}
	
	/** 
	 * When a dataset-refreshing is executed, this function will return the invalid component names.
	 * @param dataSetName - Input.
	 * @return String [] - A list of invalid components.
	 */
	public String[] getInvalidComponentNames(String dataSetName) {
		Vector v = (Vector)hmCompName.get(dataSetName);
		// An unknown or never-refreshed dataset name yields an empty array, never null.
		return (v == null) ? new String[0] : (String[])v.toArray(new String[v.size()]);
	}
	
	//////////////// inner methods;
	protected void setValid(boolean valid) {
		this.bValid = valid;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes show up in this status.
	 */
	protected HashMap getRefreshDataSetInfo() {
		return hmCompName;
	}

	/**
	 * reset accepts a null map, but the two getters above would then throw NullPointerException.
	 */
	protected void setRefreshDataSetInfo(HashMap info) {
		this.hmCompName = info;
	}
	
	@Override
	public String toString() {
		return null;
	}
	
	void reset() {
		bValid = true;
		if ((hmCompName == null) || hmCompName.isEmpty()) {
			return;
		}
		
		// Each Vector is emptied before the map is cleared, so a Vector a caller still holds
		// through getRefreshDataSetInfo is also emptied.
		Iterator it = hmCompName.values().iterator();
		while (it.hasNext()) {
			Vector v = (Vector)it.next();
			if (v != null) {
				v.clear();
			}
		}
		hmCompName.clear();
	}
	
}
