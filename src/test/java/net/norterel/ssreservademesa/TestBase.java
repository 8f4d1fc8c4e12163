package net.norterel.ssreservademesa;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import net.norterel.ssreservademesa.mvc.controler.QuestionarioLoader;
import net.norterel.ssreservademesa.mvc.model.Questionario;
import net.norterel.ssreservademesa.parent.SSToast;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.utils.NetworkChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.RestoServerStub;

/**
 * What the tests share: the stand-in server on 127.0.0.1:8682 (fresh data for each test), a
 * device of an accepted brand with its Wi-Fi connected, the server setting at 127.0.0.1, and the
 * app's own static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

	protected RestoServerStub servidor;
	protected Context app;

	@Before
	public void prepararAmbiente() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowBuild.setManufacturer("Samsung");
		ConfiguracoesUtils.marcaAutorizada = -1;
		ConfiguracoesUtils.equipId = "";
		ConfiguracoesUtils.mesaAtual = "";
		QuestionarioLoader.questionario = new Questionario();
		SSToast.toast = null;
		setRede(true);
		ConfiguracoesUtils.setConfig_ServidorWIFI(app, "127.0.0.1");
		ConfiguracoesUtils.setConfig_ServidorGeral(app, "127.0.0.1");
		servidor = RestoServerStub.start(RestoServerStub.DEFAULT_PORT);
	}

	@After
	public void pararServidor() {
		if (servidor != null) {
			servidor.stop();
		}
	}

	/**
	 * A device with Wi-Fi and no mobile data, its Wi-Fi connected or not, on the
	 * ConnectivityManager that NetworkChecker holds.
	 */
	protected void setRede(boolean conectada) throws Exception {
		Field f = NetworkChecker.class.getDeclaredField("connectivityManager");
		f.setAccessible(true);
		ConnectivityManager cm = (ConnectivityManager) f.get(null);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				conectada ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				conectada ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false,
				NetworkInfo.State.DISCONNECTED));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog ultimoDialogo() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static Dialog ultimoDialogoSimples() {
		return ShadowDialog.getLatestDialog();
	}

	/** Title and message of the latest alert dialog, "title: message". */
	protected static String textoDoDialogo() {
		AlertDialog d = ultimoDialogo();
		if (d == null) {
			return "";
		}
		ShadowAlertDialog s = shadowOf(d);
		return s.getTitle() + ": " + s.getMessage();
	}

	/** Every dialog shown so far sits on a screen's window (one on the application context has no token). */
	protected static void dialogosNumaTela() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertNotNull(shadowOf(d).getTitle() + "", d.getWindow().getAttributes().token);
		}
	}

	/** Clicks a button of the latest alert dialog (DialogInterface.BUTTON_POSITIVE...). */
	protected static void clicarNoDialogo(int botao) {
		ultimoDialogo().getButton(botao).performClick();
		idle();
	}

	/** Text of the latest toast, SSToast's own layout or a plain one. */
	protected static String textoDoToast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return "";
		}
		View v = t.getView();
		if (v != null && v.findViewById(R.id.ssToast_txtMessage) != null) {
			return ((TextView) v.findViewById(R.id.ssToast_txtMessage)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
