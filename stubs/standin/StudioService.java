/* Stand-in for the studio's BD-Live service (see README): HTTPS on this machine with a keystore made
 * by keytool, answering the Xlet's BootLoader request with an update description built from the
 * files of a folder, which it also serves. Its options set the answer. */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StudioService {
    /** Option names with their defaults; a value is given as --name value. */
    private static final String[][] OPTIONS = {
        {"port", "8443"},
        {"files", "stubs/update"},        // the update: *.bumf is the manifest, *.busf the signature
        {"status", "100"},                // the status code in the answer
        {"http", "200"},                  // the HTTP status of the answer
        {"delay", "0"},                   // seconds before answering
        {"cards", "updateInfo,download,storage,tryAgain"},
        {"playlist", "1"},
        {"target-title", "2"},
        {"folder", ""},                   // put before each local storage name
        {"fail-downloads", "0"},          // how many file requests fail first
        {"rate", "0"},                    // bytes a second the files are sent at; 0 is no limit
        {"keystore", "target/studio.jks"},
    };
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start(args);
    }

    public static synchronized void start(String[] args) throws Exception {
        final String[] v = DiscPlayer.options(OPTIONS, args);
        File keystore = new File(v[11]);
        if (!keystore.exists()) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "studio", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore", keystore.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            keys.load(in, "changeit".toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        stop();
        server = HttpsServer.create(new InetSocketAddress("localhost", Integer.parseInt(v[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final File folder = new File(v[1]);
        final int[] failures = {Integer.parseInt(v[9])};
        server.createContext("/BDLiveServices/Service.asmx/BootLoader", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                System.out.println("Studio: BootLoader request " + body);
                try {
                    Thread.sleep(1000L * Integer.parseInt(v[4]));
                } catch (InterruptedException e) {
                    return;
                }
                String files = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
                StringBuffer answer = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
                answer.append("<update targetTitle=\"" + v[7] + "\" minimumRequiredSizeInBytes=\"0\">\n");
                answer.append("<statusCode id=\"" + v[2] + "\"/>\n");
                answer.append("<cards playlistId=\"" + v[6] + "\">\n");
                String[] cards = {"updateInfo", "download", "storage", "tryAgain"};
                for (int i = 0; i < cards.length; i++) {
                    boolean on = Arrays.asList(v[5].split(",")).contains(cards[i]);
                    answer.append("<" + cards[i] + "Card value=\"" + on + "\"/>\n");
                }
                answer.append("</cards>\n");
                File[] update = folder.listFiles();
                Arrays.sort(update);
                // Resources first: every file after the bumf tag counts as the manifest.
                String[] kinds = {"resource", "bumf", "busf"};
                for (int k = 0; k < kinds.length; k++) {
                    if (k > 0) {
                        answer.append("<" + kinds[k] + ">\n");
                    }
                    for (int i = 0; i < update.length; i++) {
                        String name = update[i].getName();
                        boolean kind = k == 0 ? !name.endsWith(".bumf") && !name.endsWith(".busf") : name.endsWith("." + kinds[k]);
                        if (kind) {
                            answer.append("<" + kinds[k] + "File uri=\"" + files + name + "\" fileSizeInBytes=\""
                                    + update[i].length() + "\" localStorage=\"" + v[8] + name + "\"/>\n");
                        }
                    }
                    if (k > 0) {
                        answer.append("</" + kinds[k] + ">\n");
                    }
                }
                answer.append("</update>\n");
                send(exchange, Integer.parseInt(v[3]), answer.toString().getBytes("UTF-8"), 0);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
                synchronized (failures) {
                    if (failures[0] > 0 || !file.isFile()) {
                        failures[0]--;
                        System.out.println("Studio: failed " + exchange.getRequestURI());
                        send(exchange, 500, new byte[0], 0);
                        return;
                    }
                }
                System.out.println("Studio: sending " + exchange.getRequestURI());
                send(exchange, 200, java.nio.file.Files.readAllBytes(file.toPath()), Integer.parseInt(v[10]));
            }
        });
        server.start();
        System.out.println("Studio: BD-Live service on https://localhost:" + v[0]);
    }

    private static void send(HttpExchange exchange, int status, byte[] data, int rate) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        try {
            int chunk = rate > 0 ? Math.max(1, rate / 10) : Math.max(1, data.length);
            for (int sent = 0; sent < data.length; sent += chunk) {
                out.write(data, sent, Math.min(chunk, data.length - sent));
                out.flush();
                if (rate > 0) {
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
