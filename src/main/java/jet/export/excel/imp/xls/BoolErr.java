/*
 * Extends the blank cell record with two single-byte fields, giving an 8-byte body.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class BoolErr extends Blank
{
  byte bBoolErr;
  byte fError;

  /**
   * length is set after super has set it to 6, so the header that output writes carries 8.
   */
  BoolErr(int i,int j,short xf)
  {
    super(i,j,xf);
    length=8;
  }

  BoolErr()
  {
    length=8;
  }

  public final int opcode()
  {
    return BOOLERR;
  }

  public int output(RandomAccessStream bw) throws IOException
  {
    super.output(bw);
    bw.writeByte(bBoolErr);
    bw.writeByte(fError);
    return length+4;
  }


  public void input(RandomAccessStream reader)throws IOException
  {
    super.input(reader);
    this.bBoolErr=reader.readByte();
    this.fError=reader.readByte();
  }
}
