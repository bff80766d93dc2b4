/*
 * Puts a one-time privacy policy acceptance in front of the main screen. onCreate reads a boolean
 * from the "MyPref" preferences; if it is already set, it starts MainActivity and finishes.
 * Otherwise the policy HTML from the app's assets is shown in a WebView. Pressing OK stores the
 * flag as true and moves on to MainActivity, so later launches skip the policy.
 */
package com.ralvanix.dhs.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class Privacy_Policy extends AppCompatActivity {

    /**
     * Uses commit, which writes synchronously, so the flag is stored before MainActivity starts.
     */
    private void savePrivacy_policy(boolean privacy) {

        SharedPreferences sharedPref =
            getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("privacy_policy_term", privacy);
        editor.commit();
    }

    private boolean getPrivacy_policy(){
        SharedPreferences sharedPref2 = getApplicationContext()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written, so the first launch shows the
        // policy.
        return sharedPref2.getBoolean("privacy_policy_term", false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);

        if (getPrivacy_policy()) {
            startActivity(new Intent(Privacy_Policy.this, MainActivity.class));
            // finish does not end onCreate; the rest of the method still runs for this finishing
            // activity.
            finish();
        }


        WebView privacyText = (WebView) findViewById(R.id.privacy_text);
        privacyText.getSettings().setJavaScriptEnabled(true);

        TextView acceptButton  = (TextView) findViewById(R.id.agree_txt);
        acceptButton.setText("OK");

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePrivacy_policy(true);
                Intent intent = new Intent(Privacy_Policy.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        AssetManager mngr = getBaseContext().getAssets();
        InputStream in = null;
        String privacyFile;
        try {
            in = mngr.open("privacy_policy.html", AssetManager.ACCESS_BUFFER);
            privacyFile = StreamToString(in);
            in.close();
            // A null base URL is passed, and the text is declared as UTF-8 to match how
            // StreamToString decoded it.
            privacyText.loadDataWithBaseURL(null, privacyFile, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end in 1024-char chunks, decoding as UTF-8; a null stream gives an
     * empty string. The stream is not closed here, so the caller must close it.
     */
    public static String StreamToString(InputStream in) throws IOException {
        if(in == null) {
            return "";
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
