/*
 * Represents a tab or end-of-paragraph control symbol during text layout. It holds tab stop
 * positions with parallel alignment and leader arrays. For a given x position, the first stop
 * strictly beyond it is chosen, or else the next multiple of the default tab stop.
 * getAlignment(int) also records that stop's leader, which getLeader() then returns. Clones share
 * the arrays and font with the original.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Font;

import jet.util.FontSets;

public class DSControlSymbol extends JRVisiableResult {

    private boolean isTab;
    private boolean isEnd;
    private int[] stops;
    private int[] alignment;
    private int[] leaders;
    /**
     * Leader of the stop last matched by getAlignment(int); it is left as it was when no stop
     * matches.
     */
    private int leader = 0;
    private int width = 0;
    private int startX;
    private int defaultTabStop;
    private Font font;

    public DSControlSymbol() {}

    public DSControlSymbol(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
    
    public void setDefaultTabStop(int de) {
    	this.defaultTabStop = de;
    }

    public void setStops(int[] stop) {
        stops = stop;
    }

    public int[] getStops() {
        return stops;
    }

    public void setTabWidth(int width) {
        this.width = width;
    }

    public int getTabWidth() {
        return this.width;
    }

    public void setAlignment(int[] i) {
        this.alignment = i;
    }

    public void setLeaders(int[] i) {
        this.leaders = i;
     }

    public int[] getAlignment() {

        return this.alignment;
    }

    public void setIsTab(boolean isTab) {
        this.isTab = isTab;
    }

    public boolean getIsTab() {
        return isTab;
    }

    /**
     * Stops are scanned in array order, so they are expected to be ascending. With stops {100,
     * 250}, x 120 gives 250. Past the last stop, with default 72, x 300 gives 300/72 = 4, plus 1,
     * so 360. x 288 also gives 360, because the result must lie beyond x. The default must be
     * nonzero when this fallback is reached.
     */
    public int getStop(int currentX) {
        int index = -1;

        //if stops != null, you must make sure allignment & leader != null
        if (stops != null && stops.length > 0) {
            for (int i = 0; i < stops.length; i++) {
                if (currentX < stops[i]) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1)
            return stops[index];
        else {
            int index1 = Math.round(currentX / defaultTabStop) + 1;
            return defaultTabStop * index1;
        }
    }

    /**
     * Returns 0 with no matching stop. A match also stores leaders at the same index, so leaders
     * must be at least as long as stops.
     */
    public int getAlignment(int currentX) {
        int index = -1;
        
        //if stops != null, you must make sure allignment & leader != null

        if (stops != null && stops.length > 0) {
            for (int i = 0; i < stops.length; i++) {
                if (currentX < stops[i]) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            leader = leaders[index];
            return alignment[index];
        } else
            return 0;
    }
    
    /**
     * Same lookup as getAlignment(int) but without touching the stored leader.
     */
    public int getLeader(int currentX) {
    	int index = -1;
    	
    	//if stops != null, you must make sure allignment & leader != null
    	
        if (stops != null && stops.length > 0) {
            for (int i = 0; i < stops.length; i++) {
                if (currentX < stops[i]) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1)
            return leaders[index];
        else
            return 0;
    }
    
    public int getLeader() {
    	return leader;
    }

    public void setFont(Font f) {
        this.font = f;
    }

    public void setFont(int size) {
        // Replaces any font set before with a bold Arial of the given size.
        font = FontSets.getFont("Arial", Font.BOLD, size);
    }

    /**
     * font must be set first. The pixel text height is converted to layout units.
     */
    public int getTabHeight() {
        return Unit.convertPixelToUnit(ParagraphTools.textHeight(font));
    }

	public Object clone() {
		return dup(new DSControlSymbol());
	}

	/**
	 * Arrays are copied by reference, so changing a stop array through one object affects its
	 * clones too.
	 */
	public DSControlSymbol dup(DSControlSymbol obj) {
		super.dup(obj);
		obj.isTab = this.isTab;
		obj.isEnd = this.isEnd;
		obj.stops = this.stops;
		obj.alignment = this.alignment;
		obj.leaders = this.leaders;
		obj.leader = this.leader;
		obj.width = this.width;
		obj.startX = this.startX;
		obj.defaultTabStop = this.defaultTabStop;
		obj.font = this.font;
		return obj;
	}
}
