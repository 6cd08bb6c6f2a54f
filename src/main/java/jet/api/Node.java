package jet.api;

/**
 * A catalog node to walk down to: its handle and how many levels below it are still to be
 * walked.
 */
class Node {

	String name;

	int deepth;

	Node(String name, int deepth) {
		this.name = name;
		this.deepth = deepth;
	}
}
