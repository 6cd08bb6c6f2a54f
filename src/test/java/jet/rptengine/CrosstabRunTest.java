package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.connect.DbChar;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTGroup;
import jet.crosstab.CTHdrCell;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ShareInfo;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.util.EngineTools;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A crosstab made with the crosstab logic (rows by REGION, columns by YEAR, sum of AMOUNT), fed
 * the records of its data set's group tree as the crosstab creator feeds them, gives each cell's
 * sum and the row, column and grand totals.
 */
class CrosstabRunTest {

	private static final String URL = "jdbc:hsqldb:mem:crosstabrun";

	@TempDir
	Path dir;

	@AfterEach
	void reset() {
		System.clearProperty("jrs.dir.temp");
		BehindLicence.reset();
	}

	@Test
	void crosstabGivesCellSumsAndTotals() throws Exception {
		BehindLicence.pass();
		Class.forName("org.hsqldb.jdbcDriver");
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (REGION varchar(10), YR integer, AMOUNT integer)");
			for (String row : new String[] { "'West', 2020, 10", "'East', 2021, 5", "'West', 2021, 20", "'East', 2020, 1",
					"'West', 2020, 30", "'East', 2021, 7" })
				s.execute("insert into SALES values (" + row + ")");
		}
		System.setProperty("jrs.dir.temp", dir.toString());
		jet.ReportEnv.checkEnv(dir.toString());
		CatalogAPI api = new Designer(dir.toString(), "sales.cat", null).getCatalogAPI();
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "SalesDB", "", URL, "org.hsqldb.jdbcDriver", info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String col : new String[] { "REGION", "YR", "AMOUNT" })
			api.set("q1", "SALES", col, false);
		api.save();
		JetUUniverse cat = JetUUniverse.OpenUniverse(dir + File.separator + "sales.cat");

		// the data set's records, as the engine's data accessor asks the data service for them
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		CatalogKey key = service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat);
		JDataSourceQuery raw = service.getQueryFactory().createDataSourceQuery(key);
		raw.setDataSourceName("Data Source 1");
		raw.setQueryName("q1");
		raw.setMappingNames(new String[] { "REGION", "YR", "AMOUNT" });
		raw.setParameterValues(new ParameterValueList());
		raw.setOption(new RawDataQueryOption());
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new DbChar("admin"));
		raw.setSpecialFields(sf);
		raw.setJavaFormula(new JavaFormula() {
		});
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "sales", "NewBusinessView", "Data Source 1", "q1"),
				raw);
		JComponentFilterQuery component = service.getQueryFactory().createComponentFilterQuery();
		component.setBaseId(raw.getRawDataId());
		service.sendQuery(component);
		JGroupQuery groupQuery = service.getQueryFactory().createGroupQuery();
		groupQuery.setGroupModel(new GroupModel(null, null, null, 0, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null));
		groupQuery.setFormulaQueue(new FormulaQueue());
		groupQuery.setOption(new GroupQueryOption());
		groupQuery.setBaseId(component.getQueryId());
		service.sendQuery(groupQuery);
		Group group = service.getResult(groupQuery.getQueryId());

		Vector cols = new Vector(), rows = new Vector(), sums = new Vector();
		cols.add(new CTHdFldInfo("YR", true));
		rows.add(new CTHdFldInfo("REGION", false));
		CTSumFldInfo sum = new CTSumFldInfo();
		sum.set_relativeField("AMOUNT");
		sum.set_aggFunc("Sum");
		sums.add(sum);
		JetRptCTCrossTab crosstab = ObjectLogicFactory.getCrosstabLogic().createCrossTable(cols, rows, sums, true, 0);
		// the run-time fields of the template, as the engine's initializer fills them
		EngineTools.setPrimFields(crosstab);

		// fed as CrosstabCreator.init feeds a crosstab of its own data: every record of the cursor
		JCrossTabCreater creater = new JCrossTabCreater(crosstab);
		JDbBufferCursor cursor = group.getDbBuffer();
		creater.setRecordModel(cursor.getRecordModel());
		JRecord record = (JRecord) cursor.createRecord();
		cursor.beforeFirst();
		while (cursor.next()) {
			record.setRecordIndex(cursor.getPosition());
			record.refresh();
			if (cursor.getPosition() == 1)
				creater.prepareFetchRecords(record);
			creater.fetchNewRecord(record);
		}
		creater.finishFetchRecords();

		Field f = JCrossTabCreater.class.getDeclaredField("ctCrosstab");
		f.setAccessible(true);
		CTCrossTab ct = (CTCrossTab) f.get(creater);
		StringBuilder out = new StringBuilder();
		CTGroup[][] body = ct.getBody();
		CTHdrCell[][] x = ct.getxHdr(), y = ct.getyHdr();
		for (int r = 0; r < body[0].length; r++) {
			out.append(y[0][r].getValue()).append(':');
			for (int c = 0; c < body.length; c++)
				out.append(' ').append(x[0][c].getValue()).append('=').append(body[c][r] == null ? "-" : body[c][r].valAt(0));
			out.append("; ");
		}
		assertEquals("East: 2020=1 2021=12 Total=13; West: 2020=40 2021=20 Total=60; "
				+ "Total: 2020=41 2021=32 Total=73; ", out.toString());
		service.closeQuery(groupQuery.getQueryId());
	}
}
