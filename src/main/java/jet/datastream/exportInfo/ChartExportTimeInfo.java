/*
 * Contract for one chart group's export-time state: motion value, bubble and line display flags,
 * scroll bar values and the first shown legend index. write and read share one stream format, and
 * readLayoutInfo reads a separate one.
 */
package jet.datastream.exportInfo;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public interface ChartExportTimeInfo {
	
	public void setMotionValue(String value);
	
	public String getMotionValue();
	
	public void setShowAllbubbles(boolean isShow);
	
	public boolean IsShowAllBubbles();
	
	public void setShowLines(boolean isShow);
	
	public boolean isShowLines();
	
	public float[] getScrollBarInfo();
	
	public void setScrollBarInfo(float[] scrollBarInfo);
	
	public void write(DataOutput output) throws IOException;
	
	public void read(DataInputStream input, int versionNumber) throws IOException;
	
	public void readLayoutInfo(DataInputStream input, int versionNumber) throws IOException;
	
	public void clear();
	
	/**
	 * Index of the first legend entry currently shown.
	 */
	public int getLegendStartIndex();
	
	public void setLegendStartIndex(int legendStartI);
	

}
