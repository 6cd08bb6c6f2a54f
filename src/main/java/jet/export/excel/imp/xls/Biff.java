/*
 * Models one record of a little-endian binary spreadsheet stream, plus the helpers its subclasses
 * use to encode and decode it. Each subclass reports its 16-bit record id through opcode() and
 * keeps its body size in length. output writes a four-byte header of id then length, and
 * subclasses append their body after calling it. input reads only the body, so the caller must
 * already have consumed the header. All multi-byte values are written and read low byte first.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Base for every record type; getLength and output both depend on a subclass setting length to the
 * exact body byte count before output is called.
 */
abstract public class Biff implements DataConstants
{
  /**
   * Record ids that subclasses return from opcode(); output writes them as the first two header
   * bytes, so 0x0809 goes out as bytes 0x09, 0x08.
   */
  public static final int FTEND=0x0000; //ChartFtEnd
  public static final int FORMULA=0x0006; //Formula
  public static final int FTCF=0x0007; //ChartFtCf
  public static final int FTPIOGRBIT=0x0008; //ChartFtPioGrbit
  public static final int EOF=0x000A; //Eof
  public static final int CALCCOUNT=0x000C; //CalcCount
  public static final int CALCMODE=0x000D; //CalcMode
  public static final int PRECISION=0x000E; //Precision
  public static final int REFMODE=0x000F; //RefMode
  public static final int DELTA=0x0010; //Delta
  public static final int ITERATION=0x0011; //Iteration
  public static final int PROTECT=0x0012; //Protect
  public static final int PASSWORD=0x0013; //Password
  public static final int HEADER=0x0014; //Header
  public static final int FOOTER=0x0015; //Footer
  public static final int FTCMO=0x0015; //ChartFtCmo
  public static final int EXTERNCOUNT=0x0016; //ExternCount
  public static final int EXTERNSHEET=0x0017; //ExternSheet
  public static final int NAME=0x0018; //Name
  public static final int WINDOWPROTECT=0x0019; //WindowProtect
  public static final int VERTICALPAGEBREAKS=0x001A; //VerticalPageBreaks
  public static final int HORIZONTALPAGEBREAKS=0x001B; //HorizontalPageBreaks
  public static final int NOTE=0x001C; //Note
  public static final int SELECTION=0x001D; //Selection
  public static final int DATE1904=0x0022; //Date1904
  public static final int LEFTMARGIN=0x0026; //LeftMargin
  public static final int RIGHTMARGIN=0x0027; //RightMargin
  public static final int TOPMARGIN=0x0028; //TopMargin
  public static final int BOTTOMMARGIN=0x0029; //BottomMargin
  public static final int PRINTHEADERS=0x002A; //PrintHeaders
  public static final int PRINTGRIDLINES=0x002B; //PrintGridLines
  public static final int FILEPASS=0x002F; //FilePass
  public static final int BFONT=0x0031; //Font
  public static final int UNKNOWN=0x0033; //Unknown
  public static final int CONTINUE=0x003C; //Continue
  public static final int WINDOW1=0x003D; //Window1
  public static final int BACKUP=0x0040; //Backup
  public static final int PANE=0x0041; //Pane
  public static final int CODEPAGE=0x0042; //CodePage
  public static final int PLS=0x004D; //PLS
  public static final int DCON=0x0050; //DCon
  public static final int DCONREF=0x0051; //DConRef
  public static final int DCONNAME=0x0052; //DCoNname
  public static final int DEFCOLWIDTH=0x0055; //DefColWidth
  public static final int WRITEACCESS=0x005C; //WriteAccess
  public static final int OBJ=0x005D; //Obj
  public static final int SAVERECALC=0x005F; //SaveRecalc
  public static final int COLINFO=0x007D; //ColInfo
  public static final int RK=0x007E; //RK
  public static final int GUTS=0x0080; //Guts
  public static final int WSBOOL=0x0081; //WSBool
  public static final int GRIDSET=0x0082; //GridSet
  public static final int HCENTER=0x0083; //HCenter
  public static final int VCENTER=0x0084; //VCenter
  public static final int BOUNDSHEET=0x0085; //Boundsheet
  public static final int COUNTRY=0x008C; //Country
  public static final int HIDEOBJ=0x008D; //HideObj
  public static final int PALETTE=0x0092; //Palette
  public static final int FNGROUPCOUNT=0x009C; //FnGroupCount
  public static final int SCL=0x00A0; //SCL
  public static final int SETUP=0x00A1; //Setup
  public static final int MMS=0x00C1; //MMS
  public static final int DBCELL=0x00D7; //DBcell
  public static final int BOOKBOOL=0x00DA; //Bookbool
  public static final int XF=0x00E0; //XF
  public static final int INTERFACEHDR=0x00E1; //InterfaceHdr
  public static final int INTERFACEEND=0x00E2; //InterfaceEnd
  public static final int MERGECELLS=0x00E5; //Mergecells
  public static final int MSODRAWINGGROUP=0x00EB; //MsoDrawingGroup
  public static final int MSODRAWING=0x00EC; //MsoDrawing
  public static final int MSODRAWINGSELECTION=0x00ED; //MsoDrawingSelection
  public static final int MSODRAWINGUNKNOWN=0x00EF; //Unknown
  public static final int SST=0x00FC; //SST
  public static final int LABELSST=0x00FD; //LabelSST
  public static final int EXTSST=0x00FF; //ExtSST
  public static final int TABID=0x013D; //TabID
  public static final int USESELFS=0x0160; //UsesELFs
  public static final int DSF=0x0161; //DSF
  public static final int SUPBOOK=0x01AE; //SupBook
  public static final int PROT4REV=0x01AF; //Prot4Rev
  public static final int REFRESHALL=0x01B7; //RefreshAll
  public static final int HLINK=0x01B8; //HLink
  public static final int PROT4REVPASS=0x01BC; //Prot4RevPass
  public static final int UNKNOWN10=0x01C1; //Unknown
  public static final int DIMENSIONS=0x0200; //Dimensions
  public static final int BLANK=0x0201; //Blank
  public static final int INTEGER=0x0202; //Integer
  public static final int NUMBER=0x0203; //Number
  public static final int LABEL=0x0204; //Label
  public static final int BOOLERR=0x0205; //Boolerr
  public static final int STRING=0x0207; //String
  public static final int ROW=0x0208; //Row
  public static final int INDEX=0x020B; //Index
  public static final int DEFROWHEIGHT=0x0225; //DefRowHeight
  public static final int TABLE=0x0236; //Table
  public static final int WINDOW2=0x023E; //Window2
  public static final int STYLE=0x0293; //Style
  public static final int FORMAT=0x041E; //Format
  public static final int TIP=0x0800; //Tip
  public static final int BOF=0x0809; //BOF
  public static final int UNKNOWN2=0x0850; //Unknown
  public static final int UNKNOWN3=0x0852; //Unknown
  public static final int UNKNOWN4=0x0853; //Unknown
  public static final int UNKNOWN5=0x0856; //Unknown
  public static final int UNKNOWN6=0x0851; //Unknown
  public static final int UNKNOWN7=0x0854; //Unknown
  public static final int UNKNOWN8=0x0855; //Unknown
  public static final int UNKNOWN9=0x0857; //Unknown
  public static final int CHARTDATALABELEXT=0x086B;
  public static final int UNITS=0x1001; //ChartUnit

  /**
   * Ids from 0x1001 upward are the chart sub-records.
   */
  public static final int CHART=0x1002; //ChartChart
  public static final int SERIES=0x1003; //ChartSeries
  public static final int DATAFORMAT=0x1006; //ChartDataformat
  public static final int LINEFORMAT=0x1007; //ChartLineFormat
  public static final int MARKERFORMAT=0x1009; //ChartMarkerformat
  public static final int AREAFORMAT=0x100A; //ChartAreaFormat
  public static final int PIEFORMAT=0x100B; //ChartPieFormat
  public static final int ATTACHEDLABEL=0x100C; //ChartAttachedLabel
  public static final int SERIESTEXT=0x100D; //ChartSeriesText
  public static final int CHARTFORMAT=0x1014; //ChartFormat

  public static final int LEGEND=0x1015; //ChartLegend
  public static final int BAR=0x1017; //ChartBar
  public static final int LINE=0x1018; //ChartLine
  public static final int PIE=0x1019; //ChartPie
  public static final int AREA=0x101A; //ChartArea
  public static final int SCATTER=0x101B; //ChartScatter
  public static final int CHARTLINE=0x101C; //ChartLine
  public static final int AXIS=0x101D; //ChartAxis
  public static final int TICK=0x101E; //ChartTick
  public static final int VALUERANGE=0x101F; //ChartValuerange
  public static final int CATERRANGE=0x1020; //ChartCaterrange
  public static final int AXISLINEFORMAT=0x1021; //ChartAxislineFormat
  public static final int DEFTEXT=0x1024; //ChartDeftext
  public static final int TEXT=0x1025; //ChartText
  public static final int FONTX=0x1026; //ChartFontX
  public static final int OBJECTLINK=0x1027; //ChartObjectlink
  public static final int FRAME=0x1032; //ChartFrame
  public static final int BEGIN=0x1033; //ChartBegin
  public static final int END=0x1034; //ChartEnd
  public static final int PLOTAREA=0x1035; //ChartPlotarea
  public static final int CHART3D=0x103A; //Chart3d
  public static final int DROPBAR=0x103D; //ChartDropbar
  public static final int RADAR=0x103E; //ChartRadar
  public static final int SURFACE=0x103F; //ChartSurface
  public static final int RADARAREA=0x1040; //ChartRadarArea
  public static final int AXISPARENT=0x1041; //ChartAxisparent
  public static final int LEGENDDXN=0x1043; //ChartLegendDxn
  public static final int SHTPROPS=0x1044; //ChartShtProps
  public static final int SERTOCRT=0x1045; //ChartSerToCrt
  public static final int AXESUSED=0x1046; //ChartAxesUsed
  public static final int IFMT=0x104E; //ChartIFmtRecord
  public static final int POS=0x104F; //ChartPos
  public static final int AI=0x1051; //ChartAI
  public static final int SERFORMAT=0x105D; //ChartSeriesFormat
  public static final int UNKNOWN1=0x105F; //Unknown
  public static final int FBI=0x1060; //FontBasesInfo
  public static final int BOPPOP=0x1061; //BopPop
  public static final int AXCEXT=0x1062; //Axcext
  public static final int PLOTGROWTH=0x1064; //PlotGrowth
  public static final int SIINDEX=0x1065; //SIIndex
  public static final int GELFRAME=0x1066; //GelFrame
  /**
   * Size of the record body only, excluding the four header bytes; subclasses set it in their
   * constructors.
   */
  protected int length;
  /**
   * Record id written by output as the first header field; each concrete record returns one of the
   * constants above.
   */
  abstract public int opcode();

  /**
   * Total bytes the record occupies in the stream: two bytes of id, two bytes of length, then the
   * body, so a 6-byte body reports 10.
   */
  public int getLength()
  {
    return length+4;
  }

  /**
   * Writes only the header; subclasses call this first and then write exactly length body bytes,
   * so the returned count matches what reached the stream. Only the low 16 bits of length are
   * written, so a body must fit in 65535 bytes for the header to describe it.
   */
  public int output(RandomAccessStream writer)
      throws IOException
  {
    writeShort(writer,(short) opcode());
    writeShort(writer,(short) length);
    return length + 4;
  }

  /**
   * Default body reader does nothing; subclasses override it to read their fields in the same
   * order output writes them, starting right after the header.
   */
  public void input(RandomAccessStream reader)
      throws IOException
  {
  }


  /**
   * Writes the low byte first, then the high byte, so 0x1234 reaches the stream as 0x34, 0x12. For
   * negative shorts the mask keeps only eight bits, so the sign extension from the shift never
   * leaks into a byte.
   */
  protected void writeShort(RandomAccessStream out,short value)
      throws IOException
  {
    out.writeByte((byte) ((value >>> 0) & 0xFF));
    out.writeByte((byte) ((value >>> 8) & 0xFF));
  }

  /**
   * Encodes every element little-endian into one buffer and hands it to the stream in a single
   * writeByteArray call; an empty array yields a zero-length buffer.
   */
  protected void writeShortArray(RandomAccessStream out, short[] value) throws IOException{
      byte[] temp = new byte[value.length*2];
      int index = 0;
      for(int i=0;i<value.length;i++){
          short va = value[i];
          temp[index++] = (byte)((va >>> 0) & 0xFF);
          temp[index++] =(byte)((va >>> 8) & 0xFF);
      }
      out.writeByteArray(temp);
  }

  /**
   * Same two-byte encoding for an int; bits above the lowest 16 are dropped, so 70000 (0x11170) is
   * written as 0x70, 0x11.
   */
  protected void writeShort(RandomAccessStream out,int value)
      throws IOException
  {
    out.writeByte((byte) ((value >>> 0) & 0xFF));
    out.writeByte((byte) ((value >>> 8) & 0xFF));
  }

  /**
   * Four bytes, least significant first; -1 becomes four 0xFF bytes.
   */
  protected void writeInt(RandomAccessStream out,int value)
      throws IOException
  {
    out.writeByte((byte) ((value >>> 0) & 0xFF));
    out.writeByte((byte) ((value >>> 8) & 0xFF));
    out.writeByte((byte) ((value >>> 16) & 0xFF));
    out.writeByte((byte) ((value >>> 24) & 0xFF));
  }

  /**
   * Eight bytes, least significant first, mirroring readLong.
   */
  protected void writeLong(RandomAccessStream out,long value)
          throws IOException
  {
      out.writeByte((byte)((value>>>0)&0xFF));
      out.writeByte((byte)((value>>>8)&0xFF));
      out.writeByte((byte)((value>>>16)&0xFF));
      out.writeByte((byte)((value>>>24)&0xFF));
      out.writeByte((byte)((value>>>32)&0xFF));
      out.writeByte((byte)((value>>>40)&0xFF));
      out.writeByte((byte)((value>>>48)&0xFF));
      out.writeByte((byte)((value>>>56)&0xFF));
  }


  /**
   * Reads two bytes as an unsigned value in 0..65535. Java evaluates the operands left to right,
   * so the first byte read becomes the low byte. Bytes 0xFF, 0xFF give 65535 here but -1 from
   * readShort.
   */
  protected int readIntWithShortFormat(RandomAccessStream in)
      throws IOException
  {
    return (in.readByte()&0xFF)+((in.readByte()&0xFF)<<8);
  }

  /**
   * Same byte order as readIntWithShortFormat, but the sum is narrowed to short, so values of
   * 0x8000 and above come back negative.
   */
  protected short readShort(RandomAccessStream in)
      throws IOException
  {
    return (short)((in.readByte()&0xFF)+((in.readByte()&0xFF)<<8));
  }

  /**
   * Assembles four bytes low to high; when the last byte has its top bit set, the shift by 24
   * lands in the sign bit and the result is negative, matching what writeInt wrote.
   */
  protected int readInt(RandomAccessStream in)
      throws IOException
  {
    return (in.readByte()&0xFF)+((in.readByte()&0xFF)<<8)+((in.readByte()&0xFF)<<16)+((in.readByte()&0xFF)<<24);
  }

  /**
   * Each byte is masked with a long constant so the shifts of 32 and more happen in 64-bit
   * arithmetic instead of wrapping as int shifts would.
   */
  protected long readLong(RandomAccessStream in)
      throws IOException
  {
    return (in.readByte()&0xFFL)+((in.readByte()&0xFFL)<<8)+((in.readByte()&0xFFL)<<16)+((in.readByte()&0xFFL)<<24) +
            ((in.readByte()&0xFFL)<<32)+((in.readByte()&0xFFL)<<40)+((in.readByte()&0xFFL)<<48)+((in.readByte()&0xFFL)<<56);
  }



}
