/*
 * Robolectric tests store two visitor photos on external storage and check how the visitor-photo
 * page handles them: both load into the gallery and the new-visitor mark clears, delete-one
 * removes the picked photo after the gallery redraws, and a long press on the preview opens only
 * the delete menu. storePhotos writes the files before the Panel starts, and openGallery waits
 * until the gallery adapter has both, since loading does not finish at once.
 */
package com.jallevia.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ListView;

import com.jallevia.Host;
import com.jallevia.R;
import com.jallevia.ui.PhotoPicker;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.jallevia.community.Panel.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visitor photos the panel stored (as Monitor_homegate names them) show in PhotoPicker; the new-visitor mark goes. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPhotosTest {
	@Test
	public void showsTheVisitorPhotosThePanelStored() throws Exception {
		storePhotos();
		// The extra arguments pass newguest and 1; the test expects the tile to show the
		// new-visitor image and the newguest ini key to read empty once the photos open.
		try (Panel p = new Panel(new GatewayStandIn(), "newguest", "1")) {
			Activity page = p.messagesTile();
			// Tile 2 of the community grid is the visitor-photo entry.
			assertEquals("a new visitor", R.drawable.img1059, tile(page, R.id.gv_communitypage, 2));
			p.itemClick(page, R.id.gv_communitypage, 2);
			PhotoPicker photos = p.screen(PhotoPicker.class);
			// The gallery fills later, so the test waits for a count of 2 instead of asserting it
			// once.
			p.until(() -> ((Gallery) photos.findViewById(R.id.gallery)).getAdapter().getCount() == 2);
			assertEquals("seen", "", FileUtils.getIniKey("newguest"));
		}
	}

	/** Delete-one removes the photo picked, also after the gallery has drawn its first item again. */
	@Test
	public void deleteOneRemovesThePickedPhoto() throws Exception {
		File[] photos = storePhotos();
		try (Panel p = new Panel(new GatewayStandIn())) {
			Gallery gallery = openGallery(p);
			// The assertions below expect position 1 to hold the older photo, photos[0].
			gallery.setSelection(1);
			p.run(100);
			((BaseAdapter) gallery.getAdapter()).notifyDataSetChanged();	// it draws its items again, as on a scroll
			p.run(100);
			p.screen(PhotoPicker.class).findViewById(R.id.switcher).performLongClick();
			// The menu is the first ListView inside the dialog's decor view.
			AdapterView<?> menu = Host.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
			// Item 1 of the menu is delete-one.
			menu.performItemClick(null, 1, 1);
			assertFalse("the picked (older) photo", photos[0].exists());
			assertTrue(photos[1].exists());
		}
	}

	/** A long press on the preview opens the delete menu only, not the photo viewer as well. */
	@Test
	public void longPressOnThePreviewDoesNotOpenTheViewer() throws Exception {
		storePhotos();
		try (Panel p = new Panel(new GatewayStandIn())) {
			openGallery(p);
			PhotoPicker picker = p.screen(PhotoPicker.class);
			View preview = picker.findViewById(R.id.switcher);
			long down = SystemClock.uptimeMillis();
			// A press is built by hand: down at (5, 5), the main looper idled for a second so the
			// long-press delay passes, then up at the same point.
			preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
			// Runs whatever the release posted, so a click handler that opens the viewer would
			// already have acted.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("the menu", ShadowDialog.getLatestDialog().isShowing());
			// No activity was started, so the viewer did not open.
			assertNull("the viewer", shadowOf(picker).peekNextStartedActivity());
		}
	}

	private static Gallery openGallery(Panel p) {
		p.itemClick(p.messagesTile(), R.id.gv_communitypage, 2);
		Gallery gallery = p.screen(PhotoPicker.class).findViewById(R.id.gallery);
		p.until(() -> gallery.getAdapter().getCount() == 2);
		return gallery;
	}

	/** Two visitor photos on the SD card, the older first. */
	private static File[] storePhotos() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File album = new File(Constant.VISITORABLUMDIRECTORY);
		album.mkdirs();
		File[] photos = { new File(album, "2026-12-01-10_00_00.jpg"), new File(album, "2026-12-02-11_30_00.jpg") };
		for (File photo : photos) {
			try (FileOutputStream out = new FileOutputStream(photo)) {
				// Each file is an 8x8 JPEG, so the page can decode it as an image.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		return photos;
	}
}
