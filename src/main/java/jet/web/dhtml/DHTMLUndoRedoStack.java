/*
 * Keeps undo and redo history as seven parallel stacks per side, one for each DHTMLUndoResult
 * field. Every push and pop touches all seven together, so the same depth in each stack describes
 * one entry. setUndoStack and setRedoStack push a result's fields. The peek and pop methods build
 * a new DHTMLUndoResult from the tops, or return a default one when the side is empty.
 * checkModified searches the undo operation codes, and clearAll empties both sides.
 */
package jet.web.dhtml;

import java.util.Stack;
import java.util.Vector;

class DHTMLUndoRedoStack
{
	/**
	 * The op stack stands for its whole side: every emptiness test reads only this stack and
	 * relies on all seven having the same depth.
	 */
	private Stack undoStack_op = null; // save the op
	private Stack undoStack_valid = null; 
	private Stack undoStack_isSubReport = null;
	private Stack undoStack_CurrPageNum = null; // save the current page number
	private Stack undoStack_TotalPageNum = null; // save the total page number
	private Stack undoStack_Modified = null; // save the report modified state
	private Stack undoStack_Saved = null;	// save the report saved state
	
	private Stack redoStack_op = null; // save the op
	private Stack redoStack_valid = null; 
	private Stack redoStack_isSubReport = null;
	private Stack redoStack_CurrPageNum = null; // save the current page number
	private Stack redoStack_TotalPageNum = null; // save the total page number
	private Stack redoStack_Modified = null; // save the report modified state
	private Stack redoStack_Saved = null; // save the report saved state
		
	public DHTMLUndoRedoStack() // DHTMLUndoRedoStack constructor
	{
		undoStack_op = new Stack();
		undoStack_valid = new Stack();
		undoStack_isSubReport = new Stack();
		undoStack_CurrPageNum = new Stack();
		undoStack_TotalPageNum = new Stack();
		undoStack_Modified = new Stack(); 
		undoStack_Saved = new Stack(); 
		
		redoStack_op = new Stack();
		redoStack_valid = new Stack(); 
		redoStack_isSubReport = new Stack();
		redoStack_CurrPageNum = new Stack();
		redoStack_TotalPageNum = new Stack();
		redoStack_Modified = new Stack(); 
		redoStack_Saved = new Stack(); 
	}
		
	public void setUndoStack(DHTMLUndoResult aUndoResult)
	{
		if ((undoStack_op != null) && (undoStack_valid != null) && (undoStack_isSubReport != null) &&
		    (undoStack_CurrPageNum != null) && (undoStack_TotalPageNum != null))
		{
		    // Each field is boxed and pushed in the same order that popFromUndoStack pops it,
		    // keeping the seven stacks aligned.
		    undoStack_op.push(new Integer(aUndoResult.op));
		    undoStack_valid.push(new Boolean(aUndoResult.valid));
		    undoStack_isSubReport.push(new Boolean(aUndoResult.isSubReport));
		    undoStack_CurrPageNum.push(new Integer(aUndoResult.CurrPageNum));
		    undoStack_TotalPageNum.push(new Integer(aUndoResult.TotalPageNum));
		    undoStack_Modified.push(new Boolean(aUndoResult.isModified));
		    undoStack_Saved.push(new Boolean(aUndoResult.isSaved));
		}
	}
	
	public void setRedoStack(DHTMLUndoResult aUndoResult)
	{
		if ((redoStack_op != null) && (redoStack_valid != null) && (redoStack_isSubReport != null) &&
		    (redoStack_CurrPageNum != null) && (redoStack_TotalPageNum != null)) 
		{		    
		    redoStack_op.push(new Integer(aUndoResult.op));
		    redoStack_valid.push(new Boolean(aUndoResult.valid));
		    redoStack_isSubReport.push(new Boolean(aUndoResult.isSubReport));
		    redoStack_CurrPageNum.push(new Integer(aUndoResult.CurrPageNum));
		    redoStack_TotalPageNum.push(new Integer(aUndoResult.TotalPageNum));
		    redoStack_Modified.push(new Boolean(aUndoResult.isModified));
		    redoStack_Saved.push(new Boolean(aUndoResult.isSaved));
		}
	}
	
	public DHTMLUndoResult peekFromUndoStack()
	{
		// These are the values returned when the undo side is empty: op and page numbers -1, valid
		// false, isSaved true.
		int ret_op = -1; 
		boolean ret_valid = false;
		boolean ret_isSubReport = false;
		int ret_CurrPageNum = -1;
		int ret_TotalPageNum = -1; 
		boolean ret_isModified = false;
		boolean ret_isSaved = true;
		
		// Peeking leaves the entry in place, so repeated calls return the same entry until a pop.
		if (!undoStack_op.empty())
		{
			ret_op = ((Integer)undoStack_op.peek()).intValue(); 
			ret_valid = ((Boolean)undoStack_valid.peek()).booleanValue();
			ret_isSubReport = ((Boolean)undoStack_isSubReport.peek()).booleanValue();
			ret_CurrPageNum = ((Integer)undoStack_CurrPageNum.peek()).intValue();
			ret_TotalPageNum = ((Integer)undoStack_TotalPageNum.peek()).intValue();
			ret_isModified = ((Boolean)undoStack_Modified.peek()).booleanValue();	
			ret_isSaved = ((Boolean)undoStack_Saved.peek()).booleanValue();
		}
		
		DHTMLUndoResult ret = new DHTMLUndoResult();
		ret.op = ret_op;
		ret.valid = ret_valid;
		ret.isSubReport = ret_isSubReport;
		ret.CurrPageNum = ret_CurrPageNum;
		ret.TotalPageNum = ret_TotalPageNum;
		ret.isModified = ret_isModified;
		ret.isSaved = ret_isSaved;
		
		return ret;
	}
	
	public DHTMLUndoResult popFromUndoStack()
	{
		int ret_op = -1; 
		boolean ret_valid = false;
		boolean ret_isSubReport = false;
		int ret_CurrPageNum = -1;
		int ret_TotalPageNum = -1; 
		boolean ret_isModified = false;
		boolean ret_isSaved = true;
		
		// Pops all seven stacks together; popping only some would shift later entries out of line.
		if (!undoStack_op.empty())
		{
			ret_op = ((Integer)undoStack_op.pop()).intValue(); 
			ret_valid = ((Boolean)undoStack_valid.pop()).booleanValue();
			ret_isSubReport = ((Boolean)undoStack_isSubReport.pop()).booleanValue();
			ret_CurrPageNum = ((Integer)undoStack_CurrPageNum.pop()).intValue();
			ret_TotalPageNum = ((Integer)undoStack_TotalPageNum.pop()).intValue();
			ret_isModified = ((Boolean)undoStack_Modified.pop()).booleanValue();
			ret_isSaved = ((Boolean)undoStack_Saved.pop()).booleanValue();			
		}
		
		DHTMLUndoResult ret = new DHTMLUndoResult();
		ret.op = ret_op;
		ret.valid = ret_valid;
		ret.isSubReport = ret_isSubReport;
		ret.CurrPageNum = ret_CurrPageNum;
		ret.TotalPageNum = ret_TotalPageNum;
		ret.isModified = ret_isModified;		
		ret.isSaved = ret_isSaved;		
		
		return ret;
	}
	
	public DHTMLUndoResult popFromRedoStack()
	{
		int ret_op = -1; 
		boolean ret_valid = false;
		boolean ret_isSubReport = false;
		int ret_CurrPageNum = -1;
		int ret_TotalPageNum = -1; 
		Vector drillPath = null;
		boolean ret_isModified = false;
		boolean ret_isSaved = true;
		
		// Same default values as the undo side when the redo side is empty.
		if (!redoStack_op.empty())
		{
			ret_op = ((Integer)redoStack_op.pop()).intValue(); 
			ret_valid = ((Boolean)redoStack_valid.pop()).booleanValue();
			ret_isSubReport = ((Boolean)redoStack_isSubReport.pop()).booleanValue();
			ret_CurrPageNum = ((Integer)redoStack_CurrPageNum.pop()).intValue();
			ret_TotalPageNum = ((Integer)redoStack_TotalPageNum.pop()).intValue();
			ret_isModified = ((Boolean)redoStack_Modified.pop()).booleanValue();	
			ret_isSaved = ((Boolean)redoStack_Saved.pop()).booleanValue();
		}
		
		DHTMLUndoResult ret = new DHTMLUndoResult();
		ret.op = ret_op;
		ret.valid = ret_valid;
		ret.isSubReport = ret_isSubReport;
		ret.CurrPageNum = ret_CurrPageNum;
		ret.TotalPageNum = ret_TotalPageNum;
		ret.isModified = ret_isModified;
		ret.isSaved = ret_isSaved;
		
		return ret;
	}
		
	/**
	 * Stack.search returns -1 only when the value is absent, so the result is true if any undo
	 * entry at any depth, not just the top, has an op listed in OP_CAN_MODIFIED_REPORT. For
	 * example, undo ops [5, 12] with 12 in the list give true. The redo side is not checked.
	 */
	public boolean checkModified() // check the report modified status
	{
		boolean ret = false;
		Integer tmp;
		
		if (undoStack_op != null)
		{		  
			for (int i=0; i<DHTMLConstant.OP_CAN_MODIFIED_REPORT.length; i++)
			{
				tmp = new Integer(DHTMLConstant.OP_CAN_MODIFIED_REPORT[i]);
				// search compares with equals, so a new Integer with the same value matches the
				// stored one.
				if (undoStack_op.search(tmp) != -1)
				{
					ret = true;
					break;
				}
			}
		}	
		
		return ret;		
	}	
	
	public void clearAll()
	{
		// The loop is driven by the op stack and pops every parallel stack once per pass.
		while (!undoStack_op.empty())
		{
			undoStack_op.pop();
			undoStack_valid.pop();
			undoStack_isSubReport.pop();
			undoStack_CurrPageNum.pop();
			undoStack_TotalPageNum.pop();
			undoStack_Modified.pop();
			undoStack_Saved.pop();
		}

		while (!redoStack_op.empty())
		{
			redoStack_op.pop();
			redoStack_valid.pop();
			redoStack_isSubReport.pop();
			redoStack_CurrPageNum.pop();
			redoStack_TotalPageNum.pop();
			redoStack_Modified.pop();
			redoStack_Saved.pop();
		}		    
	}

	/**
	 * Emptiness is judged from the op stack alone.
	 */
	public boolean isUndoEmpty()
	{
		return undoStack_op.empty();
	}
	
	public boolean isRedoEmpty()
	{
		return redoStack_op.empty();
	}
}
