/*
 * Describes a drawn shape for the sheet: its type, line style, width, line color, background color
 * and an optional round-box corner size. The line settings are copied from a LineStyle when the
 * object is built. setFill later picks one background color from a FillInfo, and the setters let
 * these values be changed after that.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

class ShapesInfo implements ExcelShapeInfo  {
  int type;
  Color color;
  Color bgColor;
  double weight;
  short style;
  // corner size for round rectangles
  private double corner = -1d;
  
  /**
   * The LineStyle is cast to BorderInfo, so another implementation fails with a
   * ClassCastException; only type, width and color are copied.
   */
  ShapesInfo(int type, LineStyle value){
    this.type = type;
    BorderInfo bd = (BorderInfo)value;
    this.style = bd.getType();
    this.weight = bd.getWidth();
    this.color = bd.getColor();
  }

  /**
   * Returns -1 until setRoundBoxCorner has been called.
   */
  public double getCorner() {
		return corner;
  }
  
   public int getType() {
     return this.type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public short getStyle() {
    return this.style;
  }

  public void setStyle(short style) {
    this.style = style;
  }

  public Color getColor() {
    return this.color;
  }

  public Color getBgColor() {
    return this.bgColor;
  }

  public double getWeight() {
    return this.weight;
  }

  public void setWeight(double weight) {
    this.weight = weight;
  }

  /**
   * Takes the color from the first matching fill kind: the solid color, the gradient's first
   * color, or the pattern's first color; a null or unmatched fill leaves bgColor as it was.
   */
  public void setFill(FillInfo fillInfo) {
    if(fillInfo != null){
      FillInfoImp fill = (FillInfoImp)fillInfo;
      
      if (fill.isColorFill()) {
        this.bgColor = fill.getFillColor();
      } else if (fill.isGradientFill()) {
        this.bgColor = fill.getGradientInfo().getColor1();
      } else if (fill.isPatternFill()) {
        this.bgColor = fill.getPattern().getColor1();
      }
    }
  }

  public void setRoundBoxCorner(double corner){
	this.corner = corner;
  }
}
