// Stand-in for androidx.startup.Initializer: builds one component; its dependencies() are built first.
package app.startup;

import android.content.Context;

import java.util.List;

public interface ComponentModule {
    Object create(Context context);

    /** Classes of the ComponentModules to build before this one (never null). */
    List dependencies();
}
