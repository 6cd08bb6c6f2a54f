package jet.api;

/**
  An information class for charts.
 * Filters are kept in one string, separated by a BEL character, each prefixed by its kind.
 */
public class ChartFilterInfo {
    private String filterString="";
    private static String SCALE="0";
    private static String NUMBER="1";
    private static String DATETIME="2";
    private static String TEXT="3";
    private static String MAPPING="4";

    String format;
    /**
     *construction
     */
    public ChartFilterInfo(){}

    /**
     *add a scale format(like "###.000") string.
     *@param format String
     */
    public void addScaleFilter(String format){
        if(!filterString.trim().equals(""))
            filterString+="\u0007";
        filterString+=SCALE+format;
    }

    /**
     *add a number format(like "###.000") string.
     *@param format String
     */
    public void addNumberFilter(String format){
        if(!filterString.trim().equals(""))
            filterString+="\u0007";
        filterString+=NUMBER+format;
    }

    /**
     *add a datetime format(like "yyyy-MM-dd") string.
     *@param format String
     */
    public void addDateTimeFilter(String format){
        if(!filterString.trim().equals(""))
            filterString+="\u0007";
        filterString+=DATETIME+format;
    }

    /**
     *add a text filter converter class name.
     *@param format String
     */
    public void addTextFilter(String format){
        if(!filterString.trim().equals(""))
            filterString+="\u0007";
        filterString+=TEXT+format;
    }

    /**
     *add a mapping filter converter class name.
     *@param format String
     */
    public void addMappingFilter(String format){
        if(!filterString.trim().equals(""))
            filterString+="\u0007";
        filterString+=MAPPING+format;
    }

    /**
     *get all the filter string.
     *@return String
     */
    public String getFilterString(){
        return filterString;
    }

    /**
     *the description.
     *@return String
     */
    public String toString(){
        return "ChartFilterInfo["+filterString+']';
    }
}
