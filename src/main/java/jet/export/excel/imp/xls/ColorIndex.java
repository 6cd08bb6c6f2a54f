/*
 * A palette entry that keeps its RGB value and computes a weighted hue, saturation and brightness
 * from it on first use. It also holds a difference value and a reference colour, both set through
 * setNewDiff.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 * 颜色的索引结构
 */
class ColorIndex extends PaletteColorIndex{
    private float hue;
    private float saturation;
    private float bright;
    private int color;
    private int refColor;
    /**
     * Starts at 2, which is above 1.0, the sum of the largest weighted components (0.8 + 0.1 +
     * 0.1).
     */
    private float diffValue = 2;
    private boolean notProduce = true;

    ColorIndex(int idex, int rgbColor){
        super(idex);
        color = rgbColor;
    }
    
    float getDiffValue(){
        return diffValue;
    }

    int getColor(){
        return color;
    }

    int getRefColor(){
        return refColor;
    }

    void setNewDiff(float diff, int refcolor){
        diffValue = diff;
        refColor = refcolor;
    }

    float getHue(){
        produce();
        return hue;
    }

    /**
     * 计算一些信息
     */
    private void produce(){
        // The values are computed only once; color is laid out as 0xRRGGBB. For example, 0xFF0000
        // gives hue 0, saturation 0.1 and brightness 0.1 after weighting.
        if(notProduce){
            int r = ((color >> 16) & 0xFF);
            int g = ((color >> 8) & 0xFF);
            int b = (color & 0xFF);

            float[] temp = Color.RGBtoHSB(r, g, b, null);

            hue = (float)(temp[0] * 0.8);
            saturation=(float)(temp[1] * 0.1);
            bright = (float)(temp[2] * 0.1);

            notProduce=false;
        }
    }

    float getSaturation(){
        produce();
        return saturation;
    }

    float getBright(){
        produce();
        return bright;
    }
}
