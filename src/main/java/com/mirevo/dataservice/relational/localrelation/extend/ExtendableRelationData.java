/*
 * Extends a relation with extra columns. Each relation it creates passes the input's own columns
 * through from the input relation and answers every higher column index from the provider.
 * Closing, I/O time, closed state, row movement and size all go to the input. The metadata
 * returned is the one passed in rather than the input's, so it has to list the input columns first
 * and then the added ones.
 */
package com.mirevo.dataservice.relational.localrelation.extend;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;

/**
 * Relation data extended by columns: each row holds the columns of the input data followed by
 * the values the provider gives for the added columns, as the metadata lists them.
 */
public class ExtendableRelationData implements IRelationData {
	private final String name;
	private final IRelationData input;
	private final JRelationMetaData metaData;
	private final ExtendedDataProvider provider;

	public ExtendableRelationData(String s, IRelationData iRelationData, JRelationMetaData jRelationMetaData, ExtendedDataProvider extendedDataProvider) {
		this.name = s;
		this.input = iRelationData;
		this.metaData = jRelationMetaData;
		this.provider = extendedDataProvider;
	}

	public void close() throws DSException {
		input.close();
	}

	public ARelation createRelation() throws DSException {
		return new ExtendedRelation(input.createRelation());
	}

	public long getIOTime() {
		return input.getIOTime();
	}

	public IRelationData getInputRelationData() {
		return input;
	}

	public JRelationMetaData getMetaData() throws DSException {
		return metaData;
	}

	public boolean isClosed() {
		return input.isClosed();
	}

	public String toString() {
		return getClass().getName() + "[" + name + "]";
	}

	/** Reads the input's columns from a relation of the input and the added ones from the provider. */
	private class ExtendedRelation extends ARelation {
		private final ARelation in;
		/**
		 * The number of input columns, read from the input's metadata when the relation is
		 * created. Columns 1 to this count come from the input relation; higher ones come from the
		 * provider.
		 */
		private final int inputColumns;
		private boolean wasNull;

		ExtendedRelation(ARelation in) throws DSException {
			this.in = in;
			this.inputColumns = input.getMetaData().getColumnCount();
		}

		public void close() {
			in.close();
		}

		public int getInt(int column) {
			// For an added column the provider index is column minus inputColumns minus one. With
			// 3 input columns, column 4 maps to index 0 and column 5 to index 1. The value is cast
			// to Number, so here it must be non-null and numeric.
			return column <= inputColumns ? in.getInt(column)
					: ((Number) provider.getValue(column - inputColumns - 1).getObject()).intValue();
		}

		public String getString(int column) {
			if (column <= inputColumns)
				return in.getString(column);
			Object v = provider.getValue(column - inputColumns - 1).getObject();
			return v == null ? null : v.toString();
		}

		public Object getObject(int column) throws DSException {
			if (column <= inputColumns) {
				Object v = in.getObject(column);
				// Only getObject updates wasNull; getInt and getString leave it as the last
				// getObject call set it.
				wasNull = in.wasNull();
				return v;
			}
			Object v = provider.getValue(column - inputColumns - 1).getObject();
			wasNull = v == null;
			return v;
		}

		public boolean wasNull() {
			return wasNull;
		}

		public long getPosition() {
			return in.getPosition();
		}

		public JRelationMetaData getMetaData() {
			return metaData;
		}

		/**
		 * Only the input relation advances. The provider is called with a column index alone,
		 * never with the row.
		 */
		public boolean next() throws DSException {
			return in.next();
		}

		public void setPosition(long l) throws DSException {
			in.setPosition(l);
		}

		public int size() {
			return in.size();
		}
	}
}
