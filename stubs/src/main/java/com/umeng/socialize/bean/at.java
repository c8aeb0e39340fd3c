// Stand-in for the Umeng social SDK's share entity (obfuscated name at kept, as the SnsPostListener callers use it):
// what one service shares, the contents set for each platform.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class at {

    public final String descriptor;
    public final List<BaseShareContent> contents = new ArrayList<BaseShareContent>();

    public at(String descriptor) {
        this.descriptor = descriptor;
    }
}
