package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launches() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.tvFuel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.tvSettings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.tvForeCast).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(a.findViewById(R.id.tvMapForecast));
	}
}
