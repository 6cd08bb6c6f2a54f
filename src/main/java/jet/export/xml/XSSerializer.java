package jet.export.xml;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jet.export.xml.xs.XSAttribute;

/**
 * The XML schema that the XML export writes against: with an old schema it is read and tells
 * which elements and attributes may be written; with a new schema (isNewXS) the schema is built
 * from what is written.
 * <p>
 * The schema is written as one global element a tag, its type named in its annotation, the
 * elements it may hold (by reference) and its attributes, each with the value that the first
 * element of the tag gave it as default.
 */
public class XSSerializer {

	/** The namespace of the schema instance attributes (the "xsi" prefix). */
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The namespace of the schema. */
	static final String XS = "http://www.w3.org/2001/XMLSchema";

	private boolean newXS;

	/** Tag to the name of its type, in the order the tags were added. */
	private Hashtable types = new Hashtable();
	private Vector tags = new Vector();
	/** Tag to the attributes declared (name to XSAttribute), in order. */
	private Hashtable attributes = new Hashtable();
	/** Tag to the tags of the elements it may hold. */
	private Hashtable children = new Hashtable();

	public XSSerializer(boolean newXS) {
		this.newXS = newXS;
	}

	/** Whether the schema is built from what is written. */
	public boolean isNewXS() {
		return newXS;
	}

	/** Whether names are turned into tags (through the tag table) before they are written. */
	public boolean usesTags() {
		// a schema read names its elements and attributes by their tags already
		return newXS;
	}

	/** The declaration of the attribute of that name for the element, or null when the schema has none. */
	public XSAttribute getAttribute(Element element, String attributeName) {
		Vector atts = (Vector) attributes.get(element.getTagName());
		for (int i = 0; atts != null && i < atts.size(); i++) {
			XSAttribute att = (XSAttribute) atts.elementAt(i);
			if (att.getName().equals(attributeName))
				return att;
		}
		return null;
	}

	/**
	 * Adds the attribute to the schema built for the element.
	 * @return whether the schema already declares it with that value as default, so it need not be written
	 */
	public boolean addAttribute(Element element, XSAttribute attribute) {
		XSAttribute old = getAttribute(element, attribute.getName());
		if (old == null) {
			Vector atts = (Vector) attributes.get(element.getTagName());
			if (atts == null)
				attributes.put(element.getTagName(), atts = new Vector());
			atts.addElement(attribute);
			return false;
		}
		return !old.isRequired() && !attribute.isRequired() && old.getDefault() != null
				&& old.getDefault().equals(attribute.getDefault());
	}

	/** Adds an element of that tag, of the type named, to the schema built. */
	public void addElement(String tagName, String typeName) {
		if (types.get(tagName) == null) {
			types.put(tagName, typeName == null ? "" : typeName);
			tags.addElement(tagName);
		}
	}

	/** Adds the child element under its parent to the schema built. */
	public void addChild(Element parent, Element child) {
		Vector kids = (Vector) children.get(parent.getTagName());
		if (kids == null)
			children.put(parent.getTagName(), kids = new Vector());
		if (!kids.contains(child.getTagName()))
			kids.addElement(child.getTagName());
	}

	/** The declaration of the element of that tag under the parent, or null when the schema allows none. */
	public Object getElement(Element parent, String tagName) {
		if (parent != null) {
			Vector kids = (Vector) children.get(parent.getTagName());
			if (kids == null || !kids.contains(tagName))
				return null;
		}
		return types.get(tagName);
	}

	/** Writes the schema to the file. */
	void write(File file) throws LoadXSDException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element schema = doc.createElementNS(XS, "xs:schema");
			doc.appendChild(schema);
			for (int i = 0; i < tags.size(); i++) {
				String tag = (String) tags.elementAt(i);
				Element el = xs(schema, "element");
				el.setAttribute("name", tag);
				xs(xs(el, "annotation"), "appinfo").setTextContent((String) types.get(tag));
				Element type = xs(el, "complexType");
				type.setAttribute("mixed", "true");
				Vector kids = (Vector) children.get(tag);
				if (kids != null) {
					Element choice = xs(type, "choice");
					choice.setAttribute("minOccurs", "0");
					choice.setAttribute("maxOccurs", "unbounded");
					for (int k = 0; k < kids.size(); k++)
						xs(choice, "element").setAttribute("ref", (String) kids.elementAt(k));
				}
				Vector atts = (Vector) attributes.get(tag);
				for (int k = 0; atts != null && k < atts.size(); k++) {
					XSAttribute att = (XSAttribute) atts.elementAt(k);
					Element a = xs(type, "attribute");
					a.setAttribute("name", att.getName());
					a.setAttribute("type", att.getType() == null ? "xs:string" : att.getType());
					if (!att.isRequired() && att.getDefault() != null)
						a.setAttribute("default", att.getDefault());
				}
			}
			doc.setXmlVersion("1.1");
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			throw new LoadXSDException("can't write the schema " + file, e);
		}
	}

	private static Element xs(Element parent, String name) {
		Element el = parent.getOwnerDocument().createElementNS(XS, "xs:" + name);
		parent.appendChild(el);
		return el;
	}

	/** Reads the schema of the file into this one. */
	void load(File file) throws LoadXSDException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element schema = f.newDocumentBuilder().parse(file).getDocumentElement();
			for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !"element".equals(n.getLocalName()))
					continue;
				Element el = (Element) n;
				String tag = el.getAttribute("name");
				NodeList info = el.getElementsByTagNameNS(XS, "appinfo");
				addElement(tag, info.getLength() > 0 ? info.item(0).getTextContent() : "");
				NodeList refs = el.getElementsByTagNameNS(XS, "element");
				Vector kids = new Vector();
				for (int k = 0; k < refs.getLength(); k++)
					kids.addElement(((Element) refs.item(k)).getAttribute("ref"));
				children.put(tag, kids);
				NodeList atts = el.getElementsByTagNameNS(XS, "attribute");
				Vector decls = new Vector();
				for (int k = 0; k < atts.getLength(); k++) {
					Element a = (Element) atts.item(k);
					decls.addElement(new XSAttribute(a.getAttribute("name"), a.getAttribute("type"),
							a.hasAttribute("default") ? a.getAttribute("default") : null));
				}
				attributes.put(tag, decls);
			}
		} catch (Exception e) {
			throw new LoadXSDException("can't load the schema " + file, e);
		}
	}
}
