package chart;

import chart.axis.ChartAxis;
import chart.axis.ChartNumericAxis;
import chart.data.ChartDataSet;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * Abstract base for plotting areas with axes. The concrete methods below return neutral defaults
 * (null, 1, 0, {-1,-1}) for subclasses to override.
 */
public abstract class ChartCoordinatePaper extends ChartComponent {
	
	public String[] hintText;

	ChartPlatform platform;

	public ChartCoordinatePaperProperties properties;

	ChartLabel hintStyle;

	ChartDataSet[] datasets;

	/**
	 * -1 means no series is selected.
	 */
	public int selectedSeriesIndex = -1;
	
	/**
	 * initialize the variable which configure the coordinate paper, and the
	 * three axis
	 */
	public abstract void init();

	public abstract ChartNumericAxis getAxisY1();

	public abstract ChartAxis getAxisX1();

	public abstract Shape[][] getItemShapes(int index);
    
    public abstract Shape[] getAxisXShapes();

	public abstract Shape[] getAxisZShapes();

	public abstract Shape[] getAxisYShapes();

	public abstract Shape[] getAxisY2Shapes();

	public abstract String[] getXLabels();

	public abstract String[] getZLabels();
    
    public abstract String[] getYLabels();

	public abstract String[] getY2Labels();

	public abstract void setXDimValue(Vector dimValue);

	public abstract void setZDimValue(Vector dimValue);

	public abstract Vector getChartObjects();

	public abstract String[] getHintValue(int index, int seriesIndex);

    public abstract void searchSelectedSeriesIndex(int mouseX, int mouseY);
    
    public void setProperties(ChartCoordinatePaperProperties properties){
        this.properties = properties;
        // properties must be non-null. The background is read from it here, once, at the time of
        // the call.
        this.background = properties.getBackground();
    }
    
    public ChartCoordinatePaperProperties getProperties(){
        return this.properties;
    }
    
    public Rectangle getGraphArea(){
        // null means no graph area is defined by default.
        return null;
    }
    
    public int[] getDrilldown(){
        return null;
    }
    
    public String getXDim(){
        return null;
    }
    
    public String getZDim(){
        return null;
    }
    
    public String[] getDrilldownGroup(){
        return null;
    }
    
    public Vector getLineChartSizeInfo(){
        return null;
    }
    
    public int getAxisXLabelStep(){
        // The default step is 1.
        return 1;
    }
    
    public int getSelectShowValueAxisType(int mouseX, int mouseY){
        return 0;
    }
    
    public int[] getFilterConstant(){
        // A new array is returned on each call, so callers may change it.
        return new int[]{-1,-1};
    }
}
