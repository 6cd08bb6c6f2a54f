/*
 * Renders a chart platform into a bitmap that callers receive as the error image. createChartInfo
 * is the single entry point. It reads Width and Height from the platform and paints the platform
 * onto a white image sized at the platform's resolution. It then flags the chart as an error, so
 * callers use getErrorImage, and drops its references to the platform, factory and cache.
 */
package jet.export.excel.v7x.xlsAffix;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.util.CCUtil;

public class V7ExcelChart implements ExcelChart {
    
    private boolean  isError       = false;
    
    private DSChartPlatform chartPlatform;
    
    private Image errorImage;
    
    private ChartInfo chartInfo;
    
    private ChartFactory factory;
    
    private ExcelCache excelCache;
    
    private int chartWidth;
    private int chartHeight;
    
    public V7ExcelChart(ChartFactory factory, ExcelCache excelCache){
        this.factory = factory;
        this.excelCache = excelCache;
    }

    public void createChartInfo(DSChartPlatform dsChartPlatform) {
        chartPlatform = dsChartPlatform;
        // init must run first because produceImage sizes the image from chartWidth and
        // chartHeight.
        init();
        isError = true;
        errorImage = produceImage();
        // Runs only after painting, since produceImage needs chartPlatform.
        free();
    }
    
    private void free(){
       chartPlatform = null;
       factory = null;
       excelCache = null;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }
    
    private void init(){        
        chartWidth = getIntPropertyByName(chartPlatform, "Width");
        chartHeight = getIntPropertyByName(chartPlatform, "Height");        
    }
    
    private int getIntPropertyByName(JRObjectResult object, String key)
    {
    	return CCUtil.getIntPropertyByName(object, key);
    }
    
    private Image produceImage()
    {
        int resolution = chartPlatform.getResolution();
        // Width and Height are in report units and are converted to pixels at the platform's
        // resolution.
        int w = Unit.convertUnitToPixel(chartWidth, resolution);
        int h = Unit.convertUnitToPixel(chartHeight, resolution);        
        BufferedImage ret = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        
        Graphics g = null;
        try{
            g = ret.getGraphics();
            Color tempC = g.getColor();
            g.setColor(Color.white);
            // The white fill covers the image's initial black, so areas the chart leaves unpainted
            // stay white, and the caller's colour is restored before painting.
            g.setClip(0, 0, w, h);
            g.fillRect(0, 0, w, h);
            g.setColor(tempC);
            chartPlatform.paint(g);
        }finally{
            if(g != null){
                g.dispose();
                g = null;
            }
        }
        
        return ret;
    }

    public Image getErrorImage() {
        return errorImage;
    }

    public boolean isError() {
        return isError;
    }

}
