package jet.export.html;

import com.mirevo.util.JRLog;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.rptengine.JCommunicator;
import jet.util.JRInterruptedException;
import jet.util.TempFile;

public class HtmlExporter extends AbstractExporter {

  int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
  protected final int ONE_PIXEL = 1;
  protected StringBuffer _cssBuffer;
  protected List _rstFileList = new ArrayList();  // result file list
  protected String _filename; 
  protected String _exportFileNameHeader;
  protected String _exportPath;
  protected Map _idToStyleTable = new HashMap();
  protected Map _styleTable = new HashMap();
  protected Map _imgPool = new HashMap();
  protected HtmlParameter _params;  //html parameter option
  /**
   * -1 until parameters are read; after that always positive or the communicator's own value.
   */
  protected int _resolution = -1;// export resolution
  protected String _encoding = "UTF-8";  // export html file encoding
  protected int _currentProcessPageCount = 0;
  private int counter = 0;
  protected CommEnumeration _ce;
  HtmlDrillPageExporter drillPageExporter = null;
  private OutputStream outputStream;
  // temp file

  File tempFile;
  BufferedWriter bufferedWriter;

  ImageEngine imageEngine;
  ExportCache exportCache;

  String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
  String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
  private int offset = 0;
  private String fileExtension = ".html";  // file extension for export html


  protected boolean needChartJar = false;

  private long filePathChecked = 0;
  private int resultListState = 1;

  private long clearCount = 0;
  private int totalPageCount = 0;

  /**
   * Three slots; exportHtml and writeTocFile visit every one in order.
   */
  private Communicator[] communicators = new JCommunicator[3];
  public static int _HtmlType = 0;
  public static int Html_oneCommunicator = 0;
  public String _commid = "";
  // suffix per communicator index
  private static String[] commSuffixes = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o",
      "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "aa", "bb", "cc"};

  /**
   * Overwritten with the entry from commSuffixes for each communicator.
   */
  String indexSuffix = "c";
  HashMap deletedFiles = new HashMap();

  int tocWritten = 0;
  private int originalResolution;

  Hashtable drillPageMap = new Hashtable();

  /**
   * write parameter information
   */
  private void initParameters(boolean onlyhead) throws ExpException{
    JRLog.indent("Init parameters");
    if (onlyhead) waitCommunicator();
    if (_params == null) {
      if (JRLog.isError(2))
        JRLog.error(2, 2400023);
      throw new ExpException(131083);
    }

    if (outputStream == null) {
      //check exportPath and filename.if exportPath is not created,create it.
      checkFilePathExist(_filename);
      File file = new File(_filename);
      _exportPath = file.getParent();
      // it can be: .htm or .html
      int length = _filename.length();
      // The suffix is taken from the last '.', or the whole name if there is none, and compared
      // ignoring case. "Report.HTM" switches the extension to ".htm". "report.html" and "report"
      // keep ".html".
      if (_filename.substring(_filename.lastIndexOf('.') ==-1 ? 0: _filename.lastIndexOf('.'), length).equalsIgnoreCase(".htm")) {
        fileExtension = ".htm";
      }
      //get filename header and validate it
      _exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file);
    }

    // Saved before the resolution is overridden so that clear() can put it back on the
    // communicator.
    this.originalResolution = communicators[0].getResolution();
    // get parameter resolution,    set resolution to communicator
    _resolution = _params.getResolution();

    // A resolution of zero or less means it was not set. The communicator keeps its own value, so
    // the setResolution call below changes nothing.
    if (_resolution <= 0) // if resolution, parameter setting is not set
      _resolution = communicators[0].getResolution();
	communicators[0].setResolution(_resolution);

    // get encoding
    _encoding = communicators[0].getEncoding();
    // The comparison ignores case, so "UTF8" is also normalized. The result is the charset name
    // given to the temp file writer in exportHtml.
    if (_encoding.equalsIgnoreCase("utf8"))
      _encoding = "UTF-8";

    Properties nlsProperties = _params.getNLSProperties();
    if(nlsProperties!=null)
      _commu(nlsProperties);

    // With neither hyperlinks nor page numbers, the navigator bar shrinks to one pixel instead of
    // taking its normal height.
    if (!_params.hasHyperlink() && !_params.hasPageNumber())
      navigatorBarHeight = 1;
    JRLog.indent("Parameters list");

    if (JRLog.isTrace(5)) {
      JRLog.trace(5,5400001, _commu);
      JRLog.trace(5,5400002,new Integer(_params.getResolution()));
      JRLog.trace(5,5400026,new Integer(_resolution));
      JRLog.trace(5,5400005,new Boolean(_params.IsExportToMultiFiles()));
      JRLog.trace(5,5400006, new Boolean(_params.hasHyperlink()));
      JRLog.trace(5,5400007, new Boolean(_params.hasPageNumber()));

      JRLog.trace(5,5400008,new Boolean( _params.isEmbededCSS()));
      JRLog.trace(5,5400009,new Boolean( _params.isDhtml()));
      JRLog.trace(5,5400010,new Boolean( _params.isNoMargin()));
      JRLog.trace(5,5400011,new Boolean( _params.isExportAppletChart()));
      JRLog.trace(5,5400012,new Boolean( _params.isIncludeDrillDownFile()));
      JRLog.trace(5,5400013,new Boolean( _params.isForHtmlMail()));

      JRLog.trace(5,5400018,new Integer( _params.getExportImageType()));
      JRLog.trace(5,5400019,_encoding);
      JRLog.trace(5,5400014,_filename);
      JRLog.trace(5,5400015,_exportPath);
      JRLog.trace(5,5400016,_exportFileNameHeader);

      JRLog.trace(5,5400017,new Boolean( _params.isUseExtenalCSSValue()));

      JRLog.trace(5,5400020,new Integer( _params.getOverflowType()));
      JRLog.trace(5,5400021,_params.getURI());
      JRLog.trace(5,5400022,_params.getUrl());
      JRLog.trace(5,5400023,_params.getLastPageURL());
      JRLog.trace(5,5400024,new Boolean( _params.isUseHtmlTable()));
      JRLog.trace(5,5400025,new Boolean( _params.isUseScope()));
      JRLog.trace(5,5400027,_params.getTitle());
      JRLog.trace(5,5400028,new Integer( _params.getBrowserType()));
      JRLog.trace(5,5400029,new Boolean( _params.isAbsoluteFontSize()));
      JRLog.trace(5,5400030,"nls properties="+nlsProperties);
      JRLog.trace(5,5400030,"isSect508Html="+_params.isSect508Html());
    }
  } ; // end of initParameters

  //**************************************************
  //               Function for write toc
  //**************************************************
  private int totalPhysicalPages = 0;

  private void writeTocFile() throws IOException, ExpException {
    getBorderProperties();
    Writer buffer1 = getColSpan(getBottomBorder());

    // Set before anything is written, so it stays 1 even if writing fails partway.
    tocWritten = 1;
    DSTOC dsToc = communicators[0].getDSTOC();// the root DSTOC
    String[] value = getTextStyle(dsToc);
    String tocTreeStyle = value[0];

    buffer1.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
    buffer1.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
    buffer1.write(getBorderJoint() ) ;

    buffer1.write("\n<style type=\"text/css\">");
    buffer1.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
    buffer1.write("\n\t.tocNode{" + tocTreeStyle + "}\n");
    buffer1.write("</style>");
    // Sect508 enhancement
    // do not need js for 508
    if (!_params.isSect508Html()) {
      buffer1.write("\n<script type=\"text/javascript\">");
      buffer1.write("\n\tfunction fold(obj){");
      buffer1.write("\n\t\t if(obj.style.display==\"none\"){");
      buffer1.write("\n\t\t obj.style.display=\"block\";");
      buffer1.write("\n\t\t }else {");
      buffer1.write("\n\t\t obj.style.display=\"none\"");
      buffer1.write("\n\t\t }");
      buffer1.write("\n\t }");
      buffer1.write("\n</script>");
    }
    // end of Sect508

    buffer1.write("\n<title>JReport " + _exportFileNameHeader + " TOC tree</title>");

    buffer1.write("\n</head>");
    buffer1.write("\n<body style=\"margin:0;\" ");
    String bgcolor = null;
    if (dsToc != null)
      bgcolor = HtmlUtil.getColorString(C(dsToc,"Background"));
    if (bgcolor != null)
      buffer1.write("bgcolor=\"#" + bgcolor + "\"");
    buffer1.write(">");

    String []refresh = {"a", "b" , };
    String param[] = refresh;
    buffer1.write("\n\t<div style=\"" + param[0] + "\">");
    String tocLabel = HtmlUtil.HTMLEncode("ReportSet");
    String contentRef = "";
    boolean hasChild = true;
    boolean hyperlink = true;
    int tocNodeType = 1;
    int parent = convertUnitToPixel(0);
    int tocNodeWidth = convertUnitToPixel(0);
    String tocNodeHeight = "12px";

    int i = 0;
    contentRef = _idToStyleTable(tocNodeType, parent, tocNodeWidth);

    buffer1.write("\n\t<div class=\"tocNode\" ");
    buffer1.write("style=\"font-size:" + tocNodeHeight + "\"" + ">");
    String iconPath = _filename(4);
    String handler = "t" + i;
    buffer1.write("<img src=\"" + iconPath + "\"");
    // The fold handler is only added when the script defining fold() was written, which is not the
    // case in Sect508 mode.
    if (hasChild && !_params.isSect508Html())
      buffer1.write(" onclick=\"fold(" + handler + ");return false;\"");
    buffer1.write(" alt=\"" + tocLabel + "\" />");
    if (hyperlink)
      buffer1.write("<a href=\"" + contentRef + "\" target=\"content\" title=\"" +
                    tocLabel + "\">" + tocLabel + "</a>");
    // A failed TOC for one communicator is logged and the rest still get written. Its pages are
    // then left out of totalPhysicalPages.
    for (int j = 0; j < communicators.length; j++) {
      _commu = communicators[j];
      try {
        // Subtrees use handlers "t1", "t2", ..., since the root node below already uses "t0".
        writeCommunicatorToc(buffer1, j+1) ;
        totalPhysicalPages += _commu.getPhysicalTotalPageNum();
      } catch (IOException e) {
        JRLog.error(2,e);
      }
    }
    buffer1.write("\n</div>");
    buffer1.write("\n\t</div>");
    // and add the tailed tag : <html, <head and <title
    buffer1.write("\n</body>\n</html>");
    // Closing this writer closes the TOC file itself.
    buffer1.close(); //close toc.htm file
  }

  //************************************************************************
  /**
   * Export HTML to given file
   * @param filename : file to export
   */
  @Override
  public List exportToFile(String filename) throws ExpException {
    if (JRLog.isTrace(4)) {
         JRLog.trace(4, "Begin to export: ");
         JRLog.trace(4, "filename : " + filename);
    }
    _filename = filename;
    for (int i = 0; i < communicators.length; i++) {
      if (communicators[i] != null) {
        _commu = communicators[i];
        totalPageCount += _commu.getPhysicalTotalPageNum();
      } else i++;
    }
    // Resolution and encoding for the whole export are taken from communicators[0].
    initParameters(true);
    // The TOC is written before any page and only for DHTML. A failure here aborts the export.
    if (_params.isDhtml()) {
      try {
        writeTocFile();
      } catch (IOException ex) {
        throw new ExpException(ex);
      }
    }
    // IOExceptions from the page export are only logged, and the file list collected so far is
    // still returned.
    try {
      exportHtml();
    } catch (IOException ex) {
      JRLog.error(2,ex);
    }
    checkResultFileList();
    if (JRLog.isTrace(4)) {
         JRLog.trace(4, "End of export: ");
         JRLog.trace(4, "_rstFileList : " + _rstFileList.size());
    }
    return _rstFileList;
  }

  /**
   * Prepare the export state for the communicator at the given index
   */
  private void prepareCommunicator(boolean onlyhead, int commIndex) throws ExpException {
    if (onlyhead) waitCommunicator();
    // commIndex must stay below 29, the size of commSuffixes. Index 0 gives suffix "a" and id
    // "_0".
    indexSuffix = commSuffixes[commIndex];
    _commid = "_" + commIndex;

    // Fresh caches and style tables for each communicator, so styles and images of one
    // communicator are not reused by the next.
    exportCache = new ExportCache(null,"html");
    imageEngine = new ImageEngine();
    imageEngine.setResolusion(_resolution);
    deletedFiles = new HashMap();
    _idToStyleTable = new HashMap();
    _styleTable = new HashMap();

  }

    //***************************************************************************
 // Function to export to htm files
 //
 //*************************************************************************
  private void exportHtml() throws ExpException, IOException {
    String s = _exportFileNameHeader + "_html";
    TempFile file = new TempFile(ReportEnv.temporaryPath, s);
    if (JRLog.isTrace(6))
    {
      JRLog.trace(6, "temp file created,fileName = : " + s);
      JRLog.trace(6, "ReportEnv.temporaryPath = : " + ReportEnv.temporaryPath);
    }
    tempFile = file.createTempFile();
    if (JRLog.isTrace(6))
      JRLog.trace(6, "tempFile = : " + tempFile.getPath() );

    _cssBuffer = getColDesc();
    // The page HTML is first buffered in this temp file and written out from it.
    bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
    // Holds the pages of the communicators already exported. With 4 and 6 pages it is 0 during the
    // first, 4 during the second and 10 at the end.
    linkedPageCount = 0;
    for (int i = 0; i < communicators.length; i++)
    {
      _commu = communicators[i];
       prepareCommunicator(true, i);

       try
        {
          // pageIndex carries over from one communicator to the next, so page numbering continues
          // across them.
          pageIndex = buildPages();
        }
        catch (FileNotFoundException ex)
        {
          throw new ExpException(ex);
        }
        catch (JRInterruptedException jrEx){
          if (JRLog.isError(2))
            JRLog.error(2,"html JRInterruptedException", jrEx);
          // Interruptions are rethrown unchanged rather than wrapped in ExpException, so callers
          // can tell a cancel from a failure.
          throw jrEx;
        }
        catch (Exception ex)
        {
          throw new ExpException(ex);
        }
        linkedPageCount += _commu.getPhysicalTotalPageNum();
    }
    try     {
        // In single-file mode the HTML is written once, after all communicators. In multi-file
        // mode exportPages writes it after every page.
        if (!_params.IsExportToMultiFiles())
          writeHtmlFile(false, _currentProcessPageCount, pageIndex);
        if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS()) {
          getColorPropertyByName(); //write parameter part:  class and color property
        }
        bufferedWriter.close();
    }
    catch (IOException ex)
    {
      throw new ExpException(ex);
    }
    finally{

      if (JRLog.isTrace(4))
        JRLog.trace(4,  tempFile + "is deleted");
      // The temp file is removed even when closing or writing fails.
      tempFile.delete();
    }
  }

  private int pageIndex = 0;
  /**
   * Any exception other than an interruption is logged and swallowed, and the page index reached
   * so far is returned. clear() always runs, restoring the communicator's resolution.
   */
  private int buildPages() throws ExpException, Exception, FileNotFoundException {
    JRLog.indent("build html with multi-comunicator file.");
    JRLog.indent("building status:");
    if (_params.isIncludeDrillDownFile())
      createDrillPageExporter();
    try{
      pageIndex = exportPages();
    }
    catch (JRInterruptedException jrEx){
      if (JRLog.isError(2))
        JRLog.error(2,"html JRInterruptedException", jrEx);
      throw jrEx;
    }
    catch (Exception ex){
      if (JRLog.isError(1))
        JRLog.error(1, "HTML export fault:"  , ex);
    }
    finally {
      clear();
    }
    return pageIndex;
  }

  private int linkedPageCount = 0;
  private int exportPages() throws ExpException, JRStopEngineException, IOException {
    int pageIndex2 = pageIndex;
    try{
       _ce = new CommEnumeration(_commu);
        while (_ce.hasMoreElements())
        {
          DSPage dsPage = (DSPage) _ce.nextElement();
          // The counter also advances for null pages, so later page counts still match the
          // positions in the enumeration.
          _currentProcessPageCount ++;
          if (dsPage == null)
          {
            if (JRLog.isTrace(4))
              JRLog.trace(4,4400103, new Integer(_currentProcessPageCount));
            continue;
          }
          // Checked before every page. On a stop, the writer is closed and the temp file deleted
          // before the exception is passed on.
          ExportUtil.checkStop(_commu);
          pageIndex2 = exportPage(dsPage, pageIndex2);
          if(_params.IsExportToMultiFiles())
          {
            writeHtmlFile(true, _currentProcessPageCount, pageIndex2);
          }
          exportDrillPages();
        }
      }
      catch (IOException ex)
      {
       treatIOException(ex, _filename, true);
      }
      catch (JRStopEngineException ex2)
      {
        bufferedWriter.close();
        tempFile.delete();
        throw ex2;
      }
      return pageIndex2;

  }

  private void writeCommunicatorToc(Writer buffer1, int commNum) throws IOException{
    DSTOC dsToc = _commu.getDSTOC();// the root DSTOC
    if (dsToc != null)
      _exportPath(dsToc.getTOCNode(), buffer1,"t" + commNum,dsToc);
  }
    //***************************************************************************
 // Function to export to htm files
 //
 //*************************************************************************
  public List exportToFile(String fileName, int _deep) throws ExpException {
    if (JRLog.isTrace(4))
      JRLog.trace(4, 4400001, "Export to files");
    _filename = fileName;
    // Single-communicator path: init reads resolution, encoding and page count from _commu.
    init(true);
    if(_params.isIncludeDrillDownFile())
      createDrillPageExporter();

    JRLog.indent("build html file.");
    if (JRLog.isTrace(4))
      JRLog.trace(4,4400011);
    JRLog.indent("building status:");
    try
    {
      _cssBuffer();
    }
    catch (JRInterruptedException jrEx){
      if (JRLog.isError(2))
        JRLog.error(2,"html JRInterruptedException", jrEx);
      throw jrEx;
    }
    catch (Exception ex)
    {
      if (JRLog.isError(1))
        JRLog.error(1, "HTML export fault:"  , ex);
    }
    finally
    {
      // Runs even after an error, so the original resolution is always restored.
      clear();
    }
    JRLog.deIndent("building status:");
    if (JRLog.isTrace(4))
      JRLog.trace(4,4400012);
    JRLog.deIndent("build html file.");

    if (JRLog.isTrace(4)){
        JRLog.indent("Result info:");
        JRLog.trace(4,4400003, new Integer(_rstFileList.size()));
        JRLog.trace(4,4400002, _rstFileList);
        JRLog.deIndent("Result info:");
        JRLog.trace(4,4400004);
    }

    JRLog.deIndent("HTML Exporter");
    checkResultFileList();
    return _rstFileList;
  }

  private void createDrillPageExporter() throws ExpException{
    // The drill exporter shares these collections by reference, so its files land in _rstFileList.
    // It must be created after prepareCommunicator has replaced the maps, which is why buildPages
    // creates it.
    drillPageExporter = new HtmlDrillPageExporter(_commu,_params,_filename);
    drillPageExporter._rstFileList = _rstFileList;
    drillPageExporter._imgPool = _imgPool;
    drillPageExporter._cssBuffer = _cssBuffer;
    drillPageExporter._styleTable = _styleTable;
    drillPageExporter.deletedFiles = deletedFiles;
    drillPageExporter._idToStyleTable = _idToStyleTable;
  }

  protected void clear(){
    // Requires init or prepareCommunicator to have run first, since exportCache is only created
    // there.
    _commu.setResolution(originalResolution);
    imageEngine = null;
    exportCache.clear();
  }

  //***************************************************************************
  // Function to init private variables
  //
  //***************************************************************************

  protected void init(boolean onlyhead)
    throws ExpException {
    JRLog.indent("Init parameters");
    if (JRLog.isTrace(4))
      JRLog.trace(4,4400101);
    if (onlyhead) waitCommunicator();
    if (_params == null) {
      if (JRLog.isError(2))
        JRLog.error(2, 2400023);
      throw new ExpException(131083);
    }
    // Both fields start at 0, so by default the total page count comes from this single
    // communicator.
    if (_HtmlType == Html_oneCommunicator)
      totalPageCount = _commu.getPhysicalTotalPageNum();
    if (JRLog.isTrace(5))
      JRLog.trace(5,"get totalpagenumber " + totalPageCount);
    if (outputStream == null) {
      //check exportPath and filename.if exportPath is not created,create it.
      checkFilePathExist(_filename);
      File file = new File(_filename);
      _exportPath = file.getParent();
      // it can be: .htm or .html
      int length = _filename.length();
      if (_filename.substring(_filename.lastIndexOf('.') ==-1 ? 0: _filename.lastIndexOf('.'), length).equalsIgnoreCase(".htm")) {
        fileExtension = ".htm";
      }
      //get filename header and validate it
      _exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file);
    }

    this.originalResolution = _commu.getResolution();
    // get parameter resolution,    set resolution to communicator
    _resolution = _params.getResolution();

    if (_resolution <= 0) // if resolution, parameter setting is not set
      _resolution = _commu.getResolution();
    _commu.setResolution(_resolution);
    // get encoding
    _encoding = _commu.getEncoding();
    if (_encoding.equalsIgnoreCase("utf8"))
      _encoding = "UTF-8";

    // collect the styles into _cssBuffer
    _cssBuffer = getColDesc();
    Properties nlsProperties = _params.getNLSProperties();
    if(nlsProperties!=null)
      _commu(nlsProperties);

    if (!_params.hasHyperlink() && !_params.hasPageNumber())
      navigatorBarHeight = 1;
    JRLog.indent("Parameters list");

    if (JRLog.isTrace(5)) {
      JRLog.trace(5,5400001, _commu);
      JRLog.trace(5,5400002,new Integer(_params.getResolution()));
      JRLog.trace(5,5400026,new Integer(_resolution));
      JRLog.trace(5,5400005,new Boolean(_params.IsExportToMultiFiles()));
      JRLog.trace(5,5400006, new Boolean(_params.hasHyperlink()));
      JRLog.trace(5,5400007, new Boolean(_params.hasPageNumber()));

      JRLog.trace(5,5400008,new Boolean( _params.isEmbededCSS()));
      JRLog.trace(5,5400009,new Boolean( _params.isDhtml()));
      JRLog.trace(5,5400010,new Boolean( _params.isNoMargin()));
      JRLog.trace(5,5400011,new Boolean( _params.isExportAppletChart()));
      JRLog.trace(5,5400012,new Boolean( _params.isIncludeDrillDownFile()));
      JRLog.trace(5,5400013,new Boolean( _params.isForHtmlMail()));

      JRLog.trace(5,5400018,new Integer( _params.getExportImageType()));
      JRLog.trace(5,5400019,_encoding);
      JRLog.trace(5,5400014,_filename);
      JRLog.trace(5,5400015,_exportPath);
      JRLog.trace(5,5400016,_exportFileNameHeader);

      JRLog.trace(5,5400017,new Boolean( _params.isUseExtenalCSSValue()));

      JRLog.trace(5,5400020,new Integer( _params.getOverflowType()));
      JRLog.trace(5,5400021,_params.getURI());
      JRLog.trace(5,5400022,_params.getUrl());
      JRLog.trace(5,5400023,_params.getLastPageURL());
      JRLog.trace(5,5400024,new Boolean( _params.isUseHtmlTable()));
      JRLog.trace(5,5400025,new Boolean( _params.isUseScope()));
      JRLog.trace(5,5400027,_params.getTitle());
      JRLog.trace(5,5400028,new Integer( _params.getBrowserType()));
      JRLog.trace(5,5400029,new Boolean( _params.isAbsoluteFontSize()));
      JRLog.trace(5,5400030,"nls properties="+nlsProperties);
      JRLog.trace(5,5400030,"isSect508Html="+_params.isSect508Html());
    }
    JRLog.deIndent("Parameters list");
    if (JRLog.isTrace(4))
      JRLog.trace(4,4400102);
    JRLog.deIndent("Init parameters");

    exportCache = new ExportCache(null,"html");
    imageEngine = new ImageEngine();
    imageEngine.setResolusion(_resolution);

  }

  protected void checkResultFileList()
  {
     // applet charts need chart.jar in the result file list
    if (drillPageExporter != null && drillPageExporter.isNeedChartJar())
      needChartJar = true;
    // chart.jar is listed next to the export in _exportPath. Each call adds it again.
    if (needChartJar)
      _rstFileList.add(_exportPath + File.separatorChar + "chart.jar");

  }
  boolean isNeedChartJar(){
    return needChartJar;
  }
}
