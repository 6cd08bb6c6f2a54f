/*
 * Lays out and draws the spokes and grid of a radar chart. init sizes per-category arrays from the
 * first dataset's category count. locate then computes the center, spoke tips, label points, tick
 * points and grid vertices in graph-area space and maps them through m2. paintAxis and paintGrid
 * read only the transformed arrays, so init and then locate must run before painting. The grid is
 * drawn as closed polygons per tick ring, or as circles when normalGrid is false.
 */
package chart.chart2d;

import chart.GridLine;
import chart.axis.ChartNumericAxis;
import chart.axis.ChartNumericRadarAxis;
import chart.data.ChartDataSet;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.List;

public class Chart2DRadarLayer extends Chart2DLayer{
	
	/**
	 * Category count, which is also the number of spokes.
	 */
	private int col;
	private  Chart2DPaper paper;
	private int numOfTicks;
	/**
	 * Scratch pair for one grid segment; only rows 0 and 1 are ever written.
	 */
	private float[][] points;		//每次仅两点.
	private float[][] grid ; 	//网格坐标点		
	private float[][] tGrid;	//网格坐标点转换后			
	private float[][] radarColumnName; 	//雷达各属性名标签(坐标)	
	private float[][] tRadarColumnName; 	//雷达各属性名标签(坐标)转换后
	private Line2D.Float[] radarAxisPath;	//雷达的坐标等分的轴线路径
	
	private boolean normalGrid = true;  //radar 的图形是否使用常规的网格风格

			
	Chart2DRadarLayer(Chart2DPaper paper) {
		super(paper);
		this.paper = paper;
	}
	
	public void init(){
	    super.init();
	    List datasets = paper.model.getChartDataSets();
		// Only the first dataset sets the spoke count; List.get(0) throws if there are no
		// datasets.
		ChartDataSet dataset = (ChartDataSet)datasets.get(0);
		col = dataset.getCategorySize();
		radarColumnName = new float[col][2];
		tRadarColumnName = new float[col][2];
		radarAxisPath = new Line2D.Float[col];
		gridYAreaPath = new GeneralPath();
		for(int i=0;i<col;i++){
			radarAxisPath[i] = new Line2D.Float();
		}
	}
	
	
	public void paintAxis(Graphics2D g2) {
		if (axisY == null)
			return;
		if (!axisY.isShow())//不显示轴和轴值
			return;
		// Row 0 is the center and rows 1..col are the spoke tips, so spoke i runs from row 0 to
		// row i+1.
		float[][] ty = new float[col+1][2];
        ty[0][0] = tYPos[0][0];
        ty[0][1] = tYPos[0][1];
        axisY.setLabelPoint(tYTickPos);
		for (int i = 0; i < col; i++) {
			ty[i+1][0] = tYPos[i+1][0];
			ty[i+1][1] = tYPos[i+1][1];
	        radarAxisPath[i].setLine(ty[0][0],ty[0][1],ty[i+1][0],ty[i+1][1]); //第i+1雷达轴
		}
		 ((ChartNumericRadarAxis)axisY).setAxisPoint(ty);
		 ((ChartNumericRadarAxis)axisY).setRadarAxisAreaPath(radarAxisPath);
		 ((ChartNumericRadarAxis)axisY).setMajorTickMarkPoint(tYTickPos);
		((ChartNumericRadarAxis)axisY).paint(g2);
	}
	
	public void locate() {
		super.locate();
		// Labels sit 25 pixels beyond each spoke tip, or 5 when the arrow style is 0.
		int arrowLen = 25;
		int arrowStyle = paper.getProperties().getGraphProperties().getRadarArrowStyle();
		if(arrowStyle == 0)
			arrowLen = 5;
		// Spokes are spaced evenly from PI/2; with col=4 the step is PI/2, and spoke 0 lands at
		// (w/2, h/2+length) before m2.
		double axisangle = 2*Math.PI/col;
		int h = paper.getGraphArea().height;
		int w = paper.getGraphArea().width;
		axisYPos = new float[col+1][2];
		tYPos = new float[col+1][2];
		axisYPos[0][0] = w/2;	//中心点坐标
		axisYPos[0][1] = h/2;
		// The shorter side of the graph area bounds the radius.
		int length = h>w ? w : h;

		length = getRadarAxisLength(length);
		float yUnit = axisY.getUnit(length);
		double halfPI = Math.PI/2; 
		for(int i = 0;i < col;i++){
			axisYPos[i+1][0] = w/2 + length*(float)Math.cos(axisangle*i + halfPI); //第i+1雷达轴顶点
			axisYPos[i+1][1] = h/2 + length*(float)Math.sin(axisangle*i + halfPI);
			radarColumnName[i][0] = w/2 + (length + arrowLen)*(float)Math.cos(axisangle*i + halfPI); //第i+1雷达轴名标签位置
			radarColumnName[i][1] = h/2 + (length + arrowLen)*(float)Math.sin(axisangle*i + halfPI);
		}
		// Fills yTickPos from the center outward and refreshes numOfTicks, which the grid sizing
		// below relies on.
		setAxisY(yUnit, axisYPos[0][0]);
		ChartNumericAxis axis = (ChartNumericAxis) axisY;
		numOfTicks = axis.getNumOfTick();
		tYTickPos = new float[yTickPos.length][2];
		// Vertex i*col+j is ring i on spoke j at radius (i+1)/numOfTicks*length; with 5 ticks ring
		// 0 sits at one fifth of the length.
		grid = new float[col*numOfTicks][2];
		tGrid = new float[col*numOfTicks][2];
		points = new float[col*numOfTicks][2];
		gridYPath = new Line2D[col*numOfTicks];
		for(int i=0;i<col*numOfTicks;i++){
			gridYPath[i] = new Line2D.Float();
		}
		for(int i=0; i<numOfTicks ; i++){
			for(int j=0;j<col;j++){
				grid[i*col+j][0] = w/2 + ((float)(i+1)/(float)numOfTicks)*length*(float)Math.cos(axisangle*j + halfPI);
				grid[i*col+j][1] = h/2 + ((float)(i+1)/(float)numOfTicks)*length*(float)Math.sin(axisangle*j + halfPI);
			}
		}
    	// Every geometry array is mapped into drawing space here; the paint methods use only the
    	// t-prefixed results.
    	m2.transform(axisYPos, tYPos);
    	m2.transform(yTickPos, tYTickPos);
    	m2.transform(grid,tGrid);
		m2.transform(radarColumnName,tRadarColumnName); //几何转换各属性名标签点
		((ChartNumericRadarAxis) axisY).setRadarColumnNamePosition(tRadarColumnName); 
	}

	public void  paintGrid(Graphics2D g){
		if (axisY != null && axisY.getProperties().isShowGrid()) {// 如果显示y轴网格
			GridLine grid = new GridLine();
			grid.setPenStyle(axisY.getProperties().getGridPen());
			// Cleared on each paint so segments do not pile up across repaints.
			gridYAreaPath.reset();
			if(normalGrid) {
				for(int i=0;i<col*numOfTicks;i++){		
					// The last vertex of a ring joins back to that ring's first vertex; with
					// col=5, i=4 links to vertex 0, closing the polygon.
					if ( (i+1)%col==0 ) {
						points[0][0] = tGrid[i][0];
						points[0][1] = tGrid[i][1];
						points[1][0] = tGrid[i-col+1][0];
						points[1][1] = tGrid[i-col+1][1];
					} else {
						points[0][0] = tGrid[i][0];
						points[0][1] = tGrid[i][1];
						points[1][0] = tGrid[i+1][0];
						points[1][1] = tGrid[i+1][1];
					}
		        	gridYPath[i].setLine(points[0][0],points[0][1],points[1][0],points[1][1]);
		        	grid.setLocation(points);
		        	grid.draw(g);
				}
				for(int i=0;i<gridYPath.length;i++){
					gridYAreaPath.append(gridYPath[i], false);
				}
				
			} else {//画圆环
				// Ring spacing is the vertical gap between the transformed center and the first
				// grid vertex, and ring i has (i+1) times that radius.
				double width = tYPos[0][1] - tGrid[0][1];
				double x = tYPos[0][0];
				double y = tYPos[0][1];
				for ( int i=0; i<numOfTicks; i++) {
					width = (tYPos[0][1] - tGrid[0][1]) * (i+1);
					Arc2D.Double arc2d = new Arc2D.Double(x - width, y - width,
						width*2, width*2, 0.0, 360.0, Arc2D.CHORD);
					grid.drawRadarCircleGrid(g, arc2d);
				}
			}
		}
	}

    protected void setAxisY(float unit, float x) {
    	ChartNumericAxis axis = (ChartNumericAxis)axisY;
		String[] labels = axis.getLabels();
		// Sized by the label count while the loop writes numOfTick+1 rows, so there must be at
		// least numOfTick+1 labels.
		yTickPos = new float[labels.length][2];
		float pace = (float)axis.getTickPace()*unit;
		int numOfTick = axis.getNumOfTick();
		numOfTicks = numOfTick;
		float y = paper.getGraphArea().height/2;

		// Ticks share the center's x and step from the vertical center by pace, that is tick pace
		// times the unit.
		for(int i = 0 ; i <= numOfTick; i ++){
			yTickPos[i][0] = x;
			yTickPos[i][1] = y ;
			y+=pace;
		}	
		axis.setAxisPosition(4);
    }

    
    /**
     * Without column names the radius is (len-30)/2, or 2 when len-30 is below 2; len=230 gives
     * 100. With names it is len/2-20 minus the larger label side, floored at 1: len=230 and a
     * 40x12 label give 55. When both label sides are 0, len/2-20 is returned as is.
     */
    public int getRadarAxisLength(int len){
    	// 轴长留出边距及各轴向名标签所需空间
    	final int margin = 15;
    	final int radarColumnNameGap = 5;
    	int axisLength = 0;    	
    	boolean showRadarColumnName = paper.getProperties().getGraphProperties().isRadarIsShowColumnName();
    	if (!showRadarColumnName) { //如果不显示雷达各轴向名
    		axisLength = len -margin*2 < 2 ? 2 : (len -margin*2)/2;
    		return axisLength;
    	}	
    	ChartNumericRadarAxis axis = (ChartNumericRadarAxis) axisY;
		Dimension dim = axis.getMaxDimensionOfCategoryLabels();
    	axisLength = len/2 - (margin + radarColumnNameGap);
   		if ( dim.width==0 && dim.height==0 )
			return axisLength;	
		if (dim.width > dim.height)
			axisLength -= dim.width;
		else
			axisLength -= dim.height;	
    	axisLength = axisLength < 1 ? 1: axisLength;
    	return axisLength;
    }
    
	/**
	 * True draws polygon rings in paintGrid, false draws circles.
	 */
	public void setRadarIsNormalGrid(boolean normal) {
		normalGrid = normal;
	}
	
	public boolean getRadarIsNormalGrid() {
		return normalGrid;
	}

}
