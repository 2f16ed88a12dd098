package com.dravaria.xiaochen.zbikestation;

import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appContextStartsFromTheManifest() {
        // Robolectric builds the Application named in the manifest and runs its onCreate.
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance());
        assertNotNull(app.getPreferences());
        assertNotNull(app.getWxApi());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
