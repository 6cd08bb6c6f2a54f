/*
 * Keeps a crosstab's layout settings as properties, beside plain boolean and int fields with bN
 * and iN names, and reads its VerticalLayout for one record of a result.
 */
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.rptengine.JDSCrossTab;

public class JetRptCTCrossTab extends JetRptDataContainer {

	/** Of the kind of object a cross tab is (the creators and results tell it by 34). */
	public JetRptCTCrossTab() {
		setObjectType(34);
	}

	public JetBoolean repeatAgg = new JetBoolean(this, "RepeatAgg");

	/**
	 * BoundaryValue starts at 0; of the gap settings only BGap is given a starting value (0),
	 * while HGap and VGap get none.
	 */
	public JetNumber boundaryValue = new JetNumber(this, "BoundaryValue", 0);

	public JetBoolean verticalLayout = new JetBoolean(this, "VerticalLayout");

	public JetBoolean columnTotalOnLeft = new JetBoolean(this, "ColumnTotalOnLeft");

	public JetBoolean rowTotalOnTop = new JetBoolean(this, "RowTotalOnTop");

	public JetUnitNumber hGap = new JetUnitNumber(this, "HGap");

	public JetUnitNumber vGap = new JetUnitNumber(this, "VGap");

	public boolean bNRowTotalOnTop;

	public boolean bNColumnTotalOnLeft;

	public JetBoolean suppressEmpty = new JetBoolean(this, "SuppressEmpty");

	/**
	 * RepeatRowHeader and AvoidOrphanHeader are text properties, though the bN fields named after
	 * them are booleans.
	 */
	public JetString repeatRowHeader = new JetString(this, "RepeatRowHeader");

	public JetString avoidOrphanHeader = new JetString(this, "AvoidOrphanHeader");

	public boolean bNVerticalLayout;

	public int iNBoundaryValue;

	public boolean bNRepeatRowHeader;

	public boolean bNAvoidOrphanHeader;

	public boolean bNHasBorder;

	public JetBoolean isTableStyle = new JetBoolean(this, "IsTableStyle");

	public JetBoolean suppressColumnHeader = new JetBoolean(this, "SuppressColumnHeader");

	public JetBoolean suppressRowHeader = new JetBoolean(this, "SuppressRowHeader");

	public JetBoolean isOutSideAggTitle = new JetBoolean(this, "IsOutSideAggTitle");

	public JetUnitNumber bGap = new JetUnitNumber(this, "BGap", 0);

	public int iNHorizontalGap;

	public int iNVerticalGap;

	/** The VerticalLayout of the crosstab's result, of the record where a formula gives it. */
	public boolean getVerticalLayout(JDSCrossTab dso, Object rec) {
		// The record is cast to jet.connect.Record, so a record of any other class throws
		// ClassCastException; runtimeValue and booleanValue are inherited.
		return booleanValue(runtimeValue(dso, "VerticalLayout", (jet.connect.Record) rec));
	}

	/**
	 * The current row and column block indexes are text properties, not numbers.
	 */
	public JetString currentRowBlockIndex = new JetString(this, "CurrentRowBlockIndex");

	public JetString currentColBlockIndex = new JetString(this, "CurrentColBlockIndex");
}
