package com.mirevo.dataservice.relational.swap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.GeneralRelation;
import com.mirevo.dataservice.relational.IRelationData;
import jet.ie.VersionRecord;

/**
 * Relation data held in memory: the records appended are kept as copies of their bytes, in the
 * order appended, and read back through relations of the pool (rows numbered from 1).
 */
public class RelationPool implements IRelationData {
	private String name;
	private JRelationMetaData metaData;
	private List<byte[]> records = new ArrayList<byte[]>();
	private boolean finished;
	private boolean closed;
	/** Time spent reading the records into the pool, in milliseconds. */
	protected long ioTime;

	public RelationPool() {
	}

	public RelationPool(String s, JRelationMetaData jRelationMetaData) {
		init(s, jRelationMetaData);
	}

	protected void init(String s, JRelationMetaData jRelationMetaData) {
		this.name = s;
		this.metaData = jRelationMetaData;
	}

	/** No more records will be appended. */
	public void appendFinished() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Appends a copy of the bytes written into the record, or of those it was read back with
	 * (setDataLength, as a result data file's reader fills it), so the record may be reused.
	 */
	public void appendRecord(VersionRecord versionRecord) {
		records.add(Arrays.copyOf(versionRecord.getRecordData(),
				Math.max(versionRecord.getRecordSize(), versionRecord.getDataLength())));
	}

	/** Appends a copy of the bytes of a record laid out by this pool's meta data. */
	public void appendRecordData(byte[] data) {
		records.add(Arrays.copyOf(data, data.length));
	}

	public long getRecordCount() {
		return records.size();
	}

	/** The bytes of the record at the 1-based position. */
	public byte[] getRecordData(long position) {
		return records.get((int) position - 1);
	}

	public void close() throws DSException {
		closed = true;
		records = new ArrayList<byte[]>();
	}

	public ARelation createRelation() throws DSException {
		return new GeneralRelation(name, this);
	}

	public long getIOTime() {
		return ioTime;
	}

	public JRelationMetaData getMetaData() {
		return metaData;
	}

	public boolean isClosed() {
		return closed;
	}
}
