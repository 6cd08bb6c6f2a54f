/*
 * Holds one shared instance of each object-logic implementation, each created once when the class
 * initializes and returned by its own static getter, so every caller gets the same object. Static
 * fields initialize from top to bottom. Some implementations read other logic objects through
 * these getters in their own field initializers, so the declaration order below is a dependency
 * and not only layout.
 */
package jet.reportLogic.objectLogic;

public class ObjectLogicFactory {
	private final static SimpleComponentLogic simpleComponentLogic=new SimpleComponentLogicImpl();
	/**
	 * Declared before oleObjectLogic, because OLEObjectLogicImpl takes this instance through
	 * getBasicComponentLogic() when it is constructed.
	 */
	private final static BasicComponentLogic basicComponentLogic=new BasicComponentLogicImpl();
	private final static DataSetLogic dataSetLogic=new DataSetLogicImpl();
	private final static DataContainerLogic dataContainerLogic=new DataContainerLogicImpl();
	private final static CrosstabLogic crosstabLogic=new CrosstabLogicImpl();
	private final static SectionObjectLogic sectionObjectLogic=new SectionObjectLogicImpl();
	private final static EventActionLogic eventActionLogic=new EventActionLogicImpl();
	private final static FormLogic formLogic=new FormLogicImpl();
	
	/**
	 * Must stay above multiValueContainerLogic: MultiValueContainerLogicImpl calls
	 * getModeRendererLogic() when constructed and would get null if this field were not yet set.
	 */
	private final static ModeRendererLogic modeRendererLogic=new ModeRendererLogicImpl();
	private final static MultiValueContainerLogic multiValueContainerLogic=new MultiValueContainerLogicImpl();
	private final static OLEObjectLogic oleObjectLogic=new OLEObjectLogicImpl();
	
	private final static ReportLogic reportLogic=new ReportLogicImpl();
	private final static ReportSetLogic reportSetLogic=new ReportSetLogicImpl();
	private final static SubReportLogic subReportLogic=new SubReportLogicImpl();
	private final static TableLogic tableLogic=new TableLogicImpl();
	private final static TabularLogic tabularLogic=new TabularLogicImpl();
	private final static ViewLogic viewLogic=new ViewLogicImpl();
	private final static ParagraphLogic paragraphLogic=new ParagraphLogicImpl();
	private final static PageLogic pageLogic=new PageLogicImpl();
	private final static ChartComponentLogic chartLogic=new ChartComponentLogicImpl();
	private final static ResourceLogic resourceLogic=new ResourceLogicImpl();
	private final static MapLogic mapLogic=new MapLogicImpl();
	/**
	 * Typed as the implementation class but handed out through the ConditionalFormattingLogic
	 * interface; flyFormulaLogic is held the same way.
	 */
	private final static ConditionalFormattingLogicImpl cfLogic=new ConditionalFormattingLogicImpl();
	private final static OnTheFlyFormulaMeasureLogicImpl flyFormulaLogic=new OnTheFlyFormulaMeasureLogicImpl();
	private final static NLSLogic nlsLogic=new NLSLogicImpl();
	private final static ControlObjectLogic ctrlObjLogic=new ControlObjectLogicImpl();
	private final static GMapLogic gmapLogic = new GMapLogicImpl();

	/**
	 * Getters return the shared instance itself, so any state an implementation keeps is shared by
	 * all callers.
	 */
	public final static BasicComponentLogic getBasicComponentLogic(){
		return basicComponentLogic;
	}
	
	public final static PageLogic getPageLogic(){
		return pageLogic;
	}
	
	public final static CrosstabLogic getCrosstabLogic(){
		return crosstabLogic;
	}

	public final static DataContainerLogic getDataContainerLogic(){
		return dataContainerLogic;
	}
	
	public final static EventActionLogic getEventActionLogic(){
		return eventActionLogic;
	}
	
	public final static FormLogic getFormLogic(){
		return formLogic;
	}
	
	/**
	 * Called by MultiValueContainerLogicImpl during construction; it returns null if reached
	 * before its field is initialized.
	 */
	public final static ModeRendererLogic getModeRendererLogic(){
		return modeRendererLogic;
	}
	
	public final static MultiValueContainerLogic getMultiValueContainerLogic(){
		return multiValueContainerLogic;
	}
	
	public final static OLEObjectLogic getOleObjectLogic(){
		return oleObjectLogic;
	}
	
	public final static ReportLogic getReportLogic(){
		return reportLogic;
	}
	
	public final static ReportSetLogic getReportSetLogic(){
		return reportSetLogic;
	}
	
	public final static SectionObjectLogic getSectionObjectLogic(){
		return sectionObjectLogic;
	}
	
	public final static SimpleComponentLogic getSimpleComponentLogic(){
		return simpleComponentLogic;
	}
	
	public final static SubReportLogic getSubReportLogic(){
		return subReportLogic;
	}
	
	public final static TableLogic getTableLogic(){
		return tableLogic;
	}
	
	public final static TabularLogic getTabularLogic(){
		return tabularLogic;
	}
	
	public final static ViewLogic getViewLogic(){
		return viewLogic;
	}

	public final static ParagraphLogic getParagraphLogic(){
		return paragraphLogic;
	}
	
	public final static DataSetLogic getDataSetLogic(){
		return dataSetLogic;
	}
	
	public final static ChartComponentLogic getChartComponentLogic(){
		return chartLogic;
	}
	
	public final static ResourceLogic getResourceLogic(){
		return resourceLogic;
	}
	
	public final static MapLogic getMapLogic(){
		return mapLogic;
	}
	
	public final static ConditionalFormattingLogic getConditionalFormattingLogic(){
		return cfLogic;
	}
	
	public final static OnTheFlyFormulaMeasureLogic getOnTheFlyFormulaMeasureLogic(){
		return flyFormulaLogic;
	}
	
	public final static NLSLogic getNLSLogic(){
		return nlsLogic;
	}
	
	public final static ControlObjectLogic getControlObjectLogic(){
		return ctrlObjLogic;
	}
	
	/**
	 * Returns the last instance declared above; an implementation added after it is created last,
	 * when all the others already exist.
	 */
	public final static GMapLogic getGMapLogic(){
		return gmapLogic;
	}
}
