// Stand-in for the Umeng social SDK's share content base; its setters keep the obfuscated names
// a(String) title, b(String) target URL, d(String) text and a(v) image that CollectionWebviewActivity calls.
package com.umeng.socialize.media;

public class BaseShareContent {

    public final String platform;
    public String title;
    public String targetUrl;
    public String text;
    public v image;

    protected BaseShareContent(String platform) {
        this.platform = platform;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void d(String text) {
        this.text = text;
    }

    public void a(v image) {
        this.image = image;
    }
}
