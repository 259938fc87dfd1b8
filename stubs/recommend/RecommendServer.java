// Stand-in for the recommend and update servers (recommend.example, mobileapp.example and
// updates.example), which can't be had here: serves the files of a folder by the request's path,
// with 404 for what it lacks. Run: java stubs/recommend/RecommendServer.java PORT [FOLDER]
// (FOLDER defaults to stubs/recommend/files). The app reaches it as the JVM's proxy
// (http.proxyHost / https.proxyHost = 127.0.0.1, http.proxyPort / https.proxyPort = PORT): plain
// requests are answered at once; a CONNECT for HTTPS is answered over TLS with a certificate for
// those hosts, which keytool makes on the first start in target/recommend-tls.p12 (password
// "stand-in"), the trust store that the tests name.
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class RecommendServer {
    static final String STORE = "target/recommend-tls.p12";
    static final char[] PASSWORD = "stand-in".toCharArray();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/recommend/files").toAbsolutePath().normalize();
        SSLContext tls = tls();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("serving " + root + " on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket, root, tls)).start();
        }
    }

    static SSLContext tls() throws Exception {
        if (!new File(STORE).exists()) {
            new File(STORE).getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-keystore", STORE, "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                    "-alias", "recommend", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=recommend.example",
                    "-ext", "SAN=dns:recommend.example,dns:mobileapp.example,dns:updates.example").inheritIO().start();
            if (keytool.waitFor() != 0)
                throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(STORE))) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    static void serve(Socket socket, Path root, SSLContext tls) {
        try (Socket plain = socket) {
            String[] request = readHead(plain.getInputStream()).split(" ");
            if (request.length < 2)
                return;
            if (request[0].equals("CONNECT")) {
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                plain.getOutputStream().flush();
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false)) {
                    secure.setUseClientMode(false);
                    request = readHead(secure.getInputStream()).split(" ");
                    answer(secure.getOutputStream(), root, request[1]);
                }
            } else {
                answer(plain.getOutputStream(), root, request[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads a request's head byte by byte, so that nothing after it is taken; returns its first line. */
    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            if (c == '\n' && head.toString().endsWith("\r\n\r\n"))
                break;
        }
        return head.toString().split("\r\n")[0];
    }

    static void answer(OutputStream out, Path root, String target) throws IOException {
        Path file = root.resolve(URI.create(target).getPath().substring(1)).normalize();
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
            out.write(body);
        } else {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
        }
        out.flush();
    }
}
