/*
 * Rebuilds a tree of JetObjects from the line-based JetC text form. read first checks the header's
 * magic word and version. readObject then builds each object recursively: value lines (readValue)
 * set its properties, G lines load their change-bys, and child objects are added to their
 * container. A reference may point anywhere in the tree, so it is kept as a fixup and resolved by
 * child-index path once the root is complete. The stream, line count and fixups live in fields, so
 * an instance reads one stream at a time.
 */
package jet.jetc;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * Reads a tree of JetObjects written by JetCWriter (see there for the form). Each object is made
 * by its no-argument constructor; its properties take the saved values and change-bys (a property
 * the object does not make itself is made from its saved class); its children are added in order.
 */
public class JetCReader {
	/**
	 * When true, each object is set editable right after it is made, before its properties are
	 * read.
	 */
	private boolean editable;

	/** A reference to an object of the tree, set once the whole tree is read. */
	private static class Fixup {
		/**
		 * Either prop is set (a property's value) or list and index are (an element of a list);
		 * path is the target's path as written.
		 */
		JetProperty prop;
		List list;
		int index;
		String path;
	}

	private List<Fixup> fixups;
	private BufferedReader in;
	private int lineNo;

	public JetCReader() {
	}

	/** Makes the objects read editable (setEditable on each). */
	public void setEditable() {
		editable = true;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Reads the tree from stream (not closed) and returns its root.
	 */
	public Object read(InputStream stream) throws ReadFailureException {
		try {
			return read(new InputStreamReader(stream, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new ReadFailureException(e);
		}
	}

	public Object read(Reader reader) throws ReadFailureException {
		in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
		lineNo = 0;
		fixups = new ArrayList<Fixup>();
		try {
			String[] head = next();
			if (head.length < 3 || !JetCWriter.MAGIC.equals(head[0]))
				throw new ReadFailureException("not a JetC stream");
			// A version that is older or equal is read; a newer one is refused.
			if (Integer.parseInt(head[1]) > JetCWriter.VERSION)
				throw new ReadFailureException("JetC version " + head[1] + " is newer than " + JetCWriter.VERSION);
			String[] first = next();
			JetObject root = readObject(first);
			// Applied only now, when every object exists, so a reference to an object written
			// later in the stream still resolves. A path that leads nowhere sets null.
			for (Fixup f : fixups) {
				JetObject target = resolve(root, f.path);
				if (f.prop != null)
					f.prop.setObject(target);
				else
					f.list.set(f.index, target);
			}
			return root;
		} catch (ReadFailureException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, such as an unknown class or a malformed number, is wrapped with
			// the line where it happened.
			ReadFailureException rf = new ReadFailureException("JetC line " + lineNo + ": " + e);
			rf.initCause(e);
			throw rf;
		} finally {
			fixups = null;
		}
	}

	private String[] next() throws IOException, ReadFailureException {
		String l = in.readLine();
		lineNo++;
		if (l == null)
			throw new ReadFailureException("JetC stream ends at line " + lineNo);
		// The limit -1 keeps trailing empty words, so the line "n " splits into "n" and "".
		return l.split(" ", -1);
	}

	private JetObject readObject(String[] line) throws Exception {
		if (line.length < 3 || !"O".equals(line[0]))
			throw new ReadFailureException("JetC line " + lineNo + ": an object was expected");
		Class<?> cls = Class.forName(line[1]);
		Constructor<?> c = cls.getDeclaredConstructor();
		c.setAccessible(true);
		JetObject obj = (JetObject) c.newInstance();
		// editable before its properties are read: a chart part's setEditable gives a new one its default place and size
		if (editable)
			obj.setEditable();
		obj.setInstNameDirectly(unescape(line[2]));
		while (true) {
			String[] l = next();
			if ("E".equals(l[0]))
				return obj;
			if ("P".equals(l[0])) {
				String pname = unescape(l[1]);
				JetProperty p = obj.nameToProperty(pname);
				// A property the object does not hold is made through its saved class's
				// (JetObject, String) constructor. It is added only when the object still lacks
				// that name afterwards.
				if (p == null) {
					Class<?> pc = Class.forName(l[2]);
					Constructor<?> pcc = pc.getDeclaredConstructor(JetObject.class, String.class);
					pcc.setAccessible(true);
					p = (JetProperty) pcc.newInstance(obj, pname);
					if (obj.nameToProperty(pname) == null)
						obj.addProperty(p);
				}
				Fixup f = new Fixup();
				Object v = readValue(next(), f);
				// A reference is deferred: the fixup remembers the property, whose value is left
				// untouched until the tree is complete.
				if (f.path != null) {
					f.prop = p;
					fixups.add(f);
				} else
					p.setObject(v);
				String[] g = next();
				if (!"G".equals(g[0]))
					throw new ReadFailureException("JetC line " + lineNo + ": change-bys were expected");
				// "~" unescapes to null, and then no change-bys are loaded.
				String chg = unescape(g[1]);
				if (chg != null)
					p.loadFullChangeBy(chg);
			} else if ("O".equals(l[0])) {
				// The child is read whole before its parent is checked for being a container; the
				// error message names the parent's class.
				JetObject child = readObject(l);
				if (!(obj instanceof JetContainable))
					throw new ReadFailureException("JetC line " + lineNo + ": " + line[1] + " holds no children");
				((JetContainable) obj).add(child);
			} else
				throw new ReadFailureException("JetC line " + lineNo + ": unknown item " + l[0]);
		}
	}

	/** Reads one value; a reference is left in ref (its path) and null returned. */
	private Object readValue(String[] l, Fixup ref) throws Exception {
		String t = l[0];
		String p = l.length > 1 ? l[1] : "";
		switch (t.charAt(0)) {
		case 'n': return null;
		case 's': return unescape(p);
		case 'i': return Integer.valueOf(p);
		case 'l': return Long.valueOf(p);
		case 'h': return Short.valueOf(p);
		case 'b': return Byte.valueOf(p);
		case 'd': return Double.valueOf(p);
		case 'f': return Float.valueOf(p);
		case 'z': return Boolean.valueOf(p);
		case 'c': return Character.valueOf((char) Integer.parseInt(p));
		case 'C': return new Color(Integer.parseInt(p), true);
		case 'F': return new Font(unescape(p), Integer.parseInt(l[2]), Integer.parseInt(l[3]));
		case 'D': return new Date(Long.parseLong(p));
		case 'Y': return Base64.getDecoder().decode(p);
		case 'R':
			ref.path = p;
			return null;
		case 'V':
		case 'A': {
			int n = Integer.parseInt(p);
			List list = t.charAt(0) == 'V' ? new Vector(n) : new ArrayList(n);
			for (int i = 0; i < n; i++) {
				Fixup f = new Fixup();
				list.add(readValue(next(), f));
				// A reference element stays null in the list until its fixup sets it by index. For
				// "V 2", "s a%20b", "R 0", the list is ["a b", null], and the root's first child
				// later fills index 1.
				if (f.path != null) {
					f.list = list;
					f.index = i;
					fixups.add(f);
				}
			}
			return list;
		}
		case 'H':
		case 'M': {
			int n = Integer.parseInt(p);
			Map map = t.charAt(0) == 'H' ? new Hashtable() : new HashMap();
			for (int i = 0; i < n; i++) {
				Object k = readValue(next(), new Fixup());
				Object v = readValue(next(), new Fixup());
				// Entries whose key or value reads as null, references included, are left out.
				if (k != null && v != null)
					map.put(k, v);
			}
			return map;
		}
		case 'J': {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p)));
			// The filter accepts classes of the java and jet packages and their subpackages, and
			// rejects any other class in the stream.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;jet.**;!*"));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		}
		default:
			throw new ReadFailureException("JetC line " + lineNo + ": unknown value type " + t);
		}
	}

	private static JetObject resolve(JetObject root, String path) {
		if ("~".equals(path))
			return null;
		if ("-".equals(path))
			return root;
		JetObject cur = root;
		// Each word is a child index, starting from the root: "0.2" is the third child of the
		// root's first child.
		for (String s : path.split("\\.")) {
			if (!(cur instanceof JetContainable))
				return null;
			Vector kids = ((JetContainable) cur).getChildren();
			int i = Integer.parseInt(s);
			// An index past the children, or a child that is not a JetObject, yields null, as a
			// non-container does.
			if (i >= kids.size() || !(kids.get(i) instanceof JetObject))
				return null;
			cur = (JetObject) kids.get(i);
		}
		return cur;
	}

	/** The reverse of JetCWriter.escape. */
	static String unescape(String s) {
		if ("~".equals(s))
			return null;
		if (s.indexOf('%') < 0)
			return s;
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A '%' needs two following characters to be decoded: "a%20b" gives "a b", while a
			// trailing "%2" is kept as written.
			if (c == '%' && i + 2 < s.length()) {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				b.append(c);
		}
		return b.toString();
	}
}
