/*
 * A stand-in for the school's site, for runs and tests on this machine, which can't reach the real
 * one. It answers only what school-client asks of the site, in the markup that its scrapers read,
 * from the data in stubs/school-data.txt. Plain http on 127.0.0.1.
 *
 * Start from the project's root: java stubs/SchoolServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class SchoolServer {
    static final String LOGIN_PROMPT = "Pro pokračování se přihlaste do systému";

    /** A session: the token3 handed out for its login form, and the student once logged in. */
    static class Session {
        String token;
        String student;
    }

    private final List<String[]> data = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        SchoolServer school = new SchoolServer();
        for (String line : Files.readAllLines(Path.of("stubs", "school-data.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) school.data.add(line.split("\\|", -1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", school::handle);
        server.start();
    }

    /** The records of one kind whose first fields are the given values. */
    private List<String[]> rows(String kind, String... keys) {
        return data.stream().filter(r -> {
            if (!r[0].equals(kind)) return false;
            for (int i = 0; i < keys.length; i++) if (!r[i + 1].equals(keys[i])) return false;
            return true;
        }).collect(Collectors.toList());
    }

    /** The chosen id when it is one of the options (id in field 1 of each), else the newest. */
    private static String chosen(List<String[]> options, String id) {
        return options.stream().anyMatch(o -> o[1].equals(id)) ? id : options.get(options.size() - 1)[1];
    }

    private static String select(String id, List<String[]> options, String selected) {
        StringBuilder html = new StringBuilder("<select id=\"" + id + "\" name=\"" + id + "\">");
        for (String[] o : options) {
            html.append("<option value=\"").append(o[1]).append('"')
                .append(o[1].equals(selected) ? " selected" : "").append('>').append(o[2]).append("</option>");
        }
        return html.append("</select>").toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        Session session = null;
        for (String cookie : cookies.split(";\\s*")) {
            if (cookie.startsWith("JSESSIONID=")) session = sessions.get(cookie.substring(11));
        }
        if (session == null || path.equals("/") && exchange.getRequestMethod().equals("HEAD")) {
            String id = UUID.randomUUID().toString();
            session = new Session();
            sessions.put(id, session);
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        }

        String body;
        if (path.equals("/")) {
            body = "<h1>SPS</h1>";
        } else if (path.equals("/user/role")) {
            session.token = UUID.randomUUID().toString();
            body = "<form method=\"post\" action=\"/user/login\"><input type=\"hidden\" name=\"token3\" value=\""
                + session.token + "\"><input name=\"user\"><input name=\"pass\" type=\"password\"></form>";
        } else if (path.equals("/user/login")) {
            Map<String, String> login = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean known = !rows("student", String.valueOf(login.get("user")), String.valueOf(login.get("pass"))).isEmpty();
            if (session.token != null && session.token.equals(login.get("token3")) && known) {
                session.student = login.get("user");
            }
            body = session.student != null ? "<p>Prihlaseno</p>" : "<p>" + LOGIN_PROMPT + "</p>";
        } else if (!List.of("/score/student", "/timetable/class", "/user-student/record-list", "/absence/student").contains(path)) {
            send(exchange, 404, "<p>Nenalezeno</p>");
            return;
        } else if (session.student == null) {
            body = "<p>" + LOGIN_PROMPT + "</p>";
        } else {
            body = page(path, session.student, query);
        }
        send(exchange, 200, body);
    }

    /** One of the four pages of a logged-in student, for the choice in the query. */
    private String page(String path, String student, Map<String, String> query) {
        String year = chosen(rows("year"), query.get("schoolYearId"));
        String yearSelect = select("schoolYearId", rows("year"), year);
        StringBuilder html = new StringBuilder();
        switch (path) {
            case "/score/student" -> {
                String half = chosen(rows("half"), query.get("schoolYearHalfId"));
                html.append("<form class=\"listConfigure\">").append(yearSelect)
                    .append(select("schoolYearHalfId", rows("half"), half)).append("</form>")
                    .append("<table class=\"score\"><tr><th>Předmět</th><th>Známky</th><th>Výsledná</th></tr>");
                for (String[] r : rows("marks", student, year, half)) {
                    html.append("<tr><th>").append(r[4]).append("</th><td>");
                    for (String mark : r[5].split(" ")) {
                        if (mark.isEmpty()) continue;
                        boolean small = mark.endsWith("s");
                        html.append("<a class=\"score").append(small ? " scoreSmall" : "").append("\"><span class=\"value\">")
                            .append(small ? mark.substring(0, mark.length() - 1) : mark).append("</span></a>");
                    }
                    html.append("</td><td>")
                        .append(r[6].isEmpty() ? "" : "<a class=\"scoreFinal\">" + r[6] + "</a>").append("</td></tr>");
                }
                html.append("</table>");
            }
            case "/timetable/class" -> {
                List<String[]> periods = rows("period", year).stream()
                    .map(p -> new String[] {p[0], p[2], p[3]}).collect(Collectors.toList());
                String period = chosen(periods, query.get("timetableId"));
                html.append("<form class=\"listConfigure\">").append(yearSelect)
                    .append(select("timetableId", periods, period)).append("</form>")
                    .append("<table class=\"timetable\"><tr><th></th>");
                for (int hour = 1; hour <= 10; hour++) html.append("<th>").append(hour).append("</th>");
                html.append("</tr>");
                for (String[] day : rows("day", student, period)) {
                    html.append("<tr><th>").append(day[3]).append("</th>");
                    for (int hour = 0; hour < 10; hour++) {
                        html.append("<td>");
                        for (String subject : day[4 + hour].split(" ")) {
                            if (!subject.isEmpty()) html.append("<span class=\"subject\">").append(subject).append("</span>");
                        }
                        html.append("</td>");
                    }
                    html.append("</tr>");
                }
                html.append("</table>");
            }
            case "/user-student/record-list" -> {
                html.append("<ul class=\"list\">");
                for (String[] r : rows("record", student)) {
                    html.append("<li><a class=\"item\"><span class=\"sprite-icon-")
                        .append(r[2].equals("+") ? "tick" : "cross").append("-16\"></span><span class=\"label\">")
                        .append(r[3]).append("</span></a></li>");
                }
                html.append("</ul>");
            }
            default -> {
                html.append("<form class=\"listConfigure\">").append(yearSelect).append("</form>")
                    .append("<table class=\"absence-list\"><tbody>");
                for (String[] r : rows("absence", student, year)) {
                    html.append("<tr><td>").append(r[3]).append("</td><td>").append(r[4]).append("</td></tr>");
                }
                html.append("</tbody></table>");
            }
        }
        return html.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>SPS</title></head><body>"
            + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
