/*
 * Holds a cell range on a named sheet that starts at one cell and grows cell by cell along one row
 * or one column.
 */
package jet.export.excel.chart;

class RowColRange {
	 private int br;
	 private int bc;
	 private int er;
	 private int ec;
	 private String sheetName;
		 
	 RowColRange(String sheetname, int r, int c){
		br=r;
		er=br;
		bc=c;
		ec=bc;
		sheetName=sheetname;
	}
	
	String getSheetName(){
		return this.sheetName;
	}
	/**
	 * Accepts only the next cell right of a one-row range or below a one-column range, matching
	 * sheet names ignoring case; e.g. row 2 cols 3-4 takes (2,5) but not (3,4).
	 */
	boolean merge(String sheetname, int row, int col) {
		if(isNull()){
			return false;
		}
		if(!sheetName.equalsIgnoreCase(sheetname)){
			return false;
		}			
		if(br==er&&br==row){
			if((col-1)==ec){
				ec=col;
				return true;
			}
			return false;
		}else if(bc==ec&&bc==col){
			if((row-1)==er){
				er=row;
				return true;
			}
			return false;
		}		
		return false;
	}

	boolean isNull() {
		return sheetName==null;
	}

	int beginR() {
		return br;
	}
	
	int beginC() {
		return bc;
	}
	int endR() {
		return er;
	}
	
	int endC() {
		return ec;
	}

}
