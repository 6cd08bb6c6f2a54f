package jet.xml.model;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the structure of XML data: each kind of element (by name, under its parent) once, with
 * the attributes found on any of its occurrences.
 */
public class FetchXMLStruct {
	/** The structure of the XML document at uri (a URL or a file), or null when it can't be read. */
	public static ElementNode fetch(String uri) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(false);
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			java.io.File file = new java.io.File(uri);
			org.w3c.dom.Document doc = file.exists() ? b.parse(file) : b.parse(uri);
			Element root = doc.getDocumentElement();
			ElementNode node = new ElementNode(root.getTagName());
			merge(node, root);
			return node;
		} catch (Exception e) {
			return null;
		}
	}

	private static void merge(ElementNode node, Element e) {
		NamedNodeMap atts = e.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			String n = atts.item(i).getNodeName();
			if (!node.getAttributs().containsKey(n))
				node.addAttribute(new AttValuesNode(n));
		}
		NodeList kids = e.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			Node k = kids.item(i);
			if (k.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element ke = (Element) k;
			ElementNode child = node.findChildByName(ke.getTagName());
			if (child == null) {
				child = new ElementNode(ke.getTagName());
				node.appendChild(child);
			}
			merge(child, ke);
		}
	}
}
