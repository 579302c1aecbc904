package test.com.obbefen.soho.ipphone;

import android.app.Activity;
import android.os.Bundle;

import com.jallevia.R;

/**
 * Shows the in-call screen layout for UI testing.
 */
public class InCallScreenUITest extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only inflates the layout; no call state or listeners are attached.
        setContentView(R.layout.incall_screen);
    }
}
