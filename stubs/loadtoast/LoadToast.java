package loadtoast;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the LoadToast library, which no registry here serves: a small working replacement
 * that shows a spinning progress bar and its text over the activity, in the given colours, until
 * success() takes it away.
 */
public class LoadToast {

	private final Activity activity;
	private final LinearLayout view;
	private final ProgressBar progress;
	private final TextView text;

	public LoadToast(Context context) {
		activity = (Activity) context;
		view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(24, 12, 24, 12);
		progress = new ProgressBar(context);
		view.addView(progress, new LinearLayout.LayoutParams(48, 48));
		text = new TextView(context);
		view.addView(text);
	}

	public LoadToast setText(String message) {
		text.setText(message);
		return this;
	}

	public LoadToast setTranslationY(int pixels) {
		view.setTranslationY(pixels);
		return this;
	}

	public LoadToast setTextColor(int color) {
		text.setTextColor(color);
		return this;
	}

	public LoadToast setBackgroundColor(int color) {
		view.setBackgroundColor(color);
		return this;
	}

	public LoadToast setProgressColor(int color) {
		progress.setIndeterminateTintList(ColorStateList.valueOf(color));
		return this;
	}

	public LoadToast show() {
		activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		return this;
	}

	public void success() {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
