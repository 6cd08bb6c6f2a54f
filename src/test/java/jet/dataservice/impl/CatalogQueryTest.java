package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.universe.psql.FileQuery;

/** A catalog query run through the data service as the report engine calls it. */
class CatalogQueryTest {

	private static JetUFileQueryField field(String name, int index, int type) {
		JetUFileQueryField f = new JetUFileQueryField(name, "");
		f.colIndex.set(index);
		f.colName.set(name);
		f.sqlType.set(type);
		f.precision.set(20);
		return f;
	}

	@Test
	void queryOfTheCatalogGivesItsRecords() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:ds34", "sa", "");
		Statement st = c.createStatement();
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
		Path sql = Files.createTempFile("q1", ".sql");
		Files.writeString(sql, "select ID, REGION, AMOUNT from SALES");
		JetUFileQuery q1 = con.addFileQuery("q1", FileQuery.createFileQuery(sql.toString(), catalog));
		q1.add(field("ID", 1, java.sql.Types.INTEGER));
		q1.add(field("REGION", 2, java.sql.Types.VARCHAR));
		q1.add(field("AMOUNT", 3, java.sql.Types.INTEGER));

		JDataService service = DataServiceFactory.createDataSerivce(
				new DataServiceConfig(null, Files.createTempDirectory("ds").toString(), null));
		CatalogKey key = service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), catalog);
		JDataSourceQuery query = service.getQueryFactory().createDataSourceQuery(key);
		query.setDataSourceName("Data Source 1");
		query.setQueryName("q1");
		query.setMappingNames(new String[] { "ID", "REGION", "AMOUNT" });
		query.setParameterValues(new ParameterValueList());
		query.setOption(new RawDataQueryOption());
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new jet.connect.DbChar("admin"));
		query.setSpecialFields(sf);
		service.sendQuery(query);
		ResultSet rs = service.getDataResult(query.getQueryId());
		int n = 0;
		while (rs.next())
			n++;
		assertEquals(4, n);
	}
}
