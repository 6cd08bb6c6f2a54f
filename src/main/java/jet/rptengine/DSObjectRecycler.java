/*
 * Caches detail sections from a rendered page so that later rows of the same detail template can
 * reuse a section object instead of allocating one, and builds result objects from integer type
 * codes. dumpDSPage scans a page and decides once per detail template, through setRecycleStatus,
 * whether its sections may be reused. It then passes each reusable section to dumpSection, which
 * stores it in a fixed 100-slot ring buffer. recycleSection takes the oldest cached section back
 * out if it matches the requested template and otherwise returns a new JDSSection.
 */
package jet.rptengine;

import java.util.Vector;

import jet.datastream.DSArea;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSInputControlObject;
import jet.datastream.DSLabel;
import jet.datastream.DSMapTextField;
import jet.datastream.DSMarker;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSOLEObj;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPolyLine;
import jet.datastream.DSSelectControlObject;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubBody;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;

public class DSObjectRecycler {

	// fixed-size ring buffer of cached sections, it never grows
	private int sectionSize = 100;
	/**
	 * secIn is the next slot to write and secOut the next slot to read; they are equal both when
	 * the buffer is empty and when it is full, so the two flags below tell those cases apart.
	 */
	private int secIn, secOut;
	private boolean isSectionFull;
	private boolean isSectionEmpty = true;
	private boolean secPos;
	private JDSSection section[] = new JDSSection[sectionSize];

	// for debug
	public boolean rec;

	private int normalHeight;

	/**
	 * Moves the recyclable detail sections of the page into the cache.
	 */
	void dumpDSPage(DSPage page) {
		Vector v = page.getChildren();
		for (int i = 0, size = v.size(); i < size; ++i) {
			JRObjectResult object = (JRObjectResult) v.elementAt(i);

			int type = object.getObjectType();
			// detail section
			if (type == 519) {
				// Type 519 is the detail section, so the cast to JDSSection and the template cast
				// to JetRptDetailPanel rely on that check.
				JDSSection sec = (JDSSection) object;
				JetRptDetailPanel detail = (JetRptDetailPanel) sec.getTemplate();
				int normalSize = detail.iNHeight; // height without rendering
				// The refreshed flag makes the recycle status be computed only on the first page
				// that meets this template; later pages reuse the stored result.
				if (!detail.isRefreshed()) {
					setRecycleStatus(detail);
					detail.setRefreshed(true);
				}

				int curSize = sec.getHeight(); // the height after rendering
				// A section whose rendered height differs from its unrendered height was laid out
				// for its own content, so only sections that kept the normal height are cached.
				if ((curSize == normalSize) && detail.canBeRecycled()) {
					dumpSection(sec);
				}

			}
		}
	}

	/**
	 * Marks the template recyclable only if caching is on (bNCache), the template is not invisible
	 * or suppressed, and every child passes all checks. A child fails if it is a subreport or
	 * crosstab, has any bFX, bFY, bFWidth, bFHeight, bFSuppressed or bFInvisible flag set, or is a
	 * field with word wrap, auto fit or suppress-if-null flags. The first failure sets false and
	 * returns; a template with no children is recyclable.
	 */
	public static void setRecycleStatus(JetRptDetailPanel temp) {
		if (!temp.bNCache) {
			temp.setRecycled(false);
			return;
		}
		if (temp.bFInvisible || temp.bFSuppressed) {
			temp.setRecycled(false);
			return;
		}
		Vector v = temp.getChildren();
		for (int i = 0; i < v.size(); ++i) {
			JRObjectTemplate object = (JRObjectTemplate) v.elementAt(i);
			if (object instanceof JetRptSubReport
					|| object instanceof JetRptCTCrossTab) {
				temp.setRecycled(false);
				return;
			}

			if (object.bFX || object.bFY || object.bFWidth || object.bFHeight
					|| object.bFSuppressed || object.bFInvisible) {
				temp.setRecycled(false);
				return;
			}

			if (object instanceof JetRptDBField) {
				JetRptDBField dbFld = (JetRptDBField) object;
				if (dbFld.bFSuppressedIfNull || dbFld.bNSuppressedIfNull
						|| dbFld.bFWordWrap || dbFld.bNWordWrap
						|| dbFld.bFAutoFit || dbFld.bNAutoFit) {
					temp.setRecycled(false);
					return;
				}
			} else if (object instanceof JetRptSystemField) {
				JetRptSystemField fld = (JetRptSystemField) object;
				// For system field types 12 and 8 the bN wrap and auto-fit flags also block
				// recycling; other system field types are checked only on their bF flags.
				int fldType = fld.iNFieldType;
				if (fld.bFWordWrap
						|| fld.bFAutoFit
						|| ((fldType == 12 || fldType == 8)
								&& (fld.bNWordWrap || fld.bNAutoFit))) {
					temp.setRecycled(false);
					return;
				}
			} else if (object instanceof JetRptField) {
				JetRptField fld = (JetRptField) object;
				if (fld.bFWordWrap || fld.bFAutoFit) {
					temp.setRecycled(false);
					return;
				}
			}
		}
		temp.setRecycled(true);
	}

	/**
	 * Appends at secIn and wraps at sectionSize. For example, after 100 dumps with no recycling,
	 * secIn returns to 0, which equals secOut, and the buffer is marked full. While it is full,
	 * further sections are dropped without being cached.
	 */
	void dumpSection(JDSSection jdsSection) {
		if (isSectionFull)
			return; // the cache is full
		// Detaches the section from the page it came from before it is held in the cache.
		jdsSection.setParent(null);
		section[secIn++] = jdsSection;
		if (secIn >= sectionSize)
			secIn = 0;
		if (secIn == secOut)
			isSectionFull = true;
		isSectionEmpty = false;
	}

	/**
	 * Works first in, first out and looks only at the oldest entry. If that entry belongs to
	 * another template, nothing is removed and a new section is returned, so the entry stays at
	 * the head until a matching request arrives. On a hit the read index advances and wraps, the
	 * full flag is cleared, and rec is set.
	 */
	public JDSSection recycleSection(JetRptDetailPanel rpt) {
		if (!isSectionEmpty) {
			JDSSection obj = section[secOut];
			if (rpt == (JetRptDetailPanel) obj.getTemplate()) {
				secOut++;
				if (secOut >= sectionSize)
					secOut = 0;
				if (secOut == secIn)
					isSectionEmpty = true;
				isSectionFull = false;
				rec = true;
				return obj;
			}
		}
		return new JDSSection();
	}

	void emptyRecycler() {
		// Drops the whole buffer array, including every cached section.
		section = null;
	}

	/**
	 * @param type Int
	 * @return JRObjectResult
	 */
	public JRObjectResult recycleADSObject(int type) {

		// No pooling happens here: every call allocates a new object through createDSObject.
		return createDSObject(type);
	}

	/**
	 * @param type Int
	 * @return JRObjectResult
	 */
	private static final JRObjectResult createDSObject(int type) {
		JRObjectResult dsObj = null;
		switch (type) {
			case 18:
			case 19:
			case 20:
			case 22:
			case 23:
				dsObj = new DSShape();
				break;
			case 33:
				dsObj = new JDSSubReport();
				break;
			case 34:
				dsObj = new JDSCrossTab();
				break;
			case 36:
				dsObj = new JDSTextObj();
				break;
			case 40:
				dsObj = new JDSMap();
				break;
			case 41:
				dsObj = new DSArea();
				break;
			case 45:
				dsObj = new JDSSubReport();
				break;
			case 46:
				dsObj = new DSTabular();
				break;
			case 47:
				dsObj = new DSTabularCell();
				break;
			case 69:
			case 70:
			case 72:
			case 74:
				dsObj = new JRObjectResult();
				break;
			case 71:
				dsObj = new DSChartPlatform();
				break;
			case 128:
			case 129:
				dsObj = new JDSPicture();
				break;
			case 257:
				dsObj = new JDSField();
				break;
			case 258:
				dsObj = new JDSDBField();
				break;
			case 260:
				dsObj = new JDSSystemField();
				break;
			case 261:
				dsObj = new JDSParameterField();
				break;
			case 263:
				dsObj = new DSCTField();
				break;
			case 264:
				dsObj = new DSBarcode();
				break;
			case 265:
				dsObj = new DSLabel();
				break;
			case 266:
				dsObj = new JDSOtherField();
				break;
			case 513:
			case 514:
			case 515:
			case 516:
			case 517:
			case 518:
			case 519:
			case 2561:
			case 2562:
			case 2563:
			case 2564:
				dsObj = new JDSSection();
				break;
			case 2565:
			case 262181:
				dsObj = new DSTextBox();
				break;
			case 65537:
				dsObj = new DSInputControlObject();
				break;
			case 65538:
				dsObj = new DSSelectControlObject();
				break;
			case 65539:
				dsObj = new DSGroupControlImg();
				break;
			case 65540:
				dsObj = new DSFilterControl();
				break;
			case 65541:
				dsObj = new DSNavigateButton();
				break;
			case 65542:
				dsObj = new DSSlider();
				break;
			case 262177:
				dsObj = new DSBody();
				break;
			case 262178:
				dsObj = new DSParagraph();
				break;
			case 262182:
				dsObj = new DSSubBody();
				break;
			case 262183:
				dsObj = new DSMultiValueContainer();
				break;
			case 262184:
				dsObj = new DSParameterForm();
				break;
			case 262185:
				dsObj = new DSNavigateControl();
				break;
			case 393238:
				dsObj = new DSPolyLine();
				break;
			case 393473:
				dsObj = new DSMapTextField();
				break;
			case 393513:
				dsObj = new DSAreaLabel();
				break;
			case 393514:
				dsObj = new DSAreaDBField();
				break;
			case 1048578:
				dsObj = new DSOLEObj();
				break;
			case 33554465:
				dsObj = new DSGMap();
				break;
			case 33554466:
				dsObj = new DSMarker();
				break;
			default:
				break;
		}

		return dsObj;
	}

}
