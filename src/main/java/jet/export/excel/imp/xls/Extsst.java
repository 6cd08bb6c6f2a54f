package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Extsst extends Biff {
    short dSst;
    Isstinf[] rgiSstinf;

    public Extsst(short dSst) {
        // 1018 is the 2-byte dSst plus a fixed 0x3F8 (1016) byte area for entries.
        length = 1018;
        this.dSst = dSst;
    }

    public final int opcode() {
        return 0xFF;
    }

    public int output(RandomAccessStream stream) throws IOException {
        // Computed before the header so length matches the current entries.
        int ret = getLength();
        
        super.output( stream );
        
        writeShort( stream, dSst );
        if(rgiSstinf != null){
            // Each entry is 8 bytes. Fewer than 127 entries are padded with zeros to 1016 bytes.
            // 127 or more are written with no padding, and length grows to fit them.
            if((rgiSstinf.length * 8) < 0x3F8){
                for(int i = 0; i < rgiSstinf.length; i ++)
                    rgiSstinf[i].output(stream, this);
                
                // pad the entries up to the fixed record size
                int tempLen = 0x3F8 - rgiSstinf.length * 8;
                
                byte[] tempC = new byte[tempLen];
                
                stream.writeByteArray(tempC);
            }else{
                for(int i = 0; i < rgiSstinf.length; i ++)
                    rgiSstinf[i].output(stream, this);
            }
        }
       
        return ret;
    }

    public void input(RandomAccessStream stream) throws IOException {
        
    }
    
    public int getLength(){
        // Without entries the body is only dSst (2 bytes). Once length is set to 2, it stays 2
        // even if fewer than 128 entries are added later.
        if(rgiSstinf == null){
            length = 2;            
        }else if(rgiSstinf.length * 8 > 0x3F8){
            length = 2 + rgiSstinf.length * 8;
        }
        return length + 4;
    }
}
