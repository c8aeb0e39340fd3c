/*
 * Shows one fixed layout as a page: the layout id given to the constructor is stored in the
 * arguments, and that layout is inflated once and then reused.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 宝宝视频FragmentInner
 */

public class BabyInnerFragment extends BaseFragment{
    private View view;

    public BabyInnerFragment(){
    }

    /** The layout goes in the arguments, which the system hands back to a rebuilt fragment. */
    public BabyInnerFragment(int resource){
        Bundle arguments = new Bundle();
        arguments.putInt("resource", resource);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is returned as is, so the layout is inflated only once per instance.
        if (view != null) return view;
        view = View.inflate(getActivity(), getArguments().getInt("resource"), null);
        return view;
    }
}
