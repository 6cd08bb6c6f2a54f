/*
 * Plain holder for one chart group's export state. Only the scroll bar values are streamed: write
 * emits a presence flag and then every float in the array, read takes the flag and then exactly
 * two floats, and readLayoutInfo takes two floats with no flag. Motion value, display flags and
 * legend index live only in memory.
 */
package jet.datastream.exportInfo;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class ChartExportTimeInfoImpl implements ChartExportTimeInfo{
	
	private String motionValue= "";
	
	/**
	 * Holds two entries when read from a stream; null means none were saved.
	 */
	private float[] scrollBarInfo;
	
	private boolean showAllBubbles;
	
	private boolean showLines;
	
	private int legendStartI;

	@Override
	public boolean IsShowAllBubbles() {
		return showAllBubbles;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public String getMotionValue() {
		return motionValue;
	}

	@Override
	public float[] getScrollBarInfo() {
		return scrollBarInfo;
	}

	@Override
	public boolean isShowLines() {
		return showLines;
	}

	@Override
	public void read(DataInputStream input, int versionNumber) throws IOException {
		// The stream reads back in step only if the written array held two values, e.g. [0.2, 0.8]
		// is written as true, 0.2, 0.8.
		boolean hasScroll = input.readBoolean();
		if(hasScroll){			
			scrollBarInfo = new float[2];
			scrollBarInfo[0] = input.readFloat();
			scrollBarInfo[1] = input.readFloat();
		}
		
	}
	
	public void readLayoutInfo(DataInputStream input, int versionNumber) throws IOException{
		
		// Always replaces the array, even when values were already set.
		scrollBarInfo = new float[2];
		scrollBarInfo[0] = input.readFloat();
		scrollBarInfo[1] = input.readFloat();		
		
	}

	@Override
	public void setMotionValue(String value) {
		this.motionValue = value;		
	}

	@Override
	public void setScrollBarInfo(float[] scrollBarInfo) {
		this.scrollBarInfo = scrollBarInfo;
		
	}

	@Override
	public void setShowAllbubbles(boolean isShow) {
		this.showAllBubbles = isShow;
		
	}

	@Override
	public void setShowLines(boolean isShow) {
		this.showLines = isShow;		
	}

	@Override
	public void write(DataOutput output) throws IOException {
		if(this.scrollBarInfo != null){
			output.writeBoolean(true);
			for(int i=0; i< scrollBarInfo.length; i++){
				output.writeFloat(scrollBarInfo[i]);
			}
		}else{
			output.writeBoolean(false);
		}
		
	}

	@Override
	public int getLegendStartIndex() {
		return this.legendStartI;
	}

	@Override
	public void setLegendStartIndex(int legendStartI) {
		this.legendStartI = legendStartI;
		
	}

}
