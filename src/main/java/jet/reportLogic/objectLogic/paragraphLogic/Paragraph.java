package jet.reportLogic.objectLogic.paragraphLogic;

public class Paragraph {
}
