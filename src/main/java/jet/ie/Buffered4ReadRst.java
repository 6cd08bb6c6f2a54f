/*
 * Reads records from a RandomInputable region that starts at beginAddress and is stored as chunks,
 * each an int byte count followed by that many bytes, inflated through ZipToolkit.UnGZip when
 * unZip is set. getRecordDataSize loads the chunk at the given offset from beginAddress unless
 * that chunk is already held. It then reads a four-byte big-endian size at an index inside the
 * chunk and leaves the position just after it, where stuffRecordData copies the record bytes.
 */
package jet.ie;

import java.io.IOException;

import jet.util.RandomInputable;

public class Buffered4ReadRst{
    private static final int MAXPOSITION=1024*30;
    private static final int maskInt=0xFF;
    private byte[] buff=new byte[MAXPOSITION];
    private RandomInputable input;
    private int buffSize=0;
    private long beginAddress;
    private long currentBuffAddress=-1;
    private boolean needUnZip=true;
    private int position;

    public Buffered4ReadRst(RandomInputable in,long address,boolean unZip) throws IOException{
        needUnZip=unZip;
        input = in;
        beginAddress = address;
        position=0;
    }
    
    public byte[] stuffRecordData(byte[] suffData, int index,int len, long relativeAddress) throws IOException {
        for (int i = 0; i < len; i++) {
            needNewBuff(position);
            suffData[i] = buff[position++];
        }
        return suffData;
    }
    
    public final int getRecordDataSize(long relativeAddress,int index) throws IOException {
       
        // The held chunk is reused when it sits at this offset, which avoids another seek and
        // inflate.
        if (currentBuffAddress != relativeAddress) {
            initBuff(beginAddress + relativeAddress);
        }
        position=index;
        needNewBuff(position);
        byte ch1 = buff[position++];
        needNewBuff(position);
        byte ch2 = buff[position++];
        needNewBuff(position);
        byte ch3 = buff[position++];
        needNewBuff(position);
        byte ch4 = buff[position++];
        return (ch1 << 24) | ((ch2 & maskInt) << 16) | ((ch3 & maskInt) << 8) | (ch4 & maskInt);
    }
    
    private void needNewBuff(int index)throws IOException{
        if(index>=MAXPOSITION ){
            // The next chunk starts right after this chunk's 4-byte count and stored bytes, so
            // with currentBuffAddress 100 and buffSize 2000 it is read at beginAddress + 2104, and
            // the position wraps by MAXPOSITION.
            initBuff(beginAddress+currentBuffAddress+buffSize+4);
            position=index-MAXPOSITION;
        }
    }
    private void initBuff(long address)throws IOException{
        input.seek(address);
        currentBuffAddress = input.getPosition() - beginAddress;
        buffSize = input.readInt();
        if (needUnZip) {
            byte[] needUnzip = new byte[buffSize];
            input.readFully(needUnzip, 0, buffSize);
            buff = ZipToolkit.UnGZip(needUnzip);
            needUnzip=null;
        } else {
            input.readFully(buff, 0, buffSize);
        }
    }
}
