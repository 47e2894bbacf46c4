/*
 * Title and text of the anti-addiction tip shown by TwUIPlugin.showAntiAddictionTips.
 */
package com.eltator.gamesdk.net.model;

public class AntiOauthContent {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
