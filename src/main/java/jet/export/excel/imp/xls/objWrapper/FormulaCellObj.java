/*
 * A formula cell for xls output that stores the formula text together with a cached numeric
 * result, and reports cell type 3.
 */
package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.FormulaCell;
import jet.export.excel.imp.xls.GlobalWorksheet;

public class FormulaCellObj extends BlankCellObj implements FormulaCell
{

    public FormulaCellObj(GlobalWorksheet gws)
    {
        super(gws);
    }
    public void setValue(double value)
    {
        this.cellValue = value;
    }
    public double getValue()
    {
        return cellValue;
    }
    public void setFormulaStr(String formula)
    {
        // The formula string is kept exactly as given; nothing here parses it. It is not cleared
        // on reuse, because setAsDefault is not overridden.
        str = formula;
    }
    public String getFormulaStr()
    {
        return str;
    }
    public byte getCellType()
    {
        return 3;
    }

    private double cellValue;
    private String str;
}
