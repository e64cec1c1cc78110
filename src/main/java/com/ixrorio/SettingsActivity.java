/*
 * Runs a settings screen where a seek bar picks one of five text sizes and a spinner picks one of
 * three fonts; each choice is saved to a private preferences file and applied to the screen's
 * labels and buttons at once. onCreate binds views and listeners through initialize, then runs
 * initializeLogic, either directly or from the permission callback when storage access is still
 * missing. initializeLogic styles the views and restores the saved choices, so it has to run after
 * initialize has filled the view fields. Other buttons open system notification or app-detail
 * settings or, after a confirmation dialog, delete a storage folder and wipe app data.
 */
package com.ixrorio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SettingsActivity extends AppCompatActivity {
	
	/**
	 * Spinner labels, filled in initializeLogic; their order fixes the positions 0 to 2 that the
	 * spinner listener and setSelection rely on.
	 */
	private ArrayList<String> list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_channel = new ArrayList<>();
	
	private LinearLayout linear2;
	private ScrollView vscroll1;
	private ImageView imageview3;
	private LinearLayout linear5;
	private ImageView imageview2;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private SeekBar seekbar2;
	private LinearLayout linear1;
	private TextView textview2;
	private TextView textview1;
	private TextView textview3;
	private Spinner spinner1;
	private Button button2;
	private Button button3;
	private Button button1;
	
	/**
	 * Private file named "s" holding the size key with values "1" to "5" and the font key with
	 * values "0" to "2".
	 */
	private SharedPreferences preferences;
	/**
	 * One builder reused on every tap of button1; title, message and both buttons are set again
	 * before each show.
	 */
	private AlertDialog.Builder dialogBuilder;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.settings);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// If either storage permission is denied, both are requested under code 1000 and
		// initializeLogic is deferred to onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initializeLogic runs for code 1000 whatever the grant results hold, so styling and saved
		// settings load even when access is refused.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		seekbar2 = (SeekBar) findViewById(R.id.seekbar2);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview3 = (TextView) findViewById(R.id.textview3);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button1 = (Button) findViewById(R.id.button1);
		// Opened here rather than in initializeLogic because the listeners below write to it.
		preferences = getSharedPreferences("s", Activity.MODE_PRIVATE);
		dialogBuilder = new AlertDialog.Builder(this);
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _progressValue, boolean _param3) {
				if (_progressValue == 0) {
					preferences.edit().putString("حجم الخط", "1").commit();
					textview1.setTextSize(11);
					textview2.setTextSize(11);
					textview2.setText("صغير");
				}
				else {
					if (_progressValue == 1) {
						preferences.edit().putString("حجم الخط", "2").commit();
						textview1.setTextSize(15);
						textview2.setTextSize(15);
						textview2.setText("وسط");
					}
					else {
						if (_progressValue == 2) {
							preferences.edit().putString("حجم الخط", "3").commit();
							textview1.setTextSize(20);
							textview2.setTextSize(20);
							textview2.setText("كبير");
						}
						else {
							if (_progressValue == 3) {
								preferences.edit().putString("حجم الخط", "4").commit();
								textview1.setTextSize(24);
								textview2.setTextSize(24);
								textview2.setText("كبير جدا");
							}
							else {
								if (_progressValue == 4) {
									preferences.edit().putString("حجم الخط", "5").commit();
									textview1.setTextSize(28);
									textview2.setTextSize(28);
									textview2.setText("ضخم");
								}
							}
						}
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				
			}
		});
		
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _position, long _param4) {
				if (_position == 0) {
					preferences.edit().putString("الخط", "0").commit();
				}
				if (_position == 1) {
					preferences.edit().putString("الخط", "1").commit();
					// Style 1 is Typeface.BOLD, so only the title view is bold; 0 is NORMAL for
					// the rest.
					textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 1);
					button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
					textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
					textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
					button2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
					button3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				}
				if (_position == 2) {
					preferences.edit().putString("الخط", "2").commit();
					textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 1);
					button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					button2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					button3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens the system notification settings for this package, identified by
				// EXTRA_APP_PACKAGE.
				Intent it = new Intent( Settings.ACTION_APP_NOTIFICATION_SETTINGS); it.putExtra( Settings.EXTRA_APP_PACKAGE , getPackageName()); startActivity(it);
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The "package:" URI built from the package name points the system app-details
				// screen at this app.
				startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",getPackageName(),null)));
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialogBuilder.setTitle("مسح بيانات التطبيق");
				dialogBuilder.setMessage("هل أنت متأكد من أنك تريد مسح بيانات التطبيق . سيتم اخراجك من التطبيق فور المسح");
				dialogBuilder.setPositiveButton("مسح البيانات", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// The folder is removed only when it exists.
						if (FileUtil.isExistFile("storage/emulated/0/.IxroRio")) {
							FileUtil.deleteFile("storage/emulated/0/.IxroRio");
						}
						// apply writes asynchronously, so the cleared preferences may not reach
						// disk before the next step.
						preferences.edit().clear().apply();
						Context context = SettingsActivity.this.getApplicationContext();
						// clearApplicationUserData exists from KitKat (API 19) on; older devices
						// only get a toast, with no system-level wipe.
						if (android.os.Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT) {
							ActivityManager manager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
							// The system wipes all of the app's data and ends its process, so
							// nothing after this call can be relied on to run.
							manager.clearApplicationUserData();
						}else {
							 SketchwareUtil.showMessage(getApplicationContext(), "تم محو البيانات");
						}
					}
				});
				dialogBuilder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialogBuilder.create().show();
			}
		});
	}
	
	private void initializeLogic() {
		// Lets the system wallpaper show behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		// Header background: red fading to white from top to bottom, with square corners and a
		// zero-width stroke.
		int[] colors = {Color.parseColor("#f44336"), Color.parseColor("#ffffff")};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
		gd.setStroke(0, Color.parseColor("#000000"));
		linear2.setElevation(0);
		linear2.setBackground(gd);
		// Each of the three buttons gets its own drawable with the same look: white to red along
		// the top-left to bottom-right diagonal, 83 px radius on every corner and a 1 px black
		// outline. The radii array holds x and y for four corners, hence eight values.
		int[] colors1 = {Color.parseColor("#ffffff"), Color.parseColor("#ff1300")};
		GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors1);
		gd1.setCornerRadii(new float[]{83, 83, 83, 83, 83, 83, 83, 83});
		gd1.setStroke(1, Color.parseColor("#000000"));
		button1.setElevation(5);
		button1.setBackground(gd1);
		int[] colors2 = {Color.parseColor("#ffffff"), Color.parseColor("#ff1300")};
		GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors2);
		gd2.setCornerRadii(new float[]{83, 83, 83, 83, 83, 83, 83, 83});
		gd2.setStroke(1, Color.parseColor("#000000"));
		button2.setElevation(5);
		button2.setBackground(gd2);
		int[] colors3 = {Color.parseColor("#ffffff"), Color.parseColor("#ff1300")};
		GradientDrawable gd3 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors3);
		gd3.setCornerRadii(new float[]{83, 83, 83, 83, 83, 83, 83, 83});
		gd3.setStroke(1, Color.parseColor("#000000"));
		button3.setElevation(5);
		button3.setBackground(gd3);
		// Stored sizes "1" to "5" map to progress 0 to 4. For example, "3" parses to 3.0, casts to
		// 3 and sets progress 2. setProgress only fires onProgressChanged when the value changes,
		// so the sizes are also applied explicitly below.
		// Nothing saved yet reads as "1".
		seekbar2.setProgress((int)(Double.parseDouble(preferences.getString("حجم الخط", "1"))) - 1);
		// Reads with default "" rather than "1", so with nothing saved no branch matches and the
		// layout's sizes stay, even though the seek bar was just set to position 0.
		if (preferences.getString("حجم الخط", "").equals("1")) {
			textview1.setTextSize(11);
			textview2.setTextSize(11);
			textview2.setText("صغير");
		}
		else {
			if (preferences.getString("حجم الخط", "").equals("2")) {
				textview1.setTextSize(15);
				textview2.setTextSize(15);
				textview2.setText("وسط");
			}
			else {
				if (preferences.getString("حجم الخط", "").equals("3")) {
					textview1.setTextSize(20);
					textview2.setTextSize(20);
					textview2.setText("كبير");
				}
				else {
					if (preferences.getString("حجم الخط", "").equals("4")) {
						textview1.setTextSize(24);
						textview2.setTextSize(24);
						textview2.setText("كبير جدا");
					}
					else {
						if (preferences.getString("حجم الخط", "").equals("5")) {
							textview1.setTextSize(28);
							textview2.setTextSize(28);
							textview2.setText("ضخم");
						}
					}
				}
			}
		}
		// Index 0 keeps the default font, 1 maps to beinnormal.ttf and 2 to karim.ttf.
		list.add("الخط الطبيعي");
		list.add("BeinNormal");
		list.add("خط النسخ");
		// The adapter is built on the base context with the platform dropdown row layout.
		spinner1.setAdapter(new ArrayAdapter(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, list));
		((ArrayAdapter)spinner1.getAdapter()).notifyDataSetChanged();
		// Font key "1" or "2" reapplies that font and moves the spinner to it; "0" or nothing
		// saved leaves the layout fonts and the spinner at position 0.
		if (!preferences.getString("الخط", "").equals("0")) {
			if (preferences.getString("الخط", "").equals("1")) {
				button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				button2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				button3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/beinnormal.ttf"), 0);
				// Selecting position 1 fires onItemSelected, which commits the same value again
				// and reapplies the font with a bold title, unlike the normal style set just
				// above.
				spinner1.setSelection(1);
			}
			else {
				if (preferences.getString("الخط", "").equals("2")) {
					button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					button2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					button3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/karim.ttf"), 0);
					spinner1.setSelection(2);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The bound is inclusive on both ends. For example, min 2 and max 5 gives nextInt(4),
		// which is 0 to 3, so the result is 2 to 5. If max is below min, the bound is zero or
		// negative and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold entries whose value is false, so only true entries are kept, each as
		// its position converted to double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the display density. For example, 10 at density 2.0 gives
		// 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
