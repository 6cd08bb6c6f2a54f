package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * workbook header contains information about the style,type and flavor of the compound file content
 * details follows:
 * <pre>
 * offset  size    contents
 * 00H      8          identifier
 * 08H      16         reserved
 * 18H        2          minor format version
 * 1aH        2          major format version
 * 1cH       2          byte order is little endian
 * 1eH        2          size of block log 2,which is 9 for 512 bytes
 * 20H       2          size of short block log 2,which is 6 for 64 bytes
 * 22H        10         not used
 * 2cH        4          total number of FAT blocks
 * 30H        4          starting block number of properties
 * 34H       4          not used
 * 38H       4          the least size of a standard block
 * 3cH       4      starting block number of the short document block chain
 * 40H       4          total number of short document blocks in the chain
 * 44H       4      starting block number of the extra block allocation table (XBAT)
 * 48H       4          number of blocks which hold the extra block allocation table (XBAT)
 * 4cH       436        the first 109 block numbers of this (BAT)
 *      </pre>
 */
class WorkbookHeader implements DataConstants {

    public static final int HEADERLENGTH = 512;
    public static final long SIGNATURE = 0xE11AB1A1E011CFD0L;

    private static final int RESERVED_NUM = 4;
    private static final int RESERVED = 0;

    private static final int CONSTANT_1 = 0x003e;
    private static final int CONSTANT_2 = 0x0003;
    private static final int CONSTANT_3 = 0xFFFE;
    private static final int CONSTANT_4 = 0x0009;
    private static final int CONSTANT_5 = 0x0006;
    private static final int CONSTANT_6 = 0x00000000;
    private static final int CONSTANT_7 = 0;

    public static final int BATCOUNTOFFSET = 0x002c;
    public static final int PROPERTYSTARTOFFSET = 0x0030;
    public static final int SBATSTARTOFFSET = 0x003c;
    public static final int XBATSTARTOFFSET = 0x0044;
    public static final int XBATCOUNTOFFSET = 0x0048;
    public static final int BATARRAYOFFSET = 0x004c;
    public static final int MAXBATSINHEADER = 109;

    private byte[] buffer = new byte[HEADERLENGTH];

    /**
     * Construct one WorkbookHeader
     */
    WorkbookHeader() {
        // Fields are written in sequence, and offset ends at BATARRAYOFFSET (0x4c). The writes to
        // named offsets line up only because offset has reached each of them at that point.
        int offset = putNumber(0, SIGNATURE);

        for (int i = 0; i < RESERVED_NUM; i++) {
            offset += putNumber(offset, RESERVED, 4);
        }

        offset += putNumber(offset, CONSTANT_1, 2);
        offset += putNumber(offset, CONSTANT_2, 2);
        offset += putNumber(offset, CONSTANT_3, 2);
        // CONSTANT_4 and CONSTANT_5 are the block size logs: 9 for 512-byte blocks and 6 for
        // 64-byte blocks.
        offset += putNumber(offset, CONSTANT_4, 2);
        offset += putNumber(offset, CONSTANT_5, 4);
        offset += putNumber(offset, CONSTANT_6, 4);
        offset += putNumber(offset, CONSTANT_7, 4);
        offset += putNumber(BATCOUNTOFFSET, 0, 4);
        // -2 marks an empty chain until check fills in the real property start.
        offset += putNumber(PROPERTYSTARTOFFSET, -2, 4);
        offset += putNumber(offset, 0, 4);
        // 4096 is the smallest size of a standard stream. The footer keeps the Workbook document
        // at least this large.
        offset += putNumber(offset, 4096, 4);
        // The short-block chain and the XBAT start stay empty unless check sets an XBAT.
        offset += putNumber(SBATSTARTOFFSET, -2, 4);
        offset += putNumber(offset, 0, 4);
        offset += putNumber(XBATSTARTOFFSET, -2, 4);
        offset += putNumber(XBATCOUNTOFFSET, 0, 4);

        //make these bats in the header block is free
        for (int i = offset; i < HEADERLENGTH; i++) {
            buffer[i] = -1;
        }
    }

    /**
     * Construct one Workbook header with a file.
     */
    WorkbookHeader(InputStream input) {
        try {
            int off = 0;
            while (off < buffer.length) {
                int n = input.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            if (readLong(0) != SIGNATURE) {
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Output the workbook header,the size of it is 512byte fixed.
     *
     * @param out the output stream
     */
    void output(OutputStream out) throws IOException {
        out.write(buffer);
    }

    /**
     * Put long to the buffer,use the same method of putNumber(int offset,value,length);
     */
    int putNumber(int offset, long value) {
        // Little-endian: the low byte comes first.
        int limit = 8 + offset;
        long v = value;
        for (int j = offset; j < limit; j++) {
            buffer[j] = (byte) (v & 0XFF);
            v = v >> 8;
        }
        return 8;
    }

    /**
     * Put a number to header buffer.
     *
     * @param offset int
     * @param value  int
     * @param length int
     * @return the size increased.
     */
    int putNumber(int offset, int value, int length) {
        // Little-endian, with length at most 8. -2 with length 4 gives FE FF FF FF.
        int limit = length + offset;
        long v = value;
        for (int j = offset; j < limit; j++) {
            buffer[j] = (byte) (v & 0XFF);
            v = v >> 8;
        }
        return length;
    }

    int getBatCount() {
        return readInt(BATCOUNTOFFSET);
    }

    int getPropertyStart() {
        return readInt(PROPERTYSTARTOFFSET);
    }

    int getSBatStart() {
        return readInt(SBATSTARTOFFSET);
    }

    int getXBatStart() {
        return readInt(XBATSTARTOFFSET);
    }

    int getXBatCount() {
        return readInt(XBATCOUNTOFFSET);
    }

    private long readLong(int offset) {
        return readValue(offset, 8);
    }

    private int readInt(int offset) {
        return (int) readValue(offset, 4);
    }

    private long readValue(int offset, int size) {
        long ret = 0;
        byte[] value=new byte[size];
        int index = offset + size;
        for (int i = 0; i < size; i++) {
            // Bytes are reversed so the little-endian field reads back as written. readInt keeps
            // the low 32 bits, so -2 reads back as -2.
            value[i] = buffer[--index];
        }
        ret = value[0] & 0XFF;
        for (int i = 1; i < size; i++) {
            ret = (ret << 8) + (value[i] & 0XFF);
        }
        return ret;
    }

    //for gc
    void free() {
        buffer = null;
    }
}
