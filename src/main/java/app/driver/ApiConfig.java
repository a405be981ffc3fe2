package app.driver;

/**
 * The backend's base address for the RestAdapters built in place (driver preferences). GojekApplication
 * sets current from the backend_url setting (res/values/config.xml).
 */
public final class ApiConfig {
    public static ApiConfig current;

    public final String baseUrl;

    public ApiConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
