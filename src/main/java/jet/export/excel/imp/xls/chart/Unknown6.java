/*
 * Wraps another record inside a record with opcode 0x851. output writes its own header, a 4-byte
 * header int and then the whole inner record. input skips an int, reads a type short, creates the
 * matching record class, skips one more short and lets that record read its own body.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Unknown6 extends Biff {
    
    Biff biff;
    int header = 0x851;
    
    public Unknown6(){}
    
    public Unknown6(Biff biff){
        this.biff = biff;
        // The extra 4 covers the header int written before the inner record.
        length = biff.getLength() + 4;
    }
    
    public final int opcode(){
        return 0x851;
    }
    
    public int output(RandomAccessStream writer) throws IOException{
        super.output(writer);
        writeInt(writer, header);
        biff.output(writer);
        // This equals length + 4, since length is the inner length plus 4.
        return biff.getLength() + 8;
    }
    
    public void input(RandomAccessStream reader) throws IOException{
        readInt(reader);
        short type = readShort(reader);
        switch(type){
            // 0x1025 is the opcode that Text.opcode() returns.
            case 0x1025: biff = new Text(); break;
            case 0x1027: biff = new ObjectLink(); break;
            case 0x1033: biff = new Begin(); break;
            case 0x1034: biff = new End(); break;
            case 0x104f: biff = new Pos(); break;
            case 0x1051: biff = new Ai(); break;
        }
        readShort(reader);
        biff.input(reader);
    }
    
}
