package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.util.List;

import jet.JDException;
import jet.ReportEnv;
import jet.controls.JetBoolean;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Viewer settings are looked up by session id and then by report set id. A report set's value
 * overrides its session's value. Setters that find no report set write to the session instead.
 */
public class DHTMLConfigImpl implements DHTMLConfig {

	private DHTMLService service = null;

	/**
	 * This is one bit mask per instance, not per session. Each setShortcutMenu call rebuilds it
	 * from ~0, so only the last call's session and flags take effect. Until that first call it is
	 * -1, meaning all items are enabled.
	 */
	private int shortcutMenuEnable = -1;

	private String strErrorPageURI = "errorpage.jsp";

	@Override
	public List getToolbarsDisplayName(String sessionId, String rptSetId,String rptName) throws JDException {
		List toolbarDiaplayName = null;
		
		DHTMLSession session = null;
		DHTMLRptSet rptSet = null;
		try {
			session = service.getDHTMLSession(sessionId);
			if (session != null) {
				rptSet = session.getDHTMLRptSet(rptSetId);

				if (rptSet != null) {
					toolbarDiaplayName = rptSet.getToolbarsInfo();
				} else {
					if (JDLog.isAd()) {
						JDLog.print("RptSet is null in the getToolbar!");
					}
				}
			} else {
				if (JDLog.isAd()){
					JDLog.print("Session is null in the getToolbar!");
				}
			}
			return toolbarDiaplayName;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			throw new JDException(e);
		}
	}
	/**
	 * Returns the number of top-level menu items added, 0 or 1. jrObj must be a DSCTField whenever
	 * the target is a header DB field of an expandable crosstab.
	 */
	private int getExpandCrosstabShortcutMenu(String sessionId, String dRptSetId,
											  String drptName, JRObjectResult jrObj, JetRptObject target, ShortCutMenu menu) {
		int len = 0;
		JetRptObject comp = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"CrossTab"});
		if (comp instanceof JetRptCTCrossTab
				&& ((JetBoolean) ((JetRptCTCrossTab) comp).getPropertyByName("canExpandData")).get()
				&& target instanceof JetRptCTHdDBField) {

			CTGridInfo gridInfo = ((DSCTField) jrObj).getParentGridInfo();
			// A grid of type 1 needs a column span above 1 and a grid of type 2 needs a row span
			// above 1. A single-cell header has nothing to collapse.
			if (gridInfo.canExpanded() && ((gridInfo.type == 1 && gridInfo.getColSpan() > 1) || (gridInfo.type == 2 && gridInfo.getRowSpan() > 1))) {
				PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
				ShortCutMenu subMenu = menu.addMenuItem("collapseExpand", msgFactory.getMessage("31012327"), "", "", 0);
				// The boolean passed to expandCrosstab is true for collapse and false for expand.
				subMenu.addMenuItem("collapse", msgFactory.getMessage("31012328"), "expandCrosstab(this,true);", "", 1);
				subMenu.addMenuItem("expand", msgFactory.getMessage("31012329"), "expandCrosstab(this,false);", "", 1);
				len++;
			}
		}
		return len;
	}

	/**
	 * Returns the number of menu items added, always 0 or 1.
	 */
	private int getTurntoShortcutMenu(String sessionId, String dRptSetId,
											  String drptName, String subRptKey, JetRptObject target, boolean isBC, boolean canConvertToRC, ShortCutMenu menu) {
		// Bit 12 gates the turn-to item. It is only cleared when setShortcutMenu is called with
		// that bit and isEnable false.
		if ((shortcutMenuEnable & (1 << 12)) == 0) {
			return 0;
		}
		if (target == null)
			return 0;

		// needConvert is true only for a non-BC target that can be converted to RC. It is passed
		// into the script as the literal true or false.
		boolean needConvert = isBC ? false : canConvertToRC;
		if (isBC || needConvert) {
			boolean disabled = false;
			if (target instanceof JetRptChartPlatform) {
				if(!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_tocrosstab"))
				{
					return 0;
				}
				if(!isFeatureEnabled(sessionId, dRptSetId, "feature_ToCrosstab"))
				{
					return 0;
				}
				try {
					// Visibility and feature checks above hide the item. This check only greys it
					// out. A failed lookup also greys it out instead of dropping it.
					disabled = !canConvertToRC && !service.ds.canConvertToCrosstab(dRptSetId, drptName, target.getInstName(), subRptKey);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					disabled = true;
				}
				menu.addMenuItem("turnto", menu.getMessageFactory().getMessage("31012339"), "openConvertDlg(this, \"crosstab\",\"chart\"," + needConvert + ");", "", 1, disabled, null, this.getDHTMLSkinImagePath(sessionId, dRptSetId) + "tocrosstab.gif");
				return 1;
			} else if (target instanceof JetRptCTCrossTab) {
				if(!isContextMenuItemVisible(sessionId, dRptSetId, "contextment_tochart"))
				{
					return 0;
				}
				if(!isFeatureEnabled(sessionId, dRptSetId, "feature_ToChart"))
				{
					return 0;
				}
				try {
					disabled = !service.ds.canConvertToChart(dRptSetId, drptName, target.getInstName(), subRptKey);
				} catch (JRScheduleException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					disabled = true;
				}
				menu.addMenuItem("turnto", menu.getMessageFactory().getMessage("31012338"), "openConvertDlg(this, \"chart\",\"crosstab\"," + needConvert + ");", "", 1, disabled, null, this.getDHTMLSkinImagePath(sessionId, dRptSetId) + "tochart.gif");
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean isNoFrame(String sessionId, String rptSetId) {
		// Returns true for every session and report set. The value stored by setIsNoFrame is not
		// read here.
		return true;
	}

	@Override
	public void setIsNoFrame(String sessionId, String rptSetId, boolean isNoFrame) {
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			rptSet = dSession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				rptSet.isNoFrame = isNoFrame;
			} else {
				// A session-level value is also recorded in APIConfigHt under a string key, so it
				// acts as the session default.
				dSession.setNoFrame(isNoFrame);
				dSession.APIConfigHt.put("dhtml.frame", String.valueOf(isNoFrame));
			}
		}
	}

	@Override
	public void setErrorPage(String url) {
		strErrorPageURI = url;
	}
	@Override
    public void setPopupFilterItemEnabled(String sessionId, int itemID,boolean isEnabled) {
		service.setPopupFilterItemEnabled(sessionId,itemID,isEnabled);
    }

	@Override
	public void setShortcutMenu(String sessionId, String rptSetId,
								int shortcutmenu, boolean isEnable) {
			DHTMLSession dSession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = null;
			if (dSession != null) {
				dRptSet = dSession.getDHTMLRptSet(rptSetId);
			}
		// tmpint holds the caller's requested bits. Bits whose feature is off are stripped from it
		// below, so enabling them cannot bypass the feature switch.
		int tmpint = shortcutmenu;
		// start from all items on, then toggle the feature-controlled items
		shortcutMenuEnable = ~0;
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 0);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 0);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 1);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 2);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 3);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 1);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 7);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 8);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 9);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 10);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 11);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 2);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 3);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 4);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 5);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 6);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 18);
		shortcutMenuEnable = shortcutMenuEnable ^ (1 << 19);
		// A feature that is on turns its bits back on in the base mask. A feature that is off
		// leaves them cleared and removes them from the request. The calls below need dRptSet to
		// exist.
		if (dRptSet.isFeatureEnabled("feature_Filter")) {
			shortcutMenuEnable |= (1 << 0);
			shortcutMenuEnable |= (1 << 0);
			shortcutMenuEnable |= (1 << 1);
			shortcutMenuEnable |= (1 << 2);
			shortcutMenuEnable |= (1 << 3);
		} else {
			tmpint &= ~(1 << 0);
			tmpint &= ~(1 << 0);
			tmpint &= ~(1 << 1);
			tmpint &= ~(1 << 2);
			tmpint &= ~(1 << 3);
		}
		if (dRptSet.isFeatureEnabled("feature_Sort")) {
			shortcutMenuEnable |= (1 << 1);
		} else {
			tmpint &= ~(1 << 1);
		}
		if (dRptSet.isFeatureEnabled("feature_goto")) {
			shortcutMenuEnable |= (1 << 7);
			shortcutMenuEnable |= (1 << 8);
			shortcutMenuEnable |= (1 << 9);
			shortcutMenuEnable |= (1 << 10);
			shortcutMenuEnable |= (1 << 11);
		} else {
			tmpint &= ~(1 << 7);
			tmpint &= ~(1 << 8);
			tmpint &= ~(1 << 9);
			tmpint &= ~(1 << 10);
			tmpint &= ~(1 << 11);
		}
        if (dRptSet.isFeatureEnabled("feature_Drill")) {
            shortcutMenuEnable |= (1 << 2);
            shortcutMenuEnable |= (1 << 3);
            shortcutMenuEnable |= (1 << 4);
            shortcutMenuEnable |= (1 << 5);
            shortcutMenuEnable |= (1 << 6);
        } else {
            tmpint &= ~(1 << 2);
            tmpint &= ~(1 << 3);
            tmpint &= ~(1 << 4);
            tmpint &= ~(1 << 5);
            tmpint &= ~(1 << 6);
        }
		if (dRptSet.isFeatureEnabled("feature_Search")) {
			shortcutMenuEnable |= (1 << 18);
		} else {
			tmpint &= ~(1 << 18);
		}
		if (dRptSet.isFeatureEnabled("feature_ChartType")) {
			shortcutMenuEnable |= (1 << 19);
		} else {
			tmpint &= ~(1 << 19);
		}

        // Enabling ORs in only the bits that survived the feature checks. Disabling clears every
        // bit the caller passed, including bits whose feature is on.
        if (isEnable) {
			shortcutMenuEnable = shortcutMenuEnable | tmpint;
        } else {
			shortcutMenuEnable = shortcutMenuEnable & (~shortcutmenu);
        }
	}

	@Override
	public void setStyle(String[] styles) {

	}

	@Override
	public boolean isCloseWindow(String sessionId, String rptSetId) {
		DHTMLSession dSession = null;
		try {
			dSession = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		} 
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			try {
				rptSet = dSession.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			} 
			if (rptSet != null) {
				return rptSet.closeMode == 0;
			} else {
				return dSession.closeMode == 0;
			}
		} else {
			// With no session, the window is treated as closable.
			return true;
		}
	}
	@Override
	public boolean isFeatureEnabled(String sessionId, String rptSetId, String featureName) {
		DHTMLSession session = null;
		try {
			// A RuntimeException from either lookup is treated the same as a missing session or
			// report set.
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.isFeatureEnabled(featureName);
			} else {
				return session.isFeatureEnabled(featureName);
			}
		} else {
			// With no session the feature counts as disabled.
			return false;
		}
	}
	@Override
	public void setFeatureEnabled(String sessionId, String rptSetId, String featureName, boolean enable) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.setFeatureEnabled(featureName, enable);
			} else {
				dsession.setFeatureEnabled(featureName, enable);
				dsession.APIConfigHt.put(featureName, String.valueOf(enable));
			}
		}
	}


	@Override
	public boolean isComponentVisible(String sessionId, String rptSetId, String compName) {
		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.isComponentVisible(compName);
			} else {
				return session.isComponentVisible(compName);
			}
		} else {
			return false;
		}
	}
	@Override
	public void setComponentVisible(String sessionId, String rptSetId, String compName, boolean visible) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.setComponentVisible(compName, visible);
			} else {
				dsession.setComponentVisible(compName, visible);
				dsession.APIConfigHt.put(compName, String.valueOf(visible));
			}
		}
	}


	/**
	 * Unlike the public getters, this does not catch exceptions from the lookups.
	 */
	private boolean isContextMenuItemVisible(String sessionId, String rptSetId, String itemName)
	{
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				return dRptSet.isContextMenuItemVisible(itemName);
			} else {
				return dsession.isContextMenuItemVisible(itemName);
			}
		} else {
			return false;
		}
	}

	@Override
	public int getRecordNumber(String sessionId, String rptSetId) {
		DHTMLSession session = null;
		DHTMLRptSet rptSet = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		} 
		if (session != null) {
			try {
				rptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			} 

			if (rptSet != null) {
				return rptSet.recordNumber;
			} else {
				return session.recordNumber;
			}
		} else {
			// -1 means no session. The zoom getter returns 100 in that case.
			return -1;
		}
	}

	@Override
	public void setRecordNumber(String sessionId, String rptSetId, int recordNumber) {
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			rptSet = dSession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				rptSet.recordNumber = recordNumber;
			} else {
				dSession.recordNumber = recordNumber;
				dSession.APIConfigHt.put("dhtml.recordnumber.default", String.valueOf(recordNumber));
			}

		} 
	}

	@Override
	public int getZoomValue(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet rptSet = null;
		if (dsession != null) {
			rptSet = dsession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				return rptSet.zoomValue;
			} else {
				return dsession.zoomValue;
			}
		} else {
			return 100;
		}
	}
	@Override
	public void setZoomValue(String sessionId, String rptSetId, int zoomValue) {
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = null;
		if (dSession != null) {
			rptSet = dSession.getDHTMLRptSet(rptSetId);
			if (rptSet != null) {
				rptSet.zoomValue = zoomValue;
			} else {
				dSession.zoomValue = zoomValue;
				dSession.APIConfigHt.put("dhtml.zoom.default", String.valueOf(zoomValue));
			}
		}
	}
	@Override
	public String getUserEncoding(String id) {
		// The id is not used. Every caller gets UTF-8.
		return "UTF-8";
	}

	/**
	 * The session and report set must both exist. There is no session fallback for panel sizes.
	 */
	@Override
	public void setLeftPanelWidth(String sessionId, String rptSetId, int width) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setLeftPanelWidth(width);
	}
	@Override
	public int getLeftPanelWidth(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getLeftPanelWidth();
	}

	@Override
	public void setToolBoxPanelHeight(String sessionId, String rptSetId, int height) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setToolBoxPanelHeight(height);
	}
	@Override
	public int getToolBoxPanelHeight(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getToolBoxPanelHeight();
	}

	@Override
	public void setTocPanelHeight(String sessionId, String rptSetId, int height) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setTocPanelHeight(height);
	}
	@Override
	public int getTocPanelHeight(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getTocPanelHeight();
	}

	@Override
	public void setDSOPanelHeight(String sessionId, String rptSetId, int height) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			dRptSet.setDSOPanelHeight(height);
	}
	@Override
	public int getDSOPanelHeight(String sessionId, String rptSetId) {
			DHTMLSession dsession = service.getDHTMLSession(sessionId);
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			return dRptSet.getDSOPanelHeight();
	}


	@Override
	public boolean isAdhoc(String sessionId, String rptSetId) {

		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				// For a report set, ad hoc also requires that it is not RSD and that the session
				// is not in designer view mode.
				return dRptSet.isAdhoc && !dRptSet.isRsd() && !session.isDesignerViewMode();
			} else {
				return session.isAdhoc();
			}
		} else {
			// With no session, the environment-wide web ad hoc flag decides.
			return ReportEnv.isWebAdHoc();
		}
	}

	@Override
	public int getAutoRefreshInterval(String sessionId, String rptSetId) {
			DHTMLSession session = null;
			try {
				session = service.getDHTMLSession(sessionId);
			} catch (RuntimeException e) {
			}
			if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.autoRefreshInterval;
			} else {
				return session.autoRefreshInterval;
			}
		} else {
			return -1;
		}
	}
	@Override
	public void setAutoRefreshInterval(String sessionId, String rptSetId, int interval) {
		// A negative interval is ignored and leaves the stored value unchanged. Unlike the other
		// setters, this value is not recorded in APIConfigHt.
		if (interval < 0) {
			return;
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.autoRefreshInterval = interval;
			} else {
				dsession.autoRefreshInterval = interval;
			}
		}
	}

	@Override
	public int getLockScreenTimeOut(String sessionId, String rptSetId) {
			DHTMLSession session = null;
			try {
				session = service.getDHTMLSession(sessionId);
			} catch (RuntimeException e) {
			}
			if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.lockScrTimeOut;
			} else {
				return session.lockScrTimeOut;
			}
		} else {
			return -1;
		}
	}
	@Override
	public void setLockScreenTimeOut(String sessionId, String rptSetId, int timeOut) {
		// A negative timeout is ignored. The session-level value is not recorded in APIConfigHt.
		if (timeOut < 0) {
			return;
		}
		DHTMLSession dsession = service.getDHTMLSession(sessionId);
		if (dsession != null) {
			DHTMLRptSet dRptSet = dsession.getDHTMLRptSet(rptSetId);
			if (dRptSet != null) {
				dRptSet.lockScrTimeOut = timeOut;
			} else {
				dsession.lockScrTimeOut = timeOut;
			}
		}
	}

	@Override
	public boolean isAdvanceUser(String sessionId, String rptSetId) {

		DHTMLSession session = null;
		try {
			session = service.getDHTMLSession(sessionId);
		} catch (RuntimeException e) {
		}
		if (session != null) {
			DHTMLRptSet dRptSet = null;
			try {
				dRptSet = session.getDHTMLRptSet(rptSetId);
			} catch (RuntimeException e) {
			}
			if (dRptSet != null) {
				return dRptSet.isAdvanceUser;
			} else {
				return session.isAdvanceUser();
			}
		} else {
			return false;
		}
	}
}
