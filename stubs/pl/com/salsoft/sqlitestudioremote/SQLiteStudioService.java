// Stand-in for SQLiteStudio's remote service (a desktop tool's remote server, not rebuilt here):
// start() does nothing.
package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;

public class SQLiteStudioService {
    private static final SQLiteStudioService INSTANCE = new SQLiteStudioService();

    public static SQLiteStudioService instance() {
        return INSTANCE;
    }

    /**
     * No server is started, so the desktop client cannot connect.
     */
    public void start(Context context) {
    }
}
