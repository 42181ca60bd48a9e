// A stand-in for the outside cube server, so that the cube data connection (com.fr.data.impl.multidimensional) can be tried here; it is
// not that server. JDK only, run as: java stubs/CubeServer.java DATAFILE PORT  (listens on 127.0.0.1).
// It answers op=fr_bi_third at any path with the eight commands of the connection, computed from DATAFILE,
// whose lines are (UTF-8, other lines ignored):
//   user NAME PASSWORD | package NAME | table PACKAGE TABLE | field TABLE FIELD TYPE (0 number, 1 text, 3 date)
// Targets of a package are its number fields; the dimensions of some targets are the other fields of the
// targets' tables. Lists are arrays of tables: {"table_name", "fields":[{"field_name","table_name","field_type"}]}.
// Answers are text in GBK.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CubeServer {

	static Map<String, String> users = new HashMap<String, String>();
	static List<String> packages = new ArrayList<String>();
	static Map<String, List<String>> tables = new HashMap<String, List<String>>();
	static Map<String, List<String>> fields = new HashMap<String, List<String>>();
	static Set<String> sessions = new HashSet<String>();

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("user") && w.length == 3) {
				users.put(w[1], w[2]);
			} else if (w[0].equals("package") && w.length == 2) {
				packages.add(w[1]);
			} else if (w[0].equals("table") && w.length == 3) {
				list(tables, w[1]).add(w[2]);
			} else if (w[0].equals("field") && w.length == 4) {
				list(fields, w[1]).add(w[2] + " " + w[3]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String query = ex.getRequestURI().getRawQuery();
				Map<String, String> p = parse((query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				int code = 200;
				String text;
				if (!"fr_bi_third".equals(p.get("op"))) {
					code = 404;
					text = "ERROR_OP";
				} else {
					text = answer(p);
					if (text == null) {
						code = 400;
						text = "ERROR_CMD";
					}
				}
				byte[] bytes = text.getBytes("GBK");
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
				ex.sendResponseHeaders(code, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	static String answer(Map<String, String> p) {
		String cmd = p.get("cmd"), id = p.get("sessionID");
		String password = users.get(p.get("fsusername"));
		if (password == null || !password.equals(p.get("fspassword"))) {
			return "ERROR_LOGIN";
		}
		if ("test_connection".equals(cmd)) {
			return "SUCCESS";
		}
		if ("create_session".equals(cmd)) {
			id = UUID.randomUUID().toString();
			sessions.add(id);
			return "{\"sessionID\":" + q(id) + "}";
		}
		if (!sessions.contains(id)) {
			return "ERROR_SESSION_TIMEOUT";
		}
		List<String> ts = tables.containsKey(p.get("package_name")) ? tables.get(p.get("package_name")) : new ArrayList<String>();
		if ("close_session".equals(cmd)) {
			sessions.remove(id);
			return "SUCCESS";
		} else if ("update_session".equals(cmd)) {
			return "SUCCESS";
		} else if ("get_all_package".equals(cmd)) {
			StringBuilder sb = new StringBuilder();
			for (String name : packages) {
				sb.append(sb.length() == 0 ? "" : ",").append(q(name));
			}
			return "[" + sb + "]";
		} else if ("get_all_targets".equals(cmd)) {
			return tables(ts, "0", Collections.<String>emptySet());
		} else if ("get_all_fields".equals(cmd)) {
			return tables(ts, null, Collections.<String>emptySet());
		} else if ("get_all_dimensions".equals(cmd)) {
			// the statistics_element objects of the targets are the innermost {...} of the targets JSON
			Set<String> targets = new HashSet<String>();
			List<String> targetTables = new ArrayList<String>();
			Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(String.valueOf(p.get("targets")));
			while (m.find()) {
				String table = value(m.group(), "table_name");
				targets.add(table + "." + value(m.group(), "field_name"));
				if (ts.contains(table) && !targetTables.contains(table)) {
					targetTables.add(table);
				}
			}
			return tables(targetTables, null, targets);
		}
		return null;
	}

	/** Tables that keep a field: of type keepType (null: any) and not named "table.field" in skip. */
	static String tables(List<String> ts, String keepType, Set<String> skip) {
		StringBuilder sb = new StringBuilder();
		for (String t : ts) {
			StringBuilder fs = new StringBuilder();
			for (String f : list(fields, t)) {
				String[] nt = f.split(" ");
				if ((keepType == null || keepType.equals(nt[1])) && !skip.contains(t + "." + nt[0])) {
					fs.append(fs.length() == 0 ? "" : ",").append("{\"field_name\":").append(q(nt[0]))
							.append(",\"table_name\":").append(q(t)).append(",\"field_type\":").append(nt[1]).append('}');
				}
			}
			if (fs.length() > 0) {
				sb.append(sb.length() == 0 ? "" : ",").append("{\"table_name\":").append(q(t)).append(",\"fields\":[").append(fs).append("]}");
			}
		}
		return "[" + sb + "]";
	}

	static String value(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static List<String> list(Map<String, List<String>> map, String key) {
		if (!map.containsKey(key)) {
			map.put(key, new ArrayList<String>());
		}
		return map.get(key);
	}

	static Map<String, String> parse(String form) throws java.io.UnsupportedEncodingException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return p;
	}
}
