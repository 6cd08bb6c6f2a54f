/*
 * Creates the objects callers use to build a workbook, all tied to the one GlobalWorksheet taken
 * from the Workbook made in the constructor. Cells, cell patterns, the hyperlink and the image
 * info each come from one cached instance per kind. While that instance's reuse flag is set, it is
 * handed out again with the flag cleared; otherwise a fresh instance replaces it in the cache.
 * Fill and line style objects are delegated to a ChartFactoryImp built on the same
 * GlobalWorksheet, while fonts, styles, sheets and location info are always new objects.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.awt.Image;
import java.io.File;

import jet.export.excel.api.BlankCell;
import jet.export.excel.api.BooleanCell;
import jet.export.excel.api.CellPattern;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.FormulaCell;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.NumberCell;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.api.WindowsOptions;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.imp.xls.chartInfo.ChartFactoryImp;
import jet.export.excel.imp.xls.objWrapper.BlankCellObj;
import jet.export.excel.imp.xls.objWrapper.BooleanCellObj;
import jet.export.excel.imp.xls.objWrapper.FormulaCellObj;
import jet.export.excel.imp.xls.objWrapper.LabelCellObj;
import jet.export.excel.imp.xls.objWrapper.NumberCellObj;

public class BiffFactory extends ExcelFactory{
	private Workbook book;
	private GlobalWorksheet gws;
	private ChartFactory chartFactory;
	
	/**
	 * One cached instance per cell kind; each starts with its reuse flag set, so the first create
	 * call for that kind returns it.
	 */
	private BlankCellObj blank;
	private LabelCellObj label;
	private NumberCellObj number;
	private BooleanCellObj boolErr;
	private FormulaCellObj formular;
	private HyperLinkInfo link;

    private CellPatternImp cellColorPattern;
    private CellPatternImp cellStylePattern;
    private ImgInfo imgInfo;
	
	/**
	 * Black and white are registered in the shared color table before anything else can add
	 * colors, and the chart factory and every cached object receive the same gws.
	 */
	public BiffFactory(File temp,int cell_count) throws DocumentException{
		book = new Workbook(cell_count,temp.getAbsolutePath());
		gws = book.getGlobalWorksheet();
        gws.addColor(java.awt.Color.black);
        gws.addColor(java.awt.Color.white);
		chartFactory = new ChartFactoryImp(gws);

        blank = new BlankCellObj(gws);
        blank.setCanBeReuse(true);
        label = new LabelCellObj(gws);
        label.setCanBeReuse(true);
        number = new NumberCellObj(gws);
        number.setCanBeReuse(true);
        boolErr = new BooleanCellObj(gws);
        boolErr.setCanBeReuse(true);
        formular = new FormulaCellObj(gws);
        formular.setCanBeReuse(true);

        cellColorPattern = new CellPatternImp();
        cellStylePattern = new CellPatternImp();

    	// Starts empty and reusable; createHyperLink fills in the link, tooltip and type on first
    	// use.
    	link = new HyperLinkInfo(null,null,0);
    	link.setCanBeReuse(true);
      imgInfo = new ImgInfo(null,gws);
	}
	
	/**
	 * If the cached object is reusable, the same instance is returned with its flag cleared. Once
	 * the flag is clear, each call allocates a new cell and caches it, and the row and column are
	 * set on whichever instance is returned. The other create*Cell methods follow this pattern.
	 */
	public NumberCell createNumberCell(int row, int col) {
        if(number.canBeReuse()){
            number.setCanBeReuse(false);
        }else{
            number = new NumberCellObj(gws);
        }
        number.setRowCol(row,col);
		return number;
	}

	public BlankCell createBlankCell(int row, int col) {
        if(blank.canBeReuse()){
            blank.setCanBeReuse(false);
        }else{
            blank = new BlankCellObj(gws);
        }
        blank.setRowCol(row,col);
		return blank;
	}

	/**
	 * Solid-color and styled patterns are cached separately so the two overloads never hand out
	 * each other's instance; the fill is applied against the shared gws either way.
	 */
	public CellPattern createCellPattern(Color fillColor) {
        if(cellColorPattern.canBeReuse()){
            cellColorPattern.setCanBeReuse(false);
        }else{
            cellColorPattern = new CellPatternImp();
        }
        cellColorPattern.setColorFill(gws,fillColor);
        return cellColorPattern;
	}

	public CellPattern createCellPattern(int style, Color forColor, Color back) {
        if(cellStylePattern.canBeReuse()){
            cellStylePattern.setCanBeReuse(false);
        }else{
            cellStylePattern = new CellPatternImp();
        }
        cellStylePattern.setStyleFill(gws,(short) style,forColor,back);
		return cellStylePattern;
	}

	public ColorFillInfo createColorFill(Color color) {
		return chartFactory.createColorFill(color);
	}

	/**
	 * Font height is stored in twentieths of a point: 10.5 becomes 210, a negative size becomes 0,
	 * and any fraction left after multiplying is dropped by the int cast. Sizes above 1638.35
	 * points no longer fit a short and wrap.
	 */
	public ExcelFont createFont(String fontName, double fontSize) {
		BFont font = new BFont(gws);
		font.setFontName(fontName);
		if(fontSize < 0)
			fontSize = 0;
		fontSize = fontSize*20;
		font.setFontHeight((short)(int)fontSize);
		return font;
	}

	public FormulaCell createFormulaCell(int row, int col, String formula) {
        if(formular.canBeReuse()){
            formular.setCanBeReuse(false);
        }else{
            formular = new FormulaCellObj(gws);
        }
        formular.setRowCol(row,col);
        formular.setFormulaStr(formula);
		return formular;
	}

	public jet.export.excel.api.GradientInfo createGradientFill(byte directionType) {
		return chartFactory.createGradientFill(directionType);
	}

	/**
	 * On the reuse path the existing object's link, tooltip and type are overwritten in place;
	 * otherwise the constructor sets them and the new object becomes the cached one.
	 */
	public HyperLink createHyperLink(String link, String displayTxt, int type) {
      if(this.link.canBeReues()){
        this.link.setCanBeReuse(false);          
        this.link.setLinkString(link);
        this.link.setToolTip(displayTxt);
        this.link.setType(type);
      }else{
    	  this.link = new HyperLinkInfo(link,displayTxt,type);
      }
      return this.link;
	}

	/**
	 * Same reuse scheme as createHyperLink, with only the image replaced on the reuse path.
	 */
	public ExcelImageInfo createImageInfo(Image image) {
		if(imgInfo.canbeReuse()){
  	  	imgInfo.setCanbeReuse(false);
        imgInfo.setImage(image);
      }else{
        imgInfo = new ImgInfo(image,gws);
      }
      return imgInfo;
	}

	public LabelCell createLabelCell(int row, int col) {
        if(label.canBeReuse()){
            label.setCanBeReuse(false);
        }else{
            label = new LabelCellObj(gws);
        }
        label.setRowCol(row,col);
		return label;
	}

	public LineStyle createLineStyle(int lineType) {
		return chartFactory.createLineStyle(lineType);
	}

	/**
	 * Rows are narrowed to short while columns stay int.
	 */
	public LocInfo createLocInfo(int row1, int col1, int row2, int col2) {
		return new LocInfoImp((short)row1,col1,(short)row2,col2);
	}

	public ExcelShapeInfo createShapeInfo(int shape_type, LineStyle ls) {
		return new ShapesInfo(shape_type,ls);
	}

	public ChartFactory getChartFactory() {
		return chartFactory;
	}

	public ExcelWorkBook getWorkBook() {
		return book;
	}

	public PatternFillInfo createPatternFill(int patternType) {
		return chartFactory.createPatternFill(patternType);
	}

	public CellStyle createCellStyle() {
		return new Xf(gws);
	}
	
	/**
	 * create BooleanCell.
	 */
	public BooleanCell createBooleanCell(int row, int col) {
        if(boolErr.canBeReuse()){
            boolErr.setCanBeReuse(false);
        }else{
            boolErr = new BooleanCellObj(gws);
        }
        boolErr.setRowCol(row,col);
		return boolErr;
	}
	
	/**
	 * Create a ExcelWorkSheet object.
	 * @param sheetName If the sheet name is null or the name is empty(length = 0). This
	 * sheet name will not be changed.
	 */
	public ExcelWorkSheet createSheet(String sheetName) throws DocumentException {
		Worksheet sheet = new Worksheet(gws);
		if(sheetName != null && sheetName.length() != 0)
			sheet.setSheetName(sheetName);
		return sheet;
	}
	
	/**
	 * Create a PageInfoSetup object.
	 */
	public PageInfoSetup creatPageInfoSetup(){
		return new Setup();
	}
	
	/**
	 * Create a windowsOptions object.
	 */
	public WindowsOptions createWindowsOptions(){
		return new Window2(gws);
	}
}
