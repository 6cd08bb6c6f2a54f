/*
 * Buffers the body of one record, up to 8224 bytes. When a value would not fit, it writes the
 * filled part with a 4-byte header (type, then size) and carries on in a new chunk of type
 * nextType, which is 0x3C unless setNextType changes it. Numbers are never split across chunks.
 * writeCharData splits strings, starting each new chunk with a fresh option byte. close must be
 * called last to write the final chunk; it leaves the OutputStream open.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;

class ContinueWriteStream {

    private byte[] buf;
    private int pos = 0;
    private short type;

    private OutputStream output;
    private int befTotalSize = 0;
    private short nextType;

    public ContinueWriteStream(short recordType, OutputStream out) {
        buf = new byte[8224];
        this.type = recordType;
        output = out;
        setNextType((short)0x3C);
    }

    public synchronized void writeInt(int i) throws java.io.IOException {
        checkBuf(4);
        buf[pos++] = (byte)(0xFF & (i >>> 0));
        buf[pos++] = (byte)(0xFF & (i >>> 8));
        buf[pos++] = (byte)(0xFF & (i >>> 16));
        buf[pos++] = (byte)(0xFF & (i >>> 24));
    }

    public void setNextType(short nextType) {
        this.nextType = nextType;
    }

    /**
     * Returns true if any char is above 255, which means the string needs two bytes per character;
     * null or empty returns false.
     */
    static boolean hasHightByte(String value){
        if(value == null || value.length() == 0)
            return false;

        char[] vs = value.toCharArray();

        for(int i = 0; i < vs.length; i ++){
            if(vs[i] > 255)
                return true;
        }

        return false;
    }

    public void writeString(String value, int crun) throws java.io.IOException{
        boolean isHigh = hasHightByte(value);
        // Reserves room for the 2-byte count, the option byte and at least one character, plus one
        // more byte for a two-byte character and 2 bytes for the run count. This keeps the string
        // header from ending a chunk.
        int needSpace = 4;
        short op = 0;
        if(isHigh){
            op = 1;
            needSpace++;
        }
        if(crun > 0){
            op |= 0x08;
            needSpace+=2;
        }
        checkBuf(needSpace);
        // The count is the full string length, even when the characters spill into later chunks.
        writeIntAsShort(value.length());
        writeByte(   (byte)op);
        if(crun > 0)
            writeIntAsShort(crun);
        writeCharData(value, isHigh);
    }

    private synchronized void writeCharData(String value, boolean isHigh)
    throws java.io.IOException{
        int chs = value.length();
        // Writes only as many characters as fit. For example, a 10-character two-byte string with
        // 8 bytes free writes 4 characters and carries the other 6 forward.
        int avs = getAviableSize();
        if(isHigh)
            avs/=2;
        String remainV = null;
        if(chs > avs){
            remainV = value.substring(avs);
            chs = avs;
        }

        for(int i = 0; i < chs; i++){
            if(isHigh)
                writeShort((short)value.charAt(i));
            else
                writeByte((byte)value.charAt(i));
        }
        // The rest goes into a new chunk through the private writeString, which repeats only the
        // option byte.
        if(remainV != null)
            writeString(remainV);
    }

    private synchronized void writeString(String value)
    throws java.io.IOException{
        boolean isHigh = hasHightByte(value);
        int needSpace = 2;
        short op = 0;
        if(isHigh){
            op = 1;
            needSpace++;
        }
        checkBuf(needSpace);
        writeByte(   (byte)op);
      writeCharData(value, isHigh);
    }

    public synchronized void writeShort(short s) throws java.io.IOException {
        checkBuf(2);
        buf[pos++] = (byte)(0xFF & (s >>> 0));
        buf[pos++] = (byte)(0xFF & (s >>> 8));
    }

    private synchronized void writeByte(byte b) throws java.io.IOException {
        checkBuf(1);
        buf[pos++] = b;
    }

    private void writeIntAsShort(int value) throws java.io.IOException {
        checkBuf(2);
        buf[pos++] = (byte)(0xFF & (value >>> 0));
        buf[pos++] = (byte)(0xFF & (value >>> 8));
    }

    /**
     * 检查剩余空间是否足以容纳内容
     * 如果不够则另开一个Continue，
     * 便用新的buffer以供使用
     * @param size int
     * @throws IOException
     */
    private synchronized void checkBuf(int size) throws java.io.IOException {
        // On overflow, flushes the current chunk, adds it to the running total, switches to
        // nextType and resets the next type to 0x3C. For example, writeInt with 2 bytes free
        // flushes 8222 bytes and puts all 4 bytes in the new chunk.
        if (size > getAviableSize()) {
            outContent();
            // Each flushed chunk counts as its data plus 8.
            befTotalSize += 8;
            befTotalSize += pos;
            type = getNextType();
            pos = 0;
            setNextType((short)0x3C);
        }
    }

    public int getTotalSize(){
        return befTotalSize + pos;
    }

    private short getNextType(){
        return nextType;
    }

    protected int getAviableSize() {
        return buf.length - pos;
    }

    private void outContent() throws java.io.IOException {
        writeShort(type, output);
        writeShort((short) pos, output);
        output.write(buf, 0, pos);
    }

    private void writeShort(short value, OutputStream out)
    throws IOException {
        out.write((byte)(0xFF & (value >>> 0)));
        out.write((byte)(0xFF & (value >>> 8)));
    }

    public synchronized void close() throws java.io.IOException {
        // Writes the last chunk even if it is empty, then drops the buffer, so no write may
        // follow.
        outContent();
        free();
    }

    private void free() throws java.io.IOException {
        buf = null;
    }
}
