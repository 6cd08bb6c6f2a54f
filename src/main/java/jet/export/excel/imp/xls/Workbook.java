package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;

import util.RandomAccessStream;

/**
 * Workbook is the class used to write the excel file.
 */
class Workbook implements DataConstants, ExcelWorkBook {

    /**
     * At most buffer.length sheets are held in memory. length counts the filled slots, which
     * always form an unbroken run from slot 0.
     */
    private WorkbookHeader header;
    private Worksheet[] buffer;
    private WorkbookFooter footer;
    /**
     * One SheetInfo per added sheet, in add order; a sheet's index is its position in this list.
     */
    private ArrayList<SheetInfo> boundSheets = new ArrayList<>(4);
    private GlobalWorksheet gws;

    private int length;
    private RandomAccessStream stream;
    private String path;

    /**
     * Construct one Workbook with size of sheet buffer.
     *
     * @param buffersize the size of sheet buffer.
     */
    Workbook(int buffersize, String path) {
        header = new WorkbookHeader();
        stream = new RandomAccessStream();
        footer = new WorkbookFooter();

        // A non-positive buffer size falls back to four slots.
        if (buffersize <= 0) {
            buffersize = 4;
        }

        buffer = new Worksheet[buffersize];
        gws = new GlobalWorksheet();
        gws.setSheetInfo(boundSheets);
        this.path = path;
    }

    /**
     * Return global worksheet.
     *
     * @return the global worksheet
     */
    GlobalWorksheet getGlobalWorksheet() {
        return gws;
    }

    /**
     * When all the operations of the Workbook are done, invoke this method to write excel.stream. The stream will be closed at the end of this method.
     *
     * @param out the output stream.
     * @throws DocumentException if problem occurs.
     */
    @Override
    public void output(OutputStream out) throws DocumentException {
        try {
            int size = boundSheets.size();
            // An empty workbook still gets one blank sheet.
            if (size == 0) {
                add(new Worksheet(gws));
                size = 1;
            }

            gws.updateBoundSheetName(boundSheets);

            // Slots fill from 0 without gaps, so the first null ends the buffered sheets.
            for (int i = 0; i < buffer.length; i++) {
                Worksheet sheet = buffer[i];
                if (sheet == null) {
                    break;
                }
                int index = sheet.getSheetIndex();
                sheet.update();
                boundSheets.get(index).setIsNeedUpdate(false);
            }

            // Sheets still flagged for update are not buffered. getSheet reloads each one, which
            // may evict another buffered sheet.
            for (int i = 0; i < boundSheets.size(); i++) {
                SheetInfo boundSheet = boundSheets.get(i);
                if (boundSheet.isAddChart()) {
                    gws.addSheetRef(boundSheet.getSheetNm());
                }
                if (boundSheet.isNeedUpdate()) {
                    Worksheet sheet = getSheet(i);
                    sheet.update();
                }
            }

            gws.handleFormula();

            int bsize = footer.check(boundSheets, gws, header);
            // The header must be written after footer.check, which fills in its block counts and
            // BAT entries.
            header.output(out);
            gws.output(out, stream);
            for (int i = 0; i < size; i++) {
                getSheet(i).output(out, stream);
                // Rewinds the shared scratch stream before the next sheet.
                stream.seek(0);
            }

            // Pads the Workbook stream to the block count the footer declared. It gets zeros up to
            // 4096 when smaller, otherwise 0xFF up to the next multiple of 512; 5000 bytes gets
            // 120 more, making 5120, ten blocks.
            if (bsize < 4096) {
                for (int i = 0; i < 4096 - bsize; i++) {
                    out.write(0);
                }
            }
            else if (bsize >= 4096 && bsize % 512 != 0) {
                size = 512 - bsize % 512;
                for (int i = 0; i < size; i++) {
                    out.write((byte) 0xFF);
                }

            }
            footer.output(out);
        }
        catch (IOException e) {
            throw new DocumentException(e);
        }

    }

    /**
     * Instead of informal  invoke .System.gc(),this method can be used in some occasions as follows:
     * <br>after invoking this method,the Workbook object should be destroyed,otherwise it uses only a little less memory but never release memory which it uses.
     *
     * @throws DocumentException if problem occurs.
     */
    @Override
    public void free() throws DocumentException {

        try {

            // After free the workbook is unusable: header, gws and footer are dropped.
            stream.close();
            header = null;

            gws.free();
            gws = null;

            for (int i = 0, len = boundSheets.size(); i < len; i++) {
                boundSheets.get(i).free();
            }

            for (int i = 0; i < length; i++) {
                buffer[i].free();
                buffer[i] = null;
            }

            footer = null;

        }
        catch (IOException e) {
            throw new DocumentException(e);
        }
    }

    /**
     * Add one worksheet in the Workbook.
     *
     * @param worksheet worksheet to be add.
     * @throws DocumentException if problem occurs.
     */
    private void add(Worksheet worksheet) throws DocumentException {

        try {
            // Indexes follow add order starting at 0, and the first sheet added is selected.
            worksheet.setSheetIndex(boundSheets.size());

            if (worksheet.getSheetIndex() == 0) {
                worksheet.setIsSelected(true);
            }
            // When the buffer is full, the sheet picked by writeSheet is written out or detached
            // and its slot reused. length then stays at buffer.length.
            if (length < buffer.length) {
                buffer[length] = worksheet;
                boundSheets.add(new SheetInfo(worksheet));
                length++;
            }
            else {
                int index = writeSheet();
                buffer[index] = worksheet;
                boundSheets.add(new SheetInfo(worksheet));
            }
        }
        catch (IOException e) {
            throw new DocumentException(e);
        }
    }

    /**
     * Get one worksheet from this workbook.
     *
     * @param index the index of the worksheet which can be got from the method SheetInfo.getSheetIndex().
     * @return the Worksheet.
     * @throws DocumentException if problem occurs.
     */
    @Override
    public Worksheet getSheet(int index) throws DocumentException {

        try {
            // Indexes at or past the sheet count give null.
            if (index < boundSheets.size()) {

                int i = length;
                while (--i >= 0) {
                    if (buffer[i].getSheetIndex() == index) {
                        break;
                    }
                }
                if (i >= 0) {
                    return buffer[i];
                }

                // Not buffered: the sheet is reloaded into a slot freed by writeSheet.
                return boundSheets.get(index).input(stream,
                        buffer[writeSheet()], index);
            }
        }
        catch (IOException e) {
            throw new DocumentException(e);
        }
        return null;
    }

    /**
     * Get one worksheet from this work book.
     *
     * @param sheetName the name of the worksheet which can be got from the method SheetInfo.getSheetName().
     * @return the worksheet found, null if not found.
     * @throws DocumentException if problem occurs.
     */
    @Override
    public Worksheet getSheet(String sheetName) throws DocumentException {
        try {

            // Names match case-insensitively against either name, and buffered sheets are searched
            // first.
            int i = length;
            //search the buffer firstly
            while (--i >= 0) {
                if (sheetName.equalsIgnoreCase(buffer[i].getSheetName())
                        || sheetName.equalsIgnoreCase(
                        buffer[i].getNoneRegularName())) {
                    return buffer[i];
                }
            }

            //search the bound sheet
            for (int j = 0; j < boundSheets.size(); j++) {
                SheetInfo info = boundSheets.get(j);
                if (sheetName.equalsIgnoreCase(info.getSheetName())
                        || sheetName.equalsIgnoreCase(
                        info.getUnRegSheetName())) {
                    int index = j;
                    return boundSheets.get(index).input(stream,
                            buffer[writeSheet()], index);
                }
            }

            //if reach here ,this means can not find the sheet by its name
            return null;

        }
        catch (IOException e) {
            throw new DocumentException(e);
        }
    }

    /**
     * Write out the least recently modified buffered worksheet if needed, so its buffer slot can be reused.
     *
     * @return the index of the buffer slot that was freed
     * @throws java.io.IOException
     */
    private int writeSheet() throws IOException {
        // Evicts the slot with the oldest modify time. If every time equals the current time, the
        // last slot is chosen.
        int index = length - 1;
        long maxtime = 0;
        long ct, dt;
        ct = System.currentTimeMillis();

        int i = length;
        while (--i >= 0) {
            dt = ct - buffer[i].getModifyTime();
            if (dt > maxtime) {
                maxtime = dt;
                index = i;
            }
        }
        Worksheet ws = buffer[index];
        // Only a modified sheet is written out to path. An unmodified one is just detached from
        // its SheetInfo.
        if (ws.isModify()) {
            boundSheets.get(ws.getSheetIndex()).output(stream, path);
        }
        else {
            boundSheets.get(ws.getSheetIndex()).setSheetToNull();
        }
        return index;
    }

    /**
     * Return the total size of the sheets in the Workbook.
     *
     * @return the total size of the work sheets.
     */
    @Override
    public int getSheetSize() {
        return boundSheets.size();
    }

    @Override
    public void registerColor(Color color) {
        // A null color is ignored.
        if (color == null) {
            return;
        }
        gws.addColor(Tool.getColorRGB(color));
    }

    @Override
    public void addSheet(ExcelWorkSheet sheet) throws DocumentException {
        add((Worksheet) sheet);
    }

    @Override
    public void registerFinished() {
        gws.makePalette();
    }
}
