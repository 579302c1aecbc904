package com.jallevia.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Gallery;

import com.jallevia.R;
import com.jallevia.ui.PhotoPicker;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.jallevia.community.Panel.tile;
import static org.junit.Assert.assertEquals;

/** The visitor photos the panel stored (as Monitor_homegate names them) show in PhotoPicker; the new-visitor mark goes. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPhotosTest {
	@Test
	public void showsTheVisitorPhotosThePanelStored() throws Exception {
		// The storage is set mounted before the panel starts, so the album can be read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File album = new File(Constant.VISITORABLUMDIRECTORY);
		album.mkdirs();
		// Two files named in the album's date-and-time form. Their content is only an 8x8 JPEG.
		for (String name : new String[] { "2026-12-01-10_00_00.jpg", "2026-12-02-11_30_00.jpg" }) {
			try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// The extra ini setting newguest 1 marks a new visitor. That turns tile 2 of the page to
		// the img1059 image.
		try (Panel p = new Panel(new GatewayStandIn(), "newguest", "1")) {
			Activity page = p.messagesTile();
			assertEquals("a new visitor", R.drawable.img1059, tile(page, R.id.gv_communitypage, 2));
			p.itemClick(page, R.id.gv_communitypage, 2);
			PhotoPicker photos = p.screen(PhotoPicker.class);
			p.until(() -> ((Gallery) photos.findViewById(R.id.gallery)).getAdapter().getCount() == 2);
			// Opening the photos clears the newguest setting.
			assertEquals("seen", "", FileUtils.getIniKey("newguest"));
		}
	}
}
