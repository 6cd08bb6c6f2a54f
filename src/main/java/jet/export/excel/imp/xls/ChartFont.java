/*
 * Keeps a chart font colour as an RGB int. setFontColor registers the colour in the worksheet
 * palette with addColor, and readyWrite turns it into the palette index icv. gws must be set, as
 * the GlobalWorksheet constructor does. An fc of 0 leaves icv unchanged.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 * ChartFont依赖于GlobalWorkSheet中的addColor(fc)方法
 * 保留该依赖关系。
 */
public class ChartFont extends BFont{
    private int fc = 0;

    public ChartFont(GlobalWorksheet gws) {
        this();
        this.gws = gws;
    }

    ChartFont(){

    }
    
    public int getColor(){
        return fc;
    }

    public void setFontColor( Color color) {
        if (color!=null){
            fc = Tool.getColorRGB(color);
            gws.addColor(fc);
        }
    }

    public void readyWrite() {
        if (fc != 0)
            icv = (short)gws.getColorIndex(fc);
    }

    boolean isChart() {
        return true;
    }
}
