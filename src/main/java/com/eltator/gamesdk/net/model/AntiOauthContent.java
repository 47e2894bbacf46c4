package com.eltator.gamesdk.net.model;

/**
 * Anti-addiction limit tips (create_order ret 30020001, its data {title, content}).
 */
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
