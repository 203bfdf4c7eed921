// Stand-in for firebase-encoders' ObjectEncoder (encode(value, context)).
package app.encoding;

public interface SchemaRegistrar {
    void reject(Object value, Object context);
}
