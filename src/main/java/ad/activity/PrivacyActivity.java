/*
 * Builds a privacy screen in code: a title, the scrolling text and a row of two buttons, all with
 * text from Config.lang. Agree sets result code 1 and finishes, so the activity that started it
 * for a result sees 1. Disagree and BACK finish with no result set.
 */
package ad.activity;

import ad.Config;
import ad.Util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 隐私协议: finishes with result code 1 on agree; disagree and BACK finish without it.
 */
public class PrivacyActivity extends Activity {

    /**
     * Width 0 with weight 1 makes the buttons share the row equally.
     */
    private Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which otherwise makes requestWindowFeature throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Config.lang lookups below need the config loaded, so it is loaded here even if no
        // earlier activity did it.
        Config.init(this);
        // 16 dp in pixels, used for the outer padding and the space around the text.
        int padding = Util.dpiToPixels(this, 16);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText(Config.lang("privacy_title"));
        title.setTextSize(20f);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        ScrollView scrollView = new ScrollView(this);
        TextView text = new TextView(this);
        text.setText(Config.lang("privacy_text"));
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, padding, 0, padding);
        scrollView.addView(text);
        // Height 0 with weight 1 gives the scroll view the room left between the title and the
        // buttons, so the buttons stay on screen however long the text is.
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(createButton(Config.lang("privacy_disagree"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result at RESULT_CANCELED (0).
                finish();
            }
        }));
        buttons.addView(createButton(Config.lang("privacy_agree"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 equals RESULT_FIRST_USER.
                setResult(1);
                finish();
            }
        }));
        layout.addView(buttons);
        setContentView(layout);
    }
}
