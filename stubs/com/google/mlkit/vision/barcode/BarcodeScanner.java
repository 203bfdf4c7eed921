// Stand-in for ML Kit's BarcodeScanner (only close() is used).
package com.google.mlkit.vision.barcode;

public interface BarcodeScanner {
    void close();
}
