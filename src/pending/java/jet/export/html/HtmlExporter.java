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
import jet.util.RAFile;

/**
 * HTML output
 */
public class HtmlExporter extends AbstractExporter {
    private int exportFlag;

    Hashtable drillPages = new Hashtable();
    int navigatorBarOffset = HtmlConstant.NavigatorBarHeight; // the height of navigation bar


    
    private final int NO_COLOR = -1;
    protected final int ONE_PIXEL = 1;
    protected StringBuffer _cssBuffer;
    protected List _rstFileList = new ArrayList();
    protected String _filename;
    protected String _exportFileNameHeader; // 导出时每个文件的名称的前缀字串
    protected String _exportPath; // 导出html文件的临时目录

    protected Map _idToStyleTable = new HashMap(); // , style name: id--style
                                                   // (cell or bar)
    protected Map _styleTable = new HashMap(); // map to store style info, key:
                                               // style-id,
    // value: css style string
    protected Map _imgPool = new HashMap();
    protected HtmlParameter _params;
    protected int _resolution = -1;
    protected String _encoding = "UTF-8";
    protected List _drillDownPagesOfCurrentPage = new ArrayList();
    protected int _currentProcessPageCount = 0;
    protected int _pageNum = 0;

    protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
    
	private String emptyText = "";

    /** 用于记录导出的HTML页的序号 */
    private int pageIndex = 0;
    protected CommEnumeration _ce;
    protected Map pageNumToPipeIndexMap = new HashMap();
    
	HtmlDrillPageExporter drillPageExporter = null;

    HashMap cachedBlocks = new HashMap();

    private OutputStream outputStream;
    File exportFile;
    Map htmlEncodeMap = new HashMap();
    BufferedWriter writer;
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
    private int currentPageWidth = 0;
    private String htmlExtension = ".html";
    protected boolean needChartJar = false;

    @Override
    public void exportToStream(OutputStream os) {

    };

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
		_cssBuffer = getColDesc();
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
                if (!getBottomBorderColor(_currentProcessPageCount)) 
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
	 * A failure to open the file is only logged.
	 */
	private void createInterimFile(int index) {
		String fullfn = _exportPath+ java.io.File.separatorChar + "interimResult_" + index+ interimExtension;
		interimFile = new java.io.File(fullfn);
		try {
			interimRandomFile = new RAFile(interimFile, "rw");
		} catch (IOException e2) {
			JRLog.error(2, e2);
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
			_ce();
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
		_cssBuffer = getColDesc();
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

				beginFrame();
				_params("pageFrame",
						pageRect, "position:absolute;", null, null);
				// The processing count makes each page's anchor id unique within the output.
				String pgAsId = "mainContent" + _currentProcessPageCount;
				if (_params.isSect508Html() && _params.hasHyperlink()) {
					indent();
					writeHtml("<a id=\"" + pgAsId
							+ "\" name=\"mainContent\" style=\"width:25px;\">"
							+ "</a>");
					closeAnchor();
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
				_pageNum(page);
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
		getColorPropertyByName();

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
    private Communicator[] communicators = new JCommunicator[3];
    /**
     * This is static, so the array constructor switches every instance to multi-communicator mode.
     * The single-communicator constructor never resets it.
     */
    public static int _HtmlType = 0;  // 默认用一个Communicator的模式
    public static int Html_oneCommunicator = 0;
    public static int Html_multiCommunicator = 1;

    public String _commid = "";
    
    private static String[] copySrc2Dex = new String[] { "a", "b", "c", "d", "e", "f", "g", "h",
			"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
			"v", "w", "x", "y", "z", "aa", "bb", "cc" };
    
    public HtmlExporter(Communicator reportCommuer, HtmlParameter params) {
        this._commu = reportCommuer;
        this._params = params;
    }

    /** 使用多个Communicator，以第一个为主 */
    public HtmlExporter(Communicator[] commus, HtmlParameter params) {
        communicators = commus;
        _HtmlType = Html_multiCommunicator;
        _commu = commus[0];
        this._params = params;
    }

}
