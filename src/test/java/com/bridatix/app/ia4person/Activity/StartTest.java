/*
 * Starts SplashActivity against BackendServer and waits until it launches another activity. It
 * then checks the single startUpInit request, the server version held by App and the main screen's
 * two tabs. The second test points the app at answerEveryRequestWith instead. It expects the
 * answer's retmsg in a dialog and no next activity.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start: the start screen, against the back-end stand-in, opens the main screen with its two
 * tabs. Run alone it prints where the app gets (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainWithBothTabs() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Printed so a lone run shows the address the start-up request went to.
        System.out.println("SplashActivity started; start-up request goes to " + backend.url());

        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(1, backend.received("startUpInit").size());
        // The version is set from the startUpInit answer that BackendServer gives.
        assertEquals("1", App.getServerVersion());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.activity_main_menuTabLayout);
        assertEquals(2, tabs.getTabCount());
        StringBuilder where = new StringBuilder("MainActivity, tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view; the label's selected state marks the current tab.
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_menuTextView);
            where.append(' ').append(label.getText()).append(label.isSelected() ? " (selected)" : "");
        }
        System.out.println(where);
        // The printed line is asserted too, so a change in labels, order or selection fails the
        // test.
        assertEquals("MainActivity, tabs: 查询 (selected) 帮助", where.toString());
    }

    @Test
    public void startUpAnswerOtherThanZeroShowsItsMessage() throws Exception {
        // Called before the splash starts, since it replaces CommonConfig.serverAddress that the
        // start-up request reads.
        answerEveryRequestWith("{\"ret\":\"1\",\"retmsg\":\"系统维护中\"}");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        // Waits for any dialog message first; peek then confirms nothing was started, without
        // consuming an intent.
        idleUntil(() -> dialogText(android.R.id.message) != null);
        assertEquals("系统维护中", dialogText(android.R.id.message));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }
}
