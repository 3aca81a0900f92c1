/*
 * Tests hiding, listing, recovering and deleting pictures, videos and files in external storage,
 * with hidden items moved into a .vault folder at the storage root. Each test makes real files,
 * goes from home by tapping labelled buttons, and then checks both the disk and the lists on
 * screen. Rows are built by asking the list adapter directly rather than waiting for layout.
 */
package syrorel.galleryapplock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gc.materialdesign.widgets.Dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import syrorel.galleryapplock.activities.HomeActivity;
import syrorel.galleryapplock.encript.files.activity.*;
import syrorel.galleryapplock.encript.model.ImageInfo;
import syrorel.galleryapplock.encript.service.ImageService;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Files made by mk live under this root, and the vault checks look in the same root.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes the path as the file's contents, so each file is non-empty and different from the
     * others.
     */
    private File mk(String path) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(path.getBytes());
        }
        return f;
    }

    /**
     * vault("") is the vault folder itself, which tells whether anything was ever moved there.
     */
    private File vault(String name) {
        return new File(root, ".vault/" + name);
    }

    /**
     * Taps the home button, then starts the activity that the tap asked for.
     */
    private <T extends Activity> ActivityController<T> open(HomeActivity home, String button, Class<T> type) {
        Flow.tap(home, button);
        return Flow.start(home, type);
    }

    private static AdapterView list(Activity a) {
        return (AdapterView) a.findViewById(R.id.hide_view_list);
    }

    /**
     * Every call builds a new row, so after a change it shows the adapter's current state. A click
     * reaches only the listeners the adapter set on the row itself.
     */
    private static View row(Activity a, int i) {
        return list(a).getAdapter().getView(i, null, list(a));
    }

    /**
     * Names come in adapter order, with folders shown as listed, for example "Docs/".
     */
    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getCount(); i++)
            names.add(((TextView) row(a, i).findViewById(R.id.item_name)).getText().toString());
        return names;
    }

    private static void tap(Activity a, String name) {
        // Uses the first row with this name; the assertion lists every name when it is missing.
        int i = names(a).indexOf(name);
        assertTrue(name + " not listed in " + names(a), i >= 0);
        row(a, i).performClick();
        Flow.idle();
    }

    /**
     * Moves the main looper clock on by 200 ms, so delayed posts, such as finishing after a hide,
     * get to run.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * The latest dialog must be the material-design Dialog; its accept button confirms recover or
     * delete.
     */
    private static void accept() {
        ((Dialog) ShadowDialog.getLatestDialog()).getButtonAccept().performClick();
        Flow.idle();
    }

    // Job 1: pictures picked in the preview move into the vault and show in the hide list; hide with nothing selected does nothing.
    @Test
    public void picturesHide() throws IOException {
        File a = mk("DCIM/a.png"), b = mk("DCIM/b.jpg");
        mk("DCIM/note.txt");
        ActivityController<PicHideActivity> hide = open(Flow.home(), "Hidden pictures", PicHideActivity.class);
        assertTrue(Flow.screen(hide.get()).contains("Nothing is hidden here yet."));
        Flow.tap(hide.get(), "Add pictures to hide");
        PicPreViewActivity pick = Flow.next(hide.get(), PicPreViewActivity.class);
        // Only the two pictures are offered; note.txt is left out.
        assertEquals(2, list(pick).getCount());
        // Hide with nothing selected keeps both files in place and never creates the vault folder.
        Flow.tap(pick, "Hide");
        later();
        assertFalse(pick.isFinishing());
        assertTrue(a.exists() && b.exists() && !vault("").exists());
        row(pick, 0).performClick();
        row(pick, 1).performClick();
        Flow.tap(pick, "Hide");
        // The move happens during the tap itself, while the screen finishes only after the delay.
        assertFalse(a.exists() || b.exists());
        assertTrue(vault("a.png").exists() && vault("b.jpg").exists());
        later();
        assertTrue(pick.isFinishing());
        // Resuming reloads the hidden list, which now holds both pictures.
        hide.pause().resume();
        assertEquals(2, list(hide.get()).getCount());
        assertFalse(Flow.screen(hide.get()).contains("Nothing is hidden here yet."));
    }

    // Job 2: a tapped hidden picture opens full size; recover puts it back, delete removes it; an empty pager stays.
    @Test
    public void hiddenPictureRecoverAndDelete() throws IOException {
        File a = mk("a.png"), b = mk("b.png");
        ImageService images = new ImageService(Flow.context());
        // The pictures are hidden through ImageService directly, with the same -1 argument that
        // getImages takes later.
        images.hide(new ImageInfo(a), -1);
        images.hide(new ImageInfo(b), -1);
        PicHideActivity hide = open(Flow.home(), "Hidden pictures", PicHideActivity.class).get();
        row(hide, 1).performClick();
        PhotoPreViewActivity photo = Flow.next(hide, PhotoPreViewActivity.class);
        ViewPager pager = (ViewPager) photo.findViewById(R.id.file_preview_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped row, index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
        Flow.tap(photo, "Recover");
        accept();
        // Recover puts b back where it was and leaves a in the vault.
        assertTrue(b.exists() && !vault("b.png").exists() && vault("a.png").exists());
        assertEquals(1, pager.getAdapter().getCount());
        Flow.tap(photo, "Delete");
        accept();
        assertFalse(a.exists() || vault("a.png").exists());
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(images.getImages(-1).isEmpty());
        // Recover on an empty pager is confirmed too and leaves the count at zero.
        Flow.tap(photo, "Recover");
        accept();
        assertEquals(0, pager.getAdapter().getCount());
    }

    // Job 3: device videos picked with "All" are hidden and listed; one is recovered, the other deleted.
    @Test
    public void videosHideRecoverDelete() throws IOException {
        File a = mk("Movies/a.mp4"), b = mk("Movies/b.3gp");
        ActivityController<VideoHideActivity> hide = open(Flow.home(), "Hidden videos", VideoHideActivity.class);
        Flow.tap(hide.get(), "Add videos to hide");
        VideoPreViewActivity pick = Flow.next(hide.get(), VideoPreViewActivity.class);
        // "All" selects both videos, so one Hide moves both of them.
        Flow.tap(pick, "All");
        Flow.tap(pick, "Hide");
        later();
        assertTrue(pick.isFinishing() && vault("a.mp4").exists() && vault("b.3gp").exists());
        hide.pause().resume();
        VideoHideActivity list = hide.get();
        // Sorted, because the list order of videos is not fixed here.
        assertEquals(Arrays.asList("a.mp4", "b.3gp"), names(list).stream().sorted().toList());
        // Edit mode must be on for a row tap to select rather than open.
        Flow.tap(list, "Edit");
        tap(list, "a.mp4");
        Flow.tap(list, "Recover");
        assertTrue(a.exists() && !vault("a.mp4").exists());
        assertEquals(Arrays.asList("b.3gp"), names(list));
        Flow.tap(list, "Edit");
        tap(list, "b.3gp");
        Flow.tap(list, "Delete");
        assertFalse(b.exists() || vault("b.3gp").exists());
        assertTrue(names(list).isEmpty());
    }

    // Job 4: browse from the storage root into a folder, hide two files, recover one, delete the other.
    @Test
    public void filesBrowseHideRecoverDelete() throws IOException {
        File a = mk("Docs/a.txt"), b = mk("Docs/b.pdf");
        mk("top.txt");
        ActivityController<FileHideActivity> hide = open(Flow.home(), "Hidden files", FileHideActivity.class);
        Flow.tap(hide.get(), "Add files to hide");
        FilePreViewActivity pick = Flow.next(hide.get(), FilePreViewActivity.class);
        // The root lists only what this test made, with the folder first and marked by a trailing
        // slash.
        assertEquals(Arrays.asList("Docs/", "top.txt"), names(pick));
        tap(pick, "Docs/");
        assertEquals(Arrays.asList("a.txt", "b.pdf"), names(pick));
        // Back goes up to the parent folder within the same screen.
        Flow.tap(pick, "Back");
        assertEquals(Arrays.asList("Docs/", "top.txt"), names(pick));
        tap(pick, "Docs/");
        tap(pick, "a.txt");
        tap(pick, "b.pdf");
        Flow.tap(pick, "Hide");
        later();
        assertTrue(pick.isFinishing() && vault("a.txt").exists() && vault("b.pdf").exists() && !a.exists());
        hide.pause().resume();
        FileHideActivity list = hide.get();
        assertEquals(Arrays.asList("a.txt", "b.pdf"), names(list));
        Flow.tap(list, "Edit");
        tap(list, "a.txt");
        Flow.tap(list, "Recover");
        assertTrue(a.exists() && !vault("a.txt").exists());
        Flow.tap(list, "Edit");
        // "All" checks the one remaining file, b.pdf.
        Flow.tap(list, "All");
        // Delete removes b from the vault and leaves the recovered a untouched.
        Flow.tap(list, "Delete");
        assertFalse(b.exists() || vault("b.pdf").exists());
        assertTrue(a.exists() && names(list).isEmpty());
    }

    // Job 5: edit mode checks items one by one or all, and enables recover/delete only while some are checked;
    // back leaves edit mode before it closes the screen.
    @Test
    public void editModeSelection() throws IOException {
        ImageService images = new ImageService(Flow.context());
        images.hide(new ImageInfo(mk("a.png")), -1);
        images.hide(new ImageInfo(mk("b.png")), -1);
        HomeActivity home = Flow.home();
        PicHideActivity hide = open(home, "Hidden pictures", PicHideActivity.class).get();
        View recover = hide.findViewById(R.id.file_hide_btn_recover), del = hide.findViewById(R.id.file_hide_btn_del);
        Flow.tap(hide, "Edit");
        // Edit mode changes the title, and both actions stay disabled until something is checked.
        assertTrue(Flow.screen(hide).contains("Select pictures"));
        assertFalse(recover.isEnabled() || del.isEnabled());
        row(hide, 0).performClick();
        // In edit mode a row tap checks the item and opens no preview.
        assertNull(shadowOf(hide).getNextStartedActivity());
        assertTrue(recover.isEnabled() && del.isEnabled());
        row(hide, 0).performClick();
        assertFalse(recover.isEnabled());
        Flow.tap(hide, "All");
        assertTrue(recover.isEnabled() && del.isEnabled());
        // A second "All" unchecks everything.
        Flow.tap(hide, "All");
        assertFalse(recover.isEnabled() || del.isEnabled());
        Flow.tap(hide, "Done");
        String screen = Flow.screen(hide);
        assertTrue(screen.contains("Hidden pictures") && !screen.contains("Recover"));
        // Leaving edit mode hides the action bar and leaves both pictures hidden.
        assertEquals(2, images.getImages(-1).size());
        Flow.tap(hide, "Edit");
        // The first back only leaves edit mode; the second one finishes the screen.
        hide.onBackPressed();
        assertFalse(hide.isFinishing() || Flow.screen(hide).contains("Recover"));
        hide.onBackPressed();
        assertTrue(hide.isFinishing());
    }
}
