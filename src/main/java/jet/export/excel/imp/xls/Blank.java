/*
 * Encodes a cell record that holds no value, made of row, column and style index in a 6-byte body
 * after the header; BoolErr builds on it.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Blank extends Biff
{
  protected int row;
  protected int col;
  protected short ixfe=-1;

  public Blank(int i,int j,short xf)
  {
    this();
    row=i;
    col=j;
    this.ixfe=xf;
  }

  Blank()
  {
    length=6;
  }

  public int output(RandomAccessStream writer)
      throws IOException
  {
    super.output(writer);
    writeShort(writer,row);
    writeShort(writer,(short) col);
    writeShort(writer,getXfIndex());
    return length+4;
  }

  public void input(RandomAccessStream reader)
      throws IOException
  {
    // Row is read unsigned; column and index are read signed.
    row=readIntWithShortFormat(reader);
    col=readShort(reader);
    ixfe=readShort(reader);
  }


  /**
   * Maps -1, the default when no index was given, to style index 0.
   */
  short getXfIndex()
  {
    if(ixfe ==-1)
    {
      return 0;
    }else
    {
      return ixfe;
    }
  }

  public int opcode()
  {
    return BLANK;
  }

  public int getRow()
  {
    return row;
  }

  public int getCol()
  {
    return col;
  }
}
