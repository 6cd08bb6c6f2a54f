/*
 * Turns a chart type code into six yes/no option flags: single, multiple and advanced fill, number
 * and percent formatting, and query use. The constructor decodes the code with ChartTypeInfo once.
 * A nested switch on primary type, 2D or not, and sub type then sets the flags, which the is*
 * getters read. Any combination the switches do not reach leaves the untouched flags at false.
 */
package chart.util;

import chart.data.ChartTypeInfo;

public class ChartConditionInfos
{

    boolean singleFill;

    boolean multipleFill;

    boolean advanceFill;

    boolean numberFormt;

    boolean percentFormat;

    boolean useQuery;

    /**
     * The only way the flags get set; there are no setters.
     */
    public ChartConditionInfos(int chartType)
    {
        init(chartType);
    }

    /**
     * init condition infos.
     * @param chartType int chart type.
     */
    void init(int chartType)
    {
        // primitive type, sub type and effect codes as decoded by ChartTypeInfo
        int primType = ChartTypeInfo.getPrimType(chartType);
        int subType = ChartTypeInfo.getSubType(chartType);
        int effect = ChartTypeInfo.getEffect(chartType);
        // Only effect 0 counts as 2D; every other effect takes the non-2D branches.
        boolean is2D = (effect == 0);

        switch (primType)
        {
            case 0:
            case 1:
                // Set before the inner switch, so an unlisted sub type still leaves single fill
                // on. For example, primType 1, effect 0, subType 768 has no 2D case and ends with
                // only singleFill true, while the same type with a non-zero effect gets every flag
                // but percentFormat.
                singleFill = true;
                if (is2D)
                {
                    switch (subType)
                    {
                        // In 2D, sub types 0 and 256 give the same result: every flag on except
                        // multiple fill.
                        case 0:
                            singleFill = true;
                            multipleFill = false;
                            numberFormt = true;
                            percentFormat = true;
                            useQuery = true;
                            advanceFill = true;
                            break;
                        case 256:
                            singleFill = true;
                            multipleFill = false;
                            numberFormt = true;
                            percentFormat = true;
                            useQuery = true;
                            advanceFill = true;
                            break;
                        // Sub type 512 adds multiple fill and drops percent format.
                        case 512:
                        	 singleFill = true;
                             multipleFill = true;
                             numberFormt = true;
                             percentFormat = false;
                             useQuery = true;
                             advanceFill = true;
                             break;
                        default:
                            break;
                    }
                }
                else
                {
                    switch (subType)
                    {
                        // Unlike the 2D branch, sub type 0 here turns percent format off; sub type
                        // 256 keeps it on.
                        case 0:
                            singleFill = true;
                            multipleFill = false;
                            numberFormt = true;
                            percentFormat = false;
                            useQuery = true;
                            advanceFill = true;
                            break;
                        case 256:
                            singleFill = true;
                            multipleFill = false;
                            numberFormt = true;
                            percentFormat = true;
                            useQuery = true;
                            advanceFill = true;
                            break;
                        case 512:
                            singleFill = true;
                            multipleFill = true;
                            numberFormt = true;
                            percentFormat = false;
                            useQuery = true;
                            advanceFill = true;
                            break;
                        // Same flags as sub type 512.
                        case 768:
                            singleFill = true;
                            multipleFill = true;
                            numberFormt = true;
                            percentFormat = false;
                            useQuery = true;
                            advanceFill = true;
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 2:
                // Non-2D charts of this primary type reach no assignment, so all six flags stay
                // false.
                if (is2D)
                {
                    singleFill = true;
                    multipleFill = false;
                    numberFormt = true;
                    percentFormat = true;
                    useQuery = true;
                    advanceFill = true;

                    // Starts with every flag on except multiple fill, then sub type 512 removes
                    // percent format.
                    switch (subType)
                    {
                        case 512:
                            percentFormat = false;
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 3:
                // Runs for any effect. Every sub type gets multiple fill only, with query and
                // advanced fill off; only sub type 512 differs, by turning percent format off.
                switch (subType)
                {
                    case 512:
                        singleFill = false;
                        multipleFill = true;
                        numberFormt = true;
                        percentFormat = false;
                        useQuery = false;
                        advanceFill = false;

                        break;

                    default:
                    {
                        singleFill = false;
                        multipleFill = true;
                        numberFormt = true;
                        percentFormat = true;
                        useQuery = false;
                        advanceFill = false;
                        
                        break;
                    }
                }
                break;

            // Same flags for every sub type and effect.
            case 4:
                singleFill = true;
                multipleFill = false;
                numberFormt = true;
                percentFormat = true;
                useQuery = true;
                advanceFill = true;
                break;
        }
    }

    public boolean isSingleFill()
    {
        return singleFill;
    }

    public boolean isMultipleFill()
    {
        return multipleFill;
    }

    public boolean isNumberFormat()
    {
        return numberFormt;
    }

    public boolean isPercentFormat()
    {
        return percentFormat;
    }

    public boolean isAdvance()
    {
        return advanceFill;
    }

    public boolean isUseQuery()
    {
        return useQuery;
    }

}
