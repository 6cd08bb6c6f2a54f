/*
 * Builds an in-memory HSQLDB table and a catalog whose file queries, parameter and formulas read
 * it, registers the catalog with a data service, and sends raw, crosstab and value-list queries
 * through that service. Raw queries are built by query and run by rows with the registered catalog
 * key. The crosstab reads the records of the earlier query all by its raw data id, so that query
 * has to run first. Refusals are checked by the code and the name given in the exception message,
 * or in one case by an SQLException.
 */
package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.connect.DbChar;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IOperatorInforFactory;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.query.CrossTableModel;
import jet.dataengine.api.query.CrossTableQueryOption;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggRow;
import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.impl.adapter.CrosstabInfoImpl;
import jet.dataservice.impl.adapter.WMetaDataImpl;
import com.mirevo.web.beans.AdapterInfoImpl;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;
import jet.universe.psql.FileQuery;

/**
 * Queries of a catalog sent to the data service as the report engine sends them: records, their
 * sort, a crosstab grouping them with aggregates, a column's distinct values, a parameter, a
 * formula of the catalog computed for each record, and a statement the database refuses.
 */
class CatalogQueryTest {

	/** A file query of the statement whose three columns (ID, REGION, AMOUNT) take the given names. */
	private static void addQuery(JetUUniverse catalog, JetUJDBCConnection con, String name, String sql,
			String... cols) throws Exception {
		// The statement goes into a temporary .sql file, which the file query reads.
		Path file = Files.createTempFile(name, ".sql");
		Files.writeString(file, sql);
		JetUFileQuery q = con.addFileQuery(name, FileQuery.createFileQuery(file.toString(), catalog));
		// The types are fixed as INTEGER, VARCHAR, INTEGER, so a query here can have at most three
		// columns.
		int[] types = { java.sql.Types.INTEGER, java.sql.Types.VARCHAR, java.sql.Types.INTEGER };
		for (int i = 0; i < cols.length; i++) {
			JetUFileQueryField f = new JetUFileQueryField(cols[i], "");
			// Field column indexes are 1-based.
			f.colIndex.set(i + 1);
			f.colName.set(cols[i]);
			f.sqlType.set(types[i]);
			f.precision.set(10);
			q.add(f);
		}
	}

	/** A raw query of the catalog query, as the engine's raw query builder makes it. */
	private static JDataSourceQuery query(JDataService service, CatalogKey key, String name, ParameterValueList params,
			String... columns) throws Exception {
		// Each call makes a new query object with its own raw data id, even for the same catalog
		// query.
		JDataSourceQuery query = service.getQueryFactory().createDataSourceQuery(key);
		query.setDataSourceName("Data Source 1");
		query.setQueryName(name);
		query.setMappingNames(columns);
		query.setParameterValues(params);
		query.setOption(new RawDataQueryOption());
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new DbChar("admin"));
		query.setSpecialFields(sf);
		// An empty formula class is set; the two formula queries at the end replace it with the
		// compiled one.
		query.setJavaFormula(new JavaFormula() {
		});
		return query;
	}

	/** The crosstab's column headers and cells (sum and count): "East, West, 150 2; 550 2; ". */
	private static String cells(Object crosstab) {
		// The service's crosstab result is expected to be a CrosstabDataModel.
		CrosstabDataModel groups = (CrosstabDataModel) crosstab;
		StringBuilder cells = new StringBuilder();
		for (CTHeaderCell h : groups.getColHeaderItems())
			cells.append(h.getValue().getString()).append(", ");
		// In each aggregate cell the first field is the sum, read as a long, and the second is the
		// count, read as an int.
		for (CTAggRow r : groups.getAggRows())
			for (CTAggCell cell : r.getAggCells())
				cells.append(cell.getAggFields().get(0).getValue().getLong()).append(' ')
						.append(cell.getAggFields().get(1).getValue().getInt()).append("; ");
		return cells.toString();
	}

	/** Sends the raw query with its share information and reads its records. */
	private static List<String> rows(JDataService service, CatalogKey key, JDataSourceQuery query) throws Exception {
		// getDataResult finds the records by the query's raw data id; each line joins the first
		// three columns, so every query read here asks for three.
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "sales", "NewBusinessView", "Data Source 1",
				query.getQueryName()), query);
		ResultSet rs = service.getDataResult(query.getRawDataId());
		List<String> ret = new ArrayList<String>();
		while (rs.next())
			ret.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		return ret;
	}

	@Test
	void queriesOfTheCatalogGiveTheirRecords() throws Exception {
		// the catalog's formula class is written into the temporary folder of the report home
		jet.ReportEnv.temporaryPath = Files.createTempDirectory("fml") + java.io.File.separator;
		Class.forName("org.hsqldb.jdbcDriver");
		// The catalog's connection below uses the same URL, so the service sees these four rows.
		Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:ds34", "sa", "").createStatement();
		st.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT integer)");
		st.execute("insert into SALES values (1, 'East', 100)");
		st.execute("insert into SALES values (2, 'West', 250)");
		st.execute("insert into SALES values (3, 'East', 50)");
		st.execute("insert into SALES values (4, 'West', 300)");

		JetUUniverse catalog = JetUUniverse.BuildDefaultUniverse("sales.cat", "Data Source 1");
		JetUDatabase db = catalog.getDatabase("Data Source 1");
		JetUJDBCConnection con = new JetUJDBCConnection("Sales", "", "jdbc:hsqldb:mem:ds34", "sa", "", 0,
				"org.hsqldb.jdbcDriver");
		db.addConnection(con);
		// q1 reads every row; q2 filters on a parameter, q3 names a column the table lacks, and q4
		// turns an amount of 50 into null.
		addQuery(catalog, con, "q1", "select ID, REGION, AMOUNT from SALES", "ID", "REGION", "AMOUNT");
		addQuery(catalog, con, "q2", "select ID, REGION, AMOUNT from SALES where REGION = @pRegion", "WID", "WREGION",
				"WAMOUNT");
		addQuery(catalog, con, "q3", "select ID, REGION, NOSUCH from SALES", "XID", "XREGION", "XAMOUNT");
		// The parameter's default is East; the q2 run below sets West.
		JetUParameter pRegion = new JetUParameter("pRegion", "", "Region", "String", "East");
		db.addParameter(pRegion);
		addQuery(catalog, con, "q4", "select ID, REGION, nullif(AMOUNT, 50) from SALES", "NID", "NREGION", "NAMOUNT");
		// Twice doubles AMOUNT of q1 and NTwice doubles NAMOUNT of q4.
		db.addFormula("Twice", "", "@AMOUNT * 2");
		db.addFormula("NTwice", "", "@NAMOUNT * 2");

		JDataService service = DataServiceFactory.createDataSerivce(
				new DataServiceConfig(null, Files.createTempDirectory("ds").toString(), null));
		// The returned key, not the one passed in, is used for every later query.
		CatalogKey key = service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), catalog);

		JDataSourceQuery all = query(service, key, "q1", new ParameterValueList(), "ID", "REGION", "AMOUNT");
		// Without a sorter the records keep the table's insertion order.
		assertEquals(List.of("1 East 100", "2 West 250", "3 East 50", "4 West 300"), rows(service, key, all));

		JDataSourceQuery sorted = query(service, key, "q1", new ParameterValueList(), "ID", "REGION", "AMOUNT");
		IOperatorInforFactory infos = ExpressionFactoryCreator.getIOperatorInforFactory();
		ISortInformationCollector byAmount = infos.createSortInfoCollector();
		ISortInformation amountDesc = infos.createSortInfo();
		amountDesc.setReference(ExpressionFactoryCreator.getIExpressionFactory().createReference("AMOUNT"));
		// Sort type 2 orders AMOUNT from high to low, as the result shows: 300, 250, 100, 50.
		amountDesc.setSortType(2);
		byAmount.addSortInformation(amountDesc);
		sorted.setSorter(ExpressionFactoryCreator.getIExpressionFactory()
				.createSortExp(ExpressionFactoryCreator.getIOperatorFactory().createSortOp(byAmount)));
		assertEquals(List.of("4 West 300", "2 West 250", "1 East 100", "3 East 50"), rows(service, key, sorted));

		JCrossTableQuery byRegion = service.getQueryFactory().createCrossTabQuery();
		CrossTableModel model = new CrossTableModel();
		// REGION alone forms the column headers; there are no row groups, and both aggregates are
		// over AMOUNT.
		model.setXColunmNames(new Vector<String>(List.of("REGION")));
		model.setXColumnOrderBy(new Vector<Integer>(List.of(0)));
		model.setYColumnNames(new Vector<String>());
		model.setYColumnOrderBy(new Vector<Integer>());
		model.setAggFunctions(new Vector<String>(List.of("Sum", "Count")));
		model.setAggColumnNames(new Vector<String>(List.of("AMOUNT", "AMOUNT")));
		byRegion.setCrossTalbeModel(model);
		CrossTableQueryOption option = new CrossTableQueryOption();
		option.setMaxRecords(-1);
		byRegion.setOption(option);
		byRegion.setJavaFormula(new JavaFormula() {
		});
		// The crosstab groups the records of all, which rows has already run above.
		byRegion.setBaseId(all.getRawDataId());
		service.sendQuery(byRegion);
		// The query is sent first and then aggregated by its id.
		service.execAggQuery(byRegion.getQueryId());
		// read through the service as the studio reads a crosstab: its adapter and the crosstab's layout info
		AdapterInfoImpl adapter = new AdapterInfoImpl("CrosstabAdapter");
		CrosstabInfoImpl layout = new CrosstabInfoImpl();
		layout.setColumnMetas(new Vector<WMetaDataImpl>(List.of(new WMetaDataImpl())));
		layout.setRowMetas(new Vector<WMetaDataImpl>());
		layout.setAggMetas(new Vector<WMetaDataImpl>(List.of(new WMetaDataImpl(), new WMetaDataImpl())));
		layout.setColumnTotalTexts(List.of("All regions"));
		layout.setRowTotalTexts(List.of("Total"));
		adapter.setDataContainerInfo(layout);
		// East gives 100 + 50 = 150 over 2 rows and West 250 + 300 = 550 over 2, and the total
		// column adds 700 over 4 under its text.
		assertEquals("East, West, All regions, 150 2; 550 2; 700 4; ", cells(service.getResult(new int[] { byRegion.getQueryId() }, adapter)));
		// a page of two columns from the first (start -1): the headers of the cells it holds
		layout.setColumnStartPosition(-1);
		layout.setColumnCount(2);
		// Only East and West fit this page, so the total column and its 700 4 cell are left out.
		assertEquals("East, West, 150 2; 550 2; ", cells(service.getResult(new int[] { byRegion.getQueryId() }, adapter)));

		JDataSourceQuery regionOnly = query(service, key, "q1", new ParameterValueList(), "REGION");
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "sales", "NewBusinessView", "Data Source 1", "q1"),
				regionOnly);
		// The four rows reduce to the distinct regions East and West.
		JDbBufferCursor regions = service.getValueList(new int[] { regionOnly.getRawDataId() }, "REGION", false)
				.createCursor();
		JRecord region = regions.createRecord();
		List<String> values = new ArrayList<String>();
		while (regions.next()) {
			// As with the buffer cursors, the record has to be pointed at the cursor's position
			// and refreshed before it is read.
			region.setRecordIndex(regions.getPosition());
			region.refresh();
			values.add(region.getCell(0).toString());
		}
		assertEquals(List.of("East", "West"), values);
		service.closeQuery(byRegion.getQueryId());
		service.closeQuery(all.getRawDataId());
		// Once closed, the crosstab query is no longer known to the service.
		assertNull(service.getQuery(byRegion.getQueryId()));

		ParameterValueList west = new ParameterValueList();
		ParamDesc value = pRegion.getParamDesc();
		// Setting West on the parameter's description replaces the default East for this run.
		value.setValue("West", Locale.getDefault());
		west.addParameterValue(value);
		// Only ids 2 and 4 are in West.
		assertEquals(List.of("2 West 250", "4 West 300"),
				rows(service, key, query(service, key, "q2", west, "WID", "WREGION", "WAMOUNT")));

		// The database rejects the unknown column NOSUCH, and the message carries DS-2139 and the
		// column name.
		DSException unknown = assertThrows(DSException.class, () -> rows(service, key,
				query(service, key, "q3", new ParameterValueList(), "XID", "XREGION", "XAMOUNT")));
		assertTrue(unknown.getMessage().contains("DS-2139") && unknown.getMessage().contains("NOSUCH"),
				unknown.getMessage());
		// A query name the catalog lacks is refused with DS-4164 and that name.
		DSException noQuery = assertThrows(DSException.class,
				() -> rows(service, key, query(service, key, "nosuch", new ParameterValueList(), "ID")));
		assertTrue(noQuery.getMessage().contains("DS-4164") && noQuery.getMessage().contains("nosuch"), noQuery.getMessage());

		// a name that is no column of the query gives no column; reading a third column is refused
		SQLException noColumn = assertThrows(SQLException.class,
				() -> rows(service, key, query(service, key, "q1", new ParameterValueList(), "ID", "NOPE", "AMOUNT")));
		// NOPE yields no column, so only two columns come back and rows' read of a third gives "3
		// of 2".
		assertTrue(noColumn.getMessage().startsWith("DS-6800: bound of index, 3 of 2 columns"), noColumn.getMessage());

		// the formula of the catalog is computed for each record by its compiled class
		JDataSourceQuery twice = query(service, key, "q1", new ParameterValueList(), "ID", "AMOUNT", "Twice");
		// The compiled formula class of the data source's formulas works out Twice for each
		// record: 100 gives 200.
		twice.setJavaFormula(catalog.loadJavaFormula("Data Source 1"));
		assertEquals(List.of("1 100 200", "2 250 500", "3 50 100", "4 300 600"), rows(service, key, twice));
		JDataSourceQuery nullTwice = query(service, key, "q4", new ParameterValueList(), "NID", "NAMOUNT", "NTwice");
		nullTwice.setJavaFormula(catalog.loadJavaFormula("Data Source 1"));
		// For id 3, nullif turns 50 into null, so NTwice is null too, and string concatenation
		// prints both as "null".
		assertEquals(List.of("1 100 200", "2 250 500", "3 null null", "4 300 600"), rows(service, key, nullTwice));
		// shutdown drops the in-memory database.
		st.execute("shutdown");
	}
}
