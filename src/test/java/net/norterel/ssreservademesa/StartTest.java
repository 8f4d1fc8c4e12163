package net.norterel.ssreservademesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

/**
 * The start: opens the launcher activity that the manifest declares, as the phone would, and
 * writes what it shows to target/screenshots/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	public static File screenshot(Activity activity, String nome) throws Exception {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + nome + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void launcherShowsLoginScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(LoginActivity.class, launcher);
		TextView titulo = (TextView) activity.findViewById(R.id.title_text);
		assertEquals(context.getString(R.string.app_name), titulo.getText().toString());
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.txtLoginActivityDataExpiracao)).getText().toString());
		assertTrue(activity.findViewById(R.id.editLoginUsuario).isShown());
		assertTrue(activity.findViewById(R.id.editLoginSenha).isShown());
		assertTrue(activity.findViewById(R.id.btnLoginExecutar).isShown());
		assertTrue(screenshot(activity, "login").length() > 0);
	}

	@Test
	public void modeloTR71TemOsTextosMaiores() {
		ShadowBuild.setModel("TR71");
		((SSRestoAndroidApp) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(30, SSRestoAndroidApp.getTextSizeTitle());
		assertEquals(26, SSRestoAndroidApp.getTextSizeBody());
		assertEquals(26, SSRestoAndroidApp.getTextSizeButton());
	}
}
