package jet.report;

import java.awt.Color;
import jet.textobj.RtfDest;
import jet.textobj.Obj;
import jet.controls.JetObject;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.datastream.DSField;
import jet.report.mode.common.RptRenderer;

public class JetRptField extends JetRptTextObject {

	public JetString format = new JetString(this, "Format");

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetString columnName = new JetString(this, "ColumnName");

	public JetString runtimeColumnName = new JetString(this, "RuntimeColumnName");

	public JetString HAlignment = new JetString(this, "HAlignment");

	public JetBoolean isXheader = new JetBoolean(this, "IsXHeader");

	public String sNFormat;

	public int iNDepth;

	public boolean bNIsXHeader;

	public JetString VAlignment = new JetString(this, "VAlignment");

	public int iNFontSize;

	public String sNFontFace;

	public boolean bFFormat;

	public JetString gotoDetail = new JetString(this, "GotoDetail");

	public JetString fontName = new JetString(this, "FontName");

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

	public Color cNForeground;

	public Color cNBackground;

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

	public static String assembleRptName(String arg0, String arg1, Object arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetString filterOptions = new JetString(this, "FilterOptions");

	public static void copyTxtPropsToJet(Obj arg0, JetObject arg1, RtfDest arg2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
