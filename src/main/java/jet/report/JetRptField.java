package jet.report;

import jet.controls.JetEnumeration;
import jet.controls.JetStringList;
import jet.controls.JetMultiChoice;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptDataSet;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.controls.JetProperty;
import java.util.HashMap;
import java.util.Vector;
import java.awt.Color;
import jet.textobj.RtfDest;
import jet.textobj.Obj;
import jet.controls.JetObject;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.datastream.DSField;
import guitools.toolkit.Unit;
import jet.report.mode.common.RptRenderer;

public class JetRptField extends JetRptTextObject implements ConditionalFormatable, Renderable, jet.datastream.TextobjFieldable {

	/** The link of the object: to another report or to a URL. */
	public JetLink link = new JetLink(this, "Link");

	public JetStringList format = new JetStringList(this, "Format", "");

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetString columnName = new jet.controls.JetColumnName(this, "ColumnName");

	public JetString runtimeColumnName = new JetString(this, "RuntimeColumnName", "");

	public JetEnumeration HAlignment = new JetEnumeration(this, "HorizontalAlignment");

	public JetBoolean isXheader = new JetBoolean(this, "IsXHeader");

	/** The logical column of the field, 1 or 2 (as a chart's): a table's group name and titles take 2, on the table's grid. */
	public JetNumber logicColumn = new JetNumber(this, "LogicColumn", 1);

	public String sNFormat;

	public int iNDepth;

	public boolean bNIsXHeader;

	public JetEnumeration VAlignment = new JetEnumeration(this, "VerticalAlignment");

	public int iNFontSize;

	public String sNFontFace;

	public boolean bFFormat;

	public JetBoolean gotoDetail = new JetBoolean(this, "GotoDetail");

	/** The text style a new field starts with: the default face, black, an eighth of an inch high (FontSize, as a conditional format). */
	public JetFont fontName = new JetFont(this, "FontFace", "Default");

	public JetColor foreground = new JetColor(this, "Foreground", Color.black);

	public JetBoolean bold = new JetBoolean(this, "Bold");

	public boolean bFWordWrap;

	public boolean bNWordWrap;

	public boolean bFAutoFit;

	public String sNColumnName;

	public boolean bFSuppressedIfNull;

	public boolean bNSuppressedIfNull;

	public boolean bNAutoFit;

	public JetBoolean autoFit = new JetBoolean(this, "AutoFit");

	public JetBoolean wordWrap = new JetBoolean(this, "WordWrap");

	public boolean bFFontFace;

	public boolean bNBold;

	public boolean bNItalic;

	public JetString dataMappingFile = new JetString(this, "DataMappingFile");

	/** The text the field shows for a null value (property 640); unset, the result shows its own (the engine's "NULL" where it has one). */
	public JetString displayNull = new JetString(this, "DisplayNull");

	public Color cNForeground;

	public Color cNBackground;

	public boolean bNUnderline;

	public boolean bNStrikeOut;

	public JetBoolean italic = new JetBoolean(this, "Italic");

	public JetUnitNumber fontSize = new JetUnitNumber(this, "FontSize", Unit.convertInchToUnit(0.125));

	public boolean bFBold;

	public boolean bFItalic;

	public boolean bFShadow;

	public int iNAlignment;

	/** The renderer in use in the field's display mode, or null when it has no mode or renderer. */
	public RptRenderer getCurrentUsedRenderer() {
		return getJetRptMode() == null ? null : getJetRptMode().getCurrentRender();
	}

	/** Separates the report set, report and view in a full report name. */
	private static final String RPT_NAME_SEPARATOR = "|";

	/**
	 * The report set, report and view of a full report name (see assembleRptName); a part that
	 * is not given is null.
	 */
	public static String[] parseRptName(String name) {
		String[] ret = new String[3];
		if (name == null)
			return ret;
		String[] parts = name.split("\\|", 3);
		for (int i = 0; i < parts.length; i++)
			ret[i] = parts[i].length() == 0 && i > 0 ? null : parts[i];
		return ret;
	}

	/**
	 * The full name of the view of the report of the report set: the three names joined by
	 * RPT_NAME_SEPARATOR, the parts not given left out from the end.
	 */
	public static String assembleRptName(String rptSet, String rpt, String view) {
		StringBuilder b = new StringBuilder(rptSet == null ? "" : rptSet);
		if (rpt != null || view != null)
			b.append(RPT_NAME_SEPARATOR).append(rpt == null ? "" : rpt);
		if (view != null)
			b.append(RPT_NAME_SEPARATOR).append(view);
		return b.toString();
	}

	public JetMultiChoice filterOptions = new JetMultiChoice(this, "FilterOptions");

	public static void copyTxtPropsToJet(Obj chr, JetObject template, RtfDest rtf) {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- conditional formatting

	/** The conditional format list applied to this field, or null. */
	private transient JetRptConditionalFormatList cfList;

	private transient JetRptConditionalFormatList savedCfList;

	private transient Vector tempCTInfos;

	public void tempSaveConditionalFormatInfoVectorForCrosstab(Vector infos) {
		tempCTInfos = infos;
	}

	public Vector getTempSaveConditionalFormatInfoVectorForCrosstab() {
		return tempCTInfos;
	}

	public boolean hasConditionalFormat() {
		return cfList != null && !cfList.getChildren().isEmpty();
	}

	public JetRptConditionalFormatList getConditionalFormatList() {
		return cfList;
	}

	public void setConditionalFormatList(JetRptConditionalFormatList list) {
		cfList = list;
	}

	/** A field can be formatted on conditions when it has a data set to evaluate them on. */
	public boolean canDoConditionalFormatting() {
		return getDataSet() != null;
	}

	public JetRptReport getRptReport() {
		return JetRptReport.getReport(this);
	}

	/** The data set of the nearest data container that holds this field and has one, or null. */
	public JetRptDataSet getDataSet() {
		Object o = getParent();
		while (o instanceof JetObject) {
			if (o instanceof JetRptDataContainer) {
				JetRptDataSet ds = ((JetRptDataContainer) o).getDataSet();
				if (ds != null)
					return ds;
			}
			o = ((JetObject) o).getParent();
		}
		return null;
	}

	public void saveTemporaryConditionalFormatList(JetRptConditionalFormatList list) {
		savedCfList = list;
	}

	public JetRptConditionalFormatList getSavedTemporaryConditionalFormatList() {
		return savedCfList;
	}

	/** The property a conditional format controls by the given name. */
	public JetProperty getPropertyByCFControlName(String name) {
		return nameToProperty(name);
	}

	public HashMap<String, Integer> getIndecialMapForCF() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether this field stands in a text object. */
	private boolean textobjFieldable;

	public boolean isTextobjFieldable() {
		return textobjFieldable;
	}

	public void setTextobjFieldable(boolean textobjFieldable) {
		this.textobjFieldable = textobjFieldable;
	}
}
