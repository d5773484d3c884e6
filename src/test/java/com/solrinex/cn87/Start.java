package com.solrinex.cn87;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the server replacement, then the app from its launcher under
 * Robolectric through to the main screen, whose visible text it prints and whose picture it saves
 * in target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppHarness {
	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		settle(1500);
		View v = main.getWindow().getDecorView();
		System.out.println("=== main screen ===\n" + text(v));
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
