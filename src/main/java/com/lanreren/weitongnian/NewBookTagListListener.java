/*
 * Fills NewBookActivity's tag collections from the list array in a server reply, parsing each
 * entry into a TagData. For the choosable list it also makes the first tag the default selection,
 * shows its mark name and icon, and refreshes the list adapter; for small tags it refreshes the
 * grid adapter. The loading dialog is passed to the VolleyListerner base.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.TagData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhaojin.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads tags; type 1 fills the choosable list, any other type fills the small tags.
 */
class NewBookTagListListener extends VolleyListerner {

    final NewBookActivity activity;
    final int type;

    NewBookTagListListener(final NewBookActivity activity, Context context,
            LoadingDialog dialog, int type) {
        super(context, dialog);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSucess(JSONObject response) {
        try {
            JSONArray list;

            // getJSONArray throws if list is missing or is not an array; the catch then skips
            // every update, so the collections and the views stay unchanged.
            list = response.getJSONArray("list");
            // Entries are appended to whatever the collection already holds, because nothing here
            // clears it first.
            for (int i = 0; i < list.length(); i++) {
                TagData data = JsonUtils.objectFromJson(list.getString(i),
                        TagData.class);
                if (type == 1) {
                    activity.tagList.add(data);
                } else {
                    activity.smallTags.add(data);
                }

            }

            if (type == 1) {
                // Only when this check passes does the first tag become selectedTag, replacing any
                // earlier selection, and only then do its name and icon appear.
                if (!StringUtils.isNullOrBlanK(activity.tagList)) {
                    activity.selectedTag = activity.tagList.get(0);
                    activity.markNameView.setText(activity.tagList.get(0)
                            .getMarkName());
                    ImageLoader.getInstance().displayImage(
                            activity.tagList.get(0).getPicUri(),
                            activity.markIcon);
                    activity.tagListAdapter.notifyDataSetChanged();
                }
            } else {
                activity.tagGridAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
