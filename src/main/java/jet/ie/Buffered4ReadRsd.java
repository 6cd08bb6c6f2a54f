/*
 * Reads a DataInput stored as chunks, each an int byte count followed by that many bytes, passed
 * through ZipToolkit.UnGZip when unZip is set. The constructor loads the first chunk, and
 * stuffData and readInt then take bytes in order from it, loading the next chunk when the position
 * reaches BUFFERSIZE.
 */
package jet.ie;

import java.io.DataInput;
import java.io.IOException;

public class Buffered4ReadRsd {
    private static final int maskInt = 0xFF;
    private static int BUFFERSIZE = 1024 * 4;
    private int position = -1;
    private byte[] buff = new byte[BUFFERSIZE];
    private DataInput input;
    private boolean unZiped = false;

    Buffered4ReadRsd(DataInput in, boolean unZip) throws IOException {
        input = in;
        unZiped = unZip;
        initBuff();
    }

    public byte[] stuffData(byte[] suffData, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            
            needNewBuff(position);
            suffData[i] = buff[position++];
        }
        return suffData;
    }

    public final int readInt() throws IOException {

        needNewBuff(position);
        byte ch1 = buff[position++];
        needNewBuff(position);
        byte ch2 = buff[position++];
        needNewBuff(position);
        byte ch3 = buff[position++];
        needNewBuff(position);
        byte ch4 = buff[position++];
        // Big-endian: only the lower three bytes are masked, so the top byte keeps the sign; bytes
        // FF FF FF FE give -2.
        return (ch1 << 24) | ((ch2 & maskInt) << 16) | ((ch3 & maskInt) << 8) | (ch4 & maskInt);

    }

    private void needNewBuff(int index) throws IOException {
        // A new chunk is loaded only when the position equals BUFFERSIZE, so each chunk is
        // consumed as if it holds 4096 bytes.
        if (index == BUFFERSIZE) {
            initBuff();

        }
    }

    private void initBuff() throws IOException {
        position = 0;
        int buffSize = input.readInt();
        if (unZiped) {
            byte[] unZipBuff = new byte[buffSize];
            input.readFully(unZipBuff, 0, buffSize);
            buff = ZipToolkit.UnGZip(unZipBuff);
        } else {
            input.readFully(buff, 0, buffSize);
        }
    }
}
