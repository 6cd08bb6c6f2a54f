/*
 * Builds the laid-out result for one report field and fits it into the space its parent layout
 * offers, splitting it across pages when it is too tall. The constructor wraps the field template
 * in a JFieldCreater and sets up its language and encoding handling. init stores the parent layout
 * manager and forces a fresh result on the next layout. doLayout reads the parent's current
 * record, creates the result once, then returns it whole or hands it to
 * createVerticalSplitDSObject. That method hands out one slice per page and keeps count of the
 * height still to be placed. Every create method attaches link information and the owning form's
 * index.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.JCommunicator;
import jet.rptengine.JFieldCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.SplittableDSField;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;

public class JFieldCreator extends ContainerCreator {

	private LayoutManager parentLayoutManager = null;

	private JetRptField rptField = null;
	private JFieldCreater fieldCreater = null;

	/**
	 * The whole, unsplit result, created once per init and reused for each later slice.
	 */
	private DSField dsField = null;
	private JReportEngine engine = null;
	private boolean isFirstCreateField = true;
	private boolean absolute = false;
	private Integer renderType = null;

	/**
	 * Height of the field not yet placed on a page; it starts at the full height and drops by each
	 * slice's height.
	 */
	private int remainHeight = 0;
	/**
	 * Becomes false once the field is found to lie in no form, so setFormInfo stops looking it up.
	 */
	private boolean boundForm = true;

	private JFieldValueNLSManager nlsManager = null;
	private NLSBundleInfo nlsBundle = null;
	private boolean singleSplitted = false;

	public JFieldCreator(JRObjectTemplate template, ExecuteEnv env) {
		super();
		this.rptField = (JetRptField) template;
		this.fieldCreater = new JFieldCreater(this.rptField);
		this.fieldCreater.setBeSave(true);
		this.env = env;
		this.engine = env.engine;
		this.layoutManager = new BasicFlowLayoutManager();
		this.fieldCreater.setHighPrecision(env.isHighPrecision());

		nlsBundle = engine.communicator.getNlsBundle();

		if (nlsBundle != null) {
			nlsManager = engine.communicator.getFieldNLSManager();
			fieldCreater.setNlsManager(nlsManager);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300051, nlsBundle);
			}
			// bundle is also used for field values
			if ((nlsBundle.getBundleUsage() & 0x200) == 512) {
				fieldCreater.setNlsBundle(nlsBundle);
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300052);
				}
			}
		} else {
			Propertiable prop = null;
			prop = template.getPropertyByName("DataMappingFile");
			// Without a bundle, a manager is set only when the template has a DataMappingFile
			// property, language support is needed and the file name is non-empty.
			if (prop != null && env.isNeedNLS()) {
				String dataMappingFile = (String) ((JetString) prop).getObject();
				if (dataMappingFile != null && dataMappingFile.length() != 0) {
					nlsManager = engine.communicator.getFieldNLSManager();
					fieldCreater.setNlsManager(nlsManager);
				}
			} else {
				fieldCreater.setNlsManager(null);
			}
		}
		fieldCreater.setFromEncoding(engine.communicator.getFromEncoding());
		fieldCreater.setToEncoding(engine.communicator.getToEncoding());
	}

	@Override
	public JRVisiableResult doLayout(boolean bPrep) throws JRStopEngineException {
		Record record = parentLayoutManager.getCurrentRecord();

		int fieldX = 0;
		int fieldY = 0;
		int maxWidth = layoutManager.spaceManager.getContainerWidth();
		int maxHeight = layoutManager.spaceManager.getContainerHeight();

		// A field inside a paragraph replace element has no height limit, so it is never refused
		// or split for lack of height.
		if (rptField.getParent() instanceof JetRptParaReplaceElement) {
			maxHeight = Integer.MAX_VALUE;
		}

		absolute = FlowPropertyProcessor.isAbsolute(rptField);
		if (isFirstCreateField) {
			// Passes -1 as the x position and the container width as the available width.
			dsField = (DSField) this.createJRObjectResult(this.engine, (JRecord) record, -1, maxWidth);

			if (dsField == null) {
				stateCode = 0;
				return null;
			}
			/*
			 * two mode: 1.should prepare again 2. display in the page
			 */
			if (bPrep && dsField.getHeight() > maxHeight) {
				stateCode = 3;
				return null;
			}
			isFirstCreateField = false;
			remainHeight = dsField.getHeight();
		}

		if (dsField == null) {
			stateCode = 0;
			return null;
		}
		boolean isRotation = false;

		fieldX = this.layoutManager.spaceManager.getX();
		fieldY = this.layoutManager.spaceManager.getY();

		// When renderType is set and non-zero, the field is never split: an absolute field is
		// always returned, and any other field only if it fits in both width and height.
		if (renderType != null && (renderType.intValue() != 0 || isRotation)) {
			this.dsField.setX(fieldX);
			this.dsField.setY(fieldY);
			if (absolute) {
				// Output Field Freely for absolute Field
				this.stateCode = 0;
				return dsField;
			} else {
				// output field only if the field could be contained in the
				// container area
				if (maxWidth >= dsField.getWidth() && maxHeight >= dsField.getHeight()) {
					this.stateCode = 0;
					return dsField;
				} else {
					this.stateCode = 3;
					return null;
				}
			}
		}
		DSField field = createVerticalSplitDSObject(dsField, maxHeight, bPrep, fieldX, fieldY);
		return field;
	}

	public DSField createVerticalSplitDSObject(DSField dsField, int maxHeight, boolean bPrep, int fieldX, int fieldY)
			throws JRStopEngineException {

		// the whole, not yet split field fits into the remaining space
		if (remainHeight == dsField.getHeight() && dsField.getHeight() <= maxHeight) {
			this.stateCode = 0;
			dsField.setX(fieldX);
			dsField.setY(fieldY);
			return dsField;
		}

		// The current page number keys both the split and the lookup of the slice for this page.
		int pageNum = ((JCommunicator) engine.getCommunicator()).getCurPage().getPageNum();
		try {
			((SplittableDSField) dsField).split(pageNum, maxHeight, bPrep);
		} catch (DSException dsEx) {
			if (env.getRptListener() != null)
				env.getRptListener().noteError(Thread.currentThread(), dsEx, 0, dsEx.getMessage());
		} catch (JRScheduleException scheduleEx) {
			if (env.getRptListener() != null)
				env.getRptListener().noteError(Thread.currentThread(), scheduleEx, 0, scheduleEx.getMessage());
		} catch (UserException e) {
			if (env.getRptListener() != null)
				env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
		}

		DSField splitField = (DSField) ((SplittableDSField) dsField).getSplittedComponentInPage(pageNum);
		// A zero-height slice gets the smaller of the space left and the height left.
		if (splitField.getHeight() == 0)
			splitField.setHeight(Math.min(maxHeight, remainHeight));

		if (splitField.getHeight() == 0)
			splitField.setHeight(Math.min(maxHeight, remainHeight));

		// The slice carries the same link target, page and condition as the whole field.
		splitField.setLink(dsField.getLinkComm(), dsField.getLinkPage(), dsField.getLinkCondition());

		splitField.setX(fieldX);
		splitField.setY(fieldY);
		// Example: height 500 with maxHeight 300 gives a 300 slice and leaves 200. A later page
		// places the other 200, and remainHeight reaches 0.
		remainHeight -= splitField.getHeight();

		// State 0 is set only once every slice is placed. Before that, stateCode keeps whatever
		// value it already had.
		if (remainHeight <= 0) {
			this.stateCode = 0;
		}

		return splitField;
		
	}

	@Override
	public void init(LayoutManager layoutManager) throws JRScheduleException {
		this.parentLayoutManager = layoutManager;
		// Resetting the flag makes the next doLayout create a new result from the parent's current
		// record.
		this.isFirstCreateField = true;
	}

	public JFieldCreater getJFeildCreater() {
		return this.fieldCreater;
	}

	public final JRObjectResult createJRObjectResult(JReportEngine engine, JRecord record, int containerWidth)
			throws JRStopEngineException {
		// Passes containerWidth in the x-position slot and -1 as the width, unlike the
		// four-argument overload.
		JRObjectResult field = fieldCreater.createJRObjectResult(engine, env, record, containerWidth, -1);

		setLinkReport((JRVisiableResult) field, env, record);

		return setFormInfo(field, engine.communicator);
	}

	public final JRObjectResult createJRObjectResult(JReportEngine engine, Record record) throws JRStopEngineException {
		// Uses 0 as the width argument of the three-argument overload.
		JRObjectResult field = this.createJRObjectResult(engine, (JRecord) record, 0);
		return field;
	}

	@Override
	public JRObjectTemplate getTemplate() {
		return rptField;
	}

	public void initField() {
	}

	@Override
	public TOCNode getTOCNode() {
		return fieldCreater.getTOCNode();
	}

	public void setBeSave(boolean beSave) {
		fieldCreater.setBeSave(beSave);
	}

	public final JRObjectResult createJRObjectResult(JReportEngine engine, JRecord record, int xPos, int containerWidth)
			throws JRStopEngineException {
		JRObjectResult field = fieldCreater.createJRObjectResult(engine, env, record, xPos, containerWidth);
		setLinkReport((JRVisiableResult) field, env, record);

		return setFormInfo(field, engine.communicator);
	}

	/**
	 * If the form creator already holds the field, its index comes from the field. Otherwise the
	 * owning form is looked up, registered with the field and used for the index. A null result or
	 * an index of -1 leaves the result unchanged.
	 */
	private JRObjectResult setFormInfo(JRObjectResult dsObj, JCommunicator comm) {
		int dsFormIndex = -1;
		if (boundForm) {
			FormCreator formCreator = comm.getFormCreator();
			if (formCreator.isContainRpt(rptField)) {
				dsFormIndex = formCreator.getDSFormIndex(rptField);
			} else {
				JetRptForm jrForm = ObjectLogicFactory.getFormLogic().getObjectBelongFrom(rptField);
				// if not in a form
				if (jrForm == null) {
					// A field outside any form is remembered, so later results skip the form
					// search.
					boundForm = false;
				} else {
					formCreator.addRpt(rptField, jrForm);
					dsFormIndex = formCreator.getDSFormIndex(jrForm);
				}
			}

			if (dsFormIndex != -1 && dsObj != null) {
				((DSField) dsObj).setFormIndex(dsFormIndex);
			}
		}
		return dsObj;
	}

	public void setNoBuffer(boolean flag) {
		fieldCreater.setNoBuffer(flag);
	}

	public boolean getNoBuffer() {
		return fieldCreater.getNoBuffer();
	}

	public boolean canBeSaveDbValue() {
		return fieldCreater.canBeSavedDbValue();
	}

	public boolean canBeSaved() {
		return fieldCreater.canBeSaved();
	}

	public JRObjectResult createMapAreaLabel(JReportEngine engine, JRecord record, int xPos, int containerWidth,
			String areaLinkURL) throws JRStopEngineException {
		// Follows the same create, link and form steps as createJRObjectResult, but hands the area
		// link URL to the label builder.
		JRObjectResult field = fieldCreater.createMapAreaLabel(engine, env, record, xPos, containerWidth, areaLinkURL);

		setLinkReport((JRVisiableResult) field, env, record);
		return setFormInfo(field, engine.communicator);
	}
}
