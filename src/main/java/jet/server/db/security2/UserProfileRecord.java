package jet.server.db.security2;

public class UserProfileRecord {
}
