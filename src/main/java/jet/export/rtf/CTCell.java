package jet.export.rtf;

import jet.datastream.CTGridInfo;
import jet.datastream.DSField;

/**
 * A cell of a crosstab laid out as an RTF table: its grid, field, size, spans and merge marks.
 */
class CTCell {

	int _width;
	int _height;
	int _rowSpan;
	int _colSpan;
	boolean _isMergeHead;
	boolean _isMergeRowHead;
	DSField _object;
	private CTGridInfo gridInfo;

	CTCell(CTGridInfo gridInfo) {
		this.gridInfo = gridInfo;
	}

	CTGridInfo getGridInfo() {
		return gridInfo;
	}
}
