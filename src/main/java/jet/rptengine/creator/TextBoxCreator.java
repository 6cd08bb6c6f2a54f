/*
 * Lays out one report text box, or a config object that shares its template type, as a DSTextBox
 * result. An init method must run first: it builds a fresh TextBoxLayoutManager, resolves the
 * group tree and record from the enclosing container, and splits the template's children into
 * absolutely positioned ones and a flow list. doLayout then evaluates the per-record formula
 * properties, works out the available area, and runs each child's creator in order, adding results
 * until a child breaks or does not fit. Each non-null result is sized and its children are shifted
 * for borders and vertical alignment; the TOC node is then synced. stateCode 0 means the box is
 * finished and 3 means more remains for a later pass.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSTextBox;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptTextBox;
import jet.report.lc.JetRptConfig;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.ABSCompManager;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.TextBoxLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.JRInterruptedException;

public class TextBoxCreator extends ContainerCreator {
	/**
	 * Set by both constructors; it supplies the size, border, alignment and suppression properties
	 * read here.
	 */
	private JetRptDataContainer template = null;

	/**
	 * Replaced on every init through initTextBox, and layoutManager always points to the same
	 * object, so either name reaches the same current result and TOC node.
	 */
	public TextBoxLayoutManager TextBoxLayoutManager = null;

	public ABSCompManager absCompManager = null;

	public DSTextBox dsTextBox = null;

	public int breakIndex = 0;

	/**
	 * Record taken from the enclosing container in init; used for formula properties, suppression
	 * checks and the TOC anchor values.
	 */
	public JRecord record;

	boolean firstpart = true;

	private LayoutManager parentLM;

	private int textBoxWidth = 0;

	private int textBoxHeight = 0;

	// remaining height of a fixed-height text box
	private int allTextBoxHeight = 0;

	/**
	 * When true, the height follows the children; otherwise the box uses a fixed height that may
	 * be spread over several passes.
	 */
	private boolean autoFit = true;

	// the width will extend to the max children Textbox width
	private boolean widthAutoFit = false;

	/**
	 * Border widths are subtracted from the area given to children and added back as offsets to
	 * each child in setBoxChildrenXY.
	 */
	private int textBoxLeftWidth = 0;

	private int textBoxRightWidth = 0;

	private int textBoxTopWidth = 0;

	private int textBoxBottomWidth = 0;

	/**
	 * Set once the remaining fixed height fits into the current container, meaning this pass ends
	 * the box.
	 */
	private boolean textBoxFinished = false;

	private boolean canBeChanged = true;

	/**
	 * Internal alignment code read by setBoxChildrenXY: 0 top, 1 middle, 2 bottom.
	 */
	private int alig = 0;

	/**
	 * Built only for DHTML output as the group query id, "_" and the record position; it is stored
	 * on each result by setTextBoxWH.
	 */
	private String recordID = "";

	private long startTime = 0;

	private long endTime = 0;

	private boolean suppressedIfNoRecords = false;

	/**
	 * -1 means use the space manager's y. Any other value is the y saved before a prepare-mode
	 * break, so that the repeated layout starts at the same place. setBoxChildrenXY resets it.
	 */
	private int oldY = -1;

	/**
	 * Becomes true together with textBoxFinished and is passed on to paragraph child creators.
	 */
	private boolean layoutBreakLine = false;

	/**
	 * True right after init and cleared once a result is returned, so doLayout reloads the full
	 * template height only on the first pass.
	 */
	private boolean isNewTextBox = false;

	public TextBoxCreator() {

	}

	/**
	 * The constructors only store the template and environment; init or init(LayoutManager) must
	 * still run before doLayout.
	 */
	public TextBoxCreator(JetRptTextBox template, ExecuteEnv env) {
		super(template);
		this.template = template;
		this.env = env;
	}

	public TextBoxCreator(JetRptConfig template, ExecuteEnv env) {
		super(template);
		this.template = template;
		this.env = env;
	}

	/**
	 * Must run before setParagraphProcessedChildren, which adds absolute children to the
	 * absManager created here. For object type 262181 the space manager is given the template's
	 * own width and height at the origin.
	 */
	private void initTextBox() {
		TextBoxLayoutManager = new TextBoxLayoutManager();
		TextBoxLayoutManager.init(template, env);
		if (262181 == template.getObjectType()) {
			TextBoxLayoutManager.spaceManager.init(0, 0, template.width.getInt(), template.height.getInt());
		}
		layoutManager = TextBoxLayoutManager;
		layoutManager.absManager = new ABSCompManager();
		layoutManager.absManager.setLayoutManager(TextBoxLayoutManager);

	}

	/**
	 * Keeps template order, sends absolutely positioned children to absManager and the rest to the
	 * flow list, and leaves JetRptForm children out of both. It then loads the sizing, border,
	 * alignment and suppression settings for this layout.
	 */
	private void setParagraphProcessedChildren() {
		// remove all children
		while (unProcessedChildren.size() > 0)
			unProcessedChildren.remove(0);
		for (int i = 0; i < template.getChildren().size(); i++) {
			JetRptObject jetObj = (JetRptObject) template.getChildren().get(i);
			// for absolute position
			if (jetObj instanceof JRObjectTemplate) {
				JRObjectTemplate jrObj = (JRObjectTemplate) jetObj;
				if (FlowPropertyProcessor.isAbsolute(jrObj)) {
					if (jrObj instanceof JetRptForm) {
						// do nothing
					} else {
						layoutManager.absManager.add(jrObj);
					}
				} else {
					if (!(jrObj instanceof JetRptForm)) {
						unProcessedChildren.add(jrObj);
					}
				}
			} else {
				if (!(jetObj instanceof JetRptForm)) {
					unProcessedChildren.add(jetObj);
				}
			}
		}
		// A VerticalAutoSize that is changed by another setting is left for doLayout, which reads
		// it from the evaluated result for the current record.
		if (2565 == template.getObjectType()) {
			autoFit = false;
		} else if (!template.getPropertyByName("VerticalAutoSize").isChangeByOther()) {
			autoFit = ((JetBoolean) template.getPropertyByName("VerticalAutoSize")).get();
		}
		if (!autoFit) {
			textBoxHeight = template.height.getInt();
			allTextBoxHeight = textBoxHeight;
		}
		textBoxLeftWidth = ((JetUnitNumber) template.getPropertyByName("border-left-width")).getUnit();
		textBoxRightWidth = ((JetUnitNumber) template.getPropertyByName("border-right-width"))
				.getUnit();
		textBoxTopWidth = ((JetUnitNumber) template.getPropertyByName("border-top-width")).getUnit();
		textBoxBottomWidth = ((JetUnitNumber) template.getPropertyByName("border-bottom-width"))
				.getUnit();
		// Type 2565 reads no VerticalAlignment; its default of 1 maps to top. The mapping is 0 to
		// middle, 1 to top, 2 to bottom, and any other value to top.
		int alignment = 1;
		if (2565 != template.getObjectType())
			alignment = ((Integer) template.getPropertyByName("VerticalAlignment").getObject()).intValue();
		switch (alignment) {
		case 0:
			alig = 1;
			break;
		case 1:
			alig = 0;
			break;
		case 2:
			alig = 2;
			break;
		default:
			alig = 0;
		}
		// Example: a fixed height of 100 with top border 2 and bottom border 3 leaves 95 for
		// content.
		if (allTextBoxHeight > 0)
			allTextBoxHeight = allTextBoxHeight - textBoxTopWidth - textBoxBottomWidth;
		textBoxFinished = false;
		// for init, the state is working
		stateCode = 3;
		suppressedIfNoRecords = ((JetBoolean) template.getPropertyByName("SuppressedIfNoRecords")).get();
		isNewTextBox = true;

	}

	/**
	 * Brings the TOC node in line with the per-record TOCAnchor. A false value where the template
	 * default is true removes the node made by createTOCNode from the parent; a true value where
	 * the default is false creates and attaches a new node. The display value is refreshed only
	 * when AnchorDispValue comes from a formula.
	 */
	private void dealWithTOC() {
		if (template.getPropertyByName("TOCAnchor").isChangeByOther()) {
			// the TOCAnchor can be changed
			// get current is true or false
			boolean tocAnchor = false;
			tocAnchor = ((JetBoolean) TextBoxLayoutManager.currentResult
					.getPropertyByName("TOCAnchor", record)).get();
			// if false
			if (!tocAnchor) {
				if (((JetBoolean) template.getPropertyByName("TOCAnchor")).get()) {
					// the last is true, remove the node
					if (parentLM.currentNode != null)
						parentLM.currentNode.remove(TextBoxLayoutManager.currentNode);
				}
			} else {
				if (!((JetBoolean) template.getPropertyByName("TOCAnchor")).get()) {
					TextBoxLayoutManager.currentNode = new TOCNode();
					TextBoxLayoutManager.currentNode.setTocAnchor(tocAnchor);
					if (parentLM.currentNode != null)
						parentLM.currentNode.add(TextBoxLayoutManager.currentNode);
				}
				String displayValue = "";
				if (template.getPropertyByName("AnchorDispValue").isChangeByOther()) {
					displayValue = ((JetString) TextBoxLayoutManager.currentResult.getPropertyByName(
							"AnchorDispValue", record)).get();
					TextBoxLayoutManager.currentNode.setNodeDisplayValue(displayValue);
				}
			}
		} else {
			// With a static anchor, only the display value can vary, and only when a node exists.
			String displayValue = "";
			if (template.getPropertyByName("AnchorDispValue").isChangeByOther()
					&& TextBoxLayoutManager.currentNode != null) {
				displayValue = ((JetString) TextBoxLayoutManager.currentResult.getPropertyByName(
						"AnchorDispValue", record)).get();
				TextBoxLayoutManager.currentNode.setNodeDisplayValue(displayValue);
			}
		}
	}

	/**
	 * Returns null with stateCode 0 when the box is suppressed. In prepare mode with stateCode 3,
	 * it records oldY, re-initialises from parentLM and returns null, so the caller lays the box
	 * out again from the start. Every other exit returns the finished or partial DSTextBox from
	 * setBoxChildrenXY.
	 */
	@Override
	public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException, DSException,
			JRStopEngineException {

		JRVisiableResult temp;

		JRLog.indent("Textbox Creator");

		if (JRLog.isTrace(6)) {
			startTime = System.currentTimeMillis();
			JRLog.trace(6, 6300041, new Long(startTime));
		}
		// A null result with stateCode 0 tells the parent there is nothing to place and nothing
		// left to do.
		if (env != null && env.isNoRecord() && this.suppressedIfNoRecords) {
			// the textbox is finished
			this.stateCode = 0;
			return null;
		}
		if (env.isSuppressed(template, record)) {
			// the textbox is finished
			this.stateCode = 0;
			return null;
		}
		// create the dsTextBox object
		TextBoxLayoutManager.currentResult = (DSTextBox) env.engine.getRecycler().recycleADSObject(
				template.getObjectType());
		TextBoxLayoutManager.currentResult.setTemplate(this.template);
		TextBoxLayoutManager.currentResult.setTemplateIndex(template.getTemplateIndex());
		env.prepareFormulaValue(this, TextBoxLayoutManager.currentResult, record);
		if (2565 == template.getObjectType()) {
			autoFit = false;
		} else if (template.getPropertyByName("VerticalAutoSize").isChangeByOther()) {
			autoFit = ((JetBoolean) TextBoxLayoutManager.currentResult.getPropertyByName("VerticalAutoSize",
					record)).get();
		}

		// Fixed-height example: 95 remaining in a 200-high container finishes the box at 95; 300
		// remaining gives a 200-high part, and setTextBoxWH then lowers the remainder by 200.
		if (autoFit) {
			textBoxHeight = TextBoxLayoutManager.spaceManager.getContainerHeight();
		} else {
			if (isNewTextBox) {
				this.allTextBoxHeight = this.template.height.getInt();
			}
			// check the textbox can be finished
			if (this.allTextBoxHeight <= TextBoxLayoutManager.spaceManager.getContainerHeight()) {
				textBoxFinished = true;
				textBoxHeight = allTextBoxHeight;
				layoutBreakLine = true;
			} else {
				textBoxHeight = TextBoxLayoutManager.spaceManager.getContainerHeight();
			}
		}
		// Children get the template width when the container is wider, else the container width,
		// with borders removed from both sizes. Example: container 500, template 300, side borders
		// 2 and 2 give 296.
		if (2565 != template.getObjectType()) {
			if (TextBoxLayoutManager.spaceManager.getContainerWidth() > template.width.getInt()) {
				if (oldY == -1)
					TextBoxLayoutManager.setAvailableSpace(TextBoxLayoutManager.spaceManager.getX(),
							TextBoxLayoutManager.spaceManager.getY(),
							(template.width.getInt() - textBoxLeftWidth - textBoxRightWidth), textBoxHeight
									- textBoxTopWidth - textBoxBottomWidth);
				else
					TextBoxLayoutManager.setAvailableSpace(TextBoxLayoutManager.spaceManager.getX(), oldY,
							(template.width.getInt() - textBoxLeftWidth - textBoxRightWidth), textBoxHeight
									- textBoxTopWidth - textBoxBottomWidth);
			} else {
				if (oldY == -1)
					TextBoxLayoutManager.setAvailableSpace(TextBoxLayoutManager.spaceManager.getX(),
							TextBoxLayoutManager.spaceManager.getY(), TextBoxLayoutManager.spaceManager
									.getContainerWidth()
									- textBoxLeftWidth - textBoxRightWidth, textBoxHeight - textBoxTopWidth
									- textBoxBottomWidth);
				else
					TextBoxLayoutManager.setAvailableSpace(TextBoxLayoutManager.spaceManager.getX(), oldY,
							TextBoxLayoutManager.spaceManager.getContainerWidth() - textBoxLeftWidth
									- textBoxRightWidth, textBoxHeight - textBoxTopWidth - textBoxBottomWidth);
			}
		} else {
			TextBoxLayoutManager.setAvailableSpace(TextBoxLayoutManager.spaceManager.getX(),
					TextBoxLayoutManager.spaceManager.getY(), TextBoxLayoutManager.spaceManager.getContainerWidth()
							- textBoxLeftWidth - textBoxRightWidth, textBoxHeight - textBoxTopWidth
							- textBoxBottomWidth);
		}

		AbstractCreator creator = null;

		// When processChildCreator returns false, flow children are taken one at a time from the
		// head of unProcessedChildren. Otherwise the loop is skipped and only the absolute
		// children and the state are settled.
		if (!TextBoxLayoutManager.processChildCreator()) {
			// go through children
			while (unProcessedChildren.size() > 0) {
				if (isStopped())
					informeChildrenStop();
				// The child is removed before layout; a child that breaks is carried on through
				// addChildLM instead of the list.
				JetRptObject child = (JetRptObject) unProcessedChildren.get(0);
				unProcessedChildren.remove(0);
				if (child instanceof JRObjectTemplate) {
					creator = CreatorFactory.getCreator((JRObjectTemplate) child, env);
					if (creator instanceof ParagraphCreator && layoutBreakLine) {
						((ParagraphCreator) creator).setIsLayoutBreakLine(layoutBreakLine);
					}
					creator.init(TextBoxLayoutManager);
					// A container child needs a rectangle from the flow manager, and null means
					// there is no room left for it.
					if (creator instanceof ContainerCreator) {
						int[] rect = ((BasicFlowLayoutManager) layoutManager)
								.getContainerPosition((JRObjectTemplate) child);
						if (rect == null) {
							// Without room, a finished fixed box ends here; otherwise the child
							// creator is kept as pending and the box breaks with state 3.
							if (textBoxFinished) {
								stateCode = 0;
								if (bPrepare && !layoutBreakLine)
									stateCode = 3;
							} else {
								layoutManager.addChildLM(creator);
								TextBoxLayoutManager.breaking(bPrepare);
								stateCode = 3;
							}
							setTextBoxWH();
							// Prepare-mode break: keep the current y, rebuild everything from
							// parentLM, and let the caller call doLayout again.
							if (bPrepare && stateCode == 3) {
								oldY = layoutManager.currentResult.getY();
								init(parentLM);
								return null;
							} else {
								return setBoxChildrenXY((DSTextBox) layoutManager.currentResult);
							}
						}
						creator.layoutManager.setAvailableSpace(rect[0], rect[1], rect[2], rect[3]);
						temp = creator.doLayout(bPrepare);

						// A finished child's result is added to the box.
						if (creator.getStateCode() == 0) {
							layoutManager.currentResult.add(temp);
							layoutManager.rollback(temp);
						} else if (creator.getStateCode() == 3) {
							layoutManager.addChildLM(creator);
							if (temp != null)
								layoutManager.currentResult.add(temp);

							layoutManager.breaking(bPrepare);

							if (textBoxFinished)
								stateCode = 0;
							setTextBoxWH();
							if (bPrepare && stateCode == 3) {
								oldY = layoutManager.currentResult.getY();
								init(parentLM);
								return null;
							} else {
								return setBoxChildrenXY((DSTextBox) layoutManager.currentResult);
							}
						}
					} else {
						// Non-container children are added directly; a false return from add means
						// the result did not fit, so the box breaks.
						if (child != null) {
							temp = creator.doLayout(bPrepare);
							if (!TextBoxLayoutManager.add(temp)) {
								layoutManager.breaking(bPrepare);

								if (textBoxFinished)
									stateCode = 0;

								setTextBoxWH();
								if (bPrepare && stateCode == 3) {
									oldY = layoutManager.currentResult.getY();
									init(parentLM);
									return null;
								} else {
									return setBoxChildrenXY((DSTextBox) layoutManager.currentResult);
								}
							}
						}
					}
				}
			}
		} else {
			// Unfinished absolute children force a break, and state 0 requires both a finished
			// fixed box and finished absolute children.
			if (!TextBoxLayoutManager.absManager.isFinished())
				TextBoxLayoutManager.breaking(bPrepare);

			stateCode = 3;
			if (textBoxFinished && TextBoxLayoutManager.absManager.isFinished()) {
				stateCode = 0;
			}
			setTextBoxWH();
			if (bPrepare && stateCode == 3) {
				oldY = layoutManager.currentResult.getY();
				init(parentLM);
				return null;
			} else {
				return setBoxChildrenXY((DSTextBox) layoutManager.currentResult);
			}
		}

		// All flow children are placed here. An auto-fit box is done, while a fixed box is done
		// only if its remaining height fit; otherwise it keeps state 3.
		if (!TextBoxLayoutManager.absManager.isFinished())
			TextBoxLayoutManager.breaking(bPrepare);

		if (autoFit)
			stateCode = 0;
		else if (textBoxFinished)
			stateCode = 0;

		setTextBoxWH();
		if (bPrepare && stateCode == 3) {
			oldY = layoutManager.currentResult.getY();
			init(parentLM);
			return null;
		} else {
			return setBoxChildrenXY((DSTextBox) layoutManager.currentResult);
		}
	}

	/**
	 * Places the result at oldY or the space manager's y, lowers the remaining height, then sets
	 * the height and width.
	 */
	private void setTextBoxWH() {
		if (oldY == -1)
			TextBoxLayoutManager.currentResult.setY(TextBoxLayoutManager.spaceManager.getY());
		else
			TextBoxLayoutManager.currentResult.setY(oldY);
		TextBoxLayoutManager.currentResult.setX(TextBoxLayoutManager.spaceManager.getX());
		if (autoFit)
			this.allTextBoxHeight -= TextBoxLayoutManager.currentResult.getHeight();
		else
			this.allTextBoxHeight -= TextBoxLayoutManager.spaceManager.getContainerHeight();
		// Auto-fit height is the children's maximum box height plus borders, or the template
		// height plus borders when that maximum is 0. Example: children 80 high with borders 2 and
		// 3 give 85.
		if (autoFit) {
			int textH = 0;
			if (TextBoxLayoutManager.spaceManager.getMaxBox()[1] != 0) {
				textH = TextBoxLayoutManager.spaceManager.getMaxBox()[1] + textBoxTopWidth + textBoxBottomWidth;
			} else
				textH = template.height.getInt() + textBoxTopWidth + textBoxBottomWidth;
			TextBoxLayoutManager.currentResult.setHeight(textH);
			if (JRLog.isTrace(6))
				JRLog.trace(6, 6300042, new Object[] { new Boolean(autoFit),
						new Integer(textH) });
		} else {
			// A fixed part is as high as the container plus borders.
			TextBoxLayoutManager.currentResult.setHeight(TextBoxLayoutManager.spaceManager.getContainerHeight()
					+ textBoxTopWidth + textBoxBottomWidth);
			if (JRLog.isTrace(6)) {
				int textH = TextBoxLayoutManager.spaceManager.getContainerHeight() + textBoxTopWidth
						+ textBoxBottomWidth;
				JRLog.trace(6, 6300043, new Object[] { new Boolean(autoFit),
						new Integer(textH) });
			}
		}
		// Example: template width 300 and widest child 350 give 350 only when widthAutoFit is set;
		// otherwise 300.
		int textW = 0;
		int maxChildrenW = TextBoxLayoutManager.spaceManager.getMaxBox()[0];
		if (widthAutoFit && maxChildrenW != 0 && maxChildrenW > template.width.getInt()) {
			textW = maxChildrenW;
		} else {
			textW = template.width.getInt();
		}
		TextBoxLayoutManager.currentResult.setWidth(textW);
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300044, new Object[] { new Boolean(autoFit),
					new Integer(textW) });
		((DSTextBox) TextBoxLayoutManager.currentResult).setRecID(recordID);
	}

	/**
	 * 
	 * @param obj
	 *            DSTextBox
	 * @return DSTextBox
	 */
	private DSTextBox setBoxChildrenXY(DSTextBox obj) {
		// Every non-null doLayout result passes through here. The offset applies only to
		// fixed-height boxes whose children are shorter than the container. Example: container
		// 100, children 40 gives 30 for middle and 60 for bottom.
		int yOffSet = 0;
		// if there are children should move, the oldy is reset

		oldY = -1;
		if (canBeChanged) {
			int childrenHeight = TextBoxLayoutManager.spaceManager.getMaxBox()[1];
			int containerHeight = TextBoxLayoutManager.spaceManager.getContainerHeight();
			// if the children size is less than the textbox height and textbox
			// has the align type.
			if ((childrenHeight < containerHeight) && !autoFit) {
				switch (alig) {
				case 0: // align = top,do nothing
					break;
				case 1: // align = middle
					yOffSet = (containerHeight - childrenHeight) / 2;
					break;
				case 2: // align = bottom
					yOffSet = containerHeight - childrenHeight;
					break;
				}
			}
		}
		// check the border width
		for (int i = 0; i < obj.getChildren().size(); i++) {
			((JRVisiableResult) obj.getChildren().elementAt(i)).setX(((JRVisiableResult) obj.getChildren().elementAt(i))
					.getX()
					+ textBoxLeftWidth);
			((JRVisiableResult) obj.getChildren().elementAt(i)).setY(((JRVisiableResult) obj.getChildren().elementAt(i))
					.getY()
					+ textBoxTopWidth + yOffSet);
		}
		// Run after the children are placed, so the TOC anchor properties are read from the
		// evaluated result.
		dealWithTOC();
		if (TextBoxLayoutManager.currentNode != null && obj != null) {
			// The node's page only moves forward, to getPageNum() + 1 when that is larger than the
			// stored page.
			if (env.engine.communicator.getPageNum() + 1 > layoutManager.currentNode.getPage()) {
				TextBoxLayoutManager.currentNode.setPage(env.engine.communicator.getPageNum() + 1);
			}
			TOCNodeCreator.setTOCNodeProperties(obj, -1, layoutManager.currentNode, (JRecord) currentRecord);
			if (parentLM.currentNode != null)
				parentLM.currentNode.add(layoutManager.currentNode);
		}
		// Later passes keep the remaining height instead of reloading the template height.
		isNewTextBox = false;
		if (JRLog.isTrace(6)) {
			endTime = System.currentTimeMillis();
			JRLog.trace(6, 6300045, new Long(endTime));
			long time = endTime - startTime;
			JRLog.trace(6, 6300046, new Long(time));
		}
		// Closes the log indent opened at the start of doLayout.
		JRLog.deIndent("Textbox Creator");
		return obj;
	}

	@Override
	public void init() throws JRScheduleException, JRStopEngineException {
		// Clears any children left from an earlier layout before the list is filled again.
		unProcessedChildren.clear();

		initTextBox();
		this.env.initialFormulaValueStorage(this,null);
		(ReportTools.getDataContainerLogic(template)).isInheritDataSet(template);

		// get the Group(the upper container's Group)
		Group groupTree = null;

		// Without a parent manager, the group tree and record are looked up with null in its
		// place.
		groupTree = env.getGroupTree(template, false, null, null);
		if (groupTree != null)
			TextBoxLayoutManager.setGroupTree(groupTree);

		// get the record(the upper container's Record)
		record = env.getRecord(null, template);

		setParagraphProcessedChildren();
		TextBoxLayoutManager.setCurrentRecord(record);

		// for dhtml, register the record by its id
		if (record != null && env.engine.isDHTML() && !(record instanceof FakeRecord)) {
			try {
				// If building the id fails, the error is logged and recordID keeps its previous
				// value, which is still registered.
				recordID = env.getGroupQueryId(template) + "_" + record.getPosition();
			} catch (JRScheduleException e) {
				if(JRLog.isError(2)){
					JRLog.error(2, 2300002, e);
				}
			}

			env.addRecordItemInRecMap(recordID, record);
		}
		try {
			// An interruption is rethrown so a stop reaches the engine; any other formula error is
			// only logged.
			env.calculatePLFormula(TextBoxLayoutManager, this.template, this);
		} catch (JRInterruptedException e) {
			if(JRLog.isError(2)){
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Exception e) {
			if(JRLog.isError(2)){
				JRLog.error(2, 2300003, e);
			}
		}

	}

	@Override
	public void init(LayoutManager manager) throws JRScheduleException, JRStopEngineException {
		unProcessedChildren.clear();

		initTextBox();
		parentLM = manager;
		// The TOC node is created before the formulas are evaluated, so dealWithTOC can later
		// remove it or set its display value.
		env.createTOCNode(manager, layoutManager, template);
		env.initialFormulaValueStorage(this, manager);

		// an inherited data set does not register its record for dhtml
		boolean isInheritData = (ReportTools.getDataContainerLogic(template)).isInheritDataSet(template);

		// get the Group(the upper container's Group)
		Group groupTree = null;

		groupTree = env.getGroupTree(template, false, null, manager);

		if (groupTree != null)
			TextBoxLayoutManager.setGroupTree(groupTree);

		// get the record(the upper container's Record)
		record = env.getRecord(manager, template);

		setParagraphProcessedChildren();
		TextBoxLayoutManager.setCurrentRecord(record);
		// for dhtml, register the record by its id
		if (!isInheritData && record != null && env.engine.isDHTML() && !(record instanceof FakeRecord)) {
			try {
				recordID = env.getGroupQueryId(template) + "_" + record.getPosition();
			} catch (JRScheduleException e) {
				if(JRLog.isError(2)){
					JRLog.error(2, 2300002, e);
				}
			}
			env.addRecordItemInRecMap(recordID, record);
		}

		try {
			// As in init(), only an interruption stops the creator, and other formula errors are
			// logged.
			env.calculatePLFormula(TextBoxLayoutManager, this.template, this);
		} catch (JRInterruptedException e) {
			if(JRLog.isError(2)){
				JRLog.error(2, "get JRInterruptedException ", e);
			}
			throw e;
		} catch (Exception e) {
			if(JRLog.isError(2)){
				JRLog.error(2, 2300003, e);
			}
		}

	}

	@Override
	public JRObjectTemplate getTemplate() {
		return template;
	}

}
