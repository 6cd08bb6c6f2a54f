/*
 * A text cell for xls output that turns itself into a record when written. Null or empty text
 * gives a Blank record; otherwise the string is added to the workbook's string table and a
 * LabelSST holding its index is returned.
 */
package jet.export.excel.imp.xls.objWrapper;

import java.io.IOException;

import jet.export.excel.api.LabelCell;
import jet.export.excel.imp.xls.BUnicodeRich;
import jet.export.excel.imp.xls.Blank;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.LabelSST;

public class LabelCellObj extends BlankCellObj implements LabelCell
{
    public LabelCellObj(GlobalWorksheet gws)
    {
        super(gws);
    }

    public byte getCellType()
    {
        return 2;
    }

    public void setValue(String value)
    {
        va = value;
    }

    public String getValue()
    {
        return va;
    }

    protected void setAsDefault()
    {
        // Also clears the text, so a reused cell starts as an empty label and getCell yields a
        // Blank.
        super.setAsDefault();
        va = null;
    }

    public Blank getCell() throws IOException
    {
        if(va == null || va.length() == 0)
        {
            return new Blank(getRow(), getCol(), getXfIdx());
        }
        else
        {
            return new LabelSST(getRow(), getCol(), getXfIdx(),
                    getValueIndex());
        }
    }

    protected int getValueIndex() throws IOException
    {
        // Wraps the text as a BUnicodeRich and returns the index that gws.addString assigns. Its
        // IOException propagates out of getCell.
        return gws.addString(new BUnicodeRich(getValue()));
    }

    private String va;

}
