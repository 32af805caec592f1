/*
 * Robolectric tests of two home-screen entry points. Clicking the app icon in a widget built from
 * layout_widget must start StartActivity. A Wallpaper engine, given a new surface size, must
 * resize its background bitmap to exactly that size.
 */
package com.game.cookie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.appgame7.cookiestory.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void widgetClickOpensTheGame() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// createWidget inflates the layout and runs the Widget provider's update, so the click
		// handler found on app_icon is whatever Widget attached there.
		int id = shadowOf(widgets).createWidget(Widget.class, R.layout.layout_widget);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.app_icon).performClick();
		// If the click started nothing, getNextStartedActivity gives null and the next line fails
		// with a NullPointerException rather than an assertion message.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void wallpaperScalesItsImageToTheSurface() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 300, 500);
		// getDeclaredField searches only the engine's own class, so mBitmapBackground must be
		// declared there; renaming or moving that field breaks this test.
		Field f = engine.getClass().getDeclaredField("mBitmapBackground");
		f.setAccessible(true);
		Bitmap background = (Bitmap) f.get(engine);
		assertEquals(300, background.getWidth());
		assertEquals(500, background.getHeight());
	}
}
