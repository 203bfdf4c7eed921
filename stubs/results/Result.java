// Stand-in for a result value handed to an Accepter.
package results;

public class Result {
}
