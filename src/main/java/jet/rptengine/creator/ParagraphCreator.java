/*
 * Lays out one paragraph template as a DSParagraph result by feeding pieces into a
 * ParagraphLayoutManager. The pieces are text runs, tab or line control symbols, field values,
 * pictures and other objects, placed one at a time. init(LayoutManager) must run first: it builds
 * a fresh manager on the parent's space manager, loads the record and group tree, and fills the
 * unProcessedChildren queue. Each doLayout call drains leftovers from the previous break, then the
 * queue, and returns the current result once the manager breaks or the queue is empty. The queue,
 * the textSegment pieces and allFieldKey persist between calls and carry unfinished work forward.
 * In prepare mode a break rebuilds the manager and queue and returns null instead of a result.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSControlSymbol;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterField;
import jet.datastream.DSPicture;
import jet.datastream.DSSystemField;
import jet.datastream.JRVisiableResult;
import jet.exception.NoRecordsFoundException;
import jet.exception.UserException;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectLogic.paragraphLogic.ParagraphConstant;
import jet.rptengine.JSysFieldCreater;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.ABSCompManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.ParagraphLayoutManager;
import jet.rptengine.layoutManager.ParagraphTextTools;
import jet.rptengine.layoutManager.ReportBodyLayoutManager;
import jet.rptengine.layoutManager.TextBoxLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.Converter;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

public class ParagraphCreator extends ContainerCreator {

	/**
	 * Paragraph template being laid out; every property read and every child element comes from
	 * here.
	 */
	private JetRptParagraph template = null;

	/**
	 * Inside this class the simple name ParagraphLayoutManager resolves to this field, not to the
	 * type, so every ParagraphLayoutManager.x expression below reaches this instance; it stays
	 * null until init(LayoutManager) runs.
	 */
	public ParagraphLayoutManager ParagraphLayoutManager = null;

	public ABSCompManager absManager = null;

	public DSParagraph dsParagraph = null;

	/**
	 * Pending DSParagraphText and DSControlSymbol pieces split from the current text segment,
	 * consumed from the front; it outlives a doLayout call so pieces left after a break are placed
	 * first on the next call.
	 */
	public ArrayList textSegment = new ArrayList();

	public int breakIndex = 0;

	/**
	 * Record returned by env in init(LayoutManager); used for suppression checks, formula values,
	 * field text and runtime-changed font lookups.
	 */
	public JRecord record;

	boolean firstpart = true;

	// parent layout manager
	private LayoutManager parentLM;

	/**
	 * Empty unless the engine is DHTML and the record is real; setParagraphWH copies it onto every
	 * result.
	 */
	private String recordID = "";

	// for time log 6300012
	private long startTime = 0, endTime = 0;

	private boolean oldParagraph = false;

	/**
	 * Forwarded to the manager by setManagerPro only when true.
	 */
	private boolean layoutBreakLine = false;

	/**
	 * Templates for which env returned no group tree, so init(LayoutManager) skips asking again
	 * for them.
	 */
	private Vector nullGroupTreeTemplate = new Vector();

	/**
	 * One key per DB or dirty field placed, empty for plain DB fields and "hash_1" for dirty ones;
	 * once handed to the manager both refer to the same Vector.
	 */
	private Vector allFieldKey = new Vector();

	/**
	 * Widths recorded for a dirty field result; setParagraphWH turns them into an int array on the
	 * result after a break.
	 */
	private Vector splitW;
	
	/**
	 * If the paragraph will over physical page, than have to finished the paragraph
	 * in order to get the right block chain
	 */
	private boolean needFinished = false;
	
	/**
	 * if the paragraph is in the table cell, store the elements that need to be calculated in the paragraph
	 */	
	private Vector tableCellChildren = null;

	public ParagraphCreator() {
	}

	/**
	 * Leaves ParagraphLayoutManager null; the layout manager is only built later, by
	 * init(LayoutManager).
	 */
	public ParagraphCreator(JetRptParagraph template, ExecuteEnv env) {
		super(template);
		this.template = template;

		this.env = env;
		init();
	}

	/**
	 * mark the first part as passed when no record is set
	 */
	@Override
	public void init() {
		// Record is only assigned in init(LayoutManager), so when called from the constructor this
		// clears firstpart.
		if (record == null && firstpart) {
			firstpart = false;
		}
	}


	private void setParagraphProcessedChildren() {

      // remove the unProcessedChildren vector and textSegment vector of last paragraph element in order to avoid the unexpected
      // impaction when layout anthrothor paragraph element.
		while (unProcessedChildren.size() > 0) {

			// Both queues are emptied first so pieces from a previous layout of this creator
			// cannot leak into the rebuilt queue.
			unProcessedChildren.remove(0);
		}

		while (textSegment.size() > 0) {

			textSegment.remove(0);
		}
		
		// the children of paragraph element
		Vector allChildren = null;

		/*
		 * If the paragraph is in table cell, get all the elements in the cell
		 */
		if (this.tableCellChildren == null) {

			// Outside a table cell the template's own paragraph elements are the children.
			allChildren = template.getAllParagraphElements();
		} else {

			// A table cell supplies its own element list, which must be set before
			// init(LayoutManager) to take effect.
			allChildren = this.tableCellChildren;

		}
		
		for (int i = 0; i < allChildren.size(); i++) {
			// Each element ends in exactly one place: skipped, queued on absManager, or appended
			// to unProcessedChildren, keeping template order.
			JetRptObject jetObj = (JetRptObject) allChildren.get(i);

			if (jetObj instanceof JRObjectTemplate) {
				JRObjectTemplate jrObj = (JRObjectTemplate) jetObj;

				// forms are skipped
				if (jetObj instanceof JetRptForm) continue;

				// Replace elements are exempt here because their wrapped object is tested instead,
				// below.
				if (!(jrObj instanceof JetRptParaReplaceElement)
						&& (env.isSuppressed(jrObj, record))) {

					continue;
				}
				// Suppress-if-no-record only drops the element when env reports no record at all.
				if (env.isSuppressIfNoRecord(jrObj, record) && env.isNoRecord()) {

					continue;
				}
				// Requires the private init to have run, since absManager is created there.
				if (!(jrObj instanceof JetRptParaReplaceElement)
						&& FlowPropertyProcessor
								.isAbsolute(jrObj)) {
					// put the absolute position comps to the absManager queue
					ParagraphLayoutManager.absManager.add(jrObj);
				} else {
					if (jrObj instanceof JetRptParaReplaceElement) {
						// For a replace element the suppression, no-record and CLS tests apply to
						// the wrapped object; an absolute wrapped object is queued on absManager
						// by itself, otherwise the wrapper is queued.
						JRObjectTemplate replaceTemplate = ((JRObjectTemplate) ((JetRptParaReplaceElement) jrObj)
								.getObject());
						if (!env.isSuppressed(replaceTemplate, record)
								&& !(env.isSuppressIfNoRecord(replaceTemplate, record) && env.isNoRecord())
								&& !env.isDenyByCLS(template, replaceTemplate)) {
							if (FlowPropertyProcessor
									.isAbsolute(replaceTemplate)) {
								ParagraphLayoutManager.absManager
										.add(replaceTemplate);
							} else {
								unProcessedChildren.add(jrObj);
							}
						}
					} else 	unProcessedChildren.add(jrObj);
				}
			} else {
				// Objects that are not JRObjectTemplate, such as text segments, are queued without
				// any suppression test.
				unProcessedChildren.add(jetObj);
			}
		  }
		
		// remove the old paragraph information.
		env.removeCLSInfo(template);
	}

	

	/**
	 * create the paragraph layout manager for the template
	 * 
	 * @param template
	 */
	private void init(JetRptParagraph template, ExecuteEnv env) {

		// Each call discards all previous layout state by creating a new manager; layoutManager is
		// pointed at it so inherited code sees the same instance.
		this.template = template;

		this.env = env;

		ParagraphLayoutManager = new ParagraphLayoutManager();
		ParagraphLayoutManager.init(template, env);
		layoutManager = ParagraphLayoutManager;
			// Assigned after the manager's own init, so this empty queue is the one
			// setParagraphProcessedChildren fills with absolute components.
			ParagraphLayoutManager.absManager = new ABSCompManager();
	}

	
	/**
	 * layout design
	 */
	@Override
	public JRVisiableResult doLayout(boolean bPrepare) 

			throws UserException, JRScheduleException, DSException, JRStopEngineException {

		
		// The matching deIndent is issued in setParagraphWH.
		JRLog.indent("Paragraph Creator");
		
		if(JRLog.isTrace(6)){
			startTime = System.currentTimeMillis();
			
			JRLog.trace(6,6300012, new Long(startTime));	
		}
		
		// A recycled DSParagraph becomes the current result on every call, so content placed in
		// earlier calls stays with the result returned then.
		ParagraphLayoutManager.currentResult = (DSParagraph) env.engine
				.getRecycler().recycleADSObject(template.getObjectType());

		ParagraphLayoutManager.currentResult.setTemplate(template);
		ParagraphLayoutManager.currentResult.setTemplateIndex(template
				.getTemplateIndex());
		// added for add-on formula on data structure when no records returned
		env.prepareFormulaValue(this, (JRVisiableResult) ParagraphLayoutManager.currentResult, record);

		// Must follow the recycle because setManagerPro writes tab settings onto currentResult.
		setManagerPro(template);

		// Stopping only notifies the children; layout continues below.
		if(isStopped()) {

			informeChildrenStop();
		}

// get current flow space for deciding 
		// whether a paragraph can be added
		if (ParagraphLayoutManager.spaceManager.getContainerWidth() <= 0) {
			// With zero or negative width nothing can be placed, so the call reports done and
			// returns null.
			stateCode = 0;

			return null;
		}

		// continue with the components left over from the last break
		if (!ParagraphLayoutManager.isEmpty()) {

			// Resuming after a break: the manager is reset and told a break happened before the
			// held-back components are re-added.
			ParagraphLayoutManager.init();
			ParagraphLayoutManager.afterBreak();

			// The loop walks a copy, so changes add1 makes to the manager's list do not alter
			// which entries are visited.
			Vector ele = new Vector();
			for (int i = 0; i < ParagraphLayoutManager.getUnproessedComps()
					.size(); i++)
				ele.add((JRVisiableResult) ParagraphLayoutManager.getUnproessedComps()
						.get(i));

			for (int i = 0; i < ele.size(); i++) {
				// A true return from add1 or add is treated as a break: breaking is called and the
				// partial result returned with stateCode 3.
				if (ParagraphLayoutManager.add1((JRVisiableResult) ele.get(i)))
                	{
					ParagraphLayoutManager.breaking(bPrepare);

					stateCode = 3;

					setParagraphWH();
					clearChildren();
					return (JRVisiableResult) ParagraphLayoutManager.currentResult;
				}
			}

			// Text pieces left from the previous call are placed before any new child; the
			// triggering piece is removed either way.
			while (textSegment.size() > 0) {
				if (ParagraphLayoutManager.add((JRVisiableResult) textSegment
						.get(0))) {
					ParagraphLayoutManager.breaking(bPrepare);

					stateCode = 3;
					textSegment.remove(0);

					setParagraphWH();
					clearChildren();
					return (JRVisiableResult) ParagraphLayoutManager.currentResult;
				}
				textSegment.remove(0);
			}

		}

		// No children means done unless the absolute-component check below forces a break.
		if (unProcessedChildren.size() == 0) {

			stateCode = 0;
		}

		// Each pass first drains textSegment, then handles the head child, which stays at the head
		// until removed at the end of the pass or on a branch that removes it.
		while (unProcessedChildren.size() > 0) {

			while (textSegment.size() > 0) {
				if (ParagraphLayoutManager.add((JRVisiableResult) textSegment
						.get(0))) {
					ParagraphLayoutManager.breaking(bPrepare);

					stateCode = 3;
					textSegment.remove(0);

					setParagraphWH();
					clearChildren();
					return (JRVisiableResult) ParagraphLayoutManager.currentResult;
				}
				textSegment.remove(0);
			}

			JetRptObject child = (JetRptObject) unProcessedChildren.get(0);

			// A replace element stands for a field, picture or other object; fields go through
			// dealwithField, the rest through their own creator attached to this manager.
			if (child instanceof JetRptParaReplaceElement) {
				JRVisiableResult temp = null;

				JRVisiableResult temp1 = null;

				AbstractCreator creator = null;

				JetRptObject object = ((JetRptParaReplaceElement) child)
						.getObject();

				if (object instanceof JetRptField) {
					temp = dealwithField(object);
				}

				else if (object instanceof JetRptPicture) {
					creator = CreatorFactory.getCreator((JRObjectTemplate) object,
							env);
					creator.init(ParagraphLayoutManager);
					temp = creator.doLayout(bPrepare);

					// The picture's template and index are stamped onto its result.
					if (temp != null) {
						temp.setTemplate((JetRptPicture) object);
						temp
								.setTemplateIndex(((JRObjectTemplate) object)
										.getTemplateIndex());
					}
				}

				else {
					creator = CreatorFactory.getCreator((JRObjectTemplate) object,
							env);
					creator.init(ParagraphLayoutManager); //set flowSpaceManager
					temp = creator.doLayout(bPrepare);
				}
 
				// A null result places nothing and the element is simply removed at the end of the
				// pass.
				if (temp != null && ParagraphLayoutManager.add(temp)) {
					ParagraphLayoutManager.breaking(bPrepare);

					stateCode = 3;
					
					// In prepare mode the manager and queue are rebuilt as a fresh init would
					// leave them, and null is returned.
					if(bPrepare && stateCode == 3){  // if just for layout prepare
						this.init(template, env);
						setParagraphProcessedChildren();						
						return null;	
					}
					setParagraphWH();
					unProcessedChildren.remove(0);

					clearChildren();
					return (JRVisiableResult) ParagraphLayoutManager.currentResult;
				}
			}

			else if (child instanceof JetRptParaTextSegment) {

				// A text segment is split into pieces: every entry but the last is followed by a
				// control symbol, and null or empty entries yield only that symbol. Example: ["a",
				// "", "b"] gives text a, symbol, symbol, text b; a trailing "" adds nothing.
				if (textSegment.size() == 0) {

					Vector text = new Vector();
					text = ((JetRptParaTextSegment) child).getTextVector();

					for (int i = 0; i < text.size(); i++) {

						if ((String) text.get(i) == null
								|| ((String) text.get(i)).equals("")) {

							if (i != text.size() - 1) {
								DSControlSymbol obj = new DSControlSymbol();
								obj.setTemplate((JetRptParaTextSegment) child);
								obj
										.setTemplateIndex(((JRObjectTemplate) child)
												.getTemplateIndex());
								setParagraphPor(obj, template);

								if (!(((JetRptParaTextSegment) child)
										.getStyles().isEmpty())) {
									obj.setFont(getFont(child, false));
								}
								textSegment.add(obj);
							}
							continue;
						}
						DSParagraphText obj = new DSParagraphText();
						obj.setTemplate((JetRptParaTextSegment) child);

						obj.setTemplateIndex(((JRObjectTemplate) child)
								.getTemplateIndex());
						
						//Add the encoding convertion
						String tempText = encodingConvert((String) text.get(i));						
						obj.setText(tempText);
						setParagraphPor(obj, template);

						if (!(((JetRptParaTextSegment) child).getStyles()
								.isEmpty())) {
							boolean superscript = false;
							boolean subscript = false;
							// SupersubScript 1 marks superscript and 2 subscript; any other value
							// leaves both false.
							int script = ((JetEnumeration) ((JetRptParaTextSegment) child)
									.getPropertyByName("SupersubScript"))
									.intValue();

							switch (script) {
							case 1:
								superscript = true;
								break;
							case 2:
								subscript = true;
								break;
							default:
								break;
							}

							// The script font is the segment font at two thirds size when either
							// flag is set; the plain font goes to setFont.
							obj.setFontWhenScript(getFont(child, superscript
									|| subscript));
							obj.setFont(getFont(child, false));
							obj.setScript(superscript, subscript);
							obj.isHighPrecision(env.isHighPrecision()); 
						}

						textSegment.add(obj);

						if (i != text.size() - 1) {
							DSControlSymbol obj1 = new DSControlSymbol();
							obj1.setTemplate((JetRptParaTextSegment) child);
							obj1.setTemplateIndex(((JRObjectTemplate) child)
									.getTemplateIndex());

							setParagraphPor(obj1, template);

							if (!(((JetRptParaTextSegment) child)
									.getStyles().isEmpty())) {
								obj1.setFont(getFont(child, false));
							}

							textSegment.add(obj1);
						}
					}

					// The new pieces are placed at once; on a break the child is dropped because
					// its unplaced pieces remain in textSegment for the next call.
					while (textSegment.size() > 0) {
						if (ParagraphLayoutManager
								.add((JRVisiableResult) textSegment.get(0))) {
							ParagraphLayoutManager.breaking(bPrepare);

							stateCode = 3;
							
							if(bPrepare && stateCode == 3){  // if just for layout prepare
								this.init(template, env);
								setParagraphProcessedChildren();						
								return null;	
							}
							
							textSegment.remove(0);
							unProcessedChildren.remove(0);

							setParagraphWH();
							clearChildren();
							return (JRVisiableResult) ParagraphLayoutManager.currentResult;
						} else {
							textSegment.remove(0);
						}
					}
				}
			}

			else if (child instanceof JRObjectTemplate) {
				JRVisiableResult temp;
				AbstractCreator creator;

				if (child instanceof JetRptPicture) {
					creator = CreatorFactory.getCreator((JRObjectTemplate) child,
							env);
					creator.init(ParagraphLayoutManager); //set flowSpaceManager
					temp = creator.doLayout(bPrepare);
					// A width property of "-1" makes the picture take the width
					// ParagraphTextTools.getPictureW computes from the result.
					if (((JetRptPicture) child).getPropertyByName("width").toString().equals("-1")) {
						temp.setWidth(ParagraphTextTools
								.getPictureW((DSPicture) temp));
					}

					temp
							.setTemplate((JetRptPicture) child);
					temp
							.setTemplateIndex(((JRObjectTemplate) child)
									.getTemplateIndex());

					if (ParagraphLayoutManager.add(temp)) {
						ParagraphLayoutManager.breaking(bPrepare);

						stateCode = 3;
						if(bPrepare && stateCode == 3){  // if just for layout prepare
							this.init(template, env);
							setParagraphProcessedChildren();						
							return null;	
						}

						clearChildren();
						return (JRVisiableResult) ParagraphLayoutManager.currentResult;
					}
				}

				else {
					// Other templates get their own creator attached to this manager, and the
					// result is added as is.
					if (child != null) {
						creator = CreatorFactory.getCreator((JRObjectTemplate) child,
								env);
						creator.init(ParagraphLayoutManager); //set flowSpaceManager

						temp = creator.doLayout(bPrepare);
						if (ParagraphLayoutManager.add(temp)) {
							ParagraphLayoutManager.breaking(bPrepare);

							stateCode = 3;
							if(bPrepare && stateCode == 3){  // if just for layout prepare
								this.init(template, env);
								setParagraphProcessedChildren();						
								return null;	
							}
							clearChildren();
							return (JRVisiableResult) ParagraphLayoutManager.currentResult;
						}
					}
				}
			}

			// Reached when the child placed without a break, or produced nothing.
			unProcessedChildren.remove(0);
		}
		
		// absolute components still pending: break the paragraph
		if(!ParagraphLayoutManager.absManager.isFinished()){
			// Pending absolute components force a break so they are laid out in a later call.
			ParagraphLayoutManager.breaking(bPrepare);
			stateCode = 3;
		}

		// PFinish false reports done; true keeps any break state already set.
		if (!ParagraphLayoutManager.PFinish()) {
			stateCode = 0;
		}else if ( ParagraphLayoutManager.currentResult.getChildren().size() == 0 && this.parentLM instanceof ReportBodyLayoutManager
				&& bPrepare && stateCode == 3) { // no children layouted in the report body, just for layout prepare
			this.init(template, env);
			setParagraphProcessedChildren();						
			return null;	
		}
		if(bPrepare && stateCode == 3){  // if just for layout prepare
			this.init(template, env);
			setParagraphProcessedChildren();						
			return null;	
		}	
		// The returned result gets its size and keys before the optional needFinished cleanup.
		setParagraphWH();
		clearChildren();

		return (JRVisiableResult) ParagraphLayoutManager.currentResult;
	}

	/**
	 * Builds the result for a field inside a replace element from the field creator's result for
	 * the current record; a null creator result makes this return null. Without a renderType
	 * property the field text is copied into a new DSParagraphText. With renderType 0, Float 2 and
	 * display 1, a non-dirty field also becomes a DSParagraphText using the previous text, while a
	 * dirty field is used as is and gets a split key. Every other render case returns the field
	 * result itself.
	 */
	private JRVisiableResult dealwithField(JetRptObject object)
			throws UserException, JRScheduleException, JRStopEngineException {
		AbstractCreator creator = null;
		JRVisiableResult temp = null;
		JRVisiableResult temp1 = null;

		creator = CreatorFactory.getCreator(
				(JRObjectTemplate) object, env);
		creator.init(ParagraphLayoutManager);
		temp1 = (JRVisiableResult) ((JFieldCreator) creator).createJRObjectResult(env.engine,
				ParagraphLayoutManager.getCurrentRecord(), 0);
		
		boolean fieldIsNull = false;

		if (temp1 == null) {
			fieldIsNull = true;
		}

		if (!fieldIsNull) {
			// Formula values are prepared only for a real field result.
			env.prepareFormulaValue(creator, temp1,
					record);
		}

		if (!fieldIsNull && ((JetRptField) object).getPropertyByName("renderType") == null) {

			temp = new DSParagraphText();

			temp.setTemplate((JetRptField) object);
			((DSParagraphText) temp).isHighPrecision(env.isHighPrecision());

			((DSField) temp1).setCacheRecord(ParagraphLayoutManager
					.getCurrentRecord());

			((DSParagraphText) temp).setText(((DSField) temp1).getText());
			
			// For type code 257 with bFText set, the template's own getText replaces the field
			// text.
			if(temp1.getTemplate().getObjectType() == 257){
				if( ((JetRptTextField)object).bFText ){
					((DSParagraphText) temp).setText(((JetRptTextField)object).getText(temp1, record));
				}
			}

			((DSParagraphText) temp).setFont(getFont(object, false));
			((DSParagraphText) temp).setIsField(true);

			// For type code 258 the DB value of the field result is attached to the text.
			if (temp1.getTemplate().getObjectType() == 258) {
				((DSParagraphText) temp).setDbValue(((DSDBField) temp1)
						.getValue()); 	
			}
		} else if (!fieldIsNull) {

			String renderT = ((JetRptField) object).getPropertyByName("renderType").toString();
			// renderType is parsed as an integer, so a non-numeric value throws
			// NumberFormatException.
			int renderType = Integer.valueOf(renderT).intValue();
			
			if (renderType == 0
					&& ((JRObjectTemplate) temp1.getTemplate()).Float.intValue() == 2
					&& ((JRObjectTemplate) temp1.getTemplate()).display.intValue() == 1
					&& !ParagraphTextTools.isDirtyField((JetRptField) object)) {
				temp = new DSParagraphText();

				((DSParagraphText) temp).setText(((DSField) temp1).getPreviousText());
				((DSParagraphText) temp).isHighPrecision(env.isHighPrecision());
				
				if(temp1.getTemplate().getObjectType() == 257){
					if( ((JetRptTextField)object).bFText ){
						((DSParagraphText) temp).setText(((JetRptTextField)object).getText(temp1, record));
					}
				}

				((DSParagraphText) temp).setFont(getFont(object, false));
				((DSParagraphText) temp).setIsField(true);
				if (temp1.getTemplate().getObjectType() == 258) {
					// Here the DB value is read from the record cell named by runtimeColumnName
					// and a clone of it is attached.
					DbValue dbValue = record.getCell(((JetRptDBField) temp1
							.getTemplate()).runtimeColumnName.get());
					((DSParagraphText) temp)
							.setDbValue((DbValue) dbValue.clone()); 
				}else if (temp1.getTemplate().getObjectType() == 261) {
					DbValue dbValue = ((DSParameterField) temp1).getValue();
					// A parameter value is attached only when present.
					if(null != dbValue){
						((DSParagraphText) temp).setDbValue((DbValue) dbValue.clone());
					}
				}
				if (temp1.getTemplate().getObjectType() == 260) {
					int type = temp1.getTemplate()
							.getFieldType(temp1);
					// These field types get no DB value attached.
					if (type == 8
							|| type == 2
							|| type == 3
							|| type == 12
							|| type == 16
							|| type == 13
							|| type == 19
							|| type == 20
							|| type == 21) {
						//do nothing...
					} else if (type == 17
							|| type == 18) {

						// These types take a snapshot value and a query id;
						// NoRecordsFoundException is logged and leaves the query id unset.
						try {
							JSysFieldCreater.getSnapShotValue(env.engine, env,
									(JetRptSystemField) temp1
											.getTemplate(), record);
							((DSParagraphText) temp).setQueryID(((DSSystemField) temp1)
									.getQueryID());
						} catch (NoRecordsFoundException e) {
			JRLog.error(2, e);
						}
					} else {
						((DSParagraphText) temp)
								.setDbValue(((DSSystemField) temp1).getValue());
					}
				}
				if (temp1.getTemplate().getObjectType() == 258) {
					
					// If the manager has no key list yet, this creator's Vector is handed over;
					// otherwise the key is appended to the manager's list, which is then adopted.
					if(ParagraphLayoutManager.getAllFieldKey() == null){
						
					    allFieldKey.add("");
					    ParagraphLayoutManager.setAllFieldKey(allFieldKey);
						
					}else{ 
						
						ParagraphLayoutManager.getAllFieldKey().add("");
					    allFieldKey = ParagraphLayoutManager.getAllFieldKey();
					}
				}

			} else if (renderType == 0
					&& ((JRObjectTemplate) temp1.getTemplate()).Float.intValue() == 2
					&& ((JRObjectTemplate) temp1.getTemplate()).display.intValue() == 1
					&& ParagraphTextTools
							.isDirtyField((JetRptField) object)) {

				temp = temp1;

				if (ParagraphLayoutManager.getAllFieldKey() == null) {

					// A dirty field key is the result's hash code plus "_1", e.g. hash 12345 gives
					// "12345_1".
					allFieldKey.add(Integer.toString(temp.hashCode()) + "_" + 1);
					ParagraphLayoutManager.setAllFieldKey(allFieldKey);

				} else {

					ParagraphLayoutManager.getAllFieldKey().add(Integer.toString(temp.hashCode()) + "_" + 1);
					allFieldKey = ParagraphLayoutManager.getAllFieldKey();					
				}
				// A new Vector holding only this result's width replaces any earlier split widths
				// on the manager.
				splitW = new Vector();
				splitW.add(new Integer(temp.getWidth()));
				ParagraphLayoutManager.setSplitWidth(splitW);

			} else {
				temp = temp1;
				if (temp1.getTemplate().getObjectType() == 258) {
					// Here the empty key goes into this creator's Vector only.
					allFieldKey.add("");
				}
			}
		}

		if (!fieldIsNull) {
		
			// Whichever object was chosen carries the field's template, index and the field
			// result's level values.
			temp.setTemplate((JetRptField) object);
			temp
			.setTemplateIndex(((JRObjectTemplate) object)
					.getTemplateIndex());
		
			temp.setAllCompLevelValues (temp1.getAllCompLevelValues());
		}
			

		return temp;
	}

	/**
	 * Sizes and places the current result, stamps its record id and field keys, trims keys after a
	 * dirty-field break, sets TOC properties and closes the trace indent.
	 */
	private void setParagraphWH() {
		// if currentResult is empty, set its width 0
		if (ParagraphLayoutManager.currentResult.getChildren().size() != 0) {
			
			// A non-empty result takes the first entry of the space manager's max box as width; an
			// empty one is 0 wide.
			ParagraphLayoutManager.currentResult
					.setWidth(ParagraphLayoutManager.spaceManager
							.getMaxBox()[0]);
		} else {
			
			ParagraphLayoutManager.currentResult.setWidth(0);
		}
		ParagraphLayoutManager.currentResult.setX(0);
		ParagraphLayoutManager.currentResult
				.setY(ParagraphLayoutManager.getStartY());

		// set the height of current result
		int afterSpacing = ParagraphLayoutManager.getAfterSpacing();
		if (ParagraphLayoutManager.currentResult.getChildren().size() > 0) {
			// Height runs from the paragraph's start Y to the current flow position, plus the
			// after spacing.
			ParagraphLayoutManager.currentResult
					.setHeight(ParagraphLayoutManager.spaceManager
							.getFlowPosition()
							- ParagraphLayoutManager.getStartY()
							+ afterSpacing);

			ParagraphLayoutManager.spaceManager.setFlowPosition(afterSpacing);
		}
		else {
			// An empty paragraph still takes one line of the template font's height, adjusted by
			// line spacing.
			int paragraphH = Unit
					.convertPixelToUnit(ParagraphTextTools
							.textHeight(getFont(template, false)));						
			float spacingLine = ParagraphLayoutManager.getLineSpacing();
			boolean spacingType = ParagraphLayoutManager.getSpacingType();
			int pH = 0;
			// Multiple spacing scales the line: 20 units at 1.5 gives 30. Fixed spacing uses it as
			// a minimum: 24 with a 20-unit line gives 24, with a 30-unit line gives 30. A negative
			// value is taken as an exact height: -15 gives 15.
			if (spacingType) {
				pH = (int) (paragraphH * spacingLine);
			} else {
				if (spacingLine > 0) {
					if (paragraphH > spacingLine) {
						pH = paragraphH;
					} else {
						pH = (int) spacingLine;
					}
				} else{
					pH = (int) Math.abs(spacingLine);
				}
			}
			
			ParagraphLayoutManager.currentResult.setHeight(pH + afterSpacing);					
			ParagraphLayoutManager.spaceManager.setFlowPosition(pH
					+ afterSpacing);
		}

		((DSParagraph) ParagraphLayoutManager.currentResult).setRecID(recordID);
		 ((DSParagraph)ParagraphLayoutManager.currentResult).setAllFieldKey(allFieldKey);
		
		// a DB field left over from the break may be a dirty field split across the break
		if(stateCode == 3&&ParagraphLayoutManager != null&&ParagraphLayoutManager.getUnproessedComps().size()>0&&ParagraphLayoutManager.getUnproessedComps().elementAt(0) instanceof DSDBField)
		{
			 // After a break that left a dirty DB field first among the manager's unprocessed
			 // components, only the last key survives and the split widths become an int array,
			 // e.g. [120] gives {120}; any other DB field clears the keys.
			 DSDBField dsfield = (DSDBField)ParagraphLayoutManager.getUnproessedComps().elementAt(0);
			 if(ParagraphTextTools.isDirtyField((JetRptField)dsfield.getTemplate()))
			 {
				
				String endKey = (String)allFieldKey.elementAt(allFieldKey.size()-1);
				allFieldKey.clear();
				allFieldKey.add(endKey);
				int[] splitW = new int[ParagraphLayoutManager.getSplitWidth().size()];
				for(int i = 0;i < splitW.length; i++){
					splitW[i] = (int)(Integer)ParagraphLayoutManager.getSplitWidth().elementAt(i);
				}
				((DSParagraph)ParagraphLayoutManager.currentResult).setDirtyFieldSplitWidth(splitW);
			 }
			 else{
				 allFieldKey.clear();
			 }
		}
		
		// TOC properties are set only when init(LayoutManager) produced a node.
		if(layoutManager.currentNode != null) {
			TOCNodeCreator.setTOCNodeProperties(
				ParagraphLayoutManager.currentResult,
				-1,
				layoutManager.currentNode,
                (JRecord) currentRecord
            );
        }		
		
		// Timing is logged only at trace level 6, using the start time taken in doLayout.
		if (JRLog.isTrace(6)) {
			endTime = System.currentTimeMillis();
			JRLog.trace(6,6300013, new Long(endTime));
			long time = endTime - startTime;
			JRLog.trace(6,6300014, new Long(time));
		}
		JRLog.deIndent("Paragraph Creator");
	}

	public ExecuteEnv getEnv() {
		return env;
	}

	public void setEnv(ExecuteEnv env) {
		this.env = env;
	}

	/**
	 * mainly init manager
	 */
	@Override
	public void init(LayoutManager manager) throws JRScheduleException, JRStopEngineException  {
		// Order matters: the manager is rebuilt before it takes the parent's space manager, and
		// the record must be loaded before children are filtered, since suppression tests read it.
		needFinished = false;
		this.init(this.template, this.env);
		this.parentLM = manager;

		// Sharing the parent's space manager makes the paragraph flow in the parent's space.
		ParagraphLayoutManager.spaceManager = manager.spaceManager;
		env.createTOCNode(manager, this.layoutManager, template);
		env.initialFormulaValueStorage(this, manager);
		
		// judge whether need Inherit data set
		boolean isInheritData = ReportTools.getDataContainerLogic(template)
		.isInheritDataSet(template);

	    // init group tree
		Group groupTree = null;
		// The group tree is requested only for templates not yet known to lack one; a null answer
		// is remembered.
		if (!this.nullGroupTreeTemplate.contains(this.template)) {
			groupTree = env.getGroupTree(this.template, false, null, manager);
			
		}
		if (groupTree != null) {
			if (groupTree.getGroupModel().getGroupLevelValues() != null) {
				// Waiting happens only when the group model has level values.
				groupTree.waitWholeReady();
			}
			ParagraphLayoutManager.setGroupTree(groupTree);
		} else if (!this.nullGroupTreeTemplate.contains(this.template)) {
			this.nullGroupTreeTemplate.addElement(this.template);
		}
		
		// init current record
		record = env.getRecord(manager, template);
		
		// Needs the new manager, its absManager and the record set just above.
		this.setParagraphProcessedChildren();
		
		// hand the absolute components over to a text box parent, drop them otherwise
		while (ParagraphLayoutManager.absManager
				.getUnProcessedABSComps().size() > 0) {

			// Absolute components are handed to a text box parent; for any other parent they are
			// removed from the queue and not laid out.
			if(manager instanceof TextBoxLayoutManager){
			manager.absManager 
					.add((JRObjectTemplate) ParagraphLayoutManager.absManager
							.getUnProcessedABSComps().get(0));
			}
			ParagraphLayoutManager.absManager
					.getUnProcessedABSComps().remove(0);

		}
		ParagraphLayoutManager.setCurrentRecord(this.record);

		// Record id and paragraph-level formulas apply only to a paragraph with its own data and a
		// record.
		if (!isInheritData && this.record != null) {
			if (env.engine.isDHTML()) {
				if (!(this.record instanceof FakeRecord)) {
					try {
						// Record id is the group query id and record position joined by "_", e.g.
						// "Q" and 7 give "Q_7"; a failed lookup is logged and the record is still
						// mapped.
						recordID = env.getGroupQueryId(this.template) + "_"
								+ this.record.getPosition();
					} catch (JRScheduleException e) {
		if (JRLog.isError(2)) {
			JRLog.error(2,2300002, e);
		}
					}
					env.addRecordItemInRecMap(recordID, this.record);
				}
			}
		
			try {				
				// Interruptions are rethrown so the engine can stop; any other exception is logged
				// and layout continues.
				env.calculatePLFormula(ParagraphLayoutManager, this.template,
						this);
								
			}  catch (JRInterruptedException e) {
				// rethrow interruptions
				if (JRLog.isError(2)) {
					JRLog.error(2,"get JRInterruptedException ", e);
				}
				throw e;
			}			
			catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2,2300003, e);
				}
			}			
		}
	}

	private void setParagraphPor(JRVisiableResult obj, JetRptParagraph template) {
		// Only control symbols receive the paragraph's default tab stop, alignments, stop
		// positions and leaders; text pieces are left unchanged.
		if (obj instanceof DSControlSymbol) {
			int defaultTabS = ((JetUnitNumber) template
					.getPropertyByName("TAB_defaultStop"))
					.getUnit();

			((DSControlSymbol) obj).setDefaultTabStop(defaultTabS);
			((DSControlSymbol) obj).setAlignment(template.getTABAlignments());
			((DSControlSymbol) obj).setStops(template.getTABStopPositions());
			((DSControlSymbol) obj).setLeaders(template.getTABLeaders());
		} else if (obj instanceof DSParagraphText) {

		}
	}

	/**
	 * inital segment font
	 * 
	 * @param jetTemplate
	 * @param script
	 * @return Font
	 */
	private Font getFont(JetRptObject jetTemplate, boolean script) {

		// Paragraphs and fields read Bold, Italic, FontSize and FontFace from their properties,
		// text segments from their styles; bold and italic are combined into the style bits, and
		// sizes are converted from units to pixels.
		if (jetTemplate instanceof JetRptParagraph) {

			JetRptParagraph template = (JetRptParagraph) jetTemplate;
			int fontStyle = 0;

			if (((JetBoolean) template
					.getPropertyByName("Bold"))
					.get()) {
				fontStyle |= Font.BOLD;
			}
			if (((JetBoolean) template
					.getPropertyByName("Italic"))
					.get()) {
				fontStyle |= Font.ITALIC;
			}

			float fontSize = ((JetUnitNumber) template
					.getPropertyByName("FontSize"))
					.getUnit();

			float size = Unit.convertUnitToPixel(fontSize);
			return FontSets
					.getFont(
							((JetProperty) template
									.getAllProperties().get(
											"FontFace"))
									.toString(), fontStyle, size);
		}

		if (jetTemplate instanceof JetRptParaTextSegment) {
			JetRptParaTextSegment template = (JetRptParaTextSegment) jetTemplate;

			int fontStyle = 0;

			if (((JetBoolean) template.getStyles().get(
					"Bold")).get()) {
				fontStyle |= Font.BOLD;
			}
			if (((JetBoolean) template.getStyles().get(
					"Italic")).get()) {
				fontStyle |= Font.ITALIC;
			}

			float fontSize = ((JetUnitNumber) template
					.getPropertyByName("FontSize"))
					.getUnit();
			// Script text is shrunk to two thirds of the size, e.g. 12 becomes 8.
			if (script) {
				fontSize = fontSize * 2.0f / 3.0f;
			}

			float size = Unit.convertUnitToPixel(fontSize);
			return FontSets.getFont(((JetProperty) template.getStyles().get(
					"FontFace")).toString(),
					fontStyle, size);
		}

		if (jetTemplate instanceof JetRptField) {

			JetRptField template = (JetRptField) jetTemplate;

			int fontStyle = 0;

			if (((JetBoolean) template
					.getPropertyByName("Bold"))
					.get()) {
				fontStyle |= Font.BOLD;
			}
			if (((JetBoolean) template
					.getPropertyByName("Italic"))
					.get()) {
				fontStyle |= Font.ITALIC;
			}
			
			Propertiable prop =  template
					.getPropertyByName("FontSize");
			
			float fontSize = 0;
			
			// A runtime-changed size is parsed as a float from the record cell named by the
			// upper-cased change value.
			if(!prop.isSetRuntimeChgBy()){
				fontSize = ((JetUnitNumber) template
					.getPropertyByName("FontSize"))
					.getUnit();
			}
			else{
				fontSize = Float.parseFloat( record.getCell(
					prop.getRuntimeChangeBy().toString().toUpperCase()).toString());
			}
			float size = Unit.convertUnitToPixel(fontSize);
			
			prop = template.getPropertyByName("FontFace");
			// A runtime-changed font face is likewise read from the record cell.
			if(!prop.isSetRuntimeChgBy()){
				return FontSets
				.getFont(
						template
								.getPropertyByName(
										"FontFace")
								.toString(), fontStyle, size);
			}else{
			
			return FontSets
			.getFont(
					record.getCell(
							prop.getRuntimeChangeBy().toString().toUpperCase()).toString()
							, fontStyle, size);
			
			}
		}

		// Any other template type gets no font.
		return null;
	}



	/**
	 * set properties to paragraph.
	 * 
	 * @param template
	 */
	private void setManagerPro(JetRptParagraph template) {

		String paraA = template.getPropertyByName(
				"HorizontalAlignment")
				.toString();
		// The alignment name is matched against the first three entries of
		// ALIGNMENT_HOR_STR_NAMES; any other name maps to 3.
		if (paraA.equals(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0])) {
			ParagraphLayoutManager
					.setParagraphAlignment(0);
		} else if (paraA.equals(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[1])) {
			ParagraphLayoutManager
					.setParagraphAlignment(1);
		} else if (paraA.equals(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[2])) {
			ParagraphLayoutManager
					.setParagraphAlignment(2);
		} else {
			ParagraphLayoutManager
					.setParagraphAlignment(3);
		}

		// for logic page, always left alignment.
		if(env.isLogicPage()){
			ParagraphLayoutManager.setParagraphAlignment(0);
		}
		
		// Spacing type stays true, meaning a multiple, when the template lacks Spacing_type.
		boolean spacingType = true;

		// deal with spacing setting.
		if (template
				.getPropertyByName("Spacing_type") != null) {
			spacingType = ((JetBoolean) template
					.getPropertyByName("Spacing_type"))
					.get();
			ParagraphLayoutManager.setSpacingType(spacingType);
		} else {
			ParagraphLayoutManager.setSpacingType(spacingType);
		}

		int lineS = ((JetUnitNumber) template
				.getPropertyByName("Spacing_line"))
				.getUnit();
		// As a multiple the line spacing is the ratio to SINGLE_LINE_SPACING, so a value equal to
		// it gives 1.0 and twice it 2.0; otherwise the raw units are used.
		if (spacingType) {
			ParagraphLayoutManager
					.setLineSpacing((float) lineS
							/ ParagraphConstant.SINGLE_LINE_SPACING);
		} else {
			ParagraphLayoutManager.setLineSpacing(lineS);
		}

		// Margin properties must parse as integers or Integer.valueOf throws.
		int leftMargin = Integer.valueOf(
				((JetProperty) template.getAllProperties().get(
						"margin-left"))
				.toString()).intValue();
		int rightMargin = Integer.valueOf(
				((JetProperty) template.getAllProperties().get(
						"margin-right"))
				.toString()).intValue();
		int topMargin = Integer.valueOf(
				((JetProperty) template.getAllProperties().get(
						"margin-top"))
				.toString()).intValue();
		int bottomMargin = Integer.valueOf(
				((JetProperty) template.getAllProperties().get(
						"margin-bottom"))
				.toString()).intValue();

		ParagraphLayoutManager.setMargin(0, 0, topMargin, bottomMargin);

		// Tab settings are written onto currentResult, so doLayout must have set it first.
		int defaultTabS = ((JetUnitNumber) template
				.getPropertyByName("TAB_defaultStop"))
				.getUnit();

		((DSParagraph) ParagraphLayoutManager.currentResult)
				.setDefaultTabStop(defaultTabS);
		((DSParagraph) ParagraphLayoutManager.currentResult).setAlignment(template.getTABAlignments());
		((DSParagraph) ParagraphLayoutManager.currentResult).setStops(template
				.getTABStopPositions());
		((DSParagraph) ParagraphLayoutManager.currentResult).setLeaders(template
				.getTABLeaders());

		int leftIndent = 0;
		int rightIndent = 0;
		int firstIndent = 0;
		int hangingIndent = 0;
		int beforeSpacing = 0;
		int afterSpacing = 0;

		leftIndent = ((JetUnitNumber) template
				.getPropertyByName("Indentation_Left"))
				.getUnit();
		rightIndent = ((JetUnitNumber) template
				.getPropertyByName("Indentation_Right"))
				.getUnit();
		firstIndent = ((JetUnitNumber) template
				.getPropertyByName("Indentation_line"))
				.getUnit();
		hangingIndent = ((JetUnitNumber) template
				.getPropertyByName("Indentation_hang"))
				.getUnit();
		beforeSpacing = ((JetUnitNumber) template
				.getPropertyByName("Spacing_Before"))
				.getUnit();
		afterSpacing = ((JetUnitNumber) template
				.getPropertyByName("Spacing_After"))
				.getUnit();

		ParagraphLayoutManager.setLeftIndent(leftIndent);
		ParagraphLayoutManager.setRightIndent(rightIndent);
		ParagraphLayoutManager.setFirstAndHangingIndent(firstIndent,
				hangingIndent);
		ParagraphLayoutManager.setBeforeAndAfterSpacing(beforeSpacing,
				afterSpacing);

		oldParagraph = true;
		// Every layout call marks the paragraph as new for the manager.
		ParagraphLayoutManager.setIsANewParagraph(true);

		// Only a true value is forwarded, so a false never overrides the manager's setting.
		if (layoutBreakLine) {

			ParagraphLayoutManager.setIsLayoutBreakLine(layoutBreakLine);
		}
	}

	@Override
	public JRObjectTemplate getTemplate() {
		return this.template;
	}

	public void setIsLayoutBreakLine(boolean is) {

		layoutBreakLine = is;
	}
	
	/**
	 * convert the text between the communicator's encodings
	 */
	private String encodingConvert(String originalS) {
		String s = originalS;
		// A -1 on either side leaves the text unconverted.
		int fromEncoding = env.engine.communicator
				.getFromEncoding();
		int toEncoding = env.engine.communicator.getToEncoding();
		if (fromEncoding != -1
				&& toEncoding != -1) {
			s = Converter.convertString(s,
					fromEncoding, toEncoding);
		}
		return s;
	}

	public boolean isNeedFinished() {
		return needFinished;
	}

	public void setNeedFinished(boolean needFinished) {
		this.needFinished = needFinished;
	}
	
	/**
	 * When needFinished is set, the remaining children and text pieces are dropped and the
	 * paragraph reports done at this break; init(LayoutManager) resets the flag.
	 */
	public void clearChildren() {

		if (needFinished) {
			stateCode = 0;
			unProcessedChildren.clear();
			textSegment.clear();
		}
	}
	
	public Vector getTableCellChildren() {
	
		return tableCellChildren;
	}
	
	public void setTableCellChildren(Vector tableCellChildren) {
	
		this.tableCellChildren = tableCellChildren;
	}
	
	
}
