package com.ixrorio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Shows the crash report that SketchApplication's handler sends as the "error" extra.
public class DebugActivity extends Activity {
	
	private TextView textview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.debug);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview1.setText(getIntent().getStringExtra("error"));
	}
}
