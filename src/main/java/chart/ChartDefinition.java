/*
 * Holds a chart's dataset definition: an ordered list of chart type names, the field values shown
 * for each type on a primary (Y1) or secondary (Y2) axis, an optional category and series, and one
 * coordinate code per axis. The add, change and remove methods test each type against the first
 * dataset, the Y2 rules, the value-count rules and the axis coordinates before they update
 * datasetSequence and the two axis maps, and they record each axis's settled coordinate in y1Coord
 * and y2Coord. Most readers walk datasetSequence and treat its first y1DataSets.size() entries as
 * primary-axis types and the rest as secondary, so they rely on primary types coming first in the
 * sequence. writeToString and readFromString turn the definition into a comma-delimited token
 * string and back, and a second pair of methods does the same for the table that links each shown
 * value to its detail fields. getCoordinateInfo and supportRealtimeChart turn the stored
 * coordinates into layers on a ChartRenderInfo.
 */
package chart;

import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.JRInterruptedException;
import jet.util.JStringToolKit;
import jet.util.StringToolKit;

/**
 * Besides the dataset maps, an instance carries real-time settings, a motion field, the bullet
 * split string and two tables of detail fields keyed by TYPE@VALUE; getCopyInstance copies all of
 * these together.
 */
public class ChartDefinition {

   /**
    * Written as the first serialized token; readFromString reads it but does not compare it.
    */
   public static String Magic = "ChartDefinition";// $NON-NLS-1$

   /**
    * Written as the second token; readFromString treats a stored version below 257 (this 0x101) as
    * the older format, in which each value is a bare field name.
    */
   public static int version = 0x101;

   /**
    * Coordinate codes held in y1Coord and y2Coord and written into the serialized string, so their
    * numbers must stay stable; getCoordinateType maps primary chart types onto them.
    */
   private static final int COORDINATE_TYPE_UNKNOWN = 0;

   private static final int COORDINATE_TYPE_NORMAL = 1;

   private static final int COORDINATE_TYPE_BENCH = 2;

   private static final int COORDINATE_TYPE_SCATTER = 3;

   private static final int COORDINATE_TYPE_RADAR = 4;

   private static final int COORDINATE_TYPE_PIE = 5;

   private static final int COORDINATE_TYPE_GAUGE = 6;

   private static final int COORDINATE_TYPE_BULLET = 7;

   private static final int COORDINATE_TYPE_LED = 9;

   /**
    * Bit ORed onto a coordinate code when a type's effect is 4096; only the normal and bench codes
    * have 3D forms here, and is3DEffect tests this bit on y1Coord.
    */
   private static final int COORDINATE_3D_EFFECT = 0x0100;

   private static final int COORDINATE_TYPE_3D_NORMAL = COORDINATE_TYPE_NORMAL | COORDINATE_3D_EFFECT;

   private static final int COORDINATE_TYPE_3D_BENCH = COORDINATE_TYPE_BENCH | COORDINATE_3D_EFFECT;

   private static final int COORDINATE_STYLE_MASK = 0xFF;

   private String category; // Optional one

   /**
    * validValuesForType refuses primary type 10 while this is non-null.
    */
   private String series; // Optional

   /**
    * Maps each primary-axis type name to its values, one key per name; a null list means the type
    * was added without values, and readers treat it as empty.
    */
   private Map<String, List<ShowValueInfo>> y1DataSets;

   private Map<String, List<ShowValueInfo>> y2DataSets; // Optional

   /**
    * Order of the types across both axes. A name appears twice only when it is on both axes, and
    * then indexOf finds the Y1 entry and lastIndexOf finds the Y2 entry.
    */
   private List<String> datasetSequence;

   /**
    * Set by compatibleCoordinateType and reset to unknown when its axis has no types left.
    */
   private int y1Coord = 0; // Coord info for y1DataSets, COORDINATE_TYPE_UNKNOWN default

   private int y2Coord = 0; // Coord info for y2DataSets, COORDINATE_TYPE_UNKNOWN default

   private boolean isDetail; // whether this ChartDefinition is saved as a detail definition

   private boolean isBVData;

   /**
    * Stored as "ranges;measures;markers", e.g. "2;1;1" for four values; it is serialized only when
    * a type named exactly "Bullet 2-D" is in the sequence.
    */
   private String dataSplitSize;// only used in bullet 2D, three int values,to define number of ranges, measures, and markers

   /**
    * Follows the last type newly added through addType2 or changed with values: true when it maps
    * to ChartTypeInfo.BUILTINTYPES[4][2]; readFromString also sets it when a type name contains
    * "donut".
    */
   private boolean isDonut;

   private boolean isRealTimeChart;

   private int refreshInterval = 5;// Only for realtime chart

   private int displayValueNumber = 20;// Only for realtime chart

   /**
    * A non-null value makes isMotionChart true; it is the last serialized token and is read back
    * only if a token remains.
    */
   private String motionField;

   public ChartDefinition() {

      this(null, null);
   }

   /**
    * 
    * @param category
    *           can be null if no category
    * @param series
    *           can be null if no series
    */
   public ChartDefinition(String category, String series) {

      this.category = category;

      this.series = series;

      this.y1DataSets = new HashMap<String, List<ShowValueInfo>>();

      this.y2DataSets = new HashMap<String, List<ShowValueInfo>>();

      datasetSequence = new ArrayList<String>();
   }

   /**
    * Adds a type with no values, stored as a null list. The checks run in this order: the type is
    * not already on this axis, the first dataset allows combining, Y2 accepts the type, and the
    * axis coordinate accepts it. Only the last check changes state, by recording the coordinate.
    * After all checks pass the type enters the sequence and the map. A datasetPos of -1 appends;
    * any other value inserts at that index.
    */
   public void addType(String type, boolean relyAxisY2, int datasetPos) {

      // if exist

      if (relyAxisY2) {

         if (y2DataSets.containsKey(type))

            throw new IllegalArgumentException("The Chart type has been existed in secondary axis!");

      }
      else {

         if (y1DataSets.containsKey(type))

            throw new IllegalArgumentException("The Chart type has been existed in primary axis!");

      }

      // With an empty sequence this check passes, so the first type added is not limited by it.
      canAddOtherType();

      int typeInt = ChartPropertyValues.mapTypeFromStrToInt(type);

      if (relyAxisY2) {

         canRelyAxisY2(typeInt);

      }

      compatibleCoordinateType(typeInt, relyAxisY2);

      // Inserting shifts later entries back by one; ArrayList.add throws IndexOutOfBoundsException
      // for an index past the list size.
      if (datasetPos == -1)
         datasetSequence.add(type);
      else
         datasetSequence.add(datasetPos, type);

      if (relyAxisY2) {

         y2DataSets.put(type, null);

      }
      else {

         y1DataSets.put(type, null);

      }

   }

   public void addType(String type, boolean relyAxisY2) {
      addType(type, relyAxisY2, -1);
   }

   /**
    * Each row of values is {fieldType, display name, calculated name}, as
    * convertToShowValueInfoList reads it.
    */
   public void addType(String type, List<String[]> values, boolean relyAxisY2) {

      addType(type, values, relyAxisY2, -1);
   }

   public void addType(String type, List<String[]> values, boolean relyAxisY2, int datasetPos) {

      List<ShowValueInfo> list = convertToShowValueInfoList(values);

      addType2(type, list, relyAxisY2, datasetPos);
   }

   /**
    * Adds a type together with its values, or appends the values to those of a type already on
    * the same axis. The values are validated against the type, and a new type against the axis
    * coordinate, before being stored.
    */
   private void addType2(String type, List<ShowValueInfo> values, boolean relyAxisY2, int datasetPos) {

      // if exist

      if (relyAxisY2) {

         if (y2DataSets.containsKey(type)) {

            List<ShowValueInfo> old = y2DataSets.get(type);

            if (old != null) {
               // A fresh Vector holds the combined list, so, for example, two stored values plus
               // one new value are validated as three values before they replace the stored list.
               List<ShowValueInfo> merged = new Vector<ShowValueInfo>(old);
               merged.addAll(values);
               values = merged;
            }

            validValuesForType(ChartPropertyValues.mapTypeFromStrToInt(type), values);

            y2DataSets.put(type, values);

            return;

         }

      }
      else {

         if (y1DataSets.containsKey(type)) {

            List<ShowValueInfo> old = y1DataSets.get(type);

            if (old != null) {
               List<ShowValueInfo> merged = new Vector<ShowValueInfo>(old);
               merged.addAll(values);
               values = merged;
            }

            validValuesForType(ChartPropertyValues.mapTypeFromStrToInt(type), values);

            y1DataSets.put(type, values);

            return;

         }

      }

      // Only a type new to this axis reaches the combination, Y2 and coordinate checks and updates
      // isDonut; an existing type only gets its values merged and returns above.
      canAddOtherType();

      int typeInt = ChartPropertyValues.mapTypeFromStrToInt(type);

      if (typeInt == ChartTypeInfo.BUILTINTYPES[4][2]) {
         isDonut = true;
      }
      else {
         isDonut = false;
      }

      // The value count is checked before the Y2 and coordinate checks, so a wrong count is
      // reported even when the type would also be refused for its axis.
      validValuesForType(typeInt, values);

      if (relyAxisY2) {

         canRelyAxisY2(typeInt);

      }

      // check compatible with other exist items

      compatibleCoordinateType(typeInt, relyAxisY2);

      if (datasetPos == -1)
         datasetSequence.add(type);
      else
         datasetSequence.add(datasetPos, type);

      if (relyAxisY2) {

         y2DataSets.put(type, values);

      }
      else {

         y1DataSets.put(type, values);

      }

   }

   /**
    * Replaces oldType with newType on one axis at the same place in the sequence and carries its
    * values over. The values are validated against the new type before the old type is removed.
    * When the change goes into or out of a bullet (primary type 11), the values and dataSplitSize
    * are trimmed to fit. The final add goes through addType or addType2, so their checks run again
    * for newType.
    */
   public void changeType(String oldType, String newType, boolean relyAxisY2) {
      List<ShowValueInfo> values = null;

      if (relyAxisY2)
         values = y2DataSets.get(oldType);
      else
         values = y1DataSets.get(oldType);

      // With two or more datasets, checkChangeCombType tests newType against the axis coordinate,
      // so a clash is thrown before oldType is removed.
      if (datasetSequence.size() >= 2)
         checkChangeCombType(newType, relyAxisY2);

      if (values != null && values.size() > 0) {

         int newTypeInt = ChartPropertyValues.mapTypeFromStrToInt(newType);

         if (newTypeInt == ChartTypeInfo.BUILTINTYPES[4][2]) {
            isDonut = true;
         }
         else {
            isDonut = false;
         }

         validValuesForType(newTypeInt, values);

      }

      // find pos with old chartdef

      int typePosition = -1;

      // Y2 uses lastIndexOf because, for a type present on both axes, the Y1 entry comes first in
      // the sequence.
      if (relyAxisY2) {
         typePosition = datasetSequence.lastIndexOf(oldType);
      }
      else
         typePosition = datasetSequence.indexOf(oldType);

      // Removing oldType first frees its key on this axis, and if the axis is left empty its
      // coordinate is reset to unknown, so the new type can set its own.
      removeType(oldType, relyAxisY2);

      int typeInt = ChartPropertyValues.mapTypeFromStrToInt(newType);

      int effect = ChartTypeInfo.getEffect(typeInt);

      int primType = ChartTypeInfo.getPrimType(typeInt);

      if (primType == 11) {

         int oldTypeInt = ChartPropertyValues.mapTypeFromStrToInt(oldType);

         int oldPrimType = ChartTypeInfo.getPrimType(oldTypeInt);

         if (effect != 4096 && oldPrimType != 11 && values != null) {
            /*
             * changing from another type to bullet 2D keeps only the first value, used as the single marker.
             */
            int size = values.size();

            // E.g. [a, b, c] loses indexes 2 and 1 and becomes [a]; the list edited here is the
            // one taken from the map at the start.
            dataSplitSize = "0;0;1";

            for (int i = size - 1; i > 0; i--)
               values.remove(i);
         }
      }
      else {

         int oldTypeInt = ChartPropertyValues.mapTypeFromStrToInt(oldType);

         int oldPrimType = ChartTypeInfo.getPrimType(oldTypeInt);

         // With dataSplitSize "2;1;1" and values [r1, r2, m1, k1], the first loop removes indexes
         // 1 and 0, leaving [m1, k1]; the second removes index 0, leaving [k1]; the split then
         // becomes "0;0;1".
         if (effect != 4096 && oldPrimType == 11 && dataSplitSize != null) {
            /*
             * changing from bullet 2D to another type drops the range and measure values and keeps the markers.
             */
            String[] styles = dataSplitSize.split(";");

            int length = styles.length;

            int[] bulletPartSize = new int[length];

            for (int i = 0; i < length; i++) {
               String temp = styles[i];
               bulletPartSize[i] = Integer.parseInt(temp);
            }

            for (int i = bulletPartSize[0] - 1; i >= 0; i--) {
               values.remove(i);
            }
            for (int i = bulletPartSize[1] - 1; i >= 0; i--) {
               values.remove(i);
            }

            dataSplitSize = "0;0;" + bulletPartSize[2];
         }

      }

      // A null or empty list goes through addType, which stores null; otherwise addType2 validates
      // and stores the list at typePosition, and a typePosition of -1 (oldType not found) appends.
      if (values == null || values.size() == 0)
         addType(newType, relyAxisY2, typePosition);
      else {
         addType2(newType, values, relyAxisY2, typePosition);
      }

   }

   /**
    * @param newType
    * @param relyAxisY2
    * @throws IllegalArgumentException
    */
   private void checkChangeCombType(String newType, boolean relyAxisY2) {

      int typeInt = ChartPropertyValues.mapTypeFromStrToInt(newType);

      // When the axis holds only the type being replaced, its coordinate is cleared so that
      // newType is judged alone; with more types on the axis, newType must match the coordinate
      // they share. A passing check may record the coordinate here, and addType records it again
      // later.
      if (relyAxisY2) {

         if (y2DataSets.size() == 1) {

            y2Coord = COORDINATE_TYPE_UNKNOWN;

         }

      }
      else {

         if (y1DataSets.size() == 1) {

            y1Coord = COORDINATE_TYPE_UNKNOWN;

         }

      }

      compatibleCoordinateType(typeInt, relyAxisY2);

   }

   /**
    * Drops the type from one axis and its entry from the sequence; the detail-field tables keep
    * any entries for its values. If the type is absent, only the coordinate reset for an empty
    * axis can happen.
    */
   public void removeType(String type, boolean relyAxisY2) {

      int typePosition = -1;

      if (relyAxisY2) {

         typePosition = datasetSequence.lastIndexOf(type);

         y2DataSets.remove(type);

         if (y2DataSets.size() == 0) {

            y2Coord = COORDINATE_TYPE_UNKNOWN;

         }

      }
      else {

         typePosition = datasetSequence.indexOf(type);

         y1DataSets.remove(type);

         if (y1DataSets.size() == 0) {

            y1Coord = COORDINATE_TYPE_UNKNOWN;

         }

      }

      if (typePosition != -1)
         datasetSequence.remove(typePosition);

   }

   /**
    * Check if can add other type, for comb chart: the first dataset must be a type without effect whose primary type
    * is one of 0, 1, 2, 3, 8, 9 or 10.
    * 
    */
   private void canAddOtherType() {

      if (datasetSequence.size() > 0) {

         // Only the first entry is tested, so the first type decides whether any other type may
         // join; a first type with a nonzero effect blocks every later new type.
         String preType = datasetSequence.get(0);

         int typeInt = ChartPropertyValues.mapTypeFromStrToInt(preType);

         int effect = ChartTypeInfo.getEffect(typeInt);

         int primType = ChartTypeInfo.getPrimType(typeInt);

         boolean passed = ((effect == 0) && (primType == 0 || primType == 1 || primType == 2 || primType == 3 || primType == 10 || primType == 8 || primType == 9));

         if (!passed)

            throw new IllegalArgumentException("The previous type can not be comb chart!");

      }

   }

   /**
    * Allows Y2 only for effect 0 and primary types 0, 1, 2, 3, 8, 9 and 10, the same set
    * canAddOtherType requires of the first dataset, and throws IllegalArgumentException for
    * anything else.
    */
   public void canRelyAxisY2(int typeInt) {

      int effect = ChartTypeInfo.getEffect(typeInt);

      int primType = ChartTypeInfo.getPrimType(typeInt);

      boolean passed = ((effect == 0) && (primType == 0 || primType == 1 || primType == 2 || primType == 3 || primType == 8 || primType == 9 || primType == 10));

      if (!passed)

         throw new IllegalArgumentException("can not set current dataset to Y2 axis.");

   }

   /**
    * Does not change datasetSequence; it overwrites the value list stored for the type on one
    * axis, with no validation or coordinate check. It adds the key if the type was absent, and a
    * null values argument stores null.
    */
   public void changeDatasetOrder(String type, List<String[]> values, boolean relyAxisY2) {

      if (values == null)

         changeDatasetOrder2(type, null, relyAxisY2);

      else {

         List<ShowValueInfo> list = convertToShowValueInfoList(values);

         changeDatasetOrder2(type, list, relyAxisY2);

      }

   }

   private void changeDatasetOrder2(String type, List<ShowValueInfo> values, boolean relyAxisY2) {

      if (relyAxisY2) {

         y2DataSets.put(type, values);

      }
      else
         y1DataSets.put(type, values);

   }

   public void addValuesToExistType(String type, List<String[]> values, boolean relyAxisY2) {

      List<ShowValueInfo> list = convertToShowValueInfoList(values);

      addValuesToExistType2(type, list, relyAxisY2);
   }

   /**
    * Validates the list against the type's count rules and then replaces the stored list, not
    * appending to it; it does not check that the type is already on the axis, nor its coordinate.
    */
   public void addValuesToExistType2(String type, List<ShowValueInfo> values, boolean relyAxisY2) {

      int typeInt = ChartPropertyValues.mapTypeFromStrToInt(type);

      validValuesForType(typeInt, values);

      if (relyAxisY2) {

         y2DataSets.put(type, values);

      }
      else
         y1DataSets.put(type, values);

   }

   /**
    * 
    * @param typeInt
    * @param values
    * @throws IllegalArgumentException
    */
   private void validValuesForType(int typeInt, List<ShowValueInfo> values) {

      int effect = ChartTypeInfo.getEffect(typeInt);

      int primType = ChartTypeInfo.getPrimType(typeInt);

      int size = values.size();

      boolean passed = false;

      String msg = null;

      // Any type with effect 4096 needs exactly one value, whatever its primary type.
      if (effect == 4096) {

         // if size == 1

         if (size == 1)

            passed = true;

         else

            msg = "You must choose only 1 value for current effect 3d type.";

      }
      else {

         switch (primType) {

            case 8:

               if (size >= 1)

                  passed = true;

               else

                  msg = "You must choose 1 value at least for current type.";

               break;

            case 9:

               if (size >= 2)

                  passed = true;

               else

                  msg = "You must choose 2 values at least for current type";

               break;

            // Primary type 10 refuses a series and then needs an exact count by subtype: subtype 0
            // needs 4 values, 256 needs 3 and 512 needs 2. Any other subtype leaves passed false
            // and msg null, so the exception carries no message.
            case 10:

               if (series != null)

                  msg = "You can not add series group for current type";

               else {

                  int subtype = ChartTypeInfo.getSubType(typeInt);

                  switch (subtype) {

                     case 0:
                        if (size == 4)
                           passed = true;
                        else

                           msg = "You must choose only 4 values for current type";

                        break;

                     case 256:
                        if (size == 3)
                           passed = true;
                        else

                           msg = "You must choose only 3 values for current type";

                        break;

                     case 512:
                        if (size == 2)
                           passed = true;
                        else

                           msg = "You must choose only 2 values for current type";

                        break;

                  }

               }

               break;

            default:

               // A list size is never negative, so every other primary type passes, including with
               // zero values.
               if (size >= 0)

                  passed = true;

               else

                  msg = "You must choose 1 value at least for current type";

               break;

         }

      }

      if (!passed)

         throw new IllegalArgumentException(msg);

   }

   /**
    * Compares the coordinate of typeInt with what each axis has settled on and, when they fit,
    * records it on the target axis; otherwise it throws IllegalArgumentException. The addType
    * paths call it after their other checks.
    */
   private void compatibleCoordinateType(int typeInt, boolean relyAxisY2) throws IllegalArgumentException {

      int coord = getCoordinateType(typeInt);

      boolean passed = false;

      switch (coord) {

         // Normal fits an axis that is unknown or already normal and is refused if either axis is
         // scatter; e.g. with Y1 normal and Y2 unknown, a normal type on Y2 sets Y2 to normal.
         case COORDINATE_TYPE_NORMAL:

            if ((y1Coord == COORDINATE_TYPE_SCATTER) || (y2Coord == COORDINATE_TYPE_SCATTER)) {

               passed = false;

            }
            else {

               if (relyAxisY2) {

                  if (y2Coord == COORDINATE_TYPE_UNKNOWN || y2Coord == COORDINATE_TYPE_NORMAL) {

                     y2Coord = COORDINATE_TYPE_NORMAL;

                     passed = true;

                  }

               }
               else {

                  if (y1Coord == COORDINATE_TYPE_UNKNOWN || y1Coord == COORDINATE_TYPE_NORMAL) {

                     y1Coord = COORDINATE_TYPE_NORMAL;

                     passed = true;

                  }

               }

            }

            break;

         case COORDINATE_TYPE_BENCH:

            if ((y1Coord == COORDINATE_TYPE_SCATTER) || (y2Coord == COORDINATE_TYPE_SCATTER)) {

               passed = false;

            }
            else {

               if (relyAxisY2) {

                  if (y2Coord == COORDINATE_TYPE_UNKNOWN || y2Coord == COORDINATE_TYPE_BENCH) {

                     y2Coord = COORDINATE_TYPE_BENCH;

                     passed = true;

                  }

               }
               else {

                  if (y1Coord == COORDINATE_TYPE_UNKNOWN || y1Coord == COORDINATE_TYPE_BENCH) {

                     y1Coord = COORDINATE_TYPE_BENCH;

                     passed = true;

                  }

                  if (y1Coord == COORDINATE_TYPE_BENCH) {

                     passed = true;

                  }

               }

            }

            break;

         // Scatter needs both axes unknown or scatter, so it cannot share a chart with normal or
         // bench on the other axis.
         case COORDINATE_TYPE_SCATTER:

            if ((y1Coord == COORDINATE_TYPE_UNKNOWN || y1Coord == COORDINATE_TYPE_SCATTER)
                    && (y2Coord == COORDINATE_TYPE_UNKNOWN || y2Coord == COORDINATE_TYPE_SCATTER)) {

               if (relyAxisY2) {

                  y2Coord = COORDINATE_TYPE_SCATTER;

               }
               else
                  y1Coord = COORDINATE_TYPE_SCATTER;

               passed = true;

            }

            break;

         // This case and the single-axis kinds below (radar, gauge, pie, bullet and the two 3D
         // codes) ignore relyAxisY2. They go on Y1 only when Y1 is unknown, and they then set Y2's
         // code to unknown without touching y2DataSets.
         case COORDINATE_TYPE_LED:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // Led only set to Y1

               y1Coord = COORDINATE_TYPE_LED;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;

         case COORDINATE_TYPE_RADAR:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // radar only set to Y1

               y1Coord = COORDINATE_TYPE_RADAR;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;

         case COORDINATE_TYPE_GAUGE:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // gauge only set to Y1

               y1Coord = COORDINATE_TYPE_GAUGE;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;
         case COORDINATE_TYPE_PIE:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // pie only set to Y1

               y1Coord = COORDINATE_TYPE_PIE;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;
         case COORDINATE_TYPE_BULLET:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // bullet only set to Y1

               y1Coord = COORDINATE_TYPE_BULLET;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;

         case COORDINATE_TYPE_3D_NORMAL:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // 3D normal only set to Y1

               y1Coord = COORDINATE_TYPE_3D_NORMAL;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;

         case COORDINATE_TYPE_3D_BENCH:

            if (y1Coord == COORDINATE_TYPE_UNKNOWN) {

               // 3D bench only set to Y1

               y1Coord = COORDINATE_TYPE_3D_BENCH;
               y2Coord = COORDINATE_TYPE_UNKNOWN;

               passed = true;

            }
            else {

               passed = false;

            }

            break;

         // Reached for unknown (0) and for any 3D code other than normal or bench; e.g. pie with
         // effect 4096 gives 5|256 and throws here.
         default:

            throw new IllegalArgumentException("unknown type, please check!");

      }

      if (!passed)

         throw new IllegalArgumentException("incompatible coordinate for this type.");

   }

   /**
    * Maps the primary type to a coordinate code and ORs in COORDINATE_3D_EFFECT when effect is
    * 4096; e.g. primary 1 with effect 4096 gives 2|0x100, the 3D bench code. A primary type not
    * listed stays 0, unknown.
    */
   private int getCoordinateType(int typeInt) {

      int coord = COORDINATE_TYPE_UNKNOWN;

      int effect = ChartTypeInfo.getEffect(typeInt);

      int primType = ChartTypeInfo.getPrimType(typeInt);

      switch (primType) {

         case 0:
         // fall through

         case 2:
         // fall through

         case 3:
         // fall through

         case 7:
         // fall through

         case 10:
            coord = COORDINATE_TYPE_NORMAL;
            break;

         case 1:
            coord = COORDINATE_TYPE_BENCH;
            break;

         case 4:
            coord = COORDINATE_TYPE_PIE;
            break;

         case 5:
            coord = COORDINATE_TYPE_RADAR;
            break;
         case 6:
            coord = COORDINATE_TYPE_GAUGE;
            break;
         case 8:
         // fall through
         case 9:
            coord = COORDINATE_TYPE_SCATTER;
            break;
         case 11:
            coord = COORDINATE_TYPE_BULLET;
            break;

         case 13:
            coord = COORDINATE_TYPE_LED;
            break;
      }

      if (effect == 4096) {

         coord |= COORDINATE_3D_EFFECT;

      }

      return coord;

   }

   /**
    * Creates the layers of the given render info for the primary and secondary axis coordinates.
    * 
    * @param render
    */
   public void getCoordinateInfo(ChartRenderInfo render) {

      if (y1Coord != COORDINATE_TYPE_UNKNOWN) {

         render.createPrimaryLayer();

         setCoordinateType(render.primLayer, y1Coord);

         // Set only when Y1 has a coordinate; is3DEffect reads the bit on Y1 alone.
         render.is3DEffect = is3DEffect();
      }

      if (y2Coord != COORDINATE_TYPE_UNKNOWN) {

         render.createSecondLayer();

         setCoordinateType(render.secLayer, y2Coord);

      }

   }

   // maps the local coordinate code to the layer coordinate type
   private void setCoordinateType(ChartRenderInfo.ChartLayerRenderInfo layer, int coord) {
      // Translates local codes to layer codes, which differ (pie is local 5 but layer 0); each 3D
      // code shares its 2D layer code. Normal, bench, scatter and bullet also get a wall, and an
      // unknown code sets nothing.
      switch (coord) {
         case COORDINATE_TYPE_NORMAL:
            // fall through
         case COORDINATE_TYPE_3D_NORMAL:
            layer.setCoordinateType(1);
            layer.setHasWall(true);
            break;

         case COORDINATE_TYPE_BENCH:
            // fall through
         case COORDINATE_TYPE_3D_BENCH:
            layer.setCoordinateType(2);
            layer.setHasWall(true);
            break;
         case COORDINATE_TYPE_SCATTER:
            layer.setCoordinateType(3);
            layer.setHasWall(true);
            break;
         case COORDINATE_TYPE_RADAR:
            layer.setCoordinateType(4);
            break;
         case COORDINATE_TYPE_PIE:
            layer.setCoordinateType(0);
            break;

         case COORDINATE_TYPE_GAUGE:
            layer.setCoordinateType(5);
            break;

         case COORDINATE_TYPE_BULLET:
            layer.setCoordinateType(6);
            layer.setHasWall(true);
            break;
         case COORDINATE_TYPE_LED:
            layer.setCoordinateType(8);
            break;
      }
   }

   /**
    * True for the 3D normal and 3D bench codes, the only stored codes that carry bit 0x100.
    */
   public boolean is3DEffect() {

      return (y1Coord & COORDINATE_3D_EFFECT) > 0;

   }

   /**
    * One info per sequence entry, built from the type code. Entries at index y1DataSets.size() or
    * later get axis info 1; e.g. a sequence [A, B] with one Y1 type marks only B.
    */
   public ChartDataSetInfo[] getChartDataSetInfos() {

      ChartDataSetInfo[] datasetInfos = new ChartDataSetInfo[datasetSequence.size()];

      for (int i = 0; i < datasetSequence.size(); i++) {

         String type = datasetSequence.get(i);

         datasetInfos[i] = new ChartDataSetInfo(ChartPropertyValues.mapTypeFromStrToInt(type));

         // divide y1 and y2 datasets

         if (i >= y1DataSets.size())

            datasetInfos[i].setAxisInfo(1);

      }

      return datasetInfos;

   }

   /**
    * Returns the live list, so a caller's edits change this definition's order.
    */
   public List<String> getChartDatasetSequence() {

      return datasetSequence;

   }

   /**
    * One name per value in sequence order: the calculated name for fieldType 0 and the display
    * name for every other fieldType; a null value list adds nothing.
    */
   public String[] getFakeDataValueNames() {

      List<String> val = new ArrayList<String>();

      int datasetSequenceSize = datasetSequence.size();

      int dataset1Size = y1DataSets.size();

      for (int i = 0; i < datasetSequenceSize; i++) {

         String type = datasetSequence.get(i);

         List<ShowValueInfo> dList = null;

         if (i < dataset1Size) {

            dList = y1DataSets.get(type);

         }
         else {

            dList = y2DataSets.get(type);

         }

         if (dList != null) {

            Iterator<ShowValueInfo> it = dList.iterator();

            while (it.hasNext()) {

               ShowValueInfo info = it.next();

               if (info.fieldType == 0) {

                  val.add(info.fldCalcName);
               }
               else if (info.fieldType == 2) {

                  val.add(info.fldDispName);
               }
               else {

                  val.add(info.fldDispName);

               }

            }

         }

      }

      return val.toArray(new String[0]);

   }

   /**
    * Calculated names of all values except fieldType 1, in sequence order; gives the same result
    * as getIndexedValueNames.
    */
   public String[] getIndexedFakeDataValueNames() // return fld calculated name

   {

      List<String> val = new ArrayList<String>();

      int datasetSequenceSize = datasetSequence.size();

      int dataset1Size = y1DataSets.size();

      for (int i = 0; i < datasetSequenceSize; i++) {

         String type = datasetSequence.get(i);

         List<ShowValueInfo> dList = null;

         if (i < dataset1Size) {

            dList = y1DataSets.get(type);

         }
         else {

            dList = y2DataSets.get(type);

         }

         if (dList != null) {

            Iterator<ShowValueInfo> it = dList.iterator();

            while (it.hasNext()) {

               ShowValueInfo info = it.next();

               if (info.fieldType != 1) {

                  val.add(info.fldCalcName);
               }

            }

         }

      }

      return val.toArray(new String[0]);

   }

   /**
    * Also reached through getIndexedFieldNames; it skips fieldType 1 values, so its positions do
    * not line up with getSeparatingIndex when such values exist.
    */
   public String[] getIndexedValueNames() // return fld calculated name

   {

      List<String> val = new ArrayList<String>();

      int datasetSequenceSize = datasetSequence.size();

      int dataset1Size = y1DataSets.size();

      for (int i = 0; i < datasetSequenceSize; i++) {

         String type = datasetSequence.get(i);

         List<ShowValueInfo> dList = null;

         if (i < dataset1Size) {

            dList = y1DataSets.get(type);

         }
         else {

            dList = y2DataSets.get(type);

         }

         if (dList != null) {

            Iterator<ShowValueInfo> it = dList.iterator();

            while (it.hasNext()) {

               ShowValueInfo info = it.next();

               if (info.fieldType != 1) {

                  val.add(info.fldCalcName);
               }

            }

         }

      }

      return val.toArray(new String[0]);

   }

   /**
    * Prefix sums of value counts per sequence entry, with one more slot than there are entries;
    * e.g. two types holding 3 and 2 values give [0, 3, 5], and a null list adds 0. Every fieldType
    * is counted, matching the order of getFakeDataValueNames and getAllShowValues.
    */
   public int[] getSeparatingIndex() {

      int[] separating = new int[datasetSequence.size() + 1];

      separating[0] = 0;

      int datasetSize1 = y1DataSets.size();

      for (int i = 0; i < datasetSequence.size(); i++) {

         String type = datasetSequence.get(i);

         if (i < datasetSize1) {

            separating[i + 1] = separating[i] + (y1DataSets.get(type) == null ? 0 : y1DataSets.get(type).size());

         }
         else {

            separating[i + 1] = separating[i] + (y2DataSets.get(type) == null ? 0 : y2DataSets.get(type).size());

         }

      }

      return separating;

   }

   /**
    * Token order: magic, version, category flag and value, series flag and value, sequence size,
    * each type name, Y1 type count, then for each type its value count and values, y1Coord,
    * y2Coord, isDetail, dataSplitSize when used, a real-time flag followed by interval and count
    * when it is 1, and motionField. readFromString reads them in this order.
    */
   public String writeToString() {

      List<Object> array = new ArrayList<Object>();

      boolean usedSplitData = false;

      array.add(Magic);

      array.add(String.valueOf(version));

      // A flag and then the value; readFromString skips the flag and decodes the value, and a null
      // value is written as the null marker.
      array.add((category == null) ? "0" : "1");

      array.add(category);

      array.add((series == null) ? "0" : "1");

      array.add(series);

      array.add(new StringBuilder().append(datasetSequence.size()).toString());

      array.addAll(datasetSequence);

      int y1DataSetSize = y1DataSets.size();

      array.add(new StringBuilder().append(y1DataSetSize).toString());

      for (int i = 0; i < datasetSequence.size(); i++) {

         String key = datasetSequence.get(i);

         // Only this exact name causes dataSplitSize to be written, and readFromString uses the
         // same test to decide whether to read it, so the two tests must stay the same.
         if (key.equals("Bullet 2-D")) {
            usedSplitData = true;
         }

         List<ShowValueInfo> values;

         // The first y1DataSetSize entries read their values from Y1 and the rest from Y2.
         if (i < y1DataSetSize) {

            values = y1DataSets.get(key);

         }
         else {

            values = y2DataSets.get(key);

         }

         // A null list is written as count 0 and comes back from readFromString as null.
         if (values == null) {

            array.add("0");

         }
         else {

            array.add(new StringBuilder().append(values.size()).toString());

            Iterator<ShowValueInfo> it = values.iterator();

            while (it.hasNext()) {

               array.add(it.next().writeToString());

            }

         }

      }

      array.add(new StringBuilder().append(y1Coord).toString());

      array.add(new StringBuilder().append(y2Coord).toString());

      array.add(new StringBuilder().append(isDetail).toString());

      if (usedSplitData) {
         array.add(dataSplitSize);
      }

      if (isRealTimeChart) {

         array.add("1");

         array.add(new StringBuilder().append(refreshInterval).toString());

         array.add(new StringBuilder().append(displayValueNumber).toString());

      }
      else {

         array.add("0");

      }

      // Written last, so strings that end before it still read.
      array.add(motionField);

      String ret = "";

      // Every token is encoded so that commas inside names do not split it; the last token gets no
      // trailing delimiter.
      for (int i = 0; i < array.size() - 1; i++) {

         ret += encode((String) array.get(i)) + DELIMIT;

      }

      ret += encode((String) array.get(array.size() - 1));

      return ret;

   }

   /**
    * Replaces the definition's fields from a string produced by writeToString, reading the tokens
    * in the same order.
    */
   public void readFromString(String s) {

      try {

         boolean usedSplitData = false;

         StringTokenizer st = new StringTokenizer(s, DELIMIT);

         // read magic

         st.nextToken();

         // read version

         int version = Integer.parseInt(st.nextToken());

         // read category

         st.nextToken();
         // The flag before category, and the one before series, is read and ignored; the value
         // itself carries null as the null marker.
         this.category = decode(st.nextToken());

         // read series

         st.nextToken();
         this.series = decode(st.nextToken());

         // read dataset sequence

         int size = Integer.parseInt(st.nextToken());

         datasetSequence = new ArrayList<String>();

         for (int i = 0; i < size; i++) {

            datasetSequence.add(decode(st.nextToken()));

         }

         // read datasets

         y1DataSets = new HashMap<String, List<ShowValueInfo>>();

         y2DataSets = new HashMap<String, List<ShowValueInfo>>();

         // Count of Y1 types: the first y1DataSetSize sequence entries go to y1DataSets and the
         // rest to y2DataSets, as writeToString laid them out.
         int y1DataSetSize = Integer.parseInt(st.nextToken());

         for (int i = 0; i < size; i++) {

            String key = datasetSequence.get(i);

            if (key.equals("Bullet 2-D")) {
               usedSplitData = true;
            }

            // Here isDonut comes from the type name, not from the type code as in addType2.
            if (key.toLowerCase().indexOf("donut") != -1) {
               isDonut = true;
            }

            int vCnt = Integer.parseInt(st.nextToken());

            List<ShowValueInfo> values;

            if (vCnt == 0) {

               values = null;

            }
            else {

               values = new ArrayList<ShowValueInfo>();

               for (int j = 0; j < vCnt; j++) {

                  ShowValueInfo info = new ShowValueInfo();

                  // Strings written before version 257 hold each value as a plain name, which is
                  // loaded as fieldType 0 with equal display and calculated names.
                  if (version < 257) {

                     info.fieldType = 0;

                     info.fldDispName = info.fldCalcName = decode(st.nextToken());

                  }
                  else {

                     info.readFromString(decode(st.nextToken()));
                  }

                  values.add(info);

               }

            }

            if (i < y1DataSetSize) {

               y1DataSets.put(key, values);

            }
            else {

               y2DataSets.put(key, values);

            }

         }

         y1Coord = Integer.parseInt(st.nextToken());

         y2Coord = Integer.parseInt(st.nextToken());

         isDetail = Boolean.valueOf(st.nextToken());

         if (usedSplitData) {
            dataSplitSize = decode(st.nextToken());
         }

         // The real-time tokens and the motion token are optional, so strings written without them
         // still load.
         if (st.hasMoreTokens()) {

            if (Integer.parseInt(st.nextToken()) == 1) {

               isRealTimeChart = true;

               refreshInterval = Integer.parseInt(st.nextToken());

               displayValueNumber = Integer.parseInt(st.nextToken());

            }

         }
         if (st.hasMoreTokens()) {
            motionField = decode(st.nextToken());
         }
      }
      catch (JRInterruptedException jrinterrupt) {
         // JRInterruptedException is logged and a new instance thrown; any other exception is
         // logged and not rethrown, and the fields read before it keep their new values.
         if (JRLog.isError(2)) {
            JRLog.error(2, "get JRInterruptedException ", jrinterrupt);
         }
         throw new JRInterruptedException();
      }
      catch (Exception e) {
         JRLog.error(2, e);
      }
   }

   private static final String DELIMIT = ",";

   private static final String SUB_DELIMIT = ";";

   /**
    * Used both as a replacement and as a pattern. In encode, replaceAll turns the escaped caret
    * into a literal "^" followed by the delimiter's hex code; in decode the same text matches that
    * literal sequence and restores the comma.
    */
   private static final String REPLACED_CORMMA = "\\^" + Integer.toHexString((int) (DELIMIT.charAt(0)));

   /**
    * Null marker, "^" plus the hex of zero, giving "^0"; decode turns a token equal to it back
    * into null.
    */
   private static final String REPLACED_NULL = "^" + Integer.toHexString(0);

   /**
    * Null becomes the null marker and each comma becomes its escaped form, so a token never holds
    * a raw delimiter.
    */
   private static final String encode(String s) {

      return s == null ? REPLACED_NULL : s.replaceAll(DELIMIT, REPLACED_CORMMA);
   }

   /**
    * Needs a non-null token; a token equal to the null marker maps to null before any comma is
    * restored.
    */
   private static final String decode(String s) {

      return s.equals(REPLACED_NULL) ? null : s.replaceAll(REPLACED_CORMMA, DELIMIT);
   }

   /**
    * @param isDetail
    */
   public void setDetail(boolean isDetail) {
      this.isDetail = isDetail;
   }

   /**
    * 
    * @return whether this definition is stored as a detail definition or other
    */
   public boolean isDetail() {
      return isDetail;
   }

   public String[] getIndexedFieldNames() {
      return getIndexedValueNames();
   }

   /**
    * Copies by writing to a string and reading it back, then copies isBVData and the two
    * detail-field tables, which writeToString does not carry. Hashtable.clone is shallow, so both
    * definitions share the detail-field lists.
    */
   public ChartDefinition getCopyInstance() {
      ChartDefinition def = new ChartDefinition();
      String defStr = writeToString();
      def.readFromString(defStr);
      def.isBVData = isBVData;
      def.showValuesGotoDetailFieldsInY1 = (Hashtable<String, List<String>>) showValuesGotoDetailFieldsInY1.clone();
      def.showValuesGotoDetailFieldsInY2 = (Hashtable<String, List<String>>) showValuesGotoDetailFieldsInY2.clone();
      return def;
   }

   public Map<String, List<String[]>> getY1Datasets() {
      return getYDatasets(y1DataSets);
   }

   public Map<String, List<String[]>> getY2Datasets() {
      return getYDatasets(y2DataSets);
   }

   /**
    * Converts each list to rows of strings; a null list becomes an empty Vector, so each type key
    * maps to a list.
    */
   private Map<String, List<String[]>> getYDatasets(Map<String, List<ShowValueInfo>> ydatasets) {
      Map<String, List<String[]>> retHash = new HashMap<String, List<String[]>>(ydatasets.size());
      Iterator<Map.Entry<String, List<ShowValueInfo>>> it = ydatasets.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry<String, List<ShowValueInfo>> entry = it.next();
         List<ShowValueInfo> values = entry.getValue();
         if (values == null) {

            retHash.put(entry.getKey(), new Vector<String[]>());

         }
         else {

            retHash.put(entry.getKey(), convertToStringArrayList(values));
         }
      }
      return retHash;
   }

   /**
    * Empties both axes and the sequence; y1Coord, y2Coord and the detail-field tables keep their
    * values.
    */
   public void clearDataSets() {
      y1DataSets = new HashMap<String, List<ShowValueInfo>>();
      y2DataSets = new HashMap<String, List<ShowValueInfo>>();
      datasetSequence = new ArrayList<String>();
   }

   public String getCategory() {
      return category;
   }

   public void setCategory(String category) {
      this.category = category;
   }

   /**
    * With isSum the category is set as given. Without it, only a null category is replaced, by the
    * calculated name of the first non-fieldType-1 value in sequence order, or null if there is
    * none. A non-null category without isSum changes nothing.
    */
   public void setCategory(String category, boolean isSum) {
      if (isSum) {
         setCategory(category);
      }
      else if (category == null) {
         this.category = getCateoryFromDataset();
      }
   }

   private String getCateoryFromDataset() {
      int datasetSequenceSize = datasetSequence.size();

      int dataset1Size = y1DataSets.size();

      for (int i = 0; i < datasetSequenceSize; i++) {

         String type = datasetSequence.get(i);

         List<ShowValueInfo> dList = null;

         if (i < dataset1Size) {

            dList = y1DataSets.get(type);

         }
         else {

            dList = y2DataSets.get(type);

         }

         if (dList != null) {

            Iterator<ShowValueInfo> it = dList.iterator();

            while (it.hasNext()) {

               ShowValueInfo info = it.next();

               if (info.fieldType != 1) {

                  return info.fldCalcName;

               }

            }

         }

      }
      return null;
   }

   public String getSeries() {
      return series;
   }

   public void setSeries(String series) {
      this.series = series;
   }

   public boolean isBVData() {
      return isBVData;
   }

   public void setBVData(boolean isBVData) {
      this.isBVData = isBVData;
   }

   /**
    * replaces oldVal with newVal (case-insensitive) in the field show values, the category and the series.
    * 
    * @param oldVal
    * @param newVal
    */
   public void processReplaceChartDefinition(String oldVal, String newVal) {
      int datasetSequenceSize = datasetSequence.size();

      int dataset1Size = y1DataSets.size();

      for (int i = 0; i < datasetSequenceSize; i++) {
         String type = datasetSequence.get(i);

         List<ShowValueInfo> dList = null;
         if (i < dataset1Size) {
            dList = y1DataSets.get(type);
         }
         else {
            dList = y2DataSets.get(type);
         }

         if (dList != null) {
            Iterator<ShowValueInfo> it = dList.iterator();
            while (it.hasNext()) {
               ShowValueInfo obj = it.next();
               if (obj != null) {

                  // Only calculated names of fieldType 0 values are replaced; display names and
                  // other field types are left as they are.
                  if (obj.fieldType == 0 && obj.fldCalcName.equalsIgnoreCase(oldVal)) {
                     obj.fldCalcName = newVal;
                  }

               }
            }
         }
      }

      if (category != null && category.equalsIgnoreCase(oldVal)) {
         category = newVal;
      }

      if (series != null && series.equalsIgnoreCase(oldVal)) {
         series = newVal;
      }

   }

   /**
    * @return the DataSplitSize
    */
   public String getDataSplitSize() {
      return dataSplitSize;
   }

   /**
    * @param dataSize
    *           the dataSplitSize to set
    */
   public void setDataSplitSize(String dataSize) {
      dataSplitSize = dataSize;
   }

   // delimiters
   private static String showValueGroupDelima = ";";

   private static String showValueDetailFieldsDelima = ",";

   private static String showValueToDetailFieldsDelima = "=";

   private static String showValueAtTypeDelima = "@";

   /**
    * "^" opens each secondary-axis part of the detail-field string; see
    * toShowValuesGotoDetailFieldsString for an example.
    */
   private static String axisDelima = "^";

   // the show value with its detail fields
   // type1@showvalue1=detailfield1,detailfield2,...
   private Hashtable<String, List<String>> showValuesGotoDetailFieldsInY1 = new Hashtable();

   /**
    * Same layout for secondary-axis values. Keys are uppercased TYPE@VALUE strings, so lookups
    * ignore case in both type and value.
    */
   private Hashtable<String, List<String>> showValuesGotoDetailFieldsInY2 = new Hashtable();

   /**
    * set the show value and its detail fields
    * 
    * @param type
    * @param showValue
    * @param relyAxisY2
    * @param gotoDetailFields
    */
   public void setShowValueGotoDetailFields(String type, String showValue, boolean relyAxisY2, List<String> gotoDetailFields) {

      // Type and value are joined by "@" and uppercased, e.g. type Bar and value Sales give
      // BAR@SALES; the list is stored as given, with no check that the value belongs to the type.
      String key = type + showValueAtTypeDelima + showValue;

      key = key.toUpperCase();

      if (relyAxisY2) {
         showValuesGotoDetailFieldsInY2.put(key, gotoDetailFields);
      }
      else {
         showValuesGotoDetailFieldsInY1.put(key, gotoDetailFields);
      }

   }

   /**
    * get the show value and its detail fields
    * 
    * @param type
    * @param showValue
    * @param relyAxisY2
    * @return List<String>
    */
   public List<String> getShowValueGotoDetailFields(String type, String showValue, boolean relyAxisY2) {

      List<ShowValueInfo> showValues;

      Hashtable<String, List<String>> detailFields;

      if (relyAxisY2) {
         showValues = y2DataSets.get(type);

         detailFields = showValuesGotoDetailFieldsInY2;
      }
      else {
         showValues = y1DataSets.get(type);

         detailFields = showValuesGotoDetailFieldsInY1;
      }

      // if showValue does not belong to type, return null

      if (showValues == null) {
         return null;

      }

      // Only a fieldType 0 value whose calculated name matches, ignoring case, counts as belonging
      // to the type.
      boolean showValueExists = false;

      for (ShowValueInfo s : showValues) {
         if (s != null && s.fieldType == 0 && showValue.equalsIgnoreCase(s.fldCalcName)) {
            showValueExists = true;
            break;
         }
      }

      if (!showValueExists) {
         return null;
      }

      String key = type + showValueAtTypeDelima + showValue;
      key = key.toUpperCase();
      // A missing entry is created as an empty Vector and the stored list is returned, so fields a
      // caller adds to it stay in the table.
      if (!detailFields.containsKey(key)) {
         detailFields.put(key, new Vector<String>(0));
      }

      return detailFields.get(key);
   }

   /**
    * loadFromShowValuesGotoDetailFieldsString("type1@showvalue1=detailfield1,detailfield2;type2@showvalue2=detailfield1,detailfield2;...")
    * 
    * @param showValuesGotoDetailFieldsString
    */
   public void loadFromShowValuesGotoDetailFieldsString(String showValuesGotoDetailFieldsString) {
      // Expects "Y1 groups^Y2 groups", a '^' before each Y2 type's groups. Each group is "TYPE@VALUE=field,field," ending in ';'.
      // Entries are merged into the existing tables without clearing them first.
      try {
         if (showValuesGotoDetailFieldsString == null) {
            return;
         }

         if (showValuesGotoDetailFieldsString.length() == 0) {
            return;
         }

         // E.g. "BAR@SALES=a,b,;^LINE@COST=;" splits into the Y1 part "BAR@SALES=a,b,;" and one Y2
         // part "LINE@COST=;".
         String[] axisYS = StringToolKit.splitString(showValuesGotoDetailFieldsString, axisDelima);
         String axisY1 = axisYS[0];
         String axisY2 = null;

         // each secondary-axis type's groups follow their own axis separator
         if (axisYS.length >= 2) {
            // The Y2 parts are joined with nothing between them into one group list, one part per
            // secondary type.
            axisY2 = "";
            for (int k = 1; k < axisYS.length; k++) {
               axisY2 += axisYS[k];
            }
         }

         String[] showvaluesY1 = StringToolKit.splitString(axisY1, showValueGroupDelima);

         for (String sv : showvaluesY1) {
            // The first blank group ends the Y1 list; any later Y1 groups are ignored.
            if (sv.trim().length() == 0) {
               break;
            }

            // A group without "=" makes substring throw, and the Throwable handler below catches
            // it.
            String key = sv.substring(0, sv.indexOf(showValueToDetailFieldsDelima));

            key = key.toUpperCase();

            String[] detailFields = StringToolKit.splitString(sv.substring(sv.indexOf(showValueToDetailFieldsDelima) + 1), showValueDetailFieldsDelima);

            List<String> dfs = new Vector<String>();
            for (String df : detailFields) {
               if (df.trim().length() > 0) {
                  dfs.add(df.trim());
               }
            }

            showValuesGotoDetailFieldsInY1.put(key, dfs);
         }

         if (axisY2 == null) {

            return;
         }
         String[] showvaluesY2 = StringToolKit.splitString(axisY2, showValueGroupDelima);

         for (String sv : showvaluesY2) {

            // A blank Y2 group ends the whole load.
            if (sv.trim().length() == 0) {
               return;
            }
            String key = sv.substring(0, sv.indexOf(showValueToDetailFieldsDelima));
            key = key.toUpperCase();
            String[] detailFields = StringToolKit.splitString(sv.substring(sv.indexOf(showValueToDetailFieldsDelima) + 1), showValueDetailFieldsDelima);
            List<String> dfs = new Vector<String>();

            for (String df : detailFields) {

               if (df.trim().length() > 0) {

                  dfs.add(df.trim());
               }
            }
            showValuesGotoDetailFieldsInY2.put(key, dfs);
         }
      }
      catch (JRInterruptedException jrinterrupt) {
         if (JRLog.isError(2)) {
            JRLog.error(2, "get JRInterruptedException ", jrinterrupt);
         }
         throw new JRInterruptedException();
      }

      catch (Throwable ex) {

         // On any failure both tables are cleared, which also drops entries present before this
         // call, and the error is traced, not thrown.
         showValuesGotoDetailFieldsInY1.clear();

         showValuesGotoDetailFieldsInY2.clear();

         JRLog.trace(6,
                 "[ChartDefinition][FR53487] loadFromShowValuesGotoDetailFieldsString(" + showValuesGotoDetailFieldsString + ") error, " + ex);
      }
   }

   /**
    * generate the string "type1@showvalue1=detailfield1,detailfield2;type2@showvalue2=detailfield1,detailfield2;..."
    * 
    * @return String
    */
   public String toShowValuesGotoDetailFieldsString() {
      // Built from the values now in the datasets, so table entries for values no longer present
      // are not written. Each primary type adds "TYPE@VALUE=field,field,;" for each of its
      // fieldType 0 values, with a trailing comma after every field.
      String ret = "";
      int datasetSequenceSize = datasetSequence.size();
      int dataset1Size = y1DataSets.size();
      for (int i = 0; i < datasetSequenceSize; i++) {
         String type = datasetSequence.get(i);

         if (i < dataset1Size) {
            List<ShowValueInfo> y1ShowValues = y1DataSets.get(type);
            if (y1ShowValues != null) {
               for (int j = 0; j < y1ShowValues.size(); j++) {
                  ShowValueInfo info = y1ShowValues.get(j);
                  if (info != null && info.fieldType == 0) {
                     String key = type + showValueAtTypeDelima + info.fldCalcName;
                     key = key.toUpperCase();
                     ret += key + showValueToDetailFieldsDelima;
                     List<String> detailFields = showValuesGotoDetailFieldsInY1.get(key);
                     if (detailFields != null) {
                        for (String df : detailFields) {
                           ret += df + showValueDetailFieldsDelima;
                        }
                     }
                     ret += showValueGroupDelima;
                  }
               }
            }
         }
         else {
            // Each secondary type adds "^" first, even when it has no values, which the loader
            // splits on.
            ret += axisDelima;
            List<ShowValueInfo> y2ShowValues = y2DataSets.get(type);
            if (y2ShowValues != null) {
               for (int j = 0; j < y2ShowValues.size(); j++) {
                  ShowValueInfo info = y2ShowValues.get(j);
                  if (info != null && info.fieldType == 0) {
                     String key = type + showValueAtTypeDelima + info.fldCalcName;
                     key = key.toUpperCase();
                     ret += key + showValueToDetailFieldsDelima;
                     List<String> detailFields = showValuesGotoDetailFieldsInY2.get(key);
                     if (detailFields != null) {
                        for (String df : detailFields) {
                           ret += df + showValueDetailFieldsDelima;
                        }
                     }
                     ret += showValueGroupDelima;
                  }
               }
            }
         }
      }

      JRLog.trace(6,
              "[ChartDefinition][FR53487] toShowValuesGotoDetailFieldsString() return:" + ret);
      return ret;
   }

   public static final int SHOWVALUE_NORMAL = 0;

   public static final int SHOWVALUE_AVGCONSTANT = 1;

   public static final int SHOWVALUE_AVGFIELD = 2;

   public boolean isDonutType() {
      return isDonut;
   }

   /**
    * 
    * @param argses
    *           valid format {{type,dispNme,calName},{type2,dispName2,calName},...}
    * @return
    */
   private List<ShowValueInfo> convertToShowValueInfoList(List<String[]> argses) {
      List<ShowValueInfo> retList = new Vector<ShowValueInfo>(argses.size());
      Iterator<String[]> it = argses.iterator();

      while (it.hasNext()) {

         retList.add(new ShowValueInfo(it.next()));

      }

      return retList;

   }

   private List<String[]> convertToStringArrayList(List<ShowValueInfo> argses) {

      List<String[]> retList = new Vector<String[]>(argses.size());

      Iterator<ShowValueInfo> it = argses.iterator();

      while (it.hasNext()) {

         retList.add(it.next().toStringArray());
      }

      return retList;

   }

   /**
    * The fieldType of every value, in getAllShowValues order; Integer.decode parses the decimal
    * text that toStringArray writes.
    */
   public int[] getIndexedValueTypes() {

      List<String[]> allVals = getAllShowValues();

      List<Integer> val = new ArrayList<Integer>(allVals.size());

      for (String[] info : allVals) {
         val.add(Integer.decode(info[0]));
      }

      Integer[] array = val.toArray(new Integer[0]);

      int[] retarray = new int[array.length];
      for (int i = 0; i < array.length; i++) {
         retarray[i] = array[i].intValue();
      }

      return retarray;
   }

   /**
    * One row per value across the sequence, in the same order as getFakeDataValueNames and the
    * getSeparatingIndex boundaries.
    */
   public List<String[]> getAllShowValues() {

      List<String[]> retList = new ArrayList<String[]>();

      int datasetSequenceSize = datasetSequence.size();

      int dataset1Size = y1DataSets.size();

      for (int i = 0; i < datasetSequenceSize; i++) {

         String type = datasetSequence.get(i);

         List<ShowValueInfo> dList = null;

         if (i < dataset1Size) {

            dList = y1DataSets.get(type);

         }
         else {

            dList = y2DataSets.get(type);

         }

         if (dList != null) {

            Iterator<ShowValueInfo> it = dList.iterator();

            while (it.hasNext()) {

               ShowValueInfo info = it.next();

               retList.add(info.toStringArray());

            }

         }

      }

      return retList;
   }

   /**
    * Replaces the list only for a type already on Y1, without validating the count.
    */
   public void resetY1Dataset(String key, List<String[]> newValues) {

      if (y1DataSets.containsKey(key)) {

         y1DataSets.put(key, convertToShowValueInfoList(newValues));

      }

   }

   public void resetY2Dataset(String key, List<String[]> newValues) {

      if (y2DataSets.containsKey(key)) {

         y2DataSets.put(key, convertToShowValueInfoList(newValues));

      }

   }

   // real time chart

   public void setIsRealTimeChart(boolean is) {

      isRealTimeChart = is;

   }

   public boolean getIsRealTimeChart() {

      return isRealTimeChart;
   }

   public void setRefreshInterval(int interval) {

      refreshInterval = interval;

   }

   public int getRefreshInterval() {

      return refreshInterval;

   }

   public void setDisplayValueNumber(int number) {

      displayValueNumber = number;

   }

   public int getDisplayValueNumber() {

      return displayValueNumber;

   }

   /**
    * True when a real-time chart has no category field.
    */
   public boolean isUsedSystemRefreshTimeForCategory() {

      if (isRealTimeChart && category == null) {

         return true;

      }

      return false;

   }

   public String getMotionField() {

      return motionField;

   }

   public void setMotionField(String motion) {

      motionField = motion;

   }

   public boolean isMotionChart() {

      if (motionField != null) {

         return true;

      }

      return false;

   }

   /**
    * One shown value: fieldType, display name and calculated name. toStringArray and the String[]
    * constructor use the same order, {type, display, calculated}, so rows pass unchanged through
    * convertToShowValueInfoList and convertToStringArrayList.
    */
   class ShowValueInfo {

      int fieldType;

      String fldDispName;

      String fldCalcName;

      String[] toStringArray() {

         return new String[] { String.valueOf(fieldType), fldDispName, fldCalcName };

      }

      /**
       * Fields joined by ";" (SUB_DELIMIT), the form readFromString expects; the outer encode
       * escapes only commas.
       */
      String writeToString() {

         StringBuffer buf = new StringBuffer();

         buf.append(fieldType).append(";");

         buf.append(fldDispName).append(";");

         buf.append(fldCalcName);

         return buf.toString();

      }

      /**
       * Needs at least three parts, and the first must parse as an int.
       */
      void readFromString(String text) {

         String[] args = JStringToolKit.splitString(text, SUB_DELIMIT);

         fieldType = Integer.parseInt(args[0]);

         fldDispName = args[1];

         fldCalcName = args[2];

      }

      ShowValueInfo() {

      }

      /**
       * args needs at least three entries, and args[0] must be a decimal int string.
       */
      ShowValueInfo(String[] args) {

         fieldType = Integer.parseInt(args[0]);

         fldDispName = args[1];

         fldCalcName = args[2];

      }

   }

   /**
    * Combo means any Y2 type or more than one Y1 type; a single Y1 type alone is not combo.
    */
   public boolean isComboChart() {
      if ((y2DataSets != null && y2DataSets.size() > 0))
         return true;
      if (y1DataSets.size() > 1)
         return true;
      return false;
   }

   /**
    * Matches only the 2D bench code; 3D bench has bit 0x100 set and does not match.
    */
   public boolean isBenchCoordinateType() {
      return y1Coord == COORDINATE_TYPE_BENCH;
   }

   /**
    * Walks the sequence with one index across both axes: the first y1DataSets.size() entries are
    * read as axis 0 and the next y2DataSets.size() as axis 1. Each value becomes a
    * ChartShowValueInfo carrying its fieldType, chart type code, axis and display name, plus its
    * calculated name.
    */
   public List<ChartShowValueInfo> getShowValueInfoList() {
      ArrayList<ChartShowValueInfo> l = new ArrayList<ChartShowValueInfo>();
      int index = 0;
      if (y1DataSets != null) {
         int size1 = y1DataSets.keySet().size();
         for (int i = 0; i < size1; i++) {
            Object key = datasetSequence.get(index);
            List<ShowValueInfo> infos = y1DataSets.get(key);
            int ctype = ChartPropertyValues.mapTypeFromStrToInt((String) key);
            int atype = 0;
            if (infos != null) {
               for (int j = 0; j < infos.size(); j++) {
                  ShowValueInfo info = infos.get(j);
                  int vtype = info.fieldType;
                  ChartShowValueInfo cinfo = new ChartShowValueInfo(vtype, ctype, atype, info.fldDispName);
                  cinfo.setValueOrignName(info.fldCalcName);
                  l.add(cinfo);
               }
            }
            index++;
         }
      }
      if (y2DataSets != null) {
         int size2 = y2DataSets.keySet().size();
         for (int i = 0; i < size2; i++) {
            Object key = datasetSequence.get(index);
            List<ShowValueInfo> infos = y2DataSets.get(key);
            int ctype = ChartPropertyValues.mapTypeFromStrToInt((String) key);
            int atype = 1;
            if (infos != null) {
               for (int j = 0; j < infos.size(); j++) {
                  ShowValueInfo info = infos.get(j);
                  int vtype = info.fieldType;
                  ChartShowValueInfo cinfo = new ChartShowValueInfo(vtype, ctype, atype, info.fldDispName);
                  cinfo.setValueOrignName(info.fldCalcName);
                  l.add(cinfo);
               }
            }
            index++;
         }
      }
      return l;
   }

   /**
    * Builds a temporary render info to learn the primary layer's coordinate. The result is true
    * only for a real-time chart that is not combo and whose layer type is 1 or 2, which
    * setCoordinateType gives to normal and bench, 2D or 3D.
    */
   public boolean supportRealtimeChart() {
      boolean b = false;
      ChartRenderInfo renderInfo = new ChartRenderInfo();
      this.getCoordinateInfo(renderInfo);
      if (!this.isComboChart() && this.getIsRealTimeChart()) {
         int cordType = renderInfo.primLayer.getCoordinateType();
         switch (cordType) {
            case 1:
            // fall through
            case 2:
               b = true;
               break;
         }

      }
      return b;
   }

}
