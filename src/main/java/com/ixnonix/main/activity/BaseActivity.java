/*
 * Gives each screen a Volley request queue in onCreate and helpers to build its page. SetBodyView
 * must run before the head setters and before addText or addButton, because they look up views in
 * the layout it installs. addText and addButton also need a layout with a page_body container,
 * such as activity_page. Subclasses call super.onCreate first so that queue exists before they
 * send a request.
 */
package com.ixnonix.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renrentong.R;

/**
 * Base of the screens with the blue head (HeadMain: tv_left, the title, tv_right). SetBodyView
 * puts a screen's layout under the head; each screen sends its requests through queue.
 */
public class BaseActivity extends Activity {
	/**
	 * Initialised with the activity itself, so anonymous listeners in subclasses can use it where
	 * this would mean the listener.
	 */
	protected Context context = this;
	protected RequestQueue queue;
	protected Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
	}

	/**
	 * Shows the head with the given title and the layout below it. The left text closes the
	 * screen until a screen sets its own listener; the right text shows when showRight is true.
	 */
	public void SetBodyView(int layout, String title, boolean showRight) {
		setContentView(R.layout.activity_base);
		// Inflating with the body as root attaches the screen's layout inside it, below the head
		// from activity_base.
		getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.base_body));
		SetTitle(title);
		findViewById(R.id.tv_right).setVisibility(showRight ? View.VISIBLE : View.GONE);
		// Set last, so a screen that calls SetOnClickHeadLeft after SetBodyView replaces this
		// default close action.
		SetOnClickHeadLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void SetHeadLeftText(String text) {
		((TextView) findViewById(R.id.tv_left)).setText(text);
	}

	public void SetOnClickHeadLeft(View.OnClickListener listener) {
		findViewById(R.id.tv_left).setOnClickListener(listener);
	}

	public void SetHeadRightText(String text) {
		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setText(text);
		// Setting the text also makes the right side visible, even when SetBodyView hid it.
		right.setVisibility(View.VISIBLE);
	}

	public void SetOnClickHeadRight(View.OnClickListener listener) {
		findViewById(R.id.tv_right).setOnClickListener(listener);
	}

	public void SetTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	/**
	 * Adds a line of text to the page_body of the plain pages (layout activity_page).
	 */
	protected TextView addText(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(16);
		view.setPadding(0, 12, 0, 12);
		((ViewGroup) findViewById(R.id.page_body)).addView(view);
		return view;
	}

	/**
	 * Adds a button to the page_body of the plain pages (layout activity_page).
	 */
	protected Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		((ViewGroup) findViewById(R.id.page_body)).addView(button);
		return button;
	}
}
