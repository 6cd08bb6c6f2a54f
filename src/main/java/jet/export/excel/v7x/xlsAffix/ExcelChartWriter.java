/*
 * Builds chart info for export by choosing a chart converter. After init, a properties loader of
 * type DSChartPropertiesLoader723 selects V7ExcelChart and any other selects V8ExcelChart; both
 * get the factory and the image cache. getChartInfo, getErrorImage and isError delegate to that
 * converter, so createChartInfo must run first.
 */
package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSChartPropertiesLoader723;
import jet.export.excel.ExcelCache;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;

/**
 * EXCEL图表写类
 * 
 */
public class ExcelChartWriter 
{

    private ChartFactory factory;
    private ExcelChart excelChart;
    private ExcelCache excelCache;
    
    /**
     * 
     * @param factory
     * @param excelCache  用于写入图片的缓存
     */
    public ExcelChartWriter(ChartFactory factory, ExcelCache excelCache) 
    {
        
        this.factory = factory;
        this.excelCache = excelCache;
    }
    
    public ChartInfo getChartInfo()
    {
        return excelChart.getChartInfo();
    }
    
    public Image getErrorImage()
    {   
        return excelChart.getErrorImage();
    }
    
    public boolean isError()
    {   
        return excelChart.isError();
    }

    /**
     * 
     * 创建图表
     * @param dsChartPlatform
     */
    public void createChartInfo(
            DSChartPlatform dsChartPlatform
    )
    {
        // init runs before the loader is inspected, so the choice is based on the state after
        // initialisation.
        dsChartPlatform.init();
        if (dsChartPlatform.getPropertiesLoader() instanceof DSChartPropertiesLoader723)
        {
            excelChart = new V7ExcelChart(factory, excelCache);
        }else
        {
            excelChart = new V8ExcelChart(factory, excelCache);
        }    
        excelChart.createChartInfo(dsChartPlatform);        
    }
    
}
