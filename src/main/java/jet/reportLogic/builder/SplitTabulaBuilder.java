/*
 * Queues TabulaAction splits of the one cell identified by splitCellID, in one of two modes fixed
 * by the constructor: a count of rows and columns, or arrays of x and y percentages. As in the
 * other tabula builders, the split is queued once for the given tabula. It is queued once more for
 * the original from getOriginalObject when that is a different object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.util.IntVector;

public class SplitTabulaBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private IntVector mergableCellIDs;
	private int splitCellID;
	private int rowNumber;
	private int clmNumber;
	private final static int SPLIT_TYPE_ROW_COLUMN = 0;
	private final static int SPLIT_TYPE_PERCENTAGE = 1;
	/**
	 * Defaults to row/column mode, and only the percentage constructor changes it, so each builder
	 * stays in one mode.
	 */
	private int splitType = SPLIT_TYPE_ROW_COLUMN;
	
	/**
	 * Used only in percentage mode; the row/column constructor leaves both arrays null.
	 */
	private double[] xPercentage;		
	private double[] yPercentage;
	/**
	 * Row/column mode: rowNumber and clmNumber are passed unchanged to prepareToSplit.
	 */
	public SplitTabulaBuilder( Object report, Object tabula, int splitCellID, int rowNumber, int clmNumber ){
		this.report = report == null ? null : ( IReport )report;
		this.tabula = ( JetRptTabular )tabula;
		originalTabula = ( JetRptTabular )getOriginalObject( this.report, this.tabula );
		
		this.splitCellID = splitCellID;
		this.rowNumber = rowNumber;
		this.clmNumber = clmNumber;
	}
	
	/**
	 * Percentage mode: rowNumber and clmNumber stay 0, and build() does not read them in this
	 * mode.
	 */
	public SplitTabulaBuilder( Object report, Object tabula, int splitCellID, double[] xPercentage, double[] yPercentage ){
		this.report = report == null ? null : ( IReport )report;
		this.tabula = ( JetRptTabular )tabula;
		originalTabula = ( JetRptTabular )getOriginalObject( this.report, this.tabula );
		
		this.splitCellID = splitCellID;
		this.splitType = SPLIT_TYPE_PERCENTAGE;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		
	}

	public Action build(){
		
		if( splitType == SPLIT_TYPE_ROW_COLUMN ){
			TabulaAction tAction = new TabulaAction();					
			tAction.prepareToSplit( tabula, splitCellID, rowNumber, clmNumber );
			
			getAction().addAtomicAction( tAction );
			
			if( originalTabula != tabula ){
				tAction = new TabulaAction();					
				tAction.prepareToSplit( originalTabula, splitCellID, rowNumber, clmNumber );
						
				getAction().addAtomicAction( tAction );
			}
			
		}else{
			TabulaAction tAction = new TabulaAction();					
			tAction.prepareToSplit( tabula, splitCellID, xPercentage, yPercentage );
			
			getAction().addAtomicAction( tAction );
			
			if( originalTabula != tabula ){
				tAction = new TabulaAction();					
				tAction.prepareToSplit( originalTabula, splitCellID, xPercentage, yPercentage );
						
				getAction().addAtomicAction( tAction );
			}
		}		
					
		return getAction();
	}
}
