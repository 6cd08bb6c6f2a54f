/*
 * Keeps a dashboard's filter controls in step with the data containers they filter. It holds the
 * control list, a key-to-control map, a manager of pairs linking filter entries to data
 * containers, and a stack of value snapshots for back and forward. init restores stored values,
 * seeds the stack and then calls parseFilterCtrls, which builds the pairs and the map; lookups
 * depend on that map. setFCValue, back, forward and clearAll change control values, then push
 * external-env changes into each affected report engine through applyDCKeyPair. They return the
 * keys the caller must refresh.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ValuesDataModelImpl;
import com.mirevo.web.modules.component.service.util.filter.BFStack;
import com.mirevo.web.modules.component.service.util.filter.DCKeyEntryPair;
import com.mirevo.web.modules.component.service.util.filter.DCKeyEntryPairManager;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.component.service.util.filter.FilterEntry;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Discardable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JFilterCtrlInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class FilterCtrlEngine implements Discardable
{
	/**
	 * Holds the list passed to parseFilterCtrls by reference, so the clear() in destroy empties
	 * the caller's list as well.
	 */
	private List<FilterCtrl> filterCtrls = null;
	private JDataService DS = null;
	//guarantee to get FC quickly
	private Map<ComponentKey,FilterCtrl> quickMap = null;
	/**
	 * Built with this engine as its owner, and queried for pairs by control, by entry and by
	 * data-container key.
	 */
	private DCKeyEntryPairManager dcPairMgr = null;
	private LCSetEngineImpl env = null;
	/**
	 * History of control-value snapshots. Its current index drives canBack and canForward.
	 */
	private BFStack BF = null;

	public FilterCtrlEngine(LCSetEngineImpl env, JDataService DS)
	{
		this.env = env;
		this.DS = DS;
		quickMap = new HashMap<>();
		BF = new BFStack();
		dcPairMgr = new DCKeyEntryPairManager(this);
	}

	/**
	 * D must be non-null whenever fcs is. parseFilterCtrls still runs when fcs is null, leaving
	 * filterCtrls null and the map untouched.
	 */
	public void init(List<FilterCtrl> fcs, Dashboard D)
	{
		if (fcs != null)
		{
			HashMap<ComponentKey, List<String>> initialValue = new HashMap<>();
			int size = fcs.size();
			for (int i = 0; i < size; i++)
			{
				FilterCtrl fc = fcs.get(i);
				Gadget gadget = D.getGadget(fc.getKey().getLcid());
				// Restoring from gadget user data comes before reading the current value, so the
				// first snapshot holds the restored values.
				initFC(gadget, fc);
				String[] curValues =  fc.getCurrentValue();
				initialValue.put(fc.getKey(), FilterCtrlTool.strArra2List(curValues));
			}
			BF.setCurrentValues(initialValue);
		}
		parseFilterCtrls(fcs);
	}

	public void parseFilterCtrls(List<FilterCtrl> fcs)
	{
		filterCtrls = fcs;
		if (filterCtrls != null)
		{
			List<DCKeyEntryPair> pairs = FilterCtrlTool.buildAllDCKeyEntryPairs(filterCtrls);
			dcPairMgr.setPairs(pairs);
			// The map is null only after destroy. Clearing it drops keys from any earlier list,
			// and a duplicate key keeps the last control put.
			if (quickMap == null)
				quickMap = new HashMap<>();
			quickMap.clear();
			int size = filterCtrls.size();
			for (int i = 0; i < size; i++)
			{
				FilterCtrl fc = filterCtrls.get(i);
				quickMap.put(fc.getKey(), fc);
			}
		}
	}

	/**
	 * Returns an empty model without querying when the control filters no data container. A
	 * NullPointerException from the pair manager is logged and also yields an empty model, while a
	 * data-service failure is rethrown as WRException.
	 */
	public ValuesDataModel getFCValueList(String lcid, String fInst)
	{
		FilterCtrl fc = getFilterCtrl(lcid, fInst);
		if (fc.getAppliedDcs() == null || fc.getAppliedDcs().size() == 0)
			return new ValuesDataModelImpl();
		List<JFilterCtrlInfo> fcInfos = null;
		try
		{
			fcInfos = dcPairMgr.getJFilterCtrlInfos(fc);
		}
		catch (NullPointerException ne)
		{
			Logger.logT("UnExpected error in getting data container info. it is caused by the following exception");
			Logger.logE(new WRException(16711681, ne));
			return new ValuesDataModelImpl();
		}

		AdapterInfoImpl adInfo = new AdapterInfoImpl("ValuesAdapter");
		adInfo.setProperty("column", fc.getColumn());
		// Adapter properties are strings, so the numbers are converted before being set.
		adInfo.setProperty("index", Integer.toString(1));
		adInfo.setProperty("num", Integer.toString(Integer.MAX_VALUE));


		ValuesDataModel data = null;
		try
		{
			data = (ValuesDataModel) DS.getFCValueList(fcInfos.toArray(new JFilterCtrlInfo[fcInfos.size()]), fc.getColumn(), false, adInfo);
		}
		catch (DSException e)
		{
			throw new WRException(458753, e);
		}
		return data;
	}

	/**
	 * Sets the value, resets the cascading controls whose entries all lead to empty data, and
	 * applies env changes. The result lists the cascading control keys, then the data containers
	 * of fc's pairs, then the cascading controls' remaining containers, then fc's own key. addAll
	 * does not check duplicates, so a key can appear more than once.
	 */
	public List<ComponentKey> setFCValue(String lcid, String fInst, String[] value)
	{
		List<ComponentKey> ret = new ArrayList<>();

		//set values
		FilterCtrl fc = getFilterCtrl(lcid, fInst);
		fc.setCurrentValue(value);

		List<FilterCtrl> clearFilters = getClearFilterCtrl(lcid, fInst, value);
		int size = clearFilters.size();
		for (int i = 0; i < size; i++)
		{
			FilterCtrl o = clearFilters.get(i);
			o.setCurrentValue(null);
		}
		//filter ctrls which should update their value list
		List<FilterCtrl> casFilters = getCascadingFilterCtrls(fc);
		int size1 = casFilters == null ? 0 : casFilters.size();

		for (int i = 0; i < size1; i++)
		{
			FilterCtrl o = casFilters.get(i);
			ret.add(o.getKey());
		}

		//set dcs' external env firstly
		List<DCKeyEntryPair> pairs = dcPairMgr.getPairsByFC(fc);
		int psize = pairs.size();
		for (int j = 0; j < psize; j++)
		{
			DCKeyEntryPair pair = pairs.get(j);
			ret.addAll(applyDCKeyPair(pair));
		}

		int size2 = casFilters == null ? 0 : casFilters.size();
		for (int i = 0; i < size2; i++)
		{
			FilterCtrl o = casFilters.get(i);

			//set dc keys' external env secondly.
			List<ComponentKey> dcs = o.getAppliedDcs();
			int dSize = dcs == null ? 0 : dcs.size();
			for (int j = 0; j < dSize; j++)
			{
				ComponentKey dc = dcs.get(j);
				if (ret.contains(dc))
					continue;
				ret.add(dc);
			}
		}

		ret.add(fc.getKey());

		// Cleared values are read after the reset above, so the snapshot stores those controls as
		// cleared alongside fc's new value.
		HashMap<ComponentKey, List<String>> relatedFCValues = new HashMap<>();
		//remember the values of the cleared filter ctrls
		for (FilterCtrl clearFC : clearFilters)
		{
			relatedFCValues.put(clearFC.getKey(), FilterCtrlTool.strArra2List(clearFC.getCurrentValue()));
		}
		BF.setValue(fc, FilterCtrlTool.strArra2List(value), relatedFCValues);
		return ret;
	}

	/**
	 * Asks the data service whether the pair's channel has no data, wrapping its failure as
	 * WRException.
	 */
	public boolean isEmpty(DCKeyEntryPair pair) throws WRException
	{
		JDataChannel jdc = dcPairMgr.getJDataChannel(pair);
		try
		{
			return DS.isEmpty(jdc);
		}
		catch (DSException e)
		{
			throw new WRException(458753, e);
		}
	}

	/**
	 * To anlysis which filter control's value to be cleared.<br>
	 * example <br>
	 * year=[2012,2009]
	 * season=[1,2] <br>
	 * 2012's season is 1,2<br>
	 * 2009's season is 2.<br>
	 * if year=2012, then season=[1,2] ==> clear is false.<br>
	 * our business logic is that if year changed, then season should clear. so will change it to <br>
	 * year=[2012,2009]
	 * season=empty<br>
	 * @return the cascading filter ctrls whose values should be cleared
	 */
	public List<FilterCtrl> getClearFilterCtrl(String lcid, String fInst, String[] value)
	{
		FilterCtrl fc = getFilterCtrl(lcid, fInst);
		List<FilterEntry> ownEntries = fc.getEntries();

		List<FilterEntry> allClearCascadingEntries = new ArrayList<>(); //all clear FC
		int size = ownEntries.size();
		for (int i = 0; i < size; i++)
		{
			FilterEntry entry = ownEntries.get(i);
			List<FilterEntry> cascadingEntries = getClearCascadingEntries(entry);
			allClearCascadingEntries.addAll(cascadingEntries);
		}

		List<FilterCtrl> ret = new ArrayList<>();
		List<FilterCtrl> casFC = getCascadingFilterCtrls(fc);
		for (int i = 0, size1 = casFC.size(); i < size1; i++)
		{
			FilterCtrl o = casFC.get(i);
			if (o == fc)
				continue;
			// Uses equals on entries. A control is cleared only when every one of its entries was
			// collected. For example, with entries {s1, s2} and only s1 collected, it is kept. A
			// control with no entries always passes.
			if (allClearCascadingEntries.containsAll(o.getEntries()))
			{
				ret.add(o);
			}
		}
		return ret;
	}

	/**
	 * Collects the cascading entries of the pairs with this entry whose data is empty.
	 * Pairs holding only one entry are skipped.
	 */
	private List<FilterEntry> getClearCascadingEntries(FilterEntry entry)
	{
		List<FilterEntry> ret = new ArrayList<>();
		List<DCKeyEntryPair> pairs = dcPairMgr.getPairsByFCEntry(entry);
		for (int i = 0, size = pairs.size(); i < size; i++)
		{
			DCKeyEntryPair pair = pairs.get(i);
			if (pair.getEntries().size() == 1)
				continue;
			// Each pair holding more than one entry costs one data-service query here.
			boolean isEmpty = isEmpty(pair);
			if (isEmpty)
				ret.addAll(pair.getCascadingEntries(entry));
		}
		return ret;
	}

	/**
	 * Steps the history back, then reapplies the whole current snapshot: each listed control gets
	 * its value and each related pair is applied once. It returns the control keys, then the
	 * data-container keys. Controls missing from the snapshot keep their values.
	 */
	public List<ComponentKey> back()
	{
		List<ComponentKey> ret = new ArrayList<>();
		BF.backwardFilterCtrlValue();
		HashMap<ComponentKey, List<String>> currentValues = BF.getCurrentValues();
		List<DCKeyEntryPair> pairs = new ArrayList<>();
		for (ComponentKey key : currentValues.keySet())
		{
			List<String> values = currentValues.get(key);

			FilterCtrl fc = getFilterCtrl(key.getLcid(), key.getInst());
			fc.setCurrentValue(FilterCtrlTool.list2StrArra(values));
			//collect all related pairs to apply external env to DC
			List<DCKeyEntryPair> fcPairs = dcPairMgr.getPairsByFC(fc);
			for (DCKeyEntryPair pair : fcPairs)
			{
				if (pairs.contains(pair))
					continue;
				pairs.add(pair);
			}
			ret.add(fc.getKey());
		}
		for (DCKeyEntryPair pair : pairs)
		{
			ret.addAll(applyDCKeyPair(pair));
		}
		return ret;
	}

	/**
	 * Mirrors back but steps the history forward first.
	 */
	public List<ComponentKey> forward()
	{
		List<ComponentKey> ret = new ArrayList<>();
		BF.forwardFilterCtrlValue();
		HashMap<ComponentKey, List<String>> currentValues = BF.getCurrentValues();
		List<DCKeyEntryPair> pairs = new ArrayList<>();
		for (ComponentKey key : currentValues.keySet())
		{
			List<String> values = currentValues.get(key);

			FilterCtrl fc = getFilterCtrl(key.getLcid(), key.getInst());
			fc.setCurrentValue(FilterCtrlTool.list2StrArra(values));
			//collect all related pairs to apply external env to DC
			List<DCKeyEntryPair> fcPairs = dcPairMgr.getPairsByFC(fc);
			for (DCKeyEntryPair pair : fcPairs)
			{
				if (pairs.contains(pair))
					continue;
				pairs.add(pair);
			}
			ret.add(fc.getKey());
		}
		for (DCKeyEntryPair pair : pairs)
		{
			ret.addAll(applyDCKeyPair(pair));
		}
		return ret;
	}

	/**
	 * For example, with three snapshots at index 0, canBack is true and canForward is true; at
	 * index 2, canForward is false.
	 */
	public boolean canBack()
	{
		return BF == null ? false : BF.getCurrentIndex() >= 0;
	}

	public boolean canForward()
	{
		return BF == null ? false : BF.getCurrentIndex() < BF.size() - 1;
	}

	/**
	 * Resets the history, nulls every control value and reapplies every pair, not only the ones
	 * touched. It returns every control key followed by every data-container key.
	 */
	public List<ComponentKey> clearAll()
	{
		List<ComponentKey> ret = new ArrayList<>();
		BF.clearFilterCtrlValue();
		if (filterCtrls != null)
		{
			int size = filterCtrls.size();

			for (int i = 0; i < size; i++)
			{
				FilterCtrl fc = filterCtrls.get(i);
				fc.setCurrentValue(null);
				ret.add(fc.getKey());
			}
		}

		List<DCKeyEntryPair> pairs = dcPairMgr.getPairs();

		if (pairs != null)
		{
			int size = pairs.size();
			for (int i = 0; i < size; i++)
			{
				DCKeyEntryPair pair = pairs.get(i);
				ret.addAll(applyDCKeyPair(pair));
			}
		}
		return ret;
	}

	/**
	 * Always returns true.
	 */
	public boolean removeFilterCtrlInBF(String lcid, String fInst)
	{
		FilterCtrl fc = getFilterCtrl(lcid, fInst);
		BF.clearFilterCtrlValue(fc);
		return true;
	}

	public JDataService getDataService()
	{
		return DS;
	}

	/**
	 * A fresh key finds the stored control only if ComponentKey equality compares lcid and
	 * instance. Unknown keys give null.
	 */
	public FilterCtrl getFilterCtrl(String lcid, String fInst)
	{
		FilterCtrl fc = null;
		ComponentKey K = new ComponentKey(lcid, fInst);
		fc = quickMap.get(K);
		return fc;
	}

 	/**
 	 * Groups the pair's containers by engine id so each engine gets one changeExternalEnv call on
 	 * its current report sheet. For example, keys (A,dc1), (A,dc2), (B,dc3) give two calls: A with
 	 * [dc1, dc2] and B with [dc3]. Schedule errors and any other Throwable are wrapped with
 	 * different codes. The pair's own key list is returned.
 	 */
 	private List<ComponentKey> applyDCKeyPair(DCKeyEntryPair pair)
	{
		List<ComponentKey> dcKeys = pair.getDcKeys();

		Map<String,List<String>> influenceDcNames = new HashMap<>();

		for(int i=0,size=dcKeys.size(); i<size; i++)
		{
			ComponentKey K = dcKeys.get(i);
			String lcid = K.getLcid();
			String dcName = K.getInst();

			List<String> dcNames = influenceDcNames.get(lcid);
			if(dcNames == null)
			{
				dcNames = new ArrayList<>();
				influenceDcNames.put(lcid,dcNames);
			}
			dcNames.add(dcName);
		}

		for(String lcid : influenceDcNames.keySet())
		{
			List<String> dcNames = influenceDcNames.get(lcid);
			LCEngineImpl LE = env.getLCEngine(lcid);
			String rptName = LE.getCurrentReportSheet();

			Logger.logT("ChangeExernalEnv, the engine key is " + LE.getEngineKey() + ", the data container name is " + dcNames);
			try{
				LE.getJetEngine().changeExternalEnv( rptName , dcNames.toArray(new String[dcNames.size()]) , false);
			}catch (JRScheduleException e){
				throw new WRException( 327682, e);
			}catch (Throwable e){
				throw new WRException(16711681, e);
			}
		}
		return dcKeys;
	}


	/**
	 * Must be the last call, since later lookups need the map and the pair manager. The history
	 * stack is destroyed but its field is kept.
	 */
	@Override
	public void destroy()
	{
		if (dcPairMgr != null)
		{
			dcPairMgr.destroy();
			dcPairMgr = null;
		}
		if (quickMap != null)
		{
			quickMap.clear();
			quickMap = null;
		}
		if (filterCtrls != null)
		{
			filterCtrls.clear();
			filterCtrls = null;
		}
		if (BF != null)
		{
			BF.destroy();
		}
	}

	/**
	 * Gives the entry column names of the pair bound to dcKey. The list is empty when there is no
	 * manager, no pairs, or no pair for that key.
	 */
	public List<String> getFilterCtrlQualifiedNames(ComponentKey dcKey)
	{
		List<String> ret = new ArrayList<>();
		if (dcPairMgr != null && dcPairMgr.getPairs() != null)
		{
			DCKeyEntryPair pair = dcPairMgr.getPairByDCKey(dcKey);
			if (pair != null)
			{
				List<FilterEntry> entries = pair.getEntries();
				for (int i = 0, size = entries.size(); i < size; i++)
				{
					FilterEntry entry = entries.get(i);
					ret.add(entry.getBLColumnName());
				}
			}
			return ret;
		}
		return ret;
	}
	/**
	 * Null unless a pair is bound to dcKey. The trace log is written only when tracing is enabled.
	 */
	public IExpression getFilterCtrlExpression(ComponentKey dcKey)
	{
		IExpression ret = null;
		if (dcPairMgr != null && dcPairMgr.getPairs() != null)
		{
			DCKeyEntryPair pair = dcPairMgr.getPairByDCKey(dcKey);
			if (pair != null)
			{
				ret = FilterCtrlTool.buildIExpression(pair);
			}
			if (Logger.T)
				Logger.logT("LC id is " + dcKey.getLcid() + ", data container is " + dcKey.getInst() + ", its expression  " + ret);
			return ret;
		}
		return ret;

	}

	/**
	 * Loads the container's data before asking for its info, and returns only the first info in
	 * the list.
	 */
	public DataContainerDataInfo getDataContainerInfo(ComponentKey dcKey)
			throws WRException{
		String engineKey = dcKey.getLcid();
		String dcName = dcKey.getInst();
		LCEngineImpl LE = env.getLCEngine(engineKey);
		StructureJetEngine JE = LE.getJetEngine();

		Logger.logT("JE.getDataContainerDataInfo, the engine key is " + LE.getEngineKey() + ", the data container name is " + dcName);
		try
		{
			//getData only when need it.
			JE.getData(LE.getCurrentReportSheet(), dcName, null);
			List<DataContainerDataInfo> dcInfos = JE.getDataContainerDataInfo( LE.getCurrentReportSheet(), dcName);
			return dcInfos.get(0);
		}
		catch (JRScheduleException e)
		{
			throw new WRException( 327682,  e);
		}
		catch (DSException e)
		{
			throw new WRException( 458753,  e);
		}
	}

	/**
	 * Returns exactly the query id and browse filter given at construction.
	 */
	class DataContainerInfoImpl implements DataContainerDataInfo
	{
		private int compQID = 0;
		private IExpression exp;

		public DataContainerInfoImpl(int compQID, IExpression exp)
		{
			this.compQID = compQID;
			this.exp = exp;
		}
		@Override
		public IExpression getBrowseFilter()
		{
			return exp;
		}

		@Override
		public int getComponentQueryId()
		{
			return compQID;
		}
	}

	/**
	 * all controlled data-containers
	 */
	public List<ComponentKey> getControlledDCKeys(String lcid, String fInst)
	{
		// May be null when the control has no applied data containers.
		FilterCtrl fc = getFilterCtrl(lcid, fInst);
		return fc.getAppliedDcs();
	}

	/**
	 * Unlike getCascadingFilterCtrls, this follows only each entry's cascading entries within its
	 * pairs. It returns keys without duplicates, in first-seen order, excluding fc.
	 */
	public List<ComponentKey> getCascadingFCs(String lcid, String fInst)
	{
		List<ComponentKey> ret = new ArrayList<>();
		FilterCtrl fc = getFilterCtrl(lcid, fInst);
		List<FilterEntry> entries = fc.getEntries();
		for (FilterEntry entry : entries)
		{
			List<DCKeyEntryPair> pairs = dcPairMgr.getPairsByFCEntry(entry);
			for (DCKeyEntryPair pair : pairs)
			{
				List<FilterEntry> casEntries = pair.getCascadingEntries(entry);
				for (FilterEntry casEntry : casEntries)
				{
					FilterCtrl casCtrl = casEntry.getFc();
					if (fc != casCtrl && !ret.contains(casCtrl.getKey()))
						ret.add(casCtrl.getKey());
				}
			}
		}
		return ret;
	}

	/**
	 * Scans every control and matches the rebuilt key against each control's applied containers.
	 */
	public List<ComponentKey> getFCsByControlledDC(String lcid, String dc)
	{
		List<ComponentKey> ret = new ArrayList<ComponentKey>();
		ComponentKey dcKey = new ComponentKey(lcid, dc);
		if (filterCtrls != null)
		{
			for (FilterCtrl fc : filterCtrls)
			{
				List<ComponentKey> dcKeys = fc.getAppliedDcs();
				if (dcKeys != null && dcKeys.contains(dcKey))
					ret.add(fc.getKey());
			}
		}
		return ret;
	}

	public List<FilterCtrl> getAllFilterCtrs()
	{
		return filterCtrls;
	}

	/**
	 * Collects every other control sharing any pair with fc. It compares by identity and keeps
	 * first-seen order.
	 */
	public List<FilterCtrl> getCascadingFilterCtrls(FilterCtrl fc)
	{
		List<FilterCtrl> ret = new ArrayList<>();
		List<DCKeyEntryPair> pairs = dcPairMgr.getPairsByFC(fc);
		for (int i = 0, pSize = pairs.size(); i < pSize; i++)
		{
			DCKeyEntryPair pair = pairs.get(i);
			List<FilterEntry> entries = pair.getEntries();
			for (int j = 0, eSize = entries.size(); j < eSize; j++)
			{
				FilterEntry entry = entries.get(j);
				FilterCtrl casFC = entry.getFc();
				if (casFC != fc && !ret.contains(casFC))
					ret.add(casFC);
			}

		}
		return ret;
	}

	/**
	 * Reads from the history stack, not from fc.getCurrentValue.
	 */
	public List<String> getCurrentValue(FilterCtrl fc)
	{
		return BF.getValue(fc);
	}


	/**
	 * User data is keyed by the control instance name. A missing value leaves the control
	 * unchanged, and gadget must be non-null.
	 */
	private void initFC(Gadget gadget, FilterCtrl fc)
	{
		KVMapDef usrData = gadget.getUserData();
		String fcInst = fc.getKey().getInst();
		Object vObj = usrData.get(fcInst);
		if (vObj != null)
			FilterCtrlTool.initFCValue(vObj, fc);
	}

	public boolean hasFilterCtrl()
	{
		return filterCtrls != null && filterCtrls.size() > 0;
	}

	/**
	 * Like getFCValueList, but returns the raw buffer and gives null where that method gives an
	 * empty model. A data-service failure is logged as a warning instead of thrown.
	 */
	public JDbBufferData getFilterControlValueList(String lcid, String fcInst)
	{
		FilterCtrl fc = getFilterCtrl(lcid, fcInst);
		if (fc.getAppliedDcs() == null || fc.getAppliedDcs().size() == 0)
			return null;
		List<JFilterCtrlInfo> fcInfos = null;
		try
		{
			fcInfos = dcPairMgr.getJFilterCtrlInfos(fc);
		}
		catch (NullPointerException ne)
		{
			Logger.logT("UnExpected error in getting data container info. it is caused by the following exception");
			Logger.logE(new WRException(16711681, ne));
			return null;
		}

		JDbBufferData data = null;
		try
		{
			data = DS.getFCValueList(fcInfos.toArray(new JFilterCtrlInfo[fcInfos.size()]), fc.getColumn(), false);
		}catch (DSException e)
		{
			Logger.logW(new WRException(458753, e));
			return null;
		}
		return data;
	}
}
