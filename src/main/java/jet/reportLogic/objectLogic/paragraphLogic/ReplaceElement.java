package jet.reportLogic.objectLogic.paragraphLogic;

public class ReplaceElement {
}
