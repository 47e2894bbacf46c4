/*
 * Runs FileProviderChecker against the provider and paths XML that the app manifest declares. A
 * correct setup logs the parse start and no error. A changed authority and a paths file containing
 * other tags each log their own error line.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.check.FileProviderChecker;
import com.eltator.gamesdk.service.TwFileProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The FileProvider check that the integration check runs at app start. */
public class FileProviderTest extends SdkTestBase {

    @Test
    public void correctProviderReportsNothingAtAppStart() {
        // Clears the log left by the base class's app start, so the assertions see only this
        // second onAppCreate.
        ShadowLog.clear();
        TWSDK.getInstance().onAppCreate(app);
        assertTrue(logged("eltator", "xml解析开始"));
        assertFalse(logged("eltator", "资源文件监测到错误"));
    }

    @Test
    public void wrongAuthorityIsReported() throws Exception {
        // 128 is PackageManager.GET_META_DATA. The changed info is written back into Robolectric's
        // package manager before the check reads it.
        ProviderInfo info = app.getPackageManager().getProviderInfo(new ComponentName(app, TwFileProvider.class), 128);
        info.authority = "com.other.FileProvider";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        FileProviderChecker.checkFileProvider(app);
        assertTrue(logged("eltator", "FileProvider配置错误"));
    }

    @Test
    public void pathsXmlWithOtherTagsIsReportedAsChanged() {
        Resources base = app.getResources();
        Resources changed = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                // Every XML lookup returns a layout file, whose tags are not those of a paths
                // file.
                return getLayout(R.layout.eltator_dialog_one_key_custom);
            }
        };
        FileProviderChecker.checkPathsXml(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return changed;
            }
        });
        assertTrue(logged("eltator", "xml文件被更改1"));
    }
}
