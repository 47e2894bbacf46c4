/*
 * Checks at runtime that the app's manifest entry for TwFileProvider and its xml/eltator_paths
 * path file match what the SDK expects, and logs each mismatch. checkFileProvider looks up the
 * provider by component name. It compares the meta-data resource id, the class name, the authority
 * and the exported and grantUriPermissions flags, then calls checkPathsXml. checkPathsXml walks
 * the XML and compares the tags and attributes it collects with a fixed list. Every problem goes
 * through reportError, which only writes a log line, so no failed check stops the caller.
 */
package com.eltator.game.sdk.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.eltator.gamesdk.service.TwFileProvider;
import com.eltator.gamesdk.utils.TwUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * FileProvider检查
 */

public class FileProviderChecker {
    private static final String TAG = "eltator";

    public static void checkFileProvider(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // The component is built from the running app's own package, so the provider must be
        // declared in that app's manifest under the SDK class name.
        ComponentName cn = new ComponentName(context.getPackageName(), TwFileProvider.class.getName());
        try {
            // With flags 0 only the basic provider fields are filled. An undeclared component
            // raises PackageManager.NameNotFoundException, which the catch at the bottom turns
            // into one log line.
            ProviderInfo info = pm.getProviderInfo(cn, 0);
            String name = info.name;
            String authorities = info.authority;
            boolean exported = info.exported;
            boolean grantUriPermissions = info.grantUriPermissions;

            // A second lookup with GET_META_DATA is needed because metaData is only filled when
            // that flag is passed.
            final ProviderInfo providerInfo = pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
            final Bundle metaData = providerInfo.metaData;
            if (metaData != null) {
                final String fileProvider = "android.support.FILE_PROVIDER_PATHS";
                final String file_paths = "xml";
                final String eltator_paths = "eltator_paths";
                int fileResId = TwUtils.addRInfo(file_paths, eltator_paths);
                // A result of 0 means the xml/eltator_paths resource could not be found, so the
                // meta-data comparison below also reports a mismatch.
                if (fileResId == 0) {
                    reportError(context, "xml文件被删除", "xml/eltator_path.xml文件被删除，请恢复", true);
                }

                // Bundle.getInt returns 0 when the key is absent or holds another type, so a
                // removed meta-data entry fails this comparison whenever fileResId is non-zero.
                final int metaProvider = metaData.getInt(fileProvider);
                if (metaProvider != fileResId) {
                    reportError(context, "属性被更改", "android.support.FILE_PROVIDER_PATHS或其值被更改，请恢复", true);
                }
            }

            // The declared class must be the SDK's provider class itself.
            if (!name.equals("com.eltator.gamesdk.service.TwFileProvider")) {
                reportError(context, "provide尚未注册", "provider全路径未在Manifest.xml注册", true);
            }
            // The expected authority is the app package plus ".eltator.FileProvider", for example
            // "com.example.game.eltator.FileProvider".
            if (!authorities.equals(packageName + ".eltator.FileProvider")) {
                Log.e(TAG, authorities);
                reportError(context, "FileProvider配置错误", "FileProvider的authority值错误，应为provider的authority", true);
            }
            if (exported) {
                reportError(context, "exported值错误", "FileProvider的exported值应为false", true);
            }
            if (!grantUriPermissions) {
                reportError(context, "grantUriPermissions值错误", "FileProvider的grantUriPermissions值应为true", true);
            }

            // The XML contents are checked only after the manifest checks, and only if none of the
            // earlier calls threw.
            checkPathsXml(context);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Provider注册信息有误，请按照文档要求进行注册");
        }
    }

    /**
     * Writes one error line that joins the title and the detail in parentheses, under the shared
     * "eltator" tag.
     */
    public static void reportError(Context context, String title, String detail, boolean fatal) {
        Log.e(TAG, "资源文件监测到错误:" + title + "(" + detail + ")");
    }

    /**
     * 获得xml文件内容，并生成list集合
     */
    public static void checkPathsXml(Context context) {
        // The expected sequence is the flattened document. It holds each start tag name in order,
        // and for external-path its first attribute name and value, its second attribute name and
        // its path value. The match is a root tag named resource, then paths, then external-path
        // with name TwDownload and path TwDownload/.
        ArrayList<String> expect = new ArrayList<String>();
        expect.add("resource");
        expect.add("paths");
        expect.add("external-path");
        expect.add("name");
        expect.add("TwDownload");
        expect.add("path");
        expect.add("TwDownload/");

        ArrayList<String> actual = new ArrayList<String>();
        final String file_paths = "xml";
        final String eltator_paths = "eltator_paths";
        final Resources resources = context.getResources();
        int fileResId = TwUtils.addRInfo(file_paths, eltator_paths);
        // getXml opens the compiled XML resource as a pull parser, and the finally block closes it
        // on every path out of the try.
        final XmlResourceParser xmlResourceParser = resources.getXml(fileResId);
        try {
            // 通过并获得当前事件状态
            int eventType = xmlResourceParser.getEventType();
            //解析循环
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        Log.i(TAG, "xml解析开始");
                        break;
                    case XmlPullParser.START_TAG:
                        //标签头
                        Log.i(TAG, "当前标签为：" + xmlResourceParser.getName());
                        actual.add(xmlResourceParser.getName());
                        if(xmlResourceParser.getName().equals("external-path")){
                            // The first name, its value and the second name are read by position,
                            // while the path value is read by attribute name. The file therefore
                            // only matches when name is the first attribute and path the second.
                            actual.add(xmlResourceParser.getAttributeName(0));
                            actual.add(xmlResourceParser.getAttributeValue(0));
                            actual.add(xmlResourceParser.getAttributeName(1));
                            actual.add(xmlResourceParser.getAttributeValue(null, "path"));
                        }
                        break;
                    default:
                        break;
                }
                // next() moves to the following event. Text, end tags and other events fall into
                // the default branch, so only start tags add entries to the list.
                eventType = xmlResourceParser.next();
            }

            // A length mismatch is a change as well; a list of equal length is compared element by
            // element.
            if (expect.size() != actual.size()) {
                reportError(context, "xml文件被更改1", "xml/eltator_paths.xml文件被更改", true);
                return;
            }

            // The first position that differs produces a single report and ends the check.
            for (int i = 0; i < actual.size(); i++) {
                if (!actual.get(i).equals(expect.get(i))) {
                    reportError(context, "xml文件被更改1", "xml/eltator_paths.xml文件被更改", true);
                    return;
                }
            }
        } catch (Exception e) {
            // Parser errors and runtime exceptions thrown inside the loop are reported with the
            // exception text appended to the detail.
            reportError(context, "xml文件被更改2", "xml/eltator_paths.xml文件被更改 "+e.toString(), true);
        } finally {
            xmlResourceParser.close();
        }
    }
}
