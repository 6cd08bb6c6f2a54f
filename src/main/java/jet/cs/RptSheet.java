/*
 * Holds one report sheet's name, description, display name, burst flag and bursting schemas, and
 * parses a sequence of such sheets from labelled text lines. parseRptSheetStream is a state
 * machine in which ifld records the label expected next; each line is searched for that label, the
 * text after it becomes the value, and lines without it are skipped. A sheet whose IsBurstSheet
 * value is false is stored with no schema list. A burst sheet collects BurstingSchema objects,
 * each a name plus four recipient flags, until a ReportSheetEnd line.
 */
package jet.cs;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public class RptSheet {
    private String name = null;

    private String desc = null;

    private String displayname = null;

    private boolean isBurstSheet = false;

    /**
     * Null for sheets built by the four-argument constructor; otherwise the vector handed in, kept
     * by reference and returned as is by getSheetSchemas.
     */
    private Vector schemas = null;

    public RptSheet(String name, String desc, String displayname, boolean isBurstSheet) {
        this.name = name;
        this.desc = desc;
        this.displayname = displayname;
        this.isBurstSheet = isBurstSheet;
    }

    public RptSheet(String name, String desc, String displayname, boolean isBurstSheet, Vector schemas) {
        this.name = name;
        this.desc = desc;
        this.displayname = displayname;
        this.isBurstSheet = isBurstSheet;
        this.schemas = schemas;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.displayname;
    }

    public boolean isBurstSheet() {
        return this.isBurstSheet;
    }

    public Vector getSheetSchemas() {
        return this.schemas;
    }

    public static Vector parseRptSheetStream(BufferedReader inStream) throws IOException {
        String inputLine = null;
        String sname = null;
        String sdesc = null;
        String sdisplay = null;
        boolean isBurst = false;
        String schemaName = null;
        boolean hasVerRcpt = false;
        boolean hasDiskRcpt = false;
        boolean hasEmailRcpt = false;
        boolean hasFTPRcpt = false;
        Vector sheets = new Vector();
        RptSheet rs = null;
        Vector schemas = new Vector();
        BurstingSchema bs = null;

        int ndx = 0;
        int ifld = 0;
        // When set, the loop reuses the current line instead of reading a new one, so one line can
        // be examined under two states.
        boolean notRead = false;

        while (true) {
            if (!notRead)
                inputLine = inStream.readLine();
            else
                notRead = false;

            // End of stream stops parsing, and a sheet whose fields were only partly read is not
            // added.
            if (inputLine == null)
                break;
            switch (ifld) {
            case 0: // Sheet name
                // The value is the rest of the line after the label, untrimmed; "
                // SheetName:Sales" yields "Sales", and any text before the label is ignored.
                ndx = inputLine.indexOf("SheetName:");
                if (ndx >= 0) {
                    sname = inputLine.substring(ndx + "SheetName:".length());
                    ifld = 1;
                }
                break;
            case 1: // Sheet Description
                ndx = inputLine.indexOf("SheetDesc:");
                if (ndx >= 0) {
                    sdesc = inputLine.substring(ndx + "SheetDesc:".length());
                    ifld = 2;
                }
                break;
            case 2: // Sheet display name
                ndx = inputLine.indexOf("SheetDisplayName:");
                if (ndx >= 0) {
                    ifld = 3;
                    sdisplay = inputLine.substring(ndx + "SheetDisplayName:".length());
                }
                break;
            case 3: // isBurst and/or eof
                // Reset for each sheet, so a line without "IsBurstSheet:" closes the sheet as a
                // plain, non-burst one.
                isBurst = false;
                ndx = inputLine.indexOf("IsBurstSheet:");
                if (ndx >= 0) {
                    isBurst = CSUtil.getBoolean(inputLine.substring(ndx + "IsBurstSheet:".length()));
                }
                if (!isBurst) {
                    rs = new RptSheet(sname, sdesc, sdisplay, isBurst);
                    sheets.addElement(rs);
                    ifld = 0;
                    // the same line is still checked for a schema name below
                } else {
                    // Burst sheets wait for schema data on the following lines.
                    ifld = 4;
                    break;
                }
            case 4: // Schema name and/or eof
                // Reached on a fresh line, by fallthrough from a just-closed plain sheet, or from
                // the line reused by state 9; a match starts a schema whose four recipient flags
                // must follow in order.
                ndx = inputLine.indexOf("BurstSchemaName:");
                if (ndx >= 0) {
                    schemaName = inputLine.substring(ndx + "BurstSchemaName:".length());
                    ifld = 5;
                }
                break;
            case 5: // Burst by version and/or eof
                ndx = inputLine.indexOf("HasVersionRecipient:");
                if (ndx >= 0) {
                    hasVerRcpt = CSUtil.getBoolean(inputLine.substring(ndx + "HasVersionRecipient:"
                            .length()));
                    ifld = 6;
                }
                break;
            case 6: // burst by disk and/or eof
                ndx = inputLine.indexOf("HasDiskRecipient:");
                if (ndx >= 0) {
                    hasDiskRcpt = CSUtil.getBoolean(inputLine.substring(ndx
                            + "HasDiskRecipient:".length()));
                    ifld = 7;
                }
                break;
            case 7: // burst by email and/or eof
                ndx = inputLine.indexOf("HasEmailRecipient:");
                if (ndx >= 0) {
                    hasEmailRcpt = CSUtil.getBoolean(inputLine.substring(ndx
                            + "HasEmailRecipient:".length()));
                    ifld = 8;
                }
                break;
            case 8: // burst by FTP and/or eof
                ndx = inputLine.indexOf("HasFTPRecipient:");
                if (ndx >= 0) {
                    hasFTPRcpt = CSUtil.getBoolean(inputLine.substring(ndx
                            + "HasFTPRecipient:".length()));
                    // A schema is recorded only after all four flags have matched, so the name and
                    // flags passed here all come from the current schema's lines.
                    bs = new BurstingSchema(schemaName, hasVerRcpt, hasDiskRcpt, hasEmailRcpt, hasFTPRcpt);
                    schemas.addElement(bs);
                    ifld = 9;
                    break;
                }
            // A line lacking "HasFTPRecipient:" in state 8 also falls through to here, dropping
            // the half-read schema: ReportSheetEnd closes the sheet with the schemas completed so
            // far, and any other line restarts the search for a schema name.
            case 9: // eof or new schema
                ndx = inputLine.indexOf("ReportSheetEnd");
                if (ndx >= 0) {
                    ifld = 0;
                    // The finished schema list goes to the sheet and a fresh vector starts for the
                    // next sheet, so no two sheets share a list.
                    rs = new RptSheet(sname, sdesc, sdisplay, isBurst, schemas);
                    schemas = new Vector();
                    sheets.addElement(rs);
                    break;
                }
                // Any other line after a complete schema is treated as a possible start of another
                // schema, which lets one sheet carry several.
                ifld = 4;
                notRead = true; // examine the same line again, it may contain the next schema info
                break;
            }
        }

        return sheets;
    }

}
