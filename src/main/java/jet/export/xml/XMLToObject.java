/*
 * Reads an XML report file back into report objects and saves them to a binary file. The parser
 * has external entities and external DTD loading turned off. It finds the schema through the
 * root's noNamespaceSchemaLocation attribute. readObject then builds the tree recursively, asking
 * the schema whether each child element is an Object or a Property. Reference values can only be
 * set once the whole tree exists, so readValue leaves their paths in Fixup entries, and toObject
 * resolves these afterwards by walking child indices from the root.
 */
package jet.export.xml;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jet.Env;
import jet.JResource;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.export.xml.xs.XSAttribute;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;

/**
 * Reads report files written as XML back into report objects.
 */
public class XMLToObject {

	/** A reference to an object of the tree, set once the whole tree is read. */
	private static class Fixup {
		/**
		 * Where a resolved reference goes: into prop, into map under key, or into list at index;
		 * path is the dotted child-index path, "-" for the root and "~" for none.
		 */
		JetProperty prop;
		List list;
		int index;
		Map map;
		Object key;
		String path;
	}

	/** The schema that the XML file names. */
	private XSSerializer schema;
	/**
	 * Filled in document order while reading, and applied only after the root is complete.
	 */
	private List fixups = new ArrayList();

	private XMLToObject(XSSerializer schema) {
		this.schema = schema;
	}

	/**
	 * The XML tag of an object type: the tag JResource names for it, else the type itself.
	 */
	public static String getTag(String objType) {
		String tag = JResource.getXMLTag(objType);
		if (tag != null) {
			tag = tag.trim();
		}
		// A missing or blank tag from JResource falls back to the type, so "a.B" with no tag entry
		// stays "a.B".
		return (tag == null || tag.length() == 0) ? objType : tag;
	}

	/**
	 * A new, empty object of the kind that the XML tag stands for.
	 */
	public static JetObject createObject(String tag) {
		try {
			// The tag is taken as a class name and built with its no-argument constructor, even a
			// non-public one. Any failure, including a class that is not a JetObject, becomes an
			// IllegalArgumentException.
			Constructor c = Class.forName(tag).getDeclaredConstructor();
			c.setAccessible(true);
			return (JetObject) c.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("no report object of tag " + tag, e);
		}
	}

	/**
	 * Reads the XML file and writes the report objects it holds to the binary file.
	 * @return the names of the files written; the last one is the binary file
	 */
	public static Vector toObject(String xmlFileName, String binaryFileName)
			throws LoadXSDException, WriteFailureException, ReadFailureException {
		File xml = new File(xmlFileName);
		Element top;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			top = dbf.newDocumentBuilder().parse(xml).getDocumentElement();
		} catch (Exception e) {
			throw new ReadFailureException(e);
		}
		// getAttribute gives "" when the attribute is absent, hence the length check below.
		String location = top.getAttribute(XMLTags.xsiPrefix + ":noNamespaceSchemaLocation");
		if (location.length() == 0)
			throw new LoadXSDException(xmlFileName + " names no schema", null);
		File xsd = new File(location);
		// A relative location is resolved against the XML file's folder, not the working folder.
		if (!xsd.isAbsolute())
			xsd = new File(xml.getAbsoluteFile().getParentFile(), location);
		XSSerializer schema = new XSSerializer(false);
		schema.load(xsd);
		XMLToObject in = new XMLToObject(schema);
		JetObject root;
		try {
			root = in.readObject(top);
			// Done after the whole tree is read, since a path may name an object that appears
			// later in the document.
			for (int i = 0; i < in.fixups.size(); i++) {
				Fixup f = (Fixup) in.fixups.get(i);
				JetObject target = resolve(root, f.path);
				if (f.prop != null)
					f.prop.setObject(target);
				else if (f.map != null) {
					// Hashtable rejects null keys and values, so an unresolved target is put only
					// into a HashMap.
					if (target != null || f.map instanceof HashMap)
						f.map.put(f.key, target);
				} else
					f.list.set(f.index, target);
			}
		} catch (ReadFailureException e) {
			// Read failures pass through unchanged; any other exception is wrapped with the file
			// name and kept as the cause.
			throw e;
		} catch (Exception e) {
			ReadFailureException rf = new ReadFailureException(xmlFileName + ": " + e);
			rf.initCause(e);
			throw rf;
		}
		// saved under the name that the catalog and the designer save them: a report by its file name
		String name = new File(binaryFileName).getName();
		int type = Env.getFileType(name);
		ReportLoader.save(root, type == Env.FILE_CATALOG ? "Catalog" : Env.getFileName(name, type), binaryFileName);
		Vector files = new Vector();
		files.addElement(binaryFileName);
		return files;
	}

	/** The attribute of the element, or its default in the schema when the element leaves it out. */
	private String attribute(Element e, String name) {
		if (e.hasAttribute(name))
			return e.getAttribute(name);
		// An attribute the element leaves out takes its schema default; the result is null when
		// neither gives one.
		XSAttribute att = schema.getAttribute(e, name);
		return att == null ? null : att.getDefault();
	}

	private JetObject readObject(Element e) throws Exception {
		JetObject obj = createObject(e.getTagName());
		obj.setInstNameDirectly(e.hasAttribute(ObjectToXML.INST_NAME) ? e.getAttribute(ObjectToXML.INST_NAME) : null);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			// Non-null only when the schema lists the child's tag under this element's tag;
			// otherwise the last branch rejects the child.
			Object type = schema.getElement(e, c.getTagName());
			if (ObjectToXML.OBJECT.equals(type)) {
				if (!(obj instanceof JetContainable))
					throw new ReadFailureException(e.getTagName() + " holds no children");
				((JetContainable) obj).add(readObject(c));
			} else if (ObjectToXML.PROPERTY.equals(type)) {
				// The Name attribute carries the property name when it differs from the tag.
				String pname = c.hasAttribute(ObjectToXML.NAME) ? c.getAttribute(ObjectToXML.NAME) : c.getTagName();
				JetProperty p = obj.nameToProperty(pname);
				// A property the object lacks is built from the Class attribute through its
				// (JetObject, String) constructor. It is added only when that constructor did not
				// register it already.
				if (p == null) {
					Constructor pc = Class.forName(attribute(c, ObjectToXML.CLASS)).getDeclaredConstructor(JetObject.class, String.class);
					pc.setAccessible(true);
					p = (JetProperty) pc.newInstance(obj, pname);
					if (obj.nameToProperty(pname) == null)
						obj.addProperty(p);
				}
				Fixup f = new Fixup();
				Object v = readValue(c, f);
				// A reference is left unset here and stored by the fixup pass.
				if (f.path != null) {
					f.prop = p;
					fixups.add(f);
				} else
					p.setObject(v);
				p.loadFullChangeBy(attribute(c, ObjectToXML.CHANGE_BY));
			} else
				throw new ReadFailureException("the schema knows no element " + c.getTagName() + " in " + e.getTagName());
		}
		return obj;
	}

	/** Reads the value of the element; a reference is left in ref (its path) and null returned. */
	private Object readValue(Element e, Fixup ref) throws Exception {
		String kind = attribute(e, ObjectToXML.TYPE);
		String p = e.getTextContent();
		if ("Null".equals(kind))
			return null;
		if ("String".equals(kind))
			return p;
		if ("Integer".equals(kind))
			return Integer.valueOf(p);
		if ("Long".equals(kind))
			return Long.valueOf(p);
		if ("Short".equals(kind))
			return Short.valueOf(p);
		if ("Byte".equals(kind))
			return Byte.valueOf(p);
		if ("Double".equals(kind))
			return Double.valueOf(p);
		if ("Float".equals(kind))
			return Float.valueOf(p);
		if ("Boolean".equals(kind))
			return Boolean.valueOf(p);
		// The text is the character's numeric code, e.g. "65" gives 'A'.
		if ("Character".equals(kind))
			return Character.valueOf((char) Integer.parseInt(p));
		if ("Color".equals(kind))
			return new Color((int) Long.parseLong(p, 16), true);
		if ("Font".equals(kind)) {
			// Limit 3 keeps spaces in the name: "1 12 Dialog Input" gives style 1, size 12, name
			// "Dialog Input".
			String[] f = p.split(" ", 3);
			return new Font(f[2], Integer.parseInt(f[0]), Integer.parseInt(f[1]));
		}
		if ("Date".equals(kind))
			return new Date(Long.parseLong(p));
		if ("Bytes".equals(kind))
			return Base64.getDecoder().decode(p);
		if ("Reference".equals(kind)) {
			ref.path = p;
			return null;
		}
		if ("Serialized".equals(kind)) {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p)));
			// Only classes under java and jet packages may be read; any other class is rejected.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;jet.**;!*"));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		}
		// Only element children count, so whitespace text between Item elements is skipped.
		Vector items = new Vector();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				items.addElement(n);
		if ("Vector".equals(kind) || "ArrayList".equals(kind)) {
			List list = "Vector".equals(kind) ? new Vector(items.size()) : new ArrayList(items.size());
			for (int i = 0; i < items.size(); i++) {
				Fixup f = new Fixup();
				// A reference adds a null placeholder at index i, which the fixup later replaces
				// with set.
				list.add(readValue((Element) items.elementAt(i), f));
				if (f.path != null) {
					f.list = list;
					f.index = i;
					fixups.add(f);
				}
			}
			return list;
		}
		if ("Hashtable".equals(kind) || "HashMap".equals(kind)) {
			Map map = "Hashtable".equals(kind) ? new Hashtable() : new HashMap();
			// Items come in key, value pairs; a trailing unpaired item is ignored.
			for (int i = 0; i + 1 < items.size(); i += 2) {
				Object k = readValue((Element) items.elementAt(i), new Fixup());
				Fixup f = new Fixup();
				Object v = readValue((Element) items.elementAt(i + 1), f);
				// A Hashtable drops any pair whose key or value is null, since it cannot hold one.
				if (f.path != null && k != null) {
					f.map = map;
					f.key = k;
					fixups.add(f);
				} else if (map instanceof HashMap || (k != null && v != null))
					map.put(k, v);
			}
			return map;
		}
		throw new ReadFailureException("unknown value type " + kind + " of " + e.getTagName());
	}

	private static JetObject resolve(JetObject root, String path) {
		if ("~".equals(path))
			return null;
		if ("-".equals(path))
			return root;
		JetObject cur = root;
		// Each step is a child index, e.g. "0.2" is the third child of the root's first child. The
		// result is null when a step leaves the tree or reaches a non-JetObject.
		String[] steps = path.split("\\.");
		for (int s = 0; s < steps.length; s++) {
			if (!(cur instanceof JetContainable))
				return null;
			Vector kids = ((JetContainable) cur).getChildren();
			int i = Integer.parseInt(steps[s]);
			if (i >= kids.size() || !(kids.get(i) instanceof JetObject))
				return null;
			cur = (JetObject) kids.get(i);
		}
		return cur;
	}
}
