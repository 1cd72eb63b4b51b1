package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.DialogHelper;

/**
 * onCreate inflates bbs_post, lets the subclass find and bind views and fill its spinners, hides
 * photo and footer, wires the buttons, and loads the draft last.
 */
public abstract class AbstractBbsPostBase extends BaseActivity {
	public EditText commentField;
	protected EditText usernameField;
	protected Spinner addressSpinner;
	protected Spinner sexSpinner;
	protected LinearLayout headerLayout;
	protected LinearLayout photoLayout;
	protected LinearLayout contentLayout;
	protected LinearLayout footerLayout;
	protected ImageView sendButton;
	protected ImageView backButton;

	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bbs_post);

		// initData must assign every view used below. An unassigned button or layout throws
		// NullPointerException here.
		this.initData();
		this.bindViews();
		this.setupSpinners();

		// INVISIBLE: the photo and footer areas keep their space but are not drawn.
		this.photoLayout.setVisibility(View.INVISIBLE);
		this.footerLayout.setVisibility(View.INVISIBLE);

		this.sendButton.setOnClickListener(new PostEditClickListener(this));
		this.backButton.setOnClickListener(new PostSubmitClickListener(this));
		this.sendButton.setOnTouchListener(new PostAppTouchListener(this));
		this.backButton.setOnTouchListener(new PostWriteTouchListener(this));

		this.loadDraft();
	}

	protected Dialog onCreateDialog(final int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}

	protected abstract boolean validateInput();

	protected abstract void bindViews();

	protected abstract void setupTitle();

	protected abstract void loadDraft();

	protected abstract void initData();

	protected abstract void setupSpinners();
}
