package com.albevik.o2o.data;

import java.io.InputStream;
import java.util.Properties;

/**
 * Base URL of the server, read from server.url in o2o.properties (no trailing slash).
 */
public class Server {
    private static String baseUrl;

    public static String getBaseUrl() {
        if (baseUrl == null) {
            Properties p = new Properties();
            try (InputStream in = Server.class.getClassLoader().getResourceAsStream("o2o.properties")) {
                p.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("o2o.properties", e);
            }
            baseUrl = p.getProperty("server.url");
        }
        return baseUrl;
    }
}
