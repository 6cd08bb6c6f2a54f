/*
 * Creates the data engine's query objects behind JQueryFactory. The catalog-bound kinds (data
 * source, demand, HDS, iterative) first check the CatalogKey with the CatalogContainer and store
 * it on the query. Every kind then takes a fresh id from the shared QueryKeyManager, gets the
 * QueryManager as its manager, and is traced at level 5. copy clones an existing query and gives
 * the clone its own new id and the same manager.
 */
package jet.dataservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JCubeQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine8.query.AQuery;
import jet.dataengine8.query.ComponentFilterQuery;
import jet.dataengine8.query.CrossTableQuery;
import jet.dataengine8.query.CubeQuery;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DemandQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.query.GroupQuery;
import jet.dataengine8.query.HDSQuery;
import jet.dataengine8.query.HDSRawDataQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.dataengine8.query.QueryManager;
import jet.dataservice.api.JQueryFactory;

public class QueryFactory implements JQueryFactory{
	/**
	 * cc validates catalog keys, qkm numbers every query made here, and qm becomes each query's
	 * manager; this class never reassigns any of them.
	 */
	CatalogContainer cc;
	QueryKeyManager qkm;
	QueryManager qm;
	public QueryFactory(CatalogContainer cc, QueryKeyManager qkm, QueryManager qm){
		this.qkm = qkm;
		this.cc = cc;
		this.qm = qm;
	}

	@Override
	public JComponentFilterQuery createComponentFilterQuery()
			throws DSException {
		ComponentFilterQuery cfq = new ComponentFilterQuery();
		// getQueryId increments the counter that the raw-data sharing path also uses, so this id
		// differs from every other id that manager has issued.
		qkm.getQueryId(cfq);
		cfq.setManager(qm);
		// The isTrace guard keeps the string building, which calls the query's toString, from
		// running when level-5 tracing is off.
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+cfq.getQueryId()+" query:"+cfq);
		return cfq;
	}

	@Override
	public JDataSourceQuery createDataSourceQuery(CatalogKey ck)
			throws DSException {
		// An unknown key throws DSException 4170 carrying the key before anything is built, so no
		// id is used up.
		if(!cc.checkCatId(ck))
			throw new DSException(4170, new Object[]{ck});
		DataSourceQuery dsq = new DataSourceQuery();
		// The catalog id is stored before the query is numbered and returned, so callers never see
		// a catalog-bound query without its key.
		dsq.setCatalogid(ck);
		qkm.getQueryId(dsq);
		dsq.setManager(qm);
		if(JRLog.isTrace(5))
		JRLog.trace(5, "QueryFactory create query id:"+dsq.getQueryId()+" query:"+dsq);
		return dsq;
	}

	@Override
	public JDemandQuery createDemandQuery(CatalogKey ck) throws DSException {
		if(!cc.checkCatId(ck))
			throw new DSException(4170, new Object[]{ck});
		DemandQuery dd = new DemandQuery();
		dd.setCatalogID(ck);
		qkm.getQueryId(dd);
		dd.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+dd.getQueryId()+" query:"+dd);
		return dd;
	}

	@Override
	public JDynamicQuery createDynammicQuery() throws DSException {
		DynamicQuery dq = new DynamicQuery();
		qkm.getQueryId(dq);
		dq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+dq.getQueryId()+" query:"+dq);
		return dq;
	}

	@Override
	public JGroupQuery createGroupQuery() throws DSException {
		GroupQuery grq = new GroupQuery();
		qkm.getQueryId(grq);
		grq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+grq.getQueryId()+" query:"+grq);
		return grq;
	}

	@Override
	public JCrossTableQuery createCrossTabQuery() throws DSException {
		CrossTableQuery ctq = new CrossTableQuery();
		qkm.getQueryId(ctq);
		ctq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+ctq.getQueryId()+" query:"+ctq);
		return ctq;
	}

	@Override
	public JHDSQuery createHDSQuery(CatalogKey ck) throws DSException {
		if(!cc.checkCatId(ck))
			throw new DSException(4170, new Object[]{ck});
		HDSQuery hdq = new HDSQuery();
		hdq.setCatalogID(ck);
		qkm.getQueryId(hdq);
		hdq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+hdq.getQueryId()+" query:"+hdq);
		return hdq;
	}
	
	@Override
	public HDSRawDataQuery createHDSRawDataQuery() throws DSException{
		HDSRawDataQuery hrq = new HDSRawDataQuery();
		qkm.getQueryId(hrq);
		hrq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+hrq.getQueryId()+" query:"+hrq);
		return hrq;
	}
	
	@Override
	public JIterativeQuery createIteativeQuery(CatalogKey ck)
			throws DSException {
		if(!cc.checkCatId(ck))
			throw new DSException(4170, new Object[]{ck});
		IterativeQuery iq = new IterativeQuery();
		iq.setCatalogID(ck);
		qkm.getQueryId(iq);
		iq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+iq.getQueryId()+" query:"+iq);
		return iq;
	}
	
	@Override
	public JCubeQuery createCubeQuery() throws DSException {
		CubeQuery cq = new CubeQuery();
		qkm.getQueryId(cq);
		cq.setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, "QueryFactory create query id:"+cq.getQueryId()+" query:"+cq);
		
		return cq;
	}

	@Override
	public JQuery copy(JQuery org) throws DSException {
		// The original keeps its id; the clone is numbered separately. The casts assume the clone
		// is an AQuery and throw ClassCastException otherwise.
		JQuery qry = org.copy();
		qkm.getQueryId((AQuery)qry);
		((AQuery)qry).setManager(qm);
		if(JRLog.isTrace(5))
			JRLog.trace(5, 
				"QueryFactory copy query , source query id:"+org.getQueryId()+" query:"+org+
				" target query id:"+qry.getQueryId()+ " target query:"+qry);
		return qry;
	}

}
