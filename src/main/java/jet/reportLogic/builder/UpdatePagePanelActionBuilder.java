/*
 * Turns edited page-panel settings into one editing action on the report. build sorts the report's
 * existing page panels into three groups by pageUsage 0, 1 and 2. It then pairs each group with
 * the array at the same index in categorizedPagePanel. buildAction edits paired panels by
 * position, then either removes the surplus existing panels or adds copies of the surplus new
 * ones. When autoPageControl is set, a removal also removes the body objects from the panel's
 * PageStart through its PageEnd, and an addition inserts a new PageStart/PageEnd pair. Every
 * atomic action goes into the shared action from getAction, in the order it is created.
 */
package jet.reportLogic.builder;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PagePanelAction;
import jet.reportset.JetRptReport;

public class UpdatePagePanelActionBuilder extends EditingActionBuilder {
  private JetRptReport report ;
  private List<JetRptPagePanel[]> categorizedPagePanel ;
  private boolean autoPageControl;
  
  /**
   * Defaults autoPageControl to true, so body PageStart/PageEnd objects follow the panel changes.
   */
  public UpdatePagePanelActionBuilder(Object report, List<JetRptPagePanel[]> categorizedPagePanel ){
      this( report, categorizedPagePanel ,true);
  }
  
  public UpdatePagePanelActionBuilder(Object report, List<JetRptPagePanel[]> categorizedPagePanel, boolean autoPageCtrl){
  	// build reads indices 0, 1 and 2, so a shorter list is rejected here rather than failing later
  	// in build; entries after index 2 are never used.
  	if(categorizedPagePanel.size() < 3)
  		throw new IllegalArgumentException();
    this.report = (JetRptReport) report ;
    this.categorizedPagePanel = categorizedPagePanel ;
    this.autoPageControl = autoPageCtrl;
  }

  public Action build() {
    Vector children = this.report.getChildren() ;
    // A group stays null when the report has no panel of that usage, and buildAction treats null
    // as an empty group. Panels whose pageUsage is outside 0 to 2 match no case and are ignored.
    Vector<JetRptPagePanel>[] eCatPages = new Vector[ 3 ] ;
    for( int i=0 ; i<children.size( ) ; i++ ){
        JetObject obj = (JetObject) children.get(i);
      if( obj instanceof JetRptPagePanel ){
          JetRptPagePanel page = ( JetRptPagePanel ) obj ;
          // group the existing panels by their page usage
          switch( page.pageUsage.intValue() ){
              case 0:
                  if( eCatPages[0] == null )
                    eCatPages[0] = new Vector<JetRptPagePanel>() ;
                  eCatPages[0].add( page ) ;
                  break ;
              case 1:
                  if( eCatPages[1] == null )
                    eCatPages[1] = new Vector<JetRptPagePanel>() ;
                  eCatPages[1].add( page ) ;
                  break ;
              case 2:
                  if( eCatPages[2] == null )
                    eCatPages[2] = new Vector<JetRptPagePanel>() ;
                  eCatPages[2].add( page ) ;
                  break ;
          }
      }
    }
    // The three calls run in usage order, so all actions for usage 0 come before those for usage
    // 1, then usage 2.
    this.buildAction( this.categorizedPagePanel.get( 0 ) , eCatPages[ 0 ] ) ;
    this.buildAction( this.categorizedPagePanel.get( 1 ) , eCatPages[ 1 ] ) ;
    this.buildAction( this.categorizedPagePanel.get( 2 ) , eCatPages[ 2 ] ) ;
    return this.getAction( ) ;
  }
  private void buildAction( JetRptPagePanel[] newPageInfos , Vector<JetRptPagePanel> existPages ){
      int edSize = newPageInfos == null ? 0 : newPageInfos.length ;
      int exSize = existPages == null ? 0 : existPages.size( ) ;
      // Example: 2 new and 3 existing gives min 2, so 2 edits are made and, since min equals
      // edSize, the third existing panel is removed. 3 new and 1 existing gives 1 edit and 2
      // additions. With equal counts, only edits happen, because the removal loop starts at
      // exSize.
      int min = Math.min( edSize , exSize ) ;
      for( int i=0 ; i<min ; i++ ){
          PagePanelAction pAction = new PagePanelAction( ) ;
          // The i-th existing panel, in report child order, takes the i-th new settings; matching
          // is by position only.
          pAction.prepareToEdit( this.report , existPages.get( i ) , newPageInfos[i] ) ;
          this.getAction( ).addAtomicAction( pAction ) ;
      }
      if( min == edSize ){
          for( int pIdx = min ; pIdx < exSize ; pIdx ++ ){
              AtomicAction atomic = new PagePanelAction( );
              JetRptPagePanel panel = existPages.get( pIdx );
              ((PagePanelAction)atomic).prepareToRemove( this.report , panel );
              this.getAction( ).addAtomicAction( atomic ) ;
              // Without autoPageControl, only the panel itself is removed and the body is left as
              // it is.
              if(this.autoPageControl)
              {
                  //The page panel is removed, so remove the body objects
                  //from its PageStart up to its PageEnd as well.
                  JetRptReportBody bodyObj = this.report.getRptBody();
                  Iterator<JetObject> bodyObjs = this.report.getRptBody().getChildren().iterator();
                  List<JetObject> delObjs = new Vector<JetObject>();
                  // The flag turns true at this panel's PageStart and back to false at this
                  // panel's PageEnd. Everything in between is collected, including both markers
                  // and any other panel's PageEnd, because such a PageEnd keeps the flag true.
                  // Several ranges for the same panel are all collected. If no matching PageEnd
                  // follows, every object to the end of the body is collected.
                  boolean canBeDelete = false;
                  while(bodyObjs.hasNext())
                  {
                      JetObject obj = bodyObjs.next();                       
                      if(canBeDelete)
                      {
                          delObjs.add(obj);
                          if( obj instanceof JetRptPageEnd  )
                          {
                              JetRptPageEnd ppe = (JetRptPageEnd)obj;
                              if(ppe.getPagePanel() == panel)
                              {
                                  canBeDelete = false;
                              }else{
                                  canBeDelete = true;
                              }
                          }
                      } else if(obj instanceof JetRptPageStart)
                      {
                          JetRptPageStart ppe = (JetRptPageStart)obj;
                          if(ppe.getPagePanel() == panel)
                          {
                              canBeDelete = true;
                              delObjs.add(obj);
                          }else{
                              canBeDelete = false;
                          }                           
                      }
                  }
                  // The collected objects are queued for removal in body order, each as its own
                  // action after the panel's removal action.
                  int len = delObjs.size();
                  for(int dIdx=0; dIdx<len; dIdx++)
                  {
                      JetObject object = delObjs.get(dIdx);
                      atomic = new OtherObjectAction( );
                      ((OtherObjectAction)atomic).prepareToRemove(-1, this.report , bodyObj , object ) ;
                      this.getAction( ).addAtomicAction(atomic);
                      
                  }
                                                     
              }
              
          }
      } else{
          // Reached only when there are fewer existing panels than new ones, so indices from min
          // up to edSize are the new panels to add.
          for( int i=min ; i<edSize ; i++ ){
              AtomicAction atomic = new PagePanelAction( ) ;
              //the duplicate does not keep the instance name,
              //so assign the original one to it
              JetRptPagePanel panel = (JetRptPagePanel)newPageInfos[i].deepDup();
              panel.setInstNameDirectly(newPageInfos[i].getInstNameDirectly());
              ((PagePanelAction)atomic).prepareToAdd( this.report ,    panel) ;
              this.getAction( ).addAtomicAction( atomic ) ;
              if(this.autoPageControl)
              {
                //Add a PageStart/End pair for the new page panel into the body.
                  
                  JetRptReportBody bodyObj = this.report.getRptBody();
                  // The PageStart and the PageEnd both point at the duplicated panel that was just
                  // queued for adding, not at newPageInfos[i]. The start is queued before the end.
                  JetRptPageStart pps = new JetRptPageStart( );
                  pps.setEditable();
                  pps.setPagePanel( panel );
                  atomic = new OtherObjectAction( );
                  ((OtherObjectAction)atomic).prepareToInsert( -1 , this.report , bodyObj , pps , -1 ) ;
                  this.getAction( ).addAtomicAction( atomic ) ;
                 
                  JetRptPageEnd ppe = new JetRptPageEnd( );
                  ppe.setEditable();
                  ppe.setPagePanel( panel );
                  atomic = new OtherObjectAction( );
                  ((OtherObjectAction)atomic).prepareToInsert( -1 , this.report , bodyObj , ppe , -1 ) ;
                  this.getAction( ).addAtomicAction( atomic ) ;
                  

              }
              
          }
      }
  }
}
