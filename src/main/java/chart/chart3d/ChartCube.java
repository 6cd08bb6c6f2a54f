/*
 * Draws one 3D bar as a stack of projected quadrilaterals, either a single box or a column of box
 * segments with translucent colored bands, and also supplies hit testing and HTML image-map
 * outlines for it. Every routine reads the projected corner array tVertex as rings of four points,
 * where ring r is indices 4r to 4r+3. The routines build faces into the shared scratch fields
 * points, path and path1, so calls on one instance must not overlap. Callers set the layout with
 * setNumber, setBVPosition, setThresholdColor and setValueScope before calling draw1, draw2 or
 * drawB; draw and CubeToHtml use only the first eight corners.
 */
package chart.chart3d;

import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

import jet.util.JRInterruptedException;

/**
 * A face between ring r and ring r+1 always joins corner 4r+n with corner 4r+n+4, so a segment
 * offset k works by adding k to every index of the eight-corner box.
 */
public class ChartCube extends ChartBlock 
{
  /**
   * Only the setter and getter use this field; draw, drawB and CubeToHtml test a mask passed in as
   * an argument.
   */
  protected int shownFaces; // bit0-bit5, 1 shown, 0 hidden
  // ref data
  GeneralPath path = new GeneralPath();
  /**
   * Scratch corners for the face being built; drawArea, fillShape and CubeToHtml read them after
   * the switch fills them.
   */
  Point2D.Float[] points = new Point2D.Float [4];
  // integer face coordinates used when building html image map areas
  private int[] x = new int[4];
  private int[] y = new int[4];
  /**
   * Sets up a single box of eight corners, which is enough for draw, CubeToHtml and updateXUnit;
   * the segmented methods need a longer tVertex assigned elsewhere.
   */
  public ChartCube() 
  {
    super();
    vertex = new float[8][3];
    tVertex = new float[8][2];
    for(int i = 0; i < 4; i++) points[i] = new Point2D.Float();
    pattern = new ChartColorPattern("Red");
    pen = new ChartPenStyle("Solid Line");
  }
  ChartPenStyle pen;
  ChartFillPattern pattern;
  
  /**
   * Paints each face whose bit is set in shownFace, in bit order 0 to 5, so later faces cover
   * earlier ones where they overlap.
   */
  public void draw(Graphics2D g2, int shownFace, boolean contour, ChartPenStyle contourPen)
  {
    for(int i = 0; i < 6; i++)
    if((shownFace >> i & 1) == 1)
    {
    int j = 0;
    path.reset();
    // Corner indices traced from the j steps: face 0 uses 1,2,6,5; face 1 uses 0,3,7,4; face 2
    // uses 4,5,6,7; face 3 uses 0,1,2,3; face 4 uses 3,2,6,7; face 5 uses 0,1,5,4.
    switch(i)
    {
      case 0 : // back
      j++; // skip top left
      points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 3
      points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom mid 4
      j += 4;
      points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // top mid 6
      points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 5
      break;
      
      case 1 : // left
      points[0].x = tVertex[j][0]; points[0].y = tVertex[j][1]; // bottom top 0
      j += 3;
      points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom bottom 2
      j += 4;
      points[2].x = tVertex[j][0]; points[2].y = tVertex[j][1]; // top bottom 6
      j -= 3;
      points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 4
      break;
      
      case 2 : // front
      j += 4; // skip back
      points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 7
      points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom mid 6
      points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top mid 5
      points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 4
      break;
      
      case 3 : // right
      points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom top 1
      points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom bottom 3
      points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top bottom 7
      points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 5
      break;
      
      case 4 : // top
      j += 3;
      points[0].x = tVertex[j][0]; points[0].y = tVertex[j--][1]; // back bottom 2
      points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front bottom 0
      j += 4;
      points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // front top 4
      points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back top 6
      break;
      
      case 5 : // bottom
      points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // back left 1
      points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front left 3
      j += 4;
      points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // front right 7
      points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back right 5
      break;
    }
    // The outline returns to the first corner with a line, giving a closed quadrilateral that can
    // be filled and contains tested.
    path.moveTo(points[0].x, points[0].y);
    path.lineTo(points[1].x, points[1].y);
    path.lineTo(points[2].x, points[2].y);
    path.lineTo(points[3].x, points[3].y);
    path.lineTo(points[0].x, points[0].y);
    
    // With no pattern the face is left unfilled, but the contour and the selection mark are still
    // drawn.
    if(pattern != null)
    pattern.fill(g2, path);
    if(contour)
    contourPen.draw(g2, path);
    // Drawn after the fill and contour so the selection mark stays on top.
    if(selectedStatus)
    ChartGraphicsUtil.drawSelectedShape(g2, path);
    }
  }
  
  /** draw large bar area
   */
  public void draw1(Graphics2D g2, int shownFace, boolean contour, boolean isUpBar,ChartPenStyle contourPen)
  {
    // number[0] is the total band count, number[1] the count of middle bands and number[2] the
    // count of start bands. Rings 0 to number[1]+1 are the bar segments and bands start at ring
    // number[1]+2. Example number={5,2,1}: segments at offsets 0, 4, 8; band quads at 16, 20, 24,
    // 28, 32. An up bar takes colors 0 to 4 in that order and a down bar takes 4 to 0.
    int shapeD = 0;
    if(startB)
    {
        // The start group holds bands 0 to number[2]-1, placed at ring number[1]+2+k.
        for(int k = 0; k<number[2] ;k++)
        {
            if(isUpBar)
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[k],transparent));
            else
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[0] - k -1],transparent));
            shapeD = (number[1]+1)*4+(k+1)*4;
            drawArea(g2, shapeD);
        }
    }
    if(middleB)
    {
        // Each middle segment is painted before its band, so the band lies over the segment it
        // belongs to.
        for(int  i = 0; i < number[1] ;i++)
        {
            if(!isNullBar)
            drawB(g2, shownFace,contour,i*4,contourPen);
            if(isUpBar)
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[2]+i],transparent));
            else
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[0] - number[2] -i -1],transparent));
            shapeD = (number[1]+1)*4+(i+1+number[2])*4;
            drawArea(g2, shapeD);
        }
        // The last segment, from ring number[1] to number[1]+1, has no band of its own and is
        // drawn after the loop. With number at {0,0,0}, this is the only drawing the method does.
        if(!isNullBar)
        drawB(g2, shownFace,contour,4*number[1],contourPen);
    }
    // The end group is the bands left after the middle and start groups, at ring
    // 2*number[1]+2+number[2]+j; when that count is zero or less, nothing is drawn.
    if(endB)
    if(0< number[0] - number[1] - number[2])
    {
        for(int j = 0; j <number[0] - number[1] - number[2];j++)
        {
            if(isUpBar)
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[j+number[1] + number[2]],transparent));
            else
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[0] - number[1] -number[2] - j -1],transparent));
            shapeD = (2*number[1]+2+j+number[2])*4;
            drawArea(g2,shapeD);
        }
    }
  }
  
  /**
   * Paints the same pieces as draw1 in reverse order: last band first, then the top segment, then
   * each band before its segment going down. Here startB gates the group that draw1 draws under
   * endB, and endB gates the start group. Color indices match draw1 for each band.
   */
  public void draw2(Graphics2D g2, int shownFace, boolean contour, boolean isUpBar,ChartPenStyle contourPen)
  {
    int shapeD = 0;
    if(startB)
    if(0<number[0] - number[1] - number[2])
    {
        for(int j = number[0] - number[1] - number[2] -1; j >=0 ;j--)
        {
            if(isUpBar)
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[j+number[1] + number[2]],transparent));
            else
                g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[0] - number[1] -number[2] -1 - j],transparent));
            shapeD = (2*number[1]+2+j+number[2])*4;
            drawArea(g2, shapeD);
        }
    }
    if(middleB)
    {
        // The top segment is drawn first here so that every lower segment and band painted
        // afterwards covers it.
        if(!isNullBar)
        drawB(g2, shownFace,contour,4*number[1],contourPen);
        for(int  i = number[1] - 1; i >= 0;i--)
        {
            if(isUpBar)
            g2.setColor(ChartColorPattern.transparent(thresholdColorS[i+number[2]],transparent));
            else
            g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[0] - number[2] -i -1],transparent));
            shapeD = (number[1]+1)*4+(i+1+number[2])*4;
            drawArea(g2, shapeD);
            if(!isNullBar)
            drawB(g2, shownFace,contour,i*4,contourPen);
        }
    }
    // The start bands are drawn last, from index number[2]-1 down to 0.
    if(endB)
    for(int k = number[2] -1; k>=0 ;k--)
    {
        if(isUpBar)
            g2.setColor(ChartColorPattern.transparent(thresholdColorS[k],transparent));
        else
            g2.setColor(ChartColorPattern.transparent(thresholdColorS[number[0] - k -1],transparent));
        shapeD = (number[1]+1)*4+(k+1)*4;
        drawArea(g2, shapeD);
    }
  }
  
  /**
   * Fills the quad formed by tVertex[k] to tVertex[k+3] with whatever paint g2 holds. draw1 and
   * draw2 set a translucent threshold color just before each call.
   */
  public void drawArea(Graphics2D g2,int k)
  {
    int j = k;
    points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1];
    points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1];
    points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1];
    points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1];
    
    // Uses path1, not path, so a band does not clear the face outline that drawB holds in path.
    path1.reset();
    path1.moveTo(points[0].x, points[0].y);
    path1.lineTo(points[1].x, points[1].y);
    path1.lineTo(points[2].x, points[2].y);
    path1.lineTo(points[3].x, points[3].y);
    path1.lineTo(points[0].x, points[0].y);
    g2.fill(path1);
  }
  
  /**draw small bar area
     */
    
    public void drawB(Graphics2D g2, int shownFace, boolean contour,int k,ChartPenStyle contourPen)
    {
        // Like draw, but builds each shown face on the segment whose lower ring starts at index k,
        // and picks the fill from the conditional fill type.
        for(int i = 0; i < 6; i++)
        if((shownFace >> i & 1) == 1)
        {
        int j = k;
        path.reset();
        switch(i)
        {
            case 0 : // back
            j++; // skip top left
            points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 3
            points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom mid 4
            j += 4;
            points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // top mid 6
            points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 5
            break;
            
            case 1 : // left
            points[0].x = tVertex[j][0]; points[0].y = tVertex[j][1]; // bottom top 0
            j += 3;
            points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom bottom 2
            j += 4;
            points[2].x = tVertex[j][0]; points[2].y = tVertex[j][1]; // top bottom 6
            j -= 3;
            points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 4
            break;
            
            case 2 : // front
            j += 4; // skip back
            points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 7
            points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom mid 6
            points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top mid 5
            points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 4
            break;
            
            case 3 : // right
            points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom top 1
            points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom bottom 3
            points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top bottom 7
            points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 5
            break;
            
            case 4 : // top
            j += 3;
            points[0].x = tVertex[j][0]; points[0].y = tVertex[j--][1]; // back bottom 2
            points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front bottom 0
            j += 4;
            points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // front top 4
            points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back top 6
            break;
            
            case 5 : // bottom
            points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // back left 1
            points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front left 3
            j += 4;
            points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // front right 7
            points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back right 5
            break;
        }
            path.moveTo(points[0].x, points[0].y);
            path.lineTo(points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.lineTo(points[3].x, points[3].y);
            path.lineTo(points[0].x, points[0].y);
            
            // With no conditional fill, type 0 applies and the face takes the plain pattern.
            int fillType = 0;
            if (conditionalFill != null)
            {
                fillType = conditionalFill.getConditionType();
            }
            // front and right faces of a type 2 fill use the single value color
            if(fillType == 2&&(i == 2||i == 3))
            {
                fillType = -1;
            }
            // Only types -1, 0, 1, 2 and 5 fill anything; any other type leaves the face unfilled,
            // with only its contour and selection mark.
            switch(fillType)
            {
                // The value used for the face color depends on the sign of the bar. For a positive
                // bar, face 2 uses the end value maxV and face 3 uses the start value minV; a bar
                // at zero or below swaps them.
                case -1:
                if(i == 2)
                {
                    if(barValue >0)
                    {
                       fillConditionalBar(g2, conditionalFill, path, true);
                    }
                    else
                    {
                        fillConditionalBar(g2, conditionalFill, path, false);
                    }
                }
                else if(i == 3)
                {
                    if(barValue >0)
                    {
                        fillConditionalBar(g2, conditionalFill, path, false);
                    }
                    else
                    {
                        fillConditionalBar(g2, conditionalFill, path, true);
                    }
                }
                break;
                case 0:
                case 1:
                case 5:
                if(pattern != null)
                pattern.fill(g2, path);
                break;
                // k/4 is the segment number, which fillShape uses to choose that segment's value
                // range among the thresholds.
                case 2:
                fillShape(g2, points, path, k/4);
                break;
            }
            if(contour)
            contourPen.draw(g2, path);
            if(selectedStatus)
            ChartGraphicsUtil.drawSelectedShape(g2, path);
        }
    }
   
  /**
   * i and j are passed through but are overwritten by inBar1. Any failure there other than an
   * interruption, for example an index out of range on a short tVertex, reports a miss.
   */
  public boolean inBar(int i, int j, int xx, int yy) 
  {    
    boolean inbar = false;
    
    try
    {
      if(inBar1(i, j, xx, yy))
      {
        inbar = true;
      }
    }
    catch(JRInterruptedException jrinterrupt)
    {
      // Interruption is passed to the caller instead of being turned into a miss.
      throw jrinterrupt;
    }
    catch(Exception e)
    { 
      inbar = false;
    } 
    return inbar;
  }

	/**
	 * Tests the outer hull of the whole bar, from ring 0 to the top ring number[1]+1, checking all
	 * six faces whatever the shown mask. A point given in tVertex coordinates hits if any face
	 * contains it.
	 */
	public boolean inBar1(int i, int j, int xx, int yy) 
  {
  for(i = 0; i < 6; i++)
{
	j = 0;
switch(i)
{
	case 0 : // back
	j++; // skip top left
	points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 3
	points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom mid 4
	// 4 + number[1]*4 jumps from ring 0 to the top ring; with number[1]=2 that is index 12, so
	// this face uses corners 14 and 13.
	j += 4 + number[1] * 4;
	points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // top mid 6
	points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 5
	break;
	
	case 1 : // left
	points[0].x = tVertex[j][0]; points[0].y = tVertex[j][1]; // bottom top 0
	j += 3;
	points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom bottom 2
	j += 4 + number[1] * 4;
	points[2].x = tVertex[j][0]; points[2].y = tVertex[j][1]; // top bottom 6
	j -= 3;
	points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 4
	break;
	
	case 2 : // front
	j += 4 + number[1] * 4; // skip back
	points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 7
	points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom mid 6
	points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top mid 5
	points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 4
	break;
	
	case 3 : // right
	// This face and face 5 keep some or all corners on ring 0, because they lie on the bottom ring
	// or join the two ends.
	points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom top 1
	points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom bottom 3
	points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top bottom 7
	points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 5
	break;
	
	case 4 : // top
	j += 3;
	points[0].x = tVertex[j][0]; points[0].y = tVertex[j--][1]; // back bottom 2
	points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front bottom 0
	j += 4 + number[1] * 4;
	points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // front top 4
	points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back top 6
	break;
	
	case 5 : // bottom
	points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // back left 1
	points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front left 3
	j += 4 + number[1] * 4;
	points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // front right 7
	points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back right 5
	break;
}
 		path.reset();
 		path.moveTo(points[0].x, points[0].y);
    path.lineTo(points[1].x, points[1].y);
    path.lineTo(points[2].x, points[2].y);
    path.lineTo(points[3].x, points[3].y);
    path.lineTo(points[0].x, points[0].y);

    // Returns at the first face that contains the point; a point on no face falls through to
    // false.
    if(path.contains(xx, yy))
	return true;
}

return false;
    }
	
  /**
   * Returns one coordinate string per shown face, in bit order, for the eight-corner box only; i
   * and j are overwritten.
   */
  public Vector CubeToHtml(int i, int j, Point xyoffset, int shownFace)
	{   
	  Vector html = new Vector();
	  StringBuffer buf = new StringBuffer(24);
  for(i = 0; i < 6; i++)
	if((shownFace >> i & 1) == 1)
	{
		j = 0;
	switch(i)
	{
		case 0 : // back
		j++; // skip top left
		points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 3
		points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom mid 4
		j += 4;
		points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // top mid 6
		points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 5
		break;
		
		case 1 : // left
		points[0].x = tVertex[j][0]; points[0].y = tVertex[j][1]; // bottom top 0
		j += 3;
		points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // bottom bottom 2
		j += 4;
		points[2].x = tVertex[j][0]; points[2].y = tVertex[j][1]; // top bottom 6
		j -= 3;
		points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 4
		break;
		
		case 2 : // front
		j += 4; // skip back
		points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom left 7
		points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom mid 6
		points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top mid 5
		points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top left 4
		break;
		
		case 3 : // right
		points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // bottom top 1
		points[1].x = tVertex[j][0]; points[1].y = tVertex[j++][1]; // bottom bottom 3
		points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // top bottom 7
		points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // top top 5
		break;
		
		case 4 : // top
		j += 3;
		points[0].x = tVertex[j][0]; points[0].y = tVertex[j--][1]; // back bottom 2
		points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front bottom 0
		j += 4;
		points[2].x = tVertex[j][0]; points[2].y = tVertex[j++][1]; // front top 4
		points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back top 6
		break;
		
		case 5 : // bottom
		points[0].x = tVertex[j][0]; points[0].y = tVertex[j++][1]; // back left 1
		points[1].x = tVertex[j][0]; points[1].y = tVertex[j][1]; // front left 3
		j += 4;
		points[2].x = tVertex[j][0]; points[2].y = tVertex[j--][1]; // front right 7
		points[3].x = tVertex[j][0]; points[3].y = tVertex[j][1]; // back right 5
		break;
    }
 		// Casting truncates toward zero, so 10.7 becomes 10 before the offset is added.
 		x[0] = (int)points[0].x; y[0] = (int)points[0].y;
    x[1] = (int)points[1].x; y[1] = (int)points[1].y;
    x[2] = (int)points[2].x; y[2] = (int)points[2].y;
    x[3] = (int)points[3].x; y[3] = (int)points[3].y;
    
    // Writes the four corners and then the first again, for example
    // "15,25,40,25,40,60,15,60,15,25" with offset (5,5).
    for(int k = 0; k < 4; k++)
    buf.append(x[k] + xyoffset.x).append(',').append(y[k] + xyoffset.y).append(',');
    buf.append(x[0] + xyoffset.x).append(',').append(y[0] + xyoffset.y);
    html.addElement(buf.toString());
    // The buffer is cleared so the next face starts an empty string.
    buf.setLength(0);
}
	  return html;
    }
	  
  /**
   * Moves corners 5 to 7 so that ring 1 is ring 0 shifted by the x distance from corner 0 to
   * corner 4; only x values change. Example: corner 0 x=10 and corner 4 x=13 give a shift of 3, so
   * a corner 1 at x=20 puts corner 5 at x=23.
   */
  public synchronized void updateXUnit()
  {
    if(tVertex.length > 4)
    {
      float unit = tVertex[4][0] - tVertex[0][0];
      for(int i = 0; i < 4; i++)
      {
        tVertex[i + 4][0] = tVertex[i][0] + unit;
      }
    }
  }  
  
  public void setPen(ChartPenStyle pen) { this.pen = pen; }
  public ChartPenStyle getPen() { return pen; }
  public void setPattern(ChartFillPattern pattern) { this.pattern = pattern; }
  public ChartFillPattern getPattern() { return pattern; }
  public void setShownFaces(int shownFaces) { this.shownFaces = shownFaces; }
  public int getShownFaces() { return shownFaces; }
  public void select()
  {
  }
  /**
   * The three counts used by draw1, draw2, inBar1 and toHtml: total bands, middle bands, start
   * bands. All three are zero until setNumber is called.
   */
  int[] number = new int[3];
  int number1;
  /**
   * Select which band groups draw1 and draw2 paint; all are on by default.
   */
  boolean startB = true, middleB = true , endB = true;
  /**
   * Stores the caller's array itself, so later changes to it affect drawing; it must have at least
   * three entries.
   */
  public void setNumber(int[] k){ number = k;}
  
  public void setBVPosition(boolean startB, boolean middleB, boolean endB) {
      this.startB = startB;
      this.middleB = middleB;
      this.endB = endB;
  }
  
  GeneralPath path1 = new GeneralPath();
  Color[] thresholdColorS;
  Color thresholdColor = Color.decode("0x197ae6");
  Color thresholdColor1 = Color.decode("0xf00f83");
  float transparent = 0.6f;
  /**
   * When true, draw1 and draw2 skip the box segments but still paint the bands.
   */
  boolean isNullBar = false;
  /**
   * Read by toHtml to swap the bottom and top ends of the outline.
   */
  public boolean negative;
  /**
   * Keeps the given array; it must hold at least number[0] colors, since draw1 and draw2 index up
   * to number[0]-1. transparent is passed to ChartColorPattern.transparent with each color.
   */
  public void setThresholdColor(Color[] thresholdColor, float transparent)
  {
    thresholdColorS = new Color[thresholdColor.length];
    thresholdColorS = thresholdColor;
    this.transparent = transparent;
  }
  
  public void setCubeNegative(boolean b) {    this.negative = b;  }
  
  public void isNullValueBar(boolean isNull) {
      this.isNullBar = isNull;
  }

  public boolean getCubeNegative() {
      return negative;
  }
  /**
   * Temporary store for the three bottom indices while toHtml swaps them with the top ones.
   */
  private int[] transfer = new int[3];
  private GeneralPath toHtml = new GeneralPath();
  /**
   * Builds a six-point outline of the whole bar from the bottom ring 0 and the top ring
   * number[1]+1. Each ring gives its leftmost and rightmost corners, plus the corner with the
   * smallest y on the bottom and the largest y on the top.
   */
  public Shape toHtml(){
      
      bottomLeft = 0;
      bottomRight = 0;
      bottomMiddle = 0;
      topLeft = 4 + number[1] * 4;
      topRight = 4 + number[1] * 4;
      topMiddle = 4 + number[1] * 4;
      for (int i = 0; i < 4; i++)
      {
          // The comparisons use <= and >=, so on a tie the later corner index wins.
          bottomLeft = tVertex[i][0] <= tVertex[bottomLeft][0] ? i : bottomLeft;
          bottomRight = tVertex[i][0] >= tVertex[bottomRight][0] ? i : bottomRight;
          bottomMiddle = tVertex[i][1] <= tVertex[bottomMiddle][1] ? i : bottomMiddle;
          
          // Corner i of the top ring is at index i + 4 + number[1]*4; with number[1]=1, that is
          // indices 8 to 11.
          topLeft = tVertex[i + 4 + number[1] * 4][0] <= tVertex[topLeft][0] ? i + 4 + number[1] * 4 : topLeft;
          topRight = tVertex[i + 4 + number[1] * 4][0] >= tVertex[topRight][0] ? i + 4 + number[1] * 4 : topRight;
          topMiddle = tVertex[i + 4 + number[1] * 4][1] >= tVertex[topMiddle][1] ? i + 4 + number[1] * 4 : topMiddle;
      }
      // For a negative bar the bottom and top roles are swapped, so the outline runs from the
      // other end.
      if(negative)
      {
          transfer[0] = bottomLeft;
          transfer[1] = bottomRight;
          transfer[2] = bottomMiddle;
          
          bottomLeft = topLeft;
          bottomRight = topRight;
          bottomMiddle = topMiddle;
          
          topLeft = transfer[0];
          topRight = transfer[1];
          topMiddle = transfer[2];
      }
      // The same path object is reset and returned on every call, so a caller that keeps it must
      // copy it before calling again.
      toHtml.reset();
      toHtml.moveTo(tVertex[bottomLeft][0],tVertex[bottomLeft][1]);
      toHtml.lineTo(tVertex[topLeft][0],tVertex[topLeft][1]);
      toHtml.lineTo(tVertex[topMiddle][0],tVertex[topMiddle][1]);
      toHtml.lineTo(tVertex[topRight][0],tVertex[topRight][1]);
      toHtml.lineTo(tVertex[bottomRight][0],tVertex[bottomRight][1]);
      toHtml.lineTo(tVertex[bottomMiddle][0],tVertex[bottomMiddle][1]);
      toHtml.lineTo(tVertex[bottomLeft][0],tVertex[bottomLeft][1]);
      
      return toHtml;
  }
  /**
   * Hold indices into tVertex, not coordinates.
   */
  private int topLeft;
  private int topRight;
  private int topMiddle;
  private int bottomLeft;
  private int bottomRight;
  private int bottomMiddle;
  /** draw rectangle box */
  private boolean selectedStatus;
  public void setSelectedStatus(boolean slectedStatus) {
      this.selectedStatus = slectedStatus;
  }
  
    /**
     * Set by setValueScope: the bar's start and end values, its value, and its threshold list.
     */
    private float maxV;
    private float minV;
    private float barValue;
    private ChartShowValueCondition conditionalFill;
    /**
     * fillShape assumes these thresholds are in ascending order when it merges in minV and maxV.
     */
    private float[] thresholdV;
  /**fill pattern.
   */
  private void fillShape(Graphics2D g2, Point2D.Float[] points, GeneralPath path, int barIndex)
  {
      // Copies the face corners, reversed for a bar at zero or below, so that corners 0 and 1
      // always lie at the minimum value end and 2 and 3 at the maximum end for getUsedShape.
      float[][] point = new float[4][2];
      for(int k = 0;k <4;k++)
      {
          if(barValue> 0){
              point[k][0] = points[k].x;
              point[k][1] = points[k].y;
          }
          else
          {
              point[k][0] = points[3-k].x;
              point[k][1] = points[3-k].y;
          }
      }
     float[][] rangeP = new float[4][2];
      
      int conditionalFillType = 2;
      float tempMax = maxV;
      float tempMin = minV;
      Vector<Float> sortV = null;
      int startIndex = 0;
      // Merges minV and maxV into the thresholds to split the bar into per-segment value ranges.
      // Without thresholds the segment uses the full minV to maxV range.
      if (thresholdV != null && thresholdV .length > 0)
      {
          sortV = new Vector<Float>();
        for (int j = 0; j < thresholdV.length; j++)
        {
            sortV.add(thresholdV[j]);
        }
        boolean instertMin = false;
        boolean instertMax = false;
        for(int j = 0; j < sortV.size();j++)
        {
            // minV goes before the first threshold larger than it, and startIndex records its
            // position.
            if(minV <sortV.get(j))
            {
                sortV.add(j,minV);
                startIndex = j;
                instertMin = true;
                break;
            }
        }
        // This scan runs on the list that already holds minV.
        for(int j = 0; j < sortV.size();j++){
            if(maxV <sortV.get(j))
            {
               sortV.add(j,maxV);
                instertMax = true;
                break;
            }
        }
        // If minV is not below any threshold it is appended, and startIndex is its new last
        // position.
        if(!instertMin)
        {
           startIndex = sortV.size();
           sortV.add(minV);
        }
        if(!instertMax)
        {
            sortV.add(maxV);
        }
      }
      if(sortV !=null)
      {
           // Example: thresholds {10,20,30}, minV 5 and maxV 25 give {5,10,20,25,30} with
           // startIndex 0, so segment 1 covers 10 to 20.
           tempMin = sortV.get(startIndex+barIndex);
           tempMax = sortV.get(startIndex+barIndex+1);
      }
      switch(conditionalFillType)
    {
        case 2:
        fillConditionalBar(g2, conditionalFill,point,tempMax, tempMin, path);
        break;
    }
  }
  
  /**
   * Colors a whole face by the single value minV or maxV. It uses the color of the sub-condition
   * whose inclusive range holds that value, or the other color if none does.
   */
  private void fillConditionalBar(Graphics2D g2, ChartShowValueCondition fill, GeneralPath path,boolean isBarValue)
    {
       
        int size = fill.getSubConditons().size();
        int rangeIndex = -1;
        float startV = 0,endV = 0;
        float currentValue;
        if(isBarValue)
        {
            currentValue = maxV;
        }
        else
        {
            currentValue = minV;
        }
        // The scan runs from the last sub-condition back, so when ranges overlap, the later one in
        // the list wins.
        for(int i = size-1 ;i >= 0;i--)
        {
            startV = fill.getSubConditons().get(i).getStartValue();
            endV = fill.getSubConditons().get(i).getEndValue();
            if(startV <= currentValue && currentValue <= endV)
            {
                rangeIndex = i;
                break;
            }
        }
        if(rangeIndex != -1)
        {
            fill.getSubConditons().get(rangeIndex).getFillColor().fill(g2, path);
        }
        else {
            fill.getOtherColor().fill(g2, path);
        }
    }
  
  
  /**
   * Paints each sub-condition's color on the part of the face whose value range overlaps it, then
   * paints the rest with the other color. The maxV and minV parameters hide the fields and carry
   * the segment's range from fillShape.
   */
  private void fillConditionalBar(Graphics2D g2, ChartShowValueCondition fill,float[][] point, float maxV ,float minV, GeneralPath path)
  {
      int size = fill.getSubConditons().size();
      Area area = new Area();
      area.add(new Area(path));
      // When two conditions overlap, the later one is painted over the earlier, and both are cut
      // out of the remaining area.
      for(int i = 0;i < size;i++)
      {
          Shape tempShape = getUsedShape(point, minV, maxV,fill.getCondition(i).getStartValue(),fill.getCondition(i).getEndValue());
          if(tempShape != null)
          {
              fill.getCondition(i).getFillColor().fill(g2, tempShape);
              area.subtract(new Area(tempShape));
          }
      }
      // The area left after all subtractions, possibly empty, gets the other color.
      if(area != null)
      {
          fill.getOtherColor().fill(g2, area);
      }
  }
  /**
   * Returns the band of the face between max(baseV1, startV) and min(baseV2, endV), or null when
   * the condition range misses the face's value range.
   */
  private Shape getUsedShape(float[][] basePoint,float baseV1,float baseV2, float startV,float endV)
  {
     float[][] usedPoint = new float[4][2];
     Shape tempShape = new GeneralPath();
     float shapeV1,shapeV2;
     boolean isBench = false;
     // For example a face range 0 to 100 and a condition range 150 to 200 returns null in the else
     // branch, since startV is above baseV2.
     if(baseV1 > startV)
     {
         if(baseV1 > endV)
         {
             return null;
         }
         shapeV1 = baseV1;
     }
     else
     {
         if(startV > baseV2)
         {
             return null;
         }
         shapeV1 = startV;
     }
     if(!isBench)
     {
         // Points move along edges 0 to 3 and 1 to 2 in proportion to the value. Example: range 0
         // to 100, a value of 20 and an edge from y=200 to y=100 give y=180.
         usedPoint[0][0] = basePoint[0][0] + (basePoint[3][0] - basePoint[0][0]) * (shapeV1 - baseV1) /(baseV2 - baseV1);
         usedPoint[0][1] = basePoint[0][1] + (basePoint[3][1] - basePoint[0][1]) * (shapeV1 - baseV1) /(baseV2 - baseV1);
         usedPoint[1][0] = basePoint[1][0] + (basePoint[2][0] - basePoint[1][0]) * (shapeV1 - baseV1) /(baseV2 - baseV1);
         usedPoint[1][1] = basePoint[1][1] + (basePoint[2][1] - basePoint[1][1]) * (shapeV1 - baseV1) /(baseV2 - baseV1);
     }
     
     // The upper edge of the band is capped at the face's top value, so a condition running past
     // the bar stops at the bar's end.
     if(baseV2 >= endV)
     {
         shapeV2 = endV;
     }
     else {
         shapeV2 = baseV2;
     }
     if(!isBench)
     {
         usedPoint[2][0] = basePoint[1][0] + (basePoint[2][0] - basePoint[1][0]) * (shapeV2 - baseV1) /(baseV2 - baseV1);
         usedPoint[2][1] = basePoint[1][1] + (basePoint[2][1] - basePoint[1][1]) * (shapeV2 - baseV1) /(baseV2 - baseV1);
         usedPoint[3][0] = basePoint[0][0] + (basePoint[3][0] - basePoint[0][0]) * (shapeV2 - baseV1) /(baseV2 - baseV1);
         usedPoint[3][1] = basePoint[0][1] + (basePoint[3][1] - basePoint[0][1]) * (shapeV2 - baseV1) /(baseV2 - baseV1);
     }
     ((GeneralPath)tempShape).moveTo(usedPoint[0][0], usedPoint[0][1]);
     ((GeneralPath)tempShape).lineTo(usedPoint[1][0], usedPoint[1][1]);
     ((GeneralPath)tempShape).lineTo(usedPoint[2][0], usedPoint[2][1]);
     ((GeneralPath)tempShape).lineTo(usedPoint[3][0], usedPoint[3][1]);
     ((GeneralPath)tempShape).closePath();
     return tempShape;
  }
  
  /**
   * startV becomes minV and endV becomes maxV; must be called before drawB uses a conditional
   * fill, since fillShape and fillConditionalBar read these fields.
   */
  public void setValueScope(float startV, float endV,float barV,float[] thresholdValue)
  {
      this.maxV = endV;
      this.minV = startV;
      this.barValue = barV;
      thresholdV = thresholdValue;
  }
  
  /**
   * A type read from this object selects the fill branch in drawB; null falls back to the plain
   * pattern.
   */
  public void setConditionalFill(ChartShowValueCondition fill)
  {
      this.conditionalFill = fill;
  }

  
}
