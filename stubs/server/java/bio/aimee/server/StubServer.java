/*
 * Stand-in for the app's own REST server, which can't be had here: a small working server, in
 * memory, written from the app's Retrofit services (data/net/api/services) and the JSON names of
 * its models. Not the real server's code.
 */
package bio.aimee.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer extends NanoHTTPD {

    public static final String PREFIX = "/api/v1/";

    public interface Handler {
        Object handle(Req req) throws IOException;
    }

    /** Answers the request with the given HTTP status and {"error": message}. */
    public static class ApiException extends RuntimeException {
        final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Route {
        String method;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        Handler handler;
    }

    static final Gson GSON = new GsonBuilder().create();

    private final List<Route> mRoutes = new ArrayList<>();
    public final Store store;
    final File mUploads;
    final String mBaseUrl;

    public StubServer(int port, File dataDir) throws IOException {
        super("127.0.0.1", port);
        mBaseUrl = "http://127.0.0.1:" + port + "/";
        mUploads = Files.createTempDirectory("aimee-uploads").toFile();
        store = new Store(new Data(dataDir));
        Endpoints.register(this);
    }

    /** Registers a handler for a path of the app's services, e.g. "user/{user_id}/bio". */
    public void route(String method, String path, Handler handler) {
        Route route = new Route();
        route.method = method;
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            route.names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        route.pattern = Pattern.compile((path.startsWith("/") ? "" : PREFIX) + regex);
        route.handler = handler;
        mRoutes.add(route);
    }

    /** The address at which an uploaded file is served back. */
    String upload(File file, String name) throws IOException {
        String stored = System.nanoTime() + "_" + new File(name == null ? "file" : name).getName();
        Files.copy(file.toPath(), new File(mUploads, stored).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return mBaseUrl + "uploads/" + stored;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            if (uri.startsWith("/uploads/")) {
                File file = new File(mUploads, new File(uri.substring(9)).getName());
                if (!file.isFile()) throw new ApiException(404, "Not found");
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new FileInputStream(file), file.length());
            }
            Map<String, String> files = new HashMap<>();
            Method method = session.getMethod();
            if (method == Method.POST || method == Method.PUT) session.parseBody(files);
            for (Route route : mRoutes) {
                Matcher m = route.pattern.matcher(uri);
                if (!route.method.equals(method.name()) || !m.matches()) continue;
                Req req = new Req(this, session, files);
                for (int i = 0; i < route.names.size(); i++) {
                    req.path.put(route.names.get(i), m.group(i + 1));
                }
                Object result;
                synchronized (store) {
                    store.viewer = store.userByToken(req.param("token"));
                    result = route.handler.handle(req);
                }
                return json(Response.Status.OK, result == null ? new HashMap<>() : result);
            }
            throw new ApiException(404, "Not found: " + method + " " + uri);
        } catch (ApiException e) {
            return json(Response.Status.lookup(e.status), Map.of("error", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return json(Response.Status.INTERNAL_ERROR, Map.of("error", String.valueOf(e.getMessage())));
        }
    }

    private Response json(Response.Status status, Object body) {
        return newFixedLengthResponse(status, "application/json", GSON.toJson(body));
    }

    /** Starts the server on the port of the app's api.url setting (or the first argument). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(bio.aimee.aimee.BuildConfig.API_URL).getPort();
        StubServer server = new StubServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Stand-in API server on " + server.mBaseUrl);
    }
}
