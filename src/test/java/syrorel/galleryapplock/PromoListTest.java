/*
 * Tests the promoted-apps list on MainActivity2, which is loaded over HTTP from a local python3
 * server that the test starts with a JSON file. AsyncTasks run inline on the calling thread, so
 * loading has finished by the time the activity is returned. The address reaches the app through
 * the promo.url system property, which is cleared after each test together with the server.
 */
package syrorel.galleryapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import syrorel.galleryapplock.activities.HomeActivity;
import syrorel.galleryapplock.activities.MainActivity2;

@RunWith(RobolectricTestRunner.class)
public class PromoListTest {
    /**
     * The server process for the current open call; null when none was started.
     */
    private Process server;

    @Before
    public void runTasksInline() {
        // An executor that calls run directly makes every background task run synchronously during
        // the click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) server.destroy();
        System.clearProperty("promo.url");
    }

    /**
     * Binding port 0 lets the system pick a free port. The socket closes before returning, so the
     * server can bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private MainActivity2 open(String apps, int port) throws Exception {
        if (apps != null) {
            Path file = Files.createTempDirectory("promo").resolve("apps.json");
            // The apps are wrapped in an app_list array; with "" the server serves an empty list.
            Files.write(file, ("{\"app_list\":[" + apps + "]}").getBytes());
            server = new ProcessBuilder("python3", "stubs/promo-server/server.py", file.toString(), "" + port)
                    .redirectErrorStream(true).start();
            // readLine blocks until the server writes a line or exits, so the app does not send
            // its request before that point.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        }
        // With apps null no server is started, so nothing listens on the port and the request
        // fails: this is the server-down case.
        System.setProperty("promo.url", "http://127.0.0.1:" + port + "/www/app_beauty.php");
        HomeActivity home = Flow.home();
        Flow.tap(home, "Lock apps");
        return Flow.next(home, MainActivity2.class);
    }

    private static String app(String name, String pkg) {
        return "{\"app_name\":\"" + name + "\",\"package_name\":\"" + pkg + "\",\"infinity_icon\":\"\"}";
    }

    // Job: the promo list from the stand-in server shows by name and a tap opens the store page.
    @Test
    public void promotedAppsShowAndOpenStore() throws Exception {
        MainActivity2 main = open(app("Notes", "com.example.notes") + "," + app("Weather", "com.example.weather"), freePort());
        ListView list = main.findViewById(R.id.Listdata);
        String screen = Flow.screen(main);
        assertTrue(screen, screen.contains("Notes") && screen.contains("Weather"));
        // Position 1 is Weather. Its click opens a store page built from the package name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.weather", store.getDataString());
    }

    // Edge cases: server down or an empty list keep the app list usable; a one-app list opens the store too.
    @Test
    public void downEmptyAndOneAppLists() throws Exception {
        // null means no server and "" means an empty list. In both cases no adapter is set, the
        // "All apps" tab still shows, and the locked tab lists nothing.
        for (String apps : new String[]{null, ""}) {
            MainActivity2 main = open(apps, freePort());
            assertNull(((ListView) main.findViewById(R.id.Listdata)).getAdapter());
            assertTrue(Flow.screen(main).contains("All apps"));
            main.findViewById(R.id.filter_tab_lockedapps).performClick();
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.app_recyclerview)).getAdapter().getItemCount());
            // Stopping inside the loop ends the last process and clears the property before the
            // next round.
            stopServer();
        }
        MainActivity2 one = open(app("Notes", "com.example.notes"), freePort());
        ((ListView) one.findViewById(R.id.Listdata)).performItemClick(null, 0, 0);
        // With a single entry, position 0 still opens the store page for that package.
        assertEquals("market://details?id=com.example.notes", shadowOf(one).getNextStartedActivity().getDataString());
    }
}
