/*
 * Checks the first-start flow of Privacy_Policy: the policy HTML asset is loaded into the WebView,
 * and tapping OK records acceptance in shared preferences and moves on to MainActivity; any later
 * start skips straight there.
 */
package com.ralvanix.dhs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void firstStartShowsPolicyAndOkLeadsToMainScreenFromThenOn() throws Exception {
        Privacy_Policy first = Robolectric.setupActivity(Privacy_Policy.class);
        WebView web = first.findViewById(R.id.privacy_text);
        // The data handed to loadDataWithBaseURL must equal the asset read through StreamToString,
        // so the page shows the asset unchanged.
        assertEquals(Privacy_Policy.StreamToString(first.getAssets().open("privacy_policy.html")),
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        TextView ok = first.findViewById(R.id.agree_txt);
        assertEquals("OK", ok.getText().toString());
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // The tap sets privacy_policy_term in MyPref, starts MainActivity and finishes the policy
        // screen.
        ok.performClick();
        assertTrue(first.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getBoolean("privacy_policy_term", false));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The stored flag stays in the same application, so a second launch forwards to
        // MainActivity and finishes without waiting for a tap.
        Privacy_Policy later = Robolectric.setupActivity(Privacy_Policy.class);
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
