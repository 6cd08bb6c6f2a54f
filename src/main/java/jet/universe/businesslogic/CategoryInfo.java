/*
 * Declares what a category folder offers: for each kind of business logic node it can hold, one
 * method adds a node and one returns those held, on top of the name lookups of BLContainer.
 */
package jet.universe.businesslogic;

/**
 * A category: a folder of dimensions, measures, details and categories.
 */
public interface CategoryInfo extends BLContainer {

	/**
	 * Each add method declares BLDupleNameException, the fault for a node whose name already
	 * exists.
	 */
	DimensionInfo addDimension(DimensionInfo dim) throws BLDupleNameException;

	DimensionInfo[] getDimensions();

	MeasureInfo addMeasure(MeasureInfo mea) throws BLDupleNameException;

	MeasureInfo[] getMeasures();

	DetailInformation addDetailInformation(DetailInformation detail) throws BLDupleNameException;

	DetailInformation[] getDetailInfos();

	CategoryInfo addCategory(CategoryInfo cate) throws BLDupleNameException;

	CategoryInfo[] getCategories();

	GroupInfo addGroup(GroupInfo group) throws BLDupleNameException;

	GroupInfo[] getGroups();

	AggregationInfo addAggregation(AggregationInfo agg) throws BLDupleNameException;

	AggregationInfo[] getAggregations();

	DTInformation addDetail(DTInformation detail) throws BLDupleNameException;

	DTInformation[] getDetails();
}
