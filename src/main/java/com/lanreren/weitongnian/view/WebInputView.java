/*
 * Composes a text input row and a paged emoji grid. initViews names the emoji drawables for four
 * pages, inflates both parts with dp heights scaled by MainActivity.density, and configures the
 * pager, whose pages come from WebGridPageFactory. getEmojiList turns a page of names into
 * BiaoQingData through reflection on the drawable ids. EmojiItemClickListener appends the chosen
 * emoji as an image span or sends a backspace.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ExpressionAdapter;
import com.lanreren.weitongnian.javabean.BiaoQingData;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPagerPhotos;

import java.util.ArrayList;

public class WebInputView extends LinearLayout {
  TagViewPagerPhotos emojiPager;
  ImageView emojiToggleButton;
  EditText inputEditText;
  /**
   * Four pages of 21 cells each: 20 emoji names followed by the "cancle" drawable name in the last
   * cell.
   */
  private String[][] emojiCodes = new String[4][21];
  private View inputPanelView;

  public WebInputView(Context context) {
    super(context);
    initViews();
  }

  public WebInputView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public WebInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  /**
   * Left-pads to three characters, so "7" becomes "007" and "42" becomes "042". Strings that are
   * empty or already three or more characters come back unchanged.
   */
  public String padIndex(String str) {
    if (str.length() == 1) {
      str = "00" + str;
    } else if (str.length() == 2) {
      str = "0" + str;
    }
    return str;
  }

  private void initViews() {
    // Page j takes numbers j*20+1 to j*20+20. For example, page 1 holds "_021" to "_040", so the
    // four pages cover "_001" to "_080".
    for (int j = 0; j < 4; j++) {
      for (int i = j * 20; i < (j + 1) * 20; i++) {
        emojiCodes[j][i - j * 20] = "_" + padIndex(String.valueOf(i + 1));
      }
      emojiCodes[j][20] = "cancle";
    }
    inputPanelView = View.inflate(getContext(), R.layout.webview_input_panel, null);
    // Converts dp to pixels; with density 2.0 the row is 120 px tall. The int cast truncates any
    // fraction.
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * MainActivity.density));
    inputPanelView.setLayoutParams(params);
    // The params variable is reused to give the pager a height of 158 dp.
    params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (158 * MainActivity.density));
    emojiPager = (TagViewPagerPhotos) View.inflate(getContext(), R.layout.layout_biaoqing, null);
    emojiPager.setLayoutParams(params);
    addView(inputPanelView);
    addView(emojiPager);
    emojiToggleButton = (ImageView) inputPanelView.findViewById(R.id.imageView1);
    inputEditText = (EditText) inputPanelView.findViewById(R.id.bottom_input_edittext);
    inputEditText.setOnTouchListener(new InputTouchListener(this));
    emojiToggleButton.setOnClickListener(new EmojiToggleClickListener(this));
    initEmojiPager();
  }

  private void initEmojiPager() {
    emojiPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 12, 4, 2, 4);
    emojiPager.setAutoNext(false, 0);
    emojiPager.setOnGetView(new WebGridPageFactory(this));
    emojiPager.setAdapter(4, 0);
  }

  /**
   * Looks up each name as a static field of R.drawable and parses its value as the resource id. An
   * index outside 0 to 3 is caught and yields an empty list. A name with no matching drawable
   * stops the loop, so the list keeps only the entries before it.
   */
  protected ArrayList<BiaoQingData> getEmojiList(int pageIndex) {
    ArrayList<BiaoQingData> biaoQingDatas = new ArrayList<BiaoQingData>();
    try {
      for (int i = 0; i < emojiCodes[pageIndex].length; i++) {
        BiaoQingData data = new BiaoQingData();
        data.setTag(emojiCodes[pageIndex][i]);
        data.setId(Integer.parseInt(R.drawable.class
            .getDeclaredField(emojiCodes[pageIndex][i]).get(null)
            .toString()));
        biaoQingDatas.add(data);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return biaoQingDatas;
  }

  /**
   * Uses the edit text's window token, so it has an effect only while the view is attached to a
   * window.
   */
  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
  }

  public void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(inputEditText, 0);
  }

  class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    int pageIndex = 0;

    public EmojiItemClickListener(int pageIndex) {
      this.pageIndex = pageIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The last item in the adapter is the delete cell. Sending a KEYCODE_DEL down event to the
      // edit text acts like pressing backspace.
      if (position == ((ExpressionAdapter) parent.getAdapter()).getExpressions().size() - 1) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
      } else {
        BiaoQingData data = ((ExpressionAdapter) parent.getAdapter())
            .getExpressions().get(position);
        ImageSpan imageSpan =
            new ImageSpan(inputEditText.getContext(), data.getId());
        // The span covers the whole code text, so the emoji image is drawn in its place while the
        // underlying string keeps the code. Exclusive-exclusive means text typed at either edge is
        // not pulled into the span.
        SpannableString spannableString = new SpannableString(data.getCode());
        spannableString.setSpan(imageSpan, 0, data.getCode().length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEditText.append(spannableString);
      }
    }
  }
}
