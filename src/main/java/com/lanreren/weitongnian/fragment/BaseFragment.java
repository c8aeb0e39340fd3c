/*
 * Base for this app's fragments: onShow and notifyData do nothing here.
 */
package com.lanreren.weitongnian.fragment;

import android.support.v4.app.Fragment;

/**
 * 基础Fragment
 */

public class BaseFragment extends Fragment {
    public boolean isLoaded = false;

    public void onShow(int flag){

    }

    public void notifyData(){

    }
}
