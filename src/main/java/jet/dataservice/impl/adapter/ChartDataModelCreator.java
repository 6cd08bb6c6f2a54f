/*
 * Builds a chart data model from a grouped data-engine result. It chooses a motion,
 * three-dimensional, report, detail or two-dimensional layout from the ChartInfo read in the
 * constructor, checked in that order. The detail, 2D and 3D builders collect category values,
 * optional series values and one value list per category, then pass them to sort. Sort reorders
 * them by the configured X and Z orders and lays them out as a cube indexed by value, series and
 * category. AVGSlice then inserts constant slices and replaces average slices, and convertCube
 * wraps every entry as a ChartValueObject, evaluating conditional display where a condition is
 * set. Metadata and descriptors are shared fields that each build overwrites, so state carries
 * from one builder call into the next, as in the per-frame calls of a motion chart.
 */
package jet.dataservice.impl.adapter;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.chart.ChartValueObject;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.api.adapter.chart.ExpressionContext;
import jet.dataservice.impl.adapter.chart.CalculatingManagerImpl;
import jet.dataservice.impl.adapter.chart.ChartArithmeticCalKit;
import jet.dataservice.impl.adapter.chart.ChartColumnDesc;
import jet.dataservice.impl.adapter.chart.ChartValueObjectImpl;
import jet.dataservice.impl.adapter.chart.ExpressionContextImpl;

public class ChartDataModelCreator {
	/**
	 * Used as the single category label of a report chart, which has no category column.
	 */
	public final static String REPORT_TITLE = "Report";

	/**
	 * Chart definition taken from the adapter info; it supplies columns, descriptors, sort orders,
	 * encodings and condition settings.
	 */
	private ChartInfo def;

	/**
	 * True when a series column is defined; the 3D builder then treats subgroups as series and
	 * their subgroups as categories.
	 */
	private boolean is3D;

	/**
	 * Detail charts take one category per record rather than one per group.
	 */
	private boolean isDetail;

	/**
	 * Set only when no category is defined and the chart is not a detail chart.
	 */
	private boolean isReportChart;

	/**
	 * Column names of the data values, read once in the constructor; their order fixes the value
	 * index used in every value list and cube.
	 */
	private String[] valuesName;

	/**
	 * AVGSlice inserts a DOUBLE entry here for each constant descriptor, so after that its indexes
	 * follow valueDesc rather than valuesName.
	 */
	private List<WMetaData> valueMetas; // this member will be changed

	/**
	 * Copy of the value list taken before any insertion, so index i keeps matching valuesName[i]
	 * in getValuesFromRecord after AVGSlice grows valueMetas; its elements are the same objects,
	 * so type changes made through it show in valueMetas too.
	 */
	private List<WMetaData> dataValueMetas;

	/**
	 * Category and series metadata take their SQL type from the groups or records read, and a
	 * pattern from the X or Z encoding when that type is CHAR or VARCHAR.
	 */
	private WMetaDataImpl catMeta;

	private WMetaDataImpl serMeta;

	// chart support
	private CalculatingManagerImpl CM = null;

	/**
	 * Expression contexts keyed by value index, filled again by every convertCube call.
	 */
	private Map<Integer, ExpressionContext> ctxMap = null;

	/**
	 * Condition settings keyed by value index; a missing key or fill type 2 means the slice is
	 * wrapped without evaluation.
	 */
	private Map<Integer, ConditionValueObject> condVOMap = null;

	/**
	 * Descriptors whose type, length, precision, scale, nullability and currency flag are
	 * overwritten from the values read, then handed to the expression contexts.
	 */
	private ChartColumnDesc catDesc = null;

	private ChartColumnDesc serDesc = null;

	/**
	 * One descriptor per value, constants included; value type 1 marks a constant and 2 an
	 * average.
	 */
	private ChartColumnDesc[] valueDesc = null;

	// Motion chart support
	private WMetaDataImpl motionMeta;

	private boolean isMotion;

	/**
	 * Root group passed to the builder chosen by create; each builder calls waitWholeReady on its
	 * group before reading it.
	 */
	private Group gtRoot = null;

	/**
	 * Reads every setting from the ChartInfo up front; the flags computed here decide which
	 * builder create uses.
	 */
	public ChartDataModelCreator(Group gtRoot, AdapterInfo info) {
		this.gtRoot = gtRoot;

		// initialize members
		def = (ChartInfo) info.getDataContainerInfo();

		valueMetas = def.getValues();
		dataValueMetas = new ArrayList<WMetaData>(valueMetas);
		catMeta = (WMetaDataImpl) def.getCategory();
		serMeta = (WMetaDataImpl) def.getSeries();

		isDetail = def.isDetail();
		is3D = serMeta != null;
		// A missing category alone does not make a report chart: a detail chart without a category
		// still goes to the detail builder.
		isReportChart = def.getCategory() == null && !isDetail;

		int valueSize = valueMetas.size();

		valuesName = new String[valueSize];

		for (int i = 0; i < valueSize; i++) {
			valuesName[i] = valueMetas.get(i).getColumnName();
		}

		catDesc = def.getCategoryDesc();
		serDesc = def.getSeriesDesc();
		valueDesc = def.getValuesDesc();

		ctxMap = new HashMap<Integer, ExpressionContext>();

		condVOMap = def.getConditionValueObject();

		CM = new CalculatingManagerImpl();

		// Motion chart
		motionMeta = (WMetaDataImpl) def.getMotion();

		isMotion = def.isMotionChart();
	}

	/**
	 * Motion is checked first, so a motion chart with a series goes to the motion builder, which
	 * then builds 3D sub-models; the report builder is reached only when there is no series.
	 */
	public ChartDataModelImpl create() throws DSException {
		ChartDataModelImpl dataModel = null;

		if (isMotion) {
			dataModel = this.createMotionChartDataModel(gtRoot);
		} else if (is3D) {
			dataModel = this.create3DChartDataModel(gtRoot);
		} else if (isReportChart) {
			dataModel = this.createReportChartDataModel(gtRoot);
		} else if (isDetail) {
			dataModel = this.createDetailChartDataModel(gtRoot);
		} else {
			dataModel = this.create2DChartDataModel(gtRoot);
		}

		// Only the outer model gets the ChartInfo here; motion sub-models are not given it by this
		// call.
		dataModel.setChartInfo(def);

		return dataModel;
	}

	/**
	 * Creates data model for detail chart.
	 */
	private ChartDataModelImpl createDetailChartDataModel(Group gt)
			throws DSException {

		ChartDataModelImpl dataModel = new ChartDataModelImpl();

		gt.waitWholeReady();

		JDbBufferCursor buff = gt.getDbBuffer();

		JParallelDbBuffer dbBuffer = null;

		JRecord rec = null;

		// Without a cursor buffer the record comes from the parallel buffer, created at the index
		// of the category field; otherwise the cursor's record is reused for every position.
		if (buff == null) {

			dbBuffer = gt.getParaDbBuffer();

		} else {

			try {

				rec = buff.createRecord();

			} catch (DSException e1) {

				throw e1;
			}
		}

		String categoryName = catMeta.getColumnName();

		if (dbBuffer != null) {

			try {

				int index = dbBuffer.getIndexByField(categoryName);
				rec = dbBuffer.createRecord(index);

			} catch (Exception e) {

				throw new RuntimeException(e);
			}
		}

		List<WDbValue> categories = new ArrayList<WDbValue>();

		List<WDbValue> series = null;

		List dataCubes = new ArrayList();

		List<DbValue> catValues = new ArrayList<DbValue>();

		Vector<List<List<DbValue>>> valGroups = new Vector<List<List<DbValue>>>();

		boolean useSystime = def.isUseSysTime();

		int sysTimeColIndex = -1;

		// The index is taken once from the record model and reused for every record.
		if (useSystime) {
			sysTimeColIndex = rec.getRecordModel().getColDescs().length - 1;
		}

		int[] recordIndexes = gt.allRecords();

		DbValue catValue;

		// A detail chart has one series, so each record's value list goes into this single row and
		// the category list grows by one per record, duplicates kept; records r0..r2 give the row
		// [vals(r0), vals(r1), vals(r2)] and catValues [c0, c1, c2].
		List<List<DbValue>> ser = new ArrayList<List<DbValue>>();

		valGroups.add(ser);

		int size = recordIndexes.length;

		for (int i = 0; i < size; i++) {
			rec.setPosition(recordIndexes[i]);

			rec.refresh(true);

			catValue = null;

			// the system time column is the last column of the record
			if (useSystime) {
				catValue = (DbValue) rec
						.getCell(sysTimeColIndex).clone();
			} else {
				catValue = getValueFromRecord(categoryName, rec);
			}

			catValues.add(catValue);

			ser.add(getValuesFromRecord(valuesName, rec));

			// Only the first record sets the category type; with no records the type keeps its
			// earlier value.
			if (i == 0) // first record

			catMeta.setSqlType(catValue.getSqlType());
		}

		if (catMeta.getSqlType() == Types.VARCHAR
				|| catMeta.getSqlType() == Types.CHAR) {
			catMeta.addPattern(def.getEncodingX());
		}

		// A null serValues makes sort treat the cube as one series row, and series stays null in
		// the model.
		sort(catValues, null, valGroups, null, categories, series, dataCubes,
				null);

		dataModel.setCategories(categories);

		dataModel.setSeries(series);

		// AVGSlice runs on the cube sort just built and before convertCube, so cube indexes line
		// up with valueDesc when conditions are looked up.
		AVGSlice(categories, series, dataCubes, valueDesc);

		// conditional chart support
		List<List<List<ChartValueObject>>> vCubes = convertCube(categories,
				series, dataCubes);

		dataModel.setCubes(vCubes);

		return dataModel;
	}

	/**
	 * Creates data model for report chart.
	 */
	private ChartDataModelImpl createReportChartDataModel(Group gt)
			throws DSException {
		ChartDataModelImpl dataModel = new ChartDataModelImpl();

		gt.waitWholeReady();

		JDbBufferCursor buff = gt.getDbBuffer();

		JParallelDbBuffer dbBuffer = null;

		JRecord rec = null;

		// Only the cursor buffer is supported; the parallel-buffer case ends in an exception.
		if (buff == null) {
			throw new RuntimeException("Report chart couldn't support HDS.");
		} else {
			try {
				rec = buff.createRecord();
			} catch (DSException e1) {
				throw e1;
			}
		}

		List<WDbValue> categories = new ArrayList<WDbValue>();

		List<WDbValue> series = null;

		List dataCubes = new ArrayList();

		// Only the first available record is read, so each value appears as a single entry.
		gt.peekFirstAvailRecord(rec);

		rec.refresh(false);

		// set category

		WDbValueImpl category = new WDbValueImpl();

		category.setString(REPORT_TITLE);

		categories.add(category);

		int len = valuesName.length;

		// Each value gets a slice of one row holding one entry, so two values give [[[v0]],
		// [[v1]]]; no sort, averaging or condition step runs, so the cube holds plain WDbValues.
		for (int i = 0; i < len; i++) {
			List slice = new ArrayList();
			List valueSer = new ArrayList();

			DbValue value = getValueFromRecord(valuesName[i], rec);
			WMetaDataImpl valueMeta = (WMetaDataImpl) valueMetas.get(i);

			valueMeta.setSqlType(value.getSqlType());
			valueSer.add(DataKit.createWDbValue(value));

			slice.add(valueSer);
			dataCubes.add(slice);
		}

		dataModel.setCategories(categories);

		dataModel.setCubes(dataCubes);

		return dataModel;
	}

	/**
	 * Creates data model for 2D-chart.
	 */
	private ChartDataModelImpl create2DChartDataModel(Group gt)
			throws DSException {
		ChartDataModelImpl dataModel = new ChartDataModelImpl();

		gt.waitWholeReady();

		JDbBufferCursor buff = gt.getDbBuffer();

		JParallelDbBuffer dbBuffer = null;

		JRecord rec = null;

		if (buff == null) {

			dbBuffer = gt.getParaDbBuffer();

		} else {

			try {
				rec = buff.createRecord();
			} catch (DSException e1) {
				throw e1;
			}
		}

		List<WDbValue> categories = new ArrayList<WDbValue>();

		List<WDbValue> series = null;

		List dataCubes = new ArrayList();

		List serValues = null;

		List catValues = new ArrayList();

		Vector valGroups = new Vector();

		List<List<String>> groupPaths = new ArrayList<List<String>>();

		List<List<String>> paths = new ArrayList<List<String>>();

		DbValue catValue = null;

		String categoryName = def.getCategory().getColumnName();

		// When this group is itself grouped by the category column it forms one category: its
		// group name is the only category and its first available record gives the values; the
		// motion flag skips this branch so frames use their subgroups.
		if (!isMotion && gt.getGroupByName().equals(categoryName)) {
			// This chart include only one series

			List ser = new ArrayList();

			valGroups.add(ser);

			catValue = gt.getGroupName();
			catValues.add(catValue);

			catMeta.setSqlType(catValue.getSqlType());
			appendColDescExtraAttrs(catDesc, catValue.getSqlType(),
					255, catValue.getPrecision(),
					catValue.getScale(), catValue.getColDesc().nullable,
					catValue.isCurrency());

			gt.peekFirstAvailRecord(rec);

			rec.refresh(false);

			ser.add(getValuesFromRecord(valuesName, rec));

			Vector<String> serGPaths = new Vector<String>();

			serGPaths.add(DataKit.intArrayToString(gt.getGroupPath(false)));

			paths.add(serGPaths);

		} else {

			// The parallel-buffer record is created at the category field index, as in the detail
			// builder.
			if (dbBuffer != null) {
				try {
					int index = dbBuffer.getIndexByField(categoryName);
					rec = dbBuffer.createRecord(index);
				} catch (DSException e) {
					throw e;
				}
			}

			// Otherwise each available subgroup is one category, in subgroup order, with values
			// from its first available record; there is still one series row and one path row.
			Vector subGroups = gt.getAvailSubgroups();

			if (subGroups != null) {
				{
					List ser = new ArrayList();

					valGroups.add(ser);
					Group cur;

					Vector<String> serGPaths = new Vector<String>();
					paths.add(serGPaths);

					int size = subGroups.size();

					for (int j = 0; j < size; j++) {
						cur = (Group) subGroups.get(j);

						serGPaths.add(DataKit.intArrayToString((cur
								.getGroupPath(false))));

						catValue = cur.getGroupName();
						catValues.add(catValue);

						// The type comes from the first subgroup, but the descriptor is rewritten
						// for every subgroup, so the last one's attributes remain.
						if (j == 0) { // first record
							catMeta.setSqlType(catValue.getSqlType());
						}

						appendColDescExtraAttrs(catDesc, catValue.getSqlType(),
								255, catValue
										.getPrecision(), catValue.getScale(),
								catValue.getColDesc().nullable, catValue
										.isCurrency());

						cur.peekFirstAvailRecord(rec);

						rec.refresh(false);

						ser.add(getValuesFromRecord(valuesName, rec));

					}// end for(j = 0;....)

				}

			}// end if (subGroups !=null)
		}

		if (catMeta.getSqlType() == Types.VARCHAR
				|| catMeta.getSqlType() == Types.CHAR) {
			catMeta.addPattern(def.getEncodingX());
		}

		// serValues is null here, so series ends up null and sort uses one row; paths holds one
		// list aligned with catValues.
		sort(catValues, serValues, valGroups, paths, categories, series,
				dataCubes, groupPaths);

		dataModel.setCategories(categories);

		dataModel.setSeries(series);

		dataModel.setGroupPath(groupPaths);

		AVGSlice(categories, series, dataCubes, valueDesc);

		// conditional chart support
		List<List<List<ChartValueObject>>> vCubes = convertCube(categories,
				series, dataCubes);

		dataModel.setCubes(vCubes);

		return dataModel;
	}

	private ChartDataModelImpl create3DChartDataModel(Group gt)
			throws DSException {

		ChartDataModelImpl dataModel = new ChartDataModelImpl();

		gt.waitWholeReady();

		Group serG, catG;

		JDbBufferCursor buff = gt.getDbBuffer();

		JParallelDbBuffer dbBuffer = null;

		JRecord rec = null;

		if (buff == null) {

			dbBuffer = gt.getParaDbBuffer();

		} else {

			try {
				rec = buff.createRecord();
			} catch (DSException e1) {
				throw e1;
			}
		}

		// With a parallel buffer the record is created at the series field index.
		if (dbBuffer != null) {

			String SeriesName = def.getSeries().getColumnName();

			try {
				int index = dbBuffer.getIndexByField(SeriesName.toString());
				rec = dbBuffer.createRecord(index);
			} catch (DSException e) {
				throw e;
			}
		}

		List<WDbValue> categories = new ArrayList<WDbValue>();

		List<WDbValue> series = new ArrayList<WDbValue>();

		List dataCubes = new ArrayList();

		List<List<String>> groupPaths = new ArrayList<List<String>>();

		List<List<String>> paths = new ArrayList<List<String>>();

		List serValues = new ArrayList(); // temporarily for later sorting

		List catValues = new ArrayList();

		Vector serGroups = gt.getAvailSubgroups();

		Vector catGroups = null;

		Vector valGroups = new Vector();

		DbValue serValue, groupName;

		int idx, i, serSize, catSize, j, otherIndex = -1;

		// First pass collects the distinct category values of all series groups in first-seen
		// order and takes the series type from the first series group.
		serSize = serGroups.size();

		for (i = 0; i < serSize; i++) {
			serG = (Group) serGroups.get(i);
			serValue = serG.getGroupName();

			if (i == 0) {
				serMeta.setSqlType(serValue.getSqlType());
				appendColDescExtraAttrs(serDesc, serValue.getSqlType(),
						255,
						serValue.getPrecision(), serValue.getScale(),
						serValue.getColDesc().nullable, serValue.isCurrency());
			}

			serValues.add(serValue);

			catGroups = serG.getAvailSubgroups();

			catSize = catGroups.size();

			for (j = 0; j < catSize; j++) {
				catG = (Group) catGroups.get(j);

				groupName = catG.getGroupName();

				// j restarts for each series group, so the category type and descriptor are
				// rewritten from the first category of every series group.
				if (j == 0) { // first time
					catMeta.setSqlType(groupName.getSqlType());
					appendColDescExtraAttrs(catDesc, groupName.getSqlType(),
							255, groupName
									.getPrecision(), groupName.getScale(),
							groupName.getColDesc().nullable, groupName
									.isCurrency());
				}

				// indexOf compares with equals; when that throws ClassCastException the value is
				// added anyway and otherIndex records its position, which the second pass uses for
				// any value that throws again.
				try {
					idx = catValues.indexOf(groupName);
				} catch (java.lang.ClassCastException e) {
					idx = -1;
					otherIndex = catValues.size();
				}

				if (idx == -1) {
					catValues.add(groupName);
				}

			} // end for(j = 0;....)

		} // end for(i=0; ....)

		serSize = serGroups.size();

		// Second pass gives each series a row sized to all distinct categories, filled at each
		// category's position; for series A with x, y and B with y, z, catValues is [x, y, z], A's
		// row is [vA(x), vA(y), null] and B's is [null, vB(y), vB(z)].
		for (i = 0; i < serSize; i++) {

			serG = (Group) serGroups.get(i);

			Vector ser = new Vector();

			// setSize pads with nulls; sort turns a null cell into a null value by catching the
			// exception getValue throws for it.
			ser.setSize(catValues.size());

			valGroups.add(ser);

			Vector<String> serGPaths = new Vector<String>();

			serGPaths.setSize(catValues.size());

			paths.add(serGPaths);

			catGroups = serG.getAvailSubgroups();

			for (j = 0; j < catGroups.size(); j++) {
				catG = (Group) catGroups.get(j);

				groupName = catG.getGroupName();

				// The shared record is moved to each category group's first available record
				// before its values are read.
				catG.peekFirstAvailRecord(rec);

				rec.refresh(false);

				try {
					idx = catValues.indexOf(groupName);
				} catch (java.lang.ClassCastException e) {
					idx = otherIndex;
				}

				ser.setElementAt(getValuesFromRecord(valuesName, rec), idx);

				serGPaths.setElementAt(DataKit.intArrayToString(catG
						.getGroupPath(false)), idx);

			}// end for(j = 0;....)
		}// end for(i=0; ....)

		if (catMeta.getSqlType() == Types.VARCHAR
				|| catMeta.getSqlType() == Types.CHAR) // VARCHAR
			catMeta.addPattern(def.getEncodingX());

		// Series patterns use the Z encoding, while category patterns use the X encoding.
		if (serMeta.getSqlType() == Types.VARCHAR
				|| serMeta.getSqlType() == Types.CHAR) // VARCHAR
			serMeta.addPattern(def.getEncodingZ());

		sort(catValues, serValues, valGroups, paths, categories, series,
				dataCubes, groupPaths);

		dataModel.setCategories(categories);

		dataModel.setSeries(series);

		// third dimension average
		AVGSlice(categories, series, dataCubes, valueDesc);

		// conditional chart support
		List<List<List<ChartValueObject>>> vCubes = convertCube(categories,
				series, dataCubes);

		dataModel.setCubes(vCubes);

		dataModel.setGroupPath(groupPaths);

		return dataModel;
	}

	/**
	 * Each available subgroup of the root is one motion frame whose sub-model comes from the 3D,
	 * detail or 2D builder; frames never use the report builder.
	 */
	private ChartDataModelImpl createMotionChartDataModel(Group gt)
			throws DSException {

		ChartDataModelImpl dataModel = new ChartDataModelImpl();

		gt.waitWholeReady();

		Vector motionGroups = gt.getAvailSubgroups();

		int msize = motionGroups.size();

		for (int i = 0; i < msize; i++) {
			Group motionGroup = (Group) motionGroups.get(i);

			ChartDataModelImpl subDataModel = null;

			if (is3D) {
				subDataModel = this.create3DChartDataModel(motionGroup);

			} else if (isDetail) {
				subDataModel = this.createDetailChartDataModel(motionGroup);
			} else {
				subDataModel = this.create2DChartDataModel(motionGroup);
			}

			// Sub-models and motion values are added in the same order, so the i-th motion value
			// labels the i-th sub-model.
			dataModel.addMotionDataModel(subDataModel);

			// process motion value
			WDbValue groupName = DataKit.createWDbValue(motionGroup
					.getGroupValue());

			// motionMeta takes its type from each frame in turn, so the last frame's type remains.
			if (motionMeta != null && groupName != null) {
				motionMeta.setSqlType(motionGroup.getGroupValue().getSqlType());
			}

			dataModel.addMotion(groupName);
		}

		return dataModel;
	}

	private List<List<List<ChartValueObject>>> convertCube(
			List<WDbValue> categories, List<WDbValue> series, List _cube)
			throws DSException {
		// init calculating manager
		for (Integer vIndex : condVOMap.keySet()) {
			// For each configured value index the context lists descriptors in the order category,
			// series, value, leaving out those that are null.
			List<ChartColumnDesc> colDescs = new ArrayList<ChartColumnDesc>();

			if (catDesc != null) {
				colDescs.add(catDesc);
			}

			if (serDesc != null) {
				colDescs.add(serDesc);
			}

			colDescs.add(valueDesc[vIndex.intValue()]);

			// set the usePercentage of value
			boolean usePercentage = condVOMap.get(vIndex).usePercentage();
			// The descriptor learns whether percentages are used before a context is built from
			// it.
			valueDesc[vIndex.intValue()].setUsePercentage(usePercentage);

			ExpressionContextImpl ctx = new ExpressionContextImpl(colDescs);
			ctxMap.put(vIndex, ctx);
		}

		List<List<List<ChartValueObject>>> voCubes = new ArrayList<List<List<ChartValueObject>>>();

		// Slice i is matched with condition i and descriptor i, which holds because AVGSlice
		// inserted constant slices at their descriptor index.
		int size = _cube.size();
		List vSlice;
		for (int i = 0; i < size; i++) {
			vSlice = (List) _cube.get(i);

			// get(i) boxes i to an Integer, matching the map's keys.
			ConditionValueObject condVO = condVOMap
					.get(i);

			if (condVO == null
					|| condVO.getFillType() == 2) {
				// no need calc condition display
				List<List<ChartValueObject>> slice = this
						.noCalChartCondition(vSlice);
				voCubes.add(slice);
			} else {
				// calc condition display
				int sqlType = valueDesc[i].getDataType();
				ExpressionContext ctx = ctxMap.get(i);
				List<List<ChartValueObject>> slice = this.calChartCondition(
						condVO, ctx, categories, series, vSlice, sqlType);
				voCubes.add(slice);
			}
		}

		return voCubes;
	}

	private List<List<ChartValueObject>> calChartCondition(
			ConditionValueObject condVO, ExpressionContext ctx,
			List<WDbValue> categories, List<WDbValue> series, List vSlice,
			int sqlType) throws DSException {

		List<List<ChartValueObject>> ret = new ArrayList<List<ChartValueObject>>();

		// condVO and ctx are set on CM once per slice, before any of its values is evaluated.
		CM.setConditionalContrObj(condVO);
		CM.setExpressionContext(ctx);

		List<WDbValue> serV;
		WDbValue v;
		boolean usePercent = condVO.usePercentage();

		// The array matches the context order: [category, series, value] when both descriptors
		// exist, [category, value] with no series descriptor, and just [value] with no category
		// descriptor.
		int size = (serDesc == null) ? 2 : 3;
		size = (catDesc == null) ? 1 : size;

		int row = vSlice.size();

		for (int i = 0; i < row; i++) {
			// Each row is one series and column j is category j, so cell (i, j) is evaluated with
			// categories.get(j) and, for size 3, series.get(i).
			serV = (List) vSlice.get(i);// get series

			List<ChartValueObject> serVO = new ArrayList<ChartValueObject>();

			int col = serV.size();

			for (int j = 0; j < col; j++) {
				v = serV.get(j);

				// percentage display
				WDbValue calV = v;
				// With percentages the value evaluated is computed from the cell and its whole
				// row, while the stored object keeps the original v.
				if (usePercent) {
					calV = ChartArithmeticCalKit.calculatePercent(serV, v,
							sqlType);
				}

				WDbValue[] values = new WDbValue[size];

				if (size == 1) {
					values[0] = calV;
				} else {
					values[0] = categories.get(j);

					if (size == 3) {

						values[1] = series.get(i);

						values[2] = calV;
					} else {
						values[1] = calV;
					}
				}

				List<String> items = CM.calculateCondition(values);

				// finally
				ChartValueObjectImpl vo = new ChartValueObjectImpl();
				vo.setValue(v);
				// Only the items that condVO keeps from the returned list are attached.
				vo.setConditionValueItem(condVO.getFilteredItems(items));
				vo.setDefaultProperties(condVO.getDefaultProperties());

				serVO.add(vo);
			}

			ret.add(serVO);
		}

		return ret;
	}

	/**
	 * Returns a slice of the same shape, each value wrapped with no condition items or default
	 * properties.
	 */
	private List<List<ChartValueObject>> noCalChartCondition(List vSlice)
			throws DSException {
		List<List<ChartValueObject>> ret = new ArrayList<List<ChartValueObject>>();

		List<WDbValue> serV;
		WDbValue v;

		int row = vSlice.size();

		for (int i = 0; i < row; i++) {
			serV = (List) vSlice.get(i);// get series

			List<ChartValueObject> serVO = new ArrayList<ChartValueObject>();

			int col = serV.size();

			for (int j = 0; j < col; j++) {
				v = serV.get(j);

				ChartValueObjectImpl vo = new ChartValueObjectImpl();
				// finally
				vo.setValue(v);

				serVO.add(vo);
			}

			ret.add(serVO);
		}

		return ret;
	}

	/**
	 * Adjusts the cube after sorting. A constant descriptor (type 1) gets a new slice inserted at
	 * its own index, which shifts later slices, plus, the first time only, a matching DOUBLE entry
	 * in valueMetas. An
	 * average descriptor (type 2) has its slice replaced by averages and its type set to DOUBLE.
	 * With descriptors [data, constant, data] and cube [v0, v1], the result is [v0, constant, v1].
	 */
	private void AVGSlice(List<WDbValue> categories, List<WDbValue> series,
			List _cube, ChartColumnDesc[] descs) {
		int len = descs.length;

		for (int i = 0; i < len; i++) {
			ChartColumnDesc desc = descs[i];

			int valueType = desc.getValueType();

			int row, col;

			// The row count matches sort: one row when series is null, otherwise one per series;
			// col is the category count.
			row = series == null ? 1 : series.size();
			col = categories.size();

			if (valueType == 1) { // constant
				WMetaDataImpl vMeta = new WMetaDataImpl();

				vMeta.setSqlType(Types.DOUBLE);
				vMeta.setColumnName(desc.getAliasName());

				desc.setDataType(Types.DOUBLE);

				List<List<WDbValue>> slice = new ArrayList<List<WDbValue>>();
				List<WDbValue> serV;
				WDbValueImpl v;

				double constV = desc.getAvgConstantValue();

				for (int j = 0; j < row; j++) {
					serV = new ArrayList<WDbValue>();

					for (int k = 0; k < col; k++) {
						v = new WDbValueImpl();
						v.setDouble(constV);

						serV.add(v);
					}

					slice.add(serV);
				}

				// Descriptors are visited in ascending order, so earlier constants are already
				// inserted and i is also the right cube index for every later descriptor.
				_cube.add(i, slice);

				if (valueMetas.size() < descs.length) {
					valueMetas.add(i, vMeta);
				}

			} else if (valueType == 2) {
				// process AVG value
				List<List<WDbValue>> oSlice = (List<List<WDbValue>>) _cube
						.get(i);

				// The type is read before it is set to DOUBLE; getValuesFromRecord resets
				// non-constant descriptors from the data, so the next build reads the data type
				// again.
				int sqlType = desc.getDataType();

				List<List<WDbValue>> slice = ChartArithmeticCalKit
						.calculteAVG(oSlice, sqlType);

				_cube.set(i, slice);

				desc.setDataType(Types.DOUBLE);
			}
		}
	}

	/**
	 * Overwrites six descriptor attributes; callers pass 255 as the length for category and series
	 * and 32 for values.
	 */
	private void appendColDescExtraAttrs(ChartColumnDesc colDesc, int dataType,
			int length, int precision, int scale, int nullable,
			boolean isCurrency) {
		colDesc.setDataType(dataType);
		colDesc.setLength(length);
		colDesc.setPrecision(precision);
		colDesc.setScale(scale);
		colDesc.setNullable(nullable);
		colDesc.setCurrency(isCurrency);
	}

	/**
	 * Returns null when the record has no cell of that name; otherwise a clone, kept apart from
	 * the cell of a record that is repositioned for later reads.
	 */
	private DbValue getValueFromRecord(String name, JRecord record) {
		DbValue ret = null;
		if (record.indexOfCell(name) != -1)
			ret = (DbValue) record.getCell(name).clone();

		return ret;
	}

	/**
	 * Reads one value per name in valuesName order and, as a side effect, sets the matching
	 * metadata type and descriptor from it, so the last record read decides them.
	 */
	private List<DbValue> getValuesFromRecord(String[] valueNames,
			JRecord record) {
		final List<DbValue> values = new ArrayList<DbValue>();

		for (int i = 0; i < valueNames.length; i++) {
			DbValue value = getValueFromRecord(valueNames[i], record);
			values.add(value);

			// Index i is looked up among the non-constant descriptors only.
			ChartColumnDesc vDesc = findValueColumnDesc(i);
			int valueType = vDesc.getValueType();

			if (valueType == 2) {
				// all avg value is double
				((WMetaDataImpl) dataValueMetas.get(i)).setSqlType(Types.DOUBLE);
			} else {
				((WMetaDataImpl) dataValueMetas.get(i)).setSqlType(value
						.getSqlType());
			}

			appendColDescExtraAttrs(vDesc, value.getSqlType(),
					32, value.getPrecision(),
					value.getScale(), value.getColDesc().nullable, value
							.isCurrency());
		}

		return values;
	}

	/**
	 * Reads valGroups[serIndex][catIndex][valIndex]; a null category cell, as the 3D builder
	 * leaves, throws NullPointerException, which sort catches.
	 */
	private DbValue getValue(List valGroups, int valIndex, int serIndex,
			int catIndex) {
		return (DbValue) ((List) ((List) valGroups.get(serIndex))
				.get(catIndex)).get(valIndex);
	}

	/**
	 * Returns the description of the value at the given index, skipping
	 * constant average values.
	 */
	private ChartColumnDesc findValueColumnDesc(int valueIndex) {
		// The filtered list is rebuilt on every call; with descriptors [data A, constant B,
		// average C], index 1 returns C.
		List<ChartColumnDesc> filterValueDesc = new ArrayList<ChartColumnDesc>();

		int len = valueDesc.length;

		for (int i = 0; i < len; i++) {
			ChartColumnDesc desc = valueDesc[i];
			if (desc.getValueType() != 1) {
				filterValueDesc.add(desc);
			}
		}
		return (filterValueDesc.get(valueIndex));
	}

	/**
	 * Turns the raw lists into model form: categories and series in sorted order, and a cube
	 * dataCubes[value][series][category] read through the sorted index maps.
	 */
	private void sort(List catValues, List serValues, List valValues,
			List<List<String>> paths, List<WDbValue> categories,
			List<WDbValue> series, List dataCubes, List<List<String>> groupPaths) {

		DbValue tempValue;

		// XZ: category or series
		int sortX = def.getSortX();
		int sortZ = def.getSortZ();

		// indexes
		int[] sortedX = null, sortedZ = null;

		// Each array maps a sorted position to an original index; catValues [c, a, b] in ascending
		// order gives sortedX [1, 2, 0], so categories become [a, b, c] and cube column 0 reads
		// original column 1.
		sortedX = sort(catValues, sortX);
		sortedZ = sort(serValues, sortZ);

		int i;
		int catSize = catValues == null ? 0 : catValues.size();
		for (i = 0; i < catSize; i++) {
			tempValue = (DbValue) catValues.get(sortedX[i]);
			categories.add(DataKit.createWDbValue(tempValue));
		}

		int serSize = serValues == null ? 0 : serValues.size();
		for (i = 0; i < serSize; i++) {
			tempValue = (DbValue) serValues.get(sortedZ[i]);
			series.add(DataKit.createWDbValue(tempValue));
		}

		List slice, serRow;
		int j, k;
		DbValue v;

		// Without series, one row at original index 0 is used; an empty serValues also gets a null
		// element so the row count below is 1, while series itself stays empty.
		if (serValues != null && serValues.size() == 0) {
			sortedZ = new int[1];
			sortedZ[0] = 0;
			serValues.add(null);
		}

		if (serValues == null) {
			sortedZ = new int[1];
			sortedZ[0] = 0;
		}

		int valueLen = valuesName.length;

		for (i = 0; i < valueLen; i++) {
			slice = new ArrayList();

			dataCubes.add(slice);

			int serSize1 = serValues == null ? 1 : serValues.size();
			for (j = 0; j < serSize1; j++) {
				serRow = new ArrayList();
				slice.add(serRow);

				for (k = 0; k < (catValues == null ? 0 : catValues.size()); k++) {
					try {
						v = getValue(valValues, i, sortedZ[j], sortedX[k]);
					} catch (NullPointerException ex) {
						v = null;
					}
					serRow.add(DataKit.createWDbValue(v));
				}
			}
		}

		// Group paths are reordered with the same maps, giving one list per series row in sorted
		// order.
		if (paths != null) {
			int serSize1 = serValues == null ? 1 : serValues.size();
			for (i = 0; i < serSize1; i++) {

				List<String> pathList = paths.get(i);

				List<String> serPath = new ArrayList<String>();

				groupPaths.add(serPath);
				int catSize1 = catValues == null ? 0 : catValues.size();
				for (j = 0; j < catSize1; j++) {
					String path = paths.get(sortedZ[i])
							.get(sortedX[j]);
					serPath.add(path);
				}

			}

		}

	}

	/**
	 * Returns an index permutation of XZ without moving its elements: identity for m 0 or any
	 * value other than 1 or 2, ascending for 1, descending for 2, and null for a null list.
	 */
	public int[] sort(List XZ, int m) {
		int[] sorted = null;

		if (XZ != null) {
			boolean sort = true;
			int i = 0;

			int len = XZ.size();

			int tmp = 0;

			DbValue db1, db2;

			sorted = new int[len];

			for (i = 0; i < len; i++) {
				sorted[i] = i;
			}

			if (m == 0) {
				return sorted;
			}

			// sort m==1 from small to big, m==2 from big to small
			while (sort) {
				sort = false;

				// Bubble sort on indexes: neighbours swap only when compareTo returns exactly 1
				// for m 1 or -1 for m 2, so equal values keep their order; values [3, 1, 2] with m
				// 1 give [1, 2, 0] after the first pass and no swap in the second.
				for (i = 0; i < len - 1; i++) {
					db1 = (DbValue) XZ.get(sorted[i]);
					db2 = (DbValue) XZ.get(sorted[i + 1]);

					int res = db1.compareTo(db2);

					if (m == 1 && res == 1 || m == 2 && res == -1) {
						tmp = sorted[i];
						sorted[i] = sorted[i + 1];
						sorted[i + 1] = tmp;
						sort = true;
					}
				}
			}
		}
		return sorted;
	}
}
