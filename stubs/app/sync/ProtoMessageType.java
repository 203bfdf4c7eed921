// Stand-in for firebase-encoders' @Protobuf annotation type (field tag and int encoding).
package app.sync;

public interface ProtoMessageType {
    int tag();

    ProtoDefaultFlag intEncoding();
}
