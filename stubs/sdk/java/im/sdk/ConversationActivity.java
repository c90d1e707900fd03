package im.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Stand-in for the customer-service chat SDK's conversation screen: shows who the chat is with.
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("target"));
        setContentView(text);
    }
}
