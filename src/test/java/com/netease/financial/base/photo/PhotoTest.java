/*
 * Drives the page's image commands through a real main screen under Robolectric and checks the
 * answers the page gets back. Each test sends a command from the WebPage and plays the other app's
 * part: it writes a JPEG to the output Uri it was handed and delivers the result back. The @Before
 * method grants the camera, marks a camera as present and empties the MediaStoreRows lists before
 * registering that provider under the "media" authority. Robolectric starts no activity by itself,
 * so the picker, browser and preview activities are built here from the intents the app recorded,
 * and their results are fed back by hand.
 */
package com.netease.financial.base.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.testing.MediaStoreRows;
import com.netease.financial.testing.ServerTest;
import com.netease.financial.testing.WebPage;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.obrovo.app.imagelib.bean.ImageBean;

/**
 * Photos for the pages: the camera, the gallery, the multi-picker and its image browser, and the
 * preview. The camera, the crop app and the media store are played the way a device plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends ServerTest {
    /**
     * Set afresh by openMainScreen before every test; page is the web view of main that commands
     * go into and answers come out of.
     */
    private Application app;
    private MainActivity main;
    private WebPage page;

    @Before
    public void openMainScreen() {
        app = RuntimeEnvironment.getApplication();
        main = openMain().get();
        page = assetPage(main);
        // Granted here so that choose() meets the two-item source dialog; the permission test
        // takes it back with denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Both lists are static, so they are emptied first; otherwise images and cursors from an
        // earlier test would be listed and checked again.
        MediaStoreRows.IMAGES.clear();
        MediaStoreRows.QUERIED.clear();
        // Registered after the clear, so the provider lists only the images this test adds through
        // deviceImage.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    /**
     * Encodes a 40x30 bitmap filled with one colour as a JPEG at quality 90. Tests compare a
     * file's length with jpeg(colour).length, which relies on the same input giving the same
     * bytes.
     */
    private static byte[] jpeg(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** An app (camera or crop) writing its image to the output it was handed. */
    private void writeOutput(Intent request) throws Exception {
        // The Uri the app put in its request; whatever the app later reads from it is this blue
        // JPEG.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(Color.BLUE));
        }
    }

    /** An image on the device, in the given folder, that the media store lists. */
    private static File deviceImage(String folder, String name) throws Exception {
        // A path under DCIM, so each folder name becomes an album in the picker; two files in
        // Camera and one in Screenshots give three spinner entries.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(Color.RED));
        }
        MediaStoreRows.IMAGES.add(file);
        return file;
    }

    /**
     * Each call consumes the next activity the given one started for a result, and returns null
     * once none is left.
     */
    private ShadowActivity.IntentForResult started(Activity from) {
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /**
     * Hands the result back as the system would, matched to the original request's intent. It then
     * idles the main looper so the app's follow-up work, such as starting the crop or answering
     * the page, has run before the caller checks.
     */
    private static void deliver(Activity to, ShadowActivity.IntentForResult request, int result, Intent data) {
        shadowOf(to).receiveResult(request.intent, result, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks for images; the user picks the source in the dialog. */
    private ShadowActivity.IntentForResult choose(String params, int source) throws Exception {
        // Source 0 is the camera and 1 the gallery, the order the dialog uses when a camera is
        // present. The count of 2 fails at once if the permission or the camera feature was not
        // set up.
        page.send("nfs.image.chooseImage", params);
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, sources.getListView().getAdapter().getCount());
        shadowOf(sources).clickOnItem(source);
        return started(main);
    }

    @Test
    public void withoutCameraPermissionTheAppAsksForIt() throws Exception {
        // Denied and with no rationale flag, the app asks the system for the permission directly.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        page.send("nfs.image.chooseImage", "{}");
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Once a rationale should be shown, the app shows its own dialog instead of asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        page.send("nfs.image.chooseImage", "{}");
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals("需要在系统设置中开启相机权限", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());

        // With the permission and no camera, only the gallery is offered.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        page.send("nfs.image.chooseImage", "{}");
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, sources.getListView().getAdapter().getCount());
        assertEquals(app.getString(R.string.pick_photo), sources.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void cameraPhotoComesBackCroppedOrAsAFile() throws Exception {
        // isHeadPortrait 1 takes the path that crops the photo and answers with the image data
        // itself rather than a file path.
        ShadowActivity.IntentForResult camera = choose("{\"isHeadPortrait\":1}", 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", shot.getScheme());
        writeOutput(camera.intent);
        // The camera returns no data intent; the app reads the shot from the Uri it handed out.
        deliver(main, camera, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = started(main);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(shot, crop.intent.getData());
        writeOutput(crop.intent);
        deliver(main, crop, Activity.RESULT_OK, null);
        JSONArray ids = page.lastAnswer().getJSONArray("localIds");
        // The first two bytes, FF D8, are the JPEG start-of-image marker, so the Base64 answer is
        // the cropped image.
        byte[] portrait = Base64.decode(ids.getString(0), Base64.DEFAULT);
        assertEquals((byte) 0xFF, portrait[0]);
        assertEquals((byte) 0xD8, portrait[1]);
        // After cropping, the camera's intermediate file has been deleted.
        assertFalse(new File(ImageUtils.getRealPath(app, shot)).exists());

        // Several images: the photo comes back as its file.
        camera = choose("{\"count\":3}", 0);
        writeOutput(camera.intent);
        deliver(main, camera, Activity.RESULT_OK, null);
        // Here the answer is a file path, and its length equals the blue JPEG written, so this is
        // the camera output unchanged.
        File photo = new File(page.lastAnswer().getJSONArray("localIds").getString(0));
        assertTrue(photo.isFile());
        assertEquals(jpeg(Color.BLUE).length, photo.length());
    }

    @Test
    public void galleryPhotoIsCopiedThenCropped() throws Exception {
        deviceImage("Camera", "a.jpg");
        ShadowActivity.IntentForResult gallery = choose("{\"isHeadPortrait\":1}", 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery answers only with a Uri; resolving it to the file is up to the app.
        deliver(main, gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = started(main);
        // The crop request carries a file as long as the red device image, showing the picked
        // image was copied before being handed to the crop app.
        assertEquals(jpeg(Color.RED).length, new File(ImageUtils.getRealPath(app, crop.intent.getData())).length());
        writeOutput(crop.intent);
        deliver(main, crop, Activity.RESULT_OK, null);
        assertEquals(1, page.lastAnswer().getJSONArray("localIds").length());
    }

    /**
     * The adapter has one cell more than there are images, and the first cell's checkbox is GONE,
     * so the images sit in cells 1 and up.
     */
    private static CheckBox box(GridView grid, int cell) {
        return grid.getChildAt(cell).findViewById(R.id.child_checkbox);
    }

    @Test
    public void multiPickListsAlbumsKeepsTheMaximumAndReturnsTheChosen() throws Exception {
        deviceImage("Camera", "a.jpg");
        deviceImage("Camera", "b.jpg");
        deviceImage("Screenshots", "c.jpg");
        ShadowActivity.IntentForResult pick = choose("{\"count\":2}", 1);
        // The page's count reaches the picker as the max_count extra.
        assertEquals(2, pick.intent.getIntExtra("max_count", 0));
        // Built from the recorded intent; the looper idle lets the image listing it loads post
        // back before the views are read.
        PicSelectActivity picker = Robolectric.buildActivity(PicSelectActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner albums = picker.findViewById(R.id.pic_select_albums);
        assertEquals(3, albums.getAdapter().getCount());
        // The first entry covers all images with their total; one entry per folder follows.
        assertEquals("所有图片(3)", albums.getAdapter().getItem(0));
        GridView grid = picker.findViewById(R.id.pic_select_grid);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.GONE, box(grid, 0).getVisibility());

        // The third click goes past max_count 2: a toast is shown, that box stays unchecked and
        // the done button reads 2 of 2.
        for (int cell = 1; cell <= 3; cell++) {
            box(grid, cell).performClick();
        }
        assertEquals("只能选择2张", ShadowToast.getTextOfLatestToast());
        assertFalse(box(grid, 3).isChecked());
        assertEquals("完成(2/2)", ((TextView) picker.findViewById(R.id.pic_select_done)).getText().toString());

        picker.findViewById(R.id.pic_select_done).performClick();
        assertTrue(picker.isFinishing());
        deliver(main, pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The paths reach the page later than the delivered result, so this polls for up to 50 ×
        // 20 ms = 1 s, idling the looper each time, until a script mentioning localIds has run.
        for (int i = 0; i < 50 && !page.lastScript().contains("localIds"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONArray paths = page.lastAnswer().getJSONArray("localIds");
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < paths.length(); i++) {
            chosen.add(paths.getString(i));
        }
        assertEquals(2, chosen.size());
        // Adapter items 1 and 2 are the images in the two cells whose boxes were checked.
        assertTrue(chosen.contains(((ImageBean) grid.getAdapter().getItem(1)).path));
        assertTrue(chosen.contains(((ImageBean) grid.getAdapter().getItem(2)).path));
        // Every cursor the provider handed out must be closed by the time the answer arrives.
        for (Cursor rows : MediaStoreRows.QUERIED) {
            assertTrue(rows.isClosed());
        }
    }

    @Test
    public void imageBrowserDeletesAndReturnsTheRest() throws Exception {
        deviceImage("Camera", "a.jpg");
        deviceImage("Camera", "b.jpg");
        deviceImage("Camera", "c.jpg");
        // Opened without a page request and with max_count 3, so all three images can be checked.
        Intent intent = new Intent(app, PicSelectActivity.class).putExtra("max_count", 3);
        PicSelectActivity picker = Robolectric.buildActivity(PicSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.pic_select_grid);
        for (int cell = 1; cell <= 3; cell++) {
            box(grid, cell).performClick();
        }
        picker.findViewById(R.id.pic_select_preview).performClick();
        ShadowActivity.IntentForResult preview = started(picker);
        // is_del tells the browser that deleting is allowed.
        assertTrue(preview.intent.getBooleanExtra("is_del", false));
        // Position 2 opens the browser on the last of the three selected images, so the indicator
        // reads 3/3.
        Intent lastShown = new Intent(preview.intent).putExtra("position", 2);
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, lastShown).setup().get();
        TextView indicator = browser.findViewById(R.id.imagebrowser_ptv_page);
        assertEquals("3/3", indicator.getText().toString());

        // Deleting the last image shows the one before it.
        browser.findViewById(R.id.delete).performClick();
        assertEquals("2/2", indicator.getText().toString());
        // Back returns the remaining images under M_LIST; one deletion leaves 2.
        browser.findViewById(R.id.back).performClick();
        assertEquals(2, ((List<ImageBean>) shadowOf(browser).getResultIntent().getSerializableExtra("M_LIST")).size());
        // Fed back to the picker, the shorter list unchecks the deleted image's box and the done
        // count drops to 2 of max 3.
        deliver(picker, preview, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals("完成(2/3)", ((TextView) picker.findViewById(R.id.pic_select_done)).getText().toString());
        assertFalse(box(grid, 3).isChecked());
    }

    @Test
    public void rebindingACheckedImageIntoARecycledBoxTouchesNoSelection() throws Exception {
        deviceImage("Camera", "a.jpg");
        deviceImage("Camera", "b.jpg");
        Intent intent = new Intent(app, PicSelectActivity.class).putExtra("max_count", 1);
        PicSelectActivity picker = Robolectric.buildActivity(PicSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.pic_select_grid);
        // Checks the image in cell 1, which fills the single slot.
        box(grid, 1).performClick();
        // Reset so that any toast raised while rebinding would make the next check non-null.
        ShadowToast.reset();

        // The grid recycles the second cell's view for the first image.
        View recycled = grid.getAdapter().getView(1, grid.getChildAt(2), grid);
        // Binding the already-checked item into another cell's view must set its box without
        // counting it as a new pick: there is no "max reached" toast and the count stays 1/1.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) recycled.findViewById(R.id.child_checkbox)).isChecked());
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.pic_select_done)).getText().toString());
    }

    @Test
    public void previewShowsThePageImageAndAnswersTheChoice() throws Exception {
        String image = Base64.encodeToString(jpeg(Color.GREEN), Base64.NO_WRAP);
        // Each pair is the button to press and the type the page should get back: reupload answers
        // 1, cancel answers 0.
        for (int[] choice : new int[][]{{R.id.tv_reupload, 1}, {R.id.tv_cancel_preview, 0}}) {
            page.send("nfs.image.previewImage", "{\"image\":\"" + image + "\"}");
            ShadowActivity.IntentForResult request = started(main);
            // Turning the device recreates the preview, which still has the image.
            PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, request.intent).setup().recreate().get();
            // The app hands the preview a path to a file it wrote, not the Base64 string.
            assertTrue(new File(request.intent.getStringExtra("image")).exists());
            assertNotNull(((ImageView) preview.findViewById(R.id.previewed_image)).getDrawable());
            preview.findViewById(choice[0]).performClick();
            deliver(main, request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            assertEquals(choice[1], page.lastAnswer().getInt("type"));
        }
        // Cleared so the null check below cannot pick up an earlier request.
        shadowOf(app).clearNextStartedActivities();
        // With data that does not decode to an image, the command returns null and starts no
        // activity.
        assertNull(page.send("nfs.image.previewImage", "{\"image\":\"A\"}"));
        assertNull(started(main));
    }
}
