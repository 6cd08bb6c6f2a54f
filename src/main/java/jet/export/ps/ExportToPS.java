/*
 * Collects every non-null page of the communicators, in order, into one list, then hands a
 * Pageable over that list to the first stream print service that writes PostScript to the given
 * stream. Each sheet takes its page's area, converted from report units to points, with the
 * imageable area covering the whole sheet. For each page the service prints, paintPage scales from
 * the page resolution to points, shifts by the printable corner unless the parameter asks for no
 * margin, and paints each field at its page position. exportToFile opens a file stream around
 * exportToStream.
 */
package jet.export.ps;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;

import guitools.toolkit.Unit;
import jet.JRStopEngineException;
import jet.bean.PSParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExportUtil;

/**
 * Exports report results to PostScript: each page of the communicators, in order, on a sheet of
 * its own size, its fields painted by their renders and its charts by their platforms where they
 * lie (from the printable area's corner, or the sheet's when there is no margin).
 */
public class ExportToPS extends AbstractExporter {

	private PSParameter param;

	public ExportToPS(Communicator[] commus, PSParameter param) {
		_commuList = commus;
		this.param = param;
	}

	public List exportToFile(String filename) throws ExpException, JRStopEngineException {
		checkFilePathExist(filename);
		// The stream is closed in finally even when the export throws; an IOException from
		// opening, writing or closing goes to treatIOException.
		try {
			OutputStream out = new FileOutputStream(filename);
			try {
				exportToStream(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			treatIOException(e, filename, true);
		}
		List files = new ArrayList();
		files.add(filename);
		return files;
	}

	public void exportToStream(OutputStream out) throws ExpException, JRStopEngineException {
		checkOutputStream(out);
		// Pages are gathered up front because the Pageable below reads its page count and each
		// page from this list.
		final List pages = new ArrayList();
		for (int c = 0; c < _commuList.length; c++) {
			_commu = _commuList[c];
			if (_commu == null)
				continue;
			waitCommunicator();
			for (CommEnumeration e = new CommEnumeration(_commu); e.hasMoreElements();) {
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage) e.nextElement();
				if (page != null)
					pages.add(page);
			}
		}
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
		// With no PostScript service nothing is written to the stream.
		if (factories.length == 0)
			throw new ExpException(new IOException("No PostScript writer in this Java."));
		Pageable doc = new Pageable() {
			public int getNumberOfPages() {
				return pages.size();
			}

			public PageFormat getPageFormat(int pageIndex) {
				Rectangle area = ((DSPage) pages.get(pageIndex)).getPageArea();
				Paper paper = new Paper();
				// toPoint turns report units into points: a width of 8.5 * UNITS_PER_INCH gives
				// 612 points.
				paper.setSize(toPoint(area.width), toPoint(area.height));
				paper.setImageableArea(0, 0, toPoint(area.width), toPoint(area.height));
				PageFormat format = new PageFormat();
				format.setPaper(paper);
				return format;
			}

			public Printable getPrintable(int pageIndex) {
				return new Printable() {
					// The index the print service passes picks the page.
					public int print(Graphics g, PageFormat format, int index) {
						paintPage((Graphics2D) g, (DSPage) pages.get(index));
						return PAGE_EXISTS;
					}
				};
			}
		};
		try {
			// Any failure while printing is wrapped in an ExpException.
			DocPrintJob job = factories[0].getPrintService(out).createPrintJob();
			job.print(new SimpleDoc(doc, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null), null);
		} catch (Exception e) {
			throw new ExpException(e);
		}
	}

	/** Paints the fields and charts of the page, each from its place on the page. */
	private void paintPage(Graphics2D g, DSPage page) {
		int res = page.getResolution();
		// The scale comes before every translation, so offsets in pixels at the page resolution
		// end up in points: at 96 the factor is 0.75, and 96 pixels become 72 points.
		g.scale(72.0 / res, 72.0 / res);
		Rectangle printable = page.getPrintableArea();
		// Without this shift the fields are placed from the sheet's corner.
		if (!param.isNoMargin() && printable != null)
			g.translate(Unit.convertUnitToPixel(printable.x, res), Unit.convertUnitToPixel(printable.y, res));
		List fields = ExportUtil.getFields(page, true);
		for (int i = 0; i < fields.size(); i++) {
			JRVisiableResult field = (JRVisiableResult) fields.get(i);
			Point p = ExportUtil.getPagePosition(field);
			// Each field paints on its own copy so its translation does not pile onto the next
			// field's.
			Graphics fg = g.create();
			fg.translate(Unit.convertUnitToPixel(p.x, res), Unit.convertUnitToPixel(p.y, res));
			field.paint(fg);
			fg.dispose();
		}
	}

	private static double toPoint(int units) {
		return units * 72.0 / Unit.UNITS_PER_INCH;
	}
}
