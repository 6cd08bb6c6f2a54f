/*
 * Writes a style record whose layout depends on the top bit of ixfe. With the bit set, the index
 * is followed by the built-in style id and level. Without it, the index is followed by a count
 * byte, a length byte and the rgch name bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Style extends Biff {

    short ixfe;
    byte istyBuiltIn;
    byte iLevel;
    byte[] rgch;
    byte cch;
    
    /**
     * Only the built-in fields are set here; rgch stays null and cch stays zero.
     */
    public Style(short index,byte builtin,byte level){
        this.ixfe = index;
        this.istyBuiltIn = builtin;
        this.iLevel = level;
    }

   public final int opcode(){
        return 659;
    }

    public int output(RandomAccessStream output) throws IOException {
        super.output(output);

        writeShort(output, this.ixfe);
        if(this.getType() == 1){
            output.writeByte(this.istyBuiltIn);
            output.writeByte(this.iLevel);
        }
        if(this.getType() == 0){
            output.writeByte(this.cch);
            output.writeByte((byte)((this.rgch == null)?0:this.rgch.length));
            output.writeByteArray(this.rgch);
        }
        return this.length + 4;
    }

    /**
     * output returns this.length + 4, so the length matches the type only after this has run; for
     * example, ixfe 0x8010 gives 4 and returns 8.
     */
    public int getLength(){
        this.length = this.getType() == 1?4:((this.rgch == null)?4:(4+this.rgch.length));
        return this.length + 4;
    }

    /**
     * The short is widened to int, so a negative ixfe masked with 0x8000 and shifted by 15 gives
     * 1; any other value gives 0.
     */
    protected short getType(){
        return (short)((this.ixfe & 0x8000) >> 15);
    }
}
