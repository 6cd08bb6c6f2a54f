/*
 * Maps integer IDs of export options to their property name strings, grouped by output format:
 * common, HTML, Word, PDF, Excel, text, Flash and Excel 2007. Each constant is the index of its
 * name in the private array, and getPropertyName reads that array directly. The constants and the
 * array order must stay in step, or every lookup returns the wrong name.
 */
package jet.naming;

public class ExportPropertyNameConstant {
	
	/**
	 * The position in this array is the property ID, with 60 entries from 0 to 59. A new name must
	 * go at the end with a constant of 60; inserting a name in the middle would shift every later
	 * ID.
	 */
	private static final String[] propertyNames = {"Resolution","NoMargin", 
		"HTMLFiles","EmbeddedCSS", "NoHyperLink","NoPageNumber","DrillDown",
		"CompiliantOutput","UseHTMLDataTable", "HTMLFontSize", "UseChart","ImageChartFormat",
		"WebBrowser","TextOverflow", "Encrypt", "PDFCompatibility", "EncryptionLevel", 
		"RequirePassword", "OpenDOCPassword", "RestrictWithPassword", "PermissionPassword",
	    "PrintingAllowed", "ChangesAllowed", "EnableCopying", "EnableTextAccess",
	    "PDFTOC", "Sign", "ImportDigitalIDMethod", "DigitalIDFile", 
		"DigitFileUserPassword", "ReasonForSigning", "Location", "ContactInformation","NeedCompressImage","CompressImage",
		"GenerateChartsAndBarcodes", "ExcelWordWrap","ExcelFormat","MoreSetting","IncludeShapesInExport",
		"PrintPageHeader","PrintPageFooter","PrintGridlines",
        "DelimitedFormat","DelimiterFormat","TextDelimiter","UseQuoteMark","RepeatLastColumnValueIfNull", 
        "UserDefinedDensity","HorizontalDensity","VerticalDensity","TextCompress","WithHeaderAndFooter",
        "EndOfLine","OnlyData","BestEditing", "PopupWindow","ZipResult","AppletType", "ExcelVersion"};
	
    //Common
    public static final int RESOLUTION = 0;
    public static final int NOMARGIN = 1;

    //HTML
    public static final int HTMLFILES = 2;
    public static final int EMBEDDEDCSS = 3;
    public static final int NOHYPERLINK = 4;
    public static final int NOPAGENUMBER = 5;
    public static final int DRILLDOWN = 6;
    public static final int COMPILIANTOUTPUT=7;
    public static final int USEHTMLDATATABLE = 8;
    public static final int HTMLFONTSIZE = 9;
    public static final int USECHART = 10;
    public static final int IMAGECHARTFORMAT = 11;
    public static final int WEBBROWSER = 12;
    
    
    //Word
    public static final int TEXTOVERFLOW = 13;

    //PDF
    public static final int ENCRYPT = 14;
    /**
     * The PDF block continues from ENCRYPT at 14 through COMPRESSIMAGE at 34, matching the array
     * names from Encrypt to CompressImage.
     */
    public static final int PDFCOMPATIBILITY = 15;
    public static final int ENCRYPTIONLEVEL = 16;
    public static final int REQUIREPASSWORD = 17;
    public static final int OPENDOCPASSWORD = 18;
    public static final int RESTRICTWITHPASSWORD = 19;
    public static final int PERMISSIONPASSWORD = 20;
    public static final int PRINTINGALLOWED = 21;
    public static final int CHANGESALLOWED = 22;
    public static final int ENABLECOPYING = 23;
    public static final int ENABLETEXTACCESS = 24;
    public static final int PDFTOC = 25;
    public static final int SIGN = 26;
    public static final int IMPORTDIGITALIDMETHOD = 27;
    public static final int DIGITALIDFILE = 28;
    public static final int DIGITFILEUSERPASSWORD = 29;
    public static final int REASONFORSIGNING = 30;
    public static final int LOCATION = 31;
    public static final int CONTACTINFORMATION =32;
    public static final int NEEDCOMPRESSIMAGE =33;
    public static final int COMPRESSIMAGE = 34;
    
    //Excel
    public static final int GENERATECHARTSANDBARCODES = 35;
    /**
     * The Excel block runs from 35 to 42, ending with PrintGridlines.
     */
    public static final int EXCELWORDWRAP = 36;
    public static final int EXCELFORMAT = 37;
    public static final int MORESETTING = 38;
    public static final int INCLUDESHAPESINEXPORT = 39;
    public static final int PRINTPAGEHEADER = 40;
    public static final int PRINTPAGEFOOTER = 41;
    public static final int PRINTGRIDLINES = 42;

    //Text
    public static final int DELIMITEDFORMAT = 43;
    /**
     * The text export block runs from 43 to 54, ending with OnlyData.
     */
    public static final int DELIMITERFORMAT = 44;
    public static final int TEXTDELIMITER = 45;
    public static final int USEQUOTEMARK = 46;
    public static final int REPEATLASTCOLUMNVALUEIFNULL = 47;
    public static final int USERDEFINEDDENSITY = 48;
    public static final int HORIZONTALDENSITY = 49;
    public static final int VERTICALDENSITY = 50;
    public static final int TEXTCOMPRESS = 51;
    public static final int WITHHEADERANDFOOTER = 52;
    public static final int ENDOFLINE = 53;
    public static final int ONLYDATA = 54;
    
    //Flash
    public static final int BESTEDITING = 55;
    /**
     * The Flash block runs from 55 to 58, ending with AppletType.
     */
    public static final int POPUPWINDOW = 56;
    public static final int ZIPRESULT = 57;
    public static final int APPLETTYPE = 58;
    
    //Excel2007
    public static final int EXCEL_VERSION = 59;
    
    /**
     * This is a plain array lookup, so for example EXCELFORMAT (37) gives "ExcelFormat". Any ID
     * below 0 or above 59 throws ArrayIndexOutOfBoundsException instead of returning null.
     */
    public static String getPropertyName(int propertyId){
    	return propertyNames[propertyId];
    }
}
