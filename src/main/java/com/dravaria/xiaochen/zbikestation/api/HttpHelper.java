/*
 * Wraps Apache commons-httpclient for the app's server calls: each request gets a fresh HttpClient
 * from createBaseClient with fixed timeouts, retry and proxy settings, plus a fixed set of request
 * headers. A cookie string and a User-Agent are kept in static fields and shared by every request.
 * doMultipartPost saves the cookies returned by a successful post, and later doGet and
 * downloadFile calls send them back. The first createClient call registers an https Protocol whose
 * sockets trust only a certificate bundled in the app assets; after that, the registration applies
 * process-wide to any client.
 */
package com.dravaria.xiaochen.zbikestation.api;

import android.os.Build;

import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.AppDownloadInfo;
import com.dravaria.xiaochen.zbikestation.utils.AppException;
import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Stateless apart from the static cookie, User-Agent and registration flag, which all calls share
 * without synchronization.
 */
public class HttpHelper {

    // 连接超时时间
    private final static int CONNECT_TIMEOUT_MS = 20000;
    // 读取服务端数据的超时时间
    private final static int SO_TIMEOUT_MS = 20000;
    /**
     * DEFAULT_FLAG of 1 makes certsLoaded start as true, and createClient reads true as "https
     * registration still pending".
     */
    private static final int DEFAULT_FLAG = 1;


    // cookie信息
    private static String cookies;
    // user_agent信息
    private static String userAgent;

    // 只加载证书一次
    private static boolean certsLoaded = DEFAULT_FLAG == 1 ? true : false;

    /**
     * The empty string is then sent as the Cookie header on later requests until a successful
     * doMultipartPost stores new cookies.
     */
    public static void clearCookies() {
        cookies = "";
    }

    private static String getCookie(AppContext appContext) {
        if (cookies != null && cookies == "") {
        }
        return cookies;
    }

    /**
     * Built on first use and cached in the static field; for example, versionName 1.2, versionCode
     * 5, release 9 and model X give "topit/1.2_5/Android/9/X".
     */
    private static String buildUserAgent(AppContext appContext) {
        if (userAgent == null || userAgent == "") {
            userAgent = "topit" + "/" + appContext.getPackageInfo().versionName + "_" + appContext.getPackageInfo().versionCode + "/Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
        }
        return userAgent;
    }

    /**
     * A new client is made per call, so connections and cookie state are not pooled across
     * requests; only the static cookie string carries over.
     */
    private static HttpClient createBaseClient() {
        HttpClient httpClient = new HttpClient();
        // 设置HttpClient接收Cookie,使用浏览器兼容的策略
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        // The default handler retries a failed method up to three times, but not requests whose
        // body was already sent.
        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
        // 设置连接超时时间和读取服务端数据的超时时间
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(CONNECT_TIMEOUT_MS);
        httpClient.getHttpConnectionManager().getParams().setSoTimeout(SO_TIMEOUT_MS);
        httpClient.getParams().setContentCharset("UTF-8");
        // 使用JVM的代理设置(http.proxyHost/http.proxyPort)，HttpURLConnection本身已遵循
        if (System.getProperty("http.proxyHost") != null) {
            // Integer.getInteger falls back to 80 when http.proxyPort is absent or not a number.
            httpClient.getHostConfiguration().setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
        }
        return httpClient;
    }

    /**
     * Only the first call runs registerSslProtocol, because the flag is cleared before
     * registering; later calls just build a base client, and the registration stays in effect for
     * all clients.
     */
    public static HttpClient createClient(AppContext appContext) {
        if (certsLoaded) {
            certsLoaded = false;
            registerSslProtocol(appContext);
        }
        return createBaseClient();
    }

    /**
     * Every checked exception is printed and swallowed, so a failure before registerProtocol
     * leaves the earlier https handling in place and callers are not told.
     */
    private static void registerSslProtocol(AppContext appContext) {
        try {
            // 初始化信任库
            InputStream certFile = appContext.getAssets().open("hylvdaoserver.crt");
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate cert = factory.generateCertificate(certFile);
            // An empty PKCS12 store from the "BC" provider is loaded with null arguments to
            // initialize it in memory, then holds the single asset certificate as a trusted entry.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("lvdaoserver", cert);

            // Registering under "https" replaces the global scheme mapping, so every later
            // commons-httpclient request to an https URL, including those from createBaseClient
            // clients, goes through this factory.
            Protocol httpsProtocol = new Protocol("https", new TrustSocketFactory(keyStore), ApiEndpoints.HTTPS_PORT);
            Protocol.registerProtocol("https", httpsProtocol);
            certFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds TLS sockets whose server chains must validate against the supplied key store instead
     * of the system trust store.
     */
    private static class TrustSocketFactory implements ProtocolSocketFactory {
        /**
         * Initialized at declaration, so a NoSuchAlgorithmException from getInstance surfaces from
         * the constructor, which declares it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustSocketFactory(KeyStore keyStore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // No key managers are passed to init, so no client certificate is offered.
            tmf.init(keyStore);
            // 创建SSLContext
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port,
                                   InetAddress clientAddress, int clientPort) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(host, port,
                    clientAddress, clientPort);
        }

        @Override
        public Socket createSocket(final String host, final int port,
                                   final InetAddress localAddress, final int localPort,
                                   final HttpConnectionParams params) throws IOException,
                UnknownHostException, ConnectTimeoutException {
            // commons-httpclient calls this overload with the connection manager's parameters,
            // which createBaseClient sets to a 20000 ms connect timeout.
            if (params == null) {
                throw new IllegalArgumentException("Parameters may not be null");
            }
            int timeout = params.getConnectionTimeout();
            SocketFactory socketfactory = sslContext.getSocketFactory();
            // A timeout of 0 means no limit, so the socket factory connects directly and may block
            // indefinitely.
            if (timeout == 0) {
                return socketfactory.createSocket(host, port, localAddress,
                        localPort);
            } else {
                // Creating the socket unconnected lets connect take the timeout; with 20000 ms, an
                // unreachable host raises an IOException after about 20 seconds.
                Socket socket = socketfactory.createSocket();
                InetSocketAddress localaddr = new InetSocketAddress(localAddress,
                        localPort);
                InetSocketAddress remoteaddr = new InetSocketAddress(host, port);
                socket.bind(localaddr);
                socket.connect(remoteaddr, timeout);
                return socket;
            }
        }

    }

    /**
     * Sets the per-method read timeout to CONNECT_TIMEOUT_MS, which equals SO_TIMEOUT_MS, and
     * sends a fixed Host header whatever host the url names.
     */
    private static GetMethod newGetMethod(String url,String cookie,String userAgent) {
        GetMethod httpGet = new GetMethod(url);
        httpGet.getParams().setSoTimeout(CONNECT_TIMEOUT_MS);
        httpGet.setRequestHeader("Host","203.0.113.10:8080");
        httpGet.setRequestHeader("Connection","Keep-Alive");
        httpGet.setRequestHeader("Cookie",cookie);
        httpGet.setRequestHeader("User-Agent",userAgent);

        return httpGet;
    }

    private static PostMethod newPostMethod(String url,String cookie,String userAgent) {
        PostMethod httpPost = new PostMethod(url);
        httpPost.getParams().setSoTimeout(CONNECT_TIMEOUT_MS);
        httpPost.setRequestHeader("Host","203.0.113.10:8080");
        httpPost.setRequestHeader("Connection","Keep-Alive");
        httpPost.setRequestHeader("Cookie",cookie);
        httpPost.setRequestHeader("User-Agent",userAgent);

        return httpPost;
    }

    private static String buildUrl(String url, Map<String, Object> params) {
        StringBuilder strBuilder = new StringBuilder(url);
        if (strBuilder.indexOf("?") < 0) {
            strBuilder.append('?');
        }
        for (String key : params.keySet()) {
            strBuilder.append('&').append(key).append('=').append(String.valueOf(params.get(key)));
        }
        return strBuilder.toString().replace("?&", "?");
    }

    /**
     * Sends the shared cookies, throws an HTTP AppException for any status other than 200, and
     * removes ASCII control characters from the body before returning it.
     */
    public static String doGet(final AppContext appContext, String url) throws AppException {
        String cookies = getCookie(appContext);
        String userAgent = buildUserAgent(appContext);
        HttpClient httpClient = null;
        GetMethod httpGet = null;
        String responseBody = "";
        try {
            // Uses the base client, so this path does not itself register the bundled-certificate
            // https protocol.
            httpClient = createBaseClient();
            httpGet = newGetMethod(url, cookies, userAgent);
            int statusCode = httpClient.executeMethod(httpGet);
            // A 3xx or 404 is treated as an error here, just like a 5xx.
            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.getAppHttpException(statusCode);
            }

            responseBody = httpGet.getResponseBodyAsString();
        } catch (HttpException e) {
            // 发生致命的异常，可能是协议不对或者返回的内容有问题
            e.printStackTrace();
            throw AppException.getAppHttpException(e);
        } catch (IOException e) {
            // 发生网络异常
            e.printStackTrace();
            throw AppException.getAppNetworkException(e);
        } finally {
            if (httpGet != null) {
                httpGet.releaseConnection();
            }
        }
        // 去掉响应中的控制字符
        responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
        return responseBody;
    }

    public static String uploadFile(AppContext appContext, String url, String fileFormName, File file) {
        String cookies = getCookie(appContext);
        String userAgent = buildUserAgent(appContext);
        HttpClient httpClient = null;
        PostMethod httpPost = null;
        httpClient = createBaseClient();
        httpPost = newPostMethod(fileFormName, cookies, userAgent);

        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        return null;
    }

    /**
     * Converts each param to a UTF-8 StringPart and each file to a FilePart keyed by its form
     * field name, posts them as multipart/form-data, and returns the control-stripped body.
     */
    public static String doMultipartPost(final AppContext appContext, String url,
                                     Map<String, Object> params, Map<String, File> files) throws AppException{
        String cookies = getCookie(appContext);
        String userAgent = buildUserAgent(appContext);

        // The array is sized exactly to the two map sizes, and a null map counts as zero, so an
        // empty multipart body is possible.
        int length = (params == null ? 0 : params.size())
                + (files == null ? 0 : files.size());
        Part[] parts = new Part[length];
        int i = 0;
        if (params != null)
            for (String name : params.keySet()) {
                parts[i++] = new StringPart(name, String.valueOf(params.get(name)),
                        "UTF-8");
            }
        if (files != null)
            for (String file : files.keySet()) {
                try {
                    // FilePart opens the file eagerly, so a missing file fails here with an IO
                    // AppException before any connection is made.
                    parts[i++] = new FilePart(file, files.get(file));
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    throw AppException.getAppIOException(e1);
                }
            }

        HttpClient httpClient = null;
        PostMethod httpPost = null;
        String responseBody = "";
        try {
            // The first multipart post triggers the one-time https registration.
            httpClient = createClient(appContext);
            httpPost = newPostMethod(url, cookies, userAgent);
            httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost
                    .getParams()));
            int statusCode = httpClient.executeMethod(httpPost);
            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.getAppHttpException(statusCode);
            } else if (statusCode == HttpStatus.SC_OK) {
                // The client is fresh, so its state holds only cookies received during this
                // exchange.
                Cookie[] tmpcookies = httpClient.getState().getCookies();
                String tmpcookies_string = "";
                for (Cookie ck : tmpcookies) {
                    tmpcookies_string += ck.toString() + ";";
                }
                // 保存cookie
                if (appContext != null && tmpcookies_string!="") {
                    // Each cookie is appended with a trailing ";", giving for example "a=1;b=2;".
                    // When none are received, the previous value is kept.
                    HttpHelper.cookies = tmpcookies_string;
                }
            }
            responseBody = httpPost.getResponseBodyAsString();
        } catch (HttpException e) {
            // 发生致命的异常，可能是协议不对或者返回的内容有问题
            e.printStackTrace();
            throw AppException.getAppHttpException(e);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("TEST", "sdsd", e);
            // 发生网络异常
            throw AppException.getAppNetworkException(e);
        } finally {
            // 释放连接
            httpPost.releaseConnection();
        }
        // \p{Cntrl} matches ASCII 0x00–0x1F and 0x7F, so newlines and tabs inside the payload are
        // removed as well: "{\"a\":\n1}" becomes "{\"a\":1}".
        responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
        return responseBody;
    }

    /**
     * Callback through which downloadFile reports percent progress and checks for cancellation
     * between chunks.
     */
    public interface ProgressListener {

        /**
         * Only STATE_CANCELLED is compared by downloadFile.
         */
        public final static int STATE_CANCELLED = 1;
        public final static int STATE_PAUSED = 2;

        void progressRate(int rate);

        int getState();

        void setState(int state);
    }

    /**
     * Streams the response to savePath/appName and returns false on cancellation or on a short
     * body. Otherwise it returns whether both streams closed cleanly; HTTP and network failures
     * are thrown as AppException.
     */
    public static boolean downloadFile(final AppContext appContext, AppDownloadInfo appDownloadInfo, ProgressListener progressListener) throws AppException{
        String cookies = getCookie(appContext);
        String userAgent = buildUserAgent(appContext);
        HttpClient httpClient = null;
        GetMethod httpGet = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // 关闭流失败时返回false
        boolean streamsClosed = true;

        // Each return inside the try still runs the finally block, which releases the connection
        // and closes both streams.
        try {
            httpClient = createBaseClient();
            httpGet = newGetMethod(appDownloadInfo.getDownloadUrl(), cookies, userAgent);
            int statusCode = httpClient.executeMethod(httpGet);

            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.getAppHttpException(statusCode);
            }

            inputStream = httpGet.getResponseBodyAsStream();

            long length = httpGet.getResponseContentLength();
            File parentFile = new File(appDownloadInfo.getSavePath());
            // mkdir creates only the last path level, so the save directory's parent must already
            // exist.
            if (!parentFile.exists()){
                parentFile.mkdir();
            }
            String fileName = appDownloadInfo.getSavePath() + File.separator + appDownloadInfo.getAppName();

            File file = new File(fileName);
            fileOutputStream = new FileOutputStream(file);
            // The buffer is 100 KB (102400 bytes), so progress is reported at most once per chunk
            // read.
            byte[] bytes = new byte[1024*100];
            int hasReaded = 0;
            int readed = 0;
            // The cancel state is checked after each read, so the chunk read just before a cancel
            // is not written.
            while ((readed = inputStream.read(bytes)) > 0
                    && progressListener.getState() != ProgressListener.STATE_CANCELLED)
            {
                fileOutputStream.write(bytes, 0, readed);
                hasReaded += readed;
                // The rate is computed from the running total against Content-Length: with length
                // 204800, the first 102400-byte chunk reports 50.
                progressListener.progressRate((int) ((hasReaded / (float) length) * 100));

            }

            if (progressListener.getState() == ProgressListener.STATE_CANCELLED){
                return false;
            }
            // 连接中断时输入流提前结束，不完整的文件不算下载成功
            if (length >= 0 && hasReaded < length) {
                // A length of -1 means Content-Length was unknown, so completeness is not checked
                // in that case.
                return false;
            }
        }catch (HttpException e) {
            e.printStackTrace();
            throw AppException.getAppHttpException(e);
        }catch (IOException e) {
            e.printStackTrace();
            throw AppException.getAppNetworkException(e);
        }finally {
            // The input stream and the output stream are closed in separate try blocks, so a
            // failure on one still lets the other close.
            httpGet.releaseConnection();
            // 输入流关闭失败时仍关闭输出流
            try {
                if ( inputStream != null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                streamsClosed = false;
            }
            try {
                if ( fileOutputStream != null){
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                streamsClosed = false;
            }
        }

        // True only when the download finished and both closes succeeded.
        return streamsClosed;
    }

}
