/*
 * Draws one straight grid line between the two points in point, or a radar arc, using a
 * ChartPenStyle that defaults to a solid line. setColor and setWidth change that pen object in
 * place rather than replacing it.
 */
package chart;

import chart.axis.ChartAxis;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public class GridLine extends ChartObject { 
	
	private ChartAxis axis;
	
	//默认绘制线条样式
	protected ChartPenStyle pen ;
	
	//一条线的两端点
	protected float[][] point = new float[2][2];
	
	protected GeneralPath path = new GeneralPath();
	
	//默认构造器
	public GridLine() {
		pen = new ChartPenStyle("Solid Line");
	}
	
	//接收绘画线的两点
	public GridLine(float[][] point) {
		this.point = point;
		pen = new ChartPenStyle("Solid Line");
	}
	
	public GridLine(float[][] point, ChartPenStyle pen) {
		this.point = point;
		this.pen = pen;
	}
	
	//设置绘画线的颜色
	public void setColor(Color color) {
		// Changes the pen object itself, so a pen shared through the constructor or setPenStyle
		// changes for its other users too; a null pen passed in makes this throw.
		pen.setPenColor(new ChartColorPattern(color));
	}
	
	//设置绘画线的宽度
	public void setWidth(int width) {
		pen.setPenWidth(width);
	}
	
	//设置线的样式
	public void setPenStyle(ChartPenStyle pen) {
		this.pen = pen;
	} 
	
	//绘画线
	public void draw(Graphics2D g2) {
		
		// point must be at least 2 by 2, with the first index choosing the end and the second
		// choosing x or y; path is reused and cleared on each call.
		path.reset();
		path.moveTo(point[0][0], point[0][1]);
		path.lineTo(point[1][0], point[1][1]);
		
		pen.draw(g2, path);
	}
	
	public void drawRadarCircleGrid(Graphics2D g2, Arc2D.Double arc) {
		// Strokes the given arc directly and leaves point and path untouched.
		pen.draw(g2, arc);
	}
	
	//设置线的位置
	public void setLocation(float[][] point) {
		this.point = point;
	}
	
	public void select() {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void locate() {
		
	}

	@Override
	public void paint(Graphics2D g2) {
		
	}

	public ChartAxis getAxis() {
		return axis;
	}

	public void setAxis(ChartAxis axis) {
		this.axis = axis;
	}

}
