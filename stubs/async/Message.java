// Stand-in for kotlinx-coroutines' HandlerContext (the dispatcher a delayed resume runs on).
package async;

public class Message {
}
