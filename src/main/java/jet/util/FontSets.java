package jet.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Hashtable;
import java.util.TreeSet;

/**
 * The fonts reports can use: the fonts of the system, and TrueType fonts loaded from the files
 * of a report or a user (putFont, addFont). A loaded font is named as registered; the name of a
 * user font begins with "*".
 */
public class FontSets {
	/** Loaded fonts by name. */
	private static final Hashtable loaded = new Hashtable();
	/** Alias to font name. */
	private static final Hashtable aliases = new Hashtable();
	/** Font name to the path of its file. */
	private static final Hashtable paths = new Hashtable();
	/** Made fonts by name, style and size. */
	private static final Hashtable cache = new Hashtable();
	private static String[] allFonts;

	private FontSets() {
	}

	/** The names of every font, sorted. */
	public static synchronized String[] getAllFonts() {
		if (allFonts == null) {
			TreeSet names = new TreeSet(String.CASE_INSENSITIVE_ORDER);
			try {
				String[] sys = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
				for (int i = 0; i < sys.length; i++)
					names.add(sys[i]);
			} catch (Throwable t) {
				// no graphics environment: the logical fonts only
				names.add(Font.DIALOG);
				names.add(Font.SANS_SERIF);
				names.add(Font.SERIF);
				names.add(Font.MONOSPACED);
			}
			names.addAll(loaded.keySet());
			allFonts = (String[]) names.toArray(new String[names.size()]);
		}
		return allFonts;
	}

	/** Reads the list of fonts again. */
	public static synchronized void reGetAllFonts() {
		allFonts = null;
		getAllFonts();
	}

	/** Forgets the loaded fonts and the fonts made. */
	public static synchronized void unloadAllFonts() {
		loaded.clear();
		aliases.clear();
		paths.clear();
		cache.clear();
		allFonts = null;
	}

	public static synchronized boolean hasUserFonts() {
		return !loaded.isEmpty();
	}

	public static synchronized boolean exists(String name) {
		return loaded.containsKey(name) || aliases.containsKey(name);
	}

	/** Registers a loaded font under name. */
	public static synchronized void putFont(String name, Font font) {
		loaded.put(name, font);
		cache.clear();
		allFonts = null;
	}

	/** Makes alias another name of the font name. */
	public static synchronized void addFont(String alias, String name) {
		aliases.put(alias, name);
		cache.clear();
	}

	private static String resolve(String name) {
		String n = (String) aliases.get(name);
		return n != null ? n : name;
	}

	/** Whether name is a loaded TrueType font. */
	public static synchronized boolean isTrueType(String name) {
		return name != null && loaded.containsKey(resolve(name));
	}

	/** The font name of the given style and size in pixels. */
	public static synchronized Font getFont(String name, int style, int size) {
		String key = name + "\u0000" + style + "\u0000" + size;
		Font f = (Font) cache.get(key);
		if (f == null) {
			Font base = name == null ? null : (Font) loaded.get(resolve(name));
			f = base != null ? base.deriveFont(style, (float) size) : new Font(name, style, size);
			cache.put(key, f);
		}
		return f;
	}

	/** The font for a size given in units (a FontSize property), in pixels at resolution. */
	public static Font getFont(String name, int style, int size, int resolution) {
		return getFont(name, style, guitools.toolkit.Unit.convertUnitToPixel(size, resolution));
	}

	/** The font name of the given style and (fractional) size in pixels. */
	public static synchronized Font getFont(String name, int style, float size) {
		String key = name + "\u0000" + style + "\u0000" + size + "f";
		Font f = (Font) cache.get(key);
		if (f == null) {
			Font base = name == null ? null : (Font) loaded.get(resolve(name));
			f = (base != null ? base : new Font(name, style, 1)).deriveFont(style, size);
			cache.put(key, f);
		}
		return f;
	}

	/** The font for a (fractional) size given in units (a FontSize property), in pixels at resolution. */
	public static Font getFont(String name, int style, float size, int resolution) {
		return getFont(name, style, size * resolution / guitools.toolkit.Unit.UNITS_PER_INCH);
	}

	/** The path of the file of font name, or null when it was not loaded from a known file. */
	public static synchronized String getFontPath(String name) {
		return name == null ? null : (String) paths.get(resolve(name));
	}

	/** The file of the user font name (without its "*") in folder, or null. */
	public static synchronized String getUserFontPath(String folder, String name) {
		if (folder == null || name == null)
			return null;
		String[] exts = { ".ttf", ".TTF", ".ttc", ".TTC" };
		for (int i = 0; i < exts.length; i++) {
			File f = new File(folder, name + exts[i]);
			if (f.isFile()) {
				paths.put("*" + name, f.getPath());
				return f.getPath();
			}
		}
		return null;
	}

	/** The style a font name tells: a name of a user font ("*...") naming Bold and/or Italic. */
	public static int getTrueTypeFontStyle(String name) {
		if (name == null)
			return -1;
		String n = name.toLowerCase();
		int style = Font.PLAIN;
		if (n.indexOf("bold") >= 0)
			style |= Font.BOLD;
		if (n.indexOf("italic") >= 0 || n.indexOf("oblique") >= 0)
			style |= Font.ITALIC;
		return style;
	}

	/**
	 * The style the face of font name gives when style is asked for: a loaded face has its own
	 * style, which the asked one is added to; a system face gives the style asked.
	 */
	public static synchronized int getTrueFontStyleForUser(String name, int style) {
		Font f = name == null ? null : (Font) loaded.get(resolve(name));
		return f == null ? style : (f.getStyle() | style);
	}

	/** The style that has to be added to font name's own to give style. */
	public static synchronized int getAddedFontStyleForUser(String name, int style) {
		Font f = name == null ? null : (Font) loaded.get(resolve(name));
		return f == null ? style : (style & ~f.getStyle());
	}

	/** The name of the loaded font to use for name in style. */
	public static synchronized String getMapFontNameForUser(String name, int style) {
		return resolve(name);
	}
}
