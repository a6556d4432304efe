package mellario.com.digitalclockdomo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.mellario.linkworldclock.util.AppPrefs;
import com.wm.common.user.UserInfoManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import mellario.com.digitalclockdomo.AlarmTestSupport;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.theme.cropper.CustomImageActivity;
import mellario.com.digitalclockdomo.theme.photoablumlib.PhotoSelectorActivity;
import mellario.com.digitalclockdomo.theme.server.ThemeServer;
import mellario.com.digitalclockdomo.utils.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class ThemeBackgroundActivityTest {
    private GlobalConfigure configure;

    /**
     * The picture the media store offers to the photo picker.
     */
    static String photoPath;

    public static class MediaStoreProvider extends AlarmTestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            cursor.addRow(new Object[]{photoPath, "image/png"});
            return cursor;
        }
    }

    /**
     * The settings of a first start, written again because the configuration and the theme manager
     * are process-wide and set them up only once; no own picture yet.
     */
    @Before
    public void setUp() {
        configure = GlobalConfigure.getInstance();
        SharePreferenceUtil.putInt(Constants.PRESET_THEME_COUNT, DigitalThemeManager.getInstance().getPresetTheme().size());
        SharePreferenceUtil.putInt(Constants.SCREEN_WIDTH, 480);
        SharePreferenceUtil.putInt(Constants.SCREEN_HEIGHT, 800);
        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, "presetDigitalTheme_seven");
        SharePreferenceUtil.putBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE, true);
        AppPrefs.putString(AppPrefs.digitalOrClockKey, "true");
        for (File old : configure.getCustomThemeFilePath().listFiles()) {
            old.delete();
        }
    }

    private static RecyclerView grid(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 3000);
        return grid;
    }

    private static void tap(RecyclerView grid, int position, int viewId) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetBackgroundIsWhatTheClockShows() {
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
        skin.findViewById(R.id.iv_bg_skin).performClick();
        Intent started = shadowOf(skin).getNextStartedActivityForResult().intent;
        ThemeBackgroundActivity screen = Robolectric.buildActivity(ThemeBackgroundActivity.class, started).setup().get();
        // no own picture: the add cell, then the bundled pictures
        tap(grid(screen), 2, R.id.border_bg_btn);
        screen.findViewById(R.id.iv_ok_themeBg).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(configure.isUseCustomBg());
        assertEquals("presetDigitalTheme_two", configure.getCurrentBrackGroundId());
        assertEquals("ic_new_bg_two", configure.getCurrentBgBitmap().getBackgroundImageResourceName());
        // the lookups that found it told the user nothing about network pictures
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Opening the background screen fetches the network theme list and downloads the first
     * picture of it.
     */
    @Test
    public void openingTheBackgroundScreenDownloadsTheFirstNetworkPicture() throws Exception {
        File served = new File(RuntimeEnvironment.getApplication().getFilesDir(), "served");
        served.mkdirs();
        File city = new File(served, "city.png");
        ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", city);
        ThemeServer server = ThemeServer.start(served);
        System.setProperty("theme.server", server.address());
        try {
            SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
            skin.findViewById(R.id.iv_bg_skin).performClick();
            assertEquals(city.length(), downloaded(city));
        } finally {
            System.clearProperty("theme.server");
            server.stop();
        }
    }

    /** Waits for the download of a served picture and answers the size of what arrived. */
    private long downloaded(File served) throws InterruptedException {
        File downloaded = new File(configure.getNotworkThemeFilePathIn(), served.getName());
        for (int wait = 0; wait < 500 && downloaded.length() < served.length(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return downloaded.length();
    }

    /**
     * The "download more" cell, last of the grid, meets a non-VIP with the paywall; for a VIP it
     * downloads the first network picture not yet present.
     */
    @Test
    public void downloadCellFetchesTheNextNetworkPictureForAVip() throws Exception {
        File served = new File(RuntimeEnvironment.getApplication().getFilesDir(), "served");
        served.mkdirs();
        File city = new File(served, "city.png");
        File sea = new File(served, "sea.png");
        ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", city);
        ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "png", sea);
        ThemeServer server = ThemeServer.start(served);
        System.setProperty("theme.server", server.address());
        try {
            SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
            skin.findViewById(R.id.iv_bg_skin).performClick();
            ThemeBackgroundActivity screen = Robolectric.buildActivity(ThemeBackgroundActivity.class,
                    shadowOf(skin).getNextStartedActivityForResult().intent).setup().get();
            assertEquals(city.length(), downloaded(city));
            RecyclerView grid = grid(screen);
            tap(grid, grid.getAdapter().getItemCount() - 1, R.id.border_bg_btn);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tovip).isShown());

            UserInfoManager.saveVipInfo("1");
            tap(grid, grid.getAdapter().getItemCount() - 1, R.id.border_bg_btn);
            assertEquals(sea.length(), downloaded(sea));
        } finally {
            System.clearProperty("theme.server");
            server.stop();
        }
    }

    @Test
    public void ownPhotoIsCroppedIntoASelectableBackground() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.png");
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", photo);
        photoPath = photo.getPath();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ThemeBackgroundActivity screen = Robolectric.buildActivity(ThemeBackgroundActivity.class).setup().get();
        tap(grid(screen), 0, R.id.border_bg_btn);
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        GridView photos = picker.findViewById(R.id.gv_photos);
        for (int wait = 0; wait < 200 && photos.getAdapter() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View thumbnail = photos.getChildAt(0).findViewById(R.id.img_photo);
        assertTrue(thumbnail.getHeight() > 0);
        thumbnail.performClick();

        CustomImageActivity crop = Robolectric.buildActivity(CustomImageActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        crop.findViewById(R.id.cropImageView_btn_next).performClick();
        assertTrue(crop.isFinishing());
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(new Intent(screen, PhotoSelectorActivity.class), Activity.RESULT_CANCELED, null);

        CustomDigitalTheme own = DigitalThemeManager.getInstance().getCustomDigitalThemes().get(0);
        assertTrue(new File(own.getDigittBackground().getBackgroundImagePath()).isFile());
        tap(grid(screen), 1, R.id.border_bg_btn);
        assertEquals(own.getDigitaId(), configure.getCurrentBrackGroundId());
        assertEquals(0, configure.getSelectedBgPosition());
    }

    /**
     * The background list is read again when a download ends; of the pictures in the own folder
     * it offers only the ones the crop screen saved ("Brackground..."), the newest first.
     */
    @Test
    public void finishedDownloadReloadsTheListWithTheCroppedPicturesOnly() throws Exception {
        ThemeBackgroundActivity screen = Robolectric.buildActivity(ThemeBackgroundActivity.class).setup().get();
        int before = grid(screen).getAdapter().getItemCount();
        File folder = configure.getCustomThemeFilePath();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "Brackground1.jpg"));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "Brackground2.jpg"));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "holiday.jpg"));

        NotificationCenter.defaultCenter().postNotification(Constants.BRACKGROUND_NETWORK_PROGRESS, new long[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 2, grid(screen).getAdapter().getItemCount());
        List<CustomDigitalTheme> own = DigitalThemeManager.getInstance().getCustomDigitalThemes();
        assertEquals(2, own.size());
    }

    /** A list read again shows the picture of every cell between the add and the download cells. */
    @Test
    public void aReloadedListShowsEveryPicture() {
        ThemeBackgroundActivity screen = Robolectric.buildActivity(ThemeBackgroundActivity.class).setup().get();
        grid(screen);
        NotificationCenter.defaultCenter().postNotification(Constants.BRACKGROUND_NETWORK_PROGRESS, new long[]{-1, -1});
        RecyclerView grid = grid(screen);
        for (int position = 1; position < grid.getAdapter().getItemCount() - 1; position++) {
            View cell = grid.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(View.VISIBLE, cell.findViewById(R.id.border_item_img).getVisibility());
        }
    }

    @Test
    public void deletingAnOwnPictureTakesItOffTheList() throws Exception {
        File own = new File(configure.getCustomThemeFilePath(), "Brackground1.jpg");
        ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "jpg", own);
        ThemeBackgroundActivity screen = Robolectric.buildActivity(ThemeBackgroundActivity.class).setup().get();
        RecyclerView grid = grid(screen);
        tap(grid, 1, R.id.border_deleteSelect_btn);
        screen.findViewById(R.id.iv_ok_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(own.exists());
        assertTrue(DigitalThemeManager.getInstance().getCustomDigitalThemes().isEmpty());
        tap(grid(screen), 1, R.id.border_bg_btn);
        assertEquals("presetDigitalTheme_one", configure.getCurrentBrackGroundId());
    }
}
