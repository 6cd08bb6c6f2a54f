/*
 * Carries a report's header data: encoding, format version numbers, build and fetch times, page
 * geometry, an evaluation flag, the background, embedded fonts, Excel export settings, column
 * widths and the table of contents. Most members are plain fields with a getter and a setter. The
 * exceptions are the area getters, which return copies, setie and getie, which convert between int
 * and boolean, and getColWidths, which parses the width list.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class ReportHeaderInfo {
    /**
     * "8859_1" is Java's alias for the ISO-8859-1 charset, and it stays in effect until setEncName
     * replaces it.
     */
    private String encodingName = "8859_1"; //默认编码格式//$NON-NLS-1$

    public static byte[] HEADERTAG = { (byte) 80, (byte) 74, (byte) 70 };// PJF//$NON-NLS-1$

    private int PJFVerNo;

    private int UDTVerNo;

    private long UDTRevNo;

    public long timeOfBuilt;

    public long timeOfDataFetch;

    private Rectangle paperArea;

    private Rectangle printableArea;

    private boolean bEvalustion = false;// 评估标志

    /**
     * 当前页的背景色。
     */
    public Color background = null;

    public String embFonts = ""; // 该报表中用到的嵌入字体列表  

    public String rootLabel;

    public String colWidthList;

    /**
     * This field and rowsPerSheet stay 0 until their setters are called.
     */
    private int excelBufSize;

    private int rowsPerSheet;

    private DSTOC toc; // 该报表的目录结构  

    private boolean bPreDefineCol = false;

    private String excelSheetName;
    
    public String getExcelSheetName() {
        return excelSheetName;
    }
    public void setExcelSheetName(String excelSheetName) {
        this.excelSheetName = excelSheetName;
    }
    
    public ReportHeaderInfo() {
    }

    /**
     * 评估标志
     */
    public void setie(int ie) {
    	// Only 1 sets the flag. Any other value, such as 0 or 2, clears it, and getie then returns
    	// 0.
    	bEvalustion = ie == 1 ? true : false;
	}

	public int getie() {
		return bEvalustion ? 1 : 0;
	}

    public void setEmbFonts(String embFonts) {
        this.embFonts = embFonts;
    }

    public String getEmbFonts() {
        return embFonts;
    }

    public void setPJFVersion(int PJFVerNo) {
        this.PJFVerNo = PJFVerNo;
    }

    public int getPJFVersion() {
        return PJFVerNo;
    }

    public void setUDTVersion(int UDTVerNo) {
        this.UDTVerNo = UDTVerNo;
    }

    public int getUDTVersion() {
        return UDTVerNo;
    }

    public void setUDTRevisionNo(long UDTRevNo) {
        this.UDTRevNo = UDTRevNo;
    }

    public long getUDTRevisionNo() {
        return UDTRevNo;
    }

    public void setPaperArea(Rectangle paperArea) {
        // Stores the caller's rectangle itself, so later changes the caller makes to it show up in
        // the copies the getter returns.
        this.paperArea = paperArea;
    }

    public Rectangle getPaperArea() {
        // Returns a new Rectangle on each call, so changes to it do not reach the stored area. It
        // throws NullPointerException if no area has been set.
        return new Rectangle(paperArea);
    }

    public void setPrintableArea(Rectangle printableArea) {
        this.printableArea = printableArea;
    }

    public Rectangle getPrintableArea() {
        return new Rectangle(printableArea);
    }

    public void setEncName(String encodingName) {
        this.encodingName = encodingName;
    }

    public String getEncName() {
        return encodingName;
    }

    public void setExcelBufSize(int size) {
        this.excelBufSize = size;
    }

    public int getRowsPerSheet() {
        return this.rowsPerSheet;
    }

    public void setRowsPerSheet(int size) {
        this.rowsPerSheet = size;
    }

    public int getExcelBufSize() {
        return this.excelBufSize;
    }

    public void setRootLabel(String rootLabel) {
        this.rootLabel = rootLabel;
    }

    public String getRootLabel() {
        return this.rootLabel;
    }

    public void setColWidthList(String colWidthList) {
        this.colWidthList = colWidthList;
    }

    public String getColWidthList() {
        return this.colWidthList;
    }

    /**
     * Splits colWidthList on ';' and parses each piece as an int, with each empty piece between
     * separators becoming 8. "10;;20" gives {10, 8, 20}; "10;20;" gives {10, 20}, since a trailing
     * separator adds nothing; "" gives an empty array. A piece that is not a plain integer,
     * including one with spaces, makes parseInt throw NumberFormatException.
     */
    public int[] getColWidths() {
        int index = 0;
        Vector vt = new Vector(); // 实现类似StringTokenizer的功能
        int len;
        String colWidth;
        if (colWidthList == null) { // colWidthList此值可能未知
            return null;
        }
        len = colWidthList.length();
        while (colWidthList.indexOf(";", index) != -1) { //$NON-NLS-1$
            int index1 = colWidthList.indexOf(";", index); //$NON-NLS-1$

            colWidth = colWidthList.substring(index, index1);
            if (colWidth.length() == 0) {
                colWidth = "8"; // 空列宽使用默认值8 //$NON-NLS-1$
            }
            vt.add(colWidth);
            index = index1 + 1;

        }
        // Adds the text after the last separator. It is added only when it is non-empty, so it
        // never needs the default of 8.
        if (index != len) {
            colWidth = colWidthList.substring(index, len);
            vt.add(colWidth);
        }

        int size = vt.size(); //得到数组元素的个数
        int[] cols = new int[size];
        for (int i = 0; i < vt.size(); i++) {
            cols[i] = Integer.parseInt((String) (vt.elementAt(i)));
        }
        return cols;
    }

    public void setPreDefinedCol(boolean flag) {
        bPreDefineCol = flag;
    }

    public boolean isPreDefinedCol() {
        return this.bPreDefineCol;
    }

    /**
     * 设置该报表的目录
     */
    public void setTOC(DSTOC toc) {
        this.toc = toc;
    }

    /**
     * 取得该报表的目录结构
     */
    public DSTOC getTOC() {
        return this.toc;
    }
}
