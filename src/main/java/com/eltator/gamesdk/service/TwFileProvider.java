package com.eltator.gamesdk.service;

import android.support.v4.content.FileProvider;

/** SDK自己的FileProvider，见 FileProviderChecker */
public class TwFileProvider extends FileProvider {
}
