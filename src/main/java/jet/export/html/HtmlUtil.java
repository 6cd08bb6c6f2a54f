package jet.export.html;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import jet.export.util.ImageEncoder;
import jet.ie.ChartProTextConverter;
import jet.viewerchart1.appletChart;

/**
 * Helpers of the HTML export: encoding of text, colors and links, and the files written beside
 * the page.
 */
public class HtmlUtil {

	/** The text with the characters HTML gives a meaning to written as entities; null gives "". */
	public static String HTMLEncode(String s) {
		if (s == null)
			return "";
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
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The color as six hex digits (rrggbb), or null for no color. */
	public static String getColorString(Color color) {
		if (color == null)
			return null;
		String hex = Integer.toHexString(color.getRGB() & 0xffffff);
		while (hex.length() < 6)
			hex = "0" + hex;
		return hex;
	}

	/** The CSS background color declaration of the color; "" for no color. */
	public static String getHtmlBgColorTags(Color color) {
		String s = getColorString(color);
		return s == null ? "" : "background-color:#" + s + ";";
	}

	/** The CSS font family of a report font; the name is quoted when it holds a space. */
	public static String getFontName(String fontName, int style, int size) {
		if (fontName == null)
			return "";
		return fontName.indexOf(' ') >= 0 ? "'" + fontName + "'" : fontName;
	}

	/** The name of the exported file without its folder and without its .htm or .html extension. */
	public static String getHtmlFileNameHeader(File file) {
		String name = file.getName();
		String lower = name.toLowerCase();
		if (lower.endsWith(".html"))
			return name.substring(0, name.length() - 5);
		if (lower.endsWith(".htm"))
			return name.substring(0, name.length() - 4);
		return name;
	}

	/** The name with every character a file name may not hold (and spaces) made '_'. */
	public static String escapeFileName(String name) {
		if (name == null)
			return null;
		StringBuffer sb = new StringBuffer(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append("\\/:*?\"<>| \t\r\n".indexOf(c) >= 0 ? '_' : c);
		}
		return sb.toString();
	}

	/** The last part of a path (after its last '/' or file separator). */
	public static String getFilename(String path) {
		if (path == null)
			return null;
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		return path.substring(i + 1);
	}

	/**
	 * The link with its spaces and non-ASCII characters written as %XX of their UTF-8 bytes; the
	 * characters of the URL syntax stay.
	 */
	public static String encodeLink(String link) throws UnsupportedEncodingException {
		if (link == null)
			return null;
		StringBuffer sb = new StringBuffer(link.length());
		for (int i = 0; i < link.length(); i++) {
			char c = link.charAt(i);
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
			} else {
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < link.length())
					end++;
				byte[] bytes = link.substring(i, end).getBytes("UTF-8");
				for (int j = 0; j < bytes.length; j++) {
					int b = bytes[j] & 0xff;
					sb.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	/** Copies a resource of the class path to the file. */
	public static void copyResource(String resource, String dest) throws IOException {
		InputStream in = HtmlUtil.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			throw new FileNotFoundException(resource);
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
			try {
				copySrc2Dex(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the image to the file named fileHead with the extension of its type (0 JPEG, 3 PNG,
	 * 4 GIF; any other PNG).
	 * @return the name of the file written
	 */
	public static String writeImage(String fileHead, Image img, int type) throws IOException {
		ImageEncoder encoder = new ImageEncoder();
		byte[] bytes;
		String ext;
		switch (type) {
		case 0:
			bytes = encoder.renderImageToJpeg(img);
			ext = ".jpg";
			break;
		case 4:
			bytes = encoder.renderImageToGif(img);
			ext = ".gif";
			break;
		default:
			bytes = encoder.renderImageToPNG(img);
			ext = ".png";
			break;
		}
		String fileName = fileHead + ext;
		OutputStream out = new FileOutputStream(fileName);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return fileName;
	}

	/** Copies the input to the output, to the end of the input. */
	public static void copySrc2Dex(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}

	/**
	 * The HTML that embeds the chart applet for the chart's applet properties, in a block of the
	 * width and height given, in pixels; postfix names the chart's drill-down files (or null), alt
	 * is the encoded alternative text. The properties go in one parameter, as the text that
	 * ChartProTextConverter makes of them and the applet's ChartPanel reads back.
	 */
	public static String getAppletChartHtmlCodes(Map props, int h, int v, int width, int height, String postfix, String alt) throws IOException {
		// the chart applet of chart.jar, which the exporter copies beside the page
		StringBuffer sb = new StringBuffer("<applet code=\"jet.viewerchart1.appletChart\" archive=\"chart.jar\"");
		sb.append(" width=\"").append(width).append("\" height=\"").append(height);
		sb.append("\" hspace=\"").append(h).append("\" vspace=\"").append(v).append('"');
		if (alt != null && alt.length() > 0)
			sb.append(" alt=\"").append(alt).append('"');
		sb.append('>');
		param(sb, appletChart.CHART_VALUE, new ChartProTextConverter(props).convert());
		if (postfix != null)
			param(sb, "postfix", postfix);
		return sb.append("</applet>").toString();
	}

	private static void param(StringBuffer sb, String name, String value) {
		sb.append("<param name=\"").append(HTMLEncode(name)).append("\" value=\"").append(HTMLEncode(value)).append("\">");
	}
}
