/*
 * Creates, adds and removes page panels in a report, and sends page-property edits to the page
 * logic. Action kinds are 1 create, 2 add, 3 remove and 4 format, chosen by the prepare methods
 * and run by doAtomicAction. Create builds a new panel from the first paper entry, with an
 * optional header and footer, and adds it to nothing; a later add action puts it in the report.
 * Format gives PageLogic the report, the edited panel and a panel holding the new properties.
 */
package jet.reportLogic.action;

import guitools.toolkit.Unit;

import java.awt.Dimension;

import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.PageLogic;
import jet.reportset.JetRptReport;

/**
 *PagePanel的创建，删除和排版
 *Page的Page属性的变化也由此提交
 *
 */
public class PagePanelAction extends AtomicAction implements Creatable, Insertable, Removable {
	/**
	 * Values stored in a new panel's pageUsage; the two-argument prepareToCreate uses
	 * PAGE_CONTENT.
	 */
	public static final int PAGE_CONTENT= 1;
	public static final int PAGE_FRONTCOVER= 0;
	public static final int PAGE_BACKCOVER= 2;
	private BasicComponentLogic basicLogic;
	private JetRptReport report;
	private JetRptPagePanel editPagePanel;
	private JetRptPagePanel newPagePanel;
	private boolean createWithHeader;
	private boolean createWithFooter;
	private int createPageUsage;


	public PagePanelAction() {
		super(-1);
	}
	
	/**
	 * Only add and remove need the component logic.
	 */
	private void prepare(int actionType) {
		this.actionType= actionType;
		switch (this.actionType) {
			// 2 = insert, 3 = remove
			case 2:
			case 3:
				this.basicLogic= ObjectLogicFactory.getBasicComponentLogic();
				break;
		}
	}
	public void prepareToCreate(boolean createWithHeader,boolean createWithFooter){
		this.prepareToCreate(PAGE_CONTENT,createWithHeader,createWithFooter);
	}
	public void prepareToCreate(int pageUsage ,boolean createWithHeader,boolean createWithFooter) {
		this.prepare(1);
		this.createPageUsage=pageUsage;
		this.createWithHeader=createWithHeader;
		this.createWithFooter=createWithFooter;
	}
	
	public void prepareToAdd(Object report, Object pagePanel) {
		this.prepare(2);
		
		this.report=(JetRptReport)report;
		this.editPagePanel= (JetRptPagePanel)pagePanel;
		
	}

	public void prepareToRemove(Object report,Object pagePanel) {
		this.prepare(3);
		this.editPagePanel= (JetRptPagePanel)pagePanel;
		this.report= (JetRptReport)report;
	}

	/**
	 * 
	 * @param editPagePanel 产生编辑命令的Panel
	 * @param newInfo Page属性的JetRptObject
	 */
	public void prepareToEdit(Object report, Object editPagePanel, Object newInfo) {
		this.prepare(4);
		this.editPagePanel= (JetRptPagePanel)editPagePanel;
		this.report=(JetRptReport)report;
		this.newPagePanel= (JetRptPagePanel)newInfo;
	}
	
	/**
	 * The panel in newPagePanel only carries the new page properties; updatePageStruct applies
	 * them to editPagePanel within the report.
	 */
	private void format() {
		PageLogic pLogic = ObjectLogicFactory.getPageLogic();
		pLogic.updatePageStruct(this.report,this.editPagePanel,this.newPagePanel);
	}

	/**
	 * Every kind returns editPagePanel; for a format this is the panel that issued the edit, not
	 * newPagePanel.
	 */
	protected Object doAtomicAction() {
		switch (this.actionType) {
			case 1:
				this.create();
				break;
			case 2:
				this.insert();
				break;
			case 3:
				this.remove();
				break;
			case 4:
				this.format();
				break;
		}
		return this.editPagePanel;
	}
	protected void export(){
		
	}
	public void create() {
		this.editPagePanel= new JetRptPagePanel();
		this.editPagePanel.setEditable();
		this.editPagePanel.pageUsage.set(Integer.valueOf(this.createPageUsage));
		// Paper name and size both come from the first paper entry, index 0, so the new panel
		// starts with that paper's width and height.
		this.editPagePanel.pageType.set(Unit.getPaperNames()[0]);
		Dimension size =Unit.getUnitPaperSize(0, 0);
		this.editPagePanel.width.set(size.width);
		this.editPagePanel.height.set(size.height);

		// The header is added before the footer, so when both are asked for the header is the
		// first child.
		if(this.createWithHeader){
			JetRptPageHeaderPanel h = new JetRptPageHeaderPanel();
			h.setEditable();
			this.editPagePanel.add(h);
		}
		if(this.createWithFooter){
			JetRptPageFooterPanel f = new JetRptPageFooterPanel();
			f.setEditable();
			this.editPagePanel.add(f);
		}

	}
	
	public Object getCreation() {
		return this.editPagePanel;
	}

	public void insert() {
		// Uses the add that takes no position, unlike the other actions, which pass one.
		this.basicLogic.add(this.report, this.editPagePanel);
	}

	public void remove() {
		this.basicLogic.remove(this.editPagePanel);
	}

}
