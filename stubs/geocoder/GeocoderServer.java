/*
 * Stand-in for the reverse geocoder behind http://maps.google.com/maps/api/geocode/json, which
 * cannot be reached here. A small HTTP server (port as argument, 80 for the app) that answers
 * latlng=lat,lng with the nearest locality of its own table, in the JSON shape that
 * CityActivity.LocateTask reads, or with no results when no city is within 50 km. The app reaches
 * it through a hosts file (-Djdk.net.hosts.file) that maps maps.google.com to 127.0.0.1.
 */
package geocoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class GeocoderServer {

	/** Chinese name, latitude, longitude. The last two are cities the app does not list. */
	static final Object[][] CITIES = { { "北京市", 39.90, 116.41 }, { "长春市", 43.82, 125.32 },
			{ "长沙市", 28.23, 112.94 }, { "成都市", 30.57, 104.07 }, { "重庆市", 29.56, 106.55 },
			{ "东莞市", 23.02, 113.75 }, { "福州市", 26.07, 119.30 }, { "广州市", 23.13, 113.26 },
			{ "贵阳市", 26.65, 106.63 }, { "海口市", 20.04, 110.20 }, { "杭州市", 30.27, 120.16 },
			{ "哈尔滨市", 45.80, 126.53 }, { "合肥市", 31.82, 117.23 }, { "呼和浩特市", 40.84, 111.75 },
			{ "济南市", 36.65, 117.12 }, { "昆明市", 25.04, 102.71 }, { "兰州市", 36.06, 103.83 },
			{ "南昌市", 28.68, 115.86 }, { "南京市", 32.06, 118.80 }, { "南宁市", 22.82, 108.37 },
			{ "南通市", 31.98, 120.89 }, { "宁波市", 29.87, 121.54 }, { "青岛市", 36.07, 120.38 },
			{ "上海市", 31.23, 121.47 }, { "沈阳市", 41.81, 123.43 }, { "深圳市", 22.54, 114.06 },
			{ "石家庄市", 38.04, 114.51 }, { "苏州市", 31.30, 120.59 }, { "太原市", 37.87, 112.55 },
			{ "唐山市", 39.63, 118.18 }, { "天津市", 39.13, 117.20 }, { "武汉市", 30.59, 114.31 },
			{ "无锡市", 31.49, 120.31 }, { "乌鲁木齐市", 43.83, 87.62 }, { "厦门市", 24.48, 118.09 },
			{ "西安市", 34.34, 108.94 }, { "西宁市", 36.62, 101.78 }, { "烟台市", 37.46, 121.45 },
			{ "银川市", 38.49, 106.23 }, { "郑州市", 34.75, 113.63 }, { "珠海市", 22.27, 113.58 },
			{ "拉萨市", 29.65, 91.13 }, { "洛阳市", 34.62, 112.45 } };

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("geocoder stand-in listening on port " + port);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/geocode/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String latlng = null;
				String query = exchange.getRequestURI().getRawQuery();
				// Only latlng is read here, while Google's geocoder also honours parameters such
				// as language.
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("latlng="))
						latlng = URLDecoder.decode(pair.substring(7), "UTF-8");
				}
				String city = null;
				// A missing or malformed latlng gives ZERO_RESULTS here, where Google answers
				// INVALID_REQUEST.
				try {
					String[] parts = latlng.split(",");
					city = nearest(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
				} catch (RuntimeException e) {
					// no or malformed latlng: no result
				}
				// Each result here holds one locality component, while Google's results list the
				// whole address along with formatted_address and geometry.
				String body = city == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
						: "{\"results\":[{\"address_components\":[{\"long_name\":\"" + city
								+ "\",\"short_name\":\"" + city
								+ "\",\"types\":[\"locality\",\"political\"]}]}],\"status\":\"OK\"}";
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/** The name of the nearest city within 50 km (great-circle distance), or null. */
	static String nearest(double lat, double lng) {
		String best = null;
		double bestKm = 50;
		for (Object[] c : CITIES) {
			double dLat = Math.toRadians((Double) c[1] - lat);
			double dLng = Math.toRadians((Double) c[2] - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians((Double) c[1])) * Math.pow(Math.sin(dLng / 2), 2);
			double km = 2 * 6371 * Math.asin(Math.sqrt(a));
			if (km <= bestKm) {
				bestKm = km;
				best = (String) c[0];
			}
		}
		return best;
	}
}
