package jet.reportLogic.objectLogic;

public class DisplayNameAlreadyExistsException {
}
