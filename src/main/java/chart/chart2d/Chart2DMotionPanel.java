/*
 * Hands all drawing and bounds to a Chart2DMotionControl built over the given Chart2DPaper, and
 * otherwise acts as an empty coordinate paper. The control is created once in the constructor, so
 * paint and setBounds always reach a live object. Every axis, shape, label, object, hint and
 * hit-test query returns null, and the dimension setters, init and locate do nothing. Callers of
 * this paper's query methods must therefore handle null results. getMotionControl gives direct
 * access to the control.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.axis.ChartNumericAxis;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

public class Chart2DMotionPanel extends ChartCoordinatePaper{

	
	/**
	 * Holds the Chart2DPaper passed in, not this panel; getPaper returns it so callers reach the
	 * real chart paper rather than this wrapper.
	 */
	ChartCoordinatePaper paper;
	Chart2DMotionControl motionCtrl = null;
	
	public Chart2DMotionPanel(ChartPlatform platform,Chart2DPaper paper){
		
		super();
		this.paper = paper;
		// The control is built against the same paper stored above, so the control and getPaper
		// work on one shared paper.
		motionCtrl = new Chart2DMotionControl(paper);
		
	}
	
	public ChartCoordinatePaper getPaper(){
		return paper;
	}
	
	public void init(){
		
		
		
	}

	public void locate(){
		
		
	}
	
	public void paint(Graphics2D g2){
		
		// Nothing of the superclass is drawn here; all visible output comes from the motion
		// control.
		motionCtrl.paint(g2);
		
	}
	
	@Override
	public ChartAxis getAxisX1() {
		// No axes exist on this panel, so axis lookups yield null and callers must not dereference
		// them blindly.
		return null;
	}
	

	@Override
	public ChartNumericAxis getAxisY1() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getItemShapes(int)
	 */
	public Shape[][] getItemShapes(int datasetIndex) {
		return null;
	}
	
	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getAxisXShapes()
	 */
	public Shape[] getAxisXShapes() {

		return null;
	}


	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getAxisZShapes()
	 */
	public Shape[] getAxisZShapes() {
		
		return null;
	}



	
	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getAxisYShapes()
	 */
	public Shape[] getAxisYShapes() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getAxisY2Shapes()
	 */
	public Shape[] getAxisY2Shapes() {
		
		return null;
	}
	
	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getXLabels()
	 */
	public String[] getXLabels() {
		
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getZLabels()
	 */
	public String[] getZLabels() {
		
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getYLabels()
	 */
	public String[] getYLabels() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getY2Labels()
	 */
	public String[] getY2Labels() {
		
		return null;
	}
	
	public void setXDimValue(Vector xDimValue) {
		
	}
	
	public void setZDimValue(Vector zDimValue) {
		
	}

	
	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getChartObjects()
	 */
	public Vector getChartObjects() {
		
		return null;
	}
	

	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getHintValue(int,
	 *      int)
	 */
	public String[] getHintValue(int mouseX, int mouseY) {
		
		return null;
	}
	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#searchSelectedSeriesIndex(int,
	 *      int)
	 */
	public void searchSelectedSeriesIndex(int mouseX,int mouseY) {
		
		
	}
	
	
	/* (non-Javadoc)
	 * 
	 * @see chart.ChartCoordinatePaper#getChartObject(int,
	 *      int)
	 */
	public ChartObject getChartObject(int x, int y) {
		return null;
	}
	
	public void setBounds(Rectangle bound){
		// The superclass is given the bounds first, then the same rectangle goes to the control so
		// both keep identical extents.
		super.setBounds(bound);
		motionCtrl.setBounds(bound);
	}
	
	public Chart2DMotionControl getMotionControl(){
		return motionCtrl;
	}
}
