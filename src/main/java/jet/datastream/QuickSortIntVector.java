/*
 * Sorts row positions rather than rows: the vector holds record indexes into one shared JRecord.
 * nodeAt reads the sort column's cell for an index, and swap exchanges indexes only, so the record
 * data never moves.
 */
package jet.datastream;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.IntVector;
import jet.util.QuickSortableNode;
import jet.util.QuickSortableVector;

class QuickSortIntVector extends IntVector implements QuickSortableVector {
    JRecord record = null;
    
    DbColDesc colDesc = null;
    
    QuickSortIntVector(int iLength, JRecord _record,DbColDesc _colDesc) {
        super(iLength);
        record = _record;
        colDesc = _colDesc;
    }
    
    /**
     * Moves the shared record to this index as a side effect and returns a clone of the cell, not
     * the cell held by the repositioned record.
     */
    public QuickSortableNode nodeAt(int iIndex) {
        record.setRecordIndex(elementAt(iIndex));
        record.refresh(true);
        return (DbValue)record.getCell(colDesc).clone();
    }
    
    public void swap(int iIndex1, int iIndex2) {
        int i1 = elementAt(iIndex1);
        int i2 = elementAt(iIndex2);
        setElementAt(i1,iIndex2);
        setElementAt(i2,iIndex1);
    }

    public boolean sortComplete(int iBegin, int iEnd) {
        return true;
    }
}
