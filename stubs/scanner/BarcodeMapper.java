// Stand-in for mobile_scanner's Barcode -> Map conversion sent to Flutter.
package scanner;

import android.graphics.Point;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeMapper {
    public static Map<String, Object> convert(Barcode barcode) {
        List<Map<String, Double>> corners = new ArrayList<>();
        Point[] points = barcode.getCornerPoints();
        if (points != null) {
            for (Point p : points) corners.add(Map.of("x", (double) p.x, "y", (double) p.y));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("rawValue", barcode.getRawValue());
        map.put("corners", corners);
        return map;
    }
}
