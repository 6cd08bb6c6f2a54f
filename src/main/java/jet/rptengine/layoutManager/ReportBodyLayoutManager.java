package jet.rptengine.layoutManager;

import java.util.Vector;
import jet.dataengine.api.Group;
import jet.report.JetRptReportBody;

import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.DSPage;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptHeaderPanel;
import jet.rptengine.JCommunicator;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ContainerCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.ReportBodyCreator;

public class ReportBodyLayoutManager extends BasicFlowLayoutManager {

	private ReportBodyCreator creator;

	/** The sections of the page headers and footers in the body, as the body's formula queue gives them. */
	private Hashtable sectionQ;

	public ReportBodyLayoutManager(ExecuteEnv env) {
		setEnv(env);
		spaceManager = new SpaceManager();
	}

	/** The height the page headers and footers of the current page take. */
	private int pageHeaderWH, pageFooterWH;

	/** Whether the page footers of the current page are laid out. */
	private boolean footersDone;

	/** The creators of the absolutely placed containers that broke, to go on in the next page. */
	private Hashtable absCreators = new Hashtable();

	public int getPageFooterWH() {
		return pageFooterWH;
	}

	public int getPageHeaderWH() {
		return pageHeaderWH;
	}

	/**
	 * Breaks the page of the report body; last tells whether it is the last page. The absolutely
	 * placed children of the page are laid out at their positions (a container that breaks goes on
	 * from the top of the next page), then the page footers below the body.
	 */
	public void breaking(JetRptReportBody body, boolean last) throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		java.util.ArrayList comps = absManager.getUnProcessedABSComps();
		for (int i = 0; i < comps.size();) {
			JRObjectTemplate t = (JRObjectTemplate) comps.get(i);
			AbstractCreator c = (AbstractCreator) absCreators.get(t);
			int y = c == null ? t.iNY : 0;
			if (c == null) {
				c = CreatorFactory.getCreator(t, env);
				c.init(this);
			}
			if (c instanceof ContainerCreator)
				c.layoutManager.setAvailableSpace(t.iNX, y, Math.max(0, spaceManager.getContainerWidth() - t.iNX),
						Math.max(0, spaceManager.getContainerHeight() - y));
			JRVisiableResult r = c.doLayout(false);
			if (r != null) {
				currentResult.add(r);
				spaceManager.take(r.getX(), r.getY(), r.getWidth(), r.getHeight());
			}
			if (c instanceof ContainerCreator && c.getStateCode() != AbstractCreator.FINISHED) {
				absCreators.put(t, c);
				i++;
			} else {
				absCreators.remove(t);
				comps.remove(i);
			}
		}
		layoutPageFooters();
	}

	public void finish() {
		super.finish();
		layoutPageFooters();
	}

	/** Lays out the footers of the page panel at the bottom of the body's room, once a page. */
	private void layoutPageFooters() {
		if (footersDone || currentPagePanel == null || env.isLogicPage())
			return;
		footersDone = true;
		int y = spaceManager.getY() + spaceManager.getContainerHeight();
		Vector footers = currentPagePanel.getFooters();
		for (int i = 0; i < footers.size(); i++) {
			JetRptFooterPanel fp = (JetRptFooterPanel) footers.elementAt(i);
			if (fp.bNInvisible || fp.bNSuppressed)
				continue;
			JRVisiableResult sec = createPageSection(fp);
			if (sec != null) {
				sec.setY(y);
				((JCommunicator) env.engine.getCommunicator()).append(sec);
				y += sec.getHeight();
				pageFooterWH += sec.getHeight();
			}
		}
	}

	/** The result of a page header or footer section, for the current record, in the current page. */
	private JRVisiableResult createPageSection(JRObjectTemplate section) {
		DSPage page = ((JCommunicator) env.engine.getCommunicator()).getCurPage();
		try {
			return (JRVisiableResult) JRObjectResultCreater.createJRObjectResult(env.engine, section, getCurrentRecord(), page,
					this, Integer.MIN_VALUE, null);
		} catch (jet.util.JRInterruptedException e) {
			throw e;
		} catch (Exception e) {
			if (com.mirevo.util.JRLog.isError(2))
				com.mirevo.util.JRLog.error(2, e);
			return null;
		}
	}

	public void setCreator(ReportBodyCreator bodyCreator) {
		creator = bodyCreator;
	}

	public void setSectionQ(Hashtable queue) {
		sectionQ = queue;
	}


	/** Lays out the page headers in the given room; returns the room left {x, y, w, h}. */
	public int[] layoutPageHeaders(JetRptReportBody body, Vector headers, int x, int y, int width, int height) {
		footersDone = false;
		pageHeaderWH = 0;
		pageFooterWH = 0;
		int curY = y;
		for (int i = 0; i < headers.size(); i++) {
			JetRptHeaderPanel hp = (JetRptHeaderPanel) headers.elementAt(i);
			if (hp.bNInvisible || hp.bNSuppressed)
				continue;
			JRVisiableResult sec = createPageSection(hp);
			if (sec != null) {
				sec.setX(x);
				sec.setY(curY);
				((JCommunicator) env.engine.getCommunicator()).append(sec);
				curY += sec.getHeight();
			}
		}
		pageHeaderWH = curY - y;
		return new int[] { x, curY, width, height - pageHeaderWH };
	}

	public void set_groupTree(Group groupTree) {
		setGroupTree(groupTree);
	}
}
