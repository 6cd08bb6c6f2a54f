/*
 * Writes the serialized cascading-parameter tree that `ParameterCRD` reads. All rows are
 * externally sorted by the value column of each level in level order, then scanned once. For each
 * level the scan keeps a buffer of distinct value rows (plus the display column, if any), each
 * ending with an int column that points to its child block. When a level's value changes, the
 * buffers of all deeper levels are written deepest first. Each write returns its start offset,
 * which is stored in the parent row that is still pending. At the end the remaining blocks are
 * written with the top level last, and its offset is appended as the final int.
 */
package jet.dataservice.impl;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.externalsort.MergerSort2;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImplCompareAble;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.universe.resultfile.ResultSetTool;

public class ParameterCRDFactory {
	
	/**
	 * Each element of `levelNames` is a `String[]` holding the value column name and a display
	 * column name or null. At least one level is needed, because `dbBuffers[0]` is always written.
	 */
	public static ParameterCRD createParameterCRD(IRelationData rd,List levelNames, File tempFile) throws DSException, IOException {
		int size = levelNames.size();
		int[] valueColumns = new int[size];
		int[] displayColumns = new int[size];
		RecordModelInfo[] subRecordModelInfo = new RecordModelInfo[size];
		RecordModelInfo[] compareRecordModelInfo = new RecordModelInfo[size];
		JRelationMetaData metaData = rd.getMetaData();
		DbColDesc[] allCols = MetaDataTool.getCols(metaData);
		// cap column precision at 512
		for(int i=0; i< allCols.length; i++){
			// The cap is applied before the per-level models are built, and those models reference
			// these same `DbColDesc` objects, so they also see the capped precision.
			if(allCols[i].precision>512)
				allCols[i].precision = 512;
		}
		for(int i=0; i<size; i++){
			String[] columnNames = (String[])levelNames.get(i);
			// `findColumn` is 1-based, and subtracting 1 gives an index into `allCols`.
			valueColumns[i] = metaData.findColumn(columnNames[0])-1;
			if(columnNames[1]!=null){
				displayColumns[i] = metaData.findColumn(columnNames[1])-1;
				// With a display column, level rows are (value, display, child offset) and are
				// compared as (value, display). Without one, rows are (value, child offset) and
				// are compared on the value alone.
				DbColDesc[] subCols = new DbColDesc[3];
				subCols[0] = allCols[valueColumns[i]];
				subCols[1] = allCols[displayColumns[i]];
				// This trailing column is later read as `DbInteger` and holds the file offset of
				// the row's child block.
				subCols[2] = new DbColDesc("",4, 0  , 0  , 2);
				subRecordModelInfo[i] = new RecordModelInfo(subCols);
				
				DbColDesc[] compareCols = new DbColDesc[2];
				compareCols[0] = allCols[valueColumns[i]];
				compareCols[1] = allCols[displayColumns[i]];
				compareRecordModelInfo[i] = new RecordModelInfo(compareCols);
			}else{
				DbColDesc[] subCols = new DbColDesc[2];
				subCols[0] = allCols[valueColumns[i]];
				subCols[1] = new DbColDesc("",4, 0  , 0  , 2);
				subRecordModelInfo[i] = new RecordModelInfo(subCols);
				
				DbColDesc[] compareCols = new DbColDesc[1];
				compareCols[0] = allCols[valueColumns[i]];
				compareRecordModelInfo[i] = new RecordModelInfo(compareCols);
			}
		}
		
		int[] sortedColumn = new int[valueColumns.length]; 
		System.arraycopy(valueColumns,0,sortedColumn,0,sortedColumn.length);
		MergerSort2 ms = new MergerSort2(new RecordModelInfo(allCols),4, sortedColumn);
		
		DbBufferDataAdapterRelation buffer = new DbBufferDataAdapterRelation(rd,false,new DbValue[0]);
		JDbBufferCursor cursor = buffer.createCursor();
		JRecord record = cursor.createRecord();
		// Every input row is passed to the sorter before any output is written.
		while(cursor.next()){
			record.setPosition(cursor.getPosition());
			record.refresh();
			ms.appendRecord(record);
		}

		JDbBufferCursor sortedCursor = ms.finish();
		
		// The stream starts at byte 0 of a new file, so `out.size()` gives file offsets.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(tempFile));
		try {
		DbBufferDataImpl[] dbBuffers= new DbBufferDataImpl[size];
		RecordConvertor[] recordConvertors = new RecordConvertor[size];
		RecordImplCompareAble[] subRecords = new RecordImplCompareAble[size]; 
		RecordImplCompareAble[] compareRecord = new RecordImplCompareAble[size];
		RecordImplCompareAble[] compareRecordKeepers = new RecordImplCompareAble[size];
		// The sets record the (value, display) pairs already seen under the current parent.
		// `displayColumnDiff` holds earlier rows that share the pending value but have a different
		// display, so they can later receive the same child offset.
		HashSet[] compareRecordSets = new HashSet[size];
		List[] displayColumnDiff = new List[size];
		for(int i=0; i < dbBuffers.length; i++){
			dbBuffers[i] = new DbBufferDataImpl(subRecordModelInfo[i],0,0);
			subRecords[i] = new RecordImplCompareAble(subRecordModelInfo[i]);
			compareRecord[i] = new RecordImplCompareAble(compareRecordModelInfo[i]);
			compareRecordKeepers[i] = new RecordImplCompareAble(compareRecordModelInfo[i]);
			recordConvertors[i] = new RecordConvertor(sortedCursor.getRecordModel(),new RecordModel(compareRecordModelInfo[i]));
			compareRecordSets[i] = new HashSet(); 
			displayColumnDiff[i] = new ArrayList();
		}
		JRecord sortedRecord = sortedCursor.createRecord();
		boolean firstRecord = true;
		while(sortedCursor.next()){
			sortedRecord.setPosition(sortedCursor.getPosition());
			sortedRecord.refresh();
			// The first row only loads the pending, keeper and compare records of every level and
			// marks its pairs as seen.
			if(firstRecord){
				for(int i=0; i<recordConvertors.length; i++){
					recordConvertors[i].Refresh(sortedRecord,subRecords[i]);
					recordConvertors[i].Refresh(sortedRecord,compareRecordKeepers[i]);
					recordConvertors[i].Refresh(sortedRecord,compareRecord[i]);
				}
				for(int i=0; i< dbBuffers.length; i++){
					compareRecordSets[i].add(duplicate(compareRecord[i]));
				}
				firstRecord = false;
				continue;
			}else{
				for(int i=0; i<recordConvertors.length; i++){
					recordConvertors[i].Refresh(sortedRecord,compareRecord[i]);
					if(i != recordConvertors.length-1){
						// Example with levels (country, city) and sorted rows (A,x), (A,y), (B,z).
						// At (B,z) the country changes, so the city block {x,y} is written at
						// offset 0, (A,0) is added to the country buffer, and B and z become
						// pending.
						if(!compareRecord[i].getCell(0).equals(compareRecordKeepers[i].getCell(0))){
							compareRecordSets[i].add(duplicate(compareRecord[i]));
							// Deeper levels are flushed deepest first so that each parent's offset
							// cell is set before that parent row is added at its own level.
							for(int j=recordConvertors.length-1; j>i; j--){
								addRecord(dbBuffers[j],displayColumnDiff[j],subRecords[j]);
								dbBuffers[j].finish();
								int p = writeBufferToFile(dbBuffers[j],out);
								dbBuffers[j].close();
								dbBuffers[j] = new DbBufferDataImpl(subRecordModelInfo[j],0,0);
								compareRecordSets[j] = new HashSet();
								((DbInteger)subRecords[j-1].getCell(subRecords[j-1].columnCount()-1)).set(p);
								recordConvertors[j].Refresh(sortedRecord,subRecords[j]);
								recordConvertors[j].Refresh(sortedRecord,compareRecordKeepers[j]);
								compareRecordSets[j].add(duplicate(compareRecordKeepers[j]));
							}
							addRecord(dbBuffers[i],displayColumnDiff[i],subRecords[i]);
							recordConvertors[i].Refresh(sortedRecord,subRecords[i]);
							recordConvertors[i].Refresh(sortedRecord,compareRecordKeepers[i]);
							// This moves to the next level, where the freshly loaded keeper
							// already matches, so nothing further is added for this row.
							continue;
						}else{
							// Same value but a new display: the old pending row waits in
							// `displayColumnDiff`, and the new variant becomes pending.
							if(!compareRecordSets[i].contains(compareRecord[i])){
								displayColumnDiff[i].add(duplicate(subRecords[i]));
								compareRecordSets[i].add(duplicate(compareRecord[i]));
								recordConvertors[i].Refresh(sortedRecord,subRecords[i]);
							}
						}
					}
					// At the last level there are no children, so each new distinct row is added
					// to the buffer directly, and the newly loaded row waits until the next change
					// or the final flush.
					if(i == recordConvertors.length-1){
						if(!compareRecordSets[i].contains(compareRecord[i])){
							compareRecordSets[i].add(duplicate(compareRecord[i]));
							dbBuffers[i].addRecord(subRecords[i]);
							recordConvertors[i].Refresh(sortedRecord,subRecords[i]);
							recordConvertors[i].Refresh(sortedRecord,compareRecordKeepers[i]);
						}
					}
				}
			}
		}
		// Flushes the pending rows left after the scan, writing the deepest level first. In the
		// example, {z} is written at p1, and B's offset is set to p1.
		for(int j=recordConvertors.length-1; j>0; j--){
			addRecord(dbBuffers[j],displayColumnDiff[j],subRecords[j]);
			dbBuffers[j].finish();
			int p = writeBufferToFile(dbBuffers[j],out);
			dbBuffers[j].close();
			((DbInteger)subRecords[j-1].getCell(subRecords[j-1].columnCount()-1)).set(p);
		}
		addRecord(dbBuffers[0],displayColumnDiff[0],subRecords[0]);
		dbBuffers[0].finish();
		int p = writeBufferToFile(dbBuffers[0],out);
		dbBuffers[0].close();
		// The top level is written last, so its offset p is appended as the trailing int that the
		// `ParameterCRD` stream constructor reads first.
		out.writeInt(p);
		} finally {
			out.close();
			rd.close();
			ms.close();
		}
		// The returned object keeps only the file reference.
		return new ParameterCRD(tempFile);
	}
	
	/**
	 * Copies the pending record's child offset into each waiting display variant, adds those
	 * variants and then the record, and empties the list.
	 */
	private static void addRecord(DbBufferDataImpl dbBufferDataImpl, List list, RecordImplCompareAble record) throws DSException{
		int p = ((DbInteger)record.getCell(record.columnCount()-1)).get();
		int size = list.size();
		for(int i=0; i<size; i++){
			RecordImplCompareAble addRecord = (RecordImplCompareAble)list.get(i);
			((DbInteger)addRecord.getCell(addRecord.columnCount()-1)).set(p);
			dbBufferDataImpl.addRecord(addRecord);
		}
		dbBufferDataImpl.addRecord(record);
		list.clear();
	}
	
	/**
	 * Builds a new record with the same column descriptions and copied cell values, so entries
	 * stored in sets and lists do not change when the working records are refreshed.
	 */
	private static RecordImplCompareAble duplicate(RecordImplCompareAble record){
		RecordImplCompareAble ret = new RecordImplCompareAble(record.getRecordModel().getColDescs());
		for(int i=0; i<record.columnCount(); i++){
			ret.getCell(i).set(record.getCell(i));
		}
		return ret;
	}
	
	private static int writeBufferToFile(DbBufferDataImpl dbBuffer, DataOutputStream out) throws DSException, IOException{
		// Bytes written by this stream so far, which equals the file position because the stream
		// starts at byte 0. A SQLException while writing is rethrown as an IOException.
		int start = out.size();
		try {
			ResultSetTool.writeResultSet(out,new ResultSetAdapterRelationData(dbBuffer.getRd()));
		} catch (SQLException e) {
			IOException ioe = new IOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
		return start;
	}
}
