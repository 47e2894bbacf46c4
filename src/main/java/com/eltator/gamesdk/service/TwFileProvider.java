package com.eltator.gamesdk.service;

import android.support.v4.content.FileProvider;

/**
 * Desc: SDK自己的FileProvider（authority 为 ${applicationId}.eltator.FileProvider），见 FileProviderChecker
 */
public class TwFileProvider extends FileProvider {
}
