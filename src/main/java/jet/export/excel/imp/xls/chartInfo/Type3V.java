/*
 * Base for chart types whose series carry three value sets. Series are kept in the order added and
 * looked up by position, and the type flags report the three-value kind.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.Series3VType;
import jet.export.excel.imp.xls.GlobalWorksheet;

abstract class Type3V extends BaseChartType implements Series3VType {
    private List<Series3V> seriesList = new ArrayList<Series3V>();

    Type3V(GlobalWorksheet gws) {
    }

    /**
     * Both getters go through getSer, so an index outside 0 to getSeriesNum()-1 throws
     * IndexOutOfBoundsException.
     */
    public SeriesInfoImp getSeriesImp(int index){
        return getSer(index);
    }

    /**
     * Only Series3V objects pass the cast; others throw ClassCastException.
     */
    public void addSeries(Series3VInfo series) {
        seriesList.add((Series3V)series);
    }

    private Series3V getSer(int index){
        return seriesList.get(index);
    }

    public Series3VInfo getSeries(int index) {
        Series3V series = getSer(index);
        return series;
    }

    public int getSeriesNum() {
        return seriesList.size();
    }

    public boolean is1VSeriesChartType() {
        return false;
    }

    public boolean is2VSeriesChartType() {
        return false;
    }

    public boolean is3VSeriesChartType() {
        return true;
    }

}
