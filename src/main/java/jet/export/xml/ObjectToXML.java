package jet.export.xml;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jet.Env;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;

/**
 * Writes the report objects of a binary report file as XML.
 * <p>
 * An object is an element tagged by its class, with its instance name (InstName), its
 * properties and then its children. A property is an element tagged by its name (Name holds the
 * name when the tag differs), with its class (Class), its change-bys (ChangeBy), the kind of its
 * value (Type) and the value: the text of a simple value, an Item element for each value of a
 * list and for each key and value of a map, the path of a referred object of the tree (as in the
 * binary file). The schema built from what is written is saved beside the XML and names the
 * element types (Object, Property, Item) and each attribute's default, which an element leaves
 * out.
 */
public class ObjectToXML extends XMLTags {

	static final String OBJECT = "Object";
	static final String PROPERTY = "Property";
	static final String ITEM = "Item";
	static final String TYPE = "Type";
	static final String CLASS = "Class";
	static final String CHANGE_BY = "ChangeBy";
	static final String NAME = "Name";
	static final String INST_NAME = "InstName";
	static final String XS_STRING = "xs:string";

	/** The paths of the objects of the tree, by the indices of the children from the root. */
	private IdentityHashMap paths = new IdentityHashMap();

	/**
	 * Reads the binary file and writes its objects to the XML file.
	 * @return the names of the files written; the last one is the XML file
	 */
	public static Vector JetFileToXML(String binaryFileName, String xmlFileName)
			throws WriteFailureException, LoadXSDException {
		JetObject root;
		try {
			root = new LoaderNoCache(binaryFileName).loadNoInit();
		} catch (ReadFailureException e) {
			throw new WriteFailureException(e);
		}
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new LoadXSDException("no XML document builder", e);
		}
		// XML 1.1, so that the control characters of the values (the change-bys' separators) are written
		doc.setXmlVersion("1.1");
		XSSerializer schema = new XSSerializer(true);
		ObjectToXML out = new ObjectToXML();
		out.setDocument(doc);
		out.setSchema(schema);
		out.collectPaths(root, "-");
		Element top;
		try {
			top = out.writeObject(null, root);
		} catch (IOException e) {
			throw new WriteFailureException(e);
		}
		File xml = new File(xmlFileName);
		File xsd = new File(xml.getAbsoluteFile().getParentFile(), Env.delXMLExt(xml.getName()) + ".xsd");
		top.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + xsiPrefix, notation);
		top.setAttributeNS(notation, xsiPrefix + ":noNamespaceSchemaLocation", xsd.getName());
		doc.appendChild(top);
		schema.write(xsd);
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(xml));
		} catch (TransformerException e) {
			throw new WriteFailureException(e);
		}
		Vector files = new Vector();
		files.addElement(xsd.getPath());
		files.addElement(xml.getPath());
		return files;
	}

	private void collectPaths(JetObject obj, String path) {
		paths.put(obj, path);
		if (obj instanceof JetContainable) {
			Vector kids = ((JetContainable) obj).getChildren();
			for (int i = 0; i < kids.size(); i++)
				if (kids.get(i) instanceof JetObject)
					collectPaths((JetObject) kids.get(i), "-".equals(path) ? String.valueOf(i) : path + "." + i);
		}
	}

	private Element writeObject(Element parent, JetObject obj) throws IOException {
		Element e = createChildElement(parent, obj.getClass().getName(), null, false, OBJECT);
		addAttribute(e, INST_NAME, obj.getInstName(), XS_STRING, true);
		// properties in name order, as the binary file has them
		TreeSet names = new TreeSet();
		for (Enumeration en = obj.getProperties().keys(); en.hasMoreElements();)
			names.add(String.valueOf(en.nextElement()));
		for (Object n : names) {
			String name = (String) n;
			JetProperty p = obj.nameToProperty(name);
			if (p == null || p.isTransient())
				continue;
			Element pe = writeValue(e, name, p.getNormalObject(), PROPERTY);
			if (!lookupTag(name).equals(name))
				addAttribute(pe, NAME, name, XS_STRING, true);
			addAttribute(pe, CLASS, p.getClass().getName(), XS_STRING);
			addAttribute(pe, CHANGE_BY, p.saveFullChangeBy(), XS_STRING);
		}
		if (obj instanceof JetContainable) {
			Vector kids = ((JetContainable) obj).getChildren();
			for (int i = 0; i < kids.size(); i++)
				if (kids.get(i) instanceof JetObject)
					writeObject(e, (JetObject) kids.get(i));
		}
		return e;
	}

	/** Writes the value as an element of that name under the parent. */
	private Element writeValue(Element parent, String name, Object v, String elementType) throws IOException {
		String kind;
		String text = null;
		if (v == null)
			kind = "Null";
		else if (v instanceof String || v instanceof Integer || v instanceof Long || v instanceof Short
				|| v instanceof Byte || v instanceof Double || v instanceof Float || v instanceof Boolean) {
			kind = v.getClass().getSimpleName();
			text = v.toString();
		} else if (v instanceof Character) {
			kind = "Character";
			text = String.valueOf((int) ((Character) v).charValue());
		} else if (v instanceof Color) {
			kind = "Color";
			text = formatColor((Color) v);
		} else if (v instanceof Font) {
			Font f = (Font) v;
			kind = "Font";
			text = f.getStyle() + " " + f.getSize() + " " + f.getName();
		} else if (v instanceof Date && v.getClass() == Date.class) {
			kind = "Date";
			text = String.valueOf(((Date) v).getTime());
		} else if (v instanceof byte[]) {
			kind = "Bytes";
			text = Base64.getEncoder().encodeToString((byte[]) v);
		} else if (v instanceof JetObject) {
			kind = "Reference";
			text = (String) paths.get(v);
			if (text == null)
				text = "~";
		} else if ((v instanceof List && (v.getClass() == Vector.class || v.getClass() == java.util.ArrayList.class))
				|| (v instanceof Map && (v.getClass() == java.util.Hashtable.class || v.getClass() == java.util.HashMap.class)))
			kind = v.getClass().getSimpleName();
		else if (v instanceof Serializable) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bytes);
			oos.writeObject(v);
			oos.close();
			kind = "Serialized";
			text = Base64.getEncoder().encodeToString(bytes.toByteArray());
		} else
			throw new IOException("can't write a value of " + v.getClass().getName());
		Element e = createChildElement(parent, name, text, false, elementType);
		addAttribute(e, TYPE, kind, XS_STRING);
		if (v instanceof List) {
			List l = (List) v;
			for (int i = 0; i < l.size(); i++)
				writeValue(e, ITEM, l.get(i), ITEM);
		} else if (v instanceof Map) {
			for (Object o : ((Map) v).entrySet()) {
				Map.Entry en = (Map.Entry) o;
				writeValue(e, ITEM, en.getKey(), ITEM);
				writeValue(e, ITEM, en.getValue(), ITEM);
			}
		}
		return e;
	}
}
