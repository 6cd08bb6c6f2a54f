/*
 * A placeholder chart type for the xls chart writer that reports itself as unsupported: it has no
 * BIFF record and no series, every 3D, stacking, percent and series-kind flag is false, and its
 * type code is -2.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.imp.xls.Biff;

class UnSupportType extends BaseChartType implements StockType
{
    UnSupportType()
    {
    }
    public Biff getChartType()
    {
        return null;
    }
    public SeriesInfoImp getSeriesImp(int n)
    {
        return null;
    }
    public boolean is3D()
    {
        return false;
    }
    /**
     * Returns false so callers can tell this chart apart from real types. addSeries discards every
     * series, so getSeriesNum stays 0 and getSeries returns null for any index.
     */
    boolean isSupport()
    {
        return false;
    }
    public int getSeriesNum()
    {
        return 0;
    }
    public byte getType()
    {
        return -2;
    }
    public boolean is1VSeriesChartType()
    {
        return false;
    }
    public boolean is2VSeriesChartType()
    {
        return false;
    }
    public boolean is3VSeriesChartType()
    {
        return false;
    }
    public void addSeries(Series1VInfo info)
    {
    }
    public Series1VInfo getSeries(int nIdx)
    {
        return null;
    }
    protected boolean isF100()
    {
        return false;
    }
    protected boolean isStacked()
    {
        return false;
    }
}
