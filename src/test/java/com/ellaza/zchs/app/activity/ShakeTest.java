package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ellaza.zchs.app.adapter.HomeAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import zchs.server.Db;

/** Shake for points: the home's onShake opens ShakeActivity (no home row calls it), the sensor reports a shake, the server draws. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	@Test
	public void shakingDrawsPointsFromTheServer() throws Exception {
		server();
		Map<String, Object> u = newUser();
		loginAs(Db.text(u.get("uid")));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity main = home();
		homeListener(main).onShake();
		ShakeActivity shake = follow(main);
		// a resting phone (gravity only) is no shake; a jolt past 17 m/s² is
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(u.containsKey("point"));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 20, 3, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> u.containsKey("point"));
		long got = (long) Db.num(u.get("point"));
		String shown = got > 0 ? "恭喜您摇到" + got + "积分！" : "很遗憾，什么也没摇到";
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(shown);
		});

		// a draw that the server fails leaves the phone listening: the next shake draws again
		Dialog result = ShadowDialog.getLatestDialog();
		result.dismiss();
		whileFailing("app_zzsq/api/shake_lucky", () -> {
			jolt(sensors);
			waitForToast("抱歉，访问网络异常，请检查网络连接!");
		});
		jolt(sensors);
		waitFor(result::isShowing);
	}

	/** A jolt past the threshold, and the shake animation's time. */
	private static void jolt(SensorManager sensors) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 20, 3, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The listener HomeFragment gives the home list, whose onShake nothing in the list calls. */
	private static HomeAdapter.OnHomeListener homeListener(MainActivity main) throws Exception {
		Field adapter = main.mFragments[0].getClass().getDeclaredField("mAdapter");
		adapter.setAccessible(true);
		Field listener = HomeAdapter.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		return (HomeAdapter.OnHomeListener) listener.get(adapter.get(main.mFragments[0]));
	}
}
