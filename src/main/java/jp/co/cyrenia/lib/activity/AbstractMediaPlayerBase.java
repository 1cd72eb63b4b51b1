/*
 * Plays one audio or video clip passed in the intent's extras, choosing the screen from the
 * intent's type. For "audio", the subclass's bindClip sets up the screen and a mirrored artwork
 * image is shown; any other type builds a full-screen black layout holding a VideoView. onCreate
 * only prepares views and a loading dialog, and onResume sets the URI and starts playback. onPause
 * and onDestroy stop it, onPrepared dismisses the dialog, onError shows error dialog 2, and
 * onCompletion finishes the activity. Each lifecycle method makes the same audio-or-video choice
 * again from getIntent().getType().
 */
package jp.co.cyrenia.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.image.DialogHelper;

/**
 * @see MediaController
 */
public abstract class AbstractMediaPlayerBase extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * Holds the most recently created player activity, set in onCreate.
	 */
	static Activity currentActivity;
	// global
	private static final DialogInterface.OnClickListener dialogListener = new FinishOnClickListener();

	// audio
	protected ImageView artworkView;
	protected VideoView audioView;
	// video
	/** 動画表示VIEW */
	protected VideoView videoView;
	protected TextView messageView;
	/** 動画リソース */
	protected Uri mediaUri;

	/** ロード中ダイアログ */
	ProgressDialog loadingDialog;
	private boolean loading;

	/**
	 * 鏡状リフレクションを生成する
	 * @param original
	 * @return
	 */
	private static Bitmap flipReflection(final Bitmap original) {
		// Example: a 100x80 image yields a 100x120 bitmap, with the original at the top and a
		// 4-pixel strip drawn with a default (opaque black) Paint at rows 80 to 84. The lower half
		// (rows 40 to 79) is flipped vertically and drawn from row 84 down. The DST_IN gradient
		// then scales alpha below row 80 from 0x40 down to 0, so the reflection fades out.
		int width = original.getWidth();
		int height = original.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, height/2, width, height/2, matrix, false);

		Bitmap combined = Bitmap.createBitmap(width, height+height/2, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(combined);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawRect(0, height, width, height+4, new Paint());
		canvas.drawBitmap(reflection, 0, height+4, null);

		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0, original.getHeight(), 0, combined.getHeight()+4, 0x40ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, combined.getHeight()+4, paint);
		return combined;
	}

	abstract protected void bindClip(Clip clip);

	@Override
	public void onCompletion(final MediaPlayer mp) {
		finish();
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		Intent intent = getIntent();
		if (intent != null) {
			// The starting intent must carry extras, with mediaObject holding a Clip.
			Clip resource = (Clip)intent.getExtras().get("mediaObject");
			String imagePath = intent.getExtras().getString("imagePath");
			boolean shouldLoad = false;

			String type = intent.getType();
			mediaUri = null;
			if ("audio".equals(type)) {
				setContentView(R.layout.artistplus_audioplayer_activity);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				// Nothing in this class assigns audioView or artworkView, yet both are used right
				// after, so bindClip must set them.
				bindClip(resource);

				// With no audio URL mediaUri stays null, so no loading dialog is shown and the
				// lifecycle methods skip playback.
				if (resource.audioUrl !=null) {
					mediaUri = Uri.parse(resource.audioUrl);
					MediaController  controller = new MediaController(this);
					controller.setAnchorView(audioView);
					audioView.setMediaController(controller);
					audioView.setOnCompletionListener(this);
					audioView.setOnErrorListener(this);
					audioView.setOnPreparedListener(this);
					shouldLoad = true;
				}

				// When the file at imagePath cannot be decoded, the bundled nowloading image is
				// reflected instead.
				if (BitmapFactory.decodeFile(imagePath) == null) {
					Bitmap artwork = BitmapFactory.decodeResource(getResources(), R.drawable.nowloading);
					artworkView.setImageBitmap(flipReflection(artwork));
				} else {
					Bitmap artwork = BitmapFactory.decodeFile(imagePath);
					artworkView.setImageBitmap(flipReflection(artwork));
				}
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				LinearLayout mainView = new LinearLayout(this);
				mainView.setBackgroundColor(Color.rgb(0, 0, 0));
				mainView.setOrientation(LinearLayout.VERTICAL);
				mainView.setGravity(Gravity.CENTER);
				setContentView(mainView);
				videoView = new VideoView(this);
				// The VideoView is added to the layout only when there is a video URL; otherwise
				// the screen stays black and empty.
				if (resource.videoUrl !=null) {
					mediaUri = Uri.parse(resource.videoUrl);
					MediaController  controller = new MediaController(this);
					controller.setAnchorView(videoView);
					videoView.setMediaController(controller);
					videoView.setOnCompletionListener(this);
					videoView.setOnErrorListener(this);
					videoView.setOnPreparedListener(this);
					mainView.addView(videoView);
					shouldLoad = true;
				}
			}
			// Hardware volume keys control the music stream while this screen is shown.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			if (shouldLoad) {

				// The dialog stays up until onPrepared or onError dismisses it; cancelling it is
				// passed to FinishOnCancelListener.
				loading = true;
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("Please wait while loading...");
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(true);
				loadingDialog.setOnCancelListener(new FinishOnCancelListener(this));
				loadingDialog.show();
			}
		}
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		return DialogHelper.createErrorDialog(this, id, dialogListener);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaUri != null) {
			if ("audio".equals(getIntent().getType())) {
				audioView.stopPlayback();
			} else {
				videoView.stopPlayback();
			}
		}
	}
	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		showDialog(2);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mediaUri != null) {
			if ("audio".equals(getIntent().getType())) {
				audioView.stopPlayback();
			} else {
				videoView.stopPlayback();
			}
		}
	}
	@Override
	public void onPrepared(final MediaPlayer mp) {
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// loading is cleared only when the dialog was still showing.
			loading = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mediaUri != null) {
			if ("audio".equals(getIntent().getType())) {
				// stopPlayback in onPause releases the player, so the URI is set again on each
				// resume and playback starts over from the beginning.
				audioView.setVideoURI(mediaUri);
				audioView.start();
			} else {
				videoView.setVideoURI(mediaUri);
				videoView.start();
			}
		}
	}
}
