package jet.bean;

import java.io.Serializable;

/**
 * Options of an export to text: normal text or delimited, the delimiter and quote marks, page
 * header and footer (kept unless set false, as the viewer, design service and web modules default
 * it), repeated values, compression, and the user defined character cell size.
 */
public class TextParameter implements Serializable
{
    private boolean normalTextFile;
    private boolean compress;
    private boolean forWinExport;
    private boolean repeat;
    private boolean useQuoteMark;
    private boolean hasHeadFoot = true;
    private char delimiter;
    private int resolution;
    private int udchWidth;
    private int udchHeight;

    public void setNormalTextFile(boolean normalTextFile)
    {
        this.normalTextFile = normalTextFile;
    }

    public boolean isNormalTextFile()
    {
        return normalTextFile;
    }

    public void setCompress(boolean compress)
    {
        this.compress = compress;
    }

    public boolean isCompress()
    {
        return compress;
    }

    public void setForWinExport(boolean forWinExport)
    {
        this.forWinExport = forWinExport;
    }

    public boolean isForWinExport()
    {
        return forWinExport;
    }

    public void setRepeat(boolean repeat)
    {
        this.repeat = repeat;
    }

    public boolean isRepeat()
    {
        return repeat;
    }

    public void setUseQuoteMark(boolean useQuoteMark)
    {
        this.useQuoteMark = useQuoteMark;
    }

    public boolean isUseQuoteMark()
    {
        return useQuoteMark;
    }

    public void setHasHeadFoot(boolean hasHeadFoot)
    {
        this.hasHeadFoot = hasHeadFoot;
    }

    public boolean isHasHeadFoot()
    {
        return hasHeadFoot;
    }

    public void setDelimiter(char delimiter)
    {
        this.delimiter = delimiter;
    }

    public char getDelimiter()
    {
        return delimiter;
    }

    public void setResolution(int resolution)
    {
        this.resolution = resolution;
    }

    public int getResolution()
    {
        return resolution;
    }

    /** Width of the user defined character cell; -1 when not given. */
    public void setUDCHWidth(int udchWidth)
    {
        this.udchWidth = udchWidth;
    }

    public int getUDCHWidth()
    {
        return udchWidth;
    }

    /** Height of the user defined character cell; -1 when not given. */
    public void setUDCHHeight(int udchHeight)
    {
        this.udchHeight = udchHeight;
    }

    public int getUDCHHeight()
    {
        return udchHeight;
    }

    public TextParameter copy()
    {
        TextParameter ret = new TextParameter();
        ret.normalTextFile = this.normalTextFile;
        ret.compress = this.compress;
        ret.forWinExport = this.forWinExport;
        ret.repeat = this.repeat;
        ret.useQuoteMark = this.useQuoteMark;
        ret.hasHeadFoot = this.hasHeadFoot;
        ret.delimiter = this.delimiter;
        ret.resolution = this.resolution;
        ret.udchWidth = this.udchWidth;
        ret.udchHeight = this.udchHeight;
        return ret;
    }
}
