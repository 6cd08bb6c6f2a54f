/*
 * Holds per-layout runtime settings, a layout type and a precision flag, plus a lazily created map
 * from chart key to an array of scroll floats. write and read serialize only that map, as a count
 * followed by each key and its floats. A synchronized counter hands out increasing scroll-info
 * indices. cleanInfo resets the counter and both flags but leaves the map as it is.
 */
package jet.rptengine;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class LayoutRunTimeInfo {
	public static final int COMMON_LAYOUT = 1;
	/**
	 * The two layout types are 1 and 2; layoutType starts at COMMON_LAYOUT and cleanInfo resets it
	 * to that value.
	 */
	public static final int LC_PREVIEW_LAYOUT = 1<<1;
	private int layoutType = COMMON_LAYOUT;
	private boolean highPrecision = false;
	/**
	 * Created on first use by either keyed accessor; read creates it only when the stream holds
	 * entries.
	 */
	Hashtable<String, float[]> chartScrollInfo;
	int index = 0;

	/**
	 * Calling this creates the map as a side effect; an absent key gives null.
	 */
	public float[] getChartScrollInfo(String key) {
		if (chartScrollInfo == null) {
			chartScrollInfo = new Hashtable<String, float[]>();
		}
		if (chartScrollInfo.containsKey(key)) {
			return chartScrollInfo.get(key);
		}
		return null;
	}

	public void setChartScrollInfo(String key, float[] scrollInfo) {
		if (chartScrollInfo == null) {
			chartScrollInfo = new Hashtable<String, float[]>();
		}
		// Removing and then putting has the same effect as a plain put; Hashtable throws
		// NullPointerException for a null key or a null array.
		if (chartScrollInfo.containsKey(key)) {
			chartScrollInfo.remove(key);
			chartScrollInfo.put(key, scrollInfo);
		} else {
			chartScrollInfo.put(key, scrollInfo);
		}
	}

	/**
	 * @return the chartScrollInfo
	 */
	public Hashtable getChartScrollInfo() {
		return chartScrollInfo;
	}

	/**
	 * Pre-increment, so after construction or cleanInfo the first call returns 1, then 2, and so
	 * on; synchronized so concurrent callers never receive the same number.
	 */
	public synchronized int getScrollInfoIndex() {
		return ++index;
	}

	/**
	 * Writes an int count, then for each entry its UTF key and every float of its array. read
	 * takes exactly two floats per entry, so only two-element arrays survive a round trip.
	 */
	public void write(DataOutput out) throws IOException {
		int size = 0;
		if (chartScrollInfo != null && chartScrollInfo.size() > 0) {
			size = chartScrollInfo.size();
		}
		out.writeInt(size);
		if (size > 0) {
			for (Enumeration keys = chartScrollInfo.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				out.writeUTF(key);
				float[] value = chartScrollInfo.get(key);
				for (int i = 0; i < value.length; i++) {
					out.writeFloat(value[i]);
				}
			}
		}
	}

	/**
	 * A count of 0 leaves any existing map untouched; a positive count replaces it with a new map.
	 */
	public void read(DataInputStream input, int versiongNumber) throws IOException {
		int size = input.readInt();
		if (size > 0) {
			chartScrollInfo = new Hashtable<String, float[]>();
		}
		for (int i = 0; i < size; i++) {
			String key = input.readUTF();
			float[] value = new float[2];
			value[0] = input.readFloat();
			value[1] = input.readFloat();
			chartScrollInfo.put(key, value);
		}
	}

	/**
	 * Resets the counter and both flags; the chart map keeps its entries.
	 */
	public void cleanInfo() {
		index = 0;
		layoutType = COMMON_LAYOUT;
		highPrecision = false;
	}

	/**
	 * Entries of info overwrite entries in this map that have the same key. Both maps must already
	 * exist, because neither is created here.
	 */
	public void mergeChartInfo(LayoutRunTimeInfo info) {
		if (info != null) {
			Hashtable<String, float[]> scrollInfo = info.getChartScrollInfo();
			Enumeration keys = scrollInfo.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (chartScrollInfo.containsKey(key)) {
					chartScrollInfo.remove(key);
					float[] value = scrollInfo.get(key);
					chartScrollInfo.put(key, value);
				} else {
					float[] value = scrollInfo.get(key);
					chartScrollInfo.put(key, value);
				}
			}
		}
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public boolean isHighPrecision() {
		return highPrecision;
	}

	public void setHighPrecision(boolean highPrecision) {
		this.highPrecision = highPrecision;
	}

}
