/*
 * Runs the application's onCreate under Robolectric and checks what start-up leaves behind. The
 * version string from resources must end up both in the "vccore_sp" preferences and in
 * AppConfig.version. A temp file made beforehand must be gone. Both emoticon maps must hold 135
 * entries each, and the image loader must be initialised.
 */
package com.torteren.prilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torteren.prilator.util.AppConfig;
import com.torteren.prilator.util.CacheUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startKeepsVersionDeletesTempFileFillsEmoticonsAndInitsImageLoader() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File temp = new File(CacheUtils.getTempFilePath());
        // createNewFile must return true, so the file did not exist before; its absence after
        // onCreate then shows that start-up deleted it.
        assertTrue(temp.createNewFile());
        // Clearing the static version first makes the later equality prove that onCreate set it,
        // not a value left by an earlier test.
        AppConfig.version = "";

        app.onCreate();

        String version = app.getString(R.string.version);
        assertEquals(version, app.getSharedPreferences("vccore_sp", Context.MODE_PRIVATE).getString("version", null));
        assertEquals(version, AppConfig.version);
        assertFalse(temp.exists());
        assertEquals(135, emoticons("emoticonMap").size());
        assertEquals(135, emoticons("emoticonCampMap").size());
        assertEquals(Integer.valueOf(R.mipmap.f134), emoticons("emoticonCampMap").get(
                "<img src=\"https://vccamp.vccore.com/classroomassets/messagesfile/plugins/emoticons/images/134.gif\" border=\"0\" alt=\"\" />"));
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> emoticons(String name) throws Exception {
        // The maps are read by reflection from MyApplication's fields, so renaming a field makes
        // this throw NoSuchFieldException; get(null) works only because the fields are static.
        Field field = MyApplication.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, Integer>) field.get(null);
    }
}
