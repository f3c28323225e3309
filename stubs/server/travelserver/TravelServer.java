// Replacement for the app's travel web service (not part of the app): an HTTP server on 127.0.0.1:17788 that answers
// /api/OpenApi/Service.asmx as a .NET asmx SOAP 1.1 service, serves the config XML that R.string.server_url names and
// the pictures, plus the UDP server on 127.0.0.1:18885 that the app's UdpSender talks to. Its data comes from data.xml
// beside it; users, logins and the like are kept in memory.
package travelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TravelServer {

	public static final String HOST = "127.0.0.1";
	public static final int HTTP_PORT = 17788;
	public static final int UDP_PORT = 18885;

	/** One SOAP method: the request's parameters in, the reply document (root with Code and Result) out. */
	public interface Method {
		String call(Map<String, String> params) throws Exception;
	}

	/** One UDP command: the packet's user id and GBK payload in, the reply bytes out (null: no reply). */
	public interface Command {
		byte[] handle(int userId, String payload, InetSocketAddress from) throws Exception;
	}

	static TravelServer running;

	public final Element data;
	final Map<String, Method> methods = new HashMap<String, Method>();
	final Map<Integer, Command> commands = new HashMap<Integer, Command>();
	HttpServer http;
	DatagramSocket udp;

	public final AccountService accounts;
	public final StartService start;
	public final PlaceService places;
	public final TravelHelpService travelHelp;
	public final TrafficService traffic;
	public final TripService trips;
	public final TeamService team;
	public final OrderService orders;

	TravelServer() throws Exception {
		InputStream in = TravelServer.class.getResourceAsStream("data.xml");
		data = new SAXReader().read(in).getRootElement();
		in.close();
		accounts = new AccountService(this);
		start = new StartService(this);
		places = new PlaceService(this);
		travelHelp = new TravelHelpService(this);
		traffic = new TrafficService(this);
		trips = new TripService(this);
		team = new TeamService(this);
		orders = new OrderService(this);
	}

	/** Starts the server once per process and returns it. */
	public static synchronized TravelServer start() throws Exception {
		if (running == null) {
			TravelServer server = new TravelServer();
			server.listen();
			running = server;
		}
		return running;
	}

	/** Serves the method by this handler from now on: the handler it had before, or null. */
	public Method method(String name, Method method) {
		return methods.put(name, method);
	}

	public void command(int code, Command command) {
		commands.put(code, command);
	}

	void listen() throws IOException {
		http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
		http.createContext("/api/OpenApi/Service.asmx", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerSoap(exchange);
			}
		});
		// the collect service (camera tree) is SOAP as well; the VMS mobile server is TrafficService's
		http.createContext("/CollectApi/Service.asmx", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerSoap(exchange);
			}
		});
		http.createContext("/mobile/", traffic.vms);
		http.createContext("/config.xml", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "text/xml; charset=utf-8", configXml().getBytes("UTF-8"));
			}
		});
		http.createContext("/pic/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerPicture(exchange);
			}
		});
		http.createContext("/audio/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = places.audio(exchange.getRequestURI().getPath().substring("/audio/".length()));
				if (body == null)
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				else
					send(exchange, 200, "audio/wav", body);
			}
		});
		http.createContext("/download/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				start.answerDownload(exchange);
			}
		});
		http.start();
		udp = new DatagramSocket(new InetSocketAddress(HOST, UDP_PORT));
		Thread receiver = new Thread() {
			public void run() {
				receive();
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	/** The rows the app stores in TB_CONFIGS; CDTRVSERVER points the UDP sender at this machine. */
	String configXml() {
		Element root = DocumentHelper.createElement("Config");
		for (Iterator it = data.element("Config").elementIterator("item"); it.hasNext();)
			root.add(((Element) it.next()).createCopy());
		return root.asXML();
	}

	void answerSoap(HttpExchange exchange) throws IOException {
		String name = "";
		try {
			Document request = new SAXReader().read(exchange.getRequestBody());
			Element call = (Element) request.getRootElement().element("Body").elements().get(0);
			name = call.getName();
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Iterator it = call.elementIterator(); it.hasNext();) {
				Element param = (Element) it.next();
				params.put(param.getName(), param.getText());
			}
			Method method = methods.get(name);
			if (method == null)
				throw new IllegalArgumentException("未知的方法: " + name);
			String reply = method.call(params);
			Element envelope = DocumentHelper.createElement("soap:Envelope");
			envelope.addNamespace("soap", "http://schemas.xmlsoap.org/soap/envelope/");
			Element response = envelope.addElement("soap:Body").addElement(name + "Response", "http://tempuri.org/");
			response.addElement(name + "Result", "http://tempuri.org/").setText(reply);
			send(exchange, 200, "text/xml; charset=utf-8", envelope.asXML().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			Element envelope = DocumentHelper.createElement("soap:Envelope");
			envelope.addNamespace("soap", "http://schemas.xmlsoap.org/soap/envelope/");
			Element fault = envelope.addElement("soap:Body").addElement("soap:Fault");
			fault.addElement("faultcode").setText("soap:Server");
			fault.addElement("faultstring").setText(name + ": " + e);
			send(exchange, 500, "text/xml; charset=utf-8", envelope.asXML().getBytes("UTF-8"));
		}
	}

	/** A picture named in data.xml: a small solid PNG in the colour its row gives. */
	void answerPicture(HttpExchange exchange) throws IOException {
		String file = exchange.getRequestURI().getPath().substring("/pic/".length());
		for (Iterator it = data.element("Pictures").elementIterator("Picture"); it.hasNext();) {
			Element picture = (Element) it.next();
			if (picture.attributeValue("File").equals(file)) {
				send(exchange, 200, "image/png", Png.solid(Integer.parseInt(picture.attributeValue("Color"), 16), 120, 90));
				return;
			}
		}
		send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Packets: byte 0 command, byte 1 zero, bytes 2-5 the user id, byte 6 the payload length, then GBK text. */
	void receive() {
		byte[] buf = new byte[65536];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				udp.receive(packet);
				byte[] m = packet.getData();
				int code = m[0] & 0xff;
				int userId = ((m[2] & 0xff) << 24) | ((m[3] & 0xff) << 16) | ((m[4] & 0xff) << 8) | (m[5] & 0xff);
				String payload = new String(m, 7, Math.max(0, packet.getLength() - 7), "GBK");
				Command command = commands.get(code);
				byte[] reply = command == null ? null
						: command.handle(userId, payload, (InetSocketAddress) packet.getSocketAddress());
				if (reply != null)
					udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (Exception e) {
				if (udp.isClosed())
					return;
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("travel service replacement on http://" + HOST + ":" + HTTP_PORT + " and udp " + UDP_PORT);
		Thread.currentThread().join();
	}
}
