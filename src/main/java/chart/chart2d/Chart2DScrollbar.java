/*
 * Draws and hit-tests a range scrollbar for a 2D chart, either horizontal or, when isbench is set,
 * vertical with positions measured up from the bottom. init allocates the geometry arrays and
 * label objects once; setBounds then sizes the bar and places the thumb from the platform's
 * start/end fractions; locate or relocate then rebuild the thumb outline, the two edge handles,
 * their hit rectangles and the start/end labels. Drag offsets come in through setMoveLength and
 * can be checked with isOutBounds, getPosition hit-tests a point, and getStartAndEndP turns the
 * thumb back into fractions. paint draws the edge lines, the arrow-button handles and the labels.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartLabelBase;
import chart.axis.ChartCategoryAxis;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartLabelProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Scrollbar component used to select the visible range of a 2D chart.
 */
public class Chart2DScrollbar extends Chart2DObject
{
	
	

    /**
     * Corners of the whole bar area in its own coordinates, written by setBounds as (0,0), (w,0),
     * (w,h), (0,h); they bound the thumb in locate and isOutBounds and give the pixel length in
     * relocate. tVertex receives their transform through the layer in locate.
     */
    protected float[][] vertex, tVertex;
    protected float unitX, unitY;

    /**
     * Bounds last accepted by setBounds; getStartAndEndP divides by its width or height, so
     * setBounds must run before it.
     */
    protected Rectangle rec = null;
    /**
     * Vertices of the scroll thumb. When isbench is false:
     *        0                 1
     *
     *        3                 2
     */
    protected float[][] scrollVertex;
    
    /**
     * Closed outline of the thumb through corners 0-1-2-3, rebuilt by locate and relocate. When
     * isbench is true the corners are 0 top-left, 1 bottom-left, 2 bottom-right, 3 top-right, so
     * the 0/3 edge is the top and the 1/2 edge the bottom.
     */
    protected GeneralPath scrollPath = new GeneralPath();
    
    
    protected float[][] lScrollVertex, rScrollVertex;
    
    /**
     * Hit-test copies of the handle rectangles, made by locateScrollBar; in vertical mode
     * lScrollPath holds the top handle and rScrollPath the bottom one.
     */
    protected Rectangle lScrollPath = null;
    protected Rectangle rScrollPath = null;

    /**
     * Pixel offsets from setMoveLength that the next locate adds to the start edge (left, or top
     * when vertical) and to the end edge of the thumb; locate does not clear them, so a second
     * locate applies them again.
     */
    float leftLength;
    float rightLength;
    

    
    /**
     * init makes init() run once; locate makes setBounds run once until setLocate(false), and
     * relocate does nothing while it is false.
     */
    boolean init = false,  locate = false;
    ChartBackground leftIcon, rightIcon, scrollbar;
    
    /**
     * False lays the bar out horizontally; true lays it out vertically, with the thumb across the
     * full width and fractions measured from the bottom. It must be set before init for the
     * gradient choice and before setBounds for the geometry.
     */
    boolean  isbench;
    
    /**
     * iconWidth is the handle thickness along the scroll direction; iconHeight caps the handle
     * length across it in locateIconPath.
     */
    int iconWidth = 7, iconHeight = 20;
    protected float[][] leftMoveIcon;
    
    protected float[][] rightMoveIcon;
    
    
    /**
     * Triangle marks inside the handle rectangles, built by locateIconMark.
     */
    protected GeneralPath leftMoveIconP = new GeneralPath();
    protected GeneralPath rightMoveIconP = new GeneralPath();
    
    
    protected final static int MOVEICONTYPE_TRIANGLE = 0;
    protected final static int MOVEICONTYPE_RECTANGLE = 1;
    
    /**
     * Start and end labels, created with empty text by initLabel and filled by locateLabel.
     */
    protected ChartLabelBase startLbl, endLbl;
    
    protected float[] startLblPos, endLblPos;
    
    /**
     * Handle rectangles centred on the thumb edges by locateIconPath: horizontally lRect is on the
     * left edge and rRect on the right; vertically lRect is on the bottom edge and rRect on the
     * top.
     */
    protected Rectangle lRect;
    protected Rectangle rRect;
    
  
    protected int mouseX = -1, mouseY = -1;
    
    protected ChartGradientPattern iconFill;
    
	
	/**
	 * When set, formats both label values together with their category position, instead of the
	 * built-in date or number formats.
	 */
	protected ChartDataFilter labelFilter = null;
	
	protected ChartColorPattern spareLineC = null;
	
	/**
	 * Style from setLabelTextStyle; only its font name and colour are copied onto the labels.
	 */
	protected ChartTextStyle textSty = null;
	

 
  public Chart2DScrollbar(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
  {
    super(dataset,paper,layer);
    
  }
  
  /**
   * Allocates the vertex arrays, handle and hit rectangles, label objects and backgrounds once;
   * setBounds, locate and the painting methods use these, so init must run first. Both handle
   * backgrounds share one gradient and one 30%-opaque grey border pattern.
   */
  @Override
  public void init()
  {
	  
    if(!init)
    { 
      vertex = new float[4][2];
      tVertex = new float[4][2];
      scrollVertex = new float[4][2];
      
      lScrollVertex = new float[4][2];
      rScrollVertex = new float[4][2];
      
      initIconFillColor();
      
      leftIcon = new ChartBackground();
      rightIcon = new ChartBackground();
      
      leftIcon.setPattern(iconFill);
      rightIcon.setPattern(iconFill);
      
     
      ChartColorPattern bc = new ChartColorPattern(new Color(90, 90, 90));
      bc.setAlpha(0.3f);
      leftIcon.setBorderColor(bc);
      
      leftIcon.setBorderStyle(1);
      rightIcon.setBorderStyle(1);
      
      scrollbar = new ChartBackground(null);
      rightIcon.setBorderColor(bc);

      scrollbar.setBorderStyle(2);

      leftMoveIcon = new float[3][2];
      rightMoveIcon = new float[3][2];
      

      init = true;
        
      
      initLabel();
        
      startLblPos = new float[2];
      endLblPos = new float[2];
        
      lRect =new Rectangle();
      rRect =new Rectangle();

      lScrollPath = new Rectangle();
      rScrollPath = new Rectangle();
      
      spareLineC = new ChartColorPattern(new Color(186, 186, 186));
      
 
      
    }  
  }

  /**
   * Creates the shared handle gradient only once, from light to mid grey along the diagonal; the
   * vertical variant swaps the colours and uses points symmetric about the centre. Because of the
   * early return, changing isbench after the first call does not change the gradient.
   */
  void initIconFillColor()
  {
	  if(iconFill!=null)return;
      if(!isbench)
      {
    	  ChartColorPattern c1 = new ChartColorPattern(new Color(241,241,241));
          ChartColorPattern c2 = new ChartColorPattern(new Color(182, 182, 182));
          
          Point2D.Float p1 = new Point2D.Float(0.14f, 0.05f);
          Point2D.Float p2 = new Point2D.Float(.86f, .95f);
          
          iconFill = new ChartGradientPattern(1, true, c1, p1, c2, p2);

      }
      else
      {
    	  ChartColorPattern c1 = new ChartColorPattern(new Color(241,241,241));
          ChartColorPattern c2 = new ChartColorPattern(new Color(182, 182, 182));

    	  Point2D.Float p1 = new Point2D.Float(0.14f, 0.14f);
          Point2D.Float p2 = new Point2D.Float(.86f, .86f);
          
          iconFill = new ChartGradientPattern(1, true, c2, p1, c1, p2);
      }    
  }
  
  /**
   * Both labels start with empty text and a 10-point black font, and each gets its own text style
   * object.
   */
  private void initLabel()
  {
	  ChartLabelProperties lblP1 = new ChartLabelProperties();
      ChartLabelProperties lblP2 = new ChartLabelProperties();
      
      ChartTextStyle text1 = new ChartTextStyle();
      ChartTextStyle text2  = new ChartTextStyle();
      
      text1.setFontSize(10);
      text1.setFontColor(new ChartColorPattern(new Color(0, 0, 0)));
      text2.setFontSize(10);
      text2.setFontColor(new ChartColorPattern(new Color(0, 0, 0)));
      
      lblP1.setTextStyle(text1);
      lblP2.setTextStyle(text2);
      
      startLbl = new ChartLabelBase("", lblP1);
      endLbl = new ChartLabelBase("", lblP2);
  }
  
  /**
   * Copies only the font name and colour from a clone of textSty onto both labels and keeps their
   * size; it does nothing until init has created the labels, so a style set earlier is only
   * stored.
   */
  protected void resetLabelTextStyle()
  {
	  if(textSty==null || startLbl==null || endLbl==null)return;
	  ChartTextStyle style = (ChartTextStyle)textSty.clone();
	  if(style.getFontName()!=null)
	  {
		  startLbl.getChartTextStyle().setFontName(style.getFontName());
		  endLbl.getChartTextStyle().setFontName(style.getFontName());
	  }
	  if(style.getFontColor()!=null)
	  {
		  startLbl.getChartTextStyle().setFontColor(style.getFontColor());
		  endLbl.getChartTextStyle().setFontColor(style.getFontColor());
	  }
	  
  }

  /**
   * Ignored while locate is true. The fraction span is clamped to 0..1 first. Horizontal example:
   * width 400 and info [0.25, 0.75] give f = 0.5, a 200 px thumb starting at 100, so x runs
   * 100..300 and y runs from 2 to height-2.
   */
  public void setBounds(Rectangle bounds)
  {
	  
	  if(!locate)
	  {
		  
		  rec = bounds;
		  
		  vertex[0][0] = 0 ;
		  vertex[0][1] = 0 ;
		  vertex[1][0] = bounds.width;
		  vertex[1][1] = 0; 
		  vertex[2][0] = bounds.width;
		  vertex[2][1] = bounds.height;
		  vertex[3][0] = 0;
		  vertex[3][1] = bounds.height;
		  
		  float[] info = paper.platform.getScrollbarInfo();
		  
		  // A reversed range gives an empty thumb, and a span over 1 gives at most the full
		  // length.
		  float f = info[1] - info[0];
		  
		  f = f < 0 ? 0 : f; 
		  f = f > 1 ? 1 : f;
		  
		  float startP = 0, endP = 1;
		  
		  if(!isbench)
          {
			  int length = (int)(bounds.width * f );
			  if(paper.getChartPlatform().getScrollbarInfo()!=null)
			  {
				  startP = info[0] * bounds.width; 
				  length = (int)(f * bounds.width);	  
			  }
			  scrollVertex[0][0] = 0 + startP;
			  scrollVertex[0][1] = 2 ;
			  scrollVertex[1][0] = scrollVertex[0][0] + length;
			  scrollVertex[1][1] = 2;
			  scrollVertex[2][0] = scrollVertex[0][0] + length;
			  scrollVertex[2][1] = vertex[2][1] - 2;
			  scrollVertex[3][0] =  scrollVertex[0][0];
			  scrollVertex[3][1] =  vertex[2][1] - 2;
          }
          else
          {
        	  // Vertical example: height 200 and info [0.2, 0.6] give f = 0.4, length 80 and
        	  // startP = 160, so the thumb's bottom edge (corners 1, 2) is at 160 and its top (0,
        	  // 3) at 80; the start fraction sits at the bottom.
        	  int length = (int)(bounds.height * f );
        	  if(info!=null)
			  {
				  startP = (1- info[0]) * bounds.height; 
				  length = (int)(f * bounds.height);
			  }
        	  scrollVertex[1][1] = startP;
              scrollVertex[1][0] = 0;
              scrollVertex[0][1] = scrollVertex[1][1] - length;
              scrollVertex[0][0] = 0;
              scrollVertex[2][1] = startP;
              scrollVertex[2][0] = bounds.width;
              scrollVertex[3][1] = scrollVertex[2][1] - length;
              scrollVertex[3][0] = bounds.width ;
          
          }
		  
		  
    	  locate = true;
      }
  }
  
  
  /**
   * Returns the thumb's box from opposite corners 0 and 2, not the bar area; both orientations
   * compute it the same way, and it is empty before init.
   */
  public Rectangle2D getBounds()
  {
	  Rectangle2D.Float bound = new Rectangle2D.Float();
	  
	  if(scrollVertex!=null)
		  if(!isbench)
		  {
			  bound.x = scrollVertex[0][0]<scrollVertex[2][0] ? scrollVertex[0][0]:scrollVertex[2][0];
			  bound.y = scrollVertex[0][1]<scrollVertex[2][1] ? scrollVertex[0][1]:scrollVertex[2][1];
			  bound.width = Math.abs(scrollVertex[0][0] - scrollVertex[2][0]);
			  bound.height = Math.abs(scrollVertex[0][1] - scrollVertex[2][1]);
		  }
		  else
		  {
			  bound.x = scrollVertex[0][0]<scrollVertex[2][0] ? scrollVertex[0][0]:scrollVertex[2][0];
			  bound.y = scrollVertex[0][1]<scrollVertex[2][1] ? scrollVertex[0][1]:scrollVertex[2][1];
			  bound.width = Math.abs(scrollVertex[0][0] - scrollVertex[2][0]);
			  bound.height = Math.abs(scrollVertex[0][1] - scrollVertex[2][1]);
		  }
		  
  		return bound;
  }
  
   /**
    * The scrollbar draws no data items, so the item, series and hint queries return null or 0.
    */
   @Override
   Shape[][] getItemShapes()
   {
 	  return null;
   }

   @Override
   float[][] getStaticHintLocation(){
        return null;
    }

  @Override
  public Shape getShapeByItem(int seriesIndex, int itemIndex)
  {
    
    return null;
  }
  
  @Override
  public Shape getShapeBySeries(int seriesIndex)
  {
  
    return null;
  }

  @Override
  public String[] search(int itemIndex, int seriesIndex)
  {
     
    return null;
  }
    
  @Override
  public int searchSeries(int x, int y)
  {
    return 0;
  }
  
  /**
   * Applies the pending leftLength/rightLength offsets to the thumb, rebuilds its outline, then
   * places the handles, their marks and the labels. The start edge is clamped to the bar origin
   * but the end edge is not; isOutBounds checks both edges. Example: a thumb at 100..300 with
   * offsets -30 and +20 becomes 70..320.
   */
  @Override
  public void locate()
  {
	  layer.transform(vertex,tVertex);
	  
	  scrollPath.reset();
	  
      if(!isbench)
      {
    	  scrollVertex[0][0] = (scrollVertex[0][0] + leftLength) < vertex[0][0] ?  vertex[0][0] : (scrollVertex[0][0] + leftLength);
    	  scrollVertex[0][1] = scrollVertex[0][1];
    	  scrollVertex[1][0] = scrollVertex[1][0] + rightLength;
    	  scrollVertex[1][1] = scrollVertex[1][1];
    	  scrollVertex[2][0] = scrollVertex[2][0] + rightLength;
    	  scrollVertex[2][1] = scrollVertex[2][1];
    	  scrollVertex[3][0] = (scrollVertex[3][0] + leftLength) < vertex[0][0] ?  vertex[0][0] : (scrollVertex[3][0] + leftLength);
    	  scrollVertex[3][1] = scrollVertex[3][1];
    	  
    	  scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
    	  
          scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);

          scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
          
          scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
          
          scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
          
          scrollPath.closePath();
      }
      else
      {
    	  // Vertically the offsets move the top edge (corners 0, 3), clamped at the bar top, and
    	  // the bottom edge (1, 2).
    	  scrollVertex[0][1] = (scrollVertex[0][1] + leftLength) < vertex[0][1] ?  vertex[0][1] : (scrollVertex[0][1] + leftLength);
    	  scrollVertex[0][0] = scrollVertex[0][0];
    	  scrollVertex[1][1] = scrollVertex[1][1] + rightLength;
    	  scrollVertex[1][0] = scrollVertex[1][0];
    	  scrollVertex[2][1] = scrollVertex[2][1] + rightLength;
    	  scrollVertex[2][0] = scrollVertex[2][0];
    	  scrollVertex[3][1] = (scrollVertex[3][1] + leftLength) < vertex[0][1] ?  vertex[0][1] : (scrollVertex[3][1] + leftLength);
    	  scrollVertex[3][0] = scrollVertex[3][0];
    	  
    	  scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
    	  
          scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);

          scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
          
          scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
          
          scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
          
          scrollPath.closePath();
          
      }
      
      // Handle rectangles must be placed before locateIconMark draws triangles inside them.
      locateIconPath();
      locateIconMark();
      locateLabel();
      
  }
  
  
  /**
   * Builds one triangle per handle, inset 2 px from its ends, with a half-width of a fifth of the
   * handle's cross size: horizontally the left one points left and the right one right; vertically
   * the left one points down and the right one up.
   */
  private void locateIconMark()
  {
	  if(lRect==null || rRect==null)return;
	  
	  
	  leftMoveIconP.reset();
	  rightMoveIconP.reset();
	  if(!isbench)
	  {
		  leftMoveIconP.moveTo(lRect.x + 2, lRect.y + lRect.height / 2);
		  leftMoveIconP.lineTo(lRect.x + lRect.width - 2, lRect.y + lRect.height / 2 + lRect.height/5);
		  leftMoveIconP.lineTo(lRect.x + lRect.width - 2, lRect.y + lRect.height / 2 - lRect.height/5);
		  leftMoveIconP.closePath();
		  
		  rightMoveIconP.moveTo(rRect.x + rRect.width -2, rRect.y + rRect.height/2);
		  rightMoveIconP.lineTo(rRect.x + 2, rRect.y + rRect.height / 2 - rRect.height/5);
		  rightMoveIconP.lineTo(rRect.x + 2, rRect.y + rRect.height / 2 + rRect.height/5);
		  rightMoveIconP.closePath();
	  }
	  else
	  {
		  leftMoveIconP.moveTo(lRect.x + lRect.width / 2, lRect.y + lRect.height - 2);
		  leftMoveIconP.lineTo(lRect.x + lRect.width / 2 - lRect.width/5, lRect.y + 2);
		  leftMoveIconP.lineTo(lRect.x + lRect.width / 2 + lRect.width/5, lRect.y + 2);
		  leftMoveIconP.closePath();
		  
		  rightMoveIconP.moveTo(rRect.x + rRect.width/2, rRect.y + 2);
		  rightMoveIconP.lineTo(rRect.x + lRect.width/2 - lRect.width/5, rRect.y + rRect.height - 2);
		  rightMoveIconP.lineTo(rRect.x + lRect.width/2 + lRect.width/5, rRect.y + rRect.height - 2);
		  rightMoveIconP.closePath();
	  }

  }
  
  /**
   * Returns corner coordinates centred on (x, y): three for a triangle, four for a rectangle, null
   * for any other type. width/2 and height/2 are integer divisions, so width 7 gives a 6 px span;
   * a triangle's base half-length is width/√3, about 4.04 for width 7. Horizontal triangles point
   * left for isLeft and right otherwise; vertical ones point up for isLeft and down otherwise.
   */
  private  float[][] creatMoveIcon(float x, float y, int type, int width, int height, 
		  boolean isLeft, boolean isBench)
  {
	  float[][] iconP = null;
	  switch(type)
	  {
	  case MOVEICONTYPE_TRIANGLE:
		  iconP = new float[3][2];
		  if(isLeft)
		  {
			  if(!isBench)
			  {
		  		  iconP[0][0] = x + width / 2;
		  		  iconP[0][1] = y - (float) (width / Math.sqrt(3));
				  
				  iconP[1][0] = x + width/2;
				  iconP[1][1] = y + (float) (width / Math.sqrt(3));
				  
				  iconP[2][0] = x - width/2;
				  iconP[2][1] = y;
			  }
			  else
			  {
				  iconP[0][0] = x;
		  		  iconP[0][1] = y - width / 2;
				  
				  iconP[1][0] = x + (float) (width / Math.sqrt(3));
				  iconP[1][1] = y + width / 2;
				  
				  iconP[2][0] = x - (float) (width / Math.sqrt(3));
				  iconP[2][1] = y + width / 2;
			  }

		  }
		  else
		  {
			  if(!isBench)
			  {
		  		  iconP[0][0] = x - width / 2;
		  		  iconP[0][1] = y - (float) (width / Math.sqrt(3));
				  
				  iconP[1][0] = x - width/2;
				  iconP[1][1] = y + (float) (width / Math.sqrt(3));
				  
				  iconP[2][0] = x + width/2;
				  iconP[2][1] = y;
			  }
			  else
			  {
				  iconP[0][0] = x;
		  		  iconP[0][1] = y + width / 2;
				  
				  iconP[1][0] = x + (float) (width / Math.sqrt(3));
				  iconP[1][1] = y - width / 2;
				  
				  iconP[2][0] = x - (float) (width / Math.sqrt(3));
				  iconP[2][1] = y - width / 2;
			  }
		  }

		  break;
	  case MOVEICONTYPE_RECTANGLE:
		  iconP = new float[4][2];
		  
		  iconP[0][0] = x - width / 2;
		  iconP[0][1] = y - height / 2;
	      
		  iconP[1][0] = x + width / 2;
		  iconP[1][1] = y - height / 2;
		  
		  iconP[2][0] = x + width / 2;
		  iconP[2][1] = y + height / 2;
	      
		  iconP[3][0] = x - width / 2;
		  iconP[3][1] = y + height / 2;
	      	
		  break;
	  }
	  
	  return iconP;
  }

  /**
   * Draws the edge lines first, then the handles over them, then the labels on top.
   */
  @Override
  public void paint(Graphics2D g2)
  {
	  paintVerLine(g2);
	  paintIcon(g2);
	  paintLabel(g2);
	  
  }
  
  /**
   * Paints each handle with a new Swing arrow button sized to its rectangle, styled by the current
   * look and feel through updateUI, into a child graphics translated to the rectangle and clipped
   * 2 px larger; arrows point west/east horizontally and south/north vertically. If painting
   * throws, both handles get the plain gradient background instead.
   */
  private void paintIcon(Graphics2D g2)
  {
	  if(lRect==null || rRect==null)return;
	  
	  BasicArrowButton lBut = null, rBut = null; 
	  if(!isbench)
	  {  
		  lBut = new BasicArrowButton(BasicArrowButton.WEST);
		  rBut = new BasicArrowButton(BasicArrowButton.EAST);
	  }
	  else
	  {
		  lBut = new BasicArrowButton(BasicArrowButton.SOUTH);
		  rBut = new BasicArrowButton(BasicArrowButton.NORTH);
	  }
	  
	  
	  
	  lBut.setBounds(0, 0, lRect.width, lRect.height);
	  rBut.setBounds(0, 0, rRect.width, rRect.height);
	  lBut.updateUI();
	  rBut.updateUI();
	  try
	  {
		  // Each child graphics is disposed right after use; g2 keeps its own translation and
		  // clip.
		  Graphics2D g1 = (Graphics2D) g2.create(lRect.x, lRect.y, lRect.width + 2, lRect.height + 2);

		  lBut.paint(g1);
		  g1.dispose();
		  
		  g1 = (Graphics2D) g2.create(rRect.x, rRect.y, rRect.width + 2, rRect.height + 2);

		  rBut.paint(g1);
		  g1.dispose();
	  }
	  catch(Exception ex)
	  {
		  // fall back to plain backgrounds when the arrow buttons cannot be painted
		  leftIcon.paintBackground(g2, lRect);
		  rightIcon.paintBackground(g2, rRect);
	  }

	  
  }
  
  /**
   * Fills the triangle marks from locateIconMark in dark grey.
   */
  private void paintIconMark(Graphics2D g2)
  {
	  
	  
	  g2.setColor(new Color(64, 64, 64));
	  
	  g2.fill(leftMoveIconP);
	  g2.fill(rightMoveIconP);
	  
  }
  
  /**
   * Sizes the handles from the thumb's cross size minus a 15 px margin, halved and capped at
   * iconHeight, and centres them in the remaining space. Example: a 56 px tall thumb gives iconH =
   * 20 and yGap = 10 (21/2 truncated), so with the thumb at y = 2 the left handle is 7×20 at (x0 -
   * 3, 12).
   */
  private void locateIconPath()
  {
	  if(scrollVertex==null)return;
	  int iconH , yGap ;
	  if(!isbench)
	  {
		  iconH= (int)Math.abs(scrollVertex[3][1] - scrollVertex[0][1]);
		  iconH = (int)((iconH - 15) * 0.5f);
		  iconH = iconH > iconHeight ? iconHeight : iconH;
		  
		  yGap = (int)((Math.abs(scrollVertex[3][1] - scrollVertex[0][1]) - 15 - iconH)/2); 
		  
		  lRect.x = (int)scrollVertex[0][0] - iconWidth / 2;
		  lRect.y = (int)scrollVertex[0][1] + yGap;
		  lRect.width = iconWidth; lRect.height = iconH;
		  
		  rRect.x = (int)scrollVertex[1][0] - iconWidth / 2;
		  rRect.y = (int)scrollVertex[1][1] + yGap;
		  rRect.width = iconWidth; rRect.height = iconH;
	  }
	  else
	  {
		  // Vertically the same sizes come from the thumb width and are laid out across x after a
		  // 15 px left margin; lRect sits on the bottom edge (corner 1) and rRect on the top edge
		  // (corner 0).
		  iconH= (int)Math.abs(scrollVertex[3][0] - scrollVertex[0][0]);
		  iconH = (int)((iconH - 15) * 0.5f);
		  iconH = iconH > iconHeight ? iconHeight : iconH;
		  
		  yGap = (int)((Math.abs(scrollVertex[3][0] - scrollVertex[0][0]) - 15 - iconH)/2); 
		  
		  lRect.x = (int)scrollVertex[0][0] + 15 + yGap;
		  lRect.y = (int)scrollVertex[1][1] - iconWidth / 2 ;
		  lRect.width = iconH; lRect.height = iconWidth;
		  
		  rRect.x = (int)scrollVertex[0][0] + 15 + yGap;
		  rRect.y = (int)scrollVertex[0][1] - iconWidth / 2;
		  rRect.width = iconH; rRect.height = iconWidth;
	  }
	  
	  locateScrollBar();
  }
  
  /**
   * Copies the handle rectangles into the hit rectangles; vertically the copy is crossed so
   * lScrollPath is the top handle and rScrollPath the bottom one. These are value copies, so they
   * change only when this method runs again.
   */
  private void locateScrollBar()
  {
	  if(!isbench)
	  {
		  lScrollPath.x = lRect.x;
		  lScrollPath.y = lRect.y;
		  lScrollPath.width = lRect.width;
		  lScrollPath.height = lRect.height;
		  
		  rScrollPath.x = rRect.x;
		  rScrollPath.y = rRect.y;
		  rScrollPath.width = rRect.width;
		  rScrollPath.height = rRect.height;
	  }
	  else
	  {

		  lScrollPath.x = rRect.x;
		  lScrollPath.y = rRect.y;
		  lScrollPath.width = rRect.width;
		  lScrollPath.height = rRect.height;
		  
		  rScrollPath.x = lRect.x;
		  rScrollPath.y = lRect.y;
		  rScrollPath.width = lRect.width;
		  rScrollPath.height = lRect.height;
	  }
  }

  /**
   * Draws the thumb's two edge lines in half-transparent black, leaving the same 15 px margin used
   * for the handles: at the bottom when horizontal, at the left when vertical.
   */
  private void paintVerLine(Graphics2D g2)
  {
	  
	  if(scrollVertex!=null)
      {
		  ChartColorPattern c = new ChartColorPattern(Color.black);
		  c.setAlpha(0.5f);
		  ChartPenStyle pen = new ChartPenStyle(c);
		  pen.setPenWidth(1);
		  if(!isbench)
		  {
			  pen.draw(g2,new Line2D.Float((int)scrollVertex[1][0], (int)scrollVertex[1][1], 
					  (int)scrollVertex[2][0], (int)scrollVertex[2][1] - 15));
			  pen.draw(g2,new Line2D.Float((int)scrollVertex[0][0], (int)scrollVertex[0][1], 
					  (int)scrollVertex[3][0], (int)scrollVertex[3][1] - 15));
		  }
		  else
		  {
			  pen.draw(g2,new Line2D.Float((int)scrollVertex[1][0] + 15, (int)scrollVertex[1][1], 
					  (int)scrollVertex[2][0], (int)scrollVertex[2][1]));
			  pen.draw(g2,new Line2D.Float((int)scrollVertex[0][0] + 15, (int)scrollVertex[0][1], 
					  (int)scrollVertex[3][0], (int)scrollVertex[3][1]));
		  }
		  
      }
  }
  
  /**
   * Returns 0 for the left (vertically: top) handle, 1 for the other handle, 2 for the thumb body
   * and -1 elsewhere, using the hit rectangles and outline from the last locate or relocate.
   */
  public int getPosition(int x, int y)
  {
	  if(!isbench)
		  return getPositionOfBar(x, y);
	  else return getPositionOfBench(x, y);
	  
  }
  
  /**
   * Handles are tested before the body because they overlap it; where the handles overlap each
   * other, the right one wins here and the top one wins in getPositionOfBench.
   */
  int getPositionOfBar(int x, int y)
  {
	 if(rScrollPath.contains(x, y))return 1;
	 else if(lScrollPath.contains(x, y))return 0;
	 else if(scrollPath.contains(x, y))return 2;
	 else return -1;

  }
  int getPositionOfBench(int x, int y)
  {
	 if(lScrollPath.contains(x, y))return 0;
	 else if(rScrollPath.contains(x, y))return 1;
	 else if(scrollPath.contains(x, y))return 2;
	 else return -1;

  }
  
  
  /**
   * Only stores the offsets; nothing moves until locate runs.
   */
  public void setMoveLength(float leftLength, float rightLength)
  {
	 this.leftLength = leftLength; 
	 this.rightLength = rightLength;
  }
  
  /**
   * Inverts setBounds: horizontally it gives the left and right thumb x over the bar width;
   * vertically it gives the bottom and top edges measured up from the bottom. Example: height 200,
   * top 80 and bottom 160 give [0.2, 0.6].
   */
  public float[] getStartAndEndP()
  {
	  float[] startAndEndP = new float[2]; 
	  if(!isbench)
	  {
		  startAndEndP[0] = scrollVertex[0][0] / (float)(rec.width);
		  startAndEndP[1] = scrollVertex[1][0] / (float)(rec.width);
	  }
	  else
	  {
		  startAndEndP[1] = (rec.height- scrollVertex[0][1])/(float)rec.height;
		  startAndEndP[0] = (rec.height- scrollVertex[1][1])/(float)rec.height;
	  }
	 return startAndEndP;
  }

  public void setIsBench(boolean is)
  {
	  isbench = is;
  }
  
  public void setLocate(boolean locate)
  {
	  this.locate = locate;
  }

  /**
   * Picks the two label values and texts, then places the labels beside the thumb edges. With a
   * category X axis whose custommerConstant() is true, the values come from that axis on the
   * platform's coordinate paper; otherwise they are the category names at the paper's date
   * positions.
   */
  void locateLabel()
  {
	  Object label1 = null, label2 = null;
	  if(paper.getAxisX1()!=null & paper.getAxisX1() instanceof ChartCategoryAxis 
			  && paper.getAxisX1().custommerConstant())
	  {
		  ChartCoordinatePaper p = paper.platform.getChartCoordinatePaper();
		  Object[] objs = null;
		  if(p.getAxisX1()!=null && p.getAxisX1() instanceof ChartCategoryAxis 
				  && p.getAxisX1().custommerConstant())
		  objs = ((ChartCategoryAxis)p.getAxisX1()).getConstantStartEnd();
		  
		  
		  label1 = objs!=null ? objs[0] : null;
		  label2 = objs!=null ? objs[1] : null;

		  // The first category name decides the date pattern: java.sql.Date shows a date,
		  // Timestamp a date and time, and any other Date a time of day. Values that are not dates
		  // go through the 0.00 number format, which accepts only numbers.
		  Object obj = paper.getChartPlatform().getDataSetModel().getCategoryName(0);
		  if(label1!=null)
		  {
			  
			  String nLabel1=null;
			  if(labelFilter!=null)
			  {
				  nLabel1 = labelFilter.filter(label1, ((Chart2DSimplePaper)paper).getDatePosition()[0]);
			  }
			  else if(obj!=null && obj instanceof Date && label1 instanceof Date)
			  {
				  SimpleDateFormat sf = null;
				  
				  
				  if(obj instanceof java.sql.Date)
					  sf = new SimpleDateFormat("yyyy-MM-dd");
				  else if(obj instanceof Timestamp)
					  sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
				  else
					  sf = new SimpleDateFormat("hh:mm:ss a");
				  
				  nLabel1 = sf.format(label1);
			  }  
			  else 
			  {
				  DecimalFormat nfmt = new DecimalFormat("0.00");
				  nLabel1 = nfmt.format(label1);
			  }
			  startLbl.setLabelText(nLabel1);
		  }
		  if(label2!=null)
		  {
			  String nLabel2 = null;
			  if(labelFilter!=null)
			  {
				  // The end label uses the category one before the end position: positions [3, 10]
				  // label categories 3 and 9, and an end of 0 falls back to 0.
				  nLabel2 = labelFilter.filter(label2, ((Chart2DSimplePaper)paper).getDatePosition()[1] > 0 ? 
						  ((Chart2DSimplePaper)paper).getDatePosition()[1] - 1 : 0);
			  }
			  else if(obj!=null && obj instanceof Date && label2 instanceof Date)
			  {
				  SimpleDateFormat sf = null;
				  if(obj instanceof java.sql.Date)
					  sf = new SimpleDateFormat("yyyy-MM-dd");
				  else if(obj instanceof Timestamp)
					  sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
				  else 
					  sf = new SimpleDateFormat("hh:mm:ss a");
				  
				  nLabel2 = sf.format(label2);
			  }
			  else 
			  {
				  DecimalFormat nfmt = new DecimalFormat("0.00");
				  nLabel2 = nfmt.format(label2);
			  }
			  
			  endLbl.setLabelText(nLabel2);
		  }
		 
	  }
	  else 
	  {
		  label1 = paper.model.getCategoryName(((Chart2DSimplePaper)paper).getDatePosition()[0]);
		  label2 = paper.model.getCategoryName(((Chart2DSimplePaper)paper).getDatePosition()[1] > 0 ? 
				  ((Chart2DSimplePaper)paper).getDatePosition()[1] - 1 : 0);
		  if(label1!=null) 
		  {
			  String nLabel1 = null;
			  if(labelFilter!=null)
			  {
				  nLabel1 = labelFilter.filter(label1, ((Chart2DSimplePaper)paper).getDatePosition()[0]);
			  }
			  else 
				  nLabel1 = label1.toString();
			  startLbl.setLabelText(nLabel1);
		  }
		  if(label2!=null)
		  {
			  String nLabel2 = null;
			  if(labelFilter!=null)
			  {
				  nLabel2 = labelFilter.filter(label2, ((Chart2DSimplePaper)paper).getDatePosition()[1] > 0 ? 
						  ((Chart2DSimplePaper)paper).getDatePosition()[1] - 1 : 0);
			  }
			  else 
				  nLabel2 = label2.toString();
			  endLbl.setLabelText(nLabel2);
		  }
		
	  }
	 
	  // Both labels are measured with one style: the start label's when horizontal, the end
	  // label's when vertical.
	  ChartTextStyle style = null;
	 if(!isbench)
	 {
		 style = startLbl.getChartTextStyle();
	 }
	 else
	 {
		 style = endLbl.getChartTextStyle();
	 }
	  
	 
	 if(!isbench)
	 {
		 // Horizontally each label is centred on its thumb edge, 6 px above the paper bottom, and
		 // pushed back inside the paper: a 40 px start text at x0 = 10 would begin at -10 and is
		 // clamped to 0.
		 startLblPos[0] = (float)(scrollVertex[0][0] - style.getDimension(startLbl.getLabelText()).getWidth()/2);
		 startLblPos[0] = startLblPos[0] < 0 ? 0 : startLblPos[0];
		 startLblPos[1] = (float)(paper.getHeight() - 
				 style.getDimension(startLbl.getLabelText()).getHeight()) - 6;
		 endLblPos[0] = (float)(scrollVertex[2][0]  - style.getDimension(endLbl.getLabelText()).getWidth()/2);
		 endLblPos[0] = endLblPos[0]  + style.getDimension(endLbl.getLabelText()).getWidth() 
		                      > paper.getBounds().width ? 
				 (float)(paper.getBounds().width - style.getDimension(endLbl.getLabelText()).getWidth()) : endLblPos[0];
		 endLblPos[1] = (float)(paper.getHeight() - 
				 style.getDimension(endLbl.getLabelText()).getHeight()) - 6;
	 }
	 else
	 {
		 // Vertically both labels are rotated a quarter turn, placed 6 px from the left, centred
		 // on the bottom (start) and top (end) edges, and kept 2 px inside the paper.
		 startLbl.getChartTextStyle().setRotation(Math.PI/2);
		 endLbl.getChartTextStyle().setRotation(Math.PI/2);
		 
		 startLblPos[0] = 6;
		 startLblPos[1] = (float)(scrollVertex[1][1]  - style.getDimension(startLbl.getLabelText()).getHeight()/2);
		 startLblPos[1] = startLblPos[1] + style.getDimension(startLbl.getLabelText()).getHeight() 
          > paper.getBounds().height - 2 ? 
				 (float)(paper.getBounds().height - style.getDimension(startLbl.getLabelText()).getHeight() - 2) : startLblPos[1];
		 endLblPos[0] = 6;
		 endLblPos[1] = (float)(scrollVertex[0][1] - style.getDimension(endLbl.getLabelText()).getHeight()/2);
		 endLblPos[1] = endLblPos[1] < 2 ? 2 : endLblPos[1];
	 }
	 
  }
  
  void paintLabel(Graphics2D g)
  {
	  startLbl.paint(g, startLblPos[0], startLblPos[1]);
	  endLbl.paint(g, endLblPos[0], endLblPos[1]);
  }
  
  
	/**
	 * Stores the point relative to the paper's origin.
	 */
	public void setMouseLoc(int x, int y)
	{
		mouseX = x - paper.getBounds().x;
		mouseY = y - paper.getBounds().y;
	}
	
	/**
	 * Reports whether moving the start edge by left and the end edge by right would leave the bar
	 * or make the thumb shorter than 7 px. Example: bar 400 wide, thumb 100..300; left = -120
	 * gives -20 < 0, so true; left = 150 with right = -50 gives a 0 px span, so true.
	 */
	public boolean isOutBounds(float left, float right)
	{
		if(!isbench)
		{
			if(scrollVertex[0][0] + left < vertex[0][0] || 
					scrollVertex[1][0] + right > vertex[1][0] || 
					scrollVertex[1][0] + right - (scrollVertex[0][0] + left) < 7)
				return  true;
		}
		else
		{
			if(scrollVertex[0][1] + left < vertex[0][1] || 
					scrollVertex[1][1] + right > vertex[2][1] 
							|| scrollVertex[1][1] + right - (scrollVertex[0][1] + left) < 7)
				return  true;
		}
		
		return false;
	}

	public void setLabelFilter(ChartDataFilter filter) 
	{
		labelFilter = filter;
	}
	public Rectangle getLeftButtonBounds()
	{
		return lRect;
	}
	public Rectangle getRightButtonBounds()
	{
		return rRect;
	}

	public void setLabelTextStyle(ChartTextStyle style) 
	{
		textSty = style;
		resetLabelTextStyle();
	}
	
	/**
	 * Rebuilds the thumb from the platform's current fractions instead of from offsets, so
	 * leftLength and rightLength are not applied; only the coordinate along the scroll direction
	 * changes. Vertically it mirrors setBounds: height 200 with [0.2, 0.6] puts the top at 80 and
	 * the bottom at 160.
	 */
	@Override
	public void relocate()
	{
		if(!locate)return;
		
		float[] f = paper.platform.getScrollbarInfo();
		float maxL = !isbench ? Math.abs((vertex[0][0] - vertex[2][0])) 
					: Math.abs((vertex[0][1] - vertex[2][1]));
		if(!isbench)
		{
			scrollVertex[0][0] = vertex[0][0] + f[0]*maxL ;
			scrollVertex[1][0] = vertex[0][0] + f[1]*maxL ;
			scrollVertex[2][0] = vertex[0][0] + f[1]*maxL ;
			scrollVertex[3][0] = vertex[0][0] + f[0]*maxL ;
			
			if(scrollPath==null)
				scrollPath = new GeneralPath();
			
			scrollPath.reset();
			scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
			  
	          scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);

	          scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
	          
	          scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
	          
	          scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
	          
	          scrollPath.closePath();
		}
		else
		{
			
			scrollVertex[0][1] = vertex[3][1] - f[1]*maxL ;
			scrollVertex[1][1] = vertex[3][1] - f[0]*maxL ;
			scrollVertex[2][1] = vertex[3][1] - f[0]*maxL ;
			scrollVertex[3][1] = vertex[3][1] - f[1]*maxL ;
			
			if(scrollPath==null)
				scrollPath = new GeneralPath();
			
			scrollPath.reset();
			
			scrollPath.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
			  
	          scrollPath.lineTo(scrollVertex[1][0], scrollVertex[1][1]);

	          scrollPath.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
	          
	          scrollPath.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
	          
	          scrollPath.lineTo(scrollVertex[0][0], scrollVertex[0][1]);
	          
	          scrollPath.closePath();
		}
		
		// This call copies the previous handle rectangles; locateIconPath repeats it after
		// resizing them, so the hit rectangles end up current.
		locateScrollBar();
		    locateIconPath();
		    locateLabel();
		    locateIconMark();
	}

}
