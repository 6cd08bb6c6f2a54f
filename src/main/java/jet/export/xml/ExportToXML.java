package jet.export.xml;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jet.bean.XmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExportUtil;
import jet.util.EngineErrorListener;

/**
 * Exports the report result of a communicator to an XML file: a Page element a page, in it a
 * Label or Field element a field (a Field a paragraph's line of text; named by its object) holding
 * the field's text, in page order.
 */
public class ExportToXML implements OutputControl {

	/**
	 * Exports the result of the communicator as the parameter says.
	 * @return the names of the files written
	 */
	public static Vector export(Communicator comm, XmlParameter param) throws ExpException {
		return export(comm, param, null);
	}

	/**
	 * Exports the result of the communicator as the parameter says; the listeners (may be null)
	 * are told of the errors met.
	 * @return the names of the files written
	 */
	public static Vector export(Communicator comm, XmlParameter param, EngineErrorListener[] listeners)
			throws ExpException {
		String fileName = param.getXmlFileName();
		AbstractExporter.checkFilePathExist(fileName);
		try {
			comm.waitFinished();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element report = doc.createElement("Report");
			doc.appendChild(report);
			for (CommEnumeration pages = new CommEnumeration(comm); pages.hasMoreElements();) {
				ExportUtil.checkStop(comm);
				DSPage page = (DSPage) pages.nextElement();
				if (page == null)
					continue;
				Element pageElement = doc.createElement("Page");
				pageElement.setAttribute("number", String.valueOf(page.getPageNum()));
				report.appendChild(pageElement);
				List fields = ExportUtil.getFields(page);
				for (int i = 0; i < fields.size(); i++) {
					JRObjectResult field = (JRObjectResult) fields.get(i);
					// only the data: labels are left out
					if (param.isOnlyData() && field instanceof DSLabel)
						continue;
					String name = field.getJetObjInstName();
					Element e = doc.createElement(field instanceof DSLabel ? "Label" : "Field");
					if (name != null)
						e.setAttribute("name", name);
					String text = field instanceof DSParagraphText ? ((DSParagraphText) field).getText() : field.toString();
					e.appendChild(doc.createTextNode(text == null ? "" : text));
					pageElement.appendChild(e);
				}
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				t.transform(new DOMSource(doc), new StreamResult(out));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			if (listeners != null) {
				for (int i = 0; i < listeners.length; i++)
					listeners[i].noteError(Thread.currentThread(), e, 1, fileName);
			}
			throw new ExpException(e);
		}
		Vector files = new Vector();
		files.add(fileName);
		return files;
	}
}
