// Stand-in for the ad-key server at Constants.MainUrl, which no registry serves.
// Run: java stubs/server/AdKeyServer.java PORT  (listens on 127.0.0.1)
// POST Main/Avts_List with {"app_name": NAME} answers flag true and two key pairs made from NAME;
// a request that names no app answers flag false with a message.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdKeyServer {

    public static void main(String[] args) throws Exception {
        Pattern appName = Pattern.compile("\"app_name\"\\s*:\\s*\"([^\"]+)\"");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/Main/Avts_List", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher app = appName.matcher(request);
            String answer;
            if (app.find()) {
                String name = app.group(1);
                answer = "{\"flag\":true,\"message\":\"keys for " + name + "\",\"version\":\"1\",\"data\":["
                        + "{\"banner\":\"" + name + "/banner/1\",\"fullscreen\":\"" + name + "/fullscreen/1\"},"
                        + "{\"banner\":\"" + name + "/banner/2\",\"fullscreen\":\"" + name + "/fullscreen/2\"}]}";
            } else {
                answer = "{\"flag\":false,\"message\":\"no app_name given\",\"version\":\"1\",\"data\":[]}";
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + request + " -> " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Ad-key server on http://127.0.0.1:" + args[0] + "/");
    }
}
