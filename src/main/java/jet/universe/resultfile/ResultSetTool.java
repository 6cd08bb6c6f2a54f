package jet.universe.resultfile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

/**
 * Writes query results to result files and reads them back.
 */
public class ResultSetTool {

	/** Writes the result set to the stream. */
	public static void writeResultSet(DataOutputStream out, ResultSetAdapterRelationData rs) throws IOException, SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Reads a result set written by writeResultSet. */
	public static ResultSet loadResultSet(DataInputStream in) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Reads relation data written by writeResultSet. */
	public static IRelationData loadIRelationData(DataInputStream in) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
