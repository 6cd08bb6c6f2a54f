/*
 * Provides a JRecord whose cells live in a plain DbValue array, with a RecordModel built over
 * their descriptors and no buffer cursor behind it. One constructor copies an existing record's
 * cells and appends empty cells for extra descriptors. The other takes its cells from a
 * Hashtable's values. Name lookups scan the cells' own descriptors, while indexOfCell asks the
 * record model. Position, refresh, update and row-ID methods do nothing, and the related getters
 * return 0.
 */
package jet.rptengine;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.rptengine.fakeObj.FakeRecord;
import jet.util.DbValueable;

public class RecordWithoutBuffer implements JRecord {
    /**
     * Holds columnCount entries after either constructor; getValueArray hands out this array
     * itself.
     */
    protected DbValue[] cells = null;
    int columnCount;

    private JRecordModel recordModel;

    public RecordWithoutBuffer(JRecord originalRec, DbColDesc[] addColDesc) {
        int oriLen = 0;
        DbColDesc[] oriColDescs = null;
        // A null record or a FakeRecord contributes no columns, so only the added descriptors
        // appear.
        if (originalRec != null && !(originalRec instanceof FakeRecord)) {
            JRecordModel rm1 = originalRec.getRecordModel();
            oriColDescs = rm1.getColDescs();
            oriLen = oriColDescs.length;
        }
        columnCount = oriLen + addColDesc.length;

        DbColDesc[] totalColDescs = new DbColDesc[columnCount];
        cells = new DbValue[columnCount];
        for (int i = 0; i < columnCount; i++) {
            if (i < oriLen) {
                cells[i] = DbValue.makeDbValue(oriColDescs[i]);
                cells[i] = originalRec.getCell(i);
                totalColDescs[i] = oriColDescs[i];
            } else {
                DbColDesc d = addColDesc[i - oriLen];
                cells[i] = DbValue.makeDbValue(d);
                totalColDescs[i] = d;
                // The passed descriptor itself gets a zero-based index. With 3 original columns,
                // the first added column gets index 3.
                totalColDescs[i].setColIndex(i);

            }
        }
        RecordModelInfo rmInfo = new RecordModelInfo(totalColDescs);
        recordModel = new RecordModel(rmInfo);
    }

    /**
     * Column order follows the Hashtable's values iteration, not insertion order. The descriptors
     * are cloned, but each DbValue is stored as the same object found in the table. No setColIndex
     * is applied to the clones.
     */
    public RecordWithoutBuffer(Hashtable componentLevelValues) {
        Collection values = componentLevelValues.values();

        columnCount = componentLevelValues.size();
        DbColDesc[] colDesc = new DbColDesc[columnCount];
        cells = new DbValue[columnCount];

        Iterator iterator = values.iterator();
        DbValue value = null;
        int i = 0;
        while (iterator.hasNext()) {
            value = (DbValue) iterator.next();
            colDesc[i] =  (DbColDesc) value.getColDesc().clone();
            cells[i] = value;
            i++;
        }
        RecordModelInfo rmInfo = new RecordModelInfo(colDesc);
        recordModel = new RecordModel(rmInfo);
    }

    public void setPosition(int position) {
    }

    public void setRecordIndex(int position) {
    }

    public int getPosition() {
        return 0;
    }

    public DbValue getCell(int i) {
        return cells[i];
    }

    /**
     * A column index of -1 means the descriptor is resolved by its column name instead.
     */
    public DbValue getCell(DbColDesc desc) {
        if (desc.getColIndex() == -1) {
            String columnName = desc.getColName();
            return getCell(columnName);
        } else
            return getCell(desc.getColIndex());
    }

    public DbValue[] getValueArray() {
        return cells;
    }


    /**
     * An unknown name gives -1 from getColumnIndex, and cells[-1] then throws
     * ArrayIndexOutOfBoundsException; getValue(String) behaves the same way.
     */
    public DbValue getCell(String name) {
        int columnIndex = getColumnIndex(name);
        return getCell(columnIndex);
    }

    /**
     * Matches each cell's descriptor name case-insensitively and returns the first hit, so
     * duplicate names resolve to the lowest index. A null name matches the first null column name.
     * On a miss, the record model is dumped at level 1 before -1 is returned.
     */
    private int getColumnIndex(String name) {
        for (int i = 0; i < cells.length; i++) {
            String colName = cells[i].getColDesc().getColName();
            if (colName == null && name == null)
            	return i;
            if (colName != null && colName.equalsIgnoreCase(name)) {
                return i;
            }
        }
        recordModel.dump(1);
        return -1;
    }

    public int columnCount() {
        return columnCount;
    }

    public JRecordModel getRecordModel() {
        return recordModel;
    }

    public JDbBufferCursor getDependCursor() {
        return null;
    }

    public void refresh() {
    }

    public void refresh(boolean bWithoutGroup) {
    }

    public void refresh(int colIndex) {
    }

    public void refresh(String name) {
    }

    public void refresh(DbColDesc desc) {
    }

    public void update() {
    }

    public void update(int colIndex) {
    }

    public void update(String name) {
    }

    public void update(DbColDesc desc) {
    }

    public int getRecordIndex() {
        return 0;
    }

    /**
     * Reports 0 whatever the cells hold; columnCount gives the number of columns.
     */
    public int size() {
        return 0;
    }

    /**
     * Unlike getCell(String), this asks the record model rather than scanning the cells.
     */
    public int indexOfCell(String columnName) {
        return recordModel.indexOfCell(columnName);
    }

	public DbValueable getValue(int index) {
		return cells[index];
	}
	
	public DbValueable getValue(String name){
		int columnIndex = getColumnIndex(name);
        return getValue(columnIndex);
	}
	
	public void setRowID(int rowID) throws DSException {
		
	}

	@Override
	public int getRowID() throws DSException {
		return 0;
	}
}
