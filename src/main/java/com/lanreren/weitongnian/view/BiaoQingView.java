/*
 * Builds a picker panel of image codes that writes into a caller's EditText. setup fills
 * emojiCodes with four pages of numbered codes plus a trailing "cancle" code, then adds a
 * TagViewPagerPhotos pager whose pages come from BiaoQingGridPageFactory. It also attaches toggle
 * and touch listeners to the given button and EditText. loadEmojis turns one page of codes into
 * BiaoQingData entries by looking up same-named R.drawable fields. BiaoQingItemClickListener
 * either deletes a character or appends an image-spanned code to the EditText.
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
import android.widget.RelativeLayout;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ExpressionAdapter;
import com.lanreren.weitongnian.javabean.BiaoQingData;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPagerPhotos;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BiaoQingView extends RelativeLayout {

	/**
	 * Four pages of 21 codes: slots 0 to 19 hold numbered codes and slot 20 holds "cancle". Only
	 * setup fills it.
	 */
	private String[][] emojiCodes = new String[4][21];
	EditText inputEditText;
	ImageView emojiToggleButton;
	private TagViewPagerPhotos tagViewPager;

	public BiaoQingView(Context context) {
		super(context);
	}

	public BiaoQingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BiaoQingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Left-pads with zeros to three characters: "7" becomes "007" and "12" becomes "012". Longer
	 * strings are returned unchanged.
	 */
	public String padNumber(String number) {
		if (number.length() == 1) {
			number = "00" + number;
		} else if (number.length() == 2) {
			number = "0" + number;
		}
		return number;
	}

	/**
	 * Must be called before the view is used; it fills emojiCodes and wires listeners onto the
	 * passed-in EditText and emoji toggle button.
	 */
	public void setup(EditText inputEditText, ImageView emojiToggleButton) {
		// Page i gets the numbers i*20+1 through i*20+20, so page 1 holds "_021" to "_040" and the
		// four pages together cover "_001" to "_080".
		int code = 0;
		for (int i = 0; i < 4; i++) {
			for (code = i * 20; code < (i + 1) * 20; code++) {
				emojiCodes[i][code - i * 20] = "_"
						+ padNumber(String.valueOf(code + 1));
			}
			emojiCodes[i][20] = "cancle";
		}

		this.emojiToggleButton = emojiToggleButton;
		this.inputEditText = inputEditText;
		tagViewPager = new TagViewPagerPhotos(getContext());
		// The pager's height is 150 scaled by MainActivity.density, e.g. 300 pixels when the
		// density is 2.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (150 * MainActivity.density));
		tagViewPager.setLayoutParams(params);
		addView(tagViewPager);

		// initTagView runs only after the pager has been created and attached, because it
		// configures that same instance.
		initTagView();
		emojiToggleButton.setOnClickListener(new BiaoQingToggleListener(this));
		inputEditText.setOnTouchListener(new BiaoQingTouchListener(this));
	}

	private void initTagView() {
		tagViewPager.init(R.drawable.shape_photo_tag_select,
				R.drawable.shape_photo_tag_nomal, 12, 4, 2, 4);
		tagViewPager.setAutoNext(false, 0);
		tagViewPager.setOnGetView(new BiaoQingGridPageFactory(this));
		tagViewPager.setAdapter(4, 0);
	}

	// Resolves each emoji code to its drawable id by reflection; stops at the first failure.
	@SuppressWarnings("rawtypes")
	protected ArrayList<BiaoQingData> loadEmojis(int page) {
		ArrayList<BiaoQingData> emojiList = new ArrayList<BiaoQingData>();
		// Each code is used as a field name in R.drawable, so a code with no matching drawable
		// ends the loop.
		Class drawable = R.drawable.class;
		try {
			for (int i = 0; i < emojiCodes[page].length; i++) {
				BiaoQingData emojiData = new BiaoQingData();
				emojiData.setTag(emojiCodes[page][i]);
				Field field = drawable.getDeclaredField(emojiCodes[page][i]);
				// R.drawable fields are static, so null is passed as the receiver. The value is
				// read through its string form into an int id.
				int resourceId = Integer.parseInt(field.get(null).toString());
				emojiData.setId(resourceId);
				emojiList.add(emojiData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emojiList;
	}

	/**
	 * Uses the EditText's window token, so inputEditText must already have been set by setup.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEditText, 0);
	}

	class BiaoQingItemClickListener implements AdapterView.OnItemClickListener {
		int page;

		public BiaoQingItemClickListener(int page) {
			this.page = page;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The last cell of each page acts as a backspace key
			if (position == ((ExpressionAdapter) parent.getAdapter())
					.getExpressions().size() - 1) {
				// The delete key goes straight to the EditText's onKeyDown, so it removes text the
				// way a hardware backspace would.
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			} else {
				BiaoQingData data = ((ExpressionAdapter) parent
						.getAdapter()).getExpressions().get(position);
				// The span draws the entry's resolved resource id over the whole code text, so the
				// code shows as one image. The exclusive-exclusive bounds keep text typed at
				// either edge outside the span.
				ImageSpan imageSpan = new ImageSpan(
						inputEditText.getContext(), data.getId());
				SpannableString spannableString = new SpannableString(
						data.getCode());
				spannableString.setSpan(imageSpan, 0, data.getCode().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				inputEditText.append(spannableString);
			}
		}
	}
}
