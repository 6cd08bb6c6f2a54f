/*
 * Declares the catalog queries callers can make: connection entries, data source names, per-source
 * queries, resources and alias fields, a parameter manager built from a data source and query
 * names, and whether reports may be created. Every call may fail with RptServerException.
 */
package jet.server.api;

import java.util.List;
import java.util.Vector;

import jet.server.api.lc.FieldInfo;

public interface CatalogInfo {
    public Vector getCatConnectionInfos() throws RptServerException;

    public String[] getAllDataSource() throws RptServerException;

    public boolean canCreateReport() throws RptServerException;

    public boolean canCreateStudioReport() throws RptServerException;

    public Vector[] getAllQueriesByDataSource(String datasource) throws RptServerException;

    public ParameterManager getParameterManager(String datasource, String[] query) throws RptServerException;

    public List<String> getAllBVResourceByDataSource(String datasource) throws RptServerException;

    public List<String> getAllRCResourceByDataSource(String datasource) throws RptServerException;

    List<FieldInfo> getAllAliasFieldsByDataSource(String s) throws RptServerException;
}
