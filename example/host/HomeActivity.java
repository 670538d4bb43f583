package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The host app's own home screen, which the library's app list opens (config "home_activity").
 */
public class HomeActivity extends Activity {

    /**
     * Shows one line of text, so the host home screen is easy to recognise when the app list opens
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Host app home");
        setContentView(text);
    }
}
