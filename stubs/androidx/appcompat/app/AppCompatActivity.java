// Stand-in for androidx.appcompat's AppCompatActivity, which no registry reached here serves:
// a plain platform Activity, with none of the compat library's features.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
