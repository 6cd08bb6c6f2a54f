package jet.jetc;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.reportset.JetRptReportSet;

/**
 * Writes a tree of JetObjects (a report set, a report, a catalog, a library component) in the
 * JetC text form that JetCReader reads back.
 * <p>
 * The form is UTF-8 text, one item a line, each word escaped so that it holds no blank:
 * <pre>
 * JETC 1 name
 * O class instName          an object; its properties, then its children, then E
 * P name propertyClass      a property: its value (below), then G changeBy
 * G changeBy                the property's saved change-bys (~ for none)
 * E                         end of the object
 * </pre>
 * A value is one line "type payload": n (null), s (string), i, l, h, b, d, f (int, long, short,
 * byte, double, float), z (boolean), c (char), C (color, ARGB), F (font: name style size), D
 * (date, milliseconds), Y (bytes, base64), V count (a list, then its values), H count (a map,
 * then key and value of each entry), R path (an object of the same tree, by the indices of the
 * children from the root; "-" is the root, ~ an object outside the tree), J base64 (any other
 * serializable value).
 */
public class JetCWriter {
	static final String MAGIC = "JETC";
	static final int VERSION = 1;

	private IdentityHashMap<JetObject, String> paths;
	private Writer out;

	public JetCWriter() {
	}

	/**
	 * Writes root and its tree to stream, under the given name. The stream is flushed, not closed.
	 */
	public void write(JetObject root, OutputStream stream, String name) throws WriteFailureException {
		try {
			out = new OutputStreamWriter(stream, "UTF-8");
			paths = new IdentityHashMap<JetObject, String>();
			collectPaths(root, "-");
			out.write(MAGIC + " " + VERSION + " " + escape(name) + "\n");
			writeObject(root);
			out.flush();
		} catch (IOException e) {
			throw new WriteFailureException(e);
		} finally {
			paths = null;
		}
	}

	private void collectPaths(JetObject obj, String path) {
		paths.put(obj, path);
		if (obj instanceof JetContainable) {
			Vector kids = children(obj);
			for (int i = 0; i < kids.size(); i++)
				if (kids.get(i) instanceof JetObject)
					collectPaths((JetObject) kids.get(i), "-".equals(path) ? String.valueOf(i) : path + "." + i);
		}
	}

	private void writeObject(JetObject obj) throws IOException {
		out.write("O " + obj.getClass().getName() + " " + escape(obj.getInstName()) + "\n");
		// Properties in name order, so that a tree is always written the same way.
		TreeSet<String> names = new TreeSet<String>();
		for (Enumeration e = obj.getProperties().keys(); e.hasMoreElements();)
			names.add(String.valueOf(e.nextElement()));
		for (String name : names) {
			JetProperty p = obj.nameToProperty(name);
			if (p == null || p.isTransient())
				continue;
			out.write("P " + escape(name) + " " + p.getClass().getName() + "\n");
			writeValue(p.getNormalObject());
			out.write("G " + escape(p.saveFullChangeBy()) + "\n");
		}
		if (obj instanceof JetContainable) {
			Vector kids = children(obj);
			for (int i = 0; i < kids.size(); i++)
				if (kids.get(i) instanceof JetObject)
					writeObject((JetObject) kids.get(i));
		}
		out.write("E\n");
	}

	/** The children written of obj: a self-contained set's bound catalog after its own (it reads back bound). */
	private static Vector children(JetObject obj) {
		Vector kids = ((JetContainable) obj).getChildren();
		if (!(obj instanceof JetRptReportSet) || ((JetRptReportSet) obj).getBindUniverse() == null)
			return kids;
		kids = new Vector(kids);
		kids.add(((JetRptReportSet) obj).getBindUniverse());
		return kids;
	}

	private void writeValue(Object v) throws IOException {
		if (v == null)
			line("n", "");
		else if (v instanceof String)
			line("s", escape((String) v));
		else if (v instanceof Integer)
			line("i", v.toString());
		else if (v instanceof Long)
			line("l", v.toString());
		else if (v instanceof Short)
			line("h", v.toString());
		else if (v instanceof Byte)
			line("b", v.toString());
		else if (v instanceof Double)
			line("d", v.toString());
		else if (v instanceof Float)
			line("f", v.toString());
		else if (v instanceof Boolean)
			line("z", v.toString());
		else if (v instanceof Character)
			line("c", String.valueOf((int) ((Character) v).charValue()));
		else if (v instanceof Color)
			line("C", String.valueOf(((Color) v).getRGB()));
		else if (v instanceof Font) {
			Font f = (Font) v;
			line("F", escape(f.getName()) + " " + f.getStyle() + " " + f.getSize());
		} else if (v instanceof Date && v.getClass() == Date.class)
			line("D", String.valueOf(((Date) v).getTime()));
		else if (v instanceof byte[])
			line("Y", Base64.getEncoder().encodeToString((byte[]) v));
		else if (v instanceof JetObject) {
			String path = paths.get(v);
			line("R", path == null ? "~" : path);
		} else if (v instanceof List && (v.getClass() == Vector.class || v.getClass() == java.util.ArrayList.class)) {
			List l = (List) v;
			line(v.getClass() == Vector.class ? "V" : "A", String.valueOf(l.size()));
			for (int i = 0; i < l.size(); i++)
				writeValue(l.get(i));
		} else if (v instanceof Map && (v.getClass() == java.util.Hashtable.class || v.getClass() == java.util.HashMap.class)) {
			Map m = (Map) v;
			line(v.getClass() == java.util.Hashtable.class ? "H" : "M", String.valueOf(m.size()));
			for (Object o : m.entrySet()) {
				Map.Entry en = (Map.Entry) o;
				writeValue(en.getKey());
				writeValue(en.getValue());
			}
		} else if (v instanceof Serializable) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bytes);
			oos.writeObject(v);
			oos.close();
			line("J", Base64.getEncoder().encodeToString(bytes.toByteArray()));
		} else
			throw new IOException("can't write a value of " + v.getClass().getName());
	}

	private void line(String type, String payload) throws IOException {
		out.write(type);
		out.write(' ');
		out.write(payload);
		out.write('\n');
	}

	/** The text with '%', blanks and line ends written as %XX; null is "~" and "~" is "%7E". */
	static String escape(String s) {
		if (s == null)
			return "~";
		StringBuilder b = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' || c == '~' || c <= ' ')
				b.append('%').append(Character.forDigit(c >> 4 & 15, 16)).append(Character.forDigit(c & 15, 16));
			else
				b.append(c);
		}
		return b.toString();
	}
}
