package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.datastream.DSField;
import jet.report.mode.common.RptRenderer;

public class JetRptField extends JetRptTextObject {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public JetString format = new JetString(this, "Format");

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetString columnName = new JetString(this, "ColumnName");

	public JetUnitNumber runtimeColumnName = new JetUnitNumber(this, "RuntimeColumnName", 0);

	public JetString HAlignment = new JetString(this, "HAlignment");

	public JetBoolean isXheader = new JetBoolean(this, "IsXheader");

	public String sNFormat;

	public int iNDepth;

	public boolean bNIsXHeader;

	public JetString VAlignment = new JetString(this, "VAlignment");

	public int iNFontSize;

	public String sNFontFace;

	public boolean bFFormat;

	public JetString gotoDetail = new JetString(this, "GotoDetail");

	public JetProperty fontName = new JetProperty(this, "FontName");

	public JetString bold = new JetString(this, "Bold");

	public boolean bFWordWrap;

	public boolean bNWordWrap;

	public boolean bFAutoFit;

	public String sNColumnName;

	public boolean bFSuppressedIfNull;

	public boolean bNSuppressedIfNull;

	public boolean bNAutoFit;

	public boolean bFFontFace;

	public boolean bNBold;

	public boolean bNItalic;

	public JetString dataMappingFile = new JetString(this, "DataMappingFile");

	public JetString cNForeground = new JetString(this, "CNForeground");

	public JetString cNBackground = new JetString(this, "CNBackground");

	public boolean bNUnderline;

	public boolean bNStrikeOut;

	public JetString italic = new JetString(this, "Italic");

	public JetUnitNumber fontSize = new JetUnitNumber(this, "FontSize", 0);

	public boolean bFBold;

	public boolean bFItalic;

	public boolean bFShadow;

	public int iNAlignment;

	public RptRenderer getCurrentUsedRenderer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String[] parseRptName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnName(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getShadow(DSField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getIsXHeader(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getDepth(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String assembleRptName(String arg0, String arg1, Object arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getMaxWidth(DSField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getFontSize(DSField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
