/*
 * Builds one diet pager page from page_diet_list. It inflates the layout and adds it to the
 * parent. It then sets a name and icon on each of the five meal slots: breakfast, morning snack,
 * lunch, afternoon snack and dinner. Finally it asks the activity to load the menu for that page's
 * position.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPager;

class DietPageViewFactory implements TagViewPager.OnGetView {
    final DietActivity activity;

    DietPageViewFactory(DietActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // Inflated with a null root, so the view is not attached until it is added to the parent
        // on the next line.
        View view = View.inflate(activity, R.layout.page_diet_list, null);
        // Each meal slot holds its own name and icon views under the shared ids item_diet_name and
        // item_diet_icon, so each lookup first finds the slot and then searches inside it.
        parent.addView(view);

        ((TextView)view.findViewById(R.id.diet_morning).findViewById(R.id.item_diet_name)).setText
                ("早餐");
        ((TextView)view.findViewById(R.id.diet_midmorning).findViewById(R.id.item_diet_name))
                .setText("上午加餐");
        ((TextView)view.findViewById(R.id.diet_noon).findViewById(R.id.item_diet_name)).setText
                ("中餐");
        ((TextView)view.findViewById(R.id.diet_afternoon).findViewById(R.id.item_diet_name))
                .setText("下午加餐");
        ((TextView)view.findViewById(R.id.diet_evening).findViewById(R.id.item_diet_name)).setText
                ("晚餐");

        ((NetworkImageView)view.findViewById(R.id.diet_morning).findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_breakfast);
        ((NetworkImageView)view.findViewById(R.id.diet_midmorning)
                .findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_mid_morning);
        ((NetworkImageView)view.findViewById(R.id.diet_noon).findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_noon);
        ((NetworkImageView)view.findViewById(R.id.diet_afternoon)
                .findViewById(R.id.item_diet_icon)).setImageResource(R.drawable.icon_afternoon);
        ((NetworkImageView)view.findViewById(R.id.diet_evening).findViewById(R.id.item_diet_icon))
                .setImageResource(R.drawable.icon_evening);

        // The fixed labels and icons are set before this call, so the page is already filled in if
        // no menu is bound afterwards.
        this.activity.loadMenu(view, position);

        return view;
    }
}
