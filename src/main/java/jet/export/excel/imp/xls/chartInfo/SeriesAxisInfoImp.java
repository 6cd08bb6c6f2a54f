/*
 * Series-axis settings layered on the shared axis state: label and tick-mark intervals, plus a
 * reverse-order bit in the inherited op flags.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class SeriesAxisInfoImp extends AxisInfoImp implements SeriesAxisInfo {
    private static final short REVERSE = 0x04;

    private int labelIntVal = 1;
    private int tickMarkIntVal = 1;

    SeriesAxisInfoImp(GlobalWorksheet gws){
        super(gws);
    }

    /**
     * Only 2 to 31999 is kept, so the getter's short cast never overflows; any other value leaves
     * the interval unchanged.
     */
    public void setLabelInterval(int inter){
        if (inter > 1 && inter <= 31999)
            labelIntVal = inter;
    }

    short getLabelInterval(){
        return (short)labelIntVal;
    }

    public void setTickMarkInterval(int inter){
        if (inter > 1 && inter <= 31999)
            tickMarkIntVal = inter;
    }

    short getTickMarkInterval(){
        return (short)tickMarkIntVal;
    }

    /**
     * Changes bit 0x04 alone: op 0x01 becomes 0x05 when reversed and returns to 0x01 when not.
     */
    public void setIsReverseOrder(boolean isReverse){
        op = (short)(isReverse?(op|REVERSE):(op&~REVERSE));
    }
}
