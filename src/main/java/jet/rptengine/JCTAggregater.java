/*
 * Collects Aggregation objects for a crosstab, keeping a single instance of aggregations that are
 * equal, runs all of them on each record, and reports one value per addAggs call. aggs holds the
 * distinct aggregations, and each AggDesc.calIndex records its position there. aggDesc.descs holds
 * one descriptor or null per addAggs call, and getResults turns those into values through
 * calIndex. reset and aggregate(DbValueable[]) throw instead of working.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.connect.DbValue;
import jet.crosstab.CTAggregater;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.formula.AggDesc;
import jet.formula.Aggregation;
import jet.formula.CompondAggregation;
import jet.util.DbRecordable;
import jet.util.DbValueable;
import jet.util.JRInterruptedException;

public class JCTAggregater implements CTAggregater
{
	Vector aggs;
	AggregaterDesc aggDesc;

	public JCTAggregater ()
	{
		aggs = new Vector (10);
	}

	public JCTAggregater (int size)
	{
		aggs = new Vector (size);
	}

	public void addAggs(Aggregation[] aggs)
	{
		// A null array adds a null placeholder so that getResults returns null in that slot. On
		// first use aggDesc is null; the resulting exception is caught and a new descriptor list
		// is created. JRInterruptedException is caught first so that it is logged and rethrown
		// rather than handled as a first use.
		if(aggs==null){
			try {
				aggDesc.descs.addElement(null);
			}
			catch (JRInterruptedException e){
	 		  if(JRLog.isError(2))
	 		    JRLog.error(2,"get JRInterruptedException ",e);
	 		  throw e;				
			}
			catch (Exception e){
				aggDesc= new AggregaterDesc();
				aggDesc.descs = new Vector(10);
				aggDesc.descs.addElement(null);	
			}
			return;
		}
		int idx;
		// Goes through the array from the end. An aggregation already stored, found by indexOf,
		// replaces the caller's element so both share one instance. A new one is appended and gets
		// its index as calIndex: with 2 stored, the next new one gets 2.
		for(int i =aggs.length-1;i>=0;--i){
			idx = this.aggs.indexOf(aggs[i]);
			if(idx==-1){
				this.aggs.addElement(aggs[i]);
				aggs[i].getAggDesc().calIndex = this.aggs.size()-1;
			}else{
				aggs[i] = (Aggregation)this.aggs.elementAt(idx);
			}
		}
		try {
			// Only the first aggregation's descriptor is recorded for this call, so getResults
			// reports that aggregation's value for the call.
			aggDesc.descs.addElement(aggs[0].getAggDesc());
		}
		catch (JRInterruptedException e){
 		  if(JRLog.isError(2))
 		    JRLog.error(2,"get JRInterruptedException ",e);
 		  throw e;				
		}
		catch (Exception e){
			aggDesc= new AggregaterDesc();
			aggDesc.descs = new Vector(10);
			aggDesc.descs.addElement(aggs[0].getAggDesc());	
		}
	}

	public void reset()
	{
		throw new RuntimeException ("Not implemented!");
	}

	public void aggregate (DbRecordable rec)
	{
		// Every record feeds all distinct aggregations in insertion order; the record must be a
		// JRecord.
		int size = aggs.size ();
		for (int i = 0; i < size; ++i) {
			((Aggregation) aggs.elementAt (i)).exec ((JRecord) rec);
		}
	}

	public void aggregate (DbValueable[] vals)
	{
		throw new RuntimeException ("Not implemented!");
	}

	public DbValueable[] getResults ()
	{
		// The result length equals the number of addAggs calls, with each slot read through the
		// recorded calIndex.
		int size = aggDesc.descs.size ();
		DbValueable[] values = new DbValue[size];
		for (int i = 0; i < size; ++i) {
			if(aggDesc.descs.elementAt(i)==null)
				values[i] = null;
			else
				values[i] = ((Aggregation) aggs.elementAt (((AggDesc) aggDesc.descs.elementAt (i)).calIndex)).getValue ();
		}
		return values;
	}

	public Object clone ()
	{
		int size = aggs.size ();
		JCTAggregater ret = new JCTAggregater (size);
		// The descriptor list is shared with the clone, not copied.
		ret.aggDesc = aggDesc;
		for (int i = 0, j; i < size; ++i) {
			Aggregation agg = (Aggregation) ((Aggregation) aggs.elementAt (i)).clone ();
			ret.aggs.addElement (agg);
			if(agg instanceof CompondAggregation){
				Aggregation used[] = ((CompondAggregation)agg).getUsedAggs();
				AggDesc desc;
				// Aggregations are cloned in order, so calIndex means the same position in the
				// clone; a compound aggregation's used entries from index 1 on are re-pointed to
				// the clone's copies.
				for(j = 1;j<used.length;++j){
					desc = used[j].getAggDesc();
					used[j] = (Aggregation)ret.aggs.elementAt(desc.calIndex);
				}
			}
		}
		return ret;
	}
}
