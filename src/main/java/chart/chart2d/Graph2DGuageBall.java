/*
 * Holds one arc and its gradient fill and paints them together, optionally outlining the arc with
 * a contour pen; paint does nothing until an arc is set.
 */
package chart.chart2d;

import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

public class Graph2DGuageBall
{
 Arc2D arc;
 ChartGradientPattern pattern;
 private boolean contour;
 private ChartPenStyle contourPen;
 Graph2DGuageBall(Arc2D arc, ChartGradientPattern pattern)
 {
  this.arc = arc;
  this.pattern = pattern;
 }
 Graph2DGuageBall()
 {
 }
 public void paint(Graphics2D g)
 {
  if(arc == null) return;
  pattern.fill(g,arc);
  // The pen is read only when contour is on, so setContourPen must be called before enabling it;
  // likewise a non-null arc needs a pattern.
  if(contour == true)
  {
   contourPen.draw(g,arc);
  }
 }

 public void setArc(Arc2D arc)
 {
   this.arc = arc;
 }

 public void setPattern(ChartGradientPattern pattern)
 {
   this.pattern = pattern;
 }

 /**
  * @param contour boolean
  */
 public void setContour(final boolean contour)
 {
  this.contour = contour;
 }

 /**
  * @param contourPen ChartPenStyle
  */
 public void setContourPen(final ChartPenStyle contourPen)
 {
  this.contourPen = contourPen;
 }
}
