/*
 * Pie layer with no axes or grid: init, locate and every paint hook are left empty.
 */
package chart.chart2d;

import java.awt.Graphics2D;

public class Chart2DPieLayer extends Chart2DLayer{

	Chart2DPieLayer(Chart2DPaper paper) {
		super(paper);
	}
	
	public void init(){
	}

	public void paintAxis(Graphics2D g2){}
	
	public void locate(){}
	
	public void paintGrid(Graphics2D g){}
}
