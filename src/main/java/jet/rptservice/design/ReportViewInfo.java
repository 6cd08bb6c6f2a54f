package jet.rptservice.design;

public class ReportViewInfo {
    private String viewName;
    private StringBuffer description;
    private String displayName;
    
    /** 
     * To construct an instance of this class
     * @param viewName - Input.
     * @param desc - Input.
     */
    public ReportViewInfo(String viewName, String desc,String displayName)
    {
        this.viewName = viewName;
        // StringBuffer(String) throws NullPointerException when desc is null.
        this.description = new StringBuffer(desc);
        this.displayName=displayName;
    }
    
    /** 
     * Get the viewName.
     * @return String.
     */
    public String getViewName()
    {
        return viewName;
    }
    
    /** 
     * Get the description of this view.
     * @return StringBuffer.
     */
    public StringBuffer getDescription()
    {
        // Returns the internal buffer, so appending to it changes this view's description.
        return description;
    } 
    
    public String getDisplayName()
    {
        return displayName;
    }
}
