package jet.export.excel.imp.xls;

import java.io.IOException;

import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.PaperSize;

import util.RandomAccessStream;

/**
 * Setup record. The 34-byte body is eight shorts (16 bytes), two doubles (16 bytes) and one short
 * (2 bytes).
 */
class Setup extends Biff implements PageInfoSetup {

	private static final int LEFTTORIGHT = 1; /* Print left-to-right
												 then top-to-bottom */
	private static final int LANDSCAPE = 2; /* Orientation is landscape */
	private static final int NOPLS = 4; /* Paper size, print res, and copies
										   are undefined (do not use them) */
	private static final int NOCOLOR = 8; /* Print black and white */
	private static final int DRAFT = 16; /* draft quality */
	private static final int NOTES = 32; /* print notes */
	private static final int NOORIENT = 64; /* orientation not initialized */
	private static final int USEPAGE = 128; /* use _iPage value */
  /*
   * The following values are valid in BIFF8 only.
   */
	private static final int NOTESEND = 512; /* print notes at end of sheet */

	private static final int ERROR_ORGINAL = 0xF3FF;
	private static final int ERROR_BLANK   = 0xF7FF;
	private static final int ERROR_DASHES  = 0xFBFF;
	private static final int ERROR_NA      = 0xFFFF;
	
	//  On a new sheet or a dialog sheet, paper size is set to 0, which
	//  indicates that the paper size is undefined.
	short iPaperSize = 0; /* Paper size code */

	// Set to 100 (scaling is unused) on a new sheet or dialog
	short iScale = (short) 100; /* Print scaling factor (%) */

	//  Set to 1 (not used because the PageStart field is not used)
	//  on a new sheet or dialog sheet.
	short iPageStart = (short) 1; /* Starting page number */

	// Set to 1 (fit to one page wide) on a new sheet or dialog sheet.
	short iFitWidth = (short) 1; /* Fit to this many pages wide */

	//  Set to 1 (fit to one page high) on a new sheet or dialog sheet.
	short iFitHeight = (short) 1; /* Fit to this many pages high */

	short grbit; /* Option flags */

	//  On a dialog sheet, the default printer resolution is used.
	//  Otherwise, the printer resolution is undefined.
	short iRes = 1200; /* Print resolution */

	//  On a dialog sheet, the default printer resolution is used.
	// Otherwise, the vertical printer resolution is reserved and undefined.
	short iVRes = 1200; /* Vertical resolution */

	// Set to 1 on a new sheet or dialog sheet.
	short iCopies = (short) 1; /* Number of copies */

	// Set to 0.5, which is the default header margin, on a new sheet or
	// dialog sheet.
	double numHdr = 0.5d; /* Header margin */

	 //Set to 0.5, which is the default footer margin, on a new sheet or
	 //dialog sheet.	 
	double numFtr = 0.5d; /* Footer margin */

	public Setup() {
		length = 34;
		// A new setup marks paper size, resolution and copies undefined, page start unused and
		// orientation uninitialised. The setters below clear these flags when they set the
		// matching value.
		setIsNoPls(true);
		setUsePage(false);
		setNoOrient(true);
	}

	public Setup(short paperSize, short scale, short pageStart, short fitWidth,
	          short fitHeight, short options, short res, short vres, double hdr,
	          double ftr, short copies) {

		// this() runs first, but the options argument then replaces grbit whole, so the default
		// flags are kept only if the caller passes them.
		this();
		iPaperSize = paperSize;
		iScale = scale;
		iPageStart = pageStart;
		iFitWidth = fitWidth;
		iFitHeight = fitHeight;
		grbit = options;
		iRes = res;
		iVRes = vres;
		numHdr = hdr;
		numFtr = ftr;
		iCopies = copies;

	}

	public final int opcode() {
		return 161;
	}

	public int output(RandomAccessStream output) throws IOException {
		super.output(output);

		writeShort(output, iPaperSize);
		writeShort(output, iScale);
		writeShort(output, iPageStart);
		writeShort(output, iFitWidth);
		writeShort(output, iFitHeight);
		writeShort(output, grbit);
		writeShort(output, iRes);
		writeShort(output, iVRes);

		// Each margin is written as the 8 raw IEEE 754 bits of its double.
		writeLong(output, Double.doubleToLongBits(numHdr));
		writeLong(output, Double.doubleToLongBits(numFtr));

		writeShort(output, iCopies);

		return length + 4;

	}

	public void input(RandomAccessStream input) throws IOException {

		iPaperSize = readShort(input);
		iScale = readShort(input);
		iPageStart = readShort(input);
		iFitWidth = readShort(input);
		iFitHeight = readShort(input);
		grbit = readShort(input);
		iRes = readShort(input);
		iVRes = readShort(input);

		numHdr = Double.longBitsToDouble(readLong(input));
		numFtr = Double.longBitsToDouble(readLong(input));
		
		iCopies = readShort(input);
	}

	private void setIsNoPls(boolean noPls) {
		grbit = noPls ? (short)(grbit | NOPLS) : (short)(grbit & ~NOPLS);
	}

	private void setNoOrient(boolean fNoOrient) {
		grbit = fNoOrient ?  (short)(grbit | NOORIENT) : (short)(grbit & ~NOORIENT);
	}

	private void setUsePage(boolean fUsePage) {
		grbit = fUsePage ? (short)(grbit | USEPAGE) : (short)(grbit & ~USEPAGE);
	}

	public boolean getLeftToRight() {
		return (grbit & LEFTTORIGHT) == 1;
	}

	public boolean getLandscape() {
		// Landscape is the cleared bit. setIsLandscape(true) clears LANDSCAPE, so this tests for
		// != 2.
		return (grbit & LANDSCAPE) != 2;
	}

	public boolean getNoPls() {
		return (grbit & NOPLS) == 4;
	}

	public boolean getNoColor() {
		return (grbit & NOCOLOR) == 8;
	}

	public boolean getDraft() {
		return (grbit & DRAFT) == 16;
	}

	public boolean getNotes() {
		return (grbit & NOTES) == 32;
	}

	public boolean getNoOrient() {
		return (grbit & NOORIENT) == 64;
	}

	public boolean getUsePage() {
		return (grbit & USEPAGE) == 128;
	}
	
//	PageInfoSetup method

	public void setPaperSize(PaperSize paper) {
		if (paper != null) {
			iPaperSize = paper.getIndex(); 
			setIsNoPls(false);
		}
	}

	public void setScale(short scale) {
		// A scale outside 10..400 is ignored silently, and NOPLS is cleared only when a value is
		// accepted.
		if((scale >= 10) && (scale <= 400)){
			this.iScale = scale;
			setIsNoPls(false);
		}
	}

	public void setPageStart(short start) {
		// A start below -32765 is ignored. Otherwise the start is stored and USEPAGE is set so it
		// takes effect.
		if ((start > Short.MAX_VALUE) || (start < (-32765)))
			return;

		iPageStart = start;
		setUsePage(true);
	}

	public void setFitHeight(short height){
		// A value below 1 is ignored and the previous fit count stays.
		if((height < 1) || (height > Short.MAX_VALUE)){
			return;
		}
		this.iFitHeight = height;
	}
	
	public void setFitWidth(short width){
		if((width < 1) || (width > Short.MAX_VALUE)){
			return;
		}
		this.iFitWidth = width;
	}
	
	public void setPrintOrder(boolean leftToRight) {
		grbit = leftToRight ? (short)(grbit | LEFTTORIGHT) : (short)(grbit &~LEFTTORIGHT);
	}

	public void setIsLandscape(boolean landscape)
	{
		// Landscape clears LANDSCAPE and marks both orientation and paper settings defined.
		// Portrait sets the bit and marks orientation uninitialised again.
		if(landscape){
		  setNoOrient(false);
		  setIsNoPls(false);
		  grbit &=~LANDSCAPE;
		}
		else{
		  setNoOrient(true);      
		  grbit |= LANDSCAPE;
		}
	}

	public void setIsNoColor(boolean noColor)
	{
		grbit = noColor ? (short)(grbit | NOCOLOR) : (short)(grbit&~NOCOLOR);
	}

	public void setIsDraftPrint(boolean draft)
	{
		grbit = draft ? (short)(grbit | DRAFT) : (short)(grbit&~DRAFT);
	}

	private void setIsPrintComment(boolean isPrintComment){
		grbit = isPrintComment ? (short)(grbit | NOTES) : (short)(grbit&~NOTES);
	}

	public void setPrintCommentFormat(byte format){
		// Format 0 turns notes off. Any other value turns them on, and only 1 also sets NOTESEND;
		// every other value clears it.
		if(format == 0){
			setIsPrintComment(false);
		}
		else{  
			setIsPrintComment(true);
			grbit = (format == 1) ? (short)(grbit | NOTESEND) : (short)(grbit&~NOTESEND);
		}
	} 

	public void setPrintErrorFormat(byte errorFormat){	
      switch (errorFormat){
	    case 1:{
		  grbit = (short)((grbit | ~ERROR_ORGINAL) & ERROR_BLANK);
		  break;
		}
		case 2:{
		  grbit = (short)((grbit | ~ERROR_ORGINAL) & ERROR_DASHES);
		  break;
		}
		case 3:{
		  grbit = (short)((grbit | ~ERROR_ORGINAL) & ERROR_NA);
		  break;
		}
	   default:
	     grbit &= ERROR_ORGINAL;
      }
	  
	}
	
	public void setPrintDPI(int res){
		// One value is used for both horizontal and vertical resolution, cast to short, and it
		// marks the paper settings defined.
		iRes = (short) res;
		iVRes = (short)res;
		setIsNoPls(false);
	}

	/** 
	 * set the footer margin
	 *
	 * @param footermargin 	input the value; ignored if outside 0..3528.
	 *
	 */
	public void setFooterMargin(short footermargin) {

		if ((footermargin < 0) || (footermargin > 3528))
			return;

		// Points are converted to inches, e.g. 36 / 72 = 0.5; the upper bound 3528 is 49 inches.
		this.numFtr = footermargin / 72.0d;

	}

	/** 
	 * set the header margin
	 *
	 * @param headermargin 	input the value; ignored if outside 0..3528.
	 *
	 */
	public void setHeaderMargin(short headermargin) {

		if ((headermargin < 0) || (headermargin > 3528))
			return;

		// Same conversion as the footer: 72 points give a margin of 1.0.
		this.numHdr = headermargin / 72.0d;

	}
	
	/** <p>output print gridlines<p>
	* 
	* <p>this specifies whether gridlines will be printed.
	* 
	* @param print
	*                   if <code>true<code> then print the gridlines in the page
	*                   else  not print them
	*    | <pre>
	*     worksheet.setIsPrintGridlines(true);
	*     </pre>
	*/
    private boolean isPrintGridLine = false;
	
	/**
	 * The gridline flag, header and footer are not written by output; they are only held here for
	 * other code to read.
	 */
	public void setIsPrintGridlines(boolean print){
		this.isPrintGridLine = print;
	}
	
	boolean isPrintGridLine(){
		return this.isPrintGridLine;
	}
	
	private String header;
	private String footer;
	String getPrintHeader(){
		return this.header;
	}
	public void setPrinterFooter(String footers) {
		this.footer = footers;
	}
	public void setPrinterHeader(String headers) {
		this.header = headers;
	}
	public String getPrintFooter() {
		return this.footer;
	}
}
