package jet.server.db.lc;

public class AliasMappingTable {
}
