/*
 * Drives the album screen end to end on Robolectric. Every test first reaches the live screen of a
 * connected camera feeder from the home list, then opens the album from it and checks what its
 * photo and video tabs show and do. Media gets there in one of two ways: through the live screen's
 * snapshot and record buttons, or through photo and video, which write 2048-byte files plus their
 * database rows. Local helpers tap views, pick grid cells, find each tab's fragment view and
 * unwrap the chooser's intent, all on the AppCase host and looper. The @Before hook keeps external
 * storage on the parent of Constant.BASE_PATH, so paths computed from it match the folders the app
 * writes to.
 */
package com.dalterix.p839.activity.ablum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.LiveActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.VideoDailyData;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Photo;
import com.dalterix.p839.commondata.Video;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PhotoDBManager;
import com.dalterix.p839.database.VideoDBManager;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.DateUtils;
import com.djr.baselib.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album of photos and videos, reached from the live screen's album button. */
public class AlbumTest extends AppCase {
    /** feeder.1 of stubs/devices.properties, a camera feeder. */
    private static final String UID = "PF7KXM2RQ9W4T1ZA8B11";

    /** A snapshot taken on the live screen shows in the album under today; tap, share, delete. */
    @Test
    public void snapshotShowsByDayAndOpensToShareAndDelete() throws Exception {
        // Before any snapshot the photo page shows its no_data view, and tapping the header's edit
        // image leaves the bottom edit bar hidden.
        LiveActivity live = live();
        AlbumActivity album = openAlbum(live);
        View photos = page(album, 0);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.no_data).getVisibility());
        tap(album, R.id.head_right_img);
        assertEquals(View.GONE, album.findViewById(R.id.bottom_edit_layout).getVisibility());
        // Leave the album through the header's left text and let 100 ms of looper time pass before
        // using the live screen again.
        tap(album, R.id.head_left_text);
        host.idle(100);

        // The snapshot counts as taken once the live screen shows str_alread_saved_photo.
        tap(live, R.id.iv_btn_snapshot);
        final LiveActivity screen = live;
        waitFor(new Cond() {
            public boolean ok() {
                return shown(screen, screen.getString(R.string.str_alread_saved_photo));
            }
        });
        // The album was empty before, so the newest day's first photo is the snapshot. Its row
        // exists before its file has any bytes, hence the second wait.
        final Photo photo = PhotoDBManager.findPhotoListSort().get(0).getPhotos().get(0);
        waitFor(new Cond() { // the device writes the picture on its own thread
            public boolean ok() {
                return new File(photo.getPath()).length() > 0;
            }
        });

        // A fresh AlbumActivity reads the database again, and its page view is looked up anew
        // because the earlier one belongs to the previous screen.
        album = openAlbum(live);
        photos = page(album, 0);
        assertEquals(View.GONE, photos.findViewById(R.id.no_data).getVisibility());
        // Day titles are today's date as MM/dd/yyyy. A photo of 1 May 2020 would head
        // "05/01/2020".
        assertEquals(DateUtils.getDateTime(new Date(), "MM/dd/yyyy"), text(photos, R.id.day_title));
        GridView grid = (GridView) photos.findViewById(R.id.grid_view);
        assertEquals(1, grid.getCount());
        // Outside edit mode a pick opens PhotoDetailActivity, which host.next(0) hands back.
        pick(grid, 0);
        PhotoDetailActivity detail = (PhotoDetailActivity) host.next(0);
        assertNotNull(((ImageView) detail.findViewById(R.id.photo_image)).getDrawable());

        tap(detail, R.id.share);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.dalterix.p839.fileprovider/external" + photo.getPath().substring(
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath().length()),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Confirm with the platform's OK text, then run 300 ms so the delete and the detail
        // screen's finish both complete.
        tap(detail, R.id.delete);
        tapDialog(album.getString(android.R.string.ok));
        run(300);
        assertTrue(detail.isDestroyed());
        assertEquals(album.getString(R.string.str_delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(PhotoDBManager.findById(photo.getPath()));
        assertFalse(new File(photo.getPath()).exists());
        // The photo page seen before the detail opened is the same view object, so the album
        // refreshed in place and shows no_data again.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.no_data).getVisibility());
    }

    /** A recording made on the live screen shows under today with its thumbnail and mark; a tap plays it. */
    @Test
    public void recordingShowsWithThumbnailAndPlays() throws Exception {
        // Final because the anonymous Cond reads it.
        final LiveActivity live = live();
        waitFor(new Cond() { // the live screen keeps the device's picture from its fifth frame: the recording's thumbnail
            public boolean ok() {
                // field reads the live screen's private fields by reflection and throws checked
                // exceptions, which ok() cannot declare, so they become an AssertionError that
                // fails the test.
                try {
                    return ((Boolean) field(live, "haveSnapshot")) && new File((String) field(live, "deviceSnapshotPath")).length() > 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Start recording, give it 1500 ms of looper time, and stop. The assertions below need a
        // file of at least 10240 bytes (10 * 1024) and a non-empty thumbnail.
        tap(live, R.id.iv_btn_record);
        run(1500);
        tap(live, R.id.iv_btn_record);
        // Recording has ended once the live screen shows str_stop_recording.
        waitFor(new Cond() {
            public boolean ok() {
                return shown(live, live.getString(R.string.str_stop_recording));
            }
        });
        Video recorded = null; // the newest file: the database outlives earlier tests of this class
        for (VideoDailyData day : VideoDBManager.findVideoListSort()) {
            for (Video v : day.getVideos()) {
                // Keeps the video whose file has the largest lastModified. On a tie the first one
                // seen stays.
                if (recorded == null || new File(v.getPath()).lastModified() > new File(recorded.getPath()).lastModified()) {
                    recorded = v;
                }
            }
        }
        final Video video = recorded;
        assertTrue(new File(video.getPath()).length() >= 10 * 1024);
        assertTrue(new File(video.getSnapShot()).length() > 0);

        // The videos are the pager's second page. swipeTo moves there, and page(album, 1) looks up
        // the RecordVideoFragment's view.
        AlbumActivity album = openAlbum(live);
        swipeTo(album, 1);
        View videos = page(album, 1);
        assertEquals(DateUtils.getDateTime(new Date(), "MM/dd/yyyy"), text(videos, R.id.day_title));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.timeline).getVisibility());
        GridView grid = (GridView) videos.findViewById(R.id.grid_view);
        View cell = grid.getChildAt(0);
        ImageView thumb = (ImageView) cell.findViewById(R.id.photo_image);
        // The thumbnail must not come from the default video icon resource, and the play mark must
        // show over it.
        assertNotEquals(R.mipmap.icon_video_default, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.play_image).getVisibility());

        // A pick opens PlayBackActivity, whose VideoView must hold the recorded path and already
        // be playing.
        pick(grid, 0);
        PlayBackActivity play = (PlayBackActivity) host.next(0);
        VideoView view = (VideoView) play.findViewById(R.id.video_view);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }

    /** Edit mode picks photos, select all mirrors the pick, delete removes files and rows, share hands them on. */
    @Test
    public void editModePicksSelectsAllDeletesAndShares() throws Exception {
        // Three files, edit0.png to edit2.png, each with its row. They land in one day, so one
        // grid holds all three.
        for (int i = 0; i < 3; i++) {
            photo("edit" + i + ".png");
        }
        AlbumActivity album = openAlbum(live());
        View photos = page(album, 0);
        GridView grid = (GridView) photos.findViewById(R.id.grid_view);
        assertEquals(3, grid.getCount());
        // The select-all check stays selected only while every photo is picked. Two of three
        // leaves it off, the third turns it on, and unpicking that one turns it off again.
        View checkAll = album.findViewById(R.id.select_all);

        tap(album, R.id.head_right_img);
        assertEquals(View.VISIBLE, album.findViewById(R.id.bottom_edit_layout).getVisibility());
        // Edit mode shows the bottom bar and marks the header's edit image as selected.
        assertTrue(album.findViewById(R.id.head_right_img).isSelected()); // the header shows edit mode
        pick(grid, 0);
        pick(grid, 1);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.bg_select).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.bg_not_select).getVisibility());
        assertFalse(checkAll.isSelected());
        pick(grid, 2);
        assertTrue(checkAll.isSelected());
        pick(grid, 2);
        assertFalse(checkAll.isSelected());

        // The select-all row picks all three. Sharing then sends ACTION_SEND_MULTIPLE with three
        // file provider URIs and leaves edit mode.
        tap(album, R.id.select_alllayout);
        assertTrue(checkAll.isSelected());
        tap(album, R.id.share);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        assertEquals("com.dalterix.p839.fileprovider", streams.get(0).getAuthority());
        assertEquals(View.GONE, album.findViewById(R.id.bottom_edit_layout).getVisibility());
        assertFalse(album.findViewById(R.id.head_right_img).isSelected());

        tap(album, R.id.head_right_img);
        // The picked Photo is read from the adapter before deleting, since the adapter loses it
        // afterwards.
        Photo picked = (Photo) grid.getAdapter().getItem(1);
        pick(grid, 1);
        tap(album, R.id.delete);
        tapDialog(album.getString(android.R.string.ok));
        run(300);
        assertEquals(album.getString(R.string.str_delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(PhotoDBManager.findById(picked.getPath()));
        assertFalse(new File(picked.getPath()).exists());
        assertEquals(2, PhotoDBManager.findPhotoListSort().get(0).getPhotos().size());
        // After the delete only two files and rows remain, the grid on the same page shows two
        // cells, and edit mode is over.
        grid = (GridView) photos.findViewById(R.id.grid_view);
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, album.findViewById(R.id.bottom_edit_layout).getVisibility());
    }

    /** Delete or share with nothing picked shows its message, on either tab. */
    @Test
    public void nothingPickedShowsItsMessage() throws Exception {
        // One photo and one video, so that each tab has something that could be picked.
        photo("one.png");
        video("one.mp4");
        AlbumActivity album = openAlbum(live());
        tap(album, R.id.head_right_img);
        tap(album, R.id.delete);
        assertShown(album, album.getString(R.string.tipsdeletslectphoto));
        tap(album, R.id.share);
        assertShown(album, album.getString(R.string.tipsshareslectphoto));

        swipeTo(album, 1);
        tap(album, R.id.head_right_img);
        tap(album, R.id.share);
        assertShown(album, album.getString(R.string.tipsshareslectvideo));
        tap(album, R.id.delete);
        assertShown(album, album.getString(R.string.tipsdeletslectvideo));
        // Drain every started intent. None may be a chooser or a send, so nothing was shared while
        // nothing was picked.
        for (Intent started; (started = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), Intent.ACTION_CHOOSER.equals(started.getAction())
                    || Intent.ACTION_SEND.equals(started.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(started.getAction()));
        }
    }

    /** Days come newest first; the videos' select-all check turns on only when every video of every day is picked. */
    @Test
    public void daysNewestFirstAndCheckMirrorsAllDays() throws Exception {
        // The old row's date is rewritten to 2020-05-01 and stored again, so the list holds two
        // days with the earlier day last.
        Video old = video("old.mp4");
        old.setDate("2020-05-01");
        App.getInstance().getDaoSession().insertOrReplace(old); // a recording of an earlier day
        video("new1.mp4");
        video("new2.mp4");
        List<VideoDailyData> days = VideoDBManager.findVideoListSort();
        assertEquals(2, days.size());
        assertEquals("2020-05-01", days.get(1).getDateStr());

        AlbumActivity album = openAlbum(live());
        swipeTo(album, 1);
        ViewGroup list = (ViewGroup) page(album, 1).findViewById(R.id.listview);
        assertEquals(DateUtils.getDateTime(new Date(), "MM/dd/yyyy"), text(list.getChildAt(0), R.id.day_title));
        // Stored dates read yyyy-MM-dd and show as MM/dd/yyyy: "2020-05-01" becomes "05/01/2020".
        assertEquals("05/01/2020", text(list.getChildAt(1), R.id.day_title));
        GridView today = (GridView) list.getChildAt(0).findViewById(R.id.grid_view);
        GridView earlier = (GridView) list.getChildAt(1).findViewById(R.id.grid_view);
        View checkAll = album.findViewById(R.id.select_all);

        // There are three videos over two days. Picking both of today's leaves the check off,
        // picking the earlier one completes the set and turns it on, and unpicking one turns it
        // off.
        tap(album, R.id.head_right_img);
        pick(today, 0);
        pick(today, 1);
        assertFalse(checkAll.isSelected());
        pick(earlier, 0);
        assertTrue(checkAll.isSelected());
        pick(today, 0);
        assertFalse(checkAll.isSelected());
    }

    /** The album's folders (Constant.BASE_PATH) were fixed by this JVM's first test: keep that storage, as a phone does. */
    @Before
    public void sameStorage() {
        // Pointing the storage root at BASE_PATH's parent makes getExternalStorageDirectory agree
        // with where the album writes. The share URI check depends on that.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.BASE_PATH).getParentFile().toPath());
    }

    // ---- the way there -------------------------------------------------------------------------

    /** A camera feeder on the home list, online; its video icon opens the live screen. */
    private LiveActivity live() throws Exception {
        // Store the feeder under UID, named "Kitchen" with its password, before the new process
        // starts and reads it.
        keepDevice(UID, "Kitchen", "feed1234", 1);
        DeviceDBManager.queryed = false; // a new process has not read the list yet
        // Start a fresh process and go to the home screen, where the feeder's row appears.
        newProcess();
        final Activity main = launchToMain();
        // getDevice gives null until the list has been read, so wait for a device that is also
        // CONNECTED.
        waitFor(new Cond() {
            public boolean ok() {
                Device d = App.getInstance().getDevice(UID);
                return d != null && d.getStatus() == Device.Status.CONNECTED;
            }
        });
        host.idle(100);
        // The first imageView6 under the home window is the feeder row's video icon. Its click
        // starts LiveActivity.
        find(main.getWindow().getDecorView(), R.id.imageView6).get(0).performClick();
        LiveActivity live = (LiveActivity) host.next(0);
        // list() gives null while the cache folder does not exist yet, so the check wants at least
        // one file there with bytes in it.
        final File cache = new File(Constant.CACHE_IMAGE_PATH);
        waitFor(new Cond() { // the live screen keeps a picture of the first frames
            public boolean ok() {
                String[] names = cache.list();
                return names != null && names.length > 0 && new File(cache, names[0]).length() > 0;
            }
        });
        return live;
    }

    private AlbumActivity openAlbum(LiveActivity live) throws Exception {
        // Tap the album button and run 300 ms so the new AlbumActivity has its fragments and lists
        // in place.
        tap(live, R.id.iv_btn_album);
        AlbumActivity album = (AlbumActivity) host.next(0);
        run(300);
        return album;
    }

    /**
     * The row's path is its key, which is why the first test's findById(photo.getPath()) finds it.
     */
    private Photo photo(String name) throws Exception {
        Photo photo = new Photo();
        photo.setPath(file(Constants.PHOTO_PATH, name));
        photo.setUid(UID);
        photo.setType(1);
        PhotoDBManager.insertOrUpdate(photo);
        return photo;
    }

    /**
     * The thumbnail goes to PHOTO_PATH as the name plus ".png", so each video has a readable
     * snapshot file.
     */
    private Video video(String name) throws Exception {
        Video video = new Video();
        video.setPath(file(Constants.VIDEO_PATH, name));
        video.setSnapShot(file(Constants.PHOTO_PATH, name + ".png"));
        video.setUid(UID);
        video.setType(1);
        VideoDBManager.insertOrUpdate(video);
        return video;
    }

    /**
     * Creates any missing folders, writes 2048 zero bytes and returns the path. An existing file
     * is overwritten.
     */
    private static String file(String dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        return f.getPath();
    }

    // ---- what the user sees and does -----------------------------------------------------------

    private void tap(Activity a, int id) {
        // Click, then run 50 ms of looper time so the click's posted work completes.
        a.findViewById(id).performClick();
        host.idle(50);
    }

    /**
     * Clicks the grid child at that index, passing the position as both position and id, and runs
     * 50 ms.
     */
    private void pick(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        host.idle(50);
    }

    /**
     * Index 0 picks PhotosFragment and any other index RecordVideoFragment. The view of the first
     * match is returned, and an IndexOutOfBoundsException is thrown when none is attached.
     */
    private static View page(AlbumActivity album, int index) {
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment f : ((AppCompatActivity) album).getSupportFragmentManager().getFragments()) {
            if (index == 0 ? f instanceof PhotosFragment : f instanceof RecordVideoFragment) {
                fragments.add(f);
            }
        }
        return fragments.get(0).getView();
    }

    private void swipeTo(AlbumActivity album, int index) {
        ((android.support.v4.view.ViewPager) album.findViewById(R.id.view_pager)).setCurrentItem(index);
        host.idle(300);
    }

    /** The chooser the app opened; returns the intent it offers. */
    private Intent chosen() {
        // The next started activity must be the chooser. Its EXTRA_INTENT carries the send intent
        // it offers.
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The shown text of the TextView with that id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
