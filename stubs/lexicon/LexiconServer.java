/*
 * Stand-in for the lexicon REST API (http://api.lexicon-{en,es,pt}.example/2.0/), which can't be
 * had here. It answers the app's synonym, antonym, definition, pronunciation and config requests
 * from words.txt and config.properties beside this file, taking the language from the Host header.
 * Run alone from the project root (port 80 needs root): java stubs/lexicon/LexiconServer.java
 */
package lexicon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class LexiconServer {

    static final String DIR = "stubs/lexicon/";
    /** The config params and the retired User-Agents; a test may change them. */
    public static final Properties settings = new Properties();
    static final List<String[]> words = new ArrayList<>();
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        if (!start()) {
            System.err.println("Something already listens on 127.0.0.1:80");
        }
    }

    /** Starts the server; false when something already listens on 127.0.0.1:80. */
    public static synchronized boolean start() throws IOException {
        if (server != null) {
            return true;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return false;
        }
        try (FileReader reader = new FileReader(DIR + "config.properties")) {
            settings.load(reader);
        }
        for (String line : Files.readAllLines(Paths.get(DIR + "words.txt"))) {
            if (!line.startsWith("#")) {
                words.add(line.split("\\|", 4));
            }
        }
        server.createContext("/", LexiconServer::handle);
        server.start();
        return true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String lang = host.replaceAll("^api\\.lexicon-([a-z]+)\\.example.*$", "$1");
        String[] path = exchange.getRequestURI().getPath().split("/", 4);
        String kind = path.length == 4 && path[1].equals("2.0") ? path[2] : "";
        String word = path.length == 4 ? path[3] : "";
        int status = 200;
        String body;
        if (kind.equals("config")) {
            String agent = exchange.getRequestHeaders().getFirst("User-Agent");
            if (Arrays.asList(settings.getProperty("retired", "").split(",")).contains(agent)) {
                status = 410;
            }
            body = config(word.split(","));
        } else if (word.isEmpty() || !Arrays.asList("synonym", "antonym", "definition", "pronunciation").contains(kind)) {
            status = 400;
            body = "";
        } else if (values(lang, word, kind.equals("pronunciation") ? "audio" : null).isEmpty()) {
            status = 404;
            body = "";
        } else if (kind.equals("pronunciation")) {
            body = "{\"mp3\":" + quote("http://" + host + "/2.0/audio/" + word + ".mp3") + "}";
        } else {
            body = entry(lang, word, kind);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The results of the word: groups for synonym and antonym, strings for definition. */
    static String entry(String lang, String word, String kind) {
        List<String> results = new ArrayList<>();
        for (String value : values(lang, word, kind)) {
            results.add(kind.equals("definition") ? quote(value) : array(value.split(",")));
        }
        String json = "{\"has_pronunciation\":" + !values(lang, word, "audio").isEmpty()
                + ",\"results\":[" + String.join(",", results) + "]";
        List<String> sentences = new ArrayList<>();
        for (String value : values(lang, word, "sentence")) {
            String[] parts = value.split("\\|", 3);
            sentences.add("{\"sentence\":" + quote(parts[0]) + ",\"book\":" + quote(parts[1])
                    + ",\"author\":" + quote(parts[2]) + "}");
        }
        if (!sentences.isEmpty()) {
            json += ",\"sentences\":[" + String.join(",", sentences) + "]";
        }
        return json + "}";
    }

    static String config(String[] names) {
        List<String> rows = new ArrayList<>();
        for (String name : names) {
            if (settings.containsKey(name)) {
                rows.add("{\"param\":" + quote(name) + ",\"value\":" + quote(settings.getProperty(name)) + "}");
            }
        }
        return "[" + String.join(",", rows) + "]";
    }

    /** The values of the word's lines of that kind (any kind when null). */
    static List<String> values(String lang, String word, String kind) {
        List<String> found = new ArrayList<>();
        for (String[] line : words) {
            if (line[0].equals(lang) && line[1].equals(word) && (kind == null || line[2].equals(kind))) {
                found.add(line[3]);
            }
        }
        return found;
    }

    static String array(String[] items) {
        List<String> quoted = new ArrayList<>();
        for (String item : items) {
            quoted.add(quote(item));
        }
        return "[" + String.join(",", quoted) + "]";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
