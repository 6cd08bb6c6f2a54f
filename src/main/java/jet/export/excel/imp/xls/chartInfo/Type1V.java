/*
 * Base for chart types whose series carry one value set. Series are kept in the order added and
 * looked up by position, and the type flags report the one-value kind.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;
import jet.export.excel.imp.xls.GlobalWorksheet;

abstract class Type1V extends BaseChartType implements Series1VType {
    private List<Series1V> seriesList = new ArrayList<Series1V>();

    protected GlobalWorksheet gws;

    Type1V(GlobalWorksheet gws){
        this.gws = gws;
    }

    /**
     * The index must lie within 0 to getSeriesNum()-1, or the list throws
     * IndexOutOfBoundsException.
     */
    public SeriesInfoImp getSeriesImp(int index){
        return (SeriesInfoImp)getSeries(index);
    }

    /**
     * Accepts only Series1V objects; other Series1VInfo implementations fail the cast.
     */
    public void addSeries(Series1VInfo series) {
        seriesList.add((Series1V)series);
    }

    public Series1VInfo getSeries(int index) {
        return seriesList.get(index);
    }

    public int getSeriesNum() {
        return seriesList.size();
    }

    public boolean is1VSeriesChartType() {
        return true;
    }

    public boolean is2VSeriesChartType() {
        return false;
    }

    public boolean is3VSeriesChartType() {
        return false;
    }

}
