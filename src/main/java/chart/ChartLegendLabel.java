package chart;

import chart.graphics.ChartFillPattern;

/**
 * A class to hold the information for a legend item and the
 * original legend label text. Used to maintain the fill pattern 
 * for the colour/shape indicator associated with this legend
 * item.
 */
public class ChartLegendLabel {
    Object label;
    /**
     * Only set by the constructor; no setter changes it later.
     */
    boolean customFill = false;
    ChartFillPattern fill;
    int labelIndex;
    boolean isLineLegend;
    
    public ChartLegendLabel(Object lab, boolean cusFill) {
      label = lab;
      customFill = cusFill;
    }
    
    public Object getLabel() {
      return label;
    }
    
    /**
     * An empty string label gives null, and other objects give their toString. A null label throws
     * NullPointerException.
     */
    public String getLabelText() {
      return "".equals(label) ? null : (label instanceof String ? (String)label : label.toString());      
    }
    
    public boolean isCustomFill() {
      return customFill;
    }
    
    public ChartFillPattern getFillPattern() {
      return fill;
    }
    
    public void setFillPattern(ChartFillPattern p) {
      fill = p;
    }
    
    public void setLabel(Object o) {
      label = o;
    }
    
    /**
     * Stored index, independent of any list position.
     */
    public void setIndex(int index) {
      labelIndex = index;
    }
    
    public int getIndex() {
      return labelIndex;
    }

    public void setIsLineLegend(boolean b) {
      isLineLegend = b;
    }

    public boolean getIsLineLegend() {
      return isLineLegend;
    }

}
