/*
 * A numeric cell for xls output that stores a double and reports cell type 1. Its value is not
 * cleared on reuse, because setAsDefault is not overridden.
 */
package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.NumberCell;
import jet.export.excel.imp.xls.GlobalWorksheet;

public class NumberCellObj extends BlankCellObj implements NumberCell
{
    public NumberCellObj(GlobalWorksheet gws)
    {
        super(gws);
    }

    public double getValue()
    {
        return va;
    }
    public void setValue(double value)
    {
        va = value;
    }
    public byte getCellType()
    {
        return 1;
    }
    private double va;

}
