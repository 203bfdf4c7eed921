// Stand-in for a result consumer.
package consumers;

import results.Result;

public interface Accepter {
    void accept(Result result);
}
