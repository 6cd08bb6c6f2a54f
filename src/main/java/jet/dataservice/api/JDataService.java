/*
 * Declares the operations of a data service. Queries are sent or executed, and most methods then
 * address a query by an int id to fetch results in several shapes (group, ResultSet, relation
 * data, cube view, fragments) or to release it with closeQuery. Catalogs are registered and looked
 * up by CatalogKey, detail drill-down takes a GoDetailInfo, and filter-control value lists come
 * from data channels or JFilterCtrlInfo. Instances come from DataServiceFactory.
 */
package jet.dataservice.api;

import com.mirevo.api.crd.DataResult;
import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.dataservice.relational.IRelationData;

import java.io.IOException;
import java.sql.ResultSet;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.schema.olap.query.querycoremodel.CubeView;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.exception.InvalidParameterException;
import jet.universe.JetUUniverse;
import jet.util.DataEngineInfo;

public interface JDataService {

  /**
   * Int codes 1 to 5 of the kind getSpecialField takes as its specialfield argument; they are
   * plain ints, so nothing restricts callers to these values.
   */
  public static final int SF_SQLSTMT = 1;
  public static final int SF_FETCHDATE = 2;
  public static final int SF_FETCHTIME = 3;
  public static final int SF_TOTALRECORDS = 4;
  public static final int SF_TOTALFETCHEDRECORDS = 5;

  /**
   * Most methods declare JRStopEngineException next to DSException, so callers handle an engine
   * stop apart from a data error.
   */
  public void execAggQuery(int queryId) throws DSException, JRStopEngineException;
  public void sendRawDataQuery(ShareInfo sinfo, JRawDataQuery rawdataquery)
    throws DSException, JRStopEngineException;
  public void sendQuery(JQuery query) throws DSException, JRStopEngineException;
  /**
   * The rawtypes suppression is needed because DataFragment appears without a type argument.
   */
  @SuppressWarnings("rawtypes")
  public DataFragment getResult(int[] queryIds, AdapterInfo ai) throws
    DSException, JRStopEngineException;
  public Group getResult(int queryId) throws DSException,
    JRStopEngineException;
  public ResultSet getDataResult(int queryId) throws DSException,
    JRStopEngineException;
  /**
   * The three getDataResult overloads differ by argument: a query id or a ParameterInfo yields a
   * ResultSet, and a QueryInformation yields a DataResult; only the last two declare IOException.
   */
  public DataResult getDataResult(QueryInformation queryInfo)throws DSException,
    JRStopEngineException, IOException, InvalidParameterException;
public ResultSet getDataResult(ParameterInfo pInfo)throws ConditionException,
    DSException, IOException, JRStopEngineException;
  public IRelationData getRelation(int
    queryId) throws DSException, JRStopEngineException;
  public CubeView
    createCubeView(int queryId) throws DSException, JRStopEngineException;
  public JQuery getQuery(int queryId) throws
    DSException;
  public java.lang.String[] getUDSMappingNames(int queryId) throws
    DSException;
  public long getIOTime(int queryId) throws DSException, JRStopEngineException;
  public java.lang.String[][] getBindInfo(int queryId) throws DSException;
  public void getEngineInfo(DataEngineInfo dei);
  public DataCacheInfo getDataCacheInfo(int queryId) throws
    DSException, JRStopEngineException;
  /**
   * Both closeQuery overloads take a query id; the second adds a disconnection flag.
   */
  public void closeQuery(int queryId);
  public void closeQuery(int queryId, boolean disconnection);
  /**
   * registCatalog returns a CatalogKey, the same type that getCatalog and unregistCatalog take.
   */
  public CatalogKey registCatalog(CatalogKey catalogkey, JetUUniverse uni);
  public void unregistCatalog(CatalogKey catalogkey) throws DSException;
  public JetUUniverse getCatalog(CatalogKey catalogkey);
  public JQueryFactory getQueryFactory();
  /**
   * detailInfo is a GoDetailInfo subclass such as GroupDetailInfo or CrosstabDetailInfo; the
   * result pairs relation data with column names, which DetailDataInfoFactory can turn into a
   * ResultSet.
   */
  public DetailBVDataInfo getDetailDataResult(GoDetailInfo detailInfo)
    throws DSException, JRStopEngineException;
  public void dataProcess(JDataInfo data) throws DSException,JRStopEngineException;

  public JDbBufferData getValueList(int[] queryIds,
                                   String colFullname,
                                   boolean fetchValue) throws DSException;
  public DbValue getSpecialField(int queryId, int specialfield) throws
    DSException, JRStopEngineException;

  public void setEnableAutoCache(boolean enable);
  public void clear() throws DSException;
  /**
   * Channels from createDataChannel are tested with isEmpty, fed to getFCValueList directly or
   * inside JFilterCtrlInfo, and passed to destroy.
   */
  public JDataChannel createDataChannel();
  public boolean isEmpty(JDataChannel dc)throws DSException;
  /**
   * getFCValueList has six overloads. The source is either channels or JFilterCtrlInfo, and each
   * returns a JDbBufferData or, when given an AdapterInfo, a DataFragment; only the
   * JFilterCtrlInfo forms also take a mustBeECached flag.
   */
  public JDbBufferData getFCValueList(JDataChannel[] dcs, String colFullname, boolean fetchValue)throws DSException;
  @SuppressWarnings("rawtypes")
  public DataFragment getFCValueList(JDataChannel[] dcs, String colFullname, boolean fetchValue,AdapterInfo dai)throws DSException;
  public JDbBufferData getFCValueList(JFilterCtrlInfo[] jfsi,String colFullname,boolean fetchValue)throws DSException;
  @SuppressWarnings("rawtypes")
  public DataFragment getFCValueList(JFilterCtrlInfo[] jfsi,String colFullname,boolean fetchValue,AdapterInfo dai)throws DSException;
  public JDbBufferData getFCValueList(JFilterCtrlInfo[] jfsi,String colFullname,boolean fetchValue,boolean mustBeECached)throws DSException;
  @SuppressWarnings("rawtypes")
  public DataFragment getFCValueList(JFilterCtrlInfo[] jfsi,String colFullname,boolean fetchValue,boolean mustBeECached,AdapterInfo dai)throws DSException;
  public void destroy(JDataChannel dc);

}
