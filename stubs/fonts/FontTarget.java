// Stand-in for androidx.core's ResourcesCompat.FontCallback (onFontRetrieved).
package fonts;

import android.graphics.Typeface;

public interface FontTarget {
    void applyTypeface(Typeface typeface);
}
