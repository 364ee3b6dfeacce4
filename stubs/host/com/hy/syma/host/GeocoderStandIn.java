/*
 * Host stand-in for the map service's reverse geocoding that util.LocationUtil.setLocation asks for
 * the phone's country, province and city (a web service that can't be had). This is not app code.
 * It listens on port 80 of the address of the setting syma.geocoder (127.0.0.4, loopback, unless
 * set) and answers GET /reverse_geocoding/v3/?...&location=LAT,LON with
 * {"status":0,"result":{"addressComponent":{"country_code_iso2","province","city"}}} of the nearest
 * city of the table it holds, within 300 km; farther away, or with no location, the fields are
 * empty. Run: main() or new GeocoderStandIn().start() / stop().
 */
package com.hy.syma.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GeocoderStandIn {
    /** Cities it knows: name, province, ISO country code, latitude, longitude. */
    static final Object[][] CITIES = {
            {"Shenzhen", "Guangdong", "CN", 22.543, 114.058},
            {"Shantou", "Guangdong", "CN", 23.354, 116.682},
            {"Beijing", "Beijing", "CN", 39.904, 116.407},
            {"Tokyo", "Tokyo", "JP", 35.690, 139.692},
            {"Berlin", "Berlin", "DE", 52.520, 13.405},
            {"Munich", "Bavaria", "DE", 48.137, 11.575},
            {"London", "England", "GB", 51.507, -0.128},
            {"Paris", "Ile-de-France", "FR", 48.857, 2.352},
            {"New York", "New York", "US", 40.713, -74.006},
            {"Los Angeles", "California", "US", 34.052, -118.244},
    };

    public final String host = System.getProperty("syma.geocoder", "127.0.0.4");
    private HttpServer server;

    public static void main(String[] args) throws Exception {
        new GeocoderStandIn().start();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, 80), 8);
        server.createContext("/reverse_geocoding/v3/", this::answer);
        server.start();
        System.out.println("[geocoder] on " + host + " (80)");
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String location = ServerStandIn.query(exchange.getRequestURI().getRawQuery()).getOrDefault("location", "");
        byte[] body;
        try {
            body = new JSONObject().put("status", 0).put("result", new JSONObject().put("addressComponent", place(location))).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ServerStandIn.send(exchange, 200, "application/json", body);
    }

    /** The address component of the nearest known city within 300 km of "lat,lon". */
    static JSONObject place(String location) throws JSONException {
        JSONObject place = new JSONObject().put("country_code_iso2", "").put("province", "").put("city", "");
        String[] latLon = location.replace(" ", "").split(",");
        if (latLon.length != 2) return place;
        double lat = Double.parseDouble(latLon[0]), lon = Double.parseDouble(latLon[1]);
        double best = 300;
        for (Object[] city : CITIES) {
            double km = com.hy.syma.util.LocationUtil.Distance(lat, lon, (Double) city[3], (Double) city[4]);
            if (km < best) {
                best = km;
                place.put("city", city[0]).put("province", city[1]).put("country_code_iso2", city[2]);
            }
        }
        System.out.println("[geocoder] " + location + " -> " + place);
        return place;
    }
}
