/*
 * Draws a two-dimensional bubble chart in which each series/category item has an X, Y and Z value:
 * X and Y place a circle and Z sets its size. init reads the dataset once into flat per-item
 * arrays indexed as i * col + j, builds the hover texts and scales the sizes. locate then maps
 * positions through the layer and rebuilds one circle path per item plus one merged path per
 * series, and paint fills and outlines those paths. search and searchSeries hit-test the same
 * paths, so init and then locate must run before paint or any lookup.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class Graph2DBubble extends Chart2DObject
{
 /**
  * One path per series holding every bubble of that series, used for the outline and for
  * searchSeries.
  */
 private Shape[] seriesShapes;
 private Shape[][] itemShapes;
 private ChartPenStyle pen;
 private float xMax;
 private float xMin;

 private int row; //dataset.getSeriesSize
 private int col; //dataset.getCategorySize
 private int mouseX;
 private int mouseY;
 private float unitX;
 private float unitY;

 /**
  * Item positions in axis units before layer.transform; tCoord receives the transformed positions
  * used for drawing.
  */
 private float[][] coord;
 private float[][] tCoord;
 /**
  * Raw Z value per item; tRadius holds the scaled pixel size that is used as the circle's width
  * and height.
  */
 private float[] radius;
 private float[] tRadius;
 /**
  * Raw X and Y per item, left at zero where the dataset value is null.
  */
 private float[][] originData;
 private float maxRadius;
 private double tickPace;
 /**
  * Hover texts per item: three entries (X, Y, Z) normally, five when category and series are
  * shown.
  */
 private String[][][] hintLabel;
 private boolean cutBubbleXY = true;


 Graph2DBubble(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
 {
  super(dataset, paper, layer);
 }

 public void init()
 {
  super.init();
  pen = objectProperties.getContourPen();
  row = dataset.getSeriesSize();
  col = dataset.getCategorySize();
  unitX = layer.getXUnit();
  unitY = layer.getYUnit();
  // Arrays are sized row * col and indexed as i * col + j, so series 1, category 2 with col 4 sits
  // at slot 6.
  radius = new float[row * col];
  tRadius = new float[row * col];
  coord = new float[row * col][2];
  tCoord = new float[row * col][2];
  originData = new float[row * col][2];
  itemShapes = new Shape[row][col];
  seriesShapes = new Shape[row];
  hintLabel = new String[row][col][3];
  maxRadius = 0;

  for (int i = 0; i < row; i++)
  {
   for (int j = 0; j < col; j++)
   {
    itemShapes[i][j] = new GeneralPath();
   }
   seriesShapes[i] = new GeneralPath();
  }

  StringBuffer buffer = new StringBuffer();
  for (int i = 0; i < row; i++)
  {
   for (int j = 0; j < col; j++)
   {
    Number tempValue = ((Chart3DDataSet) dataset).getX(i, j);
    /******************************************是否显示组（系列号）********************************************/
    if (layer.isShowCategoryAndSeries())
    {
     // hintLabelShowCategoryAndSeries also stores X and Y into originData and Z into radius, so
     // this branch needs no separate value capture.
     hintLabel[i][j] = hintLabelShowCategoryAndSeries(5, i, j, tempValue);
    }
    else
    {
     String[] valsName = ((Chart3DDataSet) dataset).getValueNames();
     if (tempValue != null)
     {
      originData[i * col + j][0] = tempValue.floatValue();
      // The parity of the value-name count decides the X text: with an even count it uses the
      // category header, and with an odd count it uses the first value name.
      if (valsName.length % 2 == 0)
      {
       buffer.append(paper.model.getCategoryNmae());
       buffer.append(" : ");
       if (((Chart3DDataSet) dataset).isUseCategoryAsX())
       {
        Object categoryName = paper.model.getCategoryNames().get(j);
        if (categoryName != null)
        {
         buffer.append(categoryName.toString());
        }
       }
       else
       {
        buffer.append(dataset.getFormatedHintValue(tempValue));
       }

      }
      else
      {
       buffer.append(valsName[0]);
       buffer.append(" : ");
       buffer.append(dataset.getFormatedHintValue(tempValue));
      }
      hintLabel[i][j][0] = buffer.toString();
      buffer.setLength(0);
     }

     tempValue = ((Chart3DDataSet) dataset).getY(i, j);
     if (tempValue != null)
     {
      originData[i * col + j][1] = tempValue.floatValue();
      // The series index divided by the series count gives a group, and each group labels Y and Z
      // with its own pair of names, shifted by one when the count is odd. Example: with four names
      // and series count 2, i = 2 gives group 1, so Y uses name 2 and Z uses name 3. With three
      // names, i = 1 gives group 0, so Y uses name 1 and Z uses name 2.
      int idx = i / paper.model.getSeriesCount();
      if (valsName.length % 2 == 0)
      {
       idx *= 2;
      }
      else
      {
       idx = idx * 2 + 1;
      }
      // The clamps keep the index inside valsName when there are more groups than names.
      idx = idx < 0 ? 0 : idx; //防止溢
      idx = idx >= valsName.length ? valsName.length - 1 : idx; //防止溢
      buffer.append(valsName[idx]);
      buffer.append(" : ");
      buffer.append(dataset.getFormatedHintValue(tempValue));
      hintLabel[i][j][1] = buffer.toString();
      buffer.setLength(0);
     }

     tempValue = ((Chart3DDataSet) dataset).getZ(i, j);
     if (tempValue != null)
     {
      radius[i * col + j] = tempValue.floatValue();
      int idx = i / paper.model.getSeriesCount();
      if (valsName.length % 2 == 0)
      {
       idx = idx * 2 + 1;
      }
      else
      {
       idx = idx * 2 + 2;
      }
      idx = idx < 0 ? 0 : idx; //防止溢
      idx = idx >= valsName.length ? valsName.length - 1 : idx; //防止溢
      buffer.append(valsName[idx]);
      buffer.append(" : ");
      buffer.append(dataset.getFormatedHintValue(tempValue));
      hintLabel[i][j][2] = buffer.toString();
      buffer.setLength(0);
     }
    }

    // maxRadius starts at 0, so if every Z is zero or negative it stays 0 and is replaced by 1
    // below.
    maxRadius = maxRadius < radius[i * col + j] ?
        radius[i * col + j] : maxRadius;
   } //for j
  } //for i
  boolean isCategoryAxisAsX = false;
  // A numeric X axis positions bubbles by their X value. Any other axis places them at their
  // category index j and takes its pixel step as tickPace.
  if (layer.getAxisX() instanceof ChartNumericAxis)
  {
   xMax = (float) ( ( (ChartNumericAxis) layer.getAxisX()).getMax()); //unused
   xMin = (float) ( ( (ChartNumericAxis) layer.getAxisX()).getMin());
   tickPace = ( (ChartNumericAxis) layer.getAxisX()).getTickPace();
  }
  else
  {
   tickPace = layer.getAxisX().getUnit(paper.getGraphArea().width);
   isCategoryAxisAsX = true;
  }
  // This is reloaded on every init, so a value set through setIsCutByXYArea before init is
  // overwritten.
  cutBubbleXY = paper.getProperties().getGraphProperties().getCutBubble();
  for (int i = 0; i < row; i++)
  {
   for (int j = 0; j < col; j++)
   {
    if (!isCategoryAxisAsX)
    {
     coord[i * col + j][0] = unitX * layer.availableValueX(originData[i * col + j][0]);
    }
    else
    {
     coord[i * col + j][0] = unitX * j;
    }
    coord[i * col + j][1] = unitY * layer.availableValue(originData[i * col + j][1]);
   }
  }

  for (int i = 0; i < row; i++)
  {
   for (int j = 0; j < col; j++)
   {
    // Prevents division by zero when no positive Z exists.
    if (maxRadius == 0)
    {
     maxRadius = 1;
    }
    // On a numeric axis the largest Z becomes tickPace axis units wide, converted with the axis
    // unit; on a category axis it becomes tickPace directly. Example: Z 5, max 10, tickPace 2 and
    // unit 20 give 0.5 * 2 * 20 = 20.
    if (!isCategoryAxisAsX)
    {
     tRadius[i * col + j] = (float) (radius[i * col + j] / maxRadius * tickPace
                                     * layer.getAxisX().getUnit(paper.getGraphArea().width)
         );
    }
    else
    {
     tRadius[i * col + j] = (float) (radius[i * col + j] / maxRadius * tickPace);
    }

    // Enforces a minimum size of 6, so small or negative Z values still give a visible, clickable
    // bubble.
    if (tRadius[i * col + j] < 6)
    {
     tRadius[i * col + j] = 6;
    }
   }
  }
 }

 /**
  * Resetting every path first leaves items skipped below empty, so paint and search ignore them.
  */
 public void locate()
 {
  int i = 0;
  int j = 0;
  for (i = 0; i < row; i++)
  {
   for (j = 0; j < col; j++)
   {
    ( (GeneralPath) itemShapes[i][j]).reset();
   }
   ( (GeneralPath) seriesShapes[i]).reset();
  }
  // layer.transform maps the axis-unit positions in coord to screen positions in tCoord.
  layer.transform(coord, tCoord);
  for (i = 0; i < row; i++)
  {
   for (j = 0; j < col; j++)
   {
    // An item whose X, Y or Z is null is skipped, and its path stays empty.
    if ( ( (Chart3DDataSet) dataset).getX(i, j) == null
        ||
        ( (Chart3DDataSet) dataset).getY(i, j) == null
        ||
        ( (Chart3DDataSet) dataset).getZ(i, j) == null
        ||
        tRadius[i * col + j] < 0)
    {
     continue;
    }
    // tRadius acts as the circle's diameter: the bounding box starts half of it left of and above
    // the center, and the arc spans the full 360 degrees.
    itemShapes[i][j] =
        new GeneralPath(
        new Arc2D.Double(tCoord[i * col + j][0] -
                         tRadius[i * col + j] / 2.0f,
                         tCoord[col * i + j][1] - tRadius[i * col + j] / 2.0f,
                         tRadius[i * col + j],
                         tRadius[i * col + j],
                         0, 360, Arc2D.OPEN));
    ( (GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
   }
  }
 }

 public void paint(Graphics2D g2)
 {
  int i = 0;
  for (i = 0; i < row; i++)
  {
   drawBubble(g2, i); //paint each gshape by this series Brush
  }
 }

 /**
  * Fills each bubble of series i with its pattern, or with a gradient derived from it when the 3D
  * effect is on, clipped to the graph area when cutting is enabled. The outline is drawn over the
  * merged series path only when contours are enabled and no 3D fill was applied. A series without
  * a pattern is outlined but not filled.
  */
 public void drawBubble(Graphics2D g2, int i)
 {
  boolean useContour = true;
  if (seriesPattern[i] != null)
  {
   for (int j = 0; j < col; j++)
   {
    if (objectProperties.isUse3DEffect())
    {
     ChartGradientPattern fillPattern = ChartGraphicsUtil.get3DEffectFill(seriesPattern[i]);
     fillPattern.fill(g2, cutBubbleXY == false ? itemShapes[i][j] : this.getCutShapeXY(itemShapes[i][j]));
     useContour = false;
    }
    else
    {
     seriesPattern[i].fill(g2, cutBubbleXY == false ? itemShapes[i][j] : this.getCutShapeXY(itemShapes[i][j]));
    }
   }
  }
  if (objectProperties.isContour() &&
      useContour)
  {
   pen.draw(g2, cutBubbleXY == false ? seriesShapes[i] : this.getCutShapeXY(seriesShapes[i]));
  }
 }

 //返回被翻译坐标轴区域切割过的Shape
 Area getCutShapeXY(Shape shape)
 {
  if (shape == null)
  {
   return null;
  }
    // Intersecting with the graph area drops the parts of a bubble outside the plot; each call
    // builds new Area objects.
    Area area = new Area(shape);
   area.intersect(new Area(paper.getGraphArea()));

  return area;
 }

 float[][] getStaticHintLocation()
 {
  return null;
 }

 public Shape getShapeBySeries(int seriesIndex)
 {
  return seriesShapes[seriesIndex];
 }

 public Shape getShapeByItem(int seriesIndex, int categoryIndex)
 {
  return itemShapes[seriesIndex][categoryIndex];
 }

 public Shape[][] getItemShapes()
 {
  return itemShapes;
 }

 public String[] search(int x, int y)
 {
  int i = 0;
  int j = 0;
  drilldown = null;
  // Bubbles are tested from the last series and category backward, so where bubbles overlap, the
  // one painted last, on top, wins. On a hit drilldown holds {series, category} and the item's
  // hover texts are returned; otherwise drilldown stays null and null is returned.
  for (i = row - 1; i >= 0; i--)
  {
   {
    for (j = col - 1; j >= 0; j--)
    {

     if (itemShapes[i][j].contains(x, y))
     {
      drilldown = new int[2];
      drilldown[0] = i;
      drilldown[1] = j;

      return hintLabel[i][j];

     } //if
    } //for
   }


  } //for

  return null;

 }

 public boolean contains(int mouseX, int mouseY)
 {
  return false;
 }

 /**
  * Search the series number by given x,y.
  */
 public int searchSeries(int x, int y)
 {
  // Returns the first series, in paint order, whose merged path contains the point, or -1 when
  // none does.
  for (int i = 0; i < seriesShapes.length; i++)
  {
   if (seriesShapes[i].contains(x, y))
   {
    return i;
   }
  }
  return -1;
 }

 /**
  * @param hintLine
  * @param i
  * @param j
  * @param tempValue
  * @return hintLabel[i][j]
 */
 public String[] hintLabelShowCategoryAndSeries(int hintLine, int i, int j, Number tempValue)
 {
  StringBuffer buffer = new StringBuffer();
  // Slots are 0 series, 1 category, 2 X, 3 Y and 4 Z; a slot stays null when its source is absent,
  // such as the category slot when there is no category header.
  String[] temp = new String[hintLine];

  //系列号
  if (paper.model.getSeriesN() != null)
  {
   buffer.append(paper.model.getSeriesN() + ": ");
   // The series-name index wraps with modulo, so with 3 names series 4 uses name 1.
   buffer.append(dataset.getFormatedHintSeriesValue(paper.model.getSeriesNames().get
                                                    (i % paper.model.getSeriesNames().size()),
                                                    i % paper.model.getSeriesNames().size()));
   temp[0] = buffer.toString();
   buffer.setLength(0);
  }
  else
  {
   temp[0] = "";
   buffer.setLength(0);
  }

  //分类名称
  if (paper.model.getCategoryNmae() != null)
  {
   buffer.append(paper.model.getCategoryNmae());
   Object categoryName = paper.model.getCategoryName(j);
   if (categoryName != null)
   {
    buffer.append(" : ");
    buffer.append(categoryName.toString());
   }
   temp[1] = buffer.toString();
   buffer.setLength(0);
  }

  //第一个值
  String[] valsName = ( (Chart3DDataSet) dataset).getValueNames();
  // When categories serve as X, the X text shows the category name under the category header, or
  // under "X" when there is no header.
  if ( ( (Chart3DDataSet) dataset).isUseCategoryAsX())
  {
   Object categoryX = paper.model.getCategoryNames().get(j);
   if (categoryX != null)
   {
    buffer.append(paper.model.getCategoryNmae() == null ? "X" : paper.model.getCategoryNmae());
    buffer.append(" : ");
    buffer.append(categoryX.toString());
    temp[2] = buffer.toString();
    buffer.setLength(0);
   }
   if (tempValue != null)
   {
    originData[i * col + j][0] = tempValue.floatValue();
   }
  }
  else
  {
   if (tempValue != null)
   {
    originData[i * col + j][0] = tempValue.floatValue();
    if (valsName.length % 2 == 0)
    {
     Object categoryX = paper.model.getCategoryNames().get(j);
     if (categoryX != null)
     {
      buffer.append(paper.model.getCategoryNmae() == null ? "X" : paper.model.getCategoryNmae());
      buffer.append(" : ");
      buffer.append(categoryX.toString());
     }
    }
    else
    {
     // With an odd name count, X uses the first value name and the raw value text, unlike the
     // formatted value in init.
     int idx = 0;
     buffer.append(valsName[idx]);
     buffer.append(" : ");
     buffer.append(tempValue.toString());
    }
    temp[2] = buffer.toString();
    buffer.setLength(0);
   }
  }

  tempValue = ( (Chart3DDataSet) dataset).getY(i, j);
  if (tempValue != null)
  {
   originData[i * col + j][1] = tempValue.floatValue();
   int idx;
   if (valsName.length % 2 == 0)
   {
    // Same grouping of value names as in init, but the index is only clamped from above.
    idx = i / paper.model.getSeriesCount();
    idx *= 2;
   }
   else
   {
    idx = i / paper.model.getSeriesCount();
    idx = idx * 2 + 1;
   }
   idx = idx >= valsName.length ? valsName.length - 1 : idx; //防止溢
   buffer.append(valsName[idx]);
   buffer.append(" : ");
   buffer.append(tempValue.toString());
   temp[3] = buffer.toString();
   buffer.setLength(0);
  }

  tempValue = ( (Chart3DDataSet) dataset).getZ(i, j);
  if (tempValue != null)
  {
   radius[i * col + j] = tempValue.floatValue();
   int idx;
   if (valsName.length % 2 == 0)
   {
    idx = i / paper.model.getSeriesCount();
    idx = idx * 2 + 1;
   }
   else
   {
    idx = i / paper.model.getSeriesCount();
    idx = idx * 2 + 2;
   }
   idx = idx >= valsName.length ? valsName.length - 1 : idx; //防止溢

   buffer.append(valsName[idx]);
   buffer.append(" : ");
   buffer.append(tempValue.toString());
   temp[4] = buffer.toString();
   buffer.setLength(0);
  }
  return temp;
 }

 public boolean getIsCutByXYArea()
 {
  return this.cutBubbleXY;
 }

 public void setIsCutByXYArea(boolean cut)
 {
  this.cutBubbleXY = cut;
 }

}
