/*
 * Performs HTTP GET requests against a configured server on port 8682 and reports each outcome as
 * an HttpCheckStatus holding a numeric code, a message, the body and the elapsed milliseconds.
 * Relative paths are expanded with a prefix built from the configured server name. The main urlGet
 * then checks connectivity, optionally pings the server, and runs the request with Apache
 * HttpClient. The other urlGet overloads call that method directly, and serverActive reaches it
 * through the String overload. The static urlOk and urlResult fields are shared by all callers and
 * are overwritten by each request that reaches the network step.
 */
package net.norterel.ssreservademesa.webservices;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import net.norterel.ssreservademesa.SSRestoAndroidApp;
import net.norterel.ssreservademesa.utils.ConfiguracoesUtils;
import net.norterel.ssreservademesa.parent.SSAlertDialog;
import net.norterel.ssreservademesa.utils.NetworkChecker;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class HttpUtils {
    /**
     * Set to true only when the last request that reached the network got status 200, and reset to
     * false before each such request.
     */
    public static boolean urlOk = false;
    /**
     * Body of the last 200 response, decoded as ISO-8859-1, or empty.
     */
    public static String urlResult = "";

    // Ping Test
    public static boolean ping(String host) {
        boolean r = false;
        final String TAG = "PING()";

        try {
            // Resolves the host, then asks isReachable with a 3000 ms limit; an unknown host or an
            // I/O failure yields false instead of throwing.
            InetAddress inet = InetAddress.getByName(host);
            Log.i(TAG, "Nome do Host .. : "
                    + inet.getHostName());
            Log.i(TAG, "Endereço ...... : "
                    + inet.getHostAddress());
            boolean sucess = inet.isReachable(3000);
            Log.i(TAG, "Encontrado? ... : " + (sucess ? "S":"N"));
            r = sucess;
        } catch (UnknownHostException e) {
            Log.e(TAG, "Host \"" + host + "\" desconhecido");
            r = false;
        } catch (IOException e) {
            Log.e(TAG, "Impossível efetuar ping para \"" + host + "\"");
            r = false;
        }
        return r;
    }

    /**
     * Encodes as UTF-8 form data, so "a b" becomes "a+b"; if the encoding call throws, the input
     * is returned unchanged.
     */
    public static String urlEncodeParam(String param) {
        String r = param;
        try {
            r = URLEncoder.encode(param, "UTF-8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return r;
    }

//region URLs

    public static String urlGetServidorNome() {
        // Read from stored configuration on every call rather than cached.
        return ConfiguracoesUtils.getConfig_Servidor(SSRestoAndroidApp.getAppContext());
    }

    public static String urlGetPorta() {
        return "8682";
    }

    public static String urlGetPrefixo() {
        return "http://" +
                urlGetServidorNome() +
                ":" +
                urlGetPorta();
    }

//endregion

//region GET

    public static int milisegundos(DateTime ini, DateTime fim) {
        int r = 0;
        // Counts only when fim is not before ini and both fall on the same calendar day; otherwise
        // the result is 0. Example: ini at 10:00:00.000 and fim at 10:00:01.500 give 1500.
        if (fim.isAfter(ini) || fim.isEqual(ini)) {
            int days = Days.daysBetween(new LocalDate(ini), new LocalDate(fim)).getDays();

            if (days == 0) {
                r = fim.getMillisOfDay() - ini.getMillisOfDay();
            }
        }
        return r;
    }

    /**
     * Fills the given httpCheckStatus, or a new one when null, with one of five codes: 4 for no
     * network, 3 for a failed ping, 0 for success, 1 for a non-200 status and 2 for an I/O error,
     * and returns it.
     */
    public static HttpCheckStatus urlGet(Context c, String url, int timeOut, HttpCheckStatus httpCheckStatus, boolean pingBefore) {
        HttpCheckStatus r = null;
        // Permitting everything keeps StrictMode from rejecting the blocking network call on
        // whichever thread calls this.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Start time for every elapsed value, taken as the difference of milliseconds of the day.
        DateTime dti = new DateTime();

        if (httpCheckStatus == null) {
            httpCheckStatus = new HttpCheckStatus();
        }

        // Verifica se não é uma url completa, se não for adiciona o servidor
        if (url.startsWith("/") || (!url.startsWith("http") && !url.startsWith(urlGetServidorNome()))) {
            if (url.startsWith("/")) {
                url = urlGetPrefixo() + url;
            } else {
                url = urlGetPrefixo() + "/" + url;
            }
        }

        // Testa se o PING está ok?
        if (!NetworkChecker.connected()) {
            // With no network, the ping and the request are both skipped.
            httpCheckStatus.setValues(4, "Erro:\nNenhuma rede encontrada", "", new DateTime().getMillisOfDay() - dti.getMillisOfDay());
        } else if (pingBefore && !ping(urlGetServidorNome())) {
            // The ping runs only when requested, and it targets the configured server rather than
            // the host in url.
            httpCheckStatus.setValues(3, "Erro:\nServidor não encontrado", "", new DateTime().getMillisOfDay() - dti.getMillisOfDay());
        } else {
            // Cleared first, so a failed request leaves urlOk false and urlResult empty.
            urlOk = false;
            urlResult = "";

            // Out-of-range timeouts fall back to one minute: 0 or 150000 become 60000, while 30000
            // is kept.
            if (timeOut <= 0 || timeOut >= (1000 * 60 * 2))
                timeOut = (1000 * 60);

            // Create an HTTP client
            HttpParams httpParameters = new BasicHttpParams();
            // The same limit applies to connecting and to waiting on socket reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            // Prepare a request object
            StringBuilder uriBuilder = new StringBuilder(url);
            HttpGet request = new HttpGet(uriBuilder.toString());

            // Execute the request
            HttpResponse response;
            try {
                response = httpClient.execute(request);
                int status = response.getStatusLine().getStatusCode();

                // Examine the response status
                if (status == 200) {
                    urlOk = true;
                    // Get hold of the response entity
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The whole body is buffered in memory before decoding.
                    response.getEntity().writeTo(baos);
                    urlResult = baos.toString("ISO-8859-1");
                    httpCheckStatus.setValues(0, "OK", urlResult, new DateTime().getMillisOfDay() - dti.getMillisOfDay());
                } else {
                    // Status code is not 200
                    httpCheckStatus.setValues(1, "Erro:\nNada foi retornado", "", new DateTime().getMillisOfDay() - dti.getMillisOfDay());
                }
            } catch (IOException e) {
                httpCheckStatus.setValues(2, "Erro:\n" + e.getMessage(), "", new DateTime().getMillisOfDay() - dti.getMillisOfDay());
            } finally {
                // Runs whether the request succeeded or threw, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }

        r = httpCheckStatus;
        return r;
    }

    /**
     * Runs the main urlGet with a one-minute timeout and no ping, shows the message in an error
     * dialog for any non-zero status when exibirErro is set, and returns the body, which is empty
     * on failure or when an exception is caught.
     */
    public static String urlGet(Context c, String url, boolean exibirErro) {
        String r = "";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Verifica se não é uma url completa, se não for adiciona o servidor
        if (url.startsWith("/") || (!url.startsWith("http") && !url.startsWith(urlGetServidorNome()))) {
            // The main urlGet applies this expansion again, but the already complete URL starts
            // with "http" and passes through unchanged.
            if (url.startsWith("/")) {
                url = urlGetPrefixo() + url;
            } else {
                url = urlGetPrefixo() + "/" + url;
            }
        }

        try {
            HttpCheckStatus httpCheckStatus = urlGet(c, url, 1000 * 60, null, false);
            if (exibirErro && httpCheckStatus.getStatus() > 0) {
                SSAlertDialog.showErro(c, "Erro Http", httpCheckStatus.getMsg());
            }
            r = httpCheckStatus.getResult();
        } catch (Exception e) {
            Log.e("URLGET", e.getMessage().toString());
        }
        return r;
    }

    public static HttpCheckStatus urlGet(String url) {
        // Uses the application context, a one-minute timeout and no ping; no dialog is shown.
        HttpCheckStatus httpCheckStatus = HttpUtils.urlGet(SSRestoAndroidApp.getAppContext(), url, 1000 * 60, null, false);
        return httpCheckStatus;
    }

//endregion

//region HELLO
    // Servidor ativo?
    public static boolean serverActive(Context c) {
        boolean r = false;
        String s = "";
        try {
            s = HttpUtils.urlGet(c, "/hello", true);
        } catch (Exception e) {
            Log.e("HTTP", e.getMessage());
        }
        // True only when the trimmed body is "hello" in any letter case; any failure leaves an
        // empty string and therefore false.
        if (s.trim().toLowerCase().equalsIgnoreCase("hello"))
            r = true;
        return r;
    }

    public static boolean serverActive(Context c, String dns) {
        boolean r = false;
        String s = "";
        try {
            // Builds the URL from dns and port 8682 directly instead of the configured server
            // name; because it starts with "http", it is not prefixed again.
            s = HttpUtils.urlGet(c, "http://" + dns + ":8682/hello", true);
        } catch (Exception e) {
            Log.e("HTTP", e.getMessage());
        }
        if (s.trim().toLowerCase().equalsIgnoreCase("hello"))
            r = true;
        return r;
    }

//endregion
}
