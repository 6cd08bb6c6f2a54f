package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * This record contains the name of the user that has saved the file for the last time.
 * This is usually the Windows logon name of the user.
 * Excel writes this record always with a fixed length of 112 bytes regardless of the length of the saved string.
 * The rest of the record is filled with spaces (0x20).
 * <pre>
 *  *****************************************************************************
 *  * Field Name * Size * Contents
 *  * stName         var.     Byte or word string containing the name.
 *  * 112,filled at output time
 *  * *****************************************************************************
 *  </pre>
 */

public class WriteAccess extends Biff {
    BUnicode stName;

    /**
     * Construct the record with the given user name.
     */
    public WriteAccess(String username) {
        // The record is always 112 data bytes.
        length = 112;
        // Names longer than the 112 bytes hold (109 byte or 54 word characters) keep only their start.
        boolean wide = ContinueWriteStream.hasHightByte(username);
        if (username.length() > (wide ? 54 : 109)) {
            username = username.substring(0, wide ? 54 : 109);
        }
        stName = new BUnicode(username);
        stName.setHighByte(wide);
    }

    /**
     * To get the opcode of this record in Excel.
     */
    @Override
    public final int opcode() {
        return 0x005c; // = WRITEACCESS;
    }

    /**
     * To output this biff record to the output stream.
     *
     * @param stream
     *                 the output stream to write.
     * @return the size to be output to Excel
     */
    @Override
    public int output(RandomAccessStream stream) throws IOException {
        super.output(stream);
        // A short name is written as byte or word characters and padded with spaces (0x20) to 112.
        if (stName.getLength() < 112) {
            stName.output(stream, this);
            int tempLen = 112 - stName.getLength();
            byte[] tempC = new byte[tempLen];
            for (int i = 0; i < tempC.length; i++) {
                tempC[i] = 0x20;
            }
            stream.writeByteArray(tempC);

        }
        else if (stName.getLength() >= 112) {
            stName.output(stream, this);
        }
        // Adds 4 for the record header.
        return length + 4;
    }
}
