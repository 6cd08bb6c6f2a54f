/*
 * Carries a record with opcode 0x856 whose 10-byte body is kept as raw bytes. output writes those
 * bytes unchanged after the header, and input reads exactly ten bytes back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Unknown5 extends Biff {
    
    byte[] data = new byte[10];
    
    /**
     * Only the byte-array constructor sets length to 10; this one leaves it unset.
     */
    public Unknown5(){}
    
    public Unknown5(byte[] data){
        this.data = data;
        length = 10;
    }
    
    public final int opcode(){
        return 0x856;
    }
    
    public int output(RandomAccessStream writer) throws IOException{
        super.output(writer);
        writer.writeByteArray(data);
        return length + 4;
    }
    
    public void input(RandomAccessStream reader) throws IOException{
        data = reader.readByteArray(10);
    }
}
