/*
 * Shows a bubble-level screen: it reads the orientation sensor, turns two of its angles into
 * rounded degrees and pixel offsets, and slides a pointer image over one of three level panels (X,
 * Y or both). onCreate builds the ad banner, toolbar and panels and registers the sensor listener.
 * Each sensor event calls findBubbleLevel, which reads the shared tiltoption, the fix reference
 * and the last offsets fromX/fromY. Taps on the mode icon cycle tiltoption and which panel and
 * pointer are visible, and taps on the fix icon capture a reference angle. The menu opens consent,
 * contact, privacy, rate and share actions.
 */
package epic.gps.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The activity is its own sensor listener, so both registration in onCreate and unregistration in
 * onDestroy pass this.
 */
public class LevelmeterActivity extends AppCompatActivity implements SensorEventListener {

	ImageView ivFixAngle, ivTiltOptions, ivSurfaceView_X, ivSurfaceView_Y,
			ivSurfaceView_XY, iv_hpointer, iv_vpointer, iv_cpointer;
	RelativeLayout rl_TiltLayoutLayout, rl_SurfaceView_X, rl_SurfaceView_XY,
			rl_surfaceView_Y;
	public int dScreenSizeWidth, dScreenSizeHeight;
	SensorManager mySensorManager;
	/**
	 * Current display mode: 1 is X, 2 is Y, 3 is both. findBubbleLevel reads it on every sensor
	 * event to pick the pointer and the label format.
	 */
	int tiltoption = 1;

	RelativeLayout layout;
	TextView tvTiltValue;
	Animation shape_alpha;

	/**
	 * baseX/baseY hold the latest reading, with baseY already halved. fixX/fixY hold the reference
	 * captured by the fix button, or 0 when none is set.
	 */
	float baseX, baseY, fixX, fixY;
	/**
	 * Pixel offsets of the previous pointer position, used as the start of the next animation so
	 * the pointer moves on from where it last stopped. Being static, the values outlive this
	 * instance.
	 */
	public static float fromX, fromY;
	/**
	 * True only when a listener was registered, which onDestroy checks before unregistering.
	 */
	boolean isSensorRunning = false;

	Context context;

	Toolbar toolbar;
	SharedPreferences spref;
	/**
	 * Read from pref_ads: 0 selects a standard ad request, and any other value a non-personalized
	 * one.
	 */
	int ads_const;

	/**
	 * @return Bundle with the extras requesting non-personalized ads
	 */
	public Bundle getNonPersonalizedAdsBundle() {
		// The npa extra set to "1" asks AdMob for non-personalized ads; onCreate passes this
		// bundle with AdMobAdapter.
		Bundle extras = new Bundle();
		extras.putString("npa", "1");
		return extras;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levelmeter);

		spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
		ads_const = spref.getInt("ads_const", 0);

		layout = (RelativeLayout) findViewById(R.id.adView);
		// The banner is built in code and added to the adView container only when ads are switched
		// on in Epic_const.
		if (Epic_const.isActive_adMob) {

			// Any exception thrown while building or loading the banner is caught and dropped, so
			// the rest of onCreate still runs.
			try {

				// Both branches build the same smart banner and differ only in whether the request
				// carries the non-personalized extras.
				if (ads_const == 0) {
					AdView bannerAdView = new AdView(this);
					AdSize bannerAdSize = AdSize.SMART_BANNER;
					bannerAdView.setAdSize(bannerAdSize);
					bannerAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
					layout.addView(bannerAdView);
					AdRequest adRequest = new AdRequest.Builder()

							.build();
					bannerAdView.loadAd(adRequest);
				} else {

					AdView bannerAdView = new AdView(this);
					AdSize bannerAdSize = AdSize.SMART_BANNER;
					bannerAdView.setAdSize(bannerAdSize);
					bannerAdView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
					layout.addView(bannerAdView);
					AdRequest adRequest = new AdRequest.Builder()

							.addNetworkExtrasBundle(AdMobAdapter.class,
									getNonPersonalizedAdsBundle())

							.build();
					bannerAdView.loadAd(adRequest);
				}

			} catch (Exception e) {

			}
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Level meter");
		toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

		// Kept for the rate and share menu actions, which read the package name from it.
		context=this;
		tiltoption = 1;
		// SET SCREEN DIMENSION
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen pixels drive every panel size below and the pointer step in findBubbleLevel.
		dScreenSizeWidth = dm.widthPixels;
		dScreenSizeHeight = dm.heightPixels;

		rl_TiltLayoutLayout = (RelativeLayout) findViewById(R.id.rl_tiltLayout1);
		tvTiltValue = (TextView) findViewById(R.id.tv_tilt_text);
		mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		shape_alpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

		// TYPE_ORIENTATION reports angles in degrees. The listener is registered, at the normal
		// delivery rate, only if the device lists at least one such sensor.
		if (mySensorManager.getSensorList(Sensor.TYPE_ORIENTATION).size() > 0) {
			Log.d("SENSOR", "Map Sensor Running");
			mySensorManager.registerListener(this,
					mySensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_NORMAL);
			isSensorRunning = true;
		} else {
			isSensorRunning = false;
			Log.d("SENSOR", "Map Sensor Not Running");
		}

		// Without a sensor no readings arrive, so the label keeps its layout text and the alpha
		// animation is started on it instead.
		if (!isSensorRunning) {
			tvTiltValue.startAnimation(shape_alpha);
		}

		ivTiltOptions = (ImageView) findViewById(R.id.iv_TiltOptions);
		// This Integer tag is replaced by a string in the mode block below before any tap can read
		// it.
		ivTiltOptions.setTag(1);
		iv_hpointer = (ImageView) findViewById(R.id.iv_hpointer);
		iv_vpointer = (ImageView) findViewById(R.id.iv_vpointer);
		iv_cpointer = (ImageView) findViewById(R.id.iv_cpointer);
		// Tapping the level area flips its tag between "0" and "1". The "0" case resets all three
		// panel images, and the other case only the current mode's panel, using the same
		// drawables.
		rl_TiltLayoutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rl_TiltLayoutLayout.getTag().equals("0")) {
					rl_TiltLayoutLayout.setTag("1");
					ivSurfaceView_X
							.setImageResource(R.drawable.surface_view_x);
					ivSurfaceView_Y
							.setImageResource(R.drawable.surfaceview_y);
					ivSurfaceView_XY
							.setImageResource(R.drawable.surfaceview_xy);

				} else {
					rl_TiltLayoutLayout.setTag("0");
					if (tiltoption == 1) {
						ivSurfaceView_X
								.setImageResource(R.drawable.surface_view_x);
					} else if (tiltoption == 2) {
						ivSurfaceView_Y
								.setImageResource(R.drawable.surfaceview_y);
					} else if (tiltoption == 3) {
						ivSurfaceView_XY
								.setImageResource(R.drawable.surfaceview_xy);
					}
				}

			}
		});
		ivFixAngle = (ImageView) findViewById(R.id.ivFixAngle);
		ivFixAngle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag "0" means no reference is held, so tapping copies the current reading into
				// fixX/fixY and later readings show relative to this pose. Tapping again clears
				// them to 0, and readings become absolute.
				if (ivFixAngle.getTag().equals("0")) {
					fixX = baseX;
					fixY = baseY;
					ivFixAngle.setTag("1");
					ivFixAngle.setImageResource(R.drawable.position_changed);
				} else {
					fixX = 0f;
					fixY = 0f;
					ivFixAngle.setTag("0");
					ivFixAngle.setImageResource(R.drawable.position);
				}
			}
		});

		RelativeLayout.LayoutParams params;

		// Full-size container holding a hidden image view. It is added before the panels, so it
		// sits beneath them.
		RelativeLayout selected_rl_back = new RelativeLayout(this);
		selected_rl_back
				.setId(R.id.Tilt_rl_SurfaceView);
		RelativeLayout.LayoutParams selected_rl_back_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		rl_TiltLayoutLayout.addView(selected_rl_back, selected_rl_back_params);

		ImageView imgView = new ImageView(this);
		imgView.setId(R.id.Tilt_iv_SurfaceImageView);
		RelativeLayout.LayoutParams imgView_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgView_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgView_params.setMargins(0, (int) (dScreenSizeHeight * 0.05),
				(int) (dScreenSizeWidth * 0.03), 0);

		// imgView gets a centred square 55% of the screen width wide and stays GONE.
		imgView_params = new RelativeLayout.LayoutParams(
				(int) (dScreenSizeWidth * 0.55),
				(int) (dScreenSizeWidth * 0.55));
		imgView_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgView_params.setMargins(0, 0, 0, (int) (dScreenSizeHeight * 0.30));
		imgView.setLayoutParams(imgView_params);
		imgView.setVisibility(View.GONE);
		selected_rl_back.addView(imgView);

		rl_SurfaceView_X = new RelativeLayout(this);
		rl_SurfaceView_X.setId(R.id.Tilt_rl_SurfaceView_X);
		// X panel: 75% of the width by 80% of the height, centred, with a bottom margin of 30% of
		// the height that lifts it upward. On a 1080×1920 screen that is 810×1536 px with a 576 px
		// margin. It is the only panel left visible at start.
		params = new RelativeLayout.LayoutParams(
				(int) (dScreenSizeWidth * 0.75),
				(int) (dScreenSizeHeight * 0.80));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, 0, 0, (int) (dScreenSizeHeight * 0.30));
		rl_SurfaceView_X.setLayoutParams(params);
		rl_TiltLayoutLayout.addView(rl_SurfaceView_X);
		ivSurfaceView_X = new ImageView(this);
		ivSurfaceView_X.setImageResource(R.drawable.surface_view_x);
		rl_SurfaceView_X.addView(ivSurfaceView_X,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		rl_surfaceView_Y = new RelativeLayout(this);
		rl_surfaceView_Y.setId(R.id.Tilt_rl_SurfaceView_Y);
		// Y panel: 50% by 75% of the screen width, so 540×810 px at width 1080. It stays hidden
		// until Y mode is chosen.
		params = new RelativeLayout.LayoutParams(
				(int) (dScreenSizeWidth * 0.5),
				(int) (dScreenSizeWidth * 0.75));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, 0, 0, (int) (dScreenSizeHeight * 0.30));
		rl_surfaceView_Y.setLayoutParams(params);
		rl_TiltLayoutLayout.addView(rl_surfaceView_Y);
		rl_surfaceView_Y.setVisibility(View.GONE);
		ivSurfaceView_Y = new ImageView(this);
		ivSurfaceView_Y.setImageResource(R.drawable.surfaceview_y);
		rl_surfaceView_Y.addView(ivSurfaceView_Y,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		rl_SurfaceView_XY = new RelativeLayout(this);
		rl_SurfaceView_XY.setId(R.id.Tilt_rl_SurfaceView_XY);
		// XY panel: a square 75% of the width on each side, hidden until the combined mode is
		// chosen.
		params = new RelativeLayout.LayoutParams(
				(int) (dScreenSizeWidth * 0.75),
				(int) (dScreenSizeWidth * 0.75));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(0, 0, 0, (int) (dScreenSizeHeight * 0.30));
		rl_SurfaceView_XY.setLayoutParams(params);
		rl_TiltLayoutLayout.addView(rl_SurfaceView_XY);
		rl_SurfaceView_XY.setVisibility(View.GONE);
		ivSurfaceView_XY = new ImageView(this);
		ivSurfaceView_XY.setImageResource(R.drawable.surfaceview_xy);
		rl_SurfaceView_XY.addView(ivSurfaceView_XY,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		// HARD CODE TILTING OPTIONS TO X TILTING MODE
		if (tiltoption == 1) {
			// tiltoption was just set to 1, so this branch runs. It shows the X panel and the
			// horizontal pointer and sets the icon tag to "2", the mode the next tap selects.
			ivTiltOptions.setImageResource(R.drawable.axis_x);
			ivTiltOptions.setTag("2");
			rl_SurfaceView_X.setVisibility(View.VISIBLE);
			iv_hpointer.setVisibility(View.VISIBLE);
			iv_hpointer.bringToFront();
		} else if (tiltoption == 2) {
			ivTiltOptions.setImageResource(R.drawable.axis_y);
			ivTiltOptions.setTag("3");
			rl_surfaceView_Y.setVisibility(View.VISIBLE);
			iv_vpointer.setVisibility(View.VISIBLE);
			iv_vpointer.bringToFront();
		} else if (tiltoption == 3) {
			ivTiltOptions.setImageResource(R.drawable.axis_xy);
			ivTiltOptions.setTag("1");
			rl_SurfaceView_XY.setVisibility(View.VISIBLE);
			iv_cpointer.setVisibility(View.VISIBLE);
			iv_cpointer.bringToFront();
		}
		// The icon's tag names the mode the next tap switches to: "1" selects X and stores "2",
		// "2" selects Y and stores "3", "3" selects XY and stores "1". From the start state, taps
		// go Y, XY, X and round again. Each branch shows one panel and one pointer and hides the
		// others, and bringToFront keeps the pointer above the panel.
		ivTiltOptions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ivTiltOptions.getTag().equals("1")) { // SET TILT MODE TO X MODE
					tiltoption = 1;
					rl_SurfaceView_X.setVisibility(View.VISIBLE);
					rl_surfaceView_Y.setVisibility(View.GONE);
					rl_SurfaceView_XY.setVisibility(View.GONE);
					ivTiltOptions.setImageResource(R.drawable.axis_x);
					ivTiltOptions.setTag("2");
					if (rl_TiltLayoutLayout.getTag().equals("0")) {
						ivSurfaceView_X
								.setImageResource(R.drawable.surface_view_x);
					} else {
						ivSurfaceView_X
								.setImageResource(R.drawable.surface_view_x);
					}
					iv_cpointer.setVisibility(View.GONE);
					iv_vpointer.setVisibility(View.GONE);
					iv_hpointer.setVisibility(View.VISIBLE);
					iv_hpointer.bringToFront();
				} else if (ivTiltOptions.getTag().equals("2")) {
					tiltoption = 2;
					rl_SurfaceView_X.setVisibility(View.GONE);
					rl_surfaceView_Y.setVisibility(View.VISIBLE);
					rl_SurfaceView_XY.setVisibility(View.GONE);
					ivTiltOptions.setImageResource(R.drawable.axis_y);
					ivTiltOptions.setTag("3");
					if (rl_TiltLayoutLayout.getTag().equals("0")) {
						ivSurfaceView_Y
								.setImageResource(R.drawable.surfaceview_y);
					} else {
						ivSurfaceView_Y
								.setImageResource(R.drawable.surfaceview_y);
					}
					iv_hpointer.setVisibility(View.GONE);
					iv_cpointer.setVisibility(View.GONE);
					iv_vpointer.setVisibility(View.VISIBLE);
					iv_vpointer.bringToFront();
				} else if (ivTiltOptions.getTag().equals("3")) {
					tiltoption = 3;
					rl_SurfaceView_X.setVisibility(View.GONE);
					rl_surfaceView_Y.setVisibility(View.GONE);
					rl_SurfaceView_XY.setVisibility(View.VISIBLE);
					ivTiltOptions.setImageResource(R.drawable.axis_xy);
					ivTiltOptions.setTag("1");
					if (rl_TiltLayoutLayout.getTag().equals("0")) {
						ivSurfaceView_XY
								.setImageResource(R.drawable.surfaceview_xy);
					} else {
						ivSurfaceView_XY
								.setImageResource(R.drawable.surfaceview_xy);
					}
					iv_hpointer.setVisibility(View.GONE);
					iv_vpointer.setVisibility(View.GONE);
					iv_cpointer.setVisibility(View.VISIBLE);
					iv_cpointer.bringToFront();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when onCreate actually registered a listener.
		if (isSensorRunning && mySensorManager != null)
			mySensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// DATA_Z picks the third value and DATA_Y the second, and the second is halved before use.
		// findBubbleLevel then runs on every event.
		baseX = event.values[SensorManager.DATA_Z];
		baseY = event.values[SensorManager.DATA_Y] / 2;
		findBubbleLevel(baseX, baseY);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void findBubbleLevel(float x, float y) {
		float round_x, round_y, newFixX, newFixY;
		// Subtracting the reading from the reference gives the deviation. With no reference fixX
		// is 0, so newFixX is just the negated reading.
		newFixX = fixX - x;
		newFixY = fixY - y;
		round_x = Math.round(newFixX);
		round_y = Math.round(newFixY);
		// Degrees become pixels: width/5 uses integer division, then the cast truncates. At width
		// 1080 that is 216*0.020 = 4.32, giving 4 px per degree on X, and 216*0.016 = 3.456,
		// giving 3 px on Y. Below width 250 the X step truncates to 0 and the pointer does not
		// move.
		int x_axis = Math.round(newFixX) * (int) (dScreenSizeWidth / 5 * 0.020);
		int y_axis = Math.round(newFixY) * (int) (dScreenSizeWidth / 5 * 0.016);
		// Each mode hides another mode's pointer, then animates its own from the last offset to
		// the new one, both negated. With a 4 px step, a reading of 3.4 gives newFixX -3.4, x_axis
		// -12 and a move to +12 px.
		if (tiltoption == 1 && iv_cpointer != null) {

			if (iv_cpointer != null) {
				iv_cpointer.clearAnimation();
				if (iv_cpointer.getVisibility() == View.VISIBLE) {
					iv_cpointer.setVisibility(View.GONE);
				}
			}
			ApplyTranslateAnimation(iv_hpointer, -fromX, -x_axis, 0, 0);
		} else if (tiltoption == 2 && iv_hpointer != null) {

			if (iv_hpointer != null) {
				iv_hpointer.clearAnimation();
				if (iv_hpointer.getVisibility() == View.VISIBLE) {
					iv_hpointer.setVisibility(View.GONE);
				}
			}
			ApplyTranslateAnimation(iv_vpointer, 0, 0, -fromY, -y_axis);
		} else if (tiltoption == 3 && iv_vpointer != null) {

			if (iv_vpointer != null) {
				iv_vpointer.clearAnimation();
				if (iv_vpointer.getVisibility() == View.VISIBLE) {
					iv_vpointer.setVisibility(View.GONE);
				}
			}
			ApplyTranslateAnimation(iv_cpointer, -fromX, -x_axis, -fromY,
					-y_axis);
		}
		// Stored after the animation starts, so the next event begins from this offset. It is
		// updated in every mode, even when no branch above ran.
		fromX = x_axis;
		fromY = y_axis;

		// The label shows whole degrees but prints them as floats, with X negated back: the 3.4
		// example shows "X = 3.0°".
		if (tvTiltValue != null) {
			if (tiltoption == 1) // tiltoption == 1
				tvTiltValue.setText("X = " + (-round_x) + "\u00B0");
			else if (tiltoption == 2) { // tiltoption == 2
				tvTiltValue.setText("Y = " + (round_y) + "\u00B0");
			} else if (tiltoption == 3) {
				tvTiltValue.setText("X = " + (-round_x) + "\u00B0, Y = "
						+ round_y + "\u00B0");
			}
		}
	}

	/**
	 * Each call starts a new 500 ms translation relative to the view's layout position, replacing
	 * any running one. setFillAfter keeps the view at the end offset, so the pointer stays where
	 * the last reading put it.
	 */
	public void ApplyTranslateAnimation(View v, float fromX, float toX,
			float fromY, float toY) {
		TranslateAnimation xTranslate = new TranslateAnimation(fromX, toX,
				fromY, toY);
		xTranslate.setFillAfter(true);
		xTranslate.setDuration(500);
		v.startAnimation(xTranslate);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The toolbar's up arrow closes this screen.
		case android.R.id.home:
			finish();
			return true;

		case R.id.change_consent:
			startActivity(new Intent(LevelmeterActivity.this,
					ChangeConsent_Activity.class));
			return true;

		case R.id.contact:
			// message/rfc822 asks the chooser for mail-handling apps. If none can take it, the
			// ActivityNotFoundException is caught and nothing happens.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@example.com" });
			i.putExtra(Intent.EXTRA_SUBJECT, "");
			i.putExtra(Intent.EXTRA_TEXT, "");
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (ActivityNotFoundException ex) {

			}
			return true;

		case R.id.privacy:
			Intent intent = new Intent(LevelmeterActivity.this,
					Privacy_Policy_activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		// Rate and share run only when isOnline reports a network. Otherwise a short toast is
		// shown, and the item still counts as handled.
		case R.id.rate:
			if (isOnline()) {
				// Opens the store page for this app's own package name.
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
						+ context.getPackageName()));
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(rateIntent);
			} else
				Toast.makeText(getApplicationContext(),
						"No Internet Connection..", Toast.LENGTH_SHORT).show();
			return true;

		case R.id.share:
			if (isOnline()) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"Hi! I'm using a great Gps Tools application. Check it out:" + "http://play.google.com/store/apps/details?id=" 
						+ context.getPackageName());
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
			} else
				Toast.makeText(getApplicationContext(),
						"No Internet Connection..", Toast.LENGTH_SHORT).show();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * True when an active network is connected or connecting. Null network info, as with no
	 * network at all, gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// finish is called after the default back handling.
		super.onBackPressed();

		finish();
	}

}
