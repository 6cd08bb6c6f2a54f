/*
 * Turns a comma-separated list of references such as Sheet1!$A$1:$B$3 into the byte tokens that a
 * chart formula stores. parse splits the text on commas. Each piece goes through parseE, which
 * drops everything up to the last '!', and then parseC. parseC writes a range token (0x3B) or a
 * single-cell token (0x3A) from getRC's zero-based row and column. Tokens are joined with 0x10
 * bytes, and the weight summed in number decides whether the result gets a 0x29 prefix.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import util.RandomAccessStream;

/**
 * 处理图表中需要用到的BRAY格式的STRING
 */
public final class ChartRefParse{
    private W w;

        
    /**
     * @param temp byte[]
     * @return String
     */
    String toString(byte[] temp){
        // Debug helper that prints each byte in hex, separated by spaces. Negative bytes show as
        // eight hex digits because they are sign-extended.
        StringBuffer buf = new StringBuffer();

        for(int i = 0; i < temp.length; i++){
            buf.append(Integer.toHexString(temp[i]));
            buf.append(' ');
        }

        return buf.toString();
    }

    public ChartRefParse() {
        w = new W();
    }

    /**
     * Sums the token weights from write(). It is reset at the start of each parse call.
     */
    private double number = 0;
    /**
     * 返回处理后的字符串
     * @param area String
     * @return byte[]
     */
    public byte[] parse(String area) throws IOException, ParseException{
        RandomAccessStream out = new RandomAccessStream();
        number = 0;
        byte[] c = area.getBytes();
        int b = 0;
        int e = 0;
        int l = c.length;
        int id = 0;
        // Each comma ends a piece that runs from b up to the comma; b then moves just past the
        // comma.
        for(int i = 0; i < l; i++){
            if(c[i] == ','){
                e = i;
                
                byte[] t = new byte[e - b];
                System.arraycopy(c, b, t, 0, t.length);

                byte[] temp = parseE(t);
                
                write(temp,out);
                // The 0x10 separator is written after the second and each later token, never after
                // the first.
                if(id != 0)
                    out.writeByte((byte)0x10);
                
                id ++;
                e ++;
                b = e;
            }else
                e ++;
        }

        // The text after the last comma is the final piece. A trailing comma leaves b equal to e,
        // so nothing is added. When there was more than one piece, the final 0x10 is followed by
        // 0x15.
        if(b != e){
            if(e<b)
                throw new ParseException("Parse error:begin is("+b+")e is("+e+")", e);
            byte[] t = new byte[e - b];
            System.arraycopy(c, b, t, 0, t.length);

            byte[] temp = parseE(t);
            
            write(temp,out);
            if(id != 0){
                out.writeByte((byte)0x10);
                out.writeByte((byte)0x15);
            }
        }
        
        // A weight of 2 or more (for example two cells at 1 + 1, or a cell and a range) gets the
        // 0x29 prefix with a length byte of number*8-1. Two ranges give 3*8-1 = 23. A single range
        // (1.5) or a single cell is returned without the prefix.
        if(number >= 2){
            RandomAccessStream out1 = new RandomAccessStream();
            out1.writeByte((byte)0x29);
            int len = (int)(number * 8 - 1);
            out1.writeByte((byte)len);
            out1.writeByte((byte)0);
            out1.writeByteArray(out.close());
            return out1.close();
        }else
            return out.close();
    }

    private void write(byte[] temp,RandomAccessStream out){
      // A token whose first byte is ':' (0x3A, parseC's single-cell code) adds 1 to number; a
      // range token adds 1.5.
      if(temp[0] == ':')
        number +=1;
        else
        number +=1.5;
        out.writeByteArray(temp);
    }
    
    private byte[] parseE(byte[] temp) throws IOException,ParseException{
        // Without a '!' getIndex returns -1, so the whole piece is kept.
        int id = getIndex(temp, '!');
        byte[] temp1 = new byte[temp.length - id - 1];
        System.arraycopy(temp, id + 1, temp1, 0, temp1.length);

        byte[] ret = parseC(temp1);

        return ret;
    }

    private byte[] parseC(byte[] temp) throws IOException,ParseException{
        int id = getIndex(temp, ':');
        // A range token is the 0x3B code, a zero byte, then start row, end row, start column and
        // end column: 11 bytes in all. A single cell is 0x3A, a zero byte, row and column: 7
        // bytes.
        if(id != -1){
            RandomAccessStream out = new RandomAccessStream();
            w.writeShort(out, 0x3B);
            out.writeByte((byte)0);//Input variant value
            byte[] t1 = new byte[id];
            byte[] t2 = new byte[temp.length - id - 1];
            System.arraycopy(temp, 0, t1, 0, id);
            System.arraycopy(temp, id + 1, t2, 0, t2.length);

            int[] rc1 = getRC(t1);
            int[] rc2 = getRC(t2);

            w.writeShort(out, rc1[0]);//p1 start row
            w.writeShort(out, rc2[0]);//p2 end row
            w.writeShort(out, rc1[1]);//p3 start col
            w.writeShort(out, rc2[1]);//p4 end col
            return out.close();
        }else{
            RandomAccessStream out = new RandomAccessStream();
            w.writeShort(out, 0x3A);
            out.writeByte((byte)0);
            int[] rc = getRC(temp);
            w.writeShort(out, rc[0]);//row
            w.writeShort(out, rc[1]);//col
            return out.close();
        }
    }

    /***
     * 返回{行,列}
     * @param temp byte[]
     * @return int[]
     */
    private int[] getRC(byte[] temp) throws ParseException{
        boolean r = false;
        ArrayList rr = new ArrayList(2);
        ArrayList cc = new ArrayList(10);
        int[] ret = new int[2];
        // The loop starts at index 1, which skips the leading '$'. Letters before the next '$' are
        // column digits (A = 1) and the characters after it are row digits. For example, $B$12
        // gives column 2 and row 12, returned as {11, 1}.
        for(int i = 1; i < temp.length; i++){
            if(temp[i] == '$')
                r = true;
            else if(r)
                rr.add(new Integer(temp[i] - '0'));
            else
                cc.add(new Integer(temp[i] - '@'));
        }

        //转换为列号
        if(cc.size() > 2)
          throw new ParseException("Can not parse:Column number is too long",0);
        
        // Column letters are read in base 26, and more than two letters throws. For example, AB
        // gives 1*26+2 = 28, which becomes 27 after the decrement.
        for(int k = 0; k < cc.size(); k++)
            ret[1] = ret[1] * 26 + ((Integer)cc.get(k)).byteValue();
            
        for(int k = 0; k < rr.size(); k++)
            ret[0] = ret[0] * 10 + ((Integer)rr.get(k)).byteValue();

        ret[0] --;
        ret[1] --;

        return ret;
    }

    /***
     * 查找需要的内容
     * @param temp byte[]
     * @param v int
     * @return int
     */
    private int getIndex(byte[] temp, int v){
        // Returns the last match rather than the first, or -1 if there is none.
        int ret = -1;

        for(int i = 0; i < temp.length; i ++){
            if(temp[i] == v)
                ret = i;
        }

        return ret;
    }

    /**
     * A Biff subclass used only for its writeShort helper.
     */
    class W extends Biff{
     public int opcode(){
        return -1;
        }
    }
}
