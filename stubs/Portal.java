// Stand-in for the IPTV portal, on port 1234 of this machine: answers player_api.php with 200
// for the one account that it was started with, and 401 otherwise.
// By hand: java stubs/Portal.java USER PASS
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Portal {
    public static HttpServer start(String user, String pass) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 1234), 0);
        s.createContext("/player_api.php", x -> {
            Map<String, String> q = new HashMap<>();
            String raw = x.getRequestURI().getRawQuery();
            for (String p : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = p.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            boolean ok = user.equals(q.get("username")) && pass.equals(q.get("password"));
            x.sendResponseHeaders(ok ? 200 : 401, -1);
            x.close();
        });
        s.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        start(args[0], args[1]);
    }
}
