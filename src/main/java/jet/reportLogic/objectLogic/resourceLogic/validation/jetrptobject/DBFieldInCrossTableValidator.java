package jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject;

public class DBFieldInCrossTableValidator {
}
