/*
 * Lays out and paints one layer of a 2D line chart. init sizes per-row arrays from the series
 * count and the visible column count, derives the depth offsets and first-point offset, and fills
 * value and hintLabel through initValues. paint reads each series' ChartLineStyle: curve types
 * above zero go through drawLine (filled depth band, or stroked line plus nodes and area fill),
 * others through drawCube (a smoothed curve through tLines). setLineStyleList must run before
 * paint, and static value labels are drawn over all series last. search, searchSeries and
 * searchIndex hit-test the same shapes, so their results follow the order in which shapes are
 * indexed.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShading;
import chart.graphics.ChartTexturePattern;
import chart.properties.ChartNodeProperties;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.List;
import java.util.Map;

public class Graph2DLine extends Chart2DObject {
 
  /**
   * Per-series line outline, per-series area outline, and per-cell hit regions indexed
   * [series][visible column]; all are GeneralPaths emptied by locate.
   */
  protected Shape seriesShapes[];
  protected Shape seriesAreaShapes[];
  protected Shape itemShapes[][];
  protected GeneralPath depthPath;
  protected GeneralPath noDepthPath;
  protected ChartPenStyle linePen;
  /**
   * One node per configured node property; series share them by taking the series index modulo the
   * array length.
   */
  protected Graph2DLineNode lineNode[]; 
  protected float startX;
  protected float unitX;
  protected float unitY;
  protected int row;
  protected int col;
  /**
   * Indexed [series][visible column]; holds 0 for null cells and, in percent mode, each value
   * divided by its series' absolute sum.
   */
  protected float[][] value;
  protected float depth;
  protected float depthH = 0;
  protected float depthW = 0;
  /**
   * startOffset* is the shift of (offsetN - 1) depth slices, and offset* is the size of one slice,
   * both clamped at 0.
   */
  protected float startOffsetW = 0, startOffsetH = 0;
  protected float offsetW = 0, offsetH = 0;
  protected int offsetN = 1;
  protected float[][] point;		//当前中心点的2d坐标
  protected float[][] tpoint;		//当前中心点的3d坐标
  protected float[][] lastpoint;	//前一个中心点的2d坐标
  protected float[][] tlastpoint;	//前一个中心点的3d坐标
  protected float[] len;
  protected float[][] lines;	//深度为0时，记录二维中心点坐标
  /**
   * Flattened row-major: series i, visible column j is entry columnCount * i + j.
   */
  protected float[][] tLines;	//深度不为0时，记录三维点坐标
  protected Line2D[][] depthlines;
  protected int gap = 5;
  protected int nodeStyleList[];
  protected boolean isLineUnit;
  private int legendIconStyleList[];
  private int legendIconDescent;
  /**
   * Indexed [series][visible column][3]; search returns the inner array.
   */
  private String[][][] hintLabel;
  private double SumOfRows[];	//记录每行的值总和
  private ChartFillPattern[] areaPatterns;
  private int startIndex;
  private ChartLineStyle lineStyle[];
  /**
   * Running offset into the shared style list; each setLineStyleList call moves it past this
   * layer's rows.
   */
  private int lineStyleStartIndex;
  private float lineNodeFillTrans;
  private int highNodePos;
  private int lowNodePos;
  
  Graph2DLine(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
    super(dataset, paper, layer);
  }
  Graph2DLine(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int n) {
    super(dataset, paper, layer);
    offsetN = n;
  }
  public void init() {
    super.init();
  
    // Init the size of the object.
    col = dataset.getCategorySize();
    row = dataset.getSeriesSize(); 
    // In a scroll chart only the visible window of categories is stored, so every per-column array
    // uses this count, not col.
    int columnCount = getShowColumn();
    value = new float[row][columnCount];
    hintLabel = new String[row][columnCount][3];
    // Init the 3D size
    double depthDirection = Math.PI / 180 * objectProperties.getDepthDirection();
    // The depth is split evenly between the charts of the layer, then scaled by offsetN. Example:
    // depth 30 over 3 charts with offsetN 2 at 45 degrees gives a slice of 10, startOffsetW of
    // about 7.07, depth 20, depthW of about 14.14 and offsetW of about 7.07.
    depth = objectProperties.getDepth() / layer.getChartCount();
    startOffsetW = (float)(depth * (offsetN - 1) * Math.cos(depthDirection));
    startOffsetH = (float)(depth * (offsetN - 1) * Math.sin(depthDirection));
    startOffsetW = startOffsetW < 0 ? 0 : startOffsetW;
    startOffsetH = startOffsetH < 0 ? 0 : startOffsetH;
    depth *= (float)offsetN;
    depthW = (float)(depth * Math.cos(depthDirection));
    depthH = (float)(depth * Math.sin(depthDirection));
    // A direction whose cosine or sine is negative, such as 135 degrees for the width, clamps that
    // component to 0 instead of extending the chart leftward or downward.
    depthW = (depthW < 0) ? 0 : depthW;
    depthH = (depthH < 0) ? 0 : depthH;
    offsetW = depthW / (float)offsetN;
    offsetH = depthH / (float)offsetN;
    float[] absSumOfCols = null;
    // initValues writes into value and hintLabel, so it has to follow their allocation above.
    initValues();
    // Init Shapes
    seriesAreaShapes = new Shape[row];
    seriesShapes = new Shape[row];
    itemShapes = new Shape[row][columnCount];
    depthPath = new GeneralPath();
    noDepthPath = new GeneralPath();
    for (int i = 0; i < row; i++) {
      seriesShapes[i] = new GeneralPath();
      seriesAreaShapes[i] = new GeneralPath();
      for (int j = 0; j < columnCount; j++) {
        itemShapes[i][j] = new GeneralPath();
      }
    }
    
    // One pen is reused for every series; paint and the draw methods overwrite its dash, width and
    // color before each use.
    if (linePen == null)
      linePen = new ChartPenStyle();

    List lineNodeP = paper.getProperties().getGraphProperties().getLineNodeList();
    lineNode = new Graph2DLineNode[lineNodeP.size()];
    // Node properties are read in list order, so lineNode[k] carries the k-th ChartNodeProperties,
    // which the draw methods fetch again by the same index.
    for(int i=0;i<lineNode.length;i++){
    	ChartNodeProperties nodeP = (ChartNodeProperties)lineNodeP.get(i);
    	lineNode[i] = new Graph2DLineNode();
    	lineNode[i].setProperties(nodeP);
    }
    if (((Chart2DPlatform)paper.platform).getChartLegend() != null) {
      legendIconStyleList = ((Chart2DPlatform)paper.platform).
          getChartLegend().getIconStyleList();
    }
    point = new float[columnCount][2];
    tpoint = new float[columnCount][2];
    lastpoint = new float[columnCount][2];
    tlastpoint = new float[columnCount][2];
    // Sized for every series times the visible columns to match the flattened indexing used by
    // paint.
    lines = new float[columnCount * row][2];
    tLines = new float[columnCount * row][2];
    depthlines = new Line2D[row][columnCount];
    unitX = layer.getXUnit();
    unitY = layer.getYUnit();
    linePen.setPenWidth((int)objectProperties.getLineThickness());
    isLineUnit = ((ChartCategoryAxis)layer.getAxisX()).isLineUnit();    
    // With line units the first point sits on the axis origin; otherwise it sits mid-category,
    // e.g. unitX 40 gives startX 20.
    if (isLineUnit) {
    	startX = 0;
    }
    else {
    	startX = (unitX / 2);
    }   
  }
  public void locate() {
      // Paths are reset rather than reallocated, so repeated layout never appends onto stale
      // geometry.
      int columnCount = getShowColumn(); 

      for (int i = 0; i < row; i++) {
        ( (GeneralPath) seriesShapes[i]).reset();
        ( (GeneralPath) seriesAreaShapes[i]).reset();
        for (int j = 0; j < columnCount; j++) {
          ( (GeneralPath) itemShapes[i][j]).reset();
        }
      }
    
    locateHighLowNodePos();
  }
  
  private void locateHighLowNodePos(){
  }
  /**
   * Each series copies its style's dash and width into the shared pen before drawing, so settings
   * left by one series never leak into the next.
   */
  public void paint(Graphics2D g2) {

    legendIconDescent = paper.getLineLegendIconDescent(dataset);
    for (int i = 0; i < row; i++) {
      linePen.setDashPattern(lineStyle[i].getPenStyle().getDashPattern());
      linePen.setPenWidth(lineStyle[i].getPenStyle().getPenWidth());
      linePen.setVariabledDash(true);
      // A curve type above 0 takes the straight-segment path with depth, area and node handling;
      // otherwise the series is drawn as a smoothed curve.
      if(lineStyle[i].getCureType()>0){
      	drawLine(g2, i);
      }else{
      	drawCube(g2,i);
      }
    }
    // Value labels are painted after every series so they sit on top, using the same tLines
    // coordinates and SumOfRows totals.
    if (valueLabelPosition != 0) {
      Graph2DStaticHint staticHint = new Graph2DStaticHint(paper.model, g2, dataset,
          paper, layer, 
          tLines, 0, row, valueLabelPosition, SumOfRows);
      
      // With a constant-filtered X axis only the filtered column range is labelled.
      if(paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()){
      	staticHint.setFilteredPaintColumn(paper.getFilterConstant());
      }
      if (!this.paper.isScrollChart()) {
         staticHint.paint();
      }
      else {
      	// A scroll chart limits labelling to the visible window of columns.
      	staticHint.setColumnNumber(this.getShowColumn());
        staticHint.paint();
      }
      
    }

  }
  /**
   * Shared curve drawer used by drawCube for every series.
   */
  private Graph2DScatterCurve curve = new Graph2DScatterCurve();
  public void drawCube(Graphics2D g2, int i) {

	  ChartColorPattern penColor = null;
    int columnCount = getShowColumn();
    float[][] curveTpoint = new float[columnCount][2];		//当前中心点的3d坐标
    // The pen color is taken from the series pattern: the color itself, a gradient's start color,
    // a texture's foreground, or a default color for any other pattern. A null pattern draws
    // nothing.
    if (seriesPattern[i]!= null) {
      if (seriesPattern[i] instanceof ChartColorPattern) {
        penColor = (ChartColorPattern)seriesPattern[i];
      }
      else if (seriesPattern[i] instanceof ChartGradientPattern) {
        penColor = ( (ChartGradientPattern) seriesPattern[i]).getStartColor();
      }
      else if (seriesPattern[i] instanceof ChartTexturePattern) {
        penColor = ( (ChartTexturePattern) seriesPattern[i]).getForeground();
      }
      else {
        penColor = new ChartColorPattern();
      }
      
      // Dash pattern 9 suppresses the whole series, nodes included.
      if ( linePen.getDashPattern() == 9) {
        return;
      }
      
      Stroke defStroke = g2.getStroke();
      // A zero pen width skips the curve but still draws the nodes below.
      if (linePen.getPenWidth() != 0f) {
          g2.setStroke(linePen.createStroke());
          g2.setColor(penColor.getColor());
          
          // Copies this series' slice of the flattened tLines into a per-call array for the curve
          // drawer.
          for(int m = 0 ; m < columnCount ;m++){
          	curveTpoint[m][0] = tLines[ (columnCount * i) + m][0];
          	curveTpoint[m][1] = tLines[ (columnCount * i) + m][1];
          }
          
          curve.drawCurve(g2,curveTpoint);
          g2.setStroke(defStroke);
      }

      float value = this.value[i][0];
      float high = value;
      float low = value; 
      float ypos = 0;
      // High and low are taken over the stored values, where null cells count as 0. For example,
      // null, 5, 8 gives a low of 0, which no drawn node matches, so no node gets the low color.
      for (int j = 0; j < columnCount ; j++) {
       	ypos = this.value[i][j];
      	high = recordMaxPoint(high,ypos);
        low = recordMinPoint(low,ypos);
      }

      for (int j = 0; j < getShowColumn() ; j++) {
        if (((Chart1DDataSet)dataset).getValue(i, j + (paper.isScrollChart() ? ((Chart2DPlatform)paper.platform).showScrollLabelStart() : 0))  != null) {
          if (legendIconStyleList != null) {
          }
          // Nodes use i modulo the node count without strindex. High is tested before low, so in a
          // flat series every node gets the high color when that option is on.
          if (lineNode.length > 0) {
            lineNode[i%lineNode.length].setLoc((int)tLines[ (columnCount * i) + j][0],
                (int)tLines[ (columnCount * i) + j][1]);

            List lineNodeP = paper.getProperties().getGraphProperties().getLineNodeList();
            ChartNodeProperties nodeP = (ChartNodeProperties) lineNodeP.get(i%lineNode.length);
            ypos = this.value[i][j];
            if(ypos == high && nodeP.getCusHFill()){
              drawHighLowNode(g2,lineNode[i%lineNode.length],new ChartColorPattern(nodeP.getHFillClr()));
            }else if(ypos == low && nodeP.getCusLFill()){
              drawHighLowNode(g2,lineNode[i%lineNode.length],new ChartColorPattern(nodeP.getLFillClr()));
            }else{
              lineNode[i%lineNode.length].drawNode(g2);
            }
          }
        }
      }
    }
  }
	  /**
	   * Running maximum used to find a series' highest value.
	   */
	  private float recordMaxPoint(float max, float ypos) {
		return (ypos > max ? ypos : max);
	}
	/**
	 * Running minimum used to find a series' lowest value.
	 */
	private float recordMinPoint(float min, float ypos) {
		return (ypos > min ? min : ypos);
	}
  public void drawLine(Graphics2D g2, int i) 
  {
	ChartColorPattern penColor = null;
    // The pen color is cleared first; each branch sets its own color before stroking.
    linePen.setPenColor(penColor);
  
    // A depth layer draws the filled band and its depth edges, but no nodes; a flat layer strokes
    // the line and then its nodes.
    if (layer.isDepth()) {
       drawDepthLine(g2, i);
    }
    else {
      drawNoDepthLine(g2, i);
      drawLineNodes(g2,i);
    }

    if(!layer.isDepth())
    {
    	// Area fill applies only without depth and is indexed by series, so setAreaPatterns must
    	// have supplied one pattern per row.
    	if(areaPatterns!=null&&areaPatterns.length>0)
    	{
    		ChartFillPattern tempPattern = areaPatterns[i];
    		if(tempPattern!=null)
    		{
    			// The clip goes on a copy of the graphics, so the caller's clip is untouched once
    			// the copy is disposed.
    			if(layer.getAxisX().custommerConstant()){
    				Graphics2D g1 = (Graphics2D)g2.create();
    		        Rectangle b  = paper.getGraphArea(); 
    		        g1.clipRect(b.x,b.y,b.width,b.height); 
    				tempPattern.fill(g1, seriesAreaShapes[i]); 
    				g1.dispose();
    			}else{    				
    				tempPattern.fill(g2, seriesAreaShapes[i]); 
    			}
    		}
    	}
    }
  }
  
  /**
   * Returns null for an out-of-range index, a missing pattern array or a null entry. Otherwise it
   * maps a pattern to a color the same way drawCube does.
   */
  ChartColorPattern getSeriesColorByIndex(int i)
  {
  	ChartColorPattern color = null;
	  if(seriesPattern != null){
		if(i<0||i>=seriesPattern.length)
			return color;
		if(seriesPattern[i] == null)
			return color;
		  
	      if (seriesPattern[i] instanceof ChartColorPattern) {
	        color = (ChartColorPattern)seriesPattern[i];
	      }
	      else if (seriesPattern[i] instanceof ChartGradientPattern) {
	        color = ( (ChartGradientPattern) seriesPattern[i]).getStartColor();
	      }
	      else if (seriesPattern[i] instanceof ChartTexturePattern) {
	        color = ( (ChartTexturePattern) seriesPattern[i]).getForeground();
	      }
	      else {
	        color = new ChartColorPattern();
	      }
	  }
    return color;
  }

  public void drawDepthLine(Graphics2D g1, int i) {
    if(seriesPattern==null)
		return;
    if(seriesPattern[i] ==null)
    	return;
    
    Graphics2D g2;
    if(!layer.getAxisX().custommerConstant()){
    	g2 =g1;
    }else{
    	 g2 = (Graphics2D)g1.create();
    	 Rectangle b  =  paper.getGraphArea(); 
         g2.clipRect(b.x,b.y,b.width,b.height);
    }
    
    // The band is filled with a highlighted variant of the series pattern (level 20) rather than
    // the pattern itself.
    ChartFillPattern tempPattern = ChartShading.HighLightPattern(seriesPattern[i], 20);
    
    tempPattern.fill(g2,seriesShapes[i]);
    ChartColorPattern penClr = this.getSeriesColorByIndex(i);
    linePen.setPenColor(penClr);
    int showCol = getShowColumn();
    // Depth edges are drawn at width 1 only for non-null cells. The width stays on the shared pen
    // until paint resets it for the next series.
    for (int j = 0; j < showCol ; j++) {
      if (((Chart1DDataSet)dataset).getValue(i, j + (paper.isScrollChart() ? ((Chart2DPlatform)paper.platform).showScrollLabelStart() : 0))  != null && layer.isDepth()) {
        if (depthlines[i][j] != null) {
          linePen.setPenWidth(1f);
          linePen.draw(g2, depthlines[i][j]);
        }
      }
    }
    // Only a copy created for clipping is disposed, never the caller's graphics.
    if (g2 != g1)
      g2.dispose();
  }
  public void drawNoDepthLine(Graphics2D g2, int i) {
	ChartColorPattern penClr = this.getSeriesColorByIndex(i);
	// A series without a resolvable color is not stroked at all.
	if(penClr==null) 
		return ;
    linePen.setPenColor(penClr);
    if(layer.getAxisX().custommerConstant()){
    	if(seriesShapes[i]!=null){
    		Graphics2D g1 = (Graphics2D)g2.create();
            Rectangle b  = paper.getGraphArea(); 
            g1.clipRect(b.x,b.y,b.width,b.height);  
    	    linePen.draw(g1, seriesShapes[i]);
    	    g1.dispose();
    	}
    }
    else{
    	linePen.draw(g2, seriesShapes[i]);
    }
    }
  
  public void drawLineNodes(Graphics2D g2, int i)
  {
	  if(value==null || lineNode==null) 
		  return;

	  // Same high/low scan as drawCube; cells that were null count as 0.
	  float value = this.value[i][0];
	  float high = value;
	  float low = value; 
	  float ypos = 0;
	  int showColumn = getShowColumn();
	  for (int j = 0; j < showColumn ; j++) {
      	ypos = this.value[i][j];
      	high = recordMaxPoint(high,ypos);
        low = recordMinPoint(low,ypos);
      }
	  
	  // A negative first filter index means no filter. Otherwise only columns whose absolute index
	  // j + beginIdx lies in the inclusive range are drawn. Example: beginIdx 10 and j 2 give 12,
	  // drawn for a range of 10..15.
	  int[] constIdx = paper.getFilterConstant();
	  int beginIdx = ((Chart2DPlatform)paper.platform).showScrollLabelStart();
	  for (int j = 0; j < showColumn ; j++) {
		
		if(((Chart1DDataSet)dataset).getValue(i, j + (paper.isScrollChart() ? ((Chart2DPlatform)paper.platform).showScrollLabelStart() : 0)) == null)
			continue;
	  
      if(constIdx[0]<0 || (j+beginIdx >= constIdx[0] && j+beginIdx <= constIdx[1]))
		{
          // The node index is shifted by strindex so node styles line up with the series' position
          // across layers.
          if(lineNode.length>0){ 
        	lineNode[(i+strindex)%lineNode.length].setLoc( (int) tLines[ (showColumn * i) + j][0],
                  (int) tLines[ (showColumn * i) + j][1]);
          ypos = this.value[i][j];
          
          List lineNodeP = paper.getProperties().getGraphProperties().getLineNodeList();
			ChartNodeProperties nodeP = (ChartNodeProperties) lineNodeP.get((i+strindex)%lineNode.length);
          
          boolean useCondition = isConditionFill(i,j);
          // A conditional fill wins over the high/low styling. The sub-condition's fill color
          // takes precedence, otherwise the condition's other color is used, and a null color
          // draws nothing.
          if(useCondition)
          {
        	  int start = 0;
        	  if(paper.isScrollChart()){
        		  start = ((Chart2DPlatform)paper.platform).showScrollLabelStart();
        	  }

        	  if(dataset.getSubCondition(i, j+start)!=null){
        		  if(dataset.getSubCondition(i, j+start).getFillColor()!=null){
        			  drawConditionNode(g2,lineNode[(i+strindex)%lineNode.length],
        					  dataset.getSubCondition(i, j+start).getFillColor());
        		  }
        	  }else{
        		  if(dataset.getCondition(i, j+start).getOtherColor() != null){
        			  drawConditionNode(g2,lineNode[(i+strindex)%lineNode.length],
                      	 dataset.getCondition(i, j+start).getOtherColor());
        		  }
        	  }
          }else{
        	  // Low is tested before high here, the opposite of drawCube, so a flat series gets
        	  // the low color. The transparency setting is a percentage: 40 becomes alpha 0.4.
        	  if(ypos == low&&nodeP.getCusLFill()){
        		  ChartColorPattern temp = new ChartColorPattern(nodeP.getLFillClr());
        		  temp.setAlpha(nodeP.getNFillClrTrans()/100f);
        		  drawHighLowNode(g2,lineNode[(i+strindex)%lineNode.length],temp);
        	  }else if(ypos == high && nodeP.getCusHFill()){
        		ChartColorPattern temp = new ChartColorPattern(nodeP.getHFillClr());
        		temp.setAlpha(nodeP.getNFillClrTrans()/100f);
        		  drawHighLowNode(g2,lineNode[(i+strindex)%lineNode.length],temp);
        	  }else if(nodeP.getCusNFill()){
        		  ChartFillPattern fill = lineNode[(i+strindex)%lineNode.length].getFillPattern();
        		  if(fill!=null&&fill instanceof ChartColorPattern )
        			  if( ((ChartColorPattern)fill).isNoColor()){
        				  lineNode[(i+strindex)%lineNode.length].setFillPattern(getSeriesColorByIndex(i));
            		  }
        		  lineNode[(i+strindex)%lineNode.length].drawNode(g2);
        		  lineNode[(i+strindex)%lineNode.length].setFillPattern(fill);
        	  }
          }
         }
       }
    }

  }
  
  /**
   * Redraws nodes for every curve-type series; a depth layer, or one without styles, has no nodes
   * to draw.
   */
  public void drawAllNodes(Graphics2D g2)
  {
	  if(layer.isDepth()||lineStyle==null)
		  return;

	  	for (int i = 0; i < row; i++) {
		      if(lineStyle[i].getCureType()>0)
		    	  drawLineNodes(g2, i);
		}
  }
  
  /**
   * Swaps the fill in only for this draw and restores it, because the same node object is reused
   * for later columns and series.
   */
  private void drawHighLowNode(Graphics2D g2,Graph2DLineNode n,ChartColorPattern c){
	  if(n==null || c==null) return;
	  ChartFillPattern oc = n.getFillPattern();
	  n.setFillPattern(c);
	  n.drawNode(g2);
	  n.setFillPattern(oc);
  }
  
  /**
   * Same temporary fill swap as drawHighLowNode, for condition colors.
   */
  private void drawConditionNode(Graphics2D g2,Graph2DLineNode n, ChartFillPattern c){
	  if(n==null || c==null) return;
	  ChartFillPattern oc = n.getFillPattern();
	  n.setFillPattern(c);
	  n.drawNode(g2);
	  n.setFillPattern(oc);
  }
  
  float[][] getStaticHintLocation() {
	  return (float[][])null;
  }
  
  public Shape getShapeBySeries(int seriesIndex) {
    return seriesShapes[seriesIndex];
  }

  public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
    return itemShapes[seriesIndex][categoryIndex];
  }

  public Shape[][] getItemShapes()
  {
	  return itemShapes;
  }
  //returns an Array which contains the Hint Message to the point(x,y) 
  public String[] search(int x, int y) {
    drilldown = null;
      // Rows are scanned from last to first so that a later series, painted on top, wins an
      // overlap. drilldown records [series, visible column] of the hit.
      for (int i = row - 1; i >= 0; i--) {
        for (int j = 0; j < getShowColumn(); j++) {
          if (itemShapes[i][j].contains(x, y)) {
          drilldown = new int[2];
          drilldown[0] = i;
          drilldown[1] = j;
          return hintLabel[i][j];
          }
        }
      }
   return null;
  }
  
  public boolean contains(int mouseX, int mouseY)
  {
	  return false;
  }
  
  public int searchSeries(int mouseX, int mouseY) {
	  // Tests a 3 by 3 rectangle at the pointer against each series outline and returns the first
	  // hit, or -1 when nothing is hit.
	  for (int i = 0; i < seriesShapes.length; i++) {
	        if (seriesShapes[i].intersects(mouseX, mouseY, 3, 3)) {
	          return i;
	        }
	  }
	  return -1;
  }

  public void setAreaPatterns(ChartFillPattern[] patterns,int startIndex)
  {
  	// Only the first call assigns patterns; later calls leave them as they are.
  	if(areaPatterns!=null)
  		return;
  	else
  	{
  		// Patterns are cycled from startIndex: startIndex 4 with 3 patterns and 2 rows takes
  		// patterns[1] and patterns[2]. The stored startIndex becomes 6 for the next layer.
  		areaPatterns = new ChartFillPattern[row];
  		for(int i = 0; i<row; i++)
  			areaPatterns[i] = patterns[(startIndex+i)%patterns.length];
  		this.startIndex = startIndex+row;
  	}
  }
  
  public int getStartIndex()
  {
  	return startIndex;
  }
  
  public int searchIndex(int mouseX,int mouseY)
  {
	  for (int i = 0; i < seriesShapes.length; i++) {
	        if (seriesShapes[i].intersects(mouseX, mouseY, 3, 3)) {
	          // Maps a local series to a global index by halving the two running offsets minus
	          // twice the row count. Example: both offsets 6 with 2 rows gives (12 - 4) / 2 = 4,
	          // so series 1 maps to 5.
	          return (i+(startIndex+lineStyleStartIndex-row*2)/2);
	        }
	  }
	  return -1;
  }
  public void setLineStyleList(ChartLineStyle[] patterns,int startIndex)
  {
	  // An empty style list leaves lineStyle unchanged.
	  if(patterns.length==0){
		  return;
	  }
	  lineStyle = new ChartLineStyle[row];
	  // Styles are cycled from the running lineStyleStartIndex field, which is then advanced by
	  // row. Example: a field of 0 with 3 styles and 2 rows takes styles 0 and 1 and leaves the
	  // field at 2.
	  for(int i = 0; i<row; i++){
			lineStyle[i] = patterns[(lineStyleStartIndex+i)%patterns.length];
	  }
	  lineStyleStartIndex += row;
  }
  public int strindex = 0;
  public void setLineStyleList(ChartLineStyle[] patterns,int startIndex, Map binedStyle)
  {
	  if(patterns.length==0){
		  return;
	  }
	  // Remembers the layer's start so drawLineNodes picks node styles at the same global offset.
	  strindex = startIndex;
	  lineStyle = new ChartLineStyle[row];
	  for(int i = 0; i<row; i++){
		  ChartLineStyle bstyle = null;
		  if(binedStyle!=null){
			  // Bound styles are looked up by the global series index startIndex + i (autoboxed to
			  // an Integer key) and override the cyclic choice.
			  bstyle = (ChartLineStyle)binedStyle.get(startIndex+i);
		  }
		  
		  if(bstyle!=null){
			  lineStyle[i] = bstyle;
		  }else{
			  lineStyle[i] = patterns[(startIndex+i)%patterns.length];
		  }
	  }
	  lineStyleStartIndex = startIndex+row;
  }
  public int getLineStyleStartIndex()
  {
  	return lineStyleStartIndex;
  }
  
  void initValues() {
	 
	int columnCount = getShowColumn();
    
    Number tempValue = null;  
    
	float[] absSumOfCols = null;
    // Percent mode is off for the Graph2DLineP subclass even when the Y axis shows percentages.
    boolean isPercent = ((ChartNumericAxisProperties)layer.axisY.getProperties()).getIsShowPercent()
			&& !(this instanceof Graph2DLineP);
    if (isPercent) {
          if (dataset.getChartDataSetModel().isOneGroup()) {
            absSumOfCols = new float[row];
            for (int j = 0; j < absSumOfCols.length; j++) {
              absSumOfCols[j] = (float) ( (Chart1DDataSet) dataset).
                  getAbsoluteValueSumOfSeries(j);
              // A zero absolute sum is replaced by 1 to avoid dividing by zero. Example: values 2,
              // -3, 5 have a sum of 10 and become 0.2, -0.3, 0.5.
              absSumOfCols[j] = absSumOfCols[j] == 0 ? 1 : absSumOfCols[j];
            }
          }
          else {
            absSumOfCols = new float[row];
            for (int j = 0; j < absSumOfCols.length; j++) {
              absSumOfCols[j] = (float) ( (Chart1DDataSet) dataset).
                  getAbsoluteValueSumOfSeries(j);
              absSumOfCols[j] = absSumOfCols[j] == 0 ? 1 : absSumOfCols[j];
            }
          }
      }
	
    if (!paper.isScrollChart()) {    
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < col; j++) {
          tempValue = ( (Chart1DDataSet) dataset).getValue(i, j);

          if (tempValue == null) {
            //If there are null values in datamodel, 
            //we will transform it to 0.0, it avoids to have exception when calculating.                
            value[i][j] = 0;
          }
          else { 
            if (!isPercent) {
              value[i][j] = tempValue.floatValue();
            }
            else {
              value[i][j] = tempValue.floatValue() / absSumOfCols[i];
            }
          }
        }
      }
    }   
    else {
    	// In a scroll chart, visible column j reads dataset column j + beginIdx.
    	int beginIdx = ((Chart2DPlatform) paper.platform).
          showScrollLabelStart();
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < columnCount; j++) {
          tempValue = ( (Chart1DDataSet) dataset).getValue(i, j + beginIdx);

          if (tempValue == null) {
            //If there are null values in datamodel, 
            //we will transform it to 0.0, it avoids to have exception when calculating.                
            value[i][j] = 0;
          }
          else { 
            if (!isPercent) {
              value[i][j] = tempValue.floatValue();
            }
            else {
              value[i][j] = tempValue.floatValue() / absSumOfCols[i];
            }
          }
        }
      }
    }
    // Label totals are needed only when a value label type and a label position are both set.
    if(paper.getProperties().getGraphProperties().getValueLabelType()!=0)
    {
	    if (valueLabelPosition != 0) {
	      initSum();
	    }
    }
    // Hints are built last, from the dataset's original values rather than the scaled ones.
    initHints();
  }

  void initHints() {
	int columnCount = getShowColumn();
    if (!paper.isScrollChart()) {   
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < col; j++) {
          if (((Chart1DDataSet) dataset).getValue(i, j) !=null) {
            // Category-and-series mode replaces the whole three-slot array; otherwise only slot 0
            // gets the formatted value. Null cells keep their empty slots.
            if(layer.isShowCategoryAndSeries()){
              ChartHintLabel charthintlabel = new ChartHintLabel(this,dataset,paper,3);
              hintLabel[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i,j);
            } else{
                hintLabel[i][j][0] = dataset.getFormatedHintValue(
                  ((Chart1DDataSet) dataset).getOriginValue(i,j));
            }
          }
        }
      }
    }
    else {
    	int startId = ((Chart2DPlatform) paper.platform).showScrollLabelStart();
      for (int i = 0; i < row; i++) {
        for (int j = 0; j < columnCount; j++) {  
          if (( (Chart1DDataSet) dataset).getValue(i, j + startId) != null) {
            if(layer.isShowCategoryAndSeries()){
              ChartHintLabel charthintlabel = new ChartHintLabel(this,dataset,paper,3);
              hintLabel[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i,j+startId);
            } else{
            hintLabel[i][j][0] = dataset.getFormatedHintValue(
              ((Chart1DDataSet) dataset).getOriginValue(i,j + startId));
           }
          }
        }
      }
    }
  }

  /**
   * Per-series absolute totals for the static value labels, with 0 replaced by 1 so a division by
   * the total stays finite.
   */
  void initSum() {
    Number tempValue = null;
    SumOfRows = new double[row];
    if (dataset.getChartDataSetModel().isOneGroup()) {
      SumOfRows = new double[row];
      for (int i = 0; i < SumOfRows.length; i++) {
        SumOfRows[i] = ((Chart1DDataSet) dataset).getAbsoluteValueSumOfSeries(i); 
        SumOfRows[i] = SumOfRows[i] == 0 ? 1 : SumOfRows[i];
      }
    }
    else {
      SumOfRows = new double[row];
      for (int j = 0; j < SumOfRows.length; j++) {
        SumOfRows[j] = ((Chart1DDataSet) dataset).getAbsoluteValueSumOfSeries(j); 
        SumOfRows[j] = SumOfRows[j] == 0 ? 1 : SumOfRows[j];
      }
    }
  }
  
  /**
   * A scroll chart shows only its visible label count; otherwise every category is shown.
   */
  int getShowColumn(){
    if(paper.isScrollChart())
      return this.getScrollLabelCount();
    else
      return col;
  }
  
  /**
   * Returns the indices of xloc in ascending order of value by repeated selection, with used
   * entries flagged in fg.
   */
  protected int[] getLineSquence(float[] xloc) {
	  int[] q = null;
	  if(xloc != null || xloc.length > 1){
		  q = new int[xloc.length];
		  boolean[] fg = new boolean[xloc.length];
		  for (int i = 0; i < fg.length; i++) {
			fg[i] = true;
		}
		  float temp = 0f;
		  // Example: xloc {30, 10, 20} gives {1, 2, 0}.
		  for(int i = 0; i < xloc.length; i++){
			  q[i] = 0; //for simplify I will set initial status as the first one in the xloc[]
			  if(i != 0){
				  for (int j = 0; j < xloc.length; j++){
					  if(fg[j]){
						  //use a flag here for the excluded xloc,
						  //as they aren't necessary to compare afterward.
						  q[i] = j;
						  temp = xloc[j];
						  break;
					  }
				  }
			  }
			  else{
				  q[i] = 0;
				  temp = xloc[i];
			  }
			  
			  for (int j = 0; j < xloc.length; j++){
				  if(fg[j]){
					  // The >= comparison makes the last of several equal minimums win, so {5, 5}
					  // yields {1, 0}.
					  if(temp >= xloc[j]){
						  temp = xloc[j];
						  q[i] = j;
					  }
				  }
			  }
			  // The chosen index is flagged so later ranks skip it.
			  fg[q[i]] = false;
			  temp = xloc[q[i]];
		  }
	  }
	  return q;
  }
  
}
