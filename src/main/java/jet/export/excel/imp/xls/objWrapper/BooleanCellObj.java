/*
 * A boolean or error cell for xls output. One byte holds the value, and a second byte, fError,
 * tells which of the two kinds it holds.
 */
package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.BooleanCell;
import jet.export.excel.imp.xls.GlobalWorksheet;

public class BooleanCellObj extends BlankCellObj implements BooleanCell
{
    public BooleanCellObj(GlobalWorksheet gws)
    {
        super(gws);
    }
    
    public void setBooleanValue(boolean value_)
    {
        // true is stored as 1 and false as 0, with fError 0 marking a boolean. setErrorValue
        // stores the raw code with fError 1.
        bBoolErr = value_ ? (byte) 1 : (byte) 0;
        fError = 0;
    }
    public void setErrorValue(byte value_)
    {
        bBoolErr = value_;
        fError = 1;
    }
    public byte getBooleanValue(){return bBoolErr;}
    public byte getErrorValue(){return fError;}
    public byte getCellType()
    {
        return 4;
    }
    
    //fields
    private byte bBoolErr;
    private byte fError;
}
