/*
 * Turns a report crosstab template into the header, aggregate and width definitions a crosstab
 * builder reads, feeds that builder row records or cube data, and lays the finished crosstab out
 * as a report result object. A caller runs one of the two prepareFetchRecords overloads first: the
 * one with a record is for row data, and the one without is for cube data. Each creates a fresh
 * CTCrossTab and its builder and resolves header cells and width bindings. Then fetchNewRecord or
 * fetchDataFromCube supplies data, finishFetchRecords completes the builder, and
 * createJRObjectResult asks a recycled JDSCrossTab to place the children in the usable space. Most
 * definition getters scan the template's children once and cache the result in fields, so later
 * template changes are not seen.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.connect.Record;
import jet.crosstab.CTAggDef;
import jet.crosstab.CTAggregater;
import jet.crosstab.CTBuilder;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTCrossTabDef;
import jet.crosstab.CTHdrDef;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine8.dbbuffer.RecordFake;
import jet.datastream.JRObjectResult;
import jet.exception.UserException;
import jet.formula.Aggregation;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptSection;
import jet.rptservice.util.ReportTools;
import jet.udo.JRGroupListener;
import jet.util.DbDatasourceable;

/**
 * Serves as the definition source for CTCrossTab, which is built with this object, and as a group
 * listener. One instance holds the builder, the cached definitions and the needNewSpace flag
 * between calls, and its data-feeding methods are synchronized on it.
 */
public class JCrossTabCreater implements CTCrossTabDef, JRGroupListener
{
    /**
     * Replaced by each prepareFetchRecords call. fetchNewRecord, fetchDataFromCube and
     * getAggregater dereference it without a null check, so one of the prepare overloads must run
     * before them.
     */
    private CTBuilder       builder;
    private CTCrossTab      ctCrosstab;
    private JetRptCTCrossTab    rptCrossTab;    //report crosstab.
    private JRecordModel    recordModel;
    private int                 useableWidth;
    private int                 useableHeight;
    /**
     * Holds the JDSCrossTab most recently set up by initJDSCrossTab, whether or not its layout
     * succeeded. getJDSCrossTab returns it.
     */
    private JDSCrossTab         layoutMachine;
    private boolean             isLogicMode;
    /**
     * Carries across createJRObjectResult calls whether the last failed layout asked for new
     * space. It is cleared after a successful layout.
     */
    private boolean             needNewSpace;
    //measure dimension name list
    private Vector          meaDimNames;
    /**
     * Set to true only by the record-less prepareFetchRecords. Nothing shown resets it, so it
     * stays true for the life of the instance.
     */
    private boolean         isCubeData;
    private JReportEngine engine;
    /**
     * Tells the builder whether any special aggregate field exists. prepareAggFlds sets it to true
     * when it meets one.
     */
    private boolean needCalSpFuc = false;
    private boolean isEmptyCrosstab;

    public JCrossTabCreater( JetRptCTCrossTab rptCrossTab )
    {
        this.rptCrossTab = rptCrossTab;
    }

    public int getSectionBranch()
    {
        JetRptSection part = (JetRptSection)rptCrossTab.getParent();
        return part.getBranchIdx();
    }


    public void setTemplate(JRObjectTemplate rptobj)
    {
        //do nothing;
    }
    /**
     * create the crosstab result for the record.
     * @return the JRObjectResult, or null if it could not be created in the current space.
     */
    public final JRObjectResult createJRObjectResult( JReportEngine engine,
                                                      JetRptCTCrossTab rptCrossTab,
                                                      JRecord record ) throws UserException
    {
        // The flag is handed to the layout object before it builds its children, so a retry after
        // a space failure can take the new-space path.
        JDSCrossTab dscrosstab = initJDSCrossTab( engine );
        dscrosstab.setNeedNewSpace( needNewSpace );
        // On success the flag is cleared. On failure it is raised only if the layout object
        // reports that it needs new space; otherwise it keeps its earlier value, and the null
        // return tells the caller nothing was placed.
        if( dscrosstab.createDSChildren(record) )
        {
            if( needNewSpace )
            {
                needNewSpace = false;
            }
            return dscrosstab;
        }
        else
        {
            if( dscrosstab.isNeedNewSpace() )
            {
                needNewSpace = true;
            }
            return null;
        }
    }

    private JDSCrossTab initJDSCrossTab( JReportEngine engine )
    {
        // The layout object comes from the engine's recycler, keyed by the template's object type,
        // and every setting below is applied before the object is returned.
        JDSCrossTab dscrosstab = (JDSCrossTab)engine.getRecycler()
                .recycleADSObject( rptCrossTab.getObjectType() );
        dscrosstab.setUseableWidth( useableWidth );
        dscrosstab.setUseableHeight( useableHeight );
        dscrosstab.setLogicMode( isLogicMode );
        // layoutMachine is assigned before the definition is attached, so getJDSCrossTab reports
        // this object even if a later step throws.
        layoutMachine = dscrosstab;
        dscrosstab.setDefination( engine, ctCrosstab, this );
        dscrosstab.setTemplate( rptCrossTab );
        // The page width is the same usable width set just above.
        dscrosstab.setPageWidth(useableWidth);
        dscrosstab.setLocale(engine.locale);
        dscrosstab.setTimeZone( engine.timezone );
        dscrosstab.setEmpty( isEmptyCrosstab );
        return dscrosstab;
    }

    /**
     * prepare engine for fetching cube data.
     */
    public synchronized void prepareFetchRecords()
    {
        // Marks the data as cube data so that getAggregater builds name strings instead of
        // Aggregation arrays.
        isCubeData = true;
        ctCrosstab   = new CTCrossTab( this );
        builder  = ctCrosstab.getBuilder();
        builder.setEmptyCrosstab( isEmptyCrosstab );
        // This throwaway layout object only exists so the template can decide vertical layout. No
        // record is available here, so null is passed.
        JDSCrossTab dsCrossTab = new JDSCrossTab();
        dsCrossTab.setTemplate( rptCrossTab );
        boolean verticalLayout = rptCrossTab.getVerticalLayout( dsCrossTab, null );

        // The measure count is the length of the aggregate definition array, including null gaps
        // left by unused indexes.
        builder.setMeasureNum( getAggDefs().length );
        if( rptCrossTab.repeatAgg.get() )
        {
            builder.setMeasureTitleFirst( true );
        }
        builder.setVerticalLayout( verticalLayout );
        builder.init();

        // Reset before getColAggFields runs, because the first call into prepareAggFlds may set it
        // to true. It is passed to the builder only after that call, at the setNeedCalSpFuc step.
        needCalSpFuc = false;
        builder.setLayout(rptCrossTab.bNRowTotalOnTop, rptCrossTab.bNColumnTotalOnLeft);

        //get dimensions of width
        JetRptCTAggField[][] colAggs = getColAggFields();
        // colAggs always has at least one row (column header depth plus one), so colAggs[0]
        // exists. Each column aggregate slot gets exactly one binding value: a record-model index
        // and a default width.
        int[][][] colBVRMIndex = new int[colAggs.length][ colAggs[0].length ][ 1 ];
        Object[][][] colDefValues = new Object[colAggs.length][ colAggs[0].length ][ 1 ];
        for( int i=0; i<colAggs.length; i++ )
        {
            for( int j=0; j<colAggs[i].length; j++ )
            {
                if( colAggs[i][j] != null )
                {
                    colBVRMIndex[i][j][0] = -1;//used to get the dynamic width
                    // With no record to bind, the default width is the field's fixed iNWidth.
                    colDefValues[i][j][0] = new Integer( colAggs[i][j].iNWidth );
                }
                else
                {
                    //use 0 width when the agg field is missing
                    colDefValues[i][j][0] = new Integer( 0 );
                }
            }
        }
        builder.getXRoot().setColBindValueRMIndex( colBVRMIndex );
        builder.getXRoot().setColDefaultValues( colDefValues );

        JetRptCTAggField[][] rowAggs = getRowAggFields();
        // The last dimension has length zero, so row aggregates carry no bound values.
        int[][][] rowBVRMIndex = new int[rowAggs.length][ rowAggs[0].length ][ 0 ];
        Object[][][] rowDefValues = new Object[rowAggs.length][ rowAggs[0].length ][ 0 ];
        builder.getYRoot().setRowBindValueRMIndex( rowBVRMIndex );
        builder.getYRoot().setRowDefaultValues( rowDefValues );
        // The first-level bindings are given a null record, so only the default values can apply.
        builder.getXRoot().setColBindValues( null, colBVRMIndex[0], colDefValues[0] );
        builder.getYRoot().setRowBindValues( null, rowBVRMIndex[0], rowDefValues[0] );
        builder.setNeedCalSpFuc( needCalSpFuc );
        // no record to find the header cells in: the headers keep their levels, each of no cell
        int[] colRMIndex = new int[getColDefs().length], rowRMIndex = new int[getRowDefs().length];
        java.util.Arrays.fill( colRMIndex, -1 );
        java.util.Arrays.fill( rowRMIndex, -1 );
        builder.getXRoot().setHdrRMIndex( colRMIndex );
        builder.getYRoot().setHdrRMIndex( rowRMIndex );
    }

    public synchronized void prepareFetchRecords(JRecord record)
    {
        ctCrosstab   = new CTCrossTab( this );
        builder  = ctCrosstab.getBuilder();
        builder.setEmptyCrosstab( isEmptyCrosstab );
        // A RecordFake record is flagged to the builder before init.
        if(record instanceof RecordFake)
            builder.setFakeRecord(true);
        //if vertical layout
        JDSCrossTab dsCrossTab = new JDSCrossTab();
        dsCrossTab.setTemplate( rptCrossTab );
        boolean verticalLayout = rptCrossTab.getVerticalLayout( dsCrossTab, record );

        builder.setMeasureNum( getAggDefs().length );
        if( rptCrossTab.repeatAgg.get() )
        {
            builder.setMeasureTitleFirst( true );
        }
        builder.setVerticalLayout( verticalLayout );
        builder.init();

        needCalSpFuc = false;
        // Resolves header and width cells against this record's model. Through getColAggFields it
        // can also raise needCalSpFuc, which is why setNeedCalSpFuc comes after it.
        setRMIndex(record);

        builder.setNeedCalSpFuc(needCalSpFuc);
        builder.setLayout(rptCrossTab.bNRowTotalOnTop, rptCrossTab.bNColumnTotalOnLeft);
    }

     /**
     * add a record to the crosstab builder.
     */
    public synchronized void fetchNewRecord(Record record)
    {
        builder.addRecord(record);
    }

    public synchronized void fetchDataFromCube( CubeCursor cursor ) throws UserException
    {
        // Engine, dataset and the empty flag are pushed to the builder just before the cube is
        // read, so values set after prepareFetchRecords still apply.
        builder.setEmptyCrosstab( isEmptyCrosstab );
        builder.setDataSet( ReportTools.getDataSet(rptCrossTab) );
        builder.setEngine( engine );
        builder.fetchDataFromCube( cursor );
    }

    public synchronized void fetchDataFromCube()
    {
        builder.fetchDataFromCube();
    }

    /**
     * finish fetching records
     */
    public void finishFetchRecords()
    {
        if (builder == null) // no record came (a query of no rows): a crosstab of none, as CrosstabCreator prepares one without a group tree
            prepareFetchRecords();
        builder.finish();
    }

    /**
     * not supported.
     */
    public DbDatasourceable getDataSrc() {
        throw new RuntimeException("Not implemented yet");
    }

    //----------definition methods----------------//

    private CTHdrDef[]      rowDefs = null;
    private CTHdrDef[]      colDefs = null;
    private CTAggDef[]      aggDefs = null;
    private JetRptCTAggField[][] colAggFlds = null;
    private JetRptCTAggField[][] rowAggFlds = null;
    private JetRptCTAggSpecialField[][][] aggSpecFlds = null;
    private JetRptCTAggField[][] allAggs = null;
    private Vector aggSpecFields = new Vector();
    public CTHdrDef[] getRowDefs()
    {
        // Cached after the first call. The template's children are not rescanned even if they
        // change later.
        if( rowDefs != null )
        {
            return rowDefs;
        }
        Vector tempRowDefs = new Vector();
        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTHdDBField )
            {
                JetRptCTHdDBField dbField = (JetRptCTHdDBField)child;
                // Only headers not marked as X headers become row headers, and each is placed at
                // the slot given by its depth.
                if( !dbField.bNIsXHeader )
                {
                    int depth = dbField.iNDepth;
                    //the size is large enough.
                    if( depth >= tempRowDefs.size() )
                    {
                        // setSize pads with nulls, so skipped depths stay null. For example,
                        // headers at depths 0 and 2 give an array of length 3 with null at 1. When
                        // two headers share a depth, the later child wins.
                        tempRowDefs.setSize( depth + 1 );
                    }
                    tempRowDefs.setElementAt( dbField, depth );
                }
            }
        }
        rowDefs = new CTHdrDef[tempRowDefs.size()];
        tempRowDefs.copyInto( rowDefs );
        return rowDefs;
    }

    public CTHdrDef[] getColDefs()
    {
        if( colDefs != null )
        {
            return colDefs;
        }

        Vector tempColDefs = new Vector();
        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTHdDBField )
            {
                JetRptCTHdDBField dbField = (JetRptCTHdDBField)child;
                // Same scheme as getRowDefs, but for headers marked as X headers.
                if( dbField.bNIsXHeader )
                {
                    int depth = dbField.iNDepth;
                    //the size is large enough.
                    if( depth >= tempColDefs.size() )
                    {
                        tempColDefs.setSize( depth + 1 );
                    }
                    tempColDefs.setElementAt( dbField, depth );
                }
            }
        }
        colDefs = new CTHdrDef[tempColDefs.size()];
        tempColDefs.copyInto( colDefs );
        return colDefs;
    }

    public CTAggDef[] getAggDefs()
    {
        if( aggDefs != null )
        {
            return aggDefs;
        }

        Vector tempAggs = new Vector();
        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTAggInfo )
            {
                JetRptCTAggInfo info = (JetRptCTAggInfo)child;
                // Aggregate definitions are placed by iNIndex, with null gaps for unused indexes.
                // A later child with the same index replaces an earlier one.
                int index = info.iNIndex;
                //the size is large enough.
                if( index >= tempAggs.size() )
                {
                    tempAggs.setSize( index + 1 );
                }
                tempAggs.setElementAt( info, index );
            }
        }
        aggDefs = new CTAggDef[tempAggs.size()];
        tempAggs.copyInto( aggDefs );
        return aggDefs;
    }

    private JetRptCTAggField[][] getAllAggFlds()
    {
        if( allAggs != null )
        {
            return allAggs;
        }
        int aggCount = getAggDefs().length;

        int colLen = getColDefs().length+1;
        // One row per column depth, from 0 through the column header count, and one column per
        // aggregate index. A field whose xdepth or index falls outside these bounds throws
        // ArrayIndexOutOfBoundsException.
        allAggs = new JetRptCTAggField[colLen][aggCount];

        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTAggField )
            {
                JetRptCTAggField aggfld = (JetRptCTAggField)child;
                // Only the column depth is used, so fields that differ only in row depth overwrite
                // one another, and the last child wins.
                allAggs[aggfld.xdepth.get()][aggfld.index.get()] = aggfld;
            }
        }
        return allAggs;
    }

    Vector getAggSpecFld()
    {
        // The cache test is emptiness, so a template with no special fields is rescanned on every
        // call.
        if( aggSpecFields.isEmpty()  )
        {
            Vector children = rptCrossTab.getChildren();
            for( int i=0; i<children.size(); i++ )
            {
                Object child = children.elementAt(i);
                if( child instanceof JetRptCTAggSpecialField )
                {
                    JetRptCTAggSpecialField aggSpecFld = (JetRptCTAggSpecialField)child;

                    int idx = aggSpecFld.iNIndex;
                    //the size is large enough.
                    if( idx >= aggSpecFields.size()  )
                    {
                        aggSpecFields.setSize( idx + 1 );
                    }
                    // Positions follow iNIndex, so the vector can be indexed by aggregate index,
                    // with nulls where no special field exists.
                    aggSpecFields.setElementAt( aggSpecFld, idx );
                }
            }
        }
        return aggSpecFields;
    }

    private boolean isAggSpecFld( int index )
    {
        Vector flds = getAggSpecFld();
        // Indexes past the end of the vector have no special field. This happens when the
        // highest-index aggregates are all normal fields.
        if( index >= flds.size() )
        {
            return false;
        }
        return flds.elementAt( index ) != null;
    }

    /**
     * Built fresh on each call, not cached. It keeps the children's order and excludes special
     * fields.
     */
    public Vector getNormalAggFlds()
    {
        Vector ret = new Vector();
        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTAggField && !(child instanceof JetRptCTAggSpecialField) )
            {
                ret.add( child );
            }
        }
        return ret;
    }

    private JetRptCTAggField[][] getColAggFields()
    {
        if( colAggFlds == null )
        {
            prepareAggFlds();
        }
        return colAggFlds;
    }

    private JetRptCTAggField[][] getRowAggFields()
    {
        if( rowAggFlds == null )
        {
            prepareAggFlds();
        }
        return rowAggFlds;
    }

    public JetRptCTAggSpecialField[][][] getAggSpecFields()
    {
        if( aggSpecFlds == null )
        {
            prepareAggSpecFlds();
        }
        return aggSpecFlds;

    }
    private void prepareAggSpecFlds()
    {
        int aggCount = getAggDefs().length;

        int colLen = getColDefs().length+1;
        int rowLen = getRowDefs().length+1;

        // Indexed by column depth, then row depth, then aggregate index. Each depth dimension is
        // the header count plus one.
        aggSpecFlds = new JetRptCTAggSpecialField[colLen][rowLen][aggCount];

        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTAggSpecialField )
            {
                JetRptCTAggSpecialField aggSpecFld = (JetRptCTAggSpecialField)child;

                int xdepth = aggSpecFld.iNXDepth;
                int ydepth = aggSpecFld.iNYDepth;

                int idx = aggSpecFld.iNIndex;
                aggSpecFlds[xdepth][ydepth][idx] = aggSpecFld;
            }
        }

    }

    private void prepareAggFlds()
    {

        int aggCount = getAggDefs().length;

        // v is the template's vertical flag and b is how many aggregates sit side by side along
        // one axis.
        boolean v = false;
        int b = 0;
        v = rptCrossTab.bNVerticalLayout;
        b = rptCrossTab.iNBoundaryValue;
        // A boundary of zero or less means no wrapping: all aggregates go along one axis.
        b = b <= 0 ? aggCount : b;
        //get the min and make 0 suported
        b = Math.min( aggCount, b );

        // For 5 aggregates and boundary 2, horizontal layout gives 2 columns holding indexes 0 and
        // 1, and 3 rows holding indexes 0, 2 and 4. Vertical layout swaps the axes: 3 columns
        // holding 0, 2 and 4, and 2 rows holding 0 and 1. With no aggregates, b becomes 0, and
        // (int) of the NaN from 0.0/0 is 0, so both arrays get zero slots.
        int colCount = v ? (int)Math.ceil( (double)aggCount/b ) : b;
        int[] colAggIdx = new int[ colCount ];
        int colLen = getColDefs().length+1;
        int rowLen = getRowDefs().length+1;

        for( int i=0; i<colAggIdx.length; i++ )
        {
            colAggIdx[i] = v ? i*b : i;
        }
        // Each slot keeps only the field for the first aggregate of its group; those fields supply
        // the width bindings in the prepare methods.
        colAggFlds = new JetRptCTAggField[colLen][colCount];

        int rowCount = v ? b: (int)Math.ceil( (double)aggCount/b );
        int[] rowAggIdx = new int[rowCount];
        for( int i=0; i<rowAggIdx.length; i++ )
        {
            rowAggIdx[i] = v ? i : i*b;
        }
        rowAggFlds = new JetRptCTAggField[rowLen][rowCount];

        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTAggField )
            {
                if( child instanceof JetRptCTAggSpecialField )
                {
                    needCalSpFuc = true;
                }
                JetRptCTAggField aggField = (JetRptCTAggField)child;
                int x = aggField.iNXDepth;
                int y = aggField.iNYDepth;

                int index = aggField.iNIndex;

                // A field fills a column slot at its own column depth when its index starts a
                // column group. When several fields share that depth and index but differ in row
                // depth, the later child wins.
                for( int col=0; col<colCount; col++ )
                {
                    if( index == colAggIdx[col] )
                    {
                        colAggFlds[x][col] = aggField;
                    }
                }
                //aggField include special field
                if( x == 0 )
                {
                    // Only fields at column depth 0 fill row slots, each at its own row depth.
                    for( int row=0; row<rowCount; row++ )
                    {
                        if( index == rowAggIdx[row] )
                        {
                            rowAggFlds[y][row] = aggField;
                        }
                    }
                }
            }
        }
    }

    public int whenAggregate()
    {
        return 0;
    }

    public CTAggregater getAggregater()
    {
        JCTAggregater aggregater = new JCTAggregater();

        Vector tempAggs = new Vector();

        Vector children = rptCrossTab.getChildren();
        for( int i=0; i<children.size(); i++ )
        {
            Object child = children.elementAt(i);
            if( child instanceof JetRptCTAggInfo )
            {
                JetRptCTAggInfo info = (JetRptCTAggInfo)child;
                int index = info.iNIndex;
                //the size is large enough.
                if( index >= tempAggs.size() )
                {
                    tempAggs.setSize( index + 1);
                }
                // The based field, when present and not empty, takes the place of the relative
                // field, and unlike the relative field it is not upper-cased.
                String bvBasedField = info.getBasedField();
                if (bvBasedField != null && !bvBasedField.equals(""))
                {
                    // Null function and relative field values are replaced by empty strings and
                    // written back into the template's info object before they are used.
                    if(!isCubeData)
                    {
                        if(info.sNFunction == null)
                            info.sNFunction = "";
                        if (info.sNRelativeField == null)
                            info.sNRelativeField = "";
                        // Row data gets the Aggregation array from Aggregation.mapCode, and
                        // special-field indexes get null.
                        tempAggs.setElementAt(isAggSpecFld( index ) ? null :
                                               Aggregation.mapCode(info.sNFunction,
                                bvBasedField, "", true), index);
                    }
                    else
                    {
                        if(info.sNFunction == null)
                            info.sNFunction = "";
                        if (info.sNRelativeField == null)
                            info.sNRelativeField = "";
                        // Cube data gets a plain name: the field followed by the function. For
                        // example, field SALES with function Sum gives SALESSum.
                        tempAggs.setElementAt(isAggSpecFld(index) ? null :
                                              bvBasedField + info.sNFunction, index);
                    }
                }
                else if(!isCubeData)
                {
                    if(info.sNFunction == null)
                        info.sNFunction = "";
                    if(info.sNRelativeField == null)
                        info.sNRelativeField = "";
                    tempAggs.setElementAt(isAggSpecFld(index) ? null : Aggregation.mapCode(info.sNFunction,
                            info.sNRelativeField.toUpperCase(), "", true),
                                          index);
                }
                else
                {
                    if(info.sNFunction == null)
                        info.sNFunction = "";
                    if(info.sNRelativeField == null)
                        info.sNRelativeField = "";
                    // The relative field is upper-cased before the function is appended.
                    tempAggs.setElementAt(isAggSpecFld(index) ? null : info.sNRelativeField.toUpperCase() + info.sNFunction,
                                          index);
                }


            }
        }
        if (!isCubeData)
        {
            // Every slot is added in index order, including nulls for special fields and gaps, so
            // positions in the aggregater match aggregate indexes.
            for( int i=0; i<tempAggs.size(); i++ )
            {
                Aggregation[] cur = (Aggregation[])tempAggs.elementAt(i);
                aggregater.addAggs(cur);
            }
        }

        // Only the first call's list is kept. Later calls still build a new aggregater but leave
        // the names unchanged.
        if( meaDimNames == null )
            meaDimNames = tempAggs;
        // The builder must already exist. The count includes null slots, so it equals the highest
        // aggregate index plus one.
        builder.setAggNum( tempAggs.size() );
        return aggregater;
    }

    public Object getXTotalDesc()
    {
        // Both axes use the fixed label "Total".
        return "Total";
    }
    public Object getYTotalDesc()
    {
        return "Total";
    }
    private void setRMIndex( JRecord record )
    {
        JRecordModel rm = record.getRecordModel();

        CTHdrDef[] coldefs = getColDefs();
        int length = coldefs.length;
        int[] colRMIndex = new int[length];
        int[] colSortRMIndex = new int[length], colOrder = new int[length];

        //for column headers
        for( int i=0; i<length; i++ )
        {
            // Each column header's field name is looked up as a cell in the record model. A
            // missing cell leaves -1 and logs an error with the header position and field name.
            colRMIndex[i] = rm.indexOfCell(coldefs[i].getFldName());
            // The definitions here come from getColDefs, whose entries are header fields, so the
            // cast gives access to their sort order.
            colOrder[i] = ((JetRptCTHdDBField) coldefs[i]).sortOrder.get();
             if( colRMIndex[i] == -1 )
             {
                 if( JRLog.isError(2) )
                     JRLog.error(2, 2300010, new Object[]{new Integer(i), coldefs[i].getFldName()});
             }

            //if the sort field isn't empty.
            String sortBy = coldefs[i].getSortFldName();
            // A header with no sort field gets -1 as its sort index.
            if( sortBy != null && sortBy.length()>0 )
            {
                colSortRMIndex[i] = rm.indexOfCell(sortBy);
            }
            else
            {
                colSortRMIndex[i] = -1;
            }
        }
        //set the column rnindex
        builder.getXRoot().setHdrRMIndex( colRMIndex );
        builder.getXRoot().setHdrSortRMIndex( colSortRMIndex );
        builder.getXRoot().setHdrSortOrder( colOrder );

        //for rows
        CTHdrDef[] rowdefs = getRowDefs();
        length = rowdefs.length;
        int[] rowRMIndex = new int[length];
        int[] rowSortRMIndex = new int[length], rowOrder = new int[length];

        for( int i=0; i<length; i++ )
        {
            // The same lookups are done for row headers, logging a separate error code when a
            // field is missing.
            rowRMIndex[i] = rm.indexOfCell(rowdefs[i].getFldName());
            rowOrder[i] = ((JetRptCTHdDBField) rowdefs[i]).sortOrder.get();
             if( rowRMIndex[i] == -1 )
             {
                 if( JRLog.isError(2) )
                    JRLog.error(2, 2300011, new Object[]{new Integer(i), rowdefs[i].getFldName()});
             }

            //if the sort field isn't empty.
            String sortBy = rowdefs[i].getSortFldName();
            if( sortBy != null && sortBy.length()>0 )
            {
                rowSortRMIndex[i] = rm.indexOfCell(sortBy);
            }
            else
            {
                rowSortRMIndex[i] = -1;
            }
        }
        builder.getYRoot().setHdrRMIndex( rowRMIndex );
        builder.getYRoot().setHdrSortRMIndex( rowSortRMIndex );
        builder.getYRoot().setHdrSortOrder( rowOrder );

        //get dimensions of width
        JetRptCTAggField[][] colAggs = getColAggFields();
        int[][][] colBVRMIndex = new int[colAggs.length][ colAggs[0].length ][ 1 ];
        Object[][][] colDefValues = new Object[colAggs.length][ colAggs[0].length ][ 1 ];
        for( int i=0; i<colAggs.length; i++ )
        {
            for( int j=0; j<colAggs[i].length; j++ )
            {
                if( colAggs[i][j] != null )
                {
                    //for binding value
                    if( colAggs[i][j].cFWidth != null )
                    {
                        colBVRMIndex[i][j][0] = rm.indexOfCell( colAggs[i][j].cFWidth.toUpperCase() );
                    }
                    else
                    {
                        colBVRMIndex[i][j][0] = -1;
                    }

                    //for default value
                    colDefValues[i][j][0] = new Integer( colAggs[i][j].iNWidth );
                }
                else
                {
                    // An empty column aggregate slot defaults to zero width, and its binding index
                    // keeps the array's initial 0.
                    colDefValues[i][j][0] = new Integer( 0 );
                }
            }
        }
        builder.getXRoot().setColBindValueRMIndex( colBVRMIndex );
        builder.getXRoot().setColDefaultValues( colDefValues );

        JetRptCTAggField[][] rowAggs = getRowAggFields();
        // Row aggregates carry no bound values, as in the record-less prepare.
        int[][][] rowBVRMIndex = new int[rowAggs.length][ rowAggs[0].length ][ 0 ];
        Object[][][] rowDefValues = new Object[rowAggs.length][ rowAggs[0].length ][ 0 ];
        builder.getYRoot().setRowBindValueRMIndex( rowBVRMIndex );
        builder.getYRoot().setRowDefaultValues( rowDefValues );

        //set bind values for the first level
        builder.getXRoot().setColBindValues( record, colBVRMIndex[0], colDefValues[0] );
        builder.getYRoot().setRowBindValues( record, rowBVRMIndex[0], rowDefValues[0] );
    }


    /**
     * set useable height
     * should call before create JRObjectResult
     */
    public void setUseableHeight(int useableHeight)
    {
        this.useableHeight = useableHeight;
    }

    /**
     * set useable width
     * should call before create JRObjectResult
     */
    public void setUseableWidth(int useableWidth)
    {
        this.useableWidth = useableWidth;
    }

    /**
     * Returns the layoutMachine.
     * @return JDSCrossTab
     */
    public JDSCrossTab getJDSCrossTab()
    {
        return layoutMachine;
    }

    /**
     * set LogicMode
     * should call before create JRObjectResult
     */
    public void setLogicMode(boolean isLogicMode)
    {
        this.isLogicMode = isLogicMode;
    }

    /**
     * set Record Model info
     */
    public void setRecordModel(JRecordModel recordModel)
    {
        this.recordModel = recordModel;
    }

    /**
     * get need new space info
     * usually used when failed create JRObjectResult
     */
    public boolean isNeedNewSpace()
    {
        return needNewSpace;
    }

    /**
     * set need new space info
     * should call before create JRObjectResult
     */
    public void setNeedNewSpace(boolean needNewSpace)
    {
        this.needNewSpace = needNewSpace;
    }

    /**
     * Returns null until getAggregater has been called.
     */
    public Vector getMeaDimNames()
    {
        return this.meaDimNames;
    }

    public void setEngine( JReportEngine engine )
    {
        this.engine = engine;
    }

    /**
     * Read when the builder and the layout object are set up, so it must be set before
     * prepareFetchRecords or createJRObjectResult to take effect there.
     */
    public void setEmptyCrosstab( boolean isEmptyCrosstab )
    {
        this.isEmptyCrosstab = isEmptyCrosstab;
    }
}
