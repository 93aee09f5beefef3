// Stand-in for the library's back-end server (not the real one): a small HTTP server on loopback
// that answers the three requests of com.plugin.WebService. See README.
package com.plugin.BackEnd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackEndServer
{
	private final HttpServer server;
	private final File settings;
	// Users by account, each with the fields it was last sent and its USUARIO_ID.
	private final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	private final List<Integer> trackedUsers = Collections.synchronizedList(new ArrayList<Integer>());
	
	/**
	 * Listens on loopback at the port of url. The priority answer is the JSON object in settings,
	 * read again on each request.
	 */
	public BackEndServer(String url, File settings) throws IOException
	{
		this.settings = settings;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(url).getPort()), 0);
		server.createContext("/insertUser", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException { answer(exchange, insertUser(form(exchange))); }
		});
		server.createContext("/priority", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				form(exchange);
				answer(exchange, "{\"PRIORIDAD\":[" + new String(Files.readAllBytes(BackEndServer.this.settings.toPath()), StandardCharsets.UTF_8) + "]}");
			}
		});
		server.createContext("/tracking", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				trackedUsers.add(Integer.parseInt(form(exchange).get("user")));
				answer(exchange, "{\"result\":[]}");
			}
		});
		server.start();
	}
	
	public void stop()
	{
		server.stop(0);
	}
	
	public Map<String, Map<String, String>> getUsers()
	{
		return users;
	}
	
	public List<Integer> getTrackedUsers()
	{
		return trackedUsers;
	}
	
	private String insertUser(Map<String, String> fields)
	{
		synchronized( users )
		{
			Map<String, String> known = users.get(fields.get("account"));
			fields.put("USUARIO_ID", known != null ? known.get("USUARIO_ID") : String.valueOf(users.size() + 1));
			users.put(fields.get("account"), fields);
			return "{\"result\":[{\"USUARIO_ID\":" + fields.get("USUARIO_ID") + "}]}";
		}
	}
	
	private static Map<String, String> form(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for( String pair : body.split("&") )
		{
			int equals = pair.indexOf('=');
			if( equals > 0 )
			{
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return fields;
	}
	
	private static void answer(HttpExchange exchange, String json) throws IOException
	{
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
