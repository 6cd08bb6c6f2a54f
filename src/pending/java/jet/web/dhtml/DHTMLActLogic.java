package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.util.Hashtable;

import jet.JDException;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;
import jet.web.dhtml.exception.ActionJump;
import jet.web.dhtml.scene.Event;
import jet.webreport.util.FileUtil;

/**
 * Routes one DHTML request, chosen by its op code, to the matching handler. It then applies the
 * steps every action shares: the alert redirect, the saved-state flags, the current page reload
 * and clearing the cache-action flag.
 */
public class DHTMLActLogic 
{
	/**
	 * Used for style sheet lookup and page refresh, and passed to the handlers that reset,
	 * refresh, save results, undo or redo.
	 */
	private DesignService ds = null;

	public DHTMLActLogic(DesignService ds)
	{
		this.ds = ds;
	}

	/**
	 * Dispatch all the action to different processing method 
	 * @param oriParams   original parameters
	 * @return the parameters produced by the action
	 * @throws JDException
	 */
	public Hashtable dispatch(Hashtable oriParams) throws JDException
	{
		// Only undo (84) and redo (85) use these, to restore the page position saved with the undo
		// entry.
		int pagenum = 0, totalnum = 0;

		JDLog.indent("dispatch");
		
		int op = DHTMLAssembler.getOP(oriParams);
		DHTMLSession dSession = (DHTMLSession)oriParams.get("session");
		DHTMLRptSet dRptSet   = (DHTMLRptSet)oriParams.get("rptset");
		DHTMLRptSheet dRpt    = (DHTMLRptSheet)oriParams.get("rptsheet");
		// A missing flag gives null, and Boolean.valueOf(null) is false, so the request counts as
		// a normal action.
		boolean iscacheaction = Boolean.valueOf((String)oriParams.get(DHTMLConstant.URI_IS_CACHE_ACTION)).booleanValue();
		// The flag is set before the switch so handlers and the later page refresh can see it.
		// dRpt is used here without a check, so every request must carry a "rptsheet" entry, even
		// one whose op never touches the sheet.
		dRpt.setOnCacheAction(iscacheaction);
		
		// Cases that only put keys, and the default branch, rely on this empty map. Handlers that
		// return a map replace it.
		Hashtable returnParam = new Hashtable();
		
		try{
			JDLog.indent("op");
			switch(op)
			{
				case 190:
					returnParam = showHideComponent(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 125:
					// A missing "isPreview" gives false and turns preview mode off.
					boolean isShow = Boolean.valueOf((String)oriParams.get("isPreview")).booleanValue();
					dRptSet.setComponentVisible("preview_mode", isShow);
					returnParam.put("refreshDIVs", "|report||commontoolbar||mainmenu|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
								
				case 10:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930007);
					//here must use DHTMLRptSet, not DHTMLRptSheet
					String currentToolbarId = (String)oriParams.get("CurrentToolBarId");
					String curChecked = (String)oriParams.get("checked"); //true , false
					// A fresh map, so the menu branch returns no refresh keys.
					returnParam = new Hashtable();					
					// The "menu" id toggles the main menu instead of a toolbar. "checked" equal to
					// "true" hides the menu; any other value, including a missing one, shows it.
					// This branch returns an empty map, so nothing is redrawn.
					if("menu".equals(currentToolbarId))
					{
						dRptSet.setVisibleMenu(!("true".equals(curChecked)));
					}
					else
					{
						setCurrentToolbar(oriParams, dSession, dRptSet, dRpt);						
						returnParam.put("refreshDIVs", "|mainmenu||commontoolbar|");
						returnParam.put("targeturi", "actionjsp/refresh.jsp");
					}
						
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930008);
					break;
				
				case 11:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930009);
					returnParam.put("targeturi", "actionjsp/shortcutmenu.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930010);
					break;
					
				case 14:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930019);
					returnParam = changeOption(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930020);
					break;
					
				case 116:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930183);
					returnParam = insertComponent(oriParams, dSession, dRptSet, dRpt);
					// Ops that change layout, grouping, filters, sorting or drill state reset the
					// pipeline page after their handler. View-only ops such as paging, zoom and
					// search do not.
					resetPipeLinePage(dRpt);				
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930184);
					break;
					
				case 135:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930031);
					returnParam = drillBackTo(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930032);
					break;
					
				case 44:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930023);
					returnParam = drillDown(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930024);
					break;
					
				case 45:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930351);
					returnParam = drillUp(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930352);
					break;
					
				case 13:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930025);
					returnParam = drillTo(oriParams, false);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930026);
					break;
					
				case 39:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930027);
					returnParam = drillTo(oriParams, true);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930028);
					break;
					
				case 50:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930103);
					returnParam = (Hashtable)zoom(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930104);
					break;
					
				case 15:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930017);
					returnParam = saveUserInfoBarStatus(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930018);
					break;
					
				case 37:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930067);
					returnParam = buildSearch(oriParams, dSession, dRptSet, dRpt, false);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930068);
					break;
					
				case 34:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930065);
					returnParam = searchNext(oriParams, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930066);
					break;
					
				case 52:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930111);
					returnParam = changeObjProperty(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930112);
					break;
					
				case 127:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930051);
					// A panel resize is turned into ordinary property parameters and then goes
					// through the same path as op 52.
					oriParams = DHTMLAssembler.getResizePanelParams(oriParams);
					returnParam = changeObjProperty(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930052);
					break;
					
				case 53:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930113);
					setCrosstabExpandState(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930114);
					break;
					
				case 22:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930039);
					returnParam = goNextPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930040);
					break;
					
				case 21:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930037);
					returnParam = goPrevPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930038);
					break;
					
				case 24:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930043);
					returnParam = goToPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930044);
					break;
					
				case 20:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930035);
					returnParam = goFirstPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930036);
					break;
					
				case 23:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930041);
					returnParam = goLastPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930042);
					break;
					
				case 28:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930047);
					returnParam = expandGroup(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930048);
					break;
					
				case 41:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930029);
					returnParam = drillToDetail(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930030);
					break;
					
				case 133:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930061);
					returnParam = moveField(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930062);
					break;
					
				case 32:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930059);
					returnParam = moveComponent(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930060);
					break;
					
				case 122:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930063);
					returnParam = removeComponent(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930064);
					break;
					
				case 25:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930013);
					returnParam = doFilter(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930014);
					break;
					
				case 29:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930015);
					returnParam = print(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930016);
					break;
					
				case 58:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930115);
					returnParam = navigator(oriParams);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930116);
					break;
					
				case 63:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930123);
					returnParam = tocAction(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930124);
					break;
					
				case 66:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930129);
					setDlgStatus(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930130);
					break;
					
				case 67:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930121);
					returnParam = doMore(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930122);
					break;
					
				case 74:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930131);
					returnParam = insertDBFields(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930132);
					break;
					
				case 60:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930117);
					returnParam = changeRptStyle(oriParams, dSession, dRptSet, dRpt);
					// The style sheet name is read again after the style change. A null or blank
					// name clears the sheet's style to "" rather than keeping the old one.
					String fileName = ds.getCSSFileName(dRptSet.getRptSetId(),dRpt.getRptId());
					if(fileName != null && !fileName.trim().equals(""))
						dRpt.setStyle(fileName);
					else
						dRpt.setStyle("");					
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930118);
					break;
					
				case 75:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930133);
					returnParam = removeDBFields(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930134);
					break;
					
				case 76:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930135);
					returnParam = resetReport(oriParams, dSession, dRptSet, dRpt, ds);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930136);
					break;
					
				case 83:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930137);
					returnParam = refreshReport(oriParams, dSession, dRptSet, dRpt,ds);
					// refreshReport can return null. The pipeline page is reset only when it
					// returned a map.
					if(returnParam != null) {
						resetPipeLinePage(dRpt); 
					}
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930138);
					break;
					
				case 115:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930071);
					// The panel kind is written into the caller's parameter map, so it stays there
					// after dispatch returns.
					oriParams.put("leftPanelKind", "toolbox");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930072);
					break;
					
				case 16:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930073);
					oriParams.put("leftPanelKind", "toc");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930074);
					break;
					
				case 17:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930075);
					oriParams.put("leftPanelKind", "dso");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930076);
					break;
					
				case 18:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930077);
					oriParams.put("leftPanelKind", "drillpath");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930078);
					break;
					
				case 84:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930139);					
					// The page numbers are restored before undoAction runs, so it works on the
					// page the undone step was taken on. The popped entry is then pushed onto the
					// redo stack.
					DHTMLUndoResult undoResult = dRptSet.undoRedoStack.popFromUndoStack();
					pagenum=undoResult.CurrPageNum;
					totalnum=undoResult.TotalPageNum;
					dRpt.setCurPageNum(pagenum);
					dRpt.setTotalPageNum(totalnum);					
					dRptSet.setRedoStack(undoResult);
					returnParam = undoAction(oriParams, dSession, dRptSet, dRpt, ds);	
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930140);
					break;
					
				case 85:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930141);
					// undoResult is declared in case 84 and shares the switch scope, but it is not
					// assigned when execution jumps straight here. Redo pushes onto the undo stack
					// first and then restores the page numbers, which is the reverse of the undo
					// order.
					undoResult = dRptSet.undoRedoStack.popFromRedoStack();
					dRptSet.setUndoStack(undoResult);
					pagenum=undoResult.CurrPageNum;
					totalnum=undoResult.TotalPageNum;
					dRpt.setCurPageNum(pagenum);
					dRpt.setTotalPageNum(totalnum);					
					returnParam = redoAction(oriParams, dSession, dRptSet, dRpt, ds);	
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930142);
					break;
					
				case 93:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930083);
					returnParam = insertTableColumn(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930084);
					break;
					
				case 94:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930087);
					returnParam = removeTableColumn(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930088);
					break;
					
				case 120:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930085);
					returnParam = replaceTableColumn(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930086);
					break;
					
				case 72:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930089);
					returnParam = insertGroupOnSection(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930090);
					break;
					
				case 73:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930147);
					returnParam = removeGroupOnSection(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930148);
					break;
					
				case 70:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930081);
					returnParam = insertGroupOnTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930082);
					break;
					
				case 71:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930145);
					returnParam = removeGroupOnTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930146);
					break;
					
				case 138:
					returnParam = edit_bcfilter(oriParams);
					break;
					
				case 33:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930049);
					returnParam = resizeComponent(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930050);
					break;
					
				case 36:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930057);
					returnParam = resizeCell(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930058);
					break;
					
				case 97:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930163);
					returnParam = resizeMainPagePanel(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930164);
					break;
					
				case 119:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930187);
					returnParam = chartFormat(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930188);
					break;
					
				case 35:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930053);
					returnParam = mergeTabular(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930054);
					break;
					
				case 46:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930055);
					returnParam = splitTabular(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930056);
					break;
					
				case 118:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930185);
					returnParam = convertQuery(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930186);
					break;
					
				case 51:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930107);
					returnParam = saveResult(oriParams, dSession, dRptSet, dRpt, ds);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930108);
					break;
				
				case 61:	
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930109);
					returnParam = saveAs(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930110);
					break;
					
				case 82:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930153);
					returnParam = save(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930154);
					// The report stops counting as new as soon as save returns, before the alert
					// check below.
					dRptSet.setNewReport(false);
					break;
					
				case 48:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930099);
					returnParam = lockScreen(oriParams,dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930100);
					break;
					
				case 47:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930097);
					returnParam = requestUnlockScreen(oriParams,dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930098);
					break;
					
				case 38:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930069);
					returnParam = pivotOnCrossTab(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930070);
					break;
				case 42:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930091);
					returnParam = rotateCrossTab(oriParams,dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930092);
					break;
					
				case 112:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930093);
					returnParam = rotateTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930094);
					break;
					
				case 113:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930179);
					returnParam = turnToChart(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930180);
					break;
					
				case 114:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930181);
					returnParam = turnToCrosstab(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930182);
					break;
					
				case 64:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930125);
					returnParam = insertMeasOnCrossTab(dSession, oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930126);
					break;

				case 40:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930079);
					returnParam = insertDimsOnCrossTab(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930080);
					break;
				case 65:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930127);
					returnParam = removeMeasOnCrossTab(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930128);
					break;
					
				case 49:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930101);
					returnParam = removeDimsOnCrossTab(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930102);
					break;
					
				case 80:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930149);
					returnParam = pivotTableGroup(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930150);
					break;
					
				case 81:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930151);
					returnParam = pivotSectionGroup(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930152);
					break;
					
				case 91:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930155);
					returnParam = customizeWebAction(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930156);
					break;
					
				case 92:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930157);
					returnParam = checkDigitalIDFile(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930158);
					break;	
					
				case 12:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930011);
					returnParam = doSort(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930012);
					break;
					
				case 95:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930159);
					returnParam = doFiledFilterable(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930160);
					break;
				case 96:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930161);
					returnParam = doFiledSortable(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930162);
					break;	
					
				case 123:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930191);
					returnParam = showToolbar(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930192);
					break;
					
				case 124:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930193);
					returnParam = taglibAction(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930194);
					break;
					
				case 128:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930195);
					returnParam = oneStepSearch(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930196);
					break;			
					
				case 129:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930199);
					returnParam.put("targeturi", "actionjsp/componentcontrolmenu.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930200);
					break;
					
				case 130:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930033);
					returnParam = navigateDrillPath(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930034);
					break;
					
				case 131:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930103);
					returnParam = setRecordNumber(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930104);
					break;
					
				case 136:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930201);
					returnParam = hidenTableColumns(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930202);
					break;		
					
				case 121:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930189);
					returnParam.put("targeturi", "actionjsp/charttypemenu.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930190);
					break;
					
				case 160:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930189);
					returnParam.put("targeturi", "actionjsp/chart_type_menu_sub.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930190);
					break;	
					
			    case 146:
			    	if(JDLog.isTrace(5)) JDLog.trace(5, 34930203);
			    	returnParam = insertLabel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930204);
					break;	
					
			    case 147:
			    	if(JDLog.isTrace(5)) JDLog.trace(5, 34930205);
					returnParam = insertPicture(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930206);
					break;	
				    	
				case 150:
					returnParam = saveConditionToTemplate(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 139:
					dRptSet.setShowGrids(!dRptSet.isShowGrids());
					returnParam.put("refreshDIVs", "|mainmenu|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
					
				case 140:
					dRptSet.setSnapGrids(!dRptSet.isSnapGrids());
					returnParam.put("refreshDIVs", "|mainmenu|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
					
				case 141:
					// These close-task ops return an empty map, but the current page is still
					// reloaded below.
					dRptSet.cancelCloseReportTask();
					break;
					
				case 142:
					dRptSet.startCloseReportTask(dSession.getSessionId(), dSession.getUserName());
					break;
					
				case 145:
					dRptSet.setSimpleView(!dRptSet.isSimpleView());
					dRptSet.setPreviousWizardInfomation(null);
					returnParam.put("refreshDIVs", "|commontoolbar|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
					
				case 152:
					returnParam = addFlyFormula(oriParams);
					// Formula and measure edits mark the set unsaved here in the switch, before
					// the alert check, so the flag is cleared even when the handler returns an
					// alert.
					dRptSet.setSaved(false);
					break;
					
				case 153:
					returnParam = modifyFlyFormula(oriParams);
					dRptSet.setSaved(false);
					break;
					
				case 161:
					// Pre-save steps return their result without touching the saved flag.
					returnParam = preSaveFlyFormula(oriParams);
					break;
					
				case 162:
					returnParam = preSaveFlyMeasure(oriParams);
					break;
					
				case 156:
					returnParam = addFlyMeasure(oriParams);
					dRptSet.setSaved(false);
					break;
					
				case 157:
					returnParam = modifyFlyMeasure(oriParams);
					dRptSet.setSaved(false);
					break;
					
				case 158:
					returnParam = removeFlyResource(oriParams);
					dRptSet.setSaved(false);
					break;				
				case 159:
					returnParam = switchDyFormula(dRptSet);
					break;
										
				case 111:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930177);
					returnParam = openDlg(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930178);
					break;
					
				case 109:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930021);
					returnParam = rememberSaveFilterCriteria(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930022);
					break;
					
				case 179:
					returnParam = doNavigator(oriParams);
					break;
					
				case 180:
					returnParam = getFilterControlMoreValueList(oriParams);
					break;

				case 181:
					returnParam = onScreenFilter(oriParams);
					break;
					
				case 182:
					returnParam = clearFilterCtrlSelection(oriParams);
					break;
					
				case 183:
					returnParam = changeFilterCtrlColumn(oriParams);
					break;	
					
				case 184:
					returnParam = cascadingParamChanged(oriParams);
					break;	
					
				case 186:
					returnParam = getDataContainers(dRptSet,dRpt);
					break;
					
				case	187:
					
					returnParam = getFilterControlDef(dRptSet,dRpt,oriParams);
					break;
					
				case	185:
					
					returnParam = customAction(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 164:
					returnParam = changeAutoRefeshReportDataMode(oriParams, dSession, dRptSet, dRpt);
					break;
				
				case 163:
					returnParam = refreshReportData(oriParams, dSession, dRptSet, dRpt);
					break;
				
				case 166:
					returnParam = doConfirm(oriParams, dSession, dRptSet, dRpt);				
					break;
					
				case 165: 
					returnParam = editGroupOnTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					break;
					
				case 167:
					returnParam = convertTableColumn(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 101:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930165);
					returnParam = goTo(78, oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					// The page is set to 1 after the pipeline reset, so the refresh below loads
					// the first page of the new view.
					dRpt.setCurPageNum(1);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930166);
					break;
					
				case 102:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930167);
					returnParam = goUp(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930168);
					break;
					
				case 103:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930169);
					returnParam = goDown(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930170);
					break;
				
				case 104:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930171);
					returnParam = this.goDetail(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					dRpt.setCurPageNum(1);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930172);
					break;	
					
				case 105:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930175);
					returnParam = goTo(85, oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930176);
					break;
					
				case 110:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930173);
					returnParam = this.linkDetail(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930174);
					break;
					
				case 168:
					returnParam = this.tableAggregateOnDC(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 170:
					returnParam = this.tableColumnHorizontalToDetail(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 169:
					returnParam = this.tableRowVerticalToDetail(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 172:
					this.save_webcontrol_runtime_values(oriParams,dRpt);
					break;	
					
				case 173:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930353);
					returnParam = removeDrillFilter(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930354);
					break;
					
				case 174:
					returnParam = getDrillFilter(oriParams);
					break;
					
				case 188:
					returnParam = getGoogleMapData(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 137:
					// Scene event failures are logged here and rethrown as JDException, which then
					// passes through the general catch at the end of this method.
					try {
						Event event = new Event(oriParams);
						returnParam = dSession.getSceneContainer().DispatchMessage(event); 
					} catch (Exception e) {
						if(JDLog.isError(2)) JDLog.error(2, e);						
						throw new JDException(e);
					}
					break;
					
				case 175:
					returnParam = getUsedParameter(dRptSet, dRpt);
					break;
					case 176:
						String userid = dSession.getUserName();
						String selectRptSetName=(String) oriParams.get("selctRptSet");
						returnParam = getParameterInfo(userid,selectRptSetName,dRptSet);
						break;
					case 177:
						String user = dSession.getUserName();
						String rptName = dRptSet.getReportSetName();
						String path = FileUtil.getFilePath(rptName);
						returnParam = getReportList(user, path,rptName);
						break;
					case 178:
						String dataSourceName = (String) oriParams.get("datasource");
						String queryName = (String) oriParams.get("query");
						returnParam = getDataContainersOnQuery(dRptSet, dRpt, dataSourceName, queryName);
						break;
				// An unknown op falls through with the empty map. The saved flags are left alone,
				// but the page is still refreshed.
				default:
			}      
			// An alert returns at once. It skips the saved flags, the page refresh and the
			// cache-flag reset below, and it returns the map even when this is a cache action.
			if(returnParam.get("alertMsgId")!=null){
				returnParam.put("targeturi", "actionjsp/alert.jsp");
				return returnParam;
			}

			// Scene responses carry the op that produced them back to the client.
			if(returnParam.get("sceneId")!=null){
				returnParam.put("old_op", String.valueOf(op)); //we need this for scene
			}
			// Save (82) and save as (61) mark the set as saved only here, after the alert check,
			// so a save that returns an alert leaves the saved flag unchanged.
			if(op == 82 || op == 61)
				dRptSet.setSaved(true);
			
			// Undo and redo always count as unsaved changes, even when they go back to a saved
			// state.
			if(op == 84 || op == 85)
				dRptSet.setSaved(false);
			// refresh the current page data unless the action does not change the report view
			if(op != 149 && op != 51 && op != 29 && op != 19){
				// If no communicator is found, the refresh is skipped without an error. The page
				// reloaded is whatever current page the handler left, such as 1 after ops 101 and
				// 104, or the number restored by undo and redo.
				Communicator com1 = ds.getCommunicator(dRptSet.getRptSetId(),dRpt.getRptId());
				if(com1 != null ) dRpt.getDSPage(com1,dRpt.getCurPageNum());
			}
			
			// The cache flag is cleared only after the page refresh above, so getDSPage still runs
			// with the flag set at the start of this call.
			dRpt.setOnCacheAction(false);
			
			// For a cache action the handler still ran and the page was still reloaded, but the
			// caller gets an empty map, so no target page or refresh list reaches it.
			if(!iscacheaction)
				return returnParam;
			else
				return new Hashtable();
		}
		catch(ActionJump jump)
		{
			// An ActionJump restarts dispatch from the top with the parameters it carries, so the
			// new op, session, report set and sheet are all read again. Each jump adds a stack
			// frame, so a chain of jumps has to end with a pass that returns normally. This catch
			// must stay ahead of the general catch below, or the jump would be logged and wrapped
			// as an error.
			return dispatch(jump.getModifiedParam());
		}
		catch(Exception e){
			// Any other failure is logged and rethrown as JDException. The cache flag set at the
			// start of the call is not cleared on this path.
			if(JDLog.isError(2)) JDLog.error(2, 2910025, e);
			throw new JDException(e);
		}
	}	
}
