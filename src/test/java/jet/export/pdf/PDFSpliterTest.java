/*
 * export writes rpt.pdf in the temp dir with the given number of 200 by 100 pages, using
 * PDFWriter, and pages counts a file's pages with PdfReader. The split tests put that one file in
 * a raw List, run PDFSpliter, and check that the list now holds the piece names, that each piece
 * has the right pages and that the original is deleted. The last test drives PDFImporter directly.
 */
package jet.export.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;

import jet.bean.PDFParameter;
import jet.export.ExpException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An exported PDF is cut into pieces named name_Nof<count>.pdf that replace it in the file list. */
class PDFSpliterTest {

	@TempDir
	Path dir;

	private String export(int pages) throws Exception {
		File f = dir.resolve("rpt.pdf").toFile();
		try (OutputStream out = new FileOutputStream(f)) {
			PDFWriter w = new PDFWriter(new PdfExt(), out, new PDFParameter());
			w.open(new Dimension(200, 100), Color.white);
			// open makes page 1, so initPdfPage starts each later page.
			for (int i = 1; i <= pages; i++) {
				if (i > 1)
					w.initPdfPage(new Dimension(200, 100), Color.white);
				// Colour channels must stay within 0 to 255. The largest values are 30 * 8 = 240
				// red and 39 * 6 = 234 green.
				for (int j = 0; j < 40; j++)
					w.fillRect(j + i, j * 2, 3 + i % 7, 5 + j % 3, new Color(i * 8, j * 6, 7));
			}
			w.dispose();
		}
		return f.getPath();
	}

	private static int pages(String file) throws Exception {
		return new PdfReader(file).getNumberOfPages();
	}

	@Test
	void splitsByPageCountIntoNumberedPieces() throws Exception {
		String main = export(25);
		List files = new ArrayList();
		files.add(main);
		PDFParameter p = new PDFParameter();
		// 25 pages at 10 per file gives pieces of 10, 10 and 5, named _1of3 to _3of3.
		p.setMaxPageOfOneFile(10);

		assertTrue(new PDFSpliter(files, p).splitByPage());

		String base = dir.resolve("rpt").toString();
		assertEquals(List.of(base + "_1of3.pdf", base + "_2of3.pdf", base + "_3of3.pdf"), files);
		assertEquals(10, pages((String) files.get(0)));
		assertEquals(10, pages((String) files.get(1)));
		assertEquals(5, pages((String) files.get(2)));
		assertFalse(new File(main).exists());
	}

	@Test
	void splitsBySizeKeepingEveryPageOnceAndPiecesUnderTheLimit() throws Exception {
		String main = export(30);
		long size = new File(main).length();
		List files = new ArrayList();
		files.add(main);
		PDFParameter p = new PDFParameter();
		// The limit is in units of 1000 bytes, as the check below shows. size / 3000 + 1 is about
		// a third of the file: a 90000-byte file gives 31, or 31000 bytes, so more than one piece
		// results.
		p.setMaxSizeOfOneFile((int) (size / 3000) + 1);

		assertTrue(new PDFSpliter(files, p).splitBySize());

		assertTrue(files.size() > 1, files.toString());
		int total = 0;
		for (Object f : files) {
			String name = (String) f;
			assertTrue(name.endsWith("of" + files.size() + ".pdf"), name);
			int n = pages(name);
			// A piece may exceed the limit only if it holds a single page.
			assertTrue(n == 1 || new File(name).length() <= p.getMaxSizeOfOneFile() * 1000L, name);
			total += n;
		}
		assertEquals(30, total);
		assertFalse(new File(main).exists());
		// Only the pieces remain in the directory; nothing else is left behind.
		assertEquals(files.size(), dir.toFile().list().length);
	}

	@Test
	void importerCopiesInclusiveRangesAndRefusesMissingFilesAndRangesPastTheEnd() throws Exception {
		String main = export(5);
		PDFImporter importer = new PDFImporter(new PDFParameter());
		// Opening a missing source throws ExpException.
		assertThrows(ExpException.class, () -> importer.openSourcePDFFile(dir.resolve("none.pdf").toString()));

		importer.openSourcePDFFile(main);
		String piece = dir.resolve("piece.pdf").toString();
		// The range is inclusive: pages 2 to 4 give 3 pages.
		importer.importPDFFile(piece, 2, 4);
		assertEquals(3, pages(piece));
		String past = dir.resolve("past.pdf").toString();
		// A range that ends past page 5 writes no file.
		importer.importPDFFile(past, 4, 6);
		assertFalse(new File(past).exists());
	}
}
