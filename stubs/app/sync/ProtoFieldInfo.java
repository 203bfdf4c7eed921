// Stand-in for firebase-encoders' AtProtobuf instance: one field's tag and int encoding.
package app.sync;

public record ProtoFieldInfo(int tag, ProtoDefaultFlag intEncoding) implements ProtoMessageType {
}
