package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

public class DisplayFieldInfoInBandedObjectValidator {
}
