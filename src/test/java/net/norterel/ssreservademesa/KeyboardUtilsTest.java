/*
 * Sends a real back-key press from the instrumentation thread into the questionnaire screen and
 * checks that the screen asks before leaving instead of finishing.
 */
package net.norterel.ssreservademesa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.utils.KeyboardUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

/**
 * KeyboardUtils needs a test thread apart from the main one, as waitForIdleSync asks. On SDK 35
 * Instrumentation injects keys through InputManagerGlobal, which Robolectric leaves unshadowed (the
 * keys went nowhere); the shadow below hands them to Robolectric's own window dispatch.
 */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = KeyboardUtilsTest.EntregaDeTeclas.class)
public class KeyboardUtilsTest extends TestBase {

	/**
	 * Only injectInputEvent is replaced. The mode argument is ignored, and the event goes through
	 * ShadowUiAutomation, whose result becomes the injection's result.
	 */
	@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
	public static class EntregaDeTeclas extends ShadowInputManagerGlobal {
		@Implementation
		protected boolean injectInputEvent(InputEvent evento, int modo) {
			return ShadowUiAutomation.injectInputEvent(evento);
		}
	}

	@Test
	public void pressBackChegaAoQuestionarioQuePerguntaAntesDeSair() throws Exception {
		QuestionarioLoader.load(app);
		Instrumentation inst = InstrumentationRegistry.getInstrumentation();
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context rather than from another activity.
		Intent i = new Intent(app, QuestionarioActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		QuestionarioActivity a = (QuestionarioActivity) inst.startActivitySync(i);
		// The questionnaire opens with a dialog. Its negative button is pressed on the main
		// thread, as view calls require, so that the back key reaches the screen itself.
		inst.runOnMainSync(() -> ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		new KeyboardUtils(inst, a).pressBack();
		assertEquals("Questionário: Deseja cancelar e sair do questionário?", textoDoDialogo());
		assertFalse(a.isFinishing());
	}
}
