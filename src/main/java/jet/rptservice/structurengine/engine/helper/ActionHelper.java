package jet.rptservice.structurengine.engine.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.report.JetRptFilterControl;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.design.StructureRptRst;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.structurengine.engine.SRptSetEngine;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;

public class ActionHelper {

	private SRptSetEngine rptSetEngine;

	public ActionHelper(SRptSetEngine setEngine) {
		rptSetEngine = setEngine;
	}

	public StructureRptSetRst changeLinkReportValues(String arg0, String arg1, String[] arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * After the parameters paramNames took new values: each data set whose query or whose containers use
	 * one of them drops its raw query to query again with the values (op 4, level 3), and the
	 * containers on it in each report's current view keep with their whole data changed (op 4,
	 * level 31). No result of a report or data set when none uses them.
	 */
	public StructureRptSetRst changeParameterValues(String[] paramNames) throws JRScheduleException {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < paramNames.length; i++)
			names.add(paramNames[i].toUpperCase());
		List<String> dsNames = new ArrayList<String>();
		List<DataSetActionResult> dsars = new ArrayList<DataSetActionResult>();
		String[] dataSetNames = rptSetEngine.getDataSetNames();
		for (int i = 0; i < dataSetNames.length; i++) {
			SDataSetCenter center = rptSetEngine.getDataSetCenter(dataSetNames[i]);
			String[] used = rptSetEngine.getRptSetFullInfo().getQueryParamNames(center.getDataSourceName(), center.getQueryName());
			List<String> usedNames = new ArrayList<String>(used == null ? new ArrayList<String>() : Arrays.asList(used));
			String[] mapped = center.getMappingNames(1);
			for (int j = 0; j < mapped.length; j++)
				usedNames.add(mapped[j].toUpperCase());
			if (Collections.disjoint(usedNames, names))
				continue;
			try {
				center.closeQuery(true);
			} catch (DSException e) {
				throw new JRScheduleException(e);
			}
			dsNames.add(dataSetNames[i]);
			dsars.add(new DataSetActionResult(dataSetNames[i], 4, 3));
		}
		List<ReportActionResult> rars = new ArrayList<ReportActionResult>();
		String[] rptNames = rptSetEngine.getReportNames();
		for (int i = 0; i < rptNames.length; i++) {
			ReportDirectInfo info = rptSetEngine.getRptSetDirInfo().getReportDirectInfo(rptNames[i]);
			String[] dcNames = info.getAllDataContainerName();
			List<DataContainerActionResult> dcars = new ArrayList<DataContainerActionResult>();
			for (int j = 0; dcNames != null && j < dcNames.length; j++)
				if (dsNames.contains(info.getContainerDirectInfo(dcNames[j]).getDataSetName()))
					dcars.add(new DataContainerActionResult(dcNames[j], 4, 31));
			if (!dcars.isEmpty())
				rars.add(new ReportActionResult(dcars.toArray(new DataContainerActionResult[0]), rptSetEngine
						.getReportViewEngine(rptNames[i], rptSetEngine.getReportSet().getReport(rptNames[i]).getCurViewName())
						.getReportViewCenter()));
		}
		StructureRptSetRst rst = new StructureRptSetRst(null, null);
		rst.merge(new ReportSetActionResult(dsars.toArray(new DataSetActionResult[0]), rars.toArray(new ReportActionResult[0])));
		return rst;
	}

	/**
	 * Adds to the result the components that refer to the data containers it names: the filter
	 * controls applied to a container, each as a level-0, op-4 result. An action that changed
	 * nothing has no result (null).
	 */
	public void fillRefComponent(StructureRptSetRst rptSetRst) throws JRScheduleException {
		StructureRptRst[] rptRsts = rptSetRst == null ? null : rptSetRst.getRptRsts();
		for (int i = 0; rptRsts != null && i < rptRsts.length; i++) {
			StructureCompRst[] compRsts = rptRsts[i].getCompRsts();
			if (compRsts == null)
				continue;
			ReportDirectInfo info = rptSetEngine.getRptSetDirInfo().getReportDirectInfo(rptRsts[i].getReportName());
			for (int j = 0; j < compRsts.length; j++) {
				List<JetRptFilterControl> fcs = compRsts[j].isDataContainer()
						? info.getHtDcToFilterControls().get(compRsts[j].getComponentName()) : null;
				for (int k = 0; fcs != null && k < fcs.size(); k++) {
					JetObject parent = (JetObject) fcs.get(k).getParent();
					rptRsts[i].putCompRst(new StructureCompRst(fcs.get(k).getInstName(),
							parent == null ? null : parent.getInstName(), 4, 0, false, false, false));
				}
			}
		}
	}

	public StructureRptSetRst refresh() {
		throw new UnsupportedOperationException("not written yet");
	}

	public StructureRptSetRst refreshDataContainerData(String arg0, String arg1, String[] arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
