/*
 * Click handler for one page of CustomerViewPage.ViewPageAdapter. It reads the JSONObject at its
 * page index from the page's data list and, based on the object's type, parses its content into an
 * album, song or web entry and opens the matching screen. Positions past the end of the list,
 * unknown types and content that parses to null do nothing.
 */
package com.lanreren.weitongnian.view;

import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.AlbumSongsActivity;
import com.lanreren.weitongnian.FoundWebviewActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.SongDetailActivity;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PageItemClickListener implements View.OnClickListener {

    final CustomerViewPage.ViewPageAdapter adapter;
    final int position;

    PageItemClickListener(CustomerViewPage.ViewPageAdapter viewPageAdapter, int position) {
        adapter = viewPageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Guards the get below: with 3 items in data, positions 3 and up return without any
        // action.
        if (adapter.page.data.size() <= position)
            return;

        // The cast requires the element at this position to be a JSONObject.
        JSONObject jsonObject = (JSONObject) adapter.page.data.get(position);
        try {
            switch (jsonObject.getInt("type")) {
                case 3: // 专辑
                    // The content value is turned back into a string and parsed by JsonUtils into
                    // the bean class; the result is passed to the next screen as the data extra.
                    AlbumSongsData data = JsonUtils.objectFromJson(
                            jsonObject.get("content").toString(),
                            AlbumSongsData.class);
                    if (data != null) {
                        Intent albumintent = new Intent(adapter.page.context,
                                AlbumSongsActivity.class);
                        albumintent.putExtra("data", data);
                        adapter.page.context.startActivity(albumintent);
                    }

                    break;
                case 2: // 歌曲
                    SongData song = JsonUtils.objectFromJson(jsonObject
                            .get("content").toString(), SongData.class);
                    // The song is queued and played through MainActivity's playService before the
                    // song detail screen opens, so this type needs the page's context to be a
                    // MainActivity.
                    if (song != null) {
                        ((MainActivity) adapter.page.context).playService
                                .addSong(song);
                        ((MainActivity) adapter.page.context).playService
                                .play(song.getId());
                        adapter.page.context.startActivity(new Intent(
                                adapter.page.context, SongDetailActivity.class));
                    }

                    break;
                case 1: // 网页
                    FoundData websiteDatas = JsonUtils.objectFromJson(
                            jsonObject.get("content").toString(),
                            FoundData.class);
                    if (websiteDatas != null) {
                        Intent intent = new Intent(adapter.page.context,
                                FoundWebviewActivity.class);
                        intent.putExtra("list", websiteDatas);
                        adapter.page.context.startActivity(intent);
                    }
                    break;
            }

        } catch (JSONException e) {
            // A missing type or content key ends the click after the stack trace is printed.
            e.printStackTrace();
        }
    }

}
