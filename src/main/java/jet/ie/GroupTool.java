package jet.ie;

public class GroupTool {
}
