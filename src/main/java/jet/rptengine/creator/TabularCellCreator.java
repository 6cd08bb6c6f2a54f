package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.ABSCompManager;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.RuntimeTabular;
import jet.rptengine.layoutManager.TabularManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.JRInterruptedException;

/**
 * Creator that lays out a tabular cell and its child objects.
 */
public class TabularCellCreator extends ContainerCreator {
		/**
		 * Both are set only when trace level 6 is enabled; otherwise they stay -1.
		 */
		long startTime = -1, endTime = -1;
		
		/**
		 * Data structure returned by the processing of the layout of
		 * the cell.
		 */
		DSTabularCell dsTabularCell = null;
		/**
		 * Cell to be layed out.
		 */
		JetRptTabularCell jetCell = null;
		/**
		 * A flag to denote if report is vertical 
		 * This flag is true if this is a vertical report false otherwise.
		 */
		private boolean vReport = true;
		/**
		 * Record of the cell.
		 */
		public JRecord record;
		/**
		 * flowEnd marks that the flow of the cell has ended.
		 */
		boolean firstpart = true, flowEnd = false;
		/**
		 * Runtime calculation of the Tabular
		 */
		private RuntimeTabular runtimeTabular = null;
		/**
		 * Record ID.
		 */
		String recordID = "";
		/**
		 * Current record of the parent layout manager.
		 */
		public JRecord parentRecord;
		/**
		 * Group information .. Group needed for processing this cell obtained
		 * from the environment
		 */
		Group engineGroup = null, groupTree = null;
		/**
		 * The pieces of the content already processed for the cell in the case the
		 * cell is iterated.
		 */
		Vector cv = null;
		/**
		 * A flag to denote if vertical auto resizing should be done
		 * to accomodate an increase in the content.
		 */
		private boolean vAutoSize = true;
		/**
		 * vertical autosize 
		 */
		public boolean isVAutoSize() {
			return vAutoSize;
		}
		/**
		 * vertical autosize
		 */
		public void setVAutoSize(boolean autoSize) {
			vAutoSize = autoSize;
		}
		/**
		 * A flag to denote if horizontal auto resizing should be done
		 * to accomodate an increase in the content.
		 */
		private boolean hAutoSize = false;
        /**
         * horizontal autosize
         */
		public boolean isHAutoSize() {
			return hAutoSize;
		}
		/**
		 * horizontal autosize
		 */
		public void setHAutoSize(boolean autoSize) {
			hAutoSize = autoSize;
		}
		/**
		 * Constructor for the Tabular Cell creator module 
		 */
		public TabularCellCreator(JetRptTabularCell jetCell, ExecuteEnv env) {
			this.jetCell = jetCell;
			this.env = env;
			vReport = env.isVerticalReport();
			
		}

		/**
		 * Initializes the cell by reading in initial parameters.
		 */
		@Override
		public void init(LayoutManager parentManager)
				throws JRScheduleException, JRStopEngineException {

			if (JRLog.isTrace(6)) {
				startTime = System.currentTimeMillis();
			}

			layoutManager = new BasicFlowLayoutManager();
			layoutManager.absManager = new ABSCompManager();
			layoutManager.absManager
					.setLayoutManager((BasicFlowLayoutManager) layoutManager);

			// parentManager must be a TabularManager, or this cast fails.
			runtimeTabular = ((TabularManager) parentManager)
					.getRuntimeTabular();

			// breaking
			stateCode = 3;

			// Must be read before initUnProcesedChildren, whose suppression checks use
			// parentRecord.
			parentRecord = parentManager.getCurrentRecord();

			// Reset so a re-initialised cell lays out its flow again.
			flowEnd = false;

			initData(parentManager);
			initUnProcesedChildren();

			((BasicFlowLayoutManager) layoutManager).init(jetCell, env);
			env.createTOCNode(parentManager, layoutManager, jetCell);

			if (JRLog.isTrace(6)) {
				endTime = System.currentTimeMillis();
				JRLog.trace(6, 6300022, String
						.valueOf(endTime - startTime));
			}
		}

		/**
		 * Called by the init function for initializing the tabular cell creator module. 
		 * Sets up the group and record of the cell, computes the formulas used by the object
		 * and initializes value storage for formulas.
		 */
		public void initData(LayoutManager parentManager)
				throws JRScheduleException, JRStopEngineException {

			boolean isInheritData = ReportTools.getDataContainerLogic(jetCell)
					.isInheritDataSet(jetCell);

			// The engine's group is saved before groupTree replaces it, so popGroup can restore
			// it.
			engineGroup = env.engine.getCurrentGroup();
			groupTree = env.getGroupTree(jetCell, false, null, parentManager);
			//Setting current group and the group of the layout manager accordingly
			if (groupTree != null) {
				env.engine.setCurrentGroup(groupTree);
				layoutManager.setGroupTree(groupTree);
			}

			record = env.getRecord(parentManager, jetCell);
			layoutManager.setCurrentRecord(record);

			// A cell that inherits its data set, or has no record, gets no record ID and no PL
			// formulas.
			if (!isInheritData && record != null) {
				// Enable drill in link under DHTML condition, will generate an ID for JRecord
				if (env.engine.isDHTML() && !(record instanceof FakeRecord)) {
					try {
						// The ID is the query ID, an underscore and the record position: "Q" and 5
						// give "Q_5". On failure recordID keeps its earlier value.
						recordID = env.getGroupQueryId(jetCell) + "_" + record.getPosition();
					} catch (JRScheduleException ex) {
						if (JRLog.isError(2)) {
							JRLog.error(2, 2300002, ex);
						}
					}
					
					// register the record under its ID even if the ID could not be built
					env.addRecordItemInRecMap(recordID, record);
				}

				try {
					env.calculatePLFormula(layoutManager, jetCell, this);
				} catch (JRInterruptedException juie) {
					if (JRLog.isError(2)) {
						JRLog.error(2, "get JRInterruptedException ",
								juie);
					}
					// Interruption is rethrown so a stop request reaches the caller; any other
					// failure is only logged and init continues.
					throw juie;
				} catch (Exception e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, 2300003, e);
					}
				}
			}
			// Runs whatever the data set or record state.
			env.initialFormulaValueStorage(this, parentManager);
		}

		/*
		 * 1. initial list of children to layout; 2. suppress if no records
		 * there at this moment
		 */
		private void initUnProcesedChildren() {
			for (int i = 0; i < jetCell.getChildren().size(); i++) {
				JetRptObject jetObj = (JetRptObject) jetCell.getChildren().get(
						i);
				if (jetObj instanceof JRObjectTemplate) {					
					JRObjectTemplate jrObj = (JRObjectTemplate) jetObj;

					// 1. suppressed from designed 
					if (env.isSuppressed(jrObj, parentRecord)) {
						continue;
					}
					// 2. suppress if no records there at this moment
					if (env.isSuppressIfNoRecord(jrObj, parentRecord)
							&& env.isNoRecord()) {
						continue;
					}
									
					// 3. denied by CLS
					if (env.isDenyByCLS(jetCell, jrObj)) {
						continue;
					}

					// Absolutely positioned objects are placed by the abs manager, not by the flow
					// list.
					if (FlowPropertyProcessor.isAbsolute(jrObj))
						layoutManager.absManager.add(jrObj);
					else
						unProcessedChildren.add(jrObj);

					// paragraph: its absolutely positioned descendants go to the abs manager too
					if (jrObj.getObjectType() == 262178) {
						ArrayList absoluteSons = layoutManager.absManager
								.getABSPosterity((Paragraph) jrObj);
						layoutManager.absManager.add(absoluteSons);
					}
				} else {
					// Children that are not templates are always kept in the flow.
					unProcessedChildren.add(jetObj);
				}
			}
			// CLS information is dropped only after every child has been checked.
			env.removeCLSInfo(jetCell);
		}
		
		
		/**
		 * This function generates the objects in the visible page , its similar to the {@link jet.rptengine.creator.ContainerCreator#doLayout(boolean Preprocess)}
		 *  but here we overide it in order to provide support for borders.
		 * <ul>
		 * <li> Store the current group in the environment. </li>
		 * <li> Intialse the objects start time for tracking </li>
		 * <li> Set up the dsTabular Cell that stores the results into DataStream , adding the objects kept in cv to the cell structure. </li>
		 * <li> Read the borders and padding of the cell. </li>
		 * <li> Set max width and height. </li>
		 * <li> For each son object of this tabular cell : instantiate the corrosponding  creator by {@link jet.rptengine.creator.CreatorFactory#getCreator(JRObjectTemplate , ExecuteEnv)}  method.
		 *  initialsie the creator. If this son is another container, make a space to handle its subobjects before doing layout,
		 *  else just do layout. The result is kept in temp.</li>
		 *  <li> This objects are made sure they fit in the page ,proper breaking and adjusting the dimensions of the objects are done </li>
		 *  <li> At the end return the tabular cell structure ds.</li>
		 *  </ul>
		 * 
		 * @param bPrep 
		 * True if the function to be called in prepared if the objects cant fit into page , else false
		 * @return
		 *  JRVisiableResult <code>DSTabularCell</code>
		 * @throws jet.exception.UserException
		 * @throws jet.rptservice.api.exception.JRScheduleException
		 * @throws jet.dataengine.api.DSException
		 * @throws JRStopEngineException
		 */
		@Override
		public JRVisiableResult doLayout(boolean bPrep) throws UserException,
		JRScheduleException, DSException, JRStopEngineException {

			// Returns before pushGroup, so no group needs restoring.
			if (env != null && env.isNoRecord() && jetCell.bNSuppressedIfNoRecords) {
				stateCode = 0;
				return null;
			}

			// Set the cell's group again on every pass, since the current group can change between
			// passes; popGroup restores it on the normal and preparation-break returns.
			pushGroup();

			if (JRLog.isTrace(6)) {
				startTime = System.currentTimeMillis();
				JRLog.trace(6, 6300023,
						new Integer(hashCode()));
			}

			int maxBox[] = null;
			int sonX = 0, sonY = 0;

			boolean breaking = false;
			dsTabularCell = new DSTabularCell();
			dsTabularCell.setRecID(recordID);
			
			// cv holds results kept by an earlier preparation pass, so the new result starts with
			// them.
			if (cv != null && cv.size() > 0) {
				for (int i = 0; i < cv.size(); i++) {
					dsTabularCell.add((JRObjectResult) cv.get(i));
				}
			}
			layoutManager.currentResult = dsTabularCell;
			
			layoutManager.absManager.setIterateLastTime(isIterateLastTime());

			dsTabularCell.setTemplate(jetCell);
			dsTabularCell.setTemplateIndex(jetCell.getTemplateIndex());

			// Adjust widths and heights
			int cellBorderLeftWidth = ((JetUnitNumber) jetCell
					.getPropertyByName("border-left-width")).getUnit();
			int cellBorderRightWidth = ((JetUnitNumber) jetCell
					.getPropertyByName("border-right-width")).getUnit();
			int cellBorderTopWidth = ((JetUnitNumber) jetCell
					.getPropertyByName("border-top-width")).getUnit();
			int cellBorderBottomWidth = ((JetUnitNumber) jetCell
					.getPropertyByName("border-bottom-width")).getUnit();
			int cellPaddingLeft = ((JetUnitNumber) jetCell
					.getPropertyByName("padding-left")).getUnit();
			int cellPaddingRight = ((JetUnitNumber) jetCell
					.getPropertyByName("padding-right")).getUnit();
			int cellPaddingTop = ((JetUnitNumber) jetCell
					.getPropertyByName("padding-top")).getUnit();
			int cellPaddingBottom = ((JetUnitNumber) jetCell
					.getPropertyByName("padding-bottom")).getUnit();

			// Gaps are border plus padding. For example, a left border of 1 and left padding of 2
			// give lGap 3; with the same values on the right, lrGap is 6.
			int lGap = cellBorderLeftWidth + cellPaddingLeft;// left gap
			int tGap = cellBorderTopWidth + cellPaddingTop;// top gap
			int lrGap = cellBorderLeftWidth + cellBorderRightWidth
					+ cellPaddingLeft + cellPaddingRight;// width gap
			int tbGap = cellBorderTopWidth + cellBorderBottomWidth
					+ cellPaddingTop + cellPaddingBottom;// height gap
			boolean repeatLayout = false;

			// Start Processing
			AbstractCreator creator = null;
			JetRptObject child = null;

			JRLog.trace(6, 6300024, new Integer(lGap));
			JRLog.trace(6, 6300025, new Integer(tGap));
			JRLog.trace(6, 6300026, new Integer(lrGap));
			JRLog.trace(6, 6300027, new Integer(tbGap));

			int maxWidth = layoutManager.spaceManager.getContainerWidth();
			int maxHeight = layoutManager.spaceManager.getContainerHeight();

			// Clamp height to the available space; a vertical report breaks when it does not fit.
			int height = 0;			
			// A vertical report breaks only on height overflow, and a horizontal one only on width
			// overflow; the other direction is just clamped.
			height = runtimeTabular.getCurDsCellHeight(jetCell, maxHeight);

			if (height > maxHeight) {
				dsTabularCell.setHeight(maxHeight);
				if (vReport) {
					breaking = true;
				}
			} else {
				dsTabularCell.setHeight(height);
			}

			int width = 0;
			width = runtimeTabular.getCurDsCellWidth(jetCell, maxWidth);

			if (width > maxWidth) {
				dsTabularCell.setWidth(maxWidth);
				if (!vReport) {
					breaking = true;
				}
			} else {
				dsTabularCell.setWidth(width);
			}

			if (isStopped()) {
				informeChildrenStop();
			}

			JRVisiableResult temp = null;
			// no more children to layout and the child creators have finished breaking
			if(!flowEnd && unProcessedChildren.size() == 0 && ((BasicFlowLayoutManager)layoutManager).breakChildCreatorEnd())
				flowEnd = true; 
			if (!flowEnd) {
			// A true result means a pending child creator from an earlier pass broke again, so no
			// new child is started and the cell breaks.
			if(!((BasicFlowLayoutManager)layoutManager).processChildCreator()){						
				while (unProcessedChildren.size() > 0 ) {
					// On a repeat, the same child and creator are kept.
					if (!repeatLayout) {
						child = (JetRptObject) unProcessedChildren.get(0);
					}
					if (child instanceof JRObjectTemplate) {
						if (!repeatLayout) {
							creator = CreatorFactory.getCreator(
									(JRObjectTemplate) child, env);
						}
						creator.init(layoutManager);
						if (creator instanceof ContainerCreator) {
							// validate height & width & position etc..							
							int[] rect = ((BasicFlowLayoutManager) layoutManager)
									.getContainerPosition((JRObjectTemplate) child);
							// With no room for a container child, the cell breaks and the child
							// stays first in the list for the next pass.
							if (rect == null) {
								breaking = true;
								break;
							}
							//Make a space to handle subobjects of the cell
							creator.layoutManager.setAvailableSpace(rect[0],
									rect[1], rect[2], rect[3]);
							
							try {
								if (((JRObjectTemplate) child).getObjectType() == 71) {								
									if (isVAutoSize()) { // if VAutoSize is enabled, the height and width of this created Paragraph should reset in order to calculate its maximun space needed.
										if (isHAutoSize()) {
											// The possible maximum minus the cell's gaps. For
											// example, 500 minus a tbGap of 6 leaves 494 for the
											// child.
											creator.setPossibleMaxHeight(getPossibleMaxHeight() - tbGap);
											creator.setPossibleMaxWidth(getPossibleMaxWidth() - lrGap);
										} else {
											creator.setPossibleMaxHeight(getPossibleMaxHeight() - tbGap);
											creator.setPossibleMaxWidth(rect[2] - rect[0]);
										}
									} else if (isHAutoSize()) {
										creator.setPossibleMaxHeight(rect[3] - rect[1]);
										creator.setPossibleMaxWidth(getPossibleMaxWidth() - lrGap);
									} else {
										creator.setPossibleMaxHeight(rect[3] - rect[1]);
										creator.setPossibleMaxWidth(rect[2] - rect[0]);
									}
								}	
								
								creator.setIterateLastTime(isIterateLastTime());
								temp = creator.doLayout(bPrep);
								
							} catch (JRInterruptedException juie) {
								if (JRLog.isError(2)) {
									JRLog.error(2,
											"get JRInterruptedException ", juie);
								}
								throw juie;
							} catch (Exception e) {
								env.getRptListener().noteError(
										Thread.currentThread(), e, 0,
										e.getMessage());
								// A failing child is reported to the listener and dropped, and
								// layout carries on with the next child.
								unProcessedChildren.remove(0);
								if (JRLog.isError(3)) {
									JRLog.error(3, 3300003, child
											.getInstName(), e);
								}
								creator = null;
								continue;
							}
							// in preparation, stop once a child breaks
							if(bPrep && creator.getStateCode() == 3)
							{
								unProcessedChildren.remove(0);
								layoutManager.addChildLM(creator);
								popGroup();
								return null;
							}
							repeatLayout = false;
							if (temp != null) {
								layoutManager.currentResult.add(temp);
							}
							
							if (creator.getStateCode() == 0) {
								unProcessedChildren.remove(0);
								layoutManager.rollback(temp);
								continue;
							}

							if (creator.getStateCode() == 3) {
								unProcessedChildren.remove(0);
								layoutManager.addChildLM(creator);
								breaking = true;
								break;
							}
							// State 2 drops the child. If it was the last child, all space is
							// rolled back and the loop ends; otherwise the cell breaks before the
							// remaining children.
							if (creator.getStateCode() == 2) {
								unProcessedChildren.remove(0);
								if (unProcessedChildren.size() == 0) {
									layoutManager.rollbackAllSpace();
									continue;
								} else {
									breaking = true;
									break;
								}
							}

							// State 4 rolls back the child's output and leaves the child at the
							// head of the list, so the next pass reuses the same creator and calls
							// init on it again.
							if (creator.getStateCode() == 4) {
								// roll back and lay out the same child again
								layoutManager.rollback(temp);
								repeatLayout = true;
							}

						} else {
							// A non-container child leaves the list before its layout, so if add
							// rejects its result it is not retried.
							unProcessedChildren.remove(0);
							temp = creator.doLayout(bPrep);
							// for no-child template return
							if (temp != null) {
								if (!layoutManager.add(temp)) {
									breaking = true;
									break;
								}
							}
						}
					} else {
						unProcessedChildren.remove(0);
					}
				}
			} else {
				breaking = true;
			}
			}

			// Absolute objects that are still pending get their own breaking pass.
			if (!layoutManager.absManager.isFinished()) {
				layoutManager.breaking(bPrep);
			}

			if (breaking || !layoutManager.absManager.isFinished()) {
				stateCode = 3;
				// During preparation, the children laid out so far are kept in cv and re-added on
				// the next doLayout; a real pass clears cv.
				if (bPrep) {
					popGroup();
					cv = layoutManager.currentResult.getChildren();
					return null;
				}
				cv = null;
			} else {
				stateCode = 0;
			}

			// Autosize only grows the cell to the content box plus the gaps. For example, a box of
			// {100, 40} with lrGap 6 and tbGap 6 gives at least 106 by 46.
			if (isVAutoSize() || isHAutoSize()) {
				maxBox = layoutManager.spaceManager.getMaxBox();
				sonY = maxBox[1] + tbGap;
				sonX = maxBox[0] + lrGap;
				if (sonX > dsTabularCell.getWidth()) {
					dsTabularCell.setWidth(sonX);
				}
				if (sonY > dsTabularCell.getHeight()) {
					dsTabularCell.setHeight(sonY);
				}
			}

			// A breaking cell takes the whole available length plus its gaps in the flow
			// direction, which overrides any autosize growth. For example, with maxHeight 300 and
			// tbGap 6, a vertical report's cell becomes 306 high.
			if ((breaking
					|| !layoutManager.absManager
							.isFinished())) {
				if(vReport)
					dsTabularCell.setHeight(maxHeight+tbGap);
				else
					dsTabularCell.setWidth(maxWidth+lrGap);
			}

			// TOC and formula values are filled in after the final size is known.
			env.setTOCNodeInfo(layoutManager, dsTabularCell, parentRecord);

			env.prepareFormulaValue(this, dsTabularCell, parentRecord);

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300028, new Integer(hashCode()));
				endTime = System.currentTimeMillis();
				JRLog.trace(6, 6300029, String
						.valueOf(endTime - startTime));
			}

			popGroup();

			return dsTabularCell;

		}

		private void pushGroup() {
			// Does nothing when the cell has no group of its own.
			if (groupTree != null) {
				env.engine.setCurrentGroup(groupTree);
			}
		}

		private void popGroup() {
			if (groupTree != null) {
				env.engine.setCurrentGroup(engineGroup);
			}
		}

		@Override
		protected void informeChildrenStop() {
		}

		@Override
		public JRObjectTemplate getTemplate() {
			return jetCell;
		}		
}
