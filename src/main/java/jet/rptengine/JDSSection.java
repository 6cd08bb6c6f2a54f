/*
 * Holds one report section's results, removes children that turn out to be hidden, and cuts the
 * section into one piece per page, either down the page (split) or across it (hsplit). The first
 * split or hsplit call, seen by endYOfLastPage being -1, records startPage, clones the children
 * into unSplitChildren and creates splittedParts. Each later call carries on from the stored end
 * and puts its piece at index pageNum - startPage, where getSplittedComponentInPage reads it. The
 * SectionPanelCreator given to setCreator supplies env, the current layout result whose children
 * go into every piece, and doLayout for re-layout. split and hsplit must be called with pages in
 * order from startPage, and setEndYOfLastPage only after the first of them.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSection;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

/**
 *
 * bCalculated :是否计算过
 * maySuppressedObjs: 缓存可能被隐藏的成员，在suppressObjs()中判断是否需要从Section中去掉。
 */

public class JDSSection extends DSSection implements SplittableDSComponent {
    public boolean hasOnNewPage = false;
    boolean bCalculated = false;
    /**
     * Created on demand by addMaySuppressedObj and set back to null by suppressObjs and
     * clearMaySuppressedObjs, so null means nothing is waiting to be checked.
     */
    Vector maySuppressedObjs;
    /**
     * Only tested for null in this class: when it is set, enterSplit and complete also consider
     * the block lists of subreport children during split.
     */
    Vector blockH = null;
    public boolean createTemp = false;
  	/**
  	 * Read only in complete, where a subreport whose block list size equals this value counts as
  	 * complete.
  	 */
  	private int currentBlockN = -1;
  	private boolean suppresslastPageFooter = false;
  	private boolean incFooterHeight = false;
  	private boolean hasChild = false;

     
    /**
     * Delegates to the creator; before setCreator has run the answer is false.
     */
    public boolean isExistUpdateArea()
    {
        if( creator != null  )return creator.isExistUpdateArea();
        return false;
    } 
    
    
    /**
     * Does nothing when no creator is set; the flag is passed unchanged to doLayout.
     */
    public void resumeDoLayout(boolean existUpdateArea) throws UserException, DSException, JRStopEngineException,JRScheduleException {
        if( creator != null ){
            //重置累计空间后重新布局
            creator.layoutManager.absManager.updateSumSpace(0,0);
            
            creator.doLayout(existUpdateArea);
        }
    }
    
    public boolean isCalculated() {
        return bCalculated;
    }

    public void setCalculated(boolean b) {
        bCalculated = b;
    }

    public Vector maySuppressedObjs() {
        return maySuppressedObjs;
    }

    public void clearMaySuppressedObjs() {
        maySuppressedObjs = null;
    }

    /**
     * Duplicates are not checked, so a result added twice is tested twice in suppressObjs.
     */
    public void addMaySuppressedObj(JRObjectResult rst) {
        if( maySuppressedObjs == null )
            maySuppressedObjs = new Vector();
        maySuppressedObjs.addElement(rst);
    }

    /**
     * A cached result is removed from this section when its template's getSuppressed check for
     * that result is true, or when isSuppressedForExportType hides it for DHTML. Results that pass
     * both checks stay. Both the removal and the export check use env, so setCreator must have run
     * first.
     */
    public void suppressObjs() {
        if( maySuppressedObjs != null )
        {
            for( int i = 0; i < maySuppressedObjs.size(); i++ )
            {
                JRObjectResult rst = ( JRObjectResult )maySuppressedObjs.elementAt( i );
                if( ((JRObjectTemplate) rst.getTemplate()).getSuppressed(rst) 
                	|| isSuppressedForExportType( rst ) )
                {
                	this.remove( rst );
                	// Each removed object is passed to the env, and the cache is emptied afterward.
                	env.addSecRemoveChilders(rst);
                }
            }
            maySuppressedObjs.removeAllElements();
            maySuppressedObjs = null;
        }
    }

    /**
     * The answer is cached on the creator as a short: -1 means not yet decided, 0 false, 1 true.
     * Once it is decided, sectionQ is ignored on later calls. Without a creator nothing is cached
     * and the check runs again on every call.
     */
    public final boolean isControlByPage( Hashtable sectionQ )
	{
		if(creator !=null && creator.isControlByPage()!=-1)
			return creator.isControlByPage()==0?false:true;
		// A null map, a template with no entry in the map, or a template with neither an invisible
		// nor a suppressed formula name all decide false and cache 0.
		if (sectionQ == null)
        {
            if( creator != null )  creator.setControlByPage( (short) 0 );
            return false;
        }
		JetRptSection curOwner = ( JetRptSection )getTemplate();
		// sectionQ maps a section template to a Vector of JetRptFormula. The section is
		// page-controlled when any formula in it has a name equal, ignoring case, to the
		// template's invisible or suppressed formula name.
		Vector v = ( Vector )sectionQ.get( curOwner );
        if( v == null ) 
        {
            if( creator != null ) creator.setControlByPage((short)0);
            return false;
        }
		String hd = curOwner.cFInvisible;
	    String sp = curOwner.cFSuppressed;
		if( hd == null && sp == null )
        {
            if( creator != null )  creator.setControlByPage( (short) 0 );
			return false;
        }
		// Example: with cFInvisible "hideIt" and a formula named "HIDEIT" in the Vector, this loop
		// returns true and caches 1; the suppressed loop below is reached only when no invisible
		// name matched.
		if( hd != null && v != null )
		{
			JetRptFormula fomu;
			for( int i = 0; i < v.size(); i++ )
			{
				fomu = ( JetRptFormula )v.elementAt( i );
				if( fomu.name.get().equalsIgnoreCase( hd ) )
                {
                    if( creator != null )   creator.setControlByPage( (short) 1 );
					return true;
                }
			}
		}
        if( sp != null && v != null )
		{
			JetRptFormula fomu;
			for( int i = 0; i < v.size(); i++ )
			{
				fomu = ( JetRptFormula )v.elementAt( i );
				if( fomu.name.get().equalsIgnoreCase( sp ) )
                {
                    if( creator != null )   creator.setControlByPage( (short) 1 );
					return true;
                }
			}
		}
		if( creator != null ) creator.setControlByPage((short)0);
    	return false;
	}

    /**
     * Two results of the same template are siblings. Otherwise both templates must share a parent
     * and differ in object type. If neither has type 519 they are siblings. If one has type 519,
     * the answer is true only when it is this section's template, so the relation is not
     * symmetric: this 519 and other of another type gives true, while the reverse gives false. A
     * null section gives false.
     */
    public boolean isSibling( JDSSection section )
    {
        boolean bRet = false;
        if( section != null )
        {
            JetRptSection curOwner = ( JetRptSection )getTemplate();
            JetRptSection secOwner = ( JetRptSection )section.getTemplate();
            if( curOwner == secOwner )  bRet = true;
            else if( curOwner.getParent() == secOwner.getParent() && curOwner.getObjectType() != secOwner.getObjectType() )
            {
                if( curOwner.getObjectType() != 519 && secOwner.getObjectType() != 519 )
                    bRet = true;
                else if( curOwner.getObjectType() == 519 )
                    bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Climbs from the parent of this section's template one ancestor at a time and stops with true
     * when an ancestor equals the other template's parent. The first ancestor compared is the
     * grandparent, so a shared direct parent alone gives false. Reaching an ancestor whose parent
     * is null, or a null section, gives false.
     */
    public boolean isDescendant( JDSSection section )
    {
        boolean bRet = false;
        if( section != null )
        {
            JetRptSection curOwner = ( JetRptSection )getTemplate();
            JetRptSection secOwner = ( JetRptSection )section.getTemplate();
            JetObject curParent = ( JetObject )curOwner.getParent();
            JetObject secParent = ( JetObject )secOwner.getParent();
            do
            {
                if( curParent.getParent() == null )   return bRet;
                curParent = ( JetObject )curParent.getParent();
                bRet = ( curParent == secParent );
            }while( !bRet );
        }
        return bRet;
    } 
    
    /**
     * Sets the template and the record index taken from the given record.
     * 
     * @param owner
     * @param record 
     */
    public void setTemplate( JRObjectTemplate owner, JRecord record ) {
        super.setTemplate( owner);
        // The template is already stored before the record is read, so a null record fails after
        // the template has changed.
        setRecordIndex( record.getPosition());
    }
    
   
    //用于splitable section
    private int startPage = -1;//记录start page
    /**
     * Both split and hsplit take -1 to mean the first page, and they replace it with their
     * returned end only when bPrep is false.
     */
    private int endYOfLastPage = -1; //记录上一页结束Y坐标
    /**
     * The piece for a page sits at index pageNum - startPage; it is null until the first split or
     * hsplit.
     */
    private Vector splittedParts;//用于缓存分页内容
    /**
     * Children leave this Vector in pass 2 once they are fully placed; whatever is left still has
     * to appear on later pages.
     */
    private Vector unSplitChildren;//记录未分页的内容
    Vector splitted;
    
    /**
     * Must follow the first split or hsplit, which creates unSplitChildren. Only pending children
     * that are subreports with a non-empty block list and a positive stored end are changed. The
     * loop walks a clone of the Vector.
     */
    public void setEndYOfLastPage(int v)
    {
		endYOfLastPage=v;
		//仍有未完成块的子报表，其结束位置重置为0
		Vector vTemp = ( Vector )unSplitChildren.clone();
		int size = vTemp.size();
		for( int i = 0; i < size; i++ )
		{
			JRVisiableResult dsComp = ( JRVisiableResult )vTemp.elementAt( i );
			if( dsComp instanceof JDSSubReport )
		    {
		    	Vector temp=((JDSSubReport)dsComp).getBlockH();
		    	if(temp!=null&&temp.size()>0)
		    	if(((JDSSubReport)dsComp).getEndYOfLastPage()>0)
		    		((JDSSubReport)dsComp).setEndYOfLastPage(0);
		    	
		    }
	    }
    }

    @Override
    public int getEndYOfLastPage()
    {
        return endYOfLastPage;
    }
    
    /**
     * Before any split (startPage -1) the whole section is its own piece. After that, pageNum must
     * fall within the stored pieces: for example, startPage 3 and pageNum 5 read element 2.
     */
    @Override
    public JRVisiableResult getSplittedComponentInPage( int pageNum )
	{
        return startPage == -1 ? this : ( JRVisiableResult )splittedParts.elementAt( pageNum - startPage );
	}

    /**
     * Returns the stored piece when splitting has started and either the page index lies inside
     * the stored pieces or endYOfLastPage is not -1. Otherwise, unlike getSplittedComponentInPage,
     * it falls back to this.
     */
    public JRVisiableResult getSplittedComponentInPage_C( int pageNum )
	{
    	if(startPage!=-1&&(splittedParts==null||
    			(pageNum-startPage<splittedParts.size())||this.endYOfLastPage!=-1))
    		return (JRVisiableResult)splittedParts.elementAt( pageNum - startPage );
    	else
    		return this;
	}
    /**
     * With remove true the slot is set to null after it is read, so a later call for that page
     * returns null. Slots are not shifted, so the indexes of other pages stay valid.
     */
    public JRVisiableResult getSplittedComponentInPage( int pageNum, boolean remove )
	{
        JRVisiableResult ret = startPage == -1 ? this : ( JRVisiableResult )splittedParts.elementAt( pageNum - startPage );
    	if( startPage != -1 && splittedParts != null && remove )
            splittedParts.setElementAt( null, pageNum - startPage );
        return ret;
	}
    
    /**
     * Methods guarded by a null check on this field do nothing or return defaults until setCreator
     * runs.
     */
    SectionPanelCreator creator = null;
	/**
	 * Taken from the creator in setCreator; suppressObjs and isSuppressedForExportType read it.
	 */
	ExecuteEnv env = null;
	/**
	 * creator must be non-null, because its env is read straight away.
	 */
	public void setCreator( SectionPanelCreator creator )
	{
		this.creator = creator;
		env=creator.env;
	}
	public void clear()
	{
		if( creator != null )   creator.clear();
	}
	
    /**
     * Runs doLayout(false) only while the layout is unfinished and the creator is not stopped.
     * Before any split it runs only if the current layout result is still null. After splitting
     * has begun it runs when the number of stored pieces differs from pageNum - startPage + 1: for
     * example, startPage 1, pageNum 3 and two stored pieces trigger a layout.
     */
    public void layoutForCurrentpage(int pageNum) throws UserException,DSException,JRStopEngineException,JRScheduleException{
        if( creator != null &&  creator.getCurFLM() != null ){
            if( splittedParts == null )
            {
                //表示从来都没有开始doLayout,就可以首次执行dolayout
                if( creator.getCurFLM().currentResult == null 
                        && ( splittedParts == null || splittedParts.size() == 0) && !isFinished() && !creator.isStopped() ) {
                    creator.doLayout( false);
                }
            }
            else if( splittedParts.size() != pageNum - startPage + 1 && !isFinished() && !creator.isStopped() ){ //重新执行doLayout
                creator.doLayout( false);
            }
        }
    }   
    
    /**当前布局结果中是否存在成员
     */
    public boolean hasDSFlowAndAbs(){
        // Expects currentResult to be set whenever getCurFLM() is non-null; true only when its
        // children list is non-null and non-empty.
        if( creator != null &&  creator.getCurFLM() != null ){
            Vector dsFlowAndAbs = creator.getCurFLM( ).currentResult.getChildren( );
            if( dsFlowAndAbs != null && dsFlowAndAbs.size( ) > 0 ){
                return true;
            }else{
                return false;
            }              
        }
        return false;
    }    

	/**
	 * Builds the piece of this section for pageNum that fits in maxHeight units below where the
	 * previous page ended, stores it in splittedParts, and returns the new end Y inside the
	 * section. With bPrep true it only measures: children are not moved into the piece, nested
	 * splits are asked to prepare, and endYOfLastPage is not advanced. The piece is still stored,
	 * so a following real call for the same page replaces it.
	 */
	@Override
	public int split( int pageNum, int maxHeight, boolean bPrep) throws UserException,DSException,JRStopEngineException,JRScheduleException
	{
        //--- 创建新对象,用于将当前Component中需要显示在此页的信息分别拷贝到此新Component中
		DSSection section = new JDSSection();
		// The piece shares template, data stream, record index, group values, X and width with
		// this section; only its Y range differs.
		section.setTemplate( this.getTemplate( ));
		section.setTemplateIndex( ((JRObjectTemplate)this.getTemplate( )).getTemplateIndex( ));
		section.setDataStream( this.getDataStream( ));
		section.setRecordIndex( this.getRecordIndex( ));
		section.groupValue = this.groupValue;
		section.groupLevel = this.groupLevel;
		section.setX( this.getX( )  );
		section.setWidth( this.getWidth( )  );

        int curEndY = endYOfLastPage;
		boolean firstPage = false;
		
		//当前页剩下的空间可以完全显示该Section且布局已完成时，标记分页结束
		if( getHeight( ) - endYOfLastPage <= maxHeight  && isFinished() )
			section.setSplitFinishStatus( true );
		else
			section.setSplitFinishStatus( false );

		if( curEndY == -1 )
		{
			//第一页
            startPage = pageNum;
            curEndY = 0;
			section.setY(this.getY());

			//存储pageNum--Section的map
			splittedParts = new Vector();

            //缓存section中未分页成员
            unSplitChildren = (Vector)getChildren( ).clone();
            firstPage = true;
		}
	    section.setStartYPos( curEndY );
        // maxYPos is the tentative page break. finishYPos starts at the full height and only
        // grows. The page ends at the smaller of the two, so with end 0, maxHeight 400 and height
        // 900 the break is 400 unless a child moves it.
        int maxYPos = curEndY + maxHeight;
        int finishYPos = getHeight();
		boolean bSet = false;

        List list = new ArrayList();
		Vector DSFlowAndAbs = null;
		// The children of the creator's current layout result go into every piece rather than
		// being split.
		if(this.creator != null &&  creator.getCurFLM() != null ){
	         DSFlowAndAbs = creator.getCurFLM( ).currentResult.getChildren( );
		}
        int sizeFlowAndAbs = (DSFlowAndAbs == null ? 0 : DSFlowAndAbs.size( ));
        
        //Section内非分页成员的处理
        if( sizeFlowAndAbs>0 )
        {
        for( int i = 0; i < sizeFlowAndAbs; i++ )
        {  
			JRVisiableResult child = ( JRVisiableResult )DSFlowAndAbs.elementAt( i );
            JRObjectTemplate jchild = ( JRObjectTemplate )child.getTemplate( );
            // Children whose template type is 33554465, 40 or 71 are skipped on the first page. On
            // later pages they go back into unSplitChildren for the passes below, and they never
            // move the bounds.
            if(jchild.getObjectType()== 33554465 ||
            		jchild.getObjectType()== 40
            		||jchild.getObjectType()== 71)
            {
            	if(firstPage)
            		continue;
      		   unSplitChildren.add(child);//将缓存footer,header加入
            }
            // On the first page, layout children are taken out of unSplitChildren so that the
            // passes do not place them a second time.
            if( firstPage )unSplitChildren.remove( child );
            // The child joins the piece only while the suppress checks run and is taken out again
            // below if it survives; list is what carries it into the piece in addChildToSection.
            if( !bPrep )
            {
                list.add( child );
                section.add( child );
            }
            // When bFSuppressed is set, getSuppressed decides for this child now. Otherwise, when
            // bNSuppressed is set, the child is dropped without a check. A dropped child leaves
            // both this section and list.
            if( (jchild).bFSuppressed)
            {
            	//得到当前行的值
            	if(((JRObjectTemplate) child.getTemplate()).getSuppressed(child))
                {
                	remove( child );
                    list.remove( child );
                    continue;
                }
            }
            else if( (jchild).bNSuppressed )
            {
                //如果不可见，则不需要添加到section中
                remove( child );
                list.remove( child );
                continue;
            }
            if( !bPrep )section.remove( child );
            if(jchild.getObjectType()== 33554465
            		||jchild.getObjectType()== 40
            		||jchild.getObjectType()== 71)
            	continue;
            	// A layout child is never cut: its bottom edge raises both the break and the
            	// finish. For example, a child spanning 350 to 480 with maxYPos 400 raises both to
            	// 480.
            	Rectangle r = child.getUnitBounds();
            finishYPos = Math.max( finishYPos, r.y + r.height );
            maxYPos = Math.max( maxYPos, r.y + r.height );
        }
        }
 
        firstPage = false;
        // Pass 1 only narrows or widens maxYPos (and may make the section taller). list and
        // unSplitChildren change only in pass 2, and only without bPrep, so pass 2 works against
        // the final break.
        for( int pass = 1; pass <= 2; pass++ )
        {
            // Iterates a clone because pass 2 removes placed children from unSplitChildren.
            Vector vTemp = ( Vector )unSplitChildren.clone();
            int size = vTemp.size();
            //Pass 1:设定分页位置, pass 2:尽可能多的取出Components
            for( int i = 0; i < size; i++ )
            {
                JRVisiableResult dsComp = ( JRVisiableResult )vTemp.elementAt( i );
                Rectangle r = dsComp.getUnitBounds();
                // A non-splittable child that starts above the break is placed whole if it ends by
                // the break. If it crosses the break and starts below curEndY, the break is pulled
                // up to its top so the child moves whole to the next page. If it crosses and
                // started at or above curEndY, it is drawn again on this page. Example: break 400,
                // child 380 to 450, curEndY 0 gives a break of 380.
                if( r.y < maxYPos && !(dsComp instanceof SplittableDSComponent) )
                {
                    //  if object can wholely display in the maxYPos
                    if( r.y + r.height <= maxYPos )
                    {
                        if( pass == 2 )
                        {
                            if( !bPrep )
                            {
                            	//起始于上一页的成员加个引用类
                            		if( startPage != pageNum && r.y < curEndY )
                                {
                                    DSReference dsRef = new DSReference( );
                                    dsRef.setRefData( dsComp );
                                    list.add( dsRef );
                                }
                                else
                                    list.add( dsComp );
                                // Only a child that fits entirely leaves unSplitChildren; one
                                // drawn across the break stays pending and is drawn again on the
                                // next page.
                                unSplitChildren.removeElement( dsComp );
                            }
                            finishYPos = Math.max( finishYPos, r.y + r.height );
                        }
                    }
                    else if( r.y > curEndY )
                    {
                        maxYPos = Math.min( maxYPos, r.y );
                        bSet = true;
                    }
                    else if( pass == 2 && !bPrep )
                    {
                    	//如果不与当前结束点相等的都加个引用类
                    		if( startPage != pageNum && r.y != curEndY)
                       {
                            DSReference dsRef = new DSReference( );
                            dsRef.setRefData( dsComp );
                            list.add( dsRef );
                        }
                        else
                        {
                            list.add( dsComp );
                        }
                    }
                }
            }
            //Pass 1为可分页对象设定分页位置Y,pass 2为分割当前可分割的Component
            vTemp = ( Vector )unSplitChildren.clone();
            size = vTemp.size();
            for( int i = 0; i < size; i++ )
            {
                // A splittable child is split when it crosses the break, when it is already
                // mid-split (its end is not -1), or when enterSplit holds. The height passed down
                // is measured from the child's top, or from curEndY when the child is mid-split.
                // endY is the child's returned end moved into section coordinates: a child at 100
                // given 300 that returns 250 gives endY 350. Pass 1 or bPrep only asks the child
                // to prepare.
                JRVisiableResult dsComp = ( JRVisiableResult )vTemp.elementAt( i );
                boolean compEnterSplit = false;
                if( dsComp.getY() < maxYPos && dsComp instanceof SplittableDSComponent )
                {
                    SplittableDSComponent dsComponent = ( SplittableDSComponent )dsComp;
                    int endYOfLastPageOfComp = dsComponent.getEndYOfLastPage();
                    boolean hasCrossedPage = endYOfLastPageOfComp != -1;
                    int endY = 0;
                    if( dsComp.getY() + dsComp.getHeight( ) > maxYPos || hasCrossedPage ||
                    		                enterSplit(dsComp))
                    {
                        compEnterSplit = true;
						try {
                        endY = dsComp.getY() + Math.max(0, dsComponent.split(
                                pageNum
                                , maxYPos - ( hasCrossedPage ? curEndY : dsComp.getY() )
                                , pass == 1 || bPrep ));
						}
						catch( UserException e ){
                            if(JRLog.isError(2)) {
                                JRLog.error(2,e);
							}
							// Resetting startPage makes getSplittedComponentInPage return the
							// whole section again before the error is passed on.
							startPage = -1;
                            throw e;
						}

                        if( pass == 1 )
                        {
                            //如果crossTab对象超出了Section的高度,需要增高Section
                            int overHeight = 0;
                            // Only crosstabs can make this section taller. The part of the
                            // crosstab not yet shown is compared with the section's remaining
                            // height. Example: crosstab height 600 with 200 already shown needs
                            // 400, while a section of height 900 that ended at 600 has 300 left,
                            // so the height grows by 100 and finishYPos follows it.
                            if( dsComp instanceof JDSCrossTab )
                            {
                            	if(hasCrossedPage)
                            		overHeight = dsComp.getHeight( ) - endYOfLastPageOfComp- (getHeight( ) - endYOfLastPage);
                            	else
                            		overHeight =  dsComp.getY() + dsComp.getHeight( ) - getHeight( );
                                if( overHeight > 0 )
                                {
                                    setHeight( getHeight( ) + overHeight );//及时更新高度
                                    finishYPos = getHeight();
                                }
                            }
                        }
                        
                        // 成员未能在本页完成时，调整分页位置
                        if(
                           (( dsComp instanceof JDSCrossTab && dsComp.getY() + dsComp.getHeight( ) > endY )||   
                           ((!( dsComp instanceof JDSCrossTab ) && dsComp.getY() + dsComp.getHeight( ) > maxYPos )))
                            || !complete( dsComp ) )
                        {
                            // When the child does not finish on this page, the break moves to its
                            // end so that content below it waits. If bSet is already true it can
                            // only grow; otherwise it is replaced. For a mid-split child the end
                            // is moved into section space: previous end 400, child at 100 with
                            // stored end 250, and endY 600 give 400 + (600 - 100 - 250) = 650.
                            if( bSet )
                            {
                                //保证maxYPos单调增加
                                if( hasCrossedPage ){
                                    maxYPos = Math.max( maxYPos ,endYOfLastPage +
                                            ( endY - dsComp.getY() - endYOfLastPageOfComp ));
                                }
                                else{
                                    maxYPos = Math.max( maxYPos, endY );
                                }
                            }
                            else
                            {
                                if( hasCrossedPage )
                                    maxYPos = endYOfLastPage +
                                            ( endY - dsComp.getY() - endYOfLastPageOfComp );
                                else
                                    maxYPos = endY;
                                bSet= true;
                            }
                        }

                        if( pass == 2 )
                        {
                            finishYPos = Math.max( finishYPos
                                    , endYOfLastPage + ( endY - dsComp.getY() - endYOfLastPageOfComp ) );
                        }
                    }
                    if( pass == 2 )
                    {
                        // A finished child leaves unSplitChildren. A crosstab is judged by endY;
                        // other children are judged by the break and by complete().
                        if((( dsComp instanceof JDSCrossTab && dsComp.getY() + dsComp.getHeight( ) <= endY )||   
                                ((!( dsComp instanceof JDSCrossTab ) && dsComp.getY() + dsComp.getHeight( ) <= maxYPos 
                                		&& complete( dsComp ))))
                        )//已经完成了跨页
                         {
                            finishYPos = Math.max( finishYPos, dsComp.getY() + dsComp.getHeight( ) );
                            if( !bPrep )
                            {
                                unSplitChildren.removeElement( dsComponent );
                            }
                        }
                        // The child's piece for this page is added unless the child was split and
                        // returned zero or less while sitting below y 0.
                        if( !bPrep )
                        {
                            JRVisiableResult temp = dsComponent.getSplittedComponentInPage( pageNum );
                            if( !compEnterSplit || endY == 0 ||endY-dsComp.getY()>0)//存的不是空点的就加
                                 list.add( temp );
                        }
                    }
                }
            }
        }

        // The page ends at the break, or earlier if the section and every placed child end before
        // it.
        curEndY = Math.min( maxYPos, finishYPos );

        // A piece with no height after the first page would make no progress, so UserException
        // 300012 is raised with the section's label and the page number.
        if( section.getStartYPos( ) == curEndY && splittedParts.size( ) > 0  )
        {
            //下一页的section的起始位置和结束位置相同
            throw new UserException( 300012, new Object[]{
                    getTemplate( ).getLabel( this ), new Integer( pageNum )} , null);
        }

        // One is added to the span: start 0 and end 400 give height 401.
        section.setHeight( curEndY - section.getStartYPos( ) + 1 );
		addChildToSection( section, list );
		// Running the same page again, for example after a bPrep call, replaces its slot.
		// Otherwise the piece is appended, which needs pages to arrive in order with no gaps.
		if( splittedParts.size( ) == pageNum - startPage + 1 )
		    splittedParts.setElementAt( section, pageNum - startPage );
		else
            splittedParts.addElement( section );
        // Only a real run advances the stored end, so after a bPrep call the next call starts at
        // the same place.
        if( !bPrep )
            endYOfLastPage = curEndY;
		list = null;
		return curEndY;
	}
    
    /**
     * True when there is no creator or no current FLM; otherwise true only when the creator's
     * state code is 0.
     */
    public boolean isFinished( ){
        if( creator != null && creator.getCurFLM( ) != null &&  creator.getStateCode( ) != 0 ){
            return false;
        }else{
            return true;
        }
    }

	/**
	 * Sorts list by template index, then moves each entry out of this section into sec in that
	 * order.
	 */
	private void addChildToSection( DSSection sec, List list )
	{
        sortAscending( list, 0, list.size() - 1 );
		for( int i = 0; i < list.size( ); i++ )
		{
			JRObjectResult child = ( JRObjectResult )list.get(i);
            remove(child);
			sec.add(child);
		}
	}

    /**
     * In-place quicksort by getTemplateIndex over the inclusive range iBegin0 to iEnd0, with the
     * middle element as pivot. Equal keys may be swapped, so order among equal indexes is not
     * kept. An empty list gives iEnd0 -1 and returns at once. Example: [5,2,8] uses pivot 2, swaps
     * the first two entries, then sorts [5,8], giving [2,5,8].
     */
    private void sortAscending(List list, int iBegin0, int iEnd0){
        if(null != list && iEnd0 > iBegin0)
        {
            int iMid = (iEnd0 - iBegin0) / 2 + iBegin0;
            int iCurLow = iBegin0;
            int iCurHigh = iEnd0;
            int midIndex = ((JRObjectResult)list.get(iMid)).getTemplateIndex();
            int curLowIndex=-1;
            int curHighIndex=-1;
            while(iCurLow < iCurHigh) {
                curLowIndex = ((JRObjectResult)list.get(iCurLow)).getTemplateIndex();
                while(iCurLow < iEnd0 && curLowIndex < midIndex)
                    curLowIndex = ((JRObjectResult)list.get(++iCurLow)).getTemplateIndex(); 
                curHighIndex = ((JRObjectResult)list.get(iCurHigh)).getTemplateIndex();
                while(iCurHigh > iBegin0 && curHighIndex > midIndex)
                    curHighIndex=((JRObjectResult)list.get(--iCurHigh)).getTemplateIndex();
                if(iCurLow <= iCurHigh) {
                    if(iCurLow != iCurHigh)
                        Collections.swap(list, iCurLow, iCurHigh);
                    iCurLow++;
                    iCurHigh--;
                }
            }
            if(iBegin0 < iCurHigh)
                sortAscending(list, iBegin0, iCurHigh);
            if(iCurLow < iEnd0)
                sortAscending(list, iCurLow, iEnd0);
        }
    }
	
    
    /**
     * Builds the piece along X that fits maxWidth units from the previous end, and returns the new
     * end X. Unlike split, it sets no split-finish status and treats every layout child alike. It
     * also never splits a splittable child: in pass 2 the second loop adds every still-pending
     * child that starts left of the break, whole, and leaves it pending.
     */
    public int hsplit( int pageNum, int maxWidth, boolean bPrep) throws UserException,DSException,JRStopEngineException,JRScheduleException
	{
		//--- 创建新对象,用于将当前Component中需要显示在此页的信息分别拷贝到此新Component中
        
		DSSection section = new JDSSection();
		section.setTemplate( this.getTemplate( ));
		section.setTemplateIndex( ((JRObjectTemplate)this.getTemplate( )).getTemplateIndex( ));
		section.setDataStream( this.getDataStream( ));
		section.setRecordIndex( this.getRecordIndex( ));
		section.groupValue = this.groupValue;
		section.groupLevel = this.groupLevel;
		section.setY( this.getY( ) );
        section.setHeight( this.getHeight( ) );

        // This is the horizontal mirror of split. It keeps the X end in endYOfLastPage, so
        // vertical and horizontal splitting share this state, and the X start in the start-X field.
        int curEndX = endYOfLastPage;
		boolean firstPage = false;

		if( curEndX == -1 )
		{
			//第一页
            startPage = pageNum;
            curEndX = 0;
            section.setX(this.getX());

			//存储pageNum--Section的map
			splittedParts = new Vector();

            //缓存section中未分页成员
            unSplitChildren = (Vector)getChildren( ).clone();
            firstPage = true;
		}
	    section.setStartXPos( curEndX );

        int maxXPos = curEndX + maxWidth;
        int finishXPos = getWidth();//最大值,最小值是curEndX,保证Section全能显示

		boolean bSet = false;

        List list = new ArrayList();
		Vector DSFlowAndAbs = null;
		if(this.creator != null &&  creator.getCurFLM() != null ){
	        DSFlowAndAbs = creator.getCurFLM( ).currentResult.getChildren( );
		}
        int sizeFlowAndAbs = (DSFlowAndAbs == null ? 0 : DSFlowAndAbs.size( ));
        //Section内非分页成员的处理
        if( sizeFlowAndAbs > 0 )
        {
            for( int i = 0; i < sizeFlowAndAbs; i++ )
            {
			    JRVisiableResult child = ( JRVisiableResult )DSFlowAndAbs.elementAt( i );
                JRObjectTemplate jchild = ( JRObjectTemplate )child.getTemplate( );
                
                if( firstPage )unSplitChildren.remove( child );
                
                if( !bPrep )
                {
                	list.add( child );
                	section.add( child );
                }
                
                if( ( jchild ).bFSuppressed )
                {
                    //得到当前行的值
                    if( ((JRObjectTemplate) child.getTemplate( ) ).getSuppressed( child ) )
                    {
                        remove( child );
                        list.remove( child );
                        continue;
                    }
                }
                else if( ( jchild ).bNSuppressed )
                {
                    //如果不可见，则不需要添加到section中
                    remove( child );
                    list.remove( child );
                   continue;
                }

                if( !bPrep )section.remove( child );

                // Layout children push both the break and the finish out to their right edge, so
                // they are never cut.
                Rectangle r = child.getUnitBounds();
                finishXPos = Math.max( finishXPos, r.x + r.width );
                maxXPos = Math.max( maxXPos, r.x + r.width );
            }
        }
 
        firstPage = false;
        for( int pass = 1; pass <= 2; pass++ )
        {
            Vector vTemp = ( Vector )unSplitChildren.clone();
            int size = vTemp.size();
            for( int i = 0; i < size; i++ )
            {
                JRVisiableResult dsComp = ( JRVisiableResult )vTemp.elementAt( i );
                Rectangle r = dsComp.getUnitBounds();   
                if( r.x < maxXPos && !( dsComp instanceof SplittableDSComponent ) )   
                {
                    //  if object can wholely display in the maxXPos
                    if( r.x + r.width <= maxXPos )
                    {
                        if( pass == 2 )
                        {
                            if( !bPrep )
                            {
                                // Unlike split, this test ignores the page number: any child
                                // starting left of curEndX is wrapped in a DSReference.
                                if( r.x >= curEndX ){
                                    list.add( dsComp );
                                }
                                else{
                                    DSReference dsRef = new DSReference( );
                                    dsRef.setRefData( dsComp );
                                    list.add( dsRef );
                                }
                                unSplitChildren.removeElement( dsComp );
                            }
                            finishXPos = Math.max( finishXPos, r.x + r.width );
                            
                        }
                    }
                    else if( r.x > curEndX )
                    {
                        maxXPos = Math.min( maxXPos, r.x );
                        bSet = true;
                    }
                    else if( pass == 2 && !bPrep )
                    {
                        //如果不与当前结束点相等的都加个引用类
                        if( r.x == curEndX )
                        {
                            list.add( dsComp );
                        }
                        else
                        {
                            DSReference dsRef = new DSReference( );
                            dsRef.setRefData( dsComp );
                            list.add( dsRef );
                        }
                    }

                }
            }
            vTemp = ( Vector )unSplitChildren.clone();
            size = vTemp.size();
            for( int i = 0; i < size; i++ )
            {
                if( pass == 2 )
                {
                    JRVisiableResult dsComp = ( JRVisiableResult )vTemp.elementAt( i );
                    //简单处理可分割元素
                    if( dsComp.getX()< maxXPos )
					{
                        list.add( dsComp );
                    }
                }
            }
        }

        curEndX = Math.min( maxXPos, finishXPos );

        if( section.getStartXPos( ) == curEndX && splittedParts.size() > 0  )
        {
            throw new UserException( 300012, new Object[]{
                    getTemplate( ).getLabel( this ), new Integer( pageNum )}, null);
        }


        // No one is added here, unlike split: start 0 and end 800 give width 800.
        section.setWidth( curEndX - section.getStartXPos( ) );
		addChildToSection( section, list );
		if( splittedParts.size( ) == pageNum - startPage + 1 )
		    splittedParts.setElementAt( section, pageNum - startPage );
		else
            splittedParts.addElement( section );
        if( !bPrep )endYOfLastPage = curEndX;
		list = null;
		return curEndX;
	}
    
    @Override
    public Object clone( )
    {
        return dup(new JDSSection( ));
    }

    /**
     * Of this class's own fields, only hasOnNewPage, bCalculated and maySuppressedObjs are copied.
     * The Vector itself is shared rather than cloned, and creator, env and all split state stay at
     * their defaults in the copy.
     */
    public JDSSection dup( JDSSection obj )
    {
        super.dup( obj );
        obj.hasOnNewPage = hasOnNewPage;
        obj.bCalculated = bCalculated;
        obj.maySuppressedObjs = maySuppressedObjs;
        return obj;
    }

	/**
	 * Runs only when createTemp is set, and calls clearMem on each direct child that is a
	 * JDSSubReport; deeper descendants are not visited here.
	 */
	public void clearMem() {
		if( createTemp ) {
			Vector children = getChildren();
			for( int i = 0; i < children.size(); i++ ) {
				Object obj = children.elementAt( i );
				if( obj instanceof JDSSubReport )
					((JDSSubReport)obj).clearMem();
			}
		}
	}

	/**
	 * Makes a subreport enter splitting even when it fits, provided both this section and the
	 * subreport have block lists.
	 */
	private boolean enterSplit(JRVisiableResult dsComp) {
        return blockH != null && dsComp instanceof JDSSubReport && ((JDSSubReport)dsComp).getBlockH() != null;
	}

	/**
	 * A child counts as complete unless this section has blockH, the child is a subreport, and its
	 * non-empty block list size differs from currentBlockN.
	 */
	private boolean complete(JRVisiableResult dsComp) {
		Vector tempB;
		return blockH == null || !( dsComp instanceof JDSSubReport ) ||
            (tempB = ((JDSSubReport)dsComp).getBlockH()) == null ||  
            tempB.size() == 0 || tempB.size() == currentBlockN;
	}
	
	/**
	 * True only when the result's ExportToDHTML property holds false and the engine is producing
	 * DHTML. It expects that property to exist with a Boolean value, and env to be set whenever
	 * the value is false.
	 */
	public boolean isSuppressedForExportType( JRObjectResult result ) {
		Propertiable isToDHTML = result.getPropertyByName( "ExportToDHTML" );
		boolean ret = false;
		if( !( (Boolean)isToDHTML.getObject() ).booleanValue() ) {
			if( env.engine.isDHTML() ) {
				ret = true;
			}
		}
		return ret;
	}

  	
  	public boolean isSuppresslastPageFooter() {
		return suppresslastPageFooter;
	}

	public void setSuppresslastPageFooter(boolean suppresslastPageFooter) {
		this.suppresslastPageFooter = suppresslastPageFooter;
	}

	public boolean isIncFooterHeight() {
		return incFooterHeight;
	}

	public void setIncFooterHeight(boolean incFooterHeight) {
		this.incFooterHeight = incFooterHeight;
	}
	
	public boolean hasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasAbsChild) {
		this.hasChild = hasAbsChild;
	}

	public boolean isDHTML;
    /**
     * Only the creator is dropped. env still points at the creator's env, so suppressObjs and
     * isSuppressedForExportType keep working, while methods guarded by creator do nothing.
     */
    public void releaseReferences() {
        creator = null;
    }

}
