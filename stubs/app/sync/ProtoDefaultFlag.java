// Stand-in for firebase-encoders' Protobuf.IntEncoding.
package app.sync;

public enum ProtoDefaultFlag {
    DEFAULT
}
