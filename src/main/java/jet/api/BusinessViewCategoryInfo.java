package jet.api;

/**
  An information class for business view category.
 */
public class BusinessViewCategoryInfo extends BLCategoryInfo {
    /**
     *Creates a new BusinessViewCategoryInfo Object.
     *@param name String the name of the business view category.
     */
    public BusinessViewCategoryInfo( String name ) {
        super( name );
    }

    /**
     *addDimension is useless for BusinessViewCategoryInfo.
     *@param dimensionInfo BLDimensionInfo
     */
    public void addDimension( BLDimensionInfo dimensionInfo ) {
    }

    /**
     * Always false, since addDimension stores nothing.
     */
    boolean removeDimension( BLDimensionInfo dim ) {
        return false;
    }

	/**
     *add a BVGroupInfo in this BusinessViewCategoryInfo.
     *@param bvGroupInfo BVGroupInfo.
     */
    public void addBVGroup( BVGroupInfo bvGroupInfo ) {
        // Only BV groups, aggregations, details and BV categories are kept in children. The BL add
        // methods ignore their argument, and their remove counterparts return false.
        children.add( bvGroupInfo );
    }

    boolean removeBVGroup( BVGroupInfo bvGroupInfo ) {
        return children.remove( bvGroupInfo );
    }

    /**
     *get all BVGroupInfo in this BusinessViewCategoryInfo.
     *@return BVGroupInfo[]
     */
    public BVGroupInfo[] getGroups() {
        // The scratch array is sized for every child and then trimmed to the matches, in child
        // order. For example, 5 children holding 2 groups give an array of 2. With no groups, an
        // empty array is returned.
        BLDimensionInfo[] retTmp = new BVGroupInfo[ children.size() ];
        int size = 0;
        for( int i = 0; i < children.size(); i++ ) {
            if( children.get( i ) instanceof BVGroupInfo ) {
                retTmp[ size ] = (BVGroupInfo)children.get( i );
                size++;
            }
        }
        BVGroupInfo[] ret = new BVGroupInfo[ size ];
        // This copy passes the runtime type check because retTmp is created as a BVGroupInfo[]
        // even though it is declared as BLDimensionInfo[].
        System.arraycopy( retTmp, 0, ret, 0, size );
        return ret;
    }

    /**
     *addMeasure is useless for BusinessViewCategoryInfo.
     *@param measureInfo BLMeasureInfo.
     */
    public void addMeasure( BLMeasureInfo measureInfo ) {
    }

    boolean removeMeasure( BLMeasureInfo mea ) {
        // Always false, since addMeasure stores nothing.
        return false;
    }

	/**
     *add a BVAggregationInfo in this BusinessViewCategoryInfo.
     *@param aggInfo BVAggregationInfo
     */
    public void addBVAggregation( BVAggregationInfo aggInfo ) {
        children.add( aggInfo );
    }

    boolean removeAggregation( BVAggregationInfo agg ) {
        return children.remove( agg );
    }

    /**
     *get all BVAggregationInfo in this BusinessViewCategoryInfo.
     *@return BVAggregationInfo[]
     */
    public BVAggregationInfo[] getAggregation() {
        // Same filter-and-trim as getGroups, keeping only aggregation children.
        BVAggregationInfo[] retTmp = new BVAggregationInfo[ children.size() ];
        int size = 0;
        for( int i = 0; i < children.size(); i++ ) {
            if( children.get( i ) instanceof BVAggregationInfo ) {
                retTmp[ size ] = (BVAggregationInfo)children.get( i );
                size++;
            }
        }
        BVAggregationInfo[] ret = new BVAggregationInfo[ size ];
        System.arraycopy( retTmp, 0, ret, 0, size );
        return ret;
    }

    /**
     *addDetailInformation is useless for BusinessViewCategoryInfo.
     *@param detailInfo BLDetailInfo
     */
    public void addDetailInformation( BLDetailInfo detailInfo ) {

    }

     boolean removeDetail( BLDetailInfo detail ) {
        // Always false, since addDetailInformation stores nothing.
        return false;
    }

    /**
     *add a BVDetailInfo to this BusinessViewCategoryInfo.
     *@param detailInfo BVDetailInfo.
     */
    public void addBVDetail( BVDetailInfo detailInfo ) {
        children.add( detailInfo );
    }

    boolean removeBVDetail( BVDetailInfo detail ) {
        return children.remove( detail );
    }

    /**
     *get the BVDetailInfo of this BusinessViewCategoryInfo.
     *@return BVDetailInfo[].
     */
    public BVDetailInfo[] getBVDetailInfos() {
        // Same filter-and-trim as getGroups, keeping only BV detail children.
        BVDetailInfo[] retTmp = new BVDetailInfo[ children.size() ];
        int size = 0;
        for( int i = 0; i < children.size(); i++ ) {
            if( children.get( i ) instanceof BVDetailInfo ) {
                retTmp[ size ] = (BVDetailInfo)children.get( i );
                size++;
            }
        }
        BVDetailInfo[] ret = new BVDetailInfo[ size ];
        System.arraycopy( retTmp, 0, ret, 0, size );
        return ret;
    }

    /**
     *addCategory is useless for BusinessViewCategoryInfo.
     *@param categoryInfo BLCategoryInfo.
     */
    public void addCategory( BLCategoryInfo categoryInfo ) {
    }

    boolean removeCategory( BLCategoryInfo cate ) {
        // Always false, since addCategory stores nothing. Only BusinessViewCategoryInfo children
        // go through addBVCategory.
        return false;
    }

    /**
     *add a BusinessViewCategoryInfo to this BusinessViewCategoryInfo.
     *@param categoryInfo BusinessViewCategoryInfo.
     */
    public void addBVCategory( BusinessViewCategoryInfo categoryInfo ) {
        children.add( categoryInfo );
    }

    boolean removeBVCategory( BusinessViewCategoryInfo cate ) {
        return children.remove( cate );
    }

    /**
     *get the BusinessViewCategoryInfo of this BusinessViewCategoryInfo.
     *@return BusinessViewCategoryInfo[].
     */
    public BusinessViewCategoryInfo[] getBVCategories() {
        // Same filter-and-trim as getGroups, keeping only nested BV categories.
        BusinessViewCategoryInfo[] retTmp = new BusinessViewCategoryInfo[ children.size() ];
        int size = 0;
        for( int i = 0; i < children.size(); i++ ) {
            if( children.get( i ) instanceof BusinessViewCategoryInfo ) {
                retTmp[ size ] = (BusinessViewCategoryInfo)children.get( i );
                size++;
            }
        }
        BusinessViewCategoryInfo[] ret = new BusinessViewCategoryInfo[ size ];
        System.arraycopy( retTmp, 0, ret, 0, size );
        return ret;
    }
}
