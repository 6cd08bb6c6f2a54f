package jet.upgrade;

import java.util.Vector;

import chart.ChartDefinition;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptDataSource;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.chart.JetRptChartConvertTool;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.AddPagePanelActionBuilder;
import jet.reportLogic.builder.CreatePagePanelActionBuilder;
import jet.reportLogic.builder.InsertPageControllerActionBuilder;
import jet.reportLogic.builder.ResizeChartBuilder;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/**
 * Upgrades reports of older versions to report sets of this version.
 */
public class UpgradeUtil {
	/** As upgradeRpt(JetObject, JetUUniverse), on the catalog bound into the report (a self-contained report). */
	public static JetObject upgradeRpt(JetObject report) throws JUpgradeNotSupportedException {
		if (report instanceof JetRptReportSet)
			return report;
		if (!(report instanceof JetRptReportPanel) || !((JetRptReportPanel) report).isBundled())
			throw new JUpgradeNotSupportedException(215003);
		return upgradeRpt(report, ((JetRptReportPanel) report).getDataSource().getBindUniverse());
	}

	/**
	 * As upgradeRpt(JetObject), with the catalog universe the report uses: a report (a page of
	 * sections on the query of its data source) becomes a set of one report of that name, whose
	 * body holds a banded object on a data set of the query, with the report's sections (its
	 * report header and footer the banded object's, its page header and footer those of the
	 * banded object's page, its groups and detail as they are), on a page of the report.
	 */
	public static JetObject upgradeRpt(JetObject report, JetUUniverse universe) throws JUpgradeNotSupportedException {
		// a report set is of this version already
		if (report instanceof jet.reportset.JetRptReportSet)
			return report;
		JetRptReportPanel panel = (JetRptReportPanel) report;
		JetRptDataSource ds = panel.getDataSource();
		JetRptPagePanel oldPage = null;
		for (int i = 0; oldPage == null && i < panel.getChildren().size(); i++)
			if (panel.getChildren().elementAt(i) instanceof JetRptPagePanel)
				oldPage = (JetRptPagePanel) panel.getChildren().elementAt(i);
		if (ds == null || oldPage == null)
			throw new JUpgradeNotSupportedException(215003);
		ReportSetLogic logic = ObjectLogicFactory.getReportSetLogic();
		JetRptReportSet set = panel.isBundled() ? logic.createSelfContainReportSet(universe) : logic.createReportSet(universe);
		set.setUniverse(universe);
		JetRptDataSet dataSet = logic.createQueryDataSet(set.universeName.get(), ds.sourceName.get(), ds.uQueryName.get(), null, 0);
		dataSet.setInstName(ds.uQueryName.get());
		dataSet.setCurrentUniverse(universe);
		logic.addDataSet(set, dataSet);
		JetRptReport rpt = logic.createReport();
		logic.addReport(set, rpt);
		String name = panel.getInstName();
		if (name != null && name.length() > 0) {
			rpt.setInstName(name);
			set.setInstName(name);
		}
		set.setCurReportId(rpt.getInstName());

		JetRptSectionObject section = ObjectLogicFactory.getSectionObjectLogic().createSectionObject();
		ObjectLogicFactory.getBasicComponentLogic().add(rpt.getRptBody(), section);
		section.dataInherit.set(false);
		section.dataSet.setObject(dataSet);
		Vector sections = (Vector) oldPage.getChildren().clone();
		for (int i = 0; i < sections.size(); i++) {
			JetObject o = (JetObject) sections.elementAt(i);
			oldPage.remove(o);
			if (o instanceof JetRptReportHeaderPanel)
				section.add(move(o, new JetRptSectionHeader()), 0);
			else if (o instanceof JetRptReportFooterPanel)
				section.add(move(o, new JetRptSectionFooter()));
			else if (o instanceof JetRptPageHeaderPanel)
				section.getPage().add(move(o, new JetRptSectionPageHeader()));
			else if (o instanceof JetRptPageFooterPanel)
				section.getPage().add(move(o, new JetRptSectionPageFooter()));
			else
				section.getPage().add(o);
		}
		ds.setUniverse(universe);
		convertCharts(section, ds);
		JetRptPagePanel page = (JetRptPagePanel) new CreatePagePanelActionBuilder(true, true).build().doAction().elementAt(0);
		new AddPagePanelActionBuilder(rpt, page).build().doAction();
		JetRptPageStart start = new JetRptPageStart();
		start.setEditable();
		JetRptPageEnd end = new JetRptPageEnd();
		end.setEditable();
		new InsertPageControllerActionBuilder(rpt, page, rpt.getRptBody(), start, end, 0, 1).build().doAction();
		set.createNamingSystem();
		return set;
	}

	/**
	 * Puts in place of each chart of the older model under obj (as ChartHandler makes it) a chart
	 * of this version, made as Designer.insertChart makes one, of the definition the older chart
	 * upgrades to (its type, category, series and values on the report's data source), at its
	 * place and size, its paper and legend scaled to that size.
	 */
	private static void convertCharts(JetContainable obj, JetRptDataSource ds) {
		Vector children = (Vector) obj.getChildren().clone();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof jet.report.JetRptChartPlatform) {
				jet.report.JetRptChartPlatform old = (jet.report.JetRptChartPlatform) children.elementAt(i);
				ChartDefinition def = new ChartDefinition();
				JetRptChartConvertTool.upgradeChartDefinitionB819(def, old, ds);
				JetRptChartPlatform chart = (JetRptChartPlatform) new CreateChartActionBuilder(def, null, null, null,
						null, false, false).build().doAction().elementAt(0);
				chart.getPaper().resetDefault(chart);
				// to the older chart's size as the designer resizes a chart: its paper and legend scaled with it
				new ResizeChartBuilder(null, chart, ResizeChartBuilder.LEFT_UPSIDE_POINT, (double) old.width.get() / chart.width.get(),
						(double) old.height.get() / chart.height.get(), false).build().doAction();
				chart.x.set(old.x.get());
				chart.y.set(old.y.get());
				obj.remove(old);
				obj.add(chart, i);
				ObjectLogicFactory.getChartComponentLogic().setSameLevel(chart, (JetObject) obj);
			} else if (children.elementAt(i) instanceof JetContainable)
				convertCharts((JetContainable) children.elementAt(i), ds);
		}
	}

	/** The section to, of the properties and objects of the section from. */
	private static JetObject move(JetObject from, JetObject to) {
		to.setEditable();
		JetObject.copyProperties(to, from);
		Vector children = (Vector) ((JetContainable) from).getChildren().clone();
		for (int i = 0; i < children.size(); i++) {
			((JetContainable) from).remove((JetObject) children.elementAt(i));
			((JetContainable) to).add((JetObject) children.elementAt(i));
		}
		return to;
	}
}
