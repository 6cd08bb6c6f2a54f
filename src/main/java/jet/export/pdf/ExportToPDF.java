/*
 * Renders the report pages held by one or more communicators into PDF through PDFWriter, to a file
 * or to a stream. The children of each page are walked recursively. A stack of offsets carries the
 * position of each container, every object is converted from report units to points and moved by
 * the page origin, and background, content and border are drawn inside a saved and clipped
 * graphics state. Shape and table borders are queued and drawn after the objects they frame, and
 * styles are cached per template. After the pages come the table of contents, drill-down files per
 * group, signing and splitting.
 */
package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageTool;
import java.util.ArrayList;
import java.util.ListIterator;
import jet.datastream.DSGroup;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import java.awt.FontMetrics;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.relayout.table.ContainerInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import jet.datastream.DSArea;
import jet.datastream.DSColumn;
import jet.datastream.DSTemplatible;
import jet.export.util.BorderProperties;
import jet.export.util.ImageInfo;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.thinviewer.JReportBarcode;
import com.mirevo.util.loader.DynamicClassManager;
import java.awt.Component;
import java.awt.Font;
import java.io.DataInputStream;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.DSTOC;
import jet.export.util.DSShapeRegion;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.BitmapReader;
import java.util.Locale;
import jet.connect.DbValue;
import jet.datastream.CommNode;
import jet.datastream.DSDBField;
import jet.datastream.DSReference;
import jet.util.FontSets;
import jet.util.TreeIterater;
import com.lowagie.text.pdf.BaseFont;
import jet.util.JRInterruptedException;

/**
 * Exports one or more communicators to PDF, either to a file or to a stream, with optional table
 * of contents, drill-down files, signing and splitting of the result.
 *
 * Export JR datastream objects to PDF
 *
 * Writes report fields into a PDF, converting report units to PDF points (72 per inch) and keeping
 * per-template style caches so fields that share a template reuse their looked-up properties.
 *
 * Writes report objects through PDFWriter, with positions in points offset by the page origin.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {

	/**
	 * Target file name, always ending in ".pdf". It stays null in a stream export, which is how
	 * writeSection and getDrilldownName tell the two modes apart.
	 */
	private String _filename = null;
	/**
	 * Buffered wrapper around the caller's stream. When a signature is set, encryptStream stamps
	 * the signed document into it.
	 */
	private OutputStream _stream = null;

	public static final String FILENAME_SEPARATE = "_";
	public static final String FILENAME_OF = "of";

	/**
	 * Size limit per output file, taken from the parameter; -1 means no limit. Any other value
	 * skips the table of contents and signing, and splits the finished files by size.
	 */
	public final int maxSizeofPDF;
	/**
	 * Page limit per output file, -1 for none. It is used for splitting only when no size limit is
	 * set.
	 */
	public final int maxPageofPDF;

	/**
	 * Embedded font names of the communicator and its linked communicators, joined with "; ".
	 * isEmbedded matches font names against this text by substring.
	 */
	private String _embFonts;
	/**
	 * Page enumeration of the current communicator. writeLink also asks it for the current
	 * communicator when resolving links.
	 */
	private CommEnumeration _ce;
	/**
	 * Shape and table borders queued while a page is drawn. renderSpecialChildren draws them after
	 * all other objects so they stay on top, and writePage starts a new vector for every page.
	 */
	private Vector _GeoBdrs;

	/**
	 * Maps each drill-down file name to the DSPage rendered into it. getDrilldownName fills it,
	 * and it exists only when drilling is on.
	 */
	private Hashtable _drillpages;
	/**
	 * Names in the order they are found; writeDrillDownFile writes one file per entry in this
	 * order.
	 */
	private Vector _drillnames; // drill file name list

	/**
	 * True during the main pass. writeDrillDownFile clears it, so drill pages collect no further
	 * drill names and get no URL links.
	 */
	private boolean _notDrill;
	/**
	 * Stack of cumulative offsets in report units, with (0,0) at the bottom. Every container
	 * pushes its own offset before rendering its children and pops it afterwards, so the stack
	 * must stay balanced on every return path.
	 */
	private Stack _offsets;

	/**
	 * Cell, row and field borders of the table object being written, drawn together by
	 * writeTableObjBorder after all its cells. An entry is either an ExportRectangle or an
	 * Object[] holding a field rectangle and its box.
	 */
	private Vector _borderBoxes;
	/**
	 * Row rectangles kept without their left and right sides. writeRowsBorder draws them before
	 * the merged and expanded cells.
	 */
	private Vector _rowBorderBoxes;
	/**
	 * Printable area of the current page in report units. Its size sets the page clip in
	 * writePage.
	 */
	private Rectangle _validArea;
	// page information
	private int _pageX; //the starting position of page
	private int _pageY; //the starting position of page
	/**
	 * Page width and height in points, taken from the full page area rather than from the
	 * printable area.
	 */
	private int _pageW;
	private int _pageH;

	/**
	 * Set in init from the data stream. When true, writePage adds the watermark to every page.
	 */
	private boolean _isEvaluationVersion;

	/**
	 * Number of the page being written. getDrilldownName passes it to getDrillDownPage when it
	 * finds a drill link.
	 */
	private int _drillPageNum;
	/**
	 * -1 in normal layout. While a drill-down file is written it holds the next free y in report
	 * units, so getY stacks sections one under another from the top.
	 */
	private int _drillDownTop = -1;
	/**
	 * Width in points of the table drawn by renderSpecialChildren. It caps the width of section
	 * bottom lines and is -1 when no table applies.
	 */
	private float _botLineWidth = -1;

	/**
	 * True when the locale language is Arabic. Only then is mirrored text also shaped.
	 */
	private boolean _bArabic;
	private boolean _bRTL; // layout from right to left.
	/**
	 * Maps each mirrorable code point to its counterpart. initMirrow builds it once, the first
	 * time a right-to-left locale is met.
	 */
	private IntHashtable _mirrorChars;
	private ArabicShaping _arabic;

	/**
	 * Writer for the current output. It is replaced for each drill-down file, and disposing it
	 * finishes a document.
	 */
	private PDFWriter _pdfwriter;
	/**
	 * Document behind the writer. writeExportText asks it for the BaseFont used to draw and
	 * measure text.
	 */
	private PdfExt _pdf;

	/**
	 * Level and accumulated group path of the last group section seen by getFullGroupValue, such
	 * as "_East_NY". The path becomes part of drill-down file names.
	 */
	private int _parentGroupLevel;
	private String _parentGroupValue;
	/**
	 * Resolution of the communicator before init switched it to Unit's resolution. It is restored
	 * after each communicator and also scales image-button and rank images.
	 */
	private int _originalResolution;
	/**
	 * Simulated print mode. Maps, charts, barcodes, UDOs and other renders are then painted as
	 * vector graphics instead of being rasterized first.
	 */
	private final boolean _bVectorChart;
	private int _filenameIndex = 1;
	private final PDFParameter _parameter;
	/**
	 * Produces images for pictures and renders at Unit's resolution; init creates a new one for
	 * every communicator.
	 */
	private ImageEngine _imageEninge;
	/**
	 * Set when the image compress ratio is -1, and passed to every image request.
	 */
	private boolean _transparent = false;
	/**
	 * Image id per picture template, so a picture whose name is not formula-driven is registered
	 * with the writer only once.
	 */
	private HashMap _picImgIDCache = new HashMap();
	/**
	 * Text styles per template, shared by fields and UDOs. createFieldTextStyle copies an entry
	 * and refreshes it before use.
	 */
	private HashMap _expTextStyleCache = new HashMap();
	/**
	 * Border and background rectangles of fields per template; createFieldRect copies an entry and
	 * refreshes it before use.
	 */
	private HashMap _expRectangleCache = new HashMap();
	/**
	 * Render and drawing-table cache for this export. clean() empties it along with the style
	 * caches after each communicator.
	 */
	private ExportCache exportCache = new ExportCache(null, "pdf");
	private ImageTool imgTool;
	/**
	 * Content cells held back with their offsets and written after all rows of the current table
	 * object.
	 */
	private Hashtable _expandedCells; //nested columns
	/**
	 * Merged cells held back with their row offsets and written after the rows, so they paint over
	 * the cells they overlap.
	 */
	private Hashtable _mergedCells; //cells overlapping with one or more cells in it
	/**
	 * Pages of all earlier communicators, counting pages that were enumerated but not exported.
	 * writeLink adds it to local link targets.
	 */
	private int _startPageNumber = 0;

	/**
	 * Only stores the communicators and derives the fixed settings. Nothing is rendered until
	 * exportToFile or exportToStream is called.
	 */
	public ExportToPDF(Communicator[] commu, PDFParameter parameter) {
		_commuList = commu;
		_parameter = parameter;
		_bVectorChart = parameter.isSimPrintMode();
		maxSizeofPDF = parameter.getMaxSizeOfOneFile();
		maxPageofPDF = parameter.getMaxPageOfOneFile();
		imgTool = new ImageTool();
	}

	/**
	 * export the communicators to the given file.
	 * 
	 * @return the list of the written file names.
	 */
	@Override
	public List exportToFile(String filename) throws ExpException,
			JRStopEngineException {

		JRLog.indent("PDF Exporter");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4401001);

		// Checks the target path, then appends ".pdf" when it is missing, so "report" becomes
		// "report.pdf".
		checkFilePathExist(filename);
		_filename = validFileName(filename);

		// Only traces the parameters; it changes no state.
		initParameter();
		// Collects every written file name in order: the main file first, then the drill-down
		// files. Signing and splitting work on this list, and it is returned to the caller.
		Stack files = new Stack();
		// Cleared only after everything has succeeded. The finally block reads it to decide
		// whether an error from dispose may be thrown.
		boolean failed = true;
		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401011);

			// Counts exported pages across all communicators. The first exported page opens the
			// writer; later ones start new pages on the same writer.
			int exportPageCount = 1;
			int pages[] = _parameter.getExportPages();
			int pageRange[][] = _parameter.getExportPageRange();
			Color bgColor = null;
			// Counts the enumerated pages of the current communicator, exported or not, so page
			// lists and ranges apply to each communicator. For example, a page list of {2} exports
			// the second page of each communicator.
			int pageNumber = 0;
			for (int i = 0; i < _commuList.length; i++) {
				_commu = _commuList[i];
				if (_commu != null) {
					// Adds the previous communicator's page count, so local links in this
					// communicator point past the pages before it.
					_startPageNumber += pageNumber;
					pageNumber = 0;
					if (JRLog.isTrace(4))
						JRLog.trace(4, "Start export communicator: "
								+ _commu);
					// Per-communicator setup. It switches the communicator's resolution, which the
					// finally block below restores.
					init();
					try {
						// The background of the first header fills every page of this
						// communicator, and the last value found is also used for the drill-down
						// files.
						bgColor = _commu.getHeaderInfo(0).background;

						// Each pass consumes one page, exported or skipped, so pageNumber stays in
						// step with the enumeration.
						while (_ce.hasMoreElements()) {
							ExportUtil.checkStop(_commu);
							pageNumber++;
							// Groups as (no list and no range) or (page selected), because &&
							// binds tighter than ||. With neither a list nor a range, every page
							// is exported.
							if (pages == null && pageRange == null
									|| !isNotExportPage(pages, pageRange,
											pageNumber)) {
								DSPage dspage = (DSPage) _ce.nextElement();

								// Sets the page geometry, creates and opens the file on the first
								// exported page, and otherwise starts a new page.
								createNewPage(dspage, exportPageCount, files,
										bgColor);
								if (bgColor != null)
									_pdfwriter.fillRect(0, 0, _pageW, _pageH,
											bgColor);
								writePage(dspage);
								exportPageCount++;
							} else
								_ce.nextElement();
						}
					} finally {
						// Restores the resolution even when writing fails, and empties the
						// template caches before the next communicator is written.
						_commu.setResolution(_originalResolution);
						clean();
						if (JRLog.isTrace(4))
							JRLog.trace(4, "Finished export communicator: "
									+ _commu);
					}
				}
			}
			// toc
			writeTOC();
			// writeTOC has already disposed the main writer. The file is listed only if it exists
			// as a regular file.
			File file = new File(_filename);
			if (file.exists() && file.isFile()) {
				files.push(_filename);
			}

			// Drill-down files use the background color of the last communicator and are pushed
			// after the main file.
			writeDrillDownFile(files, bgColor);
			failed = false;
		} catch (IOException ioe) {
			// An IOException goes to treatIOException with the file name. Interrupts are logged
			// and rethrown unchanged, and any other failure becomes ExpException 401001.
			treatIOException(ioe, _filename, true);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, e);
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, e);
			// Checks for a stop request before wrapping the failure.
			ExportUtil.checkStop(_commu);
			throw new ExpException(401001, e);
		} finally {
			// After a failure the page may be left unfinished: the first error reaches the caller.
			if (_pdfwriter != null && _pdfwriter._pdf != null)
				try {
					_pdfwriter.dispose();
				} catch (RuntimeException e) {
					if (!failed)
						throw e;
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401012);
			JRLog.deIndent("build PDF file.");
		}

		// Signing runs on the finished files before splitting, and only when no size limit is set.
		ExportUtil.checkStop(_commu);
		if (maxSizeofPDF == -1)
			encryptFile(files);
		ExportUtil.checkStop(_commu);

		JRLog.deIndent("PDF Exporter");

		// Splitting by size takes precedence over splitting by page; with neither limit the files
		// are returned as written.
		PDFSpliter spliter = new PDFSpliter(files, _parameter);
		if (maxSizeofPDF != -1 && files.size() > 0) {
			spliter.splitBySize();
		} else if (maxPageofPDF != -1 && files.size() > 0) {
			spliter.splitByPage();
		}

		return files;
	}

	/**
	 * Empties the caches keyed by one communicator's templates and renders. It is called in the
	 * finally block of each communicator's loop.
	 */
	private void clean() {
		_expTextStyleCache.clear();
		_picImgIDCache.clear();
		exportCache.clear();
	}

	/**
	 * Signs each listed file in place when the parameter carries a signature. One keystore serves
	 * all files, and a failure for any file becomes ExpException 401002.
	 */
	private void encryptFile(Stack files) throws ExpException {
		if (_parameter != null && _parameter.hasSignature()) {
			try {
				KeyStore ks = getKeyStore(_parameter.getDigitalIDFileStream(),
						_parameter.getDigitalIDFilePassword());
				for (Enumeration enumeration = files.elements(); enumeration
						.hasMoreElements();) {
					String name = (String) enumeration.nextElement();
					// The random suffix keeps temporary names apart. The original file is moved to
					// a temporary name in its own folder, read from there, and the signed copy is
					// written back under the original name.
					String tempName = addSuffix("encrypt.pdf", String
							.valueOf(Math.random()));
					File f = new File(name);
					File tempFile = new File(f.getAbsoluteFile().getParentFile(), tempName);

					// The original name has to be free before the signed copy is written under it,
					// so the file is moved first and read from its temporary name.
					f.renameTo(tempFile);
					boolean signed = false;
					FileOutputStream fout = null;
					try {
						PdfReader reader = new PdfReader(tempFile.getPath());
						fout = new FileOutputStream(name);
						// Passing '\0' as the version keeps the PDF version of the input file.
						PdfStamper stp = PdfStamper.createSignature(reader,
								fout, '\0');
						// Applies the signature, and encryption when it is set, from the
						// parameter. Closing the stamper writes the result.
						PDFWriter.signAndEncrypt(ks, stp, _parameter);
						stp.close();
						// Set only after close, so a failure anywhere before it leaves the
						// temporary copy to be moved back.
						signed = true;
					} finally {
						if (fout != null)
							try {
								fout.close();
							} catch (IOException e) {
								if (JRLog.isError(2))
									JRLog.error(2, e);
							}
						// The temporary copy is removed after signing succeeded, and moved back
						// under the original name otherwise.
						if (tempFile != null && tempFile.exists()) {
							if (signed)
								tempFile.delete();
							else if (f.delete() || !f.exists())
								tempFile.renameTo(f);
						}
					}
				}
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, 2401002, e);
				throw new ExpException(401002, e);
			}
		}
	}

	/**
	 * Loads a PKCS#12 keystore from the stream with the given password. Without a password it only
	 * logs error 131590 and returns null, and callers pass that on to signAndEncrypt.
	 */
	protected KeyStore getKeyStore(InputStream stream, String password)
			throws KeyStoreException, IOException, NoSuchAlgorithmException,
			CertificateException {
		KeyStore ks = null;
		if (password != null) {
			ks = KeyStore.getInstance("pkcs12");
			ks.load(stream, password.toCharArray());
		} else if (JRLog.isError(2)) {
			JRLog.error(2, 131590);
		}
		return ks;
	}

	/**
	 * Sets page size and origin from dspage, creates the writer for _filename on the first
	 * exported page and opens the document there. Later pages call initPdfPage on the same writer.
	 */
	private void createNewPage(DSPage dspage, int exportPageCount, Stack files,
			Color bgColor) throws IOException, DocumentException {
		setPageParameter(dspage);
		boolean isFirstPage = false;

		if (exportPageCount == 1) {
			createNewPdfWriter(_filename);
		}

		if (exportPageCount == 1 || isFirstPage)
			_pdfwriter.open(new Dimension(_pageW, _pageH), bgColor);
		else
			_pdfwriter.initPdfPage(new Dimension(_pageW, _pageH), bgColor);
	}

	// true when the page number is neither in the page list nor in any page range
	private boolean isNotExportPage(int[] pages, int[][] pageRange,
			int pageNumber) {
		// Example: with pages {2, 5} and ranges {{7, 9}}, page 8 falls inside the range and gives
		// false, while page 6 matches nothing and gives true. Ranges include both ends, and a null
		// list or range array counts as empty.
		int size = 0;
		if (pages != null)
			size = pages.length;
		for (int i = 0; i < size; i++) {
			if (pageNumber == pages[i]) {
				return false;
			}
		}
		int rangeCount = 0;
		if (pageRange != null)
			rangeCount = pageRange.length;
		int start = 0;
		int end = 0;
		for (int i = 0; i < rangeCount; i++) {
			int pn[] = pageRange[i];
			start = pn[0];
			end = pn[1];
			if (pageNumber >= start && pageNumber <= end) {
				return false;
			}
		}
		return true;
	}

	/**
	 * export the communicators to the specified stream.
	 * 
	 * @param out
	 *            the underline output stream
	 */
	@Override
	public void exportToStream(OutputStream out) throws ExpException,
			JRStopEngineException {
		JRLog.indent("PDF Exporter");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4401001);
		// Output goes through a buffer. With a signature, the whole document is first collected in
		// memory, because it must be read back and stamped before anything reaches the caller.
		checkOutputStream(out);
		_stream = new BufferedOutputStream(out);
		OutputStream os = _stream;
		ByteArrayOutputStream bos = null;
		if (_parameter != null && _parameter.hasSignature()) {
			bos = new ByteArrayOutputStream();
			os = bos;
		}
		initParameter();
		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401011);

			int exportPageCount = 1;

			int pages[] = _parameter.getExportPages();
			int pageRange[][] = _parameter.getExportPageRange();
			// One writer serves all communicators, using the first communicator's encoding. The
			// stream export writes no drill-down files, because _filename stays null.
			_pdf = new PdfExt();
			_pdfwriter = new PDFWriter(_pdf, os, _parameter);
			_pdfwriter.setEncoding(_commuList[0].getEncoding());
			int pageNumber = 0;
			for (int i = 0; i < _commuList.length; i++) {
				_commu = _commuList[i];
				// Adds the previous communicator's page count so that local links in this
				// communicator point past the pages before it.
				_startPageNumber += pageNumber;
				pageNumber = 0;
				if (JRLog.isTrace(4))
					JRLog.trace(4, "Start export communicator: "
							+ _commu);
				init();
				try {
					Color bgColor = _commu.getHeaderInfo(0).background;
					while (_ce.hasMoreElements()) {
						ExportUtil.checkStop(_commu);
						pageNumber++;
						if (pages == null && pageRange == null
								|| !isNotExportPage(pages, pageRange,
										pageNumber)) {
							DSPage dspage = (DSPage) _ce.nextElement();
							// Page size and origin have to be set before the page is opened or
							// started, because both calls take _pageW and _pageH.
							setPageParameter(dspage);
							if (exportPageCount == 1) {
								_pdfwriter.open(new Dimension(_pageW, _pageH),
										bgColor);
							} else
								_pdfwriter.initPdfPage(new Dimension(_pageW,
										_pageH), bgColor);
							if (bgColor != null)
								_pdfwriter.fillRect(0, 0, _pageW, _pageH, bgColor);
							writePage(dspage);
							exportPageCount++;
						} else
							_ce.nextElement();
					}
				} finally {
					_commu.setResolution(_originalResolution);
					clean();
					if (JRLog.isTrace(4))
						JRLog.trace(4, "Finished export communicator: "
								+ _commu);
				}
			}
			// Writes the table of contents when requested and disposes the writer, which ends the
			// document.
			writeTOC();
		} catch (IOException ioe) {
			// A stream export has no file name to report.
			treatIOException(ioe, "", false);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, e);
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, e);
			throw new ExpException(401001, e);
		} finally {
			if (_pdfwriter != null && _pdfwriter._pdf != null)
				_pdfwriter.dispose();
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401012);
			JRLog.deIndent("build PDF file.");
		}
		ExportUtil.checkStop(_commu);
		// Without a signature bos is null and this call does nothing, because the document already
		// went straight to _stream.
		encryptStream(bos);
		ExportUtil.checkStop(_commu);
		JRLog.deIndent("PDF Exporter");
	}

	/**
	 * Reads the finished document back from memory and writes the signed copy to the buffered
	 * caller stream. Signing failures give ExpException 401003 and failures to close give 401004.
	 */
	private void encryptStream(ByteArrayOutputStream bos)
			throws ExpException {
		if (_parameter != null && _parameter.hasSignature()) {
			ByteArrayInputStream bis = new ByteArrayInputStream(
					bos.toByteArray());
			try {
				PdfReader reader = new PdfReader(bis);
				PdfStamper stp = PdfStamper.createSignature(reader, _stream,
						'\0');
				KeyStore ks = getKeyStore(_parameter.getDigitalIDFileStream(),
						_parameter.getDigitalIDFilePassword());
				PDFWriter.signAndEncrypt(ks, stp, _parameter);
				stp.close();
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, 2401003, e);
				throw new ExpException(401003, e);
			} finally {
				try {
					bis.close();
					bos.close();
				} catch (IOException e) {
					if (JRLog.isError(2))
						JRLog.error(2, 2401004, e);
					throw new ExpException(401004, e);
				}
			}
		}
	}

	/**
	 * Only traces the parameter values at level 5; it changes no state.
	 */
	private void initParameter() {
		JRLog.indent("Init parameters");
		JRLog.indent("Parameters list");

		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5401001, _commu);
			JRLog.trace(5, 5401002, new Integer(_parameter
					.getImageCompressRatio()));
			JRLog.trace(5, 5401003, new Integer(_parameter
					.getMaxSizeOfOneFile()));
			JRLog.trace(5, 5401004, new Boolean(_parameter
					.hasDrill()));
			JRLog.trace(5, 5401005, new Boolean(_parameter
					.hasToc()));
			JRLog.trace(5, 5401006, new Boolean(_parameter
					.isSimPrintMode()));
			JRLog.trace(5, 5401007, new Boolean(_parameter
					.noMargin()));
			JRLog.trace(5, 5401008, _parameter
					.getExportPageRange());
			JRLog.trace(5, 5401009, _parameter.getExportPages());
			JRLog.trace(5, 5401010, new Boolean(_parameter
					.hasEncryption()));
			if (_parameter.hasEncryption()) {
				JRLog.trace(5, 5401013, new Integer(_parameter
						.getPermissions()));
				JRLog.trace(5, 5401014, new Boolean(_parameter
						.isStrength128Bits()));
			}
			JRLog.trace(5, 5401015, new Boolean(_parameter
					.hasSignature()));
			if (_parameter.hasSignature()) {
				JRLog.trace(5, 5401017, _parameter
						.getDigitalIDFileStream());
				JRLog.trace(5, 5401018, new Integer(_parameter
						.getSignatureMethod()));
				JRLog.trace(5, 5401019, _parameter
						.getSigningContact());
				JRLog.trace(5, 5401020, _parameter
						.getSigningLocation());
				JRLog.trace(5, 5401021, _parameter
						.getSigningReason());
			}
			JRLog.trace(5, 5401022, new Boolean(_bRTL));
			JRLog.trace(5, 5401023, new Boolean(
					_isEvaluationVersion));
			JRLog.trace(5, 5401024, new Boolean(_parameter
					.isTransparent()));
		}

		JRLog.deIndent("Parameters list");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4401002);
		JRLog.deIndent("Init parameters");
	}

	/**
	 * Resets the per-communicator state before its pages are enumerated, and must run after _commu
	 * is set. It also switches the communicator to Unit's resolution, which the caller restores.
	 */
	private void init() throws ExpException, JRStopEngineException {

		// Waits for the communicator first, because everything after this reads its header, data
		// stream and locale.
		waitCommunicator();
		_pageX = 0;
		_pageY = 0;
		// The drill tables are recreated for every communicator, but only a single-communicator
		// export writes them out.
		if (_parameter.hasDrill()) {
			_drillpages = new Hashtable();
			_drillnames = new Vector();
		}

		_notDrill = true;
		_parentGroupValue = "";

		// Right-to-left layout is decided by the locale language. The mirror table and shaper are
		// built once and kept for later communicators.
		_bRTL = isLayoutFromRightToLeft();
		if (_bRTL && _mirrorChars == null)
			initMirrow();
		// Example: main fonts "*A" and one linked communicator with "*B" give "*A; *B".
		_embFonts = _commu.getHeaderInfo(0).getEmbFonts();
		Vector linkComms = _commu.getLinkComms();
		if (linkComms != null) {
			int size = linkComms.size();
			for (int i = 0; i < size; i++) {
				String fontStr = ((Communicator) linkComms.get(i))
						.getHeaderInfo(0).getEmbFonts();
				_embFonts += "; " + fontStr;
			}
		}
		DataStream dataStream = (DataStream) _commu.getDataStream(0);
		_isEvaluationVersion = dataStream.ie() == 1;
		_imageEninge = new ImageEngine();
		// A compress ratio of -1 asks ImageEngine for transparent images.
		_transparent = _parameter.getImageCompressRatio() == -1;

		_imageEninge.setResolusion(Unit.getResolution());

		// The base offset (0,0) sits at the bottom of the stack; writeColumns and writeShape read
		// it directly instead of the top.
		_offsets = new Stack();
		_offsets.push(new Offset(0, 0));

		_ce = new CommEnumeration(_commu);
		// Saved so the finally block of the export loop can restore it.
		_originalResolution = _commu.getResolution();
		_commu.setResolution(Unit.getResolution());
	}


    /**
     * Builds the mirror table used by getMirrorString, together with the Arabic shaper. Entries
     * come in pairs, each character mapping to its counterpart and back, and IntHashtable.get
     * returns 0 for any character not listed.
     */
    private void initMirrow() {
        if (_mirrorChars == null) {
            _mirrorChars = new IntHashtable();
            _mirrorChars.put(0x28, 0x29);//LEFT PARENTHESIS
            _mirrorChars.put(0x29, 0x28);//RIGHT PARENTHESIS
            _mirrorChars.put(0x3c, 0x3e);//LESS-THAN SIGN
            _mirrorChars.put(0x3e, 0x3c);//GREATER-THAN SIGN
            _mirrorChars.put(0x5b, 0x5d);//LEFT SQUARE BRACKET
            _mirrorChars.put(0x5d, 0x5b);//RIGHT SQUARE BRACKET
            _mirrorChars.put(0x7b, 0x7d);//LEFT CURLY BRACKET
            _mirrorChars.put(0x7d, 0x7b);//RIGHT CURLY BRACKET
            _mirrorChars.put(0xab, 0xbb);//LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
            _mirrorChars.put(0xbb, 0xab);//RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
            _mirrorChars.put(0x2039, 0x203a);//SINGLE LEFT-POINTING ANGLE QUOTATION MARK
            _mirrorChars.put(0x203a, 0x2039);//SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
            _mirrorChars.put(0x2045, 0x2046);//LEFT SQUARE BRACKET WITH QUILL
            _mirrorChars.put(0x2046, 0x2045);//RIGHT SQUARE BRACKET WITH QUILL
            _mirrorChars.put(0x207d, 0x207e);//SUPERSCRIPT LEFT PARENTHESIS
            _mirrorChars.put(0x207e, 0x207d);//SUPERSCRIPT RIGHT PARENTHESIS
            _mirrorChars.put(0x208d, 0x208e);//SUBSCRIPT LEFT PARENTHESIS
            _mirrorChars.put(0x208e, 0x208d);//SUBSCRIPT RIGHT PARENTHESIS
            _mirrorChars.put(0x2208, 0x220b);//ELEMENT OF
            _mirrorChars.put(0x2209, 0x220c);//NOT AN ELEMENT OF
            _mirrorChars.put(0x220a, 0x220d);//SMALL ELEMENT OF
            _mirrorChars.put(0x220b, 0x2208);//CONTAINS AS MEMBER
            _mirrorChars.put(0x220c, 0x2209);//DOES NOT CONTAIN AS MEMBER
            _mirrorChars.put(0x220d, 0x220a);//SMALL CONTAINS AS MEMBER
            _mirrorChars.put(0x2215, 0x29F5);//DIVISION SLASH
            _mirrorChars.put(0x223c, 0x223d);//TILDE OPERATOR
            _mirrorChars.put(0x223d, 0x223c);//REVERSED TILDE
            _mirrorChars.put(0x2243, 0x22cd);//ASYMPTOTICALLY EQUAL TO
            _mirrorChars.put(0x2252, 0x2253);//APPROXIMATELY EQUAL TO OR THE IMAGE OF
            _mirrorChars.put(0x2253, 0x2252);//IMAGE OF OR APPROXIMATELY EQUAL TO
            _mirrorChars.put(0x2254, 0x2255);//COLON EQUALS
            _mirrorChars.put(0x2255, 0x2254);//EQUALS COLON
            _mirrorChars.put(0x2264, 0x2265);//LESS-THAN OR EQUAL TO
            _mirrorChars.put(0x2265, 0x2264);//GREATER-THAN OR EQUAL TO
            _mirrorChars.put(0x2266, 0x2267);//LESS-THAN OVER EQUAL TO
            _mirrorChars.put(0x2267, 0x2266);//GREATER-THAN OVER EQUAL TO
            _mirrorChars.put(0x2268, 0x2269);//LESS-THAN BUT NOT EQUAL TO
            _mirrorChars.put(0x2269, 0x2268);//GREATER-THAN BUT NOT EQUAL TO
            _mirrorChars.put(0x226a, 0x226b);//MUCH LESS-THAN
            _mirrorChars.put(0x226b, 0x226a);//MUCH GREATER-THAN
            _mirrorChars.put(0x226e, 0x226f);//NOT LESS-THAN
            _mirrorChars.put(0x226f, 0x226e);//NOT GREATER-THAN
            _mirrorChars.put(0x2270, 0x2271);//NEITHER LESS-THAN NOR EQUAL TO
            _mirrorChars.put(0x2271, 0x2270);//NEITHER GREATER-THAN NOR EQUAL TO
            _mirrorChars.put(0x2272, 0x2273);//LESS-THAN OR EQUIVALENT TO
            _mirrorChars.put(0x2273, 0x2272);//GREATER-THAN OR EQUIVALENT TO
            _mirrorChars.put(0x2274, 0x2275);//NEITHER LESS-THAN NOR EQUIVALENT TO
            _mirrorChars.put(0x2275, 0x2274);//NEITHER GREATER-THAN NOR EQUIVALENT TO
            _mirrorChars.put(0x2276, 0x2277);//LESS-THAN OR GREATER-THAN
            _mirrorChars.put(0x2277, 0x2276);//GREATER-THAN OR LESS-THAN
            _mirrorChars.put(0x2278, 0x2279);//NEITHER LESS-THAN NOR GREATER-THAN
            _mirrorChars.put(0x2279, 0x2278);//NEITHER GREATER-THAN NOR LESS-THAN
            _mirrorChars.put(0x227a, 0x227b);//PRECEDES
            _mirrorChars.put(0x227b, 0x227a);//SUCCEEDS
            _mirrorChars.put(0x227c, 0x227d);//PRECEDES OR EQUAL TO
            _mirrorChars.put(0x227d, 0x227c);//SUCCEEDS OR EQUAL TO
            _mirrorChars.put(0x227e, 0x227f);//PRECEDES OR EQUIVALENT TO
            _mirrorChars.put(0x227f, 0x227e);//SUCCEEDS OR EQUIVALENT TO
            _mirrorChars.put(0x2280, 0x2281);//DOES NOT PRECEDE
            _mirrorChars.put(0x2281, 0x2280);//DOES NOT SUCCEED
            _mirrorChars.put(0x2282, 0x2283);//SUBSET OF
            _mirrorChars.put(0x2283, 0x2282);//SUPERSET OF
            _mirrorChars.put(0x2284, 0x2285);//NOT A SUBSET OF
            _mirrorChars.put(0x2285, 0x2284);//NOT A SUPERSET OF
            _mirrorChars.put(0x2286, 0x2287);//SUBSET OF OR EQUAL TO
            _mirrorChars.put(0x2287, 0x2286);//SUPERSET OF OR EQUAL TO
            _mirrorChars.put(0x2288, 0x2289);//NEITHER A SUBSET OF NOR EQUAL TO
            _mirrorChars.put(0x2289, 0x2288);//NEITHER A SUPERSET OF NOR EQUAL TO
            _mirrorChars.put(0x228a, 0x228b);//SUBSET OF WITH NOT EQUAL TO
            _mirrorChars.put(0x228b, 0x228a);//SUPERSET OF WITH NOT EQUAL TO
            _mirrorChars.put(0x228f, 0x2290);//SQUARE IMAGE OF
            _mirrorChars.put(0x2290, 0x228f);//SQUARE ORIGINAL OF
            _mirrorChars.put(0x2291, 0x2292);//SQUARE IMAGE OF OR EQUAL TO
            _mirrorChars.put(0x2292, 0x2291);//SQUARE ORIGINAL OF OR EQUAL TO
            _mirrorChars.put(0x2298, 0x29B8);//CIRCLED DIVISION SLASH
            _mirrorChars.put(0x22a2, 0x22a3);//RIGHT TACK
            _mirrorChars.put(0x22a3, 0x22a2);//LEFT TACK
            _mirrorChars.put(0x22a6, 0x2ade);//ASSERTION
            _mirrorChars.put(0x22a8, 0x2ae4);//TRUE
            _mirrorChars.put(0x22a9, 0x2ae3);//FORCES
            _mirrorChars.put(0x22ab, 0x2ae5);//DOUBLE VERTICAL BAR DOUBLE RIGHT TURNSTILE
            _mirrorChars.put(0x22b0, 0x22b1);//PRECEDES UNDER RELATION
            _mirrorChars.put(0x22b1, 0x22b0);//SUCCEEDS UNDER RELATION
            _mirrorChars.put(0x22b2, 0x22b3);//NORMAL SUBGROUP OF
            _mirrorChars.put(0x22b3, 0x22b2);//CONTAINS AS NORMAL SUBGROUP
            _mirrorChars.put(0x22b4, 0x22b5);//NORMAL SUBGROUP OF OR EQUAL TO
            _mirrorChars.put(0x22b5, 0x22b4);//CONTAINS AS NORMAL SUBGROUP OR EQUAL TO
            _mirrorChars.put(0x22b6, 0x22b7);//ORIGINAL OF
            _mirrorChars.put(0x22b7, 0x22b6);//IMAGE OF
            _mirrorChars.put(0x22c9, 0x22ca);//LEFT NORMAL FACTOR SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22ca, 0x22c9);//RIGHT NORMAL FACTOR SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22cb, 0x22cc);//LEFT SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22cc, 0x22cb);//RIGHT SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22cd, 0x2243);//REVERSED TILDE EQUALS
            _mirrorChars.put(0x22d0, 0x22d1);//DOUBLE SUBSET
            _mirrorChars.put(0x22d1, 0x22d0);//DOUBLE SUPERSET
            _mirrorChars.put(0x22d6, 0x22d7);//LESS-THAN WITH DOT
            _mirrorChars.put(0x22d7, 0x22d6);//GREATER-THAN WITH DOT
            _mirrorChars.put(0x22d8, 0x22d9);//VERY MUCH LESS-THAN
            _mirrorChars.put(0x22d9, 0x22d8);//VERY MUCH GREATER-THAN
            _mirrorChars.put(0x22da, 0x22db);//LESS-THAN EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x22db, 0x22da);//GREATER-THAN EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x22dc, 0x22dd);//EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x22dd, 0x22dc);//EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x22de, 0x22df);//EQUAL TO OR PRECEDES
            _mirrorChars.put(0x22df, 0x22de);//EQUAL TO OR SUCCEEDS
            _mirrorChars.put(0x22e0, 0x22e1);//DOES NOT PRECEDE OR EQUAL
            _mirrorChars.put(0x22e1, 0x22e0);//DOES NOT SUCCEED OR EQUAL
            _mirrorChars.put(0x22e2, 0x22e3);//NOT SQUARE IMAGE OF OR EQUAL TO
            _mirrorChars.put(0x22e3, 0x22e2);//NOT SQUARE ORIGINAL OF OR EQUAL TO
            _mirrorChars.put(0x22e4, 0x22e5);//SQUARE IMAGE OF OR NOT EQUAL TO
            _mirrorChars.put(0x22e5, 0x22e4);//SQUARE ORIGINAL OF OR NOT EQUAL TO
            _mirrorChars.put(0x22e6, 0x22e7);//LESS-THAN BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22e7, 0x22e6);//GREATER-THAN BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22e8, 0x22e9);//PRECEDES BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22e9, 0x22e8);//SUCCEEDS BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22ea, 0x22eb);//NOT NORMAL SUBGROUP OF
            _mirrorChars.put(0x22eb, 0x22ea);//DOES NOT CONTAIN AS NORMAL SUBGROUP
            _mirrorChars.put(0x22ec, 0x22ed);//NOT NORMAL SUBGROUP OF OR EQUAL TO
            _mirrorChars.put(0x22ed, 0x22ec);//DOES NOT CONTAIN AS NORMAL SUBGROUP OR EQUAL
            _mirrorChars.put(0x22F0, 0x22F1);//UP RIGHT DIAGONAL ELLIPSIS
            _mirrorChars.put(0x22F1, 0x22F0);//DOWN RIGHT DIAGONAL ELLIPSIS
            _mirrorChars.put(0x22F2, 0x22FA);//ELEMENT OF WITH LONG HORIZONTAL STROKE
            _mirrorChars.put(0x22F3, 0x22FB);//ELEMENT OF WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22F4, 0x22FC);//SMALL ELEMENT OF WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22F6, 0x22FD);//ELEMENT OF WITH OVERBAR
            _mirrorChars.put(0x22F7, 0x22FE);//SMALL ELEMENT OF WITH OVERBAR
            _mirrorChars.put(0x22FA, 0x22F2);//CONTAINS WITH LONG HORIZONTAL STROKE
            _mirrorChars.put(0x22FB, 0x22F3);//CONTAINS WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22FC, 0x22F4);//SMALL CONTAINS WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22FD, 0x22F6);//CONTAINS WITH OVERBAR
            _mirrorChars.put(0x22FE, 0x22F7);//SMALL CONTAINS WITH OVERBAR
            _mirrorChars.put(0x2308, 0x2309);//LEFT CEILING
            _mirrorChars.put(0x2309, 0x2308);//RIGHT CEILING
            _mirrorChars.put(0x230a, 0x230b);//LEFT FLOOR
            _mirrorChars.put(0x230b, 0x230a);//RIGHT FLOOR
            _mirrorChars.put(0x2329, 0x232a);//LEFT-POINTING ANGLE BRACKET
            _mirrorChars.put(0x232a, 0x2329);//RIGHT-POINTING ANGLE BRACKET
            _mirrorChars.put(0x2768, 0x2769);//MEDIUM LEFT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x2769, 0x2768);//MEDIUM RIGHT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x276a, 0x276b);//MEDIUM FLATTENED LEFT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x276b, 0x276a);//MEDIUM FLATTENED RIGHT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x276c, 0x276d);//MEDIUM LEFT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x276d, 0x276c);//MEDIUM RIGHT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x276e, 0x276f);//HEAVY LEFT-POINTING ANGLE QUOTATION MARK ORNAMENT
            _mirrorChars.put(0x276f, 0x276e);//HEAVY RIGHT-POINTING ANGLE QUOTATION MARK ORNAMENT
            _mirrorChars.put(0x2770, 0x2771);//HEAVY LEFT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x2771, 0x2770);//HEAVY RIGHT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x2772, 0x2773);//LIGHT LEFT TORTOISE SHELL BRACKET ORNAMENT
            _mirrorChars.put(0x2773, 0x2772);//LIGHT RIGHT TORTOISE SHELL BRACKET ORNAMENT
            _mirrorChars.put(0x2774, 0x2775);//MEDIUM LEFT CURLY BRACKET ORNAMENT
            _mirrorChars.put(0x2775, 0x2774);//MEDIUM RIGHT CURLY BRACKET ORNAMENT
            _mirrorChars.put(0x27d5, 0x27d6);//LEFT OUTER JOIN
            _mirrorChars.put(0x27d6, 0x27d5);//RIGHT OUTER JOIN
            _mirrorChars.put(0x27dd, 0x27de);//LONG RIGHT TACK
            _mirrorChars.put(0x27de, 0x27dd);//LONG LEFT TACK
            _mirrorChars.put(0x27e2, 0x27e3);//WHITE CONCAVE-SIDED DIAMOND WITH LEFTWARDS TICK
            _mirrorChars.put(0x27e3, 0x27e2);//WHITE CONCAVE-SIDED DIAMOND WITH RIGHTWARDS TICK
            _mirrorChars.put(0x27e4, 0x27e5);//WHITE SQUARE WITH LEFTWARDS TICK
            _mirrorChars.put(0x27e5, 0x27e4);//WHITE SQUARE WITH RIGHTWARDS TICK
            _mirrorChars.put(0x27e6, 0x27e7);//MATHEMATICAL LEFT WHITE SQUARE BRACKET
            _mirrorChars.put(0x27e7, 0x27e6);//MATHEMATICAL RIGHT WHITE SQUARE BRACKET
            _mirrorChars.put(0x27e8, 0x27e9);//MATHEMATICAL LEFT ANGLE BRACKET
            _mirrorChars.put(0x27e9, 0x27e8);//MATHEMATICAL RIGHT ANGLE BRACKET
            _mirrorChars.put(0x27ea, 0x27eb);//MATHEMATICAL LEFT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x27eb, 0x27ea);//MATHEMATICAL RIGHT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x2983, 0x2984);//LEFT WHITE CURLY BRACKET
            _mirrorChars.put(0x2984, 0x2983);//RIGHT WHITE CURLY BRACKET
            _mirrorChars.put(0x2985, 0x2986);//LEFT WHITE PARENTHESIS
            _mirrorChars.put(0x2986, 0x2985);//RIGHT WHITE PARENTHESIS
            _mirrorChars.put(0x2987, 0x2988);//Z NOTATION LEFT IMAGE BRACKET
            _mirrorChars.put(0x2988, 0x2987);//Z NOTATION RIGHT IMAGE BRACKET
            _mirrorChars.put(0x2989, 0x298a);//Z NOTATION LEFT BINDING BRACKET
            _mirrorChars.put(0x298a, 0x2989);//Z NOTATION RIGHT BINDING BRACKET
            _mirrorChars.put(0x298b, 0x298c);//LEFT SQUARE BRACKET WITH UNDERBAR
            _mirrorChars.put(0x298c, 0x298b);//RIGHT SQUARE BRACKET WITH UNDERBAR
            _mirrorChars.put(0x298d, 0x2990);//LEFT SQUARE BRACKET WITH TICK IN TOP CORNER
            _mirrorChars.put(0x298e, 0x298f);//RIGHT SQUARE BRACKET WITH TICK IN BOTTOM CORNER
            _mirrorChars.put(0x298f, 0x298e);//LEFT SQUARE BRACKET WITH TICK IN BOTTOM CORNER
            _mirrorChars.put(0x2990, 0x298d);//RIGHT SQUARE BRACKET WITH TICK IN TOP CORNER
            _mirrorChars.put(0x2991, 0x2992);//LEFT ANGLE BRACKET WITH DOT
            _mirrorChars.put(0x2992, 0x2991);//RIGHT ANGLE BRACKET WITH DOT
            _mirrorChars.put(0x2993, 0x2994);//LEFT ARC LESS-THAN BRACKET
            _mirrorChars.put(0x2994, 0x2993);//RIGHT ARC GREATER-THAN BRACKET
            _mirrorChars.put(0x2995, 0x2996);//DOUBLE LEFT ARC GREATER-THAN BRACKET
            _mirrorChars.put(0x2996, 0x2995);//DOUBLE RIGHT ARC LESS-THAN BRACKET
            _mirrorChars.put(0x2997, 0x2998);//LEFT BLACK TORTOISE SHELL BRACKET
            _mirrorChars.put(0x2998, 0x2997);//RIGHT BLACK TORTOISE SHELL BRACKET
            _mirrorChars.put(0x29B8, 0x2298);//CIRCLED REVERSE SOLIDUS
            _mirrorChars.put(0x29C0, 0x29C1);//CIRCLED LESS-THAN
            _mirrorChars.put(0x29C1, 0x29C0);//CIRCLED GREATER-THAN
            _mirrorChars.put(0x29C4, 0x29C5);//SQUARED RISING DIAGONAL SLASH
            _mirrorChars.put(0x29C5, 0x29C4);//SQUARED FALLING DIAGONAL SLASH
            _mirrorChars.put(0x29CF, 0x29D0);//LEFT TRIANGLE BESIDE VERTICAL BAR
            _mirrorChars.put(0x29D0, 0x29CF);//VERTICAL BAR BESIDE RIGHT TRIANGLE
            _mirrorChars.put(0x29D1, 0x29D2);//BOWTIE WITH LEFT HALF BLACK
            _mirrorChars.put(0x29D2, 0x29D1);//BOWTIE WITH RIGHT HALF BLACK
            _mirrorChars.put(0x29D4, 0x29D5);//TIMES WITH LEFT HALF BLACK
            _mirrorChars.put(0x29D5, 0x29D4);//TIMES WITH RIGHT HALF BLACK
            _mirrorChars.put(0x29D8, 0x29D9);//LEFT WIGGLY FENCE
            _mirrorChars.put(0x29D9, 0x29D8);//RIGHT WIGGLY FENCE
            _mirrorChars.put(0x29DA, 0x29DB);//LEFT DOUBLE WIGGLY FENCE
            _mirrorChars.put(0x29DB, 0x29DA);//RIGHT DOUBLE WIGGLY FENCE
            _mirrorChars.put(0x29F5, 0x2215);//REVERSE SOLIDUS OPERATOR
            _mirrorChars.put(0x29F8, 0x29F9);//BIG SOLIDUS
            _mirrorChars.put(0x29F9, 0x29F8);//BIG REVERSE SOLIDUS
            _mirrorChars.put(0x29FC, 0x29FD);//LEFT-POINTING CURVED ANGLE BRACKET
            _mirrorChars.put(0x29FD, 0x29FC);//RIGHT-POINTING CURVED ANGLE BRACKET
            _mirrorChars.put(0x2A2B, 0x2A2C);//MINUS SIGN WITH FALLING DOTS
            _mirrorChars.put(0x2A2C, 0x2A2B);//MINUS SIGN WITH RISING DOTS
            _mirrorChars.put(0x2A2D, 0x2A2E);//PLUS SIGN IN LEFT HALF CIRCLE
            _mirrorChars.put(0x2A2E, 0x2A2D);//PLUS SIGN IN RIGHT HALF CIRCLE
            _mirrorChars.put(0x2A34, 0x2A35);//MULTIPLICATION SIGN IN LEFT HALF CIRCLE
            _mirrorChars.put(0x2A35, 0x2A34);//MULTIPLICATION SIGN IN RIGHT HALF CIRCLE
            _mirrorChars.put(0x2A3C, 0x2A3D);//INTERIOR PRODUCT
            _mirrorChars.put(0x2A3D, 0x2A3C);//RIGHTHAND INTERIOR PRODUCT
            _mirrorChars.put(0x2A64, 0x2A65);//Z NOTATION DOMAIN ANTIRESTRICTION
            _mirrorChars.put(0x2A65, 0x2A64);//Z NOTATION RANGE ANTIRESTRICTION
            _mirrorChars.put(0x2A79, 0x2A7A);//LESS-THAN WITH CIRCLE INSIDE
            _mirrorChars.put(0x2A7A, 0x2A79);//GREATER-THAN WITH CIRCLE INSIDE
            _mirrorChars.put(0x2A7D, 0x2A7E);//LESS-THAN OR SLANTED EQUAL TO
            _mirrorChars.put(0x2A7E, 0x2A7D);//GREATER-THAN OR SLANTED EQUAL TO
            _mirrorChars.put(0x2A7F, 0x2A80);//LESS-THAN OR SLANTED EQUAL TO WITH DOT INSIDE
            _mirrorChars.put(0x2A80, 0x2A7F);//GREATER-THAN OR SLANTED EQUAL TO WITH DOT INSIDE
            _mirrorChars.put(0x2A81, 0x2A82);//LESS-THAN OR SLANTED EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2A82, 0x2A81);//GREATER-THAN OR SLANTED EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2A83, 0x2A84);//LESS-THAN OR SLANTED EQUAL TO WITH DOT ABOVE RIGHT
            _mirrorChars.put(0x2A84, 0x2A83);//GREATER-THAN OR SLANTED EQUAL TO WITH DOT ABOVE LEFT
            _mirrorChars.put(0x2A8B, 0x2A8C);//LESS-THAN ABOVE DOUBLE-LINE EQUAL ABOVE GREATER-THAN
            _mirrorChars.put(0x2A8C, 0x2A8B);//GREATER-THAN ABOVE DOUBLE-LINE EQUAL ABOVE LESS-THAN
            _mirrorChars.put(0x2A91, 0x2A92);//LESS-THAN ABOVE GREATER-THAN ABOVE DOUBLE-LINE EQUAL
            _mirrorChars.put(0x2A92, 0x2A91);//GREATER-THAN ABOVE LESS-THAN ABOVE DOUBLE-LINE EQUAL
            _mirrorChars.put(0x2A93, 0x2A94);//LESS-THAN ABOVE SLANTED EQUAL ABOVE GREATER-THAN ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2A94, 0x2A93);//GREATER-THAN ABOVE SLANTED EQUAL ABOVE LESS-THAN ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2A95, 0x2A96);//SLANTED EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x2A96, 0x2A95);//SLANTED EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x2A97, 0x2A98);//SLANTED EQUAL TO OR LESS-THAN WITH DOT INSIDE
            _mirrorChars.put(0x2A98, 0x2A97);//SLANTED EQUAL TO OR GREATER-THAN WITH DOT INSIDE
            _mirrorChars.put(0x2A99, 0x2A9A);//DOUBLE-LINE EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x2A9A, 0x2A99);//DOUBLE-LINE EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x2A9B, 0x2A9C);//DOUBLE-LINE SLANTED EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x2A9C, 0x2A9B);//DOUBLE-LINE SLANTED EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x2AA1, 0x2AA2);//DOUBLE NESTED LESS-THAN
            _mirrorChars.put(0x2AA2, 0x2AA1);//DOUBLE NESTED GREATER-THAN
            _mirrorChars.put(0x2AA6, 0x2AA7);//LESS-THAN CLOSED BY CURVE
            _mirrorChars.put(0x2AA7, 0x2AA6);//GREATER-THAN CLOSED BY CURVE
            _mirrorChars.put(0x2AA8, 0x2AA9);//LESS-THAN CLOSED BY CURVE ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2AA9, 0x2AA8);//GREATER-THAN CLOSED BY CURVE ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2AAA, 0x2AAB);//SMALLER THAN
            _mirrorChars.put(0x2AAB, 0x2AAA);//LARGER THAN
            _mirrorChars.put(0x2AAC, 0x2AAD);//SMALLER THAN OR EQUAL TO
            _mirrorChars.put(0x2AAD, 0x2AAC);//LARGER THAN OR EQUAL TO
            _mirrorChars.put(0x2AAF, 0x2AB0);//PRECEDES ABOVE SINGLE-LINE EQUALS SIGN
            _mirrorChars.put(0x2AB0, 0x2AAF);//SUCCEEDS ABOVE SINGLE-LINE EQUALS SIGN
            _mirrorChars.put(0x2AB3, 0x2AB4);//PRECEDES ABOVE EQUALS SIGN
            _mirrorChars.put(0x2AB4, 0x2AB3);//SUCCEEDS ABOVE EQUALS SIGN
            _mirrorChars.put(0x2ABB, 0x2ABC);//DOUBLE PRECEDES
            _mirrorChars.put(0x2ABC, 0x2ABB);//DOUBLE SUCCEEDS
            _mirrorChars.put(0x2ABD, 0x2ABE);//SUBSET WITH DOT
            _mirrorChars.put(0x2ABE, 0x2ABD);//SUPERSET WITH DOT
            _mirrorChars.put(0x2ABF, 0x2AC0);//SUBSET WITH PLUS SIGN BELOW
            _mirrorChars.put(0x2AC0, 0x2ABF);//SUPERSET WITH PLUS SIGN BELOW
            _mirrorChars.put(0x2AC1, 0x2AC2);//SUBSET WITH MULTIPLICATION SIGN BELOW
            _mirrorChars.put(0x2AC2, 0x2AC1);//SUPERSET WITH MULTIPLICATION SIGN BELOW
            _mirrorChars.put(0x2AC3, 0x2AC4);//SUBSET OF OR EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2AC4, 0x2AC3);//SUPERSET OF OR EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2AC5, 0x2AC6);//SUBSET OF ABOVE EQUALS SIGN
            _mirrorChars.put(0x2AC6, 0x2AC5);//SUPERSET OF ABOVE EQUALS SIGN
            _mirrorChars.put(0x2ACD, 0x2ACE);//SQUARE LEFT OPEN BOX OPERATOR
            _mirrorChars.put(0x2ACE, 0x2ACD);//SQUARE RIGHT OPEN BOX OPERATOR
            _mirrorChars.put(0x2ACF, 0x2AD0);//CLOSED SUBSET
            _mirrorChars.put(0x2AD0, 0x2ACF);//CLOSED SUPERSET
            _mirrorChars.put(0x2AD1, 0x2AD2);//CLOSED SUBSET OR EQUAL TO
            _mirrorChars.put(0x2AD2, 0x2AD1);//CLOSED SUPERSET OR EQUAL TO
            _mirrorChars.put(0x2AD3, 0x2AD4);//SUBSET ABOVE SUPERSET
            _mirrorChars.put(0x2AD4, 0x2AD3);//SUPERSET ABOVE SUBSET
            _mirrorChars.put(0x2AD5, 0x2AD6);//SUBSET ABOVE SUBSET
            _mirrorChars.put(0x2AD6, 0x2AD5);//SUPERSET ABOVE SUPERSET
            _mirrorChars.put(0x2ade, 0x22a6);//SHORT LEFT TACK
            _mirrorChars.put(0x2ae3, 0x22a9);//DOUBLE VERTICAL BAR LEFT TURNSTILE
            _mirrorChars.put(0x2ae4, 0x22a8);//VERTICAL BAR DOUBLE LEFT TURNSTILE
            _mirrorChars.put(0x2ae5, 0x22ab);//DOUBLE VERTICAL BAR DOUBLE LEFT TURNSTILE
            _mirrorChars.put(0x2aec, 0x2aed);//DOUBLE STROKE NOT SIGN
            _mirrorChars.put(0x2aed, 0x2aec);//REVERSED DOUBLE STROKE NOT SIGN
            _mirrorChars.put(0x2af7, 0x2af8);//TRIPLE NESTED LESS-THAN
            _mirrorChars.put(0x2af8, 0x2af7);//TRIPLE NESTED GREATER-THAN
            _mirrorChars.put(0x2af9, 0x2afa);//DOUBLE-LINE SLANTED LESS-THAN OR EQUAL TO
            _mirrorChars.put(0x2afa, 0x2af9);//DOUBLE-LINE SLANTED GREATER-THAN OR EQUAL TO
            _mirrorChars.put(0x3008, 0x3009);//LEFT ANGLE BRACKET
            _mirrorChars.put(0x3009, 0x3008);//RIGHT ANGLE BRACKET
            _mirrorChars.put(0x300a, 0x300b);//LEFT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x300b, 0x300a);//RIGHT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x300c, 0x300d);//LEFT CORNER BRACKET
            _mirrorChars.put(0x300d, 0x300c);//RIGHT CORNER BRACKET
            _mirrorChars.put(0x300e, 0x300f);//LEFT WHITE CORNER BRACKET
            _mirrorChars.put(0x300f, 0x300e);//RIGHT WHITE CORNER BRACKET
            _mirrorChars.put(0x3010, 0x3011);//LEFT BLACK LENTICULAR BRACKET
            _mirrorChars.put(0x3011, 0x3010);//RIGHT BLACK LENTICULAR BRACKET
            _mirrorChars.put(0x3014, 0x3015);//LEFT TORTOISE SHELL BRACKET
            _mirrorChars.put(0x3015, 0x3014);//RIGHT TORTOISE SHELL BRACKET
            _mirrorChars.put(0x3016, 0x3017);//LEFT WHITE LENTICULAR BRACKET
            _mirrorChars.put(0x3017, 0x3016);//RIGHT WHITE LENTICULAR BRACKET
            _mirrorChars.put(0x3018, 0x3019);//LEFT WHITE TORTOISE SHELL BRACKET
            _mirrorChars.put(0x3019, 0x3018);//RIGHT WHITE TORTOISE SHELL BRACKET
            _mirrorChars.put(0x301a, 0x301b);//LEFT WHITE SQUARE BRACKET
            _mirrorChars.put(0x301b, 0x301a);//RIGHT WHITE SQUARE BRACKET
            _mirrorChars.put(0xff08, 0xff09);//FULLWIDTH LEFT PARENTHESIS
            _mirrorChars.put(0xff09, 0xff08);//FULLWIDTH RIGHT PARENTHESIS
            _mirrorChars.put(0xff1c, 0xff1e);//FULLWIDTH LESS-THAN SIGN
            _mirrorChars.put(0xff1e, 0xff1c);//FULLWIDTH GREATER-THAN SIGN
            _mirrorChars.put(0xff3b, 0xff3d);//FULLWIDTH LEFT SQUARE BRACKET
            _mirrorChars.put(0xff3d, 0xff3b);//FULLWIDTH RIGHT SQUARE BRACKET
            _mirrorChars.put(0xff5b, 0xff5d);//FULLWIDTH LEFT CURLY BRACKET
            _mirrorChars.put(0xff5d, 0xff5b);//FULLWIDTH RIGHT CURLY BRACKET
            _mirrorChars.put(0xff5f, 0xff60);//FULLWIDTH LEFT WHITE PARENTHESIS
            _mirrorChars.put(0xff60, 0xff5f);//FULLWIDTH RIGHT WHITE PARENTHESIS
            _mirrorChars.put(0xff62, 0xff63);//HALFWIDTH LEFT CORNER BRACKET
            _mirrorChars.put(0xff63, 0xff62);//HALFWIDTH RIGHT CORNER BRACKET

            // The shaper is created together with the table, so it exists whenever getMirrorString
            // shapes Arabic text.
            _arabic = new ArabicShaping(127);
        }
    }

    
    /**
     * Renders one page inside a saved graphics state, clipped to the printable area's size at the
     * page origin. The state is restored after the watermark, so no clip carries over to the next
     * page.
     */
    private void writePage(DSPage page) throws IOException, DocumentException, JRStopEngineException {
        _pdfwriter.saveState();
        // clip to the valid area of the page
        float width = convertUnitToPoint(_validArea.width);
        float height = convertUnitToPoint(_validArea.height);
        _pdfwriter.clip(_pageX, _pageY, width, height);
        // Drill links found on this page request their drill pages with this page number.
        _drillPageNum = page.getPageNum();
        // Borders queued for this page only; they are drawn at the end of renderSpecialChildren.
        _GeoBdrs = new Vector();
        List children = ExportUtil.getContainerChildren(page);
        // Page children start at indent 0 and start y 0.
        renderSpecialChildren(children, 0, 0);

        if (_isEvaluationVersion) {
            writeEvaluation();
        }
        _pdfwriter.restoreState();
    }


    /**
     * Renders the children in a fixed order: the table first, then section
     * backgrounds, table columns, shapes, the other objects, and shape
     * borders last.
     */
    private void renderSpecialChildren(List children, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
        List dsObjectList = new ArrayList();
        List shapeList = new ArrayList();
        HashMap sectionExpRect = new HashMap();
        JRObjectResult jrobject = null;
        DSTable table = null;
        Vector columns = null;
        Box tableRect = null;
        ExportRectangle expRect = null;

        // Separate shape, table from children, column is processed with table.
        for (int i = children.size(); --i >= 0;) {
            // Iterates from the last child to the first. The lists therefore hold children in
            // reverse order, and when several tables are present the one kept is the first in
            // children.
            jrobject = getRealObject((JRObjectResult) children.get(i));
            boolean invisible = CCUtil.getBooleanPropertyByName(jrobject, "Invisible");
            // Invisible objects are skipped on normal pages. In a drill-down pass, where
            // _drillDownTop is set, they are drawn too.
            if (invisible &&  _drillDownTop == -1) {
                // when drill down, display all objects on the page
                continue;
            }
            
            if (jrobject instanceof DSShape) {
                shapeList.add(jrobject);
            } else if (jrobject instanceof DSTable) {
                table = (DSTable)jrobject;
            } else if (!(jrobject instanceof DSGroup)) {
                // Groups are neither drawn nor collected here.
                dsObjectList.add(jrobject);
            }
        }
        
        // Render table firstly
        if (table != null) {
            // Drawn before everything else, so sections and columns paint over its background.
            tableRect = writeTable(table, indent, starty, (Offset)_offsets.peek());
            columns = table.getChildren();
            
            // Section bottom lines drawn in this pass are limited to the table width.
            _botLineWidth = tableRect.width;
        }

        // get section exprect and draw background
        for (ListIterator li = dsObjectList.listIterator(); li.hasNext();) {
            JRObjectResult dsObject = (JRObjectResult)li.next();
            if (dsObject instanceof DSSection) {
                // Section rectangles are computed once and reused by writeSection. In a drill-down
                // pass getY advances the stacking position on every call, so a second computation
                // would shift the section.
                expRect = getSectionExpRect((DSSection)dsObject, indent, starty);
                sectionExpRect.put((DSSection)dsObject, expRect);
                // All section backgrounds go down before columns, shapes and content, so they
                // never cover them.
                drawExpRectBackground(expRect);
            }
        }
        
        // Render table column
        if (columns != null) {
            // Columns come after the section backgrounds, so column fills and right-edge lines
            // show over them.
            writeColumns(columns, indent, tableRect);
        }
        
        // Render Shape
        for (ListIterator li = shapeList.listIterator(); li.hasNext();) {
            writeShape((DSShape)li.next(), indent);
        }
        
        // Render the other children
        for (int i = 0; i < dsObjectList.size(); i++) {
            JRObjectResult dsObject = (JRObjectResult)dsObjectList.get(i);
            expRect = null;
            if (dsObject instanceof DSSection) {
                // Reuses the rectangle computed for the background pass instead of asking getY
                // again.
                expRect = (ExportRectangle)sectionExpRect.get((DSSection)dsObject);
                writeSection((DSSection)dsObject, expRect, indent);
            } else {
                translateJRObject(dsObject, indent, starty);
            }
        }
        
        // Render Shape Border at last.
        for (Enumeration e = _GeoBdrs.elements(); e.hasMoreElements();) {
            // Queued shape and table borders are drawn last, over all content.
            writeShapeBorder((GeoBdrInfo)e.nextElement());
        }
        
        // Resets the table width so that later sections get full-width bottom lines.
        _botLineWidth = -1;
    }

	
	/**
	 * Dispatches one object to its writer by type. The tests run in order and the first match
	 * wins; an object that matches nothing is only traced at level 3.
	 */
	private void translateJRObject(JRObjectResult jrobject, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		// Same visibility rule as renderSpecialChildren, because containers call this method
		// directly for their children.
		boolean invisible = CCUtil.getBooleanPropertyByName(jrobject, "Invisible");
		if (invisible && _drillDownTop == -1) {
			return;
		}
		int type = jrobject.getObjectType();

		if (jrobject instanceof DSField) {
			// May register a drill-down file for this field; it returns the file name, or null
			// when there is none.
			String drilldownname = getDrilldownName((DSField)jrobject);
			writeField((DSField) jrobject, indent, starty, drilldownname);
		} else if (jrobject instanceof DSSubReport) {
			writeSubReport((DSSubReport) jrobject, indent, starty);
		} else if (jrobject instanceof DSBody) {
			writeBody((DSBody) jrobject, indent, starty);
		} else if (jrobject instanceof DSTabular) {
			writeTabular((DSTabular) jrobject, indent, starty);
		} else if (jrobject instanceof DSTabularCell){
			writeTabularCell((DSTabularCell) jrobject, indent, starty);
		} else if (jrobject instanceof DSParagraph) {
			writeParagraph((DSParagraph) jrobject, indent, starty);
		} else if (jrobject instanceof DSParagraphText) {
			writeParagraphText((DSParagraphText) jrobject, indent, starty);
		} else if (jrobject instanceof DSCrossTab) {
			writeCrosstab((DSCrossTab) jrobject, indent, starty);
		} else if (jrobject instanceof DSTextObj) {
			writeTextObject((DSTextObj) jrobject, indent, starty);
		} else if (jrobject instanceof DSChartPlatform) {
			writeChart((DSChartPlatform) jrobject, starty);
		} else if (jrobject instanceof DSTableObject) {
			writeTableObject((DSTableObject) jrobject, indent, starty);
		} else if (jrobject instanceof DSTableRow) {
			writeTableRow((DSTableRow) jrobject, indent, starty);
		} else if (jrobject instanceof DSTableCell) {
			writeTableCell((DSTableCell) jrobject, indent, starty);
		} else if (jrobject instanceof DSTextBox) {
			writeTextBox((DSTextBox) jrobject, indent, starty);
		} else if (jrobject instanceof DSMultiValueContainer){
			//while exporting to PDF, it checks the switch button "ExportToPDF".
			boolean isExportToPDF = CCUtil.getBooleanPropertyByName(jrobject, "ExportToPDF");
			// Multi-value containers are drawn only when their ExportToPDF switch is on.
			if(isExportToPDF){
				writeMultiValueContainer((DSMultiValueContainer) jrobject, indent, starty);
			}
		} else if ((type & 0x80) == 128) {
			// Object types with bit 0x80 set are pictures. Type 128 is drawn as a picture and 129
			// as a media field, while other values with that bit set draw nothing.
			if (type == 128)
				writePicture((DSPicture) jrobject, indent, starty);
			else if (type == 129)
				writeMediaField((DSPicture) jrobject, indent, starty);
		} else if (type == 4096) {
			// Type 4096 is drawn through its UDO render class.
			writeUDO((JRVisiableResult) jrobject, indent);
		} else if (jrobject instanceof DSMap) {
			writeMap((DSMap) jrobject, indent, starty);
		} else if(jrobject instanceof DSFilterControl){
			writeWebControl((JRVisiableResult)jrobject, indent, starty);
		} else if(jrobject instanceof DSNavigateButton){
			writeWebControl((JRVisiableResult)jrobject, indent, starty);
		} else if(jrobject instanceof DSSlider){
			writeWebControl((JRVisiableResult)jrobject, indent, starty);
		} else if(jrobject instanceof DSParameterForm){
			writeParameterForm((DSParameterForm) jrobject, indent, starty);
		} else if(jrobject instanceof DSNavigateControl){
			writeNavigateControl((DSNavigateControl) jrobject, indent, starty);
		} else if(jrobject instanceof DSGMap){
			writeGMap((DSGMap)jrobject, indent, starty);
		} else if(JRLog.isTrace(3)){
			JRLog.trace(3, 3401001, jrobject);
		}
	}

	/**
	 * write a web control (filter control, navigate button or slider)
	 * */
	
	private void writeWebControl(JRVisiableResult webObject, int indent, int starty) throws IOException, DocumentException{
		// Clips to the control's rectangle so its render stays inside, then draws background,
		// render and border in that order.
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(webObject, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		Render render = null;
		if(webObject instanceof DSFilterControl)
			render = ((DSFilterControl)webObject).getRender();
		else if(webObject instanceof DSNavigateButton)
			render = ((DSNavigateButton)webObject).getRender();
		else if(webObject instanceof DSSlider)
			render = ((DSSlider)webObject).getRender();
		if (render != null) {
			// The render's coordinates are relative to the control, so the control's position is
			// pushed for getLocation.
			_offsets.push(new Offset((Offset) _offsets.peek(), webObject.getX(), getY(webObject, starty)));
			// No box is passed, so text renders are not placed by right alignment.
			translateRender(render, indent, null);
			_offsets.pop();
		}
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	/**
	 * write the Navigate Control
	 * */
	
	private void writeNavigateControl(DSNavigateControl navigate, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		// Drawn as a plain container: background, children, then border.
		drawContainer(navigate, indent, starty);
	}
	
	/**
	 * write the Parameter form object
	 * */
	private void writeParameterForm(DSParameterForm form, int indent, int starty) throws JRStopEngineException, IOException, DocumentException{
		// Renders the form's children first, then the title over them, and the border last.
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(form, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		renderChildren(form, indent, starty);
		boolean isShowTitle = CCUtil.getBooleanPropertyByName(form, "IsShowTitle");
		if(isShowTitle){
			Offset offset = (Offset)_offsets.peek();
			Rectangle r = form.getTitleRec();
			// The title rectangle is relative to the form, and coor holds the text origin inside
			// the form.
			int coor[] = form.getTitleXY();
			Color background = CCUtil.getColorPropertyByName(form, "TitleBackground");
			if(r != null){
				int x = form.getX() + indent + r.x;
				int y = getY(form, starty) + r.y;
				// The title background covers the title rectangle only when a title background
				// color is set.
				Box b = getLocation(offset, x, y, r.width, r.height);
				if(background != null)
				_pdfwriter.fillRect(b.x, b.y, b.width, b.height, background);
				Color fc = CCUtil.getColorPropertyByName(form, "TitleForeground");
				boolean underLine =  CCUtil.getBooleanPropertyByName(form, "TitleUnderline");
				String fontName = CCUtil.getStringPropertyByName(form, "TitleFontFace");
				boolean embedded = isEmbedded(fontName);
				float fontSize = getFontSize(CCUtil.getIntPropertyByName(form, "TitleFontSize"));
				int fontStyle = getRealTitleFontStyle(form, fontName);
				PDFFont font = new PDFFont(fontName, fontStyle, fontSize);
				// The ascent is measured from the AWT version of the title font and stored in the
				// style.
				FontMetrics fm = PDFWriter.getFontMetrics(font.getAwtFont());
				int ascent = fm.getAscent();
				ExportTextStyle expTextStyle = new ExportTextStyle(fc,font,embedded);
				expTextStyle.setUnderline(underLine, 1, fc);
				expTextStyle.setAscent(ascent);
				String text = CCUtil.getStringPropertyByName(form, "TitleText");		
				// Text position is the form position plus the title offset plus the current
				// offset, converted to points and moved by the page origin.
				float tx = convertUnitToPoint(x + coor[0] + offset.dx) + _pageX;
				float ty = convertUnitToPoint(y + coor[1] + offset.dy) + _pageY;
				ExportText expText = new ExportText(text, tx, ty, expTextStyle);
				writeExportText(expText);
			}
		}
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	private void writeTableRow(DSTableRow tableRow, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(tableRow, indent, starty);
	}

	private void writeTextBox(DSTextBox textBox, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(textBox, indent, starty);
	}

	private void writeTableCell(DSTableCell cell, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(cell, indent, starty);
	}

	private void writeTableObject(DSTableObject tableObject, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		// Writes a table object laid out by DrawingTable, one row at a time. Borders, merged cells
		// and expanded cells are held back, so they are drawn over all cell content.
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(tableObject, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		
		_offsets.push(new Offset((Offset) _offsets.peek(), tableObject.getX(), getY(tableObject, starty)));
		// Start y of the table object, passed to its cells as their start y.
		int sy = tableObject.getStartYPos();
		DrawingTable table = DrawingTable.getInstance(tableObject, exportCache, (byte)0);
		// Saves the enclosing table's held-back collections. A table object inside a cell gets its
		// own collections, and the outer ones are put back afterwards.
		Hashtable outerExpandedCells = _expandedCells;
		Hashtable outerMergedCells = _mergedCells;
		Vector outerBorderBoxes = _borderBoxes;
		Vector outerRowBorderBoxes = _rowBorderBoxes;
		_expandedCells = new Hashtable();
		_mergedCells = new Hashtable();
		_borderBoxes = new Vector();
		_rowBorderBoxes = new Vector();
		while (table.hasMoreChild()) {
			Row row = table.nextChild();
			
			Box rowBox = getLocation((Offset) _offsets.peek(), row.getX(), row.getY(), row.getWidth(), row.getHeight());
			
			ExportRectangle rowExpRect = createContainerInfoRect(row, rowBox);
			//table object has drawn border outside, so remove the lines out of table object.
			ExportRectangle rowExpRectWithoutTopBott = new ExportRectangle(rowExpRect);
			rowExpRectWithoutTopBott.setTopBorder(null);
			rowExpRectWithoutTopBott.setBottomBorder(null);
			// The copy without top and bottom goes with the cell borders drawn last. The copy
			// without left and right is drawn earlier, by writeRowsBorder.
			_borderBoxes.add(rowExpRectWithoutTopBott);
			ExportRectangle rowExpRectWithoutLeftRig = new ExportRectangle(rowExpRect);
			rowExpRectWithoutLeftRig.setLeftBorder(null);
			rowExpRectWithoutLeftRig.setRightBorder(null);
			_rowBorderBoxes.add(rowExpRectWithoutLeftRig);
			// The row background goes down before the row's cells, so the cells paint over it.
			drawExpRectBackground(rowExpRect);
			
			Offset offset = new Offset((Offset) _offsets.peek(), row.getX(), row.getY());
			while (row.hasMoreChild()) {
				RectCell recCell = row.nextChild();
				// Merged cells overlap other cells, so they wait until all rows are drawn, stored
				// with their row offset.
				if (recCell.isMerged()) {
					_mergedCells.put(recCell, offset);
					continue;
				}
				this.writeRectCell(recCell, offset, indent, sy);
			}
		}
		
		// Order: row top and bottom lines, then merged cells, then expanded content, then cell,
		// field and row side borders over everything.
		this.writeRowsBorder();
		writeMergedCells(indent, sy);
		writeExpandedCells(indent, sy);
		this.writeTableObjBorder();
		// Restores the enclosing table's collections.
		_expandedCells = outerExpandedCells;
		_mergedCells = outerMergedCells;
		_borderBoxes = outerBorderBoxes;
		_rowBorderBoxes = outerRowBorderBoxes;

		_offsets.pop();
		
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}
	

	private void writeTabularCell(DSTabularCell tablularCell, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(tablularCell, indent, starty);
	}

	private void writeTabular(DSTabular tablular, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(tablular, indent, starty);
	}
	
	/**
	 * Section rectangle in points, from its position, getY and the current offset. In a drill-down
	 * pass each call moves the stacking position down by the section height.
	 */
	private ExportRectangle getSectionExpRect(DSSection section, int indent, int starty){
		int sectionX = section.getX() + indent;
		int sectionY = getY(section, starty);
		
		int sectionWidth = section.getWidth();
		int sectionHeight = section.getHeight();
		
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(offset, sectionX, sectionY, sectionWidth, sectionHeight);
		return createExportRect(section, box);
	}

	/**
	 * Draws the children of one section inside its clip. renderSpecialChildren has already drawn
	 * the section's background.
	 */
	private void writeSection(DSSection section, ExportRectangle expRect, int indent) throws IOException, DocumentException, JRStopEngineException {
		// The returned name is not used here. The call keeps the group path and level in step with
		// the sections, so drill names built for fields later on the page carry the full path.
		if (_parameter.hasDrill() && _filename != null) {
			 // Without a file name (a stream export) there is no drill output. The name must be at
			 // least 4 characters long: the last 4 are cut off, so "sales.pdf" gives "sales".
			 getFullGroupValue(section, _filename.substring(0, _filename.length() - 4));
		}
		boolean showBottomLine = CCUtil.getBooleanPropertyByName(section, "ShowBottomLine");
		// A bottom line is added only when the section has no bottom border of its own. It is 1
		// point, style 1 and black, cut to the table width when a table was drawn.
		if (showBottomLine && (null == expRect.bottomBorderStyle)) {
			if(_botLineWidth != -1)
				expRect.location.width = _botLineWidth;
			expRect.setBottomBorder(new ExportLineStyle(1f, 1, Color.BLACK));
		}
		Offset offset = (Offset) _offsets.peek();
		// Turns the section top back from points into report units relative to the parent offset.
		// In a drill-down pass the children then follow the stacked position rather than the
		// section's own y.
		int sectionY = Unit.convertPixelToUnit(expRect.location.y - _pageY, 72) - offset.dy;
		_pdfwriter.saveState();
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);

		// Drill stacking applies to this section only. It is switched off while the children are
		// drawn, which lays them out normally and skips invisible children, and switched back on
		// afterwards.
		int drillDownSectionTop = -1;
		if (_drillDownTop != -1) {
			drillDownSectionTop = _drillDownTop;
			_drillDownTop = -1;
		}
		// Children are drawn one indent level deeper.
		indent ++;
		int sy = section.getStartYPos();
		_offsets.push(new Offset((Offset) _offsets.peek(), section.getX(), sectionY));
		List children = section.getChildren();
		if (children != null) {
			for (int i = children.size(); --i >= 0;) {
				JRObjectResult jrobject = (JRObjectResult)children.get(i);
				jrobject = getRealObject(jrobject);
				translateJRObject(jrobject, indent, sy);
			}
		}

		if (drillDownSectionTop != -1) {
			_drillDownTop = drillDownSectionTop;
		}

		_offsets.pop();
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	private void writeBody(DSBody body, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		drawContainer(body, indent, starty);
	}

	private void writeParagraph(DSParagraph paragraph, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		renderChildren(paragraph, indent, starty);
	}
	
	/**
	 * Shared sequence for plain containers: save, clip to the rectangle, background, children,
	 * border, restore. The border comes after the children so they can't cover it, and restoring
	 * removes the clip.
	 */
	private void drawContainer(DSContainer container, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(container, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);
		renderChildren(container, indent, starty);
		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}
	
	/**
	 * Pushes the container's position and renders its children from last to first with the
	 * container's start y. The pop must match the push.
	 */
	private void renderChildren(DSContainer container, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		_offsets.push(new Offset((Offset) _offsets.peek(), container.getX(), getY(container, starty)));
		int sy = container.getStartYPos();
		List children = ExportUtil.getContainerChildren(container);
		if (children != null) {
			for (int i = children.size(); --i >= 0;) {
				JRObjectResult jrobject = (JRObjectResult)children.get(i);
				jrobject = getRealObject(jrobject);
				translateJRObject(jrobject, indent, sy);
			}
		}
		_offsets.pop();
	}

	/**
	 * Draws one table cell. Its border box is queued, its background drawn at once, and its
	 * content cells written inside a clip to the cell; expanded content cells are queued instead
	 * of drawn.
	 */
	private void writeRectCell(RectCell recCell, Offset offset, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		Box cellBox = getLocation(offset, recCell.getX(), recCell.getY(),
				recCell.getWidth(), recCell.getHeight());

		ExportRectangle cellExpRect = createContainerInfoRect(recCell, cellBox);
		_borderBoxes.add(cellExpRect);
		drawExpRectBackground(cellExpRect);
		
		Offset recOffset = new Offset(offset, recCell.getX(), recCell.getY());
		// Same rectangle as cellBox, computed from the cell's own offset, for the clip.
		Box box = getLocation(recOffset, 0, 0, recCell.getWidth(), recCell.getHeight());
		
		_pdfwriter.saveState();
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		
		while (recCell.hasMoreChild()) {
			ContentCell conCell = recCell.nextChild();
			Offset conOffset = new Offset(recOffset, conCell.getX(), conCell.getY());
			if (conCell.isExpand()) {
				_expandedCells.put(conCell, conOffset);
				continue;
			}
			this.writeContentCell(conCell, conOffset, indent, starty);
		}
		_pdfwriter.restoreState();
	}
	
	/**
	 * Builds the rectangle of a drawing-table row or cell from its background, one line style for
	 * each side that exists, and a shadow on all sides. Only rows also get a fill pattern, taken
	 * from their DSTableRow.
	 */
	private ExportRectangle createContainerInfoRect(ContainerInfo info, Box box) {
		Color bgcolor = info.getBackground();
		ExportRectangle expRect = new ExportRectangle(box, bgcolor);
		
		ExportLineStyle expLineStyle = null;
		if (info.hasTopBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getTopBorderWidth()), convertBorderStyle(info.getTopBorderStyle()), info.getTopBorderColor());
			expRect.setTopBorder(expLineStyle);
		}
		if (info.hasBottomBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getBottomBorderWidth()), convertBorderStyle(info.getBottomBorderStyle()), info.getBottomBorderColor());
			expRect.setBottomBorder(expLineStyle);
		}
		if (info.hasLeftBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getLeftBorderWidth()), convertBorderStyle(info.getLeftBorderStyle()), info.getLeftBorderColor());
			expRect.setLeftBorder(expLineStyle);
		}
		if (info.hasRightBorder()) {
			expLineStyle = new ExportLineStyle(convertUnitToPoint(info.getRightBorderWidth()), convertBorderStyle(info.getRightBorderStyle()), info.getRightBorderColor());
			expRect.setRightBorder(expLineStyle);
		}
		
		boolean hasShadow = info.hasShadow();
		Color shadowColor = info.getShadowColor();
		expRect.setShadow(hasShadow, hasShadow, hasShadow, hasShadow, shadowColor, shadow);
		if(info instanceof Row){
			DSTableRow dsRow = ((Row)info).getDSRow();
			FillPatternProperties fillProp = FillPatternAdapter.ConvertProperties(dsRow);
			expRect.setFillPatternProperties(fillProp);
		}
		return expRect;
	}

	/**
	 * Draws one content cell clipped to its size at the cell offset, with the content position
	 * pushed as the current offset.
	 */
	private void writeContentCell(ContentCell cell, Offset offset, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		JRObjectResult obj = cell.getSimpleObject();
		
		_offsets.push(new Offset(offset, cell.getContentX(), cell.getContentY()));
		Box box = getLocation(offset, 0, 0, cell.getWidth(), cell.getHeight());
		_pdfwriter.saveState();
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		if (obj instanceof DSField) {
			// Zero-size field cells are skipped. The offset and the graphics state are popped
			// first, so both stay balanced.
			if (box.width <= 0 || box.height <= 0) {
				_offsets.pop();
				_pdfwriter.restoreState();
				return;
			}
			DSField field = (DSField)obj;
			writeTableField(field, box, indent, starty);
		} else if (obj instanceof DSParagraph) {
			// Paragraph content renders its children directly, from last to first.
			List children = ExportUtil.getContainerChildren((DSParagraph)obj);
			if (children != null) {
				for (int i = children.size(); --i >= 0;) {
					JRObjectResult jrobject = (JRObjectResult)children.get(i);
					jrobject = getRealObject(jrobject);
					translateJRObject(jrobject, indent, starty);
				}
			}
		} else {
			JRObjectResult jrobject = getRealObject(obj);
			translateJRObject(jrobject, indent, starty);
		}
		_offsets.pop();
		_pdfwriter.restoreState();
	}
	
	/**
	 * Draws a field inside a table object. Its border goes into _borderBoxes as {rectangle, box}
	 * and is drawn with the table's other borders.
	 */
	private void writeTableField(DSField field, Box box, int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		Render render = exportCache.getRender(field);
		// A hidden render draws nothing, not even a background.
		if (render instanceof RenderHidden) {
			render = null;
			return;
		}
		int type = field.getRenderType();
		
		boolean isExportToPDF = true;
		// Render types 4 to 11 are drawn only when the field's ExportToPDF property is set.
		if (type == 4 || type == 5
				|| type == 6 || type == 7
				|| type == 8 || type == 9
				|| type == 10 || type == 11) {

			isExportToPDF = CCUtil.getBooleanPropertyByName(field, "ExportToPDF");

			if(!isExportToPDF) {
				return;
			}
		}

		ExportRectFromV7 expRect = createFieldRect(field);

		Object[] bdInfo = {expRect, box};
		_borderBoxes.add(bdInfo);
		fillBackground(expRect.backgroundColor, expRect.hasShadow, box);
		fillFieldPattern(field, expRect, box);
		// Full field size at the content offset, used to place right-aligned text, while box is
		// the clipped cell size.
		Box realBox = getLocation((Offset)_offsets.peek(), 0, 0, field.getWidth(), field.getHeight());

		this.translateRender(render, indent, realBox);
		// Frees the render's cached drawing once it has been written.
		render.clearCacheRender();
		render = null;
		
		if(expRect.enableHyperlinkOnPDF) {
			this.writeLink(field, box);
		}
	}

	/**
	 * Draws the held-back content cells with their stored offsets. Hashtable order is unspecified,
	 * so the order among these cells is not fixed.
	 */
	private void writeExpandedCells(int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		if (_expandedCells.size() <= 0) {
			return;
		}
		Enumeration e = _expandedCells.keys();
		while (e.hasMoreElements()) {
			ContentCell conCell = (ContentCell) e.nextElement();
			Offset offset = (Offset) _expandedCells.get(conCell);
			writeContentCell(conCell, offset, indent, starty);
		}
	}
	
	/**
	 * Draws the held-back merged cells with their row offsets. Their borders join _borderBoxes and
	 * are drawn in the final border pass.
	 */
	private void writeMergedCells(int indent, int starty) throws JRStopEngineException, IOException, DocumentException {
		if (_mergedCells.size() <= 0) {
			return;
		}
		Enumeration e = _mergedCells.keys();
		while (e.hasMoreElements()) {
			RectCell rectCell = (RectCell) e.nextElement();
			Offset offset = (Offset) _mergedCells.get(rectCell);
			writeRectCell(rectCell, offset, indent, starty);
		}
	}
	
	/**
	 * Draws the row lines kept without their sides.
	 */
	private void writeRowsBorder() {
		for (int i=0; i<_rowBorderBoxes.size(); i++) {
			Object obj = _rowBorderBoxes.get(i);
			if (obj instanceof ExportRectangle) {
				drawExpRectBorder((ExportRectangle)obj);
			}
		}
	}

	/**
	 * Draws all queued borders of the table object: ExportRectangle entries through
	 * drawExpRectBorder and Object[] entries as field borders.
	 */
	private void writeTableObjBorder() {
		for (int i=0; i<_borderBoxes.size(); i++) {
			Object obj = _borderBoxes.get(i);
			if (obj instanceof ExportRectangle) {
				drawExpRectBorder((ExportRectangle)obj);
			}
			else if (obj instanceof Object[]) {
				Object[] bdInfo = (Object[])obj;
				drawFieldBorder((ExportRectFromV7)bdInfo[0], (Box)bdInfo[1]);
			}
		}
	}
	
	/**
	 * Rectangle of an object at the current offset.
	 */
	private ExportRectangle createExportRect(JRVisiableResult container, int indent, int starty) {
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(container, offset, indent, starty);
		return createExportRect(container, box);
	}

	/**
	 * Collects background, borders, shadow and, for some containers, a fill pattern into one
	 * ExportRectangle.
	 */
	private ExportRectangle createExportRect(JRVisiableResult container, Box box) {
		Color bgcolor = CCUtil.getColorPropertyByName(container, "Background");
		ExportRectangle expRect = new ExportRectangle(box, bgcolor);
		// Object type 45 also carries a border joint and a round-joint radius, converted to
		// points.
		if (container.getObjectType() == 45) {
			int borderJoint = CCUtil.getIntPropertyByName(container, "BorderJoint");
			float radius = convertUnitToPoint(CCUtil.getFloatPropertyByName(container, "RoundJointRadius"));
			expRect.setBorderJoint(borderJoint);
			expRect.setRoundJointRadius(radius);
		}

		int[] bStyle = new int[4];
		float[] bWidth = new float[4];
		Color[] bColor = new Color[4];

		int i = 4;
		// The arrays are indexed by side: 0 top, 1 left, 2 bottom and 3 right, as the setters
		// below show.
		while (--i >= 0) {
			bStyle[i] = convertBorderStyle(CCUtil.getIntPropertyByName(container, BORDERLINENAME[i]));
			bWidth[i] = convertUnitToPoint(CCUtil.getIntPropertyByName(container, NEWBORDERWIDTH[i]));
			bColor[i] = CCUtil.getColorPropertyByName(container, NEWBORDERCOLOR[i]);
		}
		ExportLineStyle expLineStyle = null;
		// A side is set only with a non-zero style, a color and a positive width. For example,
		// style 1 with a color but width 0 gives no left line.
		if (bStyle[1] != 0 && bColor[1] != null && bWidth[1] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[1], bStyle[1], bColor[1]);
			expRect.setLeftBorder(expLineStyle);
		}
		if (bStyle[0] != 0 && bColor[0] != null && bWidth[0] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[0], bStyle[0], bColor[0]);
			expRect.setTopBorder(expLineStyle);
		}
		if (bStyle[3] != 0 && bColor[3] != null && bWidth[3] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[3], bStyle[3], bColor[3]);
			expRect.setRightBorder(expLineStyle);
		}
		if (bStyle[2] != 0 && bColor[2] != null && bWidth[2] > 0) {
			expLineStyle = new ExportLineStyle(bWidth[2], bStyle[2], bColor[2]);
			expRect.setBottomBorder(expLineStyle);
		}

		boolean hasShadow = CCUtil.getBooleanPropertyByName(container, "Shadow");
		Color shadowColor = CCUtil.getColorPropertyByName(container, "ShadowColor");
		expRect.setShadow(hasShadow, hasShadow, hasShadow, hasShadow, shadowColor, shadow);

		// Only sections, table rows and bodies get a fill pattern, and only when it is not a plain
		// color fill.
		if (container instanceof DSSection || container instanceof DSTableRow || container instanceof DSBody) {
			FillPatternProperties fillProp = FillPatternAdapter.ConvertProperties(container);
			if (fillProp.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
				expRect.setFillPatternProperties(fillProp);
			}
		}

		return expRect;
	}

	/**
	 * Keeps styles 0 to 5 unchanged and turns any other value into 0, meaning no line, after
	 * tracing it at level 3.
	 */
	private int convertBorderStyle(int borderStyle) {
		switch (borderStyle) {
		case 0: 
			return 0;
		case 1: 
			return 1;
		case 2: 
			return 2;
		case 3: 
			return 3;
		case 4: 
			return 4;
		case 5: 
			return 5;
		default: 
			if (JRLog.isTrace(3)) {
				JRLog.trace(3, 3401002, new Integer(borderStyle));
			}
			return 0;
		}
	}

	/**
	 * Draws a subreport in its own clip, rounded when the border joint is round. Its children are
	 * laid out by renderSpecialChildren under its own offset and start y.
	 */
	private void writeSubReport(DSSubReport subrpt, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
		// An invisible subreport draws nothing.
		boolean suppressEmpty = CCUtil.getSubReportInvisible(subrpt, "Invisible");
		int sy = subrpt.getStartYPos();
		if (suppressEmpty) {
			return;
		}
		_pdfwriter.saveState();
		ExportRectangle subRepRect = createExportRect(subrpt, indent, starty);
		if (subRepRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
			_pdfwriter.clip(subRepRect.location.x, subRepRect.location.y, subRepRect.location.width, subRepRect.location.height, subRepRect.roundJointRadius);
		} else {
			_pdfwriter.clip(subRepRect.location.x, subRepRect.location.y, subRepRect.location.width, subRepRect.location.height);
		}
		drawExpRectBackground(subRepRect);

		_offsets.push(new Offset((Offset) _offsets.peek(), subrpt.getX(), getY(subrpt, starty)));
		List children = ExportUtil.getContainerChildren(subrpt);
		renderSpecialChildren(children, indent, sy);
		_offsets.pop();

		drawExpRectBorder(subRepRect);
		_pdfwriter.restoreState();
	}

	/**
	 * Fills the table background and queues its border as a rectangle GeoBdrInfo (type 23, black,
	 * width 1, style 1) to be drawn after all objects. It returns the box in points for the
	 * columns and for section bottom lines.
	 */
	Box writeTable(DSTable table, int indent, int starty, Offset offset) {
		Box box = getLocation(table, offset, indent, starty);

		Color bgColor = CCUtil.getColorPropertyByName(table, "Background");
		if (bgColor != null) {
			_pdfwriter.fillRect(box.x, box.y, box.width, box.height, bgColor);
		}
		
		if (CCUtil.getBooleanPropertyByName(table, "ShowBorder")) {
			_GeoBdrs.addElement(new GeoBdrInfo(box.x, box.y, box.width, box.height, 23, Color.black, 1, 1, -1, -1, -1));
		}
		return box;
	}

	/**
	 * Places columns from the bottom (0,0) offset plus indent, relative to the table's left edge.
	 * All backgrounds are filled first and all right-edge lines drawn second, so no column's fill
	 * covers a neighbour's line.
	 */
	void writeColumns(Vector columns, int indent, Box box) {
		DSColumn column = null;
		Color bgColor = null;
		Offset offset = (Offset)_offsets.elementAt(0);
		float y = box.y;
		float height = box.height;
		
		for(int i=0; i < columns.size(); i++)
		{		
			column = (DSColumn)columns.elementAt(i);
			float x = convertUnitToPoint(column.getX() + offset.dx + indent) + box.x;
			float width = convertUnitToPoint(column.getWidth());
			bgColor = CCUtil.getColorPropertyByName(column, "Background");
			if (bgColor != null) {
				_pdfwriter.fillRect(x, y, width, height, bgColor);
			}
		}
		
		for(int i=0; i < columns.size(); i++)
		{
			column = (DSColumn)columns.elementAt(i);
			float x = convertUnitToPoint(column.getX() + offset.dx + indent) + box.x;
			float width = convertUnitToPoint(column.getWidth());
			if (CCUtil.getBooleanPropertyByName(column, "ShowBorder")) {
				// A shown column border is only the column's right edge, running the full table
				// height.
				_pdfwriter.drawLine(x + width, y, x + width, y + height, 1, 1, Color.black);
			}
		}
	}

	/**
	 * Draws the container's single render inside its clip, offset by the container's position.
	 */
	private void writeMultiValueContainer(DSMultiValueContainer container, int indent, int starty) throws IOException, DocumentException {
		_pdfwriter.saveState();
		ExportRectangle expRect = createExportRect(container, indent, starty);
		_pdfwriter.clip(expRect.location.x, expRect.location.y, expRect.location.width, expRect.location.height);
		drawExpRectBackground(expRect);

		_offsets.push(new Offset((Offset) _offsets.peek(), container.getX(), getY(container, starty)));
		Render render = container.getRender();
		translateRender(render, indent, null);
		_offsets.pop();

		drawExpRectBorder(expRect);
		_pdfwriter.restoreState();
	}

	/**
	 * Draws a map as an image, or paints it as vector graphics in simulated print mode, and then
	 * adds links for the fields inside its areas.
	 */
	private void writeMap(DSMap map, int indent, int starty) throws JRStopEngineException {
		_pdfwriter.saveState();
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(map, offset, indent, starty);
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		JReportMap jMap = new JReportMap();
		if(!_bVectorChart) 
		{
			Image image = jMap.getMapImage(map);
			if (image != null) {
				writeImage(map, image, box.x, box.y, box.width, box.height);
			}
		}
		else
		{
			jMap.setProperty(map);
			jMap.setBounds(map.getBounds());
			jMap.createChildren(map);
			// The graphics is as large as the page or the map in each direction, whichever is
			// larger.
			Graphics2D g = _pdfwriter.getGraphics((_pageW > box.width ? _pageW : box.width),(_pageH > box.height ? _pageH : box.height));
			// map drawing units to PDF points (72 per inch)
			AffineTransform af = new AffineTransform();
			af.scale(72.0F/Unit.getResolution(), 72.0F/Unit.getResolution());
			// The translation is applied in units before the scale, so points are multiplied by
			// resolution/72. For example, at 96 units per inch box.x 36 becomes 48 and scales back
			// to 36 points.
			af.translate(box.x*Unit.getResolution()/72.0F, box.y*Unit.getResolution()/72.0F);
			g.setTransform(af);
			jMap.paint(g);
			g.dispose();				
		}

		// Area fields are positioned relative to the map's own x and y.
		_offsets.push(new Offset((Offset)_offsets.peek(), map.getX(), map.getY()));
		List dsareas = ExportUtil.getContainerChildren(map);
		if (dsareas != null) {
			int i = dsareas.size();
			while (--i >= 0) {
				JRObjectResult jrobject = getRealObject((JRObjectResult)dsareas.get(i));
				if (jrobject instanceof DSArea) {
					List dsfields = ExportUtil.getContainerChildren((DSArea)jrobject);
					int j = dsfields.size();
					while (--j >= 0) {
						JRObjectResult jrobject1 = getRealObject((JRObjectResult)dsfields.get(j));
						if (jrobject1 instanceof DSField) {
							DSField field = (DSField)jrobject1;
							Box box1 = getLocation(field,(Offset)_offsets.peek(), indent, starty);
							// Fields in areas get link rectangles only; nothing else is drawn for
							// them here.
							writeLink(field, box1);
						}
					}
				}
			}
		}
		_offsets.pop();
		_pdfwriter.restoreState();
	}
	
	/**
	 * Draws the map image fetched for gmap, clipped to its box. Nothing is drawn when no image
	 * comes back.
	 */
	private void writeGMap(DSGMap gmap, int indent, int starty) {
		_pdfwriter.saveState();
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(gmap, offset, indent, starty);
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		
		JReportGoogleMap mm = new JReportGoogleMap();
		Image image = mm.getMapImage(gmap);
		if (image != null) {
			writeImage(gmap, image, box.x, box.y, box.width, box.height);
		}
		_pdfwriter.restoreState();
	}

	/**
	 * Positions the picture's image by the offset in its ImageInfo, converted to points, and clips
	 * it to the picture box. The link is added even when there is no image.
	 */
	void writePicture(DSPicture picture, int indent, int starty) throws JRStopEngineException {
		
		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(picture, offset, indent, starty);

		ImageInfo imgInfo =_imageEninge.getImage(_transparent, true, picture);
		_pdfwriter.saveState();
		if(imgInfo!=null){
			Image img = imgInfo.getImage();
			int width = imgInfo.getWidth();
			int height = imgInfo.getHeight();
			int x = Unit.convertUnitToPixel(imgInfo.getX(), 72);
			int y = Unit.convertUnitToPixel(imgInfo.getY(), 72); 
			width = Unit.convertUnitToPixel(width, 72);
			height = Unit.convertUnitToPixel(height, 72);
			_pdfwriter.clip(box.x, box.y, box.width, box.height);
			if (img != null) {
				writeImage(picture, img, box.x + x, box.y + y, width, height);
			}
		}
		writeLink(picture, box);
		_pdfwriter.restoreState(); 
	}

	/**
	 * Waits for the image to load before drawing. Only pictures pass an id; other objects pass
	 * null.
	 */
	void writeImage(JRVisiableResult imgObj, Image img, float x, float y, float width, float height) {
		String imgID = null;
		ExportUtil.waitImage(img);

		if (imgObj instanceof DSPicture) {
			imgID = getDSPictureImgID(imgObj, img);
		}
		_pdfwriter.drawImage(img, x, y, width, height, imgID);
	}

	/**
	 * Returns the image id cached for the picture's template, or asks the writer for a new one.
	 */
	private String getDSPictureImgID(JRVisiableResult imgObj, Image img) {

		DSTemplatible objIndex = imgObj.getTemplate();
		Object id = this._picImgIDCache.get(objIndex);
		if (id != null) {
			return id.toString();
		} else {
			String imgID = this._pdfwriter.getImgID(img);

			// pictures whose name comes from a formula may change, so their id is not cached
			if (!CCUtil.isChangeByFormularProperty(imgObj, "PictureName")) {
				this._picImgIDCache.put(objIndex, imgID);
			}
			return imgID;
		}
	}
	
	/**
	 * Draws one paragraph text run with its own font, underline and strike-out, word by word when
	 * the paragraph alignment is 3.
	 */
	void writeParagraphText(DSParagraphText paragraphText, int indent, int starty) throws IOException, DocumentException {

		String text = paragraphText.getText();
		// Null text draws nothing. Blank text, further down, still gets its background.
		if (text == null) {
			return;
		}

		Offset offset;
		Box box;

		offset = (Offset)_offsets.peek();
		box = getLocation(paragraphText, offset, indent, starty);

		Color bc = CCUtil.getColorPropertyByName(paragraphText, "Background");
		if (bc != null) {
			_pdfwriter.fillRect(box.x, box.y, box.width, box.height, bc);
		}

		if (text.trim().length() <= 0) {
			return;
		}

		Color fc = CCUtil.getColorPropertyByName(paragraphText, "Foreground");
		String fontName = CCUtil.getStringPropertyByName(paragraphText, "FontFace");
		boolean embedded = isEmbedded(fontName);
		boolean script = CCUtil.getIntPropertyByName(paragraphText, "SupersubScript") != 0;
		
		float fontSize = CCUtil.getIntPropertyByName(paragraphText, "FontSize");
		// Superscript and subscript use two thirds of the size before conversion, so 12 becomes 8.
		if(script)
			fontSize = fontSize*2/3;
		fontSize = getFontSize(fontSize);
		int fontStyle = getRealFontStyle(paragraphText, fontName);
		PDFFont font = new PDFFont(fontName, fontStyle, fontSize);

		boolean strikethrough = CCUtil.getBooleanPropertyByName(paragraphText, "StrikeOut");
		int throughlineStyle = 0;
		Color throughlineColor = null;
		if (strikethrough) {
			throughlineStyle = CCUtil.getIntPropertyByName(paragraphText, "StrikeoutStyle");
			// Strike-out style 0 becomes line style 1 and style 1 becomes 5, which is drawn
			// double; any other value is passed on unchanged.
			if (throughlineStyle == 0) {
				throughlineStyle = 1;
			} else if (throughlineStyle == 1) {
				throughlineStyle = 5;
			}
			throughlineColor = CCUtil.getColorPropertyByName(paragraphText, "StrikeoutlineColor");
		}

		boolean haveUnderline = CCUtil.getBooleanPropertyByName(paragraphText, "Underline");
		int underlineStyle = 0;
		Color underlineColor = null;
		if (haveUnderline) {
			underlineStyle = converUnderlineStyle(paragraphText, CCUtil.getIntPropertyByName(paragraphText, "UnderlineStyle"));
			underlineColor = CCUtil.getColorPropertyByName(paragraphText, "UnderlineColor");
		}

		ExportTextStyle expTextStyle = new ExportTextStyle(fc, font, embedded);
		expTextStyle.setUnderline(haveUnderline, underlineStyle, underlineColor);
		expTextStyle.setStrikethrough(strikethrough, throughlineStyle, throughlineColor);

		// The alignment comes from the parent paragraph's property looked up by id 979.
		int align = CCUtil.getIntPropertyByName((DSParagraph)paragraphText.getParent(), PropertyNameConstant.getNameByID(979));
		if (align == 3) {
			// each word is written at its own position
			int wordsNumber = paragraphText.getWords().size();
			if (wordsNumber > 0) {
				for (int i = 0; i < wordsNumber; i++) {
					text = getMirrorString((String)paragraphText.getWords().elementAt(i));
					// A word's x is its position in getWordsPosition plus the run's text x,
					// converted to points from the box's left edge.
					float textX = box.x + convertUnitToPoint(paragraphText.getWordsPosition()[i] + paragraphText.getTextX());
					float textY = box.y + convertUnitToPoint(paragraphText.getTextY());
					ExportText exportText = new ExportText(text, textX, textY, expTextStyle);
					writeExportText(exportText);
				}
				return;
			}
		}
		// Right-to-left text is reordered before drawing.
		text = getMirrorString(text);
		float textX = box.x + convertUnitToPoint(paragraphText.getTextX());
		float textY = box.y + convertUnitToPoint(paragraphText.getTextY());
		ExportText exportText = new ExportText(text, textX, textY, expTextStyle);
		writeExportText(exportText);
	}

	/**
	 * Draws a standalone field: clip, background, pattern, render content under the field's
	 * offset, border, link and drill-down file link.
	 */
	void writeField(DSField field, int indent, int starty, String drilldownname) throws IOException, DocumentException, JRStopEngineException {
		Render render = exportCache.getRender(field);
		if (render instanceof RenderHidden) {
			render = null;
			return;
		}
		
		int type = field.getRenderType();
		boolean isExportToPDF = true;
		
		// Render types 4 to 13 are drawn only when the field's ExportToPDF property is set.
		if( type==4 || type==5 || type==6 || type==7 || type==8 || 
			type==9 || type==10 || type==11 || type==12 || type==13) {
			
			isExportToPDF = CCUtil.getBooleanPropertyByName(field, "ExportToPDF");
			if(!isExportToPDF)
				return; 
		}

		Offset offset = (Offset)_offsets.peek();
		Box box = getLocation(field, offset, indent, starty);
		// Empty boxes are skipped before the state is saved, so nothing needs restoring.
		if (box.width <= 0 || box.height <= 0) return;
		
		_pdfwriter.saveState();		
		_pdfwriter.clip(box.x, box.y, box.width, box.height);
		
		ExportRectFromV7 expRect = createFieldRect(field);
		fillBackground(expRect.backgroundColor, expRect.hasShadow, box);
		fillFieldPattern(field, expRect, box);

		// Render positions are relative to the field.
		_offsets.push(new Offset((Offset)_offsets.peek(), field.getX(), getY(field, starty)));
		
		translateRender(render, indent, box);
		
		render.clearCacheRender();
		render = null;
		
		_offsets.pop();

		drawFieldBorder(expRect, box);
		
		if(expRect.enableHyperlinkOnPDF)
			writeLink(field, box);
		
		if(drilldownname!=null)
		{
			// Only the bare file name after the last backslash is linked, so "out\sales_East.pdf"
			// links "sales_East.pdf".
			if(drilldownname.lastIndexOf("\\")!=-1){
				drilldownname = drilldownname.substring(drilldownname.lastIndexOf("\\")+1,drilldownname.length());
			}
			_pdfwriter.drawFileLink(drilldownname,box.x, box.y, box.width, box.height);
		}
		
		_pdfwriter.restoreState();	
	}
	
	/**
	 * With a shadow, the fill stops shadow points short on the right and bottom, leaving room for
	 * the shadow strips.
	 */
	void fillBackground(Color bc, boolean hasShadow, Box box)
	{
		if (bc != null) {
			if (hasShadow) {
				_pdfwriter.fillRect(box.x, box.y, box.width - shadow, box.height - shadow, bc);
			} else {
				_pdfwriter.fillRect(box.x, box.y, box.width, box.height, bc);
			}
		}
	}

	/**
	 * Fills the area inside the field's borders and shadow with its pattern; pattern style 0 draws
	 * nothing.
	 */
	void fillFieldPattern(DSField field, ExportRectFromV7 expRect,
			Box fieldBox) {
		int[] bdlines = expRect.borderStyle;
		float bdwidth = expRect.borderWidth;
		int patternStyle = expRect.patternStyle;
		if (patternStyle == 0) {
			return;
		}
		float patternX = fieldBox.x;
		float patternY = fieldBox.y;
		float patternWidth = fieldBox.width;
		float patternHeight = fieldBox.height;
		float rightWidth = bdwidth, bottomWidth = bdwidth, leftWidth = bdwidth, topWidth = bdwidth;
		// borderCount is the sum of the four style values, so any non-zero side insets the pattern
		// on all four sides. For example, with width 1, top style 5 and the rest style 1: x moves
		// 1, y moves 3, width shrinks 2 and height shrinks 4.
		if (expRect.borderCount > 0) {
			// a border line style of 5 takes three times the border width
			if (bdlines[0] == 5) {
				topWidth = bdwidth * 3;
			}
			if (bdlines[1] == 5) {
				leftWidth = bdwidth * 3;
			}
			if (bdlines[2] == 5) {
				bottomWidth = bdwidth * 3;
			}
			if (bdlines[3] == 5) {
				rightWidth = bdwidth * 3;
			}
			patternX += leftWidth;
			patternY += topWidth;
			patternWidth -= (leftWidth + rightWidth);
			patternHeight -= (topWidth + bottomWidth);
		}
		if (expRect.hasShadow) {
			patternWidth -= shadow;
			patternHeight -= shadow;
		}
		Color patternColor = CCUtil.getColorPropertyByName(field, "PatternColor");
		Box patternZone = new Box(patternX, patternY, patternWidth,
				patternHeight);
		drawPattern(patternZone, patternColor, patternStyle);
	}

	/***************************************************************************
	 * draw Rectangle Border
	 * 
	 * @param expRect
	 * @param fieldBox
	 */
	void drawFieldBorder(ExportRectFromV7 expRect, Box fieldBox) {
		boolean hasShadow = expRect.hasShadow;
		drawBorder(fieldBox, null, expRect.borderColor, expRect.borderWidth,
				expRect.borderStyle, hasShadow, hasShadow, hasShadow,
				hasShadow, expRect.shadowColor, shadow);
	}

	/**
	 * Builds the border and background description of a field, cached per template. A cached entry
	 * is copied, and only the properties flagged as formula-driven are read again, by codes 1 to 7
	 * from addPopsChangedBy.
	 */
	private ExportRectFromV7 createFieldRect(DSField field) {
		final DSTemplatible template = field.getTemplate();
		Object obj = _expRectangleCache.get(template);
		if (obj != null) {
			// cached per template; only re-read the properties changed by formulas
			ExportRectFromV7 newObj = new ExportRectFromV7(
					(ExportRectFromV7) obj);
			Vector propsChanged = newObj.getPropsChangedBy();
			int size, value;
			if ((propsChanged != null) && (size = propsChanged.size()) > 0) {
				for (int i = 0; i < size; i++) {
					value = ((Integer) propsChanged.get(i)).intValue();
					switch (value) {
					// Code 1: the four side styles are read again and their sum recomputed.
					case 1:
						int[] borderStyle = new int[4];
						int borderCount = 0;
						int j = 4;
						while (--j >= 0) {
							borderStyle[j] = CCUtil.getIntPropertyByName(field,
									BORDERLINENAME[j]);
							borderCount += borderStyle[j];
						}
						newObj.setBorderCount(borderCount);
						newObj.setBorderStyle(borderStyle);
						break;
					case 2:
						boolean hasShadow = CCUtil.getBooleanPropertyByName(
								field, "Shadow");
						newObj.setHasShadow(hasShadow);
						break;
					case 3:
						Color shc = CCUtil.getColorPropertyByName(field,
								"ShadowColor");
						newObj.setShadowColor(shc);
						break;
					case 4:
						Color bdc = CCUtil.getColorPropertyByName(field,
								"BorderColor");
						newObj.setBorderColor(bdc);
						break;
					case 5:
						float bdwidth = convertUnitToPoint(CCUtil
								.getIntPropertyByName(field, "BorderWidth"));
						newObj.setBorderWidth(bdwidth);
						break;
					case 6:
						Color bc = CCUtil.getColorPropertyByName(field,
								"Background");
						newObj.setBackground(bc);
						break;
					case 7:
						boolean enableHyperlinkOnPDF = CCUtil
								.getBooleanPropertyByName(field,
										"EnableHyperlinkOnPDF");
						newObj.setEnablelink(enableHyperlinkOnPDF);
						break;
					default:
						break;
					}
				}
			}
			return newObj;
		}
		int[] borderStyle = new int[4];
		int borderCount = 0;
		int i = 4;
		while (--i >= 0) {
			borderStyle[i] = CCUtil.getIntPropertyByName(field,
					BORDERLINENAME[i]);
			borderCount += borderStyle[i];
		}
		boolean hasShadow = CCUtil.getBooleanPropertyByName(field, "Shadow");
		Color shc = CCUtil.getColorPropertyByName(field, "ShadowColor");
		Color bdc = CCUtil.getColorPropertyByName(field, "BorderColor");
		float bdwidth = convertUnitToPoint(CCUtil.getIntPropertyByName(field,
				"BorderWidth"));
		Color bc = CCUtil.getColorPropertyByName(field, "Background");
		int patternStyle = CCUtil.getIntPropertyByName(field, "PatternStyle");
		boolean enableHyperlinkOnPDF = CCUtil.getBooleanPropertyByName(field,
				"EnableHyperlinkOnPDF");
		ExportRectFromV7 expRect = new ExportRectFromV7(bc, bdwidth,
				borderStyle, bdc, borderCount, patternStyle);
		expRect.setShadow(hasShadow, shc);
		expRect.setEnablelink(enableHyperlinkOnPDF);
		addPopsChangedBy(field, expRect);
		// The first field of a template stores its rectangle; later fields with the same template
		// get refreshed copies.
		_expRectangleCache.put(template, expRect);
		return expRect;
	}

	/**
	 * Flags the properties a formula can change, so cached copies read them again: 1 any side
	 * line, 2 shadow, 3 shadow color, 4 border color, 5 border width, 6 background, 7 hyperlink
	 * switch.
	 */
	private void addPopsChangedBy(DSField field, ExportRectFromV7 expRect) {
		if (CCUtil.isChangeByFormularProperty(field, "TopLine")
				|| CCUtil.isChangeByFormularProperty(field, "LeftLine")
				|| CCUtil.isChangeByFormularProperty(field, "BottomLine")
				|| CCUtil.isChangeByFormularProperty(field, "RightLine")) {
			expRect.addPropsChangedBy(1);
		}
		if (CCUtil.isChangeByFormularProperty(field, "Shadow")) {
			expRect.addPropsChangedBy(2);
		}
		if (CCUtil.isChangeByFormularProperty(field, "ShadowColor")) {
			expRect.addPropsChangedBy(3);
		}
		if (CCUtil.isChangeByFormularProperty(field, "BorderColor")) {
			expRect.addPropsChangedBy(4);
		}
		if (CCUtil.isChangeByFormularProperty(field, "BorderWidth")) {
			expRect.addPropsChangedBy(5);
		}
		if (CCUtil.isChangeByFormularProperty(field, "Background")) {
			expRect.addPropsChangedBy(6);
		}
		if (CCUtil.isChangeByFormularProperty(field, "EnableHyperlinkOnPDF")) {
			expRect.addPropsChangedBy(7);
		}

	}

	/***************************************************************************
	 * Write a render's content according to its kind
	 * 
	 * @param render
	 * @param indent
	 * @param box
	 * @throws IOException
	 * @throws DocumentException
	 */
	private void translateRender(Render render, int indent, Box box)
			throws IOException, DocumentException {
		// Anything that is neither text, image nor barcode takes the generic render path. The box
		// is used only to place text.
		if (render instanceof RenderText) {
			writeFieldText((RenderText) render, box);
		} else if (render instanceof RenderImage) {
			writeRenderImage(render, indent);
		} else if (render instanceof RenderBarCode) {
			writeFieldBarcode((RenderBarCode) render, indent);
		} else {
			writeWebControlRender(render, indent);
		}
	}

	/**
	 * Write the other control 's content into pdf
	 * 
	 * @param render
	 * @param indent
	 */
	private void writeWebControlRender(Render render, int indent) {

		// Render box in points at the current offset.
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(render, offset, indent);

		// Moves the left edge in by 0.75 points and the top edge by 0.5, keeping the right and
		// bottom edges where they were.
		box.x += 0.75;
		box.y += 0.5;
		box.width -= 0.75;
		box.height -= 0.5;
		// Raster mode. Image buttons and ranks keep their own image offset, with a size converted
		// from the original resolution, while other renders are stretched over the box.
		if (!_bVectorChart) {
			ImageInfo imgInfo = _imageEninge.getImage(_transparent, true,
					render);
			if (imgInfo == null) {
				return;
			}
			Image img = imgInfo.getImage();
			if (img == null) {
				return;
			}
			if (render instanceof RenderImageButton
					|| (render instanceof RenderRank)) {
				int x = Unit.convertUnitToPixel(imgInfo.getX(), 72);
				int y = Unit.convertUnitToPixel(imgInfo.getY(), 72);
				int width = Unit.convertTwoRes(imgInfo.getWidth(),
						_originalResolution, 72);
				int height = Unit.convertTwoRes(imgInfo.getHeight(),
						_originalResolution, 72);
				writeImage(render.getParent(), img, box.x + x, box.y + y, Unit
						.convertUnitToPixel(width), Unit
						.convertUnitToPixel(height));
			} else {
				writeImage(render.getParent(), img, box.x, box.y, box.width,
						box.height);
			}
		} else {
			Rectangle bounds = new Rectangle(Unit.convertUnitToPixel(render
					.getWidth()), Unit.convertUnitToPixel(render.getHeight()));
			// Vector mode paints the render directly onto PDF graphics, after telling the render
			// that the paint doesn't come from its field.
			render.setPaintCalledByField(false);
			// The graphics is at least as large as the page.
			Graphics2D g = _pdfwriter.getGraphics(
					_pageW > bounds.width ? _pageW : bounds.width,
					_pageH > bounds.height ? _pageH : bounds.height);
			AffineTransform af = new AffineTransform();
			af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
			af.translate(box.x * Unit.getResolution() / 72f, box.y
					* Unit.getResolution() / 72f);
			g.setTransform(af);
			render.paint(g);
			g.dispose();
		}
	}

	/**
	 * Barcodes take the generic render path.
	 */
	private void writeFieldBarcode(RenderBarCode renderBarCode, int indent) {
		writeWebControlRender(renderBarCode, indent);
	}

	/**
	 * Draws an image render at the offset held in its ImageInfo, clipped to the render box.
	 */
	private void writeRenderImage(Render render, int indent) {
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(render, offset, indent);
		ImageInfo imgInfo = _imageEninge.getImage(_transparent, true, render);
		if (imgInfo != null) {
			Image img = imgInfo.getImage();
			int x = Unit.convertUnitToPixel(imgInfo.getX(), 72);
			int y = Unit.convertUnitToPixel(imgInfo.getY(), 72);
			int width = Unit.convertUnitToPixel(imgInfo.getWidth(), 72);
			int height = Unit.convertUnitToPixel(imgInfo.getHeight(), 72);
			_pdfwriter.saveState();
			_pdfwriter.clip(box.x, box.y, box.width, box.height);
			if (img != null) {
				writeImage(render.getParent(), img, box.x + x, box.y + y,
						width, height);
			}
			_pdfwriter.restoreState();
		}
	}

	private Dimension getRealImageSize(Image image) {
		int width = Unit.convertTwoRes(image.getWidth(null), Unit
				.getResolution(), 72);
		int height = Unit.convertTwoRes(image.getHeight(null), Unit
				.getResolution(), 72);
		return new Dimension(width, height);
	}

	private Image getScaleImage(Render render) {
		Image img = null;
		if (render instanceof RenderImage
				|| render instanceof RenderImageButton
				|| (render instanceof RenderRank)) {
			ImageInfo imgInfo = _imageEninge.getImage(_transparent, true,
					render);
			img = imgInfo.getImage();
		} else {
			img = render.getImage();
		}
		ExportUtil.waitImage(img);
		return img;
	}

	/**
	 * Write each broken line of a text render at its own position
	 * 
	 * @param renderText
	 * @param box
	 */
	private void writeFieldText(RenderText renderText, Box box)
			throws IOException, DocumentException {

		Offset offset = (Offset) _offsets.peek();
		DSField field = renderText.getParent();
		ExportTextStyle expTextStyle = createFieldTextStyle(field);

		// Line texts and positions are parallel arrays: line i is drawn at coordinates[i], an (x,
		// y) pair in report units at the field's offset.
		Vector breakLines = renderText.getVLines();
		int[][] coordinates = renderText.getEveryLinePos();
		// Without both arrays nothing is drawn.
		if (breakLines == null || coordinates == null) {
			return;
		}
		for (int i = 0; i < breakLines.size(); i++) {
			String text = (String) breakLines.get(i);
			text = getMirrorString(text);
			float x = convertUnitToPoint(coordinates[i][0] + offset.dx)
					+ _pageX;
			float y = convertUnitToPoint(coordinates[i][1] + offset.dy)
					+ _pageY;
			ExportText expText = new ExportText(text, x, y, expTextStyle);
			writeExportText(expText, box);

		}
	}

	/**
	 * Builds a field's text style, cached per template. A copy of the cached style refreshes only
	 * the formula-driven properties: 1 strike-out, 2 underline, 3 foreground color, 4 font.
	 */
	private ExportTextStyle createFieldTextStyle(DSField field) {
		DSTemplatible template = field.getTemplate();
		Object obj = _expTextStyleCache.get(template);
		if (obj != null) {
			// cached per template; only re-read the properties changed by formulas
			ExportTextStyle newObj = new ExportTextStyle(
					(ExportTextStyle) obj);
			Vector propsChanged = newObj.getPropsChangedBy();
			int size, value;
			if ((propsChanged != null) && (size = propsChanged.size()) > 0) {
				for (int i = 0; i < size; i++) {
					value = ((Integer) propsChanged.get(i)).intValue();
					switch (value) {

					case 1:
						boolean strikeOut = CCUtil.getBooleanPropertyByName(
								field, "StrikeOut");
						// Refreshed lines use style 1 in the current foreground color.
						newObj.setStrikethrough(strikeOut, 1, newObj.foreground);
						break;
					case 2:
						boolean underLine = CCUtil.getBooleanPropertyByName(
								field, "Underline");
						newObj.setUnderline(underLine, 1, newObj.foreground);
						break;
					case 3:
						Color fc = CCUtil.getColorPropertyByName(field,
								"Foreground");
						newObj.setUnderlineColor(fc);
						newObj.setStrikethroughColor(fc);
						newObj.setForeColor(fc);
						// A new foreground color also goes into the font setting, together with
						// the current font.
						newObj.setFont(fc, newObj.font, newObj.embedded);
						break;
					case 4:
						String fontName;
						fontName = CCUtil
								.getStringPropertyByName(field, "FontFace");
						float fontSize = getFontSize(CCUtil
								.getIntPropertyByName(field, "FontSize"));

						boolean embedded = isEmbedded(fontName);
						int fontStyle = getRealFontStyle(field, fontName);
						PDFFont font = new PDFFont(fontName, fontStyle,
								fontSize);
						FontMetrics fm = PDFWriter.getFontMetrics(font
								.getAwtFont());
						int ascent = fm.getAscent();
						newObj.setFont(newObj.foreground, font, embedded);
						newObj.setAscent(ascent);
						break;
					default:
						break;
					}
				}
			}

			return newObj;
		}
		boolean strikeOut = CCUtil.getBooleanPropertyByName(field, "StrikeOut");
		boolean underLine = CCUtil.getBooleanPropertyByName(field, "Underline");
		Color fc = CCUtil.getColorPropertyByName(field, "Foreground");
		String fontName = CCUtil.getStringPropertyByName(field, "FontFace");

		boolean embedded = isEmbedded(fontName);

		float fontSize = getFontSize(CCUtil.getIntPropertyByName(field,
				"FontSize"));
		int fontStyle = getRealFontStyle(field, fontName);
		PDFFont font = new PDFFont(fontName, fontStyle, fontSize);
		
		FontMetrics fm = PDFWriter.getFontMetrics(font.getAwtFont());
		int ascent = fm.getAscent();
		
		int hAlign = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
		ExportTextStyle expTextStyle = new ExportTextStyle(fc, font, embedded);
		expTextStyle.setUnderline(underLine, 1, fc);
		expTextStyle.setStrikethrough(strikeOut, 1, fc);
		expTextStyle.setAlignment(hAlign);
		expTextStyle.setAscent(ascent);
		// Right padding only matters for alignment 1, which writeExportText places against the
		// box's right edge. It applies only to non-J fonts, and only for position 2 or for a
		// DSCTField.
		if (hAlign == 1 && !font.isJFont()) {
			int position = CCUtil.getIntPropertyByName(field, "position");
			if (position == 2 || field instanceof DSCTField) {
				expTextStyle.setRightPadding(convertUnitToPoint(CCUtil
						.getIntPropertyByName(field, "padding-right")));
			}
		}
		// Flags the formula-driven properties before caching, so copies know what to refresh.
		addPopsChangedBy(field, expTextStyle);
		_expTextStyleCache.put(template, expTextStyle);
		return expTextStyle;
	}

	/**
	 * Codes: 1 strike-out, 2 underline, 3 foreground, and 4 for any of font face, italic, bold or
	 * size.
	 */
	private void addPopsChangedBy(DSField field, ExportTextStyle expTextStyle) {
		if (CCUtil.isChangeByFormularProperty(field, "Foreground")) {
			expTextStyle.addPropsChangedBy(3);
		}
		if (CCUtil.isChangeByFormularProperty(field, "StrikeOut")) {
			expTextStyle.addPropsChangedBy(1);
		}
		if (CCUtil.isChangeByFormularProperty(field, "Underline")) {
			expTextStyle.addPropsChangedBy(2);
		}
		if (CCUtil.isChangeByFormularProperty(field, "FontFace")
				|| CCUtil.isChangeByFormularProperty(field, "Italic")
				|| CCUtil.isChangeByFormularProperty(field, "Bold")
				|| CCUtil.isChangeByFormularProperty(field, "FontSize")) {
			expTextStyle.addPropsChangedBy(4);
		}
	}

	/**
	 * Paints a barcode into a white RGB image of its bounds and draws it stretched over the box,
	 * or paints it straight onto PDF graphics in simulated print mode.
	 */
	void writeBarcode(DSBarcode barcode, int starty) {
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(barcode, offset, 0, starty);
		Rectangle bounds = ((barcode).getBounds());
		JReportBarcode jbarcode = new JReportBarcode();
		jbarcode.setBounds(bounds);
		jbarcode.setProperty(barcode);
		if (!_bVectorChart) {
			Image image = new BufferedImage(bounds.width, bounds.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bounds.width, bounds.height);
			jbarcode.paint(g);
			writeImage(barcode, image, box.x, box.y, box.width, box.height);
		}else{
			Graphics2D g = _pdfwriter.getGraphics(
					_pageW > bounds.width ? _pageW : bounds.width,
					_pageH > bounds.height ? _pageH : bounds.height);
			AffineTransform af = new AffineTransform();
			af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
			af.translate(box.x * Unit.getResolution() / 72f, box.y
					* Unit.getResolution() / 72f);
			g.setTransform(af);
			jbarcode.setIsExportToPDF(true);
			jbarcode.paint(g);
			g.dispose();
		}

	}
	
	/**
	 * Same two paths as writeBarcode, placed at indent 0.
	 */
	void writeChart(DSChartPlatform platform, int starty) {
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(platform, offset, 0, starty);
		Rectangle bounds = ((platform).getBounds());
		if (!_bVectorChart) {
			Image image = new BufferedImage(bounds.width, bounds.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bounds.width, bounds.height);
			platform.paint(g);
			writeImage(platform, image, box.x, box.y, box.width, box.height);
		}else{
			Graphics2D g = _pdfwriter.getGraphics(
					_pageW > bounds.width ? _pageW : bounds.width,
					_pageH > bounds.height ? _pageH : bounds.height);
			AffineTransform af = new AffineTransform();
			af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
			af.translate(box.x * Unit.getResolution() / 72f, box.y
					* Unit.getResolution() / 72f);
			g.setTransform(af);
			platform.paint(g);
			g.dispose();
		}

	}

    /**
     * Draws a text object: its background, then its children one indent deeper under its offset,
     * then border and shadow on top.
     */
    void writeTextObject(DSTextObj txtobj, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
        indent++;
        Offset offset = (Offset) _offsets.peek();
        float x = txtobj.getX();
        float y = getY(txtobj, starty);
        float width = txtobj.getWidth();
        float height = txtobj.getHeight();
        _offsets.push(new Offset(offset, (int) x, (int) y));
        // The position is converted after the push, using the offset that was on top before it.
        x = convertUnitToPoint(x + offset.dx + indent) + _pageX;
        y = convertUnitToPoint(y + offset.dy) + _pageY;
        width = convertUnitToPoint(width);
        height = convertUnitToPoint(height);
        int sy = txtobj.getStartYPos();
        boolean hasShadow = CCUtil.getBooleanPropertyByName(txtobj, "Shadow");
        Color bc = CCUtil.getColorPropertyByName(txtobj, "Background");
        if (bc != null) {
            if (hasShadow) {
                // With a shadow, the right and bottom strips are left unfilled.
                _pdfwriter.fillRect(x, y, width - shadow, height - shadow, bc);
            } else {
                _pdfwriter.fillRect(x, y, width, height, bc);
            }
        }
        Vector children = txtobj.getChildren();
        int size = -1;
        size = children.size();
        for (int i = size; --i >= 0; ) {
            JRObjectResult jro = (JRObjectResult) children.elementAt(i);
            translateJRObject(jro, indent, sy);
        }
        int[] bdlines = new int[4];
        int hasBorder = 0;
        int k = 4;
        while (--k >= 0) {
            bdlines[k] = CCUtil.getIntPropertyByName(txtobj, BORDERLINENAME[k]);
            hasBorder += bdlines[k];
        }
        Box r = new Box(x, y, width, height);
        // hasBorder is the sum of the side styles. Any non-zero side draws borders in the common
        // width and color.
        if (hasBorder > 0) {
            float bdwidth = convertUnitToPoint(CCUtil.getIntPropertyByName(txtobj, "BorderWidth"));
            Color bdc = CCUtil.getColorPropertyByName(txtobj, "BorderColor");
            if (hasShadow) {
                Color shc = CCUtil.getColorPropertyByName(txtobj, "ShadowColor");
                drawBorder(r, bc, bdc, bdwidth, bdlines, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
            } else {
                drawBorder(r, bc, bdc, bdwidth, bdlines, false, false, false, false, null, shadow);
            }
        } else if (hasShadow) {
            Color shc = CCUtil.getColorPropertyByName(txtobj, "ShadowColor");
            drawBorder(r, bc, null, 0, null, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
        } else {
            drawBorder(r, bc, null, 0, null, false, false, false, false, null, shadow);
        }
        _offsets.pop();
    }

    /**
     * Draws the crosstab grid cells as filled and outlined boxes, then its fields one indent
     * deeper with the crosstab's start y.
     */
    void writeCrosstab(DSCrossTab crosstab, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
        fillBackground(crosstab, indent, starty);
        indent++;
        Offset offset = new Offset((Offset) _offsets.peek(), crosstab.getX(), getY(crosstab, starty));
        _offsets.push(offset);
        boolean hasBorder = CCUtil.getBooleanPropertyByName(crosstab, "Hasborder");
        Color bdcolor = CCUtil.getColorPropertyByName(crosstab, "BorderColor");
        int sy = crosstab.getStartYPos();
        GridBox gBox;
        GridBoxes boxes = new GridBoxes();
        Vector grids = crosstab.getGridInfos();
        int size = -1;
        size = grids.size();
        int i = 0;
        for (i = size; --i >= 0; ) {
            Vector row = (Vector) grids.elementAt(i);
            int j = 0;
            for (j = row.size(); --j >= 0; ) {
                CTGridInfo info = (CTGridInfo) row.elementAt(j);
                // The top-left cell is skipped when it has no children.
                if (i == 0 && j == 0 && info.getChildren().size() == 0) {
                    continue;
                }

                float x = convertUnitToPoint(info.bgRect.x + offset.dx);
                float y = convertUnitToPoint(info.bgRect.y - sy + offset.dy);
                // Width and height are the converted right and bottom edges minus the converted
                // left and top edges.
                float width = convertUnitToPoint(info.bgRect.x + offset.dx + info.bgRect.width) - x;
                float height = convertUnitToPoint(info.bgRect.y - sy + offset.dy + info.bgRect.height) - y;
                // Cells without a fill color are kept only when the crosstab draws borders.
                if (!hasBorder && info.fillColor == null) {
                    continue;
                }
                boxes.add(new GridBox(x + _pageX, y + _pageY, width, height, info.fillColor));
            }
        }
        Enumeration e = boxes.hboxes.elements();
        while (e.hasMoreElements()) {
            Vector line = (Vector) e.nextElement();
            size = line.size();
            int k = 0;
            for (k = size; --k >= 0; ) {
                gBox = (GridBox) line.elementAt(k);
                int lineWidth = 1;
                if (gBox._bgcolor != null) {
                    // Boxes are moved down half a line width. A border in the same color as the
                    // fill is not drawn.
                    _pdfwriter.fillRect(gBox._x, lineWidth / 2.0F + gBox._y, gBox._width, gBox._height, gBox._bgcolor);
                }
                if (hasBorder && bdcolor != null && !bdcolor.equals(gBox._bgcolor)) {
                    _pdfwriter.drawRect(gBox._x, lineWidth / 2.0F + gBox._y, gBox._width, gBox._height - lineWidth / 2.0F, lineWidth, 1, bdcolor);
                }
            }
        }
        Vector children = crosstab.getChildren();
        size = children.size();
        int k = 0;
        for (k = size; --k >= 0; ) {
            JRObjectResult child = (JRObjectResult) children.elementAt(k);
            // Every crosstab child is written as a field, without a drill name.
            writeField((DSField) child, indent, sy, null);
        }
        _offsets.pop();
    }

    /**
     * Draws an image stored in the field's column value, inset by its borders, then draws the
     * border and shadow over the full box.
     */
    void writeMediaField(DSPicture field, int indent, int starty) {
        indent++;
        Offset offset = (Offset) _offsets.peek();
        Box box = getLocation(field, offset, indent, starty);
        Box r = new Box(box.x, box.y, box.width, box.height);

        int bdwidth = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(field, "BorderWidth"), 72);
        boolean hasShadow = CCUtil.getBooleanPropertyByName(field, "Shadow");
        int[] bdlines = new int[4];
        int hasBorder = 0;
        int i = 4;
        while (--i >= 0) {
            bdlines[i] = CCUtil.getIntPropertyByName(field, BORDERLINENAME[i]);
            hasBorder += bdlines[i];
        }
        DbBinary value = CCUtil.getDbBinaryPropertyByName(field, "ColumnName");
        if (!value.isNull()) {
            byte[] bytes = value.get();
            int type = ((Integer) field.getPropertyByName("MediaType").getObject()).intValue();
            if (bytes != null) {
                // detect the image format from its leading bytes
                if (type == 2) {
                    // Media type 2 is refined from the first bytes into 1, 4 or 0. An unmatched
                    // header stays 2 and draws no image.
                    if (bytes.length > 1 && bytes[0] == 66 && bytes[1] == 77) {
                        type = 1;
                    } else if (bytes.length > 2 && bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70) {
                        type = 4;
                    } else if (bytes.length > 3 && bytes[0] == -1 && bytes[1] == -40 && bytes[2] == -1 && bytes[3] == -32) {
                        type = 0;
                    }
                }
                // Types 4 and 0 are decoded by the toolkit and type 1 by BitmapReader; other types
                // draw only border and shadow.
                if (type == 4 || type == 0) {
                    Image img = PDFWriter._toolkit.createImage(bytes);
                    if (hasBorder > 0) {
                        // Borders move the image in by the border width on every side, so width 2
                        // on a 100-point box leaves 96 points.
                        box.x += bdwidth;
                        box.y += bdwidth;
                        box.width -= bdwidth << 1;
                        box.height -= bdwidth << 1;
                    }
                    // Shadow space is also taken from the right and bottom.
                    writeImage(field, img, box.x, box.y, hasShadow ? box.width - shadow : box.width, hasShadow ? box.height - shadow : box.height);
                } else if (type == 1) {
                    BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(bytes)));
                    if (reader != null) {
                        Image img = PDFWriter._toolkit.createImage(reader.getMemImgSrc());
                        ExportUtil.waitImage(img);
                        if (hasBorder > 0) {
                            box.x += bdwidth;
                            box.y += bdwidth;
                            box.width -= bdwidth << 1;
                            box.height -= bdwidth << 1;
                        }
                        writeImage(field, img, box.x, box.y, hasShadow ? box.width - shadow : box.width, hasShadow ? box.height - shadow : box.height);
                    }
                }
            }
        }
        if (hasBorder > 0) {
            Color bdc = CCUtil.getColorPropertyByName(field, "BorderColor");
            if (hasShadow) {
                Color shc = CCUtil.getColorPropertyByName(field, "ShadowColor");
                drawBorder(r, null, bdc, bdwidth, bdlines, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
            } else {
                drawBorder(r, null, bdc, bdwidth, bdlines, false, false, false, false, null, shadow);
            }
        } else if (hasShadow) {
            Color shc = CCUtil.getColorPropertyByName(field, "ShadowColor");
            drawBorder(r, null, null, 0, null, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
        } else {
            drawBorder(r, null, null, 0, null, false, false, false, false, null, shadow);
        }
    }

    /**
     * Creates the UDO's render class by name. A hyperlink UDO is drawn as text or as an image with
     * a URL link; any other UDO is painted as an AWT component, into an image or onto vector
     * graphics.
     */
    void writeUDO(JRVisiableResult udo, int indent) throws IOException, DocumentException {
        Offset offset = (Offset) _offsets.peek();
        Box box = getLocation(udo, offset, indent, 0);
        _pdfwriter.saveState();
        _pdfwriter.clip(box.x, box.y, box.width, box.height);
        try {
            // Failures to load or instantiate the class are caught below and leave the UDO
            // undrawn, with the clip state still restored.
            Class clz = DynamicClassManager.getInstance().getClass((String) udo.getPropertyByName("UDORenderName").getObject());
            JRObjectRender render = (JRObjectRender) clz.newInstance();
            if (render != null) {
                render.setProperty(udo);
                if (udo instanceof JHyperLinkRslt) {
                    Image dispImage = (Image) udo.getPropertyByName("displayImage").getObject();
                    // Hyperlink text is always underlined in its foreground color.
                    if ( dispImage==null ){
                        ExportTextStyle expTextStyle = createUDOTextStyle(udo);
                        expTextStyle.setUnderline(true, 1, expTextStyle.foreground);
                        /* Draw the background color. */
                        Box r = new Box(box.x, box.y, box.width, box.height);
                        Color bc = (Color) udo.getPropertyByName("background").getObject();
                        if (bc != null) {
                            _pdfwriter.fillRect(box.x, box.y, box.width, box.height, bc);
                        }
                        List lines = ((JHyperLinkRslt)udo).getLines();
                        for( int i = 0; i < lines.size(); i++ ){
                            float x = r.x + convertUnitToPoint( ((JHyperlinkLineInfo)lines.get(i)).getX() );
                            float y = r.y + convertUnitToPoint( ((JHyperlinkLineInfo)lines.get(i)).getY() );
                            String line = ((JHyperlinkLineInfo)lines.get(i)).getLine();
                            ExportText expText = new ExportText(line, x, y, expTextStyle);
                            writeExportText(expText);
                        }
                    }else if( dispImage != null ){
                        writeImage( udo, dispImage, box.x, box.y, box.width, box.height );
                    }
                    /* Draw HyperLink area. */
                    try{
                        // A missing EnableHyperlinkOnPDF property counts as enabled. Only the
                        // first hyperlink is linked, over the whole box.
                        boolean enableHyperlinkOnPDF = true;

                        if ( udo.getPropertyByName("EnableHyperlinkOnPDF") != null){
                            enableHyperlinkOnPDF = CCUtil.getBooleanPropertyByName(udo, "EnableHyperlinkOnPDF");
                        }

                        if(enableHyperlinkOnPDF){
                            _pdfwriter.drawURLLink( ((HtmlGeneratable)udo).getHyperLinks()[0], box.x, box.y, box.width, box.height );
                        }
                    }catch(Exception e){
                        if (JRLog.isError(2)) {
                            JRLog.error(2, 2401005, e);
                        }
                    }
                } else {
                    // Other UDOs are AWT components, sized to the UDO bounds before painting.
                    Rectangle bound = udo.getBounds();
                    ((Component) render).setBounds(bound);
                    if (!_bVectorChart) {
                        Image image = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_RGB);
                        Graphics g = image.getGraphics();
                        g.setColor(Color.WHITE);
                        g.fillRect(0, 0, bound.width, bound.height);
                        g.setClip(0, 0, bound.width, bound.height);
                        ((Component) render).paint(g);
                        g.dispose();
                        writeImage(udo, image, box.x, box.y, box.width, box.height);
                    } else {
                        Graphics2D g = _pdfwriter.getGraphics(_pageW > bound.width ? _pageW : bound.width, _pageH > bound.height ? _pageH : bound.height);
                        AffineTransform af = new AffineTransform();
                        af.scale(72.0f / Unit.getResolution(), 72.0f / Unit.getResolution());
                        af.translate(box.x * Unit.getResolution() / 72.0f, box.y * Unit.getResolution() / 72.0f);
                        g.setTransform(af);
                        g.setClip(0, 0, bound.width, bound.height);
                        ((Component) render).paint(g);
                        g.dispose();
                    }
                }
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (InstantiationException ie) {
        } catch (IllegalAccessException iae) {
        }
        _pdfwriter.restoreState();
    }

    /**
     * Builds the text style of a UDO; it is cached per template unless a formula changes a font or color property.
     *
     * @param udo JRVisiableResult
     * @return ExportTextStyle
     */
    private ExportTextStyle createUDOTextStyle(JRVisiableResult udo) {
        // Shares the text style cache with fields, keyed by template.
        DSTemplatible template = udo.getTemplate();
        Object obj = _expTextStyleCache.get(template);
        if (obj != null) {
            return (ExportTextStyle) obj;
        }
        // The bold and italic flags map to AWT font style bits, so both together give BOLD|ITALIC,
        // which is 3.
        int fontStyle = 0;
        float fontSize = getFontSize(((Integer) udo.getPropertyByName("fontSize").getObject()).intValue());
        String fontName = (String) udo.getPropertyByName("fontFace").getObject();
        int fstyle = 0;
        if (((Boolean) udo.getPropertyByName("fontBold").getObject()).booleanValue()) {
            fontStyle |= Font.BOLD;
        }
        if (((Boolean) udo.getPropertyByName("fontItalic").getObject()).booleanValue()) {
            fontStyle |= Font.ITALIC;
        }
        Color fc = (Color) udo.getPropertyByName("foreground").getObject();
        PDFFont font = new PDFFont(fontName, fontStyle, fontSize);
        boolean embedded = isEmbedded(fontName);
        ExportTextStyle expTextStyle = new ExportTextStyle(fc, font, embedded);
        // Styles driven by a formula are returned without caching, so each UDO builds its own.
        if (CCUtil.isChangeByFormularProperty(udo, "foreground") || CCUtil.isChangeByFormularProperty(udo, "fontFace") || CCUtil.isChangeByFormularProperty(udo, "fontItalic") || CCUtil.isChangeByFormularProperty(udo, "fontBold") || CCUtil.isChangeByFormularProperty(udo, "fontSize")) {
            return expTextStyle;
        }
        _expTextStyleCache.put(template, expTextStyle);
        return expTextStyle;
    }

    /**
     * Fills a shape and queues its outline in _GeoBdrs, to be drawn after all objects. Positions
     * use the bottom (0,0) offset plus indent, not the current offset.
     */
    void writeShape(DSShape shape, int indent) {

        DSShapeRegion shapeRegion = new DSShapeRegion(shape, false);
        // A shape without a region draws nothing.
        Rectangle bound = shapeRegion.getShapeRegion();

        if (bound != null) {
            Offset offset = (Offset) _offsets.elementAt(0);
            float x = convertUnitToPoint(bound.x + offset.dx + indent) + _pageX;
            float y = convertUnitToPoint(bound.y + offset.dy) + _pageY;
            float width = convertUnitToPoint(bound.width);
            float height = convertUnitToPoint(bound.height);
      
            Color borderColor = null;
            Color bgColor  = null;
            int borderStyle = 0;
        
            int type = shape.getObjectType();

            float borderWidth ;
            
            // Type 22 uses line properties; every other type uses border and background
            // properties.
            if (type != 22) {
                borderColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
                bgColor     = CCUtil.getColorPropertyByName(shape, "Background");
                borderStyle = CCUtil.getIntPropertyByName(shape, "BorderStyle");

                borderWidth = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(shape, "BorderWidth"), 72);

                // A filled shape with a border moves in by half the width on the top and left and
                // shrinks by the full width. For example, width 3 moves x by 1, from (int)3 >> 1,
                // and reduces width by 3.
                if (borderWidth > 0 &&
                    borderStyle != 0 && bgColor != null) {
                    x += (int) borderWidth >> 1;
                    y += (int) borderWidth >> 1;
                    width -= borderWidth;
                    height -= borderWidth;
                }
            } else {
                borderColor = CCUtil.getColorPropertyByName(shape, "LineColor");
                borderWidth = convertUnitToPoint(CCUtil.getFloatPropertyByName(shape, "LineWidth"));
                borderStyle = CCUtil.getIntPropertyByName(shape, "LineStyle");
            }

            if(type == 22) {
                // Lines store their end point, not their size: from (x, y) to (x + width, y +
                // height).
                _GeoBdrs.addElement(new GeoBdrInfo(x, y, width + x, height + y,
                    type, borderColor, borderWidth, borderStyle,
                    -1, -1, -1));
            } else if (type == 23) {
                if (bgColor != null) {
                    _pdfwriter.fillRect(x, y, width, height, bgColor);
                }

                // No outline is queued when it has the same color as the fill.
                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height,
                        type, borderColor, borderWidth, borderStyle, -1, -1, -1));
                }
            } else if (type == 20) {
                // Corner factor in points, used for both the arc width and the arc height.
                int cornerFactor = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(shape, "CornerFactor"));

                if (bgColor != null) {
                    _pdfwriter.fillRoundRect(x, y, width, height, cornerFactor, cornerFactor, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height, type, borderColor, borderWidth, borderStyle, cornerFactor, -1, -1));
                }
            } else if (type == 19) {
                if (bgColor != null) {
                    _pdfwriter.fillOval(x, y, width, height, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height, type, borderColor, borderWidth, borderStyle, -1, -1, -1));
                }
            } else if (type == 18) {
                int startAngle = CCUtil.getIntPropertyByName(shape, "StartAngle");
                int arcAngle = CCUtil.getIntPropertyByName(shape, "ArcAngle");

                if (bgColor != null) {
                    _pdfwriter.fillArc(x, y, width, height, startAngle, arcAngle, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height, type,
                        borderColor, borderWidth, borderStyle,
                        -1, startAngle, arcAngle));
                }
            }
        }
    }

    /**
     * Writes one file per drill name found on the main pages, only for a single communicator with
     * drilling on. Each file gets one page, with sections stacked from the top.
     */
    private void writeDrillDownFile(Stack files, Color c) throws IOException, DocumentException, JRStopEngineException {
        if (_parameter.hasDrill() && _drillnames.size() > 0 && _commuList.length == 1) {
            // Stops the collection of drill names and URL links while drill pages are written.
            _notDrill = false;
            for (int m = 0; m < _drillnames.size(); m++) {
                // Starts stacking sections at y 0; getY moves the position down by each section's
                // height.
                _drillDownTop = 0;
                String drillfile = (String) _drillnames.elementAt(m);
                DSPage dspage = (DSPage) _drillpages.get(drillfile);
                setPageParameter(dspage);
                createNewPdfWriter(drillfile);
                _pdfwriter.open(new Dimension(_pageW, _pageH), c);
                writePage(dspage);
                // Each file is finished before the writer for the next one is created.
                _pdfwriter.dispose();
                files.push(drillfile);
                _drillDownTop = -1;
            }
        }
    }

    /**
     * Adds the table of contents for a single communicator without size splitting, then disposes
     * the writer to end the document. It must run after the last page.
     */
    private void writeTOC() throws NumberFormatException {
        if (_parameter.hasToc() && _commuList.length == 1 && maxSizeofPDF == -1) {
            // The table of contents is drawn only when the first three characters of java.version,
            // parsed as a float, exceed 1.29; otherwise the case is only traced.
            if (Float.valueOf(System.getProperty("java.version").substring(0, 3)).floatValue() > 1.29f) {
                DSTOC tocTree = _commu.getDSTOC();
                if (tocTree != null) {
                    _pdfwriter.drawToc(tocTree.getTOCNode());
                }
            } else {
                if (JRLog.isTrace(3)) {
                    JRLog.trace(3, 3401003);
                }
            }
        }
        if (_pdfwriter != null)	_pdfwriter.dispose();
    }

    /**
     * Appends ".pdf" unless it is already there. The check is case-sensitive, so "a.PDF" becomes
     * "a.PDF.pdf".
     */
    String validFileName(String filename) {
        return filename.endsWith(".pdf") ? filename : filename + ".pdf";
    }

    /**
     * Replaces each character unsafe in file names, and parentheses, with '-', so "A/B (x)"
     * becomes "A-B -x-".
     */
    String escapeFileName(String filename) {
        int len = filename.length();
        for (int index = 0; index < len; index++) {
            char ch = filename.charAt(index);
            if ("\\/:*?\"<>|()".indexOf(ch) != -1) {
                filename = filename.replace(ch, '-');
            }
        }
        return filename;
    }

    /**
     * Creates a new document and writer for a file, using the current communicator's encoding.
     */
    private void createNewPdfWriter(String exportFilename) throws IOException, DocumentException {
        _pdf = new PdfExt();
        _pdfwriter = new PDFWriter(_pdf, exportFilename, _parameter);
        _pdfwriter.setEncoding(_commu.getEncoding());
    }

    /**
     * Cuts the last four characters, the ".pdf", and appends suffix plus ".pdf". For example,
     * ("encrypt.pdf", "7") gives "encrypt7.pdf". s must be at least four characters long.
     */
    static String addSuffix(String s, String suffix) {
        String str = s.substring(0, s.length() - 4);
        str += suffix;
        str += ".pdf";
        return str;
    }

	/**
	 * Sets the page size in points from the page area and the origin from the printable area,
	 * after clamping both to LIMITEDBOUND in report units.
	 */
	private void setPageParameter(DSPage page) {
		Rectangle area = page.getPageArea();
		_validArea = page.getPrintableArea();
		area.width = area.width <= LIMITEDBOUND ? area.width : LIMITEDBOUND;
		area.height = area.height <= LIMITEDBOUND ? area.height
				: LIMITEDBOUND;
		_validArea.width = _validArea.width <= LIMITEDBOUND ? _validArea.width
				: LIMITEDBOUND;
		_validArea.height = _validArea.height <= LIMITEDBOUND ? _validArea.height
				: LIMITEDBOUND;

		// Without margins the origin keeps the 0 set in init.
		if (!_parameter.noMargin()) {
			_pageX = Unit.convertUnitToPixel(_validArea.x, 72);
			_pageY = Unit.convertUnitToPixel(_validArea.y, 72);
		}
		_pageW = Unit.convertUnitToPixel(area.width, 72);
		_pageH = Unit.convertUnitToPixel(area.height, 72);
	}

	/**
	 * Keeps a path of group values, one "_value" per level, and returns the prefix plus the
	 * escaped path. Sections of other types return null and leave the path unchanged.
	 */
	private String getFullGroupValue(DSSection section, String prefix) {
		String ret = null;
		
		if (section.getObjectType() == 515
				|| section.getObjectType() == 518) {
			// Moving up a level: from "_A_B_C" at level 3 to level 2, the second '_' is at index
			// 2, which leaves "_A" before the new value is appended.
			if(section.groupLevel < _parentGroupLevel){
				int idx = -1;
				for(int i=0; i<section.groupLevel; i++){
					idx = _parentGroupValue.indexOf("_", idx + 1);
				}				
				_parentGroupValue = idx > 0 ? _parentGroupValue.substring(0, idx) : "";
			}else if(section.groupLevel == _parentGroupLevel){
				_parentGroupValue = _parentGroupValue.substring(0, _parentGroupValue.lastIndexOf("_"));
			}
			// A null group value is written as NULL, giving for example "_A_NULL".
			ret = section.groupValue == null ? _parentGroupValue + '_' + "NULL" : _parentGroupValue + '_' + section.groupValue.toString();
			_parentGroupValue = ret;
			_parentGroupLevel = section.groupLevel;			
			ret = prefix + escapeFileName(ret);
		}
		return ret;
	}
	
	/**
	 * For a groupable database field in a group section, on the main pass of a file export, builds
	 * the drill file name and fetches the drill page for it.
	 */
	private String getDrilldownName(DSField o)
			throws JRStopEngineException {
		String drilldownname = null;
		if (_parameter.hasDrill() && _notDrill && _filename != null) {
			DSSection dsSec = o.getSection();
			if (dsSec != null) {
				int type = dsSec.getObjectType();
				if ((type == 515 || type == 518)
						&& canBeDrillDown(o)) {
					int groupid;
					// The prefix is the export file name without ".pdf".
					drilldownname = getFullGroupValue(dsSec, _filename.substring(0,
							_filename.length() - 4));
					if (drilldownname != null) {
						drilldownname = validFileName(drilldownname);
						_drillnames.addElement(drilldownname);
						// The BranchIdx of the section template is passed to getDrillDownPage as
						// the group id.
						groupid = ((Integer)dsSec.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();
						DSPage drillDownPage = _commu.getDrillDownPage(dsSec.getDataStream()
								.getSubIndex(), _drillPageNum, dsSec.getRecordIndex(), dsSec.getTemplateIndex(),
								groupid, dsSec);
						_drillpages.put(drilldownname, drillDownPage);
					}
				}
			}
		}
		return drilldownname;
	}

	/**
	 * Follows objects of type 8192, as DSReference, to the object they refer to; an object of any
	 * other type is returned as is.
	 */
	private JRObjectResult getRealObject(JRObjectResult obj) {
		JRObjectResult o = obj;
		// follow references until the referenced data object is reached
		for (int type = o.getObjectType(); type == 8192; type = o
				.getObjectType()) {
			o = ((DSReference) o).getRefData();
		}
		return o;
	}

	/**
	 * True only for type 258 fields, read as DSDBField, whose column is groupable.
	 */
	private boolean canBeDrillDown(DSField o) {
		boolean bRet = false;
		if (o.getObjectType() == 258) {
			DbValue value = ((DSDBField) o).getValue();
			bRet = value.getColDesc().isGroupable();
		}
		return bRet;
	}

	/**
	 * Right to left for Arabic, and for Hebrew under the language code "iw"; the Arabic check also
	 * sets _bArabic.
	 */
	private boolean isLayoutFromRightToLeft() {
		_bArabic = _commu.getLocale().getLanguage().equals(new Locale("ar","","").getLanguage());
		return _bArabic || _commu.getLocale().getLanguage().equals(new Locale("iw","","").getLanguage());
	}

	/**
	 * Adds a local link to the linked page, numbered across all communicators. Otherwise, on the
	 * main pass and without a linked communicator, it adds a URL link from the link condition when
	 * one exists.
	 */
	private void writeLink(JRObjectResult jrobject, Box deco)
			throws JRStopEngineException {
		int pn;
		if (_ce != null) {
			pn = getPageNumber(_ce.getCurrentCommunicator(), jrobject);
		} else {
			pn = -1;
		}
		if (pn != -1) {
			// _startPageNumber turns a page within this communicator's tree into a page of the
			// whole output.
			_pdfwriter.drawLocalLink(_startPageNumber + pn, deco.x, deco.y, deco.width, deco.height);
		} else if (jrobject.getLinkComm() == -1 && _notDrill) {
			String linkInfo = _ce == null ? null : _ce
					.getCurrentCommunicator().getLinkedInfo(
							jrobject.getLinkCondition());
			if (linkInfo != null) {
				_pdfwriter
						.drawURLLink(linkInfo, deco.x, deco.y, deco.width, deco.height);
			}
		}
	}

	/**
	 * Only names starting with '*' can be embedded, and only when found in the embedded font list.
	 * The match is by substring, so "*A" also matches inside "*AB".
	 */
	private boolean isEmbedded(String fontName) {
		boolean embedded = false;
		if (_embFonts.length() > 0 && fontName.startsWith("*")) {
			embedded = _embFonts.indexOf(fontName) > -1;
		}
		return embedded;
	}

	/**
	 * Maps paragraph underline styles 1 to 16 to writer line styles; for example, 2 gives 5, which
	 * writeExportText draws double. Any other value, and any object that is not paragraph text,
	 * gives 0.
	 */
	private int converUnderlineStyle(JRObjectResult jrobject, int lineStyle) {
		if (jrobject instanceof DSParagraphText) {
			// map paragraph underline styles to the writer's underline styles
			switch (lineStyle) {
			case 1:
				return 1;
			case 2:
				return 5;
			case 3:
				return 6;
			case 4:
				return 3;
			case 5:
				return 9;
			case 6:
				return 7;
			case 7:
				return 8;
			case 8:
				return 10;
			case 9:
				return 11;
			case 10:
				return 4;
			case 11:
				return 12;
			case 12:
				return 13;
			case 13:
				return 14;
			case 14:
				return 15;
			case 15:
				return 16;
			case 16:
				return 17;
			default:
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Reorders text for right-to-left display. The reversed text is scanned: right-to-left
	 * letters, mirrored characters and some punctuation go out as they are, while other runs such
	 * as digits are collected and reversed again to keep their order. Example with Hebrew letters
	 * H1 and H2: "H1H212" reversed is "21H2H1", the run "21" goes out as "12", giving "12H2H1".
	 */
	private String getMirrorString(String str) {
		if (_bRTL) {
			int len = str.length();
			StringBuffer buffer = new StringBuffer(len);
			StringBuffer reverse = new StringBuffer(len);
			String reverseStr = reverseString(str);
			// null means no right-to-left character was found, and the text stays unchanged.
			if (reverseStr != null) {
				for (int i = 0; i < len; i++) {
					char c = reverseStr.charAt(i);
					if (isFromRightToLeft(c)) {
						if (reverse.length() != 0) {
							buffer.append(reverse.reverse().toString());
							reverse = new StringBuffer();
						}
						buffer.append(c);
					} else {
						// IntHashtable returns 0 for characters without a mirror.
						char mirror = (char) _mirrorChars.get(c);

						if (mirror != 0) {
							if (reverse.length() != 0) {
								buffer.append(reverse.reverse().toString());
								reverse = new StringBuffer();
							}
							buffer.append(mirror);
						} else {
							int type = Character.getType(c);
							if (type == Character.DASH_PUNCTUATION
									|| type == Character.END_PUNCTUATION
									|| type == Character.OTHER_PUNCTUATION
									|| type == Character.PARAGRAPH_SEPARATOR) {
								if (reverse.length() != 0) {
									buffer.append(reverse.reverse().toString());
									reverse = new StringBuffer();
								}
								buffer.append(c);
							} else {
								reverse.append(c);
							}
						}
					}
				}
				if (reverse.length() != 0) {
					buffer.append(reverse.reverse().toString());
				}
				str = buffer.toString();
				// Arabic text is shaped after it has been reordered.
				if (_bArabic) {
					str = _arabic.shape(str);
				}
			}
		}
		return str;
	}

	boolean isFromRightToLeft(char c) {
		return isArabic(c) || isHebrew(c);
	}

	/**
	 * Arabic block, U+0600 to U+06FF.
	 */
	boolean isArabic(char c) {
		return (c >= '\u0600' && c < '\u0700');
	}

	/**
	 * Hebrew block, U+0590 to U+05FF.
	 */
	boolean isHebrew(char c) {
		return (c >= '\u0590' && c < '\u0600');
	}

	/**
	 * Page index of the link target in the linked communicator, shifted by the pages before it.
	 * Returns -1 when there is no linked communicator or no target page.
	 */
	int getPageNumber(Communicator curComm, JRObjectResult jrobject)
			throws JRStopEngineException {
		int comm = jrobject.getLinkComm();
		int idx;
		int pn = -1;
		if (comm != -1) {
			Communicator tempComm = curComm.getLinkedComm(comm);
			if (tempComm != null) {
				idx = tempComm.getLinkedPage(jrobject.getLinkCondition());
				if (idx >= 0) {
					pn = getPageNumber(curComm, comm, idx);
				}
			}
		}
		return pn;
	}

	/**
	 * Adds the page counts of the communicators visited before the target, in TreeIterater order.
	 * For example, target page 2 with communicators of 10 and 5 pages visited before it gives 17.
	 */
	int getPageNumber(Communicator curComm, int comm, int pgnum) {
		if (comm == -1 && pgnum == -1) {
			return pgnum;
		}
		TreeIterater iter = new TreeIterater(new CommNode(_commu), false);
		curComm = curComm.getLinkedComm(comm);
		CommNode node;
		while ((node = (CommNode) iter.next()) != null) {
			Communicator tempComm = node.getComm();
			if (tempComm == curComm) {
				return pgnum;
			}
			pgnum += tempComm.getPageNum();
		}
		return pgnum;
	}

	/**
	 * Reverses the characters by swapping pairs from both ends, and returns null unless a swapped
	 * character is Arabic or Hebrew. For length 5: n is 4 and halfLen 1, so it swaps positions
	 * (1,3) then (0,4) and leaves the middle character in place.
	 */
	String reverseString(String str) {
		char[] t = str.toCharArray();
		int n = t.length - 1;
		boolean hasRTL = false;
		int halfLen = n - 1 >> 1;
		for (int j = halfLen; j >= 0; j--) {
			char temp = t[j];
			t[j] = t[n - j];
			t[n - j] = temp;
			if (!hasRTL) {
				hasRTL = isFromRightToLeft(t[j]) || isFromRightToLeft(t[n - j]);
			}
		}
		return hasRTL ? new String(t) : null;
	}

	/**
	 * Pattern styles: 1 diagonals every 2 points, 2 horizontal lines, 3 vertical lines, 4 both, 5
	 * diagonals every 6 points. Without a color, or for any other style, nothing is drawn.
	 */
	private void drawPattern(Box box, Color patternColor, int patternStyle) {
		if (patternColor != null) {
			switch (patternStyle) {
			case 1:
				drawSlashPattern(box, 2, patternColor);
				break;
			case 2:
				drawLinePattern(box, 6, 1, patternColor);
				break;
			case 3:
				drawLinePattern(box, 6, 2, patternColor);
				break;
			case 4:
				drawLinePattern(box, 6, 3, patternColor);
				break;
			case 5:
				drawSlashPattern(box, 6, patternColor);
				break;
			}
		}
	}

	/**
	 * Draws parallel 1-point diagonals iSpan points apart across the box, each running from the
	 * top or right edge down to the left or bottom edge. The three loops draw the lines that end
	 * on the left edge, then the middle lines, then those that end on the bottom edge; which
	 * middle case applies depends on whether the box is wider than it is tall.
	 */
	private void drawSlashPattern(Box box, int iSpan, Color color) {
		float iX = box.x;
		float iStartX = iX;
		float iY = box.y;
		float iStartY = iY;
		float iW = box.width + iX;
		float iH = box.height + iY;
		_pdfwriter.drawLine(iX, iY, iX, iY, 1.0F, 1, color);

		if (box.width > box.height) {
			for (; iY + iSpan < iH; iY += (float) iSpan) {
				_pdfwriter.drawLine(iX + (float) iSpan, iStartY, iStartX, iY + (float) iSpan,
						1.0F, 1, color);
				iX += (float) iSpan;
			}

			iStartX = iY + (float) iSpan - iH + iStartX;
			while (iX + (float) iSpan < iW) {
				_pdfwriter.drawLine(iX + (float) iSpan, iStartY, iStartX, iH, 1.0F, 1,
						color);
				iX += (float) iSpan;
				iStartX += (float) iSpan;
			}

			for (iStartY = iX + (float) iSpan - iW + iStartY; iStartY <= iH; iStartY += (float) iSpan) {
				_pdfwriter.drawLine(iW, iStartY, iStartX, iH, 1.0F, 1, color);
				iStartX += (float) iSpan;
			}

		} else {
			while (iX + (float) iSpan < iW) {
				_pdfwriter.drawLine(iX + (float) iSpan, iStartY, iStartX, iY + (float) iSpan,
						1.0F, 1, color);
				iX += (float) iSpan;
				iY += (float) iSpan;
			}

			iStartY = iX + (float) iSpan - iW + iStartY;
			while (iY + (float) iSpan < iH) {
				_pdfwriter.drawLine(iW, iStartY, iStartX, iY + (float) iSpan, 1.0F, 1, color);
				iY += (float) iSpan;
				iStartY += (float) iSpan;
			}

			for (iStartX = iY + (float) iSpan - iH + iStartX; iStartX <= iW; iStartX += (float) iSpan) {
				_pdfwriter.drawLine(iW, iStartY, iStartX, iH, 1.0F, 1, color);
				iStartY += (float) iSpan;
			}
		}
	}

	/**
	 * Bit 1 of iStyle draws horizontal lines and bit 2 vertical lines, every iSpan points,
	 * starting iSpan - 1 in from the edge. For example, a top of 100 with span 6 gives lines at
	 * 105, 111 and onward while they stay below bottom + 1.
	 */
	private void drawLinePattern(Box box, int iSpan, int iStyle, Color color) {
		float i;
		float iStartX = box.x;
		float iEndX = box.x + box.width;
		float iStartY = box.y;
		float iEndY = box.y + box.height;
		if ((iStyle & 1) != 0) {
			for (i = (iStartY + (float) iSpan) - 1.0F; i < iEndY + 1.0F; i += (float) iSpan) {
				_pdfwriter.drawLine(iStartX, i, iEndX, i, 1.0F, 1, color);
			}

		}

		if ((iStyle & 2) != 0)
			for (i = (iStartX + (float) iSpan) - 1.0F; i < iEndX + 1.0F; i += (float) iSpan)
				_pdfwriter.drawLine(i, iStartY, i, iEndY, 1.0F, 1, color);
	}

	/**
	 * Fills an object's background at the current offset and returns its box in points.
	 */
	private Box fillBackground(JRVisiableResult obj, int indent, int starty) {
		Offset offset = (Offset) _offsets.peek();
		float x = convertUnitToPoint(obj.getX() + offset.dx + indent) + _pageX;
		float y = convertUnitToPoint(getY(obj, starty) + offset.dy) + _pageY;
		float width = convertUnitToPoint(obj.getWidth());
		float height = convertUnitToPoint(obj.getHeight());

		Color bgcolor = CCUtil.getColorPropertyByName(obj, "Background");
		if (bgcolor != null) {
			_pdfwriter.fillRect(x, y, width, height, bgcolor);
		}
		return new Box(x, y, width, height);
	}

	/**
	 * Bold sets bit 1 and italic bit 2, the same values as AWT Font.BOLD and Font.ITALIC.
	 */
	private int getRealFontStyle(JRObjectResult field, String fontName) {
		int fontStyle = 0;
		if (CCUtil.getBooleanPropertyByName(field, "Bold")) {
			fontStyle |= 1;
		}
		if (CCUtil.getBooleanPropertyByName(field, "Italic")) {
			fontStyle |= 2;
		}
		return fontStyle;
	}

	/**
	 * Same bits, read from the title properties.
	 */
	private int getRealTitleFontStyle(JRObjectResult obj, String fontName) {
		int fontStyle = 0;
		if (CCUtil.getBooleanPropertyByName(obj, "TitleBold")) {
			fontStyle |= 1;
		}
		if (CCUtil.getBooleanPropertyByName(obj, "TitleItalic")) {
			fontStyle |= 2;
		}
		return fontStyle;
	}

	private static int getFontStyle(String name, boolean isTrueType) {
		if (isTrueType) {
			return FontSets.getTrueTypeFontStyle(name);
		} else {
			return -1;
		}
	}

	/**
	 * Font sizes are converted like lengths, from report units to points.
	 */
	private float getFontSize(float size) {
		return convertUnitToPoint(size);
	}

	/**
	 * Maps 1 to 9 to 0, 1 or 2 by (align - 1) % 3, 10 to 12 to 3, and anything else to -1. For
	 * example, 5 gives 1 and 9 gives 2.
	 */
	int getAlign(int align) {
		if (align < 1 || align > 12) {
			return -1;
		} else if (align < 10) {
			align = (align - 1) % 3;
		} else {
			align = 3;
		}
		return align;
	}

	/**
	 * True in simulated print mode.
	 */
	public boolean isVectorExportChart() {
		return _bVectorChart;
	}

	/**
	 * Tests only the first character, against U+4E00 to U+9FFF; null or empty gives false.
	 */
	boolean isCJKString(String str) {
		char c;
		final char CJK_START = 0x4E00;// begin of CJK
		final char CJK_END = 0x9FFF;// end of CJK
		boolean isCJK = false;
		if (str != null && str.length() > 0) {
			c = str.charAt(0);
			isCJK = c >= CJK_START && c <= CJK_END;
		}
		return isCJK;
	}

	/**
	 * Draws a queued outline by type: 23 rectangle, 22 line to the stored end point, 20 rounded
	 * rectangle, 19 oval, 18 arc. Other types draw nothing.
	 */
	void writeShapeBorder(GeoBdrInfo info) {
		switch (info._type) {
		case 23:
			_pdfwriter.drawRect(info._x, info._y, info._width, info._height, info._bdrwidth,
					info._bdrstyle, info._bdcolor);
			break;
		case 22:
			_pdfwriter.drawLine(info._x, info._y, info._width, info._height, info._bdrwidth,
					info._bdrstyle, info._bdcolor);
			break;
		case 20:
			_pdfwriter.drawRoundRect(info._x, info._y, info._width, info._height, info.corner,
					info.corner, info._bdrwidth, info._bdrstyle, info._bdcolor);
			break;
		case 19:
			_pdfwriter.drawOval(info._x, info._y, info._width, info._height, info._bdrwidth,
					info._bdrstyle, info._bdcolor);
			break;
		case 18:
			_pdfwriter.drawArc(info._x, info._y, info._width, info._height, info.starta,
					info.arca, info._bdrwidth, info._bdrstyle, info._bdcolor);
			break;
		}
	}

	/**
	 * Returns an object's y in report units, relative to the current offset. The checks run in
	 * order. A drill-down section takes the running position, which this call advances by the
	 * section height, so it must be called only once per section.
	 */
	private int getY(JRVisiableResult obj, int starty) {
		if (obj instanceof DSSection && _drillDownTop != -1) {
			int drilldownSectionY = _drillDownTop;
			_drillDownTop += obj.getHeight();
			return drilldownSectionY;
		}
		// Direct page children and tables keep their own y.
		if (obj.getParent() instanceof DSPage) {
			return obj.getY();
		}
		if (obj instanceof DSTable) {
			return obj.getY();
		}
		// Objects with a start y of 0 subtract the container's start y, so y 500 with start y 300
		// gives 200.
		if (obj.getStartYPos() == 0) {
			return obj.getY() - starty;
		} else {
			if (obj instanceof DSSubReport) {
				return obj.getY() - starty;
			} else if (obj instanceof DSSection) {
				int totalH = 0, yPixel = 0;
				if (obj.getStartYPos() != 0) {
					int repeatHeight = 0;
					if (obj instanceof DSSection) {
						JRObjectResult temp = (JRObjectResult) ((DSSection) obj)
								.getParent();
						// Reads as type 45 or (type 33 and Embedded), because && binds tighter.
						// The parent is then read as a subreport, and the result is the section's
						// y minus the parent's start y, at least 0.
						if (temp.getObjectType() == 45
								|| temp.getObjectType() == 33
								&& CCUtil.getBooleanPropertyByName(obj, "Embedded")) {
							repeatHeight = Math.max(0, ((DSSection) obj).getY()- ((DSSubReport) temp).getStartYPos());
						}
					}

					totalH = repeatHeight;
					if (totalH > 0) {
						yPixel = totalH; 
					}
				}
				// Other sections get 0, or repeatHeight when it is positive.
				return yPixel;
			} else {
				// Other objects with a non-zero start y are placed at 0.
				return 0;
			}
		}
	}

	/**
	 * Repeats the watermark along a diagonal, starting at (2, 1) inches and stepping 3 inches
	 * right and 2 down while either coordinate is still on the page. Three lines of text are
	 * centred on each step by their widths.
	 */
	void writeEvaluation() throws IOException, DocumentException {

		int x = Unit.convertInchToPixel(2.0, 72);
		int y = Unit.convertInchToPixel(1.0, 72);
		int dx = Unit.convertInchToPixel(3.0, 72);
		int dy = Unit.convertInchToPixel(2.0, 72);

		for (; x < _pageW || y < _pageH; x += dx, y += dy) {
			int tx = x - TW / 2;
			int bx1 = x - BW1 / 2;
			int bx2 = x - BW2 / 2;
			int ty = y - BH / 2 - 5;
			int by1 = y;
			int by2 = y + BH / 2 + 5;
			_pdfwriter.setFont(FT, false);
			_pdfwriter.drawString("JReport Evaluation Copy", tx + _pageX, ty
					+ _pageY, DEF_COLOR);
			_pdfwriter.setFont(FB, false);
			_pdfwriter.drawString(CONTACT, bx1 + _pageX, by1 + _pageY,
					DEF_COLOR);
			_pdfwriter
					.drawString(PHONE, bx2 + _pageX, by2 + _pageY, DEF_COLOR);
		}
	}

	/**
	 * Expands one color and one width to all four sides. Without a color no lines are drawn, but
	 * the shadow still is.
	 */
	private void drawBorder(Box box, Color fillColor, Color borderColor,
			float borderWidth, int[] borderStyle, boolean drawHShadow,
			boolean drawVShadow, boolean indentHShadow, boolean indentVShadow,
			Color shadowColor, int shadowWidth) {
		Color[] bColor = null;
		float[] bWidth = new float[4];

		if (borderColor != null) {
			bColor = new Color[4];
			bColor[0] = bColor[1] = bColor[2] = bColor[3] = borderColor;
		}
		bWidth[0] = bWidth[1] = bWidth[2] = bWidth[3] = borderWidth;
		drawBorder(box, fillColor, bColor, bWidth, borderStyle, drawHShadow,
				drawVShadow, indentHShadow, indentVShadow, shadowColor,
				shadowWidth);
	}

    /**
     * Draws each side that has a positive width, a color different from the fill and a non-zero
     * style, inset by half the width so the stroke lies inside the box. Style 5 adds a second line
     * two widths further in, three widths in all. The shadow comes last, on the full box.
     */
    private void drawBorder(Box box, Color fillColor, Color[] borderColor, float[] borderWidth, int[] borderStyle, final boolean drawHShadow, final boolean drawVShadow, final boolean indentHShadow, final boolean indentVShadow, Color shadowColor, int shadowWidth) {
        float width = box.width;
        float height = box.height;
        if (drawHShadow) {
            height -= shadowWidth;
        }
        if (drawVShadow) {
            width -= shadowWidth;
        }
        if (borderColor != null) {
            if (borderWidth[0] > 0.0f && borderColor[0] != null && !borderColor[0].equals(fillColor) && borderStyle[0] != 0) {
                // For example, a top width of 2 at y 10 puts the line centre at 11; with style 5 a
                // second line is centred at 15.
                if (borderStyle[0] != 5) {
                    _pdfwriter.drawLine(box.x, borderWidth[0] / 2f + box.y, width + box.x, borderWidth[0] / 2f + box.y, borderWidth[0], borderStyle[0], borderColor[0]);
                } else {
                    _pdfwriter.drawLine(box.x, borderWidth[0] / 2f + box.y, width + box.x, borderWidth[0] / 2f + box.y, borderWidth[0], 1, borderColor[0]);
                    _pdfwriter.drawLine(box.x, (borderWidth[0] * 2f) + borderWidth[0] / 2f + box.y, width + box.x, (borderWidth[0] * 2f) + borderWidth[0] / 2f + box.y, borderWidth[0], 1, borderColor[0]);
                }
            }

            if (borderWidth[2] > 0.0f && borderColor[2] != null && !borderColor[2].equals(fillColor) && borderStyle[2] != 0) {
                if (borderStyle[2] != 5) {
                    _pdfwriter.drawLine(box.x, height - borderWidth[2] / 2f + box.y, width + box.x, height - borderWidth[2] / 2f + box.y, borderWidth[2], borderStyle[2], borderColor[2]);
                } else {
                    _pdfwriter.drawLine(box.x, height - borderWidth[2] / 2f + box.y, width + box.x, height - borderWidth[2] / 2f + box.y, borderWidth[2], 1, borderColor[2]);
                    _pdfwriter.drawLine(box.x, height - (borderWidth[2] * 2f) - borderWidth[2] / 2f + box.y, width + box.x, height - (borderWidth[2] * 2f) - borderWidth[2] / 2f + box.y, borderWidth[2], 1, borderColor[2]);
                }
            }

            if (borderWidth[1] > 0.0f && borderColor[1] != null && !borderColor[1].equals(fillColor) && borderStyle[1] != 0) {
                if (borderStyle[1] != 5) {
                    _pdfwriter.drawLine(borderWidth[1] / 2f + box.x, box.y, borderWidth[1] / 2f + box.x, height + box.y, borderWidth[1], borderStyle[1], borderColor[1]);
                } else {
                    _pdfwriter.drawLine(borderWidth[1] / 2f + box.x, box.y, borderWidth[1] / 2f + box.x, height + box.y, borderWidth[1], 1, borderColor[1]);
                    _pdfwriter.drawLine((borderWidth[1] * 2f) + borderWidth[1] / 2f + box.x, box.y, (borderWidth[1] * 2f) + borderWidth[1] / 2f + box.x, height + box.y, borderWidth[1], 1, borderColor[1]);
                }
            }

            if (borderWidth[3] > 0.0f && borderColor[3] != null && !borderColor[3].equals(fillColor) && borderStyle[3] != 0) {
                if (borderStyle[3] != 5) {
                    _pdfwriter.drawLine(width - borderWidth[3] / 2f + box.x, box.y, width - borderWidth[3] / 2f + box.x, height + box.y, borderWidth[3], borderStyle[3], borderColor[3]);
                } else {
                    _pdfwriter.drawLine(width - borderWidth[3] / 2f + box.x, box.y, width - borderWidth[3] / 2f + box.x, height + box.y, borderWidth[3], 1, borderColor[3]);
                    _pdfwriter.drawLine(width - (borderWidth[3] * 2f) - borderWidth[3] / 2f + box.x, box.y, width - (borderWidth[3] * 2f) - borderWidth[3] / 2f + box.x, height + box.y, borderWidth[3], 1, borderColor[3]);
                }
            }
        }

        // 绘制阴影
        if ((drawHShadow || drawVShadow) && shadowColor != null && shadowWidth > 0) {
            // Shadow strips run along the bottom and right of the full box. The indent starts each
            // strip shadowWidth in from the left or the top.
            if (drawHShadow) {
                int indent = (indentHShadow) ? shadowWidth : 0;
                _pdfwriter.fillRect(indent + box.x, box.height - shadowWidth + box.y, box.width - indent, shadowWidth, shadowColor);
            }
            if (drawVShadow) {
                int indent = (indentVShadow) ? shadowWidth : 0;
                _pdfwriter.fillRect(box.width - shadowWidth + box.x, indent + box.y, shadowWidth, box.height - indent, shadowColor);
            }
        }
    }

    /**
     * Draws one border line. Style 5 becomes two lines, each a third of the width and two thirds
     * apart, so width 3 gives 1-point lines at 0 and +2; below width 3 it is a single solid line.
     * Style 0 draws nothing.
     */
    private void writeExportLine(ExportLine expLine) {
        ExportLineStyle expLineStyle = expLine.lineStyle;
        if (expLineStyle == null || expLineStyle.color == null || expLineStyle.lineWidth <= 0) {
            return;
        }
        float lineWidth = expLineStyle.lineWidth;
        if (expLineStyle.lineStyle == 5) {
            if (lineWidth < 3) {
                _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, expLineStyle.lineWidth, 1, expLineStyle.color);
            } else {
                // Double lines are drawn only when they are vertical or horizontal.
                if (expLine.startX == expLine.endX) {
                    _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, (lineWidth / 3), 1, expLineStyle.color);
                    _pdfwriter.drawLine(expLine.startX + lineWidth * 2 / 3, expLine.startY, expLine.endX + lineWidth * 2 / 3, expLine.endY, (lineWidth / 3), 1, expLineStyle.color);
                } else if (expLine.startY == expLine.endY) {
                    _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, (lineWidth / 3), 1, expLineStyle.color);
                    _pdfwriter.drawLine(expLine.startX, expLine.startY + lineWidth * 2 / 3, expLine.endX, expLine.endY + lineWidth * 2 / 3, (lineWidth / 3), 1, expLineStyle.color);
                }
            }
        } else if (expLineStyle.lineStyle != 0) {
            _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, expLineStyle.lineWidth, expLineStyle.lineStyle, expLineStyle.color);
        }
    }

    /**
     * Gradient style 1 of pattern type 2 is painted into an RGB image the size of the box in
     * points and drawn as an image. Other patterns paint straight onto PDF graphics, sized in
     * Unit's resolution.
     */
    private void fillPattern(ExportRectangle expRect) {
        if (expRect.fillProp == null) {
            return;
        }
        Box box = new Box(expRect.location);
        if (box == null) {
            return;
        }
        FillPatternAdapter adapter = new FillPatternAdapter(expRect.fillProp);
        if (expRect.fillProp.getFillPatternType() == 2 && expRect.fillProp.getGradientStyle() == 1) {
            Image image = new BufferedImage((int) box.width, (int) box.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, (int) box.width, (int) box.height);
            adapter.fillPattern(g, new Rectangle(0, 0, (int) box.width, (int) box.height));
            writeImage(null, image, box.x, box.y, box.width, box.height);
        } else {
            int w = Unit.convertTwoRes((int) box.width, 72, Unit.getResolution());
            int h = Unit.convertTwoRes((int) box.height, 72, Unit.getResolution());
            Graphics2D g = createPDFGraphic2D(box);
            adapter.fillPattern(g, new Rectangle(0, 0, w, h));
            g.dispose();
        }
    }

    /**
     * Graphics at least as large as the page, with report units scaled to points and the origin
     * moved to the box.
     */
    private Graphics2D createPDFGraphic2D(Box box) {
        Graphics2D g = _pdfwriter.getGraphics(_pageW > box.width ? _pageW : box.width, _pageH > box.height ? _pageH : box.height);
        AffineTransform af = new AffineTransform();
        af.scale((float) 72 / Unit.getResolution(), (float) 72 / Unit.getResolution());
        af.translate(box.x * Unit.getResolution() / (float) 72, box.y * Unit.getResolution() / (float) 72);
        g.setTransform(af);
        return g;
    }

    /**
     * A fill pattern other than a plain color replaces the plain fill and ignores shadow space.
     * Otherwise the fill leaves the shadow strips free and is rounded for round joints.
     */
    private void drawExpRectBackground(ExportRectangle expRect) {
        Box box = new Box(expRect.location);
        if (box == null) {
            return;
        }

        // 描画填充效果
        if (null != expRect.fillProp && expRect.fillProp.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
            fillPattern(expRect);
            return;
        }

        // 如果有阴影被去掉
        final boolean drawHShadow = expRect.drawHShadow;
        final boolean drawVShadow = expRect.drawVShadow;
        if (drawHShadow) {
            box.height -= expRect.shadowWidth;
        }
        if (drawVShadow) {
            box.width -= expRect.shadowWidth;
        }

        if (expRect.background != null) {
            if (expRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
                float radius = expRect.roundJointRadius;
                _pdfwriter.fillRoundRect(box.x, box.y, box.width, box.height, radius, radius, expRect.background);
            } else {
                _pdfwriter.fillRect(box.x, box.y, box.width, box.height, expRect.background);
            }
        }
    }

    /**
     * A round joint draws a single rounded outline in the top border's style, with no shadow.
     * Otherwise each side is drawn inset by half its width, then the shadow.
     */
    private void drawExpRectBorder(ExportRectangle expRect) {
        Box box = new Box(expRect.location);
        if (box == null) {
            return;
        }

        if (expRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
            float radius = expRect.roundJointRadius;
            ExportLineStyle border = expRect.topBorderStyle;
            if (border != null) {
                _pdfwriter.drawRoundRect(box.x, box.y, box.width, box.height, radius, radius, border.lineWidth, border.lineStyle, border.color);
            }
            return;
        }

        final boolean drawHShadow = expRect.drawHShadow;
        final boolean drawVShadow = expRect.drawVShadow;
        if (drawHShadow) {
            box.height -= expRect.shadowWidth;
        }
        if (drawVShadow) {
            box.width -= expRect.shadowWidth;
        }

        ExportLineStyle expLineStyle = expRect.leftBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x + offset, box.y, box.x + offset, box.y + box.height);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        expLineStyle = expRect.topBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x, box.y + offset, box.x + box.width, box.y + offset);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        expLineStyle = expRect.rightBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x + box.width - offset, box.y, box.x + box.width - offset, box.y + box.height);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        expLineStyle = expRect.bottomBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x, box.y + box.height - offset, box.x + box.width, box.y + box.height - offset);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        drawExpRectShadow(expRect);
    }

    /**
     * Shadow strips along the bottom and right edges of the full rectangle, as in drawBorder.
     */
    void drawExpRectShadow(ExportRectangle expRect) {
        Box box = new Box(expRect.location);
        if ((expRect.drawHShadow || expRect.drawVShadow) && expRect.shadowColor != null && expRect.shadowWidth > 0) {
            if (expRect.drawHShadow) {
                int indent = (expRect.indentHShadow) ? expRect.shadowWidth : 0;
                _pdfwriter.fillRect(indent + box.x, box.height - expRect.shadowWidth + box.y, box.width - indent,
                        expRect.shadowWidth, expRect.shadowColor);
            }
            if (expRect.drawVShadow) {
                int indent = (expRect.indentVShadow) ? expRect.shadowWidth : 0;
                _pdfwriter.fillRect(box.width - expRect.shadowWidth + box.x, indent + box.y, expRect.shadowWidth, box.height - indent,
                        expRect.shadowColor);
            }
        }
    }

    /**
     * Draws text with y as its top edge, so the baseline is y plus the font ascent. Lines are lw
     * thick: (size, plus 2 when bold) / 10 * 3/4, at least 1; bold size 20 gives 1.65.
     */
    private void writeExportText(ExportText exportText) throws IOException, DocumentException {
        String text = exportText.text;
        ExportTextStyle expTextStyle = exportText.expTextStyle;

        PDFFont pdfFont = expTextStyle.font;
        Font font = pdfFont.getAwtFont();
        if (expTextStyle.foreground == null || text == null || text.length() == 0 || font == null) {
            return;
        }
        BaseFont baseFont = _pdf.getBaseFont(text, pdfFont, expTextStyle.embedded, pdfFont.isJFont());
        float fontSize = font.getSize2D();
        _pdfwriter.setFont(pdfFont, expTextStyle.embedded);

        FontMetrics fm = PDFWriter.getFontMetrics(font);
        int ascent = fm.getAscent();
        float lw = ((float) (font.getSize() + (font.isBold() ? 2 : 0))) / 10 * 3 / 4;
        lw = (lw > 1) ? lw : 1;

        float x = exportText.x;
        float y = exportText.y;

        if (pdfFont.isNeedChangeStyle()) {
            _pdfwriter.drawString(text, baseFont, pdfFont.getTrueStyle(), fontSize, x, y + ascent, expTextStyle.foreground);
        } else {
            _pdfwriter.drawString(text, baseFont, fontSize, x, y + ascent, expTextStyle.foreground);
        }

        // With style 5 the underline is two lines, at 1 and 2 + lw/2 below the baseline; other
        // styles draw one line lw below it, as long as the measured text width.
        if (expTextStyle.haveUnderline && expTextStyle.underlineColor != null) {
            float textWidth = baseFont.getWidthPoint(text, fontSize);
            if (expTextStyle.underlineStyle == 5) {
                _pdfwriter.drawLine(x, y + ascent + 1, x + textWidth, y + ascent + 1, lw, 1, expTextStyle.underlineColor);
                _pdfwriter.drawLine(x, y + ascent + 2 + lw / 2, x + textWidth, y + ascent + 2 + lw / 2, lw, 1, expTextStyle.underlineColor);
            } else {
                _pdfwriter.drawLine(x, y + ascent + lw, x + textWidth, y + ascent + lw, lw, expTextStyle.underlineStyle, expTextStyle.underlineColor);
            }
        }

        // The strike-out line sits at half the font height plus 1, measured from the top.
        if (expTextStyle.haveStrikethrough && expTextStyle.throughlineColor != null) {
            float textWidth = baseFont.getWidthPoint(text, fontSize);
            int height = fm.getHeight();
            if (expTextStyle.throughlineStyle == 5) {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, 1, expTextStyle.throughlineColor);
                _pdfwriter.drawLine(x, y + height / 2 + 2 + lw / 2, x + textWidth, y + height / 2 + 2 + lw / 2, lw, 1, expTextStyle.throughlineColor);
            } else {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, expTextStyle.throughlineStyle, expTextStyle.throughlineColor);
            }
        }
    }

    /**
     * Same drawing as the other overload, but using the ascent stored in the style and placing
     * right-aligned text when the style asks for it and a box is given.
     */
    private void writeExportText(ExportText exportText, Box box) throws IOException, DocumentException {
        String text = exportText.text;
        ExportTextStyle expTextStyle = exportText.expTextStyle;

        PDFFont pdfFont = expTextStyle.font;
        Font font = pdfFont.getAwtFont();
        if (expTextStyle.foreground == null || text == null || text.length() == 0 || font == null) {
            return;
        }
        BaseFont baseFont = _pdf.getBaseFont(text, pdfFont, expTextStyle.embedded, pdfFont.isJFont());
        float fontSize = font.getSize2D();
        _pdfwriter.setFont(pdfFont, expTextStyle.embedded);
        int ascent = expTextStyle.ascent;

        float x = exportText.x;
        float y = exportText.y;
        float textWidth = -1.0f;
        int alignment = exportText.expTextStyle.HorizontalAlignment;
        // right-aligned text is placed against the box's right padding
        if (alignment == 1 && !pdfFont.isJFont() && box != null) {
            textWidth = baseFont.getWidthPoint(text, fontSize);
            // For example, box x 100, width 50, text width 30 and padding 2 give x 118.
            x = (box.x + box.width - textWidth) - expTextStyle.rightPadding;
        }

        if (pdfFont.isNeedChangeStyle()) {
            _pdfwriter.drawString(text, baseFont, pdfFont.getTrueStyle(), fontSize, x, y + ascent, expTextStyle.foreground);
        } else {
            _pdfwriter.drawString(text, baseFont, fontSize, x, y + ascent, expTextStyle.foreground);
        }

        // 计算绘制下划线
        if (expTextStyle.haveUnderline && expTextStyle.underlineColor != null) {
            // The text width is measured at most once for the text, underline and strike-out.
            if (textWidth == -1.0f) {
                textWidth = baseFont.getWidthPoint(text, fontSize);
            }
            float lw = ((float) (font.getSize() + (font.isBold() ? 2 : 0))) / 10 * 3 / 4;
            lw = (lw > 1) ? lw : 1;
            if (expTextStyle.underlineStyle == 5) {
                _pdfwriter.drawLine(x, y + ascent + 1, x + textWidth, y + ascent + 1, lw, 1, expTextStyle.underlineColor);
                _pdfwriter.drawLine(x, y + ascent + 2 + lw / 2, x + textWidth, y + ascent + 2 + lw / 2, lw, 1, expTextStyle.underlineColor);
            } else {
                _pdfwriter.drawLine(x, y + ascent + lw, x + textWidth, y + ascent + lw, lw, expTextStyle.underlineStyle, expTextStyle.underlineColor);
            }
        }

        // 计算绘制删除线
        if (expTextStyle.haveStrikethrough && expTextStyle.throughlineColor != null) {
            if (textWidth == -1.0f) {
                textWidth = baseFont.getWidthPoint(text, fontSize);
            }
            FontMetrics fm = PDFWriter.getFontMetrics(font);
            int height = fm.getHeight();
            float lw = ((float) (font.getSize() + (font.isBold() ? 2 : 0))) / 10 * 3 / 4;
            lw = (lw > 1) ? lw : 1;
            if (expTextStyle.throughlineStyle == 5) {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, 1, expTextStyle.throughlineColor);
                _pdfwriter.drawLine(x, y + height / 2 + 2 + lw / 2, x + textWidth, y + height / 2 + 2 + lw / 2, lw, 1, expTextStyle.throughlineColor);
            } else {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, expTextStyle.throughlineStyle, expTextStyle.throughlineColor);
            }
        }
    }

    /**
     * Shrinks a box by its borders: a style 5 side takes three widths and any other style half a
     * width. Top and left also move the origin.
     */
    void updateEntity(Box box, float bdwidth, int[] bdlines) {
        if (bdlines[0] != 0) {
            if (bdlines[0] == 5) {
                box.y += bdwidth * 3;
                box.height -= bdwidth * 3;
            } else {
                box.y += bdwidth / 2;
                box.height -= bdwidth / 2;
            }
        }
        if (bdlines[1] != 0) {
            if (bdlines[1] == 5) {
                box.x += bdwidth * 3;
                box.width -= bdwidth * 3;
            } else {
                box.x += bdwidth / 2;
                box.width -= bdwidth / 2;
            }
        }
        if (bdlines[2] != 0) {
            if (bdlines[2] == 5) {
                box.height -= bdwidth * 3;
            } else {
                box.height -= bdwidth / 2;
            }
        }
        if (bdlines[3] != 0) {
            if (bdlines[3] == 5) {
                box.width -= bdwidth * 3;
            } else {
                box.width -= bdwidth / 2;
            }
        }
    }

    /**
     * Render box in points at the offset plus indent, moved by the page origin.
     */
    private Box getLocation(Render render, Offset offset, int indent) {
        Box box = new Box();
        box.x = convertUnitToPoint(render.getX() + offset.dx + indent) + _pageX;
        box.y = convertUnitToPoint(render.getY() + offset.dy) + _pageY;
        box.width = convertUnitToPoint(render.getWidth());
        box.height = convertUnitToPoint(render.getHeight());
        return box;
    }

    /**
     * Objects inside a DSTableCell ignore their own position: x is the indent and y the start y,
     * because the cell offset already points at them.
     */
    private Box getLocation(JRVisiableResult result, Offset offset, int indent, int starty) {
        int x, y;
        if (result.getParent() instanceof DSTableCell) {
            x = indent;
            y = starty;
        } else {
            x = result.getX() + indent;
            y = getY(result, starty);
        }
        int width = result.getWidth();
        int height = result.getHeight();

        return getLocation(offset, x, y, width, height);
    }

    /**
     * For example, unitX 100 with offset.dx 20 converts 120 units to points and adds _pageX.
     */
    Box getLocation(Offset offset, int unitX, int unitY, int unitWidth, int unitHeight) {
        float x = convertUnitToPoint(unitX + offset.dx) + _pageX;
        float y = convertUnitToPoint(unitY + offset.dy) + _pageY;
        float width = convertUnitToPoint(unitWidth);
        float height = convertUnitToPoint(unitHeight);

        return new Box(x, y, width, height);
    }

    /**
     * Converts report units to points at 72 per inch through Unit's current resolution.
     */
    public static float convertUnitToPoint(float unit) {
        return Unit.convertUnitToPixel(unit, 72);
    }
}
