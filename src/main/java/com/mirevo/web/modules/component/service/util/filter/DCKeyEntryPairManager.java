package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.ComponentKey;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JFilterCtrlInfo;

/**
 * The pairs of data containers and filter entries of a filter control engine.
 */
public class DCKeyEntryPairManager {

	private final FilterCtrlEngine engine;
	private List<DCKeyEntryPair> pairs = new ArrayList<DCKeyEntryPair>();

	public DCKeyEntryPairManager(FilterCtrlEngine engine) {
		this.engine = engine;
	}

	public List<DCKeyEntryPair> getPairs() {
		return pairs;
	}

	public void setPairs(List<DCKeyEntryPair> pairs) {
		this.pairs = pairs != null ? pairs : new ArrayList<DCKeyEntryPair>();
	}

	/**
	 * The pair holding the data container, or null.
	 */
	public DCKeyEntryPair getPairByDCKey(ComponentKey dcKey) {
		for (DCKeyEntryPair p : pairs) {
			if (p.getDcKeys().contains(dcKey)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The pairs holding an entry of the control.
	 */
	public List<DCKeyEntryPair> getPairsByFC(FilterCtrl fc) {
		List<DCKeyEntryPair> ret = new ArrayList<DCKeyEntryPair>();
		for (DCKeyEntryPair p : pairs) {
			for (FilterEntry e : p.getEntries()) {
				if (e.getFc() == fc) {
					ret.add(p);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * The pairs holding the entry.
	 */
	public List<DCKeyEntryPair> getPairsByFCEntry(FilterEntry entry) {
		List<DCKeyEntryPair> ret = new ArrayList<DCKeyEntryPair>();
		for (DCKeyEntryPair p : pairs) {
			if (p.getEntries().contains(entry)) {
				ret.add(p);
			}
		}
		return ret;
	}

	/**
	 * The data channel that the pair's containers read through.
	 */
	public JDataChannel getJDataChannel(DCKeyEntryPair pair) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The data service's description of the control's filters on its data containers.
	 */
	public List<JFilterCtrlInfo> getJFilterCtrlInfos(FilterCtrl fc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		pairs = new ArrayList<DCKeyEntryPair>();
	}
}
