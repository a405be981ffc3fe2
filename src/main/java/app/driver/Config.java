/*
 * Plain holder for connection settings (host, port, API key, secret and region), all strings set
 * together by the constructor and publicly changeable afterwards.
 */
package app.driver;

public final class Config {
    public static Config instance;

    public Config(String host, String port, String apiKey, String secret, String region) {
        this.host = host;
        this.port = port;
        this.apiKey = apiKey;
        this.secret = secret;
        this.region = region;
    }

    public String host;
    public String port;
    public String apiKey;
    public String secret;
    public String region;
}
