package jet.dataengine.api.query;

import com.mirevo.api.objectmanager.CatalogKey;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import jet.universe.JetUUniverse;

public class DataDescription {
	private JetUUniverse catalog;

	public static DataDescription create(Connection connection, CatalogKey catalogKey, String s, String s3, String s4, String s5, String s6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(Properties properties, CatalogKey catalogKey, String s, String s3, String s4, String s5, String s6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(String s, String s1, String s2, String s3, JetUUniverse jetUUniverse, String s5, String s6, Object o, Object o8, Object o9) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(ResultSet resultSet, CatalogKey catalogKey, String s, String s3, MappingNameBindInfo[] mappingNameBindInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(Connection connection) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(Properties properties) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(String s, String s1, String s2, String s3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(Properties properties, JetUUniverse jetUUniverse, String s, String s3, String s4, String s5, String s6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataDescription create(ResultSet resultSet, JetUUniverse jetUUniverse, String s, String s3, MappingNameBindInfo[] mappingNameBindInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connection getConnection() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDriver() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getJNDI() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPassword() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPolicyString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSet getResultSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getURL() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getUsername() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getWherePortionString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getWhereString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNeedCatalogType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}
}
