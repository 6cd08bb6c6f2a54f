/*
 * Gathers the structural action results of a report set: data set results stored by data set name
 * and report results stored under a KeyReportView of report name and view name. merge folds in a
 * ReportSetActionResult, turning its data set and data container results into StructureDataSetRst
 * and StructureCompRst entries, and getReportSetActionResult turns the stored entries back into a
 * ReportSetActionResult, asking an InfoCenterProvider for each report's view center. Both maps are
 * created only when something is first put, so a null map means nothing was added and the array
 * getters then return null.
 */
package jet.rptservice.design;

import java.util.ArrayList;
import java.util.HashMap;

import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.api.SReportActionResult;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.pub.KeyReportView;

public class StructureRptSetRst implements SRptSetActionResult {
	private HashMap<String, StructureDataSetRst> hmDataSetResult; // <DataSetName, StructureDataSetRst>;
	private HashMap<KeyReportView, StructureRptRst> hmRptResult; // <KeyReportView, StructureRptRst>;
	
	/**
	 * 
	 * @param dataSetRsts
	 * @param rptRsts
	 */
	public StructureRptSetRst(StructureDataSetRst[] dataSetRsts, StructureRptRst[] rptRsts) {
		if ((dataSetRsts != null) && (dataSetRsts.length > 0)) {
			if (hmDataSetResult == null) {
				hmDataSetResult = new HashMap<String, StructureDataSetRst>();
			}
			for (int i=0; i<dataSetRsts.length; i++) {
				hmDataSetResult.put(dataSetRsts[i].getDataSetName(), dataSetRsts[i]);
			}
		}
		
		if ((rptRsts != null) && (rptRsts.length > 0)) {
			if (hmRptResult == null) {
				hmRptResult = new HashMap<KeyReportView, StructureRptRst>();
			}
			for (int i=0; i<rptRsts.length; i++) {
				// A later report result with the same report and view names replaces an earlier
				// one.
				hmRptResult.put(new KeyReportView(rptRsts[i].getReportName(), rptRsts[i].getViewName()), rptRsts[i]);
			}
		}
	}
	
	/**
	 * 
	 * @param dsRst
	 */
	private void putDataSetRst(StructureDataSetRst dsRst) {
		if (hmDataSetResult == null) {
			hmDataSetResult = new HashMap<String, StructureDataSetRst>();
		}
		hmDataSetResult.put(dsRst.getDataSetName(), dsRst);
	}
	
	/**
	 * 
	 * @param rRst
	 */
	public void putRptRst(StructureRptRst rRst) {
		if (hmRptResult == null) {
			hmRptResult = new HashMap<KeyReportView, StructureRptRst>();
		}
		hmRptResult.put(new KeyReportView(rRst.getReportName(), rRst.getViewName()), rRst);
	}
	
	/**
	 * 
	 * @param dataSetName
	 * @return
	 */
	private StructureDataSetRst getDataSetRst(String dataSetName) {
		return (hmDataSetResult == null) ? null : hmDataSetResult.get(dataSetName);
	}
	
	/**
	 *  
	 * @param rptName
	 * @param viewName
	 * @return
	 */
	public StructureRptRst getRptRst(String rptName, String viewName) {
		return (hmRptResult == null) ? null : hmRptResult.get(new KeyReportView(rptName, viewName));
	}
	
	public StructureDataSetRst[] getDataSetRsts() {
		return (hmDataSetResult == null) ? null : hmDataSetResult.values().toArray(new StructureDataSetRst[0]);
	}

	public StructureRptRst[] getRptRsts() {
		return (hmRptResult == null) ? null : hmRptResult.values().toArray(new StructureRptRst[0]);
	}

	/**
	 * 
	 * @param reportSetRst
	 */
	public void merge(ReportSetActionResult reportSetRst) {
		// A null argument leaves the stored results unchanged.
		if (reportSetRst == null) {
			return;
		}
		
		DataSetActionResult[] dsars = reportSetRst.getDataSetActionResults();
		// Each incoming data set replaces any stored result of the same name; a non-null but empty
		// array still creates the map, so getDataSetRsts then returns an empty array instead of
		// null.
		if (dsars != null) {
			if (hmDataSetResult == null) {
				hmDataSetResult = new HashMap<String, StructureDataSetRst>();
			}
			for (int i=0; i<dsars.length; i++) {
				String dataSetName = dsars[i].getObjectName();
				StructureDataSetRst dsRst = new StructureDataSetRst(dataSetName, dsars[i].getOperation(), dsars[i].getDataLevel());
				hmDataSetResult.put(dataSetName, dsRst);
			}
		}
		
		ReportActionResult[] rptRsts = reportSetRst.getReportActionResults();
		// Data set results are merged before this return, so they are kept even when no report
		// results come in.
		if ((rptRsts == null) || (rptRsts.length <= 0)) {
			return;
		}
		
		if (hmRptResult == null) {
			hmRptResult = new HashMap<KeyReportView, StructureRptRst>();
		}
		for (int i=0; i<rptRsts.length; i++) {
			DataContainerActionResult[] dcars = rptRsts[i].getDataContainerActionResults();
			// Reports without data container results are skipped, so their original view and root
			// node are not copied either.
			if ((dcars == null) || (dcars.length <= 0)) {
				continue;
			}
			String rptName = rptRsts[i].getReportName();
			String viewName = rptRsts[i].getViewName();
			KeyReportView keyRpt = new KeyReportView(rptName, viewName);
			// Reuses the stored result for this report view or registers a new empty one, so the
			// steps below always update the object held in the map.
			StructureRptRst oriRptRst = getRptRst(rptName,viewName);
			if (oriRptRst == null) {
				oriRptRst = new StructureRptRst(rptName,viewName, null);
				putRptRst(oriRptRst);
			}
			// These overwrite any earlier values, even with null, on every merge that reaches this
			// report.
			oriRptRst.setOriView(rptRsts[i].getOriView());
			oriRptRst.setOriDCRootNode(rptRsts[i].getOriDCRootNode());
			for (int j=0; j<dcars.length; j++) {
				KeyCompActRst key = new KeyCompActRst(dcars[j].getObjectName(), dcars[j].getOperation());
				StructureCompRst oriCompRst = oriRptRst.getCompRst(key);
				// A stored entry with the same name and operation keeps only its parent name; for
				// example, a stored entry with parent "body1" and level 3 meeting an incoming one
				// at level 15 becomes a new entry with parent "body1" and level 15, which
				// putCompRst then puts in place of the old one.
				if (oriCompRst != null) {
					oriCompRst = new StructureCompRst(dcars[j].getObjectName(), oriCompRst.getParentComponentName(), 
						dcars[j].getOperation(), dcars[j].getDataLevel(), true, 
						dcars[j].isDatableDataContainer(), dcars[j].isBody());
				}
				else {
					// With no stored entry the parent name is null; every merged entry is marked
					// as a data container.
					oriCompRst = new StructureCompRst(dcars[j].getObjectName(), null, dcars[j].getOperation(), 
						dcars[j].getDataLevel(), true, dcars[j].isDatableDataContainer(), dcars[j].isBody());
				}
				oriRptRst.putCompRst(oriCompRst);
			}
		}
	}

	/**
	 * 
	 * @param infoCenterProvider
	 * @return
	 */
	public ReportSetActionResult getReportSetActionResult(InfoCenterProvider infoCenterProvider) {
		// Stays null when there is neither a data set nor a report to return.
		ReportSetActionResult reportSetRst = null;
		
		DataSetActionResult[] dsars = null;
		StructureDataSetRst[] dataSetRsts = getDataSetRsts();
		if ((dataSetRsts != null) && (dataSetRsts.length > 0)) {
			dsars = new DataSetActionResult[dataSetRsts.length];
			for (int i=0; i<dataSetRsts.length; i++) {
				dsars[i] = new DataSetActionResult(dataSetRsts[i].getDataSetName(), 
					dataSetRsts[i].getOperation(), dataSetRsts[i].getDataLevel());
			}
		}
		
		ReportActionResult[] rars = null;
		StructureRptRst[] rptRsts = getRptRsts();
		if ((rptRsts != null) && (rptRsts.length > 0)) {
			ArrayList<ReportActionResult> alRpt = new ArrayList<ReportActionResult>();
			for (int i=0; i<rptRsts.length; i++) {
				ArrayList<DataContainerActionResult> alComp = new ArrayList<DataContainerActionResult>();
				StructureCompRst[] compRsts = rptRsts[i].getCompRsts();
				if ((compRsts != null) && (compRsts.length > 0)) {
					for (int j=0; j<compRsts.length; j++) {
						// Components not marked as data containers are left out of the returned
						// report results.
						if (!compRsts[j].isDataContainer()) {
							continue;
						}
						alComp.add(new DataContainerActionResult(compRsts[j].getComponentName(), compRsts[j].getOperation(), compRsts[j].getLevel(), compRsts[j].isDatableDataContainer(), compRsts[j].isBody()));
					}
				}
				
				// A report with no data container entries is dropped; the provider is asked only
				// for reports that are kept, so it must be non-null once any report has such
				// entries.
				if (!alComp.isEmpty()) {
					DataContainerActionResult[] dcars = alComp.toArray(new DataContainerActionResult[0]);
					String rptName = rptRsts[i].getReportName();
					String viewName = rptRsts[i].getViewName();
					IReportViewCenter viewCenter = infoCenterProvider.getReportViewCenter(rptName, viewName);
					
					ReportActionResult rar = new ReportActionResult(dcars, viewCenter);
					rar.setOriView(rptRsts[i].getOriView());
					rar.setOriDCRootNode(rptRsts[i].getOriDCRootNode());
					alRpt.add(rar);
				}
			}
			if (!alRpt.isEmpty()) {
				rars = alRpt.toArray(new ReportActionResult[0]);
			}
		}	
		
		// For example, one data set result and no kept report gives a ReportSetActionResult with a
		// null report array.
		if (dsars != null || rars != null) {
			reportSetRst = new ReportSetActionResult(dsars, rars);
		}
		
		return reportSetRst;
	}

	@Override
	public SReportActionResult[] getReportResults() {
		// Returns null when no report result was stored.
		return getRptRsts();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("rptResults: ");
		// Report texts are appended with no separator between them, while each data set text
		// starts on a new line.
		if (hmRptResult == null) {
			sb.append("null");
		}
		else if (hmRptResult.isEmpty()) {
			sb.append("none");
		}
		else {
			StructureRptRst[] rptRsts = hmRptResult.values().toArray(new StructureRptRst[0]);
			for (int i=0; i<rptRsts.length; i++) {
				sb.append(rptRsts[i].toString());
			}
		}
		sb.append("\ndataSetResults: ");
		if (hmDataSetResult == null) {
			sb.append("null\n");
		}
		else if (hmDataSetResult.isEmpty()) {
			sb.append("none\n");
		}
		else {
			StructureDataSetRst[] dsRsts = hmDataSetResult.values().toArray(new StructureDataSetRst[0]);
			for (int i=0; i<dsRsts.length; i++) {
				sb.append("\n" + dsRsts[i].toString());
			}
		}
		
		return sb.toString();
	}
}
