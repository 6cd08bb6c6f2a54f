/*
 * Translates an integer chart type from an older encoding into one or two entries of
 * ChartTypeInfo.BUILTINTYPES. The old value is split into primary type, subtype and effect with
 * ChartTypeInfoVersion2. The primary type then picks the row of BUILTINTYPES and the subtype picks
 * the column, with the effect moving the columns used. A string overload parses the text first and
 * delegates to the int version, and main runs that overload on one sample value.
 */
package chart.data;

public class ChartAdapter {

    /**
     * Returns null when the effect is neither 0 nor 268435456, or when the effect is 0 and the
     * primary type is outside 0 to 11. A subtype that matches no case leaves its slot at Java's
     * default int 0, so a zero entry means no case matched unless a BUILTINTYPES entry is itself
     * 0.
     */
    public static int[] convertVersion2ToVersion3(int oldType)
    {
        // 找出pritype和subtype 找到composite type的类型
        int primType = ChartTypeInfoVersion2.getPrimType(oldType);
        int subType = ChartTypeInfoVersion2.getSubType(oldType);
        int effect = ChartTypeInfoVersion2.getEffect(oldType);
        // Stays null unless one of the effect and primary type branches below allocates it.
        int[] chartType = null;
        switch (effect)
        {
            // Under effect 0 the array length depends on the primary type: one slot for single
            // charts and two for primary types 5, 6 and 7, which pair two built-in types.
            case 0:
                switch (primType)
                {
                    // For primary types 0 and 1 the subtypes 0, 256 and 512 map to columns 1, 2
                    // and 0 of the row with the same index; e.g. primary 1 with subtype 256 gives
                    // BUILTINTYPES[1][2].
                    case 0:
                        chartType = new int[1];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][1];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][2];
                                break;
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][0];
                                break;
                        }
                        break;
                    case 1:
                        chartType = new int[1];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][1];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][2];
                                break;
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][0];
                                break;
                        }
                        break;
                    // Primary types 2 and 3 take subtype 768 instead of 512 for column 0, and type
                    // 3 swaps the other two: subtype 0 gives column 2 and 256 gives column 1, the
                    // reverse of type 2.
                    case 2:
                        chartType = new int[1];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[2][1];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[2][2];
                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[2][0];
                                break;
                        }
                        break;

                    case 3:
                        chartType = new int[1];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[3][2];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[3][1];
                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[3][0];
                                break;
                        }
                        break;
                    // Primary type 4 ignores the subtype and yields column 0 of row 4.
                    case 4:
                        chartType = new int[1];

                        chartType[0] = ChartTypeInfo.BUILTINTYPES[4][0];

                        break;
                    case 5:
                    {
                        // The first slot follows the same subtype mapping as primary type 0 on row
                        // 0. The second slot comes from the second subtype: 0 gives
                        // BUILTINTYPES[2][1], 196608 gives BUILTINTYPES[2][0], and any other value
                        // leaves slot 1 at 0.
                        int subType2 = ChartTypeInfoVersion2.getSubType2(oldType);
                        chartType = new int[2];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][1];
                                switch (subType2)
                                {
                                    case 0:
                                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][1];
                                        break;
                                    case 196608:
                                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][0];
                                        break;
                                }
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][2];
                                switch (subType2)
                                {
                                    case 0:
                                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][1];
                                        break;
                                    case 196608:
                                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][0];
                                        break;
                                }
                                break;
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][0];
                                switch (subType2)
                                {
                                    case 0:
                                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][1];
                                        break;
                                    case 196608:
                                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][0];
                                        break;
                                }
                                break;
                        }
                        break;
                    }
                    // Both slots receive the same entry, column 0 of row 2, whatever the subtype.
                    case 6:
                        chartType = new int[2];
                        chartType[0] = ChartTypeInfo.BUILTINTYPES[2][0];
                        chartType[1] = ChartTypeInfo.BUILTINTYPES[2][0];
                        break;
                    // The first slot varies with the subtype as for primary type 0, while the
                    // second is fixed at BUILTINTYPES[3][1]; an unmatched subtype leaves both
                    // slots at 0.
                    case 7:
                        chartType = new int[2];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][1];
                                chartType[1] = ChartTypeInfo.BUILTINTYPES[3][1];

                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][2];
                                chartType[1] = ChartTypeInfo.BUILTINTYPES[3][1];
                                break;
                            case 512:

                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][0];
                                chartType[1] = ChartTypeInfo.BUILTINTYPES[3][1];
                                break;
                        }
                        break;
                    // Primary type 8 maps onto row 10, subtype 512 to column 1 and 768 to column
                    // 2; any other subtype leaves the slot at 0.
                    case 8:
                        chartType = new int[1];
                        switch (subType)
                        {
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[10][1];
                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[10][2];
                                break;
                        }
                        break;
                    // Primary type 9 maps to row 5 and type 11 to row 9, both column 0 whatever
                    // the subtype, so past type 4 the old numbering no longer equals the row
                    // index.
                    case 9:

                        chartType = new int[1];

                        chartType[0] = ChartTypeInfo.BUILTINTYPES[5][0];

                        break;

                    // Primary type 10 maps onto row 8, with subtypes 0, 512 and 768 giving columns
                    // 2, 1 and 0.
                    case 10:
                        chartType = new int[1];
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[8][2];
                                break;
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[8][1];
                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[8][0];
                                break;
                        }
                        break;

                    case 11:
                        chartType = new int[1];
                        chartType[0] = ChartTypeInfo.BUILTINTYPES[9][0];

                        break;
                }
                break;

            // Under effect 268435456 a single slot is allocated up front and the columns move to 3
            // and above; e.g. primary 0 with subtype 256 gives BUILTINTYPES[0][5] instead of the
            // [0][2] it gets under effect 0. Primary types above 4 leave the slot at 0.
            case 268435456:
                chartType = new int[1];
                switch (primType)
                {
                    // Primary types 0 and 1 map subtypes 0, 256, 512 and 768 to columns 4, 5, 3
                    // and 6, so 768 is accepted here although effect 0 has no case for it on these
                    // types.
                    case 0:
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][4];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][5];
                                break;
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][3];

                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[0][6];

                                break;
                        }
                        break;
                    case 1:
                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][4];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][5];
                                break;
                            case 512:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][3];

                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[1][6];

                                break;
                        }
                        break;

                    // Primary type 2 ignores the subtype here and gives column 3.
                    case 2:
                        chartType[0] = ChartTypeInfo.BUILTINTYPES[2][3];
                        break;

                    // Primary type 3 maps subtypes 0, 256 and 768 to columns 4, 5 and 3; 512 has
                    // no case and leaves the slot at 0.
                    case 3:

                        switch (subType)
                        {
                            case 0:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[3][4];
                                break;
                            case 256:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[3][5];
                                break;
                            case 768:
                                chartType[0] = ChartTypeInfo.BUILTINTYPES[3][3];
                                break;

                        }
                        break;

                    // Primary type 4 gives column 1 of row 4, one column past its effect 0
                    // mapping.
                    case 4:
                        chartType[0] = ChartTypeInfo.BUILTINTYPES[4][1];
                        break;
                }
                break;
        }

        return chartType;
    }

    /**
     * Parses the decimal text with Integer.parseInt, so null or non-numeric input throws
     * NumberFormatException before any conversion; otherwise the result of the int overload is
     * returned unchanged.
     */
    public static int[] convertVersion2ToVersion3(String oldType)
            throws NumberFormatException
    {
        int type = Integer.parseInt(oldType);

        return convertVersion2ToVersion3(type);
    }

    public static void main(String[] args)
    {

        // 测试数据
        String type = "512";
        // Runs the string overload on a sample value and discards the returned array, so the run
        // only shows whether the call completes without an exception.
        convertVersion2ToVersion3(type);
    }
}
