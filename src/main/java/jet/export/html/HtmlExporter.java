package jet.export.html;

import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.util.JRInterruptedException;
import jet.util.MessageDigestMaker;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.Properties;
import jet.ReportEnv;
import jet.datastream.DSTOC;
import jet.util.TempFile;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import jet.datastream.DataStream;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import java.awt.Color;
import java.util.Vector;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.relayout.table.RectCell;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLineStyle;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;
import jet.connect.DbBinary;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.render.Render;
import jet.export.util.ImageInfo;
import jet.thinviewer.JReportBarcode;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import chart.data.ChartDataSetModel;
import jet.Env;
import jet.datastream.render.RenderHidden;
import jet.export.util.ExpLine;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import com.mirevo.util.loader.DynamicClassManager;
import java.awt.Component;
import java.awt.Dimension;
import jet.datastream.CTGridInfo;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.export.util.BorderProperties;
import jet.export.util.DrawBorderAdapter;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import guitools.PainterConstants;
import guitools.toolkit.Unit;
import java.awt.Font;
import jet.datastream.DSCTField;
import jet.rptengine.JDSCrossTab;
import jet.util.FontSets;
import jet.datastream.render.RenderImageButton;
import jet.export.util.ImageTool;
import jet.util.ImageLoader;
import jet.datastream.CommNode;
import jet.datastream.DSDBField;
import jet.naming.PropertyNameConstant;
import jet.util.CharBinaryFormat;
import jet.util.TreeIterater;
import jet.datastream.render.RenderText;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import jet.export.util.FillPatternAdapter;
import jet.util.RAFile;

/**
 * HTML output
 *
 * HTML export model
 *
 * This class is responsible for exporting a report to HTML Format.
 */
public class HtmlExporter extends AbstractExporter {
    private int exportFlag;

    Hashtable drillPages = new Hashtable();
    int navigatorBarOffset = HtmlConstant.NavigatorBarHeight; // the height of navigation bar


    
    private final int NO_COLOR = -1;
    protected final int ONE_PIXEL = 1;
    /**
     * buffer to contain css style data.
     */
    protected StringBuffer _cssBuffer;
	/**
     * contain export rst file name
     */
    protected List _rstFileList = new ArrayList();  // result file list
    protected String _filename;
	/**
	 * 导出html文件的名字
	 */
    /**
     * export target file name
     */
    protected String _exportFileNameHeader; // 导出时每个文件的名称的前缀字串
	/**
	 * 导出html页面的路径（导出图片的存放地）
	 */
    /**
     * export target file path string.
     */
    protected String _exportPath; // 导出html文件的临时目录

	/**
	 * 元素ID与Style的对应
	 */
    /**
     * for stylizing html element.
     */
    protected Map _idToStyleTable = new HashMap(); // , style name: id--style
                                                   // (cell or bar)
    protected Map _styleTable = new HashMap(); // map to store style info, key:
                                               // style-id,
    // value: css style string
    protected Map _imgPool = new HashMap();

    /**
     * Additional parameters of special operations HTML export.
     */
    protected HtmlParameter _params;
  /**
   * -1 until parameters are read; after that always positive or the communicator's own value.
   */
  protected int _resolution = -1;// export resolution
    /**
     * Defind encoding
     */
	/**
	 * Every file opened through openResultFileWriter is written in this encoding.
	 */
    protected String _encoding = "UTF-8";  // export html file encoding
    // group values of the enclosing groups, separated by '\u0007'
    private String groupPath = "";
    private int lastGroupLevel = 0;
	/**
	 * 导出当前页面时需要导出的子页面
	 */
    protected List _drillDownPagesOfCurrentPage = new ArrayList();
    protected int _currentProcessPageCount = 0;
  private int counter = 0;
    protected int _pageNum = 0;
    private int C = 0;

    protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
    
	private String emptyText = "";

    /** 用于记录导出的HTML页的序号 */
    private int pageIndex = 0;
    protected CommEnumeration _ce;

    HtmlDrillPageExporter drillExporter = null; // 用来生成Drillkey对应的page

    HashMap imageKeys = new HashMap(); 			// 保存图片的Key

    // temporary file that collects the body of the current output file
    File bodyFile;
	ImageEngine imgEngine;
	private static boolean borderStyle = false;
	
	private long abs = 2147483648L;
    
    private RAFile add;
    
    private File addAll;
    
    private PJFDataOutput addSectionAnchor;
    
    private Hashtable arraycopy = new Hashtable();
    private Hashtable background = new Hashtable();
    private Hashtable bgRect = new Hashtable();
    private static final int booleanValue = 131873;
    private long checkFilePathExist = 0;
	private int checkResultFileList = 1;
	private String checkStop = ".tmp";

	private long clear = 0;

	private boolean clearCacheRender = false;
	private int contains = 0;
	private int containsKey = 0;
	private Hashtable convertInchToPixel = new Hashtable();
	private long convertPixelToUnit = 0;
    // TOC node anchor -> anchor name inside the page
	// key:anchor
    Map tocAnchorNames = new HashMap();

    /**
    * export cache
    */
	ExportCache renderCache;

   	/**
   	 * The suffix of report page file name(Default value is .html).
   	 */
   	private String pageFileExtension = ".html";
    // writer of the temporary body file
    BufferedWriter bodyWriter;

    String firstButtonText = JResource.getMessage("HTML_FIRST");
    String prevButtonText = JResource.getMessage("HTML_PREV");
    String nextButtonText = JResource.getMessage("HTML_NEXT");
    String lastButtonText = JResource.getMessage("HTML_LAST");
    String backButtonText = JResource.getMessage("HTML_BACK");
    String skipLinkText = JResource.getMessage("HTML_SKIP");
    String refreshButtonText = JResource.getMessage("HTML_REFRESH");
    String HtmlBorderName = JResource.getMessage("HTML_PAGENUMBERMSG");

    private int exportedPageWidth = 0;
    private int convertUnitToInch = 0;

    private Communicator[] convertUnitToPixel = new JCommunicator[3];

    private int tocPageOffset = 0;

	private int createImage = 0;

    private int pageNumberOffset = 0;
    
    Map zIndexes = new HashMap();

    private String rootTocNodeId = "t0";

    Map tocIconFileNames = new HashMap();

    // make unique id at run time
    protected int idIndex = 0;
    
    HashMap styleIds = new HashMap();


    boolean exportingSections = false; 
	boolean debugComments = false;
	// 508 html的标题级别
	private int headingLevel = 0;

    Map chartYOffsets = new HashMap();

	private int drawDSContainerHeader = -1;

	private int drawExpandableDSContainerHeader = 1;
    private int drawFirstButton = 2;

    boolean tocAnchorsMapped = false;
    private boolean exportingTable = false;

	int lastTableWidth = -1;

    private ArrayList exportElement = new ArrayList();

	private ArrayList exportExpandableTableElements = new ArrayList();
    int maxZIndex = 0;
    private JRVisiableResult imageResult;

	public static final int IMAGETYPE_ERROR = -1;

	public static final int IMAGETYPE_GIF = 4;

	public static final int IMAGETYPE_JPG = 0;

	public static final int IMAGETYPE_PNG = 3;

    HashMap imageNames = new HashMap();

	Map leftBorderWidths = new HashMap();

	Map drillNames = new HashMap();
	private Render imageRender;


	public static final int SCALINGMODE_ACTUALSIZE = 0;
	public static final int SCALINGMODE_FITIMAGE = 1;
	public static final int SCALINGMODE_FITWIDTH = 2;
	public static final int SCALINGMODE_FITHEIGHT = 3;
	public static final int SCALINGMODE_CUSTOMSIZE = 4;
	public static final int SCALINGMODE_ORIGINALSIZE = 5;

	HashMap textStyles = new HashMap();

    HashMap externalAttributes = new HashMap();

	Map topBorderWidths = new HashMap();

    int exists = 0;
	private int exportBodyToIR;
    private boolean exportDrillPage = true;

    Hashtable exportDrillPages = new Hashtable();
    protected Map pageNumToPipeIndexMap = new HashMap();
    
	HtmlDrillPageExporter drillPageExporter = null;
    File file;

    HashMap cachedBlocks = new HashMap();

    private OutputStream outputStream;
  // temp file

  File tempFile;
  BufferedWriter bufferedWriter;
    File exportFile;
    Map htmlEncodeMap = new HashMap();
    BufferedWriter writer;
    String first = JResource.getMessage("HTML_FIRST");
    String prev = JResource.getMessage("HTML_PREV");
    String next = JResource.getMessage("HTML_NEXT");
    String last = JResource.getMessage("HTML_LAST");
    ImageEngine imageEngine;
    ExportCache exportCache;
    String firstLabel = JResource.getMessage("HTML_FIRST");
    String prevLabel = JResource.getMessage("HTML_PREV");
    String nextLabel = JResource.getMessage("HTML_NEXT");
    String lastLabel = JResource.getMessage("HTML_LAST");
    String backLabel = JResource.getMessage("HTML_BACK");
    String skipLabel = JResource.getMessage("HTML_SKIP");
    String refreshLabel = JResource.getMessage("HTML_REFRESH");
    String pageNumberMessage = JResource.getMessage("HTML_PAGENUMBERMSG");
    String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
    String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
    private String extension = ".html";
    private Hashtable hash_CanBeDrillDown = new Hashtable<>();
    private int sumPages = 0;

    private Communicator comm[] = new JCommunicator[3];
    private int beginIndex = 2;

    boolean isDrawHref = false;

    Map drawHrefTag = new HashMap<>();
    int drawLast = 0;

    HashMap drawNext = new HashMap<>();
  private int offset = 0;
  private String fileExtension = ".html";  // file extension for export html
    private int currentPageWidth = 0;
    private String htmlExtension = ".html";
	// 导出applet图表时,是否需要同时导出chart.jar文件
   	/**
	 * flag to indicate if the chart jar file is needed at client side.
	 */
    protected boolean needChartJar = false;

	private Hashtable canBeDrillDown = new Hashtable();

  private long filePathChecked = 0;
  private int resultListState = 1;

  private long clearCount = 0;
  private int totalPageCount = 0;

    @Override
    public void exportToStream(OutputStream os) {

    }; // end of initParameters

    public List exportHtmlBodyToStream(OutputStream out, OutputStream cssOut,
            String outDir) throws ExpException, IOException,
            JRStopEngineException 
    {
		JRLog.indent("HTML Exporter");
		
		if(JRLog.isTrace(4))
			JRLog.trace(4, 4400001, "Export html body and CSS to streams");
		
		outputStream = out;
		
		_exportPath = outDir;
		
		// 加载CSS
		_cssBuffer = getDefaultCss();
		// These settings are forced regardless of the caller's parameters. They are set before
		// init so that init sees them.
		_params.setDhtml(false);
		
		// 导出HTML主文件需将所有的页合并到一个输出流中，所以这里要直接指定为false。
		_params.setIsExportToMultiFiles(false);
		
		// 本方法只输出HTML内容，不包含钻取文件。
		_params.setIsIncludeDrillDownFile(false);
		
		// 使用外部CSS样式。
		_params.setUseExtenalCSSValue(true);
		
		init(true);
		
		writer = new BufferedWriter(new OutputStreamWriter(out));
		JRLog.indent("build html file.");
		if(JRLog.isTrace(4))
			JRLog.trace(4, 4400011);
        JRLog.indent("building status:");
        int preCount = 0;
        try 
        {
            _ce = new CommEnumeration(_commu);
            while (_ce.hasMoreElements()) 
            {
                ExportUtil.checkStop(_commu);
                DSPage page = (DSPage) _ce.nextElement();
                // Skipped and null pages still advance the count, keeping it aligned with
                // enumeration position.
                _currentProcessPageCount++;
                if (!isPageToExport(_currentProcessPageCount)) 
                {
                    continue;
                }
                if (page == null) 
                {
                	if (JRLog.isTrace(4))
                        JRLog.trace(4, 4400103,new Integer(_currentProcessPageCount));
                    continue; 
                }
                preCount = exportPage(page, preCount);
            }
        } 
        catch (IOException ioe) 
        {
            treatIOException(ioe, _filename, true);
        }
        catch (JRInterruptedException e) 
        {
            if (JRLog.isError(2)) 
                JRLog.error(2, "html JRInterruptedException",e);
            throw e;
        } 
        catch (Exception e) 
        {
            if (JRLog.isError(1))
                JRLog.error(1, "HTML export fault:", e);
        } 
        finally 
        {
            clear();
        }
        writer.flush();
        // When cssOut is null, no CSS is written. The bytes use the platform default charset.
        if (cssOut != null)
            cssOut.write(_cssBuffer.toString().getBytes());

        JRLog.deIndent("building status:");
        if (JRLog.isTrace(4)) 
        {
            JRLog.indent("Result info:");
            JRLog.trace(4, 4400003, new Integer(_rstFileList.size()));
            JRLog.trace(4, 4400002,_rstFileList);
            JRLog.deIndent("Result info:");
            JRLog.trace(4, 4400004);
        }
        JRLog.deIndent("HTML Exporter");
        checkResultFileList();
        return _rstFileList;
    }
    
    
    
    // for page level security
    private long maxFileSize = 2147483648L;// 2G by default

	private RAFile interimRandomFile ;

	private File interimFile;

	private PJFDataOutput interimOutput;

	private Hashtable exportOptions = new Hashtable();

	private Hashtable plsTable = new Hashtable(); // key -> int[]{ints of ACLs}

	private Hashtable pageRects = new Hashtable(); // <Interger(pagenum),
													// Rectangle>

	private static final int FILE_MAGIC = 131873;

	private static boolean interimFlag = false;

	/**
	 * The keys are "pg_N" page offsets, "total", and the "idx_" section positions added in
	 * writeIndex.
	 */
	private Hashtable drillDownOffsets = new Hashtable(); // block name -> offset
															// in the interim file

	private long headerPosition = 0;
	private int interimFileIndex = 1;
	private String interimExtension = ".tmp";

	/**
	 * This creates "<exportPath>/interimResult_<index>.tmp" and adds its path to the result list.
	 * A failure to open the file is logged and thrown on.
	 */
	private void createInterimFile(int index) throws IOException {
		String fullfn = _exportPath+ java.io.File.separatorChar + "interimResult_" + index+ interimExtension;
		interimFile = new java.io.File(fullfn);
		try {
			interimRandomFile = new RAFile(interimFile, "rw");
		} catch (IOException e2) {
			JRLog.error(2, e2);
			throw e2;
		}
		interimOutput = new PJFDataOutput(new FileBlockOutputStream(
				interimRandomFile));
		_rstFileList.add(fullfn);
	}

	private void prepareInterimStream() throws IOException {
		exportOptions.put("encoding", _encoding);
		// Options are stored as the strings "true" or "false" so that they fit the string map
		// written by writeStringMap.
		exportOptions.put("isMultifile", (new Boolean(_params
				.IsExportToMultiFiles()).toString()));
		exportOptions.put("isSection508", (new Boolean(_params.isSect508Html())
				.toString()));
		createInterimFile(interimFileIndex);
		writer = new BufferedWriter(new OutputStreamWriter(interimOutput,
				_encoding));
		interimOutput.seek(0);
		// The header layout is: magic as a long, the flag as a boolean, the file count as an int,
		// then the index position as a long. headerPosition marks the int so that writeIndex can
		// rewrite the last two fields.
		interimOutput.writeLong(FILE_MAGIC);
		interimOutput.writeBoolean(interimFlag);// for server
		headerPosition = interimOutput.getPosition();
		interimOutput.writeInt(interimFileIndex); // Number of interim files already
									// generated,default value is 1
		interimOutput.writeLong(1000L); // placeholder, overwritten with the
										// index position in writeIndex()

		JRLog.indent("begin pls prepare : ");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400111, new Long(FILE_MAGIC));
			JRLog.trace(6, 4400112, new Boolean(interimFlag));
			JRLog.trace(6, 4400113, new Long(headerPosition));
		}
	}

	private long bodyStartPosition = 0;
    
    
    public List exportToPlsReslut(String rsltfn) throws ExpException,
			IOException {
		JRLog.indent("HTML Exporter for Page level security");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4400110, "Export to interim result");

		_filename = rsltfn;
		init(true);

		prepareInterimStream();
		// The page body starts right after the header.
		bodyStartPosition = interimOutput.getPosition();

		if (_params.isIncludeDrillDownFile()) {
			createDrillPageExporter();
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400114, new Boolean(_params
					.getisPlsExporter()));
		}
		try {
			exportBodyToIR();
		} catch (IOException ioe) {
			treatIOException(ioe, _filename, true);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, "html JRInterruptedException",
						e);
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(1))
				JRLog.error(1, "HTML export fault:", e);
		} finally {
			clear();
			// Closing happens even when the export fails, so the interim file handle is released.
			interimRandomFile.close();
			interimOutput.close();
		}
		checkResultFileList();
		return _rstFileList;
	}
    

	private boolean sameSize = false;
	private int lastPageHeight = 0;
	private int lastPageWidth = 0;
	private Hashtable indexTable = new Hashtable();

	private long maxPageBytes = 0;// largest page block written so far

	private int interimBlockCount = 0;

	public List exportBodyToIR() throws IOException, ExpException,
			JRStopEngineException {
		long pageStartPos;

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400115);
		}
		_cssBuffer = getDefaultCss();
		// HTML显示时不需要子文件，所以都指定为false。
		_params.setIsExportToMultiFiles(false);
		_params.setDhtml(false);
		// This must be set before the CommEnumeration below, which reads it.
		_params.setisPlsExporter(true);
		try {
			// Until a rollover happens, the file count is 1.
			indexTable.put("idx_0", new Integer(interimFileIndex));
			_ce = new CommEnumeration(_commu, _params.getisPlsExporter());
			plsTable = _commu.getPageACL().getPLSTable();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 4400116, new Integer(plsTable.size()));
			}
			while (_ce.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage) _ce.nextElement();
				// The counter advances before the null check, so "pg_" keys and anchor ids count
				// skipped pages too.
				_currentProcessPageCount++;
				pageStartPos = interimOutput.getPosition();
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 4400117, new Integer(
							_currentProcessPageCount));
					JRLog.trace(6, 4400118, new Long(pageStartPos));
				}

				// The next page is assumed to be no larger than the largest page written so far.
				// If it might cross the per-file limit of 2147483648 bytes (2^31), writing moves
				// to a new interim file. For example, a start of 2,147,000,000 plus a largest page
				// of 600,000 gives 2,147,600,000, which rolls over. The first page always fits,
				// because maxPageBytes starts at 0.
				if ((pageStartPos + maxPageBytes) <= maxFileSize) {
					// the page still fits in the current file; otherwise
					// close it and continue in a new interim file
					drillDownOffsets.put("pg_" + _currentProcessPageCount,
							new Long(pageStartPos));
				} else {
					interimRandomFile.close();
					interimOutput.close();
					interimFileIndex++;

					createInterimFile(interimFileIndex);

					writer = new BufferedWriter(new OutputStreamWriter(
							interimOutput, _encoding));
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, 4400119, new Integer(interimFileIndex));
					}
					// "idx_0" always holds the current number of interim files. "idx_N" holds the
					// last page count stored in file N. For example, rolling over at page 51
					// records idx_1 = 50.
					indexTable.put("idx_0", new Integer(interimFileIndex));
					indexTable.put("idx_" + (interimFileIndex - 1), new Integer(
							_currentProcessPageCount - 1));

					// The new interim file gets no header, so the page's offset restarts at 0
					// within that file.
					drillDownOffsets.put("pg_" + _currentProcessPageCount,
							new Long(0)); // restart recording
				}
				if (page == null) {
					if (JRLog.isTrace(4))
						JRLog.trace(4, 4400120, new Integer(
								_currentProcessPageCount));
					continue;
				}

				ExportUtil.checkStop(_commu);
				_pageNum = page.getPageNum();

				Rectangle pageArea = page.getPageArea();

				Rectangle pgRect = new Rectangle(
						convertUnitToPixel((int) pageArea.getX()),
						convertUnitToPixel((int) pageArea.getY()),
						convertUnitToPixel((int) pageArea.getWidth()),
						convertUnitToPixel((int) pageArea.getHeight()));

				int width = (int) pgRect.getWidth();
				currentPageWidth = width;
				int currentPageHeight = (int) pgRect.getHeight();
				// Content is offset down by the navigation bar height.
				ExpRect pageRect = new ExpRect(0, navigatorBarOffset,
						width, currentPageHeight);
				pageRect.setBgColor(_commu.getHeaderInfo(0).background);

				indent();
				openDiv("pageFrame",
						pageRect, "position:absolute;", null, null);
				// The processing count makes each page's anchor id unique within the output.
				String pgAsId = "mainContent" + _currentProcessPageCount;
				if (_params.isSect508Html() && _params.hasHyperlink()) {
					indent();
					print("<a id=\"" + pgAsId
							+ "\" name=\"mainContent\" style=\"width:25px;\">"
							+ "</a>");
					unindent();
				}
				// A page size is stored only when it differs from the previous page. A reader must
				// carry the last stored size forward to the pages that follow. Keys are page
				// numbers from the page itself, not the processing count.
				if ((lastPageHeight == currentPageHeight)
						&& (lastPageWidth == width)) {
					sameSize = true;
				} else {
					lastPageHeight = currentPageHeight;
					lastPageWidth = width;
					sameSize = false;
				}

				// record the page size only when it differs from the previous page
				if (!sameSize) {
					Integer pgNumObj = new Integer(_pageNum);
					pageRects.put(pgNumObj, pgRect);
					sameSize = false;
				}
				exportPageBody(page);
				writer.flush();
				long pageEndPos = interimOutput.getPosition();

				long blockSize = pageEndPos - pageStartPos;
				// This block size feeds the rollover estimate for the next page.
				if (maxPageBytes < blockSize) {
					maxPageBytes = blockSize;
				}
				exportDrillPages();
				writer.flush();
			}
		}
		catch (IOException ioe) {
			treatIOException(ioe, _filename, true);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, "html JRInterruptedException",
						e);
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(1))
				JRLog.error(1, "HTML export fault:", e);
		} finally {
			clear();
		}
		// This sentinel offset past the last page lets a reader take any page's length as the next
		// "pg_" offset minus its own. A null page records an offset but writes nothing, so its
		// length comes out as 0.
		drillDownOffsets.put("pg_" + (_currentProcessPageCount + 1),
				new Long(interimOutput.getPosition()));
		drillDownOffsets.put("total",new Long(_currentProcessPageCount));

		indexTable.put("idx_" + interimFileIndex, new Integer(
				_currentProcessPageCount));
		writeCssFile();

        writer.flush();
        writer.close();
		writeIndex();// write total Index information
		if (JRLog.isTrace(6)) {
			JRLog.indent("return result :");
			JRLog.trace(4, 4400130, new Integer(
					_rstFileList.size()));
			JRLog.trace(4, 4400131);
		}
		JRLog.deIndent("HTML Exporter");
		return _rstFileList;
	}

	private void writeIndex() throws IOException {
		long exportOptionsPos = interimOutput.getPosition();
		writeIntArrayMap(interimOutput, plsTable);
		long htmlParamsPos = interimOutput.getPosition();
		writeStringMap(interimOutput, exportOptions);
		long pageIndexPos = interimOutput.getPosition();
		writeRectangles(interimOutput, pageRects);
		long pageIdxPos = interimOutput.getPosition();
		writeIntMap(interimOutput, indexTable);
		long idxPos = interimOutput.getPosition();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400121, new Long(exportOptionsPos));
			JRLog.trace(6, 4400122, new Long(htmlParamsPos));
			JRLog.trace(6, 4400123, new Long(pageIndexPos));
			JRLog.trace(6, 4400124, new Long(pageIdxPos));
			JRLog.trace(6, 4400125, new Long(idxPos));
		}

		drillDownOffsets.put("idx_at", new Long(exportOptionsPos));
		drillDownOffsets.put("idx_hp", new Long(htmlParamsPos));
		drillDownOffsets.put("idx_pi", new Long(pageIndexPos));
		drillDownOffsets.put("idx_idx", new Long(pageIdxPos));

		// This map is written last because it carries the start positions of the four sections
		// above. The header points at it.
		writeLongMap(interimOutput, drillDownOffsets);

		// With several files, file 1 is reopened so that the header patch below lands in the file
		// that holds the header. The index tables themselves stay at the end of the last file.
		if (interimFileIndex > 1) {
			createInterimFile(1);
		}

		// This overwrites the placeholders written in prepareInterimStream with the final file
		// count and the position of the offset map, which is the last section written.
		interimOutput.seek(headerPosition);
		interimOutput.writeInt(interimFileIndex);
		interimOutput.writeLong(idxPos);

		interimOutput.flush();

	}

	private void writeIntMap(PJFDataOutput dataOut, Hashtable table)
			throws IOException {
		String pgnum;
		int val;
		// Hashtable enumeration order is unspecified, so a reader must match entries by key, not
		// by position. The format is a count followed by UTF key and int pairs.
		Enumeration keys2 = table.keys();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400126, new Integer(table.size()));
		}
		interimOutput.writeInt(table.size());
		while (keys2.hasMoreElements()) {
			pgnum = (String) keys2.nextElement();
			val = ((Integer) table.get(pgnum)).intValue();
			interimOutput.writeUTF(pgnum);
			interimOutput.writeInt(val);
		}

	}

	/**
	 * The format is a count, then for each key a UTF key, the array length, and that many ints.
	 */
	private void writeIntArrayMap(PJFDataOutput dataOut, Hashtable table)
			throws IOException {
		dataOut.writeInt(table.size());
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400127, new Integer(exportOptions.size()));
		}
		Enumeration keys2 = table.keys();
		String key;
		int val[];
		while (keys2.hasMoreElements()) {
			key = (String) keys2.nextElement();
			dataOut.writeUTF(key);
			val = (int[]) table.get(key);
			dataOut.writeInt(val.length);
			for (int ii = 0; ii < val.length; ii++)
				dataOut.writeInt(val[ii]);
		}
	}

	private void writeStringMap(PJFDataOutput dataOut, Hashtable table)
			throws IOException {

		Enumeration keys2 = table.keys();
		String k;
		String v;
		dataOut.writeInt(table.size());
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400128, new Integer(table.size()));
		}
		while (keys2.hasMoreElements()) {
			k = (String) keys2.nextElement();
			v = (String) table.get(k);
			dataOut.writeUTF(k);
			dataOut.writeUTF(v);
		}
	}

	/**
	 * Only the page number, width and height are written. The rectangle's x and y are dropped.
	 */
	private void writeRectangles(PJFDataOutput dataOut, Hashtable table)
			throws IOException {
		dataOut.writeInt(table.size());

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400129, new Integer(table.size()));
		}
		Enumeration keys2 = table.keys();
		Integer pgNum;

		Rectangle rect;
		while (keys2.hasMoreElements()) {
			pgNum = (Integer) keys2.nextElement();
			dataOut.writeInt(pgNum.intValue());
			rect = (Rectangle) table.get(pgNum);
			dataOut.writeInt(rect.width);
			dataOut.writeInt(rect.height);
		}
	}

	/**
	 * The format is a count followed by UTF key and long position pairs.
	 */
	private void writeLongMap(PJFDataOutput dataOut, Hashtable table)
			throws IOException {
		String blockName;
		long position;
		Enumeration keys = table.keys();
		dataOut.writeInt(table.size());

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400132, new Integer(table.size()));
		}
		while (keys.hasMoreElements()) {
			blockName = (String) keys.nextElement();
			position = ((Long) table.get(blockName)).longValue();
			dataOut.writeUTF(blockName);
			dataOut.writeLong(position);
			if (JRLog.isTrace(6)) {
				JRLog.indent("\n blockName : " + blockName);
				JRLog.indent(" : " + position);
			}
		}
	}

    /**
     * The single-communicator constructor leaves this three-slot default unfilled.
     */
  /**
   * Three slots; exportHtml and writeTocFile visit every one in order.
   */
    private Communicator[] communicators = new JCommunicator[3];
    /** This exporter's mode: one communicator, or several (the array constructor). */
    public int _HtmlType = 0;  // 默认用一个Communicator的模式
    public static int Html_oneCommunicator = 0;
    public static int Html_multiCommunicator = 1;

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
    
    private static String[] copySrc2Dex = new String[] { "a", "b", "c", "d", "e", "f", "g", "h",
			"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
			"v", "w", "x", "y", "z", "aa", "bb", "cc" };


  int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

  //**************************************************
  //               Function for write toc
  //**************************************************
  private int totalPhysicalPages = 0;

  private int linkedPageCount = 0;

    int navBarHeight = HtmlConstant.NavigatorBarHeight;

	String styleIdPrefix = "c";


    int barHeight = HtmlConstant.NavigatorBarHeight;

    int indentLevel = 0;
    private int exportBodyCount;
    private boolean prettyPrint = true;

    // first page number of each communicator in the whole export
    Hashtable commPageOffsets = new Hashtable<>();
    
    public HtmlExporter(Communicator reportCommuer, HtmlParameter params) {
        this._commu = reportCommuer;
        communicators = new Communicator[] { reportCommuer };
        this._params = params;
    }

    /** 使用多个Communicator，以第一个为主 */
    public HtmlExporter(Communicator[] commus, HtmlParameter params) {
        communicators = commus;
        _HtmlType = Html_multiCommunicator;
        _commu = commus[0];
        this._params = params;
    }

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
        fileExtension = extension = pageFileExtension = ".htm";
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
      setNavigatorLabels(nlsProperties);

    // With neither hyperlinks nor page numbers, the navigator bar shrinks to one pixel instead of
    // taking its normal height.
    if (!_params.hasHyperlink() && !_params.hasPageNumber())
      navBarHeight = navigatorBarHeight = 1;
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
  }
  private void writeTocFile() throws IOException, ExpException {
    writeFrameSetFile();
    Writer buffer1 = openResultFileWriter(getTocFilePath());

    // Set before anything is written, so it stays 1 even if writing fails partway.
    tocWritten = 1;
    DSTOC dsToc = communicators[0].getDSTOC();// the root DSTOC
    String[] value = getTextStyle(dsToc);
    String tocTreeStyle = value[0];

    buffer1.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
    buffer1.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
    buffer1.write(getMetaTags() ) ;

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
      bgcolor = HtmlUtil.getColorString(getColorStyleProperty(dsToc,"Background"));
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
    contentRef = getTocLink(tocNodeType, parent, tocNodeWidth);

    buffer1.write("\n\t<div class=\"tocNode\" ");
    buffer1.write("style=\"font-size:" + tocNodeHeight + "\"" + ">");
    String iconPath = getTocIconFileName(4);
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
        waitCommunicator();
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
    renderCache = exportCache = new ExportCache(null,"html");
    imgEngine = imageEngine = new ImageEngine();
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

    _cssBuffer = getDefaultCss();
    // The page HTML is first buffered in this temp file and written out from it.
    // the pages are written (write) to the temp file that writeHtmlFile copies out
    bodyFile = tempFile;
    writer = bodyWriter = bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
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
          writeCssFile(); //write parameter part:  class and color property
        }
        bodyWriter.close();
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
          if (!isPageToExport(_currentProcessPageCount))
            continue;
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
      writeTocNode(dsToc.getTOCNode(), buffer1,"t" + commNum,dsToc);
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
      exportAllPages();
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
    drillExporter = drillPageExporter;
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
        fileExtension = extension = pageFileExtension = ".htm";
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
    _cssBuffer = getDefaultCss();
    Properties nlsProperties = _params.getNLSProperties();
    if(nlsProperties!=null)
      setNavigatorLabels(nlsProperties);

    if (!_params.hasHyperlink() && !_params.hasPageNumber())
      navBarHeight = navigatorBarHeight = 1;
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

    renderCache = exportCache = new ExportCache(null,"html");
    imgEngine = imageEngine = new ImageEngine();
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

    /**
     * Each navigator label is replaced only when its key is present, otherwise the JResource
     * default stays. A value that is not a String fails the cast. skipLinkText has no override here.
     */
    void setNavigatorLabels(Properties prop) {
        Object obj = prop.get("4000101");
        if (obj != null) {
            firstButtonText = (String) obj;
        }
        obj = prop.get("4000102");
        if (obj != null) {
            prevButtonText = (String) obj;
        }
        obj = prop.get("4000103");
        if (obj != null) {
            nextButtonText = (String) obj;
        }
        obj = prop.get("4000104");
        if (obj != null) {
            lastButtonText = (String) obj;
        }
        obj = prop.get("4000105");
        if (obj != null) {
            backButtonText = (String) obj;
        }
        obj = prop.get("4000106");
        if (obj != null) {
            refreshButtonText = (String) obj;
        }
        obj = prop.get("4000107");
        if (obj != null) {
            HtmlBorderName = (String) obj;
        }
    }

    /**
     * Export all pages into html files
     *
     * @throws ExpException
     * @throws JRStopEngineException
     */
    private void exportAllPages() throws ExpException, JRStopEngineException {

        int pageStartYCoord = 0;
        // The page body is collected in a temporary file and copied into each output file. The
        // finally block deletes it on success and on failure.
        bodyFile = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_html").createTempFile();
        try {

            writer = bodyWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(bodyFile), _encoding));
            // In DHTML mode the TOC tree file is written before any page, because it only needs
            // the TOC and not the page bodies.
            if (_params.isDhtml()) {
                writeFramesAndToc();
            }
            //Process content
            _ce = new CommEnumeration(_commu);
            while (_ce.hasMoreElements()) {
                DSPage dsPage = (DSPage) _ce.nextElement();
                // The counter advances even for pages that are skipped or null, so page numbers
                // and anchors keep matching the position in the stream.
                _currentProcessPageCount++;

                if (!isPageToExport(_currentProcessPageCount)) {
                    continue;
                }
                if (dsPage == null) {
                    if (JRLog.isTrace(4)) {
                        JRLog.trace(4, 4400103, new Integer(_currentProcessPageCount));
                    }
                    continue;
                }
                ExportUtil.checkStop(_commu);

                // In single-file mode exportPage returns where the next page starts, so pages
                // stack vertically. In multi-file mode it returns 0, so each file starts at the
                // top.
                pageStartYCoord = exportPage(dsPage, pageStartYCoord);


                if (_params.IsExportToMultiFiles()) {
                    writeHtmlFile(true, _currentProcessPageCount, pageStartYCoord);
                }
                // Drill-down pages collected for this page are exported before the next page,
                // because exportDrillPages clears the list afterwards.
                exportDrillPages();
            }
            // Single-file mode writes one file after all pages, named from the last page count.
            if (!_params.IsExportToMultiFiles()) {
                writeHtmlFile(false, _currentProcessPageCount, pageStartYCoord);
            }
            if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS()) {
                writeCssFile();
            }
            bodyWriter.close();
        } catch (IOException e) {
            treatIOException(e, _filename, true);
        } finally {
            bodyFile.delete();
        }
    }

    protected String writeHtmlFile(boolean multiFile, int i, int pageHeight) throws IOException {
        String pageFilePath = getPageFilePath(i);
        String cssFileName = _exportFileNameHeader + ".css";
        String title = getExportTitle(i);
        // An external stylesheet is linked only for multi-file output without embedded CSS; every
        // other case inlines _cssBuffer.
        if (multiFile && !_params.isEmbededCSS()) {
            writeHtmlFile(pageFilePath, cssFileName, null, title, pageHeight);
        } else {
            writeHtmlFile(pageFilePath, null, _cssBuffer, title, pageHeight);
        }
        // With embedded CSS, the style tables are rebuilt after each file, so the next buffer
        // holds only styles collected since.
        if (_params.isEmbededCSS()) {
            _cssBuffer = getDefaultCss();
            // has output all col value to css buffer and reset
            _styleTable = new HashMap();
            _idToStyleTable = new HashMap();
        }
        return getPageFileName(i);
    }

    /**
     * Closing bodyWriter first flushes the buffered body into bodyFile before it is copied. Reopening bodyWriter afterwards
     * without append truncates bodyFile, so the next output file starts with an empty body.
     */
    protected void writeHtmlFile(String header, String cssFileName, StringBuffer _cssBuffer, String title, int pageHeight) throws IOException {
        bodyWriter.close();
        BufferedOutputStream os = getOutputStream(header);
        BufferedInputStream fis = new BufferedInputStream(new FileInputStream(bodyFile));
        if (!_params.isOnlyExportHtmlBody()) {
            os.write(getHtmlHead(title, _encoding, cssFileName, _cssBuffer).toString().getBytes(_encoding));
            os.flush();
        }
        // The wrapper div has an explicit height because the page content inside is absolutely
        // positioned. In body-only mode the width of the last exported page is added too.
        String sub = "<div style=\"position:relative;top:0;left:0;height:" + pageHeight + "px;";
        if (_params.isOnlyExportHtmlBody()) {
            sub += "width:" + exportedPageWidth + "px;";
        }
        sub += "\">\n";
        os.write(sub.getBytes(_encoding));
        HtmlUtil.copySrc2Dex(fis, os);
        os.write("</div>".getBytes(_encoding));
        if (!_params.isOnlyExportHtmlBody()) {
            os.write("\n</body>\n</html>".getBytes(_encoding));
        }
        fis.close();
        os.close();
        writer = bodyWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(bodyFile), _encoding));
    }

    protected BufferedOutputStream getOutputStream(String header) throws IOException {
        // Every output file is recorded in _rstFileList.
        _rstFileList.add(header);
        return new BufferedOutputStream(new FileOutputStream(header));
    }

    StringBuffer getHtmlHead(String title, String encoding, String cssFileName, StringBuffer _cssBuffer) {
        StringBuffer ret = new StringBuffer(256);
        ret.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        ret.append("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        ret.append(getMetaTags());
        ret.append("\n\t<title>").append(title).append("</title>");
        // A null stylesheet name or null buffer simply leaves out the link or the style block.
        if (cssFileName != null) {
            ret.append("\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(cssFileName).append("\" />");
        }
        if (_cssBuffer != null) {
            ret.append("\n<style type=\"text/css\">\n<!--\n");
            ret.append(_cssBuffer);
            ret.append("-->\n</style>");
        }
        ret.append("\n</head>\n<body>\n");
        return ret;
    }

    protected int exportPage(DSPage page, int pageStartYCoord) throws IOException, JRStopEngineException {
        // _pageNum is the stream page number shifted by pageNumberOffset, and it is what drill pages
        // are exported with.
        _pageNum = (this.pageNumberOffset + page.getPageNum());
        int i = _currentProcessPageCount;
        //Get page size
        Rectangle rect = page.getPageArea();
        rect = new Rectangle(convertUnitToPixel((int) rect.getX()), convertUnitToPixel((int) rect.getY()), convertUnitToPixel((int) rect.getWidth()), convertUnitToPixel((int) rect.getHeight()));

        //Get page width
        int pageWidth = (int) rect.getWidth();
        // Kept for the body-only wrapper width in writeHtmlFile.
        exportedPageWidth = pageWidth;
        //Get page height
        int pageHeight = (int) rect.getHeight();
        exists = 0;

        //Draw page navigator
        openPageDiv(pageStartYCoord, pageWidth, pageHeight);

        //Draw page body
        exportPageBody(page);

        int contentYCoord = pageStartYCoord + navBarHeight;

        //Draw drill-down page entry
        _drillDownPagesOfCurrentPage((int) getPagePrintArea(page).getX(), i, (int) rect.getX(), pageWidth, pageHeight);

        int toReturn = 0;
        // Single-file result is start + bar height + page height + bar height, leaving room for
        // the bottom navigator. For example, with a 20px bar and an 800px page starting at 0, the
        // next page starts at 840.
        int sum = pageHeight + navBarHeight;
        // TOC anchors are drawn only in DHTML mode or when tocAnchorsMapped is set, placed relative
        // to the content below the top bar.
        if (_params.isDhtml() || tocAnchorsMapped) {
            writeTocAnchors(_currentProcessPageCount, contentYCoord);
        }

        if (!_params.IsExportToMultiFiles()) {
            toReturn = contentYCoord + sum;
        }
        exportProcessMonitor(_currentProcessPageCount);
        imageKeys.clear();
        return toReturn;

    }

    protected void exportDrillPages() throws ExpException, IOException,
            JRStopEngineException {
        //Export drill-down pages
        int size = _drillDownPagesOfCurrentPage.size();
        for (int i = 0; i < size; i++) {
            ExportUtil.checkStop(_commu);
            // idIndex is handed to drillExporter and taken back after each drill page, so generated ids keep
            // counting across the main pages and their drill pages.
            drillExporter.idIndex = idIndex;
            exportDrillPage(i);
            idIndex = drillExporter.idIndex;
        }
        _drillDownPagesOfCurrentPage.clear();
    }

    protected void exportDrillPage(int i) throws ExpException, IOException,
            JRStopEngineException {
        drillExporter.exportDrillPage((DrillDownPage) _drillDownPagesOfCurrentPage.get(i), _pageNum);
    }

    /**
     * Opens the outer page div at the given offset. It stays open until the "</div>" written at
     * the end of _drillDownPagesOfCurrentPage, so these two calls must stay paired around
     * exportPageBody.
     */
    private void openPageDiv(int offset, int pageWidth, int pageHeight) throws IOException {
        indent();
        print("<div style=\"position:absolute;overflow:visible;width:100%; top:"+ offset + "px; \">");
        drawPageNavigator(pageWidth, _currentProcessPageCount, 0);
        // The page frame starts below the navigator bar, at y = navBarHeight.
        ExpRect rect = new ExpRect(0, navBarHeight, pageWidth, pageHeight);
        rect.setBgColor(_commu.getHeaderInfo(0).background);
        nextLine();
        openDiv("pageFrame", rect, "position:absolute;", null, null);
        String mainContentId = "mainContent" + _currentProcessPageCount;
        // The skip-link target is written only when both Section 508 output and hyperlinks are on.
        // That is exactly when drawPageNavigator writes the "#mainContent" link to it.
        if (_params.isSect508Html() && _params.hasHyperlink()) {
            indent();
            print("<a id=\"" + mainContentId + "\" name=\"mainContent\" style=\"width:25px;\"></a>");
            unindent();
        }
    }

    private void _drillDownPagesOfCurrentPage(int xOffset, int i, int rectX, int pageWidth, int pageHeight) throws JRStopEngineException, IOException {
        nextLine();
        unindent();
        nextLine();
        drawContainerFooter();
        nextLine();
        print("<br />");
        nextLine();

        // In multi-file mode every page gets a bottom navigator. In single-file mode only the page
        // whose count equals totalPageCount gets one; that is the value also shown as the total
        // in getPageNumberMessage.
        if (_params.IsExportToMultiFiles() || i == totalPageCount) {
            nextLine();
            drawPageNavigator(pageWidth, i, pageHeight + navBarHeight);
        }
        if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
            drawEvaluationMark(rectX, xOffset);
        }
        unindent();
        nextLine();
        print("</div>");

    }

    protected void drawPageNavigator(int pageWidth, int pageId, int offset) throws IOException {

        int navigatorWidth = pageWidth;
        int navigatorHeight = navBarHeight;

        indent();
        print("<div style=\"position:absolute;width:" + navigatorWidth + "px;top:" + offset + "px;height:" + navigatorHeight + "px;\">");
        indent();
        // This anchor is the target that navigator links jump to for this page.
        print("<a name=\"" + getAnchorNameOfPage(pageId) + "\">&nbsp</a>");
        if (_params.hasHyperlink()) {
            nextLine();
            print("<div class=\"" + HtmlConstant.hyperlinkID + " \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:" + pageWidth + "px;\"> ");
            indent();
            if (_params.isSect508Html()) {
                print("<a href=\"#mainContent" + pageId + "\" accesskey=\"s\" title=\"" + skipLinkText + "\">" + skipLinkText + "</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }
            String separator = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            drawNavigatorButton(pageId, separator);
            unindent();
            nextLine();
            endDiv();
        }

        if (_params.hasPageNumber()) {
            nextLine();
            drawPageNumber(pageId, pageWidth);
        }
        unindent();
        nextLine();
        endDiv();
    }

    protected void drawPageNumber(int pageNumber, int pageWidth) throws IOException {
        print("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:" + pageWidth + "px;\"> ");
        print(getPageNumberMessage(pageNumber, totalPageCount));
        endDiv();

    }

    public String getPageNumberMessage(int pageNumber, int totalPageNumber) {
        String msg = HtmlBorderName;
        final String currentPageTag = "@CurrentPageNumber;",
                totalPageTag = "@TotalPageNumber;";
        // A null or empty template gives the default text. For example, page 3 of 10 gives
        // "&nbsp;3&nbsp;of&nbsp;10".
        if (msg == null || msg.equals("")) {
            msg = "&nbsp;" + pageNumber + "&nbsp;of&nbsp;" + totalPageNumber;
        } else {
            // Only the first occurrence of each tag is replaced; any later occurrences stay as
            // literal text.
            int pageTagIndex = msg.indexOf(currentPageTag);
            if (pageTagIndex != -1) {
                msg = msg.substring(0, pageTagIndex) + pageNumber
                        + msg.substring(pageTagIndex + currentPageTag.length());
            }
            pageTagIndex = msg.indexOf(totalPageTag);
            if (pageTagIndex != -1) {
                msg = msg.substring(0, pageTagIndex) + totalPageNumber
                        + msg.substring(pageTagIndex + totalPageTag.length());
            }
        }
        return msg;
    }

    //draw pagenavigator bar
    protected void drawNavigatorButton(int pageId, String separator) throws IOException {

        // A one-page report gets no buttons. The first page gets next and last, the last page gets
        // first and prior, and any other page gets all four.
        if (totalPageCount == 1)
            return;
        if (pageId == 1) {
            drawNextButton(pageId);
            print(separator);
            drawLastButton();
        } else if (pageId == totalPageCount) {
            drawFirstButton();
            print(separator);
            drawPriorButton(pageId);
        } else {
            drawFirstButton();
            print(separator);
            drawPriorButton(pageId);
            print(separator);
            drawNextButton(pageId);
            print(separator);
            drawLastButton();
        }
    }

    private void writeTocAnchors(int pageId, int offset) throws IOException {


        DSTOC stoc = _commu.getDSTOC();
        if (stoc != null) {
            List list = getTocNodesOfPage(stoc.getTOCNode(), pageId);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TOCNode node = (TOCNode) list.get(i);
                int x = convertUnitToPixel(node.getX());
                // The anchor name uses the unshifted node position, the same pattern as the TOC
                // link built in getTocLink. Only the drawn top is moved by the content
                // offset.
                int y = convertUnitToPixel(node.getY());
                String ref = getPositionAnchorName(pageId, x, y);
                y += offset;
                nextLine();
                print("<div class=\"anchor\" style=\"position:absolute;left:"
                        + x + "px; top:" + y + "px;width:1px;height:1px;\"><a name=\""
                        + ref + "\">&nbsp</a></div>");
            }
        }
    }

    private void writeFramesAndToc() throws IOException {

        writeFrameSetFile();
        // With no TOC, the file still gets a header and an empty body without bgcolor.
        Writer nextFileHeader = openResultFileWriter(getTocFilePath());
        exists = 0;
        //Export style contents
        DSTOC stoc = _commu.getDSTOC();
        String[] strs = getTextStyle(stoc);
        nextFileHeader.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        nextFileHeader.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        nextFileHeader.write(getMetaTags());
        nextFileHeader.write("\n<style type=\"text/css\">");
        nextFileHeader.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
        nextFileHeader.write("\n\t.tocNode{" + strs[0] + "}\n");
        nextFileHeader.write("</style>");
        if (!_params.isSect508Html()) {
            nextFileHeader.write("\n<script type=\"text/javascript\">");
            nextFileHeader.write("\n\tfunction fold(obj){");
            nextFileHeader.write("\n\t\t if(obj.style.display==\"none\"){");
            nextFileHeader.write("\n\t\t obj.style.display=\"block\";");
            nextFileHeader.write("\n\t\t }else {");
            nextFileHeader.write("\n\t\t obj.style.display=\"none\"");
            nextFileHeader.write("\n\t\t }");
            nextFileHeader.write("\n\t }");
            nextFileHeader.write("\n</script>");
        }
        nextFileHeader.write("\n<title>JReport " + _exportFileNameHeader + " TOC tree</title>");
        nextFileHeader.write("\n</head>");
        nextFileHeader.write("\n<body style=\"margin:0;\" ");
        String prop = null;
        if (stoc != null) {
            prop = HtmlUtil.getColorString(getColorStyleProperty(stoc, "Background"));
        }
        if (prop != null) {
            nextFileHeader.write("bgcolor=\"#" + prop + "\"");
        }
        nextFileHeader.write(">");
        String[] bb = {"a", "b"};
        nextFileHeader.write("\n\t<div style=\"" + bb[0] + "\">");
        if (stoc != null) {
            // The root container id is "t0". Each child id appends "_" and its index, such as
            // "t0_2_0", so ids are unique along the tree path.
            writeTocNode(stoc.getTOCNode(), nextFileHeader, rootTocNodeId, stoc);
        }
        nextFileHeader.write("\n\t</div>");
        nextFileHeader.write("\n</body>\n</html>");
        nextFileHeader.close();
    }

    private void writeTocNode(TOCNode stoc, Writer nextFileHeader, String str, DSTOC dSTOC) throws IOException {
        if (stoc != null) {
            String displayValue = HtmlUtil.HTMLEncode(stoc.getNodeDisplayValue());
            int pageNo = this.tocPageOffset + stoc.getPage();
            int x = convertUnitToPixel(stoc.getX());
            int y = convertUnitToPixel(stoc.getY());
            int iCount = stoc.getNodeCount();
            String extend = getTocLink(pageNo, x, y);
            // Records which in-page anchor name each TOC node anchor maps to.
            tocAnchorNames.put(stoc.getAnchor(), getPositionAnchorName(pageNo, x, y));
            nextFileHeader.write("\n\t<div class=\"tocNode\" ");
            // Only the root node takes the TOC font size. Nested nodes use 1em and so inherit the
            // size from their parent.
            if (str.equalsIgnoreCase(rootTocNodeId)) {
                String s = getFontSizeCss(getIntStyleProperty(dSTOC, "FontSize"));
                nextFileHeader.write("style=\"font-size:" + s + "\"");
            } else {
                nextFileHeader.write("style=\"font-size:1em;\"");
            }
            nextFileHeader.write(">");
            String souce = getTocIconFileName(stoc.getObjType());
            nextFileHeader.write("<img src=\"" + souce + "\"");
            if (iCount > 0 && !_params.isSect508Html())
                nextFileHeader.write(" onclick=\"fold(" + str + ");return false;\"");
            nextFileHeader.write(" alt=\"" + displayValue + "\" />");
            nextFileHeader.write("<a href=\"" + extend + "\" target=\"content\" title=\"" + displayValue + "\">" + displayValue + "</a>");
            if (iCount > 0) {
                nextFileHeader.write("<div id=\"" + str + "\">");
                for (int i = 0; i < iCount; i++) {
                    writeTocNode((TOCNode) stoc.getNode(i), nextFileHeader, str + "_"
                            + i, dSTOC);
                }
                nextFileHeader.write("</div>");
            }

            nextFileHeader.write("</div>");

        }
    }

    /**
     * get the icon file name of a TOC node type, copying the icon to the export path the first time
     *
     * @param type int
     * @return String
     */
    private String getTocIconFileName(int type) throws IOException {
        // Icons are cached by node type, so each type's icon is copied into the export path and
        // recorded as an output file only the first time it is seen.
        String ret = (String) tocIconFileNames.get(new Integer(type));
        if (ret == null) {
            switch (type) {
                case 33:
                    ret = "subreport13.gif";
                    break;
                case 34:
                    ret = "crosstab13.gif";
                    break;
                case 40:
                    ret = "map_13.gif";
                    break;
                case 44:
                    ret = "group13.gif";
                    break;
                case 45:
                    ret = "sectionobject13.gif";
                    break;
                case 46:
                    ret = "tabular13.gif";
                    break;
                case 47:
                    ret = "tabularcell13.gif";
                    break;
                case 128:
                    ret = "image13.gif";
                    break;
                case 257:
                    ret = "textfiled13.gif";
                    break;
                case 258:
                    ret = "label.gif";
                    break;
                case 260:
                    ret = "specialfields13.gif";
                    break;
                case 265:
                case 266:
                case 16777216:
                    ret = "label.gif";
                    break;
                case 512:
                    ret = "section13.gif";
                    break;
                case 16385:
                case 262179:
                    ret = "table13.gif";
                    break;
                case 262177:
                    ret = "reportbody13.gif";
                    break;
                case 262178:
                    ret = "detailinfo13.gif";
                    break;
                case 262181:
                    ret = "textbox13.gif";
                    break;
                // Unknown types fall back to label.gif and are logged instead of failing the
                // export.
                default:
                    ret = "label.gif";
                    if (JRLog.isTrace(2)) {
                        JRLog.error(2, 2400101, new Integer(type));
                    }
                    break;
            }
            tocIconFileNames.put(new Integer(type), ret);
            String res = "resource/images/" + ret;
            String dest = _exportPath + File.separatorChar + ret;
            HtmlUtil.copyResource(res, dest);
            _rstFileList.add(dest);
        }
        return ret;
    }

    /**
     * Builds the TOC link as the page's file name, then "#", then the anchor name, so the TOC
     * frame can jump into a page file.
     */
    private String getTocLink(int pageNo, int x, int y) {
        String str = getPageFileName(pageNo);

        String str1 = getPositionAnchorName(pageNo, x, y);
        str += ("#" + str1);
        return str;
    }

    private String getPositionAnchorName(int k, int i2, int i3) {
        // Example: page 2 at x 15, y 40 gives "a2_15x40".
        return "a" + k + "_" + i2 + "x" + i3;
    }

    /**
     * Export the body of one page
     *
     * @throws IOException, JRStopEngineException
     */

    void exportPageBody(DSPage dsPage) throws IOException, JRStopEngineException {
        //Get page size
        ExpRect expRect = new ExpRect(getPagePrintArea(dsPage));
        // Only a negative width or height skips the page body; a zero-size area is still drawn.
        if (isInvisibleRectSize(expRect)) {
            return;
        }
        expRect.setBgColor(_commu.getHeaderInfo(0).background);
        indent();
        openDiv(getStyleID(dsPage), expRect, null, null, null);
        exportPageContent(sortElements(dsPage.getChildren()));
        nextLine();
        drawContainerFooter();
        unindent();
    }

    protected boolean isInvisibleRectSize(ExpRect expRect) {
        if (expRect.getHeight() < 0 ||
                expRect.getWidth() < 0) {
            return true;
        }
        return false;
    }

	class DrillDownPage {
		DSPage dsPage;
		String fileUrl;
		int parentPageNum;
		String anchor;

		DrillDownPage(DSPage page, String url, int pageNum, String anchorName) {
			dsPage = page;
			fileUrl = url;
			parentPageNum = pageNum;
			anchor = anchorName;
		}
	}

	/**
	 * Returns null when the binary value is null. bindata itself must not be null.
	 */
	public Image getImageFromBytes(DbBinary bindata) {
	    Image image = null;
	    if(!bindata.isNull()){
	    	byte[] b = bindata.get();
			image = Toolkit.getDefaultToolkit().createImage(b);
	    }
	    return image;
	}

	/**
	 * HTML table output is used when either useHtmlTable or Section 508 is on. Tables with inline
	 * panels are checked before horizontal ones; every other case uses the div-based layout.
	 * exportingTable is true only while a table is exported.
	 */
	private void exportTable(DSTableObject table) throws Exception {
		exportingTable = true;
		if(_params.isUseHtmlTable()||_params.isSect508Html()) {
			if(table.hasInlinePanel()) {//Contains  other tables
				exportInlinePanelTable(table);
			} else if(table.isHorizontal()) {//horizontal Format
				exportHorizontalTable(table);
			} else {//normal table
				exportHtmlTable(table);
			}
		} else {//VG Format
			exportDivTable(table);
		}
		exportingTable = false;
	}

	/**
	 * Exports a horizontal table through an HtmlTableExporter.
	 */
	private void exportHorizontalTable(DSTableObject table) {
		HtmlTableExporter exporter = new HtmlTableExporter(_commu,_params);
		shareStateWith(exporter);
		try {

			exporter.exportNewTableWith_2008horizontal(table);

		}
		catch (JRInterruptedException t) {
		    if (JRLog.isError(2)) {
		                JRLog.error(2,
		                        "html JRInterruptedException" , t);
		            }
		            throw t;

		        } catch (Exception e) {
			JRLog.error(2,e);
		}
		// Still runs after a logged and swallowed exception, so state the helper changed before
		// failing is kept. It is skipped when JRInterruptedException is rethrown.
		takeStateFrom(exporter);
		if(exporter._commid())
		    needChartJar = true;


	}

	/**
	 * Copies state back from the helper exporter once it has finished. The int fields (idIndex,
	 * _currentProcessPageCount, _resolution) were copied by value, so anything the helper advanced
	 * would be lost without this. Any list, map or writer the helper replaced would also be lost.
	 * Keep this in step with shareStateWith.
	 */
	void takeStateFrom(HtmlTableExporter exporter) {
		bodyWriter=exporter.bodyWriter;
		_cssBuffer = exporter._cssBuffer;
		_rstFileList = exporter._rstFileList;
		_imgPool = exporter._imgPool;
		_cssBuffer = exporter._cssBuffer;
		_styleTable = exporter._styleTable;
		styleIds = exporter.styleIds;
		_idToStyleTable = exporter._idToStyleTable;
		renderCache = exporter.renderCache;
		_resolution = exporter._resolution;
		imgEngine = exporter.imgEngine;
		_exportPath = exporter._exportPath;
		_currentProcessPageCount = exporter._currentProcessPageCount;
		_exportFileNameHeader = exporter._exportFileNameHeader;
		idIndex = exporter.idIndex ;
	}

	/**
	 * Hands this exporter's output state to a helper so both write to the same writer, CSS buffer,
	 * file list, image pool and style tables. Every field set here must also be read back in
	 * takeStateFrom.
	 */
	void shareStateWith(HtmlTableExporter exporter) {
		exporter.bodyWriter= bodyWriter;
		exporter._cssBuffer = _cssBuffer;
		exporter._rstFileList = _rstFileList;
		exporter._imgPool = _imgPool;
		exporter._cssBuffer = _cssBuffer;
		exporter._styleTable = _styleTable;
		exporter.styleIds = styleIds;
		exporter._idToStyleTable =_idToStyleTable;
		exporter.renderCache =renderCache;
		exporter._resolution = _resolution;
		exporter.imgEngine = imgEngine;
		exporter._exportPath = _exportPath;
		exporter._currentProcessPageCount = _currentProcessPageCount;
		exporter._exportFileNameHeader = _exportFileNameHeader;
		exporter.idIndex = idIndex ;
	}

	/**
	 * Exports a table that contains inline panels as nested HTML tables.
	 *
	 * @param pane
	 * @throws IOException
	 */
	void exportInlinePanelTable(DSTableObject pane) throws IOException {
		if(isInvisible(pane)) return;

		ExpRect exprect = new ExpRect();
		String lineCSS=setRect(pane, exprect, true, true);

		String id = getStyleID(pane);
		writeRectCSS(id, exprect,null);

		print("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");

		writeSizeAndPosition(exprect);
		if(lineCSS!=null) print(lineCSS);

		print("position:absolute;\" ");
		print(getHtmlAttributes(pane));
		if (_params.isSect508Html())
			print(getHtmlAttribute(pane, "Summary"));
		print(">");

		// The pane's size is converted to pixels before the helper writes the nested rows into the
		// shared writer.
		HtmlTableExporter exporter = new HtmlTableExporter(_commu,_params);
		int mainTableWidth = convertUnitToPixel(pane.getWidth());
		int mainTableHeight = convertUnitToPixel(pane.getHeight());
		shareStateWith(exporter);
		try {
			nextLine();
			exporter.writeVGHTable(pane,mainTableWidth,mainTableHeight);
			unindent();
		}
		catch (InstantiationException e) {
			JRLog.error(2,e);
		}
		catch (IllegalAccessException e) {
			JRLog.error(2,e);
		}
		catch (ClassNotFoundException e) {
			JRLog.error(2,e);
		}
		catch (JRStopEngineException e) {
			JRLog.error(2,e);
		}
		catch (IOException e) {
			JRLog.error(2,e);
		}
		catch (JRInterruptedException t) {
		                    if (JRLog.isError(2)) {
		                        JRLog.error(2,
		                                "html JRInterruptedException" , t);
		                    }
		                    throw t;

		                } catch (Exception e) {
            			JRLog.error(2,e);
		}
		// Must run before the closing tag below, so that this exporter writes through the writer
		// the helper last used.
		takeStateFrom(exporter);
		if(exporter._commid()) {
			this.needChartJar = true;
		}


		nextLine();
		print("</table>");
		unindent();
	}

	/**
	 * 输出容器的外框,并开始一个去掉边框宽度的内部div
	 * @param container
	 * @param adp
	 * @return 总是返回true
	 */
	private boolean openBorderContainer(DSContainer container, DrawBorderAdapter adp) throws IOException, JRStopEngineException {
		boolean flag = true;
		String altText = "";
		ExpRect rect = new ExpRect();
		String style = setRect(container, rect, false, false);
		String texts = getHtmlAttributes(container);
		openDiv(null, rect, style + nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle")), null, texts, true);
		writeRoundBorderImage(container, adp, true);
		// The inner div fits inside the border. Example: 200x100 with a 2 px border gives 196x96
		// at left and top 2.
		int borderWidth = adp.getBorderProperties().getBorderWidth();
		int width = rect.getWidth() - 2 * borderWidth;
		int height = rect.getHeight() - 2 * borderWidth;
		nextLine();
		// This div is left open; closing it belongs to the caller.
		print("<div  style=\"position:absolute; overflow:hidden;width:" + width + "px;height:" + height + "px;left:" + borderWidth + "px;top:" + borderWidth + "px;\" >");
		return flag;
	}
	/**
	 * 对页面中的section打锚
	 * @param section
	 * @throws IOException
	 */
	protected void addSectionAnchor(DSSection section) throws IOException {
		String anchorLabel = getSectionAnchorName(section);
		// An empty label writes no anchor, but nextLine() still runs.
		if (anchorLabel.length() != 0) {
			// The random suffix from 0 to 99 keeps ids apart when the same label repeats, while
			// the name stays the plain label.
			print("\n<a name=\"" + anchorLabel + "\" id=\""+anchorLabel+"_"+(int)(100*Math.random())+"\">&nbsp</a>");
		}
		nextLine();
	}
	/**
	 * 获取section的锚名
	 * @param section
	 * @return
	 */
	private String getSectionAnchorName(DSSection section) {
		return HtmlUtil.HTMLEncode(getFullGroupValue(section, ""));
	}
	/**
	 * 判断对象是不是不可见.对象的宽 或者高为0即为不可见
	 * @param result
	 * @return true:该对象不可见 false:对象可见
	 */
	protected boolean isInvisibleObj(JRVisiableResult result) {
		// A zero or negative width or height counts as invisible.
		if (result.getWidth() <= 0 || result.getHeight() <= 0) {
			return true;
		}
		return false;
	}
	/**
	 * 添加阴影
	 * @param result
	 * @throws IOException
	 */
	protected void drawObjectShadow(JRVisiableResult result) throws IOException {
		if (hasShadow(result)) {
//			 设置阴影宽度为常量
			int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
			Rectangle shadowRect = getPixelBounds(result);
			// The shadow box is shifted down and right by the shadow width and drawn as right and
			// bottom borders in the shadow color.
			ExpRect rect = new ExpRect((int) shadowRect.getX() + shadowWidth, getY(result) + shadowWidth, (int) shadowRect.getWidth() - shadowWidth, (int) shadowRect.getHeight() - shadowWidth);
			if (isInvisibleRectSize(rect)) {
				return;
			}
			String fontStyle = null;
//			 阴影颜色
			String str = "ShadowColor";
			Color shadowColor = getColorStyleProperty(result, str);
			// The color is written inline only when it comes from a formula; otherwise the "s"
			// style class carries it.
			if (CCUtil.isChangeByFormularProperty(result, str)) {
				fontStyle = "border-right-color:#" + HtmlUtil.getColorString(shadowColor) + ";" + "border-bottom-color:#" + HtmlUtil.getColorString(shadowColor) + ";";
			}
			rect.setRightBorder(shadowWidth, shadowColor, 1);
			rect.setBottomBorder(shadowWidth, shadowColor, 1);
			openDiv("s" + getStyleID(result), rect, fontStyle, null, null, false);
			closeObjectDiv();
			nextLine();
		}
	}
	
	/**
	 * 判断对象是否有阴影。 有阴影返回true;
	 */
	protected boolean hasShadow(JRVisiableResult result) {
		return CCUtil.getBooleanPropertyByName(result, "Shadow");
	}

	void exportGoogleMap(DSGMap obj) throws IOException, JRStopEngineException {
		JReportGoogleMap grender = new JReportGoogleMap();
		java.awt.Image img = grender.getMapImage(obj);
		if (img == null) {
			return;
		}
		// The TOC anchor map is built once per export, and only in non-DHTML mode. tocAnchorsMapped
		// guards against rebuilding it.
		if (!_params.isDhtml() && !tocAnchorsMapped) {
			mapTocAnchors();
			tocAnchorsMapped = true;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(img);
		exportImage(obj, img, imageInfo);
		StringBuffer sb = new StringBuffer();

		// The map element is named and identified by the object's hash code, so the image's usemap
		// must use the same value.
		sb.append("<map name=\"").append("map" + obj.hashCode());
		sb.append("\" id=\"").append("map" + obj.hashCode()).append("\">");
		sb.append("</map>");
		print(sb);
	}

	void exportMap(DSMap obj) throws IOException, JRStopEngineException {
		JReportMap mrender = new JReportMap();
		Image img = mrender.getMapImage(obj);
		Vector areaList = obj.getChildren();
		if (img == null) {
			return;
		}
		if (!_params.isDhtml() && !tocAnchorsMapped) {
			mapTocAnchors();
			tocAnchorsMapped = true;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(img);
		exportImage(obj, img, imageInfo);
		StringBuffer sb = new StringBuffer();

		sb.append("<map name=\"").append("map" + obj.hashCode());
		sb.append("\" id=\"").append("map" + obj.hashCode()).append("\">");
		for (int i = 0; i < areaList.size(); i++) {
			JRObjectResult mmr = (JRObjectResult) areaList.elementAt(i);
			// 41: area
			if (mmr.getObjectType() == 41) {
				DSArea area = (DSArea) mmr;
				if (!this.getBooleanStyleProperty(area, "Invisible"))
					exportMapArea(area, sb);
				List children = area.getChildren();
				for (int p = 0; p < children.size(); p++) {
					JRVisiableResult jr = (JRVisiableResult) children.get(p);
					if (!this.getBooleanStyleProperty(jr, "Invisible"))
						exportMapAreaLabel(jr, sb, area);
				}

			}
		}
		sb.append("</map>");
		print(sb);
	}

	private void mapTocAnchors() {
		TOCNode toc = _commu.getDSTOC().getTOCNode();
		mapTocNodeAnchors(toc);
	}

	/**
	 * Walks the TOC tree depth-first and maps every anchor to its position on its page. A null
	 * node ends the branch.
	 */
	private void mapTocNodeAnchors(TOCNode subNode) {
		if (subNode == null)
			return;
		int page = subNode.getPage();
		int x = this.convertUnitToPixel(subNode.getX());
		int y = this.convertUnitToPixel(subNode.getY());
		int count = subNode.getNodeCount();
		tocAnchorNames.put(subNode.getAnchor(), getPositionAnchorName(page, x, y));
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				TOCNode node = (TOCNode) subNode.getNode(i);
				mapTocNodeAnchors(node);
			}
		}
	}

	/**
	 * The key always starts with "#_". The anchor-derived part is appended only when
	 * isNullOrEmpty returns false, and the whole key is HTML-encoded.
	 */
	private String getAreaAnchorHref(DSArea obj) {
		String area = obj.getAnchor();
		String key = "#_";
		if (!this.isNullOrEmpty(area))
			key += replaceChar(area, '\u0010', "_");
		return HtmlUtil.HTMLEncode(key);
	}

	void exportNavigateButton(DSNavigateButton obj) throws IOException,
			JRStopEngineException {
		Render rj = obj.getRender();

		if (isInvisibleObj(obj))
			return;
		ExpRect r = new ExpRect();
		// 设置要标注的图片的位置，宽和高
		String result = setRect(obj, r, true, true);
		exportRenderDiv(obj, rj, r, result, 0, 0);
	}

	void exportFilterControl(DSFilterControl obj) throws IOException,
			JRStopEngineException {
		Render rj = obj.getRender();

		if (isInvisibleObj(obj))
			return;
		ExpRect r = new ExpRect();
		// 设置要标注的图片的位置，宽和高
		String result = setRect(obj, r, true, true);
		exportRenderDiv(obj, rj, r, result, 0, 0);
	}

	// 处理可折叠交叉表的按钮
	void exportExpandButton(DSField obj) throws IOException,
			JRStopEngineException {
		Render rj = renderCache.getRender(obj);

		if (isInvisibleObj(obj))
			return;
		ExpRect r = new ExpRect();
		// 设置要标注的图片的位置，宽和高
		String result = setRect(obj, r, true, true);
		exportRenderDiv(obj, rj, r, result, 0, 0);
	}

	/*
	 * 对Filter，导航按钮，可展开字段
	 */
	void exportRenderDiv(JRVisiableResult obj, Render rj, ExpRect r,
			String result, int flag, int type) throws IOException,
			JRStopEngineException {

		if (rj == null)
			return;
		if (rj instanceof RenderHidden)
			return;

		String highSql = (result);
		drawObjectShadow(obj);
		if (highSql == null)
			highSql = "";
		String transHTMLAttr = "";
		// The z-index is added to the style before the zero-size check, so an invisible rect still
		// updates the cached z-index state.
		int zIndex = getZIndex(obj); // the object's z-index
		highSql += "z-index:" + zIndex + ";";
		if (isInvisibleRectSize(r))
			return;

		boolean isUsePadding = false;
		// Padding is used only for overflow type 0.
		if (_params.getOverflowType() == 0) {
			isUsePadding = true;
		}

		boolean transWhileToHtml = CCUtil.getBooleanPropertyByName(obj,
				"TransWhileToHtml");
		String id = getStyleID(obj);
		// In 508 mode, or when TransWhileToHtml is off, text style is written inline. The "withts"
		// suffix gives these objects a separate style ID from the shared one.
		if (_params.isSect508Html() || !transWhileToHtml) {
			String[] transStyle = getTextStyle(obj);
			transHTMLAttr += transStyle[0];
			highSql += transStyle[1];
			if (transWhileToHtml)
				highSql += "white-space:nowrap;";
			id += "withts";
		}
		String outStr = new String();
		outStr = this.getExternalAttributes(obj, rj);
		outStr += dsId(obj);
		highSql += nullToEmpty(CCUtil.getStringPropertyByName(obj, "ExternalStyle"));
		openDiv(id, r, highSql, transHTMLAttr, outStr, isUsePadding);
		indent();
		exportRender(rj, obj, flag, type);
		// The render cache is cleared right after export, so the next object does not reuse this
		// render's cached state.
		rj.clearCacheRender();
		unindent();
		nextLine();
		closeObjectDiv();

	}
    
    
	public Rectangle getPagePrintArea(DSPage page) {
		int pageX = 0, pageY = 0, width = 0, height = 0;
		if (_params.isNoMargin()) {
			pageX = (int) page.getPageArea().getX();
			pageY = (int) page.getPageArea().getY();
			width = (int) page.getPageArea().getWidth();
			height = (int) page.getPageArea().getHeight();
		}
		else {
			pageX = (int) page.getPrintableArea().getX();
			pageY = (int) page.getPrintableArea().getY();
			width = (int) page.getPrintableArea().getWidth();
			height = (int) page.getPrintableArea().getHeight();
		}
		// With no margin the whole page area is used, otherwise only the printable area; both are
		// converted from report units to pixels.
		return new Rectangle(convertUnitToPixel(pageX),
				convertUnitToPixel(pageY),
				convertUnitToPixel(width), convertUnitToPixel(height));
	}

	/**
	 * A non-empty external CSS class always wins and is returned as is. Otherwise ids are cached
	 * per template, so all results of one template share a class: the first template seen gets
	 * "c0", the next "c1", and so on.
	 */
	protected String getStyleID(Object element) {
		String id = null;
		if (element instanceof DSPage) {
			// page style id
			id = "page"
					+ convertUnitToPixel((int) ((DSPage) element).getPageArea()
							.getHeight())
					+ "x"
					+ convertUnitToPixel((int) ((DSPage) element).getPageArea()
							.getWidth());
		} else if (element instanceof JRObjectResult) {
			// element's style id
			String result = getStringPropertyByName(
					((JRObjectResult) element), "ExternalCSSClassValue");
			if (result != null && !result.equals(""))
				return result;

			DSTemplatible template = ((JRObjectResult) element).getTemplate();
			id = (String) styleIds.get(template);
			if (id == null) {
				id = styleIdPrefix + idIndex++;
				styleIds.put(template, id);
			}
		} else if (element instanceof RectCell) {
			JRObjectResult cell = ((RectCell) element).getDSTableCell();

			String result = getStringPropertyByName(
					cell, "ExternalCSSClassValue");
			if (result != null && !result.equals(""))
				return result;
			
			DSTemplatible template = cell.getTemplate();
			id = (String) styleIds.get(template);
			if (id == null){
				id = styleIdPrefix + idIndex++;
				styleIds.put(template, id);
			}

		} else {
			id = "DefaultStyleID";
			if (JRLog.isTrace( 2 ))
				JRLog.error( 2, 2400102, element);
		}
		return id;
	}
    
	void openDiv(String id, ExpRect rect, String extCSS, String style,
			String addition) throws IOException {
		openDiv( id, rect, extCSS, style, addition, false );
	}

    /**
     *  Writes the opening tag of an absolutely positioned div for the given rect.
     */
    void openDiv(String id, ExpRect rect , String extCSS, String style,
			String addition, boolean fixwid) throws IOException {
    	
    	String cssString = "";
    	
		print("<div ");
		
		if (id != null) {
			cssString = writeRectCSS( id, rect, extCSS );

			print(" class=\"" + id + "\"");
		}
		if (addition != null)
			print(addition);

			print(" style=\"position:absolute;");

			// A div without an id has no class CSS to size it, so its content is never clipped.
			if (fixwid || id == null) {
			print(" overflow:visible;");
		} else {
			print(" overflow:hidden;");
		}
		
		// Borders whose style is not borderStyle[0] are drawn outside the CSS width, so their
		// widths are taken off. A 100px rect with 2px left and right borders gets width:96px.
		int width = rect.getWidth();
		int lineWidth = rect.getLeftBorder().getLineWidth();
		if( rect.getLeftBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			width -= lineWidth;
		lineWidth = rect.getRightBorder().getLineWidth();
		if( rect.getRightBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			width -= lineWidth;
		int height = rect.getHeight();
		lineWidth = rect.getTopBorder().getLineWidth();
		if( rect.getTopBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			height -= lineWidth;
		lineWidth = rect.getBottomBorder().getLineWidth();
		if( rect.getBottomBorder().getLineStyle().equals( ExpLineStyle.borderStyle[0] ) == false )
			height -= lineWidth;
		
		writePositionStyle( rect );
		// borders wider than the rect must not give a negative size
		width = width > 0 ? width : 0;
		height = height > 0 ? height : 0;
		print( "width:" + width + "px;height:" + height + "px;" );
		
		// Inline mode repeats the class CSS inside the style attribute; otherwise only the given
		// style string is written.
		if( _params.isWriteCSSInline() )
			print(cssString);
		else if( style != null )
			print( style );
		
		print("\" >");
	}

    @SuppressWarnings("unused")
	private String _rstFileList( int left, int top,
            int width, int height, String imgSrc,
            String href, String attr, String id ) {
    	return null;
    }

    private String getEndDivTag() {
        return "</div>";
    }

	/**
	 * Only the first call for an id builds and emits the class rule; later calls return the cached
	 * CSS even if rect or extCSSString differ. An empty result is cached too but no rule is
	 * written for it.
	 */
	protected String writeRectCSS(String id, ExpRect rect,
			String extCSSString) {
		String str = null;
		if (_idToStyleTable.containsKey(id) == false) {
			StringBuffer sb = new StringBuffer();

			if (extCSSString != null) {
				sb.append(extCSSString);
			}
			if (rect != null) {
				sb.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
				sb.append(getBorderStyle(rect));
			}
			if (sb.length() > 0) {
				addCss("\t." + id + "{" + sb.toString() + "}\n");
			}
			str = sb.toString();
			_idToStyleTable.put(id, str);
		} else
			str = (String) _idToStyleTable.get(id);
		return str;
	}

	StringBuffer getBorderSideCss( String side, ExpLineStyle border ){
		StringBuffer sb = new StringBuffer();
		// A side is written only when it has a width, a colour and a style other than
		// borderStyle[0].
		if (border != null && border.getLineWidth() > 0 && border.getColor() != null
				&& !border.getLineStyle().equals(
						ExpLineStyle.borderStyle[0]))
			{
			sb.append(side).append(":");
			sb.append(getBorderLineCss(border));
		}
		return sb;
	}
	protected StringBuffer getBorderStyle(ExpRect rect) {
	        	
		StringBuffer sb = new StringBuffer();
		// If one of the change flags tested here is set, no border CSS goes into the shared class.
		if( rect.isChangeby_rightBorder() || rect.isChangeby_bottomBorder() || 
			rect.isChangeby_leftBorder() || rect.isChangeby_topBorder() )
			return sb;
		sb.append( getBorderSideCss( "border-top", rect.getTopBorder() ) )
    		.append( getBorderSideCss( "border-bottom", rect.getBottomBorder() ) )
    		.append( getBorderSideCss( "border-left", rect.getLeftBorder() ) )
    		.append( getBorderSideCss( "border-right", rect.getRightBorder() ) );
    	
		
		return sb;
	}

	/**
     *  Orders elements: background shapes, other shapes, the remaining elements
     *  in reverse order, then tables.
     */
	protected List sortElements(Vector input) {
		List backGshapes = new ArrayList();
		List shapes = new ArrayList();
		List elements = new ArrayList();
		List tables = new ArrayList();

		int size = input.size();
		for (int i = 0; i < size; i++) {
			Object element = input.get(i);
			if (element instanceof DSShape) {
				if (((JRObjectResult) element).getObjectType() == 22) {
					backGshapes.add(element);
				} else {
					shapes.add(element);
				}
			} else if (element instanceof DSTable) {
				tables.add(element);
			} else {
				elements.add(element);
			}
		}
		List returnElement = new ArrayList();

		returnElement.addAll(backGshapes);
		returnElement.addAll(shapes);
		for (int i = elements.size() - 1; i >= 0; i--) {
			returnElement.add(elements.get(i));
		}
		returnElement.addAll(tables);
		return returnElement;
	}
	/**
	 * Chooses the external-CSS layout path or the full one; both remove shapes from the given
	 * list.
	 */
	void exportPageContent(List list) throws IOException, JRStopEngineException {
		if( _params.isUseExtenalCSSValue() ){
			exportWithExternalCss( list );
		}
		else{
			exportWithFullLayout( list );
		}
	}
	protected void writeDebugInfo( JRObjectResult result ) throws IOException {
		writeDebugComment( result, "" );
	}
	private void writeDebugComment( JRObjectResult result, String comment ) throws IOException {
		// Debug comments are written only while debugComments is set; a non-empty label is followed by
		// "==".
		if( debugComments ){
			if( comment != null && !comment.equals( "" ) )
				comment += "==";
			try {
				print( "<!--" + comment + result.getClass() + " templ name:" + result.getTemplate().getInstName() + "  template id:" +   result.getTemplateIndex() + "-->");
			} catch (IOException e) {
				JRLog.error( 2, e );
			}
			nextLine();
		}
	}

	private void exportWithExternalCss(List list) throws IOException,
			JRStopEngineException {

		List sectionList = new ArrayList();
		List shapeList = new ArrayList();

		DSTable table = null;
		// Walking backwards lets list.remove(i) run without shifting entries still to be visited;
		// sectionList therefore ends up in reverse order.
		for (int i = list.size(); --i >= 0;) {

			Object o = list.get(i);
			if (o instanceof DSSection) {
				sectionList.add(o);
			} else if (o instanceof DSShape) {
				shapeList.add(o);
				// Shapes are removed so the content loop below does not export them again. Tables
				// stay in the list on this path.
				list.remove(i);
			} else if (o instanceof DSTable)
				table = (DSTable) o;
		}
		// exportingSections is true only while sections are being handled.
		exportingSections = true;
		for (int i = 0, size = sectionList.size(); i < size; i++) {
			if (!isInvisible((DSSection) sectionList.get(i))) {
				writeDebugInfo((DSSection) sectionList.get(i));
				exportSection((DSSection) sectionList.get(i));
			}
		}
		exportingSections = false;
		for (int i = 0, size = shapeList.size(); i < size; i++) {
			if (!isInvisible((DSShape) shapeList.get(i))) {
				writeDebugInfo((DSShape) shapeList.get(i));
				exportShape((DSShape) shapeList.get(i));
			}
		}

		for (int i = list.size(); --i >= 0;) {
			exportElement( resolveReference( (JRObjectResult) list.get(i) ) );
		}
		
		// On this path, section border divs are written only when the page holds a table.
		if ( table != null) {
			exportingSections = true;

			int len = sectionList.size();
			for (int i = 0; i < len; i++) {

				if( isInvisible(((JRObjectResult) sectionList.get(i)) ) )
					continue;
				
					writeBorderDiv( resolveReference( (JRObjectResult) sectionList
							.get(i) ) );
			}
			exportingSections = false;
		}

	}
    boolean isInvisible( JRObjectResult result ){ 
    	return getBooleanStyleProperty( result, "Invisible" );
    }

	private void exportWithFullLayout(List list) throws IOException,
			JRStopEngineException {
		List sectionList = new ArrayList();
		List shapeList = new ArrayList();

		DSTable table = null;

		// Shapes and the table are taken out of the caller's list; only sections and other
		// contents remain for the content loop.
		for (int i = list.size(); --i >= 0;) {

			Object o = list.get(i);
			if (o instanceof DSSection) {
				sectionList.add(o);
			} else if (o instanceof DSShape) {
				shapeList.add(o);
				list.remove(i);
			} else if (o instanceof DSTable) {
				table = (DSTable) o;
				list.remove(i);
			}
		}

		// background of the table
		if (table != null) {
			indent();
			JRObjectResult element = resolveReference( table );
			writeBackgroundDiv( element );
			unindent();
		}
		exportingSections = true;

		int len = sectionList.size();
		for (int i = 0; i < len; i++) {
			JRObjectResult element = resolveReference( (JRObjectResult) sectionList
					.get(i) );
			writeBackgroundDiv( element );

		}
		if (table != null) {
			exportTableDiv( table );
		}

		len = shapeList.size();
		for (int i = 0; i < len; i++) {

			DSShape shape = ((DSShape) shapeList.get(i));
			// Only type-23 shapes that are not invisible get a background div here.
			if (shape.getObjectType() != 23
					|| (isInvisible( shape ))) {
				continue;
			}
			writeShapeBackgroundDiv( (DSShape) resolveReference((JRObjectResult) shapeList.get(i)) );

		}
		exportingSections = false;

		// draw contents
		for (int i = list.size(); --i >= 0;) {
			exportElement( resolveReference( (JRObjectResult) list.get(i) ) );
		}

		// borders of sections
		for (int i = 0, size = sectionList.size(); i < size; i++) {
			writeBorderDiv( resolveReference( (JRObjectResult) sectionList.get(i) ) );
		}

		if (table != null) {
			writeBorderDiv( resolveReference( table ) );
		}

		for (int i = 0, size = shapeList.size(); i < size; i++) {

			DSShape shape = ((DSShape) shapeList.get(i));
			if (shape.getObjectType() != 23
					|| (isInvisible( shape ))) {
				continue;
			}

			writeShapeBorderDiv( (DSShape) resolveReference((JRObjectResult) shapeList.get(i)) );
		}

		// Type-22 shapes are exported last so they lie above everything else.
		for (int i = 0, size = shapeList.size(); i < size; i++) {
			if (((DSShape) shapeList.get(i)).getObjectType() == 22) {
				exportElement( resolveReference( (JRObjectResult) shapeList.get(i) ) );
			}
		}
	}


    /**
     * Writes the border div of a type-23 shape with the class id plus "sbd"; other types write
     * nothing.
     */
    private void writeShapeBorderDiv(DSShape shape) throws IOException {

    	int objectType = shape.getObjectType();
    	
    	if (objectType != 22 && objectType != 23)
			return;
    	
		String externalCSSString = "";
		
		DSShapeRegion region = new DSShapeRegion(shape, DSShapeRegion.RelativePosition);
		
		Rectangle rectReg = region.getShapeRegion();
		if( rectReg == null)
			return;
		
		String id = getStyleID( shape );
		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		
		left = convertUnitToPixel( (int) rectReg.getX() );
		top = convertUnitToPixel( (int) rectReg.getY() );
		width = convertUnitToPixel( (int) rectReg.getWidth() );
		height = convertUnitToPixel( (int) rectReg.getHeight() );
		// normalize negative sizes
		if( width < 0 ){
			left += width;
			width = Math.abs( width );
		}
		if( height < 0 ){
			top += height;
			height = Math.abs( height );
		}
		ExpRect rect = new ExpRect( left, top, width, height );
		
		boolean notRegistered = ! _idToStyleTable.containsKey( id );
		
			if( objectType == 23){
				if( isInvisibleRectSize(  rect) ) 
					return;
				// A new class takes the border from the shape's properties. An existing class
				// keeps its first CSS, so only formula-driven properties are written as extra CSS.
				if( notRegistered ){
					Color color = getColorStyleProperty( shape, "BorderColor" );
					int style = getIntStyleProperty( shape, "BorderStyle");
					rect.setBorderStyle( convertUnitToPixel( getIntStyleProperty( shape, "BorderWidth")), color, style );
				} else{
					if( CCUtil.isChangeByFormularProperty( shape, "BorderWidth" )  )
						externalCSSString += "border-width:" + convertUnitToPixel( getIntStyleProperty( shape, "BorderWidth" ) ) + "px;";
					if( CCUtil.isChangeByFormularProperty( shape, "BorderColor" ) )
						externalCSSString += "border-color:#" + HtmlUtil.getColorString( getColorStyleProperty( shape, "BorderColor" ) ) + ";";
					if( CCUtil.isChangeByFormularProperty( shape, "BorderStyle" ) )
						externalCSSString += "border-style:" + ExpLineStyle.borderStyle[ getIntStyleProperty( shape, "BorderStyle" ) ] + ";" ;
				}
				indent();
				writeDebugInfo( shape );
				// for section, Always add id
					openDiv(id + "sbd", rect, externalCSSString, null, null, false );

				closeObjectDiv();
				unindent();
			}

		
	}


	/**
	 * Writes the background div of a type-23 shape with the class id plus "bg"; the class gets the
	 * background colour only the first time.
	 */
	private void writeShapeBackgroundDiv(DSShape shape) throws IOException {

    	int objectType = shape.getObjectType();
    	
    	if (objectType != 22 && objectType != 23)
			return;
    	
		String externalCSSString = "";
		
		DSShapeRegion region = new DSShapeRegion(shape, DSShapeRegion.RelativePosition);
		
		Rectangle rectReg = region.getShapeRegion();
		if( rectReg == null)
			return;
		
		String id = getStyleID( shape );
		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		
		left = convertUnitToPixel( (int) rectReg.getX() );
		top = convertUnitToPixel( (int) rectReg.getY() );
		width = convertUnitToPixel( (int) rectReg.getWidth() );
		height = convertUnitToPixel( (int) rectReg.getHeight() );
		// normalize negative sizes
		if( width < 0 ){
			left += width;
			width = Math.abs( width );
		}
		if( height < 0 ){
			top += height;
			height = Math.abs( height );
		}
		ExpRect rect = new ExpRect( left, top, width, height );
		
		boolean notRegistered = ! _idToStyleTable.containsKey( id );
		
			if( objectType == 23 ){
				if( isInvisibleRectSize(  rect) ) 
					return;
				if( notRegistered ){
					rect.setBgColor( getColorStyleProperty( shape, "Background" ) );
				} else{
					if( CCUtil.isChangeByFormularProperty( shape, "Background" )  )
						externalCSSString = HtmlUtil.getHtmlBgColorTags( getColorStyleProperty( shape, "Background" )) ;
				}
				indent();
				writeDebugComment( shape, "bd" );
				// for section, Always add id
					openDiv(id  + "bg", rect, externalCSSString, null, null, false );
	
				closeObjectDiv();
				unindent();
			}				 
	
	}




    /**
     * Writes a "table" div, its children through the same layout path, and then closes the div.
     */
    private void exportTableDiv(DSTable table) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();
        
 		openDiv( "table", rect, setRect( table, rect, false, false ), null, null, false );

        exportPageContent(table.getChildren());
        
		endDiv();// end for table start element
		
    }


	/**
	 * Writes the border div of a section or table with the class id plus "bd". It is skipped when
	 * the element is invisible, has no size, or has no visible border and no extra CSS.
	 */
	private void writeBorderDiv(JRObjectResult element) throws IOException {
		if( isInvisible( element ))
			return;
		
		
		ExpRect rect = new ExpRect();
		String extCSS = setRect( (JRVisiableResult) element , rect, false, true );
		if( isInvisibleRectSize( rect ) )
			return;
        if( hasNoVisibleBorder( rect ) && (extCSS == null || extCSS.equals( "" ))  )
			return;
		
		indent();
		writeDebugComment( element, "bd" );
		openDiv( getStyleID( element ) + "bd", rect, extCSS, null, null, false );
		
		endDiv();
		
		unindent();
	}

	/**
	 * Writes the background div of the element.
	 */
	void writeBackgroundDiv( JRObjectResult element ) throws IOException{
		
		if( isInvisible( element ))
			return;
		
		ExpRect rect = new ExpRect();
        String extCSS = setRect( (JRVisiableResult) element, rect, true, false );
        if( isInvisibleRectSize( rect ) )
			return;
       
		// Nothing is written when there is neither a background colour nor extra CSS.
		if( rect.getBgColor() == null && (extCSS == null || extCSS.equals( "" ))  )
			return;

		indent();
		writeDebugComment( element, "bg" );

		openDiv( getStyleID( element ) + "bg", rect, extCSS, null, null, false );
		
		endDiv();

    	unindent();
	}

	/**
	 * Returns true if no border of the rect is visible.
	 */
	private boolean hasNoVisibleBorder( ExpRect rect ){
		// if all border info are none or blank.
		if( isBorderHidden( rect.getTopBorder() ) &&
			isBorderHidden( rect.getRightBorder() ) &&
			isBorderHidden( rect.getLeftBorder() ) &&
			isBorderHidden( rect.getBottomBorder() ) )
			return true;
		return false;
	}
	/**
	 * A border counts as not drawn when its style is borderStyle[0], its colour is null or its
	 * width is 0.
	 */
	private boolean isBorderHidden( ExpLineStyle border ){
		if( border.getLineStyle() == ExpLineStyle.borderStyle[ 0 ] )
			return true;
		if( border.getColor() == null )
			return true;
		if( border.getLineWidth() == 0 )
			return true;
		return false;
	}

	/**
	 * Writes one report object. DSGroup markers write nothing and only move the headingLevel
	 * counter: -1 raises it, 1 lowers it, any other flag leaves it alone. Objects for which isInvisible(or)
	 * is true are skipped entirely.
	 */
	protected void exportElement(JRObjectResult or) throws IOException, JRStopEngineException {
		if (or instanceof DSGroup) {
			int mode = ((DSGroup) or).getFlag();
			if (mode == -1)
				headingLevel++;
			else if (mode == 1)
				headingLevel--;
			return;
		}
		if (isInvisible(or))
			return;

		indent();

		writeDebugInfo(or);

		// The first matching branch wins, so an object that matches several of these types goes
		// only to the earliest one. Moving a branch changes which handler runs.
		if (or instanceof DSNavigateButton) {
			exportNavigateButton((DSNavigateButton) or);
		} else if (or instanceof DSFilterControl) {
			exportFilterControl((DSFilterControl) or);
		} else if (or instanceof DSField) {
			exportExpandButton((DSField) or);
		} else if ((or instanceof DSParameterForm) || (or instanceof DSNavigateControl)) {
			exportContainer((DSContainer) or);
		} else if (or instanceof DSSection) {
			exportSection((DSSection) or);
		} else if (or instanceof DSPicture) {
			int t = or.getObjectType();
			if (t == 128) {
				exportPicture((DSPicture) or);
			} else if (t == 129) {
				exportDbPicture((DSPicture) or);
			}
		} else if (or instanceof DSColumn) {
			exportColumn((DSColumn) or);
		} else if (or.getObjectType() == 4096) {
			exportVisibleResult((JRVisiableResult) or);
		} else if (or instanceof DSBarcode) {
			exportBarcode((DSBarcode) or);
		} else if (or instanceof DSTableCell) {
			exportTableCell((DSTableCell) or);
		} else if (or instanceof DSTableRow) {
			exportTableRow((DSTableRow) or);
		} else if (or instanceof DSTextBox) {
			exportTextBox((DSTextBox) or);
		} else if (or instanceof DSMultiValueContainer) {
			exportMultiValueContainer((DSMultiValueContainer) or);
		} else if (or instanceof DSChartPlatform) {
			writeChartMap((DSChartPlatform) or);
		} else if (or instanceof DSTabularCell) {
			exportTabularCell((DSTabularCell) or);
		} else if (or instanceof DSParagraphText) {
			exportParagraphText((DSParagraphText) or);
		} else if (or instanceof DSTextObj) {
			exportTextObject((DSTextObj) or);
		} else if (or instanceof DSCrossTab) {
			exportCrossTab((DSCrossTab) or);
		} else if (or instanceof DSTable) {
			exportTableContainer((DSTable) or);
		} else if (or instanceof DSBody) {
			exportBody((DSBody) or);
		} else if (or instanceof DSTabular) {
			exportTabular((DSTabular) or);
		} else if (or instanceof DSParagraph) {
			exportParagraph((DSParagraph) or);
		} else if (or instanceof DSTableObject) {
			// An interruption is logged and rethrown so the export stops. Any other failure in a
			// table object is only logged, and the rest of the page is still written.
			try {
				exportTable((DSTableObject) or);
			} catch (JRInterruptedException ee) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "html JRInterruptedException", ee);
				}
				throw ee;
			} catch (Exception e) {
				JRLog.error(2, e);
			}
		} else if (or instanceof DSSubReport) {
			exportSubReport((DSSubReport) or);
		} else if (or instanceof DSShape) {
			exportShape((DSShape) or);
		} else if (or instanceof DSMap) {
			exportMap((DSMap) or);
		}

		// Sliders and GMaps are checked in a separate chain, so they also get any handler from the
		// chain above that they match.
		if (or instanceof DSSlider)
			exportSlider((DSSlider) or);
		else if (or instanceof DSGMap)
			exportGoogleMap((DSGMap) or);
		// This runs after every written object and pairs with the indent() above.
		unindent();
	}

	private void exportTableRow(DSTableRow dstablerow) throws IOException, JRStopEngineException {
		exportContainer(dstablerow);
	}

	/**
	 * Follows a chain of references to the object they finally point at. The Y position is taken
	 * only from the parent of the first reference. A chart reached through a reference records
	 * that height under its page and template key.
	 */
	JRObjectResult resolveReference(JRObjectResult jrobjectresult) {
		JRObjectResult curr = jrobjectresult;
		int t = curr.getObjectType();
		int h = 0;
		boolean ref = false;
		// 8192: reference object
		if (t == 8192) {
			h = ((JRVisiableResult) (curr.getParent())).getStartYPos();
			ref = true;
		}
		while (t == 8192) {
			curr = ((DSReference) curr).getRefData();
			t = curr.getObjectType();
		}
		if (curr instanceof DSChartPlatform) {
			if (ref) {
				String key = getChartKey(curr);
				String subHeight = String.valueOf(h);
				chartYOffsets.put(key, subHeight);
			}
		}

		return curr;
	}

	/**
	 * The key joins the page and template index, e.g. page 3 with template index 12 gives "3-12".
	 */
	private String getChartKey(JRObjectResult dsobjectresult) {
		return _pageNum + "-" + dsobjectresult.getTemplateIndex();
	}

	protected void drawContainerFooter() throws IOException {
		endDiv();
	}

	void exportBarcode(DSBarcode dsbarcode) throws IOException, JRStopEngineException {
		int width = convertUnitToPixel(dsbarcode.getWidth());
		int height = convertUnitToPixel(dsbarcode.getHeight());
		Rectangle rect = getPixelBounds(dsbarcode);
		JReportBarcode barcode = new JReportBarcode();
		barcode.setBounds(rect);
		barcode.setProperty(dsbarcode);
		// BufferedImage rejects a width or height below 1, so a barcode that converts to zero
		// pixels writes nothing.
		if (width < 1 || height < 1)
			return;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics gp = img.getGraphics();
		// A TYPE_INT_RGB image starts black, so the background is filled white before the barcode
		// paints on it.
		gp.setColor(Color.WHITE);
		gp.fillRect(0, 0, rect.width, rect.height);
		barcode.paint(gp);
		ImageInfo ii = new ImageInfo();
		ii.setWidth(rect.width);
		ii.setHeight(rect.height);
		ii.setType(0);
		exportImage(dsbarcode, img, ii);
	}

	/**
	 * A null prefix style is treated as empty. An invisible rectangle returns before any markup is
	 * written, so no opening tag is left unclosed.
	 */
	private void writeDbPicture(DSPicture dspicture, ExpRect exprect, String s) throws IOException {
		s = s == null ? "" : s;
		String s1 = "";
		if (isInvisibleRectSize(exprect))
			return;
		drawObjectShadow(dspicture);
		boolean flag = false;
		if (_params.getOverflowType() == 0)
			flag = true;
		String s2 = getHtmlAttributes(dspicture);
		String s3 = s + nullToEmpty(CCUtil.getStringPropertyByName(dspicture, "Html_style"));
		openDiv(getStyleID(dspicture), exprect, s3, s1, s2, flag);

		indent();
		DbBinary dbbinary = (DbBinary) dspicture.getRecord().getCell(
				CCUtil.getStringPropertyByName(dspicture, "ColumnName"));
		Image image = null;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		if (!dbbinary.isNull()) {
			byte abyte0[] = dbbinary.get();
			int i2 = ((Integer) dspicture.getPropertyByName("MediaType").getObject()).intValue();
			if (abyte0 != null && abyte0.length > 0) {
				// 2: detect the format from the data
				if (i2 == 2)
					i2 = PictureFileFormatDetector.getPictureFileType(abyte0);
				// Types 0 and 4 go through Toolkit and type 1 through the BMP reader. Any other
				// type leaves the image null, so only the container is written.
				if (i2 == 4 || i2 == 0)
					image = toolkit.createImage(abyte0);
				else if (i2 == 1) {
					BitmapReader bitmapimage = BitmapReader.loadFromBMP(new DataInputStream(
							new ByteArrayInputStream(abyte0)));
					if (bitmapimage != null)
						image = toolkit.createImage(bitmapimage.getMemImgSrc());
				}
			}
			// In 508 mode the Longdesc attribute is added to the image attributes.
			if (_params.isSect508Html()) {
				s2 = s2 + getHtmlAttribute(dspicture, "Longdesc");
			}
			String s5 = s3;
			s5 = s5 + nullToEmpty(CCUtil.getStringPropertyByName(dspicture, "Html_style"));
			if (image != null)
				writeImageTag(image, 0, 0, exprect.getWidth(), exprect.getHeight(), i2, null, s5, null, s2);
		}

		// This runs whether or not an image was written, closing the block opened by openDiv.
		endDiv();
	}

	private void exportDbPicture(DSPicture dspicture) throws IOException {
		ExpRect exprect = new ExpRect();
		String s = setRect(dspicture, exprect, true, true);
		writeDbPicture(dspicture, exprect, s);
	}

	void exportTextBox(DSTextBox dstextbox) throws IOException, JRStopEngineException {
		exportContainer(dstextbox);
	}

	private void exportMultiValueContainer(DSMultiValueContainer dsmultivaluecontainer) throws IOException, JRStopEngineException {
		exportContainer(dsmultivaluecontainer);
	}

	private void exportBody(DSBody dsbody) throws IOException, JRStopEngineException {
		exportContainer(dsbody);
	}

	private void exportTabularCell(DSTabularCell dstabularcell) throws IOException, JRStopEngineException {
		exportContainer(dstabularcell);
	}

	private void exportTabular(DSTabular dstabular) throws IOException, JRStopEngineException {
		exportContainer(dstabular);
	}

	private void exportParagraphText(DSParagraphText dsparagraphtext) throws IOException {
		ExpRect exprect = new ExpRect();
		String s = setRect(dsparagraphtext, exprect, true, true);
		writeParagraphText(dsparagraphtext, exprect, s);
	}

	private void exportParagraph(DSParagraph dsparagraph) throws IOException, JRStopEngineException {
		exportContainer(dsparagraph);
	}

	private void exportTableCell(DSTableCell dstablecell) throws IOException, JRStopEngineException {
		exportContainer(dstablecell);
	}

	public void exportDSTableCellWithHtmlTable(DSTableCell dstablecell, boolean flag, String s, boolean flag1)
			throws IOException, JRStopEngineException {
		ExpRect exprect = new ExpRect();
		String s1 = setRect(dstablecell, exprect, true, true);
		String html_id = getStyleID(dstablecell);

		if (!isInvisible(dstablecell))
			writeRectCSS(html_id, exprect, s);

		indent();
		// flag picks a header cell over a data cell.
		if (flag)
			print("<th ");
		else
			print("<td ");

		String s3 = "colspan";
		// flag1 switches the span attribute name from colspan to rowspan.
		if (flag1) {
			s3 = "rowspan";
		}
		print(s3 + "=\"" + dstablecell.getColSpan() + "\" ");

		print(" class=\"" + html_id + "\"");

		// openSizeStyle leaves the style attribute open, so s1 is written inside it and the closing
		// quote below ends it.
		openSizeStyle(exprect);

		if (s1 != null)
			print(s1);
		print("\" ");

		writeTableCellAttributes(dstablecell);
		print(">");
		indent();
		print("<div ");
		openSizeStyle(exprect);

		// This finishes the style that openSizeStyle opened on the div, including its closing quote.
		print("position:relative;left:0px;top:0px; \" >");

		exportPageContent(dstablecell.getChildren());
		nextLine();
		unindent();
		print("</div>");
		nextLine();

		if (flag)
			print("</th>");
		else
			print("</td>");
		unindent();
	}

	/**
	 * Writes size then position inside a style attribute that is still open. The caller must close
	 * the quote.
	 */
	private void writeSizeAndPosition(ExpRect exprect) throws IOException {
		openSizeStyle(exprect);
		writePositionStyle(exprect);
	}

	/**
	 * Opens a style attribute without closing it. Each border whose style is not the first entry
	 * of ExpLineStyle.borderStyle takes its width off the size. For example, width 100 with drawn
	 * left 2 and right 3 borders gives 95px. A negative result is clamped to 0.
	 */
	private void openSizeStyle(ExpRect exprect) throws IOException {
		print(" style=\"overflow:hidden;");
		int i = exprect.getLeftBorder().getLineWidth();
		int j = exprect.getWidth();
		if (!exprect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			j -= i;
		int k = exprect.getRightBorder().getLineWidth();
		if (!exprect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			j -= k;
		int l = exprect.getHeight();
		int i1 = exprect.getTopBorder().getLineWidth();
		if (!exprect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			l -= i1;
		int j1 = exprect.getBottomBorder().getLineWidth();
		if (!exprect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			l -= j1;
		j = j > 0 ? j : 0;
		l = l > 0 ? l : 0;
		print("width:" + j + "px;height:" + l + "px;");
	}

	private void writePositionStyle(ExpRect exprect) throws IOException {
		int i = exprect.getX();
		int j = exprect.getY();
		print(" left:" + i + "px;top:" + j + "px;");
	}

	/**
	 * True for null or the empty string.
	 */
	boolean isNullOrEmpty(String s) {
		return s == null || s.equals("");
	}

	/**
	 * Escapes the five characters that would break a quoted attribute, e.g. a"b becomes a&quot;b.
	 * Null stays null.
	 */
	private static String escapeAttributeText(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	protected void exportMapAreaLabel(JRVisiableResult jrvisiableresult, StringBuffer stringbuffer, DSArea dsarea)
			throws JRStopEngineException, IOException {
		stringbuffer.append("<area ");
		createMapLink(dsarea, stringbuffer);
		String s = escapeAttributeText(dsarea.getAlt());
		if (s != null && !s.equalsIgnoreCase("")) {
			stringbuffer.append(" title=\"").append(s).append("\"");
			stringbuffer.append(" alt=\"").append(s).append("\"");
		}
		stringbuffer.append(getLinkAttributes(jrvisiableresult));

		stringbuffer.append(" shape=\"").append("rect");
		String s1 = "";

		Rectangle arearect = getPixelBounds(jrvisiableresult);
		// Rect coords are left, top, right, bottom. x 10, y 20, w 30, h 40 gives "10,20,40,60".
		s1 = arearect.x + "," + arearect.y + "," + (arearect.x + arearect.width) + ","
				+ (arearect.y + arearect.height);
		stringbuffer.append("\" coords=\"").append(s1).append("\"/>");
		return;
	}

	protected void exportMapArea(DSArea dsarea, StringBuffer stringbuffer) throws JRStopEngineException, IOException {
		// Indexed by shape type, so types 1 to 3 map to rect, circle and poly. Type 4 is written
		// as poly.
		final String shapeStyle[] = { "default", "rect", "circle", "poly" };

		int nShapeType = dsarea.getShapeType();
		String s = escapeAttributeText(dsarea.getAlt());
		String s3 = "";
		Rectangle arearect = getPixelBounds(dsarea);
		// shape types: 1 rect, 2 circle, 3 poly, 4 multi-poly
		switch (nShapeType) {
		case 1:
			stringbuffer.append("<area ");
			createMapLink(dsarea, stringbuffer);
			if (s != null && !s.equalsIgnoreCase("")) {
				stringbuffer.append(" title=\"").append(s).append("\"");
				stringbuffer.append(" alt=\"").append(s).append("\"");
			}
			stringbuffer.append(getLinkAttributes(dsarea));
			if (nShapeType == 4)
				stringbuffer.append(" shape=\"").append(shapeStyle[3]);
			else
				stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);
			s3 = arearect.x + "," + arearect.y + "," + (arearect.x + arearect.width) + ","
					+ (arearect.y + arearect.height);
			stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			break;
		case 2:
			stringbuffer.append("<area ");
			createMapLink(dsarea, stringbuffer);
			if (s != null && !s.equalsIgnoreCase("")) {
				stringbuffer.append(" title=\"").append(s).append("\"");
				stringbuffer.append(" alt=\"").append(s).append("\"");
			}
			stringbuffer.append(getLinkAttributes(dsarea));
			if (nShapeType == 4)
				stringbuffer.append(" shape=\"").append(shapeStyle[3]);
			else
				stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);
			// Circle coords are centre and radius, with the radius taken from the width only.
			// 10,20,30,40 gives "25,40,15".
			s3 = (arearect.x + arearect.width / 2) + "," + (arearect.y + arearect.height / 2) + ","
					+ arearect.width / 2;
			stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			break;
		case 3:
			stringbuffer.append("<area ");
			createMapLink(dsarea, stringbuffer);
			if (s != null && !s.equalsIgnoreCase("")) {
				stringbuffer.append(" title=\"").append(s).append("\"");
				stringbuffer.append(" alt=\"").append(s).append("\"");
			}
			stringbuffer.append(getLinkAttributes(dsarea));
			if (nShapeType == 4)
				stringbuffer.append(" shape=\"").append(shapeStyle[3]);
			else
				stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);

			// Polygon points are offsets from the area origin, converted to pixels. The first
			// point is repeated at the end to close the ring. Points (0,0),(10,0),(0,10) at origin
			// 5,5 give "5,5,15,5,5,15,5,5".
			int points[][] = dsarea.getPolygon();
			for (int i = 0; i < points.length; i++) {
				s3 += (arearect.x + convertUnitToPixel(points[i][0])) + ",";
				s3 += (arearect.y + convertUnitToPixel(points[i][1])) + ",";
			}
			s3 += (arearect.x + convertUnitToPixel(points[0][0])) + "," + (arearect.y + convertUnitToPixel(points[0][1]));
			stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			break;
		case 4:
			points = dsarea.getPolygon();
			int pLength = points.length;
			int xpoints[] = new int[pLength];
			int ypoints[] = new int[pLength];
			for (int pos = 0; pos < pLength; pos++) {
				xpoints[pos] = convertUnitToPixel(points[pos][0]);
				ypoints[pos] = convertUnitToPixel(points[pos][1]);
			}
			Object shape = null;
			Object gggons = null;
			int ii = 0;
			int groupPoints[] = dsarea.getGroupPoints();
			int coordParts[] = dsarea.getCoordParts();
			int idx = 0;
			// Each part starts at coordParts[i] and runs for groupPoints[i] points. groupPoints
			// must be at least as long as coordParts, and every start plus length must fit the
			// point arrays, or arraycopy throws IndexOutOfBoundsException. Every part becomes its
			// own area with the same link and title.
			for (int i = 0; i < coordParts.length; i++) {
				int sIdx = coordParts[i];
				int pLen = groupPoints[i];
				int s12[] = new int[pLen];
				int s1[] = new int[pLen];
				System.arraycopy(xpoints, sIdx, s12, 0, pLen);
				System.arraycopy(ypoints, sIdx, s1, 0, pLen);

				stringbuffer.append("<area ");
				createMapLink(dsarea, stringbuffer);
				if (s != null && !s.equalsIgnoreCase("")) {
					stringbuffer.append(" title=\"").append(s).append("\"");
					stringbuffer.append(" alt=\"").append(s).append("\"");
				}
				stringbuffer.append(getLinkAttributes(dsarea));
				if (nShapeType == 4)
					stringbuffer.append(" shape=\"").append(shapeStyle[3]);
				else
					stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);

				// each part gets its own coordinate list
				s3 = "";
				for (int j = 0; j < pLen; j++) {
					s3 += (arearect.x + s12[j]) + ",";
					s3 += (arearect.y + s1[j]) + ",";
				}
				stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			}
			break;
		default:
			break;
		}
		return;
	}

	/**
	 * Appends an href and returns true only when a link was written. A missing
	 * EnableHyperlinkOnHTML property counts as enabled.
	 */
	protected boolean createMapLink(JRVisiableResult jrvisiableresult, StringBuffer stringbuffer)
			throws JRStopEngineException, IOException {
		boolean flag = true;
		if (jrvisiableresult.getPropertyByName("EnableHyperlinkOnHTML") != null)
			flag = ((Boolean) jrvisiableresult.getPropertyByName("EnableHyperlinkOnHTML").getObject())
					.booleanValue();
		boolean result = false;
		if (flag) {
			String templatelink = null;
			int page = -1;
			if (_ce != null)
				page = getLinkedPageNumber(_ce.getCurrentCommunicator(), jrvisiableresult);
			// A drill page link takes precedence over a template link. A single file links to the
			// page anchor and multi-file output links to the page's file, from getPageFileName.
			if (page != -1) {
				if (!_params.IsExportToMultiFiles()) {
					stringbuffer.append(" href=\"" + "#" + getAnchorNameOfPage(page) + "\"");
				} else {
					stringbuffer.append(" href=\"" + getPageFileName(page) + "\"");
				}
				result = true;
			} else {
				int link = jrvisiableresult.getLinkComm();
				// A template link is looked up only when there is no link communicator.
				if (link == -1) {
					templatelink = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(
							jrvisiableresult.getLinkCondition());
					if (templatelink != null) {
						try {
							templatelink = HtmlUtil.encodeLink(templatelink);
						} catch (UnsupportedEncodingException ex) {
							if (listeners != null)
								for (int i = 0; i < listeners.length; i++)
									listeners[i].noteError(Thread.currentThread(), ex, 1, "");
						}
						// LinkURLTargetFrame is used as an index into LINKTAGET, so a value
						// outside that array throws.
						stringbuffer.append(" href=\"" + templatelink + "\" target=\""
								+ HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(jrvisiableresult, "LinkURLTargetFrame")] + "\"");
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the z-index for obj and caches it per template. The value is the sibling count minus
	 * obj's index, so earlier siblings stack above later ones: 5 siblings with obj at index 1
	 * gives 4. If obj is not found among its parent's children, 0 is returned and nothing is
	 * cached.
	 */
	private int getZIndex(JRVisiableResult obj) {
		DSTemplatible dts = obj.getTemplate();
		Object cn = zIndexes.get(dts);

		if (cn == null) {
			int num = 0;
			List children = obj.getParent().getChildren();
			int size = children.size();
			for (int i = 0; i < size; i++) {
				if (children.get(i).equals(obj)) {
					num = size - i;
					zIndexes.put(dts, new Integer(num));
					break;
				}
			}
			// maxZIndex keeps the largest z-index seen so far. When exportingTable is
			// set, every value is raised by that maximum.
			if (maxZIndex < num)
				maxZIndex = num;
			if (exportingTable)
				return maxZIndex + num;
			else
				return num;
		}
		if (exportingTable)
			return maxZIndex + ((Integer) cn).intValue();
		else
			return ((Integer) cn).intValue();
	}

	/**
	 * Returns the top position in pixels relative to the enclosing container, never below 0 for
	 * sections and tables.
	 */
	protected int getY(JRVisiableResult obj) {
		int y = (int) getPixelBounds(obj).getY();
		int vy = obj.getStartYPos();
		if (vy != 0) {
			int v = 0;
			if (obj instanceof DSSection) {
				JRObjectResult r = (JRObjectResult) ((DSSection) obj)
						.getParent();
				// 45: subreport, 33: crosstab
				if (r.getObjectType() == 45
						|| r.getObjectType() == 33
						&& CCUtil
								.getBooleanPropertyByName(obj, "Embedded")) {
					v = ((DSSection) obj).getY()
							- ((DSSubReport) r).getStartYPos();
					v = Math.max(0, v);
				}
			}
			v = convertUnitToPixel(v);
			if (v > 0)
				y = v;
			else
				y = 0;
		} else if (obj instanceof DSTable) {
			y = y > 0 ? y : 0;
		} else if (obj instanceof DSChartPlatform) {
			// A non-empty value in chartYOffsets overrides the parent's start Y as the
			// vertical offset. It must parse as an int, or Integer.valueOf throws.
			String key = getChartKey(obj);
			String i = (String) this.chartYOffsets.get(key);
			if (i != null && !i.equals(""))
				y -= convertUnitToPixel(Integer.valueOf(i).intValue());
			else if (obj.getParent() instanceof JRVisiableResult) {
				y -= convertUnitToPixel(((JRVisiableResult) obj.getParent())
						.getStartYPos());
			}
		} else if (obj.getParent() instanceof JRVisiableResult) {
			y -= convertUnitToPixel(((JRVisiableResult) obj.getParent())
					.getStartYPos());
		}
		return y;
	}

	void exportSection(DSSection ds) throws IOException,
			JRStopEngineException {
		// 519: detail, 515: header
		if (this._params.isSect508Html()) {
			if (ds.getObjectType() == 519)
				print("\t<p>");
			else if (headingLevel > 0 && ds.getObjectType() == 515)
				print("\t<h" + headingLevel + ">");
		}
		exportContainer(ds);
		if (_params.isSect508Html()) {
			if (ds.getObjectType() == 519)
				print("\t</p>");
			else if (headingLevel > 0 && ds.getObjectType() == 515)
				print("\t</h" + headingLevel + ">");
		}
		// Group values are collected after the section is written unless exportingSections is set.
		if (!exportingSections) {
			getFullGroupValue(ds, _exportFileNameHeader + "_group");
		}
	}

	void exportShape(DSShape ds) throws IOException {
		int shapeType = ds.getObjectType();
		// 22: line, 23: bound
		if (!(shapeType == 22 || shapeType == 23))
			return;// 其他类型的图形画不出来
		String wtyle = "";
		DSShapeRegion sr = new DSShapeRegion(ds, DSShapeRegion.RelativePosition);
		Rectangle l = sr.getShapeRegion();
		if (l == null)
			return;
		String id = getStyleID(ds);

		int left = convertUnitToPixel((int) l.getX());
		int top = convertUnitToPixel((int) l.getY());
		int width = convertUnitToPixel((int) l.getWidth());
		int height = convertUnitToPixel((int) l.getHeight());
		// Negative extents are normalized by moving the origin: left 100, width -30 becomes left
		// 70, width 30.
		if (width < 0) {
			left += width;
			width = Math.abs(width);
		}
		if (height < 0) {
			top += height;
			height = Math.abs(height);
		}
		String idStr = getHtmlAttributes(ds);

		String externalStyle = CCUtil.getStringPropertyByName(ds,
				"ExternalStyle");
		wtyle += nullToEmpty(externalStyle);

		ExpRect r = new ExpRect(left, top, width, height);
		// 没有，也就是说，是第一次
		boolean noCache = !_idToStyleTable.containsKey(id);

		if (shapeType == 22) {
			int c = convertUnitToPixel(this.getIntStyleProperty(ds, "LineWidth"));
			Color d = getColorStyleProperty(ds, "LineColor");
			int style = getIntStyleProperty(ds, "LineStyle");
			ExpLineStyle es = new ExpLineStyle(c, d, style);
			if (CCUtil
					.isChangeByFormularProperty(ds, "LineWidth")) {
				wtyle = "border-width:"
						+ convertUnitToPixel(this.getIntStyleProperty(ds,
								"LineWidth")) + "px;";
			}
			if (CCUtil
					.isChangeByFormularProperty(ds, "LineColor")) {
				wtyle = "border-color:#"
						+ this.getColorStyleProperty(ds, "LineColor") + ";";
			}
			if (CCUtil
					.isChangeByFormularProperty(ds, "LineStyle")) {
				wtyle = "border-style:"
						+ ExpLineStyle.borderStyle[this
								.getIntStyleProperty(ds, "LineStyle")] + ";";
			}

			ExpLine el = new ExpLine(r.getX(), r.getY(), r.getX() + r.getWidth(),
					r.getY() + r.getHeight());
			el.setLineStyle(es);

			writeLine(id, wtyle, null, idStr, el);
		} else if (shapeType == 23) {
			if (isInvisibleRectSize(r))
				return;
			// 第一次出现此样式
			if (noCache) {
				Color c = getColorStyleProperty(ds, "BorderColor");
				Color bgColor = getColorStyleProperty(ds, "Background");
				int style = getIntStyleProperty(ds, "BorderStyle");
				r.setBorderStyle(convertUnitToPixel(this.getIntStyleProperty(ds,
						"BorderWidth")), c, style);
				r.setBgColor(bgColor);

			} else {
				if (CCUtil.isChangeByFormularProperty(ds,
						"BorderWidth")) {
					wtyle = "border-width:"
							+ convertUnitToPixel(this.getIntStyleProperty(ds,
									"BorderWidth")) + "px;";
				}
				if (CCUtil.isChangeByFormularProperty(ds,
						"BorderColor")) {
					wtyle = "border-color:#"
							+ this.getColorStyleProperty(ds, "BorderColor") + ";";
				}
				if (CCUtil.isChangeByFormularProperty(ds,
						"BorderStyle")) {
					wtyle = "border-style:"
							+ ExpLineStyle.borderStyle[this.getIntStyleProperty(ds,
									"BorderStyle")] + ";";
				}
				if (CCUtil.isChangeByFormularProperty(ds,
						"Background")) {
					wtyle = HtmlUtil.getHtmlBgColorTags(getColorStyleProperty(ds,
							"Background"));
				}
			}
			openDiv(id, r, wtyle, null, idStr, false);
			this.closeObjectDiv();
		}

	}

	// 复制chart.jar到导出目录
	void copyChartJar() throws IOException {
		needChartJar = true;

		String srcPath = Env.libPath + "chart.jar";
		File src = new File(srcPath);
		File dst = new File(_exportPath, "chart.jar");
		// Copies only when the source jar exists and the destination is absent, so an existing
		// copy is never overwritten. needChartJar is set even when no copy happens.
		if (!src.exists() || dst.exists()) {
			return;
		}
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos = new FileOutputStream(dst);
		try {
			// Copy buffer of 100 KiB.
			byte[] b = new byte[102400];
			int byteread;

			while ((byteread = fis.read(b)) != -1) {
				fos.write(b, 0, byteread);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			fis.close();
			fos.close();
		}
	}

	// 当前需要下钻的page
	DSPage getGroupDrillDownPage(String drillValue1, String drillValue2, DSSection grpSection)
			throws JRStopEngineException {

		// A page number of -1 means no drill-down page is looked up for any group value.
		if (_pageNum == -1) {
			return null;
		}

		int dsIndex = grpSection.getDataStream().getSubIndex();
		int page = this._pageNum;
		int drillRecordIdx = grpSection.getRecordIndex();
		short idx = grpSection.getTemplateIndex();
		int branch_index = ((Integer) grpSection.getTemplate()
				.getPropertyByName("BranchIdx").getObject())
				.intValue();

		int type = grpSection.getObjectType();

		DSPage dsPage = _commu.getDrillDownPage(dsIndex, page, drillRecordIdx,
				idx, branch_index, type, drillValue1, drillValue2, grpSection);
		return dsPage;
	}

	/**
	 * The series value (zValue) is passed as the first drill value and the category second. The
	 * file name is prefix_z_x, or prefix_x when zValue is null: "rpt", "East", "Q1" gives
	 * "rpt_East_Q1" before escaping.
	 */
	DrillDownPage getChartDrillDownPage(String xValue, String zValue,
			DSChartPlatform obj) throws JRStopEngineException {
		DSPage drillPage = this
				.getGroupDrillDownPage(zValue, xValue, obj.getSection());
		if (drillPage == null) {
			return null;
		}
		String chartName;
		if (zValue == null) {
			chartName = xValue;
		} else {
			chartName = zValue + "_" + xValue;
		}
		// 生成导航文件名
		String chartFilePrefix = getChartFilePrefix(obj);
		String fileName_temp1 = chartFilePrefix + "_" + chartName;
		fileName_temp1 = HtmlUtil.escapeFileName(fileName_temp1);
		String fileName_temp2 = toHtmlFileName(fileName_temp1);

		DrillDownPage retObj = new DrillDownPage(drillPage, fileName_temp2,
				this._pageNum, fileName_temp1);
		return retObj;
	}

	void writeChartMap(DSChartPlatform obj) throws IOException,
			JRStopEngineException {
		obj.init();
		// Holds "category_series" keys (series "null" for one group) that got no drill-down page.
		// Map areas whose key matches are later emitted without an href.
		List lastElements = new ArrayList();

		int i, j;
		ChartDataSetModel model = obj.createChartDataSetModel();
		if (model == null) // no data: nothing to draw, as DSChartPlatform.paint
			return;
		List catagory = model.getCategoryNames();
		List series = model.getSeriesNames();
		Rectangle cs = getPixelBounds(obj);
		if (_params.isIncludeDrillDownFile()
				&& this.canBeDrillDown(obj)
				&& CCUtil.getBooleanPropertyByName(obj,
						"GotoDetail")) {
			if (model.isOneGroup()) {
				for (i = 0, j = catagory.size(); i < j; i++) {
					String category = catagory.get(i).toString();
					DrillDownPage ddPageObj = getChartDrillDownPage(category,
							null, obj);
					if (ddPageObj != null) {
						_drillDownPagesOfCurrentPage.add(ddPageObj);
					} else {
						lastElements.add(category + "_" + null);
					}
				}
			} else {
				for (i = 0, j = catagory.size(); i < j; i++) {
					for (int k = 0, m = series.size(); k < m; k++) {

						String seriesStr = series.get(k) == null ? null : series
								.get(k).toString();

						String category = catagory.get(i) == null ? null
								: catagory.get(i).toString();

						DrillDownPage ddPageObj = getChartDrillDownPage(category,
								seriesStr, obj);

						if (ddPageObj != null) {
							_drillDownPagesOfCurrentPage.add(ddPageObj);
						} else {
							lastElements.add(category + "_" + seriesStr);
						}
					}
				}
			}
		}

		// Applet charts are written as an applet block and return early, so no image or image map
		// is produced for them.
		if (_params.isExportAppletChart()) {
			String postfix = null;
			if (_params.isIncludeDrillDownFile()
					&& canBeDrillDown(obj)
					&& CCUtil.getBooleanPropertyByName(obj,
							"GotoDetail")) {

				postfix = getChartFilePrefix(obj);
			}

			StringBuffer sb = new StringBuffer();
			int h = 0;
			int v = 0;

			String idStr = getHtmlAttributes(obj);
			String style = "";

			style = style
					+ nullToEmpty(CCUtil.getStringPropertyByName(obj,
							"ExternalStyle"));
			sb.append("<div" + idStr + " class=\"" + getStyleID(obj)
					+ "\" style=\"" + style + "position:absolute;" + "left:"
					+ (int) cs.getX() + "px;top:" + getY(obj) + "px;"
					+ "width:" + (int) cs.getWidth() + "px;height:"
					+ (int) cs.getHeight() + "px\">");

			String altEncoded = this.getStringPropertyByName(obj,
					"alt");
			sb.append(HtmlUtil
					.getAppletChartHtmlCodes(obj.getAppletProperties(), h, v,
							(int) cs.getWidth(), (int) cs.getHeight(), postfix,
							altEncoded));
			sb.append("</div>");
			print(sb);
			copyChartJar();
			return;
		}

		// BufferedImage needs a positive size. The image is filled white first because
		// TYPE_INT_RGB has no transparency.
		if (cs.width < 1 || cs.height < 1)
			return;
		Image img = new BufferedImage(cs.width, cs.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, cs.width, cs.height);
		obj.paint(g);

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setImage(img);
		exportImage(obj, img, imageInfo);

		indent();
		print("<map name=\"" + getChartMapName(img) + "\">");

		List maps = obj.getHtmlDrilldownMap();
		for (int index = 0; index < maps.size(); index++) {
			String linkURL = "";
			String title = "";
			HashMap areaMap = (HashMap) maps.get(index);
			title = (String) areaMap.get("title");
			String brusher = (String) areaMap.get("hyperLink");
			if (title == null)
				title = "";
			// A hyperlink set by the user wins over the generated drill-down link.
			if (brusher != null && brusher != "") // 用户定义的优先
				linkURL = brusher;
			else if (_params.isIncludeDrillDownFile()
					&& canBeDrillDown(obj)
					&& CCUtil.getBooleanPropertyByName(obj,
							"GotoDetail")) {

				// The link is built as "_z_x", then gets the chart prefix and ".html". For
				// example, "rpt" + "_East_Q1" + ".html" gives "rpt_East_Q1.html", matching the
				// drill-down page file name.
				String num = (String) areaMap.get("zValue");
				if (num != null && num != "")
					linkURL += "_" + num;
				num = (String) areaMap.get("xValue");
				if (num != null && num != "")
					linkURL += "_" + num;
				if (lastElements.contains((String) areaMap.get("xValue") + "_"
						+ (String) areaMap.get("zValue"))) {
					linkURL = null;

				}
				String chartFilePrefix = getChartFilePrefix(obj);
				if (linkURL != null)
					linkURL = chartFilePrefix + linkURL + ".html";
				if (linkURL != null)
					linkURL = HtmlUtil.escapeFileName(linkURL);
			}
			indent();
			print("<area ");
			if (linkURL != null && linkURL != "") {
				print(" href=\"" + HtmlUtil.HTMLEncode(linkURL) + "\"");
			}
			print(" title=\"" + HtmlUtil.HTMLEncode(title) + "\"");
			print(" alt=\"" + HtmlUtil.HTMLEncode(title) + "\"");
			print(" shape=\"" + (String) areaMap.get("shape") + "\"");
			print(" coords=\"" + (String) areaMap.get("coords") + "\"");
			print("/>");
			unindent();
		}
		unindent();
		indent();
		print("</map>");
		unindent();
	}

	// 图表导航文件名的前缀
	String getChartFilePrefix(DSChartPlatform obj) {
		int objtype = obj.getSection().getObjectType();
		String chartFilePrefix = null;
		// 这些section类型不使用组值作关键字
		if (objtype == 2561 || objtype == 2562
				|| objtype == 513
				|| objtype == 516) {
			chartFilePrefix = getPageFileBaseName(0);
		} else {
			// 需要用关键字
			chartFilePrefix = getFullGroupValue(obj.getSection(),
					getPageFileBaseName(0));
		}
		return chartFilePrefix;
	}

	void exportCrossTab(DSCrossTab obj) throws IOException,
			JRStopEngineException {
		// Table-based and 508 output use a different cross-tab path from the default.
		if (_params.isUseHtmlTable() || _params.isSect508Html()) {
			this.exportCrossTabTable(obj);
			return;
		}
		exportCrossTabCells(obj);
	}



	/***
	 * DSCrossTab.
	 * 
	 * @param crosstab
	 *            DSCrossTab
	 * @throws IOException
	 *             when io error.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void exportCrossTabTable(DSCrossTab crosstab) throws IOException, JRStopEngineException {
		if (isInvisible(crosstab))
			return;
		ExpRect rect = new ExpRect();
		String style = setRect(crosstab, rect, true, true);
		String styleID = getStyleID(crosstab);
		writeRectCSS(styleID, rect, null);
		print("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + styleID + "\"");
		writeSizeAndPosition(rect);
		if (style != null)
			print(style);
		print("position:absolute;\" ");
		print(getHtmlAttribute(crosstab, "Summary"));
		print(getHtmlAttributes(crosstab));
		print(">");
		List lstCT = crosstab.getGridInfos();
		for (int i = 0; i < lstCT.size(); i++) {
			indent();
			print("<tr>");
			List lstCTI = (List) lstCT.get(i);
			for (int j = 0; j < lstCTI.size(); j++) {
				CTGridInfo ci = (CTGridInfo) lstCTI.get(j);

				// The first grid cell becomes an empty header cell that only takes up its column
				// and row span.
				if (i == 0 && j == 0) {
					indent();
					print("<th colspan=\"" + ci.getColSpan() + "\" rowspan=\"" + ci.getRowSpan() + "\"></th>");
					unindent();
				} else {
					ExpRect rect1 = new ExpRect(convertUnitToPixel(ci.bgRect.x), convertUnitToPixel(ci.bgRect.y),
							convertUnitToPixel(ci.bgRect.width), convertUnitToPixel(ci.bgRect.height));
					// An invisible cell writes no td or th at all. Column spans in that row then
					// depend on the remaining cells.
					if (isInvisibleRectSize(rect1))
						continue;
					boolean isHasBorder = getBooleanStyleProperty(crosstab, "Hasborder");
					Color boderColor = getColorStyleProperty(crosstab, "BorderColor");

					if (isHasBorder)
						rect1.setBorderStyle(1, boderColor, 1);
					if (ci.fillColor != null)
						rect1.setBgColor(ci.fillColor);

					// The class name is built from the pixel size and the background colour, so
					// cells alike in both share one CSS rule, for example "c80X20" followed by the
					// colour string.
					String cellClassName = "c" + rect1.getWidth() + "X" + rect1.getHeight()
							+ HtmlUtil.getColorString(rect1.getBgColor());
					writeRectCSS(cellClassName, rect1, null);
					indent();
					// grid types 1 and 2 are header cells
					boolean isth = false;
					if (ci.type == 1 || ci.type == 2) {
						isth = true;
						print("<th ");
					} else
						print("<td ");
					// Table-cell attributes come only from the first child of the cell.
					if (ci.getChildren().size() > 0) {
						writeTableCellAttributes(((JRObjectResult) ci.getChildren().get(0)));
					}
					int cs = ci.getColSpan();
					int rs = ci.getRowSpan();
					if (cs > 1)
						print(" colspan=\"" + cs + "\" ");
					if (rs > 1)
						print(" rowspan=\"" + rs + "\" ");
					print(" class=\"" + cellClassName + "\">");
					// Add deepth Div.
					indent();
					print("<div ");
					openSizeStyle(rect1);
					print("position:relative;left:0px;top:0px;\" >");
					Vector children = ci.getChildren();
					for (int x = 0; x < children.size(); x++) {
						JRObjectResult dd = (JRObjectResult) children.elementAt(x);
						// Every child of a grid cell must be a DSField; the cast throws otherwise.
						exportExpandButton((DSField) dd);
					}

					nextLine();
					unindent();
					print("</div>");
					// end.
					nextLine();
					if (isth)
						print("</th>");
					else
						print("</td>");
					unindent();
				}
			}
			nextLine();
			print("</tr>");
			unindent();
		}
		nextLine();
		print("</table>");
		unindent();

	}

	/**
	 * write Attributes.
	 * 
	 * @param d
	 *            JRObjectResult
	 * @throws IOException
	 *             when occures an io error
	 */
	protected void writeTableCellAttributes(JRObjectResult d) throws IOException {
		print(getHtmlAttributes(d));
		print(getHtmlAttribute(d, "Scope"));
		print(getHtmlAttribute(d, "Abbr"));
		print(getHtmlAttribute(d, "Axis"));
		print(getHtmlAttribute(d, "Headers"));
	}

	/**
	 * Draw crosstab's header and data cells.
	 * 
	 * @param crst
	 *            crosstab.
	 */
	void exportCrossTabCells(DSCrossTab crst) throws IOException, JRStopEngineException {
		drawDSContainerHeader(crst);

		boolean isHasBorder = getBooleanStyleProperty(crst, "Hasborder");
		Color boderColor = getColorStyleProperty(crst, "BorderColor");
		List lstCT = crst.getGridInfos();
		for (int i = 0; i < lstCT.size(); i++) {
			indent();
			List lstCTI = (List) lstCT.get(i);
			int CTIsize = lstCTI.size();
			for (int j = 0; j < CTIsize; j++) {
				CTGridInfo ci = (CTGridInfo) lstCTI.get(j);
				// The first grid cell is skipped only when it has no children; otherwise it is
				// drawn like any other cell.
				if (!((i == 0 && j == 0) && ci.getChildren().size() == 0)) {
					// A background block is written only when the crosstab has a border or the
					// cell has a fill colour.
					if (isHasBorder || ci.fillColor != null) {
						{
							ExpRect rect1 = new ExpRect(convertUnitToPixel(ci.bgRect.x),
									convertUnitToPixel(ci.bgRect.y), convertUnitToPixel(ci.bgRect.width),
									convertUnitToPixel(ci.bgRect.height));
							if (isInvisibleRectSize(rect1))
								continue;
							// Here the border is applied only when a border colour is present as
							// well as the Hasborder flag.
							if (isHasBorder && boderColor != null)
								rect1.setBorderStyle(1, boderColor, 1);
							if (ci.fillColor != null)
								rect1.setBgColor(ci.fillColor);

							openDiv("c" + rect1.getWidth() + "X" + rect1.getHeight()
									+ HtmlUtil.getColorString(rect1.getBgColor()), rect1, null, null, null);
							drawContainerFooter();
						}
					}
				}
			}
			unindent();
		}

		// Child fields are written after every cell background has been written.
		Vector children = crst.getChildren();
		for (int x = 0; x < children.size(); x++) {
			JRObjectResult dd = (JRObjectResult) children.elementAt(x);
			exportExpandButton((DSField) dd);

		} // end add text.
		drawContainerFooter();
	}

	/**
	 * Write the crosstab container's header block.
	 * 
	 * @param container
	 *            crosstab container.
	 */
	protected void drawCrosDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException {
		String html = "";
		ExpRect rect = new ExpRect();
		String style = setRect(container, rect, true, true);
		String extraAttrs = getHtmlAttributes(container);
		// The z-index is one above maxZIndex, so 3 gives "z-index:4;".
		String zIndex = "z-index:" + (maxZIndex + 1) + ";";
		openDiv(getStyleID(container), rect, style + zIndex, null, extraAttrs);

	}

	/**
	 * Draw HTML Table.
	 * 
	 * @param table
	 *            is exported object.
	 * @throws IOException
	 *             if io error.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void exportTableContainer(DSTable table) throws IOException, JRStopEngineException {
		exportContainer(table);

	}

	/***
	 * DSTextObj to HTML parser.
	 * 
	 * @param text
	 *            DSTextObj.
	 * @throws IOException
	 *             when an IOError occurs
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void exportTextObject(DSTextObj text) throws IOException, JRStopEngineException {
		exportContainer(text);
	}

	/**
	 * draw the subreport to html output. subReport.
	 * 
	 * @param subReport
	 *            is the object that implements DSSubReport.
	 * @throws IOException
	 *             when an io error occurs.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void exportSubReport(DSSubReport subReport) throws IOException, JRStopEngineException {
		// Invisible subreports write nothing.
		if (isInvisibleSubReport(subReport))
			return;

		exportContainer(subReport);
	}

	/**
	 * draw the picture's image to output html.
	 * 
	 * @param picture
	 *            is the DSPicture.
	 * @throws IOException
	 *             when an error occurs
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */

	void exportPicture(DSPicture picture) throws IOException, JRStopEngineException {
		ImageInfo ii = imgEngine.getImage(true, true, picture);
		Image image = ii.getImage();
		// A picture with no image writes nothing. It is logged only when trace level 2 is on.
		if (image != null)
			exportImage(picture, image, ii);
		else if (JRLog.isTrace(2)) {
			JRLog.error(2, 2400103, picture);
		}
	}

	/**
	 * Draw Column.
	 * 
	 * @param column
	 *            Column.
	 * @throws IOException
	 *             when an io error occurs.
	 */
	private void exportColumn(DSColumn column) throws IOException {
		ExpRect rect = new ExpRect();
		String rectStyle = setRect(column, rect, true, true);
		// A column with an invisible rect writes nothing.
		if (isInvisibleRectSize(rect)) {
			return;
		}
		openDiv(getStyleID(column), rect, rectStyle, null, null, false);
		closeObjectDiv();
	}

	/**
	 * Export any visiableResult to HTML, via creating a image and creating a
	 * div and image in the div. If the result is a HtmlGeneratable, one only
	 * need create the html parts and put it in the div with embedded style.
	 * 
	 * @param result
	 *            is the VisiableResult
	 * @throws IOException
	 *             when an IO error occurs
	 */
	void exportVisibleResult(JRVisiableResult result) throws IOException {
		String html = null;

		// toHTML is called before the visibility check, so it runs even for results that are then
		// skipped.
		boolean isHtmlGen = result instanceof HtmlGeneratable;
		if (isHtmlGen) {
			html = ((HtmlGeneratable) result).toHTML();
		}
		Rectangle rect = getPixelBounds(result);
		ExpRect erect = new ExpRect((int) rect.getX(), getY(result), (int) rect.getWidth(), (int) rect.getHeight());
		if (isInvisibleRectSize(erect))
			return;
		String toolTipText = getStringPropertyByName(result, "toolTipText");
		String title = "";
		if (null != toolTipText && !toolTipText.equals("")) {
			title = (" title=\"" + encodeAttribute(toolTipText) + "\" ");
		}

		if (isHtmlGen) {
			if (html != null) {
				String fontsizeStyle = "font-size:" + getFontSizeCss(getIntStyleProperty(result, "fontSize"));
				openDiv(getStyleID(result), erect, fontsizeStyle + ((HtmlGeneratable) result).getStyle(), null, title);
				indent();
				print(html);
			} else {
				openDiv(getStyleID(result), erect, null, null, title);
				indent();
			}
		} else {
			String extraAttrs = getHtmlAttributes(result);
			String styleName = "" + nullToEmpty(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

			openDiv(getStyleID(result), erect, styleName, null, extraAttrs);
			indent();
		}
		if (html == null) {
			String[] urls = null;
			String[] hreflangs = null;
			String[] accesskeys = null;
			Rectangle[] areas = null;
			String alt0 = getHtmlAttribute(result, "Alt");
			String alt = alt0;
			try {
				JRObjectRender object = (JRObjectRender) DynamicClassManager.getInstance()
						.getClass((String) result.getPropertyByName("UDORenderName").getObject())
						.newInstance();
				if (object != null) {
					object.setProperty(result);
					((Component) object).setBounds(rect);
					// Zero-width or zero-height bounds return before a BufferedImage is made,
					// because BufferedImage rejects non-positive sizes.
					if (rect.width < 1 || rect.height < 1)
						return;
					Image image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);
					Graphics g = image.getGraphics();
					((Component) object).paint(g);
					g.dispose();
					final int x = 0;
					final int y = 0;
					final int w = rect.width;
					String ex = getHtmlAttributes(result);
					int h = rect.height;

					// This usemap name must match the map name written below, which uses the same
					// style ID, "_" and hashCode.
					ex += " usemap=\"#" + getStyleID(result) + "_" + result.hashCode() + "\"";
					String adddesc = "";
					alt = ex + alt;
					if (_params.isSect508Html()) {
						String desc = getHtmlAttribute(result, "Longdesc");
						alt = alt + desc;
					}
					String styleName = adddesc + nullToEmpty(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

					writeImageTag(image, x, y, w, h, 3, null, styleName, null, alt);
					if (isHtmlGen) {
						areas = ((HtmlGeneratable) result).getHyperLinkAreas();
						boolean isEnableHtmlHL = true;
						// A missing EnableHyperlinkOnHTML property leaves hyperlinks enabled.
						if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
							isEnableHtmlHL = ((Boolean) result.getPropertyByName("EnableHyperlinkOnHTML")
									.getObject()).booleanValue();
						}
						if (isEnableHtmlHL) {
							urls = ((HtmlGeneratable) result).getHyperLinks();
							if (result instanceof JHyperLinkRslt) {
								hreflangs = ((JHyperLinkRslt) result).getHreflangs();
								accesskeys = ((JHyperLinkRslt) result).getAccesskeys();
							}
						}
					}

				}
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "html JRInterruptedException", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2400104, result, e);
				}
				if (listeners != null) {
					for (int i = 0; i < listeners.length; i++) {
						listeners[i].noteError(Thread.currentThread(), e, 1, "");
					}
				}
			}
			StringBuffer sb = new StringBuffer();
			// write the map
			if ((areas != null) && (urls != null)) {
				nextLine();
				print(sb.append("<map name=\"").append(getStyleID(result) + "_" + result.hashCode()).append("\">"));
				int size = areas.length;
				// Stops at the shorter of areas and urls, so a longer array is never read past the
				// other's end. hreflangs and accesskeys are read at the same index.
				for (int i = 0; i < size && i < urls.length; i++) {
					StringBuffer sb1 = new StringBuffer();
					indent();
					sb1.append("<area ");
					if (urls[i] != "" && urls[i].length() > 0) {
						sb1.append("href=\"").append(encodeAttribute(urls[i])).append("\"");
					}
					String hl = hreflangs != null ? hreflangs[i] : null;
					if (hl != null && !hl.equals("")) {
						sb1.append(" hreflang=\"").append(encodeAttribute(hl)).append("\" ");
					}
					String ak = accesskeys != null ? accesskeys[i] : null;
					if (ak != null && !ak.equals("")) {
						sb1.append(" accesskey=\"").append(encodeAttribute(ak)).append("\" ");
					}
					sb1.append(" title=\"").append(encodeAttribute(urls[i]));
					if (toolTipText != "" && toolTipText != null && toolTipText.length() != 0) {
						sb1.append("\" alt=\"").append(encodeAttribute(toolTipText) + "\" ");
					} else {
						sb1.append("\"" + alt0 + " ");
					}
					// Area coordinates name the inclusive bottom-right pixel, hence the -1. An
					// area at x=10, y=5 with width 20 and height 8 gives coords="10,5,29,12".
					sb1.append(" shape=\"rect\" coords=\"").append(areas[i].x).append(',').append(areas[i].y).append(',')
							.append(areas[i].x + areas[i].width - 1).append(',').append(areas[i].y + areas[i].height - 1)
							.append("\" target=\"_")
							.append(encodeAttribute(String.valueOf(result.getPropertyByName("target").getObject())))
							.append("\">");
					print(sb1);
					unindent();
					nextLine();
				} // for

				print("</map>");
			} // if
		}
		unindent();
		// end the html

		nextLine();
		drawContainerFooter();
	}

	/**
	 * Encodes a value for use inside a double-quoted HTML attribute.
	 * 
	 * @param value
	 * @return the encoded value
	 */
	private static String encodeAttribute(String value) {
		// Null becomes an empty string. The five characters that could end a double- or
		// single-quoted attribute or open a tag are replaced by entities, so `a"b<c` becomes
		// `a&quot;b&lt;c`; every other character is copied unchanged.
		if (value == null)
			return "";
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
	String nullToEmpty(String str) {
		return str != null ? str : "";
	}

	/**
	 * Checks whether the object has a non-zero rotation.
	 * 
	 * @param object
	 * @return boolean
	 */

	public boolean isRotation(Object object) {
		// Any non-zero angle counts as rotated. Objects that are not a DSPicture, RenderImage or
		// RenderRank are never rotated. The DSPicture angle is read as an int.
		double degree = 0;
		if (object instanceof DSPicture)
			degree = CCUtil.getIntPropertyByName((DSPicture) object, "Rotation");
		else if (object instanceof RenderImage) {
			degree = ((RenderImage) object).getRotation();
		} else if (object instanceof RenderRank)
			degree = ((RenderRank) object).getRotation();
		if (degree != 0.0)
			return true;
		return false;
	}

	/**
	 * Export drill page.
	 * 
	 * @param result
	 * @param image
	 * @param ii
	 * @param rect
	 * @param zIndex
	 * @param offsetX
	 * @param offsetY
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	private void writeImageDiv(JRVisiableResult result, Image image, ImageInfo ii, Rectangle rect, int zIndex,
			int offsetX, int offsetY) throws IOException, JRStopEngineException {
		int x = (int) rect.getX();
		int y = (int) rect.getY();
		int w = (int) rect.getWidth();
		int h = (int) rect.getHeight();
		int imgType = 0;
		String imgID = null;
		String mapName = null;
		int mapHash = 0;
		if (result instanceof DSMap) {
			mapName = ((DSMap) result).getName();
			imgType = ii.getType();
			mapHash = ((DSMap) result).hashCode();
		} else if (result instanceof DSChartPlatform) {
			mapName = getChartMapName(image);
			imgType = this._params.getExportImageType();
		}
		String styleID = getStyleID(result);
		// write the div wrapper
		print("<div style=\"position:absolute;overflow:hidden;left:" + x + "px;" + "top:" + y + "px;" + "height:" + h
				+ "px;" + "width:" + w + "px;" + "z-index:" + zIndex + ";" + "\">");
		boolean needEndLinkTag = false;
		if (result instanceof DSPicture) {
			needEndLinkTag = this.createUserLink(result);
		}

		int pictureX = x;
		int pictureY = y;
		int pictureW = w;
		int pictureH = h;
		// A picture takes its position and size from ImageInfo, converted to pixels. Maps, charts
		// and GMaps stretch the image to the wrapper's size. Any other result keeps the image's
		// own width and height.
		if (result instanceof DSPicture) {
			ImageInfo imageInfo = ii;
			image = imageInfo.getImage();
			pictureX = convertUnitToPixel(imageInfo.getX());
			pictureY = convertUnitToPixel(imageInfo.getY());
			imgType = imageInfo.getType();
			pictureW = convertUnitToPixel(imageInfo.getWidth());
			pictureH = convertUnitToPixel(imageInfo.getHeight());
			imgID = getDSPictureImgID(result, image);
			
		} else {
			Rectangle imageRect = ExportUtil.getImagePos(result);

			pictureX = convertUnitToPixel((int) imageRect.getX());

			pictureY = convertUnitToPixel((int) imageRect.getY());
			if (result instanceof DSMap || result instanceof DSChartPlatform || result instanceof DSGMap) {
				pictureW = w;
				pictureH = h;
			} else {
				Dimension imageSize = new Dimension(ii.getWidth(), ii.getHeight());
				pictureW = (int) imageSize.getWidth();
				pictureH = (int) imageSize.getHeight();
			}
		}

		String className = "class=\"" + styleID + "\"";
		// Charts use the name from getChartMapName, while DSMap uses "Map" plus its hashCode. The
		// map markup has to use the same form.
		if (mapName != null) {
			if (result instanceof DSChartPlatform) {
				className += " usemap=\"#" + mapName + "\"";
			} else {
				className += " usemap=\"#Map" + mapHash + "\"";
			}
		}
		String alt = "";

		alt = className + getHtmlAttribute(result, "Alt");

		alt = alt + getHtmlAttributes(result);
		if (this._params.isSect508Html()) {
			String desc = getHtmlAttribute(result, "LongDesc");
			alt = alt + desc;
		}

		String initStyle = "";

		String styleName = initStyle + nullToEmpty(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

		this.indent();

		writeImageTag(image, pictureX + offsetX, pictureY + offsetY, pictureW, pictureH, imgType, imgID, styleName, null, alt);
		// When createUserLink opened a link around the picture, it is closed here so that the </a>
		// comes before the </div> and the tags stay nested.
		if (needEndLinkTag) {
			this.unindent();
			this.nextLine();
			this.print("</a>");
		}
		// end the div wrapper
		this.unindent();
		this.nextLine();
		this.print("</div>");

	}

	/**
	 * Export to drill page.
	 * 
	 * @param result
	 * @param image
	 * @param ii
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	private void exportImage(JRVisiableResult result, Image image, ImageInfo ii) throws IOException,
			JRStopEngineException {

		Rectangle rect = getPixelBounds(result);

		int leftBorderWidth = getParentLeftBorderWidth(result);
		// Both helpers return the parent's left border width, so x and y are pulled back by the
		// same amount. With a border of 2, x=50 and getY=30 become 48 and 28.
		rect.setBounds((int) rect.getX() - leftBorderWidth, getY(result) - getParentLeftBorderWidthForY(result), (int) rect.getWidth(),
				(int) rect.getHeight());

		int zIndex = getZIndex(result);
		writeImageDiv(result, image, ii, rect, zIndex, 0, 0);
	}

	/**
	 * Returns the left border width of the parent, or 0 if the parent is not
	 * visible.
	 * 
	 * @param result
	 */
	private int getParentLeftBorderWidthForY(JRVisiableResult result) {
		if (result.getParent() instanceof JRVisiableResult) {
			return getLeftBorderWidth((JRVisiableResult) result.getParent());
		} else {
			return 0;
		}

	}

	/**
	 * Returns the left border width of the parent, or 0 if the parent is not
	 * visible.
	 * 
	 * @param result
	 */
	private int getParentLeftBorderWidth(JRVisiableResult result) {
		if (result.getParent() instanceof JRVisiableResult) {
			return getLeftBorderWidth((JRVisiableResult) result.getParent());
		} else
			return 0;

	}

	/**
	 * getImgID.
	 * 
	 * @param result
	 * @param image
	 * @return imageID
	 */
	protected String getDSPictureImgID(JRVisiableResult result, Image image) {
		// Image names are cached per template, so later instances of the same template reuse the
		// first name. A name is not cached when PictureName is set by a formula, since then each
		// instance may need its own image.
		DSTemplatible temp = result.getTemplate();
		Object obj = imageNames.get(temp);
		if (obj != null)
			return obj.toString();

		String imgName = this.getImageKey(image);
		if (!CCUtil.isChangeByFormularProperty(result, "PictureName")) {
			imageNames.put(temp, imgName);
		}
		return imgName;

	}

	/**
	 * Get map name.
	 * 
	 * @param image
	 * @return String
	 */
	protected String getChartMapName(Image image) {
		return getImageKey(image);
	}

	/**
	 * Draw DSContainer to text.
	 * 
	 * @param container
	 *            DSContainer.
	 * @throws IOException
	 *             if io error.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void exportContainer(DSContainer container) throws IOException, JRStopEngineException {
		// Containers with zero or negative width or height write nothing, not even a header or
		// footer.
		if (container.getWidth() <= 0 || container.getHeight() <= 0) {
			return;
		}

		// Paragraphs skip the invisibility check and are always drawn once they have a size.
		if (!(container instanceof DSParagraph) && isInvisibleObj(container))
			return;
		// Sections get drawObjectShadow only when exportingSections is set; every other container always gets it.
		if (!(container instanceof DSSection) || (container instanceof DSSection && exportingSections))

			drawObjectShadow(container);

		boolean isPageEnd = false;

		DrawBorderAdapter borderAdapter = new DrawBorderAdapter(container, _resolution);

		// Type 45 containers with round border joints go through openBorderContainer instead of the
		// usual header. Its result decides whether the extra footer and the page-number range are
		// written below.
		if (container.getObjectType() == 45
				&& borderAdapter.getBorderProperties().getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {
			isPageEnd = openBorderContainer(container, borderAdapter);
		} else
			drawDSContainerHeader(container);
		if (container instanceof DSSection || container.getObjectType() == 262177) {
			writeBackgroundPatternImage(container);
		}
		exportContainerContent(container);
		this.nextLine();
		if (isPageEnd) {
			drawContainerFooter();
			this.writeRoundBorderImage(container, borderAdapter, false);
		}
		drawContainerFooter();
	}

	/**
	 * Exports the render or the children of the container.
	 * 
	 * @param container
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	void exportContainerContent(DSContainer container) throws IOException, JRStopEngineException {
		if (container instanceof DSMultiValueContainer) {
			Render rd = ((DSMultiValueContainer) container).getRender();
			this.exportRender(rd, container, 0, 0);
		} else if (container instanceof DSSubReport) {
			List list = sortElements(container.getChildren());
			exportPageContent(list);
		} else {
			if (container instanceof DSSection) {
				this.addSectionAnchor((DSSection) container);
				if (!exportingSections) {
					// children are exported in reverse order
					List list = container.getChildren();
					int size = list.size();
					if (size > 1) {
						List list1 = new ArrayList(size);
						for (int i = 0; i < size; i++) {
							list1.add(list.get(size - i - 1));
						}
						exportPageContent(list1);
					} else
						exportPageContent(list);
				}
			} else {
				exportPageContent(container.getChildren());
			}
		}
	}
    /**
     * 按field的render生成对象的HTML属性文本
     * 
     * @return
     */
    String getExternalAttributes(JRVisiableResult result, jet.datastream.render.Render render) {
        Object obj = null;
        DSTemplatible template = result.getTemplate();
        //当页面中大量出现一种类型的对象的时候，做一个缓存器，加快速度
        obj = externalAttributes.get(template);
        if (obj != null) {
            return (String) obj;
        }
        StringBuffer texts = new StringBuffer();
        texts.append(getHtmlAttribute(result, "ExternalDir"));
        if (!(render instanceof RenderRank)) {
            texts.append(getHtmlAttribute(result, "ExternalTitle"));
        }
        texts.append(getHtmlAttribute(result, "ExternalID"));
        texts.append(getHtmlAttribute(result, "Lang"));
        if (!CCUtil.isChangeByFormularProperty(result, "ExternalDir") && !CCUtil.isChangeByFormularProperty(result, "ExternalID") && !CCUtil.isChangeByFormularProperty(result, "Lang")
                && !(render instanceof RenderRank) && !CCUtil.isChangeByFormularProperty(result, "ExternalTitle")) {
            externalAttributes.put(template, texts.toString());
        }
        return texts.toString();
    }

	/**
	 * Containers get no dir or title attributes, except multi-value containers which get
	 * ExternalTitle. Pictures get only Title, shapes skip ExternalDir, and rank-rendered fields
	 * skip the title. ExternalID and Lang are always added.
	 */
	String getHtmlAttributes(JRObjectResult result) {
		StringBuffer texts = new StringBuffer();
		if (!(result instanceof DSContainer)) {
			if (result instanceof DSPicture) {
				texts.append(getHtmlAttribute(result, "Title"));
			} else {
				if (!(result instanceof DSShape)) {
					texts.append(getHtmlAttribute(result, "ExternalDir"));
				}
				if (result instanceof DSField) {
					if (!(((DSField) result).getRender() instanceof RenderRank)) {
						texts.append(getHtmlAttribute(result, "ExternalTitle"));
					}
				} else {
					texts.append(getHtmlAttribute(result, "ExternalTitle"));
				}
			}
		}
		if (result instanceof DSMultiValueContainer) {
			texts.append(getHtmlAttribute(result, "ExternalTitle"));
		}
		texts.append(dsId(result));
		texts.append(getHtmlAttribute(result, "ExternalID"));
		texts.append(getHtmlAttribute(result, "Lang"));
		return texts.toString();
	}

	private Map dsIds;

	/** The ids of the objects in the DHTML viewer's page, by object. */
	public void setDSIds(Map ids) {
		dsIds = ids;
	}

	/** The id attribute of result in the DHTML viewer's page (the dsid its ops send) where it sets no id of its own, else "". */
	String dsId(JRObjectResult result) {
		Object id = dsIds == null ? null : dsIds.get(result);
		return id == null || getHtmlAttribute(result, "ExternalID").length() > 0 ? "" : " id=\"" + id + "\"";
	}
	/**
	 * 划对象
	 * @param container
	 * @throws IOException
	 * @throws JRStopEngineException 
	 */
	protected void drawDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException {
		String style = "";
		ExpRect rect = new ExpRect();
		String fontStyle = setRect(container, rect, true, true);
		String texts = getHtmlAttributes(container);
		style = fontStyle + nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle"));
		if (container instanceof DSParagraph) {
			// Paragraphs may spill out of their box and get no background of their own.
			style += "overflow:visible;";
			rect.setBgColor(null);
			openDiv(getStyleID(container), rect, style, null, texts, false);
		} else if (container instanceof DSSection && !exportingSections) {
			openDiv(null, rect, style, null, texts, false);
		} else {
			// Only this object type gets a title block, and it is cast to DSParameterForm for it.
			if(container.getObjectType() == 262184){
				boolean isShowTitle = getBooleanStyleProperty(container, "IsShowTitle");
				openDiv(getStyleID(container), rect, style, null, texts);
				if(isShowTitle){
					exportParameterFormTitle((DSParameterForm)container);
				}
			}else{
				openDiv(getStyleID(container), rect, style, null, texts);
			}
		}
	}

	private void exportParameterFormTitle(DSParameterForm container) throws IOException, JRStopEngineException{
		int zIndex = getZIndex(container);
		String style1 = "z-index:" + zIndex+ ";";
		ExpRect rect = new ExpRect();
		String style2 = setRect(container, rect, true, true);
		String style = style1 + style2;
		// A title rectangle with no visible size writes nothing.
		if (isInvisibleRectSize(rect)) {
			return;
		}
		int overflow = 0;
		if(_params.getOverflowType()==0){
			overflow =1;
		}
		openDiv(getStyleID(container) + "title", rect, style, null, null, false);
		writeParameterFormTitleText(container);
		closeObjectDiv();
	}
	private void writeParameterFormTitleText(DSParameterForm container) throws IOException, JRStopEngineException {
		String[] styles = getTextStyle(container);
		String extmd5 = getStyleID(container) + "titletext";
		// The shared part becomes a CSS class and the formula-driven part is written inline on the
		// span.
		writeRectCSS(extmd5,null,styles[0]);
		int x = convertUnitToPixel(container.getTitleXY()[0]);
		int y = convertUnitToPixel(container.getTitleXY()[1]);
		print("<span class=\"" + extmd5 + "\" style=\"");
		print("position:absolute;");
		print(styles[1]);
		// Overflow type 0 lets the title text spill out of its box; any other type clips it.
		if(_params.getOverflowType()==0){
			print("overflow:visible;left:" + x + "px;top:" + y + "px;\">");
		}else{
			print("overflow:hidden;left:" + x + "px;top:" + y + "px;\">");
		}
		print(getStringPropertyByName(container, "TitleText"));
		print("</span>");
	}
	/**
	 * 获取反映文字风格的 CSS 代码字符串
	 */
	protected String[] getTextStyle(DSParameterForm container) {
	
		// off holds CSS that is the same for every instance and can go into a shared class; on
		// holds formula-driven CSS that has to stay inline.
		StringBuffer off = new StringBuffer();
	
		StringBuffer on = new StringBuffer();
	
		
		int overflow = 0;
		// 字体,没有变换外置到div外面
		String fontFace = "TitleFontFace";
		String fontName = getStringPropertyByName(container, fontFace);
		overflow = (overflow == 0 && !CCUtil.isChangeByFormularProperty(container, fontFace)) ? 0 : 1;
		// 字号大小
		int fontStyle = 0;
		String fontSize = "TitleFontSize";
		// 是否是粗体
		fontStyle = 0;
		String isBold = "TitleBold";
		if (getBooleanStyleProperty(container, isBold))
			fontStyle += Font.BOLD;
		overflow = (overflow == 0 && !CCUtil.isChangeByFormularProperty(container, isBold)) ? 0 : 1;
		// 是否是斜体
		String isItalic = "TitleItalic";
		if (getBooleanStyleProperty(container, isItalic))
			fontStyle += Font.ITALIC;
		// The font family goes inline if face, bold or italic comes from a formula, as all three
		// feed the one font name.
		boolean changeByFormula = overflow != 0 || CCUtil.isChangeByFormularProperty(container, isItalic);
		int fontsize = getIntStyleProperty(container, fontSize);
		String fontName_Style = "font-family:"
						+ HtmlUtil.getFontName(fontName, fontStyle, fontsize) + ";";
		if (changeByFormula) {
			on.append(fontName_Style);
		} else {
			off.append(fontName_Style);
		}
		// 文字颜色
		String foregroundProp = "TitleForeground";
		String fontColor = HtmlUtil.getColorString(getColorStyleProperty(container, foregroundProp));
		if (fontColor != null) {
			appendStyleByFormula(container, off, on, "color:#" + fontColor + ";", foregroundProp);
		}
		String isunderline = "TitleUnderline";
		if (getBooleanStyleProperty(container, isunderline)) {
			String textTecoration = "text-decoration:underline;";
			if (CCUtil.isChangeByFormularProperty(container, isunderline)) {
				on.append(textTecoration);
			} else {
				off.append(textTecoration);
			}
		}
		appendFontStyle(on, off, FontSets.getTrueFontStyleForUser(fontName, fontStyle), changeByFormula);
		// Font size is always put in the shared part.
		off.append("font-size:" + getFontSizeCss(fontsize));
		return new String[] { off.toString(), on.toString() };
	}
	protected String setRect(DSParameterForm result, ExpRect rect, boolean setColor, boolean isDSObject) {
		String float_border = "";
		Rectangle r = 
			new Rectangle(convertUnitToPixel(result.getTitleRec().x), convertUnitToPixel(result.getTitleRec().y), 
					convertUnitToPixel(result.getTitleRec().width), convertUnitToPixel(result.getTitleRec().height));
		rect.setRect(r.x, r.y, r.width, r.height);
		// The background always comes from TitleBackground, and the returned style is always
		// empty.
		rect.setBgColor(getColorStyleProperty(result, "TitleBackground"));
		return float_border;
	}
	protected Rectangle getPixelBounds(JRVisiableResult result) {
		return result.getBounds();
	}

	/**
	 * 初始化 Rect 对象并生成 相关风格的 字符串
	 * 
	 */
	protected String setRect(JRVisiableResult result, ExpRect rect, boolean setColor, boolean isDSObject) {
		String float_border = "";
		int ll = 0;
		int tt = 0;
		if (result.getParent() instanceof JRVisiableResult) {
			JRVisiableResult visiableResult = (JRVisiableResult) result.getParent();
			ll = getLeftBorderWidth(visiableResult);
			tt = getTopBorderWidth(visiableResult);
		}
		int shadowNumber = 0;
		if (hasShadow(result)) {
			shadowNumber = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
		}
		Rectangle r = getPixelBounds(result);
		int l = 0;
		int t = 0;

		// Children of a cross tab keep their raw position; other objects are shifted back by the
		// parent's left and top border widths.
		if (result.getParent() instanceof JDSCrossTab) {
			l = (int) r.getX();
			t = getY(result);
		} else {
			l = (int) r.getX();
			l -= ll;
			t = getY(result);
			t -= tt;
		}
		//---------------这里要判断是不是在表格模式下是不是要将rect 设置为相对于父容器的坐标
		if(result instanceof DSCTField && (_params.isUseHtmlTable()||_params.isSect508Html())){
			Rectangle bgRect = ((DSCTField)result).getParentGridInfo().bgRect.getBounds();
			l -= convertUnitToPixel((int)bgRect.getX());
			t -= convertUnitToPixel((int)bgRect.getY());
		}
		//------------------------------
		int h = (int) r.getHeight() - shadowNumber;
		int w = 0;
		// Relies on call order: a DSSection takes the width stored by the last DSTable passed
		// through here, not its own bounds.
		if(result instanceof DSSection && lastTableWidth!=-1){
			w = lastTableWidth;
		} else {
			w = (int) r.getWidth() - shadowNumber;
		}
		if (result instanceof DSTableRow|| result instanceof DSTableObject) {
			h = convertUnitToPixel(result.getHeight());
		}
		rect.setRect(l, t, w, h);
		if(result instanceof DSTable){
			lastTableWidth = (int) r.getWidth() - shadowNumber;
		}
		if (setColor) {
			Color bgcolor = getColorStyleProperty(result, "Background");
			// A formula-driven background goes into the returned inline style, not into the rect,
			// so each instance can differ.
			if (CCUtil.isChangeByFormularProperty(result, "Background")) {
				float_border = HtmlUtil.getHtmlBgColorTags(bgcolor);
			} else {
				rect.setBgColor(bgcolor);
			}
		}
		if (isDSObject && !(result instanceof JDSCrossTab)) {
			if (float_border == null) {
				float_border = getBorderCss(result, rect).toString();
			} else {
				float_border += getBorderCss(result, rect);
			}
		}
		return float_border;
	}
	/**
	 * 计算DSObject上边框的宽度
	 * @param result
	 * @return
	 */
	protected int getTopBorderWidth(JRVisiableResult result) {
		int wigth = 0;
		if (result != null) {
			DSTemplatible trate = result.getTemplate();
			// Border widths are cached per template; a border whose style is borderStyle[0] counts
			// as width 0, and a null result gives 0.
			if (topBorderWidths.get(trate) == null) {
				ExpRect rect = new ExpRect();
				getBorderCss(result, rect);
				if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
					wigth = rect.getTopBorder().getLineWidth();
				}
				topBorderWidths.put(trate, new Integer(wigth));
			} else {
				wigth = ((Integer) topBorderWidths.get(trate)).intValue();
			}
		}
		return wigth;
	}
	/**
	 * 计算DSObject左边框的宽度
	 * @param result
	 * @return
	 */
	protected int getLeftBorderWidth(JRVisiableResult result) {
		int wigth = 0;
		if (result != null) {
			DSTemplatible trate = result.getTemplate();
			if (leftBorderWidths.get(trate) == null) {
				ExpRect rect = new ExpRect();
				getBorderCss(result, rect);
				if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
					wigth = rect.getLeftBorder().getLineWidth();
				}
				leftBorderWidths.put(trate, new Integer(wigth));
			} else {
				wigth = ((Integer) leftBorderWidths.get(trate)).intValue();
			}
		}
		return wigth;
	}
	protected boolean exportFieldLink(DSField field) throws JRStopEngineException, IOException {
		if (createUserLink(field)) {
			return true;
		}
		if (writeDrillDownLink(field)) {
			return true;
		}
		return false;
	}
	private boolean writeDrillDownLink(DSField field) throws JRStopEngineException, IOException {
		DSSection section = field.getSection();
		if (_params.isIncludeDrillDownFile() && CCUtil.getBooleanPropertyByName(field,"GotoDetail") && (section != null)) {
			Rectangle r = null;
			if (section.getObjectType() == 515 || section.getObjectType() == 518) {
				if (canBeDrillDown(field)) {
					if (_pageNum != -1) {
						// The key includes page, record and template index, so fields of the same
						// section instance share one drill name and one anchor.
						String drillValue = section.getDataStream().getSubIndex() + "_" + _pageNum + "_" + section.getRecordIndex() + "_" + section.getTemplateIndex();
						Object drillObj = drillNames.get(drillValue);
						String drillName = null;
						if (drillObj == null) {
							drillName = getFullGroupValue(section, getPageFileBaseName(0));
							drillNames.put(drillValue, drillName);
						} else {
							drillName = drillNames.get(drillValue).toString();
						}
						String bookmark = HtmlUtil.escapeFileName(drillName) + _commid;
						// The page index is corrected by pageNumberOffset, the same offset added to
						// chart link targets.
						DSPage page = _commu.getDrillDownPage(section.getDataStream().getSubIndex(), _currentProcessPageCount - pageNumberOffset, section.getRecordIndex(), section.getTemplateIndex(), ((Integer) section.getTemplate()
								.getPropertyByName("BranchIdx").getObject()).intValue(),
								section);
						DrillDownPage ddp = new DrillDownPage(page, toHtmlFileName(bookmark), _pageNum, bookmark);
						// Writes an anchor and an opening link tag but no closing tag; the caller
						// closes it when this returns true.
						print("<a name=\"" + ddp.anchor + "\">&nbsp</a>");
						print("<a href=\"" + getDrillDetailUrl(ddp) + "\" ");
						writeLinkAttributes(field);
						if (_params.isOnlyExportHtmlBody()) {
							print(" target=\"_blank\"");
						}
						print(">");
						// Kept so the drill-down pages of this page can be produced after it.
						_drillDownPagesOfCurrentPage.add(ddp);
						return true;
					}
				}
			}
		}
		return false;
	}
	protected String getDrillDetailUrl(DrillDownPage ddp) {
		String urls = _params.getURI();
		// A non-empty URI is put in front of the drill page URL; otherwise the URL is used as it
		// is.
		if (urls == null || urls.length() == 0) {
			return ddp.fileUrl;
		} else {
			return urls + ddp.fileUrl;
		}
	}
	/**
	 * 为对象生成网页链接
	 * 
	 * @param result
	 * @return true : 已生成 false : 未生成
	 */
	protected boolean createUserLink(JRVisiableResult result) throws JRStopEngineException, IOException {
		boolean isDHyperLinkSuccess = true;
		// A missing EnableHyperlinkOnHTML property leaves hyperlinks enabled.
		if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
			isDHyperLinkSuccess = (Boolean) result.getPropertyByName("EnableHyperlinkOnHTML").getObject();
		}
		boolean hasLink = false;
		if (isDHyperLinkSuccess) {
			int childMapName = -1;
			int childName = -1;
			if (_ce != null) {
				childMapName = getLinkedPageNumber(_ce.getCurrentCommunicator(), result);
			}
			// A chart link wins over the object's own link. In single-file output it targets an
			// in-page anchor, otherwise the page's own URL.
			if (childMapName != -1) {
				// 可能是图表通讯器 ,并且有图表链接,名称为创建在那一页,那一个区域
				if (!_params.IsExportToMultiFiles()) {
					print("<a href=\"#" + getAnchorNameOfPage(childMapName + pageNumberOffset) + "\"");
				} else {
					print("<a href=\"" + getPageFileName(childMapName + pageNumberOffset) + "\"");
				}
				hasLink = true;
			} else {
				if (result.getLinkComm() == -1) {
					String linkInfo = null;
					if (_ce != null) {
						linkInfo = _ce.getCurrentCommunicator().getLinkedInfo(result.getLinkCondition());
					}
					if (linkInfo != null) {
						try {
							linkInfo = HtmlUtil.encodeLink(linkInfo);
						} catch (UnsupportedEncodingException e) {
							if (listeners != null) {
								for (int i = 0; i < listeners.length; i++) {
									listeners[i].noteError(Thread.currentThread(), e, 1, "");
								}
							}
						}
						// LinkURLTargetFrame must be a valid index into LINKTAGET.
						print("<a href=\"" + linkInfo + "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(result, "LinkURLTargetFrame")] + "\"");
						hasLink = true;
					}
				}
			}
			// Only the opening tag is written; the caller closes the link when true is returned.
			if (hasLink) {
				writeLinkAttributes(result);
				print(">");
			}

		}
		return hasLink;
	}
	private void writeLinkAttributes(JRVisiableResult result) throws IOException {
		print(getLinkAttributes(result));
	}
	private String getLinkAttributes(JRVisiableResult result) {
		StringBuffer texts = new StringBuffer(100);
		texts.append(getHtmlAttribute(result, "HrefLang"));
		// Fields, areas and pictures use the External* attribute names; other objects use Title,
		// Accesskey and TabIndex.
		if (result instanceof DSField || result instanceof DSArea || result instanceof DSPicture) {
			texts.append(getHtmlAttribute(result, "ExternalTitle"));
			texts.append(getHtmlAttribute(result, "ExternalAccessKey"));
			texts.append(getHtmlAttribute(result, "ExternalTabIndex"));
		} else {
			texts.append(getHtmlAttribute(result, "Title"));
			texts.append(getHtmlAttribute(result, "Accesskey"));
			texts.append(getHtmlAttribute(result, "TabIndex"));
		}
		return texts.toString();
	}
	/**
	 * 根据用户设置获取图片缩放的大小
	 * scalingMode  0ActualSize 1FitToImage 2FitToWidth 3FitToHeight 4CustomSize 5OriginalSize
	 * @param ow 容器宽
	 * @param oh 容器高
	 * @param iw 原始图像宽
	 * @param ih 原始图像高
	 * @param scalingMode
	 * @param maxPictureZoomTimes  允许图片的最大放大倍数,及图片的最大宽（高）度与原始大小比值
	 * @return Dimension
	 */
	public Dimension getScalingSize(int ow, int oh, int iw, int ih, int scalingMode ,float maxPictureZoomTimes) {
		// 容器的宽（高）有一个为 0时候，不缩放。
		if (ow == 0 || oh == 0) {
			// A zero box side returns the box unchanged before any mode is checked, so even
			// ORIGINALSIZE yields the box size here.
			return new Dimension(ow, oh);
		}
		// 原始大小模式，直接返回图片原始大小
		if (scalingMode == SCALINGMODE_ORIGINALSIZE) {
			return new Dimension(iw, ih);
		}
		// 按自定义大小模式，直接返回框的大小。
		if (scalingMode == SCALINGMODE_CUSTOMSIZE) {
			return new Dimension(ow, oh);
		}
		// 图片宽高比
		float whdpi = (float) iw / ih;
		if (scalingMode == SCALINGMODE_FITIMAGE) {
			if (whdpi >= (float) ow / oh) {
				scalingMode = SCALINGMODE_FITWIDTH;
			} else {
				scalingMode = SCALINGMODE_FITHEIGHT;
			}
		}
		switch (scalingMode) {
			case SCALINGMODE_ACTUALSIZE: {
				ow = iw;
				oh = ih;
			}
				break;
			case SCALINGMODE_FITWIDTH: {
				// Example: ow 300, iw 400 gives dpi 0.75, so oh = 400 / 2.0 * 0.75 = 150 and the
				// result is 300x150. With a 100x50 image in a 600x600 box and maxPictureZoomTimes
				// 2, dpi 6 is capped to 2, giving 200x100 rather than filling the width.
				float dpi = (float) ow / iw;
				if (maxPictureZoomTimes > 0 && dpi > maxPictureZoomTimes) {
					dpi = maxPictureZoomTimes;
					ow = (int) (iw * dpi);
				}
				oh = (int) (iw / whdpi * dpi);
			}
				break;
			case SCALINGMODE_FITHEIGHT: {
				float dpi = (float) oh / ih;
				if (maxPictureZoomTimes > 0 && dpi > maxPictureZoomTimes) {
					dpi = maxPictureZoomTimes;
					oh = (int) (ih * dpi);
				}
				// ih * whdpi equals iw, so the width keeps the image ratio at the same zoom used
				// for the height.
				ow = (int) (ih * whdpi * dpi);
			}
				break;
			default: {
				ow = iw;
				oh = ih;
			}
		}
		return new Dimension(ow, oh);
	}
	/**
	 * 用户设置原始大小时,原始大小是由用户设置的分辨率来生成的,这里需要进行解析
	 */
	public Dimension getScaledSize(Dimension dm,int resolution,float maxPictureZoomTimes,int scaled_w,int scaled_h,float scalePercent) {
		if(scalePercent != 1 && scalePercent>0){
			dm.width = (int)(dm.width*scalePercent);
			dm.height = (int)(dm.height*scalePercent);
		}
		//按96 DPI乘以缩放比例换算
		int unit = (int)(96*scalePercent);
		Dimension imageSize = new Dimension(Unit.convertPixelToUnit(dm.width,unit),Unit.convertPixelToUnit(dm.height,unit));
		// The resolution argument is passed on as the scaling mode.
		return getScalingSize(scaled_w, scaled_h, imageSize.getSize().width, imageSize.getSize().height,resolution,maxPictureZoomTimes);
	}
	
	//判断图形是否被客户指定的图形样式扭曲变形
	private boolean imageFitsBox() {
		// Returns true when the image fits its box unrotated, or when there is no image. Any
		// nonzero rotation gives false. For example, a 120x80 view in a 100x100 box gives false
		// because the width overflows.
		Dimension viewSize = new Dimension();//图片的大小。伸缩
		Dimension packSort = new Dimension();//决定图片的框框，需要多大。
		double degree = 0;
		if(imageResult instanceof DSPicture) {
			DSPicture pictureResult = (DSPicture)imageResult;
			Image img = CCUtil.getImagePropertyByName(pictureResult, "PictureName");
			if(img == null)
				return true;
			degree = CCUtil.getIntPropertyByName(pictureResult, "Rotation");
			int scalingMode = CCUtil.getIntPropertyByName(imageResult, "ScalingMode");
	    	
			float maxScalingRatio = CCUtil.getFloatPropertyByName(imageResult, "MaxScalingRatio");
			int parentW = imageResult.getWidth();
			int parentH = imageResult.getHeight();
			float refFactor = ImageTool.getResolutionRatio(_resolution);
			viewSize = getScaledSize(
				new Dimension(img.getWidth(null), img.getHeight(null)), 
				scalingMode, maxScalingRatio, parentW, parentH, refFactor);
			int w = 0;
	        int h = 0;
	        if (degree == 0)
	        {
	            // Unrotated, the box is clamped to the parent. Rotated, the box is the whole
	            // parent, so rotation alone decides the result.
	            w = (viewSize.width > parentW) ? parentW : viewSize.width;
	            h = (viewSize.height > parentH) ? parentH : viewSize.height;
	        }
	        else
	        {
	            w = parentW;
	            h = parentH;
	        }
	        packSort = new Dimension(w, h);
		}
		else if(imageResult instanceof DSField) {
			Image img = imageRender.getImage();
			if(img == null)
				return true;
			packSort = new Dimension(imageRender.getWidth(),imageRender.getHeight());
			if(this.imageRender instanceof RenderImage) {
				viewSize = ((RenderImage)this.imageRender).getdrawSize();
				degree = ((RenderImage)this.imageRender).getRotation();
			}
			else if(this.imageRender instanceof RenderImageButton) {
				viewSize = ((RenderImageButton)this.imageRender).getdrawSize();
			}
			else if(this.imageRender instanceof RenderRank) {
				viewSize = new Dimension(Unit.convertPixelToUnit(img.getWidth(null)),Unit.convertPixelToUnit(img.getHeight(null)));
				degree = ((RenderRank)this.imageRender).getRotation();
			}
		}
		if(viewSize.width <= packSort.width &&
		   viewSize.height <= packSort.height &&
		   degree == 0)
			return true;
		return false;
	}

	/**
	 * Sets imageResult, and for a DSField also imageRender, before imageFitsBox runs, because
	 * imageFitsBox reads only those fields. Any other result type returns -1 without touching
	 * imageRender.
	 */
	public int getImageType(JRVisiableResult result, boolean imageTypeFixed) {
		imageResult = result;
		imageResult.getTemplate();
		int imageType = -1;
		if(! (result instanceof DSPicture )  && !(result instanceof DSMap) && !(result instanceof DSField)) {
			return imageType;
		}
		Image img = null;
		if(imageResult instanceof DSPicture) {
			 img = CCUtil.getImagePropertyByName((DSPicture)imageResult, "PictureName");
		}else if(imageResult instanceof DSField) {
			imageRender = ((DSField)imageResult).getRender(null);
			img = imageRender.getImage();
		}
		
		// With imageTypeFixed, a result whose image is scaled past its box or rotated is forced to
		// type 3 and its original type is ignored. A DSMap matches neither branch of imageFitsBox,
		// so it sees 0x0 against 0x0 with no rotation, returns true and keeps its own type.
		if (imageTypeFixed && (!imageFitsBox()))
        { 
			imageType = 3;
        }else if (imageResult instanceof DSPicture) { 
        	imageType = ImageLoader.getImageType(img);
        } else if (result instanceof DSMap) {
        	imageType = getOriginalImageType(imageResult);
        }else if (imageResult instanceof DSField) {
           imageType = getOriginalImageType(this.imageRender);  
        }
		return imageType;
	}
	public int getOriginalImageType(Object obj) {
		int imageType = -1;
		if(obj instanceof RenderImage) {
			imageType = ((RenderImage)obj).getImageType();
		}
		else if(obj instanceof RenderImageButton) {
			imageType = ((RenderImageButton)obj).getImageType();
		}
		else if(obj instanceof RenderRank) {
			imageType = ((RenderRank)obj).getImageType();
		}
		else if(obj instanceof DSPicture) {
			imageType = ImageLoader.getImageType(CCUtil.getImagePropertyByName((DSPicture)obj, "PictureName"));
		}
		else if(obj instanceof DSMap) {
			imageType = ((DSMap)obj).getImageType();
		}
        return imageType;
	}
	private void exportRenderImage(Render render,JRVisiableResult result, int x, int y) throws IOException, JRStopEngineException {
		ImageInfo ii = imgEngine.getImage(true, true, render);
		Image img = ii.getImage();
		
		// -100 from the image engine is treated as type 3.
		if(ii.getType() == -100)
			ii.setType(3);
		// Zero-sized or missing images write nothing, not even the link that closes at the end.
		if(img == null || img.getWidth(null)<=0 || img.getHeight(null)<=0) return;
		
		boolean linkURL = false;
		
		if(result instanceof DSField ) {
			linkURL = exportFieldLink((DSField)result);
		}
		if(img == null) return;
		
		String imgClass = "";
		String imgAttrs = getHtmlAttributes(result);
		
		if(render instanceof RenderRank) {
			String temp = render.getAlt();
			if(temp != null  && !temp.equalsIgnoreCase(""))
				imgAttrs += " alt=\"" + encodeAttribute(temp) + "\"";
			//Adding the title attribute to the HTML image tag
			String rTitle = ((RenderRank)render).getImageRankTitle();
			if(rTitle != null && !rTitle.equalsIgnoreCase("")){
				imgAttrs += " title=\"" + encodeAttribute(rTitle) + "\"";
			}
		}
		else
			imgAttrs += getHtmlAttribute(result, "Alt");
		if( _params.isSect508Html()) {
			imgAttrs += getHtmlAttribute(result, "LongDesc");

		}
			

		String curStyle = imgClass+ nullToEmpty(CCUtil.getStringPropertyByName(result, "ExternalStyle"));
		if(render instanceof RenderImage || render instanceof RenderImageButton || render instanceof RenderRank)
		{
			
			// Image-like renders get a clipped div sized to the render, and the image is placed
			// inside it at the offset from ImageInfo. Border widths of the parent are subtracted
			// so the image sits inside the border.
			int renderX = x + convertUnitToPixel(render.getX()) - getLeftBorderWidth(render.getParent());
			int renderY = y + convertUnitToPixel(render.getY()) - getTopBorderWidth(render.getParent());
			int renderW = convertUnitToPixel(render.getWidth());
			int renderH = convertUnitToPixel(render.getHeight());
			
			print("\n");
			print("<div style=\"position:absolute;overflow:hidden;"+
					"top:"+renderY+"px;" +
					"left:"+renderX+"px;" +
					"width:"+renderW+"px;" +
					"height:"+renderH+"px;" +
					"z-index:2;\">");//px
			print("\n");
			
			// The argument order maps curStyle to clzAttrs, which is always written inside
			// style="...". imgAttrs maps to the last parameter, which is written after src.
			writeImageTag(img, convertUnitToPixel(ii.getX()), convertUnitToPixel(ii.getY()),
					convertUnitToPixel(ii.getWidth()), convertUnitToPixel(ii.getHeight()), ii.getType(),null, curStyle, null, imgAttrs);//px
			print("\n</div>");		
			
		}else {		
			
			// Other renders place the image directly at the area origin, with no clipping div.
			Rectangle areaRect = render.getBounds();
			
			writeImageTag(img, x+(int)areaRect.getX() - getLeftBorderWidth(render.getParent()), y+(int)areaRect.getY() - getTopBorderWidth(render.getParent()), ii.getWidth(), ii.getHeight(), ii.getType(),null, curStyle, null, imgAttrs);

		}
		
		// Closes the anchor that exportFieldLink opened above.
		if(linkURL) {
			print("</a>");
		}
	}
	
	
	private void flush(String title, String alt, String className,
			boolean linkURL, int ox, int oy) throws IOException {
	}
	
	private void writeImageTag(Image img, int x, int y, int w, int h, int type, String key,
			String clzAttrs, String attrs, String style) throws IOException {
		if(img == null) return;
		try {
			if(key == null) {
				// The key is the absolute digest value. Math.abs(Integer.MIN_VALUE) stays
				// negative, so a key can carry a minus sign.
				key = "" + Math.abs( imgKeyMaker.generate(img).intValue() );
			}
		} catch(JRInterruptedException ex) {
	        if(JRLog.isError(2)) {
	        	JRLog.error(2, "html JRInterruptedException", ex);
	        }
		    // Interruption is rethrown so cancelling stops the export. Other failures go to the
		    // listeners and drop only this image, with no tag written.
		    throw ex;
		} catch(Exception ex) {
	        if(JRLog.isTrace(2)) {
	    		JRLog.error(2, 2400105 , img);
	        }
	        if(this.listeners != null)
			for(int i=0; i< this.listeners.length ;i++ )
				this.listeners[i].noteError(Thread.currentThread(), ex, 1, "") ;
			return;
		}
		// Each key's image file is written once per exporter. A later identical image reuses that
		// filename, even on another page, because the name carries the page count from the first
		// write.
		if(!_imgPool.containsKey(key)) {
			String url = HtmlUtil.writeImage(
				getFilenameHead(_currentProcessPageCount) + '_' + key, img, type);
			if(url != null) {
				_rstFileList.add(url);
				_imgPool.put(key, HtmlUtil.getFilename(url));
			}
		}
		print("<img border=\"0\" " + "style=\"position:absolute;" + "top:"  + y + "px;" + "left:"  + x + "px;" );//px
		if(clzAttrs != null) { print(clzAttrs); }
		if(attrs != null) {
			if(_params.isWriteCSSInline()) {
				print(attrs);
			}
		}
		print("\" ");
		print("width=\"" + w + "px\" " + "height=\"" + h + "px\" ");//px
		
		String file = (String)_imgPool.get(key);
		print(" src=\"");
		
		if(_params.isForHtmlMail()){
			// HTML mail refers to the image by content id instead of a path.
			print("cid:"+file+".mail@mirevo.com\"");
		}else{			
			String sStr = _params.getURI();
			// A non-empty URI is prefixed to the file name. A null or empty URI leaves the path
			// relative.
			if(sStr != null && sStr.length() != 0) print(sStr);
			print(file+"\" ");
		}

		if(style != null) { print(style);  }
		print(" />");
	}
 
	 /**
	  * Same output as writeImageTag, but always wrapped in a clipped, z-index 2 div. imgAttrs is always
	  * written, and curStyle is written only with inline CSS.
	  */
	 private void writeRenderImageDiv(Render render,ImageInfo ii, String key,
				 	String imgAttrs, String curStyle,String style) throws IOException {

			Image img = ii.getImage();		
			int ix_ = convertUnitToPixel(ii.getX());
			int iy_ = convertUnitToPixel(ii.getY());
			int w = convertUnitToPixel(ii.getWidth());
			int h = convertUnitToPixel(ii.getHeight());
			
			int renderX = convertUnitToPixel(render.getX()) - getLeftBorderWidth(render.getParent());
			int renderY =  convertUnitToPixel(render.getY()) - getTopBorderWidth(render.getParent());
			int renderW = convertUnitToPixel(render.getWidth());
			int renderH = convertUnitToPixel(render.getHeight());
			
	if(img == null) return;
	try {
		if(key == null) {
			key = "" + Math.abs( imgKeyMaker.generate(img).intValue() );
		}
	} catch(JRInterruptedException ex) {
        if(JRLog.isError(2)) {
        	JRLog.error(2, "html JRInterruptedException", ex);
        }
	    throw ex;
	} catch(Exception ex) {
        if(JRLog.isTrace(2)) {
    		JRLog.error(2, 2400105 , img);
        }
        if(this.listeners != null)
		for(int i=0; i< this.listeners.length ;i++ )
			this.listeners[i].noteError(Thread.currentThread(), ex, 1, "") ;
		return;
	}
	if(!_imgPool.containsKey(key)) {
		String url = HtmlUtil.writeImage(
				getFilenameHead(_currentProcessPageCount) + '_' + key, img, ii.getType());
		if(url != null) {
			_rstFileList.add(url);
			_imgPool.put(key, HtmlUtil.getFilename(url));
		}
	}
	
	print("\n");
	print("<div style=\"position:absolute;overflow:hidden;"+
			"top:"+renderY+"px;" +
			"left:"+renderX+"px;" +
			"width:"+renderW+"px;" +
			"height:"+renderH+"px;" +
			"z-index:2;\">");//px
	print("\n");	

	print("<img border=\"0\" " + "style=\"position:absolute;" + "top:"  + iy_ + "px;" + "left:"  +ix_ + "px;" );//px
	if(imgAttrs != null) { print(imgAttrs); }
	if(curStyle != null) {
		if(_params.isWriteCSSInline()) {
			print(curStyle);
		}
	}
	print("\" ");
	print("width=\"" + w + "px\" " + "height=\"" + h + "px\" ");//px
	
	String file = (String)_imgPool.get(key);
	print(" src=\"");
	
	if(_params.isForHtmlMail()){
		print("cid:"+file+".mail@mirevo.com\"");
	}else{
		
		String sStr = _params.getURI();
		if(sStr != null && sStr.length() != 0) print(sStr);
		print(file+"\" ");
	}

	if(style != null) { print(style);  }
	print(" />");
	
	print("\n</div>");
	
}
	
	/**
	 * Caches the key per Image instance, so repeat calls skip the digest. A null image returns
	 * null unless a null key was stored.
	 */
	private String getImageKey(Image img) {
		Object key = imageKeys.get(img);
		if(key != null) return key.toString() + "";
		if(img == null) return null;
		
		int keyValue = Math.abs(imgKeyMaker.generate(img).intValue());
		imageKeys.put(img, new Integer(keyValue));
		
		return keyValue + "";
	}
	private void writeLine(String key, String imgClass, String curStyle, String style, ExpLine line) throws IOException{
		int x1 = line.getStartX();
		int y1 = line.getStartY();
		int x2 = line.getEndX();
		int y2 = line.getEndY();

		
		// Only horizontal or vertical lines are drawn; diagonal lines are dropped.
		if(x1 != x2 && y1 != y2)
			return;
		
		ExpLineStyle  expLineStyle = line.getLineStyle();
		// Lines with no style, no width or style "none" produce no output.
		if(expLineStyle == null || expLineStyle.getLineWidth() <= 0 || expLineStyle.getLineStyle().equalsIgnoreCase("none"))
			return;
		
		StringBuffer curValue = new StringBuffer();
		
		// The CSS class for a key is written once, and later lines reuse the stored style text for
		// inline CSS.
		if(!_idToStyleTable.containsKey(key) ){
			addCss("\t." + key + "{");
			if(curStyle != null)
				addCss(curStyle);
	        if(x1 == x2)
	        	curValue.append(" border-left:");
	        else if(y1 ==y2)
	        	curValue.append(" border-top:");
	        
	        curValue.append(getBorderLineCss(expLineStyle));
	        
	        this.appendCssBuffer(curValue);	        
	        
	        addCss("}\n");
	        _idToStyleTable.put(key, curValue.toString());
		}else
			curValue.append((String)_idToStyleTable.get(key));
		
        
        print("<div" + style + " class=\"" + key + "\" " +
        		"style=\"position:absolute;overflow:hidden;" + "left:" + line.getStartX() + "px; top:" + line.getStartY() +  "px;" );//px
        		
        if(imgClass != null)
        	print(imgClass);
        if(_params.isWriteCSSInline()){
        	print(curValue);
        }
        
        // When x1 == x2, including a single point, the line is vertical. For example,
        // (10,5)-(10,45) at width 2 gives width:2px and height:40px.
        if(x1 == x2 )
        	print(" width:" + expLineStyle.getLineWidth() + "px; height:" + (line.getEndY() - line.getStartY()) +"px;\">");
        else if(y1 == y2)
        	print(" width:" + (line.getEndX() - line.getStartX()) + "px; height:" + expLineStyle.getLineWidth() +"px;\">");
       
        
        endDiv();
	}
	private void closeObjectDiv() throws IOException{
		endDiv();
	}
	/**
	 * Returns {inline style, pre style}. Formula-driven properties go to the pre style because
	 * they vary per record. The pair is cached by template only when no property was
	 * formula-driven.
	 */
	protected String[] getTextStyle(JRVisiableResult result)
	{
	        
	        StringBuffer curStyle = new StringBuffer(); // 0
	        StringBuffer preStyle = new StringBuffer(); // 1
	        DSTemplatible templet = result.getTemplate();
	        Object value = textStyles.get(templet);
	        if(value != null)
	        	return (String[])value;
	        boolean deleteTemplet = true;
	        Object ttf = null;
	       
	        boolean imageFont = false;	      
	 	            
	        String formalProperty = "FontFace";
	        String fontFace = getStringPropertyByName(result, formalProperty);
	        // imageFont only ever turns on. Once FontFace is formula-driven, the bold, italic and
	        // font-family output all move to the pre style.
	        if (imageFont || CCUtil.isChangeByFormularProperty(result,
	                formalProperty))
	        {
	            imageFont = true;
	        }

	        int trueTypeFontStyle = 0;
	        formalProperty = "Bold";
	        if (getBooleanStyleProperty(result, formalProperty))
	            trueTypeFontStyle |= 1;
	        if (imageFont || CCUtil.isChangeByFormularProperty(result,
	                formalProperty))
	            imageFont = true;

	        formalProperty = "Italic";
	        if (getBooleanStyleProperty(result, formalProperty))
	            trueTypeFontStyle |= 2;
	        if (imageFont || CCUtil.isChangeByFormularProperty(result,
	                formalProperty))
	            imageFont = true;

	        int fontSize = getIntStyleProperty(result, "FontSize");

	        String fontFaceValue = HtmlUtil.getFontName(fontFace, trueTypeFontStyle,
	                fontSize);
	        String strValue = "font-family:" + fontFaceValue + ";";

	        if (imageFont)
	        {
	            preStyle.append(strValue);
	            deleteTemplet = false;
	        }
	        else
	            curStyle.append(strValue);

	        formalProperty = "Foreground";
	        strValue = HtmlUtil.getColorString(getColorStyleProperty(result, formalProperty));
	        if (strValue != null)
	        {
	            strValue = "color:#" + strValue + ";";

	            if (appendStyleByFormula(result, curStyle, preStyle, strValue,
	                    formalProperty))
	            {
	                deleteTemplet = false;
	            }
	        }
	        if (appendTextDecoration(result, curStyle, preStyle))
	            deleteTemplet = false;

	        appendFontStyle( preStyle,curStyle, FontSets
	                    .getTrueFontStyleForUser(fontFace, trueTypeFontStyle), imageFont);

	        curStyle.append("font-size:" + getFontSizeCss(fontSize));

	        String[]  values = new String[]{curStyle.toString(), preStyle.toString()}; 
	        if(deleteTemplet)
	        	textStyles.put(templet,values);

	        return values;	   
	}
	
	private void appendFontStyle(StringBuffer preStyle,StringBuffer curStyle, int trueTypeFontStyle, boolean imageFont){
		// Bit 1 is bold and bit 2 is italic, the same bits getTextStyle sets.
		if ((trueTypeFontStyle & 1) == 1)
            {
                if (imageFont)
                    preStyle.append("font-weight:bold;");
                else
                    curStyle.append("font-weight:bold;");
            }
            if ((trueTypeFontStyle & 2) == 2)
            { 
                if (imageFont)
                    preStyle.append("font-style:italic;");
                else
                    curStyle.append("font-style:italic;");
            }
	}
	
	private int getTrueTypeFontStyle(String name){
		// Only names starting with "*" carry a style. Any other name returns -1.
		if(name.startsWith("*"))
			return FontSets.getTrueTypeFontStyle(name);
		return -1;
	}
	private boolean appendTextDecoration(JRVisiableResult result, StringBuffer curStyle, StringBuffer preStyle)  {
		   boolean imageFont = false;
	        String formalProperty = "StrikeOut";

	        if (!imageFont)
	        {
	            if (CCUtil.isChangeByFormularProperty(result, formalProperty))
	                imageFont = true;
	        }

	        boolean strike = getBooleanStyleProperty(result, formalProperty);

	        formalProperty = "Underline";
	        boolean underline = getBooleanStyleProperty(result, formalProperty);

	        if (!imageFont)
	        {
	            if (CCUtil.isChangeByFormularProperty(result, formalProperty))
	                imageFont = true;
	        }

	        String strValue = "";
	        if (strike)
	            strValue += "line-through";
	        if (underline)
	            strValue += " underline";

	        // Strike and underline combine to "line-through underline". Underline alone gives "
	        // underline", and CSS ignores the leading space.
	        if (!strValue.equals(""))
	        {
	            strValue = "text-decoration:" + strValue + ";"; 
	            if(imageFont)               
	                preStyle.append(strValue);    
	            else
	                curStyle.append(strValue);        
	        }

	        // Returns true when either StrikeOut or Underline is formula-driven, which stops the
	        // style pair from being cached.
	        return imageFont;
	}
	
	private int unitToPixel(int unit) {
		return Unit.convertUnitToPixel(unit, _resolution);
	}
	String getFontSizeCss(int size) {
	    double res;
	    if(this._params.isAbsoluteFontSize()) {
	        // Absolute sizes are pixels at the export resolution.
	        return unitToPixel(size) + "px;"  ;
	    }
	    // Converts units to inches, then to points, then to em against a 12pt base. For example, a
	    // quarter inch is 18pt, which gives 1.5em. Browser types outside 0 to 2 always get 12pt
	    // whatever the size.
	    res = (Unit.convertUnitToInch(size) * 72); // unit --> inch --> pt
	    switch(_params.getBrowserType()){
	    case 0: 
	        res /= 12;	        
	        return res + "em;";
	    case 1: 
	    	res /= 12;	        
        	return res + "em;";
	    case 2: 
	        res /= 12;
	        return res + "em;";
	    }
	    return "12pt;";
	}
	protected boolean isInvisibleSubReport(DSSubReport subReport) {
		return CCUtil.getSubReportInvisible(subReport, "Invisible");
	}
	private boolean appendStyleByFormula(JRVisiableResult templet,
            StringBuffer curStyle, StringBuffer preStyle,  String id,
            String formalProperty)
	{

        boolean imageFont = false;
        if(CCUtil.isChangeByFormularProperty(templet, formalProperty))
        	imageFont = true;
        
        // A formula-driven property goes to the pre style. The return value tells the caller not
        // to cache.
        if(imageFont)
            preStyle.append(id);        
        else
            curStyle.append(id);      

        return imageFont;
	}
	StringBuffer getBorderLineCss(ExpLineStyle  expLineStyle){        
	    StringBuffer temp  = new StringBuffer();
	    if(expLineStyle.getLineStyle().equalsIgnoreCase(ExpLineStyle.borderStyle[0]))
	        return null ;
	 
	    // Builds "<width>px <style>" plus " #" and the color when a color string exists.
	    // borderStyle[0] yields null.
	    temp.append(expLineStyle.getLineWidth() + "px "  + expLineStyle.getLineStyle());
	    String clr = HtmlUtil.getColorString(expLineStyle.getColor()); 
	    if( clr != null){
	        return temp.append(" #" + clr + ";");
	    }
	    else{
	        return temp.append(";" );
	    }        
	    
	}
	String getHtmlAttribute(JRObjectResult template, String name) {
	    String key = name;
	    
	    String value = "";
	    // Tab indexes are emitted only when greater than zero, so 0 and negative values leave the
	    // attribute out.
	    if(name.equals("ExternalTabIndex") || name.equals("TabIndex")) {
	    	int intValue = CCUtil.getIntPropertyByName(template, name);
	    	if(intValue > 0)
	    	value += intValue;
	    }else
	    	value = CCUtil.getStringPropertyByName(template, name);
	    	
		// Scope "none" becomes empty and is then omitted, and "column" becomes "col".
		if(key.equalsIgnoreCase("scope") && value != null){
			if(value.equalsIgnoreCase("none"))
				value = "";
			else if(value.equalsIgnoreCase("column"))
				value = "col";
		}
	    if(value == null || value.equals(""))
	        return "";
	    if(name.equalsIgnoreCase("ExternalID")){
	    	key = "id";	    			    	
	    }
	    else if(name.equalsIgnoreCase("rtitle")){	    	
	    	key = "title";
	    }         
	    else if(name.equalsIgnoreCase("ExternalTabIndex")){
	    	key = "tabindex";
	    }
	    else if(name.equalsIgnoreCase("ExternalDir")){
	    	key = "dir";
	    }
	    else if(name.equalsIgnoreCase("ExternalAccessKey")){
	    	key = "accesskey";
	    }
	    else if(name.equalsIgnoreCase("ExternalTitle")){
	    	key = "title";
	    }
	    // Unmapped names are used as the attribute name in lower case. For example,
	    // ExternalTabIndex 3 gives tabindex="3".
	    key = key.toLowerCase();

	    return  " " + key + "=\"" + encodeAttribute(value) + "\"";
	}

    private void writeParagraphText(DSParagraphText text, ExpRect rect, String style)
        throws IOException
    {
        if(style == null)
            style = "";
        String extraStyle = "";
        String resultString = getHtmlAttributes(text);
        if(isInvisibleRectSize(rect))
            return;
        String rectStyle = style + nullToEmpty(CCUtil.getStringPropertyByName(text, "ExternalStyle"));
        openDiv(getStyleID(text), rect, rectStyle, extraStyle, resultString);
        String textStyle[] = getTextStyle(text);
        String textClass = getStyleID(text) + "pt";
        writeRectCSS(textClass, null, textStyle[0]);
        String emptyText = "";
        String content = text.getText();
        int textX = convertUnitToPixel(text.getTextX());
        int textY = convertUnitToPixel(text.getTextY());
        int scriptMode = CCUtil.getIntPropertyByName(text, "SupersubScript");
        String inlineStyle = textStyle[1];
        // superscript or subscript text is drawn smaller
        if(scriptMode == 1 || scriptMode == 2)
            inlineStyle += "font-size:" + toPixelString(getIntProperty(text, "FontSize") * 2 / 3);
        int alignment = CCUtil.getIntPropertyByName((DSParagraph)text.getParent(), PropertyNameConstant.getNameByID(979));
        int wordCount = text.getWords().size();
        if(alignment == 3 && wordCount > 0)
        {
            // each word is placed at its own position
            for(int index = 0; index < wordCount; index++)
            {
                String word = (String)text.getWords().elementAt(index);
                float wordX = convertUnitToPixel(text.getWordsPosition()[index] + text.getTextX());
                float wordY = convertUnitToPixel(text.getTextY());
                write("<div class=\"" + textClass + "\"" + " style=\"" + "white-space:nowrap;" + "position:absolute;overflow:hidden;" + "left:" + wordX + "px;" + "top:" + wordY + "px;" + inlineStyle + "\"" + "xy>");
                write(HtmlUtil.HTMLEncode(word));
                write("</div>");
            }

        } else
        {
            write("<div class=\"" + textClass + "\"" + " style=\"" + "position:absolute;white-space:nowrap;z-index:" + getZIndex(text) + ";overflow:hidden;" + "left:" + textX + "px;" + "top:" + textY + "px;" + inlineStyle + "\"" + ">");
            write(HtmlUtil.HTMLEncode(content));
            write("</div>");
        }
        write("</div>");
    }

    protected void drawPriorButton(int pageNumber)
        throws IOException
    {
        drawNavigationHrefTag(prevButtonText, getPageLink(pageNumber - 1), false);
    }

    protected void drawLastButton()
        throws IOException
    {
        drawNavigationHrefTag(lastButtonText, getPageLink(totalPageCount), false);
    }

    protected void drawNextButton(int pageNumber)
        throws IOException
    {
        boolean flag = false;
        if(pageNumber == 1)
            flag = true;
        drawNavigationHrefTag(nextButtonText, getPageLink(pageNumber + 1), flag);
    }

    protected void drawFirstButton()
        throws IOException
    {
        drawNavigationHrefTag(firstButtonText, getPageLink(1), true);
    }

    protected void drawNavigationHrefTag(String title, String href, boolean flag)
        throws IOException
    {
        write("<a href=\"" + href + "\"" + " title=\"" + title + "\"");
        if(flag)
            write(" accesskey=\"n\" ");
        write(">" + title + "</a>");
    }

    private String getMetaTags()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
        stringbuffer.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; charset=" + _encoding + "\" />");
        stringbuffer.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + _encoding + "\" />");
        return stringbuffer.toString();
    }

    private void writeFrameSetFile()
        throws IOException
    {
        Writer frameWriter = createWriter(_exportPath + "/" + _exportFileNameHeader + "_1" + extension);
        frameWriter.write("<!DOCTYPE html ");
        frameWriter.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
        frameWriter.write("\"" + "http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd" + "\">\n");
        frameWriter.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        frameWriter.write(getMetaTags());
        frameWriter.write("\n<title>DHTML --- " + _exportFileNameHeader + "</title>\n</head>");
        frameWriter.write("\n<frameset cols=\"20%,80%\">");
        frameWriter.write("\n<noframes>");
        frameWriter.write("\n<body>");
        frameWriter.write("\n<h2>Frame Alert</h2>");
        frameWriter.write("\n<p>");
        frameWriter.write("This document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
        frameWriter.write("<br />Link to <a href=\"" + getFirstPageFileName() + "\">Non-frame version.</a></p>");
        frameWriter.write("\n</body>");
        frameWriter.write("\n</noframes>");
        frameWriter.write("\n<frame src=\"" + getTocFileName() + "\" name=\"" + "index" + "\" " + "title=\"" + tocFrameTitle + "\" /> ");
        frameWriter.write("\n<frame src=\"" + getFirstPageFileName() + "\" name=\"" + "content" + "\" " + "title=\"" + reportFrameTitleHead + _exportFileNameHeader + "\" /> \n");
        frameWriter.write("</frameset>");
        frameWriter.write("\n</html>");
        frameWriter.close();
    }

    private String getTocFileName()
    {
        return _exportFileNameHeader + "_11" + extension;
    }

    private String getFirstPageFileName()
    {
        return getPageFileBaseName(1) + pageFileExtension;
    }

    private String getTocFilePath()
    {
        return _exportPath + File.separator + _exportFileNameHeader + "_11" + extension;
    }

    private boolean isPageToExport(int pageNumber)
    {
        if(_params.getExportPageNumberList() == null & _params.getExportPageNumberRange() == null)
            return true;
        int listLength = 0;
        if(_params.getExportPageNumberList() != null)
            listLength = _params.getExportPageNumberList().length;
        for(int index = 0; index < listLength; index++)
            if(pageNumber == _params.getExportPageNumberList()[index])
                return true;

        int rangeCount = 0;
        if(_params.getExportPageNumberRange() != null)
            rangeCount = _params.getExportPageNumberRange().length;
        int lower = 0;
        int upper = 0;
        for(int index = 0; index < rangeCount; index++)
        {
            int range[] = _params.getExportPageNumberRange()[index];
            int from = range[0];
            int to = range[1];
            if(pageNumber >= from && pageNumber <= to)
                return true;
        }

        return false;
    }

    StringBuffer getBorderCss(JRVisiableResult result, ExpRect rect)
    {
        StringBuffer stringbuffer = new StringBuffer();
        if(result instanceof DSParagraphText)
            return stringbuffer;
        if((result instanceof DSTable) || (result instanceof DSColumn))
        {
            if(getBoolProperty(result, "ShowBorder"))
                rect.setBorderStyle(1, Color.BLACK, 1);
        } else
        if(result instanceof DSField)
        {
            int width = convertUnitToPixel(getIntProperty(result, "BorderWidth"));
            Color color = getColorProperty(result, "BorderColor");
            boolean changedByFormula = false;
            if(CCUtil.isChangeByFormularProperty(result, "BorderWidth") || CCUtil.isChangeByFormularProperty(result, "BorderColor"))
                changedByFormula = true;
            int lineStyle = getIntProperty(result, "TopLine");
            boolean inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "TopLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setTopBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer topCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(topCss != null)
                    stringbuffer.append("border-top").append(":").append(topCss);
                rect.setTopBorder(width, color, lineStyle, true);
            }
            lineStyle = getIntProperty(result, "LeftLine");
            inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "LeftLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setLeftBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer leftCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(leftCss != null)
                    stringbuffer.append("border-left").append(":").append(leftCss);
                rect.setLeftBorder(width, color, lineStyle, true);
            }
            lineStyle = getIntProperty(result, "BottomLine");
            inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "BottomLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setBottomBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer bottomCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(bottomCss != null)
                    stringbuffer.append("border-bottom").append(":").append(bottomCss);
                rect.setBottomBorder(width, color, lineStyle, true);
            }
            lineStyle = getIntProperty(result, "RightLine");
            inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "RightLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setRightBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer rightCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(rightCss != null)
                    stringbuffer.append("border-right").append(":").append(rightCss);
                rect.setRightBorder(width, color, lineStyle, true);
            }
        } else
        {
            int count = 4;
            String lineNames[] = {
                "TopLine", "LeftLine", "BottomLine", "RightLine"
            };
            String widthNames[] = {
                "border-top-width", "border-left-width", "border-bottom-width", "border-right-width"
            };
            String colorNames[] = {
                "border-top-color", "border-left-color", "border-bottom-color", "border-right-color"
            };
            boolean changedByFormula = false;
            int top = 0;
            int left = 1;
            int bottom = 2;
            int right = 3;
            int styles[] = new int[count];
            int widths[] = new int[count];
            Color colors[] = new Color[count];
            int index = count;
            do
            {
                if(--index < 0)
                    break;
                styles[index] = getIntProperty(result, lineNames[index]);
                widths[index] = convertUnitToPixel(getIntProperty(result, widthNames[index]));
                colors[index] = getColorProperty(result, colorNames[index]);
                if(CCUtil.isChangeByFormularProperty(result, lineNames[index]) || CCUtil.isChangeByFormularProperty(result, widthNames[index]) || CCUtil.isChangeByFormularProperty(result, colorNames[index]))
                    changedByFormula = true;
                if(changedByFormula)
                {
                    StringBuffer sideCss = getLineStyleCss(new ExpLineStyle(widths[index], colors[index], styles[index]));
                    if(sideCss != null)
                        stringbuffer.append(HtmlConstant.HtmlBorderName[index]).append(":").append(sideCss);
                }
                changedByFormula = false;
            } while(true);
            rect.setTopBorder(widths[top], colors[top], styles[top]);
            rect.setLeftBorder(widths[left], colors[left], styles[left]);
            rect.setRightBorder(widths[right], colors[right], styles[right]);
            rect.setBottomBorder(widths[bottom], colors[bottom], styles[bottom]);
        }
        if((result instanceof DSSection) && (rect.getBottomBorder().getLineWidth() <= 0 || rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) && getBoolProperty(result, "ShowBottomLine"))
            rect.setBottomBorder(1, Color.BLACK, 1);
        return stringbuffer;
    }

    void appendCss(String s)
    {
        _cssBuffer.append(s);
    }

    void appendCssBuffer(StringBuffer stringbuffer)
    {
        appendCss(stringbuffer.toString());
    }

    void closeDiv()
        throws IOException
    {
        write("</div>");
    }

    private String getExportTitle(int pageNumber)
    {
        String name = "";
        String title = _params.getTitle();
        if(title == null)
            name = _exportFileNameHeader;
        else
        if(title.lastIndexOf('_') != -1)
            name = title.substring(0, title.lastIndexOf('_'));
        else
            name = title;
        if(_params.IsExportToMultiFiles())
            name = name + "_" + pageNumber;
        return name;
    }

    void indent()
        throws IOException
    {
        indentLevel++;
        newLine();
    }

    void outdent()
    {
        indentLevel--;
    }

    void newLine()
        throws IOException
    {
        if(prettyPrint)
        {
            write("\n");
            for(int index = 0; index < indentLevel; index++)
                write("\t");
        }
    }

    void write(String s)
        throws IOException
    {
        writer.write(s);
    }

    /** Writes the text to the page. */
    void print(String s)
        throws IOException
    {
        write(s);
    }

    /** Starts a new line at the current indent. */
    void nextLine()
        throws IOException
    {
        newLine();
    }

    /** Goes back one indent level. */
    void unindent()
    {
        outdent();
    }

    /** Closes the div opened last. */
    void endDiv()
        throws IOException
    {
        closeDiv();
    }

    /** A writer of a new file of the export, in the export's encoding. */
    private Writer createWriter(String fileName)
        throws IOException
    {
        return openResultFileWriter(fileName);
    }

    /** The length in CSS pixels ("12px"). */
    private String toPixelString(int pixels)
    {
        return pixels + "px";
    }

    /** The CSS value of a border line ("2px solid #rrggbb;"), or null for no line. */
    StringBuffer getLineStyleCss(ExpLineStyle expLineStyle)
    {
        return getBorderLineCss(expLineStyle);
    }

    /** Adds the rule to the page's style sheet. */
    void addCss(String css)
    {
        _cssBuffer.append(css);
    }

    private String getPageLink(int pageNumber)
    {
        if(!_params.IsExportToMultiFiles())
            return "#" + getAnchorNameOfPage(pageNumber);
        return getPageFileName(pageNumber);
    }

    String getPageFileName(int pageNumber)
    {
        return getExportTitle(pageNumber) + extension;
    }

    protected String getAnchorNameOfPage(int pageNumber)
    {
        return "page_" + pageNumber;
    }

    void drawEvaluationMark(int x, int y)
        throws IOException
    {
        for(int index = 0; index < 3; index++)
        {
            int left = x + Unit.convertInchToPixel(0.5 + index * 3);
            String styleName = "evaluation" + index;
            if(_styleTable.get(styleName) == null)
            {
                StringBuffer css = new StringBuffer(256);
                css.append("\n.").append(styleName).append("0{\n\tleft:").append(left).append("px;\n\twidth:256px;\n\theight:" + Unit.convertInchToPixel(0.33) + "px;");
                css.append("\n\tfont-family:").append("Arial Narrow").append(";\n\ttext-align:center;\n\tfont-size:20pt;color:#" + HtmlUtil.getColorString(Color.CYAN) + "\n}");
                css.append("\n.").append(styleName).append("1{\n\tleft:").append(left).append("px;\n\twidth:256px;\n\theight:" + Unit.convertInchToPixel(0.6) + "px;");
                css.append("\n\tfont-family:").append("Arial Narrow").append(";\n\ttext-align:center;\n\tfont-size:12pt;color:#" + HtmlUtil.getColorString(Color.CYAN) + "\n}");
                appendCss(css.toString());
                _styleTable.put(styleName, css.toString());
            }
            int top = y + Unit.convertInchToPixel(index * 2);
            StringBuffer html = new StringBuffer(512);
            html.append("<div class=\"").append(styleName).append("0\" style=\"position:absolute;overflow:hidden;top:").append(top).append("px;\">");
            html.append("\tJReport&nbsp;Evaluation&nbsp;Copy");
            html.append("</div>");
            int contactTop = top + Unit.convertInchToPixel(0.4);
            html.append("<div class=\"").append(styleName).append("1\" style=\"position:absolute;overflow:hidden;top:").append(contactTop).append("px;\">");
            html.append("\tto&nbsp;purchase&nbsp;contact&nbsp;").append(JResource.getMessage("Sale")).append("<br />");
            html.append("\t" + JResource.getMessage("SalePhone"));
            html.append("&nbsp;<a href = \"http://").append(JResource.getMessage("homeURL")).append("\" title=\"").append(JResource.getMessage("homeURL")).append("\">").append(JResource.getMessage("homeURL")).append("</a>");
            html.append("</div>");
            outdent();
            newLine();
            write(html.toString());
        }
    }

    private List getTocNodesOfPage(TOCNode node, int pageNumber)
    {
        List list = new ArrayList<>();
        if(node != null)
        {
            if(node.getPage() == pageNumber)
                list.add(node);
            int nodeCount = node.getNodeCount();
            for(int index = 0; index < nodeCount; index++)
                list.addAll(getTocNodesOfPage((TOCNode)node.getNode(index), pageNumber));
        }
        return list;
    }

    protected void writeMonitorLog(String s)
    {
        if(JRLog.isTrace(5))
            JRLog.trace(5, 5400101, s);
    }

    void exportProcessMonitor(int pageNumber)
    {
        if(JRLog.isTrace(5))
            JRLog.trace(5, "Enter into method: exportProcessMonitor");
        writeMonitorLog(new Integer(pageNumber) + "/" + totalPageCount);
        if(JRLog.isTrace(5))
            JRLog.trace(5, "quit method: exportProcessMonitor");
    }

    public String getFullGroupValue(DSSection section, String s)
    {
        Object value = null;
        if(section.getObjectType() != 515 && section.getObjectType() != 518)
            return null;
        if(section.groupLevel < lastGroupLevel)
        {
            // keep only the values of the outer groups
            int position = -1;
            for(int level = 0; level < section.groupLevel; level++)
                position = groupPath.indexOf(7, position + 1);
            groupPath = position > 0 ? groupPath.substring(0, position) : "";
        } else
        if(section.groupLevel == lastGroupLevel)
        {
            groupPath = groupPath.substring(0, groupPath.lastIndexOf(7));
        }
        String path = section.groupValue == null
            ? new StringBuilder().append(groupPath).append('\u0007').append("NULL").toString()
            : groupPath + '\u0007' + section.groupValue.toString().trim();
        groupPath = path;
        lastGroupLevel = section.groupLevel;
        String formatted = new CharBinaryFormat("XXXXXXXXX...").format(path);
        return replaceChar(s + formatted, '\u0007', "_");
    }

    String replaceChar(String s, char c, String replacement)
    {
        if(s == null)
            return "";
        int indexOf;
        if((indexOf = s.indexOf(c)) != -1)
        {
            StringBuffer stringbuffer = new StringBuffer(s.length() + replacement.length());
            int start = 0;
            do
            {
                stringbuffer.append(s.substring(start, indexOf++));
                stringbuffer.append(replacement);
                start = indexOf;
            } while((indexOf = s.indexOf(c, indexOf)) != -1);
            stringbuffer.append(s.substring(start));
            s = stringbuffer.toString();
        }
        return s;
    }

    protected boolean canBeDrillDown(JRObjectResult result)
    {
        boolean flag = false;
        if(result instanceof DSField)
        {
            DSField field = (DSField)result;
            if(field.getObjectType() == 258)
                flag = ((DSDBField)field).getValue().getColDesc().isGroupable();
        } else
        if(result instanceof DSChartPlatform)
        {
            if(((DSChartPlatform)result).getSection() != null)
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    private int getLinkedPageNumber(Communicator communicator, JRVisiableResult result)
        throws JRStopEngineException
    {
        int linkComm = result.getLinkComm();
        if(linkComm != -1)
        {
            Communicator linkedComm = communicator.getLinkedComm(linkComm);
            if(linkedComm != null)
            {
                int linkedPage = linkedComm.getLinkedPage(result.getLinkCondition());
                if(linkedPage >= 0)
                    return getGlobalPageNumber(communicator, linkComm, linkedPage);
            }
        }
        return -1;
    }

    private int getGlobalPageNumber(Communicator communicator, int linkComm, int linkedPage)
    {
        if(linkComm != -1 || linkedPage != -1)
        {
            TreeIterater iterater = new TreeIterater(new CommNode(_commu), false);
            Communicator linkedComm = communicator.getLinkedComm(linkComm);
            int offset = 0;
            CommNode node;
            while((node = (CommNode)iterater.next()) != null)
            {
                Communicator nodeComm = node.getComm();
                if(commPageOffsets.get(linkedComm) != null)
                {
                    int cachedOffset = (Integer)commPageOffsets.get(linkedComm);
                    if(JRLog.isTrace(6))
                        JRLog.trace(6, "use time curComm : " + linkedComm);
                    return cachedOffset + linkedPage;
                }
                int pageNum = nodeComm.getPageNum();
                if(nodeComm == linkedComm)
                {
                    commPageOffsets.put(nodeComm, offset);
                    return offset + linkedPage;
                }
                offset += pageNum;
            }
        }
        return linkedPage;
    }

    private String toHtmlFileName(String s)
    {
        return s + extension;
    }



	/**
	 * get the default css rules
	 * @return StringBuffer
	 */
	private StringBuffer getDefaultCss() {
		// The two base rules are always present. Section 508 output adds a hover highlight and
		// sets headings to normal size and weight.
		StringBuffer sb = new StringBuffer(5120);
		sb.append("\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
		sb.append("\t ."+HtmlConstant.hyperlinkID+"{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");

		// used for Section 508 html.
		if (_params.isSect508Html()) {
			sb.append("\t a:hover{background:highlight;color:highlighttext;}\n");
			sb.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
		}
		return sb;
	}


	/**
	 * The name is added to _rstFileList before the file is opened. Files are written in _encoding,
	 * and the caller must close the writer.
	 */
	private Writer openResultFileWriter(String fileName) throws IOException {
		_rstFileList.add(fileName);
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), _encoding));
	}

	/**
	 * @return String
	 */
	String getPageFilePath(int pageNumber){
		// Builds the full page file name. For example, with _exportPath "out", header "rpt",
		// multi-file export on, DHTML off and pageNumber 3, the result is "out/rpt_3.html" where the
		// separator is '/'. With DHTML on it is "out/rpt_12_3.html" before escaping. Without
		// multi-file export every pageNumber gives "out/rpt.html".
		return getFilenameHead(pageNumber)+pageFileExtension;
	}


	/**
	 * Writes the collected CSS to the style sheet file.
	 */
	private void writeCssFile() throws IOException{
		// The Pls exporter always uses the fixed name report.css; otherwise the file is named
		// after the export header.
		final Writer writer;

        if (!_params.getisPlsExporter()){

            writer = openResultFileWriter(_exportPath+File.separatorChar+_exportFileNameHeader+".css");

        }else{
            writer = openResultFileWriter(_exportPath+File.separatorChar+"report.css");
        }
        writer.write(_cssBuffer.toString());
        writer.close();
	}


	/**
	 * Get export file name.
	 * @return String
	 */
	protected String getFilenameHead(int result){
		return _exportPath+File.separatorChar+getPageFileBaseName(result);
	}

	private String getPageFileBaseName(int pageNumber) {
		String fileName = _exportFileNameHeader;
		if(_params.isDhtml()) fileName = fileName + "_12";
		if (_params.IsExportToMultiFiles()){
			// Only the numbered name goes through escapeFileName; page 0 keeps the bare header.
			if (pageNumber != 0)
				return HtmlUtil.escapeFileName(fileName + "_" + pageNumber );
			return fileName;
		}
		return fileName;
	}


	/**
	 * Get String style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return String
	 */
	protected String getStringPropertyByName(JRObjectResult result,String name){
		return CCUtil.getStringPropertyByName(result, name);
	}

	/**
	 * Get boolean style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return boolean
	 */
	boolean getBooleanStyleProperty(JRObjectResult result,String name){
		return CCUtil.getBooleanPropertyByName(result, name);
	}

	/**
	 * Get Color(Java.awt.Color) style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return java.awt.Color
	 */
	Color getColorStyleProperty(JRObjectResult result, String name){
		return CCUtil.getColorPropertyByName(result, name);
	}

	/**
	 * Get int style property.
	 * @param result JRObjectResult
	 * @param name String
	 * @return int
	 */
	int getIntStyleProperty(JRObjectResult result, String name){
		return CCUtil.getIntPropertyByName(result ,name);
	}

	/**
	 * Switch from PDC unit to  pixel.
	 * @param unitValue int
	 * @return int
	 */
	protected int convertUnitToPixel(int unitValue){
		return Unit.convertUnitToPixel(unitValue,_resolution);
	}


	/**
	 * Write message to local file.
	 * @param sb StringBuffer
	 * @throws IOException
	 */
	void print(StringBuffer sb)throws IOException{
		print(sb.toString());
	}



	/**
	 * Exports a table as an HTML table.
	 * @param table DSTableObject
	 */
	private void exportHtmlTable(DSTableObject table) throws Exception {
		if(isInvisible(table)) return;

		ExpRect exprect = new ExpRect();
		String lineCSS = setRect(table,exprect, true, true);
		String id = getStyleID(table);
		writeRectCSS(id, exprect, null);
		print("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");

		writeSizeAndPosition(exprect);
		if(lineCSS!= null) print(lineCSS);
      	print("position:absolute;\" ");
	    print(getHtmlAttributes(table));

		if (_params.isSect508Html())
			print(getHtmlAttribute(table, "Summary"));

		print(">");
		writeBackgroundPatternImage(table);

            final VisibleRowTable visibleRowTable;

            visibleRowTable = VisibleRowTable.getInstance(table, null, (byte) 5);

            List headerCellWrapList = new ArrayList();
            List headerRowHeightList = new ArrayList();

            int parentX = table.getX();
            int parentY = table.getY();

                // Type 1 objects are skipped and write nothing. Every other object ends with
                // "</tr>", and a type 0 object is a LogicRow whose cells are written in between.
                while (visibleRowTable.hasMoreChild()) {
                    final LogicObj obj = visibleRowTable.nextChild();

                    if (obj.getType() == 1) {
                        continue;
                    }
                    else if (obj.getType() == 0) {

                        LogicRow logicRow = (LogicRow) obj;
                        DSTableRow tableRow = logicRow.getRow();

                        ExpRect exRect = new ExpRect();
                        String style = setRect(tableRow, exRect, true, true);

                        id = getStyleID(tableRow);
                        writeRectCSS(id, exRect, null);
                        indent();
                        print("<tr class=\"" + id + "\"");
                        if(style != null){
                        	print(" style=\"");
                            print(style);
                            print("\"");
                        }
                        print(getHtmlAttributes(tableRow));
                        print(" >");

                		writeBackgroundPatternImage(exRect, tableRow);

                        // write the cell elements
                        boolean flag = tableRow.isTableHeader();

                        while (logicRow.hasMoreChild()) {

                            TableCellWrap tableCellWrap = logicRow.nextChild();
                            final DSTableCell dstableCell = tableCellWrap.getDSCell();

                            this.exportNewTableCell(dstableCell, flag, tableCellWrap);


                        }

                    }
                    nextLine();
                    print("</tr>");
                    unindent();
                }
                nextLine();
                print("</table>");
                unindent();

	}


        /**
         * The cell's CSS rule is written only when isInvisible(tableCell) is false, but the class attribute
         * is always written. colspan and rowspan are written even when they are 1.
         */
        public void exportNewTableCell(DSTableCell tableCell, boolean flag,TableCellWrap tWrap) throws IOException, JRStopEngineException {

        	ExpRect exCell = new ExpRect();
        	String style = setRect(tableCell, exCell, true, true);

        	String idCell = getStyleID(tableCell);

        	if (!isInvisible(tableCell)) {
        		writeRectCSS(idCell, exCell, null);
            }

        	indent();
        	if (flag) {
        		print("<th ");
        	} else {
        		print("<td ");
        	}
        	print("colspan=" + "\"" + tableCell.getColSpan() + "\" ");
        	print("rowspan=" + "\"" + tableCell.getRowSpan() + "\" ");
            print(" class=\"" + idCell + "\"");
            openSizeStyle(exCell);
            if (style != null) {
                print(style);
            }
            print("\" ");

            writeTableCellAttributes(tableCell);

            print(">");
            indent();
            // A relatively positioned div at 0,0 makes the cell's absolutely positioned children
            // place themselves relative to the cell rather than the page.
            print("<div ");
            openSizeStyle(exCell);
            print("position:relative;left:" + 0 + "px;" + "top:" + 0
                    + "px; \" >");

            final List childList = tWrap.getChildren();

            for (int k = 0; k < childList.size(); k++) {
                final JRObjectResult child = (JRObjectResult) childList.get(k);


                 exportElement(child);

            }
            nextLine();
            unindent();
            print("</div>");
            nextLine();
            if (flag)
                print("</th>");
            else
                print("</td>");
            unindent();
        }


    /**
     * reSetBorderStyle()
     *
     * @param cell
     *            RectCell
     * @param rect
     *            ExpRect
     */
    protected void reSetBorderStyle(RectCell cell, ExpRect rect) {
        if (!cell.hasBottomBorder())
            rect.setBottomBorder(0, null, 0);

        else
            rect.setBottomBorder(convertUnitToPixel(cell.getBottomBorderWidth()), cell
                                 .getBottomBorderColor(), cell.getBottomBorderStyle());

        if (!cell.hasTopBorder())
            rect.setTopBorder(0, null, 0);
        else
            rect.setTopBorder(convertUnitToPixel(cell.getTopBorderWidth()), cell
                              .getTopBorderColor(), cell.getTopBorderStyle());
        if (!cell.hasLeftBorder())
            rect.setLeftBorder(0, null, 0);
        else
            rect.setLeftBorder(convertUnitToPixel(cell.getLeftBorderWidth()), cell
                               .getLeftBorderColor(), cell.getLeftBorderStyle());

        if (!cell.hasRightBorder())
            rect.setRightBorder(0, null, 0);
        else
            rect.setRightBorder(convertUnitToPixel(cell.getRightBorderWidth()), cell
                                .getRightBorderColor(), cell.getRightBorderStyle());

    }

	//----------------------Var Graph-----------------/
	private void exportDivTable(DSTableObject obj) throws IOException, JRStopEngineException{
		if(isInvisible(obj)) return;
		ExpRect exprect = new ExpRect();
		String lineCSS = setRect(obj,exprect, true, true);
		String id = getStyleID(obj);
		writeRectCSS(id, exprect, null);

		print("<div class=\"" + id + "\"");

		writeSizeAndPosition(exprect);
		if(lineCSS!=null)
			print(lineCSS);
		print("position:absolute;z-index:1;\" ");
        print(getHtmlAttributes(obj));
		if (_params.isSect508Html())
			print(getHtmlAttribute(obj, "Summary"));
		print(">");

		DrawingTable drawTable = DrawingTable.getInstance(obj, null,
				(byte) 2);

		// Variable-grid layout. The table div uses z-index 1 and each row div z-index 2. Merged
		// cells and expandable content cells are held back and drawn after all rows.
		int mainStartX = 0;
        int mainStartY = 0;
        List rectCells = new ArrayList();
        List big2s = new ArrayList();
		while (drawTable.hasMoreChild()) {
			final Row row = drawTable.nextChild();
			DSTableRow tableRow = row.getDSRow();
			int startX = row.getX() + mainStartX;
			int startY = row.getY() + mainStartY;


			ExpRect exRow = new ExpRect();
			String rowStyle = setRect(tableRow, exRow, true, true);
			int rowHeight = convertUnitToPixel(row.getHeight());
			int rowWidth = convertUnitToPixel(row.getWidth());

			exRow.setRect(convertUnitToPixel(startX), convertUnitToPixel(startY),
					rowWidth, rowHeight);

			id = getStyleID(tableRow);
			writeRectCSS(id, exRow, null);

			print("<div class=\"" + id + "\"");

			writeSizeAndPosition(exRow);
			if(rowStyle!=null)
				print(rowStyle);
			print("position:absolute;z-index:2;\"");
			print(">\n");
			writeBackgroundPatternImage(exRow, tableRow);

			while (row.hasMoreChild()) {
				final RectCell cell = row.nextChild();
				// Merged cells are drawn after the row loop, outside any row div, so they can span
				// several rows.
				if (cell.isMerged()){
					rectCells.add(cell);
					continue;
				}
				openCellDiv(cell, 0, 0, cell.getBackground());

				while (cell.hasMoreChild()) {
					ContentCell cCell = cell.nextChild();
					if(cCell.isExpand()) {
						big2s.add(cCell);
						continue;
					}
					exportContentCell(0, 0, cCell);
				}
				// Closes the cell div opened by openCellDiv.
				print("</div>\n");
			}
			print("</div>\n");
		}

		for (int j = 0; j < rectCells.size(); j++) {
			RectCell mergedCell = (RectCell) rectCells.get(j);
			Row mergedRow = (Row) mergedCell.getParent();
			// Placed with the parent row's offset because the cell's own coordinates are relative
			// to that row.
			openCellDiv(mergedCell, mergedRow.getX(), mergedRow.getY(), mergedCell.getBackground());
			while (mergedCell.hasMoreChild()) {
				final ContentCell contentCell = mergedCell.nextChild();
				exportContentCell(0, 0, contentCell);
			}
			print("</div>\n");
		}

		for (int l = 0; l < big2s.size(); l++) {
			ContentCell big2 = (ContentCell) big2s.get(l);
			// Expandable content is written into the table div, not a row div, so its offset adds
			// the row position and the cell position.
			exportContentCell(big2.getParent().getParent().getX() + big2.getParent().getX(),
					big2.getParent().getParent().getY() + big2.getParent().getY(), big2);
		}
		print("</div>\n");
	}

	/**
	 * Opens a positioned div but never closes it; every caller writes the matching "</div>" after
	 * the cell's content. Width and height lose each border whose style is non-zero. For example,
	 * width 100 with left and right borders of 2 gives 96 before pixel conversion.
	 */
	private void openCellDiv(RectCell cell, int mainX, int mainY, Color rowBgColor) throws IOException {

		ExpRect exCell = new ExpRect();

		String style, id;

		JRVisiableResult cellContent = cell.getDSTableCell();
        int l = 0;
        int t = 0;
        if (cellContent.getParent() instanceof JRVisiableResult)
        {
            JRVisiableResult parent = (JRVisiableResult) cellContent.getParent();
            l = getLeftBorderWidth(parent);
            t = getTopBorderWidth(parent);
        }
		int x = cell.getX();
		int y = cell.getY();
		int width = cell.getX() + cell.getWidth() - x;
		int height = cell.getY() + cell.getHeight() - y;

		// Cell coordinates are added to mainX/mainY. Ordinary cells pass 0,0 because they sit
		// inside their row's div, while merged cells pass the row position.
		int targetX = mainX + cell.getX();
		int targetY = mainY + cell.getY();

		if(cell.getLeftBorderStyle() != 0)
			width = width - cell.getLeftBorderWidth();
		if(cell.getRightBorderStyle() != 0)
			width = width - cell.getRightBorderWidth();
		if(cell.getTopBorderStyle() != 0)
			height = height - cell.getTopBorderWidth();
		if(cell.getBottomBorderStyle() != 0)
			height = height - cell.getBottomBorderWidth();

		// Moved left and up by the values returned for the parent's left and top borders.
		exCell.setRect(convertUnitToPixel(targetX) - l, convertUnitToPixel(targetY) - t, convertUnitToPixel(width), convertUnitToPixel(height));

		style = setRect(cell.getDSTableCell(), exCell);

		id = getStyleID(cell);
		// Must follow setRect and precede writeRectCSS. It overwrites every border on exCell, and
		// a side without a border gets width 0, null colour and style 0.
		reSetBorderStyle(cell, exCell);
		writeRectCSS(id, exCell, null);


		print("<div class=\"" + id + "\"");

		writeSizeAndPosition(exCell);
		if(style!=null)
			print(style);

		print("position:absolute;z-index:"+getCellZIndex(cell)+";\"");
		print(">\n");
	}

	/**
	 * A merged cell gets one z-index level more than its content would otherwise get, e.g. 3
	 * becomes 4, so it is drawn above the ordinary cells of the rows it spans.
	 */
	private int getCellZIndex(RectCell cell) {
		int buttonLevel = 0 ;

		if(cell.isMerged()) {
			buttonLevel  = getZIndex(cell.getDSTableCell()) + 1 ;
		}else {
			buttonLevel   = getZIndex(cell.getDSTableCell());
		}
		return buttonLevel;
	}

	private void exportContentCell(int mainX, int mainY, ContentCell dSCell) throws JRStopEngineException, IOException {
		final JRVisiableResult dsField = (JRVisiableResult) dSCell.getSimpleObject();

        exportExpandableTableElements(dsField, mainX, mainY, dSCell);

	}

	/**
	 * Exports a field placed in a content cell.
	 * @param dSCell
	 * @throws IOException
	 */
	void exportCellField(DSField field,int mainX,int mainY,ContentCell dSCell) throws IOException, JRStopEngineException {
		// The cell position is taken relative to mainX/mainY. The content offset inside the cell
		// is converted separately and passed on to exportRenderDiv.
		final ExpRect exCell = new ExpRect();
		exCell.setRect(convertUnitToPixel(mainX + dSCell.getX()),
        		convertUnitToPixel(mainY + dSCell.getY()),
                convertUnitToPixel(dSCell.getWidth()),
                convertUnitToPixel(dSCell.getHeight()));

		final String style = setRect(field, exCell);

		final Render render = this.renderCache.getRender(field);
		exportRenderDiv(field,render,exCell,style,convertUnitToPixel(dSCell.getContentX()),
				convertUnitToPixel(dSCell.getContentY()));
	}


	/**
	 * Exports a slider.
	 * @param slider
	 * @throws JRStopEngineException
	 * @throws IOException
	 */
	private void exportSlider(DSSlider slider) throws JRStopEngineException, IOException {
		final Render render = slider.getRender();
		if (isInvisibleObj(slider)) {
            return;
        }
		final ExpRect exSlider = new ExpRect();
        final String str = setRect(slider, exSlider, true, true);

        exportRenderDiv(slider, render, exSlider, str,0,0);
	}

	/**
	 * 打印阴影
	 * @param jrv
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @throws IOException
	 */
	protected void drawObjectShadow(JRVisiableResult jrv, int left, int top,
			int right, int bottom) throws IOException{
		// Each bound is moved by the shadow width in pixels, e.g. 10,20,110,70 with width 3 gives
		// 13,23,107,67. Only the right and bottom borders are drawn in ShadowColor, and nothing is
		// written when the rect is too small to see.
		String style = null;
		if(hasShadow(jrv)){
			int pixelWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
			getPixelBounds(jrv);
			ExpRect exprect = new ExpRect(left+ pixelWidth,top + pixelWidth, right - pixelWidth, bottom - pixelWidth);
			if(isInvisibleRectSize(exprect)){
				return ;
			}
			Color color = getColorStyleProperty(jrv,"ShadowColor");
			exprect.setRightBorder(pixelWidth,color,1);
			exprect.setBottomBorder(pixelWidth,color,1);
			openDiv("s" + getStyleID(jrv),exprect,style,null,null,false);
			closeObjectDiv();
			nextLine();
		}
	}
	/**
	 * Set the rectangle of <code>DSField</code>.
	 * @param field
	 * @param rect
	 * @return
	 */
	 protected String setRect(JRVisiableResult field,ExpRect rect) {
		 // A background that a formula can change is written as an inline style; a fixed
		 // background goes on the rect and into the class CSS. The null check covers
		 // getHtmlBgColorTags returning null.
		 String style = new String();
			Color bgColor = getColorStyleProperty(field, "Background");
			boolean isNeedFormula = CCUtil.isChangeByFormularProperty(field,"Background");
			if(isNeedFormula){
				style = HtmlUtil.getHtmlBgColorTags(bgColor);
			}else{
				rect.setBgColor(bgColor);
			}
			if(style==null){
				style = getBorderCss(field, rect).toString();
			}else{
				style = style  + getBorderCss(field, rect);
			}
			return style;
	 }

	 /**
	  * Text renders go through writeTextLines; every other render goes through exportRenderImage.
	  */
	 protected void exportRender(Render render, JRVisiableResult field, int cellX, int cellY) throws IOException, JRStopEngineException{
		if(render instanceof RenderText){
			writeTextLines((RenderText) render, field, cellX, cellY);
		}else {
			exportRenderImage(render, field, cellX, cellY);
		}


	}
   
    /**
     * Writes the text lines of a result, each line as an absolutely positioned span.
     */
	private void writeTextLines(RenderText renderText, JRObjectResult obj, int xOffset, int yOffset) throws IOException, JRStopEngineException {
        // exportFieldLink reports whether it opened an anchor, and every exit path below must then
        // write the matching " </a>" exactly once.
        boolean hasLink = false;

        if (obj instanceof DSField) {
            hasLink =exportFieldLink((DSField) obj);
        }
        boolean isWhileToHtml = CCUtil.getBooleanPropertyByName(obj, "TransWhileToHtml");

        // When TransWhileToHtml is off, the object's text is written as one escaped string with no
        // per-line positioning, and the method returns early.
        if (!isWhileToHtml) {
            print(HtmlUtil.HTMLEncode(obj.toString()));

			if (hasLink) {
				print (" </a>");
			}
            return;
        }

        StringBuffer style = new StringBuffer();
        String id = null;

        // In Section 508 mode no class or inline style is built, id stays null, and each line is
        // written as plain text followed by <br/>.
        if (!_params.isSect508Html()) {
            // This branch is only reached with isWhileToHtml true, so every non-508 line span gets
            // nowrap.
            if (isWhileToHtml) {
                style.append("white-space:nowrap;");
            }

            if (obj instanceof JRVisiableResult) {
                String[] vStyle = getTextStyle((JRVisiableResult) obj);
                // The "rt" suffix keeps the text-line class separate from the class registered
                // under the object's own style id.
                id = getStyleID(obj) + "rt";
                writeRectCSS(id, null, vStyle[0]);
                style.append(vStyle[1]);
            }
        }

        Vector hL = renderText.getVLines();
        int[][] pos = renderText.getEveryLinePos();
        String line = null;
        int rx, ry, oy;

        // Without line data, a single empty span filling the parent is written, so a link still
        // has something to click.
        if (hL == null || pos == null) {
            if (hasLink) {
                print ("<span style=\"cursor:hand;");
            }
            else {
                print("<span style=\"");
            }

            print("width:100%;height:100%;\"></span>");
        }
        else {
            for (int i = 0; i < hL.size(); i++) {
                line = (String) hL.get(i);
                line = HtmlUtil.HTMLEncode(line);
                rx = convertUnitToPixel(pos[i][0]);
                ry = convertUnitToPixel(pos[i][1]);
                oy = yOffset;

                // Each line is placed at offset plus its pixel position minus the border width.
                // For example, xOffset 10, line x 20 px and left border 2 give left:28px.
                rx = xOffset + rx - getLeftBorderWidth((JRVisiableResult) obj);
                ry = oy + ry - getTopBorderWidth((JRVisiableResult) obj);

                if (_params.isSect508Html()) {
                    print(line);
                    print("<br/>");
                }
                else {
                    StringBuffer sb = new StringBuffer(100);
                    sb.append("<span ");

                    if (id != null) {
                        sb.append("class=\"" + id + "\" ");
                    }

                    sb.append("style=\"");
                    sb.append(style);

                    if (hasLink) {
                        sb.append("cursor:hand;");                        
                    }

                    sb.append("position:absolute;left:" + rx + "px;top:" + ry + "px;");

                    // Overflow type 0 lets text spill visibly; any other value clips it.
                    if (_params.getOverflowType() == 0) {
                        sb.append("overflow:visible;\">");
                    }
                    else {
                        sb.append("overflow:hidden;\">");
                    }

                    sb.append(line);

                    sb.append("</span>");
                    print(sb);
                }
            }
        }

        // Closes the anchor only after all lines, so every line span sits inside the one link.
        if (hasLink) {
            print(" </a>");
        }
    }

     
    protected void exportExpandableTableElements(JRObjectResult elem, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        // Group elements are only markers and write no output. Flag -1 increments headingLevel, flag
        // 1 decrements it, and other flags are ignored, so markers must come in balanced pairs.
        if (elem instanceof DSGroup) {
            int flag = ((DSGroup) elem).getFlag();

            if (flag == -1)
                headingLevel++;
            else if (flag == 1)
                headingLevel--;

            return;
        }

        // The early return comes before indent(), so a skipped element never reaches the matching
        // unindent() below.
        if (isInvisible(elem))
            return;
        indent();

        writeDebugInfo(elem);

        if (elem instanceof DSField) {
            exportCellField((DSField) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSSection) {
        }
        else if (elem instanceof DSPicture) {
            int type = elem.getObjectType();

            // Only picture types 128 and 129 produce output; any other picture type writes
            // nothing.
            if (type == 128) {
                exportCellPicture((DSPicture) elem, xOffset, yOffset, cell);
            }
            else if (type == 129) {
                exportCellDbPicture((DSPicture) elem, xOffset, yOffset, cell);
            }
        }
        else if (elem instanceof DSColumn) {
        }
        else if (elem instanceof DSChartPlatform) {
            writeChartMap((DSChartPlatform) elem);
        }
        else if (elem.getObjectType() == 4096) {
            exportVisibleResult((JRVisiableResult) elem);
        }
        else if (elem instanceof DSBarcode) {
            exportCellBarcode((DSBarcode) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSParagraphText) {
            // DSParagraphText is tested before DSParagraph, so an element matching both is written
            // as paragraph text.
            exportCellParagraphText((DSParagraphText) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSParagraph) {
            exportCellParagraph((DSParagraph) elem, xOffset, yOffset, cell);
        }
        else if (elem instanceof DSTableObject || elem instanceof DSSubReport || elem instanceof DSShape) {
        }

        unindent();
    }

    

    private void exportCellBarcode(DSBarcode obj, int xOffset, int yOffset, ContentCell cell) {

    }

    private void exportCellParagraphText(DSParagraphText paraText, int xOffset, int yOffset, ContentCell cell) throws IOException {


          ExpRect eRect = new ExpRect();


        // Offset, cell origin, content offset and the element's own position are summed in units,
        // and the sum is converted to pixels once.
        int rx=xOffset+cell.getContentX()+cell.getX()+paraText.getX();
        int ry=yOffset+cell.getContentY()+cell.getY()+paraText.getY();
        int w=paraText.getWidth();
        int h=paraText.getHeight();

        rx=convertUnitToPixel(rx);
        ry=convertUnitToPixel(ry);
        w=convertUnitToPixel(w);
        h=convertUnitToPixel(h);

         eRect.setRect(rx, ry, w, h);
         String nullDivSytle=setRect(paraText, eRect);

        String style=nullDivSytle+"z-index:"+getZIndex(paraText)+";";
     
         writeParagraphText(paraText, eRect, style);
    
    
    }

    private void exportCellParagraph(DSParagraph dsPara, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        exportCellContainer(dsPara, xOffset, yOffset, cell);

    }

    void exportCellContainer(DSContainer dsContainer, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        // Containers with zero or negative width or height write nothing at all.
        if (dsContainer.getWidth() <= 0 || dsContainer.getHeight() <= 0) return;

        // Paragraphs are written even when marked invisible.
        if (!(dsContainer instanceof DSParagraph) && isInvisibleObj(dsContainer)) return;

        // Sections get a shadow only when exportingSections is set; every other container always gets one.
        if (!(dsContainer instanceof DSSection) || (dsContainer instanceof DSSection && exportingSections)) {
            drawObjectShadow(dsContainer);
        }

        drawExpandableDSContainerHeader(dsContainer, xOffset, yOffset, cell);

        exportContainerContent(dsContainer);
        nextLine();

        drawContainerFooter();
        
        // This runs only for expanded cells, the same condition under which
        // drawExpandableDSContainerHeader opens its outer clipping div.
        if(cell.isExpand()){
        	endDiv();
        }
    }

    protected void drawExpandableDSContainerHeader(
        DSContainer container,
        int xOffset,
        int yOffset,
        ContentCell cell)
        throws IOException {

        String id = "";
        
        ExpRect eRect = new ExpRect();

        // An expanded cell gets an outer div sized to the whole cell. The inner container below is
        // then positioned only by the cell's content offsets.
        if (cell.isExpand()) {
            int rx = convertUnitToPixel(xOffset + cell.getX());
            int ry = convertUnitToPixel(yOffset + cell.getY());
            int w = convertUnitToPixel(cell.getWidth());
            int h = convertUnitToPixel(cell.getHeight());

            eRect.setRect(rx, ry, w, h);

            print("<div style=\"position:absolute; overflow:hidden;");
            print("width:" + w + "px;height:" + h + "px;");        

            writePositionStyle(eRect);
            print("\">\n");
        }

        int rx = convertUnitToPixel(cell.getContentX());
        int ry = convertUnitToPixel(cell.getContentY());
        int width = convertUnitToPixel(container.getWidth());
        int height = convertUnitToPixel(container.getHeight());
        eRect.setRect(rx, ry, width, height);

        String divStyle = setRect(container, eRect);
        divStyle += "z-index:" + getZIndex(container) + ";";

        String attributes = getHtmlAttributes(container);
        divStyle += nullToEmpty(CCUtil.getStringPropertyByName(container, "ExternalStyle"));

        // Paragraphs and, when exportingSections is false, sections are written through openDiv. Such sections
        // get no style id; all other containers keep their style id.
        if(container instanceof DSParagraph){
            openDiv(getStyleID(container), eRect, divStyle, null, attributes, false);
        }
        else if(container instanceof DSSection && !exportingSections) {
            openDiv(null, eRect, divStyle, null, attributes, false);
        }
        else {
            openDiv(getStyleID(container), eRect, divStyle, null, attributes);
        }
    }

    void exportCellPicture(DSPicture dsChart, int xOffset, int yOffset, ContentCell cell) throws IOException, JRStopEngineException {
        ImageInfo info = imgEngine.getImage(true, true, dsChart);
        Image image = info.getImage();

        if (image != null) {

            exportCellImage(dsChart, image, info, xOffset, yOffset, cell);
        }
        else {
            // A missing image writes no markup, and it is logged only when trace level 2 is on.
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400103, dsChart);
            }
        }
    }

    private void exportCellImage(
        JRVisiableResult obj,
        Image image,
        ImageInfo info,
        int xOffset,
        int yOffset,
        ContentCell cell)
        throws IOException, JRStopEngineException {


       
        int rx = convertUnitToPixel(xOffset + cell.getX() + cell.getContentX());
        int ry = convertUnitToPixel(yOffset + cell.getY() + cell.getContentY());
        int w = convertUnitToPixel(cell.getWidth());
        int h = convertUnitToPixel(cell.getHeight());

     
        Rectangle size = new Rectangle(rx, ry, w, h);
       
  
        int xOffset1=0, yOffset1=0;
        if(cell!=null)
        {
             xOffset1 = convertUnitToPixel(cell.getX()+cell.getContentX());
             yOffset1 = convertUnitToPixel(cell.getY()+cell.getContentY());
            
        }
        
     
        writeImageDiv(obj, image, info, size, 3, xOffset1, yOffset1);

    }

    private void exportCellDbPicture(DSPicture obj, int xOffset, int yOffset, ContentCell cell) throws IOException {
 
        ExpRect eRect = new ExpRect();


        eRect.setRect(xOffset + cell.getX() + cell.getContentX(), yOffset + cell.getY() + cell.getContentY(), cell.getWidth(), cell.getHeight());

        // The shape style comes from the cell's simple object, not from obj.
        JRVisiableResult result = (JRVisiableResult) cell.getSimpleObject();

        String shapeStyle = setRect(result, eRect);
        writeDbPicture(obj, eRect, shapeStyle);
    }
   
    /**
     * Draws the rounded border, and optionally the background, of the container as an image.
     * @param container
     * @param adapter
     * @param drawBackground
     * @throws IOException
     */
	private void writeRoundBorderImage(DSContainer container, DrawBorderAdapter adapter, boolean drawBackground) throws IOException{
		Rectangle rect = getPixelBounds(container);
		// Only the size is kept, because the image is drawn from its own origin.
		rect.x=0; rect.y=0;
		// A zero width or height is skipped here, since BufferedImage rejects non-positive
		// dimensions with IllegalArgumentException.
		if (rect.width<1 ||rect.height<1) {
			return;
		}
		Image img = new java.awt.image.BufferedImage(rect.width,rect.height,java.awt.image.BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		float round = adapter.getBorderProperties().getRoundJointRadius();
		float width = (float)rect.width;
		float height = (float)rect.height;
		// The round joint radius is used for both arc width and arc height.
		java.awt.geom.RoundRectangle2D.Float r=new java.awt.geom.RoundRectangle2D.Float(0,0,width,height,round,round);
		// The fill starts fully transparent, and the background colour replaces it only when
		// drawBackground is set.
		g.setColor(null == null ? new Color(0,0,0,0): getColorStyleProperty(container, "Background"));
		if(drawBackground){
		   g.setColor(getColorStyleProperty(container, "Background"));
		}
		((Graphics2D)g).fill(r);
		adapter.drawBorder(g, r);
		g.dispose();
		ImageInfo image = new ImageInfo();
		image.setImage(img);
		writeClippedImage(container, image, "");
	}
	
	private void writeBackgroundPatternImage(JRVisiableResult shapeObj) throws JRStopEngineException, IOException{
		// BackgroundType 0 produces no background image.
		if (CCUtil.getIntPropertyByName(shapeObj, "BackgroundType")!=0) {
			Rectangle rect = getPixelBounds(shapeObj);
			rect.x=0; rect.y=0;
			if (rect.width<1 ||rect.height<1) {
				return;
			}
			Image img = new java.awt.image.BufferedImage(rect.width, rect.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			Graphics graphics = img.getGraphics();
			DrawBorderAdapter adapter = new DrawBorderAdapter(shapeObj, _resolution);
			FillPatternAdapter fillPatternAdapter = new FillPatternAdapter(shapeObj);
			fillPatternAdapter.fillPattern(graphics, rect);
			graphics.dispose();
			ImageInfo image = new ImageInfo();
			image.setImage(img);
			writeClippedImage(shapeObj, image, "");
		}
	}
	
	private void writeBackgroundPatternImage(ExpRect eRect, JRVisiableResult shapeObj) throws JRStopEngineException, IOException{
		if (CCUtil.getIntPropertyByName(shapeObj, "BackgroundType")!=0) {
			// The image takes its size from eRect, but writeClippedImage sizes its clipping div from the
			// object's pixel bounds, so any excess is clipped.
			Rectangle rect = new Rectangle(eRect.getX(), eRect.getY(), eRect.getWidth(), eRect.getHeight());
			rect.x=0; rect.y=0;
			if (rect.width<1 ||rect.height<1) {
				return;
			}
			Image img = new java.awt.image.BufferedImage((int)rect.getWidth(), (int)rect.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
			Graphics graphics = img.getGraphics();
			DrawBorderAdapter adapter = new DrawBorderAdapter(shapeObj, _resolution);
			FillPatternAdapter fillPatternAdapter = new FillPatternAdapter(shapeObj);
			fillPatternAdapter.fillPattern(graphics, rect);
			graphics.dispose();
			ImageInfo image = new ImageInfo();
			image.setImage(img);
			writeClippedImage(shapeObj, image, "");
		}
		
	}
	
	/**
	 * Writes the image inside a clipping div sized to the object's pixel bounds.
	 */
	private void writeClippedImage(JRVisiableResult obj, ImageInfo image, String divStyle) throws IOException {
		Rectangle bounds = getPixelBounds(obj);
	
		int width=(int)bounds.getWidth();
		int height=(int)bounds.getHeight();
		int type=3;
		String alt=null;
		Object params = null;
		String mapStr=null;
		String styleID=getStyleID(obj);
		int buttonZindex = getZIndex(obj);
	 
		// The div sits at 0,0 with overflow hidden. divStyle is appended last, so its declarations
		// override the earlier ones.
		print("<div style=\"position:absolute;overflow:hidden;left:0px;top:0px;height:"+height+"px;width:"+width+"px;"+divStyle+"\">");
		int x=0;
		int y=0;
		String imgClass = "class=\"" + styleID + "\"";
		String imgStyle = "";
	
		imgClass += getHtmlAttribute(obj, "Alt");
		imgClass += getHtmlAttributes(obj);
		imgStyle += nullToEmpty(CCUtil.getStringPropertyByName(obj, "ExternalStyle"));
	
			// indent() and unindent() bracket only the image, and nextLine() runs before the clipping div is
			// closed.
			indent();
			writeImageTag(image.getImage(), x, y,  
				width,height,
				type, alt, imgStyle, mapStr, imgClass);
			unindent();
	
			nextLine();
			print("</div>");
			
	}

}
