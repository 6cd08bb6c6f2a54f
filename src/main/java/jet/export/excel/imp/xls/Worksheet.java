/*
 * Builds one worksheet of a BIFF-record workbook in memory and writes it out. Cell records are
 * kept per row in column order, while sheet settings, column widths and Dimensions sit in an
 * ordered header list, and window, drawing, chart, merge, link and Eof records sit in an ordered
 * footer list. Cells, merges and links are recorded at once; formulas, and charts, images and
 * shapes that need it, wait in lists until update() writes them or store() hands them to the
 * shared GlobalWorksheet. Drawing objects go into the footer at the moving position loc, and each
 * one after the first grows the size entries of the first MsoDrawing. output writes header, cells,
 * Row records and footer in that order, and the RandomAccessFile versions of output and input also
 * save a small state prefix so a sheet can be written away and read back.
 */
package jet.export.excel.imp.xls;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.Area;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.AttachedLabel;
import jet.export.excel.imp.xls.chart.Axcext;
import jet.export.excel.imp.xls.chart.AxesUsed;
import jet.export.excel.imp.xls.chart.Axis;
import jet.export.excel.imp.xls.chart.AxisLineFormat;
import jet.export.excel.imp.xls.chart.AxisParent;
import jet.export.excel.imp.xls.chart.Bar;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.BoPPoP;
import jet.export.excel.imp.xls.chart.CaterRange;
import jet.export.excel.imp.xls.chart.Chart;
import jet.export.excel.imp.xls.chart.Chart3D;
import jet.export.excel.imp.xls.chart.ChartFormat;
import jet.export.excel.imp.xls.chart.ChartLine;
import jet.export.excel.imp.xls.chart.DataFormat1;
import jet.export.excel.imp.xls.chart.DefaultText;
import jet.export.excel.imp.xls.chart.DropBar;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fbi;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.Frame;
import jet.export.excel.imp.xls.chart.GelFrame;
import jet.export.excel.imp.xls.chart.Ifmt;
import jet.export.excel.imp.xls.chart.Legend;
import jet.export.excel.imp.xls.chart.Line;
import jet.export.excel.imp.xls.chart.LineFormat;
import jet.export.excel.imp.xls.chart.MarkerFormat;
import jet.export.excel.imp.xls.chart.ObjectLink;
import jet.export.excel.imp.xls.chart.Pie;
import jet.export.excel.imp.xls.chart.PieFormat;
import jet.export.excel.imp.xls.chart.PlotArea;
import jet.export.excel.imp.xls.chart.PlotGrowth;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.Radar;
import jet.export.excel.imp.xls.chart.Scatter;
import jet.export.excel.imp.xls.chart.SerFormat;
import jet.export.excel.imp.xls.chart.Series;
import jet.export.excel.imp.xls.chart.SeriesText;
import jet.export.excel.imp.xls.chart.SertoCrt;
import jet.export.excel.imp.xls.chart.ShtProps;
import jet.export.excel.imp.xls.chart.SiIndex;
import jet.export.excel.imp.xls.chart.Surface;
import jet.export.excel.imp.xls.chart.Text;
import jet.export.excel.imp.xls.chart.Tick;
import jet.export.excel.imp.xls.chart.Units;
import jet.export.excel.imp.xls.chart.Unknown1;
import jet.export.excel.imp.xls.chart.Unknown2;
import jet.export.excel.imp.xls.chart.Unknown3;
import jet.export.excel.imp.xls.chart.Unknown4;
import jet.export.excel.imp.xls.chart.Unknown5;
import jet.export.excel.imp.xls.chart.Unknown6;
import jet.export.excel.imp.xls.chart.Unknown7;
import jet.export.excel.imp.xls.chart.Unknown8;
import jet.export.excel.imp.xls.chart.Unknown9;
import jet.export.excel.imp.xls.chart.ValueRange;
import jet.export.excel.imp.xls.chartInfo.AreaInfo;
import jet.export.excel.imp.xls.chartInfo.BaseChartType;
import jet.export.excel.imp.xls.chartInfo.ChartInfoImp;
import jet.export.excel.imp.xls.chartInfo.SeriesInfoImp;
import jet.export.excel.imp.xls.objWrapper.BlankCellObj;
import jet.export.excel.imp.xls.objWrapper.BooleanCellObj;
import jet.export.excel.imp.xls.objWrapper.FormulaCellObj;
import jet.export.excel.imp.xls.objWrapper.LabelCellObj;
import jet.export.excel.imp.xls.objWrapper.NumberCellObj;

import util.RandomAccessStream;

/** A worksheet that collects the BIFF records of its cells, column sizes, merged cells, charts, images and shapes. */
class Worksheet implements ExcelWorkSheet {
	/**
	 * Shared workbook object: it supplies font, color and image indexes, prepares formulas and
	 * keeps deferred charts, formulas, images and shapes keyed by this sheet's index num.
	 */
	private GlobalWorksheet gws;
	/**
	 * Header records are written before the cells and footer records after the rows, each in list
	 * order. The constructor leaves Eof last in footer, and merges and links are inserted at
	 * size()-1 so it stays last.
	 */
	private ArrayList<Biff> header=new ArrayList<Biff>(20),footer=new ArrayList<Biff>(8);
	/**
	 * Maps a row number to that row's cell records, kept sorted by column by addBlankCell.
	 */
	private Hashtable<Integer, ArrayList<Blank>> cellslist=new Hashtable<Integer, ArrayList<Blank>>();
	/**
	 * Mirrors the ColInfo records that sit in header directly before Dimensions, in the same
	 * order; setColWidth edits both together.
	 */
	private ArrayList<ColInfo> columnSizes=new ArrayList<ColInfo>(4);
	/**
	 * loc is the footer index where the next drawing record goes, dimsloc the header index of
	 * Dimensions (moved on every ColInfo insert), mergeloc the index of the current MergeCells,
	 * and fbiLoc where chart Fbi records are inserted; fontNum is only saved and restored.
	 */
	private int loc=0,dimsloc=0,mergeloc=0,fbiLoc=0,fontNum=0;
	/**
	 * Sheet index; the key for the objects stored in gws and, as num+1, the sheet label in formula
	 * error messages.
	 */
	private int num;
	/**
	 * Time of the last change; modify turns true on each change and false after input, which reads
	 * a sheet back in its saved state.
	 */
	private long stamp;
	private boolean modify;
	/**
	 * Count of charts, images and shapes written; while it is zero the next object creates the
	 * first MsoDrawing from the full-length array and becomes msodrawing.
	 */
	private int objNumber=0;
	public final static byte X=0;
	public final static byte Y=1;
	/**
	 * Every row that holds a cell gets a Row here through checkRow; putToRowTable widens the row
	 * range of dims on each insert.
	 */
	private Hashtable<Integer, Row> rowTable=new Hashtable<Integer, Row>();
	private CalcMode calcmode;
	private CalcCount calccount;
	private RefMode refmode;
	private Iteration iteration;
	private Delta delta;
	private SaveRecalc saverecalc;
	private PrintHeaders printheader;
	private PrintGridlines printgridlines;
	private GridSet gridset;
	private DefRowHeight defaultrowheight;
	private WsBool wsbool;
	private Header pageheader;
	private Footer pagefooter;
	private Hcenter hcenter;
	private Vcenter vcenter;
	private DefColWidth defaultcolwidth;
	/**
	 * addBlankCell and putToRowTable treat -1 in its first row or column as meaning no row or
	 * column yet.
	 */
	private Dimensions dims;
	/**
	 * The MergeCells record that receives new regions; null until the first merge, replaced once
	 * it holds 1023 regions.
	 */
	private MergeCells mergecells;
	private Index index;
	/**
	 * The first drawing record of the sheet; modifyMsoDrawing rewrites its size entries as later
	 * objects are added.
	 */
	private MsoDrawing msodrawing;
	/**
	 * Index of the Setup record in header, so setPageInfo can replace it in place.
	 */
	private int setupIdx;
	/**
	 * The Scl record in footer; setZoomValue edits its fraction.
	 */
	private Scl zoom;
	/**
	 * Formulas wait here until update compiles them, or store moves them to gws.
	 */
	private List<Formula> formulas=new ArrayList<Formula>();
	/**
	 * Charts, images and shapes that could not be written when added wait here for update, or are
	 * moved to gws by store.
	 */
	private List<ChartStore> charts=new ArrayList<ChartStore>();
	private List<ImageStore> images=new ArrayList<ImageStore>();
	private List<ShapeStore> shapes=new ArrayList<ShapeStore>();
	/**
	 * Builds the default header records in a fixed order, noting the indexes of Setup and
	 * Dimensions, and a footer of Window2, Scl, Selection and Eof.
	 */
	Worksheet(GlobalWorksheet gws) {
		this.gws=gws;
		// Bof must be the first record; output writes header in list order.
		header.add(new Bof((short)0x10,(short)3515,193));
        index=new Index();
		header.add(index);
		calcmode=new CalcMode();
		header.add(calcmode);
		calccount=new CalcCount();
		header.add(calccount);
		refmode=new RefMode();
		header.add(refmode);
		iteration=new Iteration();
		header.add(iteration);
		delta=new Delta();
		delta.numDelta=0.001;
		header.add(delta);
        saverecalc=new SaveRecalc();
		saverecalc.fSaveRecalc=1;
		header.add(saverecalc);
		printheader=new PrintHeaders();
		header.add(printheader);
		printgridlines=new PrintGridlines();
		header.add(printgridlines);
		gridset=new GridSet();
		gridset.fGridSet=1;
		header.add(gridset);
		header.add(new Guts((short)0x0,(short)0x0,(short)0x0,(short)0x0));
		defaultrowheight=new DefRowHeight();
		defaultrowheight.grbit=0;
		defaultrowheight.miyRw=0xff;
		header.add(defaultrowheight);
		wsbool=new WsBool();
		wsbool.grbit=1217;
		header.add(wsbool);
		pageheader=new Header("");
		header.add(pageheader);
		pagefooter=new Footer("");
		header.add(pagefooter);
		hcenter=new Hcenter();
		header.add(hcenter);
		vcenter=new Vcenter();
		header.add(vcenter);
		// Taken before the add, so it is the index Setup gets (18).
		setupIdx=header.size();
		header.add(new Setup()); 
		defaultcolwidth=new DefColWidth();
		defaultcolwidth.cchdefColWidth=8;
		header.add(defaultcolwidth);
		dims=new Dimensions();
		// Twenty records (indexes 0 to 19) precede dims, so 20 is its index; setColWidth inserts
		// ColInfo records at this spot and moves dimsloc on.
		dimsloc=20;
		header.add(dims);
		// Eof is added last here; later merges and links go in before it, and drawings go in at
		// loc, starting at index 0.
		footer.add(new Window2());
		zoom=new Scl((short)0x0001,(short)0x0001);
		footer.add(zoom);
		footer.add(new Selection((byte)0x3,(short)0x0,(short)0x0,(short)0x0,(short)0x1));
		footer.add(new Eof());
		setMoidfyFlag();
	}
	/**
	 * Stamps the current time and sets modify; several methods repeat these two lines inline.
	 */
	private void setMoidfyFlag() {
		stamp=System.currentTimeMillis();
        modify=true;
	}
	/**Add cell.
	 *
     *@param cell the cell
	 * @throws DocumentException
	 */
	public void addCell(ExcelCell cell) throws DocumentException {
        // The cell must be a BlankCellObj subclass. Type 0 becomes Blank, 1 a number, 2 a label, 4
        // a boolean or error value, and any other type a Formula that waits in formulas until
        // update compiles it. For every type the span and link are then recorded and the input
        // object is marked reusable.
        BlankCellObj blank=(BlankCellObj)cell;
		short xfIdx=blank.getXfIdx();
		byte tp=blank.getCellType();
		switch(tp) {
			case 0:
                Blank bk=new Blank(blank.getRow(),blank.getCol(),xfIdx);
                addBlankCell(bk);
				break;
			case 1:
                BNumber nb=new BNumber(blank.getRow(),blank.getCol(),xfIdx);
				nb.setValue(((NumberCellObj)blank).getValue());
				addBlankCell(nb);
				break;
			case 2:
				addLabel((LabelCellObj)blank);
				break;
			case 4:
                BooleanCellObj bcObj=(BooleanCellObj)blank;
				BoolErr be=new BoolErr(blank.getRow(),blank.getCol(),xfIdx);
				be.bBoolErr=bcObj.getBooleanValue();
				be.fError=bcObj.getErrorValue();
                addBlankCell(be);
				break;
			default:
                // Not compiled here: update passes it through addFormula, and store may hand it to
                // gws for later.
                FormulaCellObj fcObj=(FormulaCellObj)blank;
				Formula fc=new Formula(blank.getRow(),blank.getCol(),xfIdx);
                fc.setFormulaStr(fcObj.getFormulaStr());
                fc.setValue(fcObj.getValue());
				formulas.add(fc);
		}        
		// Runs for formulas too, so a formula cell's merge region and link exist before the
		// formula itself is written.
		addMergeAndLink(blank,xfIdx);
        blank.setCanBeReuse(true);
		setMoidfyFlag();
	}
	/**
	 * label.getCell() can throw IOException, which is wrapped in DocumentException for the public
	 * API.
	 */
	private void addLabel(LabelCellObj label) throws DocumentException {
		try{
			addBlankCell(label.getCell());
		}catch(IOException e){
			throw new DocumentException(e);
		}
	}
	/**
	 * gws.readyFormula gives the formula to write. If it reports an error, only a number cell with
	 * its cached value is written; otherwise the formula is written when it compiles or is already
	 * compiled, and a number cell with the cached value is written in its place in the other
	 * cases.
	 */
	private void addFormula(Formula cell) throws IOException {
        Formula formula=gws.readyFormula(cell);
        if(formula.isError()){
            BNumber nm=new BNumber(formula.getRow(),formula.getCol(),formula.getXfIndex());
            nm.setValue(formula.getValue());
            addBlankCell(nm);
        }else{
            StringBuffer strBuf=null;
            try{
                boolean isWrite=false,writeNm=false;
                // Text without tokens: Script compiles it into rgce and cce takes its length (0
                // when null). It is written only when there are no errors and rgce exists;
                // otherwise errors and warnings are logged.
                if(formula.rgce==null&&formula.getFormulaStr()!=null){
                    Script script=new Script();
                    formula.rgce=script.compile(formula.getFormulaStr(),formula);
                    strBuf=script.getErrors();
                    strBuf.append(script.getWarnnings().toString());
                    formula.cce=formula.rgce==null?0:(short)formula.rgce.length;
                    if(script.errors==0&&formula.rgce!=null){
                        isWrite=true;
                    }else{
                        writeNm=true;
                    }
                }else if(formula.rgce!=null&&formula.getFormulaStr()==null){
                    strBuf=null;
                    isWrite=true;
                }else{
                    strBuf=new StringBuffer("Please Input the formula expression");
                    writeNm=true;
                }
                if(isWrite){
                    // Tells gws that sheet num holds a formula before the record is added.
                    gws.setHasFormula(num);
                    addBlankCell(formula);
                }
                if(writeNm){
                    if(JRLog.isError(2)){
                        JRLog.error(2,getFormulaErrorMesage(strBuf,formula,null));
                    }
                    BNumber nm=new BNumber(formula.getRow(),formula.getCol(),formula.getXfIndex());
                    nm.setValue(formula.getValue());
                    addBlankCell(nm);
                }
            }catch(NoClassDefFoundError e){
                throw e;
            }catch(Error e){
                if(JRLog.isError(2)){
                    JRLog.error(2,getFormulaErrorMesage(strBuf,formula,e));
                    JRLog.error(2,e);
                }
                BNumber nm=new BNumber(formula.getRow(),formula.getCol(),formula.getXfIndex());
                nm.setValue(formula.getValue());
                addBlankCell(nm);
            }
        }
	}
    
    /**
     * Example: an unnamed sheet with num 0 and a formula at row 3, column 2 gives "Parse the
     * formular sheet1r(3)c(2) produce error " followed by ":" and the parser text when there is
     * any.
     */
    private String getFormulaErrorMesage(StringBuffer strBuf,Formula formula,Error e){
        String message="Parse the formular ";
        if(name!=null){
            message+=name;
        }else{
            message+="sheet"+(num+1);
        }
        message+="r("+formula.row+")c("+formula.col+") produce error ";
        if(strBuf!=null){
            message+=":"+strBuf.toString();
        }
        if(e!=null){
            message+=e.getMessage();
        }
        return message;
    }

	/**
	 * Example: a cell at row 5, column 1 spanning 2 rows and 3 columns adds region (5,1)-(6,3),
	 * and with xfIdx above 0 writes five Blank cells over every covered cell except (5,1) so they
	 * share its format. With xfIdx 0 the covered cells get no records.
	 */
	private void addMergeAndLink(BlankCellObj blank,short xfIdx) {
		int rsp=blank.getRowSpan(),csp=blank.getColSpan();
		if(rsp>1||csp>1) {
			int r=blank.getRow(),c=blank.getCol();
			addMergeRegion(new Region(r,(short)c,r+rsp-1,(short)(c+csp-1)));
			if(xfIdx>0){
				for(int addRow=0;addRow<rsp;addRow++){
					for(int addCol=0;addCol<csp;addCol++){
						if(addRow!=0||addCol!=0) addBlankCell(new Blank(r+addRow,c+addCol,xfIdx));
					}                                                                        
				}                                                                    
			}
		}
		HLink link=blank.getLink();
		if(link!=null) {
			addHyperLink(link);
		}
		stamp=System.currentTimeMillis();
		modify=true;
	}
	/**
	 * Inserts before the last footer record (Eof); the tip goes in after the link, so it directly
	 * follows it.
	 */
	private void addHyperLink(HLink link) {
		footer.add(footer.size()-1,link);
		Tip tip=link.getTip();
		if(tip!=null) 
            footer.add(footer.size()-1,tip);
	}
    /**Add merge region information to this sheet.*/
	private int addMergeRegion(Region region) {
		// Created lazily and placed before Eof; mergeloc remembers where.
		if(mergecells==null) {
			mergecells=new MergeCells();
			mergeloc=footer.size()-1;
			footer.add(mergeloc,mergecells);
		}
		int size=getNumMergeRegions();
		// When the current record already holds 1023 regions a fresh MergeCells is inserted before
		// Eof, so the 1024th region starts a second record. The return value is the index within
		// the current record.
		if(size==1023) {
			mergecells=new MergeCells();
			mergeloc=footer.size()-1;
			footer.add(mergeloc,mergecells);
		}
		mergecells.regions.add(region);
		stamp=System.currentTimeMillis();
		modify=true;
		return mergecells.regions.size()-1;
	}
    /**@return Number of merge region*/
	private int getNumMergeRegions() {
		return mergecells.regions.size();
	}
	/**
	 * Ensures the row has a Row, inserts the cell at its column position and widens the column
	 * range of dims. Example: a first cell at column 4 sets firstCol and lastCol to 4; a later one
	 * at column 2 lowers firstCol to 2.
	 */
	private void addBlankCell(Blank cell) {
		Integer rowKey=new Integer(cell.getRow());
		checkRow(rowKey);
		ArrayList<Blank> cells=cellslist.get(rowKey);
		if(cells==null) {
			cells=new ArrayList<Blank>(28);
			cells.add(cell);
			cellslist.put(rowKey,cells);
		}else {
            // When the found position already holds the same column, the new record replaces that
            // one instead of being inserted.
            int cellIndex=getIndex(cells,cell);
			if(cells.size()==cellIndex) {
				cells.add(cellIndex,cell);
			}else {
				if((cells.get(cellIndex)).getCol()!=cell.getCol())
					cells.add(cellIndex,cell);
				else
                    cells.set(cellIndex,cell);
			}
		}
		int colN=cell.getCol();
		if(dims.firstCol==-1){
			dims.firstCol=colN;
			dims.lastCol=colN;
		}else{
			if(dims.firstCol>colN)
				dims.firstCol=colN;
			if(dims.lastCol<colN)
				dims.lastCol=colN;
		}
	}

    /**
     * Returns where a cell with target's column belongs in the sorted list. Example: columns 1, 3,
     * 5 and target 4 gives first 1 < 4 and last 5 > 4, then a search over 1..2: half 1 (column 3)
     * moves start to 2; half 2 (5 > 4, and 3 < 4 before it) returns 2, giving 1, 3, 4, 5.
     */
    private int getIndex(ArrayList<Blank> cols, Blank target){
		if(cols==null)
			return -1;

		// The search starts at 1 because each step also reads the element at half-1; positions 0
		// and end are settled before the loop.
		int end = cols.size(), start=1, k=-1, number=target.getCol(),half;
		Blank cell;
		if(end==0)
			return 0;
		else{
			cell = (cols.get(0));
			if(number<=cell.getCol())
				return 0;
			else{
				cell = (cols.get(end-1));
				if(number>=cell.getCol())
					return end;
			}
		}
		
		end--;
		while (start<=end){
			half = (start+end)/2;
			cell = (cols.get(half));
			Blank cell1 = (cols.get(half-1));
			// Non-short-circuit & on two booleans gives the same result as && here.
			if(((cell.getCol()>number)&(cell1.getCol()<number)))
				return half;
			else if(cell.getCol()>number)
				end = half -1;
			else if(cell.getCol()<number)
				start = half + 1;
			else
				return half;
		}
		return k;

	}

	/**
	 * Gives a row its default Row record the first time a cell lands in it.
	 */
	private void checkRow(Integer row) {
		if(!rowTable.containsKey(row)) {
			Row addrow=new Row(row.intValue(),(short)0,(short)1,(short)255,(short)0,(short)0,(short)0);
            putToRowTable(row,addrow);
		}
	}
	/**
	 * Full drawing array for the first chart; modifyMsoDrawing rewrites its entries 2 and 14, and
	 * its last 13 entries line up with the shorter array that later charts use.
	 */
	private short msoDW[]={0xf,(short)0xf002,0xc0,0x0,0x10,(short)0xf008,0x8,0x0,0x2,0x0,0x401,0x0,0xf,(short)0xf003,0xa8,0x0,0xf,(short)0xf004,0x28,0x0,0x1,(short)0xf009,0x10,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x2,(short)0xf00a,0x8,0x0,0x400,0x0,0x5,0x0,0xf,(short)0xf004,0x70,0x0,0xc92,(short)0xf00a,0x8,0x0,0x401,0x0,0xa00,0x0,0x93};
	/**
	 * Shorter drawing array used for every chart after the first object.
	 */
	private short mso2DW1[]={0xf,(short)0xf004,0x70,0x0,0xc92,(short)0xf00a,0x8,0x0,0x402,0x0,0xa00,0x0,0x93};
	
	/**
	 * Appends one chart at loc: drawing record, Obj, then a chart substream from Bof to Eof with
	 * fonts, area format, one Series block per series of each type, default texts, axis groups,
	 * title, formats, labels and cached data. Each insert uses loc++, so loc ends after the chart
	 * and the next object follows it.
	 */
	private void writeChart(ChartInfoImp chartInfo,LocInfoImp chartLocInfo) throws IOException{
		// Fills in the column widths and row heights of the edges that carry offsets before the
		// location is stored in the drawing record.
		readyLocInfo(chartLocInfo);
		TypeInfo[] types=chartInfo.getTypeList();
		// types[0] is the base type; types[1] is read only for a combo chart.
		TypeInfo baseType = types[0],secondType = null;
		boolean isComb = chartInfo.isComboChart();
		if(isComb)
			secondType = types[1];
		short []normal={0x7f,0x104,0x104,0xbf,0x8,0x8,0x181,0x4e,0x800,0x183,0x4d,
				0x800,0x1bf,0x10,0x11,0x1c0,0x4d,0x800,0x1ff,0x8,
				0x8,0x23f,0,2,0x3bf,0,8};
		int type = 0;
		AreaInfo chartAreaInfo=chartInfo.getAreaInfo();
		type=baseType.getType();
		int type2 = -1;
		if(isComb)
			type2 = secondType.getType();
		// Registers a chart reference with gws before any record is written.
		gws.addChartRef(0,0);
		// The first object of the sheet creates msodrawing from the full array; later charts add a
		// short record and grow the first one's sizes by 120.
		if(objNumber==0){
			msodrawing=new MsoDrawing(msoDW,msoDW2,chartLocInfo,new PicPath(normal),1);
            footer.add(loc++,msodrawing);
		}else{
            footer.add(loc++,new MsoDrawing(mso2DW1,msoDW2,chartLocInfo,new PicPath(normal),1));
			modifyMsoDrawing(120);
		}
		// The 0x05 passed to FtCmo is the value input checks to route the records that follow an
		// Obj into inputChart.
		footer.add(loc++,new Obj(new FtCmo((short)0x05,(short)01,(short)0x6011),new FtEnd(),null,null));
        footer.add(loc++,new Bof((short)0x0020,(short)6319,16585)); 
        footer.add(loc++,new Header(""));
        footer.add(loc++,new Footer(""));
        footer.add(loc++,new Hcenter());
        footer.add(loc++,new Vcenter());
        footer.add(loc++,new Setup((short)0x0000,(short)0x0012,(short)0x0001,(short)0x0001,(short)0x0001,(short)0x0004,(short)0x0000,(short)0x08d8,0.5,0.5,(short)0x0000000f));
        footer.add(loc++,new Unknown((short)0x3));

		int []fontIndex=new int[2];
		ChartFont font=new ChartFont();
		// addFont inserts at fbiLoc while this loop advances loc by the same count, so both Fbi
		// records land here and loc stays after them.
		fbiLoc=loc;
		for(short i=0;i<2;i++){
			fontIndex[i] = addFont(font,gws,i);
            loc++;
		}
        footer.add(loc++,new Protect());
        footer.add(loc++,new Units());
        footer.add(loc++,new Chart(0.0f,0.0f,0.0f,0.0f));
        footer.add(loc++,new Begin());
		// Extra records the chart info supplies for the start of the chart block.
		List<Biff> unknowRec=chartInfo.getUnknownBegin();
		for(int k=0;k<unknowRec.size();k++)
            footer.add(loc++,unknowRec.get(k));
        footer.add(loc++,new Scl((short)0x0001,(short)0x0001));

        footer.add(loc++,new PlotGrowth(0x10000,0x10000));
		// setAreaFormat inserts from loc and returns the position after its last record.
		loc = setAreaFormat(loc,chartAreaInfo,gws);
		int seriesTotal=chartInfo.getSeriesTotalNumber();
		// k counts series across all chart types, so getPatternRecords receives a sheet-wide
		// series number rather than one within a type.
		int k=0;
		for (short i = 0; i < types.length; i++) {
			BaseChartType typeInfo = (BaseChartType) types[i];
			for (int n = 0; n < typeInfo.getSeriesNum(); n++) {
				SeriesInfoImp seriesInfo = typeInfo.getSeriesImp(n);
				// Category kind 1 for numeric categories, 3 otherwise.
				short tp=(short)(typeInfo.isNumberCategory()?1:3);
				short catSize=seriesInfo.getXValueSize();
				short seriesN=seriesInfo.getYValueSize();
				short bVSize=seriesInfo.getY1ValueSize();
                footer.add(loc++,new Series(tp,(short)01,catSize,seriesN,(short)01,bVSize));
                footer.add(loc++,new Begin());
				// Four Ai records follow in fixed order: series name, Y values, X values, Y1
				// values. Each uses flag 02 and carries the reference when one exists, flag 01 and
				// null otherwise.
				if(seriesInfo.getSeriesNameRef()==null)
                    footer.add(loc++,new Ai((byte)0,(byte)01,(short)0,(short)0,null));
				else
                    footer.add(loc++,new Ai((byte)0,(byte)02,(short)0,(short)0,seriesInfo.getSeriesNameRef()));

				if(seriesInfo.getSeriesName()!=null)
                    footer.add(loc++,new SeriesText((short)0,seriesInfo.getSeriesName()));
				if(seriesInfo.getYValueRef()!=null)
                    footer.add(loc++,new Ai((byte)01,(byte)02,(short)0,(short)0,seriesInfo.getYValueRef()));
				else
                    footer.add(loc++,new Ai((byte)01,(byte)01,(short)0,(short)0,null));

				if(seriesInfo.getXValueRef()!=null)
                    footer.add(loc++,new Ai((byte)02,(byte)02,(short)0,(short)0,seriesInfo.getXValueRef()));
				else
                    footer.add(loc++,new Ai((byte)02,(byte)01,(short)0,(short)0,null));

				if(seriesInfo.getY1ValueRef()!=null)
                    footer.add(loc++,new Ai((byte)03,(byte)02,(short)0,(short)0,seriesInfo.getY1ValueRef()));
				else
                    footer.add(loc++,new Ai((byte)03,(byte)01,(short)0,(short)0,null));
				// Formatting records for this series, picked by the sheet-wide series number k.
				List<Biff> records=seriesInfo.getPatternRecords(k);
				for(int kk=0;kk<records.size();kk++)
                    footer.add(loc++,records.get(kk));

                // Links the series to the chart type at index i.
                footer.add(loc++,new SertoCrt(i));
                footer.add(loc++,new End());
				k++;		
			}
		}
		// ShtProps, and AxesUsed below, take different values for a combo chart than for a
		// single-type chart.
		if(isComb)
            footer.add(loc++,new ShtProps((short)0x000b,(short)0));
		else
            footer.add(loc++,new ShtProps((short)0x000a,(short)0));
		
		// Two default-text groups, each pointing with Fontx at the font index returned for the Fbi
		// of the same number.
		for(int i=0;i<2;i++){
            footer.add(loc++,new DefaultText((short)(0x02+i)));
            footer.add(loc++,new Text((byte)02,(byte)02,(short)01,-0x0000,-0x00a1,0x3f,0x0000,0x0000,(short)0x00b1,(short)0x4d,(short)0x2080,(short)0x0000));
            footer.add(loc++,new Begin());
            footer.add(loc++,new Pos((short)0x02,(short)02,-0x0000,-0x0000,-0x0000,-0x0000));
            footer.add(loc++,new Fontx((short)fontIndex[i]));
            footer.add(loc++,new Ai((byte)0,(byte)01,(short)0x0,(short)0x0,null));
            footer.add(loc++,new End());
		}
		if(isComb)
            footer.add(loc++,new AxesUsed((short)0x0002));
        else
            footer.add(loc++,new AxesUsed((short)01));

        // First axis group; a combo chart gets a second group further down.
        footer.add(loc++,new AxisParent((short)0x0000,0x042d,0x043c,0x073d,0x08d7));
        footer.add(loc++,new Begin());
        footer.add(loc++,new Pos((short)0x02,(short)02,0x25b,0x43c,0xae9,0x8d7));
		List<Biff> axisRecords=chartInfo.getAxisRecords();
		if(axisRecords!=null)
			for(k=0;k<axisRecords.size();k++){
                footer.add(loc++,axisRecords.get(k));
			}
		AreaInfo plot=chartInfo.getPlotArea();
		if(plot!=null) {
            footer.add(loc++,new PlotArea());
			List<Biff> ret=plot.getRectInfo();
			for(k=0;k<ret.size();k++)
                footer.add(loc++,ret.get(k));
		}
		List<Biff> rec=chartInfo.getFirstChart();
		for(k=0;k<rec.size();k++)
            footer.add(loc++,rec.get(k));
		// When the chart info asks for it, the same six-byte Unknown4 record closes each axis
		// group.
		if(chartInfo.hasAxisUnknown()){
			byte []data={0x53,0x08,0x00,0x00,0x00,0x00};
            footer.add(loc++,new Unknown4(data));
		}
        footer.add(loc++,new End());
		if(isComb) {
            footer.add(loc++,new AxisParent((short)01,0x02d4,0x0631,0x062a,0x0487));
            footer.add(loc++,new Begin());
            footer.add(loc++,new Pos((short)0x02,(short)02,0,0,0,0));
			List<Biff> secAxisRecords=chartInfo.getSecondAxisRecords();
			if(secAxisRecords!=null)
				for(k=0;k<secAxisRecords.size();k++){
                    footer.add(loc++,secAxisRecords.get(k));
				}
			if(chartInfo.hasAxisUnknown()){
				byte []data={0x53,0x08,0x00,0x00,0x00,0x00};
                footer.add(loc++,new Unknown4(data));
			}
            footer.add(loc++,new End());
		}
		List<Biff> titleRecords=chartInfo.getTitleRecords();
		for(k=0;k<titleRecords.size();k++)
            footer.add(loc++,titleRecords.get(k));
		List<Biff> firstAxisFormatRecords=chartInfo.getFirstAxisFormatRecords();
		if(firstAxisFormatRecords!=null){
			for(k=0;k<firstAxisFormatRecords.size();k++)
                footer.add(loc++,firstAxisFormatRecords.get(k));
		}
		List<Biff> secondAxisFormatRecords=chartInfo.getSecondAxisFormatRecords();
		if(secondAxisFormatRecords!=null){
			for(k=0;k<secondAxisFormatRecords.size();k++)
                footer.add(loc++,secondAxisFormatRecords.get(k));
		}
		List<Biff> dataLabels=chartInfo.getDataLabelRecords();
		for(k=0;k<dataLabels.size();k++)
            footer.add(loc++,dataLabels.get(k));
		unknowRec=chartInfo.getUnknownEnd();
		for(k=0;k<unknowRec.size();k++)
            footer.add(loc++,unknowRec.get(k));
        footer.add(loc++,new End());
		// The cached data follows a Dimensions sized from the data: for example 5 rows and 3
		// columns give Dimensions(0, 4, 0, 3).
		List<Biff> cacheDataRecords=chartInfo.produceDataRecords();
		int row=chartInfo.getDataRowNumber();
		short col=chartInfo.getDataColumnNumber();
        footer.add(loc++,new Dimensions(0x00,row-1,(short)0x00,col));
		for(k=0;k<cacheDataRecords.size();k++)
            footer.add(loc++,cacheDataRecords.get(k));
        footer.add(loc++,new Eof());
		// Counting the chart makes the next drawing object use the short arrays and grow
		// msodrawing.
		objNumber++;
		stamp=System.currentTimeMillis();
		modify=true;
	}

    /**
     * Set by addChart; update then registers this sheet with gws.addSheetRef. input and the file
     * form of output clear it.
     */
    private boolean addChart = false;
	/**
	 * Prepares the chart, then writes it now only when it has no reference and its location needs
	 * no storing; otherwise it waits as a ChartStore for update. IOException while writing is
	 * wrapped in DocumentException.
	 */
	public void addChart(ChartInfo info,LocInfo locInfo) throws DocumentException {
		setMoidfyFlag();
        addChart = true;
		ChartInfoImp chartInfo=(ChartInfoImp)info;
		chartInfo.readyWrite();
        LocInfoImp chartLocInfo=(LocInfoImp)locInfo;
		if(!chartInfo.hasRef()&&!chartLocInfo.needStore()) 
			try{
                writeChart(chartInfo,chartLocInfo);
			}catch(IOException e){
				throw new DocumentException(e);
			}
		else{
            ChartStore store=new ChartStore(chartInfo,chartLocInfo);
			charts.add(store);
		}
	}
	/**
	 * Looks up the font index in gws, inserts an Fbi record at fbiLoc and advances fbiLoc, so
	 * successive calls keep their order.
	 */
	private int addFont(BFont font,GlobalWorksheet gws,short baseIdx){
		int indx = gws.getFontIndex(font);
        footer.add(fbiLoc++,new Fbi((short)0x15ae,(short)0xc21,font.getHeight(),baseIdx,(short)indx));
        stamp=System.currentTimeMillis();
        modify=true;
		return indx;
	}
	/**
	 * Returns only the index, adding no record.
	 */
	private int addFont(BFont font,GlobalWorksheet gws){
		int indx = gws.getFontIndex(font);
		return indx;
	}
	/**
	 * Inserts the supplied area records, or a default Frame block from Begin to End, starting at
	 * position, and returns the index after the last one.
	 */
	private int setAreaFormat(int position,AreaInfo chartAreaInfo,GlobalWorksheet gws){
		if(chartAreaInfo!=null){
			List<Biff> ret=chartAreaInfo.getRectInfo();
			for(int i=0;i<ret.size();i++)
                footer.add(position++,ret.get(i));
		}else{
            footer.add(position++,new Frame((short)0x0,(short)0x03));
            footer.add(position++,new Begin());
            footer.add(position++,new LineFormat(0,(short)0x05,(short)0xffff,(short)0x8,(short)0x4d));
            footer.add(position++,new AreaFormat(0xffffff,0x0,(short)01,(short)01,(short)0x09,(short)0x0008));
            footer.add(position++,new End());
		}
		stamp=System.currentTimeMillis();
		modify=true;
		return position;
	}	
    
    /**
     * Appends one picture object at loc, first registering the image with gws. The drawing arrays
     * are rebuilt on each call, so patches made for one image never carry over to the next.
     */
    private void writeImage(ImgInfo imgInfo,LocInfoImp locInfo,int index){
  
		gws.addOneImageRef(0,index);
		readyLocInfo(locInfo);
		short []msoDWpic={0xf,(short)0xf002,(short)0xF2,0x0,0x10,(short)0xf008,0x8,0x0,0x2,0x0,0x401,0x0,0xf,(short)0xf003,(short)0xDA,0x0,0xf,(short)0xf004,0x28,0x0,0x1,(short)0xf009,0x10,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x2,(short)0xf00a,0x8,0x0,0x400,0x0,0x5,0x0,0xf,(short)0xf004,(short)0xa2,0x0,0x4B2,(short)0xf00a,0x8,0x0,0x401,0x0,0xa00,0x0,0x93};
		short []msoDWpic1={0xf,(short)0xf004,(short)0x98,0x0,0x4B2,(short)0xf00a,0x8,0x0,0x403,0x0,0xa00,0x0,0x93};
		// Example: image index 3 gives the path "image3.png".
		String path="image"+index+".png";
		short []normal={(short)0x4104,(short)index,(short)0x0,(short)0xc105,(short)0x0050,(short)0x0000,(short)0x013f,(short)0x0000,(short)0x0006,(short)0x01bf,(short)0x0000,(short)0x0011,(short)0x01c0,(short)0x000a,(short)0x0800,(short)0x01cb,(short)0x2535,(short)0x0000,(short)0x01ce,(short)0x0000,(short)0x0000,(short)0x01ff,(short)0x0000,(short)0x0008,(short)0x03bf,(short)0x0000,(short)0x0008};
		HLink link=imgInfo.getLink();
		// With a link the property array is replaced by a longer one that carries link.length, and
		// the last entry of both drawing arrays is changed to match.
		if(link!=null){
			msoDWpic[52]=163;
			msoDWpic1[12]=163;
			normal=new short[] {(short)0x4104,(short)index,(short)0x0,(short)0xc105,(short)0x0050,(short)0x0000,(short)0x013f,(short)0x0000,(short)0x0006,(short)0x01bf,(short)0x0000,(short)0x0011,(short)0x01c0,(short)0x000a,(short)0x0800,(short)0x01cb,(short)0x2535,(short)0x0000,(short)0x01ce,(short)0x0000,(short)0x0000,(short)0x01ff,(short)0x0000,(short)0x0008,
		            (short)0xc382,(short)link.length,(short)0x0000,(short)0x03bf,(short)0x0008,(short)0x0008};
		}
		// Entry 13 takes the workbook color index of the border color.
		if(imgInfo.getBColor()!=null){
			normal[13]=gws.getColorIndex(imgInfo.getBColor());
		}
		// The weight is scaled by 4*3175 and split into low and high 16-bit halves: weight 2 gives
		// 25400, so entry 16 is 25400 and entry 17 is 0.
		int temp=(int)imgInfo.getBWeight();
		if(temp!=0){
			normal[16]=(short)((temp*4*3175)&0xffff);
			normal[17]=(short)(((temp*4*3175)&0xffff0000)>>16);
		}
		temp=imgInfo.getBStyle();
		if(temp!=0){
			normal[19]=(short)temp;
		}
		if(imgInfo.color!=0){
			normal[7]=imgInfo.color;
		}
		// The first object copies entries 2 and 14 of its drawing array into chartSize1 and
		// chartSize2, the starting point for later modifyMsoDrawing calls.
		if(objNumber==0){
			msodrawing=new MsoDrawing(msoDWpic,msoDW2,locInfo,new PicPath(normal,path),3);
			if(link!=null){
				msodrawing.setHLink(link);
			}
			chartSize1=msodrawing.msoDw1[2];
			chartSize2=msodrawing.msoDw1[14];
            footer.add(loc++,msodrawing);
		}else{
			// Later images grow the first drawing's sizes by this record's own length.
			MsoDrawing msodrawing1=new MsoDrawing(msoDWpic1,msoDW2,locInfo,new PicPath(normal,path),3);
			if(link!=null){
				msodrawing1.setHLink(link);
			}
            footer.add(loc++,msodrawing1);
			modifyMsoDrawing(msodrawing1.length);
		}
		objNumber++;
		// Unlike charts and shapes, the picture Obj also carries FtCf and FtPioGrbit subrecords.
		footer.add(loc++,new Obj(new FtCmo((short)0x08,(short)01,(short)0x6011),new FtEnd(),new FtCf((short)0xffff),new FtPioGrbit((short)01)));
	}
	/**
	 * Sets only the edges with a nonzero offset: left and right take column widths, top and bottom
	 * take row heights.
	 */
	private void readyLocInfo(LocInfoImp locInfo){ 		
		if(locInfo.getLeftOffset()!=0){
			double w=searchColumnWidth((short)locInfo.getLeft());
			locInfo.setLeftColumnWidth(w);
		}
		if(locInfo.getRightOffset()!=0){
			double w=searchColumnWidth((short)locInfo.getRight());
			locInfo.setRightColumnWidth(w);
		}
		
		if(locInfo.getTopOffset()!=0){
			double h=searchRowHeight(locInfo.getTop());
			locInfo.setTopRowHeight(h);
		}
		if(locInfo.getBottomOffset()!=0){
			double h=searchRowHeight(locInfo.getBottom());
			locInfo.setBottomRowHeight(h);
		} 	
	}
	/**
	 * Row heights are kept in twentieths, so 300 gives 15.0; a row with no Row record gives 12.75.
	 */
	private double searchRowHeight(int rowNum){
		Integer rowKey=new Integer(rowNum);
		Row row=rowTable.get(rowKey);
		double ret;
		if(row!=null)
			ret=((double)row.getHeight())/20.0d;
		else
			ret=12.75d; 
		return ret;
	}
	
	/**
	 * Gets the image's index from gws, with IOException wrapped in DocumentException. A location
	 * that needs storing keeps imgInfo.copy() in an ImageStore; otherwise the image is written
	 * now. Either way the caller's object is then marked reusable.
	 */
	public void addImage(ExcelImageInfo imageInfo, LocInfo locInfo) throws DocumentException {
		setMoidfyFlag();
		int index = 0;
		ImgInfo imgInfo=(ImgInfo)imageInfo;
		try {
			index = gws.getImageIndex(imgInfo.getImg());
		} catch (IOException e) {
			throw new DocumentException(e);
		}
		LocInfoImp locinfo=(LocInfoImp)locInfo;
		if(locinfo.needStore()){
			ImageStore store=new ImageStore(imgInfo.copy(),locinfo,index);
			images.add(store);
		}else{
            writeImage(imgInfo,locinfo,index);
		}
        imgInfo.setCanbeReuse(true);
	}
	/**
	 * Eight-byte array passed to each MsoDrawing this class creates.
	 */
	private byte[] msoDW2={0x00,0x00,0x11,(byte)0xf0,0x00,0x00,0x00,0x00};
	/**
	 * Appends one shape at loc. The shape type picks the property layout and patches to the
	 * drawing arrays, and the optional color, background, weight, style and corner values are
	 * written into type-dependent slots.
	 */
	private void writeShape(ShapesInfo shapesInfo,LocInfoImp shapeLocInfo){
		readyLocInfo(shapeLocInfo);
		int type = shapesInfo.getType();
		short msoDWsha[]={0xf,(short)0xf002,(short)0xc0,0x0,0x10,(short)0xf008,0x8,0x0,0x2,0x0,0x401,0x0,0xf,(short)0xf003,(short)0xa8,0x0,0xf,(short)0xf004,0x28,0x0,0x1,(short)0xf009,0x10,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x2,(short)0xf00a,0x8,0x0,0x400,0x0,0x5,0x0,0xf,(short)0xf004,0x70,0x0,0x142,(short)0xf00a,0x8,0x0,0x401,0x0,0xa00,0x0,0x93};
		short mso2DWsha[]={0xf,(short)0xf004,0x70,0x0,0x142,(short)0xf00a,0x8,0x0,0x402,0x0,0xa00,0x0,0x93};
		short []normal={0xbf,0x8,0x8,0x181,0x9,0x800,0x182,(short)0x8000,0x0,0x1bf,0x0,0x11,0x1c0,0x40,0x800,0x1cb,0x2535,0x0,0x1ce,0x0,0x0,0x1ff,0x8,0x8,0x3bf,0x0,0x8};
		// Type 1 swaps in a different property array; types 2, 3 and 4 patch entry 44 of the full
		// array and the matching entry 4 of the short one; type 30 patches more entries and uses a
		// longer array; other types keep the defaults.
		switch(type){
		case 1:
			normal=new short[]{0xbf,0x8,0x8,0x144,0x4,0x0,0x17f,0x0,0x1,0x1bf,0x0,0x11,0x1c0,0x40,0x800,0x1cb,0x2535,0x0,0x1ce,0x0,0x0,0x1ff,0x10,0x10,0x3bf,0x0,0x8};
			break;
		case 2:
			msoDWsha[44]=0x12;
			mso2DWsha[4]=0x12;
			break;
		case 3:
			msoDWsha[44]=0x32;
			mso2DWsha[4]=0x32;
			break;
		case 4:
			msoDWsha[44]=0x132;
			mso2DWsha[4]=0x132;
			break;
		// The type-30 array has three more entries, so each matching slot sits three places later:
		// color 13 to 16, background 4 to 7, weight 16/17 to 19/20, style 19 to 22.
		case 30:
			msoDWsha[2]=0xc6;
			msoDWsha[14]=0xae;
			msoDWsha[42]=0x76;
			msoDWsha[52]=163;
			mso2DWsha[2]=0x76;
			mso2DWsha[12]=163;
			msoDWsha[44]=0x22;
			mso2DWsha[4]=0x22;
			normal=new short[]{(short)0xbf,(short)0x8,(short)0x8,(short)0x147,(short)0x2a30,(short)0x0,(short)0x181,(short)0x9,(short)0x800,(short)0x182,(short)0x8000,(short)0x0,(short)0x1bf,(short)0x0,(short)0x11,(short)0x1c0,(short)0x40,(short)0x800,(short)0x1cb,(short)0x2535,(short)0x0,(short)0x1ce,(short)0x0,(short)0x0,(short)0x1ff,(short)0x8,(short)0x8,(short)0x3bf,(short)0x0,(short)0x8};
			break;
		}
		if(shapesInfo.color!=null){
			if(type==30) 
				normal[16]=gws.getColorIndex(shapesInfo.color);
			else
				normal[13]=gws.getColorIndex(shapesInfo.color);
		}
		// Type 1 ignores the background color; for other types a companion slot is set to 0x10
		// along with the color.
		if(shapesInfo.bgColor!=null&&type!=1){
			if(type==30){
				normal[7]=gws.getColorIndex(shapesInfo.bgColor);
				normal[13]=0x10;
			}else{
				normal[4]=gws.getColorIndex(shapesInfo.bgColor);
				normal[10]=0x10;
			}
		}
		// Same scaling as for images: weight 1.5 gives (int)19050, so the low half is 19050 and
		// the high half 0.
		if(shapesInfo.weight!=0)
			if(type==30){
				normal[19]=(short)(((int)(shapesInfo.weight*4*3175))&0xffff);
				normal[20]=(short)((((int)(shapesInfo.weight*4*3175))&0xffff0000)>>16);
			}else{
				normal[16]=(short)(((int)(shapesInfo.weight*4*3175))&0xffff);
				normal[17]=(short)((((int)(shapesInfo.weight*4*3175))&0xffff0000)>>16);
			}
		if(type==30)
			normal[22]=shapesInfo.style;
		else
			normal[19]=shapesInfo.style;
		// Only type 30 uses the corner: a corner value of 2 writes 300 into entry 4.
		if(shapesInfo.getCorner()!=-1)
			if(type==30)
				normal[4]=(short)(int)(shapesInfo.getCorner()*150);
		gws.addShapeRef(0,0);
		if(objNumber==0){
			msodrawing=new MsoDrawing(msoDWsha,msoDW2,shapeLocInfo,new PicPath(normal),2);
            footer.add(loc++,msodrawing);
			chartSize1=msodrawing.msoDw1[2];
			chartSize2=msodrawing.msoDw1[14];
		}else{
			// Later shapes grow the first drawing by 126 for type 30 and 120 otherwise.
			if(type == 30)
				modifyMsoDrawing(126);
			else
				modifyMsoDrawing(120);
            footer.add(loc++,new MsoDrawing(mso2DWsha,msoDW2,shapeLocInfo,new PicPath(normal),2));
		}	
        
		footer.add(loc++,new Obj(new FtCmo((short)type,(short)01,(short)0x6011),new FtEnd(),null,null));
		objNumber++;
	}
	
	/**
	 * A location that needs storing keeps the shape in a ShapeStore for update; otherwise it is
	 * written now.
	 */
	public void addShape(ExcelShapeInfo shapeInfo, LocInfo shapeLocInfo) {
		setMoidfyFlag();
		LocInfoImp shapeLoc=(LocInfoImp)shapeLocInfo;
		if(shapeLoc.needStore()){
			ShapeStore store=new ShapeStore((ShapesInfo)shapeInfo,shapeLoc);
			shapes.add(store);
		}else{
            writeShape((ShapesInfo)shapeInfo,shapeLoc);
		}
	}
	
	/**
	 * Adds increase to both tracked sizes and writes them into the first drawing record, splitting
	 * values above 0xffff into low and high halves. Example: 70000 gives 4464 in the low entry and
	 * 1 in the next one. It needs msodrawing, which exists once objNumber is above zero.
	 */
	private void modifyMsoDrawing(int increase){
		chartSize1+=increase;
		chartSize2+=increase;
		if(chartSize1<=0xffff)
			msodrawing.msoDw1[2]=(short)chartSize1;
		else{
			msodrawing.msoDw1[2]=(short)(chartSize1&0xffff);
			msodrawing.msoDw1[3]=(short)((chartSize1>>>16)&0xffff);
		}
		if(chartSize2<=0xffff)
			msodrawing.msoDw1[14]=(short)chartSize2;
		else{
			msodrawing.msoDw1[14]=(short)(chartSize2&0xffff);
			msodrawing.msoDw1[15]=(short)((chartSize2>>>16)&0xffff);
		}
		stamp=System.currentTimeMillis();
		modify=true;
	}
	/**
	 * The name has surrounding quotes removed; getNoneRegularName returns the quoted form.
	 */
	public String getSheetName() {
		return name;
	}
	String getNoneRegularName(){
		return notRegularName;
	}

	/**
	 * Uses the first ColInfo whose range covers the column, converting its width back with 48.75:
	 * a stored 487 gives about 9.99. A column with no ColInfo gives 48.0.
	 */
	private double searchColumnWidth(short column){
		ColInfo ci=null;
		for(int k=0;k<columnSizes.size();k++) {
			ci=columnSizes.get(k);
			if(ci.colFirst<=column&&ci.colLast>=column) break;
			ci=null;
		}
        double ret;
		if(ci!=null)
			ret=((double)ci.coldx)/48.75d;
		else
			ret=48.0;
		return ret;
        
	}
	/**
	 * Stores the width as columnWidth*48.75 cut to a short (10 becomes 487) and keeps columnSizes
	 * and the header ColInfo block in step. A column inside a wider range splits that range so
	 * only the column itself changes.
	 */
	public void setColWidth(short column, double columnWidth) {
		setMoidfyFlag();
		short width=(short)(columnWidth*48.75); 
		ColInfo ci=null;
		int k=0;
		for(k=0;k<columnSizes.size();k++) {
			ci=columnSizes.get(k);
			if(ci.colFirst<=column&&ci.colLast>=column) break;
			ci=null;
		}
		if(ci!=null) {
			if(ci.coldx!=width) {
				// A single-column range is updated in place with no new record.
				if(ci.colFirst==column&&ci.colLast==column) {
					ci.coldx=width;
				}else {
					// A column inside the range first splits off the part before it.
					if(ci.colFirst!=column&&ci.colLast!=column) {
						ColInfo hci=new ColInfo(ci.colFirst,(short)(column-1),ci.coldx,ci.ixfe,ci.grbit);
						columnSizes.add(k,hci);
						// The record goes in at the list position k within the block before
						// Dimensions; the post-increment then moves k to the slot of ci.
						header.add(1+dimsloc-columnSizes.size()+k++,hci);
						dimsloc++;
						ci.colFirst=column;
					}
					// Examples: range 2..6 set at column 4 ends as 2..3, 4 and 5..6; set at column
					// 6 it ends as 2..5 and 6, since k++ puts the new record after the trimmed
					// one.
					if(ci.colFirst==column) {
						ci.colFirst=(short)(column+1);
					}else{
						ci.colLast=(short)(column-1);
						k++;
					}
					// The split-off column keeps the format index and flags of the range it came
					// from.
					ColInfo nci=new ColInfo((short)0,(short)0,(short)8,(short)0xf,(short)6);
					nci.colFirst=column;
					nci.colLast=column;
					nci.grbit=ci.grbit;
					nci.ixfe=ci.ixfe;
					nci.coldx=width;
					columnSizes.add(k,nci);
                    header.add(1+dimsloc-columnSizes.size()+k,nci);
					dimsloc++;
				}
			}

		}else {
			ColInfo nci=new ColInfo((short)0,(short)0,(short)8,(short)0xf,(short)6);
			nci.colFirst=column;
			nci.colLast=column;
			nci.coldx=width;
			columnSizes.add(k,nci);
            // When appending, 1+dimsloc-size+k equals dimsloc, so the record lands directly before
            // Dimensions, which then moves one place on.
            header.add(1+dimsloc-columnSizes.size()+k,nci);
			dimsloc++;
		}
		stamp=System.currentTimeMillis();
		modify=true;
	}
	private void setFooter(String printPageFooter) {
        pagefooter.setFooter(printPageFooter);
		stamp=System.currentTimeMillis();
		modify=true;
	}
    /**Set Header*/
	private void setHeader(String printPageHeader) {
		pageheader.setHeader(printPageHeader);
		stamp=System.currentTimeMillis();
		modify=true;
	}
    
	/**
	 * Stores the flag as 1 or 0.
	 */
	private void setIsPrintGridlines(boolean print) {
        printgridlines.fPrintGrid=(short)(print?1:0);
		stamp=System.currentTimeMillis();
		modify=true;
	}
    
	/**
	 * Replaces the header Setup at setupIdx with the given object, which must be a Setup. The
	 * local strings named header and footer hide the fields, hence this.header. Null header or
	 * footer text leaves the current record text as it is.
	 */
	public void setPageInfo(PageInfoSetup page) {
		Setup setup=(Setup)page;
        this.header.set(setupIdx,setup);
		setIsPrintGridlines(setup.isPrintGridLine());
		String header=setup.getPrintHeader();
		if(header!=null)
			setHeader(header);
		String footer=setup.getPrintFooter();
		if(footer!=null)
			setFooter(footer);
		setMoidfyFlag();
	}
	/**
	 * Creates the Row when missing (widening the row range of dims), marks it unsynced and stores
	 * the height in twentieths: 15.5 becomes 310.
	 */
	public void setRowHeight(int rowNum, double height) {
		Integer rowKey=new Integer(rowNum);
		Row row = rowTable.get(rowKey);
		if(row==null) {
			row=new Row((short)rowNum,(short)0,(short)1,(short)255,(short)0,(short)0,(short)0);
            putToRowTable(rowKey,row);
		}
		row.setUnsynced(true);
		short rh=(short)(height*20);
		row.setHeight(rh);
		setMoidfyFlag();
	}

	private boolean notRegularSheet=false;
	private String notRegularName;
	private String name=null;
	/**
	 * A name wrapped in double quotes is kept in full as notRegularName and stored without them:
	 * "\"Q1\"" gives name Q1 and sets notRegularSheet.
	 */
	public void setSheetName(String sheetName) {
		name = sheetName;
		if(name!=null&&name.startsWith("\"")&&name.endsWith("\"")){
			notRegularSheet=true;
			notRegularName=sheetName;
			name=name.substring(1,name.length()-1);
		}
		setMoidfyFlag();
	}
	/**
	 * Values of 0 or less are ignored, others are clamped to 10..400 and stored as a reduced
	 * fraction of 100: 150 gives gcd 50 and 3/2; 75 gives gcd 25 and 3/4.
	 */
	private void setZoomValue(int value){
		if(value<=0) 
			return;
		if(value<10) 
			value=10;
		if(value>400)
			value=400; 
		int gcd=getGCD(value,100);
		short v1 = (short)(value/gcd);
		short v2 = (short)(100/gcd);
		zoom.numerator = v1;
		zoom.denominator = v2;
	}
	/**
	 * Subtraction form of Euclid's method: (150,100) goes to (100,50), then (50,50), then (50,0),
	 * returning 50.
	 */
	private int getGCD(int v1,int v2){
		int max,min;
		if(v1>=v2){
			max=v1; min=v2;
		}else{
			max=v2;min=v1;
		}
		if(min==0) 
			return max;
		else
			return getGCD(min,max-min);
	}
	/**
	 * dims.update runs first because Dimensions is a header record written before the cells.
	 */
	void output(OutputStream out,RandomAccessStream stream) throws IOException {
		dims.update();
		int size=header.size();
		for(int i=0;i<size;i++) {
			// Each record writes into the scratch stream from position 0 and returns its length,
			// which write then copies to out.
			stream.seek(0);
            stream.write(header.get(i).output(stream),out);
		}
		size=rowTable.size();
		List rows=new ArrayList();
		// Only rows between firstRow and lastRow that have a Row are written; their cells come
		// first in column order, and all Row records follow afterwards.
		for(int i=dims.firstRow;i<=dims.lastRow;i++) {
			Integer rowKey=new Integer(i);
			Object row=rowTable.get(rowKey);
			if(row!=null) {
				rows.add(row);
                ArrayList list=cellslist.get(rowKey);
				if(list!=null){
					for(int j=0;j<list.size();j++){
						stream.seek(0);
						Biff obj=(Biff)list.get(j);
						// A label writes straight to out through its out field while producing its
						// bytes; what is left in the stream up to the pointer is flushed
						// afterwards.
						if(obj instanceof BLabel){
							((BLabel)obj).out=out;
							obj.output(stream);
							((BLabel)obj).out=null;
							int pointer=stream.getPointer();
							if(pointer>0)
								stream.write(pointer,out);
						}else{
							stream.write(obj.output(stream),out);
						}
					}
				}
			}
		}
		// size is still rowTable.size(); since putToRowTable widens dims for every row, each table
		// row is inside the range and appears in rows.
		for(int i=0;i<size;i++){
			stream.seek(0);
            stream.write(((Biff)rows.get(i)).output(stream),out);
		}
		size=footer.size();
		for(int i=0;i<size;i++) {
			stream.seek(0);
            stream.write(footer.get(i).output(stream),out);
		}
		// Column and row tables are emptied after writing while header records and cell lists
		// stay, so later width and height lookups return the defaults.
		columnSizes.clear();
		rowTable.clear();
	}

    /**
     * Writes a prefix first: name flag and text, quoted-name flag and text, notRegularSheet, loc,
     * chartSize1, chartSize2, fontNum. input reads it in exactly this order.
     */
    void output(RandomAccessFile file,RandomAccessStream stream) throws IOException{
        int size=header.size();
		if(name==null){
			file.writeBoolean(false);
		}else{
			file.writeBoolean(true);
			file.writeUTF(name);
		}
		if(notRegularName==null){
			file.writeBoolean(false);
		}else{
			file.writeBoolean(true);
			file.writeUTF(notRegularName);
		}
		file.writeBoolean(notRegularSheet);
		file.writeInt(loc);
		file.writeInt(chartSize1);
		file.writeInt(chartSize2);
		file.writeInt(fontNum);
		for(int i=0;i<size;i++) {
			stream.seek(0);
            stream.write(header.get(i).output(stream),file);
		}
		List rows=new ArrayList();
		for(int i=dims.firstRow;i<=dims.lastRow;i++) {
			Integer rowKey=new Integer(i);
			Object row=rowTable.get(rowKey);
			if(row!=null) {
				rows.add(row);
                ArrayList list=cellslist.get(rowKey);
				if(list!=null){
					for(int j=0;j<list.size();j++){
						stream.seek(0);
						Biff obj=(Biff)list.get(j);
						if(obj instanceof BLabel){
							((BLabel)obj).file=file;
							obj.output(stream);
							((BLabel)obj).file=null;
							int pointer=stream.getPointer();
							if(pointer>0)
								stream.write(pointer,file);
						}else{
							stream.write(((Biff)list.get(j)).output(stream),file);
						}
					}
				}
			}
		}
		size=rows.size();
		for(int i=0;i<size;i++){
			stream.seek(0);
            stream.write(((Biff)rows.get(i)).output(stream),file);
		}
		size=footer.size();
		for(int i=0;i<size;i++) {
			stream.seek(0);
            stream.write(footer.get(i).output(stream),file);
		}
		columnSizes.clear();
		rowTable.clear();
        // A written sheet no longer asks update to register a chart reference.
        addChart=false;
	}
	
	/**
	 * Start at the values of entries 2 and 14 of the full drawing array and grow as drawing
	 * objects are added; both are saved and restored with the sheet.
	 */
	private int chartSize1=0xC0,chartSize2=0xA8;
	/**
	 * Resets all collections and the prefix state, then reads records until end of file. Each
	 * opcode is two bytes, low byte first: bytes 0x08, 0x02 give 0x0208, a Row. Cell records are
	 * rebuilt through addBlankCell, settings records are read into the existing field objects, and
	 * Obj records of chart type pull in the chart's substream.
	 */
	@SuppressWarnings("deprecation")
    void input(RandomAccessFile in,RandomAccessStream stream,int number) throws IOException {
		int type;
		int length;
		int chartNum=0;
		Biff biff;
		num=number;
        addChart=false;
		header.clear();
		cellslist.clear();
		rowTable.clear();
		footer.clear();
		columnSizes.clear();
		name=null;
		notRegularName=null;
		if(in.readBoolean())
			setSheetName(in.readUTF());
		if(in.readBoolean())
			notRegularName=in.readUTF();
		notRegularSheet=in.readBoolean();
		loc=in.readInt();
		chartSize1=in.readInt();
		chartSize2=in.readInt();
		fontNum=in.readInt();
		objNumber=0;
		// One byte is read ahead; -1 at end of file ends the loop.
		type=in.read();
		while(type!=-1) {
			type+=in.read()<<8;
			stream.seek(0);
			switch(type) {
			// Cell records read their own two-byte little-endian length and body, go through
			// addBlankCell, read the next byte and continue, skipping the common read at the end
			// of the loop.
			case 0x0006:
				biff=new Formula();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				biff.input(stream);
				type=in.read();
                addBlankCell((Formula)biff);
				continue;
			case 0x0205:
				biff=new BoolErr();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				biff.input(stream);
				type=in.read();
                addBlankCell((BoolErr)biff);
				continue;
			// A fresh Dimensions replaces dims; it comes before the cells in the saved header, so
			// cells and rows read later widen the restored bounds.
			case 0x0200:
				dims=new Dimensions();
                biff=dims;
                header.add(biff);
				break;
			case 0x203:
				biff=new BNumber();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				biff.input(stream);
				type=in.read();
                addBlankCell((BNumber)biff);
				continue;
			case 0x201:
				biff=new Blank();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				biff.input(stream);
				type=in.read();
                addBlankCell((Blank)biff);
				continue;
			case 0x204:
				biff=new BLabel();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				((BLabel)biff).file=in;
				biff.input(stream);
				((BLabel)biff).file=null;
				type=in.read();
                addBlankCell((BLabel)biff);
				continue;
			case 0x208:
				biff=new Row();
				break;
			// Goes to both header and columnSizes, restoring the mirror that setColWidth relies
			// on.
			case 0x7d:
				biff=new ColInfo();
                header.add(biff);
				columnSizes.add((ColInfo)biff);
				break;
			case 0x80:
				biff=new Guts();
                header.add(biff);
				break;
			// Settings records reuse the field objects, which are read in place and put back into
			// header, so the fields keep pointing at header entries.
			case 0x81:
				biff=wsbool;
                header.add(biff);
				break;
			case 0x82:
				biff=gridset;
				header.add(biff);
				break;
			case 0x84:
				biff=vcenter;
				header.add(biff);
				break;
			case 0x83:
				biff=hcenter;
				header.add(biff);
				break;
			case 0x0014:
				biff=pageheader;
				header.add(biff);
				break;
			case 0x0015:
				biff=pagefooter;
				header.add(biff);
				break;
			case 0x002a:
				biff=printheader;
				header.add(biff);
				break;
			case 0x002b:
				biff=printgridlines;
				header.add(biff);
				break;
			case 0x0055:
				biff=defaultcolwidth;
				header.add(biff);
				break;
			// Every Obj is counted; one whose FtCmo type is 5, as writeChart produces, is followed
			// by its chart substream, which inputChart reads into footer up to its Eof.
			case 0x005d:
				biff=new Obj();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				biff.input(stream);
				footer.add(biff);
				if(((Obj)biff).ftCmo.type==5)
					inputChart(in,stream);
				chartNum++;
				objNumber++;
				type=in.read();
				continue;
			case 0x000a:
				biff=new Eof();
				footer.add(biff);
				break;
			case 0x000d:
				biff=calcmode;
                header.add(biff);
				break;
			case 0x000c:
				biff=calccount;
				header.add(biff);
				break;
			case 0x0011:
				biff=iteration;
				header.add(biff);
				break;
			case 0x000f: 
				biff=refmode;
                header.add(biff);
				break;
			case 0x0010: 
				biff=delta;
				header.add(biff);
				break;
			case 0x005f: 
				biff=saverecalc;
                header.add(biff);
				break;
			case 0x00a0:
				zoom=new Scl();
				biff=zoom;
				footer.add(biff);
				break;
			case 0x00a1:
				biff=new Setup();
                header.add(biff);
				break;
			case 0x020b:
				biff=index;
				header.add(biff);
				break;
			case 0x0225:
				biff=defaultrowheight;
				header.add(biff);
				break;
			case 0x001d:
				biff=new Selection();
				footer.add(biff);
				break;
			case 0x023e:
				biff=new Window2();
				footer.add(biff);
				break;	
			case 0x0041:
				biff=new Pane();
				footer.add(biff);
				break;
			case 0x00e5:
                // The last MergeCells read becomes the current record for new regions.
                mergecells=new MergeCells();
				biff=mergecells; 
				footer.add(biff);
				break;
			// The first drawing record gets a 53-entry array and becomes msodrawing; later ones
			// get 13 entries, the same lengths the write path uses.
			case 0x00ec:
				if(chartNum==0){
					msodrawing=new MsoDrawing(new short[53],new byte[8]);
					biff=msodrawing;
				}else
					biff=new MsoDrawing(new short[13],new byte[8]);
                footer.add(biff);
				break;
			case 0x00ed:
				biff=new MsoDrawingSelection();
				footer.add(biff);
				break;
			case 0x00fd:
				biff=new LabelSST();
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);
				biff.input(stream);
				type=in.read();
                addBlankCell((LabelSST)biff);
				continue;
			case 0x01b8: 
				biff=new HLink();
				footer.add(biff);
				break;
			case 0x0800:
				biff=new Tip();
				footer.add(biff);
				break;
			case 0x0809:
				biff=new Bof();
				header.add(biff);
				break;
			default: 
				biff=null;
			}
			// Common read for the records that fell through the switch.
			length=in.read()+(in.read()<<8);
			biff.length=stream.read(length,in);
			biff.input(stream);
			// A Row goes into the table only after its body is read, since its row number comes
			// from the body.
			if(type==0x0208){
				addRow((Row)biff);
			}
			type=in.read();
		}
		stamp=System.currentTimeMillis();
		// The sheet now matches what was saved, so it is not marked modified.
		modify=false;
	}
	/**
	 * Reads chart records into footer until Eof, which is read and ends the method. The page
	 * header, footer and centering records reuse the sheet's own field objects.
	 */
	@SuppressWarnings("deprecation")
    void inputChart(RandomAccessFile in,RandomAccessStream stream) throws IOException {
		int type=in.read(),length;
        Biff biff;
		while(type!=-1) {
			type+=in.read()<<8;
			stream.seek(0);
			boolean read=true;
			switch(type) {
			case 0x000a:
				biff=new Eof();
				footer.add(biff);
				length = in.read()+(in.read()<<8);
				biff.length = stream.read(length,in);
				biff.input(stream);
				return; 
			case 0x0012:
				biff=new Protect();
                footer.add(biff);
				break;
			case 0x0014:
				biff=pageheader;
				footer.add(biff);
				break;
			case 0x0015:
				biff=pagefooter;
				footer.add(biff);
				break;
			case 0x0033:
				biff=new Unknown();
				footer.add(biff);
				break;
			case 0x0083:
				biff=hcenter;
				footer.add(biff);
				break;
			case 0x0084:
				biff=vcenter;
				footer.add(biff);
				break;
			case 0x00a0:
				biff=new Scl();
                footer.add(biff);
				break;
			case 0x00a1:
				biff=new Setup();
				footer.add(biff);
				break;
			case 0x0200: 
				biff=new Dimensions();
                footer.add(biff);
				break;
			case 0x0203:
				biff=new BNumber();
				footer.add(biff);
				break;
			case 0x0204:
				biff=new BLabel();
				footer.add(biff);
				break;
			case 0x0809:
				biff=new Bof();
				footer.add(biff);
				break;
			case 0x0850:
				biff=new Unknown2();
				footer.add(biff);
				break;
			case 0x0851:
				biff=new Unknown6();
				footer.add(biff);
				break;
			case 0x0852:
				biff=new Unknown3();
				footer.add(biff);
				break;
			case 0x0853:
				biff=new Unknown4();
				footer.add(biff);
				break;
			case 0x0854:
				biff=new Unknown7();
				footer.add(biff);
				break;
			case 0x0855:
				biff=new Unknown8();
				footer.add(biff);
				break;
			case 0x0856:
				biff=new Unknown5();
				footer.add(biff);
				break;
			case 0x0857:
				biff=new Unknown9();
				footer.add(biff);
				break;
			case 0x1001: 
				biff=new Units();
                footer.add(biff);
				break;
			case 0x1002:
				biff=new Chart();
                footer.add(biff);
				break;
			case 0x1003:
				biff=new Series();
				footer.add(biff);
				break;
			case 0x1006: 
				biff=new DataFormat1();
                footer.add(biff);
				break;
			case 0x1007: 
				biff=new LineFormat();
                footer.add(biff);
				break;
			case 0x1009: 
				biff=new MarkerFormat();
                footer.add(biff);
				break;
			case 0x100a: 
				biff=new AreaFormat();
                footer.add(biff);
				break;
			case 0x100b: 
				biff=new PieFormat();
                footer.add(biff);
				break;
			case 0x100c: 
				biff=new AttachedLabel();
                footer.add(biff);
				break;
			case 0x100d: 
				biff=new SeriesText();
                footer.add(biff);
				break;
			case 0x1014: 
				biff=new ChartFormat();
                footer.add(biff);
				break;
			case 0x1015: 
				biff=new Legend();
                footer.add(biff);
				break;
			case 0x1017:
				biff=new Bar();
				footer.add(biff);
				break;
			case 0x1018:
				biff=new Line();
				footer.add(biff);
				break;
			case 0x1019:
				biff=new Pie();
				footer.add(biff);
				break;
			case 0x101a:
				biff=new Area();
				footer.add(biff);
				break;
			case 0x101b:
				biff=new Scatter();
				footer.add(biff);
				break;
			case 0x101c:
				biff=new ChartLine();
				footer.add(biff);
				break;
			case 0x101d:
				biff=new Axis();
				footer.add(biff);
				break;
			case 0x101e: 
				biff=new Tick();
                footer.add(biff);
				break;
			case 0x101f: 
				biff=new ValueRange();
                footer.add(biff);
				break;
			case 0x1020: 
				biff=new CaterRange();
                footer.add(biff);
				break;
			case 0x1021: 
				biff=new AxisLineFormat();
                footer.add(biff);
				break;
			case 0x1024: 
				biff=new DefaultText();
                footer.add(biff);
				break;
			case 0x1025: 
				biff=new Text();
                footer.add(biff);
				break;
			case 0x1026: 
				biff=new Fontx();
                footer.add(biff);
				break;
			case 0x1027: 
				biff=new ObjectLink();
                footer.add(biff);
				break;
			case 0x1032: 
				biff=new Frame();
                footer.add(biff);
				break;
			case 0x1033:
				biff=new Begin();
				footer.add(biff);
				break;
			case 0x1034:
				biff=new End();
				footer.add(biff);
				break;
			case 0x1035: 
				biff=new PlotArea();
                footer.add(biff);
				break;
			case 0x103a: 
				biff=new Chart3D();
                footer.add(biff);
				break;
			case 0x103d: 
				biff=new DropBar();
                footer.add(biff);
				break;
			case 0x103e:
				biff=new Radar();
				footer.add(biff);
				break;
			case 0x103f:
				biff=new Surface();
				footer.add(biff);
				break;
			case 0x1040:
				biff=new Radar();
				((Radar)biff).setIsFilled(true);
				footer.add(biff);
				break;
			case 0x1041:
				biff=new AxisParent();
				footer.add(biff);
				break;
			case 0x1044: 
				biff=new ShtProps();
                footer.add(biff);
				break;
			case 0x1045:
				biff=new SertoCrt();
				footer.add(biff);
				break;
			case 0x1046:
				biff=new AxesUsed();
				footer.add(biff);
				break;
			case 0x104e:
				biff=new Ifmt();
                footer.add(biff);
				break;
			case 0x104f: 
				biff=new Pos();
                footer.add(biff);
				break;
			case 0x1051:
				biff=new Ai();
				footer.add(biff);
				break;
			case 0x105d:
				biff=new SerFormat();
				footer.add(biff);
				break;
			case 0x105f:
				biff=new Unknown1();
				footer.add(biff);
				break;
			case 0x1060:
				biff=new Fbi();
				footer.add(biff);
				break;
			case 0x1061:
				biff=new BoPPoP();
				footer.add(biff);
				break;
			case 0x1062:
				biff=new Axcext();
				footer.add(biff);
				break;
			case 0x1064: 
				biff=new PlotGrowth();
                footer.add(biff);
				break;
			case 0x1065: 
				biff=new SiIndex();
                footer.add(biff);
				break;
			case 0x1066:
				// the record data is read here and parsed by GelFrame itself
				int gelLength=stream.read(in.read()+(in.read()<<8),in);
				biff=GelFrame.getInstance(stream);
				biff.length = gelLength;
				footer.add(biff);
				// The body was consumed above, so the common read below is skipped.
				read=false;
				break;
			default:
				biff=null;
				break;
			}
			if(read){
				length=in.read()+(in.read()<<8);
				biff.length=stream.read(length,in);        
				biff.input(stream);
			}
			type=in.read();
		}
		// The state was just read back, so modify is cleared.
		stamp=System.currentTimeMillis();
        modify=false;
	}

	private void addRow(Row row) {
		putToRowTable(new Integer(row.getRowNum()),row);
	}
	/**
	 * Stores the Row and widens the row range of dims: rows 7 then 3 give firstRow 3 and lastRow
	 * 7.
	 */
	private void putToRowTable(Integer rowKey,Row row){
		rowTable.put(rowKey,row);
		int rowNum=rowKey.intValue();
		if(dims.firstRow==-1){
			dims.firstRow=rowNum;
			dims.lastRow=rowNum;
		}else{
			if(dims.firstRow>rowNum)
				dims.firstRow=rowNum;
			if(dims.lastRow<rowNum)
				dims.lastRow=rowNum;
		}
	}
	int getSheetIndex() {
		return num;
	}
	long getModifyTime() {
		return stamp;
	}
	boolean isModify(){
		return modify;
	}
	boolean isNoneRegularName(){
		return notRegularSheet;
	}
	/**
	 * Sums the record lengths of header, all cells and footer; rows are counted as their number
	 * times the length of a fresh Row.
	 */
	int getLength(){
		int length=0;
		int size=header.size();
		for(int i=0;i<size;i++){
			length+=header.get(i).getLength();
		}
		Enumeration e=cellslist.elements();
		while(e.hasMoreElements()){
			ArrayList list=(ArrayList)e.nextElement();
			for(int j=0;j<list.size();j++){
				length+=((Biff)list.get(j)).getLength();
			}
		}
		size=rowTable.size();
		if(size!=0){
			Row temp=new Row();
			length+=temp.getLength()*size;
		}
		size=footer.size();
		for(int i=0;i<size;i++){
			length+=footer.get(i).getLength();
		}
		return length;
	}
	/**
	 * Drops every record and field reference; the sheet cannot take cells or be written
	 * afterwards, since dims is null.
	 */
	void free() {
		header.clear();
		cellslist.clear();
		rowTable.clear();
		footer.clear();
		columnSizes.clear();
		calcmode=null;
		calccount=null;
		refmode=null;
		iteration=null;
		delta=null;
		saverecalc=null;
		printheader=null;
		printgridlines=null;
		gridset=null;
		defaultrowheight=null;
		wsbool=null;
		pageheader=null;
		pagefooter=null;
		hcenter=null;
		vcenter=null;
		defaultcolwidth=null;
		dims=null;
		mergecells=null;
		index=null;
	}
	void setSheetIndex(int index) {
		num=index;
	}
	/**
	 * Writes this sheet's pending formulas, then any gws kept for sheet num.
	 */
	private void updateFormulars() throws IOException{
		addFormulas(formulas);
		formulas.clear();
		addFormulas(gws.removeFormula(num));
	}
	private void addFormulas(List<Formula> fms) throws IOException {
		if(fms!=null){
			for(int i=0;i<fms.size();i++){
                addFormula(fms.get(i));
			}
			setMoidfyFlag();
		}
	}
    
	/**
	 * Writes local pending charts, then those gws kept for this sheet.
	 */
	private void updateCharts() throws IOException {
		addCharts(charts);
		charts.clear();
		addCharts(gws.removeChart(num));
        
	}
	/**
	 * Local pending images first, then those gws kept for this sheet.
	 */
	private void updateImages()  {
		addImages(images);
		images.clear();
		addImages(gws.removeImage(num));
		    
	}
	/**
	 * Local pending shapes first, then those gws kept for this sheet.
	 */
	private void updateShapes()  {
		addShapes(shapes);
		shapes.clear();
		addShapes(gws.removeShape(num));
		  
	}
	
	/**
	 * Each shape goes through writeShape at loc, in list order.
	 */
	private void addShapes(List<ShapeStore> shape) {
		if(shape!=null){
			for(int i=0;i<shape.size();i++){
				ShapeStore store=shape.get(i);
                writeShape(store.getShape(),store.getLoc());
			}
			setMoidfyFlag();
		}
	}
	
	/**
	 * Each image is written with the index saved when it was added.
	 */
	private void addImages(List<ImageStore> image)  {
		if(image!=null){
			for(int i=0;i<image.size();i++){
				ImageStore store=image.get(i);
                writeImage(store.getImageInfo(),store.getLoc(),store.getIndex());
			}
			setMoidfyFlag();
		}
	}
	/**
	 * Each stored chart is written with its saved location.
	 */
	private void addCharts(List<ChartStore> chart) throws IOException {

		if(chart!=null){
			for(int k=0;k<chart.size();k++){
				ChartStore store=chart.get(k);
				ChartInfoImp chartInfo=store.getChart();
				LocInfoImp loc=store.getLoc();
				writeChart(chartInfo,loc);
			}
			setMoidfyFlag();
		}
	}
	/**
	 * Finds the first footer record with opcode 0x023e, the Window2 opcode used by input.
	 */
	void setIsSelected(boolean selected) {
		int pos=searchFooterPosition(0x023e);
		((Window2)footer.get(pos)).setSelected(selected);
	}

	/**
	 * Replaces Window2 with the given options, which must be a Window2, keeping the old selection
	 * flag. A Pane directly after it is removed and the new pane, if any, put in its place; then
	 * the zoom is applied.
	 */
	public void setWindowsOption(WindowsOptions options) {
		Window2 wind=(Window2)options;
		int pos=searchFooterPosition(0x023e);
		Window2 oldWin=(Window2)footer.remove(pos);
		wind.setSelected(oldWin.getSelected());
		footer.add(pos,wind);
		if(footer.get(pos+1).opcode()==0x0041){
			footer.remove(pos+1);
		}
		Pane pane=wind.getPane();
		if(pane!=null)
			footer.add(pos+1,pane);
		setZoomValue(wind.getZoomValue());
		setMoidfyFlag(); 
	}
	/**
	 * Returns the index of the first footer record with the opcode, or -1.
	 */
	private int searchFooterPosition(int recType){
		int ret=-1;
		for(int k=0;k<footer.size();k++){
			if(footer.get(k).opcode()==recType){
				ret=k;
				break;
			}
		}
		return ret;
	}
	/**
	 * Hands the list to gws under this sheet's index, clears it and reports whether anything was
	 * pending.
	 */
	private boolean storeFormulas(){
		boolean ret=formulas.size()!=0;
		gws.storeFormula(num,formulas);
		formulas.clear();
		return ret;
	}
	private boolean storeCharts(){
		boolean ret=charts.size()!=0;
		gws.storeChart(num,charts);
		charts.clear();
		return ret;
	}
	private boolean storeImages(){
		boolean ret=images.size()!=0;
		gws.storeImage(num,images);
		images.clear();
		return ret;
	}
	private boolean storeShapes(){
		boolean ret=shapes.size()!=0;
		gws.storeShape(num,shapes);
		shapes.clear();
		return ret;
	}
	/**
	 * Each call sits on the left of ||, so all four stores always run; ret only gathers whether
	 * any had pending objects.
	 */
	boolean store(){
		boolean ret=storeCharts();
		ret=storeFormulas()||ret;
		ret=storeImages()||ret;
		ret=storeShapes()||ret;
		return ret; 
	}

    /**
     * Writes charts, then formulas, then images, then shapes, which fixes their order in the
     * footer and makes the first drawing object come from whichever group writes one first.
     */
    void update() throws IOException{
    	if(addChart){
    		gws.addSheetRef(num);
    	}
		updateCharts();
        updateFormulars();
		updateImages();
		updateShapes();
    }

	/**
	 * True while any deferred object is still waiting in this sheet's own lists.
	 */
	boolean hasStoreObjects(){
		return charts.size()!=0||formulas.size()!=0||images.size()!=0||shapes.size()!=0;
	}

    boolean isAddChart(){
    	return addChart;
    }
}
