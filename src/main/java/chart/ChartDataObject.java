package chart;

import chart.data.ChartDataSet;

import java.awt.Shape;
import java.util.Set;

public abstract class ChartDataObject extends ChartObject {

    /**
     * This set is not assigned in this class. It must be set before any select or deselect method
     * is called.
     */
    Set selectedSerieses;
    
    public int[] drilldown = null;
    
    public abstract Shape getShapeBySeries(int index);

    public abstract Shape getShapeByItem(int index, int i);
    
    public void selecteSeries(int i){
        // The series index is stored boxed, so deselectSeries removes it by equal value.
        selectedSerieses.add(new Integer(i));
    }

    public void deselectSeries(int i){
        selectedSerieses.remove(new Integer(i));
    }
    
    public void deselectSerieses(){
        // Removing the set's own contents leaves it empty.
        selectedSerieses.removeAll(selectedSerieses);
    }
    
    public abstract String[] search(int mouseX, int mouseY);

    public abstract int searchSeries(int mouseX, int mouseY);
    
    public abstract ChartDataSet getChartDataSet();
}
