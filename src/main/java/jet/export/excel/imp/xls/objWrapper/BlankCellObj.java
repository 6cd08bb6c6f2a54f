/*
 * Represents a blank sheet cell for xls output and serves as the base for the typed cell wrappers,
 * holding position, row and column span, style and hyperlink. The reuse flag lets one object be
 * recycled: turning it on resets span, style and link through setAsDefault, which subclasses
 * extend to clear their own value. getXfIdx and getLink turn the stored style and link into the
 * record-level index and cell range the writer needs.
 */
package jet.export.excel.imp.xls.objWrapper;

import jet.export.excel.api.BlankCell;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.HyperLink;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.HLink;
import jet.export.excel.imp.xls.HyperLinkInfo;
import jet.export.excel.imp.xls.Xf;

public class BlankCellObj implements BlankCell
{
    private int r, c;
    /**
     * Spans start at 1 and never drop below 1, because the setters clamp smaller values up to 1.
     */
    private int rsp = 1, csp = 1;
    protected GlobalWorksheet gws;
    private HyperLinkInfo link;
    private CellStyle style;
    private boolean reuse = false;
    public BlankCellObj(GlobalWorksheet gws)
    {
        this.gws = gws;
    }
    public boolean canBeReuse()
    {
        return reuse;
    }
    public void setCanBeReuse(boolean flag)
    {
        reuse = flag;
        if (flag)
            setAsDefault();
    }

    /**
     * Marks the held link reusable before dropping it. Row and column are not reset here and must
     * be set again with setRowCol.
     */
    protected void setAsDefault()
    {
        if (link != null)
        {
            link.setCanBeReuse(true);
            link = null;
        }
        style = null;
        rsp = 1;
        csp = 1;
    }

    public void setRowCol(int row, int col)
    {
        r = row;
        c = col;
    }
    public void setRowSpan(int rowSpan)
    {
        if (rowSpan < 1)
            rowSpan = 1;
        rsp = rowSpan;
    }
    public void setColSpan(int colSpan)
    {
        if (colSpan < 1)
            colSpan = 1;
        csp = colSpan;
    }
    public int getRowSpan()
    {
        return rsp;
    }
    public int getColSpan()
    {
        return csp;
    }

    public CellStyle getCellStyle()
    {
        return style;
    }

    /**
     * 0 is the blank cell type code; subclasses override it with their own code.
     */
    public byte getCellType()
    {
        return 0;
    }

    public int getCol()
    {
        return c;
    }

    public HLink getLink()
    {
        // The link covers the whole spanned block. For row 4, rowSpan 3, column 2 and colSpan 2,
        // it spans rows 4 to 6 and columns 2 to 3.
        if (link != null)
            return new HLink(getRow(), getRow() + getRowSpan() - 1, (short) c,
                    (short) (c + getColSpan() - 1), link.getLinkString(),
                    link.getType(), link.getToolTip());
        return null;
    }

    public HyperLink getHyperLink()
    {
        return link;
    }

    public int getRow()
    {
        return r;
    }

    public void setCellStyle(CellStyle cellStyle)
    {
        style = cellStyle;
    }

    public void setHyperLink(HyperLink link)
    {
        // The cast requires the link to be a HyperLinkInfo; any other HyperLink implementation
        // throws ClassCastException.
        this.link = (HyperLinkInfo)link;
    }

    public short getXfIdx()
    {
        // A null style maps to XF index 0. Otherwise the style must be an Xf, and the workbook's
        // index for it is narrowed to short.
        if (style == null){
            return 0;
        }
        return (short) gws.getXfIndex((Xf)style);
    }
}
