/*
 * Records, for each of 29 numbered output formats, whether the format was present in a task and
 * whether it succeeded, and packs both sets of flags into two long bit masks. Format numbers run
 * from 1 to LENGTH and map to array index and bit number minus one. setSucc and the queries work
 * on boolean arrays, while the long constructor unpacks masks and getSuccInfo packs them again
 * before returning. toVersionFailed checks the formats listed in versionFormats, and toString
 * labels each format from formats.
 */
package jet.cs;

public class TaskSuccInfo {
    /**
     * Number of formats; each format constant lies between 1 and this value, and formats holds one
     * label per constant in the same order.
     */
    public static final int LENGTH = 29;
    
    public static final int VERSION_RST_FORMAT = 1;

    public static final int VERSION_HTML_FORMAT = 2;

    public static final int VERSION_PDF_FORMAT = 3;

    public static final int VERSION_TEXT_FORMAT = 4;

    public static final int VERSION_PS_FORMAT = 5;

    public static final int VERSION_EXCEL_FORMAT = 6;

    public static final int VERSION_XML_FORMAT = 7;

    public static final int VERSION_RTF_FORMAT = 8;

    public static final int DISK_RST_FORMAT = 9;

    public static final int DISK_HTML_FORMAT = 10;

    public static final int DISK_PDF_FORMAT = 11;

    public static final int DISK_TEXT_FORMAT = 12;

    public static final int DISK_PS_FORMAT = 13;

    public static final int DISK_EXCEL_FORMAT = 14;

    public static final int DISK_XML_FORMAT = 15;

    public static final int DISK_RTF_FORMAT = 16;

    public static final int MAIL_FORMAT = 17;

    public static final int PRINTER_FORMAT = 18;

    public static final int VERSION_TIFF_FORMAT = 19;

    public static final int DISK_TIFF_FORMAT = 20;

    public static final int VERSION_SVG_FORMAT = 21;

    public static final int DISK_SVG_FORMAT = 22;

    public static final int FAX_FORMAT = 23;

    public static final int VERSION_RSD_FORMAT = 24;

    public static final int DISK_RSD_FORMAT = 25;

    public static final int FTP_FORMAT = 26;
    
    public static final int BURSTING_TASK = 27;
    
    public static final int VERSION_WST_FORMAT = 28;

    public static final int DISK_WST_FORMAT = 29;

    /**
     * Formats checked by toVersionFailed; besides the version outputs it includes FTP_FORMAT.
     */
    public static final int[] versionFormats = new int[] { VERSION_RST_FORMAT, VERSION_HTML_FORMAT, VERSION_PDF_FORMAT,
            VERSION_TEXT_FORMAT, VERSION_PS_FORMAT, VERSION_EXCEL_FORMAT, VERSION_XML_FORMAT, VERSION_RTF_FORMAT,
            VERSION_TIFF_FORMAT, VERSION_SVG_FORMAT, VERSION_RSD_FORMAT, FTP_FORMAT, VERSION_WST_FORMAT };

    public static final String[] formats = new String[] { "Version rst", "Version html", "Version pdf",
            "Version text", "Version ps", "Version excel", "Version xml", "Version rtf", "Disk rst", "Disk html",
            "Disk Pdf", "Disk text", "Disk ps", "Disk excel", "Disk xml", "Disk rtf", "Mail", "Printer",
            "Version tiff", "Disk tiff", "Version svg", "Disk svg", "Fax", "Version rsd", "Disk rsd", "FTP",
            "Busting task", "Version wst", "Disk wst" };

    /**
     * Index 0 is the existence mask and index 1 the success mask; format n is bit n-1, so a task
     * with formats 1 and 3 present has an existence mask of 1 + 4 = 5.
     */
    private long[] succInfo = new long[2];

    private boolean[] bExist = new boolean[LENGTH];

    private boolean[] bSucc = new boolean[LENGTH];

    public TaskSuccInfo() {
    }

    /**
     * Unpacks the masks at once so the queries see the given flags; bits above bit 28 are not
     * read.
     */
    public TaskSuccInfo(long exist, long succ) {
        succInfo[0] = exist;
        succInfo[1] = succ;
        readFromBit();
    }

    public long[] getSuccInfo() {
        // Repacks first so the masks reflect every setSucc call; the array returned is this
        // object's own, not a copy.
        writeToBit();
        return succInfo;
    }

    public void setSucc(int format, boolean successful) {
        if (format < 1 || format > LENGTH) {
            throw new IllegalArgumentException("Error format " + format);
        }
        // Recording a result also marks the format as present, so hasFormat turns true whether or
        // not it succeeded.
        bExist[format - 1] = true;
        bSucc[format - 1] = successful;
    }

    public boolean hasFormat(int format) {
        if (format < 1 || format > LENGTH) {
            throw new IllegalArgumentException("Error format " + format);
        }
        return bExist[format - 1];
    }

    public boolean isSucc(int format) {
        if (format < 1 || format > LENGTH) {
            throw new IllegalArgumentException("Error format " + format);
        }
        return bSucc[format - 1];
    }

    public void writeToBit() {
        // Only bits 0 to 28 are written; any higher bits already in the masks are kept.
        for (int i = 1; i <= LENGTH; i++) {
            succInfo[0] = setBit(succInfo[0], i, bExist[i - 1]);
            succInfo[1] = setBit(succInfo[1], i, bSucc[i - 1]);
        }
    }

    public void readFromBit() {
        for (int i = 1; i <= LENGTH; i++) {
            bExist[i - 1] = getBit(succInfo[0], i);
            bSucc[i - 1] = getBit(succInfo[1], i);
        }
    }

    private long setBit(long l, int index, boolean b) {
        index--;
        // The shift is done in int; for index 0 to 28 it is positive, and its complement
        // sign-extends to a long whose high bits are all ones, so clearing a bit leaves the upper
        // part of l untouched.
        if (b)
            return (l | (1 << index));
        else
            return (l & ~(1 << index));
    }

    private boolean getBit(long l, int index) {
        index--;
        return ((l & (1 << index)) == 0) ? false : true;
    }

    public boolean toVersionFailed() {
        // Returns true as soon as one listed format was recorded and did not succeed; unrecorded
        // formats are ignored, so an object with no results returns false.
        boolean ret = false;
        for (int i = 0; i < versionFormats.length; i++) {
            if (this.hasFormat(versionFormats[i])) {
                if (!this.isSucc(versionFormats[i])) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("TaskSuccInfo[");
        for (int i = 1; i <= LENGTH; i++) {
            sb.append(printFormat(i));
            if (i < LENGTH) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private String printFormat(int format) {
        return "format(" + formats[format - 1] + ") Exist=" + this.hasFormat(format) + " succ=" + this.isSucc(format);
    }

}
