/*
 * Answers cascading-parameter lookups against a serialized tree of relations held in memory. The
 * stream constructor reads every byte and takes the trailing int as the offset of the top-level
 * relation, then loads that relation. `getResult` descends one level per parameter. At each level
 * it binary-searches the rows of each current relation on their first column for the parameter
 * value. It then loads the child relation whose offset is stored in the matching row's last
 * column. The relations reached at the final level are merged and made distinct. Every load
 * repositions the single shared `memoryIn`, which is why `getResult` is synchronized.
 */
package jet.dataservice.impl;

import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.toolkits.RelationToolkits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataservice.api.JParameterCRD;
import jet.formula.fArray;
import jet.universe.resultfile.ResultSetTool;

public class ParameterCRD implements JParameterCRD {

	/**
	 * Holds the whole serialized tree. Its mark stays at 0, so `reset()` followed by
	 * `skip(offset)` reaches an absolute byte offset. Only the stream constructor sets it.
	 */
	ByteArrayInputStream memoryIn;
	List<DbValue> lastParameters = new ArrayList<DbValue>();
	private File tempFile;
	
	public ParameterCRD(File tempFile) throws IOException{
		this.tempFile = tempFile;
	}
	/**
	 * Reads one byte at a time until end of stream, counting bytes. For example, with 1000 bytes
	 * it skips 996 and reads the final 4-byte big-endian int, as written by
	 * `DataOutputStream.writeInt`, to find where the top level starts.
	 */
	public ParameterCRD(InputStream in) throws IOException, DSException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		int size = 0;
		while((b=in.read())!=-1){
			out.write(b);
			size++;
		}
		out.close();
		memoryIn = new ByteArrayInputStream(out.toByteArray());
		// the last int of the data holds the offset of the top level
		memoryIn.skip(size - 4);
		int start = new DataInputStream((InputStream)memoryIn).readInt();
		memoryIn.reset();
		memoryIn.skip(start);
		topRd = ResultSetTool.loadIRelationData(new DataInputStream(memoryIn));
	}
	
	IRelationData topRd;
	/**
	 * With parameters {A, an "all" fArray}, level one finds row A in the top relation and loads
	 * its child relation. Level two then loads the child of every row of that relation, and those
	 * children are merged. A null or empty array returns the top level itself.
	 */
	public synchronized ResultSet getResult(DbValue[] parameters)throws IOException, DSException{
		if(parameters == null || parameters.length == 0){
			ResultSet ret = new ResultSetAdapterRelationData(topRd);
			return ret;
		}
		// `keepRd` holds the relations reached at the current depth, and `newRds` collects those
		// for the next depth.
		IRelationData[] keepRd = new IRelationData[1];
		List<IRelationData> newRds = new ArrayList<IRelationData>();
		keepRd[0] = topRd;
		for(int i=0; i<parameters.length; i++){
			int size = keepRd.length; 
			for(int j=0; j<size; j++){
				DbValue ps = parameters[i];
				if(ps instanceof fArray && ((fArray)ps).isAll()){
					addAllRd(newRds,keepRd[j]);
				}else{
					DbValue[] parameterValues;
					if(ps instanceof fArray){ 
						parameterValues= ((fArray)ps).value;
					}else{
						parameterValues = new DbValue[1];
						parameterValues[0] = ps;
					}
					// Each value of an fArray is looked up on its own, and a value that is not
					// found adds nothing.
					for(int k=0; k<parameterValues.length; k++){
						IRelationData retRd = getRelationData(keepRd[j],parameterValues[k]);
						if(retRd != null)
							newRds.add(retRd);
					}
				}
			}
			// If no value matched at some level, `keepRd` becomes empty, every later level adds
			// nothing, and the merge returns an empty result.
			keepRd = new IRelationData[newRds.size()];
			newRds.toArray(keepRd);
			newRds.clear();
		}
		return mergeAnddistinct(keepRd);
	}
	
	/**
	 * Every row contributes its child relation, read from the offset in its last column.
	 */
	private void addAllRd(List<IRelationData> newRds, IRelationData rd) throws DSException, IOException{
		ARelation relation = rd.createRelation();
		while(relation.next()){
			int start = relation.getInt(relation.getMetaData().getColumnCount());
			memoryIn.reset();
			memoryIn.skip(start);
			newRds.add(ResultSetTool.loadIRelationData(new DataInputStream(memoryIn)));
		}
	}
	
	/**
	 * The binary search needs rows sorted ascending by the first column, which
	 * `ParameterCRDFactory` produces by sorting before it writes. `absolute` is 1-based, so with 5
	 * rows the first probe is row 3.
	 */
	private IRelationData getRelationData(IRelationData rd, DbValue p)throws DSException, IOException{
		ResultSetAdapterRelationData rs = new ResultSetAdapterRelationData(rd);
		DbValue seekp = (DbValue)p.clone();
		int low = 1;
		int high = rd.createRelation().size();
		while (low <= high) {
		    int mid = (low + high) / 2;
		    // A `SQLException` here is ignored, and `seekp` keeps the value from the previous
		    // probe.
		    try {
			    rs.absolute(mid);
			    seekp.set(rs,1);
			} catch (SQLException e) {
			}
		    if(p.compareTo(seekp) == 0){
		    	break;
		    }else if (p.compareTo(seekp) > 0){
		    	low = mid + 1;
		    }else{
		    	high = mid - 1;
		    }
		}
		// A value that is absent returns null; the assert fails only when assertions are enabled.
		if(low > high){
			assert false;
			return null;
		}else{
			int start = 0;
			try {
				// After the break, `rs` is still on the matching row, so its last column gives the
				// child offset. A NULL there raises a `DSException`.
				start = rs.getInt(rs.getMetaData().getColumnCount());
				if(rs.wasNull()){
					throw new DSException(0, new Object[]{"the last level of a cascading parameter can not get sub tree"});
				}
			} catch (SQLException e) {
			}
			memoryIn.reset();
			memoryIn.skip(start);
			return ResultSetTool.loadIRelationData(new DataInputStream(memoryIn));
		}
	}
	
	/**
	 * A single relation is returned unchanged, without distinct. Several relations are copied into
	 * one buffer using the first relation's columns and then made distinct. No relation, when no
	 * value was found at some level, gives an empty result without columns. Returns null if
	 * distinct fails.
	 */
	private ResultSet mergeAnddistinct(IRelationData[] rds)throws DSException{
		if(rds.length ==1){
			return new ResultSetAdapterRelationData(rds[0]);
		}
		if(rds.length == 0){
			DbBufferDataImpl empty = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[0]),0,0);
			empty.finish();
			return new ResultSetAdapterRelationData(empty.getRd());
		}
		// The columns come from the first relation. For a given level, `ParameterCRDFactory`
		// writes every relation with the same column layout.
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(MetaDataTool.getCols(rds[0].getMetaData())),0,0);  
		int size = rds.length;
		for(int i=0; i<size; i++){
			IRelationData rd = rds[i];
			// Each relation is wrapped as a buffer so it can be walked with a cursor. The record
			// is refreshed at each position before it is copied into the merge buffer.
			DbBufferDataAdapterRelation abuffer = new DbBufferDataAdapterRelation(rd,false,new DbValue[0]);
			JDbBufferCursor cursor = abuffer.createCursor();
			JRecord record = cursor.createRecord();
			while(cursor.next()){
				record.setPosition(cursor.getPosition());
				record.refresh();
				buffer.addRecord(record);
			}
		}
		buffer.finish();
		try {
			IRelationData distinctedRd = RelationToolkits.distinct(buffer.getRd(), (RelationMetaData)buffer.getRd().getMetaData());
			return new ResultSetAdapterRelationData(distinctedRd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns the file given to the file constructor, or null when the stream constructor was
	 * used.
	 */
	public File getFile() {
		return tempFile;
	}
}
