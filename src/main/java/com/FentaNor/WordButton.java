package com.FentaNor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

//the layouts' ImageButtons, whose button art isn't here: each shows its word (android:contentDescription) on its face
public class WordButton extends ImageButton {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float textSize;

	public WordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		// The layout must give each button a contentDescription, since a missing one throws here.
		// The minimum width is the word's width plus one text size of margin, and the minimum
		// height is twice the text size.
		setMinimumWidth((int) (paint.measureText(getContentDescription().toString()) + textSize));
		setMinimumHeight((int) (textSize * 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String word = getContentDescription().toString();
		//a word wider than the button is made smaller to fit
		paint.setTextSize(textSize);
		// The size is reset on every draw because an earlier draw may have shrunk it. For example,
		// a word measuring 146 + 4 = 150 on a 120 px button is drawn at 14sp × 120 / 150.
		float width = paint.measureText(word) + 4;
		if (width > getWidth())
			paint.setTextSize(textSize * getWidth() / width);
		// ascent() is negative, so this baseline centres the glyphs vertically.
		canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}
}
