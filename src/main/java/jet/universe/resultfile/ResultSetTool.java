package jet.universe.resultfile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import jet.dataengine.api.DSException;
import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.FileBasedResultSet;
import jet.ie.RSDTools;
import jet.ie.SelfIncreaseRelationPool;
import jet.ie.io.PJFDataOutput;

/**
 * Writes query results to result files and reads them back, in the result set layout of the
 * result files (RSDTools.writeResultSet, uncompressed). A written result set ends with its last
 * block, so several can follow one another in a stream.
 */
public class ResultSetTool {

	/** Writes the result set to the stream. */
	public static void writeResultSet(DataOutputStream out, ResultSetAdapterRelationData rs) throws IOException, SQLException, DSException {
		// the record count is filled in after the records, so they are laid out where that can seek
		RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream();
		new RSDTools(null).writeResultSet(new PJFDataOutput(bytes), rs);
		bytes.writeTo(out);
	}

	/** Reads a result set written by writeResultSet. */
	public static ResultSet loadResultSet(DataInputStream in) throws IOException, DSException {
		return new ResultSetAdapterRelationData(loadIRelationData(in));
	}

	/** Reads relation data written by writeResultSet; all its records are read at once. */
	public static IRelationData loadIRelationData(DataInputStream in) throws IOException, DSException {
		FileBasedResultSet rs = new FileBasedResultSet(in, false);
		((SelfIncreaseRelationPool) rs.getBasedRelationData()).readRecord(rs.getRecordCount());
		return rs.getBasedRelationData();
	}
}
