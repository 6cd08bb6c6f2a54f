package jet.ie;

import jet.connect.DbColDesc;

/**
 * The record declaration of a result file: the columns of its records, the size of a record, the
 * records of a block, the size of a block and the number of records.
 */
public class RecordDecl {

	public DbColDesc[] colDescs;

	public int recSize;

	public int blockSize;

	public int recordsPerBlock;

	public int recCount;
}
