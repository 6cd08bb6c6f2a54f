/*
 * Each test drives a PDFWriter over a byte stream: open starts a 200 by 100 page, the draw calls
 * add content, and dispose finishes the document. PdfReader then reads back the page content,
 * resources or encryption. Report y runs downwards, so page y is 100 - y.
 */
package jet.export.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import jet.bean.PDFParameter;

import org.junit.jupiter.api.Test;

/** The PDF exporter's writer draws top-down report shapes into bottom-up PDF pages. */
class PDFWriterTest {

	/**
	 * Two lines of width 2 use styles 2 and 9. Two of the three images are the same BufferedImage
	 * drawn under key "7".
	 */
	private static byte[] drawPage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFWriter w = new PDFWriter(new PdfExt(), out, new PDFParameter());
		w.open(new Dimension(200, 100), Color.white);
		w.drawLine(10, 20, 50, 20, 2, 2, Color.red);
		w.drawLine(10, 30, 50, 30, 2, 9, Color.red);
		w.fillRect(5, 10, 40, 30, Color.blue);
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		BufferedImage other = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
		w.drawImage(img, 0, 0, 8, 8, "7");
		w.drawImage(img, 20, 0, 8, 8, "7");
		w.drawImage(other, 40, 0, 8, 8, "8");
		w.dispose();
		return out.toByteArray();
	}

	@Test
	void drawsShapesFlippedWithStyledDashesAndSharedImages() throws Exception {
		PdfReader r = new PdfReader(drawPage());
		// ISO-8859-1 maps every byte to one char, so PDF operators can be searched as text.
		String content = new String(r.getPageContent(1), "ISO-8859-1");
		// dashed style 2 scales with the width: 8 on, 6 off; y 20 on a 100 high page is 80
		assertTrue(content.contains("[8 6] 0 d"), content);
		assertTrue(content.contains("2 w"), content);
		// This is move-to then line-to, both at the flipped y of 80.
		assertTrue(content.contains("10 80 m\n50 80 l"), content);
		// bold dotted style 9 widens 2 to 3 first
		assertTrue(content.contains("[3 4.5] 0 d"), content);
		assertTrue(content.contains("3 w"), content);
		// the rectangle's bottom left corner is y + height flipped: 100 - 40
		assertTrue(content.contains("5 60 40 30 re"), content);
		PdfDictionary xobjects = r.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		// Three drawImage calls leave two XObjects: the image drawn twice under key "7" is stored
		// once.
		assertEquals(2, xobjects.size());
	}

	@Test
	void writesTextInTheBuiltInFontMatchingTheReportFont() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFWriter w = new PDFWriter(new PdfExt(), out, new PDFParameter());
		w.open(new Dimension(200, 100), Color.white);
		// The second value is the AWT style: 3 is bold italic, 2 italic, 1 bold and 0 plain. An
		// unknown face falls back to Helvetica.
		String[][] fonts = { { "Times New Roman", "3" }, { "Dialog", "2" }, { "Monospaced", "1" }, { "NoSuchFace", "0" } };
		for (int i = 0; i < fonts.length; i++) {
			w.setFont(new PDFFont(fonts[i][0], Integer.parseInt(fonts[i][1]), 10), false);
			w.drawString("Total" + i, 10, 30, Color.black);
		}
		// An empty string is drawn too, and dispose must still complete.
		w.drawString("", 10, 30, Color.black);
		w.dispose();

		PdfReader r = new PdfReader(out.toByteArray());
		String content = new String(r.getPageContent(1), "ISO-8859-1");
		// Text at y 30 is positioned at 70 on the 100-high page.
		assertTrue(content.contains("1 0 0 1 10 70 Tm"), content);
		assertTrue(content.contains("(Total3)Tj"), content);
		PdfDictionary fontDict = r.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
		java.util.Set<String> names = new java.util.TreeSet<String>();
		for (Object key : fontDict.getKeys())
			names.add(fontDict.getAsDict((PdfName) key).getAsName(PdfName.BASEFONT).toString());
		// Four faces and styles give four distinct base fonts.
		assertEquals(java.util.Set.of("/Times-BoldItalic", "/Helvetica-Oblique", "/Courier-Bold", "/Helvetica"), names);
	}

	@Test
	void encryptsWithTheUserPasswordAndAFixedMaskWithoutOwner() throws Exception {
		PDFParameter p = new PDFParameter();
		// The user password is "reader", there is no owner password and permissions are 0.
		p.setEncryption(true, "reader", null, 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFWriter w = new PDFWriter(new PdfExt(), out, p);
		w.open(new Dimension(200, 100), Color.white);
		w.fillRect(0, 0, 10, 10, Color.black);
		w.dispose();

		// Reading without the password throws IOException.
		assertThrows(java.io.IOException.class, () -> new PdfReader(out.toByteArray()));
		PdfReader r = new PdfReader(out.toByteArray(), "reader".getBytes());
		assertTrue(r.isEncrypted());
		// the user password stands for the owner too, with the mask 2108 instead of the none asked
		// (bits 0xC0 are the format's reserved ones)
		assertEquals(2108, r.getPermissions() & 0xF3F);
	}
}
