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
import jet.ReportEnv;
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
import jet.util.JRInterruptedException;

/**
 * Exports one or more communicators to PDF, either to a file or to a stream, with optional table
 * of contents, drill-down files, signing and splitting of the result.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {

	private String _filename = null;
	private OutputStream _stream = null;

	public static final String FILENAME_SEPARATE = "_";
	public static final String FILENAME_OF = "of";

	/**
	 * A value of -1 means no limit; a size limit takes precedence over a page limit when the
	 * result is split.
	 */
	public final int maxSizeofPDF;
	public final int maxPageofPDF;

	private String _embFonts;
	private CommEnumeration _ce;
	private Vector _GeoBdrs;

	private Hashtable _drillpages;
	private Vector _drillnames; // drill file name list

	private boolean _notDrill;
	private Stack _offsets;

	private Vector _borderBoxes;
	private Vector _rowBorderBoxes;
	private Rectangle _validArea;
	// page information
	private int _pageX;
	private int _pageY;
	private int _pageW;
	private int _pageH;

	private boolean _isEvaluationVersion;

	private int _drillPageNum;
	private int _drillDownTop = -1;
	private float _botLineWidth = -1;

	private boolean _bArabic;
	private boolean _bRTL; // layout from right to left.
	private IntHashtable _mirrorChars;
	private ArabicShaping _arabic;

	private PDFWriter _pdfwriter;
	private PdfExt _pdf;

	private int _parentGroupLevel;
	private String _parentGroupValue;
	private int _originalResolution;
	private final boolean _bVectorChart;
	private int _filenameIndex = 1;
	private final PDFParameter _parameter;
	private ImageEngine _imageEninge;
	private boolean _transparent = false;
	private HashMap _picImgIDCache = new HashMap();
	private HashMap _expTextStyleCache = new HashMap();
	private HashMap _expRectangleCache = new HashMap();
	private ExportCache exportCache = new ExportCache(null, "pdf");
	private ImageTool imgTool;
	private Hashtable _expandedCells;
	private Hashtable _mergedCells;
	private int _startPageNumber = 0;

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

		checkFilePathExist(filename);
		_filename = validFileName(filename);

		initParameter();
		Stack files = new Stack();
		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401011);

			// Counts pages actually written across all communicators, starting at 1. The value 1
			// creates the writer and opens the document, and later values only start a new page.
			int exportPageCount = 1;
			int pages[] = _parameter.getExportPages();
			int pageRange[][] = _parameter.getExportPageRange();
			Color bgColor = null;
			int pageNumber = 0;
			for (int i = 0; i < _commuList.length; i++) {
				_commu = _commuList[i];
				if (_commu != null) {
					// Page filters are matched against the page number within each communicator,
					// while this adds up the pages seen so far, skipped pages included. With
					// communicators of 3 and 4 pages and pages {2}, page 2 of each is exported,
					// and the second communicator starts at 3.
					_startPageNumber += pageNumber;
					pageNumber = 0;
					if (JRLog.isTrace(4))
						JRLog.trace(4, "Start export communicator: "
								+ _commu);
					init();
					try {
						// The first header's background is used for every page of this
						// communicator. The value left after the loop is the last communicator's,
						// and it is the one passed to the drill-down files.
						bgColor = _commu.getHeaderInfo(0).background;

						while (_ce.hasMoreElements()) {
							ExportUtil.checkStop(_commu);
							pageNumber++;
							// With neither a page list nor a range, every page is exported.
							// Otherwise a page is exported if it appears in either one.
							if (pages == null && pageRange == null
									|| !isNotExportPage(pages, pageRange,
											pageNumber)) {
								DSPage dspage = (DSPage) _ce.nextElement();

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
						// Restores the resolution that init() replaced and clears the
						// per-communicator caches, even when the export fails.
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
			// Only a file that exists on disk is returned and passed on to signing and splitting.
			File file = new File(_filename);
			if (file.exists() && file.isFile()) {
				files.push(_filename);
			}

			writeDrillDownFile(files, bgColor);
		} catch (IOException ioe) {
			treatIOException(ioe, _filename, true);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, e);
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, e);
			ExportUtil.checkStop(_commu);
			throw new ExpException(401001, e);
		} finally {
			if (_pdfwriter != null && _pdfwriter._pdf != null)
				_pdfwriter.dispose();
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401012);
			JRLog.deIndent("build PDF file.");
		}

		ExportUtil.checkStop(_commu);
		// Files are signed only when no size limit is set.
		if (maxSizeofPDF == -1)
			encryptFile(files);
		ExportUtil.checkStop(_commu);

		JRLog.deIndent("PDF Exporter");

		PDFSpliter spliter = new PDFSpliter(files, _parameter);
		// Nothing is split when no file was produced.
		if (maxSizeofPDF != -1 && files.size() > 0) {
			spliter.splitBySize();
		} else if (maxPageofPDF != -1 && files.size() > 0) {
			spliter.splitByPage();
		}

		return files;
	}

	private void clean() {
		_expTextStyleCache.clear();
		_picImgIDCache.clear();
		exportCache.clear();
	}

	private void encryptFile(Stack files) throws ExpException {
		if (_parameter != null && _parameter.hasSignature()) {
			try {
				KeyStore ks = getKeyStore(_parameter.getDigitalIDFileStream(),
						_parameter.getDigitalIDFilePassword());
				for (Enumeration enumeration = files.elements(); enumeration
						.hasMoreElements();) {
					String name = (String) enumeration.nextElement();
					// The random suffix keeps temporary names apart. The original file is moved to
					// the temporary path, read from there, and the signed copy is written back
					// under the original name.
					String tempName = addSuffix("encrypt.pdf", String
							.valueOf(Math.random()));
					File f = new File(name);
					File tempFile = new File(ReportEnv.temporaryPath, tempName);

					f.renameTo(tempFile);
					try {
						PdfReader reader = new PdfReader(tempFile.getPath());
						FileOutputStream fout = new FileOutputStream(name);
						// '\0' keeps the PDF version of the document being read.
						PdfStamper stp = PdfStamper.createSignature(reader,
								fout, '\0');
						PDFWriter.signAndEncrypt(ks, stp, _parameter);
						stp.close();
					} finally {
						// The temporary copy is removed whether or not signing succeeded.
						if (tempFile != null && tempFile.exists())
							tempFile.delete();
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
	 * Reads a PKCS#12 key store. Returns null and logs an error when no password is given.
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

	private void createNewPage(DSPage dspage, int exportPageCount, Stack files,
			Color bgColor) throws IOException, DocumentException {
		setPageParameter(dspage);
		boolean isFirstPage = false;

		// The writer is created once, for the first exported page of the whole export.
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
		// Both bounds are inclusive, so {3, 5} covers pages 3, 4 and 5. Each range needs at least
		// two entries.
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
		checkOutputStream(out);
		// The caller's stream is buffered, and the signed output is also written to it.
		_stream = new BufferedOutputStream(out);
		OutputStream os = _stream;
		ByteArrayOutputStream bos = null;
		// A signature can only be applied to a complete document, so the unsigned PDF is built in
		// memory first and stamped into the output afterwards.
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
			_pdf = new PdfExt();
			_pdfwriter = new PDFWriter(_pdf, os, _parameter);
			// The encoding is taken from the first communicator and used for the whole document.
			_pdfwriter.setEncoding(_commuList[0].getEncoding());
			int pageNumber = 0;
			for (int i = 0; i < _commuList.length; i++) {
				_commu = _commuList[i];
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
			writeTOC();
		} catch (IOException ioe) {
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
		// bos is non-null here exactly when a signature is requested, the same condition
		// encryptStream checks.
		encryptStream(bos);
		ExportUtil.checkStop(_commu);
		JRLog.deIndent("PDF Exporter");
	}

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
	 * Only logs the parameters at trace level 5 and changes no state.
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
	 * Resets the state for each communicator. It is called once per communicator before its pages
	 * are read.
	 */
	private void init() throws ExpException, JRStopEngineException {

		waitCommunicator();
		_pageX = 0;
		_pageY = 0;
		// Drill tables are rebuilt only when drill-down is enabled, so they start empty for each
		// communicator.
		if (_parameter.hasDrill()) {
			_drillpages = new Hashtable();
			_drillnames = new Vector();
		}

		_notDrill = true;
		_parentGroupValue = "";

		_bRTL = isLayoutFromRightToLeft();
		// The mirror table is built once and reused by later right-to-left communicators.
		if (_bRTL && _mirrorChars == null)
			initMirrow();
		_embFonts = _commu.getHeaderInfo(0).getEmbFonts();
		Vector linkComms = _commu.getLinkComms();
		if (linkComms != null) {
			int size = linkComms.size();
			for (int i = 0; i < size; i++) {
				String fontStr = ((Communicator) linkComms.get(i))
						.getHeaderInfo(0).getEmbFonts();
				// Fonts of linked communicators are appended with "; " as separator, for example
				// "A; B; C".
				_embFonts += "; " + fontStr;
			}
		}
		DataStream dataStream = (DataStream) _commu.getDataStream(0);
		_isEvaluationVersion = dataStream.ie() == 1;
		_imageEninge = new ImageEngine();
		// A compress ratio of -1 turns on transparency.
		_transparent = _parameter.getImageCompressRatio() == -1;

		_imageEninge.setResolusion(Unit.getResolution());

		_offsets = new Stack();
		// The offset stack starts with the page origin, so the first nesting level has an offset
		// of (0, 0).
		_offsets.push(new Offset(0, 0));

		_ce = new CommEnumeration(_commu);
		// The resolution is saved here and restored in the finally block of each export loop.
		_originalResolution = _commu.getResolution();
		_commu.setResolution(Unit.getResolution());
	}
}
