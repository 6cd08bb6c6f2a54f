/*
 * Lays out the compound-file tail that follows the workbook stream: the directory (property)
 * blocks and the block allocation table (BAT) that chains every block. check must run first: it
 * sizes the workbook stream, derives each region's block count and start block, and stores them in
 * the header. output then uses those same fields to write the properties, the BAT and any extra
 * BAT (XBAT) blocks. Table entries build up in the single 512-byte bat buffer, which is written
 * out each time it fills.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class WorkbookFooter implements DataConstants {
    /**
     * A 512-byte block holds 128 four-byte entries; an XBAT block keeps its last slot, at byte
     * 508, for the number of the next XBAT block.
     */
    public static int BLOCKSPERBAT = 128;
    public static int BLOCKSPERXBAT = BLOCKSPERBAT - 1;
    public static int XBATCHAINOFFSET = BLOCKSPERXBAT * 4;
    int docBCount, propBCount, batBCount, xbatBCount;
    int batStart;
    int xbatStart;
    byte bat[];
    int offset = 0;//the offset of the array bat
    DirectoryProperty property;

    /**Construct a workbookFooter.
     */
    public WorkbookFooter() {
        //construct one bat
        bat = new byte[512];
        //add the root property
        property = new RootProperty();
    }

    /**
     * Output the footer of the poi file.
     */
    void output(OutputStream out) throws IOException {
        property.output(out);
        // Properties fill blocks four at a time; for example, 5 properties take 2 blocks, leaving
        // 3 empty properties to write.
        int emptyproperty = ((propBCount * 4) - property.count());
        if (emptyproperty != 0) {
            Property pro = new Property();
            for (int i = 0; i < emptyproperty; i++) {
                pro.output(out);
            }
        }
        // Each region's chain lists, for block i, the next block i+1, and ends with -2; the
        // regions follow one another: document, then properties, then BAT, then XBAT.
        addBlocks(out, 0, docBCount - 1);
        addBlocks(out, docBCount, batStart - 1);
        addBlocks(out, batStart, xbatStart - 1);
        if (xbatBCount > 0) {
            addBlocks(out, xbatStart, xbatStart + xbatBCount - 1);
        }

        // Unused entries in the last table block are set to -1.
        if (offset < 512) {
            for (int i = offset; i < 512; i += 4) {
                offset += putNumber(offset, -1, 4);
            }
            out.write(bat);
        }

        if (xbatBCount > 0) {
            offset = 0;
            int j = 1;
            int i;
            // BAT block numbers beyond the 109 held in the header go into XBAT blocks, 127 per
            // block.
            for (i = batStart + 109; i < (batStart + batBCount); i++) {
                offset += putNumber(offset, i, 4);
                if (offset >= XBATCHAINOFFSET) {
                    putNumber(XBATCHAINOFFSET, xbatStart + (j++), 4);
                    out.write(bat);
                    offset = 0;
                }
            }
            for (i = offset; i < 508; i += 4) {
                offset += putNumber(offset, -1, 4);

            }
            putNumber(XBATCHAINOFFSET, -2, 4);
            out.write(bat);
        }
    }

    void addBlocks(OutputStream out, int start, int end) throws IOException {
        for (int i = start; i < end; i++) {
            offset += putNumber(offset, i + 1, 4);
            if (offset >= 512) {
                out.write(bat);
                offset = 0;
            }
        }
        offset += putNumber(offset, -2, 4);
        if (offset >= 512) {
            out.write(bat);
            offset = 0;
        }
    }

    /**
     * Put a number to bat
     *
     * @param offset :int the start of offset in the block
     * @param value  :int the value put to the offset
     * @param length :int the length of the long in bat, note length <= 8 !
     * @return:int the offset increased
     */
    int putNumber(int offset, int value, int length) {
        int limit = length + offset;
        long v = value;
        for (int j = offset; j < limit; j++) {
            // Little-endian: 20 becomes 14 00 00 00, and -1 becomes FF FF FF FF.
            bat[j] = (byte) (v & 0XFF);
            v = v >> 8;
        }
        return length;
    }

    /**
     * Check the total sheet size
     *
     * @param sheetInfos the sheet info list
     * @throws IOException
     */
    int check(ArrayList sheetInfos, GlobalWorksheet gws, WorkbookHeader header) throws IOException {
        int prevBatBCount = 0, prevXbatBCount = 0;
        int size = gws.updateBoundsheetInfo(sheetInfos);

        property.add(new DocumentProperty("Workbook",
                size < 4096 ? 4096 : size));

        property.sort();

        // The stream is padded to at least 4096 bytes; for example, size 10000 gives
        // (10000+511)/512 = 19 blocks.
        docBCount = ((size < 4096 ? 4096 : size) + 512 - 1) / 512;
        propBCount = (property.count() + 4 - 1) / 4;
        // The BAT must also map its own blocks, so the count is recomputed with itself included;
        // for example, 19 + 1 blocks give 1, then 21/128+1 = 1.
        batBCount = ((docBCount + propBCount) / BLOCKSPERBAT + 1);
        batBCount = (docBCount + propBCount + batBCount) / BLOCKSPERBAT + 1;
        batStart = docBCount + propBCount;
        header.putNumber(WorkbookHeader.PROPERTYSTARTOFFSET, docBCount, 4);

        //fill the bat array;
        int end = batBCount < WorkbookHeader.MAXBATSINHEADER
                ? batBCount : WorkbookHeader.MAXBATSINHEADER;

        int offset = WorkbookHeader.BATARRAYOFFSET;

        //set the bat start
        for (int i = 0; i < end; i++) {
            offset += header.putNumber(offset, batStart + i, 4);
        }
        //set the xbatstart
        if (batBCount > WorkbookHeader.MAXBATSINHEADER) {
            //have xbat
            xbatBCount = (batBCount - WorkbookHeader.MAXBATSINHEADER
                    + BLOCKSPERXBAT - 1) / BLOCKSPERXBAT;

            // Adding XBAT blocks can raise the BAT count, which in turn can raise the XBAT count,
            // so both are recomputed until neither changes.
            while (batBCount != prevBatBCount || xbatBCount != prevXbatBCount) {
                prevBatBCount = batBCount;
                prevXbatBCount = xbatBCount;
                //update the batBCount
                batBCount = (docBCount + propBCount + xbatBCount + batBCount)
                        / BLOCKSPERBAT + 1;
                xbatBCount = (batBCount - WorkbookHeader.MAXBATSINHEADER
                        + BLOCKSPERXBAT - 1) / BLOCKSPERXBAT;
            }

            xbatStart = batStart + batBCount;
            header.putNumber(WorkbookHeader.XBATCOUNTOFFSET, xbatBCount, 4);
            header.putNumber(WorkbookHeader.XBATSTARTOFFSET, xbatStart, 4);

        }
        else {
            xbatStart = batStart + batBCount;
        }

        header.putNumber(WorkbookHeader.BATCOUNTOFFSET, batBCount, 4);

        // The unpadded size is returned so that Workbook.output can pad the stream up to 4096
        // bytes or to the next 512-byte boundary.
        return size;
    }
}
