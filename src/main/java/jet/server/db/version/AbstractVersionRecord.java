package jet.server.db.version;

public abstract class AbstractVersionRecord {
}
