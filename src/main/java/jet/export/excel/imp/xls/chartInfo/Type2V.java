/*
 * Base for chart types whose series carry two value sets. Series are kept in the order added and
 * looked up by position, and the type flags report the two-value kind.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series2VType;
import jet.export.excel.imp.xls.GlobalWorksheet;

abstract class Type2V extends BaseChartType implements Series2VType {
    private List<Series2V> seriesList = new ArrayList<Series2V>();
    private GlobalWorksheet gws;

    Type2V(GlobalWorksheet gws){
        this.gws = gws;
    }

    /**
     * Both getters go through getSer, so an index outside 0 to getSeriesNum()-1 throws
     * IndexOutOfBoundsException.
     */
    public SeriesInfoImp getSeriesImp(int index){
        return getSer(index);
    }

    private Series2V getSer(int index){
        return seriesList.get(index);
    }

    /**
     * Only Series2V objects pass the cast; others throw ClassCastException.
     */
    public void addSeries(Series2VInfo series) {
        seriesList.add((Series2V)series);
    }

    public Series2VInfo getSeries(int index){
        return getSer(index);
    }

    public int getSeriesNum() {
        return seriesList.size();
    }

    public boolean is1VSeriesChartType() {
        return false;
    }

    public boolean is2VSeriesChartType() {
        return true;
    }

    public boolean is3VSeriesChartType() {
        return false;
    }
}
