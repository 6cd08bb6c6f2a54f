/*
 * Builds the chart data model for a chart element from data stream results and, when a chart
 * conditional is attached, works out which conditional formatting expression matches each plotted
 * point. init parses the ChartDefinition. createChartDataSetModel then fetches datasets through
 * getChartDatasets and orders category and series values with sort. It converts each DbValue to a
 * plain Java object with getChartData and stores categories, series and a data cube on the
 * platform. Finally it configures and initialises a ChartDataSetModel from platform properties.
 * Once the model is initialised, creatConditionalProperties walks its data, rebuilds typed records
 * with creatDbValue and evaluates them through getExpressionIndex, using the sum helpers for
 * percent values. The SQL type, precision and scale captured in the data pass reach the
 * conditional pass through fields and the DSChartConditional object, so the data pass must run
 * first.
 */
package jet.datastream;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartTypeInfo;
import chart.data.ChartValueMap;
import chart.util.ChartProprtyManage;

import com.mirevo.util.JRLog;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.chartConditionFC.cache.CacheChartInfo;
import jet.datastream.chartConditionFC.cache.CacheShowValue_ConditionInfo;
import jet.datastream.chartConditionFC.cache.ConditionalExportTimeInfo;
import jet.datastream.chartConditionFC.calculating.CalculatingManager;
import jet.datastream.chartConditionFC.context.ExpressionContext;
import jet.datastream.chartConditionFC.context.ExpressionContextImpl;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ControlledProperty;
import jet.util.CharBinaryFormat;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

public class DSChartDataLoader
{

   /**
    * Encodings used by makeStringValueMap to reformat DbChar values. Which platform property feeds
    * each one depends on whether the first dataset has a Z axis: for 3D charts GroupValueFormat
    * goes to Z and SeriesValueEncoding to X, otherwise the other way round.
    */
   protected String encodingX, encodingZ;

   protected DSChartPlatform platform;
   protected ChartDefinition def;
   /**
    * Set by loadData on its first call so that later calls return at once.
    */
   private boolean inited = false;
   /**
    * Type, precision and scale of the first non-null category and series values met in
    * createChartDataSetModel. They are copied into the DSChartConditional only while it is not yet
    * ready, and stay 0 when every value is null.
    */
   int categorySqlType = 0;
   int seriesSqlType = 0;
   int categoryPrecision = 0;
   int seriesPrecision = 0;
   int categoryScale = 0;
   int seriesScale = 0;
   /**
    * One row per dataset holding {sql type, precision, scale} of that dataset's first non-null
    * value. Row 0, entry 0 also decides the value SQL type code given to the model.
    */
   int[][] showValueDbValueType;
   /**
    * Copied from the model after model.init. In creatConditionalProperties, when only a category
    * exists, this flag or swapGroup selects the series-by-category loop instead of the single-row
    * loop.
    */
   boolean turnedXZ;
   /**
    * True only when the model can switch groups and has swapped them. It makes the conditional
    * pass build series values with the category column's name and types, and the other way round.
    */
   boolean swapGroup;
   /**
    * Created only when IsBVData is true. It maps design names to display names so that
    * dealwithDSExpressionP can rewrite expression labels. When it is null, labels are used
    * unchanged.
    */
   Hashtable<String, String> displayNameTable = null;


   DSChartDataLoader( DSChartPlatform platform )
   {
      // The flags start false and are overwritten from the model each time createChartDataSetModel
      // initialises one.
      this.platform = platform;
      turnedXZ = false;
      swapGroup = false;
   }


   public void init( )
   {
      // The definition must be parsed before createChartDataSetModel, getChartDatasets or
      // creatConditionalProperties run, since they all read def. The "ChartDefinition" property
      // must hold a String.
      def = new ChartDefinition( );
      def.readFromString( ( String ) platform.getPropertyByName( "ChartDefinition" ).getObject( ) );

      def.getCategory( );
      def.getSeries( );

      loadData( );
   }

   private void loadData( )
   {
      // Repeat calls do nothing, so the flag changes only once per loader.
      if( inited )
         return;
      inited = true;
   }

   // mode 0 keeps the original order, 1 sorts ascending, 2 sorts descending
   public int[] sort( List XZ, int mode )
   {
      // Returns a permutation of indices instead of reordering the list: entry j is the position
      // in XZ of the j-th value in sorted order. A null list gives null. Bubble passes repeat
      // until one makes no swap, and a swap happens only when compareTo returns exactly 1 (mode 1)
      // or -1 (mode 2), so equal values keep their order. Example, mode 1 on [C, A, B]: [0,1,2]
      // becomes [1,0,2], then [1,2,0]; the next pass makes no swap, and [1,2,0] reads A, B, C.
      int[] sorted = null;
      if( XZ != null )
      {

         boolean sort = true;
         int i = 0;
         int len = XZ.size( );

         int tmp = 0;
         sorted = new int[len];
         for( i = 0; i < len; i++ )
         {
            sorted[ i ] = i;
         }

         // Mode 0 returns the identity permutation without calling compareTo. Any mode other than
         // 1 or 2 makes a single pass with no swaps and also returns the identity.
         if( mode == 0 )
            return sorted;

         DbValue db1;
         DbValue db2;
         int res;
         while( sort )
         {
            sort = false;
            for( i = 0; i < len - 1; i++ )
            {

               // Elements must be DbValue, and the first one compared must not be null, since
               // compareTo is called on it.
               db1 = ( DbValue ) XZ.get( sorted[ i ] );
               db2 = ( DbValue ) XZ.get( sorted[ i + 1 ] );
               res = db1.compareTo( db2 );

               if( ( mode == 1 && res == 1 ) || ( mode == 2 && res == -1 ) )
               {
                  tmp = sorted[ i ];
                  sorted[ i ] = sorted[ i + 1 ];
                  sorted[ i + 1 ] = tmp;
                  sort = true;
               }
            }
         }
      }
      return sorted;
   }

   /**
    * Maps a DbValue to the object the chart model stores. BigInt becomes Long; Integer, SmallInt
    * and TinyInt become Integer; Decimal gives its own get() result; Date, Time and Timestamp are
    * rebuilt as java.sql types from their value field; Bit becomes Boolean, Real becomes Float and
    * Double becomes Double; any other kind becomes its toString. A null reference or an SQL null
    * gives null. The method is static and is also used by makeStringValueMap to build map keys.
    */
   public static Object getChartData( DbValue v )
   {

      Object ret = null;
      if( v != null && ! v.isNull( ) )
      {

         if( v instanceof DbBigInt )
         {
            ret = new Long( ( ( ( DbBigInt ) v ).get( ) ) );
         }
         else if( v instanceof DbDecimal )
         {
            ret = ( ( DbDecimal ) v ).get( );
         }
         else if( v instanceof DbDate )
         {
            ret = new Date( ( ( DbDate ) v ).value );
         }
         else if( v instanceof DbTime )
         {
            ret = new Time( ( ( DbTime ) v ).value );
         }
         else if( v instanceof DbTimestamp )
         {
            ret = new Timestamp( ( ( DbTimestamp ) v ).value );
         }
         else if( v instanceof DbInteger )
         {
            ret = new Integer( ( ( DbInteger ) v ).get( ) );
         }
         else if( v instanceof DbSmallInt )
         {
            ret = new Integer( ( ( DbSmallInt ) v ).get( ) );
         }
         else if( v instanceof DbTinyInt )
         {
            ret = new Integer( ( ( DbTinyInt ) v ).get( ) );
         }
         else if( v instanceof DbBit )
         {
            ret = new Boolean( ( ( DbBit ) v ).get( ) );
         }
         else if( v instanceof DbReal )
         {
            ret = new Float( ( ( DbReal ) v ).get( ) );
         }
         else if( v instanceof DbDouble )
         {
            ret = new Double( ( ( DbDouble ) v ).get( ) );
         }
         else if( v.isNull( ) )
         {
            ret = null;
         }
         else
         {
            ret = v.toString( );
         }
      }
      else
         ret = null;
      return ret;
   }

   ChartDataSetModel createChartDataSetModel( )
   {
      // Stays -1 when the data was already ready. In that case only platform.getShowValueSqlType
      // can supply the type passed to the model further down.
      int showValueSqlType = -1;
      // Data is read from the stream only while the platform is not data ready. Later calls reuse
      // the categories, series and cube stored on it, and only rebuild the model.
      if( ! ( platform.isDataReady( ) ) )
      {

         DSChartDataset[] datasets = getChartDatasets( );

         // One dataset per runtime value column. This count also sizes the data array and the rows
         // of showValueDbValueType.
         int chartNum = datasets.length;
         int sortX = 0;
         int sortZ = 0;

         // For a 3D chart the X values end up as platform series and the Z values as categories
         // (see the setCategories and setSerieses calls below), so the two encodings swap.
         if( ! ( datasets[ 0 ].is3D( ) ) )
         {
            encodingX = ( String ) platform.getPropertyByName( "GroupValueFormat" ).getObject( );
            encodingZ = ChartProprtyManage.getStringPropertyByName( platform, "SeriesValueEncoding" );
         }
         else
         {
            encodingZ = ( String ) platform.getPropertyByName( "GroupValueFormat" ).getObject( );
            encodingX = ChartProprtyManage.getStringPropertyByName( platform, "SeriesValueEncoding" );
         }

         boolean isLinkToDetail = ( ( Boolean ) platform.getPropertyByName( "GotoDetail" ).getObject( ) )
               .booleanValue( );
	   // The encodings must be set before this point, because makeStringValueMap reformats DbChar
	   // values with them. The map's keys are formatted group value strings and its values are the
	   // matching group values.
	   if( isLinkToDetail )
         {
            Hashtable shv = new Hashtable( );
            platform.setStringValueMap( shv );
            makeStringValueMap( datasets[ 0 ].vXValues, datasets[ 0 ].vZValues, datasets[ 0 ].vXGroupValues,
                  datasets[ 0 ].vZGroupValues );
            // When a Z group exists, the platform's X index takes the dataset's Z index and its Z
            // index takes the X index, matching the 3D swap of categories and series.
            if( datasets[ 0 ].zGroupIndex != -1 )
            {
               platform.setXGroupIndex( datasets[ 0 ].zGroupIndex );
               platform.setZGroupIndex( datasets[ 0 ].xGroupIndex );
            }
            else
               platform.setXGroupIndex( datasets[ 0 ].xGroupIndex );
         }

         try
         {
            // For 3D charts SortCategory orders Z and SortSeries orders X. For 2D charts only X is
            // sorted, and sortZ stays 0.
            if( datasets[ 0 ].is3D( ) )
            {
               sortZ = ( ( Number ) platform.getPropertyByName( "SortCategory" ).getObject( ) ).intValue( );
               sortX = ( ( Number ) platform.getPropertyByName( "SortSeries" ).getObject( ) ).intValue( );
            }
            else
            {
               sortX = ( ( Number ) platform.getPropertyByName( "SortCategory" ).getObject( ) ).intValue( );
            }
         }
         catch( JRInterruptedException e )
         {
            // Interruption is logged and rethrown. Any other failure, such as a missing property
            // or a non-Number value, is only traced and leaves the mode at 0, which keeps the
            // original order.
            if( JRLog.isError( 2 ) )
            {
               JRLog.error( 2, "get JRInterruptedException ", e );
            }
            throw e;
         }
         catch( Exception e )
         {
            JRLog.trace( 2, e );
         }

         Vector vox = new Vector( );
         Vector voz = new Vector( );
         Vector[ ] data = new Vector[ chartNum ];
         Vector dataCube = new Vector( );

         Object[ ] ox = datasets[ 0 ].getX( encodingX );

         // Once the conditional is ready, types are not recaptured. This keeps the values already
         // handed to it from an earlier pass.
         boolean readyCond = false;
         if( platform.getDSChartConditional( ) != null )
            readyCond = platform.getDSChartConditional( ).isReady( );

         // Returning before anything is stored leaves the platform not data ready, so the next
         // call reads the stream again.
         if( ox == null || ox.length < 1 )
            return null;

         int[] sortedX = sort( ox, sortX );

         // A second chance to fill the string value map when the first build left it empty, now
         // that getX has run on the first dataset.
         if( isLinkToDetail && platform.getStringValueMap( ).size( ) == 0 )
         {
            Hashtable shv = new Hashtable( );
            platform.setStringValueMap( shv );
            makeStringValueMap( datasets[ 0 ].vXValues, datasets[ 0 ].vZValues, datasets[ 0 ].vXGroupValues,
                  datasets[ 0 ].vZGroupValues );
            if( datasets[ 0 ].zGroupIndex != -1 )
            {
               platform.setXGroupIndex( datasets[ 0 ].zGroupIndex );
               platform.setZGroupIndex( datasets[ 0 ].xGroupIndex );
            }
            else
               platform.setXGroupIndex( datasets[ 0 ].xGroupIndex );
         }
         // Only the first non-null category value sets the category type, precision and scale. The
         // rest of the column is taken to share them.
         boolean setCatSQL = false;
         for( int j = 0; j < ox.length; j++ )
         {
            // Reading through sortedX stores vox in sorted order, and the same permutation is
            // applied to the Y values below.
            DbValue db = ( DbValue ) ox[ sortedX[ j ] ];
            vox.addElement( getChartData( db ) );
            if( ! readyCond && ! setCatSQL && db != null )
            {
               categorySqlType = db.getSqlType( );
               categoryPrecision = db.getPrecision( );
               categoryScale = db.getScale( );
               setCatSQL = true;
            }
         }

         // A 2D chart has no Z values. sort then returns null for the null array and the Z loop is
         // skipped, leaving voz empty.
         Object[ ] oz = ( datasets[ 0 ].is3D( ) ) ? datasets[ 0 ].getZ( encodingZ ) : null;

         int[] sortedZ = sort( oz, sortZ );
         if( oz != null )
         {
            boolean setSerSQL = false;
            for( int j = 0; j < oz.length; j++ )
            {
               DbValue db = ( DbValue ) oz[ sortedZ[ j ] ];
               voz.addElement( getChartData( db ) );
               if( ! readyCond && ! setSerSQL && db != null )
               {
                  seriesSqlType = db.getSqlType( );
                  seriesPrecision = db.getPrecision( );
                  seriesScale = db.getScale( );
                  setSerSQL = true;
               }
            }
         }
         // Rows stay {0,0,0} for a dataset whose values are all null.
         showValueDbValueType = new int[ chartNum ][ 3 ];

         for( int i = 0; i < chartNum; i++ )
         {
            DSChartDataset dataset = datasets[ i ];

            data[ i ] = new Vector( );

            // 3D: for each X in sorted order, getY returns that X's Z values, which are reordered
            // by sortedZ, so data[i] holds one row per X. 2D: getY(0) is a single row reordered by
            // sortedX. Example: two 2D datasets over three categories give a cube [[[v0,v1,v2]],
            // [[w0,w1,w2]]].
            if( dataset.is3D( ) )
            {
               boolean setValSQL = false;
               for( int j = 0; j < ox.length; j++ )
               {
                  Object[ ] objs = dataset.getY( sortedX[ j ] );
                  Vector voy = new Vector( );

                  for( int k = 0; k < objs.length; k++ )
                  {
                     DbValue db = ( DbValue ) objs[ sortedZ[ k ] ];
                     voy.addElement( getChartData( db ) );
                     if( ! readyCond && ! setValSQL && db != null )
                     {
                        showValueDbValueType[ i ][ 0 ] = db.getSqlType( );
                        showValueDbValueType[ i ][ 1 ] = db.getPrecision( );
                        showValueDbValueType[ i ][ 2 ] = db.getScale( );
                        setValSQL = true;
                     }
                  }

                  data[ i ].addElement( voy );
               }
            }
            else
            {
               Object[ ] objs = dataset.getY( 0 );
               Vector voy = new Vector( );
               boolean setValSQL = false;
               for( int k = 0; k < objs.length; k++ )
               {
                  DbValue db = ( DbValue ) objs[ sortedX[ k ] ];
                  voy.addElement( getChartData( db ) );
                  if( ! readyCond && ! setValSQL && db != null )
                  {
                     showValueDbValueType[ i ][ 0 ] = db.getSqlType( );
                     showValueDbValueType[ i ][ 1 ] = db.getPrecision( );
                     showValueDbValueType[ i ][ 2 ] = db.getScale( );
                     setValSQL = true;
                  }
               }
               data[ i ].addElement( voy );
            }

            dataCube.add( data[ i ] );

         }

         // Hands the captured axis types to the conditional once, before its show value infos
         // receive their own types.
         if( ! readyCond && platform.getDSChartConditional( ) != null )
         {
            platform.getDSChartConditional( ).setCategorySqlType( categorySqlType );
            platform.getDSChartConditional( ).setCategoryPrecision( categoryPrecision );
            platform.getDSChartConditional( ).setCategoryScale( categoryScale );

            platform.getDSChartConditional( ).setSeriesSqlType( seriesSqlType );
            platform.getDSChartConditional( ).setSeriesPrecision( seriesPrecision );
            platform.getDSChartConditional( ).setSeriesScale( seriesScale );

            List<DSChartShowValueInfo> dsC = platform.getDSChartConditional( ).getShowValueInfos( );
            int valueSize = dsC.size( );

            List<ChartShowValueInfo> valueInfo = def.getShowValueInfoList( );

            for( int j = 0; j < valueSize; j++ )
            {
               DSChartShowValueInfo info = dsC.get( j );
               // Only fill types 1 and 5 receive types here. Definition entries whose value type
               // is not 1 use successive rows of showValueDbValueType, counted by noConstantV.
               // Entries of value type 1 use no dataset row and get type 3 with zero precision and
               // scale. Example: value types [0,1,0] map dataset rows 0 and 1 to definition
               // entries 0 and 2.
               if( info.getFillType( ) == 1 || info.getFillType( ) == 5 )
               {
                  int noConstantV = 0;
                  for( int i = 0; i < valueInfo.size( ); i++ )
                  {
                     if( valueInfo.get( i ).getValueType( ) != 1 )
                     {
                        if( valueInfo.get( i ).isEqual( info.getShowValueInfo( ) ) )
                        {
                           info.setSqlType( showValueDbValueType[ noConstantV ][ 0 ] );
                           info.setPrecision( showValueDbValueType[ noConstantV ][ 1 ] );
                           info.setScale( showValueDbValueType[ noConstantV ][ 2 ] );
                        }
                        noConstantV++;
                     }
                     else
                     {
                        if( valueInfo.get( i ).isEqual( info.getShowValueInfo( ) ) )
                        {
                           info.setSqlType( 3 );
                           info.setPrecision( 0 );
                           info.setScale( 0 );
                        }
                     }
                  }
               }
            }
         }

         // For 3D charts the platform categories are the Z values and the series are the X values.
         // For 2D charts the series list is the empty voz.
         platform.setDataCube( dataCube );

         if( datasets[ 0 ].is3D( ) )
         {
            platform.setCategories( voz );
            platform.setSerieses( vox );
         }
         else
         {
            platform.setCategories( vox );
            platform.setSerieses( voz );
         }

         // Marks the platform ready so that later calls skip the whole load block.
         platform.setDataReady( true );
         // -7 is BIT; CHAR, VARCHAR, DATE, TIME and TIMESTAMP values count as strings
         if( showValueDbValueType[ 0 ][ 0 ] == -7 )
         {
            // Only the first dataset's first captured type decides the code: 1 for bit, 2 for
            // string-like types, 0 for everything else. Further down it is used only when the
            // platform has no show value SQL type of its own.
            showValueSqlType = 1;
         }
         else if( showValueDbValueType[ 0 ][ 0 ] == 1 || showValueDbValueType[ 0 ][ 0 ] == 12 || showValueDbValueType[ 0 ][ 0 ] == 91 || showValueDbValueType[ 0 ][ 0 ] == 92 || showValueDbValueType[ 0 ][ 0 ] == 93 )
         {
            showValueSqlType = 2;
         }
         else
         {
            showValueSqlType = 0;
         }
      }


      // In on-demand inherit mode with GotoDetail, the string value map is rebuilt from a freshly
      // filled dataset on every call, even when the data was already ready.
      if( platform.isOnDemandAndInherit( ) && ( ( Boolean ) ( platform.getPropertyByName( "GotoDetail" ).getObject( ) ) ).booleanValue( ) )
      {
         createStringValueMap( );
      }

      // Data made ready with no category (a query that kept no row) has no model, as above.
      if( platform.getCategories( ).size( ) < 1 )
         return null;

      // The model is always built from what is stored on the platform, so on later calls it
      // reflects the first load.
      ChartValueMap valueMap = new ChartDefaultValueMap( );
      ChartDataSetModel model = new ChartDataSetModel( platform.getCategories( ), platform.getSerieses( ),
            platform.getDataCube( ), valueMap, def.getChartDataSetInfos( ), def.getSeparatingIndex( ) );

      int version = ChartDefinition.version;
      // Show value metadata is set only when the static ChartDefinition.version is at least 257.
      // The same gate controls addValueNames further down.
      if( version >= 257 )
      {
         model.setIndexValueTypes( def.getIndexedValueTypes( ) );

         model.setAllShowValue( def.getAllShowValues( ) );
         model.initSpecialValue( );

         model.setOrignValuesName( def.getAllShowValues( ) );
      }

      // The four offsets must be Number properties. They bound the window of categories and series
      // the model exposes.
      int categoryStart = ( ( Number ) platform.getPropertyByName( "CategoryStartOffset" ).getObject( ) ).intValue( );
      int categoryEnd = ( ( Number ) platform.getPropertyByName( "CategoryEndOffset" ).getObject( ) ).intValue( );
      int seriesStart = ( ( Number ) platform.getPropertyByName( "SeriesStartOffset" ).getObject( ) ).intValue( );
      int seriesEnd = ( ( Number ) platform.getPropertyByName( "SeriesEndOffset" ).getObject( ) ).intValue( );

      model.setDataWindow( categoryStart, seriesStart, categoryEnd, seriesEnd );



      // IsBVData chooses where names come from: the platform's display names and display category
      // and series names when true, the definition's indexed names and column names when false.
      boolean isBvData = ( Boolean ) platform.getPropertyByName( "IsBVData" ).getObject( );
      if( isBvData )
      {
         model.setValuesName( platform.getDisplayValueNames( ) );
      }
      else
      {
         model.setValuesName( def.getIndexedValueNames( ) );
      }
      if( version >= 257 )
      {

         model.addValueNames( );
         if( isBvData )
         {
            model.replaceShowValueNames( );
         }
      }
      model.setReverseSeries( ( Boolean ) ( platform.getPropertyByName( "ReverseSeries" ).getObject( ) ) );
      model.setReverseCategory( ( Boolean ) ( platform.getPropertyByName( "ReverseCategory" ).getObject( ) ) );

      model.setCategoryFilter( JetChartPropertyValues.mapChartDataFilter( ( Vector ) platform.getPropertyByName( "CategoryFilter" ).getObject( ) ) );
      model.setSeriesFilter( JetChartPropertyValues.mapChartDataFilter( ( Vector ) platform.getPropertyByName( "SeriesFilter" ).getObject( ) ) );

      model.setPrimFilter( JetChartPropertyValues.mapChartDataFilter( ( Vector ) platform.getPropertyByName( "PrimaryDataFilter" ).getObject( ) ) );
      model.setSecFilter( JetChartPropertyValues.mapChartDataFilter( ( Vector ) platform.getPropertyByName( "SecondaryDataFilter" ).getObject( ) ) );

      model.setHintFilter( JetChartPropertyValues.mapChartDataFilter( ( Vector ) platform.getPropertyByName( "HintFilter" ).getObject( ) ) );
      // When there is no HintPercentFilter property, a one-entry filter holding "10.00%" is used.
      if( platform.getPropertyByName( "HintPercentFilter" ) != null )
         model.setHintPercentFilter( JetChartPropertyValues.mapChartDataFilter( ( Vector ) platform.getPropertyByName( "HintPercentFilter" ).getObject( ) ) );
      else
      {
         Vector per = new Vector( );
         per.add( "10.00%" );
         model.setHintPercentFilter( JetChartPropertyValues.mapChartDataFilter( per ) );

      }

      model.setSwapGroup( ( ( Boolean ) ( platform.getPropertyByName( "SwapGroup" ).getObject( ) ) ).booleanValue( ) );

      String categoryN = null;
      String seriesN = null;

      // Realtime charts never allow group swapping. Their data is built only after the names and
      // the detail flag are set below.
      boolean realtime = def.supportRealtimeChart( );
      if( realtime )
         model.setIsCanSwaproups( false );

      if( isBvData )
      {
         categoryN = platform.getCategoryAndSeriesDisplayName( )[ 0 ];
         seriesN = platform.getCategoryAndSeriesDisplayName( )[ 1 ];
      }
      else
      {
         categoryN = def.getCategory( );
         seriesN = def.getSeries( );
      }

      // Category and series names are exchanged only when a swap is requested, the model allows
      // switching and the chart is not a detail chart.
      if( ( model.isSwapGroup( ) ) && ( model.canSwitchGroup( ) ) && ! def.isDetail( ) )
      {

         model.setCategoryNmae( seriesN );
         model.setSeriesN( categoryN );
      }
      else
      {

         model.setCategoryNmae( categoryN );
         model.setSeriesN( seriesN );
      }
      model.setDetail( def.isDetail( ) );

      if( realtime )
      {
         model.setIsCanSwaproups( false );
         model.createRealtimeChartData( def );
      }

      // A platform-supplied type wins unless it is -1, in which case the code derived from the
      // first dataset is used.
      int valueSqlT = platform.getShowValueSqlType( );
      if( valueSqlT != -1 )
         model.setValueSqlType( valueSqlT );
      else
         model.setValueSqlType( showValueSqlType );

      model.setCategorySqlType( platform.getCategorySQLType( ) );
      model.setSeriesSqlType( platform.getSeriesSQLType( ) );

      // All setters must run before init. turnedXZ and swapGroup are read from the model only
      // after it.
      model.init( );

      // These two fields steer which loop creatConditionalProperties uses for each show value.
      turnedXZ = model.isTurnedXZ( );
      swapGroup = ( model.canSwitchGroup( ) && model.isSwapedGroups( ) );

      List dataCube = model.getData( );

      List categoryV = null;
      // Empty name lists become null. The conditional pass chooses its branch from the design name
      // lists built below, not from these.
      if( model.getCategoryNames( ) != null && model.getCategoryNames( ).size( ) > 0 )
         categoryV = model.getCategoryNames( );

      List seriesV = null;
      if( model.getSeriesNames( ) != null && model.getSeriesNames( ).size( ) > 0 )
         seriesV = model.getSeriesNames( );

      List showValueName = def.getAllShowValues( );

      // Each list holds at most the single design column name. An empty series list sends the
      // conditional pass to the category-only or no-group branch.
      List<String> categoryCN = new ArrayList<String>( );
      if( def.getCategory( ) != null )
         categoryCN.add( def.getCategory( ) );
      List<String> seriesCN = new ArrayList<String>( );
      if( def.getSeries( ) != null )
         seriesCN.add( def.getSeries( ) );

      // Returns at once when there is no conditional or it is already ready, so conditions are
      // evaluated only once even if the model is rebuilt.
      creatConditionalProperties( dataCube, categoryV, seriesV, showValueName, categoryCN, seriesCN );

      return model;

   }

   public DSChartDataset[ ] getChartDatasets( )
   {
      // Builds one dataset per runtime value column. Each gets the upper-cased runtime category
      // and series names, with aliases preferred, and is filled through the data stream
      // communicator. RuntimeValue must hold at least one name, and def must already be parsed.
      boolean samelevel = false;
      Propertiable p = platform.getPropertyByName( "SameLevel" );
      String encoding = ( String ) platform.getPropertyByName( "GroupValueFormat" ).getObject( );
      if( p != null )
      {
         // SameLevel is read only when present, and is applied to datasets only when true.
         samelevel = ( ( Boolean ) ( p.getNormalObject( ) ) ).booleanValue( );
      }

      String category = null;
      String series = null;
      String[] values = null;

      Vector catagoryVec = ( Vector ) platform.getPropertyByName( "RuntimeCategory" ).getNormalObject( );
      Vector seriesVec = ( Vector ) platform.getPropertyByName( "RuntimeSeries" ).getNormalObject( );
      Vector valuesVec = ( Vector ) platform.getPropertyByName( "RuntimeValue" ).getNormalObject( );

      // Aliases replace the category and series names but not the value names.
      if( platform.hasAliasName( ) )
      {
         catagoryVec = platform.getAliasCategory( );
         seriesVec = platform.getAliasSeries( );
      }

      if( seriesVec != null && seriesVec.size( ) > 0 )
         series = ( ( String ) ( seriesVec.elementAt( 0 ) ) ).toUpperCase( );

      // A missing category becomes the empty string, while a missing series leaves series null.
      if( catagoryVec != null && catagoryVec.size( ) > 0 )
         category = ( ( String ) ( catagoryVec.elementAt( 0 ) ) ).toUpperCase( );
      else
         category = "";

      if( valuesVec != null && valuesVec.size( ) > 0 )
      {
         values = new String[ valuesVec.size( ) ];
         for( int i = 0; i < valuesVec.size( ); i++ )
            values[ i ] = ( String ) valuesVec.get( i );
      }
      int iSize = values.length;
      DSChartDataset[ ] ret = new DSChartDataset[ iSize ];
      DSDataStreamable ds = null;

      DSContainer dsContainer = ( DSContainer ) platform.getParent( );
      DSTableRow dsTableRow = null;
      // Inside a table cell, the data stream and section come from the enclosing table row.
      // Otherwise they come from the platform's section.
      if( dsContainer instanceof DSTableCell )
      {
         dsTableRow = ( DSTableRow ) dsContainer.getParent( );
         ds = dsTableRow.getDataStream( );
      }
      else
         ds = platform.getSection( ).getDataStream( );

      String z = null;
      for( int i = 0; i < iSize; i++ )
      {
         if( series != null )
            z = series.toUpperCase( );
         String x;
         if( category != null )
            x = category.toUpperCase( );
         else
            x = "";
         // The sixth argument is true only when a series name is present and non-empty. The fourth
         // argument is the negation of the definition's detail flag.
         ret[ i ] = new DSChartDataset( x, values[ i ], z, ( ! ( def.isDetail( ) ) ), true,
               ( z != null ) && ( z.length( ) != 0 ), null );
         if( dsTableRow != null )
         {
            ret[ i ].setDSSection( dsTableRow );
         }
         else
         {
            ret[ i ].setDSSection( platform.getSection( ) );
         }

         if( samelevel )
            ret[ i ].setSLevel( samelevel );
         // The communicator fills the dataset for this stream's sub-index. initZ then runs with
         // the GroupValueFormat encoding on the filled dataset.
         ds.getCommunicator( ).makeChartDataset( ds.getSubIndex( ), ret[ i ] );
         ret[ i ].initZ( encoding );
      }
      return ret;
   }

   // mode 0 keeps the original order, 1 sorts ascending, 2 sorts descending
   protected int[] sort( Object[] XZ, int mode )
   {
      // Array form of the list sort with the same bubble passes and the same exact 1 or -1 rule;
      // createChartDataSetModel uses it for X and Z values. Example, mode 2 on [1, 3, 2]: [0,1,2]
      // becomes [1,0,2], then [1,2,0]; the next pass makes no swap, and [1,2,0] reads 3, 2, 1.
      int[] sorted = null;
      if( XZ != null )
      {

         boolean sort = true;
         int i = 0;
         int len = XZ.length;

         int tmp = 0;
         sorted = new int[len];
         for( i = 0; i < len; i++ )
         {
            sorted[ i ] = i;
         }

         if( mode == 0 )
            return sorted;

         DbValue db1;
         DbValue db2;
         int res;
         while( sort )
         {
            sort = false;
            for( i = 0; i < len - 1; i++ )
            {

               db1 = ( DbValue ) XZ[ sorted[ i ] ];
               db2 = ( DbValue ) XZ[ sorted[ i + 1 ] ];
               res = db1.compareTo( db2 );

               if( ( mode == 1 && res == 1 ) || ( mode == 2 && res == -1 ) )
               {
                  tmp = sorted[ i ];
                  sorted[ i ] = sorted[ i + 1 ];
                  sorted[ i + 1 ] = tmp;
                  sort = true;
               }
            }
         }
      }
      return sorted;
   }

   public DSChartDataset getChartDataset( )
   {
      // Builds and fills every dataset, then returns only the first, or null when there are none.
      DSChartDataset[ ] temp = getChartDatasets( );
      if( temp.length > 0 )
      {
         return temp[ 0 ];
      }
      return null;
   }

   public String[ ] getYNames( )
   {
      // Reads the "Value" property, not RuntimeValue, so the names are the design value names. The
      // elements must be Strings.
      Vector values = ( Vector ) platform.getPropertyByName( "Value" ).getNormalObject( );
      int iSize = values.size( );
      String[ ] ret = new String[ iSize ];
      for( int i = 0; i < iSize; i++ )
      {
         ret[ i ] = ( String ) values.elementAt( i );

      }
      return ret;
   }

   public ChartDefinition getChartDefinition( )
   {
      // Null until init has run.
      return def;
   }

   private void makeStringValueMap( Vector vXValues, Vector vZValues, Vector vXGroupValue, Vector vZGroupValue )
   {
      // No-op when the platform has no map. Keys are the string form of getChartData for each
      // value, with DbChar values first reformatted in the axis encoding. Values are the group
      // value at the same index, so each group vector must be at least as long as its value
      // vector. Null results are skipped, and a later key overwrites an earlier one, including Z
      // entries over X entries.
      Hashtable svh = platform.getStringValueMap( );
      Object fmtVal = null;
      if( svh != null )
      {
         DbValue dbv = null;
         DbValue dbfv = null;
         if( vXValues != null )
            for( int i = 0; i < vXValues.size( ); i++ )
            {
               dbv = ( DbValue ) vXValues.elementAt( i );
               if( dbv instanceof DbChar )
               {
                  dbfv = format( dbv, encodingX );
               }
               else
               {
                  dbfv = dbv;
               }
               fmtVal = getChartData( dbfv );
               if( fmtVal != null )
                  svh.put( fmtVal.toString( ), vXGroupValue.get( i ) );
            }
         if( vZValues != null )
            for( int i = 0; i < vZValues.size( ); i++ )
            {
               dbv = ( DbValue ) vZValues.elementAt( i );
               if( dbv instanceof DbChar )
               {
                  dbfv = format( dbv, encodingZ );
               }
               else
               {
                  dbfv = dbv;
               }
               fmtVal = getChartData( dbfv );
               if( fmtVal != null )
                  svh.put( fmtVal.toString( ), vZGroupValue.get( i ) );
            }
      }

   }

   private DbValue format( Object chartData, String encoding )
   {
      // Formats the value's toString through the encoding and wraps the result in a new DbChar.
      CharBinaryFormat charFormat = new CharBinaryFormat( encoding );
      DbChar c = new DbChar( charFormat.format( chartData.toString( ) ) );
      chartData = null;
      chartData = c;
      charFormat = null;
      return ( DbValue ) chartData;
   }

   private void createStringValueMap( )
   {

      // Builds a dataset bound to the table row or section that only receives string values from
      // the communicator. b3D is set only when the definition has a series. The encodings then
      // follow b3D in the same way as in createChartDataSetModel. The platform map is replaced and
      // group indices are set as in the load path.
      DSChartDataset set = null;
      DSDataStreamable ds = null;
      DSContainer dsContainer = ( DSContainer ) platform.getParent( );
      DSTableRow dsTableRow = null;
      if( dsContainer instanceof DSTableCell )
      {
         dsTableRow = ( DSTableRow ) dsContainer.getParent( );
         ds = dsTableRow.getDataStream( );
      }
      else
         ds = platform.getSection( ).getDataStream( );

      if( dsTableRow != null )
      {
         set = new DSChartDataset( );
         set.setDSSection( dsTableRow );
      }
      else
      {
         set = new DSChartDataset( platform.getSection( ) );
      }
      if( def.getSeries( ) != null )
         set.b3D = true;

      ds.getCommunicator( ).makeChartStringValue( set );
      if( ! set.b3D )
      {
         encodingX = ( String ) platform.getPropertyByName( "GroupValueFormat" ).getObject( );
         encodingZ = ChartProprtyManage.getStringPropertyByName( platform, "SeriesValueEncoding" );
      }
      else
      {
         encodingZ = ( String ) platform.getPropertyByName( "GroupValueFormat" ).getObject( );
         encodingX = ChartProprtyManage.getStringPropertyByName( platform, "SeriesValueEncoding" );
      }

      Hashtable shv = new Hashtable( );
      platform.setStringValueMap( shv );
      makeStringValueMap( set.vXValues, set.vZValues, set.vXGroupValues, set.vZGroupValues );
      if( set.zGroupIndex != -1 )
      {
         platform.setXGroupIndex( set.zGroupIndex );
         platform.setZGroupIndex( set.xGroupIndex );
      }
      else
         platform.setXGroupIndex( set.xGroupIndex );

   }

   private int[] getSameChartShowValueIndexs( List<DSChartShowValueInfo> infos, DSChartShowValueInfo info )
   {
      // Collects the positions of infos whose show value info has both the same chart type and the
      // same axis type as info. This includes info's own position when it is in the list. Entries
      // with a null show value info are skipped. Example: (A,0), (B,0), (A,0) matched against the
      // first gives [0, 2]. Percent sums are then taken over the cube slices at these positions.
      int[] idxs = null;
      int chartType = info.getShowValueInfo( ).getChartType( );
      int axisType = info.getShowValueInfo( ).getAixsType( );

      Vector<Integer> v = new Vector<Integer>( );
      for( int i = 0; i < infos.size( ); i++ )
      {
         if( infos.get( i ).getShowValueInfo( ) != null && infos.get( i ).getShowValueInfo( ).getAixsType( ) == axisType && infos.get( i ).getShowValueInfo( ).getChartType( ) == chartType )
         {
            v.add( new Integer( i ) );
         }

      }
      idxs = new int[v.size( )];
      for( int i = 0; i < v.size( ); i++ )
      {
         idxs[ i ] = v.get( i );
      }

      return idxs;
   }

   public void creatConditionalProperties( List dataCube, List categoryV, List seriesV, List<String[]> showValueName, List<String> categoryN, List<String> seriesN )
   {
      DSChartConditional condition = platform.getDSChartConditional( );
      if( condition == null )
         return;

      // The ready flag is set before any work, so a repeat call, including one reached through
      // another model build, returns at once.
      if( condition.isReady( ) )
      {
         return;
      }
      condition.setIsReady( true );

      // The design lists categoryN and seriesN come from createChartDataSetModel.
      List<DSChartShowValueInfo> infos = condition.getShowValueInfos( );
      Vector categoryVec = ( Vector ) platform.getPropertyByName( "RuntimeCategory" ).getNormalObject( );
      Vector seriesVec = ( Vector ) platform.getPropertyByName( "RuntimeSeries" ).getNormalObject( );
      Vector valuesVec = ( Vector ) platform.getPropertyByName( "RuntimeValue" ).getNormalObject( );

      String categoryRCN = "";
      String seriesRCN = "";
      // Maps upper-cased design column names to runtime column names. It is given to the
      // expression context so that expressions naming design columns resolve against the records
      // built here. containsKey keeps the first mapping for a duplicate name.
      Hashtable<String, String> nameTable = new Hashtable<String, String>( );

      int categorySqlType = condition.getCategorySqlType( );
      int seriesSqlType = condition.getSeriesSqlType( );
      int categoryPrecision = condition.getCategoryPrecision( );
      int seriesPrecision = condition.getSeriesPrecision( );
      int categoryScale = condition.getCategoryScale( );
      int seriesScale = condition.getSeriesScale( );

      boolean isBvData = ( Boolean ) platform.getPropertyByName( "IsBVData" ).getObject( );
      if( isBvData )
      {
         displayNameTable = new Hashtable<String, String>( );
      }

      // With aliases, only the first design series and category names are mapped. Without aliases,
      // design name i maps to runtime name i, so the runtime vectors must be at least as long as
      // the design lists.
      if( platform.hasAliasName( ) )
      {
         categoryVec = platform.getAliasCategory( );
         seriesVec = platform.getAliasSeries( );

         if( seriesVec != null && seriesVec.size( ) > 0 )
         {
            seriesRCN = ( ( String ) ( seriesVec.elementAt( 0 ) ) ).toUpperCase( );

            if( seriesN != null && seriesN.size( ) > 0 )
            {
               if( ! nameTable.containsKey( seriesN.get( 0 ).toUpperCase( ) ) )
               {
                  nameTable.put( seriesN.get( 0 ).toUpperCase( ), seriesRCN );
               }
            }
         }
         if( categoryVec != null && categoryVec.size( ) > 0 )
         {
            categoryRCN = ( ( String ) ( categoryVec.elementAt( 0 ) ) ).toUpperCase( );

            if( categoryN != null && categoryN.size( ) > 0 )
            {
               if( ! nameTable.containsKey( categoryN.get( 0 ).toUpperCase( ) ) )
               {
                  nameTable.put( categoryN.get( 0 ).toUpperCase( ), categoryRCN );
               }
            }
         }
         else
            categoryRCN = "";
      }
      else
      {
         for( int i = 0; i < seriesN.size( ); i++ )
         {
            if( ! nameTable.containsKey( seriesN.get( i ).toUpperCase( ) ) )
            {
               nameTable.put( seriesN.get( i ).toUpperCase( ), ( String ) seriesVec.get( i ) );
            }

            if( isBvData && ! displayNameTable.containsKey( seriesN.get( i ) ) )
            {
               // Each design series name maps to the single series display name, and each category
               // name to the single category display name.
               displayNameTable.put( seriesN.get( i ), platform.getCategoryAndSeriesDisplayName( )[ 1 ] );
            }
         }

         if( seriesVec != null && seriesVec.size( ) > 0 )
            seriesRCN = ( String ) seriesVec.get( 0 );
         for( int i = 0; i < categoryN.size( ); i++ )
         {
            if( ! nameTable.containsKey( categoryN.get( i ).toUpperCase( ) ) )
            {
               nameTable.put( categoryN.get( i ).toUpperCase( ), ( String ) categoryVec.get( i ) );
            }

            if( isBvData && ! displayNameTable.containsKey( categoryN.get( i ) ) )
            {
               displayNameTable.put( categoryN.get( i ), platform.getCategoryAndSeriesDisplayName( )[ 0 ] );
            }
         }
         if( categoryVec != null && categoryVec.size( ) > 0 )
            categoryRCN = ( String ) categoryVec.get( 0 );
      }

      float[] sums = null;
      int valueSize = showValueName.size( );
      int indexNormalV = 0;
      Vector<String> allValueRunCN = new Vector<String>( );
      // Each show value entry is a String array: [0] is a kind code, [1] a name used directly as
      // the column name for non-zero kinds, and [2] the design name for kind 0. Kind 0 uses the
      // next runtime value column, and kind 2 also advances that counter without mapping anything.
      // Example: kinds [0,1,0] with RuntimeValue [R0,R1] give [R0, name1, R1]. Kinds [2,0] give
      // [name0, R1].
      for( int i = 0; i < valueSize; i++ )
      {
         if( ( Integer.parseInt( showValueName.get( i )[ 0 ] ) ) == 0 )
         {
            if( ! nameTable.containsKey( showValueName.get( i )[ 2 ].toUpperCase( ) ) )
            {
               nameTable.put( showValueName.get( i )[ 2 ].toUpperCase( ), ( String ) valuesVec.get( indexNormalV ) );
            }

            if( isBvData && ! displayNameTable.containsKey( showValueName.get( i )[ 2 ] ) )
            {
               displayNameTable.put( showValueName.get( i )[ 2 ], platform.getDisplayValueNames( )[ indexNormalV ] );
            }

            allValueRunCN.add( ( String ) valuesVec.get( indexNormalV ) );
            indexNormalV++;
         }
         else if( ( Integer.parseInt( showValueName.get( i )[ 0 ] ) ) == 2 )
         {
            allValueRunCN.add( showValueName.get( i )[ 1 ] );
            indexNormalV++;
         }
         else
         {
            allValueRunCN.add( showValueName.get( i )[ 1 ] );
         }
      }

      // Position i is used for the info, for its cube slice and for its runtime column name, so
      // infos must follow the order of the model's data.
      int vSize = infos.size( );
      for( int i = 0; i < vSize; i++ )
      {
         DSChartShowValueInfo showValueInfo = infos.get( i );

         int type = showValueInfo.getFillType( );

         // Only fill types 1, 4 and 5 are evaluated. Type 5 also turns each new expression index
         // into a fill colour through dealwithDSExpressionP.
         switch( type )
         {
            case 1:
            case 4:
            case 5:
            {
               int valueSqlType = showValueInfo.getSqlType( );
               int valuePrecision = showValueInfo.getPrecision( );
               int valueScale = showValueInfo.getScale( );
               Vector<DbValue> valuesForNormal1 = new Vector<DbValue>( );
               DbValue[] valuesForNormal;
               DbValue[] valuesForAvgAndConstant;
               List<List> values = null;

               // With usePercent, each value is divided by a group total and stored as an SQL type
               // 6 value instead of the value column's type.
               boolean usePercent = showValueInfo.getIsUsePercent( );
               boolean isPieSum = isPieSummary( showValueInfo.getShowValueInfo( ).getChartType( ) );

               // Holds one list per row of the slice, each with the matched expression index for
               // every point in that row.
               List<List<Integer>> expressionIndex = new ArrayList<List<Integer>>( );
               List<Integer> expressionIndexForOneRow = null;


               // When a series exists, each record is {series, category, value}. With swapGroup,
               // the series value uses the category column's name and types, and the category
               // value uses the series column's.
               if( seriesN != null && seriesN.size( ) > 0 )
               {
                  values = ( List ) dataCube.get( i );
                  if( usePercent )
                  {
                     // Pie summaries total only this slice, one sum per series, and divide by
                     // sums[j]. Otherwise all slices of the same chart and axis are totalled per
                     // category, and each value is divided by sums[k]. Example, not a pie: one
                     // series with category k holding 3 in this slice and 1 in another → sums[k] =
                     // 4, giving a ratio of 0.75.
                     int[] idxs = getSameChartShowValueIndexs( infos, showValueInfo );
                     Vector chartVal = new Vector( );
                     if( isPieSum )
                     {
                        chartVal.add( dataCube.get( i ) );
                     }
                     else
                     {
                        for( int d = 0; d < idxs.length; d++ )
                        {
                           chartVal.add( dataCube.get( idxs[ d ] ) );
                        }
                     }
                     sums = getSeriesGroupSum1( chartVal, seriesV.size( ), categoryV.size( ), isPieSum );
                  }
                  for( int j = 0; j < seriesV.size( ); j++ )
                  {
                     {

                        valuesForNormal1.removeAllElements( );
                        if( ! swapGroup )
                        {
                           valuesForNormal1.add( creatDbValue( seriesV.get( j ), seriesRCN, seriesSqlType, seriesPrecision, seriesScale ) );
                        }
                        else
                        {
                           valuesForNormal1.add( creatDbValue( seriesV.get( j ), categoryRCN, categorySqlType, categoryPrecision, categoryScale ) );
                        }
                        expressionIndexForOneRow = new ArrayList<Integer>( );
                        for( int k = 0; k < categoryV.size( ); k++ )
                        {
                           // Slot 0 keeps the series value. The category and value of the previous
                           // point are removed, slot 2 first so that removing slot 1 does not
                           // shift it.
                           if( valuesForNormal1.size( ) > 2 )
                           {
                              valuesForNormal1.removeElementAt( 2 );
                              valuesForNormal1.removeElementAt( 1 );
                           }
                           if( ! swapGroup )
                           {
                              valuesForNormal1.add( creatDbValue( categoryV.get( k ), categoryRCN, categorySqlType, categoryPrecision, categoryScale ) );
                           }
                           else
                           {
                              valuesForNormal1.add( creatDbValue( categoryV.get( k ), seriesRCN, seriesSqlType, seriesPrecision, seriesScale ) );
                           }
                           if( ! usePercent )
                           {
                              valuesForNormal1.add( creatDbValue( values.get( j ).get( k ), allValueRunCN.get( i ), valueSqlType, valuePrecision, valueScale ) );
                           }
                           else
                           {
                              Float v = null;
                              // A null value stays null, and creatDbValue then stores an SQL null.
                              if( values.get( j ).get( k ) != null )
                              {
                                 if( isPieSum )
                                    v = new Float( Float.parseFloat( values.get( j ).get( k ).toString( ) ) / sums[ j ] );
                                 else
                                    v = new Float( Float.parseFloat( values.get( j ).get( k ).toString( ) ) / sums[ k ] );
                              }
                              valuesForNormal1.add( creatDbValue( v, allValueRunCN.get( i ), 6, valuePrecision, valueScale ) );
                           }

                           // getDbValueS moves the last field into the average/constant operand
                           // unless the show value's value type is 0.
                           Vector<DbValue[]> db = getDbValueS( valuesForNormal1, showValueInfo );
                           valuesForNormal = db.get( 0 );
                           valuesForAvgAndConstant = db.get( 1 );

                           // The info's controlObjKey selects the cached condition, and the
                           // returned Vector holds the index, the applied properties and the
                           // label.
                           Vector expressionIndexAndProperties = getExpressionIndex( infos.get( i ).controlObjKey, valuesForNormal, valuesForAvgAndConstant, nameTable );
                           int eIndex = ( Integer ) ( expressionIndexAndProperties.get( 0 ) );
                           expressionIndexForOneRow.add( eIndex );

                           dealwithDSExpressionP( type, eIndex, showValueInfo, expressionIndexAndProperties );
                        }
                        expressionIndex.add( expressionIndexForOneRow );

                     }
                  }
               }
               else if( categoryN != null && categoryN.size( ) > 0 )
               {
                  // Category only, neither turned nor swapped: the slice has a single row and each
                  // record is {category, value}.
                  if( ! turnedXZ && ! swapGroup )
                  {
                     values = ( List ) dataCube.get( i );
                     expressionIndexForOneRow = new ArrayList<Integer>( );
                     if( usePercent )
                     {
                        int[] idxs = getSameChartShowValueIndexs( infos, showValueInfo );
                        Vector chartVal = new Vector( );
                        for( int d = 0; d < idxs.length; d++ )
                        {
                           chartVal.add( dataCube.get( idxs[ d ] ) );
                        }
                        // Totals run over the slices of the same chart and axis. Pie summaries
                        // divide by sums[i] and the others by the per-category total sums[k].
                        sums = getOneGroupSum1( chartVal, chartVal.size( ), categoryV.size( ), isPieSum );
                        for( int k = 0; k < categoryV.size( ); k++ )
                        {
                           {
                              valuesForNormal1.removeAllElements( );
                              valuesForNormal1.add( creatDbValue( categoryV.get( k ), categoryRCN, categorySqlType, categoryPrecision, categoryScale ) );

                              Float v = null;
                              int idx = isPieSum ? i : k;
                              if( values.get( 0 ).get( k ) != null )
                              {
                                 v = new Float( Float.parseFloat( values.get( 0 ).get( k ).toString( ) ) / sums[ idx ] );
                              }
                              // A null ratio keeps the value column's type with an SQL null. A
                              // computed ratio uses type 6.
                              valuesForNormal1.add( creatDbValue( v, allValueRunCN.get( i ), ( v == null ) ? valueSqlType : 6, valuePrecision, valueScale ) );

                              Vector<DbValue[]> db = getDbValueS( valuesForNormal1, showValueInfo );
                              valuesForNormal = db.get( 0 );
                              valuesForAvgAndConstant = db.get( 1 );

                              Vector expressionIndexAndProperties = getExpressionIndex( infos.get( i ).controlObjKey, valuesForNormal, valuesForAvgAndConstant, nameTable );
                              int eIndex = ( Integer ) ( expressionIndexAndProperties.get( 0 ) );
                              expressionIndexForOneRow.add( eIndex );

                              dealwithDSExpressionP( type, eIndex, showValueInfo, expressionIndexAndProperties );

                           }
                        }
                        expressionIndex.add( expressionIndexForOneRow );
                     }
                     else
                     {
                        for( int k = 0; k < categoryV.size( ); k++ )
                        {
                           {
                              valuesForNormal1.removeAllElements( );

                              valuesForNormal1.add( creatDbValue( categoryV.get( k ), categoryRCN, categorySqlType, categoryPrecision, categoryScale ) );
                              valuesForNormal1.add( creatDbValue( values.get( 0 ).get( k ), allValueRunCN.get( i ), valueSqlType, valuePrecision, valueScale ) );

                              Vector<DbValue[]> db = getDbValueS( valuesForNormal1, showValueInfo );
                              valuesForNormal = db.get( 0 );
                              valuesForAvgAndConstant = db.get( 1 );

                              Vector expressionIndexAndProperties = getExpressionIndex( infos.get( i ).controlObjKey, valuesForNormal, valuesForAvgAndConstant, nameTable );
                              int eIndex = ( Integer ) ( expressionIndexAndProperties.get( 0 ) );
                              expressionIndexForOneRow.add( eIndex );

                              dealwithDSExpressionP( type, eIndex, showValueInfo, expressionIndexAndProperties );
                           }
                        }
                        expressionIndex.add( expressionIndexForOneRow );
                     }

                  }
                  else
                  {
                     // Turned or swapped layout. When swapped, every info reads slice 0 and takes
                     // column i of each row, so the inner loop runs once.
                     if( swapGroup )
                     {
                        values = ( List ) dataCube.get( 0 );
                     }
                     else
                     {
                        values = ( List ) dataCube.get( i );
                     }

                     if( usePercent )
                     {
                        if( swapGroup )
                        {
                           // When swapped, totals cover the whole cube rather than only the slices
                           // of the same chart and axis.
                           sums = getSwapOneGroupSum1( dataCube, seriesV.size( ), categoryV.size( ), isPieSum );
                        }
                        else
                        {
                           int[] idx = getSameChartShowValueIndexs( infos, showValueInfo );
                           Vector chartVal = new Vector( );
                           for( int d = 0; d < idx.length; d++ )
                           {
                              chartVal.add( dataCube.get( idx[ d ] ) );
                           }
                           sums = getSwapOneGroupSum1( chartVal, seriesV.size( ), categoryV.size( ), isPieSum );
                        }
                     }

                     for( int j = 0; j < seriesV.size( ); j++ )
                     {
                        {
                           valuesForNormal1.removeAllElements( );

                           // In this branch series values are built with the category column's
                           // name, type, precision and scale.
                           valuesForNormal1.add( creatDbValue( seriesV.get( j ), categoryRCN, categorySqlType, categoryPrecision, categoryScale ) );
                           expressionIndexForOneRow = new ArrayList<Integer>( );

                           int categoryVSize = categoryV.size( );
                           if( swapGroup )
                           {
                              categoryVSize = 1;
                           }

                           for( int k = 0; k < categoryVSize; k++ )
                           {
                              // Slot 0 keeps the series value, and only the value slot is replaced
                              // for each point.
                              if( valuesForNormal1.size( ) > 1 )
                              {
                                 valuesForNormal1.removeElementAt( 1 );
                              }
                              if( ! swapGroup )
                              {
                                 if( usePercent )
                                 {
                                    Float v = null;
                                    if( values.get( j ).get( k ) != null )
                                       v = new Float( Float.parseFloat( values.get( j ).get( k ).toString( ) ) / sums[ 0 ] );
                                    valuesForNormal1.add( creatDbValue( v, allValueRunCN.get( i ), 6, valuePrecision, valueScale ) );
                                 }
                                 else
                                 {
                                    valuesForNormal1.add( creatDbValue( values.get( j ).get( k ), allValueRunCN.get( i ), valueSqlType, valuePrecision, valueScale ) );
                                 }
                              }
                              else
                              {
                                 if( usePercent )
                                 {
                                    Float v = null;

                                    int idx;
                                    // When swapped, pie summaries divide by the total of row j and
                                    // the others by the total of column i.
                                    if( isPieSum )
                                       idx = j;
                                    else
                                       idx = i;
                                    if( values.get( j ).get( i ) != null )
                                       v = new Float( Float.parseFloat( values.get( j ).get( i ).toString( ) ) / sums[ idx ] );
                                    valuesForNormal1.add( creatDbValue( v, allValueRunCN.get( i ), 6, valuePrecision, valueScale ) );
                                 }
                                 else
                                 {
                                    valuesForNormal1.add( creatDbValue( values.get( j ).get( i ), allValueRunCN.get( i ), valueSqlType, valuePrecision, valueScale ) );
                                 }
                              }

                              Vector<DbValue[]> db = getDbValueS( valuesForNormal1, showValueInfo );
                              valuesForNormal = db.get( 0 );
                              valuesForAvgAndConstant = db.get( 1 );

                              Vector expressionIndexAndProperties = getExpressionIndex( infos.get( i ).controlObjKey, valuesForNormal, valuesForAvgAndConstant, nameTable );
                              int eIndex = ( Integer ) ( expressionIndexAndProperties.get( 0 ) );
                              expressionIndexForOneRow.add( eIndex );

                              dealwithDSExpressionP( type, eIndex, showValueInfo, expressionIndexAndProperties );

                           }
                           expressionIndex.add( expressionIndexForOneRow );

                        }
                     }
                  }
               }
               else
               {
                  // Neither category nor series exists: each point becomes a record holding only
                  // its value, taken from row 0 of the slice.
                  values = ( List ) dataCube.get( i );
                  expressionIndexForOneRow = new ArrayList<Integer>( );
                  for( int j = 0; j < values.size( ); j++ )
                  {
                     valuesForNormal1.removeAllElements( );
                     valuesForNormal1.add( creatDbValue( values.get( 0 ).get( j ), allValueRunCN.get( i ), valueSqlType, valuePrecision, valueScale ) );

                     Vector<DbValue[]> db = getDbValueS( valuesForNormal1, showValueInfo );
                     valuesForNormal = db.get( 0 );
                     valuesForAvgAndConstant = db.get( 1 );

                     Vector expressionIndexAndProperties = getExpressionIndex( infos.get( i ).controlObjKey, valuesForNormal, valuesForAvgAndConstant, nameTable );
                     int eIndex = ( Integer ) ( expressionIndexAndProperties.get( 0 ) );
                     expressionIndexForOneRow.add( eIndex );

                     dealwithDSExpressionP( type, eIndex, showValueInfo, expressionIndexAndProperties );

                  }
                  expressionIndex.add( expressionIndexForOneRow );
               }
               // Stores the per-row expression indices on the info for later use with the chart.
               showValueInfo.setexpressionIndexList( expressionIndex );
               break;
            }

            default:
               break;
         }
      }
      // Registers the evaluated conditional under the chart ID with the export time information.
      ConditionalExportTimeInfo exportInfo = platform.getCommunicator( ).getExportTimeInfo( ).getChartExportTimeInfo( ).getConditionalChartExportInfo( );
      exportInfo.setDSChartConditionalInfo( platform.getChartID( ), condition );
   }

   public DbValue creatDbValue( Object db, String columnName, int sqlType, int precision, int scale )
   {
      // Builds an empty value of the requested column type, then fills it from the object's
      // toString, or with an SQL null for a null object. Interruption is logged and rethrown. Any
      // other failure, such as a string that cannot parse as the given type, leaves an SQL null
      // and logs an error at level 3.
      DbColDesc desc = new DbColDesc( columnName, sqlType, precision, scale, 2 );
      DbValue tempDb = DbValue.makeDbValue( desc );
      try
      {

         if( db != null )
            tempDb.setValue( db.toString( ) );
         else
            tempDb.setNull( );
      }
      catch( JRInterruptedException e )
      {
         if( JRLog.isError( 2 ) )
         {
            JRLog.error( 2, "get JRInterruptedException ", e );
         }
         throw e;
      }
      catch( Exception e )
      {
         tempDb.setNull( );
         if( db != null && db instanceof java.lang.String )
         {
            JRLog.error( 3, db.toString( ) + " 's Sql type is [SQL.String] " + "  The gived Sql type is [" + sqlType + "]" );
         }
         else
            JRLog.error( 3, db.toString( ) + "Sql type is: [" + sqlType + "]" );


      }
      return tempDb;
   }

   public Vector getExpressionIndex( String key, DbValue[] normal, DbValue[] avgAndConstant, Hashtable nameTable )
   {
      // Returns a Vector of {expression index, applied controlled properties, condition label}.
      // The condition info cached for the template and key is reused. Its expression context is
      // created on the first call and refreshed with the new record values on later calls, so
      // every record of a condition shares one context.
      Vector indexAndP = new Vector( );

      ConditionalExportTimeInfo exportInfo = platform.getCommunicator( ).getExportTimeInfo( ).getChartExportTimeInfo( ).getConditionalChartExportInfo( );
      
      CacheChartInfo chartInfo = exportInfo.getCacheChartInfo( platform.getTemplate( ) );
      
      CalculatingManager calManager = exportInfo.getCalManagerFactory( ).getCalManager( platform.getTemplate( ) );
      
      CacheShowValue_ConditionInfo cacheConInfo = chartInfo.getConditionInfo( key );
      ExpressionContext context = cacheConInfo.getExpContext( );

      if( null == context )
      {
         try
         {
            context = new ExpressionContextImpl( normal, avgAndConstant, nameTable );
         }
         catch( DSException e )
         {
            if( JRLog.isError( 2 ) )
            {
               JRLog.error( 2, e );
            }
         }
         cacheConInfo.setExpContext( context );
      }
      else
         context.updateRecordVlaues( normal, avgAndConstant );

      // The context and control object must be set on the shared calculating manager before the
      // calculation. Each call overwrites them.
      calManager.setExpressionContext( context );

      calManager.setConditionalContrObj( cacheConInfo.getControlObj( ) );
      try
      {
         calManager.dealFormattingCalculation( );
      }
      catch( DSException e )
      {
         // A failed calculation is only logged, and the index is still read afterwards.
         if( JRLog.isError( 2 ) )
         {
            JRLog.error( 2, e );
         }
      }
      int index = calManager.getExpressionIdx( );
	 String elabel = "";
      // The label is the text of the matched control item's condition. It stays empty when no item
      // matched (-1) or when the condition text cannot be produced.
      if( index != -1 )
      {
         try
         {
            elabel = cacheConInfo.getControlObj( ).getConditionalControlItems( ).get( index ).getCondition( ).getStringValue( false );
         }
         catch( ConditionException e )
         {
            if( JRLog.isError( 2 ) )
               JRLog.error( 2, e );
         }

      }

      indexAndP.add( calManager.getExpressionIdx( ) );
      indexAndP.add( calManager.getApplyControlledProperties( ) );
      indexAndP.add( elabel );

      return indexAndP;

   }

   public Vector<DbValue[]> getDbValueS( Vector<DbValue> valuesForNormal1, DSChartShowValueInfo showValueInfo )
   {
      // Value type 0: every field is a normal operand and the second element of the result is
      // null. Otherwise the last field becomes the only average/constant operand. Example:
      // {series, category, value} with a non-zero type gives normal {series, category} and
      // avg/constant {value}. The vector must hold at least one element.
      DbValue[] valuesForNormal = null;
      DbValue[] valuesForAvgAndConstant = null;

      Vector<DbValue[]> dbVector = new Vector<DbValue[]>( );

      if( showValueInfo.getShowValueInfo( ).getValueType( ) == 0 )
      {
         int size = valuesForNormal1.size( );
         valuesForNormal = new DbValue[size];

         for( int g = 0; g < size; g++ )
         {
            valuesForNormal[ g ] = valuesForNormal1.get( g );
         }
      }
      else
      {
         int size = valuesForNormal1.size( );

         valuesForNormal = new DbValue[size - 1];
         for( int g = 0; g < size - 1; g++ )
         {
            valuesForNormal[ g ] = valuesForNormal1.get( g );
         }

         valuesForAvgAndConstant = new DbValue[1];

         valuesForAvgAndConstant[ 0 ] = valuesForNormal1.get( size - 1 );
      }
      dbVector.add( valuesForNormal );
      dbVector.add( valuesForAvgAndConstant );

      return dbVector;
   }

   public void dealwithDSExpressionP( int type, int eIndex, DSChartShowValueInfo showValueInfo, Vector expressionIndexAndProperties )
   {
      // Acts only for fill type 5 and only once per expression index on each info, so repeated
      // matches reuse the first colour and label.
      if( type == 5 )
      {
         if( ! showValueInfo.isExistDSExpression( eIndex ) )
         {
            DSChartShowValueFillColorByExpression dsExpression = new DSChartShowValueFillColorByExpression( );
            dsExpression.setExpressionIndex( eIndex );


            List<ControlledProperty> properties = ( List<ControlledProperty> ) expressionIndexAndProperties.get( 1 );
            // Without properties the colour stays "No Fill" with transparency "0".
            String color = "No Fill";
            String tran = "0";

            // property 0 is the color, property 1 the transparency
            for( int g = 0; g < properties.size( ); g++ )
            {
               if( properties.get( g ).getPropertyName( ) == 0 )
               {
                  color = properties.get( g ).getUnitStringValue( );
               }

               if( properties.get( g ).getPropertyName( ) == 1 )
               {
                  tran = properties.get( g ).getUnitStringValue( );
               }
            }

            // Only a matched index gets the "c" prefix followed by colour and transparency.
            // Example: colour FF0000 with transparency 50 gives cFF000050. An unmatched point
            // keeps the colour text without a prefix.
            if( eIndex != -1 )
            {
               color = "c" + color + tran;
            }

            dsExpression.setColor( color );

            String label = ( String ) expressionIndexAndProperties.get( 2 );
            // Replaces each design name found in the label with its display name. Keys are visited
            // in Hashtable order, so when one name contains another the result depends on that
            // order.
            if( displayNameTable != null )
            {
               int size = displayNameTable.size( );
               if( size > 0 )
               {
                  Enumeration keys = displayNameTable.keys( );
                  while( keys.hasMoreElements( ) )
                  {
                     String key = ( String ) keys.nextElement( );
                     if( label.indexOf( key ) != -1 )
                     {
                        label = label.replace( key, displayNameTable.get( key ) );
                     }
                  }
               }
            }

            dsExpression.setExpressionLabel( label );
            showValueInfo.setShowValueFillColorByExpression( dsExpression );

         }
      }
   }

   protected boolean isPieSummary( int chartType )
   {
      // True only when the primary type of the chart type is 4.
      int ptype = ChartTypeInfo.getPrimType( chartType );
      if( ptype == 4 )
         return true;
      return false;
   }

   public float getSliceCubeRowSummary( List<List> slice, int rowIndex )
   {
      // Sums one row of a slice, skipping nulls, with elements read as Numbers. Returns 1 for a
      // null or empty slice, an out-of-range row or a zero sum, so the result can always be used
      // as a divisor. Example: row [2, null, 3] gives 5.
      if( slice == null )
         return 1f;
      if( slice.size( ) <= 0 )
         return 1f;

      int rsize = slice.size( );
      if( ( rowIndex < 0 ) || ( rowIndex >= rsize ) )
         return 1f;

      float sum = 0f;
      List ser = null;
      ser = slice.get( rowIndex );
      for( int j = 0; j < ser.size( ); j++ )
      {
         if( ser.get( j ) != null )
            sum += ( ( Number ) ( ser.get( j ) ) ).floatValue( );
      }

      sum = ( sum == 0f ) ? 1f : sum;

      return sum;

   }

   public float getSliceCubeColSummary( List<List> slice, int colIndex )
   {
      // Sums one column across every row, skipping nulls. The column range comes from the width of
      // row 0. It returns 1 in the same cases as the row sum.
      if( slice == null )
         return 1f;
      if( slice.size( ) <= 0 )
         return 1f;

      int csize = slice.get( 0 ).size( );
      if( ( colIndex < 0 ) || ( colIndex >= csize ) )
         return 1f;

      float sum = 0f;

      for( int i = 0; i < slice.size( ); i++ )
      {
         if( ( slice.get( i ) ).get( colIndex ) != null )
            sum += ( ( Number ) ( slice.get( i ).get( colIndex ) ) ).floatValue( );
      }

      sum = ( sum == 0f ) ? 1f : sum;

      return sum;

   }
   float[] getSeriesGroupSum1( List cube, int sersize, int catsize, boolean pieSum )
   {
      // The cube is a list of slices, each a list of series rows of category values, and values
      // are parsed from their toString. Pie: one total per series across all slices. Otherwise one
      // total per category across all slices and series. Zero totals become 1. Example: one slice
      // [[1,2],[3,4]] gives pie [3,7] and non-pie [4,6]. A null or empty cube gives null.
      if( cube == null )
         return null;
      if( cube.size( ) <= 0 )
         return null;
      float[] sums = null;
      if( pieSum )
      {
         sums = new float[sersize];

         for( int k = 0; k < cube.size( ); k++ )
         {
            List val = ( List ) cube.get( k );

            for( int size = 0; size < sersize; size++ )
            {
               if( val != null && val.size( ) > 0 )
               {
                  for( int i = 0; i < catsize; i++ )
                  {
                     if( ( ( List ) val.get( size ) ).get( i ) != null )
                     {
                        sums[ size ] += Float.parseFloat( ( ( List ) val.get( size ) ).get( i ).toString( ) );
                     }
                  }
               }
            }

         }
         for( int i = 0; i < sums.length; i++ )
            sums[ i ] = ( sums[ i ] == 0f ) ? 1f : sums[ i ];

      }
      else
      {
         sums = new float[catsize];
         for( int k = 0; k < cube.size( ); k++ )
         {
            List val = ( List ) cube.get( k );

            for( int size = 0; size < catsize; size++ )
            {
               if( val != null && val.size( ) > 0 )
               {
                  for( int i = 0; i < sersize; i++ )
                  {
                     if( ( ( List ) val.get( i ) ).get( size ) != null )
                     {
                        sums[ size ] += Float.parseFloat( ( ( List ) val.get( i ) ).get( size ).toString( ) );
                     }
                  }
               }
            }

         }
         for( int i = 0; i < sums.length; i++ )
            sums[ i ] = ( sums[ i ] == 0f ) ? 1f : sums[ i ];

      }

      return sums;

   }
   float[] getOneGroupSum1( List cube, int vsize, int catsize, boolean pieSum )
   {
      // Uses only row 0 of each slice, and vsize must not exceed the cube size. Pie: one total per
      // slice over the first catsize categories. Otherwise one total per category across the
      // slices. Zero totals become 1. Example: slices [[1,2]] and [[3,4]] give pie [3,7] and
      // non-pie [4,6].
      if( cube == null )
         return null;
      if( cube.size( ) <= 0 )
         return null;
      float[] sums = null;
      if( pieSum )
      {
         sums = new float[vsize];
         for( int size = 0; size < vsize; size++ )
         {
            float sum = 0f;
            List val = ( List ) cube.get( size );
            if( val != null && val.size( ) > 0 )
            {
               for( int i = 0; i < catsize; i++ )
               {
                  if( ( ( List ) val.get( 0 ) ).get( i ) != null )
                  {
                     sum += Float.parseFloat( ( ( List ) val.get( 0 ) ).get( i ).toString( ) );
                  }
               }
            }
            sum = ( sum == 0f ) ? 1f : sum;
            sums[ size ] = sum;

         }

      }
      else
      {
         sums = new float[catsize];
         for( int i = 0; i < sums.length; i++ )
         {
            float sum = 0f;

            for( int size = 0; size < vsize; size++ )
            {
               List val = ( List ) cube.get( size );
               if( ( ( List ) val.get( 0 ) ).get( i ) != null )
               {
                  sum += Float.parseFloat( ( ( List ) val.get( 0 ) ).get( i ).toString( ) );
               }
            }

            sum = ( sum == 0f ) ? 1f : sum;
            sums[ i ] = sum;

         }
      }

      return sums;
   }

   float[] getSwapOneGroupSum1( List cube, int sersize, int catsize, boolean pieSum )
   {
      // Uses only slice 0. Pie: one total for each of the first sersize rows over all of that
      // row's entries. Otherwise one total per category column over the first sersize rows. Zero
      // totals become 1, and a null or empty cube gives null. Example: slice 0 [[1,2],[3,4]] gives
      // pie [3,7] and non-pie [4,6].
      if( cube == null )
         return null;
      if( cube.size( ) <= 0 )
         return null;
      float[] sums = null;
      if( pieSum )
      {
         sums = new float[sersize];

         List val = ( List ) cube.get( 0 );
         for( int i = 0; i < sums.length; i++ )
         {
            float sum = 0.0000f;
            List tempV = ( List ) val.get( i );
            if( tempV != null )
            {
               for( int j = 0; j < tempV.size( ); j++ )
               {
                  if( tempV.get( j ) != null )
                  {
                     sum += Float.parseFloat( tempV.get( j ).toString( ) );
                  }
               }
            }
            sum = ( sum == 0f ) ? 1f : sum;
            sums[ i ] = sum;

         }

      }
      else
      {
         sums = new float[catsize];
         List val = ( List ) cube.get( 0 );
         for( int i = 0; i < sums.length; i++ )
         {
            float sum = 0f;
            for( int size = 0; size < sersize; size++ )
            {
               if( ( ( List ) val.get( size ) ).get( i ) != null )
               {
                  sum += Float.parseFloat( ( ( List ) val.get( size ) ).get( i ).toString( ) );
               }
            }

            sum = ( sum == 0f ) ? 1f : sum;
            sums[ i ] = sum;
         }

      }
      return sums;

   }

}
