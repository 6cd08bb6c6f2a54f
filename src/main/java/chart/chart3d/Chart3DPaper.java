/*
 * Lays out, projects and paints a three-dimensional chart for the single dataset of the platform's
 * data model, and answers hit tests and tooltip queries against it. init builds the axes, walls
 * and gridline helpers and one chart object, chosen by the chart type's primary and subtype codes.
 * locate turns the bounds into margins, pixel extents and units per value, and resets the
 * transformed flag. paint then calls transform once to build the projection matrix m2 and push it
 * to the compass, walls, axes and chart before drawing them. Mouse methods reuse the projected
 * shapes to pick axes, series, gridlines and walls.
 */
package chart.chart3d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartGraphicsUtil;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Chart3DPaper extends ChartCoordinatePaper {
    // ----------------------------------------------------------------- STATIC
    public final static int ROTATION = 0;
    public final static int RESIZING = 1;

    // ------------------------------------------------------------------- DATA
    // mode : ROTATION or RESIZING
    private int mode = 0;
    // ChartPlatform
    ChartPlatform platform;
    // chart data model
    public ChartDataSetModel model;
    /**
     * Dataset list taken from the model in init; only index 0 is ever read, because init rejects
     * lists of more than one entry.
     */
    List datasets;
    // ------------------------------------------------------------------- AXIS
    // axes
    ChartAxis axisX;
    ChartAxis axisY;
    ChartAxis axisZ;
    // axes relate to gridlines
    GridLine gridX;
    GridLine gridY;
    GridLine gridZ;

    /**
     * Pixel margins set by calculateGraphArea from the core area plus axis ticks and labels;
     * locate reads them to size len and rotOrigin.
     */
    int marginTop;

    int marginLeft;

    int marginRight;

    int marginBottom;

    // ---------------------------------------------------------------- WALL
    private Chart3DWalls walls;
    private Chart3DAxes axes;
    /**
     * Holds exactly one chart object, built in init by createChartObject; paint, transform and the
     * search methods all address element 0.
     */
    private Chart3DObject[] charts;

    // ---------------------------------------------------------------- 3D MATH
    // matrix for translating and rotating
    public ChartMatrix m1 = new ChartMatrix(); // benchmark matrix
    public ChartMatrix m2 = new ChartMatrix(); // matrix both benchmark and
                                               // visual
    public ChartMatrix rm = new ChartMatrix(); // for rotation

    // pixels per unit and length of the x, y, z dimensions
    float[] unit = new float[3];
    /**
     * Pixel extent of the x, y and z dimensions (indices 0, 1, 2, the same order as unit), filled
     * in by locate and never below zero.
     */
    float[] len = new float[3];

    // ChartCompass
    private ChartCompass compass;
    // matrix control : true-has transformed; false-has not transformed
    private boolean transformed = false;
    // shown face of walls
    int shownFace;

    /**
     * Chooses m1.mirror when true and m1.benchmarkmirror when false in transform; locate sets it
     * false only for primary type 1, where x and y extents swap.
     */
    private boolean mirrordirection = true;

    /**
     * location of the center of rotation
     */

    float[] origin = new float[3];

    /**
     * location of the center of rotation: half of the length of each dimension
     */

    private float[] rotOrigin = new float[3];

    /**
     * three scaling factor
     */

    private float[] scale = new float[3];

    /**
     * perspective
     */
    private int perspective = 10;

    /**
     * Pixel offset of value zero along y: locate sets it to minus the axis minimum times unit[1],
     * so a minimum of -10 at 2 pixels per unit gives 20.
     */
    private float originY;

    /**
     * yMin and yMax are copied from the numeric y axis in init when the primary type is not 4, and
     * bound the clamping helpers below.
     */
    private float yMin;

    private float yMax;

    // chart type cPrimtype = type[0], cSubtype = type[1]
    private int[] type = new int[2];

    /**
     * Full chart type code of the dataset; type[0] and type[1] hold its primary and subtype parts
     * as split by ChartTypeInfo.
     */
    private int chartType;

    private int mouseX = -1;

    private int mouseY = -1;

    private String xDim, zDim;

    /**
     * Pair of indices copied from the chart after a hit in getHintValue, or null when no item was
     * hit; index 0 picks a series and index 1 a category.
     */
    private int[] drilldown;

    private Rectangle graphArea; // [rectangle]: the bounding rectangle of
                                 // graph area

    int[] constantIndex;

    /**
     * Assigns only the platform; unlike the two-argument constructor it does not assign
     * properties, which init and paint read.
     */
    public Chart3DPaper(ChartPlatform platform) {
        this.platform = platform;
    }

    /**
     * constructor
     * 
     * @param props
     *            ChartCoordinatePaperProperties
     */

    public Chart3DPaper(ChartPlatform platform, ChartCoordinatePaperProperties props) {
        // Keeps the platform for model access in init and the properties that supply colours,
        // scales, rotation and axis settings.
        super();
        this.platform = platform;
        this.properties = props;
    }

    /**
     * init()
     */

    @Override
    public void init() {
        // set properties
        setBackground(properties.getBackground());
        // get model
        model = platform.getDataSetModel();
        // The model and datasets must be read before createAxes, which takes the first dataset
        // from this list.
        datasets = model.getChartDataSets();

        // More than one dataset is refused here; an empty list instead fails at get(0) below,
        // since List.get throws IndexOutOfBoundsException for a missing index.
        if (datasets.size() > 1) {
            throw new RuntimeException("datasets.size() > 1");

        }

        ChartDataSet dataset = (ChartDataSet) datasets.get(0);
        this.chartType = dataset.getChartDataSetInfo().getChartType();
        // type must be filled before createAxes and createChartObject, as both branch on type[0]
        // and type[1].
        this.type[0] = ChartTypeInfo.getPrimType(this.chartType); // get prim
                                                                  // type
        this.type[1] = ChartTypeInfo.getSubType(this.chartType); // get sub
                                                                 // type

        // creat axes
        createAxes();

        // Primary type 4 has no y axis (createAxes leaves it null), so the value range is read
        // only for other types.
        if (this.type[0] != 4) {
            this.yMin = (float) ((ChartNumericAxis) this.axisY).getMin();
            this.yMax = (float) ((ChartNumericAxis) this.axisY).getMax();
        }
        // createChartObject returns null for type combinations it does not list, leaving charts[0]
        // null.
        this.charts = new Chart3DObject[1];
        this.charts[0] = createChartObject(dataset);
        // Runs last because it needs the category axis X built and initialised by createAxes.
        setConstantFilterName();
    }

    /**
     * Layout is the same work as locate: margins, extents, units and placement of walls, axes and
     * chart.
     */
    public void doLayout() {
        locate();
    }

    /**
     * Drawing order matters: Graphics2D paints later shapes over earlier ones, so walls and
     * gridlines go first, then the chart, then axis lines and labels, then the selection outline
     * and border on top.
     */
    @Override
    public void paint(Graphics2D g) {
        background = properties.getBackground();
        super.paint(g);

        // first transform
        transform();

        // walls and axes are built together in createAxes, so a non-null walls means axes exists
        // too.
        if (this.walls != null) {
            this.walls.paint(g);
            this.axes.paintGridLines(g);
        }

        for (int i = 0; i < this.charts.length; i++) {
            this.charts[i].paint(g);
        }
        // With primary type 4 axes is never built, so axis painting is skipped.
        if (this.type[0] != 4) {
            this.axes.paint(g);
        }
        // paint selected area
        paintSelectedArea(g);
        // paint border
        super.paintBorder(g);

    }

    /**
     * Builds the X, Y and Z axes and their gridlines and, unless the primary type is 4, the walls
     * and axes helpers, then sets filters and initialises each axis. For type 4 every axis and the
     * walls stay null, and later code checks for null.
     */
    private void createAxes() {
        ChartDataSet dataset1 = (ChartDataSet) datasets.get(0);
        int type1 = dataset1.getChartDataSetInfo().getChartType();

        List xLabel, zLabel;
        boolean isSPercent = false;
        switch (ChartTypeInfo.getPrimType(type1)) {
        case 4:
            this.axisX = null;
            this.axisY = null;
            this.axisZ = null;
            walls = null;
            break;
        default:
            // new axis
            if (model.isOneGroup()
                    && (this.type[0] == 0 || this.type[0] == 1 || this.type[0] == 3)
                    && (this.type[1] == 0 || this.type[1] == 256 || this.type[1] == 512)) {
                // A one-group model with primary type 0, 1 or 3 and subtype 0, 256 or 512 gets a
                // null z label list; every other case labels x by category names and z by series
                // names.
                xLabel = model.getCategoryNames();
                zLabel = null;
            } else {
                if (this.type[1] != 0 && this.type[1] != 256 && this.type[1] != 512) {
                    xLabel = model.getCategoryNames();
                    zLabel = model.getSeriesNames();
                } else {
                    xLabel = model.getCategoryNames();
                    zLabel = model.getSeriesNames();
                }
            }
            // Each axis gets position 5 and a type string ("x1", "y1", "z") that getChartObjects
            // and getChartObject reuse to tell the pieces apart.
            this.axisX = new ChartCategoryAxis(
                    properties.getAxisXProperties(), xLabel);// x
                                                                                                // axis
            this.axisX.setType("x1");
            this.axisX.setAxisPosition(5);
            gridX = new GridLine();
            gridX.setType("x1");
            gridX.setAxis(this.axisX);
            // check axisY is SimplePercent
            isSPercent = properties.getAxisYProperties().getIsShowPercent();
            if (this.type[0] == 7)
                isSPercent = false;
            // Plain mode spans the dataset's own min and max; percent mode takes element 0 and
            // element 1 of the dataset's per-category percent range as min and max.
            if (!isSPercent) {
                this.axisY = new ChartNumericAxis(properties.getAxisYProperties(),
                        dataset1.getMin(), dataset1.getMax());
            } else {
                double min = ((Chart1DDataSet) dataset1).calculatePercentMinMaxPercentOfCategory()[0];
                double max = ((Chart1DDataSet) dataset1).calculatePercentMinMaxPercentOfCategory()[1];
                this.axisY = new ChartNumericAxis(properties.getAxisYProperties(),
                        min, max);
            }
            this.axisY.setType("y1");
            this.axisY.setAxisPosition(5);
            this.gridY = new GridLine();
            this.gridY.setType("y1");
            this.gridY.setAxis(this.axisY);
            // Auto expansion and integer steps are turned on only when the subtype is not 256 and
            // the axis is not in percent mode, so those ranges stay as given.
            if (ChartTypeInfo.getSubType(type1) != 256 && !isSPercent) {
                ((ChartNumericAxis) this.axisY).setAutoExpand(true);
                ((ChartNumericAxis) this.axisY).setIntegerIncrement(dataset1.isIntegerData());
            }
            this.axisZ = new ChartCategoryAxis(properties.getAxisZProperties(),
                    zLabel);// z axis
            this.axisZ.setType("z");
            this.gridZ = new GridLine();
            this.gridZ.setType("z");
            this.axisZ.setAxisPosition(5);
            this.gridZ.setAxis(this.axisZ);
            this.axisX.setShow(properties.isShowAxisX());
            this.axisY.setShow(properties.isShowAxisY());
            this.axisZ.setShow(properties.isShowAxisZ());
            // new walls
            walls = new Chart3DWalls(this);
            walls.init();
            // new axes
            axes = new Chart3DAxes(this);
            axes.init();

            break;
        }

        // Category and series filters come from the model; the y axis filter from the dataset.
        // Each axis is initialised only after its filter is set.
        if (this.axisX != null) {
            this.axisX.setFilter(model.getCategoryFilter());
            this.axisX.setUseCustommerConstant(isCustommerConstantAxis(true));
            this.axisX.init();
        }
        if (this.axisZ != null) {
            this.axisZ.setFilter(model.getSeriesFilter());
            this.axisZ.init();
        }
        if (this.axisY != null) {
            if (dataset1.getDataFilter() == null) {
                if (isSPercent) {
                    // With no dataset filter in percent mode a one-entry filter is built from the
                    // literal: its first character is parsed as an integer and the rest kept as
                    // text, so "10.00%" yields 1 and "0.00%".
                    Vector v = new Vector();
                    String str = "10.00%";
                    ChartDataFilter aF = new ChartDataFilter();
                    Object[] obj = new Object[2];
                    obj[0] = new Integer(Integer.valueOf(str.substring(0, 1)).intValue());
                    obj[1] = str.substring(1);
                    v.add(obj);
                    aF.setFilters(v);
                    this.axisY.setFilter(aF);
                } else {
                    this.axisY.setFilter(dataset1.getDataFilter());
                }
            } else
                this.axisY.setFilter(dataset1.getDataFilter());
            this.axisY.init();
        }
        // Primary types 2, 3 and 7 mark the x axis for line units, and type 7 does the same for z;
        // axisX and axisZ are non-null here for every type but 4.
        if (this.type[0] == 2 || this.type[0] == 3 || this.type[0] == 7) {
            ((ChartCategoryAxis) this.axisX).setIsLineUnit(true);

        }
        if (ChartTypeInfo.getPrimType(type1) == 7)
            ((ChartCategoryAxis) this.axisZ).setIsLineUnit(true);
    }

    /**
     * Margins start from the gap between bounds and core area. With bounds 400x300 and core area
     * (20, 15, 360x270), top is 15, left 20, right 20 and bottom 15. Left and bottom then grow by
     * tick length and widest or tallest 3D label of the axis on that side, bottom is capped at
     * height minus 10, left at half the width, top gains 10 and right gains the left margin.
     */
    public void calculateGraphArea() {
        ChartAxis bottom = null, left = null;
        Rectangle bounds = super.getBounds();
        Rectangle coreArea = super.getCoreArea();
        this.marginTop = coreArea.y;
        this.marginLeft = coreArea.x;
        this.marginRight = bounds.width - coreArea.x - coreArea.width;
        this.marginBottom = bounds.height - coreArea.y - coreArea.height;
        ChartDataSet dataset1 = (ChartDataSet) datasets.get(0);
        int type1 = dataset1.getChartDataSetInfo().getChartType();
        // Primary type 1 puts the value axis along the bottom and the category axis on the left;
        // every other type does the reverse.
        if (ChartTypeInfo.getPrimType(type1) == 1) {
            bottom = this.axisY;
            left = this.axisX;
        } else {
            bottom = this.axisX;
            left = this.axisY;
        }

        if (left != null && left.isShow()) {
            this.marginLeft += left.getAxisWithTickLength();
            this.marginLeft += left.getMaxDimensionOfLabelsFor3D().width;
        }
        if (bottom != null && bottom.isShow()) {
            this.marginBottom += bottom.getAxisWithTickLength();
            this.marginBottom += bottom.getMaxDimensionOfLabelsFor3D().height;
        }
        // Caps keep at least 10 pixels of height and half the width for the chart however large
        // the labels are.
        this.marginBottom = this.marginBottom < (bounds.height - 10) ? this.marginBottom : (bounds.height - 10);

        this.marginLeft = this.marginLeft < (bounds.width / 2) ? this.marginLeft : (bounds.width / 2);
        // margin between left border and chart area
        this.marginTop += 10;
        // margin of 3d chart
        this.marginRight += this.marginLeft;

        // graphArea is the bounds minus the four margins; getGraphArea returns this rectangle.
        graphArea = new Rectangle(this.marginLeft, this.marginTop, bounds.width - this.marginLeft - this.marginRight,
                bounds.height - this.marginTop - this.marginBottom);
    }

    /**
     * Runs in a fixed order: margins, rotation matrix, scale and perspective, pixel extents, units
     * per axis, the centres rotOrigin and origin, then compass, walls, axes and chart placement.
     * It clears transformed when walls exist, so the next paint rebuilds m2.
     */
    @Override
    public void locate() {
        // locate graph area
        calculateGraphArea();

        // The rotation matrix is reloaded from properties on every layout, so a rotation kept only
        // in rm is replaced by the stored one.
        this.rm.reset(properties.getRotationMatrix());
        // setting scale
        this.scale[0] = properties.getScaleX() * 0.9f;
        this.scale[1] = properties.getScaleY() * 0.86f;
        this.scale[2] = properties.getScaleZ() * 0.9f;
        this.perspective = properties.getPerspective();

        float w = super.getBounds().width;
        float h = super.getBounds().height;
        // Primary type 1 swaps the screen directions: x length comes from the height and y length
        // from the width, and mirroring switches to the benchmark form.
        if (this.type[0] == 1) {
            this.mirrordirection = false;
            this.len[0] = (int) (h - 2 * this.marginBottom);
            this.len[1] = (int) (w - this.marginLeft);

        } else {
            this.mirrordirection = true;
            this.len[0] = (int) (w - 2 * this.marginLeft);
            this.len[1] = (int) (h - this.marginBottom);

        }

        // Very small bounds can make the margins exceed the size, so negative extents are clamped
        // to zero.
        if (this.len[0] < 0)
            this.len[0] = 0;
        if (this.len[1] < 0)
            this.len[1] = 0;

        // calculate unit, how many pixels as a unit
        if (this.type[0] != 4) {
            // unit[0] is taken from the first extent estimate and decides whether x labels rotate;
            // it is not recomputed after the extents are redone below.
            this.unit[0] = this.axisX.getUnit(this.len[0]);
        }

        // When the axis reports that labels need reorienting, they get a fixed negative rotation,
        // and margins and extents are recomputed with the new label sizes; otherwise they are
        // recomputed as is.
        if (this.axisX != null && this.axisX.getAutoOritention(this.unit[0])) {
            this.axisX.getProperties().getLabelTextStyle().setRotation(-0.5235987912027583);
            this.calculateGraphArea();
            if (this.type[0] == 1) {
                this.len[0] = (int) (h - 2 * this.marginBottom);
                this.len[1] = (int) (w - this.marginLeft);
            } else {
                this.len[0] = (int) (w - 2 * this.marginLeft);
                this.len[1] = (int) (h - this.marginBottom);
            }
        } else {
            this.calculateGraphArea();
            if (this.type[0] == 1) {
                this.len[0] = (int) (h - 2 * this.marginBottom);
                this.len[1] = (int) (w - this.marginLeft);
            } else {
                this.len[0] = (int) (w - 2 * this.marginLeft);
                this.len[1] = (int) (h - this.marginBottom);
            }
        }

        // Subtype 768 with several groups makes z depth 1.5 times the shorter of x and y, but no
        // longer than the longer one: x 300 and y 180 give 270. Otherwise depth is two fifths of
        // x, so x 300 gives 120.
        if (this.type[1] == 768 && !model.isOneGroup()) {
            if (this.len[1] < this.len[0])
                this.len[2] = this.len[1] * 1.5f > this.len[0] ? this.len[0] : this.len[1] * 1.5f;
            else
                this.len[2] = this.len[0] * 1.5f > this.len[1] ? this.len[1] : this.len[0] * 1.5f;
        } else
            this.len[2] = this.len[0] * 2f / 5f;

        if (this.type[0] != 4) {

            this.unit[2] = this.axisZ.getUnit(this.len[2]);

        }

        // When either axis wraps label text, each label may use 80% of its unit width (only when
        // the primary type is not 1), and margins are recomputed for the wrapped labels.
        if (axisX != null && (axisX.getProperties().getLabelTextStyle().getWordWrapper()
                || axisZ.getProperties().getLabelTextStyle().getWordWrapper())) {
            if (this.type[0] != 1) {
                axisX.setUnitWidth((int) (this.unit[0] * 0.8));
                axisZ.setUnitWidth((int) (this.unit[2] * 0.8));

            }
            this.calculateGraphArea();
        }

        // origin is this.rotOrigin
        this.rotOrigin[0] = len[0] / 2.0f;
        this.rotOrigin[2] = len[2] / 2.0f;
        // rotOrigin is the centre of the data box in model space; the y centre excludes the bottom
        // margin. origin is the centre of the paper bounds: a 400x300 paper gives 200 and 150.
        this.rotOrigin[1] = (len[1] - this.marginBottom) / 2.0f;

        // origin[] is the origin of old
        this.origin[0] = w / 2.0f;
        this.origin[1] = h / 2.0f;
        // originY is the origin of old
        if (this.type[0] != 4) {

            // unit[1] is computed only after len[1] is final, and originY depends on it, so these
            // two lines must stay in this order.
            this.unit[1] = this.axisY.getUnit(this.len[1]);
            this.originY = -(float) ((ChartNumericAxis) this.axisY).getMin() * this.unit[1];
        }
        // The compass exists only when walls exist, so for primary type 4 transform returns early
        // and never projects.
        if (this.walls != null) {
            createCompass();
            this.walls.locate();
            this.axes.locate();
            this.transformed = false;
        }
        // The chart is reinitialised and placed on every layout so it picks up the new units and
        // extents.
        for (int i = 0; i < this.charts.length; i++) {
            this.charts[i].init();
            this.charts[i].locate();
        }
    }

    /**
     * The compass is centred on rotOrigin and carries the chart type; it is recreated on each
     * layout rather than updated.
     */
    private void createCompass() {
        this.compass = new ChartCompass(this.rotOrigin[0], this.rotOrigin[1], this.rotOrigin[2], chartType);

    }

    /**
     * Builds m2 and projects all parts once, guarded by transformed so repeated paints reuse the
     * result until locate or seTransformed clears the flag. The loop moves the eye back by shiftz
     * until the compass reports an adjustment of at most 1 pixel.
     */
    public void transform() {
        if (this.transformed || this.compass == null)
            // transformed
            return;
        if (this.type[0] != 4) {
            // Compass: adjust the distance of eye to viewpoint
            float shiftz = 0F;
            float cc = 0F;
            float maxX, minX;
            float maxY, minY;
            // Screen bounds for the eye adjustment are origin plus or minus the half-lengths;
            // primary type 2 uses rotOrigin[0] horizontally and rotOrigin[1] vertically, other
            // types swap them.
            if (this.type[0] == 2) {
                maxX = this.origin[0] + this.rotOrigin[0];
                minX = this.origin[0] - this.rotOrigin[0];

                maxY = this.origin[1] + this.rotOrigin[1];
                minY = this.origin[1] - this.rotOrigin[1];

                // A perspective below 1 is replaced with 9.
                this.perspective = this.perspective < 1 ? 9 : this.perspective;

            } else {
                maxX = this.origin[0] + this.rotOrigin[1];
                minX = this.origin[0] - this.rotOrigin[1];

                maxY = this.origin[1] + this.rotOrigin[0];
                minY = this.origin[1] - this.rotOrigin[0];

                this.perspective = this.perspective < 1 ? 9 : this.perspective;

            }
            do {
                // adjust to center of the screen
                this.m2.unit();
                // Eye distance is the smaller screen half-size times perspective: 400x300 bounds
                // and perspective 10 give min(200, 150) × 10 = 1500.
                this.m2.setVisualEffect(this.origin[0], this.origin[1],
                        Math.min(this.origin[0], this.origin[1]) * this.perspective);

                // calculate m2
                this.m2.shift(-this.rotOrigin[0], -this.rotOrigin[1], -this.rotOrigin[2]);
                // Order matters: shift the box centre to zero, rotate, then scale, so rotation
                // happens around the centre of the data box.
                this.m2.mul(this.rm);
                this.m2.scale(this.scale[0], this.scale[1], this.scale[2]);
                // The mirror and shift steps act on m1, which is then multiplied into m2 to place
                // the rotated box at the screen centre, pushed back by shiftz.
                if (this.mirrordirection) {
                    this.m1.mirror();
                } else {
                    this.m1.benchmarkmirror();
                }
                this.m1.shift(this.origin[0], this.origin[1], this.origin[2] - shiftz);
                // calculate m2
                this.m2.mul(this.m1);
                // setting compass
                this.compass.transform(m2);
                // ajust distance of Eye
                cc = this.compass.adjustDistance(maxX, minX, maxY, minY);
                // shiftz grows by each adjustment, so every pass moves the box further from the
                // eye until the returned step is 1 or less.
                shiftz += cc;

            } while (cc > 1);

            // transform walls
            if (this.walls != null) {
                // floor is face index 3; shown becomes a bit mask of face indices 0 to 5 built
                // from the compass result.
                int shown = 0, faceIdx = 0, shownface = 0, floor = 3;
                // transform Walls
                this.walls.transform(m2);
                // calculate shown face
                shownface = this.compass.shownFace(this.walls.getWalls().tVertex, 0);
                // check face is shown or not, if shown set bit.
                for (int i = 0; i < 3; i++) {
                    // For each face pair i, an odd face whose bit is clear is picked, otherwise an
                    // even face whose bit is clear; when bit 3 is set the pair skips adding
                    // anything. Example: compass bits 0 and 3 set give faces 1 and 5, so shown is
                    // 34.
                    if (((shownface >> i * 2) & 1) != 1) {
                        faceIdx = i * 2;
                    }
                    if (((shownface >> i * 2 + 1) & 1) != 1) {
                        faceIdx = i * 2 + 1;
                    } else {
                        if (i * 2 + 1 == floor)
                            continue;
                    }
                    shown = shown | (1 << faceIdx);
                }
                this.shownFace = shown;
            }
            if (this.axes != null) {
                // transform axes
                this.axes.transform(m2);
            }

            // The chart uses the same final m2 as walls and axes, so all parts line up on screen.
            if (this.charts != null && this.charts[0] != null) {
                // transform Charts
                this.charts[0].transform(this.m2);
            }
        }
        // Set even for primary type 4, so the projection is not attempted again until the flag is
        // cleared.
        this.transformed = true;
    }

    /**
     * Maps primary and subtype codes to a chart class: types 0 and 1 share the bar classes for
     * subtypes 0, 256, 512 and 768, type 2 only supports 768, type 3 supports 0, 256 and 768, and
     * type 7 uses the surface for any subtype. Any other pair returns null.
     */
    private Chart3DObject createChartObject(ChartDataSet dataset) {
        Chart3DObject chart = null;
        switch (this.type[0]) {
        case 0:
            switch (this.type[1]) {
            case 0:
                // simple
                chart = new Graph3DBarSt(dataset, this);
                break;
            case 256:
                // parallel
                chart = new Graph3DBarP(dataset, this);
                break;

            case 512:
                // stacked
                chart = new Graph3DBarSi(dataset, this);
                break;

            case 768:
                chart = new Graph3DBarA(dataset, this);
                break;
            default:
                break;
            }
            break;

        case 1:
            switch (this.type[1]) {
            case 0:
                // simple
                chart = new Graph3DBarSt(dataset, this);
                break;
            case 256:
                // parallel
                chart = new Graph3DBarP(dataset, this);
                break;

            case 512:
                // stacked
                chart = new Graph3DBarSi(dataset, this);
                break;
            case 768:
                chart = new Graph3DBarA(dataset, this);
                break;
            default:
                break;
            }
            break;

        case 2:
            switch (this.type[1]) {
            case 768:
                chart = new Graph3DLineA(dataset, this);
                break;
            default:
                break;
            }
            break;
        case 3:
            switch (this.type[1]) {
            case 0:
                chart = new Graph3DAreaSt(dataset, this);
                break;
            case 256:
                chart = new Graph3DAreaP(dataset, this);
                break;
            case 768:
                chart = new Graph3DAreaA(dataset, this);
                break;
            }
            break;
        case 7:
            chart = new Graph3DSurface(dataset, this);
        }
        return chart;

    }

    public ChartCompass getCompass() {
        return compass;
    }

    /**
     * availableLength()
     * 
     * @param l
     *            float
     * @return float
     */

    public float availableLength(float l) {
        // Turns a pixel height into a length above the axis base: below yMin×unit[1] gives 0,
        // above yMax×unit[1] gives len[1], otherwise originY is added. With min -10, max 50 and 2
        // pixels per unit (originY 20), 30 gives 50, -25 gives 0 and 120 gives len[1].
        if (l < this.yMin * unit[1])
            return 0;
        if (l > this.yMax * unit[1])
            return this.len[1];
        return l + this.originY;
    }

    public float availableOriginY(float o) {
        // Same lower clamp as availableLength, but the upper bound is the whole range (yMax -
        // yMin)×unit[1], and values in range pass through unchanged.
        if (o < this.yMin * unit[1])
            return 0;
        if (o > (this.yMax - this.yMin) * unit[1])
            return this.len[1];
        return o;
    }

    public float availableValue(float v) {
        // Clamps a data value into [yMin, yMax]; with the range -10 to 50, 70 becomes 50 and -20
        // becomes -10.
        v = (v < this.yMin) ? this.yMin : ((v > this.yMax) ? this.yMax : v);
        return v;
    }

    /**
     * Returns the field arrays themselves, not copies, so a caller writing into them changes this
     * paper's layout state.
     */
    public float[] getUnit() {
        return this.unit;
    }

    public float[] getLength() {
        return this.len;
    }

    public int getShownFace() {
        return this.shownFace;
    }

    public float[] getOrigin() {
        return this.origin;
    }

    /**
     * originY and unit[1] can be overwritten from outside; locate recomputes both on the next
     * layout.
     */
    public void setOriginY(float o) {
        this.originY = o;
    }

    public float getOriginY() {
        return this.originY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public int[] getIntType() {
        return this.type;
    }

    public int getChartType() {
        return this.chartType;
    }

    public void setYUnit(float yUnit) {
        this.unit[1] = yUnit;
    }

    public Chart3DWalls getWalls() {
        return this.walls;
    }

    public ChartPlatform getChartPlatform() {
        return this.platform;
    }

    public ChartDataSetInfo[] getDataSetInfos() {
        return this.model.getDatasetInfos();
    }

    @Override
    public ChartNumericAxis getAxisY1() {
        return (ChartNumericAxis) this.axisY;
    }

    @Override
    public Shape[][] getItemShapes(int datasetIndex) {
        // charts holds one element, so only index 0 is valid here.
        return this.charts[datasetIndex].getItemShapes(datasetIndex);
    }

    /**
     * set values of x dimension
     * 
     * @param xDimValue
     *            Vector
     */

    @Override
    public void setXDimValue(Vector xDimValue) {
        ((ChartCategoryAxis) this.axisX).setDimValue(xDimValue);
    }

    /**
     * set values of z dimension
     * 
     * @param zDimValue
     *            Vector
     */

    @Override
    public void setZDimValue(Vector zDimValue) {
        ((ChartCategoryAxis) this.axisZ).setDimValue(zDimValue);
    }

    @Override
    public String[] getXLabels() {
        return ((ChartCategoryAxis) this.axisX).getLabelsForHtml();
    }

    @Override
    public String[] getZLabels() {
        return ((ChartCategoryAxis) this.axisZ).getLabelsForHtml();
    }

    @Override
    public Shape[] getAxisXShapes() {
        return this.axisX.getAxisShapes();
    }

    @Override
    public int getAxisXLabelStep() {
        // With no x axis (primary type 4) a step of 1 is reported.
        if (this.axisX == null)
            return 1;
        return this.axisX.getAixsLabelStep();
    }

    @Override
    public Shape[] getAxisZShapes() {
        return this.axisZ.getAxisShapes();
    }

    @Override
    public String[] getHintValue(int x, int y) {
        // Records the mouse position and clears drilldown before searching, so a miss leaves
        // drilldown null. A chart hit wins; otherwise a one-element array holds the axis label
        // under the mouse, which may be null.
        mouseX = x;
        mouseY = y;
        String[] ret = null;
        this.drilldown = null;
        if (this.charts != null && this.charts[0] != null && properties.isShowTips()) {
            // Chart items are searched only when tooltips are enabled in properties, and drilldown
            // is copied from the chart right after the search.
            ret = this.charts[0].search(x, y);
            this.drilldown = this.charts[0].drilldown;
            if (ret != null) {
                return ret;
            }
        }
        ret = new String[1];
        ret[0] = searchAxisLabel(x, y);
        return ret;
    }

    /**
     * Checks x, then z, then y. It records the x and z label under the mouse in xDim and zDim even
     * when that axis hides label tips, and then goes on to the next axis, so a hit without tips
     * still updates the stored dimension.
     */
    private String searchAxisLabel(int x, int y) {
        String ret;
        if (this.axisX != null) {
            ret = this.axisX.searchAxisLabel(x, y);
            if (ret != null) {
                this.xDim = ret;
                if (this.axisX.IsShowLabelTips())
                    return ret;
            } else {
                this.xDim = null;
            }
        }
        if (this.axisZ != null) {
            ret = this.axisZ.searchAxisLabel(x, y);
            if (ret != null) {
                this.zDim = ret;
                if (this.axisZ.IsShowLabelTips())
                    return ret;
            } else {
                this.zDim = null;
            }

        }

        if (this.axisY != null) {
            ret = this.axisY.searchAxisLabel(x, y);
            if (ret != null && this.axisY.IsShowLabelTips())
                return ret;
        }
        return null;
    }

    @Override
    public String getXDim() {
        return this.xDim;
    }

    @Override
    public String getZDim() {
        return this.zDim;
    }

    @Override
    public int[] getDrilldown() {
        return this.drilldown;
    }

    @Override
    public String[] getDrilldownGroup() {
        // Returns a two-element array of group names for the last drilldown, both null when there
        // is none. The series index wraps with modulo: with 3 series, drilldown[0] = 7 selects
        // series 1.
        String[] ret = new String[2];
        if (this.drilldown != null) {
            // When the model has x and z turned, the series name goes in slot 1 and slot 0 stays
            // null; otherwise slot 0 is the mapped series name and slot 1 the category name at
            // drilldown[1].
            if (this.model.isTurnedXZ()) {
                ret[0] = null;// seleteGroup
                // first series name
                ret[1] = this.model.getSeriesName(this.drilldown[0] % this.model.getSeriesCount()) == null ? null
                        : this.model.mapRowName(this.model.getSeriesName(this.drilldown[0] % this.model.getSeriesCount())
                                .toString());
            } else {
                ret[0] = this.model.getSeriesName(this.drilldown[0] % this.model.getSeriesCount()) == null ? null
                        : this.model.mapRowName(this.model.getSeriesName(this.drilldown[0] % this.model.getSeriesCount())
                                .toString());
                // first category name
                ret[1] = this.model.getCategoryName(this.drilldown[1]) == null ? null : this.model
                        .getCategoryName(this.drilldown[1]).toString();
            }
        }
        return ret;
    }

    protected Chart3DAxes getAxes() {
        return this.axes;
    }

    /**
     * the usefull layout area * 0.8 relate to word wrapper
     * 
     * @return float[]
     */
    public float[] getWordWrapUnit() {
        // Allows 80% of the absolute x and z unit for wrapped labels: units of 50 and -40 give 40
        // and 32.
        float[] u = new float[2];
        u[0] = Math.abs(this.unit[0] * 0.8f);
        u[1] = Math.abs(this.unit[2] * 0.8f);
        return u;
    }

    // -------------------------------------------------------------MOUSE
    // SELECT-----------------------------
    @Override
    public ChartObject getChartObject(int x, int y)
    {

        // reset
        this.selectedSeriesIndex = -1;

        // Only points inside the bounds are hit-tested; outside, null is returned.
        if (getBounds().contains(x, y)) {
            // transfrom to the reference point of chart bounds
            x -= getBounds().x;
            // Coordinates become relative to the paper's top left, the frame the axes, chart,
            // gridlines and walls are searched in.
            y -= getBounds().y;
            searchSelectedSeriesIndex(x, y);
            // search content of axis labels
            if (this.axisX != null && this.axisX.searchSelectedAxis(x, y)) {
                return this.axisX;
            }
            if (this.axisY != null && this.axisY.searchSelectedAxis(x, y))
                return this.axisY;
            if (this.axisZ != null && this.axisZ.searchSelectedAxis(x, y))
                return this.axisZ;

            if (this.selectedSeriesIndex != -1)
                return this.charts[0];
            // gridline
            if (this.axes != null && this.axes.searchSelectedGridX(x, y))
                return this.gridX;
            if (this.axes != null && this.axes.searchSelectedGridY(x, y))
                return this.gridY;
            if (this.axes != null && this.axes.searchSelectedGridZ(x, y))
                return this.gridZ;

            // Each wall's type string is set before it is returned so the caller can tell which
            // wall it got.
            if (this.walls != null && this.walls.searchSelectedWallXY(x, y)) {
                walls.getWallXY().setType("xy");
                return this.walls.getWallXY();
            }
            if (this.walls != null && this.walls.searchSelectedWallYZ(x, y)) {
                walls.getWallYZ().setType("yz");
                return this.walls.getWallYZ();
            }
            if (this.walls != null && this.walls.searchSelectedWallFloor(x, y)) {
                walls.getWallFloor().setType("floor");
                return this.walls.getWallFloor();
            }
            // A point inside the bounds that hits nothing selects the paper.
            return this;

        }

        return null;
    }

    /**
     * JUST CAN SELECT AREA IS IN THE BOUNDS OF CHART, THEREFORE LET IT RETURN
     * FALSE ALL THE TIME
     * 
     * @param mouseX
     *            int
     * @param mouseY
     *            int
     * @return boolean
     */
    public boolean contains(int mouseX, int mouseY) {
        return false;
    }

    @Override
    public void searchSelectedSeriesIndex(int mouseX, int mouseY) {
        // Runs the chart's search for its side effect and copies its selected series index,
        // leaving -1 when the chart is null or nothing is hit.
        this.selectedSeriesIndex = -1;
        if (this.charts[0] != null) {
            this.charts[0].search(mouseX, mouseY);
            this.selectedSeriesIndex = this.charts[0].selectedSeriesIndex;
        }
    }

    public String getSelectShowValue(int mouseX, int mouseY) {
        // Reuses a cached selection and searches only when none is set; it returns the first
        // values name only when a series is selected and the model has values names.
        if (this.selectedSeriesIndex == -1)
            searchSelectedSeriesIndex(mouseX, mouseY);
        if (model.getValuesName() != null && selectedSeriesIndex != -1) {
            return model.getValuesName()[0];
        }
        return null;
    }

    public String[] getSelectOrignShowValue(int mouseX, int mouseY) {
        if (this.selectedSeriesIndex == -1)
            searchSelectedSeriesIndex(mouseX, mouseY);
        if (model.getValuesName() != null && selectedSeriesIndex != -1) {
            return model.getOrignValuesName(0);
        }
        return null;
    }

    /**
     * Setting false makes the next paint rebuild the projection; setting true skips it.
     */
    public void seTransformed(boolean transformed) {
        this.transformed = transformed;
    }

    /**
     * paintSelectedArea()
     * 
     * @param g
     *            Graphics2D
     */

    private void paintSelectedArea(Graphics2D g) {
        // Draws the outline of at most one selected piece, checking in order x, y and z axis, then
        // gridlines, then walls; gridlines and walls count only when no series is selected.
        Line2D selectedShape = null;
        if (this.axisX != null && this.axisX.getStatus() == 1) {
            selectedShape = this.axisX.getAxisAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
        } else if (this.axisY != null && this.axisY.getStatus() == 1) {
            selectedShape = this.axisY.getAxisAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
        } else if (this.axisZ != null && this.axisZ.getStatus() == 1) {
            selectedShape = this.axisZ.getAxisAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
        } else if (this.gridX != null && this.selectedSeriesIndex == -1
                && this.gridX.getStatus() == 1) {
            GeneralPath path = this.axes.getGridXAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, path);
        } else if (this.gridY != null && this.selectedSeriesIndex == -1
                && this.gridY.getStatus() == 1) {
            GeneralPath path = this.axes.getGridYAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, path);
        } else if (this.gridZ != null && this.selectedSeriesIndex == -1
                && this.gridZ.getStatus() == 1) {
            GeneralPath path = this.axes.getGridZAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, path);
        } else if (this.walls != null && this.walls.getWallXY() != null && this.walls.getWallXY().getStatus() == 1
                && this.selectedSeriesIndex == -1) {
            GeneralPath path = (GeneralPath) this.walls.getWallXYAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, path);
        } else if (this.walls != null && this.walls.getWallYZ() != null && this.walls.getWallYZ().getStatus() == 1
                && this.selectedSeriesIndex == -1) {
            GeneralPath path = (GeneralPath) this.walls.getWallYZAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, path);
        } else if (this.walls != null && this.walls.getWallFloor() != null && this.walls.getWallFloor().getStatus() == 1
                && this.selectedSeriesIndex == -1) {
            GeneralPath path = (GeneralPath) this.walls.getWallFloorAreaPath();
            ChartGraphicsUtil.drawSelectedShape(g, path);
        }
    }

    @Override
    public Vector getChartObjects() {
        // Lists the paper, then axes, gridlines and walls in a fixed order. The z axis and z
        // gridline are listed only for subtype 768. Type strings and gridline axes are set again
        // on each call.
        Vector chartObjects = new Vector();

        chartObjects.add(this);
        if (this.axisX != null) {
            this.axisX.setType("x1");
            chartObjects.add(this.axisX);
        }
        if (this.axisY != null) {
            this.axisY.setType("y1");
            chartObjects.add(this.axisY);
        }
        if (this.axisZ != null && type[1] == 768) {
            this.axisZ.setType("z");
            chartObjects.add(this.axisZ);
        }
        // Each gridline is reattached to its current axis, so a list built after createAxes refers
        // to the axes now in use.
        if (this.axisX != null && this.gridX != null) {
            this.gridX.setType("x1");
            this.gridX.setAxis(this.axisX);
            chartObjects.add(this.gridX);
        }
        if (this.axisY != null && this.gridY != null) {
            this.gridY.setType("y1");
            this.gridY.setAxis(this.axisY);
            chartObjects.add(this.gridY);
        }
        if (this.axisZ != null && this.gridZ != null && this.type[1] == 768) {
            this.gridZ.setType("z");
            this.gridZ.setAxis(this.axisZ);
            chartObjects.add(this.gridZ);
        }
        if (this.walls != null && this.walls.getWallXY() != null) {
            this.walls.getWallXY().setType("xy");
            chartObjects.add(this.walls.getWallXY());
        }
        if (this.walls != null && this.walls.getWallFloor() != null) {
            this.walls.getWallFloor().setType("floor");
            chartObjects.add(this.walls.getWallFloor());
        }
        if (this.walls != null && this.walls.getWallYZ() != null) {
            this.walls.getWallYZ().setType("yz");
            chartObjects.add(this.walls.getWallYZ());
        }
        return chartObjects;
    }

    @Override
    public Rectangle getGraphArea() {
        return this.graphArea;
    }

    @Override
    public Shape[] getAxisY2Shapes() {
        // There is no secondary y axis in this paper, so its shapes and labels are null.
        return null;
    }

    @Override
    public Shape[] getAxisYShapes() {
        if (this.axisY == null)
            return null;
        return this.axisY.getAxisShapes();
    }

    @Override
    public String[] getY2Labels() {
        return null;
    }

    @Override
    public String[] getYLabels() {
        if (this.axisY == null)
            return null;
        return ((ChartNumericAxis) this.axisY).getLabelsForHtml();
    }

    public float getMaxAxisValue() {
        return this.yMax;
    }

    public float getMinAxisValue() {
        return this.yMin;
    }

    @Override
    public ChartAxis getAxisX1() {
        return axisX;
    }

    /**
     * Scans the datasets on the requested layer (axis info 0 for the primary layer, 1 otherwise)
     * and returns false when none match. A matching dataset with primary type outside 0 to 3, or
     * an effect other than 4096, forces false and ends the scan.
     */
    protected boolean isCustommerConstantAxis(boolean isPrimLayer) {
        boolean is = false;
        if (!(this.datasets == null || this.datasets.size() < 1))
            for (int i = 0; i < this.datasets.size(); i++) {
                ChartDataSet dataset = (ChartDataSet) datasets.get(i);
                if (isPrimLayer) {
                    if (!(dataset.getChartDataSetInfo().getAxisInfo() == 0))
                        continue;
                } else {
                    if (!(dataset.getChartDataSetInfo().getAxisInfo() == 1))
                        continue;
                }

                int prim = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType());
                int sub = ChartTypeInfo.getSubType(dataset.getChartDataSetInfo().getChartType());
                int eft = ChartTypeInfo.getEffect(dataset.getChartDataSetInfo().getChartType());

                // Primary types 0, 1 and 3, and type 2 with subtype 768, set true; type 2 with any
                // other subtype leaves the result from earlier datasets.
                if ((prim != 0 && prim != 1 && prim != 2 && prim != 3)
                        || eft != 4096) {
                    is = false;
                    break;
                }

                if (prim == 0
                        || prim == 1
                        ) {
                    is = true;
                    continue;
                }
                if (prim == 2 && sub == 768) {
                    is = true;
                    continue;
                }
                if (prim == 3) {
                    is = true;
                    continue;
                }

            }
        return is;
    }

    /**
     * Turns the x axis's constant start and end values into the first and last category indices
     * inside that range, for numeric or date categories. Categories 1, 3, 5, 7 with range 2 to 6
     * give indices 1 and 2. If either end has no match, constantIndex becomes null.
     */
    void setConstantFilterName() {

        // have contant,x is not null
        // set conatantindex
        if (this.axisX != null && ((ChartCategoryAxis) this.axisX).getConstantStartEnd() != null) {
            Object[] vm = ((ChartCategoryAxis) this.axisX).getConstantStartEnd();
            List l = getChartPlatform().getDataSetModel().getCategoryNames();

            int size = l.size();
            // The type of the start value decides the comparison; categories of another type are
            // passed over. A start of another type leaves constantIndex unchanged.
            if (vm[0] instanceof Number) {
                constantIndex = new int[] { -1, -1 };
                for (int i = 0; i < l.size(); i++) {
                    Object o = l.get(i);
                    if ((o instanceof Number) && ((Number) o).floatValue() >= ((Number) vm[0]).floatValue()) {
                        constantIndex[0] = i;
                        break;
                    }
                }
                constantIndex[1] = -1;
                // The end index is found scanning backwards, so it is the last category at or
                // below the end value.
                for (int i = size - 1; i >= 0; i--) {
                    Object o = l.get(i);
                    if ((o instanceof Number) && ((Number) o).floatValue() <= ((Number) vm[1]).floatValue()) {
                        constantIndex[1] = i;
                        break;
                    }
                }

            } else if (vm[0] instanceof Date) {
                // Dates use not-before and not-after, so categories equal to either end are
                // included.
                constantIndex = new int[] { -1, -1 };
                for (int i = 0; i < l.size(); i++) {
                    Object o = l.get(i);
                    if ((o instanceof Date) && !((Date) o).before(((Date) vm[0]))) {
                        constantIndex[0] = i;
                        break;
                    }
                }
                constantIndex[1] = -1;
                for (int i = size - 1; i >= 0; i--) {
                    Object o = l.get(i);
                    if ((o instanceof Date) && !((Date) o).after(((Date) vm[1]))) {
                        constantIndex[1] = i;
                        break;
                    }
                }

            }
            // A one-sided match is dropped, so getFilterConstant returns either a full pair of
            // indices or null.
            if (constantIndex != null) {
                if (constantIndex[0] == -1 || constantIndex[1] == -1)
                    constantIndex = null;
            }

        }
    }

    @Override
    public int[] getFilterConstant() {
        // Returns the index pair from setConstantFilterName, or null when no constant range
        // applies.
        return constantIndex;
    }
}
