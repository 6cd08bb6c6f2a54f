/*
 * Fills a buffer with four city/sales rows and describes a crosstab with City as the only X column
 * and no Y column. It then runs CrossTableEngine over the buffer. The result gives column headers
 * and aggregate rows, and each aggregate cell holds one field per function, in the order the
 * functions were listed. The test writes the headers and then every cell into one string, so a
 * change in header order, cell order or any aggregate fails the single assertion.
 */
package jet.dataengine8.core.queryengine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.CrossTableModel;
import jet.dataengine.api.query.CrossTableQueryOption;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.query.CrossTableQuery;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.impl.adapter.CTAggCellImpl;
import jet.dataservice.impl.adapter.CTAggFieldImpl;
import jet.dataservice.impl.adapter.CTAggRowImpl;
import jet.formula.JavaFormula;

/** A crosstab sums, counts and averages the records of each cell, totals included, its headers in the order asked. */
class CrossTableEngineTest {

	@Test
	void cellsAggregateTheirRecords() throws Exception {
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("City", Types.VARCHAR, 10, 0, 1), new DbColDesc("Sales", Types.INTEGER, 10, 0, 1) }), 0, 0);
		JRecord rec = buffer.createCursor().createRecord();
		String[] cities = { "Reno", "Boston", "Reno", "Reno" };
		// Reno has a repeated 30, so its distinct count differs from its count.
		int[] sales = { 10, 20, 30, 30 };
		for (int i = 0; i < cities.length; i++) {
			((DbChar) rec.getCell(0)).set(cities[i]);
			((DbInteger) rec.getCell(1)).set(sales[i]);
			buffer.addRecord(rec);
		}
		buffer.finish();

		CrossTableModel model = new CrossTableModel();
		model.setXColunmNames(new Vector<String>(Arrays.asList("City")));
		model.setXColumnOrderBy(new Vector<Integer>(Arrays.asList(0)));
		// With no Y column, the result has a single row of cells.
		model.setYColumnNames(new Vector<String>());
		model.setYColumnOrderBy(new Vector<Integer>());
		model.setAggFunctions(new Vector<String>(Arrays.asList("Sum", "Count", "Average", "DistinctCount", "Maximum")));
		// Each function takes its column name from the same index, here always Sales.
		model.setAggColumnNames(new Vector<String>(Arrays.asList("Sales", "Sales", "Sales", "Sales", "Sales")));
		CrossTableQueryOption option = new CrossTableQueryOption();
		option.setMaxRecords(-1);
		CrossTableQuery query = new CrossTableQuery();
		query.setCrossTalbeModel(model);
		query.setOption(option);
		// An empty formula object, as the model uses no formulas.
		query.setJavaFormula(new JavaFormula() {
		});

		CrossTableEngine engine = new CrossTableEngine(query, buffer);
		engine.execute();
		// per cell: sum, count, average, distinct count, maximum of Sales; the cities ascending (order 0)
		StringBuilder cells = new StringBuilder();
		for (Object h : engine.getResult().getColHeaderItems())
			cells.append(((jet.dataservice.api.adapter.CTHeaderCell) h).getValue().getString()).append(", ");
		for (Object r : engine.getResult().getAggRows())
			for (Object c : ((CTAggRowImpl) r).getAggCells()) {
				List<?> f = ((CTAggCellImpl) c).getAggFields();
				// Sum is read as a long; count, distinct count and maximum as ints; average as a
				// double.
				cells.append(value(f, 0).getLong()).append(' ').append(value(f, 1).getInt()).append(' ')
						.append(value(f, 2).getDouble()).append(' ').append(value(f, 3).getInt()).append(' ')
						.append(value(f, 4).getInt()).append(((CTAggCellImpl) c).isTotal() ? " total; " : "; ");
			}
		// Boston holds the single 20. Reno's 10+30+30 is 70 over 3 records, giving an average of
		// 23.333…, two distinct values and a maximum of 30. The total cell covers all four
		// records: 90, a count of 4, 90/4 = 22.5 and three distinct values.
		assertEquals("Boston, Reno, 20 1 20.0 1 20; 70 3 23.333333333333332 2 30; 90 4 22.5 3 30 total; ", cells.toString());
	}

	/**
	 * Each field comes back as a CTAggFieldImpl; this unwraps the value of the i-th one.
	 */
	private static WDbValue value(List<?> fields, int i) {
		return ((CTAggFieldImpl) fields.get(i)).getValue();
	}
}
