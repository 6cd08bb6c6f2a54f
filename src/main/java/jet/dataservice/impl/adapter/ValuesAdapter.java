/*
 * Pages the values of one column into a ValuesDataModelImpl, choosing how by the source's runtime
 * type. Group, relational, crosstab and relational-array sources are first turned into a
 * JDbBufferData; a Group may instead answer a top-N or bottom-N request, a pair of buffers gives
 * values and unavailable values, and a single buffer also records which page entries its last
 * column flags.
 */
package jet.dataservice.impl.adapter;

import com.mirevo.dataservice.relational.IRelationData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine8.core.ValueListTool;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;

public final class ValuesAdapter extends AbstractAdapter {

	/**
	 * Property key naming the column whose values are listed.
	 */
	public static final String COLUMN = "column"; 
	
	/**
	 * Property keys for a top-N or bottom-N request; either one, when present on a Group source,
	 * replaces the paged list.
	 */
	public static final String TOPN = "topN"; 
	public static final String BOTTOMN = "bottomN"; 
	
	@Override
	public DataFragment extract(Object obj, AdapterInfo info) throws DSException {
		super.beforeExtract(info);
		
		String column = info.getProperty(COLUMN);
		JDbBufferData buffer = null;
		DataFragment df = null;
		int sPos = 1;
		int len = 10;
		// A missing or non-numeric index or num resets both to the defaults, start 1 and length
		// 10, even when only one was bad.
		try{
			sPos = Integer.parseInt(info.getProperty("index"));
			len = Integer.parseInt(info.getProperty("num"));
		}catch(Exception e){
			sPos = 1;
			len = 10;
		}
		
		df = new ValuesDataModelImpl();	
		
		if( obj instanceof Group ){
			buffer = GroupTool.getValueList( (Group)obj,column, true);
			String topNStr = info.getProperty(TOPN);
			// Top-N is checked before bottom-N, so when both keys are set only top-N is used; the
			// result returns here, so neither paging nor afterExtract runs.
			if( topNStr != null ){
				int topN = Integer.parseInt( topNStr );
				DbValue[] values = 
					GroupTool.getTopNValues( topN,column,(Group)obj ); 
				
				df = new ValuesDataModelImpl();
				((ValuesDataModelImpl)df).setValues( arra2List(values) );
				return df;
			}
			String bottomNStr = info.getProperty(BOTTOMN);
			if( bottomNStr != null ){
				int bottomN = Integer.parseInt( bottomNStr );
				DbValue[] values = 
					GroupTool.getBottomNValues( bottomN,column,(Group)obj ); 
				
				df = new ValuesDataModelImpl();
				((ValuesDataModelImpl)df).setValues( arra2List(values) );
				return df;
			}
			
		}else if( obj instanceof IRelationData ){
			buffer = ValueListTool.getValueList( (IRelationData)obj,column, true);
		}else if( obj instanceof CrosstabDataModel ){
			buffer = ((CrosstabDataModelImpl)obj).getValueList(column, false);
		}else if( obj instanceof IRelationData [] ){
			buffer = ValueListTool.getValueList( (IRelationData [])obj,column, true);
		}else if( obj instanceof JDbBufferData [] ){
			// Buffer 0 fills the values and buffer 1 the unavailable values, each paged with the
			// same start and length.
			JDbBufferData [] buffers = (JDbBufferData[])obj;
			List<WDbValue> aValues = this.bufferData2List(buffers[0], column, sPos, len);
			List<WDbValue> unValues = this.bufferData2List(buffers[1], column, sPos, len);
			((ValuesDataModelImpl)df).setValues(aValues);
			((ValuesDataModelImpl)df).setUnAvailableValues(unValues);
			return df;
		}else if( obj instanceof JDbBufferData ){
			// A single buffer fills the model directly with values and available indexes, so
			// buffer stays null and the paging step below is skipped.
			this.setBufferData2FCList((JDbBufferData)obj, (ValuesDataModelImpl)df, column, sPos, len);
		} else{
			throw new RuntimeException("Unknown value object ["+ obj.getClass() +"].");
		}
		
		if (buffer != null) {
			((ValuesDataModelImpl)df).setValues(bufferData2List(buffer, column, sPos, len));
		}
		
		super.afterExtract(info);
		return df;
	}
	
	@Override
	public  DataFragment   buildDummyData(AdapterInfo adin){
		return null;
	}
	
	/*transfer buffer into List<WDbValue>*/
	private List<WDbValue> bufferData2List( JDbBufferData buffer,String column,int sPos,int len ) throws DSException{
		List<WDbValue> values = new ArrayList<WDbValue>();
		JDbBufferCursor cursor = buffer.createCursor();
		
		try{
			// When isNoRecord returns 2 an empty list comes back without a record being created.
			if( cursor.isNoRecord() == 2 ){
				return values;
			}
		}catch(SQLException e){
			throw new DSException( e.getMessage() );
		}
		
		JRecord record = cursor.createRecord();
		int size = cursor.size();
		
		// Positions are 1-based: reading starts at sPos and stops after len values or past size.
		// With sPos 21, len 10 and 25 rows it reads positions 21 to 25, five values.
		for(int i=0;( (i<len) &&( (sPos-1) < size ) );sPos++,i++ ){
			record.setPosition(sPos);
			record.refresh();
			DbValue v = record.getCell(column);
			WDbValue wv = DataKit.createWDbValue(v);
			values.add(wv);
		}
		return values;
	}
	
	private void setBufferData2FCList(JDbBufferData buffer,ValuesDataModelImpl vm,String column,int sPos,int len) throws DSException{
		List<WDbValue> values = new ArrayList<WDbValue>();
		List<Integer>  availIndexs = new ArrayList<Integer>();
		JDbBufferCursor cursor = buffer.createCursor();
		
		try{
			if( cursor.isNoRecord() == 2 ){
				return;
			}
		}catch(SQLException e){
			throw new DSException( e.getMessage() );
		}
		
		JRecord record = cursor.createRecord();
		int size = cursor.size();
		// The flag comes from the last column of the record model: with 5 column descriptors it is
		// index 4.
		int FLAGINDEX = buffer.getRecordModel().getColDescs().length -1;
		
		for(int i=0;( (i<len) &&( (sPos-1) < size ) );sPos++,i++ ){
			record.setPosition(sPos);
			record.refresh();
			DbValue v = record.getCell(column);
			WDbValue wv = DataKit.createWDbValue(v);
			values.add(wv);
			//judge the value is available or not
			DbBit dbFlag = (DbBit)record.getCell(FLAGINDEX);
			if( dbFlag.get() ){
				// Stores i, the offset within the returned page, not the buffer position: with
				// sPos 11, a flagged row at position 12 is stored as 1.
				availIndexs.add(i);
			}
		}
		vm.setValues(values);
		vm.setAvailableIndexs(availIndexs);
	}
	
	private List<WDbValue> arra2List( DbValue [] values ){
		List<WDbValue> listValues = new ArrayList<WDbValue>();
		// A null array gives an empty list.
		int len = values == null?0:values.length;
		for( int i=0;i<len;i++ ){
			listValues.add( DataKit.createWDbValue(values[i]) );
		}
		return listValues;
	}

}
