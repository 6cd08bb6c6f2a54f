/*
 * Draws a four-cornered wall as one closed polygon through point, filling it with the pattern and
 * stroking it with the border taken from the attached ChartWallProperties. It keeps the same
 * outline in selectedAreaPath so searchSelectedWall can test mouse clicks against it. drawSides
 * strokes only the outline. boundFill paints a separate group of quadrilaterals from
 * boundFillPoint with the pen and pattern fields. The shared path is reset at each drawing call,
 * while selectedAreaPath stays empty until draw or drawSides has run with non-null corners.
 */
package chart;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartWallProperties;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class ChartWall extends ChartObject {

	/**
	 * 墙边框样式
	 */
	protected ChartPenStyle pen;
	
	/**
	 * 墙图案样式
	 */
	protected ChartFillPattern pattern;
	
	/**
	 * 墙绘制地点
	 */
	protected Point2D.Float[] point = new Point2D.Float[4]; 
	
	/**
	 * 绘制的图形路径
	 */
	protected GeneralPath path = new GeneralPath();
	
	/**
	 * 显示墙
	 */
	protected boolean showWall = true;
	
	/**
	 * 是否被选中
	 */
	protected boolean select;
	
	/**
	 * 用来绘制的点
	 */
	protected Point2D.Float[][] boundFillPoint;
	
	
	/**
	 * 当前被选中墙的图形路径
	 */
	private GeneralPath selectedAreaPath;
	
	/**
	 * 墙属性
	 */
	private ChartWallProperties properties;
	
	private ChartFillPattern pattern2;
	
	/**
	 * 无参构造器
	 */
	public ChartWall() {
		pen = new ChartPenStyle("Solid Line");
		pattern = new ChartColorPattern("Grey");
		point = new Point2D.Float[4];
		selectedAreaPath = new GeneralPath();
	}
	
	/**
	 * 用指定墙点的构造器
	 * @param point: 四个墙点
	 */
	public ChartWall(Point2D.Float[] point) {
		pen = new ChartPenStyle("Solid Line");
		pattern = new ChartColorPattern("Grey");
		this.point = point;
		selectedAreaPath = new GeneralPath();
		pattern2 = new ChartColorPattern("Red");
		
	}
	
	/**
	 * 用指定墙点、线条样式及填充图案的构造器
	 * @param point: 四个墙点
	 * @param pen: 墙的线条样式
	 * @param pattern: 墙的填充图案
	 */
	public ChartWall(Point2D.Float[] point, ChartPenStyle pen, ChartFillPattern pattern) {
		this.pen = pen;
		this.pattern = pattern;
		this.point = point;
		selectedAreaPath = new GeneralPath();
		pattern2 = new ChartColorPattern("Red");
	}
	
	/**
	 * 通过获得画图图形路径和图案及边框，画出墙
	 */
	public void draw(Graphics2D g2) {

		// A null array or any null corner stops drawing before anything is painted, and
		// selectedAreaPath keeps its previous outline. Only corners 0 to 3 are used, so the array
		// needs at least four entries; extra entries are checked for null but not drawn.
		if(point == null) {
			return ;
		}
		
		for(int i = 0; i < point.length; i++) {
			if(point[i] == null) {
				return;
			}
		}
		
		path.reset();
		path.moveTo(point[0].x, point[0].y);
		path.lineTo(point[1].x, point[1].y);
		path.lineTo(point[2].x, point[2].y);
		path.lineTo(point[3].x, point[3].y);
		path.closePath();
		
		// Overwrites the pattern and pen fields with the values from properties on every draw, so
		// values given to setPattern, setPen or a constructor are replaced; a later boundFill then
		// paints with these. properties must be set first, or this line throws
		// NullPointerException.
		pattern = properties.getPattern1();
		if(pattern != null) {
			pattern.fill(g2, path);
		}
		pen = properties.getBorder();
		if(pen != null) {
			pen.draw(g2, path);
		}	
		
		// Rebuilt after painting so hit-testing matches the corners just drawn.
		constructSelectdAreaPath();
	}
	
	/**
	 * 构造选中区域 
	 */
	private void constructSelectdAreaPath(){
		// Kept as a separate path from path, so boundFill resetting path does not change the area
		// used for hit-testing.
		selectedAreaPath.reset();
		selectedAreaPath.moveTo(point[0].x, point[0].y);
		selectedAreaPath.lineTo(point[1].x, point[1].y);
		selectedAreaPath.lineTo(point[2].x, point[2].y);
		selectedAreaPath.lineTo(point[3].x, point[3].y);
		selectedAreaPath.closePath();
	}
	
	/**
	 * 只画四条边 (画边框)
	 * @param g2
	 */
	public void drawSides(Graphics2D g2) {

		if(point == null) {
			return ;
		}
		
		for(int i = 0; i < point.length; i++) {
			if(point[i] == null) {
				return;
			}
		}	
		
		path.reset();
		path.moveTo(point[0].x, point[0].y);
		path.lineTo(point[1].x, point[1].y);
		path.lineTo(point[2].x, point[2].y);
		path.lineTo(point[3].x, point[3].y);
		path.closePath();

		// Like draw, replaces the pen field with the border from properties, which must not be
		// null.
		pen = properties.getBorder();
		if(pen != null) {
			pen.draw(g2, path);
		}	
		
		constructSelectdAreaPath();
	}
	
	/**
	 * 设置墙的四个点
	 * @param point: 墙的点
	 */
	public void setPoint(Point2D.Float[] point) {
		this.point = point;
	}
	
	/**
	 * 设置墙的边框样式
	 * @param pen: 墙的线条样式
	 */
	public void setPen(ChartPenStyle pen) {
		this.pen = pen;
	}
	
	/**
	 * 设置墙的图案样式
	 * @param pattern: 墙的图案样式
	 */
	public void setPattern(ChartFillPattern pattern) {
		this.pattern = pattern;
	}
	
	/**
	 * 获得墙的线条样式
	 * @return pen: 墙的线条样式
	 */
	public ChartPenStyle getPen() {
		return pen;
	}
	
	/**
	 * 获得墙的图案样式
	 * @return pattern: 墙的图案样式
	 */
	public ChartFillPattern getPattern() {
		return pattern;
	}
	
	/**
	 * 判断点是否在墙内（始终返回false）
	 * @param x: x坐标
	 * @param y: y坐标
	 */
	public boolean contains(float x, float y) {
		
		return false;
	}
	
	/**
	 * 设置画值
	 * @param boundFillPoint: 二维点数组
	 */
	public void setBoundFillPoint( Point2D.Float[][] boundFillPoint) {
		this.boundFillPoint = boundFillPoint;
	}
	
	/**
	 * 画填充图和边框
	 * @param g2
	 */
	public void boundFill(Graphics2D g2) {
		// Example layout: boundFillPoint of two rows, each holding four points, gives two
		// quadrilaterals painted together with one fill and one stroke.
		if(boundFillPoint == null) {
			return ;
		}
		
		Point2D.Float[] points = new Point2D.Float[4];
		path.reset();
		// Each row adds a new subpath through its first four points, so every row needs at least
		// four entries. Only the last subpath is closed explicitly. A null row or null point
		// returns before any painting, leaving path partly built.
		for(int i = 0; i < boundFillPoint.length; i++) {
			if(boundFillPoint[i] == null) {
				return;
			}
			for(int j = 0; j < boundFillPoint[i].length; j ++) {
				if(boundFillPoint[i][j] == null)
					return ;
			}
			
			points = boundFillPoint[i];
			path.moveTo(points[0].x, points[0].y);
			path.lineTo(points[1].x, points[1].y);
			path.lineTo(points[2].x, points[2].y);
			path.lineTo(points[3].x, points[3].y);
		}
		path.closePath();
		
		// The border is stroked only when a fill pattern exists, so a null pattern draws nothing
		// at all.
		if(pattern != null){
			pattern.fill(g2, path);
			if(pen != null) {
				pen.draw(g2, path);
			}
			
		}	
	}
	
	/**
	 * 判断当前点击点是否在选中路径内
	 * @param mouseX
	 * @param mouseY
	 */
	public  boolean searchSelectedWall(int mouseX, int mouseY){
		// Hit-tests against the outline saved by the last draw or drawSides; before either has run
		// the path is empty and this returns false.
		if(selectedAreaPath.contains(mouseX, mouseY)){
			return true;
		}
		return false;
	}
	
	/**
	 * 返回选中墙路径
	 */
	public Shape getSelectedAreaPath(){
		return selectedAreaPath;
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

	public void setProperties(ChartWallProperties properties) {
		this.properties = properties;
	}

	public ChartWallProperties getProperties() {
		return properties;
	}
}
